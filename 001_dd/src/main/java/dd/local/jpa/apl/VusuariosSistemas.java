/*
 * Maps the read-only view VUSUARIOS_SISTEMAS, one row per user and system, holding the password
 * and the creation timestamp for that pair. A VusuariosSistemasPK value embedded in the row
 * identifies it. Lookups go through the named queries, and Hibernate never writes setter changes
 * back to the view.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Vista para conocer las contraseña y fecha de creación de un usuario
 * en algun sistema de la aplicación.
 *
 */
@Entity
@Immutable
@Table(name = "VUSUARIOS_SISTEMAS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "VusuariosSistemas.findAll", query = "SELECT v FROM VusuariosSistemas v")
    , @NamedQuery(name = "VusuariosSistemas.findByPrimaryKey", query = "SELECT v FROM VusuariosSistemas v WHERE v.primarykey = :primarykey")
    , @NamedQuery(name = "VusuariosSistemas.findByContrasena", query = "SELECT v FROM VusuariosSistemas v WHERE v.contrasena = :contrasena")
    , @NamedQuery(name = "VusuariosSistemas.findByFechaCreacion", query = "SELECT v FROM VusuariosSistemas v WHERE v.fechaCreacion = :fechaCreacion")})
public class VusuariosSistemas implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // The embedded key fills in the three id columns. findByPrimaryKey binds a whole
    // VusuariosSistemasPK, so all three ids must match.
    @EmbeddedId
    private VusuariosSistemasPK primarykey;
    @Column(name = "CONTRASENA")
    private String contrasena;
    // TIMESTAMP keeps the time of day, so findByFechaCreacion needs the exact instant.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    public VusuariosSistemas() {
    }

    public VusuariosSistemasPK getPrimarykey() {
        return primarykey;
    }

    // Under @Immutable, values set on a managed instance are not flushed.
    public void setPrimarykey(VusuariosSistemasPK primarykey) {
        this.primarykey = primarykey;
    }

    public String getContrasena() {
        return contrasena;
    }

    public void setContrasena(String contrasena) {
        this.contrasena = contrasena;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

}
