/*
 * Tests the bean behind welcome/home.xhtml by calling WelcomeController directly, inside the faces
 * context that FacesDePrueba sets up for a logged-in ADMINISTRADOR, rather than over HTTP. Helpers
 * reproduce what the page does: boton puts the operacion request parameter and calls
 * ejecutaOperacion, acepta runs the remote command named by the bean's getAction, and sel and
 * filtro build the component events. Companies come from BasesDePrueba, and empresa rebuilds the
 * controller so its lists include the new one. Outcomes are read back through the controller's own
 * service (getWs), with messages from f.textos and scripts from f.scripts, which limpia clears.
 */
package jsf.vw;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import config.Control;

import dd.local.jpa.apl.Tempresas;
import dd.local.jpa.apl.Troles;
import dd.local.jpa.apl.Tusuarios;
import dd.local.jpa.apl.Vaccesos;
import dd.local.jpa.apl.VempresasGrupos;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;
import javax.faces.event.AjaxBehaviorEvent;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;
import jsf.vw.prod.LoginViewServiceProd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;

import peticiones.Peticiones;

import pruebas.BasesDePrueba;
import pruebas.FacesDePrueba;

import sesion.SesionManager;

import telsaZa.UsosJDBCc2k;

import utilidades.CerrarSession;
import utilidades.RegistroEstadisticos;

import vista.apoyo.SelecPaneles;

/** La pantalla de bienvenida (welcome/home.xhtml) como la llama la pagina, con la sesion del ADMINISTRADOR. */
public class WelcomeControllerTest {

    /**
     * The ADMINISTRADOR password, used both for the test session and for validaUsuario when
     * preferences are reloaded.
     */
    private static final String CLAVE = "Clave1";
    /**
     * The script the bean emits once a company has been opened.
     */
    private static final String ABRE = "window.open('/AdminWeb/inicio/AdminCFDI.xhtml','_self');";
    private final AppController app = AppController.getInstance();
    private FacesDePrueba f;
    /**
     * Replaced by empresa and set up again by each test's before method, so the tests take it only
     * after creating their companies.
     */
    private WelcomeController w;

    @Before
    public void entra() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", CLAVE);
        f.beans.put("SelecPaneles", new SelecPaneles());
        w = pantalla();
    }

    @After
    public void sale() {
        // The web session is removed and the pool reset before the faces context is closed.
        SesionManager.getInstance().eliminaUsuarioWeb("ADMINISTRADOR");
        SesionManager.getInstance().setDatabasepool(0);
        f.cierra();
    }

    @Test
    public void listaYAbreUnaEmpresa() throws Exception {
        String rfc = empresa("LST");
        VempresasGrupos v = enLista(rfc);
        // A local ServerSocket on a free port is written into the configuration as the task
        // server, so opening the company has to connect there to send its registration.
        try (ServerSocket tareas = new ServerSocket(0)) {
            // With a 20 second accept timeout, a registration that never arrives fails the test
            // instead of hanging it.
            tareas.setSoTimeout(20000);
            ini("IPServidorTareas", "127.0.0.1");
            ini("PuertoServidorTareas", String.valueOf(tareas.getLocalPort()));
            // recibe runs on another thread, because the controller's send happens inside
            // onEmpresaSelect and acepta on this thread.
            CompletableFuture<String> registro = CompletableFuture.supplyAsync(() -> recibe(tareas));
            w.onEmpresaSelect(sel(v));
            // The action left by the selection is procesaAbrirEmpresa, so acepta presses ACEPTAR.
            acepta();
            assertEquals(rfc, f.control.getvEmpresa().getRfc());
            assertTrue(f.scripts().contains(ABRE));
            String r = registro.get(20, SECONDS);
            // The message sent to the task server must begin with the line REG_EMPRESAS and
            // contain the RFC.
            assertTrue(r, r.startsWith("REG_EMPRESAS\n") && r.contains(rfc));
        }
    }

    @Test
    public void creaEmpresasEnGrupoNuevoYEnUnoExistente() throws Exception {
        String rfc1 = BasesDePrueba.rfcNuevo("NVA"), rfc2 = BasesDePrueba.rfcNuevo("EXI");
        String rfc3 = BasesDePrueba.rfcNuevo("CNF"), grupo = "GRUPO " + rfc1;
        try {
            VempresasGrupos v1 = creaEmpresa(rfc1);
            assertEquals(grupo, v1.getNombreGrupoEmpresa());
            assertEquals("DD_" + rfc1, v1.getBaseDatos());
            // A newly created company is recorded with the current NC_BDEMPRESA.
            assertEquals(DDConstantes.NC_BDEMPRESA, app.getNCDEmp(v1));

            capturaEmpresa(rfc2);
            // Picks the existing group by its name; get fails the test if the group is not in the
            // list.
            w.onGrupoEmpresaSelect(sel(w.getListatgrupose().stream().filter(g -> grupo.equals(g.getNombre()))
                    .findFirst().get()));
            w.guardarEmpresaP2();
            assertEquals(v1.getPrimarykey().getIdgrupoempresa(), enLista(rfc2).getPrimarykey().getIdgrupoempresa());

            capturaEmpresa(rfc3);
            // Asking for a new group whose name already exists brings up the creategrpconfirm
            // dialog; guardarEmpresaP4 confirms it, and the company joins the group with that
            // name.
            w.nuevoGrupoparaEmpresa();
            w.setNombrenewgrupo(grupo);
            w.guardarEmpresaP2();
            assertTrue(f.scripts().contains("PF('creategrpconfirm').show()"));
            w.guardarEmpresaP4();
            assertEquals(grupo, enLista(rfc3).getNombreGrupoEmpresa());
        } finally {
            // Whichever companies were created are deleted; enLista returns null for any company
            // the test never reached.
            for (String rfc : new String[] { rfc1, rfc2, rfc3 }) {
                if (enLista(rfc) != null) {
                    w.getWs().eliminarEmpresa(enLista(rfc));
                }
            }
        }
    }

    @Test
    public void eliminaElAccesoDDDeUnaEmpresaYSusArchivosEnLaNube() throws Exception {
        String rfc = empresa("ELI");
        w.onEmpresaSelect(sel(enLista(rfc)));
        assertFalse(w.isBtneliminarempdisabled());
        w.eliminarEmpresa();
        assertTrue(f.textos(), f.textos().contains("Se eliminó la empresa correctamente"));
        assertNull(enLista(rfc));
        // The data server must no longer list the alias DD_rfc.
        assertFalse(new Peticiones().listaAlias(DDConstantes.DB_USER, DDConstantes.DB_PASS, "127.0.0.1", DDConstantes.FIREBIRD_PORT,
                "2000", "DD").contains("DD_" + rfc));
        // sin servidor S3 configurado, la falla al borrar los archivos de la nube se informa
        assertTrue(f.textos(), f.textos().contains("No fue posible eliminar los archivos de la empresa " + rfc
                + " en la nube: No está configurado el servidor S3"));
    }

    @Test
    public void actualizaUnaEmpresaAtrasadaYLaAbre() throws Exception {
        String rfc = BasesDePrueba.rfcNuevo("ACT");
        VempresasGrupos v = creaEmpresa(rfc);
        try {
            // Storing an NC other than NC_BDEMPRESA makes a double click ask for an update instead
            // of opening the company; after the update the NC matches again and the company opens.
            app.insertOrUpdateNCDEmpInBdEmpresa(v, "230101");
            w.onEmpresaDblSelect(sel(v));
            assertTrue(f.scripts().contains("PF('updateempDlg').show();"));
            w.actualizarEmpresa();
            assertEquals(DDConstantes.NC_BDEMPRESA, app.getNCDEmp(v));
            assertTrue(f.textos(), f.scripts().contains(ABRE));
        } finally {
            w.getWs().eliminarEmpresa(enLista(rfc));
        }
    }

    @Test
    public void cambiaElGrupoDeUnaEmpresa() throws Exception {
        String rfc = empresa("GPO");
        w.onEmpresaSelect(sel(enLista(rfc)));
        w.switchGrupo();
        assertTrue(f.scripts().contains("PF('dialogchangegroup').show();"));
        // The new name is set on the group that switchGrupo put in the bean for editing.
        w.getGrupoempresaedit().setNombre("OTRO GRUPO " + rfc);
        w.modificarGrupo();
        assertTrue(f.textos(), f.textos().contains("El grupo se ha modificado correctamente"));
        assertEquals("OTRO GRUPO " + rfc, enLista(rfc).getNombreGrupoEmpresa());
    }

    @Test
    public void creaDesbloqueaYEditaUnUsuarioConSusEmpresasYRoles() throws Exception {
        String rfc = empresa("USR");
        // The "*" certificate mode; "otro" is tested further down.
        String nombre = nuevoUsuario(rfc, "*");
        Tusuarios u = usuario(nombre);
        w.onUsuarioSelect(sel(u));
        assertEquals(rfc, w.getListausuarioempresasrol().get(0).getIdempresa().getRfc());
        assertEquals("ADMINISTRADOR", w.getListausuarioempresasrol().get(0).getIdrol().getNombre());
        assertTrue(w.getChecklistByUser());
        assertEquals("smtp.ejemplo.mx", w.getSmtpserver());
        assertEquals("TLS", w.getSelectconcif());
        boton("EDITAR");
        assertFalse(w.isTxteditable());
        w.getUsuarioselected().setNombre("OTRO NOMBRE");
        w.setActivo(false);
        // acepta runs procesaEditarUsuario here, which the EDITAR operation set.
        acepta();
        assertTrue(f.textos(), f.textos().contains("El usuario se actualizó correctamente"));
        assertEquals("OTRO NOMBRE", usuario(nombre).getNombre());
        assertFalse(usuario(nombre).getActivo());
    }

    @Test
    public void reiniciaLaContrasenaYBorraUnUsuario() throws Exception {
        String nombre = nuevoUsuario(empresa("BOR"), "*");
        LoginViewServiceProd login = new LoginViewServiceProd();
        // A non-null password is stored first, so the reset shows up as null.
        login.actualizarContrasena(nombre, "cifrada");
        w.onUsuarioSelect(sel(usuario(nombre)));
        w.reiniciarContrasena();
        assertTrue(f.textos(), f.textos().contains("Se ha reiniciado la contraseña correctamente"));
        assertNull(login.getDatosUsuario(login.getUsuario(nombre)).getContrasena());
        // Selected again after the reset so the delete works on a freshly read user.
        w.onUsuarioSelect(sel(usuario(nombre)));
        boton("ELIMINAR");
        assertTrue(f.textos(), f.textos().contains("Se ha eliminado el usuario correctamente"));
        assertNull(usuario(nombre));
    }

    @Test
    public void elCorreoDelUsuarioConservaSuServidorDeConfianza() throws Exception {
        // With certificate mode "otro", the host in txtotro must survive an edit and stay as
        // SSL_TRUST in the user's email configuration XML.
        String nombre = nuevoUsuario(empresa("COR"), "otro");
        w.onUsuarioSelect(sel(usuario(nombre)));
        assertEquals("otro", w.getSelectcert());
        assertEquals("mail.ejemplo.mx", w.getTxtotro());
        boton("EDITAR");
        acepta();
        assertEquals("mail.ejemplo.mx",
                new UserConfigurationController().cargarXML(usuario(nombre).getConfiguracionEmail()).get("SSL_TRUST"));
    }

    @Test
    public void creaFiltraEditaYBorraUnRolConSusAccesos() throws Exception {
        // nanoTime modulo 1000000 keeps the role name short and apart from earlier runs.
        String nombre = "ROL " + System.nanoTime() % 1000000;
        w.abrirRoles();
        boton("NUEVO");
        // The name is typed in lower case but looked up by rol in upper case, so the lookup only
        // succeeds if saving stores it in upper case.
        w.setNombrerol(nombre.toLowerCase());
        assertTrue(w.getCategorias().contains("DESCARGAS"));
        w.setCategoriaselected("DESCARGAS");
        // The menu's selectgrp attribute tells filtrarGrupo to filter the source side of the pick
        // list.
        w.filtrarGrupo(filtro("source"));
        List<Vaccesos> descargas = new ArrayList<>(w.getAccesos().getSource());
        assertEquals(2, descargas.size());
        assertTrue(descargas.stream().allMatch(a -> "DESCARGAS".equals(a.getGrupo())));
        w.onRoleTransfer(new TransferEvent(new UIOutput(), new AjaxBehavior(), descargas, true));
        acepta();
        assertTrue(f.textos(), f.textos().contains("El rol se creó correctamente"));
        // Both DESCARGAS accesses are granted, so the first ten characters end in "11". After the
        // first access is removed below, only the last one stays set: "0000000001".
        assertEquals("0000000011", rol(nombre).getAccesos().substring(0, 10));

        w.onRolSelect(sel(rol(nombre)));
        // Reselecting the role must rebuild the target list with the same two accesses in the same
        // order.
        assertEquals(descargas, w.getAccesos().getTarget());
        boton("EDITAR");
        w.onRoleTransfer(new TransferEvent(new UIOutput(), new AjaxBehavior(), descargas.subList(0, 1), false));
        acepta();
        assertEquals("0000000001", rol(nombre).getAccesos().substring(0, 10));

        w.onRolSelect(sel(rol(nombre)));
        boton("ELIMINAR");
        assertNull(rol(nombre));
    }

    @Test
    public void borrarLaHuellaLaNiegaElServidorDeLlavesYSeMuestraLaLicencia() throws Exception {
        // The serial number is cleared in the finally block so later tests do not see it.
        ini("No.Serie", "123456");
        ini("ServidorLlaves", "http://127.0.0.1:2010/llaves");
        try {
            w.configAvanzaHuella();
            assertTrue(f.scripts().contains("PF('dlgborrarhuella').show();"));
            w.eliminaHuella();
            assertFalse(w.isHuellaeliminada());
            assertTrue(f.textos(), f.textos().contains("Al intentar eliminar la huella"));
            // After the failed deletion, the application configuration must still name its
            // database alias.
            assertNotNull(ConexionManager.getInstance().getAppconfig().leerProperties().getProperty("AliasBaseDatosApl"));
            w.configAvanzaLicencia();
            assertTrue(f.scripts().contains("PF('DlgLicencia').show();"));
        } finally {
            ini("No.Serie", "");
        }
    }

    @Test
    public void guardaLasPreferenciasDelUsuario() throws Exception {
        f.control.setTheme("bluesky");
        f.control.setRowsTable(20);
        f.control.guardarPreferencias();
        assertTrue(f.textos(), f.textos().contains("Se han guardado las nuevas preferencias"));
        // A fresh Control validated with CLAVE reloads the preferences from the database, proving
        // they were stored and not just kept in the bean.
        Control otra = new Control();
        otra.getvAgente().setUsuario("ADMINISTRADOR");
        new UsosJDBCc2k().validaUsuario(otra, CLAVE);
        assertEquals("bluesky", otra.getTheme());
        assertEquals(20, otra.getRowsTable());
    }

    @Test
    public void elAcercaDeGuardaElNivelDeEstadisticos() {
        AcercadeController acerca = new AcercadeController();
        acerca.setEst(new RegistroEstadisticos());
        acerca.init();
        acerca.setRadioestadistico("GENERAL");
        acerca.actualizarEstadistico();
        assertTrue(f.textos(), f.textos().contains("estadísticas de uso correctamente"));
        // A new RegistroEstadisticos reads the level again from storage.
        RegistroEstadisticos leido = new RegistroEstadisticos();
        leido.refreshRegistrarEstadistico();
        assertEquals("GENERAL", leido.getRegistroestadistico());
    }

    @Test
    public void regresaALasEmpresasYCierraLaSesion() throws Exception {
        String rfc = empresa("SAL");
        w.onEmpresaSelect(sel(enLista(rfc)));
        acepta();
        SelecPaneles paneles = (SelecPaneles) f.beans.get("SelecPaneles");
        paneles.agregaPaneles("Emitidos", "/inicio/emitidos.xhtml");
        // The bean is put into the session map so CerrarSession finds the same panels and can
        // empty them.
        f.mapaSesion.put("SelecPaneles", paneles);
        CerrarSession cerrar = new CerrarSession();
        cerrar.regresarAEmpresas();
        assertNull(f.control.getvEmpresa());
        assertTrue(paneles.getLista().isEmpty());
        cerrar.cerrarSesionActual(false);
        assertFalse(SesionManager.getInstance().getLoggedusers().containsKey("ADMINISTRADOR"));
        // The session is invalidated exactly once.
        assertEquals(1, f.invalidada);
        assertTrue(f.scripts().contains("window.open('/AdminWeb/','_parent');"));
    }

    @Test
    public void rechazaLosErroresConSuMensaje() throws Exception {
        empresa("ERR");
        w.nuevaEmpresa();
        // "XYZ12" is too short to pass as an RFC.
        w.getEmpresa().setRfc("XYZ12");
        acepta();
        assertTrue(f.textos(), f.textos().contains("No se ha ingresado el RFC o no es un RFC válido"));
        w.nuevoGrupoparaEmpresa();
        w.setNombrenewgrupo("");
        w.guardarEmpresaP2();
        assertTrue(f.textos(), f.textos().contains("No debe dejar el campo de grupo vacío"));

        w.abrirUsuarios();
        boton("NUEVO");
        // Differs from ADMINISTRADOR only in case, so it counts as an existing user.
        w.getUsuarioselected().setUsuario("administrador");
        acepta();
        assertTrue(f.textos(), f.textos().contains("El usuario ya ha sido registrado"));
        w.getUsuarioselected().setUsuario("sin_empresas");
        acepta();
        assertTrue(f.textos(), f.textos().contains("Se debe asignar una o más empresas al usuario"));

        w.abrirRoles();
        boton("NUEVO");
        w.setNombrerol("administrador");
        acepta();
        assertTrue(f.textos(), f.textos().contains("El rol ya ha sido registrado"));
        Troles admin = rol("ADMINISTRADOR");
        w.onRolSelect(sel(admin));
        assertTrue("el rol ADMINISTRADOR no se edita ni se borra", w.isBtneditaru() && w.isBtneliminaru());
        // Cleared first, so textos holds only the message from eliminarRol.
        f.limpia();
        w.eliminarRol();
        assertTrue(f.textos(), f.textos().contains("está asignado a usuarios"));
        assertNotNull(rol("ADMINISTRADOR"));
    }

    /** Crea una empresa en un grupo nuevo ("GRUPO rfc") como la pagina: su base la crea el Servidor de Datos. */
    private VempresasGrupos creaEmpresa(String rfc) {
        // Captured in lower case and then looked up by enLista in upper case, so the lookup only
        // succeeds if the company is stored in upper case.
        capturaEmpresa(rfc.toLowerCase());
        // After guardarEmpresaP1 the group dialog must be open.
        assertTrue(f.scripts().contains("PF('gempresas').show()"));
        w.nuevoGrupoparaEmpresa();
        w.setNombrenewgrupo("GRUPO " + rfc);
        w.guardarEmpresaP2();
        assertTrue(f.textos(), f.textos().contains("La empresa se ha creado correctamente"));
        return enLista(rfc);
    }

    /** Captura RFC y nombre de una empresa nueva y la acepta (guardarEmpresaP1). */
    private void capturaEmpresa(String rfc) {
        w.nuevaEmpresa();
        w.getEmpresa().setRfc(rfc);
        w.getEmpresa().setNombre("EMPRESA " + rfc);
        acepta();
    }

    /** Da de alta un usuario con la empresa y el rol ADMINISTRADOR, como la pagina; regresa su nombre. */
    private String nuevoUsuario(String rfc, String certificado) {
        // Looked up later in upper case by usuario, while it is typed in lower case.
        String nombre = "USUARIO_" + System.nanoTime() % 1000000;
        w.abrirUsuarios();
        boton("NUEVO");
        w.getUsuarioselected().setUsuario(nombre.toLowerCase());
        w.getUsuarioselected().setNombre("USUARIO DE PRUEBA");
        w.setRoleselected(rol("ADMINISTRADOR"));
        // The company must already be in the pick list's source; get fails the test if it is not.
        Tempresas emp = w.getPicklist().getSource().stream().filter(e -> rfc.equals(e.getRfc())).findFirst().get();
        w.onTransfer(new TransferEvent(new UIOutput(), new AjaxBehavior(), List.of(emp), true));
        w.setChecklistByUser(true);
        w.setSmtpserver("smtp.ejemplo.mx");
        w.setSmtpport(587);
        w.setSelectconcif("TLS");
        w.setSelectcert(certificado);
        w.setTxtotro("mail.ejemplo.mx");
        acepta();
        assertTrue(f.textos(), f.textos().contains("El usuario se creó correctamente"));
        // Cleared so that callers' assertions on textos see only their own messages.
        f.limpia();
        return nombre;
    }

    /** Una empresa nueva registrada en la base 0; la pantalla se vuelve a abrir. */
    private String empresa(String prefijo) throws Exception {
        String rfc = BasesDePrueba.rfcNuevo(prefijo);
        // The controller is built again afterwards so its company list includes the new one.
        BasesDePrueba.empresa(rfc);
        w = pantalla();
        return rfc;
    }

    private WelcomeController pantalla() {
        WelcomeController p = new WelcomeController();
        p.init();
        // Clears whatever init left in messages and scripts.
        f.limpia();
        return p;
    }

    /** El boton Aceptar de la pagina: ejecuta la accion que el bean dejo (los p:remoteCommand de home.xhtml). */
    private void acepta() {
        // Drops everything from the first '(' on, so "procesaGuardarUsuario()" becomes
        // "procesaGuardarUsuario"; an action without a case fails the test and shows its text.
        switch (w.getAction().replaceAll("\\(.*", "")) {
            case "procesaAbrirEmpresa" -> boton("ACEPTAR");
            case "procesaGuardarEmpresa" -> w.guardarEmpresaP1();
            case "procesaGuardarUsuario" -> w.guardarUsuario();
            case "procesaEditarUsuario" -> w.editarUsuario();
            case "procesaGuardarRol" -> w.guardarRol();
            case "procesaEditarRol" -> w.editarRol();
            default -> throw new AssertionError(w.getAction());
        }
    }

    private void boton(String operacion) {
        // ejecutaOperacion reads the operation from the request parameters, so the parameter is
        // set before the call.
        f.parametros.put("operacion", operacion);
        w.ejecutaOperacion();
    }

    private VempresasGrupos enLista(String rfc) {
        // Returns null when no company has the RFC; several tests depend on that to check
        // deletions.
        return w.getWs().getListaVempresas(true, false, true, false, 0).stream().filter(v -> rfc.equals(v.getRfc()))
                .findFirst().orElse(null);
    }

    private Tusuarios usuario(String nombre) {
        return w.getWs().getListaUsuarios().stream().filter(u -> nombre.equals(u.getUsuario())).findFirst().orElse(null);
    }

    private Troles rol(String nombre) {
        return w.getWs().getRolesList().stream().filter(r -> nombre.equals(r.getNombre())).findFirst().orElse(null);
    }

    private static SelectEvent sel(Object fila) {
        return new SelectEvent(new UIOutput(), new AjaxBehavior(), fila);
    }

    private static AjaxBehaviorEvent filtro(String lado) {
        UIOutput menu = new UIOutput();
        // filtrarGrupo reads the side from the source component's selectgrp attribute.
        menu.getAttributes().put("selectgrp", lado);
        return new AjaxBehaviorEvent(menu, new AjaxBehavior());
    }

    private static void ini(String clave, String valor) {
        // Writes the key into the application's properties file, where the code under test reads
        // it.
        ConexionManager.getInstance().getAppconfig().escribirPropiedadenProperties(clave, valor);
    }

    private static String recibe(ServerSocket servidor) {
        try (Socket s = servidor.accept()) {
            // readAllBytes returns only once the client ends its output; the reply is then written
            // and the socket closed. A timeout or other IOException is rethrown unchecked, so the
            // future completes exceptionally and registro.get fails the test.
            String r = new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            s.getOutputStream().write("<RESPUESTA/>".getBytes(StandardCharsets.UTF_8));
            return r;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
