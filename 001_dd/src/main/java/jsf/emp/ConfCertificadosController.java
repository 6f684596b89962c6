/*
 * Manages the upload of a company's certificate (.cer) and key (.key) files, and a company
 * parameter that says whether those files are kept in the database. init builds a Consultas object
 * over the company connection and the base connection, both taken from the user's session. Each
 * upload goes through handleFileUploadCerts into guardarCertificados. That method keeps the raw
 * bytes in fields across requests and stores each file Base64-encoded as a company parameter. Once
 * both files are present, it checks the certificate against the company's RFC value: a match sets
 * guardarInBD to "1", and a mismatch clears the parameters and the in-memory data. cargaAndRefresh
 * and onChangeGuardarDatosBD read the stored flag into guardaOpcInBD, derive the check booleans
 * from it, and refresh CertificadosForm.
 */
package jsf.emp;

import telsaZa.Consultas;

import config.Control;

import java.util.Base64;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.util.JsfUtil;

import org.apache.commons.io.FilenameUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

@ManagedBean(name = "confCertificadosController")
@ViewScoped
public class ConfCertificadosController {
    /**
     * Bound to the "store in database" check. cargaAndRefresh, onChangeGuardarDatosBD and
     * colocarGuardaInBD each recompute it from guardaOpcInBD.
     */
    private boolean guardaFilesInBD;
    private boolean guardaFilesInBD2;
    /**
     * Flag value read back from the company parameters. colocarGuardaInBD treats only 1 as
     * checked, while cargaAndRefresh treats any nonzero value as checked.
     */
    private int guardaOpcInBD;
    /**
     * Raw bytes of the last uploaded .cer and .key. Each file arrives in its own upload request,
     * and the bean is view scoped, so both files can be validated together once the second one
     * arrives.
     */
    private byte[] dataCer;
    private byte[] dataKey;
    private boolean cerCargado;
    private boolean keyCargado;
    
    /**
     * Stays null if init fails, so every later method that uses it would throw
     * NullPointerException.
     */
    Consultas sql = null;
    @ManagedProperty("#{control}")
    private Control c;
    
    @PostConstruct    
    public void init(){
        // Resets all upload state, so a new view always starts with nothing loaded.
        try {
            guardaFilesInBD = false;
            guardaFilesInBD2 = false;
            guardaOpcInBD = 0;
            dataCer = null;
            dataKey = null;
            cerCargado = false;
            keyCargado = false;
            
            ConexionManager conm = ConexionManager.getInstance();
            //Leemos el archivo de propiedades de la aplicacion
            Properties p = conm.getAppconfig().leerProperties();
            //Obtenemos la sesion del usuario
            HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false); 
            //Obtenemos el objeto con todos los objetos para la sesion
            SesionOb sesionob = SesionManager.getInstance().getSesionFromUUID(sesion1.getId());
            //Obtenemos el objeto de control
            this.c = sesionob.getC();
            
            HibernateSF conexionempresa = conm.getConexionEmpresa(c.getvEmpresa().getBaseDatos());
            HibernateSF conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            
            // Queries are built over two connections: the company's own database and the
            // application base database named by the AliasBaseDatosApl property.
            sql = new Consultas(conexionempresa, conexionbd0);
        } catch (Exception e) {
            System.err.println("ERROR AL CREAR EL BEAN [ConfCertificadosController]:");
            e.printStackTrace();
        }
    }
    
    /**
     * Metodo de forma auxiliar para cargar y hacer refresh de la variables que controlan
     * la subida de los certificados ( .cer y .key ).
     * IMPORTANTE
     * NO QUITAR 
     */
    public void cargaAndRefresh(){
        try {
            // Runs before obtenerDatoInBD, in the same order as onChangeGuardarDatosBD. Failures
            // here are logged and leave the previous state in place.
            sql.buscarParamsAndInsert();
            guardaOpcInBD = sql.obtenerDatoInBD();
            // Nonzero means checked. For example, a stored 1 sets both booleans to true, and a
            // stored 0 sets both to false.
            guardaFilesInBD2 = (guardaOpcInBD != 0);
            guardaFilesInBD = guardaFilesInBD2;
            RequestContext.getCurrentInstance().update("CertificadosForm");
        } catch (Exception ex) {
            Bitacora.getUnicaInstancia().escribeError("ERROR AL CARGAR Y HACER REFRESH PARA LOS CERTIFICADOS:");
            ex.printStackTrace();
        }
    }
    
    /**
     * Metodo para controlar el check de guardar los certificados en base de datos.
     * IMPORTANTE
     * NO QUITAR
     */
    public void onChangeGuardarDatosBD(){
        sql.buscarParamsAndInsert();
        guardaOpcInBD = sql.obtenerDatoInBD();
        // Uses the opposite test to cargaAndRefresh: a stored 0 gives true and a stored 1 gives
        // false.
        guardaFilesInBD2 = (guardaOpcInBD == 0);
        guardaFilesInBD = guardaFilesInBD2;
        RequestContext.getCurrentInstance().update("CertificadosForm");
    }
    
    /**
     * Metodo para colocar el estado del check de guardar en la BD.
     * IMPORTANTE
     * NO QUITAR
     */
    public void colocarGuardaInBD(){
        // Only an option value of exactly 1 keeps the check on. Any other value rewrites
        // guardarInBD to "0" and empties both stored file parameters.
        guardaFilesInBD = (guardaOpcInBD == 1);
        if(!guardaFilesInBD){
            sql.insertOrUpdateTParametroBDEmpresa("guardarInBD","Check para guardar certificados en BD",'I',"0");
            sql.insertOrUpdateTParametroBDEmpresa("archivoCert","Archivo del certificado de la empresa",'M',"");
            sql.insertOrUpdateTParametroBDEmpresa("archivoKey","Archivo del key de la empresa",'M',"");
            guardaFilesInBD2 = false;
        }
        
        RequestContext.getCurrentInstance().update("CertificadosForm");
    }
    
    /**
     * Clears only the in-memory bytes and the loaded flags. The database parameters are reset
     * separately by the callers.
     */
    public void deleteAndRefresh(){
        dataCer = null;
        dataKey = null;
        cerCargado = false;
        keyCargado = false;
    }
    
    private void guardarCertificados(UploadedFile file){
        MetodosGenerales metgen = new MetodosGenerales();
        boolean result = false;
        boolean isCertValid = false;        
        String error = "";
        try {            
            String nombreFile = file.getFileName();
            // FilenameUtils returns an empty extension for a name without a dot. Such a file
            // matches neither branch, but validation below still runs if a .cer was uploaded
            // earlier.
            String ext = FilenameUtils.getExtension(nombreFile);
             
            if(ext.equalsIgnoreCase("cer")){
                dataCer = file.getContents();
            }else if(ext.equalsIgnoreCase("key")){
                dataKey = file.getContents();
            }
            
            // Runs on every upload once .cer bytes exist, including the later .key upload, so the
            // check always uses the latest certificate.
            if(dataCer != null){
                isCertValid = metgen.validaCertificado(c.getvEmpresa().getRfc().trim(), dataCer);
            }
            
            if(ext.equalsIgnoreCase("cer")){
                // Stores the upload Base64-encoded as a text parameter, so the file is saved even
                // before its pair arrives.
                String strcer = Base64.getEncoder().encodeToString(file.getContents());
                sql.insertOrUpdateTParametroBDEmpresa("archivoCert","",'M',strcer);
                cerCargado = true;
            }else if(ext.equalsIgnoreCase("key")){
                String strkey = Base64.getEncoder().encodeToString(file.getContents());
                sql.insertOrUpdateTParametroBDEmpresa("archivoKey","",'M',strkey);
                keyCargado = true;
            }
            
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[Control] isCertValid >> ").append(isCertValid).toString());
            // The accept-or-reject decision waits until both files are in memory. With only one
            // file loaded, the method stops after storing it.
            if(dataCer != null && dataKey != null){
                if(isCertValid){
                    result = true;
                }else{
                    // On a certificate/RFC mismatch, clears memory and resets the flag and both
                    // file parameters, so no half-valid pair stays stored.
                    deleteAndRefresh();
                    sql.insertOrUpdateTParametroBDEmpresa("guardarInBD","",'I',"0");
                    sql.insertOrUpdateTParametroBDEmpresa("archivoCert","",'M',"");
                    sql.insertOrUpdateTParametroBDEmpresa("archivoKey","",'S',"");
                    guardaFilesInBD2 = false;
                    FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Mensaje", "El certificado no pertenece a la empresa, verifica si son los archivos correctos y vuelve a intentar."));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[Control] -> guardarCertificados >> ").append(e.toString()).toString());
            
            // A NullPointerException's message, which may be null, becomes the error text shown in
            // the finally block.
            if(e instanceof NullPointerException){
                System.out.println("Causa: "+e.getCause()+" Message: "+e.getMessage());
                error = e.getMessage();
            }
            
            // Rewords certificate-validity messages that mention NotAfter so the user sees a
            // Spanish term for the expiry date.
            if(e.getMessage() != null && e.getMessage().contains("NotAfter")){
                error = e.getMessage().replace("NotAfter", "Fecha de vencimiento");                
            }
        }finally{
            // Runs even after an exception, but only once both files are in memory. A failing
            // first upload therefore shows no message from this block.
            if(dataCer != null && dataKey != null){
                if(isCertValid && result){
                    // Sets the stored flag to "1" only when validation passed and no exception
                    // cleared result.
                    sql.insertOrUpdateTParametroBDEmpresa("guardarInBD","",'I',"1");
                }else{
                    if(error != null && !error.isEmpty()){
                        // After a mismatch, the user sees both the warning added above and this
                        // generic error, because error stays empty on that path.
                        JsfUtil.addErrorMessage("Error",error);
                    }else{
                        JsfUtil.addErrorMessage("Error", "Al guardar/actualizar la información de los certificados para la empresa.");
                    }
                    deleteAndRefresh();
                }
                // Refreshes EmisorEditForm rather than CertificadosForm once a pair has been
                // decided.
                RequestContext.getCurrentInstance().update("EmisorEditForm");
            }
        }
    }
    
    /**
     * Upload listener; each .cer or .key file arrives as its own event.
     */
    public void handleFileUploadCerts(FileUploadEvent event){
        guardarCertificados(event.getFile());
    }
    
    /*GETTER AND SETTER*/    
    public boolean isGuardaFilesInBD() {
        return guardaFilesInBD;
    }

    public void setGuardaFilesInBD(boolean guardaFilesInBD) {
        this.guardaFilesInBD = guardaFilesInBD;
    }

    public boolean isGuardaFilesInBD2() {
        return guardaFilesInBD2;
    }

    public void setGuardaFilesInBD2(boolean guardaFilesInBD2) {
        this.guardaFilesInBD2 = guardaFilesInBD2;
    }

    public int getGuardaOpcInBD() {
        return guardaOpcInBD;
    }

    public void setGuardaOpcInBD(int guardaOpcInBD) {
        this.guardaOpcInBD = guardaOpcInBD;
    }

    public byte[] getDataCer() {
        return dataCer;
    }

    public void setDataCer(byte[] dataCer) {
        this.dataCer = dataCer;
    }

    public byte[] getDataKey() {
        return dataKey;
    }

    public void setDataKey(byte[] dataKey) {
        this.dataKey = dataKey;
    }

    public boolean isCerCargado() {
        return cerCargado;
    }

    public void setCerCargado(boolean cerCargado) {
        this.cerCargado = cerCargado;
    }

    public boolean isKeyCargado() {
        return keyCargado;
    }

    public void setKeyCargado(boolean keyCargado) {
        this.keyCargado = keyCargado;
    }

    public Control getC() {
        return c;
    }

    public void setC(Control c) {
        this.c = c;
    }
}
