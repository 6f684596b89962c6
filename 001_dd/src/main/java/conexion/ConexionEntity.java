/*
 * Holds one EntityManager together with a database key and the GMT time (hour, minute, second)
 * when it was last refreshed. resetHora refreshes that time stamp, reconecta swaps in a fresh
 * manager from the same factory, and closedAll tears the manager down.
 */
package conexion;

import java.util.Calendar;
import java.util.TimeZone;

import javax.persistence.EntityManager;

public class ConexionEntity{
	private EntityManager entityManager = null;
	private int keyDB = 0;
	private int hora = 0 ;
	private int min = 0;
	private int seg = 0;
	
	public ConexionEntity(EntityManager  entityManager, int keyDB) {
		this.entityManager = entityManager;
		this.keyDB = keyDB;
		resetHora();
	}
	
	public void resetHora() {
		// Calendar.HOUR is the 12-hour field, so 15:20:05 GMT is stored as hora 3, min 20, seg 5;
		// nothing in this class reads the stamp back.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	    hora = cal.get(Calendar.HOUR);
	    min = cal.get(Calendar.MINUTE);
	    seg = cal.get(Calendar.SECOND);
	}
	
	public void reconecta() {
		// The new manager comes from the current manager's factory, so this must run before
		// closedAll, which sets the field to null.
		entityManager = entityManager.getEntityManagerFactory().createEntityManager();
		resetHora();
	}
	
	public void closedAll(){
		try{
			if(entityManager.isOpen()){
				// Pending work is rolled back and the context cleared before closing; a failing
				// rollback is ignored so that clear still runs.
				if(entityManager.getTransaction().isActive()) {
					try {
						entityManager.getTransaction().rollback();
					}catch (Exception e) {}
				}
				entityManager.clear();
			}
		} 
		catch (Exception w) {
			w.printStackTrace();
		}
		finally {
			// Runs in finally so close is attempted even when the checks above threw; the field is
			// nulled only if close succeeds.
			try {
				entityManager.close();
				entityManager = null;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public int getHora() {
		return hora;
	}
	public void setHora(int hora) {
		this.hora = hora;
	}
	public int getMin() {
		return min;
	}
	public void setMin(int min) {
		this.min = min;
	}
	public int getSeg() {
		return seg;
	}
	public void setSeg(int seg) {
		this.seg = seg;
	}
	public EntityManager getEntityManager() {
		return entityManager;
	}
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}
	public int getKeyDB() {
		return keyDB;
	}
	public void setKeyDB(int keyDB) {
		this.keyDB = keyDB;
	}

}
