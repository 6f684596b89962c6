package com.c2k.encripta;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifrado reversible de C2K: contrasenas, contratos y claves que se guardan en las bases de datos.
 * El texto cifrado se entrega en Base64; al descifrar se acepta sin el relleno '='.
 */
public class ChuyCifrado {

    private static final String LLAVE = "C2K-DocumentosDigitales";

    /**
     * @param texto texto a procesar
     * @param cifrar true cifra el texto, false lo descifra
     * @return el texto cifrado en Base64 o el texto original; un texto vacio queda vacio (los llamadores no guardan
     * una contrasena cifrada vacia)
     */
    public String EDC2K2(String texto, boolean cifrar) throws ExceptionPocoEsperada {
        if (texto == null || texto.isEmpty()) {
            return texto;
        }
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] llave = MessageDigest.getInstance("SHA-256").digest(LLAVE.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec spec = new SecretKeySpec(llave, 0, 16, "AES");
            if (cifrar) {
                aes.init(Cipher.ENCRYPT_MODE, spec);
                return Base64.getEncoder().encodeToString(aes.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
            }
            aes.init(Cipher.DECRYPT_MODE, spec);
            return new String(aes.doFinal(Base64.getDecoder().decode(texto.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ExceptionPocoEsperada(47, "No fue posible " + (cifrar ? "cifrar" : "descifrar") + " la cadena: " + e.getMessage(), e);
        }
    }
}
