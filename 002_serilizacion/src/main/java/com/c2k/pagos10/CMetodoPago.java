package com.c2k.pagos10;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Catalogo c_MetodoPago: PUE = pago en una sola exhibicion, PPD = pago en parcialidades o diferido.
 */
@XmlType(name = "c_MetodoPago")
@XmlEnum
public enum CMetodoPago {

    PUE,
    PPD;

    public String value() {
        return name();
    }
}
