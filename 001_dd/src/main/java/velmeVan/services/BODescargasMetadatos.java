package velmeVan.services;

import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.files.FileHandlings;
import com.c2k.utils.files.Zip;

import dd.local.jpa.emp.Tbitacoradescargas;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tpaquetessolicitud;
import dd.local.jpa.emp.Tpaquetessync;
import dd.local.jpa.emp.Tpersonas;

import velmeVan.pojos.DescargasGrid;
import velmeVan.pojos.Mensaje;
import velmeVan.pojos.Metadato;
import velmeVan.pojos.Metadato.ESTATUSCONCILIAR;
import velmeVan.pojos.Resumen;

import exceptiones.ExceptionControlada;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;

import jsf.emp.services.TcomprobanteService;
import jsf.vw.ComprobanteProvider;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

/**
 * Reconciles SAT metadata TXT lines against stored vouchers. It updates their status and records
 * which lines are matched, missing or foreign to the company.
 */
public class BODescargasMetadatos extends BODescargas {
	private TcomprobanteService tcompserv;

	public BODescargasMetadatos(HibernateSF conexionempresa, HibernateSF conexionbd0) {
		super(conexionempresa, conexionempresa);
		setService(new DescargaService(conexionempresa, conexionbd0));
		
		// Referencia a los servicios para los CFDI.
		FacesContext context = FacesContext.getCurrentInstance();
		Application application = context.getApplication();
		// Needs a current JSF request. Outside one, FacesContext.getCurrentInstance() returns null
		// and construction fails. The voucher service comes from the comprobanteProvider bean.
		ComprobanteProvider cprov = application.evaluateExpressionGet(context, "#{comprobanteProvider}",
				ComprobanteProvider.class);
		this.tcompserv = cprov.getTcompservice();
	}

	@Override
	public List<DescargasGrid> getItems() {
		return getService().getItemsDescargaGridByTipo("Metadata");
	}

	@Override
	public List<DescargasGrid> getSolicitudesExistentes(Date fechainicial, Date fechafinal) {
		List<DescargasGrid> solicitudes = new ArrayList<>();
		List<Tbitacoradescargas> tmp = getService().findSolExistentes(fechainicial, utils.formatoFechaFinal(fechafinal),
				"Metadata");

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
	 * - Descomprimir el archivo zip - Por cada linea en el TXT procesar metadata -
	 * Almacenar los nodos del metadata.
	 */
	@Override
	public Resumen<?> procesarPaquete(File zip, Tpaquetessolicitud paquete)
			throws ExceptionControlada, FilesException {
		Bitacora.getUnicaInstancia().escribeLog("[BODescargasMetadatos] - procesarPaquete -> Inicia");
		Resumen<Metadato> resumen = new Resumen<>();
		resumen.setTitulo("Paquete " + paquete.getUuidpaquete());
		Zip lzip = new Zip();
		String ruta = utils.getZipsPath();
		FileHandlings fh = new FileHandlings();
		String folder = ruta + zip.getName().substring(0, zip.getName().lastIndexOf("."));
		if (new File(folder).exists())
			fh.deleteFolder(new File(folder)); // limpia por si hay un residuo anterior.
		Bitacora.getUnicaInstancia().escribeLog(
				"[BODescargasMetadatos] - procesarPaquete -> Descomprimiendo zip " + zip.getName() + " en " + folder);
		// Extraction and listing errors are not caught and leave the method without removing the
		// folder.
		lzip.descomprimirFile(zip, folder);
		List<File> txts = utils.listarFicherosPorCarpeta(new File(folder));
		Set<Tpaquetessync> metadatos = new HashSet<>();
		// recorre todos los archivos txt encontrados en el listado
		for (File txt : txts) {
			try {
				// obtenemos el archivo con su contenido
				int linea = 1;
				BufferedReader in = new BufferedReader(
						new InputStreamReader(new FileInputStream(txt), StandardCharsets.UTF_8));
				String contenido;
				while ((contenido = in.readLine()) != null) {
					// si es el encabezado, saltar
					if (linea > 1) {
						try {
							// conciliar may already have saved the matched voucher. The database
							// can change even if building the sync row below fails.
							Metadato metadato = conciliar(new Metadato(contenido));

							// solo si se pudo procesar bien el metadato
							switch (metadato.getEstatusConciliacion()) {
							case OK:
								resumen.agregarOK(metadato);
								break;
							case FALTA_COMPROBANTE:
								resumen.agregarFaltante(metadato);
								break;
							// continue applies to the while loop and skips linea++. That is
							// harmless because linea is already past 1. These lines get no sync
							// row.
							case NO_PERTENECE_EMPRESA:
								/*
								 * Arma este numerote para el mensaje cuando un comprobante no pertenece a la
								 * empresa.
								 */
								String msg = "Metadato con UUID: " + metadato.getUuid();
								msg += " contiene un proveedor[" + metadato.getRfcEmisor() + "]";
								msg += " y un cliente[ " + metadato.getRfcReceptor() + "]";
								msg += "que no estan registrados en la empresa.";

								resumen.agregarError(new Mensaje("No pertenece a la empresa", msg));
								// continuar con el siguiente
								continue;
							}

							/*
							 *  Info para la vista. guardara relaciones entre la descarga y el cfdi del SAT.
							 */
							Tpaquetessync meta = new Tpaquetessync();
							// As with CFDIs, a matching UUID (case-insensitive) updates the
							// existing row.
							if (paquete.getTcfdipaqueteset() != null) {
								List<Tpaquetessync> tmp = new ArrayList<>(paquete.getTcfdipaqueteset());
								meta = tmp.stream().filter(cfd -> cfd.getUuidcfdi().equalsIgnoreCase(metadato.getUuid()))
										.findAny().orElse(new Tpaquetessync());
							}
							// Marked new only when the voucher is not yet in the system.
							meta.setEsnuevo(
									metadato.getEstatusConciliacion() == ESTATUSCONCILIAR.FALTA_COMPROBANTE ? true
											: false);
							meta.setEstatusconciliar(metadato.getSEstatusConciliacion());
							meta.setIdpaquete(paquete);
							meta.setTipoComprobante(metadato.getEfectoComprobante());
							// This is the status the system had before reconciliation. conciliar
							// sets it only when the voucher exists.
							meta.setEstadoanterior(metadato.getEstatusSistemaDD());
							meta.setEstadoactual(metadato.getEstatus() == true ? "Vigente" : "Cancelado");
							meta.setUuidcfdi(metadato.getUuid());
							meta.setFechacomprobante(metadato.getFechaEmision());
							meta.setFechacancelacion(metadato.getFechaCancelacion());
							metadatos.add(meta);

						} catch (Exception e) {
							/*
							 * Debe de continuar la ejecucion. solo si es posible procesar la linea del txt y
							 * hay error, tratelo aqui.
							 */
							String msg = String.format("No se obtuvo la informaci\u00f3n correctamente de: %s", contenido);
							resumen.agregarError(new Mensaje("Error al obtener informaci\u00f3n", msg));
							Bitacora.getUnicaInstancia()
									.escribeError("[BODescargasMetadatos] - procesarPaquete -> " + msg);
						}
					} // fin si no es el encabezado

					// contador del encabezado
					linea++;
				} // fin mientras lee linea por linea
				in.close();
			} catch (Exception e) {
				/*
				 * Debe de continuar la ejecucion. solo si no es posible procesar el archivo TXT
				 * hay error, tratelo aqui.
				 */
				String msg = String.format("Ocurri\u00f3 un problema al procesar %s", txt.getName());
				Bitacora.getUnicaInstancia().escribeError(
						String.format("[BODescargasMatadatos] - procesarPaquete -> Txt %s | ", txt.getName()) + msg);
				Bitacora.getUnicaInstancia().escribeError(e.toString());
				resumen.agregarError(new Mensaje(String.format("Problema al leer el %s.txt ", txt.getName()), msg));
			}
		}
		// Runs once every file has been read, whatever the per-file errors.
		fh.deleteFolder(new File(folder));
		// Replaces the set with only the rows from this run. Lines that are foreign to the company
		// or that failed are absent.
		paquete.setTcfdipaqueteset(metadatos);
		Bitacora.getUnicaInstancia().escribeLog("[BODescargasMetadatos] - procesarPaquete -> Termina");
		return resumen;
	}

	/**
	 * Obtiene la metadata requerida y compara si el comprobante existe en el
	 * sistema, el estatus es igual y si el comprobante pertenece a la empresa.
	 * Guarda/actualiza los descubrimientos encontrados y regresa la metadata.
	 */
	public Metadato conciliar(Metadato metadato) {
		// The UUID lookup decides the path. If found, the line is OK and the voucher takes the
		// metadata status. If not found, it is FALTA_COMPROBANTE unless neither RFC belongs to a
		// registered person.
		Tcomprobante comp = tcompserv.buscarPor(metadato.getUuid(), "uuid");
		
		// si existe actualiza la fecha de cancelación.
		if (comp != null) {
			metadato.setEmitidoRecibido(comp.getEmitidoRecibido());
			// A cancelled metadata line copies its cancellation date onto the voucher; a vigente
			// one clears it.
			if (!metadato.getEstatus()) {
				comp.setFechaCancelacion(metadato.getFechaCancelacion());
			} else {
				comp.setFechaCancelacion(null);
			}
			// Read before setEstatus below overwrites it, so this holds the status from before
			// reconciliation.
			metadato.setEstatusSistemaDD(comp.getEstatus() == true ? "Vigente" : "Cancelado");
			metadato.setEstatusConciliacion(ESTATUSCONCILIAR.OK);
			/*
			 *  y actualizar el estatus a on el nuevo.
			 */
			comp.setEstatus(metadato.getEstatus());
			tcompserv.save(comp);
			return metadato;
		}
		// si no existe revisar que el comprobante es de la empresa.
		else {
			metadato.setEstatusConciliacion(ESTATUSCONCILIAR.FALTA_COMPROBANTE);
			// The issuer RFC is checked first. If both RFCs are registered, the voucher counts as
			// issued.
			Tpersonas persona = (Tpersonas) tcompserv.buscarEn(Tpersonas.class, metadato.getRfcEmisor(), "rfc", false);
			/*
			 * si existe y se el emisor entonces se lo asocia como comprobante emitido.
			 */
			if (persona != null) {
				metadato.setEmitidoRecibido(true);
				return metadato;
			}
			/*
			 * si no existe, busca al cliente para saber su tipo de comprobante.
			 */
			else {
				persona = (Tpersonas) tcompserv.buscarEn(Tpersonas.class, metadato.getRfcReceptor(), "rfc", false);
				if (persona != null) {
					metadato.setEmitidoRecibido(false);
				} else {
					// The issued/received flag stays unset in this case.
					metadato.setEstatusConciliacion(ESTATUSCONCILIAR.NO_PERTENECE_EMPRESA);
				}
			}
			return metadato;
		}
	}

}
