/*
 * Backs the application-wide "acerca de" page. After JSF builds the single instance and injects
 * the shared RegistroEstadisticos bean, init fills the version, device serial and control number
 * shown on screen and copies the current usage-statistics setting into the radio field. The page
 * later calls actualizarEstadistico, which hands the chosen option to the injected bean, reads
 * back what was stored and turns that into a FacesMessage. Every value is read once per
 * application, since nothing here reads the properties again.
 */
package jsf.vw;

import telsaZa.Consultas;

import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.context.FacesContext;

import jsf.controller.apl.ConexionManager;

import utilidades.Bitacora;
import utilidades.RegistroEstadisticos;

@ManagedBean(name = "acercadeController")
@ApplicationScoped
public class AcercadeController {

    /**
     * La versión del programa que se muestra en acerca de
     */
    private String version;
    /**
     * Serial read from the "No.Serie" application property; it stays empty when the key is missing
     * or init fails before reaching it.
     */
    private String numdispositivo;
    private String numerocontrol;
    /**
     * Only the constructor (false) and the setter assign it here, so the page section bound to it
     * stays hidden unless another caller flips it.
     */
    private boolean licenciarendered;
    private String radioestadistico;
    /**
     * Injected by JSF through setEst before init runs; init and actualizarEstadistico both
     * dereference it without a null check.
     */
    @ManagedProperty(value = "#{registroEstadisticos}")
    private RegistroEstadisticos est;
    private Consultas consulta = null;

    /**
     * Seeds every display field with an empty string so the page shows blanks rather than null if
     * init throws partway.
     */
    public AcercadeController() {
        Bitacora.getUnicaInstancia().escribeLog("AcercadeController-[Constructor]-> Creando bean");
        this.version = "";
        this.numdispositivo = "";
        this.numerocontrol = "";
        this.licenciarendered = false;
        this.radioestadistico = "";
        Bitacora.getUnicaInstancia().escribeLog("AcercadeController-[Constructor]-> Bean creado");
    }

    @PostConstruct
    public void init() {
        // One try covers every step, so a failure in any of them (properties, connection, injected
        // bean) leaves the later fields at their constructor defaults; the error is only logged.
        try {
            Bitacora.getUnicaInstancia().escribeLog("AcercadeController-[PostConstruct]-> Inicializando bean");
            version = DDConstantes.VERSION_SISTEMA;
            Properties propiedades = ConexionManager.getInstance().getAppconfig().leerProperties();
            // The property is looked up twice so that a missing key becomes "" instead of null.
            numdispositivo = propiedades.getProperty("No.Serie") == null ? "" : propiedades.getProperty("No.Serie");
            numerocontrol = DDConstantes.NC_SISTEMA;
            consulta = new Consultas(null, ConexionManager.getInstance().getConexionBase0(DDConstantes.ALIAS_APL));
            radioestadistico = est.getRegistroestadistico();
            Bitacora.getUnicaInstancia().escribeLog("AcercadeController-[PostConstruct]-> Bean inicializado");
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("Error al crear el Bean AcercadeController:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
        }
    }

    /**
     * Stores the radio choice through the shared bean, then checks the value that bean reports
     * back rather than the submitted one, so an unsuccessful save shows up here. The match is
     * case-insensitive: "general" becomes "GENERAL" and gives the info message, while any other
     * stored text is treated as an error and echoed in the detail. A null stored value throws from
     * toUpperCase before any message is added.
     */
    public void actualizarEstadistico() {
        est.actualizarEstadistico(radioestadistico);
        switch (est.getRegistroestadistico().toUpperCase()) {
            case "TODO":
            case "NADA":
            case "GENERAL":
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Se ha actualizado la configuración de las estadísticas de uso correctamente."));
                break;
            default:
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", "Ocurrio un error al guardar la configuración de estadísticas de uso. Detalle : " + est.getRegistroestadistico()));
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNumdispositivo() {
        return numdispositivo;
    }

    public void setNumdispositivo(String numdispositivo) {
        this.numdispositivo = numdispositivo;
    }

    public String getNumerocontrol() {
        return numerocontrol;
    }

    public void setNumerocontrol(String numerocontrol) {
        this.numerocontrol = numerocontrol;
    }

    public boolean isLicenciarendered() {
        return licenciarendered;
    }

    public void setLicenciarendered(boolean licenciarendered) {
        this.licenciarendered = licenciarendered;
    }

    public String getRadioestadistico() {
        return radioestadistico;
    }

    public void setRadioestadistico(String radioestadistico) {
        this.radioestadistico = radioestadistico;
    }

    public RegistroEstadisticos getEst() {
        return est;
    }

    public void setEst(RegistroEstadisticos est) {
        this.est = est;
    }

}
