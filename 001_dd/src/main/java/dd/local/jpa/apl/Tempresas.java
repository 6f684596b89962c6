/*
 * Persists one company row through JPA and exposes it to JAXB as an XML root element. Its id comes
 * from a database sequence, and its scalar fields map to same-named columns unless @Column names
 * them otherwise. It links to one group and to three sets of child rows. Each named query matches
 * a single field against one named parameter, except findAll, which takes none. Identity in equals
 * and hashCode rests on the id alone, so it changes once the provider assigns one.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The empty catalog and schema leave naming to the defaults, so the table takes the entity name
 * Tempresas. allocationSize 1 makes the provider take one value from GEN_TEMPRESAS_ID for each new
 * row rather than reserving a block.
 */
@Entity
@Table(catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_tempresas", sequenceName = "GEN_TEMPRESAS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
	// Every query here compares with '=', so findByFechaCreacion needs the exact stored timestamp.
	// The Boolean finders match only rows whose flag holds that value; a row with a null flag
	// matches neither true nor false.
	@NamedQuery(name = "Tempresas.findAll", query = "SELECT t FROM Tempresas t"),
	@NamedQuery(name = "Tempresas.findByIdempresa", query = "SELECT t FROM Tempresas t WHERE t.idempresa = :idempresa"),
	@NamedQuery(name = "Tempresas.findByNombre", query = "SELECT t FROM Tempresas t WHERE t.nombre = :nombre"),
	@NamedQuery(name = "Tempresas.findByEjercicio", query = "SELECT t FROM Tempresas t WHERE t.ejercicio = :ejercicio"),
	@NamedQuery(name = "Tempresas.findByVersion", query = "SELECT t FROM Tempresas t WHERE t.version = :version"),
	@NamedQuery(name = "Tempresas.findByRfc", query = "SELECT t FROM Tempresas t WHERE t.rfc = :rfc"),
	@NamedQuery(name = "Tempresas.findByNc", query = "SELECT t FROM Tempresas t WHERE t.nc = :nc"),
	@NamedQuery(name = "Tempresas.findByReferencia", query = "SELECT t FROM Tempresas t WHERE t.referencia = :referencia"),
	@NamedQuery(name = "Tempresas.findByAdm", query = "SELECT t FROM Tempresas t WHERE t.adm = :adm"),
	@NamedQuery(name = "Tempresas.findByCrm", query = "SELECT t FROM Tempresas t WHERE t.crm = :crm"),
	@NamedQuery(name = "Tempresas.findByBnc", query = "SELECT t FROM Tempresas t WHERE t.bnc = :bnc"),
	@NamedQuery(name = "Tempresas.findByCfs", query = "SELECT t FROM Tempresas t WHERE t.cfs = :cfs"),
	@NamedQuery(name = "Tempresas.findByNmn", query = "SELECT t FROM Tempresas t WHERE t.nmn = :nmn"),
	@NamedQuery(name = "Tempresas.findByChc", query = "SELECT t FROM Tempresas t WHERE t.chc = :chc"),
	@NamedQuery(name = "Tempresas.findByAdw", query = "SELECT t FROM Tempresas t WHERE t.adw = :adw"),
	@NamedQuery(name = "Tempresas.findByPvn", query = "SELECT t FROM Tempresas t WHERE t.pvn = :pvn"),
	@NamedQuery(name = "Tempresas.findByBaseDatos", query = "SELECT t FROM Tempresas t WHERE t.baseDatos = :baseDatos"),
	@NamedQuery(name = "Tempresas.findByFechaCreacion", query = "SELECT t FROM Tempresas t WHERE t.fechaCreacion = :fechaCreacion")})
public class Tempresas implements Serializable
{
	private static final long serialVersionUID = 1L;
	// Stays null on a new instance until the provider assigns a value from SEQ_tempresas.
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_tempresas")
	private Integer idempresa;
	private String nombre;
	private Integer ejercicio;
	private String version;
	private String rfc;
	private String nc;
	private String referencia;
	private Boolean adm;
	private Boolean crm;
	private Boolean bnc;
	private Boolean cfs;
	private Boolean nmn;
	private Boolean chc;
	private Boolean adw;
	private Boolean pvn;
	// These explicit names are needed because the columns use underscores, which the default
	// mapping from the field names would not produce.
	@Column(name = "BASE_DATOS")
	private String baseDatos;
	@Column(name = "VERSION_FB")
	private String versionfb;
	@Column(name = "FECHA_CREACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCreacion;

	// With orphanRemoval, taking an element out of this set deletes that row on flush.
	// CascadeType.ALL carries persist, merge and remove of the company down to every member.
	// Because of mappedBy, the foreign key is written from each child's idempresa field, so adding
	// a child to this set without setting that field stores no link.
	@OneToMany(mappedBy = "idempresa", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<TusuariosEmpresas> tusuariosEmpresasList;

	// Cascades like the set above but without orphanRemoval. Dropping an element only changes the
	// set in memory, and the row stays until it is removed itself or the company is removed.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idempresa", fetch = FetchType.LAZY)
	private Set<TejerciciosEmpresas> tejerciciosEmpresasList;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idempresa", fetch = FetchType.LAZY)
	private Set<Tfiltros> tfiltrosList;
	
	// optional=false means a company cannot be saved without a group in IDGRUPO_EMPRESA. Cascade
	// PERSIST saves a new, unsaved group together with the company, while merge and remove do not
	// reach it. Eager fetch loads the group with every company read.
	@JoinColumn(name = "IDGRUPO_EMPRESA", referencedColumnName = "IDGRUPO_EMPRESA")
	@ManyToOne(optional = false, fetch = FetchType.EAGER, cascade = CascadeType.PERSIST)
	private TgruposEmpresas idgrupoEmpresa;

	public Tempresas()
	{
	}

	public Tempresas(Integer idempresa)
	{
		this.idempresa = idempresa;
	}

	public Integer getIdempresa()
	{
		return idempresa;
	}

	public void setIdempresa(Integer idempresa)
	{
		this.idempresa = idempresa;
	}

	public String getNombre()
	{
		return nombre;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public Integer getEjercicio()
	{
		return ejercicio;
	}

	public void setEjercicio(Integer ejercicio)
	{
		this.ejercicio = ejercicio;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getRfc()
	{
		return rfc;
	}

	public void setRfc(String rfc)
	{
		this.rfc = rfc;
	}

	public String getNc()
	{
		return nc;
	}

	public void setNc(String nc)
	{
		this.nc = nc;
	}

	public String getReferencia()
	{
		return referencia;
	}

	public void setReferencia(String referencia)
	{
		this.referencia = referencia;
	}

	public Boolean getAdm()
	{
		return adm;
	}

	public void setAdm(Boolean adm)
	{
		this.adm = adm;
	}

	public Boolean getCrm()
	{
		return crm;
	}

	public void setCrm(Boolean crm)
	{
		this.crm = crm;
	}

	public Boolean getBnc()
	{
		return bnc;
	}

	public void setBnc(Boolean bnc)
	{
		this.bnc = bnc;
	}

	public Boolean getCfs()
	{
		return cfs;
	}

	public void setCfs(Boolean cfs)
	{
		this.cfs = cfs;
	}

	public Boolean getNmn()
	{
		return nmn;
	}

	public void setNmn(Boolean nmn)
	{
		this.nmn = nmn;
	}

	public Boolean getChc()
	{
		return chc;
	}

	public void setChc(Boolean chc)
	{
		this.chc = chc;
	}

	public Boolean getAdw()
	{
		return adw;
	}

	public void setAdw(Boolean adw)
	{
		this.adw = adw;
	}

	public Boolean getPvn()
	{
		return pvn;
	}

	public void setPvn(Boolean pvn)
	{
		this.pvn = pvn;
	}

	public String getBaseDatos()
	{
		return baseDatos;
	}

	public void setBaseDatos(String baseDatos)
	{
		this.baseDatos = baseDatos;
	}

	public String getVersionfb()
	{
		return versionfb;
	}

	public void setVersionfb(String versionfb)
	{
		this.versionfb = versionfb;
	}

	public Date getFechaCreacion()
	{
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion)
	{
		this.fechaCreacion = fechaCreacion;
	}

	// @XmlTransient keeps JAXB from walking the lazy sets. Marshalling therefore neither forces
	// them to load nor runs back round through links such as Tfiltros.idempresa.
	@XmlTransient
	public Set<TusuariosEmpresas> getTusuariosEmpresasList()
	{
		return tusuariosEmpresasList;
	}

	public void setTusuariosEmpresasList(Set<TusuariosEmpresas> tusuariosEmpresasList)
	{
		this.tusuariosEmpresasList = tusuariosEmpresasList;
	}

	@XmlTransient
	public Set<TejerciciosEmpresas> getTejerciciosEmpresasList()
	{
		return tejerciciosEmpresasList;
	}

	public void setTejerciciosEmpresasList(Set<TejerciciosEmpresas> tejerciciosEmpresasList)
	{
		this.tejerciciosEmpresasList = tejerciciosEmpresasList;
	}

	@XmlTransient
	public Set<Tfiltros> getTfiltrosList()
	{
		return tfiltrosList;
	}

	public void setTfiltrosList(Set<Tfiltros> tfiltrosList)
	{
		this.tfiltrosList = tfiltrosList;
	}

	public TgruposEmpresas getIdgrupoEmpresa()
	{
		return idgrupoEmpresa;
	}

	public void setIdgrupoEmpresa(TgruposEmpresas idgrupoEmpresa)
	{
		this.idgrupoEmpresa = idgrupoEmpresa;
	}

	// Hashes on the id only, so an unsaved instance hashes to 0 and its hash changes once an id is
	// assigned. An instance put into a HashSet before persist may not be found there afterwards.
	@Override
	public int hashCode()
	{
		int hash = 0;
		hash += (idempresa != null ? idempresa.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Tempresas)) {
			// Also reached when object is null, since instanceof is false for null.
			return false;
		}
		Tempresas other = (Tempresas) object;
		// Example: ids 7 and 7 are equal and 7 and 8 are not. Two instances that both have a null
		// id fall through to true.
		if ((this.idempresa == null && other.idempresa != null) || (this.idempresa != null && !this.idempresa.equals(other.idempresa))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		// Lists the scalar fields and the group but not the three sets, so printing a company
		// never initialises its lazy collections. The group is printed through its own toString.
		StringBuilder sb = new StringBuilder();
		sb.append("Tempresas");
		sb.append(" [");
		sb.append("idempresa=").append(idempresa);
		sb.append(", nombre=").append(nombre);
		sb.append(", ejercicio=").append(ejercicio);
		sb.append(", version=").append(version);
		sb.append(", rfc=").append(rfc);
		sb.append(", nc=").append(nc);
		sb.append(", referencia=").append(referencia);
		sb.append(", adm=").append(adm);
		sb.append(", crm=").append(crm);
		sb.append(", bnc=").append(bnc);
		sb.append(", cfs=").append(cfs);
		sb.append(", nmn=").append(nmn);
		sb.append(", chc=").append(chc);
		sb.append(", adw=").append(adw);
		sb.append(", pvn=").append(pvn);
		sb.append(", baseDatos=").append(baseDatos);
		sb.append(", fechaCreacion=").append(fechaCreacion);
		sb.append(", idgrupoEmpresa=").append(idgrupoEmpresa);
		sb.append("]");
		return sb.toString();
	}
}
