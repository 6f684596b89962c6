package com.c2k.pojos.telemetria;

/**
 * Registro de validacion (solicitud VALIDACION del servidor de tareas). DD no le llena ningun dato:
 * viaja vacio ("{}").
 */
public class PValidate {
}
