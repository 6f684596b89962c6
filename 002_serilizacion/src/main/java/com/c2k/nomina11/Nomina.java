/*
 * Maps the payroll complement (nomina:Nomina, version 1.1) onto Java objects for JAXB
 * unmarshalling with field access. JAXB writes each annotated field directly, and the class
 * declares only getters, so it is filled by parsing XML and then read. The root carries the
 * employee and period attributes and up to four optional child nodes. Each child node wraps a list
 * of entries: percepciones, deducciones, incapacidades or horas extra. Callers walk from the root
 * getter to the node, then to its list, then read each entry's attributes.
 */
package com.c2k.nomina11;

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
 * Complemento de nomina 1.1 (nomina:Nomina). Solo enlaza los atributos y nodos que se vacian a la base
 * de la empresa; lo demas se ignora al deserializar.
 * La CLABE se conserva como texto para no perder los ceros a la izquierda.
 */
@XmlRootElement(name = "Nomina")
@XmlAccessorType(XmlAccessType.FIELD)
public class Nomina {

    /**
     * Each child node field stays null when its element is absent from the XML, so callers must
     * null-check the node before asking for its list.
     */
    @XmlElement(name = "Percepciones")
    protected Percepciones percepciones;
    @XmlElement(name = "Deducciones")
    protected Deducciones deducciones;
    @XmlElement(name = "Incapacidades")
    protected Incapacidades incapacidades;
    @XmlElement(name = "HorasExtras")
    protected HorasExtras horasExtras;

    /**
     * JAXB does not enforce required=true while unmarshalling unless a schema is set on the
     * unmarshaller, so a missing required attribute leaves a String null or an int at 0.
     */
    @XmlAttribute(name = "Version", required = true)
    protected String version;
    @XmlAttribute(name = "RegistroPatronal")
    protected String registroPatronal;
    @XmlAttribute(name = "NumEmpleado", required = true)
    protected String numEmpleado;
    @XmlAttribute(name = "CURP", required = true)
    protected String curp;
    /**
     * As a primitive int, an absent TipoRegimen reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    @XmlAttribute(name = "TipoRegimen", required = true)
    protected int tipoRegimen;
    @XmlAttribute(name = "NumSeguridadSocial")
    protected String numSeguridadSocial;
    /**
     * With schema type date, the value carries only year, month and day, and the time fields are
     * undefined. Code converting it to a Date or Calendar must not rely on hours.
     */
    @XmlAttribute(name = "FechaPago", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechaPago;
    @XmlAttribute(name = "FechaInicialPago", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechaInicialPago;
    @XmlAttribute(name = "FechaFinalPago", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechaFinalPago;
    /**
     * BigDecimal keeps fractional days exactly, so NumDiasPagados="15.5" reads as 15.5 with no
     * rounding.
     */
    @XmlAttribute(name = "NumDiasPagados", required = true)
    protected BigDecimal numDiasPagados;
    @XmlAttribute(name = "Departamento")
    protected String departamento;
    @XmlAttribute(name = "CLABE")
    protected String clabe;
    /**
     * Banco is parsed as a number, so a bank code written "002" reads as the Integer 2. Its
     * leading zeros are lost, unlike CLABE.
     */
    @XmlAttribute(name = "Banco")
    protected Integer banco;
    @XmlAttribute(name = "FechaInicioRelLaboral")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fechaInicioRelLaboral;
    /**
     * Integer rather than int, so an absent Antiguedad reads as null; unboxing it directly would
     * throw NullPointerException.
     */
    @XmlAttribute(name = "Antiguedad")
    protected Integer antiguedad;
    @XmlAttribute(name = "Puesto")
    protected String puesto;
    @XmlAttribute(name = "TipoContrato")
    protected String tipoContrato;
    @XmlAttribute(name = "TipoJornada")
    protected String tipoJornada;
    @XmlAttribute(name = "PeriodicidadPago", required = true)
    protected String periodicidadPago;
    @XmlAttribute(name = "SalarioBaseCotApor")
    protected BigDecimal salarioBaseCotApor;
    @XmlAttribute(name = "RiesgoPuesto")
    protected Integer riesgoPuesto;
    @XmlAttribute(name = "SalarioDiarioIntegrado")
    protected BigDecimal salarioDiarioIntegrado;

    /**
     * The getters hand out the stored objects themselves, so changes to a returned node or list
     * alter this Nomina.
     */
    public Percepciones getPercepciones() {
        return percepciones;
    }

    public Deducciones getDeducciones() {
        return deducciones;
    }

    public Incapacidades getIncapacidades() {
        return incapacidades;
    }

    public HorasExtras getHorasExtras() {
        return horasExtras;
    }

    public String getVersion() {
        return version;
    }

    public String getRegistroPatronal() {
        return registroPatronal;
    }

    public String getNumEmpleado() {
        return numEmpleado;
    }

    public String getCURP() {
        return curp;
    }

    public int getTipoRegimen() {
        return tipoRegimen;
    }

    public String getNumSeguridadSocial() {
        return numSeguridadSocial;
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

    public String getDepartamento() {
        return departamento;
    }

    public String getCLABE() {
        return clabe;
    }

    public Integer getBanco() {
        return banco;
    }

    public XMLGregorianCalendar getFechaInicioRelLaboral() {
        return fechaInicioRelLaboral;
    }

    public Integer getAntiguedad() {
        return antiguedad;
    }

    public String getPuesto() {
        return puesto;
    }

    public String getTipoContrato() {
        return tipoContrato;
    }

    public String getTipoJornada() {
        return tipoJornada;
    }

    public String getPeriodicidadPago() {
        return periodicidadPago;
    }

    public BigDecimal getSalarioBaseCotApor() {
        return salarioBaseCotApor;
    }

    public Integer getRiesgoPuesto() {
        return riesgoPuesto;
    }

    public BigDecimal getSalarioDiarioIntegrado() {
        return salarioDiarioIntegrado;
    }

    /** Nodo Percepciones: totales gravado y exento y cada percepcion. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Percepciones {

        @XmlElement(name = "Percepcion", required = true)
        protected List<Percepcion> percepcion;
        /**
         * The totals are read as written in the XML; nothing here checks them against the sum of
         * the Percepcion entries.
         */
        @XmlAttribute(name = "TotalGravado", required = true)
        protected BigDecimal totalGravado;
        @XmlAttribute(name = "TotalExento", required = true)
        protected BigDecimal totalExento;

        /**
         * Never returns null. When no Percepcion element was present, JAXB leaves the field null,
         * and this getter creates and stores an empty list, so callers can iterate it directly.
         */
        public List<Percepcion> getPercepcion() {
            if (percepcion == null) {
                percepcion = new ArrayList<>();
            }
            return percepcion;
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
             * Primitive int: a missing TipoPercepcion reads as 0.
             */
            @XmlAttribute(name = "TipoPercepcion", required = true)
            protected int tipoPercepcion;
            @XmlAttribute(name = "Clave", required = true)
            protected String clave;
            @XmlAttribute(name = "Concepto", required = true)
            protected String concepto;
            /**
             * Each entry splits its amount into a taxed and an exempt part. For example,
             * ImporteGravado="800.00" with ImporteExento="200.00" is a perception worth 1000.00 in
             * total.
             */
            @XmlAttribute(name = "ImporteGravado", required = true)
            protected BigDecimal importeGravado;
            @XmlAttribute(name = "ImporteExento", required = true)
            protected BigDecimal importeExento;

            public int getTipoPercepcion() {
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
        }
    }

    /** Nodo Deducciones: totales gravado y exento y cada deduccion. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Deducciones {

        @XmlElement(name = "Deduccion", required = true)
        protected List<Deduccion> deduccion;
        @XmlAttribute(name = "TotalGravado", required = true)
        protected BigDecimal totalGravado;
        @XmlAttribute(name = "TotalExento", required = true)
        protected BigDecimal totalExento;

        /**
         * Same lazy pattern as getPercepcion: an empty list is created and kept when no Deduccion
         * element was read.
         */
        public List<Deduccion> getDeduccion() {
            if (deduccion == null) {
                deduccion = new ArrayList<>();
            }
            return deduccion;
        }

        public BigDecimal getTotalGravado() {
            return totalGravado;
        }

        public BigDecimal getTotalExento() {
            return totalExento;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Deduccion {

            @XmlAttribute(name = "TipoDeduccion", required = true)
            protected int tipoDeduccion;
            @XmlAttribute(name = "Clave", required = true)
            protected String clave;
            @XmlAttribute(name = "Concepto", required = true)
            protected String concepto;
            /**
             * Both deduction amounts are BigDecimal, so values such as "123.45" keep their exact
             * decimal scale.
             */
            @XmlAttribute(name = "ImporteGravado", required = true)
            protected BigDecimal importeGravado;
            @XmlAttribute(name = "ImporteExento", required = true)
            protected BigDecimal importeExento;

            public int getTipoDeduccion() {
                return tipoDeduccion;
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
        }
    }

    /** Nodo Incapacidades: cada incapacidad con sus dias, tipo y descuento. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Incapacidades {

        @XmlElement(name = "Incapacidad", required = true)
        protected List<Incapacidad> incapacidad;

        /**
         * Returns an empty stored list, never null, when the Incapacidades node had no entries.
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
             * DiasIncapacidad is BigDecimal, so partial days such as "1.5" keep their fraction.
             */
            @XmlAttribute(name = "DiasIncapacidad", required = true)
            protected BigDecimal diasIncapacidad;
            /**
             * Primitive int, so a missing TipoIncapacidad reads as 0.
             */
            @XmlAttribute(name = "TipoIncapacidad", required = true)
            protected int tipoIncapacidad;
            @XmlAttribute(name = "Descuento", required = true)
            protected BigDecimal descuento;

            public BigDecimal getDiasIncapacidad() {
                return diasIncapacidad;
            }

            public int getTipoIncapacidad() {
                return tipoIncapacidad;
            }

            public BigDecimal getDescuento() {
                return descuento;
            }
        }
    }

    /** Nodo HorasExtras: cada registro de horas extra pagadas. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class HorasExtras {

        @XmlElement(name = "HorasExtra", required = true)
        protected List<HorasExtra> horasExtra;

        /**
         * Lazy list like the others; the list field here shares the name horasExtra with the int
         * count in HorasExtra, which is a different field.
         */
        public List<HorasExtra> getHorasExtra() {
            if (horasExtra == null) {
                horasExtra = new ArrayList<>();
            }
            return horasExtra;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class HorasExtra {

            /**
             * Dias and HorasExtra are primitive ints, so a non-integer or missing value cannot be
             * held as a fraction; a missing value reads as 0.
             */
            @XmlAttribute(name = "Dias", required = true)
            protected int dias;
            @XmlAttribute(name = "TipoHoras", required = true)
            protected String tipoHoras;
            /**
             * This attribute has the same XML name as its element, HorasExtra, but it holds the
             * number of hours as an int.
             */
            @XmlAttribute(name = "HorasExtra", required = true)
            protected int horasExtra;
            /**
             * ImportePagado is the amount paid for this record, kept as BigDecimal.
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
