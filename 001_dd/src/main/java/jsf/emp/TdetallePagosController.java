/*
 * A session-scoped JSF bean that lets a view list, look up, save and delete TdetallePagos entities
 * through Hibernate, with a nested converter that maps those entities to and from their integer
 * id. Each database method gets the company connection from the injected ComprobanteProvider,
 * opens its own Session, runs one transaction and closes the session in finally. When that
 * connection is null, the method does nothing and returns its default. The selected entity is the
 * shared state: obtenerCDFIRel sets it from a row selection and copies its related CFDI list, and
 * createOrUpdate and destroy act on whatever it holds. The converter reaches this bean by its EL
 * name and calls find, so turning text back into an entity reads the database.
 */
package jsf.emp;

import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.TdetallePagos;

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
import org.primefaces.event.SelectEvent;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Clase controllador para la interfaz de vistas
 * Funciona como manejador de eventos, aici se encuentran las acciones que realiza la interfaz con el usuario
 */
@ManagedBean(name = "tdetallePagosController")
@SessionScoped
public class TdetallePagosController implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is the entity the view is editing, shared by createOrUpdate, destroy and
     * obtenerCDFIRel. createOrUpdate reads its id directly, so it must be non-null before that
     * call.
     */
    private TdetallePagos selected ;
    /**
     * This holds a copy of the selected entity's related CFDI list, filled by obtenerCDFIRel. It
     * stays null until a row has been selected.
     */
    private List<TcfdiRelacionados> cfdiRelacionadosList = null;
    private TcfdiRelacionados cfdirelselected;
    /**
     * JSF injects this through setCprov from the bean named comprobanteProvider. Every database
     * method reads the company connection from it at call time.
     */
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public List<TcfdiRelacionados> getCfdiRelacionadosList() {
        return cfdiRelacionadosList;
    }

    public void setCfdiRelacionadosList(List<TcfdiRelacionados> cfdiRelacionadosList) {
        this.cfdiRelacionadosList = cfdiRelacionadosList;
    }

    public TcfdiRelacionados getCfdirelselected() {
        return cfdirelselected;
    }

    public void setCfdirelselected(TcfdiRelacionados cfdirelselected) {
        this.cfdirelselected = cfdirelselected;
    }

    public TdetallePagos getSelected() {
        return selected;
    }

    public void setSelected(TdetallePagos selected) {
        this.selected = selected;
    }

    /**
     * Creates a new instance of TdetallePagosController
     */
    public TdetallePagosController() {
        
    }
    public void createOrUpdate() {
        Session ses = null;
        try {
            HibernateSF conexionempresa= this.cprov.getTcompservice().getConexionempresa();
            // A null connection means the save is skipped, with no message to the view.
            if(conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // A null id marks a new row, so save inserts it. An entity that already has an id
                // is merged, which copies its state onto the row with that id.
                if(this.selected.getIddetallePago()==null) ses.save(this.selected);
                else ses.merge(this.selected);
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            e.printStackTrace();
            // There is no FacesContext outside a JSF request, so the message step is skipped
            // there. Inside a request, a page-level error (null client id) is queued and the
            // request is flagged as failed validation.
            FacesContext fc = FacesContext.getCurrentInstance();
            if(fc!=null){
                fc.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "No se pudo guardar el detalle de pago", e.getMessage()));
                fc.validationFailed();
            }
            // ses is still null when the failure happened before openSession, so there is nothing
            // to roll back.
            if(ses!=null) ses.getTransaction().rollback();
        } finally {
            if(ses!=null) ses.close();
        }
    }

    /**
     * Deletes the selected entity in its own transaction. With no selection, the empty transaction
     * is still committed. Failures are printed but not reported to the view.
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
     * Every call opens a new session and runs the named query TdetallePagos.findAll, so each
     * evaluation of this getter is a database round trip. It returns an empty list when there is
     * no connection or the query fails.
     */
    public List<TdetallePagos> getItems() {
        List<TdetallePagos> items = new ArrayList<>();
        Session ses = null;
        try {
            HibernateSF conexionempresa= this.cprov.getTcompservice().getConexionempresa();
            if(conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("TdetallePagos.findAll");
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
     * Returns null when no row has this key, when there is no connection, or when the lookup
     * fails.
     */
    public TdetallePagos find(Integer pk) {
        TdetallePagos item = null;
        Session ses = null;
        try {
            HibernateSF conexionempresa= this.cprov.getTcompservice().getConexionempresa();
            if(conexionempresa!=null){
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                item = (TdetallePagos)ses.get(TdetallePagos.class, pk);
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
    /**
     * This is a row-selection listener: the event's object becomes the selected entity. When the
     * event carries null, selected becomes null and the previous list is kept.
     */
    public void obtenerCDFIRel(SelectEvent e){
        this.selected=(TdetallePagos)e.getObject();
        if(this.selected!=null){
            // The copy keeps the view's list separate from the entity's own collection.
            this.cfdiRelacionadosList=new ArrayList<>(this.selected.getTcfdiRelacionadosList());
        }
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    /**
     * The converter is registered for the TdetallePagos class, and the id travels as text. For
     * example, an entity with id 17 renders as "17", and "17" submitted back becomes find(17).
     */
    @FacesConverter(forClass = TdetallePagos.class)
    public static class TdetallePagosControllerConverter implements Converter {
        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if(value==null || value.length()==0) return null;
            // This fetches the session's controller by its EL name, so the lookup goes through
            // that controller's current connection.
            TdetallePagosController controller = (TdetallePagosController)facesContext.getApplication().getELResolver().getValue(facesContext.getELContext(), null, "tdetallePagosController");
            return controller.find(getKey(value));
        }

        Integer getKey(String value) {
            Integer key;
            // Text that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException, and getAsObject does not catch it.
            key = Integer.valueOf(value);
            return key;
        }

        String getStringKey(Integer value) {
            StringBuilder sb = new StringBuilder();
            // A null id, as on an entity not yet saved, is appended as the text "null".
            sb.append(value);
            return sb.toString();
        }

        @Override
        public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
            if(object==null) return null;
            if(object instanceof TdetallePagos) {
                TdetallePagos o = (TdetallePagos)object;
                return getStringKey(o.getIddetallePago());
            } else {
                // An object of any other type is logged at SEVERE with its class name, and null is
                // returned instead of throwing.
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",new Object[]{object, object.getClass().getName(), TdetallePagos.class.getName()});
                return null;
            }
        }
    }
    
}
