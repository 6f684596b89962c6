/*
 * JPA entity holding one complement of a Tcomprobante, stored in TCOMPLEMENTO with a key from the
 * GEN_TCOMPLEMENTO_ID sequence. It keeps the complement's name and version plus two large text
 * columns, the raw XML and a parsed form. The Tcomprobante link is required, loads lazily and is
 * set through setIdcomprobante. Equality and hashing use the four text fields, while toString
 * leaves out both large columns.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Complemento de un comprobante (XML y su version legible).
 */
@Entity
@Table(name = "TCOMPLEMENTO")
@SequenceGenerator(name = "SEQ_Tcomplemento", sequenceName = "GEN_TCOMPLEMENTO_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
		@NamedQuery(name = "Tcomplemento.findAll", query = "SELECT t FROM Tcomplemento t") })
public class Tcomplemento implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tcomplemento")
	@Column(name = "IDCOMPLEMENTO")
	private Integer idcomplemento;

	@Column(name = "NOMBRE")
	private String nombre;

	@Column(name = "VERSION")
	private String version;

	// @Lob maps the String to a large-object column, so the XML is not held to an ordinary VARCHAR
	// length.
	@Lob
	@Column(name = "COMPLEMENTO_XML")
	private String complementoXml;

	@Lob
	@Column(name = "COMPLEMENTO_PARSEADO")
	private String complementoParseado;

	// Owning side of the comprobante link. optional=false declares a parent required, so
	// setIdcomprobante has to be called before persisting.
	@JoinColumn(name = "IDCOMPROBANTE", referencedColumnName = "IDCOMPROBANTE")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tcomprobante idcomprobante;

	public Tcomplemento() {
	}

	public Integer getIdcomplemento() {
		return idcomplemento;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setComplementoXml(String complementoXml) {
		this.complementoXml = complementoXml;
	}

	public String getComplementoParseado() {
		return complementoParseado;
	}

	public void setComplementoParseado(String complementoParseado) {
		this.complementoParseado = complementoParseado;
	}

	public void setIdcomprobante(Tcomprobante idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	@Override
	public int hashCode() {
		// Hashing includes both Lob strings, so its cost grows with the length of the XML and of
		// its parsed form.
		return Objects.hash(nombre, version, complementoXml, complementoParseado);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tcomplemento other = (Tcomplemento) obj;
		return Objects.equals(nombre, other.nombre)
				&& Objects.equals(version, other.version)
				&& Objects.equals(complementoXml, other.complementoXml)
				&& Objects.equals(complementoParseado, other.complementoParseado);
	}

	@Override
	public String toString() {
		// Only the key, name and version are printed, which keeps the text short whatever the XML
		// size.
		return new StringBuilder("Tcomplemento [")
				.append("idcomplemento=").append(idcomplemento)
				.append(", nombre=").append(nombre)
				.append(", version=").append(version)
				.append("]").toString();
	}

}
