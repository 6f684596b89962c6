/*
 * Backs a session-scoped page listing comprobantes that the lazy model restricts to rows with
 * emitidoRecibido true and clasificacionComprobante 'T'. The constructor takes the session's
 * Control from SesionManager using the HTTP session id. JSF then injects the helper beans, and
 * init loads the year and month lists and the lazy model. Row select and unselect events keep
 * selecteditem and selecteditems in step and push the selection into the injected helper beans
 * behind the dialogs, such as multiple application, cancellation, mail, comments, export and the
 * virtual mailbox. Downloads find the selection's XML or PDF files in the repository, copy each
 * one to the temp folder and open it in a new browser window. A nested converter maps a
 * Tcomprobante to and from its integer id.
 */
package jsf.vw;

import aplicaciones.AplMultipleController;
import aplicaciones.TaplicacionesEmController;

import com.google.gson.GsonBuilder;

import config.Control;
import config.InitConfig;

import dd.local.jpa.emp.Taddenda;
import dd.local.jpa.emp.Tcomplemento;
import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.emp.BVConfig;
import jsf.emp.BuzonVirtualController;
import jsf.emp.ComunicacionC2K;
import jsf.emp.TcompAddComentController;
import jsf.emp.TcorreoController;
import jsf.emp.model.ComprobanteDataLazy;
import jsf.util.JsfUtil;

import org.apache.commons.io.FilenameUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.Visibility;

import sesion.SesionManager;

import sistem.objects.Meses;
import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;
import utilidades.SingletonCF2;

import vista.apoyo.Columnas;
import vista.apoyo.UsuarioConfiguracion;

@ManagedBean(name = "temitidosController")
@SessionScoped
public class TemitidosController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Data model for the table, built once in init with the emitted-comprobante condition;
     * searches, filter clearing and column toggles all act on this instance.
     */
    private ComprobanteDataLazy lazy;
    /**
     * Multi-selection written by the view; it stays null until the table first sets it, and
     * several actions return early when it is null or empty.
     */
    private List<Tcomprobante> selecteditems = null;
    private List<Tcomprobante> filtereditems = null;
    /**
     * Row currently shown in detail: set by onRowSelect, replaced on unselect and reloaded from
     * the service by actualizarCfdiRepositorio.
     */
    private Tcomprobante selecteditem;
    private int rowsTable = 30;
    private List<Meses> listMeses;
    private List<Integer> listYear;
    private String cadenaaddendas;
    private String cadenacomplementos;
    /**
     * Per-session Control taken from SesionManager; it supplies the agent, the company, the
     * cf2check and vistaPdf flags, the column configuration and the mailbox settings.
     */
    private Control c;
    /**
     * Edit mode for the due date: false after init, flipped by alternarEdicion and flipped back
     * after a successful save.
     */
    private boolean banderaEditar;

    /**
     * JSF injects these through their setters before init runs, so init may use cprov and comC2k,
     * while the constructor may not.
     */
    @ManagedProperty(value = "#{utilController}")
    private UtilController utilc;

    @ManagedProperty("#{exportXMLController}")
    private ExportXMLController xmlc;

    @ManagedProperty("#{tcorreoController}")
    private TcorreoController tcc;

    @ManagedProperty("#{tcompAddComentController}")
    private TcompAddComentController tcacc;

    @ManagedProperty("#{comunicacionC2K}")
    private ComunicacionC2K comC2k;

    @ManagedProperty(value = "#{taplicacionesEmController}")
    private TaplicacionesEmController emapp;

    @ManagedProperty(value = "#{aplMultipleController}")
    private AplMultipleController aplmcontroller;

    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    @ManagedProperty(value = "#{buzonVirtualController}")
    private BuzonVirtualController bvcontroller;

    public void setTcacc(TcompAddComentController tcacc) {
        this.tcacc = tcacc;
    }

    public TcompAddComentController getTcacc() {
        return tcacc;
    }

    public TcorreoController getTcc() {
        return tcc;
    }

    public void setTcc(TcorreoController tcc) {
        this.tcc = tcc;
    }

    /**
     * Runs before injection, so it reads only the session registry. It needs an existing HTTP
     * session because getSession(false) does not create one.
     */
    public TemitidosController() {
        Bitacora.getUnicaInstancia().escribeLog("CONSTRUYENDO TEMITIDOSCONTROLLER");
        SesionManager sesm = SesionManager.getInstance();
        HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
        this.c = sesionob.getC();
    }

    /**
     * Runs after every managed property is set: it loads the years from the emitted-comprobante
     * filter, builds the month list and the lazy model, refreshes comC2k and clears edit mode.
     */
    @PostConstruct
    public void init() {
        Bitacora.getUnicaInstancia().escribeLog("INICIALIZANDO TEMITIDOSCONTROLLER");
        listYear = cprov.getTcompservice().obtenerYears(DDConstantes.TIPOS_FILTROS.COMPROBANTE_EMITIDO);
        listMeses = Meses.getListMeses(true);
        this.lazy = new ComprobanteDataLazy("t0.emitidoRecibido = true AND t0.clasificacionComprobante = 'T' ", DDConstantes.TIPOS_FILTROS.COMPROBANTE_EMITIDO);
        comC2k.actualiza();
        Bitacora.getUnicaInstancia().escribeLog("TERMINANDO DE INICIALIZAR TEMITIDOSCONTROLLER");
        banderaEditar = false;
    }

    public Tcomprobante getSelecteditem() {
        return selecteditem;
    }

    public void setSelecteditem(Tcomprobante selecteditem) {
        this.selecteditem = selecteditem;
    }

    public ComunicacionC2K getComC2k() {
        return comC2k;
    }

    public void setComC2k(ComunicacionC2K comC2k) {
        this.comC2k = comC2k;
    }

    public TaplicacionesEmController getEmapp() {
        return emapp;
    }

    public void setEmapp(TaplicacionesEmController emapp) {
        this.emapp = emapp;
    }

    public void destroy() {

    }

    /**
     * Null events or events without a row are ignored. Otherwise the row becomes selecteditem and
     * goes to emapp. The user name, the cf2check flag and the company id are copied onto comC2k's
     * user, the CF2 and B2 lists are rebuilt, and the add-ons text areas are regenerated.
     */
    public void onRowSelect(SelectEvent event) {
        if (event == null) {
            return;
        }
        if (event.getObject() == null) {
            return;
        }
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("EMITIDOS - Iniciando el proceso de seleccion del usuario ").append(c.getvAgente().getUsuario()).toString());
        this.selecteditem = (Tcomprobante) event.getObject();
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("UUID seleccionado==> ").append(this.selecteditem.getUuid()).toString());
        this.emapp.initController(this.selecteditem);
        this.comC2k.getUsuario().setNombre(c.getvAgente().getUsuario());
        this.comC2k.getUsuario().setContabilizarxbloque(this.c.isCf2check());
        this.comC2k.getUsuario().setIdEmpresa(this.c.getvEmpresa().getPrimarykey().getIdempresa());
        // With cf2check false the helper lists are cleared and refilled; with it true the lists
        // already built are kept and only the selection is added.
        if (!c.isCf2check()) {
            analizarYcolocarComprobantes(true);
        } else {
            analizarYcolocarComprobantes(false);
        }
        generaCadenasTextArea();
        // A null selection is logged as zero selected.
        int selecteds = selecteditems == null ? 0 : selecteditems.size();
        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("EMITIDOS - El usuario ").append(c.getvAgente().getUsuario()).append(" hizo selección de ").append(selecteds).append(" comprobantes").toString());
    }

    /**
     * selecteditem falls back to the last remaining selected row, or to the unselected row when
     * none remain; for example, with selecteditems [A, C] it becomes C.
     */
    public void onRowUnselect(UnselectEvent event) {
        if (event == null) {
            return;
        }
        if (event.getObject() != null) {
            this.selecteditem = (selecteditems != null && !selecteditems.isEmpty())
                    ? selecteditems.get(selecteditems.size() - 1) : (Tcomprobante) event.getObject();
            if (!c.isCf2check()) {
                analizarYcolocarComprobantes(true);
            } else {
                analizarYcolocarComprobantes(false);
            }
        }
        // When nothing is left selected, the client-side offButtonsFact() is called.
        if (this.selecteditems == null || this.selecteditems.isEmpty()) {
            RequestContext.getCurrentInstance().execute("offButtonsFact();");
        }
    }

    /**
     * aplmcontroller gets the selection before the scan. If any row has metodoPago PPD, ignoring
     * case, the confirmppddlg confirmation opens instead of aplmultipledlg; the dialog content is
     * refreshed in both cases.
     */
    public void aplicacionMultiple() {
        if (this.selecteditems == null) {
            return;
        }
        if (this.selecteditems.isEmpty()) {
            return;
        }
        boolean hasppd = false;
        aplmcontroller.inicalizaController(this.selecteditems);
        for (Tcomprobante comp : selecteditems) {
            if (comp.getMetodoPago().equalsIgnoreCase("PPD")) {
                hasppd = true;
                break;
            }
        }

        RequestContext.getCurrentInstance().update("aplmultipledlg");
        if (hasppd) {
            RequestContext.getCurrentInstance().execute("PF('confirmppddlg').show()");
        } else {
            RequestContext.getCurrentInstance().execute("PF('aplmultipledlg').show()");
        }
    }

    /**
     * Uploads only when usarbv is set and both user and password are non-empty. An empty or null
     * summary html after the upload counts as nothing uploaded. Any exception goes to the user as
     * an error message.
     */
    public void publicarBV() {
        try {
            BVConfig conf = this.c.getConfigbuzonvirtual();
            boolean configcorrecta = conf.getUsarbv() && (conf.getUsuario() != null && !conf.getUsuario().isEmpty() && conf.getPassword() != null && !conf.getPassword().isEmpty());
            if (configcorrecta) {
                bvcontroller.subirABuzonVirtual(conf, getSelecteditems());
                if (bvcontroller.getHtml() == null || bvcontroller.getHtml().isEmpty()) {
                    JsfUtil.addWarnMessage("Advertencia", "No se subió ningun archivo a buzón virtual");
                } else {
                    RequestContext.getCurrentInstance().update("dlgResumenBV");
                    RequestContext.getCurrentInstance().execute("PF('dlgResumenBV').show()");
                }
            } else {
                JsfUtil.addErrorMessage("Error", "Asegurese de tener configurado el usuario y la contraseña para hacer uso del buzón virtual en la configuración de la empresa.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsfUtil.addErrorMessage("Error", e.getMessage());
        }
    }

    /**
     * The event data is the column's position in columnasem, so that list's order must match the
     * table's columns. The whole UsuarioConfiguracion is saved as Gson JSON for the agent, then
     * the lazy model re-reads its columns.
     */
    public void onToggleColumnaVisible(ToggleEvent evnt) {
        Integer index = (Integer) evnt.getData();
        this.c.getuserConfig().getColumnasem().get(index).setVisibilidad((evnt.getVisibility() == Visibility.VISIBLE));
        String json = new GsonBuilder().create().toJson(this.c.getuserConfig(), UsuarioConfiguracion.class);
        this.cprov.getTcompservice().guardarConfiguracionColumnas(json, this.c.getvAgente().getIdusuario());
        lazy.refreshCols();
        lazy.setFlagMap(true);
    }

    /**
     * Rebuilds filtroclave on every column from the lazy model's filtrable column ids, then saves
     * and refreshes the same way as the visibility toggle.
     */
    public void onToggleColumnaFiltrable() {
        for (Columnas col : this.c.getuserConfig().getColumnasem()) {
            col.setFiltroclave(this.lazy.getFiltrablecolumns().contains(col.getId()));
        }
        String json = new GsonBuilder().create().toJson(this.c.getuserConfig(), UsuarioConfiguracion.class);
        this.cprov.getTcompservice().guardarConfiguracionColumnas(json, this.c.getvAgente().getIdusuario());
        lazy.refreshCols();
        lazy.setFlagMap(true);
    }

    /**
     * Month and year must both be chosen. The client filter() call makes the table request its
     * data again through the lazy model.
     */
    public void buscarComps() {
        if (lazy.getMes() != null && lazy.getYear() != null) {
            lazy.setFlagMap(true);
            lazy.importaronComprobantes(); // se vuelve a leer aunque los filtros no cambien
            RequestContext.getCurrentInstance().execute("PF('dTtcomprobante').filter()");
        } else {
            JsfUtil.addErrorMessage("Advertencia", "Debe seleccionar un valor en año y mes a consultar.");
        }
    }

    /**
     * Resets the model's filters on the server, then clears the widget's filter inputs on the
     * client.
     */
    public void limpiarFiltros() {
        this.lazy.limpiar();
        RequestContext.getCurrentInstance().execute("PF('dTtcomprobante').clearFilters()");
    }

    /**
     * The selection is first copied into a fresh list. When actualizar is set, the four CF2 and B2
     * lists on utilc's comC2k are emptied and SingletonCF2 refills its CF2 and B2 arrays for
     * comC2k's user. CrmBancos then passes the selection to utilc before both groups get a
     * "Seleccionados" entry.
     */
    private void analizarYcolocarComprobantes(boolean actualizar) {
        analisisComprobantes();
        if (actualizar) {
            utilc.getComC2k().getListab2().clear();
            utilc.getComC2k().getListacf2().clear();
            utilc.getComC2k().getListab2b().clear();
            utilc.getComC2k().getListacf2b().clear();
            SingletonCF2.getSingletonObject().datosArregloCF2(5, comC2k.getUsuario(), null, null);
            SingletonCF2.getSingletonObject().datosArregloB2(5, comC2k.getUsuario(), null, null);
        }
        CrmBancos();
        utilc.agregaComprobante("CF2", "Seleccionados");
        utilc.agregaComprobante("B2", "Seleccionados");
    }

    /**
     * Puts the same rows, in the same order, into a new ArrayList, so the later set(i, ...) calls
     * in actualizaSelected work on a list this bean owns.
     */
    private void analisisComprobantes() {
        List<Tcomprobante> selectedComps = new ArrayList<>();
        for (Tcomprobante tcomprobante : selecteditems) {
            selectedComps.add(tcomprobante);
        }
        selecteditems = selectedComps;
    }

    /**
     * Swaps each selected row for a fresh copy looked up by idcomprobante. A row that fails to
     * load is logged and kept as it was, and the loop goes on with the next row.
     */
    public void actualizaSelected() {
        if (this.selecteditems == null) {
            return;
        }
        if (this.selecteditems.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.selecteditems.size(); i++) {
            try {
                this.selecteditems.set(i, this.cprov.getTcompservice().buscarPor(this.selecteditems.get(i).getIdcomprobante(), "idcomprobante"));
            } catch (Exception e) {
                e.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError(e.toString());
            }
        }
    }

    /**
     * Clears the model's state first, then reloads the selected rows so they match what the table
     * shows next.
     */
    public void refreshTablaRegistro() {
        this.lazy.limpiar();
        actualizaSelected();
    }

    public void alternarEdicion() {
        this.banderaEditar = !this.banderaEditar;
    }

    /**
     * On failure banderaEditar is left unchanged, so the user stays in edit mode and can retry.
     */
    public void onClickBtnGuardar() {
        try {
            // solo la fecha de vencimiento: lo demas pudo cambiar desde que se eligio (aplicaciones, comentarios)
            Tcomprobante guardado = cprov.getTcompservice().buscarPor(this.selecteditem.getIdcomprobante(), "idcomprobante");
            guardado.setFechaVencimiento(this.selecteditem.getFechaVencimiento());
            cprov.getTcompservice().save(guardado);
            alternarEdicion();
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[TemitidosController] - onClickBtnGuardar: se guardado la fecha de vencimiento.").toString());
            JsfUtil.addSuccessMessage("Guardado", "Cambios guardados.");
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TemitidosController] - onClickBtnGuardar: ").append(e.getMessage()).toString());
            JsfUtil.addErrorMessage("Error al guardar", "Vuelva a intentarlo, si el problema persiste comuniquese con soporte.");
        }
    }

    public LazyDataModel<Tcomprobante> getLazy() {
        return lazy;
    }

    public void setLazy(ComprobanteDataLazy lazy) {
        this.lazy = lazy;
    }

    public List<Tcomprobante> getFiltereditems() {
        return filtereditems;
    }

    public void setFiltereditems(List<Tcomprobante> filtereditems) {
        this.filtereditems = filtereditems;
    }

    public int getRowsTable() {
        return rowsTable;
    }

    public void setRowsTable(int rowsTable) {
        this.rowsTable = rowsTable;
    }

    public List<Integer> getListYear() {
        return listYear;
    }

    public void setListYear(List<Integer> listYear) {
        this.listYear = listYear;
    }

    public List<Meses> getListMeses() {
        return listMeses;
    }

    public void setListMeses(List<Meses> listMeses) {
        this.listMeses = listMeses;
    }

    public String getCadenaaddendas() {
        return cadenaaddendas;
    }

    public void setCadenaaddendas(String cadenaaddendas) {
        this.cadenaaddendas = cadenaaddendas;
    }

    public String getCadenacomplementos() {
        return cadenacomplementos;
    }

    public void setCadenacomplementos(String cadenacomplementos) {
        this.cadenacomplementos = cadenacomplementos;
    }

    /**
     * The year list is reloaded because new imports may add a year that the filter must offer.
     */
    public void avisaCambiosEnComprobantes() {
        this.lazy.importaronComprobantes();
        this.listYear = cprov.getTcompservice().obtenerYears(DDConstantes.TIPOS_FILTROS.COMPROBANTE_EMITIDO);

    }

    public UtilController getUtilc() {
        return utilc;
    }

    public void setUtilc(UtilController utilc) {
        this.utilc = utilc;
    }

    public ExportXMLController getXmlc() {
        return xmlc;
    }

    public void setXmlc(ExportXMLController xmlc) {
        this.xmlc = xmlc;
    }
    
    /**
     * Reloads selecteditem by id so it shows any repository change made while its file was
     * produced, then refreshes the table.
     */
    private void actualizarCfdiRepositorio(){
        selecteditem = cprov.getTcompservice().find(selecteditem.getIdcomprobante());
        refreshTablaRegistro();
    }

    /**
     * Files listed by buscarInRepo that are missing on disk are skipped. The rest are sorted by
     * extension, ignoring case, and anything other than xml or pdf is dropped. After files are
     * opened the table is refreshed; the warning appears only when nothing qualifies, and any
     * exception is logged and shown.
     */
    public void dowloadFile(String tipo) {
        File merged = null;
        List<File> xmls = new ArrayList<>();
        List<File> pdfs = new ArrayList<>();
        boolean actualizar = false;
        try {
            Set<File> comprobantes = cprov.getTcompservice().buscarInRepo(tipo, this.selecteditems);
            for (File f : comprobantes) {
                if (f.exists() == false) {
                    continue;
                }
                String extension = FilenameUtils.getExtension(f.getName());
                switch (extension.toLowerCase()) {
                    case "xml":
                        xmls.add(f);
                        break;

                    case "pdf":
                        pdfs.add(f);
                        break;
                }
            }
            // Goes on when any PDF was found, or when rows are selected and at least one XML was
            // found.
            if ((this.selecteditems.isEmpty() == false && xmls.isEmpty() == false) | pdfs.isEmpty() == false) {
                // The repository is refreshed only for a single selected row with tipo "pdf".
                actualizar = this.selecteditems.size() == 1 && tipo.equalsIgnoreCase("pdf");
                if (tipo.equalsIgnoreCase("pdf")) {
                    for (File f : pdfs) {
                        mergeGeneraFile(f, actualizar);
                    }
                    // Comprobantes with only an XML in the repository get their PDF generated
                    List<Tcomprobante> comp = new ArrayList<>();
                    // The UUID is the part of the XML base name after its last underscore; for
                    // example "F1_ab12" gives "ab12". A name without an underscore is used whole,
                    // because lastIndexOf returns -1.
                    for (File f : xmls) {
                        int iniciaUuid = FilenameUtils.getBaseName(f.getName()).lastIndexOf("_");
                        String uuid = FilenameUtils.getBaseName(f.getName()).substring(iniciaUuid + 1);
                        Optional<Tcomprobante> tc = this.selecteditems.stream().filter(c -> c.getUuid().equalsIgnoreCase(uuid)).findAny();
                        if (tc.isPresent()) {
                            comp.add(tc.get());
                        }
                    }
                    // With vistaPdf on, all matched comprobantes go into one merged file;
                    // otherwise each one gets its own file and its own window.
                    if (c.isVistaPdf()) {
                        merged = utilc.mergeComps(comp);
                        mergeGeneraFile(merged, actualizar);
                    } else {
                        for (Tcomprobante cp : comp) {
                            List<Tcomprobante> solo = new ArrayList<>();
                            solo.add(cp);
                            merged = utilc.mergeComps(solo);
                            mergeGeneraFile(merged, actualizar);
                        }
                    }
                } else {
                    // For any tipo other than "pdf", each XML found is opened as it is.
                    for (File f : xmls) {
                        mergeGeneraFile(f, actualizar);
                    }
                }
                refreshTablaRegistro();
                return;
            }
            JsfUtil.addWarnMessage("Mensaje", "No existe ningún archivo del comprobante seleccionado en el repositorio para generar la representación impresa.");
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[temitidosController] -> dowloadFile >> ").append(e.toString()).toString());
            JsfUtil.addErrorMessage("Error", new StringBuilder().append("Al descargar el/los PDF's: \n").append(e.toString()).append(".").toString());
        }
    }

    /**
     * A null file means nothing was selected. The names "unknown", "404" and "error" are special
     * results: each shows a message or the 404 page and returns without copying. Any other file is
     * copied from its own folder to pathTempFiles and opened under /AdminWeb/Temp/.
     */
    private void mergeGeneraFile(File merged, boolean actualizaRepo) throws UnsupportedEncodingException
    {
        MetodosGenerales metsgen = new MetodosGenerales();
        boolean copyjpg = true;
        if(merged!=null)
        {
            switch(merged.getName())
            {
                case "unknown":
                    JsfUtil.addErrorMessage("Error", "No se tiene el PDF del comprobante");
                    return;
                case "404":
                    // Even with no file, the selected row is reloaded when the repository should
                    // be refreshed.
                    if(actualizaRepo)
                    {
                        actualizarCfdiRepositorio();
                    }
                    RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/error404.xhtml','_blank'); ");
                    return;
                case "error":
                    JsfUtil.addErrorMessage("Error", "No se tiene el PDF y aun no se puede generar una vista preliminar de un cfdi de Retenciones V 1.0.");
                    return;
            }
            String origen = merged.getParent();
            InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
            String destino = appconfig.getPathTempFiles() + File.separator;
            String origen_html = origen + File.separatorChar + merged.getName();
            String destino_html = destino + merged.getName();
            metsgen.copyFile(origen_html, destino_html);
            if(actualizaRepo)
            {
                // An .html view also needs the selected row's <uuid>.jpg from the same folder,
                // copied alongside it.
                if(copyjpg && merged.getName().endsWith(".html"))
                {
                    String origen_jpg= origen + File.separatorChar + selecteditem.getUuid() + ".jpg";
                    String destino_jpg = destino + selecteditem.getUuid() + ".jpg";
                    metsgen.copyFile(origen_jpg, destino_jpg);
                }
                actualizarCfdiRepositorio();
            }
            // URLEncoder uses form encoding, so "a b.pdf" becomes "a+b.pdf"; its checked
            // UnsupportedEncodingException is why this method declares it.
            String url = "/AdminWeb/Temp/" + URLEncoder.encode(merged.getName(), StandardCharsets.UTF_8.toString());
            RequestContext.getCurrentInstance().execute("window.open('" + url + "','_blank'); ");
        }
        else
        {
            JsfUtil.addErrorMessage("Error", "No ha seleccionado ningún comprobante o cfdi de la lista.");
        }
    }

    /**
     * Both strings are reset first. Each addenda or complement adds "Nombre: " with its name, a
     * newline, its parsed text and another newline, so two addendas make four lines. A null list
     * leaves its string empty, and no selected row throws.
     */
    public void generaCadenasTextArea() throws IllegalArgumentException {
        if (getSelecteditem() != null) {
            this.cadenaaddendas = "";
            this.cadenacomplementos = "";
            if (getSelecteditem().getTaddendaList() != null) {
                for (Taddenda add : getSelecteditem().getTaddendaList()) {
                    this.cadenaaddendas = new StringBuilder().append(this.cadenaaddendas).append("Nombre: ").append(add.getNombre()).append("\n").append(add.getAddendaParseada()).append("\n").toString();
                }
            }
            if (getSelecteditem().getTcomplementoList() != null) {
                for (Tcomplemento comp : getSelecteditem().getTcomplementoList()) {
                    this.cadenacomplementos = new StringBuilder().append(this.cadenacomplementos).append("Nombre: ").append(comp.getNombre()).append("\n").append(comp.getComplementoParseado()).append("\n").toString();
                }
            }
        } else {
            throw new IllegalArgumentException("No se selecciono un comprobante.");
        }
    }

    /**
     * The delete-reference button is enabled only when some selected row has a non-empty
     * tdocumentosList. update() only queues the dialog for rendering in this response, so the
     * values set after it still appear in the dialog.
     */
    public void setCancelarComp() {
        boolean tiene_referencia = false;
        for (Tcomprobante c : getSelecteditems()) {
            if (c.getTdocumentosList() != null && !c.getTdocumentosList().isEmpty()) {
                tiene_referencia = true;
                break;
            }
        }
        if (tiene_referencia) {
            this.utilc.setBtndelreferenciadisabled(false);
        } else {
            this.utilc.setBtndelreferenciadisabled(true);
        }
        RequestContext.getCurrentInstance().update("cancelarCompDlg");
        this.utilc.setId_empresa(this.c.getvEmpresa().getPrimarykey().getIdempresa());
        this.utilc.setListacomps(getSelecteditems());
        // Reloads the lazy model and the year list before utilc gets the table id and the client
        // callback it uses after cancelling.
        avisaCambiosEnComprobantes();
        this.utilc.setIdTabla("panelView:TcomprobanteListForm:dTtcomEmitido");
        this.utilc.setJsOffButtons("offButtonsFact();");
    }

    public void setExport() {
        xmlc.setListacomps(getSelecteditems());
    }

    /**
     * Gives utilc both the whole selection and the detail row, along with the id of the table that
     * called it.
     */
    public void setUpload(String idTabla) {
        this.utilc.setListacomps(getSelecteditems());
        this.utilc.setSelected(getSelecteditem());
        this.utilc.setIdTabla(idTabla);
    }

    /**
     * Same steps as CrmBancos: the buttons are disabled when cf2check is false, and utilc gets the
     * selection and the lazy model before refreshing its view.
     */
    public void contaBtn() {
        boolean f = !c.isCf2check();
        this.utilc.setBtnsdisabled(f);
        this.utilc.setListacompscrm(this.selecteditems);
        this.utilc.setLazymodel(lazy);
        this.utilc.actualizaVista();
    }

    public void CrmBancos() {
        boolean f = !c.isCf2check();
        this.utilc.setBtnsdisabled(f);
        this.utilc.setListacompscrm(this.selecteditems);
        this.utilc.setLazymodel(lazy);
        this.utilc.actualizaVista();
    }

    public void setComentario(String idTabla) {
        tcacc.setListacomps(getSelecteditems());
        tcacc.setIdTabla(idTabla);
    }

    /**
     * Needs a non-null selection, since the count is taken from its size.
     */
    public void setMail() {
        tcc.setListacomps(getSelecteditems());
        tcc.setNumeroComprobantes(getSelecteditems().size());
    }

    public List<Tcomprobante> getSelecteditems() {
        return selecteditems;
    }

    public void setSelecteditems(List<Tcomprobante> selecteditems) {
        this.selecteditems = selecteditems;
    }

    public AplMultipleController getAplmcontroller() {
        return aplmcontroller;
    }

    public void setAplmcontroller(AplMultipleController aplmcontroller) {
        this.aplmcontroller = aplmcontroller;
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public BuzonVirtualController getBvcontroller() {
        return bvcontroller;
    }

    public void setBvcontroller(BuzonVirtualController bvcontroller) {
        this.bvcontroller = bvcontroller;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    public boolean isBanderaEditar() {
        return banderaEditar;
    }

    public void setBanderaEditar(boolean banderaEditar) {
        this.banderaEditar = banderaEditar;
    }

    /**
     * Registered for the Tcomprobante type, so every component bound to that type converts through
     * its integer id, for example 42 to "42" and back.
     */
    @FacesConverter(forClass = Tcomprobante.class)
    public static class TemitidosControllerConverter implements Converter {

        /**
         * A null or empty value gives null. Otherwise the session bean is resolved by its EL name
         * and the row is loaded by id. Integer.valueOf throws NumberFormatException on non-numeric
         * text.
         */
        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            TemitidosController controller = (TemitidosController) facesContext.getApplication().getELResolver().
                    getValue(facesContext.getELContext(), null, "temitidosController");
            return controller.getCprov().getTcompservice().find(getKey(value));
        }

        Integer getKey(String value) {
            Integer key;
            key = Integer.valueOf(value);
            return key;
        }

        /**
         * StringBuilder.append writes "null" for a null Integer.
         */
        String getStringKey(Integer value) {
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            return sb.toString();
        }

        /**
         * A null object gives null. Any object that is not a Tcomprobante is logged at SEVERE and
         * also gives null.
         */
        @Override
        public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
            if (object == null) {
                return null;
            }
            if (object instanceof Tcomprobante) {
                Tcomprobante o = (Tcomprobante) object;
                return getStringKey(o.getIdcomprobante());
            } else {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}", new Object[]{object, object.getClass().getName(), Tcomprobante.class.getName()});
                return null;
            }
        }
    }
}
