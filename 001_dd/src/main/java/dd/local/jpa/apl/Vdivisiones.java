/*
 * Read-only entity over the Vdivisiones table, holding an id, clave, nombre, tipo and a creation
 * timestamp, with named queries that filter on any one of these by equality. The Immutable marker
 * stops Hibernate from writing back changes made through the setters of a loaded instance. No
 * equals or hashCode is defined, so instances compare by identity.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

@Immutable
@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
		@NamedQuery(name = "Vdivisiones.findAll", query = "SELECT v FROM Vdivisiones v")
		, @NamedQuery(name = "Vdivisiones.findByIddivision", query = "SELECT v FROM Vdivisiones v WHERE v.iddivision = :iddivision")
		, @NamedQuery(name = "Vdivisiones.findByClave", query = "SELECT v FROM Vdivisiones v WHERE v.clave = :clave")
		, @NamedQuery(name = "Vdivisiones.findByNombre", query = "SELECT v FROM Vdivisiones v WHERE v.nombre = :nombre")
		, @NamedQuery(name = "Vdivisiones.findByTipo", query = "SELECT v FROM Vdivisiones v WHERE v.tipo = :tipo")
		, @NamedQuery(name = "Vdivisiones.findByFechaCreacion", query = "SELECT v FROM Vdivisiones v WHERE v.fechaCreacion = :fechaCreacion")
})
public class Vdivisiones implements Serializable {
	private static final long serialVersionUID = 1L;
	// As with VcodigoAgrupador's id, this column name comes from the field name rather than from a
	// Column annotation; optional=false declares it non-null.
	@Id
	@Basic(optional = false)
	private Integer iddivision;
	@Column(name = "CLAVE")
	private String clave;
	@Column(name = "NOMBRE")
	private String nombre;
	// A Short wrapper, so a NULL TIPO reads as null instead of 0.
	@Column(name = "TIPO")
	private Short tipo;
	// findByFechaCreacion compares the full timestamp, so its parameter must match the stored date
	// and time, not just the day.
	@Column(name = "FECHA_CREACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCreacion;

	public Integer getIddivision() {
		return iddivision;
	}

	public void setIddivision(Integer iddivision) {
		this.iddivision = iddivision;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
}
