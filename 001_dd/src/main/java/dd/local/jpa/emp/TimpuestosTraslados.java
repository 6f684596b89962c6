/*
 * Records one transferred tax of a Timpuestos summary: a base, a tax code, a factor type, a rate
 * or quota and an amount. The link to the parent is set through setIdimpuesto and owns the
 * IDIMPUESTO column, because Timpuestos maps its transfer set by this field. Equality and hashing
 * cover the five value columns but not the key or the parent.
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
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Traslado de los impuestos de un comprobante.
 */
@Entity
@Table(name = "TIMPUESTOS_TRASLADOS")
@SequenceGenerator(name = "SEQ_TimpuestosTraslados", sequenceName = "GEN_TIMPUESTOS_TRASLADOS_ID", allocationSize = 1)
@XmlRootElement
public class TimpuestosTraslados implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TimpuestosTraslados")
	@Column(name = "IDIMPUESTO_TRASLADO")
	private Integer idimpuestoTraslado;

	@Column(name = "BASE")
	private Double base;

	@Column(name = "IMPUESTO")
	private String impuesto;

	@Column(name = "TIPOFACTOR")
	private String tipofactor;

	@Column(name = "TASAOCUOTA")
	private Double tasaocuota;

	@Column(name = "IMPORTE")
	private Double importe;

	/**
	 * Required and lazy. It must be set to the same Timpuestos whose imptraslados set holds this
	 * row, or the link is not written.
	 */
	@JoinColumn(name = "IDIMPUESTO", referencedColumnName = "IDIMPUESTO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Timpuestos idimpuesto;

	public TimpuestosTraslados() {
	}

	public Double getBase() {
		return base;
	}

	public void setBase(Double base) {
		this.base = base;
	}

	public String getImpuesto() {
		return impuesto;
	}

	public void setImpuesto(String impuesto) {
		this.impuesto = impuesto;
	}

	/**
	 * tipofactor and tasaocuota have setters here but no getters, so within this class they are
	 * read only by equals, hashCode and toString.
	 */
	public void setTipofactor(String tipofactor) {
		this.tipofactor = tipofactor;
	}

	public void setTasaocuota(Double tasaocuota) {
		this.tasaocuota = tasaocuota;
	}

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	public void setIdimpuesto(Timpuestos idimpuesto) {
		this.idimpuesto = idimpuesto;
	}

	/**
	 * Two transfers that differ only in tasaocuota, say 0.16 against 0.08, hash and compare
	 * unequal. Two with every value the same merge into one element of a HashSet.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(base, impuesto, tipofactor, tasaocuota, importe);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimpuestosTraslados other = (TimpuestosTraslados) obj;
		return Objects.equals(base, other.base)
				&& Objects.equals(impuesto, other.impuesto)
				&& Objects.equals(tipofactor, other.tipofactor)
				&& Objects.equals(tasaocuota, other.tasaocuota)
				&& Objects.equals(importe, other.importe);
	}

	@Override
	public String toString() {
		return new StringBuilder("TimpuestosTraslados [")
				.append("idimpuestoTraslado=").append(idimpuestoTraslado)
				.append(", base=").append(base)
				.append(", impuesto=").append(impuesto)
				.append(", tipofactor=").append(tipofactor)
				.append(", tasaocuota=").append(tasaocuota)
				.append(", importe=").append(importe)
				.append("]").toString();
	}

}
