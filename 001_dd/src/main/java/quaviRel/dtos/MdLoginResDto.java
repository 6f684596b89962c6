package quaviRel.dtos;

/**
 * Respuesta de mdlogin: si el usuario es valido, su nombre y un mensaje.
 */
public class MdLoginResDto {

    private boolean ok;
    private String nombreUsuario;
    private String msg;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
