/*
 * Builds an HTML preview page from the text of a CFDI XML document. The three public entry points
 * differ only in the version label written into the title and heading. The XML is parsed with
 * namespaces on and DOCTYPE rejected. agregaNodo then walks the element tree depth first, writing
 * one table of attributes per element, and a fixed CBB.jpg image is appended last. One lazily
 * created instance is shared, and it keeps no state between calls.
 */
package com.c2k.contextos;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Previsualizacion en HTML de un CFDI: los datos del comprobante, emisor, receptor, conceptos, impuestos,
 * complementos y timbre, en tablas, con el codigo QR (CBB.jpg).
 */
public class DocumentosSingleton {

    private static DocumentosSingleton unicaInstancia;

    private DocumentosSingleton() {
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * their own instance.
     */
    public static synchronized DocumentosSingleton getUnicaInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new DocumentosSingleton();
        }
        return unicaInstancia;
    }

    public String previsualizaCfdi32(String xml) throws Exception {
        return previsualiza(xml, "3.2");
    }

    public String previsualizaCfdi33(String xml) throws Exception {
        return previsualiza(xml, "3.3");
    }

    public String previsualizaCfdi40(String xml) throws Exception {
        return previsualiza(xml, "4.0");
    }

    /**
     * The version only labels the page; the XML content is not checked against it.
     */
    private String previsualiza(String xml, String version) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // un CFDI no necesita DOCTYPE; se rechaza para evitar entidades externas
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Malformed XML, or any input carrying a DOCTYPE, makes parse throw, and the exception
        // passes out to the caller.
        Element raiz = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        StringBuilder html = new StringBuilder("<html><head><meta charset='UTF-8'/><title>CFDI ").append(version)
                .append("</title></head><body><h2>Comprobante Fiscal Digital por Internet ").append(version)
                .append("</h2>");
        agregaNodo(html, raiz);
        html.append("<p><img src='CBB.jpg' width='300' height='300'/></p></body></html>");
        return html.toString();
    }

    /**
     * Una tabla por nodo con sus atributos, seguida de las de sus hijos.
     */
    private void agregaNodo(StringBuilder html, Element nodo) {
        NamedNodeMap atributos = nodo.getAttributes();
        // Because parsing is namespace-aware, getLocalName drops the prefix, so an element written
        // cfdi:Emisor gets the heading Emisor.
        html.append("<table border='1' cellspacing='0'><tr><th colspan='2'>").append(escapa(nodo.getLocalName()))
                .append("</th></tr>");
        for (int i = 0; i < atributos.getLength(); i++) {
            Node atributo = atributos.item(i);
            // getNodeName keeps the prefix, so xmlns, xmlns:cfdi and xsi:schemaLocation are all
            // filtered out here, and only data attributes get rows.
            if (!atributo.getNodeName().startsWith("xmlns") && !atributo.getNodeName().contains("schemaLocation")) {
                html.append("<tr><td>").append(escapa(atributo.getNodeName())).append("</td><td>")
                        .append(escapa(atributo.getNodeValue())).append("</td></tr>");
            }
        }
        html.append("</table><br/>");
        // Only element children recurse, so text content is not shown. Tables come out in document
        // order: the root's table, then each child's table followed by its descendants' tables.
        for (Node hijo = nodo.getFirstChild(); hijo != null; hijo = hijo.getNextSibling()) {
            if (hijo.getNodeType() == Node.ELEMENT_NODE) {
                agregaNodo(html, (Element) hijo);
            }
        }
    }

    /**
     * The ampersand is replaced first so that the ampersands of later entities are not escaped
     * again: "<" becomes "&lt;", not "&amp;lt;". A null value becomes an empty cell.
     */
    private static String escapa(String texto) {
        return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&#39;");
    }
}
