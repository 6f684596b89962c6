/*
 * Maps one row of table TPAQUETESSYNC to a JPA entity. Each row holds a document identifier, a
 * one-character type, previous and current state strings, a newness flag, document and
 * cancellation timestamps, a reconciliation status and a required link to a Tpaquetessolicitud
 * row. Callers fill it through the constructors and setters and persist it with an EntityManager,
 * or load it through the named queries, each of which binds one parameter and compares by
 * equality. Equality and hashing use every column field but leave out the linked
 * Tpaquetessolicitud, while toString prints all fields including that link.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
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
 * Ids are drawn from the database sequence GEN_TPAQUETESSYNC_ID. Because allocationSize is 1, the
 * provider fetches one value per insert instead of reserving a block, so every insert costs one
 * sequence call.
 */
@Entity
@Table(name = "TPAQUETESSYNC")
@SequenceGenerator(name = "SEQ_Tpaquetessync", sequenceName= "GEN_TPAQUETESSYNC_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
  // All seven queries are registered under the TcfdiPaquete prefix although they select
  // Tpaquetessync, so callers must ask for names such as TcfdiPaquete.findByUuidcfdi. Creating a
  // named query whose name is not listed here throws.
  @NamedQuery(name = "TcfdiPaquete.findAll", query = "SELECT t FROM Tpaquetessync t"),
  @NamedQuery(name = "TcfdiPaquete.findByUuidcfdi", query = "SELECT t FROM Tpaquetessync t WHERE t.uuidcfdi = :uuidcfdi"),
  @NamedQuery(name = "TcfdiPaquete.findByTipoComprobante", query = "SELECT t FROM Tpaquetessync t WHERE t.tipoComprobante = :tipoComprobante"),
  @NamedQuery(name = "TcfdiPaquete.findByEstadoanterior", query = "SELECT t FROM Tpaquetessync t WHERE t.estadoanterior = :estadoanterior"),
  @NamedQuery(name = "TcfdiPaquete.findByEstadoactual", query = "SELECT t FROM Tpaquetessync t WHERE t.estadoactual = :estadoactual"),
  @NamedQuery(name = "TcfdiPaquete.findByEsnuevo", query = "SELECT t FROM Tpaquetessync t WHERE t.esnuevo = :esnuevo"),
  @NamedQuery(name = "TcfdiPaquete.findByFechaComprobante", query = "SELECT t FROM Tpaquetessync t WHERE t.fechacomprobante = :fechacomprobante")})
public class Tpaquetessync  implements Serializable {
    private static final long serialVersionUID = 1L;

    // This field stays null on new instances and is filled from the sequence when the entity is
    // persisted. The one-argument constructor sets it directly.
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_Tpaquetessync")
    @Column(name = "IDCFDIPAQUETE")
    private Integer idcfdipaquete;
    @Basic(optional = false)
    @Column(name = "UUIDCFDI")
    private String uuidcfdi;
    @Basic(optional = false)
    @Column(name = "TIPO_COMPROBANTE")
    private Character tipoComprobante;
    @Column(name = "ESTADOANTERIOR")
    private String estadoanterior;
    @Column(name = "ESTADOACTUAL")
    private String estadoactual;
    @Basic(optional = false)
    @Column(name = "ESNUEVO")
    private Boolean esnuevo;
    @Column(name = "FECHA_COMPROBANTE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechacomprobante;

    @Column(name = "ESTATUS_CONCILIAR")
    private String estatusconciliar;

    @Column(name = "FECHA_CANCELACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechacancelacion;

    // Links to the parent request row through the foreign key IDPAQUETE. Because optional is
    // false, the link must be set before persisting, and with the default eager fetch the parent
    // is loaded together with this row.
    @JoinColumn(name = "IDPAQUETE", referencedColumnName = "IDPAQUETE")
    @ManyToOne(optional = false)
    private Tpaquetessolicitud idpaquete;

    public Tpaquetessync() {
    }

    public Tpaquetessync(Integer idcfdipaquete) {
        this.idcfdipaquete = idcfdipaquete;
    }

    // Sets the four non-optional columns plus the document date, but not idpaquete, which is also
    // required, so setIdpaquete must still be called before persisting.
    public Tpaquetessync(Integer idcfdipaquete, String uuidcfdi, Character tipoComprobante, Boolean esnuevo,
            Date fechaComprobate) {
        this.idcfdipaquete = idcfdipaquete;
        this.uuidcfdi = uuidcfdi;
        this.tipoComprobante = tipoComprobante;
        this.esnuevo = esnuevo;
        this.fechacomprobante = fechaComprobate;
    }

    public Integer getIdcfdipaquete() {
        return idcfdipaquete;
    }

    public void setIdcfdipaquete(Integer idcfdipaquete) {
        this.idcfdipaquete = idcfdipaquete;
    }

    public String getUuidcfdi() {
        return uuidcfdi;
    }

    public void setUuidcfdi(String uuidcfdi) {
        this.uuidcfdi = uuidcfdi;
    }

    public Character getTipoComprobante() {
        return tipoComprobante;
    }

    public void setTipoComprobante(Character tipoComprobante) {
        this.tipoComprobante = tipoComprobante;
    }

    public String getEstadoanterior() {
        return estadoanterior;
    }

    public void setEstadoanterior(String estadoanterior) {
        this.estadoanterior = estadoanterior;
    }

    public String getEstadoactual() {
        return estadoactual;
    }

    public void setEstadoactual(String estadoactual) {
        this.estadoactual = estadoactual;
    }

    public Boolean getEsnuevo() {
        return esnuevo;
    }

    public void setEsnuevo(Boolean esnuevo) {
        this.esnuevo = esnuevo;
    }

    public Tpaquetessolicitud getIdpaquete() {
        return idpaquete;
    }

    public void setIdpaquete(Tpaquetessolicitud idpaquete) {
        this.idpaquete = idpaquete;
    }

    public Date getFechacomprobante() {
        return fechacomprobante;
    }

    public void setFechacomprobante(Date fechacomprobante) {
        this.fechacomprobante = fechacomprobante;
    }

    public String getEstatusconciliar() {
        return estatusconciliar;
    }

    public void setEstatusconciliar(String estatusconciliar) {
        this.estatusconciliar = estatusconciliar;
    }

    public Date getFechacancelacion() {
        return fechacancelacion;
    }

    public void setFechacancelacion(Date fechacancelacion) {
        this.fechacancelacion = fechacancelacion;
    }

    // Hashes the same nine fields that equals compares, which keeps the two consistent. The parent
    // link is left out, and the hash changes whenever any of the nine fields is set again.
    @Override
    public int hashCode() {
        return Objects.hash(
          esnuevo, estadoactual, estadoanterior, idcfdipaquete, tipoComprobante, uuidcfdi, fechacomprobante,
          estatusconciliar, fechacancelacion);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass makes an instance of any runtime subclass, such as a provider proxy,
        // unequal to a plain instance even when all fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Tpaquetessync other = (Tpaquetessync) obj;
        // Objects.equals treats two nulls as equal, so two fresh instances with every compared
        // field null are equal. Because idcfdipaquete is compared, two rows with identical content
        // but different ids are not equal, and idpaquete is ignored entirely.
        if (Objects.equals(this.esnuevo, other.esnuevo)
            && Objects.equals(this.estadoactual, other.estadoactual)
            && Objects.equals(this.estadoanterior, other.estadoanterior)
            && Objects.equals(this.idcfdipaquete, other.idcfdipaquete)
            && Objects.equals(this.tipoComprobante, other.tipoComprobante)
            && Objects.equals(this.uuidcfdi, other.uuidcfdi)
            && Objects.equals(this.fechacomprobante, other.fechacomprobante)
            && Objects.equals(this.estatusconciliar, other.estatusconciliar)
            && Objects.equals(this.fechacancelacion, other.fechacancelacion)) {
            return true;
        }
        return false;
    }

    // Appends idpaquete last through its own toString, so printing this entity also prints the
    // linked request's text.
    @Override
    public String toString() {
        return new StringBuilder("Tpaquetessync [idcfdipaquete=")
          .append(idcfdipaquete).append(", uuidcfdi=").append(uuidcfdi).append(", tipoComprobante=")
          .append(tipoComprobante).append(", estadoanterior=").append(estadoanterior)
          .append(", estadoactual=").append(estadoactual).append(", esnuevo=").append(esnuevo)
          .append(", fechacomprobante=").append(fechacomprobante).append(", estatusconciliar=")
          .append(estatusconciliar).append(", fechacancelacion=").append(fechacancelacion)
          .append(", idpaquete=").append(idpaquete)
          .append("]").toString();
    }
}
