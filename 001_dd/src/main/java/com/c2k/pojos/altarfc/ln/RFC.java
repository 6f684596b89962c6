package com.c2k.pojos.altarfc.ln;

/**
 * RFC que se da de alta en el servicio de lista negra.
 */
public class RFC {

    private String rfc;
    private String nombre;
    private String origenAltaRfc;

    public void setRFC(String rfc) {
        this.rfc = rfc;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setOrigenAltaRfc(String origenAltaRfc) {
        this.origenAltaRfc = origenAltaRfc;
    }
}
