/*
 * Builds downloadable reports of payment applications for one company: an XLSX assembled row by
 * row with Apache POI, a PDF filled by JasperReports over a JDBC connection taken from a Hibernate
 * session, or a ZIP holding both. reporteAplicaciones reads the request values from a string-keyed
 * map and fetches the applications through TaplicacionesService. It packs them with header values
 * into a map keyed by REPORTE_APLICACIONES and dispatches on the requested output. Each file is
 * written to the configured temp directory and returned as a PrimeFaces StreamedContent whose
 * stream deletes the file when closed. The XLSX builders share cell-style fields that
 * cargarEstilos must fill for the current workbook before rows are described, so one instance
 * should not build two workbooks at once.
 */
package jsf.emp.services;

import cat.dto.CFormaPago;

import com.c2k.excel.ColInfo;
import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.files.Zip;
import com.c2k.utils.util.C2KUtilConstantes.EXCEL_FILE_FORMAT;
import com.c2k.utils.util.C2KUtilConstantes.FILE_EXTENSIONS;
import com.c2k.utils.util.C2KUtilConstantes.XLS_CELL_FORMAT;

import config.Control;
import config.InitConfig;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tpersonas;

import exceptiones.ExceptionDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.vw.DDConstantes.REPORTE_APLICACIONES;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.hibernate.Session;
import org.hibernate.internal.SessionImpl;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;
import utilidades.excel.ExcelGenerator;
import utilidades.excel.RowInfo;

/**
 * Holds per-company state (RFC, Hibernate connection, session Control) plus the POI cell styles of
 * the workbook currently being built; the remaining public methods serve the report form with a
 * filtered person catalog and range validation messages.
 */
public class TreportesAplicacionesService {

	/**
	 * Service that supplies the application rows, the old-applications check and, through
	 * getTcservice, the person catalogs used by getPersona.
	 */
	private TaplicacionesService appservice;
	private MetodosGenerales gen;
	private Control c;
	/**
	 * Company RFC set by either constructor; reporteAplicaciones and the XLSX builders read their
	 * own RFC from the value maps instead, shadowing this field.
	 */
	private String rfc;
	/**
	 * Source of the SessionFactory from which generarPDFAplicacionesporPeriodo opens a short-lived
	 * session to lend its JDBC connection to JasperReports.
	 */
	private HibernateSF conexionempresa;

	/**
	 * All style fields below are reassigned by cargarEstilos for each new workbook; a CellStyle
	 * belongs to the workbook that created it, so styles from one report cannot be reused in the
	 * next.
	 */
	private CellStyle estiloCabecera; // Titulos del reporte
	private CellStyle estiloenc2; // Encabezados de Total Cheques
	private CellStyle estiloenc3; // Encabezados para Transferencias
	private CellStyle estiloencapl; // Encabezados para Aplicaciones
	private CellStyle estilotitulotab; // Encabezados de los registros
	private CellStyle estiloTitulocol; // Encabezados de los registros
	/**
	 * Centered 16pt style used for the RFC, title and period rows of both spreadsheets.
	 */
	private CellStyle estilorfc;
	/**
	 * Centered 12pt style used for the generation-date cell and for date cells of the application
	 * columns.
	 */
	private CellStyle estiloFechaHead;
	/**
	 * Bold centered 12pt style for the TOTALES rows of the balance-integration sheet.
	 */
	private CellStyle estiloMoneda;
	private CellStyle estilosaldado;
	private CellStyle estilonosaldado;
	/**
	 * Bold 14pt left-aligned style for the client row that opens each group in the
	 * applications-by-period sheet.
	 */
	private CellStyle estilocliente;
	/**
	 * Bold 11pt left-aligned style for the client row in the balance-integration sheet.
	 */
	private CellStyle estilocliente2;

	/**
	 * When c is null the Control is looked up from the session registry by the current JSF session
	 * id, which requires an active Faces request with an existing HTTP session because
	 * getSession(false) does not create one.
	 */
	public TreportesAplicacionesService(TaplicacionesService appservice, HibernateSF conexionempresa, Control c)
			throws ExceptionDB {

		if (c == null) {
			SesionManager sesm = SesionManager.getInstance();
			HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext()
					.getSession(false);
			SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
			c = sesionob.getC();
			this.c = c;
		} else {
			this.c = c;
		}

		this.conexionempresa = conexionempresa;
		// The company RFC is taken from the Control and trimmed, so c (passed or looked up) must
		// carry a company with a non-null RFC.
		this.rfc = c.getvEmpresa().getRfc().trim();
		this.gen = new MetodosGenerales();
		this.appservice = appservice;
	}

	/**
	 * Variant for callers that already know the RFC; it never sets c, so getC returns null until
	 * setC is called.
	 */
	public TreportesAplicacionesService(TaplicacionesService appservice, String rfc, HibernateSF conexionempresa)
			throws ExceptionDB {

		this.rfc = rfc;
		this.gen = new MetodosGenerales();
		this.appservice = appservice;
		this.conexionempresa = conexionempresa;
	}

	/**
	 * Funcion principal para generar el reporte de aplicaciones
	 * 
	 * @param VALORES
	 *            //Aqui se mandan los parametros según la forma del reporte
	 * @return StreamedContent
	 */
	public StreamedContent reporteAplicaciones(Map<String, Object> VALORES) {

		// Stays null when the query returns nothing or the output code is not one of XLSX, PDF or
		// XSPDF, so callers must handle a null download.
		StreamedContent file = null;
		// Null means no paid/pending filter; the value is also turned into the label used in the
		// file name and report header.
		Boolean saldado = (Boolean) VALORES.get("saldado");
		String tiporeporte = (String) VALORES.get("tipo_reporte");
		String formareporte = (String) VALORES.get("forma_reporte");
		String ordenreporte = (String) VALORES.get("orden");
		String output = (String) VALORES.get("output");
		String radiofecha = (String) VALORES.get("radio_fecha");
		String radioestatus = (String) VALORES.get("estatus");
		Date fechaini = (Date) VALORES.get("fecha_inicial");
		Date fechafin = (Date) VALORES.get("fecha_final");
		@SuppressWarnings("unchecked")
		List<Tpersonas> personas = (List<Tpersonas>) VALORES.get("personas");
		@SuppressWarnings("unchecked")
		List<CFormaPago> formaspago = (List<CFormaPago>) VALORES.get("formas_pago");
		String nombre = (String) VALORES.get("nombre");
		String rfc = (String) VALORES.get("rfc");

		String filename = "";
		// Any report type other than "cobro" (case-insensitive) is labelled Proveedor;
		// tipo_reporte must be present or this line throws.
		String clienteproveedor = (tiporeporte.equalsIgnoreCase("cobro")) ? "Cliente" : "Proveedor";
		InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
		String path = appconfig.getPathTempFiles();
		// Label trace: saldado null gives "Ambos", true gives "Pagado", false gives "Pendiente".
		String msgSaldos = "Ambos";
		if (saldado != null) {
			msgSaldos = (saldado) ? "Pagado" : "Pendiente";
		}

		// The directory created here is the configured path prefixed with the file separator,
		// while the generators below build their files with the path as given.
		File destino = new File(File.separator + path);

		if (!destino.exists()) {
			destino.mkdirs();
		}

		// Nombre del archivo
		switch (formareporte) {
		case "aplicaciones":
			filename = "AplicacionesPeriodo" + msgSaldos + "-";
			break;
		case "integracion saldos":
			filename = "IntegracionSaldos" + msgSaldos + "-";
			break;
		default:
			break;
		}

		// The millisecond timestamp makes names unique per request, e.g. forma "aplicaciones" with
		// saldado false becomes "AplicacionesPeriodoPendiente-" followed by the current millis.
		filename += Calendar.getInstance().getTimeInMillis();
		// Se obtiene la lista de todas las operaciones para aplicar toda la lista
		List<Taplicaciones> busqueda = obtenerAplicaciones(rfc, tiporeporte, fechaini, fechafin, personas, formaspago,
				ordenreporte, radioestatus, saldado);

		// An empty or null result skips file generation entirely and the method returns null.
		if (busqueda != null && !busqueda.isEmpty()) {

			// This enum-keyed map is the single carrier of data and header values handed to every
			// XLSX and PDF generator.
			Map<REPORTE_APLICACIONES, Object> MAPA_VALORES = new HashMap<>();
			MAPA_VALORES.put(REPORTE_APLICACIONES.LISTADO_APLICACIONES, busqueda);
			MAPA_VALORES.put(REPORTE_APLICACIONES.NOMBRE_EMPRESA, nombre);
			MAPA_VALORES.put(REPORTE_APLICACIONES.RFC, rfc);
			MAPA_VALORES.put(REPORTE_APLICACIONES.TIPO_REPORTE, tiporeporte);
			MAPA_VALORES.put(REPORTE_APLICACIONES.CLIENTE_PROVEEDOR, clienteproveedor);
			MAPA_VALORES.put(REPORTE_APLICACIONES.FECHAINICIAL, fechaini);
			MAPA_VALORES.put(REPORTE_APLICACIONES.FECHAFINAL, fechafin);
			// Fixed value handed to the PDF as its NC_DD parameter.
			MAPA_VALORES.put(REPORTE_APLICACIONES.NC_APP, "260224");
			MAPA_VALORES.put(REPORTE_APLICACIONES.PERIODO_INTEGRACION, radiofecha);
			MAPA_VALORES.put(REPORTE_APLICACIONES.TIPO_SALDO, msgSaldos);

			// Output code is compared upper-cased, so "xlsx" and "XLSX" behave alike; output must
			// not be null.
			switch (output.toUpperCase()) {
			case "XLSX":
				file = generarXLSX(formareporte, MAPA_VALORES, filename + ".xlsx", path);
				break;
			case "PDF":
				file = generarPDF(formareporte, MAPA_VALORES, filename + ".pdf", path);
				break;
			// Receives the bare base name because generaAmbosReportes appends each extension
			// itself and looks the files up again by name.
			case "XSPDF": // Ambos/ZIP
				file = generaAmbosReportes(formareporte, MAPA_VALORES, filename, path);
				break;
			default:
				break;
			}
		}

		return file;
	}

	/**
	 * Funcion para la creacion del archivo en XLSX de acuerdo a la forma del reporte
	 * 
	 * @param formareporte
	 * @param MAPA_VALORES
	 * @param filename
	 * @param path
	 * @return
	 */
	private StreamedContent generarXLSX(String formareporte,
			Map<REPORTE_APLICACIONES, Object> MAPA_VALORES, String filename, String path) {

		// Null is returned when the form has no spreadsheet builder, when the builder produced no
		// file, or when opening the file fails.
		StreamedContent file = null;

		try {

			// Placeholder resolved against the working directory; for forms without a builder it
			// stays in place and the exists() check below decides whether anything is returned.
			File xls = new File("empty.xls");

			// The cobro/pagoantsal forms are accepted but produce no spreadsheet here.
			switch (formareporte) {
			case "cobroantsal":
			case "pagoantsal":
				break;
			case "aplicaciones":
				xls = generarXLSAplicacionesxPeriodo(MAPA_VALORES, filename, path);
				break;
			case "integracion saldos":
				xls = generarXLSIntegracionSaldo(MAPA_VALORES, filename, path);
				break;
			default:
				break;
			}

			// The builders return their target File even after an internal failure, so existence
			// on disk is the real success test.
			if (xls.exists()) {

				File fileTemp = xls;
				// Anonymous subclass deletes the temp file when the stream is closed, which
				// PrimeFaces does after sending the download; until then the file stays on disk.
				InputStream in = new FileInputStream(fileTemp.getAbsolutePath()) {
					public void close() throws IOException {
						super.close();
						fileTemp.delete();
					}
				};

				file = new DefaultStreamedContent(in,
						"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", filename);
			}

		} catch (IOException io) {
			io.printStackTrace();
		}

		return file;
	}

	/**
	 * Funcion para la creacion del archivo en PDF de acuerdo a la forma del reporte
	 * 
	 * @param formareporte
	 * @param MAPA_VALORES
	 * @param filename
	 * @param path
	 * @return
	 */
	private StreamedContent generarPDF(String formareporte,
			Map<REPORTE_APLICACIONES, Object> MAPA_VALORES, String filename, String path) {

		StreamedContent file = null;
		try {
			File pdf = new File("empty.pdf");

			// Both report forms go through the same Jasper builder, so the PDF content is decided
			// by the compiled templates rather than by formareporte.
			switch (formareporte) {
			case "cobroantsal":
			case "pagoantsal":
				break;

			case "aplicaciones":
				pdf = generarPDFAplicacionesporPeriodo(formareporte, MAPA_VALORES, filename, path);
				break;
			case "integracion saldos":
				pdf = generarPDFAplicacionesporPeriodo(formareporte, MAPA_VALORES, filename, path);
				break;
			default:
				break;
			}
			// The Jasper builder returns null when compiling, filling or exporting fails, hence
			// the null check before exists().
			if (pdf != null && pdf.exists()) {

				File fileTemp = pdf;
				InputStream in = new FileInputStream(fileTemp.getAbsolutePath()) {
					public void close() throws IOException {
						super.close();
						fileTemp.delete();
					}
				};

				file = new DefaultStreamedContent(in,
						"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", filename);
			}
		} catch (IOException io) {
			io.printStackTrace();
		}

		return file;
	}

	/**
	 * Funcion para generar el archivo ZIP que contiene ambos tipos de archivos
	 * 
	 * @param formareporte
	 * @param MAPA_VALORES
	 * @param filename
	 * @param path
	 * @return
	 */
	private StreamedContent generaAmbosReportes(String formareporte,
			Map<REPORTE_APLICACIONES, Object> MAPA_VALORES, String filename, String path) {

		// Unlike the single-format methods, failures here surface as IllegalArgumentException
		// rather than a null result.
		StreamedContent zip = null;

		try {

			// The returned StreamedContent is discarded; only the side effect of writing the .xlsx
			// file under path is needed, and the file is found again by name below.
			generarXLSX(formareporte, MAPA_VALORES, filename + ".xlsx", path);
			// Passes the base name without extension because the PDF builder appends ".pdf"
			// itself, giving the name checked on the following lines.
			generarPDF(formareporte, MAPA_VALORES, filename, path);

			List<File> archivos = new ArrayList<>();

			File xlsx = new File(path, filename + ".xlsx");
			File pdf = new File(path, filename + ".pdf");

			// Both parts must exist before zipping; if either builder failed silently this turns
			// the silent failure into an exception for the caller.
			if (!xlsx.exists() || !pdf.exists()) {
				throw new IllegalArgumentException(
						"No se pudieron generar los archivos para poder exportar los reportes en ZIP");
			}

			archivos.add(xlsx);
			archivos.add(pdf);

			Zip z = new Zip();
			// The Zip utility packs both files into an archive in the same directory using the
			// same base name and the ZIP extension.
			File zi = z.comprimirFile(archivos, path, filename, FILE_EXTENSIONS.ZIP);

			File fileTemp = zi;

			InputStream in = new FileInputStream(fileTemp.getAbsolutePath()) {
				public void close() throws IOException {
					super.close();
					fileTemp.delete();
				}
			};

			// The archive's own file name is used as the download name, and the wrapping stream
			// deletes the archive on close.
			zip = new DefaultStreamedContent(in, "application/zip", zi.getName());

		} catch (IOException io) {
			io.printStackTrace();
			throw new IllegalArgumentException(io.getMessage());
		} catch (FilesException fi) {
			fi.printStackTrace();
			throw new IllegalArgumentException(fi.getMessage());
		}

		return zip;
	}

	/**
	 * Ejecuta las funciones para obtener todas las aplicaciones
	 * 
	 * @param rfc
	 * @param tiporeporte
	 * @param fechaini
	 * @param fechafin
	 * @param personas
	 * @param formaspago
	 * @param orden
	 * @param estatus
	 * @param saldado
	 * @return
	 */
	private List<Taplicaciones> obtenerAplicaciones(String rfc, String tiporeporte, Date fechaini, Date fechafin,
			List<Tpersonas> personas, List<CFormaPago> formaspago, String orden, String estatus, Boolean saldado) {

		Bitacora.getUnicaInstancia().escribeLog("entro en obtenerAplicaciones()");

		// Starts as an empty list so a NumberFormatException below still yields an empty, non-null
		// result.
		List<Taplicaciones> filtros = new ArrayList<>();
		try {
			// Empty strings mean "no date filter" when passed to the service.
			String sfechaini = "";
			String sfechafin = "";
			// Defaults to true, so with no dates the payment-form keys are used unless the company
			// has old applications.
			boolean usarclavespago = true;
			List<String> clavespago = new ArrayList<>();

			// Dates are applied only as a pair; if either one is missing, neither bound is sent.
			if (fechaini != null && fechafin != null) {

				Calendar calini = Calendar.getInstance();
				Calendar calfin = Calendar.getInstance();
				calini.setTime(fechaini);
				calfin.setTime(fechafin);
				// Adds 23:59:59 to the end date so a midnight date covers its whole day, e.g. an
				// end date at 00:00:00 becomes 23:59:59 on the same day.
				calfin.add(Calendar.HOUR_OF_DAY, 23);
				calfin.add(Calendar.MINUTE, 59);
				calfin.add(Calendar.SECOND, 59);
				fechafin = calfin.getTime();

				// Dates are passed to the service as strings in the format produced for Firebird
				// by MetodosGenerales.
				sfechaini = gen.formatoFechaparaFirebird(fechaini);
				sfechafin = gen.formatoFechaparaFirebird(fechafin);
				// Payment-form filtering is kept only when both dates fall after 2016; a range
				// touching 2016 or earlier drops the payment-form keys.
				usarclavespago = calini.get(calini.YEAR) > 2016 && calfin.get(calfin.YEAR) > 2016;

			}

			// Person ids become strings; a null list is caught inside getClaves and gives an empty
			// key list.
			List<String> clavespersonas = getClaves(personas, 'P');
			// When the company has old applications for this report type, the payment-form keys
			// stay empty regardless of the dates.
			boolean hasoldapps = appservice.hasOldAplicaciones(rfc, tiporeporte);

			if (usarclavespago && !hasoldapps) {
				clavespago = getClaves(formaspago, 'F');
			}

			// OBTENER TODAS LAS APLICACIONES (TRANSFERENCIAS Y CHEQUES) QUE HAY EN LA BASE DE DATOS PARA APLICAR TODAS LAS
			// OPERACIONES
			filtros = appservice.AplicacionesparaReporte(rfc, tiporeporte, sfechaini, sfechafin, clavespersonas,
					clavespago, orden, estatus, saldado);

		} catch (NumberFormatException num) {
			num.printStackTrace();
		}

		return filtros;
	}

	/**
	 * Genera un excel de aplicaciones por periodo de un rfc
	 * 
	 * @param MAPA_VALORES
	 * @return
	 */
	private File generarXLSAplicacionesxPeriodo(Map<REPORTE_APLICACIONES, Object> MAPA_VALORES,
			String filename, String path) {

		// The target file object is returned even if building fails, so callers test exists()
		// rather than null.
		File excel = new File(path, filename);
		List<RowInfo> informacion = new LinkedList<>();
		try {
			// A missing list is treated as empty; every header value falls back to "--" when
			// absent from the map.
			@SuppressWarnings("unchecked")
			List<Taplicaciones> aplicaciones = (MAPA_VALORES.get(REPORTE_APLICACIONES.LISTADO_APLICACIONES) == null)
					? new ArrayList<>()
					: (List<Taplicaciones>) MAPA_VALORES.get(REPORTE_APLICACIONES.LISTADO_APLICACIONES);
			String nombre_empresa = (MAPA_VALORES
					.get(REPORTE_APLICACIONES.NOMBRE_EMPRESA) == null) ? "--"
							: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.NOMBRE_EMPRESA);
			String rfc = (MAPA_VALORES.get(REPORTE_APLICACIONES.RFC) == null) ? "--"
					: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.RFC);
			String tipo_reporte = (MAPA_VALORES.get(REPORTE_APLICACIONES.TIPO_REPORTE) == null) ? "--"
					: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.TIPO_REPORTE);
			String tituloenc = (MAPA_VALORES
					.get(REPORTE_APLICACIONES.CLIENTE_PROVEEDOR) == null) ? "--"
							: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.CLIENTE_PROVEEDOR);
			DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			java.util.Date fechaini = (java.util.Date) MAPA_VALORES.get(REPORTE_APLICACIONES.FECHAINICIAL);
			java.util.Date fechafin = (java.util.Date) MAPA_VALORES.get(REPORTE_APLICACIONES.FECHAFINAL);

			// Without a start date the period starts at the invoice date of the last application,
			// which needs a non-empty list; otherwise the exception is caught below and no file is
			// written.
			String sfechaini = (fechaini == null)
					? format.format(aplicaciones.get(aplicaciones.size() - 1).getIdcfdiingreso().getFecha())
					: format.format(fechaini);
			// Without an end date the period ends today.
			String sfechafin = (fechafin == null) ? format.format(Calendar.getInstance().getTime())
					: format.format(fechafin);

			String msgTipoSaldo = (MAPA_VALORES.get(REPORTE_APLICACIONES.TIPO_SALDO) == null) ? "--"
					: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.TIPO_SALDO);

			// Header trace: tipo "cobro" with saldo "Pendiente" gives "Cobrados (Saldo
			// Pendiente)"; any other type gives "Pagados (...)".
			String msgTipoReporte = (tipo_reporte.equalsIgnoreCase("cobro")) ? "Cobrados" : "Pagados";
			msgTipoReporte = msgTipoReporte + " (Saldo " + msgTipoSaldo + ")";

			// Streaming workbook handed to ExcelGenerator together with the row descriptions;
			// styles are created on it first.
			SXSSFWorkbook wb = new SXSSFWorkbook();
			// Must run before any ColInfo below takes a style field, otherwise the cells would
			// reference styles from a previous workbook or null.
			cargarEstilos(wb);

			// Sheet rows are described as RowInfo objects with an absolute row index and collected
			// in informacion; nothing is written until generarArchivoExcel.
			RowInfo row = new RowInfo(0, 0);
			List<ColInfo> cells = new LinkedList<>();

			// Fecha de generacion de reporte en celda de linea 0

			ColInfo cell = new ColInfo(Calendar.getInstance().getTime(), XLS_CELL_FORMAT.FECHA,
					this.estiloFechaHead, 0, 0, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			// Nombre/Razon social de la empresa en linea 1
			row = new RowInfo(1, 2);
			cells = new LinkedList<>();
			cell = new ColInfo("EMPRESA " + nombre_empresa, XLS_CELL_FORMAT.TEXTO, this.estiloCabecera,
					0, 15, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			// RFC empresa en linea 3

			row = new RowInfo(3, 0);
			cells = new LinkedList<>();
			cell = new ColInfo(rfc, XLS_CELL_FORMAT.TEXTO, this.estilorfc, 0, 15, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			row = new RowInfo(4, 0);
			cells = new LinkedList<>();
			cell = new ColInfo("Reporte de Aplicaciones del Periodo " + sfechaini + " - " + sfechafin,
					XLS_CELL_FORMAT.TEXTO, this.estilorfc, 0, 15, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			row = new RowInfo(5, 0);
			cells = new LinkedList<>();
			cell = new ColInfo(msgTipoReporte, XLS_CELL_FORMAT.TEXTO, this.estiloFechaHead, 0, 15, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			// Data begins at row 7, leaving row 6 blank after the header block; appindex is the
			// next free row throughout the loop.
			int appindex = 7;
			int colindex = 0;
			int idpersona = 0;
			int idcomprobante = 0;
			// The "xcliente" sums reset at each change of counterparty, the "final" sums run over
			// the whole report.
			double apltotalxcliente = 0, imptotalxcliente = 0, apltotalfinal = 0, imptotalfinal = 0;
			double subtotalxcliente = 0, descuentoxcliente = 0, iepsxcliente = 0, ivatrasxcliente = 0,
					isrxcliente = 0, ivaretxcliente = 0;
			double subtotalfinal = 0, descuentofinal = 0, iepsfinal = 0, ivatrasfinal = 0, isrfinal = 0,
					ivaretfinal = 0;

			// Grouping relies on the list arriving with each counterparty's applications
			// contiguous; a counterparty appearing again later opens a new group with its own
			// header and totals.
			for (Taplicaciones app : aplicaciones) {

				// The counterparty is the receptor when the company is the invoice's emisor and
				// the emisor otherwise; the comparison trims the emisor RFC and ignores case.
				int persona = (rfc.equalsIgnoreCase(app.getIdcfdiingreso().getIdemisor().getRfc().trim()))
						? app.getIdcfdiingreso().getIdreceptor().getIdpersona()
						: app.getIdcfdiingreso().getIdemisor().getIdpersona();
				// Client label is built as "RFC - Nombre (id)" from the same counterparty chosen
				// above.
				String cliente = (rfc.equalsIgnoreCase(app.getIdcfdiingreso().getIdemisor().getRfc().trim()))
						? app.getIdcfdiingreso().getIdreceptor().getRfc().trim() + " - "
								+ app.getIdcfdiingreso().getIdreceptor().getNombre().trim() + " ("
								+ app.getIdcfdiingreso().getIdreceptor().getIdpersona() + ")"

						: app.getIdcfdiingreso().getIdemisor().getRfc().trim() + " - "
								+ app.getIdcfdiingreso().getIdemisor().getNombre().trim() + ("(")
								+ app.getIdcfdiingreso().getIdemisor().getIdpersona() + ")";
				String uuid = "";
				// Status 1 prints "Vigente"; every other value prints "Cancelado".
				String estatus = (app.getEstatus() == 1) ? "Vigente" : "Cancelado";
				int comprobante = app.getIdcfdiingreso().getIdcomprobante();
				boolean esMxn = true;

				// An invoice without a currency is treated as MXN, so its amounts are not
				// converted.
				if (app.getIdcfdiingreso().getMoneda() != null) {
					esMxn = app.getIdcfdiingreso().getMoneda().equalsIgnoreCase("MXN");
				}

				// Exchange rate of the income invoice; it is read for every row, so getTipoCambio
				// must be non-null even for MXN invoices.
				BigDecimal tipoCambio = new BigDecimal(app.getIdcfdiingreso().getTipoCambio().doubleValue());

				// UUID precedence, last assignment wins: an explicit document UUID beats the
				// payment CFDI, which beats the egress CFDI; with none the cell is empty.
				if (app.getIdcfdiegreso() != null) {
					uuid = app.getIdcfdiegreso().getUuid();
				}

				if (app.getIdcfdipago() != null) {
					uuid = app.getIdcfdipago().getUuid();
				}

				if (app.getUuiddocumento() != null && !app.getUuiddocumento().isEmpty()) {
					uuid = app.getUuiddocumento().trim();
				}

				// A change of counterparty closes the previous group with its totals row, then
				// writes a fresh column header and the client row.
				if (idpersona != persona) {
					// Starting at 3 makes the first pre-increment land on column 4, aligning the
					// totals with the SubTotal..Importe Total headers at columns 4-10.
					colindex = 3;

					// idpersona starts at 0, so the first group skips the totals row; this assumes
					// real person ids are positive.
					if (idpersona > 0) {
						// Linea para mostrar totales por clientes

						row = new RowInfo(appindex, 0);
						cells = new LinkedList<>();
						cell = new ColInfo(subtotalxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab,
								++colindex, 0, true);
						cells.add(cell);
						cell = new ColInfo(descuentoxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab,
								++colindex, 0, true);
						cells.add(cell);
						cell = new ColInfo(iepsxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab,
								++colindex, 0, true);
						cells.add(cell);
						cell = new ColInfo(ivatrasxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab,
								++colindex, 0, true);
						cells.add(cell);
						cell = new ColInfo(isrxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab,
								++colindex, 0, true);
						cells.add(cell);
						cell = new ColInfo(ivaretxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab,
								++colindex, 0, true);
						cells.add(cell);
						cell = new ColInfo(imptotalxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab,
								++colindex, 0, true);
						cells.add(cell);
						// The applied-amount total goes to column 15, the Monto header column.
						cell = new ColInfo(apltotalxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab,
								15, 0, true);
						cells.add(cell);

						row.setInfo(cells);
						informacion.add(row);

						imptotalxcliente = 0;
						apltotalxcliente = 0;
						subtotalxcliente = 0;
						descuentoxcliente = 0;
						iepsxcliente = 0;
						ivatrasxcliente = 0;
						isrxcliente = 0;
						ivaretxcliente = 0;

						// Skips one row so a blank line separates the totals from the next group's
						// header.
						appindex += 2;

					}

					// Header columns: 0-3 invoice identity, 4-10 invoice amounts, 11 spacer, 12-20
					// application details.
					colindex = 0;
					row = new RowInfo(appindex, 0);
					cells = new LinkedList<>();
					cell = new ColInfo("Cliente/UUID Documento", XLS_CELL_FORMAT.TEXTO,
							this.estilotitulotab, colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo("Serie", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo("Folio", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo("Fecha", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo("SubTotal", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo("Descuento", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo("TotalIeps", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo("TotalIvaTras", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex,
							0, true);
					cells.add(cell);
					cell = new ColInfo("TotalIsr", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo("TotalIvaRet", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex,
							0, true);
					cells.add(cell);
					cell = new ColInfo("Importe Total", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex,
							0, true);
					cells.add(cell);
					cell = new ColInfo(" ", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0, true);
					cells.add(cell);

					cell = new ColInfo("Fecha de registro en DD", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab,
							++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo("Tipo Aplicación", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab,
							++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo("UUID Aplicado", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex,
							0, true);
					cells.add(cell);
					cell = new ColInfo("Monto", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo("Fecha de pago", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex,
							0, true);
					cells.add(cell);
					cell = new ColInfo("Forma pago", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo("Método de Pago", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex,
							0, true);
					cells.add(cell);
					cell = new ColInfo("Num. Cheque", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo("Estatus", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, ++colindex, 0,
							true);
					cells.add(cell);

					row.setInfo(cells);
					informacion.add(row);
					appindex++;

					row = new RowInfo(appindex, 0);
					cells = new LinkedList<>();
					cell = new ColInfo(cliente, XLS_CELL_FORMAT.TEXTO, this.estilocliente, 0, 0, true);
					cells.add(cell);
					row.setInfo(cells);
					informacion.add(row);
					appindex++;

					// Resetting the invoice id guarantees the first invoice of the new client
					// prints its own row even if its id matched the last one seen.
					idcomprobante = 0;
					idpersona = persona;
				}

				// Non-MXN amounts are converted by multiplying by the exchange rate, e.g. a
				// subtotal of 100 at rate 17.5 becomes 1750; MXN amounts pass through unchanged.
				double subtotalcomp = (esMxn) ? app.getIdcfdiingreso().getSubTotal().doubleValue()
						: new BigDecimal(app.getIdcfdiingreso().getSubTotal().doubleValue()).multiply(tipoCambio)
								.doubleValue();
				double descuentocomp = (esMxn) ? app.getIdcfdiingreso().getDescuento().doubleValue()
						: new BigDecimal(app.getIdcfdiingreso().getDescuento().doubleValue()).multiply(tipoCambio)
								.doubleValue();
				double iepscomp = (esMxn) ? app.getIdcfdiingreso().getTotalIeps().doubleValue()
						: new BigDecimal(app.getIdcfdiingreso().getTotalIeps().doubleValue()).multiply(tipoCambio)
								.doubleValue();
				double ivatrascomp = (esMxn) ? app.getIdcfdiingreso().getTotalImpTras().doubleValue()
						: new BigDecimal(app.getIdcfdiingreso().getTotalImpTras().doubleValue())
								.multiply(tipoCambio).doubleValue();
				double isrcomp = (esMxn) ? app.getIdcfdiingreso().getTotalIsr().doubleValue()
						: new BigDecimal(app.getIdcfdiingreso().getTotalIsr().doubleValue())
								.multiply(tipoCambio).doubleValue();
				double ivaretcomp = (esMxn) ? app.getIdcfdiingreso().getTotalIvaRet().doubleValue()
						: new BigDecimal(app.getIdcfdiingreso().getTotalIvaRet().doubleValue())
								.multiply(tipoCambio).doubleValue();
				double totalComp = (esMxn) ? app.getIdcfdiingreso().getTotal().doubleValue()
						: new BigDecimal(app.getIdcfdiingreso().getTotal().doubleValue()).multiply(tipoCambio)
								.doubleValue();

				// An invoice with several applications prints its invoice columns once; later
				// applications of the same invoice get rows holding only the application columns.
				if (idcomprobante != comprobante) {
					colindex = 0;
					row = new RowInfo(appindex, 0);
					cells = new LinkedList<>();
					// These invoice cells pass no style, unlike the header and total cells.
					cell = new ColInfo(app.getIdcfdiingreso().getUuid(), XLS_CELL_FORMAT.TEXTO, colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo(app.getIdcfdiingreso().getSerie(), XLS_CELL_FORMAT.TEXTO, ++colindex,
							0, true);
					cells.add(cell);
					cell = new ColInfo(app.getIdcfdiingreso().getFolio(), XLS_CELL_FORMAT.TEXTO, ++colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo(app.getIdcfdiingreso().getFecha(), XLS_CELL_FORMAT.FECHA, ++colindex, 0,
							true);
					cells.add(cell);
					cell = new ColInfo(subtotalcomp, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(descuentocomp, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(iepscomp, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(ivatrascomp, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(isrcomp, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(ivaretcomp, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(totalComp, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					row.setInfo(cells);
					informacion.add(row);
					// After the Importe Total cell colindex is 10; this bump to 11 makes the next
					// pre-increment land on column 12, matching the else branch.
					colindex++;

					// Invoice amounts are added only on the invoice's first row so an invoice
					// applied several times is not counted twice.
					imptotalxcliente += totalComp;
					subtotalxcliente += subtotalcomp;
					descuentoxcliente += descuentocomp;
					iepsxcliente += iepscomp;
					ivatrasxcliente += ivatrascomp;
					isrxcliente += isrcomp;
					ivaretxcliente += ivaretcomp;

					imptotalfinal += totalComp;
					subtotalfinal += subtotalcomp;
					descuentofinal += descuentocomp;
					iepsfinal += iepscomp;
					ivatrasfinal += ivatrascomp;
					isrfinal += isrcomp;
					ivaretfinal += ivaretcomp;

					idcomprobante = comprobante;
				} else {
					// Follow-up application rows start writing at column 12, leaving the invoice
					// columns empty.
					colindex = 11;
					row = new RowInfo(appindex, 0);
					cells = new LinkedList<>();
				}

				// The applied amount is converted with the income invoice's exchange rate, not
				// with a rate of the payment document.
				double monto = (esMxn) ? app.getMonto().doubleValue()
						: new BigDecimal(app.getMonto().doubleValue()).multiply(tipoCambio).doubleValue();

				// Columns 12-20 hold the application data in header order: registration date,
				// type, applied UUID, amount, payment date, payment form, method, cheque number,
				// status.
				cell = new ColInfo(app.getFechaaplicacion(), XLS_CELL_FORMAT.FECHA, this.estiloFechaHead,
						++colindex, 0, true);
				cells.add(cell);

				cell = new ColInfo(getTipoTransaccion(app.getTipotransaccion()), XLS_CELL_FORMAT.TEXTO,
						++colindex, 0, true);
				cells.add(cell);

				cell = new ColInfo(uuid, XLS_CELL_FORMAT.TEXTO, ++colindex, 0, true);
				cells.add(cell);

				cell = new ColInfo(monto, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
				cells.add(cell);

				cell = new ColInfo(app.getFechapago(), XLS_CELL_FORMAT.FECHA, this.estiloFechaHead, ++colindex,
						0, true);
				cells.add(cell);

				cell = new ColInfo(app.getFormapagop(), XLS_CELL_FORMAT.TEXTO, ++colindex, 0, true);
				cells.add(cell);

				cell = new ColInfo(app.getMetodopago(), XLS_CELL_FORMAT.TEXTO, ++colindex, 0, true);
				cells.add(cell);

				cell = new ColInfo(app.getNumcheque(), XLS_CELL_FORMAT.TEXTO, ++colindex, 0, true);
				cells.add(cell);

				cell = new ColInfo(estatus, XLS_CELL_FORMAT.TEXTO, ++colindex, 0, true);
				cells.add(cell);

				row.setInfo(cells);
				informacion.add(row);
				appindex++;

				// The applied amount is summed per application row, unlike invoice amounts which
				// are summed per invoice.
				apltotalxcliente += monto;

				apltotalfinal += monto;

			}

			// After the loop the last group's totals are still pending, so they are written here
			// with the same column layout as inside the loop.
			colindex = 3;
			row = new RowInfo(appindex, 0);
			cells = new LinkedList<>();

			cell = new ColInfo(subtotalxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(descuentoxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex,
					0, true);
			cells.add(cell);
			cell = new ColInfo(iepsxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(ivatrasxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(isrxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(ivaretxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(imptotalxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex,
					0, true);
			cells.add(cell);
			cell = new ColInfo(apltotalxcliente, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, 15, 0,
					true);
			cells.add(cell);

			row.setInfo(cells);
			informacion.add(row);
			appindex++;

			// Grand totals follow on the very next row and reuse the same column positions as the
			// per-client totals.
			colindex = 3;
			row = new RowInfo(appindex, 0);
			cells = new LinkedList<>();
			cell = new ColInfo(subtotalfinal, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(descuentofinal, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(iepsfinal, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo(ivatrasfinal, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(isrfinal, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo(ivaretfinal, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(imptotalfinal, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo(apltotalfinal, XLS_CELL_FORMAT.MONEDA, this.estilotitulotab, 15, 0, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			// ExcelGenerator renders the collected rows into the workbook and writes the file; its
			// return value replaces the target File.
			ExcelGenerator exl = new ExcelGenerator();

			excel = exl.generarArchivoExcel(informacion, wb, excel, EXCEL_FILE_FORMAT.XLSX,
					"Aplicaciones por periodo.");

		} catch (Exception io) {
			io.printStackTrace();
		}

		return excel;
	}

	/**
	 * Genera un PDF de aplicaciones por un periodo
	 * 
	 * @param MAPA_VALORES
	 * @return
	 */
	private File generarPDFAplicacionesporPeriodo(String formareporte,
			Map<REPORTE_APLICACIONES, Object> MAPA_VALORES, String filename, String path) {

		// Stays null on any failure so generarPDF can detect it.
		File pdf = null;
		// Declared outside the try so the finally block can close the session whether filling
		// succeeds or fails.
		Session hibernatesesion = null;
		try {

			// The extension is appended here, so callers pass the name without ".pdf" to get a
			// single extension.
			filename = filename + ".pdf";

			// Guarantees a separator between directory and file name when building save_dir by
			// concatenation.
			if (!path.endsWith(File.separator))
				path = path + File.separator;

			String save_dir = path + filename;

			// Templates are read relative to the working directory and compiled on every call.
			InputStream inr1 = new FileInputStream(new File("recursos/Reportes/IntCobroMain.jrxml"));
			InputStream inr2 = new FileInputStream(new File("recursos/Reportes/IntCobroDetIngreso.jrxml"));
			// A new session is opened only to obtain a JDBC connection; it is closed in the
			// finally block, which ends the connection's use.
			hibernatesesion = conexionempresa.getSessionFactory().openSession();

			// JasperReports needs a plain java.sql.Connection, which this Hibernate version
			// exposes through SessionImpl.
			SessionImpl impl = (SessionImpl) hibernatesesion;
			Connection conexion = impl.connection();

			// The main report receives the compiled subreport through the SUB_APLICACIONES
			// parameter rather than loading it itself.
			JasperReport main = JasperCompileManager.compileReport(inr1);
			JasperReport subreport = JasperCompileManager.compileReport(inr2);

			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date fechareporte = Calendar.getInstance().getTime();
			java.util.Date fechaini = (java.util.Date) MAPA_VALORES.get(REPORTE_APLICACIONES.FECHAINICIAL);
			java.util.Date fechafinal = (java.util.Date) MAPA_VALORES.get(REPORTE_APLICACIONES.FECHAFINAL);
			Calendar cal = Calendar.getInstance();
			// Only header values and the date range are passed; the LISTADO_APLICACIONES list is
			// not, so the PDF rows come from the report's own query over the connection.
			Map<String, Object> PARAMETROS = new HashMap<>();
			PARAMETROS.put("NOMBRE_EMPRESA", MAPA_VALORES.get(REPORTE_APLICACIONES.NOMBRE_EMPRESA));
			PARAMETROS.put("FECHA_REPORTE", fechareporte);
			PARAMETROS.put("RFC_EMPRESA", MAPA_VALORES.get(REPORTE_APLICACIONES.RFC));
			PARAMETROS.put("NOMBRE_EMPRESA", MAPA_VALORES.get(REPORTE_APLICACIONES.NOMBRE_EMPRESA));
			PARAMETROS.put("PERIODO_INTEGRACION",
					MAPA_VALORES.get(REPORTE_APLICACIONES.PERIODO_INTEGRACION));

			PARAMETROS.put("NC_DD", MAPA_VALORES.get(REPORTE_APLICACIONES.NC_APP));
			PARAMETROS.put("SUB_APLICACIONES", subreport);

			// A missing start date is replaced by a far-past sentinel parsed from a literal so the
			// query's lower bound still has a value.
			if (fechaini == null) {
				java.util.Date tmp = format.parse("1900-01-01");
				cal.setTime(tmp);
				PARAMETROS.put("PFECHAINICIAL", cal.getTime());
			} else {
				PARAMETROS.put("PFECHAINICIAL", fechaini);
			}

			// Likewise a missing end date becomes a far-future sentinel so the upper bound never
			// excludes rows.
			if (fechafinal == null) {
				java.util.Date tmp = format.parse("3000-01-01");
				cal.setTime(tmp);
				PARAMETROS.put("PFECHAFINAL", cal.getTime());
			} else {
				PARAMETROS.put("PFECHAFINAL", fechafinal);
			}

			// Filling runs the report's query over the borrowed connection with these parameters.
			JasperPrint print = JasperFillManager.fillReport(main, PARAMETROS, conexion);

			// Exportar a PDF
			JasperExportManager.exportReportToPdfFile(print, save_dir);

			// The File is created only after a successful export, so reaching this line means the
			// PDF was written to save_dir.
			pdf = new File(save_dir);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (hibernatesesion != null) {
				hibernatesesion.close();
			}
		}

		return pdf;
	}

	/**
	 * Genera reporte de Integracion de saldos
	 * 
	 * @param MAPA_VALORES
	 * @return File XLSX
	 */
	private File generarXLSIntegracionSaldo(Map<REPORTE_APLICACIONES, Object> MAPA_VALORES,
			String filename, String path) {

		// As in the applications sheet, this target is returned even when building fails; callers
		// check exists().
		File excel = new File(path, filename);
		List<RowInfo> informacion = new LinkedList<>();
		try {
			@SuppressWarnings("unchecked")
			List<Taplicaciones> aplicaciones = (MAPA_VALORES.get(REPORTE_APLICACIONES.LISTADO_APLICACIONES) == null)
					? new ArrayList<>()
					: (List<Taplicaciones>) MAPA_VALORES.get(REPORTE_APLICACIONES.LISTADO_APLICACIONES);
			String nombre_empresa = (MAPA_VALORES
					.get(REPORTE_APLICACIONES.NOMBRE_EMPRESA) == null) ? "--"
							: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.NOMBRE_EMPRESA);
			String rfc = (MAPA_VALORES.get(REPORTE_APLICACIONES.RFC) == null) ? "--"
					: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.RFC);
			String tipo_reporte = (MAPA_VALORES.get(REPORTE_APLICACIONES.TIPO_REPORTE) == null) ? "--"
					: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.TIPO_REPORTE);
			String tituloenc = (MAPA_VALORES
					.get(REPORTE_APLICACIONES.CLIENTE_PROVEEDOR) == null) ? "--"
							: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.CLIENTE_PROVEEDOR);
			DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			java.util.Date fechaini = (java.util.Date) MAPA_VALORES.get(REPORTE_APLICACIONES.FECHAINICIAL);
			java.util.Date fechafin = (java.util.Date) MAPA_VALORES.get(REPORTE_APLICACIONES.FECHAFINAL);

			// Same fallbacks as the applications sheet: the start date comes from the last
			// application's invoice when absent, the end date is today.
			String sfechaini = (fechaini == null)
					? format.format(aplicaciones.get(aplicaciones.size() - 1).getIdcfdiingreso().getFecha())
					: format.format(fechaini);
			String sfechafin = (fechafin == null) ? format.format(Calendar.getInstance().getTime())
					: format.format(fechafin);


			String msgTipoSaldo = (MAPA_VALORES.get(REPORTE_APLICACIONES.TIPO_SALDO) == null) ? "--"
					: (String) MAPA_VALORES.get(REPORTE_APLICACIONES.TIPO_SALDO);

			// Lower-case variant used inside the sentence "Integración de saldos cobrados (Saldo
			// ...)".
			String msgTipoReporte = (tipo_reporte.equalsIgnoreCase("cobro")) ? "cobrados" : "pagados";
			msgTipoReporte = msgTipoReporte + " (Saldo " + msgTipoSaldo + ")";

			// Fresh streaming workbook whose styles are loaded next and shared by every cell
			// described below.
			SXSSFWorkbook wb = new SXSSFWorkbook();
			cargarEstilos(wb);

			RowInfo row = new RowInfo(0, 0);
			List<ColInfo> cells = new LinkedList<>();

			// Nombre/Razon social de la empresa en linea 1
			row = new RowInfo(1, 2);
			cells = new LinkedList<>();
			ColInfo cell = new ColInfo("EMPRESA " + nombre_empresa, XLS_CELL_FORMAT.TEXTO, this.estiloCabecera,
					0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			// RFC empresa en linea 3

			row = new RowInfo(3, 0);
			cells = new LinkedList<>();
			cell = new ColInfo(rfc, XLS_CELL_FORMAT.TEXTO, this.estilorfc, 0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			row = new RowInfo(4, 0);
			cells = new LinkedList<>();
			cell = new ColInfo("Integración de saldos " + msgTipoReporte, XLS_CELL_FORMAT.TEXTO, this.estilorfc,
					0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			row = new RowInfo(5, 0);
			cells = new LinkedList<>();
			cell = new ColInfo("Del " + sfechaini + " al " + sfechafin, XLS_CELL_FORMAT.TEXTO, this.estilorfc,
					0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			row = new RowInfo(6, 0);
			cells = new LinkedList<>();
			// The emission date is printed as text formatted dd/MM/yyyy, not as a date cell.
			cell = new ColInfo("Fecha de emisión: " + format.format(Calendar.getInstance().getTime()),
					XLS_CELL_FORMAT.TEXTO, this.estilorfc, 0, 12, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			// Starting colindex at -1 makes the first pre-increment write column 0.
			int appindex = 8;
			int colindex = -1;
			int idpersona = 0;
			int idcomprobante = 0;
			// Per-client sums reset at each counterparty change, the "final" sums cover the whole
			// report.
			double sumasubtotalxcliente = 0, sumatotalxcliente = 0, saldoantxcliente = 0,
					totalaplicadoxcliente = 0, saldoinsolutoxcliente = 0, saldoComprobanxcliente = 0;
			double sumasubtotalfinal = 0, sumatotalfinal = 0, saldoantfinal = 0, totalaplicadofinal = 0,
					saldoinsolutofinal = 0, saldoComprontefinal = 0;

			// Column layout: 0-5 invoice identity, 6 subtotal, 7 total, 8 pending balance, 9-11
			// payment data, 12 previous balance, 13 applied amount, 14 remaining balance.
			row = new RowInfo(appindex, 0);
			cells = new LinkedList<>();
			cell = new ColInfo("Fecha", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo("Serie", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo("Folio", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo(tituloenc + "/UUID Documento", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol,
					++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo("Forma Pago", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo("Método Pago", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo("Subtotal", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo("Importe Total", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex,
					0, true);
			cells.add(cell);
			cell = new ColInfo("Saldo Pendiente", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex,
					0, true);
			cells.add(cell);
			cell = new ColInfo("Fecha de pago", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo("Forma pago (REP)", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex,
					0, true);
			cells.add(cell);
			cell = new ColInfo("UUID CFDI de Recepción de Pago (REP)", XLS_CELL_FORMAT.TEXTO,
					this.estiloTitulocol, ++colindex, 0, true);
			cells.add(cell);
			cell = new ColInfo("Saldo Anterior", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo("Monto Aplicado", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex, 0,
					true);
			cells.add(cell);
			cell = new ColInfo("Saldo Insoluto", XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol, ++colindex,
					0, true);
			cells.add(cell);

			row.setInfo(cells);
			informacion.add(row);
			appindex++;

			// Grouping follows the same contiguity rule as the applications sheet: a counterparty
			// change closes the previous group.
			for (Taplicaciones app : aplicaciones) {
				int persona = (rfc.equalsIgnoreCase(app.getIdcfdiingreso().getIdemisor().getRfc().trim()))
						? app.getIdcfdiingreso().getIdreceptor().getIdpersona()
						: app.getIdcfdiingreso().getIdemisor().getIdpersona();
				String cliente = (rfc.equalsIgnoreCase(app.getIdcfdiingreso().getIdemisor().getRfc().trim()))
						? app.getIdcfdiingreso().getIdreceptor().getRfc().trim() + " - "
								+ app.getIdcfdiingreso().getIdreceptor().getNombre().trim() + " ("
								+ app.getIdcfdiingreso().getIdreceptor().getIdpersona() + ")"

						: app.getIdcfdiingreso().getIdemisor().getRfc().trim() + " - "
								+ app.getIdcfdiingreso().getIdemisor().getNombre().trim() + ("(")
								+ app.getIdcfdiingreso().getIdemisor().getIdpersona() + ")";

				boolean esMxn = true;

				if (app.getIdcfdiingreso().getMoneda() != null) {
					esMxn = app.getIdcfdiingreso().getMoneda().equalsIgnoreCase("MXN");
				}

				// Exchange rate read unconditionally, so getTipoCambio must be non-null even for
				// MXN invoices.
				BigDecimal tipoCambio = new BigDecimal(app.getIdcfdiingreso().getTipoCambio().doubleValue());

				String uuid = "";
				String estatus = (app.getEstatus() == 1) ? "Vigente" : "Cancelado";
				int comprobante = app.getIdcfdiingreso().getIdcomprobante();

				// Same UUID precedence as the other sheet: document UUID, then payment CFDI, then
				// egress CFDI.
				if (app.getIdcfdiegreso() != null) {
					uuid = app.getIdcfdiegreso().getUuid();
				}

				if (app.getIdcfdipago() != null) {
					uuid = app.getIdcfdipago().getUuid();
				}

				if (app.getUuiddocumento() != null && !app.getUuiddocumento().isEmpty()) {
					uuid = app.getUuiddocumento().trim();
				}

				if (idpersona != persona) {
					// TOTALES label goes in column 5 so the sums fall under Subtotal, Importe
					// Total and Saldo Pendiente at 6-8.
					colindex = 5;

					// Skipped for the first group because idpersona starts at 0.
					if (idpersona > 0) {
						// Linea para mostrar totales por clientes

						row = new RowInfo(appindex, 0);
						cells = new LinkedList<>();
						cell = new ColInfo("TOTALES", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, colindex, 0,
								true);
						cells.add(cell);
						cell = new ColInfo(sumasubtotalxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda,
								++colindex, 0, true);
						cells.add(cell);
						cell = new ColInfo(sumatotalxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda,
								++colindex, 0, true);
						cells.add(cell);
						cell = new ColInfo(saldoComprobanxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda,
								++colindex, 0, true);
						cells.add(cell);
						// Balance sums use fixed columns 12-14 to sit under Saldo Anterior, Monto
						// Aplicado and Saldo Insoluto.
						cell = new ColInfo(saldoantxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 12, 0,
								true);
						cells.add(cell);
						cell = new ColInfo(totalaplicadoxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda,
								13, 0, true);
						cells.add(cell);
						cell = new ColInfo(saldoinsolutoxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda,
								14, 0, true);
						cells.add(cell);

						row.setInfo(cells);
						informacion.add(row);

						sumasubtotalxcliente = 0;
						sumatotalxcliente = 0;
						saldoantxcliente = 0;
						totalaplicadoxcliente = 0;
						saldoinsolutoxcliente = 0;
						saldoComprobanxcliente = 0;

						// Leaves a blank row between a group's totals and the next client row.
						appindex += 2;

					}

					row = new RowInfo(appindex, 0);
					cells = new LinkedList<>();
					// The client name is passed as rich text and the last argument differs from
					// the other cells, unlike the applications sheet.
					cell = new ColInfo(new XSSFRichTextString(cliente), XLS_CELL_FORMAT.TEXTO,
							this.estilocliente2, 0, 4, false);
					cells.add(cell);
					row.setInfo(cells);
					informacion.add(row);
					appindex++;

					// Reset so the new client's first invoice always prints its invoice row.
					idcomprobante = 0;
					idpersona = persona;
				}

				// The invoice row and its balance are produced once per invoice; later
				// applications of the same invoice add only payment columns.
				if (idcomprobante != comprobante) {

					double totalComp = (esMxn) ? app.getIdcfdiingreso().getTotal().doubleValue()
							: new BigDecimal(app.getIdcfdiingreso().getTotal().doubleValue())
									.multiply(tipoCambio).doubleValue();
					double subtotalComp = (esMxn) ? app.getIdcfdiingreso().getSubTotal().doubleValue()
							: new BigDecimal(app.getIdcfdiingreso().getSubTotal().doubleValue())
									.multiply(tipoCambio).doubleValue();
					// A missing applied total counts as 0; for foreign currency it is converted
					// with the same rate as the totals.
					double totalAplicado = (app.getIdcfdiingreso().getTotalAplicado() == null) ? 0
							: app.getIdcfdiingreso().getTotalAplicado().doubleValue();
					if (!esMxn)
						totalAplicado = new BigDecimal(totalAplicado).multiply(tipoCambio).doubleValue();
					// Pending balance trace: total 1160 with 500 already applied gives 660; for
					// MXN both are used unconverted.
					double saldo = totalComp - totalAplicado;

					colindex = -1;
					row = new RowInfo(appindex, 0);
					cells = new LinkedList<>();
					cell = new ColInfo(app.getIdcfdiingreso().getFecha(), XLS_CELL_FORMAT.FECHA,
							++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(app.getIdcfdiingreso().getSerie(), XLS_CELL_FORMAT.TEXTO,
							++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(app.getIdcfdiingreso().getFolio(), XLS_CELL_FORMAT.TEXTO,
							++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(app.getIdcfdiingreso().getUuid(), XLS_CELL_FORMAT.TEXTO, ++colindex,
							0, true);
					cells.add(cell);
					cell = new ColInfo(app.getIdcfdiingreso().getFormaPago(), XLS_CELL_FORMAT.TEXTO,
							++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(app.getIdcfdiingreso().getMetodoPago(), XLS_CELL_FORMAT.TEXTO,
							++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(subtotalComp, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(totalComp, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					cell = new ColInfo(saldo, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
					cells.add(cell);
					row.setInfo(cells);

					informacion.add(row);

					sumasubtotalxcliente += subtotalComp;
					sumatotalxcliente += totalComp;
					sumasubtotalfinal += subtotalComp;
					sumatotalfinal += totalComp;
					// Invoice subtotal, total and balance are summed once per invoice, not per
					// application.
					saldoComprobanxcliente += saldo;
					saldoComprontefinal += saldo;

					idcomprobante = comprobante;
				} else {
					// Follow-up application rows start at column 9 after the pre-increment,
					// leaving the invoice columns blank.
					colindex = 8;
					row = new RowInfo(appindex, 0);
					cells = new LinkedList<>();
				}

				// Null previous and remaining balances are taken as 0 before conversion, so they
				// add nothing to the sums.
				double impSaldoantSinCv = (app.getImpsaldoant() == null) ? 0 : app.getImpsaldoant().doubleValue();
				double impSaldoInsolutoSinCv = (app.getImpsaldoinsoluto() == null) ? 0
						: app.getImpsaldoinsoluto().doubleValue();
				double monto = (esMxn) ? app.getMonto().doubleValue()
						: new BigDecimal(app.getMonto().doubleValue()).multiply(tipoCambio).doubleValue();
				double impSaldoant = (esMxn) ? impSaldoantSinCv
						: new BigDecimal(impSaldoantSinCv).multiply(tipoCambio).doubleValue();
				double impSaldoInsoluto = (esMxn) ? impSaldoInsolutoSinCv
						: new BigDecimal(impSaldoInsolutoSinCv).multiply(tipoCambio).doubleValue();

				// Payment columns 9-14 hold payment date, payment form, UUID, previous balance,
				// applied amount and remaining balance in that order.
				cell = new ColInfo(app.getFechapago(), XLS_CELL_FORMAT.FECHA, this.estiloFechaHead,
						++colindex, 0, true);
				cells.add(cell);
				cell = new ColInfo(app.getFormapagop(), XLS_CELL_FORMAT.TEXTO, ++colindex, 0, true);
				cells.add(cell);
				cell = new ColInfo(uuid, XLS_CELL_FORMAT.TEXTO, ++colindex, 0, true);
				cells.add(cell);
				cell = new ColInfo(impSaldoant, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
				cells.add(cell);
				cell = new ColInfo(monto, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
				cells.add(cell);
				cell = new ColInfo(impSaldoInsoluto, XLS_CELL_FORMAT.MONEDA, ++colindex, 0, true);
				cells.add(cell);

				row.setInfo(cells);
				informacion.add(row);
				appindex++;

				// Balance and applied amounts are summed per application row.
				saldoantxcliente += impSaldoant;
				totalaplicadoxcliente += monto;
				saldoinsolutoxcliente += impSaldoInsoluto;

				saldoantfinal += impSaldoant;
				totalaplicadofinal += monto;
				saldoinsolutofinal += impSaldoInsoluto;

			}

			// Se genera la linea con los totales del ultimo cliente consultado.
			row = new RowInfo(appindex, 0);
			cells = new LinkedList<>();
			cell = new ColInfo("TOTALES ", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, 5, 0, true);
			cells.add(cell);
			cell = new ColInfo(sumasubtotalxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 6, 0, true);
			cells.add(cell);
			cell = new ColInfo(sumatotalxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 7, 0, true);
			cells.add(cell);
			cell = new ColInfo(saldoComprobanxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 8, 0, true);
			cells.add(cell);
			cell = new ColInfo(saldoantxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 12, 0, true);
			cells.add(cell);
			cell = new ColInfo(totalaplicadoxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 13, 0, true);
			cells.add(cell);
			cell = new ColInfo(saldoinsolutoxcliente, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 14, 0, true);
			cells.add(cell);
			row.setInfo(cells);
			informacion.add(row);

			appindex += 2;

			// Se genera la linea con los totales de todos los clientes.

			row = new RowInfo(appindex, 0);
			cells = new LinkedList<>();
			cell = new ColInfo("TOTALES GENERALES:", XLS_CELL_FORMAT.TEXTO, this.estilotitulotab, 5, 0, true);
			cells.add(cell);
			cell = new ColInfo(sumasubtotalfinal, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 6, 0, true);
			cells.add(cell);
			cell = new ColInfo(sumatotalfinal, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 7, 0, true);
			cells.add(cell);
			cell = new ColInfo(saldoComprontefinal, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 8, 0, true);
			cells.add(cell);
			cell = new ColInfo(saldoantfinal, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 12, 0, true);
			cells.add(cell);
			cell = new ColInfo(totalaplicadofinal, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 13, 0, true);
			cells.add(cell);
			cell = new ColInfo(saldoinsolutofinal, XLS_CELL_FORMAT.MONEDA, estiloMoneda, 14, 0, true);
			cells.add(cell);

			row.setInfo(cells);
			informacion.add(row);
			appindex++;

			ExcelGenerator exl = new ExcelGenerator();

			// ExcelGenerator writes the described rows into the workbook and the file; the sheet
			// name is the given title.
			excel = exl.generarArchivoExcel(informacion, wb, excel, EXCEL_FILE_FORMAT.XLSX,
					"Integración de saldos ");

		} catch (Exception io) {
			io.printStackTrace();
		}

		return excel;
	}

	/**
	 * Obtiene el string para el tipo de transaccion de una aplicacion
	 * 
	 * @param tipo
	 * @return
	 */
	private String getTipoTransaccion(Character tipo) {

		String transaccion = "";

		// Switching on a Character unboxes it, so a null transaction type throws
		// NullPointerException here.
		switch (tipo) {
		case 'H':
			transaccion = "Cheque";
			break;
		case 'T':
			transaccion = "Transaccion";
			break;
		default:
			transaccion = "Otro";
			break;
		}

		return transaccion;
	}

	/**
	 * Turns either a payment-form list ('F') or a person list ('P') into string keys for the
	 * query; the list is cast according to operacion.
	 */
	private List<String> getClaves(Object lista, char operacion) {

		List<String> claves = new ArrayList<>();
		// A null list or wrong element type throws inside the try and is only logged, so the
		// caller gets whatever keys were collected, usually none.
		try {

			switch (operacion) {
			case 'F':
				@SuppressWarnings("unchecked")
				List<CFormaPago> f = (List<CFormaPago>) lista;
				for (CFormaPago cf : f)
					claves.add(cf.getCformapago());
				break;
			case 'P':
				@SuppressWarnings("unchecked")
				List<Tpersonas> personas = (List<Tpersonas>) lista;
				for (Tpersonas persona : personas)
					claves.add(String.valueOf(persona.getIdpersona()));
				break;
			// Any other operation code yields an empty list.
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return claves;
	}

	/**
	 * Creates every style and font anew on the given workbook; called once per workbook before
	 * rows reference the style fields.
	 */
	private void cargarEstilos(SXSSFWorkbook libro) {
		this.estiloCabecera = libro.createCellStyle();
		// Each style gets its own Font object because POI fonts, like styles, are registered on
		// the workbook.
		Font fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 24);
		fuente.setFontName("SansSerif");
		this.estiloCabecera.setAlignment(HorizontalAlignment.CENTER);
		this.estiloCabecera.setFont(fuente);

		this.estiloenc2 = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 14);
		fuente.setBold(true);
		this.estiloenc2.setAlignment(HorizontalAlignment.CENTER);
		this.estiloenc2.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		this.estiloenc2.setFillPattern(FillPatternType.FINE_DOTS);
		this.estiloenc2.setFont(fuente);

		this.estiloenc3 = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 14);
		fuente.setBold(true);
		this.estiloenc3.setAlignment(HorizontalAlignment.CENTER);
		this.estiloenc3.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		this.estiloenc3.setFillPattern(FillPatternType.BIG_SPOTS);
		this.estiloenc3.setFont(fuente);

		this.estiloencapl = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 14);
		fuente.setBold(true);
		this.estiloencapl.setAlignment(HorizontalAlignment.CENTER);
		this.estiloencapl.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
		this.estiloencapl.setFillPattern(FillPatternType.BIG_SPOTS);
		this.estiloencapl.setFont(fuente);

		this.estilotitulotab = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 11);
		fuente.setBold(true);
		this.estilotitulotab.setAlignment(HorizontalAlignment.CENTER);
		this.estilotitulotab.setFont(fuente);

		this.estiloTitulocol = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 12);
		fuente.setBold(true);
		this.estiloTitulocol.setAlignment(HorizontalAlignment.CENTER);
		this.estiloTitulocol.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		this.estiloTitulocol.setFillPattern(FillPatternType.FINE_DOTS);
		this.estiloTitulocol.setFont(fuente);

		this.estilorfc = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 16);
		this.estilorfc.setAlignment(HorizontalAlignment.CENTER);
		this.estilorfc.setVerticalAlignment(VerticalAlignment.CENTER);
		this.estilorfc.setFont(fuente);

		this.estiloFechaHead = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 12);
		this.estiloFechaHead.setAlignment(HorizontalAlignment.CENTER);
		this.estiloFechaHead.setVerticalAlignment(VerticalAlignment.CENTER);
		this.estiloFechaHead.setFont(fuente);

		this.estiloMoneda = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 12);
		fuente.setBold(true);
		this.estiloMoneda.setAlignment(HorizontalAlignment.CENTER);
		this.estiloMoneda.setVerticalAlignment(VerticalAlignment.CENTER);
		this.estiloMoneda.setFont(fuente);

		this.estilosaldado = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 14);
		fuente.setBold(true);
		this.estilosaldado.setAlignment(HorizontalAlignment.CENTER);
		this.estilosaldado.setFillForegroundColor(IndexedColors.GREEN.getIndex());
		this.estilosaldado.setFillPattern(FillPatternType.BIG_SPOTS);
		this.estilosaldado.setFont(fuente);

		this.estilonosaldado = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 14);
		fuente.setBold(true);
		this.estilonosaldado.setAlignment(HorizontalAlignment.CENTER);
		this.estilonosaldado.setFillForegroundColor(IndexedColors.RED.getIndex());
		this.estilonosaldado.setFillPattern(FillPatternType.BIG_SPOTS);
		this.estilonosaldado.setFont(fuente);

		this.estilocliente = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 14);
		fuente.setBold(true);
		this.estilocliente.setAlignment(HorizontalAlignment.LEFT);
		this.estilocliente.setVerticalAlignment(VerticalAlignment.CENTER);
		this.estilocliente.setFont(fuente);

		this.estilocliente2 = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 11);
		fuente.setBold(true);
		this.estilocliente2.setAlignment(HorizontalAlignment.LEFT);
		this.estilocliente2.setVerticalAlignment(VerticalAlignment.CENTER);
		this.estilocliente2.setFont(fuente);
	}

	/**
	 * Catalog for the person selector: emisores when listing suppliers, receptores otherwise,
	 * minus the company itself.
	 */
	public List<Tpersonas> getPersona(String rfc, boolean isproveedor) {

		List<Tpersonas> personas = new ArrayList<>();
		List<Tpersonas> source = (isproveedor) ? appservice.getTcservice().buscarAllEmisores()
				: appservice.getTcservice().buscarAllReceptores();

		try {

			if (source != null) {
				for (Tpersonas p : source)
					if (!p.getRfc().trim().equalsIgnoreCase(rfc))
						personas.add(p);
			}

		} catch (Exception e) {
			// On a failure while filtering, the error is logged and the persons collected so far
			// are returned.
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError(
					"[Reporte Aplicaciones] - Error al obtener el catalogo de personas. Detalle: " + e.getMessage());
		}

		return personas;
	}

	/**
	 * Returns an empty string when the pair is valid and a user-facing message otherwise; either
	 * date missing gives the empty-field message.
	 */
	public String validarFechas(Date f1, Date f2) {

		String mensaje = "";
		if (f1 != null && f2 != null) {
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();

			cal1.setTime(f1);
			cal2.setTime(f2);

			// Both checks test the same ordering, so when the end date precedes the start the
			// second message overwrites the first and is the one returned.
			if (cal2.before(cal1)) {
				mensaje = "La fecha final no puede ser posterior a la fecha inical";
			}

			if (cal1.after(cal2)) {
				mensaje = "La fecha inicial no puede ser posterior a la fecha final";
			}

		} else {
			mensaje = "No debe dejar un campo de fecha vacío";
		}

		return mensaje;
	}

	/**
	 * Returns an empty string when both keys parse as integers and clave1 is not greater than
	 * clave2; equal keys are valid.
	 */
	public String validarClaves(String clave1, String clave2) {

		String mensaje = "";
		try {

			int clv1 = Integer.parseInt(clave1);
			int clv2 = Integer.parseInt(clave2);

			// Both conditions are the same comparison, so an out-of-order pair returns the message
			// from the second check.
			if (clv2 < clv1) {
				mensaje = "La clave " + clave2 + " no debe ser menor a " + clave1;
			}

			if (clv1 > clv2) {
				mensaje = "La clave " + clave1 + " no debe ser mayor a " + clave2;
			}

		} catch (NumberFormatException num) {
			mensaje = "Algun valor de las claves no es una clave númerica valida";
		}
		return mensaje;

	}

	public TaplicacionesService getAppservice() {
		return appservice;
	}

	public void setAppservice(TaplicacionesService appservice) {
		this.appservice = appservice;
	}

	/**
	 * Null when the instance was built with the RFC-only constructor and setC was never called.
	 */
	public Control getC() {
		return c;
	}

	public void setC(Control c) {
		this.c = c;
	}

	public String getRfc() {
		return rfc;
	}

	public void setRfc(String rfc) {
		this.rfc = rfc;
	}
}
