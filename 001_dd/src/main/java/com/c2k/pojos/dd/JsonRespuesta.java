package com.c2k.pojos.dd;

import com.c2k.pojos.comprobante.ComprobanteRS;
import java.io.Serializable;
import java.util.List;

/**
 * Respuesta JSON de los servicios de contabilizacion: comprobantes completos, los que no tienen XML
 * (solo fecha y UUID) y el error si lo hubo.
 */
public class JsonRespuesta implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<ComprobanteRS> comprobantes;
    private List<ComprobanteRS> sinxml;
    private String error;

    public List<ComprobanteRS> getComprobantes() {
        return comprobantes;
    }

    public void setComprobantes(List<ComprobanteRS> comprobantes) {
        this.comprobantes = comprobantes;
    }

    public List<ComprobanteRS> getSinxml() {
        return sinxml;
    }

    public void setSinxml(List<ComprobanteRS> sinxml) {
        this.sinxml = sinxml;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
