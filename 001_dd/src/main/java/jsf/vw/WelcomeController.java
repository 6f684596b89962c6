/*
 * Backs a view-scoped page where a logged-in user opens a company, creates companies and their
 * groups, and maintains users, roles and per-user mail settings. init takes the Control object
 * from the session, fills MAPA_PERMISOS through validaAcceso and loads the company list. Every
 * menu handler reads that map before switching panels, and each switch goes through resetPanels,
 * which restores baseline render and button flags that the handler then overrides.
 * ejecutaOperacion sends the shared toolbar buttons to company, user or role logic according to
 * the button-group flags that the last switch left set.
 */
package jsf.vw;

import com.c2k.pojos.telemetria.PEmpresa;
import com.utilidades.CTConfigConstantes;

import telsaZa.ConexionComun;

import config.Control;
import config.InitConfig;

import contexto.ConfigDBSingleton;

import dd.local.jpa.apl.TaccesosSistemas;
import dd.local.jpa.apl.Tempresas;
import dd.local.jpa.apl.TgruposEmpresas;
import dd.local.jpa.apl.Troles;
import dd.local.jpa.apl.Tusuarios;
import dd.local.jpa.apl.TusuariosEmpresas;
import dd.local.jpa.apl.Vaccesos;
import dd.local.jpa.apl.VempresasGrupos;

import exceptiones.ExceptionDB;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;
import jsf.util.JsfUtil;

import org.primefaces.context.RequestContext;
import org.primefaces.event.RowEditEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.SlideEndEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.DualListModel;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.EstadisticoBean;
import utilidades.MetodosGenerales;
import utilidades.RegistroEstadisticos;

/**
 * The bean is registered as WelcomeController with view scope, so one instance, with all its
 * selection and panel state, lives for one page view. Serializable lets JSF store it with that
 * view.
 */
@ManagedBean(name = "WelcomeController")
@ViewScoped
public class WelcomeController implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Taken from the SesionOb of the current HTTP session in init. Handlers read the logged agent
     * and the timeout from it, and abrirEmpresa stores the opened company on it. When it is null,
     * init takes the redirect branch instead of loading anything.
     */
    private Control c;
    /**
     * Companies on the target side of the user/company picklist. onTransfer adds and removes
     * entries, onUsuarioSelect replaces it with the picklist target, and both user save paths
     * refuse to continue while it is null or empty.
     */
    private List<Tempresas> listausuarioempresas;
    /**
     * Holds one TusuariosEmpresas row for each company in listausuarioempresas, carrying the role
     * picked for that company. onTransfer rebuilds it and onEmpresaRolEdit writes edited roles
     * back into it. The save paths reject it while any row has no role.
     */
    private List<TusuariosEmpresas> listausuarioempresasrol;
    private TusuariosEmpresas usuarioempresaselected;
    /**
     * Maps operation names to an allowed flag and is filled by validaAcceso. Most handlers
     * null-check the value before reading it. onEmpresaSelect and onEmpresaDblSelect unbox it
     * directly, and validaAcceso puts each key those two read in every one of its branches.
     */
    private Map<String, Boolean> MAPA_PERMISOS;

    private String username;

    /**
     * Holds a call-expression string picked by the last handler, such as procesaGuardarEmpresa()
     * or procesaEditarUsuario(), so the page knows which operation the current mode maps to.
     */
    private String action;
    /**
     * These are panel and button state flags, and resetPanels gives each one its baseline. For
     * most btn and txt flags, true is the resting value, and a handler clears the flag to false
     * once the matching action applies. For example, onEmpresaSelect clears btnaceptare when the
     * chosen row may be opened.
     */
    private boolean 
            empresaslistrendered, gruporendered, newempresasrendered, configuracionGeneralSistema, 
            huellaeliminada, configAvdisabled, buttongroup1, buttongroup2, buttongroup3, btnaceptare, 
            btncancelare, seleccionempresa, btncrearaccesodisabled, btneliminarempdisabled, btnmodificargrupodisabled, 
            btnnuevou, btnaceptaru, btncancelaru, btneditaru, btneliminaru, btnreiniciarcontrasena, 
            btncambiarrol, userdatarendered, userdatadetailrendered;
    /**
     * These are boxed, so they can be null before they are first set. contrasenaxsistema starts
     * false from the constructor. The check flags come from cargarAccesosUsuario or resetPanels,
     * and checkbloque comes from the block check of the selected user.
     */
    private Boolean contrasenaxsistema, checkbloque, checkadmusuarios, checkadmempresas, checkconfigesp,activo;
    private boolean roldatarendered, roldatadetailrendered, accesoslistdisabled, txtroldisabled;

    /* ROLES */
    private List<String> categorias;
    private String categoriaselected;
    private DualListModel<Vaccesos> accesos;
    /**
     * Holds the whole set of accesses chosen for the role being edited. It is kept apart from
     * accesos.getTarget() because filtrarGrupo can replace that target with a single-category
     * subset. guardarRol and editarRol encode this list, not the visible target.
     */
    private List<Vaccesos> selectedaccesos = new ArrayList<>();
    private String nombrerol;
    /**
     * viewCalendario is flipped by habilitarCalendario and set back to false by bloqueoAllCampos,
     * and so by every resetPanels call.
     */
    private boolean txteditable, roleditable, txteditableadm,emplisteditable,editaction,editusertable, viewCalendario;
    private TgruposEmpresas grupoempresaedit;
    private List<Tusuarios> listaUsuarios;
    private DualListModel<Tempresas> picklist;
    private Tempresas empresa;
    private Tusuarios usuarioselected;
    private List<Troles> roles;
    private Troles roleselected;
    private List<VempresasGrupos> listatest;
    private List<VempresasGrupos> listatestFilter;
    private VempresasGrupos vempresaselected;
    private List<TgruposEmpresas> listatgrupose, listgrupos;
    private String nombrenewgrupo;
    /**
     * Group picked in the gempresas dialog. guardarEmpresaP2 copies it into a fresh
     * TgruposEmpresas when newgroup is false.
     */
    private TgruposEmpresas tgruposelected;
    /**
     * Separate selection used by the gempresasMysql dialog handlers. Its select and unselect
     * handlers toggle the same btnaceptar1genabled flag as the main group dialog.
     */
    private TgruposEmpresas tgruposelectedM;
    /**
     * newgroup is true from nuevoGrupoparaEmpresa until limpiaGrupo, limpiarGrupo or
     * cancelaNuevoGrupoparaEmpresa. While it is true, guardarEmpresaP2 takes the group name from
     * nombrenewgrupo instead of using tgruposelected.
     */
    private boolean btnaceptar1genabled, btncancelargenabled, btnnuevogenabled, btnaceptar2genabled, newgroup;
    private String msgRol;
    private String selectconcif;
    /**
     * Number shown on the timeout slider, in the unit held by time. sliderrealvalue holds the
     * minutes, or 0 when the value is in seconds.
     */
    private int slidervalue;
    private int sliderrealvalue;
    private String time;
    private int smtpport;
    private Boolean smtpauth;
    private String smtpserver;
    private String selectcert;
    private String txtotro;
    private boolean txtotrodisabled;
    /**
     * Mail timeout in milliseconds. It defaults to 30000 and is set by calcularTimeout or
     * cargarConfiguracion, then copied into the mail config by llenarConfAvanzada.
     */
    private int timeout;
    /**
     * True when the selected user has no stored mail configuration. resetConfig uses it to choose
     * between the defaults and the stored values.
     */
    private boolean newconfig;
    /**
     * New group kept while the creategrpconfirm dialog is open; guardarEmpresaP4 saves the company
     * under it once the user confirms.
     */
    private TgruposEmpresas grupoconfirm;
    private String repositorio, dd_version, dd_nc;
    private boolean footrendered;
    private WelcomeService ws;
    private Boolean checklistByUser;
    private int colspan;
    private boolean infoMbsrendered;
    private String espaciorentado, espaciousado, espaciodisponible;
    
    /**
     * JSF injects acercadeController through setInfo after construction, so the value is not yet
     * available inside the constructor.
     */
    @ManagedProperty(value = "#{acercadeController}")
    private AcercadeController info;
    private AppController app;
    private InitConfig initconfig;
    private ConexionManager conm;
    private SesionManager sesm;

    /**
     * The constructor only grabs the shared manager instances and sets defaults. Anything that
     * needs the FacesContext or the session waits for init.
     */
    public WelcomeController() {
        setContrasenaxsistema(false);
        listausuarioempresas = new ArrayList<>();
        listatgrupose = new ArrayList<>();
        listausuarioempresasrol = new ArrayList<>();
        grupoempresaedit = new TgruposEmpresas();
        colspan = 0;
        sesm = SesionManager.getInstance();
        conm = ConexionManager.getInstance();
        app = AppController.getInstance();
        initconfig = new InitConfig();
        viewCalendario = false;
    }

    @PostConstruct
    public void init() {
        try {
            // getSession(false) never creates a session. If none exists, the next line throws and
            // the catch below only logs, which leaves ws and MAPA_PERMISOS unset for this view.
            HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
            SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
            this.c = sesionob.getC();

            ws = new WelcomeService();
            // The session's max inactive interval is taken in seconds, so the Control timeout is
            // applied to the HTTP session as a number of seconds.
            if (c != null) {
                int time = c.getTimeout();
                FacesContext.getCurrentInstance().getExternalContext().setSessionMaxInactiveInterval(time);
            }
            newgroup = false;
            
            // A value of -1 skips the warning. Other values up to 7 are shown as days left; for
            // example, 3 gives "Le quedan 3 dia(s)".
            if(app.getDatabaseNumber()!=-1 && app.getDatabaseNumber() <= 7){
                JsfUtil.addWarnMessage("Alerta", " Le quedan "+app.getDatabaseNumber()+" dia(s), para renovar su licencia.");
            }

            // A missing Control or a logged user without an id sends the browser back to the login
            // page, and nothing else is loaded.
            if (c != null && ws.getLoggeduser().getIdusuario() != null) {
                accesos = ws.newRolePickList();
                this.newconfig = true;
                // The map has to exist before validaAcceso fills it and before listarEmpresas
                // runs, because every menu handler reads it.
                MAPA_PERMISOS = new HashMap<>();
                seleccionempresa = false;
                dd_version = ws.getDatac().getVersion();
                dd_nc = "260224";
               
                // The block flag for the logged user is computed through ws and stored on the
                // Control before any panel is shown.
                boolean cf2chk = ws.getBlockCheck(ws.getLoggeduser().getIdusuario());
                c.setCf2check(cf2chk);

                username = ws.getLoggeduser().getNombre();
                configAvdisabled = false;
                infoMbsrendered = false;
                footrendered = true;
                colspan = 10;
                // The pool is opened before the access lookup and the company listing, which both
                // go through the service layer.
                app.abrirDatabasePool(true, false);
                validaAcceso();
                this.listarEmpresas();
            } else {
                RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/web.xhtml','_self');");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] init - Error al inicializar el controlador. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.toString());
        }
    }

    //Getter and Setter
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNombrerol() {
        return nombrerol;
    }

    public void setNombrerol(String nombrerol) {
        this.nombrerol = nombrerol;
    }

    public VempresasGrupos getVempresaselected() {
        return vempresaselected;
    }

    public void setVempresaselected(VempresasGrupos vempresaselected) {
        this.vempresaselected = vempresaselected;
    }

    public List<VempresasGrupos> getListatest() {
        return listatest;
    }

    public void setListatest(List<VempresasGrupos> listatest) {
        this.listatest = listatest;
    }

    public List<VempresasGrupos> getListatestFilter() {
        return listatestFilter;
    }

    public void setListatestFilter(List<VempresasGrupos> listatestFilter) {
        this.listatestFilter = listatestFilter;
    }

    public WelcomeService getWs() {
        return ws;
    }

    public void setWs(WelcomeService ws) {
        this.ws = ws;
    }

    public List<Tempresas> getListausuarioempresas() {
        return listausuarioempresas;
    }

    public void setListausuarioempresas(ArrayList<Tempresas> listausuarioempresas) {
        this.listausuarioempresas = listausuarioempresas;
    }

    public List<TusuariosEmpresas> getListausuarioempresasrol() {
        return listausuarioempresasrol;
    }

    public void setListausuarioempresasrol(List<TusuariosEmpresas> listausuarioempresasrol) {
        this.listausuarioempresasrol = listausuarioempresasrol;
    }

    public TusuariosEmpresas getUsuarioempresaselected() {
        return usuarioempresaselected;
    }

    public void setUsuarioempresaselected(TusuariosEmpresas usuarioempresaselected) {
        this.usuarioempresaselected = usuarioempresaselected;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isEmpresaslistrendered() {
        return empresaslistrendered;
    }

    public void setEmpresaslistrendered(boolean empresaslistrendered) {
        this.empresaslistrendered = empresaslistrendered;
    }

    public boolean isGruporendered() {
        return gruporendered;
    }

    public void setGruporendered(boolean gruporendered) {
        this.gruporendered = gruporendered;
    }

    public boolean isNewempresasrendered() {
        return newempresasrendered;
    }

    public void setNewempresasrendered(boolean newempresasrendered) {
        this.newempresasrendered = newempresasrendered;
    }

    public boolean isButtongroup1() {
        return buttongroup1;
    }

    public void setButtongroup1(boolean buttongroup1) {
        this.buttongroup1 = buttongroup1;
    }

    public boolean isButtongroup2() {
        return buttongroup2;
    }

    public void setButtongroup2(boolean buttongroup2) {
        this.buttongroup2 = buttongroup2;
    }

    public boolean isButtongroup3() {
        return buttongroup3;
    }

    public void setButtongroup3(boolean buttongroup3) {
        this.buttongroup3 = buttongroup3;
    }

    public boolean isUserdatarendered() {
        return userdatarendered;
    }

    public void setUserdatarendered(boolean userdatarendered) {
        this.userdatarendered = userdatarendered;
    }

    public Boolean getContrasenaxsistema() {
        return contrasenaxsistema;
    }

    public void setContrasenaxsistema(Boolean contrasenaxsistema) {
        this.contrasenaxsistema = contrasenaxsistema;
    }

    public Boolean getCheckbloque() {
        return checkbloque;
    }

    public void setCheckbloque(Boolean checkbloque) {
        this.checkbloque = checkbloque;
    }

    public Boolean getCheckadmusuarios() {
        return checkadmusuarios;
    }

    public void setCheckadmusuarios(Boolean checkadmusuarios) {
        this.checkadmusuarios = checkadmusuarios;
    }

    public Boolean getCheckadmempresas() {
        return checkadmempresas;
    }

    public void setCheckadmempresas(Boolean checkadmempresas) {
        this.checkadmempresas = checkadmempresas;
    }

    public Boolean getCheckconfigesp() {
        return checkconfigesp;
    }

    public void setCheckconfigesp(Boolean checkconfigesp) {
        this.checkconfigesp = checkconfigesp;
    }

    public boolean isUserdatadetailrendered() {
        return userdatadetailrendered;
    }

    public void setUserdatadetailrendered(boolean userdatadetailrendered) {
        this.userdatadetailrendered = userdatadetailrendered;
    }

    public boolean isBtnaceptare() {
        return btnaceptare;
    }

    public void setBtnaceptare(boolean btnaceptare) {
        this.btnaceptare = btnaceptare;
    }

    public boolean isBtncancelare() {
        return btncancelare;
    }

    public void setBtncancelare(boolean btncancelare) {
        this.btncancelare = btncancelare;
    }

    public boolean isBtncrearaccesodisabled() {
        return btncrearaccesodisabled;
    }

    public void setBtncrearaccesodisabled(boolean btncrearaccesodisabled) {
        this.btncrearaccesodisabled = btncrearaccesodisabled;
    }

    public boolean isBtneliminarempdisabled() {
        return btneliminarempdisabled;
    }

    public void setBtneliminarempdisabled(boolean btneliminarempdisabled) {
        this.btneliminarempdisabled = btneliminarempdisabled;
    }

    public boolean isBtnmodificargrupodisabled() {
        return btnmodificargrupodisabled;
    }

    public void setBtnmodificargrupodisabled(boolean btnmodificargrupodisabled) {
        this.btnmodificargrupodisabled = btnmodificargrupodisabled;
    }

    public boolean isBtnnuevou() {
        return btnnuevou;
    }

    public void setBtnnuevou(boolean btnnuevou) {
        this.btnnuevou = btnnuevou;
    }

    public boolean isBtnaceptaru() {
        return btnaceptaru;
    }

    public void setBtnaceptaru(boolean btnaceptaru) {
        this.btnaceptaru = btnaceptaru;
    }

    public boolean isBtncancelaru() {
        return btncancelaru;
    }

    public void setBtncancelaru(boolean btncancelaru) {
        this.btncancelaru = btncancelaru;
    }

    public boolean isBtneditaru() {
        return btneditaru;
    }

    public void setBtneditaru(boolean btneditaru) {
        this.btneditaru = btneditaru;
    }

    public boolean isBtneliminaru() {
        return btneliminaru;
    }

    public void setBtneliminaru(boolean btneliminaru) {
        this.btneliminaru = btneliminaru;
    }

    public boolean isBtnreiniciarcontrasena() {
        return btnreiniciarcontrasena;
    }

    public void setBtnreiniciarcontrasena(boolean btnreiniciarcontrasena) {
        this.btnreiniciarcontrasena = btnreiniciarcontrasena;
    }

    public boolean isBtncambiarrol() {
        return btncambiarrol;
    }

    public void setBtncambiarrol(boolean btncambiarrol) {
        this.btncambiarrol = btncambiarrol;
    }

    public Boolean getActivo() {
        return activo;
    }

    public void setActivo(Boolean activo) {
        this.activo = activo;
    }

    public boolean isRoldatarendered() {
        return roldatarendered;
    }

    public void setRoldatarendered(boolean roldatarendered) {
        this.roldatarendered = roldatarendered;
    }

    public boolean isRoldatadetailrendered() {
        return roldatadetailrendered;
    }

    public void setRoldatadetailrendered(boolean roldatadetailrendered) {
        this.roldatadetailrendered = roldatadetailrendered;
    }

    public boolean isAccesoslistdisabled() {
        return accesoslistdisabled;
    }

    public void setAccesoslistdisabled(boolean accesoslistdisabled) {
        this.accesoslistdisabled = accesoslistdisabled;
    }

    public boolean isTxtroldisabled() {
        return txtroldisabled;
    }

    public void setTxtroldisabled(boolean txtroldisabled) {
        this.txtroldisabled = txtroldisabled;
    }

    public TgruposEmpresas getGrupoconfirm() {
        return grupoconfirm;
    }

    public void setGrupoconfirm(TgruposEmpresas grupoconfirm) {
        this.grupoconfirm = grupoconfirm;
    }

    public List<String> getCategorias() {
        return categorias;
    }

    public void setCategorias(List<String> categorias) {
        this.categorias = categorias;
    }

    public boolean isTxteditable() {
        return txteditable;
    }

    public void setTxteditable(boolean txteditable) {
        this.txteditable = txteditable;
    }

    public boolean isRoleditable() {
        return roleditable;
    }

    public void setRoleditable(boolean roleditable) {
        this.roleditable = roleditable;
    }

    public String getCategoriaselected() {
        return categoriaselected;
    }

    public void setCategoriaselected(String categoriaselected) {
        this.categoriaselected = categoriaselected;
    }

    public DualListModel<Vaccesos> getAccesos() {
        return accesos;
    }

    public void setAccesos(DualListModel<Vaccesos> accesos) {
        this.accesos = accesos;
    }

    public boolean isEmplisteditable() {
        return emplisteditable;
    }

    public void setEmplisteditable(boolean emplisteditable) {
        this.emplisteditable = emplisteditable;
    }

    public boolean isEditaction() {
        return editaction;
    }

    public void setEditaction(boolean editaction) {
        this.editaction = editaction;
    }

    public boolean isEditusertable() {
        return editusertable;
    }

    public void setEditusertable(boolean editusertable) {
        this.editusertable = editusertable;
    }

    public boolean isTxteditableadm() {
        return txteditableadm;
    }

    public void setTxteditableadm(boolean txteditableadm) {
        this.txteditableadm = txteditableadm;
    }

    public TgruposEmpresas getGrupoempresaedit() {
        return grupoempresaedit;
    }

    public void setGrupoempresaedit(TgruposEmpresas grupoempresaedit) {
        this.grupoempresaedit = grupoempresaedit;
    }

    public List<Tusuarios> getListaUsuarios() {
        return listaUsuarios;
    }

    public void setListaUsuarios(List<Tusuarios> listaUsuarios) {
        this.listaUsuarios = listaUsuarios;
    }

    public DualListModel<Tempresas> getPicklist() {
        return picklist;
    }

    public void setPicklist(DualListModel<Tempresas> picklist) {
        this.picklist = picklist;
    }

    public Tusuarios getUsuarioselected() {
        return usuarioselected;
    }

    public void setUsuarioselected(Tusuarios usuarioselected) {
        this.usuarioselected = usuarioselected;
    }

    public String getMsgRol() {
        return msgRol;
    }

    public void setMsgRol(String msgRol) {
        this.msgRol = msgRol;
    }

    public List<TgruposEmpresas> getListatgrupose() {
        return listatgrupose;
    }

    public void setListatgrupose(List<TgruposEmpresas> listatgrupose) {
        this.listatgrupose = listatgrupose;
    }

    public List<TgruposEmpresas> getListgrupos() {
        return listgrupos;
    }

    public void setListgrupos(List<TgruposEmpresas> listgrupos) {
        this.listgrupos = listgrupos;
    }

    public TgruposEmpresas getTgruposelected() {
        return tgruposelected;
    }

    public void setTgruposelected(TgruposEmpresas tgruposelected) {
        this.tgruposelected = tgruposelected;
    }

    public TgruposEmpresas getTgruposelectedM() {
        return tgruposelectedM;
    }

    public void setTgruposelectedM(TgruposEmpresas tgruposelectedM) {
        this.tgruposelectedM = tgruposelectedM;
    }

    public boolean isBtnaceptar1genabled() {
        return btnaceptar1genabled;
    }

    public void setBtnaceptar1genabled(boolean btnaceptar1genabled) {
        this.btnaceptar1genabled = btnaceptar1genabled;
    }

    public boolean isBtncancelargenabled() {
        return btncancelargenabled;
    }

    public void setBtncancelargenabled(boolean btncancelargenabled) {
        this.btncancelargenabled = btncancelargenabled;
    }

    public boolean isBtnnuevogenabled() {
        return btnnuevogenabled;
    }

    public void setBtnnuevogenabled(boolean btnnuevogenabled) {
        this.btnnuevogenabled = btnnuevogenabled;
    }

    public boolean isBtnaceptar2genabled() {
        return btnaceptar2genabled;
    }

    public void setBtnaceptar2genabled(boolean btnaceptar2genabled) {
        this.btnaceptar2genabled = btnaceptar2genabled;
    }

    public String getDd_nc() {
        return dd_nc;
    }

    public void setDd_nc(String dd_nc) {
        this.dd_nc = dd_nc;
    }

    public boolean isInfoMbsrendered() {
        return infoMbsrendered;
    }

    public void setInfoMbsrendered(boolean infoMbsrendered) {
        this.infoMbsrendered = infoMbsrendered;
    }

    public boolean isFootrendered() {
        return footrendered;
    }

    public void setFootrendered(boolean footrendered) {
        this.footrendered = footrendered;
    }

    public Tempresas getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Tempresas empresa) {
        this.empresa = empresa;
    }

    public List<Troles> getRoles() {
        return roles;
    }

    public void setRoles(List<Troles> roles) {
        this.roles = roles;
    }

    public String getRepositorio() {
        return repositorio;
    }

    public void setRepositorio(String repositorio) {
        this.repositorio = repositorio;
    }

    public String getDd_version() {
        return dd_version;
    }

    public void setDd_version(String dd_version) {
        this.dd_version = dd_version;
    }

    public Troles getRoleselected() {
        return roleselected;
    }

    public void setRoleselected(Troles roleselected) {
        this.roleselected = roleselected;
    }

    public String getNombrenewgrupo() {
        return nombrenewgrupo;
    }

    public void setNombrenewgrupo(String nombrenewgrupo) {
        this.nombrenewgrupo = nombrenewgrupo;
    }

    public String getSelectconcif() {
        return selectconcif;
    }

    public void setSelectconcif(String selectconcif) {
        this.selectconcif = selectconcif;
    }

    public int getSlidervalue() {
        return slidervalue;
    }

    public void setSlidervalue(int slidervalue) {
        this.slidervalue = slidervalue;
    }

    public int getSliderrealvalue() {
        return sliderrealvalue;
    }

    public void setSliderrealvalue(int sliderrealvalue) {
        this.sliderrealvalue = sliderrealvalue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSmtpport() {
        return smtpport;
    }

    public void setSmtpport(int smtpport) {
        this.smtpport = smtpport;
    }

    public Boolean getSmtpauth() {
        return smtpauth;
    }

    public void setSmtpauth(Boolean smtpauth) {
        this.smtpauth = smtpauth;
    }

    public String getSmtpserver() {
        return smtpserver;
    }

    public void setSmtpserver(String smtpserver) {
        this.smtpserver = smtpserver;
    }

    public String getSelectcert() {
        return selectcert;
    }

    public void setSelectcert(String selectcert) {
        this.selectcert = selectcert;
    }

    public String getTxtotro() {
        return txtotro;
    }

    public void setTxtotro(String txtotro) {
        this.txtotro = txtotro;
    }

    public boolean isTxtotrodisabled() {
        return txtotrodisabled;
    }

    public void setTxtotrodisabled(boolean txtotrodisabled) {
        this.txtotrodisabled = txtotrodisabled;
    }

    public boolean isConfiguracionGeneralSistema() {
        return configuracionGeneralSistema;
    }

    public void setConfiguracionGeneralSistema(boolean configuracionGeneralSistema) {
        this.configuracionGeneralSistema = configuracionGeneralSistema;
    }

    public boolean isHuellaeliminada() {
        return huellaeliminada;
    }

    public void setHuellaeliminada(boolean huellaeliminada) {
        this.huellaeliminada = huellaeliminada;
    }

    public boolean isConfigAvdisabled() {
        return configAvdisabled;
    }

    public void setConfigAvdisabled(boolean configAvdisabled) {
        this.configAvdisabled = configAvdisabled;
    }

    public Boolean getChecklistByUser() {
        return checklistByUser;
    }

    public void setChecklistByUser(Boolean checklistByUser) {
        this.checklistByUser = checklistByUser;
    }

    public Control getC() {
        return c;
    }

    public void setC(Control c) {
        this.c = c;
    }

    public String getEspaciorentado() {
        return espaciorentado;
    }

    public void setEspaciorentado(String espaciorentado) {
        this.espaciorentado = espaciorentado;
    }

    public String getEspaciousado() {
        return espaciousado;
    }

    public void setEspaciousado(String espaciousado) {
        this.espaciousado = espaciousado;
    }

    public String getEspaciodisponible() {
        return espaciodisponible;
    }

    public void setEspaciodisponible(String espaciodisponible) {
        this.espaciodisponible = espaciodisponible;
    }

    public AcercadeController getInfo() {
        return info;
    }

    public void setInfo(AcercadeController info) {
        this.info = info;
    }

    //OPERACIONES PREVIAS
    public void validaAcceso() {
        // User id 1 gets every permission outright. Any other user is mapped from the access
        // string stored through ws, or from a fixed denied set when no record exists.
        if (ws.getLoggeduser().getIdusuario() == 1) {
            MAPA_PERMISOS.put("ABRIR EMPRESAS", true);
            MAPA_PERMISOS.put("NUEVAS EMPRESAS", true);
            MAPA_PERMISOS.put("REGISTRAR EMPRESAS", true);
            MAPA_PERMISOS.put("MODIFICAR GRUPOS", true);
            MAPA_PERMISOS.put("ELIMINAR EMPRESA", true);
            MAPA_PERMISOS.put("CATALOGO USUARIOS", true);
            MAPA_PERMISOS.put("CATALOGO ROLES", true);
            MAPA_PERMISOS.put("CONFIGURACION SISTEMA", true);
        } else {
            System.out.println("ws.getLoggeduser().getIdusuario()=> " + ws.getLoggeduser().getIdusuario());
            // The stored record is looked up by the logged user's id. When it is null, the else
            // branch below grants only ABRIR EMPRESAS.
            TaccesosSistemas acceso = ws.getAccesosUsuario(ws.getLoggeduser().getIdusuario());
            System.out.println("acceso=> " + acceso);
            if (acceso != null) {
                MAPA_PERMISOS.put("ABRIR EMPRESAS", true);
                System.out.println(acceso.getAccesos());
                // Only characters 1 to 3 of the access string are read, so it must be at least
                // four characters long. Character 0 is skipped here, and ABRIR EMPRESAS is always
                // true. Example: "1010" turns the user and role catalogs off, turns the three
                // company operations on and turns system configuration off.
                char[] permisos = acceso.getAccesos().toCharArray();
                for (int i = 0; i < 4; i++) {
                    System.out.println("permisos[" + i + "]" + permisos[i]);
                    boolean valor = permisos[i] == '1';
                    switch (i) {
                        case 1: {
                            MAPA_PERMISOS.put("CATALOGO USUARIOS", valor);
                            MAPA_PERMISOS.put("CATALOGO ROLES", valor);
                            break;
                        }
                        case 2: {
                            MAPA_PERMISOS.put("NUEVAS EMPRESAS", valor);
                            MAPA_PERMISOS.put("MODIFICAR GRUPOS", valor);
                            MAPA_PERMISOS.put("ELIMINAR EMPRESA", valor);
                            break;
                        }
                        case 3: {
                            MAPA_PERMISOS.put("CONFIGURACION SISTEMA", valor);
                            break;
                        }
                    }
                }
            } else {
                // With no stored access record, the user may only open companies. REGISTRAR
                // EMPRESAS is given an explicit false here, which the record-based branch does not
                // set.
                MAPA_PERMISOS.put("ABRIR EMPRESAS", true);
                MAPA_PERMISOS.put("NUEVAS EMPRESAS", false);
                MAPA_PERMISOS.put("REGISTRAR EMPRESAS", false);
                MAPA_PERMISOS.put("MODIFICAR GRUPOS", false);
                MAPA_PERMISOS.put("CATALOGO USUARIOS", false);
                MAPA_PERMISOS.put("CATALOGO ROLES", false);
                MAPA_PERMISOS.put("ELIMINAR EMPRESA", false);
                MAPA_PERMISOS.put("CONFIGURACION SISTEMA", false);
            }
        }
    }

    /**
     * Turns an operation key into an informational "Sin permisos" message added under the
     * successInfo client id. These keys are their own vocabulary, for example NUEVA EMPRESA, not
     * the MAPA_PERMISOS names. Any unknown key gets the generic no-access text.
     */
    public void accesoNoautorizado(String operacion) {
        FacesMessage facesMsg = null;
        switch (operacion) {
            case "ABRIR EMPRESAS":
                facesMsg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Sin permisos", "No tienes acceso a esta empresa, contacta a tu administrador para que te asigne a la empresa o en su defecto cree un acceso para Documentos Digitales.");
                break;
            case "NINGUNA OPERACION":
                facesMsg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Sin permisos", "No tienes ningun permiso para operar con esta empresa, contacta a tu administrador para que te asigne el rol que necesitas.");
                break;
            case "NUEVA EMPRESA":
                facesMsg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Sin permisos", "No tienes permiso de crear empresas, contacta a tu administrador para que el cree la empresa que necesitas o te asigne privilegios.");
                break;
            case "ELIMINAR ACCESO EMPRESA":
                facesMsg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Sin permisos", "No tienes permiso de eliminar el acceso de esta empresa a Documentos Digitales, contacta a tu administrador para que el elimine la empresa de Documentos Digitales.");
                break;
            case "ABRIR USUARIOS":
                facesMsg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Sin permisos", "No tienes acceso al catálogo de usuarios, contacta a tu administrador para que te asigne privilegios.");
                break;
            case "CONFIG AVANZADA":
                facesMsg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Sin permisos", "No tienes acceso a la configuración avanzada del sistema, contacta a tu administrador para que el entre a la configuración avanzada o te asigne privilegios.");
                break;
            case "ABRIR ROLES":
                facesMsg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Sin permisos", "No tienes acceso al catálogo de roles, contacta a tu administrador para que te asigne el rol que necesitas o te asigne privilegios.");
                break;
            default:
                facesMsg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Sin permisos", "No tienes acceso al sistema, contacta a tu administrador para que el te asigne las empresas que vas a utilizar.");
        }
        FacesContext.getCurrentInstance().addMessage("successInfo", facesMsg);
    }

    /**
     * Sets the txt and list lock flags back to true and hides the calendar. resetPanels calls it,
     * so every panel switch starts locked.
     */
    public void bloqueoAllCampos() {
        txteditable = true;
        emplisteditable = true;
        txteditableadm = true;
        viewCalendario = false;
    }

    /**
     * Clears every lock flag and marks the user table editable. nuevoUsuario uses it, and
     * desbloqueo uses it for any user other than id 1.
     */
    public void desbloqueoAllCampos() {
        setTxteditable(false);
        setRoleditable(false);
        setEmplisteditable(false);
        setTxteditableadm(false);
        setEditusertable(true);
    }

    /**
     * Unlocks only the admin-level fields and the user table, leaving txteditable, roleditable and
     * emplisteditable as they were. desbloqueo uses this for user id 1.
     */
    public void desbloqueoAdmCampos() {
        setTxteditableadm(false);
        setEditusertable(true);
    }

    /**
     * Replaces the user/company picklist with a fresh model from ws. nuevoUsuario uses this so a
     * new user starts with no companies chosen.
     */
    public void resetPickList() {
        setPicklist(ws.newPickList());
    }

    /**
     * Restores the baseline for every panel, with the company list shown and everything else
     * hidden. The btn flags return to their resting values, the per-user role list and check flags
     * are emptied, and the fields are locked. Every menu handler calls this first and then
     * overrides only the flags its own panel needs.
     */
    public void resetPanels() {
        setEmpresaslistrendered(true);
        setNewempresasrendered(false);

        setButtongroup1(true);
        setButtongroup2(false);
        setButtongroup3(false);

        setUserdatarendered(false);
        setUserdatadetailrendered(false);

        setEditaction(false);

        setBtncrearaccesodisabled(true);
        setBtneliminarempdisabled(true);
        setBtnmodificargrupodisabled(true);

        setBtnaceptare(true); // Establecer el estado inicial en true
        setBtncancelare(true);

        setVempresaselected(null);

        setBtnaceptar1genabled(true);
        setBtncancelargenabled(false);
        setBtnnuevogenabled(false);
        setBtnaceptar2genabled(false);

        setContrasenaxsistema(true);

        setBtnaceptaru(true);
        setBtncancelaru(true);
        setBtnnuevou(false);
        setBtneditaru(true);
        setBtneliminaru(true);
        setBtnreiniciarcontrasena(true);
        setBtncambiarrol(true);

        setListausuarioempresasrol(new ArrayList<>());

        setEditusertable(false);

        setCheckadmusuarios(false);
        setCheckadmempresas(false);
        setCheckconfigesp(false);

        bloqueoAllCampos();

        setRoldatarendered(false);
        setRoldatadetailrendered(false);

        setConfiguracionGeneralSistema(false);
    }

    //OPERACIONES STARTUP
    /*---------------------------------------
      ------FUNCIONES PARA PREPARAR OPCIONES
      -----------------------------------------*/
    public void listarEmpresas() {
        // Plain listing that passes update=false to procesaListarEmpresas. actualizarListaEmpresas
        // is the same sequence with update=true, used after a company is created or deleted.
        resetPanels();
        procesaListarEmpresas(false);
        setEmpresaslistrendered(true);
        setButtongroup1(true);
        setConfiguracionGeneralSistema(false);
        // Re-renders only the company table through its full client id, so renaming the form or
        // panel ids breaks the refresh.
        RequestContext.getCurrentInstance().update("PgrupoEmpresas:listaempresas:listempresasform:plista_empresas");
    }

    public void actualizarListaEmpresas() {
        resetPanels();
        procesaListarEmpresas(true);
        setEmpresaslistrendered(true);
        setButtongroup1(true);
        setConfiguracionGeneralSistema(false);
        RequestContext.getCurrentInstance().update("PgrupoEmpresas:listaempresas:listempresasform:plista_empresas");
    }

    public void nuevaEmpresa() {
        // The null check covers a map that lacks the key, which is then treated as denied, like an
        // explicit false.
        if (MAPA_PERMISOS.get("NUEVAS EMPRESAS") != null && MAPA_PERMISOS.get("NUEVAS EMPRESAS")) {
            resetPanels();
            Tempresas emp = new Tempresas();
            this.setEmpresa(emp);

            setEmpresaslistrendered(false);
            setNewempresasrendered(true);
            setConfiguracionGeneralSistema(false);

            setButtongroup1(true);
            setBtnaceptare(false);
            setBtncancelare(false);
            setBtncrearaccesodisabled(true);
            setBtneliminarempdisabled(true);
            RequestContext.getCurrentInstance().update("frmmenuActions:menuActions");

            // Switches the toolbar into new-company mode. Its ACEPTAR then reaches
            // guardarEmpresaP1 through ejecutaOperacion, as long as no company row was selected
            // earlier in this view.
            setAction("procesaGuardarEmpresa()");
        } else {
            accesoNoautorizado("NUEVA EMPRESA");
        }
    }

    public void configAvanzaHuella() {
        // The delete-huella dialog opens only when configAvanza grants the CONFIGURACION SISTEMA
        // permission. Otherwise the denial message is already queued.
        if (configAvanza()) {
            RequestContext.getCurrentInstance().execute("PF('dlgborrarhuella').show();");
        }
    }

    public void configAvanzaLicencia() {
        if (configAvanza()) {
            RequestContext.getCurrentInstance().execute("PF('DlgLicencia').show();");
        }
    }

    /**
     * Shared gate for the two advanced-configuration dialogs. It returns true after resetting the
     * panels when the permission is present, and otherwise queues the CONFIG AVANZADA denial and
     * returns false.
     */
    private boolean configAvanza() {
        setBtnaceptare(false);
        if (MAPA_PERMISOS.get("CONFIGURACION SISTEMA") != null && MAPA_PERMISOS.get("CONFIGURACION SISTEMA")) {
            resetPanels();
            setEmpresa(new Tempresas());
            setConfiguracionGeneralSistema(false);
            setButtongroup1(true);
            setBtncancelare(false);
            setBtncrearaccesodisabled(true);
            setBtneliminarempdisabled(true);
            RequestContext.getCurrentInstance().update("frmmenuActions:menuActions");
            return true;
        } else {
            accesoNoautorizado("CONFIG AVANZADA");
            return false;
        }
    }

    /**
     * Shows the general system configuration panel in place of the company list. It checks no
     * entry of MAPA_PERMISOS.
     */
    public void configBasica() {
        setBtnaceptare(false);
        resetPanels();
        setEmpresa(new Tempresas());
        setEmpresaslistrendered(false);
        setConfiguracionGeneralSistema(true);
        setButtongroup1(true);
        setBtncancelare(false);
        setBtncrearaccesodisabled(true);
        setBtneliminarempdisabled(true);
        RequestContext.getCurrentInstance().update("frmmenuActions:menuActions");
    }

    public void abrirUsuarios() {
        // Opens the user catalog when allowed. It loads the role list and all users, and sets a
        // blank Tusuarios as the current selection.
        if (MAPA_PERMISOS.get("CATALOGO USUARIOS") != null && MAPA_PERMISOS.get("CATALOGO USUARIOS")) {
            resetPanels();

            setEmpresaslistrendered(false);
            setUserdatarendered(true);
            setUserdatadetailrendered(false);

            // Leaving buttongroup2 and buttongroup3 both true is what makes ejecutaOperacion treat
            // toolbar clicks as user operations.
            setButtongroup1(false);
            setButtongroup2(true);
            setButtongroup3(true);

            setUsuarioselected(new Tusuarios());
            setRoles(ws.getRolesList());

            setAction("");
            setEditaction(false);
            setRoleselected(null);

            procesaListarUsuarios();

            setContrasenaxsistema(false);
            this.newconfig = true;
            setBtncrearaccesodisabled(true);
            setBtneliminarempdisabled(true);
            RequestContext.getCurrentInstance().update("frmmenuActions:menuActions");
        } else {
            accesoNoautorizado("ABRIR USUARIOS");
        }
    }

    public void abrirRoles() {
        // Opens the role catalog when allowed, with an empty access picklist and the role table
        // freshly loaded.
        if (MAPA_PERMISOS.get("CATALOGO ROLES") != null && MAPA_PERMISOS.get("CATALOGO ROLES")) {
            resetPanels();

            setEmpresaslistrendered(false);
            setRoldatarendered(true);
            setRoldatadetailrendered(false);

            setAccesoslistdisabled(true);
            setTxtroldisabled(true);

            // Here buttongroup3 is false while buttongroup2 is true, which sends ejecutaOperacion
            // into its role branch.
            setButtongroup1(false);
            setButtongroup2(true);
            setButtongroup3(false);

            setRoleselected(null);
            setAccesos(ws.newRolePickList());

            setBtnnuevou(false);
            this.listarRoles();

            setEditaction(false);
            setBtncrearaccesodisabled(true);
            setBtneliminarempdisabled(true);
            RequestContext.getCurrentInstance().update("frmmenuActions:menuActions");
        } else {
            accesoNoautorizado("ABRIR ROLES");
        }
    }

    /*------------------------------------------------------  
        --------FUNCIONES PARA EL PICKLIST DE USUARIOS-----------
     * ------------------------------------------------------
     */
    public void onTransfer(TransferEvent event) {
        // Applies the picklist move to listausuarioempresas, then rebuilds the company/role rows
        // from scratch. Companies moved out simply drop out of the rebuilt list.
        List<TusuariosEmpresas> listuseremp = new ArrayList<>();
        if (event.isAdd()) {
            for (Object item : event.getItems()) {
                listausuarioempresas.add((Tempresas) item);
            }
        } else if (event.isRemove()) {
            for (Object item : event.getItems()) {
                listausuarioempresas.remove((Tempresas) item);
            }
        }
        // Counts as a new user when there is no selection or the selection has no id yet. New
        // users never look up stored rows.
        boolean newuser = getUsuarioselected() == null || getUsuarioselected().getIdusuario() == null;
        for (Tempresas emp : listausuarioempresas) {
            TusuariosEmpresas usuarioemp = new TusuariosEmpresas();
            boolean yaexiste = false;
            boolean agregar = false;
            // A company that already has a row in this editing session keeps that row, and so
            // keeps the role already picked for it.
            for (TusuariosEmpresas tuse : listausuarioempresasrol) {
                if (emp.getIdempresa() == tuse.getIdempresa().getIdempresa()) {
                    yaexiste = true;
                    usuarioemp = tuse;
                    break;
                }
            }
            if (yaexiste) {
                listuseremp.add(usuarioemp);
            } else if (!newuser) {
                usuarioemp = ws.obtenerusuarioEmpresa(getUsuarioselected(), emp.getIdempresa());
                if (usuarioemp != null) {
                    listuseremp.add(usuarioemp);
                } else {
                    agregar = true;
                }
            } else {
                agregar = true;
            }
            // New rows take the current user, whatever role is in roleselected (often null), and
            // the company entity reloaded by id. The save paths later reject rows whose role is
            // still missing.
            if (agregar) {
                TusuariosEmpresas use = new TusuariosEmpresas();
                use.setIdusuario(getUsuarioselected());
                use.setIdrol(getRoleselected());
                use.setIdempresa(ws.getEmpresasByID(emp.getIdempresa()));
                listuseremp.add(use);
            }
        }
        // The field is swapped for the new list, not changed in place, so an edit in progress
        // keeps its own copy.
        listausuarioempresasrol = listuseremp;
    }

    public void onSelect(SelectEvent event) {
    }

    public void onUnselect(UnselectEvent event) {
    }

    public void switchGrupo() {
        // The flag is raised before the dialog is re-rendered, so the dialog content renders when
        // it is shown.
        setGruporendered(true);
        RequestContext.getCurrentInstance().update("dialogchangegroup");
        RequestContext.getCurrentInstance().execute("PF('dialogchangegroup').show();");
    }

    /*-----------------------------------------------------  
    --------FUNCIONES PARA LA LISTA DE EMPRESAS-----------
     *------------------------------------------------------
     */
    public void onEmpresaSelect(SelectEvent evnt) {
        // Works out which company toolbar actions the clicked row allows. Each permission is
        // checked on its own, and the no-permission message appears only when none of them
        // applied.
        VempresasGrupos empr = (VempresasGrupos) evnt.getObject();
        boolean permiso = false;

//        FOR OPEN AN EXISTING DOCUMENTOS DIGITALES
        boolean adw = empr.getAdw() == null ? false : empr.getAdw();
        // A null adw counts as false. Only rows with adw true can be opened, regrouped or deleted,
        // while rows with adw false can only get a new access.
        if (MAPA_PERMISOS.get("ABRIR EMPRESAS") && adw) {
            setBtnaceptare(false);
            // Marks that a company row was picked, which makes ejecutaOperacion's ACEPTAR open the
            // company instead of continuing a new-company form.
            seleccionempresa = true;
            setVempresaselected(empr);
            setAction("procesaAbrirEmpresa([{name:'operacion', value:'ACEPTAR'}]);");
            permiso = true;
        } else {
            setBtnaceptare(true);
        }

//        FOR CREATE DD DATABASE
        if (MAPA_PERMISOS.get("NUEVAS EMPRESAS")) {
            // Enables the create-access button only for a row without adw, for users allowed to
            // create companies.
            if (!adw) {
                setVempresaselected(empr);
                setBtncrearaccesodisabled(false);
            } else {
                setBtncrearaccesodisabled(true);
            }
            permiso = true;
        }

//        FOR UPDATE GROUP
        if (MAPA_PERMISOS.get("MODIFICAR GRUPOS")) {
            // Loads the row's group into grupoempresaedit, which modificarGrupo later saves.
            if (adw) {
                setVempresaselected(empr);
                grupoempresaedit = ws.getGrupoEmpresa(empr.getPrimarykey().getIdgrupoempresa());
                setBtnmodificargrupodisabled(false);
            } else {
                setBtnmodificargrupodisabled(true);
            }
            permiso = true;
        }

        if (MAPA_PERMISOS.get("ELIMINAR EMPRESA")) {
            if (adw) {
                setVempresaselected(empr);
                setBtneliminarempdisabled(false);
            } else {
                setBtneliminarempdisabled(true);
            }
            permiso = true;
        }

        // permiso ends false only when the user can neither open this row nor hold any of the
        // three company-management permissions.
        if (!permiso) {
            accesoNoautorizado("NINGUNA OPERACION");
        }

    }

    public void onEmpresaDblSelect(SelectEvent evnt) {
        try {
            VempresasGrupos empr = (VempresasGrupos) evnt.getObject();
            boolean adw = empr.getAdw() == null ? false : empr.getAdw();
            if (MAPA_PERMISOS.get("ABRIR EMPRESAS") && adw) {
                seleccionempresa = true;
                setVempresaselected(empr);

                // Opening follows three paths. An outdated company shows updateempDlg. An
                // up-to-date company whose value is missing in BD0 shows updateempMDDlg. Anything
                // else opens directly.
                if (empresaActualizada()) {
                    if (verificarNCBD0()) {
                        RequestContext.getCurrentInstance().execute("PF('updateempMDDlg').show();");
                    } else {
                        abrirEmpresa(vempresaselected);
                    }
                } else {
                    RequestContext.getCurrentInstance().execute("PF('updateempDlg').show();");
                }
            } else {
                accesoNoautorizado("NINGUNA OPERACION");
            }
        } catch(Exception e){
            // A NumberFormatException from empresaActualizada, raised by a non-numeric company
            // value, ends up here as an error message.
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error",e.getLocalizedMessage()));
        }
    }

    public void onEmpresaRolEdit(RowEditEvent evnt) {
        // Copies the role edited in the row onto the matching entry of listausuarioempresasrol,
        // matched by company id, and stops at the first match.
        usuarioempresaselected = (TusuariosEmpresas) evnt.getObject();

        for (TusuariosEmpresas use : listausuarioempresasrol) {
            if (use.getIdempresa().getIdempresa() == usuarioempresaselected.getIdempresa().getIdempresa()) {
                use.setIdrol(usuarioempresaselected.getIdrol());
                break;
            }
        }
    }

    public void onEmpresaRolEditCancel(RowEditEvent evnt) {
    }

    /*--------------------------------------------------------------
     * OPERACIONES PARA LA TABLA DE EMPRESAS
     * -------------------------------------------------------------
     */
    public boolean validaNull(Object valor) {
        // Returns false for null and the unboxed value otherwise. Any non-Boolean argument throws
        // ClassCastException.
        if (valor == null) {
            return false;
        }
        return (boolean) valor;
    }

    public void crearAccesoDocumentosDigitales() {
        try {
            // Creates the access for the selected company, then records the Firebird version and
            // refreshes the row, so that the NC and version writes use the refreshed company data.
            ws.crearAccesoDocumentosDigitales(vempresaselected);
            // Registra la versión de la base de datos recién creada de la empresa.
            initconfig.guardarVersionFirebird(vempresaselected.getBaseDatos(), vempresaselected.getHost());
            vempresaselected = ws.refreshVempresasGrupo(vempresaselected);
            app.insertOrUpdateNCDEmpInBdEmpresa(vempresaselected, DDConstantes.NC_BDEMPRESA);
            app.InsertOrUpdateVSEmpInBdEmpresa(vempresaselected, DDConstantes.VERSION_SISTEMA);
            resetPanels();
            this.procesaListarEmpresas(true);
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "Se ha creado correctamente la base de datos para Documentos Digitales."));
            // The client-side listarEmpresas() call re-renders the list after the success message
            // has been queued.
            RequestContext.getCurrentInstance().execute("listarEmpresas();");
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", "Al crear el acceso a DD: " + e.getMessage() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> crearAccesoDocumentosDigitales >> " + e.toString());
        }
    }

    public void eliminarEmpresa() {
        try {
            // A false result from ws gets the "reference removed" message and true gets the
            // "company removed" message. Both paths continue to the cloud cleanup and the list
            // refresh.
            if (!ws.eliminarEmpresa(vempresaselected)) {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "Se eliminó la referencia de la empresa correctamente."));
            } else {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "Se eliminó la empresa correctamente."));
            }
            // The cloud cleanup reads vempresaselected, so it must run before
            // actualizarListaEmpresas, whose resetPanels clears that selection.
            this.eliminarFilesS3();
            this.actualizarListaEmpresas();
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", "Al intentar eliminar la empresa, detalle: " + e.getMessage() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> eliminarEmpresa >>" + e.toString());
        }
    }

    private void eliminarFilesS3() {
        // Cloud objects are removed by the company's RFC and the contract number. The footer
        // storage figures are then recomputed.
        ws.eliminarObjetosS3(vempresaselected.getRfc(), AppController.getInstance().getNumcontrato());
        actualizarInfoS3();
        FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "Se eliminarán los archivos de la empresa alojados en la nube correctamente."));
    }

    /*------------------------------------------------------------------
     --------FUNCIONES PARA LA LISTA DE USUARIOS---------------------
     *--------------------------------
     */
    public void onUsuarioSelect(SelectEvent evnt) {
        // Loads the selected user into the detail panel with its access flags, company picklist,
        // company/role rows and mail configuration.
        setUsuarioselected((Tusuarios) evnt.getObject());
        setUserdatadetailrendered(true);
        setUserdatarendered(false);

        setBtncancelaru(false);
        setBtneditaru(false);
        setBtnreiniciarcontrasena(false);
        setActivo(getUsuarioselected().getActivo());

        // User id 1 keeps the delete button in its resting state, so only ids above 1 can be
        // deleted from here.
        if (getUsuarioselected().getIdusuario() > 1) {
            setBtneliminaru(false);
        }
        // A null ContrasenaPorSistema counts as false.
        boolean contrasenaxsistema = (getUsuarioselected().getContrasenaPorSistema() != null && getUsuarioselected().getContrasenaPorSistema());
        setContrasenaxsistema(contrasenaxsistema);

        // The stored mail password is handed to ws before the field is blanked. The form then
        // shows an empty field while ws still holds the original value.
        ws.setPassoriginal(getUsuarioselected().getContrasenaEmail());
        getUsuarioselected().setContrasenaEmail("");
        setCheckbloque(ws.getBlockCheck(getUsuarioselected()));

        // This overwrites the check flags, which procesaListarEmpresas may have filled from the
        // logged agent, with the selected user's values.
        cargarAccesosUsuario(getUsuarioselected().getIdusuario());

        DualListModel<Tempresas> dl = null;
        dl = ws.cargarPickList(getUsuarioselected().getIdusuario(), 0);
        listausuarioempresas = dl.getTarget();
        setPicklist(dl);
        // Users with id above 1 get their company/role rows from one service call, while id 1, or
        // a null id, gets them from the admin variant.
        listausuarioempresasrol = getUsuarioselected().getIdusuario() != null && getUsuarioselected().getIdusuario()>1 ? ws.obtenerEmpresasUsuarioconRol(getUsuarioselected()): ws.obtenerEmpresasUsuarioconRolAdm(getUsuarioselected());
        // A null or empty stored configuration counts as a new one, which gets the defaults.
        // Otherwise the stored settings are parsed into the form.
        this.newconfig = (getUsuarioselected().getConfiguracionEmail() == null || getUsuarioselected().getConfiguracionEmail().isEmpty());
        if (newconfig) {
            nuevaConfiguracion();
        } else {
            cargarConfiguracion();
        }
        RequestContext.getCurrentInstance().update("configav");
    }

    /**
     * Maps each character of the access string to a checkbox, where '1' means true and any other
     * character means false. Positions beyond 3 are ignored. Example: "0110" gives checklistByUser
     * false, checkadmusuarios true, checkadmempresas true and checkconfigesp false. Without a
     * record, all four are false.
     */
    private void cargarAccesosUsuario(int idUsuario) {
        TaccesosSistemas acc = ws.getAccesosUsuario(idUsuario);
        if (acc != null) {
            char[] permiso = acc.getAccesos().toCharArray();
            for (int i = 0; i < permiso.length; i++) {
                boolean p = permiso[i] == '1';
                switch (i) {
                    case 0:
                        setChecklistByUser(p);
                        break;
                    case 1:
                        setCheckadmusuarios(p);
                        break;
                    case 2:
                        setCheckadmempresas(p);
                        break;
                    case 3:
                        setCheckconfigesp(p);
                        break;                
                }
            }
        } else {
            setChecklistByUser(false);
            setCheckadmusuarios(false);
            setCheckadmempresas(false);
            setCheckconfigesp(false);
        }
    }

    public void desbloqueo() {
        if (getUsuarioselected() != null) {
            setBtnaceptaru(false);
            // The switch unboxes the user id, so it needs a user that already has an id. Id 1
            // unlocks only the admin fields, and every other id unlocks all of them.
            switch (getUsuarioselected().getIdusuario()) {
                case 1: {
                    desbloqueoAdmCampos();
                    break;
                }
                default: {
                    desbloqueoAllCampos();
                    break;
                }
            }
            setAction("procesaEditarUsuario()");
            // editaction true makes ACEPTAR run editarUsuario instead of guardarUsuario.
            setEditaction(true);
        }
    }

    /*-----------------------------------        
    --------FUNCIONES PARA RECIBIR LOS BOTONES DE LAS LISTAS----------
     * -------------------------------
     */
    public void ejecutaOperacion() {
        // The operation name comes from the request parameter operacion, and a request without it
        // fails on the String switch. Which branch runs depends on the button-group flags that the
        // last panel switch left set.
        String operacion = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("operacion");
        // buttongroup1 is the company list mode that resetPanels leaves on.
        if (buttongroup1) {
            switch (operacion) {
                case "ACEPTAR":
                    try{
                        // With a row picked, ACEPTAR checks access through ws and then runs the
                        // same update/open sequence as a double click. Without a row, ACEPTAR
                        // continues the new-company form.
                        if (seleccionempresa) {
                        if (validarAccesoEmpresa()) {
                            if (empresaActualizada()) {
                                if (verificarNCBD0()) {
                                    RequestContext.getCurrentInstance().execute("PF('updateempMDDlg').show();");
                                } else {
                                    abrirEmpresa(vempresaselected);
                                }
                            } else {
                                RequestContext.getCurrentInstance().execute("PF('updateempDlg').show();");
                            }
                        } else {
                            FacesContext.getCurrentInstance().addMessage(null,
                                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "No tiene acceso a esta empresa, contacte al administrador del sistema para que permita el acceso o asigne las empresas dentro del módulo de usuarios."));
                        }
                        } else {
                        this.guardarEmpresaP1();
                    }               
                    } catch(Exception e){
                        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error",e.getLocalizedMessage()));
                    }
                    break;
                case "CANCELAR":
                    this.listarEmpresas();
                    break;
            }
        } else if (buttongroup2 && buttongroup3) {
            // The user test must come before the roles test, because the roles condition
            // buttongroup2 alone also holds when buttongroup3 is true.
            switch (operacion) {
                case "NUEVO":
                    this.nuevoUsuario();

                    break;
                case "EDITAR":
                    this.desbloqueo();
                    break;
                case "CAMBIO_ROL":
                    break;
                case "ELIMINAR":
                    this.eliminarUsuario();
                    break;
                case "ACEPTAR":
                    if (isEditaction()) {
                        this.editarUsuario();
                    } else {
                        this.guardarUsuario();
                    }
                    break;
                case "CANCELAR":
                    this.cancelarUsuario();
                    break;
                case "REINICAR_PASS":
                    break;
            }

        } else if (buttongroup2) {
            // Roles mode, reached only when buttongroup3 is false. ACEPTAR edits or creates
            // according to editaction.
            switch (operacion) {
                //ROLES
                case "NUEVO":
                    this.nuevoRol();
                    break;
                case "EDITAR":
                    desbloqueoRol();
                    break;
                case "ELIMINAR":
                    this.eliminarRol();
                    break;
                case "ACEPTAR":
                    if (isEditaction()) {
                        this.editarRol();
                    } else {
                        this.guardarRol();
                    }
                    break;
                case "CANCELAR":
                    this.cancelarRol();
                    break;
            }
        }
    }

//           EMPRESAS
    public void procesaListarEmpresas(boolean update) {
        // Lets ws check company assignments, then lists the companies. listByuser comes from the
        // logged agent's first access flag when the agent id is above 1. For id 1, the flag keeps
        // whatever checklistByUser already held, and null counts as false.
        ws.verificarAsignacionEmpresas();
        if(c.getvAgente().getIdusuario()>1){ cargarAccesosUsuario(c.getvAgente().getIdusuario());}
        boolean listByuser = (getChecklistByUser()!=null && getChecklistByUser());
        setListatest(ws.getListaVempresas(true,false,update,listByuser,0));
    }

    public void abrirEmpresa(VempresasGrupos empresa) {
        // The company is stored on the session Control before the statistics are recorded and the
        // redirect is issued.
        c.setvEmpresa(empresa);
        PEmpresa pemp = new PEmpresa();
        pemp.setNOMBRE(empresa.getNombre());
        pemp.setRFC(empresa.getRfc());
        pemp.setSERIE(app.getNum_dispositivo());
        EstadisticoBean es = new EstadisticoBean();
        es.setRegempresa(pemp);
        
        // A usage record is sent with the company's name and RFC and the device number taken from
        // AppController.
        RegistroEstadisticos.registrarinformacion(DDConstantes.ESTADISTICOS.REGISTRO_USO_EMPRESA, es, CTConfigConstantes.SOLICITUDES_SOCKET.REG_EMPRESAS);
         ws.getPan().redirect();
    }

//            GRUPOS DE EMPRESAS
    public void onGrupoEmpresaSelect(SelectEvent evnt) {
        // Selecting a row in the group dialog enables its accept button by clearing
        // btnaceptar1genabled. Unselecting puts the flag back.
        setBtnaceptar1genabled(false);
        setTgruposelected((TgruposEmpresas) evnt.getObject());
    }

    public void onGrupoempresaUnSelect(UnselectEvent evnt) {
        if (evnt != null) {
            setBtnaceptar1genabled(true);
            setTgruposelected(null);
        }
    }

    /**
     * The M handlers mirror the group dialog handlers, but for tgruposelectedM, and share the same
     * accept flag.
     */
    public void onGrupoEmpresaSelectM(SelectEvent evnt) {
        setBtnaceptar1genabled(false);
        setTgruposelectedM((TgruposEmpresas) evnt.getObject());
    }

    public void onGrupoEmpresaUnSelectM(UnselectEvent evnt) {
        if (evnt != null) {
            setBtnaceptar1genabled(true);
            setTgruposelectedM(null);
        }
    }

    /**
     * Switches from choosing an existing group to naming a new one. It hides gempresas before
     * showing dialognewemp, and newgroup routes guardarEmpresaP2 to the new-name path.
     */
    public void nuevoGrupoparaEmpresa() {
        setTgruposelected(new TgruposEmpresas());
        getTgruposelected().setNombre("");
        this.newgroup = true;
        RequestContext.getCurrentInstance().execute("PF('gempresas').hide();PF('dialognewemp').show();");
        RequestContext.getCurrentInstance().update("dialognewemp");
    }

    /**
     * Leaves new-group mode and drops the selection. Re-rendering gempresas shows the group list
     * without a chosen row.
     */
    public void cancelaNuevoGrupoparaEmpresa() {
        this.newgroup = false;
        setTgruposelected(null);
        RequestContext.getCurrentInstance().update("gempresas");
    }

    public void cancelaNuevoGrupoparaEmpresaM() {
        setTgruposelectedM(null);
        RequestContext.getCurrentInstance().update("gempresasMysql");
    }

    /**
     * Reverses nuevoGrupoparaEmpresa by clearing the typed name and swapping the two dialogs back.
     */
    public void limpiarGrupo() {
        this.newgroup = false;
        setNombrenewgrupo("");
        RequestContext.getCurrentInstance().execute("PF('gempresas').show();PF('dialognewemp').hide();");
    }

    /**
     * The RFC is upper-cased before matching, so input may be lower case. It must be 3 or 4
     * letters from A-Z, & or Ñ, then six digits, then three letters or digits. Example:
     * "abcd010101a1b" passes, while "ABC12345XYZ" fails with only five digits. A null argument
     * throws.
     */
    public boolean rfcValido(String rfc) {
        String spattern = "([A-Z&Ñ]{3,4})(\\d{6})([A-Z0-9]{3})";
        Pattern pattern = Pattern.compile(spattern);
        Matcher matcher = pattern.matcher(rfc.toUpperCase());
        return matcher.matches();
    }

    public void guardarEmpresaP1() {
        // A null or empty RFC falls through silently, with no message shown.
        if (empresa.getRfc() != null && !empresa.getRfc().isEmpty()) {
            if (rfcValido(empresa.getRfc().trim())) {
                // Refreshes the agent's check flags and loads the groups before the group dialog
                // opens, which continues in guardarEmpresaP2.
                if(c.getvAgente().getIdusuario()>1){ cargarAccesosUsuario(c.getvAgente().getIdusuario());}
                setListatgrupose(ws.getGruposEmpresas());
                RequestContext.getCurrentInstance().execute("PF('gempresas').show()");
            } else {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "No se ha ingresado el RFC o no es un RFC válido."));
            }
        }
    }

    public void guardarEmpresaP2() {
        TgruposEmpresas grupo = new TgruposEmpresas();
        try {
            // An existing group needs an id of at least 1 and newgroup false. Its fields are
            // copied into a new TgruposEmpresas instead of passing the selected entity itself.
            if (getTgruposelected() != null && (getTgruposelected().getIdgrupoEmpresa() != null && getTgruposelected().getIdgrupoEmpresa() >= 1) && !newgroup) {
                grupo.setIdgrupoEmpresa(getTgruposelected().getIdgrupoEmpresa());
                grupo.setNombre(getTgruposelected().getNombre());
                grupo.setHost(getTgruposelected().getHost());
                grupo.setPuerto(getTgruposelected().getPuerto());
                grupo.setBaseDatos(getTgruposelected().getBaseDatos());
                grupo.setFechaCreacion(getTgruposelected().getFechaCreacion());
                this.guardarEmpresaP3(grupo, false);
            } else if (newgroup) {
                // A new group is named from the trimmed nombrenewgrupo. An empty name re-opens the
                // naming dialog with a notice.
                if (getNombrenewgrupo() != null && !getNombrenewgrupo().isEmpty()) {
                    grupo.setNombre(getNombrenewgrupo().trim());
                    this.guardarEmpresaP3(grupo, true);
                } else {
                    FacesContext.getCurrentInstance().addMessage(null,
                            new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "No debe dejar el campo de grupo vacío. Este valor solo es informativo."));
                    RequestContext.getCurrentInstance().execute("PF('dialognewemp').show();");
                }
            } else {
                // Reached when nothing was chosen in the group dialog.
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Para continuar debe asignar su empresa a un grupo."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", "Al crear la empresa, detalle: " + e.toString() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> guardarEmpresaP2 >> " + e.toString());
        }
    }

    public void guardarEmpresaP3(TgruposEmpresas nuevogrupo, boolean ngrupo) {
        try {
            // A new group whose name already exists is not saved here. It is parked in
            // grupoconfirm and the confirm dialog opens, and on confirmation guardarEmpresaP4
            // finishes the save.
            if (ws.existeGrupoEmpresa(nuevogrupo) && ngrupo) {
                grupoconfirm = nuevogrupo;
                RequestContext.getCurrentInstance().execute("PF('creategrpconfirm').show()");
            } else {
                // A company that ws reports as already present in that group is rejected with a
                // message, and nothing is written.
                if (!ws.existeEmpresa(nuevogrupo, this.empresa)) {

                    String aliasempresa;

                    // Each new company starts with adw true and the other product flags false. It
                    // carries the current system version and NC constants, along with an
                    // upper-cased RFC and a trimmed name.
                    empresa.setAdm(false);
                    empresa.setAdw(true);  //Agregamos el documento digital.
                    empresa.setBnc(false);
                    empresa.setCfs(false);
                    empresa.setChc(false);
                    empresa.setCrm(false);
                    empresa.setEjercicio(0);
                    empresa.setVersion(DDConstantes.VERSION_SISTEMA);
                    empresa.setNc(DDConstantes.NC_BDEMPRESA);
                    empresa.setReferencia("");
                    empresa.setNmn(false);
                    empresa.setFechaCreacion(new Date());
                    empresa.setRfc(empresa.getRfc().toUpperCase());
                    empresa.setNombre(empresa.getNombre().trim());

                    // Only a group without a stored id gets a creation date, so an existing
                    // group's date is left alone.
                    if (nuevogrupo.getIdgrupoEmpresa() == null || nuevogrupo.getIdgrupoEmpresa() == 0) {
                        nuevogrupo.setFechaCreacion(new Date());
                    }

                    ws.procesaGuardarEmpresa(nuevogrupo, empresa);
                    
                    System.out.println("alias empresa obtenido del SD: "+empresa.getBaseDatos());
                    // The database alias is read from the company after procesaGuardarEmpresa.
                    // Encoding and decoding with UTF-8 returns an equal string, apart from
                    // unpaired surrogates, which become '?'.
                    aliasempresa = new String(empresa.getBaseDatos().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                    System.out.println("alias empresa despues de utf8: "+aliasempresa);
                    
                    // The version record and the NC entry are written under the alias and the
                    // group host before the user link is made and the company is reloaded.
                    initconfig.guardarVersionFirebird(aliasempresa, nuevogrupo.getHost());
                    app.insertOrUpdateNCDEmpInBdEmpresa(nuevogrupo, aliasempresa, empresa.getNc());
                    ws.asignarEmpresaUsuario(nuevogrupo, empresa, null);
                    empresa = ws.refreshEmpresa(empresa);

                    // These two writes use the refreshed company returned by ws, so they happen
                    // after refreshEmpresa.
                    ws.getDatac().insertOrUpdateNCDEmpInBdEmpresa(empresa, nuevogrupo, DDConstantes.NC_BDEMPRESA);
                    ws.getDatac().InsertOrUpdateVSEmpInBdEmpresa(empresa, nuevogrupo, DDConstantes.VERSION_SISTEMA);

                    // The list refresh runs before limpiaGrupo, and the script call re-renders the
                    // list on the client.
                    this.actualizarListaEmpresas();
                    this.limpiaGrupo();
                    FacesContext.getCurrentInstance().addMessage(null,
                            new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "La empresa se ha creado correctamente."));
                    RequestContext.getCurrentInstance().execute("listarEmpresas();");
                } else {
                    FacesContext.getCurrentInstance().addMessage(null,
                            new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "La empresa ya existe en el grupo seleccionado."));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", "Al crear la empresa, detalle: " + e.toString() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> guardarEmpresaP3 >> " + e.toString());
        }
    }

    /**
     * Confirmed path for a new group whose name already exists. It repeats guardarEmpresaP3's save
     * under grupoconfirm, without the existence checks and without trimming the name, and finishes
     * by listing connections through ConexionComun.
     */
    public void guardarEmpresaP4() {
        try {
            empresa.setAdm(false);
            empresa.setAdw(true);  //Agregamos el documento digital.
            empresa.setBnc(false);
            empresa.setCfs(false);
            empresa.setChc(false);
            empresa.setCrm(false);
            empresa.setEjercicio(0);
            empresa.setVersion(DDConstantes.VERSION_SISTEMA);
            empresa.setReferencia("");
            empresa.setNc(DDConstantes.NC_BDEMPRESA);
            empresa.setNmn(false);
            empresa.setFechaCreacion(new Date());
            empresa.setRfc(empresa.getRfc().toUpperCase());

            // grupoconfirm always gets a fresh creation date here, whether or not it carries an
            // id.
            grupoconfirm.setFechaCreacion(new Date());
            ws.procesaGuardarEmpresa(grupoconfirm, this.empresa);

            String aliasempresa = new String(empresa.getBaseDatos().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            initconfig.guardarVersionFirebird(aliasempresa, grupoconfirm.getHost());
            app.insertOrUpdateNCDEmpInBdEmpresa(grupoconfirm, aliasempresa, empresa.getNc());
            ws.asignarEmpresaUsuario(grupoconfirm, empresa, null);
            empresa = ws.refreshEmpresa(empresa);

            ws.getDatac().insertOrUpdateNCDEmpInBdEmpresa(empresa, grupoconfirm, DDConstantes.NC_BDEMPRESA);
            ws.getDatac().InsertOrUpdateVSEmpInBdEmpresa(empresa, grupoconfirm, DDConstantes.VERSION_SISTEMA);

            this.actualizarListaEmpresas();
            this.limpiaGrupo();
            ConexionComun.getSingletonObject().listaConexiones();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "La empresa se ha guardado correctamente."));
            RequestContext.getCurrentInstance().execute("listarEmpresas();");
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", "Al crear la empresa, detalle: " + e.toString() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> guardarEmpresaP4 >> " + e.toString());
        }
    }

    public void limpiaGrupo() {
        // Leaves new-group mode and clears both the picked group and the typed name, so the next
        // company starts with an empty group dialog.
        this.newgroup = false;
        setTgruposelected(null);
        setNombrenewgrupo("");
    }

    public void modificarGrupo() {
        try {
            // Saves grupoempresaedit, which onEmpresaSelect loaded, and then reloads the company
            // list with update=true.
            ws.procesaModificarGrupo(grupoempresaedit);
            resetPanels();
            this.procesaListarEmpresas(true);
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "El grupo se ha modificado correctamente."));
            RequestContext.getCurrentInstance().execute("listarEmpresas();");
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", "Al hacer la modificación del grupo, detalle: " + e.getMessage() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> modificarGrupo >> " + e.toString());
        }
    }

//         USUARIOS
    public void procesaListarUsuarios() {
        // Replaces the whole user table with the list from ws.
        listaUsuarios = ws.getListaUsuarios();
    }

    /**
     * Prepares a blank user with all fields unlocked, no companies, no role rows and the user
     * active by default. editaction stays false from abrirUsuarios, so ACEPTAR creates.
     */
    public void nuevoUsuario() {
        setUserdatarendered(false);
        setUserdatadetailrendered(true);

        setUsuarioselected(new Tusuarios());

        desbloqueoAllCampos();

        setBtnnuevou(true);
        setBtneditaru(true);
        setBtneliminaru(true);
        setBtnreiniciarcontrasena(true);

        setBtnaceptaru(false);
        setBtncancelaru(false);

        resetPickList();

        setContrasenaxsistema(false);
        setCheckbloque(false);

        setAction("procesaGuardarUsuario()");

        setListausuarioempresasrol(new ArrayList<>());
        setEditusertable(true);
        setActivo(true);
    }

    /**
     * The match is decided by ws.buscarUsuario, and guardaNuevoUsuario rejects the user when it
     * returns true.
     */
    public boolean existeUsuario(Tusuarios usuario) {
        return ws.buscarUsuario(usuario);
    }

    /**
     * Validates and then saves a new user. The name must be unused, at least one company must be
     * chosen, and every company row must carry a role. A rejected name is blanked on the form.
     */
    private void guardaNuevoUsuario(Tusuarios newUser) {
        try {
            if (!existeUsuario(newUser)) {
                boolean correcto = false;
                String mensaje_error = "";
                if (listausuarioempresas == null || listausuarioempresas.isEmpty()) {
                    mensaje_error = "Se debe asignar una o más empresas al usuario \n";
                    correcto = false;
                }
                // correcto becomes true only after a row with a role has been checked. A missing
                // role breaks out with false, and an empty row list also leaves it false. Example:
                // two rows with the second role null gives the message "La empresa X aun no tiene
                // un rol asignado".
                for (TusuariosEmpresas use : this.getListausuarioempresasrol()) {
                    if (use.getIdrol() == null || use.getIdrol().getIdrol() == null) {
                        mensaje_error = "La empresa " + use.getIdempresa().getNombre() + " aun no tiene un rol asignado \n";
                        correcto = false;
                        break;
                    }
                    correcto = true;
                }

                if (correcto) {
                    if (listausuarioempresas != null && !listausuarioempresas.isEmpty()) {
                        // The advanced mail settings are pushed into the mail config before the
                        // user is saved.
                        llenarConfAvanzada();

                        // Settings travel to the service in a map under fixed keys. The same keys,
                        // plus ROL, are used by editaNuevoUsuario.
                        Map<String, Object> MAPA_USUARIO = new HashMap<>();
                        MAPA_USUARIO.put("EMPRESAS", getListausuarioempresasrol());
                        MAPA_USUARIO.put("PASSXSISTEMA", getContrasenaxsistema());
                        MAPA_USUARIO.put("LISTBYUSER", getChecklistByUser());

                        MAPA_USUARIO.put("ADMUSUARIOS", getCheckadmusuarios());
                        MAPA_USUARIO.put("ADMEMPRESAS", getCheckadmempresas());
                        MAPA_USUARIO.put("ADVCONFIG", getCheckconfigesp());
                        MAPA_USUARIO.put("CF2BLOQUE", getCheckbloque());

                        getUsuarioselected().setActivo(getActivo());
                        ws.procesaGuardarUsuario(getUsuarioselected(), MAPA_USUARIO);
                        // The selection is cleared and the panel reopened, which reloads the user
                        // list and puts back a blank selection.
                        setUsuarioselected(null);
                        this.listausuarioempresas.clear();
                        this.abrirUsuarios();
                        FacesContext.getCurrentInstance().addMessage(null,
                                new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "El usuario se creó correctamente."));
                    } else {
                        FacesContext.getCurrentInstance().addMessage(null,
                                new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Debe asignar al menos una empresa al usuario."));
                    }
                } else {
                    FacesContext.getCurrentInstance().addMessage(null,
                            new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", mensaje_error + "."));
                }
            } else {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "El usuario ya ha sido registrado, vuelve a intentar con otro nombre."));
                getUsuarioselected().setUsuario("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", "Al guardar el usuario: " + e.getMessage() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> guardaNuevoUsuario >> " + e.toString());
        }
    }

    public void guardarUsuario() {
        // A name containing '@' is checked as an e-mail address, and any other name is checked
        // against the plain username pattern.
        if (getUsuarioselected().getUsuario().contains("@")) {
            if (validarUsuarioEmail(getUsuarioselected().getUsuario())) {
                this.guardaNuevoUsuario(getUsuarioselected());
            } else {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "El correo electrónico ingresado para el usuario no contiene un patrón válido. Ej: contacto@dominio.com (nombre de usuario + @ + servidor + dominio)."));
            }
        } else {
            if (validarUsuario()) {
                this.guardaNuevoUsuario(getUsuarioselected());
            } else {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "El usuario no debe llevar espacios y/o caracteres especiales (excepto el guión bajo)."));
            }
        }
    }

    /**
     * Runs the same checks as guardaNuevoUsuario apart from the name-uniqueness lookup, then sends
     * the changes to procesaEditarUsuario.
     */
    private void editaNuevoUsuario(Tusuarios editUser) {
        try {
            boolean correcto = false;
            String mensaje_error = "";
            if (listausuarioempresas == null || listausuarioempresas.isEmpty()) {
                mensaje_error = "Se debe asignar una o más empresas al usuario \n";
                correcto = false;
            }
            for (TusuariosEmpresas use : this.getListausuarioempresasrol()) {
                if (use.getIdrol() == null || use.getIdrol().getIdrol() == null) {
                    mensaje_error = "La empresa " + use.getIdempresa().getNombre() + " aun no tiene un rol asignado \n";
                    correcto = false;
                    break;
                }
                correcto = true;
            }

            if (correcto) {
                if (listausuarioempresas != null && !listausuarioempresas.isEmpty()) {
                    llenarConfAvanzada();
                    Map<String, Object> MAPA_USUARIO = new HashMap<>();
                    // The ROL key carries roleselected, which abrirUsuarios sets to null. It holds
                    // a value only if the page has set one since.
                    MAPA_USUARIO.put("ROL", getRoleselected());
                    MAPA_USUARIO.put("EMPRESAS", getListausuarioempresasrol());
                    MAPA_USUARIO.put("PASSXSISTEMA", getContrasenaxsistema());
                    MAPA_USUARIO.put("LISTBYUSER", getChecklistByUser());

                    MAPA_USUARIO.put("ADMUSUARIOS", getCheckadmusuarios());
                    MAPA_USUARIO.put("ADMEMPRESAS", getCheckadmempresas());
                    MAPA_USUARIO.put("ADVCONFIG", getCheckconfigesp());
                    MAPA_USUARIO.put("CF2BLOQUE", getCheckbloque());

                    getUsuarioselected().setActivo(getActivo());
                    ws.procesaEditarUsuario(getUsuarioselected(), MAPA_USUARIO);
                    setUsuarioselected(null);
                    this.listausuarioempresas.clear();
                    this.abrirUsuarios();
                    FacesContext.getCurrentInstance().addMessage(null,
                            new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "El usuario se actualizó correctamente."));
                } else {
                    FacesContext.getCurrentInstance().addMessage(null,
                            new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Debe asignarle al menos una empresa al usuario."));
                }
            } else {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", mensaje_error + "."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", "Al modificar el usuario: " + e.getMessage() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> editaNuevoUsuario >> " + e.toString());
        }
    }

    public void editarUsuario() {
        if (getUsuarioselected().getUsuario().contains("@")) {
            if (validarUsuarioEmail(getUsuarioselected().getUsuario())) {
                this.editaNuevoUsuario(getUsuarioselected());
            } else {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "El correo electrónico ingresado para el usuario no contiene un patrón válido. Ej: contacto@dominio.com (nombre de usuario + @ + servidor + dominio)."));
            }
        } else {
            if (validarUsuario()) {
                this.editaNuevoUsuario(getUsuarioselected());
            } else {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "El usuario no debe llevar espacios y/o caracteres especiales (excepto el guión bajo)."));
            }
        }
    }

    /**
     * Drops the selection and the chosen companies and reopens the catalog, with no confirmation
     * asked.
     */
    public void cancelarUsuario() {
        setUsuarioselected(null);
        this.listausuarioempresas.clear();
        this.abrirUsuarios();
    }

    public void eliminarUsuario() {
        try {
            // Deletes the selected user through ws. The reopen that follows resets the selection
            // to a blank user.
            ws.procesaEliminarUsuario(getUsuarioselected());
            this.listausuarioempresas.clear();
            this.abrirUsuarios();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "Se ha eliminado el usuario correctamente."));
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", e.getMessage() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> eliminarUsuario >> " + e.toString());
        }
    }

    public void reiniciarContrasena() {
        try {
            // The password reset goes through ws. Afterwards the user panel reloads as after a
            // save.
            ws.procesaReinicarContrasena(getUsuarioselected());
            setUsuarioselected(null);
            this.listausuarioempresas.clear();
            this.abrirUsuarios();

            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "Se ha reiniciado la contraseña correctamente."));
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", e.getMessage() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> eliminarUsuario >> " + e.toString());
        }
    }

    /**
     * Example: ending the slide at 5 sets "minutos" and gives a timeout of 300000 ms. A value of 0
     * or less sets "segundos", moves the slider back to 30 and gives 30000 ms.
     */
    public void calcularTimeout(SlideEndEvent evnt) {
        boolean minutos = false;
        if (evnt.getValue() > 0) {
            setTime("minutos");
            setSlidervalue(evnt.getValue());
            minutos = true;
        } else {
            setTime("segundos");
            setSlidervalue(30);
        }
        if (minutos) {
            timeout = evnt.getValue() * 60000;
        } else {
            timeout = 30000;
        }
    }

    /**
     * Defaults for a user without a stored mail configuration: no security mode or certificate,
     * port 0, no auth, a 30 second timeout and the free-text trust field locked.
     */
    public void nuevaConfiguracion() {
        setSelectconcif("");
        setSlidervalue(30);
        setSliderrealvalue(0);
        setTime("segundos");
        setSmtpport(0);
        setSmtpauth(false);
        setSmtpserver("");
        setSelectcert("");
        setTxtotro("");
        setTxtotrodisabled(true);
        timeout = 30000;
    }

    public void cargarConfiguracion() {
        // Parses the stored configuration text through ws.getConf() into a key map. Only keys that
        // are present change the form, and the security and certificate fields are cleared first.
        Map<String, Object> CONFIGURACION = ws.getConf().cargarXML(getUsuarioselected().getConfiguracionEmail());

        setSelectconcif("");
        setSelectcert("");
        setTxtotrodisabled(true);

        if (CONFIGURACION.get("AUTH") != null) {
            // Any non-null AUTH entry turns auth on, whatever its value.
            setSmtpauth(true);
        }
        if (CONFIGURACION.get("HOST") != null) {
            setSmtpserver((String) CONFIGURACION.get("HOST"));
        }
        if (CONFIGURACION.get("PORT") != null) {
            setSmtpport(Integer.parseInt(CONFIGURACION.get("PORT").toString()));
        }
        if (CONFIGURACION.get("SSL_ENABLE") != null && Boolean.parseBoolean(CONFIGURACION.get("SSL_ENABLE").toString())) {
            setSelectconcif("SSL");
        }
        // When both SSL_ENABLE and STARTTLS_ENABLE are true, TLS wins because it is tested last.
        if (CONFIGURACION.get("STARTTLS_ENABLE") != null && Boolean.parseBoolean(CONFIGURACION.get("STARTTLS_ENABLE").toString())) {
            setSelectconcif("TLS");
        }
        if (CONFIGURACION.get("SSL_TRUST") != null) {
            // A trust value of exactly "*" selects that option. Any other value selects "otro" and
            // puts the value in the unlocked free-text field.
            if (CONFIGURACION.get("SSL_TRUST").equals("*")) {
                setSelectcert(CONFIGURACION.get("SSL_TRUST").toString());
            } else {
                setSelectcert("otro");
                setTxtotro(CONFIGURACION.get("SSL_TRUST").toString());
                setTxtotrodisabled(false);
            }
        }
        if (CONFIGURACION.get("TIMEOUT") != null) {
            // The stored timeout is in milliseconds. Example: 120000 gives 120 seconds, then 2 on
            // the slider with "minutos", while 90000 gives 1 "minuto". 20000 stays at 20
            // "segundos" with a real value of 0.
            timeout = Integer.parseInt(CONFIGURACION.get("TIMEOUT").toString());
            int tmp = timeout / 1000;
            if (tmp > 30) {
                int minutos = tmp / 60;
                setSlidervalue(minutos);
                setSliderrealvalue(minutos);
                setTime(minutos == 1 ? "minuto" : "minutos");
            } else {
                setSlidervalue(tmp);
                setSliderrealvalue(0);
                setTime("segundos");
            }
        }
        Bitacora.getUnicaInstancia().escribeLog("EL TXT ESTA DESHABILITADO? " + isTxtotrodisabled());
    }

    public void resetConfig() {
        // Used when the config dialog is cancelled. It restores defaults or the stored values,
        // matching how onUsuarioSelect filled the form, then hides the dialog.
        if (newconfig) {
            nuevaConfiguracion();
            RequestContext.getCurrentInstance().execute("PF('configav').hide()");
        } else {
            cargarConfiguracion();
            RequestContext.getCurrentInstance().execute("PF('configav').hide();");
        }
    }

    public void llenarConfAvanzada() {
        // Nothing is copied unless a server name is set, so leaving the server blank leaves the
        // mail config untouched.
        if (getSmtpserver() != null && !getSmtpserver().isEmpty()) {
            ws.getConf().setSmtpserver(getSmtpserver());
            ws.getConf().setSmtpauth(getSmtpauth());
            ws.getConf().setSmtpport(getSmtpport());

            // "SSL" and "TLS" set exactly one protocol flag, and an empty value clears both. Any
            // other value leaves both flags as they were, while a null value throws on the switch.
            switch (getSelectconcif()) {
                case "SSL":
                    ws.getConf().setSslenabled(true);
                    ws.getConf().setStarttlsenabled(false);
                    break;
                case "TLS":
                    ws.getConf().setSslenabled(false);
                    ws.getConf().setStarttlsenabled(true);
                    break;
                case "":
                    ws.getConf().setSslenabled(false);
                    ws.getConf().setStarttlsenabled(false);
                    break;
            }
            ws.getConf().setSmpttimeout(timeout);

            // "otro" takes the free-text value, and anything else, such as "*" or "", is used as
            // the trust value itself.
            switch (getSelectcert()) {
                case "otro":
                    ws.getConf().setSsltrust(getTxtotro());
                    break;
                default:
                    ws.getConf().setSsltrust(getSelectcert());
                    break;
            }
        }
    }

    public void habilitarOtro() {
        // Only acts while "otro" is selected. A second call locks the field again and empties it.
        if (getSelectcert().equals("otro")) {
            if (isTxtotrodisabled()) {
                setTxtotrodisabled(false);
            } else {
                setTxtotro("");
                setTxtotrodisabled(true);
            }
        }
    }

// ROLES
    public void listarRoles() {
        // Replaces the role table with the list from ws. abrirRoles calls this after the panels
        // are reset.
        this.roles = ws.getRolesList();
    }

    public void resetRolesPickList() {
        setAccesos(ws.newRolePickList());
    }

    public void onRolSelect(SelectEvent evnt) {
        // Shows the clicked role with its accesses and the category filter list. selectedaccesos
        // starts as the role's stored targets.
        setRoleselected((Troles) evnt.getObject());
        setNombrerol(getRoleselected().getNombre());
        setMsgRol("Rol seleccionado: " + getNombrerol() + ".");

        setRoldatarendered(false);
        setRoldatadetailrendered(true);

        setBtncancelaru(false);
        // Role id 2 keeps edit and delete in their resting state, so only other roles can be
        // changed or removed here.
        if (getRoleselected().getIdrol() != 2) {
            setBtneditaru(false);
            setBtneliminaru(false);
        }

        setCategorias(ws.llenarFiltrosRoles());
        setAccesos(ws.cargarAccesosRolSeleccionado(getRoleselected()));
        selectedaccesos = accesos.getTarget();
    }

    public boolean existeRol(Troles rol) {
        // The check is delegated to ws.buscarRol with a second argument of 0. guardarRol saves
        // only when this returns false.
        return ws.buscarRol(rol, 0);
    }

    public void guardarRol() {
        int j = 0, num = 1;
        // Encodes the chosen accesses as a 998-character string of '0' with '1' at index numero-1.
        // Every selected numero must lie between 1 and 998, or the scan runs past the array.
        char[] c = new char[998];
        for (int i = 0; i < 998; i++) {
            c[i] = '0';
        }
        // For each selected access, num counts up from 1 until it equals that access's numero,
        // marks the position, and starts again at 1 for the next one, so the list order does not
        // matter. Example: numeros [3, 1] give "101" followed by 995 zeros.
        while (j < selectedaccesos.size()) {
            int pivote = num - 1;
            if (selectedaccesos.get(j).getNumero() == num) {
                c[pivote] = '1';
                j++;
                num = 0;
            } else if (c[pivote] != '1' || c[pivote] == ' ') {
                c[pivote] = '0';
            }
            num++;
        }
        String permisos = new String(c);
        // The name is upper-cased and trimmed, tipo is fixed at 0, idcontrato is null and the
        // creation date is now.
        roleselected.setNombre(getNombrerol().toUpperCase().trim());
        roleselected.setAccesos(permisos);
        roleselected.setTipo((short) 0);
        roleselected.setFechaCreacion(new Date());
        roleselected.setIdcontrato(null);
        if (!existeRol(roleselected)) {
            ws.procesaGuardarRol(roleselected);
            this.abrirRoles();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "El rol se creó correctamente"));
        } else {
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "El rol ya ha sido registrado, vuelve a intentar con otro nombre."));
        }
    }

    /**
     * Builds the same permission string as guardarRol and saves over the selected role. It has no
     * name-uniqueness check.
     */
    public void editarRol() {
        int j = 0, num = 1;
        char[] c = new char[998];
        for (int i = 0; i < 998; i++) {
            c[i] = '0';
        }
        while (j < selectedaccesos.size()) {
            int pivote = num - 1;
            if (selectedaccesos.get(j).getNumero() == num) {
                c[pivote] = '1';
                j++;
                num = 0;
            } else if (c[pivote] != '1' || c[pivote] == ' ') {
                c[pivote] = '0';
            }
            num++;
        }
        String permisos = new String(c);              
        roleselected.setNombre(getNombrerol().toUpperCase().trim());
        roleselected.setAccesos(permisos);
        roleselected.setTipo((short) 0);
        roleselected.setFechaCreacion(new Date());
        roleselected.setIdcontrato(null);

        ws.procesaEditarRol(roleselected);
        this.abrirRoles();
        FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito", "El rol se actualizó correctamente"));
    }

    public void cancelarRol() {
        // Cancelling just reopens the role catalog, which discards unsaved edits through
        // resetPanels and a fresh picklist.
        this.abrirRoles();
    }

    /**
     * Prepares a blank role with an empty access selection and a fresh picklist, and unlocks its
     * fields. editaction is still false from abrirRoles, so ACEPTAR saves it through guardarRol.
     */
    public void nuevoRol() {
        setMsgRol("Crear nuevo rol.");
        setNombrerol("");
        setRoldatarendered(false);
        setRoldatadetailrendered(true);

        setTxtroldisabled(false);
        setAccesoslistdisabled(false);
        setBtnnuevou(true);
        setBtnaceptaru(false);
        setBtncancelaru(false);
        setBtneditaru(true);
        setRoleselected(new Troles());
        setCategorias(ws.llenarFiltrosRoles());
        selectedaccesos = new ArrayList<>();
        setAccesos(ws.newRolePickList());
        setAction("procesaGuardarRol()");

    }

    public void eliminarRol() {
        // Deletes the selected role through ws and reopens the catalog. No confirmation is asked
        // here.
        ws.procesaEliminarRol(getRoleselected());
        this.abrirRoles();
    }

    public void filtrarGrupo(AjaxBehaviorEvent evnt) {
        // The component must carry a selectgrp attribute, and a missing one throws on toString. An
        // empty value only writes a log line.
        String sourcepath = evnt.getComponent().getAttributes().get("selectgrp").toString();
        if (!sourcepath.isEmpty()) {
            List<Vaccesos> lista_src = new ArrayList<>();
            List<Vaccesos> lista_trgt = new ArrayList<>();
            List<Vaccesos> lista_for = new ArrayList<>();
            List<Vaccesos> lista_add = new ArrayList<>();
            // A fresh full list is built for every filter, so removing entries from it never
            // touches the live picklist.
            List<Vaccesos> lista_todo = ws.newRolePickList().getSource();
            if (sourcepath.equals("source")) {
                lista_src = getAccesos().getSource();
                lista_trgt = getAccesos().getTarget();
                // Once anything has been chosen, or while the source still holds the full list,
                // the source becomes the full list minus selectedaccesos. Otherwise it becomes the
                // full list. The category filter below then narrows it.
                if (lista_src.size() == lista_todo.size() || !lista_trgt.isEmpty()) {
                    for (Vaccesos a : selectedaccesos) {
                        if (lista_todo.contains(a)) {
                            lista_todo.remove(a);
                        }
                    }
                    lista_src = lista_todo;
                } else {
                    lista_src = lista_todo;
                }
                lista_for = lista_src;
            } else if (sourcepath.equals("target")) {
                lista_src = getAccesos().getSource();
                lista_trgt = getAccesos().getTarget();
                // When the picklist no longer adds up to the full list, because a filter has
                // hidden entries, the target is rebuilt from selectedaccesos so that hidden
                // choices come back.
                if (!lista_trgt.isEmpty() && lista_src.size() + lista_trgt.size() != lista_todo.size()) {
                    lista_trgt = selectedaccesos;
                }
                lista_for = lista_trgt;
            }
            // categoriaselected must not be null. An empty category shows everything, with the
            // source side taken from the rebuilt source and the target side taken from
            // selectedaccesos.
            if (!getCategoriaselected().isEmpty()) {
                for (Vaccesos a : lista_for) {
                    if (a.getGrupo().equals(getCategoriaselected())) {
                        lista_add.add(a);
                    }
                }
            } else {
                if (sourcepath.equals("source")) {
                    lista_add = lista_src;
                } else {
                    lista_add = selectedaccesos;
                }
            }
            // Only the filtered side is replaced and the other side keeps its current list.
            switch (sourcepath) {
                case "source":
                    setAccesos(new DualListModel<Vaccesos>(lista_add, lista_trgt));
                    break;
                case "target":
                    setAccesos(new DualListModel<Vaccesos>(lista_src, lista_add));
                    break;
                default:
                    Bitacora.getUnicaInstancia().escribeLog("ERROR AL FILTRAR");
                    break;
            }
        } else {
            Bitacora.getUnicaInstancia().escribeLog("NO ESTA EL ATRIBUTO");
        }
    }

    public void onRoleTransfer(TransferEvent evnt) {
        // The move is applied to both sides of the live model and to selectedaccesos together, so
        // the encoded permissions follow what the user moved even while a filter is active.
        List<Vaccesos> source = accesos.getSource();
        List<Vaccesos> target = accesos.getTarget();
        if (evnt.isAdd()) {
            for (Object acceso : evnt.getItems()) {
                Vaccesos acc = (Vaccesos) acceso;
                target.add(acc);
                source.remove(acc);
                selectedaccesos.add(acc);
            }
        } else if (evnt.isRemove()) {
            for (Object acceso : evnt.getItems()) {
                Vaccesos acc = (Vaccesos) acceso;
                target.remove(acc);
                source.add(acc);
                selectedaccesos.remove(acc);
            }
        }
    }

    public void onRoleSelect(SelectEvent evnt) {
    }

    public void onRoleunSelect(UnselectEvent evnt) {
    }

    public void desbloqueoRol() {
        // Unlocks the selected role for editing and sets editaction-free edit mode through the
        // action string. editaction itself is not set here.
        setTxtroldisabled(false);
        setAccesoslistdisabled(false);

        setBtnaceptaru(false);
        setBtneditaru(true);
        setBtneliminaru(true);

        setAction("procesaEditarRol()");
    }

//  VALIDACION DE EXISTENCIA DE EMPRESA
    private boolean validarAccesoEmpresa() {
        // The decision is delegated to ws.validarAcceso for the picked row. ejecutaOperacion shows
        // the no-access message when it returns false.
        return ws.validarAcceso(vempresaselected);
    }

    private boolean empresaActualizada() {
        String nc = app.getNCDEmp(vempresaselected);
        System.out.println("NC OBTENIDO ->"+nc);
        // A null or empty NC is treated as "0". Any other non-numeric value makes the parse below
        // throw, and the caller's catch shows that as an error.
        nc = !(nc == null || nc.isEmpty()) ? nc : "0";
        long empresanc = Long.parseLong(nc);
        long constantenc = 0;
        boolean estaactualizada = false;
        try {
            constantenc = Long.parseLong(DDConstantes.NC_BDEMPRESA);
            // The company is current when the system NC constant is less than or equal to its
            // stored value. Example: a constant of 5 and a stored value of 7 is current, while a
            // stored value of 3 is not. A non-numeric constant is logged and reported as not
            // current.
            estaactualizada = constantenc <= empresanc;
        } catch (NumberFormatException nl) {
            Bitacora.getUnicaInstancia().escribeError(nl.getLocalizedMessage());
        } catch (IllegalArgumentException ill) {
            throw ill;
        }
        return estaactualizada;
    }

    public boolean verificarNCBD0() {
        boolean debeActualizar = false;
        try {
            // Returns true when the BD0 value for the company is null or empty. Any exception is
            // logged and reported as false, so the company opens directly.
            String ncEmpB0 = app.getNcEmpBd0(vempresaselected);
            if (ncEmpB0 == null || ncEmpB0.isEmpty()) {
                Bitacora.getUnicaInstancia().escribeLog("Se ha detectado que falta el NC en la BD0 Tempresas:" + vempresaselected.getNombre());
                debeActualizar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> verificarNCBD0 >> " + e.toString());
        }
        return debeActualizar;
    }

    public void actualizarEmpresaBDAPL() {
        // Copies the company's NC value, as read through AppController, into BD0. This is what the
        // updateempMDDlg path calls.
        String nc = app.getNCDEmp(vempresaselected);
        app.insertOrUpdateNCDEmpDB0(vempresaselected, nc);
        Bitacora.getUnicaInstancia().escribeLog("Nc " + nc + " agregado en Tempresa ");
        FacesContext.getCurrentInstance().addMessage("successInfo",
                new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "Parametros de la Empresa actualizados."));
    }

    private void refrescaListaEmpresas() {
        // listatest must already hold a list, because it is cleared in place before being
        // reloaded.
        this.listatest.clear();
        this.procesaListarEmpresas(true);
        RequestContext.getCurrentInstance().update("PgrupoEmpresas:listaempresas:listempresasform:plista_empresas");
    }

    public void actualizarEmpresa() {
        try {
            if (vempresaselected != null) {
                String nc = app.getNCDEmp(vempresaselected);
                // Unlike empresaActualizada, a null or empty NC is not defaulted here, so the
                // parse throws and the method's catch reports it. Values at or below 230310 first
                // clear earlier downloads through the company's connection.
                if (Long.parseLong(nc) <= 230310L) {
                    // Elimina las descargas anteriores en la conexión de la empresa.
                    HibernateSF conexionempresa = conm.getConexionEmpresa(vempresaselected.getBaseDatos());
                    ws.eliminarDescargasAnteriores(conexionempresa);
                }
                if (DDConstantes.VERSION_SISTEMA.equalsIgnoreCase(DDConstantes.VERSION_SISTEMA)) {
                    // Any registered connection for the company's alias is removed before ws asks
                    // for the update.
                    boolean existeconexion = conm.existeConexion(vempresaselected.getBaseDatos());
                    if (existeconexion) {
                        conm.eliminaConexion(vempresaselected.getBaseDatos());
                    }
                }
                DatabaseBean db = ws.getDatac().updateEmpresa(vempresaselected.getBaseDatos());
                Bitacora.getUnicaInstancia().escribeLog("[WelcomeController] - actualizarEmpresa - Alias que retorno el Servidor de Datos -> " + db.getAlias());
                Bitacora.getUnicaInstancia().escribeLog("[WelcomeController] - actualizarEmpresa - Descripcion del Alias que retorno el Servidor de Datos ->" + db.getDescripcion());
                // A reply alias with a '|' counts as an answer, and a first character of '1'
                // counts as success. Example: "1|..." refreshes the row, writes NC and version to
                // both stores, records the Firebird version, reloads the list and opens the
                // company. "0|..." shows the alias text as the error.
                if (db.getAlias().contains("|") || db.getAlias().contains("\\|")) {
                    if (db.getAlias().startsWith("1")) {
                        vempresaselected = ws.refreshVempresasGrupo(vempresaselected);
                        app.insertOrUpdateNCDEmpDB0(vempresaselected, DDConstantes.NC_BDEMPRESA);
                        app.insertOrUpdateNCDEmpInBdEmpresa(vempresaselected, DDConstantes.NC_BDEMPRESA);
                        app.insertOrUpdateVSDEmpDB0(vempresaselected, DDConstantes.VERSION_SISTEMA);
                        app.InsertOrUpdateVSEmpInBdEmpresa(vempresaselected, DDConstantes.VERSION_SISTEMA);
                        initconfig.guardarVersionFirebird(vempresaselected.getBaseDatos(), vempresaselected.getHost());
                        this.refrescaListaEmpresas();
                        this.abrirEmpresa(vempresaselected);
                    } else {
                        FacesContext.getCurrentInstance().addMessage(null,
                                new FacesMessage("Error", "No fue posible actualizar la empresa " + vempresaselected.getNombre() + ", Descripcion del error: \n" + db.getAlias()));
                    }
                } else {
                    FacesContext.getCurrentInstance().addMessage(null,
                            new FacesMessage("Error", "Al intentar comunicarse con el Servidor de Datos: \n" + db.getAlias()));
                }
            } else {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "No ha seleccionado ninguna empresa."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error", "Al actualizar la empresa, detalle: " + e.getMessage() + "."));
            Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> actualizarEmpresa >> " + e.toString());
        }
    }

    //        UTILIDADES
    public boolean validarUsuario() {
        // Accepts only names made entirely of word characters, meaning ASCII letters, digits and
        // underscore. Example: "juan_perez" passes, while "juan perez" or "juan-perez" fails. It
        // returns false when there is no selection or the name is empty.
        boolean tmp = false;
        String spattern = "^[\\w]+[\\_]?$";
        if (getUsuarioselected() != null && !getUsuarioselected().getUsuario().isEmpty()) {
            Pattern pattern = Pattern.compile(spattern);
            Matcher matcher = pattern.matcher(getUsuarioselected().getUsuario());
            tmp = matcher.matches();
        }
        return tmp;
    }

    public boolean validarUsuarioEmail(String correo) {
        boolean tmp = false;
        String spattern = "^[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.([a-zA-Z]{2,4})+$";
        if (getUsuarioselected() != null && !getUsuarioselected().getUsuario().isEmpty()) {
            Pattern pattern = Pattern.compile(spattern);
            Matcher matcher = pattern.matcher(correo);
            tmp = matcher.matches();
        }
        return tmp;
    }

    //    FUNCIONES PARA CONFIGURACIONES DE EMPRESAS.
    public void getRutaRepositorio() {
        // Despite the get prefix, this returns nothing. It loads the files path from the
        // ConexionManager config into repositorio.
        this.setRepositorio(conm.getAppconfig().getDDFilesPath());
    }

    public void eliminaHuella() throws ExceptionDB {
        // Everything below runs only when AppController reports that the huella was cleared.
        // Otherwise only an error message is shown.
        huellaeliminada = app.limpiaHuella();
        Bitacora.getUnicaInstancia().escribeLog("huella Eliminada: "+huellaeliminada);
        if (huellaeliminada) {
            // The client is told to open the close page before the server tears the session down.
            RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/index?direccion=Cerrar','_parent');");
            try {
                // This blocks the request thread for five seconds before the cleanup. An interrupt
                // is printed and the cleanup continues.
                Thread.sleep(5000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            FacesContext facesContextActual = FacesContext.getCurrentInstance();
            if (facesContextActual != null) {
                // The logged agent is dropped from the SesionManager by upper-cased, trimmed name,
                // then the connection maps and the DB config singleton are reset and the Control
                // key is cleared. Failures are logged and do not stop the session cleanup.
                if (c != null) {
                    try {
                        if (sesm.getLoggedusers().containsKey(c.getvAgente().getUsuario().toUpperCase().trim())) {
                            sesm.eliminaUsuarioWeb(c.getvAgente().getUsuario());
                        }
                        sesm.limpiaMapsConexion();
                        ConfigDBSingleton.reiniciaSingleton();
                        c.setKey(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> eliminaHuella >> " + e.toString());
                    }
                }          
                // The session map is emptied before the session is invalidated. The extra
                // invalidate below runs only if a session is still returned afterwards.
                facesContextActual.getExternalContext().getSessionMap().clear();
                final FacesContext context = FacesContext.getCurrentInstance();
                context.getExternalContext().getSessionMap().remove("SelecPaneles");
                context.getExternalContext().getSessionMap().clear();
                System.gc();
                Bitacora.getUnicaInstancia().escribeLog("CONEXIONES ACTUALES [CERRAR SESION] >>>" + sesm.getDatabaseswitch());
                facesContextActual.getExternalContext().invalidateSession();     
                HttpSession session = (HttpSession) facesContextActual.getExternalContext().getSession(false);
                if(session != null){
                    session.invalidate();
                    System.gc();
                }  
                
            }
            try {
                // If the redirect fails, a message asks the user to close the session by hand and
                // sign in on the new machine.
                facesContextActual.getExternalContext().redirect("/index?direccion=Cerrar");
            } catch (Exception e) {
                e.printStackTrace();
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_FATAL, "Error de redireccionamiento", "Cierre manualmente su sesión de Documentos Digitales e ingrese en el nuevo equipo que asociará con su No. de Dispositivo."));
                Bitacora.getUnicaInstancia().escribeError("[WelcomeController] -> eliminaHuella >> " + e.toString());
            }
        } else {
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", "Al intentar eliminar la huella. Por favor, intente más tarde."));
        }
    }

    private void actualizarInfoS3() {
        // The storage figures come from MetodosGenerales for the contract number and its S3
        // capacity. Missing labels become empty strings, and only the footer is re-rendered.
        Map<String, Object> datosS3 = new MetodosGenerales().informacionS3("default", 
                AppController.getInstance().getNumcontrato(), AppController.getInstance().getDatacontrato().getCapacidadS3());
        this.setEspaciodisponible(datosS3.getOrDefault("LBLLIBRES", "").toString());
        this.setEspaciorentado(datosS3.getOrDefault("LBLRENTADOS", "").toString());
        this.setEspaciousado(datosS3.getOrDefault("LBLUSADOS", "").toString());
        RequestContext.getCurrentInstance().update("footerInfo");
    }

    public void habilitarCalendario() {
        // Flips the calendar on each call. bloqueoAllCampos forces it back off.
        viewCalendario = !viewCalendario;
       
    }

    public int getColspan() {
        return colspan;
    }

    public void setColspan(int colspan) {
        this.colspan = colspan;
    }

    public AppController getApp() {
        return app;
    }

    public void setApp(AppController app) {
        this.app = app;
    }

    public ConexionManager getConm() {
        return conm;
    }

    public void setConm(ConexionManager conm) {
        this.conm = conm;
    }

    public SesionManager getSesm() {
        return sesm;
    }

    public void setSesm(SesionManager sesm) {
        this.sesm = sesm;
    }

    public boolean isViewCalendario() {
        return viewCalendario;
    }

    public void setViewCalendario(boolean viewCalendario) {
        this.viewCalendario = viewCalendario;
    }

}
