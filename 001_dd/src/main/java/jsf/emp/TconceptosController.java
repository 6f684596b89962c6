/*
 * Provides session-scoped create, update, delete, list and lookup of Tconceptos records, plus a
 * JSF converter that maps a record to and from its integer id. Each data method gets the company
 * connection from the injected ComprobanteProvider when it is called. It then opens its own
 * Hibernate session and transaction and closes any opened session in finally, so no session
 * outlives a call. When that connection is null, nothing is read or written: getItems returns an
 * empty list and find returns null. The converter reaches this controller through the managed-bean
 * name tconceptosController and uses find for lookups.
 */
package jsf.emp;

import dd.local.jpa.emp.Tconceptos;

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

@ManagedBean(name = "tconceptosController")
@SessionScoped
public class TconceptosController implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Must be set before createOrUpdate, which dereferences it without a check; destroy skips the
	 * delete when it is null.
	 */
	private Tconceptos selected;
	/**
	 * Injected by JSF through setCprov; every data method dereferences it first, so it must be set
	 * before any of them runs.
	 */
	@ManagedProperty("#{comprobanteProvider}")
	private ComprobanteProvider cprov;

	public Tconceptos getSelected() {
		return selected;
	}

	public void setSelected(Tconceptos selected) {
		this.selected = selected;
	}

	public void createOrUpdate() {
		Session ses = null;
		try {
			HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
			if (conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				// A null id marks a new record, which save inserts; otherwise merge copies the
				// detached state onto the stored row.
				if (selected.getIdconcepto() == null) {
					ses.save(selected);
				} else {
					ses.merge(selected);
				}
				ses.getTransaction().commit();

			}
		} catch (Exception e) {
			e.printStackTrace();
			JsfUtil.addErrorMessage("Error al guardar el concepto", e.getMessage());
			// ses stays null if opening the session failed, so rollback is attempted only on a
			// session that was actually opened.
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
				if (selected != null) {
					ses.delete(selected);
				}
				// With selected null the transaction is still begun and committed, with no
				// changes.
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

	public List<Tconceptos> getItems() {
		List<Tconceptos> items = new ArrayList<Tconceptos>();
		Session ses = null;
		try {
			HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
			if (conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				// The query result replaces the empty default list only on success, so a failure
				// also yields an empty list rather than null.
				Query q = ses.getNamedQuery("Tconceptos.findAll");
				items = (List<Tconceptos>) q.list();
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

	public Tconceptos find(Integer pk) {
		Tconceptos item = null;
		Session ses = null;
		try {
			HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();
			if (conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				// Hibernate get returns null when no row has this id, so callers must handle a
				// null result.
				item = (Tconceptos) ses.get(Tconceptos.class, pk);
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
	

	@FacesConverter(forClass = Tconceptos.class)
	public static class TconceptosControllerConverter implements Converter {

		@Override
		public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
			if (value == null || value.length() == 0) {
				return null;
			}
			// Fetches the session's controller instance by its managed-bean name, so the lookup
			// uses that user's company connection.
			TconceptosController controller = (TconceptosController) facesContext.getApplication().getELResolver()
					.getValue(facesContext.getELContext(), null, "tconceptosController");
			return controller.find(getKey(value));
		}

		java.lang.Integer getKey(String value) {
			java.lang.Integer key;
			// For example "42" becomes 42; text that is not an integer makes Integer.valueOf throw
			// NumberFormatException, which is not caught here.
			key = Integer.valueOf(value);
			return key;
		}

		String getStringKey(java.lang.Integer value) {
			StringBuilder sb = new StringBuilder();
			// An id of 7 gives "7"; a null id is appended as the text null.
			sb.append(value);
			return sb.toString();
		}

		@Override
		public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
			if (object == null) {
				return null;
			}
			if (object instanceof Tconceptos) {
				Tconceptos o = (Tconceptos) object;
				return getStringKey(o.getIdconcepto());
			} else {
				// Objects of any other type are logged at SEVERE and rendered as null.
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
						new Object[] { object, object.getClass().getName(), Tconceptos.class.getName() });
				return null;
			}
		}

	}

}
