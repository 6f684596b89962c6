/*
 * A view-scoped JSF bean that ends a user's web session, or drops only the current company while
 * keeping the session. A full logout in cerrarSesionActual reads the "control" entry from the
 * session map and releases its connection registration. It then removes the user from the
 * SesionManager singleton, invalidates the HTTP session, removes the company-level and
 * session-level beans by name and sends the browser to /AdminWeb/. regresarAEmpresas finds the
 * session's SesionOb by HTTP session id and releases the company connection. It then resets the
 * panels and removes the company beans, but leaves the session alive. Both paths finish bean
 * removal through cerrarBean.
 */
package utilidades;

import conexion.ManagerConexion;

import config.Control;

import exceptiones.ExceptionDB;

import java.util.Iterator;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.AppController;
import jsf.emp.ComunicacionC2K;

import org.primefaces.context.RequestContext;

import sesion.SesionManager;

import sistem.objects.SesionOb;

import vista.apoyo.SelecPaneles;

@ManagedBean(name = "cerrarSession")
@ViewScoped
public class CerrarSession {

	/**
	 * JSF injects this from the managed bean "comunicacionC2K"; eliminarListaUsuario reads its
	 * user and does nothing while it is null.
	 */
	private @ManagedProperty(value = "#{comunicacionC2K}") ComunicacionC2K comC2k;
	private AppController data;
	private SesionManager sesm;

	public CerrarSession() {
		this.sesm = SesionManager.getInstance();
		data= AppController.getInstance();
	}

	@PostConstruct
	public void init() {
		 
	}
	public ComunicacionC2K getComC2k() {
		return comC2k;
	}
	public void setComC2k(ComunicacionC2K comC2k) {
		this.comC2k = comC2k;
	}
	public AppController getData() {
		return data;
	}
	public void setData(AppController data) {
		this.data = data;
	}
	public SesionManager getSesm() {
		return sesm;
	}
	public void setSesm(SesionManager sesm) {
		this.sesm = sesm;
	}
	/**
	 * When isCaduco is true, only the user-list entries are cleared. Otherwise a full logout runs,
	 * and nothing happens at all when there is no FacesContext or no "control" object in the
	 * session.
	 */
	public void cerrarSesionActual(boolean isCaduco) throws ExceptionDB{
		if(isCaduco){
			eliminarListaUsuario();
		}else{
			FacesContext  facesContext = FacesContext.getCurrentInstance();
			if(facesContext != null){
				Control c = (Control) facesContext.getExternalContext().getSessionMap().get("control");
				if(c!=null){
					// The connection map is only scanned and cleaned when it holds at least one
					// entry.
					if(Control.getControlUsersBD1().size()>0)
						eliminarMapaConexionesBD1(c);
					this.sesm.eliminaUsuarioWeb(c.getvAgente().getUsuario());
					// The key is cleared only after eliminarMapaConexionesBD1, because that method
					// uses c.getKey() to release the connection.
					c.setKey(null);
					facesContext.getExternalContext().invalidateSession();
					// getSession(false) returns the existing session or null, and never creates a
					// new one.
					HttpSession session = (HttpSession) facesContext.getExternalContext().getSession(false);
				    if (session != null) {
				        session.invalidate();
				        System.gc();
				   } 
					cerrarTodosControllersEmpresa();
					eliminarListaUsuario();
					cerrarTodosControllersSesion();
					// PrimeFaces runs this script on the client, loading /AdminWeb/ into the
					// parent frame.
					RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/','_parent');");
					Bitacora.getUnicaInstancia().escribeLog("CONEXIONES ACTUALES [CERRAR SESION] >>> "+this.sesm.getDatabaseswitch());
				}
			}
		}
	}
	/**
	 * Expects an existing HTTP session, whose id is the key used to find the SesionOb; with no
	 * match nothing is changed.
	 */
	public void regresarAEmpresas(){
		HttpSession tmp = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		SesionOb sesion1 = this.sesm.getSesionFromUUID(tmp.getId());
		if (sesion1 != null) {
			eliminarMapaConexionesBD1(sesion1.getC());
			SelecPaneles sp = (SelecPaneles)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("SelecPaneles");
			if(sp!=null){
				sp.reinicia();
			}
			cerrarTodosControllersEmpresa();
			eliminarListaUsuario();
			// The company is cleared last, because eliminarMapaConexionesBD1 needs its RFC to
			// decide whether to release the connection.
			sesion1.getC().setvEmpresa(null);
		}
	} 
	/**
	 * Prints every entry of the shared Control map to stdout. Only when the Control has a company
	 * with a non-null RFC does it release the connection held under c.getKey() and remove the
	 * entry keyed by the agent's user name.
	 */
	private void eliminarMapaConexionesBD1(Control c){
		Set<String> mapKeys = Control.getControlUsersBD1().keySet();
		Iterator<String> iter = mapKeys.iterator();
		while(iter.hasNext()) {
			String key = iter.next();
			Integer value = Control.getControlUsersBD1().get(key);
			System.out.printf("Key: [ %s ], Value: [ %s ].\n", key, value);
		}
		if(c.getvEmpresa()!=null && c.getvEmpresa().getRfc() != null){
			 ManagerConexion.getSingletonObject().eliminaMiConexionBD1(c.getKey());
			 Control.getControlUsersBD1().remove(c.getvAgente().getUsuario());
		}
	}
	/**
	 * Runs only when comC2k exists and its user has a non-empty name, and then calls
	 * datosArregloCF2 and datosArregloB2 on the shared SingletonCF2 with code 7 and that user.
	 */
	public void eliminarListaUsuario(){
		if(comC2k!=null && comC2k.getUsuario().getNombre()!= null && !comC2k.getUsuario().getNombre().isEmpty()){ 
			SingletonCF2.getSingletonObject().datosArregloCF2(7, comC2k.getUsuario(), null, null);
			SingletonCF2.getSingletonObject().datosArregloB2(7, comC2k.getUsuario(), null, null);
		}
	}
	/**
	 * Removes the session-wide beans; in cerrarSesionActual this runs after the company beans and
	 * the user-list cleanup.
	 */
	public void cerrarTodosControllersSesion(){
		cerrarBean("comunicacionC2K");
		cerrarBean("control");
		cerrarBean("SelecPaneles");
		cerrarBean("userConfigurationController");
	}
	/**
	 * Removes each company-level bean from the session map by name; a name with no entry just
	 * finds nothing to remove.
	 */
	public void cerrarTodosControllersEmpresa(){
		cerrarBean("tcomprobanteController");
		cerrarBean("catPersonasController");
		cerrarBean("temitidosController");
		cerrarBean("trecibidosController");
		cerrarBean("tpagosEmitidosController");
		cerrarBean("tpagosRecibidosController");
		cerrarBean("tnominaRecibidaController");
		cerrarBean("tnominaEmitidaController");
		cerrarBean("tretencionRecibidosController");
		cerrarBean("tretencionEmitidosController");
		cerrarBean("exportXMLController");
		cerrarBean("tcompAddComentController");
		cerrarBean("tpersonasController");
		cerrarBean("tproductosController");
		cerrarBean("treportesJDBCController");
		cerrarBean("utilController");
		cerrarBean("utilService");
		cerrarBean("exportXMLService");
		cerrarBean("exportXMLController");
		cerrarBean("taplicacionesEmController");
		cerrarBean("taplicacionesReController");
		cerrarBean("treportesAplController");
		cerrarBean("reportexPeriodo");
		cerrarBean("reporteIntSaldos");
		cerrarBean("aplMultipleController");
		cerrarBean("validacionAplController");
		cerrarBean("comprobanteProvider");
		cerrarBean("tcomprobanteService");
		cerrarBean("comunicacionC2K");
		cerrarBean("taddendaController");
		cerrarBean("tcfdiRelacionadosController");
		cerrarBean("tcompAddComentController");
		cerrarBean("tcomplementoconceptoController");
		cerrarBean("tcomplementoController");
		cerrarBean("tcomprobantesRelacionadosController");
		cerrarBean("TcompsEmitidosController");
		cerrarBean("tconceptosController");
		cerrarBean("tcorreoController");
		cerrarBean("tcuentapredialController");
		cerrarBean("tdescargaSatController");
		cerrarBean("tdescargaSatMetaController");
		cerrarBean("certificadosDescargasController");
		cerrarBean("tdetallePagosController");
		cerrarBean("tdomicilioController");
		cerrarBean("tinfoaduaneraController");
		cerrarBean("tpartesController");
		cerrarBean("tpersonasController");
		cerrarBean("tproductosController");
		cerrarBean("tregimenfiscalController");
		cerrarBean("treportesController");
		cerrarBean("treportesJDBCController");
		cerrarBean("existeXmlController");
		cerrarBean("crearAplController");
		cerrarBean("selecBancoController");
		cerrarBean("selecComprobantesController");
		cerrarBean("reporteAntiguedadSaldosController");
	}
	/**
	 * A missing FacesContext makes the lookup throw NullPointerException, which is caught and
	 * reported on stderr.
	 */
	public void cerrarBean(String bean){
		try {
			FacesContext context = FacesContext.getCurrentInstance();
			context.getExternalContext().getSessionMap().remove(bean);
		} catch (NullPointerException nll) {
			System.err.println("Nada que cerrar");
		}
	}
}
