package com.c2k.xml.namespace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * JAXB escribe los espacios de nombres del SAT con prefijos generados (ns2, ns3...). El resto del
 * sistema reconoce los nodos por su nombre con prefijo (cfdi:Complemento, tfd:TimbreFiscalDigital,
 * nomina12:Nomina, pago10:Pagos...), asi que aqui se les devuelven los prefijos del SAT.
 */
public class EditarNamespace {

    private static final String CFDI3 = "http://www.sat.gob.mx/cfd/3";

    /** Prefijo que usa el SAT para cada espacio de nombres. */
    private static final Map<String, String> PREFIJOS = new HashMap<>();

    static {
        PREFIJOS.put(CFDI3, "cfdi");
        PREFIJOS.put("http://www.sat.gob.mx/cfd/4", "cfdi");
        PREFIJOS.put("http://www.sat.gob.mx/TimbreFiscalDigital", "tfd");
        PREFIJOS.put("http://www.sat.gob.mx/nomina", "nomina");
        PREFIJOS.put("http://www.sat.gob.mx/nomina12", "nomina12");
        PREFIJOS.put("http://www.sat.gob.mx/Pagos", "pago10");
        PREFIJOS.put("http://www.sat.gob.mx/Pagos20", "pago20");
        PREFIJOS.put("http://www.sat.gob.mx/esquemas/retencionpago/1", "retenciones");
        PREFIJOS.put("http://www.sat.gob.mx/esquemas/retencionpago/2", "retenciones");
    }

    /**
     * Reescribe el archivo de un CFDI 3.2 recien serializado con los prefijos del SAT y, si se da el XML
     * del timbre, lo agrega dentro de cfdi:Complemento (creando el nodo si no existe).
     *
     * @param archivo ruta del XML a reescribir
     * @param timbre XML del tfd:TimbreFiscalDigital, o null/vacio para no agregar timbre
     */
    public void obtenerNamesSpace(String archivo, String timbre) throws JDOMException, IOException {
        Document doc = constructor().build(new File(archivo));
        if (timbre != null && !timbre.trim().isEmpty()) {
            Element tfd = constructor().build(new StringReader(timbre)).detachRootElement();
            Namespace cfdi = Namespace.getNamespace(CFDI3);
            Element complemento = doc.getRootElement().getChild("Complemento", cfdi);
            if (complemento == null) {
                complemento = new Element("Complemento", cfdi);
                doc.getRootElement().addContent(complemento);
            }
            complemento.addContent(tfd);
        }
        ponerPrefijos(doc.getRootElement());
        try (OutputStream salida = new FileOutputStream(archivo)) {
            salida().output(doc, salida);
        }
    }

    /**
     * Devuelve el XML recibido con los prefijos del SAT.
     */
    public StringBuilder recorreNamespace(String xml) throws JDOMException, IOException {
        Document doc = constructor().build(new StringReader(xml));
        ponerPrefijos(doc.getRootElement());
        return new StringBuilder(salida().outputString(doc));
    }

    /** Cambia los prefijos de todo el arbol y declara una sola vez, en la raiz, los del SAT. */
    private void ponerPrefijos(Element raiz) {
        Map<String, Namespace> usados = new LinkedHashMap<>();
        renombrar(raiz, usados);
        for (Namespace ns : usados.values()) {
            if (!ns.equals(raiz.getNamespace())) {
                raiz.addNamespaceDeclaration(ns);
            }
        }
    }

    private void renombrar(Element elemento, Map<String, Namespace> usados) {
        String prefijo = PREFIJOS.get(elemento.getNamespaceURI());
        if (prefijo != null) {
            Namespace ns = Namespace.getNamespace(prefijo, elemento.getNamespaceURI());
            elemento.setNamespace(ns);
            usados.put(ns.getURI(), ns);
        }
        // las declaraciones con prefijos generados ya no se usan
        for (Namespace adicional : List.copyOf(elemento.getAdditionalNamespaces())) {
            if (PREFIJOS.containsKey(adicional.getURI())) {
                elemento.removeNamespaceDeclaration(adicional);
            }
        }
        for (Element hijo : elemento.getChildren()) {
            renombrar(hijo, usados);
        }
    }

    /** Lector sin DTD ni entidades externas. */
    private static SAXBuilder constructor() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        builder.setExpandEntities(false);
        return builder;
    }

    /** Escritura sin reacomodar el formato que dejo JAXB. */
    private static XMLOutputter salida() {
        return new XMLOutputter(Format.getRawFormat().setEncoding("UTF-8"));
    }
}
