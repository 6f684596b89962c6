package jsf.emp;

import java.io.Serializable;

/**
 * Configuración del Buzón Virtual de la empresa. Se guarda en JSON (Gson) en el
 * parámetro BV_CONFIG de la base de la empresa; la contraseña se guarda cifrada.
 */
public class BVConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean usarbv = false;
    private String usuario = "";
    private String password = "";

    public boolean getUsarbv() {
        return usarbv;
    }

    public void setUsarbv(boolean usarbv) {
        this.usarbv = usarbv;
    }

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
