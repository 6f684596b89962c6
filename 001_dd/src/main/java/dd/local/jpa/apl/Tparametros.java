/*
 * Maps the TPARAMETROS table, whose rows combine an embedded composite key with a description, a
 * type character and several value columns, including a large text column marked @Lob. Unlike the
 * key-only entities beside it, this class bases equals and hashCode on every persistent field. Two
 * instances for the same row that hold different values are therefore unequal. The findByNombre
 * query reaches into the embedded key through primarykey.nombre, so the key class must keep a
 * nombre property under that name.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "TPARAMETROS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Tparametros.findAll", query = "SELECT t FROM Tparametros t")
    , @NamedQuery(name = "Tparametros.findByNombre", query = "SELECT t FROM Tparametros t WHERE t.primarykey.nombre = :nombre")
    , @NamedQuery(name = "Tparametros.findByDescripcion", query = "SELECT t FROM Tparametros t WHERE t.descripcion = :descripcion")
    , @NamedQuery(name = "Tparametros.findByTipovar", query = "SELECT t FROM Tparametros t WHERE t.tipovar = :tipovar")
    , @NamedQuery(name = "Tparametros.findByValori", query = "SELECT t FROM Tparametros t WHERE t.valori = :valori")
    , @NamedQuery(name = "Tparametros.findByValorf", query = "SELECT t FROM Tparametros t WHERE t.valorf = :valorf")
    , @NamedQuery(name = "Tparametros.findByValord", query = "SELECT t FROM Tparametros t WHERE t.valord = :valord")
    , @NamedQuery(name = "Tparametros.findByValors", query = "SELECT t FROM Tparametros t WHERE t.valors = :valors")})
public class Tparametros implements Serializable {

    private static final long serialVersionUID = 1L;

    // The embedded composite key is null after the no-argument constructor, and no other
    // constructor exists, so setPrimarykey must be called before the entity is persisted.
    @EmbeddedId
    private TparametrosPK primarykey;
    @Column(name = "DESCRIPCION")
    private String descripcion;
    @Column(name = "TIPOVAR")
    private Character tipovar;
    @Column(name = "VALORI")
    private Integer valori;
    @Column(name = "VALORF")
    private Double valorf;
    @Column(name = "VALORD")
    private Date valord;
    @Column(name = "VALORS")
    private String valors;
    // @Lob maps valorm to a large-object column, and no named finder is declared for it.
    @Lob
    @Column(name = "VALORM")
    private String valorm;
    @Column(name = "IDPARAMETRO")
    private Integer idparametro;

    public Tparametros() {
    }


    public TparametrosPK getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(TparametrosPK primarykey) {
        this.primarykey = primarykey;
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

    public String getValorm() {
        return valorm;
    }

    public void setValorm(String valorm) {
        this.valorm = valorm;
    }

    public Integer getIdparametro() {
        return idparametro;
    }

    public void setIdparametro(Integer idparametro) {
        this.idparametro = idparametro;
    }
    
    @Override
    public int hashCode() {
        // Adds the key's hash (0 when the key is null) to Objects.hash over the other eight
        // fields, so every setter affects the result. An instance held in a hash-based collection
        // has to be removed before any field changes and re-added afterwards.
        return Objects.hashCode(getPrimarykey()) + Objects.hash(getDescripcion(), getTipovar(), getValori(), getValorf(), getValord(), getValors(), getValorm(), getIdparametro());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing with getClass, unlike instanceof, makes a subclass instance unequal to a plain
        // Tparametros even when every field matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Tparametros other = (Tparametros) obj;
        // Objects.equals treats two nulls as equal, so fields left unset on both sides still
        // match. One differing field, the key included, makes the result false.
        if (Objects.equals(getPrimarykey(), other.getPrimarykey())
                && Objects.equals(this.getDescripcion(), other.getDescripcion())
                && Objects.equals(this.getTipovar(), other.getTipovar())
                && Objects.equals(this.getValori(), other.getValori())
                && Objects.equals(this.getValorf(), other.getValorf())
                && Objects.equals(this.getValord(), other.getValord())
                && Objects.equals(this.getValors(), other.getValors())
                && Objects.equals(this.getValorm(), other.getValorm())
                && Objects.equals(this.getIdparametro(), other.getIdparametro())) {
            return true;
        }
        return false;
    }

}
