/*
 * Builds and holds a per-company chain of three services: a TcomprobanteServiceProd over the
 * company database plus the applications database, a TaplicacionesService layered on it for the
 * company RFC, and a TreportesAplicacionesService layered on that. When JSF creates the bean, init
 * resolves the session's Control from SesionManager and takes the company from it. The other
 * constructor builds the same chain directly for a given group company, with no session involved.
 * Other beans reach the services through the getters; CatPersonasController, for one, takes the
 * company connection from getTcompservice.
 */
package jsf.vw;

import config.Control;

import dd.local.jpa.apl.VempresasGrupos;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TaplicacionesService;
import jsf.emp.services.TcomprobanteService;
import jsf.emp.services.TcomprobanteServiceProd;
import jsf.emp.services.TreportesAplicacionesService;

import org.primefaces.context.RequestContext;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.SesionOb;

import utilidades.Bitacora;

@ManagedBean(name = "comprobanteProvider")
@SessionScoped
public class ComprobanteProvider {

    /**
     * Set only by init or setC; the group-company constructor leaves it null.
     */
    private Control c;
    private TaplicacionesService appservice;
    private TcomprobanteService tcompservice;
    private TreportesAplicacionesService reporteappservice;
    /**
     * Trimmed RFC of the company the services were built for; it is passed into the applications
     * service.
     */
    private String rfc;

    public ComprobanteProvider() {
        Bitacora.getUnicaInstancia().escribeLog("ComprobanteProvider-[Constructor]-> Creando bean");
    }

    // Crea los servicios para la empresa del grupo indicada
    public ComprobanteProvider(VempresasGrupos gempresa) {
        // This runs outside the try, so a group company with a null RFC throws to the caller
        // instead of being logged.
        this.rfc = gempresa.getRfc().trim();
        try {
            ConexionManager conm = ConexionManager.getInstance();
            // The applications-database alias is read from the properties under the ALIAS_APL key,
            // while the company connection is chosen by the group's database name.
            HibernateSF conexionbase0 = conm.getConexionBase0(conm.getAppconfig().leerProperties().getProperty(DDConstantes.ALIAS_APL));
            HibernateSF conexionempresa = conm.getConexionEmpresa(gempresa.getBaseDatos());
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder().append("COMPROBANTE PROVIDER -> ").append(conexionempresa.toString()).toString());
            // The services are built in this order because each one takes the one built before it.
            tcompservice = new TcomprobanteServiceProd(conexionempresa, conexionbase0);
            appservice = new TaplicacionesService(tcompservice, rfc);
            // This overload takes the RFC instead of a Control, since there is no session here.
            reporteappservice = new TreportesAplicacionesService(appservice, rfc, conexionempresa);
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder().append("[ComprobanteProvider] - Constructor ->").append(e.getMessage()).toString());
        }
    }

    @PostConstruct
    public void init() {
        try {
            // Obtencion del hibernateSF mediante sistem.objects.SesionOb
            SesionManager sesm = SesionManager.getInstance();
            ConexionManager conm = ConexionManager.getInstance();
            // Needs an existing HTTP session registered with SesionManager; a failure here or in
            // any later step goes to the catch.
            HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
            SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
            this.c = sesionob.getC();
            this.rfc = c.getvEmpresa().getRfc().trim();
            HibernateSF conexionbase0 = conm.getConexionBase0(conm.getAppconfig().leerProperties().getProperty(DDConstantes.ALIAS_APL));
            HibernateSF conexionempresa = conm.getConexionEmpresa(c.getvEmpresa().getBaseDatos());
            tcompservice = new TcomprobanteServiceProd(conexionempresa, conexionbase0);
            appservice = new TaplicacionesService(tcompservice, rfc);
            // Unlike the group-company constructor, the report service here receives the session
            // Control.
            reporteappservice = new TreportesAplicacionesService(appservice, conexionempresa, c);
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder().append("ComprobanteProvider-[Constructor]-> Aplicaciones: ").append(conexionbase0.toString()).toString());
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder().append("ComprobanteProvider-[Constructor]-> Empresa: ").append(conexionempresa.toString()).toString());
            Bitacora.getUnicaInstancia().escribeLog("ComprobanteProvider-[Constructor]-> Bean creado");
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the browser is sent to the start page in the same window and any service
            // not yet built stays null, so a caller such as CatPersonasController.init would
            // dereference null.
            RequestContext.getCurrentInstance().execute("window.open('" + DDConstantes.BASE_URL + "web.xhtml','_self');");
        }
    }

    public TaplicacionesService getAppservice() {
        return appservice;
    }

    public void setAppservice(TaplicacionesService appservice) {
        this.appservice = appservice;
    }

    public TcomprobanteService getTcompservice() {
        return tcompservice;
    }

    public void setTcompservice(TcomprobanteService tcompservice) {
        this.tcompservice = tcompservice;
    }

    public TreportesAplicacionesService getReporteappservice() {
        return reporteappservice;
    }

    public void setReporteappservice(TreportesAplicacionesService reporteappservice) {
        this.reporteappservice = reporteappservice;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public Control getC() {
        return c;
    }

    public void setC(Control c) {
        this.c = c;
    }

}
