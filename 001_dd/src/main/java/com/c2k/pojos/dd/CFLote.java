package com.c2k.pojos.dd;

import java.io.Serializable;
import java.util.Date;

/**
 * Peticion REST (cf2lote) para contabilizar en lote los comprobantes de una empresa filtrados por
 * emitido/recibido, tipo de comprobante y rango de fechas. Viaja como JSON.
 * Los caracteres no recibidos quedan en ' ', que es el valor que las consultas toman como "sin filtro".
 */
public class CFLote implements Serializable {

    private static final long serialVersionUID = 1L;
    /** Empresa de DD (si no llegan datos SAS) */
    private int idempresa;
    /** Tipo de poliza (p. ej. DIARIO) */
    private String tipopoliza = "";
    /** 'E' emitidos, 'R' recibidos, ' ' ambos */
    private char emitidorecibido = ' ';
    /** Tipo de comprobante (I, E, P...), ' ' todos */
    private char tipocomprobante = ' ';
    private Date fechainicial;
    private Date fechafinal;
    /** Credenciales cifradas del servicio en la nube (opcional) */
    private DataSAS sas;

    public CFLote() {
    }

    public CFLote(int idempresa, String tipopoliza, char emitidorecibido, char tipocomprobante, Date fechainicial,
            Date fechafinal, DataSAS sas) {
        this.idempresa = idempresa;
        this.tipopoliza = tipopoliza;
        this.emitidorecibido = emitidorecibido;
        this.tipocomprobante = tipocomprobante;
        this.fechainicial = fechainicial;
        this.fechafinal = fechafinal;
        this.sas = sas;
    }

    public int getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(int idempresa) {
        this.idempresa = idempresa;
    }

    public String getTipopoliza() {
        return tipopoliza;
    }

    public void setTipopoliza(String tipopoliza) {
        this.tipopoliza = tipopoliza;
    }

    public char getEmitidorecibido() {
        return emitidorecibido;
    }

    public void setEmitidorecibido(char emitidorecibido) {
        this.emitidorecibido = emitidorecibido;
    }

    public char getTipocomprobante() {
        return tipocomprobante;
    }

    public void setTipocomprobante(char tipocomprobante) {
        this.tipocomprobante = tipocomprobante;
    }

    public Date getFechainicial() {
        return fechainicial;
    }

    public void setFechainicial(Date fechainicial) {
        this.fechainicial = fechainicial;
    }

    public Date getFechafinal() {
        return fechafinal;
    }

    public void setFechafinal(Date fechafinal) {
        this.fechafinal = fechafinal;
    }

    public DataSAS getSas() {
        return sas;
    }

    public void setSas(DataSAS sas) {
        this.sas = sas;
    }
}
