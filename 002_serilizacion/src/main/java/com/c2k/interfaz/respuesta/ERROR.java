/*
 * Binds the ERROR element of a RESPUESTA through JAXB field access. The attributes numero, ayuda
 * and proceso map to fields, and the element text maps to value. Setters build an error to send,
 * and getters read one that was received.
 */
package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Error de una RESPUESTA (general o de un documento): el texto es la descripcion.
 *
 * <pre>
 * &lt;ERROR numero="0" ayuda="" proceso="Serializacion"&gt;descripcion&lt;/ERROR&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ERROR")
public class ERROR {

    /**
     * Primitive int: an ERROR built without setNumero still writes numero="0", and a missing
     * attribute reads back as 0.
     */
    @XmlAttribute(name = "numero")
    private int numero;
    @XmlAttribute(name = "ayuda")
    private String ayuda;
    @XmlAttribute(name = "proceso")
    private String proceso;
    @XmlValue
    private String value;

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setAyuda(String ayuda) {
        this.ayuda = ayuda;
    }

    public String getProceso() {
        return proceso;
    }

    public void setProceso(String proceso) {
        this.proceso = proceso;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
