package com.utilidades;

/**
 * Constantes del cliente del servidor de tareas de C2K ("CT", com.c2k.core.SingletonTareas).
 */
public class CTConfigConstantes {

    /**
     * Tipos de registro de telemetria que se envian al servidor de tareas; el nombre viaja como tipo
     * de la solicitud.
     */
    public enum SOLICITUDES_SOCKET {
        /** Uso de una funcionalidad (PInfo). */
        ESTADISTICO,
        /** Control de uso del equipo, p. ej. inicio de sesion (PControl). */
        CONTROL,
        /** Validacion (PValidate). */
        VALIDACION,
        /** Uso de una empresa (PEmpresa). */
        REG_EMPRESAS
    }
}
