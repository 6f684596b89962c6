package com.c2k.pojos.dd;

import java.io.Serializable;

/**
 * Datos de acceso que acompanan una peticion de los servicios de DD: contrato, usuario, contrasena y empresa
 * (cifrados con ChuyCifrado).
 */
public class DataSAS implements Serializable {

    private static final long serialVersionUID = 1L;
    private String contrato;
    private String usuario;
    private String password;
    private String idempresa;

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(String idempresa) {
        this.idempresa = idempresa;
    }
}
