/*
 * Carries the general data of a comprobante, built in one step by the full constructor, which
 * turns its two Date arguments into text through formatea. After construction only fecha and uuid
 * can change, through their setters. Every other field is read through getters alone. The
 * no-argument constructor leaves every field null.
 */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Datos generales de un comprobante. Las fechas viajan como texto yyyy-MM-dd'T'HH:mm:ss.
 */
public class GeneralRS {

    /** Formato de las fechas en la respuesta JSON */
    private static final String FORMATO_FECHA = "yyyy-MM-dd'T'HH:mm:ss";

    private String version;
    private String serie;
    private String folio;
    /**
     * Held as text in FORMATO_FECHA rather than as a Date; the full constructor fills it through
     * formatea.
     */
    private String fecha;
    private String formapago;
    private BigDecimal subtotal;
    private BigDecimal descuento;
    private String moneda;
    private String tipocambio;
    private BigDecimal total;
    private String tipocomprobante;
    private String metodopago;
    private String uuid;
    private String rfcemisor;
    private String nombreemisor;
    private String regimenfiscal;
    private String usocfdi;
    private String exportacion;
    private String rfcreceptor;
    private String nombrereceptor;
    /**
     * Null whenever the constructor receives a null cancellation date, since formatea passes null
     * through unchanged.
     */
    private String fechacancelacion;

    public GeneralRS() {
    }

    /**
     * Copies every argument into its field in parameter order. Only fecha and fechacancelacion are
     * converted; the BigDecimal amounts and the text fields are stored as received.
     */
    public GeneralRS(String version, String serie, String folio, Date fecha, String formapago, BigDecimal subtotal,
            BigDecimal descuento, String moneda, String tipocambio, BigDecimal total, String tipocomprobante,
            String metodopago, String uuid, String rfcemisor, String nombreemisor, String regimenfiscal,
            String usocfdi, String exportacion, String rfcreceptor, String nombrereceptor, Date fechacancelacion) {
        this.version = version;
        this.serie = serie;
        this.folio = folio;
        this.fecha = formatea(fecha);
        this.formapago = formapago;
        this.subtotal = subtotal;
        this.descuento = descuento;
        this.moneda = moneda;
        this.tipocambio = tipocambio;
        this.total = total;
        this.tipocomprobante = tipocomprobante;
        this.metodopago = metodopago;
        this.uuid = uuid;
        this.rfcemisor = rfcemisor;
        this.nombreemisor = nombreemisor;
        this.regimenfiscal = regimenfiscal;
        this.usocfdi = usocfdi;
        this.exportacion = exportacion;
        this.rfcreceptor = rfcreceptor;
        this.nombrereceptor = nombrereceptor;
        this.fechacancelacion = formatea(fechacancelacion);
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

    public String getFecha() {
        return fecha;
    }

    /**
     * Stores the text as given, with no check or reformatting against FORMATO_FECHA, unlike the
     * constructor path through formatea.
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFormapago() {
        return formapago;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public BigDecimal getDescuento() {
        return descuento;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getTipocambio() {
        return tipocambio;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public String getTipocomprobante() {
        return tipocomprobante;
    }

    public String getMetodopago() {
        return metodopago;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRfcemisor() {
        return rfcemisor;
    }

    public String getNombreemisor() {
        return nombreemisor;
    }

    public String getRegimenfiscal() {
        return regimenfiscal;
    }

    public String getUsocfdi() {
        return usocfdi;
    }

    public String getExportacion() {
        return exportacion;
    }

    public String getRfcreceptor() {
        return rfcreceptor;
    }

    public String getNombrereceptor() {
        return nombrereceptor;
    }

    public String getFechacancelacion() {
        return fechacancelacion;
    }

    /**
     * Returns null for null, otherwise the date in FORMATO_FECHA. That is a four-digit year,
     * month, day, a literal T, hour from 00 to 23, minutes and seconds, which gives 19 characters
     * for years up to 9999. It uses the JVM default time zone and adds no zone marker. A new
     * SimpleDateFormat is built on each call because instances of that class hold mutable state
     * and must not be shared across threads.
     */
    private static String formatea(Date fecha) {
        return fecha == null ? null : new SimpleDateFormat(FORMATO_FECHA).format(fecha);
    }
}
