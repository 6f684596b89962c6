/*
 * Reemplazo, escrito para este proyecto, de la clase JAXB Comprobante del esquema público del SAT
 * cfdv33.xsd (CFDI 3.3, http://www.sat.gob.mx/cfd/3). Sólo trae los miembros que DD usa; lo que el XML
 * traiga de más se ignora al leerlo. Complemento, Addenda y ComplementoConcepto quedan como elementos DOM.
 */
package mx.gob.sat.cfd._33;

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

import mx.gob.sat.sitio_internet.cfd.catalogos.CMetodoPago;
import mx.gob.sat.sitio_internet.cfd.catalogos.CMoneda;
import mx.gob.sat.sitio_internet.cfd.catalogos.CPais;
import mx.gob.sat.sitio_internet.cfd.catalogos.CTipoDeComprobante;
import mx.gob.sat.sitio_internet.cfd.catalogos.CTipoFactor;
import mx.gob.sat.sitio_internet.cfd.catalogos.CUsoCFDI;

/** Comprobante fiscal digital por internet versión 3.3. */
@XmlType(name = "")
@XmlRootElement(name = "Comprobante")
public class Comprobante {

    @XmlElement(name = "CfdiRelacionados")
    protected CfdiRelacionados cfdiRelacionados;
    @XmlElement(name = "Emisor", required = true)
    protected Emisor emisor;
    @XmlElement(name = "Receptor", required = true)
    protected Receptor receptor;
    @XmlElement(name = "Conceptos", required = true)
    protected Conceptos conceptos;
    @XmlElement(name = "Impuestos")
    protected Impuestos impuestos;
    @XmlElement(name = "Complemento")
    protected Complemento complemento;
    @XmlElement(name = "Addenda")
    protected Addenda addenda;

    @XmlAttribute(name = "Version", required = true)
    protected String version;
    @XmlAttribute(name = "Serie")
    protected String serie;
    @XmlAttribute(name = "Folio")
    protected String folio;
    @XmlAttribute(name = "Fecha", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fecha;
    @XmlAttribute(name = "Sello", required = true)
    protected String sello;
    @XmlAttribute(name = "FormaPago")
    protected String formaPago;
    @XmlAttribute(name = "NoCertificado", required = true)
    protected String noCertificado;
    @XmlAttribute(name = "Certificado", required = true)
    protected String certificado;
    @XmlAttribute(name = "CondicionesDePago")
    protected String condicionesDePago;
    @XmlAttribute(name = "SubTotal", required = true)
    protected BigDecimal subTotal;
    @XmlAttribute(name = "Descuento")
    protected BigDecimal descuento;
    @XmlAttribute(name = "Moneda", required = true)
    protected CMoneda moneda;
    @XmlAttribute(name = "TipoCambio")
    protected BigDecimal tipoCambio;
    @XmlAttribute(name = "Total", required = true)
    protected BigDecimal total;
    @XmlAttribute(name = "TipoDeComprobante", required = true)
    protected CTipoDeComprobante tipoDeComprobante;
    @XmlAttribute(name = "MetodoPago")
    protected CMetodoPago metodoPago;
    @XmlAttribute(name = "LugarExpedicion", required = true)
    protected String lugarExpedicion;

    public CfdiRelacionados getCfdiRelacionados() {
        return cfdiRelacionados;
    }

    public Emisor getEmisor() {
        return emisor;
    }

    public Receptor getReceptor() {
        return receptor;
    }

    public Conceptos getConceptos() {
        return conceptos;
    }

    public Impuestos getImpuestos() {
        return impuestos;
    }

    public Complemento getComplemento() {
        return complemento;
    }

    public Addenda getAddenda() {
        return addenda;
    }

    /**
     * Returns null when the XML has no Version attribute, unlike the generated class, which
     * returns the schema's fixed value "3.3" in that case.
     */
    public String getVersion() {
        return version;
    }

    public String getSerie() {
        return serie;
    }

    public String getFolio() {
        return folio;
    }

    public XMLGregorianCalendar getFecha() {
        return fecha;
    }

    public String getSello() {
        return sello;
    }

    /**
     * This is the only setter in this stub; the JAXB class generated from cfdv33.xsd has a setter
     * for every single-valued property, so here the other fields can only be filled by
     * unmarshalling.
     */
    public void setSello(String sello) {
        this.sello = sello;
    }

    public String getFormaPago() {
        return formaPago;
    }

    public String getNoCertificado() {
        return noCertificado;
    }

    public String getCertificado() {
        return certificado;
    }

    public String getCondicionesDePago() {
        return condicionesDePago;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public BigDecimal getDescuento() {
        return descuento;
    }

    public CMoneda getMoneda() {
        return moneda;
    }

    public BigDecimal getTipoCambio() {
        return tipoCambio;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public CTipoDeComprobante getTipoDeComprobante() {
        return tipoDeComprobante;
    }

    public CMetodoPago getMetodoPago() {
        return metodoPago;
    }

    public String getLugarExpedicion() {
        return lugarExpedicion;
    }

    /** CFDI relacionados con éste y el tipo de relación. */
    @XmlType(name = "")
    public static class CfdiRelacionados {

        @XmlElement(name = "CfdiRelacionado", required = true)
        protected List<CfdiRelacionado> cfdiRelacionado;
        @XmlAttribute(name = "TipoRelacion", required = true)
        protected String tipoRelacion;

        public List<CfdiRelacionado> getCfdiRelacionado() {
            if (cfdiRelacionado == null) {
                cfdiRelacionado = new ArrayList<>();
            }
            return cfdiRelacionado;
        }

        public String getTipoRelacion() {
            return tipoRelacion;
        }

        /** Un CFDI relacionado, por su folio fiscal. */
        @XmlType(name = "")
        public static class CfdiRelacionado {

            @XmlAttribute(name = "UUID", required = true)
            protected String uuid;

            public String getUUID() {
                return uuid;
            }
        }
    }

    /** Emisor del comprobante. */
    @XmlType(name = "")
    public static class Emisor {

        @XmlAttribute(name = "Rfc", required = true)
        protected String rfc;
        @XmlAttribute(name = "Nombre")
        protected String nombre;
        @XmlAttribute(name = "RegimenFiscal", required = true)
        protected String regimenFiscal;

        public String getRfc() {
            return rfc;
        }

        public String getNombre() {
            return nombre;
        }

        public String getRegimenFiscal() {
            return regimenFiscal;
        }
    }

    /** Receptor del comprobante. */
    @XmlType(name = "")
    public static class Receptor {

        @XmlAttribute(name = "Rfc", required = true)
        protected String rfc;
        @XmlAttribute(name = "Nombre")
        protected String nombre;
        @XmlAttribute(name = "ResidenciaFiscal")
        protected CPais residenciaFiscal;
        @XmlAttribute(name = "UsoCFDI", required = true)
        protected CUsoCFDI usoCFDI;

        public String getRfc() {
            return rfc;
        }

        public String getNombre() {
            return nombre;
        }

        public CPais getResidenciaFiscal() {
            return residenciaFiscal;
        }

        public CUsoCFDI getUsoCFDI() {
            return usoCFDI;
        }
    }

    /** Conceptos (partidas) del comprobante. */
    @XmlType(name = "")
    public static class Conceptos {

        @XmlElement(name = "Concepto", required = true)
        protected List<Concepto> concepto;

        public List<Concepto> getConcepto() {
            if (concepto == null) {
                concepto = new ArrayList<>();
            }
            return concepto;
        }

        /** Una partida del comprobante. */
        @XmlType(name = "")
        public static class Concepto {

            @XmlElement(name = "Impuestos")
            protected Impuestos impuestos;
            @XmlElement(name = "InformacionAduanera")
            protected List<InformacionAduanera> informacionAduanera;
            @XmlElement(name = "CuentaPredial")
            protected CuentaPredial cuentaPredial;
            @XmlElement(name = "ComplementoConcepto")
            protected ComplementoConcepto complementoConcepto;
            @XmlElement(name = "Parte")
            protected List<Parte> parte;
            @XmlAttribute(name = "ClaveProdServ", required = true)
            protected String claveProdServ;
            @XmlAttribute(name = "NoIdentificacion")
            protected String noIdentificacion;
            @XmlAttribute(name = "Cantidad", required = true)
            protected BigDecimal cantidad;
            @XmlAttribute(name = "Unidad")
            protected String unidad;
            @XmlAttribute(name = "Descripcion", required = true)
            protected String descripcion;
            @XmlAttribute(name = "ValorUnitario", required = true)
            protected BigDecimal valorUnitario;
            @XmlAttribute(name = "Importe", required = true)
            protected BigDecimal importe;
            @XmlAttribute(name = "Descuento")
            protected BigDecimal descuento;

            public Impuestos getImpuestos() {
                return impuestos;
            }

            public List<InformacionAduanera> getInformacionAduanera() {
                if (informacionAduanera == null) {
                    informacionAduanera = new ArrayList<>();
                }
                return informacionAduanera;
            }

            public CuentaPredial getCuentaPredial() {
                return cuentaPredial;
            }

            public ComplementoConcepto getComplementoConcepto() {
                return complementoConcepto;
            }

            public List<Parte> getParte() {
                if (parte == null) {
                    parte = new ArrayList<>();
                }
                return parte;
            }

            public String getClaveProdServ() {
                return claveProdServ;
            }

            public String getNoIdentificacion() {
                return noIdentificacion;
            }

            public BigDecimal getCantidad() {
                return cantidad;
            }

            public String getUnidad() {
                return unidad;
            }

            public String getDescripcion() {
                return descripcion;
            }

            public BigDecimal getValorUnitario() {
                return valorUnitario;
            }

            public BigDecimal getImporte() {
                return importe;
            }

            public BigDecimal getDescuento() {
                return descuento;
            }

            /** Impuestos del concepto. */
            @XmlType(name = "")
            public static class Impuestos {

                @XmlElement(name = "Traslados")
                protected Traslados traslados;
                @XmlElement(name = "Retenciones")
                protected Retenciones retenciones;

                public Traslados getTraslados() {
                    return traslados;
                }

                public Retenciones getRetenciones() {
                    return retenciones;
                }

                /** Impuestos trasladados del concepto. */
                @XmlType(name = "")
                public static class Traslados {

                    @XmlElement(name = "Traslado", required = true)
                    protected List<Traslado> traslado;

                    public List<Traslado> getTraslado() {
                        if (traslado == null) {
                            traslado = new ArrayList<>();
                        }
                        return traslado;
                    }

                    /** Un traslado del concepto; TasaOCuota falta cuando el factor es Exento. */
                    @XmlType(name = "")
                    public static class Traslado {

                        @XmlAttribute(name = "Base", required = true)
                        protected BigDecimal base;
                        @XmlAttribute(name = "Impuesto", required = true)
                        protected String impuesto;
                        @XmlAttribute(name = "TipoFactor", required = true)
                        protected CTipoFactor tipoFactor;
                        /**
                         * Declared as String in this stub, while the schema types TasaOCuota as
                         * xs:decimal and the generated class holds a BigDecimal, so the rate keeps
                         * the exact text of the XML and callers must parse it themselves.
                         */
                        @XmlAttribute(name = "TasaOCuota")
                        protected String tasaOCuota;
                        @XmlAttribute(name = "Importe")
                        protected BigDecimal importe;

                        public BigDecimal getBase() {
                            return base;
                        }

                        public String getImpuesto() {
                            return impuesto;
                        }

                        public CTipoFactor getTipoFactor() {
                            return tipoFactor;
                        }

                        public String getTasaOCuota() {
                            return tasaOCuota;
                        }

                        public BigDecimal getImporte() {
                            return importe;
                        }
                    }
                }

                /** Impuestos retenidos del concepto. */
                @XmlType(name = "")
                public static class Retenciones {

                    @XmlElement(name = "Retencion", required = true)
                    protected List<Retencion> retencion;

                    public List<Retencion> getRetencion() {
                        if (retencion == null) {
                            retencion = new ArrayList<>();
                        }
                        return retencion;
                    }

                    /** Una retención del concepto. */
                    @XmlType(name = "")
                    public static class Retencion {

                        @XmlAttribute(name = "Base", required = true)
                        protected BigDecimal base;
                        @XmlAttribute(name = "Impuesto", required = true)
                        protected String impuesto;
                        @XmlAttribute(name = "TipoFactor", required = true)
                        protected CTipoFactor tipoFactor;
                        @XmlAttribute(name = "TasaOCuota", required = true)
                        protected BigDecimal tasaOCuota;
                        @XmlAttribute(name = "Importe", required = true)
                        protected BigDecimal importe;

                        public BigDecimal getBase() {
                            return base;
                        }

                        public String getImpuesto() {
                            return impuesto;
                        }

                        public CTipoFactor getTipoFactor() {
                            return tipoFactor;
                        }

                        public BigDecimal getTasaOCuota() {
                            return tasaOCuota;
                        }

                        public BigDecimal getImporte() {
                            return importe;
                        }
                    }
                }
            }

            /** Pedimento de importación del concepto. */
            @XmlType(name = "")
            public static class InformacionAduanera {

                @XmlAttribute(name = "NumeroPedimento", required = true)
                protected String numeroPedimento;

                public String getNumeroPedimento() {
                    return numeroPedimento;
                }
            }

            /** Número de cuenta predial del inmueble. */
            @XmlType(name = "")
            public static class CuentaPredial {

                @XmlAttribute(name = "Numero", required = true)
                protected String numero;

                public String getNumero() {
                    return numero;
                }
            }

            /** Complementos del concepto, como elementos DOM. */
            @XmlType(name = "")
            public static class ComplementoConcepto {

                @XmlAnyElement
                protected List<Object> any;

                public List<Object> getAny() {
                    if (any == null) {
                        any = new ArrayList<>();
                    }
                    return any;
                }
            }

            /** Parte que compone el concepto. */
            @XmlType(name = "")
            public static class Parte {

                @XmlAttribute(name = "NoIdentificacion")
                protected String noIdentificacion;
                @XmlAttribute(name = "Cantidad", required = true)
                protected BigDecimal cantidad;
                @XmlAttribute(name = "Unidad")
                protected String unidad;
                @XmlAttribute(name = "Descripcion", required = true)
                protected String descripcion;
                @XmlAttribute(name = "ValorUnitario")
                protected BigDecimal valorUnitario;
                @XmlAttribute(name = "Importe")
                protected BigDecimal importe;

                public String getNoIdentificacion() {
                    return noIdentificacion;
                }

                public BigDecimal getCantidad() {
                    return cantidad;
                }

                public String getUnidad() {
                    return unidad;
                }

                public String getDescripcion() {
                    return descripcion;
                }

                public BigDecimal getValorUnitario() {
                    return valorUnitario;
                }

                public BigDecimal getImporte() {
                    return importe;
                }
            }
        }
    }

    /** Resumen de los impuestos del comprobante. */
    @XmlType(name = "")
    public static class Impuestos {

        @XmlElement(name = "Retenciones")
        protected Retenciones retenciones;
        @XmlElement(name = "Traslados")
        protected Traslados traslados;
        @XmlAttribute(name = "TotalImpuestosRetenidos")
        protected BigDecimal totalImpuestosRetenidos;
        @XmlAttribute(name = "TotalImpuestosTrasladados")
        protected BigDecimal totalImpuestosTrasladados;

        public Retenciones getRetenciones() {
            return retenciones;
        }

        public Traslados getTraslados() {
            return traslados;
        }

        public BigDecimal getTotalImpuestosRetenidos() {
            return totalImpuestosRetenidos;
        }

        public BigDecimal getTotalImpuestosTrasladados() {
            return totalImpuestosTrasladados;
        }

        /** Impuestos retenidos. */
        @XmlType(name = "")
        public static class Retenciones {

            @XmlElement(name = "Retencion", required = true)
            protected List<Retencion> retencion;

            public List<Retencion> getRetencion() {
                if (retencion == null) {
                    retencion = new ArrayList<>();
                }
                return retencion;
            }

            /** Una retención: 001 ISR, 002 IVA, 003 IEPS. */
            @XmlType(name = "")
            public static class Retencion {

                @XmlAttribute(name = "Impuesto", required = true)
                protected String impuesto;
                @XmlAttribute(name = "Importe", required = true)
                protected BigDecimal importe;

                public String getImpuesto() {
                    return impuesto;
                }

                public BigDecimal getImporte() {
                    return importe;
                }
            }
        }

        /** Impuestos trasladados. */
        @XmlType(name = "")
        public static class Traslados {

            @XmlElement(name = "Traslado", required = true)
            protected List<Traslado> traslado;

            public List<Traslado> getTraslado() {
                if (traslado == null) {
                    traslado = new ArrayList<>();
                }
                return traslado;
            }

            /** Un traslado: 002 IVA, 003 IEPS. */
            @XmlType(name = "")
            public static class Traslado {

                @XmlAttribute(name = "Impuesto", required = true)
                protected String impuesto;
                @XmlAttribute(name = "TipoFactor", required = true)
                protected CTipoFactor tipoFactor;
                /**
                 * As with the concept's Traslado, this is a String here and a BigDecimal in the
                 * generated class, because the schema types the rate as xs:decimal; the Retencion
                 * classes in this stub do use BigDecimal for their rate.
                 */
                @XmlAttribute(name = "TasaOCuota", required = true)
                protected String tasaOCuota;
                @XmlAttribute(name = "Importe", required = true)
                protected BigDecimal importe;

                public String getImpuesto() {
                    return impuesto;
                }

                public CTipoFactor getTipoFactor() {
                    return tipoFactor;
                }

                public String getTasaOCuota() {
                    return tasaOCuota;
                }

                public BigDecimal getImporte() {
                    return importe;
                }
            }
        }
    }

    /** Complementos del comprobante (timbre, nómina, pagos, ...), como elementos DOM. */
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

    /** Addendas del comprobante, como elementos DOM. */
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
