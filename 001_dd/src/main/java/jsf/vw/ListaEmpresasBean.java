/*
 * Holds one company entry with a permission flag, defaulting to false, and an empty
 * VempresasGrupos rather than null, so getEmpresa returns an object before any set.
 */
package jsf.vw;

import dd.local.jpa.apl.VempresasGrupos;

public class ListaEmpresasBean {
    private boolean permitir = false;
    private VempresasGrupos empresa = new VempresasGrupos();
    public ListaEmpresasBean() {
    }

    public boolean isPermitir() {
        return permitir;
    }

    public void setPermitir(boolean permitir) {
        this.permitir = permitir;
    }

    public VempresasGrupos getEmpresa() {
        return empresa;
    }

    public void setEmpresa(VempresasGrupos empresa) {
        this.empresa = empresa;
    }
}
