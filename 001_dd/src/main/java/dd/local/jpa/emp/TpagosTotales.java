/*
 * Holds one payment's summary amounts in TPAGOS_TOTALES as eleven nullable Double columns: three
 * TOTALRET_ totals, TOTALTRAS_ base and tax pairs for 16, 8 and 0, a TOTALTRAS_BASEIVA_EX base,
 * and MONTO_TOTAL_PAGOS. It is the owning side of the one-to-one link to Tpagos through the
 * required IDPAGO column. Keys come from GEN_TPAGOS_TOTALES_ID one value at a time. Equality and
 * hashing look only at the eleven amounts, not at the key or the parent.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "TPAGOS_TOTALES")
@SequenceGenerator(name = "SEQ_TpagosTotales", sequenceName = "GEN_TPAGOS_TOTALES_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    // Every finder tests its column with =, so binding null finds no rows, because a comparison
    // with NULL is never true in SQL. Rows whose amount is null cannot be reached through these
    // queries.
    @NamedQuery(name = "TpagosTotales.findAll", query = "SELECT t FROM TpagosTotales t"),
    @NamedQuery(name = "TpagosTotales.findByIdtpagosTotales", query = "SELECT t FROM TpagosTotales t WHERE t.idtpagosTotales = :idtpagosTotales"),
    @NamedQuery(name = "TpagosTotales.findByTotalretIva", query = "SELECT t FROM TpagosTotales t WHERE t.totalretIva = :totalretIva"),
    @NamedQuery(name = "TpagosTotales.findByTotalretIsr", query = "SELECT t FROM TpagosTotales t WHERE t.totalretIsr = :totalretIsr"),
    @NamedQuery(name = "TpagosTotales.findByTotalretIeps", query = "SELECT t FROM TpagosTotales t WHERE t.totalretIeps = :totalretIeps"),
    @NamedQuery(name = "TpagosTotales.findByTotaltrasBaseiva16", query = "SELECT t FROM TpagosTotales t WHERE t.totaltrasBaseiva16 = :totaltrasBaseiva16"),
    @NamedQuery(name = "TpagosTotales.findByTotaltrasImpiva16", query = "SELECT t FROM TpagosTotales t WHERE t.totaltrasImpiva16 = :totaltrasImpiva16"),
    @NamedQuery(name = "TpagosTotales.findByTotaltrasBaseiva8", query = "SELECT t FROM TpagosTotales t WHERE t.totaltrasBaseiva8 = :totaltrasBaseiva8"),
    @NamedQuery(name = "TpagosTotales.findByTotaltrasImpiva8", query = "SELECT t FROM TpagosTotales t WHERE t.totaltrasImpiva8 = :totaltrasImpiva8"),
    @NamedQuery(name = "TpagosTotales.findByTotaltrasBaseiva0", query = "SELECT t FROM TpagosTotales t WHERE t.totaltrasBaseiva0 = :totaltrasBaseiva0"),
    @NamedQuery(name = "TpagosTotales.findByTotaltrasImpiva0", query = "SELECT t FROM TpagosTotales t WHERE t.totaltrasImpiva0 = :totaltrasImpiva0"),
    @NamedQuery(name = "TpagosTotales.findByTotaltrasBaseivaEx", query = "SELECT t FROM TpagosTotales t WHERE t.totaltrasBaseivaEx = :totaltrasBaseivaEx"),
    @NamedQuery(name = "TpagosTotales.findByMontoTotalPagos", query = "SELECT t FROM TpagosTotales t WHERE t.montoTotalPagos = :montoTotalPagos")})
public class TpagosTotales implements Serializable {

	private static final long serialVersionUID = 1L;
	// The key is drawn from the sequence at persist. The Integer constructor sets it directly, for
	// example to build an object that only carries a known key.
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TpagosTotales")
	@Column(name = "IDTPAGOS_TOTALES")
	private Integer idtpagosTotales;
	// Every amount is a boxed Double, so a getter returns null when nothing is stored. Unboxing
	// that null into a double throws NullPointerException.
	@Column(name = "TOTALRET_IVA")
	private Double totalretIva;
	@Column(name = "TOTALRET_ISR")
	private Double totalretIsr;
	@Column(name = "TOTALRET_IEPS")
	private Double totalretIeps;
	@Column(name = "TOTALTRAS_BASEIVA_16")
	private Double totaltrasBaseiva16;
	@Column(name = "TOTALTRAS_IMPIVA_16")
	private Double totaltrasImpiva16;
	@Column(name = "TOTALTRAS_BASEIVA_8")
	private Double totaltrasBaseiva8;
	@Column(name = "TOTALTRAS_IMPIVA_8")
	private Double totaltrasImpiva8;
	@Column(name = "TOTALTRAS_BASEIVA_0")
	private Double totaltrasBaseiva0;
	@Column(name = "TOTALTRAS_IMPIVA_0")
	private Double totaltrasImpiva0;
	@Column(name = "TOTALTRAS_BASEIVA_EX")
	private Double totaltrasBaseivaEx;
	@Column(name = "MONTO_TOTAL_PAGOS")
	private Double montoTotalPagos;
	// This is the owning side of the link: IDPAGO is the column the database stores, and optional
	// = false declares a Tpagos required for every row. Tpagos maps its tpagosTotales field with
	// mappedBy pointing here, so both ends must be set together for the object graph to match what
	// is saved.
	@JoinColumn(name = "IDPAGO", referencedColumnName = "IDPAGO")
	@OneToOne(optional = false, fetch = FetchType.LAZY)
	private Tpagos idpago;

	public TpagosTotales() {
	}

	public TpagosTotales(Integer idtpagosTotales) {
		this.idtpagosTotales = idtpagosTotales;
	}

	public Integer getIdtpagosTotales() {
		return idtpagosTotales;
	}

	public void setIdtpagosTotales(Integer idtpagosTotales) {
		this.idtpagosTotales = idtpagosTotales;
	}

	public Double getTotalretIva() {
		return totalretIva;
	}

	public void setTotalretIva(Double totalretIva) {
		this.totalretIva = totalretIva;
	}

	public Double getTotalretIsr() {
		return totalretIsr;
	}

	public void setTotalretIsr(Double totalretIsr) {
		this.totalretIsr = totalretIsr;
	}

	public Double getTotalretIeps() {
		return totalretIeps;
	}

	public void setTotalretIeps(Double totalretIeps) {
		this.totalretIeps = totalretIeps;
	}

	public Double getTotaltrasBaseiva16() {
		return totaltrasBaseiva16;
	}

	public void setTotaltrasBaseiva16(Double totaltrasBaseiva16) {
		this.totaltrasBaseiva16 = totaltrasBaseiva16;
	}

	public Double getTotaltrasImpiva16() {
		return totaltrasImpiva16;
	}

	public void setTotaltrasImpiva16(Double totaltrasImpiva16) {
		this.totaltrasImpiva16 = totaltrasImpiva16;
	}

	public Double getTotaltrasBaseiva8() {
		return totaltrasBaseiva8;
	}

	public void setTotaltrasBaseiva8(Double totaltrasBaseiva8) {
		this.totaltrasBaseiva8 = totaltrasBaseiva8;
	}

	public Double getTotaltrasImpiva8() {
		return totaltrasImpiva8;
	}

	public void setTotaltrasImpiva8(Double totaltrasImpiva8) {
		this.totaltrasImpiva8 = totaltrasImpiva8;
	}

	public Double getTotaltrasBaseiva0() {
		return totaltrasBaseiva0;
	}

	public void setTotaltrasBaseiva0(Double totaltrasBaseiva0) {
		this.totaltrasBaseiva0 = totaltrasBaseiva0;
	}

	public Double getTotaltrasImpiva0() {
		return totaltrasImpiva0;
	}

	public void setTotaltrasImpiva0(Double totaltrasImpiva0) {
		this.totaltrasImpiva0 = totaltrasImpiva0;
	}

	public Double getTotaltrasBaseivaEx() {
		return totaltrasBaseivaEx;
	}

	public void setTotaltrasBaseivaEx(Double totaltrasBaseivaEx) {
		this.totaltrasBaseivaEx = totaltrasBaseivaEx;
	}

	public Double getMontoTotalPagos() {
		return montoTotalPagos;
	}

	public void setMontoTotalPagos(Double montoTotalPagos) {
		this.montoTotalPagos = montoTotalPagos;
	}

	public Tpagos getIdpago() {
		return idpago;
	}

	public void setIdpago(Tpagos idpago) {
		this.idpago = idpago;
	}

	// Hashes exactly the eleven amounts that equals compares, so equal objects hash alike.
	// Changing any amount while the object sits in a hash set changes its hash.
	@Override
	public int hashCode() {
		return Objects.hash(montoTotalPagos, totalretIeps, totalretIsr, totalretIva, totaltrasBaseiva0,
				totaltrasBaseiva16, totaltrasBaseiva8, totaltrasBaseivaEx, totaltrasImpiva0, totaltrasImpiva16,
				totaltrasImpiva8);
	}

	// Two objects with different keys or different parents count as equal when all eleven amounts
	// match. Two fresh objects with every amount null are also equal. Objects.equals on Double
	// uses Double.equals, so 0.0 and -0.0 differ while two NaN values match.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TpagosTotales other = (TpagosTotales) obj;
		if (Objects.equals(montoTotalPagos, other.montoTotalPagos) && Objects.equals(totalretIeps, other.totalretIeps)
				&& Objects.equals(totalretIsr, other.totalretIsr) && Objects.equals(totalretIva, other.totalretIva)
				&& Objects.equals(totaltrasBaseiva0, other.totaltrasBaseiva0)
				&& Objects.equals(totaltrasBaseiva16, other.totaltrasBaseiva16)
				&& Objects.equals(totaltrasBaseiva8, other.totaltrasBaseiva8)
				&& Objects.equals(totaltrasBaseivaEx, other.totaltrasBaseivaEx)
				&& Objects.equals(totaltrasImpiva0, other.totaltrasImpiva0)
				&& Objects.equals(totaltrasImpiva16, other.totaltrasImpiva16)
				&& Objects.equals(totaltrasImpiva8, other.totaltrasImpiva8))
			return true;
		else {
			return false;
		}
	}

	// Prints the key and every amount but not idpago. This keeps Tpagos.toString, which embeds
	// this text, from looping back.
	@Override
	public String toString() {
		return new StringBuilder("TpagosTotales [idtpagosTotales=").append(idtpagosTotales).append(", totalretIva=")
				.append(totalretIva).append(", totalretIsr=").append(totalretIsr).append(", totalretIeps=")
				.append(totalretIeps).append(", totaltrasBaseiva16=").append(totaltrasBaseiva16)
				.append(", totaltrasImpiva16=").append(totaltrasImpiva16).append(", totaltrasBaseiva8=")
				.append(totaltrasBaseiva8).append(", totaltrasImpiva8=").append(totaltrasImpiva8)
				.append(", totaltrasBaseiva0=").append(totaltrasBaseiva0).append(", totaltrasImpiva0=")
				.append(totaltrasImpiva0).append(", totaltrasBaseivaEx=").append(totaltrasBaseivaEx)
				.append(", montoTotalPagos=").append(montoTotalPagos).append("]").toString();
	}

}
