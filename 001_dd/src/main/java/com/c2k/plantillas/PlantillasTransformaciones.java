package com.c2k.plantillas;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Aplica las plantillas XSLT de la empresa (C2kTareas_lib/ParseaComplementosAddendas) para volver
 * legible un complemento o una addenda.
 */
public class PlantillasTransformaciones {

    /**
     * Transforma el XML con la plantilla dada y regresa el resultado como texto.
     *
     * @param xml XML a transformar (el CFDI completo o el nodo de la addenda)
     * @param rutaPlantilla ruta del archivo .xslt; sus xsl:include se resuelven junto a el
     * @throws ExceptionPocoEsperada si la plantilla no existe, no compila o falla al aplicarse
     */
    public String transformaXml(String xml, String rutaPlantilla) throws ExceptionPocoEsperada {
        try {
            TransformerFactory fabrica = TransformerFactory.newInstance();
            // el XML viene de fuera: sin DTD externas
            fabrica.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            Transformer transformador = fabrica.newTransformer(new StreamSource(new File(rutaPlantilla)));
            StringWriter salida = new StringWriter();
            transformador.transform(new StreamSource(new StringReader(xml)), new StreamResult(salida));
            return salida.toString();
        } catch (TransformerException e) {
            throw new ExceptionPocoEsperada(0, "No se pudo aplicar la plantilla " + rutaPlantilla + ": " + e.getMessage(), e);
        }
    }
}
