/*
 * Maps one row of TDOCUMENTOS to an object whose key comes from the GEN_TDOCUMENTOS_ID sequence
 * and whose two text columns are set through setters. Equality and hashing use only referencia and
 * tipoDocumento, so the generated key plays no part in comparisons.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Documento contable (poliza) al que se asocian comprobantes (TCOMPROBANTES_DOCUMENTOS).
 */
@Entity
@Table(name = "TDOCUMENTOS")
@SequenceGenerator(name = "SEQ_Tdocumentos", sequenceName = "GEN_TDOCUMENTOS_ID", allocationSize = 1)
@XmlRootElement
public class Tdocumentos implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No setter exists for this key, so it stays null until the provider assigns it from the
	 * sequence on persist, one value per insert because allocationSize is 1.
	 */
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tdocumentos")
	@Column(name = "IDDOCUMENTO")
	private Integer iddocumento;

	@Column(name = "REFERENCIA")
	private String referencia;

	@Column(name = "TIPO_DOCUMENTO")
	private String tipoDocumento;

	public Tdocumentos() {
	}

	public Integer getIddocumento() {
		return iddocumento;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * Two rows with the same referencia and tipoDocumento but different keys hash alike and
	 * compare equal, and two nulls in a field also match.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(referencia, tipoDocumento);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tdocumentos other = (Tdocumentos) obj;
		return Objects.equals(referencia, other.referencia)
				&& Objects.equals(tipoDocumento, other.tipoDocumento);
	}

	@Override
	public String toString() {
		return new StringBuilder("Tdocumentos [")
				.append("iddocumento=").append(iddocumento)
				.append(", referencia=").append(referencia)
				.append(", tipoDocumento=").append(tipoDocumento)
				.append("]").toString();
	}

}
