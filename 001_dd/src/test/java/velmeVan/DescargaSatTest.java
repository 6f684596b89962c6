/*
 * Drives the SAT bulk-download screens for CFDI and for metadata end to end against a SAT server
 * that the class starts as a separate JVM on a free local port. The server is fed a folder of the
 * imported company's received CFDI and a cancellation list. The class-level setup also creates two
 * e.firmas and points the application's four SAT URLs at that server. Each test builds a fresh
 * `Pestanas`, which wires the shared certificate bean into both tabs. The tests then drive the
 * request, verify, download, cancel and export actions and check the dialogs, messages and
 * database rows that result. The DER helpers at the end build certificates whose serial number is
 * shaped like the SAT's.
 */
package velmeVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.INGRESO40;

import config.InitConfig;

import dd.local.jpa.emp.Tbitacoradescargas;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tparametros;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.AlgorithmParameters;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import jsf.controller.apl.ConexionManager;
import jsf.emp.CertificadosDescargasController;
import jsf.emp.ConfCertificadosController;
import jsf.emp.ConfigDescargaAsincController;
import jsf.emp.TdescargaSatController;
import jsf.emp.TdescargaSatMetaController;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.component.fileupload.FileUpload;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.StreamedContent;
import org.primefaces.model.UploadedFile;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

import utilidades.MetodosGenerales;

import velmeVan.pojos.DescargasGrid;
import velmeVan.services.BODescargas;
import velmeVan.services.BODescargas.PARAMDESCARGA;
import velmeVan.services.ConfigService;
import velmeVan.utils.DescargaUtils;

/**
 * Descarga masiva del SAT desde sus pestanas (CFDI y metadatos) contra el stand-in del servicio del SAT, que la
 * prueba arranca con una carpeta de CFDI de la empresa, y con una e.firma hecha aqui para el RFC de la empresa.
 */
public class DescargaSatTest {

    /**
     * Password used for the PKCS12 keystore, for its key entry and for the encrypted `.key`, so it
     * is also the password every upload sets on the certificate bean.
     */
    static final String CLAVE = "ClaveFiel1";
    /** Recibido de mayo 2023 que la empresa aun no tiene: solo esta en la carpeta del SAT. */
    static final String NUEVO = "4B2C3D4E-0002-4B6C-9DAE-0000000000AA";

    /** Recibido de julio 2023, solo en el SAT. */
    static final String OTRO = "4B2C3D4E-0002-4B6C-9DAE-0000000000AB";

    /**
     * Faces session shared by all tests; its messages and scripts are cleared with `limpia()`
     * before each checked action so assertions only see that action's output.
     */
    static FacesDePrueba f;
    /**
     * Test company imported for this class; its `rfc` goes into the certificates and CFDI, and
     * `cierra` removes it in `sale`.
     */
    static CfdisDePrueba e;
    /**
     * Child JVM running the SAT server; it is destroyed in `sale`.
     */
    static Process sat;
    /**
     * Temporary folder holding the keystores, the SAT's CFDI folder and the `.cer`/`.key` copies
     * that tests write.
     */
    static Path dir;
    /**
     * Each e.firma is `{ .cer, .key }`: `fiel` carries the company's RFC and `otra` carries a
     * different RFC, used to check rejection.
     */
    static byte[][] fiel, otra;
    /**
     * Snapshot of the downloaded-packages folder before any test, so `sale` deletes only the zips
     * this class created.
     */
    static List<String> paquetesAntes;

    @BeforeClass
    public static void empresa() throws Exception {
        // Session and company must exist first, because `e.rfc` is needed for the certificates and
        // for the CFDI text below.
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("SAT", f);
        dir = Files.createTempDirectory("sat");
        paquetesAntes = paquetes();
        fiel = efirma(e.rfc, dir.resolve("fiel"));
        otra = efirma("XEXX010101000", dir.resolve("otra"));
        // lo que tiene el SAT: los recibidos de la empresa, uno nuevo, y el ingreso recibido cancelado
        Path cfdis = Files.createDirectories(dir.resolve("cfdis"));
        // The bundled ingreso is rewritten so the company's RFC replaces the one in the resource,
        // which makes the SAT treat it as belonging to this company.
        String ingreso = new String(DescargaSatTest.class.getResourceAsStream("/cfdi/ingreso40.xml").readAllBytes(),
                StandardCharsets.UTF_8).replace("EKU9003173C9", e.rfc);
        Files.writeString(cfdis.resolve("ingreso40.xml"), ingreso);
        // The copy gets a new UUID, and any date "2023-05-1x" becomes "2023-05-2x", so it stays in
        // May but on different days; the next line moves its copy to July.
        Files.writeString(cfdis.resolve("nuevo.xml"), ingreso.replace(INGRESO40, NUEVO).replace("2023-05-1", "2023-05-2"));
        Files.writeString(cfdis.resolve("otro.xml"), ingreso.replace(INGRESO40, OTRO).replace("2023-05-1", "2023-07-1"));
        // Cancellation list read by the server, one `uuid|timestamp` line; it marks the original
        // ingreso cancelled on 2023-06-02, which the metadata test checks later.
        Files.writeString(cfdis.resolve("cancelados.txt"), INGRESO40 + "|2023-06-02T10:00:00\n");
        int puerto;
        // Binding to port 0 lets the OS pick a free port; the socket is closed right away so the
        // child process can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            puerto = s.getLocalPort();
        }
        Path clases = Path.of("").toAbsolutePath();
        // Walks up from the working directory until the compiled server classes are found, so the
        // test runs from the module or from a parent folder.
        while (!Files.isDirectory(clases.resolve("stubs/servidores/target/classes/servidorsat"))) {
            clases = clases.getParent(); // falla si stubs/servidores no esta compilado
        }
        // Uses the same `java.home` as the test JVM, passes port and CFDI folder as system
        // properties, and inherits IO so server output shows in the test log.
        sat = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dservidorsat.puerto=" + puerto, "-Dservidorsat.cfdis=" + cfdis, "-cp",
                clases.resolve("stubs/servidores/target/classes").toString(), "servidorsat.ServidorSAT").inheritIO().start();
        // Polls up to 100 times at 100 ms, about 10 seconds, until the port accepts connections;
        // if it never does, the loop just ends and the first SAT call fails.
        for (int i = 0; i < 100 && !escucha(puerto); i++) {
            Thread.sleep(100);
        }
        String base = "http://127.0.0.1:" + puerto;
        InitConfig ini = ConexionManager.getInstance().getAppconfig();
        // All four SAT endpoints are rewritten in the application properties so every controller
        // call in the tests goes to the local server.
        ini.escribirPropiedadenProperties("URLAutenticacionSAT", base + "/Autenticacion/Autenticacion.svc");
        ini.escribirPropiedadenProperties("URLSolicitudDescargaSAT", base + "/SolicitaDescargaService.svc");
        ini.escribirPropiedadenProperties("URLVerificacionDescargaSAT", base + "/VerificaSolicitudDescargaService.svc");
        ini.escribirPropiedadenProperties("URLDescargaSAT", base + "/DescargaMasivaService.svc");
    }

    @AfterClass
    public static void sale() throws Exception {
        if (sat != null) {
            sat.destroy();
        }
        // Deleting the folder also removes the server's CFDI folder; it runs after `destroy` so
        // the server no longer reads it.
        FileUtils.deleteQuietly(dir.toFile());
        // Only zips absent from the initial snapshot are deleted, which keeps packages that
        // existed before the class ran.
        for (String zip : paquetes()) {
            if (!paquetesAntes.contains(zip)) {
                FileUtils.deleteQuietly(new File(new DescargaUtils().getZipsPath(), zip));
            }
        }
        e.cierra(f);
    }

    @Test
    public void creaSolicitudesDeCfdiYMetadatosYPreguntaAntesDeRepetir() throws Exception {
        Pestanas p = new Pestanas();
        p.cfdi.cargarFechas();
        // April 2023 emitted; the assertion message is the page text, so a failure shows what was
        // displayed.
        p.solicita(1, 2023, 4, false); // 1: emitidos
        assertEquals(f.textos(), "Éxito: Solicitud creada correctamente", f.textos());
        assertTrue(f.scripts().contains("PF('dlgSolicitud').hide();"));
        List<DescargasGrid> cfdi = abril(p.cfdiBo());
        assertEquals(1, cfdi.size());
        assertEquals(Character.valueOf('E'), cfdi.get(0).getSolicitud().getEmitidorecibido());
        assertEquals(Integer.valueOf(1), cfdi.get(0).getSolicitud().getCodigoestadosol());
        assertFalse(cfdi.get(0).getSolicitud().getUuidsolicitudsat().isEmpty());

        // The same type and month again must open the duplicate dialog without storing a row, so
        // the count stays 1.
        p.solicita(1, 2023, 4, false); // mismas fechas: pregunta antes
        assertTrue(f.scripts().contains("PF('dlgSolDuplicada').show();"));
        assertEquals(1, abril(p.cfdiBo()).size());
        f.limpia();
        // Confirming the dialog through `reSolicitar` creates the second April request despite the
        // duplicate.
        p.cert.reSolicitar();
        assertEquals("Éxito: Solicitud creada correctamente", f.textos());
        assertEquals(2, abril(p.cfdiBo()).size());

        p.meta.cargarFechas();
        p.solicita(3, 2023, 3, false); // 3: emitidos y recibidos
        // `getMonth()` is zero-based, so 2 means March; type 3 creates one emitted and one
        // received row, and sorting their letters gives "ER".
        assertEquals("ER", p.metaBo().getItems().stream().filter(d -> d.getSolicitud().getConsultafechaini().getMonth() == 2)
                .map(d -> "" + d.getSolicitud().getEmitidorecibido()).sorted().collect(Collectors.joining()));
    }

    @Test
    public void rechazaElCertificadoDeOtroRfcYLaClaveErronea() throws Exception {
        Pestanas p = new Pestanas();
        p.cfdi.cargarFechas();
        // The upload handler compares the certificate's RFC with the company's and drops it,
        // leaving `getCerfile()` null.
        p.cert.handleFileUploads(subido("otra.cer", otra[0]));
        assertTrue(f.textos(), f.textos().contains("El certificado no corresponde al RFC de la empresa."));
        assertNull(p.cert.getCerfile());
        f.limpia();
        p.sube(fiel);
        // Correct files but a wrong key password: `solicitar` must fail with a message that
        // mentions the password.
        p.cert.getConfig().setClvprivada("otraClave");
        fechas(p.cert, 2022, 7);
        p.cert.setTiposolicitud(2);
        p.cert.solicitar();
        assertTrue(f.textos(), f.textos().startsWith("Error: ") && f.textos().contains("clave"));
        // `getYear()` counts from 1900, so 122 is 2022; no July 2022 request may have been stored
        // after the failure.
        assertTrue(p.cfdiBo().getItems().stream().noneMatch(d -> d.getSolicitud().getConsultafechaini().getYear() == 122));
    }

    @Test
    public void verificaDescargaEImportaCfdiYConciliaMetadatos() throws Exception {
        Pestanas p = new Pestanas();
        p.cfdi.cargarFechas();
        // The same May received request is created in both tabs; `true` clears the messages first.
        p.solicita(2, 2023, 5, true); // 2: recibidos
        p.meta.cargarFechas();
        p.solicita(2, 2023, 5, true);
        // Before downloading, the new UUID is absent and the ingreso is still active.
        assertNull(e.comprobante(NUEVO));
        assertTrue(e.comprobante(INGRESO40).getEstatus());

        // Verification moves the CFDI request to state 3, the state the download path needs, and
        // shows the summary dialog with ready packages.
        DescargasGrid sol = p.verifica(p.cfdi, p.cfdiBo(), 2023, 5);
        assertTrue(f.scripts().contains("PF('dlgresumenDescSAT').show();"));
        assertTrue(p.cert.getResumenes().get(0).getTabla().contains("Paquetes listos para descargar"));
        assertEquals(Integer.valueOf(3), sol.getSolicitud().getCodigoestadosol());
        f.limpia();
        // Download follows the same pattern as verify: select, trigger the action, and the
        // certificates dialog then runs it when `solicitar` is called with the e.firma.
        p.cfdi.setSelecteditems(List.of(sol));
        p.cfdi.mandarDescargar();
        p.sube(fiel);
        p.cert.solicitar();
        assertTrue(f.scripts().contains("PF('dlgresumenDescSAT').show();"));
        String resumen = p.cert.getResumenes().stream().map(r -> r.getTabla()).collect(Collectors.joining());
        // de los recibidos solo se piden los vigentes: el ingreso cancelado no viene
        assertTrue(resumen, resumen.contains(NUEVO) && !resumen.contains(INGRESO40) && !resumen.contains("Errores"));
        Tcomprobante nuevo = e.comprobante(NUEVO);
        assertNotNull(nuevo);
        assertTrue(nuevo.getDescargadoSat());
        // `existenciaXML` returning 1 is taken as the imported comprobante having its XML stored.
        assertTrue(MetodosGenerales.existenciaXML(nuevo) == 1);

        DescargasGrid meta = p.verifica(p.meta, p.metaBo(), 2023, 5);
        assertTrue(f.scripts().contains("PF('dlgresumenDescSATMeta').show();"));
        f.limpia();
        p.meta.setSelecteditems(List.of(meta));
        p.meta.mandarDescargar();
        p.sube(fiel);
        p.cert.solicitar();
        resumen = p.cert.getResumenes().stream().map(r -> r.getTabla()).collect(Collectors.joining());
        // The metadata download reconciles against the company's comprobantes and reports the
        // cancelled ingreso.
        assertTrue(resumen, resumen.contains("Conciliación") && resumen.contains(INGRESO40));
        Tcomprobante cancelado = e.comprobante(INGRESO40);
        assertFalse(cancelado.getEstatus());
        Calendar c = Calendar.getInstance();
        c.setTime(cancelado.getFechaCancelacion());
        // Year, month and day are packed as yyyymmdd to compare in one assertion: 2023*10000 +
        // 6*100 + 2 = 20230602; `Calendar.MONTH` is zero-based, hence the +1.
        assertEquals(2023 * 10000 + 6 * 100 + 2, c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DATE));
    }

    @Test
    public void muestraCancelaYExportaLasSolicitudesSegunSuEstado() throws Exception {
        Pestanas p = new Pestanas();
        p.meta.cargarFechas();
        // February has no CFDI in the SAT folder, so verifying it gives state 5; January is
        // created but never verified, so it stays at 1.
        p.solicita(2, 2023, 2, true); // sin comprobantes en febrero: el SAT la rechaza (5)
        p.solicita(2, 2023, 1, true);
        DescargasGrid rechazada = p.verifica(p.meta, p.metaBo(), 2023, 2);
        assertEquals(Integer.valueOf(5), rechazada.getSolicitud().getCodigoestadosol());
        DescargasGrid aceptada = de(p.metaBo(), 2023, 1);
        assertEquals(Integer.valueOf(1), aceptada.getSolicitud().getCodigoestadosol());

        // descargar: solo con paquetes
        f.limpia();
        p.meta.setSelecteditems(List.of(rechazada));
        p.meta.mandarDescargar();
        p.sube(fiel);
        p.cert.solicitar();
        // Downloading a request with no packages produces a notice in the summary instead of a
        // package list.
        String aviso = p.cert.getResumenes().get(0).getTabla();
        assertTrue(aviso, aviso.contains("Aun no cuenta con paquetes"));

        // ver el detalle
        f.limpia();
        // The detail view reads both the single and the multiple selection, so both are set before
        // `verSolicitud`.
        p.meta.setSelecteditem(rechazada);
        p.meta.setSelecteditems(List.of(rechazada));
        p.meta.verSolicitud();
        assertNotNull(p.meta.getItemdetalle());
        assertTrue(f.scripts().contains("PF('dlgDetalleDescargaSATMeta').show();"));

        // cancelar: la aceptada (1) no se puede, la rechazada (5) si
        f.limpia();
        // One cancel call over two rows reports per row: state 1 is refused and state 5 is
        // removed.
        p.meta.setSelecteditems(List.of(de(p.metaBo(), 2023, 1), de(p.metaBo(), 2023, 2)));
        p.meta.cancelarSolicitud();
        assertTrue(f.textos(), f.textos().contains("No se puede eliminar la solicitud"));
        assertTrue(f.textos(), f.textos().contains("se ha eliminado correctamente"));
        assertNull(de(p.metaBo(), 2023, 2));
        assertNotNull(de(p.metaBo(), 2023, 1));

        // exportar: el ZIP de los paquetes descargados y el Excel de la conciliacion
        p.cfdi.cargarFechas();
        p.solicita(2, 2023, 7, true);
        DescargasGrid julio = p.verifica(p.cfdi, p.cfdiBo(), 2023, 7);
        p.cfdi.setSelecteditems(List.of(julio));
        p.cfdi.mandarDescargar();
        p.sube(fiel);
        p.cert.solicitar();
        assertNotNull(e.comprobante(OTRO));
        p.cfdi.setSelecteditems(List.of(de(p.cfdiBo(), 2023, 7)));
        StreamedContent zip = p.cfdi.mandarExportar();
        assertEquals("application/zip", zip.getContentType());
        // The export is nested zips: outer entry per request, which holds the package zips, which
        // hold the CFDI XML files.
        try (ZipInputStream z = new ZipInputStream(zip.getStream())) {
            assertTrue(z.getNextEntry().getName().endsWith(".zip")); // la solicitud, con sus paquetes
            ZipInputStream solicitud = new ZipInputStream(z);
            String nombre = solicitud.getNextEntry().getName();
            // The package name ends in `_01`, the first package of the request.
            assertTrue(nombre, nombre.endsWith("_01.zip"));
            ZipInputStream paquete = new ZipInputStream(solicitud);
            assertEquals(OTRO + ".xml", paquete.getNextEntry().getName());
        }
        p.cfdi.cargarFechas();
        // Both types create two requests in the same minute, and each must still get its own zip
        // name in the export.
        p.solicita(3, 2023, 9, true); // emitidos y recibidos: dos solicitudes del mismo minuto, un zip cada una
        List<DescargasGrid> todas = p.cfdiBo().getItems();
        p.cfdi.setSelecteditems(todas);
        try (ZipInputStream z = new ZipInputStream(p.cfdi.mandarExportar().getStream())) {
            Set<String> nombres = new HashSet<>();
            for (ZipEntry en = z.getNextEntry(); en != null; en = z.getNextEntry()) {
                nombres.add(en.getName());
            }
            // A set of entry names equal in size to the request count means no two exports
            // collided on a name; more than 2 covers July plus both September rows.
            assertTrue(todas.size() + " " + nombres, todas.size() > 2 && nombres.size() == todas.size());
        }
        p.meta.setSelecteditems(p.metaBo().getItems());
        StreamedContent xls = p.meta.exportarResumen();
        try (InputStream in = xls.getStream()) {
            byte[] b = in.readAllBytes();
            // The Excel summary is checked only as a non-trivial ZIP-based file, since an xlsx
            // starts with the ZIP signature "PK".
            assertTrue(b.length > 1000 && b[0] == 'P' && b[1] == 'K');
        }
    }

    @Test
    public void reglasDeEstado() throws Exception {
        // The BO comes from a metadata tab, so the rows built below are listed and changed through
        // the same service as the screen.
        BODescargas bo = new Pestanas().metaBo();
        List<DescargasGrid> todas = new ArrayList<>();
        // Nine metadata rows dated January 1 to 9 of 2021, each with a state code equal to its
        // day, so `estados` can show each row's state by position.
        for (int estado = 1; estado <= 9; estado++) {
            Tbitacoradescargas b = new Tbitacoradescargas();
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(2021, 0, estado);
            b.setConsultafechaini(c.getTime());
            b.setConsultafechafin(c.getTime());
            b.setFechasolicitud(c.getTime());
            b.setTiposolicitud("Descarga");
            b.setTipo("Metadata");
            b.setEmitidorecibido('R');
            b.setUuidsolicitudsat("regla-" + estado);
            b.setMensajesat("estado " + estado);
            b.setCodigoestadosol(estado);
            bo.getService().guardarOActualizarSolicitud(b);
            todas.add(new DescargasGrid(b));
        }
        // cancelar: solo las que terminaron con error (4), rechazadas (5) o vencidas (6)
        bo.cancelarSolicitudesDescarga(todas);
        // Days 4, 5 and 6 are gone and shown as spaces, and the others kept their codes.
        assertEquals("123   789", estados(bo, 2021));
        // verificar: solo van al SAT las aceptadas (1), en proceso (2) o validadas (7); el SAT no las conoce: 5
        Map<BODescargas.PARAMDESCARGA, Object> par = new HashMap<>();
        // Verification here receives the e.firma as files in the parameter map, not through the
        // certificate bean.
        Files.write(dir.resolve("r.cer"), fiel[0]);
        Files.write(dir.resolve("r.key"), fiel[1]);
        par.put(PARAMDESCARGA.CER, dir.resolve("r.cer").toFile());
        par.put(PARAMDESCARGA.KEY, dir.resolve("r.key").toFile());
        par.put(PARAMDESCARGA.PASSWD, CLAVE);
        par.put(PARAMDESCARGA.RFC_SOLICITANTE, e.rfc);
        // 121 is 2021 counted from 1900, so only the nine rule rows are verified.
        String tabla = bo.verificarSolicitudes(par, bo.getItems().stream()
                .filter(d -> d.getSolicitud().getConsultafechaini().getYear() == 121).collect(Collectors.toList())).get(0).getTabla();
        // Days 1, 2 and 7 went to the SAT, which does not know their UUIDs, and became 5; 3, 8 and
        // 9 keep their codes.
        assertEquals("553   589", estados(bo, 2021));
        assertTrue(tabla, tabla.contains("Solicitud descargada") && tabla.contains("estado 8"));
    }

    @Test
    public void cadaSolicitudFirmaConSuPropiaEfirma() throws Exception {
        Files.write(dir.resolve("a.cer"), fiel[0]);
        Files.write(dir.resolve("a.key"), fiel[1]);
        Files.write(dir.resolve("b.cer"), otra[0]);
        Files.write(dir.resolve("b.key"), otra[1]);
        // Two instances are built back to back, so `a`'s request must still be signed with `a`'s
        // certificate after `b` is created.
        DescargaSAT a = new DescargaSAT(dir.resolve("a.key").toString(), dir.resolve("a.cer").toString(), CLAVE);
        new DescargaSAT(dir.resolve("b.key").toString(), dir.resolve("b.cer").toString(), CLAVE); // otra empresa a la vez
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        a.createClientSolicitarRequest(true, new HashMap<>(Map.of("RfcSolicitante", e.rfc, "FechaInicial",
                "2023-05-01T00:00:00", "FechaFinal", "2023-05-31T23:59:59"))).writeTo(salida);
        // The signed XML wraps Base64 in lines with carriage returns written as `&#13;`; removing
        // them and all whitespace lets the certificate's Base64 be found as one string.
        String firmado = salida.toString(StandardCharsets.UTF_8).replace("&#13;", "").replaceAll("\\s", "");
        assertTrue(firmado.contains(Base64.getEncoder().encodeToString(fiel[0])));
    }

    /** Los estados de las solicitudes de metadatos del anio, por dia (espacio: ya no esta). */
    static String estados(BODescargas bo, int anio) {
        // Builds one character per day 1 to 9, using the first matching row's state or a space
        // when none is left; for example, with only days 1 and 9 present at states 5 and 9, it
        // returns "5       9".
        StringBuilder r = new StringBuilder();
        for (int dia = 1; dia <= 9; dia++) {
            final int d = dia;
            r.append(bo.getItems().stream().filter(g -> g.getSolicitud().getConsultafechaini().getYear() + 1900 == anio
                    && g.getSolicitud().getConsultafechaini().getDate() == d).map(g -> "" + g.getSolicitud().getCodigoestadosol())
                    .findFirst().orElse(" "));
        }
        return r.toString();
    }

    @Test
    public void guardaYLeeLaConfiguracionAsincronaYLosCertificadosDeLaEmpresa() throws Exception {
        ConfigDescargaAsincController a = new ConfigDescargaAsincController();
        a.setC(f.control);
        a.init();
        // Turning on database storage and refreshing the importer makes the controller show the
        // upload fields, which the next assertion checks.
        a.getConfig().setRegistrobd(true);
        a.actualizarImportador();
        assertTrue(a.isShowfileupload());
        a.handleFileUploads(subido("fiel.cer", fiel[0]));
        a.handleFileUploads(subido("fiel.key", fiel[1]));
        a.getConfig().setClvprivada(CLAVE);
        a.getConfig().setVerifauto(true);
        a.getConfig().setDescargasauto(true);
        a.getConfig().setPeriodo("semanal");
        a.guardarConfiguracion();
        assertEquals("Configuración guardada correctamente", a.getMensaje());

        // A second controller reads the saved configuration back from the database, including the
        // password and the `.key` bytes.
        ConfigDescargaAsincController b = new ConfigDescargaAsincController();
        b.setC(f.control);
        b.init();
        assertTrue(b.getConfig().getRegistrobd() && b.getConfig().getVerifauto() && b.isShowcontroles());
        assertEquals("semanal", b.getConfig().getPeriodo());
        assertEquals(CLAVE, b.getConfig().getClvprivada());
        assertTrue(Arrays.equals(fiel[1], Files.readAllBytes(b.getKeyfile().toPath())));
        assertEquals("Certificados cargados correctamente", b.getMensaje());
        // la pestana ya no pide la e.firma: usa la guardada
        Pestanas p = new Pestanas();
        p.cfdi.cargarFechas();
        // With the e.firma saved, the tab no longer shows the upload, and `solicitar` works
        // without `sube`.
        assertFalse(p.cert.isShowfileupload());
        p.cert.setTiposolicitud(2);
        fechas(p.cert, 2023, 8);
        p.cert.solicitar();
        assertEquals("Éxito: Solicitud creada correctamente", f.textos());
        // Turning database storage off and saving clears the stored `.key`, checked by reading the
        // configuration again through the service.
        b.getConfig().setRegistrobd(false);
        b.guardarConfiguracion();
        assertNull(new ConfigService(f.control).getConfig().getArchivokey());

        // certificados de la empresa (confCertificadosController)
        ConfCertificadosController c = new ConfCertificadosController();
        c.init();
        c.cargaAndRefresh();
        // Database storage starts off; option 1 turns it on before any upload.
        assertFalse(c.isGuardaFilesInBD());
        c.setGuardaOpcInBD(1);
        c.colocarGuardaInBD();
        f.limpia();
        // The other RFC's pair is rejected with a message, and the company's pair uploaded next is
        // accepted.
        c.handleFileUploadCerts(subido("otra.cer", otra[0]));
        c.handleFileUploadCerts(subido("otra.key", otra[1]));
        assertTrue(f.textos(), f.textos().contains("El certificado no pertenece a la empresa"));
        c.handleFileUploadCerts(subido("fiel.cer", fiel[0]));
        c.handleFileUploadCerts(subido("fiel.key", fiel[1]));
        ConfCertificadosController d = new ConfCertificadosController();
        d.init();
        d.cargaAndRefresh();
        assertTrue(d.isGuardaFilesInBD());
        // The stored certificate parameter holds the `.cer` bytes as Base64.
        Tparametros cer = (Tparametros) e.cprov.getTcompservice().buscarEn(Tparametros.class, "archivoCert", "nombre", false);
        assertEquals(Base64.getEncoder().encodeToString(fiel[0]), cer.getValorm());
        // Option 0 turns storage off again, and the first controller sees it after reloading.
        d.setGuardaOpcInBD(0);
        d.colocarGuardaInBD();
        c.cargaAndRefresh();
        assertFalse(c.isGuardaFilesInBD());
    }

    /** Las dos pestanas con el bean de certificados que comparten en la vista, como las arma JSF. */
    static class Pestanas {
        /**
         * A single certificate bean shared by both tabs: the tabs only start actions, and this
         * bean runs them when `solicitar` is called.
         */
        final CertificadosDescargasController cert = new CertificadosDescargasController();
        final TdescargaSatController cfdi = new TdescargaSatController();
        final TdescargaSatMetaController meta = new TdescargaSatMetaController();

        Pestanas() {
            // Order matters: the bean gets the session and initialises before the tabs take it,
            // and each tab is initialised after it receives the bean.
            cert.setC(f.control);
            cert.init();
            cfdi.setCertcontroller(cert);
            cfdi.init();
            meta.setCertcontroller(cert);
            meta.init();
            // The tabs are registered under their bean names so code that looks them up by name
            // during `solicitar` finds these instances.
            f.beans.put("tdescargaSatController", cfdi);
            f.beans.put("tdescargaSatMetaController", meta);
            f.limpia();
        }

        BODescargas cfdiBo() {
            return cfdi.getDescargabo();
        }

        BODescargas metaBo() {
            return meta.getDescargabo();
        }

        /**
         * `.cer` first, then `.key`, then the password, which is what `solicitar` checks.
         */
        void sube(byte[][] firma) {
            cert.handleFileUploads(subido("fiel.cer", firma[0]));
            cert.handleFileUploads(subido("fiel.key", firma[1]));
            cert.getConfig().setClvprivada(CLAVE);
        }

        /** El asistente: datos de la solicitud (tipo 1 E, 2 R, 3 ambos y el mes), e.firma y Solicitar. */
        void solicita(int tipo, int anio, int mes, boolean limpia) throws Exception {
            // Clearing is optional so a caller can keep the previous messages, for example when
            // checking the duplicate dialog.
            if (limpia) {
                f.limpia();
            }
            cert.setTiposolicitud(tipo);
            fechas(cert, anio, mes);
            sube(fiel);
            cert.solicitar();
        }

        /** Verifica la solicitud del mes con la e.firma que pide el dialogo y la regresa como queda. */
        DescargasGrid verifica(Object pestana, BODescargas bo, int anio, int mes) throws Exception {
            f.limpia();
            // The list is copied into a mutable `ArrayList`, as the controllers receive it as
            // their selection.
            List<DescargasGrid> sel = new ArrayList<>(List.of(de(bo, anio, mes)));
            // The two tab classes share no type here, so each case is cast before setting the
            // selection and verifying.
            if (pestana instanceof TdescargaSatController t) {
                t.setSelecteditems(sel);
                t.mandarVerificar();
            } else {
                ((TdescargaSatMetaController) pestana).setSelecteditems(sel);
                ((TdescargaSatMetaController) pestana).mandarVerificar();
            }
            assertTrue(f.scripts().contains("PF('dlgCertificados').show();"));
            sube(fiel);
            cert.solicitar();
            // The row is looked up again after verifying so the caller sees its updated state.
            return de(bo, anio, mes);
        }
    }

    static List<DescargasGrid> abril(BODescargas bo) {
        // `getMonth()` is zero-based, so 3 selects April requests.
        return bo.getItems().stream().filter(d -> d.getSolicitud().getConsultafechaini().getMonth() == 3).collect(Collectors.toList());
    }

    static DescargasGrid de(BODescargas bo, int anio, int mes) {
        // Returns the first request whose start date falls in the month, or null; for example
        // `(bo, 2023, 5)` matches `getYear()` 123 and `getMonth()` 4.
        return bo.getItems().stream().filter(d -> d.getSolicitud().getConsultafechaini().getYear() + 1900 == anio
                && d.getSolicitud().getConsultafechaini().getMonth() + 1 == mes).findFirst().orElse(null);
    }

    static void fechas(CertificadosDescargasController cert, int anio, int mes) {
        // `clear()` zeroes the time, so the range runs from midnight on day 1 to midnight on the
        // last day; `getActualMaximum` gives 28 for February 2023 and 31 for May.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(anio, mes - 1, 1);
        cert.setFechainicial(c.getTime());
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        cert.setFechafinal(c.getTime());
    }

    /** Lo que hay en la carpeta de los paquetes descargados. */
    static List<String> paquetes() {
        // `File.list()` returns null when the folder does not exist, which is mapped to an empty
        // list.
        String[] l = new File(new DescargaUtils().getZipsPath()).list();
        return l == null ? new ArrayList<>() : List.of(l);
    }

    static boolean escucha(int puerto) {
        // A completed connection means the server is listening; any failure counts as not
        // listening.
        try (Socket s = new Socket("127.0.0.1", puerto)) {
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    static FileUploadEvent subido(String nombre, byte[] datos) {
        // A dynamic proxy answers only the four methods the upload handlers call; any other method
        // returns null.
        UploadedFile u = (UploadedFile) Proxy.newProxyInstance(UploadedFile.class.getClassLoader(),
                new Class<?>[] { UploadedFile.class }, (px, m, a) -> switch (m.getName()) {
                    case "getFileName" -> nombre;
                    case "getContents" -> datos;
                    // The size is boxed as `Long`, matching the `long` return type of the method.
                    case "getSize" -> (long) datos.length;
                    case "getInputstream" -> new ByteArrayInputStream(datos);
                    default -> null;
                });
        return new FileUploadEvent(new FileUpload(), u);
    }

    /**
     * Una e.firma de prueba con la forma de las del SAT: certificado X.509 (DER) cuyo sujeto lleva el RFC en el
     * x500UniqueIdentifier ("RFC / RFC del representante") y llave privada PKCS#8 DER cifrada con CLAVE.
     *
     * @return { .cer, .key }
     */
    static byte[][] efirma(String rfc, Path base) throws Exception {
        // keytool writes a PKCS12 keystore next to `base`; its output is read before `waitFor` and
        // used as the assertion message if the exit code is not 0.
        File p12 = new File(base + ".p12");
        Process k = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "fiel", "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "SHA256withRSA",
                "-validity", "30", "-dname", "CN=EMPRESA " + rfc + ", O=EMPRESA " + rfc + ", C=MX, OID.2.5.4.45=" + rfc
                        + " / XAXX010101000",
                "-storetype", "PKCS12", "-keystore", p12.toString(), "-storepass", CLAVE, "-keypass", CLAVE)
                .redirectErrorStream(true).start();
        String salida = new String(k.getInputStream().readAllBytes());
        assertEquals(salida, 0, k.waitFor());
        // The generated RSA key is read back to re-encrypt it and to re-sign the certificate.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12.toPath())) {
            ks.load(in, CLAVE.toCharArray());
        }
        PrivateKey llave = (PrivateKey) ks.getKey("fiel", CLAVE.toCharArray());
        // Encrypts the PKCS#8 key with an 8-byte random salt and 2048 iterations, then wraps it in
        // `EncryptedPrivateKeyInfo` DER.
        byte[] sal = new byte[8];
        new SecureRandom().nextBytes(sal);
        String alg = "PBEWithSHA1AndDESede";
        AlgorithmParameters par = AlgorithmParameters.getInstance(alg);
        par.init(new PBEParameterSpec(sal, 2048));
        Cipher cifra = Cipher.getInstance(alg);
        cifra.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(alg).generateSecret(new PBEKeySpec(CLAVE.toCharArray())), par);
        byte[] key = new EncryptedPrivateKeyInfo(par, cifra.doFinal(llave.getEncoded())).getEncoded();
        // numero de serie como los del SAT: digitos en ASCII ("00001000000" y nueve mas)
        String serie = "00001000000" + String.format("%09d", new SecureRandom().nextInt(1_000_000_000));
        // The keystore's certificate is rebuilt with the new serial and signed again with the same
        // key, so the pair still matches.
        return new byte[][] { conSerie(ks.getCertificate("fiel").getEncoded(), serie.getBytes(), llave), key };
    }

    /** El certificado (DER) con otro numero de serie, firmado de nuevo con su llave. */
    static byte[] conSerie(byte[] cert, byte[] serie, PrivateKey llave) throws Exception {
        // The first `tlv` call reads the outer Certificate SEQUENCE, whose content starts with the
        // TBSCertificate; `tbs` holds its start, content start and end, and the element after it
        // is the signature algorithm.
        int[] tbs = tlv(cert, tlv(cert, 0)[1]);
        int[] alg = tlv(cert, tbs[2]);
        // The TBS's first element is the explicit `[0]` version, so where it ends is where the
        // serial INTEGER begins.
        int inicioSerie = tlv(cert, tbs[1])[2]; // despues de [0] version
        int finSerie = tlv(cert, inicioSerie)[2];
        ByteArrayOutputStream nuevo = new ByteArrayOutputStream();
        // The new TBS content is the version bytes, the new serial INTEGER and every byte after
        // the old serial, unchanged.
        nuevo.write(cert, tbs[1], inicioSerie - tbs[1]);
        nuevo.write(der(0x02, serie));
        nuevo.write(cert, finSerie, tbs[2] - finSerie);
        // The new TBS is wrapped again because its length changed when the serial changed.
        byte[] tbsNuevo = der(0x30, nuevo.toByteArray());
        Signature firma = Signature.getInstance("SHA256withRSA");
        firma.initSign(llave);
        firma.update(tbsNuevo);
        byte[] valor = firma.sign();
        // A BIT STRING's content starts with the count of unused bits, here 0, so the signature is
        // shifted by one byte.
        byte[] bits = new byte[valor.length + 1];
        System.arraycopy(valor, 0, bits, 1, valor.length);
        ByteArrayOutputStream todo = new ByteArrayOutputStream();
        todo.write(tbsNuevo);
        // The algorithm identifier is copied as is, since the signature algorithm does not change.
        todo.write(cert, tbs[2], alg[2] - tbs[2]);
        todo.write(der(0x03, bits));
        return der(0x30, todo.toByteArray());
    }

    /** Elemento DER en la posicion: { inicio, inicio del contenido, fin }. */
    static int[] tlv(byte[] b, int pos) {
        // Reads a DER length: under 0x80 it is the length itself; otherwise its low 7 bits count
        // the big-endian length bytes that follow, for example 0x82 0x04 0xA0 means 1184 with
        // content at pos + 4.
        int largo = b[pos + 1] & 0xff, contenido = pos + 2;
        if (largo > 0x7f) {
            int n = largo & 0x7f;
            largo = 0;
            for (int i = 0; i < n; i++) {
                largo = (largo << 8) | (b[pos + 2 + i] & 0xff);
            }
            contenido += n;
        }
        return new int[] { pos, contenido, contenido + largo };
    }

    /**
     * Writes tag, length and content, using the short length form under 0x80 and the long form
     * otherwise.
     */
    static byte[] der(int etiqueta, byte[] contenido) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(etiqueta);
        int n = contenido.length;
        if (n < 0x80) {
            o.write(n);
        } else {
            // `toByteArray` can add a leading zero sign byte, which is skipped: for 200 it gives
            // 00 C8, written as 81 C8; for 300 it gives 01 2C, written as 82 01 2C.
            byte[] l = BigInteger.valueOf(n).toByteArray();
            int i = l[0] == 0 ? 1 : 0;
            o.write(0x80 | (l.length - i));
            o.write(l, i, l.length - i);
        }
        o.write(contenido, 0, n);
        return o.toByteArray();
    }
}
