/*
 * Lists Vroles rows and resolves one by its idrol for JSF pages. init resolves the connection from
 * AliasBaseDatosApl; getItems and find each open their own Hibernate session and transaction, roll
 * back on error and close in finally. The nested converter is registered for the Vroles class, so
 * components holding Vroles values use it without naming it, mapping each role to its idrol string
 * and back through the session bean's find.
 */
package jsf.apl;

import dd.local.jpa.apl.Vroles;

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

@ManagedBean(name = "vrolesController")
@SessionScoped
public class VrolesController implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Overwritten by each successful getItems call; after a failure or with no connection it keeps
	 * its earlier value, null before the first load.
	 */
	private List<Vroles> items = null;
	private Vroles selected;
	private ConexionManager conm = ConexionManager.getInstance(); 
	private HibernateSF conexionbase0;
	
	public VrolesController() { }
	
	@PostConstruct
	public void init(){
		
		try {
			
			Properties p = conm.getAppconfig().leerProperties();
			conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	public Vroles getSelected() {
		return selected;
	}

	public void setSelected(Vroles selected) {
		this.selected = selected;
	}

	/**
	 * Matches on idrol inside the composite primary key. Returns null on no row, no connection or
	 * failure, including uniqueResult finding more than one row.
	 */
	public Vroles find(Integer id) {
		
		Vroles result = null;
		Session ses = null;
		try {
			
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				String hql = "FROM Vroles vr WHERE vr.primarykey.idrol = :idrol";
				Query q = ses.createQuery(hql);
				
				q.setParameter("idrol", id);
				
				result = (Vroles) q.uniqueResult();
				
				ses.getTransaction().commit();
			}
				
		} catch (Exception e) {
			
			e.printStackTrace();
		
			if(ses != null){
				ses.getTransaction().rollback();
			}
				
		}finally{
			
			if(ses != null) ses.close();
		}
		
		return result;
		
	}
	
	/**
	 * Runs the named query Vroles.findAll and stores the result in the field before returning it.
	 */
	public List<Vroles> getItems() {
		
		Session ses = null;
		try {
			
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				Query q = ses.getNamedQuery("Vroles.findAll");
				items = q.list();
				
				ses.getTransaction().commit();
			}
				
		} catch (Exception e) {
			
			e.printStackTrace();
		
			if(ses != null){
				ses.getTransaction().rollback();
			}
			
		}finally{
			
			if(ses != null) ses.close();
		}
		
		
		return items;
		
	}
	
	@FacesConverter(forClass = Vroles.class)
	public static class VrolesControllerConverter implements Converter {

		@Override
		public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
			if (value == null || value.length() == 0) {
				return null;
			}
			
			VrolesController controller = (VrolesController) facesContext.getApplication().getELResolver()
					.getValue(facesContext.getELContext(), null, "vrolesController");
			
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
			
			if (object instanceof Vroles) {
				Vroles o = (Vroles) object;
				// Writing idrol keeps the round trip aligned with find's filter: a role with idrol
				// 3 renders as "3", which getAsObject turns back into find(3).
				return getStringKey(o.getPrimarykey().getIdrol());
			} else {
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
						new Object[] { object, object.getClass().getName(), Vroles.class.getName() });
				return null;
			}
			
		}

	}
	
}
