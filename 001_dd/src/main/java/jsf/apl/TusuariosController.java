/*
 * Backs a JSF view over Tusuarios rows and answers user lookups by contract, group and role. init
 * resolves the application database connection once per view, and callers may replace it through
 * setConexionbd0. Each method opens its own session and transaction on that connection, rolls back
 * on failure and closes the session in finally. Group and role queries go through TusuariosGrupos
 * link rows and return the users those rows point to. The nested converter maps users to id
 * strings and passes submitted ids to find on the bean named tusuariosController.
 */
package jsf.apl;

import dd.local.jpa.apl.Tusuarios;
import dd.local.jpa.apl.TusuariosGrupos;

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

@ManagedBean(name = "tusuariosController")
@ViewScoped
public class TusuariosController implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the last list loaded by getItems; stays null until a query succeeds and keeps the old
	 * list when a later query fails.
	 */
	private List<Tusuarios> items = null;
	private Tusuarios selected;
	private int key = 0;
	/**
	 * Null when init fails, in which case each data method skips its query and returns its
	 * default.
	 */
	private HibernateSF conexionbd0;
	private ConexionManager conm = ConexionManager.getInstance();

	@PostConstruct
	public void init() {
		try {
			Properties p = conm.getAppconfig().leerProperties();
			conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Tusuarios getSelected() {
		return selected;
	}

	public void setSelected(Tusuarios selected) {
		this.selected = selected;
	}

	private Tusuarios find(int pk) {
		return null;
	}

	public void prepareCreate() {
		selected = new Tusuarios();
	}

	public void createOrUpdate() {
		Session ses = null;
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				// Null or 0 means a new user, which save inserts; any other id is merged into the
				// stored row.
				if (selected.getIdusuario() != null && selected.getIdusuario() != 0) {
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
	 * The named query runs on every call, so each read of items from the page queries the database
	 * again.
	 */
	public List<Tusuarios> getItems() {
		Session ses = null;
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				Query q = ses.getNamedQuery("Tusuarios.findAll");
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

	public List<Tusuarios> getUsuarioSAS(String usuario, int idContrato) {
		Session ses = null;
		// Starts empty, so callers get an empty list rather than null when there is no connection
		// or the query fails.
		List<Tusuarios> usuarios = new ArrayList<>();
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				// Filters on both the login name and the contract, so the same name under another
				// contract is not returned.
				String hql = "FROM Tusuarios tu WHERE tu.usuario = :usuario AND tu.idcontrato = :idcontrato";

				Query q = ses.createQuery(hql);
				q.setParameter("usuario", usuario);
				q.setParameter("idcontrato", idContrato);

				usuarios = (List<Tusuarios>) q.list();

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
		return usuarios;
	}

	public List<Tusuarios> getUsuariosByGrupo(int idGrupo, int idRol) {
		Session ses = null;
		// Starts empty so that a missing connection or a failed query still yields a list.
		List<Tusuarios> usuarios = new ArrayList<Tusuarios>();
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				// Selects link rows rather than users, filtering on the group id and the role id
				// through their associations.
				String hql = "FROM TusuariosGrupos tug WHERE tug.idgrupoEmpresa.idgrupoEmpresa = :idgrupo AND tug.idrol.idrol = :idrol";

				Query q = ses.createQuery(hql);
				q.setParameter("idgrupo", idGrupo);
				q.setParameter("idrol", idRol);

				List<TusuariosGrupos> grupos = q.list();
				// Each link row contributes its user in query order. A user linked twice with the
				// same group and role therefore appears twice.
				for (TusuariosGrupos g : grupos) {
					usuarios.add(g.getIdusuario());
				}

				// Returning inside try still runs the finally block, so the session is closed
				// before the caller gets the list.
				return usuarios;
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

		return usuarios;
	}

	public Tusuarios validaUserByGrupo(int idUsuario, int idContrato, int idGrupo, int idRol) {
		Session ses = null;
		Tusuarios usuario = null;
		try {
			if (conexionbd0 != null) {
				ses = conexionbd0.getSessionFactory().openSession();
				ses.beginTransaction();

				String hql = "FROM TusuariosGrupos tug WHERE tug.idgrupoEmpresa.idgrupoEmpresa = :idGrupo AND tug.idrol.idrol = :idRol AND tug.idusuario.idusuario = :idUsuario";

				Query q = ses.createQuery(hql);
				q.setParameter("idGrupo", idGrupo);
				q.setParameter("idRol", idRol);
				q.setParameter("idUsuario", idUsuario);

				// Returns null when no link row matches or when more than one does; in both cases
				// the exception is handled by the catch below.
				usuario = ((TusuariosGrupos) q.uniqueResult()).getIdusuario();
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
		return usuario;
	}

	public HibernateSF getConexionbd0() {
		return conexionbd0;
	}

	/**
	 * Lets a caller swap the connection that init resolved; every later method uses the new one.
	 */
	public void setConexionbd0(HibernateSF conexionbd0) {
		this.conexionbd0 = conexionbd0;
	}

	public ConexionManager getConm() {
		return conm;
	}

	public void setConm(ConexionManager conm) {
		this.conm = conm;
	}

	/**
	 * Registered for the Tusuarios type, so JSF applies it to any component value of that class.
	 */
	@FacesConverter(forClass = Tusuarios.class)
	public static class TusuariosControllerConverter implements Converter {

		@Override
		public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
			// An empty submitted value becomes null and does not reach the controller.
			if (value == null || value.length() == 0) {
				return null;
			}
			// The bean name must match the one in @ManagedBean for this lookup to find the view's
			// controller.
			TusuariosController controller = (TusuariosController) facesContext.getApplication().getELResolver()
					.getValue(facesContext.getELContext(), null, "tusuariosController");
			return controller.find(getKey(value));
		}

		java.lang.Integer getKey(String value) {
			// Integer.valueOf turns "8" into 8 and throws NumberFormatException for non-numeric
			// text.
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
			if (object instanceof Tusuarios) {
				Tusuarios o = (Tusuarios) object;
				return getStringKey(o.getIdusuario());
			} else {
				// A value of any other type is logged at SEVERE and rendered as null.
				Logger.getLogger(getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}",
						new Object[] { object, object.getClass().getName(), Tusuarios.class.getName() });
				return null;
			}
		}

	}

}
