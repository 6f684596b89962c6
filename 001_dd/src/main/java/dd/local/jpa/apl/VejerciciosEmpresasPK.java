/*
 * Composite key of two int columns, IDEJERCICIO and IDEMPRESA; its equality and hash combine both
 * values so the persistence layer can identify view rows by the pair.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Llave primaria de la vista VejerciciosEmpresas
 */
@Embeddable
public class VejerciciosEmpresasPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "IDEJERCICIO")
	private int idejercicio;
	@Column(name = "IDEMPRESA")
	private int idempresa;

	public VejerciciosEmpresasPK() {
	}

	@Override
	public int hashCode() {
		return Objects.hash(idejercicio, idempresa);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final VejerciciosEmpresasPK other = (VejerciciosEmpresasPK) obj;
		// Both parts must match: (3, 10) equals (3, 10) but not (3, 11). Unset primitives read as
		// 0.
		return this.idejercicio == other.idejercicio && this.idempresa == other.idempresa;
	}

	@Override
	public String toString() {
		return new StringBuilder("VejerciciosEmpresasPK [idejercicio=").append(idejercicio)
				.append(", idempresa=").append(idempresa).append("]").toString();
	}
}
