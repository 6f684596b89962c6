package com.c2k.pojos.telemetria;

/**
 * Registro estadistico de uso de una funcionalidad de DD (solicitud ESTADISTICO del servidor de
 * tareas): equipo, sistema, version, y la funcionalidad, modulo y submodulo usados. Viaja en JSON
 * con los nombres de sus campos.
 */
public class PInfo {

    private String NUMERO_DISPOSITIVO;
    private String SISTEMA;
    private String VERSION;
    private String FUNCIONALIDAD;
    private String MODULO;
    private String SUBMODULO;

    public void setNUMERO_DISPOSITIVO(String NUMERO_DISPOSITIVO) {
        this.NUMERO_DISPOSITIVO = NUMERO_DISPOSITIVO;
    }

    public void setSISTEMA(String SISTEMA) {
        this.SISTEMA = SISTEMA;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setFUNCIONALIDAD(String FUNCIONALIDAD) {
        this.FUNCIONALIDAD = FUNCIONALIDAD;
    }

    public void setMODULO(String MODULO) {
        this.MODULO = MODULO;
    }

    public void setSUBMODULO(String SUBMODULO) {
        this.SUBMODULO = SUBMODULO;
    }

    @Override
    public String toString() {
        return "PInfo [NUMERO_DISPOSITIVO=" + NUMERO_DISPOSITIVO + ", SISTEMA=" + SISTEMA + ", VERSION=" + VERSION
                + ", FUNCIONALIDAD=" + FUNCIONALIDAD + ", MODULO=" + MODULO + ", SUBMODULO=" + SUBMODULO + "]";
    }
}
