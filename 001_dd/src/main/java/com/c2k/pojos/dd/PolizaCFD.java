/*
 * Names a poliza and the array of UUIDs of the comprobantes it applies to, within company
 * idempresa. The array is stored and returned by reference. Unset fields stay null, and idempresa
 * stays 0.
 */
package com.c2k.pojos.dd;

import java.io.Serializable;

/**
 * Peticion REST para asignar o borrar la poliza de varios comprobantes.
 */
public class PolizaCFD implements Serializable {

    private static final long serialVersionUID = 1L;
    private int idempresa;
    private String poliza;
    private String[] uuids;

    public int getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(int idempresa) {
        this.idempresa = idempresa;
    }

    public String getPoliza() {
        return poliza;
    }

    public void setPoliza(String poliza) {
        this.poliza = poliza;
    }

    public String[] getUuids() {
        return uuids;
    }

    public void setUuids(String[] uuids) {
        this.uuids = uuids;
    }
}
