/*
 * Read-only entity over the Vactualizacion table. Each row pairs a table name with a reemplazar
 * flag, and named queries list all rows or filter on either column by equality.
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
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({ @NamedQuery(name = "Vactualizacion.findAll", query = "SELECT v FROM Vactualizacion v")
	, @NamedQuery(name = "Vactualizacion.findByNombreTabla", query = "SELECT v FROM Vactualizacion v WHERE v.nombreTabla = :nombreTabla")
	, @NamedQuery(name = "Vactualizacion.findByReemplazar", query = "SELECT v FROM Vactualizacion v WHERE v.reemplazar = :reemplazar")
})
public class Vactualizacion implements Serializable {

	private static final long serialVersionUID = 1L;
	// The table name itself is the primary key, so each name appears in at most one row;
	// optional=false marks it as non-null in the mapping.
	@Id
	@Basic(optional = false)
	@Column(name = "NOMBRE_TABLA")
	private String nombreTabla;
	// This field has no Column annotation, so its column name comes from the field name under the
	// default naming; a NULL value reads as null.
	private Short reemplazar;

	public String getNombreTabla() {
		return nombreTabla;
	}

	public void setNombreTabla(String nombreTabla) {
		this.nombreTabla = nombreTabla;
	}

	public Short getReemplazar() {
		return reemplazar;
	}

	public void setReemplazar(Short reemplazar) {
		this.reemplazar = reemplazar;
	}

}
