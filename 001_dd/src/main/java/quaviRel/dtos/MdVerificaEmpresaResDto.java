/*
 * Holds the single-flag answer to mdverificaempresa; actualizado stays false until setActualizado
 * is called.
 */
package quaviRel.dtos;

/**
 * Respuesta de mdverificaempresa.
 */
public class MdVerificaEmpresaResDto {

    private boolean actualizado;

    public boolean isActualizado() {
        return actualizado;
    }

    public void setActualizado(boolean actualizado) {
        this.actualizado = actualizado;
    }
}
