/*
 * Backs JSF pages that list, save and delete TusuariosEmpresas rows through Hibernate; by the
 * queries, each row links a user (idusuario) to a company (idempresa). init resolves the database
 * connection once, and every data method then opens its own session, runs one transaction,
 * commits, rolls back on failure and closes the session in finally. If init fails, conexionbd0
 * stays null and every data method skips its work. The nested converter turns an entity into its
 * idusuarioEmpresa string, and turns a string back by fetching this bean by EL name and calling
 * find.
 */
package jsf.apl;

import dd.local.jpa.apl.TusuariosEmpresas;

import java.io.Serializable;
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
 * The bean name must match the EL name the converter resolves in getAsObject; view scope keeps one
 * instance per view, which is why the class is Serializable.
 */
@ManagedBean(name = "tusuariosEmpresasController")
@ViewScoped
public class TusuariosEmpresasController implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Shared by getItems and getItemsByUser; each successful query overwrites it, and a failed one
     * leaves the previous list to be returned.
     */
    private List<TusuariosEmpresas> items = null;
    private TusuariosEmpresas selected;
    private int key = 0;
    /**
     * Set only in init; null makes every data method a no-op.
     */
    private HibernateSF conexionbd0;
    /**
     * Taken from the singleton when the bean is built; init reads it during post-construct, so
     * setConm only affects later use.
     */
    private ConexionManager conm = ConexionManager.getInstance();

    @PostConstruct
    public void init() {
        try {

            // The alias under key "AliasBaseDatosApl" selects which configured database
            // getConexionBase0 returns; any exception is printed and swallowed, so the bean still
            // exists with a null connection.
            Properties p = conm.getAppconfig().leerProperties();
            conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TusuariosEmpresasController() {
    }

    public TusuariosEmpresas getSelected() {
        return selected;
    }

    public void setSelected(TusuariosEmpresas selected) {
        this.selected = selected;
    }

    private TusuariosEmpresas find(int pk) {
        // TODO: Implementar retorno de objeto con clave
        return null;
    }

    /**
     * Replaces selected with a new entity so a following createOrUpdate works on a fresh object;
     * the return lets a page bind to it directly.
     */
    public TusuariosEmpresas prepareCreate() {
        selected = new TusuariosEmpresas();
        return selected;
    }

    /**
     * saveOrUpdate lets Hibernate insert or update by the identifier state of selected; errors are
     * printed and swallowed, so callers get no failure signal.
     */
    public void createOrUpdate() {
        Session ses = null;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                ses.saveOrUpdate(selected);
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // ses is null when openSession itself threw, so there is no transaction to roll back.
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
     * Deletes whatever selected holds, so setSelected or a converter-driven selection must come
     * first.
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
     * Runs the named query "TusuariosEmpresas.findAll" on every call, since JSF may invoke a
     * getter several times per request.
     */
    public List<TusuariosEmpresas> getItems() {
        Session ses = null;
        try {

            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();

                Query q = ses.getNamedQuery("TusuariosEmpresas.findAll");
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
     * Filters through the association path idusuario.idusuario and stores the result in the same
     * items field used by getItems.
     */
    public List<TusuariosEmpresas> getItemsByUser(int idusuario) {
        Session ses = null;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "FROM TusuariosEmpresas tue WHERE tue.idusuario.idusuario = :idusuario";
                Query q = ses.createQuery(hql);
                q.setParameter("idusuario", idusuario);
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
     * Uses save rather than saveOrUpdate and works on the given argument, not on selected, so each
     * call asks Hibernate to insert.
     */
    public void asignarEmpresaToUser(TusuariosEmpresas userEmp) {
        Session ses = null;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                ses.save(userEmp);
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
     * Loads every row for the user and deletes them one by one inside a single transaction, so
     * either all go or none do. Example: user 5 with three rows gives three deletes, one commit
     * and true. Zero matches still commit and return true; false means no connection. Failures are
     * rolled back and rethrown as IllegalArgumentException carrying e.toString().
     */
    public boolean deleteEmpresasByUser(int idusuario) {
        Session ses = null;
        boolean res = false;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "FROM TusuariosEmpresas tue WHERE tue.idusuario.idusuario = :idusuario";
                Query q = ses.createQuery(hql);
                q.setParameter("idusuario", idusuario);
                List<TusuariosEmpresas> usemp = (List<TusuariosEmpresas>) q.list();
                for (TusuariosEmpresas ue : usemp) {
                    ses.delete(ue);
                }
                ses.getTransaction().commit();
                res = true;
            }
        } catch (Exception e) {
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new IllegalArgumentException(e.toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return res;
    }

    /**
     * Deletes exactly the passed entity in its own transaction, with the same return and exception
     * rules as deleteEmpresasByUser.
     */
    public boolean deleteEmpresasByUserEmpresa(TusuariosEmpresas usuarioempresa) {
        Session ses = null;
        boolean res = false;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                // A null argument skips the delete but still commits an empty transaction and
                // returns true.
                if (usuarioempresa != null) {
                    ses.delete(usuarioempresa);
                }
                ses.getTransaction().commit();
                res = true;
            }
        } catch (Exception e) {
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new IllegalArgumentException(e.toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return res;
    }

    /**
     * Same load-then-delete pattern as deleteEmpresasByUser, keyed on the company association path
     * idempresa.idempresa.
     */
    public boolean deleteEmpresasByIDEmpresa(int idempresa) {
        Session ses = null;
        boolean res = false;
        try {
            if (conexionbd0 != null) {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "FROM TusuariosEmpresas tue WHERE tue.idempresa.idempresa = :idempresa";
                Query q = ses.createQuery(hql);
                q.setParameter("idempresa", idempresa);
                List<TusuariosEmpresas> usemp = (List<TusuariosEmpresas>) q.list();
                // An empty result skips the loop, then still commits and returns true.
                if (usemp != null && !usemp.isEmpty()) {
                    for (TusuariosEmpresas ue : usemp) {
                        ses.delete(ue);
                    }
                }
                ses.getTransaction().commit();
                res = true;
            }
        } catch (Exception e) {
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            throw new IllegalArgumentException(e.toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return res;
    }

    public ConexionManager getConm() {
        return conm;
    }

    public void setConm(ConexionManager conm) {
        this.conm = conm;
    }

    /**
     * Registered for the entity class, so any component whose value is a TusuariosEmpresas uses
     * this converter without naming it.
     */
    @FacesConverter(forClass = TusuariosEmpresas.class)
    public static class TusuariosEmpresasControllerConverter implements Converter {

        @Override
        public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            // Fetches the view-scoped bean by the name from @ManagedBean; the EL resolver supplies
            // the current instance for this view.
            TusuariosEmpresasController controller = (TusuariosEmpresasController) facesContext.getApplication().getELResolver().
                    getValue(facesContext.getELContext(), null, "tusuariosEmpresasController");

            return controller.find(getKey(value));
        }

        /**
         * Integer.valueOf parses the submitted key: "12" gives 12, and a non-numeric value such as
         * "abc" throws NumberFormatException.
         */
        Integer getKey(String value) {
            Integer key;
            key = Integer.valueOf(value);
            return key;
        }

        /**
         * StringBuilder renders the Integer in decimal, so 12 becomes "12", matching what getKey
         * parses back.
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

            if (object instanceof TusuariosEmpresas) {
                TusuariosEmpresas o = (TusuariosEmpresas) object;
                // The string form is idusuarioEmpresa alone, which getAsObject later parses back
                // to look the row up.
                return getStringKey(o.getIdusuarioEmpresa());
            } else {
                // Values of any other type are logged at SEVERE and rendered as null instead of
                // throwing.
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}", new Object[]{object, object.getClass().getName(), TusuariosEmpresas.class.getName()});
                return null;
            }
        }

    }
}
