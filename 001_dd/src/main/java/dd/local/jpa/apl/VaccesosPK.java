/*
 * Holds the IDACCESO and IDSISTEMA pair that identifies a Vaccesos row, compared and hashed by
 * value so that JPA can find an entity by its key.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class VaccesosPK implements Serializable {

	private static final long serialVersionUID = 1L;	
	@Column(name = "IDACCESO")
    private int idacceso;
    @Column(name = "IDSISTEMA")
    private int idsistema;
    
    /**
     * JPA needs this no-argument constructor to create the key before it fills the fields; both
     * ids start at 0.
     */
    public VaccesosPK() {}
    
    public VaccesosPK(int idacceso, int idsistema) {
		this.idacceso = idacceso;
		this.idsistema = idsistema;
	}

	public int getIdacceso() {
		return idacceso;
	}
	public void setIdacceso(int idacceso) {
		this.idacceso = idacceso;
	}
	public int getIdsistema() {
		return idsistema;
	}
	public void setIdsistema(int idsistema) {
		this.idsistema = idsistema;
	}
	
	@Override
	public int hashCode() {
		// Field order matters: new VaccesosPK(1, 2) hashes to 31*(31*1+1)+2 = 994, while (2, 1)
		// gives 1024, and the two keys are also unequal.
		return Objects.hash(getIdacceso(), getIdsistema());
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
		VaccesosPK other = (VaccesosPK) obj;
		// Both ids must match; comparing the boxed values through Objects.equals gives the same
		// result as comparing the ints with ==.
		if (Objects.equals(getIdacceso(), other.getIdacceso()) && Objects.equals(getIdsistema(), other.getIdsistema())) {
			return true;
		}
		return false;
	}
	@Override
	public String toString() {
		return new StringBuilder("Llave compuesta [idacceso=").append(idacceso).append(", idsistema=")
				.append(idsistema).append("]").toString();
	}
	   
 
}
