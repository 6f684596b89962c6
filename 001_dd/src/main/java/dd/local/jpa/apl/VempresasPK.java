/*
 * Two-part embeddable key made of IDEMPRESA plus IDGRUPO_EMPRESA. Its value-based equals and
 * hashCode let keys built from the same pair match in sets, maps and the persistence context.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class VempresasPK implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Column(name="IDEMPRESA")	
	private int idempresa;	
	@Column(name="IDGRUPO_EMPRESA")
	private int idgrupoempresa;
	
	/**
	 * JPA requires this no-arg constructor, and both ids stay 0 until the provider or the setters
	 * assign them.
	 */
	public VempresasPK() {
	}

	public VempresasPK(int idempresa, int idgrupoempresa){
		this.idempresa = idempresa;
		this.idgrupoempresa = idgrupoempresa;
	}
	
	public int getIdempresa() {
		return this.idempresa;
	}
	public void setIdempresa(int idempresa) {
		this.idempresa = idempresa;
	}
	public int getIdgrupoempresa() {
		return this.idgrupoempresa;
	}
	public void setIdgrupoempresa(int idgrupoempresa) {
		this.idgrupoempresa = idgrupoempresa;
	}

	/**
	 * Hashes exactly the two fields that equals compares; changing a key after it is stored in a
	 * HashSet or HashMap leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getIdempresa(), getIdgrupoempresa());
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
		final VempresasPK other = (VempresasPK) obj;
		if(!(Objects.equals(this.getIdempresa(), other.getIdempresa())
				&& Objects.equals(this.getIdgrupoempresa(), other.getIdgrupoempresa()))){
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		// For key (4, 9) this returns VempresasPK [idempresa=4, idgrupoempresa=9].
		return new StringBuilder("VempresasPK [idempresa=").append(idempresa)
									   .append(", idgrupoempresa=").append(idgrupoempresa).append("]").toString();
	}
}
