/*
 * View-scoped bean that loads the bank catalog once, on creation, wraps each entry in a grid row
 * and serves the rows through a lazy data model to a selection table. The chosen row is kept in
 * selected, which CrearAplController reads when the user accepts a bank.
 */
package aplicaciones;

import dd.local.jpa.apl.Tbncsat;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import jsf.emp.model.TbancosDataLazy;
import jsf.util.TbancosGrid;
import jsf.vw.ComprobanteProvider;

import org.primefaces.context.RequestContext;
import org.primefaces.model.LazyDataModel;

import utilidades.Bitacora;

@ViewScoped
@ManagedBean
public class SelecBancoController {
	
	private TbancosGrid selected;
	private LazyDataModel<TbancosGrid> bnclazy;
	private List<TbancosGrid> bncfilteredlist;
	@ManagedProperty("#{comprobanteProvider}") 
	private ComprobanteProvider cprov;

	@PostConstruct
	public void init() {			
	
		this.bncfilteredlist = new ArrayList<TbancosGrid>();
		this.cargarCatalogoBancos();
		Bitacora.getUnicaInstancia().escribeLog("[SelecBancoController] -> Inicia");
	}
	
	@PreDestroy
	public void fin() {
		Bitacora.getUnicaInstancia().escribeLog("[SelecBancoController] -> Termina");
	}
	
	/**
	 * Builds one grid row per catalog bank, in the order the service returns them. It then
	 * installs a new lazy model and refreshes the dialog so the table shows the new data.
	 */
	private void cargarCatalogoBancos() {
		List<TbancosGrid> datasource = new ArrayList<TbancosGrid>();

		List<Tbncsat> bancos = this.cprov.getAppservice().getCatBancos();
		
		for( Tbncsat b : bancos ) {
			TbancosGrid bg = new TbancosGrid(b);
			datasource.add(bg);
		}

		this.setBnclazy( new TbancosDataLazy(datasource) );

		RequestContext requestContext = RequestContext.getCurrentInstance();
		requestContext.update("dlgcatbancosformapl");
		

	}
	
	/**
	 * Refreshes the dialog only when a row is actually selected; a null selection leaves the view
	 * as it is.
	 */
	public void onBncSelect() {
		if(this.selected != null) {
			RequestContext requestContext = RequestContext.getCurrentInstance();
			requestContext.update("dlgcatbancosformapl");
		}
	}

	// Getter y setters

	public TbancosGrid getSelected() {
		return selected;
	}


	public void setSelected(TbancosGrid selected) {
		this.selected = selected;
	}


	public LazyDataModel<TbancosGrid> getBnclazy() {
		return bnclazy;
	}


	public void setBnclazy(LazyDataModel<TbancosGrid> bnclazy) {
		this.bnclazy = bnclazy;
	}


	public List<TbancosGrid> getBncfilteredlist() {
		return bncfilteredlist;
	}


	public void setBncfilteredlist(List<TbancosGrid> bncfilteredlist) {
		this.bncfilteredlist = bncfilteredlist;
	}

	public ComprobanteProvider getCprov() {
		return cprov;
	}

	public void setCprov(ComprobanteProvider cprov) {
		this.cprov = cprov;
	}
	
	

}
