/*
 * Drives the SOAP class AdminCom through direct calls on one company imported under the prefix
 * SOA, checking the RESPUESTA XML that each operation returns as a string. Most assertions look
 * for fragments with contiene(); csv() pulls out and decodes the Base64 body of DATA when tests
 * need its rows. The company id is kept as text because the operations take it that way, which
 * also lets tests pass a non-numeric id. Tests that register selections in SingletonCF2 undo them
 * in finally.
 */
package wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dd.local.jpa.apl.VempresasGrupos;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import jsf.vw.UsuarioWS;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

import utilidades.MetodosGenerales;
import utilidades.SingletonCF2;

/**
 * El servicio SOAP AdminCom de los programas de escritorio, llamado como lo llama JAX-WS (new AdminCom().metodo)
 * sobre una empresa con las muestras importadas; cada operacion contesta la RESPUESTA en XML.
 */
public class AdminComTest {

    private static FacesDePrueba f;
    private static CfdisDePrueba e;
    private static String id;
    private final AdminCom ws = new AdminCom();

    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave123");
        e = CfdisDePrueba.importa("SOA", f);
        // String form of the company id, passed as-is to each operation.
        id = String.valueOf(((VempresasGrupos) e.conexion.getExtras()).getPrimarykey().getIdempresa());
    }

    @AfterClass
    public static void sale() throws Exception {
        e.cierra(f);
    }

    private static void contiene(String respuesta, String... partes) {
        // Every fragment must appear; the failure message shows the missing fragment followed by
        // the whole response.
        for (String p : partes) {
            assertTrue(p + "\n" + respuesta, respuesta.contains(p));
        }
    }

    /** El CSV de polizas (Base64) de la respuesta. */
    private static String csv(String respuesta) {
        // (?s) lets .* span lines; the greedy prefix makes this the last DATA element. If none
        // exists the text stays unchanged and decoding it fails.
        String b64 = respuesta.replaceAll("(?s).*<DATA[^>]*>([^<]*)</DATA>.*", "$1");
        // The MIME decoder tolerates line breaks inside the Base64 text.
        return new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
    }

    @Test
    public void sincronizaBuzonTributario() throws Exception {
        // Valid credentials and a key give error 0, the user name in DATA and an "id;" entry for
        // this company.
        contiene(ws.sincronizaBuzonTributario("ADMINISTRADOR", true, "Clave123", new byte[] { 1 }, "", null, null),
                "<ERROR numero=\"0\"/>", ">ADMINISTRADOR</DATA>", id + ";");
        contiene(ws.sincronizaBuzonTributario("ADMINISTRADOR", true, "Clave9", new byte[] { 1 }, "", null, null),
                "Usuario y/o contraseña incorrectos");
        // A null key is rejected even with the right password.
        contiene(ws.sincronizaBuzonTributario("ADMINISTRADOR", true, "Clave123", null, "", null, null), "Sin llave generada");

        // estatus ante el SAT: por CFDI 13 renglones (UUID en el primero, estatus y fecha de cancelacion en el 11 y 12)
        String nuevo = "D0D0D0D0-0201-4B6C-9DAE-000000000040";
        // Header lines precede the blocks; EGRESO40 arrives cancelled with a date, and nuevo
        // arrives vigente but was never imported.
        String datos = "Resultado=OK\nTotal=2\nRfc=" + e.rfc + "\n" + bloque(CfdisDePrueba.EGRESO40, "Cancelado", "2024-02-01T09:00:00")
                + bloque(nuevo, "Vigente", "N/A");
        // Only the unknown UUID comes back as a DOCUMENTO, i.e. as one whose XML is still wanted.
        contiene(ws.sincronizaBuzonTributario("ADMINISTRADOR", true, datos, null, id, e.rfc, "false"),
                "<DOCUMENTO referencia=\"" + nuevo + "\"");
        // The cancelled status and its date were written to the stored CFDI.
        assertFalse(e.comprobante(CfdisDePrueba.EGRESO40).getEstatus());
        assertEquals("2024-02-01", String.format("%tF", e.comprobante(CfdisDePrueba.EGRESO40).getFechaCancelacion()));

        // el XML que falta se guarda en el buzon de la empresa y ya no se pide
        byte[] xml = ("<cfdi:Receptor Rfc=\"" + e.rfc + "\"/>").getBytes(StandardCharsets.UTF_8);
        // Given the UUID in lower case plus its XML, the file is saved under the upper-case UUID.
        contiene(ws.sincronizaBuzonTributario("ADMINISTRADOR", true, nuevo.toLowerCase(), xml, id, e.rfc, "false"),
                "<DOCUMENTO referencia=\"" + nuevo + "\"", "Ya estaba registrado.");
        assertTrue(new File(MetodosGenerales.creaPathBuzon(e.rfc) + nuevo + ".xml").exists());
        // Sending the same status list again no longer lists nuevo, because its XML is now in the
        // mailbox.
        assertFalse(ws.sincronizaBuzonTributario("ADMINISTRADOR", true, datos, null, id, e.rfc, "false").contains(nuevo));
    }

    private static String bloque(String uuid, String estado, String fecha) {
        // Builds 13 lines per CFDI: UUID=, nine filler lines, the status, then the cancellation
        // date and Fin; the date key carries a space before '='.
        return "UUID=" + uuid + "\n4\n5\n6\n7\n8\n9\n10\n11\n12\nEstatusComprobante=" + estado + "\nFechaCancelacion =" + fecha + "\nFin\n";
    }

    @Test
    public void cargaPideYCargaBuscaYConsulta() throws Exception {
        byte[] ingreso33 = new String(getClass().getResourceAsStream("/cfdi/ingreso33.xml").readAllBytes(),
                StandardCharsets.UTF_8).replace("EKU9003173C9", e.rfc).getBytes(StandardCharsets.UTF_8);
        // INGRESO33 was already imported by the setup, so a second load is reported in saldo, not
        // as an error.
        contiene(ws.cargaCFD(ingreso33, null, false, id), "saldo=\" Ya había sido importado.\">" + CfdisDePrueba.INGRESO33);
        contiene(ws.cargaCFD(ingreso33, null, false, "99999"), "El id: 99999 de la Empresa no es de Documentos Digitales.");
        // A non-numeric id surfaces as error 1 carrying the NumberFormatException text.
        contiene(ws.cargaCFD(ingreso33, null, false, "cinco"), "<ERROR numero=\"1\">", "For input string: \"cinco\"");

        String nuevo = "C0FFEE00-0202-4B6C-9DAE-000000000040";
        String r = ws.pideYCargaCFDs(cfdi(nuevo), null, false, id);
        contiene(r, "saldo=\"" + nuevo + "\"");
        // The decoded CSV has an E row for the header fields and at least one D row.
        contiene(csv(r), "E|RECIBIDO|INGRESO|10/05/2023|F|2001|" + nuevo, "D|");
        contiene(ws.pideYCargaCFDs(cfdi(nuevo), null, false, "99999"), "no es de Documentos Digitales");

        contiene(ws.buscaCFDI("ADMINISTRADOR", "Clave123", id, nuevo), "<DATA>true</DATA>");
        contiene(ws.buscaCFDI("ADMINISTRADOR", "Clave123", id, "00000000-0202-0000-0000-000000000000"), "<DATA>false</DATA>");
        r = ws.consultaCFDs(new String[] { nuevo, "00000000-0202-0000-0000-000000000000" }, id);
        // The link encodes "idcomprobante|" with a different Base64 encoder, so only that prefix
        // is checked.
        contiene(r, "<ALERTA>UUID: 00000000-0202-0000-0000-000000000000 no encontrado. </ALERTA>",
                "<DATA>?datos=" + com.sun.syndication.io.impl.Base64.encode(e.comprobante(nuevo).getIdcomprobante() + "|"));
    }

    private static byte[] cfdi(String uuid) throws Exception {
        return new String(AdminComTest.class.getResourceAsStream("/cfdi/ingreso40.xml").readAllBytes(), StandardCharsets.UTF_8)
                .replace("EKU9003173C9", e.rfc).replace(CfdisDePrueba.INGRESO40, uuid).getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void pdfYListaDeEmpresas() {
        contiene(ws.pdfCFD(CfdisDePrueba.INGRESO40, id), "<DATA>Temp/", CfdisDePrueba.INGRESO40 + ".html</DATA>");
        contiene(ws.pdfCFD("00000000-0203-0000-0000-000000000000", id), "<ERROR numero=\"404\">");
        // Same "id;" rule after an optional "...|" as the REST list, but inside the whole XML.
        assertTrue(ws.listaEmpresas().matches("(?s).*<DATA>(.*\\|)?" + id + ";.*"));
    }

    @Test
    public void polizaYCuentas() {
        String[] ambos = { CfdisDePrueba.INGRESO33, CfdisDePrueba.NOMINA12 };
        // "reference|type" creates the policy and links both CFDIs.
        contiene(ws.polizaCFD(ambos, "SOA-POL-1|POLIZA EGRESOS", id), "<DATA>Registro sin errores.</DATA>");
        // Without the type part the call gives error 2, even though the reference already exists.
        contiene(ws.polizaCFD(ambos, "SOA-POL-1", id), "<ERROR numero=\"2\"");
        contiene(ws.borrarPolizaCFD(new String[] { CfdisDePrueba.NOMINA12 }, "SOA-POL-1", id), "Registro sin errores.");
        assertEquals(1, polizas(CfdisDePrueba.INGRESO33));
        // A null array deletes the whole policy; the repeat finds it gone and returns error 6.
        contiene(ws.borrarPolizaCFD(null, "SOA-POL-1", id), "Registro sin errores.");
        contiene(ws.borrarPolizaCFD(null, "SOA-POL-1", id), "<ERROR numero=\"6\"");
        assertEquals(0, polizas(CfdisDePrueba.INGRESO33));

        contiene(ws.actualizaCtas(new String[] { "Teclado" }, new String[] { "4100-009" }, id), "Cuentas Registradas Correctamente.");
        // Two names and one account give error 10.
        contiene(ws.actualizaCtas(new String[] { "Teclado", "Otro" }, new String[] { "4100-009" }, id), "<ERROR numero=\"10\"");
    }

    /** Cuantas polizas tiene el comprobante. */
    private static int polizas(String uuid) {
        // Counts link rows for the UUID; try-with-resources closes the session even when the query
        // throws.
        try (Session ses = e.conexion.getSessionFactory().openSession()) {
            return ((Number) ses.createNativeQuery("SELECT COUNT(*) FROM TCOMPROBANTES_DOCUMENTOS d JOIN TCOMPROBANTE c"
                    + " ON c.IDCOMPROBANTE = d.IDCOMPROBANTE WHERE c.UUID = ?1").setParameter(1, uuid).getSingleResult()).intValue();
        }
    }

    @Test
    public void seleccionaCfdsParaCf2B2YCf2v2() {
        UsuarioWS u = new UsuarioWS(); // lo que ComunicacionC2K.agregaCF2/agregaB2 deja al elegir en una lista
        u.setNombre("CONTASOA");
        u.setIdEmpresa(Integer.parseInt(id));
        SingletonCF2 s = SingletonCF2.getSingletonObject();
        // Registers separate lists for CF2 and B2 under the same user, so each mode returns its
        // own list.
        s.datosArregloCF2(1, u, new ArrayList<>(List.of(e.comprobante(CfdisDePrueba.INGRESO33), e.comprobante(CfdisDePrueba.INGRESO40))), null);
        s.datosArregloB2(1, u, new ArrayList<>(List.of(e.comprobante(CfdisDePrueba.EGRESO40))), null);
        try {
            String r = ws.seleccionaCFDs("contasoa", id, "CF2");
            // saldo joins the selected UUIDs with "|" in registration order.
            contiene(r, "saldo=\"" + CfdisDePrueba.INGRESO33 + "|" + CfdisDePrueba.INGRESO40 + "\"");
            contiene(csv(r), "E|EMITIDO|INGRESO|15/03/2021|A|101|" + CfdisDePrueba.INGRESO33, "E|RECIBIDO|INGRESO|10/05/2023|");
            // The user's selection is tied to his company, so asking for another id gives -11.
            contiene(ws.seleccionaCFDs("CONTASOA", "99999", "CF2"), "<ERROR numero=\"-11\"",
                    "se encuentra en la Empresa con ID " + id + " y no ha seleccionado comprobantes en la empresa con ID 99999");
            contiene(ws.seleccionaCFDs("CONTASOA", id, "B2"), "saldo=\"" + CfdisDePrueba.EGRESO40 + "\"");
            // In CF2V2 mode the first argument is matched as folio + serie, not as a user.
            contiene(ws.seleccionaCFDs("NC", id, "CF2V2"), "<ERROR numero=\"0\"/>", CfdisDePrueba.EGRESO40);
            contiene(ws.seleccionaCFDs("ZZZ", id, "CF2V2"), "No se encontraron CFDI con folio + serie ZZZ.");
            contiene(ws.seleccionaCFDs("CONTASOA", "cinco", "CF2"), "<ERROR numero=\"-10\"");
        } finally {
            // Both lists are undone in finally, even when an assertion fails.
            s.datosArregloCF2(7, u, null, null);
            s.datosArregloB2(7, u, null, null);
        }
    }
}
