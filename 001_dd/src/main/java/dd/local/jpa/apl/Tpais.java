/*
 * Maps a JPA entity with one string key column and one other string column, and gives it three
 * named finders that match by exact equality; equals and hashCode depend on the key alone.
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
    @NamedQuery(name = "Tpais.findAll", query = "SELECT t FROM Tpais t")
    , @NamedQuery(name = "Tpais.findByClvpais", query = "SELECT t FROM Tpais t WHERE t.clvpais = :clvpais")
    , @NamedQuery(name = "Tpais.findByNmbpais", query = "SELECT t FROM Tpais t WHERE t.nmbpais = :nmbpais")})
public class Tpais implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is null after the no-argument constructor and has no generated value, so it must be
    // set before the entity is persisted.
    @Id
    @Basic(optional = false)
    private String clvpais;
    private String nmbpais;

    public Tpais() {
    }

    public Tpais(String clvpais) {
        this.clvpais = clvpais;
    }

    public String getClvpais() {
        return clvpais;
    }

    public void setClvpais(String clvpais) {
        this.clvpais = clvpais;
    }

    public String getNmbpais() {
        return nmbpais;
    }

    public void setNmbpais(String nmbpais) {
        this.nmbpais = nmbpais;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key adds nothing, so the hash is 0; changing nmbpais never changes the hash.
        hash += (clvpais != null ? clvpais.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Tpais)) {
            return false;
        }
        Tpais other = (Tpais) object;
        // Two null keys compare equal. A null key against a non-null one is unequal in either
        // order. Otherwise String.equals decides.
        return (this.clvpais != null || other.clvpais == null) && (this.clvpais == null || this.clvpais.equals(other.clvpais));
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Tpais[ clvpais=" + clvpais + " ]";
    }
    
}
