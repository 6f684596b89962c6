/*
 * Reemplazo, escrito para este proyecto, del enum JAXB del catálogo c_UsoCFDI del esquema público del
 * SAT catCFDI.xsd (http://www.sat.gob.mx/sitio_internet/cfd/catalogos): claves de CFDI 3.3 y de 4.0.
 */
package mx.gob.sat.sitio_internet.cfd.catalogos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Uso que el receptor dará al comprobante. */
@XmlType(name = "c_UsoCFDI")
@XmlEnum
public enum CUsoCFDI {
    G01, G02, G03,
    I01, I02, I03, I04, I05, I06, I07, I08,
    D01, D02, D03, D04, D05, D06, D07, D08, D09, D10,
    P01, S01, CP01, CN01;

    /** Valor tal como viene en el XML. */
    public String value() {
        return name();
    }
}
