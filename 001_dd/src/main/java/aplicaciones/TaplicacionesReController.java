/*
 * Session-scoped JSF controller that creates, edits, deletes and cancels payment applications
 * against one income comprobante, which is held in compingreso. initController loads that
 * comprobante, rebuilds the applications grid, derives saldoxcobrar and lists the pago and egreso
 * comprobantes that are not yet applied. A new application comes from one of three sources: manual
 * capture (tiporegistro "C", the cap fields), a comprobante picked from a list, or an uploaded XML
 * ("P" or "E", the conf fields). Each source fills the same plain fields, which generarAplicacion
 * turns into a Taplicaciones. guardarAplicacion validates, saves through the services in cprov and
 * reloads via initController, while enableBtns and enableBtnsnewApp recompute the button and input
 * flags.
 */
package aplicaciones;

import cat.dto.CFormasPago;
import cat.dto.CatMetodosPago;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import config.Control;

import dd.local.jpa.apl.Tbncsat;
import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;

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
 * There is one instance per HTTP session, so every field below survives between requests. The last
 * comprobante, selection and form values stay until initController or inicializarValores resets
 * them.
 */
@ManagedBean(name = "taplicacionesReController")
@SessionScoped
public class TaplicacionesReController {

    /**
     * This helper's only use here is truncateDecimals, when an existing application is loaded for
     * editing.
     */
    private MetodosGenerales gen;
    
    /**
     * Mode of the form: "nueva" from initNuevaAplicacion, "editar" from initEditarAplicacion, and
     * "" after inicializarValores. guardarAplicacion and validarDatosAplicacion branch on it.
     */
    private String accion;
    /**
     * Remaining balance of compingreso. getItems rebuilds it as the total minus every application
     * whose estatus is not 0, and a value above 0 enables the new-application button in
     * enableBtns.
     */
    private double saldoxcobrar;
    private String estatuscomp;
    /**
     * Display label of the application kind. asignaTipoAplicacion writes it from tiporegistro, and
     * asignaTransacAplicacion maps it back to a one-letter code.
     */
    private String tipoaplicacion;
    private String uuiddocumento;
    /**
     * One-letter transaction code stored through charAt(0), so it must be non-empty when
     * generarAplicacion runs.
     */
    private String tipotransaccion;
    private Date fechaaplicacion;
    private String fechaaplicacionstring;
    private String metodopago;
    private String numcheque;
    private String formapago;
    private Date fechahorapago;
    private double tipocambio;
    private double importecobrar;
    private String clavebancoorigen;
    private String nombrebancoorigen;
    private String cuentaorigen;
    private String bancobene;
    private String cuentabene;
    /**
     * Confirmation values for a pago document. asignarConfirmacion fills them when tiporegistro is
     * "P", and asignarDocumentoPago copies them into the plain fields.
     */
    private String confseriedocpago;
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
    /**
     * The same confirmation set for an egreso document, filled when tiporegistro is "E" and read
     * by asignarDocumentoEgreso.
     */
    private String confseriedocegreso;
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
    /**
     * Manual-capture inputs. asignarConfirmacion copies them into the plain fields for type "C",
     * while generarAplicacion reads them directly for that type.
     */
    private String capuuiddocumento;
    private String captipotransaccion;
    private Date capfechaaplicacion;
    private String capfechaaplicacionstring;
    private String capmetodopago;
    private String capnumcheque;
    private String capformapago;
    private Date capfechahorapago;
    /**
     * Accounting date that onDateSelect copies from capfechahorapago. validarDatosAplicacion
     * requires it when editing and for new applications whose code is "C", and both branches of
     * generarAplicacion store it as fechapagoaux.
     */
    private Date capfechahorapagoAux;
    private double capimportecobrar;
    private String capclavebancoorigen;
    private String capnombrebancoorigen;
    private String capcuentaorigen;
    private String capbancobene;
    private String capcuentabene;
    private boolean disablebtnnuevaapp;
    private boolean disablebtneditarapp;
    private boolean disablebtneliminarapp;
    private boolean disablebtncancelarapp;
    private boolean disableselecttipotransaccion;
    private boolean disabletxtuuid;
    private boolean disabletxtreferencia;
    private boolean disableselectformapago;
    private boolean disablecalendarfechapago;
    private boolean disablebtnmoneda;
    private boolean disabletxtimporte;
    private boolean disabletxtnumcheque;
    private boolean disablebtnaceptarbanco;
    private boolean disableDataEdit;
    private boolean btnresetbancorendered;
    /**
     * 0 for the manual-capture tab and 1 for the document tab, as onTabChange sets it.
     */
    private int tabindex;
    /**
     * Amount of the application loaded for editing. calculaTotalAplicado subtracts it before
     * adding the new amount, so the edited application is not counted twice.
     */
    private double importeanterior;
    private CFormasPago catformaspago;
    private CatMetodosPago catmetodospago;
    private LazyDataModel<AplicacionesGrid> lazy;
    private List<AplicacionesGrid> selecteditems;
    private List<AplicacionesGrid> filtereditems;
    private AplicacionesGrid selecteditem;
    private LazyDataModel<TbancosGrid> bnclazy;
    private List<TbancosGrid> bncselectedlist;
    private List<TbancosGrid> bncfilteredlist;
    private TbancosGrid bncselected;
    /**
     * Registration type that drives most branches: "C" for manual capture, "P" for a pago
     * document, "E" for an egreso document. switchAplFuncion copies aplTFuncion into it unchanged.
     */
    private String tiporegistro;
    /**
     * Pago and egreso comprobantes offered for selection, filtered by
     * validarComplementosAplicados. camboslist holds both in one list, and getItems only appends
     * to it, so it must be recreated first.
     */
    private List<Tcomprobante> cpagoslist;
    private List<Tcomprobante> cegresoslist;
    private List<Tcomprobante> camboslist;
    private Tcomprobante cegresoselected;
    private Tcomprobante cpagoselected;    
    private Tcomprobante camboselected;
    /**
     * Set when the document came from a list selection rather than an upload. guardarAplicacion
     * uses these flags to force tiporegistro and to skip registering an uploaded file.
     */
    private boolean documentopagoseleccionado;
    private boolean documentoegresoseleccionado;
    /**
     * Set when a pago or egreso document is in play, whether it was selected or uploaded.
     */
    private boolean documentopagocargado;
    private boolean documentoegresocargado;
    private boolean disablebtnguardaraplicacion;
    /**
     * Upper-cased name and raw bytes of the last uploaded XML. guardarAplicacion hands both to
     * cargaXlPdfs when the document was uploaded rather than picked.
     */
    private String nombrefile;
    private byte[] data;
    /**
     * Income comprobante whose applications are managed. getItems replaces it with a fresh copy
     * looked up by its uuid.
     */
    private Tcomprobante compingreso;
    /**
     * The pago or egreso comprobante currently chosen by selection, upload or edit. It is null
     * during manual capture.
     */
    private Tcomprobante documento;
    /**
     * Amounts read from the chosen document. asignarConfirmacion and asignarDocumentoPago/Egreso
     * dereference it, so it must be set before they run.
     */
    private CantidadesAplicacion cantidades;
    /**
     * JSF injects this through setUtilservice after construction, so it is only usable from init
     * onward.
     */
    @ManagedProperty(value = "#{utilService}")
    private UtilService utilservice;
    /**
     * Provider of the application and comprobante services. It is injected like utilservice, so it
     * is unavailable inside the constructor.
     */
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;
    /**
     * Company RFC, taken from the session in the constructor and handed to utilservice in init.
     */
    private String rfc;
    /**
     * Messages shown beside the upload and selection panels. resetMensajescargaXML sets all five
     * to null.
     */
    private String correctoPago;    
    private String correctoEgreso;
    private String correctoAmbos;
    private String errorPago;    
    private String errorEgreso;
    /**
     * Type code chosen in the combined document view. switchAplFuncion copies it into
     * tiporegistro, and selecting the manual tab clears it.
     */
    private String aplTFuncion;

    /**
     * Reads the company RFC from the session registry, keyed by the HTTP session id, and prepares
     * default form values. Injected services do not exist yet, so their setup waits for init.
     */
    public TaplicacionesReController() {

        disablebtnguardaraplicacion = false;

        try {

            SesionManager sesm = SesionManager.getInstance();
            // getSession(false) does not create a session. A missing session, or a missing session
            // object in the registry, ends in the catch below.
            HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
            SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
            Control c = sesionob.getC();

            rfc = c.getvEmpresa().getRfc().trim();

            gen = new MetodosGenerales();
            
            // compingreso is still null here, so the captured amount that resetDatosCaptura
            // computes is 0.
            inicializarValores();

        } catch (Exception e) {
            // Any failure here, including a missing session, sends the browser to the AdminWeb
            // page through client-side JavaScript.
            e.printStackTrace();
            RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/web.xhtml','_self');");
        }
    }

    /**
     * Runs once after the managed properties are injected, which is why the service setup lives
     * here and not in the constructor.
     */
    @PostConstruct
    public void init() {

        utilservice.setRfc(rfc);
        utilservice.setOffline(true);
        utilservice.setValidaXML(true);
        
        // The payment-form and payment-method catalogs are loaded once for the life of this
        // session bean.
        catformaspago = cprov.getAppservice().getCatFormasPago();
        catmetodospago = cprov.getAppservice().getCatMetodosPago();
    }

    /**
     * The clicked row is stored, but validarAppSelected decides the buttons from the selecteditems
     * list, not from the event row.
     */
    public void onAppSelect(SelectEvent evnt) {

        selecteditem = (AplicacionesGrid) evnt.getObject();

        validarAppSelected();

    }

    public void onAppUnselect(UnselectEvent evnt) {

        validarAppSelected();
    }

    /**
     * Tabs are matched by their title text. A renamed tab title matches no case and leaves
     * tabindex unchanged.
     */
    public void onTabChange(TabChangeEvent evnt) {

        switch (evnt.getTab().getTitle()) {
            case "Directo - Captura Manual":
                tiporegistro = "C";
                aplTFuncion = "";
                disablebtnguardaraplicacion = false;
                tabindex = 0;
                asignaTipoAplicacion();
                break;
            case "Documento - Pago y Egreso":                
                disablebtnguardaraplicacion = true;
                tabindex = 1;
                break;
        }
        
        // Returning to the manual tab while creating an application resets the whole form. accion
        // is at least "" once inicializarValores has run.
        if (accion.equalsIgnoreCase("nueva") && tabindex == 0) {
            initNuevaAplicacion();
        }
    }

    /**
     * documento is taken from cpagoselected, not from the event, so that property must already
     * hold the row. The order matters: cantidades first, then asignarConfirmacion (which reads
     * cantidades), then asignarDocumentoPago (which reads the conf fields just filled).
     */
    public void onDocSelect(SelectEvent evnt) {
                
        documento = cpagoselected;
        
        setCantidades(cprov.getAppservice().obtenerCantidadesPago(getCompingreso().getUuid(), documento));
        
        documentopagoseleccionado = true;
        
        resetMensajescargaXML();
        
        // asignarConfirmacion branches on the current tiporegistro and fills the pago fields only
        // when it is "P".
        asignarConfirmacion();
        
        asignarDocumentoPago();
        
        documentopagocargado = true;
                
        disablebtnguardaraplicacion = false;        
                      
        correctoPago = "Se creará la aplicación del documento de pago seleccionado en la lista.";
        correctoAmbos = null;
    }

    /**
     * Clears the pago selection and disables saving. resetConfirmacion restores the "--"
     * placeholders only while tiporegistro is "P".
     */
    public void onDocUnselect(UnselectEvent evnt) {
        
        documento = null;
        
        cpagoselected = null;
        
        setCantidades(null);
        
        documentopagoseleccionado = false;
                        
        resetMensajescargaXML();
        
        resetConfirmacion();
        
        documentopagocargado = false;
        
        disablebtnguardaraplicacion = true;
        
        correctoPago = null;
        correctoAmbos = null;
        
        
    }

    /**
     * Egreso counterpart of onDocSelect, with the same required order: cantidades, then
     * confirmation, then the copy into the plain fields.
     */
    public void onEgresoSelect(SelectEvent evnt) {
                
        documento = cegresoselected;
        
        setCantidades(cprov.getAppservice().obtenerCantidadesEgreso(getCompingreso().getUuid(), documento));
        
        documentoegresoseleccionado = true;
        
        resetMensajescargaXML();
        
        asignarConfirmacion();
        
        asignarDocumentoEgreso();
        
        documentoegresocargado = true;
        
        disablebtnguardaraplicacion = false;
        
        correctoEgreso = "Se creará la aplicación del documento de egreso seleccionado en la lista.";
        correctoAmbos = null;
    }    
    
    /**
     * Unlike onDocUnselect, this does not call resetMensajescargaXML. correctoPago, errorPago and
     * errorEgreso therefore keep their values.
     */
    public void onEgresoUnselect(UnselectEvent evnt) {
        
        documento = null;
        cegresoselected = null;
        
        setCantidades(null);
        
        documentoegresoseleccionado = false;
        
        resetConfirmacion();
        
        documentoegresocargado = false;
        
        disablebtnguardaraplicacion = true;
        
        correctoEgreso = null;
        correctoAmbos = null;
        
    }
    
    /**
     * Handles the combined list. The comprobante's own type letter, not the tab, decides whether
     * it is treated as egreso ("E") or pago ("P"). tiporegistro is set first because
     * asignaTipoAplicacion and asignarConfirmacion both branch on it.
     */
    public void onAmbosSelect(SelectEvent evnt) {

        documento = camboselected;
        
        if (documento.getTipoComprobante().charValue() == 'E') {
            
            tiporegistro = "E";
            
            setCantidades(cprov.getAppservice().obtenerCantidadesEgreso(getCompingreso().getUuid(), documento));
            
            documentoegresoseleccionado = true;
            
            documentoegresocargado = true;
            
            // Only one document kind is loaded at a time, so the other kind's loaded flag is
            // cleared.
            documentopagocargado = false;
            
            asignaTipoAplicacion();
            
            asignarConfirmacion();
            
            asignarDocumentoEgreso();
            
            correctoAmbos = "Se creará la aplicación del documento de egreso seleccionado en la lista.";
            
        } else if (documento.getTipoComprobante().charValue() == 'P') {
            
            tiporegistro = "P";
            
            setCantidades(cprov.getAppservice().obtenerCantidadesPago(getCompingreso().getUuid(), documento));
            
            documentopagoseleccionado = true;
            
            documentopagocargado = true;
            
            documentoegresocargado = false;
            
            asignaTipoAplicacion();
            
            asignarConfirmacion();
            
            asignarDocumentoPago();
            
            correctoAmbos = "Se creará la aplicación del documento de pago seleccionado en la lista.";
        }
        
        
        
        // Reached for any type letter. A letter other than E or P leaves the form fields as they
        // were but still enables saving.
        disablebtnguardaraplicacion = false;
    }

    /**
     * Clears both document kinds because the combined list may have held either one.
     */
    public void onAmbosUnselect(UnselectEvent evnt) {
        
        documento = null;
        camboselected = null;
        
        setCantidades(null);
        
        documentopagoseleccionado = false;
        documentoegresoseleccionado = false;
        documentoegresocargado = false; 
        documentopagocargado = false;
        
        resetConfirmacion();
        
        disablebtnguardaraplicacion = true;
        
        correctoAmbos = null;
    }
    
    /**
     * Reads bncselected rather than the event. The accept button is enabled only once that
     * property holds a bank.
     */
    public void onBncSelect(SelectEvent evnt) {

        if (bncselected != null) {
            setDisablebtnaceptarbanco(false);
        }
    }

    public void onBncUnselect(UnselectEvent evnt) {

        if (bncselected == null) {
            setDisablebtnaceptarbanco(true);
        }
    }

    /**
     * PrimeFaces wizard flow listener; the returned step name is the step shown next. For manual
     * capture, entering the confirmation step copies the cap fields into the displayed ones, and
     * entering the data step sets the manual label.
     */
    public String aplicacionWizard(FlowEvent evnt) {

        String siguiente = evnt.getNewStep();

        switch (siguiente) {
            case "confirmaciontab":
                if (tiporegistro.equals("C")) {
                    asignarConfirmacion();
                }
                break;
            case "datostab":
                if (tiporegistro.equals("C")) {
                    tipoaplicacion = "Docto. (captura manual)";
                }
                break;
        }

        return siguiente;
    }

    /**
     * Pago upload path. Messages are cleared and saving is disabled first, so saving reopens only
     * when every check passes: XML extension, readable comprobante, related to compingreso, not
     * already applied, and amounts available. tiporegistro is set to "P" before the checks because
     * asignarConfirmacion branches on it.
     */
    public void handleFileUpload(FileUploadEvent evnt) {
        
        resetMensajescargaXML();
        
        disablebtnguardaraplicacion = true;
        
        try {
            
            UploadedFile file = evnt.getFile();

            nombrefile = file.getFileName().toUpperCase();

            String extension = FilenameUtils.getExtension(nombrefile);

            documentopagocargado = true;
            tiporegistro = "P";

            if (extension.equalsIgnoreCase("xml")) {
                

                data = evnt.getFile().getContents();
                                
                // A null result means the bytes could not be turned into a comprobante, which
                // leads to the structure message below.
                documento = cprov.getAppservice().generarTcomprobante(data, true);
                
                if (documento != null) {

                    if (cprov.getAppservice().validarDoctoRelacionado(getCompingreso(), documento)) {
                        
                        // A false result leads to the message that an application with this
                        // document already exists.
                        if (cprov.getAppservice().validarExistenciaAplicacion(getCompingreso(), 
                                documento, DDConstantes.TIPO_APLICACIONES.DOC_PAGO)) {
                            
                            setCantidades(cprov.getAppservice().obtenerCantidadesPago(getCompingreso().getUuid(), documento));
                            
                            // cantidades must be non-null before asignarConfirmacion and
                            // asignarDocumentoPago, which dereference it.
                            if (getCantidades() != null) {
                                
                                asignarConfirmacion();
                                asignarDocumentoPago();

                                correctoPago = "Se hará la aplicación mediante el archivo " + file.getFileName() + " y se registrará automáticamente en Documentos Digitales.";

                                disablebtnguardaraplicacion = false;
                                correctoAmbos = null;
                                
                            } else {
                                
                                errorPago = "No se pudo obtener las cantidades del documento XML que quiere importar.";
                            }   
                        } else {
                            
                            errorPago = "Ya hay una aplicación registrada con este comprobante. Ya no es posible volverlo a aplicar.";
                        }
                    } else {
                        
                        errorPago = "El comprobante de pago no pertenece a este CFDI de ingreso.";
                    }
                } else {
                    
                    errorPago = "No se pudo cargar correctamente el archivo, revise que el archivo XML tenga la estructura XML correcta o sea un documento de Pago.";
                }
                
            } else {                
                
                errorPago = "El archivo " + file.getFileName() + " no es un archivo XML válido.";
            }
        } catch (IllegalArgumentException | ExceptionControlada | ExceptionPocoEsperada e) {
            
            errorPago = e.getMessage();            
            System.out.println("ERROR ->" + errorPago);
        }
    }

    /**
     * Egreso upload path with the same checks and order as handleFileUpload, using the egreso
     * validation and amounts and tiporegistro "E".
     */
    public void handleEgresoFileUpload(FileUploadEvent evnt) {
        
        resetMensajescargaXML();
        
        disablebtnguardaraplicacion = true;
        
        try {
            
            UploadedFile file = evnt.getFile();
            nombrefile = file.getFileName().toUpperCase();

            String extension = FilenameUtils.getExtension(nombrefile);
        
            documentoegresocargado = true;
            tiporegistro = "E";

            if (extension.equalsIgnoreCase("xml")) {
                
                data = evnt.getFile().getContents();
                
                documento = cprov.getAppservice().generarTcomprobante(data, false);
                                
                if (documento != null) {  
                    
                    if (cprov.getAppservice().validarDoctoEgreso(getCompingreso(), documento)) {
                        
                        if (cprov.getAppservice().validarExistenciaAplicacion(getCompingreso(), 
                                documento, DDConstantes.TIPO_APLICACIONES.DOC_EGRESO)) {
                            
                            setCantidades(cprov.getAppservice().obtenerCantidadesEgreso(getCompingreso().getUuid(), documento));
                            
                            if (getCantidades() != null) {
                                
                                asignarConfirmacion();
                                asignarDocumentoEgreso();

                                correctoEgreso = "Se creará la aplicación mediante el archivo " + file.getFileName() + " y se registrará automáticamente en Documentos Digitales.";

                                disablebtnguardaraplicacion = false;

                                correctoAmbos = null;
                            } else {
                                
                                errorEgreso = "No se pudo obtener las cantidades del documento XML que quiere importar.";
                            }
                            
                        } else {
                            
                            errorEgreso = "Ya hay una aplicación registrada con este comprobante. Ya no es posible volverlo a aplicar.";
                        }                    
                    } else {
                        
                        errorEgreso = "El comprobante de egreso no pertenece a este CFDI de ingreso.";
                    }
                } else {
                    
                    errorEgreso= "No se pudo cargar correctamente el archivo, revise que el archivo XML tenga la estructura XML correcta o sea un documento de Egreso.";
                }
            } else {
                
                errorEgreso = "El archivo " + file.getFileName() + " no es un archivo XML válido";
            }
        } catch (ExceptionControlada | ExceptionPocoEsperada e) {
            
            errorEgreso = e.toString();            
            System.out.println("ERROR ->" + errorEgreso);
        }
    }

    /**
     * Chooses input enablement from the label. A label equal, ignoring case, to "Docto. (egreso)"
     * gives document mode, any other non-empty label gives direct mode, and null or empty gives
     * the initial disabled state. resetApp then clears the document fields.
     */
    public void cambiarTipoAplicacion() {

        if ((tipoaplicacion != null) && (!tipoaplicacion.isEmpty())) {

            if (tipoaplicacion.equalsIgnoreCase("Docto. (egreso)")) {
                enableBtnsnewApp("documento");
            } else {
                enableBtnsnewApp("directo");
            }
        } else {

            enableBtnsnewApp("init");
        }
        
        

        resetApp();
    }
    
    /**
     * Same enablement choice as cambiarTipoAplicacion but without resetApp, so
     * initEditarAplicacion can call it without erasing the values it just loaded.
     */
    public void cambiarTipoAplicacionE() {

        if ((tipoaplicacion != null) && (!tipoaplicacion.isEmpty())) {

            if (tipoaplicacion.equalsIgnoreCase("Docto. (egreso)")) {
                enableBtnsnewApp("documento");
            } else {
                enableBtnsnewApp("directo");
            }
        } else {

            enableBtnsnewApp("init");
        }
        
    }

    /**
     * The cheque number field is enabled only when the captured transaction code is "H", in either
     * case. captipotransaccion must be non-null; resetDatosCaptura and initEditarAplicacion set it
     * before this runs from their flows.
     */
    public void cambiarFormaPago() {

        disabletxtnumcheque = !captipotransaccion.equalsIgnoreCase("H");
    }

    /**
     * Returns the document-related fields to defaults. The "00" payment form is a placeholder that
     * validarDatosAplicacion rejects for codes other than P and E.
     */
    public void resetApp() {

        setUuiddocumento("");
        setTipotransaccion("P");
        setFormapago("00");
        setDisableselectformapago(false);
        setFechahorapago(null);
        setDisablecalendarfechapago(false);
        setDisabletxtimporte(true);
        resetBanco();
        setBancobene("");
        setCuentabene("");
        setDocumento(null);
        setCantidades(null);
    }

    public void resetBanco() {

        setClavebancoorigen("");
        setNombrebancoorigen("");
        setBtnresetbancorendered(false);
    }

    /**
     * Entry point for a given income comprobante. inicializarValores must run before getItems
     * because it recreates the comprobante lists that getItems appends to. getItems must run
     * before resetSelectedApp because the button state depends on the saldoxcobrar it computes.
     */
    public void initController(Tcomprobante comp) {
        
        setCompingreso(comp);

        inicializarValores();

        getItems();
        resetSelectedApp();
    }

    /**
     * Reloads the grid and lists from the service without clearing the current row selection.
     */
    public void refreshgrid() {

        inicializarValores();

        getItems();
    }

    /**
     * Copies the pago confirmation values and the cantidades data into the fields that
     * generarAplicacion saves. It requires cantidades to be non-null and asignarConfirmacion to
     * have run with tiporegistro "P".
     */
    public void asignarDocumentoPago() {

        uuiddocumento = confuuiddocpago;
        formapago = confformapagodocpago;
        fechahorapago = conffechapagodocpago;
        tipocambio = getCantidades().getTipocambio();
        importecobrar = conftotalaaplicardocpago;
        clavebancoorigen = getCantidades().getRfcemisorctaord();
        nombrebancoorigen = getCantidades().getNombrebanctaord();
        cuentaorigen = getCantidades().getCuentaordenante();
        bancobene = getCantidades().getRfcemisorctaben();
        cuentabene = getCantidades().getCuentabeneficiario();
        // An empty transaction code becomes "P"; a non-empty one is kept.
        tipotransaccion = tipotransaccion.isEmpty() ? "P" : tipotransaccion;
        tipoaplicacion = tiporegistro.equalsIgnoreCase("E") ? "Docto. (nota de crédito - egreso)"
                : "Docto. (recepción de pago)";

    }

    
    /**
     * Egreso version of asignarDocumentoPago, reading the egreso confirmation fields. The label
     * still follows tiporegistro.
     */
    public void asignarDocumentoEgreso() {

        uuiddocumento = confuuiddocegreso;
        formapago = confformapagodocegreso;        
        fechahorapago = conffechapagodocegreso;
        tipocambio = getCantidades().getTipocambio();
        importecobrar = conftotalaaplicardocegreso;
        clavebancoorigen = getCantidades().getRfcemisorctaord();
        nombrebancoorigen = getCantidades().getNombrebanctaord();
        cuentaorigen = getCantidades().getCuentaordenante();
        bancobene = getCantidades().getRfcemisorctaben();       
        cuentabene = getCantidades().getCuentabeneficiario();
        tipotransaccion = tipotransaccion.isEmpty() ? "P" : tipotransaccion;
        tipoaplicacion = tiporegistro.equalsIgnoreCase("E") ? "Docto. (nota de crédito - egreso)"
                : "Docto. (recepción de pago)";
                
    }
    
    /**
     * aplTFuncion is copied as it is. A code other than P, E or C gives an empty label in
     * asignaTipoAplicacion.
     */
    public void switchAplFuncion() {

        tiporegistro = aplTFuncion;
        asignaTipoAplicacion();
    }
      
    /**
     * Validates, builds and saves a new or edited application, then reloads the comprobante. With
     * isDlgConfirm true, a payment-month change is accepted instead of being stopped by the
     * confirmation dialog in validarDatosAplicacion.
     */
    public void guardarAplicacion(boolean isDlgConfirm) {

        boolean nuevo = accion.equals("nueva");
        FacesMessage msg = null;
        // For manual capture, generarAplicacion changes compingreso's total applied in memory. The
        // previous value is kept here and put back in finally if saving does not finish. Example:
        // total applied 400 and a new capture of 300; generarAplicacion sets 700, and if the
        // service throws, finally restores 400.
        Double totalAplicadoPrevio = null;
        boolean restaurarTotal = false;

        try {

            String validacion = validarDatosAplicacion(isDlgConfirm);

            if (validacion.isEmpty()) {
                totalAplicadoPrevio = getCompingreso().getTotalAplicado();
                restaurarTotal = true;

                // Editing reuses the selected row's entity, so the service receives that same
                // object with its fields overwritten.
                Taplicaciones tapp = nuevo ? generarAplicacion(new Taplicaciones(), false) : generarAplicacion(selecteditem.getApp(), true);

                msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", (nuevo ? "Se ha creado la aplicación correctamente" : "Se ha modificado la aplicación correctamente"));

                // A document picked from a list overrides tiporegistro, and pago takes precedence
                // over egreso when both flags are set.
                if (documentopagoseleccionado) {
                    tiporegistro = "P";
                } else if (documentoegresoseleccionado) {
                    tiporegistro = "E";
                }

                switch (tiporegistro) {
                    case "P":
                        TaplicacionesServicePago serviceaplpago = new TaplicacionesServicePago(cprov.getTcompservice());

                        if (nuevo) {

                            // An uploaded document is not registered yet. cargaXlPdfs registers it
                            // from the stored name and bytes and returns the comprobante to link.
                            if (!documentopagoseleccionado) {

                                documento = utilservice.cargaXlPdfs(nombrefile, data, false, false);
                            }

                            if (documento != null) {

                                tapp.setIdcfdipago(documento);                                
                                
                                List<Taplicaciones> aplspago = serviceaplpago.crearAplicacion(tapp);
                                
                                // crearAplicacion returns a list. The application kept is the one
                                // linking this income comprobante to this document, or null, which
                                // triggers the "not created" exception further down.
                                tapp = aplspago.stream()
                                        .filter(appago -> 
                                                appago.getIdcfdiingreso() != null 
                                                && appago.getIdcfdiingreso().equals(compingreso)
                                                && appago.getIdcfdipago().equals(documento))
                                        .findFirst()
                                        .orElse(null);
                            } else {
                                throw new ExceptionControlada(0, "Ocurrio un problema al intentar cargar el comprobante.");
                            }
                        } else {
                            serviceaplpago.guardarAplicacion(tapp);
                        }                                              

                        break;
                    case "E":
                        TaplicacionesServiceEgreso appserviceegreso = new TaplicacionesServiceEgreso(cprov.getTcompservice());

                        if (nuevo) {

                            if (!documentoegresoseleccionado) {
                                documento = utilservice.cargaXlPdfs(nombrefile, data, false, false);
                            }

                            if (documento != null) {

                                tapp.setIdcfdiegreso(documento);
                                
                                List<Taplicaciones> aplsegreso = appserviceegreso.crearAplicacion(tapp);
                                
                                // Same selection as in the pago branch, matching on the egreso
                                // link instead.
                                tapp = aplsegreso.stream()
                                        .filter(appegreso -> 
                                                appegreso.getIdcfdiingreso() != null 
                                                && appegreso.getIdcfdiingreso().equals(compingreso)
                                                && appegreso.getIdcfdiegreso().equals(documento))
                                        .findFirst()
                                        .orElse(null);                             
                            } else {
                                throw new ExceptionControlada(0, "Ocurrio un problema al intentar cargar el comprobante.");
                            }
                        } else {
                            appserviceegreso.guardarAplicacion(tapp);
                        }
                        break;
                    case "C":
                        // Manual capture stores the typed UUID and the first letter of the
                        // transaction code.
                        tapp.setUuiddocumento(uuiddocumento);
                        tapp.setTipotransaccion(tipotransaccion.charAt(0));

                        if (nuevo) {

                            // A new manual amount is checked against the balance computed by
                            // getItems. Example: saldoxcobrar 700 and monto 750 stops the save
                            // with this message.
                            if (tapp.getMonto() > saldoxcobrar) {
                                throw new ExceptionControlada(0, "El importe que se desea aplicar es mayor al saldo por cobrar de la aplicación.");
                            } else {
                                cprov.getAppservice().guardarAplicacion(tapp);
                            }
                        } else {
                            cprov.getAppservice().guardarAplicacion(tapp);
                        }
                        break;
                }

                // The services finished, so the in-memory total no longer needs restoring.
                // Clearing the flag before initController also keeps finally from overwriting the
                // freshly loaded comprobante.
                restaurarTotal = false;

                if (tapp != null) {
                    // Status 4 and status 7 replace the success message with a warning; any other
                    // status keeps it.
                    switch (tapp.getEstatus()) {
                        case 4:
                            msg = new FacesMessage(FacesMessage.SEVERITY_WARN, "No se creó la aplicación", "Ya existe una similar con el mismo documento.");
                            break;
                        case 7:
                            msg = new FacesMessage(FacesMessage.SEVERITY_WARN, "No se creó la aplicación", "El documento no genera aplicación.");
                            break;
                    }

// Actualizar grid y formulario.
                    initController(tapp.getIdcfdiingreso());
                    
                    // The dialog to close depends on the mode. Each PF call targets a client-side
                    // widget variable by its name.
                    if (nuevo) {
                        
                        RequestContext.getCurrentInstance().execute("PF('taplicacionespagosdlg').hide();");
                    
                    } else {
                        
                        RequestContext.getCurrentInstance().execute("PF('teditaplicacionespagosdlg').hide();");
                    }
                } else {
                    throw new ExceptionControlada(0, "No se creo la aplicación,verifique los datos e intente nuevamente.");
                }
            } else {
                
                msg = new FacesMessage(FacesMessage.SEVERITY_WARN, "Información", validacion);
            }
        } catch (ExceptionControlada p) {
            System.err.println(p.getInfoError());
            msg = new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", p.getInfoError());
        } catch (Exception e) {
            System.err.println("Error al crear la aplicacion recibida:");
            e.printStackTrace();
            msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", e.getMessage());

        } finally {
            // A message is added on every path, so the user sees a success, a validation list, a
            // warning or an error.
            if (restaurarTotal) {
                getCompingreso().setTotalAplicado(totalAplicadoPrevio);
            }
            FacesContext.getCurrentInstance().addMessage(null, msg);
        }
    }
    
    /**
     * Prepares a fresh new-application form and clears the combined-view type code.
     */
    public void actualizarFormDlgEM() {
        
        initNuevaAplicacion();        
        aplTFuncion = "";
    }

    /**
     * Maps tiporegistro to the display label. For the three known codes it is the inverse of
     * asignaTransacAplicacion; any other value gives an empty label.
     */
    private void asignaTipoAplicacion() {
        
        switch (tiporegistro) {
            case "P":
                tipoaplicacion = "Docto. (recepción de pago)";
                break;
            case "E":
                tipoaplicacion = "Docto. (nota de crédito - egreso)";
                break;
            case "C":
                tipoaplicacion = "Docto. (captura manual)";
                break;
            default:
                tipoaplicacion = "";
        }        
    }
    
    
    
    /**
     * Copies the form into tapp and sets estatus 1. For manual capture it reads the cap fields,
     * computes the balances and changes compingreso's total applied. For documents it reads the
     * plain fields filled from the document, and guardarAplicacion attaches the document link
     * afterwards.
     */
    private Taplicaciones generarAplicacion(Taplicaciones tapp, boolean editar) {

        Bitacora.getUnicaInstancia().escribeLog("entro en generarAplicacion()");

        if (tiporegistro.equalsIgnoreCase("C")) {

            tapp.setDirectoodocumento(tipoaplicacion);
            tapp.setTipotransaccion(tipotransaccion.charAt(0));
            tapp.setFechaaplicacion(capfechaaplicacion);
            tapp.setMetodopago(capmetodopago);
            tapp.setNumcheque(capnumcheque);
            tapp.setFormapagop(capformapago);
            tapp.setFechapago(capfechahorapago);
            tapp.setFechapagoaux(capfechahorapagoAux);
            tapp.setMonto(capimportecobrar);
            tapp.setRfcemisorctaord(capclavebancoorigen);
            tapp.setNombancoordext(capnombrebancoorigen);
            tapp.setCuentaordenante(capcuentaorigen);
            tapp.setRfcemisorctaben("");
            tapp.setNombancben(capbancobene);
            tapp.setCuentabenef(capcuentabene);
            tapp.setEstatus(1);

            // Worked example for a new capture: total 1000, total applied null (treated as 0),
            // monto 250. saldoAnterior is 1000, calculaTotalAplicado gives 250, and
            // impsaldoinsoluto is 1000 - 250 = 750.
            Double totalAplicadoAntesNuevaApl = getCompingreso().getTotalAplicado() != null
                    ? getCompingreso().getTotalAplicado() : 0.0;

            Double saldoAnterior = getCompingreso().getTotal() - totalAplicadoAntesNuevaApl;

            tapp.setImpsaldoant(saldoAnterior);
            // This write to compingreso is what guardarAplicacion undoes in finally when saving
            // fails.
            getCompingreso().setTotalAplicado(calculaTotalAplicado(tapp, editar));
            tapp.setIdcfdiingreso(getCompingreso());
            // A manual application is linked only to the income comprobante; both document links
            // are cleared.
            tapp.setIdcfdipago(null);
            tapp.setIdcfdiegreso(null);
            tapp.setImpsaldoinsoluto(tapp.getIdcfdiingreso().getTotal() - (getCompingreso().getTotalAplicado() != null ? getCompingreso().getTotalAplicado() : 0));

        } else {

            tapp.setDirectoodocumento(tipoaplicacion);
            tapp.setTipotransaccion(tipotransaccion.charAt(0));
            tapp.setFechaaplicacion(fechaaplicacion);
            tapp.setMetodopago(metodopago);
            tapp.setNumcheque(numcheque);
            tapp.setFormapagop(formapago);
            tapp.setFechapago(fechahorapago);
            tapp.setFechapagoaux(capfechahorapagoAux);
            tapp.setMonto(importecobrar);
            tapp.setRfcemisorctaord(clavebancoorigen);
            tapp.setNombancoordext(nombrebancoorigen);
            tapp.setRfcemisorctaben("");
            tapp.setNombancben(bancobene);
            tapp.setCuentabenef(cuentabene);
            tapp.setEstatus(1);
        }

        return tapp;
    }

    /**
     * Deletes all selected applications in one service call. saldo adds the amounts of selected
     * rows whose estatus is not 0, the same rule getItems uses for the balance; rows of 300
     * (status 1) and 200 (status 0) give saldo 300. The service returns the comprobante that
     * initController reloads.
     */
    public void eliminarAplicaciones() {

        List<Taplicaciones> apps = new ArrayList<>();
        
        double saldo = 0;
        
        
        for (AplicacionesGrid g : selecteditems) {
            
            if (g.getApp().getEstatus() != 0) {
                
                saldo += g.getApp().getMonto();
            }
            
            apps.add(g.getApp());
        }

        initController(cprov.getAppservice().eliminarAplicacion(getCompingreso(), apps, saldo));

        resetSelectedApp();

        // The message is plural only when more than one application was selected.
        if (apps.size() > 1) {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Se han eliminado las aplicaciones correctamente"));
        } else {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Se ha eliminado la aplicacion correctamente"));
        }
    }

    /**
     * Cancels the selected applications with the same saldo rule and the same reload sequence as
     * eliminarAplicaciones.
     */
    public void cancelarAplicaciones() {

        List<Taplicaciones> apps = new ArrayList<>();
        
        double saldo = 0;
        
        for (AplicacionesGrid g : selecteditems) {            
           
            if (g.getApp().getEstatus() != 0) {
                saldo += g.getApp().getMonto();
            }
            
            apps.add(g.getApp());
        }        
                
        initController(cprov.getAppservice().cancelarAplicacion(getCompingreso(), apps, saldo));

        resetSelectedApp();

        if (apps.size() > 1) {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Se han cancelado las aplicaciones correctamente"));
        } else {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Se ha cancelado la aplicacion correctamente"));
        }
    }

    /**
     * Starts the new-application form. Captured data is reset before the informational fields,
     * then the messages and document selections, and finally the bank catalog is loaded.
     */
    public void initNuevaAplicacion() {

        accion = "nueva";
        resetDatosCaptura();
        resetInformacionAplicacion();
        resetMensajescargaXML();
        resetDocumentosSeleccionados();
        cargarCatalogoBancos();
        
        setCantidades(null);
    }

    /**
     * Defaults for a new application: manual capture, today's date and time, exchange rate 1, zero
     * amount and empty bank data.
     */
    private void resetInformacionAplicacion() {

        disablebtnguardaraplicacion = false;
        disableDataEdit = false;
        tabindex = 0;
        importeanterior = 0;
        tipoaplicacion = "Docto. (captura manual)";
        tiporegistro = "C";

        tipotransaccion = "C";
        fechaaplicacion = Calendar.getInstance().getTime();
        fechaaplicacionstring = MetodosGenerales.displayFechaHora(fechaaplicacion);
        metodopago = "";
        numcheque = "";
        formapago = "";        
        fechahorapago = null;
        tipocambio = 1;
        importecobrar = 0;
        clavebancoorigen = "";
        nombrebancoorigen = "";
        cuentabene = "";
        bancobene = "";
        cuentaorigen = "";
    }

    /**
     * Loads the selected application into both the plain fields and the cap fields. With several
     * rows selected, the first one is edited. The document kind is chosen by which link is set:
     * pago first, then egreso, otherwise manual capture.
     */
    public void initEditarAplicacion() {

        accion = "editar";

        if (selecteditems != null && selecteditems.size() > 1) {
            selecteditem = selecteditems.get(0);
        }

        if (selecteditem != null) {

            Taplicaciones app = selecteditem.getApp();
            
            if (app.getIdcfdipago() != null) {
                
                setCantidades(cprov.getAppservice().obtenerCantidadesPago(
                        getCompingreso().getUuid(),app.getIdcfdipago()));  
                documento = app.getIdcfdipago();
                cpagoselected = app.getIdcfdipago();
                uuiddocumento = app.getIdcfdipago().getUuid();
                tiporegistro = "P";
            } else if (app.getIdcfdiegreso() != null) {
                
                setCantidades(cprov.getAppservice().obtenerCantidadesEgreso(
                        getCompingreso().getUuid(),app.getIdcfdiegreso()));
                documento = app.getIdcfdiegreso();
                cegresoselected = app.getIdcfdiegreso();
                uuiddocumento = app.getIdcfdiegreso().getUuid();
                tiporegistro = "E";
            } else {
                
                uuiddocumento = app.getUuiddocumento();
                tiporegistro = "C";
            }
            
            // Document-based applications lock their data for editing; only manual ones stay
            // editable.
            disableDataEdit = tiporegistro == "P" || tiporegistro == "E" ? true : false;            
            capuuiddocumento = uuiddocumento;

            tipoaplicacion = app.getDirectoodocumento();
            tipotransaccion = app.getTipotransaccion() + "";
            fechaaplicacion = app.getFechaaplicacion();
            fechaaplicacionstring = MetodosGenerales.displayFechaHora(fechaaplicacion);
            metodopago = app.getMetodopago();
            numcheque = app.getNumcheque();
            formapago = app.getFormapagop() + "";        
            fechahorapago = app.getFechapago();
            // The exchange rate is 1 when the stored currency is one of these peso spellings, and
            // 0 otherwise.
            Set < String > otrasMonedas = new HashSet < > (Arrays.asList("Peso mexicano", "Pesos mexicanos", 
                    "pesos", "mxn", "MXN"));                    
            tipocambio = otrasMonedas.contains(app.getMoneda()) ? 1 : 0;            
                                    
            // The amount is formatted to two decimals in the default locale, and any comma is
            // turned into a point so parseDouble accepts it. Example: 1234.567 formats as
            // "1234,57" under a comma-decimal locale, becomes "1234.57" and parses to 1234.57.
            String montoAuxStr = String.format("%.2f", app.getMonto()).replaceAll(",", ".");            
            
            Double importecobrarAux = Double.parseDouble(montoAuxStr);            
            importecobrar = gen.truncateDecimals(importecobrarAux, 2, false);
            
            clavebancoorigen = app.getRfcemisorctaord();
            nombrebancoorigen = app.getNombancoordext();
            cuentaorigen = app.getCuentaordenante();
            bancobene = app.getNombancben();
            cuentabene = app.getCuentabenef();
            
            captipotransaccion = app.getTipotransaccion() + "";
            capfechaaplicacion = app.getFechaaplicacion();
            capfechaaplicacionstring = MetodosGenerales.displayFechaHora(fechaaplicacion);            
            capmetodopago = app.getMetodopago();
            capnumcheque = app.getNumcheque();
            capformapago = app.getFormapagop();
            capfechahorapago = app.getFechapago();
            capfechahorapagoAux = app.getFechapagoaux();
            capimportecobrar = app.getMonto();
            capclavebancoorigen = app.getRfcemisorctaord();
            capnombrebancoorigen = app.getNombancoordext();
            capcuentaorigen = app.getCuentaordenante();
            capbancobene = app.getNombancben();
            capcuentabene = app.getCuentabenef();
            // The rounded amount replaces the raw monto assigned a few lines above.
            capimportecobrar = importecobrar;

            // Kept for calculaTotalAplicado, which swaps this old amount for the edited one when
            // saving.
            importeanterior = importecobrar;

            // The non-resetting variant is used so the values just loaded stay in place.
            cambiarTipoAplicacionE();
            cambiarFormaPago();
        } else {
            System.err.println("NO SE HA SELECCIONADO NINGUNA APLICACIÓN PARA MODIFICAR");
        }
    }

    /**
     * Copies the chosen bank's short and full names into the capture fields. bncselected must be
     * non-null; onBncSelect enables the accept button only when it is set.
     */
    public void aceptarBanco() {

        setCapclavebancoorigen(bncselected.getNombre());
        setCapnombrebancoorigen(bncselected.getNombrecompleto());

        setDisablebtnaceptarbanco(true);
        setBtnresetbancorendered(true);
    }

    /**
     * Returns the edit dialog to its first tab, re-enables saving and re-renders the edit form by
     * its client id.
     */
    public void moveInitTabIndex() {
        
        tabindex = 0;
        disablebtnguardaraplicacion = false;
        
        RequestContext.getCurrentInstance().update("panelView:editaplicacionpagoform");
    }

    /**
     * Clears the selection and sets the buttons for the no-selection case. 'N' and 'X' have the
     * same effect in enableBtns, and the new button follows saldoxcobrar either way.
     */
    private void resetSelectedApp() {

        selecteditem = null;
        selecteditems = null;

        if (!getFacturasaldada() && getCompingreso().getEstatus()) {
            enableBtns('N');
        } else {
            enableBtns('X');
        }
    }

    /**
     * Compares total and total applied after rounding each to the nearest whole unit, so cents are
     * ignored. Example: total 1000.40 and applied 999.60 both round to 1000, so the comprobante
     * counts as settled. A null total applied counts as 0.
     */
    private boolean getFacturasaldada() {

        double total = Math.round(getCompingreso().getTotal());
        double total_aplicado = getCompingreso().getTotalAplicado() == null ?
                0.0 : Math.round(getCompingreso().getTotalAplicado());

        if (total == total_aplicado) {
            return true;
        }

        return false;
    }
    
    /**
     * Returns every problem found, joined as text; an empty string means the data may be saved. It
     * also has side effects: it rewrites tipotransaccion from the label, copies the cap fields for
     * manual capture, and may open the date confirmation dialog.
     */
    private String validarDatosAplicacion(boolean isDlgConfirm) {
        
        String mensaje = "";        
        
        double tmpaplicado = getCompingreso().getTotalAplicado() == null ? 0 : getCompingreso().getTotalAplicado();
        // This is the amount before asignarConfirmacion below can overwrite importecobrar with the
        // captured value, and the edit limit uses it. Example: loaded amount 300, captured 450,
        // saldoxcobrar 200; the limit is 200 + 300 = 500, so 450 passes.
        double impXPagarAux = importecobrar;

        if (tipoaplicacion != null && !tipoaplicacion.equalsIgnoreCase("pago directo")) {

            // An unknown label maps to "", which then produces the missing-transaction message.
            tipotransaccion = asignaTransacAplicacion(tipoaplicacion);
        }

        String tipotransaccionAux = tipotransaccion;
        
        if (tipoaplicacion == null || tipoaplicacion.isEmpty()) {
        
            mensaje += "Debe seleccionar el tipo de aplicación antes de continuar.\n";
        }
                
        if (tipotransaccion == null || tipotransaccion.isEmpty()) {
        
            mensaje += "Debe seleccionar un tipo de transacción para la aplicación.\n";
        }
        
        if (tiporegistro.equalsIgnoreCase("C")) {
            
            asignarConfirmacion();
        }
        
        if (accion.equals("editar")) {
            
            // Both dates are formatted as year/month/day and parsed back, so the time of day is
            // dropped. Then only their MONTH fields are compared.
            if (capfechahorapagoAux != null) {
                
                String pattern = "yyyy/MM/dd";
                
                DateFormat df = new SimpleDateFormat(pattern);
                
                String capfechaPagoAsString = df.format(capfechahorapago.getTime());
                String capfechaPagoAuxAsString = df.format(capfechahorapagoAux.getTime());
                Date fechaPago = new Date(capfechaPagoAsString);
                Date fechaPagoAux = new Date(capfechaPagoAuxAsString);

                Calendar calendarFechaPago = Calendar.getInstance();
                calendarFechaPago.setTime(fechaPago);

                Calendar calendarFechaPagoAux = Calendar.getInstance();
                calendarFechaPagoAux.setTime(fechaPagoAux);

                int mesFPago = calendarFechaPago.get(Calendar.MONTH);
                int mesFPagoAux = calendarFechaPagoAux.get(Calendar.MONTH);
                
                if (mesFPago != mesFPagoAux) {
                    
                    // Without confirmation, a month change opens the dialog and blocks saving
                    // through the added message. With isDlgConfirm true it passes.
                    if (!isDlgConfirm) {
                        
                        RequestContext.getCurrentInstance().execute("PF('confirmEditDateappconfdlgREC').show();");
                        mensaje += "Se está intentado cambiar la fecha de la aplicación.\n";
                    }
                } 
            } else {
                
                mensaje += "La fecha contable no debe estar vacía";
            }                       
        } else {
            
            if (tipotransaccionAux == "C") {
                
                if (capfechahorapagoAux == null) {
                
                    mensaje += "La fecha contable no debe estar vacía";
                }
            }
        }
        
        // The field checks below apply only to codes other than P and E, such as manual capture
        // "C".
        if (tipotransaccionAux != "P" && tipotransaccionAux != "E") {
            
            if (capmetodopago == null || capmetodopago.isEmpty()) {
            
                mensaje += "Debe seleccionar el método de pago para la aplicación antes de continuar.\n";
            }
            
            if (capformapago == null || capformapago.isEmpty()) {
            
                mensaje += "Debe seleccionar una forma de pago para la aplicación antes de continuar.\n";
            }
            
            if ("00".equalsIgnoreCase(formapago)) {
            
                mensaje += "Debe seleccionar una forma de pago para continuar.\n";
            }
            
            if (capfechahorapago == null) {
            
                mensaje += "Debe seleccionar una fecha y hora para la aplicación.\n";
            }
                        
            if (importecobrar == 0.00) {
                
                mensaje += "Debe ingresar el importe que va a pagar.\n";
            }
            
            if (importecobrar < 0.00) {
                
                mensaje += "No se permite la operacion el importe que deseas ingresar es negativo, vuelve a intentar.\n";
            }
            
            if (importecobrar > getCompingreso().getTotal()) {
                
                mensaje += "El importe por pagar no debe ser mayor al total del comprobante de ingreso.\n";
            }
            
            if (accion.equals("nueva")) {
                
                // A new amount is rejected only when it exceeds both saldoxcobrar and the total
                // minus the amount applied. Example: total 1000, applied 700, saldoxcobrar 300;
                // 350 is rejected and 300 passes.
                if (importecobrar > saldoxcobrar && importecobrar > getCompingreso().getTotal() - tmpaplicado) {
                            
                    mensaje += "El importe por pagar no debe ser mayor al monto faltante del comprobante.\n";
                }
            } else {
                            
                if (importecobrar > (saldoxcobrar + impXPagarAux)) {
                    
                    mensaje += "El importe por pagar no debe ser mayor al importe de la aplicación más el saldo por pagar restante.\n";
                }
            }
            
            // Account numbers become required only when an origin bank key is present.
            if (clavebancoorigen != null && !clavebancoorigen.isEmpty()) { 

                if (cuentabene == null || cuentabene.isEmpty()) {
                
                    mensaje += "Debe ingresar la cuenta del beneficiario para continuar.\n";
                }           

                if (cuentaorigen == null || cuentaorigen.isEmpty()) {
                
                    mensaje += "Debe ingresar la cuenta de origen para continuar.\n";
                }
            }
        }
        
        return mensaje;
    }

    /**
     * Maps a display label to its one-letter code. Labels must match exactly, accents included,
     * and anything else gives "".
     */
    private String asignaTransacAplicacion(String cadena) {

        String valor;

        switch (cadena) {
            case "Docto. (recepción de pago)":
                valor = "P";
                break;
            case "Docto. (nota de crédito - egreso)":
                valor = "E";
                break;
            case "Docto. (captura manual)":
                valor = "C";
                break;
            default:
                valor = "";                
        }        

        return valor;
    }

    /**
     * Chooses the button mode from the selection. With one row: 'A' if cancelled and settled, 'C'
     * if cancelled and unsettled, 'Z' if active and settled, 'T' otherwise. With several rows: 'D'
     * when all are cancelled, else 'E'. With no rows: 'N' or 'X' depending on settlement.
     */
    private void validarAppSelected() {

        boolean sinseleccion = selecteditems == null || selecteditems.isEmpty();
        boolean facturasaldada = getFacturasaldada();
        boolean unseleccionado = !sinseleccion && (selecteditems.size() == 1);

        boolean allcancelados = false;
        int cancelados = 0;

        if (!sinseleccion) {

            for (AplicacionesGrid app : selecteditems) {

                // Cancellation is read from the grid's status text, compared with "cancelado"
                // ignoring case.
                if (app.getEstatus().equalsIgnoreCase("cancelado")) {
                    cancelados++;
                }
            }

            allcancelados = (cancelados == selecteditems.size());

            if (unseleccionado) {

                if (allcancelados && facturasaldada) {
                    enableBtns('A');
                } else if (allcancelados && !facturasaldada) {
                    enableBtns('C');
                } else if (!allcancelados && facturasaldada) {
                    enableBtns('Z');
                } else {
                    enableBtns('T');
                }
            } else {

                if (allcancelados) {
                    enableBtns('D');
                } else {
                    enableBtns('E');
                }
            }
        } else {

            if (!facturasaldada) {
                enableBtns('N');
            } else {
                enableBtns('X');
            }
        }
    }

    /**
     * Reloads compingreso by uuid, passes each of its applications to save, and rebuilds the grid
     * and saldoxcobrar. Each amount is rounded to two decimals before it is subtracted, and the
     * running balance is rounded after each step. Example: total 1000 with applications of 300
     * (status 1) and 200 (status 0) gives saldoxcobrar 700.
     */
    private void getItems() {

        Bitacora.getUnicaInstancia().escribeLog("entro en getItems()");

        List <AplicacionesGrid> datasource = new ArrayList < > ();

        // With no comprobante, the grid is replaced by an empty model and the lists are left as
        // they are.
        if (getCompingreso() != null) {

            setCompingreso(cprov.getTcompservice().buscarPor(getCompingreso().getUuid(), "uuid"));
            saldoxcobrar = getCompingreso().getTotal();

            Bitacora.getUnicaInstancia().escribeLog("saldoxcobrar1=> " + saldoxcobrar);

            if (getCompingreso().getIdcfdiingresolist() != null && !getCompingreso().getIdcfdiingresolist().isEmpty()) {

                for (Taplicaciones app : getCompingreso().getIdcfdiingresolist()) {
                    
                    cprov.getTcompservice().save(app);
                    
                    Bitacora.getUnicaInstancia().escribeLog("app.getMonto()=> " + cprov.getAppservice().redondiar2Decimales(app.getMonto()));

                    if (app.getEstatus() != 0) {
                        saldoxcobrar -= cprov.getAppservice().redondiar2Decimales(app.getMonto());
                    }

                    saldoxcobrar = cprov.getAppservice().redondiar2Decimales(saldoxcobrar);

                    Bitacora.getUnicaInstancia().escribeLog("saldoxcobrar2=> " + saldoxcobrar);

                    AplicacionesGrid grid = new AplicacionesGrid(app);
                    datasource.add(grid);
                }

                Bitacora.getUnicaInstancia().escribeLog("saldoxcobrar3=> " + saldoxcobrar);

                // A negative amount, or a comprobante whose estatus is false, resets importecobrar
                // to 0. This check runs only when the comprobante has applications.
                if (Math.signum(importecobrar) == -1 || !getCompingreso().getEstatus()) {
                    importecobrar = 0;
                }
            }

            Bitacora.getUnicaInstancia().escribeLog("importe por cobrar=> " + importecobrar);
            Bitacora.getUnicaInstancia().escribeLog("saldo por cobrar=> " + saldoxcobrar);

            // Both lists are fetched, stripped of documents already applied, and then appended to
            // camboslist, which inicializarValores must have recreated beforehand.
            cpagoslist = cprov.getAppservice().getComplementosPago(compingreso);
            
            cegresoslist = cprov.getAppservice().getComprobantesEgreso(compingreso);
            
            validarComplementosAplicados(datasource); 
            
            for (Tcomprobante comp: cpagoslist) {
                camboslist.add(comp);
            }
            
            for (Tcomprobante comp: cegresoslist) {
                camboslist.add(comp);
            }
        }

        lazy = new TaplicacionesDataLazy(datasource);
    }

    /**
     * Removes from the pago and egreso lists each comprobante already linked by an application in
     * the grid, so it cannot be selected again. Matching uses equals.
     */
    private void validarComplementosAplicados(List<AplicacionesGrid> listaaplicaciones) {
        
        if (listaaplicaciones != null && !listaaplicaciones.isEmpty()) {            
            
            for (AplicacionesGrid c : listaaplicaciones) {
                                
                
                if (c.getApp().getIdcfdipago() != null && cpagoslist.stream().anyMatch(
                        cpagos -> c.getApp().getIdcfdipago().equals(cpagos))) {
                        
                        cpagoslist.remove(c.getApp().getIdcfdipago());
                }

                if (c.getApp().getIdcfdiegreso() != null && cegresoslist.contains(c.getApp().getIdcfdiegreso())) {
                    cegresoslist.remove(c.getApp().getIdcfdiegreso());
                }
            }
        }
    }

    /**
     * Fills the confirmation set for the current tiporegistro. For "P" and "E", documento and
     * cantidades must be non-null. For "C", it copies the cap fields into the plain ones that are
     * displayed and saved.
     */
    private void asignarConfirmacion() {

        switch (tiporegistro) {
            case "P":
                confseriedocpago = documento.getSerie();
                conffoliodocpago = documento.getFolio();
                confuuiddocpago = documento.getUuid();
                conffechapagodocpago = getCantidades().getFechapago();
                conffechapagostringdocpago = MetodosGenerales.displayFechaHora(conffechapagodocpago);
                confrfcreceptordocpago = documento.getIdreceptor().getRfc();
                confrazonreceptordocpago = documento.getIdreceptor().getNombre();
                conftotalaaplicardocpago = getCantidades().getTotalaplicar();
                confformapagodocpago = getCantidades().getFormapago();
                confmetodopagodocpago = getCantidades().getMetodopago();
                confmonedadocpago = getCantidades().getMoneda();
                conffechacanceldocpago = documento.getFechacancelacionstring();
                break;
            case "E":
                confseriedocegreso = documento.getSerie();
                conffoliodocegreso = documento.getFolio();
                confuuiddocegreso = documento.getUuid();
                conffechapagodocegreso = getCantidades().getFechapago();
                conffechapagostringdocegreso = MetodosGenerales.displayFechaHora(conffechapagodocegreso);
                confrfcreceptordocegreso = documento.getIdreceptor().getRfc();
                confrazonreceptordocegreso = documento.getIdreceptor().getNombre();
                conftotalaaplicardocegreso = getCantidades().getTotalaplicar();
                confformapagodocegreso = getCantidades().getFormapago();
                confmetodopagodocegreso = getCantidades().getMetodopago();
                confmonedadocegreso = getCantidades().getMoneda();
                conffechacanceldocegreso = documento.getFechacancelacionstring();
                break;
            case "C":
                uuiddocumento = capuuiddocumento;
                tipotransaccion = captipotransaccion;
                fechaaplicacion = capfechaaplicacion;
                fechaaplicacionstring = capfechaaplicacionstring;
                metodopago = capmetodopago;
                numcheque = capnumcheque;
                formapago = capformapago;
                fechahorapago = capfechahorapago;
                importecobrar = capimportecobrar;
                clavebancoorigen = capclavebancoorigen;
                nombrebancoorigen = capnombrebancoorigen;
                cuentaorigen = capcuentaorigen;
                bancobene = capbancobene;
                cuentabene = capcuentabene;
                break;
        }
    }

    /**
     * Restores the "--" placeholders for the pago confirmation. For "E" and "C" the fields are
     * left as they are.
     */
    private void resetConfirmacion() {

        switch (tiporegistro) {
            case "P":
                confseriedocpago = "--";
                conffoliodocpago = "--";
                confuuiddocpago = "--";
                conffechapagodocpago = null;
                conffechapagostringdocpago = "--";
                confrfcreceptordocpago = "--";
                confrazonreceptordocpago = "--";
                conftotalaaplicardocpago = 0;
                confformapagodocpago = "--";
                confmetodopagodocpago = "--";
                confmonedadocpago = "--";
                conffechacanceldocpago = "--";
                break;
            case "E":
                break;
            case "C":
                break;
        }
    }

    /**
     * Resets the manual-capture fields to defaults and proposes the balance from
     * calculaImportexcobrar as the amount. captipotransaccion gets "C" here, and cambiarFormaPago
     * needs it to be non-null.
     */
    private void resetDatosCaptura() {

        capuuiddocumento = "";
        captipotransaccion = "C";
        capfechaaplicacion = Calendar.getInstance().getTime();
        capfechaaplicacionstring = MetodosGenerales.displayFechaHora(capfechaaplicacion);
        capmetodopago = "";
        capnumcheque = "";
        capformapago = null;        
        capfechahorapago = null;
        capfechahorapagoAux = null;
        
        Double impAux = calculaImportexcobrar();
        
        // A positive balance is rounded to two decimals through String.format, with commas turned
        // into points as in initEditarAplicacion. The DecimalFormat value is only logged. Example:
        // 333.336 becomes "333.34" and parses to 333.34.
        if (impAux > 0.0) {

            Bitacora.getUnicaInstancia().escribeLog("impAux=> " + impAux);

            DecimalFormat df = new DecimalFormat("#.00");
            String cantidadAuxDF = df.format(impAux);

            Bitacora.getUnicaInstancia().escribeLog("cantidadAuxDF antes=> " + cantidadAuxDF);

            cantidadAuxDF = cantidadAuxDF.replaceAll(",", ".");
            String cantidadAuxStr = String.format("%.2f", impAux).replaceAll(",", ".");

            Bitacora.getUnicaInstancia().escribeLog("cantidadAuxStr=> " + cantidadAuxStr);
            Bitacora.getUnicaInstancia().escribeLog("cantidadAuxDF despues=> " + cantidadAuxDF);

            capimportecobrar = Double.parseDouble(cantidadAuxStr);
        } else {
        
            // calculaImportexcobrar floors its result at 0, so this branch sets 0.
            capimportecobrar = calculaImportexcobrar();            
        }
        
        Bitacora.getUnicaInstancia().escribeLog("capimportecobrar=> " + capimportecobrar);

        capclavebancoorigen = "";
        capnombrebancoorigen = "";
        capcuentaorigen = "";
        capbancobene = "";
        capcuentabene = "";
       
        
    }

    private void resetMensajescargaXML() {                
        
        correctoPago = null;    
        correctoEgreso = null;
        errorPago = null;    
        errorEgreso = null;
        correctoAmbos = null;
    }
    
    /**
     * Resets the form: the lists are recreated, the informational and captured fields get
     * defaults, messages are cleared, inputs go to the initial disabled state and document
     * selections are dropped. resetDatosCaptura runs before enableBtnsnewApp because the latter
     * ends in cambiarFormaPago, which reads captipotransaccion.
     */
    private void inicializarValores() {

        accion = "";
        cpagoslist = new ArrayList < > ();
        cegresoslist = new ArrayList < > ();
        camboslist = new ArrayList<>();
        resetInformacionAplicacion();
        resetDatosCaptura();
        resetMensajescargaXML();

        enableBtnsnewApp("init");
        resetDocumentosSeleccionados();
    }

    /**
     * Forgets the chosen or uploaded document, including the stored file name and bytes.
     */
    private void resetDocumentosSeleccionados() {

        documento = null;
        cpagoselected = null;
        cegresoselected = null;
        documentopagoseleccionado = false;
        documentoegresoseleccionado = false;
        documentopagocargado = false;
        documentoegresocargado = false;
        nombrefile = "";
        data = null;        
    }

    /**
     * Wraps every bank from the catalog in a grid row for the lazy bank table.
     */
    private void cargarCatalogoBancos() {

        List <TbancosGrid> datasource = new ArrayList < > ();

        List < Tbncsat > bancos = cprov.getAppservice().getCatBancos();

        for (Tbncsat b: bancos) {
            TbancosGrid bg = new TbancosGrid(b);
            datasource.add(bg);
        }

        bnclazy = new TbancosDataLazy(datasource);
    }

    /**
     * The new-application button depends only on saldoxcobrar. For the other three buttons: 'N'
     * and 'X' disable all, 'A', 'C' and 'D' allow only deletion, 'E' allows deletion and
     * cancellation, and 'T' and 'Z' allow all. Any other letter leaves them unchanged.
     */
    private void enableBtns(char accion) {

        if (saldoxcobrar > 0) {
            disablebtnnuevaapp = false;
        } else {
            disablebtnnuevaapp = true;
        }

        switch (accion) {
            case 'N': //Desactivar todos los botones.
                disablebtneditarapp = true;
                disablebtneliminarapp = true;
                disablebtncancelarapp = true;
                break;
            case 'X': //Desactivar todos los botones.
                disablebtneditarapp = true;
                disablebtneliminarapp = true;
                disablebtncancelarapp = true;
                break;
            case 'E': //Deshabilitar editar; Activar Eliminar y Cancelar.
                disablebtneditarapp = true;
                disablebtneliminarapp = false;
                disablebtncancelarapp = false;
                break;
            case 'T': //Activar todos los botones.
                disablebtneditarapp = false;
                disablebtneliminarapp = false;
                disablebtncancelarapp = false;
                break;
            case 'A': //Activar Eliminar; Deshabilitar editar y Cancelar.
                disablebtneditarapp = true;
                disablebtneliminarapp = false;
                disablebtncancelarapp = true;
                break;
            case 'D': //Activar Eliminar; Deshabilitar editar y Cancelar.
                disablebtneditarapp = true;
                disablebtneliminarapp = false;
                disablebtncancelarapp = true;
                break;
            case 'C': //Activar Eliminar; Deshabilitar editar y Cancelar.
                disablebtneditarapp = true;
                disablebtneliminarapp = false;
                disablebtncancelarapp = true;
                break;
            case 'Z': //Activar todos los botones.
                disablebtneditarapp = false;
                disablebtneliminarapp = false;
                disablebtncancelarapp = false;
                break;
        }
    }

    /**
     * Sets input enablement for a mode. "init" disables every input, including the bank accept
     * button; "directo" opens the manual inputs; "documento" keeps the document-sourced ones
     * locked. An unknown mode changes nothing here, and cambiarFormaPago then recomputes the
     * cheque field.
     */
    private void enableBtnsnewApp(String operacion) {
        
        switch (operacion) {            
            case "init":
                disabletxtuuid = true;
                disabletxtreferencia = true;               
                disableselectformapago = true;                
                disablebtnmoneda = true;
                disabletxtnumcheque = true;
                disableselecttipotransaccion = true;
                disablecalendarfechapago = true;
                disabletxtimporte = true;
                disablebtnaceptarbanco = true;
                break;
            case "directo":
                disabletxtuuid = false;
                disabletxtreferencia = false;
                disableselectformapago = false;                
                disablebtnmoneda = false;                
                disableselecttipotransaccion = false;
                disablecalendarfechapago = false;
                disabletxtimporte = false;
                break;
            case "documento":
                disabletxtuuid = true;
                disabletxtreferencia = false;
                disableselectformapago = true;                
                disablebtnmoneda = true;
                disableselecttipotransaccion = false;
                disablecalendarfechapago = true;
                disabletxtimporte = true;
                break;
        }
        
        cambiarFormaPago();
    }

    /**
     * Computes the new total applied after saving app. When editing: stored total minus
     * importeanterior plus the new monto, e.g. 700 - 300 + 450 = 850. When new: stored total (0
     * when null) plus monto, e.g. 700 + 200 = 900. Negative results become 0, and a missing
     * comprobante throws IllegalArgumentException.
     */
    private double calculaTotalAplicado(Taplicaciones app, boolean editar) {

        Bitacora.getUnicaInstancia().escribeLog("entro en calculaTotalAplicado()");

        double totalaplicado = 0;

        if (getCompingreso() != null) {

            if (getCompingreso().getTotalAplicado() != null) {
                totalaplicado = getCompingreso().getTotalAplicado();
            }
            if (editar) {
                totalaplicado = getCompingreso().getTotalAplicado() - importeanterior + app.getMonto();
            } else {
                totalaplicado += app.getMonto();
            }

            if (Math.signum(totalaplicado) == -1) {
                totalaplicado = 0;
            }

            Bitacora.getUnicaInstancia().escribeLog("totalaplicado=> " + totalaplicado);

            return totalaplicado;
        } else {
            throw new IllegalArgumentException("El sistema no detectó una seleccion de un comprobante de ingreso para generar la aplicación del cobro");
        }
    }    

    /**
     * Balance still to collect: total minus total applied (null counts as 0), floored at 0.
     * Example: total 1000 and applied 1200 give 0. With no comprobante the result is 0.
     */
    private double calculaImportexcobrar() {
        double totalxcobrar = 0;        
                
        if (compingreso != null) {
                        
            double temp_total_aplicado = compingreso.getTotalAplicado() != null 
                    && compingreso.getTotalAplicado() != 0.0 ? compingreso.getTotalAplicado() : 0.0;
            
            Bitacora.getUnicaInstancia().escribeLog("compingreso.getTotal()=> " + compingreso.getTotal());
            Bitacora.getUnicaInstancia().escribeLog("temp_total_aplicado=> " + temp_total_aplicado);
            
            totalxcobrar = compingreso.getTotal() - temp_total_aplicado;
                        
            if (Math.signum(totalxcobrar) == -1) {
                totalxcobrar = 0;
            }
        }
                
        return totalxcobrar;
    }
    
    /**
     * Copies the chosen payment date into the accounting date that validarDatosAplicacion checks
     * and generarAplicacion stores.
     */
    public void onDateSelect(SelectEvent event) {
        capfechahorapagoAux = capfechahorapago;
    }

    /**
     * accion holds "nueva", "editar" or "". Any value other than "nueva" makes guardarAplicacion
     * treat the save as an edit of selecteditem.
     */
    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    /**
     * Balance last computed by getItems. A value set here is what enableBtns and
     * validarDatosAplicacion compare against until the next reload.
     */
    public double getSaldoxcobrar() {
        return saldoxcobrar;
    }

    public void setSaldoxcobrar(double saldoxcobrar) {
        this.saldoxcobrar = saldoxcobrar;
    }

    public String getEstatuscomp() {
        return estatuscomp;
    }

    public void setEstatuscomp(String estatuscomp) {
        this.estatuscomp = estatuscomp;
    }

    /**
     * The label set here is mapped back to a transaction code by validarDatosAplicacion, so it
     * must match one of the labels in asignaTransacAplicacion.
     */
    public String getTipoaplicacion() {
        return tipoaplicacion;
    }

    public void setTipoaplicacion(String tipoaplicacion) {
        this.tipoaplicacion = tipoaplicacion;
    }

    public String getUuiddocumento() {
        return uuiddocumento;
    }

    public void setUuiddocumento(String uuiddocumento) {
        this.uuiddocumento = uuiddocumento;
    }
    
    public String getTipotransaccion() {
        return tipotransaccion;
    }

    public void setTipotransaccion(String tipotransaccion) {
        this.tipotransaccion = tipotransaccion;
    }

    public Date getFechaaplicacion() {
        return fechaaplicacion;
    }

    public void setFechaaplicacion(Date fechaaplicacion) {
        this.fechaaplicacion = fechaaplicacion;
    }

    public String getFechaaplicacionstring() {
        return fechaaplicacionstring;
    }

    public void setFechaaplicacionstring(String fechaaplicacionstring) {
        this.fechaaplicacionstring = fechaaplicacionstring;
    }

    public String getMetodopago() {
        return metodopago;
    }

    public void setMetodopago(String metodopago) {
        this.metodopago = metodopago;
    }

    public String getNumcheque() {
        return numcheque;
    }

    public void setNumcheque(String numcheque) {
        this.numcheque = numcheque;
    }
    
    public String getFormapago() {
        return formapago;
    }

    public void setFormapago(String formapago) {
        this.formapago = formapago;
    }

    public Date getFechahorapago() {
        return fechahorapago;
    }

    public void setFechahorapago(Date fechahorapago) {
        this.fechahorapago = fechahorapago;
    }

    public double getTipocambio() {
        return tipocambio;
    }

    public void setTipocambio(double tipocambio) {
        this.tipocambio = tipocambio;
    }
    
    /**
     * Amount that generarAplicacion saves for document applications. For manual capture,
     * asignarConfirmacion overwrites it from capimportecobrar.
     */
    public double getImportecobrar() {
        return importecobrar;
    }

    public void setImportecobrar(double importecobrar) {
        this.importecobrar = importecobrar;
    }

    public String getClavebancoorigen() {
        return clavebancoorigen;
    }

    public void setClavebancoorigen(String clavebancoorigen) {
        this.clavebancoorigen = clavebancoorigen;
    }

    public String getNombrebancoorigen() {
        return nombrebancoorigen;
    }

    public void setNombrebancoorigen(String nombrebancoorigen) {
        this.nombrebancoorigen = nombrebancoorigen;
    }
    
    public String getCuentabene() {
        return cuentabene;
    }

    public void setCuentabene(String cuentabene) {
        this.cuentabene = cuentabene;
    }
        
    /**
     * These conf getters expose what asignarConfirmacion filled for a pago; resetConfirmacion sets
     * the strings to "--".
     */
    public String getConfseriedocpago() {
        return confseriedocpago;
    }

    public void setConfseriedocpago(String confseriedocpago) {
        this.confseriedocpago = confseriedocpago;
    }

    public String getConffoliodocpago() {
        return conffoliodocpago;
    }

    public void setConffoliodocpago(String conffoliodocpago) {
        this.conffoliodocpago = conffoliodocpago;
    }

    public String getConfuuiddocpago() {
        return confuuiddocpago;
    }

    public void setConfuuiddocpago(String confuuiddocpago) {
        this.confuuiddocpago = confuuiddocpago;
    }

    public Date getConffechapagodocpago() {
        return conffechapagodocpago;
    }

    public void setConffechapagodocpago(Date conffechapagodocpago) {
        this.conffechapagodocpago = conffechapagodocpago;
    }

    public String getConffechapagostringdocpago() {
        return conffechapagostringdocpago;
    }

    public void setConffechapagostringdocpago(String conffechapagostringdocpago) {
        this.conffechapagostringdocpago = conffechapagostringdocpago;
    }

    public String getConfrfcreceptordocpago() {
        return confrfcreceptordocpago;
    }

    public void setConfrfcreceptordocpago(String confrfcreceptordocpago) {
        this.confrfcreceptordocpago = confrfcreceptordocpago;
    }

    public String getConfrazonreceptordocpago() {
        return confrazonreceptordocpago;
    }

    public void setConfrazonreceptordocpago(String confrazonreceptordocpago) {
        this.confrazonreceptordocpago = confrazonreceptordocpago;
    }

    public double getConftotalaaplicardocpago() {
        return conftotalaaplicardocpago;
    }

    public void setConftotalaaplicardocpago(double conftotalaaplicardocpago) {
        this.conftotalaaplicardocpago = conftotalaaplicardocpago;
    }
    
    public String getConfformapagodocpago() {
        return confformapagodocpago;
    }

    public void setConfformapagodocpago(String confformapagodocpago) {
        this.confformapagodocpago = confformapagodocpago;
    }

    public String getConfmetodopagodocpago() {
        return confmetodopagodocpago;
    }

    public void setConfmetodopagodocpago(String confmetodopagodocpago) {
        this.confmetodopagodocpago = confmetodopagodocpago;
    }

    public String getConfmonedadocpago() {
        return confmonedadocpago;
    }

    public void setConfmonedadocpago(String confmonedadocpago) {
        this.confmonedadocpago = confmonedadocpago;
    }

    public String getConffechacanceldocpago() {
        return conffechacanceldocpago;
    }

    public void setConffechacanceldocpago(String conffechacanceldocpago) {
        this.conffechacanceldocpago = conffechacanceldocpago;
    }

    /**
     * The egreso confirmation values are filled only when tiporegistro is "E".
     */
    public String getConfseriedocegreso() {
        return confseriedocegreso;
    }

    public void setConfseriedocegreso(String confseriedocegreso) {
        this.confseriedocegreso = confseriedocegreso;
    }

    public String getConffoliodocegreso() {
        return conffoliodocegreso;
    }

    public void setConffoliodocegreso(String conffoliodocegreso) {
        this.conffoliodocegreso = conffoliodocegreso;
    }

    public String getConfuuiddocegreso() {
        return confuuiddocegreso;
    }

    public void setConfuuiddocegreso(String confuuiddocegreso) {
        this.confuuiddocegreso = confuuiddocegreso;
    }

    public Date getConffechapagodocegreso() {
        return conffechapagodocegreso;
    }

    public void setConffechapagodocegreso(Date conffechapagodocegreso) {
        this.conffechapagodocegreso = conffechapagodocegreso;
    }

    public String getConffechapagostringdocegreso() {
        return conffechapagostringdocegreso;
    }

    public void setConffechapagostringdocegreso(String conffechapagostringdocegreso) {
        this.conffechapagostringdocegreso = conffechapagostringdocegreso;
    }

    public String getConfrfcreceptordocegreso() {
        return confrfcreceptordocegreso;
    }

    public void setConfrfcreceptordocegreso(String confrfcreceptordocegreso) {
        this.confrfcreceptordocegreso = confrfcreceptordocegreso;
    }

    public String getConfrazonreceptordocegreso() {
        return confrazonreceptordocegreso;
    }

    public void setConfrazonreceptordocegreso(String confrazonreceptordocegreso) {
        this.confrazonreceptordocegreso = confrazonreceptordocegreso;
    }

    public double getConftotalaaplicardocegreso() {
        return conftotalaaplicardocegreso;
    }

    public void setConftotalaaplicardocegreso(double conftotalaaplicardocegreso) {
        this.conftotalaaplicardocegreso = conftotalaaplicardocegreso;
    }

    public String getConfformapagodocegreso() {
        return confformapagodocegreso;
    }

    public void setConfformapagodocegreso(String confformapagodocegreso) {
        this.confformapagodocegreso = confformapagodocegreso;
    }

    public String getConfmetodopagodocegreso() {
        return confmetodopagodocegreso;
    }

    public void setConfmetodopagodocegreso(String confmetodopagodocegreso) {
        this.confmetodopagodocegreso = confmetodopagodocegreso;
    }

    public String getConfmonedadocegreso() {
        return confmonedadocegreso;
    }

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
     * The cap accessors hold the manual-capture inputs that asignarConfirmacion and
     * generarAplicacion read for type "C".
     */
    public String getCapuuiddocumento() {
        return capuuiddocumento;
    }

    public void setCapuuiddocumento(String capuuiddocumento) {
        this.capuuiddocumento = capuuiddocumento;
    }

    public String getCaptipotransaccion() {
        return captipotransaccion;
    }

    public void setCaptipotransaccion(String captipotransaccion) {
        this.captipotransaccion = captipotransaccion;
    }

    public Date getCapfechaaplicacion() {
        return capfechaaplicacion;
    }

    public void setCapfechaaplicacion(Date capfechaaplicacion) {
        this.capfechaaplicacion = capfechaaplicacion;
    }

    public String getCapfechaaplicacionstring() {
        return capfechaaplicacionstring;
    }

    public void setCapfechaaplicacionstring(String capfechaaplicacionstring) {
        this.capfechaaplicacionstring = capfechaaplicacionstring;
    }

    public String getCapmetodopago() {
        return capmetodopago;
    }

    public void setCapmetodopago(String capmetodopago) {
        this.capmetodopago = capmetodopago;
    }

    public String getCapnumcheque() {
        return capnumcheque;
    }

    public void setCapnumcheque(String capnumcheque) {
        this.capnumcheque = capnumcheque;
    }
    
    public String getCapformapago() {
        return capformapago;
    }

    public void setCapformapago(String capformapago) {
        this.capformapago = capformapago;
    }

    /**
     * setCapfechahorapago alone does not update capfechahorapagoAux; that copy happens in
     * onDateSelect.
     */
    public Date getCapfechahorapago() {
        return capfechahorapago;
    }

    public void setCapfechahorapago(Date capfechahorapago) {
        this.capfechahorapago = capfechahorapago;
    }

    public double getCapimportecobrar() {
        return capimportecobrar;
    }

    public void setCapimportecobrar(double capimportecobrar) {
        this.capimportecobrar = capimportecobrar;
    }

    public String getCapclavebancoorigen() {
        return capclavebancoorigen;
    }

    public void setCapclavebancoorigen(String capclavebancoorigen) {
        this.capclavebancoorigen = capclavebancoorigen;
    }

    public String getCapnombrebancoorigen() {
        return capnombrebancoorigen;
    }

    public void setCapnombrebancoorigen(String capnombrebancoorigen) {
        this.capnombrebancoorigen = capnombrebancoorigen;
    }

    public String getCapcuentaorigen() {
        return capcuentaorigen;
    }

    public void setCapcuentaorigen(String capcuentaorigen) {
        this.capcuentaorigen = capcuentaorigen;
    }
    
    public String getCapbancobene() {
        return capbancobene;
    }

    public void setCapbancobene(String capbancobene) {
        this.capbancobene = capbancobene;
    }

    public String getCapcuentabene() {
        return capcuentabene;
    }

    public void setCapcuentabene(String capcuentabene) {
        this.capcuentabene = capcuentabene;
    }

    public String getBancobene() {
        return bancobene;
    }

    public void setBancobene(String bancobene) {
        this.bancobene = bancobene;
    }

    public String getCuentaorigen() {
        return cuentaorigen;
    }

    public void setCuentaorigen(String cuentaorigen) {
        this.cuentaorigen = cuentaorigen;
    }

    /**
     * Flags of the new, edit, delete and cancel buttons, recomputed by enableBtns. A value set
     * here lasts until the next selection change or reload.
     */
    public boolean isDisablebtnnuevaapp() {
        return disablebtnnuevaapp;
    }

    public void setDisablebtnnuevaapp(boolean disablebtnnuevaapp) {
        this.disablebtnnuevaapp = disablebtnnuevaapp;
    }

    public boolean isDisablebtneditarapp() {
        return disablebtneditarapp;
    }

    public void setDisablebtneditarapp(boolean disablebtneditarapp) {
        this.disablebtneditarapp = disablebtneditarapp;
    }

    public boolean isDisablebtneliminarapp() {
        return disablebtneliminarapp;
    }

    public void setDisablebtneliminarapp(boolean disablebtneliminarapp) {
        this.disablebtneliminarapp = disablebtneliminarapp;
    }

    public boolean isDisablebtncancelarapp() {
        return disablebtncancelarapp;
    }

    public void setDisablebtncancelarapp(boolean disablebtncancelarapp) {
        this.disablebtncancelarapp = disablebtncancelarapp;
    }

    public boolean isDisableselecttipotransaccion() {
        return disableselecttipotransaccion;
    }

    public void setDisableselecttipotransaccion(boolean disableselecttipotransaccion) {
        this.disableselecttipotransaccion = disableselecttipotransaccion;
    }

    public boolean isDisabletxtuuid() {
        return disabletxtuuid;
    }

    public void setDisabletxtuuid(boolean disabletxtuuid) {
        this.disabletxtuuid = disabletxtuuid;
    }

    public boolean isDisabletxtreferencia() {
        return disabletxtreferencia;
    }

    public void setDisabletxtreferencia(boolean disabletxtreferencia) {
        this.disabletxtreferencia = disabletxtreferencia;
    }

    public boolean isDisableselectformapago() {
        return disableselectformapago;
    }

    public void setDisableselectformapago(boolean disableselectformapago) {
        this.disableselectformapago = disableselectformapago;
    }

    public boolean isDisablecalendarfechapago() {
        return disablecalendarfechapago;
    }

    public void setDisablecalendarfechapago(boolean disablecalendarfechapago) {
        this.disablecalendarfechapago = disablecalendarfechapago;
    }

    public boolean isDisablebtnmoneda() {
        return disablebtnmoneda;
    }

    public void setDisablebtnmoneda(boolean disablebtnmoneda) {
        this.disablebtnmoneda = disablebtnmoneda;
    }

    public boolean isDisabletxtimporte() {
        return disabletxtimporte;
    }

    public void setDisabletxtimporte(boolean disabletxtimporte) {
        this.disabletxtimporte = disabletxtimporte;
    }

    public boolean isDisabletxtnumcheque() {
        return disabletxtnumcheque;
    }

    public void setDisabletxtnumcheque(boolean disabletxtnumcheque) {
        this.disabletxtnumcheque = disabletxtnumcheque;
    }   

    public boolean isDisablebtnaceptarbanco() {
        return disablebtnaceptarbanco;
    }

    public void setDisablebtnaceptarbanco(boolean disablebtnaceptarbanco) {
        this.disablebtnaceptarbanco = disablebtnaceptarbanco;
    }

    public boolean isBtnresetbancorendered() {
        return btnresetbancorendered;
    }

    public void setBtnresetbancorendered(boolean btnresetbancorendered) {
        this.btnresetbancorendered = btnresetbancorendered;
    }

    /**
     * 0 selects the manual tab and 1 the document tab; moveInitTabIndex and
     * resetInformacionAplicacion set it back to 0.
     */
    public int getTabindex() {
        return tabindex;
    }

    public void setTabindex(int tabindex) {
        this.tabindex = tabindex;
    }

    /**
     * Grid model rebuilt by getItems on every reload, so a model set here is replaced then.
     */
    public LazyDataModel<AplicacionesGrid> getLazy() {
        return lazy;
    }

    public void setLazy(LazyDataModel<AplicacionesGrid> lazy) {
        this.lazy = lazy;
    }

    /**
     * validarAppSelected, eliminarAplicaciones, cancelarAplicaciones and initEditarAplicacion read
     * this list. The delete and cancel loops require it to be non-null.
     */
    public List<AplicacionesGrid> getSelecteditems() {
        return selecteditems;
    }

    public void setSelecteditems(List<AplicacionesGrid> selecteditems) {
        this.selecteditems = selecteditems;
    }

    public List<AplicacionesGrid> getFiltereditems() {
        return filtereditems;
    }

    public void setFiltereditems(List<AplicacionesGrid> filtereditems) {
        this.filtereditems = filtereditems;
    }

    public AplicacionesGrid getSelecteditem() {
        return selecteditem;
    }

    public void setSelecteditem(AplicacionesGrid selecteditem) {
        this.selecteditem = selecteditem;
    }

    /**
     * Bank table model rebuilt by cargarCatalogoBancos each time a new application starts.
     */
    public LazyDataModel<TbancosGrid> getBnclazy() {
        return bnclazy;
    }

    public void setBnclazy(LazyDataModel<TbancosGrid> bnclazy) {
        this.bnclazy = bnclazy;
    }

    public List<TbancosGrid> getBncselectedlist() {
        return bncselectedlist;
    }

    public void setBncselectedlist(List<TbancosGrid> bncselectedlist) {
        this.bncselectedlist = bncselectedlist;
    }

    public List<TbancosGrid> getBncfilteredlist() {
        return bncfilteredlist;
    }

    public void setBncfilteredlist(List<TbancosGrid> bncfilteredlist) {
        this.bncfilteredlist = bncfilteredlist;
    }

    /**
     * onBncSelect, onBncUnselect and aceptarBanco read this property to enable the accept button
     * and copy the bank names.
     */
    public TbancosGrid getBncselected() {
        return bncselected;
    }

    public void setBncselected(TbancosGrid bncselected) {
        this.bncselected = bncselected;
    }

    /**
     * The value set here steers asignarConfirmacion, generarAplicacion and validarDatosAplicacion.
     */
    public String getTiporegistro() {
        return tiporegistro;
    }

    public void setTiporegistro(String tiporegistro) {
        this.tiporegistro = tiporegistro;
    }

    /**
     * Replaced by getItems on each reload, after which already applied pagos are removed from it.
     */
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

    /**
     * onEgresoSelect reads this property rather than the event object, so it must hold the
     * selected row when the listener runs.
     */
    public Tcomprobante getCegresoselected() {
        return cegresoselected;
    }

    public void setCegresoselected(Tcomprobante cegresoselected) {
        this.cegresoselected = cegresoselected;
    }
    
    /**
     * onDocSelect reads this property rather than the event object, so it must hold the selected
     * row when the listener runs.
     */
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
     * Methods that compute balances dereference this; initController is the usual way to set it.
     */
    public Tcomprobante getCompingreso() {
        return compingreso;
    }

    /**
     * Only stores the reference. Balances and lists are rebuilt by getItems, not here.
     */
    public void setCompingreso(Tcomprobante comp) {

        this.compingreso = comp;
    }

    public Tcomprobante getDocumento() {
        return documento;
    }

    public void setDocumento(Tcomprobante documento) {
        this.documento = documento;
    }

    /**
     * Set from the services on selection, upload or edit, and reset to null by the unselect and
     * reset methods.
     */
    public CantidadesAplicacion getCantidades() {
        return cantidades;
    }

    public void setCantidades(CantidadesAplicacion cantidades) {
        this.cantidades = cantidades;
    }

    public UtilService getUtilservice() {
        return utilservice;
    }

    /**
     * JSF managed-property injection of utilservice uses this setter.
     */
    public void setUtilservice(UtilService utilservice) {
        this.utilservice = utilservice;
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    /**
     * JSF managed-property injection of cprov uses this setter.
     */
    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    /**
     * Success and error texts shown after selection or upload; null hides them.
     */
    public String getCorrectoPago() {                
        return correctoPago;
    }

    public void setCorrectoPago(String correctoPago) {
        this.correctoPago = correctoPago;
    }

    public String getCorrectoEgreso() {
        return correctoEgreso;
    }

    public void setCorrectoEgreso(String correctoEgreso) {
        this.correctoEgreso = correctoEgreso;
    }

    public String getCorrectoAmbos() {
        return correctoAmbos;
    }

    public void setCorrectoAmbos(String correctoAmbos) {
        this.correctoAmbos = correctoAmbos;
    }
    
    public String getErrorPago() {
        return errorPago;
    }

    public void setErrorPago(String errorPago) {
        this.errorPago = errorPago;
    }    

    public String getErrorEgreso() {
        return errorEgreso;
    }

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

    /**
     * Accounting date that onDateSelect fills, checked by validarDatosAplicacion when editing.
     */
    public Date getCapfechahorapagoAux() {
        return capfechahorapagoAux;
    }

    public void setCapfechahorapagoAux(Date capfechahorapagoAux) {
        this.capfechahorapagoAux = capfechahorapagoAux;
    }

    /**
     * True while editing a pago or egreso application, as set by initEditarAplicacion.
     */
    public boolean isDisableDataEdit() {
        return disableDataEdit;
    }

    public void setDisableDataEdit(boolean disableDataEdit) {
        this.disableDataEdit = disableDataEdit;
    }

    public String getAplTFuncion() {                       
        return aplTFuncion;
    }

    /**
     * switchAplFuncion copies this value into tiporegistro as it is.
     */
    public void setAplTFuncion(String aplTFuncion) {        
        this.aplTFuncion = aplTFuncion;
    }

    /**
     * Holds the pago list followed by the egreso list, as built by getItems.
     */
    public List<Tcomprobante> getCamboslist() {
        return camboslist;
    }

    public void setCamboslist(List<Tcomprobante> camboslist) {
        this.camboslist = camboslist;
    }

    /**
     * onAmbosSelect reads this property instead of the event and dereferences its type, so it must
     * hold a row.
     */
    public Tcomprobante getCamboselected() {
        return camboselected;
    }

    public void setCamboselected(Tcomprobante camboselected) {
        this.camboselected = camboselected;
    }    
}
