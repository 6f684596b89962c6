package com.c2k.respuestakey.obj;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta del servidor de llaves de C2K a una solicitud de licencia (o de borrado de huella).
 * Si trae Error, la solicitud fue rechazada; si no, KeyB64 trae la llave cifrada y Version los dias
 * de vigencia.
 *
 * <pre>
 * &lt;RespuestaGetKey&gt;
 *     &lt;Error&gt;&lt;Numero&gt;134&lt;/Numero&gt;&lt;Mensaje&gt;...&lt;/Mensaje&gt;&lt;/Error&gt;
 *     &lt;KeyB64&gt;...&lt;/KeyB64&gt;
 *     &lt;Version&gt;...&lt;/Version&gt;
 * &lt;/RespuestaGetKey&gt;
 * </pre>
 */
@XmlRootElement(name = "RespuestaGetKey")
@XmlAccessorType(XmlAccessType.FIELD)
public class RespuestaGetKey {

    @XmlElement(name = "Error")
    private Error error;
    @XmlElement(name = "KeyB64")
    private String keyB64;
    @XmlElement(name = "Version")
    private String version;

    public Error getError() {
        return error;
    }

    public String getKeyB64() {
        return keyB64;
    }

    public String getVersion() {
        return version;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Error {

        @XmlElement(name = "Numero")
        private int numero;
        @XmlElement(name = "Mensaje")
        private String mensaje;

        public int getNumero() {
            return numero;
        }

        public String getMensaje() {
            return mensaje;
        }
    }
}
