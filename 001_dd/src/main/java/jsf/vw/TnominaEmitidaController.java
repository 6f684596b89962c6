/*
 * Backs the table of emitted payroll receipts. It builds a lazy data model limited to emitted
 * receipts classified 'N', loads each user's saved column layout, and handles row selection by
 * passing the selection to shared controllers before actions such as cancel, export, mail,
 * comment, upload, accounting and virtual-mailbox publishing. The session Control object c is
 * looked up in the constructor from the HTTP session id. It supplies user, company and
 * configuration to almost every method. Downloads collect the selection's repository files, split
 * them by extension, copy each to the temp folder, and open it in a new browser window.
 */
package jsf.vw;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import config.Control;
import config.InitConfig;

import dd.local.jpa.emp.Taddenda;
import dd.local.jpa.emp.Tcomplemento;
import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.emp.BVConfig;
import jsf.emp.BuzonVirtualController;
import jsf.emp.ComunicacionC2K;
import jsf.emp.TcompAddComentController;
import jsf.emp.TcorreoController;
import jsf.emp.model.ComprobanteDataLazy;
import jsf.util.JsfUtil;

import org.apache.commons.io.FilenameUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.Visibility;

import sesion.SesionManager;

import sistem.objects.Meses;
import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;
import utilidades.SingletonCF2;

import vista.apoyo.Columnas;
import vista.apoyo.UsuarioConfiguracion;

@ManagedBean(name = "tnominaEmitidaController")
@SessionScoped
public class TnominaEmitidaController implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Table data model, created in init with a fixed filter clause; setFlagMap(true) is called
	 * after each column, filter or search change so the next load picks up the change.
	 */
	private ComprobanteDataLazy lazy;
	/**
	 * Multi-row selection bound by the table; null until the table first sets it, which
	 * onRowSelect and onRowUnselect read as zero items.
	 */
	private List<Tcomprobante> selecteditems = null;
	private List<Tcomprobante> filtereditems = null;
	/**
	 * Row last acted on; onRowUnselect moves it to the last item still selected.
	 */
	private Tcomprobante selecteditem;
	/**
	 * Rows per table page, starting at 30.
	 */
	private int rowsTable = 30;
	private List<Meses> listMeses;
	private List<Integer> listYear;
	/**
	 * Text-area content built by generaCadenasTextArea from the selected receipt's addendas; the
	 * next field holds the same for complementos.
	 */
	private String cadenaaddendas;
	private String cadenacomplementos;

	/**
	 * Session-wide settings: user, company, column layout, CF2 flag, PDF view mode and
	 * virtual-mailbox config; stays null when no session object matches the HTTP session id.
	 */
	private Control c;

	/**
	 * The managed properties below are filled through their public setters after construction, so
	 * they are usable in init but not in the constructor.
	 */
	@ManagedProperty(value = "#{utilController}")
	private UtilController utilc;

	@ManagedProperty(value = "#{exportXMLController}")
	private ExportXMLController xmlc;
	
	@ManagedProperty(value = "#{tcorreoController}")
	private TcorreoController tcc;

	@ManagedProperty(value = "#{tcompAddComentController}")
	private TcompAddComentController tcacc;
		
	@ManagedProperty(value="#{comunicacionC2K}")
	private ComunicacionC2K comC2k;

	@ManagedProperty(value="#{comprobanteProvider}")
	private ComprobanteProvider cprov;

	@ManagedProperty(value="#{buzonVirtualController}")
	private BuzonVirtualController bvcontroller;

	public void setTcacc(TcompAddComentController tcacc) {
		this.tcacc = tcacc;
	}

	public TcompAddComentController getTcacc() {
		return tcacc;
	}

	public TcorreoController getTcc() {
		return tcc;
	}

	public void setTcc(TcorreoController tcc) {
		this.tcc = tcc;
	}

	/**
	 * Runs before managed-property injection, so it only resolves c from the application's session
	 * registry using the current HTTP session id.
	 */
	public TnominaEmitidaController() {
		SesionManager sesm=SesionManager.getInstance();
		HttpSession sesion = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		SesionOb sesionob=sesm.getSesionFromUUID(sesion.getId());
		if(sesionob!=null) {
			c=sesionob.getC();
		}
	}
	
	@PostConstruct
	public void init() {
		// Runs after injection, so cprov and comC2k are set; the year list shown in the filter
		// comes from the receipts stored for this filter type.
		listYear = cprov.getTcompservice().obtenerYears(DDConstantes.TIPOS_FILTROS.NOMINA_EMITIDA);
		listMeses = Meses.getListMeses(true);
		// Query fragment on alias t0: only receipts with emitidoRecibido true and classification
		// 'N'.
		lazy = new ComprobanteDataLazy("t0.emitidoRecibido = true AND t0.clasificacionComprobante = 'N' ", DDConstantes.TIPOS_FILTROS.NOMINA_EMITIDA);
		comC2k.actualiza();
		InicializarColumnas();
	}

	/**
	 * Loads the user's saved column layout by user id; a null result keeps the layout already held
	 * in c, and the model's columns are rebuilt either way.
	 */
	public void InicializarColumnas() {

		// Carga la vista de columnas personalizada del usuario
		UsuarioConfiguracion usuarioConfiguracion = cprov.getTcompservice().ObtenerConfiguracionColumnas(c.getvAgente().getIdusuario());

		if (usuarioConfiguracion != null) {
			c.setuserConfig(usuarioConfiguracion);
		}
		lazy.refreshCols();
		lazy.setFlagMap(true);
	}

	public ComunicacionC2K getComC2k() {
		return comC2k;
	}

	public void setComC2k(ComunicacionC2K comC2k) {
		this.comC2k = comC2k;
	}

	public ComprobanteProvider getCprov() {
		return cprov;
	}

	public void setCprov(ComprobanteProvider cprov) {
		this.cprov = cprov;
	}

	public Tcomprobante getSelectedItem() {
		return selecteditem;
	}

	public void setSelectedItem(Tcomprobante selecteditem) {
		this.selecteditem = selecteditem;
	}

	public void destroy() {

	}
	
	/**
	 * METODO PARA EL EVENTO DE ELEMENTO VISIBLE O NO VISIBLE EN LA TABLA DE LA VISTA
	 */
	public void onToggleColumnaVisible(ToggleEvent evnt) {

		// The event data is the column's index in the payroll-emitted column list; visibility
		// becomes true only when the toggle reports VISIBLE.
		Integer index = (Integer) evnt.getData();
		c.getuserConfig().getColumnasemnomina().get(index).setVisibilidad(evnt.getVisibility() == Visibility.VISIBLE);

		// The whole user configuration is serialized to JSON and saved under the user id, so each
		// toggle rewrites every stored preference, not just this column.
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(c.getuserConfig(), UsuarioConfiguracion.class);

		cprov.getTcompservice().guardarConfiguracionColumnas(json, c.getvAgente().getIdusuario());
		lazy.refreshCols();
		lazy.setFlagMap(true);

	}
	
	
	public void onToggleColumnaFiltrable() {

		// Marks each column filterable exactly when its id is in the model's filterable set; for
		// example ids {a, c} with columns a, b, c give true, false, true.
		for (Columnas col : c.getuserConfig().getColumnasemnomina()) {
			col.setFiltroclave( lazy.getFiltrablecolumns().contains(col.getId()) );
		}

		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(c.getuserConfig(), UsuarioConfiguracion.class);
		cprov.getTcompservice().guardarConfiguracionColumnas(json, c.getvAgente().getIdusuario());
		lazy.refreshCols();
		lazy.setFlagMap(true);

	}

	public void publicarBV() {
		try {
			BVConfig conf = c.getConfigbuzonvirtual();	
			// Publishing needs usarbv on plus a non-null, non-empty user and password; otherwise
			// only an error message is shown.
			boolean configcorrecta = conf.getUsarbv() && (conf.getUsuario() != null && !conf.getUsuario().isEmpty() && conf.getPassword() != null && !conf.getPassword().isEmpty()) ;
			if (configcorrecta){	
				bvcontroller.subirABuzonVirtual(conf,getSelecteditems());
				// An empty or null HTML summary from the mailbox controller means nothing was
				// uploaded; otherwise the summary dialog is refreshed and then opened.
				if(bvcontroller.getHtml() == null || bvcontroller.getHtml().isEmpty()){
					JsfUtil.addWarnMessage("Advertencia", "No se subió ningun archivo a búzon virtual");
				}else{
					RequestContext.getCurrentInstance().update("dlgResumenBV");
					RequestContext.getCurrentInstance().execute("PF('dlgResumenBV').show()");
				}		
			}else{
				JsfUtil.addErrorMessage("Error", "Asegurese de tener configurado el usuario y la contraseña para hacer uso del buzón virtual en la configuración de la empresa.");
			}
		}catch (Exception e) {
			e.printStackTrace();
			JsfUtil.addErrorMessage("Error", e.getMessage());
		}		
	}
	
	public void buscarComps() {
		// Both year and month must be chosen; the flag is set before the client-side filter() call
		// so that the reload the widget triggers uses the new period.
		if (lazy.getMes() != null && lazy.getYear() != null) {
			lazy.setFlagMap(true);
			RequestContext.getCurrentInstance().execute("PF('dTtcomprobantenem').filter()");
		} else {
			JsfUtil.addErrorMessage("Advertencia", "Debe seleccionar un valor en año y mes a consultar.");
		}
	}

	public void limpiarFiltros() {
		// Clears the model's server-side filters, then clears the widget's own filter inputs in
		// the browser.
		lazy.limpiar();
		RequestContext.getCurrentInstance().execute("PF('dTtcomprobantenem').clearFilters()");
	}
	
	public void actualizaSelected() {
		// Replaces each selected receipt with a fresh copy looked up by id; if one lookup fails,
		// it is logged, that entry keeps its old copy, and the loop goes on.
		if (selecteditems != null && !selecteditems.isEmpty()) {
			for (int i = 0; i < selecteditems.size(); i++) {
				try {
					selecteditems.set(i, cprov.getTcompservice().buscarPor(selecteditems.get(i).getIdcomprobante(), "idcomprobante"));					
				} catch (Exception e) {
					e.printStackTrace();
					Bitacora.getUnicaInstancia().escribeError( e.toString());
				}
			}
		}
	}

	/**
	 * Reloads the table state and then refreshes the selected receipts so both reflect repository
	 * changes.
	 */
	public void refreshTablaRegistro() {
		lazy.limpiar();
		actualizaSelected();
	}
	
	public void onRowSelect(SelectEvent event) {
		
		if (event != null && event.getObject() != null) {
			
			selecteditem  = (Tcomprobante) event.getObject();
			// Copies agent name, CF2 flag and company id into the communication user before the
			// CF2/B2 lists are rebuilt from it.
			comC2k.getUsuario().setNombre(c.getvAgente().getUsuario());
			
			comC2k.getUsuario().setContabilizarxbloque(c.isCf2check());
			comC2k.getUsuario().setIdEmpresa(c.getvEmpresa().getPrimarykey().getIdempresa());
			// Without the CF2 check the accounting lists are cleared and reloaded; with it they
			// are left as they are and only the selection is re-added.
			if (!c.isCf2check()) {
				analizarYcolocarComprobantes(true);
			} else {
				analizarYcolocarComprobantes(false);
			}
			// Safe to call here because selecteditem was just set from a non-null event object; it
			// rebuilds the addenda and complement texts.
			generaCadenasTextArea();
			
			// The log reports the size of the full multi-selection, counting null as 0.
			int selecteds = selecteditems == null ? 0 : selecteditems.size();
			
			Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("NOMINA EMITIDAS - El usuario ").append(c.getvAgente().getUsuario())
					.append(" hizo selección de ").append(selecteds).append(" comprobantes").toString());			
		}
	}

	public void onRowUnselect(UnselectEvent event) {
		if (event != null) {
			if(event.getObject() != null) {
				// The current item falls back to the last row still in selecteditems, or to the
				// unselected row when the list is null or empty.
				selecteditem = (selecteditems != null && !selecteditems.isEmpty())
						? selecteditems.get(selecteditems.size() - 1) : (Tcomprobante) event.getObject();
				if (!c.isCf2check()) {
					analizarYcolocarComprobantes(true);
				} else {
					analizarYcolocarComprobantes(false);
				}
			}
			// When nothing stays selected, a page script turns off the action buttons.
			if (selecteditems == null || selecteditems.isEmpty()) {
				RequestContext.getCurrentInstance().execute("offButtonsFactNEmitida();");
			}
		}
	}
	
	/**
	 * Optionally clears the four CF2/B2 lists held by utilc's communication bean and refills them
	 * for the current user. It then pushes the selection to utilc and adds the selected receipts
	 * under CF2 and B2.
	 */
	private void analizarYcolocarComprobantes(boolean actualizar) {
		analisisComprobantes();
		
		if (actualizar) {
			utilc.getComC2k().getListab2().clear();
			utilc.getComC2k().getListacf2().clear();
			utilc.getComC2k().getListab2b().clear();
			utilc.getComC2k().getListacf2b().clear();
			
			SingletonCF2.getSingletonObject().datosArregloCF2(5, comC2k.getUsuario(), null, null);
			SingletonCF2.getSingletonObject().datosArregloB2(5, comC2k.getUsuario(), null, null);
		}	
		//CRM
		CrmBancos();
		//CF2
		utilc.agregaComprobante("CF2", "Seleccionados");
		utilc.agregaComprobante("B2", "Seleccionados");
	}
	
	private void analisisComprobantes() {
		List<Tcomprobante> selectedComps = new ArrayList<>();
		for (Tcomprobante tcomprobante : selecteditems) {
			selectedComps.add(tcomprobante);
		}
	}

	public List<Tcomprobante> getFilteredItems() {
		return filtereditems;
	}

	public void setFilteredItems(List<Tcomprobante> filtereditems) {
		this.filtereditems = filtereditems;
	}

	public int getRowsTable() {
		return rowsTable;
	}

	public void setRowsTable(int rowsTable) {
		this.rowsTable = rowsTable;
	}

	public List<Integer> getListYear() {
		return listYear;
	}

	public void setListYear(List<Integer> listYear) {
		this.listYear = listYear;
	}

	public List<Meses> getListMeses() {
		return listMeses;
	}

	public void setListMeses(List<Meses> listMeses) {
		this.listMeses = listMeses;
	}

	public String getCadenaaddendas() {
		return cadenaaddendas;
	}

	public void setCadenaaddendas(String cadenaaddendas) {
		this.cadenaaddendas = cadenaaddendas;
	}

	public String getCadenacomplementos() {
		return cadenacomplementos;
	}

	public void setCadenacomplementos(String cadenacomplementos) {
		this.cadenacomplementos = cadenacomplementos;
	}

	/**
	 * Lets the model know that receipts were imported and reloads the year list so that newly
	 * stored years appear in the filter.
	 */
	public void avisaCambiosEnComprobantes() {
		lazy.importaronComprobantes();
		listYear = cprov.getTcompservice().obtenerYears(DDConstantes.TIPOS_FILTROS.NOMINA_EMITIDA);
	}

	public UtilController getUtilc() {
		return utilc;
	}

	public void setUtilc(UtilController utilc) {
		this.utilc = utilc;
	}

	public ExportXMLController getXmlc() {
		return xmlc;
	}

	public void setXmlc(ExportXMLController xmlc) {
		this.xmlc = xmlc;
	}

	/**
	 * Actualiza en el lazy la información del repositorio actual de un cfdi
	 */
	private void actualizarCfdiRepositorio() {
		// Reloads the current receipt by id so its repository data is current, then refreshes the
		// table and the selection.
		selecteditem = cprov.getTcompservice().find(selecteditem.getIdcomprobante());
		refreshTablaRegistro();
	}

	public void dowloadFile(String tipo) {
		File merged = null;
		List<File> xmls = new ArrayList<>();
		List<File> pdfs = new ArrayList<>();
		boolean actualizar = false;
		try {
			// The service returns the repository files for the requested type and selection; only
			// files that exist are kept, grouped by extension ignoring case, and all other
			// extensions are dropped.
			Set<File> comprobantes = cprov.getTcompservice().buscarInRepo(tipo, selecteditems);
			for (File f : comprobantes) {
				if (f.exists()) {
					switch (FilenameUtils.getExtension(f.getName()).toLowerCase()) {
					case "xml":
						xmls.add(f);
						break;
					case "pdf":
						pdfs.add(f);
						break;
					}
				}
			}
			// Goes on when there is at least one selected receipt with an XML file, or any PDF at
			// all.
			boolean existe = !selecteditems.isEmpty() && !xmls.isEmpty() ? true : false;
			if (existe | !pdfs.isEmpty()) {
				// Repository data is refreshed per file only for a single-receipt PDF request.
				actualizar = selecteditems.size()==1 && tipo.equalsIgnoreCase("pdf") ? true : false;
				// In PDF mode, stored PDFs are opened as they are, while XML files are matched
				// back to receipts so that printable versions can be generated for them.
				if(tipo.equalsIgnoreCase("pdf")){
					for (File f : pdfs) {
						mergeGeneraFile(f, actualizar);
					}
					List<Tcomprobante> comp = new ArrayList<>();
					for (File f : xmls) {
						// el uuid va al final del nombre del archivo, tras el último "_"
						int iniciaUuid = FilenameUtils.getBaseName(f.getName()).lastIndexOf("_");
						String uuid = FilenameUtils.getBaseName(f.getName()).substring(iniciaUuid + 1);
						// The uuid is matched to the selection ignoring case; XML files with no
						// matching selected receipt are skipped.
						Optional<Tcomprobante> tc = selecteditems.stream()
								.filter(tcomp -> tcomp.getUuid().equalsIgnoreCase(uuid)).findAny();
						if (tc.isPresent()) {
							comp.add(tc.get());
						}
					}
					// With the combined PDF view, all matched receipts go into one file; otherwise
					// each receipt gets its own file and its own browser window.
					if (c.isVistaPdf()) {
						merged = utilc.mergeComps(comp);
						mergeGeneraFile(merged, actualizar);
					} else {
						for (Tcomprobante cp : comp) {
							List<Tcomprobante> solo = new ArrayList<>();
							solo.add(cp);
							merged = utilc.mergeComps(solo);
							mergeGeneraFile(merged, actualizar);
						}
					}
				}else{
					// In any other mode, each existing XML file is copied and opened on its own.
					for (File f : xmls) {
						mergeGeneraFile(f, actualizar);
					}	
				}			
				// Refreshes after every successful pass so that repository changes show in the
				// table.
				refreshTablaRegistro();
			} else {
				JsfUtil.addWarnMessage("Mensaje","No existe ningún archivo del comprobante seleccionado en el repositorio para generar la representación impresa.");
			}				
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[tnominaEmitidaController] -> dowloadFile >> " + e.toString());
			JsfUtil.addErrorMessage("Error", "Al descargar el/los PDF's: \n" + e.toString() + ".");
		}
	}

	/**
	 * Copia el archivo creado a la ruta temporal y ejecuta su descarga.
	 * 
	 * @param merged - Archivo a copiar y descargar.
	 * @param actualizaRepo - Indica si se actualiza la información del repositorio del cfdi seleccionado
	 * @throws UnsupportedEncodingException
	 */
	private void mergeGeneraFile(File merged, boolean actualizaRepo) throws UnsupportedEncodingException {
		MetodosGenerales metsgen = new MetodosGenerales();
		boolean copyjpg = true;
		if (merged != null){
			// The names "404", "unknown" and "error" mark files that could not be produced; each
			// one ends the method without copying, and "404" also refreshes the repository data
			// when asked and opens the error page.
			switch (merged.getName()) {
			case "404":
				if (actualizaRepo) {
					actualizarCfdiRepositorio();
				}
				RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/error404.xhtml','_blank'); ");
				return;
			case "unknown":
				JsfUtil.addErrorMessage("Error", "No se tiene el PDF del comprobante");
				return;
			case "error":
				JsfUtil.addErrorMessage("Error", "No se tiene el PDF y aun no se puede generar una vista preliminar de un cfdi de Retenciones V 1.0.");
				return;
			default:
				break;
			}
			// Espejo de Temporales
			String origen = merged.getParent();
			InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
			String destino = new StringBuilder(String.valueOf(appconfig.getPathTempFiles())).append(File.separator).toString();
			String origen_html = new StringBuilder(String.valueOf(origen)).append(File.separatorChar).append(merged.getName()).toString();
			String destino_html = new StringBuilder(destino).append(merged.getName()).toString();
			metsgen.copyFile(origen_html, destino_html);

			if (actualizaRepo) {
				// jpg
				if (copyjpg && merged.getName().endsWith(".html")) {
					String origen_jpg = new StringBuilder(String.valueOf(origen)).append(File.separatorChar).append(selecteditem.getUuid()).append(".jpg").toString();
					String destino_jpg = new StringBuilder(destino).append(selecteditem.getUuid()).append(".jpg").toString();
					metsgen.copyFile(origen_jpg, destino_jpg);
				}
				// The repository data is refreshed only after the copies, so the reloaded receipt
				// reflects the files just produced.
				actualizarCfdiRepositorio();
			}
			// The file name is URL-encoded in UTF-8 so that spaces and other special characters
			// survive in the window.open address.
			String url = new StringBuilder("/AdminWeb/Temp/").append(URLEncoder.encode(merged.getName(), "UTF-8")).toString();
			RequestContext.getCurrentInstance().execute(new StringBuilder("window.open('").append(url).append("','_blank'); ").toString());
		} else {
			// A null file, for example when no receipt was merged, is reported as an empty
			// selection.
			JsfUtil.addErrorMessage("Error", "No ha seleccionado ningún comprobante o cfdi de la lista.");
		}
	}

	/**
	 * Resets both texts and appends "Nombre: <name>\n<parsed text>\n" for each addenda and
	 * complement; null lists leave an empty string, and a missing selection throws.
	 */
	private void generaCadenasTextArea() throws IllegalArgumentException {
		if (getSelectedItem() != null) {
			cadenaaddendas = "";
			cadenacomplementos = "";
			if (getSelectedItem().getTaddendaList() != null) {
				for (Taddenda add : getSelectedItem().getTaddendaList()) {
					cadenaaddendas = new StringBuilder(cadenaaddendas).append("Nombre: ").append(add.getNombre()).append("\n")
							.append(add.getAddendaParseada()).append("\n").toString();
				}
			}
			if (getSelectedItem().getTcomplementoList() != null) {
				for (Tcomplemento comp : getSelectedItem().getTcomplementoList()) {
					cadenacomplementos = new StringBuilder(cadenacomplementos).append("Nombre: ").append(comp.getNombre()).append("\n")
							.append(comp.getComplementoParseado()).append("\n").toString();
				}
			}
		} else {
			throw new IllegalArgumentException("No se selecciono un comprobante.");
		}
	}

	public void setCancelarComp() {
		boolean tiene_referencia = false;
		// The loop variable c hides the session field, which is why this.c is used further down.
		for (Tcomprobante c : getSelecteditems()) {
			if (c.getTdocumentosList() != null && !c.getTdocumentosList().isEmpty()) {
				tiene_referencia = true;
				break;
			}
		}
		// The delete-reference button is enabled only if some selected receipt has at least one
		// linked document.
		if (tiene_referencia) {
			utilc.setBtndelreferenciadisabled(false);
		} else {
			utilc.setBtndelreferenciadisabled(true);
		}
		RequestContext.getCurrentInstance().update("cancelarCompDlg");
		// Gives the cancel dialog the company, the selection, this table's client id and the
		// script that turns off its buttons, then reloads the model and years.
		utilc.setId_empresa(this.c.getvEmpresa().getPrimarykey().getIdempresa());
		utilc.setListacomps(getSelecteditems());
		utilc.setIdTabla("panelView:Tnominaem:dTtcomNemitida");
		utilc.setJsOffButtons("offButtonsFactNEmitida();");
		avisaCambiosEnComprobantes();
	}
	
	public void setExport() {
		// The export controller gets the same list object as this selection.
		xmlc.setListacomps(getSelecteditems());
	}
	
	/**
	 * The upload works on the whole selection plus the current receipt, and refreshes the table
	 * whose id is passed in.
	 */
	public void setUpload(String idTabla) {
		utilc.setListacomps(getSelecteditems());
		utilc.setSelected(getSelectedItem());
		utilc.setIdTabla(idTabla);
	}
	
	public void contaBtn () {
		  // Accounting buttons are disabled when the CF2 check is off; the selection and the model
		  // are shared with utilc before its view is refreshed.
		  boolean f = !c.isCf2check();
		  utilc.setBtnsdisabled(f);
		  utilc.setListacompscrm(selecteditems);
		  utilc.setListacomps(selecteditems);
		  utilc.setLazymodel(lazy);
		  utilc.actualizaVista();
		  
	}
	//CRM
	public void CrmBancos () {
		  // Performs the same steps as contaBtn; it is also called on every select and unselect
		  // through analizarYcolocarComprobantes.
		  boolean f = !c.isCf2check();
		  utilc.setBtnsdisabled(f);
		  utilc.setListacompscrm(selecteditems);
		  utilc.setListacomps(selecteditems);
		  utilc.setLazymodel(lazy);
		  utilc.actualizaVista();
		  
	}
	
	
	public void setComentario(String idTabla) {
		// Passes the selection and the table to refresh to the comment dialog.
		tcacc.setListacomps(getSelecteditems());
		tcacc.setIdTabla(idTabla);
	}
	
	public void setMail() {
		// Passes the selection and its size to the mail dialog, so a selection must exist before
		// this is called.
		tcc.setListacomps(getSelecteditems());
		tcc.setNumeroComprobantes(getSelecteditems().size());
	}
	
	/**
	 * Exposed as the generic PrimeFaces type that the table component binds to.
	 */
	public LazyDataModel<Tcomprobante> getLazy() {
		return lazy;
	}

	public void setLazy(ComprobanteDataLazy lazy) {
		this.lazy = lazy;
	}

	public List<Tcomprobante> getSelecteditems() {
		return selecteditems;
	}

	public void setSelecteditems(List<Tcomprobante> selecteditems) {
		this.selecteditems = selecteditems;
	}

	public List<Tcomprobante> getFiltereditems() {
		return filtereditems;
	}

	public void setFiltereditems(List<Tcomprobante> filtereditems) {
		this.filtereditems = filtereditems;
	}

	public Tcomprobante getSelecteditem() {
		return selecteditem;
	}

	public void setSelecteditem(Tcomprobante selecteditem) {
		this.selecteditem = selecteditem;
	}

	public BuzonVirtualController getBvcontroller() {
		return bvcontroller;
	}

	public void setBvcontroller(BuzonVirtualController bvcontroller) {
		this.bvcontroller = bvcontroller;
	}

	/**
	 * Registered for every Tcomprobante in the application, so any component bound to that type
	 * converts through the receipt's integer id.
	 */
	@FacesConverter(forClass = Tcomprobante.class)
	public static class TnominaEmitidaControllerConverter implements Converter {

		@Override
		public Object getAsObject(FacesContext facesContext, UIComponent component, String value) {
			// A null or empty submitted value maps to no receipt.
			if (value == null || value.length() == 0) {
				return null;
			}
			// Resolves the session's controller bean by its EL name to reach the receipt service;
			// a value that is not a number makes Integer.valueOf throw NumberFormatException.
			TnominaEmitidaController controller = (TnominaEmitidaController) facesContext.getApplication()
					.getELResolver()
					.getValue(facesContext.getELContext(), null, "tnominaEmitidaController");
			return controller.getCprov().getTcompservice().find(getKey(value));
		}

		Integer getKey(String value) {
			Integer key;
			key = Integer.valueOf(value);
			return key;
		}

		/**
		 * StringBuilder.append turns a null id into the text "null".
		 */
		String getStringKey(Integer value) {
			StringBuilder sb = new StringBuilder();
			sb.append(value);
			return sb.toString();
		}

		@Override
		public String getAsString(FacesContext facesContext, UIComponent component, Object object) {
			if (object == null) {
				return null;
			}
			// Any other object type is logged as severe and converted to null.
			if (object instanceof Tcomprobante) {
				Tcomprobante o = (Tcomprobante) object;
				return getStringKey(o.getIdcomprobante());
			} else {
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "object {0} is of type {1}; expected type: {2}", new Object[] { object, object.getClass().getName(), Tcomprobante.class.getName() });
				return null;
			}
		}

	}

}
