/*
 * Packs a list of files into one flat ZIP archive, and unpacks an archive into a folder, creating
 * subfolders as entries need them. Both methods stream bytes through the java.util.zip classes.
 * They report any IOException as FilesException, with the archive path in the message.
 */
package com.c2k.utils.files;

import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.util.C2KUtilConstantes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compresion y descompresion de archivos ZIP.
 */
public class Zip {

    /**
     * Comprime los archivos en path/nombre.extension.
     */
    public File comprimirFile(List<File> archivos, String path, String nombre, C2KUtilConstantes.FILE_EXTENSIONS extension)
            throws FilesException {
        File salida = new File(path, nombre + "." + extension.getExtension());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(salida))) {
            for (File archivo : archivos) {
                // Entries are named by file name only, so folder structure is dropped. Two files
                // with the same name make putNextEntry fail with a duplicate entry error, and the
                // partial archive stays on disk.
                zip.putNextEntry(new ZipEntry(archivo.getName()));
                Files.copy(archivo.toPath(), zip);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new FilesException("No se pudo comprimir en " + salida.getAbsolutePath() + ": " + e.getMessage(), e);
        }
        return salida;
    }

    /**
     * Descomprime el ZIP en la carpeta destino, que se crea si no existe.
     */
    public void descomprimirFile(File zip, String destino) throws FilesException {
        File carpeta = new File(destino);
        carpeta.mkdirs();
        try (ZipInputStream entrada = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry elemento;
            while ((elemento = entrada.getNextEntry()) != null) {
                File archivo = new File(carpeta, elemento.getName());
                // Rejects entries whose resolved path leaves the destination, such as ../x. The
                // separator is appended so that a sibling folder such as destino2 does not pass as
                // inside destino.
                if (!archivo.getCanonicalPath().startsWith(carpeta.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entrada fuera de la carpeta destino: " + elemento.getName());
                }
                if (elemento.isDirectory()) {
                    archivo.mkdirs();
                } else {
                    archivo.getParentFile().mkdirs();
                    copiar(entrada, archivo);
                }
            }
        } catch (IOException e) {
            throw new FilesException("No se pudo descomprimir " + zip.getAbsolutePath() + ": " + e.getMessage(), e);
        }
    }

    private void copiar(InputStream entrada, File archivo) throws IOException {
        try (OutputStream salida = new FileOutputStream(archivo)) {
            // Reading stops at the end of the current entry. entrada is left open because closing
            // it would end the loop in descomprimirFile; files written before a later failure
            // remain.
            entrada.transferTo(salida);
        }
    }
}
