/*
 * View-scoped bean that builds one manually captured application record and saves it through a
 * capture service. The voucher and the bank come from the injected selection beans, which the page
 * fills in their own dialogs. Accepting either copies its data into the pending record and reopens
 * the new-application dialog. resetFormulario sets the record's defaults at start, after a
 * successful save and at teardown, so the form always begins from the same values. Saving is
 * refused unless the amount is above zero.
 */
package aplicaciones;

import cat.dto.CFormasPago;
import cat.dto.CatMetodosPago;

import dd.local.jpa.emp.Taplicaciones;

import java.util.Calendar;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import jsf.emp.services.TaplicacionesService2;
import jsf.emp.services.TaplicacionesServiceCaptura;
import jsf.util.JsfUtil;
import jsf.vw.ComprobanteProvider;

import org.primefaces.context.RequestContext;

import utilidades.Bitacora;

@ViewScoped
@ManagedBean
public class CrearAplController {

	/**
	 * Record being edited. Every resetFormulario call replaces it with a new object, so any
	 * reference to the old one no longer reflects the form.
	 */
	private Taplicaciones apl;
	/**
	 * Set to true once a voucher is accepted, and back to false on reset or after a successful
	 * save.
	 */
	private Boolean banderaEdicion;
	/**
	 * Holds the voucher chosen in the selection dialog. Its selection is read only when
	 * aceptarComprobanteSeleccionado runs.
	 */
	@ManagedProperty("#{selecComprobantesController}")
	private SelecComprobantesController comprobante;
	@ManagedProperty("#{selecBancoController}")
	private SelecBancoController banco;
	@ManagedProperty("#{comprobanteProvider}") 
	private ComprobanteProvider cprov;
	/**
	 * Built in init around the provider's voucher service, so it exists only after the managed
	 * properties have been injected.
	 */
	private TaplicacionesService2 aplService;
	private CFormasPago catformaspago;
	private CatMetodosPago catmetodospago;

	@PostConstruct
	public void init() {
		this.resetFormulario();
		// Catalogs and the service are loaded here, not in the constructor, because the injected
		// provider is set only after construction.
		this.catformaspago = cprov.getAppservice().getCatFormasPago();
		this.catmetodospago = cprov.getAppservice().getCatMetodosPago();		
		this.aplService = new TaplicacionesServiceCaptura(cprov.getTcompservice());
		System.out.println("[CrearAplController] -> Inicia");
		Bitacora.getUnicaInstancia().escribeLog("[CrearAplController] -> Inicia");

	}

	/**
	 * Resetting on teardown leaves the bean holding only default values when the view ends.
	 */
	@PreDestroy
	public void fin() {
		this.resetFormulario();
		System.out.println("[CrearAplController] -> Termina");
		Bitacora.getUnicaInstancia().escribeLog("[CrearAplController] -> Termina");
	}

	public void resetFormulario() {
		this.setBanderaEdicion(false);
		this.apl = new Taplicaciones();
		// Defaults for a manual capture: a fixed document label, MXN currency, transaction type
		// 'C', status 1 and the current time as the application date.
		this.apl.setDirectoodocumento("Docto. (captura manual)");
		this.apl.setMoneda("MXN");
		this.apl.setTipotransaccion('C');
		this.apl.setEstatus(1);
		this.apl.setFechaaplicacion(Calendar.getInstance().getTime());
	}

	/**
	 * Clears only the two bank fields and refreshes the transaction panel, leaving the voucher and
	 * the amount untouched.
	 */
	public void resetFormularioBanco() {
		this.apl.setRfcemisorctaord(null);
		this.apl.setNombancoordext(null);
		RequestContext requestContext = RequestContext.getCurrentInstance();
		requestContext.update("frmnewapl:panelDatosTransaccion");

	}

	public void guardarAplCapturada() {

		String msg = "Sin información";
		RequestContext requestContext = RequestContext.getCurrentInstance();
		// Amounts of zero or below never reach the service. For example, a voucher accepted with a
		// balance of 0 sets monto to 0.0 and ends in the warning branch.
		if( apl.getMonto() > 0.0 ) {

			aplService.crearAplicacion(apl);
			// Success is judged by the record having gained an id after crearAplicacion, not by a
			// return value.
			if(this.apl.getIdtaplicaciones() != null) {
				this.banderaEdicion = false;
				msg = "[CrearAPLController] -> Aplicación guardada  : "
						+ this.apl + "\n UUID del comprobante: " + this.apl.getIdcfdiingreso().getUuid();									
				// The log text is built before this reset because the reset swaps apl for a new
				// object, and the saved voucher's UUID would then no longer be reachable.
				resetFormulario();
				JsfUtil.addSuccessMessage("Guardado", "Aplicación guardada.");
				requestContext.execute("PF('dlgnuevaaplicacion').hide()");				
			}else {
				msg = "[CrearAPLController] -> Ocurrio un problema al guardar  : "
						+ this.apl + "\n UUID del comprobante: " + this.apl.getIdcfdiingreso().getUuid();				
				JsfUtil.addWarnMessage("Hubo un problema","Vuelva a intentarlo, si el problema persiste comuniquese con soporte.");
			}

			Bitacora.getUnicaInstancia().escribeLog( msg );
			System.out.println(msg);
			requestContext.update("frmnewapl");			


		}else {
			JsfUtil.addWarnMessage("Verifica el importe", "El importe no puede ser de $0");
		}

	}

	public void aceptarComprobanteSeleccionado() {
		// Takes the voucher's current balance as the default amount. For example, a balance of
		// 1500.00 becomes monto 1500.0, which guardarAplCapturada then checks is above zero.
		this.apl.setIdcfdiingreso( this.comprobante.getSelected() );
		this.apl.setMonto( this.apl.getIdcfdiingreso().getSaldo().doubleValue() );
		this.setBanderaEdicion(true);

		String msg = "[CrearAplController] -> Se a aceptado el comprobante con UUID: " +
				this.apl.getIdcfdiingreso().getUuid() ;
		JsfUtil.addSuccessMessage("Comprobante seleccionado", this.apl.getIdcfdiingreso().getUuid() );

		Bitacora.getUnicaInstancia().escribeLog( msg );
		System.out.println(msg);	

		RequestContext requestContext = RequestContext.getCurrentInstance();
		requestContext.update("frmnewapl");
		// Reopens the capture dialog and closes the voucher picker, returning the user to the
		// refreshed form.
		requestContext.execute("PF('dlgnuevaaplicacion').show()");
		requestContext.execute("PF('dlgselecompr').hide()");
	}

	public void aceptarBancoSeleccionado() {

		// The bank's short name is stored in the orderer RFC field and its full name in the
		// foreign bank name field; resetFormularioBanco clears both.
		this.apl.setRfcemisorctaord( this.banco.getSelected().getNombre() );
		this.apl.setNombancoordext(this.banco.getSelected().getNombrecompleto());
		String msg = "[CrearAPLController] -> Se a aceptado el banco: " +
				this.banco.getSelected().getClave() +  
				" : " + this.banco.getSelected().getNombre() ;
		JsfUtil.addSuccessMessage("Banco seleccionado", 
				this.banco.getSelected().getClave() + " : " +
						this.banco.getSelected().getNombre() );

		Bitacora.getUnicaInstancia().escribeLog( msg );
		System.out.println(msg);	

		RequestContext requestContext = RequestContext.getCurrentInstance();
		requestContext.update("frmnewapl");
		requestContext.execute("PF('dlgnuevaaplicacion').show()");
		requestContext.execute("PF('dlgcatbancosap').hide()");
	}

	public Taplicaciones getApl() {
		return apl;
	}

	public void setApl(Taplicaciones apl) {
		this.apl = apl;
	}

	public Boolean getBanderaEdicion() {
		return banderaEdicion;
	}

	public void setBanderaEdicion(Boolean banderaEdicion) {
		this.banderaEdicion = banderaEdicion;
	}

	public SelecComprobantesController getComprobante() {
		return comprobante;
	}

	public void setComprobante(SelecComprobantesController comprobante) {
		this.comprobante = comprobante;
	}

	public TaplicacionesService2 getAplService() {
		return aplService;
	}

	public void setAplService(TaplicacionesService2 aplService) {
		this.aplService = aplService;
	}

	public CFormasPago getCatformaspago() {
		return catformaspago;
	}

	public void setCatformaspago(CFormasPago catformaspago) {
		this.catformaspago = catformaspago;
	}

	public CatMetodosPago getCatmetodospago() {
		return catmetodospago;
	}

	public void setCatmetodospago(CatMetodosPago catmetodospago) {
		this.catmetodospago = catmetodospago;
	}

	public ComprobanteProvider getCprov() {
		return cprov;
	}

	public void setCprov(ComprobanteProvider cprov) {
		this.cprov = cprov;
	}

	public SelecBancoController getBanco() {
		return banco;
	}

	public void setBanco(SelecBancoController banco) {
		this.banco = banco;
	}

}
