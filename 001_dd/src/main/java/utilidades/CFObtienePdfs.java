/*
 * Builds, for one company, a zip with the stored HTML and JPG renderings of the invoices whose
 * UUIDs are requested. The constructor opens the base and company connections through
 * ConexionManager and sets the temp folder. Obtener then loads the invoices with
 * BuscarComprobantes, checks that every UUID matched and every XML file exists, and passes the
 * HTMLs to mergeHTMLs in a new export folder. It copies the JPGs there and compresses the files
 * with ComprimnirCarpeta. Each problem with the request ends in an ExceptionControlada whose
 * message can be shown to the caller.
 */
package utilidades;

import dd.local.jpa.emp.Tcomprobante;

import exceptiones.ExceptionControlada;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TcomprobanteService;
import jsf.emp.services.TcomprobanteServiceProd;
import jsf.vw.UtilService;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

public class CFObtienePdfs {
	
	private TcomprobanteService servicioComp;
	private UtilService utilService;
	/**
	 * Static, so each new instance overwrites it for all of them; Obtener only uses its parent
	 * folder as the base for export folders.
	 */
	private static String carpetaZip;
	
	public CFObtienePdfs( int idEmpresa ) {
		try {
			ConexionManager conm = ConexionManager.getInstance();
			// The alias of the base database is read from the application properties under
			// AliasBaseDatosApl.
			HibernateSF conexionbase0 = conm.getConexionBase0(conm.getAppconfig().leerProperties().getProperty("AliasBaseDatosApl"));
			HibernateSF conexionempresa = conm.getConexionEmpresa(new Integer(idEmpresa));
			
			this.servicioComp = new TcomprobanteServiceProd(conexionempresa,conexionbase0);
			this.utilService = new UtilService();
			this.utilService.setIdentifica(servicioComp.getIdentifica());
			
			// A null company connection becomes an exception that the catch below logs and
			// rethrows, so no instance is returned without one.
			if(conexionempresa==null)
				throw new Exception("No hay conexion con la empresa");
			
			String temp = ConexionManager.getInstance().getAppconfig().getPathTempFiles();
			carpetaZip = temp +File.separator + "zipPdf";
		} catch (Exception e) {
			Bitacora.getUnicaInstancia().escribeError("[CFObtienePdfs - constructor]");
			Bitacora.getUnicaInstancia().escribeError(e.getMessage());
			// Every failure in construction reaches the caller as IllegalStateException, with the
			// cause attached.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
	
	public File Obtener(List<String> uuids) throws ExceptionControlada, IOException {
		if ( uuids == null || uuids.isEmpty() )
			throw new ExceptionControlada(0, "Por favor indique los uuids de los comprobantes.");
		
		//Buscar los comprobantes de esos uuids.
		List<Tcomprobante> comprobantes = BuscarComprobantes(uuids);
		if( comprobantes == null || comprobantes.isEmpty() )
			throw new ExceptionControlada(0, "No se encontraron comprobantes");
		
		// Case is ignored, so a requested "ABC" matches a stored "abc". Every unmatched UUID is
		// collected, so one error lists them all.
		List<String> compNoEncontrados = uuids.stream().filter( uuid -> {
			Optional<Tcomprobante> comp = comprobantes.stream()
				.filter( tc -> tc.getUuid().equalsIgnoreCase(uuid) )
				.findAny();
			
			if ( !comp.isPresent() )
				return true;
			else
				return false;
		})
		.collect( Collectors.toList() );
		
		if ( !compNoEncontrados.isEmpty() )
			throw new ExceptionControlada(0, "Comprobante(s) no encontado(s) : " + compNoEncontrados.toString());
		
		// The set holds paths for the xml type; existence is checked here so that all missing
		// names are reported together.
		Set<File> xmlFiles = servicioComp.buscarInRepo("xml", comprobantes);
		List<String> xmlNoexisten = new ArrayList<>();
		for(File f : xmlFiles){
			if(!f.exists())
				xmlNoexisten.add(f.getName());
		}
		
		if(!xmlNoexisten.isEmpty())
			throw new ExceptionControlada(0, "Archivo(s) xml(s) faltante(s): " + xmlNoexisten.toString());

		// The map is read below under the keys "html" and "jpg".
		Map<String, List<File>> htmls = utilService.obtenerHTMLs(comprobantes);
		
		//c.- Limpiar la carpeta de soporte para los pdf's
		String carpetaTrabajo = new File(carpetaZip).getParent() + File.separator + "export_" + UUID.randomUUID().toString();
		File carpetaPdfs = new File( carpetaTrabajo );
		eliminar(carpetaPdfs);
		carpetaPdfs.mkdirs();
		
		//d.- Integrar en un solo html los que ya se tengan generados
		Bitacora.getUnicaInstancia().escribeLog("Path de html unido -> " + carpetaTrabajo);
		File htmlUnido = utilService.mergeHTMLs(htmls.get("html"), carpetaTrabajo);
		
		//e.- Copiar jpgs
		utilService.copyJpgs(htmls.get("jpg"), carpetaTrabajo);
		
		List<File> files = new ArrayList<>();
		files.add(htmlUnido);
		// The zip holds the merged HTML first and then every JPG listed.
		files.addAll( htmls.get("jpg") );
		
		return ComprimnirCarpeta(carpetaTrabajo, files);
	}
	
	private File ComprimnirCarpeta(String ruta, List<File> files) throws IOException {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
		String fecha = format.format(cal.getTime());
		// The zip goes inside the export folder. Its name uses the time as yyyy-MM-dd HH_mm_ss,
		// which keeps colons out of the file name.
		String nombrezip = ruta + File.separatorChar + "pdf_" + fecha + ".zip";
		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(nombrezip));
		zipOut.setLevel(Deflater.DEFAULT_COMPRESSION);
		zipOut.setMethod(ZipOutputStream.DEFLATED);

		for (File file : files) {
			FileInputStream fis = new FileInputStream(file);
			// Entries take only the file name, so two files with the same name would make
			// ZipOutputStream throw on the duplicate entry.
			ZipEntry zipEntry = new ZipEntry(file.getName());
			zipOut.putNextEntry(zipEntry);

			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 at end of stream; a read of 0 bytes writes nothing.
			while((length = fis.read(bytes)) >= 0) {
				zipOut.write(bytes, 0, length);
			}
			zipOut.closeEntry();
			fis.close();
		}
		zipOut.close();
		return new File(nombrezip);
	}
	
	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. Results are
	 * ignored.
	 */
	private static void eliminar(File f) {
		if (f.isDirectory()) {
			for (File f1 : f.listFiles()) {
				eliminar(f1);
			}
		}
		f.delete();
	}
	
	/**
	 * Read-only query; the transaction is never committed. On any error it rolls back and returns
	 * an empty list, which Obtener reports as not found.
	 */
	private List<Tcomprobante> BuscarComprobantes(List<String> uuids) {
		Session ses = null;
		List<Tcomprobante> encontrados = new ArrayList<>();

		try {
			HibernateSF conexionempresa = servicioComp.getConexionempresa();
			if (conexionempresa == null)
				throw new Exception("No hay conexión con la empresa");

			ses = conexionempresa.getSessionFactory().openSession();
			ses.beginTransaction();

			String hql = "FROM Tcomprobante tc WHERE tc.uuid in (:uuids)";
			Query q = ses.createQuery(hql);
			// setParameterList expands the list into the IN clause.
			q.setParameterList("uuids", uuids);
			encontrados = q.list();

		} catch (Exception e) {
			Bitacora.getUnicaInstancia().escribeError("[GeneraPdfs - buscarComprobantes]");
			Bitacora.getUnicaInstancia().escribeError(e.getMessage());
			e.printStackTrace();
			if (ses != null)
				ses.getTransaction().rollback();
		} finally {
			if (ses != null)
				ses.close();
		}
		
		return encontrados;
	}

}
