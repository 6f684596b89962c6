/*
 * Collects the header values of a voucher's accounting entry through setters, together with a list
 * of DetallePolizasCF2 items, and renders them as pipe-separated text. construyeString first
 * compares the issuer RFC with the company RFC carried by the connection's extras, storing in
 * emitido whether the company issued the voucher. It then writes one E line and one D line per
 * item. isEmitido therefore reflects the last call to construyeString, or the earlier value when
 * no comparison could be made.
 */
package utilidades;

import dd.local.jpa.apl.VempresasGrupos;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Encabezado de la poliza contable de un comprobante con sus partidas; construyeString la entrega en texto
 * (una linea E de encabezado y una linea D por partida, campos separados por '|') para el sistema contable.
 */
public class PolizasCF2 implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer idcomprobante;
    private String tipoComprobante;
    private Date fecha;
    private String serie;
    private String folio;
    private String uuid;
    private String emisorRFC;
    private String emisorNombre;
    private String receptorRFC;
    private String receptorNombre;
    private String moneda;
    private Double tipoCambio;
    private Double subTotal;
    private Double descuento;
    private Double totalIvaTras;
    private Double totalIvaRet;
    private Double totalIsr;
    private Double totalIeps;
    private Double total;
    private String referenciasPolizas;
    private String sPolCFDEmitido;
    private String sPolCFDRecibido;
    /**
     * Defaults to false, so the E line reads RECIBIDO until construyeString finds the issuer RFC
     * equal to the company RFC.
     */
    private boolean emitido;
    /**
     * Starts empty, so construyeString writes only the E line when no items were set; setDetalle
     * stores the given list reference as is.
     */
    private List<DetallePolizasCF2> detalle = new ArrayList<>();

    /**
     * @param conexionempresa conexion de la empresa (sus extras son la VempresasGrupos): decide si el comprobante
     *        es emitido o recibido
     */
    public String construyeString(HibernateSF conexionempresa) {
        // A null connection, extras of another type, or a null issuer RFC skips the comparison and
        // keeps the current emitido.
        Object extras = conexionempresa == null ? null : conexionempresa.getExtras();
        if (extras instanceof VempresasGrupos && emisorRFC != null) {
            // Both sides are trimmed and compared ignoring case, e.g. issuer " AAA010101AAA "
            // against company "aaa010101aaa" gives true; String.valueOf turns a null company RFC
            // into the text null.
            emitido = emisorRFC.trim().equalsIgnoreCase(String.valueOf(((VempresasGrupos) extras).getRfc()).trim());
        }
        StringBuilder texto = new StringBuilder("E");
        // The array order fixes the E columns: direction, type, date as dd/MM/yyyy, series, folio,
        // uuid, issuer and receiver RFC and name, currency, exchange rate, amounts and references;
        // idcomprobante, sPolCFDEmitido and sPolCFDRecibido are not written.
        for (Object campo : new Object[] { emitido ? "EMITIDO" : "RECIBIDO", tipoComprobante,
            fecha == null ? null : new SimpleDateFormat("dd/MM/yyyy").format(fecha), serie, folio, uuid, emisorRFC,
            emisorNombre, receptorRFC, receptorNombre, moneda, tipoCambio, subTotal, descuento, totalIvaTras,
            totalIvaRet, totalIsr, totalIeps, total, referenciasPolizas }) {
            // Each field gets a leading pipe, null included, so the column count stays fixed and a
            // null becomes an empty column; Doubles print via Double.toString, e.g. 1500.0.
            texto.append('|').append(campo == null ? "" : campo);
        }
        texto.append('\n');
        for (DetallePolizasCF2 partida : detalle) {
            texto.append("D|").append(partida.getIdcomprobante()).append('|')
                    .append(partida.getCtaContable() == null ? "" : partida.getCtaContable()).append('|')
                    .append(partida.getNombre()).append('|').append(partida.getValorUnitario()).append('|')
                    .append(partida.getImporte()).append('\n');
        }
        return texto.toString();
    }

    public boolean isEmitido() {
        return emitido;
    }

    public void setIdcomprobante(Integer idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public void setTipoComprobante(String tipoComprobante) {
        this.tipoComprobante = tipoComprobante;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setEmisorRFC(String emisorRFC) {
        this.emisorRFC = emisorRFC;
    }

    public String getEmisorNombre() {
        return emisorNombre;
    }

    public void setEmisorNombre(String emisorNombre) {
        this.emisorNombre = emisorNombre;
    }

    public void setReceptorRFC(String receptorRFC) {
        this.receptorRFC = receptorRFC;
    }

    public String getReceptorNombre() {
        return receptorNombre;
    }

    public void setReceptorNombre(String receptorNombre) {
        this.receptorNombre = receptorNombre;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public void setTipoCambio(Double tipoCambio) {
        this.tipoCambio = tipoCambio;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public void setDescuento(Double descuento) {
        this.descuento = descuento;
    }

    public void setTotalIvaTras(Double totalIvaTras) {
        this.totalIvaTras = totalIvaTras;
    }

    public void setTotalIvaRet(Double totalIvaRet) {
        this.totalIvaRet = totalIvaRet;
    }

    public void setTotalIsr(Double totalIsr) {
        this.totalIsr = totalIsr;
    }

    public void setTotalIeps(Double totalIeps) {
        this.totalIeps = totalIeps;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setReferenciasPolizas(String referenciasPolizas) {
        this.referenciasPolizas = referenciasPolizas;
    }

    public void setsPolCFDEmitido(String sPolCFDEmitido) {
        this.sPolCFDEmitido = sPolCFDEmitido;
    }

    public void setsPolCFDRecibido(String sPolCFDRecibido) {
        this.sPolCFDRecibido = sPolCFDRecibido;
    }

    public void setDetalle(List<DetallePolizasCF2> detalle) {
        this.detalle = detalle;
    }
}
