/*
 * Stand-in of C2K's task server ("CT"), written for this project (it is not C2K's program). DD reaches it
 * through com.c2k.core.SingletonTareas, at IPServidorTareas:PuertoServidorTareas of ini.properties.
 *
 * What it does:
 * - Telemetry records (request types ESTADISTICO, CONTROL, VALIDACION, REG_EMPRESAS): KEEPS them, appending
 *   one line "fecha|TIPO|json" to the record file, and answers that the record was saved.
 * - Tasks (request type INTERFAZ), done for real here:
 *   MAIL -> sends each CORREO (PARA, COPIA, COPIAOCULTA, ASUNTO, MENSAJE in HTML, the DOCUMENTOS attached) from
 *   the EMISOR's address through the SMTP server of servidortareas.smtp (the loopback one: the EMISOR's
 *   server, user and password and the PROPIEDADES are not used); a wrong address or a missing file is refused.
 *   VALIDAR -> ValidadorCfdi: per document, what can be checked here (well-formed CFDI, its structure, its
 *   seal against the certificate inside it, the stamp) and the SAT status from the local list of cancelled UUIDs.
 *   LISTANEGRA -> the asked RFCs found in the local 69-B list file, with the situations asked.
 *   PUBLICAR -> copies each document (XML and PDF) to the Buzon virtual folder, per user and issuer RFC.
 *   COMUNICADOCSDIGS (ObtenContratoV2) -> the contract and the contracted space of its settings.
 *
 * Wire format, one connection per request, UTF-8:
 *   request: a line with the type (INTERFAZ, ESTADISTICO, CONTROL, VALIDACION or REG_EMPRESAS), then the
 *            document (the INTERFAZ XML, or the record's JSON); the client then closes its output side.
 *   answer:  the XML of a com.c2k.interfaz.respuesta.RESPUESTA, written by hand here; then it closes.
 *            <RESPUESTA><GENERAL><ERROR numero="" ayuda="" proceso="">...</ERROR></GENERAL>
 *            <DATA>...</DATA><DOCUMENTOS><DOCUMENTO referencia="">...</DOCUMENTO></DOCUMENTOS></RESPUESTA>
 *
 * Settings (system properties): servidortareas.puerto (2020), servidortareas.registro (./tareas.log),
 * servidortareas.smtp (127.0.0.1:2525), servidortareas.cancelados (./sat-cancelados.txt: one cancelled UUID a
 * line), servidortareas.listanegra (./lista69b.txt: RFC|Nombre|Situacion|Publicacion SAT dd/MM/yyyy|Publicacion
 * DOF|Oficio global, one RFC a line), servidortareas.buzon (./buzon: folder of the published documents),
 * servidortareas.contrato (1) and servidortareas.espacio (1024, MB). Missing files read as empty.
 * Listens on 127.0.0.1 only.
 * Run: java -cp stubs/servidores/target/servidores-1.0.jar servidortareas.ServidorTareas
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
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServidorTareas {

    private static final Set<String> REGISTROS = Set.of("ESTADISTICO", "CONTROL", "VALIDACION", "REG_EMPRESAS");
    static final int SOLICITUD_INVALIDA = 400;
    static final int NO_AUTORIZADO = 401;
    static final int SERVICIO_NO_DISPONIBLE = 503;
    static final int ERROR_INTERNO = 500;
    private static final int ESPERA_SOLICITUD_MS = 30000;

    private final Path archivoRegistro;
    private final Properties config;

    public ServidorTareas(Path archivoRegistro) {
        this(archivoRegistro, System.getProperties());
    }

    /** @param config las propiedades servidortareas.* (smtp, cancelados, listanegra, buzon, contrato, espacio) */
    public ServidorTareas(Path archivoRegistro, Properties config) {
        this.archivoRegistro = archivoRegistro;
        this.config = config;
    }

    public static void main(String[] args) throws IOException {
        int puerto = Integer.getInteger("servidortareas.puerto", 2020);
        Path registro = Path.of(System.getProperty("servidortareas.registro", "tareas.log"));
        ServidorTareas servidor = new ServidorTareas(registro);
        try (ServerSocket socket = new ServerSocket(puerto, 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("Servidor de tareas (stand-in) en 127.0.0.1:" + puerto + ", registros en " + registro.toAbsolutePath());
            servidor.escuchar(socket);
        }
    }

    /** Atiende las conexiones del socket hasta que se cierra. */
    public void escuchar(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket cliente = socket.accept();
                new Thread(() -> atender(cliente)).start();
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("Servidor de tareas: " + e);
                }
            }
        }
    }

    private String ajuste(String clave, String omision) {
        return config.getProperty("servidortareas." + clave, omision);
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
        try {
            switch (nombre) {
                case "MAIL":
                    return enviarCorreo(seccion);
                case "LISTANEGRA":
                    return listaNegra(seccion);
                case "PUBLICAR":
                    return publicar(seccion);
                case "COMUNICADOCSDIGS":
                    return contrato(seccion);
                case "VALIDAR":
                    return validar(seccion);
                default:
                    return respuestaError(SOLICITUD_INVALIDA, "INTERFAZ", "La INTERFAZ no trae una tarea conocida: " + nombre);
            }
        } catch (IOException e) {
            return respuestaError(ERROR_INTERNO, nombre, e.getMessage());
        }
    }

    // ---------------------------------------------------------------- MAIL

    private String enviarCorreo(Element mail) {
        Element emisor = hijo(mail, "EMISOR");
        String de = emisor == null ? "" : emisor.getAttribute("correo").trim();
        if (de.isEmpty()) {
            return respuestaError(SOLICITUD_INVALIDA, "MAIL", "No esta configurado el correo del remitente");
        }
        String[] smtp = ajuste("smtp", "127.0.0.1:2525").split(":");
        Properties props = new Properties();
        props.put("mail.smtp.host", smtp[0]);
        props.put("mail.smtp.port", smtp.length > 1 ? smtp[1] : "25");
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "30000");
        Session sesion = Session.getInstance(props);
        StringBuilder docs = new StringBuilder();
        Element correos = hijo(mail, "CORREOS");
        for (Element correo : hijos(correos, "CORREO")) {
            String para = texto(correo, "PARA");
            try {
                MimeMessage m = new MimeMessage(sesion);
                m.setFrom(direcciones(de)[0]);
                InternetAddress[] destinos = direcciones(para);
                if (destinos.length == 0) {
                    throw new AddressException("Falta el destinatario del correo");
                }
                m.setRecipients(Message.RecipientType.TO, destinos);
                m.setRecipients(Message.RecipientType.CC, direcciones(texto(correo, "COPIA")));
                m.setRecipients(Message.RecipientType.BCC, direcciones(texto(correo, "COPIAOCULTA")));
                m.setSubject(texto(correo, "ASUNTO"), "UTF-8");
                MimeMultipart partes = new MimeMultipart();
                MimeBodyPart cuerpo = new MimeBodyPart();
                cuerpo.setContent(texto(correo, "MENSAJE"), "text/html; charset=UTF-8");
                partes.addBodyPart(cuerpo);
                for (Element d : hijos(hijo(correo, "DOCUMENTOS"), "DOCUMENTO")) {
                    Path archivo = Path.of(d.getAttribute("path"));
                    if (!Files.isRegularFile(archivo)) {
                        throw new MessagingException("No existe el archivo a adjuntar " + archivo);
                    }
                    MimeBodyPart adjunto = new MimeBodyPart();
                    adjunto.setDataHandler(new DataHandler(new FileDataSource(archivo.toFile())));
                    adjunto.setFileName(archivo.getFileName().toString());
                    partes.addBodyPart(adjunto);
                }
                m.setContent(partes);
                Transport.send(m);
                docs.append(documento(para, null, "<DATOS/>"));
            } catch (AddressException e) {
                return respuestaError(SOLICITUD_INVALIDA, "MAIL", "Direccion de correo no valida: " + e.getMessage());
            } catch (MessagingException e) {
                docs.append(documento(para, "No se envio el correo: " + e.getMessage(), null));
            }
        }
        return respuesta(null, docs.toString(), null);
    }

    /** Direcciones separadas por coma o punto y coma; cada una debe ser valida (estricto). */
    private static InternetAddress[] direcciones(String lista) throws AddressException {
        List<InternetAddress> res = new ArrayList<>();
        for (String d : lista.split("[,;]")) {
            if (!d.isBlank()) {
                InternetAddress a = new InternetAddress(d.trim(), true);
                a.validate();
                res.add(a);
            }
        }
        return res.toArray(new InternetAddress[0]);
    }

    // ---------------------------------------------------------------- VALIDAR

    private String validar(Element seccion) throws IOException {
        Set<String> cancelados = lineas(ajuste("cancelados", "sat-cancelados.txt")).stream()
                .map(l -> l.trim().toUpperCase()).collect(Collectors.toSet());
        StringBuilder docs = new StringBuilder();
        NodeList lista = seccion.getElementsByTagName("DOCUMENTO");
        for (int i = 0; i < lista.getLength(); i++) {
            Element d = (Element) lista.item(i);
            ValidadorCfdi.Resultado r = new ValidadorCfdi(cancelados).validar(Path.of(d.getAttribute("path")), d.getAttribute("tipo"),
                    si(d, "validaSchema"), si(d, "validaSello"), si(d, "validaPAC"), si(d, "validaSAT"));
            String datos = r.estadoSat == null ? "<DATOS/>" : "<DATOS uuid=\"" + escapar(r.estadoSat) + "\"/>";
            docs.append(documento(d.getAttribute("path"), r.errores.isEmpty() ? null : String.join("; ", r.errores), datos));
        }
        return respuesta(null, docs.toString(), null);
    }

    private static boolean si(Element e, String atributo) {
        return Boolean.parseBoolean(e.getAttribute(atributo));
    }

    // ---------------------------------------------------------------- LISTANEGRA

    private String listaNegra(Element seccion) throws IOException {
        Map<String, String[]> lista = new LinkedHashMap<>();
        for (String l : lineas(ajuste("listanegra", "lista69b.txt"))) {
            String[] c = Arrays.copyOf(l.split("\\|", -1), 6);
            if (c[0] != null && !c[0].isBlank() && !l.startsWith("#")) {
                lista.put(c[0].trim().toUpperCase(), c);
            }
        }
        List<String> situaciones = new ArrayList<>();
        for (String s : seccion.getAttribute("situacion").split(",")) {
            if (!s.isBlank() && !"T".equalsIgnoreCase(s.trim())) {
                situaciones.add(s.trim().toLowerCase(Locale.ROOT));
            }
        }
        StringBuilder html = new StringBuilder("<table border='1'><tr><th>RFC</th><th>Nombre</th><th>Situación</th><th>Publicación SAT</th></tr>");
        StringBuilder rfcs = new StringBuilder();
        SimpleDateFormat sat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat xsd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        int encontrados = 0;
        for (Element r : hijos(seccion, "RFC")) {
            String rfc = r.getAttribute("valor").trim().toUpperCase();
            String[] c = lista.get(rfc);
            boolean pedida = c != null && (situaciones.isEmpty() || situaciones.contains(valor(c[2]).toLowerCase(Locale.ROOT)));
            if (!pedida) {
                html.append("<tr><td>").append(escapar(rfc)).append("</td><td colspan='3'>No está en la lista del artículo 69-B</td></tr>");
                continue;
            }
            encontrados++;
            html.append("<tr style='color: red;'><td>").append(escapar(rfc)).append("</td><td>").append(escapar(valor(c[1])))
                    .append("</td><td>").append(escapar(valor(c[2]))).append("</td><td>").append(escapar(valor(c[3]))).append("</td></tr>");
            String fecha = "";
            try {
                fecha = " fechaSat=\"" + xsd.format(sat.parse(valor(c[3]))) + "\"";
            } catch (java.text.ParseException e) {
                // sin fecha de publicacion
            }
            rfcs.append("<RFC rfc=\"").append(escapar(rfc)).append("\" situacion=\"").append(escapar(valor(c[2]))).append("\"")
                    .append(fecha).append("><Detalles><Nomb_Contribuyente>").append(escapar(valor(c[1])))
                    .append("</Nomb_Contribuyente><Detalle><Situ_Contribuyente>").append(escapar(valor(c[2])))
                    .append("</Situ_Contribuyente><Publi_DOF>").append(escapar(valor(c[4])))
                    .append("</Publi_DOF><Publi_pag_SAT>").append(escapar(valor(c[3])))
                    .append("</Publi_pag_SAT><No_fech_oficio_global>").append(escapar(valor(c[5])))
                    .append("</No_fech_oficio_global></Detalle></Detalles></RFC>");
        }
        html.append("</table><p>RFC en la lista del artículo 69-B: ").append(encontrados).append("</p>");
        return respuesta(null, null, "<LISTANEGRA><html>" + escapar(html.toString()) + "</html>" + rfcs + "</LISTANEGRA>");
    }

    private static String valor(String s) {
        return s == null ? "" : s.trim();
    }

    // ---------------------------------------------------------------- PUBLICAR

    private String publicar(Element seccion) throws IOException {
        Element receptor = hijo(seccion, "RECEPTOR");
        String usuario = receptor == null ? "" : receptor.getAttribute("usuario").trim();
        if (usuario.isEmpty() || receptor.getAttribute("password").isEmpty()) {
            return respuestaError(NO_AUTORIZADO, "PUBLICAR", "Faltan el usuario o la contrasena del buzon virtual");
        }
        if (!usuario.matches("[\\w.@+-]+")) {
            return respuestaError(SOLICITUD_INVALIDA, "PUBLICAR", "Usuario del buzon virtual no valido: " + usuario);
        }
        StringBuilder docs = new StringBuilder();
        for (Element d : hijos(hijo(seccion, "DOCUMENTOS"), "DOCUMENTO")) {
            Path xml = Path.of(d.getAttribute("xml"));
            String referencia = xml.getFileName() == null ? "" : xml.getFileName().toString();
            if (!Files.isRegularFile(xml)) {
                docs.append(documento(referencia, "No existe el archivo " + xml, null));
                continue;
            }
            Element cfdi;
            try {
                cfdi = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().parse(xml.toFile()).getDocumentElement();
            } catch (Exception e) {
                docs.append(documento(referencia, "El archivo no es un XML bien formado: " + e.getMessage(), null));
                continue;
            }
            String rfc = "";
            NodeList emisores = cfdi.getElementsByTagNameNS("*", "Emisor");
            if (emisores.getLength() > 0) {
                Element e = (Element) emisores.item(0);
                rfc = e.hasAttribute("Rfc") ? e.getAttribute("Rfc") : e.hasAttribute("rfc") ? e.getAttribute("rfc") : e.getAttribute("RfcE");
            }
            if (rfc.isBlank()) {
                docs.append(documento(referencia, "El comprobante " + referencia + " no trae el RFC del emisor", null));
                continue;
            }
            NodeList timbres = cfdi.getElementsByTagNameNS("*", "TimbreFiscalDigital");
            String nombre = timbres.getLength() > 0 ? ((Element) timbres.item(0)).getAttribute("UUID").toUpperCase() : referencia.replaceAll("\\.xml$", "");
            Path carpeta = Path.of(ajuste("buzon", "buzon"), usuario, rfc.trim().toUpperCase());
            Files.createDirectories(carpeta);
            Files.copy(xml, carpeta.resolve(nombre + ".xml"), StandardCopyOption.REPLACE_EXISTING);
            String pdf = d.getAttribute("pdf");
            if (!pdf.isEmpty() && Files.isRegularFile(Path.of(pdf)) && !pdf.equals(xml.toString())) {
                Files.copy(Path.of(pdf), carpeta.resolve(nombre + ".pdf"), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.writeString(carpeta.resolve(nombre + ".txt"), d.getAttribute("clave") + System.lineSeparator(), StandardCharsets.UTF_8);
            docs.append(documento(nombre, null, "<DATOS uuid=\"" + escapar(nombre) + "\"/>"));
        }
        return respuesta(null, docs.toString(), null);
    }

    // ---------------------------------------------------------------- COMUNICADOCSDIGS

    private String contrato(Element seccion) {
        Element datos = primerHijo(seccion);
        String metodo = datos == null ? "" : datos.getAttribute("metodo");
        if (!"ObtenContratoV2".equals(metodo)) {
            return respuestaError(SOLICITUD_INVALIDA, "COMUNICADOCSDIGS", "Metodo desconocido: " + metodo);
        }
        if (datos.getAttribute("referencia").isEmpty()) {
            return respuestaError(SOLICITUD_INVALIDA, "COMUNICADOCSDIGS", "Falta la referencia del equipo");
        }
        String json = "{\"contrato\":\"" + ajuste("contrato", "1").replace("\"", "") + "\",\"espacioContratado\":"
                + Long.parseLong(ajuste("espacio", "1024").trim()) + "}";
        return respuesta("<DATA>" + escapar(json) + "</DATA>", null, null);
    }

    // ---------------------------------------------------------------- utilidades

    private static List<String> lineas(String archivo) throws IOException {
        Path p = Path.of(archivo);
        return Files.isRegularFile(p) ? Files.readAllLines(p, StandardCharsets.UTF_8) : List.of();
    }

    private static Element primerHijo(Element padre) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element hijo(Element padre, String nombre) {
        List<Element> l = hijos(padre, nombre);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<Element> hijos(Element padre, String nombre) {
        List<Element> res = new ArrayList<>();
        if (padre != null) {
            for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE && nombre.equals(((Element) n).getTagName())) {
                    res.add((Element) n);
                }
            }
        }
        return res;
    }

    private static String texto(Element padre, String nombre) {
        Element e = hijo(padre, nombre);
        return e == null ? "" : e.getTextContent();
    }

    private static String documento(String referencia, String error, String datos) {
        StringBuilder sb = new StringBuilder("<DOCUMENTO referencia=\"").append(escapar(referencia)).append("\">");
        if (error != null) {
            sb.append("<ERROR numero=\"").append(SOLICITUD_INVALIDA).append("\" ayuda=\"\" proceso=\"\">").append(escapar(error)).append("</ERROR>");
        }
        if (datos != null) {
            sb.append(datos);
        }
        return sb.append("</DOCUMENTO>").toString();
    }

    private static String respuesta(String data, String documentos, String listaNegra) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESPUESTA><GENERAL/>" + (data == null ? "" : data)
                + (documentos == null ? "" : "<DOCUMENTOS>" + documentos + "</DOCUMENTOS>")
                + (listaNegra == null ? "" : listaNegra) + "</RESPUESTA>\n";
    }

    private static String respuestaError(int numero, String proceso, String mensaje) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESPUESTA><GENERAL><ERROR numero=\"" + numero
                + "\" ayuda=\"\" proceso=\"" + escapar(proceso) + "\">" + escapar(mensaje)
                + "</ERROR></GENERAL></RESPUESTA>\n";
    }

    static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
