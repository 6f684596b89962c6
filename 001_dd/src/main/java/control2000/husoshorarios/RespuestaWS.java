package control2000.husoshorarios;

/**
 * Respuesta JSON de los servicios administrados de C2K (se lee con Gson):
 * {"ERROR":{"error":false,"mensaje":""}}.
 */
public class RespuestaWS {

    private ERROR ERROR;

    public ERROR getERROR() {
        return ERROR;
    }

    /**
     * Indicador de error y mensaje de la respuesta.
     */
    public static class ERROR {

        private boolean error;
        private String mensaje;

        public boolean isError() {
            return error;
        }

        public String getMensaje() {
            return mensaje;
        }
    }
}
