/*
 * Writes a list of row descriptions into a new sheet of a streaming XLSX workbook and saves the
 * workbook to a file. For each cell it first adds any merged region, then sets the value according
 * to the cell's format, then applies the style. Date cells instead get a cached copy of their
 * style that carries a dd/mm/yyyy number format. After all rows are written, the first hundred
 * columns are sized to fit their content, the workbook is written to the file and then closed, so
 * one workbook serves only one call.
 */
package utilidades.excel;

import com.c2k.utils.util.C2KUtilConstantes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

/**
 * Convierte entidades en Excel
 */
public class ExcelGenerator {

	/**
	 * 
	 * @param informacion filas a escribir
	 * @param libro       Libro
	 * @param output      archivo de salida
	 * @param formato     formato del archivo (solo se genera XLSX)
	 * @param nombre_hoja nombre de la hoja a insertar
	 * @return archivo con la información
	 */

	public File generarArchivoExcel(List<RowInfo> informacion, SXSSFWorkbook libro, File output, C2KUtilConstantes.EXCEL_FILE_FORMAT formato, String nombre_hoja) {
		// Only XLSX produces a file; for any other format the method returns output untouched and
		// writes nothing.
		try {
			switch (formato) {
				case XLSX:
					output = generarArchivoXSLX(libro, informacion, output, nombre_hoja);
				break;
				default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building or writing the file, including a bad cast or an
			// unparseable date, surfaces here wrapped with its cause.
			throw new IllegalStateException("No se pudo generar el archivo Excel", e);
		}
		return output;
	}

	/**
	 * 
	 * @param libro       libro de XLSX
	 * @param informacion filas a escribir
	 * @param output      archivo de salida
	 * @param nombre_hoja nombre de la hoja
	 * @return archivo con el libro escrito
	 * @throws IOException
	 * @throws ParseException 
	 */
	private File generarArchivoXSLX(SXSSFWorkbook libro, List<RowInfo> informacion, File output, String nombre_hoja) throws IOException, ParseException {

		// POI rejects a sheet name that is already used in the workbook, and that error reaches
		// the caller wrapped by generarArchivoExcel.
		SXSSFSheet hoja = libro.createSheet(nombre_hoja);
		Map<CellStyle, CellStyle> estilosFecha = new HashMap<>(); // el estilo de cada celda de fecha con formato dd/mm/yyyy
		// The streaming sheet throws on autoSizeColumn unless columns are tracked before rows are
		// written, so this call must come before the loop.
		hoja.trackAllColumnsForAutoSizing(); // permite ajustar después el ancho de las columnas al contenido
		for (RowInfo row : informacion) {
			// The streaming sheet flushes older rows to disk, and a flushed row cannot be created
			// again, so rows should arrive in ascending rowindex order.
			SXSSFRow fila = hoja.createRow(row.getRowindex());
			for (CellInfo celda : row.getInfo()) {
				SXSSFCell cell = fila.createCell(celda.getColindex());
				
				if ((celda.getCombinedrows() > 1) | (celda.getCombinedcols() > 1)) {
					// For a cell at row 3, column 2 with combinedrows 2 and combinedcols 3, the
					// region spans rows 3 to 4 and columns 2 to 4.
					int lastrow = celda.getCombinedrows() > 1 ? celda.getCombinedrows() + row.getRowindex() - 1 : row.getRowindex();
					int lastcol = celda.getCombinedcols() > 1 ? celda.getCombinedcols() + celda.getColindex() - 1 : celda.getColindex();
					hoja.addMergedRegion(new CellRangeAddress(row.getRowindex(), lastrow, celda.getColindex(), lastcol));
				}
				
				switch (celda.getFormato()) {
					case TEXTO:
						if (celda.getValor() instanceof XSSFRichTextString) {
							cell.setCellValue((XSSFRichTextString) celda.getValor());
						} else {
							// Any value that is neither rich text nor a String fails this cast
							// with ClassCastException.
							cell.setCellValue((String) celda.getValor());
						}
					break;

					case FECHA:
						Calendar cal = Calendar.getInstance();
						Date fecha = null;
						DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
						if (celda.getValor() instanceof String) {
							// SimpleDateFormat is lenient by default, so out-of-range day or month
							// numbers roll over instead of failing; text it cannot read throws
							// ParseException.
							fecha = format.parse(String.valueOf(celda.getValor()));
						} else if (celda.getValor() instanceof Date) {
							fecha = (Date) celda.getValor();
						} else {
							// A null value also lands here, because null is neither a String nor a
							// Date.
							throw new IllegalArgumentException("El valor " + String.valueOf(celda.getValor() + " no es una fecha válida"));
						}
						cal.setTime(fecha);
						cell.setCellValue(cal);
						// One date style is created for each distinct base style (null included)
						// and then reused, instead of one new style for every date cell.
						cell.setCellStyle(estilosFecha.computeIfAbsent(celda.getEstilo(), e -> {
							CellStyle conFormato = libro.createCellStyle();
							if (e != null) {
								conFormato.cloneStyleFrom(e);
							}
							conFormato.setDataFormat(libro.createDataFormat().getFormat("dd/mm/yyyy"));
							return conFormato;
						}));
					break;

					case NUMERO:
						// The value must be a Float; a Double here throws ClassCastException.
						cell.setCellValue((Float) celda.getValor());
					break;

					case MONEDA:
						cell.setCellValue((Double) celda.getValor());
					break;

					case BOOLEANO:
						Boolean valor = false;
						String[] afirmaciones = {"1", "yes", "si", "true", "y", "s", "t"};
						if (celda.getValor() instanceof String) {
							// The match is exact and case-sensitive, so "si" gives true but "Si"
							// or "TRUE" give false, and any value that is not a String gives
							// false.
							valor = Arrays.asList(afirmaciones).contains(String.valueOf(celda.getValor()));
						}
						cell.setCellValue(valor);
					break;

					case CARACTER:
						String val = String.valueOf(celda.getValor());
						cell.setCellValue((char) val.charAt(0));
					break;

					default:
					break;
				}
				// Date cells are skipped so that the cell's plain style does not replace the
				// date-formatted style set above.
				if (celda.getFormato() != C2KUtilConstantes.XLS_CELL_FORMAT.FECHA) {
					cell.setCellStyle(celda.getEstilo());
				}
			}
		}
		
		// Only columns 0 to 99 are auto-sized; any column beyond that keeps its default width.
		for (int i = 0; i < 100; i++) {
			hoja.autoSizeColumn(i);
		}

		// The stream is closed even if the write fails.
		try (OutputStream out = new FileOutputStream(output)) {
			libro.write(out);
		}
		// The caller's workbook is closed here, so it cannot be given to a second call.
		libro.close();
		return output;
	}
}
