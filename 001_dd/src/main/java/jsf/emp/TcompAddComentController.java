/*
 * Session-scoped JSF bean that writes one comment into a batch of Tcomprobante records, either
 * replacing each record's comment or appending to it depending on the anexa flag. The page
 * supplies the records through setListacomps, the text through setComentario and the mode through
 * setAnexa, then calls agregaComentario. That method logs the old and new values through Bitacora
 * and saves each record through the provider's service. When idTabla is set, it also asks
 * PrimeFaces to re-render that component. showMessage warns the user which mode is active, and
 * reset clears the text box.
 */
package jsf.emp;

import dd.local.jpa.emp.Tcomprobante;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

import jsf.util.JsfUtil;
import jsf.vw.ComprobanteProvider;

import org.primefaces.context.RequestContext;

import utilidades.Bitacora;

@ManagedBean(name = "tcompAddComentController")
@SessionScoped
public class TcompAddComentController {
    
    private List<Tcomprobante> listacomps;
    /**
     * Text typed by the user; the constructor sets a prompt text, and setListacomps later
     * overwrites it with a record's existing comment.
     */
    private String comentario = "";
    /**
     * Client id of the component to re-render after saving; null or empty means nothing is
     * refreshed.
     */
    private String idTabla;
    /**
     * True appends the new text to each existing comment; false replaces it.
     */
    private boolean anexa = false;
    /**
     * Holds the text box contents saved by reset in append mode; nothing else in this class reads
     * it.
     */
    private String comentarioTemporal = "";
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public TcompAddComentController() {
        comentario = "Ingresa comentario";

    }

    /**
     * Each record gets its own save call and success message, so a list of three records produces
     * three messages. setListacomps must have supplied a non-null list before this runs.
     */
    public void agregaComentario() {
        if (anexa == true) {
            for (Tcomprobante comprobante : listacomps) {
                String comentarioOriginal = comprobante.getComentario();
                Bitacora.getUnicaInstancia().escribeLog("id-comp: "+comprobante.getIdcomprobante()+"");
                Bitacora.getUnicaInstancia().escribeLog("c-old: "+comentarioOriginal+"");
                Bitacora.getUnicaInstancia().escribeLog("c-new: "+comentario+"");
                if (comentario.length() == 0) { //Caja de texto vacía, NO se cambia el comentario original.
                    comprobante.setComentario(comentarioOriginal);
                    cprov.getTcompservice().save(comprobante);
                    JsfUtil.addSuccessMessage("Éxito", "El comentario original se ha mantenido sin cambios.");
                } else if (comentarioOriginal == null || comentarioOriginal.isEmpty()) {
                    comprobante.setComentario(comentario);
                    cprov.getTcompservice().save(comprobante);
                    JsfUtil.addSuccessMessage("Éxito", "El comentario se ha guardado correctamente.");
                } else if (comentarioOriginal.length() > 0) {
                    comprobante.setComentario(comentarioOriginal + "; " + comentario);
                    cprov.getTcompservice().save(comprobante);
                    JsfUtil.addSuccessMessage("Éxito", "El comentario ha sido actualizado.");
                }
            }
        } else {
            for (Tcomprobante comprobante : listacomps) {
                String comentarioOriginal = comprobante.getComentario();
                Bitacora.getUnicaInstancia().escribeLog("id-comp: "+comprobante.getIdcomprobante()+"");
                Bitacora.getUnicaInstancia().escribeLog("c-old: "+comentarioOriginal+"");
                Bitacora.getUnicaInstancia().escribeLog("c-new: "+comentario+"");
                if (comentario.length() == 0) { //Caja de texto vacía, SÍ se cambia el comentario original.
                    comprobante.setComentario(comentario);
                    cprov.getTcompservice().save(comprobante);
                    JsfUtil.addSuccessMessage("Éxito", "El comprobante se ha guardado con un comentario en blanco.");
                } else if (comentarioOriginal == null || comentarioOriginal.isEmpty()) {
                    comprobante.setComentario(comentario);
                    cprov.getTcompservice().save(comprobante);
                    JsfUtil.addSuccessMessage("Éxito", "El comentario se ha guardado correctamente.");
                } else if (comentarioOriginal.length() > 0) {
                    // Replace mode stores the new text whether or not a prior comment exists; the
                    // separate branches only change the success message shown.
                    comprobante.setComentario(comentario);
                    cprov.getTcompservice().save(comprobante);
                    JsfUtil.addSuccessMessage("Éxito", "El comentario ha sido actualizado.");
                }
            }
        }
        // The empty branch is deliberate: without a target id the page is not told to refresh
        // anything.
        if (idTabla == null
                || idTabla.isEmpty()) {            
            //No especificó donde aplicar el update.
        } else {
           RequestContext.getCurrentInstance().update(idTabla);
        }       
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public List<Tcomprobante> getListacomps() {
        return listacomps;
    }
    
    /**
     * In append mode the current text is copied into comentarioTemporal before the box is cleared;
     * in replace mode it is discarded.
     */
    public void reset() {       
        if (anexa == true) {
            setComentarioTemporal(comentario);
        }
        comentario = "";
    }

    /**
     * Prefills the text box with the comment of the last record in the list. An empty list leaves
     * the previous text in place, and null leaves the text and stores null as the list.
     */
    public void setListacomps(List<Tcomprobante> listacomps) {
        if (listacomps != null) {            
            for (Tcomprobante tcomprobante : listacomps) {
                comentario = tcomprobante.getComentario();
            }            
        }
        this.listacomps = listacomps;
    }

    public String getIdTabla() {
        return idTabla;
    }

    public void setIdTabla(String idTabla) {
        this.idTabla = idTabla;
    }

    public boolean isAnexa() {
        return anexa;
    }

    public void setAnexa(boolean anexa) {
        this.anexa = anexa;
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    /**
     * Adds a page-level warning whose title and detail both depend on anexa.
     */
    public void showMessage() {
        String msj = anexa ? "El comentario de la caja de texto se agregará al final del comentario original" : 
                "El comentario original se reemplazará por el nuevo en todos los comprobantes seleccionados";

        if (anexa) {
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_WARN, "Anexar comentario", msj));
        } else {
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_WARN, "Reemplazar comentario", msj));
        }
    }

    public String getComentarioTemporal() {
        return comentarioTemporal;
    }

    public void setComentarioTemporal(String comentarioTemporal) {
        this.comentarioTemporal = comentarioTemporal;
    }
    
    
}
