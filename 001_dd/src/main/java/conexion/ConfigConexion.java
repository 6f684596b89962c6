package conexion;

import contexto.ConexionDB;

import dd.local.jpa.apl.VempresasGrupos;

public class ConfigConexion{
	public ConfigConexion() {}
	
	public  ConexionDB conexionEmp(VempresasGrupos c) {
		ConexionDB crtl=null;
		try {
			crtl = new ConexionDB(c.getHost(),c.getPuerto(),c.getBaseDatos(),"<DB_USER>","<DB_PASSWORD>","mysql");
		} catch (Exception e) {
			return null;
		}
		return crtl;
	}
	
	
}
