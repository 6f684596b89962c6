/*
 * Drives the payment-application controller for received invoices against one company imported for
 * the whole class, using the same setter and event calls its dialogs make. empresa opens a
 * session, imports the sample CFDIs and prepares a shared UtilService. Each test makes its own
 * copy of the invoice with recibida, opens a fresh controller with abre, and walks it through
 * initNuevaAplicacion, manual capture or document upload and guardarAplicacion. Results are
 * checked in two places: the controller's state and the comprobante read back by UUID, plus the
 * messages and scripts gathered by the session, which limpia clears before every test. The static
 * counter copias keeps every generated UUID distinct across tests.
 */
package aplicaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.EGRESO40;
import static pruebas.CfdisDePrueba.INGRESO40;
import static pruebas.CfdisDePrueba.PAGOS20;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;

import jsf.util.AplicacionesGrid;
import jsf.util.TbancosGrid;
import jsf.vw.UtilService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.component.tabview.Tab;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.TabChangeEvent;
import org.primefaces.model.SortOrder;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

/**
 * Las aplicaciones (pagos) de una factura recibida: el bean taplicacionesReController llamado como lo llaman los
 * dialogos de recibidos.xhtml (taplicacionespagosdlg, teditaplicacionespagosdlg, confirmEditDateappconfdlgREC).
 * Cada prueba usa su propia copia de la factura recibida ingreso40 (580.00, PPD), salvo la del complemento elegido.
 */
public class AplicacionesRecibidasTest {

    /**
     * Session shared by all tests: it gathers the shown messages (textos), executed scripts and
     * updated component ids, and limpia empties them.
     */
    private static FacesDePrueba f;
    /**
     * Imported sample company: gives the provider, its RFC, lookup of comprobantes by UUID,
     * loading of extra XML and closing at the end.
     */
    private static CfdisDePrueba e;
    private static UtilService util;
    /**
     * Bumped by uuid before each use, so successive calls produce different second segments: the
     * first gives 0101, the second 0102.
     */
    private static int copias;

    /**
     * The session must exist before the import because importa receives it, and the provider is
     * set on util before its init.
     */
    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("APR", f);
        util = new UtilService();
        util.setCprov(e.cprov);
        util.init();
    }

    /**
     * Runs once after every test, closing the company opened by empresa.
     */
    @AfterClass
    public static void sale() throws Exception {
        e.cierra(f);
    }

    /**
     * Empties the collected messages and scripts so each test's textos and scripts assertions see
     * only what that test produced.
     */
    @Before
    public void limpia() {
        f.limpia();
    }

    @Test
    public void capturaManualConBancoYFormaDePago() {
        // A fresh PPD copy, so the balance starts at 580 whatever the other tests applied to their
        // own copies.
        String factura = recibida("PPD");
        TaplicacionesReController c = abre(factura);
        c.initNuevaAplicacion();
        // A new application proposes the whole outstanding balance as the amount to collect.
        assertEquals(580.0, c.getCapimportecobrar(), 0.001); // propone el saldo
        captura(c, 200.0, fecha(6, 15));
        TbancosGrid banco = banco(c);
        c.setCapnumcheque("SPEI-" + "7".repeat(50)); // mas largo que la columna: la base no lo guarda
        c.guardarAplicacion(false);
        // A save that fails in the database must report the error and leave the stored balance at
        // 580, so the retry below starts from the full amount.
        assertTrue(f.textos(), f.textos().contains("No fue posible guardar la aplicación"));
        assertEquals(580.0, e.comprobante(factura).getSaldo().doubleValue(), 0.001);
        // Clears the failure message so the success assertion below only sees the second save.
        f.limpia();
        c.setCapnumcheque("SPEI-7");
        c.guardarAplicacion(false);

        assertTrue(f.textos(), f.textos().contains("Se ha creado la aplicación correctamente"));
        assertTrue(f.scripts().contains("PF('taplicacionespagosdlg').hide();"));
        // 580 - 200 = 380, both in the stored invoice and in the controller's balance.
        assertEquals(380.0, e.comprobante(factura).getSaldo().doubleValue(), 0.001);
        assertEquals(380.0, c.getSaldoxcobrar(), 0.001);
        // The table holds just the one application saved above.
        Taplicaciones apl = filas(c).get(0).getApp();
        // Amount, payment form 03 and transaction type T come from captura; the bank name fields
        // come from the row chosen in banco; the two accounts are the ones typed there.
        assertEquals(Arrays.asList(200.0, "03", 'T', banco.getNombre(), banco.getNombrecompleto(), "012180001234567890",
                "002180009876543210"), Arrays.asList(apl.getMonto(), apl.getFormapagop(), apl.getTipotransaccion(),
                apl.getRfcemisorctaord(), apl.getNombancoordext(), apl.getCuentaordenante(), apl.getCuentabenef()));
    }

    @Test
    public void aplicaUnComplementoDePagoSubidoYOtroElegidoEnLaLista() {
        String factura = recibida("PPD");
        // Same prefix as subido, but copias makes the two UUIDs differ.
        String subido = uuid("8F607182");
        String elegido = uuid("8F607182");
        // Registers a 430.00 complement through the utility so it is offered in the list without
        // being applied to the invoice yet.
        assertNotNull(util.cargaXlPdfs("PAGO.XML", complemento(elegido, factura, "430.00").getBytes(StandardCharsets.UTF_8),
                true, false)); // registrado sin aplicar
        TaplicacionesReController c = abre(factura);
        c.initNuevaAplicacion();
        // On the document tab the save button starts disabled until a valid document is loaded.
        c.onTabChange(pestana("Documento - Pago y Egreso"));
        assertTrue(c.isDisablebtnguardaraplicacion());
        c.handleFileUpload(archivo("pago.xml", complemento(subido, factura, "150.00")));
        assertEquals(null, c.getErrorPago());
        assertFalse(c.isDisablebtnguardaraplicacion());
        c.guardarAplicacion(false);
        assertNotNull(e.comprobante(subido)); // se registra al guardar
        // Only the uploaded 150.00 is applied at this point; the listed 430.00 is still pending.
        assertEquals(150.0, e.comprobante(factura).getTotalAplicado(), 0.001);

        c.initNuevaAplicacion();
        c.onTabChange(pestana("Documento - Pago y Egreso"));
        // Picks the registered complement from the offered list; get fails the test if it is not
        // offered.
        Tcomprobante p = c.getCamboslist().stream().filter(x -> x.getUuid().equals(elegido)).findFirst().get();
        c.setCamboselected(p);
        c.onAmbosSelect(elige(p));
        // The amount to apply is the complement's ImpPagado, 430.00.
        assertEquals(430.0, c.getConftotalaaplicardocpago(), 0.001);
        c.guardarAplicacion(false);

        assertTrue(f.textos(), f.textos().contains("Se ha creado la aplicación correctamente"));
        // 150 + 430 = 580, so the balance reaches 0 and no new application is allowed.
        assertEquals(580.0, e.comprobante(factura).getTotalAplicado(), 0.001);
        assertEquals(0.0, c.getSaldoxcobrar(), 0.001);
        assertTrue(c.isDisablebtnnuevaapp()); // saldada
        assertEquals(elegido, fila(c, 430.0).getUuidcfdipago());
        assertTrue(c.getCamboslist().isEmpty()); // los complementos aplicados ya no se ofrecen
        assertTrue(abre(INGRESO40).getCamboslist().isEmpty()); // pagos20 se aplico al importarlo
    }

    @Test
    public void aplicaUnaNotaDeCreditoSubidaYOtraElegidaEnLaLista() {
        String factura = recibida("PPD");
        String subida = uuid("6D4E5F60");
        String elegida = uuid("6D4E5F60");
        // Loaded straight into the company, so this credit note is only offered in the list, not
        // applied.
        e.carga(notaDeCredito(elegida, factura)); // 116.00
        TaplicacionesReController c = abre(factura);
        c.initNuevaAplicacion();
        c.onTabChange(pestana("Documento - Pago y Egreso"));
        c.handleEgresoFileUpload(archivo("nota.xml", notaDeCredito(subida, factura)));
        assertEquals(null, c.getErrorEgreso());
        c.guardarAplicacion(false);
        // The uploaded credit note applies its 116.00.
        assertEquals(116.0, e.comprobante(factura).getTotalAplicado(), 0.001);

        c.initNuevaAplicacion();
        c.onTabChange(pestana("Documento - Pago y Egreso"));
        Tcomprobante egreso = c.getCamboslist().stream().filter(x -> x.getUuid().equals(elegida)).findFirst().get();
        c.setCamboselected(egreso);
        c.onAmbosSelect(elige(egreso));
        assertEquals(116.0, c.getConftotalaaplicardocegreso(), 0.001);
        c.guardarAplicacion(false);

        // 116 + 116 = 232 applied, leaving 580 - 232 = 348.
        assertEquals(232.0, e.comprobante(factura).getTotalAplicado(), 0.001);
        assertEquals(348.0, c.getSaldoxcobrar(), 0.001);
        assertTrue(c.getCamboslist().isEmpty()); // las notas aplicadas ya no se ofrecen
    }

    @Test
    public void rechazaUnImporteMayorAlSaldoYDocumentosDeOtraFactura() {
        String factura = recibida("PPD");
        TaplicacionesReController c = abre(factura);
        c.initNuevaAplicacion();
        // 600 is above the 580 balance, so saving must be refused with the message below.
        captura(c, 600.0, fecha(6, 15));
        c.guardarAplicacion(false);
        assertTrue(f.textos(), f.textos().contains("El importe por pagar no debe ser mayor al monto faltante del comprobante."));

        c.onTabChange(pestana("Documento - Pago y Egreso"));
        // A valid complement for this invoice first enables saving, so the next rejection is seen
        // disabling it again.
        c.handleFileUpload(archivo("pago.xml", complemento(uuid("8F607182"), factura, "150.00")));
        assertFalse(c.isDisablebtnguardaraplicacion());
        c.handleFileUpload(archivo("pago.xml", muestra("pagos20.xml"))); // paga a ingreso40
        assertTrue(c.isDisablebtnguardaraplicacion()); // el rechazado no deja guardar el anterior
        assertEquals("El comprobante de pago no pertenece a este CFDI de ingreso.", c.getErrorPago());
        c.handleEgresoFileUpload(archivo("nota.xml", notaDeCredito(uuid("6D4E5F60"), INGRESO40)));
        assertEquals("El comprobante de egreso no pertenece a este CFDI de ingreso.", c.getErrorEgreso());
        assertTrue(c.isDisablebtnguardaraplicacion());
        // The balance stays exactly 580: none of the refused amounts or documents was stored.
        assertEquals(0.0, e.comprobante(factura).getSaldo().doubleValue() - 580.0, 0.001);
        assertTrue(filas(c).isEmpty());
    }

    @Test
    public void editaLaFechaDePagoYConfirmaSiCambiaDeMes() {
        String factura = recibida("PPD");
        TaplicacionesReController c = abre(factura);
        c.initNuevaAplicacion();
        captura(c, 100.0, fecha(6, 15));
        banco(c);
        c.guardarAplicacion(false);
        // Selecting the saved row enables the edit button.
        selecciona(c, filas(c).get(0));
        assertFalse(c.isDisablebtneditarapp());
        c.initEditarAplicacion();
        // Moving to the first tab of the edit dialog refreshes its form, which the session records
        // as updated.
        c.moveInitTabIndex();
        assertTrue(f.actualizados.contains("panelView:editaplicacionpagoform"));
        // June 15 to July 3 moves the payment to another month, which requires confirmation.
        c.setCapfechahorapago(fecha(7, 3));
        c.guardarAplicacion(false);
        // Saving with false only shows the confirmation dialog; a freshly opened controller still
        // reads the June date from the database.
        assertTrue(f.scripts().contains("PF('confirmEditDateappconfdlgREC').show();"));
        assertEquals(fecha(6, 15), filas(abre(factura)).get(0).getApp().getFechapago());

        c.guardarAplicacion(true); // "Sí" de confirmEditDateappconfdlgREC
        assertTrue(f.textos(), f.textos().contains("Se ha modificado la aplicación correctamente"));
        assertTrue(f.scripts().contains("PF('teditaplicacionespagosdlg').hide();"));
        Taplicaciones apl = filas(abre(factura)).get(0).getApp();
        assertEquals(fecha(7, 3), apl.getFechapago());
        assertEquals(fecha(6, 15), apl.getFechapagoaux()); // la fecha contable no cambia
        assertEquals(100.0, e.comprobante(factura).getTotalAplicado(), 0.001);
    }

    @Test
    public void cancelarDevuelveElSaldoYEliminarSoloRestaLasVigentes() {
        String factura = recibida("PPD");
        TaplicacionesReController c = abre(factura);
        // Two applications, 100 and 30, leave 130 applied.
        nueva(c, 100.0, fecha(6, 15));
        nueva(c, 30.0, fecha(6, 16));
        selecciona(c, fila(c, 30.0));
        // Cancelling the 30 returns it: 130 - 30 = 100 applied and 580 - 100 = 480 left.
        c.cancelarAplicaciones();
        assertEquals(100.0, e.comprobante(factura).getTotalAplicado(), 0.001);
        assertEquals(480.0, c.getSaldoxcobrar(), 0.001);
        assertEquals("CANCELADO", fila(c, 30.0).getEstatus());
        selecciona(c, fila(c, 30.0)); // la cancelada solo se elimina
        // For a cancelled row only delete stays enabled; edit and cancel are disabled.
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(c.isDisablebtneditarapp(),
                c.isDisablebtncancelarapp(), c.isDisablebtneliminarapp()));
        c.eliminarAplicaciones(); // ya no restaba
        assertEquals(100.0, e.comprobante(factura).getTotalAplicado(), 0.001);
        selecciona(c, fila(c, 100.0));
        // Deleting the current 100 brings applied to 0 and the balance back to 580.
        c.eliminarAplicaciones();

        assertTrue(f.textos(), f.textos().contains("Se ha eliminado la aplicacion correctamente"));
        assertEquals(0.0, e.comprobante(factura).getTotalAplicado(), 0.001);
        assertEquals(580.0, c.getSaldoxcobrar(), 0.001);
        assertTrue(filas(c).isEmpty());
    }

    @Test
    public void laFacturaPueRecibidaQuedaPagadaSinComplementoYLaPpdNo() {
        String pue = recibida("PUE");
        String ppd = recibida("PPD");
        // A PUE invoice gets a direct application on creation, while a PPD one gets only a message
        // and no application.
        assertTrue(e.cprov.getAppservice().creaAplicacion(e.comprobante(pue), false).get(0)
                .startsWith("Se creó la aplicación (pago directo)"));
        assertTrue(e.cprov.getAppservice().creaAplicacion(e.comprobante(ppd), false).get(0).contains("no genera aplicación"));

        TaplicacionesReController c = abre(pue);
        // The PUE invoice is fully paid, so no new application is allowed and its single row is of
        // type Directo.
        assertEquals(0.0, c.getSaldoxcobrar(), 0.001);
        assertTrue(c.isDisablebtnnuevaapp());
        assertEquals("Directo", filas(c).get(0).getTipoaplicacion());
        c = abre(ppd);
        assertEquals(580.0, c.getSaldoxcobrar(), 0.001);
        assertFalse(c.isDisablebtnnuevaapp());
        assertTrue(filas(c).isEmpty());
    }

    /** El bean de sesion como lo arma JSF, con la factura que le pasa el boton "Aplicaciones" de Recibidos. */
    private static TaplicacionesReController abre(String uuid) {
        // Dependencies are set before init, and initController then receives the invoice looked up
        // by UUID in the company.
        TaplicacionesReController c = new TaplicacionesReController();
        c.setCprov(e.cprov);
        c.setUtilservice(util);
        c.init();
        c.initController(e.comprobante(uuid));
        return c;
    }

    /** El paso "Datos" de la captura manual, la fecha con su dateSelect. */
    private static void captura(TaplicacionesReController c, double importe, Date fecha) {
        // The transaction type is set before cambiarFormaPago runs, and the date is also passed
        // through onDateSelect as the calendar's event.
        c.setCaptipotransaccion("T");
        c.cambiarFormaPago();
        c.setCapmetodopago("PPD");
        c.setCapformapago("03");
        c.setCapimportecobrar(importe);
        c.setCapfechahorapago(fecha);
        c.onDateSelect(elige(fecha));
    }

    /** El banco ordenante elegido en bancospagosdlg ("Aceptar") y las cuentas. */
    private static TbancosGrid banco(TaplicacionesReController c) {
        // First row of the banks' lazy model: page starting at 0, 10 rows, ascending, no sort
        // field or filters.
        TbancosGrid banco = c.getBnclazy().load(0, 10, null, SortOrder.ASCENDING, null).get(0);
        c.setBncselected(banco);
        c.onBncSelect(elige(banco));
        // Selecting a bank must enable the accept button before aceptarBanco is called.
        assertFalse(c.isDisablebtnaceptarbanco());
        c.aceptarBanco();
        c.setCapcuentaorigen("012180001234567890");
        c.setCapcuentabene("002180009876543210");
        return banco;
    }

    /** Boton "Nueva", captura manual y "Guardar". */
    private static void nueva(TaplicacionesReController c, double importe, Date fecha) {
        c.initNuevaAplicacion();
        captura(c, importe, fecha);
        c.guardarAplicacion(false);
    }

    /** Las aplicaciones de la tabla del dialogo. */
    private static List<AplicacionesGrid> filas(TaplicacionesReController c) {
        // Loads up to 50 rows, enough for every test here, with no sorting field or filters.
        return c.getLazy().load(0, 50, null, SortOrder.ASCENDING, null);
    }

    private static AplicacionesGrid fila(TaplicacionesReController c, double monto) {
        // Exact double comparison works because the amounts are whole values set from literals;
        // get throws if no row has that amount.
        return filas(c).stream().filter(g -> g.getMonto() == monto).findFirst().get();
    }

    /** Un renglon elegido en la tabla de aplicaciones (selection y rowSelect). */
    private static void selecciona(TaplicacionesReController c, AplicacionesGrid g) {
        // The selection is passed as a one-element list, then the rowSelect event for the same row
        // is fired.
        c.setSelecteditems(new ArrayList<>(Arrays.asList(g)));
        c.onAppSelect(elige(g));
    }

    private static SelectEvent elige(Object o) {
        // The new UIOutput and AjaxBehavior only fill the event's constructor; the selected object
        // is the third argument.
        return new SelectEvent(new UIOutput(), new AjaxBehavior(), o);
    }

    private static TabChangeEvent pestana(String titulo) {
        // The tab carries only the title the tests pass, such as Documento - Pago y Egreso.
        Tab tab = new Tab();
        tab.setTitle(titulo);
        return new TabChangeEvent(new UIOutput(), new AjaxBehavior(), tab);
    }

    private static Date fecha(int mes, int dia) {
        // Calendar months are zero-based, so fecha(6, 15) becomes June 15, 2023 at local midnight.
        return new GregorianCalendar(2023, mes - 1, dia).getTime();
    }

    private static String uuid(String prefijo) {
        // For example prefix 8F607182 with copias reaching 5 gives
        // 8F607182-0105-4B6C-9DAE-000000000040.
        return String.format("%s-%04d-4B6C-9DAE-000000000040", prefijo, 100 + ++copias);
    }

    private static String muestra(String nombre) {
        try (InputStream in = AplicacionesRecibidasTest.class.getResourceAsStream("/cfdi/" + nombre)) {
            // Reads the sample from /cfdi/ on the classpath and replaces every occurrence of its
            // fixed RFC with the company's RFC.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("EKU9003173C9", e.rfc);
        } catch (IOException x) {
            // Rethrown unchecked so the helpers can be used inside expressions without throws
            // clauses.
            throw new UncheckedIOException(x);
        }
    }

    /** Una copia de la factura recibida ingreso40 (580.00) con otro UUID y el metodo de pago dado, importada. */
    private static String recibida(String metodo) {
        String uuid = uuid("4B2C3D4E");
        // The UUID is replaced and the quoted "PPD" becomes the requested method, e.g. "PUE" for a
        // paid-on-issue copy.
        e.carga(muestra("ingreso40.xml").replace(INGRESO40, uuid).replace("\"PPD\"", "\"" + metodo + "\""));
        return uuid;
    }

    /** Copia del complemento pagos20 (del proveedor) que paga el importe a la factura. */
    private static String complemento(String uuid, String factura, String importe) {
        // The sample's UUID and related invoice are replaced, and its ImpPagado of 580.00 becomes
        // the given amount, e.g. "150.00".
        return muestra("pagos20.xml").replace(PAGOS20, uuid).replace(INGRESO40, factura)
                .replace("ImpPagado=\"580.00\"", "ImpPagado=\"" + importe + "\"");
    }

    /** La nota de credito egreso40 (116.00) recibida del proveedor, relacionada con la factura. */
    private static String notaDeCredito(String uuid, String factura) {
        // Order matters: the company's RFC is swapped out first, then the other fixed RFC becomes
        // the company's; reversed, the just-inserted RFC would be replaced again. The first
        // relation points to the invoice and the second relation element is removed.
        return muestra("egreso40.xml").replace(e.rfc, "PRO840101AB3").replace("CPR010101AB2", e.rfc)
                .replace(EGRESO40, uuid).replace("5C3D4E5F-0003-4C7D-AEBF-000000000041", factura)
                .replace("<cfdi:CfdiRelacionado UUID=\"5C3D4E5F-0003-4C7D-AEBF-000000000042\"/>", "");
    }

    /** Un archivo subido con p:fileUpload. */
    private static FileUploadEvent archivo(String nombre, String xml) {
        // The XML is encoded as UTF-8 bytes, as an uploaded file would arrive.
        return FacesDePrueba.archivo(nombre, xml.getBytes(StandardCharsets.UTF_8));
    }
}
