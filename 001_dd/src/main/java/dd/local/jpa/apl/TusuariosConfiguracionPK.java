/*
 * Composite key embedded in TusuariosConfiguracion, made of a user id, a system id and a class
 * name, all marked required. Its equals and hashCode compare all three values, so the provider and
 * hash-based collections identify a configuration row by value.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TusuariosConfiguracionPK implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primitive ints default to 0 under the no-argument constructor, so an unset part compares as
     * 0, not null.
     */
    @Basic(optional = false)
    private int idusuario;
    @Basic(optional = false)
    private int idsistema;
    @Basic(optional = false)
    @Column(name = "NOMBRE_CLASE")
    private String nombreClase;

    public TusuariosConfiguracionPK() {
    }

    public TusuariosConfiguracionPK(int idusuario, int idsistema, String nombreClase) {
        this.idusuario = idusuario;
        this.idsistema = idsistema;
        this.nombreClase = nombreClase;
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

    public String getNombreClase() {
        return nombreClase;
    }

    public void setNombreClase(String nombreClase) {
        this.nombreClase = nombreClase;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sums the parts, and int overflow wraps, which only alters the hash. For example, (3, 5,
        // null) and (5, 3, null) both hash to 8, yet they are unequal because equals checks each
        // field in its own place.
        hash += idusuario;
        hash += idsistema;
        hash += (nombreClase != null ? nombreClase.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TusuariosConfiguracionPK)) {
            return false;
        }
        TusuariosConfiguracionPK other = (TusuariosConfiguracionPK) object;
        if (this.idusuario != other.idusuario) {
            return false;
        }
        if (this.idsistema != other.idsistema) {
            return false;
        }
        // Two null class names count as equal; otherwise String.equals decides, so letter case
        // matters.
        if ((this.nombreClase == null && other.nombreClase != null) || (this.nombreClase != null && !this.nombreClase.equals(other.nombreClase))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TusuariosConfiguracionPK[ idusuario=" + idusuario + ", idsistema=" + idsistema + ", nombreClase=" + nombreClase + " ]";
    }

}
