/*
 * Describes one withheld tax: base, tax key, factor type, rate or quota, and amount. These are set
 * through one of three constructors or through the setters. Base and rate travel as text, and only
 * importe is a BigDecimal.
 */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;

/**
 * Impuesto retenido.
 */
public class RetencionesRS {

    private String base;
    /** Clave del impuesto (001 ISR, 002 IVA, 003 IEPS) o total */
    private String impuesto;
    private String tipofactor;
    private String tasaocuota;
    private BigDecimal importe;

    public RetencionesRS() {
    }

    /**
     * Fills only importe and impuesto; base, tipofactor and tasaocuota stay null. Here importe
     * comes first in the argument order, while the five-argument constructor takes it last.
     */
    public RetencionesRS(BigDecimal importe, String impuesto) {
        this.importe = importe;
        this.impuesto = impuesto;
    }

    public RetencionesRS(String base, String impuesto, String tipofactor, String tasaocuota, BigDecimal importe) {
        this.base = base;
        this.impuesto = impuesto;
        this.tipofactor = tipofactor;
        this.tasaocuota = tasaocuota;
        this.importe = importe;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(String impuesto) {
        this.impuesto = impuesto;
    }

    public String getTipofactor() {
        return tipofactor;
    }

    public void setTipofactor(String tipofactor) {
        this.tipofactor = tipofactor;
    }

    public String getTasaocuota() {
        return tasaocuota;
    }

    public void setTasaocuota(String tasaocuota) {
        this.tasaocuota = tasaocuota;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }
}
