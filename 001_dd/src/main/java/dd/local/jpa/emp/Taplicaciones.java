/*
 * Maps one row of the TAPLICACIONES table as a JPA entity that can also be marshalled as an XML
 * root element through JAXB. Its scalar columns are plain fields with getters and setters, and
 * three lazy many-to-one links point to Tcomprobante rows through IDCFDIEGRESO, IDCFDIPAGO and
 * IDCFDIINGRESO. The key comes from a database sequence when the entity is persisted. equals and
 * hashCode compare only the scalar columns other than the key. clonar builds a field-by-field copy
 * that shares the original's referenced objects.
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
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With allocationSize = 1 the provider takes one value from GEN_TAPLICACIONES_ID for each inserted
 * row instead of reserving a block of ids in memory.
 */
@Entity
@Table(name = "TAPLICACIONES")
@SequenceGenerator(name = "SEQ_Taplicaciones", sequenceName = "GEN_TAPLICACIONES_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    // Every named query except findAll binds one parameter whose name matches the field and tests
    // it with =. The Double and timestamp lookups, such as findByMonto or findByFechapago,
    // therefore match only exact stored values.
    @NamedQuery(name = "Taplicaciones.findAll", query = "SELECT t FROM Taplicaciones t")
    , @NamedQuery(name = "Taplicaciones.findByIdtaplicaciones", query = "SELECT t FROM Taplicaciones t WHERE t.idtaplicaciones = :idtaplicaciones")
    , @NamedQuery(name = "Taplicaciones.findByTipotransaccion", query = "SELECT t FROM Taplicaciones t WHERE t.tipotransaccion = :tipotransaccion")
    , @NamedQuery(name = "Taplicaciones.findByFechaaplicacion", query = "SELECT t FROM Taplicaciones t WHERE t.fechaaplicacion = :fechaaplicacion")
    , @NamedQuery(name = "Taplicaciones.findByUuiddocumento", query = "SELECT t FROM Taplicaciones t WHERE t.uuiddocumento = :uuiddocumento")
    , @NamedQuery(name = "Taplicaciones.findByMetodopago", query = "SELECT t FROM Taplicaciones t WHERE t.metodopago = :metodopago")
    , @NamedQuery(name = "Taplicaciones.findByNumcheque", query = "SELECT t FROM Taplicaciones t WHERE t.numcheque = :numcheque")
    , @NamedQuery(name = "Taplicaciones.findByFechapago", query = "SELECT t FROM Taplicaciones t WHERE t.fechapago = :fechapago")
    , @NamedQuery(name = "Taplicaciones.findByFechapagoaux", query = "SELECT t FROM Taplicaciones t WHERE t.fechapagoaux = :fechapagoaux")
    , @NamedQuery(name = "Taplicaciones.findByFormapagop", query = "SELECT t FROM Taplicaciones t WHERE t.formapagop = :formapagop")
    , @NamedQuery(name = "Taplicaciones.findByMoneda", query = "SELECT t FROM Taplicaciones t WHERE t.moneda = :moneda")
    , @NamedQuery(name = "Taplicaciones.findByMonto", query = "SELECT t FROM Taplicaciones t WHERE t.monto = :monto")
    , @NamedQuery(name = "Taplicaciones.findByImpsaldoant", query = "SELECT t FROM Taplicaciones t WHERE t.impsaldoant = :impsaldoant")
    , @NamedQuery(name = "Taplicaciones.findByImpsaldoinsoluto", query = "SELECT t FROM Taplicaciones t WHERE t.impsaldoinsoluto = :impsaldoinsoluto")
    , @NamedQuery(name = "Taplicaciones.findByRfcemisorctaord", query = "SELECT t FROM Taplicaciones t WHERE t.rfcemisorctaord = :rfcemisorctaord")
    , @NamedQuery(name = "Taplicaciones.findByNombancoordext", query = "SELECT t FROM Taplicaciones t WHERE t.nombancoordext = :nombancoordext")
    , @NamedQuery(name = "Taplicaciones.findByCuentaordenante", query = "SELECT t FROM Taplicaciones t WHERE t.cuentaordenante = :cuentaordenante")
    , @NamedQuery(name = "Taplicaciones.findByRfcemisorctaben", query = "SELECT t FROM Taplicaciones t WHERE t.rfcemisorctaben = :rfcemisorctaben")
    , @NamedQuery(name = "Taplicaciones.findByNombancben", query = "SELECT t FROM Taplicaciones t WHERE t.nombancben = :nombancben")
    , @NamedQuery(name = "Taplicaciones.findByCuentabenef", query = "SELECT t FROM Taplicaciones t WHERE t.cuentabenef = :cuentabenef")
    , @NamedQuery(name = "Taplicaciones.findByAplicacionmultiple", query = "SELECT t FROM Taplicaciones t WHERE t.aplicacionmultiple = :aplicacionmultiple")
    , @NamedQuery(name = "Taplicaciones.findByEstatus", query = "SELECT t FROM Taplicaciones t WHERE t.estatus = :estatus")
    , @NamedQuery(name = "Taplicaciones.findByDirectoodocumento", query = "SELECT t FROM Taplicaciones t WHERE t.directoodocumento = :directoodocumento")})
public class Taplicaciones implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // Stays null on a new instance until the sequence assigns it at persist. It is left out of
    // equals and hashCode, so two rows with different ids but identical scalar columns compare
    // equal.
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_Taplicaciones")
    @Column(name = "IDTAPLICACIONES")
    private Integer idtaplicaciones;
    // Held as a single Character and declared non-optional, so it must be set before persisting.
    @Basic(optional = false)
    @Column(name = "TIPOTRANSACCION")
    private Character tipotransaccion;
    // TIMESTAMP keeps both date and time of day, so comparisons in equals and in
    // findByFechaaplicacion include the time part.
    @Basic(optional = false)
    @Column(name = "FECHAAPLICACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaaplicacion;
    @Column(name = "UUIDDOCUMENTO")
    private String uuiddocumento;
    @Column(name = "METODOPAGO")
    private String metodopago;
    @Column(name = "NUMCHEQUE")
    private String numcheque;
    // Non-optional, unlike fechapagoaux below, which may stay null.
    @Basic(optional = false)
    @Column(name = "FECHAPAGO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechapago;
    @Column(name = "FECHAPAGOAUX")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechapagoaux;
    // Non-optional and passed through the full constructor along with the other required scalar
    // columns.
    @Basic(optional = false)    
    @Column(name = "FORMAPAGOP")
    private String formapagop;
    @Column(name = "MONEDA")
    private String moneda;
    // monto and the two balance fields below are binary Doubles and nullable. equals and the
    // matching named queries compare them exactly, so a value such as 0.1 + 0.2 does not equal
    // 0.3.
    @Column(name = "MONTO")
    private Double monto;
    @Column(name = "IMPSALDOANT")
    private Double impsaldoant;
    @Column(name = "IMPSALDOINSOLUTO")
    private Double impsaldoinsoluto;
    @Column(name = "RFCEMISORCTAORD")
    private String rfcemisorctaord;
    @Column(name = "NOMBANCOORDEXT")
    private String nombancoordext;
    @Column(name = "CUENTAORDENANTE")
    private String cuentaordenante;
    @Column(name = "RFCEMISORCTABEN")
    private String rfcemisorctaben;
    @Column(name = "NOMBANCBEN")
    private String nombancben;
    @Column(name = "CUENTABENEF")
    private String cuentabenef;
    // An Integer column, so null means the value was never set.
    @Column(name = "APLICACIONMULTIPLE")
    private Integer aplicacionmultiple;
    // A primitive int, so it cannot hold null. A new instance starts at 0 until a constructor or
    // setEstatus changes it.
    @Basic(optional = false)
    @Column(name = "ESTATUS")
    private int estatus;
    @Basic(optional = false)
    @Column(name = "DIRECTOODOCUMENTO")
    private String directoodocumento;
    // All three associations are loaded lazily, so the provider may fetch the related Tcomprobante
    // only when it is first accessed. This one and idcfdipago are optional and may be null.
    @JoinColumn(name = "IDCFDIEGRESO", referencedColumnName = "IDCOMPROBANTE")
    @ManyToOne(fetch = FetchType.LAZY)
    private Tcomprobante idcfdiegreso;
    @JoinColumn(name = "IDCFDIPAGO", referencedColumnName = "IDCOMPROBANTE")
    @ManyToOne(fetch = FetchType.LAZY)
    private Tcomprobante idcfdipago;
    // Declared optional = false, so it must reference a Tcomprobante before the entity is
    // persisted. No constructor sets it, so setIdcfdiingreso has to be called.
    @JoinColumn(name = "IDCFDIINGRESO", referencedColumnName = "IDCOMPROBANTE")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private Tcomprobante idcfdiingreso;

    // JPA needs the no-argument constructor to build instances when it reads rows.
    public Taplicaciones() {
    }

    // Sets only the key. The non-optional columns remain null (estatus remains 0), so they must be
    // filled in before the entity can be persisted.
    public Taplicaciones(Integer idtaplicaciones) {
        this.idtaplicaciones = idtaplicaciones;
    }

    // Covers every non-optional scalar column plus the key. The required idcfdiingreso association
    // is not included and must still be set through its setter.
    public Taplicaciones(
            Integer idtaplicaciones,
            Character tipotransaccion,
            Date fechaaplicacion,
            Date fechapago,
            String formapagop,
            int estatus,
            String directoodocumento) {
        this.idtaplicaciones = idtaplicaciones;
        this.tipotransaccion = tipotransaccion;
        this.fechaaplicacion = fechaaplicacion;
        this.fechapago = fechapago;
        this.formapagop = formapagop;
        this.estatus = estatus;
        this.directoodocumento = directoodocumento;
    }

    public Integer getIdtaplicaciones() {
        return idtaplicaciones;
    }

    public void setIdtaplicaciones(Integer idtaplicaciones) {
        this.idtaplicaciones = idtaplicaciones;
    }

    public Character getTipotransaccion() {
        return tipotransaccion;
    }

    public void setTipotransaccion(Character tipotransaccion) {
        this.tipotransaccion = tipotransaccion;
    }

    public Date getFechaaplicacion() {
        return fechaaplicacion;
    }

    public void setFechaaplicacion(Date fechaaplicacion) {
        this.fechaaplicacion = fechaaplicacion;
    }

    public String getUuiddocumento() {
        return uuiddocumento;
    }

    public void setUuiddocumento(String uuiddocumento) {
        this.uuiddocumento = uuiddocumento;
    }

    public String getMetodopago() {
        return metodopago;
    }

    public void setMetodopago(String metodopago) {
        this.metodopago = metodopago;
    }

    public String getNumcheque() {
        return numcheque;
    }

    public void setNumcheque(String numcheque) {
        this.numcheque = numcheque;
    }

    public Date getFechapago() {
        return fechapago;
    }

    public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    public Date getFechapagoaux() {
        return fechapagoaux;
    }

    public void setFechapagoaux(Date fechapagoaux) {
        this.fechapagoaux = fechapagoaux;
    }

    public String getFormapagop() {
        return formapagop;
    }

    public void setFormapagop(String formapagop) {
        this.formapagop = formapagop;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public Double getMonto() {
        return monto;
    }

    public void setMonto(Double monto) {
        this.monto = monto;
    }

    public Double getImpsaldoant() {
        return impsaldoant;
    }

    public void setImpsaldoant(Double impsaldoant) {
        this.impsaldoant = impsaldoant;
    }

    public Double getImpsaldoinsoluto() {
        return impsaldoinsoluto;
    }

    public void setImpsaldoinsoluto(Double impsaldoinsoluto) {
        this.impsaldoinsoluto = impsaldoinsoluto;
    }

    public String getRfcemisorctaord() {
        return rfcemisorctaord;
    }

    public void setRfcemisorctaord(String rfcemisorctaord) {
        this.rfcemisorctaord = rfcemisorctaord;
    }

    public String getNombancoordext() {
        return nombancoordext;
    }

    public void setNombancoordext(String nombancoordext) {
        this.nombancoordext = nombancoordext;
    }

    public String getCuentaordenante() {
        return cuentaordenante;
    }

    public void setCuentaordenante(String cuentaordenante) {
        this.cuentaordenante = cuentaordenante;
    }

    public String getRfcemisorctaben() {
        return rfcemisorctaben;
    }

    public void setRfcemisorctaben(String rfcemisorctaben) {
        this.rfcemisorctaben = rfcemisorctaben;
    }

    public String getNombancben() {
        return nombancben;
    }

    public void setNombancben(String nombancben) {
        this.nombancben = nombancben;
    }

    public String getCuentabenef() {
        return cuentabenef;
    }

    public void setCuentabenef(String cuentabenef) {
        this.cuentabenef = cuentabenef;
    }

    public Integer getAplicacionmultiple() {
        return aplicacionmultiple;
    }

    public void setAplicacionmultiple(Integer aplicacionmultiple) {
        this.aplicacionmultiple = aplicacionmultiple;
    }

    public int getEstatus() {
        return estatus;
    }

    public void setEstatus(int estatus) {
        this.estatus = estatus;
    }

    public String getDirectoodocumento() {
        return directoodocumento;
    }

    public void setDirectoodocumento(String directoodocumento) {
        this.directoodocumento = directoodocumento;
    }

    public Tcomprobante getIdcfdiegreso() {
        return idcfdiegreso;
    }

    public void setIdcfdiegreso(Tcomprobante idcfdiegreso) {
        this.idcfdiegreso = idcfdiegreso;
    }

    public Tcomprobante getIdcfdipago() {
        return idcfdipago;
    }

    public void setIdcfdipago(Tcomprobante idcfdipago) {
        this.idcfdipago = idcfdipago;
    }

    public Tcomprobante getIdcfdiingreso() {
        return idcfdiingreso;
    }

    public void setIdcfdiingreso(Tcomprobante idcfdiingreso) {
        this.idcfdiingreso = idcfdiingreso;
    }

    // Hashes the same 21 scalar fields that equals compares, with estatus boxed by Objects.hash.
    // The id and the three associations are excluded, so hashing never touches the lazy links.
    // Changing any of these fields after the entity is placed in a hash-based collection changes
    // its hash and can make it unreachable there.
    @Override
    public int hashCode() {
        return   Objects.hash(
                    aplicacionmultiple, 
                    cuentabenef, 
                    cuentaordenante, 
                    directoodocumento, 
                    estatus, 
                    fechaaplicacion, 
                    fechapago, 
                    fechapagoaux, 
                    formapagop, 
                    impsaldoant, 
                    impsaldoinsoluto, 
                    metodopago, 
                    moneda, 
                    monto, 
                    nombancben, 
                    nombancoordext, 
                    numcheque, 
                    rfcemisorctaben, 
                    rfcemisorctaord, 
                    tipotransaccion, 
                    uuiddocumento);
    }

    // Two instances are equal only when every field used in hashCode matches, with nulls treated
    // as equal to each other, which keeps equals consistent with hashCode.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact runtime classes means an instance of any subclass of Taplicaciones never
        // equals a plain instance, even when every field matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Taplicaciones other = (Taplicaciones) obj;
        // estatus is compared with == because it is a primitive. Each of the other fields goes
        // through Objects.equals so that null fields are handled.
        if (
                Objects.equals(aplicacionmultiple, other.aplicacionmultiple)
                && Objects.equals(cuentabenef, other.cuentabenef)
                && Objects.equals(cuentaordenante, other.cuentaordenante)
                && Objects.equals(directoodocumento, other.directoodocumento) 
                && estatus == other.estatus
                && Objects.equals(fechaaplicacion, other.fechaaplicacion)
                && Objects.equals(fechapago, other.fechapago)
                && Objects.equals(fechapagoaux, other.fechapagoaux)
                && Objects.equals(formapagop, other.formapagop)
                && Objects.equals(impsaldoant, other.impsaldoant)
                && Objects.equals(impsaldoinsoluto, other.impsaldoinsoluto)
                && Objects.equals(metodopago, other.metodopago) 
                && Objects.equals(moneda, other.moneda) 
                && Objects.equals(monto, other.monto)
                && Objects.equals(nombancben, other.nombancben) 
                && Objects.equals(nombancoordext, other.nombancoordext)
                && Objects.equals(numcheque, other.numcheque) 
                && Objects.equals(rfcemisorctaben, other.rfcemisorctaben) 
                && Objects.equals(rfcemisorctaord, other.rfcemisorctaord)
                && Objects.equals(tipotransaccion, other.tipotransaccion) 
                && Objects.equals(uuiddocumento, other.uuiddocumento)) {
            return true;
        }
        return false;
    }

    // Prints the id and every scalar field but none of the three associations, so building the
    // string does not access the lazy Tcomprobante links.
    @Override
    public String toString() {
        return "Taplicaciones [idtaplicaciones=" + idtaplicaciones + 
                ", tipotransaccion=" + tipotransaccion + 
                ", fechaaplicacion=" + fechaaplicacion + 
                ", uuiddocumento=" + uuiddocumento + 
                ", metodopago=" + metodopago + 
                ", numcheque=" + numcheque + 
                ", fechapago=" + fechapago + 
                ", fechapagoaux=" + fechapagoaux + 
                ", formapagop=" + formapagop + 
                ", moneda=" + moneda + 
                ", monto=" + monto + 
                ", impsaldoant=" + impsaldoant + 
                ", impsaldoinsoluto=" + impsaldoinsoluto + 
                ", rfcemisorctaord=" + rfcemisorctaord + 
                ", nombancoordext=" + nombancoordext + 
                ", cuentaordenante=" + cuentaordenante + 
                ", rfcemisorctaben=" + rfcemisorctaben + 
                ", nombancben=" + nombancben + 
                ", cuentabenef=" + cuentabenef + 
                ", aplicacionmultiple=" + aplicacionmultiple + 
                ", estatus=" + estatus + 
                ", directoodocumento=" + directoodocumento + "]";
    }
    
    // Returns a new instance whose fields all reference the same values as this one, so the copy
    // is shallow. Date objects and Tcomprobante instances are shared, and mutating a Date through
    // the copy also changes the original.
    @Transient
    public Taplicaciones clonar(){
        Taplicaciones newapl = new Taplicaciones();
        
        // The key is copied too, so the clone carries the same id as the original and also
        // compares equal to it under equals.
        newapl.setIdtaplicaciones(idtaplicaciones);
        newapl.setTipotransaccion(tipotransaccion);
        newapl.setFechaaplicacion(fechaaplicacion);
        newapl.setUuiddocumento(uuiddocumento);
        newapl.setMetodopago(metodopago);
        newapl.setNumcheque(numcheque);
        newapl.setFechapago(fechapago);
        newapl.setFechapagoaux(fechapagoaux);
        newapl.setFormapagop(formapagop);
        newapl.setMoneda(moneda);
        newapl.setMonto(monto);
        newapl.setImpsaldoant(impsaldoant);
        newapl.setImpsaldoinsoluto(impsaldoinsoluto);
        newapl.setRfcemisorctaord(rfcemisorctaord);
        newapl.setNombancoordext(nombancoordext);
        newapl.setCuentaordenante(cuentaordenante);
        newapl.setRfcemisorctaben(rfcemisorctaben);
        newapl.setNombancben(nombancben);
        newapl.setCuentabenef(cuentabenef);
        newapl.setAplicacionmultiple(aplicacionmultiple);
        newapl.setEstatus(estatus);
        newapl.setDirectoodocumento(directoodocumento);
        // The three associations are copied as references. If they are still uninitialized lazy
        // links, the clone holds those same links rather than loaded data.
        newapl.setIdcfdiegreso(idcfdiegreso);
        newapl.setIdcfdipago(idcfdipago);
        newapl.setIdcfdiingreso(idcfdiingreso);
        
        return newapl;
    }    
}
