/*
 * Calls AdminComRS methods directly, as Jersey would, and checks the returned DTOs for the desktop
 * clients' login, company checks, CFDI upload, policy assignment, account updates, batch listing
 * and CF2 selection. Every test works on the one company imported in empresa, whose id is read
 * once; OTRA is an id with no company configuration, used for the error paths. Tests add CFDIs
 * built by cfdiNuevo to that company, and the new or unknown UUIDs differ from test to test so
 * that they do not clash. The last test deploys src/main/webapp in an embedded Tomcat and calls
 * the REST and SOAP endpoints over HTTP.
 */
package ws.restservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.c2k.pojos.comprobante.ComprobanteRS;
import com.c2k.pojos.dd.CFLote;
import com.c2k.pojos.dd.Cfd;
import com.c2k.pojos.dd.ComunicaDocs;
import com.c2k.pojos.dd.Ctas;
import com.c2k.pojos.dd.EstatusImportacion;
import com.c2k.pojos.dd.JCargaCFD;
import com.c2k.pojos.dd.JObtenPdfs;
import com.c2k.pojos.dd.JsonRespuesta;
import com.c2k.pojos.dd.ObtenCFDI;
import com.c2k.pojos.dd.PolizaCFD;
import com.c2k.rs.RESPUESTA;

import dd.local.jpa.apl.VempresasGrupos;

import java.io.File;
import java.io.StringWriter;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXB;

import jsf.vw.UsuarioWS;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

import quaviRel.dtos.MdActualizaDto;
import quaviRel.dtos.MdCargaDto;
import quaviRel.dtos.MdCompCargaResDto;
import quaviRel.dtos.MdCompUpdateDto;
import quaviRel.dtos.MdCompUpdateResDto;
import quaviRel.dtos.MdEmpresaResDto;
import quaviRel.dtos.MdEstatusDto;
import quaviRel.dtos.MdLoginDto;
import quaviRel.dtos.MdVerificaDto;
import quaviRel.dtos.MdVerificaEmpresaDto;

import utilidades.SingletonCF2;

/**
 * El servicio REST /DDService de los programas de escritorio (CF2, B2 y el cliente MD), llamado como lo llama
 * Jersey (new AdminComRS().metodo(dto)) sobre una empresa con las muestras importadas; al final, los servlets
 * registrados en web.xml contestan por HTTP en un Tomcat embebido.
 */
public class AdminComRSTest {

    /**
     * Company id for which no configuration exists, which drives the error answers.
     */
    private static final int OTRA = 99999;
    private static FacesDePrueba f;
    private static CfdisDePrueba e;
    private static int id;
    /**
     * JUnit 4 creates a new test instance per test method, so each test gets its own AdminComRS.
     */
    private final AdminComRS rs = new AdminComRS();

    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave123");
        e = CfdisDePrueba.importa("RST", f);
        // Company id taken from the grupo record attached to the imported company's connection.
        id = ((VempresasGrupos) e.conexion.getExtras()).getPrimarykey().getIdempresa();
    }

    @AfterClass
    public static void sale() throws Exception {
        e.cierra(f);
    }

    /** El ingreso 4.0 de las muestras con otro UUID. */
    static byte[] cfdiNuevo(String uuid) throws Exception {
        // Replaces the sample RFC with the company's RFC and the sample ingreso 4.0 UUID with the
        // given one; it needs e, which is set in empresa.
        return new String(AdminComRSTest.class.getResourceAsStream("/cfdi/ingreso40.xml").readAllBytes(),
                StandardCharsets.UTF_8).replace("EKU9003173C9", e.rfc).replace(CfdisDePrueba.INGRESO40, uuid)
                .getBytes(StandardCharsets.UTF_8);
    }

    /** La respuesta REST como sale en XML. */
    private static String xml(RESPUESTA r) {
        StringWriter w = new StringWriter();
        // Marshalling to XML lets the tests search for text such as saldo="<uuid>" or the error
        // message.
        JAXB.marshal(r, w);
        return w.toString();
    }

    private static List<String> uuids(List<ComprobanteRS> comps) {
        // Keeps the order of the response.
        return comps.stream().map(c -> c.getGeneral().getUuid()).collect(Collectors.toList());
    }

    /**
     * referencia carries a UUID for pdfcfd and a policy reference for procesaRecontabilizar.
     */
    private static ComunicaDocs docs(int empresa, String referencia, String usuario) {
        ComunicaDocs d = new ComunicaDocs();
        d.setIdempresa(empresa);
        d.setReferencia(referencia);
        d.setUsuario(usuario);
        return d;
    }

    private static PolizaCFD poliza(String poliza, String... uuids) {
        PolizaCFD p = new PolizaCFD();
        p.setIdempresa(id);
        p.setPoliza(poliza);
        p.setUuids(uuids);
        return p;
    }

    private static ObtenCFDI obten(int empresa, String uuid) {
        ObtenCFDI o = new ObtenCFDI();
        o.setIdempresa(empresa);
        o.setUuid(uuid);
        return o;
    }

    @Test
    public void pruebaYListasDeEmpresas() {
        assertEquals("Hola Mundo", rs.testService());
        // DATA is a list of entries separated by pipes, each starting with "id;"; the pattern
        // accepts the company's entry first or after a pipe, for example "5;A|12;B" for id 12.
        assertTrue(rs.getEmpresas().getDATA().getValue().matches("(.*\\|)?" + id + ";.*"));
        // get() fails the test when the company is missing from the MD list.
        MdEmpresaResDto emp = rs.getEmpresasMd().getEmpresas().stream().filter(x -> x.getIdEmpresa() == id)
                .findAny().get();
        assertEquals(e.rfc, emp.getRfc());
        assertTrue(emp.isActualizado());
    }

    @Test
    public void clienteMdEntraVerificaCargaYActualiza() throws Exception {
        MdLoginDto login = new MdLoginDto();
        login.setUsuario("ADMINISTRADOR");
        login.setPassword("Clave123");
        assertTrue(rs.login(login).isOk());
        login.setPassword("otra");
        assertFalse(rs.login(login).isOk());
        // A wrong password gives ok false and this message.
        assertEquals("Usuario y/o contraseña incorrectos", rs.login(login).getMsg());

        MdVerificaEmpresaDto ve = new MdVerificaEmpresaDto();
        ve.setIdEmpresa(id);
        // True for the imported company and false for an id with no configuration.
        assertTrue(rs.verificaEmpresa(ve).isActualizado());
        ve.setIdEmpresa(OTRA);
        assertFalse(rs.verificaEmpresa(ve).isActualizado());

        String nuevo = "C0FFEE00-0101-4B6C-9DAE-000000000040";
        MdCargaDto carga = new MdCargaDto();
        carga.setIdEmpresa(id);
        // New CFDIs travel Base64-encoded, one string each.
        carga.setNuevos(List.of(Base64.getEncoder().encodeToString(cfdiNuevo(nuevo))));
        MdCompCargaResDto cargado = rs.carga(carga).getRespuestas().get(0);
        assertTrue(cargado.getMsg(), cargado.isOk());
        assertEquals(nuevo, cargado.getUuid());
        carga.setIdEmpresa(OTRA);
        // With an unknown company the upload still answers per document, with a message instead of
        // a failure.
        assertTrue(rs.carga(carga).getRespuestas().get(0).getMsg().contains("no es de Documentos Digitales"));

        MdCompUpdateDto cancela = new MdCompUpdateDto();
        // A lower-case UUID still finds the document, and the ISO date is stored, so it formats
        // back as 2024-01-15 10:20:30.
        cancela.setUuid(nuevo.toLowerCase());
        cancela.setFechaCancelacion("2024-01-15T10:20:30");
        MdCompUpdateDto noExiste = new MdCompUpdateDto();
        noExiste.setUuid("FFFFFFFF-0101-0000-0000-000000000000");
        MdActualizaDto act = new MdActualizaDto();
        act.setIdEmpresa(id);
        act.setComprobantes(List.of(cancela, noExiste));
        List<MdCompUpdateResDto> resp = rs.actualiza(act).getRespuestas();
        assertTrue(resp.get(0).isOk());
        // An unknown UUID fails on its own without stopping the update of the first one.
        assertFalse(resp.get(1).isOk());
        assertEquals("2024-01-15 10:20:30",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(e.comprobante(nuevo).getFechaCancelacion()));

        // un UUID en minusculas se reconoce una sola vez
        MdVerificaDto ver = new MdVerificaDto();
        ver.setIdEmpresa(id);
        ver.setUuids(new ArrayList<>(List.of(CfdisDePrueba.INGRESO33.toLowerCase(), nuevo, noExiste.getUuid())));
        List<MdEstatusDto> est = rs.verifica(ver).getComprobantes();
        assertEquals(3, est.size());
        // Answers keep the request order: the sample is found and current, the CFDI cancelled
        // above is found but not current, and the unknown UUID gives existe false with vigente
        // null.
        assertEquals(CfdisDePrueba.INGRESO33 + " true true|" + nuevo + " true false|" + noExiste.getUuid() + " false null",
                est.stream().map(x -> x.getUuid() + " " + x.isExiste() + " " + x.getVigente())
                        .collect(Collectors.joining("|")));
    }

    @Test
    public void cargaCfdiConPolizaYPideYCarga() throws Exception {
        Cfd doc = new Cfd();
        doc.setClave("DOC1");
        doc.setUuid("C0FFEE00-0102-4B6C-9DAE-000000000040");
        doc.setXml(cfdiNuevo(doc.getUuid()));
        doc.setReferencia("RS-CARGA-1");
        // With a reference and document type the CFDI is tied to a policy, which recontabilizar
        // then lists in a saldo attribute.
        doc.setTipodoc("POLIZA DIARIO");
        JCargaCFD carga = new JCargaCFD();
        carga.setIdempresa(id);
        carga.setDocumentos(List.of(doc));
        // Status 1 marks a successful import.
        assertEquals(Short.valueOf((short) 1), rs.jcargacfd(carga).getImportacion().get(0).getEstatus());
        assertTrue(xml(rs.procesaRecontabilizar(docs(id, "RS-CARGA-1", null))).contains("saldo=\"" + doc.getUuid() + "\""));

        doc.setUuid("C0FFEE00-0103-4B6C-9DAE-000000000040");
        doc.setXml(cfdiNuevo(doc.getUuid()));
        // With no reference jPideyCarga only loads the CFDI and returns it with its concepts
        // parsed.
        doc.setReferencia(null);
        JsonRespuesta r = rs.jPideyCarga(carga);
        assertEquals(List.of(doc.getUuid()), uuids(r.getComprobantes()));
        assertEquals("Computadora portatil", r.getComprobantes().get(0).getConceptos().get(0).getDescripcion());
        doc.setUuid("C0FFEE00-0107-4B6C-9DAE-000000000040");
        doc.setXml(cfdiNuevo(doc.getUuid()));
        doc.setReferencia("RS-CARGA-2"); // la poliza y el UUID juntos
        rs.jPideyCarga(carga);
        assertTrue(xml(rs.procesaRecontabilizar(docs(id, "RS-CARGA-2", null))).contains("saldo=\"" + doc.getUuid() + "\""));
        carga.setIdempresa(OTRA);
        // An unknown company gives the same message from jPideyCarga and, with status 0, for each
        // document in jcargacfd.
        assertEquals("No fue posible obtener la configuración de la empresa con ID " + OTRA, rs.jPideyCarga(carga).getError());
        EstatusImportacion sinEmpresa = rs.jcargacfd(carga).getImportacion().get(0);
        assertEquals(Arrays.asList((short) 0, "No fue posible obtener la configuración de la empresa con ID " + OTRA),
                Arrays.asList(sinEmpresa.getEstatus(), sinEmpresa.getError()));
    }

    @Test
    public void obtieneCfdiConSuTimbre() {
        JsonRespuesta r = rs.obtenCFDI(obten(id, CfdisDePrueba.INGRESO33));
        // A successful lookup has a null error and carries the timbre data of the sample.
        assertNull(r.getError());
        ComprobanteRS c = r.getComprobantes().get(0);
        assertEquals(CfdisDePrueba.INGRESO33, c.getGeneral().getUuid());
        assertEquals("30001000000400002495", c.getComplementos().get(0).getTimbref().getNocertificadosat());
        assertEquals("c2VsbG9TQVQ=", c.getComplementos().get(0).getTimbref().getSellosat());
        // An unknown UUID and an unknown company give different messages.
        assertTrue(rs.obtenCFDI(obten(id, "00000000-0104-0000-0000-000000000000")).getError().contains("No existe el comprobante"));
        assertTrue(rs.obtenCFDI(obten(OTRA, CfdisDePrueba.INGRESO33)).getError().contains("No fue posible conectarse"));
    }

    @Test
    public void pdfsDeLosCfdis() throws Exception {
        String datos = xml(rs.pdfcfd(docs(id, CfdisDePrueba.INGRESO33, null)));
        // DATA holds a path under Temp/ ending in <uuid>.html; an unknown UUID gives error 404.
        assertTrue(datos, datos.contains("<DATA>Temp/") && datos.contains(CfdisDePrueba.INGRESO33 + ".html</DATA>"));
        assertEquals(404, rs.pdfcfd(docs(id, "00000000-0105-0000-0000-000000000000", null)).getGENERAL().getERROR().getNumero());

        // el zip se arma en la carpeta Temp de la aplicacion desplegada, que aqui no hay: se buscan los comprobantes
        JObtenPdfs pdfs = new JObtenPdfs();
        pdfs.setIdempresa(id);
        pdfs.setUuids(List.of(CfdisDePrueba.INGRESO33, "00000000-0105-0000-0000-000000000000"));
        // The missing UUIDs are listed by name; when none is found the message changes.
        assertEquals("Comprobante(s) no encontado(s) : [00000000-0105-0000-0000-000000000000]", rs.obtenerPdf(pdfs).getMsg());
        pdfs.setUuids(List.of("00000000-0105-0000-0000-000000000000"));
        assertEquals("No se encontraron comprobantes", rs.obtenerPdf(pdfs).getMsg());
    }

    @Test
    public void asignaYQuitaPolizaYRecontabiliza() {
        String desconocido = "00000000-0106-0000-0000-000000000000";
        // The policy text is reference|type; one unknown UUID gives error 3 naming it, while the
        // two known CFDIs are still assigned.
        RESPUESTA r = rs.polizaCFD(poliza("RS-POL-1|POLIZA INGRESOS", CfdisDePrueba.INGRESO33, CfdisDePrueba.INGRESO40, desconocido));
        assertEquals(3, r.getGENERAL().getERROR().getNumero());
        assertEquals("UUID: " + desconocido + " no encontrado. ", r.getGENERAL().getERROR().getValue());
        String recon = xml(rs.procesaRecontabilizar(docs(id, "RS-POL-1", null)));
        assertTrue(recon, recon.contains(CfdisDePrueba.INGRESO33) && recon.contains(CfdisDePrueba.INGRESO40));

        // Removing INGRESO40 from the policy leaves INGRESO33 in the recontabilizar answer.
        assertTrue(xml(rs.borrarPolizaCFD(poliza("RS-POL-1", CfdisDePrueba.INGRESO40))).contains("Registro sin errores."));
        assertTrue(xml(rs.procesaRecontabilizar(docs(id, "RS-POL-1", null))).contains("saldo=\"" + CfdisDePrueba.INGRESO33 + "\""));

        // Error 5 for a policy that does not exist, 2 for a policy without type, and -100 for an
        // unknown company.
        assertEquals(5, rs.borrarPolizaCFD(poliza("RS-NO-EXISTE", CfdisDePrueba.INGRESO40)).getGENERAL().getERROR().getNumero());
        assertEquals(2, rs.polizaCFD(poliza("SIN-TIPO", CfdisDePrueba.INGRESO33)).getGENERAL().getERROR().getNumero());
        assertEquals(-100, rs.procesaRecontabilizar(docs(OTRA, "RS-POL-1", null)).getGENERAL().getERROR().getNumero());
    }

    @Test
    public void actualizaCuentasDeProductos() {
        Ctas ctas = new Ctas();
        // nombres and cuentas are parallel arrays: each concept description gets the account at
        // the same index.
        ctas.setIdempresa(id);
        ctas.setNombres(new String[] { "Servicio de consultoria", "Teclado" });
        ctas.setCuentas(new String[] { "4100-001", "4100-002" });
        assertTrue(xml(rs.actualizaCtas(ctas)).contains("Cuentas Registradas Correctamente."));
        assertEquals("Servicio de consultoria 4100-001|Teclado 4100-002",
                rs.obtenCFDI(obten(id, CfdisDePrueba.INGRESO33)).getComprobantes().get(0).getConceptos().stream()
                        .map(c -> c.getDescripcion() + " " + c.getCuentacontable()).sorted().collect(Collectors.joining("|")));
        ctas.setCuentas(new String[] { "4100-003" });
        // Two names with one account give error 10.
        assertEquals(10, rs.actualizaCtas(ctas).getGENERAL().getERROR().getNumero());
    }

    @Test
    public void loteDeCfdisParaCf2() throws Exception {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        // Only INGRESO33 comes back for these options and 2021 dates.
        JsonRespuesta r = rs.procesaContabilizarLote(new CFLote(id, "DIARIO", 'E', 'I', d.parse("2021-01-01"),
                d.parse("2021-12-31"), null));
        assertNull(r.getError());
        assertEquals(List.of(CfdisDePrueba.INGRESO33), uuids(r.getComprobantes()));
        // With these options and no dates the batch holds PAGOS20, whose payments list exactly one
        // related document, and every receptor RFC equals the company's.
        r = rs.procesaContabilizarLote(new CFLote(id, "DIARIO", 'R', 'P', null, null, null));
        assertTrue(uuids(r.getComprobantes()).contains(CfdisDePrueba.PAGOS20));
        ComprobanteRS pago = r.getComprobantes().stream()
                .filter(c -> c.getGeneral().getUuid().equals(CfdisDePrueba.PAGOS20)).findFirst().get();
        assertEquals(1, pago.getComplementos().stream().filter(c -> c.getPagos() != null)
                .flatMap(c -> c.getPagos().stream()).mapToInt(p -> p.getDoctosrelacionados().size()).sum());
        assertTrue(r.getComprobantes().stream().allMatch(c -> c.getGeneral().getRfcreceptor().equals(e.rfc)));
        // Company id 0 is rejected.
        assertTrue(rs.procesaContabilizarLote(new CFLote(0, "DIARIO", 'E', 'I', null, null, null)).getError()
                .contains("No se detectó el ID de la empresa"));
    }

    @Test
    public void seleccionDelUsuarioParaCf2() {
        UsuarioWS u = new UsuarioWS(); // lo que ComunicacionC2K.agregaCF2 deja al elegir en una lista
        u.setNombre("CONTARS");
        u.setIdEmpresa(id);
        // Registers the user's selection of two CFDIs in the CF2 singleton, which Jseleccionacfd
        // reads.
        SingletonCF2.getSingletonObject().datosArregloCF2(1, u,
                new ArrayList<>(List.of(e.comprobante(CfdisDePrueba.INGRESO33), e.comprobante(CfdisDePrueba.PAGOS10))), null);
        try {
            // The user name matches regardless of case, and the CFDIs come back in the order
            // selected.
            JsonRespuesta r = rs.Jseleccionacfd(docs(id, "CF2", "contars"));
            assertNull(r.getError());
            assertEquals(Arrays.asList(CfdisDePrueba.INGRESO33, CfdisDePrueba.PAGOS10), uuids(r.getComprobantes()));
            u.setIdEmpresa(OTRA); // el usuario abrio otra empresa
            // The next call sees the change, so the singleton keeps this same UsuarioWS object.
            assertTrue(rs.Jseleccionacfd(docs(id, "CF2", "CONTARS")).getError()
                    .contains("está en la empresa con ID " + OTRA + " en Documentos Digitales y recibió el ID " + id));
            assertTrue(rs.Jseleccionacfd(docs(id, "CF2", "NADIE")).getError().contains("No hay un usuario logueado"));
            // A null reference makes the request incomplete.
            assertTrue(rs.Jseleccionacfd(docs(id, null, "CONTARS")).getError().contains("incompleta"));
        } finally {
            // Placed in finally, so it runs even when an assertion fails.
            SingletonCF2.getSingletonObject().datosArregloCF2(7, u, null, null);
        }
    }

    @Test
    public void losServletsRegistradosContestan() throws Exception {
        Tomcat tomcat = new Tomcat();
        // Temporary base dir, port 0 for a free port, and getConnector() to create the default
        // connector; manifest scanning is off for the webapp's jars.
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(0);
        tomcat.getConnector();
        // The webapp folder is found from the basedir system property, or "../.." when it is
        // unset.
        Context contexto = tomcat.addWebapp("/AdminWeb",
                new File(System.getProperty("basedir", "../.."), "src/main/webapp").getAbsolutePath());
        ((StandardJarScanner) contexto.getJarScanner()).setScanManifest(false);
        tomcat.start();
        try {
            // The real port is known only after start.
            String base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/AdminWeb";
            assertEquals("Hola Mundo", http(base + "/webresources/DDService/test", null, null));
            assertEquals("{\"ok\":true,\"nombreUsuario\":\"ADMINISTRADOR\",\"msg\":\"OK\"}",
                    http(base + "/webresources/DDService/mdlogin", "application/json",
                            "{\"usuario\":\"ADMINISTRADOR\",\"password\":\"Clave123\"}"));
            String json = http(base + "/webresources/DDService/recontabiliza", "application/json",
                    "{\"idempresa\":" + OTRA + ",\"referencia\":\"X\"}");
            // The REST call for an unknown company gives the same -100 as the direct call.
            assertTrue(json, json.contains("\"numero\":-100"));
            assertTrue(http(base + "/services/AdminCom?wsdl", null, null).contains("name=\"seleccionaCFDs\""));
            // Calls buscaCFDI with the company id in arg2 and the UUID in arg3; the answer comes
            // as escaped XML inside the SOAP body.
            String soap = http(base + "/services/AdminCom", "text/xml; charset=utf-8",
                    "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                            + "<ns:buscaCFDI xmlns:ns=\"http://wsdl/\"><arg2>" + id + "</arg2><arg3>" + CfdisDePrueba.INGRESO33
                            + "</arg3></ns:buscaCFDI></S:Body></S:Envelope>");
            assertTrue(soap, soap.contains("&lt;DATA&gt;true&lt;/DATA&gt;"));
        } finally {
            // Tomcat is stopped and destroyed even when an assertion fails.
            tomcat.stop();
            tomcat.destroy();
        }
    }

    private static String http(String url, String tipo, String cuerpo) throws Exception {
        // Without a body the request is a GET; with one it is a POST carrying the content type and
        // an empty SOAPAction header.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url));
        if (cuerpo != null) {
            b.header("Content-Type", tipo).header("SOAPAction", "\"\"").POST(HttpRequest.BodyPublishers.ofString(cuerpo));
        }
        HttpResponse<String> r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 fails the test, with the body as message; the returned body is
        // trimmed.
        assertEquals(r.body(), 200, r.statusCode());
        return r.body().trim();
    }
}
