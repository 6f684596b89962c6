/*
 * Re-reads comprobante XML from the file repository into the database for a date period, driven
 * through ConsolidacionInfoController the way inicio/consolidacion.xhtml does. A faces session and
 * an imported set of test CFDIs are created once per class and shared by both tests. Before each
 * test the captured output is cleared and a fresh controller is built. One test deletes a payment
 * with all its dependent rows and checks that consolidation restores it with its application. The
 * other checks the period validation messages and the report when the repository directory is
 * renamed out of the way.
 */
package RenbeTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.INGRESO33;
import static pruebas.CfdisDePrueba.PAGOS10;

import java.io.File;
import java.util.GregorianCalendar;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

/** La pestana de consolidacion (inicio/consolidacion.xhtml): vuelve a leer a la base los XML del repositorio. */
public class ConsolidacionInfoTest {

    private static FacesDePrueba f;
    private static CfdisDePrueba e;
    private ConsolidacionInfoController b;

    /**
     * Runs once, so both tests share the same imported data and must leave it as they found it.
     * The first test restores the payment it deletes by consolidating it back. The second test
     * renames the repository back in a finally block.
     */
    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("CON", f);
    }

    @AfterClass
    public static void sale() throws Exception {
        e.cierra(f);
    }

    /** El bean de la pagina como lo crea JSF. */
    @Before
    public void pagina() {
        // Clears what the previous test left in the captured messages, so f.textos() reflects only
        // this test.
        f.limpia();
        b = new ConsolidacionInfoController();
        // The control is set before init(), in the order JSF applies managed properties before the
        // post-construct method.
        b.setC(f.control);
        b.init();
    }

    @Test
    public void traeDelRepositorioLosCfdiQueFaltanEnLaBaseConSusAplicaciones() {
        // Kept as a string because aplicacion() returns the toString() of the native query result.
        String ingreso = e.comprobante(INGRESO33).getIdcomprobante().toString();
        int pago = e.comprobante(PAGOS10).getIdcomprobante(); // abril de 2021, paga el ingreso 3.3
        assertEquals(ingreso, aplicacion(pago));
        // Removes the payment from the database only; its XML stays in the repository for
        // consolidation to find.
        borra(pago);
        assertNull(e.comprobante(PAGOS10));

        // April 2021, the payment's month. "true" is passed to the filter as it stands.
        periodo(2021, 4, 2021, 4, "true");
        b.IniciarConsolidacion();
        // The payment is looked up again by UUID, since consolidation creates a new row with its
        // own id, and its application must point to the same income.
        assertEquals(ingreso, aplicacion(e.comprobante(PAGOS10).getIdcomprobante()));
        assertEquals("Verificación: Comprobantes actualizados: 1", f.textos());
        // periodo() set the end to the last day of the month, which is why the summary reads
        // 30/04/2021.
        assertTrue(b.getResumen(), b.getResumen().contains("Periodo consultado 01/04/2021 - 30/04/2021"));
        assertTrue(f.actualizados.contains("ResumenDialogConsolidarInfo"));

        f.limpia(); // un dia del mes sin CFDI: el pago del repositorio ya esta en la base
        // GregorianCalendar months start at 0, so month 3 is April. Only the start moves, giving 2
        // to 30 April 2021, and the end set by periodo() stays.
        b.getFiltro().setRangofechaini(new GregorianCalendar(2021, 3, 2).getTime());
        b.IniciarConsolidacion();
        assertEquals("Verificación: No se encontraron comprobantes", f.textos());
    }

    @Test
    public void sinPeriodoOConElRepositorioVacioDaSuAviso() throws Exception {
        // A null start date is rejected before any lookup, so no summary is produced and
        // getResumen() stays null.
        b.getFiltro().setRangofechaini(null);
        b.IniciarConsolidacion();
        assertEquals("Aviso: Rango de fechas invalido", f.textos());
        assertNull(b.getResumen());
        f.limpia();
        // The start is 1 April and the end is 31 March, so the order check fires.
        periodo(2021, 4, 2021, 3, "Todos");
        b.IniciarConsolidacion();
        assertEquals("Aviso: La fecha inicial debe ser una fecha antes de la fecha final", f.textos());
        f.limpia();

        // The repository for this data set is DDFilesPath + "REPOSITORIO/" + e.rfc.
        File repositorio = new File(ConexionManager.getInstance().getAppconfig().getDDFilesPath() + "REPOSITORIO/" + e.rfc);
        File aparte = new File(repositorio.getPath() + ".aparte");
        // Renaming the directory hides every XML for the period, and assertTrue makes the test
        // fail at once if the rename did not happen.
        assertTrue(repositorio.renameTo(aparte));
        try {
            periodo(2021, 3, 2021, 3, "Todos"); // el ingreso 3.3
            b.IniciarConsolidacion();
        } finally {
            assertTrue(aparte.renameTo(repositorio));
        }
        // March 2021 holds only the 3.3 income, so one comprobante is found in the database and 0
        // are verified against the missing XML.
        assertEquals("Verificación: Comprobantes verificados 0 de 1. No se actualizaron los datos de 1 comprobantes ya que"
                + " no se encontró el XML en el repositorio.", f.textos());
        assertTrue(b.getResumen().contains("No se encontro el xml del comprobante " + INGRESO33));
    }

    /**
     * Months are given 1-based and converted for GregorianCalendar. The end becomes the last day
     * of its month via getActualMaximum, so periodo(2021, 4, 2021, 4, x) gives 1 April to 30 April
     * 2021.
     */
    private void periodo(int anno, int mes, int annoFin, int mesFin, String emitidoRecibido) {
        b.getFiltro().setRangofechaini(new GregorianCalendar(anno, mes - 1, 1).getTime());
        GregorianCalendar fin = new GregorianCalendar(annoFin, mesFin - 1, 1);
        fin.set(GregorianCalendar.DAY_OF_MONTH, fin.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
        b.getFiltro().setRangofechafin(fin.getTime());
        b.getFiltro().setEmitidoRecibido(emitidoRecibido);
    }

    /** Quita de la base el comprobante y lo que cuelga de el, como si nunca se hubiera importado. */
    private static void borra(int id) {
        // The concept ids subquery is reused for each concept child table, and those tables are
        // emptied before TCONCEPTOS itself.
        String conceptos = "(SELECT IDCONCEPTO FROM TCONCEPTOS WHERE IDCOMPROBANTE = " + id + ")";
        for (String tabla : new String[] { "TIMPUESTOS_CONCEPTOS", "TCOMPLEMENTOCONCEPTO", "TINFOADUANERA", "TPARTES" }) {
            e.sql("DELETE FROM " + tabla + " WHERE IDCONCEPTO IN " + conceptos);
        }
        // Payment detail ids are reached through TPAGOS. The per-document tax rows are deleted
        // before TCFDI_RELACIONADOS, which those rows reference by IDCFDI_RELACIONADO.
        String detalles = "(SELECT IDDETALLE_PAGO FROM TDETALLE_PAGOS WHERE IDPAGO IN (SELECT IDPAGO FROM TPAGOS WHERE IDCOMPROBANTE = " + id + "))";
        String doctos = "(SELECT IDCFDI_RELACIONADO FROM TCFDI_RELACIONADOS WHERE IDDETALLE_PAGO IN " + detalles + ")";
        e.sql("DELETE FROM TIMPUESTOS_RETENIDOSDR WHERE IDCFDI_RELACIONADO IN " + doctos);
        e.sql("DELETE FROM TIMPUESTOS_TRASLADOSDR WHERE IDCFDI_RELACIONADO IN " + doctos);
        e.sql("DELETE FROM TCFDI_RELACIONADOS WHERE IDDETALLE_PAGO IN " + detalles);
        e.sql("DELETE FROM TIMPUESTOSP_TRASLADOS WHERE IDDETALLE_PAGO IN " + detalles);
        e.sql("DELETE FROM TIMPUESTOSP_RETENIDOS WHERE IDDETALLE_PAGO IN " + detalles);
        e.sql("DELETE FROM TDETALLE_PAGOS WHERE IDPAGO IN (SELECT IDPAGO FROM TPAGOS WHERE IDCOMPROBANTE = " + id + ")");
        e.sql("DELETE FROM TPAGOS_TOTALES WHERE IDPAGO IN (SELECT IDPAGO FROM TPAGOS WHERE IDCOMPROBANTE = " + id + ")");
        // The comprobante is removed from applications in any of the three roles: egreso, payment
        // or income.
        e.sql("DELETE FROM TAPLICACIONES WHERE IDCFDIEGRESO = ? OR IDCFDIPAGO = ? OR IDCFDIINGRESO = ?", id, id, id);
        e.sql("DELETE FROM TCOMPROBANTES_RELACIONADOS WHERE IDCOMPROBANTE = ? OR IDRELACIONADO IN "
                + "(SELECT IDRELACIONADO FROM TRELACIONADOS WHERE IDCOMPROBANTE = ?)", id, id);
        // Tables keyed directly by IDCOMPROBANTE go last, with TCOMPROBANTE at the end, so every
        // child row is removed before the comprobante row.
        for (String tabla : new String[] { "TCONCEPTOS", "TCOMPROBANTES_DOCUMENTOS", "TADDENDA", "TCOMPLEMENTO",
            "TRELACIONADOS", "TCFDI_RELACIONADOS", "TPAGOS", "TCOMPROBANTE" }) {
            e.sql("DELETE FROM " + tabla + " WHERE IDCOMPROBANTE = ?", id);
        }
    }

    /** El ingreso que salda la aplicacion del pago. */
    private static String aplicacion(int pago) {
        // A session is opened and closed here by try-with-resources. uniqueResult() fails if the
        // payment has more than one application.
        try (Session ses = e.conexion.getSessionFactory().openSession()) {
            return ses.createNativeQuery("SELECT IDCFDIINGRESO FROM TAPLICACIONES WHERE IDCFDIPAGO = " + pago)
                    .uniqueResult().toString();
        }
    }
}
