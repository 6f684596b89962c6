/*
 * Builds an XLSX reconciliation report for the company in the current web session and returns it
 * as a PrimeFaces download. The seven-argument constructor reads the company data from the
 * session's Control and stores the records, the formatted date range and the validation flags.
 * generarReporteConciliacion picks a timestamped file name in the configured directory.
 * generarXLSConciliados then creates the workbook styles, lays out header and data rows as
 * RowInfo/ColInfo lists and has ExcelGenerator write them. generarXLSX opens the written file as
 * the download stream.
 */
package reportes;

import com.c2k.excel.ColInfo;
import com.c2k.utils.util.C2KUtilConstantes;

import config.Control;
import config.InitConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.vw.PojoConciliar;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

import sesion.SesionManager;

import sistem.objects.SesionOb;

import utilidades.MetodosGenerales;
import utilidades.excel.ExcelGenerator;
import utilidades.excel.RowInfo;

@ManagedBean(name="reporteConciliar")
@SessionScoped
public class ReporteConciliar implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<PojoConciliar> listConciliados;
	private MetodosGenerales metGen;
	/**
	 * Session Control that supplies the company RFC, name and key; the seven-argument constructor
	 * sets it from the session.
	 */
	private Control c;
	private String rfc;
	private String nameEmpresa;
	private int key;
	/**
	 * These five styles belong to the workbook passed to cargarEstilos, so they are rebuilt for
	 * every generated file before any cell uses them.
	 */
	private CellStyle estiloCabecera;
	private CellStyle estilotitulotab;
	private CellStyle estilorfc;
	private CellStyle estiloFechaHead;
	private CellStyle estiloContenido;
	private String sfechaini;
    private String sfechafin;
    /**
     * Report label printed on sheet row 5, holding "EMITIDOS" or "RECIBIDOS" when set by the
     * constructor.
     */
    private String emitidoRecibido;
    /**
     * The three report-level flags decide only whether the table header gets a "Mensajes" column.
     */
    private boolean validarEsquema;
    private boolean validarFirmaEmi;
    private boolean validarFirmaPac;
	private SesionManager sesm = SesionManager.getInstance();
	
	public ReporteConciliar(){
			
	}
	
	/**
	 * Must run inside a JSF request with an existing HTTP session: getSession(false) returns null
	 * when there is none. The session id then has to resolve to a SesionOb in SesionManager.
	 */
	public ReporteConciliar(List<PojoConciliar> listobjConciliar, Date fechaIni, Date fechaFin, boolean emitidoRecibido, boolean validarEsquema, boolean validarFirmaEmi, boolean validarFirmaPac){
		// On a freshly constructed object c is still null, so this branch always runs and the
		// session is the source of Control.
		if(c == null){
			HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
			SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
			this.c = sesionob.getC();
		}
		metGen = new MetodosGenerales();
		// RFC and company name are trimmed before they are printed on sheet rows 3 and 1.
		this.rfc = c.getvEmpresa().getRfc().trim();
		this.nameEmpresa = c.getvEmpresa().getNombre().trim();
		this.key = c.getKey();
		listConciliados = new ArrayList<PojoConciliar>();
		String strFechaIni = MetodosGenerales.displayFecha(fechaIni);
		String strFechaFin = MetodosGenerales.displayFecha(fechaFin);
		
		// The caller's list is kept by reference, not copied, so later changes to it show up in
		// the next generated file.
		this.listConciliados = listobjConciliar;
		this.sfechaini = strFechaIni;
		this.sfechafin = strFechaFin;
		// A true argument becomes "EMITIDOS" and a false one becomes "RECIBIDOS".
		this.emitidoRecibido = emitidoRecibido ? "EMITIDOS" : "RECIBIDOS";
		this.validarEsquema = validarEsquema;
		this.validarFirmaEmi = validarFirmaEmi;
		this.validarFirmaPac = validarFirmaPac;
	}
	
	/**
	 * Returns null when the workbook could not be written or opened. The name is
	 * "ReporteConciliar-" plus the current epoch milliseconds plus ".xlsx", e.g.
	 * ReporteConciliar-1234567890123.xlsx, so repeated calls get distinct files in the DD files
	 * directory.
	 */
	public StreamedContent generarReporteConciliacion(){
		StreamedContent file = null;
		String filename = "ReporteConciliar-";
		InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
		String path = appconfig.getDDFilesPath();
		filename+= Calendar.getInstance().getTimeInMillis();
		file = generarXLSX(listConciliados, filename + ".xlsx",path);
		return file;
	}
	
	/**
	 * The open FileInputStream is handed to DefaultStreamedContent with the XLSX MIME type for the
	 * response. An IOException is printed and turns into a null result.
	 */
	private StreamedContent generarXLSX(List<PojoConciliar> listConciliados, String filename, String path) {
		StreamedContent file = null;
		try {
			File xls = generarXLSConciliados(listConciliados, filename, path);
			// generarXLSConciliados returns a File even when writing failed, so this existence
			// check is what keeps a missing file from being streamed.
			if(xls.exists()){
			InputStream in = new FileInputStream(xls);
				file = new DefaultStreamedContent( in, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",  filename);
			}
		} catch( IOException io) {
			io.printStackTrace();
		}
		return file;
	}
	
	/**
	 * Sheet rows 0 to 6 hold the header block: generation date, company, RFC, title,
	 * EMITIDOS/RECIBIDOS and period. Row 7 is the table header and records start at row 8. Any
	 * exception is printed, and the unwritten target File is returned.
	 */
	private File generarXLSConciliados(List<PojoConciliar> listConciliados, String filename, String path) {
		File excel = new File(path, filename);
		RowInfo row;
		ColInfo cell;
		List<ColInfo> cells;
		List <RowInfo> informacion = new LinkedList<RowInfo>();		
		try {
			/***CREACION DE ESTILOS***/
			SXSSFWorkbook wb = new SXSSFWorkbook();
			cargarEstilos(wb);	
			// Row 0 holds the current date and time as a date-formatted cell, styled with
			// estiloFechaHead.
			row = new RowInfo(0,0);
			cells = new LinkedList<ColInfo>();
			cell = new ColInfo (Calendar.getInstance().getTime(), C2KUtilConstantes.XLS_CELL_FORMAT.FECHA, estiloFechaHead, 0, 2, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);
			
			row = new RowInfo (1, 2);
			cells = new LinkedList<ColInfo>();
			cell = new ColInfo ("EMPRESA "+this.nameEmpresa, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloCabecera, 0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);
								
			row = new RowInfo(3, 0);
			cells = new LinkedList<ColInfo>();
			cell = new ColInfo (this.rfc, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilorfc, 0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);
																	
			row = new RowInfo(4, 0);
			cells = new LinkedList<ColInfo>();
			cell = new ColInfo ("Reporte de Conciliación contra el SAT", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilorfc, 0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);
			
			row = new RowInfo(5, 0);
			cells = new LinkedList<ColInfo>();
			cell = new ColInfo (this.emitidoRecibido, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilorfc, 0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);
			
			row = new RowInfo(6, 0);
			cells = new LinkedList<ColInfo>();
			// With formatted dates such as 01/01 and 31/01, this row reads "Del 01/01 Al 31/01".
			cell = new ColInfo ("Del "+this.sfechaini+" Al "+this.sfechafin, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilorfc, 0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);
			
			/**	CABECERA DE TABULADOR**/
			row = new RowInfo(7, 0);
			// Pre-increment means the first header cell gets column 1. The seven fixed columns
			// take 1 to 7, and "Mensajes", when present, takes 8.
			int colindex=0;
			cells = new LinkedList<ColInfo>();
			cell = new ColInfo ("UUID Documento", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo ("Tipo Comprobante", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo ("Estado en Sistema", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo ("Estado en SAT", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo ("Validar Esquema", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo ("Validar FirmaEmisor", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo ("Validar Firma Pac", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			// The message column header appears if any report-level validation flag is on.
			if(this.validarEsquema || this.validarFirmaEmi || this.validarFirmaPac){
			cell = new ColInfo ("Mensajes", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			}
			row.setInfo(cells);
			informacion.add(row);			
			
			int rowindex = 8;
			// Each record adds one row. The UUID is trimmed, and the comprobante type is converted
			// to text by MetodosGenerales.tipoComprobante.
			for(PojoConciliar objConciliado : listConciliados){
				int colindexCon=0;
				row = new RowInfo(rowindex, 0);
				cells = new LinkedList<ColInfo>();
				cell = new ColInfo(objConciliado.getComprobante().getUuid().trim(), C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloContenido, ++colindexCon, 0, true);
				cells.add(cell);
				cell = new ColInfo (MetodosGenerales.tipoComprobante(objConciliado.getComprobante().getTipoComprobante()), C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloContenido, ++colindexCon, 0, true );
				cells.add(cell);
				cell = new ColInfo (objConciliado.getEdoEnSistema(), C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloContenido, ++colindexCon, 0, true); 
				cells.add(cell);
				cell = new ColInfo (objConciliado.getEdoEnSAT(), C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloContenido, ++colindexCon, 0, true);
				cells.add(cell);
				// The three validation columns print "SI" or "NO" and reuse the bold header style
				// rather than estiloContenido.
				cell = new ColInfo ((objConciliado.isValidarEsquema()) ? "SI" : "NO", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindexCon, 0, true);
				cells.add(cell);
				cell = new ColInfo ((objConciliado.isValidarFirmaEmi()) ? "SI" : "NO", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindexCon, 0, true);
				cells.add(cell);
				cell = new ColInfo ((objConciliado.isValidarFirmaPac()) ? "SI" : "NO", C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estilotitulotab, ++colindexCon, 0, true);
				cells.add(cell);
				// Whether this row gets a message cell depends on the record's own flags, not the
				// report-level ones used for the header.
				if(objConciliado.isValidarEsquema() || objConciliado.isValidarFirmaEmi() || objConciliado.isValidarFirmaPac()){
				cell = new ColInfo (objConciliado.getErrorValidacion(), C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloContenido, ++colindexCon, 0, true);
				cells.add(cell);
				}
				row.setInfo(cells);
				informacion.add(row);
				// Advances one sheet row per record, so record n lands on row 8 + n.
				rowindex ++;
			}
			ExcelGenerator exl = new ExcelGenerator();
			// ExcelGenerator fills the workbook from the row list, names the sheet "Reporte
			// Conciliar" and writes it to the target file.
			excel = exl.generarArchivoExcel(informacion, wb, excel, C2KUtilConstantes.EXCEL_FILE_FORMAT.XLSX, "Reporte Conciliar" );
			return excel;
		} catch( Exception e) {
			e.printStackTrace();
		}
		return excel;
	}
	
	/**
	 * Each style gets its own new font: 24 pt SansSerif centred for the company, 11 pt bold
	 * centred for table headers, 16 pt centred horizontally and vertically for the RFC and title
	 * rows, 12 pt centred for the date, and 10 pt centred for content.
	 */
	private void cargarEstilos(SXSSFWorkbook libro) {
		estiloCabecera = libro.createCellStyle();
		Font fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 24);
		fuente.setFontName("SansSerif");
		estiloCabecera.setAlignment(HorizontalAlignment.CENTER);
		estiloCabecera.setFont(fuente);
		
		estilotitulotab = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short)11);
		fuente.setBold(true);
		estilotitulotab.setAlignment(HorizontalAlignment.CENTER);
		estilotitulotab.setFont(fuente);
		
		estilorfc = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short)16);
		estilorfc.setAlignment(HorizontalAlignment.CENTER);
		estilorfc.setVerticalAlignment(VerticalAlignment.CENTER);
		estilorfc.setFont(fuente);
		
		estiloFechaHead = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short)12);
		estiloFechaHead.setAlignment(HorizontalAlignment.CENTER);
		estiloFechaHead.setVerticalAlignment(VerticalAlignment.CENTER);
		estiloFechaHead.setFont(fuente);
		
		estiloContenido = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short)10);
		estiloContenido.setAlignment(HorizontalAlignment.CENTER);
		estiloContenido.setFont(fuente);
		
	}
	
	public List<PojoConciliar> getListConciliados() {
		return listConciliados;
	}

	/**
	 * generarReporteConciliacion reads this list directly, so a list set here replaces the one the
	 * constructor received.
	 */
	public void setListConciliados(List<PojoConciliar> listConciliados) {
		this.listConciliados = listConciliados;
	}

	public Control getC() {
		return c;
	}

	/**
	 * Replacing Control here does not update rfc, nameEmpresa or key, which were copied from it in
	 * the constructor.
	 */
	public void setC(Control c) {
		this.c = c;
	}

	public String getRfc() {
		return rfc;
	}

	public void setRfc(String rfc) {
		this.rfc = rfc;
	}

	public String getNameEmpresa() {
		return nameEmpresa;
	}

	public void setNameEmpresa(String nameEmpresa) {
		this.nameEmpresa = nameEmpresa;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public MetodosGenerales getMetGen() {
		return metGen;
	}

	public void setMetGen(MetodosGenerales metGen) {
		this.metGen = metGen;
	}

	public String getSfechaini() {
		return sfechaini;
	}

	/**
	 * Expected to be an already formatted date string, since it is printed unchanged in the period
	 * row.
	 */
	public void setSfechaini(String sfechaini) {
		this.sfechaini = sfechaini;
	}

	public String getSfechafin() {
		return sfechafin;
	}

	public void setSfechafin(String sfechafin) {
		this.sfechafin = sfechafin;
	}

	public String getEmitidoRecibido() {
		return emitidoRecibido;
	}

	/**
	 * Printed unchanged on sheet row 5, so any text set here replaces the EMITIDOS/RECIBIDOS
	 * label.
	 */
	public void setEmitidoRecibido(String emitidoRecibido) {
		this.emitidoRecibido = emitidoRecibido;
	}

	public boolean isValidarEsquema() {
		return validarEsquema;
	}

	/**
	 * Together with the other two flags, this only controls the header's message column; per-row
	 * message cells follow each record's flags.
	 */
	public void setValidarEsquema(boolean validarEsquema) {
		this.validarEsquema = validarEsquema;
	}

	public boolean isValidarFirmaEmi() {
		return validarFirmaEmi;
	}

	public void setValidarFirmaEmi(boolean validarFirmaEmi) {
		this.validarFirmaEmi = validarFirmaEmi;
	}

	public boolean isValidarFirmaPac() {
		return validarFirmaPac;
	}

	public void setValidarFirmaPac(boolean validarFirmaPac) {
		this.validarFirmaPac = validarFirmaPac;
	}

	public SesionManager getSesm() {
		return sesm;
	}

	/**
	 * The constructor resolves the session through this manager, so setting it afterwards does not
	 * change the Control already loaded.
	 */
	public void setSesm(SesionManager sesm) {
		this.sesm = sesm;
	}
	
}
