/*
 * Flattens a Tcomprobante entity, plus the objects returned by its getIdemisor, getIdreceptor and
 * getTnomina methods, into plain fields that the getters read. All copying happens once, in the
 * constructor, where most absent values become defaults: "" for text, 0 or 0.0 for numbers, ' '
 * for chars, false for most flags and true for estatus. The saldo value is derived rather than
 * copied, from tipocomprobante, total and totalaplicado, so those three must be set first. The
 * setters each overwrite one field and never re-read the entity or recompute saldo. A row
 * therefore shows the entity as it was at construction unless a caller changes fields one by one.
 */
package jsf.util;

import dd.local.jpa.emp.Tcomprobante;

/**
 * Clase de una fila de la grilla
 */
public class TcomprobanteGrid {
    /**
     * Holds the entity the row was built from. The other fields are copies taken in the
     * constructor, so later changes to this entity do not show up in them.
     */
    private Tcomprobante comp;
    /**
     * Holds 0 when the entity's id was null, so 0 here means the source had no id rather than a
     * real key.
     */
    private int idcomprobante;
    private String version;
    private String serie;
    private String folio;
    private String rfcemisor;
    private String nombreemisor;
    private String rfcreceptor;
    private String nombrereceptor;
    /**
     * Both fecha and fechastring come straight from the entity: the string is read from
     * getFechastring, not formatted from the Date here. A setter can change one without the other.
     */
    private java.util.Date fecha;
    private String fechastring;
    private String sello;
    private String formapago;
    private String nocertificado;
    /**
     * After construction from a non-null entity this is never null: a missing certificate becomes
     * a zero-length array.
     */
    private byte [] certificado;
    private String condicionespago;
    private double subtotal;
    private double descuento;
    private String motivodescuento;
    private double tipocambio;
    private String moneda;
    private double total;
    /**
     * Set to ' ' when the entity's value is null. The constructor compares it with 'I' to decide
     * whether saldo is computed or left at zero.
     */
    private char tipocomprobante;
    private String metodopago;
    private String lugarexpedicion;
    private String numctapago;
    private String usocfdireceptor;

    /**
     * A null flag on the entity becomes false here.
     */
    private boolean emitidorecibido;
    /**
     * Unlike the other flags, a null estatus becomes true, not false.
     */
    private boolean estatus;
    /**
     * Copied as is, so it may be null even when fechacancelacionstring holds "".
     */
    private java.util.Date fechacancelacion;
    private String fechacancelacionstring;

    /**
     * The six tax totals that follow default to 0.0 when the entity value is null, so sums over
     * rows never meet a null.
     */
    private double totalimpret;
    private double totalimptras;
    private double totalivaret;
    private double totalivatras;
    private double totalieps;
    private double totalisr;

    private java.util.Date fecharegdb;
    private String fecharegdbstring;
    private boolean descargadosat;
    /**
     * Copied directly from getValidado, with no default applied.
     */
    private short validado;
    private String errorvalidacion;
    /**
     * The only text field trimmed on copy: surrounding whitespace is dropped, so " ABC " is stored
     * as "ABC".
     */
    private String uuid;
    private String tfdnocertificado; 
    /**
     * Copied without a default, so it can be null while tfdfechastring is "".
     */
    private java.util.Date tfdfecha; 
    private String tfdfechastring;
    private String tfdversion;  

    // automaticos propios
    private int anio; // 0
    /**
     * The constructor stores 0 here and in anio when the entity's value is null.
     */
    private int mes; // 0
    private char clasificacioncomprobante; // ' '
    private String comentario; // ""
    /**
     * A wrapper Boolean: it stays null if the constructor was given a null entity; otherwise it is
     * true only when getXmlexist returned 1.
     */
    private Boolean xmlexist; //false
    private double totalaplicado;
    /**
     * Derived, not copied: for type 'I' it is total minus totalaplicado, for any other type it is
     * 0.
     */
    private double saldo;

    // # Nomina
    private String version_nomina; //''
    /**
     * Set to ' ' when the nomina value is null, matching the default used for tipocomprobante.
     */
    private char tiponomina; //' '
    private String nominafechapago; //''
    /**
     * This date and the final-date field below are copied as is, so they may be null while their
     * string fields hold "".
     */
    private java.util.Date fechainicialpagonomina; //null
    private String fechainicialpagonominastring; //''
    private java.util.Date fechafinalpagonomina; //null
    private String fechafinalpagonominastring; //''
    private double numdiasnominapagados; //0.0
    private double totalpercepcionesnomina; //0.0
    private double totaldeduccionesnomina; //0.0
    private String clvotrospagosnomina; //''
    private String conceptootrospagosnomina; //''
    private double otrospagosimportenomina; //0.0
    private double incapacidadimportenomina; //0.0
    private String nominaemisorcurp; //''
    private String nominaemisorregpatronal; //''
    private String nominaemisorrfcpatronorigen; //''
    private double nominatotalpercepcionesgravado ; //0.0
    private double nominatotalpercepcionesexcento ; //0.0
    private double nominatotalotrasdeducciones ; //0.0
    private double nominatotalimpuestosreten ; //0.0
    private double nominatotaldeduccionesexcento ; //0.0
    private double nominatotaldeduccionesgravado ; //0.0
    private double nominatotaljubilacionpensionretiro ; //0.0
    private double nominatotalseparacionindeminzacion ; //0.0
    private double nominatotalsueldos ; //0.0

    public TcomprobanteGrid(Tcomprobante comp) {
         // Everything below, the nomina block included, runs only for a non-null entity.
         if(comp!=null){
            this.comp = comp;
            // Unboxing a null Integer would throw, so the null check picks 0 first; the same
            // pattern guards most numeric copies below.
            this.idcomprobante = comp.getIdcomprobante() == null ? 0 : comp.getIdcomprobante();
            this.version = comp.getVersion() == null ? "" : comp.getVersion();
            this.serie = comp.getSerie() == null ? "" : comp.getSerie();
            this.folio = comp.getFolio() == null ? "" : comp.getFolio();

            // Both values from the emisor object take "" when that object is null, and each also
            // takes "" on its own when its getter returns null.
            if(comp.getIdemisor()!=null){
                this.rfcemisor = comp.getIdemisor().getRfc() == null ? "" : comp.getIdemisor().getRfc();
                this.nombreemisor = comp.getIdemisor().getNombre() == null ? "" : comp.getIdemisor().getNombre();
            }else{
                this.rfcemisor = "";
                this.nombreemisor = "";
            }

            // Same rule as the emisor block: a null receptor object gives "" for both the RFC and
            // the name.
            if(comp.getIdreceptor()!=null){
                this.rfcreceptor = comp.getIdreceptor().getRfc() == null ? "" : comp.getIdreceptor().getRfc();
                this.nombrereceptor = comp.getIdreceptor().getNombre() == null ? "" : comp.getIdreceptor().getNombre();
            }else{
                this.rfcreceptor = "";
                this.nombrereceptor = "";
            }

            // The null branch yields null, so this acts as a plain copy; fecha may still be null.
            this.fecha = comp.getFecha() == null ? null : comp.getFecha();
            this.fechastring = comp.getFechastring() == null ? "" : comp.getFechastring();
            this.sello = comp.getSello() == null ? "" : comp.getSello();
            this.formapago = comp.getFormaPago() == null ? "" : comp.getFormaPago();
            this.nocertificado = comp.getNoCertificado() == null ? "" : comp.getNoCertificado();
            // A zero-length array replaces null so code that reads the length of certificado does
            // not have to test for null.
            this.certificado = comp.getCertificado() == null ? new byte[0] : comp.getCertificado();
            this.condicionespago = comp.getCondicionesPago() == null ? "" : comp.getCondicionesPago();
            this.subtotal = comp.getSubTotal() == null ? 0.0 : comp.getSubTotal();
            this.descuento = comp.getDescuento() == null ? 0.0 : comp.getDescuento();
            this.motivodescuento = comp.getMotivoDescuento() == null ? "" : comp.getMotivoDescuento();
            this.tipocambio = comp.getTipoCambio() == null ? 0.0 : comp.getTipoCambio();
            this.moneda = comp.getMoneda() == null ? "" : comp.getMoneda();
            this.total = comp.getTotal() == null ? 0.0 : comp.getTotal();
            this.tipocomprobante = comp.getTipoComprobante() ==  null ? ' ' : comp.getTipoComprobante();
            this.metodopago = comp.getMetodoPago() == null ? "":comp.getMetodoPago();
            this.lugarexpedicion = comp.getLugarExpedicion() == null ? "" : comp.getLugarExpedicion();
            this.numctapago = comp.getNumCtaPago() == null ? "" : comp.getNumCtaPago();
            this.usocfdireceptor = comp.getUsoCfdiReceptor() == null ? "" : comp.getUsoCfdiReceptor();
            // The Boolean flags follow: null becomes false for emitidorecibido and descargadosat,
            // but true for estatus.
            this.emitidorecibido = comp.getEmitidoRecibido() == null ? false : comp.getEmitidoRecibido();
            this.estatus = comp.getEstatus() == null ? true : comp.getEstatus();
            // No default here, unlike its string twin on the next line.
            this.fechacancelacion = comp.getFechaCancelacion();
            this.fechacancelacionstring = comp.getFechacancelacionstring() == null ? "" : comp.getFechacancelacionstring();
            this.totalimpret = comp.getTotalImpRet() == null ? 0.0 : comp.getTotalImpRet();
            this.totalimptras = comp.getTotalImpTras() == null ? 0.0 : comp.getTotalImpTras();
            this.totalivaret = comp.getTotalIvaRet() == null ? 0.0 : comp.getTotalIvaRet();
            this.totalivatras = comp.getTotalIvaTras() == null ? 0.0 : comp.getTotalIvaTras();
            this.totalieps = comp.getTotalIeps() == null ? 0.0 : comp.getTotalIeps();
            this.totalisr = comp.getTotalIsr() == null ? 0.0 : comp.getTotalIsr();
            this.fecharegdb = comp.getFechaRegDb();
            this.fecharegdbstring = comp.getFechadbstring() == null ? "" : comp.getFechadbstring();
            this.descargadosat = comp.getDescargadoSat() == null ? false : comp.getDescargadoSat();
            // Assigned without a null check.
            this.validado = comp.getValidado();
            this.errorvalidacion = comp.getErrorValidacion() == null ? "" : comp.getErrorValidacion();
            // Trimmed after the null check, so a null uuid becomes "" and a non-null one loses
            // leading and trailing whitespace.
            this.uuid = comp.getUuid() == null ? "" : comp.getUuid().trim();
            this.tfdnocertificado = comp.getTfdNoCertificado() == null ? "" : comp.getTfdNoCertificado();
            this.tfdfecha = comp.getTfdFecha(); 
            this.tfdfechastring = comp.getFechatfdstring() == null ? "" : comp.getFechatfdstring();
            this.tfdversion = comp.getTfdVersion() == null ? "" : comp.getTfdVersion();
            // Year and month default to 0 when the entity holds null.
            this.anio = comp.getAnno() == null ? 0 : comp.getAnno();
            this.mes = comp.getMes() == null ? 0 : comp.getMes();
            this.clasificacioncomprobante = comp.getClasificacionComprobante() == null ? ' ' : comp.getClasificacionComprobante();
            this.comentario = comp.getComentario() == null ? "" : comp.getComentario();
            // Any value other than 1 gives false, so 0 and 2 both map to false.
            this.xmlexist = comp.getXmlexist() == 1;
            // Must be assigned before saldo, which subtracts it from total on the next line.
            this.totalaplicado = comp.getTotalAplicado() == null ? 0.0 : comp.getTotalAplicado();
            // For 'I' the balance is what remains unapplied, for example total 1160.0 and
            // totalaplicado 400.0 give 760.0. Every other type, including the ' ' default, gets 0.
            // Since total and totalaplicado already hold 0.0 in place of null, the subtraction
            // never meets a null.
            this.saldo = this.tipocomprobante == 'I' ? this.total - this.totalaplicado : 0;

            // # Nomina
            this.version_nomina = comp.getTnomina().getVersion() == null ? "" : comp.getTnomina().getVersion();
            // Each nomina value is read through getTnomina twice, once for the null test and once
            // for the copy; strings default to "", amounts to 0.0 and the type to ' '.
            this.tiponomina = comp.getTnomina().getTiponomina() == null ? ' ' : comp.getTnomina().getTiponomina();
            this.nominafechapago = comp.getTnomina().getFechapagostring() == null ? "" : comp.getTnomina().getFechapagostring();
            // Dates come across as is and may be null; their string forms are read separately from
            // the nomina object's own string getters.
            this.fechainicialpagonomina = comp.getTnomina().getFechaInicialPago(); //null
            this.fechainicialpagonominastring = comp.getTnomina().getFechainicialpagostring() == null ? "" : comp.getTnomina().getFechainicialpagostring();
            this.fechafinalpagonomina = comp.getTnomina().getFechaFinalPago();//null
            this.fechafinalpagonominastring = comp.getTnomina().getFechafinalpagostring() == null ? "" : comp.getTnomina().getFechafinalpagostring();
            // Copied straight from the nomina getter with no default, unlike the amounts that
            // follow.
            this.numdiasnominapagados = comp.getTnomina().getNumDiasPagados();//0.0
            // From here on each nomina total uses the null-to-0.0 rule, so grid columns show 0.0
            // rather than blank when the source has no value.
            this.totalpercepcionesnomina = comp.getTnomina().getTotalPercepciones() == null ? 0.0 : comp.getTnomina().getTotalPercepciones();//0.0
            this.totaldeduccionesnomina = comp.getTnomina().getTotalDeducciones() == null ? 0.0 : comp.getTnomina().getTotalDeducciones();//0.0
            this.clvotrospagosnomina = comp.getTnomina().getOtrpagosClave() == null ? "" : comp.getTnomina().getOtrpagosClave();
            this.conceptootrospagosnomina = comp.getTnomina().getOtrpagosConcepto() == null ? "" : comp.getTnomina().getOtrpagosConcepto();
            this.otrospagosimportenomina = comp.getTnomina().getOtrpagosImporte() == null ? 0.0 : comp.getTnomina().getOtrpagosImporte();//0.0
            this.incapacidadimportenomina = comp.getTnomina().getIncapacidadImportemon() == null ? 0.0 : comp.getTnomina().getIncapacidadImportemon();//0.0
            this.nominaemisorcurp = comp.getTnomina().getEmisorCurp() == null ? "" : comp.getTnomina().getEmisorCurp();
            this.nominaemisorregpatronal = comp.getTnomina().getEmisorRegpatronal() == null ? "" : comp.getTnomina().getEmisorRegpatronal();
            this.nominaemisorrfcpatronorigen = comp.getTnomina().getEmisorRfcpatronorigen() == null ? "" : comp.getTnomina().getEmisorRfcpatronorigen();
            this.nominatotalpercepcionesgravado = comp.getTnomina().getTotalPercepcionesGravado() == null ? 0.0 : comp.getTnomina().getTotalPercepcionesGravado();//0.0
            this.nominatotalpercepcionesexcento = comp.getTnomina().getTotalPercepcionesExento() == null ? 0.0 : comp.getTnomina().getTotalPercepcionesExento();//0.0
            this.nominatotalotrasdeducciones = comp.getTnomina().getTotalOtrasdeducciones() == null ? 0.0 : comp.getTnomina().getTotalOtrasdeducciones();//0.0
            this.nominatotalimpuestosreten = comp.getTnomina().getTotalImpuestosreten() == null ? 0.0 : comp.getTnomina().getTotalImpuestosreten();//0.0
            this.nominatotaldeduccionesexcento = comp.getTnomina().getTotalDeduccionesExento() == null ? 0.0 : comp.getTnomina().getTotalDeduccionesExento();//0.0
            this.nominatotaldeduccionesgravado = comp.getTnomina().getTotalDeduccionesGravado() == null ? 0.0 : comp.getTnomina().getTotalDeduccionesGravado();//0.0
            this.nominatotaljubilacionpensionretiro = comp.getTnomina().getTotalJubilacionPencionRetiro() == null ? 0.0 : comp.getTnomina().getTotalJubilacionPencionRetiro();//0.0
            this.nominatotalseparacionindeminzacion = comp.getTnomina().getTotalSeparacionIndemnizacion() == null ? 0.0 : comp.getTnomina().getTotalSeparacionIndemnizacion();//0.0
            // This is the last assignment; the constructor does no validation or cross-checking
            // between the copied totals.
            this.nominatotalsueldos = comp.getTnomina().getTotalSueldos() == null ? 0.0 : comp.getTnomina().getTotalSueldos();//0.0
         }
    }

    /**
     * Returns the source entity kept at construction, or null if the row was built from null.
     */
    public Tcomprobante getComp() {
        return comp;
    }

    /**
     * Replaces only the reference: the copied fields keep the values taken from the previous
     * entity until they are set one by one.
     */
    public void setComp(Tcomprobante comp) {
        this.comp = comp;
    }



  
  
    public int getIdcomprobante() {
        return idcomprobante;
    }

    /**
     * Changing the id here does not touch the id inside comp.
     */
    public void setIdcomprobante(int idcomprobante) {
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

    public String getRfcemisor() {
        return rfcemisor;
    }

    public void setRfcemisor(String rfcemisor) {
        this.rfcemisor = rfcemisor;
    }

    public String getNombreemisor() {
        return nombreemisor;
    }

    public void setNombreemisor(String nombreemisor) {
        this.nombreemisor = nombreemisor;
    }

    public String getRfcreceptor() {
        return rfcreceptor;
    }

    public void setRfcreceptor(String rfcreceptor) {
        this.rfcreceptor = rfcreceptor;
    }

    public String getNombrereceptor() {
        return nombrereceptor;
    }

    public void setNombrereceptor(String nombrereceptor) {
        this.nombrereceptor = nombrereceptor;
    }

    public java.util.Date getFecha() {
        return fecha;
    }

    public void setFecha(java.util.Date fecha) {
        this.fecha = fecha;
    }

    public String getFechastring() {
        return fechastring;
    }

    public void setFechastring(String fechastring) {
        this.fechastring = fechastring;
    }

    public String getSello() {
        return sello;
    }

    public void setSello(String sello) {
        this.sello = sello;
    }

    public String getFormapago() {
        return formapago;
    }

    public void setFormapago(String formapago) {
        this.formapago = formapago;
    }

    public String getNocertificado() {
        return nocertificado;
    }

    public void setNocertificado(String nocertificado) {
        this.nocertificado = nocertificado;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this row's data.
     */
    public byte[] getCertificado() {
        return certificado;
    }

    /**
     * Accepts null, which breaks the non-null state the constructor sets up for a non-null entity.
     */
    public void setCertificado(byte[] certificado) {
        this.certificado = certificado;
    }

    public String getCondicionespago() {
        return condicionespago;
    }

    public void setCondicionespago(String condicionespago) {
        this.condicionespago = condicionespago;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getDescuento() {
        return descuento;
    }

    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }

    public String getMotivodescuento() {
        return motivodescuento;
    }

    public void setMotivodescuento(String motivodescuento) {
        this.motivodescuento = motivodescuento;
    }

    public double getTipocambio() {
        return tipocambio;
    }

    public void setTipocambio(double tipocambio) {
        this.tipocambio = tipocambio;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Does not update saldo; a caller changing total must also call setSaldo to keep the balance
     * consistent.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public char getTipocomprobante() {
        return tipocomprobante;
    }

    /**
     * saldo is not recomputed when the type changes, so switching to or from 'I' leaves the old
     * balance in place.
     */
    public void setTipocomprobante(char tipocomprobante) {
        this.tipocomprobante = tipocomprobante;
    }

    public String getMetodopago() {
        return metodopago;
    }

    public void setMetodopago(String metodopago) {
        this.metodopago = metodopago;
    }

    public String getLugarexpedicion() {
        return lugarexpedicion;
    }

    public void setLugarexpedicion(String lugarexpedicion) {
        this.lugarexpedicion = lugarexpedicion;
    }

    public String getNumctapago() {
        return numctapago;
    }

    public void setNumctapago(String numctapago) {
        this.numctapago = numctapago;
    }

    public String getUsocfdireceptor() {
        return usocfdireceptor;
    }

    public void setUsocfdireceptor(String usocfdireceptor) {
        this.usocfdireceptor = usocfdireceptor;
    }

    public boolean isEmitidorecibido() {
        return emitidorecibido;
    }

    public void setEmitidorecibido(boolean emitidorecibido) {
        this.emitidorecibido = emitidorecibido;
    }

    /**
     * Reports the stored flag, which the constructor set to true when the entity value was null.
     */
    public boolean isEstatus() {
        return estatus;
    }

    public void setEstatus(boolean estatus) {
        this.estatus = estatus;
    }

    public java.util.Date getFechacancelacion() {
        return fechacancelacion;
    }

    public void setFechacancelacion(java.util.Date fechacancelacion) {
        this.fechacancelacion = fechacancelacion;
    }

    public String getFechacancelacionstring() {
        return fechacancelacionstring;
    }

    public void setFechacancelacionstring(String fechacancelacionstring) {
        this.fechacancelacionstring = fechacancelacionstring;
    }

    public double getTotalimpret() {
        return totalimpret;
    }

    public void setTotalimpret(double totalimpret) {
        this.totalimpret = totalimpret;
    }

    public double getTotalimptras() {
        return totalimptras;
    }

    public void setTotalimptras(double totalimptras) {
        this.totalimptras = totalimptras;
    }

    public double getTotalivaret() {
        return totalivaret;
    }

    public void setTotalivaret(double totalivaret) {
        this.totalivaret = totalivaret;
    }

    public double getTotalivatras() {
        return totalivatras;
    }

    public void setTotalivatras(double totalivatras) {
        this.totalivatras = totalivatras;
    }

    public double getTotalieps() {
        return totalieps;
    }

    public void setTotalieps(double totalieps) {
        this.totalieps = totalieps;
    }

    public double getTotalisr() {
        return totalisr;
    }

    public void setTotalisr(double totalisr) {
        this.totalisr = totalisr;
    }

    public java.util.Date getFecharegdb() {
        return fecharegdb;
    }

    public void setFecharegdb(java.util.Date fecharegdb) {
        this.fecharegdb = fecharegdb;
    }

    public String getFecharegdbstring() {
        return fecharegdbstring;
    }

    public void setFecharegdbstring(String fecharegdbstring) {
        this.fecharegdbstring = fecharegdbstring;
    }

    public boolean isDescargadosat() {
        return descargadosat;
    }

    public void setDescargadosat(boolean descargadosat) {
        this.descargadosat = descargadosat;
    }

    public short getValidado() {
        return validado;
    }

    public void setValidado(short validado) {
        this.validado = validado;
    }

    public String getErrorvalidacion() {
        return errorvalidacion;
    }

    public void setErrorvalidacion(String errorvalidacion) {
        this.errorvalidacion = errorvalidacion;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Stores the value as given; the trimming done in the constructor is not applied here.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTfdnocertificado() {
        return tfdnocertificado;
    }

    public void setTfdnocertificado(String tfdnocertificado) {
        this.tfdnocertificado = tfdnocertificado;
    }

    public String getTfdfechastring() {
        return tfdfechastring;
    }

    public void setTfdfechastring(String tfdfechastring) {
        this.tfdfechastring = tfdfechastring;
    }

    public java.util.Date getTfdfecha() {
        return tfdfecha;
    }

    public void setTfdfecha(java.util.Date tfdfecha) {
        this.tfdfecha = tfdfecha;
    }

    public String getTfdversion() {
        return tfdversion;
    }

    public void setTfdversion(String tfdversion) {
        this.tfdversion = tfdversion;
    }

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public char getClasificacioncomprobante() {
        return clasificacioncomprobante;
    }

    public void setClasificacioncomprobante(char clasificacioncomprobante) {
        this.clasificacioncomprobante = clasificacioncomprobante;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    /**
     * May return null, but only for a row built from a null entity or after setXmlexist(null).
     */
    public Boolean getXmlexist() {
        return xmlexist;
    }

    public void setXmlexist(Boolean xmlexist) {
        this.xmlexist = xmlexist;
    }

    public double getTotalaplicado() {
        return totalaplicado;
    }

    /**
     * Like setTotal, this leaves saldo unchanged; set saldo after both inputs when the balance
     * must follow.
     */
    public void setTotalaplicado(double totalaplicado) {
        this.totalaplicado = totalaplicado;
    }

    public double getSaldo() {
        return saldo;
    }

    /**
     * Overwrites the derived balance directly, with no check against total or totalaplicado.
     */
    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    /**
     * Returns "" when the nomina version was null at construction.
     */
    public String getVersion_nomina() {
        return version_nomina;
    }

    public void setVersion_nomina(String version_nomina) {
        this.version_nomina = version_nomina;
    }

    public char getTiponomina() {
        return tiponomina;
    }

    public void setTiponomina(char tiponomina) {
        this.tiponomina = tiponomina;
    }

    public String getNominafechapago() {
        return nominafechapago;
    }

    public void setNominafechapago(String nominafechapago) {
        this.nominafechapago = nominafechapago;
    }

    public String getFechainicialpagonominastring() {
        return fechainicialpagonominastring;
    }

    public void setFechainicialpagonominastring(String fechainicialpagonominastring) {
        this.fechainicialpagonominastring = fechainicialpagonominastring;
    }

    public java.util.Date getFechainicialpagonomina() {
        return fechainicialpagonomina;
    }

    public void setFechainicialpagonomina(java.util.Date fechainicialpagonomina) {
        this.fechainicialpagonomina = fechainicialpagonomina;
    }

    public String getFechafinalpagonominastring() {
        return fechafinalpagonominastring;
    }

    public void setFechafinalpagonominastring(String fechafinalpagonominastring) {
        this.fechafinalpagonominastring = fechafinalpagonominastring;
    }

    public java.util.Date getFechafinalpagonomina() {
        return fechafinalpagonomina;
    }

    public void setFechafinalpagonomina(java.util.Date fechafinalpagonomina) {
        this.fechafinalpagonomina = fechafinalpagonomina;
    }

    /**
     * Holds whatever getNumDiasPagados returned at construction, with no default applied.
     */
    public double getNumdiasnominapagados() {
        return numdiasnominapagados;
    }

    public void setNumdiasnominapagados(double numdiasnominapagados) {
        this.numdiasnominapagados = numdiasnominapagados;
    }

    public double getTotalpercepcionesnomina() {
        return totalpercepcionesnomina;
    }

    public void setTotalpercepcionesnomina(double totalpercepcionesnomina) {
        this.totalpercepcionesnomina = totalpercepcionesnomina;
    }

    public double getTotaldeduccionesnomina() {
        return totaldeduccionesnomina;
    }

    public void setTotaldeduccionesnomina(double totaldeduccionesnomina) {
        this.totaldeduccionesnomina = totaldeduccionesnomina;
    }

    public String getClvotrospagosnomina() {
        return clvotrospagosnomina;
    }

    public void setClvotrospagosnomina(String clvotrospagosnomina) {
        this.clvotrospagosnomina = clvotrospagosnomina;
    }

    public String getConceptootrospagosnomina() {
        return conceptootrospagosnomina;
    }

    public void setConceptootrospagosnomina(String conceptootrospagosnomina) {
        this.conceptootrospagosnomina = conceptootrospagosnomina;
    }

    public double getOtrospagosimportenomina() {
        return otrospagosimportenomina;
    }

    public void setOtrospagosimportenomina(double otrospagosimportenomina) {
        this.otrospagosimportenomina = otrospagosimportenomina;
    }

    public double getIncapacidadimportenomina() {
        return incapacidadimportenomina;
    }

    public void setIncapacidadimportenomina(double incapacidadimportenomina) {
        this.incapacidadimportenomina = incapacidadimportenomina;
    }

    public String getNominaemisorcurp() {
        return nominaemisorcurp;
    }

    public void setNominaemisorcurp(String nominaemisorcurp) {
        this.nominaemisorcurp = nominaemisorcurp;
    }

    public String getNominaemisorregpatronal() {
        return nominaemisorregpatronal;
    }

    public void setNominaemisorregpatronal(String nominaemisorregpatronal) {
        this.nominaemisorregpatronal = nominaemisorregpatronal;
    }

    public String getNominaemisorrfcpatronorigen() {
        return nominaemisorrfcpatronorigen;
    }

    public void setNominaemisorrfcpatronorigen(String nominaemisorrfcpatronorigen) {
        this.nominaemisorrfcpatronorigen = nominaemisorrfcpatronorigen;
    }

    public double getNominatotalpercepcionesgravado() {
        return nominatotalpercepcionesgravado;
    }

    public void setNominatotalpercepcionesgravado(double nominatotalpercepcionesgravado) {
        this.nominatotalpercepcionesgravado = nominatotalpercepcionesgravado;
    }

    public double getNominatotalpercepcionesexcento() {
        return nominatotalpercepcionesexcento;
    }

    public void setNominatotalpercepcionesexcento(double nominatotalpercepcionesexcento) {
        this.nominatotalpercepcionesexcento = nominatotalpercepcionesexcento;
    }

    public double getNominatotalotrasdeducciones() {
        return nominatotalotrasdeducciones;
    }

    public void setNominatotalotrasdeducciones(double nominatotalotrasdeducciones) {
        this.nominatotalotrasdeducciones = nominatotalotrasdeducciones;
    }

    public double getNominatotalimpuestosreten() {
        return nominatotalimpuestosreten;
    }

    public void setNominatotalimpuestosreten(double nominatotalimpuestosreten) {
        this.nominatotalimpuestosreten = nominatotalimpuestosreten;
    }

    public double getNominatotaldeduccionesexcento() {
        return nominatotaldeduccionesexcento;
    }

    public void setNominatotaldeduccionesexcento(double nominatotaldeduccionesexcento) {
        this.nominatotaldeduccionesexcento = nominatotaldeduccionesexcento;
    }

    public double getNominatotaldeduccionesgravado() {
        return nominatotaldeduccionesgravado;
    }

    public void setNominatotaldeduccionesgravado(double nominatotaldeduccionesgravado) {
        this.nominatotaldeduccionesgravado = nominatotaldeduccionesgravado;
    }

    public double getNominatotaljubilacionpensionretiro() {
        return nominatotaljubilacionpensionretiro;
    }

    public void setNominatotaljubilacionpensionretiro(double nominatotaljubilacionpensionretiro) {
        this.nominatotaljubilacionpensionretiro = nominatotaljubilacionpensionretiro;
    }

    public double getNominatotalseparacionindeminzacion() {
        return nominatotalseparacionindeminzacion;
    }

    public void setNominatotalseparacionindeminzacion(double nominatotalseparacionindeminzacion) {
        this.nominatotalseparacionindeminzacion = nominatotalseparacionindeminzacion;
    }

    public double getNominatotalsueldos() {
        return nominatotalsueldos;
    }

    /**
     * Like the other setters, this changes only this row's copy and never writes back to the
     * nomina object of comp.
     */
    public void setNominatotalsueldos(double nominatotalsueldos) {
        this.nominatotalsueldos = nominatotalsueldos;
    }

    
}
