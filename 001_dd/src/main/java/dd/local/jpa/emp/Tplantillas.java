/*
 * Maps TPLANTILLAS rows as a JPA entity keyed by the sequence GEN_TPLANTILLAS_ID; each row pairs a
 * node name with a template path. Equality and hashing use nombre and pathPlantilla and ignore the
 * key.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Plantilla XSLT con la que se hace legible un complemento: nombre es el nombre del nodo (p. ej. pago20:Pagos)
 * y pathPlantilla el archivo bajo C2kTareas_lib/ParseaComplementosAddendas.
 */
@Entity
@Table(name = "TPLANTILLAS")
@SequenceGenerator(name = "SEQ_Tplantillas", sequenceName = "GEN_TPLANTILLAS_ID", allocationSize = 1)
@XmlRootElement
public class Tplantillas implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tplantillas")
	@Column(name = "IDPLANTILLA")
	private Integer idplantilla;

	@Column(name = "NOMBRE")
	private String nombre;

	@Column(name = "PATH_PLANTILLA")
	private String pathPlantilla;

	public Tplantillas() {
	}

	/**
	 * The only accessor. nombre and idplantilla are filled by the provider through the fields and
	 * are otherwise used only by equals, hashCode and toString.
	 */
	public String getPathPlantilla() {
		return pathPlantilla;
	}

	@Override
	public int hashCode() {
		// Because the key is left out, the hash stays the same before and after persist. With both
		// fields null the hash is 31*(31*1+0)+0 = 961.
		return Objects.hash(nombre, pathPlantilla);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tplantillas other = (Tplantillas) obj;
		// Two rows with different ids but the same name and path compare equal.
		return Objects.equals(nombre, other.nombre)
				&& Objects.equals(pathPlantilla, other.pathPlantilla);
	}

	@Override
	public String toString() {
		return new StringBuilder("Tplantillas [")
				.append("idplantilla=").append(idplantilla)
				.append(", nombre=").append(nombre)
				.append(", pathPlantilla=").append(pathPlantilla)
				.append("]").toString();
	}

}
