/*
 * Imports uploaded CFDI XML and PDF files for one company, and loads and saves that company's
 * settings parameters. Each XML is parsed into a Tcomprobante held in the shared field aux. It is
 * written to storage, then either merged into the record found by UUID or saved as a new one, and
 * any PDF with the same base name is attached to it. A PDF that arrives before its XML waits in
 * importsPDFPendientes, and every cargaXlPdfs call retries the waiting PDFs and rebuilds the HTML
 * summary in resumenImportacion. The settings methods read each parameter through Consultas,
 * create it with a default when it is missing, and copy it into the shared Control bean.
 */
package jsf.emp;

import aplicaciones.AplMultipleController;
import aplicaciones.TaplicacionesEmController;

import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.pojos.telemetria.PInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import telsaZa.Consultas;

import config.Control;
import config.InitConfig;

import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.apl.VempresasGrupos;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;

import exceptiones.ExceptionControlada;
import exceptiones.ExceptionDB;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.util.JsfUtil;
import jsf.vw.AcercadeController;
import jsf.vw.ComprobanteProvider;
import jsf.vw.DDConstantes;
import jsf.vw.UtilController;

import org.apache.commons.io.FilenameUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;

import reportes.TreportesAplicacionesController;

import sesion.SesionManager;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.IdentificaInflaXlml.Comprobante40;
import utilidades.MetodosC2kTareas;
import utilidades.MetodosGenerales;
import utilidades.RegistroEstadisticos;

import vista.apoyo.DocsImportados;

@ManagedBean(name = "tcomprobanteController")
@ViewScoped
public class TcomprobanteController implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set to 1 each time cargaXlPdfs saves a new comprobante; no code in this class sets it back
     * to 0.
     */
    public int estatus_importacion = 0;
    /**
     * HTML table text rebuilt by construlleEstatusImports after each file, then extended with
     * application messages by agregaEstatusImportacion.
     */
    private String resumenImportacion;
    /**
     * Application messages collected across uploads; it is only cleared by init and the
     * eliminaTempImport methods, so each summary carries every message gathered so far.
     */
    private String resumenAplicaciones;
    /**
     * These concurrent collections let cargaXlPdfs iterate and remove entries while uploads run;
     * the eliminaTempImport methods swap them for plain ArrayList and HashMap.
     */
    private List<DocsImportados> importsXML = new CopyOnWriteArrayList<>();
    private List<DocsImportados> importsPDF = new CopyOnWriteArrayList<>();
    private List<DocsImportados> importsNoReconocidos = new CopyOnWriteArrayList<>();
    /**
     * PDF bytes waiting for their XML, keyed by the PDF file name without its extension, which is
     * matched against the base name of a later XML or looked up as a UUID.
     */
    private Map<String, byte[]> importsPDFPendientes = new ConcurrentHashMap<>();

    /**
     * Parser that classifies XML text by type number and inflates it; it is taken from the
     * comprobante service of cprov.
     */
    private IdentificaInflaXml identifica = null;
    private String rfcEmisor;
    /**
     * When true, cargaXlPdfs runs validaXMLs on each stored XML before saving, and the result goes
     * into the validado and errorValidacion fields.
     */
    private boolean validaXML = false;
    /**
     * Overwritten by every cargaXlPdfs call; when true, results are reported through JSF messages,
     * and when false, ExceptionControlada is thrown back to the caller.
     */
    private boolean offLine = false;
    private MetodosGenerales metGen = null;

    private Consultas sql;

    /**
     * Current comprobante shared by the import, save, validation and application steps. Each
     * failure path in cargaXlPdfs sets it to null, which handleFileUpload uses to skip generating
     * applications.
     */
    private Tcomprobante aux;

    /**
     * The JSF container injects these beans after the constructor runs, so they replace the cprov,
     * emapp and c objects that normalInit built; init then works from the injected ones.
     */
    @ManagedProperty("#{comunicacionC2K}")
    private ComunicacionC2K comC2k;

    @ManagedProperty("#{utilController}")
    private UtilController utilc;

    @ManagedProperty("#{acercadeController}")
    private AcercadeController info;

    @ManagedProperty("#{treportesAplController}")
    private TreportesAplicacionesController rep;

    @ManagedProperty("#{aplMultipleController}")
    private AplMultipleController aplmcontroller;
    @ManagedProperty("#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    @ManagedProperty("#{taplicacionesEmController}")
    private TaplicacionesEmController emapp;

    @ManagedProperty(value = "#{control}")
    private Control c;

    /**
     * Container constructor: it finds the session's SesionOb through the HTTP session id and takes
     * the company from its Control. It needs an existing session, because getSession(false) does
     * not create one.
     */
    public TcomprobanteController() {
        SesionManager sesm = SesionManager.getInstance();
        HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
        this.c = sesionob.getC();
        final VempresasGrupos empresa = this.c.getvEmpresa();
        this.normalInit(empresa);
    }

    public TcomprobanteController(VempresasGrupos empresa) {
        this.normalInit(empresa);
    }

    /**
     * Runs after injection. It rebuilds rfcEmisor, identifica and sql from the injected cprov and
     * c, then reloads the automatic-application, due-day and PDF-view settings into Control.
     */
    @PostConstruct
    public void init() {
        Bitacora.getUnicaInstancia().escribeLog("CONTRUYENDO TCOMPROBANTECONTROLLER");
        resumenAplicaciones = "";
        rfcEmisor = this.c.getvEmpresa().getRfc().trim();
        identifica = this.cprov.getTcompservice().getIdentifica();
        metGen = new MetodosGenerales();
        this.sql = new Consultas(this.cprov.getTcompservice().getConexionempresa(), this.cprov.getTcompservice().getConexionbase0());
        comC2k.actualiza();
        info.setLicenciarendered(true);
        this.c.setAplsconfig(this.getAplsConfig());
        configurarDiasVencimiento();
        configurarVistaPdf();
    }

    /**
     * Builds every dependency from the company alone and loads the settings. It replaces this.c
     * with a new Control, so the session Control read by the no-argument constructor only supplies
     * the company.
     */
    private void normalInit(VempresasGrupos empresa) {
        this.rfcEmisor = empresa.getRfc();
        this.cprov = new ComprobanteProvider(empresa);
        this.identifica = this.cprov.getTcompservice().getIdentifica();
        this.metGen = new MetodosGenerales();
        this.c = new Control(empresa);
        this.emapp = new TaplicacionesEmController(this.c);
        this.sql = new Consultas(this.cprov.getTcompservice().getConexionempresa(), this.cprov.getTcompservice().getConexionbase0());
        this.c.setAplsconfig(this.getAplsConfig());
        this.configurarDiasVencimiento();
        this.configurarVistaPdf();
    }

    /**
     * On view destruction it hides the license panel and empties the shared temporary folder.
     */
    @PreDestroy
    public void beforeDestroy() {
        info.setLicenciarendered(false);
        this.eliminarTemporales();
    }

    /**
     * Saves aux through the comprobante service. On any exception it sets aux to null and returns
     * false, so a caller that reads aux after a false result gets null.
     */
    public boolean createOrUpdate() {
        boolean createdorupdated = false;
        try {
            this.cprov.getTcompservice().save(this.aux);
            createdorupdated = true;
        } catch (Exception e) {
            this.aux = null;
        }

        return createdorupdated;
    }

    public String getResumenImportacion() {
        return this.resumenImportacion;
    }

    public void setResumenImportacion(String resumenImportacion) {
        this.resumenImportacion = resumenImportacion;
    }

    public boolean isValidaXML() {
        return validaXML;
    }

    public void setValidaXML(boolean validaXML) {
        this.validaXML = validaXML;
    }

    public List<DocsImportados> getImportsXML() {
        return importsXML;
    }

    public void setImportsXML(List<DocsImportados> importsXML) {
        this.importsXML = importsXML;
    }

    public List<DocsImportados> getImportsPDF() {
        return importsPDF;
    }

    public void setImportsPDF(List<DocsImportados> importsPDF) {
        this.importsPDF = importsPDF;
    }

    public TreportesAplicacionesController getRep() {
        return rep;
    }

    public void setRep(TreportesAplicacionesController rep) {
        this.rep = rep;
    }

    public AcercadeController getInfo() {
        return info;
    }

    public void setInfo(AcercadeController info) {
        this.info = info;
    }

    public AplMultipleController getAplmcontroller() {
        return aplmcontroller;
    }

    public void setAplmcontroller(AplMultipleController aplmcontroller) {
        this.aplmcontroller = aplmcontroller;
    }

    /**
     * Upload listener: the name is upper-cased before processing, so keys in importsPDFPendientes
     * and UUID lookups by file name use upper case.
     */
    public void handleFileUpload(FileUploadEvent event) {
        try {
            String nombreFile = event.getFile().getFileName().toUpperCase();
            byte[] data = event.getFile().getContents();
            // Passes offLine=true so that cargaXlPdfs reports through JSF messages instead of
            // throwing ExceptionControlada.
            cargaXlPdfs(nombreFile, data, true, false);

            String extension = FilenameUtils.getExtension(nombreFile);
            // Applications are generated whenever the XML left aux set. Failed imports clear aux,
            // but an XML without a UUID leaves it set.
            if (extension.equalsIgnoreCase("xml") && this.aux != null) {
                List<String> mensajes = emapp.generarAplicacion(this.aux);
                this.agregaEstatusImportacion(mensajes);
            }
            registrarEstadistico();
        } catch (Exception e) {
            if (offLine) {
                JsfUtil.addWarnMessage("Error al cargar el XML/PDF", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Sends one usage record per upload; the device number comes from the No.Serie property and is
     * empty when that property is missing.
     */
    private void registrarEstadistico() {
//Registrar el estadístico de la funcionalidad.
        InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
        Properties propiedades = appconfig.leerProperties();
        String disp = propiedades.getProperty("No.Serie") == null ? "" : propiedades.getProperty("No.Serie");
        PInfo info = new PInfo();
        info.setFUNCIONALIDAD("Importación manual de comprobantes");
        info.setMODULO("Importación masiva de comprobantes");
        info.setNUMERO_DISPOSITIVO(disp);
        info.setSISTEMA("DD");
        info.setSUBMODULO("Carga de XML/PDF");
        info.setVERSION(DDConstantes.VERSION_SISTEMA);
        RegistroEstadisticos.registraEstadistico(DDConstantes.ESTADISTICOS.IMPORTACION, info);
    }

    /**
     * Toggles validation for the files imported next; already imported files are not revalidated.
     */
    public void colocarValidaXml() {
        this.validaXML = !this.validaXML;
    }

    /**
     * Imports one file by extension. XML is parsed, stored, then merged or saved by UUID. PDF is
     * attached to the matching comprobante or queued. Anything else is listed as unrecognised. The
     * finally block always retries queued PDFs and rebuilds the summary, even when the exception
     * is rethrown. Example: after uploading F.PDF (pending under key F) and then F.XML with UUID
     * F, the XML branch attaches the PDF through temp=F.
     */
    public void cargaXlPdfs(String nombreFile, byte[] data, boolean offLine, boolean isDescargaSAT) throws ExceptionControlada {
        this.offLine = offLine;
        String temp = "";
        String pathCompleto = "";
        BigDecimal tamDocto = new BigDecimal(0);
        boolean archivovalido = false;
        boolean procesarfile = false;
        DocsImportados doc = new DocsImportados();

        try {
            String extension = FilenameUtils.getExtension(nombreFile);

            if (!(extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("xml"))) {
                importsNoReconocidos.add(new DocsImportados(nombreFile, ""));
                if (offLine) {
                    JsfUtil.addWarnMessage("Archivo No valido:", "El archivo que seleccionaste no es válido para su importación: " + nombreFile);
                }

            } else if (extension.equalsIgnoreCase("xml")) {
                Tcomprobante find;
                // The base name without the extension; it is the key checked in
                // importsPDFPendientes once this XML is saved.
                temp = nombreFile.replace("." + extension, "");
                String XML = new String(data, StandardCharsets.UTF_8);
                // Drops any bytes before the first '<', such as a byte-order mark. Content with no
                // '<' makes indexOf return -1, and the StringIndexOutOfBoundsException handler
                // reports it as an invalid XML.
                XML = XML.substring(XML.indexOf('<'));
                int tipo = identifica.saberTipoXML(XML);
                // Type 0 means the parser did not recognise the document, and the file is listed
                // as unrecognised.
                archivovalido = tipo != 0;

                if (archivovalido) {

                    Bitacora.getUnicaInstancia().escribeLog("Generando el comprobante desde array de bytes...");
                    this.aux = this.genComprobante(tipo, XML, rfcEmisor);
                    // The due date is derived from the configured DIAS_VENCIMIENTO value, which is
                    // 30 when the parameter was first created.
                    this.aux = MetodosGenerales.asignarFechaVencimiento(this.aux, this.c.getDiasVencimiento());
                    Bitacora.getUnicaInstancia().escribeLog("Tcomprobante generado");
                    this.aux.setDescargadoSat(isDescargaSAT);

                    // A comprobante with no UUID is treated as unstamped: it is listed with status
                    // 0, and nothing is stored or saved.
                    procesarfile = (this.aux.getUuid() != null && !this.aux.getUuid().isEmpty());

                    if (procesarfile) {

                        doc = subirArchivo(this.aux, data, "xml", offLine);
                        doc.setNombreFile(nombreFile);
                        // Status 2 from subirArchivo means the bytes were written. Other statuses
                        // skip the database work, but the entry is still added to importsXML.
                        if (doc.getEstatus() == 2) {
                            pathCompleto = doc.getPathcompleto();

                            Bitacora.getUnicaInstancia().escribeLog("Buscando existencia del comprobante...");
                            // Duplicates are detected by UUID alone, so a file re-imported under
                            // another name updates the existing record.
                            find = this.cprov.getTcompservice().buscarPor(this.aux.getUuid(), "uuid");
                            Bitacora.getUnicaInstancia().escribeLog("Busqueda terminada");
                            // Existing record: its data is merged with the newly parsed values and
                            // it becomes aux, so the later save updates it instead of inserting.
                            if (find != null) {

                                // The service merges the stored record with the new values, then
                                // updateData copies the new data again onto the returned instance.
                                find = this.getCprov().getTcompservice().actualizarInformacionComprobante(find, this.aux);
                                find.updateData(this.aux);
                                this.aux = find;
                                if (offLine) {
                                    JsfUtil.addWarnMessage("XML ya Importado:", "El archivo que seleccionaste ya se habia importado con anterioridad: " + nombreFile);
                                }

                                // Status 1 renders as "ya habia sido importado" in the summary,
                                // whether or not the later save succeeds.
                                doc.setEstatus(1);
                                doc.setMsjError("Ya estaba registrado.");
                                //Valido el XML antes de guardar:
                                if (!pathCompleto.isEmpty() && this.validaXML) {
                                    Bitacora.getUnicaInstancia().escribeLog("VALIDANDO COMPROBANTE...");
                                    this.validaXMLs(pathCompleto, tipo);
                                }
                                createOrUpdate();
                            } else {
                                //Valido el XML antes de guardar:
                                if (!pathCompleto.isEmpty() && this.validaXML) {
                                    Bitacora.getUnicaInstancia().escribeLog("VALIDANDO COMPROBANTE...");
                                    this.validaXMLs(pathCompleto, tipo);
                                }
                                Bitacora.getUnicaInstancia().escribeLog("Guardando comprobante nuevo...");
                                // Validation runs before this save, so the validado and
                                // errorValidacion values set by validaXMLs are stored with the
                                // record.
                                if (createOrUpdate()) {
                                    estatus_importacion = 1;
                                    Bitacora.getUnicaInstancia().escribeLog("SE CREO COMPROBANTE " + this.aux.getUuid());

                                    if (offLine) {
                                        JsfUtil.addSuccessMessage("Éxito", "El comprobante se registró correctamente.");
                                    }

                                } else {

                                    // Status 3 makes the summary show the message below. aux is
                                    // already null at this point because createOrUpdate failed.
                                    doc.setEstatus(3);
                                    doc.setMsjError("No se subió el comprobante correctamente.");
                                }
                                Bitacora.getUnicaInstancia().escribeLog("Comprobante guardado...");
                            }

                            // The id lets a PDF uploaded later find this comprobante through
                            // importsXML.
                            doc.setIdcomprobante(this.aux.getIdcomprobante()); // su PDF elegido despues lo busca
                            Bitacora.getUnicaInstancia().escribeLog("Intentando subir el PDF...");
                            //Si hay pdf pendiente de este XML lo subo.
                            if (importsPDFPendientes.containsKey(temp)) {
                                // A PDF that came before this XML is stored against the
                                // comprobante just saved and is removed from the queue, so the
                                // finally loop does not upload it again.
                                DocsImportados pdf = subirArchivo(this.aux, importsPDFPendientes.get(temp), "pdf", offLine);
                                importsPDF.add(pdf);
                                importsPDFPendientes.remove(temp);
                            }
                            Bitacora.getUnicaInstancia().escribeLog("Terminando de subir PDF...");
                        }
                        // Added for every stamped XML, whatever its status, so that
                        // construlleEstatusImports can report it.
                        importsXML.add(doc);
                    } else {
                        if (offLine) {
                            JsfUtil.addWarnMessage("XML sin Timbre:", "El archivo que seleccionaste no contiene un Timbre Fiscal Digital, no se puede importar: " + nombreFile);
                        }

                        // Status 0 entry. The references text combines classification, EMITIDO or
                        // RECIBIDO, month and year, for example "<classification> RECIBIDO <month>
                        // del 2023".
                        importsXML.add(new DocsImportados(temp, 0, this.aux.getIdcomprobante(), "Sin Timbre", metGen.clasificacionComprobante(this.aux.getClasificacionComprobante()) + " "
                                + (this.aux.getEmitidoRecibido() ? "EMITIDO" : "RECIBIDO") + " "
                                + metGen.MesComprobante(this.aux.getMes())
                                + " del " + this.aux.getAnno()));
                    }
                } else {
                    // Unrecognised XML types go into the same list as wrong extensions and show in
                    // fuchsia.
                    importsNoReconocidos.add(new DocsImportados(nombreFile, ""));
                }
            } else if (extension.equalsIgnoreCase("pdf")) {
                int estatuscomp = 0;
                // The PDF base name serves both as the key matched against imported XML names and
                // as a UUID for the database lookup.
                String temp2 = nombreFile.replace("." + extension, "");
                int idcomprobante = 0;

                // el XML importado queda con su extension (doc.setNombreFile(nombreFile))
                DocsImportados dci = importsXML.stream().filter(importedxml -> (FilenameUtils.removeExtension(importedxml.getNombreFile()).equalsIgnoreCase(temp2))).findAny().orElse(null);
                // An XML from this session with the same base name gives the comprobante id and
                // its import status.
                if (dci != null) {
                    idcomprobante = dci.getIdcomprobante();
                    estatuscomp = dci.getEstatus();
                    // Clears aux so that the record for that id is loaded below, instead of
                    // reusing the comprobante of the last XML imported.
                    this.aux = null; // el comprobante de ese XML, no el del ultimo importado
                }

                // Fallback: the PDF base name is looked up as a UUID, for PDFs whose XML was
                // imported in an earlier session.
                if (idcomprobante == 0) {
                    this.aux = this.cprov.getTcompservice().buscarPor(temp2, "uuid");
                    idcomprobante = (this.aux != null && aux.getIdcomprobante() != null && aux.getIdcomprobante() > 0) ? aux.getIdcomprobante() : 0;
                }

                // A matching XML whose import failed (status 3) sends the PDF to the queue instead
                // of attaching it.
                if (idcomprobante != 0 && estatuscomp != 3) {

                    if (this.aux == null) {
                        this.aux = this.cprov.getTcompservice().buscarPor(idcomprobante, "idcomprobante");
                    }
                    doc = subirArchivo(this.aux, data, "pdf", offLine);
                    importsPDF.add(doc);

                } else {
                    // Queued PDFs are retried by UUID in the finally block of every later call
                    // until a matching comprobante exists or the queue is cleared.
                    importsPDFPendientes.put(temp2, data);
                }
            }
        } catch (ExceptionControlada e) {
            // Offline callers get an error entry with status 3. Other callers get the exception
            // rethrown, after the finally block has run.
            if (offLine) {
                JsfUtil.addErrorMessage("Error", "No se cargo el XML en el servidor: " + e.getInfoError());
                importsXML.add(new DocsImportados(temp, 3, 0, e.getInfoError(), ""));
                this.aux = null;
            } else {
                // Rethrows after the finally block has retried the PDF queue and rebuilt the
                // summary, so non-UI callers still find the status lists updated.
                throw e;
            }

        } catch (ExceptionPocoEsperada e) {
            if (offLine) {
                JsfUtil.addErrorMessage("Error", "No se cargo el XML en el servidor: " + e.getInfoError());
            }

            // Unlike the handler above, this status-3 entry is added in both modes, and the stack
            // trace of the wrapped cause is printed when there is one.
            importsXML.add(new DocsImportados(temp, 3, 0, e.getInfoError(), ""));
            if (e.getTrows() != null) {
                e.getTrows().printStackTrace();
            } else {
                e.printStackTrace();
            }
            this.aux = null;
        } catch (java.lang.StringIndexOutOfBoundsException idxb) {
            if (offLine) {
                JsfUtil.addErrorMessage("Error", "No se cargo el XML en el servidor: El archivo no es un XML válido o tiene contenido");
            }

            importsXML.add(new DocsImportados(temp, 3, 0, "El archivo no es un XML válido o no tiene contenido", ""));
            idxb.printStackTrace();
            this.aux = null;
        } catch (Exception e) {
            if (offLine) {
                JsfUtil.addErrorMessage("Error", "No se cargo el XML en el servidor: " + e.getMessage());
            }

            importsXML.add(new DocsImportados(temp, 3, 0, e.getMessage(), ""));
            e.printStackTrace();
            this.aux = null;
        } finally {
            //Subo los PDF pendientes cuyo XML ya existe
            for (Map.Entry<String, byte[]> entry : new ArrayList<>(importsPDFPendientes.entrySet())) {
                // Iterates over a copy of the entries, so removing a matched key from the map does
                // not disturb the loop.
                Tcomprobante tcomp = this.cprov.getTcompservice().buscarPor(entry.getKey(), "uuid");
                if (tcomp != null) {
                    doc = subirArchivo(tcomp, entry.getValue(), "pdf", offLine);
                    importsPDF.add(doc);
                    importsPDFPendientes.remove(entry.getKey());
                } else {
                    // A PDF still unmatched is recorded with status 3 under the name of the file
                    // in this call. The summary only renders PDF statuses 2 and 4, so it appears
                    // there through the pending-queue section instead.
                    doc = new DocsImportados();
                    doc.setEstatus(3);
                    doc.setNombreFile(nombreFile);
                    doc.setMsjError("Aun no existe el XML en Documentos Digitales");

                    importsPDF.add(doc);
                }
            }

            // The summary is rebuilt from the lists in every outcome, including rethrown
            // exceptions.
            this.construlleEstatusImports();
        }
    }

    /**
     * Writes the bytes through MetodosGenerales.creaCarpArchivo under the name derived from the
     * comprobante and returns a DocsImportados. The status is 2 on success and 3 with the
     * exception message on failure. comp is dereferenced for the path and references before the
     * null check.
     */
    private DocsImportados subirArchivo(Tcomprobante comp, byte[] data, String extension, boolean offline) {
        metGen.formatS3FileSizeToMB(data.length);
        DocsImportados importado = new DocsImportados();
        // In offline mode the stored path is the company folder plus the derived name with .html;
        // otherwise it is uuid.extension. validaXMLs later receives this path.
        String path_completo = (offline) ? MetodosGenerales.creaPathCarpetas(comp) + File.separatorChar + MetodosGenerales.creaNombreArchivo(comp) + ".html" : //nombre html
                comp.getUuid() + "." + extension;
        String nombrefile = comp.getUuid() + "." + extension;
        importado.setBytes(data);
        importado.setIdcomprobante(comp.getIdcomprobante());
        importado.setNombreFile(nombrefile);
        importado.setPathcompleto(path_completo);
        importado.setReferencias(metGen.clasificacionComprobante(comp.getClasificacionComprobante()) + " "
                + (comp.getEmitidoRecibido() ? "EMITIDO" : "RECIBIDO") + " "
                + metGen.MesComprobante(comp.getMes())
                + " del " + comp.getAnno());

        boolean ok = false;

        try {
            // Status 2 is set only when creaCarpArchivo returns without throwing.
            if (comp != null) {
                metGen.creaCarpArchivo(data, MetodosGenerales.creaNombreArchivo(comp) + "." + extension, comp);
                ok = true;

                if (ok) {
                    // Status 2 is what cargaXlPdfs requires before it looks up or saves the
                    // comprobante.
                    importado.setEstatus(2);
                    importado.setMsjError("");
                }
            }
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("SUBIRARCHIVO - ERROR AL SUBIR EL ARCHIVO, DETALLE:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
            // The message is shown in the summary as the XML error text.
            importado.setEstatus(3);
            importado.setMsjError(e.getMessage());
        }

        return importado;
    }

    /**
     * Runs the external validator on the stored file. An empty response marks aux as validated
     * (1); any text marks it as failed (2) and stores the text. Callers only reach it when
     * validaXML is true.
     */
    private void validaXMLs(String pathCompleto, int tipo) {
        if (this.validaXML) {
            MetodosC2kTareas tareas = new MetodosC2kTareas();
            String resp = tareas.validaXML(pathCompleto, tipo, false, false, true, false);
            // The validator signals success with an empty string, so any non-empty response counts
            // as a failure.
            if (resp.isEmpty()) {
                this.aux.setValidado((short) 1);
            } else {
                this.aux.setValidado((short) 2);
                this.aux.setErrorValidacion(resp);
            }
        } else {
            this.aux.setValidado((short) 0);
        }

    }

    public boolean isOffLine() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    /**
     * Stores a PDF for a comprobante that already exists with that UUID. If none exists nothing
     * happens, and exceptions are only printed.
     */
    public void insertaSoloPDF(String uuid, byte[] data) {
        metGen.formatS3FileSizeToMB(data.length);
        Tcomprobante comp = new Tcomprobante();
        BigDecimal TamDoctoPdf = new BigDecimal(0);

        try {
            comp = this.cprov.getTcompservice().buscarPor(uuid, "uuid");
            // A missing comprobante is skipped without any message to the caller.
            if (comp != null) {
                metGen.creaCarpArchivo(data, MetodosGenerales.creaNombreArchivo(comp) + ".pdf", comp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs aux with a non-null UUID. Related-comprobante rows found by that trimmed UUID are
     * pointed to aux and saved in one service call.
     */
    public void actualizaTbuzonYrelacionados() {
        List<TcomprobantesRelacionados> lista
                = (List<TcomprobantesRelacionados>) this.cprov.getTcompservice().buscarEn(TcomprobantesRelacionados.class, this.aux.getUuid().trim(), "uuid", true);
        // A null result skips the update; an empty list still goes to the service.
        if (lista != null) {
            for (TcomprobantesRelacionados tcomprobantesRelacionados : lista) {
                tcomprobantesRelacionados.setIdcomprobante(this.aux);
            }
            this.cprov.getTcompservice().actualizaBuzonyRelacionados(lista);
        }
    }

    /**
     * Resets the import for a new batch, including queued PDFs, and refreshes the reports bean and
     * the frmImportXMLPDF form.
     */
    public void eliminaTempImport() {
        importsXML = new ArrayList<>();
        importsPDF = new ArrayList<>();
        importsNoReconocidos = new ArrayList<>();
        // The concurrent collections are replaced by plain ones from here on.
        importsPDFPendientes = new HashMap<>();
        resumenImportacion = "";
        resumenAplicaciones = "";
        validaXML = false;
        rep.refresh();

        RequestContext.getCurrentInstance().update("frmImportXMLPDF");
    }

    /**
     * Same reset without the UI updates. It keeps importsPDFPendientes, so queued PDFs can still
     * be matched by XML imported later.
     */
    public void eliminaTempImportCF2() {
        importsXML = new ArrayList<>();
        importsPDF = new ArrayList<>();
        importsNoReconocidos = new ArrayList<>();
        resumenImportacion = "";
        resumenAplicaciones = "";
        validaXML = false;
    }

    /**
     * Builds an HTML table with one colored row per XML, PDF, unrecognised file and queued PDF.
     * Every file name, reference and message goes through escaparHtml before it is placed in the
     * markup.
     */
    public void construlleEstatusImports() {
        this.resumenImportacion = "<table>";

        for (DocsImportados docsImportados : importsXML) {
            // XML status codes: 0 unstamped, 1 already imported, 2 imported, 3 error with its
            // message, 4 not enough storage; any other value adds no row.
            switch (docsImportados.getEstatus()) {
                case 0:
                    this.resumenImportacion += "<tr style=\"color: red;\"><td>"
                            + "El XML " + escaparHtml(docsImportados.getNombreFile())
                            + " no esta timbrado no se puede importar " + escaparHtml(docsImportados.getReferencias()) + "</td></tr>";
                    break;
                case 1:
                    this.resumenImportacion += "<tr style=\"color: black;\"><td>"
                            + "El XML " + escaparHtml(docsImportados.getNombreFile())
                            + " ya habia sido importado " + escaparHtml(docsImportados.getReferencias()) + "</td></tr>";
                    break;
                case 2:
                    this.resumenImportacion += "<tr style=\"color: blue;\"><td>"
                            + "El XML " + escaparHtml(docsImportados.getNombreFile())
                            + " fue importado correctamente " + escaparHtml(docsImportados.getReferencias()) + "</td></tr>";
                    break;
                case 3:
                    this.resumenImportacion += "<tr style=\"color: red;\"><td>"
                            + "El XML " + escaparHtml(docsImportados.getNombreFile())
                            + " tuvo error: " + escaparHtml(docsImportados.getMsjError()) + "</td></tr>";
                    break;
                case 4:
                    this.resumenImportacion += "<tr style=\"color: orange;\"><td>"
                            + "Espacio contratado insuficiente para almacenar el xml " + escaparHtml(docsImportados.getNombreFile()) + "</td></tr>";
                    break;
                default:
                    break;
            }
        }

        // Only PDF statuses 2 and 4 produce rows; status 3 PDFs show up only through the
        // pending-queue loop below.
        for (DocsImportados docsImportados : importsPDF) {
            switch (docsImportados.getEstatus()) {
                case 2:
                    this.resumenImportacion += "<tr style=\"color: blue;\"><td>"
                            + "El PDF " + escaparHtml(docsImportados.getNombreFile())
                            + " fue importado correctamente." + "</td></tr>";
                    break;
                case 4:
                    this.resumenImportacion += "<tr style=\"color: orange;\"><td>"
                            + "Espacio contratado insuficiente para almacenar el PDF " + escaparHtml(docsImportados.getNombreFile()) + "</td></tr>";
                    break;
                default:
                    break;
            }
        }

        // Files with a wrong extension or an unrecognised XML type.
        for (DocsImportados docsImportados : importsNoReconocidos) {
            this.resumenImportacion += "<tr style=\"color: fuchsia;\"><td>"
                    + "El archivo " + escaparHtml(docsImportados.getNombreFile())
                    + " no es un XML o un PDF valido." + "</td></tr>";
        }

        // Lists PDFs whose XML has still not been found, named by their key, which is the
        // upper-cased base name.
        for (Map.Entry<String, byte[]> entry : importsPDFPendientes.entrySet()) {
            this.resumenImportacion += "<tr style=\"color: red;\"><td>"
                    + "El PDF " + escaparHtml(entry.getKey())
                    + " no fue importado porque no se encontro su XML." + "</td></tr>";
        }
        this.resumenImportacion += "</table>";
    }

    /**
     * Escapes the five HTML-special characters so that file names and messages cannot add markup
     * to the summary. Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
     */
    private static String escaparHtml(String texto) {
        // String.valueOf turns null into the text "null", so a missing name prints as null instead
        // of throwing.
        String valor = String.valueOf(texto);
        StringBuilder sb = new StringBuilder(valor.length());
        for (char ch : valor.toCharArray()) {
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch); break;
            }
        }
        return sb.toString();
    }

    /**
     * Stores the automatic-applications flag as "1" or "0" in APPS_AUTO. Failures are rethrown as
     * IllegalArgumentException, which actualizaNombreEmpresa shows as a warning.
     */
    private void guardarAppsAutomaticas() {
        try {
            String auto = (c.getAplsconfig().isConfAppsAutomaticas() ? "1" : "0");
            sql.insertOrUpdateTParametroBDEmpresa("APPS_AUTO", "Configuración para aplicaciones automáticas", 'I', auto);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }

    /**
     * Configuración de aplicaciones automáticas.
     *
     * @return configuración leída del parámetro APPS_AUTO
     */
    public AplsConfig getAplsConfig() {
        // Reads APPS_AUTO into a new AplsConfig. The parameter is created with 0 and the flag set
        // false when it is missing; only the stored value "1" turns the flag on. Exceptions are
        // printed, and the config is returned as it stands.
        AplsConfig config = new AplsConfig();
        try {
            // Creating the parameter here means the settings screen always finds it later.
            if (!sql.buscarTParametro("APPS_AUTO")) {
                sql.insertOrUpdateTParametroBDEmpresa("APPS_AUTO", "Configuración para aplicaciones automáticas", 'I', 0);
                config.setConfAppsAutomaticas(false);
            } else {
                String vAppAuto = sql.buscarValorTparametroDBEmp("APPS_AUTO", 'I');
                // The comparison is exact, so values such as "true" or " 1" read as false.
                config.setConfAppsAutomaticas(vAppAuto.equals("1"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Serialises the Control's virtual-mailbox settings as JSON into BV_CONFIG. When the mailbox
     * is enabled, the user and password must be non-empty and the password is stored enciphered.
     * Every failure is rethrown as IllegalArgumentException.
     */
    public void guardarBuzonVirtualConfig() throws IllegalArgumentException {
        try {
            BVConfig config = c.getConfigbuzonvirtual();
            // The plain password is kept so that it can be put back on the in-memory config after
            // serialising.
            String plainpass = config.getPassword();

            if (config.getUsarbv()) {
                if (config.getUsuario().isEmpty() || config.getPassword().isEmpty()) {
                    throw new IllegalArgumentException("El campo de clave c2k y contraseña son obligatorios");
                }

                // The cipher call with true produces the stored form; getBuzonVirtualConfig
                // reverses it with false.
                ChuyCifrado cifrado = new ChuyCifrado();
                String cypherpass = cifrado.EDC2K2(config.getPassword(), true);
                config.setPassword(cypherpass);
            }
            GsonBuilder gbuild = new GsonBuilder();
            Gson gson = gbuild.create();
            String json = gson.toJson(config);
            // Restores the plain password so that the bean shown on screen never holds the
            // enciphered value; the JSON has already been built.
            config.setPassword(plainpass);
            sql.insertOrUpdateTParametroBDEmpresa("BV_CONFIG", "", 'S', json);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }

    }

    /**
     * Loads BV_CONFIG into a BVConfig, or stores the JSON of a default BVConfig when the parameter
     * is missing. A non-empty stored password is deciphered, and a null or empty one becomes "".
     * Errors are printed, and the config is returned as it stands.
     */
    public BVConfig getBuzonVirtualConfig() {
        BVConfig config = new BVConfig();
        GsonBuilder gbuild = new GsonBuilder();
        Gson gson = gbuild.create();
        String json, password;
        try {
            // On first use the default is persisted, so later saves update the existing row.
            if (!sql.buscarTParametro("BV_CONFIG")) {
                json = gson.toJson(config);
                sql.insertOrUpdateTParametroBDEmpresa("BV_CONFIG", "Configuración del Buzón Virtual", 'S', json);
            } else {
                json = sql.buscarValorTparametroDBEmp("BV_CONFIG", 'S');
                config = gson.fromJson(json, BVConfig.class);
                // The cipher call with false reverses the form written by
                // guardarBuzonVirtualConfig.
                password = ((config.getPassword() != null && !config.getPassword().isEmpty()) ? new ChuyCifrado().EDC2K2(config.getPassword(), false) : "");
                config.setPassword(password);

            }
        } catch (Exception e) {
            System.err.println("ERROR AL OBTENER LA CONFIGURACIÓN DE BUZON VIRTUAL. DETALLE:");
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Reloads every company setting into Control for the settings screen: backup days, last-backup
     * date, list contract, virtual mailbox, due days, automatic applications and PDF view. Missing
     * parameters are created with defaults.
     */
    public void cargaParamsAndRefresh() {
        this.c.setSpinnerValue(1);
        this.c.setFechaRespaldo(false);
        String valueAux;

        // DIAS_RESPALDO defaults to 5. A stored value above 0 sets the spinner and enables the
        // backup date; 0 leaves spinner 1 and the date disabled. A non-numeric value makes
        // Integer.parseInt throw, and this method does not catch it.
        if (!sql.buscarTParametro("DIAS_RESPALDO")) {
            sql.insertOrUpdateTParametroBDEmpresa("DIAS_RESPALDO", "Días para fecha de respaldo en la empresa", 'I', 5);
        }
        this.c.setMostrarFechRespaldo(sql.buscarTParametro("FECHA_ULTIMO_RESPALDO"));

        if (!this.c.isMostrarFechRespaldo()) {
            sql.insertOrUpdateTParametroBDEmpresa("FECHA_ULTIMO_RESPALDO", "Fecha del último respaldo", 'S', "");
            this.c.setMostrarFechRespaldo(true);
        }
        valueAux = sql.buscarValorTparametroDBEmp("DIAS_RESPALDO", 'I');

        // Example: a stored "7" gives spinner 7 with the backup date on, and "0" keeps the
        // defaults set at the top.
        if (Integer.parseInt(valueAux) > 0) {
            this.c.setSpinnerValue(Integer.parseInt(valueAux));
            this.c.setFechaRespaldo(true);
        }

        //Preguntar en la BD si existe el parametro CONTRATO_LN, si no existe se crean los parámetros de lista negra
        if (!sql.buscarTParametro("CONTRATO_LN")) {
            // The list parameters are created together, with the contract "0", which the check
            // below reads as having no contract.
            sql.insertOrUpdateTParametroBDEmpresa("USUARIO_LN", "Nombre del usuario para servicio LN", 'S', "");
            sql.insertOrUpdateTParametroBDEmpresa("PASSWORD_LN", "Contrasena de usuario para servicio LN", 'S', "");
            sql.insertOrUpdateTParametroBDEmpresa("CONTRATO_LN", "Contrato para servicio LN", 'I', "0");  //Si no existe el contrato, se crea el parametro con num de contrato "0"
            sql.insertOrUpdateTParametroBDEmpresa("CLAVECLIENTE_LN", "Clave del cliente para servicio LN", 'S', "");
        }
        //Preguntar en la BD si existe el parametro CONTRATO_LN para poder crear el botón
        this.c.setMostrarContratoLN(sql.buscarTParametro("CONTRATO_LN"));
        //Se cargan los datos de los parámetros de lista negra a la vista
        String datosContratoLN = sql.buscarValorTparametroDBEmp("CONTRATO_LN", 'I');

        // Only a positive contract number loads the credentials into Control; otherwise the fields
        // are blanked and cntContratoLN is false.
        if (Integer.parseInt(datosContratoLN) > 0) {
            this.c.setContrato(sql.buscarValorTparametroDBEmp("CONTRATO_LN", 'I'));
            this.c.setClaveCliente(sql.buscarValorTparametroDBEmp("CLAVECLIENTE_LN", 'S'));
            this.c.setUsuario(sql.buscarValorTparametroDBEmp("USUARIO_LN", 'S'));
            this.c.setContrasena(sql.buscarValorTparametroDBEmp("PASSWORD_LN", 'S'));
            this.c.setCntContratoLN(true);
        } else {
            this.c.setContrato("");
            this.c.setClaveCliente("");
            this.c.setUsuario("");
            this.c.setContrasena("");
            this.c.setCntContratoLN(false);
        }
        /**
         * Buzón Virtual.
         */
        this.c.setConfigbuzonvirtual(this.getBuzonVirtualConfig());
        /**
         * Vencimientos.
         */
        this.configurarDiasVencimiento();

        this.c.setAplsconfig(this.getAplsConfig());

        this.configurarVistaPdf();

    }

    /*------------Métodos insert update LISTA NEGRA------------------------------------*/
    //Si no hay contrato de lista negra, se crean sus parámetros con valores vacíos
    public void colocarContratoLN() {
        // Creates the four list parameters with empty values when Control has no active contract,
        // overwriting whatever those parameters held.
        if (!this.c.isCntContratoLN()) {
            sql.insertOrUpdateTParametroBDEmpresa("CONTRATO_LN", "Contrato para lista negra DD nube", 'I', "0");
            sql.insertOrUpdateTParametroBDEmpresa("USUARIO_LN", "Usuario de lista negra", 'S', "");
            sql.insertOrUpdateTParametroBDEmpresa("PASSWORD_LN", "Contraseña de lista negra", 'S', "");
            sql.insertOrUpdateTParametroBDEmpresa("CLAVECLIENTE_LN", "Clave cliente dde lista negra", 'S', "");
        }
    }
    //Guarda el nombre y la configuración de la empresa
    public void actualizaNombreEmpresa() {

        //Capturar los valores de la empresa
        int idEmpresa = this.c.getvEmpresa().getPrimarykey().getIdempresa();
        // Saves the company name and every setting in order: backup days, list contract, virtual
        // mailbox, automatic applications, due days and PDF view. A failure part way leaves the
        // earlier writes in place. Database and controlled errors show an error message, and
        // IllegalArgumentException shows its own text as a warning.
        String nuevoNombreEmp = this.c.getvEmpresa().getNombre();
        int valorrespaldo;

        try {
            //Actualizar el nombre de la empresa
            sql.actualizaGrupoEmpresas(nuevoNombreEmp, idEmpresa);
            //insertar al parametro que tiene que existir DIAS_RESPALDO
            valorrespaldo = (this.c.isFechaRespaldo() ? this.c.getSpinnerValue() : 0);
            // Disabling the backup date stores 0, which cargaParamsAndRefresh reads back as
            // disabled.
            sql.insertOrUpdateTParametroBDEmpresa("DIAS_RESPALDO", "", 'I', valorrespaldo);
            //Actualizar los campos del parametro de la lista negra CONTRATO_LN y actuzaliar los valores en el CONTROL
            if (this.c.isCntContratoLN()) {
                // An empty contract leaves the stored list parameters untouched and warns the
                // user, even though the other settings are still saved.
                if (!this.c.getContrato().isEmpty()) {
                    try {
                        ChuyCifrado strCifrado = new ChuyCifrado();
                        sql.insertOrUpdateTParametroBDEmpresa("CONTRATO_LN", "", 'I', this.c.getContrato().trim());
                        sql.insertOrUpdateTParametroBDEmpresa("CLAVECLIENTE_LN", "", 'S', this.c.getClaveCliente().trim());
                        sql.insertOrUpdateTParametroBDEmpresa("USUARIO_LN", "", 'S', this.c.getUsuario().trim());
                        String contrasenaCifrada = strCifrado.EDC2K2(this.c.getContrasena(), true);
                        // The enciphered password is written only when it is non-empty; otherwise
                        // the stored password is kept.
                        if (!contrasenaCifrada.isEmpty()) {
                            sql.insertOrUpdateTParametroBDEmpresa("PASSWORD_LN", "", 'S', contrasenaCifrada);
                        }
                    } catch (ExceptionPocoEsperada e) {
                        e.printStackTrace();
                    }
                } else {
                    JsfUtil.addWarnMessage("Mensaje", "La configuración del contrato para lista negra no se actualizó.");
                }
            }

            // Each of these save methods wraps its failures in IllegalArgumentException, so the
            // first one that fails stops the rest and shows a warning.
            this.guardarBuzonVirtualConfig();
            this.guardarAppsAutomaticas();

            /**
             * Vencimientos.
             */
            this.guardarDiasVencimiento(this.c.getDiasVencimiento());
            this.guardarVistaPdf(this.c.isVistaPdf());

            //Actualizar la vista
            RequestContext.getCurrentInstance().update("rbnPrincipal:nombreEmpresa");
            RequestContext.getCurrentInstance().update("rbnPrincipal:nombreEmpresa2");
            RequestContext.getCurrentInstance().update("rbnPrincipal:nombreEmpresa3");
            //Mensaje de exito
            JsfUtil.addSuccessMessage("Éxito", "La configuración de la empresa se actualizó correctamente.");
        } catch (ExceptionDB | ExceptionControlada e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[Control] -> actualizaNombreEmpresa >> ").append(e.toString()).toString());
            JsfUtil.addErrorMessage("Error", "Al intentar actualizar la configuración de la empresa.");
        } catch (IllegalArgumentException ill) {
            JsfUtil.addWarnMessage("Advertencia", ill.getMessage());
        }
    }

    /**
     * Adds the application messages to the import summary. The closing tag is removed, the
     * accumulated colored rows are added, and the table is closed again. Null or empty input
     * leaves the summary as it is.
     */
    private void agregaEstatusImportacion(List<String> mensajes) {
        if (mensajes == null || mensajes.isEmpty()) {
            return;
        }

        // The keyword tests are case-sensitive. "No fue posible" goes red, while "no fue posible"
        // only matches the gray list; a message matching no keyword is dropped.
        List<String> errorpalabrasclave = Arrays.asList("No fue posible", "No se creó la aplicación");
        List<String> okpalabrasclave = Arrays.asList("Se creó la aplicación", "se referenció");
        List<String> otrospalabrasclave = Arrays.asList("no fue posible", "no genera aplicación");

        String tr = "<tr style=\"color: value;\"><td>"
                + "mensaje"
                + "</td></tr>";
        // Assumes the summary ends with the table built by construlleEstatusImports; a null
        // summary would make replace throw.
        this.resumenImportacion = this.resumenImportacion.replace("</table>", "");
        for (String mensaje : mensajes) {

            // Success keywords are tested first, so a message holding both "Se creó la aplicación"
            // and "No fue posible" is shown green.
            if (okpalabrasclave.stream().anyMatch((palabra) -> (mensaje.contains(palabra)))) {
                this.resumenAplicaciones += tr.replace("value", "green").replace("mensaje", escaparHtml(mensaje));
            } else if (errorpalabrasclave.stream().anyMatch((palabra) -> (mensaje.contains(palabra)))) {
                this.resumenAplicaciones += tr.replace("value", "red").replace("mensaje", escaparHtml(mensaje));
            } else if (otrospalabrasclave.stream().anyMatch((palabra) -> (mensaje.contains(palabra)))) {
                this.resumenAplicaciones += tr.replace("value", "gray").replace("mensaje", escaparHtml(mensaje));
            }
        }
        // The whole resumenAplicaciones is added, including rows from earlier uploads, after the
        // XML rows rebuilt for this file.
        this.resumenImportacion += this.resumenAplicaciones;
        this.resumenImportacion += "</table>";
    }

    /**
     * Métodos relacionados con los días para determinar la fecha de
     * vencimientos
     */
    
    public void configurarDiasVencimiento() {      
        try {
            //Establecer días vencimientos en el bean Control "dias_vencimiento" con base a la tabla TparametrosBDEmp.  
         
            if(!sql.buscarTParametro("DIAS_VENCIMIENTO")){
                // DIAS_VENCIMIENTO defaults to 30 days. A stored value that is not an integer
                // makes Integer.valueOf throw, and the exception is printed while Control keeps
                // its previous value.
                sql.insertOrUpdateTParametroBDEmpresa("DIAS_VENCIMIENTO", "Dias de vencimiento de los comprobantes", 'I', 30);                
                this.c.setDiasVencimiento(30);
            } else {
                String diasV= sql.buscarValorTparametroDBEmp("DIAS_VENCIMIENTO", 'I');
                // This value feeds MetodosGenerales.asignarFechaVencimiento for every XML imported
                // afterwards.
                this.c.setDiasVencimiento(Integer.valueOf(diasV));
            }          
                
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the due-day count with an empty description. Failures become IllegalArgumentException
     * for the warning path of actualizaNombreEmpresa.
     */
    public void guardarDiasVencimiento(int diasV) {
        try {
            //generar o actualizar el parametro en la tabla TParametrosBDEmp
            sql.insertOrUpdateTParametroBDEmpresa("DIAS_VENCIMIENTO", "", 'I', diasV);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }
    
    /**
     * Fin de métodos relacionados con los días para determinar la fecha de
     * vencimientos
     */

    /**
     * *Métodos de vista de Pdf.***
     */
    public void configurarVistaPdf() { 
        try {
            //Establecer el tipo de vista de Pdf en el bean Control con base a la tabla TparametrosBDEmp. 
            
            if(!sql.buscarTParametro("VISTA_PDF")){
                // VISTA_PDF is created as false and stored as text. On reading, only "true" in any
                // letter case gives true, so any other content means false.
                sql.insertOrUpdateTParametroBDEmpresa("VISTA_PDF", "Tipo de vista, multiple o todo en uno", 'S', false);                
                this.c.setVistaPdf(false);
            } else {
                this.c.setVistaPdf(Boolean.parseBoolean(sql.buscarValorTparametroDBEmp("VISTA_PDF", 'S')));
            }            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag as the text "true" or "false", the form configurarVistaPdf reads back.
     */
    public void guardarVistaPdf(boolean tipoVista) {
        try {
            //generar o actualizar el parametro en la tabla TParametrosBDEmp
            sql.insertOrUpdateTParametroBDEmpresa("VISTA_PDF", "", 'S', "" + tipoVista);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }
    /**
     * Fin de métodos de vistas de Pdf.***
     */
    public ComunicacionC2K getComC2k() {
        return comC2k;
    }

    public void setComC2k(ComunicacionC2K comC2k) {
        this.comC2k = comC2k;
    }

    public UtilController getUtilc() {
        return utilc;
    }

    public void setUtilc(UtilController utilc) {
        this.utilc = utilc;
    }

    public Tcomprobante getAux() {
        return aux;
    }

    public void setAux(Tcomprobante aux) {
        this.aux = aux;
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    public TaplicacionesEmController getEmapp() {
        return emapp;
    }

    public void setEmapp(TaplicacionesEmController emapp) {
        this.emapp = emapp;
    }

    public Control getC() {
        return c;
    }

    public void setC(Control c) {
        this.c = c;
    }

    /**
     * Empties the temporary-files folder named in the application configuration; errors are logged
     * and printed but never propagated.
     */
    public void eliminarTemporales() {
        try {
            System.out.println("TcomprobanteCOntroller - Limpiando temporales antes de salir");
            InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
            File carpetaTemp = new File(appconfig.getPathTempFiles());
            // The folder comes from the application configuration and is not specific to this
            // view.
            MetodosGenerales.limpiarCarpeta(carpetaTemp);
        } catch (Exception e) {
            String msg = new StringBuilder("Ocurrio un problema al limpiar la carpeta temporal. Detalle: ").append(e).toString();
            Bitacora.getUnicaInstancia().escribeLog(msg);
            System.out.println(msg);
        }
    }

    /**
     * Inflates XML text into a Tcomprobante with the parser that matches the type number and marks
     * the result as not validated (0). It may return null, and callers then fail on the next
     * dereference, which the generic exception handler reports.
     */
    private Tcomprobante genComprobante(final int tipo, final String XML, final String rfcEmisor) throws ExceptionPocoEsperada, ExceptionControlada{
        Tcomprobante comp = null;
        switch(tipo){
            // Types 8, 9 and 10 go through Comprobante40; every other non-zero type goes through
            // identifica.
            case 8:
            case 9:
            case 10: comp = new Comprobante40(this.identifica.tcserv).inflaCfdi(tipo, XML, rfcEmisor, this.cprov.getTcompservice().getConexionempresa());
                break;
            default: comp = this.identifica.inflaCfdi(tipo, XML, rfcEmisor, this.cprov.getTcompservice().getConexionempresa());
                break;
        }

        // Every freshly parsed comprobante starts with validado 0, so only validaXMLs can set 1 or
        // 2.
        if(comp != null){
            comp.setValidado((short)0);
        }

        return comp;
    }
}
