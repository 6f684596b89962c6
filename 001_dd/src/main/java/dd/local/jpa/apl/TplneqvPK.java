/*
 * Defines the embeddable three-string composite key that Tplneqv uses, with all three parts marked
 * non-optional for the mapping. Equality compares the parts one by one and hashing sums their
 * hashes, so equal keys always hash the same.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Embeddable;

@Embeddable
public class TplneqvPK implements Serializable {

    @Basic(optional = false)
    private String plnclv;
    @Basic(optional = false)
    private String grdnmb;
    @Basic(optional = false)
    private String clave;

    public TplneqvPK() {
    }

    public TplneqvPK(String plnclv, String grdnmb, String clave) {
        this.plnclv = plnclv;
        this.grdnmb = grdnmb;
        this.clave = clave;
    }

    public String getPlnclv() {
        return plnclv;
    }

    public void setPlnclv(String plnclv) {
        this.plnclv = plnclv;
    }

    public String getGrdnmb() {
        return grdnmb;
    }

    public void setGrdnmb(String grdnmb) {
        this.grdnmb = grdnmb;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The three hashes are summed, so values swapped between parts collide. For example,
        // ("A","B","C") and ("B","A","C") both hash to 65+66+67 = 198, while equals still tells
        // them apart.
        hash += (plnclv != null ? plnclv.hashCode() : 0);
        hash += (grdnmb != null ? grdnmb.hashCode() : 0);
        hash += (clave != null ? clave.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TplneqvPK)) {
            return false;
        }
        TplneqvPK other = (TplneqvPK) object;
        // A part passes when both sides are null or String.equals holds. The first mismatch
        // returns false, checking in the order plnclv, grdnmb, clave.
        if ((this.plnclv == null && other.plnclv != null) || (this.plnclv != null && !this.plnclv.equals(other.plnclv))) {
            return false;
        }
        if ((this.grdnmb == null && other.grdnmb != null) || (this.grdnmb != null && !this.grdnmb.equals(other.grdnmb))) {
            return false;
        }
        if ((this.clave == null && other.clave != null) || (this.clave != null && !this.clave.equals(other.clave))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TplneqvPK[ plnclv=" + plnclv + ", grdnmb=" + grdnmb + ", clave=" + clave + " ]";
    }
    
}
