/*
 * Drives the work-area controllers of one sample company that is imported once for the whole class
 * and closed at the end. Each test builds a controller directly, hands it the shared provider
 * e.cprov, calls the same methods the page buttons call, and then checks the outcome by rereading
 * comprobantes through e.comprobante, by querying the database or by looking for files in the
 * repository. The tests share that single company, so whatever one of them changes, such as a
 * canceled or deleted comprobante or an added comment, stays for the tests that run after it. The
 * helper opera reproduces the cancel/delete dialog, and enRepositorio rebuilds the path where a
 * comprobante's files are expected.
 */
package jsf.vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.EGRESO40;
import static pruebas.CfdisDePrueba.GLOBAL40;
import static pruebas.CfdisDePrueba.INGRESO33;
import static pruebas.CfdisDePrueba.INGRESO40;

import com.google.gson.Gson;

import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;

import jsf.emp.ComunicacionC2K;
import jsf.emp.TcompAddComentController;
import jsf.emp.TcomprobanteController;
import jsf.emp.model.ComprobanteDataLazy;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.event.ToggleEvent;
import org.primefaces.model.Visibility;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

import sistem.objects.DataDocReferenciados;

import utilidades.MetodosGenerales;
import utilidades.SingletonCF2;

import vista.apoyo.UsuarioConfiguracion;

/**
 * El area de trabajo (inicio/*.xhtml y sus dialogos en AdminCFDI.xhtml) con los CFDI de muestra de una empresa:
 * los beans llamados como los llaman sus botones.
 */
public class EspacioDeTrabajoTest {

    /**
     * Set once in empresa and reused by every test; the company imported into e lives inside this
     * session, so f must exist before the import.
     */
    private static FacesDePrueba f;
    private static CfdisDePrueba e;

    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        // The prefix "ETR" names this class's company; ListasDeCfdiTest imports its own with
        // "LST".
        e = CfdisDePrueba.importa("ETR", f);
    }

    @AfterClass
    public static void sale() throws Exception {
        // Receives the same session the import was made in.
        e.cierra(f);
    }

    @Test
    public void elDialogoImportaXmlYPdfYRechazaLoQueNoEsCfdi() throws Exception {
        // The UUID the uploaded XML gets after its "4B2C3D4E-0002" prefix is rewritten to
        // "4B2C3D4E-0098".
        String uuid = "4B2C3D4E-0098-4B6C-9DAE-000000000040";
        // Every occurrence of the sample RFC becomes the company's own and the UUID is changed, so
        // the upload is a new comprobante of this company and not a copy of one imported in
        // empresa.
        String xml = new String(getClass().getResourceAsStream("/cfdi/ingreso40.xml").readAllBytes(),
                StandardCharsets.UTF_8).replace("EKU9003173C9", e.rfc).replace("4B2C3D4E-0002", "4B2C3D4E-0098");
        TcomprobanteController t = new TcomprobanteController(f.control.getvEmpresa());
        String otra = "4B2C3D4E-0096-4B6C-9DAE-000000000040";
        t.handleFileUpload(FacesDePrueba.archivo("nueva.xml", xml.getBytes(StandardCharsets.UTF_8)));
        t.handleFileUpload(FacesDePrueba.archivo("otra.xml", xml.replace("4B2C3D4E-0098", "4B2C3D4E-0096").getBytes(StandardCharsets.UTF_8)));
        // Uploaded after nueva.xml with the same base name; the summary below expects it reported
        // under the UUID of that earlier XML, not under its own file name.
        t.handleFileUpload(FacesDePrueba.archivo("nueva.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8))); // el PDF de un XML de antes
        // A PDF named directly by a UUID, matched to the XML uploaded as otra.xml.
        t.handleFileUpload(FacesDePrueba.archivo(otra + ".pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
        t.handleFileUpload(FacesDePrueba.archivo("nota.txt", "no es un CFDI".getBytes(StandardCharsets.UTF_8)));
        // (?s) lets . cross line breaks, so the whole multi-line Complemento block, stamp
        // included, is removed and the XML arrives unstamped.
        String sinTimbre = xml.replace("4B2C3D4E-0098", "4B2C3D4E-0097")
                .replaceAll("(?s)<cfdi:Complemento>.*</cfdi:Complemento>", "");
        t.handleFileUpload(FacesDePrueba.archivo("sintimbre.xml", sinTimbre.getBytes(StandardCharsets.UTF_8)));
        // The summary is built once, after every upload, so all six files are already in it when
        // it is read.
        t.construlleEstatusImports();

        String resumen = t.getResumenImportacion();
        // XML files are reported by their upper-cased file name.
        assertTrue(resumen, resumen.contains("El XML NUEVA.XML fue importado correctamente"));
        assertTrue(resumen, resumen.contains("El PDF " + uuid + ".pdf fue importado correctamente."));
        assertTrue(resumen, resumen.contains("El PDF " + otra + ".pdf fue importado correctamente."));
        assertTrue(resumen, resumen.contains("El archivo NOTA.TXT no es un XML o un PDF valido."));
        assertTrue(resumen, resumen.contains("El XML SINTIMBRE no esta timbrado"));
        Tcomprobante nuevo = e.comprobante(uuid);
        assertNotNull(nuevo);
        // The unstamped XML must not be stored at all.
        assertNull(e.comprobante("4B2C3D4E-0097-4B6C-9DAE-000000000040"));
        // Both files must sit at the path enRepositorio derives from the stored comprobante.
        assertTrue(enRepositorio(nuevo, ".xml").exists() && enRepositorio(nuevo, ".pdf").exists());
        assertTrue(enRepositorio(e.comprobante(otra), ".pdf").exists());
    }

    @Test
    public void comentarioVencimientoYPdfDeUnComprobante() throws Exception {
        TcompAddComentController comentarios = new TcompAddComentController();
        comentarios.setCprov(e.cprov);
        comentarios.setListacomps(Arrays.asList(e.comprobante(EGRESO40)));
        comentarios.setComentario("Revisar");
        // Without anexa the text simply becomes the comment, so EGRESO40 holds "Revisar" after
        // this call.
        comentarios.agregaComentario();
        // With anexa set, new text is joined to the old one with "; ", giving "Revisar; con el
        // cliente".
        comentarios.setAnexa(true); // "Agregar al comentario que ya tienen"
        // Each call gets the comprobante freshly read from the database, so it sees the comment
        // the previous call saved.
        comentarios.setListacomps(Arrays.asList(e.comprobante(EGRESO40)));
        comentarios.setComentario("con el cliente");
        comentarios.agregaComentario();
        assertEquals("Revisar; con el cliente", e.comprobante(EGRESO40).getComentario());
        comentarios.setListacomps(Arrays.asList(e.comprobante(EGRESO40)));
        comentarios.setComentario(""); // anexar un texto vacio conserva el que tienen
        comentarios.agregaComentario();
        assertEquals("Revisar; con el cliente", e.comprobante(EGRESO40).getComentario());

        TemitidosController emitidos = new TemitidosController();
        emitidos.setCprov(e.cprov);
        emitidos.setSelecteditem(e.comprobante(INGRESO33));
        // Puts the form into edit mode; after saving, isBanderaEditar must be false again.
        emitidos.alternarEdicion();
        // Any fixed instant; it is compared by getTime after the save.
        Date vence = new Date(1700000000000L);
        emitidos.getSelecteditem().setFechaVencimiento(vence);
        // Changes TOTAL_APLICADO after the comprobante was selected and before it is saved.
        e.sql("UPDATE TCOMPROBANTE SET TOTAL_APLICADO = 100 WHERE UUID = '" + INGRESO33 + "'"); // una aplicacion entretanto
        emitidos.onClickBtnGuardar();
        // The save must keep the 100 written in between, not the stale total held by the selected
        // entity, and it still stores the new due date.
        assertEquals(100.0, e.comprobante(INGRESO33).getTotalAplicado(), 0.001);
        assertFalse(emitidos.isBanderaEditar());
        assertEquals(vence.getTime(), e.comprobante(INGRESO33).getFechaVencimiento().getTime());

        UtilController util = e.util();
        util.setListacomps(Arrays.asList(e.comprobante(INGRESO33)));
        util.setSelected(e.comprobante(INGRESO33));
        util.importarPDF(FacesDePrueba.archivo("factura.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
        // Unlike the upload dialog, this message uses the uploaded file name.
        assertTrue(util.getResumenimportacion().contains("El PDF factura.pdf fue importado correctamente."));
        assertTrue(enRepositorio(e.comprobante(INGRESO33), ".pdf").exists());
        // A one-byte .txt file is refused with a message instead of being stored.
        util.importarPDF(FacesDePrueba.archivo("factura.txt", new byte[1]));
        assertTrue(util.getResumenimportacion().contains("no se reconoce como un PDF"));
    }

    @Test
    public void cancelaQuitaLaPolizaYEliminaSoloLoQueNoTieneAplicaciones() throws Exception {
        TemitidosController emitidos = new TemitidosController();
        emitidos.setCprov(e.cprov);
        emitidos.setUtilc(e.util());
        // Empty first argument plus the emitted-comprobante filter, the same model the emitted
        // list uses.
        emitidos.setLazy(new ComprobanteDataLazy("", DDConstantes.TIPOS_FILTROS.COMPROBANTE_EMITIDO));
        Tcomprobante global = e.comprobante(GLOBAL40);
        // Creates a POLIZA document and links it to GLOBAL40, so del_ref has exactly one reference
        // to find.
        e.sql("INSERT INTO TDOCUMENTOS (IDDOCUMENTO, REFERENCIA, TIPO_DOCUMENTO) VALUES (901, 'P-901', 'POLIZA')");
        e.sql("INSERT INTO TCOMPROBANTES_DOCUMENTOS (IDCOMPROBANTE, IDDOCUMENTO) VALUES (?, 901)",
                global.getIdcomprobante());

        // "change" is the cancel operation: afterwards GLOBAL40 has estatus false.
        opera(emitidos, "change", e.comprobante(GLOBAL40));
        assertFalse(e.comprobante(GLOBAL40).getEstatus());
        // With only one reference, the delete button is enabled and that reference is already
        // selected, so procesaEliminarReferencia2 can run without choosing one.
        opera(emitidos, "del_ref", e.comprobante(GLOBAL40));
        assertFalse(emitidos.getUtilc().getBtndelreferenciadisabled());
        assertEquals("P-901", emitidos.getUtilc().getSelectedreferencia()); // una sola: se confirma en delrefconfirm
        emitidos.getUtilc().procesaEliminarReferencia2();
        assertTrue(e.comprobante(GLOBAL40).getTdocumentosList().isEmpty());

        // Clears the collected messages so f.textos below holds only what the delete reported.
        f.limpia();
        // Deletion is decided per comprobante: INGRESO40 is refused and kept, GLOBAL40 is deleted,
        // and the refusal names the UUID.
        opera(emitidos, "del", e.comprobante(INGRESO40), e.comprobante(GLOBAL40)); // el ingreso PPD tiene su pago
        assertNotNull(e.comprobante(INGRESO40));
        assertNull(e.comprobante(GLOBAL40));
        assertTrue(f.textos(), f.textos().contains("No se puede eliminar el cfdi con uuid: " + INGRESO40));
    }

    @Test
    public void lasColumnasVisiblesYLasDeBusquedaSeGuardanPorUsuario() throws Exception {
        TemitidosController emitidos = new TemitidosController();
        emitidos.setCprov(e.cprov);
        ComprobanteDataLazy lista = new ComprobanteDataLazy("", DDConstantes.TIPOS_FILTROS.COMPROBANTE_EMITIDO);
        emitidos.setLazy(lista);
        // Hides the column at index 1 as the column toggler would.
        emitidos.onToggleColumnaVisible(new ToggleEvent(new UIOutput(), new AjaxBehavior(), Visibility.HIDDEN, 1));
        // The filterable set is changed first; onToggleColumnaFiltrable then saves it.
        lista.getFiltrablecolumns().add("folio");
        emitidos.onToggleColumnaFiltrable();

        UsuarioConfiguracion guardada;
        // The saved setting is read back straight from the stored JSON of the logged-in user;
        // setMaxResults(1) keeps uniqueResult from throwing if more than one such row exists.
        try (Session ses = e.cprov.getTcompservice().getConexionbase0().getSessionFactory().openSession()) {
            guardada = new Gson().fromJson((String) ses.createNativeQuery("SELECT CONFIGURACION FROM "
                    + "TUSUARIOS_CONFIGURACION WHERE IDUSUARIO = ? AND NOMBRE_CLASE = 'JSON CONFIG'")
                    .setParameter(1, f.control.getvAgente().getIdusuario()).setMaxResults(1).uniqueResult(),
                    UsuarioConfiguracion.class);
        }
        // Index 1 of columnasem is the "version" column, the one hidden above.
        assertEquals("version", guardada.getColumnasem().get(1).getId());
        assertFalse(guardada.getColumnasem().get(1).isVisibilidad());
        // Index 2 is the folio column added to the filterable set.
        assertTrue(guardada.getColumnasem().get(2).getFiltroclave()); // folio
        // The lazy model's own visibility list is updated in memory as well.
        assertFalse(lista.getColumnTogComproTradicional().get(1));
    }

    @Test
    public void laRevisionDelRepositorioDiceQueXmlFaltan() throws Exception {
        ExisteXmlController existe = new ExisteXmlController();
        existe.setCprov(e.cprov);
        existe.init();
        File xml = enRepositorio(e.comprobante(EGRESO40), ".xml");
        // Moving the XML aside makes exactly one comprobante lack its file; assertTrue also proves
        // the file was there.
        File aparte = new File(xml.getPath() + ".aparte");
        assertTrue(xml.renameTo(aparte));
        try {
            existe.iniciarRevision();
        } finally {
            // The file is restored even if the check throws, so later tests and the second check
            // find it.
            aparte.renameTo(xml);
        }
        assertEquals("Faltan 1 XML en el repositorio.", existe.getMensaje());
        assertEquals(Arrays.asList(EGRESO40), existe.getXmlFaltantes());
        // After the file is back, the same controller reports every XML as present.
        existe.iniciarRevision();
        assertEquals("Existe el XML de cada comprobante.", existe.getMensaje());
    }

    @Test
    public void laCanastaDeCf2YB2TomaLaSeleccionLaEntregaYSeVacia() throws Exception {
        // A second ComunicacionC2K for the same user name, standing for an earlier entry that
        // never logged out.
        ComunicacionC2K anterior = new ComunicacionC2K(); // otra entrada del usuario, sin "Cerrar sesion"
        anterior.getUsuario().setNombre("ADMINISTRADOR");
        // The earlier entry's user gets GLOBAL40 in the singleton; that comprobante must not show
        // up in what B2 asks for.
        SingletonCF2.getSingletonObject().datosArregloB2(1, anterior.getUsuario(), new ArrayList<>(Arrays.asList(e.comprobante(GLOBAL40))), null);
        ComunicacionC2K canasta = new ComunicacionC2K();
        canasta.getUsuario().setNombre("ADMINISTRADOR");
        // The company id is what seleccionaCFDs receives below to find this basket.
        canasta.getUsuario().setIdEmpresa(f.control.getvEmpresa().getPrimarykey().getIdempresa());
        UtilController util = e.util();
        util.setComC2k(canasta);
        TemitidosController emitidos = new TemitidosController();
        emitidos.setCprov(e.cprov);
        emitidos.setUtilc(util);
        emitidos.setLazy(new ComprobanteDataLazy("", DDConstantes.TIPOS_FILTROS.COMPROBANTE_EMITIDO));
        emitidos.setSelecteditems(Arrays.asList(e.comprobante(INGRESO33), e.comprobante(EGRESO40)));
        // The "CF2 / B2" button runs before comprobantes are added, as on the page.
        emitidos.contaBtn(); // boton "CF2 / B2"
        // "Seleccionados" copies the two selected comprobantes into each list, giving 2 and 2.
        util.agregaComprobante("CF2", "Seleccionados");
        util.agregaComprobante("B2", "Seleccionados");
        assertEquals(2, canasta.getListacf2b().size());
        assertEquals(2, canasta.getListab2b().size());

        // Called with the user name, the company id as text and "B2", the way B2 requests its
        // comprobantes.
        String b2 = new wsdl.AdminCom().seleccionaCFDs("ADMINISTRADOR",
                String.valueOf(canasta.getUsuario().getIdEmpresa()), "B2"); // lo que pide B2
        assertTrue(b2, b2.contains(INGRESO33) && b2.contains(EGRESO40) && !b2.contains(GLOBAL40));
        // quitarCF2 empties only the CF2 list; the B2 list keeps its 2.
        canasta.quitarCF2();
        assertTrue(canasta.getListacf2b().isEmpty());
        assertEquals(2, canasta.getListab2b().size());
        canasta.quitarB2();
        assertTrue(canasta.getListab2b().isEmpty());
        // Asked for the earlier entry's user, the singleton now has an empty linked list, because
        // each user has a single basket.
        assertTrue(((DataDocReferenciados) SingletonCF2.getSingletonObject().datosArregloB2(4, anterior.getUsuario(), null, null))
                .getListalinked().isEmpty()); // una canasta por usuario
    }

    /** Los comprobantes seleccionados, el boton "Cancelar / eliminar" y el de cancelarCompDlg con su operacion. */
    private static void opera(TemitidosController lista, String operacion, Tcomprobante... comps) {
        // The comprobantes are passed in a new ArrayList, not the fixed-size list Arrays.asList
        // returns.
        lista.setSelecteditems(new ArrayList<>(Arrays.asList(comps)));
        lista.setCancelarComp();
        // The dialog's operation arrives as a request parameter, which cancelarComprobante reads.
        f.parametros.put("operacion", operacion);
        lista.getUtilc().cancelarComprobante();
    }

    private static File enRepositorio(Tcomprobante c, String extension) {
        // Folder from creaPathCarpetas, then the file name from creaNombreArchivo plus the
        // extension, e.g. ".xml" or ".pdf".
        return new File(MetodosGenerales.creaPathCarpetas(c) + File.separator + MetodosGenerales.creaNombreArchivo(c)
                + extension);
    }
}
