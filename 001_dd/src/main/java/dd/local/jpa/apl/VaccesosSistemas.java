/*
 * Read-only mapping of VACCESOS_SISTEMAS rows. Each row is identified by a three-part composite
 * key and carries an ACCESOS string and a creation timestamp. Named queries filter on the key or
 * on either column. Because of the Immutable marker, changes made through the setters of a loaded
 * instance are not written back.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

@Immutable
@Entity
@Table(name = "VACCESOS_SISTEMAS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "VaccesosSistemas.findAll", query = "SELECT v FROM VaccesosSistemas v")
	, @NamedQuery(name = "VaccesosSistemas.findByIdaccesoSistema", query = "SELECT v FROM VaccesosSistemas v WHERE v.primarykey = :primarykey")
	, @NamedQuery(name = "VaccesosSistemas.findByAccesos", query = "SELECT v FROM VaccesosSistemas v WHERE v.accesos = :accesos")
	, @NamedQuery(name = "VaccesosSistemas.findByFechaCreacion", query = "SELECT v FROM VaccesosSistemas v WHERE v.fechaCreacion = :fechaCreacion")})
public class VaccesosSistemas implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// This class overrides neither equals nor hashCode, so two instances compare by identity;
	// within one persistence context, the same key yields the same managed instance.
	@EmbeddedId
	private VaccesosSistemasPK primarykey;
	// findByAccesos matches this string exactly, not by containment or pattern.
	@Column(name = "ACCESOS")
	private String accesos;
	@Column(name = "FECHA_CREACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCreacion;
	
	public VaccesosSistemasPK getPrimarykey() {
		return primarykey;
	}
	public void setPrimarykey(VaccesosSistemasPK primarykey) {
		this.primarykey = primarykey;
	}
	public String getAccesos() {
		return accesos;
	}
	public void setAccesos(String accesos) {
		this.accesos = accesos;
	}
	public Date getFechaCreacion() {
		return fechaCreacion;
	}
	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	
	
	
}
