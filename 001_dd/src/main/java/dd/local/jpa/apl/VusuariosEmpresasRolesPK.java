/*
 * Composite key for the user-company-role view, built from four int columns: IDUSUARIO_EMPRESA,
 * IDUSUARIO, IDEMPRESA and IDROL. Equality, hash and text form all use the same four fields, so
 * keys that are equal also hash alike, as the persistence context requires.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 *
 * Clase de la llave primaria de la vista VusuariosEmpresasRoles
 */
@Embeddable
public class VusuariosEmpresasRolesPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "IDUSUARIO_EMPRESA")
    private int idusuarioempresa;

    @Column(name = "IDUSUARIO")
    private int idusuario;

    @Column(name = "IDEMPRESA")
    private int idempresa;

    @Column(name = "IDROL")
    private int idrol;

    public int getIdusuarioempresa() {
        return idusuarioempresa;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the four ints and combines them in order, so the same values in a
        // different order generally give a different hash.
        return Objects.hash(idusuarioempresa, idusuario, idempresa, idrol);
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
        VusuariosEmpresasRolesPK other = (VusuariosEmpresasRolesPK) obj;
        // All four must match; keys (1,2,3,4) and (1,2,3,5) differ only in the role and are
        // unequal.
        return this.idusuarioempresa == other.idusuarioempresa
                && this.idusuario == other.idusuario
                && this.idempresa == other.idempresa
                && this.idrol == other.idrol;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("VusuariosEmpresasRolesPK [idusuarioempresa=")
                .append(idusuarioempresa)
                .append(", idusuario=")
                .append(idusuario)
                .append(", idempresa=")
                .append(idempresa)
                .append(", idrol=")
                .append(idrol)
                .append("]")
                .toString();
    }
}
