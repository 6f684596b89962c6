/*
 * Reemplazo, escrito para este proyecto, de la clase JAXB Retenciones del esquema público del SAT
 * retencionpagov2.xsd (retenciones 2.0, http://www.sat.gob.mx/esquemas/retencionpago/2). Sólo trae los
 * miembros que DD usa; lo que el XML traiga de más se ignora al leerlo. Complemento y Addenda quedan
 * como elementos DOM.
 */
package mx.gob.sat.esquemas.retencionpago._2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** CFDI de retenciones e información de pagos versión 2.0. */
@XmlType(name = "")
@XmlRootElement(name = "Retenciones")
public class Retenciones {

    @XmlElement(name = "Emisor", required = true)
    protected Emisor emisor;
    @XmlElement(name = "Receptor", required = true)
    protected Receptor receptor;
    @XmlElement(name = "Totales", required = true)
    protected Totales totales;
    @XmlElement(name = "Complemento")
    protected Complemento complemento;
    @XmlElement(name = "Addenda")
    protected Addenda addenda;

    @XmlAttribute(name = "Version", required = true)
    protected String version;
    @XmlAttribute(name = "NoCertificado", required = true)
    protected String noCertificado;
    @XmlAttribute(name = "Certificado", required = true)
    protected String certificado;
    @XmlAttribute(name = "Sello", required = true)
    protected String sello;
    @XmlAttribute(name = "FolioInt")
    protected String folioInt;
    @XmlAttribute(name = "FechaExp", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fechaExp;

    /**
     * Only getters are declared. The xjc-generated class also has a setter for each single-valued
     * property, such as Emisor, Version or FechaExp. Here those fields are set only when JAXB
     * unmarshals a document, because JAXB binds the annotated fields directly. As in the generated
     * class, the lists are created on first access through their getters.
     */
    public Emisor getEmisor() {
        return emisor;
    }

    public Receptor getReceptor() {
        return receptor;
    }

    public Totales getTotales() {
        return totales;
    }

    public Complemento getComplemento() {
        return complemento;
    }

    public Addenda getAddenda() {
        return addenda;
    }

    public String getVersion() {
        return version;
    }

    public String getNoCertificado() {
        return noCertificado;
    }

    public String getCertificado() {
        return certificado;
    }

    public String getSello() {
        return sello;
    }

    public String getFolioInt() {
        return folioInt;
    }

    public XMLGregorianCalendar getFechaExp() {
        return fechaExp;
    }

    /** Emisor (retenedor) del documento. */
    @XmlType(name = "")
    public static class Emisor {

        @XmlAttribute(name = "RfcE", required = true)
        protected String rfcE;
        @XmlAttribute(name = "NomDenRazSocE", required = true)
        protected String nomDenRazSocE;

        public String getRfcE() {
            return rfcE;
        }

        public String getNomDenRazSocE() {
            return nomDenRazSocE;
        }
    }

    /** Receptor del documento: nacional o extranjero. */
    @XmlType(name = "")
    public static class Receptor {

        @XmlElement(name = "Nacional")
        protected Nacional nacional;
        @XmlElement(name = "Extranjero")
        protected Extranjero extranjero;

        public Nacional getNacional() {
            return nacional;
        }

        public Extranjero getExtranjero() {
            return extranjero;
        }

        /** Receptor con RFC mexicano. */
        @XmlType(name = "")
        public static class Nacional {

            @XmlAttribute(name = "RfcR", required = true)
            protected String rfcR;
            @XmlAttribute(name = "NomDenRazSocR", required = true)
            protected String nomDenRazSocR;

            public String getRfcR() {
                return rfcR;
            }

            public String getNomDenRazSocR() {
                return nomDenRazSocR;
            }
        }

        /** Receptor extranjero. */
        @XmlType(name = "")
        public static class Extranjero {

            @XmlAttribute(name = "NumRegIdTribR")
            protected String numRegIdTribR;
            @XmlAttribute(name = "NomDenRazSocR", required = true)
            protected String nomDenRazSocR;

            public String getNumRegIdTribR() {
                return numRegIdTribR;
            }

            public String getNomDenRazSocR() {
                return nomDenRazSocR;
            }
        }
    }

    /** Totales de la operación y de las retenciones. */
    @XmlType(name = "")
    public static class Totales {

        @XmlElement(name = "ImpRetenidos")
        protected List<ImpRetenidos> impRetenidos;
        @XmlAttribute(name = "MontoTotOperacion", required = true)
        protected BigDecimal montoTotOperacion;
        @XmlAttribute(name = "MontoTotRet", required = true)
        protected BigDecimal montoTotRet;

        public List<ImpRetenidos> getImpRetenidos() {
            if (impRetenidos == null) {
                impRetenidos = new ArrayList<>();
            }
            return impRetenidos;
        }

        public BigDecimal getMontoTotOperacion() {
            return montoTotOperacion;
        }

        public BigDecimal getMontoTotRet() {
            return montoTotRet;
        }

        /** Un impuesto retenido: 001 ISR, 002 IVA, 003 IEPS (catalogo c_Impuesto). */
        @XmlType(name = "")
        public static class ImpRetenidos {

            @XmlAttribute(name = "ImpuestoRet")
            protected String impuestoRet;
            @XmlAttribute(name = "MontoRet", required = true)
            protected BigDecimal montoRet;

            public String getImpuestoRet() {
                return impuestoRet;
            }

            public BigDecimal getMontoRet() {
                return montoRet;
            }
        }
    }

    /** Complementos del documento (timbre, ...), como elementos DOM. */
    @XmlType(name = "")
    public static class Complemento {

        @XmlAnyElement
        protected List<Object> any;

        public List<Object> getAny() {
            if (any == null) {
                any = new ArrayList<>();
            }
            return any;
        }
    }

    /** Addendas del documento, como elementos DOM. */
    @XmlType(name = "")
    public static class Addenda {

        @XmlAnyElement
        protected List<Object> any;

        public List<Object> getAny() {
            if (any == null) {
                any = new ArrayList<>();
            }
            return any;
        }
    }
}
