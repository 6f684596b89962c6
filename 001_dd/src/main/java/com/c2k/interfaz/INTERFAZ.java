/*
 * Describes, as JAXB-mapped classes, the XML document for one task sent to the task server, which
 * SingletonTareas.run marshals and writes to its socket. Each nested static class maps to one
 * element. FIELD access means JAXB reads and writes the private fields directly, so the getters
 * and setters serve only Java callers. A section field left null produces no element, so a caller
 * fills only the section it needs; nothing here stops several sections from being set. Every
 * nested type is anonymous (an empty @XmlType name), so several classes can share the simple names
 * DOCUMENTOS and DOCUMENTO without a schema type name clash.
 */
package com.c2k.interfaz;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tarea que DD encarga al servidor de tareas de C2K (com.c2k.core.SingletonTareas.run); lleva una de
 * sus secciones: COMUNICADOCSDIGS (peticion a un servicio de C2K), LISTANEGRA (consulta de RFCs en la
 * lista del 69-B), MAIL (envio de correo), PUBLICAR (buzon virtual) o VALIDAR (validacion de CFDI).
 * El servidor contesta con un com.c2k.interfaz.respuesta.RESPUESTA.
 * Regla del XML: los nombres en mayusculas son elementos, los demas atributos.
 *
 * <pre>
 * &lt;INTERFAZ&gt;
 *     &lt;VALIDAR&gt;&lt;DOCUMENTOS&gt;&lt;DOCUMENTO path="" tipo="cfdi40" validaPAC="false" validaSAT="false"
 *         validaSchema="true" validaSello="false"/&gt;&lt;/DOCUMENTOS&gt;&lt;/VALIDAR&gt;
 * &lt;/INTERFAZ&gt;
 * </pre>
 */
@XmlRootElement(name = "INTERFAZ")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "INTERFAZ")
public class INTERFAZ {

    /**
     * Each section stays null until its setter runs, and a null section is left out of the
     * marshalled XML entirely.
     */
    @XmlElement(name = "COMUNICADOCSDIGS")
    private COMUNICADOCSDIGS comunicadocsdigs;
    @XmlElement(name = "LISTANEGRA")
    private LISTANEGRA listanegra;
    @XmlElement(name = "MAIL")
    private MAIL mail;
    @XmlElement(name = "PUBLICAR")
    private PUBLICAR publicar;
    @XmlElement(name = "VALIDAR")
    private VALIDAR validar;

    /**
     * Only COMUNICADOCSDIGS and VALIDAR have getters; the other three sections can be set but not
     * read back from Java.
     */
    public COMUNICADOCSDIGS getCOMUNICADOCSDIGS() {
        return comunicadocsdigs;
    }

    public void setCOMUNICADOCSDIGS(COMUNICADOCSDIGS comunicadocsdigs) {
        this.comunicadocsdigs = comunicadocsdigs;
    }

    public void setLISTANEGRA(LISTANEGRA listanegra) {
        this.listanegra = listanegra;
    }

    public void setMAIL(MAIL mail) {
        this.mail = mail;
    }

    public void setPUBLICAR(PUBLICAR publicar) {
        this.publicar = publicar;
    }

    public VALIDAR getVALIDAR() {
        return validar;
    }

    public void setVALIDAR(VALIDAR validar) {
        this.validar = validar;
    }

    /** Peticion a un servicio de C2K (metodo) en host:puerto, con una referencia cifrada. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class COMUNICADOCSDIGS {

        /**
         * Holds the single DATOS child. If DATOS is never set but the section is, the result is an
         * empty COMUNICADOCSDIGS element.
         */
        @XmlElement(name = "DATOS")
        private DATOS datos;

        public void setDATOS(DATOS datos) {
            this.datos = datos;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class DATOS {

            /**
             * All four values are XML attributes. Any one left null is simply omitted from DATOS,
             * and none is validated here.
             */
            @XmlAttribute(name = "metodo")
            private String metodo;
            @XmlAttribute(name = "host")
            private String host;
            /**
             * The port travels as text, so the caller passes it already formatted, for example
             * "8080". No numeric check happens before marshalling.
             */
            @XmlAttribute(name = "puerto")
            private String puerto;
            @XmlAttribute(name = "referencia")
            private String referencia;

            public void setMetodo(String metodo) {
                this.metodo = metodo;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public void setPuerto(String puerto) {
                this.puerto = puerto;
            }

            public void setReferencia(String referencia) {
                this.referencia = referencia;
            }
        }
    }

    /** Consulta de RFCs en la lista negra, filtrada por situaciones, a nombre de un sistema. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LISTANEGRA {

        @XmlAttribute(name = "sistema")
        private String sistema;
        @XmlAttribute(name = "situacion")
        private String situacion;
        /**
         * Marshalled as one RFC child per list entry, in list order, each with its text in the
         * valor attribute. A list of two gives two RFC elements, and a null or empty list gives
         * none.
         */
        @XmlElement(name = "RFC")
        private List<RFC> rfc;

        /**
         * Stores the caller's list itself, so entries added to that list later still appear when
         * the task is marshalled.
         */
        public void setRFC(List<RFC> rfc) {
            this.rfc = rfc;
        }

        public void setSistema(String sistema) {
            this.sistema = sistema;
        }

        public void setSituacion(String situacion) {
            this.situacion = situacion;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RFC {

            @XmlAttribute(name = "valor")
            private String valor;

            public void setValor(String valor) {
                this.valor = valor;
            }
        }
    }

    /** Envio de correo: cuenta del emisor, propiedades del servidor de correo y los correos con sus adjuntos. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MAIL {

        /**
         * The three parts of a mail task are child elements: the sending account, the server
         * properties and the messages. Any part left null is omitted.
         */
        @XmlElement(name = "EMISOR")
        private EMISOR emisor;
        @XmlElement(name = "PROPIEDADES")
        private PROPIEDADES propiedades;
        @XmlElement(name = "CORREOS")
        private CORREOS correos;

        public void setEMISOR(EMISOR emisor) {
            this.emisor = emisor;
        }

        public void setPROPIEDADES(PROPIEDADES propiedades) {
            this.propiedades = propiedades;
        }

        public void setCORREOS(CORREOS correos) {
            this.correos = correos;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class EMISOR {

            @XmlAttribute(name = "correo")
            private String correo;
            @XmlAttribute(name = "usuario")
            private String usuario;
            @XmlAttribute(name = "password")
            private String password;

            public void setCorreo(String correo) {
                this.correo = correo;
            }

            public void setUsuario(String usuario) {
                this.usuario = usuario;
            }

            public void setPassword(String password) {
                this.password = password;
            }
        }

        /** Propiedades del servidor de correo (clave/valor, p. ej. mail.smtp.host). */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class PROPIEDADES {

            /**
             * A primitive boolean, so the debug attribute is always written, as debug="false"
             * unless set.
             */
            @XmlAttribute(name = "debug")
            private boolean debug;
            @XmlElement(name = "PROPIEDAD")
            private List<PROPIEDAD> propiedad;

            public void setDebug(boolean debug) {
                this.debug = debug;
            }

            /**
             * Creates the list on the first call and returns that same list, so callers add
             * PROPIEDAD entries to the result; the field has no setter. Each entry becomes one
             * PROPIEDAD element with clave and valor attributes.
             */
            public List<PROPIEDAD> getPROPIEDAD() {
                if (propiedad == null) {
                    propiedad = new ArrayList<>();
                }
                return propiedad;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class PROPIEDAD {

                @XmlAttribute(name = "clave")
                private String clave;
                @XmlAttribute(name = "valor")
                private String valor;

                public void setClave(String clave) {
                    this.clave = clave;
                }

                public void setValor(String valor) {
                    this.valor = valor;
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CORREOS {

            @XmlElement(name = "CORREO")
            private List<CORREO> correo;

            /**
             * Same lazy pattern: the first call creates the list, and each CORREO added to it
             * becomes one CORREO element.
             */
            public List<CORREO> getCORREO() {
                if (correo == null) {
                    correo = new ArrayList<>();
                }
                return correo;
            }

            /** Un correo: destinatarios (separados por coma), asunto, mensaje html y archivos adjuntos. */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class CORREO {

                /**
                 * Unlike most values here, the message fields are child elements with text content
                 * rather than attributes. The marshaller escapes markup inside them, so the HTML
                 * in MENSAJE is sent as text, with < written as &lt;.
                 */
                @XmlElement(name = "PARA")
                private String para;
                @XmlElement(name = "COPIA")
                private String copia;
                @XmlElement(name = "COPIAOCULTA")
                private String copiaoculta;
                @XmlElement(name = "ASUNTO")
                private String asunto;
                @XmlElement(name = "MENSAJE")
                private String mensaje;
                /**
                 * A null DOCUMENTOS omits the attachments element. A set DOCUMENTOS with an empty
                 * list writes an empty DOCUMENTOS element.
                 */
                @XmlElement(name = "DOCUMENTOS")
                private DOCUMENTOS documentos;

                public void setPARA(String para) {
                    this.para = para;
                }

                public void setCOPIA(String copia) {
                    this.copia = copia;
                }

                public void setCOPIAOCULTA(String copiaoculta) {
                    this.copiaoculta = copiaoculta;
                }

                public void setASUNTO(String asunto) {
                    this.asunto = asunto;
                }

                public void setMENSAJE(String mensaje) {
                    this.mensaje = mensaje;
                }

                public void setDOCUMENTOS(DOCUMENTOS documentos) {
                    this.documentos = documentos;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class DOCUMENTOS {

                    @XmlElement(name = "DOCUMENTO")
                    private List<DOCUMENTO> documento;

                    /**
                     * The first call creates the list, and callers append one DOCUMENTO per
                     * attachment to the returned list.
                     */
                    public List<DOCUMENTO> getDOCUMENTO() {
                        if (documento == null) {
                            documento = new ArrayList<>();
                        }
                        return documento;
                    }

                    /** Archivo adjunto, por su ruta en el equipo. */
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class DOCUMENTO {

                        /**
                         * Each attachment is only a path string; no file is opened or checked when
                         * the task is built.
                         */
                        @XmlAttribute(name = "path")
                        private String path;

                        public void setPath(String path) {
                            this.path = path;
                        }
                    }
                }
            }
        }
    }

    /** Publicacion de comprobantes en el buzon virtual del receptor. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PUBLICAR {

        /**
         * The receptor account and the documents to publish are separate child elements, and
         * either one is omitted when null.
         */
        @XmlElement(name = "RECEPTOR")
        private RECEPTOR receptor;
        @XmlElement(name = "DOCUMENTOS")
        private DOCUMENTOS documentos;

        public void setRECEPTOR(RECEPTOR receptor) {
            this.receptor = receptor;
        }

        public void setDOCUMENTOS(DOCUMENTOS documentos) {
            this.documentos = documentos;
        }

        /** Cuenta del buzon virtual (la contraseña va cifrada). */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RECEPTOR {

            @XmlAttribute(name = "usuario")
            private String usuario;
            @XmlAttribute(name = "password")
            private String password;

            public void setUsuario(String usuario) {
                this.usuario = usuario;
            }

            public void setPassword(String password) {
                this.password = password;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class DOCUMENTOS {

            @XmlElement(name = "DOCUMENTO")
            private List<DOCUMENTO> documento;

            /**
             * Created on the first call; callers append one DOCUMENTO per comprobante to the
             * returned list.
             */
            public List<DOCUMENTO> getDOCUMENTO() {
                if (documento == null) {
                    documento = new ArrayList<>();
                }
                return documento;
            }

            /** Comprobante a publicar: rutas del XML y del PDF, su clave (alias) y numero. */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class DOCUMENTO {

                /**
                 * numero and activo are primitives, so they are always written, as numero="0" and
                 * activo="false" when never set. A null clave, xml or pdf is left out instead.
                 */
                @XmlAttribute(name = "numero")
                private int numero;
                @XmlAttribute(name = "clave")
                private String clave;
                @XmlAttribute(name = "activo")
                private boolean activo;
                @XmlAttribute(name = "xml")
                private String xml;
                @XmlAttribute(name = "pdf")
                private String pdf;

                public void setNumero(int numero) {
                    this.numero = numero;
                }

                public void setClave(String clave) {
                    this.clave = clave;
                }

                public void setActivo(boolean activo) {
                    this.activo = activo;
                }

                public void setXml(String xml) {
                    this.xml = xml;
                }

                public void setPdf(String pdf) {
                    this.pdf = pdf;
                }
            }
        }
    }

    /** Validacion de comprobantes: por cada uno, que validar (PAC, SAT, esquema, sello). */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class VALIDAR {

        /**
         * The only content is the DOCUMENTOS wrapper. It has a getter, so callers can build the
         * task and then fill its list.
         */
        @XmlElement(name = "DOCUMENTOS")
        private DOCUMENTOS documentos;

        public DOCUMENTOS getDOCUMENTOS() {
            return documentos;
        }

        public void setDOCUMENTOS(DOCUMENTOS documentos) {
            this.documentos = documentos;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class DOCUMENTOS {

            @XmlElement(name = "DOCUMENTO")
            private List<DOCUMENTO> documento;

            /**
             * Created on the first call. A VALIDAR whose DOCUMENTOS was set therefore always
             * yields a list to append to, with one entry per file to validate.
             */
            public List<DOCUMENTO> getDOCUMENTO() {
                if (documento == null) {
                    documento = new ArrayList<>();
                }
                return documento;
            }

            /** Comprobante a validar, por su ruta; tipo es la version (cfdi33, cfdi40, RetencionesV20...). */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class DOCUMENTO {

                /**
                 * path and tipo are omitted when null, and no file is read here.
                 */
                @XmlAttribute(name = "path")
                private String path;
                @XmlAttribute(name = "tipo")
                private String tipo;
                /**
                 * The four flags are primitive booleans, so each is always written and defaults to
                 * false. Calling only setValidaSchema(true) yields validaPAC="false"
                 * validaSAT="false" validaSchema="true" validaSello="false".
                 */
                @XmlAttribute(name = "validaPAC")
                private boolean validaPAC;
                @XmlAttribute(name = "validaSAT")
                private boolean validaSAT;
                @XmlAttribute(name = "validaSchema")
                private boolean validaSchema;
                @XmlAttribute(name = "validaSello")
                private boolean validaSello;

                public void setPath(String path) {
                    this.path = path;
                }

                public void setTipo(String tipo) {
                    this.tipo = tipo;
                }

                public void setValidaPAC(boolean validaPAC) {
                    this.validaPAC = validaPAC;
                }

                public void setValidaSAT(boolean validaSAT) {
                    this.validaSAT = validaSAT;
                }

                public void setValidaSchema(boolean validaSchema) {
                    this.validaSchema = validaSchema;
                }

                public void setValidaSello(boolean validaSello) {
                    this.validaSello = validaSello;
                }
            }
        }
    }
}
