/*
 * Reemplazo, escrito para este proyecto, de la clase JAXB Comprobante del esquema público del SAT
 * cfdv32.xsd (CFDI 3.2, http://www.sat.gob.mx/cfd/3). Sólo trae los miembros que DD usa; lo que el XML
 * traiga de más se ignora al leerlo. Complemento, Addenda y ComplementoConcepto quedan como elementos DOM.
 */
package mx.gob.sat.cfd._3;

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

/** Comprobante fiscal digital por internet versión 3.2. */
@XmlType(name = "")
@XmlRootElement(name = "Comprobante")
public class Comprobante {

    @XmlElement(name = "Emisor", required = true)
    protected Emisor emisor;
    @XmlElement(name = "Receptor", required = true)
    protected Receptor receptor;
    @XmlElement(name = "Conceptos", required = true)
    protected Conceptos conceptos;
    @XmlElement(name = "Impuestos", required = true)
    protected Impuestos impuestos;
    @XmlElement(name = "Complemento")
    protected Complemento complemento;
    @XmlElement(name = "Addenda")
    protected Addenda addenda;

    @XmlAttribute(name = "version", required = true)
    protected String version;
    @XmlAttribute(name = "serie")
    protected String serie;
    @XmlAttribute(name = "folio")
    protected String folio;
    @XmlAttribute(name = "fecha", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fecha;
    @XmlAttribute(name = "sello", required = true)
    protected String sello;
    @XmlAttribute(name = "formaDePago", required = true)
    protected String formaDePago;
    @XmlAttribute(name = "noCertificado", required = true)
    protected String noCertificado;
    @XmlAttribute(name = "certificado", required = true)
    protected String certificado;
    @XmlAttribute(name = "condicionesDePago")
    protected String condicionesDePago;
    @XmlAttribute(name = "subTotal", required = true)
    protected BigDecimal subTotal;
    @XmlAttribute(name = "descuento")
    protected BigDecimal descuento;
    @XmlAttribute(name = "motivoDescuento")
    protected String motivoDescuento;
    @XmlAttribute(name = "TipoCambio")
    protected String tipoCambio;
    @XmlAttribute(name = "Moneda")
    protected String moneda;
    @XmlAttribute(name = "total", required = true)
    protected BigDecimal total;
    @XmlAttribute(name = "tipoDeComprobante", required = true)
    protected String tipoDeComprobante;
    @XmlAttribute(name = "metodoDePago", required = true)
    protected String metodoDePago;
    @XmlAttribute(name = "LugarExpedicion", required = true)
    protected String lugarExpedicion;
    @XmlAttribute(name = "NumCtaPago")
    protected String numCtaPago;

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
     * In this stub a missing version attribute gives null. The xjc-generated class for cfdv32.xsd
     * instead returns the schema's fixed value when the attribute is absent.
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
     * This is the only setter in this stub. The xjc-generated class has a setter for every
     * non-list property, so against this stub no other field can be written through the class's
     * own methods.
     */
    public void setSello(String sello) {
        this.sello = sello;
    }

    public String getFormaDePago() {
        return formaDePago;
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

    public String getMotivoDescuento() {
        return motivoDescuento;
    }

    public String getTipoCambio() {
        return tipoCambio;
    }

    public String getMoneda() {
        return moneda;
    }

    public BigDecimal getTotal() {
        return total;
    }

    /** ingreso, egreso o traslado. */
    public String getTipoDeComprobante() {
        return tipoDeComprobante;
    }

    public String getMetodoDePago() {
        return metodoDePago;
    }

    public String getLugarExpedicion() {
        return lugarExpedicion;
    }

    public String getNumCtaPago() {
        return numCtaPago;
    }

    /** Emisor del comprobante. */
    @XmlType(name = "")
    public static class Emisor {

        @XmlElement(name = "DomicilioFiscal")
        protected TUbicacion domicilioFiscal;
        @XmlElement(name = "RegimenFiscal", required = true)
        protected List<RegimenFiscal> regimenFiscal;
        @XmlAttribute(name = "rfc", required = true)
        protected String rfc;
        @XmlAttribute(name = "nombre")
        protected String nombre;

        public TUbicacion getDomicilioFiscal() {
            return domicilioFiscal;
        }

        public List<RegimenFiscal> getRegimenFiscal() {
            if (regimenFiscal == null) {
                regimenFiscal = new ArrayList<>();
            }
            return regimenFiscal;
        }

        public String getRfc() {
            return rfc;
        }

        public String getNombre() {
            return nombre;
        }

        /** Régimen fiscal en que tributa el emisor. */
        @XmlType(name = "")
        public static class RegimenFiscal {

            @XmlAttribute(name = "Regimen", required = true)
            protected String regimen;

            public String getRegimen() {
                return regimen;
            }
        }
    }

    /** Receptor del comprobante. */
    @XmlType(name = "")
    public static class Receptor {

        @XmlElement(name = "Domicilio")
        protected TUbicacion domicilio;
        @XmlAttribute(name = "rfc", required = true)
        protected String rfc;
        @XmlAttribute(name = "nombre")
        protected String nombre;

        public TUbicacion getDomicilio() {
            return domicilio;
        }

        public String getRfc() {
            return rfc;
        }

        public String getNombre() {
            return nombre;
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

            @XmlElement(name = "InformacionAduanera")
            protected List<TInformacionAduanera> informacionAduanera;
            @XmlElement(name = "CuentaPredial")
            protected CuentaPredial cuentaPredial;
            @XmlElement(name = "ComplementoConcepto")
            protected ComplementoConcepto complementoConcepto;
            @XmlElement(name = "Parte")
            protected List<Parte> parte;
            @XmlAttribute(name = "cantidad", required = true)
            protected BigDecimal cantidad;
            @XmlAttribute(name = "unidad", required = true)
            protected String unidad;
            @XmlAttribute(name = "noIdentificacion")
            protected String noIdentificacion;
            @XmlAttribute(name = "descripcion", required = true)
            protected String descripcion;
            @XmlAttribute(name = "valorUnitario", required = true)
            protected BigDecimal valorUnitario;
            @XmlAttribute(name = "importe", required = true)
            protected BigDecimal importe;

            public List<TInformacionAduanera> getInformacionAduanera() {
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

            public BigDecimal getCantidad() {
                return cantidad;
            }

            public String getUnidad() {
                return unidad;
            }

            public String getNoIdentificacion() {
                return noIdentificacion;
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

            /** Número de cuenta predial del inmueble. */
            @XmlType(name = "")
            public static class CuentaPredial {

                @XmlAttribute(name = "numero", required = true)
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

                @XmlAttribute(name = "cantidad", required = true)
                protected BigDecimal cantidad;
                @XmlAttribute(name = "unidad")
                protected String unidad;
                @XmlAttribute(name = "noIdentificacion")
                protected String noIdentificacion;
                @XmlAttribute(name = "descripcion", required = true)
                protected String descripcion;
                @XmlAttribute(name = "valorUnitario")
                protected BigDecimal valorUnitario;
                @XmlAttribute(name = "importe")
                protected BigDecimal importe;

                public BigDecimal getCantidad() {
                    return cantidad;
                }

                public String getUnidad() {
                    return unidad;
                }

                public String getNoIdentificacion() {
                    return noIdentificacion;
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

    /** Impuestos del comprobante. */
    @XmlType(name = "")
    public static class Impuestos {

        @XmlElement(name = "Retenciones")
        protected Retenciones retenciones;
        @XmlElement(name = "Traslados")
        protected Traslados traslados;
        @XmlAttribute(name = "totalImpuestosRetenidos")
        protected BigDecimal totalImpuestosRetenidos;
        @XmlAttribute(name = "totalImpuestosTrasladados")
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

            /** Una retención: ISR o IVA. */
            @XmlType(name = "")
            public static class Retencion {

                @XmlAttribute(name = "impuesto", required = true)
                protected String impuesto;
                @XmlAttribute(name = "importe", required = true)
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

            /** Un traslado: IVA o IEPS. */
            @XmlType(name = "")
            public static class Traslado {

                @XmlAttribute(name = "impuesto", required = true)
                protected String impuesto;
                @XmlAttribute(name = "tasa", required = true)
                protected BigDecimal tasa;
                @XmlAttribute(name = "importe", required = true)
                protected BigDecimal importe;

                public String getImpuesto() {
                    return impuesto;
                }

                public BigDecimal getTasa() {
                    return tasa;
                }

                public BigDecimal getImporte() {
                    return importe;
                }
            }
        }
    }

    /** Complementos del comprobante (timbre, nómina, ...), como elementos DOM. */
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
