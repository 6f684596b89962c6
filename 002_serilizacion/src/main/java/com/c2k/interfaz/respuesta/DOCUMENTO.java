package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Resultado de un documento dentro de una RESPUESTA (un CFDI validado, publicado, enviado...):
 * su referencia, y un ERROR o una ALERTA si los hubo; DATOS trae lo que se obtuvo de el.
 *
 * <pre>
 * &lt;DOCUMENTO referencia="..."&gt;&lt;ERROR .../&gt;&lt;ALERTA&gt;...&lt;/ALERTA&gt;&lt;DATOS uuid="..."/&gt;&lt;/DOCUMENTO&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DOCUMENTO")
public class DOCUMENTO {

    @XmlAttribute(name = "referencia")
    private String referencia;
    @XmlElement(name = "ERROR")
    private ERROR error;
    @XmlElement(name = "ALERTA")
    private String alerta;
    @XmlElement(name = "DATOS")
    private DATOS datos;

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public ERROR getERROR() {
        return error;
    }

    public void setALERTA(String alerta) {
        this.alerta = alerta;
    }

    public DATOS getDATOS() {
        return datos;
    }

    /** Datos obtenidos del documento. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DATOS {

        @XmlAttribute(name = "uuid")
        private String uuid;

        public String getUuid() {
            return uuid;
        }
    }
}
