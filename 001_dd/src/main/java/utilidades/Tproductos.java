package utilidades;

/**
 * Clase de utilidad que transforma la información
 * de los productos de los conceptos para los reportes
 */
public class Tproductos {

    private String nombre;

    /**
     * Constructor de transformacion
     * @param prod producto de origen; si es null no se copia nada
     */
    public Tproductos(dd.local.jpa.emp.Tproductos prod) {
        if (prod != null) {
            this.nombre = prod.getNombre();
        }
    }

    public String getNombre() {
        return nombre;
    }
}
