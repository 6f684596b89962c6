package com.c2k.wsdls;

import java.util.Map;

/**
 * Cliente del servidor de llaves de C2K para pedir la licencia de Documentos Digitales:
 * la misma peticion que ObtenerKeyC2K con peticion=obtenerKey y el campo info.
 */
public class ObtenerKeyDD extends ObtenerKeyC2K {

    private String info;

    @Override
    protected Map<String, String> campos() {
        Map<String, String> campos = super.campos();
        campos.put("peticion", "obtenerKey");
        campos.put("info", info);
        return campos;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
