/*
 * Backs a JSF view over Troles rows and looks up roles for other code. init resolves the
 * application database connection and also reads a key from the Control object of the current
 * user's session. Each query or write opens its own session and transaction, rolls back on failure
 * and closes the session in finally. The view sets selected, and createOrUpdate and destroy
 * persist or remove it. Unlike the other write paths, createOrUpdate rethrows its failure. The
 * nested converter maps roles to id strings and looks submitted ids up through find on the bean
 * named trolesController.
 */
package jsf.apl;

import config.Control;

import dd.local.jpa.apl.Troles;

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
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Query;
import org.hibernate.Session;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.SesionOb;

@ManagedBean(name = "trolesController")
@ViewScoped
public class TrolesController implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Troles> items = null;
	private Troles selected;
	/**
	 * Copied at init from the Control in the user's session object; stays 0 if init fails before
	 * that step.
	 */
	private int key = 0;
	/**
	 * Null when init could not resolve the connection, in which case every data method skips its
	 * work.
	 */
	private HibernateSF conexionbd0;
	private ConexionManager conm = ConexionManager.getInstance();

	@PostConstruct
	public void init() {

		try {
			Properties p = conm.getAppconfig().leerProperties();
			conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));

			SesionManager sesm = SesionManager.getInstance();
			// getSession(false) returns null when no HTTP session exists; getId then throws, and
			// the catch leaves key at 0 while the connection set above stays in place.
			HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
			// The application session object is found by the HTTP session id.
			SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
			Control c = sesionob.getC();
			key = c.getKey();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads one role through the named query Troles.findByIdrol bound to primarykey. Returns null
	 * when there is no connection, no row matches, or the query fails.
	 */
	public Troles find(int primarykey) {
		Troles rol = null;
		Session ses = null;
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				Query q = ses.getNamedQuery("Troles.findByIdrol");
				q.setParameter("idrol", primarykey);

				rol = (Troles) q.uniqueResult();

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
		return rol;
	}

	public Troles getSelected() {
		return selected;
	}

	public void setSelected(Troles selected) {
		this.selected = selected;
	}

	public void createOrUpdate() {
		Session ses = null;
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				// Null or 0 means a new role, so save inserts it; any other id is merged into the
				// stored row.
				if (selected.getIdrol() != null && selected.getIdrol() != 0) {
					ses.merge(selected);
				} else {
					ses.save(selected);
				}

				ses.getTransaction().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (ses != null) {
				ses.getTransaction().rollback();
			}
			// Wraps and rethrows the exception after rollback so the caller sees the failure; the
			// finally block still closes the session first.
			throw new RuntimeException(e);
		} finally {
			if (ses != null) {
				ses.close();
			}
		}
	}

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
	 * Runs the named query Troles.findAll on every call. On failure it returns the previously
	 * loaded list, or null if none loaded yet.
	 */
	public List<Troles> getItems() {
		Session ses = null;
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				Query q = ses.getNamedQuery("Troles.findAll");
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

	public List<Troles> getRolesByContrato(int idContrato) {
		Session ses = null;
		// Starts as an empty list, so callers get an empty list rather than null when there is no
		// connection or the query throws before assigning.
		List<Troles> roles = new ArrayList<>();
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				String hql = "FROM Troles tr WHERE tr.idcontrato = :idcontrato";

				Query q = ses.createQuery(hql);
				q.setParameter("idcontrato", idContrato);
				roles = q.list();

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

		return roles;
	}

	public Troles buscarRolAdminByContrato(int idContrato) {
		Session ses = null;
		Troles rol = null;
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				String hql = "FROM Troles tr WHERE tr.nombre=:nombre AND tr.idcontrato = :idcontrato";

				Query q = ses.createQuery(hql);
				// The name is built from the contract id, so contract 12 looks for the role named
				// "ADMINISTRADOR12" within contract 12.
				q.setParameter("nombre", "ADMINISTRADOR" + idContrato);
				q.setParameter("idcontrato", idContrato);
				// Null when no role matches. When more than one matches, uniqueResult throws and
				// the catch also yields null.
				rol = (Troles) q.uniqueResult();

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

		return rol;
	}

	public ConexionManager getConm() {
		return conm;
	}

	public void setConm(ConexionManager conm) {
		this.conm = conm;
	}

	/**
	 * Registered for the Troles type, so JSF applies it to any component value of that class.
	 */
	@FacesConverter(forClass = Troles.class)
	public static class TrolesControllerConverter implements Converter {

		@Override
		public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
			// An empty submitted value becomes null without a database query.
			if (value == null || value.length() == 0) {
				return null;
			}
			// Resolves the view's bean by EL name, so the lookup reuses that bean's connection.
			TrolesController controller = (TrolesController) facesContext.getApplication().getELResolver().getValue(
					facesContext.getELContext(), null, "trolesController");
			return controller.find(getKey(value));
		}

		java.lang.Integer getKey(String value) {
			// Integer.valueOf throws NumberFormatException for non-numeric input, so "3" becomes 3
			// but "abc" fails the conversion.
			java.lang.Integer key = Integer.valueOf(value);
			return key;
		}

		String getStringKey(java.lang.Integer value) {
			StringBuilder sb = new StringBuilder();
			// StringBuilder.append writes a null id as the text "null".
			sb.append(value);
			return sb.toString();
		}

		@Override
		public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
			if (object == null) {
				return null;
			}
			if (object instanceof Troles) {
				Troles o = (Troles) object;
				return getStringKey(o.getIdrol());
			} else {
				// Any value of another type is logged at SEVERE and rendered as null.
				Logger.getLogger(getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
						new Object[] { object, object.getClass().getName(), Troles.class.getName() });
				return null;
			}
		}

	}

}
