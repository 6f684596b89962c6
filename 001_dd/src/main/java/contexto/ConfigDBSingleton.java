/*
 * Keeps one process-wide ConexionDB for the applications database in a static field. The field is
 * filled lazily from ini.properties, or set directly with colocaConfiguracion. Calling
 * colocaConfiguracion first skips the properties read. reiniciaSingleton clears only the
 * configuration and keeps the instance, so the next getUnicaInstancia reads the file again.
 */
package contexto;

import config.InitConfig;

import exceptiones.ExceptionDB;

import java.util.Properties;

import jsf.vw.DDConstantes;

/**
 * Configuracion de conexion a la base de datos de aplicaciones (base 0), tomada de ini.properties
 * (IPServidor, PuertoBaseDatosApl, AliasBaseDatosApl) o colocada con colocaConfiguracion.
 */
public class ConfigDBSingleton {

    private static ConfigDBSingleton unicaInstancia;
    private static ConexionDB configDBcero;

    private ConfigDBSingleton() {
    }

    public static synchronized ConfigDBSingleton getUnicaInstancia() throws ExceptionDB {
        if (unicaInstancia == null) {
            unicaInstancia = new ConfigDBSingleton();
        }
        if (configDBcero == null) {
            Properties p = new InitConfig().leerProperties();
            String alias = p.getProperty(DDConstantes.ALIAS_APL);
            if (alias == null || alias.isEmpty()) {
                // The instance has already been created at this point, so a later call retries
                // only the configuration read.
                throw new ExceptionDB(50, "No esta configurada la base de datos de aplicaciones (" + DDConstantes.ALIAS_APL + ")");
            }
            // Host defaults to localhost and the port to DDConstantes.FIREBIRD_PORT; the user, the
            // password and the Firebird engine are fixed.
            colocaConfiguracion(p.getProperty("IPServidor", "localhost"), p.getProperty(DDConstantes.PUERTO_BD_APL,
                    DDConstantes.FIREBIRD_PORT), alias, DDConstantes.DB_USER, DDConstantes.DB_PASS, "firebird");
        }
        return unicaInstancia;
    }

    public static synchronized void colocaConfiguracion(String host, String puerto, String base, String usuario,
            String passwd, String motor) {
        configDBcero = new ConexionDB(host, puerto, base, usuario, passwd, motor);
    }

    public static ConexionDB getConfigDBcero() {
        // Not synchronized and not lazy: it returns null until getUnicaInstancia or
        // colocaConfiguracion has run, and again after reiniciaSingleton.
        return configDBcero;
    }

    /**
     * Olvida la configuracion: la siguiente llamada a getUnicaInstancia la vuelve a leer.
     */
    public static synchronized void reiniciaSingleton() {
        configDBcero = null;
    }
}
