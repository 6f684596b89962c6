package com.c2k.pojos.dd;

import java.io.Serializable;

/**
 * Peticion REST (actualizactas) con los nombres de producto y sus cuentas contables, en el mismo orden.
 */
public class Ctas implements Serializable {

    private static final long serialVersionUID = 1L;
    private int idempresa;
    private String[] nombres;
    private String[] cuentas;

    public int getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(int idempresa) {
        this.idempresa = idempresa;
    }

    public String[] getNombres() {
        return nombres;
    }

    public void setNombres(String[] nombres) {
        this.nombres = nombres;
    }

    public String[] getCuentas() {
        return cuentas;
    }

    public void setCuentas(String[] cuentas) {
        this.cuentas = cuentas;
    }
}
