/*
 * Holds the composite key of the VusuariosSistemas view: the user-system link id, the user id and
 * the system id. The ids are nullable Integers, and equals and hashCode use all three ids in the
 * same order, so JPA can compare keys and use them in hashed collections.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clase para la llave primaria de la vista VusuariosSistemas
 */
@Embeddable
public class VusuariosSistemasPK implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * A key built with the no-argument constructor has all three ids null until the setters run.
     */
    @Column(name = "IDUSUARIO_SISTEMA")
    private Integer idusuariosistema;

    @Column(name = "IDUSUARIO")
    private Integer idusuario;

    @Column(name = "IDSISTEMA")
    private Integer idsistema;

    public VusuariosSistemasPK() {
    }

    /**
     * The arguments follow the field order: link id, then user id, then system id. All three are
     * Integers, so swapping two of them still compiles.
     */
    public VusuariosSistemasPK(Integer idusuariosistema, Integer idusuario, Integer idsistema) {
        this.idusuariosistema = idusuariosistema;
        this.idusuario = idusuario;
        this.idsistema = idsistema;
    }

    public Integer getIdusuariosistema() {
        return idusuariosistema;
    }

    public void setIdusuariosistema(Integer idusuariosistema) {
        this.idusuariosistema = idusuariosistema;
    }

    public Integer getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(Integer idusuario) {
        this.idusuario = idusuario;
    }

    public Integer getIdsistema() {
        return idsistema;
    }

    public void setIdsistema(Integer idsistema) {
        this.idsistema = idsistema;
    }

    @Override
    public int hashCode() {
        // A null id counts as 0, and the values are combined as 31*result+value starting from 1.
        // For (null, 5, 7) that gives 31, then 966, then 29953.
        return Objects.hash(getIdusuariosistema(), getIdusuario(), getIdsistema());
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
        VusuariosSistemasPK other = (VusuariosSistemasPK) obj;
        // Objects.equals treats two null ids as equal, so two keys that are all null compare
        // equal.
        if (Objects.equals(getIdusuariosistema(), other.getIdusuariosistema()) 
                && Objects.equals(getIdusuario(), other.getIdusuario()) 
                && Objects.equals(getIdsistema(), other.getIdsistema())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // For ids 1, 2, 3 this produces "Llave compuesta [idusuariosistema=1, idusuario=2,
        // idsistema= 3]", with an extra space before the last value; null ids print as "null".
        return new StringBuilder()
                .append("Llave compuesta [idusuariosistema=")
                .append(idusuariosistema)
                .append(", idusuario=")
                .append(idusuario)
                .append(", idsistema= ")
                .append(idsistema)
                .append("]")
                .toString();
    }
}
