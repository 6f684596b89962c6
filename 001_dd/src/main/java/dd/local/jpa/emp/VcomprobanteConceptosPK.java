package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * The Class VcomprobanteConceptosPK.
 */
@Embeddable
public class VcomprobanteConceptosPK implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -7354513504715130702L;

	/** The idcomprobante. */
	@Basic(optional = false)
	@Column(name = "IDCOMPROBANTE")
	private Integer idcomprobante;

	/** The tp idproducto. */
	@Column(name = "TP_IDPRODUCTO")
	private Integer tpIdproducto;

	/** The tc idconcepto. */
	@Column(name = "TC_IDCONCEPTO")
	private Integer tcIdconcepto;

	/**
	 * Gets the idcomprobante.
	 *
	 * @return the idcomprobante
	 */
	public Integer getIdcomprobante() {
		return idcomprobante;
	}

	/**
	 * Sets the idcomprobante.
	 *
	 * @param idcomprobante
	 *            the new idcomprobante
	 */
	public void setIdcomprobante(final Integer idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	/**
	 * Gets the tp idproducto.
	 *
	 * @return the tp idproducto
	 */
	public Integer getTpIdproducto() {
		return tpIdproducto;
	}

	/**
	 * Sets the tp idproducto.
	 *
	 * @param tpIdproducto
	 *            the new tp idproducto
	 */
	public void setTpIdproducto(final Integer tpIdproducto) {
		this.tpIdproducto = tpIdproducto;
	}

	/**
	 * Gets the tc idconcepto.
	 *
	 * @return the tc idconcepto
	 */
	public Integer getTcIdconcepto() {
		return tcIdconcepto;
	}

	/**
	 * Sets the tc idconcepto.
	 *
	 * @param tcIdconcepto
	 *            the new tc idconcepto
	 */
	public void setTcIdconcepto(final Integer tcIdconcepto) {
		this.tcIdconcepto = tcIdconcepto;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// All three columns form the key, so hash and equals must use the same three. Changing a
		// field after the key is in a hashed collection means it can no longer be found there.
		return Objects.hash(idcomprobante, tcIdconcepto, tpIdproducto);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		VcomprobanteConceptosPK other = (VcomprobanteConceptosPK) obj;
		// Objects.equals treats two nulls as equal, so keys with a null tpIdproducto or
		// tcIdconcepto still match when the other values agree. Only IDCOMPROBANTE is declared
		// non-optional.
		if (Objects.equals(idcomprobante, other.idcomprobante) && Objects.equals(tcIdconcepto, other.tcIdconcepto)
				&& Objects.equals(tpIdproducto, other.tpIdproducto)) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Fields print in the order idcomprobante, tpIdproducto, tcIdconcepto, which differs from
		// the order used by hashCode.
		final StringBuilder builder = new StringBuilder();
		builder.append("VcomprobanteConceptosPK [idcomprobante=");
		builder.append(idcomprobante);
		builder.append(", tpIdproducto=");
		builder.append(tpIdproducto);
		builder.append(", tcIdconcepto=");
		builder.append(tcIdconcepto);
		builder.append("]");
		return builder.toString();
	}
}
