package com.c2k.pojos.dd;

import java.io.Serializable;

/**
 * Resultado de la carga de un comprobante en jcargacfd (estatus: DDConstantes.EstatusJCargaCFD).
 */
public class EstatusImportacion implements Serializable {

    private static final long serialVersionUID = 1L;
    /** Clave o UUID del documento */
    private String clave;
    private Short estatus;
    private String error;

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public Short getEstatus() {
        return estatus;
    }

    public void setEstatus(Short estatus) {
        this.estatus = estatus;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
