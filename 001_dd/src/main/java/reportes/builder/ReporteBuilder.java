/*
 * Builds an XLSX report, either of Tcomprobante records or of arbitrary beans, and returns it as a
 * PrimeFaces download stream. Each report column is an ObjectComprobante whose metodo string names
 * a chain of getters. obtenerInfo resolves that chain by reflection, ingresarInformacion turns
 * single values or collections into CellInfo objects on one or more rows, and CrearFilas groups
 * those cells into RowInfo rows. The entry points stack a fixed header, an optional totals and tax
 * summary, a column-title row and then one block of rows per record, and hand the whole list to
 * ExcelGenerator. Company, period, direction and report name must be set through the setters
 * beforehand, and AplicarEstilos must run on the workbook before any cell is built, because every
 * cell reads the shared style fields.
 */
package reportes.builder;

import com.c2k.utils.util.C2KUtilConstantes;

import config.InitConfig;

import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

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
import org.hibernate.collection.internal.PersistentSet;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

import reportes.InfoCeldasDto;
import reportes.utils.ColumnasEspeciales;

import utilidades.MetodosGenerales;
import utilidades.excel.CellInfo;
import utilidades.excel.ExcelGenerator;
import utilidades.excel.RowInfo;

/**
 * Keeps the report parameters and the workbook styles as instance state, so one instance builds
 * one report at a time; every step is protected and can be overridden by a subclass.
 */
public class ReporteBuilder {

  /**
   * Printed on header row 5.
   */
  protected String nombreEmpresa;

  /**
   * Printed on header row 6.
   */
  protected String rfcEmpresa;

  /**
   * Start and end of the period printed on header row 3 as yyyy-MM-dd; both must be set before
   * building, or formatting throws and the build returns null.
   */
  protected Date fechaIniRep;

  protected Date fechaFinRep;

  /**
   * True means the documents were emitted by the company: the title says Emitidos and the
   * rfcPersona/nombrePersona columns read the receptor. False makes them read the emisor, and the
   * title says Recibidos.
   */
  protected boolean emitidoRecibido;

  /**
   * Used in the title row, the log lines, the generated file name and as the sheet name passed to
   * ExcelGenerator.
   */
  protected String nombreReporte;

  /**
   * Every style field stays null until AplicarEstilos runs and belongs to the workbook it was
   * created on.
   */
  protected CellStyle estiloTitulo1;

  protected CellStyle estiloTitulo2;

  protected CellStyle estiloTitulocol;

  protected CellStyle estiloTexto;

  protected CellStyle estiloMoneda;

  protected CellStyle estiloFecha;

  protected CellStyle estiloNumero;

  protected CellStyle estiloPorcentaje;

  protected CellStyle estiloBold;

  /**
   * Lays out header rows 0 to 6, the totals summary from row 8, the column titles after it, and
   * then the rows of each document. Any exception, including a value that llenarCelda cannot parse
   * as a number, is printed and turned into a null result.
   */
  public StreamedContent ConstruirReporteTcomprobantes(List<Tcomprobante> comprobantes, List<ObjectComprobante> columnasReporte) {
    StreamedContent file;
    try {
      System.out.println("Iniciando contruccion de reporte " + this.nombreReporte);
      Long tiempoInicio = System.currentTimeMillis();
      SXSSFWorkbook wb = new SXSSFWorkbook();
      AplicarEstilos(wb);
      List<RowInfo> informacion = generarEncabezado(columnasReporte.size());
      // Row 7 stays empty between the header, which uses rows 0, 2, 3, 5 and 6, and the summary.
      Integer rowindex = 8;
      List<RowInfo> totales = GenerarResumenTotales(comprobantes, 0, rowindex);
      informacion.addAll(totales);
      // totales.size() counts distinct rows, so it misses the blank row GenerarResumenTotales
      // skips before the tax block; the +2 covers that row plus one spacer. Example: two nonzero
      // totals and one tax line fill rows 8 to 10 and 12 to 14, size is 6, and 8+6+2 puts the
      // titles on row 16 after an empty row 15.
      rowindex += totales.size() + 2;
      RowInfo rowTituloColumnas = generarTitulosColumnas(columnasReporte, rowindex);
      informacion.add(rowTituloColumnas);
      rowindex++;
      // The static type Tcomprobante selects the overload of GenerarFilas that reads only columns
      // tagged Cfdi|. With no such column the list is empty and rowindex does not move.
      for (Tcomprobante comprobante : comprobantes) {
        List<RowInfo> filas = GenerarFilas(comprobante, columnasReporte, rowindex);
        informacion.addAll(filas);
        rowindex += filas.size();
        // A document spread over several rows is followed by one blank row. Example: three
        // concepts starting at row 20 fill rows 20 to 22, and the next document starts at 24; a
        // single-row document gets no spacer.
        if (filas.size() > 1) {
          rowindex++;
        }
      } 
      Long tiempoFinal = Long.valueOf(System.currentTimeMillis());
      // Integer division truncates to whole seconds, so 1999 ms prints 1.
      System.out.println("Llenado de informacion: " + (tiempoFinal.longValue() - tiempoInicio.longValue()) / 1000L + "(s)");
      file = generarArchivoExcel(informacion, wb);
      System.out.println("Termina contruccion de reporte " + this.nombreReporte);
      return file;
    } catch (Exception e) {
      System.out.println("Problema al crear reporte " + this.nombreReporte);
      e.printStackTrace();
      file = null;
    } 
    return file;
  }

  /**
   * Generic variant without the totals block: the titles go on row 9 and each element of datos
   * gets its own block. Because dato is typed Object, the Object overload of GenerarFilas is
   * chosen even for Tcomprobante elements, so every column is read, not only the Cfdi| ones.
   */
  public StreamedContent ConstruirReporte(List<?> datos, List<ObjectComprobante> columnasReporte) {
    StreamedContent file;
    try {
      System.out.println("Iniciando contruccion de reporte " + this.nombreReporte);
      // The window of 300 keeps at most that many rows in memory before older rows are flushed to
      // disk.
      SXSSFWorkbook wb = new SXSSFWorkbook(300);
      // A freshly created workbook has no sheets, so the rename happens only if a sheet already
      // exists. The report name still reaches ExcelGenerator as its last argument.
      if (wb.getNumberOfSheets() > 0)
        wb.setSheetName(0, this.nombreReporte);
      AplicarEstilos(wb);
      List<RowInfo> informacion = generarEncabezado(columnasReporte.size());
      Integer rowindex = 9;
      RowInfo rowTituloColumnas = generarTitulosColumnas(columnasReporte, rowindex);
      informacion.add(rowTituloColumnas);
      rowindex++;
      for (Object dato : datos) {
        List<RowInfo> filas = GenerarFilas(dato, columnasReporte, rowindex);
        informacion.addAll(filas);
        rowindex += filas.size();
        if (filas.size() > 1) {
          rowindex++;
        }
      } 
      file = generarArchivoExcel(informacion, wb);
      System.out.println("Termina contruccion de reporte " + this.nombreReporte);
      return file;
    } catch (Exception e) {
      System.out.println("Problema al crear reporte " + this.nombreReporte);
      e.printStackTrace();
      file = null;
    } 
    return file;
  }

  /**
   * Reads only the columns whose metodo contains Cfdi|. Each column keeps the index
   * EnumerarColumnas gave it, so its cells stay in their sheet column even though other columns
   * are skipped.
   */
  protected List<RowInfo> GenerarFilas(Tcomprobante comprobante, List<ObjectComprobante> columnasReporte, int rowindex) {
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    Map<Integer, ObjectComprobante> columnas = EnumerarColumnas(columnasReporte);
    infoCeldasDto.UnirInfo(ProcesarColumnasCfdi(comprobante, columnas, rowindex));
    return CrearFilas(infoCeldasDto.getListaCeldas());
  }

  /**
   * Reads every column from dato; the empty InfoCeldasDto made first is replaced by the one
   * GenerarCeldasColumnas returns.
   */
  protected List<RowInfo> GenerarFilas(Object dato, List<ObjectComprobante> columnasReporte, int rowIndex) {
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    Map<Integer, ObjectComprobante> columnas = EnumerarColumnas(columnasReporte);
    infoCeldasDto = GenerarCeldasColumnas(dato, columnas, rowIndex);
    return CrearFilas(infoCeldasDto.getListaCeldas());
  }

  /**
   * Fills rows 0, 2, 3, 5 and 6 and leaves rows 1 and 4 empty. Each cell also gets numColumnas,
   * the width of the report.
   */
  protected List<RowInfo> generarEncabezado(int numColumnas) {
    List<RowInfo> informacion = new ArrayList<>();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    String sfechaini = format.format(this.fechaIniRep);
    String sfechafin = format.format(this.fechaFinRep);
    // The consultation timestamp is taken when the header is built, in the server's default time
    // zone.
    String fechaGeneracion = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    RowInfo fila = new RowInfo(0);
    CellInfo cell = new CellInfo("Fecha de consulta: " + fechaGeneracion, 0, numColumnas, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo2);
    fila.getInfo().add(cell);
    informacion.add(fila);
    fila = new RowInfo(2);
    cell = new CellInfo(this.nombreReporte + " " + (this.emitidoRecibido ? "Emitidos" : "Recibidos"), 0, numColumnas, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo1);
    fila.getInfo().add(cell);
    informacion.add(fila);
    fila = new RowInfo(3);
    cell = new CellInfo("Periodo: " + sfechaini + " al " + sfechafin, 0, numColumnas, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo2);
    fila.getInfo().add(cell);
    informacion.add(fila);
    fila = new RowInfo(5);
    cell = new CellInfo(this.nombreEmpresa, 0, numColumnas, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo1);
    fila.getInfo().add(cell);
    informacion.add(fila);
    fila = new RowInfo(6);
    cell = new CellInfo(this.rfcEmpresa, 0, numColumnas, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulo2);
    fila.getInfo().add(cell);
    informacion.add(fila);
    return informacion;
  }

  /**
   * Builds the title row. The counterparty columns get a title that depends on emitidoRecibido,
   * and any other column shows its configured name.
   */
  protected RowInfo generarTitulosColumnas(List<ObjectComprobante> columnasReporte, int rowIndex) {
    RowInfo fila = new RowInfo(rowIndex);
    int numColumnas = columnasReporte.size();
    for (int colindex = 0; colindex < numColumnas; colindex++) {
      ObjectComprobante colum = columnasReporte.get(colindex);
      CellInfo cell;
      // Matching is case-insensitive and by substring, so a prefixed path such as Cfdi|rfcPersona
      // is recognised too.
      String metodo = colum.getMetodo().toLowerCase();
      if (metodo.contains("rfcPersona".toLowerCase())) {
        cell = new CellInfo(this.emitidoRecibido ? "RFC Receptor" : "RFC Emisor", colindex, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
      } else if (metodo.contains("nombrePersona".toLowerCase())) {
        cell = new CellInfo(this.emitidoRecibido ? "Nombre Receptor" : "Nombre Emisor", colindex, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
      } else {
        cell = new CellInfo(colum.getNombre(), colindex, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
      } 
      fila.getInfo().add(cell);
    } 
    return fila;
  }

  /**
   * Returns an empty InfoCeldasDto, never null, when no column carries the Cfdi| prefix.
   */
  protected InfoCeldasDto ProcesarColumnasCfdi(Tcomprobante comprobante, Map<Integer, ObjectComprobante> columnas, int rowIndex) {
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    Map<Integer, ObjectComprobante> cols = filtrarColumnas(columnas, "Cfdi|");
    if (cols != null && !cols.isEmpty())
      infoCeldasDto = GenerarCeldasColumnas(comprobante, cols, rowIndex); 
    return infoCeldasDto;
  }

  /**
   * Gives the same result as the Tcomprobante overload of GenerarFilas.
   */
  protected List<RowInfo> GenerarFilasCfdi(Tcomprobante dato, List<ObjectComprobante> columnasReporte, int rowindex) {
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    Map<Integer, ObjectComprobante> columnas = EnumerarColumnas(columnasReporte);
    infoCeldasDto.UnirInfo(ProcesarColumnasCfdi(dato, columnas, rowindex));
    return CrearFilas(infoCeldasDto.getListaCeldas());
  }

  /**
   * For each column, resolves the getter path against dato and collects the resulting cells.
   * filasUtilizadas ends as the largest number of cells any single column produced, which is how
   * many rows the record needs.
   */
  protected InfoCeldasDto GenerarCeldasColumnas(Object dato, Map<Integer, ObjectComprobante> columnas, int rowIndex) {
    InfoCeldasDto celdasDto = new InfoCeldasDto();
    if (columnas == null || columnas.isEmpty()) {
      return celdasDto;
    }
    for (Map.Entry<Integer, ObjectComprobante> entry : columnas.entrySet()) {
      ColumnasEspeciales especial;
      Object info;
      ObjectComprobante columna = entry.getValue();
      Integer colindex = entry.getKey();
      String metodo = columna.getMetodo();
      // A prefixed metodo keeps only its last segment, for example Cfdi|getTotal becomes getTotal.
      if (metodo.contains("|")) {
        String[] metodos = columna.getMetodo().split("\\|");
        metodo = metodos[metodos.length - 1];
      } 
      // Here the match is exact and case-sensitive, unlike the substring check in
      // generarTitulosColumnas.
      if (metodo.equals("rfcPersona")) {
        metodo = this.emitidoRecibido ? "getIdreceptor.getRfc" : "getIdemisor.getRfc";
      } else if (metodo.equals("nombrePersona")) {
        metodo = this.emitidoRecibido ? "getIdreceptor.getNombre" : "getIdemisor.getNombre";
      } 
      // Paths tagged [E] are computed by ColumnasEspeciales instead of by reflection.
      if (metodo.contains("[E]")) {
        especial = new ColumnasEspeciales();
        info = especial.obtenerInfoColumnaEspecial(dato, metodo);
      } else {
        info = obtenerInfo(dato, metodo);
      } 
      List<CellInfo> celdas = ingresarInformacion(info, columna, Integer.valueOf(rowIndex), colindex, 0);
      celdasDto.AgregarCeldas(celdas);
      if (celdas.size() > celdasDto.getFilasUtilizadas())
        celdasDto.setFilasUtilizadas(celdas.size()); 
    } 
    return celdasDto;
  }

  /**
   * Turns a value into cells for one column. Null or an empty collection gives no cells, a
   * collection gives one cell per element on consecutive rows, and anything else gives one cell on
   * rowindex + cuentaFilas. Only ArrayList, HashSet (with its subclasses) and PersistentSet are
   * expanded; any other collection type reaches verificarDato as a single value.
   */
  protected List<CellInfo> ingresarInformacion(Object info, ObjectComprobante columna, Integer rowindex, Integer colindex, int cuentaFilas) {
    List<CellInfo> listaCeldas = new ArrayList<>();
    if (info == null)
      return listaCeldas; 
    if (info instanceof ArrayList) {
      List<?> listaDatos = (ArrayList)info;
      if (listaDatos == null || listaDatos.isEmpty())
        return listaCeldas; 
      for (Object dato : listaDatos) {
        listaCeldas.addAll(ingresarInformacion(dato, columna, rowindex, colindex, cuentaFilas));
        // Each element pushes the next one down a row. Example: a list of three values starting at
        // row 12 fills rows 12, 13 and 14.
        cuentaFilas++;
      } 
    } else if (info instanceof HashSet) {
      Set<?> listaDatos = (HashSet)info;
      if (listaDatos == null || listaDatos.isEmpty())
        return listaCeldas; 
      for (Object dato : listaDatos) {
        listaCeldas.addAll(ingresarInformacion(dato, columna, rowindex, colindex, cuentaFilas));
        cuentaFilas++;
      } 
    } else if (info instanceof PersistentSet) {
      PersistentSet listaDatos = (PersistentSet)info;
      if (listaDatos == null || listaDatos.isEmpty())
        return listaCeldas; 
      for (Object dato : listaDatos) {
        listaCeldas.addAll(ingresarInformacion(dato, columna, rowindex, colindex, cuentaFilas));
        cuentaFilas++;
      } 
    } else {
      CellInfo celda = llenarCelda(columna, rowindex.intValue() + cuentaFilas, colindex.intValue(), verificarDato(info));
      listaCeldas.add(celda);
    } 
    return listaCeldas;
  }

  /**
   * Keys are the positions in columnasReporte, starting at 0, and become the sheet column index.
   */
  protected Map<Integer, ObjectComprobante> EnumerarColumnas(List<ObjectComprobante> columnasReporte) {
    Map<Integer, ObjectComprobante> columnas = new HashMap<>();
    Integer colindex = Integer.valueOf(0);
    for (ObjectComprobante columnaReporte : columnasReporte) {
      columnas.put(colindex, columnaReporte);
      colindex = Integer.valueOf(colindex.intValue() + 1);
    } 
    return columnas;
  }

  /**
   * Keeps the original keys, so filtered columns stay in their own sheet column. Only a metodo
   * containing the exact text of codigo passes.
   */
  protected Map<Integer, ObjectComprobante> filtrarColumnas(Map<Integer, ObjectComprobante> columnas, String codigo) {
    return columnas.entrySet().stream()
      .filter(col -> col.getValue().getMetodo().contains(codigo))
      .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
  }

  /**
   * Resolves every column against dato and turns the cells into rows. Apart from the
   * case-insensitive counterparty mapping, metodo goes to obtenerInfo unchanged, with no prefix
   * stripping and no [E] handling.
   */
  protected List<RowInfo> ingresarDato(Object dato, List<ObjectComprobante> columnasReporte, int rowindex) {
    List<CellInfo> listaCeldas = new ArrayList<>();
    Integer colindex = Integer.valueOf(0);
    for (ObjectComprobante columnaReporte : columnasReporte) {
      String metodo = columnaReporte.getMetodo();
      if (metodo.toLowerCase().contains("rfcpersona")) {
        metodo = this.emitidoRecibido ? "getIdreceptor.getRfc" : "getIdemisor.getRfc";
      } else if (metodo.toLowerCase().contains("nombrepersona")) {
        metodo = this.emitidoRecibido ? "getIdreceptor.getNombre" : "getIdemisor.getNombre";
      } 
      Object info = obtenerInfo(dato, metodo);
      List<CellInfo> celdas = ingresarInformacion(info, columnaReporte, rowindex, colindex, 0);
      listaCeldas.addAll(celdas);
      colindex = Integer.valueOf(colindex.intValue() + 1);
    } 
    return CrearFilas(listaCeldas);
  }

  /**
   * Chooses the cell type and style from the column's style name. Each case confirms the name with
   * equals, and an unknown name falls back to plain text with estiloTexto.
   */
  protected CellInfo llenarCelda(ObjectComprobante colum, int indexFila, int indexColuma, String value) {
    CellInfo cell;
    String str;
    switch ((str = colum.getStyle()).hashCode()) {
      case 110256354:
        if (str.equals("texto")) {
          cell = new CellInfo(value.isEmpty() ? "" : value, indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
          break;
        } 
        cell = new CellInfo(value.isEmpty() ? "" : value, indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
        break;
      case -1068501738:
        if (str.equals("moneda")) {
          // An empty value becomes 0.0, and any other text must parse as a double or the exception
          // ends the whole report.
          cell = new CellInfo(Double.valueOf(Double.parseDouble(value.isEmpty() ? "0.0" : value)), indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA, this.estiloMoneda);
          break;
        } 
        cell = new CellInfo(value.isEmpty() ? "" : value, indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
        break;
      case 97306493:
        if (str.equals("fecha")) {
          // An empty date is written as the text Sin fecha. Otherwise the dd/MM/yyyy string from
          // verificarDato is passed with the FECHA format.
          cell = new CellInfo(value.isEmpty() ? "Sin fecha" : value, indexColuma, value.isEmpty() ? C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO : C2KUtilConstantes.XLS_CELL_FORMAT.FECHA, this.estiloFecha);
          break;
        } 
        cell = new CellInfo(value.isEmpty() ? "" : value, indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
        break;
      case 61729180:
        if (str.equals("boleano")) {
          // The label comes from transformarBoleano and depends on the getter path, not only on
          // the value.
          cell = new CellInfo(transformarBoleano(value, colum
                .getMetodo()), indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
          break;
        } 
        cell = new CellInfo(value.isEmpty() ? "" : value, indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
        break;
      case -1034360804:
        if (str.equals("numero")) {
          // Empty becomes 0, and any other text must parse as a float.
          cell = new CellInfo(Float.valueOf(Float.parseFloat(value.isEmpty() ? "0" : value)), indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.NUMERO, this.estiloNumero);
          break;
        } 
        cell = new CellInfo(value.isEmpty() ? "" : value, indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
        break;
      case -1816508159:
        if (str.equals("porcentaje")) {
          // Keeps the value as text but applies the percentage style.
          cell = new CellInfo(value.isEmpty() ? "" : value, indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloPorcentaje);
          break;
        } 
        cell = new CellInfo(value.isEmpty() ? "" : value, indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
        break;
      default:
        cell = new CellInfo(value.isEmpty() ? "" : value, indexColuma, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
        break;
    } 
    // The row is set afterwards because the CellInfo constructors used here take only the column.
    cell.setRowindex(indexFila);
    return cell;
  }

  /**
   * Converts a value into the text the cell builders expect. Types not checked here, such as Long
   * or Float, and any failure give an empty string.
   */
  protected String verificarDato(Object info) {
    String value = "";
    try {
      if (info != null) {
        if (info instanceof String) {
          String str = (String)info;
          value = str;
        } 
        if (info instanceof Integer) {
          Integer integer = (Integer)info;
          value = integer + "";
        } 
        if (info instanceof Double) {
          Double doub = (Double)info;
          // Double.toString may use exponent form, for example 1.0E7, which parseDouble in
          // llenarCelda still reads.
          value = doub + "";
        } 
        if (info instanceof Boolean) {
          Boolean bool = (Boolean)info;
          value = bool + "";
        } 
        if (info instanceof Short) {
          Short shor = (Short)info;
          value = shor + "";
        } 
        if (info instanceof Character) {
          Character caracter = (Character)info;
          value = caracter + "";
        } 
        if (info instanceof Date) {
          Date date = (Date)info;
          // Dates become dd/MM/yyyy text, for example 05/03/2021, which is the form the fecha
          // cells receive.
          value = (new SimpleDateFormat("dd/MM/yyyy")).format(date);
        } 
        if (info instanceof BigDecimal) {
          BigDecimal dato = (BigDecimal)info;
          // BigDecimal goes through doubleValue, so 12.50 becomes 12.5.
          value = dato.doubleValue() + "";
        } 
      } 
    } catch (Exception e) {
      value = "";
    } 
    return value;
  }

  /**
   * Maps a true/false or 0/1 text to a label, choosing the rule by substrings of the lowercased
   * getter path. The first matching rule wins, and a path with no match keeps the raw text; null
   * gives an empty string.
   */
  protected String transformarBoleano(String x, String metodo) {
    String msg;
    if (x != null) {
      msg = x;
      if (metodo.toLowerCase().contains("estatus")) {
        // Example: getEstatus with false gives Cancelado, and any other value gives Vigente.
        msg = x.contains("false") ? "Cancelado" : "Vigente";
      } else if (metodo.toLowerCase().contains("descargadosat")) {
        msg = x.contains("0") ? "No" : "S\u00ed";
      } else if (metodo.toLowerCase().contains("validado")) {
        msg = x.contains("0") ? "No" : "S\u00ed";
      } else if (metodo.toLowerCase().contains("emitidorecibido")) {
        msg = x.contains("0") ? "Recibido" : "Emitido";
      } else if (metodo.toLowerCase().contains("getretenidotraslado")) {
        msg = x.contains("false") ? "Traslado" : "Retenido";
      } 
    } else {
      msg = "";
    } 
    return msg;
  }

  /**
   * Writes the workbook into the configured DD files directory under the report name plus the
   * current milliseconds, so repeated builds of one report get distinct file names. A missing file
   * when opening the stream throws FileNotFoundException.
   */
  protected StreamedContent generarArchivoExcel(List<RowInfo> informacion, SXSSFWorkbook wb) throws FileNotFoundException {
    Long tiempoInicio = Long.valueOf(System.currentTimeMillis());
    InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
    String path = appconfig.getDDFilesPath();
    String filename = this.nombreReporte + " " + Calendar.getInstance().getTimeInMillis() + ".xlsx";
    File excel = new File(path, filename);
    ExcelGenerator exl = new ExcelGenerator();
    File aux = exl.generarArchivoExcel(informacion, wb, excel, C2KUtilConstantes.EXCEL_FILE_FORMAT.XLSX, this.nombreReporte);
    Long tiempoTermina = Long.valueOf(System.currentTimeMillis());
    System.out.println("Generacion del archivo excel: " + (tiempoTermina.longValue() - tiempoInicio.longValue()) / 1000L + "(s)");
    // El archivo temporal se borra al cerrar el flujo de descarga
    FileInputStream in = new FileInputStream(excel) {
        @Override
        public void close() throws IOException {
          super.close();
          aux.delete();
        }
      };
    // The file is removed only when the consumer closes this stream. The MIME type is the standard
    // one for XLSX.
    return new DefaultStreamedContent(in, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", filename);
  }

  /**
   * Groups cells by row index into RowInfo objects. The list comes back in HashMap order, not row
   * order, and each RowInfo carries its own index.
   */
  protected List<RowInfo> CrearFilas(List<CellInfo> celdas) {
    Map<Integer, RowInfo> mapRows = new HashMap<>();
    for (CellInfo celda : celdas) {
      int rowIndex = celda.getRowindex();
      if (mapRows.containsKey(Integer.valueOf(rowIndex))) {
        mapRows.get(Integer.valueOf(rowIndex)).getInfo().add(celda);
      } else {
        RowInfo row = new RowInfo(rowIndex);
        row.getInfo().add(celda);
        mapRows.put(Integer.valueOf(rowIndex), row);
      } 
    } 
    return new ArrayList<>(mapRows.values());
  }

  // Resuelve por reflexion una cadena de getters separados por punto
  protected Object obtenerInfo(Object x, String metodos) {
    // Any exception is swallowed and yields null: a null value along the path, a missing public
    // no-argument getter, or a getter that throws.
    Object valor = null;
    try {
      Method metodo = null;
      String[] listaMetodos = null;
      Class<?> clase = x.getClass();
      List<Object> listadoValores = new ArrayList<>();
      // A set of entities is mapped element by element and returned as an ArrayList, which
      // ingresarInformacion then spreads over rows. A path whose first getter returns such a set
      // therefore yields one value per element.
      if (x instanceof PersistentSet) {
        PersistentSet datos = (PersistentSet)x;
        for (Object dato : datos)
          listadoValores.add(obtenerInfo(dato, metodos)); 
        return listadoValores;
      } 
      if (x instanceof HashSet) {
        Set<?> datos = (HashSet)x;
        Iterator<?> value = datos.iterator();
        while (value.hasNext())
          listadoValores.add(obtenerInfo(value.next(), metodos)); 
        return listadoValores;
      } 
      // Calls the first getter and recurses with the rest. For a.b.c the loop builds b.c., and
      // cutting the trailing dot leaves b.c.
      if (metodos.contains(".")) {
        listaMetodos = metodos.split("\\.");
        metodo = clase.getMethod(listaMetodos[0], new Class[0]);
        metodos = "";
        for (int i = 1; i < listaMetodos.length; i++) {
          metodos = metodos + listaMetodos[i];
          metodos = metodos + ".";
        } 
        if (metodos.endsWith(".")) {
          metodos = metodos.substring(0, metodos.length() - 1);
        } 
        valor = obtenerInfo(metodo.invoke(x, new Object[0]), metodos);
        return valor;
      } 
      metodo = clase.getMethod(metodos, new Class[0]);
      valor = metodo.invoke(x, new Object[0]);
    } catch (Exception exception) {}
    return valor;
  }

  /**
   * Lays out, from rowIndex, a Totales title, one row per nonzero total (label, then amount), a
   * skipped row, the Detalles de impuestos title, a six-column header row and one row per tax
   * entry.
   */
  protected List<RowInfo> GenerarResumenTotales(List<Tcomprobante> comprobantes, int colIndex, int rowIndex) {
    TotalesReporteDto totales = calcularTotales(comprobantes, colIndex, rowIndex);
    List<CellInfo> celdasInformacion = new ArrayList<>();
    CellInfo cell = new CellInfo("Totales", colIndex, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
    cell.setRowindex(rowIndex);
    celdasInformacion.add(cell);
    rowIndex++;
    for (TotalReporteDto total : totales.getTotales()) {
      // Totals equal to BigDecimal.ZERO are left out. Because equals also compares scale, a total
      // of 0.00 still gets a row.
      if (!total.getMontoTotal().equals(null) && !total.getMontoTotal().equals(BigDecimal.ZERO)) {
        cell = new CellInfo(total.getNombre(), colIndex, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloBold);
        cell.setRowindex(rowIndex);
        celdasInformacion.add(cell);
        cell = new CellInfo(Double.valueOf(total.getMontoTotal().doubleValue()), colIndex + 1, C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA, this.estiloMoneda);
        cell.setRowindex(rowIndex);
        celdasInformacion.add(cell);
        rowIndex++;
      } 
    } 
    // Leaves one blank row before the tax block. CrearFilas does not count it, which is why
    // ConstruirReporteTcomprobantes adds 2 after the summary.
    rowIndex++;
    cell = new CellInfo("Detalles de impuestos", colIndex, 6, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTitulocol);
    cell.setRowindex(rowIndex);
    celdasInformacion.add(cell);
    rowIndex++;
    cell = new CellInfo("Base MXN", colIndex, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloBold);
    cell.setRowindex(rowIndex);
    celdasInformacion.add(cell);
    cell = new CellInfo("Impuesto", colIndex + 1, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloBold);
    cell.setRowindex(rowIndex);
    celdasInformacion.add(cell);
    cell = new CellInfo("Tipo Factor", colIndex + 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloBold);
    cell.setRowindex(rowIndex);
    celdasInformacion.add(cell);
    cell = new CellInfo("Tasa Cuota", colIndex + 3, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloBold);
    cell.setRowindex(rowIndex);
    celdasInformacion.add(cell);
    cell = new CellInfo("Total Traslado MXN", colIndex + 4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloBold);
    cell.setRowindex(rowIndex);
    celdasInformacion.add(cell);
    cell = new CellInfo("Total Retenido MXN", colIndex + 5, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloBold);
    cell.setRowindex(rowIndex);
    celdasInformacion.add(cell);
    rowIndex++;
    for (ImpuestoTotalReporteDto impuestos : totales.getTotalesImpuestos()) {
      // A null base is written as 0.
      cell = new CellInfo(Double.valueOf((impuestos.getBase() != null) ? impuestos.getBase().doubleValue() : 0.0D), colIndex, C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA, this.estiloMoneda);
      cell.setRowindex(rowIndex);
      celdasInformacion.add(cell);
      cell = new CellInfo(verificarDato(impuestos.getImpuesto()), colIndex + 1, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
      cell.setRowindex(rowIndex);
      celdasInformacion.add(cell);
      cell = new CellInfo(verificarDato(impuestos.getTipoFactor()), colIndex + 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
      cell.setRowindex(rowIndex);
      celdasInformacion.add(cell);
      cell = new CellInfo(verificarDato(impuestos.getTasaCuota()), colIndex + 3, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, this.estiloTexto);
      cell.setRowindex(rowIndex);
      celdasInformacion.add(cell);
      Double value = Double.valueOf((impuestos.getImporteTotal() != null) ? impuestos.getImporteTotal().doubleValue() : 0.0D);
      // A retained tax puts its amount only in the Total Retenido column, and a transferred one
      // only in Total Traslado, with 0 in the other. This matches transformarBoleano, where false
      // reads as Traslado.
      cell = new CellInfo(Double.valueOf(impuestos.isRetenidoTraslado() ? 0.0D : value.doubleValue()), colIndex + 4, C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA, this.estiloMoneda);
      cell.setRowindex(rowIndex);
      celdasInformacion.add(cell);
      cell = new CellInfo(Double.valueOf(impuestos.isRetenidoTraslado() ? value.doubleValue() : 0.0D), colIndex + 5, C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA, this.estiloMoneda);
      cell.setRowindex(rowIndex);
      celdasInformacion.add(cell);
      rowIndex++;
    } 
    return CrearFilas(celdasInformacion);
  }

  /**
   * Only documents whose estatus is true are summed; false is what transformarBoleano shows as
   * Cancelado. Amounts are converted to MXN with the document's currency and exchange rate,
   * defaulting to mxn and 1.0 when either is missing.
   */
  protected TotalesReporteDto calcularTotales(List<Tcomprobante> comprobantes, int colIndex, int rowIndex) {
    TotalesReporteDto totalesDto = new TotalesReporteDto();
    for (Tcomprobante comp : comprobantes) {
      if (!comp.getEstatus())
        continue; 
      String moneda = (comp.getMoneda() != null) ? comp.getMoneda() : "mxn";
      Double tipoCambio = (comp.getTipoCambio() != null) ? Double.valueOf(comp.getTipoCambio().doubleValue()) : Double.valueOf(1.0D);
      TotalReporteDto total = new TotalReporteDto("Total MXN", MetodosGenerales.ToMxn(comp.getTotal(), moneda, tipoCambio));
      totalesDto.sumarMontoTotales(total);
      total = new TotalReporteDto("Total Impuesto Retenido MXN", MetodosGenerales.ToMxn(comp.getTotalImpRet(), moneda, tipoCambio));
      totalesDto.sumarMontoTotales(total);
      total = new TotalReporteDto("Total Impuesto Traladado MXN", MetodosGenerales.ToMxn(comp.getTotalImpTras(), moneda, tipoCambio));
      totalesDto.sumarMontoTotales(total);
      total = new TotalReporteDto("Total IVA Retenido MXN", MetodosGenerales.ToMxn(comp.getTotalIvaRet(), moneda, tipoCambio));
      totalesDto.sumarMontoTotales(total);
      total = new TotalReporteDto("Total IVA Trasladado MXN", MetodosGenerales.ToMxn(comp.getTotalIvaTras(), moneda, tipoCambio));
      totalesDto.sumarMontoTotales(total);
      total = new TotalReporteDto("Total IEPS MXN", MetodosGenerales.ToMxn(comp.getTotalIeps(), moneda, tipoCambio));
      totalesDto.sumarMontoTotales(total);
      total = new TotalReporteDto("Total ISR MXN", MetodosGenerales.ToMxn(comp.getTotalIsr(), moneda, tipoCambio));
      totalesDto.sumarMontoTotales(total);
      // Adds each tax line of each concept as well. The object passed in is returned and
      // reassigned.
      totalesDto = calcularTotalesImpuestos(comp, totalesDto);
    } 
    return totalesDto;
  }

  /**
   * Builds one ImpuestoTotalReporteDto per tax line and hands it to sumarImpuestos. Null concept
   * or tax lists are skipped, but a null base or importe throws.
   */
  protected TotalesReporteDto calcularTotalesImpuestos(Tcomprobante comprobante, TotalesReporteDto totalesReporteDto) {
    if (comprobante.getTconceptosList() != null)
      comprobante.getTconceptosList().forEach(concepto -> {
            if (concepto.getImpuestosList() != null)
              concepto.getImpuestosList().forEach(impuesto -> {
                    ImpuestoTotalReporteDto impuestoDto = new ImpuestoTotalReporteDto();
                    impuestoDto.setRetenidoTraslado(impuesto.getRetenidotraslado());
                    impuestoDto.setBase(new BigDecimal(impuesto.getBase().doubleValue()));
                    impuestoDto.setImpuesto(impuesto.getImpuesto());
                    impuestoDto.setTasaCuota(impuesto.getTasaocuota());
                    impuestoDto.setTipoFactor(impuesto.getTipofactor());
                    impuestoDto.setImporteTotal(new BigDecimal(impuesto.getImporte().doubleValue()));
                    totalesReporteDto.sumarImpuestos(impuestoDto);
                  }); 
          }); 
    return totalesReporteDto;
  }

  /**
   * Normalises metodo the way GenerarCeldasColumnas does: it keeps the last segment after | and
   * maps the counterparty names, but has no [E] handling. A path without the [MXN] tag goes
   * straight to obtenerInfo.
   */
  protected Object ValidarObtenerInfo(String metodo, Object datos) {
    Object info = null;
    if (metodo.contains("|")) {
      String[] metodos = metodo.split("\\|");
      metodo = metodos[metodos.length - 1];
    } 
    if (metodo.equals("rfcPersona")) {
      metodo = this.emitidoRecibido ? "getIdreceptor.getRfc" : "getIdemisor.getRfc";
    } else if (metodo.equals("nombrePersona")) {
      metodo = this.emitidoRecibido ? "getIdreceptor.getNombre" : "getIdemisor.getNombre";
    } 
    if (metodo.contains("[MXN]")) {
      metodo = metodo.replace("[MXN]", "");
      Object resultado = obtenerInfo(datos, metodo);
      if (resultado != null)
        if (resultado instanceof BigDecimal) {
          info = MetodosGenerales.ToMxn(null, metodo, null);
        } else if (resultado instanceof Double) {}
    } else {
      info = obtenerInfo(datos, metodo);
    } 
    return info;
  }

  /**
   * Creates every style and font on the given workbook and stores them in the fields. It must run
   * before any cell is built, and two reports built at once on one instance would overwrite each
   * other's styles.
   */
  protected void AplicarEstilos(SXSSFWorkbook libro) {
    this.estiloTitulo1 = libro.createCellStyle();
    Font fuente = libro.createFont();
    fuente.setFontHeightInPoints((short)24);
    fuente.setFontName("SansSerif");
    this.estiloTitulo1.setAlignment(HorizontalAlignment.LEFT);
    this.estiloTitulo1.setFont(fuente);
    this.estiloTitulo2 = libro.createCellStyle();
    fuente = libro.createFont();
    fuente.setFontHeightInPoints((short)14);
    this.estiloTitulo2.setAlignment(HorizontalAlignment.LEFT);
    this.estiloTitulo2.setFont(fuente);
    this.estiloTitulocol = libro.createCellStyle();
    fuente = libro.createFont();
    fuente.setFontHeightInPoints((short)12);
    fuente.setBold(true);
    this.estiloTitulocol.setAlignment(HorizontalAlignment.CENTER);
    // Column titles get a grey fill with a fine-dots pattern, centred, bold and at 12 points.
    this.estiloTitulocol.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
    this.estiloTitulocol.setFillPattern(FillPatternType.FINE_DOTS);
    this.estiloTitulocol.setFont(fuente);
    this.estiloBold = libro.createCellStyle();
    fuente = libro.createFont();
    fuente.setFontHeightInPoints((short)12);
    fuente.setBold(true);
    this.estiloBold.setAlignment(HorizontalAlignment.LEFT);
    this.estiloBold.setVerticalAlignment(VerticalAlignment.CENTER);
    this.estiloBold.setFont(fuente);
    this.estiloTexto = libro.createCellStyle();
    fuente = libro.createFont();
    fuente.setFontHeightInPoints((short)11);
    this.estiloTexto.setAlignment(HorizontalAlignment.LEFT);
    this.estiloTexto.setVerticalAlignment(VerticalAlignment.CENTER);
    this.estiloTexto.setFont(fuente);
    this.estiloMoneda = libro.createCellStyle();
    fuente = libro.createFont();
    fuente.setFontHeightInPoints((short)11);
    this.estiloMoneda.setAlignment(HorizontalAlignment.RIGHT);
    this.estiloMoneda.setVerticalAlignment(VerticalAlignment.CENTER);
    this.estiloMoneda.setFont(fuente);
    this.estiloMoneda.setDataFormat((short)7);
    this.estiloNumero = libro.createCellStyle();
    fuente = libro.createFont();
    fuente.setFontHeightInPoints((short)11);
    this.estiloNumero.setAlignment(HorizontalAlignment.CENTER);
    this.estiloNumero.setVerticalAlignment(VerticalAlignment.CENTER);
    this.estiloNumero.setFont(fuente);
    this.estiloNumero.setDataFormat((short)1);
    this.estiloPorcentaje = libro.createCellStyle();
    fuente = libro.createFont();
    fuente.setFontHeightInPoints((short)11);
    this.estiloPorcentaje.setAlignment(HorizontalAlignment.CENTER);
    this.estiloPorcentaje.setVerticalAlignment(VerticalAlignment.CENTER);
    this.estiloPorcentaje.setFont(fuente);
    this.estiloPorcentaje.setDataFormat((short)10);
    this.estiloFecha = libro.createCellStyle();
    fuente = libro.createFont();
    fuente.setFontHeightInPoints((short)11);
    this.estiloFecha.setAlignment(HorizontalAlignment.CENTER);
    this.estiloFecha.setVerticalAlignment(VerticalAlignment.CENTER);
    this.estiloFecha.setFont(fuente);
    CreationHelper helper = libro.getCreationHelper();
    // Dates use the format code dd/mm/yyyy, where Excel reads mm as the month.
    this.estiloFecha.setDataFormat(helper.createDataFormat().getFormat("dd/mm/yyyy"));
  }

  public String getNombreEmpresa() {
    return this.nombreEmpresa;
  }

  public void setNombreEmpresa(String nombreEmpresa) {
    this.nombreEmpresa = nombreEmpresa;
  }

  public String getRfcEmpresa() {
    return this.rfcEmpresa;
  }

  public void setRfcEmpresa(String rfcEmpresa) {
    this.rfcEmpresa = rfcEmpresa;
  }

  public Date getFechaIniRep() {
    return this.fechaIniRep;
  }

  public void setFechaIniRep(Date fechaIniRep) {
    this.fechaIniRep = fechaIniRep;
  }

  public Date getFechaFinRep() {
    return this.fechaFinRep;
  }

  public void setFechaFinRep(Date fechaFinRep) {
    this.fechaFinRep = fechaFinRep;
  }

  public boolean isEmitidoRecibido() {
    return this.emitidoRecibido;
  }

  /**
   * True selects the receptor as counterparty and the Emitidos title; set it before building,
   * because titles and cell paths read it.
   */
  public void setEmitidoRecibido(boolean emitidoRecibido) {
    this.emitidoRecibido = emitidoRecibido;
  }

  public String getNombreReporte() {
    return this.nombreReporte;
  }

  /**
   * Also becomes the start of the generated file name.
   */
  public void setNombreReporte(String nombreReporte) {
    this.nombreReporte = nombreReporte;
  }
}
