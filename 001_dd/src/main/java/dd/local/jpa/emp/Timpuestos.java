/*
 * Holds a tax summary row with retained and transferred totals, plus the two collections of
 * retention and transfer rows it owns. Both collections are mapped by the children's idimpuesto
 * field, so the foreign keys are written from the child side. Cascading all operations means that
 * persisting or removing this row does the same to every child in the sets.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Impuestos (nodo Impuestos) de un comprobante.
 */
@Entity
@Table(name = "TIMPUESTOS")
@SequenceGenerator(name = "SEQ_Timpuestos", sequenceName = "GEN_TIMPUESTOS_ID", allocationSize = 1)
@XmlRootElement
public class Timpuestos implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Timpuestos")
	@Column(name = "IDIMPUESTO")
	private Integer idimpuesto;

	@Column(name = "TOTALIMPRET")
	private Double totalimpret;

	@Column(name = "TOTALIMPTRAS")
	private Double totalimptras;

	/**
	 * Adding a TimpuestosRetenciones to this set does not link it by itself. The child owns the
	 * required IDIMPUESTO join column, so its setIdimpuesto must also point back to this object.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idimpuesto")
	private Set<TimpuestosRetenciones> impretenciones;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idimpuesto")
	private Set<TimpuestosTraslados> imptraslados;

	public Timpuestos() {
	}

	public void setIdimpuesto(Integer idimpuesto) {
		this.idimpuesto = idimpuesto;
	}

	public void setTotalimpret(Double totalimpret) {
		this.totalimpret = totalimpret;
	}

	public void setTotalimptras(Double totalimptras) {
		this.totalimptras = totalimptras;
	}

	public void setImpretenciones(Set<TimpuestosRetenciones> impretenciones) {
		this.impretenciones = impretenciones;
	}

	public void setImptraslados(Set<TimpuestosTraslados> imptraslados) {
		this.imptraslados = imptraslados;
	}

	/**
	 * Only the two totals are hashed and compared, while the collections and the key are left out.
	 * Two summaries with equal totals but different children are therefore equal.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(totalimpret, totalimptras);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Timpuestos other = (Timpuestos) obj;
		return Objects.equals(totalimpret, other.totalimpret)
				&& Objects.equals(totalimptras, other.totalimptras);
	}

	/**
	 * The key prints as null until persisted, and the child sets are not printed, which avoids
	 * loading them.
	 */
	@Override
	public String toString() {
		return new StringBuilder("Timpuestos [")
				.append("idimpuesto=").append(idimpuesto)
				.append(", totalimpret=").append(totalimpret)
				.append(", totalimptras=").append(totalimptras)
				.append("]").toString();
	}

}
