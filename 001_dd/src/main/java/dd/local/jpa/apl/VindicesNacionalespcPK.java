/*
 * Composite key of two int columns, IDINDICE_NACIONALPC and EJERCICIO, that an entity embeds as
 * its identifier. The persistence provider creates it through the no-argument constructor and then
 * fills the fields. Application code can instead build one with the two-argument constructor to
 * look a row up. hashCode and equals read the same two fields through their getters, so keys with
 * equal values hash alike and match, which hash-based lookups rely on.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class VindicesNacionalespcPK implements Serializable {

    private static final long serialVersionUID = 1L;
    @Column(name = "IDINDICE_NACIONALPC")
    private int idindicenacionalpc;
    @Column(name = "EJERCICIO")
    private int ejercicio;

    /**
     * Left empty because JPA creates embeddables reflectively before filling them; until then both
     * fields are 0.
     */
    public VindicesNacionalespcPK() {
    }

    public VindicesNacionalespcPK(int idindicenacionalpc, int ejercicio) {
        this.idindicenacionalpc = idindicenacionalpc;
        this.ejercicio = ejercicio;
    }

    public int getIdindicenacionalpc() {
        return idindicenacionalpc;
    }

    public void setIdindicenacionalpc(int idindicenacionalpc) {
        this.idindicenacionalpc = idindicenacionalpc;
    }

    public int getEjercicio() {
        return ejercicio;
    }

    public void setEjercicio(int ejercicio) {
        this.ejercicio = ejercicio;
    }

    @Override
    public int hashCode() {        
        
        // Objects.hash boxes both ints and folds them as 31*(31+id)+ejercicio; for id 5 and
        // ejercicio 2024 that is 31*36+2024 = 3140.
        return Objects.hash(this.getIdindicenacionalpc(), 
                            this.getEjercicio());
    }

    @Override
    public boolean equals(Object obj) {
        
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        // Comparing exact runtime classes means an instance of a subclass never equals an instance
        // of this class, even with the same two values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        final VindicesNacionalespcPK other = (VindicesNacionalespcPK) obj;
        
         if (Objects.equals(this.getIdindicenacionalpc(),other.getIdindicenacionalpc()) 
            && Objects.equals(this.getEjercicio(), other.getEjercicio())) {
        
            return true;
        }
        
        return false;        
    }

    @Override
    public String toString() {
        // For id 5 and ejercicio 2024 this yields "Llave compuesta [idindicenacionalpc=5,
        // ejercicio= 2024]", with a space after the second equals sign.
        return new StringBuilder("Llave compuesta [idindicenacionalpc=")
                .append(idindicenacionalpc)
                .append(", ejercicio= ")
                .append(ejercicio)
                .append("]")
                .toString();
    }
}
