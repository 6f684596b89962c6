/*
 * Reemplazo, escrito para este proyecto, de la clase JAXB Pagos del esquema público del SAT Pagos20.xsd
 * (complemento de pagos 2.0, http://www.sat.gob.mx/Pagos20). Sólo trae los miembros que DD usa; lo que
 * el XML traiga de más se ignora al leerlo.
 */
package mx.gob.sat.cfd.pagos20;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import mx.gob.sat.sitio_internet.cfd.catalogos.CMoneda;
import mx.gob.sat.sitio_internet.cfd.catalogos.CTipoFactor;

/** Complemento para recepción de pagos versión 2.0. */
@XmlType(name = "")
@XmlRootElement(name = "Pagos")
public class Pagos {

    @XmlElement(name = "Totales", required = true)
    protected Totales totales;
    @XmlElement(name = "Pago", required = true)
    protected List<Pago> pago;
    @XmlAttribute(name = "Version", required = true)
    protected String version;

    public Totales getTotales() {
        return totales;
    }

    public List<Pago> getPago() {
        if (pago == null) {
            pago = new ArrayList<>();
        }
        return pago;
    }

    /**
     * Returns null when the attribute is missing, unlike the generated class, which returns the
     * schema's fixed value "2.0".
     */
    public String getVersion() {
        return version;
    }

    /** Totales de los pagos del complemento. */
    @XmlType(name = "")
    public static class Totales {

        @XmlAttribute(name = "TotalRetencionesIVA")
        protected BigDecimal totalRetencionesIVA;
        @XmlAttribute(name = "TotalRetencionesISR")
        protected BigDecimal totalRetencionesISR;
        @XmlAttribute(name = "TotalRetencionesIEPS")
        protected BigDecimal totalRetencionesIEPS;
        @XmlAttribute(name = "TotalTrasladosBaseIVA16")
        protected BigDecimal totalTrasladosBaseIVA16;
        @XmlAttribute(name = "TotalTrasladosImpuestoIVA16")
        protected BigDecimal totalTrasladosImpuestoIVA16;
        @XmlAttribute(name = "TotalTrasladosBaseIVA8")
        protected BigDecimal totalTrasladosBaseIVA8;
        @XmlAttribute(name = "TotalTrasladosImpuestoIVA8")
        protected BigDecimal totalTrasladosImpuestoIVA8;
        @XmlAttribute(name = "TotalTrasladosBaseIVA0")
        protected BigDecimal totalTrasladosBaseIVA0;
        @XmlAttribute(name = "TotalTrasladosImpuestoIVA0")
        protected BigDecimal totalTrasladosImpuestoIVA0;
        @XmlAttribute(name = "TotalTrasladosBaseIVAExento")
        protected BigDecimal totalTrasladosBaseIVAExento;
        @XmlAttribute(name = "MontoTotalPagos", required = true)
        protected BigDecimal montoTotalPagos;

        public BigDecimal getTotalRetencionesIVA() {
            return totalRetencionesIVA;
        }

        public BigDecimal getTotalRetencionesISR() {
            return totalRetencionesISR;
        }

        public BigDecimal getTotalRetencionesIEPS() {
            return totalRetencionesIEPS;
        }

        public BigDecimal getTotalTrasladosBaseIVA16() {
            return totalTrasladosBaseIVA16;
        }

        public BigDecimal getTotalTrasladosImpuestoIVA16() {
            return totalTrasladosImpuestoIVA16;
        }

        public BigDecimal getTotalTrasladosBaseIVA8() {
            return totalTrasladosBaseIVA8;
        }

        public BigDecimal getTotalTrasladosImpuestoIVA8() {
            return totalTrasladosImpuestoIVA8;
        }

        public BigDecimal getTotalTrasladosBaseIVA0() {
            return totalTrasladosBaseIVA0;
        }

        public BigDecimal getTotalTrasladosImpuestoIVA0() {
            return totalTrasladosImpuestoIVA0;
        }

        public BigDecimal getTotalTrasladosBaseIVAExento() {
            return totalTrasladosBaseIVAExento;
        }

        public BigDecimal getMontoTotalPagos() {
            return montoTotalPagos;
        }
    }

    /** Un pago recibido. CertPago y SelloPago se guardan como el texto base64 del XML. */
    @XmlType(name = "")
    public static class Pago {

        @XmlElement(name = "DoctoRelacionado", required = true)
        protected List<DoctoRelacionado> doctoRelacionado;
        @XmlElement(name = "ImpuestosP")
        protected ImpuestosP impuestosP;
        @XmlAttribute(name = "FechaPago", required = true)
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar fechaPago;
        @XmlAttribute(name = "FormaDePagoP", required = true)
        protected String formaDePagoP;
        @XmlAttribute(name = "MonedaP", required = true)
        protected CMoneda monedaP;
        @XmlAttribute(name = "TipoCambioP")
        protected BigDecimal tipoCambioP;
        @XmlAttribute(name = "Monto", required = true)
        protected BigDecimal monto;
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
         * CertPago and SelloPago are xs:base64Binary in the schema, which the generated class
         * decodes into byte[]; this stub keeps the undecoded base64 text as a String.
         */
        @XmlAttribute(name = "CertPago")
        protected String certPago;
        @XmlAttribute(name = "CadPago")
        protected String cadPago;
        @XmlAttribute(name = "SelloPago")
        protected String selloPago;

        public List<DoctoRelacionado> getDoctoRelacionado() {
            if (doctoRelacionado == null) {
                doctoRelacionado = new ArrayList<>();
            }
            return doctoRelacionado;
        }

        public ImpuestosP getImpuestosP() {
            return impuestosP;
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

        /** Documento (CFDI) al que se aplica el pago. */
        @XmlType(name = "")
        public static class DoctoRelacionado {

            @XmlElement(name = "ImpuestosDR")
            protected ImpuestosDR impuestosDR;
            @XmlAttribute(name = "IdDocumento", required = true)
            protected String idDocumento;
            @XmlAttribute(name = "Serie")
            protected String serie;
            @XmlAttribute(name = "Folio")
            protected String folio;
            @XmlAttribute(name = "MonedaDR", required = true)
            protected CMoneda monedaDR;
            @XmlAttribute(name = "NumParcialidad", required = true)
            protected BigInteger numParcialidad;
            @XmlAttribute(name = "ImpSaldoAnt", required = true)
            protected BigDecimal impSaldoAnt;
            @XmlAttribute(name = "ImpPagado", required = true)
            protected BigDecimal impPagado;
            @XmlAttribute(name = "ImpSaldoInsoluto", required = true)
            protected BigDecimal impSaldoInsoluto;

            public ImpuestosDR getImpuestosDR() {
                return impuestosDR;
            }

            /** UUID del documento relacionado. */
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

            /** Impuestos del documento relacionado. */
            @XmlType(name = "")
            public static class ImpuestosDR {

                @XmlElement(name = "RetencionesDR")
                protected RetencionesDR retencionesDR;
                @XmlElement(name = "TrasladosDR")
                protected TrasladosDR trasladosDR;

                public RetencionesDR getRetencionesDR() {
                    return retencionesDR;
                }

                public TrasladosDR getTrasladosDR() {
                    return trasladosDR;
                }

                /** Retenciones del documento relacionado. */
                @XmlType(name = "")
                public static class RetencionesDR {

                    @XmlElement(name = "RetencionDR", required = true)
                    protected List<RetencionDR> retencionDR;

                    public List<RetencionDR> getRetencionDR() {
                        if (retencionDR == null) {
                            retencionDR = new ArrayList<>();
                        }
                        return retencionDR;
                    }

                    /** Una retención del documento relacionado. */
                    @XmlType(name = "")
                    public static class RetencionDR {

                        @XmlAttribute(name = "BaseDR", required = true)
                        protected BigDecimal baseDR;
                        @XmlAttribute(name = "ImpuestoDR", required = true)
                        protected String impuestoDR;
                        @XmlAttribute(name = "TipoFactorDR", required = true)
                        protected CTipoFactor tipoFactorDR;
                        @XmlAttribute(name = "TasaOCuotaDR", required = true)
                        protected BigDecimal tasaOCuotaDR;
                        @XmlAttribute(name = "ImporteDR", required = true)
                        protected BigDecimal importeDR;

                        public BigDecimal getBaseDR() {
                            return baseDR;
                        }

                        public String getImpuestoDR() {
                            return impuestoDR;
                        }

                        public CTipoFactor getTipoFactorDR() {
                            return tipoFactorDR;
                        }

                        public BigDecimal getTasaOCuotaDR() {
                            return tasaOCuotaDR;
                        }

                        public BigDecimal getImporteDR() {
                            return importeDR;
                        }
                    }
                }

                /** Traslados del documento relacionado. */
                @XmlType(name = "")
                public static class TrasladosDR {

                    @XmlElement(name = "TrasladoDR", required = true)
                    protected List<TrasladoDR> trasladoDR;

                    public List<TrasladoDR> getTrasladoDR() {
                        if (trasladoDR == null) {
                            trasladoDR = new ArrayList<>();
                        }
                        return trasladoDR;
                    }

                    /** Un traslado del documento relacionado; sin tasa ni importe si es Exento. */
                    @XmlType(name = "")
                    public static class TrasladoDR {

                        @XmlAttribute(name = "BaseDR", required = true)
                        protected BigDecimal baseDR;
                        @XmlAttribute(name = "ImpuestoDR", required = true)
                        protected String impuestoDR;
                        @XmlAttribute(name = "TipoFactorDR", required = true)
                        protected CTipoFactor tipoFactorDR;
                        @XmlAttribute(name = "TasaOCuotaDR")
                        protected BigDecimal tasaOCuotaDR;
                        @XmlAttribute(name = "ImporteDR")
                        protected BigDecimal importeDR;

                        public BigDecimal getBaseDR() {
                            return baseDR;
                        }

                        public String getImpuestoDR() {
                            return impuestoDR;
                        }

                        public CTipoFactor getTipoFactorDR() {
                            return tipoFactorDR;
                        }

                        public BigDecimal getTasaOCuotaDR() {
                            return tasaOCuotaDR;
                        }

                        public BigDecimal getImporteDR() {
                            return importeDR;
                        }
                    }
                }
            }
        }

        /** Impuestos del pago. */
        @XmlType(name = "")
        public static class ImpuestosP {

            @XmlElement(name = "RetencionesP")
            protected RetencionesP retencionesP;
            @XmlElement(name = "TrasladosP")
            protected TrasladosP trasladosP;

            public RetencionesP getRetencionesP() {
                return retencionesP;
            }

            public TrasladosP getTrasladosP() {
                return trasladosP;
            }

            /** Retenciones del pago. */
            @XmlType(name = "")
            public static class RetencionesP {

                @XmlElement(name = "RetencionP", required = true)
                protected List<RetencionP> retencionP;

                public List<RetencionP> getRetencionP() {
                    if (retencionP == null) {
                        retencionP = new ArrayList<>();
                    }
                    return retencionP;
                }

                /** Una retención del pago. */
                @XmlType(name = "")
                public static class RetencionP {

                    @XmlAttribute(name = "ImpuestoP", required = true)
                    protected String impuestoP;
                    @XmlAttribute(name = "ImporteP", required = true)
                    protected BigDecimal importeP;

                    public String getImpuestoP() {
                        return impuestoP;
                    }

                    public BigDecimal getImporteP() {
                        return importeP;
                    }
                }
            }

            /** Traslados del pago. */
            @XmlType(name = "")
            public static class TrasladosP {

                @XmlElement(name = "TrasladoP", required = true)
                protected List<TrasladoP> trasladoP;

                public List<TrasladoP> getTrasladoP() {
                    if (trasladoP == null) {
                        trasladoP = new ArrayList<>();
                    }
                    return trasladoP;
                }

                /** Un traslado del pago; sin tasa ni importe si es Exento. */
                @XmlType(name = "")
                public static class TrasladoP {

                    @XmlAttribute(name = "BaseP", required = true)
                    protected BigDecimal baseP;
                    @XmlAttribute(name = "ImpuestoP", required = true)
                    protected String impuestoP;
                    @XmlAttribute(name = "TipoFactorP", required = true)
                    protected CTipoFactor tipoFactorP;
                    @XmlAttribute(name = "TasaOCuotaP")
                    protected BigDecimal tasaOCuotaP;
                    @XmlAttribute(name = "ImporteP")
                    protected BigDecimal importeP;

                    public BigDecimal getBaseP() {
                        return baseP;
                    }

                    public String getImpuestoP() {
                        return impuestoP;
                    }

                    public CTipoFactor getTipoFactorP() {
                        return tipoFactorP;
                    }

                    public BigDecimal getTasaOCuotaP() {
                        return tasaOCuotaP;
                    }

                    public BigDecimal getImporteP() {
                        return importeP;
                    }
                }
            }
        }
    }
}
