/*
 * Backs a view-scoped wizard dialog that creates, verifies and downloads requests through
 * BODescargas, using a stored or uploaded cer/key pair. init builds ConfigService from the
 * injected Control, loads any stored pair, and sets the default filters. handleFileUploads
 * replaces either file, onFlowProcess checks the dates before leaving the data step, and solicitar
 * or reSolicitar builds a PARAMDESCARGA map and calls the business object. Those two then call
 * actualizar, which re-initialises the list bean for the current formasolicitud and updates its
 * form. descargabo is only assigned through setDescargabo, so it must be set before any upload,
 * flow step or request is handled.
 */
package jsf.emp;

import config.Control;

import velmeVan.pojos.DescargasConfig;
import velmeVan.pojos.DescargasGrid;
import velmeVan.pojos.ResumenVista;
import velmeVan.services.BODescargas;
import velmeVan.services.BODescargas.PARAMDESCARGA;
import velmeVan.services.ConfigService;

import exceptiones.ExceptionControlada;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import jsf.vw.EstatusConstantes.DescargaAsincrona.ACTIONS;

import org.apache.commons.io.FilenameUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.FlowEvent;
import org.primefaces.model.UploadedFile;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

/**
 * View scope keeps the uploaded files, dates and wizard flags alive across the dialog's ajax
 * requests until the user leaves the view.
 */
@ManagedBean(name = "certificadosDescargasController")
@ViewScoped
public class CertificadosDescargasController {

	
	/**Muestra mensaje de error si lo  hay dentro del wizard**/
	private boolean tienemensaje;
	/**
	 * CSS class for the wizard message: loadMensaje sets "alerta-correcto" when stored files
	 * exist, and onFlowProcess sets "alerta-peligro" on a date error.
	 */
	private String estilomensaje;
	private String mensaje;
	/**Propiedades para validar archivos**/
	boolean tieneerror;
	/**Propiedades del resultado de la ejecucion de las operaciones**/
	private List<ResumenVista> resumenes;
	/**Propiedades de las Solicitudes**/
	private int tiposolicitud;
	/**
	 * Compared with "CFDI" and "Metadata": it decides the duplicate check in solicitar, which
	 * summary dialog opens, and which list actualizar refreshes.
	 */
	private String formasolicitud;
	private Date fechainicial;
	private Date fechafinal;
	/**Catalogos**/
	private String estatusComprobante;
	private String tipoComprobante;
	private String complemento;
	
	/**
	 * Never assigned inside this class; it only holds whatever the view sets through the setter.
	 */
	private Date maxfechacalendario;
	/**Propiedades de archivos**/
	private File cerfile;
	private File keyfile;
	/**
	 * Must be set before solicitar runs, because that method switches on it and logs
	 * accion.toString().
	 */
	private ACTIONS accion;
	/**Propiedades sobre las descargas de bd**/
	private List<DescargasGrid> solicitudes;
	private List<DescargasGrid> solicitudesexistentes;
	private List<SelectItem> listaComlementos;
	/**
	 * True when no complete stored pair exists or rebuilding it failed; when false, loadMensaje
	 * reports that the files were already loaded.
	 */
	private boolean showfileupload;
	private String header;
	/**
	 * False after VERIFICAR and true after DESCARGAR, so the summary's export option follows the
	 * last action.
	 */
	private boolean showexportar;
	
	/***Propiedades que inicializan el bean**/
	private DescargasConfig config;
	private ConfigService configserv;
	private BODescargas descargabo;
	

	@ManagedProperty("#{control}")
	private Control c;

	@PostConstruct
	public void init(){
		// Order matters: configserv must exist before cargarCertificados, which sets the
		// showfileupload flag that loadMensaje reads. Any exception is only printed, so the bean
		// can remain with whatever fields were set up to that point.
		try{
			configserv = new ConfigService(c);
			cargarCertificados();
			loadMensaje();
			this.tieneerror = false;
			this.resumenes = new ArrayList<ResumenVista>();
			this.showexportar = true;
			cargarComplementos();
			// Default filters, sent as ESTATUS_COMPROBANTE, TIPO_COMPROBANTE and an empty
			// COMPLEMENTO unless the view changes them.
			estatusComprobante = "Todos";
			tipoComprobante = "Todos";
			complemento = "";
		}catch(Exception e){
			System.out.println("Bean CertificadosDescargasController: "+e.getMessage());
		}
	}
	
	
	/**
	 * Refreshes config and, when both stored contents are present, rebuilds the cer and key files
	 * from them, hiding the upload control.
	 */
	public void cargarCertificados(){
		config = configserv.getConfig();			
		if(config.getArchivocer()!=null &&
				config.getArchivokey()!=null	){
			try{
				cerfile = configserv.genUploadedFile(config.getArchivocer(), "cer");
				keyfile = configserv.genUploadedFile(config.getArchivokey(), "key");
				showfileupload = false;
			}catch(Exception e){
				System.out.println("Bean CertificadosDescargasController - cargarCertificados:"+e.getMessage());
				// If either file cannot be rebuilt, the upload control is shown so the user can
				// supply the pair by hand.
				showfileupload = true;
			}
		}else{
			showfileupload = true;
		}
	}
	
	/**
	 * Re-reads config and drops the in-memory files only when the stored pair is incomplete, so a
	 * complete stored pair is never cleared here.
	 */
	public void limpiarCertificados(){
		config = configserv.getConfig();
		if(config.getArchivocer() == null || config.getArchivokey() == null){
			keyfile = null;
			cerfile = null;
		}
	}
	
	/**Se usa para obtener los certificados del usuario**/
	public void handleFileUploads(FileUploadEvent event) {
		// Routes each uploaded file by its extension; only a .cer file is checked against the
		// company RFC before it is kept.
		String extension = null;
		try {
			UploadedFile file = event.getFile();
			extension = FilenameUtils.getExtension(file.getFileName());
			// Lowercasing lets "CER" and "Key" match; any other extension, including none, falls
			// to the warning.
			switch (extension.toLowerCase()) {
			case "cer":
				byte[] datos = file.getContents();				
				// If validation throws, cerfile keeps its previous value and the catch shows the
				// exception's message as a warning.
				descargabo.validaCertificado(c.getvEmpresa().getRfc().trim(), datos);
				this.cerfile = configserv.genUploadedFile(file.getContents(),extension);
				break;
			case "key":
				// The key is stored without any check here.
				this.keyfile = configserv.genUploadedFile(file.getContents(),extension);
				break;
			default:
				FacesContext.getCurrentInstance().addMessage(
						null,
						new FacesMessage(FacesMessage.SEVERITY_WARN,
								"Advertencia", String.format(
										"El archivo %s no es certificado o llave privada válido.", file
												.getFileName())));
			}
		} catch (Exception e) {
			// Every failure is written to the log and also shown to the user as a warning.
			Bitacora.getUnicaInstancia().escribeError(e.toString());
			FacesContext
			.getCurrentInstance()
			.addMessage(
					null,
					new FacesMessage(FacesMessage.SEVERITY_WARN,
							"Advertencia", e.getMessage()));
		}
	}
	
	public String onFlowProcess(FlowEvent event) {
        // Starts from the old step, so when date validation fails the method returns it and the
        // wizard stays on "datosSolicitud".
        String next = event.getOldStep();
        if(next.equalsIgnoreCase("datosSolicitud")){
           try{            	
        	  descargabo.validarFechas(fechainicial, fechafinal);
        	  loadMensaje();
        	  tieneerror = false;
        	  // After valid dates, the message panel stays visible only when
        	  // config.getRegistrobd() is true.
        	  tienemensaje = (config.getRegistrobd()==true?true:false);
        	  next = event.getNewStep();
           }catch(Exception e){
        	    tieneerror = true;
        	    tienemensaje = true;
        	    estilomensaje = "alerta-peligro";
        	    mensaje = e.getMessage();
           }
           // The data panel is refreshed whether validation passed or failed, so the new message
           // or the cleared error appears.
           RequestContext.getCurrentInstance().update("frmDlgCertificadosSAT:certificadoswizard:datossolicitud");
        }else{
        	next = event.getNewStep();
        }
        return next;
    }
	

	/**
	 * Builds the same map as the SOLICITAR branch but never calls getSolicitudesExistentes, so it
	 * creates the request even when matching ones already exist.
	 */
	public void reSolicitar (){
		Map<PARAMDESCARGA, Object> parametros = new HashMap<BODescargas.PARAMDESCARGA, Object>();		
		parametros.put(PARAMDESCARGA.KEY, keyfile );
		parametros.put(PARAMDESCARGA.CER, cerfile );
		parametros.put(PARAMDESCARGA.PASSWD,config.getClvprivada());
		parametros.put(PARAMDESCARGA.RFC_SOLICITANTE,c.getvEmpresa().getRfc().trim());
		parametros.put(PARAMDESCARGA.FECHA_INICIAL,fechainicial);
		parametros.put(PARAMDESCARGA.FECHA_FINAL, fechafinal);
		parametros.put(PARAMDESCARGA.TIPO_SOLICITUD,"Descarga");
		parametros.put(PARAMDESCARGA.TIPO_SOLICITUDDESC, tiposolicitud);
		parametros.put(PARAMDESCARGA.TIPO_DESCARGA, formasolicitud);				
		parametros.put(PARAMDESCARGA.ESTATUS_COMPROBANTE, estatusComprobante);			
		parametros.put(PARAMDESCARGA.TIPO_COMPROBANTE, tipoComprobante);		
		parametros.put(PARAMDESCARGA.COMPLEMENTO, complemento);
		
		try {
			descargabo.crearSolicitudDescarga(parametros);
			FacesContext.getCurrentInstance().addMessage(null,new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "Solicitud creada correctamente" ));
			RequestContext.getCurrentInstance().execute("PF('dlgSolicitud').hide();");
		} catch (Exception e) {
			FacesContext.getCurrentInstance().addMessage(null,new FacesMessage(FacesMessage.SEVERITY_WARN, "Advertencia", e.getMessage() ));			
		}
		System.out.println(String.format("Re solicite %s", formasolicitud));		
		// Runs whether creation succeeded or not, so the list view is reloaded in both cases.
		actualizar();
	}
	
	/**Metodo que ejecuta las solicitudes de descarga **/ 
	public void solicitar(){
		// inicializamos el mapa que funciona como parametros multiples
		Map<PARAMDESCARGA, Object> parametros = new HashMap<BODescargas.PARAMDESCARGA, Object>();		
		parametros.put(PARAMDESCARGA.KEY, keyfile );
		parametros.put(PARAMDESCARGA.CER, cerfile );
		parametros.put(PARAMDESCARGA.PASSWD,config.getClvprivada());
		parametros.put(PARAMDESCARGA.RFC_SOLICITANTE,c.getvEmpresa().getRfc().trim());
		// VERIFICAR and DESCARGAR send only the credentials and the RFC; the dates and filters are
		// added for SOLICITAR alone.
		switch (accion) {
		case SOLICITAR:
			parametros.put(PARAMDESCARGA.FECHA_INICIAL,fechainicial);
			parametros.put(PARAMDESCARGA.FECHA_FINAL, fechafinal);
			parametros.put(PARAMDESCARGA.TIPO_SOLICITUD,"Descarga");
			parametros.put(PARAMDESCARGA.TIPO_SOLICITUDDESC, tiposolicitud);			
			parametros.put(PARAMDESCARGA.TIPO_DESCARGA, formasolicitud);				
			parametros.put(PARAMDESCARGA.ESTATUS_COMPROBANTE, estatusComprobante);			
			parametros.put(PARAMDESCARGA.TIPO_COMPROBANTE, tipoComprobante);		
			parametros.put(PARAMDESCARGA.COMPLEMENTO, complemento);
			
			try {
				solicitudesexistentes = descargabo.getSolicitudesExistentes(fechainicial,fechafinal);				
				// Only the CFDI form is blocked by existing requests. For example, "Metadata" with
				// two existing requests still creates a new one, while "CFDI" with any existing
				// request opens the duplicate dialog instead.
				if(solicitudesexistentes.isEmpty() || !formasolicitud.equals("CFDI") ){
					descargabo.crearSolicitudDescarga(parametros);
					FacesContext.getCurrentInstance().addMessage(null,new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "Solicitud creada correctamente" ));
					RequestContext.getCurrentInstance().execute("PF('dlgSolicitud').hide();");
				}else{					
					RequestContext.getCurrentInstance().update("formsolduplicada");
					RequestContext.getCurrentInstance().execute("PF('dlgSolDuplicada').show();");
					// The early return skips the log line and actualizar, so the list is not
					// refreshed while the duplicate dialog is open.
					return;
				}
			} catch (Exception e) {
				FacesContext.getCurrentInstance().addMessage(null,new FacesMessage(FacesMessage.SEVERITY_WARN, "Error", e.getMessage() ));
			}
		break;
		case VERIFICAR:
			try{
				showexportar = false;
				// Acts on the rows held in solicitudes; the returned summaries replace resumenes
				// for the summary dialog.
				resumenes= descargabo.verificarSolicitudes(parametros, solicitudes);
				RequestContext.getCurrentInstance().execute("PF('dlgCertificados').hide();");
				RequestContext.getCurrentInstance().execute(("CFDI".equals(formasolicitud)?"PF('dlgresumenDescSAT').show();":"PF('dlgresumenDescSATMeta').show();"));
			}catch(ExceptionControlada e){
				FacesContext.getCurrentInstance().addMessage(null,new FacesMessage(FacesMessage.SEVERITY_WARN, "Advertencia", e.getInfoError()));
			}
		break;
		case DESCARGAR:
			try{
				showexportar = true;
				resumenes= descargabo.descargarSolicitudes(parametros, solicitudes);
				RequestContext.getCurrentInstance().execute("PF('dlgCertificados').hide();");
				RequestContext.getCurrentInstance().execute(("CFDI".equals(formasolicitud)?"PF('dlgresumenDescSAT').show();":"PF('dlgresumenDescSATMeta').show();"));
			}catch(ExceptionControlada e){
				FacesContext.getCurrentInstance().addMessage(null,new FacesMessage(FacesMessage.SEVERITY_WARN, "Advertencia", e.getInfoError()));
			}
		break;
		}	
		// Reached after each branch except the duplicate path, which has already returned.
		System.out.println(String.format("Mande %s %s",  accion.toString(),formasolicitud));
		actualizar();
	}
	
	
	
	/**Resetea el wizard**/
	public void resetWizard() {
        // Clears the submitted values of the wizard component so the next opening starts empty.
        RequestContext context = RequestContext.getCurrentInstance();
        context.reset("frmDlgCertificadosSAT:certificadoswizard");
    }
	
	/**
	 * Always clears mensaje, but sets tienemensaje and estilomensaje only when stored files are in
	 * use; otherwise their earlier values stay.
	 */
	public void loadMensaje(){
		mensaje = "";
		if(!showfileupload){
			tienemensaje = true;
			mensaje = "Los archivos cer y key ya se cargaron previamente";
			estilomensaje = "alerta-correcto";
		}
	}
	
	private void actualizar(){
		// For a formasolicitud other than "CFDI" or "Metadata", update stays empty and no list
		// bean is re-initialised; formasolicitud must not be null when the switch runs.
		String update ="";
		switch (formasolicitud) {
		case "CFDI":
			Object temp = MetodosGenerales.obtenerBean("tdescargaSatController");
			// The bean may be absent from its scope; in that case the form update is still sent
			// without re-running init.
			if(temp != null){
				TdescargaSatController cont = (TdescargaSatController)temp;
				cont.init();
			}
			update = "panelView:tdescargasListForm";	
		 break;
		case "Metadata":
			temp = MetodosGenerales.obtenerBean("tdescargaSatMetaController");
			if(temp != null){
				TdescargaSatMetaController cont = (TdescargaSatMetaController)temp;
				cont.init();
			}
			update = "panelView:tdescargasMetaListForm";	
			break;
		}
		
		RequestContext.getCurrentInstance().update(update);
	}
	
	/**
	 * The first argument of each item is the value sent as COMPLEMENTO, and the second is the
	 * label shown in the selector.
	 */
	private void cargarComplementos(){
		listaComlementos = new ArrayList<SelectItem>();
		listaComlementos.add(new SelectItem("acreditamientoieps10","Acreditamiento de IEPS"));
		listaComlementos.add(new SelectItem("aerolineas","Aerolíneas"));
		listaComlementos.add(new SelectItem("certificadodedestruccion","Certificado de Destrucción"));
		listaComlementos.add(new SelectItem("cfdiregistrofiscal","CFDI Registro fiscal"));
		listaComlementos.add(new SelectItem("comercioexterior10","Comercio Exterior"));
		listaComlementos.add(new SelectItem("comercioexterior11","Comercio Exterior 1.1"));
		listaComlementos.add(new SelectItem("comprobante","Comprobante"));
		listaComlementos.add(new SelectItem("consumodecombustibles","Consumo de Combustibles"));
		listaComlementos.add(new SelectItem("consumodecombustibles11","Consumo de Combustibles 1.1"));
		listaComlementos.add(new SelectItem("detallista","Sector de ventas al detalle (Detallista)"));
		listaComlementos.add(new SelectItem("divisas","Compra venta de divisas"));
		listaComlementos.add(new SelectItem("donat11","Donatarias"));
		listaComlementos.add(new SelectItem("ecc11"," Estado de Cuenta de Combustibles para Monederos Electrónicos"));
		listaComlementos.add(new SelectItem("ecc12"," Estado de Cuenta de Combustibles para Monederos Electrónicos 1.2"));		
		listaComlementos.add(new SelectItem("gastoshidrocarburos10","Gastos de Hidrocarburos"));
		listaComlementos.add(new SelectItem("iedu","Instituciones Educativas Privadas (Pago de colegiatura)"));
		listaComlementos.add(new SelectItem("implocal","Impuestos Locales"));
		listaComlementos.add(new SelectItem("ine11","INE 1.1"));
		listaComlementos.add(new SelectItem("ingresoshidrocarburos","Ingresos de Hidrocarburos"));		
		listaComlementos.add(new SelectItem("leyendasfisc","Leyendas fiscales"));
		listaComlementos.add(new SelectItem("nomina11","Nómina 1.1"));
		listaComlementos.add(new SelectItem("nomina12","Nómina 1.2"));
		listaComlementos.add(new SelectItem("notariospublicos","Notarios públicos"));
		listaComlementos.add(new SelectItem("obrasarteantiguedades","Obras de arte plásticas y antigüedades"));
		listaComlementos.add(new SelectItem("pagoenespecie","Pago en especie"));
		listaComlementos.add(new SelectItem("pagos10","Pagos 1.0"));
		listaComlementos.add(new SelectItem("pfic","Persona física integrante de coordinado"));
		listaComlementos.add(new SelectItem("renovacionysustitucionvehiculos","Renovación y sustitución de vehículos"));
		listaComlementos.add(new SelectItem("servicioparcialconstruccion","Servicios parciales de construcción"));
		listaComlementos.add(new SelectItem("spei","SPEI de Tercero a Tercero"));
		listaComlementos.add(new SelectItem("terceros11","Terceros 1.1"));
		listaComlementos.add(new SelectItem("turistapasajeroextranjero","Turista o Pasajero Extranjero"));
		listaComlementos.add(new SelectItem("valesdedespensa","Vales de Despensa"));
		listaComlementos.add(new SelectItem("vehiculousado","Vehículo Usado"));
		listaComlementos.add(new SelectItem("ventavehiculos11","Venta de Vehiculos 1.1"));		
	}
	
	/*****************************************************************************************************************
	 * Getters & Setters
	 *****************************************************************************************************************/

	public int getTiposolicitud() {
		return tiposolicitud;
	}
	public void setTiposolicitud(int tiposolicitud) {
		this.tiposolicitud = tiposolicitud;
	}
	public String getFormasolicitud() {
		return formasolicitud;
	}
	public void setFormasolicitud(String formasolicitud) {
		this.formasolicitud = formasolicitud;
	}
	public Date getFechainicial() {
		return fechainicial;
	}

	public void setFechainicial(Date fechainicial) {
		this.fechainicial = fechainicial;
	}

	public Date getFechafinal() {
		return fechafinal;
	}

	public void setFechafinal(Date fechafinal) {
		this.fechafinal = fechafinal;
	}

	public Date getMaxfechacalendario() {
		return maxfechacalendario;
	}

	public void setMaxfechacalendario(Date maxfechacalendario) {
		this.maxfechacalendario = maxfechacalendario;
	}

	public boolean isTienemensaje() {
		return tienemensaje;
	}
	public String getEstilomensaje() {
		return estilomensaje;
	}
	public String getMensaje() {
		return mensaje;
	}

	public File getCerfile() {
		return cerfile;
	}

	public File getKeyfile() {
		return keyfile;
	}

	

	public ACTIONS getAccion() {
		return accion;
	}

	public void setAccion(ACTIONS accion) {
		this.accion = accion;
	}

	/**
	 * The only place descargabo is assigned, so the view or another bean must call it before
	 * uploads or requests.
	 */
	public void setDescargabo(BODescargas descargabo) {
		this.descargabo = descargabo;
	}

	public boolean isShowfileupload() {
		return showfileupload;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public DescargasConfig getConfig() {
		return config;
	}

	public ConfigService getConfigserv() {
		return configserv;
	}

	public List<DescargasGrid> getSolicitudes() {
		return solicitudes;
	}

	/**
	 * Holds the rows chosen in the grid, which VERIFICAR and DESCARGAR pass to BODescargas.
	 */
	public void setSolicitudes(List<DescargasGrid> solicitudes) {
		this.solicitudes = solicitudes;
	}

	public List<DescargasGrid> getSolicitudesexistentes() {
		return solicitudesexistentes;
	}

	public void setSolicitudesexistentes(
			List<DescargasGrid> solicitudesexistentes) {
		this.solicitudesexistentes = solicitudesexistentes;
	}

	public List<ResumenVista> getResumenes() {
		return resumenes;
	}

	public void setResumenes(List<ResumenVista> resumenes) {
		this.resumenes = resumenes;
	}

	public boolean isShowexportar() {
		return showexportar;
	}

	public void setShowexportar(boolean showexportar) {
		this.showexportar = showexportar;
	}


	public String getEstatusComprobante() {
		return estatusComprobante;
	}


	public void setEstatusComprobante(String estatusComprobante) {
		this.estatusComprobante = estatusComprobante;
	}


	public String getTipoComprobante() {
		return tipoComprobante;
	}


	public void setTipoComprobante(String tipoComprobante) {
		this.tipoComprobante = tipoComprobante;
	}


	public String getComplemento() {
		return complemento;
	}


	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}


	public List<SelectItem> getListaComlementos() {
		return listaComlementos;
	}


	public void setListaComlementos(List<SelectItem> listaComlementos) {
		this.listaComlementos = listaComlementos;
	}


	public Control getC() {
		return c;
	}


	public void setC(Control c) {
		this.c = c;
	}

}
