/*
 * Records one retained tax, a tax code and an amount, as a child row of a Timpuestos summary. This
 * side writes IDIMPUESTO, since Timpuestos maps its retention set by this field. Equality uses
 * only the tax code and the amount.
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
 * Retencion de los impuestos de un comprobante.
 */
@Entity
@Table(name = "TIMPUESTOS_RETENCIONES")
@SequenceGenerator(name = "SEQ_TimpuestosRetenciones", sequenceName = "GEN_TIMPUESTOS_RETENCIONES_ID", allocationSize = 1)
@XmlRootElement
public class TimpuestosRetenciones implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TimpuestosRetenciones")
	@Column(name = "IDIMPUESTO_RETENCION")
	private Integer idimpuestoRetencion;

	@Column(name = "IMPUESTO")
	private String impuesto;

	@Column(name = "IMPORTE")
	private Double importe;

	/**
	 * Lazily fetched and required. It must be set to the owning Timpuestos before persist for the
	 * row to be linked, even when the row is already in that parent's impretenciones set.
	 */
	@JoinColumn(name = "IDIMPUESTO", referencedColumnName = "IDIMPUESTO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Timpuestos idimpuesto;

	public TimpuestosRetenciones() {
	}

	public String getImpuesto() {
		return impuesto;
	}

	public void setImpuesto(String impuesto) {
		this.impuesto = impuesto;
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
	 * Only impuesto and importe are hashed, so two retentions of the same tax and amount collapse
	 * into one element of a HashSet passed to setImpretenciones. For example, two entries with
	 * importe 100.0 and the same code leave a set of size one.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(impuesto, importe);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimpuestosRetenciones other = (TimpuestosRetenciones) obj;
		return Objects.equals(impuesto, other.impuesto)
				&& Objects.equals(importe, other.importe);
	}

	@Override
	public String toString() {
		return new StringBuilder("TimpuestosRetenciones [")
				.append("idimpuestoRetencion=").append(idimpuestoRetencion)
				.append(", impuesto=").append(impuesto)
				.append(", importe=").append(importe)
				.append("]").toString();
	}

}
