/*
 * Mutable bean for one document paid within a payment, with a getter and a setter per field. Its
 * one conversion is in setFechaoriginal, which takes a Date but stores text, so getFechaoriginal
 * returns a String. The amount fields are stored as given and never derived from each other.
 */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Documento relacionado en un pago, con los datos del comprobante original.
 */
public class DoctoRelacionadoRS {

    /** UUID del documento relacionado */
    private String iddocumento;
    private String serie;
    private String folio;
    private String monedadr;
    private String metodopagodr;
    /**
     * The exchange rate is kept as text, so no number parsing or rounding happens here; a value
     * that is not numeric is stored unchanged.
     */
    private String tipocambiodr;
    /**
     * A primitive int, so an unset installment number reads as 0.
     */
    private int numparcialidad;
    /**
     * The three amounts are not linked. With importesaldoanterior 1000.00 and importepagado
     * 400.00, nothing here sets or checks importesaldoinsoluto as 600.00.
     */
    private BigDecimal importesaldoanterior;
    private BigDecimal importepagado;
    private BigDecimal importesaldoinsoluto;
    /** Total del comprobante relacionado */
    private BigDecimal importeoriginal;
    /** Fecha del comprobante relacionado (yyyy-MM-dd'T'HH:mm:ss) */
    private String fechaoriginal;
    /**
     * Held per document; nothing here adds it into any other total.
     */
    private ImpuestosRS impuestos;

    public String getIddocumento() {
        return iddocumento;
    }

    public void setIddocumento(String iddocumento) {
        this.iddocumento = iddocumento;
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

    public String getMonedadr() {
        return monedadr;
    }

    public void setMonedadr(String monedadr) {
        this.monedadr = monedadr;
    }

    public String getMetodopagodr() {
        return metodopagodr;
    }

    public void setMetodopagodr(String metodopagodr) {
        this.metodopagodr = metodopagodr;
    }

    public String getTipocambiodr() {
        return tipocambiodr;
    }

    public void setTipocambiodr(String tipocambiodr) {
        this.tipocambiodr = tipocambiodr;
    }

    public int getNumparcialidad() {
        return numparcialidad;
    }

    public void setNumparcialidad(int numparcialidad) {
        this.numparcialidad = numparcialidad;
    }

    public BigDecimal getImportesaldoanterior() {
        return importesaldoanterior;
    }

    public void setImportesaldoanterior(BigDecimal importesaldoanterior) {
        this.importesaldoanterior = importesaldoanterior;
    }

    public BigDecimal getImportepagado() {
        return importepagado;
    }

    public void setImportepagado(BigDecimal importepagado) {
        this.importepagado = importepagado;
    }

    public BigDecimal getImportesaldoinsoluto() {
        return importesaldoinsoluto;
    }

    public void setImportesaldoinsoluto(BigDecimal importesaldoinsoluto) {
        this.importesaldoinsoluto = importesaldoinsoluto;
    }

    public BigDecimal getImporteoriginal() {
        return importeoriginal;
    }

    public void setImporteoriginal(BigDecimal importeoriginal) {
        this.importeoriginal = importeoriginal;
    }

    public String getFechaoriginal() {
        return fechaoriginal;
    }

    public ImpuestosRS getImpuestos() {
        return impuestos;
    }

    public void setImpuestos(ImpuestosRS impuestos) {
        this.impuestos = impuestos;
    }

    public void setFechaoriginal(Date fechaoriginal) {
        // Null stays null here, unlike CTimbreFiscal, which stores an empty string. Each call
        // builds its own SimpleDateFormat, so no formatter state is shared between calls. The
        // formatter uses the JVM's default time zone, so a Date at 15:05:09 local time is written
        // as that day's yyyy-MM-dd followed by T15:05:09, with no zone offset.
        this.fechaoriginal = fechaoriginal == null ? null
                : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(fechaoriginal);
    }
}
