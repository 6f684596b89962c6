package com.c2k.pojos.dd;

import java.io.Serializable;
import java.util.List;

/**
 * Peticion REST (obtienepdfs) de los PDF de varios comprobantes de una empresa.
 */
public class JObtenPdfs implements Serializable {

    private static final long serialVersionUID = 1L;
    private int idempresa;
    private List<String> uuids;

    public int getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(int idempresa) {
        this.idempresa = idempresa;
    }

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }
}
