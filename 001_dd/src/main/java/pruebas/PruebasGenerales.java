/*
 * Runs standalone checks of small utilities and of the per-company Hibernate data layer, started
 * by hand through main. The helpers at the top each print one result: reversed words, a string
 * length, a byte count in kilobytes and megabytes, the OS user name, a formatted timestamp, a Gson
 * serialization and an XML root-node name. The database tests get a HibernateSF from
 * ConexionManager by database name, open a session, query and print, then release the connection
 * in finally. testAplicaciones calls testTcomprobante first and then asks ConexionManager for the
 * connection again, because testTcomprobante has already released it through eliminaConexion.
 */
package pruebas;

import com.c2k.pojos.dd.CFLote;
import com.c2k.utils.files.XMLParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dd.local.jpa.apl.VempresasGrupos;
import dd.local.jpa.apl.VempresasGruposPK;
import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tbitacoradescargas;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tdocumentos;
import dd.local.jpa.emp.Trelacionados;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jsf.controller.apl.ConexionManager;
import jsf.emp.TcomprobanteController;
import jsf.emp.services.TaplicacionesServicePago;

import org.hibernate.NonUniqueObjectException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.w3c.dom.Document;

import shdwfx.hibernate.main.HibernateSF;
import shdwfx.util.HDConstantes;

import utilidades.Bitacora;

public class PruebasGenerales {

    /**
     * Only testCFDIRelacionados runs, with a fixed database name and comprobante uuid. That method
     * catches its own exceptions, so this handler just prints anything thrown outside it.
     */
    public static void main(String[] args) {
        try {
            testCFDIRelacionados("DD_EMP000000AA0_1", "df12efa4-8601-422e-bd9f-ee0b3159f98a");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Invierte cada palabra de la cadena conservando el orden de las palabras
    public static void pruebaCadena(String valor) {
        // The appended space makes the last word end in a space, so the loop flushes it like the
        // others. For "hola mundo" the loop builds " aloh" and then " odnum" and prints " aloh
        // odnum": the space that ends each word is prepended with it, so it lands in front of the
        // reversed word.
        valor = valor + " ";
        String palabra = "";
        String nuevacadena = "";
        for (int i = 0; i < valor.length(); i++) {
            palabra = valor.charAt(i) + palabra;
            if (valor.charAt(i) == ' ') {
                nuevacadena += palabra;
                palabra = "";
            }
        }
        System.out.println(nuevacadena);
    }

    private static void pruebalenght() {
        String cert = "MIIGXzCCBEegAwIBAgIUMDAwMDEwMDAwMDA0MDI1MzE0MDIwDQYJKoZIhvcNAQELBQAwggGyMTgwNgYDVQQDDC9BLkMuIGRlbCBTZXJ2aWNpbyBkZSBBZG1pbmlzdHJhY2nDs24gVHJpYnV0YXJpYTEvMC0GA1UECgwmU2VydmljaW8gZGUgQWRtaW5pc3RyYWNpw7NuIFRyaWJ1dGFyaWExODA2BgNVBAsML0FkbWluaXN0cmFjacOzbiBkZSBTZWd1cmlkYWQgZGUgbGEgSW5mb3JtYWNpw7NuMR8wHQYJKoZIhvcNAQkBFhBhY29kc0BzYXQuZ29iLm14MSYwJAYDVQQJDB1Bdi4gSGlkYWxnbyA3NywgQ29sLiBHdWVycmVybzEOMAwGA1UEEQwFMDYzMDAxCzAJBgNVBAYTAk1YMRkwFwYDVQQIDBBEaXN0cml0byBGZWRlcmFsMRQwEgYDVQQHDAtDdWF1aHTDqW1vYzEVMBMGA1UELRMMU0FUOTcwNzAxTk4zMV0wWwYJKoZIhvcNAQkCDE5SZXNwb25zYWJsZTogQWRtaW5pc3RyYWNpw7NuIENlbnRyYWwgZGUgU2VydmljaW9zIFRyaWJ1dGFyaW9zIGFsIENvbnRyaWJ1eWVudGUwHhcNMTYwNTE4MTg1ODQ4WhcNMjAwNTE4MTg1OTI4WjCBzTEeMBwGA1UEAxMVSlVMSUFOIFpBTU9SQSBCRU5JVEVaMR4wHAYDVQQpExVKVUxJQU4gWkFNT1JBIEJFTklURVoxHjAcBgNVBAoTFUpVTElBTiBaQU1PUkEgQkVOSVRFWjELMAkGA1UEBhMCTVgxKTAnBgkqhkiG9w0BCQEWGmp1bGlhbnphbW9yYWJAeWFob28uY29tLm14MRYwFAYDVQQtEw1aQUJKNzgxMTIxTDIyMRswGQYDVQQFExJaQUJKNzgxMTIxSERGTU5MMDUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCZQ2YZP4zzLgI0po7j32GxMRiqAnE3pCprdSgTOmibxpDPLwrRoy4jCze3t2ru9HIXFZk02LwQZLCYj/LQ12iFYtbuvc3TY+D8uYdTmfM7kGkJaMRbt+vTVZ91K/f6gNZtmoZVHlDvWxL/jRuVzZPdtRZBVNTWsf/qBARfPEhuvBlZAVcefNLlt7UqvPjsj5rZiVwo0Blb+m1xb16Vc0888iILRSeKDnbaj+haZOoroX0GT2Tb5ELmD/a0Pzn1fzR8R2EijNVLA4OqbvhRJnVJPni0mj7PCsd1tGhPDSoXcyBwcbgqiNK+VSYXwGMHuFZTq1AGoXD/AuioNJl0NLFXAgMBAAGjTzBNMAwGA1UdEwEB/wQCMAAwCwYDVR0PBAQDAgPYMBEGCWCGSAGG+EIBAQQEAwIFoDAdBgNVHSUEFjAUBggrBgEFBQcDBAYIKwYBBQUHAwIwDQYJKoZIhvcNAQELBQADggIBABX9c7pGYsgdi4qcb0IyPfbR/w6gdJ8Z4xiyCE+H4muFUKjNBOKjfs7zCnQdNFCtsoj1vF+xXgvbCqKHdg50edJ0A/XN2D9lfSU7IXJ0vjHOHmOtoZF4Au1g1ptbKRY01JXKPqh6qC2FZVh2+6GhBD1WydabDc0/PDjzXsM5Wqi5ZtEZJ7ZIByMI5QEYhqv9keC3Eb8iH15mVb5n1j8QGJXmOhUyRrRILM7+EQYfuy8jjBlvoQeZddGZMwaXGCHvH3+EK7038b4jOgjBQkKcgwF/0r8GPwkbua1w0Gs2hhsmiweny3rW/5LLmg46kN5gIkY8KaRoIK0BtdqrPvLkRJ3j6oX/rJHL9UC7IdrCMBK+VA6BI0RpwYtYgiD1NWKc4/Sz3ElSoKxPRFwRonYzrwbo5JxUt0MJJTX0vfdx7wUwWDk3Pdd6KAtAafyEhYhJULLizN3JXl2MAOs8WbuFOCl5mrq1vdKvC8PO+j9DDsMgA9OVoDZEzt7JI1sd7todsBgd4Z6qZKTrmmdEz3LKoroCjHfhQLITTv9OPbxAmAySm0loRKajbPzf5mM+57qLtPGZf9/jOicBwj4wSuL5rDv/rceB67Znem5ghJOOuBXTpPTj2vjFahRAe0nkOvrBzeU6o9qsYBqr4XGxyccWHpeGwXdAPqoVzdIg5/LQ8K5u";
        // Prints only the number of characters in the Base64 text; the certificate is never
        // parsed.
        System.out.println(cert.length());
    }

    private static void prueba1() {
        long l = 191651;
        long KILOBYTE = 1024;
        long MEGABYTE = KILOBYTE * KILOBYTE;
        // Integer division truncates: 191651 / 1048576 gives 0, so this prints "0 Mb".
        long mb = l / MEGABYTE;
        // 191651 / 1024 gives 187, since 187 * 1024 = 191488 and the remainder of 163 is dropped.
        long kb = l / KILOBYTE;
        System.out.println(mb + " Mb");
        System.out.println(kb + " kb");
    }

    private static void pruebauser() {
        String username = System.getProperty("user.name");
        System.out.println("username = " + username);
    }

    private static void prueba2() {
        // The quoted 'T' is a literal separator, and the pattern has no zone or milliseconds. The
        // result is local time from the default Calendar.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String a = format.format(Calendar.getInstance().getTime());
        System.out.println(a);
    }

    private static void prueba3() {
        CFLote pago = new CFLote(20, "DIARIO",'E','I',new Date(),new Date(), null);
        Gson variable = new GsonBuilder().create();
        // Passing CFLote.class makes Gson serialize by that declared type. With a plain
        // GsonBuilder, null fields such as the last constructor argument are left out of the JSON.
        String json = variable.toJson(pago, CFLote.class);

        System.out.println(json);
    }

    private static void prueba4() {
        String xml = "<tfd:TimbreFiscalDigital xmlns:tfd=\"http://www.sat.gob.mx/TimbreFiscalDigital\"\r\n" +
"                         xmlns:nomina=\"http://www.sat.gob.mx/nomina\"\r\n" +
"                         xmlns:cfdi=\"http://www.sat.gob.mx/cfd/3\"\r\n" +
"                         xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
"                         FechaTimbrado=\"2016-01-22T18:24:37\"\r\n" +
"                         UUID=\"1FB0A6D1-EDF5-43A8-9235-853A5CE18CD2\"\r\n" +
"                         noCertificadoSAT=\"00001000000202864883\"\r\n" +
"                         selloCFD=\"cZoh8OyOzuSSfa+bXsAmKkQ8KOsZqAw8Hy82zutoTuh4jAeLV0uZkjxlu5SRbRjApxsnlxsJs9i6wzzC+TOwD413lr1aUSWbYn7/g7bwBh7hIab6WSBVFSfUSr7EKxz0iUpzXBarXLivI6uZb3s+KK9+02NC+0vI0mk12xX4RpI=\"\r\n" +
"                         selloSAT=\"pUxaqjgUjSFag7tXp4s28FzPerWS+gxoefj6WiiAZfLV3UsF24cldkx2bsVt28mwqaiowscOqOB1R6nkDG3URojkVF9n+1JA1q/R4wsjVXtbI0xx2OAXa3HIVVeeC+2oR8MuZuSS9bk2C+Uqb8f9fJ7bxogeEbvNTU+ootrpEHo=\"\r\n" +
"                         version=\"1.0\"\r\n" +
"                         xsi:schemaLocation=\"http://www.sat.gob.mx/TimbreFiscalDigital http://www.sat.gob.mx/TimbreFiscalDigital/TimbreFiscalDigital.xsd\"/>";
        XMLParser parser = new XMLParser();
        try {
            // StringtoDOM turns the string into a DOM Document. Any parse failure is caught below
            // and printed, not thrown.
            Document doc = parser.StringtoDOM(xml);
            // The string has no XML declaration or leading comment, so the Document's first child
            // is expected to be the tfd element, and its qualified name is printed.
            System.out.println("ROOTNAME ->" + doc.getFirstChild().getNodeName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void testPrint() {
        System.out.println(new Tbitacoradescargas());
    }

    /**
     * Returns the first Tcomprobante whose uuid matches. It returns null when the connection is
     * missing or no row matches.
     */
    private static Tcomprobante testTcomprobante(String database, String uuid) throws NullPointerException, IOException {

        HibernateSF empresa = ConexionManager.getInstance().getConexionEmpresa(database);
        Session ses = null;
        Tcomprobante tc = null;
        try {
            if (empresa != null) {
                ses = empresa.getSessionFactory().openSession();
                ses.beginTransaction();
                String query = "FROM Tcomprobante tc WHERE tc.uuid = :uuid";
                Query q = ses.createQuery(query);
                q.setParameter("uuid", uuid);
                // Limiting the result to one row keeps uniqueResult from failing when more than
                // one comprobante shares the uuid.
                q.setMaxResults(1);
                tc = (Tcomprobante) q.uniqueResult();
                ses.getTransaction().commit();
                System.out.println(tc);
            }

        } catch (NonUniqueObjectException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on both success and failure: the session is flushed and closed, then the named
            // connection is removed from ConexionManager.
            if (ses != null) {
                ses.flush();
                ses.close();
            }
            if (empresa != null) {
                ConexionManager.getInstance().eliminaConexion(database);
            }
        }
        return tc;
    }

    private static void testAplicaciones(String database, String uuid) throws NullPointerException, IOException {
        // testTcomprobante releases its connection in finally, so the connection is requested
        // again below.
        Tcomprobante pago = testTcomprobante(database, uuid);
        if (pago != null) {

            HibernateSF empresa = ConexionManager.getInstance().getConexionEmpresa(database);

            // A fresh VempresasGrupos is filled from the connection's extras (ids, rfc, nombre)
            // and from its config map (host, port, database). This gives TcomprobanteController
            // the company data it needs.
            VempresasGrupos gempresa = new VempresasGrupos();
            VempresasGruposPK pk = new VempresasGruposPK();
            VempresasGrupos emp = (VempresasGrupos) empresa.getExtras();
            pk.setIdempresa(emp.getPrimarykey().getIdempresa());
            pk.setIdgrupoempresa(emp.getPrimarykey().getIdgrupoempresa());
            gempresa.setPrimarykey(pk);
            // getOrDefault returns "" for a missing key, and String.valueOf then makes it a
            // string. A missing host is therefore stored as an empty string.
            gempresa.setHost(String.valueOf(empresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.HOST, "")));
            gempresa.setPuerto(String.valueOf(empresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.PUERTO, "")));
            gempresa.setRfc(emp.getRfc());
            gempresa.setNombre(emp.getNombre());
            gempresa.setBaseDatos(String.valueOf(empresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.DATABASE, "")));

            TcomprobanteController tcompControl = new TcomprobanteController(gempresa);
            TaplicacionesServicePago pagoservice = new TaplicacionesServicePago(tcompControl.getCprov().getTcompservice());

            Taplicaciones aplbase = new Taplicaciones();
            // The template application carries only the payment comprobante. crearAplicacion
            // returns the applications it produced from it.
            aplbase.setIdcfdipago(pago);
            List<Taplicaciones> aplsprocesadas = pagoservice.crearAplicacion(aplbase);

            // Prints the income CFDI uuid and the estatus of each returned application. The %d
            // specifier needs an integral estatus.
            aplsprocesadas.stream().forEach(apl -> System.out.println(String.format("El estatus de la aplicacion %s es: %d", apl.getIdcfdiingreso().getUuid(), apl.getEstatus())));
        } else {
            System.out.println(String.format("El comprobante %s no se encuentra en la base de datos", uuid));
        }
    }

    /**
     * Builds the same company descriptor as testAplicaciones, loads a comprobante through the
     * service's buscarPor with "uuid" as the field, and prints it.
     */
    private static void testCFDIData(String database, String uuid) throws NullPointerException, IOException {
        HibernateSF empresa = ConexionManager.getInstance().getConexionEmpresa(database);

        VempresasGrupos gempresa = new VempresasGrupos();
        VempresasGruposPK pk = new VempresasGruposPK();
        VempresasGrupos emp = (VempresasGrupos) empresa.getExtras();
        pk.setIdempresa(emp.getPrimarykey().getIdempresa());
        pk.setIdgrupoempresa(emp.getPrimarykey().getIdgrupoempresa());
        gempresa.setPrimarykey(pk);
        gempresa.setHost(String.valueOf(empresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.HOST, "")));
        gempresa.setPuerto(String.valueOf(empresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.PUERTO, "")));
        gempresa.setRfc(emp.getRfc());
        gempresa.setNombre(emp.getNombre());
        gempresa.setBaseDatos(String.valueOf(empresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.DATABASE, "")));

        TcomprobanteController tcompControl = new TcomprobanteController(gempresa);
        Tcomprobante comp = tcompControl.getCprov().getTcompservice().buscarPor(uuid, "uuid");

        comp.getIdcfdipagolist();
        System.out.println(comp.toString());

    }

    /**
     * Collects every relation that lists the given uuid among its related comprobantes. Each one
     * becomes "tipoRelacion - uuid - fecha", followed by " - (ref1,ref2)" when its comprobante has
     * documents. The entries are joined with " | ", for example "A - u1 - f1 - (P1,P2) | B - u2 -
     * f2".
     */
    private static void testCFDIRelacionados(String database, String uuid) {
        String relacionados = "";
        Session ses = null;
        HibernateSF conexionempresa = null;
        try {
            conexionempresa = ConexionManager.getInstance().getConexionEmpresa(database);
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // The HQL has no select clause, so each row is an Object[] of the joined entities.
                // Index 0 is the Trelacionados.
                String hql = "FROM Trelacionados tr "
                        + "INNER JOIN tr.tcomprobantesRelacionadosList tcr "
                        + "INNER JOIN tr.idcomprobante tc ON tr.idcomprobante = tc.idcomprobante "
                        + "WHERE tcr.uuid = :uuid";
                Query q = ses.createQuery(hql);
                q.setParameter("uuid", uuid);
                List<Object[]> rs = (List<Object[]>) q.list();
                if (rs != null && !rs.isEmpty()) {
                    List<String> data = new ArrayList<>();
                    for (Object[] entity : rs) {
                        Trelacionados rel = (Trelacionados) entity[0];
                        String cadena = String.format("%s - %s - %s", rel.getTipoRelacion(), rel.getIdcomprobante().getUuid(), rel.getIdcomprobante().getFecha());
                        if (rel.getIdcomprobante().getTdocumentosList() != null && !rel.getIdcomprobante().getTdocumentosList().isEmpty()) {
                            // The HashSet drops repeated document references, and String.join then
                            // lists them in set iteration order, not document order.
                            Set<String> polizas = new HashSet<>();
                            for (Tdocumentos doc : rel.getIdcomprobante().getTdocumentosList()) {
                                polizas.add(doc.getReferencia());
                            }
                            String cadenapolizas = String.format(" - (%s)", String.join(",", polizas));
                            cadena = cadena.concat(cadenapolizas);
                        }
                        data.add(cadena);
                    }
                    // relacionados stays "" when nothing matches, the connection is null or a
                    // failure occurs.
                    relacionados = String.join(" | ", data);
                }
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            if (ses != null) {
                // The open transaction is rolled back before the error is printed and written to
                // Bitacora.
                ses.getTransaction().rollback();
            }
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TreportesJDBCController] - obtieneRelacionados - Ocurrio una ExcepcionDB: " + e.toString());
        } finally {
            if (ses != null) {
                ses.close();
            }
            if (conexionempresa != null) {
                // This method shuts the HibernateSF down directly, instead of removing it through
                // ConexionManager as the other tests do.
                conexionempresa.shutdown();
            }
            System.out.println(relacionados);
            System.out.println("termine :D");
        }
    }

}
