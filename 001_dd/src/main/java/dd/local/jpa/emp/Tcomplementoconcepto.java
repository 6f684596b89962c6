/*
 * Maps one row of TCOMPLEMENTOCONCEPTO, which holds a named, versioned complement text in two
 * forms: the received XML and a parsed rendering. Each row is tied to exactly one Tconceptos row.
 * The id comes from a database sequence on insert. The other fields are filled through setters
 * before persisting, and only the id has a getter here. Equality and hashing use the four content
 * fields, so set membership follows the stored text rather than the row.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Complemento de un concepto (XML y su version legible).
 */
@Entity
@Table(name = "TCOMPLEMENTOCONCEPTO")
@SequenceGenerator(name = "SEQ_Tcomplementoconcepto", sequenceName = "GEN_TCOMPLEMENTOCONCEPTO_ID", allocationSize = 1)
@XmlRootElement
public class Tcomplementoconcepto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize = 1, each insert takes the next sequence value directly, so this id
	 * equals that value; it stays null until the entity is persisted.
	 */
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tcomplementoconcepto")
	@Column(name = "IDCOMPLEMENTO_CONCEPTO")
	private Integer idcomplementoConcepto;

	@Column(name = "NOMBRE")
	private String nombre;

	@Column(name = "VERSION")
	private String version;

	@Lob
	@Column(name = "COMPLEMENTO_CONCEPTO_XML")
	private String complementoConceptoXml;

	@Lob
	@Column(name = "COMPLEMENTO_CONCEPTO_PARSEADO")
	private String complementoConceptoParseado;

	/**
	 * optional = false means the concepto must be set before persisting because the join column is
	 * required; LAZY means reading it later may need an open persistence context.
	 */
	@JoinColumn(name = "IDCONCEPTO", referencedColumnName = "IDCONCEPTO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tconceptos idconcepto;

	public Tcomplementoconcepto() {
	}

	public Integer getIdcomplementoConcepto() {
		return idcomplementoConcepto;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setComplementoConceptoXml(String complementoConceptoXml) {
		this.complementoConceptoXml = complementoConceptoXml;
	}

	public void setComplementoConceptoParseado(String complementoConceptoParseado) {
		this.complementoConceptoParseado = complementoConceptoParseado;
	}

	public void setIdconcepto(Tconceptos idconcepto) {
		this.idconcepto = idconcepto;
	}

	/**
	 * Hashes both LOB texts in full, so the cost grows with XML length. The id and the concepto
	 * are left out, so the hash is the same before and after persisting, and two complements with
	 * identical text collapse to one entry in a hash set.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(nombre, version, complementoConceptoXml, complementoConceptoParseado);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tcomplementoconcepto other = (Tcomplementoconcepto) obj;
		return Objects.equals(nombre, other.nombre)
				&& Objects.equals(version, other.version)
				&& Objects.equals(complementoConceptoXml, other.complementoConceptoXml)
				&& Objects.equals(complementoConceptoParseado, other.complementoConceptoParseado);
	}

	@Override
	public String toString() {
		// Leaves out both texts and the concepto, so printing never pulls a LOB or the lazy
		// concepto into the string.
		return new StringBuilder("Tcomplementoconcepto [")
				.append("idcomplementoConcepto=").append(idcomplementoConcepto)
				.append(", nombre=").append(nombre)
				.append(", version=").append(version)
				.append("]").toString();
	}

}
