/*
 * Embeddable key made of three int columns, IDACCESO_SISTEMA, IDUSUARIO and IDSISTEMA, compared
 * and hashed by value so that JPA can identify a VaccesosSistemas row by the whole triple.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class VaccesosSistemasPK implements Serializable{

	private static final long serialVersionUID = 1L;
	@Column(name = "IDACCESO_SISTEMA")
    private int idaccesosistema;
	@Column(name = "IDUSUARIO")
    private int idusuario;
	@Column(name = "IDSISTEMA")
    private int idsistema;
	
    /**
     * JPA uses this constructor to create the key before filling its fields; all three ids start
     * at 0.
     */
    public VaccesosSistemasPK() {}
    
    public VaccesosSistemasPK(int idaccesosistema, int idusuario, int idsistema) {
		this.idaccesosistema = idaccesosistema;
		this.idusuario = idusuario;
		this.idsistema = idsistema;
	}

	public int getIdaccesosistema() {
		return idaccesosistema;
	}

	public void setIdaccesosistema(int idaccesosistema) {
		this.idaccesosistema = idaccesosistema;
	}

	public int getIdusuario() {
		return idusuario;
	}

	public void setIdusuario(int idusuario) {
		this.idusuario = idusuario;
	}

	public int getIdsistema() {
		return idsistema;
	}

	public void setIdsistema(int idsistema) {
		this.idsistema = idsistema;
	}

	@Override
	public int hashCode() {
		// Each position carries a different weight: (1, 2, 3) hashes to 31*(31*(31+1)+2)+3 =
		// 30817, so permuted ids usually hash differently, and they never compare equal.
		return Objects.hash(getIdaccesosistema(), getIdusuario(), getIdsistema());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because this is an exact class check, an instance of a subclass is never equal to this
		// key.
		if (getClass() != obj.getClass()) {
			return false;
		}
		VaccesosSistemasPK other = (VaccesosSistemasPK) obj;
		// The keys are equal only when all three ids match; comparing the boxed values with
		// Objects.equals gives the same result as comparing the ints with ==.
		if (Objects.equals(getIdaccesosistema(), other.getIdaccesosistema()) 
				&& Objects.equals(getIdusuario(), other.getIdusuario()) 
				&& Objects.equals(getIdsistema(), other.getIdsistema())) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("VaccesosSistemasPK [idaccesosistema=").append(idaccesosistema)
				.append(", idusuario=").append(idusuario).append(", idsistema=").append(idsistema).append("]")
				.toString();
	}
	

    
	
}
