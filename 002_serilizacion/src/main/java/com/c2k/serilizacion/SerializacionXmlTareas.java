package com.c2k.serilizacion;

import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.respuestakey.obj.RespuestaGetKey;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class SerializacionXmlTareas {

    /**
     * Convierte el XML que contesta el servidor de llaves en su objeto.
     *
     * @throws IllegalArgumentException si el texto no es una RespuestaGetKey
     */
    public RespuestaGetKey obtenerRespKey(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            throw new IllegalArgumentException("El servidor de llaves no envio respuesta");
        }
        try {
            JAXBContext jaxbCont = JAXBContext.newInstance(RespuestaGetKey.class);
            Unmarshaller unmarshall = jaxbCont.createUnmarshaller();
            return (RespuestaGetKey) unmarshall.unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            throw new IllegalArgumentException("La respuesta del servidor de llaves no es valida", e);
        }
    }

    /**
     * Convierte el XML que contesta el servidor de tareas (SingletonTareas.run) en su objeto.
     *
     * @throws IllegalArgumentException si el texto no es una RESPUESTA
     */
    public RESPUESTA obtenerRESPUESTA(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            throw new IllegalArgumentException("El servidor de tareas no envio respuesta");
        }
        try {
            JAXBContext jaxbCont = JAXBContext.newInstance(RESPUESTA.class);
            Unmarshaller unmarshall = jaxbCont.createUnmarshaller();
            return (RESPUESTA) unmarshall.unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            throw new IllegalArgumentException("La respuesta del servidor de tareas no es valida", e);
        }
    }
}
