/*
 * Maps one TCOMPROBANTES_RELACIONADOS row: a related-voucher UUID that belongs to one
 * Trelacionados entry and can point at the Tcomprobante carrying that UUID. The row can be saved
 * with only the UUID and its Trelacionados entry, and the voucher link can be filled in later.
 * Equality follows the UUID alone.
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
 * UUID de un CFDI relacionado (CfdiRelacionados); idcomprobante queda nulo hasta importar ese UUID.
 */
@Entity
@Table(name = "TCOMPROBANTES_RELACIONADOS")
@SequenceGenerator(name = "SEQ_TcomprobantesRelacionados", sequenceName = "GEN_TCOMPROBANTES_REL_ID", allocationSize = 1)
@XmlRootElement
public class TcomprobantesRelacionados implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TcomprobantesRelacionados")
	@Column(name = "IDCOMPROBANTE_RELACIONADO")
	private Integer idcomprobanteRelacionado;

	@Column(name = "UUID")
	private String uuid;

	/**
	 * optional = false means the Trelacionados entry must be set before persisting.
	 */
	@JoinColumn(name = "IDRELACIONADO", referencedColumnName = "IDRELACIONADO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Trelacionados idrelacionado;

	/**
	 * Nullable and without cascade, so the voucher must already be persisted or managed when this
	 * link is set.
	 */
	@JoinColumn(name = "IDCOMPROBANTE", referencedColumnName = "IDCOMPROBANTE")
	@ManyToOne(fetch = FetchType.LAZY)
	private Tcomprobante idcomprobante;

	public TcomprobantesRelacionados() {
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Trelacionados getIdrelacionado() {
		return idrelacionado;
	}

	public void setIdrelacionado(Trelacionados idrelacionado) {
		this.idrelacionado = idrelacionado;
	}

	public Tcomprobante getIdcomprobante() {
		return idcomprobante;
	}

	public void setIdcomprobante(Tcomprobante idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	/**
	 * Hash and equals use only uuid. Two rows with the same UUID collapse to one entry in a Set,
	 * such as the voucher's tcomprobantesRelacionadosList. Two rows with a null UUID are also
	 * equal.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(uuid);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, and a lazy proxy is a generated subclass, so a proxy never
		// equals a loaded instance here.
		if (getClass() != obj.getClass())
			return false;
		TcomprobantesRelacionados other = (TcomprobantesRelacionados) obj;
		return Objects.equals(uuid, other.uuid);
	}

	@Override
	public String toString() {
		return new StringBuilder("TcomprobantesRelacionados [")
				.append("idcomprobanteRelacionado=").append(idcomprobanteRelacionado)
				.append(", uuid=").append(uuid)
				.append("]").toString();
	}

}
