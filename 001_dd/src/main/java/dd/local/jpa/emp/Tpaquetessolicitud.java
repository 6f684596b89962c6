/*
 * Maps TPAQUETESSOLICITUD rows, each with a required UUIDPAQUETE string and a required
 * ESTADESCARGADO short, keyed by a value from GEN_TPAQUETESSOLICITUD_ID. Each row belongs to one
 * Tbitacorainterna through IDBITACORAINTERNA. It is the parent of two child sets, Tpaquetessync
 * and Tavisospaquetessync, both linked through their idpaquete field with every operation
 * cascading. Equality and hashing use the key, the uuid and the short, but neither child set nor
 * the parent.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * findByestadescargado binds a parameter named isdescargado, not estadescargado, so callers must
 * pass that exact name to setParameter.
 */
@Entity
@Table(name = "TPAQUETESSOLICITUD")
@SequenceGenerator(name = "SEQ_Tpaquetessolicitud", sequenceName = "GEN_TPAQUETESSOLICITUD_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({ @NamedQuery(name = "Tpaquetessolicitud.findAll", query = "SELECT t FROM Tpaquetessolicitud t"),
		@NamedQuery(name = "Tpaquetessolicitud.findByIdpaquete", query = "SELECT t FROM Tpaquetessolicitud t WHERE t.idpaquete = :idpaquete"),
		@NamedQuery(name = "Tpaquetessolicitud.findByUuidpaquete", query = "SELECT t FROM Tpaquetessolicitud t WHERE t.uuidpaquete = :uuidpaquete"),
		@NamedQuery(name = "Tpaquetessolicitud.findByestadescargado", query = "SELECT t FROM Tpaquetessolicitud t WHERE t.estadescargado = :isdescargado") })
public class Tpaquetessolicitud implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tpaquetessolicitud")
	@Column(name = "IDPAQUETE")
	private Integer idpaquete;

	// Because uuidpaquete and estadescargado are both optional = false, each must be set before
	// persisting. The two-argument constructor fills uuidpaquete but leaves estadescargado null.
	@Basic(optional = false)
	@Column(name = "UUIDPAQUETE")
	private String uuidpaquete;

	@Basic(optional = false)
	@Column(name = "ESTADESCARGADO")
	private Short estadescargado;

	// Both sets are inverse sides: the foreign key lives on each child's idpaquete, so adding a
	// child here without setting its idpaquete stores no link. Cascade ALL also removes every
	// child row when this row is removed.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idpaquete")
	private Set<Tpaquetessync> tcfdipaqueteset;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idpaquete")
	private Set<Tavisospaquetessync> tavisopaqueteset;

	// A ManyToOne loads eagerly by default, and optional = false makes it required, so each row
	// must point to an existing Tbitacorainterna.
	@JoinColumn(name = "IDBITACORAINTERNA", referencedColumnName = "IDBITACORAINTERNA")
	@ManyToOne(optional = false)
	private Tbitacorainterna idbitacorainterna;

	public Tpaquetessolicitud() {
	}

	public Tpaquetessolicitud(Integer idpaquete) {
		this.idpaquete = idpaquete;
	}

	public Tpaquetessolicitud(Integer idpaquete, String uuidpaquete) {
		this.idpaquete = idpaquete;
		this.uuidpaquete = uuidpaquete;
	}

	public Integer getIdpaquete() {
		return idpaquete;
	}

	public void setIdpaquete(Integer idpaquete) {
		this.idpaquete = idpaquete;
	}

	public String getUuidpaquete() {
		return uuidpaquete;
	}

	public void setUuidpaquete(String uuidpaquete) {
		this.uuidpaquete = uuidpaquete;
	}

	public Short getEstadescargado() {
		return estadescargado;
	}

	public void setEstadescargado(Short estadescargado) {
		this.estadescargado = estadescargado;
	}

	public Set<Tpaquetessync> getTcfdipaqueteset() {
		return tcfdipaqueteset;
	}

	public void setTcfdipaqueteset(Set<Tpaquetessync> tcfdipaqueteset) {
		this.tcfdipaqueteset = tcfdipaqueteset;
	}

	public Tbitacorainterna getIdbitacorainterna() {
		return idbitacorainterna;
	}

	public void setIdbitacorainterna(Tbitacorainterna idbitacorainterna) {
		this.idbitacorainterna = idbitacorainterna;
	}

	public Set<Tavisospaquetessync> getTavisopaqueteset() {
		return tavisopaqueteset;
	}

	public void setTavisopaqueteset(Set<Tavisospaquetessync> tavisopaqueteset) {
		this.tavisopaqueteset = tavisopaqueteset;
	}

	// The hash includes idpaquete, which is null until the sequence fills it at persist. A new
	// object added to a HashSet and then persisted therefore hashes differently afterwards, and
	// the same happens after setEstadescargado.
	@Override
	public int hashCode() {
		return Objects.hash(estadescargado, idpaquete, uuidpaquete);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tpaquetessolicitud other = (Tpaquetessolicitud) obj;
		// New objects with null ids still compare on uuid and flag. For example, two unsaved
		// objects with the same uuid text and estadescargado 0 are equal.
		if (Objects.equals(estadescargado, other.estadescargado) && Objects.equals(idpaquete, other.idpaquete)
				&& Objects.equals(uuidpaquete, other.uuidpaquete))
			return true;
		else
			return false;
	}

	// Leaves out both child sets and the parent, so printing never touches those associations.
	@Override
	public String toString() {
		return new StringBuilder("Tpaquetessolicitud [idpaquete=").append(idpaquete).append(", uuidpaquete=")
				.append(uuidpaquete).append(", estadescargado=").append(estadescargado).append("]").toString();
	}

}
