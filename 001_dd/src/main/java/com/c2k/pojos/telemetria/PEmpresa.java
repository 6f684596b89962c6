package com.c2k.pojos.telemetria;

/**
 * Registro de uso de una empresa (solicitud REG_EMPRESAS del servidor de tareas): nombre y RFC de la
 * empresa que se abrio y numero de serie del equipo. Viaja en JSON.
 */
public class PEmpresa {

    private String NOMBRE;
    private String RFC;
    private String SERIE;

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }

    public void setRFC(String RFC) {
        this.RFC = RFC;
    }

    public void setSERIE(String SERIE) {
        this.SERIE = SERIE;
    }
}
