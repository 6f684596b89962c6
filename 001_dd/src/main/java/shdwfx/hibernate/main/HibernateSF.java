/*
 * Turns a connection map into Hibernate properties once, in the constructor, and combines them
 * with the XML mapping file when the factory is first requested or after it was closed. Callers
 * may add entries through getHBSettings() before that first request; later changes take effect
 * only after shutdown() forces a rebuild. getSessionFactory() and shutdown() share the instance
 * lock, so a build and a close never overlap.
 */
package shdwfx.hibernate.main;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

import shdwfx.util.HDConstantes.HIBERNATE_CONNECTION;
import shdwfx.util.HDConstantes.HIBERNATE_ENGINES;

/**
 * SessionFactory de Hibernate de una base de datos: se arma con los datos de conexion y el archivo
 * hibernate.cfg.*.xml que mapea las entidades. Se construye la primera vez que se pide, de modo que las
 * propiedades agregadas antes con getHBSettings() se toman en cuenta.
 */
public class HibernateSF {

    /**
     * Private copy of the caller's map: later changes to the original do not reach it, but
     * getConfig hands out this copy itself.
     */
    private final Map<HIBERNATE_CONNECTION, Object> config;
    private final File configFile;
    private final Map<String, Object> hbSettings = new HashMap<>();
    private SessionFactory sessionFactory;
    private Object extras;

    public HibernateSF(Map<HIBERNATE_CONNECTION, Object> config, File configFile) {
        this.config = new HashMap<>(config);
        this.configFile = configFile;
        // A map without MOTORDB falls back to FIREBIRD, the only engine HIBERNATE_ENGINES
        // declares.
        HIBERNATE_ENGINES motor = (HIBERNATE_ENGINES) config.getOrDefault(HIBERNATE_CONNECTION.MOTORDB,
                HIBERNATE_ENGINES.FIREBIRD);
        hbSettings.put("hibernate.connection.driver_class", motor.getDriver());
        hbSettings.put("hibernate.connection.url", motor.getUrl(config.get(HIBERNATE_CONNECTION.HOST),
                config.get(HIBERNATE_CONNECTION.PUERTO), config.get(HIBERNATE_CONNECTION.DATABASE)));
        // String.valueOf turns a missing USER or PASSWORD into the text "null".
        hbSettings.put("hibernate.connection.username", String.valueOf(config.get(HIBERNATE_CONNECTION.USER)));
        hbSettings.put("hibernate.connection.password", String.valueOf(config.get(HIBERNATE_CONNECTION.PASSWORD)));
        hbSettings.put("hibernate.dialect", motor.getDialect());
        hbSettings.put("hibernate.show_sql", String.valueOf(config.getOrDefault(HIBERNATE_CONNECTION.SHOW_SQL, "false")));
        // Pool size and lazy loading outside transactions default to "20" and false when their
        // keys are absent.
        hbSettings.put("hibernate.connection.pool_size",
                String.valueOf(config.getOrDefault(HIBERNATE_CONNECTION.MAX_CONN_LIMIT, "20")));
        hbSettings.put("hibernate.enable_lazy_load_no_trans",
                String.valueOf(config.getOrDefault(HIBERNATE_CONNECTION.LAZY_INIT_NO_TRANS, false)));
        // el codigo hace flush() despues de commit(), como lo permitia Hibernate antes de 5.2
        hbSettings.put("hibernate.allow_update_outside_transaction", "true");
    }

    public synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null || sessionFactory.isClosed()) {
            Configuration cfg = new Configuration().configure(configFile);
            // Applied after configure(), so each of these settings overrides the same property in
            // the XML file.
            hbSettings.forEach((clave, valor) -> cfg.setProperty(clave, String.valueOf(valor)));
            sessionFactory = cfg.buildSessionFactory();
        }
        return sessionFactory;
    }

    /**
     * Closes the factory at most once; a later getSessionFactory() builds a fresh one with the
     * settings as they are then.
     */
    public synchronized void shutdown() {
        if (sessionFactory != null && !sessionFactory.isClosed()) {
            sessionFactory.close();
        }
    }

    /**
     * Returns the live map, so additions here feed the next factory build.
     */
    public Map<String, Object> getHBSettings() {
        return hbSettings;
    }

    public Map<HIBERNATE_CONNECTION, Object> getConfig() {
        return config;
    }

    /**
     * Holds any object a caller attaches; nothing in this class reads it.
     */
    public Object getExtras() {
        return extras;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }
}
