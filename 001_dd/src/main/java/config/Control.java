/*
 * Session-scoped JSF bean that holds the logged-in user's working state: the selected company and
 * its connection settings, the user's UI preferences, and the issuer credentials and mail settings
 * for that company. When a company is assigned, its database host, port and name are layered onto
 * the base connection settings. The issuer-data methods read the current company's idempresa, so a
 * company with a primary key must be set before they are called. guardarPreferencias writes the
 * table rows, timeout and theme back as JSON through Hibernate, and destroyPre unregisters the
 * user and closes the session when the bean is discarded.
 */
package config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import contexto.ConexionDB;
import contexto.ConfigDBSingleton;

import dd.local.jpa.apl.Tusuarios;
import dd.local.jpa.apl.TusuariosConfiguracion;
import dd.local.jpa.apl.VempresasGrupos;

import exceptiones.ExceptionDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.annotation.PreDestroy;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.ComponentSystemEvent;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.emp.AplsConfig;
import jsf.emp.BVConfig;
import jsf.util.JsfUtil;
import jsf.util.Theme;

import melbeVia.DatosApl;

import org.hibernate.Query;
import org.hibernate.Session;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.Emisor;
import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.CerrarSession;

import vista.apoyo.UsuarioConfiguracion;

@ManagedBean(name = "control")
@SessionScoped
public class Control {

	/**
	 * Both constructors set this to 0, and destroyPre runs its cleanup only while it is non-null,
	 * so setting it to null skips logout on destroy.
	 */
	private Integer key;
	private int rowsTable = 5;
	private int timeout = 1800;
	private String theme = "hot-sneaks";
	private String certificado;
	private String llavePrivada;
	private String passCSD;
	private String userEmail;
	private String emailEnvioCfdi;
	private String passEmail;
	private String usuariosC2K;
	private String passTimbrado;
	private String passPubliacion;
	private List<VempresasGrupos> listEmp;
	private VempresasGrupos vEmpresa;
	private Map<String, String> mapaColumnas;
	private UsuarioConfiguracion userconfig;
	private Tusuarios vAgente;
	private boolean isLogin = false;
	private boolean cf2check;
	private boolean fechaRespaldo;
	private boolean mostrarFechRespaldo = false;
	private int spinnerValue = 1;
	private String NC_empresa1;
	/**
	 * Stays null until setvEmpresa receives a company with a non-empty host; it then holds the
	 * connection settings for that company's database.
	 */
	private ConexionDB configDB1 = null;
	/**
	 * Static, so every Control instance in the JVM shares one map, and the setter replaces it for
	 * all of them at once.
	 */
	private static Map<String, Integer> controlUsersBD1 = new HashMap<>();
	private String claveCliente = "";
	// campos para buzon virtual LN
	private String contrato = "";
	private String usuario = "";
	private String contrasena = "";
	private BVConfig configbuzonvirtual;
	private AplsConfig aplsconfig;
	private boolean cntContratoLN;
	private boolean mostrarContratoLN = false;
	private Integer diasVencimiento;
	private boolean vistapdf;

	
	/**
	 * Unlike the company constructor, this one leaves aplsconfig null.
	 */
	public Control() {
		vEmpresa = new VempresasGrupos();
		listEmp = new ArrayList<>();
		vAgente = new Tusuarios();
		key = 0;
		configbuzonvirtual = new BVConfig();
	}

	public Control(VempresasGrupos empresa) {
		this.vEmpresa = empresa;
		listEmp = new ArrayList<>();
		vAgente = new Tusuarios();
		key = 0;
		configbuzonvirtual = new BVConfig();
		aplsconfig = new AplsConfig();
	}

	public void preRenderView(ComponentSystemEvent event) {
	}

	/**
	 * Loads the current company's Emisor and copies its theme, key, certificate, CSD password and
	 * mail settings into this bean. If a getter throws, the exception is only printed and the
	 * setters already run keep their values. setTheme turns a null theme into the default.
	 */
	public void llenaDatos() {
		try {
			Emisor ooEmisor = DatosApl.getSingletonObject().getEmisor(getvEmpresa().getPrimarykey().getIdempresa(), null);
			setTheme(ooEmisor.getTheme());
			setLlavePrivada(ooEmisor.getLlavePrivada());
			setCertificado(ooEmisor.getCertificado());
			setPassCSD(ooEmisor.getPassCSD());
			setUserEmail(ooEmisor.getUserEmail());
			setPassEmail(ooEmisor.getPassEmail());
			setEmailEnvioCfdi(ooEmisor.getEmailEnvio());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the RFC on the selected company object with the one stored for its issuer;
	 * failures are printed and leave the RFC unchanged.
	 */
	public void obtenerRFC() {
		try {
			Emisor ooEmisor = DatosApl.getSingletonObject().getEmisor(getvEmpresa().getPrimarykey().getIdempresa(), null);
			getvEmpresa().setRfc(ooEmisor.getRfc());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the stamping user and passwords for the current company from its Emisor; errors are
	 * printed and not rethrown.
	 */
	public void logginTimbrado() {
		try {
			Emisor ooEmisor = DatosApl.getSingletonObject().getEmisor(getvEmpresa().getPrimarykey().getIdempresa(), null);
			setUsuariosC2K(ooEmisor.getUsuariosC2K());
			setPassTimbrado(ooEmisor.getPassTimbrado());
			setPassPubliacion(ooEmisor.getPassPubliacion());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public List<VempresasGrupos> getListEmp() {
		return listEmp;
	}

	public void setListEmp(List<VempresasGrupos> listEmp) {
		this.listEmp = listEmp;
	}

	public VempresasGrupos getvEmpresa() {
		return vEmpresa;
	}

	public void guardarPreferencias() {
		HttpSession sesion1 = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		SesionManager sesm = SesionManager.getInstance();
		ConexionManager conm = ConexionManager.getInstance();
		SesionOb sesionob = sesm.getSesionFromUUID(sesion1.getId());
		// The preferences come from the Control registered for this HTTP session id in
		// SesionManager, while the user id in the query comes from this bean's vAgente.
		Control c = sesionob.getC();
		
		Session ses = null;
		try {
			// The AliasBaseDatosApl property chooses which base connection holds the user
			// configuration table.
			HibernateSF conexionbase0 = conm.getConexionBase0(conm.getAppconfig().leerProperties().getProperty("AliasBaseDatosApl"));
			
			if (conexionbase0 != null) {
				Integer rows = c.getRowsTable();
				Integer time = c.getTimeout();
				// The UsuarioConfiguracion held by that Control is changed in place, so it shows
				// the new values even if the save later fails.
				UsuarioConfiguracion conf = c.getuserConfig();
				conf.setNumfilas(rows);
				conf.setTimeout(time);
				conf.setNombretema(c.getTheme());
				Gson g = new GsonBuilder().create();				
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				// Matches the 'JSON CONFIG' row for this user under system 7 or 0. If both exist,
				// setMaxResults(1) keeps uniqueResult from throwing, and because the query has no
				// ordering, either row may come back.
				String hql = "FROM TusuariosConfiguracion tc WHERE tc.tusuariosConfiguracionPK.nombreClase = 'JSON CONFIG' AND "
						+ "tc.tusuariosConfiguracionPK.idusuario = :idusuario AND (tc.tusuariosConfiguracionPK.idsistema = 7 OR tc.tusuariosConfiguracionPK.idsistema = 0)";
				Query q = ses.createQuery(hql);
				q.setMaxResults(1);
				q.setParameter("idusuario", vAgente.getIdusuario());
				TusuariosConfiguracion userconfig = (TusuariosConfiguracion) q.uniqueResult();
				// The entity is managed by the open session, so the new JSON is written at commit.
				// When no row matches, nothing is inserted.
				if(userconfig != null) {
					userconfig.setConfiguracion(g.toJson(conf));
				}
				ses.getTransaction().commit();
				JsfUtil.addSuccessMessage("Éxito", "Se han guardado las nuevas preferencias para el usuario.");
			} else {
				JsfUtil.addErrorMessage("No fue posible conectarse a la base de datos APLICIONES. Revise que Firebird se encuentre funcionando.");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError(
					"[Control]" + " -> actualizaNombreEmpresa" + " >> " + ex.toString());
			JsfUtil.addErrorMessage(ResourceBundle.getBundle("/Bundle").getString("PersistenceErrorOccured"),
					ex.toString());
			// A rollback is possible only when openSession succeeded; earlier failures leave ses
			// null.
			if (ses != null) {
				ses.getTransaction().rollback();
			}
		} finally {
			if (ses != null) {
				ses.close();
			}
		}
	}

	/**
	 * With a non-empty host, configDB1 is rebuilt from the base configuration's copiar() result,
	 * with this company's database, host and port and keyDB 0. Otherwise configDB1 keeps whatever
	 * it held before.
	 */
	public void setvEmpresa(VempresasGrupos vEmpresa) {
		if (vEmpresa != null && vEmpresa.getHost() != null && !vEmpresa.getHost().isEmpty()) {
			try {
				// getUnicaInstancia is called before getConfigDBcero, so the base configuration is
				// prepared before it is read.
				ConfigDBSingleton.getUnicaInstancia();
				configDB1 = ConfigDBSingleton.getConfigDBcero().copiar();
				configDB1.setBase(vEmpresa.getBaseDatos());
				configDB1.setHost(vEmpresa.getHost());
				configDB1.setPuerto(vEmpresa.getPuerto());
				configDB1.setKeyDB(0);
			} catch (ExceptionDB e) {
				e.printStackTrace();
			}
		}
		// Assigned in every case, including null, a missing host or a caught ExceptionDB.
		this.vEmpresa = vEmpresa;
	}

	/**
	 * Passes the base connection's host and port, the given database name, the fixed credentials
	 * from DDConstantes and the "firebird" type to ConfigDBSingleton.colocaConfiguracion.
	 */
	public void asignarConexionBD0(String bdAux) {
		ConfigDBSingleton.colocaConfiguracion(ConfigDBSingleton.getConfigDBcero().getHost(),ConfigDBSingleton.getConfigDBcero().getPuerto(),bdAux,jsf.vw.DDConstantes.DB_USER,jsf.vw.DDConstantes.DB_PASS,"firebird");
	}

	public Tusuarios getvAgente() {
		return vAgente;
	}

	public void setvAgente(Tusuarios vAgente) {
		this.vAgente = vAgente;
	}

	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	/**
	 * Returns ten suggestions made by appending 0 to 9 to the query; for "ab" the list is "ab0"
	 * through "ab9". A null query gives "null0" through "null9".
	 */
	public List<String> completeText(String query) {
		List<String> results = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			results.add(query + i);
		}
		return results;
	}

	public int getRowsTable() {
		return rowsTable;
	}

	public void setRowsTable(int rowsTable) {
		this.rowsTable = rowsTable;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getTheme() {
		return theme;
	}

	/**
	 * A null theme becomes "hot-sneaks" and is then stored like any other value. An empty theme
	 * returns early and leaves the current theme unchanged. The equals check needs this.theme to
	 * be non-null, which holds because it starts as "hot-sneaks" and is only ever given non-null
	 * values.
	 */
	public void setTheme(String theme) {
		if (theme == null) {
			theme = "hot-sneaks";
		}
		if (theme.isEmpty()) {
			theme = "hot-sneaks";
			return;
		}
		if (this.theme.equals(theme)) {
			return;
		}
		this.theme = theme;
	}

	/**
	 * Returns the list held in JsfUtil.THEMES, so every session sees the same themes.
	 */
	public List<Theme> getThemes() {
		return JsfUtil.THEMES;
	}

	public String getCertificado() {
		return certificado;
	}

	public void setCertificado(String certificado) {
		this.certificado = certificado;
	}

	public String getLlavePrivada() {
		return llavePrivada;
	}

	public void setLlavePrivada(String llavePrivada) {
		this.llavePrivada = llavePrivada;
	}

	public String getPassCSD() {
		return passCSD;
	}

	public void setPassCSD(String passCSD) {
		this.passCSD = passCSD;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getPassEmail() {
		return passEmail;
	}

	public void setPassEmail(String passEmail) {
		this.passEmail = passEmail;
	}

	public String getUsuariosC2K() {
		return usuariosC2K;
	}

	public void setUsuariosC2K(String usuariosC2K) {
		this.usuariosC2K = usuariosC2K;
	}

	public String getPassTimbrado() {
		return passTimbrado;
	}

	public void setPassTimbrado(String passTimbrado) {
		this.passTimbrado = passTimbrado;
	}

	public String getPassPubliacion() {
		return passPubliacion;
	}

	public void setPassPubliacion(String passPubliacion) {
		this.passPubliacion = passPubliacion;
	}

	public String getEmailEnvioCfdi() {
		return emailEnvioCfdi;
	}

	public void setEmailEnvioCfdi(String emailEnvioCfdi) {
		this.emailEnvioCfdi = emailEnvioCfdi;
	}

	public Map<String, String> getMapaColumnas() {
		return mapaColumnas;
	}

	public void setMapaColumnas(Map<String, String> mapaColumnas) {
		this.mapaColumnas = mapaColumnas;
	}

	public UsuarioConfiguracion getuserConfig() {
		return userconfig;
	}

	public void setuserConfig(UsuarioConfiguracion userconfig) {
		this.userconfig = userconfig;
	}

	public ConexionDB getConfigDB1() {
		return configDB1;
	}

	/**
	 * Called when the session bean is destroyed: it removes the user from SesionManager by user
	 * name, then closes the current session. Any failure is logged, and the current connection
	 * count is still written to the log afterwards.
	 */
	@PreDestroy
	public void destroyPre() {
		if (key != null) {
			SesionManager sesm = SesionManager.getInstance();
			try {
				sesm.eliminaUsuarioWeb(getvAgente().getUsuario());
				new CerrarSession().cerrarSesionActual(true);
			} catch (Exception e) {
				e.printStackTrace();
				Bitacora.getUnicaInstancia().escribeError(
						"[Control]" + " -> destroyPre" + " >> " + e.toString());
			}
			Bitacora.getUnicaInstancia().escribeLog(
					"CONEXIONES ACTUALES [destroyPre -> Control] >>> " + sesm.getDatabasefortimeout());
		}
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setString(String numero) {
		if (numero != null && !numero.isEmpty()) {
			if (numero.equals("sdrgh4sf5df4gj54df564yj")) {
				isLogin = true;
			}
		}
	}

	public boolean isCf2check() {
		return cf2check;
	}

	public void setCf2check(boolean cf2check) {
		this.cf2check = cf2check;
	}

	public boolean isFechaRespaldo() {
		return fechaRespaldo;
	}

	public void setFechaRespaldo(boolean fechaRespaldo) {
		this.fechaRespaldo = fechaRespaldo;
	}

	public boolean isCntContratoLN() {
		return cntContratoLN;
	}

	public void setCntContratoLN(boolean cntContratoLN) {
		this.cntContratoLN = cntContratoLN;
	}

	public boolean isMostrarFechRespaldo() {
		return mostrarFechRespaldo;
	}

	public void setMostrarFechRespaldo(boolean mostrarFechRespaldo) {
		this.mostrarFechRespaldo = mostrarFechRespaldo;
	}

	public boolean isMostrarContratoLN() {
		return mostrarContratoLN;
	}

	public void setMostrarContratoLN(boolean mostrarContratoLN) {
		this.mostrarContratoLN = mostrarContratoLN;
	}

	public int getSpinnerValue() {
		return spinnerValue;
	}

	public void setSpinnerValue(int spinnerValue) {
		this.spinnerValue = spinnerValue;
	}
	
	public String getNC_empresa1() {
		return NC_empresa1;
	}

	public void setNC_empresa1(String nC_empresa1) {
		NC_empresa1 = nC_empresa1;
	}

	/**
	 * Returns the shared static map itself, so changes made through it are seen by every session.
	 */
	public static Map<String, Integer> getControlUsersBD1() {
		return controlUsersBD1;
	}

	public static void setControlUsersBD1(Map<String, Integer> controlUsersBD1) {
		Control.controlUsersBD1 = controlUsersBD1;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getContrasena() {
		return contrasena;
	}

	public void setContrasena(String contrasena) {
		this.contrasena = contrasena;
	}

	public BVConfig getConfigbuzonvirtual() {
		return configbuzonvirtual;
	}

	public void setConfigbuzonvirtual(BVConfig configbuzonvirtual) {
		this.configbuzonvirtual = configbuzonvirtual;
	}

	public AplsConfig getAplsconfig() {
		return aplsconfig;
	}

	public void setAplsconfig(AplsConfig aplsconfig) {
		this.aplsconfig = aplsconfig;
	}

	public String getClaveCliente() {
		return claveCliente;
	}

	public void setClaveCliente(String claveCliente) {
		this.claveCliente = claveCliente;
	}

	public Integer getDiasVencimiento() {
		return diasVencimiento;
	}

	public void setDiasVencimiento(Integer diasVencimiento) {
		this.diasVencimiento = diasVencimiento;
	}

	public boolean isVistaPdf() {
		return vistapdf;
	}

	public void setVistaPdf(boolean vistapdf) {
		this.vistapdf = vistapdf;
	}


}
