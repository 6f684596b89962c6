/*
 * Backs JSF pages for TusuariosSistemas rows, which by the queries tie a user (idusuario) to a
 * system (idsistema) with a creation date (fechaCreacion). init resolves the Hibernate connection,
 * and each data method runs one session and one transaction that commits, rolls back on error and
 * closes in finally. The list methods return a new local list, so they give an empty list rather
 * than null when there is no connection or a query fails. depurarTusuariosSistemas removes
 * repeated user/system rows by walking a sorted result. The nested converter maps an entity to and
 * from its idusuarioSistema string through this bean's find.
 */
package jsf.apl;

import dd.local.jpa.apl.TusuariosSistemas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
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

/**
 * The name must match the EL name the converter resolves in getAsObject.
 */
@ManagedBean(name = "tusuariosSistemasController")
@ViewScoped
public class TusuariosSistemasController implements Serializable {

    private static final long serialVersionUID = 1L;
    private TusuariosSistemas selected;
    private ConexionManager conm = ConexionManager.getInstance();
    /**
     * Set by init and set again by every getItemsByUsuario call, so that method also changes the
     * connection later calls use.
     */
    private HibernateSF conexionbase0;

    @PostConstruct
    public void init() {
        try {

            Properties p = conm.getAppconfig().leerProperties();
            conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TusuariosSistemasController() {
    }

    public TusuariosSistemas getSelected() {
        return selected;
    }

    public void setSelected(TusuariosSistemas selected) {
        this.selected = selected;
    }

    /**
     * Gives pages a fresh entity to fill before create is called.
     */
    public TusuariosSistemas prepareCreate() {
        selected = new TusuariosSistemas();
        return selected;
    }

    public TusuariosSistemas find(int pk) {

        return null;
    }

    /**
     * saveOrUpdate means an already persisted selected is updated instead of inserted; errors are
     * printed and not reported to the caller.
     */
    public void create() {
        Session ses = null;
        try {
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
                ses.beginTransaction();
                ses.saveOrUpdate(selected);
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
     * Deletes the current selected in its own transaction; errors are printed and swallowed.
     */
    public void destroy() {
        Session ses = null;
        try {
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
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

    public List<TusuariosSistemas> getItems() {
        // Starts as an empty list so that no connection or a failed query still returns a non-null
        // list.
        List<TusuariosSistemas> items = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("TusuariosSistemas.findAll");
                items = (List<TusuariosSistemas>) q.list();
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

    public List<TusuariosSistemas> getItemsByUsuario(int idusuario) {
        List<TusuariosSistemas> items = new ArrayList<>();
        Session ses = null;
        try {
            // Reads the properties and resolves the connection again on each call, so this method
            // can work even if init failed.
            Properties p = conm.getAppconfig().leerProperties();
            conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
                ses.beginTransaction();
                // Rows come back in ascending creation order, so the first element is the user's
                // oldest assignment.
                String hql = "FROM TusuariosSistemas tus WHERE tus.idusuario.idusuario = :idusuario ORDER BY tus.fechaCreacion";
                Query q = ses.createQuery(hql);
                q.setParameter("idusuario", idusuario);
                items = (List<TusuariosSistemas>) q.list();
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
     * Returns the earliest-created row of the user whose system id is 0 or 7, or null if none.
     * Example: rows for system 7 created at t2 and for system 0 at an earlier t1 give the system 0
     * row. setMaxResults(1) keeps uniqueResult from throwing when several rows match.
     */
    public TusuariosSistemas getItemAdwByUser(int idusuario) {
        TusuariosSistemas item = null;
        Session ses = null;
        try {
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "FROM TusuariosSistemas tus WHERE tus.idusuario.idusuario = :idusuario AND (tus.idsistema.idsistema = 0 OR tus.idsistema.idsistema = 7) ORDER BY tus.fechaCreacion";
                Query q = ses.createQuery(hql);
                q.setParameter("idusuario", idusuario);
                q.setMaxResults(1);
                item = (TusuariosSistemas) q.uniqueResult();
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
        return item;
    }

    // Removes repeated user/system rows for systems 0 and 7, keeping the oldest one
    public void depurarTusuariosSistemas() {
        Session ses = null;
        try {
            if (conexionbase0 != null) {
                ses = conexionbase0.getSessionFactory().openSession();
                ses.beginTransaction();
                // Sorting by user, then system, then creation date puts duplicates next to each
                // other with the oldest first; the loop only compares each row with the one before
                // it, so this order is required.
                String hql = "FROM TusuariosSistemas tus WHERE tus.idsistema.idsistema = 0 OR tus.idsistema.idsistema = 7 ORDER BY tus.idusuario.idusuario, tus.idsistema.idsistema, tus.fechaCreacion ASC";
                Query q = ses.createQuery(hql);
                List<TusuariosSistemas> rs = (List<TusuariosSistemas>) q.list();
                if (rs != null && !rs.isEmpty()) {
                    TusuariosSistemas us_ant = null;
                    TusuariosSistemas us_act = null;
                    // Example: (user 3, system 0, t3), (3, 7, t1), (3, 7, t2) keeps the first two
                    // rows and deletes the third.
                    for (Iterator<TusuariosSistemas> it = rs.iterator(); it.hasNext();) {
                        us_act = it.next();
                        if (us_ant != null && us_act != null) {
                            if (us_ant.getIdusuario().getIdusuario() == us_act.getIdusuario().getIdusuario() && us_ant.getIdsistema().getIdsistema() == us_act.getIdsistema().getIdsistema()) {
                                ses.delete(us_act);
                            }
                        }
                        // The previous row advances even after a delete, so with three equal rows
                        // both the second and the third are compared with a match and removed.
                        us_ant = us_act;
                    }
                }
                // All deletes are committed together; an exception rolls them all back.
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
    }

    public ConexionManager getConm() {
        return conm;
    }

    public void setConm(ConexionManager conm) {
        this.conm = conm;
    }

    /**
     * Registered for the entity class, so components holding a TusuariosSistemas use it
     * automatically.
     */
    @FacesConverter(forClass = TusuariosSistemas.class)
    public static class TusuariosSistemasControllerConverter implements Converter {

        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            TusuariosSistemasController controller = (TusuariosSistemasController) facesContext.getApplication().getELResolver().
                    getValue(facesContext.getELContext(), null, "tusuariosSistemasController");
            // The submitted string is parsed with getKey, so a non-numeric value throws
            // NumberFormatException before find is called.
            return controller.find(getKey(value));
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
            if (object instanceof TusuariosSistemas) {
                TusuariosSistemas o = (TusuariosSistemas) object;
                // The string form is idusuarioSistema, the value getAsObject parses back.
                return getStringKey(o.getIdusuarioSistema());
            } else {
                // Values of any other type are logged at SEVERE and rendered as null instead of
                // throwing.
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}", new Object[]{object, object.getClass().getName(), TusuariosSistemas.class.getName()});
                return null;
            }
        }
    }
}
