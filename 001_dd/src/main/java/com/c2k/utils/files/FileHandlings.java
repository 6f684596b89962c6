package com.c2k.utils.files;

import java.io.File;

/**
 * Manejo de carpetas y archivos.
 */
public class FileHandlings {

    /**
     * Borra la carpeta con todo su contenido.
     */
    public boolean deleteFolder(File carpeta) {
        File[] contenido = carpeta.listFiles();
        if (contenido != null) {
            for (File archivo : contenido) {
                deleteFolder(archivo);
            }
        }
        return carpeta.delete();
    }
}
