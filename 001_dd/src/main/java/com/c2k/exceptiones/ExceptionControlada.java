package com.c2k.exceptiones;

/**
 * Error previsto por el sistema; el mensaje es la descripcion que se muestra al usuario.
 */
public class ExceptionControlada extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Only infoError reaches the Exception, so getMessage() returns it.
     */
    public ExceptionControlada(int clvError, String infoError) {
        super(infoError);
    }
}
