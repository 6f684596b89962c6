/*
 * A session-scoped JSF bean that lets a view list Tdomicilio entities, fetch one by integer key,
 * and save or delete the one held in selected. A nested converter turns an entity into its id text
 * and back. Each database method reads the company connection from the injected
 * ComprobanteProvider, opens its own Hibernate Session, runs a single transaction and closes the
 * session in finally. A null connection turns the call into a no-op that returns an empty list or
 * null. Converting text back to an entity goes through this bean's find, so it is a fresh database
 * read.
 */
package jsf.emp;

import dd.local.jpa.emp.Tdomicilio;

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
 * Clase controllador para la interfaz de vistas
 * Funciona como manejador de eventos, aici se encuentran las acciones que realiza la interfaz con el usuario
 */
@ManagedBean(name = "tdomicilioController")
@SessionScoped
public class TdomicilioController implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * createOrUpdate reads the id of this field without a null test, so the view must set it
     * first. destroy accepts null.
     */
    private Tdomicilio selected ;
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public Tdomicilio getSelected() {
        return selected;
    }

    public void setSelected(Tdomicilio selected) {
        this.selected = selected;
    }

    /**
     * Creates a new instance of TdomicilioController
     */
    public TdomicilioController() {
        
    }
    public void createOrUpdate() {
        Session ses = null;
        try {
            // The connection is fetched from the provider on every call rather than stored, so
            // each call uses whatever the provider returns at that moment.
            HibernateSF conexionempresa= this.cprov.getTcompservice().getConexionempresa();
            if(conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Addresses with a null id are inserted with save. Those with an id are merged
                // onto the row with the same id.
                if(this.selected.getIddomicilio()==null) ses.save(this.selected);
                else ses.merge(this.selected);
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            e.printStackTrace();
            // The failure is reported through JsfUtil, with the exception message as detail,
            // before the rollback runs.
            JsfUtil.addErrorMessage("No se pudo guardar el domicilio", e.getMessage());
            if(ses!=null) ses.getTransaction().rollback();
        } finally {
            // Closing in finally releases the session on success, on failure, and when the
            // rollback itself throws.
            if(ses!=null) ses.close();
        }
    }

    /**
     * Removes the selected Tdomicilio. Errors are printed and rolled back, but no message is
     * queued for the view.
     */
    public void destroy() {
        Session ses = null;
        try {
            HibernateSF conexionempresa= this.cprov.getTcompservice().getConexionempresa();
            if(conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                if(this.selected!=null) ses.delete(this.selected);
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            e.printStackTrace();
            if(ses!=null) ses.getTransaction().rollback();
        } finally {
            if(ses!=null) ses.close();
        }
    }

    /**
     * Each call re-runs the named query Tdomicilio.findAll in a fresh session. It returns an empty
     * list when there is no connection or an error occurs.
     */
    public List<Tdomicilio> getItems() {
        List<Tdomicilio> items = new ArrayList<>();
        Session ses = null;
        try {
            HibernateSF conexionempresa= this.cprov.getTcompservice().getConexionempresa();
            if(conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("Tdomicilio.findAll");
                items = q.list();
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            e.printStackTrace();
            if(ses!=null) ses.getTransaction().rollback();
        } finally {
            if(ses!=null) ses.close();
        }
        return items;
    }

    /**
     * Returns null when the key has no row, when there is no connection, or when the lookup fails.
     */
    public Tdomicilio find(Integer pk) {
        Tdomicilio item = null;
        Session ses = null;
        try {
            HibernateSF conexionempresa= this.cprov.getTcompservice().getConexionempresa();
            if(conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                item = (Tdomicilio)ses.get(Tdomicilio.class, pk);
                ses.getTransaction().commit();                
            }
        } catch(Exception e) {
            e.printStackTrace();
            if(ses!=null) ses.getTransaction().rollback();
        } finally {
            if(ses!=null) ses.close();
        }
        return item;
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    /**
     * This converter is bound to the Tdomicilio type. getAsString writes the id, and getAsObject
     * parses it back and reloads the entity through the controller.
     */
    @FacesConverter(forClass = Tdomicilio.class)
    public static class TdomicilioControllerConverter implements Converter {
        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            // Empty input maps to no value without a database call.
            if(value==null || value.length()==0) return null;
            // Resolving by EL name returns this session's controller instance.
            TdomicilioController controller = (TdomicilioController)facesContext.getApplication().getELResolver().getValue(facesContext.getELContext(), null, "tdomicilioController");
            return controller.find(getKey(value));
        }

        Integer getKey(String value) {
            Integer key;
            // A value such as "12" becomes 12. A non-numeric value throws NumberFormatException
            // out of getAsObject.
            key = Integer.valueOf(value);
            return key;
        }

        String getStringKey(Integer value) {
            StringBuilder sb = new StringBuilder();
            // A null id comes out as the text "null".
            sb.append(value);
            return sb.toString();
        }

        @Override
        public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
            if(object==null) return null;
            if(object instanceof Tdomicilio) {
                Tdomicilio o = (Tdomicilio)object;
                return getStringKey(o.getIddomicilio());
            } else {
                // A value of the wrong type is logged at SEVERE and rendered as null.
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",new Object[]{object, object.getClass().getName(), Tdomicilio.class.getName()});
                return null;
            }
        }
    }
    
}
