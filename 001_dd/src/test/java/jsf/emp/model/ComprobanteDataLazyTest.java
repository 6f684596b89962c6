/*
 * Calls the lazy data models behind the tab tables the way PrimeFaces does, against a company
 * whose sample CFDIs are imported once for the class and closed after the last test.
 * ComprobanteDataLazy queries only after setFlagMap(true), as buscarComps sets it. It filters by
 * month (0 to 11, with 99 matching every month), by year (0 matching every year), by list type,
 * column filters, keyword and policy reference, and it keeps serving the last page until a new
 * search. CatPersonasDataLazy sorts, filters and pages an in-memory grid built from the persons
 * service. The helpers reduce each page to UUIDs or RFCs, so the expected results are plain lists.
 */
package jsf.emp.model;

import static java.util.Arrays.asList;
import static jsf.vw.DDConstantes.TIPOS_FILTROS.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pruebas.CfdisDePrueba.*;

import dd.local.jpa.emp.Tcomprobante;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jsf.emp.services.CatPersonasService;
import jsf.util.CatPersonasGrid;
import jsf.vw.DDConstantes.TIPOS_FILTROS;
import jsf.vw.TemitidosController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.model.SortOrder;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

import sistem.objects.DataCount;

import vista.apoyo.Columnas;

/**
 * Los modelos perezosos de las listas de comprobantes y del catalogo de personas, como los llaman las tablas de las
 * pestanas, sobre una empresa con las muestras importadas.
 */
public class ComprobanteDataLazyTest {

    private static FacesDePrueba f;
    private static CfdisDePrueba e;

    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("LAZ", f);
    }

    @AfterClass
    public static void sale() throws Exception {
        e.cierra(f);
    }

    @Test
    public void sinBuscarNoConsultaYLuegoPagina() {
        ComprobanteDataLazy l = new ComprobanteDataLazy("", COMPROBANTE_EMITIDO);
        l.setMes(99);
        l.setYear(0);
        // Before the search flag is set, load returns null, so the table stays empty until the
        // user searches.
        assertNull(l.load(0, 2, "total", SortOrder.ASCENDING, new HashMap<>()));
        l.setFlagMap(true); // buscarComps
        // Sorted by ascending total, the first page of two holds the two lowest; the row count of
        // 3 is the number of matches, not the page size.
        assertEquals(asList(EGRESO40, INGRESO33), carga(l, 0, 2));
        assertEquals(3, l.getRowCount());
        // Starting at row 2 with size 2 returns only the remaining document, and the count does
        // not change.
        assertEquals(asList(GLOBAL40), carga(l, 2, 2));
        assertEquals(3, l.getRowCount());
    }

    @Test
    public void filtraPorMesYAnioConSusTotales() {
        ComprobanteDataLazy l = lista(COMPROBANTE_EMITIDO, 99, 0);
        assertEquals(asList(EGRESO40, INGRESO33, GLOBAL40), carga(l, 0, 10));
        // The footer adds up every match, not just the page: 3 documents, subtotal 2100 plus
        // transferred taxes 336 minus withheld 100 gives the total of 2336.
        assertEquals("3|2336.0|2100.0|336.0|100.0", totales(l.getDatos()));
        l = lista(COMPROBANTE_EMITIDO, 5, 2023); // junio: los meses van de 0 a 11
        assertEquals(asList(EGRESO40), carga(l, 0, 10));
        // June 2023 keeps one document: 100 plus 16 minus 0 gives 116.
        assertEquals("1|116.0|100.0|16.0|0.0", totales(l.getDatos()));
        assertEquals(asList(EGRESO40, GLOBAL40), carga(lista(COMPROBANTE_EMITIDO, 99, 2023), 0, 10));
        // Month 2 with year 0 matches March of any year.
        assertEquals(asList(INGRESO33), carga(lista(COMPROBANTE_EMITIDO, 2, 0), 0, 10));
        assertEquals(asList(), carga(lista(COMPROBANTE_EMITIDO, 2, 2023), 0, 10));
    }

    @Test
    public void separaEmitidosDeRecibidosYLaClaseDelCfdi() {
        Map<TIPOS_FILTROS, List<String>> esperados = new LinkedHashMap<>();
        esperados.put(COMPROBANTE_RECIBIDO, asList(INGRESO40));
        esperados.put(PAGO_EMITIDO, asList(PAGOS10));
        esperados.put(PAGO_RECIBIDO, asList(PAGOS20));
        esperados.put(NOMINA_EMITIDA, asList(NOMINA12));
        esperados.put(NOMINA_RECIBIDA, asList());
        esperados.put(RETENCION_EMITIDA, asList(RETENCIONES20));
        esperados.put(RETENCION_RECIBIDA, asList());
        esperados.put(INGRESO_EMITIDA, asList(INGRESO33, GLOBAL40)); // por tipo de comprobante, no por clase
        esperados.put(INGRESO_RECIBIDO, asList(INGRESO40));
        // Each list type is loaded over all months and years; the type name is the assertion
        // message, so a failure shows which type broke.
        esperados.forEach((tipo, uuids) -> assertEquals(tipo.name(), uuids, carga(lista(tipo, 99, 0), 0, 10)));
    }

    @Test
    public void filtroDeColumnaYPalabraClaveEnLasColumnasFiltrables() {
        ComprobanteDataLazy l = lista(COMPROBANTE_EMITIDO, 99, 0);
        // A column filter on the series matches rows whose series contains "N".
        assertEquals(asList(EGRESO40), carga(l, 0, 10, "serie", "N")); // LIKE '%N%'
        l.setFiltro("CPR0101"); // RFC del receptor: la palabra clave deja fuera los filtros de columna
        // The series filter "N" is ignored here, so both documents with that receptor RFC come
        // back.
        assertEquals(asList(EGRESO40, INGRESO33), carga(l, 0, 10, "serie", "N"));
        l.setFiltro("PUBLICO"); // solo el nombre del receptor: las columnas se unen con OR
        assertEquals(asList(GLOBAL40), carga(l, 0, 10));
        l.setFiltro("NC"); // la serie no es columna filtrable
        assertEquals(asList(), carga(l, 0, 10));
        // The column setting belongs to the shared session's user configuration, so the list is
        // rebuilt after the change and the finally block switches the flag off again for later
        // tests.
        Columnas serie = f.control.getuserConfig().getColumnasem().stream().filter(c -> c.getId().equals("serie"))
                .findFirst().get();
        serie.setFiltroclave(true);
        try {
            l = lista(COMPROBANTE_EMITIDO, 99, 0);
            l.setFiltro("NC");
            assertEquals(asList(EGRESO40), carga(l, 0, 10));
        } finally {
            serie.setFiltroclave(false);
        }
    }

    @Test
    public void palabraClaveMasLargaQueUnaColumnaYReferenciaDePoliza() {
        ComprobanteDataLazy l = lista(COMPROBANTE_EMITIDO, 99, 0);
        l.setFiltro("CPR010101AB2"); // un RFC completo: mas largo que la version, tambien filtrable
        assertEquals(asList(EGRESO40, INGRESO33), carga(l, 0, 10));
        l.setFiltro("");
        // Adds a policy document linked to GLOBAL40; the finally block deletes the link before the
        // document it points to.
        e.sql("INSERT INTO TDOCUMENTOS (IDDOCUMENTO, REFERENCIA, TIPO_DOCUMENTO) VALUES (902, 'P-902', 'POLIZA')");
        e.sql("INSERT INTO TCOMPROBANTES_DOCUMENTOS (IDCOMPROBANTE, IDDOCUMENTO) VALUES (?, 902)",
                e.comprobante(GLOBAL40).getIdcomprobante());
        try {
            // "P-90" matches the reference "P-902", and the footer count follows the filter with 1
            // document.
            l.setFiltroPoliza("P-90");
            assertEquals(asList(GLOBAL40), carga(l, 0, 10));
            assertEquals(1, l.getDatos().getCount());
        } finally {
            e.sql("DELETE FROM TCOMPROBANTES_DOCUMENTOS WHERE IDDOCUMENTO = 902");
            e.sql("DELETE FROM TDOCUMENTOS WHERE IDDOCUMENTO = 902");
        }
    }

    @Test
    public void estatusYPaginaReusadaHastaQueSeConsulta() {
        ComprobanteDataLazy l = lista(COMPROBANTE_EMITIDO, 99, 0);
        // Every sample starts active, so an inactive status filter matches none of them.
        assertEquals(asList(), carga(l, 0, 10, "estatus", "false"));
        e.sql("UPDATE TCOMPROBANTE SET ESTATUS = 0 WHERE UUID = ?", GLOBAL40);
        try {
            // The status is now changed in the database, yet the unchanged request still returns
            // the cached empty page.
            assertEquals(asList(), carga(l, 0, 10, "estatus", "false")); // la misma peticion: la pagina anterior
            TemitidosController emitidos = new TemitidosController();
            emitidos.setLazy(l);
            emitidos.buscarComps(); // "Consultar" vuelve a leer aunque los filtros no cambien
            assertEquals(asList(GLOBAL40), carga(l, 0, 10, "estatus", "false"));
            assertEquals(1, l.getRowCount());
            // After the new search, the active filter returns the two documents still active.
            assertEquals(asList(EGRESO40, INGRESO33), carga(l, 0, 10, "estatus", "true"));
        } finally {
            e.sql("UPDATE TCOMPROBANTE SET ESTATUS = 1 WHERE UUID = ?", GLOBAL40);
        }
    }

    @Test
    public void catalogoDePersonasFiltraOrdenaYPagina() {
        CatPersonasService servicio = new CatPersonasService(e.conexion);
        // The grid is built as the controller builds it; getPersonas takes the company RFC.
        List<CatPersonasGrid> grid = servicio.getPersonas(e.rfc).stream().map(CatPersonasGrid::new)
                .collect(Collectors.toList()); // como CatPersonasController: sin la empresa misma
        // Four persons paged three at a time: the first page holds three RFCs, and the second page
        // holds the fourth.
        CatPersonasDataLazy l = new CatPersonasDataLazy(grid, servicio);
        assertEquals(asList("CPR010101AB2", "PEGJ800101AB3", "PRO840101AB3"), rfcs(l.load(0, 3, "rfc",
                SortOrder.ASCENDING, new HashMap<>())));
        assertEquals(4, l.getRowCount());
        assertEquals(asList("XAXX010101000"), rfcs(l.load(3, 3, "rfc", SortOrder.ASCENDING, new HashMap<>())));
        Map<String, Object> nombre = new HashMap<>(Map.of("nombre", "de prueba"));
        // The name filter "de prueba" keeps two persons, returned here in descending RFC order,
        // and the row count drops to 2.
        assertEquals(asList("PRO840101AB3", "CPR010101AB2"), rfcs(l.load(0, 10, "rfc", SortOrder.DESCENDING, nombre)));
        assertEquals(2, l.getRowCount());
        // Each pair is a person type code and its expected RFCs joined by commas; the code also
        // serves as the assertion message.
        String[][] porTipo = { { "P", "PRO840101AB3" }, { "F", "PRO840101AB3" }, { "E", "PEGJ800101AB3" },
            { "R", "CPR010101AB2,PEGJ800101AB3,XAXX010101000" } };
        for (String[] t : porTipo) {
            l.setTipopersona(t[0].charAt(0));
            assertEquals(t[0], asList(t[1].split(",")), rfcs(l.load(0, 10, "rfc", SortOrder.ASCENDING, new HashMap<>())));
        }
    }

    /** El modelo de una lista como lo deja buscarComps con el mes y el anio elegidos. */
    private static ComprobanteDataLazy lista(TIPOS_FILTROS tipo, int mes, int anio) {
        ComprobanteDataLazy l = new ComprobanteDataLazy("", tipo);
        l.setMes(mes);
        l.setYear(anio);
        l.setFlagMap(true);
        return l;
    }

    /** Los UUID de la pagina ordenada por total; filtros de columna en pares columna, valor. */
    private static List<String> carga(ComprobanteDataLazy l, int primero, int tamanio, String... filtro) {
        Map<String, Object> filtros = new HashMap<>();
        for (int i = 0; i < filtro.length; i += 2) {
            filtros.put(filtro[i], filtro[i + 1]);
        }
        // The sort is always by ascending total, so every expected UUID list is in total order.
        List<Tcomprobante> pagina = l.load(primero, tamanio, "total", SortOrder.ASCENDING, filtros);
        return pagina.stream().map(Tcomprobante::getUuid).collect(Collectors.toList());
    }

    /** cuenta|total|subtotal|impuestos trasladados|impuestos retenidos del pie de la tabla */
    private static String totales(DataCount d) {
        return d.getCount() + "|" + d.getTotal() + "|" + d.getSubtotal() + "|" + d.getTotalimptras() + "|"
                + d.getTotalimpret();
    }

    private static List<String> rfcs(List<CatPersonasGrid> pagina) {
        return pagina.stream().map(CatPersonasGrid::getRfc).collect(Collectors.toList());
    }
}
