/*
 * JPA entity, also usable as a JAXB root element, keyed by the Short idpos and holding codagrup,
 * nombre and a single-character nivel. Each named query returns the rows whose column equals the
 * bound parameter, and equality and hashing rest only on idpos.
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
    @NamedQuery(name = "Tctasat.findAll", query = "SELECT t FROM Tctasat t")
    , @NamedQuery(name = "Tctasat.findByIdpos", query = "SELECT t FROM Tctasat t WHERE t.idpos = :idpos")
    , @NamedQuery(name = "Tctasat.findByCodagrup", query = "SELECT t FROM Tctasat t WHERE t.codagrup = :codagrup")
    , @NamedQuery(name = "Tctasat.findByNombre", query = "SELECT t FROM Tctasat t WHERE t.nombre = :nombre")
    , @NamedQuery(name = "Tctasat.findByNivel", query = "SELECT t FROM Tctasat t WHERE t.nivel = :nivel")})
public class Tctasat implements Serializable {

    private static final long serialVersionUID = 1L;
    // idpos is both the primary key and a required column. No generation strategy is declared, so
    // the caller must set it on new rows.
    @Id
    @Basic(optional = false)
    private Short idpos;
    private String codagrup;
    private String nombre;
    private Character nivel;

    public Tctasat() {
    }

    // Sets only the key; the other columns stay null until set.
    public Tctasat(Short idpos) {
        this.idpos = idpos;
    }

    public Short getIdpos() {
        return idpos;
    }

    public void setIdpos(Short idpos) {
        this.idpos = idpos;
    }

    public String getCodagrup() {
        return codagrup;
    }

    public void setCodagrup(String codagrup) {
        this.codagrup = codagrup;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Character getNivel() {
        return nivel;
    }

    public void setNivel(Character nivel) {
        this.nivel = nivel;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Short.hashCode returns the value itself, so idpos 7 hashes to 7 and a null key hashes to
        // 0.
        hash += (idpos != null ? idpos.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tctasat)) {
            return false;
        }
        Tctasat other = (Tctasat) object;
        // A null key matches only another null key; otherwise Short.equals compares the values. A
        // null argument has already failed the instanceof test.
        if ((this.idpos == null && other.idpos != null) || (this.idpos != null && !this.idpos.equals(other.idpos))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Tctasat[ idpos=" + idpos + " ]";
    }
    
}
