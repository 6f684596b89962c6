package com.c2k.exceptiones;

/**
 * Error no previsto: conserva la descripcion y la excepcion que lo origino.
 */
public class ExceptionPocoEsperada extends Exception {

    private static final long serialVersionUID = 1L;

    public ExceptionPocoEsperada(int clvError, String infoError) {
        this(clvError, infoError, null);
    }

    public ExceptionPocoEsperada(int clvError, String infoError, Throwable trows) {
        super(infoError, trows);
    }

    public String getInfoError() {
        return getMessage();
    }

    public Throwable getTrows() {
        return getCause();
    }
}
