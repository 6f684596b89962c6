/*
 * Serializable in-memory holder for one database configuration (alias, description, validity flag,
 * host, port, device number and Firebird version), exposed through plain getters and setters with
 * no checks.
 */
package jsf.vw;

import java.io.Serializable;

/**
 * Clase para almacenar las configuraciones de las bases de datos en memoria
 */
public class DatabaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String alias;
    private String descripcion;
    private boolean valido;
    private String host;
    /**
     * Kept as a String, so no numeric or range check is applied to the port here.
     */
    private String porthost;
    private String numdisp;
    private String fbversion;

    /**
     * Constructor estándar,
     *
     * Valores por default:
     *
     * - alias = "" - descripcion = "" - valido = false
     *
     */
    public DatabaseBean() {
        // Only alias, descripcion and valido get defaults; host, porthost, numdisp and fbversion
        // stay null until they are set.
        this.setAlias("");
        this.setDescripcion("");
        this.setValido(false);
    }
    //GETTERS Y SETTERS

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPorthost() {
        return porthost;
    }

    public void setPorthost(String porthost) {
        this.porthost = porthost;
    }

    public String getNumdisp() {
        return numdisp;
    }

    public void setNumdisp(String numdisp) {
        this.numdisp = numdisp;
    }

    public String getFbversion() {
        return fbversion;
    }

    public void setFbversion(String fbversion) {
        this.fbversion = fbversion;
    }

}
