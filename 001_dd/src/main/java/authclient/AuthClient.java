package authclient;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import config.InitConfig;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Autenticacion del web service de descarga masiva del SAT: arma la peticion SOAP "Autentica"
 * firmada (WS-Security: Timestamp firmado con el certificado y la llave del PFX) y regresa el token.
 * La URL del servicio se lee de ini.properties (clave URLAutenticacionSAT); sin ella no hay llamada.
 */
public class AuthClient {

    private static final String CLAVE_URL = "URLAutenticacionSAT";
    /** El PFX que genera SellarPrincipal no lleva contrasena. */
    private static final char[] CLAVE_PFX = new char[0];

    private static final String ACCION = "http://DescargaMasivaTerceros.gob.mx/IAutenticacion/Autentica";
    private static final String NS_SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NS_U = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    private static final String NS_O = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    private static final String NS_DS = "http://www.w3.org/2000/09/xmldsig#";
    private static final String EXC_C14N = "http://www.w3.org/2001/10/xml-exc-c14n#";
    private static final String TIPO_X509 = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";
    private static final String CODIF_B64 = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary";

    /**
     * Obtiene el token de autenticacion del SAT.
     * @param rutaPfx ruta del PFX (certificado y llave privada de la e.firma)
     * @return el token (contenido de AutenticaResult) como lo piden los servicios: WRAP access_token="..."
     * @throws ExceptionPocoEsperada si falta la URL, no se puede leer el PFX, falla la comunicacion o el SAT responde un error
     */
    public String getToken(String rutaPfx) throws ExceptionPocoEsperada {
        String url = new InitConfig().leerProperties().getProperty(CLAVE_URL);
        if (url == null || url.trim().isEmpty()) {
            throw new ExceptionPocoEsperada(100, "No está configurada la URL de autenticación del SAT (" + CLAVE_URL + ") en ini.properties");
        }
        try {
            KeyStore pfx = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(rutaPfx)) {
                pfx.load(in, CLAVE_PFX);
            }
            String alias = null;
            for (Enumeration<String> e = pfx.aliases(); e.hasMoreElements();) {
                String a = e.nextElement();
                if (pfx.isKeyEntry(a)) {
                    alias = a;
                    break;
                }
            }
            if (alias == null) {
                throw new ExceptionPocoEsperada(100, "El PFX " + rutaPfx + " no contiene una llave privada");
            }
            PrivateKey llave = (PrivateKey) pfx.getKey(alias, CLAVE_PFX);
            X509Certificate cert = (X509Certificate) pfx.getCertificate(alias);
            return leeToken(envia(url.trim(), armaSobre(llave, cert)));
        } catch (ExceptionPocoEsperada e) {
            throw e;
        } catch (Exception e) {
            throw new ExceptionPocoEsperada(100, "Error al obtener el token de autenticación del SAT: " + e.getMessage(), e);
        }
    }

    /**
     * Arma el sobre SOAP firmado. El Timestamp y el SignedInfo se escriben ya en forma canonica
     * (C14N exclusiva) para que el digest y la firma correspondan al texto enviado.
     */
    private String armaSobre(PrivateKey llave, X509Certificate cert) throws Exception {
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        long ahora = System.currentTimeMillis();
        String timestamp = "<u:Timestamp xmlns:u=\"" + NS_U + "\" u:Id=\"_0\">"
                + "<u:Created>" + formato.format(new Date(ahora)) + "</u:Created>"
                + "<u:Expires>" + formato.format(new Date(ahora + 5 * 60 * 1000L)) + "</u:Expires>"
                + "</u:Timestamp>";
        String digest = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest(timestamp.getBytes(StandardCharsets.UTF_8)));
        String signedInfo = "<SignedInfo xmlns=\"" + NS_DS + "\">"
                + "<CanonicalizationMethod Algorithm=\"" + EXC_C14N + "\"></CanonicalizationMethod>"
                + "<SignatureMethod Algorithm=\"" + NS_DS + "rsa-sha1\"></SignatureMethod>"
                + "<Reference URI=\"#_0\"><Transforms><Transform Algorithm=\"" + EXC_C14N + "\"></Transform></Transforms>"
                + "<DigestMethod Algorithm=\"" + NS_DS + "sha1\"></DigestMethod>"
                + "<DigestValue>" + digest + "</DigestValue></Reference></SignedInfo>";
        Signature firma = Signature.getInstance("SHA1withRSA");
        firma.initSign(llave);
        firma.update(signedInfo.getBytes(StandardCharsets.UTF_8));
        String valorFirma = Base64.getEncoder().encodeToString(firma.sign());
        String idToken = "uuid-" + UUID.randomUUID() + "-1";

        return "<s:Envelope xmlns:s=\"" + NS_SOAP + "\" xmlns:u=\"" + NS_U + "\">"
                + "<s:Header><o:Security s:mustUnderstand=\"1\" xmlns:o=\"" + NS_O + "\">"
                + timestamp
                + "<o:BinarySecurityToken u:Id=\"" + idToken + "\" ValueType=\"" + TIPO_X509 + "\" EncodingType=\"" + CODIF_B64 + "\">"
                + Base64.getEncoder().encodeToString(cert.getEncoded())
                + "</o:BinarySecurityToken>"
                + "<Signature xmlns=\"" + NS_DS + "\">" + signedInfo
                + "<SignatureValue>" + valorFirma + "</SignatureValue>"
                + "<KeyInfo><o:SecurityTokenReference><o:Reference ValueType=\"" + TIPO_X509 + "\" URI=\"#" + idToken + "\"/>"
                + "</o:SecurityTokenReference></KeyInfo></Signature>"
                + "</o:Security></s:Header>"
                + "<s:Body><Autentica xmlns=\"http://DescargaMasivaTerceros.gob.mx\"/></s:Body>"
                + "</s:Envelope>";
    }

    /** Envia el sobre por POST y regresa el XML de respuesta (tambien el de un Fault). */
    private String envia(String url, String sobre) throws Exception {
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexion.setRequestMethod("POST");
            conexion.setDoOutput(true);
            conexion.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conexion.setRequestProperty("SOAPAction", ACCION);
            try (OutputStream out = conexion.getOutputStream()) {
                out.write(sobre.getBytes(StandardCharsets.UTF_8));
            }
            int codigo = conexion.getResponseCode();
            InputStream in = codigo < 400 ? conexion.getInputStream() : conexion.getErrorStream();
            if (in == null) {
                throw new ExceptionPocoEsperada(100, "El servicio de autenticación del SAT respondió HTTP " + codigo);
            }
            try (InputStream r = in) {
                return new String(r.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conexion.disconnect();
        }
    }

    /** Toma el token de AutenticaResult; si la respuesta es un Fault lanza su faultstring. */
    private String leeToken(String respuesta) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(respuesta.getBytes(StandardCharsets.UTF_8)));
        NodeList resultado = doc.getElementsByTagNameNS("*", "AutenticaResult");
        if (resultado.getLength() > 0) {
            return "WRAP access_token=\"" + resultado.item(0).getTextContent().trim() + "\"";
        }
        NodeList falla = doc.getElementsByTagName("faultstring");
        throw new ExceptionPocoEsperada(100, "El SAT no entregó el token: "
                + (falla.getLength() > 0 ? falla.item(0).getTextContent() : respuesta));
    }
}
