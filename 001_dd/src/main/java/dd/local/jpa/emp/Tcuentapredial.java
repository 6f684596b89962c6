/*
 * Maps a TCUENTAPREDIAL row to a JPA entity and JAXB root element that holds a sequence-generated
 * id and a NUMERO string, with named lookups by id or by numero.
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
@Table(name = "TCUENTAPREDIAL")
@SequenceGenerator(name = "SEQ_Tcuentapredial", sequenceName = "GEN_TCUENTAPREDIAL_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({ @NamedQuery(name = "Tcuentapredial.findAll", query = "SELECT t FROM Tcuentapredial t"),
		@NamedQuery(name = "Tcuentapredial.findByIdcuentaPredial", query = "SELECT t FROM Tcuentapredial t WHERE t.idcuentaPredial = :idcuentaPredial"),
		@NamedQuery(name = "Tcuentapredial.findByNumero", query = "SELECT t FROM Tcuentapredial t WHERE t.numero = :numero") })
public class Tcuentapredial implements Serializable {

	private static final long serialVersionUID = 1L;
	// Assigned from GEN_TCUENTAPREDIAL_ID one value per insert, and left out of equals and
	// hashCode.
	@Id
	@Basic(optional = false)
	@Column(name = "IDCUENTA_PREDIAL")
	@GeneratedValue(generator = "SEQ_Tcuentapredial")
	private Integer idcuentaPredial;
	@Column(name = "NUMERO")
	private String numero;

	public Tcuentapredial() {
	}

	public Tcuentapredial(Integer idcuentaPredial) {
		this.idcuentaPredial = idcuentaPredial;
	}

	public Integer getIdcuentaPredial() {
		return idcuentaPredial;
	}

	public void setIdcuentaPredial(Integer idcuentaPredial) {
		this.idcuentaPredial = idcuentaPredial;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	// The hash depends only on numero: Objects.hash(null) is 31 and Objects.hash("A") is 31 + 65 =
	// 96, so changing numero while the entity sits in a HashSet leaves it in the wrong bucket.
	@Override
	public int hashCode() {
		return Objects.hash(numero);
	}

	// Two instances are equal when their numero values match, including when both are null,
	// whatever their ids; this agrees with hashCode.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tcuentapredial other = (Tcuentapredial) obj;
		return Objects.equals(numero, other.numero);
	}

	@Override
	public String toString() {
		return new StringBuilder("Tcuentapredial [idcuentaPredial=").append(idcuentaPredial).append(", numero=")
				.append(numero).append("]").toString();
	}

}
