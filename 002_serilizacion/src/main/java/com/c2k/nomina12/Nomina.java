/*
 * Maps the nomina 1.2 payroll complement onto Java objects through JAXB field binding. The root
 * class holds the payroll dates, days paid and totals as attributes, and one reference per child
 * node, each a static nested class. Unmarshalling fills the fields directly and the getters only
 * read them, so once parsing is done nothing here changes a value except through the lazily
 * created lists. Callers walk the tree from the root and test each child node for null, because an
 * absent node leaves its field unset, while the item lists inside Percepciones, Deducciones,
 * OtrosPagos and Incapacidades are never returned as null.
 */
package com.c2k.nomina12;

import java.math.BigDecimal;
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
 * Complemento de nomina 1.2 (nomina12:Nomina). Solo enlaza los atributos y nodos que se vacian a la
 * base de la empresa; lo demas se ignora al deserializar.
 */
@XmlRootElement(name = "Nomina")
@XmlAccessorType(XmlAccessType.FIELD)
public class Nomina {

    /**
     * Optional node: the field stays null when the XML has no Emisor child, so any read of the
     * employer data must test it first.
     */
    @XmlElement(name = "Emisor")
    protected Emisor emisor;
    /**
     * In JAXB, required only marks the element in a schema generated from this class. Without a
     * schema set on the unmarshaller, a document lacking Receptor still parses and this field is
     * null.
     */
    @XmlElement(name = "Receptor", required = true)
    protected Receptor receptor;
    /**
     * Percepciones, Deducciones, OtrosPagos and Incapacidades are each optional and map to null
     * when absent. Their items are reached through each node's own list getter, not from the root.
     */
    @XmlElement(name = "Percepciones")
    protected Percepciones percepciones;
    @XmlElement(name = "Deducciones")
    protected Deducciones deducciones;
    @XmlElement(name = "OtrosPagos")
    protected OtrosPagos otrosPagos;
    @XmlElement(name = "Incapacidades")
    protected Incapacidades incapacidades;

    /**
     * Kept as the raw attribute text; nothing in this class checks it against a particular
     * complement version.
     */
    @XmlAttribute(name = "Version", required = true)
    protected String version;
    /**
     * The attribute text is converted into CTipoNomina during unmarshalling; the original string
     * is not kept on this object.
     */
    @XmlAttribute(name = "TipoNomina", required = true)
    protected CTipoNomina tipoNomina;
    /**
     * Schema type date means the calendar carries year, month and day only. Hour, minute, second
     * and, when the text has no offset, the timezone are left as
     * DatatypeConstants.FIELD_UNDEFINED.
     */
    @XmlAttribute(name = "FechaPago", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechaPago;
    /**
     * Start of the paid period, in the same date-only form as FechaPago. The value is stored
     * exactly as written, with no comparison against FechaFinalPago or NumDiasPagados.
     */
    @XmlAttribute(name = "FechaInicialPago", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechaInicialPago;
    @XmlAttribute(name = "FechaFinalPago", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechaFinalPago;
    /**
     * BigDecimal keeps the written scale. For example, 15.000 comes back with scale 3, so equals
     * against a BigDecimal of 15 is false while compareTo returns 0.
     */
    @XmlAttribute(name = "NumDiasPagados", required = true)
    protected BigDecimal numDiasPagados;
    /**
     * The three header totals are optional. A missing attribute gives null, which callers must
     * keep apart from an explicit 0.00.
     */
    @XmlAttribute(name = "TotalPercepciones")
    protected BigDecimal totalPercepciones;
    @XmlAttribute(name = "TotalDeducciones")
    protected BigDecimal totalDeducciones;
    @XmlAttribute(name = "TotalOtrosPagos")
    protected BigDecimal totalOtrosPagos;

    public Emisor getEmisor() {
        return emisor;
    }

    public Receptor getReceptor() {
        return receptor;
    }

    /**
     * Returns the node as parsed, or null. The Percepcion items are reached through getPercepcion
     * on the returned object.
     */
    public Percepciones getPercepciones() {
        return percepciones;
    }

    public Deducciones getDeducciones() {
        return deducciones;
    }

    public OtrosPagos getOtrosPagos() {
        return otrosPagos;
    }

    public Incapacidades getIncapacidades() {
        return incapacidades;
    }

    public String getVersion() {
        return version;
    }

    public CTipoNomina getTipoNomina() {
        return tipoNomina;
    }

    public XMLGregorianCalendar getFechaPago() {
        return fechaPago;
    }

    public XMLGregorianCalendar getFechaInicialPago() {
        return fechaInicialPago;
    }

    public XMLGregorianCalendar getFechaFinalPago() {
        return fechaFinalPago;
    }

    public BigDecimal getNumDiasPagados() {
        return numDiasPagados;
    }

    public BigDecimal getTotalPercepciones() {
        return totalPercepciones;
    }

    public BigDecimal getTotalDeducciones() {
        return totalDeducciones;
    }

    public BigDecimal getTotalOtrosPagos() {
        return totalOtrosPagos;
    }

    /** Nodo Emisor: datos patronales del emisor de la nomina. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Emisor {

        /**
         * All three employer attributes are optional plain strings and may each be null. No CURP
         * or RFC format is checked here.
         */
        @XmlAttribute(name = "Curp")
        protected String curp;
        @XmlAttribute(name = "RegistroPatronal")
        protected String registroPatronal;
        @XmlAttribute(name = "RfcPatronOrigen")
        protected String rfcPatronOrigen;

        public String getCurp() {
            return curp;
        }

        public String getRegistroPatronal() {
            return registroPatronal;
        }

        public String getRfcPatronOrigen() {
            return rfcPatronOrigen;
        }
    }

    /**
     * Nodo Receptor: datos laborales del trabajador. La cuenta bancaria se conserva como texto para no
     * perder los ceros a la izquierda de la CLABE.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Receptor {

        /**
         * Required only in the schema sense, as with the root's Receptor field. A missing Curp
         * leaves null.
         */
        @XmlAttribute(name = "Curp", required = true)
        protected String curp;
        @XmlAttribute(name = "NumSeguridadSocial")
        protected String numSeguridadSocial;
        /**
         * Date-only value, like the payroll dates on the root, and null when the attribute is
         * absent.
         */
        @XmlAttribute(name = "FechaInicioRelLaboral")
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar fechaInicioRelLaboral;
        /**
         * The XML attribute name contains the diaeresis and must match character for character, so
         * a spelling without it would not bind and the field would stay null. The duration text is
         * kept unparsed.
         */
        @XmlAttribute(name = "Antigüedad")
        protected String antigüedad;
        /**
         * Catalogue keys for contract, union status, workday, regime, job risk and pay periodicity
         * are all held as raw strings. Any value, including one outside the catalogue, passes
         * through unchanged.
         */
        @XmlAttribute(name = "TipoContrato", required = true)
        protected String tipoContrato;
        @XmlAttribute(name = "Sindicalizado")
        protected String sindicalizado;
        @XmlAttribute(name = "TipoJornada")
        protected String tipoJornada;
        @XmlAttribute(name = "TipoRegimen", required = true)
        protected String tipoRegimen;
        @XmlAttribute(name = "NumEmpleado", required = true)
        protected String numEmpleado;
        @XmlAttribute(name = "Departamento")
        protected String departamento;
        @XmlAttribute(name = "Puesto")
        protected String puesto;
        @XmlAttribute(name = "RiesgoPuesto")
        protected String riesgoPuesto;
        @XmlAttribute(name = "PeriodicidadPago", required = true)
        protected String periodicidadPago;
        @XmlAttribute(name = "Banco")
        protected String banco;
        @XmlAttribute(name = "CuentaBancaria")
        protected String cuentaBancaria;
        /**
         * Both daily salary amounts are optional, null when absent, and keep the scale written in
         * the XML.
         */
        @XmlAttribute(name = "SalarioBaseCotApor")
        protected BigDecimal salarioBaseCotApor;
        @XmlAttribute(name = "SalarioDiarioIntegrado")
        protected BigDecimal salarioDiarioIntegrado;
        /**
         * Parsed into CEstado, whose value() returns the state key exactly as read.
         */
        @XmlAttribute(name = "ClaveEntFed", required = true)
        protected CEstado claveEntFed;

        public String getCurp() {
            return curp;
        }

        public String getNumSeguridadSocial() {
            return numSeguridadSocial;
        }

        public XMLGregorianCalendar getFechaInicioRelLaboral() {
            return fechaInicioRelLaboral;
        }

        /**
         * The getter name also carries the diaeresis, so callers must use that same identifier.
         */
        public String getAntigüedad() {
            return antigüedad;
        }

        public String getTipoContrato() {
            return tipoContrato;
        }

        public String getSindicalizado() {
            return sindicalizado;
        }

        public String getTipoJornada() {
            return tipoJornada;
        }

        public String getTipoRegimen() {
            return tipoRegimen;
        }

        public String getNumEmpleado() {
            return numEmpleado;
        }

        public String getDepartamento() {
            return departamento;
        }

        public String getPuesto() {
            return puesto;
        }

        public String getRiesgoPuesto() {
            return riesgoPuesto;
        }

        public String getPeriodicidadPago() {
            return periodicidadPago;
        }

        public String getBanco() {
            return banco;
        }

        public String getCuentaBancaria() {
            return cuentaBancaria;
        }

        public BigDecimal getSalarioBaseCotApor() {
            return salarioBaseCotApor;
        }

        public BigDecimal getSalarioDiarioIntegrado() {
            return salarioDiarioIntegrado;
        }

        /**
         * Returns the wrapper rather than the key. After a null check, call value() on it to get
         * the text.
         */
        public CEstado getClaveEntFed() {
            return claveEntFed;
        }
    }

    /** Nodo Percepciones: totales y cada percepcion con sus horas extra. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Percepciones {

        /**
         * Holds every Percepcion child in document order. It stays null until unmarshalling adds
         * an item or getPercepcion creates an empty list.
         */
        @XmlElement(name = "Percepcion", required = true)
        protected List<Percepcion> percepcion;
        @XmlAttribute(name = "TotalSueldos")
        protected BigDecimal totalSueldos;
        @XmlAttribute(name = "TotalSeparacionIndemnizacion")
        protected BigDecimal totalSeparacionIndemnizacion;
        @XmlAttribute(name = "TotalJubilacionPensionRetiro")
        protected BigDecimal totalJubilacionPensionRetiro;
        /**
         * TotalGravado and TotalExento are read as written. No code here sums the items'
         * ImporteGravado or ImporteExento to check them.
         */
        @XmlAttribute(name = "TotalGravado", required = true)
        protected BigDecimal totalGravado;
        @XmlAttribute(name = "TotalExento", required = true)
        protected BigDecimal totalExento;

        /**
         * Creates an empty ArrayList on the first call, so the result is never null and a node
         * with no items reads as an empty list. The list returned is this object's own, so adding
         * or removing items changes the node.
         */
        public List<Percepcion> getPercepcion() {
            if (percepcion == null) {
                percepcion = new ArrayList<>();
            }
            return percepcion;
        }

        public BigDecimal getTotalSueldos() {
            return totalSueldos;
        }

        public BigDecimal getTotalSeparacionIndemnizacion() {
            return totalSeparacionIndemnizacion;
        }

        public BigDecimal getTotalJubilacionPensionRetiro() {
            return totalJubilacionPensionRetiro;
        }

        public BigDecimal getTotalGravado() {
            return totalGravado;
        }

        public BigDecimal getTotalExento() {
            return totalExento;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Percepcion {

            /**
             * HorasExtra children of one Percepcion, in document order. Reached through
             * getHorasExtra, which never returns null.
             */
            @XmlElement(name = "HorasExtra")
            protected List<HorasExtra> horasExtra;
            @XmlAttribute(name = "TipoPercepcion", required = true)
            protected String tipoPercepcion;
            @XmlAttribute(name = "Clave", required = true)
            protected String clave;
            @XmlAttribute(name = "Concepto", required = true)
            protected String concepto;
            /**
             * Both item amounts keep their written scale. An item with 0.00 gravado and a positive
             * exento is stored as given.
             */
            @XmlAttribute(name = "ImporteGravado", required = true)
            protected BigDecimal importeGravado;
            @XmlAttribute(name = "ImporteExento", required = true)
            protected BigDecimal importeExento;

            /**
             * Same lazy creation as getPercepcion: a Percepcion without HorasExtra children yields
             * an empty, modifiable list.
             */
            public List<HorasExtra> getHorasExtra() {
                if (horasExtra == null) {
                    horasExtra = new ArrayList<>();
                }
                return horasExtra;
            }

            public String getTipoPercepcion() {
                return tipoPercepcion;
            }

            public String getClave() {
                return clave;
            }

            public String getConcepto() {
                return concepto;
            }

            public BigDecimal getImporteGravado() {
                return importeGravado;
            }

            public BigDecimal getImporteExento() {
                return importeExento;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            public static class HorasExtra {

                /**
                 * Primitive int: a missing Dias attribute leaves 0 rather than null, so a zero
                 * here cannot be told apart from an absent value.
                 */
                @XmlAttribute(name = "Dias", required = true)
                protected int dias;
                @XmlAttribute(name = "TipoHoras", required = true)
                protected String tipoHoras;
                /**
                 * Despite sharing its name with the list in the enclosing Percepcion, this is an
                 * int count. It reads 0 when the attribute is missing.
                 */
                @XmlAttribute(name = "HorasExtra", required = true)
                protected int horasExtra;
                /**
                 * Amount paid for these hours, kept at the written scale.
                 */
                @XmlAttribute(name = "ImportePagado", required = true)
                protected BigDecimal importePagado;

                public int getDias() {
                    return dias;
                }

                public String getTipoHoras() {
                    return tipoHoras;
                }

                public int getHorasExtra() {
                    return horasExtra;
                }

                public BigDecimal getImportePagado() {
                    return importePagado;
                }
            }
        }
    }

    /** Nodo Deducciones: totales y cada deduccion. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Deducciones {

        /**
         * Every Deduccion child in document order. Null until filled or until getDeduccion creates
         * an empty list.
         */
        @XmlElement(name = "Deduccion", required = true)
        protected List<Deduccion> deduccion;
        /**
         * Both deduction totals are optional and null when absent. They are not derived from the
         * items below.
         */
        @XmlAttribute(name = "TotalOtrasDeducciones")
        protected BigDecimal totalOtrasDeducciones;
        @XmlAttribute(name = "TotalImpuestosRetenidos")
        protected BigDecimal totalImpuestosRetenidos;

        /**
         * Lazily creates the list, so an absent or empty Deducciones node gives an empty list
         * instead of null.
         */
        public List<Deduccion> getDeduccion() {
            if (deduccion == null) {
                deduccion = new ArrayList<>();
            }
            return deduccion;
        }

        public BigDecimal getTotalOtrasDeducciones() {
            return totalOtrasDeducciones;
        }

        public BigDecimal getTotalImpuestosRetenidos() {
            return totalImpuestosRetenidos;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Deduccion {

            @XmlAttribute(name = "TipoDeduccion", required = true)
            protected String tipoDeduccion;
            @XmlAttribute(name = "Clave", required = true)
            protected String clave;
            @XmlAttribute(name = "Concepto", required = true)
            protected String concepto;
            /**
             * Single amount per deduction, with no gravado/exento split as in Percepcion.
             */
            @XmlAttribute(name = "Importe", required = true)
            protected BigDecimal importe;

            public String getTipoDeduccion() {
                return tipoDeduccion;
            }

            public String getClave() {
                return clave;
            }

            public String getConcepto() {
                return concepto;
            }

            public BigDecimal getImporte() {
                return importe;
            }
        }
    }

    /** Nodo OtrosPagos: cada otro pago (subsidio al empleo, compensaciones, etc.). */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class OtrosPagos {

        /**
         * Every OtroPago child in document order, created empty by getOtroPago when the node had
         * none.
         */
        @XmlElement(name = "OtroPago", required = true)
        protected List<OtroPago> otroPago;

        /**
         * Returns the live list. Changes through it alter this object, and the result is never
         * null.
         */
        public List<OtroPago> getOtroPago() {
            if (otroPago == null) {
                otroPago = new ArrayList<>();
            }
            return otroPago;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class OtroPago {

            @XmlAttribute(name = "TipoOtroPago", required = true)
            protected String tipoOtroPago;
            @XmlAttribute(name = "Clave", required = true)
            protected String clave;
            @XmlAttribute(name = "Concepto", required = true)
            protected String concepto;
            /**
             * Amount of the other payment, kept at the written scale.
             */
            @XmlAttribute(name = "Importe", required = true)
            protected BigDecimal importe;

            public String getTipoOtroPago() {
                return tipoOtroPago;
            }

            public String getClave() {
                return clave;
            }

            public String getConcepto() {
                return concepto;
            }

            public BigDecimal getImporte() {
                return importe;
            }
        }
    }

    /** Nodo Incapacidades: cada incapacidad con sus dias, tipo e importe. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Incapacidades {

        /**
         * Every Incapacidad child in document order. getIncapacidad creates it when absent.
         */
        @XmlElement(name = "Incapacidad", required = true)
        protected List<Incapacidad> incapacidad;

        /**
         * Lazily creates the list on first access, so callers can iterate without a null check.
         */
        public List<Incapacidad> getIncapacidad() {
            if (incapacidad == null) {
                incapacidad = new ArrayList<>();
            }
            return incapacidad;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Incapacidad {

            /**
             * Primitive int, so a missing DiasIncapacidad attribute reads as 0, the same as an
             * explicit zero.
             */
            @XmlAttribute(name = "DiasIncapacidad", required = true)
            protected int diasIncapacidad;
            @XmlAttribute(name = "TipoIncapacidad", required = true)
            protected String tipoIncapacidad;
            /**
             * Optional amount: null when the attribute is missing, unlike the int day count above.
             */
            @XmlAttribute(name = "ImporteMonetario")
            protected BigDecimal importeMonetario;

            public int getDiasIncapacidad() {
                return diasIncapacidad;
            }

            public String getTipoIncapacidad() {
                return tipoIncapacidad;
            }

            /**
             * May return null; callers adding amounts must skip or default it.
             */
            public BigDecimal getImporteMonetario() {
                return importeMonetario;
            }
        }
    }
}
