/*
 * Checks that company configuration edited on the session's control bean is saved by
 * actualizaNombreEmpresa and read back by cargaParamsAndRefresh or init into a Control that has
 * never seen those values. One company is created for the whole class. Each test opens its own
 * faked Faces session as administrator with an EmpresaAbierta on it, and closes both afterwards.
 * Some tests first delete a TPARAMETROS row to check that the controllers recreate the missing
 * parameter or cope without it. The pagina helper builds the view bean the way the page does
 * before each read.
 */
package jsf.emp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import config.Control;

import jsf.controller.apl.ConexionManager;
import jsf.vw.AcercadeController;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.BasesDePrueba;
import pruebas.EmpresaAbierta;
import pruebas.FacesDePrueba;

import sesion.SesionManager;

import telsaZa.Consultas;

/**
 * Configuracion de la empresa (inicio/configuracion.xhtml): tcomprobanteController lee los parametros de la base de
 * la empresa en el bean control (cargaParamsAndRefresh, y al crearse en el area de trabajo) y los guarda
 * (actualizaNombreEmpresa).
 */
public class ConfiguracionEmpresaTest {

    /**
     * Backup warning text; tests expect it only while the backup alert is on and no backup has
     * been recorded.
     */
    private static final String SIN_RESPALDO = "No ha generado un respaldo de sus datos";
    private static String alias;
    private FacesDePrueba f;
    private EmpresaAbierta e;

    @BeforeClass
    public static void creaEmpresa() throws Exception {
        alias = BasesDePrueba.empresa(BasesDePrueba.rfcNuevo("CFG"));
    }

    @Before
    public void abre() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = new EmpresaAbierta(f, alias);
    }

    @After
    public void cierra() {
        // The web user is removed before the context is closed, so the next @Before logs in again
        // from scratch.
        SesionManager.getInstance().eliminaUsuarioWeb("ADMINISTRADOR");
        f.cierra();
    }

    @Test
    public void guardaLaConfiguracionYSeLeeDeNuevo() throws Exception {
        // Every value is set and saved once, then read into a new Control, which proves the values
        // came from the database and not from the edited bean.
        TcomprobanteController t = pagina(f.control);
        Control c = f.control;
        c.getvEmpresa().setNombre("EMPRESA CONFIGURADA");
        c.getAplsconfig().setConfAppsAutomaticas(true);
        c.setDiasVencimiento(45);
        c.setVistaPdf(true);
        c.setFechaRespaldo(true);
        c.setSpinnerValue(3);
        t.actualizaNombreEmpresa();
        assertTrue(f.textos(), f.textos().contains("La configuración de la empresa se actualizó correctamente."));

        Control leido = new Control(e.empresa);
        pagina(leido);
        // The company name lives in base 0's TEMPRESAS, so it is checked by querying there and not
        // through leido.
        assertEquals("EMPRESA CONFIGURADA", nombreEnBase0());
        assertTrue(leido.getAplsconfig().isConfAppsAutomaticas());
        assertEquals(Integer.valueOf(45), leido.getDiasVencimiento());
        assertTrue(leido.isVistaPdf());
        assertTrue(leido.isFechaRespaldo());
        assertEquals(3, leido.getSpinnerValue());
        // sin respaldo registrado, el aviso aparece al crear el utilController de la sesion
        e.util();
        assertTrue(f.textos(), f.textos().contains(SIN_RESPALDO));

        // al abrir el area de trabajo en otra sesion, la vista de PDF guardada ya rige
        Control otra = new Control(e.empresa);
        // A second session's bean, wired with the same collaborators the container would inject;
        // init alone must load the saved PDF view and the 45 days into otra.
        TcomprobanteController t2 = new TcomprobanteController(e.empresa);
        t2.setC(otra);
        t2.setCprov(e.cprov);
        t2.setComC2k(new ComunicacionC2K());
        t2.setInfo(new AcercadeController());
        t2.init();
        assertTrue(otra.isVistaPdf());
        assertEquals(Integer.valueOf(45), otra.getDiasVencimiento());
    }

    @Test
    public void lasAplicacionesAutomaticasSeLeenComoSeGuardaronLaPrimeraVez() throws Exception {
        // With APPS_AUTO removed, the constructor recreates it, and the flag in the control must
        // then agree with the controller's own configuration.
        borraParametro("APPS_AUTO");
        TcomprobanteController t = new TcomprobanteController(e.empresa); // crea el parametro
        assertEquals(t.getC().getAplsconfig().isConfAppsAutomaticas(), t.getAplsConfig().isConfAppsAutomaticas());
    }

    @Test
    public void elAvisoDeRespaldoApagadoNoSeMuestraEncendidoNiFallaSinParametro() throws Exception {
        // Without DIAS_RESPALDO, creating the util controller must not emit the redirect script or
        // show the backup warning.
        borraParametro("DIAS_RESPALDO");
        e.util();
        assertFalse(f.scripts().toString(), f.scripts().contains("window.open('/AdminWeb/web.xhtml','_self');"));
        assertFalse(f.textos(), f.textos().contains(SIN_RESPALDO));

        TcomprobanteController t = pagina(f.control);
        f.control.setFechaRespaldo(false);
        t.actualizaNombreEmpresa();
        // Setting true after saving false means the following assertion only passes if
        // cargaParamsAndRefresh overwrote the bean from the database.
        f.control.setFechaRespaldo(true); // el bean control de la sesion viene de otra empresa
        t.cargaParamsAndRefresh();
        assertFalse(f.control.isFechaRespaldo());
    }

    @Test
    public void elContratoDeListaNegraYElBuzonVirtualSeGuardanYSeLeenDeNuevo() throws Exception {
        borraParametro("CONTRATO_LN");
        // The recreated empty parameter reads as 0, so the contract section is shown but left
        // unchecked.
        e.util().cargarServicioListaNegra(); // crea CONTRATO_LN sin valor: se lee como 0
        TcomprobanteController t = pagina(f.control);
        Control c = f.control;
        assertTrue(c.isMostrarContratoLN());
        assertFalse(c.isCntContratoLN());
        c.setCntContratoLN(true);
        c.setContrato("77");
        c.setClaveCliente("CLI77");
        c.setUsuario("ln@cfg.mx");
        c.setContrasena("secreto");
        c.getConfigbuzonvirtual().setUsarbv(true);
        c.getConfigbuzonvirtual().setUsuario("buzon1");
        c.getConfigbuzonvirtual().setPassword("clave");
        t.actualizaNombreEmpresa();

        Control leido = new Control(e.empresa);
        TcomprobanteController t2 = pagina(leido);
        assertTrue(leido.isCntContratoLN());
        assertEquals("77|CLI77|ln@cfg.mx", leido.getContrato() + "|" + leido.getClaveCliente() + "|" + leido.getUsuario());
        assertEquals("buzon1|clave", leido.getConfigbuzonvirtual().getUsuario() + "|" + leido.getConfigbuzonvirtual().getPassword());
        // la contrasena del contrato no se muestra: vacia conserva la guardada
        String guardada = leido.getContrasena();
        leido.setContrasena("");
        leido.getConfigbuzonvirtual().setPassword("");
        t2.actualizaNombreEmpresa();
        assertTrue(f.textos(), f.textos().contains("El campo de clave c2k y contraseña son obligatorios"));
        // Reads the parameter directly through the provider's company and base 0 connections,
        // without going through any bean.
        assertEquals(guardada, new Consultas(e.cprov.getTcompservice().getConexionempresa(), e.cprov.getTcompservice().getConexionbase0())
                .buscarValorTparametroDBEmp("PASSWORD_LN", 'S'));
    }

    /** La pagina abierta: el bean de vista con el control de la sesion y sus parametros leidos. */
    private TcomprobanteController pagina(Control c) {
        // init is not called; the caller supplies the Control, so the same helper serves both the
        // session bean and fresh beans.
        TcomprobanteController t = new TcomprobanteController(e.empresa);
        t.setC(c);
        t.cargaParamsAndRefresh();
        return t;
    }

    private String nombreEnBase0() throws Exception {
        // try-with-resources closes the session after the query; the company id comes from the
        // open company's primary key.
        try (Session s = ConexionManager.getInstance().getConexionBase0(BasesDePrueba.base0().getAlias())
                .getSessionFactory().openSession()) {
            return (String) s.createNativeQuery("SELECT NOMBRE FROM TEMPRESAS WHERE IDEMPRESA = :id")
                    .setParameter("id", e.empresa.getPrimarykey().getIdempresa()).uniqueResult();
        }
    }

    private void borraParametro(String nombre) throws Exception {
        try (Session s = ConexionManager.getInstance().getConexionEmpresa(alias).getSessionFactory().openSession()) {
            // The native delete runs inside a transaction and is committed, so the controllers'
            // own connections see the parameter as missing.
            s.beginTransaction();
            s.createNativeQuery("DELETE FROM TPARAMETROS WHERE NOMBRE = :n").setParameter("n", nombre).executeUpdate();
            s.getTransaction().commit();
        }
    }
}
