/*
 * Generates the reports of the Reportes tabs over one company imported for the whole class and
 * reads every produced file back. empresa imports the samples, exposes the session's control
 * object as a bean, swaps ConexionManager's appconfig through reflection for one whose temp path
 * is a local Temp folder, and stores a 600 direct application on the global invoice with a
 * matching TOTAL_APLICADO; sale restores the saved config and closes the company. Each test builds
 * a controller the way its page does, sets filters and generates. filas flattens the first sheet
 * into " | "-joined text rows, cuenta and unica count or single out rows by substring, and texto
 * pulls Tj strings from Flate streams for the PDF check.
 */
package reportes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.GLOBAL40;
import static pruebas.CfdisDePrueba.INGRESO33;
import static pruebas.CfdisDePrueba.INGRESO40;
import static pruebas.CfdisDePrueba.PAGOS10;
import static pruebas.CfdisDePrueba.PAGOS20;
import static pruebas.CfdisDePrueba.RETENCIONES20;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tpersonas;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.Inflater;
import java.util.zip.ZipInputStream;

import config.InitConfig;

import jsf.controller.apl.ConexionManager;
import jsf.emp.TreportesJDBCController;
import jsf.vw.PojoConciliar;
import jsf.vw.UtilController;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.model.StreamedContent;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;
import reportes.cfdisPagos.ReporteCfdiPagoController;

/**
 * Los reportes de las pestanas Reportes del area de trabajo, llamados como los llaman sus paginas (inicio/reporte*.xhtml)
 * sobre una empresa con las muestras importadas (los complementos de pago dejan sus aplicaciones) y una captura
 * manual del 01/10/2023 sobre la factura global; cada archivo se lee de vuelta.
 */
public class ReportesTest {

    private static FacesDePrueba f;
    private static CfdisDePrueba e;
    /**
     * The original appconfig, kept so sale can put it back.
     */
    private static InitConfig config;

    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("RPT", f);
        // Makes the session's control object available under the bean name control.
        f.beans.put("control", f.control);
        // la carpeta Temp de la aplicacion desplegada, que aqui no hay: una del directorio de trabajo
        config = ConexionManager.getInstance().getAppconfig();
        // Relative to the working directory; mkdirs does nothing if the folder already exists.
        File temp = new File("Temp").getAbsoluteFile();
        temp.mkdirs();
        // The anonymous subclass overrides only getPathTempFiles; every other getter falls back to
        // InitConfig's own behaviour, not to the saved config.
        cambiaConfig(new InitConfig() {
            @Override
            public String getPathTempFiles() {
                return temp.getPath();
            }
        });
        Tcomprobante global = e.comprobante(GLOBAL40);
        // The id is MAX + 1 computed in the same statement; the row is a direct (D) payment of 600
        // in form 01 with document id EF-G9 so tests can find it.
        e.sql("INSERT INTO TAPLICACIONES (IDTAPLICACIONES, TIPOTRANSACCION, FECHAAPLICACION, FECHAPAGO, FORMAPAGOP,"
                + " MONTO, ESTATUS, DIRECTOODOCUMENTO, IDCFDIINGRESO, UUIDDOCUMENTO, METODOPAGO) VALUES"
                + " ((SELECT MAX(IDTAPLICACIONES) + 1 FROM TAPLICACIONES), 'T', CURRENT_TIMESTAMP,"
                + " '2023-10-01 12:00:00', '01', 600, 1, 'D', ?, 'EF-G9', 'PUE')", global.getIdcomprobante());
        // Keeps the invoice's applied total in step with the inserted row, so the global shows 600
        // applied of its 1160.
        e.sql("UPDATE TCOMPROBANTE SET TOTAL_APLICADO = 600 WHERE IDCOMPROBANTE = ?", global.getIdcomprobante());
    }

    @AfterClass
    public static void sale() throws Exception {
        // Restores the real config before closing, so later classes use the deployed temp path.
        cambiaConfig(config);
        e.cierra(f);
    }

    @Before
    public void limpia() {
        f.limpia();
    }

    // ---- aplicaciones por periodo e integracion de saldos (treportesAplController) ----

    private ReporteAplPeriodo periodo() {
        // Built as the page builds it: report ini, controller wired with both report beans and
        // init, then greporte.
        ReporteAplPeriodo r = new ReporteAplPeriodo();
        r.ini();
        TreportesAplicacionesController apl = new TreportesAplicacionesController();
        apl.setCprov(e.cprov);
        apl.setReportexPeriodo(r);
        apl.setReporteIntSaldos(new ReporteIntegracionSaldos());
        apl.init();
        r.greporte(); // el menu Reportes > Aplicaciones por periodo
        r.setSaldadoCobros(null); // saldo: Ambos
        r.setSaldadoPagos(null);
        return r;
    }

    @Test
    public void aplicacionesCobradasEnUnRangoPorCliente() throws Exception {
        ReporteAplPeriodo r = periodo();
        r.setRfechacobro("range");
        r.setFechainicobro(fecha(2021, 4, 1));
        r.setFechafincobro(fecha(2021, 4, 1)); // el ultimo dia cuenta completo: el pago es de las 12:00
        r.setSelectedcliformapago(new String[] { "01" }); // otra forma de pago; luego todas otra vez
        r.generarReporte();
        r.setSelectedcliformapago(null);
        // The first run used a form-of-payment filter; clearing its messages makes the empty
        // textos check apply only to the unfiltered run.
        f.limpia();
        r.generarReporte();
        assertEquals("", f.textos());
        List<String> filas = filas(r.getReporte());
        assertEquals(1, cuenta(filas, "Reporte de Aplicaciones del Periodo 01/04/2021 - 01/04/2021"));
        assertEquals(1, cuenta(filas, "Cliente/UUID Documento"));
        assertTrue(filas.stream().anyMatch(l -> l.startsWith("CPR010101AB2 - CLIENTE DE PRUEBA")));
        // unica also asserts the invoice appears in exactly one row.
        String factura = unica(filas, INGRESO33);
        // The invoice row shows its date and then the payment: complement UUID, 1060, payment date
        // and form 03.
        assertTrue(factura, factura.contains("15/03/2021") && factura.contains(PAGOS10 + " | 1060 | 01/04/2021 | 03"));
        assertTrue(filas.get(filas.size() - 1).endsWith("| 1060 | 1060")); // total del cliente = total final
        assertEquals(0, cuenta(filas, GLOBAL40)); // pagada en 2023
    }

    @Test
    public void aplicacionesAgrupadasPorClienteEnElOrdenElegido() throws Exception {
        ReporteAplPeriodo r = periodo();
        r.setRordencobro("rfc");
        r.generarReporte();
        List<String> filas = filas(r.getReporte());
        assertEquals(2, cuenta(filas, "Cliente/UUID Documento"));
        // Keeps rows shaped like an RFC followed by " - ": three or four letters or &, six digits
        // and three alphanumerics.
        List<String> clientes = filas.stream().filter(l -> l.matches("[A-Z&]{3,4}\\d{6}[A-Z0-9]{3} - .*"))
                .collect(Collectors.toList());
        assertEquals(2, clientes.size());
        assertTrue(clientes.toString(), clientes.get(0).startsWith("CPR010101AB2") && clientes.get(1).startsWith("XAXX010101000"));
        // totales por cliente y el final
        String ultima = filas.get(filas.size() - 1), penultima = filas.get(filas.size() - 2);
        // The global's customer shows 1160 invoiced and 600 applied; the final row adds the other
        // customer's 1060: 2220 and 1660.
        assertTrue(penultima, penultima.endsWith("| 1160 | 600"));
        assertTrue(ultima, ultima.endsWith("| 2220 | 1660"));

        r.setRordencobro("nombre"); // CLIENTE DE PRUEBA antes que PUBLICO EN GENERAL
        // Restricts the report to the global invoice's customer, so only one customer block
        // remains.
        r.setSelectedclientes(new ArrayList<>(List.of(e.comprobante(GLOBAL40).getIdreceptor())));
        r.generarReporte();
        filas = filas(r.getReporte());
        assertEquals(1, cuenta(filas, "Cliente/UUID Documento"));
        assertTrue(unica(filas, GLOBAL40).contains("EF-G9"));

        // una factura con dos aplicaciones suma sus importes una sola vez
        e.sql("INSERT INTO TAPLICACIONES (IDTAPLICACIONES, TIPOTRANSACCION, FECHAAPLICACION, FECHAPAGO, FORMAPAGOP,"
                + " MONTO, ESTATUS, DIRECTOODOCUMENTO, IDCFDIINGRESO, UUIDDOCUMENTO, METODOPAGO) VALUES"
                + " ((SELECT MAX(IDTAPLICACIONES) + 1 FROM TAPLICACIONES), 'T', CURRENT_TIMESTAMP,"
                + " '2023-10-02 12:00:00', '01', 200, 1, 'D', ?, 'EF-G10', 'PUE')", e.comprobante(GLOBAL40).getIdcomprobante());
        // The finally removes the extra row even when an assertion fails, so other tests keep
        // seeing only the 600 application.
        try {
            r = periodo();
            r.setRordencobro("rfc");
            r.generarReporte();
            filas = filas(r.getReporte());
            ultima = filas.get(filas.size() - 1);
            penultima = filas.get(filas.size() - 2);
            // 600 + 200 = 800 applied, while the 1160 invoice total is counted once; the final row
            // becomes 2220 and 1060 + 800 = 1860.
            assertTrue(penultima, penultima.endsWith("| 1160 | 800"));
            assertTrue(ultima, ultima.endsWith("| 2220 | 1860"));
        } finally {
            e.sql("DELETE FROM TAPLICACIONES WHERE UUIDDOCUMENTO = 'EF-G10'");
        }
    }

    @Test
    public void aplicacionesPagadasEnPdfYEnZip() throws Exception {
        ReporteAplPeriodo r = periodo();
        r.setTiporeporte("pago"); // pestana Pagadas
        // The PDF output must produce a .pdf file whose page text holds both sides of the samples.
        r.setRoutputpago("pdf");
        r.generarReporte();
        assertTrue(r.getReporte().getName().endsWith(".pdf"));
        byte[] pdf;
        try (InputStream in = r.getReporte().getStream()) {
            pdf = in.readAllBytes();
        }
        String texto = texto(pdf);
        assertTrue(texto, texto.contains("Reporte de Aplicaciones del Periodo"));
        assertTrue(texto, texto.contains(INGRESO40) && texto.contains(PAGOS20) && texto.contains("580.00"));
        assertTrue(texto, texto.contains(INGRESO33) && texto.contains("1,060.00")); // el diseno lista cobros y pagos

        // xspdf output is a zip holding one PDF and one xlsx.
        r.setRoutputpago("xspdf");
        r.generarReporte();
        List<String> nombres = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(r.getReporte().getStream())) {
            for (ZipEntry z; (z = zip.getNextEntry()) != null;) {
                // The greedy pattern strips everything through the last dot, so a name like
                // Reporte.x.pdf becomes pdf.
                nombres.add(z.getName().replaceAll(".*\\.", ""));
            }
        }
        // Sorted so the comparison does not depend on entry order in the zip.
        nombres.sort(null);
        assertEquals(Arrays.asList("pdf", "xlsx"), nombres);
    }

    @Test
    public void fechaFinalAntesDeLaInicialSeRechaza() {
        ReporteAplPeriodo r = periodo();
        r.generarReporte();
        assertNotNull(r.getReporte());
        r.setRfechacobro("range");
        r.setFechainicobro(fecha(2023, 10, 2));
        // The end date lies one day before the start.
        r.setFechafincobro(fecha(2023, 10, 1));
        r.generarReporte();
        assertEquals("Información: La fecha inicial no puede ser posterior a la fecha final", f.textos());
        assertNull(r.getReporte()); // no se vuelve a entregar el anterior
    }

    @Test
    public void integracionDeSaldosDeProveedores() throws Exception {
        // The integration report gets the controller wiring, with a plain period report filling
        // the other slot.
        ReporteIntegracionSaldos r = new ReporteIntegracionSaldos();
        r.ini();
        TreportesAplicacionesController apl = new TreportesAplicacionesController();
        apl.setCprov(e.cprov);
        apl.setReportexPeriodo(new ReporteAplPeriodo());
        apl.setReporteIntSaldos(r);
        apl.init();
        r.greporte();
        r.setSaldadoPagos(null);
        r.setTiporeporte("pago");
        r.setSelectedprovformapago(new String[] { "01" }); // otra forma de pago; luego todas otra vez
        r.generarReporte();
        r.setSelectedprovformapago(null);
        r.generarReporte();
        List<String> filas = filas(r.getReporte());
        assertTrue(r.getReporte().getName().startsWith("IntegracionSaldos"));
        String factura = unica(filas, INGRESO40);
        // The invoice row shows its date and the complement with 10150.
        assertTrue(factura, factura.contains("10/05/2023") && factura.contains(PAGOS20 + " | 10150"));
        assertEquals(0, cuenta(filas, INGRESO33));
    }

    // ---- CFDI por columnas (treportesJDBCController) ----

    private TreportesJDBCController cfdis(char tipo, int emitido) {
        TreportesJDBCController r = new TreportesJDBCController();
        // The type is set before colocarYcargarColumns so the columns loaded match that kind of
        // CFDI.
        r.setTipocomprobante(tipo);
        r.colocarYcargarColumns();
        // 1 selects emitted CFDIs; the range covers 2021 through 2023 to include every sample.
        r.setEmitidoRecibido((short) emitido);
        r.setFechaIniRep(fecha(2021, 1, 1));
        r.setFechaFinRep(fecha(2023, 12, 31));
        // Only comprobantes with status A.
        r.setEstatuscomprobante('A');
        return r;
    }

    @Test
    public void cfdiEmitidosConSusPartidas() throws Exception {
        TreportesJDBCController r = cfdis('I', 1);
        // Asks for the detailed report, so each row carries the item columns.
        r.setGeneraReporte(true);
        List<String> filas = filas(r.generaReporte());
        String titulos = unica(filas, "Nombre producto | Cantidad | Valor unitario");
        assertTrue(titulos, titulos.startsWith("Fecha | Serie | Folio | RFC Receptor | Nombre Receptor | UUID"));
        assertTrue(unica(filas, INGRESO33).contains("CPR010101AB2"));
        assertTrue(unica(filas, GLOBAL40).contains("1,160.00"));
        assertEquals(0, cuenta(filas, INGRESO40)); // recibida
    }

    @Test
    public void retencionesDeUnaPersona() throws Exception {
        TreportesJDBCController r = cfdis('R', 1);
        Tpersonas receptor = e.comprobante(RETENCIONES20).getIdreceptor();
        r.setPersona(receptor);
        List<String> filas = filas(r.generaReporte());
        assertTrue(unica(filas, RETENCIONES20).contains(receptor.getRfc().trim()));

        r.setPersona(e.comprobante(GLOBAL40).getIdreceptor()); // sin retenciones
        // With no matching rows nothing is produced and a no-results message is shown instead.
        assertNull(r.generaReporte());
        assertTrue(f.textos(), f.textos().contains("No se encontró ningún resultado"));
    }

    // ---- CFDI de pagos (reporteCfdiPagoController) ----

    private ReporteCfdiPagoController pagos() {
        ReporteCfdiPagoController r = new ReporteCfdiPagoController();
        r.setCprovider(e.cprov);
        // Init runs before the filter is set; the range is just April 1, 2021, the day of the
        // pagos10 payment.
        r.Init();
        r.getFiltro().setFechaIniRep(fecha(2021, 4, 1));
        r.getFiltro().setFechaFinRep(fecha(2021, 4, 1));
        // true selects emitted payment CFDIs.
        r.getFiltro().setEmitidoRecibido(true);
        return r;
    }

    @Test
    public void cfdiDePagosDelDiaDePago() throws Exception {
        List<String> filas = filas(pagos().GenerarReporte());
        String pago = unica(filas, PAGOS10);
        assertTrue(pago, pago.contains(INGRESO33) && pago.contains("1,060.00"));
        assertEquals(0, cuenta(filas, PAGOS20));
    }

    @Test
    public void cfdiDePagosSumaCadaPagoDelComplemento() throws Exception { // de una factura que no esta en DD
        // A second payment of 100.00 for an invoice that is not in the company.
        String pago = "<pago10:Pago FechaPago=\"2020-06-15T12:00:00\" FormaDePagoP=\"03\" MonedaP=\"MXN\" Monto=\"100.00\">"
                + "<pago10:DoctoRelacionado IdDocumento=\"3A1B2C3D-0099-4A5B-8C9D-000000000033\" MonedaDR=\"MXN\" MetodoDePagoDR=\"PPD\""
                + " NumParcialidad=\"2\" ImpSaldoAnt=\"100.00\" ImpPagado=\"100.00\" ImpSaldoInsoluto=\"0.00\"/></pago10:Pago>";
        // The sample's RFC, payment date, a UUID segment and its related invoice are replaced so
        // this is a new complement, and the extra Pago is inserted before the closing Pagos tag.
        e.carga(new String(getClass().getResourceAsStream("/cfdi/pagos10.xml").readAllBytes(), StandardCharsets.UTF_8)
                .replace("EKU9003173C9", e.rfc).replace("2021-04-01", "2020-06-15").replace("0005-4E9F", "0099-4E9F")
                .replace(INGRESO33, "3A1B2C3D-0099-4A5B-8C9D-000000000033")
                .replace("</pago10:Pagos>", pago + "</pago10:Pagos>"));
        ReporteCfdiPagoController r = pagos();
        r.getFiltro().setFechaIniRep(fecha(2020, 6, 15));
        r.getFiltro().setFechaFinRep(fecha(2020, 6, 15));
        List<String> filas = filas(r.GenerarReporte());
        // The total adds every Pago of the complement: 1060 + 100 = 1160.
        assertTrue(filas.toString(), filas.contains("MontoTotalPagos | $1,160.00"));
    }

    @Test
    public void cfdiDePagosConFechasAlReves() {
        ReporteCfdiPagoController r = pagos();
        // The start moves to April 3 while the end stays April 1 from pagos().
        r.getFiltro().setFechaIniRep(fecha(2021, 4, 3));
        assertNull(r.GenerarReporte());
        assertEquals("Aviso: La Fecha Inicio es mayor a la Fecha Final.", f.textos());
    }

    // ---- facturas PPD (treportePagos) ----

    @Test
    public void facturasPpdConSuComplemento() throws Exception {
        ReportePagos r = new ReportePagos();
        r.setCprovider(e.cprov);
        r.init();
        // 0 selects received CFDIs; the single-day range holds only ingreso40.
        r.setEmitidoRecibido((short) 0);
        r.setFechaIniRep(fecha(2023, 5, 10));
        r.setFechaFinRep(fecha(2023, 5, 10)); // la factura es de las 09:00 del ultimo dia
        assertNull(r.generarReportePago()); // sin complemento: ninguna, la del periodo ya lo tiene
        assertTrue(f.textos(), f.textos().startsWith("Aviso: No se encontró ningún resultado"));

        // ConPagos 1 asks for invoices with complement, and cambioRadioPago runs as the radio's
        // change listener would.
        r.setConPagos((short) 1);
        r.cambioRadioPago();
        List<String> con = filas(r.generarReportePago());
        String factura = unica(con, INGRESO40);
        assertTrue(factura, factura.contains(PAGOS20) && factura.contains("$10,150.00"));
    }

    // ---- antiguedad de saldos (reporteAntSaldos) ----

    @Test
    public void antiguedadDeSaldosPorCobrar() throws Exception {
        ReporteAntiguedadSaldosController r = new ReporteAntiguedadSaldosController();
        r.setCprov(e.cprov);
        r.init();
        Calendar fin = Calendar.getInstance(); // el formulario propone hasta el final del mes actual
        fin.setTime(r.getReporteServicio().getFechaFinRep());
        // Compares month, last day of month, hour 23 and minute 59 against the current month.
        assertEquals(Arrays.asList(Calendar.getInstance().get(Calendar.MONTH), fin.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59),
                Arrays.asList(fin.get(Calendar.MONTH), fin.get(Calendar.DAY_OF_MONTH), fin.get(Calendar.HOUR_OF_DAY), fin.get(Calendar.MINUTE)));
        r.getReporteServicio().setFechaIniRep(fecha(2021, 1, 1));
        r.getReporteServicio().setFechaFinRep(fecha(2023, 9, 30)); // la global es de las 20:00 del ultimo dia
        // Ages balances as of December 31, 2023.
        r.getReporteServicio().setFechaReferencia(fecha(2023, 12, 31));
        List<String> filas = filas(r.generarReporte());
        String global = unica(filas, GLOBAL40);
        // 1160 - 600 = 560 still owed on the global.
        assertTrue(global, global.contains("560.00"));
        assertEquals(0, cuenta(filas, INGRESO33)); // saldada
    }

    // ---- conciliacion contra el SAT (reporteConciliar) ----

    @Test
    public void reporteDeConciliacion() throws Exception {
        UtilController u = e.util();
        PojoConciliar p = new PojoConciliar();
        p.setComprobante(e.comprobante(INGRESO33));
        p.setEdoEnSistema("Vigente");
        p.setEdoEnSAT("No Encontrado");
        p.setValidarSat(true);
        u.setListobjConciliar(List.of(p));
        u.setFechaIniConciliar(fecha(2021, 3, 1));
        u.setFechaFinConciliar(fecha(2021, 3, 31));
        StreamedContent archivo = u.generarReporteConciliacion();
        List<String> filas = filas(archivo);
        // Removes the generated file from the DD files folder after its rows were read.
        new File(ConexionManager.getInstance().getAppconfig().getDDFilesPath(), archivo.getName()).delete();
        assertTrue(filas.toString(), filas.contains("Del 01/Mar/2021 Al 31/Mar/2021") && filas.contains("EMITIDOS"));
        assertTrue(unica(filas, INGRESO33).contains("Vigente | No Encontrado"));

        // April 1 is after the March 31 end, so mass validation must refuse the range.
        u.setFechaIniConciliar(fecha(2021, 4, 1));
        u.setOpcConciliarComps(new String[] {"I"});
        u.validarConConciliacionMasiva();
        assertTrue(f.textos(), f.textos().contains("La fecha final no debe ser antes de una fecha inicial"));
    }

    // ---- auxiliares ----

    private static void cambiaConfig(InitConfig c) throws Exception {
        // Replaces the private appconfig on the singleton instance through reflection.
        Field campo = ConexionManager.class.getDeclaredField("appconfig");
        campo.setAccessible(true);
        campo.set(ConexionManager.getInstance(), c);
    }

    private static Date fecha(int anio, int mes, int dia) {
        // clear zeroes every field first, so the result is local midnight of that day, e.g.
        // fecha(2023, 10, 1) is October 1, 2023 00:00.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(anio, mes - 1, dia);
        return c.getTime();
    }

    /** Los renglones con datos de la primera hoja, cada uno con el texto de sus celdas separado por " | ". */
    private static List<String> filas(StreamedContent archivo) throws Exception {
        // The failure message includes the shown texts, which explain why no file was produced.
        assertNotNull("sin archivo: " + f.textos(), archivo);
        List<String> filas = new ArrayList<>();
        DataFormatter formato = new DataFormatter();
        // The whole stream is read into memory and the workbook opened from that copy.
        try (InputStream archivoIn = archivo.getStream();
                InputStream in = new ByteArrayInputStream(archivoIn.readAllBytes());
                Workbook libro = WorkbookFactory.create(in)) {
            Sheet hoja = libro.getSheetAt(0);
            for (Row fila : hoja) {
                List<String> celdas = new ArrayList<>();
                fila.forEach(c -> celdas.add(formato.formatCellValue(c).trim()));
                // Empty cells are dropped before joining, so cells A, blank and 1060 give "A |
                // 1060".
                String texto = celdas.stream().filter(s -> !s.isEmpty()).collect(Collectors.joining(" | "));
                // Rows with no text at all are skipped.
                if (!texto.isEmpty()) {
                    filas.add(texto);
                }
            }
        }
        return filas;
    }

    private static long cuenta(List<String> filas, String texto) {
        return filas.stream().filter(l -> l.contains(texto)).count();
    }

    private static String unica(List<String> filas, String texto) {
        List<String> con = filas.stream().filter(l -> l.contains(texto)).collect(Collectors.toList());
        // On failure the message lists every row, showing what matched or not.
        assertEquals(filas.toString(), 1, con.size());
        return con.get(0);
    }

    /** El texto de las paginas del PDF: lo que sus flujos (Flate) escriben con Tj. */
    private static String texto(byte[] pdf) throws Exception {
        // ISO-8859-1 maps each byte to one char, so positions found in the string are byte offsets
        // into pdf.
        String crudo = new String(pdf, StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder();
        // The lookbehind skips the stream inside endstream, matching only stream starts.
        Matcher flujo = Pattern.compile("(?<!end)stream\\r?\\n").matcher(crudo);
        while (flujo.find()) {
            // Each stream's data runs up to the next endstream.
            int fin = crudo.indexOf("endstream", flujo.end());
            Inflater inflador = new Inflater();
            // Inflates just that slice of the PDF bytes.
            inflador.setInput(pdf, flujo.end(), fin - flujo.end());
            // A single inflate call into 64 KiB, so only that much of each stream is read.
            byte[] buf = new byte[1 << 16];
            int n = inflador.inflate(buf);
            // Non-greedy, so each (text)Tj yields only its own string.
            Matcher tj = Pattern.compile("\\((.*?)\\)Tj").matcher(new String(buf, 0, n, StandardCharsets.ISO_8859_1));
            while (tj.find()) {
                sb.append(tj.group(1)).append('\n');
            }
        }
        return sb.toString();
    }
}
