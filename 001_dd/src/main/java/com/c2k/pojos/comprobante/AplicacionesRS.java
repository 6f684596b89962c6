/*
 * Mutable bean for one application against a voucher, with one getter and one setter per field and
 * no validation in either. Setters accept null or any text, and getters return exactly what was
 * last stored. No field is derived from another, so keeping them consistent is up to the caller.
 */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;

/**
 * Aplicacion (pago, nota de credito, etc.) que afecta al comprobante. Las fechas viajan como texto dd/MM/yyyy.
 */
public class AplicacionesRS {

    private char tipotransaccion;
    /**
     * Held as text, so nothing here checks the dd/MM/yyyy layout; a value in any other layout is
     * stored and returned unchanged.
     */
    private String fechaaplicacion;
    private String uuiddocumento;
    private String metodopago;
    private String numcheque;
    /**
     * Kept apart from fechaaplicacion and, like it, stored as unchecked text; the two dates may
     * differ.
     */
    private String fechacontable;
    private String formapago;
    private String moneda;
    /**
     * Null until set. BigDecimal equality depends on scale, so an amount of 10.0 does not equal
     * 10.00 under equals, even though compareTo returns 0.
     */
    private BigDecimal monto;
    private String rfccuentaord;
    private String nombancoord;
    private String cuentaord;
    private String rfcemisorbene;
    private String nombrebancbene;
    private String cuentabenef;
    /** Vigente o Cancelado */
    private String estatus;
    private String documentodirecto;
    /**
     * These three uuid fields and uuiddocumento are independent strings. Setting one never changes
     * or clears another, so a record can hold several at once.
     */
    private String uuidingreso;
    private String uuidegreso;
    private String uuidpago;

    public char getTipotransaccion() {
        return tipotransaccion;
    }

    public void setTipotransaccion(char tipotransaccion) {
        this.tipotransaccion = tipotransaccion;
    }

    public String getFechaaplicacion() {
        return fechaaplicacion;
    }

    public void setFechaaplicacion(String fechaaplicacion) {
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

    public String getFechacontable() {
        return fechacontable;
    }

    public void setFechacontable(String fechacontable) {
        this.fechacontable = fechacontable;
    }

    public String getFormapago() {
        return formapago;
    }

    public void setFormapago(String formapago) {
        this.formapago = formapago;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public BigDecimal getMonto() {
        return monto;
    }

    /**
     * Stores the reference it receives; BigDecimal is immutable, so sharing it with the caller
     * cannot change the amount later.
     */
    public void setMonto(BigDecimal monto) {
        this.monto = monto;
    }

    public String getRfccuentaord() {
        return rfccuentaord;
    }

    public void setRfccuentaord(String rfccuentaord) {
        this.rfccuentaord = rfccuentaord;
    }

    public String getNombancoord() {
        return nombancoord;
    }

    public void setNombancoord(String nombancoord) {
        this.nombancoord = nombancoord;
    }

    public String getCuentaord() {
        return cuentaord;
    }

    public void setCuentaord(String cuentaord) {
        this.cuentaord = cuentaord;
    }

    public String getRfcemisorbene() {
        return rfcemisorbene;
    }

    public void setRfcemisorbene(String rfcemisorbene) {
        this.rfcemisorbene = rfcemisorbene;
    }

    public String getNombrebancbene() {
        return nombrebancbene;
    }

    public void setNombrebancbene(String nombrebancbene) {
        this.nombrebancbene = nombrebancbene;
    }

    public String getCuentabenef() {
        return cuentabenef;
    }

    public void setCuentabenef(String cuentabenef) {
        this.cuentabenef = cuentabenef;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getDocumentodirecto() {
        return documentodirecto;
    }

    public void setDocumentodirecto(String documentodirecto) {
        this.documentodirecto = documentodirecto;
    }

    public String getUuidingreso() {
        return uuidingreso;
    }

    public void setUuidingreso(String uuidingreso) {
        this.uuidingreso = uuidingreso;
    }

    public String getUuidegreso() {
        return uuidegreso;
    }

    public void setUuidegreso(String uuidegreso) {
        this.uuidegreso = uuidegreso;
    }

    public String getUuidpago() {
        return uuidpago;
    }

    public void setUuidpago(String uuidpago) {
        this.uuidpago = uuidpago;
    }
}
