/*
 * Holds the connection settings for one database and derives from the motor field the JDBC driver
 * class, the URL and the Hibernate dialect. Only "mysql", in any letter case, selects MySQL; any
 * other value, null included, falls back to Firebird. keyDB starts at 0 and is carried over by
 * copiar along with the other fields.
 */
package contexto;

import java.io.Serializable;

/**
 * Datos de conexion JDBC a una base de datos: servidor, puerto, base, usuario, contrasena y motor
 * ("firebird" o "mysql"), de los que salen el controlador, la URL y el dialecto de Hibernate.
 */
public class ConexionDB implements Serializable {

    private static final long serialVersionUID = 1L;

    private String host;
    private String puerto;
    private String base;
    private String usuario;
    private String passwd;
    private String motor;
    private Integer keyDB = 0;

    public ConexionDB(String host, String puerto, String base, String usuario, String passwd, String motor) {
        this.host = host;
        this.puerto = puerto;
        this.base = base;
        this.usuario = usuario;
        this.passwd = passwd;
        this.motor = motor;
    }

    /** El nombre, RFC y numero de control de la empresa no se conservan: nadie los lee. */
    public ConexionDB(String host, String puerto, String base, String usuario, String passwd, String motor,
            String nombre, String rfc, String nc) {
        this(host, puerto, base, usuario, passwd, motor);
    }

    public ConexionDB copiar() {
        // The copy is a separate object, so later setters on either one do not affect the other.
        // keyDB is set apart because the constructor does not take it.
        ConexionDB copia = new ConexionDB(host, puerto, base, usuario, passwd, motor);
        copia.setKeyDB(keyDB);
        return copia;
    }

    private boolean esMysql() {
        return "mysql".equalsIgnoreCase(motor);
    }

    public String getControlador() {
        return esMysql() ? "com.mysql.jdbc.Driver" : "org.firebirdsql.jdbc.FBDriver";
    }

    public String getRutaBD() {
        return esMysql() ? "jdbc:mysql://" + host + ":" + puerto + "/" + base
                : "jdbc:firebirdsql://" + host + ":" + puerto + "/" + base;
    }

    public String getDialect() {
        return esMysql() ? "org.hibernate.dialect.MySQLDialect" : "org.hibernate.dialect.FirebirdDialect";
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPuerto() {
        return puerto;
    }

    public void setPuerto(String puerto) {
        this.puerto = puerto;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getPasswd() {
        return passwd;
    }

    public Integer getKeyDB() {
        return keyDB;
    }

    /**
     * Takes an int, so null cannot be set here; the value is boxed into the Integer field.
     */
    public void setKeyDB(int keyDB) {
        this.keyDB = keyDB;
    }

    @Override
    public String toString() {
        // The password is left out of the text.
        return "ConexionDB[" + getRutaBD() + ", usuario=" + usuario + "]";
    }
}
