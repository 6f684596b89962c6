package quaviRel.dtos;

/**
 * Resultado de importar un comprobante: UUID, si se cargo y el mensaje de DD (error o aviso).
 */
public class MdCompCargaResDto {

    private String uuid;
    private boolean ok;
    private String msg;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
