/*
 * Groups a list of transferred taxes and a list of withheld taxes, set through the constructor or
 * the setters. Each list is stored and returned by reference, with no copy. Either list may stay
 * null, which is the state the no-argument constructor leaves.
 */
package com.c2k.pojos.comprobante;

import java.util.List;

/**
 * Impuestos trasladados y retenidos (de un concepto, de un documento relacionado o del comprobante).
 */
public class ImpuestosRS {

    private List<TrasladadosRS> imptrasladados;
    private List<RetencionesRS> impretenciones;

    public ImpuestosRS() {
    }

    public ImpuestosRS(List<TrasladadosRS> imptrasladados, List<RetencionesRS> impretenciones) {
        this.imptrasladados = imptrasladados;
        this.impretenciones = impretenciones;
    }

    public List<TrasladadosRS> getImptrasladados() {
        return imptrasladados;
    }

    public void setImptrasladados(List<TrasladadosRS> imptrasladados) {
        this.imptrasladados = imptrasladados;
    }

    public List<RetencionesRS> getImpretenciones() {
        return impretenciones;
    }

    public void setImpretenciones(List<RetencionesRS> impretenciones) {
        this.impretenciones = impretenciones;
    }
}
