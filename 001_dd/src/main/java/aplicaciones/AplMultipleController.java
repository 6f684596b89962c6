package aplicaciones;

import config.Control;

import dd.local.jpa.emp.Tcomprobante;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.vw.ComprobanteProvider;

import org.primefaces.context.RequestContext;

import sesion.SesionManager;

import sistem.objects.SesionOb;

import utilidades.Bitacora;

import vista.apoyo.AplMultipleInput;

/**
 * Session-scoped, so datasource, input, tipofecha and resumenhtml carry over between requests in
 * the same session until inicalizaController resets them.
 */
@ManagedBean(name = "aplMultipleController")
@SessionScoped
public class AplMultipleController {

	private String tipofecha;
	private boolean txtcalendarrendered;
	private AplMultipleInput input;
	private Control c;
	private List<Tcomprobante> datasource;
	private String resumenhtml;
	@ManagedProperty("#{comprobanteProvider}") 
	private ComprobanteProvider cprov;

	/**
	 * Constructor del bean. Cada vez que ingrese a la pagina de aplicacion multiple se crea el bean.
	 * Se recupera de sesion el usuario loggeado y se inicializa inputs.
	 */
	public AplMultipleController() {

		Bitacora.getUnicaInstancia().escribeLog("AplMultipleController-[Constructor]-> Creando el bean");

		try {			
			SesionManager sesm = SesionManager.getInstance();
			// getSession(false) never creates a session; with none, sesion is null, the next line
			// throws, and the catch below redirects.
			HttpSession sesion = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
			SesionOb sesionob = sesm.getSesionFromUUID(sesion.getId());
			c = sesionob.getC();
			input = new AplMultipleInput();
			
			Bitacora.getUnicaInstancia().escribeLog("AplMultipleController-[Constructor]-> Bean creado");
		}catch (Exception e) {
			e.printStackTrace();
			// On any failure here the browser is sent to /AdminWeb/web.xhtml, and c and input stay
			// null.
			RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/web.xhtml','_self');");
		}
	}
	/**
	 * Se inicializa valores en el controller y controles al iniciar la aplicacion multiple.
	 * @param comps
	 */
	public void inicalizaController(List<Tcomprobante> comps) {
		// Values first, then controls: the table and summary are reset, then tipofecha goes back
		// to "FH" with the calendar shown.
		inicializaValores(comps);
		inicializaControles();
	}
	/**
	 * Inicio de la aplicacion multiple con la validacion de los comprobantes
	 */
	public void crearAplicacionMultiple() {

		if(datasource != null && !datasource.isEmpty()) {
			// The comparison ignores case, so "FH" and "fh" both mean the date typed by the user;
			// any other value makes usarfechacomp true and uses each comprobante's own date.
			boolean usarfechacomp = !tipofecha.equalsIgnoreCase("fh");
			List<String> resumen = cprov.getAppservice().aplicacionMultiple(datasource, input, usarfechacomp);
			armarResumen(resumen);
			RequestContext.getCurrentInstance().update("aplmultipledlg");
			RequestContext.getCurrentInstance().update("aplmresumendlg");
			// Both dialogs are re-rendered before showing the summary, so aplmresumendlg shows the
			// resumenhtml just built.
			RequestContext.getCurrentInstance().execute("PF('aplmultipledlg').hide(); PF('aplmresumendlg').show();");
		}
	}
	/**
	 * Se selecciona el tipo de fecha de pago
	 */
	public void changeFechaPago() {
		// The calendar input is rendered only for "FH", in any case, matching the default set in
		// inicializaControles.
		txtcalendarrendered = (tipofecha.equalsIgnoreCase("FH")) ? true : false;
	}
	/**
	 * Se inicializan los valores de la tabla de comprobantes
	 * @param comps
	 */
	private void inicializaValores(List<Tcomprobante> comps) {
		datasource = comps;
		resumenhtml = "";
	}

	/**
	 * Se inician los controles con valores predeterminados
	 */
	private void inicializaControles() {
		tipofecha = "FH";
		txtcalendarrendered = true;
	}
	/**
	 * Se crea el resumen del proceso que se mostrara en el dialogo
	 * @param resultados
	 */
	private void armarResumen(List<String> resultados) {
		resumenhtml = "<table>";
		for(String resultado : resultados) {
			// Each result is wrapped in a tr with no td added, so the service strings must carry
			// their own cells.
			resumenhtml = resumenhtml + "<tr>" + resultado + "</tr>";
		}		
		resumenhtml = resumenhtml + "</table>";
	}

	public String getTipofecha() {
		return tipofecha;
	}

	public void setTipofecha(String tipofecha) {
		this.tipofecha = tipofecha;
	}

	public boolean isTxtcalendarrendered() {
		return txtcalendarrendered;
	}

	public void setTxtcalendarrendered(boolean txtcalendarrendered) {
		this.txtcalendarrendered = txtcalendarrendered;
	}
	public AplMultipleInput getInput() {
		return input;
	}
	public void setInput(AplMultipleInput input) {
		this.input = input;
	}
	public List<Tcomprobante> getDatasource() {
		return datasource;
	}
	public void setDatasource(List<Tcomprobante> datasource) {
		this.datasource = datasource;
	}
	public String getResumenhtml() {
		return resumenhtml;
	}
	public void setResumenhtml(String resumenhtml) {
		this.resumenhtml = resumenhtml;
	}
	public ComprobanteProvider getCprov() {
		return cprov;
	}
	public void setCprov(ComprobanteProvider cprov) {
		this.cprov = cprov;
	}

}
