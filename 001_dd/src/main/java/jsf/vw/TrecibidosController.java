/*
 * Session-scoped JSF bean behind a table of comprobantes, lazily loaded through
 * ComprobanteDataLazy with a fixed filter on emitidoRecibido and clasificacionComprobante. It
 * keeps the row selection (selecteditems plus one selecteditem) and hands it to the injected
 * controllers (utilc, xmlc, tcc, tcacc, aplmcontroller, recapp) before their dialogs or actions
 * run. The per-session Control c is looked up in the constructor. The injected beans are first
 * used in init, because JSF fills managed properties only after construction. Downloads go from
 * the repository lookup through mergeGeneraFile, which copies each file to the temp folder and
 * opens it in a new browser window. A nested converter maps a Tcomprobante to its idcomprobante
 * string and back through this bean's service.
 */
package jsf.vw;

import aplicaciones.AplMultipleController;
import aplicaciones.TaplicacionesReController;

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
import java.util.ArrayList;
import java.util.Iterator;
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

@ManagedBean(name = "trecibidosController")
@SessionScoped
public class TrecibidosController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Table model created in init; its refresh, filter-column and flag methods are driven by the
     * search, column-toggle and refresh actions below.
     */
    private ComprobanteDataLazy lazy;
    /**
     * Current multi-row selection. analisisComprobantes replaces it with an ArrayList copy, and
     * actualizaSelected swaps its elements for freshly loaded entities.
     */
    private List<Tcomprobante> selecteditems = null;
    private List<Tcomprobante> filtereditems = null;
    /**
     * Single comprobante the detail, edit and text-area features work on; onRowUnselect resets it
     * to the last remaining selected row.
     */
    private Tcomprobante selecteditem; 
    /**
     * Row count exposed to the view through its getter and setter, starting at 30.
     */
    private int rowsTable = 30; 
    private List<Meses> listMeses;
    private List<Integer> listYear;
    /**
     * Text built by generaCadenasTextArea from the selected item's addendas; the complement text
     * on the next field is built the same way.
     */
    private String cadenaaddendas;
    private String cadenacomplementos;
    /**
     * Per-session settings and user data (agent, company, column configuration, cf2check,
     * vistaPdf), taken from the SesionOb that matches the HTTP session id.
     */
    private Control c;
    /**
     * Edit-mode flag; init sets it to false and alternarEdicion flips it.
     */
    private boolean banderaEditar;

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
    
    @ManagedProperty(value = "#{utilController}")
    private UtilController utilc;
    @ManagedProperty(value = "#{exportXMLController}")
    private ExportXMLController xmlc;    
    @ManagedProperty(value = "#{tcorreoController}")
    private TcorreoController tcc;    
    @ManagedProperty(value = "#{tcompAddComentController}")
    private TcompAddComentController tcacc;
    @ManagedProperty(value = "#{comunicacionC2K}")
    private ComunicacionC2K comC2k;
    @ManagedProperty(value = "#{taplicacionesReController}")
    private TaplicacionesReController recapp;
    @ManagedProperty(value = "#{aplMultipleController}")
    private AplMultipleController aplmcontroller;

    public TrecibidosController() {
        // The HTTP session id is the key into SesionManager, so the session must already exist;
        // getSession(false) does not create one.
        SesionManager sesm = SesionManager.getInstance();
        HttpSession sesionHttp = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        SesionOb sesionob = sesm.getSesionFromUUID(sesionHttp.getId());
        c = sesionob.getC();          
    }

    @PostConstruct
    public void init() { 
        // The year list is read once here and again in avisaCambiosEnComprobantes, so years added
        // by later imports show up after that call.
        listYear = cprov.getTcompservice().obtenerYears(DDConstantes.TIPOS_FILTROS.COMPROBANTE_RECIBIDO);
        listMeses = Meses.getListMeses(true);
        // The base condition keeps only rows whose emitidoRecibido is false and whose
        // clasificacionComprobante is 'T'; user filters are applied by the lazy model in addition
        // to it.
        lazy = new ComprobanteDataLazy("t0.emitidoRecibido = false AND t0.clasificacionComprobante = \'T\' ", DDConstantes.TIPOS_FILTROS.COMPROBANTE_RECIBIDO);
        comC2k.actualiza();
        // Init always starts outside edit mode, even if an earlier use of this bean left it on.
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

    public TaplicacionesReController getRecapp() {
        return recapp;
    }

    public void setRecapp(TaplicacionesReController recapp) {
        this.recapp = recapp;
    }
    
    public void destroy() {        
    }
    
    public void onRowSelect(SelectEvent event) {
        if (event != null && event.getObject() != null) {
            // The clicked row becomes the detail item and is passed to recapp before the shared
            // comC2k user is filled with the agent name, the cf2check flag and the company id.
            this.selecteditem = (Tcomprobante) event.getObject();  
            this.recapp.initController(this.selecteditem);
            comC2k.getUsuario().setNombre(c.getvAgente().getUsuario());
            comC2k.getUsuario().setContabilizarxbloque(c.isCf2check());
            comC2k.getUsuario().setIdEmpresa(c.getvEmpresa().getPrimarykey().getIdempresa());
            //colcoar comprobante en utilcontroller.
            if(!c.isCf2check()){
                this.analizarYcolocarComprobantes(true);
            }else{
                this.analizarYcolocarComprobantes(false);
            }  
            // selecteditem was set just above, so the IllegalArgumentException branch of
            // generaCadenasTextArea cannot fire here.
            generaCadenasTextArea(); 
            // A null selection is logged as 0 so the log line never fails.
            int selecteds = (this.selecteditems == null) ? 0 : this.selecteditems.size();  
            Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("RECIBIDOS - El usuario ").append(c.getvAgente().getUsuario()).append(" hizo selección de ").append(selecteds).append(" comprobantes").toString());
        }
    }
    
    public void onRowUnselect(UnselectEvent event) {
        if(event!= null){            
            if(event.getObject() != null){
                // Example: if selecteditems still holds [A, B] after an unselect, B becomes the
                // detail item; if it is empty or null, the row that was just unselected is kept as
                // the detail item.
                this.selecteditem = (selecteditems != null && !selecteditems.isEmpty())
                        ? selecteditems.get(selecteditems.size() - 1) : (Tcomprobante) event.getObject();
                if(!c.isCf2check()){
                    this.analizarYcolocarComprobantes(true);
                }else{
                    this.analizarYcolocarComprobantes(false);
                }
            }
            // When nothing is left selected, the client script turns off the action buttons for
            // this table.
            if(this.selecteditems == null || this.selecteditems.isEmpty()){
                RequestContext.getCurrentInstance().execute("offButtonsFactRecibidos();");
            }
        }    
    }

    public void aplicacionMultiple(){
        // An empty or null selection does nothing and opens no dialog.
        if (this.selecteditems != null && !this.selecteditems.isEmpty()) {
            boolean hasppd = false;
            this.aplmcontroller.inicalizaController(selecteditems);
            // Stops at the first selected comprobante whose metodoPago is PPD, ignoring case.
            for (Tcomprobante grid : this.selecteditems) {
                if (grid.getMetodoPago().equalsIgnoreCase("PPD")) {
                    hasppd = true;
                    break;
                }
            }            
            // The dialog is re-rendered before either show call so it displays the data just given
            // to aplmcontroller.
            RequestContext.getCurrentInstance().update("aplmultipledlg");
            // If any selected row is PPD, the confirmation dialog opens first; otherwise the
            // multiple-application dialog opens directly.
            if (hasppd) {
                RequestContext.getCurrentInstance().execute("PF('confirmppddlg').show()");
            } else {
                RequestContext.getCurrentInstance().execute("PF('aplmultipledlg').show()");
            }
        }
    }

    public void onToggleColumnaVisible(ToggleEvent evnt){
        // The event data is the column's position in columnasrec, used here as a list index.
        Integer index = (Integer) evnt.getData();
        this.c.getuserConfig().getColumnasrec().get(index).setVisibilidad(evnt.getVisibility() == Visibility.VISIBLE);
        // The whole UsuarioConfiguracion is serialized to JSON with Gson and stored for the
        // current user id, so the change holds in later sessions.
        String json = new GsonBuilder().create().toJson(this.c.getuserConfig(), UsuarioConfiguracion.class);
        this.cprov.getTcompservice().guardarConfiguracionColumnas(json, this.c.getvAgente().getIdusuario());
        // refreshCols and setFlagMap(true) make the lazy model rebuild its columns and its
        // internal map on the next load.
        this.lazy.refreshCols();
        this.lazy.setFlagMap(true);
    }
    
    public void onToggleColumnaFiltrable(){
        for(Columnas col : this.c.getuserConfig().getColumnasrec()){
            // A column's filtroclave becomes true only when its id is in the lazy model's
            // filtrable column list; every other column is set to false.
            col.setFiltroclave(lazy.getFiltrablecolumns().contains(col.getId()));
        }
        String json = new GsonBuilder().create().toJson(this.c.getuserConfig(), UsuarioConfiguracion.class);
        this.cprov.getTcompservice().guardarConfiguracionColumnas(json, this.c.getvAgente().getIdusuario());
        this.lazy.refreshCols();
        this.lazy.setFlagMap(true);
    }
    
    public void buscarComps() {        
        // Both year and month must be chosen; otherwise only a warning is shown and the table is
        // not reloaded.
        if (this.lazy.getMes() != null && this.lazy.getYear() != null) {            
            this.lazy.setFlagMap(true);
            this.lazy.importaronComprobantes(); // se vuelve a leer aunque los filtros no cambien
            // Calling filter() on the client widget makes the table ask the lazy model for data
            // again.
            RequestContext.getCurrentInstance().execute("PF('dTtcomprobanterec').filter()");
        } else {
            JsfUtil.addErrorMessage("Advertencia", "Debe seleccionar un valor en año y mes a consultar.");
        }
    }
    
    public void limpiarFiltros(){
        lazy.limpiar();
        // The server-side model is cleared first, then the filter inputs in the browser widget are
        // emptied.
        RequestContext.getCurrentInstance().execute("PF('dTtcomprobanterec').clearFilters()");
    }
    
    private void analizarYcolocarComprobantes(boolean actualizar){
        // The selection is copied first so that later steps work on this bean's own ArrayList.
        analisisComprobantes();
        if(actualizar){
            // The four lists in utilc's comC2k are emptied before SingletonCF2 refills them with
            // the current comC2k user's data.
            utilc.getComC2k().getListab2().clear();
            utilc.getComC2k().getListacf2().clear();
            utilc.getComC2k().getListab2b().clear();
            utilc.getComC2k().getListacf2b().clear();
            SingletonCF2.getSingletonObject().datosArregloCF2(5, this.comC2k.getUsuario(), null, null);
            SingletonCF2.getSingletonObject().datosArregloB2(5, this.comC2k.getUsuario(), null, null);
        }
        // CrmBancos pushes the selection and the model into utilc before both agregaComprobante
        // calls read them.
        CrmBancos();
        utilc.agregaComprobante("CF2", "Seleccionados");
        utilc.agregaComprobante("B2", "Seleccionados");        
    }
    
    private void analisisComprobantes(){
        // The copy holds the same entity objects; only the list is new, and an ArrayList supports
        // the set calls in actualizaSelected.
        List<Tcomprobante> selectedComps = new ArrayList<>();
        for (Tcomprobante tcomprobante : this.selecteditems) {
            selectedComps.add(tcomprobante);
        }
        this.selecteditems = selectedComps;
    }
    
     public void actualizaSelected() {
        if (selecteditems != null && !selecteditems.isEmpty()) {
            for (int i = 0; i < selecteditems.size(); i++) {
                try {
                    // Each element is replaced by the entity freshly looked up by idcomprobante;
                    // if one lookup throws, that element stays as it was and the loop goes on with
                    // the next one.
                    selecteditems.set(i, cprov.getTcompservice().buscarPor(selecteditems.get(i).getIdcomprobante(), "idcomprobante"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Bitacora.getUnicaInstancia().escribeError(e.toString());
                }
            }
        }
    }
    
    public void refreshTablaRegistro() {
        // The model is cleared first and the selected entities are then reloaded, so both reflect
        // changes saved by other actions.
        lazy.limpiar();
        actualizaSelected();
    }
    
    public void alternarEdicion(){
        this.banderaEditar = !this.banderaEditar;
    }
    
    public void onClickBtnGuardar(){
        try {
            // solo la fecha de vencimiento: lo demas pudo cambiar desde que se eligio (aplicaciones, comentarios)
            Tcomprobante guardado = cprov.getTcompservice().buscarPor(this.selecteditem.getIdcomprobante(), "idcomprobante");
            guardado.setFechaVencimiento(this.selecteditem.getFechaVencimiento());
            cprov.getTcompservice().save(guardado);
            // Edit mode is switched off only after the save succeeds; on an exception the flag
            // stays on so the user can retry.
            alternarEdicion();
            Bitacora.getUnicaInstancia().escribeLog("[TrecibidosController] - onClickBtnGuardar: se guardado la fecha de vencimiento.");
            JsfUtil.addSuccessMessage("Guardado", "Cambios guardados.");
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[TrecibidosController] - onClickBtnGuardar: ").append(e.getMessage()).toString());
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

    public void avisaCambiosEnComprobantes() {
        // Tells the lazy model that the data changed, then reloads the year list for the year
        // filter.
        this.lazy.importaronComprobantes();
        this.listYear = cprov.getTcompservice().obtenerYears(DDConstantes.TIPOS_FILTROS.COMPROBANTE_RECIBIDO);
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

    private void actualizarCfdiRepositorio() {
        // The detail item is reloaded by primary key; the table and the selected rows are then
        // refreshed as well.
        this.selecteditem = cprov.getTcompservice().find(this.selecteditem.getIdcomprobante());
        refreshTablaRegistro();
    }
    
    public void dowloadFile(String tipo) {
        File f;
        File merged = null;
        List<File> xmls = new ArrayList<>();
        List<File> pdfs = new ArrayList<>();
        boolean actualizar = false;
        try {
            // The repository lookup returns a set of files for the chosen type and the selected
            // comprobantes; files that no longer exist on disk are skipped.
            Set<File> comprobantes = this.cprov.getTcompservice().buscarInRepo(tipo, selecteditems);
            Iterator iterator = comprobantes.iterator();
            while (iterator.hasNext()) {
                f = (File) iterator.next();
                if (f.exists()) {
                    String extension = FilenameUtils.getExtension(f.getName());
                    // Only .xml and .pdf extensions are kept, in either case; any other file is
                    // ignored.
                    switch (extension.toLowerCase()) {
                        case "xml":
                            xmls.add(f); break;
                        case "pdf":
                            pdfs.add(f); break;
                        default: break;
                    }
                }
            }
            // The bitwise OR means the download goes ahead when there is at least one selected row
            // and one XML, or when there is any PDF at all. Example: no XML and one PDF goes
            // ahead; two rows with no files at all shows the warning.
            if ((!selecteditems.isEmpty() && !xmls.isEmpty()) | !pdfs.isEmpty()) {
                // The repository refresh is done only for a single selected comprobante with type
                // pdf. Example: one row with "PDF" gives true; two rows give false.
                actualizar = (selecteditems.size() == 1 && tipo.equalsIgnoreCase("pdf"))? true : false;
                if(tipo.equalsIgnoreCase("pdf")){
                    for (File f2 : pdfs) {
                        mergeGeneraFile(f2, actualizar);
                    }
                    List<Tcomprobante> comp = new ArrayList<>();
                    for (File f2 : xmls) {
                        // The UUID is the part of the base name after the last underscore.
                        // Example: "ABC_1234.xml" has base "ABC_1234", so the UUID is "1234"; with
                        // no underscore the whole base name is used.
                        int iniciaUuid = FilenameUtils.getBaseName(f2.getName()).lastIndexOf("_");
                        String uuid = FilenameUtils.getBaseName(f2.getName()).substring(iniciaUuid+1);
                        // XML files whose UUID matches no selected row, ignoring case, are dropped
                        // from the merge.
                        Optional<Tcomprobante> tc = selecteditems.stream().filter(c -> c.getUuid().equalsIgnoreCase(uuid)).findAny();
                        if(tc.isPresent()){
                            comp.add(tc.get());                        
                        }
                    }
                    // With vistaPdf on, all matched comprobantes are merged into one document;
                    // otherwise each one is merged and opened on its own, one window per
                    // comprobante.
                    if(c.isVistaPdf()){
                        merged = utilc.mergeComps(comp);
                        mergeGeneraFile(merged, actualizar); 
                    }
                    else{
                        for(Tcomprobante cp : comp){
                            List<Tcomprobante> solo = new ArrayList<>();
                            solo.add(cp);
                            merged = utilc.mergeComps(solo);
                            mergeGeneraFile(merged, actualizar); 
                        }
                    }
                }
                else{
                    for (File f2 : xmls) {
                        mergeGeneraFile(f2, actualizar);
                    }
                } 
                // The table and selection are refreshed after any download, whether or not the
                // repository refresh ran.
                refreshTablaRegistro();
            }
            else{
                JsfUtil.addWarnMessage("Mensaje", "No existe ningún archivo del comprobante seleccionado en el repositorio para generar la representación impresa.");  
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[trecibidosController] -> dowloadFile >> ").append(e.toString()).toString());
            JsfUtil.addErrorMessage("Error", new StringBuilder("Al descargar el/los PDF's: \n").append(e.toString()).append(".").toString());
        }        
    }
    
    /**
     * The UnsupportedEncodingException comes from URLEncoder.encode with the name "UTF-8" below.
     */
    private void mergeGeneraFile(File merged, boolean actualizaRepo) throws UnsupportedEncodingException{
        MetodosGenerales metsgen = new MetodosGenerales();
        String origen_jpg, destino_jpg;
        boolean copyjpg = true;
        if(merged != null){
            // The names "unknown", "404" and "error" mark results that have no usable file; each
            // one shows a message or an error page and returns without copying anything.
            switch(merged.getName()){
                case "unknown":
                    JsfUtil.addErrorMessage("Error", "No se tiene el PDF del comprobante"); 
                    return; 
                case "404":
                    // In the "404" case the selected comprobante is still reloaded before the
                    // error page opens.
                    if(actualizaRepo)
                        actualizarCfdiRepositorio();
                    RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/error404.xhtml','_blank'); ");
                    return;                   
                case "error":
                    JsfUtil.addErrorMessage("Error", "No se tiene el PDF y aun no se puede generar una vista preliminar de un cfdi de Retenciones V 1.0."); 
                    return; 
            }                
            InitConfig appconfig = ConexionManager.getInstance().getAppconfig();            
            String origen = merged.getParent();
            // The destination is the configured temp directory plus a separator, so file names are
            // appended to it directly.
            String destino = new StringBuilder(String.valueOf(appconfig.getPathTempFiles())).append(File.separator).toString();
            String origen_html = new StringBuilder(String.valueOf(origen)).append(File.separatorChar).append(merged.getName()).toString();
            String destino_html = new StringBuilder(String.valueOf(destino)).append(merged.getName()).toString();             
            metsgen.copyFile(origen_html, destino_html);
            if(actualizaRepo){
                // For an .html result, a .jpg named after the detail item's UUID is also copied
                // from the same folder, so the page can find it in the temp folder.
                if(copyjpg && merged.getName().endsWith(".html")){
                    origen_jpg = new StringBuilder(String.valueOf(origen)).append(File.separatorChar).append(selecteditem.getUuid()).append(".jpg").toString();
                    destino_jpg = new StringBuilder(String.valueOf(destino)).append(selecteditem.getUuid()).append(".jpg").toString();
                    metsgen.copyFile(origen_jpg, destino_jpg);
                }
                actualizarCfdiRepositorio();//actualizamos el comprobante seleccionado.
            }
            // The file name is URL-encoded (spaces become '+') before it is placed in the temp URL
            // that the window opens.
            String url = new StringBuilder("/AdminWeb/Temp/").append(URLEncoder.encode(merged.getName(), "UTF-8")).toString();
            RequestContext.getCurrentInstance().execute(new StringBuilder("window.open('").append(url).append("','_blank'); ").toString());  
        }         
        else
            JsfUtil.addErrorMessage("Error", "No ha seleccionado ningún comprobante o cfdi de la lista.");  
    }
    
    
    public void generaCadenasTextArea() throws IllegalArgumentException {
        if (this.getSelecteditem() != null) {
            // Both strings are reset first, so a comprobante with null lists ends up with empty
            // text and not the previous row's text.
            this.cadenaaddendas = "";
            this.cadenacomplementos = "";
            if (this.getSelecteditem().getTaddendaList() != null) {
                for (Taddenda add : this.getSelecteditem().getTaddendaList()) {
                    // Each entry adds "Nombre: " and its name, a newline, the parsed content and
                    // another newline. Example: two addendas give two such blocks in list order.
                    this.cadenaaddendas += "Nombre: " + add.getNombre() + "\n" + add.getAddendaParseada() + "\n";
                }
            }
            if (this.getSelecteditem().getTcomplementoList() != null) {
                for (Tcomplemento comp : this.getSelecteditem().getTcomplementoList()) {
                    this.cadenacomplementos += "Nombre: " + comp.getNombre() + "\n" + comp.getComplementoParseado() + "\n";
                }
            }
        } else {
            // Callers must set selecteditem first; with none, this method throws and leaves both
            // strings unchanged.
            throw new IllegalArgumentException("No se selecciono un comprobante.");
        }
    }
    
    public void setCancelarComp() {
        boolean tiene_referencia = false;
        // The delete-reference button is enabled if any selected comprobante has a non-empty
        // documentos list.
        for (Tcomprobante c : this.getSelecteditems()) {
            if ((c.getTdocumentosList()) != null && !(c.getTdocumentosList().isEmpty())) {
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
        // utilc gets the company id, the selection, the table component id and the client script
        // that turns the buttons off, all before the cancel dialog is used.
        this.utilc.setId_empresa(this.c.getvEmpresa().getPrimarykey().getIdempresa());
        this.utilc.setListacomps(this.getSelecteditems());
        this.utilc.setIdTabla("panelView:TcomprobanteListFormRec:dTtcomRecibido");
        this.utilc.setJsOffButtons("offButtonsFactRecibidos();");
        // The lazy model and the year list are refreshed once the data is handed to utilc.
        this.avisaCambiosEnComprobantes();
    }

    public void setExport() {
        this.xmlc.setListacomps(this.getSelecteditems());
    }

    public void setUpload(String idTabla) {
        this.utilc.setListacomps(this.getSelecteditems());
        this.utilc.setSelected(this.getSelecteditem());
        this.utilc.setIdTabla(idTabla);
    }
    
    public void contaBtn(){
        // Buttons in utilc are disabled whenever cf2check is off; the same steps run in CrmBancos.
        boolean f = !c.isCf2check();
        this.utilc.setBtnsdisabled(f);
        this.utilc.setListacompscrm(this.selecteditems);
        this.utilc.setLazymodel(this.lazy);
        this.utilc.actualizaVista();
    } 
    
    public void CrmBancos() {
        boolean f = !c.isCf2check();
        this.utilc.setBtnsdisabled(f);
        this.utilc.setListacompscrm(this.selecteditems);
        this.utilc.setLazymodel(this.lazy);
        this.utilc.actualizaVista();
    }    

    public void setComentario(String idTabla) {
        this.tcacc.setListacomps(this.getSelecteditems());
        this.tcacc.setIdTabla(idTabla);
    }

    public void setMail() {
        this.tcc.setListacomps(this.getSelecteditems());
        // The count is taken from the selection's size, so the selection must not be null here.
        this.tcc.setNumeroComprobantes(this.getSelecteditems().size());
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
     * This property is injected before init runs, so using cprov in init is valid; it is not yet
     * available in the constructor.
     */
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;
    
    @FacesConverter(forClass = Tcomprobante.class)
    public static class TrecibidosControllerConverter implements Converter {

        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            // The converter reaches this bean through the EL resolver by its managed-bean name, so
            // it uses the bean of the current session.
            TrecibidosController controller = (TrecibidosController) facesContext.getApplication().getELResolver().
                    getValue(facesContext.getELContext(), null, "trecibidosController");
            // Returns the entity whose primary key matches the submitted string; an empty or null
            // string gives null without a lookup.
            return controller.getCprov().getTcompservice().find(getKey(value));
        }

        Integer getKey(String value) {
            Integer key;
            // A string that is not an integer makes Integer.valueOf throw NumberFormatException.
            // Example: "42" gives 42.
            key = Integer.valueOf(value);
            return key;
        }

        String getStringKey(Integer value) {
            StringBuilder sb = new StringBuilder();
            // StringBuilder.append writes "null" when the id is null, so a missing id becomes the
            // text "null".
            sb.append(value);
            return sb.toString();
        }

        @Override
        public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
            if (object == null) {
                return null;
            }
            if (object instanceof Tcomprobante) {
                Tcomprobante o = (Tcomprobante) object;
                return getStringKey(o.getIdcomprobante());
            } else {
                // Values that are not Tcomprobante are logged at SEVERE with their type and
                // converted to null.
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}", new Object[]{object, object.getClass().getName(), Tcomprobante.class.getName()});
                return null;
            }
        }
    }
    
}
