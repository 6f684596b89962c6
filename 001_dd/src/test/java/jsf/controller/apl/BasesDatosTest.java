package jsf.controller.apl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dd.local.jpa.apl.VempresasGrupos;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import jsf.vw.DDConstantes;
import jsf.vw.DatabaseBean;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import peticiones.Peticiones;

import shdwfx.hibernate.main.HibernateSF;

import telsaZa.Consultas;

/**
 * Las bases de datos que el Servidor de Datos crea a partir de los scripts del proyecto: la de aplicaciones
 * (base 0) y la de una empresa. Necesita Firebird en 127.0.0.1:3050 y el Servidor de Datos en 127.0.0.1:2000.
 */
public class BasesDatosTest {

    private static final String RFC = "PRU" + (System.currentTimeMillis() % 1000000) + "AB1";
    private static File ini;
    private static byte[] iniOriginal;
    private static AppController app;
    private static DatabaseBean base0;

    @BeforeClass
    public static void configuraYCreaBase0() throws Exception {
        ConexionManager conm = ConexionManager.getInstance();
        conm.getAppconfig().configureTrace();
        ini = new File(conm.getAppconfig().getDDFilesPath(), "ini.properties");
        iniOriginal = ini.exists() ? Files.readAllBytes(ini.toPath()) : null;
        // lo que escribe la configuracion inicial antes de crear la base: el servidor de datos
        Properties p = new Properties();
        p.setProperty("IPServidor", "127.0.0.1");
        p.setProperty("puertoSD", "2000");
        ini.getParentFile().mkdirs();
        conm.getAppconfig().escribirPropiedadesaFichero(p);

        app = AppController.getInstance();
        base0 = app.crearBase0("127.0.0.1");
        base0.setHost("127.0.0.1");
        assertTrue(app.procesaGuardarConfiguracionDB(base0));
    }

    @AfterClass
    public static void borraBasesYRestauraIni() throws Exception {
        if (base0 != null && base0.getAlias() != null) {
            ConexionManager.getInstance().eliminaConexion(base0.getAlias());
            new Peticiones().eliminarEmp(DDConstantes.DB_USER, DDConstantes.DB_PASS, "127.0.0.1", "3050", "2000",
                    base0.getAlias());
        }
        if (iniOriginal != null) {
            Files.write(ini.toPath(), iniOriginal);
        } else {
            ini.delete();
        }
    }

    @Test
    public void laBase0SeCreaGuardaYLeeSusParametros() throws Exception {
        assertTrue(base0.isValido());
        assertTrue(base0.getAlias().startsWith("C2K_APLICACIONES"));
        Properties p = ConexionManager.getInstance().getAppconfig().leerProperties();
        assertEquals(base0.getAlias(), p.getProperty("AliasBaseDatosApl"));
        assertEquals("3050", p.getProperty("PuertoBaseDatosApl"));
        HibernateSF conexion = ConexionManager.getInstance().getConexionBase0(base0.getAlias());
        assertNotNull(conexion);
        assertEquals(Long.parseLong(DDConstantes.NC_BDAPLS), app.getNCApplication());
    }

    @Test
    public void laEmpresaSeCreaAbreActualizaYBorra() throws Exception {
        DatabaseBean empresa = app.crearEmpresa(RFC);
        assertTrue(empresa.getAlias(), empresa.getAlias().startsWith("1"));
        String alias = "DD_" + RFC;
        registraEmpresa(alias);

        HibernateSF conexion = ConexionManager.getInstance().getConexionEmpresa(alias);
        assertNotNull(conexion);
        VempresasGrupos vempresa = (VempresasGrupos) conexion.getExtras();
        assertEquals(alias, vempresa.getBaseDatos());
        Consultas consultas = new Consultas(conexion, null);
        assertEquals(DDConstantes.NC_BDEMPRESA, consultas.buscarValorTparametroDBEmp("NC_BD", 'S'));

        assertTrue(app.updateEmpresa(alias).getAlias().startsWith("1"));

        ConexionManager.getInstance().eliminaConexion(alias);
        assertTrue(app.eliminarEmpresa(vempresa).isValido());
        assertFalse(new Peticiones().listaAlias(DDConstantes.DB_USER, DDConstantes.DB_PASS, "127.0.0.1", "3050",
                "2000", "DD").contains(alias));
    }

    @Test
    public void sinServidorDeDatosNoSeCreaLaEmpresa() throws Exception {
        ConexionManager.getInstance().getAppconfig().escribirPropiedadenProperties("puertoSD", "1");
        try {
            app.crearEmpresa(RFC + "X");
            fail("se esperaba el error de comunicacion");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Connection refused"));
        } finally {
            ConexionManager.getInstance().getAppconfig().escribirPropiedadenProperties("puertoSD", "2000");
        }
    }

    /** Alta de la empresa en la base 0, como lo hace la pantalla de empresas. */
    private static void registraEmpresa(String alias) throws Exception {
        HibernateSF base = ConexionManager.getInstance().getConexionBase0(base0.getAlias());
        try (Session ses = base.getSessionFactory().openSession()) {
            ses.beginTransaction();
            ses.createNativeQuery("INSERT INTO TGRUPOS_EMPRESAS (IDGRUPO_EMPRESA, NOMBRE, HOST, PUERTO, BASE_DATOS)"
                    + " VALUES (900, 'GRUPO DE PRUEBA', '127.0.0.1', '3050', :base0)")
                    .setParameter("base0", base0.getAlias()).executeUpdate();
            ses.createNativeQuery("INSERT INTO TEMPRESAS (IDEMPRESA, IDGRUPO_EMPRESA, NOMBRE, RFC, ADW, BASE_DATOS)"
                    + " VALUES (900, 900, 'EMPRESA DE PRUEBA', :rfc, 1, :alias)")
                    .setParameter("rfc", RFC).setParameter("alias", alias).executeUpdate();
            ses.getTransaction().commit();
        }
    }
}
