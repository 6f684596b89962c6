package quaviRel.dtos;

/**
 * Peticion de mdverificaempresa: la empresa cuyo numero de control se revisa.
 */
public class MdVerificaEmpresaDto {

    private int idEmpresa;

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }
}
