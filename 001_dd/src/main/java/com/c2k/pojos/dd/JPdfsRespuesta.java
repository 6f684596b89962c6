package com.c2k.pojos.dd;

import java.io.Serializable;

/**
 * Respuesta de obtienepdfs: el zip con los PDF en Base64, o el mensaje del problema.
 */
public class JPdfsRespuesta implements Serializable {

    private static final long serialVersionUID = 1L;
    private String msg;
    private String pdfzip;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPdfzip() {
        return pdfzip;
    }

    public void setPdfzip(String pdfzip) {
        this.pdfzip = pdfzip;
    }
}
