package com.c2k.rs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Parte general de una respuesta del servicio REST: el ERROR (si lo hubo) y una ALERTA.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rsGENERAL")
public class GENERAL {

    @XmlElement(name = "ERROR")
    private ERROR error;
    @XmlElement(name = "ALERTA")
    private String alerta;

    /** El error; se crea vacio al pedirlo para poder llenarlo. */
    public ERROR getERROR() {
        if (error == null) {
            error = new ERROR();
        }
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
