/*
 * Stand-in of C2K's blacklist services (69-B list registration), written for this project (it is not C2K's
 * program). DD reaches them with wsdl.ServiciosAdministradosProxy (URLServiciosAdministrados of ini.properties)
 * and clients.BlackListClient (IPServidorListaNegra and PuertoServidorListaNegra).
 *
 * What it does, over HTTP on 127.0.0.1:
 * - POST /nube/ServiciosAdministrados, SOAP operation consultaDatos(usuario, contrasena, contrato, servicio, ...):
 *   answers in <return> the JSON {"ERROR":{"error":bool,"mensaje":"..."}}: no error when the contract, its user
 *   and password are in the contracts file and the service asked is LN. DD sends the contract, the user and the
 *   password that the company configuration stored ciphered with its own reversible cipher (com.c2k.encripta.ChuyCifrado,
 *   AES): they are deciphered here the same way.
 * - POST /ListaNegra/altaRFC, JSON AltaRFC {datosCliente{idContrato,usuario,contrasena,claveCliente},
 *   listaRFC[{rfc,nombre,origenAltaRfc}],origenAlta,csv}: checks the client against the contracts file, then
 *   registers each valid RFC of the contract in the registry file (an RFC already there gets its name edited) and
 *   answers the JSON ResponseAltaRFC {tieneError,noError,mensajeError}.
 *
 * Files (system properties): servidorlistanegra.contratos (./listanegra-contratos.txt: contrato|usuario|contrasena|
 * claveCliente, one a line), servidorlistanegra.registro (./listanegra-rfcs.txt: contrato|RFC|nombre|origen|fecha,
 * rewritten on each registration). Port: servidorlistanegra.puerto (2040).
 * Run: java -cp stubs/servidores/target/servidores-1.0.jar servidorlistanegra.ServidorListaNegra
 */
package servidorlistanegra;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServidorListaNegra {

    private static final String RFC = "[A-ZÑ&]{3,4}\\d{6}[A-Z\\d]{3}";

    private final Path contratos;
    private final Path registro;

    public ServidorListaNegra(Path contratos, Path registro) {
        this.contratos = contratos;
        this.registro = registro;
    }

    public static void main(String[] args) throws IOException {
        int puerto = Integer.getInteger("servidorlistanegra.puerto", 2040);
        ServidorListaNegra s = new ServidorListaNegra(Path.of(System.getProperty("servidorlistanegra.contratos", "listanegra-contratos.txt")),
                Path.of(System.getProperty("servidorlistanegra.registro", "listanegra-rfcs.txt")));
        s.arrancar(puerto);
        System.out.println("Servicios de lista negra (stand-in) en 127.0.0.1:" + puerto);
    }

    /** Arranca el servidor HTTP en 127.0.0.1 (puerto 0: uno libre) y lo regresa. */
    public HttpServer arrancar(int puerto) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        http.createContext("/nube/ServiciosAdministrados", ex -> atender(ex, this::consultaDatos, "text/xml; charset=UTF-8"));
        http.createContext("/ListaNegra/altaRFC", ex -> atender(ex, this::altaRFC, "application/json; charset=UTF-8"));
        http.start();
        return http;
    }

    private interface Operacion {
        String responder(String cuerpo) throws Exception;
    }

    private void atender(HttpExchange ex, Operacion op, String tipo) throws IOException {
        int codigo = 200;
        String respuesta;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                codigo = 405;
                respuesta = "Solo POST";
            } else {
                respuesta = op.responder(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            codigo = 400;
            respuesta = "Solicitud no valida: " + e.getMessage();
        }
        byte[] b = respuesta.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", codigo == 200 ? tipo : "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(codigo, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** SOAP consultaDatos: el contrato del cliente para el servicio. */
    private String consultaDatos(String soap) throws Exception {
        Element cuerpo = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(soap.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        String contrato = descifrar(parametro(cuerpo, "contrato"));
        String usuario = descifrar(parametro(cuerpo, "usuario"));
        String contrasena = descifrar(parametro(cuerpo, "contrasena"));
        String servicio = parametro(cuerpo, "servicio");
        String mensaje = "";
        if (!"LN".equals(servicio)) {
            mensaje = "El servicio " + servicio + " no existe";
        } else if (buscarContrato(contrato, usuario, contrasena) == null) {
            mensaje = "El contrato " + contrato + " no tiene contratado el servicio de lista negra o sus datos de acceso no son correctos";
        }
        JsonObject error = new JsonObject();
        error.addProperty("error", !mensaje.isEmpty());
        error.addProperty("mensaje", mensaje);
        JsonObject json = new JsonObject();
        json.add("ERROR", error);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body><consultaDatosResponse xmlns=\"http://wsdl\"><return>" + escapar(json.toString())
                + "</return></consultaDatosResponse></soapenv:Body></soapenv:Envelope>";
    }

    /** JSON altaRFC: registra o edita los RFC del contrato. */
    private String altaRFC(String cuerpo) throws IOException {
        JsonObject alta = JsonParser.parseString(cuerpo).getAsJsonObject();
        JsonObject cliente = alta.has("datosCliente") ? alta.getAsJsonObject("datosCliente") : new JsonObject();
        String contrato = texto(cliente, "idContrato");
        Map<String, Object> resp = new LinkedHashMap<>();
        if (buscarContrato(contrato, texto(cliente, "usuario"), descifrar(texto(cliente, "contrasena"))) == null) {
            resp.put("tieneError", true);
            resp.put("noError", 401);
            resp.put("mensajeError", "El contrato " + contrato + " no existe o sus datos de acceso no son correctos");
            return new Gson().toJson(resp);
        }
        Map<String, String[]> rfcs = new LinkedHashMap<>();
        for (String l : lineas(registro)) {
            String[] c = l.split("\\|", -1);
            if (c.length >= 5) {
                rfcs.put(c[0] + "|" + c[1], c);
            }
        }
        int nuevos = 0, editados = 0;
        List<String> rechazados = new ArrayList<>();
        JsonArray lista = alta.has("listaRFC") ? alta.getAsJsonArray("listaRFC") : new JsonArray();
        for (JsonElement e : lista) {
            JsonObject r = e.getAsJsonObject();
            String rfc = texto(r, "rfc").trim().toUpperCase();
            if (!rfc.matches(RFC)) {
                rechazados.add(rfc);
                continue;
            }
            String[] fila = { contrato, rfc, texto(r, "nombre").replace("|", " ").trim(), texto(r, "origenAltaRfc"), LocalDateTime.now().toString() };
            if (rfcs.put(contrato + "|" + rfc, fila) == null) {
                nuevos++;
            } else {
                editados++;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String[] c : rfcs.values()) {
            sb.append(String.join("|", c)).append(System.lineSeparator());
        }
        synchronized (this) {
            Files.writeString(registro, sb.toString(), StandardCharsets.UTF_8);
        }
        resp.put("tieneError", false);
        resp.put("noError", 0);
        resp.put("mensajeError", "RFC registrados: " + nuevos + ", editados: " + editados
                + (rechazados.isEmpty() ? "" : ", rechazados por su patrón: " + String.join(", ", rechazados)));
        return new Gson().toJson(resp);
    }

    /** La linea del contrato si existe con ese usuario y contrasena. */
    private String[] buscarContrato(String contrato, String usuario, String contrasena) throws IOException {
        for (String l : lineas(contratos)) {
            String[] c = l.split("\\|", -1);
            if (c.length >= 3 && c[0].trim().equals(contrato.trim()) && c[1].trim().equals(usuario.trim())
                    && c[2].trim().equals(contrasena.trim())) {
                return c;
            }
        }
        return null;
    }

    private static List<String> lineas(Path p) throws IOException {
        return Files.isRegularFile(p) ? Files.readAllLines(p, StandardCharsets.UTF_8) : List.of();
    }

    private static String parametro(Element raiz, String nombre) {
        NodeList l = raiz.getElementsByTagNameNS("*", nombre);
        if (l.getLength() == 0) {
            l = raiz.getElementsByTagName(nombre);
        }
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    private static String texto(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : "";
    }

    /** Descifra como com.c2k.encripta.ChuyCifrado; si el texto no viene cifrado se usa tal cual. */
    static String descifrar(String texto) {
        try {
            byte[] llave = MessageDigest.getInstance("SHA-256").digest("C2K-DocumentosDigitales".getBytes(StandardCharsets.UTF_8));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(llave, 0, 16, "AES"));
            return new String(aes.doFinal(Base64.getDecoder().decode(texto.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return texto;
        }
    }

    private static String escapar(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
