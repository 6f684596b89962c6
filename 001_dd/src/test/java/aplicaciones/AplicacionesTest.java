/*
 * Drives the beans behind the application dialogs the way their buttons call them, against a
 * company imported once for the whole class, then checks what reaches the page and the database.
 * The class setup opens a test faces session, imports the test company, and loads two extra
 * invoices built from sample XML. Each test wires its beans by hand. It calls f.limpia before any
 * step whose PrimeFaces scripts or messages it asserts, then reads balances and applications back
 * through e. Data written by one test stays in the shared company.
 */
package aplicaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.GLOBAL40;
import static pruebas.CfdisDePrueba.INGRESO33;
import static pruebas.CfdisDePrueba.INGRESO40;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jsf.vw.TrecibidosController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.model.SortOrder;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

/**
 * Las aplicaciones (cobros y pagos) que se crean desde los dialogos de AdminCFDI.xhtml: captura rapida, aplicacion
 * multiple y aplicaciones automaticas de un periodo, con los beans llamados como los llaman sus botones.
 */
public class AplicacionesTest {

    /**
     * UUID of the copy of ingreso40.xml loaded in empresa(): the prefix 4B2C3D4E-0002 becomes
     * 4B2C3D4E-0092 and the rest of the sample UUID is kept, giving a received PPD income with no
     * payment yet.
     */
    private static final String PPD = "4B2C3D4E-0092-4B6C-9DAE-000000000040";
    /**
     * UUID of the copy of global40.xml loaded in empresa(), with prefix B2930415-0009 replaced by
     * B2930415-0093 and its date moved to 2024-02-10, so it falls in the February 2024 period.
     */
    private static final String FEB2024 = "B2930415-0093-42D3-8415-000000000040";
    /**
     * Shared by every test and set once in empresa(): f captures the scripts and messages the
     * beans send, and e holds the imported company (rfc, cprov) and finds invoices by UUID.
     */
    private static FacesDePrueba f;
    private static CfdisDePrueba e;

    @BeforeClass
    public static void empresa() throws Exception {
        // The session must exist before the company import, which receives f.
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("APL", f);
        // un ingreso PPD recibido todavia sin pago y una factura PUE emitida sola en febrero de 2024
        importa("ingreso40.xml", "4B2C3D4E-0002", "4B2C3D4E-0092", "2023-05-10T09:00:00", "2023-05-10T09:00:00");
        // For ingreso40 the old and new dates above are equal, so only its UUID changes; here the
        // invoice date itself is replaced.
        importa("global40.xml", "B2930415-0009", "B2930415-0093", "2023-09-30T20:00:00", "2024-02-10T10:00:00");
    }

    @AfterClass
    public static void sale() throws Exception {
        // Releases the test company through the same e and f that created it.
        e.cierra(f);
    }

    /** Una copia de la muestra con otro UUID y otra fecha, importada como las muestras. */
    private static void importa(String muestra, String uuid, String nuevo, String fecha, String nueva) throws Exception {
        // Three plain replacements, each applied to every occurrence: the placeholder RFC becomes
        // the company RFC, and the UUID prefix changes wherever it appears. The date changes only
        // where an attribute reads exactly Fecha=" followed by fecha, so a date that does not
        // match is left as it is without error.
        String xml = new String(AplicacionesTest.class.getResourceAsStream("/cfdi/" + muestra).readAllBytes(),
                StandardCharsets.UTF_8).replace("EKU9003173C9", e.rfc).replace(uuid, nuevo)
                .replace("Fecha=\"" + fecha, "Fecha=\"" + nueva);
        e.carga(xml);
    }

    /** Los beans de la captura rapida de una vista, con sus @ManagedProperty y sus @PostConstruct. */
    private static CrearAplController captura() {
        // Sets each bean's managed properties before calling init, as JSF does before
        // @PostConstruct, and hands the already initialised selection beans to CrearAplController
        // before its own init.
        SelecComprobantesController comprobantes = new SelecComprobantesController();
        comprobantes.setCprov(e.cprov);
        comprobantes.init();
        SelecBancoController bancos = new SelecBancoController();
        bancos.setCprov(e.cprov);
        bancos.init();
        CrearAplController c = new CrearAplController();
        c.setComprobante(comprobantes);
        c.setBanco(bancos);
        c.setCprov(e.cprov);
        c.init();
        return c;
    }

    /** "Elegir" comprobante (emitidos o recibidos) y el renglon con ese UUID de la tabla dtComprobantesselc. */
    private static List<Tcomprobante> eligeComprobante(CrearAplController c, boolean emitidos, String uuid) {
        // Mimics the selection dialog: the emitted/received flag is set and establecerNaturaleza
        // called before loading the table, whose first page holds at most 10 rows with no sort
        // field and no filters.
        SelecComprobantesController s = c.getComprobante();
        s.setEmitidoRecibido(emitidos);
        s.establecerNaturaleza();
        List<Tcomprobante> tabla = s.getLazy().load(0, 10, null, SortOrder.ASCENDING, new HashMap<>());
        // Selects the row with that UUID; if it is not among those 10 rows, null is selected
        // before onRowSelect and the accept call.
        s.setSelected(tabla.stream().filter(t -> t.getUuid().equals(uuid)).findFirst().orElse(null));
        s.onRowSelect();
        c.aceptarComprobanteSeleccionado();
        return tabla;
    }

    private static List<Taplicaciones> aplicaciones(String uuid) {
        // Looks the invoice up again through e and asks the service for the applications recorded
        // against it as income.
        return e.cprov.getTcompservice().buscarAplicacionesbyIngreso(e.comprobante(uuid));
    }

    private static Date fecha(int anio, int mes, int dia) {
        // GregorianCalendar counts months from 0, so fecha(2023, 10, 5) builds 5 October 2023 at
        // local midnight.
        return new GregorianCalendar(anio, mes - 1, dia).getTime();
    }

    @Test
    public void capturaRapidaConComprobanteBancoFormaImporteYFecha() {
        CrearAplController c = captura();
        // The payment-form catalogue loaded by init must offer form 03, which is used below.
        assertTrue(c.getCatformaspago().getFormaspago().stream().anyMatch(fp -> "03".equals(fp.getCformapago())));
        // Clears captured output so the script assertion after the selection sees only what the
        // selection produced.
        f.limpia();
        List<Tcomprobante> tabla = eligeComprobante(c, true, GLOBAL40);
        // la tabla muestra solo los ingresos emitidos; el importe propuesto es el saldo
        assertTrue(tabla.stream().anyMatch(t -> t.getUuid().equals(INGRESO33)));
        // Every row offered is an emitted income ('I').
        assertTrue(tabla.stream().allMatch(t -> t.getTipoComprobante() == 'I' && t.getEmitidoRecibido()));
        // Nothing has been applied yet, so the proposed amount is the whole balance, 1160, the
        // total of the global invoice.
        assertEquals(1160.0, c.getApl().getMonto(), 0.001);
        assertTrue(c.getBanderaEdicion());
        assertTrue(f.scripts().containsAll(Arrays.asList("PF('dlgnuevaaplicacion').show()", "PF('dlgselecompr').hide()")));

        SelecBancoController b = c.getBanco();
        Map<String, Object> filtro = Collections.singletonMap("nombre", "banorte");
        // Filters the bank table by name and takes the first matching row; accepting it copies
        // that bank into the application's rfcemisorctaord.
        b.setSelected(b.getBnclazy().load(0, 10, null, SortOrder.ASCENDING, filtro).get(0));
        b.onBncSelect();
        c.aceptarBancoSeleccionado();
        assertEquals("BANORTE", c.getApl().getRfcemisorctaord());
        c.getApl().setFormapagop("03");
        c.getApl().setFechapago(fecha(2023, 10, 5));
        c.getApl().setMonto(1000.0);
        f.limpia();
        // Saving records 1000 out of 1160, leaving a balance of 1160 - 1000 = 160.
        c.guardarAplCapturada();
        assertTrue(f.textos(), f.textos().startsWith("Guardado"));
        assertTrue(f.scripts().contains("PF('dlgnuevaaplicacion').hide()"));
        assertFalse(c.getBanderaEdicion()); // formulario limpio para la siguiente
        Tcomprobante global = e.comprobante(GLOBAL40);
        assertEquals(1000.0, global.getTotalAplicado(), 0.001);
        assertEquals(160.0, global.getSaldo().doubleValue(), 0.001);

        // la segunda aplicacion propone el saldo que queda y lo suma a lo aplicado
        eligeComprobante(c, true, GLOBAL40);
        // The second selection proposes the remaining 160, and saving it brings the total applied
        // to 1000 + 160 = 1160 and the balance to 0.
        assertEquals(160.0, c.getApl().getMonto(), 0.001);
        c.getApl().setFormapagop("01");
        c.getApl().setFechapago(fecha(2023, 10, 9));
        c.guardarAplCapturada();
        global = e.comprobante(GLOBAL40);
        assertEquals(1160.0, global.getTotalAplicado(), 0.001);
        assertEquals(0.0, global.getSaldo().doubleValue(), 0.001);
        List<Taplicaciones> apls = aplicaciones(GLOBAL40);
        // Sorted by id to compare in creation order. The second application has a null bank value
        // because the form was cleared after the first save and no bank was chosen again.
        assertEquals(Arrays.asList("03 1000.0 BANORTE", "01 160.0 null"), apls.stream()
                .sorted((x, y) -> x.getIdtaplicaciones() - y.getIdtaplicaciones())
                .map(a -> a.getFormapagop() + " " + a.getMonto() + " " + a.getRfcemisorctaord())
                .collect(Collectors.toList()));
    }

    @Test
    public void aplicacionMultipleConConfirmacionPpdYResumen() {
        // The multiple-application bean is handed to TrecibidosController as the view would inject
        // it, with only the PPD invoice selected.
        AplMultipleController m = new AplMultipleController();
        m.setCprov(e.cprov);
        TrecibidosController recibidos = new TrecibidosController();
        recibidos.setCprov(e.cprov);
        recibidos.setAplmcontroller(m);
        recibidos.setSelecteditems(Arrays.asList(e.comprobante(PPD)));
        f.limpia();
        recibidos.aplicacionMultiple();
        // The only script is the PPD confirmation dialog, and the calendar for a typed date stays
        // shown until the date type changes.
        assertEquals(Arrays.asList("PF('confirmppddlg').show()"), f.scripts()); // es PPD
        assertTrue(m.isTxtcalendarrendered());

        m.setTipofecha("FC"); // la fecha de cada comprobante
        // changeFechaPago reacts to the new type and hides the calendar.
        m.changeFechaPago();
        assertFalse(m.isTxtcalendarrendered());
        m.getInput().setFormapago("03");
        m.getInput().setNumcheque("SPEI-1");
        f.limpia();
        // Creates one application per selected invoice and builds an HTML table with one row per
        // invoice; green marks a created application, and 580.0 is the full total of the PPD copy.
        m.crearAplicacionMultiple();
        assertEquals("<table><tr><td style=\"color: green;\">Se creó la aplicación del comprobante F2001 (" + PPD
                + ") por 580.0.</td></tr></table>", m.getResumenhtml());
        assertTrue(f.scripts().contains("PF('aplmultipledlg').hide(); PF('aplmresumendlg').show();"));
        // Paying the whole total leaves a zero balance, and with type FC the payment date is the
        // invoice's own date.
        assertEquals(0.0, e.comprobante(PPD).getSaldo().doubleValue(), 0.001);
        Taplicaciones apl = aplicaciones(PPD).get(0);
        assertEquals(e.comprobante(PPD).getFecha(), apl.getFechapago());
        assertEquals("03 SPEI-1 580.0", apl.getFormapagop() + " " + apl.getNumcheque() + " " + apl.getMonto());

        // ya sin saldo (como las pagadas con su complemento al importarlas): no se vuelve a aplicar
        recibidos.setSelecteditems(Arrays.asList(e.comprobante(PPD), e.comprobante(INGRESO40)));
        // No f.limpia here, since the scripts of this second run are not checked.
        recibidos.aplicacionMultiple();
        m.getInput().setFormapago("03");
        m.crearAplicacionMultiple();
        String resumen = m.getResumenhtml();
        // Counts occurrences by splitting: n markers followed by more text give n + 1 pieces, so 3
        // pieces mean both invoices were refused, each for having no balance.
        assertEquals(resumen, 2, resumen.split("<tr><td style=\"color: red;\">No se creó la aplicación").length - 1);
        assertEquals(resumen, 2, resumen.split("no tiene saldo").length - 1);
        // The refused invoice keeps its single earlier application.
        assertEquals(1, aplicaciones(PPD).size());
    }

    @Test
    public void aplicacionesAutomaticasDeUnPeriodo() {
        // init runs right after setCprov and sets no range; the error test at the end relies on
        // that.
        ValidacionAplController v = new ValidacionAplController();
        v.setCprov(e.cprov);
        v.init();
        v.setRangofechaini(fecha(2024, 2, 1));
        v.setRangofechafin(fecha(2024, 2, 29));
        f.limpia();
        // Reconciles February 2024: the summary holds one green row, for the copy dated
        // 2024-02-10, recorded as a direct collection.
        v.conciliarAplicaciones();
        assertTrue(f.scripts().contains("PF('dlgvapl').hide(); PF('dlgresumenvapl').show();"));
        assertEquals("<table><tr style='color: green;'><td>Se creó la aplicación (cobro directo) del comprobante G9 (" + FEB2024
                + ").</td></tr></table>", v.getResumen());
        assertEquals(0.0, e.comprobante(FEB2024).getSaldo().doubleValue(), 0.001);
        // There is one application, so joining with no separator gives just its amount, the full
        // 1160, and payment form 01.
        assertEquals("1160.0 01", aplicaciones(FEB2024).stream().map(a -> a.getMonto() + " " + a.getFormapagop())
                .collect(Collectors.joining()));

        // los ingresos del periodo que ya se aplicaron al importar su complemento de pago no se duplican
        v.setRangofechaini(fecha(2021, 3, 1));
        // This range covers INGRESO33, which already has an application from importing its payment
        // complement. The bean reports it as existing instead of adding one, so the count stays 1
        // and the total applied stays 1060.
        v.setRangofechafin(fecha(2021, 4, 30));
        v.conciliarAplicaciones();
        assertTrue(v.getResumen(), v.getResumen().contains("La aplicación del comprobante A101 (" + INGRESO33 + ") ya existía"));
        assertEquals(1, aplicaciones(INGRESO33).size());
        assertEquals(1060.0, e.comprobante(INGRESO33).getTotalAplicado(), 0.001);

        // un periodo sin comprobantes tambien muestra su resumen
        v.setRangofechaini(fecha(2010, 1, 1));
        // An empty period still closes the dialog and shows a one-row summary, with the dates
        // written as dd/MM/yyyy.
        v.setRangofechafin(fecha(2010, 1, 31));
        f.limpia();
        v.conciliarAplicaciones();
        assertEquals("<table><tr><td>No hay comprobantes pendientes de aplicar en el periodo 01/01/2010 - 31/01/2010</td></tr></table>",
                v.getResumen());
        assertTrue(f.scripts().contains("PF('dlgvapl').hide(); PF('dlgresumenvapl').show();"));
    }

    @Test
    public void losErroresQueRevisanLosBeansSeRechazanConSuMensaje() {
        // A zero amount is refused with its message, the dialog stays open, and the application
        // gets no id because it was not stored.
        CrearAplController c = captura();
        eligeComprobante(c, true, INGRESO33);
        c.getApl().setFormapagop("03");
        c.getApl().setFechapago(fecha(2021, 3, 20));
        c.getApl().setMonto(0.0);
        f.limpia();
        c.guardarAplCapturada();
        assertEquals("Verifica el importe: El importe no puede ser de $0", f.textos());
        assertFalse(f.scripts().contains("PF('dlgnuevaaplicacion').hide()"));
        assertNull(c.getApl().getIdtaplicaciones());

        ValidacionAplController v = new ValidacionAplController();
        v.setCprov(e.cprov);
        v.init();
        f.limpia();
        // The first call has no range at all and the second has its start after its end. Each adds
        // its own error, f.textos joins both with a newline, and neither call sends a script.
        v.conciliarAplicaciones();
        v.setRangofechaini(fecha(2023, 6, 30));
        v.setRangofechafin(fecha(2023, 6, 1));
        v.conciliarAplicaciones();
        assertEquals("Error: No ha asignado un rango de fecha inicial y final.\n"
                + "Error: La fecha inicial debe ser una fecha antes de la fecha final", f.textos());
        assertTrue(f.scripts().isEmpty());
    }
}
