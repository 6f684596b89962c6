package velmeVan.pojos;

/**
 * CFDI importado de un paquete de descarga, para el resumen.
 */
public class MensajeCfdi {

    private String uuid;
    /** Tipo de comprobante o su clasificacion (P, N, R) */
    private String tipo;
    private String fechaComprobante;
    /** Vigente o Cancelado */
    private String estatus;
    private String fechaCancelacion;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getFechaComprobante() {
        return fechaComprobante;
    }

    public void setFechaComprobante(String fechaComprobante) {
        this.fechaComprobante = fechaComprobante;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public void setFechaCancelacion(String fechaCancelacion) {
        this.fechaCancelacion = fechaCancelacion;
    }
}
