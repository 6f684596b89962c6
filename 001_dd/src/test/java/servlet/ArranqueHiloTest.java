/*
 * Starts the maintenance thread through the servlet context listener and checks two of its
 * effects. The license check is rejected, which leaves a reason in AppController and an entry in
 * the error log without changing the database pool. The cleanup pass deletes an uploaded
 * certificate and an hour-old zip from the temp directory. The config properties, the tmpdir
 * property, Hilo.intervalo, the pool and the error reason are all global, so each is saved or set
 * before the listener starts and restored in finally.
 */
package servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import config.InitConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;

import org.junit.Test;

import pruebas.BasesDePrueba;

import sesion.SesionManager;

import utilidades.Bitacora;

/** El hilo de mantenimiento que arranca con la aplicacion (web.xml: servlet.ArranqueHilo). */
public class ArranqueHiloTest {

    @Test
    public void validaLaLicenciaAlIniciarYLimpiaLosTemporales() throws Exception {
        BasesDePrueba.base0();
        InitConfig config = ConexionManager.getInstance().getAppconfig();
        Properties ini = config.leerProperties();
        AppController app = AppController.getInstance();
        String tmp = System.getProperty("java.io.tmpdir");
        // Hilo.intervalo is static and shared by every test, so its value is kept here for finally
        // to put back.
        long intervalo = Hilo.intervalo;
        File temporales = Files.createTempDirectory("hilo").toFile();
        File certificado = new File("temporalesC2K", "subido.cer");
        File zip = new File(temporales, "Comprobantes.zip");
        ArranqueHilo arranque = new ArranqueHilo();
        try {
            config.escribirPropiedadenProperties("No.Serie", "ABCDE-12345");
            config.escribirPropiedadenProperties("ServidorLlaves", "http://127.0.0.1:2010/llaves"); // siempre rechaza
            SesionManager.getInstance().setDatabasepool(5); // el pool que pone la prueba
            app.setMotivoError("");
            certificado.getParentFile().mkdirs();
            Files.write(certificado.toPath(), new byte[] { 1 });
            Files.write(zip.toPath(), new byte[] { 1 });
            // Backdated by 60 * 60 * 1000 = 3,600,000 ms, so the cleanup pass counts the zip as an
            // old temporary file.
            zip.setLastModified(System.currentTimeMillis() - 60 * 60 * 1000);
            System.setProperty("java.io.tmpdir", temporales.getPath());
            // Set before contextInitialized, so the cleanup runs inside the wait below.
            Hilo.intervalo = 500;

            arranque.contextInitialized(null);
            // Polls up to 100 times at 100 ms, about 10 s, and stops early once the reason is set
            // and both files are gone; the asserts after it show which condition never came.
            for (int i = 0; i < 100 && (app.getMotivoError().isEmpty() || certificado.exists() || zip.exists()); i++) {
                Thread.sleep(100);
            }
            // la licencia se rechaza y queda en la bitacora de errores; el pool no cambia
            assertTrue(app.getMotivoError(), app.getMotivoError().startsWith(
                    "No se ha encontrado la licencia de Documentos Digitales con el número de dispositivo: ABCDE-12345"));
            assertEquals(5, SesionManager.getInstance().getDatabasepool());
            // Takes the first file in the log directory whose name starts with "err"; if there is
            // none, the indexing throws.
            File errores = new File(Bitacora.getUnicaInstancia().getConfig().getLogs_dir()).listFiles(
                    (d, n) -> n.startsWith("err"))[0];
            assertTrue(new String(Files.readAllBytes(errores.toPath())).contains("[VERIFICACION LICENCIA]"));
            // y al pasar el intervalo borra los certificados subidos y los archivos temporales viejos
            assertFalse(certificado.exists());
            assertFalse(zip.exists());
        } finally {
            // Stops the thread before tmpdir and the interval are restored, and join waits up to 5
            // s, so the isAlive check after finally sees it ended.
            arranque.contextDestroyed(null);
            arranque.hilo.hilo.join(5000);
            System.setProperty("java.io.tmpdir", tmp);
            Hilo.intervalo = intervalo;
            config.escribirPropiedadesaFichero(ini);
            SesionManager.getInstance().setDatabasepool(0);
            app.setMotivoError("");
            certificado.delete();
            temporales.delete();
        }
        assertFalse(arranque.hilo.hilo.isAlive());
    }
}
