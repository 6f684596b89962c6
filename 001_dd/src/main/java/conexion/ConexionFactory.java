/*
 * Builds and owns one JPA EntityManagerFactory for the persistence unit "AdminWeb", filling the
 * Hibernate connection settings from a ConexionDB. The constructor builds the factory at once.
 * getNewEntity rebuilds it if it is null or closed, then returns a new EntityManager on every
 * call. closedAll closes the factory, and the GMT stamp records when it was last built.
 */
package conexion;

import contexto.ConexionDB;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class ConexionFactory {
	private EntityManagerFactory entityManagerFactory = null;
	private ConexionDB  conexionBD = null;
	
	private int hora = 0 ;
	private int min = 0;
	private int seg = 0;
	
	public ConexionFactory(ConexionDB conexion1) throws Exception  {
		this.conexionBD = conexion1;
		prepareCreate();     
	}
	
	public void prepareCreate() {
		resetHora();
		// The name comes from the default Object.toString, such as
		// "->conexion.ConexionFactory@1b6d3586", so each instance registers under its own factory
		// name.
		String nombre =new StringBuilder("->").append(this).toString();	
		// The anonymous HashMap fills itself in an instance initializer, reading conexionBD at
		// build time, so a rebuild from getNewEntity reuses the same connection values.
		entityManagerFactory = Persistence.createEntityManagerFactory("AdminWeb", new HashMap<String, String>() {
            private static final long serialVersionUID = 1L;
			{	
				put("hibernate.connection.driver_class", conexionBD.getControlador());
				put("hibernate.connection.url", conexionBD.getRutaBD());
				put("hibernate.connection.username", conexionBD.getUsuario());
				put("hibernate.connection.password", conexionBD.getPasswd());
				put("hibernate.dialect", conexionBD.getDialect());
				put("hibernate.current_session_context_class", "thread");
				put("hibernate.show_sql", "false");
				put("hibernate.ejb.entitymanager_factory_name",nombre);
				// Hibernate hands the JDBC connection back after each statement, and the next
				// setting lets lazy associations load outside a transaction.
				put("hibernate.connection.release_mode","after_statement");
				put("hibernate.enable_lazy_load_no_trans","true");
			}
		});
	}
	
	public void resetHora() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	    hora = cal.get(Calendar.HOUR);
	    min = cal.get(Calendar.MINUTE);
	    seg = cal.get(Calendar.SECOND);
	}
	
	public void closedAll(){
		try{
			if(entityManagerFactory != null) entityManagerFactory.close();
		} 
		catch (Exception w) {
			w.printStackTrace();
		}
	}
	
	public EntityManager getNewEntity() {
		// A factory shut by closedAll is rebuilt here rather than failing, and the rebuild also
		// refreshes the stamp.
		if(entityManagerFactory == null || !entityManagerFactory.isOpen()){
			prepareCreate();
		}
		return entityManagerFactory.createEntityManager();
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
	public Integer getKeyDB() {
		return this.conexionBD.getKeyDB();
	}
	

}
