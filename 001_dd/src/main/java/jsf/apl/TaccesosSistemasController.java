/*
 * Backs a JSF view that lists, creates, edits and deletes TaccesosSistemas rows through Hibernate.
 * init resolves the application database connection once per view from the AliasBaseDatosApl
 * property. Each data method then opens its own session and transaction on that connection and
 * closes the session in finally, so no session outlives a call. The view sets the shared field
 * selected, directly or through prepareCreate, and createOrUpdate and destroy act on it. The
 * nested converter turns entities into id strings for the page and passes submitted ids back
 * through the bean registered as taccesosSistemasController.
 */
package jsf.apl;

import dd.local.jpa.apl.TaccesosSistemas;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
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

@ManagedBean(name = "taccesosSistemasController")
@ViewScoped
public class TaccesosSistemasController implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the list from the last successful getItems call; stays null until a query succeeds and
	 * keeps the previous list if a later query fails.
	 */
	private List<TaccesosSistemas> items = null;
	private TaccesosSistemas selected;
	/**
	 * Null when init failed, in which case every data method skips its work and returns its
	 * default.
	 */
	private HibernateSF conexionbase0;
	private ConexionManager conm = ConexionManager.getInstance();

	/**
	 * Runs once after the bean is built; any error is only printed, which leaves conexionbase0
	 * null for the rest of the view.
	 */
	@PostConstruct
	public void init() {
		try {
			Properties p = conm.getAppconfig().leerProperties();
			conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TaccesosSistemas getSelected() {
		return selected;
	}

	public void setSelected(TaccesosSistemas selected) {
		this.selected = selected;
	}

	private TaccesosSistemas find(int pk) {
		return null;
	}

	public TaccesosSistemas prepareCreate() {
		selected = new TaccesosSistemas();
		return selected;
	}

	public void createOrUpdate() {
		Session ses = null;
		try {
			if (conexionbase0 != null) {
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();

				// Null or 0 marks a new record, so save inserts it; any other id is merged into
				// the existing row. Example: id 5 goes to merge, id 0 or null goes to save.
				if (selected.getIdaccesoSistema() != null && selected.getIdaccesoSistema() != 0) {
					ses.merge(selected);
				} else {
					ses.save(selected);
				}

				ses.getTransaction().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Besides rolling back, this method shows the failure on the page as an error message,
			// with the exception text as detail.
			FacesContext.getCurrentInstance().addMessage(null,
					new FacesMessage(FacesMessage.SEVERITY_ERROR, "No se pudo guardar el registro", e.getMessage()));
			// ses is still null if openSession itself threw, so there is no transaction to roll
			// back.
			if (ses != null) {
				ses.getTransaction().rollback();
			}
		} finally {
			// Runs on success and failure alike, so the session is released either way.
			if (ses != null) {
				ses.close();
			}
		}
	}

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

	public List<TaccesosSistemas> getItems() {
		Session ses = null;
		try {
			if (conexionbase0 != null) {
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();

				// The named query runs on every call, so each time the page reads items the
				// database is queried again.
				Query q = ses.getNamedQuery("TaccesosSistemas.findAll");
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

	public TaccesosSistemas getItemByUser(int idusuario) {
		TaccesosSistemas accesosistema = null;
		Session ses = null;
		try {
			if (conexionbase0 != null) {
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();

				// Matches the user through the idusuario association and keeps the system id fixed
				// at 7. If more than one row matches, uniqueResult throws and the catch makes the
				// method return null.
				String hql = "FROM TaccesosSistemas tacs WHERE tacs.idusuario.idusuario = :idusuario AND tacs.idsistema.idsistema = 7";

				Query q = ses.createQuery(hql);
				q.setParameter("idusuario", idusuario);

				accesosistema = (TaccesosSistemas) q.uniqueResult();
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
		return accesosistema;
	}

	public ConexionManager getConm() {
		return conm;
	}

	public void setConm(ConexionManager conm) {
		this.conm = conm;
	}

	/**
	 * Registered for the TaccesosSistemas type, so JSF uses it wherever a component value has that
	 * class.
	 */
	@FacesConverter(forClass = TaccesosSistemas.class)
	public static class TaccesosSistemasConverter implements Converter {

		@Override
		public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
			// An empty submitted value becomes null and does not reach the controller.
			if (value == null || value.length() == 0) {
				return null;
			}
			// Looks the bean up by its EL name, so this string must match the name in
			// @ManagedBean.
			TaccesosSistemasController controller = (TaccesosSistemasController) facesContext.getApplication()
					.getELResolver().getValue(facesContext.getELContext(), null, "taccesosSistemasController");
			return controller.find(getKey(value));
		}

		java.lang.Integer getKey(String value) {
			// Integer.valueOf turns "12" into 12 and throws NumberFormatException for non-numeric
			// text.
			java.lang.Integer key = Integer.valueOf(value);
			return key;
		}

		String getStringKey(java.lang.Integer value) {
			StringBuilder sb = new StringBuilder();
			// StringBuilder.append writes "null" for a null id, so an unsaved entity is rendered
			// as the string "null".
			sb.append(value);
			return sb.toString();
		}

		@Override
		public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
			if (object == null) {
				return null;
			}
			if (object instanceof TaccesosSistemas) {
				TaccesosSistemas o = (TaccesosSistemas) object;
				return getStringKey(o.getIdaccesoSistema());
			} else {
				// A value of any other type is logged at SEVERE and rendered as null.
				Logger.getLogger(getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
						new Object[] { object, object.getClass().getName(), TaccesosSistemas.class.getName() });
				return null;
			}
		}

	}

}
