package jsf.emp;

import dd.local.jpa.emp.Tcomprobante;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import jsf.vw.PolizaBean;
import jsf.vw.UsuarioWS;

import utilidades.Bitacora;
import utilidades.SingletonCF2;

/**
 * This session-scoped bean keeps one user's CF2 and B2 selections and their presentation lists
 * across requests.
 */
@ManagedBean(name="comunicacionC2K")
@SessionScoped
public class ComunicacionC2K {

	private UsuarioWS usuario;
	private List<Tcomprobante> listacf2;
	private List<Tcomprobante> listab2;
	private List<PolizaBean> listacf2b;
	private List<PolizaBean> listab2b;	
	
	/** Constructor */
	public ComunicacionC2K() {
		Bitacora.getUnicaInstancia().escribeLog("ComunicacionC2K-[Constructor] -> Creando el bean");
		// All lists start empty so that the getters never return null before the first actualiza
		// or setter call.
		this.listacf2 = new LinkedList<Tcomprobante>();
		this.listab2 = new LinkedList<Tcomprobante>();
		this.usuario = new UsuarioWS();		
		this.listacf2b = new LinkedList<PolizaBean>();
		this.listab2b = new LinkedList<PolizaBean>();
		Bitacora.getUnicaInstancia().escribeLog("ComunicacionC2K-[Constructor] -> Bean creado");
	}	
	/** Metodo que se encarga de quitar todas las operaciones relacionadas a CF2 del Arraylist **/
	public void quitarCF2(){
		//Borro todo lo que tienen
		SingletonCF2.getSingletonObject().datosArregloCF2(5,usuario,null,null);
		//Actualizo las tablas
		actualiza();
	}
	/** Metodo que se encarga de quitar todas las operaciones relacionadas a B2 del Arraylist **/
	public void quitarB2(){
		//Borro todo lo que tienen
		SingletonCF2.getSingletonObject().datosArregloB2(5,usuario,null,null);
		//Actualizo las tablas
		actualiza();
	}
	/** Metodo preparado para cuando se tacha borra a alguien o se selecciona checkbox nuevo
	 * 		se crea el objeto singleton que va a encargarse de poner todo en orden */
	public void actualiza(){
		// The lock is held across the refresh and both reads so that the two presentation lists
		// come from the same refresh.
		synchronized (SingletonCF2.getSingletonObject()) {
			SingletonCF2.getSingletonObject().actualizaListasPresentacion(usuario);
			listacf2b = SingletonCF2.getSingletonObject().getListacf2b();
			listab2b = SingletonCF2.getSingletonObject().getListab2b();
		}
	}
	/** Metodo para agregar una lista de Tcomprobante al arrayList dependiendo es el controlador principal
	 * 		de que lista es la le pasare y se la sumo */
	public void agregaCF2(List<Tcomprobante> selectedComps){
		// A new list is built on every call, so earlier selections are replaced, not accumulated.
		// Later changes to the caller's list do not reach listacf2.
		listacf2=new ArrayList<Tcomprobante>();
		
		listacf2.addAll(selectedComps);
		SingletonCF2.getSingletonObject().datosArregloCF2(1,usuario,listacf2,null);
		//Actualizo las tablas
		actualiza();
	}
	/** Metodo para agregar una lista de Tcomprobante al arrayList dependiendo es el controlador principal
	 * 		de que lista es la le pasare y se la sumo */
	public void agregaB2(List<Tcomprobante> selectedComps){
		// Same as agregaCF2: the previous B2 selection is replaced by a copy of the new one.
		listab2=new ArrayList<Tcomprobante>();
		
		listab2.addAll(selectedComps);
		SingletonCF2.getSingletonObject().datosArregloB2(1,usuario,listab2,null);
		//Actualizo las tablas
		actualiza();		
	}
	/** Getters & Setters **/
	public List<Tcomprobante> getListacf2() {
		return listacf2;
	}
	public void setListacf2(List<Tcomprobante> listacf2) {
		this.listacf2 = listacf2;
	}
	public List<Tcomprobante> getListab2() {
		return listab2;
	}
	public void setListab2(List<Tcomprobante> listab2) {
		this.listab2 = listab2;
	}
	public UsuarioWS getUsuario() {
		return usuario;
	}
	public void setUsuario(UsuarioWS usuario) {
		this.usuario = usuario;
	}	
	public List<PolizaBean> getListacf2b() {
		return listacf2b;
	}	
	public void setListacf2b(List<PolizaBean> listacf2b) {
		this.listacf2b = listacf2b;
	}	
	public List<PolizaBean> getListab2b() {
		return listab2b;
	}	
	public void setListab2b(List<PolizaBean> listab2b) {
		this.listab2b = listab2b;
	}
	
}
