/*
 * Provides the asynchronous-download module with its settings and a download processor for the
 * current company. The constructor resolves the company and base-0 connections through
 * ConexionManager and builds a TcomprobanteService, a DescargaSATDao and a CFDI processor on them.
 * The settings are a DescargasConfig stored as JSON in a Tparametros row: getConfig reads it
 * through the DAO and guardarConfig creates or updates it. genUploadedFile writes uploaded bytes
 * to a temporary file.
 */
package velmeVan.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import config.Control;

import dd.local.jpa.emp.Tparametros;

import velmeVan.dao.DescargaSATDao;
import velmeVan.pojos.DescargasConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TcomprobanteService;
import jsf.emp.services.TcomprobanteServiceProd;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

public class ConfigService {
	
	private TcomprobanteService tcservice;
	private DescargaSATDao dao;
	private BODescargas descargabo;

	public ConfigService(Control c) throws NullPointerException, IOException {
		ConexionManager conm = ConexionManager.getInstance();
		HibernateSF conexionempresa = conm.getConexionEmpresa(c.getvEmpresa().getBaseDatos());
		// The base-0 alias comes from the application properties key AliasBaseDatosApl.
		HibernateSF conexionbase0 = conm
				.getConexionBase0(conm.getAppconfig().leerProperties().getProperty("AliasBaseDatosApl"));
		this.tcservice = new TcomprobanteServiceProd(conexionempresa, conexionbase0);
		this.dao = new DescargaSATDao();
		this.descargabo = new BODescargasCFDIS(conexionempresa, conexionbase0);
	}

	/* ***********************************************
	 * 	
	 * 				Configuracion en forma.
	 * 
	 ************************************************* */

	public DescargasConfig getConfig() {
		DescargasConfig config = new DescargasConfig();
		// obtiene la sesion base 1.
		Session ses = this.tcservice.getConexionempresa().getSessionFactory().openSession();
		try {
			Tparametros param = dao.getConfiguracion(ses);
			// With no stored row, a default DescargasConfig is returned.
			if (param != null) {
				Gson gson = new GsonBuilder().create();
				config = gson.fromJson(param.getValorm(), DescargasConfig.class);
			}
		} finally {
			ses.close();
		}
		return config;
	}

	public void guardarConfig(DescargasConfig config) {
		// Looks the row up by its name so saving updates it instead of adding a duplicate; a new
		// row is made only when none is found.
		Tparametros tp = (Tparametros) tcservice.buscarEn(Tparametros.class, "DESCARGASASYNC_CONF", "nombre", false);
		if (tp == null) {
			tp = new Tparametros();
		}
		tp.setDescripcion("Configuraci\u00f3n del módulo de descargas asincronas");
		tp.setNombre("DESCARGASASYNC_CONF");
		tp.setTipovar('M');
		tp.setValorm(new GsonBuilder().create().toJson(config));
		tcservice.save(tp);
	}
	
	/*
	 * ********************************************
	 *  			Temporales.
	 */

	/**
	 * Escribe el contenido recibido en un archivo temporal con la extension indicada.
	 */
	public File genUploadedFile(byte[] content, String extension) throws Exception {
		File archivo = null;

		File carpetaTemp = new File("temporalesC2K");
		if (!carpetaTemp.exists()) {
			carpetaTemp.mkdir();
		}

		if (content != null) {
			// The name is tmp plus the current time in milliseconds, inside a folder relative to
			// the working directory; two calls in the same millisecond with the same extension get
			// one name, and Files.write replaces the earlier content.
			archivo = new File("temporalesC2K", String.format("tmp%s.%s", Calendar.getInstance().getTimeInMillis(), extension));
			Files.write(archivo.toPath(), content);
		} else {
			throw new Exception(String.format("No se cargó el archivo .%s en la carpeta %s ", extension, "temporalesC2K"));
		}

		return archivo;
	}

	public BODescargas getDescargabo() {
		return descargabo;
	}

	public void setDescargabo(BODescargas descargabo) {
		this.descargabo = descargabo;
	}

}
