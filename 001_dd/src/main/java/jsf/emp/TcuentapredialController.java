/*
 * Gives session-scoped persistence for Tcuentapredial records: saving or merging the edited
 * record, deleting it, listing all rows and loading one by id. It also provides a JSF converter
 * between a record and its integer id. Each data method fetches the company connection from the
 * injected ComprobanteProvider when called, opens a new Hibernate session with a transaction,
 * commits, and closes any opened session in finally. A null connection makes every data method do
 * nothing, with getItems returning an empty list and find returning null. Save and delete failures
 * are rolled back and reported to the user as faces messages.
 */
package jsf.emp;

import dd.local.jpa.emp.Tcuentapredial;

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

@ManagedBean(name = "tcuentapredialController")
@SessionScoped
public class TcuentapredialController implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<Tcuentapredial> items = null;
    /**
     * Target of createOrUpdate and destroy; createOrUpdate dereferences it, so it must be non-null
     * there.
     */
    private Tcuentapredial selected;

    /**
     * Injected through setCprov and read afresh by each data method, so a changed company
     * connection takes effect on the next call.
     */
    @ManagedProperty("#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public Tcuentapredial getSelected() {
        return selected;
    }

    public void setSelected(Tcuentapredial selected) {
        this.selected = selected;
    }

    public void createOrUpdate() {
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // A null idcuentaPredial means the record is new and is inserted with save; a set
                // id is applied with merge.
                if (selected.getIdcuentaPredial() == null) {
                    ses.save(selected);
                } else {
                    ses.merge(selected);
                }
                ses.getTransaction().commit();

            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message is added first and the open transaction is then rolled back, so no
            // partial change is committed.
            JsfUtil.addErrorMessage("No se pudo guardar el registro", null);
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
    }

    public void destroy() {
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // A null selection still begins and commits an empty transaction.
                if (selected != null) {
                    ses.delete(selected);
                }
                ses.getTransaction().commit();

            }
        } catch (Exception e) {
            e.printStackTrace();
            JsfUtil.addErrorMessage("No se pudo eliminar el registro", null);
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }

    }

    public List<Tcuentapredial> getItems() {
        // Starts empty so that a missing connection or a failed query yields an empty list rather
        // than null.
        List<Tcuentapredial> items = new ArrayList<>();
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("Tcuentapredial.findAll");
                items = (List<Tcuentapredial>) q.list();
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

    public Tcuentapredial find(Integer pk) {
        Tcuentapredial item = null;
        Session ses = null;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Hibernate get returns null when the id has no row.
                item = (Tcuentapredial) ses.get(Tcuentapredial.class, pk);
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

    @FacesConverter(forClass = Tcuentapredial.class)
    public static class TcuentapredialControllerConverter implements Converter {

        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            // Looks up the controller by its managed-bean name, so the lookup uses the current
            // user's session connection.
            TcuentapredialController controller = (TcuentapredialController) facesContext.getApplication().getELResolver()
                    .getValue(facesContext.getELContext(), null, "tcuentapredialController");
            return controller.find(getKey(value));
        }

        java.lang.Integer getKey(String value) {
            java.lang.Integer key;
            // For example "15" becomes 15; text that is not an integer throws
            // NumberFormatException, which propagates to JSF.
            key = Integer.valueOf(value);
            return key;
        }

        String getStringKey(java.lang.Integer value) {
            StringBuilder sb = new StringBuilder();
            // An id of 15 gives "15"; a null id is appended as the text null.
            sb.append(value);
            return sb.toString();
        }

        @Override
        public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
            if (object == null) {
                return null;
            }
            if (object instanceof Tcuentapredial) {
                Tcuentapredial o = (Tcuentapredial) object;
                return getStringKey(o.getIdcuentaPredial());
            } else {
                // Any other type is logged at SEVERE and converted to null.
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
                        new Object[]{object, object.getClass().getName(), Tcuentapredial.class.getName()});
                return null;
            }
        }

    }

}
