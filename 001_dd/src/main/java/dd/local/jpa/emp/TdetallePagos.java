/*
 * Maps one TDETALLE_PAGOS row: a single payment inside a payment complement. It records the date,
 * form, currency, exchange rate, amount, ordering and beneficiary accounts, and the certificate,
 * chain and seal texts of the payment. Each row belongs to one Tpagos entry. Through cascading
 * inverse collections it owns its related-CFDI rows and its transferred and withheld tax rows.
 * Equality compares the fifteen content fields and ignores the id and every relation.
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
import javax.persistence.Lob;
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
 * Pago (nodo Pago) del complemento de pagos.
 */
@Entity
@Table(name = "TDETALLE_PAGOS")
@SequenceGenerator(name = "SEQ_TdetallePagos", sequenceName = "GEN_TDETALLE_PAGOS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
		// findAll loads every payment row in no set order; the Tpagos link and the child sets are
		// not fetched by this query.
		@NamedQuery(name = "TdetallePagos.findAll", query = "SELECT t FROM TdetallePagos t") })
public class TdetallePagos implements Serializable {

	private static final long serialVersionUID = 1L;

	// The sequence uses allocationSize = 1, so each insert takes one sequence value; the id is
	// null until persisted.
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TdetallePagos")
	@Column(name = "IDDETALLE_PAGO")
	private Integer iddetallePago;

	@Column(name = "FECHAPAGO")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechapago;

	@Column(name = "FORMADEPAGOP")
	private String formadepagop;

	@Column(name = "MONEDAP")
	private String monedap;

	// tipocambiop and monto are Double, so equals compares them exactly: 100.0 and 100.00000001
	// count as different payments.
	@Column(name = "TIPOCAMBIOP")
	private Double tipocambiop;

	@Column(name = "MONTO")
	private Double monto;

	@Column(name = "NUMOPERACION")
	private String numoperacion;

	@Column(name = "RFCEMISORCTAORD")
	private String rfcemisorctaord;

	@Column(name = "NOMBANCOORDEXT")
	private String nombancoordext;

	@Column(name = "CTAORDENANTE")
	private String ctaordenante;

	@Column(name = "RFCEMISORCTABEN")
	private String rfcemisorctaben;

	@Column(name = "CTABENEFICIARIO")
	private String ctabeneficiario;

	@Column(name = "TIPOCADPAGO")
	private String tipocadpago;

	// certpago, cadpago and sellopago are LOB text with setters only. They take part in equals and
	// hashCode but are left out of toString.
	@Lob
	@Column(name = "CERTPAGO")
	private String certpago;

	@Lob
	@Column(name = "CADPAGO")
	private String cadpago;

	@Lob
	@Column(name = "SELLOPAGO")
	private String sellopago;

	// optional = false means the owning Tpagos must be set before persisting. Being LAZY, it may
	// be a proxy that needs an open session to read.
	@JoinColumn(name = "IDPAGO", referencedColumnName = "IDPAGO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tpagos idpago;

	// Inverse side mapped by detallepago on TcfdiRelacionados, a different field from the
	// idcomprobante that Tcomprobante uses for the same entity. cascade ALL saves and removes
	// these rows with the payment.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "detallepago")
	private Set<TcfdiRelacionados> tcfdiRelacionadosList;

	// Both tax sets are inverse sides on iddetallePago, so a tax row is linked only when its
	// iddetallePago points here. cascade ALL persists and removes those rows with the payment.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "iddetallePago")
	private Set<TimpuestospTraslados> timpuestospTrasladosSet;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "iddetallePago")
	private Set<TimpuestospRetenidos> timpuestospRetenidosSet;

	// Leaves all three child sets null, so their getters return null until a set is assigned or
	// the entity is loaded.
	public TdetallePagos() {
	}

	public Integer getIddetallePago() {
		return iddetallePago;
	}

	public void setIddetallePago(Integer iddetallePago) {
		this.iddetallePago = iddetallePago;
	}

	public Date getFechapago() {
		return fechapago;
	}

	public void setFechapago(Date fechapago) {
		this.fechapago = fechapago;
	}

	public String getFormadepagop() {
		return formadepagop;
	}

	public void setFormadepagop(String formadepagop) {
		this.formadepagop = formadepagop;
	}

	public String getMonedap() {
		return monedap;
	}

	public void setMonedap(String monedap) {
		this.monedap = monedap;
	}

	public Double getTipocambiop() {
		return tipocambiop;
	}

	public void setTipocambiop(Double tipocambiop) {
		this.tipocambiop = tipocambiop;
	}

	public Double getMonto() {
		return monto;
	}

	public void setMonto(Double monto) {
		this.monto = monto;
	}

	public String getNumoperacion() {
		return numoperacion;
	}

	public void setNumoperacion(String numoperacion) {
		this.numoperacion = numoperacion;
	}

	public String getRfcemisorctaord() {
		return rfcemisorctaord;
	}

	public void setRfcemisorctaord(String rfcemisorctaord) {
		this.rfcemisorctaord = rfcemisorctaord;
	}

	public String getNombancoordext() {
		return nombancoordext;
	}

	public void setNombancoordext(String nombancoordext) {
		this.nombancoordext = nombancoordext;
	}

	public String getCtaordenante() {
		return ctaordenante;
	}

	public void setCtaordenante(String ctaordenante) {
		this.ctaordenante = ctaordenante;
	}

	public String getRfcemisorctaben() {
		return rfcemisorctaben;
	}

	public void setRfcemisorctaben(String rfcemisorctaben) {
		this.rfcemisorctaben = rfcemisorctaben;
	}

	public String getCtabeneficiario() {
		return ctabeneficiario;
	}

	public void setCtabeneficiario(String ctabeneficiario) {
		this.ctabeneficiario = ctabeneficiario;
	}

	public String getTipocadpago() {
		return tipocadpago;
	}

	public void setTipocadpago(String tipocadpago) {
		this.tipocadpago = tipocadpago;
	}

	public void setCertpago(String certpago) {
		this.certpago = certpago;
	}

	public void setCadpago(String cadpago) {
		this.cadpago = cadpago;
	}

	public void setSellopago(String sellopago) {
		this.sellopago = sellopago;
	}

	public Tpagos getIdpago() {
		return idpago;
	}

	public void setIdpago(Tpagos idpago) {
		this.idpago = idpago;
	}

	// @XmlTransient keeps JAXB from marshalling the child sets together with the payment.
	@XmlTransient
	public Set<TcfdiRelacionados> getTcfdiRelacionadosList() {
		return tcfdiRelacionadosList;
	}

	public void setTcfdiRelacionadosList(Set<TcfdiRelacionados> tcfdiRelacionadosList) {
		this.tcfdiRelacionadosList = tcfdiRelacionadosList;
	}

	@XmlTransient
	public Set<TimpuestospTraslados> getTimpuestospTrasladosSet() {
		return timpuestospTrasladosSet;
	}

	public void setTimpuestospTrasladosSet(Set<TimpuestospTraslados> timpuestospTrasladosSet) {
		this.timpuestospTrasladosSet = timpuestospTrasladosSet;
	}

	@XmlTransient
	public Set<TimpuestospRetenidos> getTimpuestospRetenidosSet() {
		return timpuestospRetenidosSet;
	}

	public void setTimpuestospRetenidosSet(Set<TimpuestospRetenidos> timpuestospRetenidosSet) {
		this.timpuestospRetenidosSet = timpuestospRetenidosSet;
	}

	@Override
	public int hashCode() {
		// Hashes all fifteen content fields, including the three LOB texts, so the cost grows with
		// their length. The id, idpago and child sets are left out, so the hash stays the same
		// when persist assigns the id but changes whenever any content field is set.
		return Objects.hash(fechapago, formadepagop, monedap, tipocambiop, monto, numoperacion, rfcemisorctaord, nombancoordext, ctaordenante, rfcemisorctaben, ctabeneficiario, tipocadpago, certpago, cadpago, sellopago);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match; a lazy proxy of TdetallePagos is a subclass and never
		// equals a loaded instance.
		if (getClass() != obj.getClass())
			return false;
		TdetallePagos other = (TdetallePagos) obj;
		// Two payments with the same values in all fifteen fields are equal even with different
		// ids or parents, so they collapse to one entry in any hash-based set.
		return Objects.equals(fechapago, other.fechapago)
				&& Objects.equals(formadepagop, other.formadepagop)
				&& Objects.equals(monedap, other.monedap)
				&& Objects.equals(tipocambiop, other.tipocambiop)
				&& Objects.equals(monto, other.monto)
				&& Objects.equals(numoperacion, other.numoperacion)
				&& Objects.equals(rfcemisorctaord, other.rfcemisorctaord)
				&& Objects.equals(nombancoordext, other.nombancoordext)
				&& Objects.equals(ctaordenante, other.ctaordenante)
				&& Objects.equals(rfcemisorctaben, other.rfcemisorctaben)
				&& Objects.equals(ctabeneficiario, other.ctabeneficiario)
				&& Objects.equals(tipocadpago, other.tipocadpago)
				&& Objects.equals(certpago, other.certpago)
				&& Objects.equals(cadpago, other.cadpago)
				&& Objects.equals(sellopago, other.sellopago);
	}

	@Override
	public String toString() {
		// Prints the id and the scalar fields and leaves out the three LOB texts and all
		// relations, so nothing lazy is loaded.
		return new StringBuilder("TdetallePagos [")
				.append("iddetallePago=").append(iddetallePago)
				.append(", fechapago=").append(fechapago)
				.append(", formadepagop=").append(formadepagop)
				.append(", monedap=").append(monedap)
				.append(", tipocambiop=").append(tipocambiop)
				.append(", monto=").append(monto)
				.append(", numoperacion=").append(numoperacion)
				.append(", rfcemisorctaord=").append(rfcemisorctaord)
				.append(", nombancoordext=").append(nombancoordext)
				.append(", ctaordenante=").append(ctaordenante)
				.append(", rfcemisorctaben=").append(rfcemisorctaben)
				.append(", ctabeneficiario=").append(ctabeneficiario)
				.append(", tipocadpago=").append(tipocadpago)
				.append("]").toString();
	}

}
