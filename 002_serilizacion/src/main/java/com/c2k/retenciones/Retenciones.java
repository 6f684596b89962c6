/*
 * Binds the withholding CFDI 1.0 through JAXB field access. The root holds the version, folio,
 * seal, certificate and issue time as attributes, plus references to Emisor, Receptor, Totales,
 * Complemento and Addenda nodes. Totales holds the operation and withholding amounts with one
 * ImpRetenidos entry per tax. Complemento and Addenda keep their children as untyped DOM elements
 * for other code to interpret. The seal is the only attribute with a setter; every other attribute
 * keeps the value unmarshalling gave it.
 */
package com.c2k.retenciones;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * CFDI de retenciones e informacion de pagos 1.0 (retenciones:Retenciones). Solo enlaza los atributos
 * y nodos que se validan o se vacian a la base de la empresa. Los hijos de Complemento y Addenda se
 * dejan como nodos DOM para procesarlos aparte.
 */
@XmlRootElement(name = "Retenciones")
@XmlAccessorType(XmlAccessType.FIELD)
public class Retenciones {

    /**
     * Emisor, Receptor and Totales are required only in a generated schema. Without schema
     * validation, a missing node simply leaves its field null.
     */
    @XmlElement(name = "Emisor", required = true)
    protected Emisor emisor;
    @XmlElement(name = "Receptor", required = true)
    protected Receptor receptor;
    @XmlElement(name = "Totales", required = true)
    protected Totales totales;
    /**
     * Optional: null when the document has no Complemento node. An empty node instead gives a
     * Complemento whose getAny list is empty.
     */
    @XmlElement(name = "Complemento")
    protected Complemento complemento;
    @XmlElement(name = "Addenda")
    protected Addenda addenda;

    @XmlAttribute(name = "Version", required = true)
    protected String version;
    @XmlAttribute(name = "FolioInt")
    protected String folioInt;
    /**
     * Seal and certificate are held as the attribute text with no decoding. NumCert is likewise a
     * string, so any leading zeros survive.
     */
    @XmlAttribute(name = "Sello", required = true)
    protected String sello;
    @XmlAttribute(name = "NumCert", required = true)
    protected String numCert;
    @XmlAttribute(name = "Cert", required = true)
    protected String cert;
    /**
     * Schema type dateTime, so the issue time includes the time of day. The timezone is undefined
     * when the text carries no offset.
     */
    @XmlAttribute(name = "FechaExp", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fechaExp;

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

    public String getFolioInt() {
        return folioInt;
    }

    public String getSello() {
        return sello;
    }

    /**
     * The only mutator in the model. It replaces the stored seal on this object, and a later
     * marshal of the object writes the new value as Sello.
     */
    public void setSello(String sello) {
        this.sello = sello;
    }

    public String getNumCert() {
        return numCert;
    }

    public String getCert() {
        return cert;
    }

    public XMLGregorianCalendar getFechaExp() {
        return fechaExp;
    }

    /** Nodo Emisor: RFC y razon social de quien retiene. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Emisor {

        /**
         * Bound to the all-capitals RFCEmisor attribute. The getter keeps those capitals in its
         * name.
         */
        @XmlAttribute(name = "RFCEmisor", required = true)
        protected String rfcEmisor;
        @XmlAttribute(name = "NomDenRazSocE")
        protected String nomDenRazSocE;

        public String getRFCEmisor() {
            return rfcEmisor;
        }

        public String getNomDenRazSocE() {
            return nomDenRazSocE;
        }
    }

    /** Nodo Receptor: trae Nacional o Extranjero segun la nacionalidad del receptor. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Receptor {

        /**
         * Nacional and Extranjero are separate optional fields, and nothing here makes them
         * exclusive. Callers test both, since either or both may be null.
         */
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

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Nacional {

            @XmlAttribute(name = "RFCRecep", required = true)
            protected String rfcRecep;
            @XmlAttribute(name = "NomDenRazSocR")
            protected String nomDenRazSocR;

            public String getRFCRecep() {
                return rfcRecep;
            }

            public String getNomDenRazSocR() {
                return nomDenRazSocR;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Extranjero {

            /**
             * For a foreign receiver only the name is required and the tax ID may be null. This is
             * the reverse of Nacional, where the RFC is required and the name optional.
             */
            @XmlAttribute(name = "NumRegIdTrib")
            protected String numRegIdTrib;
            @XmlAttribute(name = "NomDenRazSocR", required = true)
            protected String nomDenRazSocR;

            public String getNumRegIdTrib() {
                return numRegIdTrib;
            }

            public String getNomDenRazSocR() {
                return nomDenRazSocR;
            }
        }
    }

    /** Nodo Totales: montos de la operacion y cada impuesto retenido (en la 1.0 los montos van en minuscula). */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Totales {

        /**
         * One entry per ImpRetenidos child in document order. getImpRetenidos creates the list
         * empty when there are none.
         */
        @XmlElement(name = "ImpRetenidos")
        protected List<ImpRetenidos> impRetenidos;
        /**
         * Attribute names match case-sensitively, so these bind only in this lowercase form. A
         * capitalised spelling would leave the fields null.
         */
        @XmlAttribute(name = "montoTotOperacion", required = true)
        protected BigDecimal montoTotOperacion;
        @XmlAttribute(name = "montoTotRet", required = true)
        protected BigDecimal montoTotRet;

        /**
         * Returns the live list, never null. A Totales node with no withheld taxes reads as an
         * empty list.
         */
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

        /** Impuesto retenido: clave 01 ISR, 02 IVA, 03 IEPS. */
        @XmlAccessorType(XmlAccessType.FIELD)
        public static class ImpRetenidos {

            /**
             * Held as text, so a key with a leading zero keeps it. The attribute is optional and
             * gives null when missing.
             */
            @XmlAttribute(name = "Impuesto")
            protected String impuesto;
            /**
             * Required withheld amount, kept at the written scale.
             */
            @XmlAttribute(name = "montoRet", required = true)
            protected BigDecimal montoRet;

            public String getImpuesto() {
                return impuesto;
            }

            public BigDecimal getMontoRet() {
                return montoRet;
            }
        }
    }

    /** Nodo Complemento: cada hijo queda como elemento DOM. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Complemento {

        /**
         * Without lax set, JAXB keeps each child as an org.w3c.dom.Element instead of binding it
         * to a class. Entries are typed Object, so readers must cast them.
         */
        @XmlAnyElement
        protected List<Object> any;

        /**
         * Lazily creates the list, so a Complemento node without children still yields an empty
         * list.
         */
        public List<Object> getAny() {
            if (any == null) {
                any = new ArrayList<>();
            }
            return any;
        }
    }

    /** Nodo Addenda: cada hijo queda como elemento DOM. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Addenda {

        /**
         * Same any-element binding as Complemento: each child stays a DOM element in document
         * order.
         */
        @XmlAnyElement
        protected List<Object> any;

        /**
         * Returns the live list, never null, even for an empty Addenda node.
         */
        public List<Object> getAny() {
            if (any == null) {
                any = new ArrayList<>();
            }
            return any;
        }
    }
}
