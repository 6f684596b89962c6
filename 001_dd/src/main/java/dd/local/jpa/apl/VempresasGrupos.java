/*
 * Maps rows of VEMPRESAS_GRUPOS to an immutable entity keyed by VempresasGruposPK, whose
 * attributes idgrupoempresa and idempresa the ordering queries reference. Each row holds the same
 * descriptive columns that Vempresas maps, plus NOMBRE_GRUPO_EMPRESA, HOST, PUERTO and two
 * creation timestamps. Here the eight columns from ADM to PVN are mapped as Boolean. Instances are
 * read through the named queries, printed through toString, and can be marshalled by JAXB.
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
@Table(name = "VEMPRESAS_GRUPOS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
		// findAll sorts only by idgrupoempresa, so rows in the same group come back in a
		// database-dependent order. findAllADW adds idempresa as a tie-break. The trailing ASC
		// applies only to the last item, but the first item also sorts ascending because that is
		// the JPQL default. Example with keys written as (group, company): (2,5), (1,9), (1,3)
		// come back from findAllADW as (1,3), (1,9), (2,5).
		@NamedQuery(name = "VempresasGrupos.findAll", query = "SELECT v FROM VempresasGrupos v ORDER BY primarykey.idgrupoempresa ASC"),
		@NamedQuery(name = "VempresasGrupos.findAllADW", query = "SELECT v FROM VempresasGrupos v ORDER BY primarykey.idgrupoempresa, primarykey.idempresa ASC"),
		@NamedQuery(name = "VempresasGrupos.findByPrimaryKey", query = "SELECT v FROM VempresasGrupos v WHERE v.primarykey = :vprimarykey"),
		@NamedQuery(name = "VempresasGrupos.findByNombre", query = "SELECT v FROM VempresasGrupos v WHERE v.nombre = :nombre"),
		@NamedQuery(name = "VempresasGrupos.findByEjercicio", query = "SELECT v FROM VempresasGrupos v WHERE v.ejercicio = :ejercicio"),
		@NamedQuery(name = "VempresasGrupos.findByVersion", query = "SELECT v FROM VempresasGrupos v WHERE v.version = :version"),
		@NamedQuery(name = "VempresasGrupos.findByRfc", query = "SELECT v FROM VempresasGrupos v WHERE v.rfc = :rfc"),
		@NamedQuery(name = "VempresasGrupos.findByNc", query = "SELECT v FROM VempresasGrupos v WHERE v.nc = :nc"),
		@NamedQuery(name = "VempresasGrupos.findByReferencia", query = "SELECT v FROM VempresasGrupos v WHERE v.referencia = :referencia"),
		@NamedQuery(name = "VempresasGrupos.findByAdm", query = "SELECT v FROM VempresasGrupos v WHERE v.adm = :adm"),
		@NamedQuery(name = "VempresasGrupos.findByCrm", query = "SELECT v FROM VempresasGrupos v WHERE v.crm = :crm"),
		@NamedQuery(name = "VempresasGrupos.findByBnc", query = "SELECT v FROM VempresasGrupos v WHERE v.bnc = :bnc"),
		@NamedQuery(name = "VempresasGrupos.findByCfs", query = "SELECT v FROM VempresasGrupos v WHERE v.cfs = :cfs"),
		@NamedQuery(name = "VempresasGrupos.findByNmn", query = "SELECT v FROM VempresasGrupos v WHERE v.nmn = :nmn"),
		@NamedQuery(name = "VempresasGrupos.findByChc", query = "SELECT v FROM VempresasGrupos v WHERE v.chc = :chc"),
		@NamedQuery(name = "VempresasGrupos.findByAdw", query = "SELECT v FROM VempresasGrupos v WHERE v.adw = :adw"),
		@NamedQuery(name = "VempresasGrupos.findByFechaCreacionEmpresa", query = "SELECT v FROM VempresasGrupos v WHERE v.fechaCreacionEmpresa = :fechaCreacionEmpresa"),
		@NamedQuery(name = "VempresasGrupos.findByBaseDatos", query = "SELECT v FROM VempresasGrupos v WHERE v.baseDatos = :baseDatos"),
		@NamedQuery(name = "VempresasGrupos.findByNombreGrupoEmpresa", query = "SELECT v FROM VempresasGrupos v WHERE v.nombreGrupoEmpresa = :nombreGrupoEmpresa"),
		@NamedQuery(name = "VempresasGrupos.findByHost", query = "SELECT v FROM VempresasGrupos v WHERE v.host = :host"),
		@NamedQuery(name = "VempresasGrupos.findByPuerto", query = "SELECT v FROM VempresasGrupos v WHERE v.puerto = :puerto"),
		@NamedQuery(name = "VempresasGrupos.findByFechaCreacionGrupoEmpresa", query = "SELECT v FROM VempresasGrupos v WHERE v.fechaCreacionGrupoEmpresa = :fechaCreacionGrupoEmpresa") })
public class VempresasGrupos implements Serializable {

	// A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	// the fields stay compatible.
	private static final long serialVersionUID = 1L;

	// findByPrimaryKey binds this key through a parameter named vprimarykey, unlike the other
	// queries, whose parameter names match their attributes. Callers must use that exact name, or
	// the query fails when the parameter is set.
	@EmbeddedId
	private VempresasGruposPK primarykey;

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

	// The Boolean wrapper lets a NULL column read as null. Vempresas maps columns with the same
	// names as Short, so mixing values from both entities needs conversion.
	@Column(name = "ADM")
	private Boolean adm;
	
	@Column(name = "CRM")
	private Boolean crm;
	
	@Column(name = "BNC")
	private Boolean bnc;
	
	@Column(name = "CFS")
	private Boolean cfs;
	
	@Column(name = "NMN")
	private Boolean nmn;
	
	@Column(name = "CHC")
	private Boolean chc;
	
	// Here the attribute adw maps to column ADW, whereas in Vempresas the same attribute maps to
	// ADDW.
	@Column(name = "ADW")
	private Boolean adw;

	@Column(name = "PVN")
	private Boolean pvn;
	
	@Column(name = "BASE_DATOS")
	private String baseDatos;

	@Column(name = "VERSION_FB")
	private String versionfb;
	
	// FECHA_CREACION_EMPRESA feeds fechaCreacionEmpresa, while the plain FECHA_CREACION column
	// below feeds fechaCreacionGrupoEmpresa. The named queries filter on these attribute names,
	// not on the column names.
	@Column(name = "FECHA_CREACION_EMPRESA")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCreacionEmpresa;

	@Column(name = "NOMBRE_GRUPO_EMPRESA")
	private String nombreGrupoEmpresa;

	@Column(name = "HOST")
	private String host;

	@Column(name = "PUERTO")
	private String puerto;

	// Vempresas maps a column of this same name to fechaCreacion; in this entity it lands in
	// fechaCreacionGrupoEmpresa.
	@Column(name = "FECHA_CREACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCreacionGrupoEmpresa;

	// The class declares no constructor, so JPA instantiates rows with the compiler's implicit
	// public no-argument constructor.
	public VempresasGruposPK getPrimarykey() {
		return primarykey;
	}

	public void setPrimarykey(VempresasGruposPK primarykey) {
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

	public Boolean getAdm() {
		return adm;
	}

	public void setAdm(Boolean adm) {
		this.adm = adm;
	}

	public Boolean getCrm() {
		return crm;
	}

	public void setCrm(Boolean crm) {
		this.crm = crm;
	}

	public Boolean getBnc() {
		return bnc;
	}

	public void setBnc(Boolean bnc) {
		this.bnc = bnc;
	}

	public Boolean getCfs() {
		return cfs;
	}

	public void setCfs(Boolean cfs) {
		this.cfs = cfs;
	}

	public Boolean getNmn() {
		return nmn;
	}

	public void setNmn(Boolean nmn) {
		this.nmn = nmn;
	}

	public Boolean getChc() {
		return chc;
	}

	public void setChc(Boolean chc) {
		this.chc = chc;
	}

	public Boolean getAdw() {
		return adw;
	}

	public void setAdw(Boolean adw) {
		this.adw = adw;
	}

	public Date getFechaCreacionEmpresa() {
		return fechaCreacionEmpresa;
	}

	// The parameter is named fechaCreacion, but the value is stored in fechaCreacionEmpresa, not
	// in fechaCreacionGrupoEmpresa.
	public void setFechaCreacionEmpresa(Date fechaCreacion) {
		this.fechaCreacionEmpresa = fechaCreacion;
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

	public String getNombreGrupoEmpresa() {
		return nombreGrupoEmpresa;
	}

	public void setNombreGrupoEmpresa(String nombreGrupoEmpresa) {
		this.nombreGrupoEmpresa = nombreGrupoEmpresa;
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

	public Date getFechaCreacionGrupoEmpresa() {
		return fechaCreacionGrupoEmpresa;
	}

	public void setFechaCreacionGrupoEmpresa(Date fechaCreacionGrupoEmpresa) {
		this.fechaCreacionGrupoEmpresa = fechaCreacionGrupoEmpresa;
	}

	public Boolean getPvn() {
		return pvn;
	}

	public void setPvn(Boolean pvn) {
		this.pvn = pvn;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation. It calls VempresasGruposPK's toString for the
		// key, prints "null" for unset fields, and prints each Date with Date.toString in the
		// JVM's default time zone. pvn and versionfb are not part of the output.
		return "VempresasGrupos [primarykey=" + primarykey + ", nombre=" + nombre + ", ejercicio=" + ejercicio
				+ ", version=" + version + ", rfc=" + rfc + ", nc=" + nc + ", referencia=" + referencia + ", adm="
				+ adm + ", crm=" + crm + ", bnc=" + bnc + ", cfs=" + cfs + ", nmn=" + nmn + ", chc=" + chc + ", adw="
				+ adw + ", fechaCreacionEmpresa=" + fechaCreacionEmpresa + ", baseDatos=" + baseDatos
				+ ", nombreGrupoEmpresa=" + nombreGrupoEmpresa + ", host=" + host + ", puerto=" + puerto
				+ ", fechaCreacionGrupoEmpresa=" + fechaCreacionGrupoEmpresa + "]";
	}

}
