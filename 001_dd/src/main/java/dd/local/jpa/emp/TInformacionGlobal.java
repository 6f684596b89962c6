/*
 * Maps one row of the TINFORMACIONGLOBAL table, holding a periodicity code, a months value and an
 * optional year, under an integer key drawn from the GEN_TINFORMACIONGLOBAL_ID sequence. Because
 * the mapping annotations sit on fields, the persistence provider reads and writes the raw columns
 * directly, while getPeriodicidad gives callers a labelled form of the stored code. Equality and
 * hashing use the three data columns and ignore the key, so a new unsaved instance can equal a
 * stored one that holds the same values.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "TINFORMACIONGLOBAL")
@SequenceGenerator(name = "SEQ_TInformacionGlobal", sequenceName = "GEN_TINFORMACIONGLOBAL_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({ @NamedQuery(name = "TInformacionGlobal.findAll", query = "SELECT t FROM TInformacionGlobal t"),
		@NamedQuery(name = "TInformacionGlobal.idinformacionGlobal", query = "SELECT t FROM TInformacionGlobal t WHERE t.idinformacionGlobal = :idinformacionGlobal"),
		@NamedQuery(name = "TInformacionGlobal.findByPeriodicidad", query = "SELECT t FROM TInformacionGlobal t WHERE t.periodicidad = :periodicidad"),
		@NamedQuery(name = "TInformacionGlobal.findByMeses", query = "SELECT t FROM TInformacionGlobal t WHERE t.meses = :meses"),
		@NamedQuery(name = "TInformacionGlobal.findByAnio", query = "SELECT t FROM TInformacionGlobal t WHERE t.anio = :anio") })
public class TInformacionGlobal implements Serializable {

	private static final long serialVersionUID = 1L;

	// Left null on new instances and filled by the provider from the sequence on persist;
	// allocationSize 1 means each insert takes the next sequence value, with none cached ahead.
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TInformacionGlobal")
	@Column(name = "IDINFORMACION_GLOBAL")
	private Integer idinformacionGlobal;
	@Basic(optional = false)
	@Column(name = "PERIODICIDAD")
	private String periodicidad;
	@Basic(optional = false)
	@Column(name = "MESES")
	private String meses;
	@Column(name = "ANIO")
	private Short anio;

	public TInformacionGlobal() {
	}

	// Sets only the key, leaving the required periodicity and months null until their setters run.
	public TInformacionGlobal(Integer idinformacionGeneral) {
		this.idinformacionGlobal = idinformacionGeneral;
	}

	public TInformacionGlobal(Integer idinformacionGlobal, String periodicidad, String meses) {
		this.idinformacionGlobal = idinformacionGlobal;
		this.periodicidad = periodicidad;
		this.meses = meses;
	}

	public Integer getIdinformacionGlobal() {
		return idinformacionGlobal;
	}

	public void setIdinformacionGlobal(Integer idinformacionGlobal) {
		this.idinformacionGlobal = idinformacionGlobal;
	}

	// Turns a known code into "code - label", so "03" becomes "03 - Quincenal". A code outside
	// "01" to "05" yields an empty string, and a null code stays null. The returned text is
	// therefore not the stored value and can't be passed back to setPeriodicidad unchanged.
	public String getPeriodicidad() {
		if (periodicidad != null) {
			String aux = "";
			switch (this.periodicidad) {
			case "01":
				aux = String.format("%s - Diario", this.periodicidad);
				break;
			case "02":
				aux = String.format("%s - Semanal", this.periodicidad);
				break;
			case "03":
				aux = String.format("%s - Quincenal", this.periodicidad);
				break;
			case "04":
				aux = String.format("%s - Mensual", this.periodicidad);
				break;
			case "05":
				aux = String.format("%s - Bimestral", this.periodicidad);
				break;
			default:
			}
			return aux;
		}
		return periodicidad;
	}

	public void setPeriodicidad(String periodicidad) {
		this.periodicidad = periodicidad;
	}

	public String getMeses() {
		return meses;
	}

	public void setMeses(String meses) {
		this.meses = meses;
	}

	public Short getAnio() {
		return anio;
	}

	public void setAnio(Short anio) {
		this.anio = anio;
	}

	// Hashes the same three fields that equals compares, which keeps the two consistent; the key
	// is left out of both.
	@Override
	public int hashCode() {
		return Objects.hash(anio, meses, periodicidad);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TInformacionGlobal other = (TInformacionGlobal) obj;
		if (Objects.equals(anio, other.anio) && Objects.equals(meses, other.meses)
				&& Objects.equals(periodicidad, other.periodicidad))
			return true;
		return false;
	}

	// Prints the raw periodicity code read from the field, not the label built by the getter.
	@Override
	public String toString() {
		return String.format(
				"TInformacionGlobal [idinformacionGlobal=%s, periodicidad=%s, meses=%s, anio=%s]",
				idinformacionGlobal, periodicidad, meses, anio);
	}

}
