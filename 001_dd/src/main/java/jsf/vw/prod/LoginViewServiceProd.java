/*
 * Points the shared Bitacora log singleton at a fixed "DD_logs" folder, with logging switched on
 * or off by the app configuration. It also saves the device's initial database settings, and
 * writes the serial number to the properties only after that save succeeds.
 */
package jsf.vw.prod;

import com.c2k.utils.util.C2KUtilConstantes;
import com.c2k.utils.util.LogConfiguration;

import jsf.controller.apl.AppController;
import jsf.vw.DatabaseBean;
import jsf.vw.LoginViewService;

import utilidades.Bitacora;

public class LoginViewServiceProd extends LoginViewService{
    @Override
    public void configureLogUser(boolean isDDWeb, int idContrato) {
        String bitacora = "", rutaBitacora = "DD_logs";
        
        LogConfiguration conf = new LogConfiguration(true, C2KUtilConstantes.LOG_FORMATS.DD_MM_YYYY_HH_mm_ss, rutaBitacora, (new StringBuilder()).append("log_").append(bitacora).toString(), (new StringBuilder()).append("err_").append(bitacora).toString(),this.conm.getAppconfig().usarBitacora());
        // setConfig has to come before configure, so that the singleton is configured from this
        // new LogConfiguration and not from its earlier settings.
        Bitacora.getUnicaInstancia().setConfig(conf);
        Bitacora.getUnicaInstancia().configure();
    }
    
    @Override
    public void guardarConfiguracion(DatabaseBean dbselected, AppController data, String txtserie, String host,String puerto) throws IllegalArgumentException{
        dbselected.setNumdisp(txtserie);
        dbselected.setHost(host);
        dbselected.setPorthost(puerto);
        // The bean's fields are already overwritten before this check, so after a failed save it
        // still holds the new values. Only the properties write depends on success.
        if ( data.procesaGuardarConfiguracionDB(dbselected) ){
            this.conm.getAppconfig().escribirPropiedadenProperties("No.Serie", txtserie);
        }else{
            throw new IllegalArgumentException("Error al guardar la configuración inicial del sistema. Revisar los logs para mas información");
        }
    }  
}
