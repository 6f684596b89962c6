/*
 * Groups settings and enums shared by the web beans: database aliases and property keys, the
 * version and control numbers shown on the about page, file paths, and enum keys for reports,
 * filters, application types and usage statistics. As members of an interface, every field is
 * implicitly public static final, and the path constants that read environment variables are
 * computed once, when the interface is first initialised.
 */
package jsf.vw;

import java.io.File;

/**
 * Interface para concentrar los enums y campos con información de DD
 */
public interface DDConstantes {

    public final static boolean ISDDFB = true;
    public final static boolean ES_DOCKER = false;
    public final static String DB_USER = "C2KUSR";
    public final static String DB_PASS = "DB_PASSWORD_PLACEHOLDER";
    public final static String RDS_USER = "C2k_Master_User";
    public final static String RDS_PASS = "RDS_PASSWORD_PLACEHOLDER";
    /**
     * ComprobanteProvider uses it as the key for the applications-database alias in the
     * application properties, while AcercadeController passes it straight to getConexionBase0.
     */
    public final static String ALIAS_APL = "AliasBaseDatosApl";
    public final static String PUERTO_FB25 = "PuertoFB25";
    public final static String PUERTO_FB30 = "PuertoFB30";
    public final static String VERSION_FB25 = "25";
    public final static String VERSION_FB30 = "30";
    public final static String PUERTO_BD_APL = "PuertoBaseDatosApl";
    public final static String ALIAS_APL2 = "C2K_APLICACIONES";
    public final static String ALIAS_EMP2 = "DD_";
    public final static String NOMBRE_SISTEMA = "ADW";
    public final static String DESCRIPCION_BASE = "Administrador de documentos web";
    public final static String FIREBIRD_PORT = "3050";
    public final static String BASE_URL = "/AdminWeb/";
    public final static String NAME_PROYECT = "AdminWeb";
    public final static String REGISTARDO = "Ya estaba registrado.";
    /**
     * Built with File.separator so the relative path fits the host OS, for example
     * C2kTareas_lib/antlr-2.7.7.jar on Linux.
     */
    public final static String JAR_FILE = new StringBuilder().append("C2kTareas_lib").append(File.separator).append("antlr-2.7.7.jar").toString();
    public final static String DDSAS_BD = "C2K_APLICACIONES_DDSAS";
    public final static String LINUX_HOME = "/home/tomcat/";
    public final static String PATH_TEMPORALES = "temporalesC2K";
    public final static String ACTUALIZA_APL = "ActualizaAPL";
    public final static String ACTUALIZA = "0";
    public final static String BUCKETNAME = "ddc2k";
    public final static String SD_SUCCESS_CODE = "1";

    /**
     * The path is written with '/' and then every '/' in the whole string is swapped for the
     * platform separator. When PROGRAMFILES is unset, System.getenv returns null and StringBuilder
     * writes the text "null" at the start.
     */
    public final static String FILES_DIRx86 = new StringBuilder().append(System.getenv("PROGRAMFILES")).append("/C2K_CS/ServidorDatos/DocumentosDigitales/").toString().replace('/', File.separatorChar);
    /**
     * Same as above plus " (x86)": "C:\Program Files" gives "C:\Program Files
     * (x86)\C2K_CS\ServidorDatos\DocumentosDigitales\".
     */
    public final static String FILES_DIRx64 = new StringBuilder().append(System.getenv("PROGRAMFILES")).append(" (x86)/C2K_CS/ServidorDatos/DocumentosDigitales/").toString().replace('/', File.separatorChar);
    /**
     * Here only the literal suffix is converted, not the APPDATA value; an unset variable again
     * gives a leading "null".
     */
    public final static String OLD_FILES_DIR = new StringBuilder().append(System.getenv("APPDATA")).append("/DocumentosDigitales/".replace('/', File.separatorChar)).toString();

    public final static boolean IMPRIME_LOG = true;
    public final static String NC_BDAPLS = "250730";
    public final static String NC_BDEMPRESA = "251024";
    /**
     * VERSION_SISTEMA and NC_SISTEMA are copied into AcercadeController for display.
     */
    public final static String VERSION_SISTEMA = "6.2";
    public final static String NC_SISTEMA = "260224";
    public final static String VERSION_USERCONFIG = "1.7";

    /**
     * The enum constructors here are empty, so each constant carries no data beyond its name and
     * ordinal.
     */
    public static enum OS {

        WINDOWS(), LINUX(), MAC(), SOLARIS();

        private OS() {
        }
    }

    public static enum REPORTE_APLICACIONES {

        RFC(), NOMBRE_EMPRESA(), TIPO_REPORTE(), LISTADO_APLICACIONES(), CLIENTE_PROVEEDOR(), PERIODO_INTEGRACION(), NC_APP(), FECHAINICIAL(), FECHAFINAL(), TIPO_SALDO();

        REPORTE_APLICACIONES() {
        }
    }

    /**
     * Fields of a nested interface are constants too; the int literals are boxed to Short when the
     * interface initialises.
     */
    public static interface EstatusJCargaCFD {

        Short COMPROBANTE_IMPORTADO = 1;
        Short COMPROBANTE_CON_ERROR = 0;
    }

    public static enum TIPOS_FILTROS {

        COMPROBANTE_EMITIDO(), COMPROBANTE_RECIBIDO(), NOMINA_EMITIDA(), NOMINA_RECIBIDA(), RETENCION_EMITIDA(), RETENCION_RECIBIDA(), PAGO_EMITIDO(), PAGO_RECIBIDO(), INGRESO_RECIBIDO(), INGRESO_EMITIDA();

        TIPOS_FILTROS() {
        }
    }

    public static enum TIPOS_FILTROS_BUZON_TRIBUTARIO {

        EMITIDOS(), RECIBIDOS();

        TIPOS_FILTROS_BUZON_TRIBUTARIO() {
        }
    }

    public static enum TIPO_APLICACIONES {

        DOC_PAGO,
        DOC_EGRESO,
        CAPTURA;

        TIPO_APLICACIONES() {
        }
    }

    public static enum ESTADISTICOS {

        INICIO_SESION,
        CONSULTA_COMPROBANTES,
        IMPORTACION,
        REFERENCIA,
        CONTABILIZACION,
        DESCARGA,
        DESCARGA_MASIVA,
        DESCARGA_MASIVA_METADATOS,
        REGISTRO_USO_EMPRESA;

        ESTADISTICOS() {
        }
    }
}
