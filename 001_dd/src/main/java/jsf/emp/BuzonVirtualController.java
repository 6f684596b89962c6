/*
 * Publishes selected CFDI records to the Buzón virtual from a session-scoped JSF bean and builds
 * an HTML summary of the outcome. For each Tcomprobante it finds the XML and PDF in the local
 * repository, drops entries with no XML and strips unusable PDFs. Each remaining document is sent
 * as a task through SingletonTareas, and the XML reply is parsed into success and error messages.
 * These messages accumulate in html until limpiar clears it.
 */
package jsf.emp;

import com.c2k.core.SingletonTareas;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.interfaz.respuesta.DOCUMENTO;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXmlTareas;
import com.google.gson.GsonBuilder;

import config.Control;

import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.bean.SessionScoped;
import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;

import sesion.SesionManager;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.MetodosC2kTareas;
import utilidades.MetodosGenerales;

@ManagedBean(name = "buzonVirtualController")
@SessionScoped
public class BuzonVirtualController {
    private Control c;
    private SerializacionXmlTareas sXmlresp;
    private String html;
    
    /**
     * Requires an existing HTTP session, since getSession(false) does not create one, and that
     * session must be registered in SesionManager; the Control object taken from it is kept for
     * the bean's lifetime.
     */
    public BuzonVirtualController() {
        SesionManager sesm=SesionManager.getInstance();
        HttpSession sesion=(HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        SesionOb sesionob=sesm.getSesionFromUUID(sesion.getId());
        this.c=sesionob.getC();
        this.html="";
        this.sXmlresp=new SerializacionXmlTareas();
    }

    /**
     * Messages are gathered in ok and err and rendered together at the end. An
     * ExceptionPocoEsperada from the task layer is logged and rethrown wrapped in
     * IllegalArgumentException, and html is then left unchanged.
     */
    public void subirABuzonVirtual(BVConfig config,List<Tcomprobante> listacomprobantes){
        List<String> ok=new ArrayList<String>();
        List<String> err=new ArrayList<String>();
        try{
            List<BVDoc> archivos=this.buscarArchivos(listacomprobantes);
            Bitacora.getUnicaInstancia().escribeLog("[BuzonVirtualController] - subirBuzonVirtual -> Archivos encontrados: "+archivos.size());
            Iterator<BVDoc> it=archivos.iterator();
            // Removal goes through the iterator so entries can be dropped while the list is being
            // scanned.
            while(it.hasNext()){
                Bitacora.getUnicaInstancia().escribeLog("[BuzonVirtualController] - subirBuzonVirtual -> Barriendo archivos encontrados.");
                BVDoc doc=it.next();
                boolean quitar=false;
                // Without an existing XML the document cannot be published and is removed; a
                // rejected PDF only loses the attachment, and the XML is still sent.
                if(doc.getXml()!=null&&doc.getXml().exists()){
                    Bitacora.getUnicaInstancia().escribeLog("[BuzonVirtualController] - subirBuzonVirtual -> existeXML: OK");
                    if(doc.getPdf()!=null){
                        Bitacora.getUnicaInstancia().escribeLog("[BuzonVirtualController] - subirBuzonVirtual -> PDF Encontrado");
                        String extension=FilenameUtils.getExtension(doc.getPdf().getName());
                        Bitacora.getUnicaInstancia().escribeLog("[BuzonVirtualController] - subirBuzonVirtual -> Extensión del archivo encontrado: "+extension);
                        if(!extension.equalsIgnoreCase("pdf")){
                            err.add("El tipo de archivo "+extension+" no es compatible para la publicación en el Buzón virtual");
                            doc.setPdf(null);
                        }else if(!doc.getPdf().exists()){
                            err.add("El archivo PDF "+doc.getPdf().getName()+" no existe en el repositorio de DD");
                            doc.setPdf(null);
                        }
                    }
                }else{
                    err.add("El archivo "+(doc.getXml()!=null?doc.getXml().getName():"XML")+" no existe en el repositorio de DD");
                    quitar=true;
                }
                if(quitar)it.remove();
            }
            // A reply error for one document is recorded and the loop moves on; only an
            // ExceptionPocoEsperada ends the batch early.
            if(!archivos.isEmpty()){
                for(BVDoc dos:archivos){
                    MetodosC2kTareas metc2k=new MetodosC2kTareas();
                    INTERFAZ tarea=metc2k.genInterfazPublicar(config, dos);
                    System.out.println(new GsonBuilder().create().toJson(tarea));
                    String respuesta=SingletonTareas.getUnicaInstancia().run(tarea);
                    RESPUESTA resppublicar=this.sXmlresp.obtenerRESPUESTA(respuesta);
                    // A general error or alert means the reply is not read per document; both
                    // messages are added when both are present and non-empty.
                    if(resppublicar.getGENERAL()!=null&&(resppublicar.getGENERAL().getERROR()!=null||resppublicar.getGENERAL().getALERTA()!=null)){
                        Bitacora.getUnicaInstancia().escribeLog("[BuzonVirtualController] - subirBuzonVirtual -> El archivo tiene error general");
                        if(resppublicar.getGENERAL().getERROR()!=null&&!resppublicar.getGENERAL().getERROR().getValue().isEmpty())err.add(resppublicar.getGENERAL().getERROR().getValue());
                        if(resppublicar.getGENERAL().getALERTA()!=null&&!resppublicar.getGENERAL().getALERTA().isEmpty())err.add(resppublicar.getGENERAL().getALERTA());
                    }else{
                        // Each returned DOCUMENTO yields one message: its error text, or a success
                        // line naming its reference.
                        for(DOCUMENTO doc:resppublicar.getDOCUMENTOS().getDOCUMENTO()){
                            if(doc.getERROR()!=null){
                                Bitacora.getUnicaInstancia().escribeLog("[BuzonVirtualController] - subirBuzonVirtual -> Error del archivo: "+doc.getERROR().getValue());
                                err.add(doc.getERROR().getValue());
                            }else{
                                Bitacora.getUnicaInstancia().escribeLog("[BuzonVirtualController] - subirBuzonVirtual -> Archivos sin errores, armando respuesta");
                                ok.add("El comprobante "+doc.getReferencia()+" se subio exitosamente a Buzón virtual");
                            }
                        }
                    }
                }
            }else{
                // An empty list, whether from no input or because every XML was missing, still
                // produces a message in the HTML.
                err.add("No hay archivos para subir a buzón virtual");
            }
            this.armarHTML(ok, err);
        }catch(ExceptionPocoEsperada epe){
            Bitacora.getUnicaInstancia().escribeError("Error al publicar los archivos al Buzón virtual. Detalle: ");
            Bitacora.getUnicaInstancia().escribeError(epe.getMessage());
            throw new IllegalArgumentException(epe);
        }
    }
    
    public void limpiar(){
        this.html="";
    }
    
    /**
     * Returns one BVDoc per comprobante, in input order, with null for any file not found; nothing
     * is filtered here.
     */
    private List<BVDoc> buscarArchivos(List<Tcomprobante> comps){
        List<BVDoc> docs=new ArrayList<BVDoc>();
        for(Tcomprobante comp:comps){
            Map<String,String> data=genData(comp);
            BVDoc doc=new BVDoc(data.get("ALIAS"), data.get("TIPO"), this.buscarInRepo("xml",comp), this.buscarInRepo("pdf",comp));
            docs.add(doc);
        }
        return docs;
    }
    
    /**
     * Builds the repository path from the comprobante's folder and file-name helpers plus the
     * extension, so tipo "xml" gives folder/name.xml, and returns null when no such file exists.
     */
    private File buscarInRepo(String tipo,Tcomprobante tcomprobante){
        String pathCompleto=MetodosGenerales.creaPathCarpetas(tcomprobante) + File.separatorChar + MetodosGenerales.creaNombreArchivo(tcomprobante);
        File comp=null;
        short existe=0;
        comp=new File(pathCompleto+"."+tipo);
        existe=(short)(comp.exists()?1:0);
        if(!comp.exists())comp=null;
        System.out.println("EXISTE BUSCAR IN REPO BUZON VIRTUAL? ["+tcomprobante.getUuid()+"]->"+existe);
        return comp;
    }

    /**
     * TIPO is "cfdi" plus the version without dots, so version 3.3 becomes cfdi33. ALIAS is chosen
     * by the type letter, case-insensitively, and any letter not listed falls to the default
     * entry.
     */
    private Map<String,String> genData(Tcomprobante comp){
        Map<String,String> DATA=new HashMap<String,String>();
        DATA.put("TIPO","cfdi"+comp.getVersion().replace(".", ""));
        String alias="";
        switch(String.valueOf(comp.getTipoComprobante()).toUpperCase()) {
            case "I":
                alias="CFDI INGRESO;DD;Ingreso;o";
                break;
            case "E":
                alias="CFDI EGRESO;DD;Egreso;o";
                break;
            case "P":
                alias="CFDI RECEPCION PAGOS;DD;Pagos;o ";
                break;
            case "N":
                alias="CFDI NOMINA;DD;Nómina;o";
                break;
            default:
                alias="CFDI;DD;Ret;o";
                break;
        }
        DATA.put("ALIAS",alias);
        return DATA;
    }
    
    /**
     * Appends rather than replaces, so repeated publishes in one session stack their messages
     * until limpiar or setHtml resets the text; successes are listed before errors.
     */
    private void armarHTML(List<String> ok,List<String> err){
            if(!ok.isEmpty()){
                for(String s:ok)this.html+="<p style='color: green'>"+s+"</p>";
            }
            if(!err.isEmpty()){
                for(String s:err)this.html+="<p style='color: red'>"+s+"</p>";
            }
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
