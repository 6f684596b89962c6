/*
 * Groups plain int and String status codes for comprobante import, comprobante validity,
 * applications and the asynchronous download service in nested interfaces, whose fields are
 * implicitly public static final, so the explicit modifiers in DescargaAsincrona add nothing.
 */
package jsf.vw;

public interface EstatusConstantes {

    interface ImportacionComprobante {

        /**
         * The values are bare ints, so the compiler cannot stop a code from one group being used
         * where another is expected: CFDI_NUEVO, CFDI_VIGENTE and VIGENTE all equal 1.
         */
        int CFDI_DEFAULT = 0;
        int CFDI_NUEVO = 1;
        int CFDI_EXISTENTE = 2;
    }

    interface validacionComprobante {

        int CFDI_VIGENTE = 1;
        int CFDI_CANCELADO = 0;
    }

    interface Aplicaciones {

        int VIGENTE = 1;
        int CANCELADA = 0;
    }

    interface DescargaAsincrona {

        //TIPOS DE DESCARGA
        public int TIPODESCARGA_EMITIDOS = 1;
        public int TIPODESCARGA_RECIBIDOS = 2;
        public int TIPODESCARGA_AMBOS = 3;
        /**
         * Contains an acute accent character rather than an ASCII apostrophe, so the file must be
         * compiled with the encoding it is saved in for the label to come out as written.
         */
        public String CFDI_STRING_LABEL = "CFDI´s";
        public String CFDI_STRING = "CFDI";
        public String METADATA_STRING = "Metadata";
        //DESCARGA METADATA/CFDI
        public static final int DESCARGA_METADATOS = 1;
        public static final int DESCARGA_CFDI = 2;
        public static final int DESCARGA_AMBOS = 3;
        //ESTATUS DE LA SOLICITUD
        public static final int SOLICITUD_ACEPTADA = 1;
        public static final int SOLICITUD_EN_PROCESO = 2;
        public static final int SOLICITUD_TERMINADA = 3;
        public static final int SOLICITUD_CON_ERROR = 4;
        public static final int SOLICITUD_RECHAZADA = 5;
        public static final int SOLICITUD_VENCIDA = 6;
        public static final int SOLICITUD_VALIDADA = 7;
        public static final int SOLICITUD_DESCARGADA = 8;
        public static final int SOLICITUD_CON_ERROR_PROCESARZIP = 9;
        //CODIGOS DE ERROR DEL WS
        public static final int COD_SOLICITUD_EXITOSA = 5000;
        public static final int COD_TERCERO_NO_AUTORIZADO = 5001;
        public static final int COD_SOLICITUDES_AGOTADAS = 5002;
        public static final int COD_LIMITE_CFDI_EXCEDIDO = 5003;
        public static final int COD_SOLICITUD_SIN_CFDI = 5004;
        public static final int COD_SOLICITUD_DUPLICADA = 5005;
        public static final int COD_TOKEN_CADUCADO = 300;
        public static final int COD_CERTIFICADO_INVALIDO = 305;
        public static final int COD_CERTIFICADO_REVOCADO = 304;
        public static final int COD_SELLO_NO_CORRESPONDE_A_RFC = 303;
        public static final int COD_SELLO_MAL_FORMADO = 302;
        public static final int COD_XML_MAL_FORMADO = 301;
        public static final int COD_ERROR_NO_CONTROLADO = 404;

        public static enum ACTIONS {

            SOLICITAR,
            VERIFICAR,
            DESCARGAR;

            ACTIONS() {
            }
        };
    }
}
