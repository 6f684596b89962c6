/*
 * Session-scoped backing bean for the persons catalogue grid. Construction resolves the company
 * Control from the application's own session registry, keyed by the HTTP session id. After JSF
 * injects UtilController and ComprobanteProvider, init builds a CatPersonasService on the company
 * connection held by the provider, asks UtilController to refresh the company's persons and loads
 * the grid. Row selection events fill selecteditem, which onClickGuardar saves through the
 * provider's comprobante service, and refreshGrid rebuilds the data and clears every selection.
 */
package jsf.vw;

import config.Control;

import dd.local.jpa.emp.Tpersonas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.emp.model.CatPersonasDataLazy;
import jsf.emp.services.CatPersonasService;
import jsf.util.CatPersonasGrid;
import jsf.util.JsfUtil;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.LazyDataModel;

import sesion.SesionManager;

import sistem.objects.SesionOb;

import utilidades.Bitacora;

/**
 * Managed Bean para el jsf de catálogo de personas
 */
@ManagedBean(name = "catPersonasController")
@SessionScoped
public class CatPersonasController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Created in init on the company connection taken from cprov; null until then.
     */
    private CatPersonasService service;
    private Control c;
    private LazyDataModel<CatPersonasGrid> lazy;
    private CatPersonasGrid selecteditem;
    private List<CatPersonasGrid> selecteditems;
    private List<CatPersonasGrid> filtereditems;
    @ManagedProperty("#{utilController}")
    private UtilController utilc;
    @ManagedProperty("#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public CatPersonasController() {
        // Runs before injection and needs an existing HTTP session, because getSession(false) does
        // not create one, whose id is registered with SesionManager; otherwise a
        // NullPointerException stops the bean from being built.
        SesionManager sesm = SesionManager.getInstance();
        HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
        this.c = sesionob.getC();

    }

    @PostConstruct
    public void init() {
        // Order matters: cprov must be injected and already initialised before the service is
        // built, and the persons refresh runs before getItems reads them.
        service = new CatPersonasService(cprov.getTcompservice().getConexionempresa());
        utilc.actualizaTpersonasEmpresa();
        getItems();
    }

    /**
     * Reloads first and then clears, so the view gets a fresh model with no row, multi-selection
     * or filter state carried over from the old data.
     */
    public void refreshGrid() {
        getItems();
        resetSeleccion();
    }

    public void onPersonaSelect(SelectEvent evnt) {
        // Events without a payload are ignored and the previous selection is kept.
        if (evnt != null && evnt.getObject() != null) {
            selecteditem = (CatPersonasGrid) evnt.getObject();
        }

    }

    public void onPersonaUnselect(UnselectEvent evnt) {

    }

    public void onClickGuardar() {
        try {
            // With no row selected, selecteditem is null and the exception lands in the catch
            // below, so the user sees the generic error message.
            cprov.getTcompservice().save(selecteditem.getPersona());
            Bitacora.getUnicaInstancia().escribeLog("[TpersonasController] -> Persona editada correctamente");
            JsfUtil.addSuccessMessage("Guardado", "Los datos de la persona se han guardado correctamente.");
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder().append("[TpersonasController] -> onClickGuardar  >> ").append(e.toString()).toString());
            JsfUtil.addErrorMessage("A ocurrido un error", "Si el error persite favor de comunicarse con soporte.");
        }

    }

    /**
     * Obtiene la lista de personas para llenar la grilla del cat.
     */
    private void getItems() {
        // Persons are filtered by the trimmed RFC of the session's company; a null or empty result
        // gives an empty grid rather than a null model.
        List<Tpersonas> personas = service.getPersonas(c.getvEmpresa().getRfc().trim());
        List<CatPersonasGrid> datasource = new ArrayList<>();
        if (personas != null && !personas.isEmpty()) {
            for (Tpersonas p : personas) {
                CatPersonasGrid grid = new CatPersonasGrid(p);
                datasource.add(grid);
            }
        }
        // A new lazy model is created on every call and replaces the one the grid was bound to.
        lazy = new CatPersonasDataLazy(datasource, service);
    }

    private void resetSeleccion() {
        selecteditem = null;
        selecteditems = null;
        filtereditems = null;
    }

    public LazyDataModel<CatPersonasGrid> getLazy() {
        return lazy;
    }

    public void setLazy(LazyDataModel<CatPersonasGrid> lazy) {
        this.lazy = lazy;
    }

    public CatPersonasGrid getSelecteditem() {
        return selecteditem;
    }

    public void setSelecteditem(CatPersonasGrid selecteditem) {
        this.selecteditem = selecteditem;
    }

    public List<CatPersonasGrid> getSelecteditems() {
        return selecteditems;
    }

    public void setSelecteditems(List<CatPersonasGrid> selecteditems) {
        this.selecteditems = selecteditems;
    }

    public List<CatPersonasGrid> getFiltereditems() {
        return filtereditems;
    }

    public void setFiltereditems(List<CatPersonasGrid> filtereditems) {
        this.filtereditems = filtereditems;
    }

    public UtilController getUtilc() {
        return utilc;
    }

    public void setUtilc(UtilController utilc) {
        this.utilc = utilc;
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

}
