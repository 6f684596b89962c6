/*
 * Creates, updates, deletes and lists Taddenda records through Hibernate, using the company
 * connection supplied by the injected ComprobanteProvider. Each operation opens its own session
 * and transaction and always closes the session in finally. When no connection is available, each
 * operation does nothing and returns an empty list or null. The nested converter maps a Taddenda
 * to its id text and back, looking the session bean up by name to load the entity.
 */
package jsf.emp;

import dd.local.jpa.emp.Taddenda;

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

@ManagedBean(name = "taddendaController")
@SessionScoped
public class TaddendaController implements Serializable {

    private static final long serialVersionUID = 1L;

    private Taddenda selected;
    
    /**
     * Source of the company database connection; all four data methods go through it.
     */
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;
    
    public TaddendaController() {
    }

    public Taddenda getSelected() {
        return selected;
    }

    public void setSelected(Taddenda selected) {
        this.selected = selected;
    }

    /**
     * The new entity has no id yet, so the next createOrUpdate saves it instead of merging.
     */
    public Taddenda prepareCreate() {
        selected = new Taddenda();
        return selected;
    }

    /**
     * Inserts when the id is null, otherwise merges. If selected is null, the resulting exception
     * shows an error message and rolls back.
     */
    public void createOrUpdate() {
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if(conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                if(selected.getIdaddenda() == null) {
                    ses.save(selected);
                } else {
                    ses.merge(selected);
                }
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            e.printStackTrace();
            JsfUtil.addErrorMessage("No se pudo guardar la addenda", e.getMessage());
            if(ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if(ses != null) {
                ses.close();
            }
        }
    }

    /**
     * Deletes the current selection but leaves the field pointing at it. Errors are only printed,
     * without a message to the user.
     */
    public void destroy() {
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if(conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                if(selected != null) {
                    ses.delete(selected);
                }
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            e.printStackTrace();
        if(ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if(ses != null) {
                ses.close();
            }
        }
    }
    
    /**
     * Opens a new session and runs the named query on every call. Returns an empty list when there
     * is no connection or the query fails.
     */
    public List<Taddenda> getItems() {
        List<Taddenda> items = new ArrayList<>();
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if(conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("Taddenda.findAll");
                items = q.list();
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            e.printStackTrace();
            if(ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if(ses != null) {
                ses.close();
            }
        }
        return items;
    }

    /**
     * Returns null when the id has no row, when there is no connection, or when the lookup fails.
     */
    public Taddenda find(Integer pk) {
        Taddenda item = null;
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if(conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                item = ses.get(Taddenda.class, pk);
                ses.getTransaction().commit();
            }
        } catch(Exception e) {
            e.printStackTrace();
            if(ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if(ses != null) {
                ses.close();
            }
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
     * Registered for the Taddenda class, so JSF applies it to any component bound to that type.
     */
    @FacesConverter(forClass = Taddenda.class)
    public static class TaddendaControllerConverter implements Converter {

        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            // Resolves the session bean by its managed-bean name so the entity is loaded through
            // the same connection.
            TaddendaController controller = (TaddendaController)facesContext.getApplication().getELResolver().
                    getValue(facesContext.getELContext(), null, "taddendaController");
            return controller.find(getKey(value));
        }

        /**
         * Integer.valueOf throws NumberFormatException for non-numeric text, and nothing here
         * catches it.
         */
        Integer getKey(String value) {
            Integer key;
            key = Integer.valueOf(value);
            return key;
        }

        /**
         * Appending a null Integer gives the text "null", which getKey would later fail to parse.
         */
        String getStringKey(Integer value) {
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            return sb.toString();
        }

        @Override
        public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
            if (object == null) {
                return null;
            }
            if (object instanceof Taddenda) {
                Taddenda o = (Taddenda) object;
                return getStringKey(o.getIdaddenda());
            } else {
                // Values that are not Taddenda are logged at SEVERE and converted to null.
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
                        new Object[]{object, object.getClass().getName(), Taddenda.class.getName()});
                return null;
            }
        }

    }

}
