/*
 * Maps each row of the VCOMPROBANTE_NOMINA table to a read-only JPA entity whose only behavior is
 * holding column values, exposing them through getter and setter pairs, and printing them in
 * toString. The persistence provider fills instances by writing fields directly, because the @Id
 * sits on a field. The class-level named queries select rows by equality on one attribute at a
 * time. Because the entity is marked @Immutable, setter calls change only the Java object and are
 * not written back, and the same getter and setter pairs let JAXB marshal an instance to XML.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

@Entity
@Immutable
@Table(name = "VCOMPROBANTE_NOMINA")
@XmlRootElement
@NamedQueries({
    // findAll has no WHERE clause and returns every row, so on a large table it is paged with
    // setFirstResult and setMaxResults. Each other query compares one attribute with = against a
    // named parameter of the same name. Binding null matches no row, because SQL equality with
    // NULL is never true, so a search for empty columns needs IS NULL instead. Only idcomprobante
    // is the identity, so every query except findByIdcomprobante can return several rows and
    // belongs with getResultList rather than getSingleResult.
    @NamedQuery(name = "VcomprobanteNomina.findAll", query = "SELECT v FROM VcomprobanteNomina v")
    , @NamedQuery(name = "VcomprobanteNomina.findByIdcomprobante", query = "SELECT v FROM VcomprobanteNomina v WHERE v.idcomprobante = :idcomprobante")
    , @NamedQuery(name = "VcomprobanteNomina.findByVersion", query = "SELECT v FROM VcomprobanteNomina v WHERE v.version = :version")
    , @NamedQuery(name = "VcomprobanteNomina.findBySerie", query = "SELECT v FROM VcomprobanteNomina v WHERE v.serie = :serie")
    , @NamedQuery(name = "VcomprobanteNomina.findByFolio", query = "SELECT v FROM VcomprobanteNomina v WHERE v.folio = :folio")
    , @NamedQuery(name = "VcomprobanteNomina.findByFecha", query = "SELECT v FROM VcomprobanteNomina v WHERE v.fecha = :fecha")
    , @NamedQuery(name = "VcomprobanteNomina.findBySello", query = "SELECT v FROM VcomprobanteNomina v WHERE v.sello = :sello")
    , @NamedQuery(name = "VcomprobanteNomina.findByFormaPago", query = "SELECT v FROM VcomprobanteNomina v WHERE v.formaPago = :formaPago")
    , @NamedQuery(name = "VcomprobanteNomina.findByNoCertificado", query = "SELECT v FROM VcomprobanteNomina v WHERE v.noCertificado = :noCertificado")
    , @NamedQuery(name = "VcomprobanteNomina.findByCondicionesPago", query = "SELECT v FROM VcomprobanteNomina v WHERE v.condicionesPago = :condicionesPago")
    , @NamedQuery(name = "VcomprobanteNomina.findBySubTotal", query = "SELECT v FROM VcomprobanteNomina v WHERE v.subTotal = :subTotal")
    , @NamedQuery(name = "VcomprobanteNomina.findByDescuento", query = "SELECT v FROM VcomprobanteNomina v WHERE v.descuento = :descuento")
    , @NamedQuery(name = "VcomprobanteNomina.findByMotivoDescuento", query = "SELECT v FROM VcomprobanteNomina v WHERE v.motivoDescuento = :motivoDescuento")
    , @NamedQuery(name = "VcomprobanteNomina.findByTipoCambio", query = "SELECT v FROM VcomprobanteNomina v WHERE v.tipoCambio = :tipoCambio")
    , @NamedQuery(name = "VcomprobanteNomina.findByMoneda", query = "SELECT v FROM VcomprobanteNomina v WHERE v.moneda = :moneda")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotal", query = "SELECT v FROM VcomprobanteNomina v WHERE v.total = :total")
    , @NamedQuery(name = "VcomprobanteNomina.findByTipoComprobante", query = "SELECT v FROM VcomprobanteNomina v WHERE v.tipoComprobante = :tipoComprobante")
    , @NamedQuery(name = "VcomprobanteNomina.findByMetodoPago", query = "SELECT v FROM VcomprobanteNomina v WHERE v.metodoPago = :metodoPago")
    , @NamedQuery(name = "VcomprobanteNomina.findByLugarExpedicion", query = "SELECT v FROM VcomprobanteNomina v WHERE v.lugarExpedicion = :lugarExpedicion")
    , @NamedQuery(name = "VcomprobanteNomina.findByNumCtaPago", query = "SELECT v FROM VcomprobanteNomina v WHERE v.numCtaPago = :numCtaPago")
    , @NamedQuery(name = "VcomprobanteNomina.findByIdemisor", query = "SELECT v FROM VcomprobanteNomina v WHERE v.idemisor = :idemisor")
    , @NamedQuery(name = "VcomprobanteNomina.findByIdreceptor", query = "SELECT v FROM VcomprobanteNomina v WHERE v.idreceptor = :idreceptor")
    , @NamedQuery(name = "VcomprobanteNomina.findByUsoCfdiReceptor", query = "SELECT v FROM VcomprobanteNomina v WHERE v.usoCfdiReceptor = :usoCfdiReceptor")
    , @NamedQuery(name = "VcomprobanteNomina.findByEmitidoRecibido", query = "SELECT v FROM VcomprobanteNomina v WHERE v.emitidoRecibido = :emitidoRecibido")
    , @NamedQuery(name = "VcomprobanteNomina.findByEstatus", query = "SELECT v FROM VcomprobanteNomina v WHERE v.estatus = :estatus")
    , @NamedQuery(name = "VcomprobanteNomina.findByFechaCancelacion", query = "SELECT v FROM VcomprobanteNomina v WHERE v.fechaCancelacion = :fechaCancelacion")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalImpRet", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalImpRet = :totalImpRet")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalImpTras", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalImpTras = :totalImpTras")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalIvaRet", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalIvaRet = :totalIvaRet")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalIvaTras", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalIvaTras = :totalIvaTras")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalIeps", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalIeps = :totalIeps")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalIsr", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalIsr = :totalIsr")
    , @NamedQuery(name = "VcomprobanteNomina.findByFechaRegDb", query = "SELECT v FROM VcomprobanteNomina v WHERE v.fechaRegDb = :fechaRegDb")
    , @NamedQuery(name = "VcomprobanteNomina.findByDescargadoSat", query = "SELECT v FROM VcomprobanteNomina v WHERE v.descargadoSat = :descargadoSat")
    , @NamedQuery(name = "VcomprobanteNomina.findByUuid", query = "SELECT v FROM VcomprobanteNomina v WHERE v.uuid = :uuid")
    , @NamedQuery(name = "VcomprobanteNomina.findByTfdNoCertificado", query = "SELECT v FROM VcomprobanteNomina v WHERE v.tfdNoCertificado = :tfdNoCertificado")
    , @NamedQuery(name = "VcomprobanteNomina.findByTfdFecha", query = "SELECT v FROM VcomprobanteNomina v WHERE v.tfdFecha = :tfdFecha")
    , @NamedQuery(name = "VcomprobanteNomina.findByTfdVersion", query = "SELECT v FROM VcomprobanteNomina v WHERE v.tfdVersion = :tfdVersion")
    , @NamedQuery(name = "VcomprobanteNomina.findByAnno", query = "SELECT v FROM VcomprobanteNomina v WHERE v.anno = :anno")
    , @NamedQuery(name = "VcomprobanteNomina.findByMes", query = "SELECT v FROM VcomprobanteNomina v WHERE v.mes = :mes")
    , @NamedQuery(name = "VcomprobanteNomina.findByClasificacionComprobante", query = "SELECT v FROM VcomprobanteNomina v WHERE v.clasificacionComprobante = :clasificacionComprobante")
    , @NamedQuery(name = "VcomprobanteNomina.findByValidado", query = "SELECT v FROM VcomprobanteNomina v WHERE v.validado = :validado")
    , @NamedQuery(name = "VcomprobanteNomina.findByComentario", query = "SELECT v FROM VcomprobanteNomina v WHERE v.comentario = :comentario")
    , @NamedQuery(name = "VcomprobanteNomina.findByVersionnomina", query = "SELECT v FROM VcomprobanteNomina v WHERE v.versionnomina = :versionnomina")
    , @NamedQuery(name = "VcomprobanteNomina.findByTiponomina", query = "SELECT v FROM VcomprobanteNomina v WHERE v.tiponomina = :tiponomina")
    , @NamedQuery(name = "VcomprobanteNomina.findByFechapago", query = "SELECT v FROM VcomprobanteNomina v WHERE v.fechapago = :fechapago")
    , @NamedQuery(name = "VcomprobanteNomina.findByFechaInicialPago", query = "SELECT v FROM VcomprobanteNomina v WHERE v.fechaInicialPago = :fechaInicialPago")
    , @NamedQuery(name = "VcomprobanteNomina.findByFechaFinalPago", query = "SELECT v FROM VcomprobanteNomina v WHERE v.fechaFinalPago = :fechaFinalPago")
    , @NamedQuery(name = "VcomprobanteNomina.findByNumDiasPagados", query = "SELECT v FROM VcomprobanteNomina v WHERE v.numDiasPagados = :numDiasPagados")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalPercepciones", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalPercepciones = :totalPercepciones")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalDeducciones", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalDeducciones = :totalDeducciones")
    , @NamedQuery(name = "VcomprobanteNomina.findByOtrpagosClave", query = "SELECT v FROM VcomprobanteNomina v WHERE v.otrpagosClave = :otrpagosClave")
    , @NamedQuery(name = "VcomprobanteNomina.findByOtrpagosConcepto", query = "SELECT v FROM VcomprobanteNomina v WHERE v.otrpagosConcepto = :otrpagosConcepto")
    , @NamedQuery(name = "VcomprobanteNomina.findByOtrpagosImporte", query = "SELECT v FROM VcomprobanteNomina v WHERE v.otrpagosImporte = :otrpagosImporte")
    , @NamedQuery(name = "VcomprobanteNomina.findByIncapacidadImportemon", query = "SELECT v FROM VcomprobanteNomina v WHERE v.incapacidadImportemon = :incapacidadImportemon")
    , @NamedQuery(name = "VcomprobanteNomina.findByEmisorCurp", query = "SELECT v FROM VcomprobanteNomina v WHERE v.emisorCurp = :emisorCurp")
    , @NamedQuery(name = "VcomprobanteNomina.findByEmisorRegpatronal", query = "SELECT v FROM VcomprobanteNomina v WHERE v.emisorRegpatronal = :emisorRegpatronal")
    , @NamedQuery(name = "VcomprobanteNomina.findByEmisorRfcpatronorigen", query = "SELECT v FROM VcomprobanteNomina v WHERE v.emisorRfcpatronorigen = :emisorRfcpatronorigen")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalPercepcionesGravado", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalPercepcionesGravado = :totalPercepcionesGravado")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalPercepcionesExento", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalPercepcionesExento = :totalPercepcionesExento")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalOtrasdeducciones", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalOtrasdeducciones = :totalOtrasdeducciones")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalImpuestosreten", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalImpuestosreten = :totalImpuestosreten")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalDeduccionesExento", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalDeduccionesExento = :totalDeduccionesExento")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalDeduccionesGravado", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalDeduccionesGravado = :totalDeduccionesGravado")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalJubilacionPencionRetiro", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalJubilacionPencionRetiro = :totalJubilacionPencionRetiro")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalSeparacionIndemnizacion", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalSeparacionIndemnizacion = :totalSeparacionIndemnizacion")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalSueldos", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalSueldos = :totalSueldos")
    , @NamedQuery(name = "VcomprobanteNomina.findByTotalOtrosPagos", query = "SELECT v FROM VcomprobanteNomina v WHERE v.totalOtrosPagos = :totalOtrosPagos")
    , @NamedQuery(name = "VcomprobanteNomina.findByIdNomina", query = "SELECT v FROM VcomprobanteNomina v WHERE v.idNomina = :idNomina")
    , @NamedQuery(name = "VcomprobanteNomina.findByTipo", query = "SELECT v FROM VcomprobanteNomina v WHERE v.tipo = :tipo")
    , @NamedQuery(name = "VcomprobanteNomina.findByClave", query = "SELECT v FROM VcomprobanteNomina v WHERE v.clave = :clave")
    , @NamedQuery(name = "VcomprobanteNomina.findByConcepto", query = "SELECT v FROM VcomprobanteNomina v WHERE v.concepto = :concepto")
    , @NamedQuery(name = "VcomprobanteNomina.findByImporteGravado", query = "SELECT v FROM VcomprobanteNomina v WHERE v.importeGravado = :importeGravado")
    , @NamedQuery(name = "VcomprobanteNomina.findByImporteExento", query = "SELECT v FROM VcomprobanteNomina v WHERE v.importeExento = :importeExento")
    , @NamedQuery(name = "VcomprobanteNomina.findByImporte", query = "SELECT v FROM VcomprobanteNomina v WHERE v.importe = :importe")
    , @NamedQuery(name = "VcomprobanteNomina.findByIsDeduccion", query = "SELECT v FROM VcomprobanteNomina v WHERE v.isDeduccion = :isDeduccion")
    , @NamedQuery(name = "VcomprobanteNomina.findByDias", query = "SELECT v FROM VcomprobanteNomina v WHERE v.dias = :dias")
    , @NamedQuery(name = "VcomprobanteNomina.findByHoras", query = "SELECT v FROM VcomprobanteNomina v WHERE v.horas = :horas")
    , @NamedQuery(name = "VcomprobanteNomina.findByRfcRe", query = "SELECT v FROM VcomprobanteNomina v WHERE v.rfcRe = :rfcRe")
    , @NamedQuery(name = "VcomprobanteNomina.findByRfcEm", query = "SELECT v FROM VcomprobanteNomina v WHERE v.rfcEm = :rfcEm")
    , @NamedQuery(name = "VcomprobanteNomina.findByNomRe", query = "SELECT v FROM VcomprobanteNomina v WHERE v.nomRe = :nomRe")
    , @NamedQuery(name = "VcomprobanteNomina.findByNomEm", query = "SELECT v FROM VcomprobanteNomina v WHERE v.nomEm = :nomEm")})
public class VcomprobanteNomina implements Serializable {

    // Fixed at 1 so that Java serialization does not derive an identifier from the class
    // structure. An instance serialized before a field was added still deserializes, with the new
    // field left null. Changing a field's type, however, is an incompatible change that
    // serialization rejects with InvalidClassException even when this value stays the same.
    private static final long serialVersionUID = 1L;
    // Placing @Id on the field selects field access, so the provider reads and writes every mapped
    // field directly and the getters and setters play no part in loading. This column alone is the
    // identity, and the mapping relies on IDCOMPROBANTE being unique across rows, since within one
    // persistence context a given value resolves to a single instance. optional = false declares
    // that the column is never NULL.
    @Id
    @Basic(optional = false)
    @Column(name = "IDCOMPROBANTE")
    private Integer idcomprobante;
    // Plain text column that carries no @Version annotation, so it takes no part in optimistic
    // locking and holds whatever the row stores. findByVersion matches the text exactly, so "1.0"
    // and "1.00" count as different values.
    @Column(name = "VERSION")
    private String version;
    @Column(name = "SERIE")
    private String serie;
    // serie and folio are Strings, so a folio such as "0012" keeps its leading zeros and does not
    // match "12" in findByFolio.
    @Column(name = "FOLIO")
    private String folio;
    // TIMESTAMP keeps both the date and the time of day, so findByFecha matches only when the
    // bound Date equals the stored value to the column's precision. A Date at midnight does not
    // find a row stamped 10:15 on the same day; a range search needs a caller-built BETWEEN query.
    @Column(name = "FECHA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    // sello has no @Lob, unlike errorValidacion, so it is read as an ordinary string column, and
    // findBySello compares the whole value.
    @Column(name = "SELLO")
    private String sello;
    @Column(name = "FORMA_PAGO")
    private String formaPago;
    @Column(name = "NO_CERTIFICADO")
    private String noCertificado;
    @Column(name = "CONDICIONES_PAGO")
    private String condicionesPago;
    // Amounts are Double, which is binary floating point, so sums can drift: 0.1 + 0.2 gives
    // 0.30000000000000004 in Java. Equality queries such as findBySubTotal or findByTotal
    // therefore match only when the bound value is exactly the stored one after conversion. A NULL
    // column comes back as null, not 0.0.
    @Column(name = "SUB_TOTAL")
    private Double subTotal;
    @Column(name = "DESCUENTO")
    private Double descuento;
    @Column(name = "MOTIVO_DESCUENTO")
    private String motivoDescuento;
    // The class performs no conversion with this value; total and subTotal are returned as stored,
    // independent of it.
    @Column(name = "TIPO_CAMBIO")
    private Double tipoCambio;
    @Column(name = "MONEDA")
    private String moneda;
    @Column(name = "TOTAL")
    private Double total;
    // A single-character column mapped to a boxed Character, so a NULL column reads as null and
    // unboxing it to char throws NullPointerException. Hibernate checks parameter types against
    // the attribute, so findByTipoComprobante needs a Character such as 'X', not the String "X".
    @Column(name = "TIPO_COMPROBANTE")
    private Character tipoComprobante;
    @Column(name = "METODO_PAGO")
    private String metodoPago;
    @Column(name = "LUGAR_EXPEDICION")
    private String lugarExpedicion;
    @Column(name = "NUM_CTA_PAGO")
    private String numCtaPago;
    // idemisor and idreceptor are plain Integer columns, not @ManyToOne associations, so loading a
    // row fetches no related entity. A caller that needs the other side looks it up by this number
    // itself, and findByIdemisor returns every row sharing the number.
    @Column(name = "IDEMISOR")
    private Integer idemisor;
    @Column(name = "IDRECEPTOR")
    private Integer idreceptor;
    @Column(name = "USO_CFDI_RECEPTOR")
    private String usoCfdiReceptor;
    // These two columns are mapped as Short, not Boolean or an enum, so the class attaches no
    // meaning to particular numbers and accepts any value the column holds. Because Hibernate
    // checks parameter types, findByEmitidoRecibido and findByEstatus need a Short such as (short)
    // 1; binding the int literal 1 is rejected.
    @Column(name = "EMITIDO_RECIBIDO")
    private Short emitidoRecibido;
    @Column(name = "ESTATUS")
    private Short estatus;
    // This field is null whenever the column is NULL. The class keeps no link between this date
    // and estatus; each is returned as stored.
    @Column(name = "FECHA_CANCELACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCancelacion;
    // The six tax totals that follow are independent Double columns. Nothing in the class derives
    // one from another or from total; each getter returns its column value, or null.
    @Column(name = "TOTAL_IMP_RET")
    private Double totalImpRet;
    @Column(name = "TOTAL_IMP_TRAS")
    private Double totalImpTras;
    @Column(name = "TOTAL_IVA_RET")
    private Double totalIvaRet;
    @Column(name = "TOTAL_IVA_TRAS")
    private Double totalIvaTras;
    @Column(name = "TOTAL_IEPS")
    private Double totalIeps;
    @Column(name = "TOTAL_ISR")
    private Double totalIsr;
    // A separate TIMESTAMP with the same exact-match caveat as fecha for findByFechaRegDb.
    @Column(name = "FECHA_REG_DB")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaRegDb;
    // Another Short column; findByDescargadoSat, like the other Short queries, needs a Short
    // parameter.
    @Column(name = "DESCARGADO_SAT")
    private Short descargadoSat;
    // Held as a String, not java.util.UUID, so no format is checked when a row is read. findByUuid
    // compares text, and whether letter case matters depends on the database collation, so an
    // upper-case value may not find a lower-case stored one.
    @Column(name = "UUID")
    private String uuid;
    @Column(name = "TFD_NO_CERTIFICADO")
    private String tfdNoCertificado;
    // Stored separately from fecha; the class neither compares the two values nor orders them.
    @Column(name = "TFD_FECHA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date tfdFecha;
    @Column(name = "TFD_VERSION")
    private String tfdVersion;
    // anno and mes are separate Integer columns, and each named query filters on one attribute.
    // Selecting rows by both values at once therefore takes caller-built JPQL such as anno = :a
    // AND mes = :m. No range check applies, so any stored number is returned as it is.
    @Column(name = "ANNO")
    private Integer anno;
    @Column(name = "MES")
    private Integer mes;
    // Another single Character column; a NULL column reads as null, and the query parameter must
    // be a Character.
    @Column(name = "CLASIFICACION_COMPROBANTE")
    private Character clasificacionComprobante;
    @Column(name = "VALIDADO")
    private Short validado;
    // @Lob maps the column as a large object read into one String, with the default eager fetch of
    // a basic attribute. No named query filters on it, and toString prints it in full, so logged
    // output grows with the stored text.
    @Lob
    @Column(name = "ERROR_VALIDACION")
    private String errorValidacion;
    @Column(name = "COMENTARIO")
    private String comentario;
    @Column(name = "VERSIONNOMINA")
    private String versionnomina;
    // Single Character column; the same null and parameter-type rules as tipoComprobante apply.
    @Column(name = "TIPONOMINA")
    private Character tiponomina;
    // TemporalType.DATE keeps only the calendar date, so a loaded value carries no time of day and
    // reads back as midnight in the JVM's default time zone. findByFechapago,
    // findByFechaInicialPago and findByFechaFinalPago compare dates only when the parameter is
    // bound with TemporalType.DATE. The class does not check that fechaInicialPago falls on or
    // before fechaFinalPago.
    @Column(name = "FECHAPAGO")
    @Temporal(TemporalType.DATE)
    private Date fechapago;
    @Column(name = "FECHA_INICIAL_PAGO")
    @Temporal(TemporalType.DATE)
    private Date fechaInicialPago;
    @Column(name = "FECHA_FINAL_PAGO")
    @Temporal(TemporalType.DATE)
    private Date fechaFinalPago;
    // This is a Double, unlike the Integer dias further down, so a fractional value such as 7.5 is
    // kept as stored. The class does not derive it from fechaInicialPago and fechaFinalPago.
    @Column(name = "NUM_DIAS_PAGADOS")
    private Double numDiasPagados;
    // totalPercepciones and totalDeducciones are stored values; the class computes neither from
    // the per-row importe fields and does not subtract one from the other.
    @Column(name = "TOTAL_PERCEPCIONES")
    private Double totalPercepciones;
    @Column(name = "TOTAL_DEDUCCIONES")
    private Double totalDeducciones;
    // The otrpagos fields hold a single clave, concepto and importe, so a row carries at most one
    // such set.
    @Column(name = "OTRPAGOS_CLAVE")
    private String otrpagosClave;
    @Column(name = "OTRPAGOS_CONCEPTO")
    private String otrpagosConcepto;
    @Column(name = "OTRPAGOS_IMPORTE")
    private Double otrpagosImporte;
    @Column(name = "INCAPACIDAD_IMPORTEMON")
    private Double incapacidadImportemon;
    @Column(name = "EMISOR_CURP")
    private String emisorCurp;
    @Column(name = "EMISOR_REGPATRONAL")
    private String emisorRegpatronal;
    @Column(name = "EMISOR_RFCPATRONORIGEN")
    private String emisorRfcpatronorigen;
    // No arithmetic links the gravado and exento columns to each other or to totalPercepciones;
    // each getter returns its own column.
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
    // A plain Integer column with its own findByIdNomina query. Unlike idcomprobante it is not an
    // identity, so several rows may share one value and the query returns a list.
    @Column(name = "ID_NOMINA")
    private Integer idNomina;
    // tipo and clave are free text, and findByTipo and findByClave compare the whole string. A
    // value with trailing spaces does not match one without, unless the database pads the
    // comparison.
    @Column(name = "TIPO")
    private String tipo;
    @Column(name = "CLAVE")
    private String clave;
    @Column(name = "CONCEPTO")
    private String concepto;
    // importeGravado, importeExento and importe are read independently, and the class does not
    // compute importe. A row holding 100.0 and 50.0 in the first two returns whatever IMPORTE
    // holds, not necessarily 150.0.
    @Column(name = "IMPORTE_GRAVADO")
    private Double importeGravado;
    @Column(name = "IMPORTE_EXENTO")
    private Double importeExento;
    @Column(name = "IMPORTE")
    private Double importe;
    // isDeduccion is a Short rather than a Boolean, so it is tested by comparing numbers.
    // Short.valueOf((short) 1).equals(getIsDeduccion()) also returns false, instead of throwing,
    // when the column is NULL.
    @Column(name = "IS_DEDUCCION")
    private Short isDeduccion;
    // dias and horas are Integers, so unlike numDiasPagados they hold no fraction; null means the
    // column is NULL.
    @Column(name = "DIAS")
    private Integer dias;
    @Column(name = "HORAS")
    private Integer horas;
    // rfcRe, rfcEm, nomRe and nomEm are text columns with exact-match queries; a partial search
    // needs a caller-built LIKE query.
    @Column(name = "RFC_RE")
    private String rfcRe;
    @Column(name = "RFC_EM")
    private String rfcEm;
    @Column(name = "NOM_RE")
    private String nomRe;
    @Column(name = "NOM_EM")
    private String nomEm;
    // From tipoRelacion to the last field, no named query filters on the column. These values are
    // reached through findAll, a caller-built query, or the getters of a loaded instance.
    @Column(name = "TIPO_RELACION")
    private String tipoRelacion;
    @Column(name = "INFO_GLOBAL_PERIODICIDAD")
    private String infoGlobalPeriodicidad;
    // infoGlobalMeses and infoGlobalAnio are Strings, not numbers, so they order as text: "10"
    // sorts before "9".
    @Column(name = "INFO_GLOBAL_MESES")
    private String infoGlobalMeses;
    @Column(name = "INFO_GLOBAL_ANIO")
    private String infoGlobalAnio;
    @Column(name = "REGIMEN_FISCAL")
    private String regimenFiscal;
    // The Java name regimenFiscalReceptor maps to REGIMEN_FISCAL_RECP. JPQL written by callers
    // uses the field name, not the column name.
    @Column(name = "REGIMEN_FISCAL_RECP")
    private String regimenFiscalReceptor;

    // JPA and JAXB both create instances through this no-argument constructor and then fill in the
    // state, the provider by writing fields and JAXB through the setters. Removing it, or adding
    // another constructor without keeping this one, breaks both.
    public VcomprobanteNomina() {
    }


    // Returns null for an instance built with the constructor until setIdcomprobante runs; a
    // loaded instance has a value because the column is declared non-optional.
    public Integer getIdcomprobante() {
        return idcomprobante;
    }

    // JPA does not allow changing the identifier of a managed instance, so this setter is for new
    // or detached objects, such as those JAXB builds from XML.
    public void setIdcomprobante(Integer idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    // Returns the stored Date object itself, so a caller that calls setTime on the result changes
    // this instance's value as well.
    public Date getFecha() {
        return fecha;
    }

    // Keeps a reference to the caller's Date, so later changes to that object show through
    // getFecha. On a loaded instance the new value stays in memory only, because the entity is
    // immutable.
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getSello() {
        return sello;
    }

    public void setSello(String sello) {
        this.sello = sello;
    }

    public String getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(String formaPago) {
        this.formaPago = formaPago;
    }

    public String getNoCertificado() {
        return noCertificado;
    }

    public void setNoCertificado(String noCertificado) {
        this.noCertificado = noCertificado;
    }

    public String getCondicionesPago() {
        return condicionesPago;
    }

    public void setCondicionesPago(String condicionesPago) {
        this.condicionesPago = condicionesPago;
    }

    // Returns the boxed value. Assigning it to a double when the column was NULL throws
    // NullPointerException, so a caller needs a null test first, for example falling back to 0.0.
    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getDescuento() {
        return descuento;
    }

    public void setDescuento(Double descuento) {
        this.descuento = descuento;
    }

    public String getMotivoDescuento() {
        return motivoDescuento;
    }

    public void setMotivoDescuento(String motivoDescuento) {
        this.motivoDescuento = motivoDescuento;
    }

    public Double getTipoCambio() {
        return tipoCambio;
    }

    public void setTipoCambio(Double tipoCambio) {
        this.tipoCambio = tipoCambio;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    // Compare the result with equals, or with charValue after a null check; == on two Character
    // objects compares references.
    public Character getTipoComprobante() {
        return tipoComprobante;
    }

    public void setTipoComprobante(Character tipoComprobante) {
        this.tipoComprobante = tipoComprobante;
    }

    public String getMetodoPago() {
        return metodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        this.metodoPago = metodoPago;
    }

    public String getLugarExpedicion() {
        return lugarExpedicion;
    }

    public void setLugarExpedicion(String lugarExpedicion) {
        this.lugarExpedicion = lugarExpedicion;
    }

    public String getNumCtaPago() {
        return numCtaPago;
    }

    public void setNumCtaPago(String numCtaPago) {
        this.numCtaPago = numCtaPago;
    }

    public Integer getIdemisor() {
        return idemisor;
    }

    public void setIdemisor(Integer idemisor) {
        this.idemisor = idemisor;
    }

    public Integer getIdreceptor() {
        return idreceptor;
    }

    public void setIdreceptor(Integer idreceptor) {
        this.idreceptor = idreceptor;
    }

    public String getUsoCfdiReceptor() {
        return usoCfdiReceptor;
    }

    public void setUsoCfdiReceptor(String usoCfdiReceptor) {
        this.usoCfdiReceptor = usoCfdiReceptor;
    }

    public Short getEmitidoRecibido() {
        return emitidoRecibido;
    }

    public void setEmitidoRecibido(Short emitidoRecibido) {
        this.emitidoRecibido = emitidoRecibido;
    }

    // == between two Short objects compares references. It happens to work for -128 to 127 because
    // of the Short cache, so equals is the reliable comparison.
    public Short getEstatus() {
        return estatus;
    }

    public void setEstatus(Short estatus) {
        this.estatus = estatus;
    }

    public Date getFechaCancelacion() {
        return fechaCancelacion;
    }

    public void setFechaCancelacion(Date fechaCancelacion) {
        this.fechaCancelacion = fechaCancelacion;
    }

    public Double getTotalImpRet() {
        return totalImpRet;
    }

    public void setTotalImpRet(Double totalImpRet) {
        this.totalImpRet = totalImpRet;
    }

    public Double getTotalImpTras() {
        return totalImpTras;
    }

    public void setTotalImpTras(Double totalImpTras) {
        this.totalImpTras = totalImpTras;
    }

    public Double getTotalIvaRet() {
        return totalIvaRet;
    }

    public void setTotalIvaRet(Double totalIvaRet) {
        this.totalIvaRet = totalIvaRet;
    }

    public Double getTotalIvaTras() {
        return totalIvaTras;
    }

    public void setTotalIvaTras(Double totalIvaTras) {
        this.totalIvaTras = totalIvaTras;
    }

    public Double getTotalIeps() {
        return totalIeps;
    }

    public void setTotalIeps(Double totalIeps) {
        this.totalIeps = totalIeps;
    }

    public Double getTotalIsr() {
        return totalIsr;
    }

    public void setTotalIsr(Double totalIsr) {
        this.totalIsr = totalIsr;
    }

    public Date getFechaRegDb() {
        return fechaRegDb;
    }

    public void setFechaRegDb(Date fechaRegDb) {
        this.fechaRegDb = fechaRegDb;
    }

    public Short getDescargadoSat() {
        return descargadoSat;
    }

    public void setDescargadoSat(Short descargadoSat) {
        this.descargadoSat = descargadoSat;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTfdNoCertificado() {
        return tfdNoCertificado;
    }

    public void setTfdNoCertificado(String tfdNoCertificado) {
        this.tfdNoCertificado = tfdNoCertificado;
    }

    public Date getTfdFecha() {
        return tfdFecha;
    }

    public void setTfdFecha(Date tfdFecha) {
        this.tfdFecha = tfdFecha;
    }

    public String getTfdVersion() {
        return tfdVersion;
    }

    public void setTfdVersion(String tfdVersion) {
        this.tfdVersion = tfdVersion;
    }

    public Integer getAnno() {
        return anno;
    }

    public void setAnno(Integer anno) {
        this.anno = anno;
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public Character getClasificacionComprobante() {
        return clasificacionComprobante;
    }

    public void setClasificacionComprobante(Character clasificacionComprobante) {
        this.clasificacionComprobante = clasificacionComprobante;
    }

    public Short getValidado() {
        return validado;
    }

    public void setValidado(Short validado) {
        this.validado = validado;
    }

    // Returns the whole large-object text already read into memory; with the default eager fetch
    // it is present even when a caller never asks for it.
    public String getErrorValidacion() {
        return errorValidacion;
    }

    public void setErrorValidacion(String errorValidacion) {
        this.errorValidacion = errorValidacion;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getVersionnomina() {
        return versionnomina;
    }

    public void setVersionnomina(String versionnomina) {
        this.versionnomina = versionnomina;
    }

    public Character getTiponomina() {
        return tiponomina;
    }

    public void setTiponomina(Character tiponomina) {
        this.tiponomina = tiponomina;
    }

    // Returns a Date at midnight of the stored day, so formatting it in another time zone can show
    // the previous or next day.
    public Date getFechapago() {
        return fechapago;
    }

    public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    public Date getFechaInicialPago() {
        return fechaInicialPago;
    }

    public void setFechaInicialPago(Date fechaInicialPago) {
        this.fechaInicialPago = fechaInicialPago;
    }

    public Date getFechaFinalPago() {
        return fechaFinalPago;
    }

    public void setFechaFinalPago(Date fechaFinalPago) {
        this.fechaFinalPago = fechaFinalPago;
    }

    public Double getNumDiasPagados() {
        return numDiasPagados;
    }

    public void setNumDiasPagados(Double numDiasPagados) {
        this.numDiasPagados = numDiasPagados;
    }

    public Double getTotalPercepciones() {
        return totalPercepciones;
    }

    public void setTotalPercepciones(Double totalPercepciones) {
        this.totalPercepciones = totalPercepciones;
    }

    public Double getTotalDeducciones() {
        return totalDeducciones;
    }

    public void setTotalDeducciones(Double totalDeducciones) {
        this.totalDeducciones = totalDeducciones;
    }

    public String getOtrpagosClave() {
        return otrpagosClave;
    }

    public void setOtrpagosClave(String otrpagosClave) {
        this.otrpagosClave = otrpagosClave;
    }

    public String getOtrpagosConcepto() {
        return otrpagosConcepto;
    }

    public void setOtrpagosConcepto(String otrpagosConcepto) {
        this.otrpagosConcepto = otrpagosConcepto;
    }

    public Double getOtrpagosImporte() {
        return otrpagosImporte;
    }

    public void setOtrpagosImporte(Double otrpagosImporte) {
        this.otrpagosImporte = otrpagosImporte;
    }

    public Double getIncapacidadImportemon() {
        return incapacidadImportemon;
    }

    public void setIncapacidadImportemon(Double incapacidadImportemon) {
        this.incapacidadImportemon = incapacidadImportemon;
    }

    public String getEmisorCurp() {
        return emisorCurp;
    }

    public void setEmisorCurp(String emisorCurp) {
        this.emisorCurp = emisorCurp;
    }

    public String getEmisorRegpatronal() {
        return emisorRegpatronal;
    }

    public void setEmisorRegpatronal(String emisorRegpatronal) {
        this.emisorRegpatronal = emisorRegpatronal;
    }

    public String getEmisorRfcpatronorigen() {
        return emisorRfcpatronorigen;
    }

    public void setEmisorRfcpatronorigen(String emisorRfcpatronorigen) {
        this.emisorRfcpatronorigen = emisorRfcpatronorigen;
    }

    public Double getTotalPercepcionesGravado() {
        return totalPercepcionesGravado;
    }

    public void setTotalPercepcionesGravado(Double totalPercepcionesGravado) {
        this.totalPercepcionesGravado = totalPercepcionesGravado;
    }

    public Double getTotalPercepcionesExento() {
        return totalPercepcionesExento;
    }

    public void setTotalPercepcionesExento(Double totalPercepcionesExento) {
        this.totalPercepcionesExento = totalPercepcionesExento;
    }

    public Double getTotalOtrasdeducciones() {
        return totalOtrasdeducciones;
    }

    public void setTotalOtrasdeducciones(Double totalOtrasdeducciones) {
        this.totalOtrasdeducciones = totalOtrasdeducciones;
    }

    public Double getTotalImpuestosreten() {
        return totalImpuestosreten;
    }

    public void setTotalImpuestosreten(Double totalImpuestosreten) {
        this.totalImpuestosreten = totalImpuestosreten;
    }

    public Double getTotalDeduccionesExento() {
        return totalDeduccionesExento;
    }

    public void setTotalDeduccionesExento(Double totalDeduccionesExento) {
        this.totalDeduccionesExento = totalDeduccionesExento;
    }

    public Double getTotalDeduccionesGravado() {
        return totalDeduccionesGravado;
    }

    public void setTotalDeduccionesGravado(Double totalDeduccionesGravado) {
        this.totalDeduccionesGravado = totalDeduccionesGravado;
    }

    public Double getTotalJubilacionPencionRetiro() {
        return totalJubilacionPencionRetiro;
    }

    public void setTotalJubilacionPencionRetiro(Double totalJubilacionPencionRetiro) {
        this.totalJubilacionPencionRetiro = totalJubilacionPencionRetiro;
    }

    public Double getTotalSeparacionIndemnizacion() {
        return totalSeparacionIndemnizacion;
    }

    public void setTotalSeparacionIndemnizacion(Double totalSeparacionIndemnizacion) {
        this.totalSeparacionIndemnizacion = totalSeparacionIndemnizacion;
    }

    public Double getTotalSueldos() {
        return totalSueldos;
    }

    public void setTotalSueldos(Double totalSueldos) {
        this.totalSueldos = totalSueldos;
    }

    public Double getTotalOtrosPagos() {
        return totalOtrosPagos;
    }

    public void setTotalOtrosPagos(Double totalOtrosPagos) {
        this.totalOtrosPagos = totalOtrosPagos;
    }

    public Integer getIdNomina() {
        return idNomina;
    }

    public void setIdNomina(Integer idNomina) {
        this.idNomina = idNomina;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public Double getImporteGravado() {
        return importeGravado;
    }

    public void setImporteGravado(Double importeGravado) {
        this.importeGravado = importeGravado;
    }

    public Double getImporteExento() {
        return importeExento;
    }

    public void setImporteExento(Double importeExento) {
        this.importeExento = importeExento;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public Short getIsDeduccion() {
        return isDeduccion;
    }

    public void setIsDeduccion(Short isDeduccion) {
        this.isDeduccion = isDeduccion;
    }

    public Integer getDias() {
        return dias;
    }

    public void setDias(Integer dias) {
        this.dias = dias;
    }

    public Integer getHoras() {
        return horas;
    }

    public void setHoras(Integer horas) {
        this.horas = horas;
    }

    public String getRfcRe() {
        return rfcRe;
    }

    public void setRfcRe(String rfcRe) {
        this.rfcRe = rfcRe;
    }

    public String getRfcEm() {
        return rfcEm;
    }

    public void setRfcEm(String rfcEm) {
        this.rfcEm = rfcEm;
    }

    public String getNomRe() {
        return nomRe;
    }

    public void setNomRe(String nomRe) {
        this.nomRe = nomRe;
    }

    public String getNomEm() {
        return nomEm;
    }

    public void setNomEm(String nomEm) {
        this.nomEm = nomEm;
    }

    public String getTipoRelacion() {
        return tipoRelacion;
    }

    public void setTipoRelacion(String tipoRelacion) {
        this.tipoRelacion = tipoRelacion;
    }

    public String getInfoGlobalPeriodicidad() {
        return infoGlobalPeriodicidad;
    }

    public void setInfoGlobalPeriodicidad(String infoGlobalPeriodicidad) {
        this.infoGlobalPeriodicidad = infoGlobalPeriodicidad;
    }

    public String getInfoGlobalMeses() {
        return infoGlobalMeses;
    }

    public void setInfoGlobalMeses(String infoGlobalMeses) {
        this.infoGlobalMeses = infoGlobalMeses;
    }

    public String getInfoGlobalAnio() {
        return infoGlobalAnio;
    }

    public void setInfoGlobalAnio(String infoGlobalAnio) {
        this.infoGlobalAnio = infoGlobalAnio;
    }

    public String getRegimenFiscal() {
        return regimenFiscal;
    }

    public void setRegimenFiscal(String regimenFiscal) {
        this.regimenFiscal = regimenFiscal;
    }

    public String getRegimenFiscalReceptor() {
        return regimenFiscalReceptor;
    }

    // As with every setter here, the change stays on the Java object; Hibernate's @Immutable
    // handling never writes it back to the table.
    public void setRegimenFiscalReceptor(String regimenFiscalReceptor) {
        this.regimenFiscalReceptor = regimenFiscalReceptor;
    }

    // Only toString is overridden; equals and hashCode stay those of Object. Two separately built
    // instances with the same idcomprobante are therefore not equal, while within one persistence
    // context the provider returns the same instance for the same identifier.
    @Override
    public String toString() {
        // Concatenates every mapped field in declaration order. A null prints as "null", a Date
        // uses Date.toString in the default time zone, and a Double of 10^7 or more switches to
        // scientific form, so 10000000.0 prints as 1.0E7. A field added to the class does not
        // appear here until it is added to this string.
        return "VcomprobanteNomina [idcomprobante=" + idcomprobante + ", version=" + version + ", serie=" + serie + ", folio=" + folio + ", fecha=" + fecha + ", sello=" + sello + ", formaPago=" + formaPago + ", noCertificado=" + noCertificado + ", condicionesPago=" + condicionesPago + ", subTotal=" + subTotal + ", descuento=" + descuento + ", motivoDescuento=" + motivoDescuento + ", tipoCambio=" + tipoCambio + ", moneda=" + moneda + ", total=" + total + ", tipoComprobante=" + tipoComprobante + ", metodoPago=" + metodoPago + ", lugarExpedicion=" + lugarExpedicion + ", numCtaPago=" + numCtaPago + ", idemisor=" + idemisor + ", idreceptor=" + idreceptor + ", usoCfdiReceptor=" + usoCfdiReceptor + ", emitidoRecibido=" + emitidoRecibido + ", estatus=" + estatus + ", fechaCancelacion=" + fechaCancelacion + ", totalImpRet=" + totalImpRet + ", totalImpTras=" + totalImpTras + ", totalIvaRet=" + totalIvaRet + ", totalIvaTras=" + totalIvaTras + ", totalIeps=" + totalIeps + ", totalIsr=" + totalIsr + ", fechaRegDb=" + fechaRegDb + ", descargadoSat=" + descargadoSat + ", uuid=" + uuid + ", tfdNoCertificado=" + tfdNoCertificado + ", tfdFecha=" + tfdFecha + ", tfdVersion=" + tfdVersion + ", anno=" + anno + ", mes=" + mes + ", clasificacionComprobante=" + clasificacionComprobante + ", validado=" + validado + ", errorValidacion=" + errorValidacion + ", comentario=" + comentario + ", versionnomina=" + versionnomina + ", tiponomina=" + tiponomina + ", fechapago=" + fechapago + ", fechaInicialPago=" + fechaInicialPago + ", fechaFinalPago=" + fechaFinalPago + ", numDiasPagados=" + numDiasPagados + ", totalPercepciones=" + totalPercepciones + ", totalDeducciones=" + totalDeducciones + ", otrpagosClave=" + otrpagosClave + ", otrpagosConcepto=" + otrpagosConcepto + ", otrpagosImporte=" + otrpagosImporte + ", incapacidadImportemon=" + incapacidadImportemon + ", emisorCurp=" + emisorCurp + ", emisorRegpatronal=" + emisorRegpatronal + ", emisorRfcpatronorigen=" + emisorRfcpatronorigen + ", totalPercepcionesGravado=" + totalPercepcionesGravado + ", totalPercepcionesExento=" + totalPercepcionesExento + ", totalOtrasdeducciones=" + totalOtrasdeducciones + ", totalImpuestosreten=" + totalImpuestosreten + ", totalDeduccionesExento=" + totalDeduccionesExento + ", totalDeduccionesGravado=" + totalDeduccionesGravado + ", totalJubilacionPencionRetiro=" + totalJubilacionPencionRetiro + ", totalSeparacionIndemnizacion=" + totalSeparacionIndemnizacion + ", totalSueldos=" + totalSueldos + ", totalOtrosPagos=" + totalOtrosPagos + ", idNomina=" + idNomina + ", tipo=" + tipo + ", clave=" + clave + ", concepto=" + concepto + ", importeGravado=" + importeGravado + ", importeExento=" + importeExento + ", importe=" + importe + ", isDeduccion=" + isDeduccion + ", dias=" + dias + ", horas=" + horas + ", rfcRe=" + rfcRe + ", rfcEm=" + rfcEm + ", nomRe=" + nomRe + ", nomEm=" + nomEm + ", tipoRelacion=" + tipoRelacion + ", infoGlobalPeriodicidad=" + infoGlobalPeriodicidad + ", infoGlobalMeses=" + infoGlobalMeses + ", infoGlobalAnio=" + infoGlobalAnio + ", regimenFiscal=" + regimenFiscal + ", regimenFiscalReceptor=" + regimenFiscalReceptor + "]";
    }
    
}
