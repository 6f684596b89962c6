/*
 * Session-scoped JSF bean that lists, finds, saves and deletes Tregimenfiscal rows. Each database
 * method gets the company connection from the injected ComprobanteProvider, opens a session for
 * one transaction and closes it in finally, so results are detached entities. Pages set selected
 * and call createOrUpdate or destroy; their failures go through reportError, which posts a page
 * message and flags the request as failed validation. The nested converter, bound to the
 * Tregimenfiscal type, turns submitted ids into entities by calling find on this bean.
 */
package jsf.emp;

import dd.local.jpa.emp.Tregimenfiscal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import jsf.vw.ComprobanteProvider;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Exposed as tregimenfiscalController, the name the converter resolves to reach this session's
 * instance.
 */
@ManagedBean(name = "tregimenfiscalController")
@SessionScoped
public class TregimenfiscalController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Target of createOrUpdate and destroy; it stays set after either call.
     */
    private Tregimenfiscal selected;
    
    /**
     * Injected by JSF through setCprov; all database methods read the company connection through
     * it.
     */
    @ManagedProperty(value="#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public TregimenfiscalController() {
    }

    public Tregimenfiscal getSelected() {
        return selected;
    }

    public void setSelected(Tregimenfiscal selected) {
        this.selected = selected;        
    }
    
    /**
     * A null idregimenFiscal marks a new row: save inserts it and assigns the generated id to
     * selected. Existing rows go through merge, which copies their state onto a session-managed
     * instance and leaves selected detached. With no company connection the method does nothing
     * and reports nothing.
     */
    public void createOrUpdate(){
        Session ses = null;      
        try {  
            // addresing the connection storage space
            HibernateSF conexionempresa = this.cprov.getTcompservice().getConexionempresa();            

            if (conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();

                ses.beginTransaction();  
                // new entity: save generates the id
                if (this.selected.getIdregimenFiscal()==null){
                    ses.save(this.selected);
                }else{
                    ses.merge(this.selected);                     
                }   
                ses.getTransaction().commit();
            }
        }catch(Exception e){
            // The error is posted before the rollback, and the exception message becomes its
            // detail text.
            reportError("No se pudo guardar el registro", e);
            e.printStackTrace();               
            // The rollback runs only if the code got as far as openSession; earlier failures leave
            // ses null.
            if (ses!=null)
                ses.getTransaction().rollback();       
        }finally {
            // finally closes the session on every path that opened one.
            if (ses!=null)
                ses.close();
        }
        
    }
    
    /**
     * Deletes selected by its id in one transaction; a null selected makes it commit without
     * changes. Failures post an error and mark validation as failed, as in createOrUpdate.
     */
    public void destroy() {
        Session ses = null;      
        try {  
            // addresing the connection storage space
            HibernateSF conexionempresa = this.cprov.getTcompservice().getConexionempresa();            

            if (conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();

                ses.beginTransaction(); 
                if (this.selected != null) { 
                    ses.delete(this.selected);
                }   
                ses.getTransaction().commit();
            }
        }catch(Exception e){
            reportError("No se pudo eliminar el registro", e);
            e.printStackTrace();               
            if (ses!=null)
                ses.getTransaction().rollback();       
        }finally {
            if (ses!=null)
                ses.close();
        }        
    }
    
    /**
     * Runs the query registered as Tregimenfiscal.findAll on each call, with no caching. No
     * connection, or a failure, yields the initial empty list.
     */
    public List<Tregimenfiscal> getItems() {
        List<Tregimenfiscal> items = new ArrayList<>();        
        Session ses = null;      
        try {  
            // addresing the connection storage space
            HibernateSF conexionempresa = this.cprov.getTcompservice().getConexionempresa();            

            if (conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();

                ses.beginTransaction();  
                Query q = ses.getNamedQuery("Tregimenfiscal.findAll");                
                
                items=(List<Tregimenfiscal>) q.list();
                
                ses.getTransaction().commit();
            }
        }catch(Exception e){
            e.printStackTrace();               
            if (ses!=null)
                ses.getTransaction().rollback();       
        }finally {
            if (ses!=null)
                ses.close();
        }        
        return items;
    }
    
    /**
     * Session.get gives null when no row has that key; null also comes back when the connection is
     * missing or the load fails.
     */
    public Tregimenfiscal find(Integer pk) {
        Tregimenfiscal item = null;
        Session ses = null;      
        try {            

            HibernateSF conexionempresa = this.cprov.getTcompservice().getConexionempresa();
                    
            if (conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();                
                ses.beginTransaction();                                    
                item = (Tregimenfiscal) ses.get(Tregimenfiscal.class, pk);   
                ses.getTransaction().commit();
            }            
        }catch(Exception e){
            e.printStackTrace();               
            if (ses!=null)
                ses.getTransaction().rollback();       
        }finally {
            if (ses!=null)
                ses.close();
        }        
        return item;        
    }

    /**
     * Adds a page-wide error (null client id) with the exception message as detail, then calls
     * validationFailed so FacesContext.isValidationFailed reports true for the rest of this
     * request. Nothing happens outside a JSF request, where getCurrentInstance returns null.
     */
    private void reportError(String summary, Exception e) {
        FacesContext fc = FacesContext.getCurrentInstance();
        if (fc != null) {
            fc.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, summary, e.getMessage()));
            fc.validationFailed();
        }
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        // This setter must stay public, because JSF injects the managed property through it.
        this.cprov = cprov;
    }
    
    // converter for Tregimenfiscal values
    @FacesConverter(forClass=Tregimenfiscal.class)
    public static class TregimenfiscalControllerConverter implements Converter {

        /**
         * forClass makes JSF apply this converter to Tregimenfiscal values automatically. Null or
         * empty text gives null; otherwise the text is parsed, so "3" becomes find(3), and a
         * non-numeric string lets NumberFormatException escape.
         */
        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            TregimenfiscalController controller = (TregimenfiscalController) facesContext.getApplication().getELResolver().
            getValue(facesContext.getELContext(), null, "tregimenfiscalController");
            return controller.find(getKey(value));
        }

        Integer getKey(String value) {
            Integer key = Integer.valueOf(value);
            return key;
        }

        /**
         * StringBuilder writes a null id as the text "null".
         */
        String getStringKey(Integer value) {
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            return sb.toString();
        }

        /**
         * Gives the id as text for the page. null maps to null, and an object of any other type is
         * logged at SEVERE and also maps to null.
         */
        @Override
        public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
            if (object == null) {
                return null;
            }
            if (object instanceof Tregimenfiscal) {
                Tregimenfiscal o = (Tregimenfiscal) object;
                return getStringKey(o.getIdregimenFiscal());
            } else {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
                        new Object[]{object, object.getClass().getName(), Tregimenfiscal.class.getName()});
                return null;
            }
        }

    }

}
