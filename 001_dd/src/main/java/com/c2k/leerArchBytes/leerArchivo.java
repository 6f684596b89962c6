package com.c2k.leerArchBytes;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Lectura de archivos completos a texto.
 */
public class leerArchivo {

    /**
     * Regresa el contenido completo del archivo como texto UTF-8 (la codificacion de los CFDI).
     *
     * @param nombre ruta del archivo
     */
    public String regresaCadenota(String nombre) throws IOException {
        return new String(Files.readAllBytes(Paths.get(nombre)), StandardCharsets.UTF_8);
    }
}
