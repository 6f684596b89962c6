/*
 * A voucher concept whose nine values are fixed by the constructor. Only impuestos can be changed
 * later, through its setter, and it stays null until then.
 */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;

/**
 * Concepto de un comprobante con la cuenta contable de su producto y sus impuestos.
 */
public class ConceptosRS {

    private BigDecimal cantidad;
    private String descripcion;
    private BigDecimal valorunitario;
    private BigDecimal importe;
    private BigDecimal descuento;
    private String claveprodserv;
    private String cuentacontable;
    private String noidentificacion;
    private String objetoimp;
    private ImpuestosRS impuestos;

    /**
     * Arguments are positional and share types (four BigDecimal, five String). Swapping
     * claveprodserv and cuentacontable, or importe and descuento, still compiles and stores the
     * values in the wrong fields.
     */
    public ConceptosRS(BigDecimal cantidad, String descripcion, BigDecimal valorunitario, BigDecimal importe,
            BigDecimal descuento, String claveprodserv, String cuentacontable, String noidentificacion,
            String objetoimp) {
        this.cantidad = cantidad;
        this.descripcion = descripcion;
        this.valorunitario = valorunitario;
        // importe is stored as given, not computed. With cantidad 2, valorunitario 5.00 and
        // importe 9.00, the object keeps 9.00, and nothing checks it against 10.00.
        this.importe = importe;
        // descuento is stored even when null; no default of zero is applied.
        this.descuento = descuento;
        this.claveprodserv = claveprodserv;
        this.cuentacontable = cuentacontable;
        this.noidentificacion = noidentificacion;
        this.objetoimp = objetoimp;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public BigDecimal getValorunitario() {
        return valorunitario;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public BigDecimal getDescuento() {
        return descuento;
    }

    public String getClaveprodserv() {
        return claveprodserv;
    }

    public String getCuentacontable() {
        return cuentacontable;
    }

    public String getNoidentificacion() {
        return noidentificacion;
    }

    public String getObjetoimp() {
        return objetoimp;
    }

    public ImpuestosRS getImpuestos() {
        return impuestos;
    }

    public void setImpuestos(ImpuestosRS impuestos) {
        this.impuestos = impuestos;
    }
}
