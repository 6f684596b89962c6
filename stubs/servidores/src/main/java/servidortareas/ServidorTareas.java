/*
 * Stand-in of C2K's task server ("CT"), written for this project (it is not C2K's program). DD reaches it
 * through com.c2k.core.SingletonTareas, at IPServidorTareas:PuertoServidorTareas of ini.properties.
 *
 * What it does:
 * - Telemetry records (request types ESTADISTICO, CONTROL, VALIDACION, REG_EMPRESAS): KEEPS them, appending
 *   one line "fecha|TIPO|json" to the record file, and answers that the record was saved.
 * - Tasks (request type INTERFAZ) it can't do here get an error answer, never a fake success:
 *   MAIL -> the mail server is not available; LISTANEGRA, PUBLICAR, COMUNICADOCSDIGS -> "servicio no
 *   disponible"; VALIDAR -> per document, the file is missing, or is not well-formed XML, or (when it is)
 *   the validations asked (schema, seal, PAC, SAT) are not available here.
 *
 * Wire format, one connection per request, UTF-8:
 *   request: a line with the type (INTERFAZ, ESTADISTICO, CONTROL, VALIDACION or REG_EMPRESAS), then the
 *            document (the INTERFAZ XML, or the record's JSON); the client then closes its output side.
 *   answer:  the XML of a com.c2k.interfaz.respuesta.RESPUESTA, written by hand here; then it closes.
 *            <RESPUESTA><GENERAL><ERROR numero="" ayuda="" proceso="">...</ERROR></GENERAL>
 *            <DATA>...</DATA><DOCUMENTOS><DOCUMENTO referencia="">...</DOCUMENTO></DOCUMENTOS></RESPUESTA>
 *
 * Settings (system properties): servidortareas.puerto (2020), servidortareas.registro (./tareas.log).
 * Listens on 127.0.0.1 only.
 * Run: java -cp stubs/servidores/target/classes servidortareas.ServidorTareas
 */
package servidortareas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServidorTareas {

    private static final Set<String> REGISTROS = Set.of("ESTADISTICO", "CONTROL", "VALIDACION", "REG_EMPRESAS");
    private static final int SERVICIO_NO_DISPONIBLE = 503;
    private static final int SOLICITUD_INVALIDA = 400;
    private static final int ERROR_INTERNO = 500;
    private static final int ESPERA_SOLICITUD_MS = 30000;

    private final Path archivoRegistro;

    public ServidorTareas(Path archivoRegistro) {
        this.archivoRegistro = archivoRegistro;
    }

    public static void main(String[] args) throws IOException {
        int puerto = Integer.getInteger("servidortareas.puerto", 2020);
        Path registro = Path.of(System.getProperty("servidortareas.registro", "tareas.log"));
        ServidorTareas servidor = new ServidorTareas(registro);
        try (ServerSocket socket = new ServerSocket(puerto, 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("Servidor de tareas (stand-in) en 127.0.0.1:" + puerto + ", registros en " + registro.toAbsolutePath());
            while (true) {
                Socket cliente = socket.accept();
                new Thread(() -> servidor.atender(cliente)).start();
            }
        }
    }

    /** Una conexion: lee tipo y documento hasta que el cliente cierra su salida, y contesta. */
    private void atender(Socket cliente) {
        try (cliente) {
            cliente.setSoTimeout(ESPERA_SOLICITUD_MS);
            String solicitud = new String(cliente.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int salto = solicitud.indexOf('\n');
            String tipo = (salto < 0 ? solicitud : solicitud.substring(0, salto)).trim();
            String documento = salto < 0 ? "" : solicitud.substring(salto + 1);
            String respuesta = responder(tipo, documento);
            OutputStream out = cliente.getOutputStream();
            out.write(respuesta.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            System.err.println("Servidor de tareas: conexion fallida: " + e);
        }
    }

    String responder(String tipo, String documento) {
        if (REGISTROS.contains(tipo)) {
            return guardarRegistro(tipo, documento);
        }
        if ("INTERFAZ".equals(tipo)) {
            return atenderInterfaz(documento);
        }
        return respuestaError(SOLICITUD_INVALIDA, "Solicitud", "Tipo de solicitud desconocido: " + tipo);
    }

    /** Agrega el registro de telemetria al archivo, en una linea. */
    private String guardarRegistro(String tipo, String json) {
        String linea = LocalDateTime.now() + "|" + tipo + "|" + json.replace("\r", " ").replace("\n", " ").trim() + System.lineSeparator();
        try {
            synchronized (this) {
                Files.writeString(archivoRegistro, linea, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        } catch (IOException e) {
            return respuestaError(ERROR_INTERNO, tipo, "No se pudo guardar el registro: " + e.getMessage());
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESPUESTA><GENERAL/><DATA>Registro " + tipo
                + " guardado</DATA></RESPUESTA>\n";
    }

    /** Atiende la seccion que traiga la INTERFAZ. */
    private String atenderInterfaz(String xml) {
        Element raiz;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            raiz = doc.getDocumentElement();
        } catch (Exception e) {
            return respuestaError(SOLICITUD_INVALIDA, "INTERFAZ", "La solicitud no es un XML valido: " + e.getMessage());
        }
        Element seccion = primerHijo(raiz);
        String nombre = seccion == null ? "" : seccion.getTagName();
        switch (nombre) {
            case "MAIL":
                return respuestaError(SERVICIO_NO_DISPONIBLE, "MAIL",
                        "El servidor de correo no esta disponible: el servidor de tareas no puede enviar correo en este equipo");
            case "LISTANEGRA":
                return respuestaError(SERVICIO_NO_DISPONIBLE, "LISTANEGRA", "Consulta de lista negra: servicio no disponible");
            case "PUBLICAR":
                return respuestaError(SERVICIO_NO_DISPONIBLE, "PUBLICAR", "Publicacion en el buzon virtual: servicio no disponible");
            case "COMUNICADOCSDIGS":
                Element datos = primerHijo(seccion);
                String metodo = datos == null ? "" : datos.getAttribute("metodo");
                return respuestaError(SERVICIO_NO_DISPONIBLE, "COMUNICADOCSDIGS", metodo + ": servicio no disponible");
            case "VALIDAR":
                return validar(seccion);
            default:
                return respuestaError(SOLICITUD_INVALIDA, "INTERFAZ", "La INTERFAZ no trae una tarea conocida: " + nombre);
        }
    }

    /** Por documento: lo que se puede revisar aqui (que exista y sea XML bien formado); lo demas, no disponible. */
    private String validar(Element seccion) {
        StringBuilder docs = new StringBuilder();
        NodeList lista = seccion.getElementsByTagName("DOCUMENTO");
        for (int i = 0; i < lista.getLength(); i++) {
            Element d = (Element) lista.item(i);
            String path = d.getAttribute("path");
            List<String> pedidas = new ArrayList<>();
            if (Boolean.parseBoolean(d.getAttribute("validaSchema"))) {
                pedidas.add("esquema");
            }
            if (Boolean.parseBoolean(d.getAttribute("validaSello"))) {
                pedidas.add("sello del emisor");
            }
            if (Boolean.parseBoolean(d.getAttribute("validaPAC"))) {
                pedidas.add("sello del PAC");
            }
            if (Boolean.parseBoolean(d.getAttribute("validaSAT"))) {
                pedidas.add("estado en el SAT");
            }
            String error = null;
            int numero = SOLICITUD_INVALIDA;
            if (path.isEmpty() || !Files.isRegularFile(Path.of(path))) {
                error = "No existe el archivo " + path;
            } else {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setNamespaceAware(true);
                    dbf.newDocumentBuilder().parse(Path.of(path).toFile());
                    if (!pedidas.isEmpty()) {
                        numero = SERVICIO_NO_DISPONIBLE;
                        error = "Validacion de " + String.join(", ", pedidas) + ": servicio no disponible";
                    }
                } catch (Exception e) {
                    error = "El archivo no es un XML bien formado: " + e.getMessage();
                }
            }
            docs.append("<DOCUMENTO referencia=\"").append(escapar(path)).append("\">");
            if (error != null) {
                docs.append("<ERROR numero=\"").append(numero).append("\" proceso=\"VALIDAR\">")
                        .append(escapar(error)).append("</ERROR>");
            } else {
                docs.append("<DATOS/>");
            }
            docs.append("</DOCUMENTO>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESPUESTA><GENERAL/><DOCUMENTOS>" + docs
                + "</DOCUMENTOS></RESPUESTA>\n";
    }

    private static Element primerHijo(Element padre) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String respuestaError(int numero, String proceso, String mensaje) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESPUESTA><GENERAL><ERROR numero=\"" + numero
                + "\" ayuda=\"\" proceso=\"" + escapar(proceso) + "\">" + escapar(mensaje)
                + "</ERROR></GENERAL></RESPUESTA>\n";
    }

    private static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
