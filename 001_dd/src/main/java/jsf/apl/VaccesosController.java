/*
 * Backs JSF pages for Vaccesos rows, whose key is the composite VaccesosPK of idacceso and
 * idsistema. init resolves the Hibernate connection, and each data method runs in its own session
 * and transaction with rollback on error and close in finally. find, getItemsAdw and getCategorias
 * work only with idsistema 7; getItems reads every row. The nested converter writes only idacceso
 * as a string, and getAsObject passes it to find, which rebuilds the key with idsistema 7 and also
 * sets selected as a side effect.
 */
package jsf.apl;

import dd.local.jpa.apl.Vaccesos;
import dd.local.jpa.apl.VaccesosPK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

@ManagedBean(name = "vaccesosController")
@ViewScoped
public class VaccesosController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Filled by getItems; stays null until a query succeeds, and a failed query leaves the
     * previous list in place.
     */
    private List<Vaccesos> items = null;
    private Vaccesos selected;
    private HibernateSF conexionbd0;
    private ConexionManager conm = ConexionManager.getInstance();

    public VaccesosController() {
    }

    @PostConstruct
    public void init() {
        try {

            Properties p = conm.getAppconfig().leerProperties();
            conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Vaccesos getSelected() {
        return selected;
    }

    public void setSelected(Vaccesos selected) {
        this.selected = selected;
    }

    /**
     * Parses valor as idacceso and sets idsistema to 7 to build the composite key bound to the
     * named query's "primarykey" parameter; "15" looks up the key (15, 7). selected is cleared
     * first, so a miss or failure returns null and leaves selected null rather than stale. A
     * non-numeric valor throws inside the try and is rolled back and printed.
     */
    public Vaccesos find(String valor) {
        Session ses = null;
        this.selected = null;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("Vaccesos.findByIdacceso");
                VaccesosPK pk = new VaccesosPK();
                pk.setIdacceso(Integer.parseInt(valor));
                pk.setIdsistema(7);
                q.setParameter("primarykey", pk);
                // Capping the result at one row keeps uniqueResult from throwing if several rows
                // match.
                q.setMaxResults(1);
                this.selected = (Vaccesos) q.uniqueResult();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.flush();
                ses.close();
            }
        }
        return this.selected;
    }

    /**
     * merge copies the state of selected onto a session-managed instance and returns that copy;
     * the return value is discarded, so selected itself stays detached.
     */
    public void createOrUpdate() {
        Session ses = null;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                ses.merge(selected);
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
    }

    /**
     * Deletes the current selected; errors are printed and swallowed.
     */
    public void destroy() {
        Session ses = null;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                ses.delete(selected);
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
    }

    /**
     * Reads every row through the named query "Vaccesos.findAll" on each call and keeps the result
     * in items.
     */
    public List<Vaccesos> getItems() {
        Session ses = null;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("Vaccesos.findAll");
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
     * Local list starts empty so callers get a non-null list on no connection or error.
     */
    public List<Vaccesos> getItemsAdw() {
        Session ses = null;
        List<Vaccesos> itemsadw = new ArrayList<>();
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "FROM Vaccesos va WHERE va.primarykey.idsistema = 7";
                Query q = ses.createQuery(hql);
                itemsadw = (List<Vaccesos>)q.list();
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
        return itemsadw;
    }

    public List<String> getCategorias() {
        Session ses = null;
        List<String> categorias = new ArrayList<>();
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                // DISTINCT yields each grupo value of system 7 once; the query sets no order.
                String hql = "SELECT DISTINCT(v.grupo) FROM Vaccesos v WHERE v.primarykey.idsistema = 7";
                Query q = ses.createQuery(hql);
                categorias = (List<String>)q.list();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.flush();
                ses.close();
            }
        }
        return categorias;
    }

    public ConexionManager getConm() {
        return conm;
    }

    public void setConm(ConexionManager conm) {
        this.conm = conm;
    }

    /**
     * Registered by id rather than by class, so a component must name
     * "jsf.apl.VaccesosControllerConverter" to use it.
     */
    @FacesConverter("jsf.apl.VaccesosControllerConverter")
    public static class VaccesosControllerConverter implements Converter {

        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            VaccesosController controller = (VaccesosController) facesContext.getApplication().getELResolver().
                    getValue(facesContext.getELContext(), null, "vaccesosController");
            // find replaces the controller's selected, so each conversion also changes the bean's
            // current selection.
            return controller.find(value);
         
        }

        Integer getKey(String value) {
            Integer key;
            key = Integer.valueOf(value);
            return key;
        }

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
            if (object instanceof Vaccesos) {
                Vaccesos o = (Vaccesos) object;
                // Only idacceso is written out; find adds idsistema 7 back, so the key (15, 7)
                // turns into "15" and back into (15, 7).
                return getStringKey(o.getPrimarykey().getIdacceso());
            } else {
                // Values of any other type are logged at SEVERE and rendered as null.
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}", new Object[]{object, object.getClass().getName(), Vaccesos.class.getName()});
                return null;
            }
        }
    }
}
