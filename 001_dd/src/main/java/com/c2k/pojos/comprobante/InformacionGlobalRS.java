/*
 * Holds periodicidad, meses and anio as text, all set once by its only constructor and read
 * through getters; with no setters, the values cannot change afterwards.
 */
package com.c2k.pojos.comprobante;

/**
 * Informacion global de un CFDI 4.0 al publico en general.
 */
public class InformacionGlobalRS {

    private String periodicidad;
    private String meses;
    private String anio;

    public InformacionGlobalRS(String periodicidad, String meses, String anio) {
        this.periodicidad = periodicidad;
        this.meses = meses;
        this.anio = anio;
    }

    public String getPeriodicidad() {
        return periodicidad;
    }

    public String getMeses() {
        return meses;
    }

    public String getAnio() {
        return anio;
    }
}
