package com.c2k.pojos.altarfc.ln;

/**
 * Respuesta del servicio de lista negra al alta de RFCs (se recibe como JSON).
 */
public class ResponseAltaRFC {

    private boolean tieneError;
    private int noError;
    private String mensajeError = "";

    public boolean getTieneError() {
        return tieneError;
    }

    public int getNoError() {
        return noError;
    }

    public String getMensajeError() {
        return mensajeError;
    }
}
