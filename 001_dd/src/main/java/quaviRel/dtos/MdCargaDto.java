package quaviRel.dtos;

import java.util.List;

/**
 * Peticion de mdcarga: los comprobantes nuevos a importar en la empresa, cada uno el archivo XML
 * del CFDI codificado en Base64.
 */
public class MdCargaDto {

    private int idEmpresa;
    private List<String> nuevos;

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public List<String> getNuevos() {
        return nuevos;
    }

    public void setNuevos(List<String> nuevos) {
        this.nuevos = nuevos;
    }
}
