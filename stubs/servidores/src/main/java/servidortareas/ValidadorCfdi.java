/*
 * Part of the stand-in of C2K's task server (ServidorTareas, VALIDAR task), written for this project. It checks
 * what can be checked without the SAT's services:
 * - the file exists and is well-formed XML;
 * - structure (validaSchema): the root is the CFDI or Retenciones of the asked version, with the attributes and
 *   nodes the SAT's schema requires of every such document (the SAT's XSD files are not used);
 * - seal (validaSello): the certificate inside the document is an X.509 certificate whose serial number is the
 *   NoCertificado, and the Sello verifies with its public key (SHA256withRSA; SHA1withRSA for CFDI 3.2) over the
 *   original string built here: "||" + the value of every attribute of every node in document order, less
 *   Sello and Certificado, the Addenda and the TimbreFiscalDigital, whitespace collapsed, joined by "|" + "||"
 *   (the SAT's XSLT lists the same attributes in schema order, which the documents follow);
 * - stamp (validaPAC): the TimbreFiscalDigital is there with UUID, NoCertificadoSAT and SelloSAT, and its
 *   SelloCFD is the document's Sello (the SAT's certificate is not here to verify SelloSAT);
 * - SAT status (validaSAT): "Cancelado" if the stamp's UUID is in the local list of cancelled UUIDs, else "Vigente".
 */
package servidortareas;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ValidadorCfdi {

    private static final Map<String, String[]> RAICES = Map.of(
            "cfdi32", new String[] { "http://www.sat.gob.mx/cfd/3", "Comprobante", "version", "3.2" },
            "cfdi33", new String[] { "http://www.sat.gob.mx/cfd/3", "Comprobante", "Version", "3.3" },
            "cfdi40", new String[] { "http://www.sat.gob.mx/cfd/4", "Comprobante", "Version", "4.0" },
            "RetencionesV10", new String[] { "http://www.sat.gob.mx/esquemas/retencionpago/1", "Retenciones", "Version", "1.0" },
            "RetencionesV20", new String[] { "http://www.sat.gob.mx/esquemas/retencionpago/2", "Retenciones", "Version", "2.0" });

    /** Lo que se encontro: los errores, y el estado en el SAT si se pidio y se pudo saber. */
    public static class Resultado {
        public final List<String> errores = new ArrayList<>();
        public String estadoSat;
    }

    private final Set<String> cancelados;

    public ValidadorCfdi(Set<String> cancelados) {
        this.cancelados = cancelados;
    }

    public Resultado validar(Path archivo, String tipo, boolean estructura, boolean sello, boolean pac, boolean sat) {
        Resultado r = new Resultado();
        if (archivo.toString().isEmpty() || !Files.isRegularFile(archivo)) {
            r.errores.add("No existe el archivo " + archivo);
            return r;
        }
        Element raiz;
        try {
            raiz = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().parse(archivo.toFile()).getDocumentElement();
        } catch (Exception e) {
            r.errores.add("El archivo no es un XML bien formado: " + e.getMessage());
            return r;
        }
        boolean v32 = raiz.hasAttribute("version") && !raiz.hasAttribute("Version");
        Element timbre = primero(raiz, "TimbreFiscalDigital");
        String selloDoc = raiz.getAttribute(v32 ? "sello" : "Sello");
        if (estructura) {
            estructura(raiz, tipo, v32, r.errores);
        }
        if (sello) {
            sello(archivo, raiz, v32, selloDoc, r.errores);
        }
        if (pac) {
            if (timbre == null) {
                r.errores.add("El comprobante no tiene el Timbre Fiscal Digital");
            } else {
                for (String a : new String[] { "UUID", "NoCertificadoSAT", "SelloSAT", "FechaTimbrado" }) {
                    if (timbre.getAttribute(a).isBlank()) {
                        r.errores.add("Al Timbre Fiscal Digital le falta " + a);
                    }
                }
                if (!timbre.getAttribute("SelloCFD").equals(selloDoc)) {
                    r.errores.add("El SelloCFD del Timbre Fiscal Digital no es el sello del comprobante");
                }
            }
        }
        if (sat) {
            String uuid = timbre == null ? "" : timbre.getAttribute("UUID").trim().toUpperCase();
            if (uuid.isEmpty()) {
                r.errores.add("El comprobante no esta timbrado: no tiene UUID que consultar en el SAT");
            } else {
                // Any UUID missing from the local list reads as Vigente here. The SAT's own status
                // service answers "No Encontrado" for a UUID it has no record of.
                r.estadoSat = cancelados.contains(uuid) ? "Cancelado" : "Vigente";
            }
        }
        return r;
    }

    private static void estructura(Element raiz, String tipo, boolean v32, List<String> errores) {
        String[] esperada = RAICES.get(tipo);
        if (esperada == null) {
            for (String[] e : RAICES.values()) {
                if (e[0].equals(raiz.getNamespaceURI()) && e[3].equals(raiz.getAttribute(e[2]))) {
                    esperada = e;
                }
            }
        }
        if (esperada == null || !esperada[0].equals(raiz.getNamespaceURI()) || !esperada[1].equals(raiz.getLocalName())
                || !esperada[3].equals(raiz.getAttribute(esperada[2]))) {
            errores.add("El documento no es un " + (tipo.isEmpty() ? "CFDI" : tipo) + ": su raiz es " + raiz.getLocalName()
                    + " (" + raiz.getNamespaceURI() + ") version " + raiz.getAttribute(v32 ? "version" : "Version"));
            return;
        }
        boolean retencion = "Retenciones".equals(esperada[1]);
        String[] requeridos = retencion ? new String[] { "FechaExp", "Sello", "NoCertificado", "Certificado" }
                : v32 ? new String[] { "fecha", "sello", "noCertificado", "certificado", "subTotal", "total", "tipoDeComprobante" }
                : new String[] { "Fecha", "Sello", "NoCertificado", "Certificado", "SubTotal", "Total", "TipoDeComprobante", "LugarExpedicion" };
        for (String a : requeridos) {
            if (raiz.getAttribute(a).isBlank()) {
                errores.add("Falta el atributo requerido " + a + " en " + raiz.getLocalName());
            }
        }
        for (String nodo : retencion ? new String[] { "Emisor", "Receptor", "Totales" } : new String[] { "Emisor", "Receptor", "Conceptos" }) {
            if (primero(raiz, nodo) == null) {
                errores.add("Falta el nodo requerido " + nodo);
            }
        }
    }

    private static void sello(Path archivo, Element raiz, boolean v32, String selloDoc, List<String> errores) {
        X509Certificate cert;
        try {
            byte[] der = Base64.getMimeDecoder().decode(raiz.getAttribute(v32 ? "certificado" : "Certificado"));
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            errores.add("El certificado del emisor no es un certificado X.509 valido");
            return;
        }
        String noCert = raiz.getAttribute(v32 ? "noCertificado" : "NoCertificado");
        if (!numeroCertificado(cert.getSerialNumber()).equals(noCert)) {
            errores.add("El NoCertificado " + noCert + " no es el numero de serie del certificado incluido");
        }
        try {
            Signature firma = Signature.getInstance(v32 ? "SHA1withRSA" : "SHA256withRSA");
            firma.initVerify(cert.getPublicKey());
            firma.update(cadenaOriginal(archivo).getBytes(StandardCharsets.UTF_8));
            if (!firma.verify(Base64.getMimeDecoder().decode(selloDoc))) {
                errores.add("El sello del emisor no corresponde al contenido del comprobante");
            }
        } catch (Exception e) {
            errores.add("El sello del emisor no es valido: " + e.getMessage());
        }
    }

    /** El numero de certificado del SAT: los bytes del numero de serie son los digitos en ASCII. */
    public static String numeroCertificado(BigInteger serie) {
        byte[] b = serie.toByteArray();
        int inicio = b.length > 1 && b[0] == 0 ? 1 : 0;
        return new String(b, inicio, b.length - inicio, StandardCharsets.US_ASCII);
    }

    /** Cadena original del documento (ver el encabezado). */
    public static String cadenaOriginal(Path archivo) throws Exception {
        StringBuilder cadena = new StringBuilder("|");
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        f.newSAXParser().parse(archivo.toFile(), new DefaultHandler() {
            private int omitido;
            private boolean raiz = true;

            @Override
            public void startElement(String uri, String local, String qName, Attributes atts) {
                if (omitido > 0 || "Addenda".equals(local) || "TimbreFiscalDigital".equals(local)) {
                    omitido++;
                    return;
                }
                for (int i = 0; i < atts.getLength(); i++) {
                    String nombre = atts.getLocalName(i);
                    if ("http://www.w3.org/2001/XMLSchema-instance".equals(atts.getURI(i))
                            || raiz && ("Sello".equalsIgnoreCase(nombre) || "Certificado".equalsIgnoreCase(nombre))) {
                        continue;
                    }
                    cadena.append('|').append(atts.getValue(i).trim().replaceAll("\\s+", " "));
                }
                raiz = false;
            }

            @Override
            public void endElement(String uri, String local, String qName) {
                if (omitido > 0) {
                    omitido--;
                }
            }
        });
        return cadena.append("||").toString();
    }

    private static Element primero(Element raiz, String local) {
        NodeList l = raiz.getElementsByTagNameNS("*", local);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }
}
