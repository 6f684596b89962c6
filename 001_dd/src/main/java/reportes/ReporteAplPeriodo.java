/*
 * Drives a session-scoped JSF form for a report of applications over a period. Its collecting
 * (cobro) and paying (pago) tabs each keep their own date mode, order, output, status, dates,
 * people and payment-method codes. A tab change sets tiporeporte. generarReporte then calls
 * validarReporte, which copies the active tab's auxiliary fields into the shared main fields and
 * resolves the chosen payment codes against the catalogue. With no messages, the main fields plus
 * the company RFC and name go in a map to TreportesAplicacionesService; otherwise the messages
 * become one warning. The bean lives for the session, so its values persist until init runs again.
 */
package reportes;

import cat.dto.CFormaPago;
import cat.dto.CFormasPago;

import config.Control;

import dd.local.jpa.emp.Tpersonas;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import jsf.emp.services.TreportesAplicacionesService;

import org.primefaces.event.TabChangeEvent;
import org.primefaces.model.StreamedContent;

import utilidades.Bitacora;

@ManagedBean(name = "reportexPeriodo")
@SessionScoped
public class ReporteAplPeriodo {

	//ATRIBUTOS PRINCIPALES
	private String tiporeporte;
	private String formareporte;
	/**
	 * rfecha, rorden, restatus, routput, the two dates and personas are overwritten from the tab
	 * fields on every validation, so values set on them through setters do not reach the report.
	 */
	private String rfecha;
	private String routput;
	private String rorden;
	private String restatus;
	private Date txtfechaini;
	private Date txtfechafinal;
	private List<Tpersonas> personas;
	private List<CFormaPago> formaspago;
	
	//atributos auxiliares
	private String rfechacobro;
	private String rfechapago;
	private String rordencobro;
	private String rordenpago;
	private String routputcobro;
	private String routputpago;
	private String restatuscobro;
	private String restatuspago;
	private Date fechainicobro;
	private Date fechafincobro;
	private Date fechainipago;
	private Date fechafinpago;
	/**
	 * Raw payment-method codes chosen in each tab; they are matched against catalogoformaspago
	 * only during validation.
	 */
	private String[] selectedcliformapago;
	private String[] selectedprovformapago;
	/**
	 * Only one of these is sent as saldado, chosen by the active report type.
	 */
	private Boolean saldadoPagos;
	private Boolean saldadoCobros;
	
	//Atributos que se usan para la vista
	private boolean enabledtxtfechainicobro;
	private boolean enabledtxtfechafincobro;
	private boolean enabledtxtfechainipago;
	private boolean enabledtxtfechafinpago;
	
	//Servicio y datos
	private TreportesAplicacionesService service;
	/**
	 * Null until a generation succeeds; failed validation or an empty result leaves it null.
	 */
	private StreamedContent reporte;
	private CFormasPago catalogoformaspago;
	/**
	 * Supplies the company RFC and name and must be set before generarReporte builds its map.
	 */
	private Control c;
	private List<SelectItem> catformaspagostring;
	private List<Tpersonas> selectedclientes;
	private List<Tpersonas> selectedproveedores;
	
	public ReporteAplPeriodo(){
		Bitacora.getUnicaInstancia().escribeLog("CONTRUYENDO REPORTEAPLPERIODO");
	}
	
	/**
	 * Runs once when the session bean is created.
	 */
	@PostConstruct
	public void ini(){
		init();
	}

	/**
	 * Maps the two tab ids to a report type. Any other tab clears tiporeporte, which
	 * validarReporte then reports as no report type chosen.
	 */
	public void onTabChange(TabChangeEvent evnt){
		String tab = evnt.getTab().getId();
		switch(tab){
		case "tabasplCobradasRPAplsPeriodo":
			tiporeporte="cobro";
			break;
		case "tabasplPagadasRPAplsPeriodo":
			tiporeporte="pago";
			break;
		default:{
			tiporeporte="";
			System.out.println("No se detecto cambio de tab (reporte aplicaciones por periodo)");
		}
		}
		
	}
	
	/**
	 * Only logs each selected person and changes no state.
	 */
	public void asignarPersona(){
		Bitacora.getUnicaInstancia().escribeLog("entro en asigarPersona()");
		if (personas != null && !personas.isEmpty()){
			for (Tpersonas p : personas){
				Bitacora.getUnicaInstancia().escribeLog("Persona: " + p.toString());
			}
		}
	}
	
	public void evaluarRadioCobro(){
		if (rfechacobro.equalsIgnoreCase("range")){
			setEnabledtxtfechainicobro(false);
			setEnabledtxtfechafincobro(false);
		}else{
			setEnabledtxtfechainicobro(true);
			setEnabledtxtfechafincobro(true);
			fechainicobro = null;
			fechafincobro = null;
		}
	}
	
	/**
	 * Mirrors evaluarRadioCobro for the pago date mode, flags and dates.
	 */
	public void evaluarRadioPago(){
		if (rfechapago.equalsIgnoreCase("range")){
			setEnabledtxtfechainipago(false);
			setEnabledtxtfechafinpago(false);
		}else{
			setEnabledtxtfechainipago(true);
			setEnabledtxtfechafinpago(true);
			fechainipago = null;
			fechafinpago = null;
		}
	}
	
	/**
	 * Presets cobro and aplicaciones without touching the tab fields or running validation.
	 */
	public void greporte() {
		this.tiporeporte = "cobro";
		this.formareporte = "aplicaciones";
	}
	
	/**
	 * Public way to reset the form, since the session-scoped bean keeps values between visits.
	 */
	public void inicializarReporte(){
		init();
	}
	
	public void generarReporte(){
		Bitacora.getUnicaInstancia().escribeLog("entro en generarReporte()");
		reporte = null; // el archivo anterior ya se entrego
		// Only IllegalArgumentException is caught and shown as an error; other exceptions
		// propagate.
		try {
		// Must come before the map is built, because validation writes the shared fields the map
		// reads.
		List<String> mensajes = validarReporte();
		if (mensajes.isEmpty()){
		Map<String, Object> VALORES =  new HashMap<>();
		VALORES.put("tipo_reporte", tiporeporte);
		VALORES.put("forma_reporte", formareporte);
		VALORES.put("orden", rorden);
		VALORES.put("output", routput);
		VALORES.put("estatus", restatus);
		VALORES.put("radio_fecha", rfecha);
		VALORES.put("fecha_inicial", txtfechaini);
		VALORES.put("fecha_final", txtfechafinal);
		VALORES.put("personas", personas);
		VALORES.put("formas_pago", formaspago);
		// Both company values are trimmed, so c, its company and these strings must be non-null.
		VALORES.put("rfc", c.getvEmpresa().getRfc().trim());
		VALORES.put("nombre", c.getvEmpresa().getNombre().trim());
		// "cobro" in any letter case selects saldadoCobros; any other type selects saldadoPagos.
		VALORES.put("saldado", (tiporeporte.equalsIgnoreCase("cobro"))?(saldadoCobros):(saldadoPagos));
		
		for (Map.Entry<String, Object> entry : VALORES.entrySet()) {
			Bitacora.getUnicaInstancia().escribeLog("Key = " + entry.getKey() +
			", Value = " + entry.getValue());
		}
		
			// A null result is turned into a warning that no applications were found for the
			// period.
			reporte = service.reporteAplicaciones(VALORES);
			if (reporte == null){
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Información", "No se obtuvo aplicaciones con ese periodo."));
			}
		}else{
			String mensaje = "";
			// Joins messages with "; ": ["A", "B", "C"] becomes "A; B; C".
			for (int i = 0; i < mensajes.size(); i++){
				if (i == 0){
					mensaje += mensajes.get(i);
				}else{
					mensaje +="; " + mensajes.get(i);
				}
			}
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Información", mensaje));
		}
		}catch(IllegalArgumentException ill){
			FacesContext
			.getCurrentInstance()
			.addMessage(
					null,
					new FacesMessage(FacesMessage.SEVERITY_ERROR,
							"Error",
							ill.getMessage()));
		}
	}
	
	/**
	 * Order: flags, main values, then tab defaults. restatuscobro, restatuspago, the code arrays
	 * and the catalogue are not reset here.
	 */
	private void init(){
		inicializarBotones();
		inicializarValores();
		inicializarAux();
	}
	
	private void inicializarBotones(){
		enabledtxtfechainicobro = true;
		enabledtxtfechafincobro = true;
		enabledtxtfechainipago = true;
		enabledtxtfechafinpago = true;
	}
	
	/**
	 * tiporeporte is left empty, so until a tab is chosen validarReporte reports a missing report
	 * type.
	 */
	private void inicializarValores(){
		tiporeporte = "";
		formareporte = "";
		rorden = "";
		routput = "";
		rfecha = "";
		txtfechaini = null;
		txtfechafinal = null;
		personas = new ArrayList<Tpersonas>();
		formaspago = new ArrayList<CFormaPago>();
		saldadoCobros = false;
		saldadoPagos = false;
	}
	
	private void inicializarAux(){
		rordencobro = "nombre";
		rordenpago = "nombre";
		rfechacobro = "todo";
		rfechapago = "todo";
		routputcobro = "xlsx";
		routputpago = "xlsx";
		fechainicobro = null;
		fechafincobro = null;
		fechainipago = null;
		fechafinpago = null;
		selectedclientes = new ArrayList<Tpersonas>();
		selectedproveedores = new ArrayList<Tpersonas>();
	}

	/**
	 * Funcion que nos valida que se tengan todos los datos correctos para poder enviar
	 * a generar el reporte de aplicaciones.
	 * Toma los datos seleccionados en el formulario para poder generar el reporte
	 * @return lista con las razones por las que no se puede realizar el reporte; vacia
	 * si todo es correcto.
	 */
	private List<String> validarReporte() {
		List<String> mensajes = new ArrayList<>();
		String mensaje = "";
		// Any non-empty tiporeporte other than "cobro" (ignoring case) is handled as the pago tab.
		boolean iscobro = "cobro".equalsIgnoreCase(tiporeporte);
		if (tiporeporte != null && !tiporeporte.isEmpty()){
			// Runs first so formaspago is resolved; an IllegalArgumentException there becomes a
			// message instead of ending validation.
			mensajes.addAll(validarSeleccion(iscobro));
			
			//inicializamos datos que se validan un poco
			this.rfecha = iscobro?rfechacobro:rfechapago;
			this.rorden = iscobro?rordencobro:rordenpago;
			this.restatus = iscobro?restatuscobro:restatuspago;
			this.routput = iscobro?routputcobro:routputpago;
			this.txtfechaini = iscobro?fechainicobro:fechainipago;
			this.txtfechafinal = iscobro?fechafincobro:fechafinpago;
			// The tab's list is assigned by reference, so personas and selectedclientes or
			// selectedproveedores are the same object afterwards.
			this.personas = iscobro?selectedclientes:selectedproveedores;
			this.personas = (personas==null)?new ArrayList<Tpersonas>():personas;
			// The missing-order message names clients or suppliers depending on the tab.
			if (rorden == null || rorden.isEmpty()){
				if (iscobro ){
					mensaje = "Debe seleccionar un orden para la información de cliente(s).";
				}else{
					mensaje = "Debe seleccionar un orden para la información de proveedor(es).";
				}
				mensajes.add(mensaje);
			}
			if (routput == null || routput.isEmpty()){
				mensaje = "Debe seleccionar una forma de presentación para su reporte.";
			}
			// Dates are checked only in "range" mode, and rfecha must be non-null here; an empty
			// string from validarFechas counts as valid.
			if (rfecha.equalsIgnoreCase("range")){
				mensaje = service.validarFechas(txtfechaini, txtfechafinal);
				if (!mensaje.isEmpty()){
					mensajes.add(mensaje);
				}
			} 
			if ((formaspago==null||formaspago.isEmpty())&& iscobro){
				mensaje  = "Debes seleccionar al menos una forma de pago.";
			}
			// formareporte must be non-empty; greporte sets it to "aplicaciones".
			if (formareporte == null || formareporte.isEmpty()){
				mensaje = "Debe seleccionar un subtipo de reporte a generar.";
				mensajes.add(mensaje);
			} 
			
			
		}else{
			mensaje = "No ha seleccionado un tipo de reporte.";
			mensajes.add(mensaje);
		}
		
		return mensajes;
	}
	
	/**
	 * Resolves the active tab's codes into formaspago and needs catalogoformaspago to be set.
	 */
	private List<String> validarSeleccion(boolean iscobro){
		List<String> mensajes = new ArrayList<>();
		String mensaje = "";
		try{
			if (iscobro){
				formaspago = compararListasFormasPago(selectedcliformapago, catalogoformaspago.getFormaspago());
			}else{
				formaspago = compararListasFormasPago(selectedprovformapago, catalogoformaspago.getFormaspago());
			}
		}catch(IllegalArgumentException ill){
			mensaje = ill.getMessage();
			mensajes.add(mensaje);
			ill.printStackTrace();
		}
		return mensajes;
	}
	
	/**
	 * For each code, the first catalogue entry whose code matches ignoring case is collected. A
	 * copy of the catalogue then keeps only those entries, in catalogue order, with unmatched
	 * codes dropped and repeated codes not repeated. Example: selection ["C","A"] over catalogue
	 * [A,B,C] gives [A,C]. A null or empty selection returns the catalogue list itself, meaning
	 * every method.
	 */
	private List<CFormaPago> compararListasFormasPago(String[] seleccion, List<CFormaPago> valores){
		List<CFormaPago> selected = new ArrayList<>();
		if (seleccion != null && seleccion.length > 0){
			for (String codigo : seleccion){
				for (CFormaPago fp : valores){
					if (fp.getCformapago().equalsIgnoreCase(codigo)){
						selected.add(fp);
						break;
					}
				}
			}
			valores = new ArrayList<>(valores); // el catalogo de la sesion queda completo
			// retainAll compares with CFormaPago equality; selected holds the catalogue's own
			// objects, so each collected entry is kept.
			valores.retainAll(selected);
			return valores;
		}else{
			return valores;
		}
		
	}

	

	public String getTiporeporte() {
		return tiporeporte;
	}

	public void setTiporeporte(String tiporeporte) {
		this.tiporeporte = tiporeporte;
	}

	public String getFormareporte() {
		return formareporte;
	}

	public void setFormareporte(String formareporte) {
		this.formareporte = formareporte;
	}

	public String getRfecha() {
		return rfecha;
	}

	public void setRfecha(String rfecha) {
		this.rfecha = rfecha;
	}

	public String getRoutput() {
		return routput;
	}

	public void setRoutput(String routput) {
		this.routput = routput;
	}

	public Date getTxtfechaini() {
		return txtfechaini;
	}

	public void setTxtfechaini(Date txtfechaini) {
		this.txtfechaini = txtfechaini;
	}

	public Date getTxtfechafinal() {
		return txtfechafinal;
	}

	public void setTxtfechafinal(Date txtfechafinal) {
		this.txtfechafinal = txtfechafinal;
	}

	public String getRfechacobro() {
		return rfechacobro;
	}

	public void setRfechacobro(String rfechacobro) {
		this.rfechacobro = rfechacobro;
	}

	public String getRfechapago() {
		return rfechapago;
	}

	public void setRfechapago(String rfechapago) {
		this.rfechapago = rfechapago;
	}
	
	public String getRorden() {
		return rorden;
	}

	public void setRorden(String rorden) {
		this.rorden = rorden;
	}

	public String getRordencobro() {
		return rordencobro;
	}

	public void setRordencobro(String rordencobro) {
		this.rordencobro = rordencobro;
	}

	public String getRordenpago() {
		return rordenpago;
	}

	public void setRordenpago(String rordenpago) {
		this.rordenpago = rordenpago;
	}

	public String getRoutputcobro() {
		return routputcobro;
	}

	public void setRoutputcobro(String routputcobro) {
		this.routputcobro = routputcobro;
	}

	public String getRoutputpago() {
		return routputpago;
	}

	public void setRoutputpago(String routputpago) {
		this.routputpago = routputpago;
	}

	public Date getFechainicobro() {
		return fechainicobro;
	}

	public void setFechainicobro(Date fechainicobro) {
		this.fechainicobro = fechainicobro;
	}

	public Date getFechafincobro() {
		return fechafincobro;
	}

	public void setFechafincobro(Date fechafincobro) {
		this.fechafincobro = fechafincobro;
	}

	public Date getFechainipago() {
		return fechainipago;
	}

	public void setFechainipago(Date fechainipago) {
		this.fechainipago = fechainipago;
	}

	public Date getFechafinpago() {
		return fechafinpago;
	}

	public void setFechafinpago(Date fechafinpago) {
		this.fechafinpago = fechafinpago;
	}

	public List<Tpersonas> getSelectedclientes() {
		return selectedclientes;
	}

	public void setSelectedclientes(List<Tpersonas> selectedclientes) {
		this.selectedclientes = selectedclientes;
	}

	public List<Tpersonas> getSelectedproveedores() {
		return selectedproveedores;
	}

	public void setSelectedproveedores(List<Tpersonas> selectedproveedores) {
		this.selectedproveedores = selectedproveedores;
	}

	public String[] getSelectedcliformapago() {
		return selectedcliformapago;
	}

	public void setSelectedcliformapago(String[] selectedcliformapago) {
		this.selectedcliformapago = selectedcliformapago;
	}

	public String[] getSelectedprovformapago() {
		return selectedprovformapago;
	}

	public void setSelectedprovformapago(String[] selectedprovformapago) {
		this.selectedprovformapago = selectedprovformapago;
	}

	public boolean isEnabledtxtfechainicobro() {
		return enabledtxtfechainicobro;
	}

	public void setEnabledtxtfechainicobro(boolean enabledtxtfechainicobro) {
		this.enabledtxtfechainicobro = enabledtxtfechainicobro;
	}

	public boolean isEnabledtxtfechafincobro() {
		return enabledtxtfechafincobro;
	}

	public void setEnabledtxtfechafincobro(boolean enabledtxtfechafincobro) {
		this.enabledtxtfechafincobro = enabledtxtfechafincobro;
	}

	public boolean isEnabledtxtfechainipago() {
		return enabledtxtfechainipago;
	}

	public void setEnabledtxtfechainipago(boolean enabledtxtfechainipago) {
		this.enabledtxtfechainipago = enabledtxtfechainipago;
	}

	public boolean isEnabledtxtfechafinpago() {
		return enabledtxtfechafinpago;
	}

	public void setEnabledtxtfechafinpago(boolean enabledtxtfechafinpago) {
		this.enabledtxtfechafinpago = enabledtxtfechafinpago;
	}

	public StreamedContent getReporte() {
		return reporte;
	}

	public void setReporte(StreamedContent reporte) {
		this.reporte = reporte;
	}

	public CFormasPago getCatalogoformaspago() {
		return catalogoformaspago;
	}

	public void setCatalogoformaspago(CFormasPago catalogoformaspago) {
		this.catalogoformaspago = catalogoformaspago;
	}

	/**
	 * After a validation this is the active tab's selected list.
	 */
	public List<Tpersonas> getPersonas() {
		return personas;
	}

	public void setPersonas(List<Tpersonas> personas) {
		this.personas = personas;
	}

	/**
	 * Holds the payment methods resolved by the last validation.
	 */
	public List<CFormaPago> getFormaspago() {
		return formaspago;
	}

	public void setFormaspago(List<CFormaPago> formaspago) {
		this.formaspago = formaspago;
	}

	public List<SelectItem> getCatformaspagostring() {
		return catformaspagostring;
	}

	public void setCatformaspagostring(List<SelectItem> catformaspagostring) {
		this.catformaspagostring = catformaspagostring;
	}

	public TreportesAplicacionesService getService() {
		return service;
	}

	public void setService(TreportesAplicacionesService service) {
		this.service = service;
	}

	public Control getC() {
		return c;
	}

	public void setC(Control c) {
		this.c = c;
	}

	public String getRestatus() {
		return restatus;
	}

	public void setRestatus(String restatus) {
		this.restatus = restatus;
	}

	public String getRestatuscobro() {
		return restatuscobro;
	}

	public void setRestatuscobro(String restatuscobro) {
		this.restatuscobro = restatuscobro;
	}

	public String getRestatuspago() {
		return restatuspago;
	}

	public void setRestatuspago(String restatuspago) {
		this.restatuspago = restatuspago;
	}

	/**
	 * Sent as saldado when the pago tab is active.
	 */
	public Boolean getSaldadoPagos() {
		return saldadoPagos;
	}

	public void setSaldadoPagos(Boolean saldadoPagos) {
		this.saldadoPagos = saldadoPagos;
	}

	/**
	 * Sent as saldado when the cobro tab is active.
	 */
	public Boolean getSaldadoCobros() {
		return saldadoCobros;
	}

	public void setSaldadoCobros(Boolean saldadoCobros) {
		this.saldadoCobros = saldadoCobros;
	}

		
}
