/*
 * Stand-in of the SAT's bulk-download web services ("Descarga Masiva de CFDI y Metadata"), written for this
 * project (it is not the SAT's program). DD reaches it through authclient.AuthClient (setting
 * URLAutenticacionSAT) and velmeVan.DescargaSAT / SendPost (settings URLSolicitudDescargaSAT,
 * URLVerificacionDescargaSAT, URLDescargaSAT).
 *
 * What it does, over HTTP (SOAP 1.1, one POST per call):
 * - /Autenticacion/Autenticacion.svc: checks the WS-Security signature of the Timestamp with the certificate of
 *   the BinarySecurityToken (and that the certificate and the Timestamp are current) and issues a token for the
 *   RFC of the certificate (x500UniqueIdentifier of its subject, as in the SAT's e.firma), valid 5 minutes.
 * - /SolicitaDescargaService.svc: with the token (Authorization: WRAP access_token="..."), checks the enveloped
 *   XML signature of the request, that its certificate's RFC is the token's and the requested one (RfcEmisor for
 *   SolicitaDescargaEmitidos, RfcReceptor for SolicitaDescargaRecibidos), records the request (RFC, dates,
 *   issued/received, CFDI or Metadata, EstadoComprobante, TipoComprobante) and answers its IdSolicitud.
 * - /VerificaSolicitudDescargaService.svc: answers the state of a recorded request. The first verification that
 *   comes at least servidorsat.demora seconds after the request builds its packages from the CFDI XML of the
 *   folder (servidorsat.cfdis) for the RFC (issuer or receiver), the dates and the filters; state 3 (finished)
 *   with the package ids, or 5 (rejected, 5004) when no CFDI matches; before that, state 1 (accepted).
 * - /DescargaMasivaService.svc: answers a package (zip in Base64) of a request of the same RFC.
 * Packages are real zips: CFDI requests hold the XML files (<UUID>.xml); Metadata requests hold one text file of
 * '~'-separated lines (header Uuid~RfcEmisor~NombreEmisor~RfcReceptor~NombreReceptor~RfcPac~FechaEmision~
 * FechaCertificacionSat~Monto~EfectoComprobante~Estatus~FechaCancelacion) derived from the same XML. A CFDI is
 * cancelled when the folder's cancelados.txt has a line "UUID|yyyy-MM-ddTHH:mm:ss" (cancellation date).
 * At most servidorsat.porPaquete CFDI per package. Requests live in memory.
 *
 * Settings (system properties): servidorsat.puerto (2030), servidorsat.cfdis (./sat), servidorsat.demora (0),
 * servidorsat.porPaquete (200). Listens on 127.0.0.1 only.
 * Run: java -cp stubs/servidores/target/classes servidorsat.ServidorSAT
 */
package servidorsat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every POST goes to one handler, which parses the body as namespace-aware XML. A call to
 * Autenticacion.svc issues a token, while every other path must first match an unexpired token
 * from the Authorization header before it is dispatched. A Falla becomes an s:Client fault and any
 * other exception an s:Server fault, both with HTTP 500. Tokens, requests and zipped packages sit
 * in three concurrent maps that the handlers share. A request's packages are built only during a
 * verification, under a lock on that request. A download finds its request from the package id:
 * the part before the last underscore, in lower case.
 */
public class ServidorSAT {

    private static final String NS_DS = "http://www.w3.org/2000/09/xmldsig#";
    private static final String NS_U = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    private static final String NS_DES = "http://DescargaMasivaTerceros.sat.gob.mx";
    private static final String ENCABEZADO_METADATA = "Uuid~RfcEmisor~NombreEmisor~RfcReceptor~NombreReceptor~RfcPac~"
            + "FechaEmision~FechaCertificacionSat~Monto~EfectoComprobante~Estatus~FechaCancelacion";
    private static final long VIGENCIA_TOKEN_MS = 5 * 60 * 1000L;

    private final Path carpeta;
    private final long demoraMs;
    private final int porPaquete;
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, Solicitud> solicitudes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> paquetes = new ConcurrentHashMap<>();
    private HttpServer http;

    private record Token(String rfc, long vence) { }

    private static final class Solicitud {
        String id, rfc, tipo, fechaIni, fechaFin, estadoComprobante, tipoComprobante;
        boolean emitidos;
        long creada = System.currentTimeMillis();
        int estado = 1, codigoEstado = 5000, numero;
        List<String> idsPaquetes = new ArrayList<>();
    }

    /** Un CFDI de la carpeta, con lo que piden los filtros y los metadatos. */
    private record Cfdi(Path archivo, String uuid, String rfcEmisor, String nombreEmisor, String rfcReceptor,
            String nombreReceptor, String rfcPac, String fecha, String fechaTimbrado, String monto, String efecto,
            String fechaCancelacion) { }

    public ServidorSAT(Path carpeta, long demoraSegundos, int porPaquete) {
        this.carpeta = carpeta;
        this.demoraMs = demoraSegundos * 1000L;
        this.porPaquete = Math.max(1, porPaquete);
    }

    public static void main(String[] args) throws IOException {
        ServidorSAT s = new ServidorSAT(Path.of(System.getProperty("servidorsat.cfdis", "sat")),
                Long.getLong("servidorsat.demora", 0L), Integer.getInteger("servidorsat.porPaquete", 200));
        s.inicia(Integer.getInteger("servidorsat.puerto", 2030));
        System.out.println("Descarga masiva del SAT (stand-in) en 127.0.0.1:" + s.puerto() + ", CFDI de "
                + s.carpeta.toAbsolutePath());
    }

    /** Escucha en 127.0.0.1 (puerto 0: uno libre). */
    public void inicia(int puerto) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puerto), 50);
        http.createContext("/", this::atender);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int puerto() {
        return http.getAddress().getPort();
    }

    public void detiene() {
        http.stop(0);
    }

    private void atender(HttpExchange ex) throws IOException {
        int codigo = 200;
        String respuesta;
        try {
            Document doc = leerXml(ex.getRequestBody().readAllBytes());
            String ruta = ex.getRequestURI().getPath();
            if (ruta.endsWith("/Autenticacion.svc")) {
                respuesta = autentica(doc);
            } else {
                Token token = token(ex.getRequestHeaders().getFirst("Authorization"));
                if (token == null) {
                    codigo = 401;
                    respuesta = falla("a:InvalidSecurity", "Token invalido o caducado (300)");
                } else if (ruta.endsWith("/SolicitaDescargaService.svc")) {
                    respuesta = solicita(doc, token);
                } else if (ruta.endsWith("/VerificaSolicitudDescargaService.svc")) {
                    respuesta = verifica(doc, token);
                } else if (ruta.endsWith("/DescargaMasivaService.svc")) {
                    respuesta = descarga(doc, token);
                } else {
                    codigo = 404;
                    respuesta = falla("s:Client", "Servicio no encontrado: " + ruta);
                }
            }
        } catch (Falla f) {
            codigo = 500;
            respuesta = falla("s:Client", f.getMessage());
        } catch (Exception e) {
            codigo = 500;
            respuesta = falla("s:Server", "Error no controlado (404): " + e);
        }
        byte[] bytes = respuesta.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        System.out.println(LocalDateTime.now() + " " + ex.getRequestURI().getPath() + " -> HTTP " + codigo);
    }

    private static final class Falla extends Exception {
        Falla(String mensaje) {
            super(mensaje);
        }
    }

    // ---------------------------------------------------------------- autenticacion

    private String autentica(Document doc) throws Exception {
        Element bst = primero(doc, "BinarySecurityToken");
        Element ts = primero(doc, "Timestamp");
        Element firma = primeroNS(doc, NS_DS, "Signature");
        if (bst == null || ts == null || firma == null) {
            throw new Falla("Falta el token de seguridad, el Timestamp o la firma");
        }
        X509Certificate cert = certificado(bst.getTextContent().trim());
        ts.setIdAttributeNS(NS_U, "Id", true);
        validaFirma(firma, KeySelector.singletonKeySelector(cert.getPublicKey()));
        Instant expira = Instant.parse(texto(ts, "Expires"));
        if (Instant.now().isAfter(expira)) {
            throw new Falla("El Timestamp ya expiro");
        }
        String token = Base64.getUrlEncoder().withoutPadding()
                .encodeToString((UUID.randomUUID() + "." + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
        tokens.put(token, new Token(rfc(cert), System.currentTimeMillis() + VIGENCIA_TOKEN_MS));
        return sobre("", "<AutenticaResponse xmlns=\"http://DescargaMasivaTerceros.gob.mx\"><AutenticaResult>" + token
                + "</AutenticaResult></AutenticaResponse>");
    }

    private Token token(String autorizacion) {
        if (autorizacion == null || !autorizacion.startsWith("WRAP access_token=\"")) {
            return null;
        }
        String valor = autorizacion.substring("WRAP access_token=\"".length()).replace("\"", "").trim();
        Token t = tokens.get(valor);
        return t == null || t.vence() < System.currentTimeMillis() ? null : t;
    }

    // ---------------------------------------------------------------- solicitud

    private String solicita(Document doc, Token token) throws Exception {
        Element raiz = (Element) primeroNS(doc, NS_DES, "solicitud").getParentNode();
        boolean emitidos = raiz.getLocalName().equals("SolicitaDescargaEmitidos");
        String resultado = raiz.getLocalName() + "Result";
        Element sol = primeroNS(doc, NS_DES, "solicitud");
        String rfc = sol.getAttribute(emitidos ? "RfcEmisor" : "RfcReceptor");
        if (rfc.isEmpty()) {
            rfc = sol.getAttribute("RfcSolicitante");
        }
        int cod = codigoFirma(doc, token, rfc);
        if (cod != 5000) {
            return sobre("", "<" + raiz.getLocalName() + "Response xmlns=\"" + NS_DES + "\"><" + resultado
                    + " CodEstatus=\"" + cod + "\" Mensaje=\"" + mensaje(cod) + "\"/></" + raiz.getLocalName() + "Response>");
        }
        Solicitud s = new Solicitud();
        s.id = UUID.randomUUID().toString();
        s.rfc = rfc;
        s.emitidos = emitidos;
        s.tipo = sol.getAttribute("TipoSolicitud");
        s.fechaIni = sol.getAttribute("FechaInicial");
        s.fechaFin = sol.getAttribute("FechaFinal");
        s.estadoComprobante = sol.getAttribute("EstadoComprobante");
        s.tipoComprobante = sol.getAttribute("TipoComprobante");
        LocalDateTime.parse(s.fechaIni);
        LocalDateTime.parse(s.fechaFin);
        if (!s.tipo.equals("CFDI") && !s.tipo.equals("Metadata")) {
            throw new Falla("TipoSolicitud invalido (301): " + s.tipo);
        }
        solicitudes.put(s.id, s);
        System.out.println("Solicitud " + s.id + ": " + rfc + (emitidos ? " emitidos " : " recibidos ") + s.tipo + " "
                + s.fechaIni + " a " + s.fechaFin);
        return sobre("", "<" + raiz.getLocalName() + "Response xmlns=\"" + NS_DES + "\"><" + resultado + " IdSolicitud=\""
                + s.id + "\" RfcSolicitante=\"" + rfc + "\" CodEstatus=\"5000\" Mensaje=\"Solicitud Aceptada\"/></"
                + raiz.getLocalName() + "Response>");
    }

    // ---------------------------------------------------------------- verificacion

    private String verifica(Document doc, Token token) throws Exception {
        Element sol = primeroNS(doc, NS_DES, "solicitud");
        String rfc = sol.getAttribute("RfcSolicitante");
        int cod = codigoFirma(doc, token, rfc);
        Solicitud s = solicitudes.get(sol.getAttribute("IdSolicitud"));
        StringBuilder ids = new StringBuilder();
        String atributos;
        if (cod != 5000) {
            atributos = "CodEstatus=\"" + cod + "\" EstadoSolicitud=\"0\" CodigoEstadoSolicitud=\"" + cod + "\" NumeroCFDIs=\"0\"";
        } else if (s == null || !s.rfc.equalsIgnoreCase(rfc)) {
            atributos = "CodEstatus=\"5000\" EstadoSolicitud=\"5\" CodigoEstadoSolicitud=\"5004\" NumeroCFDIs=\"0\"";
        } else {
            synchronized (s) {
                if (s.estado == 1 && System.currentTimeMillis() - s.creada >= demoraMs) {
                    arma(s);
                }
            }
            for (String id : s.idsPaquetes) {
                ids.append("<IdsPaquetes>").append(id).append("</IdsPaquetes>");
            }
            atributos = "CodEstatus=\"5000\" EstadoSolicitud=\"" + s.estado + "\" CodigoEstadoSolicitud=\""
                    + s.codigoEstado + "\" NumeroCFDIs=\"" + s.numero + "\"";
        }
        return sobre("", "<VerificaSolicitudDescargaResponse xmlns=\"" + NS_DES + "\"><VerificaSolicitudDescargaResult "
                + atributos + " Mensaje=\"" + mensaje(cod) + "\">" + ids
                + "</VerificaSolicitudDescargaResult></VerificaSolicitudDescargaResponse>");
    }

    /** Arma los paquetes de la solicitud con los CFDI de la carpeta que le corresponden. */
    private void arma(Solicitud s) throws Exception {
        List<Cfdi> cfdis = new ArrayList<>();
        for (Cfdi c : leeCarpeta()) {
            String rfcParte = s.emitidos ? c.rfcEmisor() : c.rfcReceptor();
            LocalDateTime fecha = LocalDateTime.parse(c.fecha());
            boolean vigente = c.fechaCancelacion().isEmpty();
            if (rfcParte.equalsIgnoreCase(s.rfc) && !fecha.isBefore(LocalDateTime.parse(s.fechaIni))
                    && !fecha.isAfter(LocalDateTime.parse(s.fechaFin))
                    && (!"Vigente".equals(s.estadoComprobante) || vigente)
                    && (!"Cancelado".equals(s.estadoComprobante) || !vigente)
                    && (s.tipoComprobante.isEmpty() || s.tipoComprobante.equals(c.efecto()))) {
                cfdis.add(c);
            }
        }
        s.numero = cfdis.size();
        if (cfdis.isEmpty()) {
            s.estado = 5;
            s.codigoEstado = 5004;
            return;
        }
        for (int i = 0; i < cfdis.size(); i += porPaquete) {
            String id = String.format("%s_%02d", s.id.toUpperCase(), i / porPaquete + 1);
            List<Cfdi> parte = cfdis.subList(i, Math.min(cfdis.size(), i + porPaquete));
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(zip)) {
                if (s.tipo.equals("CFDI")) {
                    for (Cfdi c : parte) {
                        z.putNextEntry(new ZipEntry(c.uuid() + ".xml"));
                        z.write(Files.readAllBytes(c.archivo()));
                        z.closeEntry();
                    }
                } else {
                    StringBuilder txt = new StringBuilder(ENCABEZADO_METADATA).append("\r\n");
                    for (Cfdi c : parte) {
                        txt.append(String.join("~", c.uuid(), c.rfcEmisor(), c.nombreEmisor(), c.rfcReceptor(),
                                c.nombreReceptor(), c.rfcPac(), c.fecha().replace('T', ' '),
                                c.fechaTimbrado().replace('T', ' '), c.monto(), c.efecto(),
                                c.fechaCancelacion().isEmpty() ? "1" : "0", c.fechaCancelacion().replace('T', ' ')))
                                .append("\r\n");
                    }
                    z.putNextEntry(new ZipEntry(id + ".txt"));
                    z.write(txt.toString().getBytes(StandardCharsets.UTF_8));
                    z.closeEntry();
                }
            }
            paquetes.put(id, zip.toByteArray());
            s.idsPaquetes.add(id);
        }
        s.estado = 3;
        s.codigoEstado = 5000;
    }

    private List<Cfdi> leeCarpeta() throws Exception {
        Map<String, String> cancelados = new HashMap<>();
        Path archivo = carpeta.resolve("cancelados.txt");
        if (Files.exists(archivo)) {
            for (String linea : Files.readAllLines(archivo, StandardCharsets.UTF_8)) {
                String[] c = linea.trim().split("\\|");
                if (c.length == 2) {
                    cancelados.put(c[0].trim().toUpperCase(), c[1].trim());
                }
            }
        }
        List<Cfdi> cfdis = new ArrayList<>();
        if (!Files.isDirectory(carpeta)) {
            return cfdis;
        }
        try (Stream<Path> archivos = Files.list(carpeta)) {
            for (Path p : (Iterable<Path>) archivos.filter(a -> a.toString().toLowerCase().endsWith(".xml")).sorted()::iterator) {
                try {
                    Cfdi c = leeCfdi(p, cancelados);
                    if (c != null) {
                        cfdis.add(c);
                    }
                } catch (Exception e) {
                    System.out.println("No se leyo " + p + ": " + e);
                }
            }
        }
        return cfdis;
    }

    /** Lee un CFDI (Comprobante 3.3/4.0 o Retenciones); null si no esta timbrado. */
    private static Cfdi leeCfdi(Path p, Map<String, String> cancelados) throws Exception {
        Document doc = leerXml(Files.readAllBytes(p));
        Element raiz = doc.getDocumentElement();
        Element tfd = primero(doc, "TimbreFiscalDigital");
        Element emisor = primero(doc, "Emisor");
        Element receptor = primero(doc, "Receptor");
        if (tfd == null || emisor == null || receptor == null) {
            return null;
        }
        String uuid = tfd.getAttribute("UUID").toUpperCase();
        boolean retencion = raiz.getLocalName().equals("Retenciones");
        String rfcReceptor = receptor.getAttribute("Rfc");
        String nombreReceptor = receptor.getAttribute("Nombre");
        if (retencion) {
            Element nacional = primero(doc, "Nacional");
            rfcReceptor = nacional != null ? nacional.getAttribute("RfcR") : receptor.getAttribute("RfcR");
            nombreReceptor = nacional != null ? nacional.getAttribute("NomDenRazSocR") : "";
        }
        Element totales = primero(doc, "Totales");
        String fecha = (retencion ? raiz.getAttribute("FechaExp") : raiz.getAttribute("Fecha")).substring(0, 19);
        return new Cfdi(p, uuid, retencion ? emisor.getAttribute("RfcE") : emisor.getAttribute("Rfc"),
                retencion ? emisor.getAttribute("NomDenRazSocE") : emisor.getAttribute("Nombre"), rfcReceptor,
                nombreReceptor, tfd.getAttribute("RfcProvCertif"), fecha, tfd.getAttribute("FechaTimbrado").substring(0, 19),
                retencion ? (totales == null ? "" : totales.getAttribute("MontoTotOperacion")) : raiz.getAttribute("Total"),
                retencion ? "R" : raiz.getAttribute("TipoDeComprobante"), cancelados.getOrDefault(uuid, ""));
    }

    // ---------------------------------------------------------------- descarga

    private String descarga(Document doc, Token token) throws Exception {
        Element pet = primeroNS(doc, NS_DES, "peticionDescarga");
        String rfc = pet.getAttribute("RfcSolicitante");
        String id = pet.getAttribute("IdPaquete");
        int cod = codigoFirma(doc, token, rfc);
        byte[] zip = paquetes.get(id);
        Solicitud s = solicitudes.get(id.contains("_") ? id.substring(0, id.lastIndexOf('_')).toLowerCase() : "");
        if (cod == 5000 && (zip == null || s == null || !s.rfc.equalsIgnoreCase(rfc))) {
            cod = 5004;
        }
        String encabezado = "<h:respuesta CodEstatus=\"" + cod + "\" Mensaje=\"" + (cod == 5004
                ? "No se encontro la informacion" : mensaje(cod)) + "\" xmlns:h=\"" + NS_DES + "\"/>";
        return sobre(encabezado, "<RespuestaDescargaMasivaTercerosSalida xmlns=\"" + NS_DES + "\"><Paquete>"
                + (cod == 5000 ? Base64.getEncoder().encodeToString(zip) : "")
                + "</Paquete></RespuestaDescargaMasivaTercerosSalida>");
    }

    // ---------------------------------------------------------------- firma y certificado

    /**
     * 5000 si la firma del mensaje es valida y el RFC de su certificado es el del token y el pedido; 302 sello mal
     * formado, 303 el sello no corresponde con el RFC solicitante, 304 certificado caduco.
     */
    private int codigoFirma(Document doc, Token token, String rfcPedido) {
        Element firma = primeroNS(doc, NS_DS, "Signature");
        if (firma == null) {
            return 302;
        }
        X509Certificate[] cert = new X509Certificate[1];
        try {
            validaFirma(firma, new KeySelector() {
                @Override
                public KeySelectorResult select(KeyInfo ki, Purpose p, AlgorithmMethod m, XMLCryptoContext c) {
                    for (Object o : ki.getContent()) {
                        if (o instanceof X509Data d) {
                            for (Object x : d.getContent()) {
                                if (x instanceof X509Certificate xc) {
                                    cert[0] = xc;
                                    Key k = xc.getPublicKey();
                                    return () -> k;
                                }
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            System.out.println("Sello invalido: " + e.getMessage());
            return 302;
        }
        try {
            cert[0].checkValidity();
        } catch (Exception e) {
            return 304;
        }
        String rfc = rfc(cert[0]);
        return rfc.equalsIgnoreCase(token.rfc()) && rfc.equalsIgnoreCase(rfcPedido) ? 5000 : 303;
    }

    private static void validaFirma(Element firma, KeySelector llaves) throws Exception {
        DOMValidateContext ctx = new DOMValidateContext(llaves, firma);
        ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE); // el SAT aun firma con SHA-1
        XMLSignature sig = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
        if (!sig.validate(ctx)) {
            throw new Falla("La firma no corresponde al mensaje (302)");
        }
    }

    private static X509Certificate certificado(String base64) throws Exception {
        X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        try {
            c.checkValidity();
        } catch (Exception e) {
            throw new Falla("Certificado revocado o caduco (304)");
        }
        return c;
    }

    /** RFC del titular: el primer valor del x500UniqueIdentifier (2.5.4.45) del sujeto, "RFC / RFC representante". */
    static String rfc(X509Certificate cert) {
        try {
            for (Rdn rdn : new LdapName(cert.getSubjectX500Principal().getName("RFC2253")).getRdns()) {
                if (rdn.getType().equals("2.5.4.45")) {
                    Object v = rdn.getValue();
                    String valor = v instanceof byte[] b ? derTexto(b) : String.valueOf(v);
                    return valor.split("/")[0].trim();
                }
            }
        } catch (Exception e) {
            System.out.println("Certificado sin RFC: " + e);
        }
        return "";
    }

    /** Texto de un valor DER (#hex en RFC 2253): etiqueta, longitud corta y contenido. */
    private static String derTexto(byte[] der) {
        int inicio = (der[1] & 0x80) == 0 ? 2 : 2 + (der[1] & 0x7f);
        return new String(der, inicio, der.length - inicio, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- XML

    private static String mensaje(int cod) {
        return switch (cod) {
            case 5000 -> "Solicitud Aceptada";
            case 302 -> "Sello Mal Formado";
            case 303 -> "Sello no corresponde con RfcSolicitante";
            case 304 -> "Certificado Revocado o Caduco";
            default -> "Error " + cod;
        };
    }

    private static String sobre(String encabezado, String cuerpo) {
        return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Header>" + encabezado
                + "</s:Header><s:Body>" + cuerpo + "</s:Body></s:Envelope>";
    }

    private static String falla(String codigo, String texto) {
        return sobre("", "<s:Fault><faultcode>" + codigo + "</faultcode><faultstring>"
                + texto.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></s:Fault>");
    }

    private static Document leerXml(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static Element primero(Document doc, String local) {
        NodeList l = doc.getElementsByTagNameNS("*", local);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    private static Element primeroNS(Document doc, String ns, String local) {
        NodeList l = doc.getElementsByTagNameNS(ns, local);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    private static String texto(Element e, String local) {
        return e.getElementsByTagNameNS("*", local).item(0).getTextContent().trim();
    }
}
