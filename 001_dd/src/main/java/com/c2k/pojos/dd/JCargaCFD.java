/*
 * Carries a batch of Cfd documents to load into one company, identified by idempresa and
 * optionally by the access data in sas. All three fields are plain properties set through setters,
 * and idempresa is 0 until set.
 */
package com.c2k.pojos.dd;

import java.io.Serializable;
import java.util.List;

/**
 * Peticion REST con los comprobantes a cargar en una empresa.
 */
public class JCargaCFD implements Serializable {

    private static final long serialVersionUID = 1L;
    private int idempresa;
    private DataSAS sas;
    private List<Cfd> documentos;

    public int getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(int idempresa) {
        this.idempresa = idempresa;
    }

    public DataSAS getSas() {
        return sas;
    }

    public void setSas(DataSAS sas) {
        this.sas = sas;
    }

    public List<Cfd> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<Cfd> documentos) {
        this.documentos = documentos;
    }
}
