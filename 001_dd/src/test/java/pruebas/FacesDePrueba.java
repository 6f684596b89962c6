package pruebas;

import com.c2k.encripta.ChuyCifrado;

import config.Control;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.faces.application.Application;
import javax.faces.application.ApplicationWrapper;
import javax.faces.application.FacesMessage;
import javax.faces.application.ProjectStage;
import javax.faces.component.UIOutput;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.faces.context.PartialViewContext;
import javax.faces.context.PartialViewContextWrapper;
import javax.servlet.http.HttpSession;

import jsf.vw.prod.LoginViewServiceProd;

import org.primefaces.context.DefaultRequestContext;
import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

import sesion.SesionManager;

import sistem.objects.ResponseLogin;
import sistem.objects.SesionOb;

import telsaZa.UsosJDBCc2k;

import utilidades.RegistroEstadisticos;

/**
 * FacesContext de prueba para llamar a los beans como los llama la pagina (lo que no se simula falla), con la
 * sesion de un usuario despues del inicio de sesion: lo que hace el login pasada la licencia (contrasena,
 * configuracion del usuario, rol ADMINISTRADOR, estadisticos) y el pool de la licencia que pone la prueba misma.
 * Sin Mockito: el byte-buddy que trae Hibernate es mas viejo que el que pide Mockito 5.
 */
public final class FacesDePrueba extends FacesContextWrapper {

    public final Control control;
    public final HttpSession sesion;
    public final List<FacesMessage> mensajes = new ArrayList<>();
    /** Parametros de la peticion (p. ej. "operacion"). */
    public final Map<String, String> parametros = new HashMap<>();
    public final Map<String, Object> mapaSesion = new HashMap<>();
    /** Beans que regresa Application.evaluateExpressionGet("#{nombre}"). */
    public final Map<String, Object> beans = new HashMap<>();
    public final Set<String> actualizados = new LinkedHashSet<>();
    /** Cuantas veces se invalido la sesion. */
    public int invalidada;
    private final Map<Object, Object> atributos = new HashMap<>();
    private final Map<String, Object> mapaAplicacion = new HashMap<>();
    private final UIViewRoot vista = new UIViewRoot();

    private final ExternalContext externo = new ExternalContextWrapper() {
        // With a null wrapped context, any method not overridden here throws NullPointerException.
        // That is how unsimulated calls fail.
        @Override public ExternalContext getWrapped() { return null; }
        @Override public Object getSession(boolean crear) { return sesion; }
        @Override public Map<String, Object> getSessionMap() { return mapaSesion; }
        @Override public Map<String, Object> getApplicationMap() { return mapaAplicacion; }
        @Override public String getInitParameter(String nombre) { return null; }
        @Override public Map<String, String> getRequestParameterMap() { return parametros; }
        @Override public void setSessionMaxInactiveInterval(int segundos) { }
        @Override public void invalidateSession() { invalidada++; }
    };
    private final Application aplicacion = new ApplicationWrapper() {
        @Override public Application getWrapped() { return null; }
        @Override public <T> T evaluateExpressionGet(FacesContext fc, String expr, Class<? extends T> tipo) {
            // Strips every '#', '{' and '}', so "#{comprobanteProvider}" looks up
            // "comprobanteProvider". An unregistered name gives null, and a bean of another type
            // throws ClassCastException.
            return tipo.cast(beans.get(expr.replaceAll("[#{}]", "")));
        }
    };
    private final PartialViewContext parcial = new PartialViewContextWrapper() {
        @Override public PartialViewContext getWrapped() { return null; }
        @Override public Collection<String> getRenderIds() { return actualizados; }
    };

    private FacesDePrueba(Control c) {
        control = c;
        // Each user gets its own session id, "prueba-<usuario>". navegador relies on this to build
        // "prueba-<id>".
        String id = "prueba-" + c.getvAgente().getUsuario();
        sesion = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
                (p, m, a) -> m.getName().equals("getId") ? id : m.getName().equals("hashCode") ? id.hashCode() : null);
        mapaSesion.put("control", c);
        // Becomes the thread's current FacesContext, and the RequestContext is bound to it, so
        // scripts() reads what the beans executed.
        setCurrentInstance(this);
        RequestContext.setCurrentInstance(new DefaultRequestContext(this), this);
    }

    /** Inicia la sesion del usuario como el login una vez pasada la licencia; la contrasena se crea si no hay. */
    public static FacesDePrueba sesion(String usuario, String clave) throws Exception {
        // The applications base and ini.properties must exist before the login queries below.
        BasesDePrueba.base0();
        LoginViewServiceProd login = new LoginViewServiceProd();
        // The key is stored ciphered with every '=' removed, before validaUsuario checks the clear
        // key.
        login.actualizarContrasena(usuario, new ChuyCifrado().EDC2K2(clave, true).replace("=", ""));
        Control c = new Control();
        c.getvAgente().setUsuario(usuario);
        ResponseLogin r = new UsosJDBCc2k().validaUsuario(c, clave);
        if (r.getInfoError() != null) {
            throw new IllegalStateException(r.getInfoError());
        }
        RegistroEstadisticos re = new RegistroEstadisticos();
        re.inicializaEstadistico();
        re.refreshRegistrarEstadistico();
        login.actualizaAccesos(c.getvAgente().getIdusuario());
        // Inserted only when missing, so repeated sessions do not add the role twice.
        if (!login.existeRolAdminDD()) {
            login.insertarRolAdminDD();
        }
        // The license pool the test itself provides. CfdisDePrueba.cierra puts it back to 0.
        SesionManager.getInstance().setDatabasepool(1);
        FacesDePrueba f = new FacesDePrueba(c);
        SesionOb ob = new SesionOb();
        ob.setC(c);
        ob.setSesion(f.sesion);
        // Registered under the upper-cased name.
        SesionManager.getInstance().agregaUsuarioWeb(usuario.toUpperCase(), ob);
        return f;
    }

    /** La pagina de inicio de sesion en un navegador: su propia sesion (prueba-id), sin usuario todavia. */
    public static FacesDePrueba navegador(String id) {
        Control c = new Control();
        c.getvAgente().setUsuario(id);
        FacesDePrueba f = new FacesDePrueba(c);
        // The user is needed only to build the session id, then cleared so the page starts with no
        // user.
        c.getvAgente().setUsuario(null);
        return f;
    }

    /** Scripts que los beans mandaron ejecutar (RequestContext.execute). */
    public List<String> scripts() {
        return RequestContext.getCurrentInstance(this).getScriptsToExecute();
    }

    /** Resumen y detalle de los mensajes, uno por renglon. */
    public String textos() {
        return mensajes.stream().map(m -> m.getSummary() + ": " + m.getDetail()).collect(Collectors.joining("\n"));
    }

    /** Olvida mensajes, scripts y componentes actualizados. */
    public void limpia() {
        mensajes.clear();
        scripts().clear();
        actualizados.clear();
    }

    public void cierra() {
        setCurrentInstance(null);
    }

    @Override public FacesContext getWrapped() { return null; }
    @Override public ExternalContext getExternalContext() { return externo; }
    @Override public Application getApplication() { return aplicacion; }
    @Override public PartialViewContext getPartialViewContext() { return parcial; }
    @Override public Map<Object, Object> getAttributes() { return atributos; }
    @Override public UIViewRoot getViewRoot() { return vista; }
    /**
     * No stage matches, so behaviour meant only for Development or other stages stays off.
     */
    @Override public boolean isProjectStage(ProjectStage etapa) { return false; }
    @Override public void addMessage(String clientId, FacesMessage mensaje) { mensajes.add(mensaje); }

    /** Un archivo subido con p:fileUpload. */
    public static FileUploadEvent archivo(String nombre, byte[] datos) {
        return new FileUploadEvent(new UIOutput(), new UploadedFile() {
            @Override public String getFileName() { return nombre; }
            // A new stream on each call, so the contents can be read more than once.
            @Override public InputStream getInputstream() { return new ByteArrayInputStream(datos); }
            @Override public long getSize() { return datos.length; }
            @Override public byte[] getContents() { return datos; }
            @Override public String getContentType() { return "application/octet-stream"; }
            @Override public void write(String archivo) throws Exception { Files.write(new File(archivo).toPath(), datos); }
        });
    }
}
