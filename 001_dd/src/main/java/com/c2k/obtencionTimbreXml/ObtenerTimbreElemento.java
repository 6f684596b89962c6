package com.c2k.obtencionTimbreXml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Saca el nodo tfd:TimbreFiscalDigital de un XML (un CFDI timbrado completo o el timbre solo) para
 * poder deserializarlo por separado.
 */
public class ObtenerTimbreElemento {

    private static final String NS_TFD = "http://www.sat.gob.mx/TimbreFiscalDigital";

    /**
     * Regresa el XML del primer TimbreFiscalDigital que contenga la cadena, con sus declaraciones de
     * espacio de nombres. Si la cadena no trae timbre se regresa tal cual.
     *
     * @param cadena XML del comprobante o del timbre
     */
    public String regresaCadenaTimbre(String cadena)
            throws ParserConfigurationException, SAXException, IOException, TransformerException {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setNamespaceAware(true);
        // un CFDI no necesita DOCTYPE; se rechaza para evitar entidades externas
        fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = fabrica.newDocumentBuilder().parse(new InputSource(new StringReader(cadena)));
        Node timbre = doc.getElementsByTagNameNS(NS_TFD, "TimbreFiscalDigital").item(0);
        if (timbre == null) {
            return cadena;
        }
        Transformer transformador = TransformerFactory.newInstance().newTransformer();
        transformador.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter salida = new StringWriter();
        transformador.transform(new DOMSource(timbre), new StreamResult(salida));
        return salida.toString();
    }
}
