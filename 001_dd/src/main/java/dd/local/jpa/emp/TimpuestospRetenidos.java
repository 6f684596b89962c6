/*
 * Holds one retained tax of a TdetallePagos row, made up of a tax code and an amount. The parent
 * is written through setIddetallePago into the required IDDETALLE_PAGO join column. Equality and
 * hashing rest on the code and the amount alone.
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
 * Retencion (RetencionP) de un pago del complemento de pagos.
 */
@Entity
@Table(name = "TIMPUESTOSP_RETENIDOS")
@SequenceGenerator(name = "SEQ_TimpuestospRetenidos", sequenceName = "GEN_TIMPUESTOSP_RETENIDOS_ID", allocationSize = 1)
@XmlRootElement
public class TimpuestospRetenidos implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key column IDIMPUESTOP is filled from GEN_TIMPUESTOSP_RETENIDOS_ID on insert, one value
	 * per call because allocationSize is 1.
	 */
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TimpuestospRetenidos")
	@Column(name = "IDIMPUESTOP")
	private Integer idimpuestop;

	@Column(name = "IMPUESTOP")
	private String impuestop;

	@Column(name = "IMPORTEP")
	private Double importep;

	/**
	 * A lazy, non-optional many-to-one link: many retained taxes can point at one TdetallePagos,
	 * and setIddetallePago must be called before persisting.
	 */
	@JoinColumn(name = "IDDETALLE_PAGO", referencedColumnName = "IDDETALLE_PAGO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private TdetallePagos iddetallePago;

	public TimpuestospRetenidos() {
	}

	public String getImpuestop() {
		return impuestop;
	}

	public void setImpuestop(String impuestop) {
		this.impuestop = impuestop;
	}

	public Double getImportep() {
		return importep;
	}

	public void setImportep(Double importep) {
		this.importep = importep;
	}

	public void setIddetallePago(TdetallePagos iddetallePago) {
		this.iddetallePago = iddetallePago;
	}

	/**
	 * Two rows with the same impuestop and importep compare equal and share a hash, whether they
	 * belong to the same payment or to different ones.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(impuestop, importep);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimpuestospRetenidos other = (TimpuestospRetenidos) obj;
		return Objects.equals(impuestop, other.impuestop)
				&& Objects.equals(importep, other.importep);
	}

	@Override
	public String toString() {
		return new StringBuilder("TimpuestospRetenidos [")
				.append("idimpuestop=").append(idimpuestop)
				.append(", impuestop=").append(impuestop)
				.append(", importep=").append(importep)
				.append("]").toString();
	}

}
