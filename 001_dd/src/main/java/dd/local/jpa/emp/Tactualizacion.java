/*
 * Maps one row of TACTUALIZACION under a table name that the caller supplies rather than a
 * generated key, together with an optional short flag and a creation timestamp. Named queries look
 * rows up by each column as an exact match. Equality and hashing depend only on the table name.
 */
package dd.local.jpa.emp;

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
@Table(name = "TACTUALIZACION")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Tactualizacion.findAll", query = "SELECT t FROM Tactualizacion t"),
    @NamedQuery(name = "Tactualizacion.findByNombreTabla", query = "SELECT t FROM Tactualizacion t WHERE t.nombreTabla = :nombreTabla"),
    @NamedQuery(name = "Tactualizacion.findByReemplazar", query = "SELECT t FROM Tactualizacion t WHERE t.reemplazar = :reemplazar"),
    @NamedQuery(name = "Tactualizacion.findByFechaCreacion", query = "SELECT t FROM Tactualizacion t WHERE t.fechaCreacion = :fechaCreacion")})
public class Tactualizacion implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the name has to be set before persist, either through the
    // one-argument constructor or through setNombreTabla.
    @Id
    @Basic(optional = false)
    @Column(name = "NOMBRE_TABLA")
    private String nombreTabla;
    @Column(name = "REEMPLAZAR")
    private Short reemplazar;
    // Stored with both date and time, so findByFechaCreacion matches only an exact timestamp, not
    // a whole day.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    public Tactualizacion() {
    }

    public Tactualizacion(String nombreTabla) {
        this.nombreTabla = nombreTabla;
    }

    public String getNombreTabla() {
        return nombreTabla;
    }

    public void setNombreTabla(String nombreTabla) {
        this.nombreTabla = nombreTabla;
    }

    public Short getReemplazar() {
        return reemplazar;
    }

    public void setReemplazar(Short reemplazar) {
        this.reemplazar = reemplazar;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    // Returns the name's hash, or 0 for a null name, matching equals, which compares names alone.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nombreTabla != null ? nombreTabla.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tactualizacion)) {
            // Also reached for a null argument, since instanceof is false for null; an instance of
            // a subclass passes this check.
            return false;
        }
        Tactualizacion other = (Tactualizacion) object;
        // Two instances with null names count as equal; otherwise the names must match exactly,
        // case included.
        if ((this.nombreTabla == null && other.nombreTabla != null) || (this.nombreTabla != null && !this.nombreTabla.equals(other.nombreTabla))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.emp.Tactualizacion[ nombreTabla=" + nombreTabla + " ]";
    }
    
}
