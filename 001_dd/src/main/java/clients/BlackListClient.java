package clients;

import com.c2k.pojos.altarfc.ln.AltaRFC;
import com.c2k.pojos.altarfc.ln.ResponseAltaRFC;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Cliente del servicio de lista negra de C2K (articulo 69-B del CFF): envia por POST el alta
 * de RFCs como JSON a http://host:puerto/ListaNegra/altaRFC y lee la respuesta JSON.
 */
public class BlackListClient {

    private static final String RUTA_ALTA = "/ListaNegra/altaRFC";

    private final String host;
    private final int puerto;
    private AltaRFC objetoAltaRFC;

    public BlackListClient(String host, int puerto) {
        this.host = host;
        this.puerto = puerto;
    }

    public void setObjetoAltaRFC(AltaRFC objetoAltaRFC) {
        this.objetoAltaRFC = objetoAltaRFC;
    }

    /**
     * Envia la solicitud de alta de RFCs al servicio.
     * @throws IOException si no hay servidor configurado, falla la comunicacion o el servicio responde con error HTTP
     */
    public ResponseAltaRFC altaRFCCliente() throws IOException {
        if (host == null || host.isEmpty() || puerto <= 0) {
            throw new IOException("No está configurado el servidor del servicio de lista negra");
        }
        Gson gson = new Gson();
        HttpURLConnection conexion = (HttpURLConnection) new URL("http", host, puerto, RUTA_ALTA).openConnection();
        try {
            conexion.setRequestMethod("POST");
            conexion.setDoOutput(true);
            conexion.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conexion.setRequestProperty("Accept", "application/json");
            try (OutputStream out = conexion.getOutputStream()) {
                out.write(gson.toJson(objetoAltaRFC).getBytes(StandardCharsets.UTF_8));
            }
            int codigo = conexion.getResponseCode();
            if (codigo != HttpURLConnection.HTTP_OK) {
                throw new IOException("El servicio de lista negra respondió HTTP " + codigo);
            }
            try (InputStream in = conexion.getInputStream()) {
                return gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), ResponseAltaRFC.class);
            }
        } finally {
            conexion.disconnect();
        }
    }
}
