package pruebas;

import dd.local.jpa.apl.VempresasGrupos;

import java.lang.reflect.Method;

import jsf.controller.apl.ConexionManager;
import jsf.emp.ComunicacionC2K;
import jsf.vw.ComprobanteProvider;
import jsf.vw.UtilController;

/** Una empresa abierta en la sesion de FacesDePrueba y los beans de sesion del area de trabajo, armados como JSF. */
public final class EmpresaAbierta {

    public final VempresasGrupos empresa;
    public final ComprobanteProvider cprov = new ComprobanteProvider();

    public EmpresaAbierta(FacesDePrueba f, String alias) throws Exception {
        empresa = (VempresasGrupos) ConexionManager.getInstance().getConexionEmpresa(alias).getExtras();
        // Set before cprov.init(), as in CfdisDePrueba.
        f.control.setvEmpresa(empresa);
        cprov.init();
    }

    /** El utilController de la sesion: sus propiedades y su @PostConstruct (privado). */
    public UtilController util() throws Exception {
        // Unlike CfdisDePrueba.util, no UtilService is set; init runs with only cprov and comC2k.
        UtilController u = new UtilController();
        u.setCprov(cprov);
        u.setComC2k(new ComunicacionC2K());
        Method init = UtilController.class.getDeclaredMethod("init");
        init.setAccessible(true);
        init.invoke(u);
        return u;
    }
}
