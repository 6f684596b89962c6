/*
 * Maps each row of TINFOADUANERA as a JPA entity, with five named JPQL queries: one returns every
 * row and four filter by a single column each. The key comes from the sequence
 * GEN_TINFOADUANERA_ID one value at a time. Every row is tied to one Tconceptos through
 * IDCONCEPTO, fetched lazily and with no cascade, so persisting or merging this entity does not
 * propagate to that Tconceptos. Equality and hashing cover only numero, fecha and aduana.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 *****************************************************************************<br>
* <b>Descripci&oacute;n:</b>Definicion de la tabla TINFOADUANERA<br>
*****************************************************************************<br>
 */
@Entity
@Table(name = "TINFOADUANERA")
@SequenceGenerator(name = "SEQ_Tinfoaduanera", sequenceName = "GEN_TINFOADUANERA_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Tinfoaduanera.findAll", query = "SELECT t FROM Tinfoaduanera t"),
    @NamedQuery(name = "Tinfoaduanera.findByIdinfoAduanera", query = "SELECT t FROM Tinfoaduanera t WHERE t.idinfoAduanera = :idinfoAduanera"),
    @NamedQuery(name = "Tinfoaduanera.findByNumero", query = "SELECT t FROM Tinfoaduanera t WHERE t.numero = :numero"),
    @NamedQuery(name = "Tinfoaduanera.findByFecha", query = "SELECT t FROM Tinfoaduanera t WHERE t.fecha = :fecha"),
    @NamedQuery(name = "Tinfoaduanera.findByAduana", query = "SELECT t FROM Tinfoaduanera t WHERE t.aduana = :aduana")})
public class Tinfoaduanera implements Serializable {

  // Serialization version stamp; readers holding a different value reject the stream.
  private static final long serialVersionUID = 1L;

  /**
   * Id.
   */
  @Id
  @Basic(optional = false)
  @GeneratedValue(generator = "SEQ_Tinfoaduanera")
  @Column(name = "IDINFO_ADUANERA")
  private Integer idinfoAduanera;

  /**
   * Numero.
   */
  @Column(name = "NUMERO")
  private String numero;

  /**
   * Fecha
   */
  @Column(name = "FECHA")
  @Temporal(TemporalType.DATE)
  private Date fecha;

  /**
   * Aduana
   */
  @Column(name = "ADUANA")
  private String aduana;

  /**
   * ManyToOne Tconceptos.
   */
  @JoinColumn(name = "IDCONCEPTO", referencedColumnName = "IDCONCEPTO")
  @ManyToOne(optional = false, fetch = FetchType.LAZY)
  private Tconceptos idconcepto;

  /**
   * Constructor por defecto.
   */
  public Tinfoaduanera() {}

  /**
   * Constructor con parametro idInfo.
   * 
   * @param pIdInfo パラメータ.
   */
  public Tinfoaduanera(final Integer pIdInfo) {
    // Sets only the key; numero, fecha, aduana and the non-optional idconcepto link all stay null.
    idinfoAduanera = pIdInfo;
  }

  /**
   * Consulta id info.
   * 
   * @return Integer id info.
   */
  public Integer getIdinfoAduanera() {
    // Null for a new instance until the provider assigns a sequence value on persist.
    return idinfoAduanera;
  }

  /**
   * Actualiza id info.
   * 
   * @param pIdInfo パラメータ.
   */
  public void setIdinfoAduanera(final Integer pIdInfo) {
    idinfoAduanera = pIdInfo;
  }

  /**
   * Consulta numero.
   * 
   * @return String numero.
   */
  public String getNumero() {
    // Nullable column, so callers must handle a missing number.
    return numero;
  }

  /**
   * Actualiza numero.
   * 
   * @param pNumero パラメータ.
   */
  public void setNumero(final String pNumero) {
    numero = pNumero;
  }

  /**
   * Consulta fecha.
   * 
   * @return Date fecha
   */
  public Date getFecha() {
    // Returns the stored Date itself, not a copy, so mutating the result changes this entity.
    // Because of TemporalType.DATE only the calendar date is stored, so time-of-day set earlier is
    // gone after a reload.
    return fecha;
  }

  /**
   * Actualiza fecha.
   * 
   * @param pFecha パラメータ.
   */
  public void setFecha(final Date pFecha) {
    // Keeps the caller's Date reference; later changes to that object show up here.
    fecha = pFecha;
  }

  /**
   * Consulta aduana.
   * 
   * @return String aduana
   */
  public String getAduana() {
    return aduana;
  }

  /**
   * Actualiza aduana.
   * 
   * @param pAduana パラメータ.
   */
  public void setAduana(final String pAduana) {
    aduana = pAduana;
  }

  /**
   * Consulta idconcepto.
   * 
   * @return Tconceptos.
   */
  public Tconceptos getIdconcepto() {
    // With LAZY fetch this may be an uninitialised proxy that loads on first access and needs an
    // open persistence context.
    return idconcepto;
  }

  /**
   * Actualiza idconcepto.
   * 
   * @param pIdConcepto パラメータ.
   */
  public void setIdconcepto(final Tconceptos pIdConcepto) {
    // No cascade is declared, so the Tconceptos given here is not persisted or merged through this
    // entity.
    idconcepto = pIdConcepto;
  }

  /*
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Hashes the same three fields equals compares; Date's hash derives from its millisecond
    // value, so it agrees with Date.equals.
    return Objects.hash(aduana, fecha, numero);
  }

  /*
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(final Object pObject) {
    if (this == pObject)
      return true;
    if (pObject == null)
      return false;
    // Exact class match, so a subclass instance never equals an instance of this class.
    if (getClass() != pObject.getClass())
      return false;
    // Safe to cast: the class check above guarantees the type.
    final Tinfoaduanera eq = (Tinfoaduanera) pObject;
    // Key and concept link are ignored, so two rows with the same number, date and aduana are
    // equal. Date.equals compares milliseconds, so a fecha carrying a time of day may not equal
    // the date-only value read back later.
    return Objects.equals(aduana, eq.aduana) && Objects.equals(fecha, eq.fecha) && Objects.equals(numero, eq.numero);
  }

  /*
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Leaves out idconcepto, so printing never forces the lazy concept to load.
    return new StringBuilder("Tinfoaduanera [idinfoAduanera=").append(idinfoAduanera).append(", numero=")
        .append(numero).append(", fecha=").append(fecha).append(", aduana=").append(aduana).append("]").toString();
  }
}
