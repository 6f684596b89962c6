package com.c2k.exceptiones;

/**
 * Falla al comunicarse con un servicio web (WSDL) de C2K.
 */
public class ExceptionWSDL extends Exception {

    private static final long serialVersionUID = 1L;

    public ExceptionWSDL(String infoError, Throwable causa) {
        super(infoError, causa);
    }
}
