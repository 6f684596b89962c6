package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Parte general de una RESPUESTA: si trae ERROR la solicitud entera fallo; ALERTA es un aviso.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GENERAL")
public class GENERAL {

    @XmlElement(name = "ERROR")
    private ERROR error;
    @XmlElement(name = "ALERTA")
    private String alerta;

    public ERROR getERROR() {
        return error;
    }

    public void setERROR(ERROR error) {
        this.error = error;
    }

    public String getALERTA() {
        return alerta;
    }

    public void setALERTA(String alerta) {
        this.alerta = alerta;
    }
}
