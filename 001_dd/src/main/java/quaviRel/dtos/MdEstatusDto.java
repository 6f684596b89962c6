package quaviRel.dtos;

/**
 * Estatus de un UUID en DD: si existe y, de existir, si esta vigente (null si no existe).
 */
public class MdEstatusDto {

    private String uuid;
    private boolean existe;
    private Boolean vigente;

    public MdEstatusDto(String uuid, boolean existe, Boolean vigente) {
        this.uuid = uuid;
        this.existe = existe;
        this.vigente = vigente;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isExiste() {
        return existe;
    }

    public Boolean getVigente() {
        return vigente;
    }
}
