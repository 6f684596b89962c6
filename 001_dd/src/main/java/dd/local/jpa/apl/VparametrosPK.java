/*
 * Embedded key for Vparametros made of the IDEMPRESA and IDSISTEMA int columns. equals and
 * hashCode read the same two fields, so keys with equal values are interchangeable when the
 * provider or a hash-based collection looks an entity up.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class VparametrosPK implements Serializable {

    private static final long serialVersionUID = 1L;
    @Column(name = "IDEMPRESA")
    private int idempresa;
    @Column(name = "IDSISTEMA")
    private int idsistema;

    /**
     * Needed by JPA to create the key reflectively; both fields stay 0 until set.
     */
    public VparametrosPK() {
    }

    public VparametrosPK(int idempresa, int idsistema) {
        this.idempresa = idempresa;
        this.idsistema = idsistema;
    }

    public int getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(int idempresa) {
        this.idempresa = idempresa;
    }

    public int getIdsistema() {
        return idsistema;
    }

    public void setIdsistema(int idsistema) {
        this.idsistema = idsistema;
    }

    @Override
    public int hashCode() {

        // Yields 31*(31+idempresa)+idsistema; for 1 and 3 that is 31*32+3 = 995.
        return Objects.hash(this.getIdempresa(),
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

        // Requires an exact class match, so subclass instances never compare equal here.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final VparametrosPK other = (VparametrosPK) obj;

        // Objects.equals on the boxed ints compares values, so this holds exactly when both fields
        // are equal.
        if (Objects.equals(this.getIdempresa(), other.getIdempresa()) && 
            Objects.equals(this.getIdsistema(), other.getIdsistema())) {

            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return new StringBuilder("Llave compuesta [idempresa=")
                .append(idempresa)
                .append(", idsistema=")
                .append(idsistema)
                .append("]")
                .toString();
    }
}
