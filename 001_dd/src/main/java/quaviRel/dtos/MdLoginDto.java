package quaviRel.dtos;

/**
 * Peticion de login del servicio MD (mdlogin): usuario de DD y su contrasena en claro.
 */
public class MdLoginDto {

    private String usuario;
    private String password;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
