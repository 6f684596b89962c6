/*
 * JPA entity, also a JAXB root element, pairing the Short key clvestado with the string nmbestado.
 * The named queries find rows by either column, and equality and hashing use clvestado alone.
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
    @NamedQuery(name = "Tedos.findAll", query = "SELECT t FROM Tedos t")
    , @NamedQuery(name = "Tedos.findByClvestado", query = "SELECT t FROM Tedos t WHERE t.clvestado = :clvestado")
    , @NamedQuery(name = "Tedos.findByNmbestado", query = "SELECT t FROM Tedos t WHERE t.nmbestado = :nmbestado")})
public class Tedos implements Serializable {

    private static final long serialVersionUID = 1L;
    // clvestado is a required key with no generation strategy, so it must be set before
    // persisting.
    @Id
    @Basic(optional = false)
    private Short clvestado;
    // Plain mapped column, nullable by default.
    private String nmbestado;

    public Tedos() {
    }

    // Sets only the key; nmbestado stays null until set.
    public Tedos(Short clvestado) {
        this.clvestado = clvestado;
    }

    public Short getClvestado() {
        return clvestado;
    }

    public void setClvestado(Short clvestado) {
        this.clvestado = clvestado;
    }

    public String getNmbestado() {
        return nmbestado;
    }

    public void setNmbestado(String nmbestado) {
        this.nmbestado = nmbestado;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A clvestado of 5 hashes to 5, and a null key hashes to 0.
        hash += (clvestado != null ? clvestado.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tedos)) {
            return false;
        }
        Tedos other = (Tedos) object;
        // Two instances with null keys are equal; otherwise Short.equals compares the values.
        if ((this.clvestado == null && other.clvestado != null) || (this.clvestado != null && !this.clvestado.equals(other.clvestado))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Tedos[ clvestado=" + clvestado + " ]";
    }
    
}
