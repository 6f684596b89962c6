package velmeVan.pojos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Un renglon del archivo de metadatos de la descarga masiva del SAT y el resultado de conciliarlo con
 * los comprobantes de la empresa. Renglon (separado por ~): Uuid, RfcEmisor, NombreEmisor, RfcReceptor,
 * NombreReceptor, RfcPac, FechaEmision, FechaCertificacionSat, Monto, EfectoComprobante, Estatus (1 vigente,
 * 0 cancelado), FechaCancelacion.
 */
public class Metadato {

    /** Resultado de conciliar el metadato con los comprobantes de DD */
    public static enum ESTATUSCONCILIAR {
        OK, FALTA_COMPROBANTE, NO_PERTENECE_EMPRESA
    }

    /** Formato de las fechas en el archivo de metadatos */
    private static final String FORMATO_SAT = "yyyy-MM-dd HH:mm:ss";
    /** Formato de las fechas en los resumenes (el de los comprobantes) */
    private static final String FORMATO_FECHA = "yyyy-MM-dd'T'HH:mm:ss";

    private String uuid;
    private String rfcEmisor;
    private String nombreEmisor;
    private String rfcReceptor;
    private String nombreReceptor;
    private Date fechaEmision;
    private Character efectoComprobante;
    /** true vigente, false cancelado */
    private boolean estatus;
    private Date fechaCancelacion;
    /** true si el comprobante es emitido por la empresa */
    private boolean emitidoRecibido;
    /** Vigente o Cancelado, como estaba en DD antes de conciliar */
    private String estatusSistemaDD;
    private ESTATUSCONCILIAR estatusConciliacion;

    public Metadato(String linea) throws ParseException {
        String[] campos = linea.split("~", -1);
        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_SAT);
        this.uuid = campos[0].trim();
        this.rfcEmisor = campos[1].trim();
        this.nombreEmisor = campos[2].trim();
        this.rfcReceptor = campos[3].trim();
        this.nombreReceptor = campos[4].trim();
        this.fechaEmision = formato.parse(campos[6].trim().replace('T', ' '));
        this.efectoComprobante = campos[9].trim().isEmpty() ? null : campos[9].trim().charAt(0);
        this.estatus = "1".equals(campos[10].trim());
        if (campos.length > 11 && !campos[11].trim().isEmpty()) {
            this.fechaCancelacion = formato.parse(campos[11].trim().replace('T', ' '));
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getRfcEmisor() {
        return rfcEmisor;
    }

    public String getRfcReceptor() {
        return rfcReceptor;
    }

    /** RFC de la contraparte: el receptor si el comprobante es emitido, el emisor si es recibido. */
    public String getRFC() {
        return emitidoRecibido ? rfcReceptor : rfcEmisor;
    }

    /** Nombre de la contraparte: el receptor si el comprobante es emitido, el emisor si es recibido. */
    public String getNombre() {
        return emitidoRecibido ? nombreReceptor : nombreEmisor;
    }

    public Date getFechaEmision() {
        return fechaEmision;
    }

    public String getSFecha() {
        return fechaEmision == null ? "" : new SimpleDateFormat(FORMATO_FECHA).format(fechaEmision);
    }

    public Character getEfectoComprobante() {
        return efectoComprobante;
    }

    public boolean getEstatus() {
        return estatus;
    }

    public String getSEstatus() {
        return estatus ? "Vigente" : "Cancelado";
    }

    public Date getFechaCancelacion() {
        return fechaCancelacion;
    }

    public String getSFechaCancelacion() {
        return fechaCancelacion == null ? "" : new SimpleDateFormat(FORMATO_FECHA).format(fechaCancelacion);
    }

    public void setEmitidoRecibido(boolean emitidoRecibido) {
        this.emitidoRecibido = emitidoRecibido;
    }

    public String getEstatusSistemaDD() {
        return estatusSistemaDD;
    }

    public void setEstatusSistemaDD(String estatusSistemaDD) {
        this.estatusSistemaDD = estatusSistemaDD;
    }

    public ESTATUSCONCILIAR getEstatusConciliacion() {
        return estatusConciliacion;
    }

    public void setEstatusConciliacion(ESTATUSCONCILIAR estatusConciliacion) {
        this.estatusConciliacion = estatusConciliacion;
    }

    /**
     * Texto del resultado de la conciliacion como se guarda en el paquete (el resumen exportado cuenta
     * "Actualización", lo que contiene "falta" y omite "No empresa").
     */
    public String getSEstatusConciliacion() {
        if (estatusConciliacion == null) {
            return "";
        }
        return switch (estatusConciliacion) {
            case OK -> "Actualizaci\u00f3n";
            case FALTA_COMPROBANTE -> "Falta comprobante";
            case NO_PERTENECE_EMPRESA -> "No empresa";
        };
    }
}
