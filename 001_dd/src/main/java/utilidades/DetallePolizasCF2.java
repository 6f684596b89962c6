/*
 * Holds one line item of a voucher's accounting entry: voucher id, ledger account, name, unit
 * value and amount, set and read through plain accessors. PolizasCF2.construyeString writes each
 * item as one D line in that order. There, a null account prints as an empty column, while the
 * other null values print as the text null.
 */
package utilidades;

import java.io.Serializable;

/**
 * Partida (concepto) de la poliza contable de un comprobante.
 */
public class DetallePolizasCF2 implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer idcomprobante;
    private String ctaContable;
    private String nombre;
    private Double valorUnitario;
    private Double importe;

    public Integer getIdcomprobante() {
        return idcomprobante;
    }

    public void setIdcomprobante(Integer idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public String getCtaContable() {
        return ctaContable;
    }

    public void setCtaContable(String ctaContable) {
        this.ctaContable = ctaContable;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }
}
