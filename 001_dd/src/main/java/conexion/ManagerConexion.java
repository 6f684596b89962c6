/*
 * Registry that caches one ConexionEntity and its ConexionFactory per integer key, in two pairs of
 * maps. BD0 uses the main database config from ConfigDBSingleton, and BD1 uses the config held by
 * the current JSF session's Control. getEm0 and getEm1 return the cached manager, reopening it if
 * closed, or on first use build a factory and manager and store both under the key.
 * eliminaMiConexion closes and removes both sides for a key. All map reads and writes go through
 * the synchronized abcMap methods.
 */
package conexion;

import config.Control;

import contexto.ConexionDB;
import contexto.ConfigDBSingleton;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.persistence.EntityManager;
import javax.servlet.http.HttpSession;

import sesion.SesionManager;

import sistem.objects.SesionOb;

public class ManagerConexion {
	private static ManagerConexion singletonObject=null;	
	private Map<Integer,ConexionEntity> hMapEntity_BD0 = new HashMap<>();
	private Map<Integer,ConexionEntity> hMapEntity_BD1 = new HashMap<>();
	private Map<Integer,ConexionFactory> hMapFactoryBD0 = new HashMap<>();
	private Map<Integer,ConexionFactory> hMapFactoryBD1 = new HashMap<>();
	
	int timeLife = 59;
	/**
	 * Created lazily on the first call; the static lock makes concurrent first calls share one
	 * instance.
	 */
	public synchronized static ManagerConexion getSingletonObject() {
		if(singletonObject==null) singletonObject = new ManagerConexion();
		return singletonObject;
	}
	
	/**
	 * Looks only at the BD0 entity map and returns the key when an entry exists, null otherwise.
	 */
	public Integer containsConection(ConexionDB conec) {
		Integer key = conec.getKeyDB();
		if(this.abcMapEntity_BD0("get", key, null) != null) {
			return key;
		}else {
			return null;
		}
	}
	
	public EntityManager getEm0(Integer key) {
		EntityManager em = null;
		try {
			ConexionEntity objCon = getSingletonObject().abcMapEntity_BD0("get", key, null); 
			
			if(objCon == null) {
	
				// The config does not depend on key, so every key gets a manager on the same BD0
				// database; the entity stores the config's key, while the map is keyed by the
				// argument.
				ConexionDB configDB0 = ConfigDBSingleton.getUnicaInstancia().getConfigDBcero();
				
				int keyDB = configDB0.getKeyDB();
				ConexionFactory facto;
				try {
					em  = null;
					facto = new ConexionFactory(configDB0);
					em = facto.getNewEntity();
					ConexionEntity conEntity =  new ConexionEntity(em, keyDB);
					abcMapEntity_BD0("put", key, conEntity);
					abcMapFactoryBD0("put", key, facto);
					return em;
				} 
				catch (Exception e) {
					e.printStackTrace();
					return em;
				}
				
			}else {
				// A cached manager that is still open is reused and its stamp refreshed; a closed
				// one is replaced from its own factory through reconecta.
				if(objCon.getEntityManager().isOpen()) {
					objCon.resetHora();
					return objCon.getEntityManager();
				}else {
					objCon.reconecta();
					return objCon.getEntityManager();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public EntityManager getEm1(Integer key) {
		EntityManager em = null;
		try {
			ConexionEntity objCon = abcMapEntity_BD1("get", key, null); 
			if(objCon == null) {
				SesionManager sesm = SesionManager.getInstance();
				// getSession(false) does not create a session, so this path needs a current JSF
				// request with an existing session; any exception from a missing one is caught
				// below and null is returned.
				HttpSession sesion1 = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);		
				SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
				Control c = sesionob.getC();
				// Without a Control in the session there is no BD1 config, so nothing is cached.
				if(c==null) return null;
				int keyDB = c.getKey();
				ConexionFactory facto;
				try {
					em  = null;
					facto = new ConexionFactory(c.getConfigDB1());
					em = facto.getNewEntity();
					ConexionEntity conEntity =  new ConexionEntity(em, keyDB);
					abcMapEntity_BD1("put", key, conEntity);
					abcMapFactoryBD1("put", key, facto);
					return em;
				} 
				catch (Exception e) {
					e.printStackTrace();
					return em;
				}
				
			}else {
				if(objCon.getEntityManager().isOpen()) {
					objCon.resetHora();
					return objCon.getEntityManager();
				}else {
					objCon.reconecta();
					return objCon.getEntityManager();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Refreshes only the BD0 entity's stamp; a BD1 entry under the same key is left as it is.
	 */
	public void noCerrarConexion(Integer key) {
		ConexionEntity objCon = this.abcMapEntity_BD0("get", key, null); 
		if(objCon != null) {
			objCon.resetHora();
		}
	}

	public void eliminaMiConexion(Integer key) {
		// BD1 is torn down first, then BD0; on each side the entity manager is closed before its
		// factory, and each map entry is removed only if it existed.
		eliminaMiConexionBD1(key);
		ConexionEntity objCon = this.abcMapEntity_BD0("get", key, null); 
		if(objCon != null) {
			objCon.closedAll();
			objCon = null;
			this.abcMapEntity_BD0("remove", key, null); 
		}
		ConexionFactory tempo = this.abcMapFactoryBD0("get", key, null); 
		if(tempo != null) {
			tempo.closedAll();
			tempo=null;
			this.abcMapFactoryBD0("remove", key, null); 
		}
	}
	
	public void eliminaMiConexionBD1(Integer key) {
		System.out.println("#Eliminando conexion BD1=> "+key);
		ConexionEntity objCon = this.abcMapEntity_BD1("get", key, null); 
		if(objCon != null) {
			objCon.closedAll();
			objCon = null;
			this.abcMapEntity_BD1("remove", key, null); 
			System.out.println("Conexión abcMapEntity_BD1 eliminada correctamente");
		}
		ConexionFactory tempo = this.abcMapFactoryBD1("get", key, null); 
		if(tempo != null) {
			tempo.closedAll();
			tempo=null;
			this.abcMapFactoryBD1("remove", key, null); 
			System.out.println("Conexión abcMapFactoryBD1 eliminada correctamente");
		}
	}
	
	/**
	 * Stores an entity without a factory, so eliminaMiConexionBD1 will close only the manager for
	 * this key.
	 */
	public void putConexion_BD1(int key, ConexionEntity con) {
		this.abcMapEntity_BD1("put", key, con);
	}
	
	// Synchronized access to the map by operation name: "get", "put" or "remove"
	public synchronized ConexionEntity abcMapEntity_BD1(String abc, Integer key, ConexionEntity con) {
		// Only "get" returns a value; "put", "remove" and any other name return null, and an
		// unknown name changes nothing.
		switch(abc) {
			case "get":
				return hMapEntity_BD1.get(key);
			case "put":
				hMapEntity_BD1.put(key, con);
				break;
			case "remove":
				hMapEntity_BD1.remove(key);
				break;
		}
		return null;
	}
	
	public synchronized ConexionFactory abcMapFactoryBD1(String abc, Integer key, ConexionFactory con) {
		switch(abc) {
			case "get":
				return hMapFactoryBD1.get(key);
			case "put":
				hMapFactoryBD1.put(key, con);
				break;
			case "remove":
				hMapFactoryBD1.remove(key);
				break;
		}	
		return null;
	}
	
	/**
	 * Same operations on the BD0 entity map, under the same instance lock as the other three
	 * accessors.
	 */
	public synchronized ConexionEntity abcMapEntity_BD0(String abc, Integer key, ConexionEntity con) {
		switch(abc) {
			case "get":
				return hMapEntity_BD0.get(key);
			case "put":
				hMapEntity_BD0.put(key, con);
				break;
			case "remove":
				hMapEntity_BD0.remove(key);
				break;
		}
		return null;
	}
	
	public synchronized ConexionFactory abcMapFactoryBD0(String abc, Integer key, ConexionFactory con) {
		switch(abc) {
			case "get":
				return hMapFactoryBD0.get(key);
			case "put":
				hMapFactoryBD0.put(key, con);
				break;
			case "remove":
				hMapFactoryBD0.remove(key);
				break;
		}	
		return null;
	}

	/**
	 * Always throws, so clone never yields a second instance.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	
}
