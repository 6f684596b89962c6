package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;
import java.util.Set;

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
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Clase Tnomina 
 */
@Entity
@Table(name = "TNOMINA") 
@SequenceGenerator(name = "SEQ_Tnomina",sequenceName ="GEN_TNOMINA_ID",allocationSize=(int)1)
@XmlRootElement
@NamedQueries({
    // Each finder matches one field with exact equality. The Date finders compare DATE columns, so
    // only the day part of the parameter takes part. The Double finders need the exact stored
    // value.
    @NamedQuery(name = "Tnomina.findAll", query = "SELECT t FROM Tnomina t")
    , @NamedQuery(name = "Tnomina.findByIdnomina", query = "SELECT t FROM Tnomina t WHERE t.idnomina = :idnomina")
    , @NamedQuery(name = "Tnomina.findByVersion", query = "SELECT t FROM Tnomina t WHERE t.version = :version")
    , @NamedQuery(name = "Tnomina.findByTiponomina", query = "SELECT t FROM Tnomina t WHERE t.tiponomina = :tiponomina")
    , @NamedQuery(name = "Tnomina.findByFechapago", query = "SELECT t FROM Tnomina t WHERE t.fechapago = :fechapago")
    , @NamedQuery(name = "Tnomina.findByFechaInicialPago", query = "SELECT t FROM Tnomina t WHERE t.fechaInicialPago = :fechaInicialPago")
    , @NamedQuery(name = "Tnomina.findByFechaFinalPago", query = "SELECT t FROM Tnomina t WHERE t.fechaFinalPago = :fechaFinalPago")
    , @NamedQuery(name = "Tnomina.findByNumDiasPagados", query = "SELECT t FROM Tnomina t WHERE t.numDiasPagados = :numDiasPagados")
    , @NamedQuery(name = "Tnomina.findByTotalPercepciones", query = "SELECT t FROM Tnomina t WHERE t.totalPercepciones = :totalPercepciones")
    , @NamedQuery(name = "Tnomina.findByTotalDeducciones", query = "SELECT t FROM Tnomina t WHERE t.totalDeducciones = :totalDeducciones")
    , @NamedQuery(name = "Tnomina.findByOtrpagosClave", query = "SELECT t FROM Tnomina t WHERE t.otrpagosClave = :otrpagosClave")
    , @NamedQuery(name = "Tnomina.findByOtrpagosConcepto", query = "SELECT t FROM Tnomina t WHERE t.otrpagosConcepto = :otrpagosConcepto")
    , @NamedQuery(name = "Tnomina.findByOtrpagosImporte", query = "SELECT t FROM Tnomina t WHERE t.otrpagosImporte = :otrpagosImporte")
    , @NamedQuery(name = "Tnomina.findByIncapacidadDiasincap", query = "SELECT t FROM Tnomina t WHERE t.incapacidadDiasincap = :incapacidadDiasincap")
    , @NamedQuery(name = "Tnomina.findByIncapacidadTipoincap", query = "SELECT t FROM Tnomina t WHERE t.incapacidadTipoincap = :incapacidadTipoincap")
    , @NamedQuery(name = "Tnomina.findByIncapacidadImportemon", query = "SELECT t FROM Tnomina t WHERE t.incapacidadImportemon = :incapacidadImportemon")
    , @NamedQuery(name = "Tnomina.findByEmisorCurp", query = "SELECT t FROM Tnomina t WHERE t.emisorCurp = :emisorCurp")
    , @NamedQuery(name = "Tnomina.findByEmisorRegpatronal", query = "SELECT t FROM Tnomina t WHERE t.emisorRegpatronal = :emisorRegpatronal")
    , @NamedQuery(name = "Tnomina.findByEmisorRfcpatronorigen", query = "SELECT t FROM Tnomina t WHERE t.emisorRfcpatronorigen = :emisorRfcpatronorigen")
    , @NamedQuery(name = "Tnomina.findByTotalPercepcionesGravado", query = "SELECT t FROM Tnomina t WHERE t.totalPercepcionesGravado = :totalPercepcionesGravado")
    , @NamedQuery(name = "Tnomina.findByTotalPercepcionesExento", query = "SELECT t FROM Tnomina t WHERE t.totalPercepcionesExento = :totalPercepcionesExento")
    , @NamedQuery(name = "Tnomina.findByTotalOtrasdeducciones", query = "SELECT t FROM Tnomina t WHERE t.totalOtrasdeducciones = :totalOtrasdeducciones")
    , @NamedQuery(name = "Tnomina.findByTotalImpuestosreten", query = "SELECT t FROM Tnomina t WHERE t.totalImpuestosreten = :totalImpuestosreten")
    , @NamedQuery(name = "Tnomina.findByTotalDeduccionesExento", query = "SELECT t FROM Tnomina t WHERE t.totalDeduccionesExento = :totalDeduccionesExento")
    , @NamedQuery(name = "Tnomina.findByTotalDeduccionesGravado", query = "SELECT t FROM Tnomina t WHERE t.totalDeduccionesGravado = :totalDeduccionesGravado")
    , @NamedQuery(name = "Tnomina.findByTotalJubilacionPencionRetiro", query = "SELECT t FROM Tnomina t WHERE t.totalJubilacionPencionRetiro = :totalJubilacionPencionRetiro")
    , @NamedQuery(name = "Tnomina.findByTotalSeparacionIndemnizacion", query = "SELECT t FROM Tnomina t WHERE t.totalSeparacionIndemnizacion = :totalSeparacionIndemnizacion")
    , @NamedQuery(name = "Tnomina.findByTotalSueldos", query = "SELECT t FROM Tnomina t WHERE t.totalSueldos = :totalSueldos")
    , @NamedQuery(name = "Tnomina.findByTotalOtrosPagos", query = "SELECT t FROM Tnomina t WHERE t.totalOtrosPagos = :totalOtrosPagos")})
public class Tnomina implements Serializable {

    // Changing this value makes instances serialized under the old value fail to deserialize.
    private static final long serialVersionUID = 1L;
	// Leave idnomina null on new rows so the sequence generator assigns it at persist. It is also
	// left out of equals and hashCode.
	@Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_Tnomina") 
    @Column(name = "IDNOMINA")
    private Integer idnomina;
    // VERSION is an ordinary required column of type String. It is not annotated @Version, so it
    // gives no optimistic locking.
    @Basic(optional = false)
    @Column(name = "VERSION")
    private String version;
    // This maps a one-character column. Null is allowed because the type is the wrapper Character.
    @Column(name = "TIPONOMINA")
    private Character tiponomina;
    // Because of TemporalType.DATE only the day is stored, and any time of day set on the Date is
    // lost on reload.
    @Basic(optional = false)
    @Column(name = "FECHAPAGO")
    @Temporal(TemporalType.DATE)
    private Date fechapago;
    @Basic(optional = false)
    @Column(name = "FECHA_INICIAL_PAGO")
    @Temporal(TemporalType.DATE)
    private Date fechaInicialPago;
    @Basic(optional = false)
    @Column(name = "FECHA_FINAL_PAGO")
    @Temporal(TemporalType.DATE)
    private Date fechaFinalPago;
    // This is a primitive double, so it is never null. An entity built with the no-arg constructor
    // starts at 0.0 and is stored that way unless set.
    @Basic(optional = false)
    @Column(name = "NUM_DIAS_PAGADOS")
    private double numDiasPagados;
    // The amount fields from here on use Double wrappers, so null means no value was stored, which
    // differs from 0.0.
    @Column(name = "TOTAL_PERCEPCIONES")
    private Double totalPercepciones;
    @Column(name = "TOTAL_DEDUCCIONES")
    private Double totalDeducciones;
    @Column(name = "OTRPAGOS_CLAVE")
    private String otrpagosClave;
    @Column(name = "OTRPAGOS_CONCEPTO")
    private String otrpagosConcepto;
    @Column(name = "OTRPAGOS_IMPORTE")
    private Double otrpagosImporte;
    // Short limits the stored day count to the range -32768 to 32767.
    @Column(name = "INCAPACIDAD_DIASINCAP")
    private Short incapacidadDiasincap;
    @Column(name = "INCAPACIDAD_TIPOINCAP")
    private String incapacidadTipoincap;
    @Column(name = "INCAPACIDAD_IMPORTEMON")
    private Double incapacidadImportemon;
    @Column(name = "EMISOR_CURP")
    private String emisorCurp;
    @Column(name = "EMISOR_REGPATRONAL")
    private String emisorRegpatronal;
    @Column(name = "EMISOR_RFCPATRONORIGEN")
    private String emisorRfcpatronorigen;
    @Column(name = "TOTAL_PERCEPCIONES_GRAVADO")
    private Double totalPercepcionesGravado;
    @Column(name = "TOTAL_PERCEPCIONES_EXENTO")
    private Double totalPercepcionesExento;
    @Column(name = "TOTAL_OTRASDEDUCCIONES")
    private Double totalOtrasdeducciones;
    @Column(name = "TOTAL_IMPUESTOSRETEN")
    private Double totalImpuestosreten;
    @Column(name = "TOTAL_DEDUCCIONES_EXENTO")
    private Double totalDeduccionesExento;
    @Column(name = "TOTAL_DEDUCCIONES_GRAVADO")
    private Double totalDeduccionesGravado;
    @Column(name = "TOTAL_JUBILACION_PENCION_RETIRO")
    private Double totalJubilacionPencionRetiro;
    @Column(name = "TOTAL_SEPARACION_INDEMNIZACION")
    private Double totalSeparacionIndemnizacion;
    @Column(name = "TOTAL_SUELDOS")
    private Double totalSueldos;
    @Column(name = "TOTAL_OTROS_PAGOS")
    private Double totalOtrosPagos;
    // optional=false requires a Tcomprobante on every row before it is flushed. LAZY fetching
    // means the getter may return an uninitialized reference until it is first accessed.
    @JoinColumn(name = "IDCOMPROBANTE", referencedColumnName = "IDCOMPROBANTE")
    @ManyToOne(optional = false, fetch=FetchType.LAZY)
    private Tcomprobante idcomprobante;
    // The Tpercepcionesdeducciones.idNomina field owns this relation. Adding an element to this
    // set alone does not write the foreign key, so the element's idNomina must point here as well.
    // CascadeType.ALL passes persist, merge, remove, refresh and detach on to every element, so
    // removing this row also removes its elements.
    @OneToMany(mappedBy = "idNomina", cascade = CascadeType.ALL)
    private Set<Tpercepcionesdeducciones> tpercepcionesdeduccionesList;
    
    // The three transient fields below are never stored. They hold string forms of the dates and
    // stay null after a load until the caller fills them in.
    @Transient
    private String fechapagostring;
    
    @Transient
    private String  fechainicialpagostring;
    
    @Transient
    private String  fechafinalpagostring;

    /***
     * Constructor base
     */
    public Tnomina() {
    }

    /***
     * Constructor para elementos requeridos
     * @param idnomina
     * @param version
     * @param fechapago
     * @param fechaInicialPago
     * @param fechaFinalPago
     * @param numDiasPagados
     */
    public Tnomina(Integer idnomina, String version, Date fechapago, Date fechaInicialPago, Date fechaFinalPago, double numDiasPagados) {
        // idnomina is normally passed as null here so that the generator assigns it. The Date
        // arguments are kept as given, not copied.
        this.idnomina = idnomina;
        this.version = version;
        this.fechapago = fechapago;
        this.fechaInicialPago = fechaInicialPago;
        this.fechaFinalPago = fechaFinalPago;
        this.numDiasPagados = numDiasPagados;
    }

    /***
     * Constructor para solo identificador
     * @param idnomina
     */
    public Tnomina(Integer idnomina) {
        // Only the id is set. The required columns stay null, and numDiasPagados stays at 0.0.
        this.idnomina = idnomina;
    }    

    /**
     * Metodo get para el atributo idnomina
     * @return idnomina
     */
	public Integer getIdnomina() {
        return idnomina;
    }

    /**
     * Metodo set para el atributo idnomina
     * @param idnomina
     */
	public void setIdnomina(Integer idnomina) {
        this.idnomina = idnomina;
    }

    /**
     * Metodo get para el atributo version
     * @return version
     */
	public String getVersion() {
        return version;
    }

    /**
     * Metodo set para el atributo version
     * @param version
     */
	public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Metodo get para el atributo tiponomina
     * @return tiponomina
     */
	public Character getTiponomina() {
        return tiponomina;
    }

    /**
     * Metodo set para el atributo tiponomina
     * @param tiponomina
     */
	public void setTiponomina(Character tiponomina) {
        this.tiponomina = tiponomina;
    }

    /**
     * Metodo get para el atributo fechapago
     * @return fechapago
     */
	public Date getFechapago() {
        return fechapago;
    }

    /**
     * Metodo set para el atributo fechapago
     * @param fechapago
     */
	public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    /**
     * Metodo get para el atributo fechaInicialPago
     * @return fechaInicialPago
     */
	public Date getFechaInicialPago() {
        return fechaInicialPago;
    }

    /**
     * Metodo set para el atributo fechaInicialPago
     * @param fechaInicialPago
     */
	public void setFechaInicialPago(Date fechaInicialPago) {
        this.fechaInicialPago = fechaInicialPago;
    }

    /**
     * Metodo get para el atributo fechaFinalPago
     * @return fechaFinalPago
     */
	public Date getFechaFinalPago() {
        return fechaFinalPago;
    }

    /**
     * Metodo set para el atributo fechaFinalPago
     * @param fechaFinalPago
     */
	public void setFechaFinalPago(Date fechaFinalPago) {
        this.fechaFinalPago = fechaFinalPago;
    }

    /**
     * Metodo get para el atributo numDiasPagados
     * @return numDiasPagados
     */
	public double getNumDiasPagados() {
        return numDiasPagados;
    }

    /**
     * Metodo set para el atributo numDiasPagados
     * @param numDiasPagados
     */
	public void setNumDiasPagados(double numDiasPagados) {
        this.numDiasPagados = numDiasPagados;
    }

    /**
     * Metodo get para el atributo totalPercepciones
     * @return totalPercepciones
     */
	public Double getTotalPercepciones() {
        return totalPercepciones;
    }

    /**
     * Metodo set para el atributo totalPercepciones
     * @param totalPercepciones
     */
	public void setTotalPercepciones(Double totalPercepciones) {
        this.totalPercepciones = totalPercepciones;
    }

    /**
     * Metodo get para el atributo totalDeducciones
     * @return totalDeducciones
     */
	public Double getTotalDeducciones() {
        return totalDeducciones;
    }

    /**
     * Metodo set para el atributo totalDeducciones
     * @param totalDeducciones
     */
	public void setTotalDeducciones(Double totalDeducciones) {
        this.totalDeducciones = totalDeducciones;
    }

    /**
     * Metodo get para el atributo otrpagosClave
     * @return otrpagosClave
     */
	public String getOtrpagosClave() {
        return otrpagosClave;
    }

    /**
     * Metodo set para el atributo otrpagosClave
     * @param otrpagosClave
     */
	public void setOtrpagosClave(String otrpagosClave) {
        this.otrpagosClave = otrpagosClave;
    }

    /**
     * Metodo get para el atributo otrpagosConcepto
     * @return otrpagosConcepto
     */
	public String getOtrpagosConcepto() {
        return otrpagosConcepto;
    }

    /**
     * Metodo set para el atributo otrpagosConcepto
     * @param otrpagosConcepto
     */
	public void setOtrpagosConcepto(String otrpagosConcepto) {
        this.otrpagosConcepto = otrpagosConcepto;
    }

    /**
     * Metodo get para el atributo otrpagosImporte
     * @return otrpagosImporte
     */
	public Double getOtrpagosImporte() {
        return otrpagosImporte;
    }

    /**
     * Metodo set para el atributo otrpagosImporte
     * @param otrpagosImporte
     */
	public void setOtrpagosImporte(Double otrpagosImporte) {
        this.otrpagosImporte = otrpagosImporte;
    }

    /**
     * Metodo get para el atributo incapacidadDiasincap
     * @return incapacidadDiasincap
     */
	public Short getIncapacidadDiasincap() {
        return incapacidadDiasincap;
    }

    /**
     * Metodo set para el atributo incapacidadDiasincap
     * @param incapacidadDiasincap
     */
	public void setIncapacidadDiasincap(Short incapacidadDiasincap) {
        this.incapacidadDiasincap = incapacidadDiasincap;
    }

    /**
     * Metodo get para el atributo incapacidadTipoincap
     * @return incapacidadTipoincap
     */
	public String getIncapacidadTipoincap() {
        return incapacidadTipoincap;
    }

    /**
     * Metodo set para el atributo incapacidadTipoincap
     * @param incapacidadTipoincap
     */
	public void setIncapacidadTipoincap(String incapacidadTipoincap) {
        this.incapacidadTipoincap = incapacidadTipoincap;
    }

    /**
     * Metodo get para el atributo incapacidadImportemon
     * @return incapacidadImportemon
     */
	public Double getIncapacidadImportemon() {
        return incapacidadImportemon;
    }

    /**
     * Metodo set para el atributo incapacidadImportemon
     * @param incapacidadImportemon
     */
	public void setIncapacidadImportemon(Double incapacidadImportemon) {
        this.incapacidadImportemon = incapacidadImportemon;
    }

    /**
     * Metodo get para el atributo emisorCurp
     * @return emisorCurp
     */
	public String getEmisorCurp() {
        return emisorCurp;
    }

    /**
     * Metodo set para el atributo emisorCurp
     * @param emisorCurp
     */
	public void setEmisorCurp(String emisorCurp) {
        this.emisorCurp = emisorCurp;
    }

    /**
     * Metodo get para el atributo emisorRegpatronal
     * @return emisorRegpatronal
     */
	public String getEmisorRegpatronal() {
        return emisorRegpatronal;
    }

    /**
     * Metodo set para el atributo emisorRegpatronal
     * @param emisorRegpatronal
     */
	public void setEmisorRegpatronal(String emisorRegpatronal) {
        this.emisorRegpatronal = emisorRegpatronal;
    }

    /**
     * Metodo get para el atributo emisorRfcpatronorigen
     * @return emisorRfcpatronorigen
     */
	public String getEmisorRfcpatronorigen() {
        return emisorRfcpatronorigen;
    }

    /**
     * Metodo set para el atributo emisorRfcpatronorigen
     * @param emisorRfcpatronorigen
     */
	public void setEmisorRfcpatronorigen(String emisorRfcpatronorigen) {
        this.emisorRfcpatronorigen = emisorRfcpatronorigen;
    }

    /**
     * Metodo get para el atributo totalPercepcionesGravado
     * @return totalPercepcionesGravado
     */
	public Double getTotalPercepcionesGravado() {
        return totalPercepcionesGravado;
    }

    /**
     * Metodo set para el atributo totalPercepcionesGravado
     * @param totalPercepcionesGravado
     */
	public void setTotalPercepcionesGravado(Double totalPercepcionesGravado) {
        this.totalPercepcionesGravado = totalPercepcionesGravado;
    }

    /**
     * Metodo get para el atributo totalPercepcionesExento
     * @return totalPercepcionesExento
     */
	public Double getTotalPercepcionesExento() {
        return totalPercepcionesExento;
    }

    /**
     * Metodo set para el atributo totalPercepcionesExento
     * @param totalPercepcionesExento
     */
	public void setTotalPercepcionesExento(Double totalPercepcionesExento) {
        this.totalPercepcionesExento = totalPercepcionesExento;
    }

    /**
     * Metodo get para el atributo totalOtrasdeducciones
     * @return totalOtrasdeducciones
     */
	public Double getTotalOtrasdeducciones() {
        return totalOtrasdeducciones;
    }

    /**
     * Metodo set para el atributo totalOtrasdeducciones
     * @param totalOtrasdeducciones
     */
	public void setTotalOtrasdeducciones(Double totalOtrasdeducciones) {
        this.totalOtrasdeducciones = totalOtrasdeducciones;
    }

    /**
     * Metodo get para el atributo totalImpuestosreten
     * @return totalImpuestosreten
     */
	public Double getTotalImpuestosreten() {
        return totalImpuestosreten;
    }

    /**
     * Metodo set para el atributo totalImpuestosreten
     * @param totalImpuestosreten
     */
	public void setTotalImpuestosreten(Double totalImpuestosreten) {
        this.totalImpuestosreten = totalImpuestosreten;
    }

    /**
     * Metodo get para el atributo totalDeduccionesExento
     * @return totalDeduccionesExento
     */
	public Double getTotalDeduccionesExento() {
        return totalDeduccionesExento;
    }

    /**
     * Metodo set para el atributo totalDeduccionesExento
     * @param totalDeduccionesExento
     */
	public void setTotalDeduccionesExento(Double totalDeduccionesExento) {
        this.totalDeduccionesExento = totalDeduccionesExento;
    }

    /**
     * Metodo get para el atributo totalDeduccionesGravado
     * @return totalDeduccionesGravado
     */
	public Double getTotalDeduccionesGravado() {
        return totalDeduccionesGravado;
    }

    /**
     * Metodo set para el atributo totalDeduccionesGravado
     * @param totalDeduccionesGravado
     */
	public void setTotalDeduccionesGravado(Double totalDeduccionesGravado) {
        this.totalDeduccionesGravado = totalDeduccionesGravado;
    }

    /**
     * Metodo get para el atributo totalJubilacionPencionRetiro
     * @return totalJubilacionPencionRetiro
     */
	public Double getTotalJubilacionPencionRetiro() {
        return totalJubilacionPencionRetiro;
    }

    /**
     * Metodo set para el atributo totalJubilacionPencionRetiro
     * @param totalJubilacionPencionRetiro
     */
	public void setTotalJubilacionPencionRetiro(Double totalJubilacionPencionRetiro) {
        this.totalJubilacionPencionRetiro = totalJubilacionPencionRetiro;
    }

    /**
     * Metodo get para el atributo totalSeparacionIndemnizacion
     * @return totalSeparacionIndemnizacion
     */
	public Double getTotalSeparacionIndemnizacion() {
        return totalSeparacionIndemnizacion;
    }

    /**
     * Metodo set para el atributo totalSeparacionIndemnizacion
     * @param totalSeparacionIndemnizacion
     */
	public void setTotalSeparacionIndemnizacion(Double totalSeparacionIndemnizacion) {
        this.totalSeparacionIndemnizacion = totalSeparacionIndemnizacion;
    }

    /**
     * Metodo get para el atributo totalSueldos
     * @return totalSueldos
     */
	public Double getTotalSueldos() {
        return totalSueldos;
    }

    /**
     * Metodo set para el atributo totalSueldos
     * @param totalSueldos
     */
	public void setTotalSueldos(Double totalSueldos) {
        this.totalSueldos = totalSueldos;
    }

    /**
     * Metodo get para el atributo totalOtrosPagos
     * @return totalOtrosPagos
     */
	public Double getTotalOtrosPagos() {
        return totalOtrosPagos;
    }

    /**
     * Metodo set para el atributo totalOtrosPagos
     * @param totalOtrosPagos
     */
	public void setTotalOtrosPagos(Double totalOtrosPagos) {
        this.totalOtrosPagos = totalOtrosPagos;
    }

    /**
     * Metodo get para el atributo idcomprobante
     * @return idcomprobante
     */
	public Tcomprobante getIdcomprobante() {
        return idcomprobante;
    }

    /**
     * Metodo set para el atributo idcomprobante
     * @param idcomprobante
     */
	public void setIdcomprobante(Tcomprobante idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    /**
     * Metodo get para el atributo tpercepcionesdeduccionesList
     * @return tpercepcionesdeduccionesList
     */
    @XmlTransient
	public Set<Tpercepcionesdeducciones> getTpercepcionesdeduccionesList() {
        // The live set is returned, so changes to it reach the persistence context and the
        // cascade. @XmlTransient keeps JAXB from writing the elements when this entity is
        // marshalled.
        return tpercepcionesdeduccionesList;
    }

    /**
     * Metodo set para el atributo tpercepcionesdeduccionesList
     * @param tpercepcionesdeduccionesList
     */
	public void setTpercepcionesdeduccionesList(Set<Tpercepcionesdeducciones> tpercepcionesdeduccionesList) {
        // The new set replaces the old one. Elements dropped from the old set are not removed by
        // this call. Each new element still needs its idNomina pointing here.
        this.tpercepcionesdeduccionesList = tpercepcionesdeduccionesList;
    }

    /**
     * Metodo get para el atributo fechapagostring
     * @return fechapagostring
     */
	public String getFechapagostring() {
		return fechapagostring;
	}

    /**
     * Metodo set para el atributo fechapagostring
     * @param fechapagostring
     */
	public void setFechapagostring(String fechapagostring) {
		this.fechapagostring = fechapagostring;
	}

    /**
     * Metodo get para el atributo fechainicialpagostring
     * @return fechainicialpagostring
     */
	public String getFechainicialpagostring() {
		return fechainicialpagostring;
	}

    /**
     * Metodo set para el atributo fechainicialpagostring
     * @param fechainicialpagostring
     */
	public void setFechainicialpagostring(String fechainicialpagostring) {
		this.fechainicialpagostring = fechainicialpagostring;
	}

    /**
     * Metodo get para el atributo fechafinalpagostring
     * @return fechafinalpagostring
     */
	public String getFechafinalpagostring() {
		return fechafinalpagostring;
	}

    /**
     * Metodo set para el atributo fechafinalpagostring
     * @param fechafinalpagostring
     */
	public void setFechafinalpagostring(String fechafinalpagostring) {
		this.fechafinalpagostring = fechafinalpagostring;
	}

	@Override
	public int hashCode() {
        // The hash must use the same fields as equals. A field added to one method must be added
        // to the other, or equal objects can end up with different hashes in hash-based
        // collections. Hashing the set hashes every element in it, which can load a lazy
        // collection.
        return Objects.hash(emisorCurp, emisorRegpatronal, emisorRfcpatronorigen, fechaFinalPago, fechaInicialPago,
                fechafinalpagostring, fechainicialpagostring, fechapago, fechapagostring, incapacidadDiasincap,
                incapacidadImportemon, incapacidadTipoincap, numDiasPagados, otrpagosClave, otrpagosConcepto,
                otrpagosImporte, tiponomina, totalDeducciones, totalDeduccionesExento, totalDeduccionesGravado,
                totalImpuestosreten, totalJubilacionPencionRetiro, totalOtrasdeducciones, totalOtrosPagos,
                totalPercepciones, totalPercepcionesExento, totalPercepcionesGravado, totalSeparacionIndemnizacion,
                totalSueldos, tpercepcionesdeduccionesList, version);
	}

	@Override
	public boolean equals(Object obj) {
		// Same reference: equal without comparing fields.
		if (this == obj) {
			return true;
		}
		// Returns false for null without dereferencing it.
		if (obj == null) {
			return false;
		}
		// getClass is used instead of instanceof, so an instance of a subclass never equals a
		// Tnomina, even with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Tnomina other = (Tnomina) obj;
		// Two objects are equal when every field except idnomina and idcomprobante matches,
		// transient string dates included. Because the id is not compared, the result does not
		// change when the id is assigned at persist. numDiasPagados is compared bit by bit with
		// doubleToLongBits, so NaN equals NaN while 0.0 and -0.0 differ, the same as
		// Double.equals. The Double wrapper fields compare by value, and two nulls count as equal.
		if (Objects.equals(emisorCurp, other.emisorCurp)
				&& Objects.equals(emisorRegpatronal, other.emisorRegpatronal)
				&& Objects.equals(emisorRfcpatronorigen, other.emisorRfcpatronorigen)
				&& Objects.equals(fechaFinalPago, other.fechaFinalPago)
				&& Objects.equals(fechaInicialPago, other.fechaInicialPago)
				&& Objects.equals(fechafinalpagostring, other.fechafinalpagostring)
				&& Objects.equals(fechainicialpagostring, other.fechainicialpagostring)
				&& Objects.equals(fechapago, other.fechapago)
				&& Objects.equals(fechapagostring, other.fechapagostring)
				&& Objects.equals(incapacidadDiasincap, other.incapacidadDiasincap)
				&& Objects.equals(incapacidadImportemon, other.incapacidadImportemon)
				&& Objects.equals(incapacidadTipoincap, other.incapacidadTipoincap)
				&& Double.doubleToLongBits(numDiasPagados) == Double.doubleToLongBits(other.numDiasPagados)
				&& Objects.equals(otrpagosClave, other.otrpagosClave)
				&& Objects.equals(otrpagosConcepto, other.otrpagosConcepto)
				&& Objects.equals(otrpagosImporte, other.otrpagosImporte)
				&& Objects.equals(tiponomina, other.tiponomina)
				&& Objects.equals(totalDeducciones, other.totalDeducciones)
				&& Objects.equals(totalDeduccionesExento, other.totalDeduccionesExento)
				&& Objects.equals(totalDeduccionesGravado, other.totalDeduccionesGravado)
				&& Objects.equals(totalImpuestosreten, other.totalImpuestosreten)
				&& Objects.equals(totalJubilacionPencionRetiro, other.totalJubilacionPencionRetiro)
				&& Objects.equals(totalOtrasdeducciones, other.totalOtrasdeducciones)
				&& Objects.equals(totalOtrosPagos, other.totalOtrosPagos)
				&& Objects.equals(totalPercepciones, other.totalPercepciones)
				&& Objects.equals(totalPercepcionesExento, other.totalPercepcionesExento)
				&& Objects.equals(totalPercepcionesGravado, other.totalPercepcionesGravado)
				&& Objects.equals(totalSeparacionIndemnizacion, other.totalSeparacionIndemnizacion)
				&& Objects.equals(totalSueldos, other.totalSueldos)
				&& Objects.equals(tpercepcionesdeduccionesList, other.tpercepcionesdeduccionesList)
				&& Objects.equals(version, other.version)) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
        // Every field is printed, including the element set. Printing the set calls toString on
        // each element, so on a lazy collection this may load it. idcomprobante is left out, so
        // printing never touches that relation.
        return new StringBuilder("Tnomina [idnomina=").append(idnomina).append(", version=").append(version)
                .append(", tiponomina=").append(tiponomina).append(", fechapago=").append(fechapago)
                .append(", fechaInicialPago=").append(fechaInicialPago).append(", fechaFinalPago=")
                .append(fechaFinalPago).append(", numDiasPagados=").append(numDiasPagados)
                .append(", totalPercepciones=").append(totalPercepciones).append(", totalDeducciones=")
                .append(totalDeducciones).append(", otrpagosClave=").append(otrpagosClave).append(", otrpagosConcepto=")
                .append(otrpagosConcepto).append(", otrpagosImporte=").append(otrpagosImporte)
                .append(", incapacidadDiasincap=").append(incapacidadDiasincap).append(", incapacidadTipoincap=")
                .append(incapacidadTipoincap).append(", incapacidadImportemon=").append(incapacidadImportemon)
                .append(", emisorCurp=").append(emisorCurp).append(", emisorRegpatronal=").append(emisorRegpatronal)
                .append(", emisorRfcpatronorigen=").append(emisorRfcpatronorigen).append(", totalPercepcionesGravado=")
                .append(totalPercepcionesGravado).append(", totalPercepcionesExento=").append(totalPercepcionesExento)
                .append(", totalOtrasdeducciones=").append(totalOtrasdeducciones).append(", totalImpuestosreten=")
                .append(totalImpuestosreten).append(", totalDeduccionesExento=").append(totalDeduccionesExento)
                .append(", totalDeduccionesGravado=").append(totalDeduccionesGravado)
                .append(", totalJubilacionPencionRetiro=").append(totalJubilacionPencionRetiro)
                .append(", totalSeparacionIndemnizacion=").append(totalSeparacionIndemnizacion)
                .append(", totalSueldos=").append(totalSueldos).append(", totalOtrosPagos=").append(totalOtrosPagos)
                .append(", tpercepcionesdeduccionesList=").append(tpercepcionesdeduccionesList)
                .append(", fechapagostring=").append(fechapagostring).append(", fechainicialpagostring=")
                .append(fechainicialpagostring).append(", fechafinalpagostring=").append(fechafinalpagostring)
                .append("]").toString();
	}
	
}
