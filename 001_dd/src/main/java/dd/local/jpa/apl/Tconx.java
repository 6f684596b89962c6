/*
 * JPA entity, also marked as a JAXB root element, for a row keyed by the embedded TconxPK (clvcons
 * plus numemp). Besides the key it holds a path string, a Short ejer, four single-character
 * columns and two timestamps. Each named query selects rows by matching one column, and reaches
 * the key parts through the tconxPK path. Equality and hashing depend only on the key, so two
 * instances with the same clvcons and numemp are interchangeable in sets and maps whatever their
 * other columns hold.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // These are JPQL queries looked up by name. Callers bind the parameter named after the colon,
    // for example setParameter("clvcons", value) for findByClvcons.
    @NamedQuery(name = "Tconx.findAll", query = "SELECT t FROM Tconx t")
    , @NamedQuery(name = "Tconx.findByClvcons", query = "SELECT t FROM Tconx t WHERE t.tconxPK.clvcons = :clvcons")
    , @NamedQuery(name = "Tconx.findByNumemp", query = "SELECT t FROM Tconx t WHERE t.tconxPK.numemp = :numemp")
    , @NamedQuery(name = "Tconx.findByPathemp", query = "SELECT t FROM Tconx t WHERE t.pathemp = :pathemp")
    , @NamedQuery(name = "Tconx.findByEjer", query = "SELECT t FROM Tconx t WHERE t.ejer = :ejer")
    , @NamedQuery(name = "Tconx.findByCons", query = "SELECT t FROM Tconx t WHERE t.cons = :cons")
    , @NamedQuery(name = "Tconx.findByConssi", query = "SELECT t FROM Tconx t WHERE t.conssi = :conssi")
    , @NamedQuery(name = "Tconx.findByTpcons", query = "SELECT t FROM Tconx t WHERE t.tpcons = :tpcons")
    , @NamedQuery(name = "Tconx.findByFechaini", query = "SELECT t FROM Tconx t WHERE t.fechaini = :fechaini")
    , @NamedQuery(name = "Tconx.findByFechafin", query = "SELECT t FROM Tconx t WHERE t.fechafin = :fechafin")
    , @NamedQuery(name = "Tconx.findByConsact", query = "SELECT t FROM Tconx t WHERE t.consact = :consact")})
public class Tconx implements Serializable {

    // Fixed serialization version, so instances written by one build read back in another as long
    // as the fields stay compatible.
    private static final long serialVersionUID = 1L;
    // The key object supplies both id columns, so replacing it through setTconxPK changes the
    // entity's identity.
    @EmbeddedId
    protected TconxPK tconxPK;
    private String pathemp;
    private Short ejer;
    private Character cons;
    private Character conssi;
    private Character tpcons;
    // TIMESTAMP keeps both the date and the time of day in the mapped column.
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaini;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechafin;
    private Character consact;

    public Tconx() {
    }

    public Tconx(TconxPK tconxPK) {
        this.tconxPK = tconxPK;
    }

    // Convenience constructor that wraps the two key parts in a new TconxPK.
    public Tconx(String clvcons, short numemp) {
        this.tconxPK = new TconxPK(clvcons, numemp);
    }

    public TconxPK getTconxPK() {
        return tconxPK;
    }

    public void setTconxPK(TconxPK tconxPK) {
        this.tconxPK = tconxPK;
    }

    public String getPathemp() {
        return pathemp;
    }

    public void setPathemp(String pathemp) {
        this.pathemp = pathemp;
    }

    public Short getEjer() {
        return ejer;
    }

    public void setEjer(Short ejer) {
        this.ejer = ejer;
    }

    public Character getCons() {
        return cons;
    }

    public void setCons(Character cons) {
        this.cons = cons;
    }

    public Character getConssi() {
        return conssi;
    }

    public void setConssi(Character conssi) {
        this.conssi = conssi;
    }

    public Character getTpcons() {
        return tpcons;
    }

    public void setTpcons(Character tpcons) {
        this.tpcons = tpcons;
    }

    public Date getFechaini() {
        return fechaini;
    }

    public void setFechaini(Date fechaini) {
        this.fechaini = fechaini;
    }

    public Date getFechafin() {
        return fechafin;
    }

    public void setFechafin(Date fechafin) {
        this.fechafin = fechafin;
    }

    public Character getConsact() {
        return consact;
    }

    public void setConsact(Character consact) {
        this.consact = consact;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, so a key of ("A", 3) hashes to 65 + 3 = 68 here too, and a
        // null key gives 0.
        hash += (tconxPK != null ? tconxPK.hashCode() : 0);
        return hash;
    }

    // A null argument fails the instanceof test, so the method returns false.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tconx)) {
            return false;
        }
        Tconx other = (Tconx) object;
        // Two instances whose keys are both null compare equal; otherwise the key's own equals
        // decides.
        if ((this.tconxPK == null && other.tconxPK != null) || (this.tconxPK != null && !this.tconxPK.equals(other.tconxPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Tconx[ tconxPK=" + tconxPK + " ]";
    }
    
}
