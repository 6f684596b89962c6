package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The Class Tregimenfiscal.
 */
@Deprecated
@Entity
@Table(name = "TREGIMENFISCAL")
@SequenceGenerator(name = "SEQ_Tregimenfiscal", sequenceName = "GEN_TREGIMENFISCAL_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({ @NamedQuery(name = "Tregimenfiscal.findAll", query = "SELECT t FROM Tregimenfiscal t"),
		@NamedQuery(name = "Tregimenfiscal.findByIdregimenFiscal", query = "SELECT t FROM Tregimenfiscal t WHERE t.idregimenFiscal = :idregimenFiscal"),
		@NamedQuery(name = "Tregimenfiscal.findByNombre", query = "SELECT t FROM Tregimenfiscal t WHERE t.nombre = :nombre") })
public class Tregimenfiscal implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	
	/** The idregimen fiscal. */
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tregimenfiscal")
	@Column(name = "IDREGIMEN_FISCAL")
	private Integer idregimenFiscal;
	
	
	/** The nombre. */
	@Basic(optional = false)
	@Column(name = "NOMBRE")
	private String nombre;
	
	
	/** The tpersonas list. */
	@OneToMany(mappedBy = "idregimenFiscal")
	private Set<Tpersonas> tpersonasList;

	/**
	 * Instantiates a new tregimenfiscal.
	 */
	public Tregimenfiscal() {
	}

	/**
	 * Instantiates a new tregimenfiscal.
	 *
	 * @param idregimenFiscal the idregimen fiscal
	 */
	public Tregimenfiscal(final Integer idregimenFiscal) {
		this.idregimenFiscal = idregimenFiscal;
	}

	/**
	 * Instantiates a new tregimenfiscal.
	 *
	 * @param idregimenFiscal the idregimen fiscal
	 * @param nombre the nombre
	 */
	public Tregimenfiscal(final Integer idregimenFiscal, final String nombre) {
		this.idregimenFiscal = idregimenFiscal;
		this.nombre = nombre;
	}

	/**
	 * Gets the idregimen fiscal.
	 *
	 * @return the idregimen fiscal
	 */
	public Integer getIdregimenFiscal() {
		return idregimenFiscal;
	}

	/**
	 * Sets the idregimen fiscal.
	 *
	 * @param idregimenFiscal the new idregimen fiscal
	 */
	public void setIdregimenFiscal(final Integer idregimenFiscal) {
		this.idregimenFiscal = idregimenFiscal;
	}

	/**
	 * Gets the nombre.
	 *
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * Sets the nombre.
	 *
	 * @param nombre the new nombre
	 */
	public void setNombre(final String nombre) {
		this.nombre = nombre;
	}

	/**
	 * Gets the tpersonas list.
	 *
	 * @return the tpersonas list
	 */
	@XmlTransient
	public Set<Tpersonas> getTpersonasList() {
		// This is the inverse side of the mapping; Tpersonas.idregimenFiscal owns it, so adding to
		// this set alone writes nothing. It stays null on a new instance until set, and is left
		// out of XML.
		return tpersonasList;
	}

	/**
	 * Sets the tpersonas list.
	 *
	 * @param tpersonasList the new tpersonas list
	 */
	public void setTpersonasList(final Set<Tpersonas> tpersonasList) {
		this.tpersonasList = tpersonasList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Only nombre feeds the hash, matching equals. Changing nombre while the instance sits in
		// a HashSet means it can no longer be found there. With one argument the hash is 31 plus
		// the name's hash, so a null nombre hashes to 31.
		return Objects.hash(nombre);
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
		// The classes must match exactly, so an instance of a subclass never equals a
		// Tregimenfiscal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Tregimenfiscal other = (Tregimenfiscal) obj;
		// Identity here is the name alone and the id is ignored. Two rows with the same nombre
		// compare equal, and so do two new instances whose nombre is still null.
		return Objects.equals(nombre, other.nombre);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Tregimenfiscal [idregimenFiscal=");
		// The collection is left out, so printing never touches tpersonasList.
		builder.append(idregimenFiscal);
		builder.append(", nombre=");
		builder.append(nombre);
		builder.append("]");
		return builder.toString();
	}
}
