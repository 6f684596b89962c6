/*
 * Serves company and company-group data to JSF pages by reading Tempresas, TgruposEmpresas,
 * TusuariosEmpresas and VempresasGrupos rows through Hibernate. init resolves the database
 * connection once per session, and every query method checks it first, returning an empty list,
 * null or false when it is missing. Each query opens its own session, runs inside a transaction,
 * rolls back on error and closes the session in finally, so no session outlives a call. The nested
 * converter turns a company id from the page back into a Tempresas by looking this bean up by its
 * EL name and calling find. A DualListModel of companies is held for a two-list picker.
 */
package jsf.apl;

import dd.local.jpa.apl.Tempresas;
import dd.local.jpa.apl.TgruposEmpresas;
import dd.local.jpa.apl.TusuariosEmpresas;
import dd.local.jpa.apl.VempresasGrupos;
import dd.local.jpa.apl.VempresasGruposPK;

import java.io.Serializable;
import java.util.ArrayList;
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
import org.primefaces.model.DualListModel;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

@ManagedBean(name = "vempresasGruposController")
@SessionScoped
public class VempresasGruposController implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set to null by the constructor; the query methods each declare a local list also named
	 * items, so this field is not filled by them.
	 */
	private List<Tempresas> items = null;
	private Tempresas selected;
	/**
	 * Starts with a new empty target list; pages read and replace it through getEmpresas and
	 * setEmpresas.
	 */
	private DualListModel<Tempresas> empresas_model = new DualListModel<Tempresas>(items, new ArrayList<Tempresas>());;
	private SesionManager sesm;
	private ConexionManager conm;
	private HibernateSF conexionbase0;
	
	
	
	/**
	 * Only the singletons are fetched here; the connection is resolved later in init.
	 */
	public VempresasGruposController() {
		items = null;
		sesm = SesionManager.getInstance();
		conm = ConexionManager.getInstance();
		
	}
	
	/**
	 * Reads the application properties, takes the AliasBaseDatosApl entry and asks ConexionManager
	 * for the matching HibernateSF. If any step throws, conexionbase0 stays null and every query
	 * method below skips the database.
	 */
	@PostConstruct
	public void init(){
		
		try {
			
			Properties p = conm.getAppconfig().leerProperties();
			conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	public Tempresas getSelected() {
		return selected;
	}

	public void setSelected(Tempresas selected) {
		this.selected = selected;
	}

	/**
	 * Loads the company whose idempresa equals id. Returns null when there is no connection, no
	 * row, or any exception, including uniqueResult throwing because more than one row matched.
	 */
	public Tempresas find(Integer id) {
		
		
		Tempresas result = null;
		Session ses = null;
		try {
		
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				String hql = "FROM Tempresas te WHERE te.idempresa = :idempresa";
				Query q = ses.createQuery(hql);
				
				q.setParameter("idempresa", id);
				
				result = (Tempresas) q.uniqueResult();
				
				ses.getTransaction().commit();
			}
				
		} catch (Exception e) {
			
			e.printStackTrace();
		
			// ses is still null if openSession itself failed, so rollback is only tried on an
			// opened session.
			if(ses != null){
				ses.getTransaction().rollback();
			}
				
		}finally{
			
			if(ses != null) ses.close();
		}
		
		return result;
		
	}
	
	/**
	 * An idcontrato of 0 means no filter: 0 runs the named query Tempresas.findAll, while 5
	 * returns only companies whose idcontrato is 5.
	 */
	public List<Tempresas> getTempresas(int idcontrato) {
		
		List<Tempresas> items = new ArrayList<Tempresas>();
		Session ses = null;
		try {
		
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				Query q = null;
				
				if (idcontrato == 0) {
					
					q = ses.getNamedQuery("Tempresas.findAll");
					
				} else {
					
					String hql = "FROM Tempresas te WHERE te.idcontrato = :idcontrato";
					q = ses.createQuery(hql);
					
					q.setParameter("idcontrato", idcontrato);
				}
				
				items = q.list();
				
				ses.getTransaction().commit();
			}
				
		} catch (Exception e) {
			
			e.printStackTrace();
		
			if(ses != null){
				ses.getTransaction().rollback();
			}
			
			// Returning from catch still runs finally, so the session is closed on the failure
			// path too.
			return items;
				
		}finally{
			
			if(ses != null) ses.close();
		}
		
		return items;
		
	}
	
	/**
	 * Loads the user-company link rows for idusuario and maps each to its company via
	 * getIdempresa, keeping query order. If two link rows point to the same company, it appears
	 * twice in the result.
	 */
	public List<Tempresas> getTempresasUser(int idusuario) {

		List<Tempresas> items = new ArrayList<Tempresas>();
		Session ses = null;
		try {

			if (conexionbase0 != null) {

				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();

				String hql = "FROM TusuariosEmpresas tuse WHERE tuse.idusuario.idusuario = :idusuario";
				Query q = ses.createQuery(hql);

				q.setParameter("idusuario", idusuario);

				List<TusuariosEmpresas> tuse = q.list();

				ses.getTransaction().commit();

				// The loop runs before finally closes the session, so each link row's company is
				// read while the session is still open.
				if (tuse != null && !tuse.isEmpty()) {

					for (TusuariosEmpresas t : tuse)
						items.add(t.getIdempresa());

				}

			}
		} catch (Exception e) {

			e.printStackTrace();

			if (ses != null)
				ses.getTransaction().rollback();

			return items;

		} finally {

			if (ses != null)
				ses.close();
		}

		return items;
	}
	
	/**
	 * Returns every VempresasGrupos row, unfiltered and unsorted.
	 */
	public List<VempresasGrupos> getItems() {
		
		Session ses = null;
		List<VempresasGrupos> items = new ArrayList<VempresasGrupos>();
		try {
		
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				Query q = ses.createQuery("FROM VempresasGrupos veg");
				
				items = q.list();
				
				ses.getTransaction().commit();
			}
				
		} catch (Exception ex) {
			
			ex.printStackTrace();
		
			if(ses != null){
				ses.getTransaction().rollback();
			}
			
			return items;
				
		}finally{
			
			if(ses != null) ses.close();
		}
		
		return items;
		
	}
	
	/**
	 * Filters on the idusuario part of the composite key and sorts by idgrupoempresa ascending.
	 */
	public List<VempresasGrupos> getItemsUser(int idusuario) {
		
		Session ses = null;
		List<VempresasGrupos> items = new ArrayList<VempresasGrupos>();
		try {
		
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				String hql = "FROM VempresasGrupos veg WHERE veg.primarykey.idusuario = :idusuario ORDER BY veg.primarykey.idgrupoempresa ASC";
				
				Query q = ses.createQuery(hql);
				q.setParameter("idusuario", idusuario);
				
				items = q.list();
			}
				
		} catch (Exception e) {
			
			e.printStackTrace();
		
			if(ses != null){
				ses.getTransaction().rollback();
			}
			
			return items;
				
		}finally{
			
			if(ses != null) ses.close();
		}
		
		return items;
		
	}
	
	/**
	 * Returns true only when a row exists whose whole composite key equals the given user, group
	 * and company; false when none exists, there is no connection or the query fails.
	 */
	public boolean tieneEmpresaAsignada (int idusuario, int idgrupo, int idempresa) {
		
		Session ses = null;
		boolean hasempresa = false;
		try {
		
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				String hql = "FROM VempresasGrupos veg WHERE veg.primarykey= :pk";
				Query q = ses.createQuery(hql);
				
				// The key constructor takes company, group, user, which is the reverse of this
				// method's parameter order.
				VempresasGruposPK pk = new VempresasGruposPK(idempresa, idgrupo, idusuario);
				q.setParameter("pk", pk);
				
				hasempresa = q.uniqueResult() != null ? true : false;
			}
				
		} catch (Exception e) {
			
			e.printStackTrace();
		
			if(ses != null){
				ses.getTransaction().rollback();
			}
			
			return hasempresa;
				
		}finally{
			
			if(ses != null) ses.close();
		}
		
		return hasempresa;
		
	}
	
	/**
	 * Returns the rows produced by the named query VempresasGrupos.findAllADW.
	 */
	public List<VempresasGrupos> getItemsADW() {
		
		Session ses = null;
		List<VempresasGrupos> items = new ArrayList<VempresasGrupos>();
		try {
		
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				Query q = ses.getNamedQuery("VempresasGrupos.findAllADW");
				
				items = q.list();
			}
				
		} catch (Exception e) {
			
			e.printStackTrace();
		
			if(ses != null){
				ses.getTransaction().rollback();
			}
			
			return items;
				
		}finally{
			
			if(ses != null) ses.close();
		}
		
		return items;
		
	}
	
	/**
	 * Two steps: find a group for the contract, then load the group rows for that group id. A
	 * contract with no group gives an empty list; errors are rolled back and swallowed without
	 * printing.
	 */
	public List<VempresasGrupos> getItemsByContrato(int idContrato) {
		
		Session ses = null;
		List<VempresasGrupos> items = new ArrayList<VempresasGrupos>();
		try {
		
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				String hql = "FROM TgruposEmpresas tge WHERE tge.idcontrato = :idcontrato";
				Query  q = ses.createQuery(hql);
				
				q.setParameter("idcontrato", idContrato);
				
				// When several groups share the contract, only the first returned is used.
				TgruposEmpresas tge = q.list().isEmpty() ? null :(TgruposEmpresas) q.list().get(0);
				
				if (tge != null) {
				
					hql = "FROM VempresasGrupos veg WHERE veg.primarykey.idgrupoempresa = :idgrupoempresa ORDER BY veg.primarykey.idgrupoempresa ASC";
					
					q = ses.createQuery(hql);
					q.setParameter("idgrupoempresa", tge.getIdgrupoEmpresa());
					
					items = q.list();
				
				}
					
				ses.getTransaction().commit();
			}
				
		} catch (Exception e) {
			
			if(ses != null){
				ses.getTransaction().rollback();
			}
			
			return items;
				
		}finally{
			
			if(ses != null) ses.close();
		}
		
		return items;
		
	}
	
	/**
	 * The getter and setter pair exposes the model under the EL property name empresas.
	 */
	public DualListModel<Tempresas> getEmpresas() {
		return empresas_model;
	}

	public void setEmpresas(DualListModel<Tempresas> empresas_model) {
		this.empresas_model = empresas_model;
	}
	
	/**
	 * Loads one group by idgrupoEmpresa; null if none matches, there is no connection or the query
	 * fails.
	 */
	public TgruposEmpresas getGrupoEmpresa(int idgrupo) {
		
		Session ses = null;
		TgruposEmpresas tge = null;
		try {
		
			if(conexionbase0 != null){
				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				String hql = "FROM TgruposEmpresas tge WHERE tge.idgrupoEmpresa = :idgrupoempresa";
				Query  q = ses.createQuery(hql);
				
				q.setParameter("idgrupoempresa", idgrupo);
				
				tge = (TgruposEmpresas) q.uniqueResult();
				
				
			}
				
		} catch (Exception e) {
			
			if(ses != null){
				ses.getTransaction().rollback();
			}
			
			return tge;
				
		}finally{
			
			if(ses != null) ses.close();
		}
		
		return tge;
		
	}
	
	/**
	 * Page values are idempresa strings: getAsObject parses and looks up, getAsString writes the
	 * id back. A non-numeric value makes Integer.valueOf throw NumberFormatException.
	 */
	@FacesConverter("jsf.apl.VempresasAdwControllerConverter")
	public static class VempresasAdwControllerConverter implements Converter {

	    @Override
	    public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
	        if (value == null || value.length() == 0) {
	            return null;
	        }
	        // Resolving by EL name returns the current session's bean, so the lookup uses that
	        // bean's connection.
	        VempresasGruposController controller = (VempresasGruposController)facesContext.getApplication().getELResolver().
	            getValue(facesContext.getELContext(), null, "vempresasGruposController");
	        return controller.find(getKey(value));
	    }

	    Integer getKey(String value) {
	        Integer key;
	        key = Integer.valueOf(value);
	        return key;
	    }

	    /**
	     * For 42 this gives "42"; a null Integer is appended as the text "null".
	     */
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
	        if (object instanceof Tempresas) {
	            Tempresas o = (Tempresas) object;
	            return getStringKey(o.getIdempresa());
	        } else {
	            // An object of any other type is logged at SEVERE and rendered as null instead of
	            // throwing.
	            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",new Object[]{object, object.getClass().getName(), Tempresas.class.getName()});
	            return null;
	        }
	    }

	}

	public SesionManager getSesm() {
		return sesm;
	}

	public void setSesm(SesionManager sesm) {
		this.sesm = sesm;
	}

	public ConexionManager getConm() {
		return conm;
	}

	public void setConm(ConexionManager conm) {
		this.conm = conm;
	}
	
}
