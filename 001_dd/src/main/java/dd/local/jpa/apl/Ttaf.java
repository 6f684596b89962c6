/*
 * Maps a row keyed by the String tafclave to a standalone JPA entity holding a nombre and three
 * nullable Double columns: pordepcon, pordednor and pordedinm. Each named query filters on one
 * field by exact equality. Equality, hashing and the string form depend only on tafclave.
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
    @NamedQuery(name = "Ttaf.findAll", query = "SELECT t FROM Ttaf t")
    , @NamedQuery(name = "Ttaf.findByTafclave", query = "SELECT t FROM Ttaf t WHERE t.tafclave = :tafclave")
    , @NamedQuery(name = "Ttaf.findByNombre", query = "SELECT t FROM Ttaf t WHERE t.nombre = :nombre")
    , @NamedQuery(name = "Ttaf.findByPordepcon", query = "SELECT t FROM Ttaf t WHERE t.pordepcon = :pordepcon")
    , @NamedQuery(name = "Ttaf.findByPordednor", query = "SELECT t FROM Ttaf t WHERE t.pordednor = :pordednor")
    , @NamedQuery(name = "Ttaf.findByPordedinm", query = "SELECT t FROM Ttaf t WHERE t.pordedinm = :pordedinm")})
public class Ttaf implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // The caller supplies this String key, and equals compares it case-sensitively through
    // String.equals.
    @Id
    @Basic(optional = false)
    private String tafclave;
    
    private String nombre;
    // These Double wrappers may each be null, and unboxing a null result into a double throws
    // NullPointerException.
    private Double pordepcon;
    private Double pordednor;
    private Double pordedinm;

    public Ttaf() {
    }

    public Ttaf(String tafclave) {
        this.tafclave = tafclave;
    }

    public String getTafclave() {
        return tafclave;
    }

    public void setTafclave(String tafclave) {
        this.tafclave = tafclave;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Double getPordepcon() {
        return pordepcon;
    }

    public void setPordepcon(Double pordepcon) {
        this.pordepcon = pordepcon;
    }

    public Double getPordednor() {
        return pordednor;
    }

    public void setPordednor(Double pordednor) {
        this.pordednor = pordednor;
    }

    public Double getPordedinm() {
        return pordedinm;
    }

    public void setPordedinm(Double pordedinm) {
        this.pordedinm = pordedinm;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses String.hashCode of the key, which agrees with the String.equals test in equals, or
        // 0 when no key is set.
        hash += (tafclave != null ? tafclave.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Ttaf)) {
            return false;
        }
        Ttaf other = (Ttaf) object;
        // Returns false when exactly one key is null or the strings differ, so "A" and "a" are
        // different entities.
        if ((this.tafclave == null && other.tafclave != null) || (this.tafclave != null && !this.tafclave.equals(other.tafclave))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For tafclave "A" this yields "dd.local.jpa.apl.Ttaf[ tafclave=A ]".
        return new StringBuilder("dd.local.jpa.apl.Ttaf[ tafclave=").append(tafclave).append(" ]").toString();
    }
    
}
