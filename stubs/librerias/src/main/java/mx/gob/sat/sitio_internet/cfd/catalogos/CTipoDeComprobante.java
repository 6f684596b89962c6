/*
 * Reemplazo, escrito para este proyecto, del enum JAXB del catálogo c_TipoDeComprobante del esquema
 * público del SAT catCFDI.xsd (http://www.sat.gob.mx/sitio_internet/cfd/catalogos). CFDI 3.3 y 4.0.
 */
package mx.gob.sat.sitio_internet.cfd.catalogos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Tipo de comprobante: Ingreso, Egreso, Traslado, Nómina o Pago. */
@XmlType(name = "c_TipoDeComprobante")
@XmlEnum
public enum CTipoDeComprobante {
    I, E, T, N, P;

    /** Valor tal como viene en el XML. */
    public String value() {
        return name();
    }
}
