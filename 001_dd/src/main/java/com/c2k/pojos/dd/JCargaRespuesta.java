package com.c2k.pojos.dd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Respuesta de jcargacfd: el estatus de importacion de cada documento.
 */
public class JCargaRespuesta implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<EstatusImportacion> importacion = new ArrayList<>();

    public List<EstatusImportacion> getImportacion() {
        return importacion;
    }
}
