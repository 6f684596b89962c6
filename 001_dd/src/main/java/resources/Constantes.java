package resources;

/**
 * Constantes del sistema.
 */
public interface Constantes {

    /** Versiones de Firebird que atiende el Servidor de Datos. */
    enum Firebird {
        FIREBIRD_25("25"), FIREBIRD_30("30");

        private final String version;

        Firebird(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }
}
