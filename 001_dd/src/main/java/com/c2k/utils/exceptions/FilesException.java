package com.c2k.utils.exceptions;

/**
 * Error al leer, escribir o transformar un archivo.
 */
public class FilesException extends Exception {

    private static final long serialVersionUID = 1L;
    private final String mensaje;

    public FilesException(String mensaje, Throwable causa) {
        super(mensaje, causa);
        this.mensaje = mensaje;
    }

    public String getMensaje() {
        return mensaje;
    }
}
