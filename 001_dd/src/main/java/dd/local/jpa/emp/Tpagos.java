/*
 * Maps the TPAGOS table as a JPA entity, also exposed as an XML root element, with its key taken
 * from the GEN_TPAGOS_ID sequence. Each row belongs to one Tcomprobante through IDCOMPROBANTE and
 * is the parent of at most one TpagosTotales row and a set of TdetallePagos rows. Both child sides
 * hold the IDPAGO foreign key, and every operation cascades to them. Equality rests only on the
 * generated key.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * With allocationSize 1, each new row takes its own value from the sequence instead of reserving a
 * block in memory.
 */
@Entity
@Table(name = "TPAGOS")
@SequenceGenerator(name = "SEQ_Tpagos", sequenceName = "GEN_TPAGOS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({ @NamedQuery(name = "Tpagos.findAll", query = "SELECT t FROM Tpagos t"),
		@NamedQuery(name = "Tpagos.findByIdpago", query = "SELECT t FROM Tpagos t WHERE t.idpago = :idpago"),
		@NamedQuery(name = "Tpagos.findByVersion", query = "SELECT t FROM Tpagos t WHERE t.version = :version") })
public class Tpagos implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@Basic(optional = false)
	@Column(name = "IDPAGO")
	@GeneratedValue(generator = "SEQ_Tpagos")
	private Integer idpago;

	@Column(name = "VERSION")
	private String version;

	// This is the inverse side, because the IDPAGO column lives on TpagosTotales. Setting only
	// this field writes no link; TpagosTotales.setIdpago must also point back here.
	@OneToOne(cascade = CascadeType.ALL, mappedBy = "idpago", fetch = FetchType.LAZY)
	private TpagosTotales tpagosTotales;

	@JoinColumn(name = "IDCOMPROBANTE", referencedColumnName = "IDCOMPROBANTE")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tcomprobante idcomprobante;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idpago")
	private Set<TdetallePagos> tdetallePagosList;

	public Tpagos() {
	}

	public Tpagos(Integer idpago) {
		this.idpago = idpago;
	}

	public Integer getIdpago() {
		return idpago;
	}

	public void setIdpago(Integer idpago) {
		this.idpago = idpago;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@XmlTransient
	public TpagosTotales getTpagosTotales() {
		return tpagosTotales;
	}

	public void setTpagosTotales(TpagosTotales tpagosTotales) {
		this.tpagosTotales = tpagosTotales;
	}

	public Tcomprobante getIdcomprobante() {
		return idcomprobante;
	}

	public void setIdcomprobante(Tcomprobante idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	@XmlTransient
	public Set<TdetallePagos> getTdetallePagosList() {
		return tdetallePagosList;
	}

	public void setTdetallePagosList(Set<TdetallePagos> tdetallePagosList) {
		this.tdetallePagosList = tdetallePagosList;
	}

	// A class-wide constant keeps the hash unchanged when the sequence assigns idpago at persist,
	// so an instance already held in a HashSet can still be found.
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tpagos other = (Tpagos) obj;
		// An instance without an id equals only itself. Two new Tpagos with null idpago are
		// unequal, while two instances both holding idpago 5 are equal.
		return idpago != null && Objects.equals(idpago, other.idpago);
	}

	// Leaves out idcomprobante. TpagosTotales.toString does not print its idpago back-reference,
	// so nesting tpagosTotales here cannot recurse.
	@Override
	public String toString() {
		return new StringBuilder("Tpagos [idpago=").append(idpago).append(", version=").append(version)
				.append(", tpagosTotales=").append(tpagosTotales).append(", tdetallePagosList=")
				.append(tdetallePagosList).append("]").toString();
	}

}
