/*
 * Session-scoped JSF bean that saves, deletes, lists and looks up TcfdiRelacionados rows through
 * Hibernate, using the company connection reached through the injected ComprobanteProvider. Each
 * data method opens its own session and transaction on that connection, commits, and closes the
 * session in finally, so no session outlives a call; when the connection is null the method does
 * nothing. The nested converter turns the entity's integer id to and from text for JSF components,
 * and it resolves this bean by its EL name to call find. createOrUpdate and destroy act on the
 * selected field, so prepareCreate or setSelected must run first.
 */
package jsf.emp;

import dd.local.jpa.emp.TcfdiRelacionados;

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

@ManagedBean(name = "tcfdiRelacionadosController")
@SessionScoped
public class TcfdiRelacionadosController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Record that the save and delete actions act on; null until prepareCreate or setSelected is
     * called, and kept across requests because the bean is session scoped.
     */
    private TcfdiRelacionados selected;
    /**
     * Injected by JSF from the comprobanteProvider bean; every data method reaches the database
     * only through its service's company connection.
     */
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public TcfdiRelacionadosController() {
    }

    public TcfdiRelacionados getSelected() {
        return selected;
    }

    public void setSelected(TcfdiRelacionados selected) {
        this.selected = selected;
    }

    /**
     * Replaces the selection with a blank entity whose id is still null, so the next
     * createOrUpdate inserts it rather than merging it.
     */
    public TcfdiRelacionados prepareCreate() {
        selected = new TcfdiRelacionados();
        return selected;
    }

    /**
     * Inserts or updates selected in one transaction. A failure is printed, shown to the user as
     * an error FacesMessage and rolled back, and it is not rethrown, so callers see no exception.
     */
    public void createOrUpdate() {
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // A null id marks a row not yet stored: save inserts it and assigns the id, while
                // merge copies a detached row that has an id onto the persistent one.
                if (selected.getIdcfdiRelacionado() == null) {
                    ses.save(selected);
                } else {
                    ses.merge(selected);
                }
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            addErrorMessage("No se pudo guardar el registro", e);
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
    }

    /**
     * Deletes selected in its own transaction; with no selection the transaction commits without
     * changes. Errors take the same message-and-rollback path as createOrUpdate.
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
            addErrorMessage("No se pudo eliminar el registro", e);
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }

    }

    /**
     * Loads every row on each call, with no filter or paging. If the connection is missing or the
     * query fails, it returns the empty list created first, so callers never get null.
     */
    public List<TcfdiRelacionados> getItems() {
        List<TcfdiRelacionados> items = new ArrayList<TcfdiRelacionados>();
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                Query q = ses.createQuery("FROM TcfdiRelacionados");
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
     * Looks up one row by primary key; returns null when no row has that key, when there is no
     * connection, or when the lookup fails.
     */
    public TcfdiRelacionados find(Integer pk) {
        TcfdiRelacionados item = null;
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                item = ses.get(TcfdiRelacionados.class, pk);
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

    /**
     * Queues an error message for the whole page (null client id) with the exception text as
     * detail. It is skipped outside a JSF request, where there is no current FacesContext.
     */
    private void addErrorMessage(String summary, Exception e) {
        FacesContext ctx = FacesContext.getCurrentInstance();
        if (ctx != null) {
            ctx.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, summary, e.getMessage()));
        }
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    /**
     * Registered for the entity class, so JSF components bound to TcfdiRelacionados values use
     * this converter without naming one.
     */
    @FacesConverter(forClass = TcfdiRelacionados.class)
    public static class TcfdiRelacionadosControllerConverter implements Converter {

        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            // Fetches this session's controller by its managed-bean name, so conversion uses the
            // same connection as the page.
            TcfdiRelacionadosController controller = (TcfdiRelacionadosController) facesContext.getApplication().getELResolver().
                    getValue(facesContext.getELContext(), null, "tcfdiRelacionadosController");
            return controller.find(getKey(value));
        }

        /**
         * Integer.valueOf accepts only decimal text such as 17; text like abc throws
         * NumberFormatException, which is not caught here.
         */
        Integer getKey(String value) {
            Integer key;
            key = Integer.valueOf(value);
            return key;
        }

        /**
         * StringBuilder writes a null id as the text null, for example for an entity from
         * prepareCreate that has not been saved yet.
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
            // Any other type is logged at SEVERE with its class name and converted to null rather
            // than raising an error.
            if (object instanceof TcfdiRelacionados) {
                TcfdiRelacionados o = (TcfdiRelacionados) object;
                return getStringKey(o.getIdcfdiRelacionado());
            } else {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}", new Object[]{object, object.getClass().getName(), TcfdiRelacionados.class.getName()});
                return null;
            }
        }
    }

}
