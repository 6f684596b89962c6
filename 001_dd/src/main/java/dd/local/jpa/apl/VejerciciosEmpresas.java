/*
 * Maps each row of VEJERCICIOS_EMPRESAS to a read-only entity whose identity is the embedded
 * VejerciciosEmpresasPK, alongside seven plain columns reached through getters and setters.
 * Callers load instances only through the named queries declared on the class. Because Hibernate
 * marks the entity @Immutable, values changed through the setters stay in memory and are not
 * written back on flush.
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

@Entity
@Immutable
@Table(name = "VEJERCICIOS_EMPRESAS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({ 
		// Every query is static JPQL that filters with "=" on one attribute. findByIdejercicio
		// selects v.primarykey, so it returns VejerciciosEmpresasPK objects rather than entities,
		// matched by comparing the whole embedded key with the parameter. A null parameter matches
		// no rows under SQL comparison rules.
		@NamedQuery(name = "VejerciciosEmpresas.findAll", query = "SELECT v FROM VejerciciosEmpresas v"),
		@NamedQuery(name = "VejerciciosEmpresas.findByIdejercicio", query = "SELECT v.primarykey FROM VejerciciosEmpresas v WHERE v.primarykey = :primarykey"),
		@NamedQuery(name = "VejerciciosEmpresas.findByEjercicio", query = "SELECT v FROM VejerciciosEmpresas v WHERE v.ejercicio = :ejercicio"),
		@NamedQuery(name = "VejerciciosEmpresas.findByVersion", query = "SELECT v FROM VejerciciosEmpresas v WHERE v.version = :version"),
		@NamedQuery(name = "VejerciciosEmpresas.findByNc", query = "SELECT v FROM VejerciciosEmpresas v WHERE v.nc = :nc"),
		@NamedQuery(name = "VejerciciosEmpresas.findByReferencia", query = "SELECT v FROM VejerciciosEmpresas v WHERE v.referencia = :referencia"),
		@NamedQuery(name = "VejerciciosEmpresas.findByBaseDatos", query = "SELECT v FROM VejerciciosEmpresas v WHERE v.baseDatos = :baseDatos"),
		@NamedQuery(name = "VejerciciosEmpresas.findByFechaCreacion", query = "SELECT v FROM VejerciciosEmpresas v WHERE v.fechaCreacion = :fechaCreacion") })
public class VejerciciosEmpresas implements Serializable {
	
	private static final long serialVersionUID = 1L;

	// Composite identity; within a persistence context, two instances with equal keys resolve to
	// the same managed entity.
	@EmbeddedId
	private VejerciciosEmpresasPK primarykey;

	// Wrapper type so a NULL column loads as null instead of failing on unboxing.
	@Column(name = "EJERCICIO")
	private Integer ejercicio;

	@Column(name = "VERSION")
	private String version;
	
	@Column(name = "NC")
	private String nc;
	
	@Column(name = "REFERENCIA")
	private String referencia;
	
	@Column(name = "BASE_DATOS")
	private String baseDatos;

	// No named query filters on VERSION_FB; a new one must name the attribute versionfb, not the
	// column.
	@Column(name = "VERSION_FB")
	private String versionfb;
	
	// TIMESTAMP keeps the time of day as well as the date when the column is read.
	@Column(name = "FECHA_CREACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCreacion;
	
	// JPA uses this no-argument constructor to create each instance before it fills the mapped
	// fields.
	public VejerciciosEmpresas() {
		
	}

	public VejerciciosEmpresasPK getPrimarykey() {
		return primarykey;
	}

	public void setPrimarykey(VejerciciosEmpresasPK primarykey) {
		this.primarykey = primarykey;
	}

	public Integer getEjercicio() {
		return ejercicio;
	}

	public void setEjercicio(Integer ejercicio) {
		this.ejercicio = ejercicio;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(String baseDatos) {
		this.baseDatos = baseDatos;
	}

	public String getVersionfb() {
		return versionfb;
	}

	public void setVersionfb(String versionfb) {
		this.versionfb = versionfb;
	}

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
}
