/*
 * Maps rows keyed by the String `rbrgpoclave` to a JPA entity holding two further strings,
 * `titulo` and `total`. Named queries fetch every row or filter by exact equality on one field,
 * and identity depends only on the key.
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
    // `total` is a String, so findByTotal compares text: "10" and "10.0" do not match.
    @NamedQuery(name = "Trbrgpo.findAll", query = "SELECT t FROM Trbrgpo t"),
    @NamedQuery(name = "Trbrgpo.findByRbrgpoclave", query = "SELECT t FROM Trbrgpo t WHERE t.rbrgpoclave = :rbrgpoclave"),
    @NamedQuery(name = "Trbrgpo.findByTitulo", query = "SELECT t FROM Trbrgpo t WHERE t.titulo = :titulo"),
    @NamedQuery(name = "Trbrgpo.findByTotal", query = "SELECT t FROM Trbrgpo t WHERE t.total = :total")})
public class Trbrgpo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    private String rbrgpoclave;
    private String titulo;
    // Stored as text, not a number; any arithmetic needs parsing first.
    private String total;

    public Trbrgpo() {
    }

    // Sets only the key; `titulo` and `total` start null.
    public Trbrgpo(String rbrgpoclave) {
        this.rbrgpoclave = rbrgpoclave;
    }

    public String getRbrgpoclave() {
        return rbrgpoclave;
    }

    public void setRbrgpoclave(String rbrgpoclave) {
        this.rbrgpoclave = rbrgpoclave;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash follows the key's content; a null key gives 0.
        hash += (rbrgpoclave != null ? rbrgpoclave.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Trbrgpo)) {
            return false;
        }
        Trbrgpo other = (Trbrgpo) object;
        // False when only one key is null or both differ; equal non-null keys, or two null keys,
        // give true.
        if ((this.rbrgpoclave == null && other.rbrgpoclave != null) || (this.rbrgpoclave != null && !this.rbrgpoclave.equals(other.rbrgpoclave))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the class name and key, so two rows differing only in `titulo` look the same
        // in logs.
        return "dd.local.jpa.apl.Trbrgpo[ rbrgpoclave=" + rbrgpoclave + " ]";
    }
    
}
