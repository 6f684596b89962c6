package com.c2k.utils.util;

import java.text.SimpleDateFormat;

/**
 * Configuracion de la bitacora: carpeta, nombres de los archivos de log y de error, formatos de fecha y si se
 * escribe el log.
 */
public class LogConfiguration {

    private final SimpleDateFormat formatofile;
    private final SimpleDateFormat formatotxt;
    private final String logs_dir;
    private final String log_name;
    private final String err_name;
    private final boolean usar_log;

    /**
     * Configuracion por omision: carpeta "logs", archivos "log" y "err".
     *
     * @param porUsuario true para separar la carpeta de logs por usuario del sistema operativo
     * @param usarLog true si se escribe el log diario
     */
    public LogConfiguration(boolean porUsuario, boolean usarLog) {
        this(porUsuario, C2KUtilConstantes.LOG_FORMATS.DD_MM_YYYY_HH_mm_ss, "logs", "log", "err", usarLog);
    }

    public LogConfiguration(boolean porUsuario, C2KUtilConstantes.LOG_FORMATS formato, String logsDir, String logName,
            String errName, boolean usarLog) {
        this.formatofile = new SimpleDateFormat(formato.getFormatoArchivo());
        this.formatotxt = new SimpleDateFormat(formato.getFormatoTexto());
        this.logs_dir = porUsuario ? logsDir + java.io.File.separator + System.getProperty("user.name") : logsDir;
        this.log_name = logName;
        this.err_name = errName;
        this.usar_log = usarLog;
    }

    public SimpleDateFormat getFormatofile() {
        return formatofile;
    }

    public SimpleDateFormat getFormatotxt() {
        return formatotxt;
    }

    public String getLogs_dir() {
        return logs_dir;
    }

    public String getLog_name() {
        return log_name;
    }

    public String getErr_name() {
        return err_name;
    }

    public boolean getUsar_log() {
        return usar_log;
    }
}
