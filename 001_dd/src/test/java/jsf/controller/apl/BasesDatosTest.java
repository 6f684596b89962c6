/*
 * Checks the databases the data server builds from the project scripts, end to end. A single base
 * 0 is created once for the class, and the application controller singleton is fetched with it.
 * The tests then check the connection settings saved in the application properties, a full create,
 * open, update and delete cycle for one company database, and that company creation fails when the
 * data server port cannot be reached. All tests share static state and the ConexionManager
 * singleton, so the last test puts the "puertoSD" property back in a finally block.
 */
package jsf.controller.apl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dd.local.jpa.apl.VempresasGrupos;

import java.util.Properties;

import jsf.vw.DDConstantes;
import jsf.vw.DatabaseBean;

import org.junit.BeforeClass;
import org.junit.Test;

import peticiones.Peticiones;

import pruebas.BasesDePrueba;

import shdwfx.hibernate.main.HibernateSF;

import telsaZa.Consultas;

/**
 * Las bases de datos que el Servidor de Datos crea a partir de los scripts del proyecto: la de aplicaciones
 * (base 0) y la de una empresa.
 */
public class BasesDatosTest {

    private static DatabaseBean base0;
    private static AppController app;

    /**
     * Runs once before any test, so base 0 exists before a company is created; base0 and app are
     * shared by every test.
     */
    @BeforeClass
    public static void creaBase0() throws Exception {
        base0 = BasesDePrueba.base0();
        app = AppController.getInstance();
    }

    @Test
    public void laBase0SeCreaGuardaYLeeSusParametros() throws Exception {
        assertTrue(base0.isValido());
        assertTrue(base0.getAlias().startsWith("C2K_APLICACIONES"));
        // Creating base 0 must also have written its alias and port into the application
        // properties read here.
        Properties p = ConexionManager.getInstance().getAppconfig().leerProperties();
        assertEquals(base0.getAlias(), p.getProperty("AliasBaseDatosApl"));
        assertEquals("3050", p.getProperty("PuertoBaseDatosApl"));
        assertNotNull(ConexionManager.getInstance().getConexionBase0(base0.getAlias()));
        // The application number the controller reports must equal the constant, parsed as a long.
        assertEquals(Long.parseLong(DDConstantes.NC_BDAPLS), app.getNCApplication());
    }

    @Test
    public void laEmpresaSeCreaAbreActualizaYBorra() throws Exception {
        // A fresh RFC per run keeps repeated runs from colliding with an existing company; the
        // call returns the new database alias.
        String alias = BasesDePrueba.empresa(BasesDePrueba.rfcNuevo("PRU"));

        HibernateSF conexion = ConexionManager.getInstance().getConexionEmpresa(alias);
        assertNotNull(conexion);
        // The company connection carries the company view row as its extras, and its database
        // field must equal the alias.
        VempresasGrupos vempresa = (VempresasGrupos) conexion.getExtras();
        assertEquals(alias, vempresa.getBaseDatos());
        Consultas consultas = new Consultas(conexion, null);
        assertEquals(DDConstantes.NC_BDEMPRESA, consultas.buscarValorTparametroDBEmp("NC_BD", 'S'));

        assertTrue(app.updateEmpresa(alias).getAlias().startsWith("1"));

        // The manager's connection to the company is dropped before the company database is
        // deleted.
        ConexionManager.getInstance().eliminaConexion(alias);
        assertTrue(app.eliminarEmpresa(vempresa).isValido());
        // After deletion, the alias list read from the local server must no longer include the
        // alias.
        assertFalse(new Peticiones().listaAlias(DDConstantes.DB_USER, DDConstantes.DB_PASS, "127.0.0.1", DDConstantes.FIREBIRD_PORT,
                "2000", "DD").contains(alias));
    }

    @Test
    public void sinServidorDeDatosNoSeCreaLaEmpresa() throws Exception {
        // Nothing listens on port "1", so crearEmpresa must throw an IllegalArgumentException
        // whose message carries "Connection refused".
        ConexionManager.getInstance().getAppconfig().escribirPropiedadenProperties("puertoSD", "1");
        try {
            app.crearEmpresa(BasesDePrueba.rfcNuevo("SSD"));
            fail("se esperaba el error de comunicacion");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Connection refused"));
        } finally {
            // Restores the port in the shared configuration so later tests can reach the data
            // server again.
            ConexionManager.getInstance().getAppconfig().escribirPropiedadenProperties("puertoSD", "2000");
        }
    }
}
