package com.c2k.exceptiones;

/**
 * Error previsto por el sistema: lleva una clave y la descripcion que se muestra al usuario.
 */
public class ExceptionControlada extends Exception {

    private static final long serialVersionUID = 1L;
    private final int clvError;
    private final String infoError;

    public ExceptionControlada(int clvError, String infoError) {
        super(infoError);
        this.clvError = clvError;
        this.infoError = infoError;
    }

    public int getClvError() {
        return clvError;
    }

    public String getInfoError() {
        return infoError;
    }
}
