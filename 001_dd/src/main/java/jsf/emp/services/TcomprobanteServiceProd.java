/*
 * Maps each comprobante to a local file built from MetodosGenerales' folder path and file name
 * plus the requested extension, or the same base path with .xml when that file is absent. The list
 * overload applies this to each item and gathers the results in a set.
 */
package jsf.emp.services;

import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.MetodosGenerales;

public class TcomprobanteServiceProd extends TcomprobanteService {

	public TcomprobanteServiceProd(HibernateSF conexionempresa, HibernateSF conexionbase0) {
		super(conexionempresa, conexionbase0);
	}

	@Override
	public Set<File> buscarInRepo(String tipo, List<Tcomprobante> comprobantes) {

		Set<File> comprobantesfiles = new HashSet<File>();
		
		/** Si es producción esta es la ruta */
		for (Tcomprobante comp : comprobantes) {
			String pathCompleto = MetodosGenerales.creaPathCarpetas(comp) + File.separatorChar + MetodosGenerales.creaNombreArchivo(comp);
			File compfile = new File(pathCompleto + "." + tipo);
			boolean existe = compfile.exists();
			// The .xml fallback is returned without its own existence check, so a caller can
			// receive a File that is not on disk.
			if(!existe) {
				compfile = new File(pathCompleto + ".xml");
			}
			comprobantesfiles.add(compfile);
		}
	
		return comprobantesfiles;

	}
	@Override
	public File buscarInRepo(String tipo, Tcomprobante comp) {
		
		String pathCompleto = MetodosGenerales.creaPathCarpetas(comp) + File.separatorChar + MetodosGenerales.creaNombreArchivo(comp);
		File compfile = new File(pathCompleto + "." + tipo);
		boolean existe = compfile.exists();
		if(!existe) {
			compfile = new File(pathCompleto + ".xml");
		}
		return compfile;
	}


}
