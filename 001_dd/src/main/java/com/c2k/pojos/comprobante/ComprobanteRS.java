/*
 * Groups a voucher's sections as separate objects and lists. Every field starts null and no list
 * is created here, so callers must check for null before iterating. Getters return the stored
 * references, so a list changed through a getter changes this object too.
 */
package com.c2k.pojos.comprobante;

import java.util.List;

/**
 * Comprobante como lo entregan los servicios REST de contabilizacion (JSON): datos generales,
 * informacion global, conceptos, complementos, aplicaciones, relacionados e impuestos.
 */
public class ComprobanteRS {

    private GeneralRS general;
    private InformacionGlobalRS infoglobal;
    /**
     * Each concept carries its own ImpuestosRS, separate from the voucher-level totals in
     * impuestos; nothing here sums one into the other.
     */
    private List<ConceptosRS> conceptos;
    /**
     * Each ComplementoRS in the list may hold a stamp, payments, or both, so finding the stamp
     * means scanning the whole list.
     */
    private List<ComplementoRS> complementos;
    private List<AplicacionesRS> aplicaciones;
    /**
     * Each entry groups its UUIDs under one relation type.
     */
    private List<ComprobanteRelacionadoRS> comprelacionados;
    /** Totales de impuestos trasladados y retenidos */
    private ImpuestosRS impuestos;

    public GeneralRS getGeneral() {
        return general;
    }

    public void setGeneral(GeneralRS general) {
        this.general = general;
    }

    public InformacionGlobalRS getInfoglobal() {
        return infoglobal;
    }

    public void setInfoglobal(InformacionGlobalRS infoglobal) {
        this.infoglobal = infoglobal;
    }

    public List<ConceptosRS> getConceptos() {
        return conceptos;
    }

    public void setConceptos(List<ConceptosRS> conceptos) {
        this.conceptos = conceptos;
    }

    public List<ComplementoRS> getComplementos() {
        return complementos;
    }

    public void setComplementos(List<ComplementoRS> complementos) {
        this.complementos = complementos;
    }

    public List<AplicacionesRS> getAplicaciones() {
        return aplicaciones;
    }

    public void setAplicaciones(List<AplicacionesRS> aplicaciones) {
        this.aplicaciones = aplicaciones;
    }

    public List<ComprobanteRelacionadoRS> getComprelacionados() {
        return comprelacionados;
    }

    public void setComprelacionados(List<ComprobanteRelacionadoRS> comprelacionados) {
        this.comprelacionados = comprelacionados;
    }

    public ImpuestosRS getImpuestos() {
        return impuestos;
    }

    public void setImpuestos(ImpuestosRS impuestos) {
        this.impuestos = impuestos;
    }
}
