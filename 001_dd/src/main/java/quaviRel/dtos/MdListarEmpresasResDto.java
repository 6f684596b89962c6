/*
 * Response bean whose company list is stored and returned as given, and stays null until set.
 */
package quaviRel.dtos;

import java.util.List;

/**
 * Respuesta de mdlistarempresas.
 */
public class MdListarEmpresasResDto {

    private List<MdEmpresaResDto> empresas;

    public List<MdEmpresaResDto> getEmpresas() {
        return empresas;
    }

    public void setEmpresas(List<MdEmpresaResDto> empresas) {
        this.empresas = empresas;
    }
}
