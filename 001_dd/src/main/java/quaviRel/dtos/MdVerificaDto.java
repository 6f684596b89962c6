package quaviRel.dtos;

import java.util.List;

/**
 * Peticion de mdverifica: los UUID (en mayusculas) que se quieren saber si ya estan en la empresa.
 */
public class MdVerificaDto {

    private int idEmpresa;
    private List<String> uuids;

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }
}
