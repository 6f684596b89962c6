/*
 * Session-scoped JSF bean that gathers the options for a balance-integration report of applied
 * collections ("cobro") or payments ("pago") and asks the report service to build the file. The
 * view writes to a separate set of fields for each tab, and onTabChange records which tab is
 * active. generarReporte calls validarReporte, which copies the active tab's fields into the
 * general fields and filters the payment-method catalog. If no messages result, it sends the
 * general fields to service.reporteAplicaciones as a map and keeps the returned StreamedContent in
 * reporte. service, c and catalogoformaspago are only assigned through their setters, and
 * generarReporte dereferences them.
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

/**
 * The name given here is the EL name that views use to reach this bean; session scope keeps every
 * field alive between requests of the same user.
 */
@ManagedBean(name="reporteIntSaldos")
@SessionScoped
public class ReporteIntegracionSaldos {

	/**
	 * Only logs; all field values come from init, which the post-construct hook runs.
	 */
	public ReporteIntegracionSaldos() {
		Bitacora.getUnicaInstancia().escribeLog("CONTRUYENDO REPORTEINTEGRACIONSALDOS");
	}
	/**
	 * Runs once per instance after construction and injection, so a new session starts from the
	 * defaults set in init.
	 */
	@PostConstruct
	public void ini(){
		init();
	}
	
	//General Reporte
	private String tiporeporte;
	/**
	 * Only greporte or the setter gives this a non-empty value; init clears it, and validarReporte
	 * then reports a missing subtype.
	 */
	private String formareporte;
	/**
	 * General fields are overwritten by validarReporte from the cobro or pago fields just before
	 * the parameter map is built.
	 */
	private String rfecha;
	private String routput;
	private String rorden;
	private String restatus;
	private Date txtfechaini;
	private Date txtfechafinal;
	private List<Tpersonas> personas;
	private List<CFormaPago> formaspago;
	
	/**
	 * Only the flag that matches tiporeporte is sent, under the key "saldado".
	 */
	private Boolean saldadoPagos;
	private Boolean saldadoCobros;
	
	//Aux FilterFormat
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
	 * Payment-method codes picked in the view, matched case-insensitively against the catalog;
	 * init never resets these or the restatus fields.
	 */
	private String[] selectedcliformapago;
	private String[] selectedprovformapago;
	
	//Aux BotonesControl
	private boolean enabledtxtfechainicobro;
	private boolean enabledtxtfechafincobro;
	private boolean enabledtxtfechainipago;
	private boolean enabledtxtfechafinpago;
	
	//Aux
	private TreportesAplicacionesService service;
	private StreamedContent reporte;
	private CFormasPago catalogoformaspago;
	private Control c;
	private List<SelectItem> catformaspagostring;
	private List<Tpersonas> selectedclientes;
	private List<Tpersonas> selectedproveedores;
	
	/* EVENTOS E INICIALIZADORES */
	public void onTabChange(TabChangeEvent evnt){
		//Define el tipo de reporte segun el id del tab seleccionado.
		switch(evnt.getTab().getId()){
			// Tab ids map to the report kind; any other id leaves tiporeporte empty, so
			// validarReporte later answers "No ha seleccionado un tipo de reporte".
			case "tabaplCobradas":
				this.tiporeporte="cobro";
				break;
			case "tabaplPagadas":
				this.tiporeporte="pago";
				break;
			default:
				this.tiporeporte="";
				System.out.println("No se detecto cambio de tab (reporte integracion saldos)");
				break;
		}
	}
	public void evaluarRadioCobro(){
		if(rfechacobro.equalsIgnoreCase("range")){
			setEnabledtxtfechainicobro(false);
			setEnabledtxtfechafincobro(false);
		}else{
			setEnabledtxtfechainicobro(true);
			setEnabledtxtfechafincobro(true);
		}
	}
	public void evaluarRadioPago(){
		// Same rule as evaluarRadioCobro, applied to the pago date flags.
		if(rfechapago.equalsIgnoreCase("range")){
			setEnabledtxtfechainipago(false);
			setEnabledtxtfechafinpago(false);
		}else{
			setEnabledtxtfechainipago(true);
			setEnabledtxtfechafinpago(true);
		}
	}
	
	/* AREA DE CONTROL */
	public void greporte(){
		// Selects the cobro kind and the only subtype value the code assigns, which together
		// satisfy the type and subtype checks in validarReporte.
		tiporeporte="cobro";
		formareporte="integracion saldos";
	}
	public void inicializarReporte(){
		init();
	}
	/**
	 * Validates first, then builds the map; validation problems become one warning and stop the
	 * request before the service is called.
	 */
	public void generarReporte(){
		this.reporte=null; // el archivo anterior ya se entrego
		try{
			List<String> mensajes =  validarReporte();
			if(!mensajes.isEmpty()){
				//Genera un mensaje final del total de ellos a notificar.
				String mensaje="";
				// Joins messages with "; ", e.g. ["A","B"] becomes "A; B".
				for (int i = 0; i < mensajes.size(); i++) {
					if(i == 0){
						mensaje+=mensajes.get(i);
					}else{
						mensaje+="; "+mensajes.get(i);
					}
				}
				FacesContext.getCurrentInstance().addMessage(
						null,new FacesMessage(FacesMessage.SEVERITY_WARN, "Información", mensaje));
				return;
			}
			// These keys are the contract with reporteAplicaciones; the values were filled by
			// validarReporte in the same call.
			Map<String,Object> VALORES = new HashMap<String,Object>();
			VALORES.put("tipo_reporte", this.tiporeporte);
			VALORES.put("forma_reporte", this.formareporte);
			VALORES.put("orden", this.rorden);
			VALORES.put("output", this.routput);
			VALORES.put("estatus", this.restatus);
			VALORES.put("radio_fecha", this.rfecha);
			VALORES.put("fecha_inicial", this.txtfechaini);
			VALORES.put("fecha_final", this.txtfechafinal);
			VALORES.put("personas", this.personas);
			VALORES.put("formas_pago", this.formaspago);
			// Company RFC and name come from the Control object and are trimmed; a null c or empty
			// company data fails here.
			VALORES.put("rfc", this.c.getvEmpresa().getRfc().trim());
			VALORES.put("nombre", this.c.getvEmpresa().getNombre().trim());
			
			// For example, tiporeporte "pago" sends saldadoPagos and ignores saldadoCobros.
			VALORES.put("saldado", tiporeporte.equalsIgnoreCase("cobro")? saldadoCobros : saldadoPagos);
			this.reporte=service.reporteAplicaciones(VALORES);
			// A null result is treated as "no data" and shown as a warning, leaving reporte null.
			if(this.reporte==null){
				FacesContext.getCurrentInstance().addMessage(
						null,new FacesMessage(FacesMessage.SEVERITY_WARN, "Información", 
								"No se obtuvo aplicaciones con integración de saldos."));
			}
		}catch(IllegalArgumentException ill){
			FacesContext.getCurrentInstance().addMessage(
					null,new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", ill.getMessage()));
		}
	}
	
	/* INICIALIZADORES */
	private void init(){
		// The order matters only in that every group is reset; none of the three reads another's
		// fields.
		inicializarBotones();
		inicializarValores();
		inicializarAux();
	}
	
	private void inicializarBotones(){
		this.enabledtxtfechainicobro = this.enabledtxtfechafincobro = this.enabledtxtfechainipago = this.enabledtxtfechafinpago = true;
	}
	private void inicializarValores(){
		// Chained assignment gives all five strings the same empty value.
		this.tiporeporte = this.formareporte = this.rorden = this.routput = this.rfecha = "";
		this.txtfechaini = this.txtfechafinal = null;
		this.personas = new ArrayList<Tpersonas>();
		this.formaspago = new ArrayList<CFormaPago>();
		this.saldadoCobros= this.saldadoPagos = false;
	}
	private void inicializarAux(){
		this.rordencobro = this.rordenpago = "nombre";
		this.rfechacobro = this.rfechapago ="todo";
		this.routputcobro = this.routputpago = "xlsx";
		this.fechainicobro = this.fechafincobro = this.fechainipago = this.fechafinpago = null;
		this.selectedclientes = new ArrayList<Tpersonas>();
		this.selectedproveedores= new ArrayList<Tpersonas>();
	}
	
	/* VALIDADORES */
	private List<String> validarReporte(){
		List<String> mensajes = new ArrayList<String>();
		String mensaje="";
		// Any tiporeporte other than "cobro" (ignoring case) is handled as a pago report.
		boolean iscobro= tiporeporte.equalsIgnoreCase("cobro");
		if(this.tiporeporte!=null && !this.tiporeporte.isEmpty()){
			// Runs first so formaspago already holds the filtered list when the later checks and
			// the map read it.
			mensajes.addAll(validarSeleccion(iscobro));
			this.rfecha = iscobro ? this.rfechacobro : this.rfechapago;
			this.rorden = iscobro ? this.rordencobro: this.rordenpago;
			// The output is always "xlsx"; routputcobro and routputpago are not read here.
			this.routput = "xlsx";
			this.restatus= iscobro ? this.restatuscobro : this.restatuspago;
			this.txtfechaini = iscobro ? this.fechainicobro : this.fechainipago;
			this.txtfechafinal = iscobro ? this.fechafincobro : this.fechafinpago;
			this.personas = iscobro ? this.selectedclientes : this.selectedproveedores;
			// A null selection list, e.g. set through the setter, is replaced by an empty list so
			// the map never carries null personas.
			this.personas = this.personas == null ? new ArrayList<Tpersonas>() : this.personas;
			
			if(this.rorden==null || this.rorden.isEmpty()){
				//Tipo de orden de informacion.
				if(iscobro){
					mensaje="Debe seleccionar un orden para la información de su cliente(s).";
				}else{
					mensaje="Debe seleccionar un orden para la información de su proveedor(es).";
				}
				mensajes.add(mensaje);
			}
			if(this.routput==null || this.routput.isEmpty()){
				mensaje = "Debe seleccionar una forma de presentación para su reporte";
			}
			// Only the "range" date choice checks dates; the service returns an empty string when
			// they are valid, otherwise a message.
			if(this.rfecha.equalsIgnoreCase("range")){
				//Validacion de fechas.
				mensaje = service.validarFechas(this.txtfechaini,this.txtfechafinal);
				if(!mensaje.isEmpty()){
					mensajes.add(mensaje);
				}
			}
			if((this.formaspago==null || this.formaspago.isEmpty()) && iscobro){
				mensaje= "Debes seleccionar al menos una forma de pago";
			}
			// The subtype check adds its own message even when earlier checks already added some.
			if(this.formareporte==null || this.formareporte.isEmpty()){
				mensaje = "Debe seleccionar un subtipo de reporte a generar";
				mensajes.add(mensaje);
			}
		}
		else{
			mensaje = "No ha seleccionado un tipo de reporte";
			mensajes.add(mensaje);
		}
		return mensajes;
	}
	/**
	 * Turns an IllegalArgumentException from the comparison into a message, so validation goes on
	 * and the user sees the text.
	 */
	private List<String> validarSeleccion(boolean iscobro){
		//Obtiene las formas de pago seleccionadas para clientes o proveedores.
		List<String> mensajes = new ArrayList<String>();
		String mensaje ="";
		try{
			if(iscobro){
				this.formaspago= compararListasFormasPago(this.selectedcliformapago, this.catalogoformaspago.getFormaspago());
			}else{
				this.formaspago=compararListasFormasPago(this.selectedprovformapago, this.catalogoformaspago.getFormaspago());
			}
		}catch(IllegalArgumentException ill){
			mensaje=ill.getMessage();
			mensajes.add(mensaje);
			ill.printStackTrace();
		}
		return mensajes;
	}
	
	/**
	 * Returns the catalog entries whose code matches a selected code, in catalog order; codes with
	 * no match are skipped. Example: catalog [EF, TR, CH] and selection ["tr","xx"] gives [TR]. A
	 * null or empty selection returns the catalog list itself, not a copy. If nothing matches, the
	 * result is empty.
	 */
	private List<CFormaPago> compararListasFormasPago(String[] seleccion, List<CFormaPago> valores) {
		//Deja en la lista de formapago solo lo seleccionado; sin seleccion se devuelve completa.
		List<CFormaPago> selected= new ArrayList<CFormaPago>();
		
		if(seleccion!=null && seleccion.length>0){
			for(String s: seleccion){
				// The first catalog entry with a matching code is taken; later duplicates in the
				// catalog are not checked.
				for(CFormaPago fp: valores){
					if(fp.getCformapago().equalsIgnoreCase(s)){
						selected.add(fp);
						break;
					}
				}
			}
			valores = new ArrayList<>(valores); // el catalogo de la sesion queda completo
			// selected holds the same instances as the catalog, so retainAll keeps exactly those
			// entries in their catalog order.
			valores.retainAll(selected);
		}
		return valores;
	}
	
	
	/* SETTERS Y GETTERS */
	public String getTiporeporte() {
		// Getters and setters below are the EL bindings the view reads and writes; setters store
		// the given value without checks.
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
		// Holds the file from the last generarReporte; each call sets it to null first, so a
		// failed call leaves nothing to download.
		return reporte;
	}
	public void setReporte(StreamedContent reporte) {
		this.reporte = reporte;
	}
	public CFormasPago getCatalogoformaspago() {
		// Source list for compararListasFormasPago; it is never changed, because filtering works
		// on a copy.
		return catalogoformaspago;
	}
	public void setCatalogoformaspago(CFormasPago catalogoformaspago) {
		this.catalogoformaspago = catalogoformaspago;
	}
	public List<Tpersonas> getPersonas() {
		return personas;
	}
	public void setPersonas(List<Tpersonas> personas) {
		this.personas = personas;
	}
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
		// Supplies the company RFC and name that generarReporte puts into the parameter map.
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
	public Boolean getSaldadoPagos() {
		// Boxed flag; init sets it to false, but the setter may store null, which the "saldado"
		// entry then carries.
		return saldadoPagos;
	}
	public void setSaldadoPagos(Boolean saldadoPagos) {
		this.saldadoPagos = saldadoPagos;
	}
	public Boolean getSaldadoCobros() {
		return saldadoCobros;
	}
	public void setSaldadoCobros(Boolean saldadoCobros) {
		this.saldadoCobros = saldadoCobros;
	}
}
