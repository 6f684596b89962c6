/*
 * Resolves, creates and keeps up to date the ini.properties file that holds the Documentos
 * Digitales settings, and uses those settings to set up logging, look up server ports and clean
 * temporary files. Every settings method finds the folder through getDDFilesPath, which depends on
 * getOS, the registry or the CPU architecture. checkIni creates an empty file and then calls
 * procesaActualizarIni, which fills missing keys by asking the data server through Peticiones and
 * then rewrites the whole file. Two readers exist: leerProperties swallows every error, while
 * cargarPropertiesParaActualizar lets I/O errors reach the caller so that an update never starts
 * from a half-read file.
 */
package config;

import com.c2k.exceptiones.ExceptionControlada;
import com.c2k.utils.system.WinRegistry;
import com.c2k.utils.util.C2KUtilConstantes;
import com.c2k.utils.util.LogConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jsf.controller.apl.ConexionManager;
import jsf.vw.DDConstantes;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import peticiones.Peticiones;

import resources.Constantes;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

public class InitConfig {

    /**
     * Any error, such as a missing file or an unresolved folder, is printed and an empty or partly
     * loaded Properties is returned. Callers therefore see absent keys rather than an exception.
     */
    public Properties leerProperties() {
        Properties prop = new Properties();
        try {
            String ini_file = "";
            ini_file = this.getDDFilesPath() + "ini.properties";
            final InputStream ini = new FileInputStream(ini_file);
            prop.load(ini);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop;
    }

    /**
     * Returns an empty Properties when the file does not exist yet, but lets read errors propagate
     * so that callers which rewrite the file do not overwrite it with nothing.
     */
    public Properties cargarPropertiesParaActualizar() throws IOException {
        Properties prop = new Properties();
        File ini_file = new File(this.getDDFilesPath() + "ini.properties");
        if (ini_file.exists()) {
            try (InputStream ini = new FileInputStream(ini_file)) {
                prop.load(ini);
            }
        }
        return prop;
    }

    /**
     * The whole file is replaced with the contents of p. Properties.store drops any hand-written
     * comments and key order and adds a timestamp header. The path comes from the ConexionManager
     * app config, not from this instance.
     */
    public void escribirPropiedadesaFichero(Properties p) throws IOException {
        String ini_file = ConexionManager.getInstance().getAppconfig().getDDFilesPath()
                + "ini.properties";
        FileOutputStream out = new FileOutputStream(ini_file);
        p.store(out, null);
        out.flush();
        out.close();
    }

    /**
     * Read-modify-write of a single key. The existing file is loaded before the output stream
     * truncates it, which keeps every other key. Any failure, including a failed load, becomes an
     * IllegalArgumentException carrying only the original message.
     */
    public boolean escribirPropiedadenProperties(String clave, String valor) {
        try {
            Properties prop = this.cargarPropertiesParaActualizar();
            String ini_file = "";
            File filespath = new File(getDDFilesPath());
            if (!filespath.exists()) {
                filespath.mkdirs();
            }
            ini_file = filespath.getAbsolutePath() + File.separator + "ini.properties";
            FileOutputStream out = new FileOutputStream(ini_file);
            prop.setProperty(clave, valor);
            prop.store(out, null);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Logging is switched on or off by the usarLog key, so the ini folder has to resolve before
     * this runs. Otherwise usarBitacora reads nothing and returns false.
     */
    public void configureTrace() {
        String rutaBitacora = "DD_logs";
        LogConfiguration conf = new LogConfiguration(false,
                C2KUtilConstantes.LOG_FORMATS.DD_MM_YYYY_HH_mm_ss,
                rutaBitacora,
                "log",
                "err", usarBitacora());
        Bitacora.getUnicaInstancia().setConfig(conf);
        Bitacora.getUnicaInstancia().configure();
    }

    /**
     * Errors are only printed. If the file cannot be created, or if procesaActualizarIni throws,
     * for example from the port lookup, the file is left without the new keys.
     */
    public void checkIni() {
        try {
            String ini_file = this.getDDFilesPath() + "ini.properties";
            File ini = new File(ini_file);
            if (!ini.exists()) {
                File carpeta = new File(this.getDDFilesPath());
                if (!carpeta.exists()) {
                    carpeta.mkdirs();
                }
                ini.createNewFile();
            }
            // The update runs even when the file already existed, so keys added after installation
            // are filled in on each start.
            procesaActualizarIni();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each block only adds or fixes keys that are missing, and the file is written once at the
     * end. If the alias port lookup throws, nothing is saved.
     */
    public void procesaActualizarIni() throws IOException {
        Properties p = this.cargarPropertiesParaActualizar();

        String puertofb25 = String.valueOf(p.getOrDefault("PuertoFB25", ""));
        String puertofb30 = String.valueOf(p.getOrDefault("PuertoFB30", ""));
        // Both Firebird ports are looked up again when either one is empty. Without IPServidor the
        // ports cannot be queried and the keys stay unset.
        if (puertofb25.isEmpty() | puertofb30.isEmpty()) {
            if (p.containsKey("IPServidor")) {
                // findPuertosFirebird reads IPServidor and puertoSD from disk again, not from p.
                // Because of this it uses the values saved before this update.
                Map<Constantes.Firebird, String> puertosfirebird = findPuertosFirebird();
                p.setProperty("PuertoFB25", puertosfirebird.getOrDefault(Constantes.Firebird.FIREBIRD_25, ""));
                p.setProperty("PuertoFB30", puertosfirebird.getOrDefault(Constantes.Firebird.FIREBIRD_30, ""));
            }
        }

        if (!p.containsKey("PuertoBaseDatosApl")) {
            // obtener el puerto del Aplica    
            if (p.containsKey("IPServidor")) {
                // If AliasBaseDatosApl is absent, null is passed as the alias. A non-numeric reply
                // from the server surfaces as an IllegalArgumentException.
                String puertobdapl = ejecutarPuertoDisponible(p.getProperty("AliasBaseDatosApl"),
                        String.valueOf(p.getOrDefault("IPServidor", "localhost")));
                p.setProperty("PuertoBaseDatosApl", puertobdapl);
            }
        }

        if (!p.containsKey("ActualizaAPL")) {
            p.setProperty("ActualizaAPL", "0");
        }

        // PuertoServidor is removed on every pass, so it never survives an update.
        if (p.containsKey("PuertoServidor")) {
            p.remove("PuertoServidor");
        }

        escribirPropiedadesaFichero(p);
    }

    /**
     * Returns the folder with a trailing separator, because callers append "ini.properties"
     * directly. When the OS is unrecognised or no branch matches, "" is returned and
     * ini.properties resolves against the working directory.
     */
    public String getDDFilesPath() {
        DDConstantes.OS os = this.getOS();
        String path = "";
        try {
            if (os != null) {
                switch (os) {
                    case LINUX:
                        path = "/home/tomcat/";
                        break;
                    case WINDOWS:
                    case MAC:
                    default:
                        // -2147483646 = HKEY_LOCAL_MACHINE
                        String sd_key = WinRegistry.readString(-2147483646, "Software\\Wow6432Node\\Control 2000", "C2kServidorDatos");
                        if (sd_key != null) {
                            if (!sd_key.isEmpty()) {
                                // Keeps the directory part of the registry value and appends
                                // DocumentosDigitales. For example, C:\App\Srv\sd.exe gives
                                // C:\App\Srv\DocumentosDigitales\ on Windows.
                                path = sd_key.substring(0, sd_key.lastIndexOf(File.separator)) + "/DocumentosDigitales/".replace("/", File.separator);
                                break;
                            }
                        }
                        // Fallback when the registry value is missing or empty. Architectures
                        // other than X86 and AMD64 leave path as "".
                        String arch = System.getProperty("os.arch").toUpperCase();
                        if (arch != null) {
                            if (!arch.isEmpty()) {
                                switch (arch) {
                                    case "X86":
                                        path = DDConstantes.FILES_DIRx86;
                                        break;
                                    case "AMD64":
                                        path = DDConstantes.FILES_DIRx64;
                                        break;
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> getDDFilesPath >> " + e.toString());
        }
        return path;
    }

    /**
     * Classifies by substring of the lower-cased os.name. "win" is tested first, then the
     * Unix-like names, then "mac". Any other name returns null, which getDDFilesPath treats as no
     * path.
     */
    public DDConstantes.OS getOS() {
        final String os = System.getProperty("os.name").toLowerCase();
        if (os.indexOf("win") >= 0) {
            return DDConstantes.OS.WINDOWS;
        } else if (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0 || os.indexOf("aix") >= 0) {
            return DDConstantes.OS.LINUX;
        } else if (os.indexOf("mac") >= 0) {
            return DDConstantes.OS.MAC;
        } else {
            return null;
        }
    }

    /**
     * Deletes leftovers in the web app's Temp folder once they are more than 20 whole minutes old.
     * One entry can match several of the three tests below.
     */
    public void eliminarExportsTemporales() {
        File root = null;
        final Set<String> extensiones = new HashSet<>(Arrays.asList("xml", "pdf", "html", "jpg", "xlsx"));

        root = new File(this.getPathTempFiles());
        if (root.exists()) {
            File[] files = root.listFiles();
            Calendar cal = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal.setTime(new Date());

            for (File file : files) {
                if (file.getName().startsWith("export_") && file.isDirectory()) {
                    cal2.setTimeInMillis(file.lastModified());
                    long diffmillis = cal.getTimeInMillis() - cal2.getTimeInMillis();
                    // Integer division truncates, so 20 min 59 s gives 20 and is kept, while 21
                    // min gives 21 and is deleted. Math.abs makes files with future timestamps
                    // count by distance too.
                    long diffmins = Math.abs(diffmillis / (60 * 1000));
                    if (diffmins > 20L) {
                        // Export folders are removed recursively through bDirectorio, because
                        // File.delete cannot remove a folder that is not empty.
                        new MetodosGenerales().bDirectorio(file);
                    }
                }
                if (file.getName().startsWith("Comprobantes_") || file.getName().startsWith("merge_")) {
                    cal2.setTimeInMillis(file.lastModified());
                    long diffmillis = cal.getTimeInMillis() - cal2.getTimeInMillis();
                    long diffmins = Math.abs(diffmillis / (60 * 1000));
                    if (diffmins > 20L) {
                        file.delete();
                    }
                }
                String extensionfile = FilenameUtils.getExtension(file.getName());
                // The extension test is case-insensitive, so "A.PDF" matches. Names with no
                // extension give "" and never match.
                if (extensiones.contains(extensionfile.toLowerCase())) {
                    cal2.setTimeInMillis(file.lastModified());
                    long diffmillis = cal.getTimeInMillis() - cal2.getTimeInMillis();
                    long diffmins = Math.abs(diffmillis / (60 * 1000));
                    if (diffmins > 20L) {
                        file.delete();
                    }
                }
            }
        } else {
            Bitacora.getUnicaInstancia().escribeLog("NO EXISTE LA CARPETA REPOSITORIO: " + root.getParentFile() + File.separatorChar + "Temp" + File.separatorChar);
        }
    }

    /**
     * Certificate and key files in the temporalesC2K folder, relative to the working directory,
     * are deleted whatever their age. Only .zip files in the JVM temp folder wait for the
     * 20-minute age.
     */
    public void eliminarCerKeyTemporales() {

        File rootC2K = new File("temporalesC2K");
        if (rootC2K.exists()) {
            File[] files = rootC2K.listFiles();
            Calendar cal = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal.setTime(new Date());
            for (File file : files) {
                if (file.getName().endsWith(".pem") || file.getName().endsWith(".pfx") || file.getName().endsWith(".cer") || file.getName().endsWith(".key")) {
                    file.delete();
                }
            }
        }

        File rootTemp = new File(System.getProperty("java.io.tmpdir"));
        if (rootTemp.exists()) {
            File[] files = rootTemp.listFiles();
            Calendar cal = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal.setTime(new Date());
            for (File file : files) {
                if (file.getName().endsWith(".zip")) {
                    cal2.setTimeInMillis(file.lastModified());
                    long diffmillis = cal.getTimeInMillis() - cal2.getTimeInMillis();
                    long diffmins = Math.abs(diffmillis / (60 * 1000));
                    if (diffmins > 20L) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Moves every entry of the old repository folder into the current one, creating it if needed,
     * and then deletes the old folder.
     */
    public void migrarRepositorio() {

        File old = new File(DDConstantes.OLD_FILES_DIR);
        File current = new File(this.getDDFilesPath());

        Bitacora.getUnicaInstancia().escribeLog("CURRENT >>> " + current.getAbsolutePath());

        if (old.exists() && old.isDirectory()) {
            //AQUI COMPARO QUE NO SE EL MISMO DIRECTORIO
            if (!old.getAbsolutePath().trim().equals(current.getAbsolutePath().trim())) {
                Bitacora.getUnicaInstancia().escribeLog("EXISTE LA CARPETA VIEJA DEL REPO - RUTA ACCESO: " + old.getAbsolutePath());
                try {
                    for (File f : old.listFiles()) {
                        if (f.isDirectory()) {
                            // If the target already holds a folder with the same name, commons-io
                            // throws. The catch then logs the error, entries already moved stay
                            // moved and the old folder is kept.
                            FileUtils.moveDirectoryToDirectory(f, current, true);
                        } else {
                            FileUtils.moveFileToDirectory(f, current, true);
                        }
                    }
                    FileUtils.deleteDirectory(old);
                } catch (Exception e) {
                    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> migrarRepositorio >> " + e.toString());
                }
            }
        }
    }

    /**
     * Only the listed words, in any case, count as yes, for example "Y" or "True". A missing
     * usarLog key or any other value gives false.
     */
    public boolean usarBitacora() {
        final Set<String> confirmaciones = new HashSet<>(Arrays.asList("si", "s", "true", "t", "yes", "y"));
        Properties p = this.leerProperties();
        if (p.getProperty("usarLog") != null) {
            if (confirmaciones.contains(p.getProperty("usarLog", "y").toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Derives the web app root from the URL of Bundle.properties. On Windows,
     * file:/C:/srv/app/WEB-INF/classes/Bundle.properties becomes C:\srv\app, and Temp is appended
     * to give C:\srv\app\Temp. On Unix, "file:" is stripped instead, which keeps the leading
     * slash.
     */
    public String getPathTempFiles() {
        String destinoTemp = getClass().getClassLoader().getResource("Bundle.properties").toString().replaceAll("/WEB-INF/classes/Bundle.properties", "").replaceFirst(File.separatorChar == '/' ? "file:" : "file:/", "").replaceAll("%20", " ").replace("/", File.separatorChar + "");
        destinoTemp += File.separatorChar + "Temp";
        return destinoTemp;
    }

    /**
     * Returns an empty map when the request fails. procesaActualizarIni then stores "" for both
     * ports, and on the next run the lookup is retried because the values are empty.
     */
    public Map<Constantes.Firebird, String> findPuertosFirebird() {
        Map<Constantes.Firebird, String> puertos = new HashMap<>();
        try {
            Properties prop = this.leerProperties();
            String host = prop.getProperty("IPServidor");
            String puertosd = prop.getProperty("puertoSD");

            Peticiones p = new Peticiones();
            String puertofb25 = p.getPuertoFirebird(host, puertosd, Constantes.Firebird.FIREBIRD_25);
            String puertofb30 = p.getPuertoFirebird(host, puertosd, Constantes.Firebird.FIREBIRD_30);

            puertos.put(Constantes.Firebird.FIREBIRD_25, puertofb25);
            puertos.put(Constantes.Firebird.FIREBIRD_30, puertofb30);
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("Error al obtener los puertos Firebird");
        }
        return puertos;
    }

    /**
     * Connects to the server named by IPServidor in the ini file. The host argument is passed on
     * as the last argument to obtenerPuertoAlias.
     */
    public String ejecutarPuertoDisponible(String alias, String host) {
        String puerto = "";
        String mensaje = "";
        try {
            Peticiones p = new Peticiones();
            Properties props = this.leerProperties();
            puerto = p.obtenerPuertoAlias(props.getProperty("IPServidor"), props.getProperty("puertoSD"), alias,
                    "SD_USER",
                    "SD_PASSWORD", host);

            // The parse only checks the reply. A numeric reply is the port, and anything else is
            // treated as an error text.
            Integer.parseInt(puerto);
            return puerto;
        } catch (IOException e) {
            Bitacora.getUnicaInstancia().escribeError("Error al obtener el puerto del SD. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.getMessage());
            e.printStackTrace();
            throw new IllegalArgumentException(e.getMessage());
        } catch (NumberFormatException nf) {
            // An error reply such as "ERR|Alias no encontrado" yields "Alias no encontrado". If
            // nothing follows the bar, split drops the empty part and the whole reply is used.
            if (puerto.contains("|")) {
                String[] respuesta = puerto.split("\\|");
                mensaje = respuesta.length > 1 ? respuesta[1] : puerto;
            } else if (puerto.contains("Connection timed out")) {
                mensaje = "No fue posible hacer conexión con el Servidor de Datos (SD). Verifique que el servicio se encuentre en funcionamiento";
            } else {
                mensaje = puerto;
            }
            throw new IllegalArgumentException(mensaje);
        }
    }
    
    /**
     * Sends the company alias and the AliasBaseDatosApl value to the server and logs the reply.
     * Any failure is rethrown as ExceptionControlada with code 100 and the original message.
     */
    public void guardarVersionFirebird(String aliasempresa, String host) throws ExceptionControlada {
        try {
            Peticiones p = new Peticiones();
            Properties prop = this.leerProperties();
            String guardar
                    = p.guardarVersionFirebird(prop.getProperty("IPServidor"),
                            prop.getProperty("puertoSD"),
                            aliasempresa,
                            prop.getProperty("AliasBaseDatosApl"),
                            "SD_USER", "SD_PASSWORD", host);
            Bitacora.getUnicaInstancia().escribeLog(
                    "[AppController] guardarVersionFirebird -> Respuesta de guardado del SD: " + guardar);
        } catch (Exception e) {
            System.err.println("ERROR AL GUARDAR LA VERSION DE FIREBIRD. DETALLE:");
            e.printStackTrace();
            throw new ExceptionControlada(100, e.getMessage());
        }
    }
}
