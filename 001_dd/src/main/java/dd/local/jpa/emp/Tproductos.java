/*
 * Maps TPRODUCTOS rows as a JPA entity keyed by the sequence GEN_TPRODUCTOS_ID; each row is a
 * product name with its accounting account. The named query Tproductos.findAll loads every row
 * with no filter and no ordering. Equality follows nombre and ctaContable, and both have setters,
 * so an instance's hash changes whenever either one is set.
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

/**
 * Producto o servicio (descripcion de los conceptos) con su cuenta contable.
 */
@Entity
@Table(name = "TPRODUCTOS")
@SequenceGenerator(name = "SEQ_Tproductos", sequenceName = "GEN_TPRODUCTOS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
		// The JPQL has no ORDER BY, so the database decides the order of the returned rows.
		@NamedQuery(name = "Tproductos.findAll", query = "SELECT t FROM Tproductos t") })
public class Tproductos implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tproductos")
	@Column(name = "IDPRODUCTO")
	private Integer idproducto;

	@Column(name = "NOMBRE")
	private String nombre;

	@Column(name = "CTA_CONTABLE")
	private String ctaContable;

	public Tproductos() {
	}

	// Sets only the key. equals ignores idproducto, so this instance, whose nombre and ctaContable
	// are both null, equals only rows whose two fields are also null, whatever their id.
	public Tproductos(Integer idproducto) {
		this.idproducto = idproducto;
	}

	public Integer getIdproducto() {
		return idproducto;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getCtaContable() {
		return ctaContable;
	}

	public void setCtaContable(String ctaContable) {
		this.ctaContable = ctaContable;
	}

	@Override
	public int hashCode() {
		// Changing nombre or ctaContable after the product is stored in a HashSet, or used as a
		// HashMap key, leaves it in a bucket that no longer matches its hash.
		return Objects.hash(nombre, ctaContable);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tproductos other = (Tproductos) obj;
		return Objects.equals(nombre, other.nombre)
				&& Objects.equals(ctaContable, other.ctaContable);
	}

	@Override
	public String toString() {
		return new StringBuilder("Tproductos [")
				.append("idproducto=").append(idproducto)
				.append(", nombre=").append(nombre)
				.append(", ctaContable=").append(ctaContable)
				.append("]").toString();
	}

}
