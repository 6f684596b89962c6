package shdwfx.util;

/**
 * Constantes de la capa de conexion Hibernate.
 */
public interface HDConstantes {

    /** Datos de conexion que recibe HibernateSF. */
    enum HIBERNATE_CONNECTION {
        MOTORDB, HOST, PUERTO, DATABASE, USER, PASSWORD, SHOW_SQL, MAX_CONN_LIMIT, LAZY_INIT_NO_TRANS
    }

    /** Motores de base de datos: controlador JDBC, URL y dialecto de Hibernate. */
    enum HIBERNATE_ENGINES {
        FIREBIRD("org.firebirdsql.jdbc.FBDriver", "jdbc:firebirdsql://%s:%s/%s?encoding=ISO8859_1",
                "org.hibernate.dialect.FirebirdDialect");

        private final String driver;
        private final String url;
        private final String dialect;

        HIBERNATE_ENGINES(String driver, String url, String dialect) {
            this.driver = driver;
            this.url = url;
            this.dialect = dialect;
        }

        public String getDriver() {
            return driver;
        }

        public String getUrl(Object host, Object puerto, Object database) {
            return String.format(url, host, puerto, database);
        }

        public String getDialect() {
            return dialect;
        }
    }
}
