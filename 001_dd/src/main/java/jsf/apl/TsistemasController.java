/*
 * Backs a JSF view over Tsistemas rows and loads single systems by id. The bean keeps no
 * connection field. Each query reads the configuration again and resolves the AliasBaseDatosApl
 * connection itself, then opens a session and transaction, rolls back on failure and closes the
 * session in finally. The nested converter maps systems to id strings for the page and passes
 * submitted ids to find on the bean named tsistemasController.
 */
package jsf.apl;

import dd.local.jpa.apl.Tsistemas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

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

@ManagedBean(name = "tsistemasController")
@ViewScoped
public class TsistemasController implements Serializable {

	private static final long serialVersionUID = 1L;
	private Tsistemas selected;
	private ConexionManager conm = ConexionManager.getInstance();

	/**
	 * Fills selected with a new empty Tsistemas, so the view never starts with a null selection.
	 */
	public TsistemasController() {
		prepareCreate();
	}

	public Tsistemas getSelected() {
		return selected;
	}

	public void setSelected(Tsistemas selected) {
		this.selected = selected;
	}

	public Tsistemas find(int pk) {
		return null;
	}

	public Tsistemas prepareCreate() {
		selected = new Tsistemas();
		return selected;
	}

	/**
	 * Returns an empty list rather than null when there is no connection or the query throws
	 * before assigning.
	 */
	public List<Tsistemas> getItems() {
		List<Tsistemas> items = new ArrayList<>();
		Session ses = null;
		try {
			// Reading the properties and resolving the connection on every call means a failure
			// here is caught like a query failure and gives the empty list.
			Properties p = conm.getAppconfig().leerProperties();
			HibernateSF conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				Query q = ses.getNamedQuery("Tsistemas.findAll");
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

	public Tsistemas getSistema(int idsistema) {
		Tsistemas sistema = null;
		Session ses = null;
		try {
			Properties p = conm.getAppconfig().leerProperties();
			HibernateSF conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();
				// Session.get loads by primary key and returns null when no row has that id, so
				// getSistema returns null for an unknown id as well as on failure.
				sistema = ses.get(Tsistemas.class, idsistema);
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
		return sistema;
	}

	public ConexionManager getConm() {
		return conm;
	}

	public void setConm(ConexionManager conm) {
		this.conm = conm;
	}

	/**
	 * Registered for the Tsistemas type, so JSF applies it to any component value of that class.
	 */
	@FacesConverter(forClass = Tsistemas.class)
	public static class TsistemasControllerConverter implements Converter {

		@Override
		public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
			// An empty submitted value becomes null without consulting the controller.
			if (value == null || value.length() == 0) {
				return null;
			}
			TsistemasController controller = (TsistemasController) facesContext.getApplication().getELResolver()
					.getValue(facesContext.getELContext(), null, "tsistemasController");
			return controller.find(getKey(value));
		}

		java.lang.Integer getKey(String value) {
			// Integer.valueOf throws NumberFormatException for non-numeric text.
			java.lang.Integer key = Integer.valueOf(value);
			return key;
		}

		String getStringKey(java.lang.Integer value) {
			StringBuilder sb = new StringBuilder();
			// A null id is appended as the text "null".
			sb.append(value);
			return sb.toString();
		}

		@Override
		public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
			if (object == null) {
				return null;
			}
			if (object instanceof Tsistemas) {
				Tsistemas o = (Tsistemas) object;
				return getStringKey(o.getIdsistema());
			} else {
				// Values of any other type are logged at SEVERE and rendered as null.
				Logger.getLogger(getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
						new Object[] { object, object.getClass().getName(), Tsistemas.class.getName() });
				return null;
			}
		}

	}

}
