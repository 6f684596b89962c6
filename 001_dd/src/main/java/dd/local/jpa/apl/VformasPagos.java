/*
 * Read-only JPA entity for the VFORMAS_PAGOS table, keyed by the non-optional IDFORMA_PAGO
 * integer. Each row holds CLAVE, NOMBRE, ACTIVA and a creation timestamp. Hibernate's @Immutable
 * keeps setter changes from being flushed as updates, so the setters only affect the in-memory
 * object. Each named query matches one column by equality, and @XmlRootElement allows JAXB
 * marshalling.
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

import org.hibernate.annotations.Immutable;

@Entity
@Immutable
@Table(name = "VFORMAS_PAGOS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // findByActiva binds a Short, so callers pass the column's numeric value, for example (short)
    // 1, not a Boolean.
    @NamedQuery(name = "VformasPagos.findAll", query = "SELECT v FROM VformasPagos v")
    , @NamedQuery(name = "VformasPagos.findByIdformaPago", query = "SELECT v FROM VformasPagos v WHERE v.idformaPago = :idformaPago")
    , @NamedQuery(name = "VformasPagos.findByClave", query = "SELECT v FROM VformasPagos v WHERE v.clave = :clave")
    , @NamedQuery(name = "VformasPagos.findByNombre", query = "SELECT v FROM VformasPagos v WHERE v.nombre = :nombre")
    , @NamedQuery(name = "VformasPagos.findByActiva", query = "SELECT v FROM VformasPagos v WHERE v.activa = :activa")
    , @NamedQuery(name = "VformasPagos.findByFechaCreacion", query = "SELECT v FROM VformasPagos v WHERE v.fechaCreacion = :fechaCreacion")})
public class VformasPagos implements Serializable {

    private static final long serialVersionUID = 1L;
    // @Basic(optional = false) marks the id column as required, but the field is a boxed Integer,
    // so a new instance holds null until setIdformaPago is called.
    @Id
    @Basic(optional = false)
    @Column(name = "IDFORMA_PAGO")
    private Integer idformaPago;
    @Column(name = "CLAVE")
    private String clave;
    @Column(name = "NOMBRE")
    private String nombre;
    // Stored as a nullable Short rather than a boolean, and nothing here limits which values it
    // may hold.
    @Column(name = "ACTIVA")
    private Short activa;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    // JPA requires a public no-arg constructor, and every field starts null.
    public VformasPagos() {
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
    
}
