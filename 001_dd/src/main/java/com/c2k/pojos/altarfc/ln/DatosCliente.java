/*
 * Holds the contract id, user, password and client key that AltaRFC embeds in a registration
 * request. It has setters only and no getters, and idContrato stays 0 until it is set.
 */
package com.c2k.pojos.altarfc.ln;

/**
 * Datos del contrato del cliente con el servicio de lista negra.
 */
public class DatosCliente {

    private int idContrato;
    private String usuario;
    private String contrasena;
    private String claveCliente;

    public void setIdContrato(int idContrato) {
        this.idContrato = idContrato;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setContrasena(String contrasena) {
        this.contrasena = contrasena;
    }

    public void setClaveCliente(String claveCliente) {
        this.claveCliente = claveCliente;
    }
}
