package com.c2k.utils.system;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Lectura de valores del registro de Windows (con la herramienta reg del sistema). Fuera de Windows no hay
 * registro y la lectura devuelve null.
 */
public final class WinRegistry {

    public static final int HKEY_CURRENT_USER = 0x80000001;
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;

    private WinRegistry() {
    }

    /**
     * @param hkey HKEY_LOCAL_MACHINE o HKEY_CURRENT_USER
     * @param key ruta de la llave
     * @param valueName nombre del valor
     * @return el valor, o null si no existe
     */
    public static String readString(int hkey, String key, String valueName) throws Exception {
        if (!System.getProperty("os.name").toLowerCase().contains("win")) {
            return null;
        }
        String raiz = hkey == HKEY_CURRENT_USER ? "HKCU" : "HKLM";
        Process proceso = new ProcessBuilder("reg", "query", raiz + "\\" + key, "/v", valueName).start();
        try (BufferedReader lector = new BufferedReader(
                new InputStreamReader(proceso.getInputStream(), StandardCharsets.UTF_8))) {
            String linea;
            while ((linea = lector.readLine()) != null) {
                String[] partes = linea.trim().split("\\s{2,}|\\t", 3);
                if (partes.length == 3 && partes[0].equalsIgnoreCase(valueName)) {
                    return partes[2];
                }
            }
        }
        return null;
    }
}
