package com.c2k.utils.exceptions;

/**
 * Error al leer, escribir o transformar un archivo.
 */
public class FilesException extends Exception {

    private static final long serialVersionUID = 1L;

    public FilesException(String mensaje, Throwable causa) {
        super(mensaje, causa);
    }

    public String getMensaje() {
        return getMessage();
    }
}
