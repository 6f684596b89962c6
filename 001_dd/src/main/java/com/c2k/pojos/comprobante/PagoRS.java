/*
 * Describes one payment and the related documents it covers, filled entirely by its only
 * constructor and read back through getters, with no setters. The payment date arrives as a Date
 * and is kept as text in FORMATO_FECHA. The related documents are a list of DoctoRelacionadoRS
 * kept by reference.
 */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Pago de un complemento de pagos con sus documentos relacionados. La fecha viaja como texto
 * yyyy-MM-dd'T'HH:mm:ss.
 */
public class PagoRS {

    /** Formato de las fechas en la respuesta JSON */
    private static final String FORMATO_FECHA = "yyyy-MM-dd'T'HH:mm:ss";

    private String fechapago;
    private String formapago;
    private String moneda;
    /**
     * Held as a boxed Double, so it may be null, while monto keeps exact decimal scale as a
     * BigDecimal.
     */
    private Double tipocambio;
    private BigDecimal monto;
    private String rfcemisorctaord;
    private String ctaordenante;
    private String ctabeneficiario;
    /**
     * The list given to the constructor is stored as is, and getDoctosrelacionados returns that
     * same reference, so later changes made to the list show here.
     */
    private List<DoctoRelacionadoRS> doctosrelacionados;
    private String rfcemisorctaben;
    private String numoperacion;
    private String nombancoordext;

    public PagoRS(Date fechapago, String formapago, String moneda, Double tipocambio, BigDecimal monto,
            String rfcemisorctaord, String ctaordenante, String ctabeneficiario,
            List<DoctoRelacionadoRS> doctosrelacionados, String rfcemisorctaben, String numoperacion,
            String nombancoordext) {
        // A null date stays null. Otherwise a new SimpleDateFormat per call turns it into
        // yyyy-MM-dd'T'HH:mm:ss text in the JVM default time zone, so no instance is shared
        // between threads.
        this.fechapago = fechapago == null ? null : new SimpleDateFormat(FORMATO_FECHA).format(fechapago);
        this.formapago = formapago;
        this.moneda = moneda;
        this.tipocambio = tipocambio;
        this.monto = monto;
        this.rfcemisorctaord = rfcemisorctaord;
        this.ctaordenante = ctaordenante;
        this.ctabeneficiario = ctabeneficiario;
        this.doctosrelacionados = doctosrelacionados;
        this.rfcemisorctaben = rfcemisorctaben;
        this.numoperacion = numoperacion;
        this.nombancoordext = nombancoordext;
    }

    public String getFechapago() {
        return fechapago;
    }

    public String getFormapago() {
        return formapago;
    }

    public String getMoneda() {
        return moneda;
    }

    public Double getTipocambio() {
        return tipocambio;
    }

    public BigDecimal getMonto() {
        return monto;
    }

    public String getRfcemisorctaord() {
        return rfcemisorctaord;
    }

    public String getCtaordenante() {
        return ctaordenante;
    }

    public String getCtabeneficiario() {
        return ctabeneficiario;
    }

    public List<DoctoRelacionadoRS> getDoctosrelacionados() {
        return doctosrelacionados;
    }

    public String getRfcemisorctaben() {
        return rfcemisorctaben;
    }

    public String getNumoperacion() {
        return numoperacion;
    }

    public String getNombancoordext() {
        return nombancoordext;
    }
}
