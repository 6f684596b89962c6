/*
 * Persists one row tied to a company, a system and a user, holding two large text fields and a
 * short type code. Its id comes from the sequence GEN_TFILTROS_ID. Its idempresa field is the
 * owning side that Tempresas.tfiltrosList maps through, so setting it here is what writes the
 * IDEMPRESA foreign key. The named queries match one field each by equality; the two @Lob fields
 * have none.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_Tfiltros", sequenceName = "GEN_TFILTROS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
	@NamedQuery(name = "Tfiltros.findAll", query = "SELECT t FROM Tfiltros t"),
	@NamedQuery(name = "Tfiltros.findByIdfiltro", query = "SELECT t FROM Tfiltros t WHERE t.idfiltro = :idfiltro"),
	@NamedQuery(name = "Tfiltros.findByNombre", query = "SELECT t FROM Tfiltros t WHERE t.nombre = :nombre"),
	@NamedQuery(name = "Tfiltros.findByNombreClase", query = "SELECT t FROM Tfiltros t WHERE t.nombreClase = :nombreClase"),
	@NamedQuery(name = "Tfiltros.findByTipo", query = "SELECT t FROM Tfiltros t WHERE t.tipo = :tipo"),
	@NamedQuery(name = "Tfiltros.findByFechaCreacion", query = "SELECT t FROM Tfiltros t WHERE t.fechaCreacion = :fechaCreacion")})
public class Tfiltros implements Serializable
{
	private static final long serialVersionUID = 1L;
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tfiltros")
	private Integer idfiltro;
	private String nombre;
	@Column(name = "NOMBRE_CLASE")
	private String nombreClase;
	// @Lob maps both strings to large-object columns, so their length is not bounded by an
	// ordinary VARCHAR size. They load with the entity, since no lazy fetch is set.
	@Lob
	private String filtro;
	@Lob
	private String sentencia;
	private Short tipo;
	@Column(name = "FECHA_CREACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCreacion;
	
	// All three links are required and carry no cascade, so each referenced company, system and
	// user must already be stored; a new, unsaved one makes the flush fail instead of being
	// inserted. Eager fetch loads all three with every row, and the company in turn loads its
	// group eagerly.
	@JoinColumn(name = "IDEMPRESA", referencedColumnName = "IDEMPRESA")
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	private Tempresas idempresa;
	@JoinColumn(name = "IDSISTEMA", referencedColumnName = "IDSISTEMA")
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	private Tsistemas idsistema;
	@JoinColumn(name = "IDUSUARIO", referencedColumnName = "IDUSUARIO")
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	private Tusuarios idusuario;

	public Tfiltros()
	{
	}

	public Tfiltros(Integer idfiltro)
	{
		this.idfiltro = idfiltro;
	}

	public Integer getIdfiltro()
	{
		return idfiltro;
	}

	public void setIdfiltro(Integer idfiltro)
	{
		this.idfiltro = idfiltro;
	}

	public String getNombre()
	{
		return nombre;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public String getNombreClase()
	{
		return nombreClase;
	}

	public void setNombreClase(String nombreClase)
	{
		this.nombreClase = nombreClase;
	}

	public String getFiltro()
	{
		return filtro;
	}

	public void setFiltro(String filtro)
	{
		this.filtro = filtro;
	}

	public String getSentencia()
	{
		return sentencia;
	}

	public void setSentencia(String sentencia)
	{
		this.sentencia = sentencia;
	}

	public Short getTipo()
	{
		return tipo;
	}

	public void setTipo(Short tipo)
	{
		this.tipo = tipo;
	}

	public Date getFechaCreacion()
	{
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion)
	{
		this.fechaCreacion = fechaCreacion;
	}

	public Tempresas getIdempresa()
	{
		return idempresa;
	}

	public void setIdempresa(Tempresas idempresa)
	{
		this.idempresa = idempresa;
	}

	public Tsistemas getIdsistema()
	{
		return idsistema;
	}

	public void setIdsistema(Tsistemas idsistema)
	{
		this.idsistema = idsistema;
	}

	public Tusuarios getIdusuario()
	{
		return idusuario;
	}

	public void setIdusuario(Tusuarios idusuario)
	{
		this.idusuario = idusuario;
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		// Hash and equality use only idfiltro, which stays null, hashing to 0, until the sequence
		// value is assigned.
		hash += (idfiltro != null ? idfiltro.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Tfiltros)) {
			return false;
		}
		Tfiltros other = (Tfiltros) object;
		// Rows with the same idfiltro are equal even if their other fields differ. Two unsaved
		// instances with null ids compare equal.
		if ((this.idfiltro == null && other.idfiltro != null) || (this.idfiltro != null && !this.idfiltro.equals(other.idfiltro))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		// Prints only the id, e.g. "dd.local.jpa.apl.Tfiltros[ idfiltro=12 ]", so no linked entity
		// is touched.
		return "dd.local.jpa.apl.Tfiltros[ idfiltro=" + idfiltro + " ]";
	}
}
