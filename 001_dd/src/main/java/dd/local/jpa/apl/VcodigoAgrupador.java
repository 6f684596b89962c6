/*
 * Read-only entity for VCODIGO_AGRUPADOR rows. Each row holds an integer id, a code string, a name
 * and a level, and named queries match the id or any one of those columns by equality. Hibernate's
 * Immutable marker keeps changes made through the setters of a loaded instance from being written
 * back, and because no equals is defined, instances compare by identity.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

@Immutable
@Entity
@Table(name = "VCODIGO_AGRUPADOR", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
		@NamedQuery(name = "VcodigoAgrupador.findAll", query = "SELECT v FROM VcodigoAgrupador v")
		, @NamedQuery(name = "VcodigoAgrupador.findByIdcodigoAgrupador", query = "SELECT v FROM VcodigoAgrupador v WHERE v.idcodigoAgrupador = :idcodigoAgrupador")
		, @NamedQuery(name = "VcodigoAgrupador.findByCodigoAgrupador", query = "SELECT v FROM VcodigoAgrupador v WHERE v.codigoAgrupador = :codigoAgrupador")
		, @NamedQuery(name = "VcodigoAgrupador.findByNombre", query = "SELECT v FROM VcodigoAgrupador v WHERE v.nombre = :nombre")
		, @NamedQuery(name = "VcodigoAgrupador.findByNivel", query = "SELECT v FROM VcodigoAgrupador v WHERE v.nivel = :nivel")
})
public class VcodigoAgrupador implements Serializable {

	private static final long serialVersionUID = 1L;
	// With no Column annotation, the id's column name comes from the field name under the naming
	// strategy in use, unlike the other three fields, which name their columns explicitly.
	@Id
	@Basic(optional = false)
	private Integer idcodigoAgrupador;
	// The code is held as a String, so findByCodigoAgrupador matches the exact text, including any
	// leading zeros or spaces.
	@Column(name = "CODIGO_AGRUPADOR")
	private String codigoAgrupador;
	@Column(name = "NOMBRE")
	private String nombre;
	// nivel is a nullable Short; findByNivel compares with =, so a null parameter matches no rows,
	// because SQL equality with NULL is never true.
	@Column(name = "NIVEL")
	private Short nivel;

	public Integer getIdcodigoAgrupador() {
		return idcodigoAgrupador;
	}

	public void setIdcodigoAgrupador(Integer idcodigoAgrupador) {
		this.idcodigoAgrupador = idcodigoAgrupador;
	}

	public String getCodigoAgrupador() {
		return codigoAgrupador;
	}

	public void setCodigoAgrupador(String codigoAgrupador) {
		this.codigoAgrupador = codigoAgrupador;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Short getNivel() {
		return nivel;
	}

	public void setNivel(Short nivel) {
		this.nivel = nivel;
	}

}
