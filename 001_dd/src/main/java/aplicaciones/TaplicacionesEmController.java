/*
 * Session-scoped JSF controller for recording, editing, cancelling and deleting "aplicaciones"
 * (amounts applied) against one income comprobante held in compingreso. initController sets that
 * comprobante, resets the form state, and reloads it through getItems. getItems recomputes
 * saldoxcobrar, builds the grid and lists the pago and egreso comprobantes not yet applied. An
 * application is built in one of three modes held in tiporegistro: "C" for manual capture through
 * the cap* fields, "P" for a pago document and "E" for an egreso document, the last two picked
 * from a list or uploaded as XML. guardarAplicacion validates the form, builds a Taplicaciones
 * with generarAplicacion, persists it through the matching service and reloads. enableBtns and
 * enableBtnsnewApp recompute the button and field disable flags from the selection and the
 * remaining balance.
 */
package aplicaciones;

import cat.dto.CFormasPago;
import cat.dto.CatMetodosPago;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import config.Control;

import dd.local.jpa.apl.Tbncsat;
import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tpagos;

import exceptiones.ExceptionControlada;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.emp.model.TaplicacionesDataLazy;
import jsf.emp.model.TbancosDataLazy;
import jsf.emp.services.TaplicacionesServiceEgreso;
import jsf.emp.services.TaplicacionesServicePago;
import jsf.util.AplicacionesGrid;
import jsf.util.CantidadesAplicacion;
import jsf.util.TbancosGrid;
import jsf.vw.ComprobanteProvider;
import jsf.vw.DDConstantes;
import jsf.vw.UtilService;

import org.apache.commons.io.FilenameUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.FlowEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.TabChangeEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.UploadedFile;

import sesion.SesionManager;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

/**
 * Session scope keeps one instance per HTTP session, so every field below survives between
 * requests and dialogs. A new or edit dialog sees whatever the last one left unless
 * initNuevaAplicacion, initEditarAplicacion or inicializarValores runs first.
 */
@ManagedBean(name = "taplicacionesEmController")
@SessionScoped
public class TaplicacionesEmController {

    /**
     * Helper instance, used here only for truncateDecimals when an existing application's amount
     * is loaded for editing.
     */
    private MetodosGenerales gen;
    /**
     * Holds "" after inicializarValores, "nueva" after initNuevaAplicacion and "editar" after
     * initEditarAplicacion. guardarAplicacion, validarDatosAplicacion and onTabChange call string
     * methods on it, so it must be non-null before any of them run.
     */
    private String accion;
    /**
     * Remaining balance of compingreso, recomputed by getItems as the total minus the amount of
     * each application whose estatus is not 0. enableBtns uses it to decide whether a new
     * application may be added, and the save validations use it as the upper limit.
     */
    private double saldoxcobrar;
    private String estatuscomp;
    
    //formulario captura
    private String tipoaplicacion;
    /**
     * Form fields read by generarAplicacion for "P" and "E" records. For "C" records,
     * asignarConfirmacion first copies the cap* capture fields into them, so these fields end up
     * holding what gets persisted in every mode.
     */
    private String uuiddocumento;
    private String tipotransaccion;
    private Date fechaaplicacion;
    private String fechaaplicacionstring;
    private String metodopago;
    private String numcheque;
    private String formapago;
    private Date fechahorapago;
    /**
     * Exchange rate shown in the form: 1.0 after a reset, the value from cantidades when a
     * document is loaded, and 1.0 or 0.0 from the currency check when an application is edited.
     */
    private double tipocambio;
    private double importecobrar;
    private String clavebancoorigen;
    private String nombrebancoorigen;
    private String cuentaorigen;
    private String bancobene;
    private String cuentabene;
    
    //data de complemento de pago para confirmar
    private String confseriedocpago;
    /**
     * Read-only copy of the selected or uploaded pago document, filled by asignarConfirmacion for
     * tiporegistro "P". asignarDocumentoPago then copies several of these into the editable form
     * fields, so that copy has to run after the confirmation step.
     */
    private String conffoliodocpago;
    private String confuuiddocpago;
    private Date conffechapagodocpago;
    private String conffechapagostringdocpago;
    private String confrfcreceptordocpago;
    private String confrazonreceptordocpago;
    private double conftotalaaplicardocpago;
    private String confformapagodocpago;
    private String confmetodopagodocpago;
    private String confmonedadocpago;
    private String conffechacanceldocpago;

    //data de egreso para confirmar
    private String confseriedocegreso;
    /**
     * Egreso counterpart of the pago confirmation block, filled by asignarConfirmacion for
     * tiporegistro "E" and copied into the form by asignarDocumentoEgreso.
     */
    private String conffoliodocegreso;
    private String confuuiddocegreso;
    private Date conffechapagodocegreso;
    private String conffechapagostringdocegreso;
    private String confrfcreceptordocegreso;
    private String confrazonreceptordocegreso;
    private double conftotalaaplicardocegreso;
    private String confformapagodocegreso;
    private String confmetodopagodocegreso;
    private String confmonedadocegreso;
    private String conffechacanceldocegreso;

    //data captura para confirmar
    private String capuuiddocumento;
    /**
     * Values typed in the manual-capture form. resetDatosCaptura resets them and
     * initEditarAplicacion loads them from an existing application. For tiporegistro "C",
     * asignarConfirmacion copies them into the plain form fields before validation and saving.
     */
    private String captipotransaccion;
    private Date capfechaaplicacion;
    private String capfechaaplicacionstring;
    private String capmetodopago;
    private String capnumcheque;
    private String capformapago;
    private Date capfechahorapago;
    /**
     * Accounting date. onDateSelect copies it from capfechahorapago. validarDatosAplicacion
     * requires it when editing, or when the transaction is "C", and compares its month with the
     * payment date.
     */
    private Date capfechahorapagoAux;
    private double capimportecobrar;
    private String capclavebancoorigen;
    private String capnombrebancoorigen;
    private String capcuentaorigen;
    private String capbancobene;
    private String capcuentabene;
    
    /**
     * Disable flags for the grid toolbar buttons, set only by enableBtns from the selection state
     * and saldoxcobrar.
     */
    private boolean disablebtnnuevaapp;
    private boolean disablebtneditarapp;
    private boolean disablebtneliminarapp;
    private boolean disablebtncancelarapp;
    
    /**
     * Disable flags for the capture form inputs, set in groups by enableBtnsnewApp.
     * disabletxtnumcheque is also recomputed by cambiarFormaPago.
     */
    private boolean disableselecttipotransaccion;
    private boolean disabletxtuuid;
    private boolean disabletxtreferencia;
    private boolean disableselectformapago;
    private boolean disablecalendarfechapago;
    private boolean disablebtnmoneda;
    private boolean disabletxtimporte;
    private boolean disabletxtnumcheque;
    private boolean disablebtnaceptarbanco; 
    /**
     * True while editing an application linked to a pago or egreso document, so the form is
     * read-only. Only manual "C" applications stay editable.
     */
    private boolean disableDataEdit;
    
    /**
     * Shows the reset-bank button once aceptarBanco has copied a bank into the capture fields.
     * resetBanco hides it again.
     */
    private boolean btnresetbancorendered;
    
    /**
     * Active tab of the application dialog: 0 for manual capture and 1 for the document tab, set
     * by onTabChange and moveInitTabIndex.
     */
    private int tabindex;
    
    /**
     * Amount the application had when editing began. calculaTotalAplicado subtracts it from the
     * applied total before adding the new amount, so an edit replaces the old figure instead of
     * adding to it.
     */
    private double importeanterior;
    //Catalogos SAT
    private CFormasPago catformaspago;
    /**
     * SAT catalogues of payment forms and methods, loaded once in init through the application
     * service.
     */
    private CatMetodosPago catmetodospago;
    
    //tabla aplicaciones
    private LazyDataModel<AplicacionesGrid> lazy;
    /**
     * Rows selected in the applications grid. null after resetSelectedApp. Delete and cancel act
     * on every row in this list.
     */
    private List<AplicacionesGrid> selecteditems;
    private List<AplicacionesGrid> filtereditems;
    /**
     * Single row used for editing. onAppSelect sets it, and initEditarAplicacion falls back to the
     * first element of selecteditems when several rows are selected.
     */
    private AplicacionesGrid selecteditem;

    //tabla catalogo bancos
    private LazyDataModel<TbancosGrid> bnclazy;
    /**
     * Selection and filter state of the bank catalogue table loaded by cargarCatalogoBancos.
     * bncselected feeds aceptarBanco.
     */
    private List<TbancosGrid> bncselectedlist;
    private List<TbancosGrid> bncfilteredlist;
    private TbancosGrid bncselected;
    
    //asociacion
    private String tiporegistro;
    
    //listas de comprobantes
    private List<Tcomprobante> cpagoslist;
    /**
     * Pago and egreso comprobantes linked to compingreso, fetched in getItems and then pruned by
     * validarComplementosAplicados of those already used by an application. camboslist merges both
     * for the unified table.
     */
    private List<Tcomprobante> cegresoslist;
    //lista que almacena todos los comprobantes (Pagos y Egresos / P y E)
    private List<Tcomprobante> camboslist;

    //objetos seleccionados
    private Tcomprobante cegresoselected;
    /**
     * Row chosen in the pago table; onDocSelect copies it into documento. cegresoselected plays
     * the same role for the egreso table, and camboselected for the unified list.
     */
    private Tcomprobante cpagoselected;
    //objeto seleccionado, es el que se elige en la lista unificada
    private Tcomprobante camboselected;

    /**
     * The *seleccionado flags mean a document was chosen from a list, and the *cargado flags mean
     * one is loaded by selection or upload. guardarAplicacion uses the seleccionado flags to
     * override tiporegistro and to decide whether uploaded XML must be registered first.
     */
    private boolean documentopagoseleccionado;
    private boolean documentoegresoseleccionado;
    private boolean documentopagocargado;
    private boolean documentoegresocargado;
    /**
     * Save button state. It is enabled once a valid document is selected or uploaded and disabled
     * again on unselect or when an upload starts.
     */
    private boolean disablebtnguardaraplicacion = false;
    
    /**
     * Name (upper-cased) and raw bytes of the last uploaded XML. They are kept until saving, where
     * utilservice.cargaXlPdfs registers the file when the document did not come from a list.
     */
    private String nombrefile;
    private byte[] data;
    
    /**
     * The income comprobante whose applications are managed. getItems replaces it with a fresh
     * lookup by uuid, and generarAplicacion mutates its applied total in memory.
     */
    private Tcomprobante compingreso;
    /**
     * Pago or egreso comprobante behind the application being created or edited, whether selected,
     * uploaded or loaded from an existing application.
     */
    private Tcomprobante documento;  
    /**
     * Amounts and bank data the application service extracts for documento relative to
     * compingreso. asignarConfirmacion and asignarDocumento* read it, so it must be set before
     * them.
     */
    private CantidadesAplicacion cantidades;

    //servicio de documentos digitales
    @ManagedProperty("#{utilService}")
    private UtilService utilservice;

    /**
     * Provider of the comprobante and application services, injected as a managed property or
     * built directly by the Control constructor.
     */
    @ManagedProperty("#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    /**
     * Company RFC from the session's Control, trimmed in the JSF constructor.
     * registrarAplicacionNueva compares it with the emisor and receptor of a comprobante.
     */
    private String rfc;
    /**
     * Status texts shown beside the upload and list areas. resetMensajescargaXML clears all of
     * them to null before each new attempt.
     */
    private String correctoPago;
    private String correctoEgreso;
    private String correctoAmbos;
    private String errorPago;
    private String errorEgreso;

    //para las funciones avanzadas de la aplicacion
    private String aplTFuncion;

    /**
     * Session control object, read by generarAplicacion(Tcomprobante) for the
     * automatic-applications setting.
     */
    private Control c;
    
    /**
     * Constructor used by JSF. It looks up the caller's session record by the HTTP session id and
     * takes the company RFC from it. Any failure along the way, including having no current
     * session, sends the browser to the main page instead of leaving a half-built bean.
     */
    public TaplicacionesEmController() {
        Bitacora.getUnicaInstancia().escribeLog("TaplicacionesEmController-[Constructor]-> Creando el bean");
        try {
            SesionManager sesm = SesionManager.getInstance();
            // getSession(false) does not create a session. With none present it returns null, and
            // the next line then fails into the catch block.
            HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
            SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
            this.c = sesionob.getC();
            this.rfc = c.getvEmpresa().getRfc().trim();
            this.gen = new MetodosGenerales();
            // compingreso is still null here, so resetDatosCaptura prefills the manual amount with
            // 0.
            this.inicializarValores();
            Bitacora.getUnicaInstancia().escribeLog("TaplicacionesEmController-[Constructor]-> Bean creado");
        } catch (Exception e) {
            e.printStackTrace();
            // Redirect runs in the browser through PrimeFaces. The bean is still created, but
            // without c, rfc or form defaults.
            RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/web.xhtml','_self');");
        }
    }

    public TaplicacionesEmController(Control c) {
        try {
            // The RFC is not trimmed here. registrarAplicacionNueva trims both sides before
            // comparing, so the match still works.
            this.rfc = c.getvEmpresa().getRfc();
            this.cprov = new ComprobanteProvider(c.getvEmpresa());
            this.gen = new MetodosGenerales();
            this.c = c;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after JSF injects utilservice and cprov, and relies on rfc from the constructor. It
     * configures the document service to work offline with XML validation and loads the SAT
     * catalogues.
     */
    @PostConstruct
    public void init() {
        this.utilservice.setRfc(this.rfc);
        this.utilservice.setOffline(true);
        // tras leer el xml validarlo
        this.utilservice.setValidaXML(true);

        //Catalogos SAT
        this.catformaspago = cprov.getAppservice().getCatFormasPago();
        // Both catalogues are fetched once per session bean and are not refreshed afterwards.
        this.catmetodospago = cprov.getAppservice().getCatMetodosPago();
    }

    /**
     * The grid's selection binding fills selecteditems. This listener records the clicked row as
     * the edit target and recomputes the button flags.
     */
    public void onAppSelect(SelectEvent evnt) {
        this.selecteditem = (AplicacionesGrid) evnt.getObject();
        this.validarAppSelected();
    }

    /**
     * selecteditem is kept on unselect; only the button flags are recomputed from the remaining
     * selecteditems.
     */
    public void onAppUnselect(UnselectEvent evnt) {
        this.validarAppSelected();
    }

    /**
     * Matches on the tab's visible title, so changing a title in the view stops its case from
     * running. Any other title leaves the state unchanged except for the reset below.
     */
    public void onTabChange(TabChangeEvent evnt) {
        switch (evnt.getTab().getTitle()) {
            case "Directo - Captura Manual":
                //desactivar variables de complemento/egreso para que los campos del formulario de captura no esten desactivados
                this.tiporegistro = "C";
                // Clears the advanced-function choice and marks the record as manual, then
                // refreshes the label through asignaTipoAplicacion.
                this.aplTFuncion = "";
                this.disablebtnguardaraplicacion = false;
                this.tabindex = 0;
                this.asignaTipoAplicacion();
                break;
            case "Documento - Pago y Egreso":
                this.disablebtnguardaraplicacion = true;
                this.tabindex = 1;
                break;
        }
        
        //SI CLICKEA EN NUEVO DOCUMENTO SE RESETEA
        if (this.accion.equalsIgnoreCase("nueva") && this.tabindex == 0) {
            // Returning to the manual tab during creation wipes the capture form and any chosen
            // document, so switching tabs discards the previous choice.
            this.initNuevaAplicacion();
        }
    }

    /**
     * cpagoselected is already set by the table binding when this fires. cantidades is fetched
     * before asignarConfirmacion, which reads it, and the confirmation is filled before
     * asignarDocumentoPago copies from it.
     */
    public void onDocSelect(SelectEvent evnt) {
        this.documento = cpagoselected;
        this.tiporegistro = "P";
        // The service derives the amounts from the income comprobante's uuid and the pago
        // document. A null result here makes the next calls fail on getCantidades().
        this.setCantidades(cprov.getAppservice().obtenerCantidadesPago(this.getCompingreso().getUuid(), this.documento));
        
        this.documentopagoseleccionado = true;
        this.resetMensajescargaXML();
        // tiporegistro is "P" at this point, so the pago branch of asignarConfirmacion runs.
        this.asignarConfirmacion();
        this.asignarDocumentoPago();
        this.documentopagocargado = true;
        this.disablebtnguardaraplicacion = false;

        this.correctoPago = "Se creará la aplicación del documento de pago seleccionado en la lista.";
        this.correctoAmbos = null;
    }

    /**
     * Undoes onDocSelect and disables saving. resetConfirmacion resets the pago fields to "--"
     * only when tiporegistro is still "P".
     */
    public void onDocUnselect(UnselectEvent evnt) {
        this.documento = null;
        this.cpagoselected = null;
        this.setCantidades(null);
        this.documentopagoseleccionado = false;
        this.resetMensajescargaXML();
        // Runs with whatever tiporegistro was last set, which after onDocSelect is "P".
        this.resetConfirmacion();
        this.documentopagocargado = false;
        this.disablebtnguardaraplicacion = true;
        this.correctoPago = null;
        this.correctoAmbos = null;
    }

    /**
     * Egreso version of onDocSelect. cantidades comes from obtenerCantidadesEgreso, and the egreso
     * confirmation and form copy are filled in that order.
     */
    public void onEgresoSelect(SelectEvent evnt) {
        this.documento = cegresoselected;
        this.tiporegistro = "E";
        this.setCantidades(cprov.getAppservice().obtenerCantidadesEgreso(this.getCompingreso().getUuid(), this.documento));
        
        this.documentoegresoseleccionado = true;
        this.resetMensajescargaXML();
        this.asignarConfirmacion();
        this.asignarDocumentoEgreso();
        this.documentoegresocargado = true;
        this.disablebtnguardaraplicacion = false;

        this.correctoEgreso = "Se creará la aplicación del documento de egreso seleccionado en la lista.";
        this.correctoAmbos = null;
    }

    /**
     * Clears the egreso choice and disables saving. The egreso confirmation fields keep their
     * values, because resetConfirmacion has no reset for "E".
     */
    public void onEgresoUnselect(UnselectEvent evnt) {
        this.documento = null;
        this.cegresoselected = null;
        this.setCantidades(null);
        this.documentoegresoseleccionado = false;
        this.resetConfirmacion();
        this.documentoegresocargado = false;
        this.disablebtnguardaraplicacion = true;
        this.correctoEgreso = null;
        this.correctoAmbos = null;
    }
    
    //unificacion de los datatables de Egresos y Pagos
    public void onAmbosSelect(SelectEvent evnt) {
        //asignar el documento seleccionado en datatable al objeto "documento" comun entre pagos y egresos
        this.documento = camboselected;
        // Branches on the comprobante type character: 'E' and 'P' each set tiporegistro, fetch
        // cantidades and fill the confirmation and form. Any other type only replaces documento
        // and enables saving.
        if (this.documento.getTipoComprobante() == 'E') {
            this.tiporegistro = "E";
            this.setCantidades(cprov.getAppservice().obtenerCantidadesEgreso(this.getCompingreso().getUuid(), this.documento));
            this.documentoegresoseleccionado = true;
            this.documentoegresocargado = true;
            this.documentopagocargado = false;
            // tiporegistro must be set before these three calls: asignaTipoAplicacion picks the
            // label from it and asignarConfirmacion picks its branch from it.
            this.asignaTipoAplicacion();
            this.asignarConfirmacion();
            this.asignarDocumentoEgreso();
            this.correctoAmbos = "Se creará la aplicación del documento de egreso seleccionado en la lista.";
        }
        else if (this.documento.getTipoComprobante() == 'P') {
            this.tiporegistro = "P";
            this.setCantidades(cprov.getAppservice().obtenerCantidadesPago(this.getCompingreso().getUuid(), this.documento));
            this.documentopagoseleccionado = true;
            this.documentopagocargado = true;
            this.documentoegresocargado = false;
            this.asignaTipoAplicacion();
            this.asignarConfirmacion();
            this.asignarDocumentoPago();
            this.correctoAmbos = "Se creará la aplicación del documento de pago seleccionado en la lista.";
        }
        
        // Save is enabled for either branch. guardarAplicacion uses the documento*seleccionado
        // flags set above to choose the service.
        this.disablebtnguardaraplicacion = false;
    }

    /**
     * Clears the unified selection and all four document flags so a later save cannot reuse a
     * stale document.
     */
    public void onAmbosUnselect(UnselectEvent evnt) {
        this.documento = null;
        this.camboselected = null;
        this.setCantidades(null);
        this.documentopagoseleccionado = false;
        this.documentoegresoseleccionado = false;
        this.documentoegresocargado = false;
        this.documentopagocargado = false;
        this.resetConfirmacion();
        this.disablebtnguardaraplicacion = true;
        this.correctoAmbos = null;
    }

    /**
     * Enables the accept button only when the table binding has already put a row into
     * bncselected.
     */
    public void onBncSelect(SelectEvent evnt) {
        if (this.bncselected != null) {
            this.setDisablebtnaceptarbanco(false);
        }
    }

    /**
     * Disables the accept button only when the unselect actually left bncselected empty.
     */
    public void onBncUnselect(UnselectEvent evnt) {
        if (this.bncselected == null) {
            this.setDisablebtnaceptarbanco(true);
        }
    }

    /**
     * Flow listener for the PrimeFaces wizard. It returns the requested step unchanged, so it
     * never blocks navigation. For manual records it sets the label on the data step and fills the
     * confirmation on the confirmation step. tiporegistro must be non-null.
     */
    public String aplicacionWizard(FlowEvent evnt) {
        String supertab = evnt.getNewStep();
        switch (supertab) {
            case "datostab":
                if (this.tiporegistro.equals("C")) {
                    this.tipoaplicacion = "Docto. (captura manual)";
                }
                break;
            // Copies the cap* values into the plain fields so the confirmation step shows what
            // will be saved.
            case "confirmaciontab":
                if (this.tiporegistro.equals("C")) {
                    this.asignarConfirmacion();
                }
                break;
            default:
                break;
        }
        return supertab;
    }

    /**
     * Validates an uploaded pago XML in order: extension, parse, link to this income comprobante,
     * no existing application, amounts. Each failure sets errorPago and leaves saving disabled.
     * Only full success fills the confirmation and form and enables saving.
     */
    public void handleFileUpload(FileUploadEvent evnt) {
        this.resetMensajescargaXML();
        this.disablebtnguardaraplicacion = true;

        try {
            UploadedFile file = evnt.getFile();
            // The extension check below ignores case anyway. The upper-cased name is what
            // cargaXlPdfs receives later in guardarAplicacion.
            this.nombrefile = file.getFileName().toUpperCase();
            String extension = FilenameUtils.getExtension(this.nombrefile);
            // Marked as loaded and as "P" before any check, so a rejected file still leaves these
            // values set.
            this.documentopagocargado = true;
            this.tiporegistro = "P";

            if (extension.equalsIgnoreCase("xml")) {
                //Canceladas y Aceptadas
                this.data = evnt.getFile().getContents();
                // The boolean selects pago parsing here and egreso parsing in
                // handleEgresoFileUpload. A null result means the bytes were not a usable document
                // of that kind.
                this.documento = cprov.getAppservice().generarTcomprobante(data, true);
                if (this.documento != null) {
                    //asignar comprobante de ingreso referenciado en el complemento, validar que coincida con la que se leyo en el formulario
                    if (cprov.getAppservice().validarDoctoRelacionado(this.getCompingreso(), this.documento)) {
                        //validar que no tenga ya una apliacion el complemento
                        if (cprov.getAppservice().validarExistenciaAplicacion(this.getCompingreso(), this.documento, DDConstantes.TIPO_APLICACIONES.DOC_PAGO)) {
                            // Only reached when the document references compingreso and has no
                            // application yet. A null result from the service is reported as an
                            // error instead of being passed to asignarConfirmacion.
                            this.setCantidades(cprov.getAppservice().obtenerCantidadesPago(this.getCompingreso().getUuid(), this.documento));
                            // asignarConfirmacion and asignarDocumentoPago both read cantidades,
                            // so they run only inside this non-null branch.
                            if (this.getCantidades() != null) {
                                this.asignarConfirmacion();
                                this.asignarDocumentoPago();
                                this.correctoPago = "Se creará la aplicación mediante el archivo " + file.getFileName() + " y se registrará automáticamente en Documentos Digitales.";
                                this.disablebtnguardaraplicacion = false;
                                this.correctoAmbos = null;
                            } else {
                                this.errorPago = "No se pudo obtener las cantidades del documento XML que quiere importar.";
                            }
                        } else {
                            this.errorPago = "Ya hay una aplicación registrada con este comprobante. Ya no es posible volverlo a aplicar.";
                        }
                    } else {
                        this.errorPago = "El comprobante de pago no pertenece a este CFDI de ingreso.";
                    }
                } else {
                    this.errorPago = "No se pudo cargar correctamente el archivo, revise que el archivo XML tenga la estructura XML correcta o sea un documento de Pago.";
                }
            } else {
                this.errorPago = "El archivo " + file.getFileName() + " no es un archivo XML válido.";
            }
        } catch (IllegalArgumentException | ExceptionControlada | ExceptionPocoEsperada e) {
            this.errorPago = e.getMessage();
            Bitacora.getUnicaInstancia().escribeError("ERROR -> " + this.errorPago);
        }
    }
    
    /**
     * Egreso counterpart of handleFileUpload: same order of checks, with validarDoctoEgreso and
     * the DOC_EGRESO type, and results written to errorEgreso and correctoEgreso.
     */
    public void handleEgresoFileUpload(FileUploadEvent evnt) {
        this.resetMensajescargaXML();
        this.disablebtnguardaraplicacion = true;

        try {
            UploadedFile file = evnt.getFile();
            this.nombrefile = file.getFileName().toUpperCase();
            String extension = FilenameUtils.getExtension(this.nombrefile);
            this.documentoegresocargado = true;
            this.tiporegistro = "E";

            if (extension.equalsIgnoreCase("xml")) {
                //Canceladas y Aceptadas
                this.data = evnt.getFile().getContents();
                this.documento = cprov.getAppservice().generarTcomprobante(data, false);
                if (this.documento != null) {
                    //asignar comprobante de ingreso referenciado en el egreso, validar que coincida con la que se leyo en el formulario
                    if (cprov.getAppservice().validarDoctoEgreso(this.getCompingreso(), this.documento)) {
                        //validar que no tenga ya una apliacion el egreso
                        if(cprov.getAppservice().validarExistenciaAplicacion(this.getCompingreso(), this.documento, DDConstantes.TIPO_APLICACIONES.DOC_EGRESO)) {
                            this.setCantidades(cprov.getAppservice().obtenerCantidadesEgreso(this.getCompingreso().getUuid(), this.documento));
                            if (this.getCantidades() != null) {
                                this.asignarConfirmacion();
                                this.asignarDocumentoEgreso();
                                this.correctoEgreso = "Se hará la aplicación mediante el archivo " + file.getFileName() + " y se registrará automáticamente en Documentos Digitales.";
                                this.disablebtnguardaraplicacion = false;
                                this.correctoAmbos = null;
                            } else {
                                this.errorEgreso = "No se pudo obtener las cantidades del documento XML que quiere importar.";
                            }
                        } else{
                            this.errorEgreso = "Ya hay una aplicación registrada con este comprobante. Ya no es posible volverlo a aplicar.";
                        }
                    } else {
                        this.errorEgreso = "El comprobante de egreso no pertenece a este CFDI de ingreso.";
                    }
                } else {
                    this.errorEgreso = "No se pudo cargar correctamente el archivo, revise que el archivo XML tenga la estructura XML correcta o sea un documento de Egreso.";
                }
            } else {
                this.errorEgreso = "El archivo " + file.getFileName() + " no es un archivo XML válido";
            }
        } catch (IllegalArgumentException | ExceptionControlada | ExceptionPocoEsperada e) {
            // toString() includes the exception class name in the shown text, unlike the pago
            // handler, which shows only the message.
            this.errorEgreso = e.toString();
            Bitacora.getUnicaInstancia().escribeError("ERROR -> " + this.errorEgreso);
        }
    }

    /**
     * Maps the current label to a field profile: empty or null gives "init", exactly "Docto.
     * (egreso)" gives "documento", and any other label, including those set by
     * asignaTipoAplicacion, gives "directo". It then clears the capture fields through resetApp.
     */
    public void cambiarTipoAplicacion() {
        if (this.tipoaplicacion == null || this.tipoaplicacion.isEmpty()) {
            this.enableBtnsnewApp("init");
        } else if (this.tipoaplicacion.equalsIgnoreCase("Docto. (egreso)")) {
            this.enableBtnsnewApp("documento");
        } else {
            this.enableBtnsnewApp("directo");
        }
        
        this.resetApp();
    }

    /**
     * Same mapping as cambiarTipoAplicacion without resetApp, so values already loaded by
     * initEditarAplicacion survive.
     */
    public void cambiarTipoAplicacionE() {
        if (this.tipoaplicacion == null || this.tipoaplicacion.isEmpty()) {
            this.enableBtnsnewApp("init");
        } else if (this.tipoaplicacion.equalsIgnoreCase("Docto. (egreso)")) {
            this.enableBtnsnewApp("documento");
        } else {
            this.enableBtnsnewApp("directo");
        }

    }

    //habilitar/deshabilitar el campo de numero de cheque segun el tipo de transaccion capturado
    public void cambiarFormaPago() {
        // Only transaction type "H" enables the cheque number. captipotransaccion must be
        // non-null, which is why inicializarValores runs resetDatosCaptura before
        // enableBtnsnewApp.
        if (!this.captipotransaccion.equalsIgnoreCase("H")) {
                this.disabletxtnumcheque = true;
        }
        else{
            this.disabletxtnumcheque = false;
        }
    }

    public void resetApp() {
        this.setUuiddocumento("");
        this.setTipotransaccion("C");
        // "00" is the placeholder payment form, which validarDatosAplicacion rejects for manual
        // records until a real form is chosen.
        this.setFormapago("00");
        this.setDisableselectformapago(false);
        this.setFechahorapago(null);
        this.setDisablecalendarfechapago(false);
        this.setDisabletxtimporte(true);
        this.resetBanco();
        //CAMPOS BENEFICIARIO DEFINIDOS POR DEFAULT EN BACKEND
        this.setBancobene("");
        this.setCuentabene("");
        this.setDocumento(null);
        this.setCantidades(null);
    }

    /**
     * Clears only the ordering bank's key and name and hides the reset button. The account fields
     * are left as they are.
     */
    public void resetBanco() {
        this.setClavebancoorigen("");   // faltan cuentaorigen y cuentabene
        this.setNombrebancoorigen(""); // faltan cuentaorigen y cuentabene
        this.setBtnresetbancorendered(false);
    }
    
    /**
     * Order matters: compingreso is set first so resetDatosCaptura can prefill the capture amount
     * from its balance. getItems then reloads the comprobante and computes saldoxcobrar, which
     * resetSelectedApp and enableBtns read.
     */
    public void initController (Tcomprobante comp){
        this.setCompingreso(comp);
        this.inicializarValores();
        this.getItems();
        this.resetSelectedApp();
    }
    
    /**
     * Resets the form and rebuilds the grid for the current compingreso without clearing the grid
     * selection or recomputing the button flags.
     */
    public void refreshgrid(){
        this.inicializarValores(); //recarga el controller
        this.getItems(); // recarga los datos del grid
    }

    /**
     * Copies the pago confirmation and cantidades into the editable fields. cantidades and
     * tipotransaccion must be non-null. An empty transaction type becomes "P", and the label
     * follows tiporegistro, so it reads as an egreso label when tiporegistro is "E".
     */
    public void asignarDocumentoPago() {
        this.uuiddocumento = this.confuuiddocpago;
        this.formapago = this.confformapagodocpago;
        this.fechahorapago = this.conffechapagodocpago;
        this.tipocambio = this.getCantidades().getTipocambio();
        this.importecobrar = this.conftotalaaplicardocpago;
        this.clavebancoorigen = this.getCantidades().getRfcemisorctaord();
        this.nombrebancoorigen = this.getCantidades().getNombrebanctaord();
        this.cuentaorigen = this.getCantidades().getCuentaordenante();
        this.bancobene = this.getCantidades().getRfcemisorctaben();
        this.cuentabene = this.getCantidades().getCuentabeneficiario();
        // Keeps a transaction type already chosen. Only an empty value defaults to "P".
        this.tipotransaccion = this.tipotransaccion.isEmpty() ? "P" : this.tipotransaccion;
        this.tipoaplicacion = this.tiporegistro.equalsIgnoreCase("E") ? "Docto. (nota de crédito - egreso)" : "Docto. (recepción de pago)";
    }

    //asigna al formulario los datos confirmados del comprobante de egreso
    public void asignarDocumentoEgreso() {
        // Same copy as asignarDocumentoPago, sourced from the egreso confirmation fields.
        // tipotransaccion still defaults to "P" when empty.
        this.uuiddocumento = this.confuuiddocegreso;
        this.formapago = this.confformapagodocegreso;
        this.fechahorapago = this.conffechapagodocegreso;
        this.tipocambio = this.getCantidades().getTipocambio();
        this.importecobrar = this.conftotalaaplicardocegreso;
        this.clavebancoorigen = this.getCantidades().getRfcemisorctaord();
        this.nombrebancoorigen = this.getCantidades().getNombrebanctaord();
        this.cuentaorigen = this.getCantidades().getCuentaordenante();
        this.bancobene = this.getCantidades().getRfcemisorctaben();
        this.cuentabene = this.getCantidades().getCuentabeneficiario();
        this.tipotransaccion = this.tipotransaccion.isEmpty() ? "P" : this.tipotransaccion;
        this.tipoaplicacion = this.tiporegistro.equalsIgnoreCase("E") ? "Docto. (nota de crédito - egreso)" : "Docto. (recepción de pago)";
    }

    /**
     * Switches the record type to the value picked in the advanced-function control and refreshes
     * the label. Unknown values produce an empty label.
     */
    public void switchAplFuncion() {
        this.tiporegistro = this.aplTFuncion;
        this.asignaTipoAplicacion();
    }

    /**
     * Saves a new or edited application. isDlgConfirm is true when the user accepted the
     * month-change dialog. Validation messages, service exceptions and unexpected errors each end
     * up as the single FacesMessage added in finally. On success, the view reloads and the
     * matching dialog closes.
     */
    public void guardarAplicacion(boolean isDlgConfirm) {
        // accion must be set. Any value other than "nueva" is treated as an edit of selecteditem.
        boolean nuevo = this.accion.equals("nueva");

        FacesMessage msg = null;
        Double totalAplicadoPrevio = null;
        boolean restaurarTotal = false;
        
        try {
            String validacion = this.validarDatosAplicacion(isDlgConfirm);
            // An empty string from validarDatosAplicacion means every check passed. Otherwise the
            // accumulated text is shown as a warning and nothing is saved.
            if(validacion.isEmpty()){
                // generarAplicacion changes compingreso's applied total in memory for manual
                // records. The old value is kept so finally can put it back if anything fails
                // before the service calls complete.
                totalAplicadoPrevio = this.getCompingreso().getTotalAplicado();
                restaurarTotal = true;
                // Editing reuses the entity from the selected grid row, so the changes are written
                // onto that object instead of a copy.
                Taplicaciones tapp = nuevo ? this.generarAplicacion(new Taplicaciones(), false) : this.generarAplicacion(this.selecteditem.getApp(), true);

                msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", nuevo ? "Se ha creado la aplicación correctamente" : "Se ha modificado la aplicación correctamente");

                // A document chosen from a list overrides whatever tiporegistro the tabs or
                // uploads left. Pago wins if both flags are set.
                if(documentopagoseleccionado)
                    this.tiporegistro = "P";
                else if(documentoegresoseleccionado)
                    this.tiporegistro = "E";

                switch(this.tiporegistro){
                    case "C":
                        tapp.setUuiddocumento(uuiddocumento);
                        tapp.setTipotransaccion(this.tipotransaccion.charAt(0));
                        if(nuevo){
                            // New manual applications must fit in the remaining balance; for
                            // example, 120 against saldoxcobrar 100 throws, and finally restores
                            // the applied total.
                            if(tapp.getMonto() > this.saldoxcobrar){
                                throw new ExceptionControlada(0,"El importe que se desea aplicar es mayor al saldo por cobrar de la aplicación.");
                            }else{
                                cprov.getAppservice().guardarAplicacion(tapp);
                            }
                        }else{
                            cprov.getAppservice().guardarAplicacion(tapp);
                        }

                        break;
                    case "P":
                        // The service is built per save from the comprobante service.
                        // crearAplicacion returns every application it created or touched, so the
                        // one for this pair is picked out below.
                        TaplicacionesServicePago serviceaplpago = new TaplicacionesServicePago(cprov.getTcompservice());
                        if(nuevo){
                            if(!this.documentopagoseleccionado){
                                // For an uploaded XML, the stored name and bytes are registered
                                // through the document service first, and documento becomes the
                                // comprobante it returns.
                                this.documento = this.utilservice.cargaXlPdfs(nombrefile, data, false, false);
                            }
                            if(this.documento != null){
                                tapp.setIdcfdipago(this.documento);
                                List<Taplicaciones> aplspago = serviceaplpago.crearAplicacion(tapp);
                                // Keeps the application that links this income comprobante with
                                // this pago document. If none matches, tapp becomes null and the
                                // check below reports that nothing was created.
                                tapp = aplspago.stream().filter(appago -> appago.getIdcfdiingreso() != null && appago.getIdcfdiingreso().equals(compingreso) && appago.getIdcfdipago().equals(this.documento)).findFirst().orElse(null);    
                            }else{
                                throw new ExceptionControlada(0,"Ocurrio un problema al intentar cargar el comprobante.");
                            }
                        }else{
                        serviceaplpago.guardarAplicacion(tapp);
                        }
                        break;
                    case "E":
                        // Egreso version of the pago branch: the document is set as the egreso
                        // side and the matching application is filtered from the service result.
                        TaplicacionesServiceEgreso appserviceegreso = new TaplicacionesServiceEgreso(cprov.getTcompservice());
                        if(nuevo){
                            if(!this.documentoegresoseleccionado){
                                this.documento = this.utilservice.cargaXlPdfs(nombrefile, data, false, false);
                            }
                            if(this.documento != null){
                                tapp.setIdcfdiegreso(this.documento);
                                List<Taplicaciones> aplsegreso = appserviceegreso.crearAplicacion(tapp);
                                tapp = aplsegreso.stream().filter(appegreso -> appegreso.getIdcfdiingreso() != null && appegreso.getIdcfdiingreso().equals(compingreso) && appegreso.getIdcfdiegreso().equals(this.documento)).findFirst().orElse(null);
                            }else{
                                throw new ExceptionControlada(0,"Ocurrio un problema al intentar cargar el comprobante.");
                            }
                        }else{
                        appserviceegreso.guardarAplicacion(tapp);
                        }
                        break;
                }

                // From here on the persisted state is authoritative, so the in-memory applied
                // total is no longer rolled back.
                restaurarTotal = false;

                //CASE WARN: 4 = si solo se actualizó la info; 7 = no se creo la app por no ser procesable el documento
                if(tapp != null){
                    // Statuses 4 and 7 replace the success message with a warning. Any other
                    // status keeps the success text chosen earlier.
                    switch(tapp.getEstatus()){
                        case 4:
                            msg = new FacesMessage(FacesMessage.SEVERITY_WARN, "No se creó una nueva aplicación solo se actualizaron los datos.", "Ya existe una similar con el mismo documento.");
                            break;
                        case 7:
                            msg = new FacesMessage(FacesMessage.SEVERITY_WARN, "No se creó la aplicación", "El documento no genera aplicación.");
                            break;
                    }
                }else{
                    // Reached when the document service returned applications but none matched
                    // this pair, or when no application came back at all.
                    throw new ExceptionControlada(0,"No se creo la aplicación,verifique los datos e intente nuevamente.");
                }
                // Reloads from the application's own income comprobante, which resets the form,
                // rebuilds the grid and recomputes saldoxcobrar and the buttons.
                this.initController(tapp.getIdcfdiingreso());
                if(nuevo){
                    // Closes the create or edit dialog by its PrimeFaces widget name; both names
                    // must match the view.
                    RequestContext.getCurrentInstance().execute("PF('taplicacionescobrosdlg').hide();");    
                }else{
                    RequestContext.getCurrentInstance().execute("PF('teditaplicacionescobrosdlg').hide();");
                }
            }else{
                //mostrar mensaje
                msg = new FacesMessage(FacesMessage.SEVERITY_WARN, "Información", validacion);
            }
        }catch(ExceptionControlada p){
            // Controlled errors carry a user-facing text from getInfoError, shown as a warning
            // instead of an error.
            System.err.println(p.getInfoError());
            msg = new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", p.getInfoError());
        }catch(Exception e){
            System.err.println("Error al crear la aplicacion recibida:");
            e.printStackTrace();
            msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", e.getMessage());
        } finally{
            // Rolls the in-memory applied total back when validation passed but saving did not
            // finish.
            if (restaurarTotal) {
                this.getCompingreso().setTotalAplicado(totalAplicadoPrevio);
            }
            // Every path above assigns msg, so exactly one message is queued for the page.
            FacesContext.getCurrentInstance().addMessage(null, msg);
        }
    }
    
    /**
     * Prepares the create dialog: full reset into "nueva" mode and no advanced function selected.
     */
    public void actualizarFormDlgEM() {
        //llamar a metodo que instancie los objetos necesarios
        this.initNuevaAplicacion();
        this.aplTFuncion = "";
    }
    
    /**
     * Inverse of asignaTransacAplicacion. The three labels must match that method's cases exactly,
     * or validation will turn the label into an empty transaction type.
     */
    private void asignaTipoAplicacion(){
        switch(this.tiporegistro){
            case "C":
                this.tipoaplicacion = "Docto. (captura manual)";
                break;
            case "E":
                this.tipoaplicacion = "Docto. (nota de crédito - egreso)";
                break;
            case "P":
                this.tipoaplicacion = "Docto. (recepción de pago)";
                break;
            default:
                this.tipoaplicacion = "";
        }     
    }

    /**
     * Fills tapp from the form. For manual records it also computes the balances: with total 1000,
     * applied 300 and amount 200, impsaldoant is 700, the applied total becomes 500 and
     * impsaldoinsoluto is 500. Document records get only the form values. Their document links are
     * set by guardarAplicacion.
     */
    private Taplicaciones generarAplicacion(Taplicaciones tapp, boolean editar) {
        Bitacora.getUnicaInstancia().escribeLog("entro en generarAplicacion()");
        
        //Si es captura Manual, entonces se aplica al XML de Ingreso directamente (sin referenciar un comprobante de pago o de Egreso)
        if (this.tiporegistro.equalsIgnoreCase("C")) {
            // Manual records read the cap* fields directly, so the values typed in the capture
            // form are saved even if the plain fields differ.
            tapp.setDirectoodocumento(this.tipoaplicacion); //Captura manual
            tapp.setTipotransaccion(this.tipotransaccion.charAt(0));
            tapp.setFechaaplicacion(this.capfechaaplicacion);
            tapp.setMetodopago(this.capmetodopago);
            tapp.setNumcheque(this.capnumcheque);
            tapp.setFormapagop(this.capformapago);
            tapp.setFechapago(this.capfechahorapago);
            tapp.setFechapagoaux(this.capfechahorapagoAux);
            tapp.setMonto(this.capimportecobrar);
            tapp.setRfcemisorctaord(this.capclavebancoorigen);
            tapp.setNombancoordext(this.capnombrebancoorigen);
            tapp.setCuentaordenante(this.capcuentaorigen);
            tapp.setRfcemisorctaben(""); // el rfc del emisor de la cuenta beneficiaria se deja vacio
            tapp.setNombancben(this.capbancobene);
            tapp.setCuentabenef(this.capcuentabene);
            tapp.setEstatus(1);

            // A null applied total counts as 0, so the first application gets the full total as
            // its previous balance.
            Double totalAplicadoAntesNuevaApl = this.getCompingreso().getTotalAplicado() != null ? this.getCompingreso().getTotalAplicado() : 0.0;
            
            //SE CALCULA EL IMPORTE SIMULADO DE SALDO ANTERIOR
            Double saldoAnterior = (this.getCompingreso().getTotal() - totalAplicadoAntesNuevaApl);     
            
            //SE ASIGNA EL SALDO ANTERIOR A LA NUEVA APLICACION
            tapp.setImpsaldoant(saldoAnterior);

            // Writes the new applied total onto the in-memory income comprobante, which
            // guardarAplicacion restores if the save fails.
            this.getCompingreso().setTotalAplicado(this.calculaTotalAplicado(tapp, editar));
            tapp.setIdcfdiingreso(this.getCompingreso());
            tapp.setIdcfdipago(null);
            tapp.setIdcfdiegreso(null);
            // Outstanding balance after this application: total minus the updated applied total,
            // for example 1000 − 500 = 500.
            tapp.setImpsaldoinsoluto(tapp.getIdcfdiingreso().getTotal() - (this.getCompingreso().getTotalAplicado() != null ? this.getCompingreso().getTotalAplicado() : 0.0));
        } else {
            // Document records take the plain form fields, which asignarDocumentoPago or
            // asignarDocumentoEgreso filled from the chosen document. No balances or comprobante
            // links are set here.
            tapp.setDirectoodocumento(this.tipoaplicacion);
            tapp.setTipotransaccion(this.tipotransaccion.charAt(0));
            tapp.setFechaaplicacion(this.fechaaplicacion);
            tapp.setMetodopago(this.capmetodopago);
            tapp.setNumcheque(this.numcheque);
            tapp.setFormapagop(this.formapago);
            tapp.setFechapago(this.fechahorapago);
            tapp.setFechapagoaux(this.capfechahorapagoAux);
            tapp.setMonto(this.importecobrar);
            tapp.setRfcemisorctaord(this.clavebancoorigen);
            tapp.setNombancoordext(this.nombrebancoorigen);
            tapp.setRfcemisorctaben(""); // el rfc del emisor de la cuenta beneficiaria se deja vacio
            tapp.setNombancben(this.bancobene);
            tapp.setCuentabenef(this.cuentabene);
            tapp.setEstatus(1);
        }
        return tapp;
    }

    /**
     * Deletes every selected application. The amount handed to the service sums only applications
     * whose estatus is not 0, matching how getItems leaves estatus-0 rows out of the balance:
     * selected amounts 300 (estatus 1) and 200 (estatus 0) send 300. The returned income
     * comprobante is reloaded.
     */
    public void eliminarAplicaciones() {
        List<Taplicaciones> apps = new ArrayList<>();
        double saldo = 0;

        for (AplicacionesGrid g : this.selecteditems) {
            if (g.getApp().getEstatus() != 0) {
                saldo += g.getApp().getMonto();
            }
            apps.add(g.getApp());
        }

        // The service returns the updated income comprobante, which initController uses to rebuild
        // the form, grid and balance.
        this.initController(cprov.getAppservice().eliminarAplicacion(this.getCompingreso(), apps, saldo));
        this.resetSelectedApp();

        // Picks the plural or singular confirmation text by how many applications were sent.
        if (apps.size() > 1) {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Se han eliminado las aplicaciones correctamente"));
        } else {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Se ha eliminado la aplicacion correctamente"));
        }
    }

    /**
     * Same collection and amount rule as eliminarAplicaciones, but the service cancels the
     * applications instead of deleting them.
     */
    public void cancelarAplicaciones() {
        List<Taplicaciones> apps = new ArrayList<>();
        double saldo = 0.0;

        for (AplicacionesGrid g : this.selecteditems) {
            if (g.getApp().getEstatus() != 0) {
                saldo += g.getApp().getMonto();
            }
            apps.add(g.getApp());
        }
        this.initController(cprov.getAppservice().cancelarAplicacion(this.getCompingreso(), apps, saldo));
        this.resetSelectedApp();

        if (apps.size() > 1) {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Se han cancelado las aplicaciones correctamente"));
        } else {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Se ha cancelado la aplicacion correctamente"));
        }
    }

    /**
     * Reset order for a new application: "nueva" mode, capture defaults (amount prefilled from the
     * balance), plain form defaults, messages, document selection and the bank catalogue.
     * cantidades is cleared last.
     */
    public void initNuevaAplicacion() {
        this.accion = "nueva";
        this.resetDatosCaptura();
        this.resetInformacionAplicacion();
        this.resetMensajescargaXML();
        this.resetDocumentosSeleccionados();
        this.cargarCatalogoBancos();
        this.setCantidades(null);
    }

    /**
     * Defaults for the plain form: manual capture, transaction "C", today as the application date,
     * exchange rate 1.0 and every bank field empty.
     */
    private void resetInformacionAplicacion() {
        this.disablebtnguardaraplicacion = false;
        this.disableDataEdit = false;
        this.importeanterior = 0.0;
        this.tipoaplicacion = "Docto. (captura manual)";
        this.tiporegistro = "C";
        this.tipotransaccion = "C";
        this.fechaaplicacion = Calendar.getInstance().getTime();
        this.fechaaplicacionstring = MetodosGenerales.displayFechaHora(this.fechaaplicacion);
        this.metodopago = "";
        this.numcheque = "";
        this.formapago = "";
        this.fechahorapago = null;
        this.tipocambio = 1.0; //MONEDA PESO MEXICANO EQUIVALE A 1
        this.importecobrar = 0;
        this.clavebancoorigen = "";
        this.nombrebancoorigen = "";
        this.cuentabene = "";
        this.bancobene = "";
        this.cuentaorigen = "";
    }

    /**
     * Loads the selected application into both the plain and cap* field sets for editing. Linked
     * pago or egreso documents also reload cantidades and the matching selection so the document
     * tabs show them. With nothing selected it only logs and leaves the form untouched.
     */
    public void initEditarAplicacion() {
        this.accion = "editar";

        if (this.selecteditems != null && this.selecteditems.size() > 1) {
            this.selecteditem = this.selecteditems.get(0);
        }

        if (this.selecteditem != null) {
            //obtener los valores (ultima edicion) guardados en la app seleccionada, asignarlos a los campos en el dialog
            Taplicaciones app = selecteditem.getApp();

            // The pago link is checked before the egreso link. An application with both is treated
            // as pago.
            if (app.getIdcfdipago() != null) {
                this.setCantidades(this.cprov.getAppservice().obtenerCantidadesPago(this.getCompingreso().getUuid(), app.getIdcfdipago()));
                this.documento = app.getIdcfdipago();
                this.cpagoselected = app.getIdcfdipago();
                this.uuiddocumento = app.getIdcfdipago().getUuid();
                this.tiporegistro = "P";
            } else if (app.getIdcfdiegreso() != null) {
                this.setCantidades(this.cprov.getAppservice().obtenerCantidadesEgreso(this.getCompingreso().getUuid(), app.getIdcfdiegreso()));
                this.documento = app.getIdcfdiegreso();
                this.cegresoselected = app.getIdcfdiegreso();
                this.uuiddocumento = app.getIdcfdiegreso().getUuid();
                this.tiporegistro = "E";
            } else {
                //APLICACION DIRECTA DE TIPO C.-MANUAL
                this.uuiddocumento = app.getUuiddocumento();
                // Without a linked document, the uuid is the one stored on the application itself.
                this.tiporegistro = "C";
            }

            /*SI EL TIPO DE REGISTRO ES P = PAGO O E = EGRESO, ENTONCES  
                SE DESACTIVA EL FORMULARIO PARA NO PERMITIR CAMBIOS EN LA 
                APLICACIÓN, SOLO SE CAMBIA SI ES C = CAPTURA MANUAL*/
            this.disableDataEdit = this.tiporegistro == "P" || this.tiporegistro == "E";

            // The stored uuid is mirrored into the capture field so asignarConfirmacion does not
            // clear it when a manual record is validated.
            this.capuuiddocumento = this.uuiddocumento;
            this.tipoaplicacion = app.getDirectoodocumento();
            // The stored transaction type is a single character, turned into a one-letter string
            // for the form.
            this.tipotransaccion = new StringBuilder().append(app.getTipotransaccion()).toString(); //INFORMACION DE LA APP
            this.fechaaplicacion = app.getFechaaplicacion();
            this.fechaaplicacionstring = MetodosGenerales.displayFechaHora(this.fechaaplicacion);
            this.metodopago = app.getMetodopago();
            this.numcheque = app.getNumcheque();
            this.formapago = new StringBuilder(String.valueOf(app.getFormapagop())).toString();
            this.fechahorapago = app.getFechapago();

            //OBTENER EL TIPO DE CAMBIO DE LA MONEDA
            String[] arrmonedas = {"Peso mexicano", "Pesos mexicanos", "pesos", "mxn","MXN"};
            // Exact, case-sensitive membership test: a stored currency of "MXN" gives 1.0, and any
            // value not in the list, including null, gives 0.0.
            Set<String> otrasMonedas = new HashSet<>(Arrays.asList(arrmonedas));
            this.tipocambio = otrasMonedas.contains(app.getMoneda()) ? 1.0 : 0.0;
            // String.format uses the default locale, which may write the decimal part with a
            // comma. "%.2f" adds no grouping, so replacing the comma with a dot leaves a parseable
            // number, for example 1234.567 becomes "1234.57".
            String montoAuxStr = String.format("%.2f", app.getMonto()).replaceAll(",", ".");
            Double importecobrarAux = Double.parseDouble(montoAuxStr);
            this.importecobrar = gen.truncateDecimals(importecobrarAux,2,false);
            this.clavebancoorigen = app.getRfcemisorctaord();
            this.nombrebancoorigen = app.getNombancoordext();
            this.cuentaorigen = app.getCuentaordenante();
            this.bancobene = app.getNombancben();
            this.cuentabene = app.getCuentabenef();
            // The capture fields get the same stored values so that, for manual records,
            // asignarConfirmacion copies back exactly what was loaded.
            this.captipotransaccion = new StringBuilder().append(app.getTipotransaccion()).toString();
            this.capfechaaplicacion = app.getFechaaplicacion();
            this.capfechaaplicacionstring = MetodosGenerales.displayFechaHora(this.fechaaplicacion);
            this.capmetodopago = app.getMetodopago();
            this.capnumcheque = app.getNumcheque();
            this.capformapago = app.getFormapagop();
            this.capfechahorapago = app.getFechapago();
            this.capfechahorapagoAux = app.getFechapagoaux();
            this.capimportecobrar = app.getMonto();
            this.capclavebancoorigen = app.getRfcemisorctaord();
            this.capnombrebancoorigen = app.getNombancoordext();
            this.capcuentaorigen = app.getCuentaordenante();
            this.capbancobene = app.getNombancben();
            this.capcuentabene = app.getCuentabenef();
            // Replaces the raw stored amount with the two-decimal figure computed above, so the
            // capture field and importeanterior hold the same number.
            this.capimportecobrar = importecobrar;
            //asignarle el importe de cobro por default para que se pueda actualizar el saldo por cobrar en esta instancia y en la lista de aplicaciones generada por el componente lazy
            this.importeanterior = importecobrar;
            // The non-resetting variant keeps the loaded values. cambiarFormaPago runs after
            // captipotransaccion is set, so the cheque field follows the stored type.
            this.cambiarTipoAplicacionE();
            this.cambiarFormaPago();
        } else {
            System.err.println("NO SE HA SELECCIONADO NINGUNA APLICACIÓN PARA MODIFICAR");
        }
    }

    /**
     * Copies the chosen catalogue row into the capture bank fields: getNombre into the key field
     * and getNombrecompleto into the name field. bncselected must be non-null.
     */
    public void aceptarBanco() {
        this.setCapclavebancoorigen(bncselected.getNombre());
        this.setCapnombrebancoorigen(bncselected.getNombrecompleto());
        this.setDisablebtnaceptarbanco(true);
        this.setBtnresetbancorendered(true);
    }

    //mover el index de la pestaña de aplicaciones al tabview general
    public void moveInitTabIndex() {
        // Moves back to the manual tab and re-renders the edit form by its client id, which must
        // exist in the view.
        this.tabindex = 0;
        this.disablebtnguardaraplicacion = false;
        RequestContext.getCurrentInstance().update("panelView:editaplicacioncobroform");
    }
    
    /**
     * Clears the grid selection and sets the buttons for "nothing selected". New applications are
     * allowed only while compingreso is not settled and its estatus flag is true.
     */
    private void resetSelectedApp() {
        //resetear el objeto apl seleccionado
        this.selecteditem = null;
        this.selecteditems = null;

        if (this.getCompingreso() != null) {
            //validar si ya se salado el total del comprobante y si su estatus es  1=Recibido
            if (!this.getFacturasaldada() && this.getCompingreso().getEstatus()) {
                // With no selection, 'N' leaves edit, delete and cancel disabled; the new button
                // still follows saldoxcobrar.
                this.enableBtns('N');
            } else {
                //ninguna aplicacion seleccionada, facturasalda o facturacancelada
                this.enableBtns('X');
            }
        } else {
            this.enableBtns('N');
        }
    }
    
    /**
     * Compares total and applied total rounded to whole units, so small differences count as
     * settled: 1000.40 and 999.60 both round to 1000. 1000.60 against 1000.40 gives 1001 and 1000,
     * so not settled. A missing comprobante or total is caught and reported as not settled.
     */
    private boolean getFacturasaldada() {
        boolean saldada = false;
        try {
            double total = Math.round(this.getCompingreso().getTotal());
            double total_aplicado = this.getCompingreso().getTotalAplicado() == null ? 0.0 : Math.round(this.getCompingreso().getTotalAplicado());
            saldada = total == total_aplicado;
        } catch (NullPointerException e) {
            // sin comprobante o sin total se considera no saldada
        }
        return saldada;
    }
    
    /**
     * Returns every problem found, concatenated. An empty string means the save may proceed. It
     * also changes state: tipotransaccion is derived from the label, manual values are copied into
     * the plain fields, and a month change may open a confirmation dialog.
     */
    private String validarDatosAplicacion(boolean isDlgConfirm) {
        String mensaje = "";
        //Si es nulo el total aplicado significa que esta en cero
        double tmpaplicado = (this.getCompingreso().getTotalAplicado() == null ? 0.0 : this.getCompingreso().getTotalAplicado());
        // Captured before asignarConfirmacion can overwrite importecobrar. When editing it holds
        // the amount loaded by initEditarAplicacion and is the extra allowance in the edit limit
        // below.
        double impXCobrarAux = this.importecobrar;
        
        //obtiene el tipo de transaccion por cada tipo de aplicacion alojada
        if (!this.tipoaplicacion.equalsIgnoreCase("cobro directo")) {
            // Labels unknown to asignaTransacAplicacion produce "", which triggers the
            // missing-transaction message below.
            this.tipotransaccion = asignaTransacAplicacion(this.tipoaplicacion);
        }
        String tipotransaccionAux = this.tipotransaccion;
        
        //tipo de aplicacion
        if (this.tipoaplicacion == null || this.tipoaplicacion.isEmpty()) {
            mensaje += "Debe seleccionar el tipo de aplicación antes de continuar.\n";
        }

        //tipo de transaccion
        if (this.tipotransaccion == null || this.tipotransaccion.isEmpty()) {
            mensaje += "Debe seleccionar un tipo de transacción para la aplicación.\n";
        }

        if (this.tiporegistro.equalsIgnoreCase("C")) {
            // Manual values are copied into the plain fields first, so the amount, payment form
            // and bank checks below see what was typed.
            this.asignarConfirmacion();
        }

        // When editing, the payment date and the accounting date are reduced to year/month/day and
        // only their month fields are compared, for example 15 March against 2 March passes. A
        // different month without prior confirmation opens the dialog and blocks this save
        // attempt.
        if (this.accion.equals("editar")) {

            if (this.capfechahorapagoAux != null) {
                String pattern = "yyyy/MM/dd";
                DateFormat df = new SimpleDateFormat(pattern);

                String capfechaPagoAsString = df.format(this.capfechahorapago.getTime());
                String capfechaPagoAuxAsString = df.format(this.capfechahorapagoAux.getTime());

                Date fechaPago = new Date(capfechaPagoAsString);
                Date fechaPagoAux = new Date(capfechaPagoAuxAsString);

                Calendar calendarFechaPago = Calendar.getInstance();
                calendarFechaPago.setTime(fechaPago);

                Calendar calendarFechaPagoAux = Calendar.getInstance();
                calendarFechaPagoAux.setTime(fechaPagoAux);

                int mesFPago = calendarFechaPago.get(Calendar.MONTH);
                int mesFPagoAux = calendarFechaPagoAux.get(Calendar.MONTH);

                if (mesFPago != mesFPagoAux) {
                    if (!isDlgConfirm) {
                        RequestContext.getCurrentInstance().execute("PF('confirmEditDateappconfdlgEM').show();");
                        mensaje += "Se está intentado cambiar la fecha de la aplicación.\n";
                    }
                }
            } else {
                // Editing without an accounting date is rejected regardless of the transaction
                // type.
                mensaje += "La fecha contable no debe estar vacía";
            }
        } else {
            // For new records, only transaction "C" requires the accounting date.
            if (tipotransaccionAux == "C") {
                if (this.capfechahorapagoAux == null) {
                    mensaje += "La fecha contable no debe estar vacía";
                }
            }
        }
        
        // The remaining checks apply only when the transaction is neither "P" nor "E", so
        // document-based records skip the payment method, payment form, amount and bank checks.
        if (tipotransaccionAux != "P" && tipotransaccionAux != "E") {
            //campos obligatorios para pagos
            if (this.capmetodopago == null || this.capmetodopago.isEmpty()) {
                mensaje += "Debe seleccionar el método de pago para la aplicación antes de continuar.\n";
            }

            if (this.capformapago == null || this.capformapago.isEmpty()) {
                mensaje += "Debe seleccionar una forma de pago para la aplicación antes de continuar.\n";
            }

            //si se seleccionó el tipo de aplicación en automático
            if ("00".equalsIgnoreCase(this.formapago)) {
                // "00" is the placeholder set by resetApp and counts as no payment form chosen.
                mensaje += "Debe seleccionar una forma de pago para continuar.\n";
            }

            if (this.capfechahorapago == null) {
                mensaje += "Debe seleccionar una fecha y hora para la aplicación.\n";
            }

            // Zero and negative amounts are reported separately so the message says which rule
            // failed.
            if (this.importecobrar == 0) {
                mensaje += "Debe ingresar el importe que va a cobrar.\n";
            }
            
            if (this.importecobrar < 0 ) {
                mensaje += "No se permite la operacion el importe que deseas ingresar es negativo, vuelve a intentar.\n";
            }
            
            // Absolute cap: no single application may exceed the income comprobante's total.
            if (this.importecobrar > this.getCompingreso().getTotal()){
                mensaje += "El importe por cobrar no debe ser mayor al total del comprobante de ingreso.\n";
            }

            if (this.accion.equals("nueva")) {
                // A new amount fails only when it exceeds both saldoxcobrar and total minus
                // applied. With total 1000, applied 300 and saldo 700, 750 fails and 650 passes.
                if (this.importecobrar > this.saldoxcobrar && this.importecobrar > (this.getCompingreso().getTotal() - tmpaplicado)) {
                    mensaje += "El importe por cobrar no debe ser mayor al monto faltante del comprobante.\n";
                }
            } else {
                // When editing, the limit is the remaining balance plus the amount loaded before
                // this attempt: with saldo 200 and a loaded amount of 300, up to 500 is accepted.
                if (this.importecobrar > (this.saldoxcobrar + impXCobrarAux)) {
                    mensaje += "El importe por cobrar no debe ser mayor al importe de la aplicación más el saldo por cobrar restante.\n";
                }
            }

            //se comprueba que hayan ingresado la informacion de datos banco
            if (this.clavebancoorigen != null && !this.clavebancoorigen.isEmpty()) {
                if (this.cuentabene == null || this.cuentabene.isEmpty()) {
                    mensaje += "Debe ingresar la cuenta del beneficiario para continuar.\n";
                }

                if (this.cuentaorigen == null || this.cuentaorigen.isEmpty()) {
                    mensaje += "Debe ingresar la cuenta de origen para continuar.\n";
                }
            }
        }
        return mensaje;
    }
    
    /**
     * Maps an application label to its one-letter transaction type. Any label not listed,
     * including null-free custom text, returns "".
     */
    private String asignaTransacAplicacion(String cadena) {
        String valor = "";
        switch(cadena){
            case "Docto. (recepción de pago)":
                valor = "P";
                break;
            case "Docto. (nota de crédito - egreso)":
                valor ="E";
                break;
            case "Docto. (captura manual)":
                valor = "C";
                break;
            default:
                valor = "";
        }
        return valor;
    }
    
    //metodo que actua cuando se selecciona alguna aplicacion del grid
    private void validarAppSelected(){
        //si ningun registro esta seleccionado
        boolean sinseleccion = this.selecteditems == null || this.selecteditems.isEmpty();
        
        //si la factura esta saldada
        boolean facturasaldada = this.getFacturasaldada();
        
        //si solo una aplicacion esta seleccionada
        boolean unseleccionado = !sinseleccion && this.selecteditems.size() == 1;
        
        // Decision table for a grid selection. One row gives 'A' (cancelled, settled), 'C'
        // (cancelled, pending), 'Z' (active, settled) or 'T' (active, pending). Several rows give
        // 'D' if all are cancelled and 'E' otherwise. No selection gives 'N' or 'X' depending on
        // whether the invoice is settled.
        boolean allcancelados = false;
        int cancelados = 0;

        if(!sinseleccion){
            for (AplicacionesGrid app : this.selecteditems) {
                // Row status is compared as text, case-insensitively, against "cancelado".
                if (app.getEstatus().equalsIgnoreCase("cancelado")) {
                    cancelados++;
                }
            }
            
            // With two rows where only one is cancelled, 1 ≠ 2, so the selection counts as not all
            // cancelled.
            allcancelados = (cancelados == this.selecteditems.size());

            if(unseleccionado){
                
                //aplicación cancelada y factura saldada
                if(allcancelados && facturasaldada){
                    enableBtns('A');
                    return;
                }
                //aplicación cancelada y saldo por cobrar > 0
                if(allcancelados && !facturasaldada){
                    enableBtns('C');
                    return;
                }
                //aplicación no cancelada y saldo por cobrar == 0
                if(!allcancelados && facturasaldada){
                    enableBtns('Z');
                    return;
                }
                
                // Single active row on an unsettled invoice: edit, delete and cancel are all
                // enabled.
                enableBtns('T');
            }else{                
                // With several rows selected, edit stays disabled in both cases. Cancel is enabled
                // only when some row is still active.
                if(allcancelados){
                    enableBtns('D');
                }else{
                    enableBtns('E');
                }
            }
        }else{

            //si la factura(total) no esta saldada
            if(!facturasaldada){
                // Nothing selected: both codes disable edit, delete and cancel. Only the new
                // button differs, by saldoxcobrar.
                enableBtns('N');
            }else{
                enableBtns('X');
            }
        }
    }

    //obtener la lista de aplicaciones
    private void getItems() {
        // Reloads compingreso by uuid, then walks its applications in order. Each one is saved
        // through the comprobante service, its amount is subtracted from the total when estatus is
        // not 0, and it is added to the grid. Afterwards the pago and egreso lists are fetched,
        // pruned of documents already applied, and merged into camboslist.
        Bitacora.getUnicaInstancia().escribeLog("entro en getItems()");
        List<AplicacionesGrid> datasource = new ArrayList<>();

        if (this.getCompingreso() != null && this.getCompingreso().getTotal() != null) {
            // Replaces the in-memory comprobante with a fresh copy, which discards the temporary
            // applied total set by generarAplicacion.
            this.setCompingreso(cprov.getTcompservice().buscarPor(this.getCompingreso().getUuid(), "uuid"));

            // The balance starts at the full total and is reduced per application below. With no
            // applications it stays equal to the total.
            this.saldoxcobrar = this.getCompingreso().getTotal();
            Bitacora.getUnicaInstancia().escribeLog("saldoxcobrar1=> " + this.saldoxcobrar);
            
            if ((this.getCompingreso().getIdcfdiingresolist() != null) && (!this.getCompingreso().getIdcfdiingresolist().isEmpty())) {
                for (Taplicaciones app : this.getCompingreso().getIdcfdiingresolist()) {
                    cprov.getTcompservice().save(app);
                    Bitacora.getUnicaInstancia().escribeLog("app.getMonto()=> " +  cprov.getAppservice().redondiar2Decimales(app.getMonto()));
                    
                    //redondear a 2 dec. antes de restar
                    if (app.getEstatus() != 0) {
                        // With total 1000 and applications of 300 (estatus 1), 200 (estatus 0) and
                        // 150 (estatus 2), the balance ends at 550. The estatus-0 amount is not
                        // subtracted.
                        this.saldoxcobrar -= cprov.getAppservice().redondiar2Decimales(app.getMonto());
                    }

                    //redondear a 2 dec. despues de restar
                    this.saldoxcobrar = cprov.getAppservice().redondiar2Decimales(this.saldoxcobrar);        
                    Bitacora.getUnicaInstancia().escribeLog("saldoxcobrar2=> " + this.saldoxcobrar);
                    AplicacionesGrid grid = new AplicacionesGrid(app);
                    datasource.add(grid);

                }
                
                Bitacora.getUnicaInstancia().escribeLog("saldoxcobrar3=> " + this.saldoxcobrar);
                
                //si el valor del importe por cobrar es negativo hacer 0
                if (Math.signum(this.importecobrar) == -1 || !this.getCompingreso().getEstatus()) {
                    // The capture amount is zeroed when it is negative or when the comprobante's
                    // estatus flag is false, so an inactive comprobante opens with no amount.
                    this.importecobrar = 0;
                }
                
            }
            
            Bitacora.getUnicaInstancia().escribeLog("importe por cobrar=> " + this.importecobrar);
            Bitacora.getUnicaInstancia().escribeLog("saldo por cobrar=> " + this.saldoxcobrar);
            
            // Both lists are fetched fresh on each reload. validarComplementosAplicados must run
            // before the merge so camboslist only offers unapplied documents.
            this.cpagoslist = cprov.getAppservice().getComplementosPago(this.compingreso);
            this.cegresoslist = cprov.getAppservice().getComprobantesEgreso(this.compingreso);

            //se revisa qué complementos no estan identificados en una aplicacion
            validarComplementosAplicados(datasource);
            
            // camboslist is appended to, not rebuilt. initController and refreshgrid empty it
            // first through inicializarValores.
            for (Tcomprobante comp : this.cpagoslist) {
                this.camboslist.add(comp);
            }
            
            for (Tcomprobante comp : this.cegresoslist) {
                this.camboslist.add(comp);
            }

        }
        // The grid model is rebuilt on every call and is empty when there is no comprobante or
        // total.
        this.lazy = new TaplicacionesDataLazy(datasource);
    }
    
    //quita de las listas los complementos y egresos que ya tienen una aplicacion
    private void validarComplementosAplicados(List<AplicacionesGrid> listaaplicaciones){        
        // Nothing to prune when there are no applications. Otherwise each application's linked
        // pago and egreso documents are removed from the lists by equals, so the selection tables
        // only show documents still free to apply.
        if(listaaplicaciones == null || listaaplicaciones.isEmpty()){
            return;
        }
        
        for(AplicacionesGrid c: listaaplicaciones){
            //si el complemento de la aplicación existe en la lista, se remueve
            if(c.getApp().getIdcfdipago() != null && this.cpagoslist.stream().anyMatch(cpagos -> cpagos.equals(c.getApp().getIdcfdipago()))){
                // Removal uses the same equals test as the check, so a document linked to several
                // applications is removed once and later matches find nothing.
                this.cpagoslist.remove(c.getApp().getIdcfdipago());
            }
            
            //si el comrobante de egreso de la aplicación existe en la lista, se remueve
            if(c.getApp().getIdcfdiegreso() != null && this.cegresoslist.contains(c.getApp().getIdcfdiegreso())){
                this.cegresoslist.remove(c.getApp().getIdcfdiegreso());
            }
        }
    }

    //funcion para conseguir los datos para las confirmaciones de uno de los dialogos (la confirmacion es en los dialogs)
    private void asignarConfirmacion() {
        // Fills the confirmation fields for the current tiporegistro. For "P" and "E", documento
        // and cantidades must be non-null. For "C" it copies the manual capture fields into the
        // plain form fields that generarAplicacion and validation read.
        switch (this.tiporegistro) {
            case "P":
                //asignar datos para confirmacion de comprobante de pago
                this.confseriedocpago = this.documento.getSerie();
                this.conffoliodocpago = this.documento.getFolio();
                this.confuuiddocpago = this.documento.getUuid();
                this.conffechapagodocpago = this.getCantidades().getFechapago();
                // The display string is derived from the payment date in cantidades, so the two
                // always agree after this call.
                this.conffechapagostringdocpago = MetodosGenerales.displayFechaHora(this.conffechapagodocpago);
                this.confrfcreceptordocpago = this.documento.getIdreceptor().getRfc();
                this.confrazonreceptordocpago = this.documento.getIdreceptor().getNombre();
                this.conftotalaaplicardocpago = this.getCantidades().getTotalaplicar();
                this.confformapagodocpago = this.getCantidades().getFormapago();
                this.confmetodopagodocpago = this.getCantidades().getMetodopago();
                this.confmonedadocpago = this.getCantidades().getMoneda();
                this.conffechacanceldocpago = this.documento.getFechacancelacionstring();
                break;
            case "E":
                //asignar datos para confirmacion de comprobante de egreso
                this.confseriedocegreso = this.documento.getSerie();
                this.conffoliodocegreso = this.documento.getFolio();
                this.confuuiddocegreso = this.documento.getUuid();
                this.conffechapagodocegreso = this.getCantidades().getFechapago();
                this.conffechapagostringdocegreso = MetodosGenerales.displayFechaHora(this.conffechapagodocegreso);
                this.confrfcreceptordocegreso = this.documento.getIdreceptor().getRfc();
                this.confrazonreceptordocegreso = this.documento.getIdreceptor().getNombre();
                this.conftotalaaplicardocegreso = this.getCantidades().getTotalaplicar();
                this.confformapagodocegreso = this.getCantidades().getFormapago();
                this.confmetodopagodocegreso = this.getCantidades().getMetodopago();
                this.confmonedadocegreso = this.getCantidades().getMoneda();
                this.conffechacanceldocegreso = this.documento.getFechacancelacionstring();
                break;
            case "C":
                //asignar datos para confirmacion de registro manual
                this.uuiddocumento = this.capuuiddocumento;
                this.tipotransaccion = this.captipotransaccion;
                this.fechaaplicacion = this.capfechaaplicacion;
                this.fechaaplicacionstring = this.capfechaaplicacionstring;
                this.metodopago = this.capmetodopago;
                this.numcheque = this.capnumcheque;
                this.formapago = this.capformapago;
                this.fechahorapago = this.capfechahorapago;
                this.importecobrar = this.capimportecobrar;
                this.clavebancoorigen = this.capclavebancoorigen;
                this.nombrebancoorigen = this.capnombrebancoorigen;
                this.cuentaorigen = this.capcuentaorigen;
                this.bancobene = this.capbancobene;
                this.cuentabene = this.capcuentabene;
                break;
        }
    }

    private void resetConfirmacion() {
        // Only the pago confirmation has reset values ("--" for texts, 0 and null for amount and
        // date). For "E" and "C" the fields keep their current contents.
        switch (this.tiporegistro) {
            case "P":
                //resetear confirmacion de comprobante de pago
                this.confseriedocpago = "--";
                this.conffoliodocpago = "--";
                this.confuuiddocpago = "--";
                this.conffechapagodocpago = null;
                this.conffechapagostringdocpago = "--";
                this.confrfcreceptordocpago = "--";
                this.confrazonreceptordocpago = "--";
                this.conftotalaaplicardocpago = 0;
                this.confformapagodocpago = "--";
                this.confmetodopagodocpago = "--";
                this.confmonedadocpago = "--";
                this.conffechacanceldocpago = "--";
                break;
            case "E":
                break;
            case "C":
                break;
        }
    }

    //resetear el formulario
    private void resetDatosCaptura() {
        // Defaults for manual capture: transaction "C", today as the application date, no payment
        // form or dates, empty bank fields, and the amount prefilled with the remaining balance of
        // compingreso.
        this.capuuiddocumento = "";
        this.captipotransaccion = "C";
        this.capfechaaplicacion = Calendar.getInstance().getTime();
        this.capfechaaplicacionstring = MetodosGenerales.displayFechaHora(this.capfechaaplicacion);
        this.capmetodopago = "";
        this.capnumcheque = "";
        this.capformapago = null;
        this.capfechahorapago = null;
        this.capfechahorapagoAux = null;
        
        // Balance of compingreso, total minus applied, clamped at 0. It is 0 when compingreso or
        // its total is missing.
        Double impAux = calculaImportexcobrar();    
        if(impAux > 0){
            Bitacora.getUnicaInstancia().escribeLog("impAux=> " + impAux);
            
            // The DecimalFormat result is only logged. The value stored below comes from
            // String.format.
            DecimalFormat df = new DecimalFormat("#.00");
            String cantidadAuxDF = df.format(impAux);
            Bitacora.getUnicaInstancia().escribeLog("cantidadAuxDF antes=> " + cantidadAuxDF);
            cantidadAuxDF = cantidadAuxDF.replaceAll(",",".");
            
            // Rounds to two decimals as text and normalises a comma decimal separator, for example
            // 699.546 becomes "699.55", which is parsed back into the amount.
            String cantidadAuxStr = String.format("%.2f", impAux).replaceAll(",",".");
            Bitacora.getUnicaInstancia().escribeLog("cantidadAuxStr=> " + cantidadAuxStr);

            Bitacora.getUnicaInstancia().escribeLog("cantidadAuxDF despues=> " + cantidadAuxDF);            
            this.capimportecobrar = Double.parseDouble(cantidadAuxStr);
        }else{
            // The balance is 0 here, because calculaImportexcobrar never returns a negative value.
            this.capimportecobrar = calculaImportexcobrar(); //Saldo por cobrar del comprobante de Ingreso
        }
        Bitacora.getUnicaInstancia().escribeLog("capimportecobrar=> "+this.capimportecobrar);
        this.capclavebancoorigen = "";
        this.capnombrebancoorigen = "";
        this.capcuentaorigen = "";
        this.capbancobene = "";
        this.capcuentabene ="";
    }

    /**
     * Clears every upload and selection message. Used at the start of each upload and on selection
     * changes so old texts do not linger.
     */
    private void resetMensajescargaXML() {
        this.correctoPago = null;
        this.correctoEgreso = null;
        this.errorPago = null;
        this.errorEgreso = null;
        this.correctoAmbos = null;
    }

    /**
     * Full reset without touching compingreso: empty lists, plain and capture form defaults, no
     * messages, the "init" field profile and no document. resetDatosCaptura must precede
     * enableBtnsnewApp, whose cambiarFormaPago reads captipotransaccion.
     */
    private void inicializarValores() {
        this.accion = "";
        this.cpagoslist = new ArrayList<>();
        this.cegresoslist = new ArrayList<>();
        this.camboslist = new ArrayList<>();
        this.resetInformacionAplicacion();
        this.resetDatosCaptura();
        this.resetMensajescargaXML();
        this.enableBtnsnewApp("init");
        this.resetDocumentosSeleccionados();
    }
    
    /**
     * Forgets the chosen or uploaded document and the stored upload bytes, so a later save cannot
     * register a previous file.
     */
    private void resetDocumentosSeleccionados(){
        this.documento = null;
        this.cpagoselected = null;
        this.cegresoselected = null;
        
        this.documentopagoseleccionado = false;
        this.documentoegresoseleccionado = false;
        
        this.documentopagocargado = false;
        this.documentoegresocargado = false;
        
        this.nombrefile = "";
        this.data = null;
    }

    //obtener catalogo de bancos para mostrar en dialogo de captura y edicion
    private void cargarCatalogoBancos() {
        // Wraps each bank from the catalogue service in a grid row and replaces the bank table
        // model. Called each time a new application starts.
        List<TbancosGrid> datasource = new ArrayList<>();
        List<Tbncsat> bancos = cprov.getAppservice().getCatBancos();
        for (Tbncsat b : bancos) {
            TbancosGrid bg = new TbancosGrid(b);
            datasource.add(bg);
        }

        this.bnclazy = new TbancosDataLazy(datasource);
    }
    
    /**
     * The new-application button depends only on saldoxcobrar > 0. Edit, delete and cancel follow
     * the code given by validarAppSelected or resetSelectedApp. A code not listed leaves those
     * three unchanged.
     */
    private void enableBtns(char accion){
        if (this.saldoxcobrar > 0) {
            //cuando el comprobante aun tenga saldo por cobrar se habilita la nueva aplicación
            this.disablebtnnuevaapp = false;
        } else {
            //comprobante saldado, no poder añadir otra aplicación
            this.disablebtnnuevaapp = true;
        }
        
        switch(accion){
            case 'A':
                this.disablebtneditarapp = true;
                this.disablebtneliminarapp = false;
                this.disablebtncancelarapp = true;
                break;
            case 'C':
                this.disablebtneditarapp = true;
                this.disablebtneliminarapp = false;
                this.disablebtncancelarapp = true;
                break;
            case 'D':
                this.disablebtneditarapp = true;
                this.disablebtneliminarapp = false;
                this.disablebtncancelarapp = true;
                break;
            case 'E':
                this.disablebtneditarapp = true;
                this.disablebtneliminarapp = false;
                this.disablebtncancelarapp = false;
                break;
            case 'N':
                this.disablebtneditarapp = true;
                this.disablebtneliminarapp = true;
                this.disablebtncancelarapp = true;
                break;
            case 'T':
                this.disablebtneditarapp = false;
                this.disablebtneliminarapp = false;
                this.disablebtncancelarapp = false;
                break;
            case 'X':
                this.disablebtneditarapp = true;
                this.disablebtneliminarapp = true; //por si no se ha seleccionado ninguna apl, el btn eliminar esta desactivado
                this.disablebtncancelarapp = true;
                break;
            case 'Z':
                this.disablebtneditarapp = false;
                this.disablebtneliminarapp = false;
                this.disablebtncancelarapp = false;
                break;
        }
    }

    /**
     * Sets the capture field profile. "init" locks everything, "documento" opens only the
     * reference and transaction type, and "directo" opens all inputs. The last two leave the
     * bank-accept flag as it was.
     */
    private void enableBtnsnewApp(String operacion) {
        switch (operacion) {
            case "init":
                this.disabletxtuuid = true;
                this.disabletxtreferencia = true;
                this.disableselectformapago = true;
                this.disablebtnmoneda = true;
                this.disabletxtnumcheque = true;
                this.disableselecttipotransaccion = true;
                this.disablecalendarfechapago = true;
                this.disabletxtimporte = true;
                this.disablebtnaceptarbanco = true;
                break;
            case "documento":
                this.disabletxtuuid = true;
                this.disabletxtreferencia = false;
                this.disableselectformapago = true;
                this.disablebtnmoneda = true;
                this.disableselecttipotransaccion = false;
                this.disablecalendarfechapago = true;
                this.disabletxtimporte = true;
                break;
            case "directo":
                this.disabletxtuuid = false;
                this.disabletxtreferencia = false;
                this.disableselectformapago = false;
                this.disablebtnmoneda = false;
                this.disableselecttipotransaccion = false;
                this.disablecalendarfechapago = false;
                this.disabletxtimporte = false;
                break;
        }
        this.cambiarFormaPago(); // forzar la desactivacion o no del campo numcheque
    }

    /**
     * Applied total after this application. For a new record the amount is added, for example 300
     * + 200 = 500. When editing, the amount loaded at edit start is swapped for the new one: 300 −
     * 200 + 250 = 350. A negative result becomes 0. Without compingreso it throws
     * IllegalArgumentException.
     */
    private double calculaTotalAplicado(Taplicaciones app, boolean editar) {
        Bitacora.getUnicaInstancia().escribeLog("entro en calculaTotalAplicado()");
        double totalaplicado = 0;

        if (this.getCompingreso() != null) {
            if (this.getCompingreso().getTotalAplicado() != null) {
                totalaplicado = this.getCompingreso().getTotalAplicado();
            }
            
            if (editar) {
                // This path reads the applied total directly, so it needs a non-null value on
                // compingreso.
                totalaplicado = (this.getCompingreso().getTotalAplicado() - this.importeanterior) + app.getMonto();
            } else {
                totalaplicado += app.getMonto();
            }

            // Clamps at 0 so an edit that lowers an amount can never leave a negative applied
            // total.
            if (Math.signum(totalaplicado) == -1) {
                totalaplicado = 0;
            }
        }else{
            throw new IllegalArgumentException("El sistema no detectó una seleccion de un comprobante de ingreso para generar la aplicación del cobro");
        }
        Bitacora.getUnicaInstancia().escribeLog("totalaplicado=> " + totalaplicado);
        return totalaplicado;
    }

    /**
     * Balance still to collect: with total 1000 and applied 300 it returns 700. With applied 1200
     * the result −200 is clamped to 0. With no comprobante or total it returns 0.
     */
    private double calculaImportexcobrar(){
        double totalxcobrar = 0;
        
        if(this.compingreso != null && this.compingreso.getTotal() != null){
            
            //si el comprobante de Ingreso tiene totalAplicado se resta del total
            double temp_total_aplicado =  (this.compingreso.getTotalAplicado() != null && this.compingreso.getTotalAplicado() != 0 ? this.compingreso.getTotalAplicado() : 0.0);
            Bitacora.getUnicaInstancia().escribeLog("compingreso.getTotal()=> " + this.compingreso.getTotal());
            Bitacora.getUnicaInstancia().escribeLog("temp_total_aplicado=> " + temp_total_aplicado);
            totalxcobrar = this.compingreso.getTotal() - temp_total_aplicado;
            
            if (Math.signum(totalxcobrar) == -1) {
                totalxcobrar = 0;
            }
        }

        return totalxcobrar;
    }

    /**
     * Copies the chosen payment date into the accounting date. validarDatosAplicacion later
     * compares the months of both fields when editing.
     */
    public void onDateSelect(SelectEvent event) {
        this.capfechahorapagoAux = this.capfechahorapago;
    }

    /**
     * Entry point for creating applications from a comprobante outside the dialog flow.
     * Comprobantes that are null, have no classification, or are classified 'R' are skipped, and
     * an empty list is returned.
     */
    public List<String> generarAplicacion(Tcomprobante comp) {
        List<String> respuestas = new ArrayList<>();

        if (comp != null && comp.getClasificacionComprobante() != null
                && comp.getClasificacionComprobante() != 'R') {
            Bitacora.getUnicaInstancia().escribeLog("Inicio de la creacion de Aplicacion ");
            // The automatic-applications setting from the session's Control decides whether PUE
            // comprobantes are applied too.
            respuestas = this.registrarAplicacionNueva(comp, respuestas, this.c.getAplsconfig().isConfAppsAutomaticas());
            Bitacora.getUnicaInstancia().escribeLog("Fin de la creacion de Aplicacion");
        }
        return respuestas;
    }

    /**
     * Creates applications for a comprobante where the company appears as emisor or receptor.
     * Types I, E and P qualify. PUE-style methods are applied only when registrarAppAuto is true,
     * and other methods are applied regardless. A NullPointerException from missing data is logged
     * and the list passed in is returned unchanged.
     */
    private List<String> registrarAplicacionNueva(Tcomprobante comp, List<String> respuestas, boolean registrarAppAuto) {
        String[] arrPUE = {"PUE", "PAGO EN UNA SOLA EXHIBICION", "PAGO EN UNA SOLA EXHIBICIÓN"};
        Set<String> collAutomaticos = new HashSet<>(Arrays.asList(arrPUE));
        String[] arrComprobantes = {"I", "E", "P"};
        Set<String> comprobantesaplicables = new HashSet<>(Arrays.asList(arrComprobantes));
        
        // For versions 3.3 and 4.0 the payment method is read from metodoPago, and for any other
        // version from formaPago. The single | evaluates both comparisons, which gives the same
        // result here as ||.
        String metodopago = comp.getVersion().equalsIgnoreCase("3.3") | comp.getVersion().equalsIgnoreCase("4.0") ? comp.getMetodoPago() : comp.getFormaPago();
        try {
            //se valida que el rfc de la empresa coincida con el rfc del comprobante a relacionar
            boolean rfccorrecto = this.rfc != null && this.rfc.trim().equalsIgnoreCase(comp.getIdemisor().getRfc().trim()) | this.rfc.trim().equalsIgnoreCase(comp.getIdreceptor().getRfc().trim());
            if (rfccorrecto && comp.getIdcomprobante() != null) {
                //validar que el rfc de la empresa sea el emisor del comprobante
                boolean isemitido = this.rfc.trim().equalsIgnoreCase(comp.getIdemisor().getRfc().trim());

                if (registrarAppAuto && (collAutomaticos.contains(metodopago.toUpperCase()) && comprobantesaplicables.contains(comp.getTipoComprobante().toString().toUpperCase()))) {
                    respuestas = cprov.getAppservice().creaAplicacion(comp, isemitido);
                } else if (comprobantesaplicables.contains(comp.getTipoComprobante().toString().toUpperCase()) && !collAutomaticos.contains(metodopago.toUpperCase())) {
                    respuestas = cprov.getAppservice().creaAplicacion(comp, isemitido);
                }
            }
        } catch (NullPointerException nll) {
            Bitacora.getUnicaInstancia().escribeError("Error generarAplicacion>> " + nll);
        }
        return respuestas;
    }
    
    // Se valida si el complemento_Pago o generalmente el comprobante puede seguir siendo aplicado
    private boolean procesarCompPago(Tcomprobante aux, boolean procesar){
        
        if(aux.getTpagosList() != null){
            for(Tpagos p: aux.getTpagosList()){

                if(p.getTdetallePagosList() != null && p.getTdetallePagosList().size() == 1){
                    for(TdetallePagos detpago : p.getTdetallePagosList()){
                        for(TcfdiRelacionados cRel : detpago.getTcfdiRelacionadosList()){
                            Bitacora.getUnicaInstancia().escribeLog(cRel.getUuid());
                            
                            Tcomprobante compingreso = cprov.getTcompservice().buscarPor(cRel.getUuid(), "uuid");
                            
                            if(compingreso != null) {
                                Double totalAplAux = compingreso.getTotalAplicado() != null ? compingreso.getTotalAplicado() : 0.0;
                                
                                Double totalxcobrar = compingreso.getTotal()-totalAplAux;

                                if(totalxcobrar == 0){
                                    procesar = false;
                                }       
                            }
                        }
                    }    
                } 
            }
            return procesar;
        }
        return procesar;
        
    }

    /**
     * @return the accion
     */
    public String getAccion() {
        return accion;
    }

    /**
     * @param accion the accion to set
     */
    public void setAccion(String accion) {
        this.accion = accion;
    }

    /**
     * @return the saldoxcobrar
     */
    public double getSaldoxcobrar() {
        // Value computed by the last getItems. The setter replaces it until the next reload
        // recomputes it.
        return saldoxcobrar;
    }

    /**
     * @param saldoxcobrar the saldoxcobrar to set
     */
    public void setSaldoxcobrar(double saldoxcobrar) {
        this.saldoxcobrar = saldoxcobrar;
    }

    /**
     * @return the estatuscomp
     */
    public String getEstatuscomp() {
        return estatuscomp;
    }

    /**
     * @param estatuscomp the estatuscomp to set
     */
    public void setEstatuscomp(String estatuscomp) {
        this.estatuscomp = estatuscomp;
    }

    /**
     * @return the tipoaplicacion
     */
    public String getTipoaplicacion() {
        return tipoaplicacion;
    }

    /**
     * @param tipoaplicacion the tipoaplicacion to set
     */
    public void setTipoaplicacion(String tipoaplicacion) {
        this.tipoaplicacion = tipoaplicacion;
    }

    /**
     * @return the uuiddocumento
     */
    public String getUuiddocumento() {
        return uuiddocumento;
    }

    /**
     * @param uuiddocumento the uuiddocumento to set
     */
    public void setUuiddocumento(String uuiddocumento) {
        this.uuiddocumento = uuiddocumento;
    }

    /**
     * @return the tipotransaccion
     */
    public String getTipotransaccion() {
        return tipotransaccion;
    }

    /**
     * @param tipotransaccion the tipotransaccion to set
     */
    public void setTipotransaccion(String tipotransaccion) {
        this.tipotransaccion = tipotransaccion;
    }

    /**
     * @return the fechaaplicacion
     */
    public Date getFechaaplicacion() {
        return fechaaplicacion;
    }

    /**
     * @param fechaaplicacion the fechaaplicacion to set
     */
    public void setFechaaplicacion(Date fechaaplicacion) {
        this.fechaaplicacion = fechaaplicacion;
    }

    /**
     * @return the fechaaplicacionstring
     */
    public String getFechaaplicacionstring() {
        return fechaaplicacionstring;
    }

    /**
     * @param fechaaplicacionstring the fechaaplicacionstring to set
     */
    public void setFechaaplicacionstring(String fechaaplicacionstring) {
        this.fechaaplicacionstring = fechaaplicacionstring;
    }

    /**
     * @return the metodopago
     */
    public String getMetodoPago() {
        return metodopago;
    }

    /**
     * @param metodopago the metodopago to set
     */
    public void setMetodopago(String metodopago) {
        this.metodopago = metodopago;
    }

    /**
     * @return the numcheque
     */
    public String getNumcheque() {
        return numcheque;
    }

    /**
     * @param numcheque the numcheque to set
     */
    public void setNumcheque(String numcheque) {
        this.numcheque = numcheque;
    }

    /**
     * @return the formapago
     */
    public String getFormapago() {
        return formapago;
    }

    /**
     * @param formapago the formapago to set
     */
    public void setFormapago(String formapago) {
        this.formapago = formapago;
    }

    /**
     * @return the fechahorapago
     */
    public Date getFechahorapago() {
        return fechahorapago;
    }

    /**
     * @param fechahorapago the fechahorapago to set
     */
    public void setFechahorapago(Date fechahorapago) {
        this.fechahorapago = fechahorapago;
    }

    /**
     * @return the tipocambio
     */
    public double getTipocambio() {
        return tipocambio;
    }

    /**
     * @param tipocambio the tipocambio to set
     */
    public void setTipocambio(double tipocambio) {
        this.tipocambio = tipocambio;
    }

    /**
     * @return the importecobrar
     */
    public double getImportecobrar() {
        return importecobrar;
    }

    /**
     * @param importecobrar the importecobrar to set
     */
    public void setImportecobrar(double importecobrar) {
        this.importecobrar = importecobrar;
    }

    /**
     * @return the clavebancoorigen
     */
    public String getClavebancoorigen() {
        return clavebancoorigen;
    }

    /**
     * @param clavebancoorigen the clavebancoorigen to set
     */
    public void setClavebancoorigen(String clavebancoorigen) {
        this.clavebancoorigen = clavebancoorigen;
    }

    /**
     * @return the nombrebancoorigen
     */
    public String getNombrebancoorigen() {
        return nombrebancoorigen;
    }

    /**
     * @param nombrebancoorigen the nombrebancoorigen to set
     */
    public void setNombrebancoorigen(String nombrebancoorigen) {
        this.nombrebancoorigen = nombrebancoorigen;
    }

    /**
     * @return the cuentabene
     */
    public String getCuentabene() {
        return cuentabene;
    }

    /**
     * @param cuentabene the cuentabene to set
     */
    public void setCuentabene(String cuentabene) {
        this.cuentabene = cuentabene;
    }

    /**
     * @return the confseriedocpago
     */
    public String getConfseriedocpago() {
        return confseriedocpago;
    }

    /**
     * @param confseriedocpago the confseriedocpago to set
     */
    public void setConfseriedocpago(String confseriedocpago) {
        this.confseriedocpago = confseriedocpago;
    }

    /**
     * @return the conffoliodocpago
     */
    public String getConffoliodocpago() {
        return conffoliodocpago;
    }

    /**
     * @param conffoliodocpago the conffoliodocpago to set
     */
    public void setConffoliodocpago(String conffoliodocpago) {
        this.conffoliodocpago = conffoliodocpago;
    }

    /**
     * @return the confuuiddocpago
     */
    public String getConfuuiddocpago() {
        return confuuiddocpago;
    }

    /**
     * @param confuuiddocpago the confuuiddocpago to set
     */
    public void setConfuuiddocpago(String confuuiddocpago) {
        this.confuuiddocpago = confuuiddocpago;
    }

    /**
     * @return the conffechapagodocpago
     */
    public Date getConffechapagodocpago() {
        return conffechapagodocpago;
    }

    /**
     * @param conffechapagodocpago the conffechapagodocpago to set
     */
    public void setConffechapagodocpago(Date conffechapagodocpago) {
        this.conffechapagodocpago = conffechapagodocpago;
    }

    /**
     * @return the conffechapagostringdocpago
     */
    public String getConffechapagostringdocpago() {
        return conffechapagostringdocpago;
    }

    /**
     * @param conffechapagostringdocpago the conffechapagostringdocpago to set
     */
    public void setConffechapagostringdocpago(String conffechapagostringdocpago) {
        this.conffechapagostringdocpago = conffechapagostringdocpago;
    }

    /**
     * @return the confrfcreceptordocpago
     */
    public String getConfrfcreceptordocpago() {
        return confrfcreceptordocpago;
    }

    /**
     * @param confrfcreceptordocpago the confrfcreceptordocpago to set
     */
    public void setConfrfcreceptordocpago(String confrfcreceptordocpago) {
        this.confrfcreceptordocpago = confrfcreceptordocpago;
    }

    /**
     * @return the confrazonreceptordocpago
     */
    public String getConfrazonreceptordocpago() {
        return confrazonreceptordocpago;
    }

    /**
     * @param confrazonreceptordocpago the confrazonreceptordocpago to set
     */
    public void setConfrazonreceptordocpago(String confrazonreceptordocpago) {
        this.confrazonreceptordocpago = confrazonreceptordocpago;
    }

    /**
     * @return the conftotalaaplicardocpago
     */
    public double getConftotalaaplicardocpago() {
        return conftotalaaplicardocpago;
    }

    /**
     * @param conftotalaaplicardocpago the conftotalaaplicardocpago to set
     */
    public void setConftotalaaplicardocpago(double conftotalaaplicardocpago) {
        this.conftotalaaplicardocpago = conftotalaaplicardocpago;
    }

    /**
     * @return the confformapagodocpago
     */
    public String getConfformapagodocpago() {
        return confformapagodocpago;
    }

    /**
     * @param confformapagodocpago the confformapagodocpago to set
     */
    public void setConfformapagodocpago(String confformapagodocpago) {
        this.confformapagodocpago = confformapagodocpago;
    }

    /**
     * @return the confmetodopagodocpago
     */
    public String getConfmetodopagodocpago() {
        return confmetodopagodocpago;
    }

    /**
     * @param confmetodopagodocpago the confmetodopagodocpago to set
     */
    public void setConfmetodopagodocpago(String confmetodopagodocpago) {
        this.confmetodopagodocpago = confmetodopagodocpago;
    }

    /**
     * @return the confmonedadocpago
     */
    public String getConfmonedadocpago() {
        return confmonedadocpago;
    }

    /**
     * @param confmonedadocpago the confmonedadocpago to set
     */
    public void setConfmonedadocpago(String confmonedadocpago) {
        this.confmonedadocpago = confmonedadocpago;
    }

    /**
     * Filled from the document's cancellation date text by asignarConfirmacion, and reset to "--"
     * by resetConfirmacion for pago records.
     */
    public String getConffechacanceldocpago() {
        return conffechacanceldocpago;
    }

    public void setConffechacanceldocpago(String conffechacanceldocpago) {
        this.conffechacanceldocpago = conffechacanceldocpago;
    }

    /**
     * @return the confseriedocegreso
     */
    public String getConfseriedocegreso() {
        return confseriedocegreso;
    }

    /**
     * @param confseriedocegreso the confseriedocegreso to set
     */
    public void setConfseriedocegreso(String confseriedocegreso) {
        this.confseriedocegreso = confseriedocegreso;
    }

    /**
     * @return the conffoliodocegreso
     */
    public String getConffoliodocegreso() {
        return conffoliodocegreso;
    }

    /**
     * @param conffoliodocegreso the conffoliodocegreso to set
     */
    public void setConffoliodocegreso(String conffoliodocegreso) {
        this.conffoliodocegreso = conffoliodocegreso;
    }

    /**
     * @return the confuuiddocegreso
     */
    public String getConfuuiddocegreso() {
        return confuuiddocegreso;
    }

    /**
     * @param confuuiddocegreso the confuuiddocegreso to set
     */
    public void setConfuuiddocegreso(String confuuiddocegreso) {
        this.confuuiddocegreso = confuuiddocegreso;
    }

    /**
     * @return the conffechapagodocegreso
     */
    public Date getConffechapagodocegreso() {
        return conffechapagodocegreso;
    }

    /**
     * @param conffechapagodocegreso the conffechapagodocegreso to set
     */
    public void setConffechapagodocegreso(Date conffechapagodocegreso) {
        this.conffechapagodocegreso = conffechapagodocegreso;
    }

    /**
     * @return the conffechapagostringdocegreso
     */
    public String getConffechapagostringdocegreso() {
        return conffechapagostringdocegreso;
    }

    /**
     * @param conffechapagostringdocegreso the conffechapagostringdocegreso to set
     */
    public void setConffechapagostringdocegreso(String conffechapagostringdocegreso) {
        this.conffechapagostringdocegreso = conffechapagostringdocegreso;
    }

    /**
     * @return the confrfcreceptordocegreso
     */
    public String getConfrfcreceptordocegreso() {
        return confrfcreceptordocegreso;
    }

    /**
     * @param confrfcreceptordocegreso the confrfcreceptordocegreso to set
     */
    public void setConfrfcreceptordocegreso(String confrfcreceptordocegreso) {
        this.confrfcreceptordocegreso = confrfcreceptordocegreso;
    }

    /**
     * @return the confrazonreceptordocegreso
     */
    public String getConfrazonreceptordocegreso() {
        return confrazonreceptordocegreso;
    }

    /**
     * @param confrazonreceptordocegreso the confrazonreceptordocegreso to set
     */
    public void setConfrazonreceptordocegreso(String confrazonreceptordocegreso) {
        this.confrazonreceptordocegreso = confrazonreceptordocegreso;
    }

    /**
     * @return the conftotalaaplicardocegreso
     */
    public double getConftotalaaplicardocegreso() {
        return conftotalaaplicardocegreso;
    }

    /**
     * @param conftotalaaplicardocegreso the conftotalaaplicardocegreso to set
     */
    public void setConftotalaaplicardocegreso(double conftotalaaplicardocegreso) {
        this.conftotalaaplicardocegreso = conftotalaaplicardocegreso;
    }

    /**
     * @return the confformapagodocegreso
     */
    public String getConfformapagodocegreso() {
        return confformapagodocegreso;
    }

    /**
     * @param confformapagodocegreso the confformapagodocegreso to set
     */
    public void setConfformapagodocegreso(String confformapagodocegreso) {
        this.confformapagodocegreso = confformapagodocegreso;
    }

    /**
     * @return the confmetodopagodocegreso
     */
    public String getConfmetodopagodocegreso() {
        return confmetodopagodocegreso;
    }

    /**
     * @param confmetodopagodocegreso the confmetodopagodocegreso to set
     */
    public void setConfmetodopagodocegreso(String confmetodopagodocegreso) {
        this.confmetodopagodocegreso = confmetodopagodocegreso;
    }

    /**
     * @return the confmonedadocegreso
     */
    public String getConfmonedadocegreso() {
        return confmonedadocegreso;
    }

    /**
     * @param confmonedadocegreso the confmonedadocegreso to set
     */
    public void setConfmonedadocegreso(String confmonedadocegreso) {
        this.confmonedadocegreso = confmonedadocegreso;
    }

    public String getConffechacanceldocegreso() {
        return conffechacanceldocegreso;
    }

    public void setConffechacanceldocegreso(String conffechacanceldocegreso) {
        this.conffechacanceldocegreso = conffechacanceldocegreso;
    }

    /**
     * @return the capuuiddocumento
     */
    public String getCapuuiddocumento() {
        return capuuiddocumento;
    }

    /**
     * @param capuuiddocumento the capuuiddocumento to set
     */
    public void setCapuuiddocumento(String capuuiddocumento) {
        this.capuuiddocumento = capuuiddocumento;
    }

    /**
     * @return the captipotransaccion
     */
    public String getCaptipotransaccion() {
        return captipotransaccion;
    }

    /**
     * @param captipotransaccion the captipotransaccion to set
     */
    public void setCaptipotransaccion(String captipotransaccion) {
        this.captipotransaccion = captipotransaccion;
    }

    /**
     * @return the capfechaaplicacion
     */
    public Date getCapfechaaplicacion() {
        return capfechaaplicacion;
    }

    /**
     * @param capfechaaplicacion the capfechaaplicacion to set
     */
    public void setCapfechaaplicacion(Date capfechaaplicacion) {
        this.capfechaaplicacion = capfechaaplicacion;
    }

    /**
     * @return the capfechaaplicacionstring
     */
    public String getCapfechaaplicacionstring() {
        return capfechaaplicacionstring;
    }

    /**
     * @param capfechaaplicacionstring the capfechaaplicacionstring to set
     */
    public void setCapfechaaplicacionstring(String capfechaaplicacionstring) {
        this.capfechaaplicacionstring = capfechaaplicacionstring;
    }

    /**
     * @return the capmetodopago
     */
    public String getCapmetodopago() {
        return capmetodopago;
    }

    /**
     * @param capmetodopago the capmetodopago to set
     */
    public void setCapmetodopago(String capmetodopago) {
        this.capmetodopago = capmetodopago;
    }

    /**
     * @return the capnumcheque
     */
    public String getCapnumcheque() {
        return capnumcheque;
    }

    /**
     * @param capnumcheque the capnumcheque to set
     */
    public void setCapnumcheque(String capnumcheque) {
        this.capnumcheque = capnumcheque;
    }

    /**
     * @return the capformapago
     */
    public String getCapformapago() {
        return capformapago;
    }

    /**
     * @param capformapago the capformapago to set
     */
    public void setCapformapago(String capformapago) {
        this.capformapago = capformapago;
    }

    /**
     * @return the capfechahorapago
     */
    public Date getCapfechahorapago() {
        return capfechahorapago;
    }

    /**
     * @param capfechahorapago the capfechahorapago to set
     */
    public void setCapfechahorapago(Date capfechahorapago) {
        this.capfechahorapago = capfechahorapago;
    }

    /**
     * @return the capimportecobrar
     */
    public double getCapimportecobrar() {
        return capimportecobrar;
    }

    /**
     * @param capimportecobrar the capimportecobrar to set
     */
    public void setCapimportecobrar(double capimportecobrar) {
        this.capimportecobrar = capimportecobrar;
    }

    /**
     * @return the capclavebancoorigen
     */
    public String getCapclavebancoorigen() {
        return capclavebancoorigen;
    }

    /**
     * @param capclavebancoorigen the capclavebancoorigen to set
     */
    public void setCapclavebancoorigen(String capclavebancoorigen) {
        this.capclavebancoorigen = capclavebancoorigen;
    }

    /**
     * @return the capnombrebancoorigen
     */
    public String getCapnombrebancoorigen() {
        return capnombrebancoorigen;
    }

    /**
     * @param capnombrebancoorigen the capnombrebancoorigen to set
     */
    public void setCapnombrebancoorigen(String capnombrebancoorigen) {
        this.capnombrebancoorigen = capnombrebancoorigen;
    }

    /**
     * @return the capcuentaorigen
     */
    public String getCapcuentaorigen() {
        return capcuentaorigen;
    }

    /**
     * @param capcuentaorigen the capcuentaorigen to set
     */
    public void setCapcuentaorigen(String capcuentaorigen) {
        this.capcuentaorigen = capcuentaorigen;
    }

    /**
     * @return the capbancobene
     */
    public String getCapbancobene() {
        return capbancobene;
    }

    /**
     * @param capbancobene the capbancobene to set
     */
    public void setCapbancobene(String capbancobene) {
        this.capbancobene = capbancobene;
    }

    /**
     * @return the capcuentabene
     */
    public String getCapcuentabene() {
        return capcuentabene;
    }

    /**
     * @param capcuentabene the capcuentabene to set
     */
    public void setCapcuentabene(String capcuentabene) {
        this.capcuentabene = capcuentabene;
    }

    /**
     * @return the bancobene
     */
    public String getBancobene() {
        return bancobene;
    }

    /**
     * @param bancobene the bancobene to set
     */
    public void setBancobene(String bancobene) {
        this.bancobene = bancobene;
    }

    /**
     * @return the cuentaorigen
     */
    public String getCuentaorigen() {
        return cuentaorigen;
    }

    /**
     * @param cuentaorigen the cuentaorigen to set
     */
    public void setCuentaorigen(String cuentaorigen) {
        this.cuentaorigen = cuentaorigen;
    }

    /**
     * @return the disablebtnnuevaapp
     */
    public boolean isDisablebtnnuevaapp() {
        return disablebtnnuevaapp;
    }

    /**
     * @param disablebtnnuevaapp the disablebtnnuevaapp to set
     */
    public void setDisablebtnnuevaapp(boolean disablebtnnuevaapp) {
        this.disablebtnnuevaapp = disablebtnnuevaapp;
    }

    /**
     * @return the disablebtneditarapp
     */
    public boolean isDisablebtneditarapp() {
        return disablebtneditarapp;
    }

    /**
     * @param disablebtneditarapp the disablebtneditarapp to set
     */
    public void setDisablebtneditarapp(boolean disablebtneditarapp) {
        this.disablebtneditarapp = disablebtneditarapp;
    }

    /**
     * @return the disablebtneliminarapp
     */
    public boolean isDisablebtneliminarapp() {
        return disablebtneliminarapp;
    }

    /**
     * @param disablebtneliminarapp the disablebtneliminarapp to set
     */
    public void setDisablebtneliminarapp(boolean disablebtneliminarapp) {
        this.disablebtneliminarapp = disablebtneliminarapp;
    }

    /**
     * @return the disablebtncancelarapp
     */
    public boolean isDisablebtncancelarapp() {
        return disablebtncancelarapp;
    }

    /**
     * @param disablebtncancelarapp the disablebtncancelarapp to set
     */
    public void setDisablebtncancelarapp(boolean disablebtncancelarapp) {
        this.disablebtncancelarapp = disablebtncancelarapp;
    }

    /**
     * @return the disableselecttipotransaccion
     */
    public boolean isDisableselecttipotransaccion() {
        return disableselecttipotransaccion;
    }

    /**
     * @param disableselecttipotransaccion the disableselecttipotransaccion to
     * set
     */
    public void setDisableselecttipotransaccion(boolean disableselecttipotransaccion) {
        this.disableselecttipotransaccion = disableselecttipotransaccion;
    }

    /**
     * @return the disabletxtuuid
     */
    public boolean isDisabletxtuuid() {
        return disabletxtuuid;
    }

    /**
     * @param disabletxtuuid the disabletxtuuid to set
     */
    public void setDisabletxtuuid(boolean disabletxtuuid) {
        this.disabletxtuuid = disabletxtuuid;
    }

    /**
     * @return the disabletxtreferencia
     */
    public boolean isDisabletxtreferencia() {
        return disabletxtreferencia;
    }

    /**
     * @param disabletxtreferencia the disabletxtreferencia to set
     */
    public void setDisabletxtreferencia(boolean disabletxtreferencia) {
        this.disabletxtreferencia = disabletxtreferencia;
    }

    /**
     * @return the disableselectformapago
     */
    public boolean isDisableselectformapago() {
        return disableselectformapago;
    }

    /**
     * @param disableselectformapago the disableselectformapago to set
     */
    public void setDisableselectformapago(boolean disableselectformapago) {
        this.disableselectformapago = disableselectformapago;
    }

    /**
     * @return the disablecalendarfechapago
     */
    public boolean isDisablecalendarfechapago() {
        return disablecalendarfechapago;
    }

    /**
     * @param disablecalendarfechapago the disablecalendarfechapago to set
     */
    public void setDisablecalendarfechapago(boolean disablecalendarfechapago) {
        this.disablecalendarfechapago = disablecalendarfechapago;
    }

    /**
     * @return the disablebtnmoneda
     */
    public boolean isDisablebtnmoneda() {
        return disablebtnmoneda;
    }

    /**
     * @param disablebtnmoneda the disablebtnmoneda to set
     */
    public void setDisablebtnmoneda(boolean disablebtnmoneda) {
        this.disablebtnmoneda = disablebtnmoneda;
    }

    /**
     * @return the disabletxtimporte
     */
    public boolean isDisabletxtimporte() {
        return disabletxtimporte;
    }

    /**
     * @param disabletxtimporte the disabletxtimporte to set
     */
    public void setDisabletxtimporte(boolean disabletxtimporte) {
        this.disabletxtimporte = disabletxtimporte;
    }

    /**
     * @return the disabletxtnumcheque
     */
    public boolean isDisabletxtnumcheque() {
        return disabletxtnumcheque;
    }

    /**
     * @param disabletxtnumcheque the disabletxtnumcheque to set
     */
    public void setDisabletxtnumcheque(boolean disabletxtnumcheque) {
        this.disabletxtnumcheque = disabletxtnumcheque;
    }

    /**
     * @return the disablebtnaceptarbanco
     */
    public boolean isDisablebtnaceptarbanco() {
        return disablebtnaceptarbanco;
    }

    /**
     * @param disablebtnaceptarbanco the disablebtnaceptarbanco to set
     */
    public void setDisablebtnaceptarbanco(boolean disablebtnaceptarbanco) {
        this.disablebtnaceptarbanco = disablebtnaceptarbanco;
    }

    /**
     * @return the btnresetbancorendered
     */
    public boolean isBtnresetbancorendered() {
        return btnresetbancorendered;
    }

    /**
     * @param btnresetbancorendered the btnresetbancorendered to set
     */
    public void setBtnresetbancorendered(boolean btnresetbancorendered) {
        this.btnresetbancorendered = btnresetbancorendered;
    }

    /**
     * @return the tabindex
     */
    public int getTabindex() {
        return tabindex;
    }

    /**
     * @param tabindex the tabindex to set
     */
    public void setTabindex(int tabindex) {
        this.tabindex = tabindex;
    }

    /**
     * @return the lazy
     */
    public LazyDataModel<AplicacionesGrid> getLazy() {
        // Grid model rebuilt by getItems on every reload. Its rows are fixed when it is built and
        // do not change until the next reload.
        return lazy;
    }

    /**
     * @param lazy the lazy to set
     */
    public void setLazy(LazyDataModel<AplicacionesGrid> lazy) {
        this.lazy = lazy;
    }

    /**
     * @return the selecteditems
     */
    public List<AplicacionesGrid> getSelecteditems() {
        // null after resetSelectedApp. validarAppSelected treats null and empty the same way.
        return this.selecteditems;
    }

    /**
     * @param selecteditems the selecteditems to set
     */
    public void setSelecteditems(List<AplicacionesGrid> selecteditems) {
        this.selecteditems = selecteditems;
    }

    /**
     * @return the filtereditems
     */
    public List<AplicacionesGrid> getFiltereditems() {
        return filtereditems;
    }

    /**
     * @param filtereditems the filtereditems to set
     */
    public void setFiltereditems(List<AplicacionesGrid> filtereditems) {
        this.filtereditems = filtereditems;
    }

    /**
     * @return the selecteditem
     */
    public AplicacionesGrid getSelecteditem() {
        return selecteditem;
    }

    /**
     * @param selecteditem the selecteditem to set
     */
    public void setSelecteditem(AplicacionesGrid selecteditem) {
        this.selecteditem = selecteditem;
    }

    /**
     * @return the bnclazy
     */
    public LazyDataModel<TbancosGrid> getBnclazy() {
        return bnclazy;
    }

    /**
     * @param bnclazy the bnclazy to set
     */
    public void setBnclazy(LazyDataModel<TbancosGrid> bnclazy) {
        this.bnclazy = bnclazy;
    }

    /**
     * @return the bncselectedlist
     */
    public List<TbancosGrid> getBncselectedlist() {
        return this.bncselectedlist;
    }

    /**
     * @param bncselectedlist the bncselectedlist to set
     */
    public void setBncselectedlist(List<TbancosGrid> bncselectedlist) {
        this.bncselectedlist = bncselectedlist;
    }

    /**
     * @return the bncfilteredlist
     */
    public List<TbancosGrid> getBncfilteredlist() {
        return bncfilteredlist;
    }

    /**
     * @param bncfilteredlist the bncfilteredlist to set
     */
    public void setBncfilteredlist(List<TbancosGrid> bncfilteredlist) {
        this.bncfilteredlist = bncfilteredlist;
    }

    /**
     * @return the bncselected
     */
    public TbancosGrid getBncselected() {
        // Read by aceptarBanco without a null check, so accept must only be reachable after a row
        // is selected.
        return bncselected;
    }

    /**
     * @param bncselected the bncselected to set
     */
    public void setBncselected(TbancosGrid bncselected) {
        this.bncselected = bncselected;
    }

    /**
     * @return the tiporegistro
     */
    public String getTiporegistro() {
        // "C", "P" or "E". Most of the flow switches on this value, and a null here breaks
        // asignaTipoAplicacion, asignarConfirmacion and aplicacionWizard.
        return tiporegistro;
    }

    /**
     * @param tiporegistro the tiporegistro to set
     */
    public void setTiporegistro(String tiporegistro) {
        this.tiporegistro = tiporegistro;
    }

    public List<Tcomprobante> getCpagoslist() {
        return cpagoslist;
    }

    public void setCpagoslist(List<Tcomprobante> cpagoslist) {
        this.cpagoslist = cpagoslist;
    }

    public List<Tcomprobante> getCegresoslist() {
        return cegresoslist;
    }

    public void setCegresoslist(List<Tcomprobante> cegresoslist) {
        this.cegresoslist = cegresoslist;
    }

    public Tcomprobante getCegresoselected() {
        return cegresoselected;
    }

    public void setCegresoselected(Tcomprobante cegresoselected) {
        this.cegresoselected = cegresoselected;
    }

    public Tcomprobante getCpagoselected() {
        return cpagoselected;
    }

    public void setCpagoselected(Tcomprobante cpagoselected) {
        this.cpagoselected = cpagoselected;
    }

    public boolean isDocumentopagoseleccionado() {
        return documentopagoseleccionado;
    }

    public void setDocumentopagoseleccionado(boolean documentopagoseleccionado) {
        this.documentopagoseleccionado = documentopagoseleccionado;
    }

    public boolean isDocumentoegresoseleccionado() {
        return documentoegresoseleccionado;
    }

    public void setDocumentoegresoseleccionado(boolean documentoegresoseleccionado) {
        this.documentoegresoseleccionado = documentoegresoseleccionado;
    }

    public boolean isDocumentopagocargado() {
        return documentopagocargado;
    }

    public void setDocumentopagocargado(boolean documentopagocargado) {
        this.documentopagocargado = documentopagocargado;
    }

    public boolean isDocumentoegresocargado() {
        return documentoegresocargado;
    }

    public void setDocumentoegresocargado(boolean documentoegresocargado) {
        this.documentoegresocargado = documentoegresocargado;
    }

    public boolean isDisablebtnguardaraplicacion() {
        return disablebtnguardaraplicacion;
    }

    public void setDisablebtnguardaraplicacion(boolean disablebtnguardaraplicacion) {
        this.disablebtnguardaraplicacion = disablebtnguardaraplicacion;
    }

    /**
     * @return the compingreso
     */
    public Tcomprobante getCompingreso() {
        // The same object that getItems replaces with a fresh lookup, so references taken before a
        // reload point to the old copy.
        return compingreso;
    }

    /**
     * @param comp the compingreso to set
     */
    public void setCompingreso(Tcomprobante comp) {
        this.compingreso = comp;
    }

    /**
     * @return the documento
     */
    public Tcomprobante getDocumento() {
        return documento;
    }

    /**
     * @param documento the documento to set
     */
    public void setDocumento(Tcomprobante documento) {
        this.documento = documento;
    }

    /**
     * @return the cantidades
     */
    public CantidadesAplicacion getCantidades() {
        return cantidades;
    }

    /**
     * @param cantidades the cantidades to set
     */
    public void setCantidades(CantidadesAplicacion cantidades) {
        // Passing null clears the amounts. asignarConfirmacion and asignarDocumento* must not run
        // until a non-null value is set.
        this.cantidades = cantidades;
    }

    /**
     * @return the utilservice
     */
    public UtilService getUtilservice() {
        return utilservice;
    }

    /**
     * @param utilservice the utilservice to set
     */
    public void setUtilservice(UtilService utilservice) {
        // Setter required for JSF to inject the #{utilService} managed property.
        this.utilservice = utilservice;
    }

    /**
     * @return the cprov
     */
    public ComprobanteProvider getCprov() {
        return cprov;
    }

    /**
     * @param cprov the cprov to set
     */
    public void setCprov(ComprobanteProvider cprov) {
        // Setter required for JSF to inject the #{comprobanteProvider} managed property.
        this.cprov = cprov;
    }

    /**
     * @return the correctoPago
     */
    public String getCorrectoPago() {
        return correctoPago;
    }

    /**
     * @param correctoPago the correctoPago to set
     */
    public void setCorrectoPago(String correctoPago) {
        this.correctoPago = correctoPago;
    }

    /**
     * @return the correctoEgreso
     */
    public String getCorrectoEgreso() {
        return correctoEgreso;
    }

    /**
     * @param correctoEgreso the correctoEgreso to set
     */
    public void setCorrectoEgreso(String correctoEgreso) {
        this.correctoEgreso = correctoEgreso;
    }

    /**
     * @return the correctoAmbos
     */
    public String getCorrectoAmbos() {
        return correctoAmbos;
    }

    /**
     * @param correctoAmbos the correctoAmbos to set
     */
    public void setCorrectoAmbos(String correctoAmbos) {
        this.correctoAmbos = correctoAmbos;
    }

    /**
     * @return the errorPago
     */
    public String getErrorPago() {
        return errorPago;
    }

    /**
     * @param errorPago the errorPago to set
     */
    public void setErrorPago(String errorPago) {
        this.errorPago = errorPago;
    }

    /**
     * @return the errorEgreso
     */
    public String getErrorEgreso() {
        return errorEgreso;
    }

    /**
     * @param errorEgreso the errorEgreso to set
     */
    public void setErrorEgreso(String errorEgreso) {
        this.errorEgreso = errorEgreso;
    }

    public CFormasPago getCatformaspago() {
        return catformaspago;
    }

    public void setCatformaspago(CFormasPago catformaspago) {
        this.catformaspago = catformaspago;
    }

    public CatMetodosPago getCatmetodospago() {
        return catmetodospago;
    }

    public void setCatmetodospago(CatMetodosPago catmetodospago) {
        this.catmetodospago = catmetodospago;
    }

    public Date getCapfechahorapagoAux() {
        return capfechahorapagoAux;
    }

    public void setCapfechahorapagoAux(Date capfechahorapagoAux) {
        // Accounting date, also set by onDateSelect. When editing, validation requires a value
        // here.
        this.capfechahorapagoAux = capfechahorapagoAux;
    }

    public boolean isDisableDataEdit() {
        return disableDataEdit;
    }

    public void setDisableDataEdit(boolean disableDataEdit) {
        // True hides edits for document-based applications loaded by initEditarAplicacion. Reset
        // to false for new applications.
        this.disableDataEdit = disableDataEdit;
    }

    public String getAplTFuncion() {
        return aplTFuncion;
    }

    public void setAplTFuncion(String aplTFuncion) {
        this.aplTFuncion = aplTFuncion;
    }

    /**
     * @return the camboslist
     */
    public List<Tcomprobante> getCamboslist() {
        // Merged pago and egreso documents for the unified table. It is only appended to by
        // getItems and emptied by inicializarValores.
        return camboslist;
    }

    /**
     * @param camboslist the camboslist to set
     */
    public void setCamboslist(List<Tcomprobante> camboslist) {
        this.camboslist = camboslist;
    }

    /**
     * @return the camboselected
     */
    public Tcomprobante getCamboselected() {
        return camboselected;
    }

    /**
     * @param camboselected the camboselected to set
     */
    public void setCamboselected(Tcomprobante camboselected) {
        // Row chosen in the unified table. onAmbosSelect copies it into documento and branches on
        // its comprobante type.
        this.camboselected = camboselected;
    }
}
