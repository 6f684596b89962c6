/*
 * Composes and sends an email carrying the files of the selected Tcomprobante records. The
 * constructor reads the sender address, account, password and copy setting from the agent
 * configuration held in the current user session. Callers then fill the recipient, subject,
 * message and record list through the setters. enviaCorreo gathers existing or generated
 * attachments, appends an HTML footer and an optional summary table to the message, builds a mail
 * task and runs it, and reports the outcome as a faces message. Because enviaCorreo appends to the
 * mensaje field, resetAll clears it between sends.
 */
package jsf.emp;

import com.c2k.core.SingletonTareas;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.interfaz.respuesta.DOCUMENTO;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXML;
import com.c2k.serilizacion.SerializacionXmlTareas;
import com.google.gson.GsonBuilder;

import config.Control;

import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.emp.Tcomprobante;

import exceptiones.ExceptionPocoEsperada;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.util.JsfUtil;
import jsf.vw.ComprobanteProvider;
import jsf.vw.UserConfigurationController;

import melbeVia.DatosApl;

import org.primefaces.context.RequestContext;

import sesion.SesionManager;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.MetodosC2kTareas;
import utilidades.MetodosGenerales;

@ManagedBean(name = "tcorreoController")
@SessionScoped
public class TcorreoController {

	/**
	 * Records to send; enviaCorreo stops with an error message when this is null or empty.
	 */
	private List<Tcomprobante> listacomps;
	private String emisor = "";
	private String emisorUsuario = "";
	private String pssEmisor = "";
	private String receptor = "";
	private String cc = "";
	private String cco = "";
	private String asunto = "";
	private String mensaje = "";
	private int numeroComprobantes;
	/**
	 * When true, enviaCorreo adds a summary table with one row per record to the body.
	 */
	private boolean chkBoxAddComnts;
	/**
	 * Set once in the constructor; when true, cc is filled from the agent's sender address at
	 * creation and on every resetAll.
	 */
	private boolean enviaCopia;
	private Control c;
	private String destino;
	private IdentificaInflaXml identifica;

	/** Creates a new instance of TcorreoController */
	public TcorreoController() {
		FacesContext context = FacesContext.getCurrentInstance();
		Application application = context.getApplication();
		SesionManager sesm = SesionManager.getInstance();
		ComprobanteProvider cprov = application.evaluateExpressionGet(context, "#{comprobanteProvider}",
				ComprobanteProvider.class);
		// getSession(false) does not create a session, so the bean must be built during a request
		// that already has one; the session id keys the lookup of the stored SesionOb.
		HttpSession sesion = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		SesionOb sesionob = sesm.getSesionFromUUID(sesion.getId());
		this.c = sesionob.getC();
		this.emisor = c.getvAgente().getEmail();
		this.emisorUsuario = c.getvAgente().getUsuarioEmail();
		this.pssEmisor = c.getvAgente().getContrasenaEmail();
		// Copying is enabled only when the agent flag is non-null and true.
		this.enviaCopia = c.getvAgente().getCopiaEmail() != null && c.getvAgente().getCopiaEmail() ? true : false;
		if (enviaCopia) {
			this.cc = c.getvAgente().getRemitenteEmail();
		}
		if (pssEmisor != null) {
			// The stored password is passed through agregaIgualparaB64 before use; a null password
			// is left as is.
			pssEmisor = DatosApl.getSingletonObject().agregaIgualparaB64(pssEmisor);
		}
		destino = ConexionManager.getInstance().getAppconfig().getPathTempFiles();
		// identifica is used later to work out the XML type when HTML or QR files must be
		// generated.
		identifica = cprov.getTcompservice().getIdentifica();
	}

	public void enviaCorreo() {
		MetodosC2kTareas mc2k = new MetodosC2kTareas();
		String XML = "";
		String archivoxml = "";
		String archivopdf = "";
		String archivohtml = "";
		String archivojpg = "";
		UserConfigurationController ucc = new UserConfigurationController();
		Bitacora.getUnicaInstancia()
				.escribeLog("CONF-EMAIL=> " + c.getvAgente().getConfiguracionEmail());
		Map<String, Object> props = new HashMap<String, Object>();
		// Extra mail settings come from the agent's configuration XML when present. The USER and
		// PASSWORD entries are removed, and the sender credentials go to correo as separate
		// arguments instead.
		if (c.getvAgente().getConfiguracionEmail() != null && !c.getvAgente().getConfiguracionEmail().isEmpty()) {
			props = ucc.cargarXML(c.getvAgente().getConfiguracionEmail());
			props.remove("USER");
			props.remove("PASSWORD");
		}
		String path = null;
		LinkedHashMap<String, List<String>> pathFiles = new LinkedHashMap<String, List<String>>();
		List<String> files = null;
		if (listacomps == null || listacomps.isEmpty()) {
			JsfUtil.addErrorMessage("Error", "No se seleccionó ningún comprobante para enviar.");
			return;
		}
		try {
			for (Tcomprobante t : listacomps) {
				files = new ArrayList<>();
				// Attachment names derive from the record: with a folder of /d/ and a base name of
				// F1, the candidates are /d/F1.xml, /d/F1.pdf, /d/F1.html and /d/ followed by the
				// uuid and .jpg.
				path = MetodosGenerales.creaPathCarpetas(t) + File.separator;
				archivoxml = path + MetodosGenerales.creaNombreArchivo(t) + ".xml";
				archivopdf = archivoxml.replace(".xml", ".pdf");
				archivohtml = archivoxml.replace(".xml", ".html");
				archivojpg = path + t.getUuid() + ".jpg";
				// A PDF, when present, is the only attachment. Otherwise an existing XML lets the
				// HTML and QR image be generated on demand, and both are attached once the HTML
				// exists. Records with neither file contribute nothing.
				if (new File(archivopdf).exists()) {
					files.add(archivopdf);
				} else if (new File(archivoxml).exists()) {
					if (!new File(archivohtml).exists()) {
						// The XML is read as UTF-8 so its type can be identified before the HTML
						// is rendered.
						XML = new String(Files.readAllBytes(Paths.get(archivoxml)), StandardCharsets.UTF_8);
						MetodosGenerales mgen = new MetodosGenerales();
						mgen.creaHTML(identifica.saberTipoXML(XML), t, XML, false);
					}
					if (!new File(archivojpg).exists()) {
						MetodosGenerales.generarQR(identifica.saberTipoXML(t), t);
					}
					if (new File(archivohtml).exists()) {
						files.add(archivohtml);
						files.add(archivojpg);
					}
				}
				// Only records with at least one file get an entry, keyed by their XML path and
				// kept in selection order by the LinkedHashMap.
				if (files.size() != 0) {
					pathFiles.put(archivoxml, files);
				}
			}
			// The footer is appended to whatever text the user typed, so calling this again
			// without resetAll repeats it.
			mensaje += "<br><hr>Envío de C.F.D.I.<br><br>";
			if (chkBoxAddComnts) {
				mensaje += "<table border=\"1\"  align=\"center\">"
						+ "<tr bgcolor=\"CornflowerBlue\"><th>Serie</th><th>Folio</th><th>Nombre</th><th>Total</th><th>UUID</th><th>Comentario</th></tr>";
				for (Tcomprobante t : listacomps) {
					// The name column shows the issuer when getEmitidoRecibido is true and the
					// receiver otherwise; a null comment becomes a blank cell.
					mensaje += "<tr><td>" + t.getSerie() + "</td>" + "<td>" + t.getFolio() + "</td>" + "<td>"
							+ (t.getEmitidoRecibido() ? t.getIdemisor().getNombre() : t.getIdreceptor().getNombre())
							+ "</td>" + "<td>" + t.getTotal() + "</td>" + "<td>" + t.getUuid() + "</td>" + "<td>"
							+ (t.getComentario() == null ? " " : t.getComentario()) + "</td>";
				}
				mensaje += "</tr></table>";
			}
			mensaje += "<br><br> Por favor descargar sus archivos de las ligas adjuntas. <br><br> Saludos.";
			Bitacora.getUnicaInstancia().escribeLog("USUARIO EMISOR ->" + emisorUsuario + "<-");
			// The password is masked in the log, while the user and recipient are written as
			// entered.
			Bitacora.getUnicaInstancia().escribeLog("PASSWORD EMISOR ->" + "****" + "<-");
			Bitacora.getUnicaInstancia().escribeLog("RECEPTOR ->" + receptor + "<-");
			INTERFAZ tarea = mc2k.correo(pssEmisor, emisor, emisorUsuario, pathFiles, receptor, cc, cco, asunto,
					mensaje, props);
			String tsalidaJson = new GsonBuilder().create().toJson(tarea, INTERFAZ.class);
			System.out.println("Tarea de correo generada, longitud JSON: " + tsalidaJson.length());
			// A serialization failure here is logged and does not stop the send.
			try {
				String tsalidaXml = new SerializacionXML().SerializaINTERFAZ(tarea);
			} catch (ExceptionPocoEsperada ex) {
				ex.printStackTrace();
				Bitacora.getUnicaInstancia().escribeError("[TcorreoController] -> enviaCorreo >> " + ex.toString());
			}
			// Runs the mail task within this request and parses its textual reply into a
			// RESPUESTA.
			String resprocesaTar = SingletonTareas.getUnicaInstancia().run(tarea);
			RESPUESTA objResp = new SerializacionXmlTareas().obtenerRESPUESTA(resprocesaTar);
			String sumaError = "";
			// A general error replaces everything else. Without one, the errors of each document
			// are concatenated with no separator, and an empty total counts as success.
			if (objResp.getGENERAL().getERROR() == null) {
				if (objResp.getDOCUMENTOS() != null) {
					for (DOCUMENTO docs : objResp.getDOCUMENTOS().getDOCUMENTO()) {
						if (docs.getERROR() != null) {
							sumaError += docs.getERROR().getValue().toString();
						}
					}
				}
			} else {
				sumaError = objResp.getGENERAL().getERROR().getValue();
			}
			if (sumaError != null && !sumaError.isEmpty()) {
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error",
						sumaError + "."));
			} else {
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito",
						"El correo electrónico se ha enviado correctamente."));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while gathering files or sending is shown to the user and written to the
			// error log, and the method then returns normally.
			JsfUtil.addErrorMessage("Error", "Al enviar el correo electrónico: " + e.getMessage());
			Bitacora.getUnicaInstancia().escribeError("[TcorreoController] -> enviaCorreo >> " + e.toString());
		}
	}

	private void generarFileAWS(String origen, String destino) {
		try {
			URL url = new URL("https://" + origen);
			URLConnection urlCon = url.openConnection();
			InputStream is = urlCon.getInputStream();
			FileOutputStream fos = new FileOutputStream(destino);
			byte[] array = new byte[2048];
			int leido = is.read(array);
			while (leido > 0) {
				fos.write(array, 0, leido);
				leido = is.read(array);
			}
			is.close();
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[TcorreoController] -> generarFileAWS >> " + ex.toString());
			JsfUtil.addErrorMessage("Error", "Al generar el archivo: \n" + ex.getMessage() + ".");
		}
	}

	public List<Tcomprobante> getListacomps() {
		return listacomps;
	}

	public void setListacomps(List<Tcomprobante> listacomps) {
		this.listacomps = listacomps;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getCco() {
		return cco;
	}

	public void setCco(String cco) {
		this.cco = cco;
	}

	public String getEmisor() {
		return emisor;
	}

	public void setEmisor(String emisor) {
		this.emisor = emisor;
	}

	public String getReceptor() {
		return receptor;
	}

	public void setReceptor(String receptor) {
		this.receptor = receptor;
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public int getNumeroComprobantes() {
		return numeroComprobantes;
	}

	public void setNumeroComprobantes(int numeroComprobantes) {
		this.numeroComprobantes = numeroComprobantes;
	}

	public boolean isChkBoxAddComnts() {
		return chkBoxAddComnts;
	}

	public void setChkBoxAddComnts(boolean chkBoxAddComnts) {
		this.chkBoxAddComnts = chkBoxAddComnts;
	}

	/**
	 * Tells the user whether the summary table will be included, based on the current checkbox
	 * value.
	 */
	public void mensaje() {
		String mje = chkBoxAddComnts ? "La tabla con los comentarios de los XML se añadirá en el envío de correo"
				: "La tabla de comentarios será ignorada en el envío de correo";
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(mje));
	}

	/**
	 * Restores the form for a new message. cc goes back to the agent address only when copying is
	 * enabled and otherwise keeps its value; cco and listacomps are kept.
	 */
	public void resetAll() {
		if (enviaCopia) {
			this.cc = c.getvAgente().getRemitenteEmail();
		}
		this.receptor = "";
		this.chkBoxAddComnts = false;
		this.asunto = "";
		this.mensaje = "";
		// Asks PrimeFaces to re-render the component with id frmSendMail so the cleared fields
		// show.
		RequestContext.getCurrentInstance().update("frmSendMail");
	}
}
