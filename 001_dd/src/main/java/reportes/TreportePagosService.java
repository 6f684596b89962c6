/*
 * Builds a downloadable XLSX report from a list of entity objects, where each selected column
 * names a getter path that is resolved by reflection. construyeReporte picks the format and
 * delegates to generarXLSX, which writes a fixed title block and a header row, then one or more
 * rows per entity through ingresarDatos. unirFilasRepetidas joins cells that share a row index,
 * and the rows are handed to ExcelGenerator. The header fields (company name, RFC, period dates,
 * report name, emitidoRecibido) must be set through the setters before construyeReporte runs. The
 * result is a StreamedContent whose stream deletes the generated file when it is closed.
 */
package reportes;

import com.c2k.utils.util.C2KUtilConstantes.EXCEL_FILE_FORMAT;
import com.c2k.utils.util.C2KUtilConstantes.XLS_CELL_FORMAT;

import config.InitConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jsf.controller.apl.ConexionManager;
import jsf.emp.model.ObjectComprobante;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.hibernate.collection.internal.PersistentBag;
import org.hibernate.collection.internal.PersistentSet;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import utilidades.Bitacora;
import utilidades.excel.CellInfo;
import utilidades.excel.ExcelGenerator;
import utilidades.excel.RowInfo;

public class TreportePagosService {

	/**
	 * Result of the last generation: reset to null at the start of construyeReporte and assigned
	 * only after an XLSX has been written, so it stays null for other formats or on failure.
	 */
	private StreamedContent file;
	private Date fechaIniRep, fechaFinRep;
	private String nombreEmpresa, nombreReporte, rfc;
	/**
	 * 0 selects the issuer (emisor) getters and titles for the RFC and name columns; any other
	 * value selects the receiver (receptor) ones.
	 */
	private short emitidoRecibido;
	/**
	 * Used only for the period and query dates in the title block; data cells get dd/MM/yyyy from
	 * verificarDato instead.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Reassigned by cargarEstilos for every workbook, since a POI cell style belongs to the
	 * workbook that created it.
	 */
	private CellStyle estiloTitulo1, estiloTitulo2, estiloTitulocol, estiloTexto, estiloMoneda, estiloFecha,
			estiloNumero;

	public TreportePagosService() {
		this.nombreReporte = "REPORTE";
	}

	/**
	 * Returns null when formato is not XLSX, when formato is null (the toUpperCase failure is
	 * caught below) or when generarXLSX fails, because file is set only on success.
	 */
	public StreamedContent construyeReporte(List<?> listaComprobantes, DualListModel<ObjectComprobante> columnas,
			String formato) {
		try {
			file = null;

			Bitacora.getUnicaInstancia()
					.escribeLog("[TreportePagosService] - construyeReporte - Inicia a construir el reporte");
			// Only the target side of the picker defines the report columns, in its order.
			List<ObjectComprobante> columnasSelec = columnas.getTarget();
			Long ini = System.currentTimeMillis();
			InitConfig appconfig = ConexionManager.getInstance().getAppconfig();

			String filename = "", path = appconfig.getDDFilesPath();
			filename = nombreReporte;
			// Appending the current epoch milliseconds keeps successive files in the shared
			// directory from taking the same name.
			filename += Calendar.getInstance().getTimeInMillis();

			switch (formato.toUpperCase()) {
			case "XLSX":
				generarXLSX(columnasSelec, listaComprobantes, filename + ".xlsx", path);
				break;
			case "PDF":
				// PDF has no generator and falls through to default, so file stays null.
				System.out.println("En dev");
			default:
				break;
			}

			Long fin = System.currentTimeMillis();
			// The subtraction is done in long arithmetic, so dividing by 1000 logs whole seconds,
			// truncated.
			Bitacora.getUnicaInstancia()
					.escribeLog("[TreportePagosService] - construyeReporte - Tiempo total en construir reporte: "
							+ (fin - ini) / 1000);

		} catch (Exception e) {
			String msg = "[TreportePagosService] -> construyeReporte : Error al construir el reporte";
			Bitacora.getUnicaInstancia().escribeError(msg);
			System.out.println(msg);
			e.printStackTrace();
		}

		return file;

	}

	private void generarXLSX(List<ObjectComprobante> columnas, List<?> lista, String filename, String path) {
		try {
			Bitacora.getUnicaInstancia()
					.escribeLog("[TreportePagosService] - generarXLSX - Inicia a construir el XLSX");

			// Both period dates must be set beforehand; a null date makes format throw, and the
			// catch below logs it and leaves file null.
			String sfechaini = format.format(fechaIniRep);
			String sfechafin = format.format(fechaFinRep);
			String fechaGeneracion = format.format(Calendar.getInstance().getTime());

			SXSSFWorkbook wb = new SXSSFWorkbook();

			cargarEstilos(wb);

			List<RowInfo> informacion = new LinkedList<>();
			RowInfo fila;
			CellInfo cell;
			int rowindex = 0, numColumnas = columnas.size();

			// The company name goes in row 1 and spans every selected column; rows 0 and 2 get no
			// cells.
			fila = new RowInfo(rowindex + 1);
			cell = new CellInfo(nombreEmpresa, 0, numColumnas, XLS_CELL_FORMAT.TEXTO, estiloTitulo1, 2);
			fila.getInfo().add(cell);
			informacion.add(fila);

			// Rows 3 to 6 hold the RFC, the period, the query date and the report name.
			rowindex = 3;

			fila = new RowInfo(rowindex);
			cell = new CellInfo(rfc, 0, numColumnas, XLS_CELL_FORMAT.TEXTO, estiloTitulo2);
			fila.getInfo().add(cell);
			informacion.add(fila);

			rowindex++;

			fila = new RowInfo(rowindex);
			cell = new CellInfo(" Periodo " + sfechaini + " al " + sfechafin, 0, numColumnas, XLS_CELL_FORMAT.TEXTO,
					estiloTitulo2);
			fila.getInfo().add(cell);
			informacion.add(fila);

			rowindex++;

			fila = new RowInfo(rowindex);
			cell = new CellInfo("Fecha de consulta: " + fechaGeneracion, 0, numColumnas, XLS_CELL_FORMAT.TEXTO,
					estiloTitulo2);
			fila.getInfo().add(cell);
			informacion.add(fila);

			rowindex++;

			fila = new RowInfo(rowindex);
			cell = new CellInfo(nombreReporte, 0, numColumnas, XLS_CELL_FORMAT.TEXTO, estiloTitulo2);
			fila.getInfo().add(cell);
			informacion.add(fila);

			// Skips row 7, so the column titles sit on row 8 and the data starts on row 9.
			rowindex += 2;

			fila = new RowInfo(rowindex);
			for (int i = 0; i < numColumnas; i++) {
				ObjectComprobante colum = columnas.get(i);

				// Columns whose getter path mentions rfc or nombre get a title that depends on
				// emitidoRecibido instead of their configured name; ingresarDatos applies the same
				// test to choose the getter.
				String met = colum.getMetodo().toLowerCase();
				if (met.contains("rfc")) {
					cell = new CellInfo(emitidoRecibido == 0 ? "RFC Emisor" : "RFC Receptor", i,
							XLS_CELL_FORMAT.TEXTO, estiloTitulocol);
				} else if (met.contains("nombre")) {
					cell = new CellInfo(emitidoRecibido == 0 ? "Nombre Emisor" : "Nombre Receptor", i,
							XLS_CELL_FORMAT.TEXTO, estiloTitulocol);
				} else {
					cell = new CellInfo(colum.getNombre(), i, XLS_CELL_FORMAT.TEXTO, estiloTitulocol);
				}
				fila.getInfo().add(cell);
			}
			informacion.add(fila);

			rowindex += 1;
			Bitacora.getUnicaInstancia().escribeLog("[TreportePagosService] -> Ingresar info : Inicia");

			// An entity may take several rows; ingresarDatos returns its rows plus the next free
			// index, which feeds the next call so entities never overlap.
			for (Object elemento : lista) {
				List<Object> info = ingresarDatos(elemento, columnas, rowindex);
				informacion.addAll((List<RowInfo>) info.get(0));
				rowindex = (int) info.get(1);
			}

			Bitacora.getUnicaInstancia().escribeLog("[TreportePagosService] -> Ingresar info : Termina");
			// One entity's main row and its first list item share an index but are separate
			// RowInfo objects; they are joined here before writing.
			informacion = unirFilasRepetidas(informacion, rowindex);
			File excel = new File(path, filename), aux;
			ExcelGenerator exl = new ExcelGenerator();
			aux = exl.generarArchivoExcel(informacion, wb, excel, EXCEL_FILE_FORMAT.XLSX, nombreReporte);

			// The anonymous stream deletes the file returned by ExcelGenerator only when the
			// download stream is closed, so the file stays on disk until the consumer closes it.
			FileInputStream in = new FileInputStream(excel) {
				@Override
				public void close() throws IOException {
					super.close();
					aux.delete(); // Borrar archivo al cerrar el flujo
				}
			};
			file = new DefaultStreamedContent(in,
					"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", filename);
			Bitacora.getUnicaInstancia()
					.escribeLog("[TreportePagosService] -> generarXLSX : Archivo " + filename + " Excel generado");

		} catch (Exception e) {
			String msg = "[TreportePagosService] -> generarXLSX : Error al generar el archivo excel ";
			Bitacora.getUnicaInstancia().escribeError(msg);
			System.out.println(msg);
			e.printStackTrace();
		}
	}

	/**
	 * Groups cells by row index. For each index from 0 through rows, every RowInfo with that index
	 * adds its cells in list order, and indexes without cells are dropped, so the output is sorted
	 * by index. The whole list is scanned once per index. Example: inputs 9 [A], 10 [B], 9 [C]
	 * give 9 [A, C] and 10 [B].
	 */
	public List<RowInfo> unirFilasRepetidas(List<RowInfo> filas, int rows) {
		List<RowInfo> res = new ArrayList<>();
		Bitacora.getUnicaInstancia().escribeLog("[TreportePagosService] -> unirFilasRepetidas : Inicia");

		for (int i = 0; i <= rows; i++) {
			RowInfo row = new RowInfo(i);
			for (RowInfo r : filas) {
				if (i == r.getRowindex()) {
					row.getInfo().addAll(r.getInfo());
				}
			}

			if (!row.getInfo().isEmpty())
				res.add(row);
		}
		Bitacora.getUnicaInstancia().escribeLog("[TreportePagosService] -> unirFilasRepetidas : Termina");
		return res;
	}

	// Genera una lista con los datos fila por fila Ingreso(cel1,cel2,cel3) Fila_1
	// Ingreso(cel1,cel2,cel3) Fila_2 Ingreso(cel1,cel2,cel3) Fila_3
	public List<Object> ingresarDatos(Object elemento, List<ObjectComprobante> columnas, int rowindex) {
		List<Object> info = new ArrayList<>();
		List<RowInfo> rows = new ArrayList<>();

		RowInfo row = new RowInfo(rowindex);
		CellInfo celda;
		int filasUtilizadas = 1;

		for (int i = 0; i < columnas.size(); i++) {
			ObjectComprobante colum = columnas.get(i);

			Object dato;
			// met keeps the path from before the rewrite below, so the list test uses the original
			// name while the plain branch reads the rewritten colum.getMetodo().
			String met = colum.getMetodo();
			int cuentaFila = 0;

			double tipoCambio = 1;
			boolean esMxn = true;

			if (met.toLowerCase().contains("rfc")) {
				// setMetodo changes the caller's column object, so the rewritten path stays in
				// effect for every later entity and for any later use of that column list.
				colum.setMetodo(emitidoRecibido == 0 ? "getIdemisor.getRfc" : "getIdreceptor.getRfc");
			} else if (met.toLowerCase().contains("nombre")) {
				colum.setMetodo(emitidoRecibido == 0 ? "getIdemisor.getNombre" : "getIdreceptor.getNombre");
			} else if (colum.getStyle().contains("moneda")) {
				String mon = verificarDato(buscarDato(elemento, "getMoneda"));
				if (!mon.equalsIgnoreCase("MXN")) {
					tipoCambio = (double) buscarDato(elemento, "getTipoCambio");
					esMxn = false;
				}
			}

			if (met.toLowerCase().contains("list")) {
				List<Object> datos = (List<Object>) buscarDato(elemento, met);
				// A null list adds no cell for this column and leaves the height unchanged.
				if (datos == null)
					continue;
				for (Object x : datos) {

					RowInfo subrow = new RowInfo(rowindex + cuentaFila);
					if (!esMxn)
						x = convertirMoneda(x, tipoCambio);
					celda = llenarCelda(colum, rowindex + cuentaFila, i, verificarDato(x));
					cuentaFila++;

					// A single item stays in the main row. With two or more items, even the first
					// gets its own RowInfo at rowindex, which unirFilasRepetidas later joins with
					// the main row.
					if (datos.size() == 1) {
						row.getInfo().add(celda);
					} else {
						subrow.getInfo().add(celda);
						rows.add(subrow);
					}

				}
			} else {
				dato = buscarDato(elemento, colum.getMetodo());
				if (!esMxn)
					dato = convertirMoneda(dato, tipoCambio);
				celda = llenarCelda(colum, rowindex, i, verificarDato(dato));
				row.getInfo().add(celda);
			}
			if (cuentaFila > filasUtilizadas) {
				filasUtilizadas = cuentaFila;
			}

		}

		// The main row gets the entity's height through combinarFilas and is added last; order
		// within rows does not matter because unirFilasRepetidas sorts by index.
		if (!row.getInfo().isEmpty()) {
			row.combinarFilas(filasUtilizadas);
			rows.add(row);
		}

		info.add(rows);
		info.add(rowindex + filasUtilizadas);

		return info;
	}

	/**
	 * Builds the cell for one value by exact match on the column style. Empty strings become 0.0
	 * for currency, 0 for numbers, the text Sin fecha for dates and Sin dato for text; non-numeric
	 * input makes the currency or number parse throw to the caller.
	 */
	public CellInfo llenarCelda(ObjectComprobante colum, int indexFila, int indexColuma, String value) {
		CellInfo cell;
		switch (colum.getStyle()) {
		case "moneda":
			cell = new CellInfo(Double.parseDouble(value.isEmpty() ? "0.0" : value), indexColuma,
					XLS_CELL_FORMAT.MONEDA, estiloMoneda);
			break;
		case "fecha":
			// Dates already arrive as dd/MM/yyyy strings, and the FECHA format is applied only
			// when a value exists.
			cell = new CellInfo(value.isEmpty() ? "Sin fecha" : value, indexColuma,
					value.isEmpty() ? XLS_CELL_FORMAT.TEXTO : XLS_CELL_FORMAT.FECHA, estiloFecha);
			break;
		case "numero":
			cell = new CellInfo(Float.parseFloat(value.isEmpty() ? "0" : value), indexColuma, XLS_CELL_FORMAT.NUMERO,
					estiloNumero);
			break;
		case "boleano":
			cell = new CellInfo(transformarBoleano(value, colum.getMetodo()), indexColuma, XLS_CELL_FORMAT.TEXTO,
					estiloTexto);
			break;
		case "texto":
		default:
			cell = new CellInfo(value.isEmpty() ? "Sin dato" : value, indexColuma, XLS_CELL_FORMAT.TEXTO, estiloTexto);
			break;
		}
		// The row index is set afterwards because the constructors used above take only the
		// column.
		cell.setRowindex(indexFila);
		return cell;
	}

	/**
	 * Resolves a dot-separated path of public no-argument getters by reflection, one segment per
	 * recursive call. When the current object is a Hibernate PersistentSet or PersistentBag or a
	 * HashSet, the whole remaining path is applied to each member and the results come back as a
	 * list. Any failure, including a null object or a missing method, is swallowed and yields
	 * null. Example: getIdemisor.getRfc invokes getIdemisor, then getRfc on its result.
	 */
	public Object buscarDato(Object x, String metodos) {
		Object valor = null;

		try {
			Method metodo = null;
			String[] listaMetodos = null;
			Class<?> clase = x.getClass();
			List<Object> listadoValores = new ArrayList<>();

			if (x instanceof PersistentSet || x instanceof PersistentBag) { // Set o Collection de la entidad
				Collection<?> datos = (Collection<?>) x;

				for (Object dato : datos) {
					listadoValores.add(buscarDato(dato, metodos));
				}
				return listadoValores;
			} else if (x instanceof HashSet) {
				Set<?> datos = (HashSet<?>) x;
				Iterator<?> value = datos.iterator();

				while (value.hasNext()) {
					listadoValores.add(buscarDato(value.next(), metodos));
				}

				return listadoValores;
			} else if (metodos.contains(".")) {
				// Rebuilds the remainder by joining segments 1..n with dots and trimming the final
				// dot, so a.b.c leaves b.c for the recursive call.
				listaMetodos = metodos.split("\\.");
				metodo = clase.getMethod(listaMetodos[0]);

				metodos = "";
				for (int i = 1; i < listaMetodos.length; i++) {
					metodos += listaMetodos[i] + ".";
				}

				if (metodos.endsWith("."))
					metodos = metodos.substring(0, metodos.length() - 1);

				valor = buscarDato(metodo.invoke(x), metodos);

				return valor;
			} else {
				metodo = clase.getMethod(metodos);
				valor = metodo.invoke(x);
			}
		} catch (Exception e) {

		}

		return valor;
	}

	/**
	 * Multiplies a Double or BigDecimal amount by the exchange rate; any other type, null
	 * included, counts as zero. new BigDecimal(double) keeps the exact binary value, so its
	 * rounding digits carry into the product. Example: 10.0 at rate 20.0 gives 200.
	 */
	public Object convertirMoneda(Object res, double tipoCambio) {
		BigDecimal dato = BigDecimal.ZERO;
		try {
			if (res instanceof Double) {
				dato = new BigDecimal((double) res);
			}
			if (res instanceof BigDecimal) {
				dato = (BigDecimal) res;
			}

			return dato.multiply(new BigDecimal(tipoCambio));
		} catch (Exception e) {
			String msg = "[TreportePagosService.convertirMoneda()] : " + res.toString();
			Bitacora.getUnicaInstancia().escribeError(msg);
			System.out.println(msg);
			e.printStackTrace();
		}

		return dato;
	}

	/**
	 * Renders a getter result as text: wrapper types through their string form, Date as
	 * dd/MM/yyyy, BigDecimal through doubleValue, and an ArrayList through the plain string form
	 * of its first element only. Null and any other type give an empty string, which llenarCelda
	 * turns into its placeholder.
	 */
	public String verificarDato(Object res) {
		String value = "";
		try {
			if (res instanceof String) {
				String str = (String) res;
				value = str;
			}
			if (res instanceof Integer) {
				Integer integer = (Integer) res;
				value = integer + "";
			}
			if (res instanceof Double) {
				Double doub = (Double) res;
				value = doub + "";
			}
			if (res instanceof Boolean) {
				Boolean bool = (Boolean) res;
				value = bool + "";
			}
			if (res instanceof Short) {
				Short shor = (Short) res;
				value = shor + "";
			}
			if (res instanceof Character) {
				Character caracter = (Character) res;
				value = caracter + "";
			}

			if (res instanceof Date) {
				Date date = (Date) res;
				value = new SimpleDateFormat("dd/MM/yyyy").format(date);
			}

			if (res instanceof ArrayList) {
				ArrayList<?> datos = (ArrayList<?>) res;
				if (datos != null && !datos.isEmpty()) {
					value = datos.get(0) + "";
				} else {
					value = "";
				}
			}

			if (res instanceof BigDecimal) {
				BigDecimal dato = (BigDecimal) res;
				// Going through double gives a string that llenarCelda can parse back, e.g. 200
				// becomes 200.0.
				value = dato.doubleValue() + "";
			}
		} catch (Exception e) {
			String msg = "[TreportePagosService.verificarDato()] : " + res.toString();
			Bitacora.getUnicaInstancia().escribeError(msg);
			System.out.println(msg);
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Maps a value's string form to a label, chosen by a case-sensitive match on the getter path
	 * and checked in order. Estatus: any false gives Cancelado, else Vigente. DescargadoSat and
	 * Validado: any 0 gives No, else Sí. EmitidoRecibido: any 0 gives Recibido, else Emitido. Any
	 * other path returns Verdadero whatever the value.
	 */
	public String transformarBoleano(String x, String metodo) {
		String msg = "Verdadero";

		try {
			if (metodo.contains("Estatus")) {
				msg = x.contains("false") ? "Cancelado" : "Vigente";
			} else if (metodo.contains("DescargadoSat")) {
				msg = x.contains("0") ? "No" : "Sí";
			} else if (metodo.contains("Validado")) {
				msg = x.contains("0") ? "No" : "Sí";
			} else if (metodo.contains("EmitidoRecibido")) {
				msg = x.contains("0") ? "Recibido" : "Emitido";
			}
		} catch (Exception e) {
		}

		return msg;
	}

	/**
	 * Must run before any CellInfo is built, since those take these style fields.
	 */
	private void cargarEstilos(SXSSFWorkbook libro) {
		// nombreEmpresa
		estiloTitulo1 = libro.createCellStyle();
		Font fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 24);
		fuente.setFontName("SansSerif");
		estiloTitulo1.setAlignment(HorizontalAlignment.CENTER);
		estiloTitulo1.setFont(fuente);

		// rfc, periodo, fecha, nombreReporte
		estiloTitulo2 = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 14);
		fuente.setBold(true);
		estiloTitulo2.setAlignment(HorizontalAlignment.CENTER);
		estiloTitulo2.setFont(fuente);

		// col_x
		estiloTitulocol = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 12);
		fuente.setBold(true);
		estiloTitulocol.setAlignment(HorizontalAlignment.CENTER);
		estiloTitulocol.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		estiloTitulocol.setFillPattern(FillPatternType.FINE_DOTS);
		estiloTitulocol.setFont(fuente);

		// textos
		estiloTexto = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 11);
		estiloTexto.setAlignment(HorizontalAlignment.LEFT);
		estiloTexto.setVerticalAlignment(VerticalAlignment.CENTER);
		estiloTexto.setFont(fuente);

		// moneda
		estiloMoneda = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 11);
		estiloMoneda.setAlignment(HorizontalAlignment.RIGHT);
		estiloMoneda.setVerticalAlignment(VerticalAlignment.CENTER);
		estiloMoneda.setFont(fuente);
		estiloMoneda.setDataFormat((short) 7);

		// numerico
		estiloNumero = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 11);
		estiloNumero.setAlignment(HorizontalAlignment.CENTER);
		estiloNumero.setVerticalAlignment(VerticalAlignment.CENTER);
		estiloNumero.setFont(fuente);
		estiloNumero.setDataFormat((short) 1);

		// fechas
		estiloFecha = libro.createCellStyle();
		fuente = libro.createFont();
		fuente.setFontHeightInPoints((short) 11);
		estiloFecha.setAlignment(HorizontalAlignment.CENTER);
		estiloFecha.setVerticalAlignment(VerticalAlignment.CENTER);
		estiloFecha.setFont(fuente);

		// Currency and number use built-in format indices, while the date format is registered by
		// pattern in this workbook's format table.
		CreationHelper helper = libro.getCreationHelper();
		estiloFecha.setDataFormat(helper.createDataFormat().getFormat("dd/mm/yyyy"));
	}

	public Date getFechaIniRep() {
		return fechaIniRep;
	}

	public void setFechaIniRep(Date fechaIniRep) {
		this.fechaIniRep = fechaIniRep;
	}

	public String getNombreEmpresa() {
		return nombreEmpresa;
	}

	public void setNombreEmpresa(String nombreEmpresa) {
		this.nombreEmpresa = nombreEmpresa;
	}

	public String getRfc() {
		return rfc;
	}

	public void setRfc(String rfc) {
		this.rfc = rfc;
	}

	public String getNombreReporte() {
		return nombreReporte;
	}

	public void setNombreReporte(String nombreReporte) {
		this.nombreReporte = nombreReporte;
	}

	public Date getFechaFinRep() {
		return fechaFinRep;
	}

	public void setFechaFinRep(Date fechaFinRep) {
		this.fechaFinRep = fechaFinRep;
	}

	public short getEmitidoRecibido() {
		return emitidoRecibido;
	}

	public void setEmitidoRecibido(short emitidoRecibido) {
		this.emitidoRecibido = emitidoRecibido;
	}

	public SimpleDateFormat getFormat() {
		return format;
	}

	/**
	 * Replacing this changes only how the title-block dates are printed.
	 */
	public void setFormat(SimpleDateFormat format) {
		this.format = format;
	}

}
