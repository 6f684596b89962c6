package com.c2k.exceptiones;

/**
 * Falla al comunicarse con un servicio web (WSDL) de C2K.
 */
public class ExceptionWSDL extends Exception {

    private static final long serialVersionUID = 1L;
    private final int clvError;

    public ExceptionWSDL(int clvError, String infoError, Throwable causa) {
        super(infoError, causa);
        this.clvError = clvError;
    }

    public int getClvError() {
        return clvError;
    }

    public String getInfoError() {
        return getMessage();
    }
}
