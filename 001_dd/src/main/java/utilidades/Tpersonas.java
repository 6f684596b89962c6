package utilidades;

/**
 * Clase de utilidad que transforma la información
 * de las personas (emisor o receptor) para los reportes
 */
public class Tpersonas {

    private String rfc;
    private String nombre;

    /**
     * Constructor de transformacion
     * @param persona persona de origen; si es null no se copia nada
     */
    public Tpersonas(dd.local.jpa.emp.Tpersonas persona) {
        if (persona != null) {
            this.rfc = persona.getRfc();
            this.nombre = persona.getNombre();
        }
    }

    public String getRfc() {
        return rfc;
    }

    public String getNombre() {
        return nombre;
    }
}
