/*
 * Checks what the CFDI tabs ask of their beans, against a company imported once for the class
 * under "LST". The first test runs eight list controllers through releidos: each one gets a
 * selection, the comments of those rows are changed by SQL, and after actualizaSelected the same
 * entity objects must carry the new comment. The export test builds a ZIP with a month folder
 * layout and lists its entries, removing the export directories it created. The last test reads
 * concepts and related documents from the import and creates a predial account, a tax regime and a
 * concept complement through their beans.
 */
package jsf.vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.EGRESO40;
import static pruebas.CfdisDePrueba.INGRESO33;
import static pruebas.CfdisDePrueba.INGRESO40;

import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomplementoconcepto;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.Tcuentapredial;
import dd.local.jpa.emp.Tregimenfiscal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;

import jsf.controller.apl.ConexionManager;
import jsf.emp.TcfdiRelacionadosController;
import jsf.emp.TcomplementoconceptoController;
import jsf.emp.TconceptosController;
import jsf.emp.TcuentapredialController;
import jsf.emp.TregimenfiscalController;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.event.TransferEvent;
import org.primefaces.model.StreamedContent;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

/** Lo que las pestanas de CFDI piden a sus beans sobre los comprobantes elegidos y sus detalles. */
public class ListasDeCfdiTest {

    /**
     * Set once in empresa and shared by every test of the class.
     */
    private static FacesDePrueba f;
    private static CfdisDePrueba e;

    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("LST", f);
    }

    @AfterClass
    public static void sale() throws Exception {
        e.cierra(f);
    }

    @Test
    public void lasOchoListasReleenLosCfdiSeleccionados() {
        TemitidosController emitidos = new TemitidosController();
        TrecibidosController recibidos = new TrecibidosController();
        TpagosEmitidosController pagosEm = new TpagosEmitidosController();
        TpagosRecibidosController pagosRec = new TpagosRecibidosController();
        TnominaEmitidaController nominaEm = new TnominaEmitidaController();
        TnominaRecibidaController nominaRec = new TnominaRecibidaController();
        TretencionEmitidosController retencionEm = new TretencionEmitidosController();
        TretencionRecibidosController retencionRec = new TretencionRecibidosController();
        emitidos.setCprov(e.cprov);
        recibidos.setCprov(e.cprov);
        pagosEm.setCprov(e.cprov);
        pagosRec.setCprov(e.cprov);
        nominaEm.setCprov(e.cprov);
        nominaRec.setCprov(e.cprov);
        retencionEm.setCprov(e.cprov);
        retencionRec.setCprov(e.cprov);
        // Method references pass each controller's own setter and refresh, so one helper covers
        // all eight lists.
        releidos("emitidos", emitidos::setSelecteditems, emitidos::actualizaSelected);
        releidos("recibidos", recibidos::setSelecteditems, recibidos::actualizaSelected);
        releidos("pagos emitidos", pagosEm::setSelecteditems, pagosEm::actualizaSelected);
        releidos("pagos recibidos", pagosRec::setSelecteditems, pagosRec::actualizaSelected);
        releidos("nomina emitida", nominaEm::setSelecteditems, nominaEm::actualizaSelected);
        releidos("nomina recibida", nominaRec::setSelecteditems, nominaRec::actualizaSelected);
        releidos("retenciones emitidas", retencionEm::setSelecteditems, retencionEm::actualizaSelected);
        releidos("retenciones recibidas", retencionRec::setSelecteditems, retencionRec::actualizaSelected);
    }

    /** Los comprobantes elegidos en la tabla cambian en la base (p. ej. al cancelarlos) y la lista los vuelve a leer. */
    private static void releidos(String lista, Consumer<List<Tcomprobante>> seleccion, Runnable actualizaSelected) {
        // Both comprobantes are read afresh on every call, so each list starts from entities that
        // are not yet updated.
        List<Tcomprobante> elegidos = new ArrayList<>(Arrays.asList(e.comprobante(EGRESO40), e.comprobante(INGRESO33)));
        seleccion.accept(elegidos);
        // The comment is set to the list's name, so each call writes a value the previous call did
        // not, e.g. "recibidos" after "emitidos".
        e.sql("UPDATE TCOMPROBANTE SET COMENTARIO = ? WHERE UUID IN (?, ?)", lista, EGRESO40, INGRESO33);
        actualizaSelected.run();
        // The check reads the very list handed to the controller, so actualizaSelected must update
        // the selected entities in that list; order stays EGRESO40, INGRESO33.
        assertEquals(Arrays.asList(EGRESO40 + " " + lista, INGRESO33 + " " + lista), elegidos.stream()
                .map(c -> c.getUuid() + " " + c.getComentario()).collect(Collectors.toList()));
    }

    @Test
    public void laCarpetaMesDelZipLlevaElMesDelComprobante() throws Exception {
        ExportXMLService servicio = new ExportXMLService();
        servicio.setCprov(e.cprov);
        // The service is initialised before it is handed to the controller, and the controller's
        // init runs after that.
        servicio.init();
        ExportXMLController export = new ExportXMLController();
        export.setXmlservice(servicio);
        export.init();
        export.setListacomps(Arrays.asList(e.comprobante(EGRESO40), e.comprobante(INGRESO33)));
        // Moving "MES" into the chosen folders puts each file inside a folder for its
        // comprobante's month.
        export.onCarpetaTransfer(new TransferEvent(new UIOutput(), new AjaxBehavior(), Arrays.asList("MES"), true));
        export.setSelectedcheck(false); // solo los XML
        File archivos = new File(ConexionManager.getInstance().getAppconfig().getDDFilesPath());
        // A listing of the files folder taken before the export, so the cleanup below removes only
        // new export_ directories.
        List<File> antes = Arrays.asList(archivos.listFiles());
        TreeSet<String> entradas = new TreeSet<>();
        try {
            StreamedContent zip = export.generarZIP();
            try (ZipInputStream in = new ZipInputStream(zip.getStream())) {
                // Names are gathered into a TreeSet so the check ignores the order of entries in
                // the ZIP.
                for (ZipEntry z = in.getNextEntry(); z != null; z = in.getNextEntry()) {
                    entradas.add(z.getName());
                }
            }
        } finally {
            for (File nuevo : archivos.listFiles()) {
                if (!antes.contains(nuevo) && nuevo.getName().startsWith("export_")) {
                    FileUtils.deleteDirectory(nuevo);
                }
            }
        }
        // junio de 2023 y marzo de 2021
        assertEquals(new TreeSet<>(Arrays.asList("JUN/" + EGRESO40 + ".xml", "MAR/" + INGRESO33 + ".xml")), entradas);
    }

    @Test
    public void losBeansDeDetalleListanSuPropiaEntidad() {
        TconceptosController conceptos = new TconceptosController();
        conceptos.setCprov(e.cprov);
        // getItems lists the company's concepts; the import gives at least 3.
        List<Tconceptos> importados = conceptos.getItems(); // 2 del ingreso 3.3 y 1 de cada CFDI 4.0
        assertTrue(importados.size() >= 3);
        assertTrue(importados.stream().allMatch(Tconceptos.class::isInstance));

        TcfdiRelacionadosController relacionados = new TcfdiRelacionadosController();
        relacionados.setCprov(e.cprov);
        List<TcfdiRelacionados> doctos = relacionados.getItems();
        // Compared as sets of UUIDs, so duplicates and order do not matter.
        assertEquals(new TreeSet<>(Arrays.asList(INGRESO33, INGRESO40)), // los documentos de los dos pagos
                doctos.stream().map(TcfdiRelacionados::getUuid).collect(Collectors.toCollection(TreeSet::new)));

        TcuentapredialController cuentas = new TcuentapredialController();
        cuentas.setCprov(e.cprov);
        Tcuentapredial cuenta = new Tcuentapredial();
        cuenta.setNumero("CP-0001");
        cuentas.setSelected(cuenta);
        // createOrUpdate on a new entity stores it; the account list then holds only "CP-0001", so
        // the company starts with none.
        cuentas.createOrUpdate();
        assertEquals(Arrays.asList("CP-0001"), cuentas.getItems().stream().map(Tcuentapredial::getNumero)
                .collect(Collectors.toList()));

        TregimenfiscalController regimenes = new TregimenfiscalController();
        regimenes.setCprov(e.cprov);
        Tregimenfiscal regimen = new Tregimenfiscal();
        regimen.setNombre("601");
        regimenes.setSelected(regimen);
        regimenes.createOrUpdate();
        assertEquals(Arrays.asList("601"), regimenes.getItems().stream().map(Tregimenfiscal::getNombre)
                .collect(Collectors.toList()));

        TcomplementoconceptoController complementos = new TcomplementoconceptoController();
        complementos.setCprov(e.cprov);
        Tcomplementoconcepto complemento = new Tcomplementoconcepto();
        complemento.setNombre("iedu:instEducativas");
        // The complement hangs from the first imported concept.
        complemento.setIdconcepto(importados.get(0));
        complementos.setSelected(complemento);
        complementos.createOrUpdate();
        assertEquals(Arrays.asList(complemento.getIdcomplementoConcepto()), complementos.getItems().stream()
                .map(Tcomplementoconcepto::getIdcomplementoConcepto).collect(Collectors.toList()));
    }
}
