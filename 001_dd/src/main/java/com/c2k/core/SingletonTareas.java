package com.c2k.core;

import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.INTERFAZ;
import com.google.gson.Gson;
import com.utilidades.CTConfigConstantes;

import config.InitConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import utilidades.Bitacora;

/**
 * Cliente del servidor de tareas de C2K ("CT"), al que DD le encarga por socket lo que no hace el
 * mismo: validar CFDI, enviar correo, publicar en el buzon virtual, consultar la lista negra, pedir el
 * contrato de DD nube (una INTERFAZ), y guardar los registros de telemetria (estadisticos, control de
 * uso y uso de empresas).
 *
 * Direccion: IPServidorTareas (127.0.0.1 si no esta) y PuertoServidorTareas de ini.properties, leidos
 * en cada envio; sin el puerto el envio falla con ExceptionPocoEsperada.
 *
 * Protocolo, una conexion por solicitud, en UTF-8:
 * - solicitud: una linea con el tipo (INTERFAZ, o el nombre de un CTConfigConstantes.SOLICITUDES_SOCKET)
 *   y despues el documento: el XML de la INTERFAZ, o el JSON (Gson) del registro. Al terminar el cliente
 *   cierra su lado de salida.
 * - respuesta: el XML de un com.c2k.interfaz.respuesta.RESPUESTA, hasta que el servidor cierra.
 */
public class SingletonTareas {

    private static final String IP_SERVIDOR = "IPServidorTareas";
    private static final String PUERTO_SERVIDOR = "PuertoServidorTareas";
    private static final String HOST_POR_OMISION = "127.0.0.1";
    private static final String TIPO_INTERFAZ = "INTERFAZ";
    private static final int ESPERA_CONEXION_MS = 5000;
    private static final int ESPERA_RESPUESTA_MS = 120000;

    private static final int ERROR_CONFIGURACION = 1;
    private static final int ERROR_COMUNICACION = 2;
    private static final int ERROR_SERIALIZACION = 3;

    private static SingletonTareas unicainstancia;

    /** Envios que no esperan respuesta, en orden, en un hilo aparte. */
    private final ExecutorService envios;
    private JAXBContext contextoInterfaz;

    private SingletonTareas() {
        envios = Executors.newSingleThreadExecutor(r -> {
            Thread hilo = new Thread(r, "envios-servidor-tareas");
            hilo.setDaemon(true);
            return hilo;
        });
    }

    public static synchronized SingletonTareas getUnicaInstancia() {
        if (unicainstancia == null) {
            unicainstancia = new SingletonTareas();
        }
        return unicainstancia;
    }

    /**
     * Encarga una tarea al servidor y espera su respuesta.
     *
     * @return el XML de la RESPUESTA (se lee con SerializacionXmlTareas.obtenerRESPUESTA)
     * @throws ExceptionPocoEsperada si falta la configuracion o no hay comunicacion con el servidor
     */
    public String run(INTERFAZ tarea) throws ExceptionPocoEsperada {
        InetSocketAddress direccion = direccion();
        String xml;
        try {
            Marshaller marshaller = contextoInterfaz().createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            StringWriter sw = new StringWriter();
            marshaller.marshal(tarea, sw);
            xml = sw.toString();
        } catch (JAXBException e) {
            throw new ExceptionPocoEsperada(ERROR_SERIALIZACION, "No fue posible serializar la tarea para el servidor de tareas", e);
        }
        return enviar(direccion, TIPO_INTERFAZ, xml);
    }

    /**
     * Envia un registro de telemetria (PInfo, PControl, PValidate, PEmpresa) al servidor.
     *
     * @param asincrono true: se envia en otro hilo y no se espera la respuesta (regresa null; las fallas
     *                  de comunicacion quedan en la bitacora); false: se espera la respuesta
     * @return el XML de la RESPUESTA del servidor, o null si es asincrono
     * @throws ExceptionPocoEsperada si falta la configuracion o (sincrono) no hay comunicacion
     */
    public String run(Object registro, CTConfigConstantes.SOLICITUDES_SOCKET solicitud, boolean asincrono) throws ExceptionPocoEsperada {
        InetSocketAddress direccion = direccion();
        String json = new Gson().toJson(registro);
        if (!asincrono) {
            return enviar(direccion, solicitud.name(), json);
        }
        envios.submit(() -> {
            try {
                enviar(direccion, solicitud.name(), json);
            } catch (ExceptionPocoEsperada e) {
                Bitacora.getUnicaInstancia().escribeError("[SingletonTareas] - run -> No se envio el registro " + solicitud + ": " + e.getMessage());
            }
        });
        return null;
    }

    /** Host y puerto del servidor de tareas, de ini.properties. */
    private InetSocketAddress direccion() throws ExceptionPocoEsperada {
        Properties p = new InitConfig().leerProperties();
        String host = p.getProperty(IP_SERVIDOR, "").trim();
        String puerto = p.getProperty(PUERTO_SERVIDOR, "").trim();
        if (puerto.isEmpty()) {
            throw new ExceptionPocoEsperada(ERROR_CONFIGURACION, "No esta configurado el puerto del servidor de tareas ("
                    + PUERTO_SERVIDOR + " en ini.properties)");
        }
        try {
            return InetSocketAddress.createUnresolved(host.isEmpty() ? HOST_POR_OMISION : host, Integer.parseInt(puerto));
        } catch (IllegalArgumentException e) {
            throw new ExceptionPocoEsperada(ERROR_CONFIGURACION, "El puerto del servidor de tareas no es valido ("
                    + PUERTO_SERVIDOR + "=" + puerto + " en ini.properties)");
        }
    }

    /** Una conexion: envia tipo y documento, y lee la respuesta completa. */
    private String enviar(InetSocketAddress direccion, String tipo, String documento) throws ExceptionPocoEsperada {
        String destino = direccion.getHostString() + ":" + direccion.getPort();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(direccion.getHostString(), direccion.getPort()), ESPERA_CONEXION_MS);
            socket.setSoTimeout(ESPERA_RESPUESTA_MS);
            OutputStream out = socket.getOutputStream();
            out.write((tipo + "\n" + documento).getBytes(StandardCharsets.UTF_8));
            out.flush();
            socket.shutdownOutput();
            String respuesta = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (respuesta.trim().isEmpty()) {
                throw new ExceptionPocoEsperada(ERROR_COMUNICACION, "El servidor de tareas (" + destino + ") no envio respuesta");
            }
            return respuesta;
        } catch (IOException e) {
            throw new ExceptionPocoEsperada(ERROR_COMUNICACION, "No fue posible comunicarse con el servidor de tareas ("
                    + destino + "). Detalle: " + e.getMessage(), e);
        }
    }

    private synchronized JAXBContext contextoInterfaz() throws JAXBException {
        if (contextoInterfaz == null) {
            contextoInterfaz = JAXBContext.newInstance(INTERFAZ.class);
        }
        return contextoInterfaz;
    }
}
