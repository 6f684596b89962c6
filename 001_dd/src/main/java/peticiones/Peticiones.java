/*
 * Sends one-line requests to a data server over TCP and returns its decoded one-line reply. Each
 * public method fixes an operation name and passes its arguments, in order, to enviar. enviar
 * escapes the arguments, opens a fresh socket, writes the line, reads one reply line and unescapes
 * it. No state is kept between calls. listaAlias turns failures into "ERROR|" strings, while the
 * other methods return the reply unchanged and let IOException reach the caller.
 */
package peticiones;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import jsf.vw.DDConstantes;

import resources.Constantes;

/**
 * Cliente del Servidor de Datos (SD) de C2K.
 *
 * Protocolo: un socket TCP a ipSD:puertoSD por peticion; se envia una linea en UTF-8
 * "OPERACION|campo|campo..." con los argumentos del metodo en su orden (sin la direccion del SD)
 * y se recibe una linea de respuesta. Dentro de cada campo '\' va como "\\", '|' como "\p" y
 * los saltos de linea como "\n" y "\r". La respuesta se entrega ya sin escapes:
 * "1|..." si tuvo exito, "0|detalle" si no.
 */
public class Peticiones {

    public String listaAlias(String usuario, String clave, String hostfirebird, String puertofirebird,
            String puertosd, String sistema) {
        try {
            // The request goes to hostfirebird at port puertosd, and hostfirebird is also sent as
            // a field.
            String respuesta = enviar(hostfirebird, puertosd, "LISTA_ALIAS", usuario, clave, hostfirebird,
                    puertofirebird, sistema);
            // A reply that does not start with the success code, such as "0|detalle", comes back
            // as "ERROR|0|detalle", so callers need to check only one prefix.
            return respuesta.startsWith(DDConstantes.SD_SUCCESS_CODE) ? respuesta : "ERROR|" + respuesta;
        } catch (IOException e) {
            // Only IOException is caught here, so a port that does not parse as an integer throws
            // NumberFormatException out of this method.
            return "ERROR|" + e.toString();
        }
    }

    public String creaAplicacion(String usuario, String clave, String hostfirebird, String puertofirebird,
            String puertosd, String alias, String descripcion, String sistema, String rutascript) throws IOException {
        // Unlike listaAlias, the reply is returned as is, including failure replies, and network
        // errors propagate to the caller.
        return enviar(hostfirebird, puertosd, "CREA_APLICACION", usuario, clave, hostfirebird, puertofirebird,
                alias, descripcion, sistema, rutascript);
    }

    public String creaEmpresa(String usuario, String clave, String hostfirebird, String puertofirebird,
            String puertosd, String aliasempresa, String rutascript) throws IOException {
        return enviar(hostfirebird, puertosd, "CREA_EMPRESA", usuario, clave, hostfirebird, puertofirebird,
                aliasempresa, rutascript);
    }

    public String actualizaApl(String usuario, String clave, String hostfirebird, String puertofirebird,
            String puertosd, String alias, String rutascript) throws IOException {
        return enviar(hostfirebird, puertosd, "ACTUALIZA_APL", usuario, clave, hostfirebird, puertofirebird,
                alias, rutascript);
    }

    public String actualizaEmp(String usuario, String clave, String hostfirebird, String puertofirebird,
            String puertosd, String aliasempresa, String rutascript, String aliasapl) throws IOException {
        return enviar(hostfirebird, puertosd, "ACTUALIZA_EMP", usuario, clave, hostfirebird, puertofirebird,
                aliasempresa, rutascript, aliasapl);
    }

    public String eliminarEmp(String usuario, String clave, String hostfirebird, String puertofirebird,
            String puertosd, String aliasempresa) throws IOException {
        return enviar(hostfirebird, puertosd, "ELIMINA_EMP", usuario, clave, hostfirebird, puertofirebird,
                aliasempresa);
    }

    /** Devuelve el puerto de Firebird del alias, o "0|detalle". */
    public String obtenerPuertoAlias(String ipsd, String puertosd, String alias, String usuariosd, String clavesd,
            String hostfirebird) throws IOException {
        return enviar(ipsd, puertosd, "PUERTO_ALIAS", alias, usuariosd, clavesd, hostfirebird);
    }

    public String getPuertoFirebird(String ipsd, String puertosd, Constantes.Firebird version) throws IOException {
        // The only field sent is whatever version.getVersion() returns for the chosen constant.
        return enviar(ipsd, puertosd, "PUERTO_FIREBIRD", version.getVersion());
    }

    public String guardarVersionFirebird(String ipsd, String puertosd, String aliasempresa, String aliasapl,
            String usuariosd, String clavesd, String hostfirebird) throws IOException {
        return enviar(ipsd, puertosd, "GUARDA_VERSION_FB", aliasempresa, aliasapl, usuariosd, clavesd, hostfirebird);
    }

    /** Devuelve el XML Respaldos2000 del plan de descarga del contrato. */
    public String getPlanDescarga(String ipsd, String puertosd, String correo, String clave, String contrato)
            throws IOException {
        return enviar(ipsd, puertosd, "PLAN_DESCARGA", correo, clave, contrato);
    }

    /** "1|disponible" si el plan alcanza para kb, "0|detalle" si no. */
    public String descargaDisponible(String ipsd, String puertosd, String correo, String clave, String contrato,
            String kb) throws IOException {
        return enviar(ipsd, puertosd, "DESCARGA_DISPONIBLE", correo, clave, contrato, kb);
    }

    public String descontarEspacioDescarga(String ipsd, String puertosd, String contrato, String kb)
            throws IOException {
        return enviar(ipsd, puertosd, "DESCUENTA_DESCARGA", contrato, kb);
    }

    public String registrarEspacioTotalS3(String ipsd, String puertosd, String correo, String clave,
            String contrato, String kb) throws IOException {
        return enviar(ipsd, puertosd, "REGISTRA_ESPACIO_S3", correo, clave, contrato, kb);
    }

    /**
     * Fields keep the caller's order, and a null field is sent as an empty one, so the server
     * still sees the same number of fields.
     */
    private String enviar(String ip, String puerto, String operacion, String... campos) throws IOException {
        StringBuilder linea = new StringBuilder(operacion);
        for (String campo : campos) {
            String c = campo == null ? "" : campo;
            // The backslash is doubled first so that the backslashes added for '|' and line breaks
            // are not doubled again; "a|b\c" becomes "a\pb\\c".
            linea.append('|').append(c.replace("\\", "\\\\").replace("|", "\\p").replace("\n", "\\n").replace("\r", "\\r"));
        }
        // Each request opens a new connection, and try-with-resources closes the socket, and with
        // it both streams, on return or exception. The port text is trimmed, so " 9000 " parses as
        // 9000.
        try (Socket socket = new Socket(ip, Integer.parseInt(puerto.trim()))) {
            Writer w = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            w.write(linea.append('\n').toString());
            // The writer buffers its output, so without flush the line might not be sent before
            // readLine blocks waiting for the reply.
            w.flush();
            // Only text up to the first line break is read, which is why line breaks inside fields
            // travel escaped.
            String respuesta = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (respuesta == null)
                throw new IOException("El Servidor de Datos cerro la conexion sin responder");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < respuesta.length(); i++) {
                char ch = respuesta.charAt(i);
                // A backslash and the next character are decoded as a pair. "\p" gives '|', "\n"
                // and "\r" give the line breaks, and any other character, including a second
                // backslash, is kept as itself, so "x\\y" becomes "x\y". A backslash at the very
                // end is copied unchanged.
                if (ch == '\\' && i + 1 < respuesta.length()) {
                    char sig = respuesta.charAt(++i);
                    sb.append(sig == 'p' ? '|' : sig == 'n' ? '\n' : sig == 'r' ? '\r' : sig);
                } else {
                    sb.append(ch);
                }
            }
            return sb.toString();
        }
    }
}
