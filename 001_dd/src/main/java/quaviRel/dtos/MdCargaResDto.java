package quaviRel.dtos;

import java.util.List;

/**
 * Respuesta de mdcarga: el resultado de cada comprobante.
 */
public class MdCargaResDto {

    private List<MdCompCargaResDto> respuestas;

    public List<MdCompCargaResDto> getRespuestas() {
        return respuestas;
    }

    public void setRespuestas(List<MdCompCargaResDto> respuestas) {
        this.respuestas = respuestas;
    }
}
