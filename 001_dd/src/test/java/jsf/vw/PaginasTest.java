/*
 * Drives the web application over HTTP the way a browser would. An embedded Tomcat serves the
 * webapp directory, and a cookie-keeping HttpClient fetches full pages with get and posts
 * PrimeFaces partial requests with ajax. Each ajax post needs the JSF view state and component ids
 * scraped from a previously fetched page by viewState, origen and valor, so a page must be fetched
 * before its actions are posted. The test logs in, saves a user with no companies, double-clicks a
 * company row to open it, then adds the workspace tabs and checks that each tab's table is
 * rendered.
 */
package jsf.vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.c2k.encripta.ChuyCifrado;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsf.vw.prod.LoginViewServiceProd;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.After;
import org.junit.Test;

import pruebas.BasesDePrueba;

import sesion.SesionManager;

/**
 * Las paginas como las pide el navegador, en un Tomcat embebido con el war de src/main/webapp: inicio de sesion,
 * pantalla de empresas, abrir una empresa y agregar cada pestana del espacio de trabajo. El pool de la licencia lo
 * pone la prueba.
 */
public class PaginasTest {

    private static final String HOME = "/welcome/home.xhtml";
    /**
     * The CookieManager keeps the session cookie between requests, so the login and every later
     * page share one server session.
     */
    private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    private Tomcat tomcat;
    /**
     * Set by arranca from the port Tomcat actually bound; get and ajax prepend it to every page
     * path.
     */
    private String base;

    @After
    public void detiene() throws Exception {
        // Teardown drops the ADMINISTRADOR web session and sets the pool back to 0 so the next
        // test starts without a logged user; tomcat stays null when the test failed before
        // arranca.
        SesionManager.getInstance().eliminaUsuarioWeb("ADMINISTRADOR");
        SesionManager.getInstance().setDatabasepool(0);
        if (tomcat != null) {
            tomcat.stop();
            tomcat.destroy();
        }
    }

    @Test
    public void entraAbreEmpresaYAgregaPestana() throws Exception {
        String rfc = BasesDePrueba.rfcNuevo("PAG");
        BasesDePrueba.empresa(rfc);
        // The stored password is the encrypted text with its '=' characters removed, while the
        // login form below sends the plain "Clave9".
        new LoginViewServiceProd().actualizarContrasena("ADMINISTRADOR",
                new ChuyCifrado().EDC2K2("Clave9", true).replace("=", ""));
        // Set before the server starts, so the pool is already 5 when the login request arrives.
        SesionManager.getInstance().setDatabasepool(5);
        arranca();

        String login = get("/web.xhtml");
        // This one view state is reused for every post to web.xhtml; partial responses are never
        // parsed for a new one.
        String vs = viewState(login);
        // Sends the username's change behavior first, as the field does in the page, before the
        // login button is posted.
        ajax("/web.xhtml", vs, "form1Log:username", "form1Log:username=ADMINISTRADOR",
                "javax.faces.behavior.event=change", "form1Log=form1Log");
        // execute=@all is passed explicitly, so ajax does not limit processing to the button.
        String r = ajax("/web.xhtml", vs, "form1Log:btnLogin", "javax.faces.partial.execute=@all",
                "form1Log:btnLogin=form1Log:btnLogin", "form1Log=form1Log", "form1Log:username=ADMINISTRADOR",
                "form1Log:contrasena=Clave9", "form1Log:inpOculto=800/1200");
        if (r.contains("PF('dlgotrasesion').show()")) { // la sesion que dejo abierta otra prueba se reemplaza
            // The id of the Reemplazar button is read from the login page fetched earlier, where
            // the dialog's markup already is.
            String reemplaza = origen(login, "Reemplazar");
            r = ajax("/web.xhtml", vs, reemplaza, reemplaza + "=" + reemplaza, "formOtraSesion=formOtraSesion");
        }
        assertTrue(r, r.contains("/AdminWeb/welcome/home.xhtml"));

        String home = get(HOME);
        assertTrue(home.contains(rfc) && home.contains("frmGrupos:aceptarGrupo"));
        // usuario nuevo: la tabla oculta de usuarios no lo borra al guardar el formulario
        String usuarios = origen(home, "logo de usuarios");
        r = ajax(HOME, viewState(home), usuarios, usuarios + "=" + usuarios, "frmmenuActions=frmmenuActions",
                "javax.faces.partial.render=contenido botones");
        String nuevo = origen(r, "Nuevo");
        r = ajax(HOME, viewState(home), nuevo, nuevo + "=" + nuevo, "operacion=NUEVO", "botones=botones",
                "javax.faces.partial.render=contenido botones");
        // valor takes the id after "s:" inside the procesaGuardarUsuario remote command; the
        // parentheses and brace are escaped because valor builds a regex from this text.
        String guarda = valor(r, "procesaGuardarUsuario = function\\(\\) \\{PrimeFaces.ab\\(\\{s:");
        r = ajax(HOME, viewState(home), guarda, "javax.faces.partial.execute=frmUsuarios", guarda + "=" + guarda,
                "frmUsuarios=frmUsuarios", "frmUsuarios:usuario=CAPTURA1");
        assertTrue(r, r.contains("Se debe asignar una o m"));

        // Fetched again so the view state and the company table reflect the server's current
        // state.
        home = get(HOME);
        // Finds the row key of the table row that contains the RFC: the tempered part
        // (?:(?!</tr>).)* keeps the match inside one row, and DOTALL lets it cross line breaks.
        // For example, `<tr data-rk="900" ...><td>PAG123456AB1` gives group(1) "900".
        Matcher fila = Pattern.compile("data-rk=\"(\\d+)\"[^>]*>(?:(?!</tr>).)*" + rfc, Pattern.DOTALL).matcher(home);
        assertTrue(fila.find());
        String tabla = "PgrupoEmpresas:listaempresas:listempresasform:plista_empresas";
        // Simulates a double click on that row: both the instant-selected key and the selection
        // carry the same row key.
        r = ajax(HOME, viewState(home), tabla, "javax.faces.behavior.event=rowDblselect",
                tabla + "_instantSelectedRowKey=" + fila.group(1), tabla + "_selection=" + fila.group(1),
                "PgrupoEmpresas:listaempresas:listempresasform=PgrupoEmpresas:listaempresas:listempresasform");
        assertTrue(r, r.contains("/AdminWeb/inicio/AdminCFDI.xhtml"));

        String cfdi = get("/inicio/AdminCFDI.xhtml");
        assertTrue(cfdi.contains(rfc));
        // cada opcion del menu agrega su pestana con su pagina (las tablas con los ids que nombran los beans)
        String[][] pestanas = { { "Emitidos", "TcomprobanteListForm:dTtcomEmitido" },
            { "Recibidos", "TcomprobanteListFormRec:dTtcomRecibido" },
            { "Pagos emitidos", "TcomprobanteListFormPagEm:dTtcomPagoEmitido" },
            { "Pagos recibidos", "TcomprobanteListFormPagRec:dTtcomPagoRecibido" },
            { "mina emitida", "Tnominaem:dTtcomNemitida" }, { "mina recibida", "Tnominarec:dTtcomNrecibida" },
            { "Retenciones emitidas", "Tretencionem:dTtcomRemitido" },
            { "Retenciones recibidas", "Tretencionrec:dTtcomRrecibido" }, { "Mis prospectos", "frmProspectos:personas" },
            { "de la empresa", "frmConfiguracion" } };
        // Every tab is added through the one cfdi view state; each response is checked only by
        // ajax's status and error tests.
        for (String[] pestana : pestanas) {
            String item = origen(cfdi, pestana[0]);
            ajax("/inicio/AdminCFDI.xhtml", viewState(cfdi), item, item + "=" + item, "frmMenu=frmMenu");
        }
        // A fresh full page renders every added tab at once, so all of the ids can be checked in
        // one pass.
        cfdi = get("/inicio/AdminCFDI.xhtml");
        for (String[] pestana : pestanas) {
            assertTrue(pestana[1], cfdi.contains("id=\"panelView:" + pestana[1] + "\""));
        }
        assertTrue(cfdi.contains("frmImportXMLPDF") && cfdi.contains("cancelarCompDlg"));
    }

    private void arranca() throws Exception {
        tomcat = new Tomcat();
        // A temporary base directory and port 0 let Tomcat pick a free port; the real port is read
        // back after start.
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(0);
        // getConnector creates the default connector that start needs and that base reads later.
        tomcat.getConnector();
        // The webapp path is resolved from the basedir system property, or two levels up when it
        // is not set.
        File webapp = new File(System.getProperty("basedir", "../.."), "src/main/webapp");
        Context contexto = tomcat.addWebapp("/AdminWeb", webapp.getAbsolutePath());
        ((StandardJarScanner) contexto.getJarScanner()).setScanManifest(false);
        tomcat.start();
        base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/AdminWeb";
    }

    private String get(String pagina) throws Exception {
        HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(base + pagina)).build(),
                HttpResponse.BodyHandlers.ofString());
        // The failure message carries the page and the whole body, so a server error page is
        // visible in the test output.
        assertEquals(pagina + "\n" + r.body(), 200, r.statusCode());
        return r.body();
    }

    /** Una peticion ajax de PrimeFaces desde el componente origen, con los parametros del formulario. */
    private String ajax(String pagina, String viewState, String origen, String... parametros) throws Exception {
        // Every PrimeFaces partial request starts with these fields. The view state is URL-encoded
        // because it can hold characters that are reserved in form data.
        StringBuilder cuerpo = new StringBuilder("javax.faces.partial.ajax=true&javax.faces.source=").append(origen)
                .append("&javax.faces.ViewState=").append(URLEncoder.encode(viewState, StandardCharsets.UTF_8));
        // The check joins all parameters, so an execute list given in any of them stops the
        // default of processing only the source component.
        if (!String.join("&", parametros).contains("javax.faces.partial.execute=")) {
            cuerpo.append("&javax.faces.partial.execute=").append(origen); // process="@this"
        }
        for (String p : parametros) {
            // Splitting with limit 2 keeps any '=' inside the value; for example
            // "form1Log:inpOculto=800/1200" gives the key "form1Log:inpOculto" and the value
            // "800/1200". Only values are encoded; keys and origen are appended as given.
            String[] kv = p.split("=", 2);
            cuerpo.append('&').append(kv[0]).append('=').append(URLEncoder.encode(kv[1], StandardCharsets.UTF_8));
            // A behavior event is also sent as partial.event under the same name, as the page
            // sends both.
            if (kv[0].equals("javax.faces.behavior.event")) {
                cuerpo.append("&javax.faces.partial.event=").append(kv[1]);
            }
        }
        HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(base + pagina))
                .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .header("Faces-Request", "partial/ajax")
                .POST(HttpRequest.BodyPublishers.ofString(cuerpo.toString())).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, r.statusCode());
        // A JSF error inside a partial response still comes with status 200, so the body is
        // searched for an error element.
        assertTrue(r.body(), !r.body().contains("<error>"));
        return r.body();
    }

    /** El id del boton o la opcion de menu con el texto dado, del onclick que lo envia. */
    private static String origen(String html, String texto) {
        // Matches the HTML-escaped onclick, takes the quoted id after "s:", then requires that the
        // element's text, optionally inside one span, end with texto right before '<'. For example
        // `s:&quot;frmMenu:j_idt5&quot;})"><span>Emitidos<` gives "frmMenu:j_idt5". texto goes
        // into the regex unescaped, and a label fragment such as "mina emitida" matches the end of
        // a longer text.
        Matcher m = Pattern.compile("s:&quot;([^&]+)&quot;[^<]*>(?:<span[^>]*>)?[^<]*" + texto + "<").matcher(html);
        assertTrue(texto + "\n" + html, m.find());
        return m.group(1);
    }

    private static String viewState(String pagina) {
        // The value of the hidden javax.faces.ViewState input.
        return valor(pagina, "name=\"javax.faces.ViewState\"[^>]*value=");
    }

    /** La cadena entre comillas que sigue a lo que busca la expresion. */
    private static String valor(String html, String antes) {
        // Only the first match is used; a missing match fails the test and prints the page.
        Matcher m = Pattern.compile(antes + "\"([^\"]+)\"").matcher(html);
        assertTrue(antes + "\n" + html, m.find());
        return m.group(1);
    }
}
