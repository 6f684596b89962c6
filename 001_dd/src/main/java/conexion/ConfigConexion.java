/*
 * Turns a VempresasGrupos row's host, port and database name into a "mysql" ConexionDB with the
 * fixed user and password constants, returning null if construction throws.
 */
package conexion;

import contexto.ConexionDB;

import dd.local.jpa.apl.VempresasGrupos;

public class ConfigConexion{
	public ConfigConexion() {}
	
	public  ConexionDB conexionEmp(VempresasGrupos c) {
		ConexionDB crtl=null;
		try {
			crtl = new ConexionDB(c.getHost(),c.getPuerto(),c.getBaseDatos(),jsf.vw.DDConstantes.DB_USER,jsf.vw.DDConstantes.DB_PASS,"mysql");
		} catch (Exception e) {
			return null;
		}
		return crtl;
	}
	
	
}
