/*
 * Backs the utility dialogs that act on stored tax receipts (Tcomprobante) for one user session.
 * It cancels, deletes or strips references from the receipts the view puts in listacomps, and
 * imports a PDF for a single receipt. It validates receipt XML files against SAT, schema and
 * signatures, either for a selection or as a dated bulk reconciliation that fills listavcomps,
 * then listobjConciliar, which the update and report methods read afterwards. It also registers or
 * checks RFCs with the lista negra (LN) service and marks whether each receipt's XML file exists.
 * init must run first, because almost every action relies on the session Control, the Consultas
 * object and the injected providers it wires up.
 */
package jsf.vw;

import clients.BlackListClient;

import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.pojos.altarfc.ln.AltaRFC;
import com.c2k.pojos.altarfc.ln.DatosCliente;
import com.c2k.pojos.altarfc.ln.RFC;
import com.c2k.pojos.altarfc.ln.ResponseAltaRFC;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import telsaZa.Consultas;

import config.Control;

import contexto.ConfigDBSingleton;

import control2000.husoshorarios.RespuestaWS;

import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tdocumentos;
import dd.local.jpa.emp.Tpersonas;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.emp.ComunicacionC2K;
import jsf.util.JsfUtil;
import jsf.util.TcomprobanteGrid;

import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.ReorderEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.StreamedContent;

import reportes.ReporteConciliar;

import sesion.SesionManager;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.MetodosC2kTareas;
import utilidades.MetodosGenerales;

import wsdl.ServiciosAdministradosProxy;

@ManagedBean(name="utilController")
@SessionScoped
public class UtilController implements Serializable{

	////////////
	//FIELDS////
	////////////
	private static final long serialVersionUID = 1L;
	
	/**
	 * Receipts picked in the calling table. cancelarComprobante, importarPDF,
	 * validarComprobantesSeleccionados and the reference removal methods all read it, and
	 * cancelarComprobante drops blocked entries from it in place.
	 */
	private List<Tcomprobante> listacomps;
	private String resumenimportacion;
	private boolean editorrendered;
	/**
	 * Working list for the bulk reconciliation. procesarConciliacionTipoComprobantes appends to
	 * it, and validarConConciliacionMasiva then swaps it for the deduplicated list sorted by date.
	 */
	private List<Tcomprobante> listavcomps;
	private Tcomprobante selected;
	private String resumenvalidacion;
	private boolean btnvaldisabled;
	private String descbtnval;
	/**
	 * Lazy table model. With tipo "all", agregaComprobante reflectively calls getDatasource on it
	 * to reach every row, not only the selected ones.
	 */
	private LazyDataModel<Tcomprobante> lazymodel;
	private List<Tcomprobante> listacompscrmAll;
	private List<Tcomprobante> listacompscrm;
	/**
	 * Raw TcomprobanteGrid rows read from lazymodel. Each one is unwrapped through getComp into
	 * listacompscrmAll.
	 */
	private List<TcomprobanteGrid> listacompscrmAux;
	
	/**
	 * Sorts receipts by their fecha field, newest first, with null dates last. With dates of day 1
	 * and day 5, compareTo gives a negative value, the sign flip makes it positive, and the day-5
	 * receipt comes first. If both dates are null, or the reflection fails, the result is 0.
	 */
	public class TcomprobanteSorter implements Comparator<Tcomprobante>
	{
		@Override
	    public int compare(Tcomprobante o1, Tcomprobante o2) {
	        int value=0, res=0;
	        try{
	        	// Reads the private fecha field through reflection, so any rename of that field in
	        	// Tcomprobante will silently make every comparison return 0 (the exception is only
	        	// printed).
	        	Field fecha = Tcomprobante.class.getDeclaredField("fecha"); 
	        	fecha.setAccessible(true); 
	        	Object obj1 = fecha.get(o1);
	        	Object obj2 = fecha.get(o2);
	        	if(obj1 != null  && obj2 != null)
	        	{		
	        		// Assumes the field type implements Comparable. Date does, and compareTo
	        		// orders ascending before the negation below.
	        		value = ((Comparable) obj1).compareTo(obj2);
				}
				else if((obj1 == null && obj2 != null))
				{
					// A null first date against a real second one gives -1, which becomes 1 after
					// negation. The null-dated receipt therefore sorts after the dated one.
					value = -1;
				}
				else if((obj1 != null && obj2 == null))
				{
					value = 1;
				}
	        	// Negating reverses the natural ascending order to get newest first. It also turns
	        	// the null rules into nulls-last.
	        	res = -1*value;
	        }catch(Exception ex){
	        	ex.printStackTrace();
	        }
	        return res;
	    }
	}
        
        // Para el RadioButon de acciones avanzadas de Validar
	private boolean validarEsquema = false;
	private boolean validarSat = true;
	private boolean validarFirmaEmisor = false;
	private boolean validarFirmaPac = false;
	/**
	 * When false, bulk reconciliation adds "t.validado = 0" to the query, so only receipts never
	 * validated are picked up. When true, already validated ones are re-checked.
	 */
	private boolean validarDeNuez = false;
	/**
	 * True selects emitted receipts (emitidoRecibido = 1) and false selects received ones (0) in
	 * the bulk reconciliation query. The same value is passed to the report.
	 */
	private boolean valEmiORec = true;
	
	private String renderedTipoComprobante;
	/**
	 * Taken from the receipt service in init. saberTipoXML(comp) supplies the XML type argument
	 * for every validaXML call.
	 */
	private IdentificaInflaXml identifica;
	/**
	 * Runs the XML validation and the LN check. buscarRFCsInListaNegra reads
	 * devolverRfcsListaNegra right after validarVSListaNegra, so this one instance carries results
	 * from one call to the next.
	 */
	private MetodosC2kTareas ejecutaC2kT = new MetodosC2kTareas();
	/**
	 * Client id of the data table that triggered the action. cancelarComprobante and the
	 * validation methods use it to re-render that table, and refreshTablaController switches on it
	 * to find the owning bean.
	 */
	private String idTabla;
	/**
	 * JavaScript snippet set by the view. cancelarComprobante runs it after a "del" operation.
	 */
	private String jsOffButtons;
	private boolean btnsdisabled;
	private int id_empresa;
	private String referencia;
	/**
	 * Distinct document references gathered from the selected receipts by the "del_ref" branch. It
	 * is rebuilt on every cancelarComprobante call.
	 */
	private List<String> referencias;
	private Boolean btndelreferenciadisabled;
	private List<String> selectedreferencias;
	/**
	 * A single reference chosen for removal. When non-empty it takes precedence over
	 * selectedreferencias in both removal methods.
	 */
	private String selectedreferencia;
	
	// Para conciliacion de informe con sat
	private String opcionconcilia;
	private boolean periodorendered;
	private Date fechainiperiodoexistexml;
	private Date fechafinperiodoexistexml;
	/**
	 * Rows of the reconciliation result. The update methods and the report read them;
	 * iterarConciliarComprobantes fills them and the reset methods empty them.
	 */
	List<PojoConciliar> listobjConciliar = null;
	private LazyDataModel<Tcomprobante> lazyConciliar;
	private Date fechaIniConciliar;
	private Date fechaFinConciliar;
	/**
	 * Receipt type codes selected for bulk reconciliation. procesarConciliacionTipoComprobantes
	 * handles I, E, P, R, T and N and ignores any other value.
	 */
	private String [] opcConciliarComps;
	private String resumenSat;
	private String resumenEsquema;
	private String resumenFirmaEmisor;
	private String resumenFirmaPac;
	private List<PojoConciliar> filtereditems;
	private List<PojoConciliar> selecteditems;
	private PojoConciliar selecteditem;
	/**
	 * Starts disabled. onRowSelect enables it when a selection list exists, and onRowUnSelect
	 * disables it once the list is empty.
	 */
	private boolean btnDisabledUpd = true;
	private StreamedContent reporteVsSat;
	
	/**
	 * The four ManagedProperty fields are injected by JSF through their public setters before init
	 * runs; init uses cprov directly.
	 */
	@ManagedProperty(value="#{utilService}")
	private UtilService utilservice;
	@ManagedProperty(value="#{comunicacionC2K}")
	private ComunicacionC2K comC2k;
	@ManagedProperty(value="#{comprobanteProvider}")
	private ComprobanteProvider cprov;
	@ManagedProperty(value="#{reporteConciliar}")
	private ReporteConciliar repConciliar;
	private MetodosGenerales metGen = null;
	/**
	 * Session Control pulled from SesionManager in init. Its vEmpresa gives the company RFC and
	 * name used by the LN methods and actualizaTpersonasEmpresa.
	 */
	private Control c;
	/**
	 * Built in init from the receipt service's company and base connections. It reads and writes
	 * the company parameter table.
	 */
	private Consultas consulta;
	
	//Para lista negra
	private int opcionRfcLN, opcionRfcLNIns;
	/**
	 * "C" selects receivers (clients) and "P" selects issuers (providers). Any other value takes
	 * everyone except the company's own RFC.
	 */
	private String opcionCPA = "C", opcionCPAIns="C";
	/**
	 * Situation filter passed to validarVSListaNegra when searching people. It defaults to a
	 * single "T" entry, and a company-only search passes null instead.
	 */
	private String [] opcionRfcLNSitu = {"T"};
	/**
	 * Selects the branch of switchServicioLN: "busqueda" opens the search dialog, "registro"
	 * checks the contract first, and any other value only hides the control dialog.
	 */
	private String resumenListaNegra, tFuncion="";
	private List<String> rfcLNList;
	private ListaNegraExportService servExportLN;
	/**
	 * Set true only when the last LN search returned RFCs and the export summary was built. It is
	 * reset at the start of every search.
	 */
	private boolean btnexportRSLN=false;
	
	//////////
	//INIT////
	//////////
	@PostConstruct
	private void init(){
		
		// Any failure during wiring, such as a missing HTTP session or session object, is caught
		// at the end. The user is then sent back to the entry page.
		try{
			Bitacora.getUnicaInstancia().escribeLog("UtilController-[Constructor]-> Creando bean");
			SesionManager sesm = SesionManager.getInstance();
  			// getSession(false) does not create a session. If none exists the result is null and
  			// the next calls throw, which leads to the redirect below.
  			HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
  			SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
  			this.c= sesionob.getC();
			
                        // metGen must exist before validarFechaRespaldos, which uses it to restore
                        // the database connection and to add days to a date.
                        metGen = new MetodosGenerales();
			listavcomps= new ArrayList<Tcomprobante>();
                        listobjConciliar = new ArrayList<PojoConciliar>();
			resumenSat="";
			resumenEsquema="";
			resumenFirmaEmisor="";
			resumenFirmaPac="";
			btnsdisabled=true;
			opcionconcilia="todo";	
			periodorendered=false;
			fechainiperiodoexistexml = null;
			fechafinperiodoexistexml = null;

			// This depends on cprov having been injected, because the Consultas object uses the
			// receipt service's company and base connections.
			consulta = new Consultas(cprov.getTcompservice().getConexionempresa(),cprov.getTcompservice().getConexionbase0());
			identifica =  cprov.getTcompservice().getIdentifica();
			
			// Runs once per bean creation, so the backup age warning appears once per session when
			// the bean is built.
			validarFechaRespaldos();
			// Servicio para exportar los resultados de la validación con lista negra
			servExportLN = new ListaNegraExportService();
			
			Bitacora.getUnicaInstancia().escribeLog("UtilController-[Constructor]-> Bean creado");
		}catch(Exception e){
		    e.printStackTrace();
			// Any exception from the steps above ends up here. The page is then replaced with the
			// application's entry view.
			RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/web.xhtml','_self');");
		}
	}
	
	/**
	 * Metodo para solicitar acceso a al servicio web para consulta de información de registros de la empresa ante la LN.
	 *
	 */
	public void switchServicioLN(){
		// Hides the control dialog before switching, whichever branch follows.
		RequestContext.getCurrentInstance().execute("PF('controlServNegraDlg').hide();");
		switch(tFuncion){
			case "busqueda":
				RequestContext.getCurrentInstance().execute("PF('listaNegraDlg').show();");
				break;
			case "registro":
				String contrato = "";
				String usuario = "";
				String contrasena = "";
				Map<String, String> paramsContrato = obtenerParametrosContrato();
				if(paramsContrato != null && !paramsContrato.isEmpty()){
					for(Map.Entry<String, String> entry : paramsContrato.entrySet()){
						// Each pass adds only the value whose key matches and adds "" otherwise.
						// After the loop each variable holds its key's value, or "" if
						// obtenerParametrosContrato left that key out.
						contrato+=(entry.getKey().equals("CONTRATO")) ? entry.getValue() : "";
						usuario+=(entry.getKey().equals("USUARIO")) ? entry.getValue() : "";
						contrasena+=(entry.getKey().equals("CONTRASENA")) ? entry.getValue() : "";
					}
					// Hacemos invocación a consulta de datos del cliente
					ServiciosAdministradosProxy wsdl =  new ServiciosAdministradosProxy();
					// The endpoint comes from the application properties, with a built-in default
					// when the key is absent.
					wsdl.setEndpoint(ConexionManager.getInstance().getAppconfig().leerProperties()
							.getProperty("URLServiciosAdministrados", "http://servicios.example:8080/nube/ServiciosAdministrados"));
					
					try {
						// Asks for the client's data under the "LN" service, with the remaining
						// optional arguments null. The JSON reply is then parsed into RespuestaWS.
						String respuesta =wsdl.consultaDatos(usuario, contrasena, contrato, "LN", null, null, null, null);
						Gson gson = new GsonBuilder().create();
						RespuestaWS resp = gson.fromJson(respuesta, RespuestaWS.class);
						// When no error is flagged, the registration dialog opens. Otherwise the
						// service message is shown as a warning, together with a dialog for the
						// no-contract case.
						if(!resp.getERROR().isError()){
							RequestContext.getCurrentInstance().execute("PF('rlistaNegraDlg').show();");
						}
						else{
							FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN,"Mensaje",resp.getERROR().getMensaje()));
							RequestContext.getCurrentInstance().execute("PF('listaNegraDlgSNC').show();");
						}
					} catch (RemoteException e) {
						// A RemoteException is only printed, so no dialog opens and the user gets
						// no message.
						e.printStackTrace();
					}
				}
				break;
		}
	}
	
	/**
	 * Obtiene de los parámetros de la empresa el contrato, usuario y contraseña
	 * del servicio de lista negra. Regresa null si no hay contrato asignado.
	 */
	private Map<String, String> obtenerParametrosContrato(){
		// Returns null when the company has no non-zero contract. In that case it also adds a
		// warning message.
		ChuyCifrado strCifrado = new ChuyCifrado();
		Map<String, String> mapParametros = new HashMap<>();
		// Captures the base name of the zero-database configuration before the parameter queries.
		// The finally block then puts the connection back on it, whichever way the method exits.
		String bdAux = ConfigDBSingleton.getConfigDBcero().getBase();
		try{
			String contrato = consulta.buscarValorTparametroDBEmp("CONTRATO_LN", 'I');
			// CONTRATO_LN must be non-empty and parse to a non-zero integer. A non-numeric value
			// throws NumberFormatException, which is not caught here and leaves after the finally
			// block runs.
			if(contrato != null && !contrato.isEmpty() && Integer.parseInt(contrato) != 0){
				// The contract and the user are passed through the cipher helper's EDC2K2 with
				// true before use. The password is only trimmed.
				contrato = strCifrado.EDC2K2(contrato, true);
				mapParametros.put("CONTRATO", contrato.trim());
				String usuario = consulta.buscarValorTparametroDBEmp("USUARIO_LN", 'S');
				if(usuario != null && !usuario.isEmpty()){
					usuario = strCifrado.EDC2K2(usuario, true);
					mapParametros.put("USUARIO", usuario.trim());
				}
				String contrasena = consulta.buscarValorTparametroDBEmp("PASSWORD_LN", 'S');
				if(contrasena != null && !contrasena.isEmpty()){
					mapParametros.put("CONTRASENA", contrasena.trim());
				}
				// The returned map always holds CONTRATO but may lack USUARIO or CONTRASENA when
				// those parameters are empty. The caller then sends "" for them.
				return mapParametros;
			}
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN,"Mensaje","No tiene asignada la configuración del servicio para registro de rfcs automático, por favor vuelve a intentar."));
		}catch(ExceptionPocoEsperada e){
			// On ExceptionPocoEsperada the map collected so far is returned, even if partial or
			// empty. An empty map makes switchServicioLN skip the service call.
			e.printStackTrace();
			return mapParametros;
		}finally{
			// Regresamos a sesion de la empresa para seguir trabajando
			metGen.asignarConexionBD0(bdAux);
		}
		// Reached only when the contract check fails. The caller reads null as nothing to do.
		return null;
	}
	
	/**
	 * Carga de forma predetermina la configuración necesaria para consultar y hacer
	 * registros en el servicio de lista negra.
	 */
	public void cargarServicioListaNegra(){
		
		// Verificamos si ya se agregaron los parametros
		if(!consulta.buscarTParametro("CONTRATO_LN")){
			//Guarda o actualiza los parametros usados para el servicio de lista negra.
			consulta.insertOrUpdateTParametroBDEmpresa("USUARIO_LN", "Nombre del usuario para servicio LN", 'S', "");
			consulta.insertOrUpdateTParametroBDEmpresa("PASSWORD_LN", "Contrasena de usuario para servicio LN", 'S', "");
 			// The contract parameter is created as an integer type with a null value. The other
 			// three are string types with "".
 			consulta.insertOrUpdateTParametroBDEmpresa("CONTRATO_LN", "Contrato para servicio LN", 'I', null);
 			consulta.insertOrUpdateTParametroBDEmpresa("CLAVECLIENTE_LN", "Clave del cliente para servicio LN", 'S', "");
		}
		// The control dialog opens in both cases, once the parameters are known to exist.
		RequestContext.getCurrentInstance().execute("PF('controlServNegraDlg').show();");
	}
	
	/**
	 * Checa si esta habilitada la opción "Activar fecha respaldo" en 
	 * parametros de la empresa y si el último respaldo esta de acuerdo
	 * a la cantidad de días marcada.
	 */
	private void validarFechaRespaldos(){
	    
	    //Cambiamos a sesion cero para obtener la info
	    String bdAux = ConfigDBSingleton.getConfigDBcero().getBase();
	    // Both parameters are read while the zero-database configuration is in place. The
	    // connection is then restored on the next line.
	    String fechaValueAux = consulta.buscarValorTparametroDBEmp("FECHA_ULTIMO_RESPALDO", 'S');
	    String diasValueAux = consulta.buscarValorTparametroDBEmp("DIAS_RESPALDO", 'I');
	    //Regresamos a sesion de la empresa para seguir trabajando
	    metGen.asignarConexionBD0(bdAux);
	     
	   
	    // A missing DIAS_RESPALDO counts as 0, which turns the warning off. Both messages below
	    // require a positive day count.
	    int diasDD = (diasValueAux == null) ? 0 : Integer.parseInt(diasValueAux);    
	   if((fechaValueAux != null && !fechaValueAux.isEmpty())){
		   // The stored date must be in day-month-year form with hyphens. Any other form throws
		   // ParseException, which is only printed.
		   DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			try {
				Date fechaRespaldo = formatter.parse(fechaValueAux);
				// fechaDD is the backup date plus diasDD days, the moment the backup counts as
				// overdue.
				Date fechaDD = metGen.sumarRestarDiasFecha(fechaRespaldo, diasDD);
				// Whole days elapsed since the backup, truncated by integer division. If the
				// backup was taken 40 days ago and DIAS_RESPALDO is 30, now is past fechaDD and
				// the message reports 40 days.
				int dias = (int)	((( (new Date()).getTime() - fechaRespaldo.getTime()) / (1000*60*60*24)));
				if((new Date().after(fechaDD)) && diasDD > 0)
					FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","último respaldo generado "+ fechaValueAux + " tiene una antigüedad de " + dias + " dias, favor de actualizarlo."));
			} catch (ParseException e) {
				e.printStackTrace();
			}

	    }else if((fechaValueAux == null || fechaValueAux.isEmpty()) && (diasDD > 0)){
	    	FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","No ha generado un respaldo de sus datos. Para desactivar este mensaje desactive la opción 'Activar fecha respaldo' en los parámetros de la empresa."));
	    }	
	}
	
	/*
	 * Recibe una lista de comprobantes para unir sus html en un solo archivo
	 * y copia sus imágenes jpg al mismo destino.
	 */
	public File mergeComps(List<Tcomprobante> listComps) throws IOException {
		// The service returns lists under the "html" and "jpg" keys. The HTML files are merged
		// into one file and the images are copied to the same temporary folder, so the merged page
		// can find them.
		Map<String, List<File>> htmls = utilservice.obtenerHTMLs(listComps);
		String dest = ConexionManager.getInstance().getAppconfig().getPathTempFiles();
		Bitacora.getUnicaInstancia().escribeLog("[UtilController] mergeComps -> Path de visualización: " + dest);
		File merged = utilservice.mergeHTMLs( htmls.get("html"), dest );
		utilservice.copyJpgs( htmls.get("jpg"), dest );
		
		return merged;
	}
	
	/////////////////////////////////////////
	//GETTERS AND SETTERS DE LA CLASE/////////
	/////////////////////////////////////////
	
	public UtilService getUtilservice() {
		return utilservice;
	}
	public void setUtilservice(UtilService utilservice) {
		this.utilservice = utilservice;
	}
	public ComunicacionC2K getComC2k() {
		return comC2k;
	}
	public void setComC2k(ComunicacionC2K comC2k) {
		this.comC2k = comC2k;
	}
	public List<Tcomprobante> getListacomps() {
		return listacomps;
	}
	public void setListacomps(List<Tcomprobante> listacomps) {
		this.listacomps = listacomps;
	}
	public Tcomprobante getSelected() {
		return selected;
	}
	public void setSelected(Tcomprobante selected) {
		this.selected = selected;
	}
	public String getResumenimportacion() {
		return resumenimportacion;
	}
	public void setResumenimportacion(String resumenimportacion) {
		this.resumenimportacion = resumenimportacion;
	}
	public boolean isEditorrendered() {
		return editorrendered;
	}
	public void setEditorrendered(boolean editorrendered) {
		this.editorrendered = editorrendered;
	}
	public List<Tcomprobante> getListavcomps() {
		return listavcomps;
	}
	public void setListavcomps(List<Tcomprobante> listavcomps) {
		this.listavcomps = listavcomps;
	}
	public List<PojoConciliar> getListobjConciliar() {
		return listobjConciliar;
	}
	public void setListobjConciliar(List<PojoConciliar> listobjConciliar) {
		this.listobjConciliar = listobjConciliar;
	}
	public LazyDataModel<Tcomprobante> getLazyConciliar() {
		return lazyConciliar;
	}
	public void setLazyConciliar(LazyDataModel<Tcomprobante> lazyConciliar) {
		this.lazyConciliar = lazyConciliar;
	}
	public String getResumenvalidacion() {
		return resumenvalidacion;
	}
	public void setResumenvalidacion(String resumenvalidacion) {
		this.resumenvalidacion = resumenvalidacion;
	}
	public String getResumenSat() {
		return resumenSat;
	}
	public void setResumenSat(String resumenSat) {
		this.resumenSat = resumenSat;
	}
	public String getResumenEsquema() {
		return resumenEsquema;
	}
	public void setResumenEsquema(String resumenEsquema) {
		this.resumenEsquema = resumenEsquema;
	}
	public String getResumenFirmaEmisor() {
		return resumenFirmaEmisor;
	}
	public void setResumenFirmaEmisor(String resumenFirmaEmisor) {
		this.resumenFirmaEmisor = resumenFirmaEmisor;
	}
	public String getResumenFirmaPac() {
		return resumenFirmaPac;
	}
	public void setResumenFirmaPac(String resumenFirmaPac) {
		this.resumenFirmaPac = resumenFirmaPac;
	}
	public boolean isBtnvaldisabled() {
		return btnvaldisabled;
	}
	public void setBtnvaldisabled(boolean btnvaldisabled) {
		this.btnvaldisabled = btnvaldisabled;
	}
	public String getDescbtnval() {
		return descbtnval;
	}
	public void setDescbtnval(String descbtnval) {
		this.descbtnval = descbtnval;
	}
	public LazyDataModel<Tcomprobante> getLazymodel() {
		return lazymodel;
	}
	public void setLazymodel(LazyDataModel<Tcomprobante> lazymodel) {
		this.lazymodel = lazymodel;
	}
	public List<Tcomprobante> getListacompscrm() {
		return listacompscrm;
	}
	public void setListacompscrm(List<Tcomprobante> listacompscrm) {
		this.listacompscrm = listacompscrm;
	}
	public String getIdTabla() {
		return idTabla;
	}
	public void setIdTabla(String idTabla) {
		this.idTabla = idTabla;
	}
	public boolean isBtnsdisabled() {
		return btnsdisabled;
	}
	public void setBtnsdisabled(boolean btnsdisabled) {
		this.btnsdisabled = btnsdisabled;
	}
	public int getId_empresa() {
		return id_empresa;
	}
	public void setId_empresa(int id_empresa) {
		this.id_empresa = id_empresa;
	}
	public String getReferencia() {
		return referencia;
	}
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	public Boolean getBtndelreferenciadisabled() {
		return btndelreferenciadisabled;
	}
	public void setBtndelreferenciadisabled(Boolean btndelreferenciadisabled) {
		this.btndelreferenciadisabled = btndelreferenciadisabled;
	}
	public List<String> getReferencias() {
		return referencias;
	}
	public void setReferencias(List<String> referencias) {
		this.referencias = referencias;
	}
	public List<String> getSelectedreferencias() {
		return selectedreferencias;
	}
	public void setSelectedreferencias(List<String> selectedreferencias) {
		this.selectedreferencias = selectedreferencias;
	}
	public String getSelectedreferencia() {
		return selectedreferencia;
	}
	public void setSelectedreferencia(String selectedreferencia) {
		this.selectedreferencia = selectedreferencia;
	}
	public ComprobanteProvider getCprov() {
		return cprov;
	}
	public void setCprov(ComprobanteProvider cprov) {
		this.cprov = cprov;
	}
	
	/////////////////////////////
	//METODOS/////////////////////
	/////////////////////////////
        
        public void eliminaTempImport(){
            // Clears the last import result and the selection, then re-renders the upload form.
            this.resumenimportacion="";
            this.listacomps=null;
            RequestContext.getCurrentInstance().update("frmUploadPDF");
        }
        
        /**
         * Clears the result, hides the editor and restores the default validation flags for the
         * single-selection dialog. validarDeNuez and valEmiORec are not reset here.
         */
        public void resetValidarSeleccionado(){
            this.resumenvalidacion="";
            this.editorrendered=false;
            this.listacomps=null;
            validarEsquema = false;
            validarSat = true;
            validarFirmaEmisor = false;
            validarFirmaPac = false;
            RequestContext.getCurrentInstance().update("frmDlgValidaXMLs");
        }
        
        /**
         * Same reset as resetValidarSeleccionado, but it re-renders the bulk validation form.
         */
        public void resetValidarMasivas(){
            this.resumenvalidacion="";
            this.editorrendered=false;
            this.listacomps=null;
            validarEsquema = false;
            validarSat = true;
            validarFirmaEmisor = false;
            validarFirmaPac = false;
            RequestContext.getCurrentInstance().update("formvalidarcomprobantes");
        }

        
	public void cancelarComprobante(){
		try{
			// The reference list is rebuilt on every call, so "del_ref" only lists references from
			// the current selection.
			referencias = new ArrayList<String>();
		//obtiene la operación enviada por el boton que manda a llamar al dialog.
		String operacion = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("operacion");
		if(operacion!=null && !operacion.isEmpty()){
					String mensaje = "";
					List<String> mensajesApls = new ArrayList<>();
					// Before cancelling or deleting, receipts still linked to applications are
					// taken out of listacomps. Only the remaining receipts reach the service calls
					// below.
					if(operacion.equals("change") || operacion.equals("del"))
					{
						// The method names are compared in lower case and the type names in upper
						// case, so each set holds values in the case used for its lookup.
						Set<String> collPPds = new HashSet<String>(Arrays.asList("ppd", "pago en parcialidades o diferido"));
						Set<String> collIngreso = new HashSet<String>(Arrays.asList("I", "INGRESO"));
						Set<String> collComplemnts = new HashSet<String>(Arrays.asList("E", "P", "EGRESO", "PAGO", "TRASLADO"));
						for (Iterator<Tcomprobante> it = listacomps.iterator(); it.hasNext();) {
							Tcomprobante comp = it.next();
							String strOp = (operacion.equals("change") ? "cancelar" : "eliminar");
							// For version "3.2" the value checked against the PPD set comes from
							// getFormaPago; any other version uses getMetodoPago. A null value
							// becomes "" and does not match.
							String metodopago = comp.getVersion().equalsIgnoreCase("3.2") 
									? comp.getFormaPago() : comp.getMetodoPago();
							metodopago = (metodopago == null ? "" : metodopago);
							// Income receipts paid in installments are blocked when
							// buscarIsAplicadoIngreso reports applications. Income receipts with
							// other payment methods pass without a lookup.
							if(collIngreso.contains(comp.getTipoComprobante().toString().toUpperCase())
									&& collPPds.contains(metodopago.toLowerCase()))
							{
								System.out.println(strOp + " Ingresos...");
								boolean isAplCompI = cprov.getTcompservice().buscarIsAplicadoIngreso(comp); 
								if(isAplCompI){
									mensajesApls.add(
											"No se puede " + strOp + " el cfdi con uuid: "+comp.getUuid()+", "
													+ "tiene relación con aplicaciones.");
									// The removal goes through the iterator, because removing from
									// listacomps directly during the loop would throw
									// ConcurrentModificationException.
									it.remove();
								}
							}
							else if (collComplemnts.contains(
									comp.getTipoComprobante().toString().toUpperCase()))
							{
								System.out.println(strOp + " Complementos...");
								// Egress, payment and transfer receipts are blocked if they carry
								// payment CFDI links. If they carry none,
								// buscarAplicacionesbyEgreso still decides, and because of
								// short-circuit evaluation that database lookup only runs when the
								// link list is null or empty.
								boolean isAplComp = (comp.getIdcfdipagolist() != null
										&& !comp.getIdcfdipagolist().isEmpty()) || !cprov.getTcompservice().buscarAplicacionesbyEgreso(comp).isEmpty();
								if(isAplComp){
									mensajesApls.add(
											"No se puede " + strOp + " el cfdi con uuid: "+comp.getUuid()+", "
													+ "tiene relación con aplicaciones.");
									it.remove();
								}
							}
						}
					}
				switch(operacion){
					case "change":
                                            // If every selected receipt was blocked, the list is
                                            // empty and nothing is cancelled. No success message
                                            // is set, but the blocked messages are still shown.
                                            if(!listacomps.isEmpty() && listacomps.size()>0){
                                                    utilservice.cancelarComprobantes(listacomps);
                                                    mensaje = "Comprobante(s) cancelado(s) correctamente.";
                                            }
                                            break;
					case "del":
							if(!listacomps.isEmpty() && listacomps.size()>0){
									// Stored files are removed before the database rows, for the
									// same filtered list.
									utilservice.eliminarFilesS3(listacomps);
									utilservice.eliminarComprobantes(listacomps);
									mensaje = "Comprobante(s) eliminado(s) correctamente.";
							}
						// The button script runs for "del" even when nothing was deleted.
						RequestContext.getCurrentInstance().execute(this.jsOffButtons);
						break;
					case "del_ref":
						// The loop variable c shadows the Control field only inside this loop.
						for(Tcomprobante c : this.listacomps){
							for(Tdocumentos doc : c.getTdocumentosList()){
								if(!referencias.contains(doc.getReferencia()))
									referencias.add(doc.getReferencia());
							}
						}
						// With several distinct references, the user picks from a dialog. With
						// exactly one it is preselected and only a confirmation opens. With none,
						// nothing is shown.
						if(referencias.size()>1){
							RequestContext.getCurrentInstance().update("referenciaDlg");
							RequestContext.getCurrentInstance().execute("PF('referenciaDlg').show()");
						}else if(!referencias.isEmpty()){
							this.setSelectedreferencia(referencias.get(0));
							RequestContext.getCurrentInstance().update("delrefconfirm");
							RequestContext.getCurrentInstance().execute("PF('delrefconfirm').show()");
						}
						break;
				}
				
				// "del_ref" only opens dialogs here. The actual removal happens later in
				// procesaEliminarReferencia or procesaEliminarReferencia2.
				if(!operacion.equals("del_ref")){
					if(!mensaje.isEmpty())
					{
						FacesContext.getCurrentInstance().addMessage(null, new FacesMessage("Éxito", mensaje));
					}
					if(!mensajesApls.isEmpty() && mensajesApls.size()>0)
					{
						for (String strApl: mensajesApls)
						{
							FacesContext.getCurrentInstance().addMessage(null, new FacesMessage("Mensaje", strApl));
						}
					}
					RequestContext.getCurrentInstance().update((this.idTabla!="") ?this.idTabla :"");
					// idTabla is turned into "" when null, so the switch in refreshTablaController
					// does not get a null.
					this.idTabla = (this.idTabla!=null && !this.idTabla.isEmpty()) ? this.idTabla : "";
					// The owning table's bean is asked to reload its rows before the table is
					// rendered again.
					this.refreshTablaController();
					RequestContext.getCurrentInstance().update(this.idTabla);
				}
			}
			else
			{
					Bitacora.getUnicaInstancia().escribeLog("CANCELAR COMPROBANTE --> NO SE DETECTO LA OPERACION DEL BOTON");
			}
		}
		catch(IllegalArgumentException e){
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[UtilController] -> cancelarComprobante >> " + e.toString());
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_FATAL,"Error",e.toString()));
		}
	}
	
	private void refreshTablaController(){
		
        // Maps each known table client id to the session bean that owns it. An id not listed here,
        // including "", refreshes nothing.
        switch (this.idTabla){
			case "panelView:TcomprobanteListForm:dTtcomEmitido":
				// obtenerBean may return null, for example when that table's bean has not been
				// created in this session. The null check skips the refresh in that case.
				TemitidosController emm =(TemitidosController) utilservice.obtenerBean("temitidosController", TemitidosController.class);
				if(emm!=null){
					emm.refreshTablaRegistro();
				}
				break;
			case "panelView:TcomprobanteListFormPagEm:dTtcomPagoEmitido":
				TpagosEmitidosController pem = (TpagosEmitidosController)utilservice.obtenerBean("tpagosEmitidosController", TpagosEmitidosController.class);
				if(pem!=null){
					pem.refreshTablaRegistro();
				}
				break;
			case "panelView:TcomprobanteListFormRec:dTtcomRecibido":
				TrecibidosController rec = (TrecibidosController) utilservice.obtenerBean("trecibidosController", TrecibidosController.class);
				if(rec!=null){
					rec.refreshTablaRegistro();
				}
				break;
			case "panelView:TcomprobanteListFormPagRec:dTtcomPagoRecibido":
				TpagosRecibidosController prec = (TpagosRecibidosController)utilservice.obtenerBean("tpagosRecibidosController", TpagosRecibidosController.class);
				if(prec!=null){
					prec.refreshTablaRegistro();
				}
				break;
			case "panelView:Tretencionem:dTtcomRemitido":
				TretencionEmitidosController retem =(TretencionEmitidosController) utilservice.obtenerBean("tretencionEmitidosController", TretencionEmitidosController.class);
				if(retem!=null){
					retem.refreshTablaRegistro();
				}
				break;
			case "panelView:Tretencionrec:dTtcomRrecibido":
				TretencionRecibidosController retec = (TretencionRecibidosController) utilservice.obtenerBean("tretencionRecibidosController", TretencionRecibidosController.class);
				if(retec!=null){
					retec.refreshTablaRegistro();
				}
				break;
			case "panelView:Tnominaem:dTtcomNemitida":
				TnominaEmitidaController nem = (TnominaEmitidaController) utilservice.obtenerBean("tnominaEmitidaController", TnominaEmitidaController.class);
				if(nem!=null){
					nem.refreshTablaRegistro();
				}
				break;
			case "panelView:Tnominarec:dTtcomNrecibida":
				TnominaRecibidaController nrec = (TnominaRecibidaController) utilservice.obtenerBean("tnominaRecibidaController", TnominaRecibidaController.class);
				if(nrec!=null){
					nrec.refreshTablaRegistro();
				}
				break;
		}
	}
	
	public void procesaEliminarReferencia(){
		try{
			// Needs either the single selected reference or a non-empty list of them. Otherwise
			// only an info message is shown.
			if((selectedreferencias != null && !selectedreferencias.isEmpty()) || (selectedreferencia != null && !selectedreferencia.isEmpty())){
				List<String> referenciaspserv = new ArrayList<>();
				if(selectedreferencia !=null && !selectedreferencia.isEmpty()){
					referenciaspserv.add(selectedreferencia);
				}else{
					referenciaspserv.addAll(selectedreferencias);
				}
				// The removal covers every receipt in listacomps and the current id_empresa.
				utilservice.eliminarReferenciaComprobantes(this.getListacomps(), referenciaspserv, this.getId_empresa());
				// The single selection is cleared so that a later call falls back to
				// selectedreferencias.
				this.selectedreferencia = "";
				RequestContext.getCurrentInstance().execute("PF('referenciaDlg').hide();");
					if(!this.idTabla.isEmpty() || !this.idTabla.equals(null))
						RequestContext.getCurrentInstance().update(this.idTabla);
				// The success text asks the user to refresh, because the owning bean's data is not
				// reloaded here.
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Éxito","Referencia(s) eliminada(s) correctamente, refrescar la tabla para ver los cambios."));
			
			}else{
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","Debe seleccionar al menos una referencia de la lista."));
			}
		}catch(Exception e){
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[UtilController] -> procesaEliminarReferencia >> " + e.toString());
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_FATAL,"Error","Al eliminar la referencia: " + e.toString() + "."));
		}
	}
	
	/**
	 * Companion of procesaEliminarReferencia without the emptiness check, used by the
	 * single-reference confirmation. If selectedreferencia is empty and selectedreferencias is
	 * null, addAll throws, and the catch reports the error.
	 */
	public void procesaEliminarReferencia2(){
		try{
			List<String> referenciaspserv = new ArrayList<>();
				if(selectedreferencia !=null && !selectedreferencia.isEmpty()){
					referenciaspserv.add(selectedreferencia);
				}else{
					referenciaspserv.addAll(selectedreferencias);
				}
				utilservice.eliminarReferenciaComprobantes(this.getListacomps(), referenciaspserv, this.getId_empresa());
				this.selectedreferencia = "";
					if(!this.idTabla.isEmpty() || !this.idTabla.equals(null))
						RequestContext.getCurrentInstance().update(this.idTabla);
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Éxito","Referencia(s) eliminada(s) correctamente, refrescar la tabla para ver los cambios."));
		}catch(Exception e){
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[UtilController] -> procesaEliminarReferencia2 >> " + e.toString());
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_FATAL,"Error","Al eliminar la referencia: " + e.toString() + "."));
		}
	}
	
	public void importarPDF(FileUploadEvent evnt)
	{
            boolean registrovalido = false;
            // The extension is everything from the last dot, so "a.b.PDF" gives ".PDF" and passes
            // the case-insensitive check. A name with no dot gives lastIndexOf -1 and substring
            // throws.
            String extension = evnt.getFile().getFileName().substring(evnt.getFile().getFileName().lastIndexOf("."));
            MetodosGenerales gen = new MetodosGenerales();
            gen.formatS3FileSizeToMB(evnt.getFile().getSize());

            if(extension.equalsIgnoreCase(".pdf")){
                // Exactly one receipt must be selected. Zero or several both lead to the warning
                // in the else branch.
                registrovalido = (this.listacomps.size() == 1);
                if(registrovalido){
                    byte [] data = evnt.getFile().getContents();
                    try{			
                            // The PDF is written under the file name built from the selected
                            // receipt plus ".pdf".
                            new MetodosGenerales().creaCarpArchivo(data, MetodosGenerales.creaNombreArchivo(this.selected)+".pdf", this.selected);
                            this.resumenimportacion= "<table><tr style=\"color: blue;\"><td>El PDF " + evnt.getFile().getFileName() + " fue importado correctamente.</td></tr></table>";

                    }catch(Exception e){
                            // A write failure shows up only in the HTML summary and the error log.
                            // No exception leaves the method.
                            this.resumenimportacion = "<table><tr style=\"color: red;\"><td>El PDF " + evnt.getFile().getFileName() + " no se puede importar. Detalle: " + e.toString() + "</td></tr></table>";
                            Bitacora.getUnicaInstancia().escribeError("No se puede importar el PDF. Detalle: " + e.toString());
                    }
                }else{
                    JsfUtil.addWarnMessage("Mensaje", "Más de un comprobante ha sido seleccionado, solo se permite la carga de un pdf por comprobante.");
                    Bitacora.getUnicaInstancia().escribeLog("No se seleccionó el comprobante y/o más de un comprobante han sido seleccionados.");		
                }
            }else{
                this.resumenimportacion = "<table><tr style=\"color: red;\"><td>El archivo " + evnt.getFile().getFileName() + " no se reconoce como un PDF.</td></tr></table>";
                Bitacora.getUnicaInstancia().escribeLog("No es un archivo pdf válido.");
            }
	}
	
	/**
	 * Metodo que será usado para registrar o editar los rfc's del emisor para buscar en la LN.
	 * Se invoca el servicio de registro múltiple.
	 *
	 */
	public void regOEditRFCsInListaNegra(){
		// Stays null only when the typed-RFC path gets no list. In that case the service call
		// below is skipped.
		List<Tpersonas> list = null;
		// Inicializamos los parámetros para la consulta en el servicio
		if(opcionRfcLNIns!=0){
			// Solicitar la consulta de proveedores o clientes por separado o todo en conjunto
			if(opcionRfcLNIns==1){
				// "C" loads receivers, "P" loads issuers, and any other value loads everyone
				// except the company's own RFC.
				if(opcionCPAIns.equals("C"))
					// Clientes
					list = cprov.getTcompservice().buscarAllReceptores();
				else if(opcionCPAIns.equals("P"))
					// Proveedores
					list = cprov.getTcompservice().buscarAllEmisores();
				else
					// Clientes y proveedores / todo en conjunto
					list = cprov.getTcompservice().buscarTodosmenosYo(c.getvEmpresa().getRfc());
			}
			else{
				list = new ArrayList<Tpersonas>();
				if(rfcLNList!=null){
					for(String rfc : rfcLNList){
						// An entry with a hyphen is read as RFC, then name. For example "ABC-Name"
						// gives RFC "ABC" and name "Name"; text after a second hyphen is dropped.
						if(rfc.contains("-")){
							String [] datosRFC = rfc.split("-");
							// Entries whose RFC fails rfcValido are reported and skipped, while
							// the valid ones are still sent.
							if(utilservice.rfcValido(datosRFC[0].trim())){
								Tpersonas persona = new Tpersonas();
								persona.setRfc(datosRFC[0].trim());
								if(!datosRFC[1].isEmpty())
									persona.setNombre(datosRFC[1].trim());
								list.add(persona);
							}else{
								FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","El rfc: " + datosRFC[0] + " no contiene un patrón correcto, vuelve a intentar."));
							}
						}else{
							if(utilservice.rfcValido(rfc.trim())){
								Tpersonas persona = new Tpersonas();
								persona.setRfc(rfc.trim());
								list.add(persona);
							}else{
								FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","El rfc: " + rfc + " no contiene un patrón correcto, vuelve a intentar."));
							}
						}
					}
				}else{
					FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","No se ingresaron rfcs para buscar."));
				}
			}
		}else{
			// Consultar la empresa unicamente
			list = new ArrayList<Tpersonas>();
			// Company-only registration sends the company's own RFC and name.
			Tpersonas persona = new Tpersonas();
			persona.setRfc(this.c.getvEmpresa().getRfc());
			persona.setNombre(this.c.getvEmpresa().getNombre());
			list.add(persona);
		}
		
		// A non-null but empty list, such as a database query that found nobody, still goes to the
		// service with no RFCs.
		if(list!=null){
			// Realizamos la invocación
			java.util.Properties ini = ConexionManager.getInstance().getAppconfig().leerProperties();
			// Host and port are read from the application properties, with built-in defaults. The
			// port text is trimmed before Integer.parseInt.
			BlackListClient cliRegistro = new BlackListClient(ini.getProperty("IPServidorListaNegra", "listanegra.example"),
					Integer.parseInt(ini.getProperty("PuertoServidorListaNegra", "8080").trim()));
			
			AltaRFC objAltaRFC = new AltaRFC();
			DatosCliente datos = new DatosCliente();
			List<RFC> listaRFCs = new ArrayList<>();
			for(Tpersonas tp : list){
				RFC obRFC = new RFC();
				obRFC.setRFC(tp.getRfc().trim());
				if(tp.getNombre()!=null && !tp.getNombre().isEmpty()){
					obRFC.setNombre(tp.getNombre().trim());
				}
				// Every RFC and the request as a whole are tagged with origin "DD", and the
				// request is marked as not coming from a CSV.
				obRFC.setOrigenAltaRfc("DD");
				listaRFCs.add(obRFC);
			}
			objAltaRFC.setListaRFC(listaRFCs);
			
			
			// Cambiamos a sesion cero para obtener la info
		    String bdAux = ConfigDBSingleton.getConfigDBcero().getBase();
		    // The service credentials are read from the company parameters while the zero-database
		    // configuration is in place. Unlike obtenerParametrosContrato, the contract and the
		    // user are sent as stored, without the cipher transform.
		    String contrato = consulta.buscarValorTparametroDBEmp("CONTRATO_LN", 'I');
		    datos.setIdContrato(Integer.parseInt(contrato.trim()));
		    String usuario = consulta.buscarValorTparametroDBEmp("USUARIO_LN", 'S');
		    datos.setUsuario(usuario.trim());
		    String contrasena = consulta.buscarValorTparametroDBEmp("PASSWORD_LN", 'S');
		    datos.setContrasena(contrasena.trim());
		    String claveCliente = consulta.buscarValorTparametroDBEmp("CLAVECLIENTE_LN", 'S');
		    datos.setClaveCliente(claveCliente.trim());
		    // Regresamos a sesion de la empresa para seguir trabajando
		    metGen.asignarConexionBD0(bdAux);
			
	     	objAltaRFC.setDatosCliente(datos);
			objAltaRFC.setOrigenAlta("DD");
			objAltaRFC.setCsv(false);
			
			cliRegistro.setObjetoAltaRFC(objAltaRFC);
			
			try {
				ResponseAltaRFC respuesta = cliRegistro.altaRFCCliente();
				// A flagged error shows its number and text. Without one, a success message is
				// shown, and any text in getMensajeError is added as extra information.
				if(respuesta.getTieneError()){
					FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error","Al registrar: " + respuesta.getNoError() + ", " + respuesta.getMensajeError()));
				}else{
					// Se envió el registro correctamente
					FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Éxito","Se envío el registro al servicio de lista negra correctamente."));
                    
					if(!respuesta.getMensajeError().isEmpty()){
						FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","Respuesta: " + respuesta.getMensajeError()));
					}
				}
				
			} catch (Exception e) {
				// Any exception from the remote call, including connection failures, becomes an
				// error message with its text.
				e.printStackTrace();
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error",e.getMessage()));
			} 
		}
	}
	
	public void buscarRFCsInListaNegra(){
		List<RESPUESTA.LISTANEGRA.RFC> listaRfcs = new ArrayList<RESPUESTA.LISTANEGRA.RFC>();
		String resp="", tituloRepo="";
		// Reiniciamos el servicio de exportación en caso de que bean no se haya cerrado.
		servExportLN.reset();
		btnexportRSLN = false;
		// Armamos la lista de personas a consultar contra el servicio
		if(opcionRfcLN!=0){
			List<Tpersonas> list = null;
			// The same "C"/"P"/other rule as in registration picks the people, and each branch
			// sets the export title.
			if(opcionRfcLN==1){
				if(opcionCPA.equals("C")){
					// Clientes
					list = cprov.getTcompservice().buscarAllReceptores();
					tituloRepo = "Resumen de clientes en lista negra";
				}
				else if(opcionCPA.equals("P")){
					// Proveedores
					list = cprov.getTcompservice().buscarAllEmisores();
					tituloRepo = "Resumen de proveedores en lista negra";
				}
				else{
					// Clientes y proveedores / todo en conjunto
					list = cprov.getTcompservice().buscarTodosmenosYo(c.getvEmpresa().getRfc());
					tituloRepo = "Resumen de clientes y proveedores en lista negra";
				}
			}
			// RFCs capturados por el usuario
			else{
				tituloRepo = "Resumen de RFCs en lista negra";
				list = new ArrayList<Tpersonas>();
				if(rfcLNList!=null){
					for(String rfc : rfcLNList){
						// Typed entries are validated whole, without the "RFC-Name" split used in
						// registration.
						if(utilservice.rfcValido(rfc.trim())){
							Tpersonas persona = new Tpersonas();
							persona.setRfc(rfc.trim());
							list.add(persona);
						}else{
							FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","El rfc: " + rfc + " no contiene un patrón correcto, vuelve a intentar."));
						}
					}
				}else{
					FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","No se ingresaron rfcs para buscar."));
				}
			}
			// Despues de saber cuales se van a enviar al servicio procedemos con la consulta
			if(list!=null){
				// The situation filter goes with the request. The returned text is the summary or
				// an "Error" message, and the hit list is collected from the same helper right
				// after.
				resp = ejecutaC2kT.validarVSListaNegra(list, opcionRfcLNSitu);
				listaRfcs = ejecutaC2kT.devolverRfcsListaNegra();
			}
		}else{
			// Consultar solo la empresa
			tituloRepo = "Resumen de empresa en lista negra";
			List<Tpersonas> list = new ArrayList<Tpersonas>();
			Tpersonas persona = new Tpersonas();
			persona.setRfc(this.c.getvEmpresa().getRfc());
			list.add(persona);
			// The company-only check passes no situation filter.
			resp = ejecutaC2kT.validarVSListaNegra(list, null);
			listaRfcs = ejecutaC2kT.devolverRfcsListaNegra();
		}
		if(!listaRfcs.isEmpty()){
			for(RESPUESTA.LISTANEGRA.RFC rfc: listaRfcs){
				// Each RFC returned by the service updates the matching Tpersonas row, found by
				// its rfc column, with the situation and SAT date. RFCs without a local row are
				// skipped.
				Tpersonas persona = (Tpersonas)cprov.getTcompservice().buscarEn(Tpersonas.class, rfc.getRfc().trim(), "rfc", false);
				if(persona!=null){
					// Le actualizamos el estado del rfc
					persona.setSituacion(rfc.getSituacion());
					persona.setFechasat(rfc.getFechaSat());
					cprov.getTcompservice().save(persona);
				}
			}
			// Construimos el resumen para exportar
			servExportLN.setTituloReporte(tituloRepo);
			servExportLN.setListaRFCs(listaRfcs);
			servExportLN.construyeResumen();
			btnexportRSLN = true;
		}
		
		// An empty reply means nothing was checked. A reply starting with "Error" is shown as an
		// error. Any other text is kept in resumenListaNegra and displayed in the info dialog.
		if(!resp.isEmpty()){
			if(resp.startsWith("Error"))
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error",resp));
			else{
				this.resumenListaNegra = resp;
				RequestContext.getCurrentInstance().execute("PF('dlgInfoLN').show();");
			}
		}else{
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje","No hay rfcs a validar en Lista Negra."));
		}
	}
	
	public void buscarComprosRepositorio(){
		
		List<Tcomprobante> items=null;
		String mensaje = "";
		try{
			if(opcionconcilia.equalsIgnoreCase("todo"))
					items =  cprov.getTcompservice().getAllcomprobantes();
			else {
				Calendar auxcal = Calendar.getInstance();
				// The end date is moved to 23:59:59 so receipts from the final day fall inside the
				// range.
				auxcal.setTime(fechafinperiodoexistexml);
				auxcal.set(Calendar.HOUR_OF_DAY, 23);
				auxcal.set(Calendar.MINUTE, 59);
				auxcal.set(Calendar.SECOND, 59);
				metGen.validarFechas(fechainiperiodoexistexml, fechafinperiodoexistexml);
				String fechaini = MetodosGenerales.formatoFechaparaFirebird(fechainiperiodoexistexml);
				String fechafin = MetodosGenerales.formatoFechaparaFirebird(auxcal.getTime());				
				items = cprov.getTcompservice().getComprobantesRangoFecha(fechaini,fechafin);
			}
			if(items!=null) {
				for (Tcomprobante tcomprobante : items) {
					           // Each receipt is reloaded by id before its file path is built from
					           // it.
					           tcomprobante = cprov.getTcompservice().find(tcomprobante.getIdcomprobante());
	                           String pathCompleto = MetodosGenerales.creaPathCarpetas(tcomprobante)+
	                                            File.separatorChar+MetodosGenerales.creaNombreArchivo(tcomprobante);
	                           System.out.println(pathCompleto+".xml");
	                           // xmlexist becomes 1 when the ".xml" file exists at the computed
	                           // path and 0 otherwise. Each receipt is then saved.
	                           tcomprobante.setXmlexist((new File(pathCompleto+".xml").exists())?(short)1:(short)0);
	    				       cprov.getTcompservice().save(tcomprobante);
				}
				System.out.println(idTabla);
				mensaje = "Se actualizó el estado de Existe XML para todos los comprobantes correctamente, favor de refrescar las tablas.";
			}else {
				mensaje = "No existe ningún comprobante en la empresa.";
			}			
		}catch(IllegalArgumentException ill){
			mensaje = ill.getMessage(); 
		}finally{
	    	// The message is added in the finally block, so exactly one is shown per call, with
	    	// the success style even for the caught error.
	    	JsfUtil.addSuccessMessage("Mensaje", mensaje);
	    }
	}
	
	
	public void iniciarValoresLN(boolean isRegistro){
		// The registration path sets opcionCPAIns and opcionRfcLN. The search path sets opcionCPA,
		// opcionRfcLNIns and the situation filter back to {"T"}.
		if(isRegistro){
			this.setOpcionCPAIns("C");
			this.setOpcionRfcLN(0);
		}
		else{
			this.setOpcionCPA("C");
			this.setOpcionRfcLNIns(0);
			String [] opcionRfcLNSitu = {"T"};
			this.setOpcionRfcLNSitu(opcionRfcLNSitu);
		}
	}
	
	public void cleanListaNegra(){
		this.setRfcLNList(new ArrayList<String>());
	}
	
	public void validarComprobantesSeleccionados() throws IOException{
		// Stops early with an error when nothing is selected.
		if(listacomps == null || listacomps.isEmpty()){
			JsfUtil.addErrorMessage("Error", "No se seleccionó ningún comprobante para validar.");
			return;
		}
		try{
			// First updates validado, estatus and error text on each selected receipt in memory.
			// The changed list then goes to utilservice.validarComprobantes, whose boolean picks
			// the message.
			iteraComprobantesValidando(listacomps);
			boolean respuesta = utilservice.validarComprobantes(listacomps);
			this.editorrendered = true;
			if(!respuesta){
				JsfUtil.addErrorMessage("Error", "Al procesar la validación de " +this.listacomps.size()+ " comprobantes.");
		    } else {
		    	JsfUtil.addSuccessMessage("Éxito", "Terminó la validación de " +this.listacomps.size()+ " comprobantes correctamente.");
		    }
			// The source table is rendered again only when its id is known.
			if(idTabla != null && !idTabla.isEmpty())
				 RequestContext.getCurrentInstance().update(idTabla);
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[UtilController] -> validarComprobantesSeleccionados >> " + e.toString());
			JsfUtil.addErrorMessage("Error","Al actualizar los comprobantes, detalle: " +e.toString());
		}
	}
	
	public void onRowSelect(SelectEvent evnt)
	{
		if(evnt !=null && evnt.getObject()!=null)
		{
			// The row object is cast to PojoConciliar, so the table must hold reconciliation rows.
			this.selecteditem = (PojoConciliar)evnt.getObject();
		}
		// The update button depends on selecteditems, which the table binding fills, not on the
		// single row.
		if(this.selecteditems!=null)
		{
			this.btnDisabledUpd = false;
			RequestContext.getCurrentInstance().update("conciliarInformeForm");
		}
	}
	
	public void onRowUnSelect(UnselectEvent evnt)
	{
		if(evnt !=null && evnt.getObject()!=null)
		{
			this.selecteditem = (PojoConciliar)evnt.getObject();
			// Removes the unselected row from the bound list, and the button is disabled once the
			// list is empty.
			this.selecteditems.remove(selecteditem);
		}
		if(this.selecteditems.isEmpty())
		{
			this.btnDisabledUpd = true;
			RequestContext.getCurrentInstance().update("conciliarInformeForm");
		}
	}
	
	public void resetInformeConcialiar()
	{
		// Clears the filter, the selection, the rows and the generated report, and disables the
		// update button, ready for a new report dialog.
		this.filtereditems = null;
		this.selecteditems = null;
		this.listobjConciliar = new ArrayList<PojoConciliar>();
		this.btnDisabledUpd = true;
		this.reporteVsSat = null;
	}
	
	public void resetValidarConcialiar()
	{
		// Restores the reconciliation dialog to its defaults: no dates, no types, empty lists and
		// summaries, only SAT checking on, no re-validation, and emitted receipts.
		this.fechaIniConciliar = null;
		this.fechaFinConciliar = null;
		this.listavcomps = new ArrayList<Tcomprobante>();
		this.listobjConciliar = new ArrayList<PojoConciliar>();
		this.resumenSat="";
		this.resumenEsquema="";
		this.resumenFirmaEmisor="";
		this.resumenFirmaPac="";
		this.opcConciliarComps = null;
		this.validarEsquema = false;
		this.validarSat = true;
		this.validarFirmaEmisor = false;
		this.validarFirmaPac = false;
		this.validarDeNuez = false;
		this.valEmiORec = true;
	}
	
	public StreamedContent generarReporteConciliacion()
	{
		// A new ReporteConciliar replaces the injected one on each call. It is built from the
		// current rows, dates and flags; validarSat is not among its arguments.
		this.repConciliar = new ReporteConciliar(this.listobjConciliar, this.fechaIniConciliar, this.fechaFinConciliar, 
				this.valEmiORec, this.validarEsquema, this.validarFirmaEmisor, this.validarFirmaPac);
		this.reporteVsSat = repConciliar.generarReporteConciliacion();
		// The report is also kept in reporteVsSat, so the view can read it through its getter.
		return this.reporteVsSat;
	}
	
	public void realizarUpdateConciliacionSeleccionados()
	{
		List<Tcomprobante> listcompsConciliados = new ArrayList<Tcomprobante>();
		if(this.selecteditems != null && this.selecteditems.size()>0)
		{
			for (PojoConciliar pCfdi: this.selecteditems)
			{
				// Each selected row's receipt is reloaded by id, and the reconciled validado,
				// estatus and error text are copied onto it. A fecha de cancelación is only
				// overwritten when the row has one.
				Tcomprobante comp = cprov.getTcompservice().find(pCfdi.getComprobante().getIdcomprobante());
				comp.setValidado(pCfdi.getStatusValidado());
				comp.setEstatus(pCfdi.isActivo());
				comp.setErrorValidacion(pCfdi.getErrorValidacion());
				if(pCfdi.getFechaCancelacion() != null)
					comp.setFechaCancelacion(pCfdi.getFechaCancelacion());
				listcompsConciliados.add(comp);
			}
			// The whole list goes to one validarComprobantes call, and its boolean decides the
			// message.
			boolean respuesta = utilservice.validarComprobantes(listcompsConciliados);
			if(respuesta)
				JsfUtil.addSuccessMessage("Éxito", "Terminó la actualización y conciliación del estado para " +listcompsConciliados.size()+ " comprobantes seleccionados correctamente.");
			else
				JsfUtil.addErrorMessage("Error", "Al procesar la actualización de comprobantes seleccionados.");
		}
		else
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN,"Mensaje","No se puede realizar la actualización no existe ningún comprobante seleccionado, vuelve a intentar."));
	}
	
	public void realizarUpdateConciliacion()
	{
		List<Tcomprobante> listcompsConciliados = new ArrayList<Tcomprobante>();
		// Same copy as the selected variant, but over every reconciliation row.
		for (PojoConciliar pCfdi : this.listobjConciliar)
		{
			Tcomprobante comp = cprov.getTcompservice().find(pCfdi.getComprobante().getIdcomprobante());
			comp.setValidado(pCfdi.getStatusValidado());
			comp.setEstatus(pCfdi.isActivo());
			comp.setErrorValidacion(pCfdi.getErrorValidacion());
			if(pCfdi.getFechaCancelacion() != null)
				comp.setFechaCancelacion(pCfdi.getFechaCancelacion());
			listcompsConciliados.add(comp);
		}
		boolean respuesta = utilservice.validarComprobantes(listcompsConciliados);
		if(respuesta)
			JsfUtil.addSuccessMessage("Éxito", "Terminó la actualización y conciliación del estado para " +listcompsConciliados.size()+ " comprobantes correctamente.");
		else
			JsfUtil.addErrorMessage("Error", "Al procesar la actualización de todos comprobantes.");
	}
	
	private String validarDatosConciliacion()
	{
		// Collects every problem as newline-prefixed text, so "" means the input is valid. For
		// example, a start date with no end date and no types gives two messages.
		String mensaje = "";
		if(this.fechaIniConciliar == null && this.fechaFinConciliar == null)
		{
			mensaje += "\nDebes colocar un rango de fechas para realizar la búsqueda de comprobantes.";
		}	
		if(this.fechaIniConciliar !=null && this.fechaFinConciliar !=null  && this.fechaFinConciliar.before(this.fechaIniConciliar))
		{
			mensaje += "\nLa fecha final no debe ser antes de una fecha inicial, volver a intentar.";
		}
		if(this.fechaIniConciliar==null && this.fechaFinConciliar !=null)
		{
			mensaje += "\nDebes seleccionar una fecha inicial antes de continuar.";
		}
		
		if(this.fechaIniConciliar!=null && this.fechaFinConciliar == null)
		{
			mensaje += "\nDebes seleccionar una fecha final antes de continuar.";
		}
		if(this.opcConciliarComps.length == 0)
		{
			mensaje += "\nDebes seleccionar algun tipo de comprobante antes de continuar.";
		}
		return mensaje;
	}
	
	//Valida y concilia contra el SAT de forma masiva los comprobantes del periodo seleccionado
	public void validarConConciliacionMasiva() throws IOException
	{
		// Starts from a fresh list, because procesarConciliacionTipoComprobantes appends to this
		// field.
		this.listavcomps = new ArrayList<Tcomprobante>();
		
		try{
			String validacion = validarDatosConciliacion();
			if(validacion.isEmpty())
			{
				String query = "";
				if(!this.validarDeNuez) //Por default es false, solo se validan los no validados
				{
					// The extra condition fragments use the alias t and are passed to each
					// per-type query as queryAux.
					query+=" AND t.validado = 0";
				}
				if(this.valEmiORec) //true es para emitidos, en otro caso son recibidos
					query+=" AND t.emitidoRecibido = 1";
				else 
					query+=" AND t.emitidoRecibido = 0";

				String fechaini = MetodosGenerales.formatoFechaparaFirebird(this.fechaIniConciliar);
				Calendar cal = Calendar.getInstance();
				cal.setTime(this.fechaFinConciliar);
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				// The field itself is moved to 23:59:59 of the end day, so the report later gets
				// the adjusted date.
				this.fechaFinConciliar = cal.getTime();
				String fechafin = MetodosGenerales.formatoFechaparaFirebird(this.fechaFinConciliar);
				procesarConciliacionTipoComprobantes(fechaini, fechafin, query);
				
				// The gathered receipts are collapsed by uuid and ordered newest first.
				listavcomps = eliminarComprobantesDuplicadosAConciliar(); //Lista sin duplicados y ordenada por fecha
				
				if(!listavcomps.isEmpty())
				{
					listobjConciliar = new ArrayList<PojoConciliar>();
					listobjConciliar = iterarConciliarComprobantes();
					// The dialog opens only when at least one receipt was found.
					RequestContext.getCurrentInstance().execute("PF('informeCompsDlg').show();");
				}
				else
				{
					FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Mensaje", "No se encontraron comprobantes para realizar proceso de validación y conciliación de estado."));
				}
			}
			else
			{
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Información", validacion));
			}
			
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[UtilController] -> validarConConciliacionMasiva >> " + e.toString());
			JsfUtil.addErrorMessage("Error","Al realizar la conciliación de los comprobantes de forma masiva, contra el SAT detalle: " + e.getMessage());
		}
	}
	
	private List<PojoConciliar> iterarConciliarComprobantes()
	{
		// This local list shadows the field. The caller assigns the result to the field.
		List<PojoConciliar> listobjConciliar = new ArrayList<PojoConciliar>();
		for (Tcomprobante comp : this.listavcomps)
		{
			String nombrecomp = "", pathcompleto = "";
			StringBuilder respErroValidar = new StringBuilder();
			PojoConciliar objConciliar = new PojoConciliar();
			// The four summary fields are cleared for each receipt so that each row gets only its
			// own HTML. After the loop they hold the last receipt's text.
			this.resumenSat="";
			this.resumenEsquema="";
			this.resumenFirmaEmisor="";
			this.resumenFirmaPac="";
			nombrecomp = ExportXMLService.creaNombreArchivo(comp);
			pathcompleto =  ExportXMLService.creaPathCarpetas(comp) +File.separatorChar+ nombrecomp + ".xml";
			if(!pathcompleto.isEmpty())
			{	
				// The row starts from the receipt's stored status. The SAT branch may replace it.
				objConciliar.setEdoEnSistema((comp.getEstatus()) ? "Vigente" : "Cancelado");
				objConciliar.setActivo(comp.getEstatus());
				if(this.validarSat)
				{
					// Going by the argument order used in iteraComprobantesValidando, these flags
					// request a SAT check only. The three calls below request only schema, issuer
					// signature and PAC signature in turn.
					String resp = ejecutaC2kT.validaXML(pathcompleto, this.identifica.saberTipoXML(comp), false, true, false, false);
					// A reply starting with "Error" marks the row as 2. An SSL handshake failure
					// also sets the SAT state to "obsoleto" and replaces the text with a
					// certificate notice.
					if(resp.startsWith("Error"))
					{
						objConciliar.setStatusValidado((short) 2);
						if(resp.contains("SSLHandshakeException")){
							objConciliar.setEdoEnSAT("obsoleto");
							resp = "Certificados de acceso al SAT caducados, favor de renovar el archivo cacerts.jks ó comuniquese al área de soporte técnico para más detalle";
						}
						
						this.resumenSat += "<tr style=\"color: red;\"><td>El comprobante "+ nombrecomp +" contiene errores en validar Sat. ERROR: " + resp + "</td></tr>";
						respErroValidar.append("El comprobante contiene errores en validar Sat. ERROR: " + resp + ".\n");
					}
					else
					{
						if(resp.equals("Vigente"))
						{
							objConciliar.setEdoEnSAT("Vigente");
							objConciliar.setActivo(true);
							objConciliar.setStatusValidado((short)1); //Valido
							this.resumenSat += "<tr style=\"color: blue;\"><td>El comprobante "+ nombrecomp +" fue validado correctamente y tiene el estatus: Vigente.</td></tr>";
							respErroValidar.append("Vigente al dia: "+new MetodosGenerales().obtenerFecha(new Date())+"\n");
						}
						// A cancelled receipt is marked inactive with today's cancellation date,
						// and cancelarAplicaciones is called at once, during the check and before
						// any update step.
						if(resp.equals("Cancelado"))
						{
							objConciliar.setEdoEnSAT("Cancelado");
							objConciliar.setActivo(false);
							objConciliar.setFechaCancelacion(new Date());
							objConciliar.setStatusValidado((short)1); //Valido
							//cancelar registro de aplicaciones
							cprov.getAppservice().cancelarAplicaciones(comp);
							this.resumenSat += "<tr style=\"color: blue;\"><td>El comprobante "+ nombrecomp +" fue validado correctamente y tiene el estatus: Cancelado.</td></tr>";
							respErroValidar.append("Cancelado al dia: "+new MetodosGenerales().obtenerFecha(new Date())+"\n");
						}
						// "No Encontrado" keeps the stored status but marks the row as 2. A reply
						// matching none of the three values leaves the status unset.
						if(resp.equals("No Encontrado"))
						{
							objConciliar.setEdoEnSAT("No Encontrado");
							objConciliar.setActivo(comp.getEstatus());
							objConciliar.setStatusValidado((short) 2);
							this.resumenSat += "<tr style=\"color: red;\"><td>En el comprobante "+nombrecomp +" el Servicio del SAT a devuelto el estatus: No Encontrado, favor de verificar manualmente en el Portal del SAT.</td></tr>";
							respErroValidar.append("El Servicio del SAT a devuelto el estatus: No Encontrado, favor de verificar manualmente en el Portal del SAT.\n");
						}
					}
				}
				
				if(this.validarEsquema)
				{
					String resp = ejecutaC2kT.validaXML(pathcompleto, this.identifica.saberTipoXML(comp), false, false, true, false);
					if(resp.startsWith("Error"))
					{
						objConciliar.setStatusValidado((short) 2);
						// This error text is later replaced by the accumulated respErroValidar
						// text when the row is finished.
						objConciliar.setErrorValidacion("Error: "+resp);
						this.resumenEsquema += "<tr style=\"color: red;\"><td>El comprobante "+ nombrecomp +" contiene errores en validar Esquema. ERROR: " + resp + "</td></tr>";
						respErroValidar.append("El comprobante contiene errores en validar Esquema. ERROR: " + resp + ".\n");
					}
					else
					{
						// A success only sets 1 when no earlier check set 2, so 2 sticks. For
						// example, SAT Vigente gives 1, a schema error sets 2, and a valid issuer
						// signature leaves it at 2.
						if(!Short.valueOf((short) 2).equals(objConciliar.getStatusValidado()))
							objConciliar.setStatusValidado((short) 1);
						this.resumenEsquema += "<tr style=\"color: blue;\"><td>El comprobante "+ nombrecomp +" fue validado contra Esquema correctamente.</td></tr>";
						respErroValidar.append("El comprobante fue validado contra Esquema correctamente.\n");
					}
				}
				
				if(this.validarFirmaEmisor)
				{
					String resp = ejecutaC2kT.validaXML(pathcompleto, this.identifica.saberTipoXML(comp), false, false, false, true);
					if(resp.startsWith("Error"))
					{
						objConciliar.setStatusValidado((short) 2);
						objConciliar.setErrorValidacion("Error: "+resp);
						this.resumenFirmaEmisor += "<tr style=\"color: red;\"><td>El comprobante "+ nombrecomp +" contiene errores en validar FirmaEmisor. ERROR: " + resp + "</td></tr>";
						respErroValidar.append("El comprobante contiene errores en validar Firma Emisor. ERROR: " + resp + ".\n");
					}
					else
					{
						if(!Short.valueOf((short) 2).equals(objConciliar.getStatusValidado()))
							objConciliar.setStatusValidado((short) 1);
						this.resumenFirmaEmisor += "<tr style=\"color: blue;\"><td>El comprobante "+ nombrecomp +" fue validado contra Firma Emisor correctamente.</td></tr>";
						respErroValidar.append("El comprobante fue validado contra Firma Emisor correctamente.\n");
					}
				}
				
				if(this.validarFirmaPac)
				{
					String resp = ejecutaC2kT.validaXML(pathcompleto, this.identifica.saberTipoXML(comp), true, false, false, false);
					if(resp.startsWith("Error"))
					{
						objConciliar.setStatusValidado((short) 2);
						objConciliar.setErrorValidacion("Error: "+resp);
						this.resumenFirmaPac += "<tr style=\"color: red;\"><td>El comprobante "+ nombrecomp +" contiene errores en validar Firma Pac. ERROR: " + resp + "</td></tr>";
						respErroValidar.append("El comprobante contiene errores en validar Firma Pac. ERROR: " + resp + ".\n");
					}
					else
					{
						if(!Short.valueOf((short) 2).equals(objConciliar.getStatusValidado()))
							objConciliar.setStatusValidado((short) 1);
						this.resumenFirmaPac += "<tr style=\"color: blue;\"><td>El comprobante "+ nombrecomp +" fue validado contra Firma Pac correctamente.</td></tr>";
						respErroValidar.append("El comprobante fue validado contra Firma Pac correctamente.\n");
					}
				}
			}
			// The row keeps the receipt and the flags that were active, so the report knows which
			// checks ran.
			objConciliar.setComprobante(comp);
			objConciliar.setValidarSat(this.validarSat);
			objConciliar.setValidarEsquema(this.validarEsquema);
			objConciliar.setValidarFirmaEmi(this.validarFirmaEmisor);
			objConciliar.setValidarFirmaPac(this.validarFirmaPac);
			// Summaries are stored only when non-empty, so a check that was not run leaves its row
			// field unset.
			if(!this.resumenSat.isEmpty())
				objConciliar.setResumenSat(this.resumenSat);
			if(!this.resumenEsquema.isEmpty())
				objConciliar.setResumenEsquema(this.resumenEsquema);
			if(!this.resumenFirmaEmisor.isEmpty())
				objConciliar.setResumenFirmaEmi(this.resumenFirmaEmisor);
			if(!this.resumenFirmaPac.isEmpty())
				objConciliar.setResumenFirmaPac(this.resumenFirmaPac);
			// The final error text is the newline-joined log of every check, success lines
			// included.
			objConciliar.setErrorValidacion(respErroValidar.toString());
			listobjConciliar.add(objConciliar);
		}
		
		return listobjConciliar;
	}
	
	private void procesarConciliacionTipoComprobantes(String fechaIni, String fechaFin, String queryAux){
		// Each selected type code runs its own date-range query and appends the results to
		// listavcomps without checking for repeats. Repeats are removed later by
		// eliminarComprobantesDuplicadosAConciliar.
		for(String opc : this.opcConciliarComps)
		{
			switch(opc)
			{
				case "I":
					List<Tcomprobante> listavIComps = utilservice.getAllComprobantesByIngreso(fechaIni, fechaFin, queryAux);
					if(!listavIComps.isEmpty()){
						for(Tcomprobante tcomp: listavIComps)
						{
							listavcomps.add(tcomp);
						}
					}
					break;
				case "E":
					List<Tcomprobante> listavEComps = utilservice.getAllComprobantesByEgreso(fechaIni, fechaFin, queryAux);
					if(!listavEComps.isEmpty()){
						for(Tcomprobante tcomp: listavEComps)
						{
							listavcomps.add(tcomp);
						}
					}
					break;
				case "P":
					List<Tcomprobante> listavPComps = utilservice.getAllComprobantesByPagos(fechaIni, fechaFin, queryAux);
					if(!listavPComps.isEmpty()){
						for(Tcomprobante tcomp: listavPComps)
						{
							listavcomps.add(tcomp);
						}
					}
					break;
				case "R":
					List<Tcomprobante> listavRComps = utilservice.getAllComprobantesByRetenciones(fechaIni, fechaFin, queryAux);
					if(!listavRComps.isEmpty()){
						for(Tcomprobante tcomp: listavRComps)
						{
							listavcomps.add(tcomp);
						}
					}
					break;
				case "T":
					List<Tcomprobante> listavTComps = utilservice.getAllComprobantesByTraslados(fechaIni, fechaFin, queryAux);
					if(!listavTComps.isEmpty()){
						for(Tcomprobante tcomp: listavTComps)
						{
							listavcomps.add(tcomp);
						}
					}
					break;
				case "N":
					List<Tcomprobante> listavNComps = utilservice.getAllComprobantesByNominas(fechaIni, fechaFin, queryAux);
					if(!listavNComps.isEmpty()){
						for(Tcomprobante tcomp: listavNComps)
						{
							listavcomps.add(tcomp);
						}
					}
					break;
			}
		}
	}
	
	private List<Tcomprobante> eliminarComprobantesDuplicadosAConciliar()
	{
		List<Tcomprobante> listaComprobantesClean = new ArrayList<Tcomprobante>();
		// Keyed by uuid, so later entries overwrite earlier ones and the last occurrence of each
		// uuid is kept. HashMap accepts a null key, so all receipts with a null uuid collapse into
		// one.
		Map<String, Tcomprobante> mapComprobantes = new HashMap<String, Tcomprobante>(listavcomps.size());
		
		for(Tcomprobante c : listavcomps){
			mapComprobantes.put(c.getUuid(), c);
		}
		
		// The source field is emptied here, and the caller assigns the returned list back to it.
		listavcomps.clear();
		
		for(Map.Entry<String, Tcomprobante> c : mapComprobantes.entrySet()){
			listaComprobantesClean.add(c.getValue());
		}
		
		// HashMap order is arbitrary, so the sort is what gives the newest-first order shown in
		// the dialog.
		Collections.sort(listaComprobantesClean, new TcomprobanteSorter());
		mapComprobantes.clear();
		return listaComprobantesClean;
	}
	
	/**
	 * Metodo orientado no para una actualización de estado para un comprobante
	 * en especifico, sino para una pequeña selección de comprobantes  a mandar
	 * para validación contra SAT
	 * @param lista
	 * @throws IOException 
	 */
	public void iteraComprobantesValidando(List<Tcomprobante> lista) throws IOException{
		String nombrecomp = "",pathcompleto="";	
		
		//se crea inicialmente una tabla
		resumenvalidacion="<table width='100%'>";
		boolean bandera = true;
		for(Tcomprobante comp : lista){
			System.out.println("\n"+comp+" : "+comp.getUuid()+" - "+ comp.getEstatus() +" - "+ comp.getValidado());
			utilservice.getXmlservice();
			nombrecomp = ExportXMLService.creaNombreArchivo(comp);
			pathcompleto =  ExportXMLService.creaPathCarpetas(comp) +File.separatorChar+ nombrecomp + ".xml";
			// Unlike the bulk path, one call carries all four flags at once, so a single reply
			// decides the receipt's outcome.
			String resp = ejecutaC2kT.validaXML(pathcompleto, this.identifica.saberTipoXML(comp), this.validarFirmaPac, this.validarSat, this.validarEsquema, this.validarFirmaEmisor);
			System.out.println("RESPUESTA VALIDAR=>> " + resp);
			// Any reply starting with "Error" sets validado to 2 and stores the reply as the error
			// text.
			if(resp.startsWith("Error"))
			{
				comp.setValidado((short) 2);
				comp.setErrorValidacion(resp);
				if(bandera){
					this.resumenvalidacion+="<tr style=\"color: red;\"><td>El comprobante " + nombrecomp + " No fue validado contiene errores. ERROR: " + resp+"</td></tr>";
				}
			}
			else
			{
				//si no hubo error resetear el error de validacion
				comp.setErrorValidacion("");
				if(this.validarSat)
				{
					if(resp.equals("Vigente"))
					{
						comp.setEstatus(true);
						comp.setValidado((short)1); //Valido
						comp.setErrorValidacion("Vigente al dia: "+new MetodosGenerales().obtenerFecha(new Date()));
						// resp is blanked after a match so that the following equality checks see
						// "" and only one status branch applies per receipt.
						resp = "";
						if(bandera)
							this.resumenvalidacion+="<tr style=\"color: blue;\"><td>El comprobante "+ nombrecomp +" fue validado correctamente y tiene el estatus: Vigente.</td></tr>";
					}
					if(resp.equals("Cancelado"))
					{
						comp.setEstatus(false);
						// A cancelled receipt gets today's date as its cancellation date. Its
						// applications are cancelled right away, while the entity changes are only
						// in memory until the caller passes the list on.
						comp.setFechaCancelacion(new Date());
						comp.setValidado((short)1); //Valido
						comp.setErrorValidacion("Cancelado al dia: "+new MetodosGenerales().obtenerFecha(new Date()));
						resp = "";
						//cancelar registro de aplicaciones
						cprov.getAppservice().cancelarAplicaciones(comp);
						if(bandera)
							this.resumenvalidacion+="<tr style=\"color: blue;\"><td>El comprobante "+ nombrecomp +" fue validado correctamente y tiene el estatus: Cancelado.</td></tr>";
					}
					if(resp.equals("No Encontrado"))
					{
						comp.setValidado((short) 2);
						comp.setErrorValidacion("El Servicio del SAT a devuelto el estatus: No Encontrado, favor de verificar manualmente en el Portal del SAT.");
						if(bandera)
							this.resumenvalidacion+="<tr style=\"color: red;\"><td>En el comprobante "+nombrecomp +" el Servicio del SAT a devuelto el estatus: No Encontrado, favor de verificar manualmente en el Portal del SAT.</td></tr>";
						resp = "";
					}
				}else{
					// Without a SAT check, any non-error reply counts as valid.
					comp.setValidado((short)1); //Valido
					if(bandera)
						this.resumenvalidacion+="<tr style=\"color: blue;\"><td>El comprobante "+ nombrecomp +" fue validado correctamente.</td></tr>";
				}
			}
		}
		this.resumenvalidacion+="</table>";
	}
	
	public void agregaComprobante(String sistema, String tipo){
		try{
		    // With "all", every row of the lazy model is sent, not only the selection. The model's
		    // runtime class must expose getDatasource; otherwise the reflective call throws, which
		    // the catch only logs.
		    if(tipo.equals("all")){
		    	listacompscrmAll = new ArrayList<>();
				listacompscrmAux = (List<TcomprobanteGrid>) lazymodel.getClass().getMethod("getDatasource",(Class<?>[])null).invoke(lazymodel, (Object[])null);
		    	for(TcomprobanteGrid tcomprobante:listacompscrmAux){
		    		listacompscrmAll.add(tcomprobante.getComp());
		    	}
		    	// "CF2" goes to agregaCF2, and any other system name goes to agregaB2.
		    	if(sistema.equals("CF2"))
		    		comC2k.agregaCF2(listacompscrmAll);
		    	else
		    		comC2k.agregaB2(listacompscrmAll);
		    }else{
		    	if(sistema.equals("CF2"))
		    		comC2k.agregaCF2(listacompscrm);
		    	else
		    		comC2k.agregaB2(listacompscrm);
		    }
		}catch(Exception e){
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[UtilController] -> agregaComprobante >> " + e.toString());
		}
	}
	
	 //Asigna el tipo de persona: la empresa queda como 'A', los emisores sin tipo como 'P' y los receptores sin tipo como 'C'
	public void actualizaTpersonasEmpresa()
	{
		// Both lists are loaded before any save, and each person in them is saved, changed or not.
		List<Tpersonas> pEmisores = cprov.getTcompservice().buscarAllEmisores();
		List<Tpersonas> pReceptores = cprov.getTcompservice().buscarAllReceptores();
		if(pEmisores != null){
			for(Tpersonas pEmisor: pEmisores)
			{
				// The company's own RFC is set to 'A' even if it already had a type. Other people
				// only get a type when theirs is null.
				if(this.c.getvEmpresa().getRfc().equals(pEmisor.getRfc()))
				{
					pEmisor.setClienteProvedor('A');
				}
				else if(pEmisor.getClienteProvedor() ==null)
				{
					pEmisor.setClienteProvedor('P');
				}
					
				cprov.getTcompservice().save(pEmisor);
			}
		}
		if(pReceptores != null){
			for(Tpersonas pReceptor: pReceptores)
			{
				if(this.c.getvEmpresa().getRfc().equals(pReceptor.getRfc()))
				{
					pReceptor.setClienteProvedor('A');
				}
				else if(pReceptor.getClienteProvedor() ==null)
				{
					pReceptor.setClienteProvedor('C');
				}
					
				cprov.getTcompservice().save(pReceptor);
			}
		}
	}
	
	public void actualizaVista(){
		// Forwards the refresh to the communication bean.
		this.comC2k.actualiza();
	}
	
	public void quitarUltimoComprobante(String sistema){
		// "CF2" removes from the CF2 side, and any other value removes from the B2 side.
		if(sistema.equals("CF2"))
			comC2k.quitarCF2();
		else
			comC2k.quitarB2();
	}

	public StreamedContent getReporteVsSat() {
		return reporteVsSat;
	}

	public void setReporteVsSat(StreamedContent reporteVsSat) {
		this.reporteVsSat = reporteVsSat;
	}
        
        public boolean isValidarEsquema() {
            return validarEsquema;
        }

        public void setValidarEsquema(boolean validarEsquema) {
            this.validarEsquema = validarEsquema;
        }

        public boolean isValidarSat() {
            return validarSat;
        }

        public void setValidarSat(boolean validarSat) {
            this.validarSat = validarSat;
        }

        public boolean isValidarFirmaEmisor() {
            return validarFirmaEmisor;
        }

        public void setValidarFirmaEmisor(boolean validarFirmaEmisor) {
            this.validarFirmaEmisor = validarFirmaEmisor;
        }

        public boolean isValidarFirmaPac() {
            return validarFirmaPac;
        }

        public void setValidarFirmaPac(boolean validarFirmaPac) {
            this.validarFirmaPac = validarFirmaPac;
        }

        public boolean isValidarDeNuez() {
            return validarDeNuez;
        }

        public void setValidarDeNuez(boolean validarDeNuez) {
            this.validarDeNuez = validarDeNuez;
        }

        public boolean isValEmiORec() {
            return valEmiORec;
        }

        public void setValEmiORec(boolean valEmiORec) {
            this.valEmiORec = valEmiORec;
        }

    public String getRenderedTipoComprobante() {
        return renderedTipoComprobante;
    }

    public void setRenderedTipoComprobante(String renderedTipoComprobante) {
        this.renderedTipoComprobante = renderedTipoComprobante;
    }

    public String getJsOffButtons() {
        return jsOffButtons;
    }

    public void setJsOffButtons(String jsOffButtons) {
        this.jsOffButtons = jsOffButtons;
    }

	public int getOpcionRfcLN() {
		return opcionRfcLN;
	}

	public void setOpcionRfcLN(int opcionRfcLN) {
		this.opcionRfcLN = opcionRfcLN;
	}

	public int getOpcionRfcLNIns() {
		return opcionRfcLNIns;
	}

	public void setOpcionRfcLNIns(int opcionRfcLNIns) {
		this.opcionRfcLNIns = opcionRfcLNIns;
	}

	public String[] getOpcionRfcLNSitu() {
		return opcionRfcLNSitu;
	}

	public void setOpcionRfcLNSitu(String[] opcionRfcLNSitu) {
		this.opcionRfcLNSitu = opcionRfcLNSitu;
	}

	public String getResumenListaNegra() {
		return resumenListaNegra;
	}

	public String getOpcionCPA() {
		return opcionCPA;
	}

	public String getOpcionCPAIns() {
		return opcionCPAIns;
	}

	public void setOpcionCPAIns(String opcionCPAIns) {
		this.opcionCPAIns = opcionCPAIns;
	}

	public void setOpcionCPA(String opcionCPA) {
		this.opcionCPA = opcionCPA;
	}

	public void setResumenListaNegra(String resumenListaNegra) {
		this.resumenListaNegra = resumenListaNegra;
	}

	public List<String> getRfcLNList() {
		return rfcLNList;
	}

	public void setRfcLNList(List<String> rfcLNList) {
		this.rfcLNList = rfcLNList;
	}
	
	/**
	 * Metodo invocado después de reordenar los elementos de la tabla principal;
	 * registra en bitácora la posición anterior y la nueva.
	 * @param evnt
	 */
	public void onRowOrder(ReorderEvent evnt){
		// The move is only written to the log. No list or stored order is changed here.
		int before_index = evnt.getFromIndex();
		int after_index = evnt.getToIndex();
		
		Bitacora.getUnicaInstancia().escribeLog("INDEX BEFORE Y AFTER " + before_index + " " + after_index);
                
	}

	public String getOpcionconcilia() {
		return opcionconcilia;
	}

	public void setOpcionconcilia(String opcionconcilia) {
		this.opcionconcilia = opcionconcilia;
	}

	public boolean isPeriodorendered() {
		return periodorendered;
	}

	public void setPeriodorendered(boolean periodorendered) {
		this.periodorendered = periodorendered;
	}

	public Date getFechainiperiodoexistexml() {
		return fechainiperiodoexistexml;
	}

	public void setFechainiperiodoexistexml(Date fechainiperiodoexistexml) {
		this.fechainiperiodoexistexml = fechainiperiodoexistexml;
	}

	public Date getFechafinperiodoexistexml() {
		return fechafinperiodoexistexml;
	}

	public void setFechafinperiodoexistexml(Date fechafinperiodoexistexml) {
		this.fechafinperiodoexistexml = fechafinperiodoexistexml;
	}
	
	public Date getFechaIniConciliar() {
		return fechaIniConciliar;
	}

	public void setFechaIniConciliar(Date fechaIniConciliar) {
		this.fechaIniConciliar = fechaIniConciliar;
	}

	public Date getFechaFinConciliar() {
		return fechaFinConciliar;
	}

	public void setFechaFinConciliar(Date fechaFinConciliar) {
		this.fechaFinConciliar = fechaFinConciliar;
	}

	public String[] getOpcConciliarComps() {
		return opcConciliarComps;
	}

	public void setOpcConciliarComps(String[] opcConciliarComps) {
		this.opcConciliarComps = opcConciliarComps;
	}

	public void changeTipoBusqueda(){
		// Case-insensitive, so "Periodo" also shows the date fields. Any other value hides them.
		this.periodorendered=(this.opcionconcilia.equalsIgnoreCase("periodo"))?true:false;
	}

	public boolean isBtnDisabledUpd() {
		return btnDisabledUpd;
	}

	public void setBtnDisabledUpd(boolean btnDisabledUpd) {
		this.btnDisabledUpd = btnDisabledUpd;
	}

	public String gettFuncion() {
		return tFuncion;
	}

	public void settFuncion(String tFuncion) {
		this.tFuncion = tFuncion;
	}

	public ReporteConciliar getRepConciliar() {
		return repConciliar;
	}

	public void setRepConciliar(ReporteConciliar repConciliar) {
		this.repConciliar = repConciliar;
	}

	public List<PojoConciliar> getFiltereditems() {
		return filtereditems;
	}

	public void setFiltereditems(List<PojoConciliar> filtereditems) {
		this.filtereditems = filtereditems;
	}

	public List<PojoConciliar> getSelecteditems() {
		return selecteditems;
	}

	public void setSelecteditems(List<PojoConciliar> selecteditems) {
		this.selecteditems = selecteditems;
	}

	public PojoConciliar getSelecteditem() {
		return selecteditem;
	}

	public void setSelecteditem(PojoConciliar selecteditem) {
		this.selecteditem = selecteditem;
	}

	public ListaNegraExportService getServExportLN() {
		return servExportLN;
	}

	public void setServExportLN(ListaNegraExportService servExportLN) {
		this.servExportLN = servExportLN;
	}

	public boolean isBtnexportRSLN() {
		return btnexportRSLN;
	}

	public void setBtnexportRSLN(boolean btnexportRSLN) {
		this.btnexportRSLN = btnexportRSLN;
	}
	

}
