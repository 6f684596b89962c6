/*
 * Read-only entity for VBANCOS_SAT rows, each holding an integer id plus clave, nombre and
 * razonSocial, with named queries that match one column by equality. Because of Hibernate's
 * Immutable marker, changes made through the setters of a loaded instance are not flushed. No
 * equals or hashCode is defined, so instances compare by identity.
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
@Table(name = "VBANCOS_SAT", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({ 
	@NamedQuery(name = "VbancosSat.findAll", query = "SELECT v FROM VbancosSat v")
	, @NamedQuery(name = "VbancosSat.findByIdbancoSat", query = "SELECT v FROM VbancosSat v WHERE v.idbancoSat = :idbancoSat")
	, @NamedQuery(name = "VbancosSat.findByClave", query = "SELECT v FROM VbancosSat v WHERE v.clave = :clave")
	, @NamedQuery(name = "VbancosSat.findByNombre", query = "SELECT v FROM VbancosSat v WHERE v.nombre = :nombre")
	, @NamedQuery(name = "VbancosSat.findByRazonSocial", query = "SELECT v FROM VbancosSat v WHERE v.razonSocial = :razonSocial")
})
public class VbancosSat implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// The Integer wrapper lets a new, unsaved instance hold null as its id, while optional=false
	// declares the column non-null in the mapping.
	@Id
	@Basic(optional = false)
	@Column(name = "IDBANCO_SAT")
	private Integer idbancoSat;
	// findByClave expects a Short parameter to match this field's type, and a NULL CLAVE reads as
	// null rather than 0.
	@Column(name = "CLAVE")
	private Short clave;
	@Column(name = "NOMBRE")
	private String nombre;
	@Column(name = "RAZON_SOCIAL")
	private String razonSocial;

	public Integer getIdbancoSat() {
		return idbancoSat;
	}

	public void setIdbancoSat(Integer idbancoSat) {
		this.idbancoSat = idbancoSat;
	}

	public Short getClave() {
		return clave;
	}

	public void setClave(Short clave) {
		this.clave = clave;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
	

	
}
