/*
 * Binds an error to XML through JAXB field access: numero, ayuda and proceso become attributes,
 * and value becomes the element's text.
 */
package com.c2k.rs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Error de una respuesta del servicio REST (/DDService): el texto es la descripcion.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rsERROR")
public class ERROR {

    /**
     * An int, so an error whose setNumero was never called is written with numero 0.
     */
    @XmlAttribute(name = "numero")
    private int numero;
    @XmlAttribute(name = "ayuda")
    private String ayuda;
    @XmlAttribute(name = "proceso")
    private String proceso;
    /**
     * Because of XmlValue the element has no child elements; the description is its text content.
     */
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
