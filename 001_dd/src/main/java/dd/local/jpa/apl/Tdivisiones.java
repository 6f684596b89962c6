/*
 * JPA entity, also a JAXB root element, keyed by the Integer iddivision and holding clave, nombre,
 * a Short tipo and a creation timestamp. Each named query looks rows up by a single column, and
 * callers bind the parameter named after the colon. Only iddivision takes part in equality and
 * hashing, so changing clave or nombre leaves an instance's place in a set unchanged.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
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
    @NamedQuery(name = "Tdivisiones.findAll", query = "SELECT t FROM Tdivisiones t")
    , @NamedQuery(name = "Tdivisiones.findByIddivision", query = "SELECT t FROM Tdivisiones t WHERE t.iddivision = :iddivision")
    , @NamedQuery(name = "Tdivisiones.findByClave", query = "SELECT t FROM Tdivisiones t WHERE t.clave = :clave")
    , @NamedQuery(name = "Tdivisiones.findByNombre", query = "SELECT t FROM Tdivisiones t WHERE t.nombre = :nombre")
    , @NamedQuery(name = "Tdivisiones.findByTipo", query = "SELECT t FROM Tdivisiones t WHERE t.tipo = :tipo")
    , @NamedQuery(name = "Tdivisiones.findByFechaCreacion", query = "SELECT t FROM Tdivisiones t WHERE t.fechaCreacion = :fechaCreacion")})
public class Tdivisiones implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is required and has no generation strategy, so callers assign it before persisting.
    @Id
    @Basic(optional = false)
    private Integer iddivision;
    private String clave;
    private String nombre;
    private Short tipo;
    // The explicit column name overrides the default taken from the field name, while JPQL still
    // refers to the field as fechaCreacion.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    public Tdivisiones() {
    }

    // Sets only the key; every other column stays null until set.
    public Tdivisiones(Integer iddivision) {
        this.iddivision = iddivision;
    }

    public Integer getIddivision() {
        return iddivision;
    }

    public void setIddivision(Integer iddivision) {
        this.iddivision = iddivision;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Short getTipo() {
        return tipo;
    }

    public void setTipo(Short tipo) {
        this.tipo = tipo;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode returns the value, so iddivision 42 hashes to 42 and a null key hashes
        // to 0.
        hash += (iddivision != null ? iddivision.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tdivisiones)) {
            return false;
        }
        Tdivisiones other = (Tdivisiones) object;
        // Two instances are equal only when both keys are null or Integer.equals finds the same
        // value. An argument of another type has already returned false.
        if ((this.iddivision == null && other.iddivision != null) || (this.iddivision != null && !this.iddivision.equals(other.iddivision))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Tdivisiones[ iddivision=" + iddivision + " ]";
    }
    
}
