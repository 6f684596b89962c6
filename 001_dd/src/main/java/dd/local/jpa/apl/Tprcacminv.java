/*
 * Maps rows of a table keyed by the Double `rnginf` to a JPA entity that also carries `rngsup` and
 * twelve nullable Double columns, `prc2005` through `prc2016`. Callers load rows through the
 * fifteen named queries, each of which either selects every row or filters by exact equality on
 * one attribute. Identity rests only on `rnginf`: equals and hashCode ignore every other field, so
 * two instances with the same key but different values count as one entity in sets and maps.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Each parameter shares its attribute's name, so callers bind, for example,
    // setParameter("prc2010", value); findByRnginf filters on the key and so returns at most one
    // row.
    @NamedQuery(name = "Tprcacminv.findAll", query = "SELECT t FROM Tprcacminv t"),
    @NamedQuery(name = "Tprcacminv.findByRnginf", query = "SELECT t FROM Tprcacminv t WHERE t.rnginf = :rnginf"),
    @NamedQuery(name = "Tprcacminv.findByRngsup", query = "SELECT t FROM Tprcacminv t WHERE t.rngsup = :rngsup"),
    @NamedQuery(name = "Tprcacminv.findByPrc2005", query = "SELECT t FROM Tprcacminv t WHERE t.prc2005 = :prc2005"),
    @NamedQuery(name = "Tprcacminv.findByPrc2006", query = "SELECT t FROM Tprcacminv t WHERE t.prc2006 = :prc2006"),
    @NamedQuery(name = "Tprcacminv.findByPrc2007", query = "SELECT t FROM Tprcacminv t WHERE t.prc2007 = :prc2007"),
    @NamedQuery(name = "Tprcacminv.findByPrc2008", query = "SELECT t FROM Tprcacminv t WHERE t.prc2008 = :prc2008"),
    @NamedQuery(name = "Tprcacminv.findByPrc2009", query = "SELECT t FROM Tprcacminv t WHERE t.prc2009 = :prc2009"),
    @NamedQuery(name = "Tprcacminv.findByPrc2010", query = "SELECT t FROM Tprcacminv t WHERE t.prc2010 = :prc2010"),
    @NamedQuery(name = "Tprcacminv.findByPrc2011", query = "SELECT t FROM Tprcacminv t WHERE t.prc2011 = :prc2011"),
    @NamedQuery(name = "Tprcacminv.findByPrc2012", query = "SELECT t FROM Tprcacminv t WHERE t.prc2012 = :prc2012"),
    @NamedQuery(name = "Tprcacminv.findByPrc2013", query = "SELECT t FROM Tprcacminv t WHERE t.prc2013 = :prc2013"),
    @NamedQuery(name = "Tprcacminv.findByPrc2014", query = "SELECT t FROM Tprcacminv t WHERE t.prc2014 = :prc2014"),
    @NamedQuery(name = "Tprcacminv.findByPrc2015", query = "SELECT t FROM Tprcacminv t WHERE t.prc2015 = :prc2015"),
    @NamedQuery(name = "Tprcacminv.findByPrc2016", query = "SELECT t FROM Tprcacminv t WHERE t.prc2016 = :prc2016")})
public class Tprcacminv implements Serializable {

    // Kept constant so Java serialization does not derive a new class version from the field list;
    // changing it makes already serialized instances unreadable.
    private static final long serialVersionUID = 1L;
    // The key is a Double compared through Double.equals, so 0.0 and -0.0 are distinct keys while
    // NaN equals NaN; optional=false means it must be set before persisting.
    @Id
    @Basic(optional = false)
    private Double rnginf;
    private Double rngsup;
    // Each prc column is a boxed Double, so a NULL in the row stays null here instead of failing
    // to map to a primitive.
    private Double prc2005;
    private Double prc2006;
    private Double prc2007;
    private Double prc2008;
    private Double prc2009;
    private Double prc2010;
    private Double prc2011;
    private Double prc2012;
    private Double prc2013;
    private Double prc2014;
    private Double prc2015;
    private Double prc2016;

    // JPA builds instances through this no-argument constructor when it reads rows, so it has to
    // stay.
    public Tprcacminv() {
    }

    // Sets only the key; `rngsup` and every `prc` field start as null.
    public Tprcacminv(Double rnginf) {
        this.rnginf = rnginf;
    }

    public Double getRnginf() {
        return rnginf;
    }

    public void setRnginf(Double rnginf) {
        this.rnginf = rnginf;
    }

    public Double getRngsup() {
        return rngsup;
    }

    public void setRngsup(Double rngsup) {
        this.rngsup = rngsup;
    }

    public Double getPrc2005() {
        return prc2005;
    }

    public void setPrc2005(Double prc2005) {
        this.prc2005 = prc2005;
    }

    public Double getPrc2006() {
        return prc2006;
    }

    public void setPrc2006(Double prc2006) {
        this.prc2006 = prc2006;
    }

    public Double getPrc2007() {
        return prc2007;
    }

    public void setPrc2007(Double prc2007) {
        this.prc2007 = prc2007;
    }

    public Double getPrc2008() {
        return prc2008;
    }

    public void setPrc2008(Double prc2008) {
        this.prc2008 = prc2008;
    }

    public Double getPrc2009() {
        return prc2009;
    }

    public void setPrc2009(Double prc2009) {
        this.prc2009 = prc2009;
    }

    public Double getPrc2010() {
        return prc2010;
    }

    public void setPrc2010(Double prc2010) {
        this.prc2010 = prc2010;
    }

    public Double getPrc2011() {
        return prc2011;
    }

    public void setPrc2011(Double prc2011) {
        this.prc2011 = prc2011;
    }

    public Double getPrc2012() {
        return prc2012;
    }

    public void setPrc2012(Double prc2012) {
        this.prc2012 = prc2012;
    }

    public Double getPrc2013() {
        return prc2013;
    }

    public void setPrc2013(Double prc2013) {
        this.prc2013 = prc2013;
    }

    public Double getPrc2014() {
        return prc2014;
    }

    public void setPrc2014(Double prc2014) {
        this.prc2014 = prc2014;
    }

    public Double getPrc2015() {
        return prc2015;
    }

    public void setPrc2015(Double prc2015) {
        this.prc2015 = prc2015;
    }

    public Double getPrc2016() {
        return prc2016;
    }

    public void setPrc2016(Double prc2016) {
        this.prc2016 = prc2016;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Double.hashCode folds the 64 bits of the value: 1.0 has bits 0x3FF0000000000000, giving
        // 0x3FF00000 = 1072693248; a null key hashes to 0.
        hash += (rnginf != null ? rnginf.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tprcacminv)) {
            // instanceof rejects null and unrelated types but accepts subclasses.
            return false;
        }
        Tprcacminv other = (Tprcacminv) object;
        // Returns false when exactly one key is null or both are set and differ; two instances
        // with null keys fall through and compare equal.
        if ((this.rnginf == null && other.rnginf != null) || (this.rnginf != null && !this.rnginf.equals(other.rnginf))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the class name and key, e.g. rnginf 1.5 prints "dd.local.jpa.apl.Tprcacminv[
        // rnginf=1.5 ]".
        return "dd.local.jpa.apl.Tprcacminv[ rnginf=" + rnginf + " ]";
    }
    
}
