package quaviRel.dtos;

import java.util.List;

/**
 * Respuesta de mdactualiza: el resultado de cada comprobante.
 */
public class MdActualizaResDto {

    private List<MdCompUpdateResDto> respuestas;

    public List<MdCompUpdateResDto> getRespuestas() {
        return respuestas;
    }

    public void setRespuestas(List<MdCompUpdateResDto> respuestas) {
        this.respuestas = respuestas;
    }
}
