/*
 * Collects helpers for a JSF web application that keeps CFDI documents (comprobantes) on disk:
 * text cleanup, code-to-label mappings, date formatting, file writing, S3 usage figures,
 * certificate checks and direct database lookups. File placement hinges on creaPathCarpetas and
 * creaNombreArchivo, which build a repository folder from the configured base path and the emitter
 * and receiver RFCs, plus a year-month-UUID file name. dowloadFile, generarQR, creaHTML,
 * creaCarpArchivo and existenciaXML all rely on that layout, so changing either method moves every
 * file. The base path comes from the InitConfig held by ConexionManager, and contract data comes
 * from AppController.
 */
package utilidades;

import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.c2k.aws.s3.ConnectS3;
import com.c2k.contextos.DocumentosSingleton;
import com.c2k.pojos.dd.DataSAS;

import telsaZa.TelsaZa;

import config.InitConfig;

import contexto.ConfigDBSingleton;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.security.cert.CertificateEncodingException;
import javax.security.cert.X509Certificate;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;
import jsf.util.JsfUtil;
import jsf.util.TcomprobanteGrid;

import org.apache.tomcat.util.codec.binary.Base64;

import qr.GenerateQR;


/**
 * Has no fields, so instance methods carry no state between calls; creating a fresh instance per
 * use, as asignarFechaVencimiento does, behaves the same as sharing one.
 */
public class MetodosGenerales {

	/**
	 * Keeps only ASCII digits, ASCII letters and the symbols _ - . @ +; everything else is
	 * dropped, including spaces and accented letters. For example "José Pérez@x" becomes
	 * "JosPrez@x". texto must not be null.
	 */
	public String RemoveSpecialCharacters(String texto) {
		StringBuilder sb = new StringBuilder();
		char c = 0;
		for (int i = 0; i < texto.length(); i++) {
			c = texto.charAt(i);
			if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z'
					|| c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.'
					|| c == '@' || c == '+') {
				sb.append(c);
			}
		}

		return sb.toString();
	}
	/**
	 * Uses the same whitelist as RemoveSpecialCharacters minus '@', but maps the ten
	 * acute-accented vowels to plain vowels instead of dropping them. For example "Serie Ñ-é1"
	 * gives "Serie-e1": the space and Ñ are dropped and é becomes e.
	 */
	public String RemoveCharSerie(String texto) {
		StringBuilder sb = new StringBuilder();
		char c = 0;
		for (int i = 0; i < texto.length(); i++) {
			c = texto.charAt(i);
			if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z'
					|| c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.'
					|| c == '+') {
				sb.append(c);
			} else {
			    // A character can equal at most one of these constants, so each accented vowel
			    // appends exactly one letter and any other rejected character appends nothing.
			    if(c == '\u00e1') sb.append('a'); if(c == '\u00e9') sb.append('e'); if(c == '\u00ed') sb.append('i'); if(c == '\u00f3') sb.append('o'); if(c == '\u00fa') sb.append('u');if(c == '\u00c1') sb.append('A'); if(c == '\u00c9') sb.append('E'); if(c == '\u00cd') sb.append('I'); if(c == '\u00d3') sb.append('O'); if(c == '\u00da') sb.append('U');
				}
			}
		return sb.toString();
	}
	
	/**
	 * Copies every character unchanged except the ten acute-accented vowels, which become their
	 * plain ASCII vowel. Spaces, ñ and symbols survive.
	 */
	public String ReplaceSpecialCharacters(String texto) {
		StringBuilder sb = new StringBuilder();
		char c = 0;
		for (int i = 0; i < texto.length(); i++) {
			c = texto.charAt(i);
			// The length snapshot is what lets the final check tell a mapped vowel from any other
			// character. For 'á' the buffer grows by one, so nothing more is appended. For 'ñ' it
			// stays the same, so the original is copied.
			int longitudPrevia = sb.length();
			if(c == '\u00e1') sb.append('a');  
            if(c == '\u00e9') sb.append('e');  
			if(c == '\u00ed') sb.append('i');  
			if(c == '\u00f3') sb.append('o');  
            if(c == '\u00fa') sb.append('u');
			if(c == '\u00c1') sb.append('A');  
			if(c == '\u00c9') sb.append('E');  
			if(c == '\u00cd') sb.append('I');  
			if(c == '\u00d3') sb.append('O');  
            if(c == '\u00da') sb.append('U');
            // Solo se conserva el caracter original si no fue reemplazado
            if (sb.length() == longitudPrevia) sb.append(c); 
		}
			
		
		return sb.toString();
	}
    
	public SelectItem[] createFilterOptions(String[] data1, String[] data2) {
	       
        SelectItem[] options = new SelectItem[data1.length + 1];  
        options[0] = new SelectItem("", "Todos");  
        for (int i = 0; i < data1.length; i++) {  
            options[i + 1] = new SelectItem(data1[i], data2[i]);  
        }  
        return options;  
    }
	/**
	 * Copies the comprobante header into a PolizasCF2, then adds one detail line per concept using
	 * that concept's product account and name. idemisor, idreceptor, each concept's idproducto and
	 * the concept list must be non-null.
	 */
	public PolizasCF2 armarPolizasCF2(dd.local.jpa.emp.Tcomprobante comp) {

		Bitacora.getUnicaInstancia().escribeLog("armarPolizasCF2 1");
		PolizasCF2 encabezado = new PolizasCF2();
		encabezado.setDescuento(comp.getDescuento());
		encabezado.setEmisorNombre(comp.getIdemisor().getNombre());
		encabezado.setEmisorRFC(comp.getIdemisor().getRfc());
		encabezado.setFolio(comp.getFolio());
		encabezado.setIdcomprobante(comp.getIdcomprobante());
		encabezado.setMoneda(comp.getMoneda());
		encabezado.setReceptorNombre(comp.getIdreceptor().getNombre());
		encabezado.setReceptorRFC(comp.getIdreceptor().getRfc());
		encabezado.setSerie(comp.getSerie());
		encabezado.setFecha(comp.getFecha());
		// The emitted and received policy strings always start empty here and are left for later
		// steps to fill.
		encabezado.setsPolCFDEmitido("");
		encabezado.setsPolCFDRecibido("");
		encabezado.setSubTotal(comp.getSubTotal());
		encabezado.setTipoCambio(comp.getTipoCambio());
		// Classification 'N' forces the unaccented "NOMINA"; every other document goes through
		// tipoComprobante, whose 'N' label is the accented form, so both spellings can appear.
		encabezado
				.setTipoComprobante(comp.getClasificacionComprobante() == 'N' ? "NOMINA" : tipoComprobante(comp
						.getTipoComprobante()));
		encabezado.setTotal(comp.getTotal());
		encabezado.setTotalIeps(comp.getTotalIeps());
		encabezado.setTotalIsr(comp.getTotalIsr());
		encabezado.setTotalIvaRet(comp.getTotalIvaRet());
		encabezado.setTotalIvaTras(comp.getTotalIvaTras());
		encabezado.setUuid(comp.getUuid());

		Bitacora.getUnicaInstancia().escribeLog("armarPolizasCF2 2");
		// Joins the document references with commas and then drops the trailing comma, so
		// references "A" and "B" give "A,B". With no documents, referenciasPolizas is never set.
		if (comp.getTdocumentosList() != null && comp.getTdocumentosList().size() != 0) {
			String valor = "";
			for (dd.local.jpa.emp.Tdocumentos docs : comp.getTdocumentosList()) {
			    valor += docs.getReferencia() + ",";
			}
			if (valor.endsWith(",")) {
			    valor = valor.substring(0, valor.length() - 1);
			}
			encabezado.setReferenciasPolizas(valor);
		}
		Bitacora.getUnicaInstancia().escribeLog("armarPolizasCF2 3");
		List<DetallePolizasCF2> detalle = new ArrayList<>();
		// The concept list is iterated without a null check, unlike the document list above.
		for (dd.local.jpa.emp.Tconceptos concep : comp.getTconceptosList()) {
			DetallePolizasCF2 partida = new DetallePolizasCF2();
			partida.setCtaContable(concep.getIdproducto().getCtaContable());
			partida.setIdcomprobante(concep.getIdcomprobante().getIdcomprobante());
			partida.setImporte(concep.getImporte());
			partida.setNombre(concep.getIdproducto().getNombre());
			partida.setValorUnitario(concep.getValorUnitario());
			detalle.add(partida);
		}
		encabezado.setDetalle(detalle);

		return encabezado;
	}




	/**
	 * Evaluates the EL expression "#{nombre}" against the current FacesContext and casts the
	 * result unchecked to the caller's type. A wrong type only fails at the caller's assignment.
	 * It needs an active JSF request, because FacesContext.getCurrentInstance() is null outside
	 * one.
	 */
	public static <T> T obtenerBean(String nombre) {
		FacesContext context = FacesContext.getCurrentInstance();
		return (T) context.getApplication().evaluateExpressionGet(context,
				"#{" + nombre + "}", Object.class);
	}

	/**
	 * Downloads nothing itself: it only resolves the repository File for the document, choosing
	 * the extension from tipo case-insensitively. A tipo other than pdf or xml returns null. With
	 * a null document or an empty UUID it also returns null and, unless offLine, queues a JSF
	 * error message. offLine suppresses those messages for use without a request.
	 */
	public static File dowloadFile(String tipo, dd.local.jpa.emp.Tcomprobante selected, boolean offLine,DataSAS sas) {
        File output = null;
        String pathCompleto = "";
        String path = "";
        try {
            ConexionManager appcontroller = ConexionManager.getInstance();
            InitConfig appconfig = appcontroller.getAppconfig();
            if (selected != null) {
                if (selected.getUuid() != null && !selected.getUuid().isEmpty()) {
                	File attachment = new File("404");

                    path = MetodosGenerales.creaPathCarpetas(selected);
                	// Combines the folder with the name built by creaNombreArchivo, for example
                	// <base>REPOSITORIO/<emisor>/EMITIDOS/<receptor>/<anno>-<mes>_<uuid>, with the
                	// extension added below.
                	pathCompleto = path +File.separatorChar+creaNombreArchivo(selected);

	                File pdf = new File("404");
	                boolean pdfexist = false;

	                switch (tipo.toLowerCase()) {
	                    case "pdf":
	                    	
	                    	
	                            output = new File(pathCompleto + ".pdf");
	                            
	                            if(!output.exists()) {
	                            	//Si no existe el archivo PDF se devuelve el XML
	                            	output =new File(pathCompleto+".xml");
	                            }
	                         
	                        break;
	                    case "xml":
	                    	
	                        // The XML path is returned whether or not the file exists; only the
	                        // PDF case checks existence.
	                        output = new File(pathCompleto + ".xml");

	                        break;
	                }
	            } else {
	                if (!offLine) {
	                    JsfUtil.addErrorMessage("Error", "Primero debe timbrar este documento para poder descargar el " + tipo.toUpperCase() + ".");
	                }
	            }
	        } else {
	            if (!offLine) {
	                JsfUtil.addErrorMessage("Error", "Primero debe seleccionar un documento de la tabla.");
	            }
	        }
	


        } catch (Exception e) {
            // Any exception is logged and, when online, shown to the user; the method then returns
            // whatever output held, usually null.
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[MetodosGenerales] -> dowloadFile >> " + e.toString());
            if (!offLine) {
                JsfUtil.addErrorMessage("Error", "Al intentar descargar el archivo: " + e.toString());
            }
        }

        return output;

	}


	
	//Genera QR
	public static void generarQR(int tipo, dd.local.jpa.emp.Tcomprobante selected) {
		GenerateQR qr1 = new GenerateQR(false);
		ConexionManager appcontroller = ConexionManager.getInstance();
		InitConfig appconfig = appcontroller.getAppconfig();
		String path = MetodosGenerales.creaPathCarpetas(selected);

		switch(tipo){
		    case 1:
		    case 4:
		    case 5:
		    	// Builds the QR content from the trimmed emitter and receiver RFCs, the total and
		    	// the UUID.
		    	qr1.ejecuta(qr1.prepararParametro(selected.getIdemisor().getRfc().trim(), selected.getIdreceptor().getRfc().trim(), 
				    selected.getTotal(), selected.getUuid()),path + "/" + selected.getUuid()+".jpg", 0, 0);
		        break;
		    case 2:
		    case 6:
		    case 7:
		    	qr1.ejecuta(qr1.prepararParametro33(selected.getIdemisor().getRfc().trim(), 
		    			selected.getIdreceptor().getRfc().trim(), selected.getTotal(), selected.getUuid(), selected.getSello().substring(selected.getSello().length() - 8, selected.getSello().length())),path + "/" + selected.getUuid()+".jpg", 0, 0);
		        break;
		    case 8:
		    case 9:
		    case 10:
		    	qr1.ejecuta(qr1.prepararParametro33(selected.getIdemisor().getRfc().trim(), 
		    			selected.getIdreceptor().getRfc().trim(), selected.getTotal(), selected.getUuid(), selected.getSello().substring(selected.getSello().length() - 8, selected.getSello().length())),path + "/" + selected.getUuid()+".jpg", 0, 0);
		        break;
		    default:
		    	break;
		}
		
	}

	/**
	 * Genera el HTML de previsualizacion del comprobante y lo guarda en su carpeta
	 *
	 * @return Ruta del archivo generado, o cadena vacia si hubo error
	 */
	public String creaHTML(int tipo, dd.local.jpa.emp.Tcomprobante selected, String XML,boolean esBuzonTrubutario) {
		// The tipo groups choose the preview generator: 1/4/5, 2/6/7 and 8/9/10 each map to one
		// CFDI version. Any other tipo leaves html empty, and an empty file is still written.
		String pathHTML = "";
		InitConfig appconfig;
		Bitacora.getUnicaInstancia().escribeLog("[MetodosGenerales]creaHTML -> PEDI: " + tipo);
		try {
			ConexionManager appcontroller = ConexionManager.getInstance();
			appconfig = appcontroller.getAppconfig();

			//Se obtiene el HTML
			String html = "";

			Bitacora.getUnicaInstancia().escribeLog("[MetodosGenerales]creaHTML -> Obteniendo el HTML...");
			switch (tipo) {
			case 1:
			case 4:
			case 5:
				html = DocumentosSingleton.getUnicaInstancia().previsualizaCfdi32(XML);	
				break;
			case 2:
			case 6:
			case 7:
				html = DocumentosSingleton.getUnicaInstancia().previsualizaCfdi33(XML);
				break;
			case 8:
			case 9:
			case 10:
				html = DocumentosSingleton.getUnicaInstancia().previsualizaCfdi40(XML);
				break;
			}
			Bitacora.getUnicaInstancia().escribeLog("[MetodosGenerales]creaHTML -> Retocando HTML ...");
			// Swaps one fixed label in the generated page for another before saving.
			if (html.contains("Admin CFD")) {
			    html = html.replace("Admin CFD", "Documentos Digitales");
			}
			// Points the preview image at <uuid>.jpg, the QR file generarQR writes into the same
			// folder, so the image resolves only after generarQR has run for this document.
			html = html.replace("CBB.jpg", selected.getUuid() + ".jpg");
			// Drops one style class from table cells and shrinks the 300x300 image to 200x200;
			// both are exact text matches, so any change in the generator's markup makes them
			// no-ops.
			html = html.replace("<td align='left' valign='baseline' class='Estilo77'>", "<td align='left' valign='baseline'>");
			html = html.replace("width='300' height='300'", "width='200' height='200'");

			Bitacora.getUnicaInstancia().escribeLog("[MetodosGenerales]creaHTML -> Importando el HTML...");
			// The buzon variant names the file by UUID alone; otherwise the usual anno-mes_uuid
			// name is used. Either way the file goes into the creaPathCarpetas folder, encoded in
			// the platform default charset. Any failure is logged and "" is returned.
			pathHTML = creaCarpArchivo(html.getBytes(), (esBuzonTrubutario ? selected.getUuid() : MetodosGenerales.creaNombreArchivo(selected)) + ".html", selected);

		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[MetodosGenerales] -> creaHTML >> " + e.toString());
		}

		return pathHTML;
	}
	public void copyFile(String origen, String destino) {
		// mkdirs is applied to the full destino path, not to its parent. Files.copy with
		// REPLACE_EXISTING replaces an existing target only if it is a file or an empty directory.
		String pathFinal = new File(destino).toPath().toString();
        if (!new File(pathFinal).exists()) {
        	new File(pathFinal).mkdirs();
        }

	    Path FROM = Paths.get(origen);
	    Path TO = Paths.get(destino);
	    //sobreescribir el fichero de destino, si existe, y copiar
	    // los atributos, incluyendo los permisos rwx
	    CopyOption[] options = new CopyOption[] { StandardCopyOption.REPLACE_EXISTING,
	      StandardCopyOption.COPY_ATTRIBUTES
	    };

        // IOExceptions are only logged, so the method returns normally either way and callers must
        // check the destination themselves.
        try {
            Files.copy(FROM, TO, options);

        } catch (IOException e) {
        	e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[MetodosGenerales] -> copyFile >> " + e.toString());
		}
	}
    /**
     * Arma la ruta de carpetas del comprobante dentro del repositorio
     */
    public static String creaPathCarpetas(dd.local.jpa.emp.Tcomprobante selected) {
        ConexionManager appcontroller = ConexionManager.getInstance();
        InitConfig appconfig = appcontroller.getAppconfig();
        // Layout: base + REPOSITORIO / owner RFC / EMITIDOS or RECIBIDOS / counterparty RFC. An
        // emitted document with emisor E and receptor R gives <base>REPOSITORIO/E/EMITIDOS/R, and
        // a received one gives <base>REPOSITORIO/R/RECIBIDOS/E. The base is concatenated directly,
        // so it must end in a separator; the result has no trailing separator.
        return appconfig.getDDFilesPath() + "REPOSITORIO" + File.separatorChar + (selected.getEmitidoRecibido() ? selected.getIdemisor().getRfc().trim() : selected.getIdreceptor().getRfc().trim()) + File.separatorChar + (selected.getEmitidoRecibido() ? "EMITIDOS" : "RECIBIDOS") + File.separatorChar + (selected.getEmitidoRecibido() ? selected.getIdreceptor().getRfc().trim() : selected.getIdemisor().getRfc().trim());
    }

    public static String creaNombreArchivo(dd.local.jpa.emp.Tcomprobante selected) {
        // Returns the name without extension; callers append .xml, .pdf or .html. The same name is
        // used to look files up again, so changing it hides files already saved.
        return selected.getAnno() + "-" + selected.getMes() + "_" + selected.getUuid().trim();
    }

    public static String creaPathBuzon(String rfcEmpresa) {
        ConexionManager appcontroller = ConexionManager.getInstance();
        InitConfig appconfig = appcontroller.getAppconfig();
        // Unlike creaPathCarpetas, the result ends with a separator.
        return appconfig.getDDFilesPath() + "REPOSITORIO" + File.separatorChar + rfcEmpresa + File.separatorChar + "BUZON_TRIBUTARIO" + File.separatorChar;
    }

    /**
     * Crea la carpeta del comprobante y guarda el archivo en ella
     *
     * @return Ruta completa del archivo guardado
     * @throws Exception Si no se pudo guardar el archivo
     */
    public String creaCarpArchivo(byte[] data, String nombreConExt, dd.local.jpa.emp.Tcomprobante selected) throws Exception {
        try {
            String repositorio = MetodosGenerales.creaPathCarpetas(selected);
            File carp;
            String pathCompleto;
            FileOutputStream fos;
            //Se crea el path de los directorios
            carp = new File(repositorio);
            //Verifica si no existe, si es asi lo crea
            if (!carp.exists()) {
                // The result of mkdirs is ignored; if the folder still cannot be created, the
                // failure surfaces when the stream is opened and becomes the wrapped exception
                // below.
                carp.mkdirs();
            }

            // FileOutputStream truncates an existing file, so saving the same name again
            // overwrites it.
            pathCompleto = repositorio + File.separatorChar + nombreConExt;
            //Se crea el FileOutputStream y se guarda el archivo
            fos = new FileOutputStream(pathCompleto);
            fos.write(data);
            fos.flush();
            fos.close();

            return pathCompleto;
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[MetodosGenerales] -> creaCarpArchivo >> " + e.toString());
            // Every failure is rethrown as a plain Exception carrying only the message, so the
            // original exception type is lost to callers.
            throw new Exception("Error al guardar el archivo, detalle: " + e.getMessage());

        }
    }
	/**
	 * Guarda el PDF en la carpeta indicada y una copia bajo la ruta de archivos
	 * configurada
	 *
	 * @return Ruta del archivo guardado en la carpeta indicada
	 * @throws Exception Si no se pudo guardar el archivo
	 */
	public String creaCarpArchivoPDF(byte[] data, String nombreConExt, String repositorio) throws Exception {
		// Writes data twice: once at repositorio as given (resolved against the working directory
		// if relative) and once under the configured base path. Only the first path is returned.
		try {
			ConexionManager appcontroller = ConexionManager.getInstance();
			InitConfig appconfig = appcontroller.getAppconfig();
			File carp;
			String pathCompleto;
			FileOutputStream fos;
			//Se crea el path de los directorios
			carp = new File(repositorio);
			//Verifica si no existe, si es asi lo crea
			if (!carp.exists()) {
				carp.mkdirs();
			}

			//Crea tambien la carpeta bajo la ruta de archivos configurada
			carp = new File(appconfig.getDDFilesPath() + repositorio);
			//Verifica si no existe, si es asi lo crea
			if (!carp.exists()) {
				carp.mkdirs();
			}


			pathCompleto = repositorio + File.separatorChar + nombreConExt;
			//Se crea el FileOutputStream y se guarda el archivo
			fos = new FileOutputStream(pathCompleto);
			fos.write(data);
			fos.flush();
			fos.close();
			//Guarda la copia bajo la ruta de archivos configurada
			fos = new FileOutputStream(appconfig.getDDFilesPath() + pathCompleto);
			fos.write(data);
			fos.flush();
			fos.close();

			return pathCompleto;
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[MetodosGenerales] -> creaCarpArchivoPDF >> " + e.toString());
			throw new Exception("Error al guardar el archivo, detalle: " + e.getMessage());

		}
	}


    /**
     * Crea la carpeta del buzon tributario de la empresa y guarda el archivo en ella
     *
     * @return Ruta completa del archivo guardado
     * @throws Exception Si no se pudo guardar el archivo
     */
    public String creaCarpArchivoBuzon(byte[] data, String nombreConExt, String rfcEmpresa) throws Exception {
        try {
            // Files go under <base>REPOSITORIO/<rfcEmpresa>/BUZON_TRIBUTARIO, separate from the
            // per-document folders.
            String carpRepositorio = MetodosGenerales.creaPathBuzon(rfcEmpresa);
            File carp = new File(carpRepositorio);
            //Verifica si no existe, si es asi lo crea
            if (!carp.exists()) {
                carp.mkdirs();
            }
            String pathCompleto = carpRepositorio + File.separatorChar + nombreConExt;
            //Se crea el FileOutputStream y se guarda el archivo
            FileOutputStream fos = new FileOutputStream(pathCompleto);
            fos.write(data);
            fos.flush();
            fos.close();
            
            return pathCompleto;
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[MetodosGenerales] -> creaCarpArchivoBuzon >> " + e.toString());
            throw new Exception("Error al guardar el archivo, detalle: " + e.getMessage());

        }
    }

    /**
	 * Obtiene el tipo de comprobante
	 *
	 * @param dato
	 *            Dato del comprobante
	 * @return Tipo
	 */
	public static String tipoComprobante(char dato) {
		if (dato == 'I') {
			return "INGRESO";
		} else if (dato == 'E') {
			return "EGRESO";
		} else if (dato == 'N') {
			return "NÓMINA";
		} else if (dato == 'T') {
			return "TRASLADO";
		} else if (dato == 'R') {
			return "RETENCIÓN";
		} else if (dato == 'P') {
			return "PAGO";
		}

		// Only the uppercase codes I, E, N, T, R and P are recognised; any other character,
		// including lowercase, gives "". N and R return accented labels.
		return "";
	}

	/**
	 * Obtiene la clasificación del comprobante
	 *
	 * @param dato
	 *            Dato de la clasificación
	 * @return Clasificación
	 */
	public String clasificacionComprobante(char dato) {
		if (dato == 'T') {
			return "TRADICIONAL";
		} else if (dato == 'N') {
			return "NÓMINA";
		} else if (dato == 'R') {
			return "RETENCIÓN";
		} else if (dato == 'P') {
			return "PAGO";
		}

		// T, N, R and P are the only classifications mapped; anything else gives "".
		return "";
	}

	/**
	 * Regresa el mes seleccionado
	 *
	 * @param mes
	 *            Mes seleccionado
	 * @return Regresa el String del mes
	 */
	public String MesComprobante(int mes) {
		// Months are zero-based, as in Calendar.MONTH: 0 gives "enero" and 11 gives "diciembre".
		// Values outside 0..11 give "".
		String nombre = "";
		switch (mes) {
		case 0:
			nombre = "enero";
			break;
		case 1:
			nombre = "febrero";
			break;
		case 2:
			nombre = "marzo";
			break;
		case 3:
			nombre = "abril";
			break;
		case 4:
			nombre = "mayo";
			break;
		case 5:
			nombre = "junio";
			break;
		case 6:
			nombre = "julio";
			break;
		case 7:
			nombre = "agosto";
			break;
		case 8:
			nombre = "septiembre";
			break;
		case 9:
			nombre = "octubre";
			break;
		case 10:
			nombre = "noviembre";
			break;
		case 11:
			nombre = "diciembre";
			break;
		}

		return nombre;
	}

	/**
	 * Elimina un archivo
	 *
	 * @param fichero Archivo a eliminar
	 * @throws IOException
	 */
	public void eliminarFichero(File fichero) throws IOException {
		// The declared IOException is not raised by this body; a missing file or a failed delete
		// is only logged, so callers cannot tell the outcomes apart.
		Bitacora.getUnicaInstancia().escribeLog("Eliminando=> " + fichero);
		if (!fichero.exists()) {
			Bitacora.getUnicaInstancia().escribeLog("El archivo data no existe.");
		} else {
			if (fichero.delete()) {
				Bitacora.getUnicaInstancia().escribeLog("El fichero ha sido borrado satisfactoriamente");
			} else {
				Bitacora.getUnicaInstancia().escribeLog("El fichero no puede ser borrado");
			}
		}
	}

	public String obtenerFecha(Date date) {
		// Uses the Spanish (Mexico) locale, so the month is printed as its Spanish abbreviation. A
		// new SimpleDateFormat is created per call because that class is not thread-safe.
		DateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy HH:mm", new Locale("es", "MX"));
		return formatter.format(date);
	}
	public String obtenerFechaHora(Date date) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}
	public String obtenerFecha2(Date date) {
		DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		return formatter.format(date);
	}

	public Date devolverFecha(Date fechaEntrada) throws ParseException {

		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String fechaString = fechaEntrada.toString();
		Date miFecha = formato.parse(fechaString);

		return miFecha;
	}

	/**
	 * Calendar.add carries over into month and year, so adding 3 to day 364 of a non-leap year
	 * lands on day 2 of the next year; negative dias subtract.
	 */
	public Date sumarRestarDiasFecha(Date fecha, int dias) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha); // Configuramos la fecha que se recibe
		calendar.add(Calendar.DAY_OF_YEAR, dias); // numero de días a añadir, o restar en caso de días<0
		return calendar.getTime(); // Devuelve el objeto Date con los nuevos días añadidos
	}

    /**
     * Asigna la fecha de vencimiento según los días de vencimiento del cliente o
     * proveedor
     *
     * @param x Objeto Tcomprobante
     * @param diaVEmp Dias de vencimiento a usar si el cliente o proveedor no tiene
     * @return Regresa un Tcomprobante con la nueva fecha
     */
    public static dd.local.jpa.emp.Tcomprobante asignarFechaVencimiento(dd.local.jpa.emp.Tcomprobante x, Integer diaVEmp) {
        //Se evalua si ya tiene una fecha de vencimiento
        if (x.getFechaVencimiento() != null) {
            //Regresa el mismo objeto
            return x;
        }
        // An emitted document takes the receiver's term and a received one takes the emitter's.
        // Either way it is the counterparty's days.
        Integer dias;
        //Se verifica si es emitido o recibido
        if (x.getEmitidoRecibido()) {
            //Regresa los dias de vencimiento del receptor 
            dias = x.getIdreceptor().getDiasVencimiento();
        } else {
            //Regresa los dias de vencimiento del emisor
            dias = x.getIdemisor().getDiasVencimiento();

        }

        // Falls back to the company default diaVEmp. If that is also null, unboxing in
        // sumarRestarDiasFecha throws a NullPointerException. For example, a 30-day term sets the
        // due date to fecha plus 30 days; an existing due date is never replaced.
        if (dias == null) {
            dias = diaVEmp;

        }
        //Se instancia el objeto de los metodos generales
        MetodosGenerales mtg = new MetodosGenerales();
        //Se suman los dias con la fecha
        x.setFechaVencimiento(mtg.sumarRestarDiasFecha(x.getFecha(), dias));

        return x;
    }

    /**
     * Deletes depth first, because a directory can be removed only once empty. deleteOnExit
     * registers each entry as a fallback when the immediate delete fails. A plain file skips the
     * loop and is deleted directly. The NullPointerException catch covers listFiles returning null
     * on an I/O error.
     */
    public void bDirectorio(File borrar) {
        if (borrar.isDirectory()) {
            try {
                for (File listFile : borrar.listFiles()) {
                    if (listFile.isFile()) {
                        listFile.delete();
                        listFile.deleteOnExit();
                    } else if (listFile.isDirectory()) {
                        bDirectorio(listFile);
                        listFile.delete();
                        listFile.deleteOnExit();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError("[TcomprobanteController] -> bDirectorio >> " + e.toString());
            }
        }
        borrar.delete();
        borrar.deleteOnExit();
    }
    /**
     * Método para descargar archivos
     *
     * @param origen URL para descargar archivos
     * @param destino Ruta destino del archivo
     */
    public void generarFileAWS(String origen, String destino) {
        try {
            // Create a URL for the desired page
            URL url = new URL("http://" + origen);

            // Read all the bytes returned by the server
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

        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TcomprobanteController] -> generarFileAWS >> " + e.toString());
            JsfUtil.addErrorMessage("Error", "Al generar el archivo: \n" + e.getMessage() + ".");
        }
    }
	/**
	 * Returns {rented MB, used MB}: rented comes from the contract, used from informacionS3, which
	 * also lists the bucket and stores the used figure on the contract.
	 */
	public BigDecimal[] validarEspacioS3(String idContrato) {
		Map<String, Object> datosS3 = informacionS3("default", idContrato,
				AppController.getInstance().getDatacontrato().getCapacidadS3());

		BigDecimal mbRentados = AppController.getInstance().getDatacontrato().getCapacidadS3();
		BigDecimal mbUsados = (BigDecimal) datosS3.getOrDefault("MBUSADOS", 0.0);
		System.out.println("MB RENTADOS=> " + mbRentados);
		System.out.println("MEMORIA EN USO=> " + mbUsados);
		BigDecimal[] valores = new BigDecimal[2];
		valores[0] = mbRentados;
		valores[1] = mbUsados;
		return valores;
	}

	public BigDecimal formatS3FileSizeToMB(long size) {
		// Divides bytes by 1024 twice in double arithmetic; for example 1,572,864 bytes gives 1.5.
		// new BigDecimal(double) keeps the double's exact binary expansion, which can have many
		// digits.
		return  new BigDecimal((size / 1024.0) / 1024.0);
	}

	/**
	 * Returns raw figures under MBRENTADOS and MBUSADOS and text labels under the LBL keys.
	 * capacidad must be non-null, since formatFileSize rejects null.
	 */
	public Map<String, Object> informacionS3(String perfilUsuario, String idContrato, BigDecimal capacidad) {
		Map<String, Object> INFOS3 = new HashMap<>();

		System.out.println("MB Rentados=> " + capacidad);

		// Memoria S3
		BigDecimal mEnUso = getS3enUso(perfilUsuario, idContrato);
		System.out.println("MEMORIA S3 en uso (MB)=?> " + mEnUso);

		// Starts formatFileSize at unit index 1 because the inputs are already in MB. For example,
		// capacity 2048 and 512 used give "2.00 GB", "512.00 MB (25.0%)" and a free label of "1.50
		// GB (75.0%)".
		String lblrentados = formatFileSize(capacidad, 1, false, 2);

		String lblusados = formatFileSize(mEnUso, 1, false, 2);

		// Free space can go negative when usage exceeds capacity; both formatFileSize and
		// truncateDecimals are called with negatives disallowed, so such a label shows 0.
		BigDecimal mblibres = capacidad.subtract(mEnUso);
		System.out.println("MB Libres ->" + mblibres);
		String lbllibres = formatFileSize(mblibres, 1, false, 2);

		double prctjeusados = (mEnUso.doubleValue() * 100) / capacidad.doubleValue();
		double prctjelibre = (mblibres.doubleValue() * 100) / capacidad.doubleValue();

		lblusados += " (" +truncateDecimals(prctjeusados, 2, false) + "%)";
		lbllibres += " (" + truncateDecimals(prctjelibre, 2, false) + "%)";

		INFOS3.put("MBRENTADOS", capacidad);
		INFOS3.put("MBUSADOS", mEnUso);
		INFOS3.put("LBLRENTADOS", lblrentados);
		INFOS3.put("LBLUSADOS", lblusados);
		INFOS3.put("LBLLIBRES", lbllibres);

		return INFOS3;
	}

	private BigDecimal getS3enUso(String perfilUsuario, String idContrato) {
		ConnectS3 s3 = new ConnectS3(perfilUsuario);
		ObjectListing objectListing = null;
		long totalUso = 0;
        // Counts only objects whose key starts with DD_<idContrato> in the fixed bucket, and only
        // the summaries in the listing returned by listarObjetos.
        objectListing = s3.listarObjetos("ddc2k", "DD_" + idContrato);

		for (S3ObjectSummary objectSummary : objectListing.getObjectSummaries()) {
			totalUso += objectSummary.getSize();
		}
		System.out.println("TOTAL CALCULADO EN BYTES=> " + totalUso);
		BigDecimal totalUsoMB = formatS3FileSizeToMB(totalUso);
		// Side effect: the computed MB is written to the shared contract data, so every call
		// refreshes that figure.
		AppController.getInstance().getDatacontrato().setEspaciousadoS3(totalUsoMB);

		return totalUsoMB;
	}
	
	/**
	 * E, R and A map to labels; any other code gives "".
	 */
	public String getTipoSolicitudDescarga(char tiposolicitud) {
		String tipo = "";
		switch (tiposolicitud) {
		case 'E':
			tipo = "EMITIDOS";
			break;
		case 'R':
			tipo = "RECIBIDOS";
			break;
		case 'A':
			tipo = "AMBOS";
			break;
		}
		return tipo;
	}
	
	public static String displayFecha(Date date) {
		// Uses the JVM default locale for the month abbreviation; a null date gives "".
		DateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
		String fecha = "";
		if(date!=null) fecha = formatter.format(date);
		return fecha;
	}
	/**
	 * The text must match dd/MMM/yyyy in the default locale. null, empty or unparseable input
	 * gives null, and the parse error is only printed.
	 */
	public static Date displayFecha(String date) {
		DateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
		Date fecha=null;
		try {
			if(date!=null && !date.isEmpty())
				fecha=formatter.parse(date);
		}catch (ParseException e) {
		    e.printStackTrace();
		}
		return fecha;
	}
	/**
	 * Same as the overload above but with the caller's formatter, whose pattern, locale and
	 * leniency decide what parses.
	 */
	public static Date displayFecha(String date,DateFormat formatter) {
		Date fecha=null;
		try {
			if(date!=null && !date.isEmpty())
				fecha=formatter.parse(date);
		}catch (ParseException e) {
		    e.printStackTrace();
		}
		return fecha;
	}
	public static String displayFechaHora(Date date) {
		DateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy HH:mm");
		String fecha = "";
		if(date!=null) fecha = formatter.format(date);
		return fecha;
	}
	
	/**
	 * Codes -1 through 9 each map to a label; any other code gives "".
	 */
	public String getEstatusSolicitudDescarga(int codigoestatussolicitudsat) {
		String estatus = "";
		switch (codigoestatussolicitudsat) {
		case -1:
			estatus = "SIN SOLICITAR";
			break;
		case 0:
			estatus = "SOLICITADA";
			break;
		case 1:
			estatus = "ACEPTADA";
			break;
		case 2:
			estatus = "EN PROCESO";
			break;
		case 3:
			estatus = "TERMINADO";
			break;
		case 4:
			estatus = "CON ERROR";
			break;
		case 5:
			estatus = "RECHAZADA";
			break;
		case 6:
			estatus = "VENCIDA";
			break;
		case 7:
			estatus = "DESCARGADA";
			break;
		case 8:
			estatus = "DESCARGADA ANALIZADA";
			break;
		case 9:
			estatus = "PARCIALMENTE DESCARGADA";
			break;
		}
		return estatus;
	}
	public String getEstatusDetalleDescargaSync(int estatus) {
		// Only 0 and 1 map to a label; any other code gives "-".
		String codestatus = "-";
		switch(estatus) {
		case 0:
			codestatus = "Cancelado";
			break;
		case 1:
			codestatus = "Vigente";
			break;
		}
		return codestatus;
	}
	
	/**
	 * Encodes with the java.util basic encoder, which adds no line breaks. A null array throws
	 * inside the try and comes back as "".
	 */
	public String encodeCertificados(byte[] fileArray) {
		Base64 base64 = new Base64();
		String encodedFile = "";
		try{
			encodedFile = java.util.Base64.getEncoder().encodeToString(fileArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodedFile;
	}
	
	/**
	 * The decoded bytes become a String in the platform default charset; any failure gives "".
	 */
	public String decodeCertificados(String fileArray) {
		byte[] decodedFile = null;
		String output = "";
		try {
			decodedFile = Base64.decodeBase64(fileArray);
			output = new String(decodedFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}
	
	

	

	/**
	 * Writes into temporalesC2K relative to the working directory, overwriting an existing file of
	 * the same name. temp is assigned before the write, so a failed write still returns a File
	 * object; callers should check exists().
	 */
	public File saveTempFile(String nameFile, String ext, byte[] data) {
		File temp = null;
		FileOutputStream fos;
		File cTemp = new File("temporalesC2K");

		try {
			if (!cTemp.exists())
				cTemp.mkdirs();

			temp = new File(cTemp + File.separator + nameFile + "." + ext);

			Bitacora.getUnicaInstancia().escribeLog(
					String.format("[MetodosGenerales] - saveTempFile -> archivo temporal: %s", temp.getAbsolutePath()));
			fos = new FileOutputStream(temp);
			fos.write(data);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return temp;
	}

	/**
	 * Returns true only when an RFC found in the certificate subject equals rfcEmpresa (ignoring
	 * case) and the certificate is currently valid. A mismatch just returns false, while parse,
	 * expiry and key problems throw IllegalArgumentException with a Spanish message.
	 */
	public boolean validaCertificado(String rfcEmpresa,byte[] data) {
		boolean isCertValid = false;
		String datoscert = "";
		String[] datosCert;
		String svalRFC = "";
		try {
			// Se instancia el certificado X509
			java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data));

			java.security.cert.X509Certificate cer = cert;
			Bitacora.getUnicaInstancia().escribeLog("CERTIFICADO ->" + cer + "<-");
			datoscert = cer.getSubjectDN().toString();
			// The subject DN is split on commas, and only attributes whose text contains "OID" are
			// inspected.
			datosCert = datoscert.split(",");
			for (int i = 0; i < datosCert.length; i++) {
				if (datosCert[i].contains("OID")) {
					String[] aux = datosCert[i].split("=");
					if (aux[1].contains("/")) {
						String[] aux2 = aux[1].split("/");
						for (int j = 0; j < aux2.length; j++) {
							if (aux2[j].trim().equals(rfcEmpresa) == true
									&& (aux2[j].trim().length() == 12 || aux2[j].trim().length() == 13)) {
								svalRFC = aux2[j];
							}
						}
					} else {
						if (aux[1].trim().length() == 12 || aux[1].trim().length() == 13) {
							svalRFC = aux[1];
						}
					}
				}
			}
			Bitacora.getUnicaInstancia().escribeError(
					"[MetGen] rfcEmpresa=>  " + rfcEmpresa + " / svalRFC=> " + svalRFC);
			if (rfcEmpresa.equalsIgnoreCase(svalRFC.trim()) == true) {
				// checkValidity compares against the current time, throwing the expired or
				// not-yet-valid exceptions caught below.
				cert.checkValidity();
				// initVerify only checks that the public key suits the certificate's signature
				// algorithm; no data is verified here.
				Signature firma = Signature.getInstance(cert.getSigAlgName());
				firma.initVerify(cert.getPublicKey());
				isCertValid = true;
			}

		} catch (CertificateExpiredException e) {
			throw new IllegalArgumentException("El certificado expiró, la Fecha actual o la Fecha especificada es posterior a la Fecha / Hora no Después de la fecha / hora especificada en el periodo de validez del Certificado, detalle: " + e.getMessage());
		} catch (CertificateNotYetValidException e) {
			throw new IllegalArgumentException("La Fecha actual o la Fecha especificada se encuentren antes de la Fecha / Hora anterior al periodo de validez del Certificado, detalle: " + e.getMessage());
		} catch (java.security.cert.CertificateException e) {
			// A CertificateException whose message contains "NotAfter" is reported as expiry; any
			// other one is reported as a format error.
			if(e.getMessage().contains("NotAfter")) {
			    throw new IllegalArgumentException("El certificado público se ha vencido. " + e.getMessage());
			} else {
			    throw new IllegalArgumentException("El certificado público no es un archivo que corresponda al estandar PKCS10, detalle: " + e.getMessage());
			}
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException("Clave no válida (codificación no válida, longitud incorrecta, etc.), detalle: " + e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Detalle: " + e.getMessage());
		}
		return isCertValid;
	}

	/**
	 * data holds Base64 text. It is decoded and written to <filename>.zip in filepath, overwriting
	 * any existing file; invalid Base64 makes the decoder throw IllegalArgumentException.
	 */
	public File generaPaqueteDescarga(String filepath,String filename,byte[] data) throws IOException {
		filename += ".zip";

		File f = new File(filepath, filename);
		if (!f.exists()) {
			f.createNewFile();
		}
		byte[] decoded = java.util.Base64.getDecoder().decode(data);
		try (OutputStream os = new FileOutputStream(f)) {
			os.write(decoded);
		}

		return f;

	}
	
	/**
	 * Recurses into subfolders, and each directory is added after its own contents, so a folder c
	 * holding d.txt yields d.txt before c. carpeta must be a readable directory, since listFiles
	 * returns null otherwise.
	 */
	public List<File> listarFicherosPorCarpeta(File carpeta) {
		List<File> lista = new ArrayList<File>();
		for (File ficheroEntrada : carpeta.listFiles()) {
			if (ficheroEntrada.isDirectory()) {
				lista.addAll(listarFicherosPorCarpeta(ficheroEntrada));
			}
			lista.add(ficheroEntrada);
		}

		return lista;
	}
	/**
	 * Opens its own MySQL connection from the base configuration on every call and reads VALORI of
	 * the CONTRATO_USER parameter. It returns 0 when the row is missing and rethrows any failure
	 * as IllegalArgumentException.
	 */
	public  static int buscarContratoUser() {
		Connection conn = null;
		Statement st = null;
		int idContrato = 0;
		try {
			Class.forName(ConfigDBSingleton.getConfigDBcero().getControlador());

			conn = DriverManager.getConnection(
					"jdbc:mysql://" + ConfigDBSingleton.getConfigDBcero().getHost() + ":"
							+ ConfigDBSingleton.getConfigDBcero().getPuerto() + "/"
							+ ConfigDBSingleton.getConfigDBcero().getBase(),
					ConfigDBSingleton.getConfigDBcero().getUsuario(), ConfigDBSingleton.getConfigDBcero().getPasswd());
			st = conn.createStatement();

			String sql = "SELECT VALORI FROM tparametros WHERE NOMBRE = 'CONTRATO_USER'";
			ResultSet rs = st.executeQuery(sql);
			if (rs.next()) {
				idContrato = rs.getInt(1);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[LoginViewService] -> updateContratoUser >> " + e.toString());
			throw new IllegalArgumentException(e.toString());
		} finally {
			try {
				if (conn != null) {
					conn.close();
					st.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return idContrato;
	}

	/**
	 * Looks up the user id by trimmed user name and contract, using bound parameters. It returns 0
	 * when there is no match. A null usuario fails inside the try and is rethrown as
	 * IllegalArgumentException.
	 */
	public static int buscarUsuarioByContrato(String usuario,int idContrato) {
		int respIDUser = 0;
		TelsaZa conn = null;
		try {
			PreparedStatement ps = null;
			ResultSet rs = null;
			ConfigDBSingleton.getUnicaInstancia();
			conn = new TelsaZa(ConfigDBSingleton.getConfigDBcero());
			conn.setConnection();
			String query = "select tu.idusuario from tusuarios tu where tu.usuario = ? and tu.idContrato = ?";
			ps = conn.getConn().prepareStatement(query);
			ps.setString(1, usuario.trim());
			ps.setInt(2, idContrato);
			rs = ps.executeQuery();
			if (rs.next()) {
				respIDUser = rs.getInt(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[LoginViewService] -> buscarUsuario >> " + e.toString());
			throw new IllegalArgumentException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.closeConnection();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return respIDUser;


	}
	

	/**
	 * Converts a javax.security.cert certificate to a java.security.cert one by re-encoding its
	 * DER bytes as PEM text with the MIME Base64 encoder and parsing that. The loop keeps the last
	 * certificate read.
	 */
	public java.security.cert.X509Certificate leerCertificado(X509Certificate cert)
			throws java.security.cert.CertificateException, java.io.IOException, CertificateEncodingException {
		InputStream fis = new ByteArrayInputStream(
				("-----BEGIN CERTIFICATE-----\n" + new String(java.util.Base64.getMimeEncoder().encode(cert.getEncoded()))
						+ "-----END CERTIFICATE-----\n").getBytes());
		BufferedInputStream bis = new BufferedInputStream(fis);

		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		java.security.cert.X509Certificate cert3 = null;
		while (bis.available() > 0) {
			cert3 = (java.security.cert.X509Certificate) cf.generateCertificate(bis);
		}
		return cert3;
	}
	
	/**
	 * Keeps host and port from the base configuration but switches to the database bdAux, with the
	 * fixed credentials from DDConstantes and the firebird type.
	 */
	public void asignarConexionBD0(String bdAux) {
		ConfigDBSingleton.colocaConfiguracion(ConfigDBSingleton.getConfigDBcero().getHost(),
				ConfigDBSingleton.getConfigDBcero().getPuerto(), bdAux,
				jsf.vw.DDConstantes.DB_USER, jsf.vw.DDConstantes.DB_PASS, "firebird");
	}

	/**
	 * Always returns a new list, empty for null or empty input, holding each row's comprobante in
	 * the same order.
	 */
	public List<dd.local.jpa.emp.Tcomprobante> changeListaComps(List<TcomprobanteGrid> listasource){
		List<dd.local.jpa.emp.Tcomprobante> comps = new ArrayList<dd.local.jpa.emp.Tcomprobante>();
		if(listasource!=null && !listasource.isEmpty()) {
			for(TcomprobanteGrid c: listasource) {
				comps.add(c.getComp());
			}
			return comps;
		}else {
			return comps;
		}
	}
	 
	public dd.local.jpa.emp.Tcomprobante changecomp(TcomprobanteGrid grid) {
		return grid.getComp();
	}
	
	public static Short existenciaXML(dd.local.jpa.emp.Tcomprobante tc) {
		// Checks the same path dowloadFile returns for "xml" and reports 1 if the file exists,
		// else 0.
		String pathxml = String.format("%s%s%s.xml", creaPathCarpetas(tc),File.separator,creaNombreArchivo(tc));
		File f = new File(pathxml);
		Short existencia = f.exists()?(short)1:(short)0;
		return existencia;
	}

	/**
	 * Trunca un número a un número especifico de decimales, ignorando el
	 * redondeo.
	 *
	 * @param valor El número al que se acortaran los decimales.
	 * @param decimals El número de decimales que va ha contener el número.
	 * @param permitirnegativo Si es falso, los valores negativos se regresan como 0.
	 * @return El nuevo número con los decimales especificados.
	 */
	public double truncateDecimals(double valor, int decimals,boolean permitirnegativo) {
		// Builds the pattern "#." followed by one "#" per decimal, for example "#.##" for 2, and
		// formats with FLOOR rounding. So 12.3456 becomes 12.34, while -1.231 becomes -1.24, which
		// is then clamped to 0 when negatives are not allowed.
		String format = "#." ;
		for(int i=1;i<=decimals;i++) {
			format +="#";
		}
		DecimalFormat df = new DecimalFormat(format);
		df.setRoundingMode(RoundingMode.FLOOR);
		// The value is parsed back from the formatted text, so the result depends on the default
		// locale's decimal symbol being one Double can parse.
		valor = new Double (df.format(valor));
		if(!permitirnegativo) {
			if(valor<0) {
				valor = 0;
			}
		}
		return valor;
	}
	
	public static String formatoFechaparaFirebird(Date date) {
		// Same pattern as obtenerFechaHora, but a null date gives "" instead of an exception.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String fecha = "";
		if(date!=null)fecha=formatter.format(date);
		return fecha;
	}
	
	public char genTipoTransaccion(String formapago) {
		// Payment form "02" gives 'H' and "03" gives 'T'; null and every other code keep 'P'.
		char tipo_transaccion = 'P';
		if(formapago!=null) {
			switch(formapago) {
			case "02":
				tipo_transaccion='H';
				break;
			case "03":
				tipo_transaccion='T';
				break;
			}
		}
		return tipo_transaccion;
	}
	
	public double validarCantidadMoneda(String moneda) {
		double cantidad = 0;
		try {
			// Non-numeric text gives 0. A null argument makes parseDouble throw
			// NullPointerException, which this catch does not handle.
			cantidad = Double.parseDouble(moneda);
		}catch(NumberFormatException e) {
			
		}
		return cantidad;
	}
	
	public void validarFechas(Date fechaini, Date fechafin) {
		String errores="";
		// Missing either date, or a start after the end, throws IllegalArgumentException; equal
		// dates pass.
		if(fechaini!=null && fechafin!=null ) {
			if(fechaini.after(fechafin)) {
			    errores="La fecha inicial debe ser una fecha antes de la fecha final";
			}else if(fechafin.before(fechaini)) {
			    errores="La fecha final debe ser una fecha despues de la fecha inicial";
			}
		}else {
		    errores="No ha asignado un rango de fecha inicial y final.";
		}
		if(!errores.isEmpty()) throw new IllegalArgumentException(errores);
	}
	
	public String formatFileSize(BigDecimal size, int j,boolean permitirnegativo,int decimals) {
		String resultado = "";
		if (size != null) {
			// j is the starting unit index (0 KB, 1 MB, 2 GB, 3 TB, anything higher "?"). Each
			// division by 1024 moves up one unit. Dividing by a power of two always gives a
			// terminating decimal, so the exact BigDecimal divide never throws.
			while (size.doubleValue() >= 1024) {
				j++;
			    // We use the next suffix
				size = size.divide(BigDecimal.valueOf(1024));
			}
			BigDecimal aux = null;
			// Zero and negative sizes (the latter unless allowed) become new BigDecimal(0), which
			// prints as "0" without the requested decimals, for example "0 MB".
			if(permitirnegativo | size.signum()>0) {
				aux=size.setScale(decimals, RoundingMode.DOWN);
			}else {
				aux=new BigDecimal(0);
			}
			
			switch (j) {
			case 0:
				resultado = aux + " KB";
				break;
			case 1:
				resultado = aux + " MB";
				break;
			case 2:
				resultado = aux + " GB";
				break;
			case 3:
				resultado = aux + " TB";
				break;
			default:
				resultado = aux + " ?";
				break;
			}
			return resultado;
		} else {
			throw new IllegalArgumentException("El tamaño no debe ser nulo");
		}
	}
	
	/**
	 * Prints to stdout every field declared directly on the object's runtime class, not inherited
	 * ones. Strings show their length and other types their value; a field that cannot be read
	 * prints its stack trace and the loop continues.
	 */
	public static void getFieldsLength(Object jpa) {
		System.out.println("######################### " + jpa.getClass().getName() + " #############################");
		for (Field f : jpa.getClass().getDeclaredFields()) {
			f.setAccessible(true); // just in case it's private...
			try {
				String tipo_attr = f.getType().getSimpleName().toUpperCase();
				switch (tipo_attr) {
				case "STRING":
					// Para cadenas se imprime su longitud
					String sattr = (String) f.get(jpa);
					if (sattr != null)
						System.out.println(
								f.getName() + " length: " + sattr.length() + " TIPO: " + tipo_attr);
					else
						System.out
								.println(f.getName() + " Valor: NULL TIPO: " + tipo_attr);
					break;
				default:
					Object oattr = f.get(jpa);
					if (oattr != null)
						System.out.println(
								f.getName() + " Valor: " + oattr + " TIPO: " + tipo_attr);
					else
						System.out.println(f.getName() + " Valor: NULL TIPO: " + tipo_attr);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("######################### -" + jpa.getClass().getName() + "- #############################");
	}

	
	public static boolean esPue(dd.local.jpa.emp.Tcomprobante comp) {
		
		/**
		 * PUE (automaticos)<br>
       	 * PAGO EN UNA SOLA EXHIBICION<br>
         * PAGO EN UNA SOLA EXHIBICIÓN<br>
                <br>
           Comprobantes aplicables:<br>
						NO APLICA PARA:<br>
  							1.-RECIBOS<br>
 							2.-TRASLADOS DE MERCANCIAS<br>
                            3.-NOMINAS
 		**/
		Set<String> collAutomaticos = new HashSet<String>(Arrays.asList("PUE","PAGO EN UNA SOLA EXHIBICION","PAGO EN UNA SOLA EXHIBICIÓN"));
		Set<String> comprobantesaplicables = new HashSet<>(Arrays.asList("I","E","P"));
		String metodopago = "";
		// Versions 3.3 and 4.0 take the payment method; any other version takes the payment form.
		// That value must be non-null.
		metodopago = (comp.getVersion().equalsIgnoreCase("3.3") | comp.getVersion().equalsIgnoreCase("4.0"))?comp.getMetodoPago():comp.getFormaPago();
		// True when the uppercased value is one of the three PUE spellings and the type is I, E or
		// P. For example, version "4.0", method "pue" and type 'I' give true, while type 'N' gives
		// false.
		if (collAutomaticos.contains(metodopago.toUpperCase())
				&& comprobantesaplicables.contains(comp.getTipoComprobante().toString().toUpperCase())) {
			return true;
		}

		return false;
	}
	
	/**
	 * Deletes recursively, children first, and ignores any delete that fails; unlike bDirectorio,
	 * it neither logs nor schedules deletion on exit.
	 */
	public static void limpiarCarpeta(File f) {
		if (f.isDirectory()) {
			for (File f1 : f.listFiles()) {
				limpiarCarpeta(f1);
			}
		}
		f.delete();
	}

	/**
	 * Any currency other than "mxn" (case-insensitive) is multiplied by tipoCambio, so 100 at 17.5
	 * gives 1750, while MXN returns the amount itself. A missing currency or amount gives 0.
	 * tipoCambio must be non-null for foreign currencies. Both conversions use new
	 * BigDecimal(double), which keeps the binary expansion.
	 */
	public static BigDecimal ToMxn(Double monto,String moneda,Double tipoCambio) {
		BigDecimal value = BigDecimal.ZERO;
		if (moneda != null && !moneda.isEmpty() && monto != null) {
			if (!moneda.equalsIgnoreCase("mxn")) {
				BigDecimal montoMxn = new BigDecimal(monto);
				value = montoMxn.multiply(new BigDecimal(tipoCambio));
			}
			else
				value = new BigDecimal(monto);
		}
		return value;
	}
	

}
