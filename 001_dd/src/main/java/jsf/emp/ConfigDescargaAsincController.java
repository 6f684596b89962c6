/*
 * Lets the user edit a DescargasConfig loaded and saved through ConfigService: storing
 * certificate, key and private password in the database, automatic downloads, and their schedule.
 * init loads the config and then derives every visibility and enable flag from it; the derive
 * methods read config, so it must already be loaded. Uploaded files are turned into File objects
 * by the service, and guardarConfiguracion later reads their bytes back into the config. When
 * database storage is turned off, saving clears the files, the password and the schedule fields
 * instead. Status text and its CSS style are kept in fields for the page to show.
 */
package jsf.emp;

import config.Control;

import velmeVan.pojos.DescargasConfig;
import velmeVan.services.ConfigService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.apache.commons.io.FilenameUtils;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

import utilidades.Bitacora;

@ManagedBean(name = "configDescargaAsinc")
@ViewScoped
public class ConfigDescargaAsincController {

    /**
     * Indica si se mostrara o no el mensaje
     */
    private boolean tienemensaje;

    /**
     * Mensaje a mostrar en la interfaz
     */
    private String mensaje;

    /**
     * Estilo del mensaje (alerta-informacion, alerta-peligro, alerta-correcto)
     */
    private String estilomensaje;

    /**
     * Indica si se mostraran o no los elementos para importar los certificados y llave
     * privada
     */
    private boolean showfileupload;

    /**
     * Indica si se mostraran o no los controles sobre la frecuencia de las descargas
     */
    private boolean showcontroles;

    /**
     * Indica si se habilitaran o deshabilitaran los controles para guardar los certificados
     */
    private boolean disablecontroles;

    /**
     * Indica si se desabilitara o habilitara el calendario
     */
    private boolean disablecalendar;

    /**
     * Archivo con certificado (*.cer) cargado por la interfaz
     */
    private File cerfile;

    /**
     * Archivo con llave privada (*.key) cargado por la interfaz
     */
    private File keyfile;

    /**
     * Controller global
     */
    @ManagedProperty(value = "#{control}")
    private Control c;

    /**
     * Objeto con la configuracion
     */
    private DescargasConfig config;

    /**
     * Objeto con los servicios para la configuracion
     */
    private ConfigService configserv;

    /**
     * Runs after the control property is injected, so c is available to ConfigService. If
     * getConfig throws, config stays null and the other methods here would throw.
     */
    @PostConstruct
    public void init() {
        try {
            this.configserv = new ConfigService(c);
            this.config = configserv.getConfig();
            actualizarImportador();
            actualizarControles();
            initMensaje();
            disCalendar();
            // Rebuilds files from the stored bytes so a later save can re-read them without a new
            // upload. If either byte array is null, both files stay null.
            if(config.getArchivocer() != null && config.getArchivokey() != null) {
                cerfile = configserv.genUploadedFile(config.getArchivocer(), "cer");
                keyfile = configserv.genUploadedFile(config.getArchivokey(), "key");
            }
        } catch(Exception e) {
            System.out.println("Problema al iniciar ConfigDescargaAsincController");
            e.printStackTrace();
        }
    }

    /**
     * Shows the "loaded" message only when both stored byte arrays exist. The else branch leaves
     * estilomensaje as it was.
     */
    public void initMensaje() {
        if(config.getArchivocer() != null && config.getArchivokey() != null) {
            this.tienemensaje = true;
            this.mensaje = "Certificados cargados correctamente";
            this.estilomensaje = "alerta-informacion";
        } else {
            this.tienemensaje = false;
            this.mensaje = "";
        }
    }

    /**
     * The upload area follows the registrobd setting, and the save controls are disabled exactly
     * when the upload area is hidden.
     */
    public void actualizarImportador() {
        this.showfileupload = this.config.getRegistrobd();
        this.disablecontroles = !this.showfileupload;
    }

    public void actualizarControles() {
        this.showcontroles = this.config.getDescargasauto();
    }

    /**
     * Handles three cases: storage on with missing data, storage on and complete, or storage off.
     * Example: registrobd on with a .cer file but no .key file gives tieneerror true, a danger
     * message, and no save.
     */
    public void guardarConfiguracion() {
        boolean tieneerror = false;
        try {
            // An empty private-password string counts as missing, the same as null.
            if(this.config.getRegistrobd() &&
              (cerfile == null || keyfile == null || this.config.getClvprivada() == null ||
               this.config.getClvprivada().isEmpty())) {
                tieneerror = true;
                this.tienemensaje = true;
                this.mensaje = "No se puede guardar la configuración sin tener los certificados y la clave privada. Suba los certificados correspondientes o en su defecto deshabilite la opción de guardar en base de datos.";
                this.estilomensaje = "alerta-peligro";
            } else if(this.config.getRegistrobd()) {
                // Reads the file bytes into the config just before saving. An IOException here is
                // only printed, so the user gets no message and nothing is saved.
                this.config.setArchivocer(Files.readAllBytes(cerfile.toPath()));
                this.config.setArchivokey(Files.readAllBytes(keyfile.toPath()));
            } else {
                // With database storage off, the certificate, key, password, automatic
                // verification, automatic downloads and schedule are all cleared together.
                this.config.setArchivocer(null);
                this.config.setArchivokey(null);
                this.config.setClvprivada(null);
                this.config.setVerifauto(false);
                this.config.setDescargasauto(false);
                this.config.setFechareferenciajob(null);
                this.config.setHorareferenciajob(null);
                this.keyfile = null;
                this.cerfile = null;
            }
            if(!tieneerror) {
                configserv.guardarConfig(this.config);
                this.tienemensaje = true;
                this.mensaje = "Configuración guardada correctamente";
                this.estilomensaje = "alerta-correcto";
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The extension is lowercased first, so "CER" and "cer" are handled the same. Each case first
     * compares the extension's hash and then confirms with equals; any other extension reaches the
     * warning below.
     */
    public void handleFileUploads(FileUploadEvent event) {
        try {
            UploadedFile file = event.getFile();
            String extension = FilenameUtils.getExtension(file.getFileName());
            String s;
            switch ((s = extension.toLowerCase()).hashCode()) {
                case 98384:
                    if (s.equals("cer")) {
                        byte[] datos = file.getContents();
                        // The certificate is checked against the company's RFC value before it is
                        // kept. If validation throws, the catch shows the exception message and
                        // cerfile keeps its previous value.
                        configserv.getDescargabo().validaCertificado(c.getvEmpresa().getRfc().trim(), datos);
                        this.cerfile = this.configserv.genUploadedFile(file.getContents(), extension);
                        return;
                    }
                    break;
                case 106079:
                    if (s.equals("key")) {
                        // Unlike the .cer branch, the .key file is kept without validation.
                        this.keyfile = this.configserv.genUploadedFile(file.getContents(), extension);
                        return;
                    }
                    break;
            }

            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_WARN, "Advertencia", String.format("El archivo %s no es un certificado o llave privada válido.", file.getFileName())));
        } catch(Exception e) {
            Bitacora.getUnicaInstancia().escribeError(e.toString());
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_WARN, "Advertencia", e.getMessage()));
        }
    }

    /**
     * The calendar is disabled for the "diario" period. getPeriodo must not be null here.
     */
    public void disCalendar() {
        this.disablecalendar = this.config.getPeriodo().equals("diario");
    }

    /* --------------------GETTERS-------------------- */
    public boolean getTienemensaje() { return this.tienemensaje; }
    public String  getMensaje()      { return this.mensaje; }
    public String  getEstilomensaje(){ return this.estilomensaje; }

    public boolean isShowfileupload() { return this.showfileupload; }
    public boolean isShowcontroles()  { return this.showcontroles; }

    public boolean isDisablecontroles()  { return this.disablecontroles; }
    public boolean isDisablecalendar()   { return this.disablecalendar; }

    public DescargasConfig getConfig()      { return this.config; }
    public ConfigService   getConfigserv()  { return this.configserv; }
    public File            getCerfile()     { return this.cerfile; }
    public File            getKeyfile()     { return this.keyfile; }

    public Control         getC()           { return this.c; }

    /* --------------------SETTERS-------------------- */
    public void setC(Control c) { this.c = c; }   
}
