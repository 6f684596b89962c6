/*
 * View-scoped bean behind the voucher selection dialog. The user picks issued or received income
 * vouchers, which loads the matching years and a new lazy model, and then filters the table and
 * selects a row. No lazy model exists until establecerNaturaleza runs, so limpiarFiltros depends
 * on that call having happened first. CrearAplController reads the selected voucher when the
 * choice is accepted.
 */
package aplicaciones;

import dd.local.jpa.emp.Tcomprobante;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import jsf.emp.model.ComprobanteDataLazy;
import jsf.vw.ComprobanteProvider;
import jsf.vw.DDConstantes;

import org.primefaces.context.RequestContext;

import sistem.objects.Meses;

import utilidades.Bitacora;

@ViewScoped
@ManagedBean
public class SelecComprobantesController {

	private Tcomprobante selected;
	private ComprobanteDataLazy lazy;
	private List<Tcomprobante> filtereditems;
	private List<Meses> listMeses;
	private List<Integer> listYear;
	private Boolean emitidoRecibido;
	@ManagedProperty("#{comprobanteProvider}") 
	private ComprobanteProvider cprov;
	
	@PostConstruct
	public void init() {
		
		// Starts on received vouchers: establecerNaturaleza maps false to INGRESO_RECIBIDO and
		// true to INGRESO_EMITIDA.
		this.emitidoRecibido = false;
		this.listMeses = Meses.getListMeses(true);
		
		Bitacora.getUnicaInstancia().escribeLog("[SelecComprobantesController] -> Inicia");
	}
	
	
	/**
	 * Drops every reference the bean holds when the view ends.
	 */
	@PreDestroy
	public void fin() {
		this.selected = null;
		this.lazy = null;
		this.emitidoRecibido = null;
		this.listMeses = null;
		this.listYear = null;
		this.filtereditems = null;
		
		Bitacora.getUnicaInstancia().escribeLog("[SelecComprobantesController] -> Termina");
	}

	/**
	 * Clears the model's own filter state and the table's client-side filters, so both agree, then
	 * redraws the form.
	 */
	public void limpiarFiltros() {
		this.lazy.limpiar();
		RequestContext requestContext = RequestContext.getCurrentInstance();
		requestContext.execute("PF('dtComprobantesselc').clearFilters()");
		requestContext.update("frmselcompr");
	}
	
	public void filtrarComprobantes() {
		RequestContext requestContext = RequestContext.getCurrentInstance();
		requestContext.execute("PF('dtComprobantesselc').filter()");
		requestContext.update("frmselcompr");
	}

	public void establecerNaturaleza() {		
		DDConstantes.TIPOS_FILTROS tipo = null;

		tipo = ( this.emitidoRecibido )
				? DDConstantes.TIPOS_FILTROS.INGRESO_EMITIDA
				: DDConstantes.TIPOS_FILTROS.INGRESO_RECIBIDO;

		// The year list is reloaded for the chosen kind, so the year choices match the kind of
		// voucher the new model queries.
		this.listYear = this.cprov.getTcompservice().obtenerYears(tipo); 
		// A new model replaces any earlier one, so changing the kind discards previous filters.
		// Year, month and flagMap must be set again after every construction.
		this.lazy = new ComprobanteDataLazy("", tipo);
		this.lazy.setYear(0);
		this.lazy.setMes(99);
		this.lazy.setFlagMap(true);

		RequestContext requestContext = RequestContext.getCurrentInstance();
		requestContext.update("frmselcompr");
	}
	
	/**
	 * Redraws the form only when a row is actually selected; a null selection changes nothing.
	 */
	public void onRowSelect() {
		if(this.selected != null) {
			RequestContext requestContext = RequestContext.getCurrentInstance();
			requestContext.update("frmselcompr");
		}
	}

	// Getter y Setters

	public ComprobanteDataLazy getLazy() {
		return lazy;
	}

	public void setLazy(ComprobanteDataLazy lazy) {
		this.lazy = lazy;
	}

	public List<Tcomprobante> getFiltereditems() {
		return filtereditems;
	}

	public void setFiltereditems(List<Tcomprobante> filtereditems) {
		this.filtereditems = filtereditems;
	}

	public List<Meses> getListMeses() {
		return listMeses;
	}

	public void setListMeses(List<Meses> listMeses) {
		this.listMeses = listMeses;
	}

	public List<Integer> getListYear() {
		return listYear;
	}

	public void setListYear(List<Integer> listYear) {
		this.listYear = listYear;
	}

	public boolean isEmitidoRecibido() {
		return emitidoRecibido;
	}

	public void setEmitidoRecibido(boolean emitidoRecibido) {
		this.emitidoRecibido = emitidoRecibido;
	}

	public ComprobanteProvider getCprov() {
		return cprov;
	}


	public void setCprov(ComprobanteProvider cprov) {
		this.cprov = cprov;
	}


	public Tcomprobante getSelected() {
		return selected;
	}


	public void setSelected(Tcomprobante selected) {
		this.selected = selected;
	}
	
	

}
