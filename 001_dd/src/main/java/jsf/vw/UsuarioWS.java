package jsf.vw;

import java.io.Serializable;

/**
 * Usuario que selecciona comprobantes para contabilizar en CF2/B2 (SingletonCF2 lo
 * usa como llave de sus listas; cada sesión tiene su instancia en ComunicacionC2K).
 * La igualdad es la de la instancia: los datos cambian mientras está en los mapas.
 */
public class UsuarioWS implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nombre;
    private int idEmpresa;
    private boolean contabilizarxbloque;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public boolean isContabilizarxbloque() {
        return contabilizarxbloque;
    }

    public void setContabilizarxbloque(boolean contabilizarxbloque) {
        this.contabilizarxbloque = contabilizarxbloque;
    }
}
