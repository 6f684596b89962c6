package quaviRel.dtos;

/**
 * Estatus de un comprobante ante el SAT: vigente o cancelado y, si esta cancelado, la fecha de
 * cancelacion con formato yyyy-MM-dd'T'HH:mm:ss.
 */
public class MdCompUpdateDto {

    private String uuid;
    private boolean vigente;
    private String fechaCancelacion;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isVigente() {
        return vigente;
    }

    public void setVigente(boolean vigente) {
        this.vigente = vigente;
    }

    public String getFechaCancelacion() {
        return fechaCancelacion;
    }

    public void setFechaCancelacion(String fechaCancelacion) {
        this.fechaCancelacion = fechaCancelacion;
    }
}
