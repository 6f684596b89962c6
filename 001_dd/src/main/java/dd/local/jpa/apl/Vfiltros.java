/*
 * Read-only JPA entity for a row keyed by the four-part VfiltrosPK. Each row carries NOMBRE,
 * NOMBRE_CLASE, two large text columns, TIPO, user, system and company names, and a creation
 * timestamp. Hibernate's @Immutable means changes made through the setters are not flushed as
 * updates, so the setters only shape the in-memory object. Each named query filters one property
 * by equality, and @XmlRootElement lets JAXB marshal an instance as an XML root element.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

@Entity
@Immutable
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Vfiltros.findAll", query = "SELECT v FROM Vfiltros v")
    , @NamedQuery(name = "Vfiltros.findByIdfiltro", query = "SELECT v FROM Vfiltros v WHERE v.primarykey = :primarykey")
    , @NamedQuery(name = "Vfiltros.findByNombre", query = "SELECT v FROM Vfiltros v WHERE v.nombre = :nombre")
    , @NamedQuery(name = "Vfiltros.findByNombreClase", query = "SELECT v FROM Vfiltros v WHERE v.nombreClase = :nombreClase")
    , @NamedQuery(name = "Vfiltros.findByTipo", query = "SELECT v FROM Vfiltros v WHERE v.tipo = :tipo")
    , @NamedQuery(name = "Vfiltros.findByUsuario", query = "SELECT v FROM Vfiltros v WHERE v.usuario = :usuario")
    , @NamedQuery(name = "Vfiltros.findByNombreUsuario", query = "SELECT v FROM Vfiltros v WHERE v.nombreUsuario = :nombreUsuario")
    , @NamedQuery(name = "Vfiltros.findByNombreSistema", query = "SELECT v FROM Vfiltros v WHERE v.nombreSistema = :nombreSistema")
    , @NamedQuery(name = "Vfiltros.findByNombreEmpresa", query = "SELECT v FROM Vfiltros v WHERE v.nombreEmpresa = :nombreEmpresa")
    , @NamedQuery(name = "Vfiltros.findByFechaCreacion", query = "SELECT v FROM Vfiltros v WHERE v.fechaCreacion = :fechaCreacion")})
public class Vfiltros implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // Composite id whose four int parts, defined in VfiltrosPK, are mapped as columns of this
    // entity's table.
    @EmbeddedId
    private VfiltrosPK primarykey;
    @Column(name = "NOMBRE")
    private String nombre;
    @Column(name = "NOMBRE_CLASE")
    private String nombreClase;
    // This field and sentencia below have no @Column, so their column names default to the field
    // names, and @Lob maps each String to a character large object.
    @Lob
    private String filtro;
    @Lob
    private String sentencia;
    // A boxed Short means a NULL TIPO reads as null rather than 0.
    @Column(name = "TIPO")
    private Short tipo;
    @Column(name = "USUARIO")
    private String usuario;
    @Column(name = "NOMBRE_USUARIO")
    private String nombreUsuario;
    @Column(name = "NOMBRE_SISTEMA")
    private String nombreSistema;
    @Column(name = "NOMBRE_EMPRESA")
    private String nombreEmpresa;
    // The TIMESTAMP mapping keeps both the date and the time of day in the java.util.Date.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    
    
    // Returns the stored key reference rather than a copy.
    public VfiltrosPK getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(VfiltrosPK primarykey) {
        this.primarykey = primarykey;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombreClase() {
        return nombreClase;
    }

    public void setNombreClase(String nombreClase) {
        this.nombreClase = nombreClase;
    }

    public String getFiltro() {
        return filtro;
    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
    }

    public String getSentencia() {
        return sentencia;
    }

    public void setSentencia(String sentencia) {
        this.sentencia = sentencia;
    }

    public Short getTipo() {
        return tipo;
    }

    public void setTipo(Short tipo) {
        this.tipo = tipo;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public String getNombreSistema() {
        return nombreSistema;
    }

    public void setNombreSistema(String nombreSistema) {
        this.nombreSistema = nombreSistema;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }
}
