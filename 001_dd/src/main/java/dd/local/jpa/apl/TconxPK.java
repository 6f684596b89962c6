/*
 * Two-part key embedded in Tconx, pairing the string clvcons with the short numemp; the
 * no-argument constructor lets JPA build it reflectively.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Embeddable;

@Embeddable
public class TconxPK implements Serializable {

    /**
     * Both parts are marked non-optional, so the provider treats neither column as nullable when
     * the owning row is written.
     */
    @Basic(optional = false)
    private String clvcons;
    @Basic(optional = false)
    private short numemp;

    public TconxPK() {
    }

    public TconxPK(String clvcons, short numemp) {
        this.clvcons = clvcons;
        this.numemp = numemp;
    }

    public String getClvcons() {
        return clvcons;
    }

    public void setClvcons(String clvcons) {
        this.clvcons = clvcons;
    }

    public short getNumemp() {
        return numemp;
    }

    public void setNumemp(short numemp) {
        this.numemp = numemp;
    }

    @Override
    public int hashCode() {
        // Adds the string hash and the numemp value, with a null string contributing 0. For
        // example, ("A", 3) gives 65 + 3 = 68, and a negative numemp lowers the sum.
        int hash = 0;
        hash += (clvcons != null ? clvcons.hashCode() : 0);
        hash += (int) numemp;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TconxPK)) {
            return false;
        }
        TconxPK other = (TconxPK) object;
        if ((this.clvcons == null && other.clvcons != null) || (this.clvcons != null && !this.clvcons.equals(other.clvcons))) {
            return false;
        }
        // Primitive shorts are compared by value, so no null check is needed here.
        if (this.numemp != other.numemp) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TconxPK[ clvcons=" + clvcons + ", numemp=" + numemp + " ]";
    }
    
}
