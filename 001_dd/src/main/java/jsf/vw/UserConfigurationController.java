package jsf.vw;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Configuracion del servidor de correo (SMTP) de un usuario, guardada como XML en
 * Tusuarios.configuracionEmail (formato XML de java.util.Properties).
 *
 * Claves: HOST, PORT, AUTH (solo si se autentica), SSL_ENABLE, STARTTLS_ENABLE, SSL_TRUST
 * (solo si se indico) y TIMEOUT en milisegundos. Configuraciones anteriores pueden traer ademas
 * USER y PASSWORD, que TcorreoController descarta.
 */
public class UserConfigurationController implements Serializable {

    private static final long serialVersionUID = 1L;

    private String smtpserver;
    private Boolean smtpauth;
    private int smtpport;
    private boolean sslenabled;
    private boolean starttlsenabled;
    private int smpttimeout;
    private String ssltrust;

    /**
     * Lee la configuracion guardada.
     *
     * @param xml contenido de Tusuarios.configuracionEmail
     * @return mapa clave -> valor (texto); vacio si no hay configuracion
     * @throws IllegalArgumentException si el XML no se puede leer
     */
    public Map<String, Object> cargarXML(String xml) {
        Map<String, Object> configuracion = new LinkedHashMap<>();
        if (xml == null || xml.trim().isEmpty()) {
            return configuracion;
        }
        Properties props = new Properties();
        try {
            props.loadFromXML(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalArgumentException("La configuración de correo del usuario no es válida: " + e.getMessage(), e);
        }
        for (String clave : props.stringPropertyNames()) {
            configuracion.put(clave, props.getProperty(clave));
        }
        return configuracion;
    }

    /**
     * Genera el XML de la configuracion capturada.
     *
     * @return el XML, o null si no se capturo servidor SMTP (sin configuracion)
     */
    public String generarXML() {
        if (smtpserver == null || smtpserver.trim().isEmpty()) {
            return null;
        }
        Properties props = new Properties();
        props.setProperty("HOST", smtpserver.trim());
        props.setProperty("PORT", String.valueOf(smtpport));
        if (smtpauth != null && smtpauth) {
            props.setProperty("AUTH", "true");
        }
        props.setProperty("SSL_ENABLE", String.valueOf(sslenabled));
        props.setProperty("STARTTLS_ENABLE", String.valueOf(starttlsenabled));
        if (ssltrust != null && !ssltrust.trim().isEmpty()) {
            props.setProperty("SSL_TRUST", ssltrust.trim());
        }
        props.setProperty("TIMEOUT", String.valueOf(smpttimeout));
        try {
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            props.storeToXML(salida, "Configuracion de correo", "UTF-8");
            return salida.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("No fue posible generar la configuración de correo: " + e.getMessage(), e);
        }
    }

    public void setSmtpserver(String smtpserver) {
        this.smtpserver = smtpserver;
    }

    public void setSmtpauth(Boolean smtpauth) {
        this.smtpauth = smtpauth;
    }

    public void setSmtpport(int smtpport) {
        this.smtpport = smtpport;
    }

    public void setSslenabled(boolean sslenabled) {
        this.sslenabled = sslenabled;
    }

    public void setStarttlsenabled(boolean starttlsenabled) {
        this.starttlsenabled = starttlsenabled;
    }

    public void setSmpttimeout(int smpttimeout) {
        this.smpttimeout = smpttimeout;
    }

    public void setSsltrust(String ssltrust) {
        this.ssltrust = ssltrust;
    }
}
