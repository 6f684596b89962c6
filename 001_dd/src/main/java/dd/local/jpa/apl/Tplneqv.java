/*
 * Maps a JPA entity identified by a three-part embedded key and holding one string column, eqv.
 * Each named finder filters on one key part, reached through tplneqvPK, or on eqv. Equality and
 * hashing delegate to the key object, so eqv never affects them.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Tplneqv.findAll", query = "SELECT t FROM Tplneqv t")
    , @NamedQuery(name = "Tplneqv.findByPlnclv", query = "SELECT t FROM Tplneqv t WHERE t.tplneqvPK.plnclv = :plnclv")
    , @NamedQuery(name = "Tplneqv.findByGrdnmb", query = "SELECT t FROM Tplneqv t WHERE t.tplneqvPK.grdnmb = :grdnmb")
    , @NamedQuery(name = "Tplneqv.findByClave", query = "SELECT t FROM Tplneqv t WHERE t.tplneqvPK.clave = :clave")
    , @NamedQuery(name = "Tplneqv.findByEqv", query = "SELECT t FROM Tplneqv t WHERE t.eqv = :eqv")})
public class Tplneqv implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is protected rather than private, so classes in this package and subclasses can
    // reach it directly. It is null after the no-argument constructor.
    @EmbeddedId
    protected TplneqvPK tplneqvPK;
    private String eqv;

    public Tplneqv() {
    }

    public Tplneqv(TplneqvPK tplneqvPK) {
        this.tplneqvPK = tplneqvPK;
    }

    // Builds the key from its three parts in the order TplneqvPK's constructor takes them: plnclv,
    // grdnmb, clave.
    public Tplneqv(String plnclv, String grdnmb, String clave) {
        this.tplneqvPK = new TplneqvPK(plnclv, grdnmb, clave);
    }

    public TplneqvPK getTplneqvPK() {
        return tplneqvPK;
    }

    public void setTplneqvPK(TplneqvPK tplneqvPK) {
        this.tplneqvPK = tplneqvPK;
    }

    public String getEqv() {
        return eqv;
    }

    public void setEqv(String eqv) {
        this.eqv = eqv;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Reuses the key's hash; a null key gives 0.
        hash += (tplneqvPK != null ? tplneqvPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Tplneqv)) {
            return false;
        }
        Tplneqv other = (Tplneqv) object;
        // Two null keys compare equal, and a null key against a set one does not. Otherwise
        // TplneqvPK.equals compares all three parts.
        return (this.tplneqvPK != null || other.tplneqvPK == null) && (this.tplneqvPK == null || this.tplneqvPK.equals(other.tplneqvPK));
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Tplneqv[ tplneqvPK=" + tplneqvPK + " ]";
    }
    
}
