/*
 * Reemplazo, escrito para este proyecto, del enum JAXB del catálogo c_MetodoPago del esquema público
 * del SAT catCFDI.xsd (http://www.sat.gob.mx/sitio_internet/cfd/catalogos). Lo usan CFDI 3.3 y 4.0.
 */
package mx.gob.sat.sitio_internet.cfd.catalogos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Método de pago del comprobante: en una exhibición o en parcialidades o diferido. */
@XmlType(name = "c_MetodoPago")
@XmlEnum
public enum CMetodoPago {
    PUE, PPD;

    /** Valor tal como viene en el XML. */
    public String value() {
        return name();
    }
}
