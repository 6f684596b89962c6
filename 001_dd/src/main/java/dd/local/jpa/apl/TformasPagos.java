/*
 * Maps each row of the TFORMAS_PAGOS table to one object holding a key, a text code, a name, a
 * Short flag and a creation timestamp, and marks the class as a JAXB XML root element. The named
 * JPQL queries look rows up by any single column. Both equals and hashCode look only at
 * idformaPago, so two objects count as the same row exactly when their ids match.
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
@Table(name = "TFORMAS_PAGOS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Orders by clave descending. Because clave is a String, the order follows the database's text
    // comparison, so codes 10, 9 and 2 usually come back as 9, 2, 10.
    @NamedQuery(name = "TformasPagos.findAll", query = "SELECT t FROM TformasPagos t ORDER BY t.clave DESC"),
    @NamedQuery(name = "TformasPagos.findByIdformaPago", query = "SELECT t FROM TformasPagos t WHERE t.idformaPago = :idformaPago"),
    @NamedQuery(name = "TformasPagos.findByClave", query = "SELECT t FROM TformasPagos t WHERE t.clave = :clave"),
    @NamedQuery(name = "TformasPagos.findByNombre", query = "SELECT t FROM TformasPagos t WHERE t.nombre = :nombre"),
    @NamedQuery(name = "TformasPagos.findByActiva", query = "SELECT t FROM TformasPagos t WHERE t.activa = :activa"),
    @NamedQuery(name = "TformasPagos.findByFechaCreacion", query = "SELECT t FROM TformasPagos t WHERE t.fechaCreacion = :fechaCreacion")})
public class TformasPagos implements Serializable {

    private static final long serialVersionUID = 1L;
    // There is no @GeneratedValue here, so the caller must set idformaPago before persisting.
    @Id
    @Basic(optional = false)
    @Column(name = "IDFORMA_PAGO")
    private Integer idformaPago;
    // Without @Column, clave, nombre and activa map to columns named after the fields.
    private String clave;
    private String nombre;
    private Short activa;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    public TformasPagos() {
    }

    public TformasPagos(Integer idformaPago) {
        this.idformaPago = idformaPago;
    }

    public Integer getIdformaPago() {
        return idformaPago;
    }

    public void setIdformaPago(Integer idformaPago) {
        this.idformaPago = idformaPago;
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

    public Short getActiva() {
        return activa;
    }

    public void setActiva(Short activa) {
        this.activa = activa;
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
        // An unset id adds 0, so every object without an id hashes to 0. Equal ids give equal
        // hashes, as equals requires.
        hash += (idformaPago != null ? idformaPago.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TformasPagos)) {
            return false;
        }
        TformasPagos other = (TformasPagos) object;
        // Two ids match when both are null or when Integer.equals holds. Any other class, or a
        // null argument, was already rejected by the instanceof test.
        if ((this.idformaPago == null && other.idformaPago != null) || (this.idformaPago != null && !this.idformaPago.equals(other.idformaPago))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TformasPagos[ idformaPago=" + idformaPago + " ]";
    }
    
}
