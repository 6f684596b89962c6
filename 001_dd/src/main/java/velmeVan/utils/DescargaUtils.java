/*
 * Utility methods for a module that fetches tax-receipt packages from a download service and
 * imports them into the system. Callers first check a company certificate and a date range, then
 * save or build ZIP packages under the configured download folder and import each XML or PDF
 * through the receipt controller. The class also maps service and request codes to Spanish text
 * and renders message lists as HTML tables for summary views. It keeps no instance state, so each
 * call depends only on its arguments, the shared configuration singleton and the file system.
 */
package velmeVan.utils;

import config.InitConfig;

import dd.local.jpa.emp.Tcomprobante;

import velmeVan.pojos.Mensaje;
import velmeVan.pojos.MensajeCfdi;
import velmeVan.pojos.Metadato;
import velmeVan.pojos.Resumen;
import velmeVan.pojos.ResumenVista;

import exceptiones.ExceptionControlada;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


import jsf.controller.apl.ConexionManager;
import jsf.emp.TcomprobanteController;

import org.apache.commons.io.FilenameUtils;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

public class DescargaUtils {
	
	/* Rutas principales */
	public String getZipsPath(){
		// The folder comes from the shared connection manager's configuration, so it reflects
		// whatever configuration is loaded when the call is made.
		InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
		String ruta = appconfig.getPathTempFiles();
		ruta = appconfig.getDDFilesPath();
		// The result ends with a separator, so callers can append a file name directly; for
		// example a base of "/data/dd/" gives "/data/dd/zipsSAT/".
		ruta += "zipsSAT"+File.separator;
		return ruta;
	}
	
	/**
	 * Looks through every file under the ZIP folder and its subfolders for one whose name contains
	 * the given identifier. The first match in listing order wins, and null means none was found.
	 */
	public File buscarZIPRepo(String UUID) {
		List<File> lista = listarFicherosPorCarpeta(new File(getZipsPath()));
		for(File file:lista) {
			if(file.getName().contains(UUID)) {
				return file;
			}
		}
		return null;
	}
	
	/**
	 * Checks that a DER or PEM X.509 certificate belongs to the company's RFC and is in force now,
	 * or throws IllegalArgumentException with a Spanish message for each failure kind.
	 */
	public void validaCertificado(String rfcEmpresa, byte[] data){
		java.security.cert.X509Certificate cer;
		java.security.cert.X509Certificate cert;
		String svalRFC = "", sRFCPropietario = "";
		try {
			cert = (java.security.cert.X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(data));
			cer = cert;
			Bitacora.getUnicaInstancia().escribeLog("CERTIFICADO ->"+cer+"<-");
			String [] aux , datosCert;
			// The subject DN is split on commas, and only the parts that carry an "OID" attribute
			// are examined for the RFC.
			datosCert = cer.getSubjectDN().toString().split(",");
			for(int i = 0 ; i < datosCert.length ; i++) {
				if(datosCert[i].contains("OID")) {
					aux = datosCert[i].split("=");
					// A value such as "ABC123456XY9 / ABCD123456XY9" holds several RFCs, and only
					// the one equal to rfcEmpresa with 12 or 13 characters is kept. A single value
					// is kept on length alone, and a later matching part overwrites an earlier
					// one.
					if(aux[1].contains("/")) {
						String [] aux2;
						aux2 = aux[1].split("/");
						for(int j = 0 ; j < aux2.length ; j++) {
							if(aux2[j].trim().equals(rfcEmpresa) && (aux2[j].trim().length() == 12 || aux2[j].trim().length() == 13)) {
								svalRFC = aux2[j];
							}
						}
					} else {
						if(aux[1].trim().length() == 12 || aux[1].trim().length() == 13) {
							svalRFC = aux[1];
						}
					}
				}
			}
			sRFCPropietario = svalRFC;
			Bitacora.getUnicaInstancia().escribeError("[MetGen] rfcEmpresa=>  "+rfcEmpresa+" / svalRFC=> "+svalRFC);
			// The comparison ignores case, so "abc123456xy9" matches "ABC123456XY9". If no OID
			// part matched, svalRFC stays empty and the mismatch branch throws.
			if(rfcEmpresa.equalsIgnoreCase(sRFCPropietario.trim())) {
				// checkValidity throws the expired or not-yet-valid exceptions caught below.
				// initVerify throws InvalidKeyException when the public key does not fit the
				// certificate's signature algorithm. Nothing is actually verified here.
				cert.checkValidity();
				Signature firma = Signature.getInstance(cert.getSigAlgName());
				firma.initVerify(cert.getPublicKey());
			}
			else {
				throw new ExceptionControlada(1, "El certificado no corresponde al RFC de la empresa.");
			}
		}
		catch (CertificateExpiredException cee) {
			throw new IllegalArgumentException(
					"El certificado expiró, la Fecha actual o la Fecha especificada es posterior a la Fecha / Hora no Después de la fecha / hora especificada en el periodo de validez del Certificado, detalle: " + cee.getMessage());
		}
		catch (CertificateNotYetValidException cne) {
			throw new IllegalArgumentException("La Fecha actual o la Fecha especificada se encuentren antes de la Fecha / Hora anterior al periodo de validez del Certificado, detalle: " + cne.getMessage());
		}
		catch (java.security.cert.CertificateException cex) {
			if(cex.getMessage().contains("NotAfter")) {
				throw new IllegalArgumentException("El certificado público ha vencido. " + cex.getMessage() );
			}
			else {
				throw new IllegalArgumentException("El certificado público no es un archivo que corresponda al estandar PKCS10, detalle: " + cex.getMessage());
			}
		}
		catch (InvalidKeyException ike) {
			throw new IllegalArgumentException(
					"Clave no válida (codificación no válida, longitud incorrecta, etc.), detalle: " + ike.getMessage());
		}
		catch (GeneralSecurityException gex) {
			throw new IllegalArgumentException("Detalle: " + gex.getMessage());
		}
		catch (ExceptionControlada e) {
			// The controlled RFC mismatch is rewrapped too, so callers only have to handle
			// IllegalArgumentException.
			throw new IllegalArgumentException(e.getInfoError());
		}
	}
	
	
	/**
	 * Moves the time to 23:59:59 on the same calendar day in the default time zone, so that a
	 * range includes the whole final day; for example 2 at 08:15:00 becomes 2 at 23:59:59. The
	 * milliseconds are left unchanged.
	 */
	public Date formatoFechaFinal(Date fecha) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE,	59);
		calendar.set(Calendar.SECOND, 	59);
		return calendar.getTime();
	}
	
	/*REVISO QUE LA FECHA INCIAL NO SEA MAYOR FECHA FINAL AL IGUAL QUE LA FECHA INICIAL*/
	public void validarFechas(Date fechaInicial, Date fechaFinal) throws Exception {
		if(fechaInicial == null) {
			throw new IllegalArgumentException("Falta la fecha inicial");
		}
		if(fechaFinal == null) {
			throw new IllegalArgumentException("Falta la fecha final");
		}
		if (isMayorFechaHoy(fechaInicial) || isMayorFechaHoy(fechaFinal)){
			throw new IllegalArgumentException("La Fecha Inicio y/o Fecha Final es mayor a la fecha de hoy.");
		}
		if (isMayorFechaIniToFin(fechaInicial,fechaFinal)) {
			throw new IllegalArgumentException("La Fecha Inicio es mayor a la Fecha Final.");
		}
		if (isMayorYearFinToIni(fechaInicial, fechaFinal)){
			throw new IllegalArgumentException("El año de la Fecha Final es mayor a la Fecha Inicial, la solicitud debe ser del mismo año.");
		}
		if(isOneDayBefore(fechaInicial, fechaFinal)){
			throw new IllegalArgumentException("La Fecha Inicial y/o Fecha Final no debe ser la Fecha Actual.");
		}
	}
	
	/**
	 * Compares against the current instant, so a date later today also counts as later than today.
	 */
	public Boolean isMayorFechaHoy(Date fecha) throws Exception {
		Date hoy = Calendar.getInstance().getTime();
		if ((fecha != null) && (fecha.after(hoy))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false when either date is null, so only a truly reversed range is reported.
	 */
	public Boolean isMayorFechaIniToFin(Date fechaIni, Date fechaFin)  throws Exception {
		Boolean resultado = false;
		if (fechaIni != null && fechaFin != null && fechaIni.after(fechaFin)) {
			resultado = true;
		}
		return resultado;
	}


	
	/**
	 * Only a later final year returns true. An earlier final year was already rejected by the
	 * order check in validarFechas.
	 */
	public Boolean isMayorYearFinToIni(Date fechaIni, Date fechaFin)  {
		Boolean resultado = false;
		Calendar fini_Cal = Calendar.getInstance();
		Calendar ffin_Cal = Calendar.getInstance();
		fini_Cal.setTime(fechaIni);
		ffin_Cal.setTime(fechaFin);
		if (ffin_Cal.get(Calendar.YEAR) > fini_Cal.get(Calendar.YEAR)) {
			resultado = true;
		}
		return resultado;
	}
	
	/**
	 * The threshold is exactly 24 hours before now, not the start of yesterday. If now is 10:00, a
	 * final date of yesterday at 09:00 passes, while yesterday at 23:59:59 returns true and is
	 * rejected.
	 */
	public Boolean isOneDayBefore(Date fechaIni, Date fechaFin)  {
		
		Boolean resultado = true;
		Date hoy = new Date();
		Calendar fHoy = Calendar.getInstance();
		fHoy.setTime(hoy);
		fHoy.add(Calendar.DAY_OF_YEAR, -1);
		
		if (fechaIni.before(fHoy.getTime()) &&
			fechaFin.before(fHoy.getTime())) {
			resultado = false;
		}
		return resultado;
	}
	
	/*LISTA DE FICHEROS*/
	public List<File> listarFicherosPorCarpeta(final File carpeta) {
	    List<File> lista = new ArrayList<File>();

	    for (final File ficheroEntrada : carpeta.listFiles()) {
	        if (ficheroEntrada.isDirectory()) {
	        	lista.addAll(listarFicherosPorCarpeta(ficheroEntrada));
	        }
	        lista.add(ficheroEntrada);
	    }
	    return lista;
	}
	
	/*GENERA UN .ZIP*/
	public File generaPaqueteDescarga(String filepath, String filename, byte[] data) throws IOException {
		filename += ".zip";
		File paquete = new File(filepath, filename);
		if (!paquete.exists())
			paquete.createNewFile();
		// Base64.getDecoder() throws IllegalArgumentException on malformed input, and by then the
		// empty file already exists on disk.
		byte dec[] = Base64.getDecoder().decode(data);
		try (OutputStream os = new FileOutputStream(paquete)) {
			os.write(dec);
		}
		return paquete;
	}
	
	public File generarZip(List<File> ficheros,String ruta, String name) throws FileNotFoundException, IOException {
		// Slashes, spaces and colons are replaced so a date-like name such as "01/02 10:30"
		// becomes "01-02_10-30" and stays a single valid file name.
		String auxName = name.replace("/", "-").replace(" ", "_").replace(":", "-");
		// ruta is joined without a separator, so it must already end with one, as getZipsPath
		// does.
		String fileZIP = ruta + auxName+".zip";
		Bitacora.getUnicaInstancia().escribeLog("FILEZIP=> "+fileZIP);
		File carpeta =  new File(ruta);
		if(!carpeta.exists()) {
			carpeta.mkdirs();
		}
		ZipOutputStream zous = new ZipOutputStream(new FileOutputStream(fileZIP));
		for(File file : ficheros) {
			Bitacora.getUnicaInstancia().escribeLog("File=> "+file.getAbsolutePath());
			// Each entry is named by the file's bare name and any folder structure is dropped. Two
			// inputs with the same name make putNextEntry throw ZipException for a duplicate
			// entry.
			ZipEntry entrada = new ZipEntry(file.getName());
			zous.putNextEntry(entrada);
			Bitacora.getUnicaInstancia().escribeLog("Comprimiendo.....");
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[2048];
			int leer;
			// Copies the file in chunks of 2048 bytes until read returns -1 at end of file.
			while ( 0 < (leer = fis.read(buffer))){
				zous.write(buffer, 0, leer);
			}
			fis.close();
			zous.closeEntry();
		}
		zous.close();

		return new File(fileZIP);
	}
	
	
	
	/*IMPORTA EL CONTENIDO DE LA DESCARGA AL SISTEMA*/
	public Map<String,Object> importarXML(File xml) throws IOException, ExceptionControlada {
		TcomprobanteController controller = new TcomprobanteController();
		String nombreFile = xml.getName().toUpperCase();
		byte[] bxml = Files.readAllBytes(xml.toPath());
		// This call must come first, because getAux and estatus_importacion read the state it sets
		// on the controller.
		controller.cargaXlPdfs(nombreFile, bxml, false, true);
		String extension = FilenameUtils.getExtension(nombreFile);
		Map<String,Object> data = new HashMap<>();
		// Accounting applications are generated only for XML files, so the map has the
		// "aplicaciones" key only for them, while PDFs return only the receipt and its status.
		if(extension.equalsIgnoreCase("xml")){
			List<String> mensajes = controller.getEmapp().generarAplicacion(controller.getAux());
			data.put("aplicaciones", mensajes);
		}
		Tcomprobante comp = controller.getAux();
		int estatuscomprobante = controller.estatus_importacion;
		data.put("comprobante", comp);
		data.put("estatuscomprobante", estatuscomprobante);
		return data;
	}
	
	/*Obtener la descripción de acuerdo con el código*/
	public String getDescripcionCodSolicitud(int codigo) {
		String descripcion = "";
		switch (codigo) {
		case 1:
			descripcion = "Solicitud aceptada";
			break;
		case 2:
			descripcion = "Solicitud en proceso";
			break;
		case 3:
			descripcion = "Solicitud terminada";
			break;
		case 4:
			descripcion = "Solicitud con error";
			break;
		case 5:
			descripcion = "Solicitud rechazada";
			break;
		case 6:
			descripcion = "Solicitud vencida";
			break;
		case 7:
			descripcion = "Solicitud validada";
			break;
		case 8:
			descripcion = "Solicitud descargada";
			break;
		case 9:
			descripcion = "Problema con paquete(s)";
			break;
		default:
			break;
		}
		return descripcion;
	}
	
	
	/*Obtener la descripción del estatus de acuerdo con el código*/
	public String getDescripcionEstatus(int codigo) {
		String descripcion = "";

		switch (codigo) {
		case 300:
			descripcion = "Token caducado ó no válido";
			break;
		case 301:
			descripcion = "El xml está mal formado, revisar los parámetros que se envían para la solicitud de descarga.";
			break;
		case 302:
			descripcion = "El sello está mal formado.";
			break;
		case 303:
			descripcion = "El sello no corresponde con el RFC del solicitante.";
			break;
		case 304:
			descripcion = "Certificado revocado o caduco, la fecha de vigencia del certificado expiró.";
			break;
		case 305:
			descripcion = "Certificado inválido, revisar que el tipo o codificación sea la correcta.";
			break;
		case 404:
			descripcion = "Error no controlado, el servicio no realizó la solicitud correctamente intentalo más tarde.";
			break;
		case 5000:
			descripcion = "Solicitud recibida con éxito";
			break;
		case 5001:
			descripcion = "Tercero no autorizado";
			break;
		case 5002:
			descripcion = "Se agotaron las solicitudes para el periodo especificado";
			break;
		case 5003:
			descripcion = "Se alcanzó el tope máximo de 5000 mil comprobantes para la solicitud de descarga, verificar los parámetros y volver a intentar.";
			break;
		case 5004:
			descripcion = "No se encontró la información, no generó paquetes por falta de información.";
			break;
		case 5005:
			descripcion = "Solicitud duplicada, se están enviando los mismos parámetros de otra solicitud procesada anteriormente.";
			break;
		default:
			descripcion = "Problema al realizar la solicitud para la descarga de comprobantes, revisar los parámetros, certificados y su contraseña para volver a intentar.";
			break;
		}
		return descripcion;
	}


	/**
	 * Returns true once at least five whole minutes have passed since the last token request.
	 * toMinutes truncates, so 4 minutes 59 seconds gives 4 and no renewal, and a future timestamp
	 * gives a negative value and also returns false.
	 */
	public boolean renovarToken(Date ultimasolicitudtoken) {
		Date currdate = Calendar.getInstance().getTime();
		long duracion = currdate.getTime() - ultimasolicitudtoken.getTime();
		if(TimeUnit.MILLISECONDS.toMinutes(duracion) >= 5) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the successful-verification table and then the error table, skipping a list that is
	 * null. Each call returns a full HTML document, so the text holds up to two documents one
	 * after the other, wrapped in one titled view.
	 */
	public List<ResumenVista> generarResumenVerificacion(Resumen<Mensaje> info){
		Bitacora.getUnicaInstancia().escribeLog("[DescargaUtils] - generarResumenVerificacion -> Inicia");
		String tabla = "";
		
		if(info.getOk() != null)
			tabla = tabla.concat(formatearMensaje(info.getOk(), PARAMRESUMEN.VERIFICACION));
		if(info.getErrores() != null)
			tabla = tabla.concat(formatearMensaje(info.getErrores(), PARAMRESUMEN.ERROR_VERIFICACION));
	
		Bitacora.getUnicaInstancia().escribeLog("[DescargaUtils] - generarResumenVerificacion -> Termina");
		
		List<ResumenVista> resumenes = new ArrayList<ResumenVista>();
		
		resumenes.add(new ResumenVista("Resumen de verificación" , tabla));
		return resumenes;
	}

	/**
	 * Chooses a color, a title, a header row and a row template from the summary type, then wraps
	 * one row per list element in a bordered HTML table.
	 */
	public String formatearMensaje(List<?> info, PARAMRESUMEN tipoResumen) {
		String resumen = "";
		String color = "black";
		String titulo = "";
		String formatoTituloColumnas = "";
		String formatoInfo = "";
		
		switch (tipoResumen) {
			case TOTALES:
				color = COLORES.TOTALES;
				titulo = "Totales";
				formatoTituloColumnas = "";
				formatoInfo = FORMATOS.INFO_SIMPLE;
			break;
			case APLICACIONES:
				color = COLORES.APLICACION;
				titulo = "Aplicaciones";
				formatoTituloColumnas = "";
				formatoInfo = FORMATOS.INFO_SIMPLE;
			break;
			case ERRORES:
				color = COLORES.ERROR;
				titulo = "Errores";
				formatoTituloColumnas = FORMATOS.COLUMNAS_AVISO_ERROR;
				formatoInfo = FORMATOS.INFO_AVISO_ERROR;
			break;
			case AVISOS:
				color = COLORES.AVISO;
				titulo = "Avisos";
				formatoTituloColumnas = FORMATOS.COLUMNAS_AVISO_ERROR;
				formatoInfo = FORMATOS.INFO_AVISO_ERROR;
			break;
			case CFDI:
				color = COLORES.OK;
				titulo = "CFDIS";
				formatoTituloColumnas = FORMATOS.COLUMNAS_CFDIS;
				formatoInfo = FORMATOS.INFO_CFDIS;
			break;
			case META:
				color = COLORES.OK;
				titulo = "Conciliación";
				formatoTituloColumnas = FORMATOS.COLUMNAS_METADATO;
				formatoInfo = FORMATOS.INFO_METADATO;
			break;
			case META_FALTA:
				color = COLORES.AVISO;
				titulo = "Comprobantes Faltantes";
				formatoTituloColumnas = FORMATOS.COLUMNAS_FALTA_COMP;
				formatoInfo = FORMATOS.INFO_FALTA_COMP;
			break;
			case VERIFICACION:
				color = COLORES.OK;
				titulo = "Verificados";
				formatoTituloColumnas = FORMATOS.COLUMNAS_VERIFICACION;
				formatoInfo = FORMATOS.INFO_VERIFICACION;
			break;
			case ERROR_VERIFICACION:
				color = COLORES.ERROR;
				titulo = "Errores";
				formatoTituloColumnas = FORMATOS.COLUMNAS_VERIFICACION;
				formatoInfo = FORMATOS.INFO_VERIFICACION;
			break;
			default:
			break;
		}
		// The striping style targets class "info", which the table below carries.
		resumen = "<html><style>"+ESTILOS.COVER+"</style>";
		resumen +=  "<body>";
		resumen += "<table class=\"info resumen \" style=\"border:3px solid " + color + "; padding: 10px;\r\n" + 
				"\t  width: 100%;\">";
		// TITULO takes color, title and a count suffix. For ERRORES with three messages the
		// heading reads " Errores : 3 ", and TOTALES shows no count.
		resumen = resumen.concat(String.format(FORMATOS.TITULO, color,
												 titulo, 
												 tipoResumen != PARAMRESUMEN.TOTALES 
												? ": "+info.size() 
												: ""));
		resumen = resumen.concat(formatoTituloColumnas);
		
		// Each element is cast to the class that its type expects: MensajeCfdi for CFDI, Metadato
		// for META and META_FALTA, and Mensaje for the rest. A list of another class throws
		// ClassCastException.
		for(Object o : info) {
			if(tipoResumen == PARAMRESUMEN.CFDI) {
				MensajeCfdi cfdi = (MensajeCfdi) o;
				// Field values go through escaparHtml, so special characters in a UUID or a name
				// show as text and do not break the table.
				resumen = resumen.concat(String.format(formatoInfo, escaparHtml(cfdi.getUuid())
																  , escaparHtml(cfdi.getTipo())
																  , escaparHtml(cfdi.getFechaComprobante())));
			}
			if(tipoResumen == PARAMRESUMEN.META) {
				Metadato meta = (Metadato) o;
				resumen = resumen.concat(String.format(formatoInfo, escaparHtml(meta.getUuid())
						, escaparHtml(meta.getRFC())
						, escaparHtml(meta.getNombre())
						, escaparHtml(meta.getEstatusSistemaDD())
						, escaparHtml(meta.getSEstatus())
						, escaparHtml(meta.getSFecha())
						, escaparHtml(meta.getSFechaCancelacion())));

			}
			if(tipoResumen == PARAMRESUMEN.META_FALTA) {
				Metadato meta = (Metadato) o;
				// The fifth column is fixed text that asks the user to import the missing
				// receipt's XML.
				resumen = resumen.concat(String.format(formatoInfo, escaparHtml(meta.getUuid())
																  , escaparHtml(meta.getSFecha())
																  , escaparHtml(meta.getSEstatus())
																  , escaparHtml(meta.getSFechaCancelacion()) 
																  , "Por favor importe el XML del comprobante"));

			}
			if(tipoResumen == PARAMRESUMEN.APLICACIONES) {
				Mensaje msg = (Mensaje) o;
				resumen = resumen.concat(String.format(formatoInfo, msg.getDetalle()));
			}
			if(tipoResumen == PARAMRESUMEN.TOTALES) {
				Mensaje msg = (Mensaje) o;
				resumen = resumen.concat(String.format(formatoInfo, msg.getDetalle()));
			}
			if(tipoResumen == PARAMRESUMEN.ERRORES || tipoResumen == PARAMRESUMEN.AVISOS) {
				Mensaje msg = (Mensaje) o;
				resumen = resumen.concat(String.format(formatoInfo, msg.getTitulo(), msg.getDetalle()));
			}
			if(tipoResumen == PARAMRESUMEN.VERIFICACION || tipoResumen == PARAMRESUMEN.ERROR_VERIFICACION) {
				Mensaje msg = (Mensaje) o;
				resumen = resumen.concat(String.format(formatoInfo, msg.getTitulo(), msg.getDetalle(), msg.getEstatus()  ));
			}
		}
		resumen = resumen.concat("<p>");
		resumen = resumen.concat("</table></body></html>");
		return resumen;
	}
	
	/**
	 * Replaces the five HTML-special characters with entities, so "A&B <x>" becomes "A&amp;B
	 * &lt;x&gt;". A null value becomes the text "null" through String.valueOf.
	 */
	private static String escaparHtml(Object valor) {
		String texto = String.valueOf(valor);
		StringBuilder sb = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Shades every even table row light grey.
	 */
	public interface ESTILOS{
		String COVER = ".info tr:nth-child(even) {background-color: #f2f2f2;}";
	}
	
	/**
	 * The placeholder count of each INFO template must match the arguments that formatearMensaje
	 * passes for its type: three for CFDI, seven for metadata, five for missing receipts, two for
	 * warnings or errors, three for verification, and one for simple rows.
	 */
	public interface FORMATOS{
		String TABLE = "<table class=\"info\" style=\"border:3px solid %s; padding: 10px; width: 100% ;\">";
		String TITULO = "<thead><tr><th colspan=\"6\" style=\"text-align: center; color:%s;\"> %s %s </th></tr></thead>";
		String COLUMNAS_CFDIS = "<tr><th>UUID</th><th>Tipo</th><th>Fecha comprobante</th></tr>";
		String COLUMNAS_METADATO = "<tr><th>UUID</th><th>RFC</th><th>Razón social</th><th>Estatus Sistema</th><th>Estatus en Sat</th><th>Fecha Comprobante</th><th>Fecha Cancelación</th></tr>";
		String COLUMNAS_AVISO_ERROR = "<tr><th>Tipo</th><th>Detalle</th></tr>";
		String COLUMNAS_INFO_SIMPLE = "<tr><th>Detalle</th></tr>";
		String COLUMNAS_VERIFICACION = "<tr><th>Solicitud</th><th>Detalle</th><th>Estatus</th></tr>";
		String COLUMNAS_FALTA_COMP = "<tr><th>UUID</th><th>Fecha Comprobante</th><th>Estatus en Sat</th><th>Fecha Cancelación</th><th>Detalle</th></tr>";
		
		String INFO_CFDIS = "<tr><td> %s </td><td> %s </td><td> %s </td></tr>";
		String INFO_METADATO = "<tr><td> %s </td><td> %s </td><td> %s </td><td> %s </td><td> %s </td><td> %s </td><td> %s </td></tr>";
		String INFO_AVISO_ERROR = "<tr><td> %s </td><td> %s </td></tr>";
		String INFO_AVISO_ERROR_MAL = "<tr><td></td><td> %s </td></tr>";
		String INFO_SIMPLE = "<tr><td> %s </td></tr>";
		String INFO_VERIFICACION = "<tr><td> %s </td><td> %s </td><td> %s </td></tr>";
		String INFO_FALTA_COMP = "<tr><td> %s </td><td> %s </td><td> %s </td><td> %s </td><td> %s </td></tr>";
	}
	
	/**
	 * Hex colors used for the border and the title, one per kind of summary.
	 */
	public interface COLORES{
		String OK = "#004085";
		String AVISO = "#FFA500";
		String APLICACION = "#3CB371";
		String ERROR = "#FF6347";
		String TOTALES = "#004085";
	}
	
	/**
	 * Picks the layout and title that formatearMensaje uses, and the element class it expects in
	 * the list.
	 */
	public enum PARAMRESUMEN{
		TOTALES,
		APLICACIONES,
		ERRORES,
		AVISOS,
		CFDI,
		META,
		META_FALTA,
		VERIFICACION,
		ERROR_VERIFICACION,
	}
}
