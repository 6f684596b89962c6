/*
 * Asks for one comprobante by uuid. idempresa is a boxed Integer, so an absent value stays null
 * instead of defaulting to 0 as an int would.
 */
package com.c2k.pojos.dd;

import java.io.Serializable;

/**
 * Peticion REST (obtencfd) de un comprobante por UUID.
 */
public class ObtenCFDI implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer idempresa;
    private String uuid;

    public Integer getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
