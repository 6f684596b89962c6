/*
 * Holds the composite key of the VusuariosGrupos view: the user-group link id, the user id, the
 * company group id and the role id. JPA compares and hashes these values to tell rows apart, so
 * equals and hashCode both use all four ids in the same order.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 *
 * Clase de la llave primaria de la vista VusuariosGrupos
 */
@Embeddable
public class VusuariosGruposPK implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The ids are primitive ints, so a newly created key has all four set to 0 until the setters
     * fill them in.
     */
    @Column(name = "IDUSUARIO_GRUPO")
    private int idusuariogrupo;

    @Column(name = "IDUSUARIO")
    private int idusuario;

    @Column(name = "IDGRUPO_EMPRESA")
    private int idgrupoempresa;

    @Column(name = "IDROL")
    private int idrol;

    public int getIdusuariogrupo() {
        return idusuariogrupo;
    }

    public void setIdusuariogrupo(int idusuariogrupo) {
        this.idusuariogrupo = idusuariogrupo;
    }

    public int getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(int idusuario) {
        this.idusuario = idusuario;
    }

    public int getIdgrupoempresa() {
        return idgrupoempresa;
    }

    public void setIdgrupoempresa(int idgrupoempresa) {
        this.idgrupoempresa = idgrupoempresa;
    }

    public int getIdrol() {
        return idrol;
    }

    public void setIdrol(int idrol) {
        this.idrol = idrol;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode combines the values in order, starting from 1 and computing
        // 31*result+value at each step. For ids (1,2,3,4) that gives 32, then 994, then 30817, and
        // finally 955331.
        return Objects.hash(getIdusuariogrupo(), getIdusuario(), getIdgrupoempresa(), getIdrol());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // A class check instead of instanceof means that an instance of a subclass never equals an
        // instance of this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        VusuariosGruposPK other = (VusuariosGruposPK) obj;
        // Objects.equals receives boxed ints here, so each test gives the same result as comparing
        // the two ids with ==.
        if (Objects.equals(getIdusuariogrupo(), other.getIdusuariogrupo())
                && Objects.equals(getIdusuario(), other.getIdusuario())
                && Objects.equals(getIdgrupoempresa(), other.getIdgrupoempresa())
                && Objects.equals(getIdrol(), other.getIdrol())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // For ids 1, 2, 3, 4 this produces "VusuariosGruposPK [idusuariogrupo=1, idusuario=2,
        // idgrupoempresa=3, idrol=4]".
        return new StringBuilder()
                .append("VusuariosGruposPK [idusuariogrupo=")
                .append(idusuariogrupo)
                .append(", idusuario=")
                .append(idusuario)
                .append(", idgrupoempresa=")
                .append(idgrupoempresa)
                .append(", idrol=")
                .append(idrol)
                .append("]")
                .toString();
    }
}
