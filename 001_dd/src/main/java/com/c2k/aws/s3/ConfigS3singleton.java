package com.c2k.aws.s3;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.profile.ProfileCredentialsProvider;

/**
 * Configuracion unica de acceso a AWS S3: las credenciales del perfil indicado
 * en el archivo de credenciales de AWS (~/.aws/credentials o AWS_SHARED_CREDENTIALS_FILE).
 */
public class ConfigS3singleton {

    private static ConfigS3singleton unicaInstancia;

    private final String perfilUsuario;
    private final ProfileCredentialsProvider proveedor;

    private ConfigS3singleton(String perfilUsuario) {
        this.perfilUsuario = perfilUsuario;
        this.proveedor = new ProfileCredentialsProvider(perfilUsuario);
    }

    /**
     * Regresa la instancia del perfil pedido; si el perfil cambia se crea de nuevo.
     */
    public static synchronized ConfigS3singleton getUnicaInstancia(String perfilUsuario) {
        if (unicaInstancia == null || !unicaInstancia.perfilUsuario.equals(perfilUsuario)) {
            unicaInstancia = new ConfigS3singleton(perfilUsuario);
        }
        return unicaInstancia;
    }

    /**
     * Credenciales del perfil; falla (excepcion del SDK) si el perfil o el archivo no existen.
     */
    public AWSCredentials getCredentials() {
        return proveedor.getCredentials();
    }
}
