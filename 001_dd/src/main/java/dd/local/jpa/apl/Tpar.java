/*
 * Maps a JPA entity keyed by a string name. Besides the key it holds a description, a
 * single-character tipovar and five nullable value fields of different types: integer, floating
 * point, date, string and single character. Every column has a named finder that matches by exact
 * equality, while equality and hashing depend on the key only. Nothing here ties tipovar to which
 * value field is filled, so any number of them may be set or null at the same time.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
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
    @NamedQuery(name = "Tpar.findAll", query = "SELECT t FROM Tpar t")
    , @NamedQuery(name = "Tpar.findByNombre", query = "SELECT t FROM Tpar t WHERE t.nombre = :nombre")
    , @NamedQuery(name = "Tpar.findByDescripcion", query = "SELECT t FROM Tpar t WHERE t.descripcion = :descripcion")
    , @NamedQuery(name = "Tpar.findByTipovar", query = "SELECT t FROM Tpar t WHERE t.tipovar = :tipovar")
    , @NamedQuery(name = "Tpar.findByValori", query = "SELECT t FROM Tpar t WHERE t.valori = :valori")
    , @NamedQuery(name = "Tpar.findByValorf", query = "SELECT t FROM Tpar t WHERE t.valorf = :valorf")
    , @NamedQuery(name = "Tpar.findByValord", query = "SELECT t FROM Tpar t WHERE t.valord = :valord")
    , @NamedQuery(name = "Tpar.findByValors", query = "SELECT t FROM Tpar t WHERE t.valors = :valors")
    , @NamedQuery(name = "Tpar.findByValorl", query = "SELECT t FROM Tpar t WHERE t.valorl = :valorl")})
public class Tpar implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key column is null after the no-argument constructor. It has no generated value, so it
    // must be assigned, through the one-argument constructor or setNombre, before the entity is
    // persisted.
    @Id
    @Basic(optional = false)
    private String nombre;
    private String descripcion;
    private Character tipovar;
    private Integer valori;
    private Double valorf;
    // TemporalType.DATE keeps only the calendar date, so a time of day set on valord does not
    // survive a round trip through the database.
    @Temporal(TemporalType.DATE)
    private Date valord;
    private String valors;
    // Being a wrapper Character, valorl accepts null as well as any single char.
    private Character valorl;

    public Tpar() {
    }

    public Tpar(String nombre) {
        this.nombre = nombre;
    }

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

    public Character getTipovar() {
        return tipovar;
    }

    public void setTipovar(Character tipovar) {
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

    public Character getValorl() {
        return valorl;
    }

    public void setValorl(Character valorl) {
        this.valorl = valorl;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash starts at 0 and adds the key's hash, so a null key hashes to 0 and setting
        // value fields leaves the hash unchanged.
        hash += (nombre != null ? nombre.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Tpar)) {
            return false;
        }
        Tpar other = (Tpar) object;
        // Null keys on both sides compare equal, and a null key against a non-null one does not.
        // Otherwise String.equals on nombre decides, so instances with the same name but different
        // values are equal.
        return (this.nombre != null || other.nombre == null) && (this.nombre == null || this.nombre.equals(other.nombre));
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Tpar[ nombre=" + nombre + " ]";
    }
    
}
