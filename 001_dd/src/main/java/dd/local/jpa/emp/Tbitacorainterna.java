/*
 * JPA entity for one verification of a bulk-download request, stored in TBITACORAINTERNA with a
 * key from the GEN_TBITACORAINTERNA_ID sequence. Each row belongs to one Tbitacoradescargas
 * through the required, lazily loaded idbitacoradescarga link, which is the owning side of that
 * parent's child set. In turn it owns Tpaquetessolicitud rows through a cascading set. It records
 * the request state, two status codes, a message, the verification time and numcfdis, and equality
 * and hashing use those six fields only.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;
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
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Verificacion de una solicitud de descarga masiva al SAT.
 */
@Entity
@Table(name = "TBITACORAINTERNA")
@SequenceGenerator(name = "SEQ_Tbitacorainterna", sequenceName = "GEN_TBITACORAINTERNA_ID", allocationSize = 1)
@XmlRootElement
public class Tbitacorainterna implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tbitacorainterna")
	@Column(name = "IDBITACORAINTERNA")
	private Integer idbitacorainterna;

	@Column(name = "ESTADOSOL")
	private String estadosol;

	/**
	 * codigoestadosol is a nullable Integer, while codigoestatusverif below is a String, so the
	 * two codes are stored and compared as different types.
	 */
	@Column(name = "CODIGOESTADOSOL")
	private Integer codigoestadosol;

	@Column(name = "CODIGOESTATUSVERIF")
	private String codigoestatusverif;

	@Column(name = "MENSAJEESTATUSVERIF")
	private String mensajeestatusverif;

	@Column(name = "FECHAVERIFICACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaverificacion;

	@Column(name = "NUMCFDIS")
	private Integer numcfdis;

	/**
	 * This side holds the IDBITACORADESCARGA foreign key, so the parent has to be set before
	 * persisting. optional=false declares the parent required, and LAZY means the parent is loaded
	 * only when accessed.
	 */
	@JoinColumn(name = "IDBITACORADESCARGA", referencedColumnName = "IDBITACORADESCARGA")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tbitacoradescargas idbitacoradescarga;

	/**
	 * Cascade ALL passes persist, merge and remove down to the packages. Each package's
	 * idbitacorainterna field owns the link, so it has to be set on the child as well.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idbitacorainterna")
	private Set<Tpaquetessolicitud> tpaquetessolicitudList;

	public Tbitacorainterna() {
	}

	public String getEstadosol() {
		return estadosol;
	}

	public void setEstadosol(String estadosol) {
		this.estadosol = estadosol;
	}

	public void setCodigoestadosol(Integer codigoestadosol) {
		this.codigoestadosol = codigoestadosol;
	}

	public void setCodigoestatusverif(String codigoestatusverif) {
		this.codigoestatusverif = codigoestatusverif;
	}

	public String getMensajeestatusverif() {
		return mensajeestatusverif;
	}

	public void setMensajeestatusverif(String mensajeestatusverif) {
		this.mensajeestatusverif = mensajeestatusverif;
	}

	public Date getFechaverificacion() {
		return fechaverificacion;
	}

	public void setFechaverificacion(Date fechaverificacion) {
		this.fechaverificacion = fechaverificacion;
	}

	public Integer getNumcfdis() {
		return numcfdis;
	}

	public void setNumcfdis(Integer numcfdis) {
		this.numcfdis = numcfdis;
	}

	/**
	 * Sets the owning side of the parent link but does not add this row to the parent's own set.
	 * Code that reads that set in the same session should add the row there too.
	 */
	public void setIdbitacoradescarga(Tbitacoradescargas idbitacoradescarga) {
		this.idbitacoradescarga = idbitacoradescarga;
	}

	@XmlTransient
	public Set<Tpaquetessolicitud> getTpaquetessolicitudList() {
		return tpaquetessolicitudList;
	}

	public void setTpaquetessolicitudList(Set<Tpaquetessolicitud> tpaquetessolicitudList) {
		this.tpaquetessolicitudList = tpaquetessolicitudList;
	}

	@Override
	public int hashCode() {
		// The hash covers the six data fields and leaves out the key, the parent and the packages,
		// so hashing does not load the lazy parent.
		return Objects.hash(estadosol, codigoestadosol, codigoestatusverif, mensajeestatusverif, fechaverificacion, numcfdis);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tbitacorainterna other = (Tbitacorainterna) obj;
		return Objects.equals(estadosol, other.estadosol)
				&& Objects.equals(codigoestadosol, other.codigoestadosol)
				&& Objects.equals(codigoestatusverif, other.codigoestatusverif)
				&& Objects.equals(mensajeestatusverif, other.mensajeestatusverif)
				&& Objects.equals(fechaverificacion, other.fechaverificacion)
				&& Objects.equals(numcfdis, other.numcfdis);
	}

	@Override
	public String toString() {
		return new StringBuilder("Tbitacorainterna [")
				.append("idbitacorainterna=").append(idbitacorainterna)
				.append(", estadosol=").append(estadosol)
				.append(", codigoestadosol=").append(codigoestadosol)
				.append(", codigoestatusverif=").append(codigoestatusverif)
				.append(", mensajeestatusverif=").append(mensajeestatusverif)
				.append(", fechaverificacion=").append(fechaverificacion)
				.append(", numcfdis=").append(numcfdis)
				.append("]").toString();
	}

}
