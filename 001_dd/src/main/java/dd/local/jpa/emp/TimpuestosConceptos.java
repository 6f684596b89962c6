/*
 * Stores one tax line attached to a Tconceptos row, carrying a base, a tax code, a factor type, a
 * rate or quota, an amount and a retenidotraslado flag. The parent is set only through
 * setIdconcepto, and the join column is declared non-optional. Equality covers the six value
 * columns but neither the key nor the parent, so identical lines under two different parents
 * compare equal.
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
 * Impuesto (retenido o trasladado) de un concepto.
 */
@Entity
@Table(name = "TIMPUESTOS_CONCEPTOS")
@SequenceGenerator(name = "SEQ_TimpuestosConceptos", sequenceName = "GEN_TIMPUESTOS_CONCEPTOS_ID", allocationSize = 1)
@XmlRootElement
public class TimpuestosConceptos implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TimpuestosConceptos")
	@Column(name = "IDIMPUESTO_CONCEPTO")
	private Integer idimpuestoConcepto;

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
	 * As a boxed Boolean this can hold null as a third state besides true and false, and equals
	 * treats null as equal only to null.
	 */
	@Column(name = "RETENIDOTRASLADO")
	private Boolean retenidotraslado;

	/**
	 * Fetched lazily and declared required with optional=false. This class writes it through
	 * setIdconcepto but offers no getter to read it back.
	 */
	@JoinColumn(name = "IDCONCEPTO", referencedColumnName = "IDCONCEPTO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tconceptos idconcepto;

	public TimpuestosConceptos() {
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

	public String getTipofactor() {
		return tipofactor;
	}

	public void setTipofactor(String tipofactor) {
		this.tipofactor = tipofactor;
	}

	public Double getTasaocuota() {
		return tasaocuota;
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

	public Boolean getRetenidotraslado() {
		return retenidotraslado;
	}

	public void setRetenidotraslado(Boolean retenidotraslado) {
		this.retenidotraslado = retenidotraslado;
	}

	public void setIdconcepto(Tconceptos idconcepto) {
		this.idconcepto = idconcepto;
	}

	/**
	 * Doubles compare through Double.equals, so 0.0 and -0.0 differ and NaN equals NaN. An importe
	 * of 16.0 and one of 16.000000001 left by earlier arithmetic also count as different lines.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(base, impuesto, tipofactor, tasaocuota, importe, retenidotraslado);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimpuestosConceptos other = (TimpuestosConceptos) obj;
		return Objects.equals(base, other.base)
				&& Objects.equals(impuesto, other.impuesto)
				&& Objects.equals(tipofactor, other.tipofactor)
				&& Objects.equals(tasaocuota, other.tasaocuota)
				&& Objects.equals(importe, other.importe)
				&& Objects.equals(retenidotraslado, other.retenidotraslado);
	}

	/**
	 * The key is printed here, although equals and hashCode ignore it.
	 */
	@Override
	public String toString() {
		return new StringBuilder("TimpuestosConceptos [")
				.append("idimpuestoConcepto=").append(idimpuestoConcepto)
				.append(", base=").append(base)
				.append(", impuesto=").append(impuesto)
				.append(", tipofactor=").append(tipofactor)
				.append(", tasaocuota=").append(tasaocuota)
				.append(", importe=").append(importe)
				.append(", retenidotraslado=").append(retenidotraslado)
				.append("]").toString();
	}

}
