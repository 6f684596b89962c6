/*
 * Maps rows keyed by the String `rbrclave` to a JPA entity with the same six attributes and types
 * as Trbr but its own table, named after this class. Named queries select all rows or match one
 * attribute exactly, and equals and hashCode depend only on the key.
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
    // Query names carry the Trbrconac prefix so they do not clash with Trbr's queries, since named
    // query names must be unique within a persistence unit.
    @NamedQuery(name = "Trbrconac.findAll", query = "SELECT t FROM Trbrconac t"),
    @NamedQuery(name = "Trbrconac.findByRbrclave", query = "SELECT t FROM Trbrconac t WHERE t.rbrclave = :rbrclave"),
    @NamedQuery(name = "Trbrconac.findByNombre", query = "SELECT t FROM Trbrconac t WHERE t.nombre = :nombre"),
    @NamedQuery(name = "Trbrconac.findByRubro", query = "SELECT t FROM Trbrconac t WHERE t.rubro = :rubro"),
    @NamedQuery(name = "Trbrconac.findByLugar", query = "SELECT t FROM Trbrconac t WHERE t.lugar = :lugar"),
    @NamedQuery(name = "Trbrconac.findByGrupo", query = "SELECT t FROM Trbrconac t WHERE t.grupo = :grupo"),
    @NamedQuery(name = "Trbrconac.findByGasto", query = "SELECT t FROM Trbrconac t WHERE t.gasto = :gasto")})
public class Trbrconac implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is a free-form String; set it before persisting because optional=false forbids a
    // null value.
    @Id
    @Basic(optional = false)
    private String rbrclave;
    private String nombre;
    private Character rubro;
    // Short limits `lugar` to -32768..32767.
    private Short lugar;
    private Character grupo;
    private Character gasto;

    public Trbrconac() {
    }

    public Trbrconac(String rbrclave) {
        this.rbrclave = rbrclave;
    }

    public String getRbrclave() {
        return rbrclave;
    }

    public void setRbrclave(String rbrclave) {
        this.rbrclave = rbrclave;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Character getRubro() {
        return rubro;
    }

    public void setRubro(Character rubro) {
        this.rubro = rubro;
    }

    public Short getLugar() {
        return lugar;
    }

    public void setLugar(Short lugar) {
        this.lugar = lugar;
    }

    public Character getGrupo() {
        return grupo;
    }

    public void setGrupo(Character grupo) {
        this.grupo = grupo;
    }

    public Character getGasto() {
        return gasto;
    }

    public void setGasto(Character gasto) {
        this.gasto = gasto;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Content-based hash, so instances loaded separately with the same key land in the same
        // bucket; a null key hashes to 0.
        hash += (rbrclave != null ? rbrclave.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Trbrconac)) {
            // Because the instanceof test names this class, a Trbrconac never equals a Trbr even
            // when both hold the same `rbrclave`.
            return false;
        }
        Trbrconac other = (Trbrconac) object;
        // Two instances whose keys are both null compare equal here.
        if ((this.rbrclave == null && other.rbrclave != null) || (this.rbrclave != null && !this.rbrclave.equals(other.rbrclave))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Trbrconac[ rbrclave=" + rbrclave + " ]";
    }
    
}
