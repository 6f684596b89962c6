package com.c2k.nomina12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Clave del catalogo c_Estado (entidades de Mexico, Estados Unidos y Canada). El catalogo es extenso y
 * cambia, por eso se conserva la clave tal cual viene en el XML en lugar de una enumeracion.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CEstado {

    @XmlValue
    protected String clave;

    public String value() {
        return clave;
    }
}
