/*
 * Maps rows to an immutable entity keyed by the embedded VempresasPK. Each row carries descriptive
 * strings, an Integer EJERCICIO, eight Short columns from ADM to PVN, the string columns HOST,
 * PUERTO and BASE_DATOS, and a creation timestamp. Callers read instances through the named
 * queries declared on the class. @XmlRootElement lets JAXB marshal an instance as a root XML
 * element.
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
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
		// Each query filters with "=" on one mapped attribute and returns whole entities.
		// findByIdempresa compares the entire embedded key, so its parameter must be a
		// VempresasPK. JPQL refers to Java attribute names, so findByAdw filters on adw even
		// though the column is ADDW. A null parameter matches no rows, because "=" with NULL is
		// never true in SQL.
		@NamedQuery(name = "Vempresas.findAll", query = "SELECT v FROM Vempresas v"),
		@NamedQuery(name = "Vempresas.findByIdempresa", query = "SELECT v FROM Vempresas v WHERE v.primarykey = :primarykey"),
		@NamedQuery(name = "Vempresas.findByNombre", query = "SELECT v FROM Vempresas v WHERE v.nombre = :nombre"),
		@NamedQuery(name = "Vempresas.findByEjercicio", query = "SELECT v FROM Vempresas v WHERE v.ejercicio = :ejercicio"),
		@NamedQuery(name = "Vempresas.findByVersion", query = "SELECT v FROM Vempresas v WHERE v.version = :version"),
		@NamedQuery(name = "Vempresas.findByRfc", query = "SELECT v FROM Vempresas v WHERE v.rfc = :rfc"),
		@NamedQuery(name = "Vempresas.findByNc", query = "SELECT v FROM Vempresas v WHERE v.nc = :nc"),
		@NamedQuery(name = "Vempresas.findByReferencia", query = "SELECT v FROM Vempresas v WHERE v.referencia = :referencia"),
		@NamedQuery(name = "Vempresas.findByAdm", query = "SELECT v FROM Vempresas v WHERE v.adm = :adm"),
		@NamedQuery(name = "Vempresas.findByCrm", query = "SELECT v FROM Vempresas v WHERE v.crm = :crm"),
		@NamedQuery(name = "Vempresas.findByBnc", query = "SELECT v FROM Vempresas v WHERE v.bnc = :bnc"),
		@NamedQuery(name = "Vempresas.findByCfs", query = "SELECT v FROM Vempresas v WHERE v.cfs = :cfs"),
		@NamedQuery(name = "Vempresas.findByNmn", query = "SELECT v FROM Vempresas v WHERE v.nmn = :nmn"),
		@NamedQuery(name = "Vempresas.findByChc", query = "SELECT v FROM Vempresas v WHERE v.chc = :chc"),
		@NamedQuery(name = "Vempresas.findByAdw", query = "SELECT v FROM Vempresas v WHERE v.adw = :adw"),
		@NamedQuery(name = "Vempresas.findByPvn", query = "SELECT v FROM Vempresas v WHERE v.pvn = :pvn"),
		@NamedQuery(name = "Vempresas.findByBaseDatosEmpresa", query = "SELECT v FROM Vempresas v WHERE v.baseDatosEmpresa = :baseDatosEmpresa"),
		@NamedQuery(name = "Vempresas.findByNombreGrupo", query = "SELECT v FROM Vempresas v WHERE v.nombreGrupo = :nombreGrupo"),
		@NamedQuery(name = "Vempresas.findByHost", query = "SELECT v FROM Vempresas v WHERE v.host = :host"),
		@NamedQuery(name = "Vempresas.findByPuerto", query = "SELECT v FROM Vempresas v WHERE v.puerto = :puerto"),
		@NamedQuery(name = "Vempresas.findByBaseDatos", query = "SELECT v FROM Vempresas v WHERE v.baseDatos = :baseDatos"),
		@NamedQuery(name = "Vempresas.findByFechaCreacion", query = "SELECT v FROM Vempresas v WHERE v.fechaCreacion = :fechaCreacion") })
public class Vempresas implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Composite identity; instances with equal keys resolve to the same managed entity within one
	// persistence context.
	@EmbeddedId
	private VempresasPK primarykey;

	@Column(name = "NOMBRE")
	private String nombre;
	
	@Column(name = "EJERCICIO")
	private Integer ejercicio;
	
	@Column(name = "VERSION")
	private String version;
	
	@Column(name = "RFC")
	private String rfc;
	
	@Column(name = "NC")
	private String nc;
	
	@Column(name = "REFERENCIA")
	private String referencia;

	// The eight Short columns use a nullable wrapper, so a database NULL reads as null.
	// VempresasGrupos maps the same column names as Boolean, so values read from the two entities
	// need conversion before they can be compared.
	@Column(name = "ADM")
	private Short adm;
	
	@Column(name = "CRM")
	private Short crm;
	
	@Column(name = "BNC")
	private Short bnc;
	
	@Column(name = "CFS")
	private Short cfs;
	
	@Column(name = "NMN")
	private Short nmn;
	
	@Column(name = "CHC")
	private Short chc;
	
	// The column name ADDW differs from the attribute adw. SQL sees ADDW, while JPQL and the
	// accessors use adw, so renaming either side must keep this pairing.
	@Column(name = "ADDW")
	private Short adw;

	@Column(name = "PVN")
	private Short pvn;
	
	@Column(name = "BASE_DATOS_EMPRESA")
	private String baseDatosEmpresa;

	// No named query filters on VERSION_FB; one written for it must use the attribute name
	// versionfb.
	@Column(name = "VERSION_FB")
	private String versionfb;
	
	@Column(name = "NOMBRE_GRUPO")
	private String nombreGrupo;

	@Column(name = "HOST")
	private String host;

	// PUERTO is held as a String, so any numeric use needs parsing by the caller, and a
	// non-numeric value fails at that point rather than on load.
	@Column(name = "PUERTO")
	private String puerto;

	@Column(name = "BASE_DATOS")
	private String baseDatos;

	// TIMESTAMP keeps the time of day along with the date.
	@Column(name = "FECHA_CREACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCreacion;

	// Required no-argument constructor that JPA calls before populating fields from a row.
	public Vempresas() {

	}
	
	public VempresasPK getPrimarykey() {
		return primarykey;
	}

	public void setPrimarykey(VempresasPK primarykey) {
		this.primarykey = primarykey;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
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

	public String getRfc() {
		return rfc;
	}

	public void setRfc(String rfc) {
		this.rfc = rfc;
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

	public Short getAdm() {
		return adm;
	}

	// Setters change only the in-memory object; with @Immutable, Hibernate skips dirty checking,
	// so the row is left as it was.
	public void setAdm(Short adm) {
		this.adm = adm;
	}

	public Short getCrm() {
		return crm;
	}

	public void setCrm(Short crm) {
		this.crm = crm;
	}

	public Short getBnc() {
		return bnc;
	}

	public void setBnc(Short bnc) {
		this.bnc = bnc;
	}

	public Short getCfs() {
		return cfs;
	}

	public void setCfs(Short cfs) {
		this.cfs = cfs;
	}

	public Short getNmn() {
		return nmn;
	}

	public void setNmn(Short nmn) {
		this.nmn = nmn;
	}

	public Short getChc() {
		return chc;
	}

	public void setChc(Short chc) {
		this.chc = chc;
	}

	public Short getAdw() {
		return adw;
	}

	public void setAdw(Short adw) {
		this.adw = adw;
	}

	public Short getPvn() {
		return pvn;
	}

	public void setPvn(Short pvn) {
		this.pvn = pvn;
	}
	
	public String getBaseDatosEmpresa() {
		return baseDatosEmpresa;
	}

	public void setBaseDatosEmpresa(String baseDatosEmpresa) {
		this.baseDatosEmpresa = baseDatosEmpresa;
	}

	public String getVersionfb() {
		return versionfb;
	}

	public void setVersionfb(String versionfb) {
		this.versionfb = versionfb;
	}

	public String getNombreGrupo() {
		return nombreGrupo;
	}

	public void setNombreGrupo(String nombreGrupo) {
		this.nombreGrupo = nombreGrupo;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPuerto() {
		return puerto;
	}

	public void setPuerto(String puerto) {
		this.puerto = puerto;
	}
	
	public String getBaseDatos() {
		return baseDatos;
	}

	public void setBaseDatos(String baseDatos) {
		this.baseDatos = baseDatos;
	}

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

}
