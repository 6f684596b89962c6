package quaviRel.dtos;

import java.util.List;

/**
 * Respuesta de mdverifica: el estatus de cada UUID consultado.
 */
public class MdVerificaResDto {

    private List<MdEstatusDto> comprobantes;

    public List<MdEstatusDto> getComprobantes() {
        return comprobantes;
    }

    public void setComprobantes(List<MdEstatusDto> comprobantes) {
        this.comprobantes = comprobantes;
    }
}
