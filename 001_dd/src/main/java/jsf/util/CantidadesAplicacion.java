/*
 * Mutable holder with no logic or checks: a caller fills the payment data field by field through
 * the setter pairs and reads it back the same way. Unset fields keep Java defaults, 0.0 for the
 * two doubles and null for the date and the strings, so an unset amount reads the same as a real
 * zero.
 */
package jsf.util;

import java.util.Date;

/**
 * Cantidades y datos del pago que se toman de un documento (complemento de pago o nota de crédito)
 * para proponer la aplicación a un comprobante de ingreso.
 */
public class CantidadesAplicacion {

    /**
     * A binary double, so an amount like 0.1 is held approximately and a sum of several amounts
     * can differ from exact cents.
     */
    private double totalaplicar;
    /**
     * The Date reference is kept and handed back as is, so a later change to that object shows
     * here too.
     */
    private Date fechapago;
    private String formapago;
    private String metodopago;
    private String moneda;
    /**
     * Reads 0.0 if never set, and the setter accepts any value.
     */
    private double tipocambio;
    /**
     * These five strings and the three above are stored exactly as passed, with no trimming, and
     * are null until set.
     */
    private String rfcemisorctaord;
    private String nombrebanctaord;
    private String cuentaordenante;
    private String rfcemisorctaben;
    private String cuentabeneficiario;

    public double getTotalaplicar() {
        return totalaplicar;
    }

    public void setTotalaplicar(double totalaplicar) {
        this.totalaplicar = totalaplicar;
    }

    public Date getFechapago() {
        return fechapago;
    }

    public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    public String getFormapago() {
        return formapago;
    }

    public void setFormapago(String formapago) {
        this.formapago = formapago;
    }

    public String getMetodopago() {
        return metodopago;
    }

    public void setMetodopago(String metodopago) {
        this.metodopago = metodopago;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public double getTipocambio() {
        return tipocambio;
    }

    public void setTipocambio(double tipocambio) {
        this.tipocambio = tipocambio;
    }

    public String getRfcemisorctaord() {
        return rfcemisorctaord;
    }

    public void setRfcemisorctaord(String rfcemisorctaord) {
        this.rfcemisorctaord = rfcemisorctaord;
    }

    public String getNombrebanctaord() {
        return nombrebanctaord;
    }

    public void setNombrebanctaord(String nombrebanctaord) {
        this.nombrebanctaord = nombrebanctaord;
    }

    public String getCuentaordenante() {
        return cuentaordenante;
    }

    public void setCuentaordenante(String cuentaordenante) {
        this.cuentaordenante = cuentaordenante;
    }

    public String getRfcemisorctaben() {
        return rfcemisorctaben;
    }

    public void setRfcemisorctaben(String rfcemisorctaben) {
        this.rfcemisorctaben = rfcemisorctaben;
    }

    public String getCuentabeneficiario() {
        return cuentabeneficiario;
    }

    public void setCuentabeneficiario(String cuentabeneficiario) {
        this.cuentabeneficiario = cuentabeneficiario;
    }
}
