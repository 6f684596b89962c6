/*
 * Imports the CFDI XML files of one downloaded SAT package and summarises them, as the CFDI
 * variant of BODescargas. procesarPaquete unzips the package into a folder named after the zip and
 * imports each XML through utils.importarXML. For each comprobante it creates or updates a
 * Tpaquetessync link to the package, and adds a MensajeCfdi and counters to a Resumen. A failing
 * file becomes an error entry instead of stopping the run. getItems and getSolicitudesExistentes
 * read download records filtered by the CFDI type label through the DescargaService set in the
 * constructor.
 */
package velmeVan.services;

import com.c2k.utils.files.FileHandlings;
import com.c2k.utils.files.Zip;

import dd.local.jpa.emp.Tbitacoradescargas;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tpaquetessolicitud;
import dd.local.jpa.emp.Tpaquetessync;

import velmeVan.pojos.DescargasGrid;
import velmeVan.pojos.Mensaje;
import velmeVan.pojos.MensajeCfdi;
import velmeVan.pojos.Resumen;

import exceptiones.ExceptionControlada;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

public class BODescargasCFDIS extends BODescargas {

	

	public BODescargasCFDIS(HibernateSF conexionempresa, HibernateSF conexionbd0) {
		super(conexionempresa, conexionempresa);
		// The DescargaService gets both the company and the base-0 connections, and both listing
		// methods query only through it.
		setService(new DescargaService(conexionempresa, conexionbd0));

	}

	/**
	 * Metodo que obtiene todas las descargas que fueron ejecutadas desde el modulo
	 * de descargas asincronas.
	 */
	@Override
	public List<DescargasGrid> getItems() {
	
		return getService().getItemsDescargaGridByTipo("CFDI\u00b4s");
	}

	@Override
	public List<DescargasGrid> getSolicitudesExistentes(Date fechainicial, Date fechafinal) {
		List<DescargasGrid> solicitudes = new ArrayList<>();
		// The end date goes through utils.formatoFechaFinal before the query, which uses the same
		// CFDI type label as getItems.
		List<Tbitacoradescargas> tmp = getService().findSolExistentes(fechainicial, utils.formatoFechaFinal(fechafinal),
				"CFDI\u00b4s");

		// A null or empty result yields an empty list, so callers never receive null.
		if (tmp == null || tmp.isEmpty()) {
			return solicitudes;
		} else {
			for (Tbitacoradescargas bit : tmp) {
				solicitudes.add(new DescargasGrid(bit));
			}
			return solicitudes;
		}
	}

	/**
	 * - Recibe un paquete - Importa los comprobantes encontrados en el XML. -
	 * Almacena los datos para conciliarlos.
	 */
	@Override
	protected Resumen<?> procesarPaquete(File zip, Tpaquetessolicitud paquete) throws ExceptionControlada, Exception {
		Bitacora.getUnicaInstancia().escribeLog("[BODescargasCFDIS] - procesarPaquete -> Inicia");
		Resumen<MensajeCfdi> resumen = new Resumen<>();
		resumen.setTitulo("Paquete " + paquete.getUuidpaquete());
		Zip lzip = new Zip();
		String ruta = utils.getZipsPath();
		FileHandlings fh = new FileHandlings();
		// The work folder is the zips path plus the zip name without its last extension, e.g. ruta
		// "/zips/" and "pkg.zip" give "/zips/pkg"; a name with no dot makes lastIndexOf return -1
		// and substring throw.
		String folder = ruta + zip.getName().substring(0, zip.getName().lastIndexOf("."));
		// Deleting a leftover folder first keeps XMLs from an earlier run out of this package's
		// list.
		if (new File(folder).exists())
			fh.deleteFolder(new File(folder)); // limpia por si hay un residuo anterior.
		Bitacora.getUnicaInstancia().escribeLog(
				"[BODescargasCFDIS] - procesarPaquete -> Descomprimiendo zip " + zip.getName() + " en " + folder);
		lzip.descomprimirFile(zip, folder);
		List<File> xmls = utils.listarFicherosPorCarpeta(new File(folder));
		Set<Tpaquetessync> cfdis = new HashSet<>();
		// recorre todos los archivos encontrados en el listado
		for (File xml : xmls) {
			// Each XML has its own try, so one failing file is logged and reported in the Resumen
			// while the rest are still imported.
			try {
				/*
				 * Map con la siguiente estructura: Elemento comprobante contiene informacion
				 * del XML -comprobante -estatuscomprobante 1(recién creado) o 0 ya fue
				 * importado antes) -aplicaciones
				 */
				Map<String, Object> result = utils.importarXML(xml);
				Tcomprobante comp = (Tcomprobante) result.get("comprobante");
				// Value 1 marks a comprobante created by this import; any other value means it
				// already existed.
				boolean esnuevo = ((Integer) result.get("estatuscomprobante")).intValue() == 1;
				List<String> aplicacionesmensaje = (List<String>) result.getOrDefault("aplicaciones", new ArrayList<>());

				/*
				 *  Info para la vista. guardara relaciones entre la descarga y el cfdi del SAT.
				 */
				Tpaquetessync cfdi = null;
				// An existing link with the same UUID, compared ignoring case, is reused so its
				// earlier state carries over; otherwise a new link is made.
				if (paquete.getTcfdipaqueteset() != null) {
					List<Tpaquetessync> tmp = new ArrayList<>(paquete.getTcfdipaqueteset());
					cfdi = tmp.stream().filter(cfd -> cfd.getUuidcfdi().equalsIgnoreCase(comp.getUuid())).findAny()
							.orElse(new Tpaquetessync());
				} else
					cfdi = new Tpaquetessync();
				cfdi.setEsnuevo(esnuevo);
				cfdi.setIdpaquete(paquete);
				cfdi.setTipoComprobante(comp.getTipoComprobante());
				// Must run before setEstadoactual, because it moves the state stored by the last
				// run into estadoanterior.
				cfdi.setEstadoanterior(cfdi.getEstadoactual());
				cfdi.setEstadoactual(comp.getEstatus() == true ? "Vigente":"Cancelado");
				cfdi.setUuidcfdi(comp.getUuid());
				cfdi.setFechacomprobante(comp.getFecha());
				cfdis.add(cfdi);

				MensajeCfdi cfdiMsg = new MensajeCfdi();
				cfdiMsg.setUuid(comp.getUuid());
				// Classification 'T' shows the comprobante type instead, e.g. 'T' with type 'I'
				// shows "I", while classification 'P' shows "P".
				cfdiMsg.setTipo(comp.getClasificacionComprobante() == 'T' ? comp.getTipoComprobante().toString()
						: comp.getClasificacionComprobante().toString());
				cfdiMsg.setFechaComprobante(comp.getFechastring());
				cfdiMsg.setEstatus(comp.getEstatus() == true ? "Vigente" : "Cancelado");
				cfdiMsg.setFechaCancelacion(comp.getFechacancelacionstring());

				resumen.agregarOK(cfdiMsg);
				resumen.agregarApls(aplicacionesmensaje);

				// Counters split by classification and by emitted (true) or received (false); 'T'
				// is split again by type I, E or T, and any other classification or type is not
				// counted.
				switch (comp.getClasificacionComprobante()) {
				case 'P':
					if (comp.getEmitidoRecibido())
						resumen.sumarPagoE();
					else
						resumen.sumarPagoR();
					break;
				case 'N':
					if (comp.getEmitidoRecibido())
						resumen.sumarNominaE();
					else
						resumen.sumarNominaR();
					break;
				case 'R':
					if (comp.getEmitidoRecibido())
						resumen.sumarRentencionE();
					else
						resumen.sumarRentencionR();
					break;
				case 'T':
					if (comp.getTipoComprobante() == 'I') {
						if (comp.getEmitidoRecibido())
							resumen.sumarIngresoE();
						else
							resumen.sumarIngresoR();
					}
					if (comp.getTipoComprobante() == 'E') {
						if (comp.getEmitidoRecibido())
							resumen.sumarEgresoE();
						else
							resumen.sumarEgresoR();
					}
					if (comp.getTipoComprobante() == 'T') {
						if (comp.getEmitidoRecibido())
							resumen.sumarTrasladoE();
						else
							resumen.sumarTrasladoR();
					}
					break;
				default:
					break;
				}
			} catch (ExceptionControlada e) {
				Bitacora.getUnicaInstancia().escribeError(
						String.format("[BODescargasCFDIS] - procesarPaquete -> XML %s | No se importo debido a un problema. ", xml.getName()));
				Bitacora.getUnicaInstancia().escribeError("Detalle: " + e.getInfoError());
				resumen.agregarError(new Mensaje("XML " + xml.getName(), e.getInfoError()));
			} catch (Exception e) {
				Bitacora.getUnicaInstancia().escribeError(
						String.format("[BODescargasCFDIS] - procesarPaquete -> XML %s | No se importo debido a un problema. ", xml.getName()));
				Bitacora.getUnicaInstancia().escribeError("Detalle: " + e.toString());
				resumen.agregarError(
						new Mensaje("XML " + xml.getName(), "No se importo debido a un problema: " + e.getMessage()));
			}
		}

		/*
		 * Elimina residuos de la aplicación. Luego recoje los nodos Tcfdis para guardar
		 * la descarga y el cfdi.
		 */
		if (new File(folder).exists())
			fh.deleteFolder(new File(folder));
		// The package's set is replaced by the links built in this run, so links for UUIDs absent
		// from this zip or from failed XMLs are no longer in it.
		paquete.setTcfdipaqueteset(cfdis);
		Bitacora.getUnicaInstancia().escribeLog("[BODescargasCFDIS] - procesarPaquete -> Termina");
		return resumen;
	}

	

}
