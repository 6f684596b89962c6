package jsf.vw;

import java.io.Serializable;
import java.util.Objects;

/**
 * Usuario que selecciona comprobantes para contabilizar en CF2/B2 (SingletonCF2 lo
 * usa como llave de sus listas; cada sesión tiene su instancia en ComunicacionC2K).
 * Dos instancias con el mismo nombre son el mismo usuario: una canasta por usuario, la que
 * el escritorio busca por su nombre, aunque entre en varias sesiones.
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

    @Override
    public boolean equals(Object otro) {
        return otro instanceof UsuarioWS && Objects.equals(nombre, ((UsuarioWS) otro).nombre);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(nombre);
    }
}
