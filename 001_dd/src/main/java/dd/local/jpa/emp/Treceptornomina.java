/*
 * Maps TRECEPTORNOMINA rows, holding a worker's CURP, social security number and regime, as a JPA
 * entity keyed by the sequence GEN_TRECEPTORNOMINA_ID. Tpersonas refers to it through a lazy
 * many-to-one on IDRECEPTORNOMINA. Equality uses the three data fields and ignores the key.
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
 * Datos de nomina del receptor (trabajador) que no cambian por comprobante.
 */
@Entity
@Table(name = "TRECEPTORNOMINA")
@SequenceGenerator(name = "SEQ_Treceptornomina", sequenceName = "GEN_TRECEPTORNOMINA_ID", allocationSize = 1)
@XmlRootElement
public class Treceptornomina implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Treceptornomina")
	@Column(name = "IDRECEPTORNOMINA")
	private Integer idreceptornomina;

	@Column(name = "CURP")
	private String curp;

	@Column(name = "NUM_SS")
	private String numSs;

	@Column(name = "TIPOREGIMEN")
	private String tiporegimen;

	public Treceptornomina() {
	}

	public Integer getIdreceptornomina() {
		return idreceptornomina;
	}

	/**
	 * Among the entities here, this is the only key with a public setter, so callers can assign
	 * idreceptornomina directly.
	 */
	public void setIdreceptornomina(Integer idreceptornomina) {
		this.idreceptornomina = idreceptornomina;
	}

	public String getCurp() {
		return curp;
	}

	public void setCurp(String curp) {
		this.curp = curp;
	}

	/**
	 * numSs and tiporegimen have setters but no getters. Their values are read back only through
	 * equals, hashCode and toString.
	 */
	public void setNumSs(String numSs) {
		this.numSs = numSs;
	}

	public void setTiporegimen(String tiporegimen) {
		this.tiporegimen = tiporegimen;
	}

	@Override
	public int hashCode() {
		// Two workers with the same CURP, number and regime hash the same and compare equal,
		// whatever their ids.
		return Objects.hash(curp, numSs, tiporegimen);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Treceptornomina other = (Treceptornomina) obj;
		// Objects.equals treats two nulls as equal, so two instances with all three fields unset
		// are equal.
		return Objects.equals(curp, other.curp)
				&& Objects.equals(numSs, other.numSs)
				&& Objects.equals(tiporegimen, other.tiporegimen);
	}

	@Override
	public String toString() {
		return new StringBuilder("Treceptornomina [")
				.append("idreceptornomina=").append(idreceptornomina)
				.append(", curp=").append(curp)
				.append(", numSs=").append(numSs)
				.append(", tiporegimen=").append(tiporegimen)
				.append("]").toString();
	}

}
