package sistem.objects;

/**
 * Respuesta de la validación del usuario en el login.
 * Si infoError queda en null el usuario fue validado correctamente.
 */
public class ResponseLogin {

    private String infoError;

    public String getInfoError() {
        return infoError;
    }

    public void setInfoError(String infoError) {
        this.infoError = infoError;
    }
}
