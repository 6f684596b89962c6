/*
 * Starts a GreenMail SMTP server, the task server and the blacklist HTTP server inside this JVM,
 * launches an S3 server as a child Java process, and writes their addresses into the application's
 * configuration so that DD's controllers use them. All of this happens once in arranca, and
 * termina undoes it, writing the saved properties back first. Tests steer the servers' answers by
 * writing files in the shared temporary folder datos, such as cancelados.txt, lista69b.txt and
 * contratos.txt, and then read back results from that folder, the database and the mail server.
 * Tests that leave data in these files reset them before ending.
 */
package tareas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.EGRESO40;
import static pruebas.CfdisDePrueba.GLOBAL40;
import static pruebas.CfdisDePrueba.INGRESO33;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.c2k.aws.s3.ConnectS3;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tpersonas;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import jsf.controller.apl.ConexionManager;
import jsf.emp.BVConfig;
import jsf.emp.BuzonVirtualController;
import jsf.emp.TcomprobanteController;
import jsf.emp.TcorreoController;
import jsf.vw.DDConstantes;
import jsf.vw.UtilController;
import jsf.vw.WelcomeService;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

import servidorlistanegra.ServidorListaNegra;
import servidortareas.ServidorTareas;

import telsaZa.Consultas;

/**
 * Los trabajos que DD encarga al servidor de tareas (correo, validacion, lista negra, buzon virtual) y a los
 * servicios de lista negra y S3, contra los stand-ins que la prueba arranca: el servidor de tareas y el de lista
 * negra en este proceso, GreenMail como servidor SMTP y el servidor S3 (S3Proxy) como proceso aparte.
 */
public class TareasDelServidorTest {

    /**
     * Faces session shared by every test; its messages and scripts are cleared in limpia before
     * each test, so each assertion on textos() or scripts() sees only the current test's output.
     */
    private static FacesDePrueba f;
    /**
     * Company with the sample CFDIs imported, used by every test and closed in termina.
     */
    private static CfdisDePrueba e;
    /**
     * Received messages are never purged between tests, so message counts add up across the whole
     * class.
     */
    private static GreenMail smtp;
    /**
     * Bound to port 0 so the system picks a free port, which ini then publishes as
     * PuertoServidorTareas; it is closed in termina.
     */
    private static ServerSocket tareas;
    /**
     * Created by ServidorListaNegra.arrancar(0); its real port is read back through getAddress()
     * for both the URL and the port setting.
     */
    private static com.sun.net.httpserver.HttpServer listaNegra;
    /**
     * Child JVM running the S3 server, destroyed in termina.
     */
    private static Process s3;
    /**
     * Temporary folder whose files the task and blacklist servers read and write; removed with all
     * its contents in termina.
     */
    private static Path datos;
    /**
     * Fetched again from e.util() before each test.
     */
    private static UtilController util;
    /**
     * Application properties as they were before arranca overwrote them; termina writes them back.
     */
    private static Properties iniAntes;

    @BeforeClass
    public static void arranca() throws Exception {
        // The session has to exist before the import, because CfdisDePrueba.importa is given f.
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("TAR", f);
        // Taken before the first ini call, so that the snapshot still holds the original server
        // addresses for termina to restore.
        iniAntes = ConexionManager.getInstance().getAppconfig().leerProperties();
        datos = Files.createTempDirectory("tareas");
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        Properties p = new Properties();
        // These settings point the task server at the mail server and at the files inside datos
        // that the tests later write.
        p.setProperty("servidortareas.smtp", "127.0.0.1:" + smtp.getSmtp().getPort());
        p.setProperty("servidortareas.cancelados", datos.resolve("cancelados.txt").toString());
        p.setProperty("servidortareas.listanegra", datos.resolve("lista69b.txt").toString());
        p.setProperty("servidortareas.buzon", datos.resolve("buzon").toString());
        tareas = new ServerSocket(0);
        ServidorTareas servidor = new ServidorTareas(datos.resolve("tareas.log"), p);
        // Listening runs on a separate thread, which lets arranca go on with the rest of the
        // setup.
        new Thread(() -> servidor.escuchar(tareas)).start();
        // The blacklist server reads contratos.txt (known contracts) and keeps registered RFCs in
        // rfcs.txt; both files sit in datos.
        listaNegra = new ServidorListaNegra(datos.resolve("contratos.txt"), datos.resolve("rfcs.txt")).arrancar(0);
        int puertoS3;
        // The port is found by binding a throwaway socket and closing it, and is then passed to
        // the child through -Dservidors3.puerto.
        try (ServerSocket libre = new ServerSocket(0)) {
            puertoS3 = libre.getLocalPort();
        }
        // Uses the java binary of the running JVM; the jar path is built from the basedir system
        // property, or ".." when it is unset; stdout and stderr are merged into s3.log.
        s3 = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dservidors3.puerto=" + puertoS3,
                "-cp",
                Path.of(System.getProperty("basedir", ".."), "..", "stubs", "servidores", "target", "servidores-1.0.jar").toString(), "servidors3.ServidorS3")
                .redirectErrorStream(true).redirectOutput(datos.resolve("s3.log").toFile()).start();
        // Each ini call writes one application property, so DD's controllers reach the local task,
        // blacklist and S3 servers instead of the configured ones.
        ini("IPServidorTareas", "127.0.0.1");
        ini("PuertoServidorTareas", String.valueOf(tareas.getLocalPort()));
        ini("URLServiciosAdministrados", "http://127.0.0.1:" + listaNegra.getAddress().getPort() + "/nube/ServiciosAdministrados");
        ini("IPServidorListaNegra", "127.0.0.1");
        ini("PuertoServidorListaNegra", String.valueOf(listaNegra.getAddress().getPort()));
        ini("ServidorS3", "http://127.0.0.1:" + puertoS3);
        ini("S3Usuario", "ddlocal");
        ini("S3Clave", "ddlocal-secreto");
        // Polls for at most 60 × 500 ms = 30 s until the S3 child accepts connections; if it never
        // does, the loop just ends and the S3 tests fail when they connect.
        for (int i = 0; i < 60 && !escucha(puertoS3); i++) {
            Thread.sleep(500);
        }
    }

    @AfterClass
    public static void termina() throws Exception {
        // The configuration is restored before the servers stop.
        ConexionManager.getInstance().getAppconfig().escribirPropiedadesaFichero(iniAntes);
        s3.destroy();
        listaNegra.stop(0);
        tareas.close();
        smtp.stop();
        FileUtils.deleteDirectory(datos.toFile());
        e.cierra(f);
    }

    @Before
    public void limpia() throws Exception {
        f.mensajes.clear();
        f.scripts().clear();
        // A fresh UtilController for each test, so options set by one test do not carry into the
        // next.
        util = e.util();
    }

    @Test
    public void elCorreoLlegaAlServidorSmtpConElXmlYSuRepresentacion() throws Exception {
        // The agent's address becomes the From header that the test checks below.
        f.control.getvAgente().setEmail("facturas@tar.mx");
        TcorreoController correo = new TcorreoController();
        correo.setListacomps(Arrays.asList(e.comprobante(INGRESO33)));
        correo.setReceptor("cliente@cpr.mx");
        correo.setCc("contador@cpr.mx");
        correo.setAsunto("Factura A-101");
        correo.setMensaje("Le enviamos su factura.");
        correo.setChkBoxAddComnts(true);
        correo.enviaCorreo();
        assertTrue(f.textos(), f.textos().contains("se ha enviado correctamente"));
        // GreenMail stores one copy per recipient, so the To and CC addresses of this single send
        // give the two expected messages.
        assertTrue(smtp.waitForIncomingEmail(10000, 2));
        MimeMessage m = smtp.getReceivedMessages()[0];
        assertEquals("Factura A-101", m.getSubject());
        assertEquals("facturas@tar.mx", m.getFrom()[0].toString());
        assertEquals("contador@cpr.mx", m.getRecipients(MimeMessage.RecipientType.CC)[0].toString());
        // Part 0 is the body text; every later part is an attachment, whose file name is collected
        // below.
        Multipart partes = (Multipart) m.getContent();
        String cuerpo = (String) partes.getBodyPart(0).getContent();
        assertTrue(cuerpo, cuerpo.contains("Le enviamos su factura.") && cuerpo.contains(INGRESO33));
        List<String> adjuntos = new ArrayList<>();
        for (int i = 1; i < partes.getCount(); i++) {
            adjuntos.add(partes.getBodyPart(i).getFileName());
        }
        // Expects the XML as the first attachment, plus at least one PDF or HTML rendering.
        assertTrue(adjuntos.toString(), adjuntos.size() >= 2 && adjuntos.get(0).endsWith(".xml")
                && adjuntos.stream().anyMatch(a -> a.endsWith(".pdf") || a.endsWith(".html")));

        f.mensajes.clear();
        // A malformed address is rejected with a message and nothing is sent.
        correo.setReceptor("cliente cpr.mx@");
        correo.enviaCorreo();
        assertTrue(f.textos(), f.textos().contains("Direccion de correo no valida"));
        f.mensajes.clear();
        // With an empty list the controller reports that nothing was selected.
        correo.setListacomps(new ArrayList<>());
        correo.enviaCorreo();
        assertTrue(f.textos(), f.textos().contains("No se seleccionó ningún comprobante"));
        // Still two messages, so neither failed call reached the SMTP server.
        assertEquals(2, smtp.getReceivedMessages().length);
    }

    @Test
    public void validaLosSeleccionadosYGuardaEstadoYErrores() throws Exception {
        // A null list is handled like an empty selection.
        util.setListacomps(null);
        util.validarComprobantesSeleccionados();
        assertTrue(f.textos(), f.textos().contains("No se seleccionó ningún comprobante"));

        util.setListacomps(new ArrayList<>(Arrays.asList(e.comprobante(GLOBAL40))));
        util.setIdTabla("panelView:TcomprobanteListForm:dTtcomEmitido");
        util.setValidarSat(true);
        util.setValidarEsquema(true);
        util.validarComprobantesSeleccionados();
        // After a SAT and schema check the summary reports the CFDI as current, and validado is
        // stored as 1.
        assertTrue(util.getResumenvalidacion(), util.getResumenvalidacion().contains("Vigente"));
        Tcomprobante g = e.comprobante(GLOBAL40);
        assertEquals(1, (int) g.getValidado());
        // The stored error text holds the SAT status even when validation succeeds.
        assertTrue(g.getErrorValidacion().startsWith("Vigente al dia"));

        util.setValidarFirmaEmisor(true); // el certificado de las muestras no es un X.509
        util.setListacomps(new ArrayList<>(Arrays.asList(g)));
        util.validarComprobantesSeleccionados();
        // Reloaded so that the assertions see the state the validation saved.
        g = e.comprobante(GLOBAL40);
        // Adding the issuer signature check makes validation fail, so validado becomes 2 and the
        // error names X.509.
        assertEquals(2, (int) g.getValidado());
        assertTrue(g.getErrorValidacion(), g.getErrorValidacion().contains("X.509"));
    }

    @Test
    public void importaConValidacionYGuardaElEstadoUnaSolaVez() throws Exception {
        String uuid = "4B2C3D4E-0095-4B6C-9DAE-000000000040";
        // The sample ingreso 4.0 is rewritten with the company's RFC and a UUID prefix of 0095, so
        // it imports as a new CFDI of this company.
        byte[] xml = new String(getClass().getResourceAsStream("/cfdi/ingreso40.xml").readAllBytes(), StandardCharsets.UTF_8)
                .replace("EKU9003173C9", e.rfc).replace("4B2C3D4E-0002", "4B2C3D4E-0095").getBytes(StandardCharsets.UTF_8);
        TcomprobanteController t = new TcomprobanteController(f.control.getvEmpresa());
        t.setValidaXML(true);
        t.handleFileUpload(FacesDePrueba.archivo("valida.xml", xml));
        Tcomprobante c = e.comprobante(uuid);
        // Validation on upload fails for this sample, and the state saved is 2, with its error as
        // the assertion message.
        assertEquals(c.getErrorValidacion(), 2, (int) c.getValidado());
        int conceptos = c.getTconceptosList().size();
        t.handleFileUpload(FacesDePrueba.archivo("valida.xml", xml)); // ya estaba registrado
        assertEquals(2, (int) e.comprobante(uuid).getValidado());
        // The second upload leaves the state and the concept count unchanged, so the concepts are
        // not stored twice.
        assertEquals(conceptos, e.comprobante(uuid).getTconceptosList().size());
    }

    @Test
    public void laConciliacionDelPeriodoCancelaLoQueElSatReportaCanceladoYSusAplicaciones() throws Exception {
        // Written in lower case; the test still expects the upper-case UUID to come back as
        // Cancelado, so matching ignores case.
        Files.writeString(datos.resolve("cancelados.txt"), EGRESO40.toLowerCase() + "\n");
        // Inserts application 9001 with status 1, linking the egreso to the ingreso, so that
        // aplicacionesActivas(EGRESO40) starts at 1.
        e.sql("INSERT INTO TAPLICACIONES (IDTAPLICACIONES, TIPOTRANSACCION, FECHAAPLICACION, FECHAPAGO, FORMAPAGOP, MONTO, ESTATUS,"
                + " DIRECTOODOCUMENTO, IDCFDIEGRESO, IDCFDIINGRESO) SELECT 9001, 'E', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, '15', 116, 1,"
                + " 'DOCUMENTO', e.IDCOMPROBANTE, i.IDCOMPROBANTE FROM TCOMPROBANTE e, TCOMPROBANTE i WHERE e.UUID = ? AND i.UUID = ?",
                EGRESO40, INGRESO33);
        assertEquals(1, aplicacionesActivas(EGRESO40));
        SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy");
        util.setFechaIniConciliar(d.parse("01/01/2021"));
        util.setFechaFinConciliar(d.parse("31/12/2023"));
        util.setOpcConciliarComps(new String[] { "I", "E" });
        util.setValEmiORec(true);
        util.setValidarDeNuez(true);
        util.setValidarSat(true);
        util.validarConConciliacionMasiva();
        assertTrue(f.scripts().toString(), f.scripts().contains("PF('informeCompsDlg').show();"));
        List<String> estados = util.getListobjConciliar().stream().map(p -> p.getComprobante().getUuid() + " " + p.getEdoEnSAT())
                .sorted().collect(Collectors.toList());
        assertTrue(estados.toString(), estados.contains(EGRESO40 + " Cancelado") && estados.contains(INGRESO33 + " Vigente"));
        // The egreso's application is already inactive after validation, before
        // realizarUpdateConciliacion is called.
        assertEquals(0, aplicacionesActivas(EGRESO40));
        // This call saves the CFDI states: the egreso becomes inactive with a cancellation date,
        // and the ingreso stays active.
        util.realizarUpdateConciliacion();
        Tcomprobante egreso = e.comprobante(EGRESO40);
        assertFalse(egreso.getEstatus());
        assertNotNull(egreso.getFechaCancelacion());
        assertTrue(e.comprobante(INGRESO33).getEstatus());

        // sin consultar el SAT nada cambia de estado: el cancelado sigue cancelado y los vigentes vigentes
        util.resetValidarConcialiar();
        util.setFechaIniConciliar(d.parse("01/01/2021"));
        util.setFechaFinConciliar(d.parse("31/12/2023"));
        util.setOpcConciliarComps(new String[] { "I", "E" });
        util.setValidarDeNuez(true);
        util.setValidarSat(false);
        util.setValidarEsquema(true);
        util.validarConConciliacionMasiva();
        util.realizarUpdateConciliacion();
        assertTrue(e.comprobante(INGRESO33).getEstatus());
        assertFalse(e.comprobante(EGRESO40).getEstatus());
        assertNotNull(e.comprobante(EGRESO40).getFechaCancelacion());
        // Empties the cancellation list so that later tests see no cancelled CFDIs.
        Files.writeString(datos.resolve("cancelados.txt"), "");
    }

    @Test
    public void consultaLaListaNegraYExportaElResumen() throws Exception {
        // Pipe-separated lines, each starting with RFC, name and situation; the second line leaves
        // its trailing fields empty.
        Files.writeString(datos.resolve("lista69b.txt"), "CPR010101AB2|CLIENTE DE PRUEBA SA|Definitivo|15/03/2022|20/04/2022|500-05-2022-1\n"
                + "PRO840101AB3|PROVEEDOR|Presunto|01/02/2022||\n");
        util.setOpcionRfcLN(1);
        util.setOpcionCPA("C");
        util.setOpcionRfcLNSitu(new String[] { "Definitivo", "Presunto" });
        util.buscarRFCsInListaNegra();
        // Although both situations are selected, with these options only the client's RFC is
        // reported and the supplier's is left out.
        assertTrue(f.scripts().toString(), f.scripts().contains("PF('dlgInfoLN').show();"));
        assertTrue(util.getResumenListaNegra(), util.getResumenListaNegra().contains("CLIENTE DE PRUEBA SA"));
        assertFalse(util.getResumenListaNegra(), util.getResumenListaNegra().contains("PROVEEDOR"));
        // The search also saves the situation found on the company's person record for that RFC.
        Tpersonas cliente = (Tpersonas) e.cprov.getTcompservice().buscarEn(Tpersonas.class, "CPR010101AB2", "rfc", false);
        assertEquals("Definitivo", cliente.getSituacion());
        assertTrue(util.isBtnexportRSLN());
        assertNotNull(util.getServExportLN().getFile());
        // The export file exists and is not empty.
        assertTrue(util.getServExportLN().getFile().getStream().readAllBytes().length > 0);
    }

    @Test
    public void registraYEditaRfcConElContratoDeLaEmpresa() throws Exception {
        // Opens the service dialog; switching to registration without the LN parameters in the
        // company database gives an error.
        util.cargarServicioListaNegra();
        assertTrue(f.scripts().contains("PF('controlServNegraDlg').show();"));
        util.settFuncion("registro");
        util.switchServicioLN();
        assertTrue(f.textos(), f.textos().contains("No tiene asignada la configuración del servicio"));

        Consultas c = new Consultas(e.cprov.getTcompservice().getConexionempresa(), e.cprov.getTcompservice().getConexionbase0());
        // Stores contract 77 and its user, password and client key as company parameters.
        c.insertOrUpdateTParametroBDEmpresa("CONTRATO_LN", "", 'I', 77);
        c.insertOrUpdateTParametroBDEmpresa("USUARIO_LN", "", 'S', "ln@tar.mx");
        c.insertOrUpdateTParametroBDEmpresa("PASSWORD_LN", "", 'S', "secreto");
        c.insertOrUpdateTParametroBDEmpresa("CLAVECLIENTE_LN", "", 'S', "CLI77");
        f.scripts().clear();
        util.switchServicioLN();
        // The parameters exist, but the server does not know the contract yet, so a different
        // dialog opens.
        assertTrue(f.scripts().toString(), f.scripts().contains("PF('listaNegraDlgSNC').show();"));

        // Once contratos.txt lists the same four values, the switch opens the registration dialog.
        Files.writeString(datos.resolve("contratos.txt"), "77|ln@tar.mx|secreto|CLI77\n");
        f.scripts().clear();
        util.switchServicioLN();
        assertTrue(f.scripts().toString(), f.scripts().contains("PF('rlistaNegraDlg').show();"));
        util.setOpcionRfcLNIns(2);
        // Entries have the form RFC-name; the first call registers the RFC, and the second call,
        // with the same RFC, edits its name.
        util.setRfcLNList(new ArrayList<>(Arrays.asList("CPR010101AB2-Cliente de prueba")));
        util.regOEditRFCsInListaNegra();
        util.setRfcLNList(new ArrayList<>(Arrays.asList("CPR010101AB2-Cliente renombrado")));
        util.regOEditRFCsInListaNegra();
        assertTrue(f.textos(), f.textos().contains("RFC registrados: 1, editados: 0") && f.textos().contains("RFC registrados: 0, editados: 1"));
        // rfcs.txt keeps a single line for the RFC; its last field is cut off before comparing,
        // leaving contract|RFC|name|DD.
        assertEquals(Arrays.asList("77|CPR010101AB2|Cliente renombrado|DD"), Files.readAllLines(datos.resolve("rfcs.txt")).stream()
                .map(l -> l.substring(0, l.lastIndexOf('|'))).collect(Collectors.toList()));
    }

    @Test
    public void publicaEnElBuzonVirtualPorUsuarioYEmpresa() throws Exception {
        BVConfig conf = new BVConfig();
        conf.setUsarbv(true);
        conf.setUsuario("buzon1");
        conf.setPassword("secreto");
        BuzonVirtualController bv = new BuzonVirtualController();
        bv.subirABuzonVirtual(conf, Arrays.asList(e.comprobante(INGRESO33), e.comprobante(GLOBAL40)));
        // Uploaded files go under buzon/<user>/<company RFC>/<UUID>.xml.
        Path carpeta = datos.resolve("buzon").resolve("buzon1").resolve(e.rfc);
        assertTrue(bv.getHtml(), bv.getHtml().contains("El comprobante " + GLOBAL40 + " se subio exitosamente"));
        // Failures would show in red in the HTML report, so none occurred.
        assertFalse(bv.getHtml(), bv.getHtml().contains("color: red"));
        assertTrue(Files.isRegularFile(carpeta.resolve(INGRESO33 + ".xml")) && Files.isRegularFile(carpeta.resolve(GLOBAL40 + ".xml")));
    }

    @Test
    public void alBorrarElAccesoSeBorranSusObjetosDeLaNube() throws Exception {
        // Keys start with DD_9/ followed by the DD files path and REPOSITORIO, matching the
        // company id "9" passed to eliminarObjetosS3 below.
        String raiz = "DD_9/" + ConexionManager.getInstance().getAppconfig().getDDFilesPath() + "REPOSITORIO" + File.separator;
        ConnectS3 nube = new ConnectS3("default");
        // Two objects under this company's RFC (one nested by year and month) and one under
        // another RFC.
        nube.subirArchivo(DDConstantes.BUCKETNAME, raiz + e.rfc + "/2023/05", "a.xml", "<a/>".getBytes(StandardCharsets.UTF_8));
        nube.subirArchivo(DDConstantes.BUCKETNAME, raiz + e.rfc, "b.pdf", "b".getBytes(StandardCharsets.UTF_8));
        nube.subirArchivo(DDConstantes.BUCKETNAME, raiz + "OTR010101AB1", "c.xml", "<c/>".getBytes(StandardCharsets.UTF_8));
        assertEquals(3, objetos(nube).size());
        new WelcomeService().eliminarObjetosS3(e.rfc, "9");
        // Only the other RFC's object is left, so the deletion removes everything under the
        // company's prefix, nested keys included.
        assertEquals(Arrays.asList(raiz + "OTR010101AB1/c.xml"), objetos(nube));
    }

    @Test
    public void subeYBajaArchivosDeLaNube() throws Exception {
        ConnectS3 nube = new ConnectS3("default");
        nube.subirArchivo(DDConstantes.BUCKETNAME, "DD_8/" + e.rfc, "d.xml", "<d/>".getBytes(StandardCharsets.UTF_8));
        // Upload and download round-trip the same bytes.
        try (InputStream bajado = nube.descargarArchivo(DDConstantes.BUCKETNAME, "DD_8/" + e.rfc, "d.xml").getObjectContent()) {
            assertEquals("<d/>", new String(bajado.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Downloading a missing key into a file returns null rather than throwing.
        assertNull(nube.descargarArchivo(DDConstantes.BUCKETNAME, "DD_8/" + e.rfc + "/e.xml", datos.resolve("e.xml").toFile()));
        // Uploading to a bucket that does not exist raises AmazonServiceException.
        assertThrows(AmazonServiceException.class,
                () -> nube.subirArchivo("sin-bucket", "DD_8", "f.xml", "<f/>".getBytes(StandardCharsets.UTF_8)));
    }

    private static List<String> objetos(ConnectS3 nube) {
        // Lists the keys of every object under the DD_9/ prefix of the application's bucket.
        return nube.listarObjetos(DDConstantes.BUCKETNAME, "DD_9/").getObjectSummaries().stream().map(S3ObjectSummary::getKey)
                .collect(Collectors.toList());
    }

    private static long aplicacionesActivas(String uuid) {
        // Counts the applications of the given egreso whose status is not zero.
        List<Taplicaciones> apls = e.cprov.getTcompservice().buscarAplicacionesbyEgreso(e.comprobante(uuid));
        return apls.stream().filter(a -> a.getEstatus() != 0).count();
    }

    private static void ini(String clave, String valor) {
        // Writes one property into the application's configuration.
        ConexionManager.getInstance().getAppconfig().escribirPropiedadenProperties(clave, valor);
    }

    private static boolean escucha(int puerto) {
        // True when a TCP connection to the port succeeds; any exception means nothing is
        // listening yet.
        try (Socket s = new Socket("127.0.0.1", puerto)) {
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
