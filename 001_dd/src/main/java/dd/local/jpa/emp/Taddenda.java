/*
 * Maps one row of TADDENDA: a name plus two large text columns, one holding the addenda XML and
 * one its parsed form, tied to an owning Tcomprobante row through the IDCOMPROBANTE column. The
 * key comes from the GEN_TADDENDA_ID sequence, one value per insert. Equality and hashing use the
 * name and both texts, not the key or the owner.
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

@Entity
@Table(name = "TADDENDA")
@SequenceGenerator(name = "SEQ_Taddenda", sequenceName = "GEN_TADDENDA_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Taddenda.findAll", query = "SELECT t FROM Taddenda t"),
    @NamedQuery(name = "Taddenda.findByIdaddenda", query = "SELECT t FROM Taddenda t WHERE t.idaddenda = :idaddenda"),
    @NamedQuery(name = "Taddenda.findByNombre", query = "SELECT t FROM Taddenda t WHERE t.nombre = :nombre")})
public class Taddenda implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Taddenda")
	@Column(name = "IDADDENDA")
	private Integer idaddenda;
	@Column(name = "NOMBRE")
	private String nombre;
	// Mapped as a large object, so this text and the XML below are not limited to the size of an
	// ordinary string column.
	@Lob
	@Column(name = "ADDENDA_PARSEADA")
	private String addendaParseada;
	@Lob
	@Column(name = "ADDENDA_XML")
	private String addendaXml;
	// Fetched lazily, so the owning row is read only when first accessed; optional = false
	// declares the owner non-null in the mapping.
	@JoinColumn(name = "IDCOMPROBANTE", referencedColumnName = "IDCOMPROBANTE")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tcomprobante idcomprobante;

	public Taddenda() {
	}

	public Taddenda(Integer idaddenda) {
		this.idaddenda = idaddenda;
	}

	public Integer getIdaddenda() {
		return idaddenda;
	}

	public void setIdaddenda(Integer idaddenda) {
		this.idaddenda = idaddenda;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getAddendaParseada() {
		return addendaParseada;
	}

	public void setAddendaParseada(String addendaParseada) {
		this.addendaParseada = addendaParseada;
	}

	public String getAddendaXml() {
		return addendaXml;
	}

	public void setAddendaXml(String addendaXml) {
		this.addendaXml = addendaXml;
	}

	public Tcomprobante getIdcomprobante() {
		return idcomprobante;
	}

	public void setIdcomprobante(Tcomprobante idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	// Hashes both large texts in full, so the cost grows with the size of the stored XML.
	@Override
	public int hashCode() {
		return Objects.hash(addendaParseada, addendaXml, nombre);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Taddenda other = (Taddenda) obj;
		if (Objects.equals(addendaParseada, other.addendaParseada) && Objects.equals(addendaXml, other.addendaXml)
				&& Objects.equals(nombre, other.nombre))
			return true;
		return false;
	}

	// Includes both large texts whole but leaves out the owner, so printing never reads the lazy
	// association.
	@Override
	public String toString() {
		return String.format("Taddenda [idaddenda=%s, nombre=%s, addendaParseada=%s, addendaXml=%s]", idaddenda, nombre,
				addendaParseada, addendaXml);
	}

	
}
