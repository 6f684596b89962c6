package com.c2k.pojos.comprobante;

import java.util.ArrayList;
import java.util.List;

/**
 * CFDI relacionados de un comprobante: tipo de relacion y los UUID relacionados.
 */
public class ComprobanteRelacionadoRS {

    private String tiporelacion;
    private List<String> uuids = new ArrayList<>();

    public String getTiporelacion() {
        return tiporelacion;
    }

    public void setTiporelacion(String tiporelacion) {
        this.tiporelacion = tiporelacion;
    }

    public List<String> getUuids() {
        return uuids;
    }
}
