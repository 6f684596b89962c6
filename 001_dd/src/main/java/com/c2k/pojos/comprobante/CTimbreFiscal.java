/*
 * Immutable stamp data: the constructor fixes every field and the class offers only getters. The
 * stamping date is turned into text once, and the caller's DateFormat chooses the layout.
 */
package com.c2k.pojos.comprobante;

import java.text.DateFormat;
import java.util.Date;

/**
 * Timbre fiscal digital de un comprobante; la fecha de timbrado viaja como texto con el formato dado.
 */
public class CTimbreFiscal {

    private String fechatimbrado;
    private String uuid;
    private String nocertificadosat;
    private String sellocfd;
    private String sellosat;
    private String version;

    public CTimbreFiscal(Date fechatimbrado, String uuid, String nocertificadosat, String sellocfd, String sellosat,
            String version, DateFormat formato) {
        // A null date becomes an empty string, not null, so getFechatimbrado never returns null;
        // formato is only used when a date is present.
        this.fechatimbrado = fechatimbrado == null ? "" : formato.format(fechatimbrado);
        this.uuid = uuid;
        this.nocertificadosat = nocertificadosat;
        this.sellocfd = sellocfd;
        this.sellosat = sellosat;
        this.version = version;
    }

    public String getFechatimbrado() {
        return fechatimbrado;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNocertificadosat() {
        return nocertificadosat;
    }

    public String getSellocfd() {
        return sellocfd;
    }

    public String getSellosat() {
        return sellosat;
    }

    public String getVersion() {
        return version;
    }
}
