package com.c2k.nomina12;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Catalogo c_TipoNomina: O = nomina ordinaria, E = nomina extraordinaria.
 */
@XmlType(name = "c_TipoNomina")
@XmlEnum
public enum CTipoNomina {

    O,
    E;

    /**
     * Returns the constant name, which is the XML value, e.g. "O".
     */
    public String value() {
        return name();
    }
}
