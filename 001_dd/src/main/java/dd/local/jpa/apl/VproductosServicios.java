/*
 * Read-only entity over VPRODUCTOS_SERVICIOS, keyed by IDPRODUCTO_SERVICIO and carrying clave,
 * nombre, division, clase and a creation timestamp. Each named query filters on one property and
 * expects a parameter with the same name. findAll returns every row, with no ordering. Because
 * Hibernate treats the class as immutable, it serves lookups only: the setters change the
 * in-memory object, but those changes are not written to the table.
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
@Table(name = "VPRODUCTOS_SERVICIOS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // findByIdproductoServicio matches the @Id, so it returns at most one row. findByFechaCreacion
    // compares the full timestamp, so a Date holding only a day matches only rows created at
    // exactly midnight of that day.
    @NamedQuery(name = "VproductosServicios.findAll", query = "SELECT v FROM VproductosServicios v"),
    @NamedQuery(name = "VproductosServicios.findByIdproductoServicio", query = "SELECT v FROM VproductosServicios v WHERE v.idproductoServicio = :idproductoServicio"),
    @NamedQuery(name = "VproductosServicios.findByClave", query = "SELECT v FROM VproductosServicios v WHERE v.clave = :clave"),
    @NamedQuery(name = "VproductosServicios.findByNombre", query = "SELECT v FROM VproductosServicios v WHERE v.nombre = :nombre"),
    @NamedQuery(name = "VproductosServicios.findByDivision", query = "SELECT v FROM VproductosServicios v WHERE v.division = :division"),
    @NamedQuery(name = "VproductosServicios.findByClase", query = "SELECT v FROM VproductosServicios v WHERE v.clase = :clase"),
    @NamedQuery(name = "VproductosServicios.findByFechaCreacion", query = "SELECT v FROM VproductosServicios v WHERE v.fechaCreacion = :fechaCreacion")})
public class VproductosServicios implements Serializable {

    private static final long serialVersionUID = 1L;
    // optional=false tells the provider that this id value is never null.
    @Id
    @Basic(optional = false)
    @Column(name = "IDPRODUCTO_SERVICIO")
    private Integer idproductoServicio;
    @Column(name = "CLAVE")
    private String clave;
    @Column(name = "NOMBRE")
    private String nombre;
    @Column(name = "DIVISION")
    private String division;
    @Column(name = "CLASE")
    private String clase;
    // TIMESTAMP keeps both the date and the time of day, down to the precision of the column.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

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

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }
}
