/*
 * Reemplazo, escrito para este proyecto, del enum JAXB del catálogo c_TipoFactor del esquema público
 * del SAT catCFDI.xsd (http://www.sat.gob.mx/sitio_internet/cfd/catalogos). CFDI 3.3, 4.0 y Pagos 2.0.
 * Las constantes se llaman como el valor del XML, así value() y toString() dan lo mismo.
 */
package mx.gob.sat.sitio_internet.cfd.catalogos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Tipo de factor de un impuesto: Tasa, Cuota o Exento. */
@XmlType(name = "c_TipoFactor")
@XmlEnum
public enum CTipoFactor {
    Tasa, Cuota, Exento;

    /** Valor tal como viene en el XML. */
    public String value() {
        return name();
    }
}
