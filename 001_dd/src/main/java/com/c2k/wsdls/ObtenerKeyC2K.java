package com.c2k.wsdls;

import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.exceptiones.ExceptionWSDL;

import config.InitConfig;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cliente del servidor de llaves de C2K. Esta clase hace la peticion de borrado de huella;
 * ObtenerKeyDD, la de la licencia de DD.
 * La direccion es la propiedad ServidorLlaves de ini.properties (p. ej. http://127.0.0.1:2010/llaves).
 * Se envia un POST application/x-www-form-urlencoded con los campos peticion, version, dispositivo
 * y sistema (y info en ObtenerKeyDD); la respuesta es el XML de una RespuestaGetKey.
 */
public class ObtenerKeyC2K {

    public static final String PROPIEDAD_SERVIDOR = "ServidorLlaves";

    private String version;
    private String dispositivo;
    private String sistema;

    /**
     * Envia la peticion al servidor de llaves.
     *
     * @param direccion direccion del servidor; null para usar la de ini.properties
     * @return el XML que contesta el servidor
     */
    public String obtenerKey(String direccion) throws ExceptionWSDL, ExceptionPocoEsperada {
        String destino = direccion;
        if (destino == null || destino.trim().isEmpty()) {
            destino = new InitConfig().leerProperties().getProperty(PROPIEDAD_SERVIDOR);
        }
        if (destino == null || destino.trim().isEmpty()) {
            throw new ExceptionWSDL("No esta configurado el servidor de llaves (" + PROPIEDAD_SERVIDOR + " en ini.properties)", null);
        }
        URI uri;
        try {
            uri = URI.create(destino.trim());
        } catch (IllegalArgumentException e) {
            throw new ExceptionPocoEsperada(2, "La direccion del servidor de llaves no es valida: " + destino, e);
        }
        HttpRequest peticion = HttpRequest.newBuilder(uri)
                .timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(codificar(campos()), StandardCharsets.UTF_8))
                .build();
        try {
            HttpClient cliente = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
            HttpResponse<String> respuesta = cliente.send(peticion, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (respuesta.statusCode() != 200) {
                throw new ExceptionWSDL("El servidor de llaves contesto HTTP " + respuesta.statusCode(), null);
            }
            return respuesta.body();
        } catch (IOException e) {
            throw new ExceptionWSDL("No hay comunicacion con el servidor de llaves: " + destino, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExceptionWSDL("Se interrumpio la comunicacion con el servidor de llaves", e);
        }
    }

    /** Campos que se envian al servidor. */
    protected Map<String, String> campos() {
        Map<String, String> campos = new LinkedHashMap<>();
        campos.put("peticion", "borrarHuella");
        campos.put("version", version);
        campos.put("dispositivo", dispositivo);
        campos.put("sistema", sistema);
        return campos;
    }

    private static String codificar(Map<String, String> campos) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> campo : campos.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(campo.getKey(), StandardCharsets.UTF_8)).append('=');
            sb.append(URLEncoder.encode(campo.getValue() == null ? "" : campo.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDispositivo(String dispositivo) {
        this.dispositivo = dispositivo;
    }

    public void setSistema(String sistema) {
        this.sistema = sistema;
    }
}
