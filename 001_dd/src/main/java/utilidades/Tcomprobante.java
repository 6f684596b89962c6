/*
 * Builds a flat, read-only report row for one comprobante from one of three sources: the JPA
 * entity, a row of the concepts view, or a row of the payroll view. Each constructor copies values
 * once, and the report columns later read them back by calling getters by name, for example
 * through FindMethods.getValue. Only the entity constructor fills the issuer, the receiver and the
 * concepts, and it takes the global-information fields from the related TInformacionGlobal. The
 * view constructors read those fields straight from view columns, and only the payroll constructor
 * fills the payroll block. The Mxn getters derive peso amounts from the stored currency and
 * exchange rate each time they are called.
 */
package utilidades;

import dd.local.jpa.emp.TInformacionGlobal;
import dd.local.jpa.emp.Tdocumentos;
import dd.local.jpa.emp.VcomprobanteConceptos;
import dd.local.jpa.emp.VcomprobanteNomina;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clase de utilidad que transforma la información
 * de los comprobantes (entidad o vistas de conceptos y de nómina)
 * en un objeto plano para los reportes; las columnas del reporte
 * leen sus datos con los getters por nombre
 */
public class Tcomprobante {

    /**
     * In the concepts-view constructor this comes from the row's key object instead of a plain
     * column, so a getter name change there must be matched here.
     */
    private Integer idcomprobante;
    private String version;
    private String serie;
    private String folio;
    private Date fecha;
    /**
     * The three global-information fields are kept as text because the views supply them as
     * strings; the entity constructor converts the year to match.
     */
    private String regimenFiscal;
    private String infoGlobalPeriodicidad;
    private String infoGlobalMeses;
    private String infoGlobalAnio;
    private String sello;
    private String formaPago;
    private String noCertificado;
    private String condicionesPago;
    private Double subTotal;
    private Double descuento;
    private String motivoDescuento;
    private Double tipoCambio;
    private String moneda;
    private Double total;
    private Character tipoComprobante;
    private String metodoPago;
    private String lugarExpedicion;
    private String numCtaPago;
    private String usoCfdiReceptor;
    /**
     * Only the view constructors map these two to plain true or false, where any value other than
     * 1, including null, becomes false. From the entity they are copied as they are and may be
     * null.
     */
    private Boolean emitidoRecibido;
    private Boolean estatus;
    private Date fechaCancelacion;
    private Double totalImpRet;
    private Double totalImpTras;
    private Double totalIvaRet;
    private Double totalIvaTras;
    private Double totalIeps;
    private Double totalIsr;
    private Date fechaRegDb;
    /**
     * Kept as a Short so both sources fit: the views supply the number directly, and the entity's
     * Boolean is turned into 1 or 0 here.
     */
    private Short descargadoSat;
    private Short validado;
    private String uuid;
    private String tfdNoCertificado;
    private Date tfdFecha;
    private String tfdVersion;
    private Integer anno;
    private Integer mes;
    private Character clasificacionComprobante;
    private String comentario;
    /**
     * Filled only by the two view constructors or by its setter; an object built from the entity
     * leaves it null.
     */
    private String tipoRelacion;
    /**
     * Issuer and receiver wrappers are created only by the entity constructor. For view-built
     * objects they stay null unless a caller sets them, so report columns that navigate through
     * them must allow for that.
     */
    private Tpersonas idemisor;
    private Tpersonas idreceptor;
    /**
     * The concepts set is built by setTconceptos, and each element points back to this object. It
     * stays null for view-built objects.
     */
    private Set<Tconceptos> tconceptosList;
    /**
     * No constructor fills the document list; only the setter does.
     */
    private List<Tdocumentos> tdocumentosList;
    // nómina (fechapago también la usan los pagos)
    private Date fechapago;
    /**
     * This payroll block is filled only by the payroll-view constructor and is null in every other
     * case.
     */
    private String versionnomina;
    private Character tiponomina;
    private Date fechaPagoInicial;
    private Date fechaPagoFinal;
    private Double numDiasPagados;
    private Double totalPercepciones;
    private Double totalDeducciones;
    private String otrosPagosClave;
    private String otrosPagosConcepto;
    private Double otrosPagosImporte;
    private Double incapacidadImporteMon;
    private String emisorRFC;
    private String emisorRegPatronal;
    private String emisorRFCPatronOrigen;
    private Double totalPercepcionesGravado;
    private Double totalPercepcionesExento;
    private Double totalOtrasDeducciones;
    private Double totalImpReten;
    private Double totalDeduccionesExento;
    private Double totalDeduccionesGravado;
    private Double totalJubilacionPensionRetiro;
    private Double totalSeparacionIndemnizacion;
    private Double totalSueldos;
    private Double totalOtrosPagos;

    /**
     * Leaves every field null, so the caller must fill what the report needs through the setters.
     */
    public Tcomprobante() {

    }

    /**
     * Constructor de transformacion desde la entidad, con emisor, receptor y conceptos
     * @param comp comprobante de origen; si es null no se copia nada
     */
    public Tcomprobante(dd.local.jpa.emp.Tcomprobante comp) {
        // A null entity yields an object with every field null instead of throwing.
        if (comp != null) {
            this.idcomprobante = comp.getIdcomprobante();
            this.version = comp.getVersion();
            this.serie = comp.getSerie();
            this.folio = comp.getFolio();
            this.fecha = comp.getFecha();
            this.regimenFiscal = comp.getRegimenFiscal();
            this.sello = comp.getSello();
            this.formaPago = comp.getFormaPago();
            this.noCertificado = comp.getNoCertificado();
            this.condicionesPago = comp.getCondicionesPago();
            this.subTotal = comp.getSubTotal();
            this.descuento = comp.getDescuento();
            this.motivoDescuento = comp.getMotivoDescuento();
            this.tipoCambio = comp.getTipoCambio();
            this.moneda = comp.getMoneda();
            this.total = comp.getTotal();
            this.tipoComprobante = comp.getTipoComprobante();
            this.metodoPago = comp.getMetodoPago();
            this.lugarExpedicion = comp.getLugarExpedicion();
            this.numCtaPago = comp.getNumCtaPago();
            this.usoCfdiReceptor = comp.getUsoCfdiReceptor();
            this.emitidoRecibido = comp.getEmitidoRecibido();
            this.estatus = comp.getEstatus();
            this.fechaCancelacion = comp.getFechaCancelacion();
            this.totalImpRet = comp.getTotalImpRet();
            this.totalImpTras = comp.getTotalImpTras();
            this.totalIvaRet = comp.getTotalIvaRet();
            this.totalIvaTras = comp.getTotalIvaTras();
            this.totalIeps = comp.getTotalIeps();
            this.totalIsr = comp.getTotalIsr();
            this.fechaRegDb = comp.getFechaRegDb();
            // Null stays null, true becomes 1 and false becomes 0, which matches the numeric value
            // the views store in the same field.
            this.descargadoSat = comp.getDescargadoSat() == null ? null : (short) (comp.getDescargadoSat() ? 1 : 0);
            this.validado = comp.getValidado();
            this.uuid = comp.getUuid();
            this.tfdNoCertificado = comp.getTfdNoCertificado();
            this.tfdFecha = comp.getTfdFecha();
            this.tfdVersion = comp.getTfdVersion();
            this.anno = comp.getAnno();
            this.mes = comp.getMes();
            this.clasificacionComprobante = comp.getClasificacionComprobante();
            this.comentario = comp.getComentario();
            // When the comprobante has no global-information record, all three fields stay null.
            // The year goes through String.valueOf so that it holds text like the view columns do.
            TInformacionGlobal info = comp.getTinformacionglobal();
            if (info != null) {
                this.infoGlobalPeriodicidad = info.getPeriodicidad();
                this.infoGlobalMeses = info.getMeses();
                this.infoGlobalAnio = info.getAnio() == null ? null : String.valueOf(info.getAnio());
            }
            // The wrappers are created unconditionally, so whatever Tpersonas does with a null
            // source decides what these fields hold.
            this.idemisor = new Tpersonas(comp.getIdemisor());
            this.idreceptor = new Tpersonas(comp.getIdreceptor());
            // The conversion passes this object as the parent of each concept, so it must run
            // after the header fields above are set if the concepts read them.
            setTconceptos(comp.getTconceptosList());
        }
    }

    /**
     * Constructor de transformacion desde un renglón de la vista de conceptos (sin emisor, receptor ni conceptos)
     * @param vc renglón de origen; si es null no se copia nada
     */
    public Tcomprobante(VcomprobanteConceptos vc) {
        if (vc != null) {
            // The id is not a direct column of the row; it is read from the row's primary key.
            this.idcomprobante = vc.getPrimarykey().getIdcomprobante();
            this.version = vc.getVersion();
            this.serie = vc.getSerie();
            this.folio = vc.getFolio();
            this.fecha = vc.getFecha();
            this.regimenFiscal = vc.getRegimenFiscal();
            this.infoGlobalPeriodicidad = vc.getInfoGlobalPeriodicidad();
            this.infoGlobalMeses = vc.getInfoGlobalMeses();
            this.infoGlobalAnio = vc.getInfoGlobalAnio();
            this.sello = vc.getSello();
            this.formaPago = vc.getFormaPago();
            this.noCertificado = vc.getNoCertificado();
            this.condicionesPago = vc.getCondicionesPago();
            this.subTotal = vc.getSubTotal();
            this.descuento = vc.getDescuento();
            this.motivoDescuento = vc.getMotivoDescuento();
            this.tipoCambio = vc.getTipoCambio();
            this.moneda = vc.getMoneda();
            this.total = vc.getTotal();
            this.tipoComprobante = vc.getTipoComprobante();
            this.metodoPago = vc.getMetodoPago();
            this.lugarExpedicion = vc.getLugarExpedicion();
            this.numCtaPago = vc.getNumCtaPago();
            this.usoCfdiReceptor = vc.getUsoCfdiReceptor();
            // The view columns are numeric flags: for example, a value of 1 gives true, while 0 or
            // null gives false, so the result is never null.
            this.emitidoRecibido = vc.getEmitidoRecibido() != null && vc.getEmitidoRecibido() == 1;
            this.estatus = vc.getEstatus() != null && vc.getEstatus() == 1;
            this.fechaCancelacion = vc.getFechaCancelacion();
            this.totalImpRet = vc.getTotalImpRet();
            this.totalImpTras = vc.getTotalImpTras();
            this.totalIvaRet = vc.getTotalIvaRet();
            this.totalIvaTras = vc.getTotalIvaTras();
            this.totalIeps = vc.getTotalIeps();
            this.totalIsr = vc.getTotalIsr();
            this.fechaRegDb = vc.getFechaRegDb();
            this.descargadoSat = vc.getDescargadoSat();
            this.validado = vc.getValidado();
            this.uuid = vc.getUuid();
            this.tfdNoCertificado = vc.getTfdNoCertificado();
            this.tfdFecha = vc.getTfdFecha();
            this.tfdVersion = vc.getTfdVersion();
            this.anno = vc.getAnno();
            this.mes = vc.getMes();
            this.clasificacionComprobante = vc.getClasificacionComprobante();
            this.comentario = vc.getComentario();
            // Unlike the entity constructor, this copies the relation type directly from the row.
            this.tipoRelacion = vc.getTipoRelacion();
        }
    }

    /**
     * Constructor de transformacion desde un renglón de la vista de nómina (sin emisor, receptor ni conceptos)
     * @param vn renglón de origen; si es null no se copia nada
     */
    public Tcomprobante(VcomprobanteNomina vn) {
        // Copies the same header columns as the concepts-view constructor, except that the id is
        // read directly, and then adds the payroll block.
        if (vn != null) {
            this.idcomprobante = vn.getIdcomprobante();
            this.version = vn.getVersion();
            this.serie = vn.getSerie();
            this.folio = vn.getFolio();
            this.fecha = vn.getFecha();
            this.regimenFiscal = vn.getRegimenFiscal();
            this.infoGlobalPeriodicidad = vn.getInfoGlobalPeriodicidad();
            this.infoGlobalMeses = vn.getInfoGlobalMeses();
            this.infoGlobalAnio = vn.getInfoGlobalAnio();
            this.sello = vn.getSello();
            this.formaPago = vn.getFormaPago();
            this.noCertificado = vn.getNoCertificado();
            this.condicionesPago = vn.getCondicionesPago();
            this.subTotal = vn.getSubTotal();
            this.descuento = vn.getDescuento();
            this.motivoDescuento = vn.getMotivoDescuento();
            this.tipoCambio = vn.getTipoCambio();
            this.moneda = vn.getMoneda();
            this.total = vn.getTotal();
            this.tipoComprobante = vn.getTipoComprobante();
            this.metodoPago = vn.getMetodoPago();
            this.lugarExpedicion = vn.getLugarExpedicion();
            this.numCtaPago = vn.getNumCtaPago();
            this.usoCfdiReceptor = vn.getUsoCfdiReceptor();
            this.emitidoRecibido = vn.getEmitidoRecibido() != null && vn.getEmitidoRecibido() == 1;
            this.estatus = vn.getEstatus() != null && vn.getEstatus() == 1;
            this.fechaCancelacion = vn.getFechaCancelacion();
            this.totalImpRet = vn.getTotalImpRet();
            this.totalImpTras = vn.getTotalImpTras();
            this.totalIvaRet = vn.getTotalIvaRet();
            this.totalIvaTras = vn.getTotalIvaTras();
            this.totalIeps = vn.getTotalIeps();
            this.totalIsr = vn.getTotalIsr();
            this.fechaRegDb = vn.getFechaRegDb();
            this.descargadoSat = vn.getDescargadoSat();
            this.validado = vn.getValidado();
            this.uuid = vn.getUuid();
            this.tfdNoCertificado = vn.getTfdNoCertificado();
            this.tfdFecha = vn.getTfdFecha();
            this.tfdVersion = vn.getTfdVersion();
            this.anno = vn.getAnno();
            this.mes = vn.getMes();
            this.clasificacionComprobante = vn.getClasificacionComprobante();
            this.comentario = vn.getComentario();
            this.tipoRelacion = vn.getTipoRelacion();
            // The payroll-view getters use different names from the fields they fill, for example
            // getFechaInicialPago, getOtrpagosClave and getRfcEm. Reports rely on this class's
            // getter names, so the mapping lives only here.
            this.fechapago = vn.getFechapago();
            this.versionnomina = vn.getVersionnomina();
            this.tiponomina = vn.getTiponomina();
            this.fechaPagoInicial = vn.getFechaInicialPago();
            this.fechaPagoFinal = vn.getFechaFinalPago();
            this.numDiasPagados = vn.getNumDiasPagados();
            this.totalPercepciones = vn.getTotalPercepciones();
            this.totalDeducciones = vn.getTotalDeducciones();
            this.otrosPagosClave = vn.getOtrpagosClave();
            this.otrosPagosConcepto = vn.getOtrpagosConcepto();
            this.otrosPagosImporte = vn.getOtrpagosImporte();
            this.incapacidadImporteMon = vn.getIncapacidadImportemon();
            this.emisorRFC = vn.getRfcEm();
            this.emisorRegPatronal = vn.getEmisorRegpatronal();
            this.emisorRFCPatronOrigen = vn.getEmisorRfcpatronorigen();
            this.totalPercepcionesGravado = vn.getTotalPercepcionesGravado();
            this.totalPercepcionesExento = vn.getTotalPercepcionesExento();
            this.totalOtrasDeducciones = vn.getTotalOtrasdeducciones();
            // This is the payroll's retained-tax total, kept apart from totalImpRet, which holds
            // the comprobante-level retention.
            this.totalImpReten = vn.getTotalImpuestosreten();
            this.totalDeduccionesExento = vn.getTotalDeduccionesExento();
            this.totalDeduccionesGravado = vn.getTotalDeduccionesGravado();
            this.totalJubilacionPensionRetiro = vn.getTotalJubilacionPencionRetiro();
            this.totalSeparacionIndemnizacion = vn.getTotalSeparacionIndemnizacion();
            this.totalSueldos = vn.getTotalSueldos();
            this.totalOtrosPagos = vn.getTotalOtrosPagos();
        }
    }

    /** Importe en pesos: los comprobantes en otra moneda se multiplican por su tipo de cambio */
    private Double aMxn(Double importe) {
        // Returns the amount unchanged when there is no amount, when the currency is missing or is
        // MXN (ignoring case and surrounding spaces, so " mxn " counts), or when the rate is
        // missing, zero or negative. Otherwise it multiplies: a total of 100.0 with currency USD
        // and rate 17.5 gives 1750.0.
        if (importe == null || moneda == null || moneda.trim().equalsIgnoreCase("MXN") || tipoCambio == null || tipoCambio <= 0) {
            return importe;
        }
        return importe * tipoCambio;
    }

    /**
     * Plain getters follow. Their names are the keys that the report columns use to read values by
     * reflection, so renaming any of them changes what a report column finds.
     */
    public Integer getIdcomprobante() {
        return idcomprobante;
    }

    public String getVersion() {
        return version;
    }

    public String getSerie() {
        return serie;
    }

    public String getFolio() {
        return folio;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getRegimenFiscal() {
        return regimenFiscal;
    }

    public String getInfoGlobalPeriodicidad() {
        return infoGlobalPeriodicidad;
    }

    public String getInfoGlobalMeses() {
        return infoGlobalMeses;
    }

    public String getInfoGlobalAnio() {
        return infoGlobalAnio;
    }

    public String getSello() {
        return sello;
    }

    public String getFormaPago() {
        return formaPago;
    }

    public String getNoCertificado() {
        return noCertificado;
    }

    public String getCondicionesPago() {
        return condicionesPago;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public Double getDescuento() {
        return descuento;
    }

    public String getMotivoDescuento() {
        return motivoDescuento;
    }

    public Double getTipoCambio() {
        return tipoCambio;
    }

    public String getMoneda() {
        return moneda;
    }

    public Double getTotal() {
        return total;
    }

    public Character getTipoComprobante() {
        return tipoComprobante;
    }

    public String getMetodoPago() {
        return metodoPago;
    }

    public String getLugarExpedicion() {
        return lugarExpedicion;
    }

    public String getNumCtaPago() {
        return numCtaPago;
    }

    public String getUsoCfdiReceptor() {
        return usoCfdiReceptor;
    }

    /**
     * Can be null only when the object came from the entity or from the empty constructor.
     */
    public Boolean getEmitidoRecibido() {
        return emitidoRecibido;
    }

    public Boolean getEstatus() {
        return estatus;
    }

    public Date getFechaCancelacion() {
        return fechaCancelacion;
    }

    public Double getTotalImpRet() {
        return totalImpRet;
    }

    public Double getTotalImpTras() {
        return totalImpTras;
    }

    public Double getTotalIvaRet() {
        return totalIvaRet;
    }

    public Double getTotalIvaTras() {
        return totalIvaTras;
    }

    public Double getTotalIeps() {
        return totalIeps;
    }

    public Double getTotalIsr() {
        return totalIsr;
    }

    public Date getFechaRegDb() {
        return fechaRegDb;
    }

    /**
     * Holds 1 or 0 when it came from the entity. From a view it is whatever number the view held.
     */
    public Short getDescargadoSat() {
        return descargadoSat;
    }

    public Short getValidado() {
        return validado;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTfdNoCertificado() {
        return tfdNoCertificado;
    }

    public Date getTfdFecha() {
        return tfdFecha;
    }

    public String getTfdVersion() {
        return tfdVersion;
    }

    public Integer getAnno() {
        return anno;
    }

    /**
     * Copied without change from the source, so its numbering is whatever the entity or view uses.
     */
    public Integer getMes() {
        return mes;
    }

    public Character getClasificacionComprobante() {
        return clasificacionComprobante;
    }

    public String getComentario() {
        return comentario;
    }

    public String getTipoRelacion() {
        return tipoRelacion;
    }

    /**
     * Lets callers fill the relation type for objects built from the entity, which leaves it null.
     */
    public void setTipoRelacion(String tipoRelacion) {
        this.tipoRelacion = tipoRelacion;
    }

    /**
     * Each Mxn getter recomputes through aMxn on every call. Changing the stored amount, currency
     * or rate (none of which have setters) is the only way to change its result.
     */
    public Double getSubTotalMxn() {
        return aMxn(subTotal);
    }

    public Double getDescuentoMxn() {
        return aMxn(descuento);
    }

    public Double getTotalMxn() {
        return aMxn(total);
    }

    public Double getTotalImpRetMxn() {
        return aMxn(totalImpRet);
    }

    public Double getTotalImpTrasMxn() {
        return aMxn(totalImpTras);
    }

    /**
     * Null for objects built from either view unless a caller assigns it.
     */
    public Tpersonas getIdemisor() {
        return idemisor;
    }

    public void setIdemisor(Tpersonas idemisor) {
        this.idemisor = idemisor;
    }

    public Tpersonas getIdreceptor() {
        return idreceptor;
    }

    public void setIdreceptor(Tpersonas idreceptor) {
        this.idreceptor = idreceptor;
    }

    public Set<Tconceptos> getTconceptosList() {
        return tconceptosList;
    }

    /**
     * Stores the given set as it is, without the parent wrapping that setTconceptos does.
     */
    public void setTconceptosList(Set<Tconceptos> tconceptosList) {
        this.tconceptosList = tconceptosList;
    }

    /**
     * Asigna los conceptos transformando los de la entidad
     * @param conceptos conceptos de la entidad; si es null no se asigna nada
     */
    public void setTconceptos(Set<dd.local.jpa.emp.Tconceptos> conceptos) {
        // A null argument leaves any existing set untouched. A non-null one replaces it with a new
        // HashSet, so which concepts count as duplicates depends on the equality defined by
        // Tconceptos.
        if (conceptos != null) {
            this.tconceptosList = new HashSet<>();
            for (dd.local.jpa.emp.Tconceptos conc : conceptos) {
                // Passing this links each concept to its parent row, so the concepts can read the
                // comprobante's values.
                this.tconceptosList.add(new Tconceptos(conc, this));
            }
        }
    }

    public List<Tdocumentos> getTdocumentosList() {
        return tdocumentosList;
    }

    /**
     * The only way documents reach this object, since no constructor fills them.
     */
    public void setTdocumentosList(List<Tdocumentos> tdocumentosList) {
        this.tdocumentosList = tdocumentosList;
    }

    public Date getFechapago() {
        return fechapago;
    }

    /**
     * The only way to fill the payment date for objects not built from the payroll view.
     */
    public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    public String getVersionnomina() {
        return versionnomina;
    }

    /**
     * Null unless the object was built from a payroll-view row.
     */
    public Character getTiponomina() {
        return tiponomina;
    }

    public Date getFechaPagoInicial() {
        return fechaPagoInicial;
    }

    public Date getFechaPagoFinal() {
        return fechaPagoFinal;
    }

    public Double getNumDiasPagados() {
        return numDiasPagados;
    }

    public Double getTotalPercepciones() {
        return totalPercepciones;
    }

    public Double getTotalDeducciones() {
        return totalDeducciones;
    }

    public String getOtrosPagosClave() {
        return otrosPagosClave;
    }

    public String getOtrosPagosConcepto() {
        return otrosPagosConcepto;
    }

    /**
     * Holds a single other-payment key, concept and amount per row, as supplied by the payroll
     * view.
     */
    public Double getOtrosPagosImporte() {
        return otrosPagosImporte;
    }

    public Double getIncapacidadImporteMon() {
        return incapacidadImporteMon;
    }

    public String getEmisorRFC() {
        return emisorRFC;
    }

    public String getEmisorRegPatronal() {
        return emisorRegPatronal;
    }

    public String getEmisorRFCPatronOrigen() {
        return emisorRFCPatronOrigen;
    }

    public Double getTotalPercepcionesGravado() {
        return totalPercepcionesGravado;
    }

    public Double getTotalPercepcionesExento() {
        return totalPercepcionesExento;
    }

    public Double getTotalOtrasDeducciones() {
        return totalOtrasDeducciones;
    }

    /**
     * Not the same value as getTotalImpRet; this is the payroll retained-tax total from the
     * payroll view.
     */
    public Double getTotalImpReten() {
        return totalImpReten;
    }

    public Double getTotalDeduccionesExento() {
        return totalDeduccionesExento;
    }

    public Double getTotalDeduccionesGravado() {
        return totalDeduccionesGravado;
    }

    /**
     * Filled from the payroll view's getTotalJubilacionPencionRetiro, spelled that way at the
     * source.
     */
    public Double getTotalJubilacionPensionRetiro() {
        return totalJubilacionPensionRetiro;
    }

    public Double getTotalSeparacionIndemnizacion() {
        return totalSeparacionIndemnizacion;
    }

    public Double getTotalSueldos() {
        return totalSueldos;
    }

    /**
     * The last payroll total; like the rest of the block it is null outside payroll-view objects,
     * which report cells show as empty text.
     */
    public Double getTotalOtrosPagos() {
        return totalOtrosPagos;
    }
}
