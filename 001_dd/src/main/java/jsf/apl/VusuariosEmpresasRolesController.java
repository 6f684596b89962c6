/*
 * Manages VusuariosEmpresasRoles rows for JSF pages: listing them and creating, updating or
 * deleting the one held in selected. A page calls prepareCreate to start a fresh instance or sets
 * selected, then calls createOrUpdate or destroy, each of which opens a session, runs one
 * transaction and closes it in finally. Unlike the reads, write failures are rolled back and
 * rethrown as RuntimeException so the caller sees them. The nested converter is registered for the
 * entity class and renders each row by the idusuarioempresa part of its primary key.
 */
package jsf.apl;

import dd.local.jpa.apl.VusuariosEmpresasRoles;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

@ManagedBean(name = "vusuariosEmpresasRolesController")
@SessionScoped
public class VusuariosEmpresasRolesController implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<VusuariosEmpresasRoles> items = null;
	private VusuariosEmpresasRoles selected;
	/**
	 * Resolved in init; null if resolution failed, in which case every database method silently
	 * does nothing.
	 */
	private HibernateSF conexionbd0;
	private ConexionManager conm = ConexionManager.getInstance();
	
	public VusuariosEmpresasRolesController() { }

	@PostConstruct
	public void init(){
		
		try {
			
			Properties p = conm.getAppconfig().leerProperties();
			conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	public VusuariosEmpresasRoles getSelected() {
		return selected;
	}

	public void setSelected(VusuariosEmpresasRoles selected) {
		this.selected = selected;
	}

	/**
	 * Replaces selected with a new empty instance that createOrUpdate will then persist.
	 */
	public VusuariosEmpresasRoles prepareCreate() {
		
		selected = new VusuariosEmpresasRoles();
		return selected;
	
	}

	/**
	 * Requires selected to be set; a null selected throws inside the try and is rethrown wrapped.
	 * A null primary key means a new row and is saved, otherwise the detached instance is merged
	 * into the session.
	 */
	public void createOrUpdate() {
		
		Session ses = null;
		
		try {

			if (conexionbd0 != null) {

				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();
	
				if(selected.getPrimarykey() == null)
					ses.save(selected);
				else
					ses.merge(selected);
	
				ses.getTransaction().commit();
			}
		} catch (Exception e) {

			e.printStackTrace();

			if (ses != null)
				ses.getTransaction().rollback();
			
			// Rethrowing after rollback lets the page see the failure; finally still closes the
			// session.
			throw new RuntimeException(e);

		} finally {

			if (ses != null)
				ses.close();
		}
		
	}
	
	/**
	 * Deletes whatever selected holds; selected itself is left unchanged afterwards.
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

			if (ses != null)
				ses.getTransaction().rollback();
			
			throw new RuntimeException(e);

		} finally {

			if (ses != null)
				ses.close();
		}
		
	}

	
	/**
	 * Runs the named query VusuariosEmpresasRoles.findAll and caches the result in items; a
	 * failure leaves the previous value in place.
	 */
	public List<VusuariosEmpresasRoles> getItems() {
		
		Session ses = null;
		try {

			if (conexionbd0 != null) {

				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				Query q = ses.getNamedQuery("VusuariosEmpresasRoles.findAll");
				items = q.list();
				
				ses.getTransaction().commit();		
				
			}
		} catch (Exception e) {

			e.printStackTrace();

			if (ses != null)
				ses.getTransaction().rollback();

		} finally {

			if (ses != null)
				ses.close();
		}

		return items;

	}
	
	public VusuariosEmpresasRoles find(Integer id) {
		
		return null;
		
	}
	
	@FacesConverter(forClass = VusuariosEmpresasRoles.class)
	public static class VusuariosEmpresasRolesControllerConverter implements Converter {

		@Override
		public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
			if (value == null || value.length() == 0) {
				return null;
			}
			
			VusuariosEmpresasRolesController controller = (VusuariosEmpresasRolesController) facesContext.getApplication().getELResolver()
					.getValue(facesContext.getELContext(), null, "vusuariosEmpresasRolesController");
			
			return controller.find(getKey(value));
			
		}
		
		Integer getKey(String value) {
			
			Integer key = Integer.valueOf(value);
			
			return key;
		}

		String getStringKey(java.lang.Integer value) {
			
			StringBuilder sb = new StringBuilder();
			sb.append(value);
			return sb.toString();
		}

		@Override
		public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
			
			if (object == null) {
				return null;
			}
			
			if (object instanceof VusuariosEmpresasRoles) {
				VusuariosEmpresasRoles o = (VusuariosEmpresasRoles) object;
				// The string key is idusuarioempresa from the composite key, and getAsObject
				// parses that text back into an Integer.
				return getStringKey(o.getPrimarykey().getIdusuarioempresa());
			} else {
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
						new Object[] { object, object.getClass().getName(), VusuariosEmpresasRoles.class.getName() });
				return null;
			}
		}

	}

}
