/*
 * Read-only entity keyed by VrolesPK, which combines idrol and idsistema. Each row carries a
 * nombre, an accesos string, a Short tipo, a nombreSistema and a creation timestamp. Lookups go
 * through named queries, each filtering a single property with a parameter of the same name.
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
 * With no name given, the table name defaults to Vroles, and Hibernate treats loaded instances as
 * read-only.
 */
@Entity
@Immutable
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Although named findByIdrol, this query compares the whole embedded key, so the caller binds
    // a VrolesPK carrying both idrol and idsistema, not a bare int.
    @NamedQuery(name = "Vroles.findAll", query = "SELECT v FROM Vroles v"),
    @NamedQuery(name = "Vroles.findByIdrol", query = "SELECT v FROM Vroles v WHERE v.primarykey = :primarykey"),
    @NamedQuery(name = "Vroles.findByNombre", query = "SELECT v FROM Vroles v WHERE v.nombre = :nombre"),
    @NamedQuery(name = "Vroles.findByAccesos", query = "SELECT v FROM Vroles v WHERE v.accesos = :accesos"),
    @NamedQuery(name = "Vroles.findByTipo", query = "SELECT v FROM Vroles v WHERE v.tipo = :tipo"),
    @NamedQuery(name = "Vroles.findByNombreSistema", query = "SELECT v FROM Vroles v WHERE v.nombreSistema = :nombreSistema"),
    @NamedQuery(name = "Vroles.findByFechaCreacion", query = "SELECT v FROM Vroles v WHERE v.fechaCreacion = :fechaCreacion")})
public class Vroles implements Serializable {

    private static final long serialVersionUID = 1L;
    // The equality and hashing of this key decide which persistence-context entry a loaded row
    // maps to.
    @EmbeddedId
    private VrolesPK primarykey;
    @Column(name = "NOMBRE")
    private String nombre;
    @Column(name = "ACCESOS")
    private String accesos;
    // A Short, so a NULL column loads as null, and stored values must fit in the range -32768 to
    // 32767.
    @Column(name = "TIPO")
    private Short tipo;
    @Column(name = "NOMBRE_SISTEMA")
    private String nombreSistema;
    // Stores the full date and time, so findByFechaCreacion matches only an identical timestamp.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    public VrolesPK getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(VrolesPK primarykey) {
        this.primarykey = primarykey;
    }    

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAccesos() {
        return accesos;
    }

    public void setAccesos(String accesos) {
        this.accesos = accesos;
    }

    public Short getTipo() {
        return tipo;
    }

    public void setTipo(Short tipo) {
        this.tipo = tipo;
    }

    public String getNombreSistema() {
        return nombreSistema;
    }

    public void setNombreSistema(String nombreSistema) {
        this.nombreSistema = nombreSistema;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }
}
