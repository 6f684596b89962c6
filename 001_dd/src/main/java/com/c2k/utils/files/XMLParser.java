/*
 * Converts between XML text, files and DOM nodes. The two parsing methods share builder(), which
 * is namespace-aware and rejects DOCTYPE, and they wrap any failure in a FilesException carrying
 * the cause's message. XMLFiletoString only decodes the file bytes with the given charset, without
 * parsing them. nodeToString serializes a node through an identity Transformer and reports failure
 * with an unchecked exception instead.
 */
package com.c2k.utils.files;

import com.c2k.utils.exceptions.FilesException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Conversiones entre texto XML, archivos y DOM.
 */
public class XMLParser {

    /**
     * Any failure is wrapped, including the NullPointerException that StringReader throws for a
     * null string.
     */
    public Document StringtoDOM(String xml) throws FilesException {
        try {
            return builder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new FilesException("No se pudo leer el XML: " + e.getMessage(), e);
        }
    }

    public Document XMLFiletoDOM(File archivo) throws FilesException {
        try {
            return builder().parse(archivo);
        } catch (Exception e) {
            throw new FilesException("No se pudo leer el XML " + archivo.getAbsolutePath() + ": " + e.getMessage(), e);
        }
    }

    /**
     * The whole file is read into memory and decoded with the given charset only; an encoding
     * declared in the XML prologue is not consulted.
     */
    public String XMLFiletoString(String ruta, Charset charset) throws FilesException {
        try {
            return new String(Files.readAllBytes(new File(ruta).toPath()), charset);
        } catch (IOException e) {
            throw new FilesException("No se pudo leer el archivo " + ruta + ": " + e.getMessage(), e);
        }
    }

    /**
     * @param nodo nodo a convertir en texto
     * @param declaracion true para incluir la declaracion XML
     * @param indentar true para indentar el resultado
     */
    public String nodeToString(Node nodo, boolean declaracion, boolean indentar) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The property means "omit", so the flag is inverted: declaracion true sets "no",
            // which keeps the declaration.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaracion ? "no" : "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, indentar ? "yes" : "no");
            StringWriter texto = new StringWriter();
            // With no stylesheet, the transformer copies the node as is: a Document gives the
            // whole document, while an Element gives only its subtree.
            transformer.transform(new DOMSource(nodo), new StreamResult(texto));
            return texto.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("No se pudo convertir el nodo en texto: " + e.getMessage(), e);
        }
    }

    /**
     * A new factory and builder are made on each call, so concurrent callers never share a
     * DocumentBuilder, which is not thread-safe.
     */
    private DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // un CFDI no necesita DOCTYPE; se rechaza para evitar entidades externas
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder();
    }
}
