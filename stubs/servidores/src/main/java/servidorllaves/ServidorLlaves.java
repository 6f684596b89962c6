/*
 * Stand-in of C2K's licence key server, written for this project. It ALWAYS refuses: a key request
 * (peticion=obtenerKey) gets error 134 "licence not found" and a delete-fingerprint request
 * (peticion=borrarHuella, or anything else) gets an error too. It never issues a key; no setting,
 * argument or input makes it issue one.
 *
 * Wire format (what com.c2k.wsdls.ObtenerKeyDD / ObtenerKeyC2K send): HTTP POST,
 * application/x-www-form-urlencoded, fields peticion, version, dispositivo, sistema (and info).
 * Answer: 200 with the XML of a com.c2k.respuestakey.obj.RespuestaGetKey, written by hand here:
 *   <RespuestaGetKey><Error><Numero>134</Numero><Mensaje>...</Mensaje></Error></RespuestaGetKey>
 *
 * Listens on 127.0.0.1, port from the system property servidorllaves.puerto (default 2010), any path.
 * Run: java -cp stubs/servidores/target/classes servidorllaves.ServidorLlaves
 */
package servidorllaves;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ServidorLlaves {

    public static final int ERROR_LICENCIA_NO_ENCONTRADA = 134;
    public static final int ERROR_BORRAR_HUELLA = 137;

    public static void main(String[] args) throws IOException {
        int puerto = Integer.getInteger("servidorllaves.puerto", 2010);
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", ServidorLlaves::atender);
        servidor.start();
        System.out.println("Servidor de llaves (stand-in, siempre rechaza) en http://127.0.0.1:" + puerto + "/llaves");
    }

    private static void atender(HttpExchange intercambio) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(intercambio.getRequestMethod())) {
                intercambio.sendResponseHeaders(405, -1);
                return;
            }
            String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String xml;
            if ("obtenerKey".equals(campo(cuerpo, "peticion"))) {
                xml = respuestaError(ERROR_LICENCIA_NO_ENCONTRADA, "Licencia no encontrada");
            } else {
                xml = respuestaError(ERROR_BORRAR_HUELLA, "No se pudo borrar la huella: licencia no encontrada");
            }
            byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
            intercambio.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
            intercambio.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = intercambio.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            intercambio.close();
        }
    }

    private static String campo(String cuerpo, String nombre) {
        for (String par : cuerpo.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0 && nombre.equals(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8))) {
                return URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String respuestaError(int numero, String mensaje) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<RespuestaGetKey>\n"
                + "    <Error>\n"
                + "        <Numero>" + numero + "</Numero>\n"
                + "        <Mensaje>" + mensaje + "</Mensaje>\n"
                + "    </Error>\n"
                + "</RespuestaGetKey>\n";
    }
}
