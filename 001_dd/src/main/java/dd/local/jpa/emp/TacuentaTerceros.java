/*
 * Maps one row of TACUENTA_TERCEROS, made of an RFC, a name, a tax regime and a fiscal domicile,
 * under an integer key taken from the GEN_TACUENTA_TERCEROS_ID sequence. Named queries search by
 * the key or by any single text column, each as an exact match. Equality and hashing cover the
 * four text fields and leave the key out. As a result, two rows with identical data but different
 * keys compare equal, and an entity keeps the same hash before and after persist assigns its key.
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
@Table(name = "TACUENTA_TERCEROS")
@SequenceGenerator(name = "SEQ_TacuentaTerceros", sequenceName = "GEN_TACUENTA_TERCEROS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "TacuentaTerceros.findAll", query = "SELECT t FROM TacuentaTerceros t"),
    @NamedQuery(name = "TacuentaTerceros.findByIdacuentaTerceros", query = "SELECT t FROM TacuentaTerceros t WHERE t.idacuentaTerceros = :idacuentaTerceros"),
    @NamedQuery(name = "TacuentaTerceros.findByRfcacuentaTerceros", query = "SELECT t FROM TacuentaTerceros t WHERE t.rfcacuentaTerceros = :rfcacuentaTerceros"),
    @NamedQuery(name = "TacuentaTerceros.findByNombreacuentaTerceros", query = "SELECT t FROM TacuentaTerceros t WHERE t.nombreacuentaTerceros = :nombreacuentaTerceros"),
    @NamedQuery(name = "TacuentaTerceros.findByRegimenFiscalActaTerceros", query = "SELECT t FROM TacuentaTerceros t WHERE t.regimenFiscalActaTerceros = :regimenFiscalActaTerceros"),
    @NamedQuery(name = "TacuentaTerceros.findByDomicilioFiscalActaTerceros", query = "SELECT t FROM TacuentaTerceros t WHERE t.domicilioFiscalActaTerceros = :domicilioFiscalActaTerceros")})
public class TacuentaTerceros implements Serializable {

	private static final long serialVersionUID = 1L;
	// Null until persist, when the provider takes the next value of the sequence; with
	// allocationSize 1 no block of values is reserved ahead.
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TacuentaTerceros")
	@Column(name = "IDACUENTA_TERCEROS")
	private Integer idacuentaTerceros;
	// optional = false on this field and the next three declares all four columns non-nullable in
	// the mapping; only the five-argument constructor sets every one of them in a single call.
	@Basic(optional = false)
	@Column(name = "RFCACUENTA_TERCEROS")
	private String rfcacuentaTerceros;
	@Basic(optional = false)
	@Column(name = "NOMBREACUENTA_TERCEROS")
	private String nombreacuentaTerceros;
	@Basic(optional = false)
	@Column(name = "REGIMEN_FISCAL_ACTA_TERCEROS")
	private String regimenFiscalActaTerceros;
	@Basic(optional = false)
	@Column(name = "DOMICILIO_FISCAL_ACTA_TERCEROS")
	private String domicilioFiscalActaTerceros;

	public TacuentaTerceros() {
	}

	// Sets only the key, so the four required strings stay null until their setters run.
	public TacuentaTerceros(Integer idacuentaTerceros) {
		this.idacuentaTerceros = idacuentaTerceros;
	}

	// Fills every column at once, key included.
	public TacuentaTerceros(Integer idacuentaTerceros, String rfcacuentaTerceros, String nombreacuentaTerceros, String regimenFiscalActaTerceros, String domicilioFiscalActaTerceros) {
		this.idacuentaTerceros = idacuentaTerceros;
		this.rfcacuentaTerceros = rfcacuentaTerceros;
		this.nombreacuentaTerceros = nombreacuentaTerceros;
		this.regimenFiscalActaTerceros = regimenFiscalActaTerceros;
		this.domicilioFiscalActaTerceros = domicilioFiscalActaTerceros;
	}

	public Integer getIdacuentaTerceros() {
		return idacuentaTerceros;
	}

	public void setIdacuentaTerceros(Integer idacuentaTerceros) {
		this.idacuentaTerceros = idacuentaTerceros;
	}

	public String getRfcacuentaTerceros() {
		return rfcacuentaTerceros;
	}

	public void setRfcacuentaTerceros(String rfcacuentaTerceros) {
		this.rfcacuentaTerceros = rfcacuentaTerceros;
	}

	public String getNombreacuentaTerceros() {
		return nombreacuentaTerceros;
	}

	public void setNombreacuentaTerceros(String nombreacuentaTerceros) {
		this.nombreacuentaTerceros = nombreacuentaTerceros;
	}

	public String getRegimenFiscalActaTerceros() {
		return regimenFiscalActaTerceros;
	}

	public void setRegimenFiscalActaTerceros(String regimenFiscalActaTerceros) {
		this.regimenFiscalActaTerceros = regimenFiscalActaTerceros;
	}

	public String getDomicilioFiscalActaTerceros() {
		return domicilioFiscalActaTerceros;
	}

	public void setDomicilioFiscalActaTerceros(String domicilioFiscalActaTerceros) {
		this.domicilioFiscalActaTerceros = domicilioFiscalActaTerceros;
	}

	// Hashes the four text fields in a fixed order. Changing any of them after the object has been
	// put into a hash set or map moves it to a different bucket.
	@Override
	public int hashCode() {
		return Objects.hash(domicilioFiscalActaTerceros, nombreacuentaTerceros, regimenFiscalActaTerceros,
				rfcacuentaTerceros);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TacuentaTerceros other = (TacuentaTerceros) obj;
		// All four fields must match. Objects.equals treats two nulls as equal, so two freshly
		// built blank instances compare equal.
		if (Objects.equals(domicilioFiscalActaTerceros, other.domicilioFiscalActaTerceros)
				&& Objects.equals(nombreacuentaTerceros, other.nombreacuentaTerceros)
				&& Objects.equals(regimenFiscalActaTerceros, other.regimenFiscalActaTerceros)
				&& Objects.equals(rfcacuentaTerceros, other.rfcacuentaTerceros))
			return true;
		return false;
	}

	// Shows the key as "null" before persist, because %s formats a null Integer that way.
	@Override
	public String toString() {
		return String.format(
				"TacuentaTerceros [idacuentaTerceros=%s, rfcacuentaTerceros=%s, nombreacuentaTerceros=%s, regimenFiscalActaTerceros=%s, domicilioFiscalActaTerceros=%s]",
				idacuentaTerceros, rfcacuentaTerceros, nombreacuentaTerceros, regimenFiscalActaTerceros,
				domicilioFiscalActaTerceros);
	}
	
}
