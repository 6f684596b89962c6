package velmeVan.pojos;

/**
 * Resumen que se muestra al usuario tras verificar o descargar solicitudes: un titulo y sus tablas en HTML.
 */
public class ResumenVista {

    private String titulo;
    private String tabla;

    public ResumenVista(String titulo, String tabla) {
        this.titulo = titulo;
        this.tabla = tabla;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTabla() {
        return tabla;
    }
}
