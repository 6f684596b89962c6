package velmeVan.pojos;

/**
 * Renglon de los resumenes de descarga: titulo, detalle y, en la verificacion, el estatus de la solicitud.
 */
public class Mensaje {

    private String titulo;
    private String detalle;
    private String estatus;

    public Mensaje(String titulo, String detalle) {
        this(titulo, detalle, null);
    }

    public Mensaje(String titulo, String detalle, String estatus) {
        this.titulo = titulo;
        this.detalle = detalle;
        this.estatus = estatus;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDetalle() {
        return detalle;
    }

    public String getEstatus() {
        return estatus;
    }
}
