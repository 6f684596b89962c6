/*
 * Session-scoped JSF bean that lists, finds, saves and deletes Tproductos rows. Each method gets
 * the company connection from the injected ComprobanteProvider, opens a session, runs one
 * transaction and closes the session in finally. Pages set selected, then call createOrUpdate or
 * destroy. getItems runs a named query on every call with no caching, and the nested converter,
 * bound to the Tproductos type, maps ids to entities through find on the session bean.
 */
package jsf.emp;

import dd.local.jpa.emp.Tproductos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import jsf.util.JsfUtil;
import jsf.vw.ComprobanteProvider;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Registered as tproductosController; the nested converter resolves this name to reach the current
 * user's instance.
 */
@ManagedBean(name = "tproductosController")
@SessionScoped
public class TproductosController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Entity acted on by createOrUpdate and destroy; neither call clears it.
     */
    private Tproductos selected;
    
    /**
     * Injected through setCprov; every database method reads the company connection through it.
     */
    @ManagedProperty(value="#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public TproductosController() {
    }

    public Tproductos getSelected() {
        return selected;
    }

    public void setSelected(Tproductos selected) {
        this.selected = selected;        
    }
    
    /**
     * A null idproducto marks a new entity, so save inserts it and sets the generated id on
     * selected. Otherwise merge copies selected's state onto an instance managed by this session;
     * selected itself stays detached, and the managed copy is dropped when the session closes.
     * Failures are passed to JsfUtil with the exception message and rolled back.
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
                if (this.selected.getIdproducto()==null){
                    ses.save(this.selected);
                }else{
                    // updating
                    ses.merge(this.selected);                        
                }   
                ses.getTransaction().commit();
            }
        }catch(Exception e){
            JsfUtil.addErrorMessage("Error", e.getMessage());
            e.printStackTrace();               
            // The rollback runs only when a session was opened; a failure while fetching the
            // connection leaves ses null.
            if (ses!=null)
                ses.getTransaction().rollback();       
        }finally {
            // The finally block closes the session on both the commit path and the rollback path.
            if (ses!=null)
                ses.close();
        }
        
    }
    
    /**
     * Deletes selected by id inside one transaction; a null selected commits an empty transaction.
     * Unlike createOrUpdate, a failure here adds no page message: it only prints the stack trace
     * and rolls back.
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
            e.printStackTrace();               
            if (ses!=null)
                ses.getTransaction().rollback();       
        }finally {
            if (ses!=null)
                ses.close();
        }        
    }
    
    /**
     * Returns a fresh list on each call from the query registered as Tproductos.findAll. With no
     * connection, or on a failure, the empty list created first is returned.
     */
    public List<Tproductos> getItems() {
        List<Tproductos> items = new ArrayList<>();        
        Session ses = null;      
        try {  
            // addresing the connection storage space
            HibernateSF conexionempresa = this.cprov.getTcompservice().getConexionempresa();            

            if (conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();

                ses.beginTransaction();  
                Query q = ses.getNamedQuery("Tproductos.findAll");                
                
                items=(List<Tproductos>) q.list();
                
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
     * Session.get returns null for an unknown key; null is also returned when there is no
     * connection or the load throws.
     */
    public Tproductos find(Integer pk) {
        Tproductos item = null;
        Session ses = null;      
        try {            

            HibernateSF conexionempresa = this.cprov.getTcompservice().getConexionempresa();
                    
            if (conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();                
                ses.beginTransaction();                                    
                item = (Tproductos) ses.get(Tproductos.class, pk);   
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
    
    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        // JSF needs this public setter to inject the @ManagedProperty value.
        this.cprov = cprov;
    }

    // converter for Tproductos values
    @FacesConverter(forClass=Tproductos.class)
    public static class TproductosControllerConverter implements Converter {

        /**
         * Because of forClass, JSF applies this converter to Tproductos values without a converter
         * attribute. Null or empty text gives null; anything else is parsed and looked up, so "7"
         * leads to find(7). A non-numeric value such as "x" lets the NumberFormatException from
         * Integer.valueOf propagate to the caller.
         */
        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            TproductosController controller = (TproductosController) facesContext.getApplication().getELResolver().
            getValue(facesContext.getELContext(), null, "tproductosController");
            return controller.find(getKey(value));
        }

        Integer getKey(String value) {
            Integer key = Integer.valueOf(value);
            return key;
        }

        /**
         * A null id is appended as the text "null".
         */
        String getStringKey(Integer value) {
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            return sb.toString();
        }

        /**
         * Returns the product id as text. null gives null, and a value of another type is logged
         * at SEVERE and gives null.
         */
        @Override
        public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
            if (object == null) {
                return null;
            }
            if (object instanceof Tproductos) {
                Tproductos o = (Tproductos) object;
                return getStringKey(o.getIdproducto());
            } else {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
                        new Object[]{object, object.getClass().getName(), Tproductos.class.getName()});
                return null;
            }
        }

    }

}
