/*
 * JPA entity logging one bulk-download request to SAT, stored in TBITACORADESCARGAS with a key
 * from the GEN_TBITACORADESCARGAS_ID sequence. It records the SAT request id, tipo and
 * tiposolicitud, the emitidorecibido flag, the request time, the queried date range, and SAT's
 * status code and message. It also owns a set of Tbitacorainterna rows that point back to it
 * through their idbitacoradescarga field, and cascade ALL carries persist, merge and remove from
 * the request to those rows. Equality and hashing use the data fields, not the key.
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
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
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
 * Solicitud de descarga masiva al SAT (CFDI o metadata).
 */
@Entity
@Table(name = "TBITACORADESCARGAS")
@SequenceGenerator(name = "SEQ_Tbitacoradescargas", sequenceName = "GEN_TBITACORADESCARGAS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
		// findByTipo filters on the tipo column by exact value, and findAll returns every logged
		// request.
		@NamedQuery(name = "Tbitacoradescargas.findAll", query = "SELECT t FROM Tbitacoradescargas t"),
		@NamedQuery(name = "Tbitacoradescargas.findByTipo", query = "SELECT t FROM Tbitacoradescargas t WHERE t.tipo = :tipo") })
public class Tbitacoradescargas implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tbitacoradescargas")
	@Column(name = "IDBITACORADESCARGA")
	private Integer idbitacoradescarga;

	@Column(name = "UUIDSOLICITUDSAT")
	private String uuidsolicitudsat;

	@Column(name = "TIPO")
	private String tipo;

	@Column(name = "TIPOSOLICITUD")
	private String tiposolicitud;

	// A single Character, so the column holds one character or null.
	@Column(name = "EMITIDORECIBIDO")
	private Character emitidorecibido;

	@Column(name = "FECHASOLICITUD")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechasolicitud;

	@Column(name = "CONSULTAFECHAINI")
	@Temporal(TemporalType.TIMESTAMP)
	private Date consultafechaini;

	@Column(name = "CONSULTAFECHAFIN")
	@Temporal(TemporalType.TIMESTAMP)
	private Date consultafechafin;

	// Boxed Integer, so the column may stay null, which a primitive int could not represent.
	@Column(name = "CODIGOESTADOSOL")
	private Integer codigoestadosol;

	@Column(name = "MENSAJESAT")
	private String mensajesat;

	// mappedBy makes the child's idbitacoradescarga field own the foreign key. Adding a child to
	// this set without also calling its setIdbitacoradescarga leaves the link unset in the
	// database.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idbitacoradescarga")
	private Set<Tbitacorainterna> tbitacorainternaList;

	public Tbitacoradescargas() {
	}

	public Integer getIdbitacoradescarga() {
		return idbitacoradescarga;
	}

	public void setIdbitacoradescarga(Integer idbitacoradescarga) {
		this.idbitacoradescarga = idbitacoradescarga;
	}

	public String getUuidsolicitudsat() {
		return uuidsolicitudsat;
	}

	public void setUuidsolicitudsat(String uuidsolicitudsat) {
		this.uuidsolicitudsat = uuidsolicitudsat;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setTiposolicitud(String tiposolicitud) {
		this.tiposolicitud = tiposolicitud;
	}

	public Character getEmitidorecibido() {
		return emitidorecibido;
	}

	public void setEmitidorecibido(Character emitidorecibido) {
		this.emitidorecibido = emitidorecibido;
	}

	public Date getFechasolicitud() {
		return fechasolicitud;
	}

	public void setFechasolicitud(Date fechasolicitud) {
		this.fechasolicitud = fechasolicitud;
	}

	public Date getConsultafechaini() {
		return consultafechaini;
	}

	public void setConsultafechaini(Date consultafechaini) {
		this.consultafechaini = consultafechaini;
	}

	public Date getConsultafechafin() {
		return consultafechafin;
	}

	public void setConsultafechafin(Date consultafechafin) {
		this.consultafechafin = consultafechafin;
	}

	public Integer getCodigoestadosol() {
		return codigoestadosol;
	}

	public void setCodigoestadosol(Integer codigoestadosol) {
		this.codigoestadosol = codigoestadosol;
	}

	public String getMensajesat() {
		return mensajesat;
	}

	public void setMensajesat(String mensajesat) {
		this.mensajesat = mensajesat;
	}

	// @XmlTransient keeps the child set out of JAXB XML output, so serializing a request does not
	// pull in its verification rows.
	@XmlTransient
	public Set<Tbitacorainterna> getTbitacorainternaList() {
		return tbitacorainternaList;
	}

	public void setTbitacorainternaList(Set<Tbitacorainterna> tbitacorainternaList) {
		this.tbitacorainternaList = tbitacorainternaList;
	}

	@Override
	public int hashCode() {
		// The hash covers the nine data fields and leaves out idbitacoradescarga and the child
		// set. Assigning the key on persist therefore does not change it, but changing any data
		// field does, which matters while the instance sits in a hash-based set.
		return Objects.hash(uuidsolicitudsat, tipo, tiposolicitud, emitidorecibido, fechasolicitud, consultafechaini, consultafechafin, codigoestadosol, mensajesat);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tbitacoradescargas other = (Tbitacoradescargas) obj;
		// Compares the same fields as hashCode, with Objects.equals treating two nulls as equal.
		// Two unsaved requests with identical data compare equal even though they would be stored
		// as separate rows.
		return Objects.equals(uuidsolicitudsat, other.uuidsolicitudsat)
				&& Objects.equals(tipo, other.tipo)
				&& Objects.equals(tiposolicitud, other.tiposolicitud)
				&& Objects.equals(emitidorecibido, other.emitidorecibido)
				&& Objects.equals(fechasolicitud, other.fechasolicitud)
				&& Objects.equals(consultafechaini, other.consultafechaini)
				&& Objects.equals(consultafechafin, other.consultafechafin)
				&& Objects.equals(codigoestadosol, other.codigoestadosol)
				&& Objects.equals(mensajesat, other.mensajesat);
	}

	@Override
	public String toString() {
		// Unlike equals, the text includes the key; it leaves out the child set, so printing does
		// not touch lazily loaded children.
		return new StringBuilder("Tbitacoradescargas [")
				.append("idbitacoradescarga=").append(idbitacoradescarga)
				.append(", uuidsolicitudsat=").append(uuidsolicitudsat)
				.append(", tipo=").append(tipo)
				.append(", tiposolicitud=").append(tiposolicitud)
				.append(", emitidorecibido=").append(emitidorecibido)
				.append(", fechasolicitud=").append(fechasolicitud)
				.append(", consultafechaini=").append(consultafechaini)
				.append(", consultafechafin=").append(consultafechafin)
				.append(", codigoestadosol=").append(codigoestadosol)
				.append(", mensajesat=").append(mensajesat)
				.append("]").toString();
	}

}
