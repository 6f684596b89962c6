/*
 * Builds an Excel summary of download requests and returns it as downloadable content. The
 * constructor stores the company name and RFC; construyeResumen creates a streaming workbook,
 * prepares its styles, adds two header rows, then calls ingresarInfo once for each request to
 * append a block of rows. Every row is collected in informacion as a RowInfo, and indexRow is the
 * running row number that all methods advance. ExcelGenerator writes the collected rows to a
 * uniquely named file, and the returned stream deletes that file when it is closed. Because
 * indexRow and informacion persist across calls, each instance is meant for a single export.
 */
package velmeVan.utils;

import com.c2k.utils.util.C2KUtilConstantes;

import config.InitConfig;

import dd.local.jpa.emp.Tavisospaquetessync;

import velmeVan.pojos.DescargasGrid;
import velmeVan.pojos.DetalleDescarga;
import velmeVan.pojos.DetalleDescargaComprobante;

import exceptiones.ExceptionControlada;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import jsf.controller.apl.ConexionManager;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

import utilidades.Bitacora;
import utilidades.excel.CellInfo;
import utilidades.excel.ExcelGenerator;
import utilidades.excel.RowInfo;

public class ExportarResumen {
	private String nombreEmpresa;
	private String rfc;
	private String filename;
	private String path;
	/**
	 * Next row number to write; it starts at 1, and each increment that has no row written for it
	 * leaves a blank spacer row.
	 */
	private int indexRow;
	private CellInfo cell;
	private RowInfo fila;
	/**
	 * Accumulates every row for the sheet in insertion order; it is handed to ExcelGenerator in
	 * one piece at the end.
	 */
	private List<RowInfo> informacion;
	private CellStyle estiloTitulo1;
	private CellStyle estiloTitulo2;
	private CellStyle estiloTitulo3;
	private CellStyle estiloTitulocol;
	private CellStyle estiloTexto;

	public ExportarResumen(String rfc, String nombreEmpresa) {
		this.rfc = rfc;
		this.nombreEmpresa = nombreEmpresa;
		this.indexRow = 1;
		this.informacion = new LinkedList<>();
	}

	public StreamedContent construyeResumen(List<DescargasGrid> info) throws ExceptionControlada {
		StreamedContent excelFile = null;
		try {
			InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
			appconfig.getPathTempFiles();

			// Makes sure a temporalesC2K folder exists under the process working directory,
			// although the report itself is written under getDDFilesPath.
			if (!new File("temporalesC2K").exists()) {
				new File("temporalesC2K").mkdirs();
			}
			this.path = new StringBuilder(String.valueOf(appconfig.getDDFilesPath())).append(File.separator).toString();
			this.filename = "ResumenConciliacion.xlsx";

			SXSSFWorkbook wb = new SXSSFWorkbook();
			this.cargarEstilos(wb);

			// Encabezado
			this.fila = new RowInfo(this.indexRow);
			// The second number is the starting column and the third the number of columns
			// spanned, as the table headers show: 0+4=4, 4+5=9, 9+2=11, so each cell starts where
			// the previous one ends.
			this.cell = new CellInfo(this.nombreEmpresa, 0, 16, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
					this.estiloTitulo1);
			this.fila.getInfo().add(this.cell);
			this.informacion.add(this.fila);
			// After the two header rows, at rows 1 and 2, indexRow is 3; ingresarInfo increments
			// it before writing, which leaves row 3 blank.
			this.indexRow++;
			// Encabezado
			this.fila = new RowInfo(this.indexRow);
			this.cell = new CellInfo(this.rfc, 0, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo2);
			this.fila.getInfo().add(this.cell);
			this.informacion.add(this.fila);
			this.indexRow++;

			//Información del resumen
			for (DescargasGrid solicitud : info) {
				this.ingresarInfo(new DetalleDescarga(solicitud));
			}
			
			// A random UUID in the file name keeps concurrent exports from overwriting each
			// other's files on disk.
			File file = new File(this.path, "ResumenConciliacion_" + UUID.randomUUID().toString() + ".xlsx");

			ExcelGenerator exl = new ExcelGenerator();
			File aux = exl.generarArchivoExcel(this.informacion, wb, file,
					C2KUtilConstantes.EXCEL_FILE_FORMAT.XLSX, "Resumen conciliacion");
			// This subclass deletes the generated file as soon as the stream is closed, that is,
			// once the download has been served.
			FileInputStream in = new FileInputStream(aux.getAbsolutePath()) {
				@Override
				public void close() throws IOException {
					super.close();
					aux.delete();
				}
			};

			//Borrar archivo
			file.delete();

			// The user sees the fixed name ResumenConciliacion.xlsx, whatever UUID name the file
			// had on disk.
			excelFile = new DefaultStreamedContent(in,
					"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", this.filename);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception carries indexRow, the row number reached when the export failed.
			throw new ExceptionControlada(this.indexRow, "Ocurrio un problema exportar");
		}
		return excelFile;
	}
	
	/**
	 * Appends one request's block: a header row, the counters, the reconciliation table and, when
	 * there are notices, an errors table. With indexRow at 3 on entry, the request row lands on 4,
	 * row 5 stays blank and the first counter lands on 6.
	 */
	private void ingresarInfo(DetalleDescarga info) throws ExceptionControlada {
		Bitacora.getUnicaInstancia().escribeLog("[ExportarResumen] - ingresarInfo: Inicia");
		
		//Agregar tabla de solicitud
		this.indexRow++;
		this.fila = new RowInfo(this.indexRow);
		this.cell = new CellInfo("Fecha solicitud: ", 0, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo3);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo(info.getFechasolicitud(), 2, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo(" Periodo:", 4, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo3);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo(info.getPeriodo(), 6, 8, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
		this.fila.getInfo().add(this.cell);
		this.informacion.add(this.fila);
		this.indexRow++;
		// The double increment leaves one blank row between the request line and the counters.
		this.indexRow++;
		
		this.fila = new RowInfo(this.indexRow);
		// Counts vouchers whose reconciliation status equals "actualización", ignoring case.
		long ok = info.getComprobantes().stream().filter(c -> c.getEstatusconciliacion().equalsIgnoreCase("actualización")).count();
		this.cell = new CellInfo("Procesados correctamente: ", 0,4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo3);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo(String.valueOf(ok), 4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
		this.fila.getInfo().add(this.cell);
		this.informacion.add(this.fila);
		this.indexRow++;
		
		// Counts statuses that contain "falta" in any case; the row is written only when at least
		// one is found, so it uses no row number otherwise.
		long falta = info.getComprobantes().stream().filter(c -> c.getEstatusconciliacion().toLowerCase().contains("falta")).count();
		if (falta > 0) {
			this.fila = new RowInfo(this.indexRow);
			this.cell = new CellInfo("Faltantes: ", 0,C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo3);
			this.fila.getInfo().add(this.cell);
			this.cell = new CellInfo(String.valueOf(falta), 4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
			this.fila.getInfo().add(this.cell);
			this.informacion.add(this.fila);
			this.indexRow++;
		}
		
		// The errors counter shows how many package notices this request has, and appears only
		// when there is at least one.
		if (!info.getAvisos().isEmpty()) {
			this.fila = new RowInfo(this.indexRow);
			this.cell = new CellInfo("Errores: ", 0,C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo3);
			this.fila.getInfo().add(this.cell);
			this.cell = new CellInfo(String.valueOf(info.getAvisos().size()), 4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
			this.fila.getInfo().add(this.cell);
			this.informacion.add(this.fila);
			this.indexRow++;
		}
		
		// Leaves a blank row before the reconciliation table title.
		this.indexRow++;
		//Agregar tabla de resumen de conciliacion
		this.fila = new RowInfo(this.indexRow);
		this.cell = new CellInfo("Resumen conciliación", 0,4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo2);
		this.fila.getInfo().add(this.cell);
		this.informacion.add(this.fila);
		
		this.indexRow++;
		this.fila = new RowInfo(this.indexRow);
		this.cell = new CellInfo("Paquete", 0,4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo("UUID", 4, 5, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo("Fecha comprobante", 9, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo("Tipo", 11, 1, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo("Estado", 12, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo("Conciliación", 14, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
		this.fila.getInfo().add(this.cell);
		this.cell = new CellInfo("Fecha cancelación", 16, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
		this.fila.getInfo().add(this.cell);
		this.informacion.add(this.fila);
				
		//Información de la tabla
		this.indexRow++;
		for (DetalleDescargaComprobante comp : info.getComprobantes()) {
			// Vouchers whose status contains "No empresa" (case-sensitive) are left out, and since
			// indexRow only advances after a row is written, they leave no gaps.
			if (comp.getEstatusconciliacion().contains("No empresa")) {
				continue;
			}
			
			this.fila = new RowInfo(this.indexRow);
			this.cell = new CellInfo(comp.getUuidpaquete(), 0,4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
			this.fila.getInfo().add(this.cell);
			this.cell = new CellInfo(comp.getUuidcfdi(), 4, 5, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
			this.fila.getInfo().add(this.cell);
			this.cell = new CellInfo(comp.getFechacomprobante(), 9, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
			this.fila.getInfo().add(this.cell);
			// The voucher type is written through its toString form.
			this.cell = new CellInfo(comp.getTipocomprobante().toString(), 11, 1, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
			this.fila.getInfo().add(this.cell);
			this.cell = new CellInfo(comp.getEstado(), 12, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
			this.fila.getInfo().add(this.cell);
			this.cell = new CellInfo(comp.getEstatusconciliacion(), 14, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
			this.fila.getInfo().add(this.cell);
			this.cell = new CellInfo(comp.getFechacancelacion(), 16, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
			this.fila.getInfo().add(this.cell);
			this.informacion.add(this.fila);
			this.indexRow++;
		}
		
		//Informacion de los errores de paquete
		if (!info.getAvisos().isEmpty()) {
			// Leaves a blank row between the voucher table and the errors table.
			this.indexRow++;
			this.fila = new RowInfo(this.indexRow);
			this.cell = new CellInfo("Errores", 0,2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo2);
			this.fila.getInfo().add(this.cell);
			this.informacion.add(this.fila);
			
			this.indexRow++;
			this.fila = new RowInfo(this.indexRow);
			this.cell = new CellInfo("Paquete", 0,4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
			this.fila.getInfo().add(this.cell);
			this.cell = new CellInfo("Título", 4, 7, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
			this.fila.getInfo().add(this.cell);
			this.cell = new CellInfo("Detalle", 11, 30, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
			this.fila.getInfo().add(this.cell);
			this.informacion.add(this.fila);
			
			this.indexRow++;
			for (Tavisospaquetessync aviso : info.getAvisos()) {
				this.fila = new RowInfo(this.indexRow);
				// The package UUID is read through the notice's package reference, so each notice
				// must have one.
				this.cell = new CellInfo(aviso.getIdpaquete().getUuidpaquete(), 0,4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
				this.fila.getInfo().add(this.cell);
				this.cell = new CellInfo(aviso.getTipo(), 4, 7, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
				this.fila.getInfo().add(this.cell);
				this.cell = new CellInfo(aviso.getDetalle(), 11, 50, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
				this.fila.getInfo().add(this.cell);
				this.informacion.add(this.fila);
				this.indexRow++;
			}
		}
		
		Bitacora.getUnicaInstancia().escribeLog("[ExportarResumen] - ingresarInfo: termina");
	}
	
	/**
	 * Creates the five styles used by the report, each with its own font object, so changing one
	 * font does not affect the others.
	 */
	private void cargarEstilos(SXSSFWorkbook libro) {
		// Estilo titulo 1
		this.estiloTitulo1 = libro.createCellStyle();
		Font fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 18);
		fuente.setFontName("Calibri");
		fuente.setBold(true);
		this.estiloTitulo1.setAlignment(HorizontalAlignment.LEFT);
		this.estiloTitulo1.setFont(fuente);

		// Estilo titulo 2
		this.estiloTitulo2 = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 14);
		fuente.setFontName("Calibri");
		fuente.setBold(true);
		this.estiloTitulo2.setAlignment(HorizontalAlignment.LEFT);
		this.estiloTitulo2.setFont(fuente);

		// Estilo titulo 3
		this.estiloTitulo3 = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 11);
		fuente.setFontName("Calibri");
		fuente.setBold(true);
		this.estiloTitulo3.setAlignment(HorizontalAlignment.LEFT);
		this.estiloTitulo3.setFont(fuente);

		// Estilo titulo de columnas
		this.estiloTitulocol = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 11);
		fuente.setFontName("Calibri");
		fuente.setBold(true);
		this.estiloTitulocol.setAlignment(HorizontalAlignment.LEFT);
		// Column headers get a grey, fine-dotted fill so they stand out from the data rows.
		this.estiloTitulocol.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		this.estiloTitulocol.setFillPattern(FillPatternType.FINE_DOTS);
		this.estiloTitulocol.setFont(fuente);

		// Estilo texto
		this.estiloTexto = libro.createCellStyle();
		fuente = libro.createFont();
		// No font name is set for body text, so it uses the workbook's default font at 10 points,
		// vertically centred.
		fuente.setFontHeightInPoints((short) 10);
		this.estiloTexto.setAlignment(HorizontalAlignment.LEFT);
		this.estiloTexto.setVerticalAlignment(VerticalAlignment.CENTER);
		this.estiloTexto.setFont(fuente);
	}

}
