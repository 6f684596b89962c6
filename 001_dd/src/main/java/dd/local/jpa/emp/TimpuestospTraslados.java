/*
 * Maps each row of TIMPUESTOSP_TRASLADOS as a JPA entity, with seven named JPQL queries: one
 * returns every row and six filter by a single column each. The key comes from the database
 * sequence GEN_TIMPUESTOSP_TRASLADOS_ID, one value per insert because allocationSize is 1. Each
 * row points to one TdetallePagos through IDDETALLE_PAGO, loaded lazily; persist, merge, refresh
 * and detach on this entity cascade to that parent, but remove does not. Equality and hashing use
 * only the five value columns, so the key and the parent never affect them.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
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
 *****************************************************************************<br>
 * <b>Descripci&oacute;n:</b>Definicion de la tabla TIMPUESTOSP_TRASLADOS<br>
 *****************************************************************************<br>
 */
@Entity
@Table(name = "TIMPUESTOSP_TRASLADOS")
@SequenceGenerator(name = "SEQ_TimpuestospTraslados", sequenceName = "GEN_TIMPUESTOSP_TRASLADOS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({@NamedQuery(name = "TimpuestospTraslados.findAll", query = "SELECT t FROM TimpuestospTraslados t"),
    @NamedQuery(name = "TimpuestospTraslados.findByIdimpuestop", query = "SELECT t FROM TimpuestospTraslados t WHERE t.idimpuestop = :idimpuestop"),
    @NamedQuery(name = "TimpuestospTraslados.findByBasep", query = "SELECT t FROM TimpuestospTraslados t WHERE t.basep = :basep"),
    @NamedQuery(name = "TimpuestospTraslados.findByImpuestop", query = "SELECT t FROM TimpuestospTraslados t WHERE t.impuestop = :impuestop"),
    @NamedQuery(name = "TimpuestospTraslados.findByTipofactorp", query = "SELECT t FROM TimpuestospTraslados t WHERE t.tipofactorp = :tipofactorp"),
    @NamedQuery(name = "TimpuestospTraslados.findByTasaocuotap", query = "SELECT t FROM TimpuestospTraslados t WHERE t.tasaocuotap = :tasaocuotap"),
    @NamedQuery(name = "TimpuestospTraslados.findByImportep", query = "SELECT t FROM TimpuestospTraslados t WHERE t.importep = :importep")})
public class TimpuestospTraslados implements Serializable {

  // Serialization version stamp; readers holding a different value reject the stream.
  private static final long serialVersionUID = 1L;

  /**
   * Ident.
   */
  @Id
  @Basic(optional = false)
  @GeneratedValue(generator = "SEQ_TimpuestospTraslados")
  @Column(name = "IDIMPUESTOP")
  private Integer idimpuestop;

  /**
   * Base
   */
  @Basic(optional = false)
  @Column(name = "BASEP")
  private double basep;

  /**
   * Impuesto
   */
  @Basic(optional = false)
  @Column(name = "IMPUESTOP")
  private String impuestop;

  /**
   * Tipo factor.
   */
  @Basic(optional = false)
  @Column(name = "TIPOFACTORP")
  private String tipofactorp;

  /**
   * Tasa
   */
  @Column(name = "TASAOCUOTAP")
  private Double tasaocuotap;

  /**
   * Importe
   */
  @Column(name = "IMPORTEP")
  private Double importep;

  /**
   * ManyToOne TdetallePagos
   */
  @JoinColumn(name = "IDDETALLE_PAGO", referencedColumnName = "IDDETALLE_PAGO")
  @ManyToOne(optional = false, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH,
      CascadeType.DETACH}, fetch = FetchType.LAZY)
  private TdetallePagos iddetallePago;

  /**
   * Constructor por defecto.
   */
  public TimpuestospTraslados() {}

  /**
   * Constructor con parametro id impuesto.
   * 
   * @param pIdPago パラメータ.
   */
  public TimpuestospTraslados(final Integer pIdPago) {
    // Sets only the key: basep stays 0.0 and every other field stays null, including the three
    // columns and the parent link declared optional=false.
    idimpuestop = pIdPago;
  }

  /**
   * Constructor completo.
   * 
   * @param pIdPago パラメータ.
   * @param pBase パラメータ.
   * @param pImpuesto パラメータ.
   * @param pTipoFactor パラメータ.
   */
  public TimpuestospTraslados(final Integer pIdPago, final double pBase, final String pImpuesto,
      final String pTipoFactor) {
    // Fills the four columns marked optional=false; tasaocuotap, importep and iddetallePago stay
    // null, so the parent, which the mapping declares non-optional, still needs setIddetallePago.
    idimpuestop = pIdPago;
    basep = pBase;
    impuestop = pImpuesto;
    tipofactorp = pTipoFactor;

  }

  /**
   * Consulta id impuesto.
   * 
   * @return Integer id impuesto
   */
  public Integer getIdimpuestop() {
    // Null on a new instance until the provider takes a value from the sequence on persist.
    return idimpuestop;
  }

  /**
   * Actualiza id impuesto.
   * 
   * @param pIdPago パラメータ.
   */
  public void setIdimpuestop(final Integer pIdPago) {
    idimpuestop = pIdPago;
  }

  /**
   * Consulta base.
   * 
   * @return double base
   */
  public double getBasep() {
    // Primitive, so an unset base reads 0.0 and can never be null, unlike tasaocuotap and
    // importep.
    return basep;
  }

  /**
   * Actualiza base.
   * 
   * @param pBase パラメータ.
   */
  public void setBasep(final double pBase) {
    basep = pBase;
  }

  /**
   * Consulta impuesto.
   * 
   * @return String impuesto
   */
  public String getImpuestop() {
    return impuestop;
  }

  /**
   * Actualiza impuesto.
   * 
   * @param pImpuesto パラメータ.
   */
  public void setImpuestop(final String pImpuesto) {
    impuestop = pImpuesto;
  }

  /**
   * Consulta tipo factor.
   * 
   * @return String tipo factor
   */
  public String getTipofactorp() {
    return tipofactorp;
  }

  /**
   * Actualiza tipo factor.
   * 
   * @param pTipoFactor パラメータ.
   */
  public void setTipofactorp(final String pTipoFactor) {
    tipofactorp = pTipoFactor;
  }

  /**
   * Consulta tasa
   * 
   * @return Double tasa
   */
  public Double getTasaocuotap() {
    // Boxed Double, null when the column holds no value; the column is not marked optional=false.
    return tasaocuotap;
  }

  /**
   * Actualiza tasa.
   * 
   * @param pTasa パラメータ.
   */
  public void setTasaocuotap(final Double pTasa) {
    tasaocuotap = pTasa;
  }

  /**
   * Consulta importe
   * 
   * @return Double importe
   */
  public Double getImportep() {
    // May be null, same as tasaocuotap; callers doing arithmetic must check first.
    return importep;
  }

  /**
   * Actualiza importe.
   * 
   * @param pImporte パラメータ.
   */
  public void setImportep(final Double pImporte) {
    importep = pImporte;
  }

  /**
   * Consulta tdetallePagos.
   * 
   * @return TdetallePagos
   */
  public TdetallePagos getIddetallePago() {
    // With LAZY fetch the returned object may be an uninitialised proxy whose state loads on first
    // access, which needs the persistence context still open.
    return iddetallePago;
  }

  /**
   * Actualiza tdetallePagos.
   * 
   * @param pIddetallePago パラメータ.
   */
  public void setIddetallePago(final TdetallePagos pIddetallePago) {
    // Because PERSIST and MERGE cascade, a new or detached TdetallePagos set here is persisted or
    // merged together with this entity.
    iddetallePago = pIddetallePago;
  }

  /*
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Hashes exactly the five fields equals compares, so equal objects get equal hashes; basep is
    // boxed to Double, whose hash comes from doubleToLongBits, matching the comparison in equals.
    // Changing any of these fields changes the hash, so an instance must not be changed while
    // stored in a hash-based collection.
    return Objects.hash(basep, importep, impuestop, tasaocuotap, tipofactorp);
  }

  /*
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(final Object pObject) {
    // Identity shortcut before the field checks.
    if (this == pObject)
      return true;
    if (pObject == null)
      return false;
    // Exact class match rather than instanceof, so an instance of any subclass never equals an
    // instance of this class.
    if (getClass() != pObject.getClass())
      return false;
    final TimpuestospTraslados eq = (TimpuestospTraslados) pObject;
    // basep compares by bit pattern: NaN equals NaN, while 0.0 and -0.0 differ, consistent with
    // the hash. The wrapper and String fields go through Objects.equals, so two nulls match. Two
    // rows with different keys or parents but the same five values are equal.
    return (Double.doubleToLongBits(basep) == Double.doubleToLongBits(eq.basep))
        && Objects.equals(importep, eq.importep) && Objects.equals(impuestop, eq.impuestop)
        && Objects.equals(tasaocuotap, eq.tasaocuotap) && Objects.equals(tipofactorp, eq.tipofactorp);
  }

  /*
   * @see java.lang.Object#toString()
   */
  @Override
  @SuppressWarnings("boxing")
  public String toString() {
    // Prints the key and value fields but not iddetallePago, so logging an entity never triggers
    // loading of the lazy parent.
    return new StringBuilder("TimpuestospTraslados [idimpuestop=").append(idimpuestop).append(", basep=").append(basep)
        .append(", impuestop=").append(impuestop).append(", tipofactorp=").append(tipofactorp).append(", tasaocuotap=")
        .append(tasaocuotap).append(", importep=").append(importep).append("]").toString();
  }
}
