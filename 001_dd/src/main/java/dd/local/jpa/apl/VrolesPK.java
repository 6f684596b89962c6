/*
 * Embedded key for Vroles that combines the IDROL and IDSISTEMA int columns, so a role is
 * identified only by both values together. The same idrol under two different idsistema values
 * gives two distinct keys. equals and hashCode agree on those two fields.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class VrolesPK implements Serializable {

    private static final long serialVersionUID = 1L;
    @Column(name = "IDROL")
    private int idrol;
    @Column(name = "IDSISTEMA")
    private int idsistema;

    public VrolesPK() {
    }

    public VrolesPK(int idrol, int idsistema) {
        this.idrol = idrol;
        this.idsistema = idsistema;
    }

    public int getIdrol() {
        return idrol;
    }

    public void setIdrol(int idrol) {
        this.idrol = idrol;
    }

    public int getIdsistema() {
        return idsistema;
    }

    public void setIdsistema(int idsistema) {
        this.idsistema = idsistema;
    }

    @Override
    public int hashCode() {
        
        // For idrol 2 and idsistema 4 this gives 31*(31+2)+4 = 1027.
        return Objects.hash(this.getIdrol(), 
                            this.getIdsistema());
    }

    @Override
    public boolean equals(Object obj) {
        
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        // Requires the exact same class, so subclass instances never equal this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        final VrolesPK other = (VrolesPK) obj;
        
         // Both fields must match, so keys (2,4) and (2,5) are not equal.
         if (Objects.equals(this.getIdrol(),other.getIdrol()) 
            && Objects.equals(this.getIdsistema(), other.getIdsistema())) {
        
             return true;
         }
        
        return false;        
    }

    @Override
    public String toString() {
        // Yields, for example, "Llave compuesta [idrol=2, idsistema= 4]", with a space after the
        // second equals sign.
        return new StringBuilder("Llave compuesta [idrol=")
                .append(idrol)
                .append(", idsistema= ")
                .append(idsistema)
                .append("]")
                .toString();
    }
}
