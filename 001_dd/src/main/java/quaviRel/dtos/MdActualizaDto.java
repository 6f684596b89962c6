package quaviRel.dtos;

import java.util.List;

/**
 * Peticion de mdactualiza: los comprobantes de la empresa cuyo estatus ante el SAT cambio.
 */
public class MdActualizaDto {

    private int idEmpresa;
    private List<MdCompUpdateDto> comprobantes;

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public List<MdCompUpdateDto> getComprobantes() {
        return comprobantes;
    }

    public void setComprobantes(List<MdCompUpdateDto> comprobantes) {
        this.comprobantes = comprobantes;
    }
}
