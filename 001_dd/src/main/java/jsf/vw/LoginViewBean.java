package jsf.vw;

import com.c2k.aws.s3.DelegadoGBC2K;
import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.pojos.telemetria.PControl;

import config.Control;

import dd.local.jpa.apl.VempresasGrupos;
import dd.local.jpa.apl.Vusuarios;
import dd.local.jpa.apl.VusuariosSistemas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;
import jsf.vw.prod.LoginViewServiceProd;

import org.primefaces.component.inputtext.InputText;
import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;

import sesion.SesionManager;

import sistem.objects.ResponseLogin;
import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.CerrarSession;
import utilidades.MetodosGenerales;
import utilidades.RegistroEstadisticos;

import vista.apoyo.SelecPaneles;

// en LoginViewService se procesa la configuracion del sistema
// en LoginViewService se procesan los datos del login
@ManagedBean(name = "loginViewBean")
@ViewScoped
public class LoginViewBean {


    /**
     * Propiedad del usuario
     */
    private String user;
    /**
     * Propiedad del password
     */
    private String pass;
    /**
     * Propiedad de la confirmación del password
     */
    private String confpass;
    /**
     * Bandera para mostrar el campo de confirmación del password
     */
    private boolean confpassrendered;
    /**
     * Bandera para mostrar el login
     */
    private boolean loginrendered;
    /**
     * Bandera para mostrar el contrato
     */
    private boolean contratorendered;
    /**
     * Propiedad para mostrar la lista de base de datos existentes para el contrato
     */
    private boolean dbexistenterendered;
    /**
     * Propiedad con la lista de las base de datos existentes
     */
    private List<DatabaseBean> listadb;
    /**
     * Propiedad de la base de datos seleccionado
     */
    private DatabaseBean dbselected;
    /**
     * Numero de serie del dispositivo
     */
    private String txtserie;
	/**
	 * Host de configuracion del servidor de base de datos
	 */
	private String hostdatabase;
    /**
     * Puerto de configuracion del servidor de base de datos
     */
    private String puertodatabase;
    /**
     * Bandera para habilitar el botón del login
     */
    private boolean btndisabled;
    private boolean readOnlyLogin;
    private String errormsg;
    private int ipconfig;
    private boolean visibleWSmsg;
    private boolean visibleIniConf;
    private boolean visibledkConf;
    private LoginViewService ws;
    // BOTON PARA ABRIR EL DIALOGO DE CONFIG
    private boolean btnserierendered;
    //propiedades de usuario y contraseña DataKopy
    private String dkusuario;
    private String dkpass;
    // usuario autenticado que tiene una sesion activa en otro equipo
    private String usuarioReemplazo;

    @ManagedProperty(value = "#{registroEstadisticos}")
    private RegistroEstadisticos re;

    private AppController data; 
    private ConexionManager conm; 
    private SesionManager sesm; 
    @ManagedProperty("#{SelecPaneles}")
    private SelecPaneles selecPanels;

    
    /**
     * Class Constructor.
     */
    public LoginViewBean() {
        this.setPass("");
        this.setConfpass("");
        this.setConfpassrendered(false);
        this.listadb = new ArrayList<>();
        this.dbselected = new DatabaseBean();
        // The login button stays disabled until procesaPwd finds an existing user.
        this.btndisabled = true;
        this.errormsg = "Error al intentar iniciar sesión con el sistema de Documentos Digitales.";
        this.ipconfig = 0;
        this.visibleWSmsg = false;
        this.visibleIniConf = false;
        this.visibledkConf = false;
        this.readOnlyLogin = false;
        // Default database host is the loopback address; config maps "localhost" to the same
        // value.
        this.hostdatabase = "127.0.0.1";
		this.puertodatabase = DDConstantes.FIREBIRD_PORT;

        // RECUPERAMOS EL SINGLETON DEL CONTROL DE CONEXION Y EL MANAGER DE CONEXIONES
        sesm = SesionManager.getInstance();
        conm = ConexionManager.getInstance();
        data = AppController.getInstance();

    } // Fin LoginView.

    @PostConstruct
    public void init() {

    	// getSession(true) creates a session if none exists. A "usuario" attribute means someone
    	// is already logged in here, so the page goes straight to the welcome page.
    	HttpSession sesion = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
        if (sesion != null && sesion.getAttribute("usuario") != null) {
            RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/welcome/home.xhtml','_parent');");
	    } else {
	        ws = new LoginViewServiceProd();

	        if (data.getMotivoError() != null && !data.getMotivoError().isEmpty()) {
	            this.errormsg = data.getMotivoError();
	            // Only error codes 134, 135 and 136 show the button that opens the serial dialog.
	            this.btnserierendered = (data.getCodigoerror() == 135) | (data.getCodigoerror() == 134) | (data.getCodigoerror() == 136);
	            this.visibleWSmsg = false;
	            RequestContext.getCurrentInstance().update("basicWS");
	            RequestContext.getCurrentInstance().update("dlgerror");
	            RequestContext.getCurrentInstance().execute("PF('dlgerror').show()");
	        } else {
	        	this.iniciaLogin();
	        }

	        // Runs on both the error path and the normal path, but not when the page redirects to
	        // welcome.
	        ws.configureLogUser(false, 0);
    	}
    	

    } // Fin init.

    public String getUser() {
        return user;
    } // Fin getUser.

    public void setUser(String user) {
        this.user = user;
    } // Fin setUser.

    public String getPass() {
        return pass;
    } // Fin getPass.

    public void setPass(String pass) {
        this.pass = pass;
    } // Fin setPass.

    public String getConfpass() {
        return confpass;
    } // Fin getConfpass.

    public void setConfpass(String confpass) {
        this.confpass = confpass;
    } // Fin setConfpass.

    public boolean isConfpassrendered() {
        return confpassrendered;
    } // Fin isConfpassrendered.

    public void setConfpassrendered(boolean confpassrendered) {
        this.confpassrendered = confpassrendered;
    } // Fin setConfpassrendered.

    public boolean isLoginrendered() {
        return loginrendered;
    } // Fin isLoginrendered.

    public void setLoginrendered(boolean loginrendered) {
        this.loginrendered = loginrendered;
    } // Fin setLoginrendered.

    public boolean isContratorendered() {
        return contratorendered;
    } // Fin isContratorendered.

    public void setContratorendered(boolean contratorendered) {
        this.contratorendered = contratorendered;
    } // Fin setContratorendered.

    public boolean isDbexistenterendered() {
        return dbexistenterendered;
    } // Fin isDbexistenterendered.

    public void setDbexistenterendered(boolean dbexistenterendered) {
        this.dbexistenterendered = dbexistenterendered;
    } // Fin setDbexistenterendered.

    public List<DatabaseBean> getListadb() {
        return listadb;
    } // Fin getListadb.

    public void setListadb(List<DatabaseBean> listadb) {
        this.listadb = listadb;
    } // Fin setListadb.

    public AppController getData() {
        return data;
    } // Fin getData.

    public void setData(AppController data) {
        this.data = data;
    } // Fin setData.

    public ConexionManager getConm() {
        return conm;
    } // Fin getConm.

    public void setConm(ConexionManager conm) {
        this.conm = conm;
    } // Fin setConm.

    public SesionManager getSesm() {
        return sesm;
    } // Fin getSesm.

    public void setSesm(SesionManager sesm) {
        this.sesm = sesm;
    } // Fin setSesm.

    public DatabaseBean getDbselected() {
        return dbselected;
    } // Fin getDbselected.

    public void setDbselected(DatabaseBean dbselected) {
        this.dbselected = dbselected;
    } // Fin setDbselected.

    public String getTxtserie() {
        return txtserie;
    } // Fin getTxtserie.

    public void setTxtserie(String txtserie) {
        this.txtserie = txtserie;
    } // Fin setTxtserie.

	/**
	 * propiedad de host de configuracion del servidor de base de datos
	 * @return String host.
	 */
	public String getHostdatabase() {
		return hostdatabase;
	} // Fin getHostdatabase.

	/**
	 * propiedad de host de configuracion del servidor de base de datos
	 */
	public void setHostdatabase(String hostdatabase) {
		this.hostdatabase = hostdatabase;
	} // Fin setHostdatabase.

    /**
     * propiedad del puerto de configuracion del servidor de base de datos
     * @return String port.
     */
    public String getPuertodatabase() {
        return puertodatabase;
    } // Fin getPuertodatabase.

    /**
     * propiedad del puerto de configuracion del servidor de base de datos
     */
    public void setPuertodatabase(String puertodatabase) {
        this.puertodatabase = puertodatabase;
    } // Fin setPuertodatabase.

    public boolean isBtndisabled() {
        return btndisabled;
    } // Fin isBtndisabled.

    public void setBtndisabled(boolean btndisabled) {
        this.btndisabled = btndisabled;
    } // Fin setBtndisabled.

    public boolean isReadOnlyLogin() {
        return readOnlyLogin;
    }

    public void setReadOnlyLogin(boolean readOnlyLogin) {
        this.readOnlyLogin = readOnlyLogin;
    }

    public String getErrormsg() {
        return errormsg;
    } // Fin getErrormsg.

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    } // Fin setErrormsg.

    public boolean isVisibleWSmsg() {
        return visibleWSmsg;
    } // Fin isVisibleWSmsg.

    public void setVisibleWSmsg(boolean visibleWSmsg) {
        this.visibleWSmsg = visibleWSmsg;
    } // Fin setVisibleWSmsg.

    public boolean isVisibleIniConf() {
        return visibleIniConf;
    } // Fin isVisibleIniConf.

    public void setVisibleIniConf(boolean visibleIniConf) {
        this.visibleIniConf = visibleIniConf;
    } // Fin setVisibleIniConf.

    public boolean isVisibledkConf() {
        return visibledkConf;
    } // Fin isVisibledkConf.

    public void setVisibledkConf(boolean visibledkConf) {
        this.visibledkConf = visibledkConf;
    } // Fin setVisibledkConf.

    public LoginViewService getWs() {
        return ws;
    } // Fin getWs.

    public void setWs(LoginViewService ws) {
        this.ws = ws;
    } // Fin setWs.

    public boolean isBtnserierendered() {
        return btnserierendered;
    } // Fin isBtnserierendered.

    public void setBtnserierendered(boolean btnserierendered) {
        this.btnserierendered = btnserierendered;
    } // Fin setBtnserierendered.

    public String getDkusuario() {
        return dkusuario;
    } // Fin getDkusuario.

    public void setDkusuario(String dkusuario) {
        this.dkusuario = dkusuario;
    } // Fin setDkusuario.

    public String getDkpass() {
        return dkpass;
    } // Fin getDkpass.

    public void setDkpass(String dkpass) {
        this.dkpass = dkpass;
    } // Fin setDkpass.

    public RegistroEstadisticos getRe() {
        return re;
    } // Fin getRe

    public void setRe(RegistroEstadisticos re) {
        this.re = re;
    } // Fin setRe    

    public void ocultaCampos() {
        this.setLoginrendered(false);
        this.setDbexistenterendered(false);
    } // Fin ocultaCampos.

    public void muestraLogin() {    
        try {
            // If the contract lookup throws, the flags are left unchanged, so the login panel
            // stays hidden and the error is only logged.
            ws.buscarContrato(dkusuario, dkpass);
            this.loginrendered = true;
            this.dbexistenterendered = false;   
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(String.format("[LoginViewBean] muestraLogin -> Error al iniciar la aplicacion. Detalle: %s", e.getMessage()));
        }
    } // Fin muestraLogin.
    
    public void muestraListaDB() {
        this.setLoginrendered(false);
        this.setDbexistenterendered(true);
    } // Fin muestraListaDB.

  /**
   * Metodo para controlar el login
   * Una vez que se inicia el formulario inicial, debemos revisar la versión actual del sistema 
   * documento digitales en la BD de APPLICACIONES.
   */
   public void iniciaLogin() {    
        try {
            if(data.tienedatabaseConfig() == false){
                RequestContext.getCurrentInstance().execute("PF('dlgaviso').show();");              
            } else {
                Properties p = conm.getAppconfig().leerProperties();
                long controlconstante = Long.parseLong(DDConstantes.NC_BDAPLS);
                // A missing or non-numeric ActualizaAPL throws NumberFormatException here, which
                // the catch shows as an error message.
                long actualizaAPL = Long.parseLong(p.getProperty("ActualizaAPL"));
                long constanteActualizaAPL = Long.parseLong("0");
                long controlbd = data.getNCApplication();
                Bitacora.getUnicaInstancia().escribeLog("[LoginViewBean] iniciaLogin -> validar Numeros de control. Constante: " + controlconstante + ", Base de Datos: " + controlbd);
                System.out.println("Actualiza APL -> " + actualizaAPL);

                // actualizaAPL viene del properties -- controlbd de la bases de datos
                if(actualizaAPL != constanteActualizaAPL | controlconstante > controlbd) {
                    
                    // ActualizaAPL distinto de cero despliega el mensaje de nueva actualización;
                    // se regresa a cero en el properties
                    if ( actualizaAPL != constanteActualizaAPL ) {
                        // Resetting the flag makes a flag-only prompt appear once. A control
                        // number behind the constant keeps prompting until actualizarBase0 records
                        // the new one.
                        conm.getAppconfig().escribirPropiedadenProperties("ActualizaAPL", "0");
                    }
                    
                    //***AVISAR QUE SE NECESITA ACTUALIZAR****
                    RequestContext.getCurrentInstance().execute("PF('updateScriptDlg').show();");               
                    
                } else {                                
                    muestraLogin();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error", e.toString() + ".")); 
            Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] -> iniciaLogin >> " + e.toString());
        }
    } // Fin iniciaLogin.


  /**
   * Método para seleccionar la aplicacion a la que se quiere hacer 
   * @param evnt evento de seleccion
   * llena la configuración de la database con la base de datos que se seleccionó.
   */
    public void llenaConfiguracionDB(SelectEvent evnt) { // llena configurtacion con base de datos aliaspool
        dbselected = (DatabaseBean) evnt.getObject();
        // Marking the row valid is what lets aceptarConfiguracionDB save it.
        dbselected.setValido(true);
    } // Fin llenaConfiguracionDB.


  /**
   * Métrodo para confirmar la configuración a usar en la aplicación; se escriben
   * en properties la unidad, nombre de la base de datos y puerto de la conexión.
   */
    public void aceptarConfiguracionDB() {
        if (dbselected != null) {
            if (dbselected.isValido()) {
                try {
                    ws.guardarConfiguracion(dbselected, data, txtserie, hostdatabase, puertodatabase);
                } catch (Exception e) {
                    // IllegalArgumentException messages are shown as ordinary errors; anything
                    // else is labelled as unhandled.
                    if(e instanceof IllegalArgumentException){
                        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error", e.getMessage()));
                    } else {
                        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error no controlado", e.getMessage()));
                    }
                    Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] -> aceptarConfiguracionDB >> " + e.toString());
                    e.printStackTrace();
                }
            } else {
                // An invalid selection shows its alias as the message text.
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error", dbselected.getAlias() + "."));
            }
        } else {
            // dbselected is null only after cancelarConfiguracionDB or an explicit null set.
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error", "Se perdió la configuración del sistema."));
        }
    } // Fin aceptarConfiguracionDB.

    /**
     * Método para cancelar la configuración de la base de datos.
     */
    public void cancelarConfiguracionDB() { // selecciona base de datos no pudo crear la configuracion
        dbselected = null;
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,"Mensaje", "Para utilizar el sistema se necesita que configure la conexión a una base de datos."));
    } // Fin cancelarConfiguracionDB.

    /**
     * Método que procesa el usuario capturado: si hay algo escrito en el campo de usuario
     * se asigna al objeto control, se busca el usuario y, si existe, se habilita el boton
     * y se indica si debe capturar una contraseña nueva.
     */
    public void procesaPwd(AjaxBehaviorEvent evnt) {
        
        // An empty or null user does nothing: the login button stays disabled and no message is
        // shown.
        if (this.user != null && !this.user.isEmpty()) {
            try {
                FacesContext Fc         = FacesContext.getCurrentInstance();
                ExternalContext Ec      = Fc.getExternalContext();
                Control c               = (Control) Ec.getSessionMap().get("control");

                // Usernames with "@" are kept as typed (upper-cased); others also have special
                // characters removed before the lookup.
                if (this.user.contains("@")) {
                    c.getvAgente().setUsuario(this.user.toUpperCase());
                } else {
                    c.getvAgente().setUsuario(new MetodosGenerales().RemoveSpecialCharacters(this.user.toUpperCase()));
                }
                Vusuarios usu = ws.getUsuario(c.getvAgente().getUsuario());
                // Only an existing user with a positive id enables the login button.
                if(usu!=null && usu.getIdusuario()!= null && usu.getIdusuario().intValue() > 0){
                    VusuariosSistemas tusys = ws.getDatosUsuario(usu);
                    this.btndisabled = false;

                    // VERIFICAMOS SI EXISTE CONTRASEÑA, SI NO, LO DEJAMOS QUE LO CREE nuevoPass
                    if((tusys==null || tusys.getContrasena() == null || tusys.getContrasena().isEmpty())){
                        this.confpassrendered = true;
                    } else {
                        this.confpassrendered = false;
                    }
                    RequestContext.getCurrentInstance().update("nuevoPass");
                }else {
                    FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error de Inicio de Sesión", "El usuario no existe."));
                }
            } catch (Exception e) {
                e.printStackTrace();
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error de Inicio de Sesión", "No hay comunicación con el servidor de datos. Por favor notifique al área de soporte."));
                Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] -> procesaPwd >> " + e.toString());
            }
        }
    } // Fin procesaPwd

     /**
     * Método para obtener el bean de seleccion de paneles.
     * @return SelecPaneles
     */
    public SelecPaneles getSelecPanels() {
        return selecPanels;
    } // Fin getSelecPanels.

    /**
     * Método para asignar el bean de seleccion de paneles.
     */
    public void setSelecPanels(SelecPaneles selecPanels) {
        this.selecPanels = selecPanels;
    } // Fin setSelecPanels.

    /**
     * Método para limpiar el dialogIdContrato.
     */
    public void limpiarContrato() {
        RequestContext.getCurrentInstance().update("dialogIdContrato");
        // The dialog is refreshed before the confirmation flag is reset; the form is refreshed
        // after, so it shows the field hidden.
        if(confpassrendered){
                setConfpassrendered(false);
        }
        RequestContext.getCurrentInstance().update("form1Log");
    } // Fin limpiarContrato.


     /**
     * Metodo que realiza el login.
     * Obtiene el objeto Control de la sesion, vuelve el user a mayuscula, obtiene el numero de serie
     * del properties y procesa los datos del login.
     * @param esWeb recibe un booleano para saber si es web
     */
    public void login(boolean esWeb) {

        FacesContext Fc = FacesContext.getCurrentInstance();
        ExternalContext Ec = Fc.getExternalContext();
        Control c = (Control) Ec.getSessionMap().get("control");

        // Cleared on every attempt so a replacement name from an earlier "other device" result
        // cannot be used by a later login.
        this.usuarioReemplazo = null;
        try {            
            
            // A null user throws here, and the generic catch below reports it.
            c.getvAgente().setUsuario(this.user.toUpperCase());
            Properties p = conm.getAppconfig().leerProperties();
            String numSerie = p.getProperty("No.Serie");

            // ExceptionPocoEsperada carries its own user-facing text (getInfoError); other
            // exceptions show getMessage.
            ResponseLogin response = this.ws.procesaDatosLogin(data, c, numSerie, this.pass);

            this.procesaLogin(response);
        } catch (ExceptionPocoEsperada epe) {
            epe.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] login - Error al tratar de hacer login. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(epe.toString());
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error de Inicio de Sesión", epe.getInfoError()));
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] login - Error al tratar de hacer login. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.toString());
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error de Inicio de Sesión", e.getMessage()));
        }
    } // Fin Login.

    /**
     * Metodo que registra el inicio de sesion en los estadisticos de control.
    * */
    private void registroCntlUsoDisp() {

        Properties propiedades = conm.getAppconfig().leerProperties();

        // inicializaEstadistico must run before refreshRegistrarEstadistico so the statistics
        // object can be used again.
        re.inicializaEstadistico(); // Reinicia la clase de estadisticos
        re.refreshRegistrarEstadistico(); // regresa a ser utilizable la clase de estadisticos
        // A missing serial is recorded as an empty string.
        String disp = propiedades.getProperty("No.Serie") == null ? "" : propiedades.getProperty("No.Serie");
        PControl con = new PControl();

        con.setCONTROL("260224");
        con.setSERIE(disp);
        con.setTIPO(2);
        RegistroEstadisticos.registrarControl(DDConstantes.ESTADISTICOS.INICIO_SESION, con);
    } // Fin registroCntlUsoDisp


    /**
     * Método que procesa la respuesta del login: valida la sesion del usuario y,
     * segun el resultado, registra la sesion y redirecciona a welcome o muestra el mensaje correspondiente.
     * @param response respuesta del procesamiento de los datos del login.
     */
    public void procesaLogin(ResponseLogin response) { 

        FacesContext Fc = FacesContext.getCurrentInstance();
        ExternalContext Ec = Fc.getExternalContext();
        boolean redirect = false;
        Control c = (Control)Ec.getSessionMap().get("control");
        FacesMessage msg = null;

        if(response.getInfoError() == null){
            
            // Without an agent or user id, none of the switch runs and no message is added.
            if ((c.getvAgente() != null) && (c.getvAgente().getIdusuario() != null)) {
                HttpSession sesion1 = (HttpSession) Ec.getSession(true);
                int limite = this.validarSesion(c, sesion1);
                switch (limite) {
                    case 0:
                        // Order in a new session: statistics, contract, session key, window
                        // layout, access update, admin role, timeout, then registration in the
                        // logged-user map.
                        this.registroCntlUsoDisp();  // finaliza el registro de estadistico
                        // el contrato del dispositivo: su espacio en la nube (limpieza al eliminar una empresa, pie de welcome)
                        try {
                            // A failure here is only logged; the login still goes ahead without
                            // contract data.
                            data.setDatacontrato(DelegadoGBC2K.pedirContrato(conm.getAppconfig().leerProperties().getProperty("No.Serie")));
                        } catch (Exception e) {
                            Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] procesaLogin - No se obtuvo el contrato. Detalle: " + e.toString());
                        }
                        // metemos el hash de la sesion en el key
                        c.setKey(sesion1.hashCode());
                        c.setString("sdrgh4sf5df4gj54df564yj");
                        InputText inp = (InputText) Fc.getViewRoot().findComponent(":form1Log:inpOculto");
                        if (inp != null) {
                            // The hidden input holds two integers separated by "/". For example,
                            // "3/7" calls guardaVentana(3, 7). With fewer than two parts only
                            // reinicia runs; a non-numeric part throws NumberFormatException.
                            String[] valores = inp.getValue().toString().split("/");
                            selecPanels.reinicia();
                            if (valores.length > 1) {
                                selecPanels.guardaVentana(Integer.parseInt(valores[0]), Integer.parseInt(valores[1]));
                            }
                        }

                        // ACTUALIZAMOS ACCESOS DEL USUARIO
                        ws.actualizaAccesos(c.getvAgente().getIdusuario());

                        // Inserta el rol para el administrador de documentos digitales si no existe.
                        if(!(ws.existeRolAdminDD())){
                            ws.insertarRolAdminDD();
                        }

                        // BUSQUEDA SOLO PARA CONSOLA 
                        for (Map.Entry<String, SesionOb> entry : sesm.getLoggedusers().entrySet()) {
                            Bitacora.getUnicaInstancia().escribeLog(entry.getKey() + " - " + entry.getValue().toString());
                        }

                        // se asigna el tiempo de inactividad de la sesion
                        sesion1.setMaxInactiveInterval(c.getTimeout());
                        SesionOb ob = new SesionOb();
                        ob.setC(c);
                        ob.setSesion(sesion1);
                        // agregamos el usuario al MAP que contiene todos los usuarios logeados.
                        sesm.agregaUsuarioWeb(c.getvAgente().getUsuario().toUpperCase().trim(), ob);

                        // redireccionamos a la welcome
                        redirect = true;

                        Bitacora.getUnicaInstancia().escribeLog("LOGIN -> SESION NUEVA");
                        break;
                    case 1:

                        Bitacora.getUnicaInstancia().escribeLog("LOGIN -> LICENCIA INVALIDA");
                        // NO LOGUEADO: LICENCIA VENCIDA O INCORRECTA
                        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error de Inicio de Sesión", "No tiene una licencia válida."));
                        break;
                    case 2:

                        Bitacora.getUnicaInstancia().escribeLog("LOGIN -> USUARIOS EXCEDIDOS");
                        // NO LOGUEADO -> MOSTRAR MENSAJE EN PANTALLA ERROR_CANTIDAD_USUARIOS
                        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error de Inicio de Sesión", "Se ha excedido la cantidad de usuarios logueados."));
                        
                        break;
                    case 3:

                        Bitacora.getUnicaInstancia().escribeLog("LOGIN -> RECUPERAR SESION");
                        // RECUPERAR SESION -> REDIRECCIONAR A LA WEB PRINCIPAL
                        new CerrarSession().regresarAEmpresas();
                        redirect=true;
                        break;
                    case 4:

                        Bitacora.getUnicaInstancia().escribeLog("LOGIN -> EQUIPO DIFERENTE");
                        this.usuarioReemplazo = c.getvAgente().getUsuario().toUpperCase().trim();
                        // dialog sesion activa en otro equipo - abrir dialog y esperar a que el usuario presione reemplazar:
                        RequestContext.getCurrentInstance().execute("PF('dlgotrasesion').show();"); // abre el dialog - reemplazar
                        break;
                }
            }

            // llamamos al metodo por AJAX para redirecionar a la welcome desde JS
            if (redirect) { 
                RequestContext.getCurrentInstance().addCallbackParam("loggedIn", true);
                RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/welcome/home.xhtml','_parent');");
            }
        } else {
            // On a reported error the Control's company is reset to an empty VempresasGrupos, and
            // the client callback gets loggedIn=false.
            msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error de Inicio de Sesión", response.getInfoError() + ".");
            c.setvEmpresa(new VempresasGrupos());
            Fc.addMessage(null, msg);

            // añadimos el callback para que regrese y lo muestre en la barra de mensajes
            RequestContext.getCurrentInstance().addCallbackParam("loggedIn", false);
        } 

    } // Fin login.

    /**
     * Método para procesar (inicializar) los datos del panel.
     */
    public void procesaPeticion() {
        this.setVisibleWSmsg(false);
        RequestContext.getCurrentInstance().update("basicWS");
        this.procesarPeticion(false);
    } // Fin procesaPeticion.

    /**
     * Método para procesar (inicializar) para proceder al login.
     */
    public void procesarPeticion(boolean esWeb) {
        try {
            // The pool is reopened before any password update or login query.
            data.abrirDatabasePool(true, false);
            
            // The confirmation field is visible only for users without a password. The password
            // must match its confirmation, and it is saved before login is tried.
            if (this.isConfpassrendered()) {
                if (this.getPass().equals(this.getConfpass())) {
                    String passwd = new ChuyCifrado().EDC2K2(this.pass, true);
                    // The stored form drops "=" characters from the encrypted text.
                    passwd = passwd.replace("=", "");
                    if (ws.actualizarContrasena(this.user.toUpperCase(), passwd)) {
                        this.login(esWeb);
                    } else {
                        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error de Inicio de Sesión", "No se guardó la contraseña correctamente."));
                    }
                } else {
                    FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error de Inicio de Sesión", "Las contraseñas no coinciden."));
                }
            } else {
                this.login(esWeb);
            }
    
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error de Inicio de Sesión", e.toString() + "."));
            Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] -> procesaPeticion >> " + e.toString());
        }
    } // Fin procesarPeticion.

    /**
     * Método para validar la sesion del usuario cacturando los datos del objeto Control: sesion usuario
     * activa y nueva sesion.
     * @param c recibe como parametro el objeto control para obtener los datos.
     * @param sesion1 recibe como parametro un variable de la sesión.
     * @return codigo del resultado de la validacion (0 nueva sesion, 1 sin licencia, 2 usuarios excedidos,
     * 3 mismo equipo, 4 diferente equipo).
     */
    public int validarSesion(Control c, HttpSession sesion1) {

        int limite = -1;
        // Runs before the licence checks even when the result is later ignored (limite 1), because
        // it also prints the logged-user map.
        String activa = this.sesionActiva(c, sesion1);
        // si hay licencia disponible
        if (sesm.getDatabasepool() == 0) { 
             // no hay licencia valida
            limite = 1; 
        } else if (sesm.getDatabaseswitch() < sesm.getDatabasepool()) {
            limite = 0; // nueva_sesion 
        } else if (sesm.getDatabaseswitch() == sesm.getDatabasepool()) { 
            limite = 2; // puede ser cambio de sesión
        }

        // si no existe licencia valida -> el proceso no debe continuar
        // los demas casos si pueden continuar
        if (limite == 0 | limite == 2) {
            // A "NUEVA_SESION" or empty result (sesionActiva failed) keeps 0 or 2. So with the
            // pool full, a user with no entry in the map gets 2, and one already in the map can
            // still recover (3) or replace (4) the session.
            switch (activa) {
                case "MISMO_EQUIPO": // puede ser mismo usuario logeado en la misma sesion, o incluso una sesion
                    limite = 3; // iniciamos sesion al mismo tiempo en el mismo equipo
                    break;
                case "DIFERENTE_EQUIPO": // si es diferente navegador
                    limite = 4; // no se puede iniciar sesion en los dos equipos, dialog (cerrar sesion anterior)
                    break;
            }
        }
        return limite;
    } // Fin validarSesion.

     /**
     * Método para sobreescribir la sesión de mismo usuario, invalida la sesion anterior y reemplaza 
     * por la nueva sesion.
     */
    public void reemplazarSesion() {

        // Recuperamos la nueva sesion
        HttpSession nuevasesion = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);

        // Recuperamos el objeto sesion viejo del map de usuarios logueados
        SesionOb oldsesobj = (this.usuarioReemplazo != null) ? sesm.getLoggedusers().get(this.usuarioReemplazo) : null;
        if (oldsesobj != null) {
            // obtenemos el objeto control
            Control c = (Control)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("control");
            // The pending name must equal the user in this session's Control, otherwise nothing is
            // replaced and the dialog stays open.
            if (c == null || c.getvAgente() == null || c.getvAgente().getUsuario() == null
                    || !this.usuarioReemplazo.equals(c.getvAgente().getUsuario().toUpperCase().trim())) {
                return;
            }
            // Cleared before the swap so one "other device" result allows exactly one replacement.
            this.usuarioReemplazo = null;
            // actualizamos el key del objeto control con el hash de la nueva sesion
            c.setKey(nuevasesion.hashCode());
            c.setString("sdrgh4sf5df4gj54df564yj");
            // invalidamos el objeto session anterior
            oldsesobj.setIsvalida(false);
            // agregamos el old. sesion con el valor agregado de invalid
            sesm.agregaUsuarioWeb("INVALID_" + c.getvAgente().getUsuario().toUpperCase().trim(), oldsesobj);
            SesionOb newobj = new SesionOb(); // creamos el objeto sesion para agregarlo
            newobj.setC(c);
            newobj.setSesion(nuevasesion);
            newobj.setIsvalida(true);
            // agregamos el objeto map con el nuevo usuario que es valido
            sesm.agregaUsuarioWeb(c.getvAgente().getUsuario().toUpperCase().trim(), newobj);

            System.out.println("REEMPLAZAR SESION: ");

            // presentar en consola lo que se agregó por debbuging
            for (Map.Entry<String, SesionOb> entry : sesm.getLoggedusers().entrySet()) {
                    System.out.println("CLAVE ->" + entry.getKey() + "<- VALOR ->" + entry.getValue().toString());
            }
            // cerramos dialog
            RequestContext.getCurrentInstance().execute("PF('dlgotrasesion').hide();");
             // INICIAMOS SESION = REDIRECCIONAMOS A Welcome
            RequestContext.getCurrentInstance().addCallbackParam("loggedIn", true);
            
            RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/welcome/home.xhtml','_parent');");
        }
    } // Fin reemplazarSesion.

    /**
     * Método para cerrar la sesión de reemplazar.
     */
    public void iralLogin() {
            // IRSE AL LOGIN
            sesm.limpiarSesionesInvalidas();
            RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/web.xhtml','_parent');");
    } // Fin iralLogin.

    /**
     * Método para validar cuando la sesion del usuario está activa. 
     * @param c recibe el objeto control.
     * @param navsesion recibe la sesión del navegador.
     * @return se devuelven los datos de la sesión actual de acuerdo con las validaciones.
     */
    private String sesionActiva(Control c, HttpSession navsesion) {

        String activa = "";
        boolean mismo_equipo = false;

        try {
            System.out.println("REQUEST ID ->" + navsesion.hashCode());
            System.out.println("VALIDAR SESION ACTIVA: ");
            // presentar en consola lo que se agregó por debbuging
            for (Map.Entry<String, SesionOb> entry : sesm.getLoggedusers().entrySet()) {
                System.out.println("CLAVE ->" + entry.getKey() + "<- VALOR ->" + entry.getValue());
            }

            // preguntamos si el usuario con mismo username existe en el map de sesiones
            // cuando existe se retorna el valor del key (SesionOb)
            // cuando no existe se retorna null
            SesionOb sesion1 = sesm.getLoggedusers().getOrDefault(c.getvAgente().getUsuario().toUpperCase(), null);

            // si ya existe una sesion activa en el map revisamos si los dos hash son iguales o no
            // si son distintos, YA SE TIENE UNA SESION ACTIVA EN OTRO EQUIPO
            // si son iguales, esto puede ser que el usuario se este logueando de nuevo en el mismo navegador

            if (sesion1 != null) {     
                // obtenemos el hash del objeto de sesion activa en el map (previamente registrado)
                // y los que recibimos como parametro en el request y comparamos si son iguales
                // si son iguales puede ser el mismo navegador y la misma sesion, e incluso nueva pestaña
                mismo_equipo = sesion1.getSesion().hashCode() == navsesion.hashCode();
            }

            // si es nulo entonces devolver sesion nueva
            if (sesion1 == null) {
                activa = "NUEVA_SESION";
                // en otro caso, si el objeto existe en el map, y el request tiene el mismo valor, es porque es mismo equipo
            } else if (sesion1 != null && mismo_equipo) {
                activa = "MISMO_EQUIPO";
            } else {
                activa = "DIFERENTE_EQUIPO";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] -> sesionActiva >> " + e.toString());
        }
        return activa;
    } // Fin sesionActiva.

    // Guarda el numero de serie, abre el pool y revisa si hay configuracion de base de datos
    public void databaseConfig() {
            
        if (this.numeroSerieValido()) {
            try {
                Bitacora.getUnicaInstancia().escribeLog("DISP >>> " + this.txtserie);
                data.setNum_dispositivo(this.txtserie); // el serial de dispositivo esta en data (appcontroller)
                conm.getAppconfig().escribirPropiedadenProperties("No.Serie", this.txtserie); // se actualiza en properties
                data.abrirDatabasePool(true, false);
                
                // A reason from opening the pool counts as failure: the page reloads, the stored
                // device number is cleared and init runs again to show the error.
                errormsg = data.getMotivoError();
                if (errormsg != null && !errormsg.isEmpty()) {
                    RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/','_self');"); // ACTUALIZA LA PAGINA PRINCIPAL
                    errormsg = "";
                    
                    data.setNum_dispositivo("");
                    
                    init();
                } else {
                    // The pool size is kept so config can validate without reopening the pool.
                    ipconfig = sesm.getDatabasepool();  // se toma el valor del pool obtenido
             
                    RequestContext.getCurrentInstance().execute("PF('dlgappserial').hide();");
                    if (data.tienedatabaseConfig() == false) {
                        // mostrar dialog de configuracion inicial
                        visibleIniConf = true;
                        RequestContext.getCurrentInstance().update("dlginiconf");
                        RequestContext.getCurrentInstance().execute("PF('dlginiconf').show();");
                    } else {
                        muestraLogin();
                    }
                }
            } catch (Exception e) {
                ipconfig = 0;
                errormsg = e.getMessage();

                RequestContext.getCurrentInstance().update("dlgerror");
                RequestContext.getCurrentInstance().execute("PF('dlgappserial').hide()");
                RequestContext.getCurrentInstance().execute("PF('dlgerror').show()");
            }
        } else {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Mensaje", "El número de dispositivo que ingreso no es válido, asegurese de haber escrito su dispositivo correctamente."));
            // Calls the page's redireccionarPagina after 10000 ms (10 s).
            RequestContext.getCurrentInstance().execute("setTimeout('redireccionarPagina()', 10000);");
        } 
    } // Fin databaseConfig.

    // SIRVE PARA VOLVER A INTENTAR LA CONFIGURACION; si no hay pool se vuelve a abrir
    public void config() {

        try {

            hostdatabase = hostdatabase.toLowerCase();
            if (hostdatabase.equals("localhost")) {
                hostdatabase = "127.0.0.1";
            }
            
            // An ipconfig of 0 means no pool size is known yet (first visit or failed
            // databaseConfig), so the pool is opened again first.
            if (ipconfig != 0) {
                validarDatabaseConfig(ipconfig);
            } else {
                data.abrirDatabasePool(true, false);
                ipconfig = sesm.getDatabasepool();
                if (ipconfig > 0) {
                    validarDatabaseConfig(ipconfig);
                } else {
                    FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", "No fue posible obtener su licencia para el uso de la aplicación."));
                    RequestContext.getCurrentInstance().execute("setTimeout('redireccionarPagina()', 10000);");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", "Al configurar la aplicación, detalle: " + e.toString() + "."));
            Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] -> config >> " + e.toString());
        }

    } // Fin config.

   /**
   * Método para validar que el serial de usuario sea válido
   * pattern es un verificador regex para saber si el número ingresado es valido (serial)
     * @return E valor de salida es un boolean para la validaciòn.
   */
    private boolean numeroSerieValido() {

        // A serial is five word characters, a hyphen, then one or more word characters. For
        // example, "AB12C-9" matches and "AB12-9" does not.
        String spattern = "^(\\w{5})\\-(\\w+)$";
        Pattern pattern = Pattern.compile(spattern);
        Matcher matcher = pattern.matcher(this.txtserie);

        return matcher.matches();

    } // Fin numeroSerieValido.

    /**
     * Método para validar la configuración de la base de datos.
     * @param ipconfig parametro que recibe la cantidad de usuarios
     */
    private void validarDatabaseConfig(int ipconfig) {
        try {
            int one = 1;
            int negOne = -1;
            int zero = 0;
            int step = 1;
            int pool=0; // saca el valor del pool
            int valor=ipconfig; 
            pool=valor;// crea una copia del valor de pool y asi no es afectado
            // la expresion de la derecha se multiplica por cero: la condicion equivale a pool > 0
            if (pool > (pool - (new Integer(one).intValue() * negOne + step / negOne ^ 2)
                    * new Integer(one + negOne - zero / 3 * 7 - one).intValue() - 9 - (zero + one++) / step
                    + new Integer(negOne).intValue() - one + (negOne + zero + step) * new StringBuilder()
                    .append(data.obtenerDatabaseInfo()).append("SE").append("C").append("RE").append("T_").append("PA")
                    .append("SS").toString().hashCode() - negOne * 10 - 3 * (new Integer(one).intValue() - 6)
                    + negOne / negOne * 1 + negOne + one + step * new Integer(step).intValue()
                    + (valor + zero + zero)) * zero) {
                // The validated user count is stored in SesionManager, and validarSesion later
                // compares the switch count against it.
                sesm.setDatabasepool(new Integer(pool));

                Bitacora.getUnicaInstancia().escribeLog("[LoginViewBean] ValidarDatabaseConfig > obteniendo lista de bases aplicaciones:");
                List<DatabaseBean> lista_tmp = data.obtenerListaDbExistente(hostdatabase, puertodatabase);
                Bitacora.getUnicaInstancia().escribeLog("[LoginViewBean] ValidarDatabaseConfig > lista obtenida -> " + lista_tmp);

                // With no database found, a base is created, accepted and seeded with parameters.
                // With one, it is accepted without asking. With more, the user picks one from the
                // dialog.
                switch (lista_tmp.size()) {
                    case 0: // lista_tmp.size() == 0
                        setDbselected(data.crearBase0(hostdatabase)); // llena los datos y lo retorna
                        Bitacora.getUnicaInstancia().escribeLog("ALIAS DATA >> " + getDbselected().getAlias());
                        aceptarConfiguracionDB();
                        // cerrar dialog
                        RequestContext.getCurrentInstance().execute("PF('dlgappserial').hide();");
                        // insertar los parametros
                        data.insertParametros();
                        // muestro login
                        muestraLogin();
                        RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/web.xhtml','_self');"); // ACTUALIZA LA PAGINA PRINCIPAL
                        break;
                    case 1: // lista_tmp.size() == 1
                        // obtengo la base de datos que se obtuvo
                        lista_tmp.get(0).setValido(true);
                        setDbselected(lista_tmp.get(0));
                        aceptarConfiguracionDB();
                        // cerrar dialog
                        RequestContext.getCurrentInstance().execute("PF('dlgappserial').hide();");
                        // muestro login
                        muestraLogin();
                        RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/web.xhtml','_self');"); // ACTUALIZA LA PAGINA PRINCIPAL
                        break;
                    default:
                        // default (>1): muestro dialog con la lista para seleccionar la base de datos
                        setListadb(lista_tmp);
                        RequestContext.getCurrentInstance().execute("PF('dbdialog').show();");
                        muestraListaDB();
                        break;
                }
            } else {
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", "No fue posible obtener la cantidad de usuarios disponibles para la aplicación."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] -> validarDatabaseConfig >> " + e.toString());
            // Every failure reaches the caller as IllegalArgumentException; config catches it and
            // shows the text.
            throw new IllegalArgumentException(e.toString());
        }
    } // Fin validarDatabaseConfig.


    public void actualizarBase0() {
        
        try {

            Properties p = conm.getAppconfig().leerProperties();     
            boolean existeconexion = conm.existeConexion(p.getProperty("AliasBaseDatosApl"));
            // Any open connection under the application alias is removed before updateDB0 runs.
            if (existeconexion) {
                conm.eliminaConexion(p.getProperty("AliasBaseDatosApl"));
            } 

            DatabaseBean b = data.updateDB0();
            // updateDB0 reports through the alias: a "|" in it means the server answered, and a
            // leading "1" means the update succeeded. Anything else is shown to the user as the
            // error text.
            if (b.getAlias().contains("|") | b.getAlias().contains("\\|")) {
                if (b.getAlias().startsWith("1")) {
                    // se actualizó la base de datos 0, se registra el numero de control
                    
                    data.updateNCDB0(DDConstantes.NC_BDAPLS);
                    RequestContext.getCurrentInstance().execute("PF('updateScriptDlg').hide()");
                    // muestro el Login
                    RequestContext.getCurrentInstance().update("grupoLogin");
                    muestraLogin();
                } else {
                    // no se actualizó la base 0
                    FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error", "No fue posible actualizar la base de datos de APLICACIONES. Descripcion del error: \n" + b.getAlias() + "."));
                }
            } else {
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR,"Error", "Error al intentar comunicarse con el Servidor de Datos: \n" + b.getAlias() + "."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_FATAL,"Error", "Al intentar actualizar la base de datos, detalle: " + e.toString() + "."));
            Bitacora.getUnicaInstancia().escribeError("[LoginViewBean] -> actualizarBase0 >> " + e.toString());
        }
    } // Fin actulizarBase0.

}
