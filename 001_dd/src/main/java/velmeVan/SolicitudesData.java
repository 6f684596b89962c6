package velmeVan;

import java.util.List;

/**
 * Lo que responde el servicio de descarga masiva del SAT a una peticion: la solicitud, la verificacion
 * o la descarga, segun la peticion hecha (las otras quedan en null).
 */
public class SolicitudesData {

    private Solicitud solicitud;
    private Verificacion verificacion;
    private Descarga descarga;

    public Solicitud getSolicitud() {
        return solicitud;
    }

    public void setSolicitud(Solicitud solicitud) {
        this.solicitud = solicitud;
    }

    public Verificacion getVerificacion() {
        return verificacion;
    }

    public void setVerificacion(Verificacion verificacion) {
        this.verificacion = verificacion;
    }

    public Descarga getDescarga() {
        return descarga;
    }

    public void setDescarga(Descarga descarga) {
        this.descarga = descarga;
    }

    /** Respuesta a SolicitaDescarga: id de la solicitud, codigo de estatus (5000 aceptada) y mensaje. */
    public static class Solicitud {

        private String idSolicitud;
        private String codEstatus;
        private String mensaje;

        public Solicitud(String idSolicitud, String codEstatus, String mensaje) {
            this.idSolicitud = idSolicitud;
            this.codEstatus = codEstatus;
            this.mensaje = mensaje;
        }

        public String getIdSolicitud() {
            return idSolicitud;
        }

        public String getCodEstatus() {
            return codEstatus;
        }

        public String getMensaje() {
            return mensaje;
        }
    }

    /**
     * Respuesta a VerificaSolicitudDescarga: codigo de estatus de la peticion, estado de la solicitud
     * (1 aceptada ... 6 vencida), codigo del estado, numero de CFDI y los paquetes listos.
     */
    public static class Verificacion {

        private String codigoEstatus;
        private int estadoSolicitud;
        private String codigoEstadoSolicitud;
        private Integer numeroCFDIs;
        private List<String> idsPaquetes;

        public Verificacion(String codigoEstatus, int estadoSolicitud, String codigoEstadoSolicitud,
                Integer numeroCFDIs, List<String> idsPaquetes) {
            this.codigoEstatus = codigoEstatus;
            this.estadoSolicitud = estadoSolicitud;
            this.codigoEstadoSolicitud = codigoEstadoSolicitud;
            this.numeroCFDIs = numeroCFDIs;
            this.idsPaquetes = idsPaquetes;
        }

        public String getCodigoEstatus() {
            return codigoEstatus;
        }

        public int getEstadoSolicitud() {
            return estadoSolicitud;
        }

        public String getCodigoEstadoSolicitud() {
            return codigoEstadoSolicitud;
        }

        public Integer getNumeroCFDIs() {
            return numeroCFDIs;
        }

        public List<String> getIdsPaquetes() {
            return idsPaquetes;
        }

        @Override
        public String toString() {
            return "Verificacion [codigoEstatus=" + codigoEstatus + ", estadoSolicitud=" + estadoSolicitud
                    + ", codigoEstadoSolicitud=" + codigoEstadoSolicitud + ", numeroCFDIs=" + numeroCFDIs
                    + ", idsPaquetes=" + idsPaquetes + "]";
        }
    }

    /** Respuesta a Descargar: el paquete (zip en Base64), o null y el mensaje del SAT. */
    public static class Descarga {

        private String paquete;
        private String msgDescarga;

        public Descarga(String paquete, String msgDescarga) {
            this.paquete = paquete;
            this.msgDescarga = msgDescarga;
        }

        public String getPaquete() {
            return paquete;
        }

        public String getMsgDescarga() {
            return msgDescarga;
        }
    }
}
