/*
 * Builds a spreadsheet summary from a list of RFC records, each with a taxpayer name, a situation
 * and optional detail rows, and exposes it as a PrimeFaces StreamedContent for download. A caller
 * sets listaRFCs, and optionally the title and format, then calls construyeResumen. That method
 * picks the generator from formato and writes into the configured files directory. generarXLSX
 * creates a streaming workbook, fills the style fields through cargarEstilos, builds a RowInfo
 * list and hands it to ExcelGenerator. It then wraps the resulting file in the stream that getFile
 * returns.
 */
package jsf.vw;

import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.pojos.listanegra.Request_dLN69B;
import com.c2k.utils.util.C2KUtilConstantes;

import config.InitConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import jsf.controller.apl.ConexionManager;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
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

public class ListaNegraExportService {

    //Estilos para generar xlsx
    private CellStyle estiloTitulo1;
    /**
     * The style fields are created by cargarEstilos for one specific workbook and are read while
     * generarXLSX builds cells, so they belong to the workbook most recently passed to
     * cargarEstilos.
     */
    private CellStyle estiloTitulo2;
    private CellStyle estiloTitulocol;
    private CellStyle estiloTexto;
    private CellStyle estiloFecha;

    /*Información del reporte*/
    private StreamedContent file;
    /**
     * The title is used three times: as the base of the file name, as the text of the title cell
     * and as the last argument to generarArchivoExcel.
     */
    private String tituloReporte;
    /**
     * Compared after toUpperCase, so "xlsx" and "XLSX" both select the spreadsheet branch.
     */
    private String formato;

    /*Listado de RFCs */
    private List<RESPUESTA.LISTANEGRA.RFC> listaRFCs;

    public ListaNegraExportService() {
        // Delegates to reset so a new instance starts with the default title, the XLSX format and
        // no file.
        this.reset();
    }

    public void reset() {
        this.tituloReporte = "Resumen de lista negra";
        this.formato = "XLSX";
        // Clearing file means getFile returns null until a later generation succeeds, instead of
        // handing back a previous report's stream.
        this.file = null;
    }

    /**
     * Construye la respuesta de la consulta en el formato seleccionado por el
     * usuario
     */
    public void construyeResumen() {
        try {
            Bitacora.getUnicaInstancia().escribeLog("[ListaNegraExportService] - construyeResumen - Inicia a construir el resumen");
            Long ini = System.currentTimeMillis();
            // Only the files directory from the application config is used here; it becomes the
            // parent directory of the output file.
            InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
            String filename = tituloReporte;
            String path = appconfig.getDDFilesPath();
            // The switch has no default branch, so an unrecognised format writes nothing and
            // leaves file as it was.
            switch (formato.toUpperCase()) {
                case "PDF":
                    //TODO: Codigo para generar PDF
                    System.out.println("En dev");
                    break;
                case "XLSX":
                    //Excel
                    generarXLSX(filename + ".xlsx", path);
                    break;
            }
            Long fin = System.currentTimeMillis();
            // Elapsed time is divided as longs, so it is truncated to whole seconds: a run of 2750
            // ms is logged as 2.
            Bitacora.getUnicaInstancia().escribeLog("[ListaNegraExportService] - construyeResumen - Tiempo total en construir resumen: " + (fin - ini) / 1000);
        } catch (Exception e) {
            String msg = "[ListaNegraExportService] - construyeResumen : Error al construir el resumen";
            Bitacora.getUnicaInstancia().escribeError(msg);
            System.out.println(msg);
            e.printStackTrace();
        }
    }

    //Genera el excel con la información del resumen
    public void generarXLSX(String filename, String path) {
        // This path is only a starting point; it is replaced by whatever File the generator
        // returns.
        File excel = new File(path, filename);
        try {
            Bitacora.getUnicaInstancia().escribeLog("[ListaNegraExportService] - generarXLSX: Inicia");
            SXSSFWorkbook wb = new SXSSFWorkbook();
            // Must run before any CellInfo is built, because each cell captures the style field
            // values at construction time.
            cargarEstilos(wb);

            //armar el listado de celdas y filas de la hoja
            List<RowInfo> informacion = new LinkedList<>();
            RowInfo fila;
            CellInfo cell;

            // Four columns, 0 to 3, match the RFC row and the detail rows; the value is passed to
            // the title cell.
            int numColumnas = 4;
            //información de la fecha de consulta del reporte
            fila = new RowInfo(0);
            // Row 0 holds the current date and time, shown through estiloFecha's dd/mm/yyyy
            // format.
            cell = new CellInfo(Calendar.getInstance().getTime(), 0, C2KUtilConstantes.XLS_CELL_FORMAT.FECHA, estiloFecha);
            fila.getInfo().add(cell);
            informacion.add(fila);

            //información del título del reporte
            fila = new RowInfo(1);
            cell = new CellInfo(tituloReporte, 0, numColumnas, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulo1);
            fila.getInfo().add(cell);
            informacion.add(fila);

            // Starting at 3 leaves row 2 empty. Example: a first RFC with two details and a second
            // with none fill rows 3 (RFC), 4 (header), 5 and 6 (details) and 7 (second RFC).
            int rowindex = 3;
            //Información de los rfc's en lista negra
            for (RESPUESTA.LISTANEGRA.RFC rfc : listaRFCs) {
                //Información del RFC
                fila = new RowInfo(rowindex);
                // Null values are written as a single space, so every column of the row still gets
                // a cell.
                cell = new CellInfo(rfc.getRfc() == null ? " " : rfc.getRfc(), 0, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulocol);
                fila.getInfo().add(cell);

                // The name goes in column 1 with the extra argument 2, and the situation goes in
                // column 3.
                cell = new CellInfo(rfc.getDetalles().getNomb_Contribuyente() == null ? " " : rfc.getDetalles().getNomb_Contribuyente(), 1, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulocol);
                fila.getInfo().add(cell);

                cell = new CellInfo(rfc.getSituacion() == null ? " " : rfc.getSituacion(), 3, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulocol);
                fila.getInfo().add(cell);

                informacion.add(fila);
                rowindex++;

                //Procesa los detalles de esa situación
                if (rfc.getDetalles().getDetalles() != null && !rfc.getDetalles().getDetalles().isEmpty()) {
                    //Encabezados
                    fila = new RowInfo(rowindex);
                    // The header row is added only when the RFC has at least one detail, so an RFC
                    // without details takes exactly one row.
                    cell = new CellInfo("Estado", 0, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulo2);
                    fila.getInfo().add(cell);
                    cell = new CellInfo("Fecha DOF", 1, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulo2);
                    fila.getInfo().add(cell);
                    cell = new CellInfo("Fecha publicada SAT", 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulo2);
                    fila.getInfo().add(cell);
                    cell = new CellInfo("Fecha oficio global", 3, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulo2);
                    fila.getInfo().add(cell);
                    informacion.add(fila);
                    rowindex++;

                    // Each detail record produces one row in columns 0 to 3 under the header,
                    // advancing rowindex by one.
                    for (Request_dLN69B detalles : rfc.getDetalles().getDetalles()) {
                        fila = new RowInfo(rowindex);
                        cell = new CellInfo(detalles.getSitu_Contribuyente() == null ? " " : detalles.getSitu_Contribuyente(), 0, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTexto);
                        fila.getInfo().add(cell);

                        cell = new CellInfo(detalles.getPubli_DOF() == null ? " " : detalles.getPubli_DOF(), 1, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTexto);
                        fila.getInfo().add(cell);

                        cell = new CellInfo(detalles.getPubli_pag_SAT() == null ? " " : detalles.getPubli_pag_SAT(), 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTexto);
                        fila.getInfo().add(cell);

                        cell = new CellInfo(detalles.getNo_fech_oficio_global() == null ? " " : detalles.getNo_fech_oficio_global(), 3, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTexto);
                        fila.getInfo().add(cell);

                        informacion.add(fila);
                        rowindex++;
                    }
                }
            }

            //se genera el excel
            ExcelGenerator exl = new ExcelGenerator();
            // generarArchivoExcel receives the collected rows, the already-styled workbook and the
            // target file, and its returned File replaces excel.
            excel = exl.generarArchivoExcel(
                    informacion,
                    wb, excel,
                    C2KUtilConstantes.EXCEL_FILE_FORMAT.XLSX, tituloReporte);
            // file is assigned only when the generated file exists on disk; otherwise it keeps its
            // earlier value, which is null after reset.
            if (excel.exists()) {
                // The stream is not closed here, because DefaultStreamedContent reads from it
                // later when the content is served.
                InputStream in = new FileInputStream(excel);
                file = new DefaultStreamedContent(in, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", filename);
                Bitacora.getUnicaInstancia().escribeLog("[ListaNegraExportService] -> generarXLSX : Archivo " + filename + " Excel generado");
            }
            return;
        } catch (Exception e) {
            String msg = "[ListaNegraExportService] -> generarXLSX : Error al generar el archivo excel ";
            Bitacora.getUnicaInstancia().escribeError(msg);
            System.out.println(msg);
            e.printStackTrace();
        }
    }

    //carga los estilos basicos del xlsx con la libreria sxsf de apache poi
    public void cargarEstilos(SXSSFWorkbook libro) {
        // Estilo de las filas del libro
        estiloTitulo1 = libro.createCellStyle();
        Font fuente = libro.createFont();
        // Font sizes set the visual hierarchy: 24 pt for the title, 14 pt bold for RFC rows, 12 pt
        // bold for detail headers and 11 pt for detail text and the date.
        fuente.setFontHeightInPoints((short) 24);
        fuente.setFontName("SansSerif");
        // Alineacion
        estiloTitulo1.setAlignment(HorizontalAlignment.CENTER);
        estiloTitulo1.setFont(fuente);
        // Estilo de las filas del libro
        estiloTitulo2 = libro.createCellStyle();
        // Fuente
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short) 12);
        fuente.setBold(true);
        // Alineacion
        estiloTitulo2.setAlignment(HorizontalAlignment.LEFT);
        estiloTitulo2.setFont(fuente);

        // Estilo de las filas del libro
        estiloTitulocol = libro.createCellStyle();
        // Fuente
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short) 14);
        fuente.setBold(true);
        // Alineacion
        estiloTitulocol.setAlignment(HorizontalAlignment.LEFT);
        // RFC rows get a 25% grey fill with the fine-dots pattern, which separates each RFC from
        // its detail rows.
        estiloTitulocol.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        estiloTitulocol.setFillPattern(FillPatternType.FINE_DOTS);
        estiloTitulocol.setFont(fuente);

        // Estilo de las filas del libro
        estiloTexto = libro.createCellStyle();
        // Fuente
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short) 11);
        // Alineacion
        estiloTexto.setAlignment(HorizontalAlignment.LEFT);
        estiloTexto.setVerticalAlignment(VerticalAlignment.CENTER);
        estiloTexto.setFont(fuente);
        // Estilo de las filas del libro
        estiloFecha = libro.createCellStyle();
        // Fuente
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short) 11);
        // Alineacion
        estiloFecha.setAlignment(HorizontalAlignment.CENTER);
        estiloFecha.setVerticalAlignment(VerticalAlignment.CENTER);
        estiloFecha.setFont(fuente);

        //Formato de fecha
        CreationHelper helper = libro.getCreationHelper();
        // The date style needs this data format; without it, the date cell in row 0 would display
        // Excel's raw serial number.
        estiloFecha.setDataFormat(helper.createDataFormat().getFormat("dd/mm/yyyy"));
    }

    /*getters and setters*/
    public StreamedContent getFile() {
        // Returns null until generarXLSX finds the generated file, and again after reset.
        return file;
    }

    public void setFile(StreamedContent file) {
        this.file = file;
    }

    public String getTituloReporte() {
        return tituloReporte;
    }

    public void setTituloReporte(String tituloReporte) {
        this.tituloReporte = tituloReporte;
    }

    public List<RESPUESTA.LISTANEGRA.RFC> getListaRFCs() {
        return listaRFCs;
    }

    public void setListaRFCs(List<RESPUESTA.LISTANEGRA.RFC> listaRFCs) {
        // Must be called before construyeResumen; the list is iterated directly, so every entry's
        // getDetalles() must be non-null.
        this.listaRFCs = listaRFCs;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

}
