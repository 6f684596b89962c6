/*
 * Reemplazo, escrito para este proyecto, de las clases JAXB t_Ubicacion y t_UbicacionFiscal del
 * esquema público del SAT cfdv32.xsd (CFDI 3.2), en una sola: tienen los mismos atributos.
 * Sólo trae los miembros que DD usa.
 */
package mx.gob.sat.cfd._3;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/** Domicilio (fiscal del emisor o del receptor). */
@XmlType(name = "t_Ubicacion")
public class TUbicacion {

    @XmlAttribute(name = "calle")
    protected String calle;
    @XmlAttribute(name = "noExterior")
    protected String noExterior;
    @XmlAttribute(name = "noInterior")
    protected String noInterior;
    @XmlAttribute(name = "colonia")
    protected String colonia;
    @XmlAttribute(name = "localidad")
    protected String localidad;
    @XmlAttribute(name = "referencia")
    protected String referencia;
    @XmlAttribute(name = "municipio")
    protected String municipio;
    @XmlAttribute(name = "estado")
    protected String estado;
    @XmlAttribute(name = "pais", required = true)
    protected String pais;
    @XmlAttribute(name = "codigoPostal")
    protected String codigoPostal;

    public String getCalle() {
        return calle;
    }

    public String getNoExterior() {
        return noExterior;
    }

    public String getNoInterior() {
        return noInterior;
    }

    public String getColonia() {
        return colonia;
    }

    public String getLocalidad() {
        return localidad;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getMunicipio() {
        return municipio;
    }

    public String getEstado() {
        return estado;
    }

    public String getPais() {
        return pais;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }
}
