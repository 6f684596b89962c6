package vista.apoyo;

import java.io.Serializable;

/**
 * Configuración de una columna de las tablas de comprobantes; se guarda en la
 * configuración del usuario (UsuarioConfiguracion, en JSON con Gson).
 * id es la propiedad del comprobante, nombre el encabezado, visibilidad si se muestra
 * y filtroclave si la búsqueda por palabra clave filtra por esa columna.
 */
public class Columnas implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String nombre;
    private boolean visibilidad;
    private boolean filtroclave;

    public Columnas(String id, String nombre, boolean visibilidad, boolean filtroclave) {
        this.id = id;
        this.nombre = nombre;
        this.visibilidad = visibilidad;
        this.filtroclave = filtroclave;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isVisibilidad() {
        return visibilidad;
    }

    public void setVisibilidad(boolean visibilidad) {
        this.visibilidad = visibilidad;
    }

    public boolean getFiltroclave() {
        return filtroclave;
    }

    public void setFiltroclave(boolean filtroclave) {
        this.filtroclave = filtroclave;
    }
}
