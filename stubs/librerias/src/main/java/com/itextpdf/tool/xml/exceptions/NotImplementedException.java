/*
 * Reemplazo, escrito para este proyecto, de la excepción NotImplementedException de iText XML Worker
 * (com.itextpdf.tool.xml.exceptions), que no sirve ningún registro. DD la lanza en los métodos que una
 * clase base deja sin implementar.
 */
package com.itextpdf.tool.xml.exceptions;

/** Se lanza al llamar un método que no está implementado. */
public class NotImplementedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NotImplementedException(String message) {
        super(message);
    }
}
