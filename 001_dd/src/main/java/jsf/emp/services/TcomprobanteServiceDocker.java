package jsf.emp.services;

import com.c2k.aws.s3.ConnectS3;

import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;

import peticiones.Peticiones;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.DataContrato;
import utilidades.MetodosGenerales;

/**
 * Looks up each comprobante's file in the "ddc2k" S3 bucket under the contract folder. It asks the
 * space server whether the total size may be downloaded, and only then downloads.
 */
public class TcomprobanteServiceDocker extends TcomprobanteService {

	public TcomprobanteServiceDocker(HibernateSF conexionempresa, HibernateSF conexionbase0) {
		super(conexionempresa, conexionbase0);
	}

	/**
	 * The caller's list is changed in place. Entries whose file is missing are removed, and so are
	 * PDFs found directly. What stays is either the PDFs that fell back to the XML, so their
	 * representation can be generated, or every found file when tipo is not pdf.
	 */
	@Override
	public Set<File> buscarInRepo(String tipo, List<Tcomprobante> comprobantes) {

		// Los comprobantes que si se encontraron en amazon
		Set<File> comprobantesfiles = new HashSet<File>();

		ConnectS3 s3 = new ConnectS3("default");
		Peticiones pet = new Peticiones();
		long tamanodescarga=0;
		DataContrato contrato = AppController.getInstance().getDatacontrato();
		Set<Tcomprobante> comprobantesadescargar = new HashSet<>();

		// iterar comprobantes buscando en amazon
		for (Iterator<Tcomprobante> it = comprobantes.iterator(); it.hasNext();) {
			Tcomprobante comp = it.next();
			String pathCompleto = String.format("DD_%s/%s/%s.%s", 
						AppController.getInstance().getNumcontrato(), MetodosGenerales.creaPathCarpetas(comp), 
						MetodosGenerales.creaNombreArchivo(comp), tipo);
			// consulta si existe el archivo del comprobante en amazon
			long tamanoarchivo = s3.getTamanoObjeto("ddc2k", pathCompleto);
			if(tamanoarchivo > 0 && tipo.equalsIgnoreCase("pdf")) {
				// Si existe en amazon no agregar al conjunto que si existe en el repositorio
				it.remove();
			} else if (tamanoarchivo == 0 && tipo.equalsIgnoreCase("pdf")) {
				// Cambiar pdf por xml para generar su representación
				pathCompleto = pathCompleto.replace(tipo, "xml");
				tamanoarchivo = s3.getTamanoObjeto("ddc2k", pathCompleto);
			}
			// Only objects with a positive size count toward the download. Two files of 1200 and
			// 800 send "2000" to the server.
			if(tamanoarchivo > 0 ) {
				// Agregar el tamaño del archivo al conteo de tamaño de descarga
				tamanodescarga += tamanoarchivo;
				// Agregar a conjunto de comprobantes que existen en amazon
				comprobantesadescargar.add(comp);
			} else {
				// no se encontro el archivo en las ubicaciones de amazon
				it.remove();
			}
	   }
		
		// enviar al servlet el tamaño de la descarga
		
		Properties p = ConexionManager.getInstance().getAppconfig().leerProperties();
		String ipsd = p.getProperty("IPServidor");
		String puertosd = p.getProperty("puertoSD");
		
		// The space check must come before any download, so nothing is fetched when the answer is
		// not empty.
		try {
			String resp = pet.descargaDisponible(ipsd, puertosd, AppController.getInstance().getUsuario(), 
					contrato.getPassdk(), contrato.getNumcontrato(), String.valueOf(tamanodescarga));			
			// fin de enviar
			if(resp.isEmpty()) {
				// Si esta disponible el espacio en disco descargar de amazon
				for (Tcomprobante comp : comprobantesadescargar) {
					File compfile = MetodosGenerales.dowloadFile(tipo, comp, false, null);
					comprobantesfiles.add(compfile);
				}
				
				// si alguno no existe en el contenedor ??
				pet.descontarEspacioDescarga(ipsd, puertosd, contrato.getNumcontrato(), String.valueOf(tamanodescarga));
				return comprobantesfiles;
			} else {
				// This is not caught by the IOException handler. It reaches the caller with
				// nothing downloaded and nothing deducted.
				throw new IllegalArgumentException("No cuenta con gigas suficientes para descargar los comprobantes.");
			}
		} catch (IOException e1) {
			// On IOException the files gathered so far are returned.
			e1.printStackTrace();
		}
		return comprobantesfiles;
	}
	/**
	 * Same flow for a single comprobante without changing any list. When neither object exists a
	 * size of 0 is reported and the download still runs.
	 */
	@Override
	public File buscarInRepo(String tipo, Tcomprobante comp) {
		
		ConnectS3 s3 = new ConnectS3("default");
		Peticiones pet = new Peticiones();
		long tamanodescarga=0;
		DataContrato contrato = AppController.getInstance().getDatacontrato();
		
		File compfile = null;
		Properties p = ConexionManager.getInstance().getAppconfig().leerProperties();
		String ipsd = p.getProperty("IPServidor");
		String puertosd = p.getProperty("puertoSD");
		
		try {
			
			String pathCompleto = String.format("DD_%s/%s/%s.%s", 
					AppController.getInstance().getNumcontrato(), MetodosGenerales.creaPathCarpetas(comp), 
					MetodosGenerales.creaNombreArchivo(comp), tipo);
			// consulta si existe el archivo del comprobante en amazon
			long tamanoarchivo = s3.getTamanoObjeto("ddc2k", pathCompleto);
			if (tamanoarchivo == 0 && tipo.equalsIgnoreCase("pdf")) {
				// Cambiar pdf por xml para generar su representación
				pathCompleto = pathCompleto.replace(tipo, "xml");
				tamanoarchivo = s3.getTamanoObjeto("ddc2k", pathCompleto);
			}
			if(tamanoarchivo > 0 ) {
				// Agregar el tamaño del archivo al conteo de tamaño de descarga
				tamanodescarga += tamanoarchivo;
			}
			
			String resp = pet.descargaDisponible(ipsd, puertosd, AppController.getInstance().getUsuario(), 
					contrato.getPassdk(), contrato.getNumcontrato(), String.valueOf(tamanodescarga));			
			// fin de enviar
			if(resp.isEmpty()) {
				// Si esta disponible el espacio en disco descargar de amazon
				compfile = MetodosGenerales.dowloadFile(tipo, comp, false, null);
				
				// si alguno no existe en el contenedor ??
				pet.descontarEspacioDescarga(ipsd, puertosd, contrato.getNumcontrato(), String.valueOf(tamanodescarga));
			} else {
				throw new IllegalArgumentException("No cuenta con gigas suficientes para descargar los comprobantes.");
			}
		} catch (IOException e1) {
			// Returns null when the IOException happens before the download.
			e1.printStackTrace();
		}
		return compfile;
		
	}

}
