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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The Class Trelacionados.
 */
@Entity
@Table(name = "TRELACIONADOS")
@SequenceGenerator(name = "SEQ_Trelacionados", sequenceName = "GEN_TRELACIONADOS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({ @NamedQuery(name = "Trelacionados.findAll", query = "SELECT t FROM Trelacionados t"),
		@NamedQuery(name = "Trelacionados.findByIdrelacionado", query = "SELECT t FROM Trelacionados t WHERE t.idrelacionado = :idrelacionado"),
		@NamedQuery(name = "Trelacionados.findByTipoRelacion", query = "SELECT t FROM Trelacionados t WHERE t.tipoRelacion = :tipoRelacion") })
public class Trelacionados implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The idrelacionado. */
	@Id
	@Basic(optional = false)
	@Column(name = "IDRELACIONADO")
	@GeneratedValue(generator = "SEQ_Trelacionados")
	private Integer idrelacionado;
	
	/** The tipo relacion. */
	@Column(name = "TIPO_RELACION")
	private String tipoRelacion;
	
	
	// This is a required link to the Tcomprobante, so it must be set before persisting. It is
	// loaded on first access rather than with the row.
	@JoinColumn(name = "IDCOMPROBANTE", referencedColumnName = "IDCOMPROBANTE")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tcomprobante idcomprobante;
	
	/** The tcomprobantes relacionados list. */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idrelacionado")
	private Set<TcomprobantesRelacionados> tcomprobantesRelacionadosList;

	/**
	 * Instantiates a new trelacionados.
	 */
	public Trelacionados() {
	}

	/**
	 * Instantiates a new trelacionados.
	 *
	 * @param idrelacionado the idrelacionado
	 */
	public Trelacionados(final Integer idrelacionado) {
		this.idrelacionado = idrelacionado;
	}

	/**
	 * Gets the idrelacionado.
	 *
	 * @return the idrelacionado
	 */
	public Integer getIdrelacionado() {
		return idrelacionado;
	}

	/**
	 * Sets the idrelacionado.
	 *
	 * @param idrelacionado the new idrelacionado
	 */
	public void setIdrelacionado(final Integer idrelacionado) {
		this.idrelacionado = idrelacionado;
	}

	/**
	 * Gets the tipo relacion.
	 *
	 * @return the tipo relacion
	 */
	public String getTipoRelacion() {
		return tipoRelacion;
	}

	/**
	 * Sets the tipo relacion.
	 *
	 * @param tipoRelacion the new tipo relacion
	 */
	public void setTipoRelacion(final String tipoRelacion) {
		this.tipoRelacion = tipoRelacion;
	}

	/**
	 * @return the idcomprobante
	 */
	public Tcomprobante getIdcomprobante() {
		return idcomprobante;
	}

	/**
	 * @param idcomprobante the idcomprobante to set
	 */
	public void setIdcomprobante(Tcomprobante idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	/**
	 * Gets the tcomprobantes relacionados list.
	 *
	 * @return the tcomprobantes relacionados list
	 */
	@XmlTransient
	public Set<TcomprobantesRelacionados> getTcomprobantesRelacionadosList() {
		// This is the inverse side, owned by TcomprobantesRelacionados.idrelacionado, and every
		// JPA operation on this entity cascades to its elements. It stays null on a new instance
		// until set, and is left out of XML.
		return tcomprobantesRelacionadosList;
	}

	/**
	 * Sets the tcomprobantes relacionados list.
	 *
	 * @param tcomprobantesRelacionadosList the new tcomprobantes relacionados list
	 */
	public void setTcomprobantesRelacionadosList(final Set<TcomprobantesRelacionados> tcomprobantesRelacionadosList) {
		// Replacing the set does not repoint the elements' idrelacionado. Each element must
		// reference this instance to be stored against it.
		this.tcomprobantesRelacionadosList = tcomprobantesRelacionadosList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Only tipoRelacion is hashed. This still agrees with equals, because equal instances must
		// share tipoRelacion. Changing it while the instance is in a hashed set means it can no
		// longer be found there.
		return Objects.hash(tipoRelacion);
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Trelacionados other = (Trelacionados) obj;
		// A null id never matches, so an unsaved instance equals only itself, which the reference
		// check above already caught. Saved instances need both the id and tipoRelacion to agree.
		if (idrelacionado != null && Objects.equals(idrelacionado, other.idrelacionado)
				&& Objects.equals(tipoRelacion, other.tipoRelacion)) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Trelacionados [idrelacionado=");
		builder.append(idrelacionado);
		builder.append(", tipoRelacion=");
		builder.append(tipoRelacion);
		// This prints every element, so it walks the whole collection and calls each element's own
		// toString.
		builder.append(", tcomprobantesRelacionadosList=");
		builder.append(tcomprobantesRelacionadosList);
		builder.append("]");
		return builder.toString();
	}
}
