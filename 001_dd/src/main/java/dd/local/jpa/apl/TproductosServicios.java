/*
 * Maps each row of TPRODUCTOS_SERVICIOS to a JPA entity keyed by the integer column
 * IDPRODUCTO_SERVICIO, carrying the strings `clave` and `nombre` and a creation timestamp. Named
 * queries fetch all rows or filter by exact equality on one attribute, and equals and hashCode
 * compare only the key.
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
@Table(name = "TPRODUCTOS_SERVICIOS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // The queries name Java attributes, not columns, so findByIdproductoServicio binds
    // :idproductoServicio although the column is IDPRODUCTO_SERVICIO; it filters on the key and
    // returns at most one row.
    @NamedQuery(name = "TproductosServicios.findAll", query = "SELECT t FROM TproductosServicios t"),
    @NamedQuery(name = "TproductosServicios.findByIdproductoServicio", query = "SELECT t FROM TproductosServicios t WHERE t.idproductoServicio = :idproductoServicio"),
    @NamedQuery(name = "TproductosServicios.findByClave", query = "SELECT t FROM TproductosServicios t WHERE t.clave = :clave"),
    @NamedQuery(name = "TproductosServicios.findByNombre", query = "SELECT t FROM TproductosServicios t WHERE t.nombre = :nombre"),
    @NamedQuery(name = "TproductosServicios.findByFechaCreacion", query = "SELECT t FROM TproductosServicios t WHERE t.fechaCreacion = :fechaCreacion")})
public class TproductosServicios implements Serializable {

    private static final long serialVersionUID = 1L;
    // The explicit @Column name maps the camel-case field to the underscored column; without it
    // JPA would look for a column named after the field.
    @Id
    @Basic(optional = false)
    @Column(name = "IDPRODUCTO_SERVICIO")
    private Integer idproductoServicio;
    // With no @Column, these map to columns named clave and nombre.
    private String clave;
    private String nombre;
    // TIMESTAMP keeps both the date and the time of day, so findByFechaCreacion matches only an
    // exact instant, not a whole day.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    public TproductosServicios() {
    }

    public TproductosServicios(Integer idproductoServicio) {
        this.idproductoServicio = idproductoServicio;
    }

    public Integer getIdproductoServicio() {
        return idproductoServicio;
    }

    public void setIdproductoServicio(Integer idproductoServicio) {
        this.idproductoServicio = idproductoServicio;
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

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode is the value itself, so id 42 hashes to 42 and a null id to 0.
        hash += (idproductoServicio != null ? idproductoServicio.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TproductosServicios)) {
            return false;
        }
        TproductosServicios other = (TproductosServicios) object;
        // Integer.equals compares values, not references, so ids outside the small-value cache
        // still match; two null ids compare equal.
        if ((this.idproductoServicio == null && other.idproductoServicio != null) || (this.idproductoServicio != null && !this.idproductoServicio.equals(other.idproductoServicio))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TproductosServicios[ idproductoServicio=" + idproductoServicio + " ]";
    }
    
}
