/*
 * Session-scoped JSF bean that inserts, updates, deletes, lists and finds Tcomplemento rows with
 * Hibernate, over the company connection taken from the injected ComprobanteProvider. Every data
 * method opens a fresh session, runs one transaction and closes the session in finally; with no
 * connection it does nothing. Write failures are rolled back and rethrown wrapped in
 * RuntimeException, while read failures are only printed and yield an empty list or null. The
 * nested converter maps the entity to and from its integer id and resolves this bean by name to
 * load rows.
 */
package jsf.emp;

import dd.local.jpa.emp.Tcomplemento;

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

import jsf.vw.ComprobanteProvider;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

@ManagedBean(name = "tcomplementoController")
@SessionScoped
public class TcomplementoController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Row acted on by createOrUpdate and destroy; the page sets it through setSelected, and it is
     * kept for the whole session.
     */
    private Tcomplemento selected;
    /**
     * Injected from the comprobanteProvider bean; its service supplies the company connection for
     * every database call here.
     */
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public TcomplementoController() {
    }

    public Tcomplemento getSelected() {
        return selected;
    }

    public void setSelected(Tcomplemento selected) {
        this.selected = selected;
    }

    /**
     * Inserts or merges selected in one transaction; selected must be non-null, because its id is
     * read before the save.
     */
    public void createOrUpdate() {
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // A null id means a new row, stored with save so Hibernate assigns the id;
                // otherwise merge updates the stored row from this detached copy.
                if (selected.getIdcomplemento()==null) {
                    ses.save(selected);
                } else {
                    ses.merge(selected);
                }
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            // Rethrown after rollback so the calling action sees the failure, with the original
            // exception kept as the cause.
            throw new RuntimeException(e);
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
    }

    /**
     * Deletes selected; a null selection still opens and commits an empty transaction. Errors roll
     * back and are rethrown like createOrUpdate's.
     */
    public void destroy() {
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                if (selected != null) {
                    ses.delete(selected);
                }
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new RuntimeException(e);
        } finally {
            if (ses != null) {
                ses.close();
            }
        }

    }

    /**
     * Runs the named query Tcomplemento.findAll on every call. The list starts empty, so a missing
     * connection or a failure returns an empty list, not null.
     */
    public List<Tcomplemento> getItems() {
        List<Tcomplemento> items = new ArrayList<Tcomplemento>();
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("Tcomplemento.findAll");
                items = q.list();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return items;
    }

    /**
     * Returns null when the key has no row, when the connection is missing, or when the lookup
     * throws.
     */
    public Tcomplemento find(Integer pk) {
        Tcomplemento item = null;
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                item = ses.get(Tcomplemento.class, pk);
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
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
     * Default converter for Tcomplemento values in JSF components, chosen by the value's class.
     */
    @FacesConverter(forClass = Tcomplemento.class)
    public static class TcomplementoControllerConverter implements Converter {

        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            // Resolves the tcomplementoController bean of the current session through EL, so
            // lookups share its connection.
            TcomplementoController controller = (TcomplementoController) facesContext.getApplication().getELResolver().
                    getValue(facesContext.getELContext(), null, "tcomplementoController");
            return controller.find(getKey(value));
        }

        /**
         * Parses decimal text: 42 gives the key 42, while non-numeric text throws
         * NumberFormatException to the caller.
         */
        Integer getKey(String value) {
            Integer key;
            key = Integer.valueOf(value);
            return key;
        }

        /**
         * Turns the id back into the text that getKey expects; a null id becomes the string null.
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
            // Objects of any other type are logged with their class and converted to null.
            if (object instanceof Tcomplemento) {
                Tcomplemento o = (Tcomplemento) object;
                return getStringKey(o.getIdcomplemento());
            } else {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}", new Object[]{object, object.getClass().getName(), Tcomplemento.class.getName()});
                return null;
            }
        }
    }

}
