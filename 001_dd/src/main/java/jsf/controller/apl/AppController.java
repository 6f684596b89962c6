/*
 * Sets up and checks an application that manages documents. It writes and reads connection
 * settings in a properties file, asks a remote data server through Peticiones to create, list,
 * update or delete the application database and company databases, and reads or writes control
 * parameters through Hibernate sessions. The first getInstance call runs the constructor and init,
 * which ends in abrirDatabasePool. That method builds a machine fingerprint from OS-specific
 * commands (obtenerDatabaseInfo), sends it to a remote key service in callTestPool, and stores the
 * resulting pool code in SesionManager. The last license error stays in motivoError and
 * codigoerror on the shared instance. Each Hibernate method opens its own session, commits or
 * rolls back, and closes it; the company-database upserts also release that company's connection
 * afterwards.
 */
package jsf.controller.apl;

import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionControlada;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.exceptiones.ExceptionWSDL;
import com.c2k.respuestakey.obj.RespuestaGetKey;
import com.c2k.serilizacion.SerializacionXmlTareas;
import com.c2k.wsdls.ObtenerKeyC2K;
import com.c2k.wsdls.ObtenerKeyDD;

import dd.local.jpa.apl.Tempresas;
import dd.local.jpa.apl.TgruposEmpresas;
import dd.local.jpa.apl.Tparametros;
import dd.local.jpa.apl.TparametrosPK;
import dd.local.jpa.apl.VempresasGrupos;

import exceptiones.ExceptionDB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import jsf.vw.DDConstantes;
import jsf.vw.DatabaseBean;

import org.hibernate.Query;
import org.hibernate.Session;

import peticiones.Peticiones;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;
import utilidades.DataContrato;

/**
 * Singleton holding the setup and license state; it is only built through getInstance, because the
 * constructor is private and starts the license check at once.
 */
@SuppressWarnings({
	"deprecation", "unused"
})
public class AppController implements Serializable, DDConstantes {

    private static final long serialVersionUID = 1L;

    // Last user-facing error from the license check. callTestPool and abrirDatabasePool reset it
    // to "" before each run, so an empty value means the last check passed.
    private String motivoError = "";

    // Error number from the key service for the last callTestPool run. It is set to -1 before each
    // call and stays -1 when the service reports no error.
    private int codigoerror;

    // Only read and written through its accessors in this class.
    private boolean ejecutaHilo = false;

    // Device number entered in the session. abrirDatabasePool prefers it over the No.Serie
    // property when both are present.
    private String num_dispositivo;

    // Set in the finally block of whichever hardware reader ran, so it records the OS branch taken
    // even when that reader threw.
    private OS OSNAME;
    
    // Filled by callTestPool from the numeric version field of the key response; it keeps its
    // previous value when that field is missing or not an integer.
    private int databaseNumber;

    // Holds values that getNumcontrato and getUsuario pass through EDC2K2; init replaces it with a
    // new DataContrato each time it runs.
    private DataContrato datacontrato;

    private ConexionManager conm;

    // Receives the pool code that abrirDatabasePool derives from the license response.
    private SesionManager sesm = SesionManager.getInstance();

    // Lazily created by the synchronized getInstance.
    private static AppController instance;

    // conm must be set before init runs, because every step of init goes through
    // conm.getAppconfig().
    private AppController() {
		conm = ConexionManager.getInstance();
		init();
    }

    // Order matters here: checkIni prepares the configuration before anything reads it, and
    // abrirDatabasePool(true, false) comes last, so the hardware fingerprint and remote license
    // check run on every init. Errors from that check are not thrown; they end up in motivoError.
    public void init() {
    	conm.getAppconfig().checkIni();
    	datacontrato = new DataContrato();
    	Bitacora.getUnicaInstancia().escribeLog("==============================================");
    	Bitacora.getUnicaInstancia().escribeLog("ThreadEager() -> inicio de forma Permanente...");
		// Eliminamos los exports y los certificados temporales
		conm.getAppconfig().eliminarExportsTemporales();
		conm.getAppconfig().eliminarCerKeyTemporales();
		// Any failure text is left in motivoError for callers to read through getMotivoError.
		abrirDatabasePool(true, false);
		ConexionManager.getInstance();
    }

    // True only when the AliasBaseDatosApl property exists and is not the empty string; a missing
    // key and a blank value are both treated as "not configured".
    public boolean tienedatabaseConfig() {
		boolean tienedatabases = false;
		Properties p = conm.getAppconfig().leerProperties();
		tienedatabases = (p.get("AliasBaseDatosApl") != null && !"".equals(p.get("AliasBaseDatosApl")));
		return tienedatabases;
    }

    // Fetches the raw pipe-separated alias list for the application database from the server, then
    // parses it into beans. IllegalArgumentException from the fetch passes through, while parse
    // errors only shorten the list.
    public List<DatabaseBean> obtenerListaDbExistente(String host, String puerto) throws IllegalArgumentException {
		String cadena_xml = obtenerListaTablaApl(host, puerto);
		List<DatabaseBean> lista_db = ListaDBExistentesString(cadena_xml);
		return lista_db;
    }

    // Writes the chosen alias and host together with fixed values for logging, the data-server
    // port and the engine, saves the file and reloads it with checkIni. It returns false instead
    // of throwing on any failure, after logging it.
    public boolean procesaGuardarConfiguracionDB(DatabaseBean bean) {
		try {
		    Properties prop = conm.getAppconfig().cargarPropertiesParaActualizar();
		    prop.setProperty("AliasBaseDatosApl", bean.getAlias());
		    prop.setProperty("IPServidor", bean.getHost());
		    prop.setProperty("usarLog", "yes");
		    // The data-server port is always written as 2000 here, and the other Peticiones calls
		    // later read it back from puertoSD.
		    prop.setProperty("puertoSD", "2000");
			String motor = "firebird";
			prop.setProperty("Motor", motor);
		    conm.getAppconfig().escribirPropiedadesaFichero(prop);
		    conm.getAppconfig().checkIni();
		    return true;
		} catch (Exception e) {
		    e.printStackTrace();
		    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> procesaGuardarConfiguracionDB >> ".concat(e.toString()));
		}
		return false;
    }

    // Asks the data server to create the application database from the SQL script in the working
    // directory. The reply is "flag|alias" or "flag|alias|fbversion". For example, "1|ALIAS|30"
    // gives a valid bean with version "30", and "0|ALIAS" gives an invalid bean with the default
    // version "25". Any other shape, and every other failure, comes out as
    // IllegalArgumentException.
    public DatabaseBean crearBase0(String hostdatabase) throws IllegalArgumentException {
		DatabaseBean dt = new DatabaseBean();
		try {
		    Peticiones p = new Peticiones();
		    Properties prop = conm.getAppconfig().leerProperties();
		    // The script is resolved against the process working directory. Both separator
		    // characters are then turned into the platform separator, so the path sent to the
		    // server uses one style.
		    String rutaarchivo = new File("C2K_Aplicaciones.sql").getAbsolutePath();
		    rutaarchivo = rutaarchivo.replace('\\', File.separatorChar);
			rutaarchivo = rutaarchivo.replace('/', File.separatorChar);
			Bitacora.getUnicaInstancia().escribeLog("Ruta del archivo apl -> ".concat(rutaarchivo));
		    String alias = p.creaAplicacion(DDConstantes.DB_USER, DDConstantes.DB_PASS, hostdatabase, DDConstantes.FIREBIRD_PORT, prop.getProperty("puertoSD"), "C2K_APLICACIONES", "Administrador de documentos web", "ADW", rutaarchivo);
		    // split takes a regex, so the pipe must be escaped; an unescaped "|" would split
		    // between every character.
		    String[] arrtmp = alias.split("\\|");
		    switch (arrtmp.length) {
			case 2:
			case 3:
				dt.setAlias(arrtmp[1]);
				dt.setDescripcion("Administrador de documentos web");
				// Only the flag "1" marks the database as valid; any other flag leaves the bean's
				// default.
				if (arrtmp[0].equals("1"))
					dt.setValido(true);
				// A two-part reply carries no engine version, so "25" is assumed.
				if (arrtmp.length == 3)
					dt.setFbversion(arrtmp[2]);
				else
					dt.setFbversion("25");
				break;
		    default:
			throw new IllegalArgumentException("La cadena de respuesta esta mal formada >>> ".concat(alias));
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> crearbase0 >> ".concat(e.toString()));
		    // A refused connection is turned into a readable message; every other failure keeps
		    // the original exception text.
		    if (e.getMessage().contains("Connection refused: connect"))
		    	throw new IllegalArgumentException("No hay comunicacion con el servidor de datos 2000. Notifique al area de Soporte Tecnico.");
		    else
		    	throw new IllegalArgumentException(e.toString());
		}
		return dt;
    }

    // Creates a company database named from the RFC; for example "ABC123" becomes alias
    // "DD_ABC123". The host comes from the IPServidor property, not from a parameter, so
    // procesaGuardarConfiguracionDB must have run first. The alias stored in the bean is whatever
    // text the server returned.
    public DatabaseBean crearEmpresa(String rfcempresa) {
		DatabaseBean dt = new DatabaseBean();
		try {
		    String aliasempresa = "DD_" + rfcempresa;
		    Properties prop = conm.getAppconfig().leerProperties();
		    Peticiones p = new Peticiones();
		    String rutaarchivo = new File("C2K_DocumentosDigitales.sql").getAbsolutePath();
		    rutaarchivo = rutaarchivo.replace('\\', File.separatorChar);
			rutaarchivo = rutaarchivo.replace('/', File.separatorChar);
			Bitacora.getUnicaInstancia().escribeLog("RUTA DEL ARCHIVO SQL >>> ".concat(rutaarchivo));
		    String alias = p.creaEmpresa(DDConstantes.DB_USER, DDConstantes.DB_PASS, prop.getProperty("IPServidor"), DDConstantes.FIREBIRD_PORT, prop.getProperty("puertoSD"), aliasempresa, rutaarchivo);
		    dt.setAlias(alias);
		    dt.setDescripcion("Administrador de documentos web");
		} catch (Exception e) {
		    e.printStackTrace();
		    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> crearEmpresa >> ".concat(e.toString()));
		    if (e.getMessage().contains("Connection refused: connect"))
		    	throw new IllegalArgumentException("No hay comunicacion con el servidor de datos 2000. Notifique al area de Soporte Tecnico.");
		    else
		    	throw new IllegalArgumentException(e.toString());
		}
		return dt;
    }

    // Returns the server's raw alias list. Any reply containing the refused-connection text or the
    // word "ERROR" is thrown as IllegalArgumentException, so callers only ever parse a list that
    // passed both checks.
    private String obtenerListaTablaApl(String host, String puerto) {
		String listatablaxml = "";
		Peticiones p = new Peticiones();
		Properties prop = conm.getAppconfig().leerProperties();
		listatablaxml = p.listaAlias(DDConstantes.DB_USER, DDConstantes.DB_PASS, host, puerto, prop.getProperty("puertoSD"), "C2K_APLICACIONES");
		if (listatablaxml.contains("Connection refused: connect"))
		    throw new IllegalArgumentException("No hay comunicación con el servidor de datos 2000. Notifique al area de Soporte Técnico.");
		else {
		    if (listatablaxml.contains("ERROR")) {
			throw new IllegalArgumentException(listatablaxml);
		    }
		}
		return listatablaxml;
    }

    // Splits the reply on '|', skips "1" tokens, and splits every other token at its first space
    // into alias and description. For example "1|BD1 Empresa uno|BD2 Otra" gives BD1/"Empresa uno"
    // and BD2/"Otra". A token with no space makes substring throw; that is logged and the entries
    // parsed so far are returned.
    private List<DatabaseBean> ListaDBExistentesString(String xml) {
		List<DatabaseBean> lista_db = new ArrayList<>();
		try {
		    String[] databases = xml.split("\\|");
		    for (String database : databases) {
				if (!database.equals("1")) {
					// indexOf finds the first space, so the description may itself contain spaces.
					String alias = database.substring(0, database.indexOf(" "));
					String descripcion = database.substring(database.indexOf(" ") + 1);
					DatabaseBean bean = new DatabaseBean();
					bean.setAlias(alias);
					bean.setDescripcion(descripcion);
					lista_db.add(bean);
				}
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> ListaDBExistentesString >> ".concat(e.toString()));
		}
		return lista_db;
    }

    // Fallback fingerprint reader using wmic commands. It fills the same seven slots in the same
    // order as ObtenerInfoHardware, so the fingerprint string keeps its layout whichever reader
    // ran.
    private final String[] ObtenerInfoHardwareOld() throws IOException {
		String[] data = new String[7];
		String[] pid = { "cmd", "/C", "%SystemRoot%\\System32\\Wbem\\wmic", "CPU", "get", "processorid" };
		String[] pname = { "cmd", "/C", "%SystemRoot%\\System32\\Wbem\\wmic", "CPU", "get", "name" };
		String[] prod = { "cmd", "/C", "%SystemRoot%\\System32\\Wbem\\wmic", "baseboard", "get", "product" };
		String[] man = { "cmd", "/C", "%SystemRoot%\\System32\\Wbem\\wmic", "baseboard", "get", "manufacturer" };
		String[] part = { "cmd", "/C", "%SystemRoot%\\System32\\Wbem\\wmic", "memorychip", "get", "partnumber" };
		String[] serial = { "cmd", "/C", "%SystemRoot%\\System32\\Wbem\\wmic", "memorychip", "get", "serialnumber" };
		String[] bi = { "cmd", "/C", "%SystemRoot%\\System32\\Wbem\\wmic", "bios", "get", "version" };
		data[0] = getProcessInfo(pid, true);
		data[1] = getProcessInfo(pname, true);
		data[2] = getProcessInfo(prod, true);
		data[3] = getProcessInfo(man, true);
		data[4] = getProcessInfo(part, true);
		data[5] = getProcessInfo(serial, true);
		data[6] = getProcessInfo(bi, true);
		return data;
    }
    
    // Reads seven hardware values through PowerShell. The slots hold processor id, processor name,
    // board product, board manufacturer, memory part number, memory serial and BIOS version, and
    // that order shapes the fingerprint built in getHardwareWin. The first attempt (reintentar
    // true) finds powershell.exe through the PATH. If it throws, the method retries once with the
    // full system path. If that also throws, it falls back to wmic. Empty output is not treated as
    // a failure and does not trigger a retry.
    private final String[] ObtenerInfoHardware(boolean reintentar) throws IOException {
    	String[] data = new String[7];
    	// reintentar chooses the bare executable name on the first attempt and the absolute system
    	// path on the retry.
    	String pathPowershell = (reintentar)?"powershell.exe":"%SystemRoot%\\System32\\WindowsPowerShell\\v1.0\\powershell.exe";
    	try {
        	String[] pid = { "cmd", "/C", pathPowershell,"gwmi win32_Processor | select processorId" };
    		String[] pname = { "cmd", "/C", pathPowershell,"gwmi win32_Processor | select name" };
    		String[] prod = { "cmd", "/C", pathPowershell,"gwmi Win32_BaseBoard | select product" };
    		String[] man = { "cmd", "/C", pathPowershell,"gwmi Win32_BaseBoard | select manufacturer" };
    		String[] part = { "cmd", "/C", pathPowershell,"gwmi Win32_PhysicalMemory | select partnumber" };
    		String[] serial = { "cmd", "/C", pathPowershell,"gwmi Win32_PhysicalMemory | select serialnumber" };
    		String[] bi = { "cmd", "/C", pathPowershell,"gwmi Win32_BIOS | select version" };
    		data[0] = getProcessInfo(pid, true);
    		data[1] = getProcessInfo(pname, true);
    		data[2] = getProcessInfo(prod, true);
    		data[3] = getProcessInfo(man, true);
    		data[4] = getProcessInfo(part, true);
    		data[5] = getProcessInfo(serial, true);
    		data[6] = getProcessInfo(bi, true);
    	}catch(Exception e) {
    		String msg = "Ocurrio un problema al intentar obtener los datos para la huella con: ";
    		System.out.println(msg.concat(pathPowershell));
			e.printStackTrace();
			// The recursive call passes false, so there are at most three attempts in total: PATH
			// lookup, full path, then wmic.
			if(reintentar) {
				System.out.println("Reintentando obtener los datos para la huella");
				data = ObtenerInfoHardware(false);
			}else {
				System.out.println("Intentando obtener datos para la huella con wmic(legacy)");
				data = ObtenerInfoHardwareOld();
			}
			
    	}
		return data;
    }

    // Builds the Windows fingerprint map. Key [A] holds the seven hardware values joined with no
    // separator. Key [B] holds the hostname, the seven values separated by '|', and the current
    // time as yyyy-MM-dd HH:mm, all joined with '|'. At least three of the seven values must be
    // non-empty, or the method throws IllegalArgumentException with instructions for the user.
    private final Map<String, String> getHardwareWin() {
		Map<String, String> informacion = new HashMap<>();
		String nserie = "";
		String data_temp = "";
		try {
		    String[] data = ObtenerInfoHardware(true);
		    String[] host = { "cmd", "/C", "hostname" };
		    String h = getProcessInfo(host, false);

		    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    String fechahora = formatter.format(Calendar.getInstance().getTime());

		    // Counts the non-empty hardware values; only this count feeds the three-value minimum.
		    int cont = 0;
		    for (String d : data) {
			if (!d.isEmpty())
			    cont++;
			else
			    d = "S/I";
		    }
		    data_temp = String.join("|", data);
		    // Example: values "AB", "CD", "", "EF", "", "", "" give a count of 3, which passes.
		    // The joined text is "AB|CD||EF|||", so [A] becomes "ABCDEF".
		    if (cont >= 3) {
			if (!data_temp.isEmpty()) {
			    // Any "S/I" text is stripped from [A], so [A] depends only on the hardware text
			    // itself.
			    nserie = data_temp.replace("|", "").replace("S/I", "");
			    informacion.put("[A]", nserie);
			    // The timestamp in [B] changes every minute, while [A] stays stable for the same
			    // machine; abrirDatabasePool hashes only [A].
			    informacion.put("[B]", h.concat("|").concat(data_temp).concat("|").concat(fechahora));
			}
		    } else {
				throw new IllegalArgumentException("No fue posible calcular la huella, el equipo no cumple con la información necesaria para generar la huella. Asegurese que la utilería WMIC de Windows funcione correctamente o apóyese con su personal de sistemas.");
		    }
		} catch (IOException e) {
		    e.printStackTrace();
		    Bitacora.getUnicaInstancia().escribeLog("[DatabaseController] - getHWWin - Ocurrio un error al momento de obtener el numero de serie: ".concat("Detalle ->").concat(e.toString()).concat("<-"));
		    throw new IllegalArgumentException(e.getMessage());
		} finally {
			// Runs even when reading fails, so OSNAME reflects the branch attempted.
			setOSNAME(OS.WINDOWS);
		}
		return informacion;
    }

    // No hardware is queried on Linux. [A] and [B] are fixed placeholders plus the current time in
    // [B], so every Linux install produces the same [A] and therefore the same pool-code hash.
    private final Map<String, String> getHardwareUnix() {
		Map<String, String> informacion = new HashMap<>();
		try {
		    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    String fechahora = formatter.format(Calendar.getInstance().getTime());
			informacion.put("[A]", "DOCKER_CONTAINER");
			informacion.put("[B]", "DOCKER_MACHINE".concat("|").concat("DOCKER_CONTAINER").concat("|").concat(fechahora));
		} catch (Exception e) {
		    System.err.println("ERROR AL OBTENER EL HARDWARE LINUX. DETALLE:");
		    e.printStackTrace();
		    Bitacora.getUnicaInstancia().escribeError(e.getMessage());
		} finally {
			setOSNAME(OS.LINUX);
		}

		return informacion;
    }

    // Runs system_profiler and returns the text after the first colon on the first line containing
    // "Serial Number". It returns null when no such line appears. An IOException is logged and
    // rethrown as IllegalArgumentException.
    private final String getHardwareMac() {
		String nserie = null;
		OutputStream out = null;
		InputStream in = null;
		Runtime runtime = null;
		Process process = null;
		try {
		    String line = null;
		    runtime = Runtime.getRuntime();
		    // The array form of exec passes the arguments without going through a shell.
		    process = runtime.exec(new String[] { "/usr/sbin/system_profiler", "SPHardwareDataType" });
		    out = process.getOutputStream();
		    in = process.getInputStream();
		    BufferedReader buff = new BufferedReader(new InputStreamReader(in));
		    String marker = "Serial Number";
		    while ((line = buff.readLine()) != null) {
				if (line.contains(marker)) {
					// split(":")[1] keeps only the part between the first and second colons,
					// trimmed.
					nserie = line.split(":")[1].trim();
					break;
				}
		    }
		    buff.close();
		    out.close();
		    in.close();
		} catch (IOException io) {
		    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> getHardwareMac >> ".concat(io.toString()));
		    throw new IllegalArgumentException(io.getMessage());
		} finally {
			setOSNAME(OS.MAC);
		}
		return nserie;
    }

    // Chooses the fingerprint reader from the OS reported by the app configuration. Windows and
    // Linux return maps with both [A] and [B]. Mac returns only [B], holding the serial number.
    // Any other OS returns an empty map, which abrirDatabasePool handles by hashing "null" for [A]
    // and sending "" for [B].
    public final Map<String, String> obtenerDatabaseInfo() {
		OS OSTEMP = conm.getAppconfig().getOS();
		Map<String, String> parametros = new HashMap<>();
		switch (OSTEMP) {
		case WINDOWS:
			parametros = getHardwareWin();
		    break;
		case LINUX:
			parametros = getHardwareUnix();
		    break;
		case MAC:
			// The Mac serial goes under [B] and no [A] is set.
			parametros.put("[B]", getHardwareMac());
		    break;
		default:
		    break;
		}
		return parametros;
    }

    // Runs a command and returns its standard output as tokens split on whitespace. Each token is
    // reduced to its letters and digits and appended with no separator. When enc is true the first
    // token, a column header, is dropped. Example: output "Header ---- Abc(1) X-2" gives "Abc1X2".
    // Because Scanner splits on whitespace, the space check never matches inside a token.
    private String getProcessInfo(String[] args, boolean enc) throws IOException {
		String info = "";
		Runtime runtime = null;
		runtime = Runtime.getRuntime();
		Process process = null;
		process = runtime.exec(args);
		OutputStream out = process.getOutputStream();
		InputStream in = process.getInputStream();
		// Closing the child's input at once means it sees end of input instead of waiting on it.
		// The output is then read until the stream ends, without waiting for the exit code.
		out.close();
		Scanner sc = new Scanner(in);
		while (sc.hasNext()) {
		    // Con enc se descarta el primer token (encabezado de la salida)
		    if (enc) {
			sc.next();
			enc = false;
			continue;
		    }
		    char[] car = sc.next().toCharArray();
		    for (char c : car) {
				// Non-short-circuit | gives the same result here, since both operands are plain
				// boolean tests.
				if (Character.isLetterOrDigit(c) | c == ' ') {
					info += c;
				}
		    }
		}
		sc.close();
		in.close();
		return info;
    }

    // Sends the device number, fingerprint hash and fingerprint text to the key service and
    // returns the leading number from the decoded key. Every failure is thrown as
    // IllegalArgumentException with a user message, and that message is also left in motivoError.
    // Known service error codes 0, 134, 135 and 136 get fixed messages; any other code uses the
    // server's own text.
    public int callTestPool(String disp, int huell, String val) {
		ObtenerKeyDD algo = new ObtenerKeyDD();
		ChuyCifrado ch = new ChuyCifrado();
		// Reset before each call, so a stale error from an earlier check is never reported again.
		motivoError = "";
		codigoerror = -1;
		String aa = null;
		try {
		    Calendar hoy = Calendar.getInstance();
		    String ver = "-6.2";
		    // The device and fingerprint values are each prefixed with the day, month and year
		    // before going through EDC2K2 with true. Calendar.MONTH is zero-based, so the month
		    // part runs from 0 to 11.
		    String dispv = ch.EDC2K2(String.valueOf(hoy.get(Calendar.DAY_OF_MONTH)).concat("-").concat(String.valueOf(hoy.get(Calendar.MONTH))).concat("-").concat(String.valueOf(hoy.get(Calendar.YEAR))).concat(".").concat(String.valueOf(disp)), true);
		    String sistema = ch.EDC2K2(String.valueOf(hoy.get(Calendar.DAY_OF_MONTH)).concat("-").concat(String.valueOf(hoy.get(Calendar.MONTH))).concat("-").concat(String.valueOf(hoy.get(Calendar.YEAR))).concat(".").concat(String.valueOf(huell)), true);
		    algo.setVersion(ver);
		    algo.setDispositivo(dispv);
		    algo.setSistema(sistema);
		    algo.setInfo(val);
		    String keyB64 = algo.obtenerKey(null);
		    RespuestaGetKey respC2k = new SerializacionXmlTareas().obtenerRespKey(keyB64);
		    if (respC2k.getError() != null) {
				codigoerror = respC2k.getError().getNumero();
				// codigoerror is set before the switch, so callers can read the raw number even
				// though the method then throws.
				switch (respC2k.getError().getNumero()) {
				case 0:
				    motivoError = "Ocurrió un error al intentar validar su licencia, \nel sistema no pudo conectarse con nuestro servidor. \nSi el problema persiste comuníquese con el área de Soporte Técnico de Empresa Ejemplo.";
				    break;
				case 134:
				    motivoError = "No se ha encontrado la licencia de Documentos Digitales con el número de dispositivo: ".concat(String.valueOf(disp)).concat(" verifique su número de dispositivo en su factura.");
				    break;
				case 135:
				    motivoError = "<p>Se ha detectado una huella incorrecta en la validación de su licencia de uso en el equipo de Documentos Digitales, esto puede deberse a dos motivos:</p>";
				    motivoError = motivoError.concat("<ol><li>Que la Licencia de DD con número de dispositivo: ").concat(String.valueOf(disp)).concat(" ya está instalada en otra máquina, por lo que deberá ingresar en dicho equipo anterior y proceder a borrar su huella, para reinstalar la licencia en este nuevo equipo.</li>");
				    motivoError = motivoError.concat("<li>Se detectó un cambio en su equipo en la determinación de la huella, por favor comuníquese a Empresa Ejemplo para validar en nuestros registros este posible cambio en su equipo y restaurar la huella de la licencia, de aplicar esto.</li></ol>");
				    break;
				case 136:
				    motivoError = "Se ha vencido la licencia de Documentos Digitales con el número de dispositivo: ".concat(String.valueOf(disp)).concat(" por favor llame a Empresa Ejemplo para renovar su licencia.");
				    break;
				default:
				    motivoError = respC2k.getError().getMensaje();
				}
				throw new IllegalArgumentException(motivoError);
		    } else {
				if (respC2k.getKeyB64() != null) {
					// Obtenemos la info que este en el encriptado
					String datos = ch.EDC2K2(respC2k.getKeyB64(), false);
					// The decoded key is dot-separated: field 0 is the returned number, fields 1
					// and 2 form the version, and field 4 is the fingerprint to compare. For
					// example "7.6.2.x.12345" gives 7, version "6.2" and fingerprint "12345". A
					// key with fewer than five fields throws ArrayIndexOutOfBoundsException here.
					String[] separados = datos.split("\\.");
					aa = separados[0];
					String version = separados[1] + "." + separados[2];
					String huella = separados[4];
					// A fingerprint mismatch only records the message; the throw happens after
					// databaseNumber has been updated.
					if (!huella.equals(String.valueOf(huell))) {
						motivoError = "<p>Se ha detectado una huella incorrecta en la validación de su licencia de uso en el equipo de Documentos Digitales, esto puede deberse a dos motivos:</p>";
					    motivoError = motivoError.concat("<ol><li>Que la Licencia de DD con número de dispositivo: ").concat(String.valueOf(disp)).concat(" ya está instalada en otra máquina, por lo que deberá ingresar en dicho equipo anterior y proceder a borrar su huella, para reinstalar la licencia en este nuevo equipo.</li>");
					    motivoError = motivoError.concat("<li>Se detectó un cambio en su equipo en la determinación de la huella, por favor comuníquese a Empresa Ejemplo para validar en nuestros registros este posible cambio en su equipo y reestarurar la huella de la licencia, de aplicar esto.</li></ol>");
					}
					// Compared as doubles: a key version of "6.1" is below 6.2, so the message is
					// set, while "6.2" or higher passes. This message replaces any fingerprint
					// message set just above.
					if (Double.parseDouble("6.2") > Double.parseDouble(version)) {
						motivoError = "Has instalado una versión mayor a la que tienes comprada: ".concat(version).concat(", con número de dispositivo: ").concat(String.valueOf(disp)).concat(" por favor instale su versión correcta.");
					}
				}
		    }
		    // A non-numeric version field is logged and ignored, so databaseNumber keeps its old
		    // value.
		    if (respC2k.getVersion() != null && !respC2k.getVersion().isEmpty()) {
		    	try {
			    	int vigencia = Integer.parseInt(respC2k.getVersion());
			    	this.databaseNumber = vigencia;
		    	}catch(Exception e) {
		    		Bitacora.getUnicaInstancia().escribeError("[DatabaseController] - callTestPool - No logro obtener los dias->".concat(respC2k.getVersion()));
		    		e.printStackTrace();
		    	}
		    }
		    // Throwing is deferred to here, so both the fingerprint and version checks and the
		    // databaseNumber update run before the method fails.
		    if (!motivoError.isEmpty() ) {
		    	throw new IllegalArgumentException(motivoError);
		    }
		    
		} catch (ExceptionWSDL e) {
		    e.printStackTrace();
		    // Error Grave
		    throw new IllegalArgumentException("Ocurrió un error al intentar validar su licencia, \npor favor revise su conexión a internet o intente más tarde. \nSi el problema persiste comuníquese con el área de Soporte Técnico de Empresa Ejemplo.");
		} catch (ExceptionPocoEsperada e) {
		    e.printStackTrace();
		    // error grave
		    throw new IllegalArgumentException(e);
		}
		// When the service returns neither an error nor a key, aa stays null and the Integer
		// constructor throws NumberFormatException.
		return new Integer(aa);
    }

    // Asks the key service to release the fingerprint for a device. It returns 0 when the response
    // has no error, the service's error number otherwise, and 1 when the call itself fails.
    // Callers treat only 0 as success.
    public int callProcDelete(String disp, String sist) {
		ObtenerKeyC2K algo = new ObtenerKeyC2K();
		ChuyCifrado ch = new ChuyCifrado();
		motivoError = "";
		try {
		    // The version sent is prefixed with "+", where callTestPool sends "-".
		    algo.setVersion("+6.2");
		    Calendar hoy = Calendar.getInstance();
		    String dispv = ch.EDC2K2(String.valueOf(hoy.get(Calendar.DAY_OF_MONTH)).concat("-").concat(String.valueOf(hoy.get(Calendar.MONTH))).concat("-").concat(String.valueOf(hoy.get(Calendar.YEAR))).concat(".").concat(String.valueOf(disp)), true);
		    String sistema = ch.EDC2K2(String.valueOf(hoy.get(Calendar.DAY_OF_MONTH)).concat("-").concat(String.valueOf(hoy.get(Calendar.MONTH))).concat("-").concat(String.valueOf(hoy.get(Calendar.YEAR))).concat(".").concat(String.valueOf(sist)), true);
		    algo.setDispositivo(dispv);
		    algo.setSistema(sistema);
		    String keyB64 = algo.obtenerKey(null);
		    Bitacora.getUnicaInstancia().escribeLog(keyB64);
		    RespuestaGetKey respC2k = new SerializacionXmlTareas().obtenerRespKey(keyB64);
		    // A response without an error element counts as success, whatever else it contains.
		    if (respC2k.getError() == null)
		    	return 0;
		    else
			return respC2k.getError().getNumero();
		} catch (ExceptionPocoEsperada | ExceptionWSDL e) {
		    e.printStackTrace();
		}
		// Only reached after a caught service or parsing exception.
		return 1;
    }

    // Releases the fingerprint for the device number in No.Serie and, only if the service answers
    // 0, blanks the properties file. It returns false when there is no serial, when the service
    // refuses, or when any step throws.
    public boolean limpiaHuella() {
		try {
		    String sistema = "DD";
		    Properties p = conm.getAppconfig().leerProperties();
		    if (p.getProperty("No.Serie") == null)
		    	return false;
		    // The system code is fixed, so only the configured device number varies between calls.
		    int respuesta = callProcDelete(p.getProperty("No.Serie"), sistema);
		    if (respuesta != 0) {
		    	return false;
		    }
		    if (limpiaProperties(p)) {
				return true;
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return false;
    }

    // Replaces ini.properties in the application files folder with ten lines of spaces, so a later
    // load finds no keys. It returns true once the writer is flushed and closed, and false on any
    // I/O failure.
    public boolean limpiaProperties(Properties properties) {
		FileWriter fichero = null;
		PrintWriter pw = null;
		try {
		    // Sobrescribe el archivo de configuracion con lineas en blanco
		    fichero = new FileWriter(conm.getAppconfig().getDDFilesPath() + "ini.properties");
		    pw = new PrintWriter(fichero);
		    // Lines of only whitespace are ignored by Properties.load, so the file reads back as
		    // empty.
		    for (int i = 0; i < 10; i++) {
				pw.println("                                                                 ");
		    }
		    pw.flush();
		    pw.close();
		    return true;
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    try {
			if (null != fichero) {
			    fichero.close();
			}
		    } catch (Exception e2) {
			e2.printStackTrace();
		    }
		}
		return false;
    }

    // Sets the session pool code. With isFirebird and a device number available (the session value
    // first, otherwise No.Serie), it fingerprints the machine and runs callTestPool. A returned 0
    // is stored as -1, and any failure is kept in motivoError instead of being thrown. With no
    // device number it only clears num_dispositivo and leaves the pool code untouched. When
    // isFirebird is false it stores 1000000 in both branches. The return value is motivoError,
    // which is empty on success.
    public String abrirDatabasePool(boolean isFirebird, boolean is2daConexion) {
		int respuesta = -1;
		Properties p = conm.getAppconfig().leerProperties();
		String serien = p.getProperty("No.Serie");
		String ndisp = getNum_dispositivo();
		motivoError = "";
		if (isFirebird) {
		    // Both the session number and the stored serial must be missing or empty to skip the
		    // license call.
		    boolean nodisp = (serien == null || serien.isEmpty()) && (ndisp == null || ndisp.isEmpty());
		    if (nodisp)
		    	setNum_dispositivo("");
		    else {
				// A device number entered in this session wins over the one saved in the
				// properties.
				String ndispo = (ndisp != null && !ndisp.isEmpty()) ? ndisp : serien;
				Map<String, String> params = obtenerDatabaseInfo();
				String infoA = params.get("[A]");
				String infoB = (params.get("[B]") == null) ? "" : params.get("[B]");
				try {
				    Bitacora.getUnicaInstancia().escribeLog("NO.DISPOSITIVO=> ".concat(ndispo));
				    // The hash of [A] plus a fixed suffix is what callTestPool sends as the
				    // fingerprint and checks against field 4 of the key. If [A] is missing,
				    // StringBuilder appends the text "null", so the hash is still computed.
				    int poolcode = ((new StringBuilder().append(infoA).append("SE").append("C").append("RE").append("T_").append("PA").append("SS").toString()).hashCode());
				    Bitacora.getUnicaInstancia().escribeLog("POOLCODE=> ".concat(String.valueOf(poolcode)));
				    respuesta = callTestPool(ndispo, poolcode, infoB);
				    // 0 is mapped to -1 so the stored pool code is never 0.
				    int numcodepool = (respuesta == 0) ? -1 : respuesta;
				    sesm.setDatabasepool(numcodepool);
				} catch (Exception e) {
				    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] - abrirDatabasePool ERROR AL OBTENER LA LICENCIA - PRIMERA VERIFICACION [VERIFICACION LICENCIA] ->".concat(e.toString()).concat("<-"));
				    motivoError = e.getMessage();
				}
		    }
		} else {
			// is2daConexion does not change the value: both branches assign 1000000.
			if (!is2daConexion) {
				respuesta = 1000000; // SE ASIGNAN MILLON DE POOL CODE
			} else {
				respuesta = 1000000;
			}
		    int numcodepool = (respuesta == 0) ? -1 : respuesta;
		    sesm.setDatabasepool(numcodepool);
		}
		return motivoError;
    }

    // Asks the data server to drop a company database using the company's own host and port. The
    // bean is valid only when the reply starts with "1", and its alias holds the whole raw reply
    // so callers can show it.
    public DatabaseBean eliminarEmpresa(VempresasGrupos empresa) {
		DatabaseBean dt = new DatabaseBean();
		try {
		    Properties prop = conm.getAppconfig().leerProperties();
		    Peticiones p = new Peticiones();
		    String resultado = p.eliminarEmp(DDConstantes.DB_USER, DDConstantes.DB_PASS, empresa.getHost(), empresa.getPuerto(), prop.getProperty("puertoSD"), empresa.getBaseDatos());
		    // Any other leading character leaves the bean's default validity.
		    if (resultado.startsWith("1"))
		    	dt.setValido(true);
		    dt.setAlias(resultado);
		    dt.setDescripcion("Administrador de documentos web");
		} catch (Exception e) {
		    e.printStackTrace();
		    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> eliminarEmpresa >> ".concat(e.toString()));
		    if (e.getMessage().contains("Connection refused: connect"))
			throw new IllegalArgumentException("No hay comunicacion con el servidor de datos 2000. Verifique que el Servidor de datos 2000 este en ejecución y si el problema persiste entonces notifique al area de Soporte Tecnico.");
		    else
			throw new IllegalArgumentException(e.toString());
		}
		return dt;
    }

    // Reads the CONTROL_BD parameter from the application database. It returns Long.MAX_VALUE when
    // there is no connection, no such row, or any error including a non-numeric value. It returns
    // 0 when the row exists with an empty value, and the parsed number otherwise.
    public long getNCApplication() throws ExceptionControlada, ExceptionDB, Exception {
	Session ses = null;
	// Long.MAX_VALUE marks "not found" so callers can tell it apart from a stored 0.
	long param = Long.MAX_VALUE;
	try {
	    Properties p = conm.getAppconfig().leerProperties();
	    if (conm != null) {
		HibernateSF conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl", null));
		if (conexionbase0 != null) {
		    ses = conexionbase0.getSessionFactory().openSession();
		    ses.beginTransaction();
		    String hql = "FROM Tparametros tp WHERE tp.primarykey.nombre = :nombre";
		    Query q = ses.createQuery(hql);
		    q.setParameter("nombre", "CONTROL_BD");
		    Tparametros params = (Tparametros) q.uniqueResult();
		    // uniqueResult throws if more than one CONTROL_BD row exists; that lands in the catch
		    // and the default is returned.
		    if (params != null) {
			if (params.getValors() != null && !params.getValors().isEmpty()) {
			    param = Long.parseLong(params.getValors());
			} else {
			    param = 0L;
			}
		    }
		    ses.getTransaction().commit();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> getNCApplication >> ".concat(e.toString()));
	    if (ses != null) {
		ses.getTransaction().rollback();
	    }
	} finally {
	    if (ses != null)
		ses.close();
	    System.out.println("NC -> ".concat(String.valueOf(param)));
	}
	return param;
    }

    /**
     * Actualiza la base de datos de aplicaciones.
     *
     * @return el resultado de la actualizacion
     */
    public DatabaseBean updateDB0() {
		// Runs the application SQL script against the configured application database through the
		// data server. Only a refused connection is thrown. Any other failure puts the exception
		// text into the bean's alias, so callers must inspect the alias rather than expect an
		// exception.
		DatabaseBean db = new DatabaseBean();
		try {
		    Peticiones p = new Peticiones();
		    Properties prop = conm.getAppconfig().leerProperties();
		    String rutaarchivo = new File("C2K_Aplicaciones.sql").getAbsolutePath();
		    rutaarchivo = rutaarchivo.replace('\\', File.separatorChar);
		    rutaarchivo = rutaarchivo.replace('/', File.separatorChar);
		    String alias = p.actualizaApl(DDConstantes.DB_USER, DDConstantes.DB_PASS, prop.getProperty("IPServidor"), DDConstantes.FIREBIRD_PORT, prop.getProperty("puertoSD"), prop.getProperty("AliasBaseDatosApl").trim(), rutaarchivo);
		    db.setAlias(alias);
		    db.setDescripcion("Administrador de documentos web");
		} catch (Exception e) {
		    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> updateDB0 >> ".concat(e.toString()));
		    // The trim on AliasBaseDatosApl above throws if the property is missing; that
		    // exception is also caught here.
		    if (e.getMessage().contains("Connection refused: connect"))
			throw new IllegalArgumentException("No hay comunicacion con el servidor de datos 2000. Notifique al area de Soporte Tecnico.");
		    else
			db.setAlias(e.toString());
		}
		return db;
    }

    // Makes sure the application database holds CONTROL_BD (id 1), VERSION_BD (id 2) and REG_EST
    // (id 3). Existing CONTROL_BD and VERSION_BD rows get blank type, value or id filled in; those
    // loaded entities are saved on commit through Hibernate change tracking. Rows that are missing
    // are inserted. Running it twice inserts nothing the second time, and any failure rolls back
    // and is rethrown.
    public void insertParametros() {
		Session ses = null;
		try {
		    if (conm != null) {
				Properties p = conm.getAppconfig().leerProperties();
				HibernateSF conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
				if (conexionbase0 != null) {
					ses = conexionbase0.getSessionFactory().openSession();
					String hql = "FROM Tparametros t";
					ses.beginTransaction();
					Query q = ses.createQuery(hql);
					List<Tparametros> listaparams = q.list();
					List<String> lista_nombres = new ArrayList<>();
					// The names collected here decide which of the three rows still need
					// inserting.
					if (listaparams != null && !listaparams.isEmpty()) {
					    for (Tparametros tpar : listaparams) {
							switch (tpar.getPrimarykey().getNombre()) {
							case "CONTROL_BD":
							    // A type of null or a single space both count as unset and become
							    // 'S'.
							    if (tpar.getTipovar() == null || tpar.getTipovar() == ' '){
									tpar.setTipovar('S');
							    }
							    if (tpar.getValors() == null || tpar.getValors().isEmpty()){
							    	tpar.setValors(DDConstantes.NC_BDAPLS);
							    }
							    if (tpar.getIdparametro() == null){
							    	tpar.setIdparametro(1);
							    }
							    break;
							case "VERSION_BD":
							    if (tpar.getTipovar() == null || tpar.getTipovar() == ' ')
							    	tpar.setTipovar('S');
							    if (tpar.getIdparametro() == null)
									tpar.setIdparametro(2);
							    break;
							default:
							    break;
							}
							lista_nombres.add(tpar.getPrimarykey().getNombre());
					    }
					}
					Tparametros t = null;
					TparametrosPK pk = null;
					// New rows use the same fixed key shape, (name, 0, 0), as updateNCDB0.
					if (!lista_nombres.contains("CONTROL_BD")) {
					    t = new Tparametros();
					    pk = new TparametrosPK("CONTROL_BD", 0, 0);
					    t.setPrimarykey(pk);
					    t.setDescripcion("");
					    t.setTipovar('S');
					    t.setValors(DDConstantes.NC_BDAPLS);
					    t.setIdparametro(1);
					    ses.save(t);
					}
					if (!lista_nombres.contains("VERSION_BD")) {
					    t = new Tparametros();
					    pk = new TparametrosPK("VERSION_BD", 0, 0);
					    t.setPrimarykey(pk);
					    t.setDescripcion("");
					    t.setTipovar('S');
					    t.setValors(DDConstantes.VERSION_SISTEMA);
					    t.setIdparametro(2);
					    ses.save(t);
					}
					if (!lista_nombres.contains("REG_EST")) {
					    t = new Tparametros();
					    pk = new TparametrosPK("REG_EST", 0, 0);
					    t.setPrimarykey(pk);
					    t.setDescripcion("");
					    t.setTipovar('S');
					    t.setValors("todo");
					    t.setIdparametro(3);
					    ses.save(t);
					}
					// One commit covers both the repairs to existing rows and the inserts, so a
					// failure in any step leaves the table unchanged.
					ses.getTransaction().commit();
				}
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> insertParametros >> ".concat(e.toString()));
		    if (ses != null)
			ses.getTransaction().rollback();
		    throw new IllegalArgumentException(e.getMessage());
		} finally {
		    if (ses != null)
			ses.close();
		}
    }

    // Upserts CONTROL_BD in the application database with the given value. If several matching
    // rows exist, only the first returned is changed. Failures roll back and are rethrown as
    // IllegalArgumentException.
    public void updateNCDB0(String nc) {
	Session ses = null;
	try {
	    if (conm != null) {
		Properties p = conm.getAppconfig().leerProperties();
		HibernateSF conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
		if (conexionbase0 != null) {
		    ses = conexionbase0.getSessionFactory().openSession();
		    ses.beginTransaction();
		    String hql = "FROM Tparametros t WHERE t.primarykey.nombre = 'CONTROL_BD'";
		    Query q = ses.createQuery(hql);
		    List<?> resultado = q.list();
		    // list() is used instead of uniqueResult, so duplicate rows do not make this method
		    // fail.
		    Tparametros tp = resultado.isEmpty() ? null : (Tparametros) resultado.get(0);
		    if (tp == null) {
				tp = new Tparametros();
				TparametrosPK pk = new TparametrosPK("CONTROL_BD", 0, 0);
				tp.setPrimarykey(pk);
				tp.setDescripcion("");
				tp.setTipovar('S');
				tp.setValors(nc);
				tp.setIdparametro(1);
		    } else {
		    	tp.setValors(nc);
		    }
		    // For a row that was loaded, the changed value is saved on commit; save matters for
		    // the newly built row.
		    ses.save(tp);
		    ses.getTransaction().commit();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> updateNCDB0 >> ".concat(e.toString()));
	    if (ses != null)
		ses.getTransaction().rollback();
	    throw new IllegalArgumentException(e.getMessage());
	} finally {
	    if (ses != null)
		ses.close();
	}

    }

    public DatabaseBean updateEmpresa(String aliasempresa) {
		DatabaseBean db = new DatabaseBean();
		try {
		    Peticiones p = new Peticiones();
		    Properties prop = conm.getAppconfig().leerProperties();
		    String rutaarchivo = new File("C2K_DocumentosDigitales.sql").getAbsolutePath();
		    rutaarchivo = rutaarchivo.replace('\\', File.separatorChar);
		    rutaarchivo = rutaarchivo.replace('/', File.separatorChar);
		    String alias = p.actualizaEmp(DDConstantes.DB_USER, DDConstantes.DB_PASS, prop.getProperty("IPServidor"), DDConstantes.FIREBIRD_PORT, prop.getProperty("puertoSD"), aliasempresa, rutaarchivo, prop.getProperty("AliasBaseDatosApl"));
		    db.setAlias(alias);
		    db.setDescripcion("Administrador de documentos web");
		} catch (Exception e) {
		    e.printStackTrace();
		    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> updateEmpresa >> ".concat(e.toString()));
		    if (e.getMessage().contains("Connection refused: connect"))
			throw new IllegalArgumentException("No hay comunicacion con el servidor de datos 2000. Notifique al area de Soporte Tecnico.");
		    else
			throw new IllegalArgumentException(e.toString());
		}
		return db;
    }

    // Upserts NC_BD in a company database reached by name. It commits, then flushes and closes the
    // session and releases that company connection in ConexionManager, even on failure, so every
    // call opens a fresh one.
    public void insertOrUpdateNCDEmpInBdEmpresa(TgruposEmpresas gempresa, String basedatos, String nc) {
	Session ses = null;
	HibernateSF conexionemp = null;
	try {
	    if (conm != null) {
		conexionemp = conm.getConexionEmpresa(basedatos);
		if (conexionemp != null) {
		    ses = conexionemp.getSessionFactory().openSession();
		    ses.beginTransaction();
		    // uniqueResult throws if the company table holds more than one NC_BD row; that is
		    // rethrown as IllegalArgumentException.
		    String hql = "FROM Tparametros t WHERE t.nombre = 'NC_BD'";
		    Query q = ses.createQuery(hql);
		    dd.local.jpa.emp.Tparametros tpar = (dd.local.jpa.emp.Tparametros) q.uniqueResult();
		    if (tpar == null) {
				tpar = new dd.local.jpa.emp.Tparametros();
				tpar.setNombre("NC_BD");
				tpar.setDescripcion("Numero de control de base de datos");
				tpar.setTipovar('S');
				tpar.setValors(nc);
		    } else {
		    	tpar.setValors(nc);
		    }
		    // saveOrUpdate handles both the newly built row and the loaded one.
		    ses.saveOrUpdate(tpar);
		    ses.getTransaction().commit();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> updateNCDEmp >>".concat(e.toString()));
	    if (ses != null)
		ses.getTransaction().rollback();
	    throw new IllegalArgumentException(e.getMessage());
	} finally {
	    if (ses != null) {
		ses.flush();
		ses.close();
	    }
	    // Released only when a connection was obtained, since it is keyed by database name.
	    if (conexionemp != null) {
		conm.eliminaConexion(basedatos);
	    }
	}

    }

    // Delegates to the shared upsert using the company's database name.
    public void insertOrUpdateNCDEmpInBdEmpresa(VempresasGrupos empresa, String nc) {
	String puerto = conm.getPuertoBD(empresa.getVersionfb());
	procesaInsertOrUpdateNCEmpInBdEmpresa(empresa.getBaseDatos(), empresa.getHost(), puerto, nc);
    }

    // Same upsert for a company given as a table entity plus its group.
    public void insertOrUpdateNCDEmpInBdEmpresa(Tempresas empresa, TgruposEmpresas grupo, String nc) {
	String puerto = conm.getPuertoBD(empresa.getVersionfb());
	procesaInsertOrUpdateNCEmpInBdEmpresa(empresa.getBaseDatos(), grupo.getHost(), puerto, nc);
    }

    // Shared NC_BD upsert for a company database. The parameter name is bound instead of written
    // inline, otherwise it behaves like the group overload, including releasing the connection in
    // finally. When ConexionManager returns no connection, nothing is written and no error is
    // raised.
    private void procesaInsertOrUpdateNCEmpInBdEmpresa(String basedatos, String host, String puerto, String nc) {
	Session ses = null;
	HibernateSF conexionemp = null;
	try {
	    if (conm != null) {
		conexionemp = conm.getConexionEmpresa(basedatos);
		if (conexionemp != null) {
		    ses = conexionemp.getSessionFactory().openSession();
		    ses.beginTransaction();
		    String hql = "FROM Tparametros t WHERE t.nombre = :nombre";
		    Query q = ses.createQuery(hql);
		    q.setParameter("nombre", "NC_BD");
		    dd.local.jpa.emp.Tparametros tpar = (dd.local.jpa.emp.Tparametros) q.uniqueResult();
		    if (tpar == null) {
				tpar = new dd.local.jpa.emp.Tparametros();
				tpar.setDescripcion("Numero de control de base de datos");
				tpar.setNombre("NC_BD");
				tpar.setTipovar('S');
				tpar.setValors(nc);
		    } else {
		    	tpar.setValors(nc);
		    }
		    // The loaded row's change is saved on commit; save inserts the newly built row.
		    ses.save(tpar);
		    ses.getTransaction().commit();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
		Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> updateNCDEmp >>".concat(e.toString()));
		if (ses != null) {
			ses.getTransaction().rollback();
		}
	    throw new IllegalArgumentException(e.getMessage());
	} finally {
	    if (ses != null) {
		ses.flush();
		ses.close();
	    }
	    // Releasing here means a later call for the same database gets a new connection from
	    // ConexionManager.
	    if (conexionemp != null) {
		conm.eliminaConexion(basedatos);
	    }
	}

    }

    // Copies the control number into the company's row in the application database, matched by
    // company id and group id. If no row matches nothing changes; the loaded entity's new value is
    // written on commit.
    public void insertOrUpdateNCDEmpDB0(VempresasGrupos empresa, String nc) {
		Session ses = null;
		try {
		    if (conm != null) {
				Properties p = conm.getAppconfig().leerProperties();
				HibernateSF conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl", ""));
				if (conexionbase0 != null) {
					ses = conexionbase0.getSessionFactory().openSession();
					ses.beginTransaction();
					String hql = "FROM Tempresas te WHERE te.idempresa = :idempresa AND te.idgrupoEmpresa.idgrupoEmpresa = :idgrupoempresa";
					Query q = ses.createQuery(hql);
					q.setParameter("idempresa", empresa.getPrimarykey().getIdempresa());
					q.setParameter("idgrupoempresa", empresa.getPrimarykey().getIdgrupoempresa());
					Tempresas te = (Tempresas) q.uniqueResult();
					// Only the nc field changes; the other columns keep their values.
					if (te != null) {
						te.setNc(nc);
					}
					ses.getTransaction().commit();
				}
		    }
		} catch (Exception e) {
		    	e.printStackTrace();
		    	Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> updateNCDEmp >>".concat(e.toString()));
				if (ses != null)
					ses.getTransaction().rollback();
		    	throw new IllegalArgumentException(e.getMessage());
		} finally {
		    	if (ses != null)
					ses.close();
		}
    }

    // Delegates the VER_DD upsert for the company's own database.
    public void InsertOrUpdateVSEmpInBdEmpresa(VempresasGrupos empresa, String versionSistema) {
	String puerto = conm.getPuertoBD(empresa.getVersionfb());
	procesaInsertOrUpdateVSEmpInBdEmpresa(empresa.getBaseDatos(), empresa.getHost(), puerto, versionSistema);
    }

    // Same VER_DD upsert for a company given as a table entity plus its group.
    public void InsertOrUpdateVSEmpInBdEmpresa(Tempresas empresa, TgruposEmpresas grupo, String versionSistema) {
	String puerto = conm.getPuertoBD(empresa.getVersionfb());
	procesaInsertOrUpdateVSEmpInBdEmpresa(empresa.getBaseDatos(), grupo.getHost(), puerto, versionSistema);
    }

    // Upserts the VER_DD version parameter in a company database, in the same way as the NC_BD
    // upsert: commit, then flush, close and release the connection in finally. Two VER_DD rows
    // make uniqueResult throw, which is rethrown as IllegalArgumentException.
    private void procesaInsertOrUpdateVSEmpInBdEmpresa(String basedatos, String host, String puerto, String versionSistema) {
	Session ses = null;
	HibernateSF conexionemp = null;
	try {
	    if (conm != null) {
		conexionemp = conm.getConexionEmpresa(basedatos);
		if (conexionemp != null) {
		    ses = conexionemp.getSessionFactory().openSession();

		    ses.beginTransaction();
		    String hql = "FROM Tparametros t WHERE t.nombre = :nombre";
		    Query q = ses.createQuery(hql);
		    // Same parameter table as NC_BD, told apart only by this name.
		    q.setParameter("nombre", "VER_DD");
		    dd.local.jpa.emp.Tparametros tpar = (dd.local.jpa.emp.Tparametros) q.uniqueResult();
		    if (tpar == null) {
				tpar = new dd.local.jpa.emp.Tparametros();
				tpar.setDescripcion("Version sistema DD");
				tpar.setNombre("VER_DD");
				tpar.setTipovar('S');
				tpar.setValors(versionSistema);
		    } else {
		    	tpar.setValors(versionSistema);
		    }
		    ses.save(tpar);
		    ses.getTransaction().commit();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
		Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> updateVERSISDEmp >>".concat(e.toString()));
		if (ses != null)
			ses.getTransaction().rollback();
	    throw new IllegalArgumentException(e.getMessage());
	} finally {
	    if (ses != null) {
		ses.flush();
		ses.close();
	    }
	    if (conexionemp != null) {
		conm.eliminaConexion(basedatos);
	    }
	}

    }

    // Writes the system version into the company's row in the application database, matched by
    // company and group id. No match means no change, and failures roll back and are rethrown.
    public void insertOrUpdateVSDEmpDB0(VempresasGrupos empresa, String versionSistema) {
		Session ses = null;
		try {
		    if (conm != null) {
				Properties p = conm.getAppconfig().leerProperties();
				HibernateSF conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl", ""));
				if (conexionbase0 != null) {
					ses = conexionbase0.getSessionFactory().openSession();
					ses.beginTransaction();
					String hql = "FROM Tempresas te WHERE te.idempresa = :idempresa AND te.idgrupoEmpresa.idgrupoEmpresa = :idgrupoempresa";
					Query q = ses.createQuery(hql);
					q.setParameter("idempresa", empresa.getPrimarykey().getIdempresa());
					q.setParameter("idgrupoempresa", empresa.getPrimarykey().getIdgrupoempresa());
					Tempresas te = (Tempresas) q.uniqueResult();
					if (te != null) {
						te.setVersion(versionSistema);
					}
					ses.getTransaction().commit();
				}
		    }
		} catch (Exception e) {
		    e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> updateVSDEmpBD0 >>".concat(e.toString()));
			if (ses != null)
				ses.getTransaction().rollback();
		    throw new IllegalArgumentException(e.getMessage());
		} finally {
		    if (ses != null)
			ses.close();
		}
    }

    // Returns the nc column for the company row in the application database. It returns null when
    // there is no connection or no matching row, and rethrows failures as
    // IllegalArgumentException.
    public String getNcEmpBd0(VempresasGrupos empresa) {
	Session ses = null;
	String nc = null;
	try {
	    if (conm != null) {
		Properties p = conm.getAppconfig().leerProperties();
		HibernateSF conexionbase0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl", ""));
		if (conexionbase0 != null) {
		    ses = conexionbase0.getSessionFactory().openSession();
		    ses.beginTransaction();
		    String hql = "FROM Tempresas te WHERE te.idempresa = :idempresa AND te.idgrupoEmpresa.idgrupoEmpresa = :idgrupoempresa";
		    Query q = ses.createQuery(hql);
		    q.setParameter("idempresa", empresa.getPrimarykey().getIdempresa());
		    q.setParameter("idgrupoempresa", empresa.getPrimarykey().getIdgrupoempresa());
		    Tempresas te = (Tempresas) q.uniqueResult();
		    if (te != null) {
		    	nc = te.getNc();
		    }
		    ses.getTransaction().commit();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> getNcEmpBd0 >>".concat(e.toString()));
	    if (ses != null)
		ses.getTransaction().rollback();
	    throw new IllegalArgumentException(e.getMessage());
	} finally {
	    if (ses != null)
		ses.close();
	}
	return nc;
    }

    // Returns the company's NC_BD value from its own database, trimmed. It defaults to "0" when
    // the row is missing or the value is empty. When no company connection or session factory is
    // available, it falls back to the nc carried by the company object. Synchronized so concurrent
    // callers do not interleave on the shared connection.
    public synchronized String getNCDEmp(VempresasGrupos empresa) {
	String nc = "0";
	Session ses = null;
	HibernateSF conexionempresa = null;
	try {
	    if (conm != null) {
		conexionempresa = conm.getConexionEmpresa(empresa.getBaseDatos());
		// A connection whose session factory is null is handled the same as no connection at all.
		if (conexionempresa!=null && conexionempresa.getSessionFactory()!=null) {
		    ses = conexionempresa.getSessionFactory().openSession();
		    ses.beginTransaction();
		    String hql = "FROM Tparametros t WHERE t.nombre = 'NC_BD'";
		    Query q = ses.createQuery(hql);
		    dd.local.jpa.emp.Tparametros tpar = (dd.local.jpa.emp.Tparametros) q.uniqueResult();
		    if (tpar != null) {
				nc = tpar.getValors().trim();
		    }
		    ses.getTransaction().commit();
		}else {
			String msg = "No se obtuvo la conexión a la BD:".concat(String.valueOf(empresa.getBaseDatos()));
			System.out.println(msg);
			Bitacora.getUnicaInstancia().escribeError(msg);
			nc = empresa.getNc().trim();
		}
	    }
	    // An empty value from either source becomes "0", so callers always get a numeric string.
	    if (nc.isEmpty()) {
		nc = "0";
	    }
	} catch ( NullPointerException nll ) {
		// A null value, in the row or on the company object, ends here and returns the "0" default
		// without rethrowing.
		Bitacora.getUnicaInstancia().escribeError( "Base de datos no compatible con los JPAs - Necesario actualizar");
		return nc;
	}catch (Exception e) {
	    e.printStackTrace();
	    Bitacora.getUnicaInstancia().escribeError("[DatabaseController] -> getNCDEmp >>".concat(String.valueOf(e.getMessage())));
	    if (ses != null)
		ses.getTransaction().rollback();
	    throw new IllegalArgumentException(e);
	} finally {
	    if (ses != null) {
		ses.flush();
		ses.close();
	    }
	}

	return nc;
    }

    public String getMotivoError() {
		return motivoError;
    }

    public void setMotivoError(String motivoError) {
		this.motivoError = motivoError;
    }

    public String getVersion() {
		return DDConstantes.VERSION_SISTEMA;
    }

    public boolean isEjecutaHilo() {
		return ejecutaHilo;
    }

    public void setEjecutaHilo(boolean ejecutaHilo) {
		this.ejecutaHilo = ejecutaHilo;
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

    public int getCodigoerror() {
		return codigoerror;
    }

    public void setCodigoerror(int codigoerror) {
		this.codigoerror = codigoerror;
    }

    public String getNum_dispositivo() {
		return num_dispositivo;
    }

    public void setNum_dispositivo(String num_dispositivo) {
		this.num_dispositivo = num_dispositivo;
    }

    public OS getOSNAME() {
		return OSNAME;
    }

    public void setOSNAME(OS oSNAME) {
		OSNAME = oSNAME;
    }

	public int getDatabaseNumber() {
		return databaseNumber;
	}

	public void setDatabaseNumber(int databaseNumber) {
		this.databaseNumber = databaseNumber;
	}

	public DataContrato getDatacontrato() {
		return datacontrato;
	}

	public void setDatacontrato(DataContrato datacontrato) {
		this.datacontrato = datacontrato;
	}
	
	// Returns the stored contract value passed through EDC2K2 with false. It returns null when
	// there is no contract data or the call throws; the error is only logged.
	public String getNumcontrato() {
		String numcontrato = null;
		try {
			if(datacontrato != null) {
				ChuyCifrado ch = new ChuyCifrado();
				numcontrato = ch.EDC2K2(datacontrato.getNumcontrato(),false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError(String.format("[AppController] - getNumcontrato -> Error al obtener el contrato. Detalle: %s",e.getMessage()));
		}
		
		return numcontrato;
	}
	
	// Same as getNumcontrato for the stored user value, with the same null-on-failure rule.
	public String getUsuario() {
		String usuario = null;
		try {
			if(datacontrato != null) {
				ChuyCifrado ch = new ChuyCifrado();
				usuario = ch.EDC2K2(datacontrato.getUsuariodk(),false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError(String.format("[AppController] - getUsuario -> Error al obtener el usuario DD web. Detalle: %s",e.getMessage()));
		}
		
		return usuario;
	}

	// Synchronized lazy creation, so only one instance is built even with concurrent first calls.
	// The first call also runs init and its remote license check, so it can be slow.
	public synchronized static AppController getInstance() {
		if (instance == null) {
			instance = new AppController();
		}
		
		return instance;
	}
	
	
}
