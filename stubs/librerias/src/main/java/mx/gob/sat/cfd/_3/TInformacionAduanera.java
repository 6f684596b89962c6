/*
 * Reemplazo, escrito para este proyecto, de la clase JAXB t_InformacionAduanera del esquema público del
 * SAT cfdv32.xsd (CFDI 3.2). Sólo trae los miembros que DD usa.
 */
package mx.gob.sat.cfd._3;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Datos del pedimento de importación de un concepto. */
@XmlType(name = "t_InformacionAduanera")
public class TInformacionAduanera {

    @XmlAttribute(name = "numero", required = true)
    protected String numero;
    @XmlAttribute(name = "fecha", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fecha;
    @XmlAttribute(name = "aduana")
    protected String aduana;

    public String getNumero() {
        return numero;
    }

    public XMLGregorianCalendar getFecha() {
        return fecha;
    }

    public String getAduana() {
        return aduana;
    }
}
