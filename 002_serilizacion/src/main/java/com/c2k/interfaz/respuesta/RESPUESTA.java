package com.c2k.interfaz.respuesta;

import com.c2k.pojos.listanegra.Request_dLN69B;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Respuesta del servidor de tareas de C2K a una INTERFAZ, y la que DD devuelve en sus servicios
 * (Comunicacion). Regla del XML: los nombres en mayusculas son elementos, los demas atributos.
 *
 * <pre>
 * &lt;RESPUESTA&gt;
 *     &lt;GENERAL&gt;&lt;ERROR numero="" ayuda="" proceso=""&gt;...&lt;/ERROR&gt;&lt;ALERTA&gt;...&lt;/ALERTA&gt;&lt;/GENERAL&gt;
 *     &lt;DATA saldo="..."&gt;...&lt;/DATA&gt;
 *     &lt;DOCUMENTOS&gt;&lt;DOCUMENTO referencia="..."&gt;...&lt;/DOCUMENTO&gt;&lt;/DOCUMENTOS&gt;
 *     &lt;LISTANEGRA&gt;&lt;html&gt;...&lt;/html&gt;&lt;RFC rfc="" situacion="" fechaSat=""&gt;&lt;Detalles&gt;...&lt;/Detalles&gt;&lt;/RFC&gt;&lt;/LISTANEGRA&gt;
 * &lt;/RESPUESTA&gt;
 * </pre>
 */
@XmlRootElement(name = "RESPUESTA")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RESPUESTA")
public class RESPUESTA {

    @XmlElement(name = "GENERAL")
    private GENERAL general;
    @XmlElement(name = "DATA")
    private DATA data;
    @XmlElement(name = "DOCUMENTOS")
    private DOCUMENTOS documentos;
    @XmlElement(name = "LISTANEGRA")
    private LISTANEGRA listanegra;

    public GENERAL getGENERAL() {
        return general;
    }

    public void setGENERAL(GENERAL general) {
        this.general = general;
    }

    public DATA getDATA() {
        return data;
    }

    public void setDATA(DATA data) {
        this.data = data;
    }

    /** Los documentos de la respuesta; se crea vacio al pedirlo para poder agregarle documentos. */
    public DOCUMENTOS getDOCUMENTOS() {
        if (documentos == null) {
            documentos = new DOCUMENTOS();
        }
        return documentos;
    }

    public LISTANEGRA getLISTANEGRA() {
        return listanegra;
    }

    /** Dato principal de la respuesta; saldo lleva un dato adicional (saldo, lista de ids...). */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DATA {

        @XmlAttribute(name = "saldo")
        private String saldo;
        @XmlValue
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setSaldo(String saldo) {
            this.saldo = saldo;
        }
    }

    /** Resultado por documento. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DOCUMENTOS {

        @XmlElement(name = "DOCUMENTO")
        private List<DOCUMENTO> documento;

        public List<DOCUMENTO> getDOCUMENTO() {
            if (documento == null) {
                documento = new ArrayList<>();
            }
            return documento;
        }
    }

    /** Resultado de la consulta de RFCs en la lista negra (articulo 69-B): un resumen en html y los RFCs encontrados. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LISTANEGRA {

        @XmlElement(name = "html")
        private String html;
        @XmlElement(name = "RFC")
        private List<RFC> rfc;

        public String getHtml() {
            return html;
        }

        public List<RFC> getRFC() {
            if (rfc == null) {
                rfc = new ArrayList<>();
            }
            return rfc;
        }

        /** Un RFC encontrado en la lista, con su situacion, la fecha de publicacion en el SAT y el detalle. */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RFC {

            @XmlAttribute(name = "rfc")
            private String rfc;
            @XmlAttribute(name = "situacion")
            private String situacion;
            @XmlAttribute(name = "fechaSat")
            private Date fechaSat;
            @XmlElement(name = "Detalles")
            private Detalles detalles;

            public String getRfc() {
                return rfc;
            }

            public String getSituacion() {
                return situacion;
            }

            public Date getFechaSat() {
                return fechaSat;
            }

            public Detalles getDetalles() {
                return detalles;
            }

            /** Nombre del contribuyente y cada situacion publicada de el. */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Detalles {

                @XmlElement(name = "Nomb_Contribuyente")
                private String Nomb_Contribuyente;
                @XmlElement(name = "Detalle")
                private List<Request_dLN69B> detalles;

                public String getNomb_Contribuyente() {
                    return Nomb_Contribuyente;
                }

                public List<Request_dLN69B> getDetalles() {
                    return detalles;
                }
            }
        }
    }
}
