package velmeVan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import utilidades.Bitacora;

/**
 * Envia por HTTP POST los sobres SOAP firmados al servicio de descarga masiva del SAT, con el token de
 * autenticacion, y lee sus respuestas.
 */
public class SendPost {

    /**
     * Envia la peticion y lee la respuesta segun su tipo: solicitud, verificacion o descarga.
     *
     * @return los datos de la respuesta; la parte del tipo pedido queda en null si el SAT no la regreso
     *         (la descarga siempre trae al menos el mensaje)
     */
    public SolicitudesData send(SOAPMessage mensaje, String url, String accion, String token,
            DescargaSAT.peticion tipo) throws IOException, SOAPException, ParserConfigurationException, SAXException {
        String respuesta = sendSolicitud(mensaje, url, accion, token, tipo);
        Document doc = respuesta.isBlank() ? null : leerXml(respuesta);
        SolicitudesData datos = new SolicitudesData();
        switch (tipo) {
            case SOLICITAR -> datos.setSolicitud(leerSolicitud(doc, "SolicitaDescargaResult"));
            case VERIFICAR -> datos.setVerificacion(leerVerificacion(doc));
            case DESCARGAR -> datos.setDescarga(leerDescarga(doc));
        }
        return datos;
    }

    /**
     * Hace el POST del sobre SOAP a la URL del servicio con su SOAPAction y el token (encabezado
     * Authorization: WRAP access_token="...").
     *
     * @return el XML que responde el servicio (tambien cuando responde con error)
     */
    public String sendSolicitud(SOAPMessage mensaje, String url, String accion, String token,
            DescargaSAT.peticion tipo) throws IOException, SOAPException {
        ByteArrayOutputStream sobre = new ByteArrayOutputStream();
        mensaje.writeTo(sobre);

        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        con.setRequestProperty("SOAPAction", accion);
        if (token != null) {
            con.setRequestProperty("Authorization", token);
        }
        try (OutputStream os = con.getOutputStream()) {
            os.write(sobre.toByteArray());
        }

        int codigo = con.getResponseCode();
        String respuesta;
        try (InputStream is = codigo >= 400 ? con.getErrorStream() : con.getInputStream()) {
            respuesta = is == null ? "" : new String(is.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            con.disconnect();
        }
        Bitacora.getUnicaInstancia().escribeLog("[SendPost] " + tipo + " -> HTTP " + codigo);
        if (codigo >= 400) {
            Bitacora.getUnicaInstancia().escribeError("[SendPost] " + tipo + " -> " + respuesta);
        }
        return respuesta;
    }

    /**
     * Lee la respuesta a SolicitaDescargaEmitidos (true) o SolicitaDescargaRecibidos (false).
     *
     * @return los datos con la solicitud, o sin ella si el SAT no la regreso
     */
    public SolicitudesData procesarRespuestaSolicitudDescarga(String respuestaXml, boolean emitidosRecibidos)
            throws ParserConfigurationException, SAXException, IOException {
        Document doc = respuestaXml == null || respuestaXml.isBlank() ? null : leerXml(respuestaXml);
        SolicitudesData datos = new SolicitudesData();
        datos.setSolicitud(leerSolicitud(doc,
                emitidosRecibidos ? "SolicitaDescargaEmitidosResult" : "SolicitaDescargaRecibidosResult"));
        return datos;
    }

    private static SolicitudesData.Solicitud leerSolicitud(Document doc, String resultado) {
        Element res = buscar(doc, resultado);
        if (res == null) {
            return null;
        }
        return new SolicitudesData.Solicitud(res.getAttribute("IdSolicitud"), res.getAttribute("CodEstatus"),
                res.getAttribute("Mensaje"));
    }

    private static SolicitudesData.Verificacion leerVerificacion(Document doc) {
        Element res = buscar(doc, "VerificaSolicitudDescargaResult");
        if (res == null) {
            return null;
        }
        List<String> paquetes = new ArrayList<>();
        NodeList ids = res.getElementsByTagNameNS("*", "IdsPaquetes");
        for (int i = 0; i < ids.getLength(); i++) {
            String id = ids.item(i).getTextContent().trim();
            if (!id.isEmpty()) {
                paquetes.add(id);
            }
        }
        String estado = res.getAttribute("EstadoSolicitud");
        String numero = res.getAttribute("NumeroCFDIs");
        return new SolicitudesData.Verificacion(res.getAttribute("CodEstatus"),
                estado.isEmpty() ? 0 : Integer.parseInt(estado), res.getAttribute("CodigoEstadoSolicitud"),
                numero.isEmpty() ? null : Integer.valueOf(numero), paquetes);
    }

    private static SolicitudesData.Descarga leerDescarga(Document doc) {
        Element paquete = buscar(doc, "Paquete");
        String contenido = paquete == null ? "" : paquete.getTextContent().trim();
        Element respuesta = buscar(doc, "respuesta");
        Element falla = buscar(doc, "faultstring");
        String msg = respuesta != null ? respuesta.getAttribute("Mensaje")
                : falla != null ? falla.getTextContent().trim() : "Sin respuesta del servicio del SAT";
        return new SolicitudesData.Descarga(contenido.isEmpty() ? null : contenido, msg);
    }

    private static Document leerXml(String xml) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** Primer elemento con ese nombre local, en cualquier espacio de nombres. */
    private static Element buscar(Document doc, String nombre) {
        if (doc == null) {
            return null;
        }
        NodeList nodos = doc.getElementsByTagNameNS("*", nombre);
        return nodos.getLength() == 0 ? null : (Element) nodos.item(0);
    }
}
