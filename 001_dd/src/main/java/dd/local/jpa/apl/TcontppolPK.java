/*
 * Composite key value for an entity that embeds it, built from the string clvcons, the short emp
 * and the string tppolo. The no-argument constructor lets JPA instantiate it before filling the
 * fields, while the three-argument one sets every part at once. Equality and hashing use all three
 * parts. A key therefore stays findable in hash-based collections and provider identity maps only
 * while its fields are left unchanged after insertion.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Embeddable;

@Embeddable
public class TcontppolPK implements Serializable {

    /**
     * Each key part is marked non-optional, so JPA treats its column as required.
     */
    @Basic(optional = false)
    private String clvcons;
    @Basic(optional = false)
    private short emp;
    @Basic(optional = false)
    private String tppolo;

    public TcontppolPK() {
    }

    public TcontppolPK(String clvcons, short emp, String tppolo) {
        this.clvcons = clvcons;
        this.emp = emp;
        this.tppolo = tppolo;
    }

    public String getClvcons() {
        return clvcons;
    }

    public void setClvcons(String clvcons) {
        this.clvcons = clvcons;
    }

    public short getEmp() {
        return emp;
    }

    public void setEmp(short emp) {
        this.emp = emp;
    }

    public String getTppolo() {
        return tppolo;
    }

    public void setTppolo(String tppolo) {
        this.tppolo = tppolo;
    }

    @Override
    public int hashCode() {
        // Sums the part hashes, letting int overflow wrap, with nulls adding 0. For example, ("A",
        // 2, "B") gives 65 + 2 + 66 = 133.
        int hash = 0;
        hash += (clvcons != null ? clvcons.hashCode() : 0);
        hash += (int) emp;
        hash += (tppolo != null ? tppolo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TcontppolPK)) {
            return false;
        }
        TcontppolPK other = (TcontppolPK) object;
        if ((this.clvcons == null && other.clvcons != null) || (this.clvcons != null && !this.clvcons.equals(other.clvcons))) {
            return false;
        }
        if (this.emp != other.emp) {
            return false;
        }
        if ((this.tppolo == null && other.tppolo != null) || (this.tppolo != null && !this.tppolo.equals(other.tppolo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TcontppolPK[ clvcons=" + clvcons + ", emp=" + emp + ", tppolo=" + tppolo + " ]";
    }
    
}
