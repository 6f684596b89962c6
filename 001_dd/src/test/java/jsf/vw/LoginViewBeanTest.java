/*
 * Calls the login page bean the way the page does: initial configuration, device license, user and
 * password, and replacing an open session. Before each test, base 0 is prepared, the properties
 * file is saved, the session manager's connection maps are cleared, the database pool is set to 0
 * and the error reason is emptied; after each test, the last simulated browser is closed and the
 * saved properties are written back. The singletons sesm, config and data carry state across
 * tests, which is why that reset runs first. Helpers open a browser (nav), build and initialise a
 * bean (pagina), log in (entra), set passwords or insert users in base 0, and build recording
 * proxies of the servlet interfaces for the filter check.
 */
package jsf.vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.c2k.encripta.ChuyCifrado;

import config.InitConfig;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;
import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;
import jsf.vw.prod.LoginViewServiceProd;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.primefaces.event.SelectEvent;

import peticiones.Peticiones;

import pruebas.BasesDePrueba;
import pruebas.FacesDePrueba;

import servidortareas.ServidorTareas;

import sesion.SesionManager;

import sistem.objects.AuthFilter;

import utilidades.RegistroEstadisticos;

import vista.apoyo.SelecPaneles;

/**
 * La pagina de inicio de sesion (web.xhtml) como la llama: configuracion inicial, licencia y login. Lo que esta
 * detras de la licencia empieza con el pool que pone la prueba misma (el servidor de llaves siempre rechaza).
 */
public class LoginViewBeanTest {

    private static final String ADMIN = "ADMINISTRADOR";
    private static final String HOME = "window.open('/AdminWeb/welcome/home.xhtml','_parent');";
    /**
     * Singletons, so whatever one test leaves in them is reset in inicia.
     */
    private final SesionManager sesm = SesionManager.getInstance();
    private final InitConfig config = ConexionManager.getInstance().getAppconfig();
    private final AppController data = AppController.getInstance();
    /**
     * The properties as they were before the test; termina writes them back.
     */
    private Properties ini;
    /**
     * Only the browser opened most recently; termina closes just that one.
     */
    private FacesDePrueba ultimo;

    @Before
    public void inicia() throws Exception {
        // Base 0 is prepared before the properties are read and saved.
        BasesDePrueba.base0();
        ini = config.leerProperties();
        sesm.limpiaMapsConexion();
        // With pool 0, login ends in "No tiene una licencia válida.", the case
        // sinLicenciaOConLosLugaresOcupadosNoSeEntra relies on.
        sesm.setDatabasepool(0);
        data.setMotivoError("");
    }

    @After
    public void termina() throws Exception {
        if (ultimo != null) {
            ultimo.cierra();
        }
        // Undoes property changes made by the test, e.g. the key server URL or a removed
        // AliasBaseDatosApl.
        config.escribirPropiedadesaFichero(ini);
    }

    @Test
    public void sinBaseConfiguradaPideElDispositivoYLaLicenciaLoRechaza() throws Exception {
        // Points the key server at a local address, so the license lookup for ABCDE-12345 fails
        // with the not-found message.
        config.escribirPropiedadenProperties("ServidorLlaves", "http://127.0.0.1:2010/llaves"); // el stand-in
        // Without an application database alias the page opens the device dialog.
        sinPropiedad("AliasBaseDatosApl");
        FacesDePrueba f = nav("A");
        LoginViewBean b = pagina();
        assertTrue(f.scripts().contains("PF('dlgaviso').show();"));

        // "123" is refused for its format before any license lookup; "ABCDE-12345" gets through to
        // the lookup.
        b.setTxtserie("123");
        b.databaseConfig();
        assertTrue(f.textos(), f.textos().contains("El número de dispositivo que ingreso no es válido"));

        b.setTxtserie("ABCDE-12345");
        b.databaseConfig();
        assertTrue(b.getErrormsg(), b.getErrormsg().startsWith(
                "No se ha encontrado la licencia de Documentos Digitales con el número de dispositivo: ABCDE-12345"));
        assertTrue(b.isBtnserierendered());
        assertTrue(f.scripts().contains("PF('dlgerror').show()"));
        // The refused license leaves the pool at 0.
        assertEquals(0, sesm.getDatabasepool());

        // la pagina que se vuelve a abrir solo muestra el rechazo: no hay login
        nav("B");
        // A bean built for another browser shows the same error and no login, so the refusal
        // outlives the bean that met it.
        LoginViewBean otra = pagina();
        assertEquals(b.getErrormsg(), otra.getErrormsg());
        assertFalse(otra.isLoginrendered());
    }

    @Test
    public void laConfiguracionInicialEscogeLaBaseDeAplicacionesYLaActualiza() throws Exception {
        String base0 = BasesDePrueba.base0().getAlias();
        // A second base 0 makes the list hold more than one, so the test must pick its own by
        // alias; the finally block deletes it.
        String otra = data.crearBase0("127.0.0.1").getAlias(); // el Servidor de Datos lista mas de una
        try {
            sesm.setDatabasepool(5);
            sinPropiedad("AliasBaseDatosApl");
            FacesDePrueba f = nav("A");
            LoginViewBean b = pagina();
            b.setTxtserie("ABCDE-12345");
            b.setHostdatabase("LOCALHOST");
            b.config();
            assertTrue(f.scripts().contains("PF('dbdialog').show();"));
            assertTrue(b.isDbexistenterendered());
            DatabaseBean escogida = b.getListadb().stream().filter(d -> d.getAlias().equals(base0)).findFirst()
                    .orElseThrow();
            // The chosen row is delivered as the value of a SelectEvent, as a click on the table
            // would.
            b.llenaConfiguracionDB(new SelectEvent(new UIOutput(), new AjaxBehavior(), escogida));
            b.aceptarConfiguracionDB();
            Properties p = config.leerProperties();
            assertEquals(base0, p.getProperty("AliasBaseDatosApl"));
            assertEquals("127.0.0.1", p.getProperty("IPServidor"));
            assertEquals("ABCDE-12345", p.getProperty("No.Serie"));

            // Sets an older control number; the next page shows the update dialog and
            // actualizarBase0 raises it to NC_BDAPLS.
            data.updateNCDB0("1"); // una base de un numero de control anterior pide la actualizacion
            f = nav("B");
            b = pagina();
            assertTrue(f.scripts().contains("PF('updateScriptDlg').show();"));
            b.actualizarBase0();
            assertEquals(Long.parseLong(DDConstantes.NC_BDAPLS), data.getNCApplication());
            assertTrue(f.textos(), b.isLoginrendered());
        } finally {
            new Peticiones().eliminarEmp(DDConstantes.DB_USER, DDConstantes.DB_PASS, "127.0.0.1", DDConstantes.FIREBIRD_PORT, "2000", otra);
        }
    }

    @Test
    public void elUsuarioConContrasenaIniciaSesionYVaALaBienvenida() throws Exception {
        // ADMIN gets a password, so procesaPwd below shows no confirmation field.
        conClave(ADMIN, "Clave1");
        sesm.setDatabasepool(5);
        FacesDePrueba f = nav("A");
        LoginViewBean b = pagina();
        // Typed in lower case; the logged-in entry is still keyed "ADMINISTRADOR".
        b.setUser("administrador");
        b.procesaPwd(null);
        assertFalse(b.isBtndisabled());
        assertFalse(b.isConfpassrendered());
        b.setPass("Clave1");
        Properties contrato = new Properties();
        contrato.setProperty("servidortareas.contrato", "7");
        contrato.setProperty("servidortareas.espacio", "2048");
        // Port 0 picks a free port; the task server listens on a thread and the properties point
        // at it, so the contract is read during login, before the socket closes.
        try (ServerSocket tareas = new ServerSocket(0)) {
            ServidorTareas servidor = new ServidorTareas(Files.createTempFile("tareas", ".log"), contrato);
            new Thread(() -> servidor.escuchar(tareas)).start();
            config.escribirPropiedadenProperties("IPServidorTareas", "127.0.0.1");
            config.escribirPropiedadenProperties("PuertoServidorTareas", String.valueOf(tareas.getLocalPort()));
            config.escribirPropiedadenProperties("No.Serie", "ABCDE-12345"); // el de la configuracion inicial
            b.procesaPeticion();
        }
        assertTrue(f.textos() + f.scripts(), f.scripts().contains(HOME));
        // al entrar se lee el contrato del dispositivo: la nube de sus empresas
        assertEquals("7", data.getNumcontrato());
        assertEquals(2048, data.getDatacontrato().getCapacidadS3().intValue());
        assertSame(f.sesion, sesm.getLoggedusers().get(ADMIN).getSesion());
        assertTrue(f.control.isLogin());
        // The control key is the session's hashCode.
        assertEquals(Integer.valueOf(f.sesion.hashCode()), f.control.getKey());
        assertTrue(b.getWs().existeRolAdminDD());

        // el mismo navegador vuelve a entrar: regresa a la bienvenida sin ocupar otro lugar
        f.limpia();
        entra(pagina(), ADMIN, "Clave1");
        assertTrue(f.scripts().contains(HOME));
        assertEquals(1, sesm.getDatabaseswitch());
    }

    @Test
    public void elUsuarioSinContrasenaLaCreaAlEntrar() throws Exception {
        // Without a row in TUSUARIOS_SISTEMAS the user has no password, so the confirmation field
        // appears.
        sql("DELETE FROM TUSUARIOS_SISTEMAS WHERE IDUSUARIO = 1"); // como lo deja el script de la base 0
        sesm.setDatabasepool(5);
        FacesDePrueba f = nav("A");
        LoginViewBean b = pagina();
        b.setUser("administrador");
        b.procesaPwd(null);
        assertTrue(b.isConfpassrendered());
        b.setPass("Nueva1");
        // Unequal confirmation: login is refused and no session is registered.
        b.setConfpass("Otra");
        b.procesaPeticion();
        assertTrue(f.textos().contains("Las contraseñas no coinciden."));
        assertNull(sesm.getLoggedusers().get(ADMIN));

        b.setConfpass("Nueva1");
        b.procesaPeticion();
        assertTrue(f.scripts().contains(HOME));
        // The stored password equals cifra of the new one.
        assertEquals(cifra("Nueva1"), b.getWs().getDatosUsuario(b.getWs().getUsuario(ADMIN)).getContrasena());
    }

    @Test
    public void laSesionAbiertaEnOtroEquipoSeReemplaza() throws Exception {
        conClave(ADMIN, "Clave1");
        sesm.setDatabasepool(5);
        FacesDePrueba a = nav("A");
        entra(pagina(), ADMIN, "Clave1");
        FacesDePrueba f = nav("B");
        LoginViewBean b = pagina();
        entra(b, ADMIN, "Clave1");
        // The second browser gets the other-session dialog instead of the welcome page.
        assertTrue(f.scripts().contains("PF('dlgotrasesion').show();"));
        assertFalse(f.scripts().contains(HOME));

        // The second browser takes the user's entry; the old session stays under
        // "INVALID_ADMINISTRADOR", marked not valid.
        b.reemplazarSesion();
        assertTrue(f.scripts().contains(HOME));
        assertSame(f.sesion, sesm.getLoggedusers().get(ADMIN).getSesion());
        assertFalse(sesm.getLoggedusers().get("INVALID_" + ADMIN).isIsvalida());
        assertEquals(1, sesm.getDatabaseswitch());

        // la siguiente peticion del equipo anterior pasa por el filtro, sin FacesContext: va a invalidSesion
        f.cierra();
        List<String> llamadas = new ArrayList<>();
        // The request returns the first browser's session, the one that was replaced.
        HttpServletRequest req = objeto(HttpServletRequest.class, Map.of("getRequestURI", "/AdminWeb/welcome/home.xhtml",
                "getContextPath", "/AdminWeb", "getSession", a.sesion), llamadas);
        new AuthFilter().doFilter(req, objeto(HttpServletResponse.class, Map.of(), llamadas),
                objeto(FilterChain.class, Map.of(), llamadas));
        // The filter redirects to invalidSesion and drops the INVALID_ entry.
        assertTrue(llamadas.toString(), llamadas.contains("sendRedirect[/AdminWeb/invalidSesion.xhtml]"));
        assertFalse(llamadas.contains("doFilter"));
        assertNull(sesm.getLoggedusers().get("INVALID_" + ADMIN));
    }

    @Test
    public void claveIncorrectaUsuarioInexistenteOInactivoSeRechazan() throws Exception {
        conClave(ADMIN, "Clave1");
        // Inserted with ACTIVO 0; it still gets a password, so only its inactive state refuses it.
        usuario("INACTIVO", 0);
        conClave("INACTIVO", "Clave1");
        sesm.setDatabasepool(5);
        FacesDePrueba f = nav("A");
        LoginViewBean b = pagina();
        b.setUser("NO EXISTE");
        b.procesaPwd(null);
        assertTrue(f.textos().contains("El usuario no existe."));
        // An unknown user keeps the login button disabled.
        assertTrue(b.isBtndisabled());

        entra(b, ADMIN, "Mala");
        assertTrue(f.textos(), f.textos().contains("Usuario y/o contraseña incorrectos.."));
        entra(b, "INACTIVO", "Clave1");
        assertTrue(f.textos(), f.textos().contains("El usuario no se encuentra activo"));
        assertTrue(sesm.getLoggedusers().isEmpty());
        assertFalse(f.scripts().contains(HOME));
    }

    @Test
    public void sinLicenciaOConLosLugaresOcupadosNoSeEntra() throws Exception {
        conClave(ADMIN, "Clave1");
        // A second active user with its own password, to fill a second seat.
        usuario("SEGUNDO", 1);
        conClave("SEGUNDO", "Clave2");
        FacesDePrueba a = nav("A");
        entra(pagina(), ADMIN, "Clave1");
        // The pool is still 0 from inicia, so even a correct password is refused for lack of a
        // license.
        assertTrue(a.textos().contains("No tiene una licencia válida."));
        assertTrue(sesm.getLoggedusers().isEmpty());
        assertFalse(a.control.isLogin());

        // One seat: ADMIN takes it and SEGUNDO, from another browser, is refused.
        sesm.setDatabasepool(1);
        entra(pagina(), ADMIN, "Clave1");
        FacesDePrueba f = nav("B");
        entra(pagina(), "SEGUNDO", "Clave2");
        assertTrue(f.textos().contains("Se ha excedido la cantidad de usuarios logueados."));
        assertNull(sesm.getLoggedusers().get("SEGUNDO"));
    }

    private FacesDePrueba nav(String id) {
        // Remembers the browser so termina can close it.
        return ultimo = FacesDePrueba.navegador(id);
    }

    private static LoginViewBean pagina() {
        // Sets what the page normally injects, then calls init as the container would after
        // construction.
        LoginViewBean b = new LoginViewBean();
        b.setRe(new RegistroEstadisticos());
        b.setSelecPanels(new SelecPaneles());
        b.init();
        return b;
    }

    private static void entra(LoginViewBean b, String usuario, String clave) {
        // The order the page follows: name, procesaPwd, password, then procesaPeticion.
        b.setUser(usuario);
        b.procesaPwd(null);
        b.setPass(clave);
        b.procesaPeticion();
    }

    /** Objeto de servlet que anota cada llamada ("metodo[args]") y contesta lo que diga el mapa. */
    private static <T> T objeto(Class<T> tipo, Map<String, Object> respuestas, List<String> llamadas) {
        // Each call is recorded as its name plus Arrays.toString of its arguments, e.g.
        // "sendRedirect[/AdminWeb/invalidSesion.xhtml]"; a method missing from the map returns
        // null, which a Proxy turns into a NullPointerException when the return type is primitive.
        return tipo.cast(Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[] { tipo }, (p, m, a) -> {
            llamadas.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return respuestas.get(m.getName());
        }));
    }

    private void sinPropiedad(String clave) throws Exception {
        Properties p = config.leerProperties();
        p.remove(clave);
        config.escribirPropiedadesaFichero(p);
    }

    private static String cifra(String clave) throws Exception {
        // The stored form is the cipher's output with every "=" removed; the password check
        // compares against that same form.
        return new ChuyCifrado().EDC2K2(clave, true).replace("=", "");
    }

    private static void conClave(String usuario, String clave) throws Exception {
        // Fails the test if the password could not be updated.
        assertTrue(new LoginViewServiceProd().actualizarContrasena(usuario, cifra(clave)));
    }

    private static void usuario(String usuario, int activo) throws Exception {
        // Inserts only when no user of that name exists, so calling it again adds no duplicate;
        // RDB$DATABASE supplies the single row for the SELECT.
        sql("INSERT INTO TUSUARIOS (IDUSUARIO, USUARIO, NOMBRE, ACTIVO) SELECT NEXT VALUE FOR GEN_TUSUARIOS_ID, '"
                + usuario + "', '" + usuario + "', " + activo
                + " FROM RDB$DATABASE WHERE NOT EXISTS (SELECT 1 FROM TUSUARIOS WHERE USUARIO = '" + usuario + "')");
    }

    private static void sql(String sql) throws Exception {
        try (Session ses = ConexionManager.getInstance().getConexionBase0(BasesDePrueba.base0().getAlias())
                .getSessionFactory().openSession()) {
            // The native update runs inside a transaction, which is committed before the session
            // closes.
            ses.beginTransaction();
            ses.createNativeQuery(sql).executeUpdate();
            ses.getTransaction().commit();
        }
    }
}
