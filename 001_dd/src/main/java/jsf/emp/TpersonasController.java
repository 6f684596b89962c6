/*
 * Session-scoped JSF bean that lets pages list, look up, save and delete Tpersonas rows through
 * Hibernate. Every database method gets the company connection from the injected
 * ComprobanteProvider, opens its own session and transaction, and closes the session in finally,
 * so returned entities are detached and no session outlives a call. Pages set the selected field,
 * then call createOrUpdate or destroy, which act on it. The private persistence method builds the
 * three person lists, and the nested converter turns a submitted id back into an entity through
 * find on this same bean.
 */
package jsf.emp;

import dd.local.jpa.emp.Tpersonas;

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
 * Registered under the EL name tpersonasController, which the nested converter uses to reach this
 * same instance; session scope keeps selected and the two cached lists across one user's requests.
 */
@ManagedBean(name = "tpersonasController")
@SessionScoped

public class TpersonasController implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Holds the last result of getItems; it is overwritten on every call.
     */
    private List<Tpersonas> items = null;
    /**
     * Filled by the first call to getItemsEmisores and then kept for the session until
     * setItemsEmisores replaces it; setting it to null forces a reload on the next get.
     */
    private List<Tpersonas> itemsEmisores = null;
    /**
     * Follows the same caching rule as itemsEmisores, for persons that appear as receivers.
     */
    private List<Tpersonas> itemsReceptores = null;
    
    /**
     * Entity that createOrUpdate and destroy work on; pages set it before calling either, and
     * neither clears it.
     */
    private Tpersonas selected;
    
    /**
     * Injected by JSF through setCprov; every database method reaches the company connection
     * through it.
     */
    @ManagedProperty(value="#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public TpersonasController() {
    }

    public Tpersonas getSelected() {
        return selected;
    }

    public void setSelected(Tpersonas selected) {
        this.selected = selected;        
    }
    
    /**
     * Saves selected in one transaction. A null id means a new row, so save inserts it and fills
     * in the generated id; otherwise saveOrUpdate reattaches the detached instance to this fresh
     * session and writes its state. Any exception ends in an error message and a rollback. When
     * there is no company connection, nothing is done and no message is shown.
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
                if (this.selected.getIdpersona()==null){
                    ses.save(this.selected);
                }else{
                    // updating
                    ses.saveOrUpdate(this.selected);                        
                }   
                // The commit runs only if save or saveOrUpdate returned normally; otherwise
                // control jumps to the catch, which rolls back.
                ses.getTransaction().commit();
            }
        }catch(Exception e){
            addError("No se pudo guardar la persona");
            e.printStackTrace();               
            // ses is still null when the failure came before openSession, so a rollback is tried
            // only once a session exists.
            if (ses!=null)
                ses.getTransaction().rollback();       
        }finally {
            // Closing in finally releases the session on both the commit path and the rollback
            // path.
            if (ses!=null)
                ses.close();
        }
        
    }
    
    /**
     * Deletes selected by its identifier in its own transaction; when selected is null the
     * transaction commits having done nothing. selected is left set after the delete.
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
            addError("No se pudo eliminar la persona");
            e.printStackTrace();               
            if (ses!=null)
                ses.getTransaction().rollback();       
        }finally {
            if (ses!=null)
                ses.close();
        }        
    }
    
    // always reloaded from the database
    public List<Tpersonas> getItems() {
        // The list is rebuilt on each call, unlike the issuer and receiver lists, so pages see
        // inserts and deletes made by createOrUpdate and destroy.
        this.items = persistence("ALL");
        return this.items;
    }
    
    /**
     * Loads one person by primary key. Session.get returns null when no row matches, and null is
     * also returned when the connection is missing or the load fails.
     */
    public Tpersonas find(Integer pk) {
        Tpersonas item = null;
        Session ses = null;      
        try {            

            HibernateSF conexionempresa = this.cprov.getTcompservice().getConexionempresa();
                    
            if (conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();                
                ses.beginTransaction();                                    
                item = (Tpersonas) ses.get(Tpersonas.class, pk);   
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
     * Adds a page-wide error (client id null) with no detail; the null check skips it when the
     * method runs outside a JSF request.
     */
    private void addError(String summary) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null) {
            context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, summary, null));
        }
    }
    
    public ComprobanteProvider getCprov() {
        return cprov;
    }

    /**
     * JSF injects the managed property through this setter, so it must stay public.
     */
    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    /**
     * The first call runs the join query; later calls in the same session return the cached list
     * even if vouchers changed in the meantime.
     */
    public List<Tpersonas> getItemsEmisores() {
        if (this.itemsEmisores == null) {
            this.itemsEmisores = persistence ("EMISORES");     
        }
        return itemsEmisores;
    }

    public void setItemsEmisores(List<Tpersonas> itemsEmisores) {
        this.itemsEmisores = itemsEmisores;
    }

    public List<Tpersonas> getItemsReceptores() {
        if (this.itemsReceptores == null) {
            this.itemsReceptores = persistence ("RECEPTORES");     
        }
        
        return itemsReceptores;
    }

    public void setItemsReceptores(List<Tpersonas> itemsReceptores) {
        this.itemsReceptores = itemsReceptores;
    }
    
    /**
     * Select-one choices reuse getItems, so each render of such a list queries the database again.
     */
    public List<Tpersonas> getItemsAvailableSelectOne() {
        return getItems();
    }
    
    // loads all persons, or only those that appear as issuer / receiver of a voucher
    private List<Tpersonas> persistence (String type){
        // Starts as an empty list, so callers get an empty, non-null result when there is no
        // connection, the type matches no case, or the query fails.
        List<Tpersonas> items = new ArrayList<>();        
        Session ses = null; 
        
        try {                        
            // addresing the connection storage space
            HibernateSF conexionempresa = this.cprov.getTcompservice().getConexionempresa();            
            
            if (conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();                
                ses.beginTransaction();                 
                Query q = null;   
                
                // Matching ignores case, so "emisores" works the same as "EMISORES". An unknown
                // type leaves q null, skips the query and still commits the empty transaction.
                switch (type.toUpperCase()){
                    case "ALL":
                        q = ses.createQuery("SELECT DISTINCT(tp) FROM Tpersonas tp ORDER BY tp.nombre ASC");
                        break;
                    case "EMISORES":
                        // The inner join keeps only persons whose idpersona matches some voucher's
                        // idemisor; DISTINCT turns a person who issued three vouchers, and so
                        // appears in three joined rows, into one entry, sorted by nombre.
                        q = ses.createQuery("SELECT DISTINCT(tp) FROM Tpersonas tp INNER JOIN Tcomprobante as tc ON tp.idpersona=tc.idemisor ORDER BY tp.nombre ASC");
                        break;
                    case "RECEPTORES":
                        // Works like the issuer case but matches on idreceptor.
                        q = ses.createQuery("SELECT DISTINCT(tp) FROM Tpersonas tp INNER JOIN Tcomprobante as tc ON tp.idpersona=tc.idreceptor ORDER BY tp.nombre ASC");
                        break;
                }                                
                if (q!=null){
                    items=(List<Tpersonas>) q.list();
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
        return items;
    }

    
    // converter for Tpersonas selections
    @FacesConverter(value="tpersonasControllerConverter")
    public static class TpersonasControllerConverter implements Converter {

        /**
         * Turns a submitted id into an entity by resolving the session bean named
         * tpersonasController and calling its find. Null or blank input gives null without a
         * lookup. Traced: "12" becomes Integer 12 and find(12); "abc" throws NumberFormatException
         * and yields null; " 12 " passes the blank check, but Integer.valueOf rejects the spaces,
         * so it also yields null.
         */
        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.trim().isEmpty()) {
                return null;
            }
            try {
                System.out.println("GETKEY ->" + value);
                TpersonasController controller = (TpersonasController) facesContext.getApplication().getELResolver().
                getValue(facesContext.getELContext(), null, "tpersonasController");
                return controller.find(getKey(value));
            } catch (NumberFormatException e) {
                return null;
            }
            
        }

        Integer getKey(String value) {
            Integer key = Integer.valueOf(value);
            return key;
        }

        /**
         * StringBuilder.append writes a null Integer as the text "null", so an entity without an
         * id renders as "null", which getAsObject maps back to null through its
         * NumberFormatException branch.
         */
        String getStringKey(Integer value) {
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            return sb.toString();
        }

        /**
         * Renders an entity as its id for the page. null gives null, and any other type is logged
         * at SEVERE with its class name and also gives null.
         */
        @Override
        public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
            if (object == null) {
                return null;
            }
            if (object instanceof Tpersonas) {
                Tpersonas o = (Tpersonas) object;
                return getStringKey(o.getIdpersona());
            } else {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
                        new Object[]{object, object.getClass().getName(), Tpersonas.class.getName()});
                return null;
            }
        }

    }

}
