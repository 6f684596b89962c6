package utilidades;

import com.c2k.utils.util.LogConfiguration;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;

/**
 * Single shared writer for daily log and error files, one file per distinct formatted date.
 */
public class Bitacora {
    
    /**
     * Configuraciones a usar
     */
    private LogConfiguration config;
    /**
     * True si el metodo de configuración se ha llamado, de lo contrario no hay configuración
     */
    private static boolean estaconfigurado;
    
    private static Bitacora unicainstancia;

    private Bitacora() {
    }

    /**
     * The instance is created on first call and reused afterwards.
     */
    public static Bitacora getUnicaInstancia() {
        if (unicainstancia == null) {
            unicainstancia = new Bitacora();
        }
        return unicainstancia;
    }
    
    /**
     * @return obtencion de la configuracion
     */  
   public LogConfiguration getConfig() {
        return config;
    }
    /**
     * @param config se utliza para configurar
     */
    public void setConfig(LogConfiguration config) {
        this.config= config;
    }
    /**
     * Configuracion pr default
     * @throws java.lang.IllegalArgumentException
     */
    public void configure() throws IllegalArgumentException {
        // With no configuration set beforehand, a default LogConfiguration is used.
        if(config==null){
            config = new LogConfiguration(false,true);
        }
        File carpeta = new File(config.getLogs_dir());
        // Creates the whole log directory path when it is missing.
        if (!carpeta.exists()) {
            carpeta.mkdirs();
        }
        // Later writes skip configure once this flag is set.
        estaconfigurado=true;
    }
    /**
     * Escribe en el log diario; en caso de no existir el archivo se crea uno bajo la siguiente sintaxis:
     * LogName-fecha.txt (formato de fecha configurable).
     * @param cadena cadena de texto con lo que se va a escribir en el log del dia de ejecución.
     */
    public synchronized void escribeLog(String cadena) {
        // verificar que exista la ruta
        if(!estaconfigurado) {
            configure();
        }
        // When usar_log is false nothing is written. escribeError does not check this flag and
        // always writes.
        if(config.getUsar_log()){
            try {
                //  fecha para la ruta
                Date fecha = Calendar.getInstance().getTime();
                // formatofile names the file and formatotxt stamps each line, giving
                // <logs_dir>/<log_name>-<sfecha>.txt.
                String sfecha = config.getFormatofile().format(fecha);
                //  formato para fecha de escritura
                String tfecha =  config.getFormatotxt().format(fecha);
                // escribir log
                File log = new File(config.getLogs_dir()+File.separator+config.getLog_name()+"-"+sfecha+".txt");
                if (!log.exists()) {
                    log.createNewFile();
                }
                // forma el modo de escritura que desee
                FileWriter writer = new FileWriter(log.getAbsoluteFile(), true);
                BufferedWriter bw = new BufferedWriter(writer);
                bw.write(tfecha+" --- "+cadena);
                bw.newLine();
                bw.flush();
                bw.close();
            } catch (Exception e) {
                // Any I/O failure reaches the caller as IllegalArgumentException carrying only
                // e.toString().
                throw new IllegalArgumentException(e.toString());
            }
        }
    }    
    /**
     * Escribe mensaje de error en un archivo con el nombre aportado en las configuraciones seguido de la fecha
     * formato ERRMSG-yyyy-MM-dd (formato de fecha configurable)
     * USa el mismo formato para mostrar el texto otorngada en la configuración
     * @param cadena cadena de texto con lo que se va a escribir en el log del dia de ejecución.
     */
    public synchronized void escribeError(String cadena)
    {
        if(!estaconfigurado) {
            configure();
        }
        try {
            //  fecha para la ruta
            Date fecha = Calendar.getInstance().getTime();
            String sfecha = config.getFormatofile().format(fecha);
            //  formato para fecha de escritura
            String tfecha =  config.getFormatotxt().format(fecha);
            //  escribir log
            File log = new File(config.getLogs_dir()+File.separator+config.getErr_name()+
                    "-"+sfecha+".txt");
            if (!log.exists()) {
                log.createNewFile();
            }
            //formar el modo de escritura
            FileWriter writer = new FileWriter(log.getAbsoluteFile(), true);
            BufferedWriter bw = new BufferedWriter(writer);
            bw.write(tfecha+" --- "+cadena);
            bw.newLine();
            bw.flush();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.toString());
        }
    }    
    
}
