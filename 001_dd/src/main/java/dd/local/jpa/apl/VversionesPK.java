/*
 * Holds the composite key of the Vversiones view: a version id and a system id. equals and
 * hashCode use both ids in the same order, and toString prints them.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 *
 * Clase de la llave primaria de la vista Vversiones
 */
@Embeddable
public class VversionesPK implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Primitive ints, so a key built with the no-argument constructor holds version 0 and system
     * 0.
     */
    @Column(name = "IDVERSION")
    private int idversion;
    
    @Column(name = "IDSISTEMA")
    private int idsistema;

    public VversionesPK() {
    }

    /**
     * The version id comes first and the system id second. Both are ints, so swapping them still
     * compiles but builds a different key.
     */
    public VversionesPK(int idversion, int idsistema) {
        this.idversion = idversion;
        this.idsistema = idsistema;
    }

    public int getIdversion() {
        return idversion;
    }

    public void setIdversion(int idversion) {
        this.idversion = idversion;
    }

    public int getIdsistema() {
        return idsistema;
    }

    public void setIdsistema(int idsistema) {
        this.idsistema = idsistema;
    }

    @Override
    public int hashCode() {
        // The values are combined in order as 31*result+value starting from 1. (1,2) hashes to 994
        // and (2,1) to 1024, so the order of the ids changes the hash.
        return Objects.hash(getIdversion(), getIdsistema());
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
        VversionesPK other = (VversionesPK) obj;
        if (Objects.equals(getIdversion(), other.getIdversion()) 
                && Objects.equals(getIdsistema(), other.getIdsistema())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // For version 1 and system 2 this produces "Llave compuesta [idversion=1, idsistema= 2]".
        return new StringBuilder()
                .append("Llave compuesta [idversion=")
                .append(idversion)
                .append(", idsistema= ")
                .append(idsistema)
                .append("]")
                .toString();
    }
}
