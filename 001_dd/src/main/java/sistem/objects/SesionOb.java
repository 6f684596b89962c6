package sistem.objects;

import config.Control;

import javax.servlet.http.HttpSession;

import vista.apoyo.SelecPaneles;

/**
 * Clase de almacenamiento para el uso de sesiones como:
 *  - empresa/usaurio (contolador)
 *  - paneles seleccionados
 * Esta clase debe ser singleton en la sesion, no debe crearse mas de una clase en la misma.
 */
public class SesionOb {
	private Control c;
	/**
	 * New instances start valid. AuthFilter treats false as an ended session and redirects to the
	 * invalid-session page.
	 */
	private boolean isvalida = true;
	private HttpSession sesion;
	private SelecPaneles paneles;

	public Control getC() {
		return c;
	}
	public void setC(Control c) {
		this.c = c;
	}
	public boolean isIsvalida() {
		return isvalida;
	}
	public void setIsvalida(boolean isvalida) {
		this.isvalida = isvalida;
	}

	public HttpSession getSesion() {
		return sesion;
	}
	public void setSesion(HttpSession sesion) {
		this.sesion = sesion;
	}
	public SelecPaneles getPaneles() {
		return paneles;
	}
	public void setPaneles(SelecPaneles paneles) {
		this.paneles = paneles;
	}
	@Override
	public String toString() {
		// Requires sesion to be set; with a null sesion, getId throws NullPointerException.
		return new StringBuilder("SesionOb [").append("c=").append(c).append(", isvalida=")
				.append(isvalida).append(", sesion=").append(sesion.getId()).append("]").toString();
	}

	public String dbInfo(){
		String frase = "";
		if(c != null){
			// Returns an empty string when there is no Control; otherwise getvAgente must not be
			// null.
			frase = new StringBuilder().append(" SesionOb [").append("Usuario=").append(c.getvAgente().getUsuario()).append(", Key=").append(c.getKey())
			.append("]").toString();
		}		
		return frase;
	} 

}
