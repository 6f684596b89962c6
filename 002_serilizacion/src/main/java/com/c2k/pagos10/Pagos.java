/*
 * Binds the payments complement 1.0 through JAXB field access. The root holds the version and a
 * list of Pago nodes; each Pago holds its date, amount, currency, account data and seal fields,
 * plus a list of DoctoRelacionado nodes naming the documents it settles. Data flows one way, from
 * the unmarshaller into the fields. The getters return values unchanged, and the two lists are
 * created on demand so they are never null.
 */
package com.c2k.pagos10;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Complemento para recepcion de pagos 1.0 (pago10:Pagos). Solo enlaza los atributos y nodos que se
 * vacian a la base de la empresa; los impuestos del pago se ignoran al deserializar.
 * El certificado y el sello del pago se conservan en Base64, como vienen en el XML.
 */
@XmlRootElement(name = "Pagos")
@XmlAccessorType(XmlAccessType.FIELD)
public class Pagos {

    /**
     * Every Pago child in document order. getPago creates the list empty if the document had none.
     */
    @XmlElement(name = "Pago", required = true)
    protected List<Pago> pago;
    @XmlAttribute(name = "Version", required = true)
    protected String version;

    /**
     * Returns this object's own list, so adding or removing Pago items through it changes the
     * parsed complement.
     */
    public List<Pago> getPago() {
        if (pago == null) {
            pago = new ArrayList<>();
        }
        return pago;
    }

    public String getVersion() {
        return version;
    }

    /** Nodo Pago: un pago recibido y los documentos que liquida. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Pago {

        @XmlElement(name = "DoctoRelacionado")
        protected List<DoctoRelacionado> doctoRelacionado;
        /**
         * Schema type dateTime: the value includes the time of day. Its timezone stays
         * DatatypeConstants.FIELD_UNDEFINED when the text has no offset.
         */
        @XmlAttribute(name = "FechaPago", required = true)
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar fechaPago;
        @XmlAttribute(name = "FormaDePagoP", required = true)
        protected String formaDePagoP;
        /**
         * Converted into CMoneda during unmarshalling. The same type holds MonedaDR on each
         * related document.
         */
        @XmlAttribute(name = "MonedaP", required = true)
        protected CMoneda monedaP;
        /**
         * Optional exchange rate: null when absent and otherwise kept at the written scale.
         */
        @XmlAttribute(name = "TipoCambioP")
        protected BigDecimal tipoCambioP;
        @XmlAttribute(name = "Monto", required = true)
        protected BigDecimal monto;
        /**
         * Optional banking attributes: operation number, ordering and beneficiary accounts and
         * RFCs. Each is plain text and may be null.
         */
        @XmlAttribute(name = "NumOperacion")
        protected String numOperacion;
        @XmlAttribute(name = "RfcEmisorCtaOrd")
        protected String rfcEmisorCtaOrd;
        @XmlAttribute(name = "NomBancoOrdExt")
        protected String nomBancoOrdExt;
        @XmlAttribute(name = "CtaOrdenante")
        protected String ctaOrdenante;
        @XmlAttribute(name = "RfcEmisorCtaBen")
        protected String rfcEmisorCtaBen;
        @XmlAttribute(name = "CtaBeneficiario")
        protected String ctaBeneficiario;
        @XmlAttribute(name = "TipoCadPago")
        protected String tipoCadPago;
        /**
         * No decoding or verification happens here. Certificate, payment chain and seal are
         * returned exactly as the attribute text.
         */
        @XmlAttribute(name = "CertPago")
        protected String certPago;
        @XmlAttribute(name = "CadPago")
        protected String cadPago;
        @XmlAttribute(name = "SelloPago")
        protected String selloPago;

        /**
         * Lazily creates the list, so a Pago without DoctoRelacionado children yields an empty
         * list rather than null.
         */
        public List<DoctoRelacionado> getDoctoRelacionado() {
            if (doctoRelacionado == null) {
                doctoRelacionado = new ArrayList<>();
            }
            return doctoRelacionado;
        }

        public XMLGregorianCalendar getFechaPago() {
            return fechaPago;
        }

        public String getFormaDePagoP() {
            return formaDePagoP;
        }

        public CMoneda getMonedaP() {
            return monedaP;
        }

        public BigDecimal getTipoCambioP() {
            return tipoCambioP;
        }

        public BigDecimal getMonto() {
            return monto;
        }

        public String getNumOperacion() {
            return numOperacion;
        }

        public String getRfcEmisorCtaOrd() {
            return rfcEmisorCtaOrd;
        }

        public String getNomBancoOrdExt() {
            return nomBancoOrdExt;
        }

        public String getCtaOrdenante() {
            return ctaOrdenante;
        }

        public String getRfcEmisorCtaBen() {
            return rfcEmisorCtaBen;
        }

        public String getCtaBeneficiario() {
            return ctaBeneficiario;
        }

        public String getTipoCadPago() {
            return tipoCadPago;
        }

        public String getCertPago() {
            return certPago;
        }

        public String getCadPago() {
            return cadPago;
        }

        public String getSelloPago() {
            return selloPago;
        }

        /** Nodo DoctoRelacionado: documento (CFDI) al que se aplica el pago. */
        @XmlAccessorType(XmlAccessType.FIELD)
        public static class DoctoRelacionado {

            @XmlAttribute(name = "IdDocumento", required = true)
            protected String idDocumento;
            @XmlAttribute(name = "Serie")
            protected String serie;
            @XmlAttribute(name = "Folio")
            protected String folio;
            /**
             * Currency of the related document, converted into CMoneda like the payment's own
             * currency.
             */
            @XmlAttribute(name = "MonedaDR", required = true)
            protected CMoneda monedaDR;
            @XmlAttribute(name = "TipoCambioDR")
            protected BigDecimal tipoCambioDR;
            /**
             * Maps to CMetodoPago, which declares only PUE and PPD. Text naming neither does not
             * produce one of these constants.
             */
            @XmlAttribute(name = "MetodoDePagoDR", required = true)
            protected CMetodoPago metodoDePagoDR;
            /**
             * BigInteger, so the installment number has no fixed upper bound. It is null when the
             * attribute is omitted.
             */
            @XmlAttribute(name = "NumParcialidad")
            protected BigInteger numParcialidad;
            /**
             * The previous balance, amount paid and remaining balance are optional and stored
             * independently. No arithmetic links them in this class.
             */
            @XmlAttribute(name = "ImpSaldoAnt")
            protected BigDecimal impSaldoAnt;
            @XmlAttribute(name = "ImpPagado")
            protected BigDecimal impPagado;
            @XmlAttribute(name = "ImpSaldoInsoluto")
            protected BigDecimal impSaldoInsoluto;

            public String getIdDocumento() {
                return idDocumento;
            }

            public String getSerie() {
                return serie;
            }

            public String getFolio() {
                return folio;
            }

            public CMoneda getMonedaDR() {
                return monedaDR;
            }

            public BigDecimal getTipoCambioDR() {
                return tipoCambioDR;
            }

            public CMetodoPago getMetodoDePagoDR() {
                return metodoDePagoDR;
            }

            public BigInteger getNumParcialidad() {
                return numParcialidad;
            }

            public BigDecimal getImpSaldoAnt() {
                return impSaldoAnt;
            }

            public BigDecimal getImpPagado() {
                return impPagado;
            }

            public BigDecimal getImpSaldoInsoluto() {
                return impSaldoInsoluto;
            }
        }
    }
}
