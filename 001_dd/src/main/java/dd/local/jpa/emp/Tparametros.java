/*
 * Maps one row of table TPARAMETROS to a JPA entity. Each row holds a required name, a
 * description, a one-character tipovar and five value columns of different Java types: Long,
 * Float, Double, a short String and a large String in valorm. The code keeps no rule linking
 * tipovar to which value column is filled, so callers read the column they expect. The named
 * queries look rows up by id, name, description, type or a single value column, each by equality,
 * and none of them filters on valorm.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Ids come one at a time from the sequence GEN_TPARAMETROS_ID because allocationSize is 1.
 */
@Entity
@Table(name = "TPARAMETROS")
@SequenceGenerator(name = "SEQ_Tparametros", sequenceName= "GEN_TPARAMETROS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
  // No unique constraint on nombre is declared in this mapping, so findByNombre can return several
  // rows, and getSingleResult on it would then throw.
  @NamedQuery(name = "Tparametros.findAll", query = "SELECT t FROM Tparametros t"),
  @NamedQuery(name = "Tparametros.findByIdparametro", query = "SELECT t FROM Tparametros t WHERE t.idparametro = :idparametro"),
  @NamedQuery(name = "Tparametros.findByNombre", query = "SELECT t FROM Tparametros t WHERE t.nombre = :nombre"),
  @NamedQuery(name = "Tparametros.findByDescripcion", query = "SELECT t FROM Tparametros t WHERE t.descripcion = :descripcion"),
  @NamedQuery(name = "Tparametros.findByTipovar", query = "SELECT t FROM Tparametros t WHERE t.tipovar = :tipovar"),
  @NamedQuery(name = "Tparametros.findByValori", query = "SELECT t FROM Tparametros t WHERE t.valori = :valori"),
  @NamedQuery(name = "Tparametros.findByValorf", query = "SELECT t FROM Tparametros t WHERE t.valorf = :valorf"),
  @NamedQuery(name = "Tparametros.findByValord", query = "SELECT t FROM Tparametros t WHERE t.valord = :valord"),
  @NamedQuery(name = "Tparametros.findByValors", query = "SELECT t FROM Tparametros t WHERE t.valors = :valors")})
public class Tparametros  implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_Tparametros")
    @Column(name = "IDPARAMETRO")
    private Integer idparametro;
    @Basic(optional = false)
    @Column(name = "NOMBRE")
    private String nombre;
    @Column(name = "DESCRIPCION")
    private String descripcion;
    @Column(name = "TIPOVAR")
    private Character tipovar;
    @Column(name = "VALORI")
    private Long valori;
    @Column(name = "VALORF")
    private Float valorf;
    @Column(name = "VALORD")
    private Double valord;
    @Column(name = "VALORS")
    private String valors;
    // @Lob maps valorm to a large-object column, and it is the only value field that no named
    // query filters on.
    @Lob
    @Column(name = "VALORM")
    private String valorm;

    public Tparametros() {
    }

    public Tparametros(Integer idparametro) {
        this.idparametro = idparametro;
    }

    // Sets the two fields the mapping marks non-optional: the id and nombre.
    public Tparametros(Integer idparametro, String nombre) {
        this.idparametro = idparametro;
        this.nombre = nombre;
    }

    public Integer getIdparametro() {
        return idparametro;
    }

    public void setIdparametro(Integer idparametro) {
        this.idparametro = idparametro;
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

    public Long getValori() {
        return valori;
    }

    public void setValori(Long valori) {
        this.valori = valori;
    }

    public Float getValorf() {
        return valorf;
    }

    public void setValorf(Float valorf) {
        this.valorf = valorf;
    }

    public Double getValord() {
        return valord;
    }

    public void setValord(Double valord) {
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

    // Hashes the same eight fields that equals compares and leaves out idparametro. As a result, a
    // new instance keeps the same hash when the sequence assigns its id on persist.
    @Override
    public int hashCode() {
        return Objects.hash(descripcion, nombre, tipovar, valord, valorf, valori, valorm, valors);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Tparametros other = (Tparametros) obj;
        // Compares content only, so an unsaved copy and a stored row with the same name and values
        // are equal even though their ids differ. valorf and valord go through Float.equals and
        // Double.equals, which compare bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        if (Objects.equals(this.descripcion, other.descripcion)
            && Objects.equals(this.nombre, other.nombre)
            && Objects.equals(this.tipovar, other.tipovar)
            && Objects.equals(this.valord, other.valord)
            && Objects.equals(this.valorf, other.valorf)
            && Objects.equals(this.valori, other.valori)
            && Objects.equals(this.valorm, other.valorm)
            && Objects.equals(this.valors, other.valors)) {
            return true;
        }
        return false;
    }

    // Prints idparametro as well, although equals ignores it, so two equal parameters can print
    // differently.
    @Override
    public String toString() {
        return new StringBuilder("Tparametros [idparametro=")
          .append(this.idparametro).append(", nombre=").append(this.nombre)
          .append(", descripcion=").append(this.descripcion)
          .append(", tipovar=").append(this.tipovar)
          .append(", valori=").append(this.valori)
          .append(", valorf=").append(this.valorf)
          .append(", valord=").append(this.valord)
          .append(", valors=").append(this.valors)
          .append(", valorm=").append(this.valorm)
          .append("]").toString();
    }
}
