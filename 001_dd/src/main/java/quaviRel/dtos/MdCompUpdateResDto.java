/*
 * Result of one status update, filled through setters: ok starts false and uuid and msg start
 * null, so an untouched result reads as failed with no message.
 */
package quaviRel.dtos;

/**
 * Resultado de actualizar el estatus de un comprobante.
 */
public class MdCompUpdateResDto {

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
