package com.c2k.rs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Respuesta de los metodos del servicio REST (ws.restservices.AdminComRS, via ComunicacionRst):
 * DATA con el resultado y GENERAL con el error, si lo hubo. Solo salen las partes que se llenaron.
 */
@XmlRootElement(name = "RESPUESTA")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rsRESPUESTA")
public class RESPUESTA {

    @XmlElement(name = "GENERAL")
    private GENERAL general;
    @XmlElement(name = "DATA")
    private DATA data;

    /** La parte general; se crea vacia al pedirla para poder llenarla. */
    public GENERAL getGENERAL() {
        if (general == null) {
            general = new GENERAL();
        }
        return general;
    }

    public void setGENERAL(GENERAL general) {
        this.general = general;
    }

    /** El dato de la respuesta; se crea vacio al pedirlo para poder llenarlo. */
    public DATA getDATA() {
        if (data == null) {
            data = new DATA();
        }
        return data;
    }

    public void setDATA(DATA data) {
        this.data = data;
    }

    /** Resultado; saldo lleva un dato adicional (p. ej. los UUIDs contabilizados). */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DATA {

        @XmlAttribute(name = "saldo")
        private String saldo;
        @XmlValue
        private String value;

        public void setSaldo(String saldo) {
            this.saldo = saldo;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
