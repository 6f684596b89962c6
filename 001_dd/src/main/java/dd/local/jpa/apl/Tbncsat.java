/*
 * Read-only mapping of the SAT banks catalog, exposing getters for its data columns and no
 * setters. Identity rests only on idbncsat, which has no generator.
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

/**
 * Catalogo de bancos del SAT (la vista VBANCOS_SAT lo muestra).
 */
@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Loads the whole catalog with no ordering.
    @NamedQuery(name = "Tbncsat.findAll", query = "SELECT t FROM Tbncsat t")})
public class Tbncsat implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    private Integer idbncsat;
    // Short limits the stored value to the range -32768 to 32767.
    private Short clave;
    private String nombre;
    private String razonsocial;

    public Tbncsat() {
    }

    public Short getClave() {
        return clave;
    }

    public String getNombre() {
        return nombre;
    }

    public String getRazonsocial() {
        return razonsocial;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id gives hash 0, consistent with equals, which treats two null ids as equal.
        hash += (idbncsat != null ? idbncsat.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tbncsat)) {
            return false;
        }
        Tbncsat other = (Tbncsat) object;
        // Only the id is compared, so two rows with the same clave but different ids are unequal.
        if ((this.idbncsat == null && other.idbncsat != null) || (this.idbncsat != null && !this.idbncsat.equals(other.idbncsat))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Tbncsat[ idbncsat=" + idbncsat + " ]";
    }

}
