package com.c2k.pojos.dd;

import java.io.Serializable;

/**
 * Peticion REST sobre los documentos de una empresa: recontabilizar una referencia, contabilizar lo
 * seleccionado por un usuario, obtener un PDF.
 */
public class ComunicaDocs implements Serializable {

    private static final long serialVersionUID = 1L;
    private int idempresa;
    private String referencia;
    private String usuario;
    private DataSAS sas;

    public int getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(int idempresa) {
        this.idempresa = idempresa;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public DataSAS getSas() {
        return sas;
    }

    public void setSas(DataSAS sas) {
        this.sas = sas;
    }
}
