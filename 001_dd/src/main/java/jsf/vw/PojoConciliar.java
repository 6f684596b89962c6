/*
 * Mutable row bean for the reconciliation report, with no logic: callers set each result through
 * its setter and views read it through the matching getter. Fields start at Java defaults, so a
 * fresh row has no voucher, null texts and dates, every flag false and statusValidado 0.
 */
package jsf.vw;

import dd.local.jpa.emp.Tcomprobante;

import java.io.Serializable;
import java.util.Date;

/**
 * Resultado de conciliar un comprobante contra el SAT y de sus validaciones
 * (esquema, firma del emisor, firma del PAC); renglón del informe de conciliación.
 * statusValidado: 0 sin validar, 1 válido, 2 con error.
 */
public class PojoConciliar implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The voucher reference is stored and returned as given, not copied, so edits made to it
     * elsewhere show in this row.
     */
    private Tcomprobante comprobante;
    /**
     * Two independent strings. The class never compares the system state with the SAT state; that
     * is left to whoever fills the row.
     */
    private String edoEnSistema;
    private String edoEnSAT;
    private boolean activo;
    /**
     * Stored by reference like the voucher, and null until set.
     */
    private Date fechaCancelacion;
    /**
     * A short that starts at 0, so a new row counts as not validated. The setter accepts any
     * short, not just 0 to 2.
     */
    private short statusValidado;
    /**
     * Null until set; nothing here ties it to statusValidado.
     */
    private String errorValidacion;
    /**
     * The four flags pair with the four summaries below by suffix (Sat, Esquema, FirmaEmi,
     * FirmaPac). Each flag and each summary is set separately, and the class keeps no link between
     * them.
     */
    private boolean validarSat;
    private boolean validarEsquema;
    private boolean validarFirmaEmi;
    private boolean validarFirmaPac;
    private String resumenSat;
    private String resumenEsquema;
    private String resumenFirmaEmi;
    private String resumenFirmaPac;

    public Tcomprobante getComprobante() {
        return comprobante;
    }

    public void setComprobante(Tcomprobante comprobante) {
        this.comprobante = comprobante;
    }

    public String getEdoEnSistema() {
        return edoEnSistema;
    }

    public void setEdoEnSistema(String edoEnSistema) {
        this.edoEnSistema = edoEnSistema;
    }

    public String getEdoEnSAT() {
        return edoEnSAT;
    }

    public void setEdoEnSAT(String edoEnSAT) {
        this.edoEnSAT = edoEnSAT;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public Date getFechaCancelacion() {
        return fechaCancelacion;
    }

    public void setFechaCancelacion(Date fechaCancelacion) {
        this.fechaCancelacion = fechaCancelacion;
    }

    public short getStatusValidado() {
        return statusValidado;
    }

    public void setStatusValidado(short statusValidado) {
        this.statusValidado = statusValidado;
    }

    public String getErrorValidacion() {
        return errorValidacion;
    }

    public void setErrorValidacion(String errorValidacion) {
        this.errorValidacion = errorValidacion;
    }

    public boolean isValidarSat() {
        return validarSat;
    }

    public void setValidarSat(boolean validarSat) {
        this.validarSat = validarSat;
    }

    public boolean isValidarEsquema() {
        return validarEsquema;
    }

    public void setValidarEsquema(boolean validarEsquema) {
        this.validarEsquema = validarEsquema;
    }

    public boolean isValidarFirmaEmi() {
        return validarFirmaEmi;
    }

    public void setValidarFirmaEmi(boolean validarFirmaEmi) {
        this.validarFirmaEmi = validarFirmaEmi;
    }

    public boolean isValidarFirmaPac() {
        return validarFirmaPac;
    }

    public void setValidarFirmaPac(boolean validarFirmaPac) {
        this.validarFirmaPac = validarFirmaPac;
    }

    public String getResumenSat() {
        return resumenSat;
    }

    public void setResumenSat(String resumenSat) {
        this.resumenSat = resumenSat;
    }

    public String getResumenEsquema() {
        return resumenEsquema;
    }

    public void setResumenEsquema(String resumenEsquema) {
        this.resumenEsquema = resumenEsquema;
    }

    public String getResumenFirmaEmi() {
        return resumenFirmaEmi;
    }

    public void setResumenFirmaEmi(String resumenFirmaEmi) {
        this.resumenFirmaEmi = resumenFirmaEmi;
    }

    public String getResumenFirmaPac() {
        return resumenFirmaPac;
    }

    public void setResumenFirmaPac(String resumenFirmaPac) {
        this.resumenFirmaPac = resumenFirmaPac;
    }
}
