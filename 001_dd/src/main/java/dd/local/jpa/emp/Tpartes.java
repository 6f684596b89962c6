/*
 * Maps one row of table TPARTES to a JPA entity. Each row is a line with quantity, unit,
 * identification number, description, unit value and amount, attached to one Tconceptos row and
 * one Tproductos row. Both links are required and lazily fetched, so neither is loaded until it is
 * first used. The code does not compute importe from cantidad and valorUnitario; each value is
 * stored as given. Equality and hashing use only the six value columns, and toString uses those
 * plus the id.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Because allocationSize is 1 on the sequence GEN_TPARTES_ID, each insert fetches exactly one id.
 */
@Entity
@Table(name = "TPARTES")
@SequenceGenerator(name = "SEQ_Tpartes", sequenceName= "GEN_TPARTES_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
  @NamedQuery(name = "Tpartes.findAll", query = "SELECT t FROM Tpartes t"),
  @NamedQuery(name = "Tpartes.findByIdparte", query = "SELECT t FROM Tpartes t WHERE t.idparte = :idparte"),
  @NamedQuery(name = "Tpartes.findByCantidad", query = "SELECT t FROM Tpartes t WHERE t.cantidad = :cantidad"),
  @NamedQuery(name = "Tpartes.findByUnidad", query = "SELECT t FROM Tpartes t WHERE t.unidad = :unidad"),
  @NamedQuery(name = "Tpartes.findByNoIdentificacion", query = "SELECT t FROM Tpartes t WHERE t.noIdentificacion = :noIdentificacion"),
  @NamedQuery(name = "Tpartes.findByDescripcion", query = "SELECT t FROM Tpartes t WHERE t.descripcion = :descripcion"),
  @NamedQuery(name = "Tpartes.findByValorUnitario", query = "SELECT t FROM Tpartes t WHERE t.valorUnitario = :valorUnitario"),
  @NamedQuery(name = "Tpartes.findByImporte", query = "SELECT t FROM Tpartes t WHERE t.importe = :importe")})
public class Tpartes  implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_Tpartes")
    @Column(name = "IDPARTE")
    private Integer idparte;
    @Column(name = "CANTIDAD")
    private Double cantidad;
    @Column(name = "UNIDAD")
    private String unidad;
    @Column(name = "NO_IDENTIFICACION")
    private String noIdentificacion;
    @Column(name = "DESCRIPCION")
    private String descripcion;
    @Column(name = "VALOR_UNITARIO")
    private Double valorUnitario;
    @Column(name = "IMPORTE")
    private Double importe;
    // FetchType.LAZY defers loading the concept until it is first used, so callers that need it
    // should read it while the persistence context is still open. Because optional is false, a
    // concept must be set before persisting.
    @JoinColumn(name = "IDCONCEPTO", referencedColumnName = "IDCONCEPTO")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private Tconceptos idconcepto;

    // This is the same kind of required, lazily loaded link, here to the product through
    // IDPRODUCTO.
    @JoinColumn(name = "IDPRODUCTO", referencedColumnName = "IDPRODUCTO")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private Tproductos idproducto;

    public Tpartes() {
    }

    // Sets only the id and leaves both required links null, so both link setters must run before
    // this instance is persisted.
    public Tpartes(Integer idparte) {
        this.idparte = idparte;
    }

    public Integer getIdparte() {
        return idparte;
    }

    public void setIdparte(Integer idparte) {
        this.idparte = idparte;
    }

    public Double getCantidad() {
        return cantidad;
    }

    public void setCantidad(Double cantidad) {
        this.cantidad = cantidad;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public String getNoIdentificacion() {
        return noIdentificacion;
    }

    public void setNoIdentificacion(String noIdentificacion) {
        this.noIdentificacion = noIdentificacion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public Tconceptos getIdconcepto() {
        return idconcepto;
    }

    public void setIdconcepto(Tconceptos idconcepto) {
        this.idconcepto = idconcepto;
    }

    public Tproductos getIdproducto() {
        return idproducto;
    }

    public void setIdproducto(Tproductos idproducto) {
        this.idproducto = idproducto;
    }

    @Override
    public int hashCode() {
        // Hashes the six value fields and leaves out idparte and both links. This way the hash
        // neither depends on the sequence-assigned id nor triggers loading of the lazy relations.
        return Objects.hash(cantidad, descripcion, importe, noIdentificacion, unidad, valorUnitario);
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
        final Tpartes other = (Tpartes) obj;
        // Two lines with equal quantity, unit, number, description, unit value and amount are
        // equal even if they belong to different concepts or products. For example, two lines with
        // cantidad 2.0 and valorUnitario 10.0 under two different concepts compare equal.
        // Double.equals compares bit patterns, so amounts of 0.0 and -0.0 are unequal.
        if (Objects.equals(this.cantidad, other.cantidad)
            && Objects.equals(this.descripcion, other.descripcion)
            && Objects.equals(this.importe, other.importe)
            && Objects.equals(this.noIdentificacion, other.noIdentificacion)
            && Objects.equals(this.unidad, other.unidad)
            && Objects.equals(this.valorUnitario, other.valorUnitario)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Leaves out idconcepto and idproducto, so printing never touches the lazy links.
        return  new StringBuilder("Tpartes [idparte=")
          .append(idparte).append(", cantidad=").append(cantidad).append(", unidad=").append(unidad)
          .append(", noIdentificacion=").append(noIdentificacion).append(", descripcion=")
          .append(descripcion).append(", valorUnitario=").append(valorUnitario)
          .append(", importe=").append(importe)
          .append("]").toString();
    }
}
