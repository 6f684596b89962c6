/*
 * Read-only entity whose rows are identified by the embedded VparametrosPK, which holds idempresa
 * and idsistema. Each row carries a nombre, a descripcion, a tipovar string and five typed value
 * slots: integer, floating, date, short string and large text. A caller reads one row by binding a
 * VparametrosPK to findById, or filters on a single column with the other named queries. Nothing
 * in this class ties tipovar to a slot, so code that reads a value must pick the right getter
 * itself.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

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

/**
 * With no name given, the table name defaults to the entity name, Vparametros, and Hibernate
 * treats the entity as read-only.
 */
@Entity
@Immutable
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // findById compares the whole embedded key, so the bound value must be a VparametrosPK, and a
    // row matches only when both idempresa and idsistema are equal.
    @NamedQuery(name = "Vparametros.findAll", query = "SELECT v FROM Vparametros v"),
    @NamedQuery(name = "Vparametros.findByNombre", query = "SELECT v FROM Vparametros v WHERE v.nombre = :nombre"),
    @NamedQuery(name = "Vparametros.findByDescripcion", query = "SELECT v FROM Vparametros v WHERE v.descripcion = :descripcion"),
    @NamedQuery(name = "Vparametros.findByTipovar", query = "SELECT v FROM Vparametros v WHERE v.tipovar = :tipovar"),
    @NamedQuery(name = "Vparametros.findByValori", query = "SELECT v FROM Vparametros v WHERE v.valori = :valori"),
    @NamedQuery(name = "Vparametros.findByValorf", query = "SELECT v FROM Vparametros v WHERE v.valorf = :valorf"),
    @NamedQuery(name = "Vparametros.findByValord", query = "SELECT v FROM Vparametros v WHERE v.valord = :valord"),
    @NamedQuery(name = "Vparametros.findByValors", query = "SELECT v FROM Vparametros v WHERE v.valors = :valors"),
    @NamedQuery(name = "Vparametros.findById", query = "SELECT v FROM Vparametros v WHERE v.primarykey = :primarykey")})
public class Vparametros implements Serializable {

    private static final long serialVersionUID = 1L;
    // Fields without @Column map to columns named by JPA's default from the field name.
    private String nombre;
    private String descripcion;
    private String tipovar;
    private Integer valori;
    private Double valorf;
    // DATE keeps only the calendar date, so any time of day in a Date set here is not stored.
    @Temporal(TemporalType.DATE)
    private Date valord;
    private String valors;
    // Mapped as a large object, which for a String is character data; none of the named queries
    // filters on it.
    @Lob
    private String valorm;
    @EmbeddedId
    private VparametrosPK primarykey;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getTipovar() {
        return tipovar;
    }

    public void setTipovar(String tipovar) {
        this.tipovar = tipovar;
    }

    public Integer getValori() {
        return valori;
    }

    public void setValori(Integer valori) {
        this.valori = valori;
    }

    public Double getValorf() {
        return valorf;
    }

    public void setValorf(Double valorf) {
        this.valorf = valorf;
    }

    public Date getValord() {
        return valord;
    }

    public void setValord(Date valord) {
        this.valord = valord;
    }

    public String getValors() {
        return valors;
    }

    public void setValors(String valors) {
        this.valors = valors;
    }

    public String getValorm() {
        return valorm;
    }

    public void setValorm(String valorm) {
        this.valorm = valorm;
    }

    public VparametrosPK getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(VparametrosPK primarykey) {
        this.primarykey = primarykey;
    }   
}
