package jsf.emp.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Columna de un reporte de comprobantes: nombre que se muestra, método (o ruta de métodos) del que se
 * obtiene el dato y estilo de la celda (texto, fecha, moneda, numero, ...). Dos columnas son la misma
 * si tienen el mismo nombre.
 */
public class ObjectComprobante implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nombre;
    private String metodo;
    private String style;

    /** Columna que solo se usa para buscar por nombre. */
    public ObjectComprobante(String nombre) {
        this.nombre = nombre;
    }

    public ObjectComprobante(String nombre, String metodo, String style) {
        this.nombre = nombre;
        this.metodo = metodo;
        this.style = style;
    }

    public String getNombre() {
        return nombre;
    }

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public String getStyle() {
        return style;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(nombre);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObjectComprobante)) {
            return false;
        }
        return Objects.equals(nombre, ((ObjectComprobante) obj).nombre);
    }

    @Override
    public String toString() {
        return nombre;
    }
}
