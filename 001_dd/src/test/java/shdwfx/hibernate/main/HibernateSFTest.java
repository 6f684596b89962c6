/*
 * Creates an empty Firebird database file in the temp directory before the test and drops it
 * afterwards, each time through FBManager on localhost port 3050. In between it builds HibernateSF
 * from a settings map and a test cfg file and runs one native query through a session. The
 * credentials come from the fb.user and fb.password system properties, with defaults when they are
 * unset.
 */
package shdwfx.hibernate.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.firebirdsql.management.FBManager;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import shdwfx.util.HDConstantes.HIBERNATE_CONNECTION;
import shdwfx.util.HDConstantes.HIBERNATE_ENGINES;

/**
 * Abre una sesion de Hibernate sobre una base Firebird que crea la prueba (servidor en localhost:3050).
 */
public class HibernateSFTest {

    private static final String USUARIO = System.getProperty("fb.user", "SYSDBA");
    private static final String CLAVE = System.getProperty("fb.password", "masterkey");
    private static String archivo;

    @BeforeClass
    public static void creaBase() throws Exception {
        // nanoTime in the name keeps repeated runs from colliding on one file, and the absolute
        // path is what both the server and the DATABASE setting receive.
        archivo = new File(System.getProperty("java.io.tmpdir"), "dd_hsf_" + System.nanoTime() + ".fdb").getAbsolutePath();
        try (FBManager manager = new FBManager()) {
            manager.setServer("localhost");
            manager.setPort(3050);
            manager.start();
            manager.createDatabase(archivo, USUARIO, CLAVE);
        }
    }

    @AfterClass
    public static void borraBase() throws Exception {
        try (FBManager manager = new FBManager()) {
            manager.setServer("localhost");
            manager.setPort(3050);
            manager.start();
            manager.dropDatabase(archivo, USUARIO, CLAVE);
        }
    }

    @Test
    public void abreSesionEnFirebird() throws Exception {
        Map<HIBERNATE_CONNECTION, Object> settings = new HashMap<>();
        settings.put(HIBERNATE_CONNECTION.MOTORDB, HIBERNATE_ENGINES.FIREBIRD);
        settings.put(HIBERNATE_CONNECTION.HOST, "localhost");
        settings.put(HIBERNATE_CONNECTION.PUERTO, "3050");
        settings.put(HIBERNATE_CONNECTION.DATABASE, archivo);
        settings.put(HIBERNATE_CONNECTION.USER, USUARIO);
        settings.put(HIBERNATE_CONNECTION.PASSWORD, CLAVE);
        // Read from the test classpath; toURI and File need the resource to sit in a directory,
        // not inside a jar.
        File cfg = new File(getClass().getResource("/hibernate.cfg.prueba.xml").toURI());
        HibernateSF conexion = new HibernateSF(settings, cfg);
        try (Session ses = conexion.getSessionFactory().openSession()) {
            // RDB$DATABASE has exactly one row, so uniqueResult returns one value. It is read
            // through Number so the check does not depend on which numeric class the driver
            // returns.
            Object uno = ses.createNativeQuery("SELECT 1 FROM RDB$DATABASE").uniqueResult();
            assertEquals(1, ((Number) uno).intValue());
        } finally {
            // shutdown sits in finally, so the session factory is released even when the assertion
            // fails.
            conexion.shutdown();
        }
    }
}
