package com.c2k.firmar;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.commons.ssl.PKCS8Key;

/**
 * Prepara la FIEL de la empresa para autenticarse en el servicio de descarga masiva del SAT: junta la
 * llave privada (.key, PKCS#8 DER cifrado) y el certificado (.cer, X.509 DER) en un PFX (PKCS#12)
 * que queda junto a la llave como &lt;llave sin .key&gt;_key_pem.pfx, que es donde lo busca
 * DescargaSAT.tokenAuthSAT para pedir el token.
 * El PFX se guarda con contrasena vacia y una sola entrada con alias {@value #ALIAS}, porque quien lo
 * lee solo recibe su ruta.
 */
public class SellarPrincipal {

    public static final String ALIAS = "fiel";

    /**
     * Crea (o reemplaza) el PFX de la FIEL.
     *
     * @param rutaKey ruta del archivo .key
     * @param rutaCer ruta del archivo .cer
     * @param claveKey contrasena de la llave privada
     * @throws ExceptionPocoEsperada si la llave o el certificado no se pueden leer, la contrasena no
     *         corresponde o no se puede escribir el PFX
     */
    public SellarPrincipal(String rutaKey, String rutaCer, String claveKey) throws ExceptionPocoEsperada {
        try {
            PrivateKey llave = new PKCS8Key(Files.readAllBytes(Paths.get(rutaKey)), claveKey.toCharArray()).getPrivateKey();
            Certificate certificado;
            try (InputStream entrada = Files.newInputStream(Paths.get(rutaCer))) {
                certificado = CertificateFactory.getInstance("X.509").generateCertificate(entrada);
            }
            KeyStore pfx = KeyStore.getInstance("PKCS12");
            pfx.load(null, null);
            pfx.setKeyEntry(ALIAS, llave, new char[0], new Certificate[] { certificado });
            try (OutputStream salida = Files.newOutputStream(Paths.get(rutaKey.replace(".key", "_key_pem") + ".pfx"))) {
                pfx.store(salida, new char[0]);
            }
        } catch (GeneralSecurityException | IOException e) {
            throw new ExceptionPocoEsperada(0, "No se pudo preparar la FIEL (" + rutaKey + "): " + e.getMessage(), e);
        }
    }
}
