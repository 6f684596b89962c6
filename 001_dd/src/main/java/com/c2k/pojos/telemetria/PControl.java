package com.c2k.pojos.telemetria;

/**
 * Registro de control de uso del equipo (solicitud CONTROL del servidor de tareas), p. ej. el inicio
 * de sesion: clave de control, numero de serie del equipo y tipo de registro. Viaja en JSON.
 */
public class PControl {

    private String CONTROL;
    private String SERIE;
    private int TIPO;

    public void setCONTROL(String CONTROL) {
        this.CONTROL = CONTROL;
    }

    public void setSERIE(String SERIE) {
        this.SERIE = SERIE;
    }

    public void setTIPO(int TIPO) {
        this.TIPO = TIPO;
    }

    @Override
    public String toString() {
        return "PControl [CONTROL=" + CONTROL + ", SERIE=" + SERIE + ", TIPO=" + TIPO + "]";
    }
}
