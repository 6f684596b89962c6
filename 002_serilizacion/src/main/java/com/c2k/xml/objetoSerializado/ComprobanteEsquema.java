package com.c2k.xml.objetoSerializado;

import mx.gob.sat.cfd._3.Comprobante;

/**
 * Comprobante CFDI 3.2 deserializado junto con lo que hace falta para volver a escribirlo: la
 * ubicacion de los esquemas (xsi:schemaLocation) y el XML del Timbre Fiscal Digital que se agrega
 * a su Complemento.
 */
public class ComprobanteEsquema {

    /**
     * No setter checks that timbre or esquema belong to comprobante, so callers keep the three
     * consistent.
     */
    private Comprobante comprobante;
    private String esquema;
    private String timbre;

    public Comprobante getComprobante() {
        return comprobante;
    }

    public void setComprobante(Comprobante comprobante) {
        this.comprobante = comprobante;
    }

    public String getEsquema() {
        return esquema;
    }

    public void setEsquema(String esquema) {
        this.esquema = esquema;
    }

    public String getTimbre() {
        return timbre;
    }

    public void setTimbre(String timbre) {
        this.timbre = timbre;
    }
}
