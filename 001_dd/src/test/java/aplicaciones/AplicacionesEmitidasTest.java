/*
 * Records applications (collections) against issued comprobantes through
 * TaplicacionesEmController, calling it in the order the dialogs of inicio/emitidos.xhtml do. Each
 * test then reads TOTAL_APLICADO and the saldo back from the database. One imported data set is
 * shared by the class. Before each test all applications are deleted, applied totals are reset,
 * and a new UtilService and controller are built. Helpers mimic dialog actions: opening the
 * dialog, filling and saving the manual capture tab, selecting table rows, and building or
 * importing a credit note tied to a comprobante. The tests cover manual capture, rejection of
 * overpayment, listed or uploaded complements and notes, cross-month date edits, cancel and
 * delete, and automatic applications on import.
 */
package aplicaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.GLOBAL40;
import static pruebas.CfdisDePrueba.INGRESO33;
import static pruebas.CfdisDePrueba.INGRESO40;
import static pruebas.CfdisDePrueba.PAGOS10;
import static pruebas.CfdisDePrueba.PAGOS20;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;

import jsf.emp.AplsConfig;
import jsf.util.AplicacionesGrid;
import jsf.util.TbancosGrid;
import jsf.vw.UtilService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

/**
 * Las aplicaciones (cobros) de los comprobantes emitidos: taplicacionesEmController llamado como lo llaman los
 * dialogos de inicio/emitidos.xhtml (taplicacionescobrosdlg, teditaplicacionescobrosdlg,
 * confirmEditDateappconfdlgEM) y la importacion; el total aplicado y el saldo del comprobante leidos de la base.
 */
public class AplicacionesEmitidasTest {

    private static FacesDePrueba f;
    private static CfdisDePrueba e;
    /**
     * A counter used by uuid(), so each generated UUID differs within one run.
     */
    private static int documentos;
    private TaplicacionesEmController apl;

    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("APE", f);
        // The control object is registered under the name "control" in the test bean map. Tests
        // later change its AplsConfig, and this map holds that same object.
        f.beans.put("control", f.control);
    }

    @AfterClass
    public static void sale() throws Exception {
        e.cierra(f);
    }

    /** Cada prueba parte de los comprobantes sin aplicaciones y del bean de sesion como lo arma JSF. */
    @Before
    public void sinAplicaciones() throws Exception {
        // The comprobantes are imported once for the whole class. Without this reset, applications
        // and applied totals from earlier tests would shift every saldo assertion.
        e.sql("DELETE FROM TAPLICACIONES");
        e.sql("UPDATE TCOMPROBANTE SET TOTAL_APLICADO = 0");
        // This is the default configuration. Tests that need automatic applications replace it
        // with new AplsConfig(true, 0, 0).
        f.control.setAplsconfig(new AplsConfig());
        f.limpia();
        // UtilService is built and initialized first because it is handed to the controller as a
        // managed property.
        UtilService util = new UtilService();
        util.setCprov(e.cprov);
        util.init();
        apl = new TaplicacionesEmController();
        apl.setCprov(e.cprov);
        apl.setUtilservice(util); // la propiedad administrada #{utilService}
        // init() runs after all setters, as JSF calls post-construct after injection.
        apl.init();
    }

    @Test
    public void capturaManualConBancoYFormaDePago() {
        // INGRESO33 totals 1060, so a 500 collection leaves 1060 - 500 = 560.
        captura(INGRESO33, 500.0, fecha(2021, 3, 20));
        // The form-of-payment catalog must offer "03", the code captura() selects.
        assertTrue(apl.getCatformaspago().getFormaspago().stream().anyMatch(fp -> "03".equals(fp.getCformapago())));
        assertEquals("Mensaje: Se ha creado la aplicación correctamente", f.textos());
        assertTrue(f.scripts().contains("PF('taplicacionescobrosdlg').hide();"));
        assertSaldo(INGRESO33, 500.0, 560.0);
        Taplicaciones a = unica(INGRESO33);
        // These are the values captura() typed in. rfcemisorctaord holds the name of the first
        // bank from the catalog's lazy load.
        assertEquals("03", a.getFormapagop());
        assertEquals('T', a.getTipotransaccion().charValue());
        assertEquals("BANAMEX", a.getRfcemisorctaord());
        assertEquals("0123456789", a.getCuentaordenante());
        assertEquals("BANORTE", a.getNombancben());
        assertEquals("0987654321", a.getCuentabenef());
        // A newly created application has estatus 1. A cancelled one reads 0, as the cancel test
        // checks.
        assertEquals(1, a.getEstatus());
        assertEquals(560.0, apl.getSaldoxcobrar(), 0.001);
    }

    @Test
    public void unImporteMayorAlSaldoSeRechaza() {
        // The first 1000 leaves 60. The second capture of 100 exceeds that, so it is refused and
        // the saldo stays at 60.
        captura(INGRESO33, 1000.0, fecha(2021, 3, 20));
        f.limpia();
        captura(INGRESO33, 100.0, fecha(2021, 3, 21));
        assertEquals("Información: El importe por cobrar no debe ser mayor al monto faltante del comprobante.\n", f.textos());
        assertSaldo(INGRESO33, 1000.0, 60.0);
    }

    @Test
    public void complementoElegidoEnElDialogo() {
        nueva(INGRESO33);
        // camboslist holds the complements and notes the dialog offers for this comprobante, and
        // PAGOS10 is picked from it.
        Tcomprobante pago = apl.getCamboslist().stream().filter(c -> c.getUuid().equals(PAGOS10)).findFirst().get();
        apl.setCamboselected(pago);
        apl.onAmbosSelect(null);
        assertFalse(apl.isDisablebtnguardaraplicacion());
        apl.guardarAplicacion(false);
        assertEquals("Mensaje: Se ha creado la aplicación correctamente", f.textos());
        // PAGOS10 pays the full 1060, so the comprobante is settled.
        assertSaldo(INGRESO33, 1060.0, 0.0);
        assertEquals(PAGOS10, unica(INGRESO33).getIdcfdipago().getUuid());
        assertFalse(apl.getCamboslist().contains(pago)); // ya aplicado: no se vuelve a ofrecer
    }

    @Test
    public void complementoSubidoEnElDialogo() throws Exception {
        // A fresh UUID keeps the uploaded complement distinct from the imported PAGOS10.
        String uuid = uuid();
        nueva(INGRESO33);
        // The sample complement is cut to a partial payment: Monto and ImpPagado become 300, and
        // ImpSaldoInsoluto becomes 1060 - 300 = 760.
        apl.handleFileUpload(archivo("pago.xml", muestra("pagos10.xml").replace(PAGOS10, uuid)
                .replace("Monto=\"1060.00\"", "Monto=\"300.00\"").replace("ImpPagado=\"1060.00\"", "ImpPagado=\"300.00\"")
                .replace("ImpSaldoInsoluto=\"0.00\"", "ImpSaldoInsoluto=\"760.00\"")));
        assertNull(apl.getErrorPago());
        apl.guardarAplicacion(false);
        assertEquals("Mensaje: Se ha creado la aplicación correctamente", f.textos());
        assertNotNull(e.comprobante(uuid)); // el complemento quedo registrado
        assertSaldo(INGRESO33, 300.0, 760.0);
        assertEquals(uuid, unica(INGRESO33).getIdcfdipago().getUuid());
    }

    @Test
    public void unComplementoOUnaNotaDeOtroComprobanteSeRechaza() throws Exception {
        nueva(INGRESO33);
        // The pagos20 sample pays a different comprobante, so the upload is rejected for
        // INGRESO33.
        apl.handleFileUpload(archivo("pago.xml", muestra("pagos20.xml").replace(PAGOS20, uuid())));
        assertEquals("El comprobante de pago no pertenece a este CFDI de ingreso.", apl.getErrorPago());
        // This note is related to GLOBAL40, not INGRESO33.
        apl.handleEgresoFileUpload(archivo("nota.xml", nota(uuid(), GLOBAL40)));
        assertEquals("El comprobante de egreso no pertenece a este CFDI de ingreso.", apl.getErrorEgreso());
        // Neither rejected upload touched the database: nothing is applied and the saldo is still
        // the full 1060.
        assertSaldo(INGRESO33, 0.0, 1060.0);
    }

    @Test
    public void notaDeCreditoElegidaEnElDialogo() throws Exception {
        // With the default configuration, importing the note does not apply it, so it appears in
        // the dialog's list.
        String nota = importaNota(GLOBAL40);
        nueva(GLOBAL40);
        apl.setCamboselected(apl.getCamboslist().stream().filter(c -> c.getUuid().equals(nota)).findFirst().get());
        apl.onAmbosSelect(null);
        apl.guardarAplicacion(false);
        assertEquals("Mensaje: Se ha creado la aplicación correctamente", f.textos());
        // GLOBAL40 totals 1160, and the 116 note leaves 1160 - 116 = 1044.
        assertSaldo(GLOBAL40, 116.0, 1044.0);
        assertEquals(nota, unica(GLOBAL40).getIdcfdiegreso().getUuid());
        assertEquals(116.0, e.comprobante(nota).getTotalAplicado(), 0.001); // la nota ya no tiene saldo
    }

    @Test
    public void notaDeCreditoSubidaEnElDialogo() throws Exception {
        String nota = uuid();
        nueva(GLOBAL40);
        apl.handleEgresoFileUpload(archivo("nota.xml", nota(nota, GLOBAL40)));
        assertNull(apl.getErrorEgreso());
        apl.guardarAplicacion(false);
        assertEquals("Mensaje: Se ha creado la aplicación correctamente", f.textos());
        assertSaldo(GLOBAL40, 116.0, 1044.0);
        assertEquals(nota, unica(GLOBAL40).getIdcfdiegreso().getUuid());
    }

    @Test
    public void laFechaDeOtroMesSePideConfirmarYSeGuarda() {
        // The first application is paid on 20 March. Its date is then edited to 2 April, a
        // different month.
        captura(INGRESO33, 500.0, fecha(2021, 3, 20));
        elige(0);
        apl.initEditarAplicacion();
        apl.setCapfechahorapagoAux(fecha(2021, 4, 2));
        f.limpia();
        apl.guardarAplicacion(false); // Guardar de teditaplicacionescobrosdlg
        // Because the month changes, the first save only asks for confirmation and stores nothing.
        // fechapagoaux still reads 20 March.
        assertTrue(f.scripts().contains("PF('confirmEditDateappconfdlgEM').show();"));
        assertEquals("2021-03-20", dia(unica(INGRESO33).getFechapagoaux()));
        // Saving with true stores the new date, and the applied amount is unchanged by the edit.
        apl.guardarAplicacion(true); // Si de confirmEditDateappconfdlgEM
        assertTrue(f.textos(), f.scripts().contains("PF('teditaplicacionescobrosdlg').hide();"));
        assertEquals("2021-04-02", dia(unica(INGRESO33).getFechapagoaux()));
        assertSaldo(INGRESO33, 500.0, 560.0);
    }

    @Test
    public void cancelarDevuelveElSaldoYLaCanceladaYaNoCuenta() {
        // Collecting the full 1060 settles the comprobante, which disables Nueva.
        captura(INGRESO33, 1060.0, fecha(2021, 3, 20));
        assertTrue(apl.isDisablebtnnuevaapp()); // saldada
        elige(0);
        // Cancelling sets estatus 0 and returns the 1060 to the saldo.
        apl.cancelarAplicaciones();
        assertEquals(0, unica(INGRESO33).getEstatus());
        assertSaldo(INGRESO33, 0.0, 1060.0);
        assertEquals(1060.0, apl.getSaldoxcobrar(), 0.001);
        assertFalse(apl.isDisablebtnnuevaapp());
        // el complemento que llega despues aplica lo suyo: ni suma la cancelada ni se asocia a ella
        apl.generarAplicacion(e.comprobante(PAGOS10));
        assertSaldo(INGRESO33, 1060.0, 0.0);
    }

    @Test
    public void eliminarDevuelveElSaldoSoloDeLasVigentes() {
        // Rows load sorted by payment date, so row 0 is the 500 of 20 March and row 1 is the 200
        // of 21 March.
        captura(INGRESO33, 500.0, fecha(2021, 3, 20));
        captura(INGRESO33, 200.0, fecha(2021, 3, 21));
        elige(0);
        // After cancelling the 500, the applied total drops from 700 to 200.
        apl.cancelarAplicaciones();
        elige(0, 1);
        // Deleting both rows subtracts only the live 200, since the cancelled 500 was already
        // returned, so the applied total ends at 0 and the saldo at 1060.
        apl.eliminarAplicaciones();
        // This reads the last captured message as summary plus detail, since several messages were
        // added during the test.
        assertEquals("Mensaje: Se han eliminado las aplicaciones correctamente", f.mensajes.get(f.mensajes.size() - 1)
                .getSummary() + ": " + f.mensajes.get(f.mensajes.size() - 1).getDetail());
        assertTrue(e.cprov.getTcompservice().buscarAplicacionesbyIngreso(e.comprobante(INGRESO33)).isEmpty());
        assertSaldo(INGRESO33, 0.0, 1060.0);
    }

    @Test
    public void complementoYNotaImportadosDespuesCreanSuAplicacion() throws Exception {
        apl.generarAplicacion(e.comprobante(PAGOS10)); // TcomprobanteController.handleFileUpload
        assertSaldo(INGRESO33, 1060.0, 0.0);
        String nota = importaNota(GLOBAL40);
        apl.generarAplicacion(e.comprobante(nota)); // nota PUE: como la factura PUE, solo con aplicaciones automaticas
        assertSaldo(GLOBAL40, 0.0, 1160.0);
        // This configuration enables automatic applications. Applying the same note again now
        // applies its 116.
        f.control.setAplsconfig(new AplsConfig(true, 0, 0));
        apl.generarAplicacion(e.comprobante(nota));
        assertSaldo(GLOBAL40, 116.0, 1044.0);
    }

    @Test
    public void pueSeAplicaAlImportarSoloConAplicacionesAutomaticasYPpdConSuPago() throws Exception {
        // With the default configuration the PUE comprobante is left unapplied. With the automatic
        // configuration it is applied in full as a direct application.
        apl.generarAplicacion(e.comprobante(GLOBAL40));
        assertSaldo(GLOBAL40, 0.0, 1160.0);
        f.control.setAplsconfig(new AplsConfig(true, 0, 0));
        apl.generarAplicacion(e.comprobante(GLOBAL40));
        assertSaldo(GLOBAL40, 1160.0, 0.0);
        assertEquals("Directo", unica(GLOBAL40).getDirectoodocumento());
        String ppd = uuid(); // PPD sin pago: no se aplica al importarlo
        // A copy of the ingreso40 sample under a new UUID, carrying no payment, with a total of
        // 580.
        e.carga(muestra("ingreso40.xml").replace(INGRESO40, ppd));
        apl.generarAplicacion(e.comprobante(ppd));
        assertSaldo(ppd, 0.0, 580.0);
        apl.generarAplicacion(e.comprobante(INGRESO40)); // PPD recibido: se aplica con su pago ya importado
        assertSaldo(INGRESO40, 580.0, 0.0);
        assertEquals(PAGOS20, unica(INGRESO40).getIdcfdipago().getUuid());
        apl.generarAplicacion(e.comprobante(PAGOS20)); // el pago otra vez: se actualiza, no se suma
        assertSaldo(INGRESO40, 580.0, 0.0);
        assertEquals(PAGOS20, unica(INGRESO40).getIdcfdipago().getUuid());
    }

    @Test
    public void laNotaDeCreditoAplicaHastaElSaldoDelComprobante() throws Exception {
        // Collecting 1100 leaves 60 on the 1160 total.
        captura(GLOBAL40, 1100.0, fecha(2023, 9, 30));
        String nota = importaNota(GLOBAL40);
        f.control.setAplsconfig(new AplsConfig(true, 0, 0));
        // The 116 note applies only the 60 left, so the comprobante reaches 1160 and the note
        // records 60 as applied.
        apl.generarAplicacion(e.comprobante(nota));
        assertSaldo(GLOBAL40, 1160.0, 0.0);
        assertEquals(60.0, e.comprobante(nota).getTotalAplicado(), 0.001);
    }

    @Test
    public void laNotaDeCreditoGastaSuSaldoYLoRecuperaAlCancelarOEliminar() throws Exception {
        captura(GLOBAL40, 1044.0, fecha(2023, 9, 30)); // queda el saldo exacto de la nota
        String nota = importaNota(GLOBAL40);
        f.control.setAplsconfig(new AplsConfig(true, 0, 0));
        apl.generarAplicacion(e.comprobante(nota));
        assertSaldo(GLOBAL40, 1160.0, 0.0);
        assertEquals(116.0, e.comprobante(nota).getTotalAplicado(), 0.001);
        // Cancelling the note's application returns its 116 to both the note and the comprobante.
        eligeLaDeLaNota();
        apl.cancelarAplicaciones();
        assertEquals(0.0, e.comprobante(nota).getTotalAplicado(), 0.001);
        assertSaldo(GLOBAL40, 1044.0, 116.0);
        eligeLaDeLaNota();
        apl.eliminarAplicaciones(); // la cancelada ya lo habia devuelto
        assertEquals(0.0, e.comprobante(nota).getTotalAplicado(), 0.001);
        // Generating the note again re-applies its 116, and deleting that live application returns
        // it once more.
        apl.generarAplicacion(e.comprobante(nota));
        assertEquals(116.0, e.comprobante(nota).getTotalAplicado(), 0.001);
        eligeLaDeLaNota();
        apl.eliminarAplicaciones();
        assertEquals(0.0, e.comprobante(nota).getTotalAplicado(), 0.001);
        assertSaldo(GLOBAL40, 1044.0, 116.0);
    }

    /* Lo que hacen los controles de los dialogos */

    /** Fila elegida en emitidos y boton Nueva de taplicacionescobrosdlg. */
    private void nueva(String uuid) {
        // This mirrors picking a row in emitidos and pressing Nueva: the comprobante is loaded,
        // then the dialog form is refreshed.
        apl.initController(e.comprobante(uuid));
        apl.actualizarFormDlgEM();
    }

    /** Pestana "Directo - Captura Manual": forma de pago, fechas, importe y banco elegido del catalogo. */
    private void captura(String uuid, double importe, Date fechapago) {
        nueva(uuid);
        // The setters follow the dialog's field order. onDateSelect runs after the date is set, as
        // the dateSelect ajax event does.
        apl.setCapmetodopago("PUE");
        apl.setCaptipotransaccion("T");
        apl.setCapformapago("03");
        apl.setCapfechahorapago(fechapago);
        apl.onDateSelect(null);
        apl.setCapimportecobrar(importe);
        // Takes the first bank of the catalog's first page, then selects and accepts it as in the
        // bank dialog.
        TbancosGrid banco = apl.getBnclazy().load(0, 10, null, null, null).get(0);
        apl.setBncselected(banco);
        apl.onBncSelect(null);
        apl.aceptarBanco();
        apl.setCapcuentaorigen("0123456789");
        apl.setCapbancobene("BANORTE");
        apl.setCapcuentabene("0987654321");
        // false means no date-change confirmation has been given.
        apl.guardarAplicacion(false);
    }

    /** Filas elegidas en la tabla de aplicaciones (rowSelect). */
    private void elige(int... filas) {
        // Up to 10 rows load sorted by payment date ascending, so indexes follow capture order and
        // index 0 is the earliest.
        List<AplicacionesGrid> todas = apl.getLazy().load(0, 10, "fechapago", org.primefaces.model.SortOrder.ASCENDING, null);
        List<AplicacionesGrid> elegidas = new ArrayList<>();
        for (int i : filas) {
            elegidas.add(todas.get(i));
        }
        apl.setSelecteditems(elegidas);
        // The select event carries the last chosen row, as a rowSelect ajax event would.
        apl.onAppSelect(new SelectEvent(new UIOutput(), new AjaxBehavior(), elegidas.get(elegidas.size() - 1)));
    }

    /**
     * Reopens the controller on GLOBAL40 and selects every row whose application has an egreso.
     * Each elige() call replaces the selection, so the last such row ends up selected.
     */
    private void eligeLaDeLaNota() {
        apl.initController(e.comprobante(GLOBAL40));
        List<AplicacionesGrid> todas = apl.getLazy().load(0, 10, "fechapago", org.primefaces.model.SortOrder.ASCENDING, null);
        for (int i = 0; i < todas.size(); i++) {
            if (todas.get(i).getApp().getIdcfdiegreso() != null) {
                elige(i);
            }
        }
    }

    private static void assertSaldo(String uuid, double aplicado, double saldo) {
        Tcomprobante c = e.comprobante(uuid);
        // A null applied total counts as 0.
        assertEquals(aplicado, c.getTotalAplicado() == null ? 0.0 : c.getTotalAplicado(), 0.001);
        assertEquals(saldo, c.getSaldo().doubleValue(), 0.001);
    }

    private static Taplicaciones unica(String uuid) {
        List<Taplicaciones> apls = e.cprov.getTcompservice().buscarAplicacionesbyIngreso(e.comprobante(uuid));
        // Fails unless the comprobante has exactly one application, whatever its estatus.
        assertEquals(1, apls.size());
        return apls.get(0);
    }

    private static Date fecha(int anio, int mes, int dia) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, including milliseconds, so two calls with the same day give
        // equal dates at exactly noon.
        c.clear();
        c.set(anio, mes - 1, dia, 12, 0, 0);
        return c.getTime();
    }

    private static String dia(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static String uuid() {
        // The counter fills the second group and nanoTime modulo 10^12 fills the last group, so
        // UUIDs also differ between runs against the same database. The third call, for example,
        // starts C0B70000-0003-4000-8000-.
        return String.format("C0B70000-%04d-4000-8000-%012d", ++documentos, System.nanoTime() % 1000000000000L);
    }

    private static String muestra(String archivo) throws Exception {
        // Every occurrence of the sample RFC is replaced with e.rfc, so uploaded and imported
        // samples match the imported data set.
        return new String(AplicacionesEmitidasTest.class.getResourceAsStream("/cfdi/" + archivo).readAllBytes(),
                StandardCharsets.UTF_8).replace("EKU9003173C9", e.rfc);
    }

    /** La nota de credito de muestra (116.00) con otro UUID y relacionada al comprobante dado. */
    private static String nota(String uuid, String relacionado) throws Exception {
        // Both the note's own UUID and the UUID of the comprobante it relates to are replaced.
        return muestra("egreso40.xml").replace("6D4E5F60-0004-4D8E-BFC0-000000000040", uuid)
                .replace("5C3D4E5F-0003-4C7D-AEBF-000000000041", relacionado);
    }

    /** Importa una nota de credito del comprobante como la importacion del servicio. */
    private static String importaNota(String relacionado) throws Exception {
        String uuid = uuid();
        // Loads the note the way the import does, without applying it.
        e.carga(nota(uuid, relacionado));
        return uuid;
    }

    /** Un archivo subido con p:fileUpload. */
    private static FileUploadEvent archivo(String nombre, String xml) {
        // The XML is passed as UTF-8 bytes, the same encoding muestra() read it with.
        return FacesDePrueba.archivo(nombre, xml.getBytes(StandardCharsets.UTF_8));
    }
}
