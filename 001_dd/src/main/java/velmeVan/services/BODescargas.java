/*
 * Drives the bulk-download workflow against the SAT web service: creating download requests,
 * verifying them, downloading and processing their packages, deleting requests, and building ZIP
 * bundles and summary views. Every operation that talks to SAT builds a DescargaSAT client from
 * the .key and .cer paths and the password in the parameter map. It reuses the token held in this
 * instance unless none is recorded or utils.renovarToken asks for a new one. Entity changes are
 * saved through the DescargaService given via setService, so it must be set before creating,
 * verifying, downloading or cancelling. Request status codes tie the steps together:
 * crearSolicitud stores the first code, verificarSolicitud attaches packages, and
 * descargarSolicitud sets 3 or 9 once the packages are processed.
 */
package velmeVan.services;

import com.itextpdf.tool.xml.exceptions.NotImplementedException;

import telsaZa.Consultas;

import config.InitConfig;

import dd.local.jpa.emp.Tavisospaquetessync;
import dd.local.jpa.emp.Tbitacoradescargas;
import dd.local.jpa.emp.Tbitacorainterna;
import dd.local.jpa.emp.Tpaquetessolicitud;

import velmeVan.DescargaSAT;
import velmeVan.SolicitudesData;
import velmeVan.pojos.DescargasGrid;
import velmeVan.pojos.Mensaje;
import velmeVan.pojos.MensajeCfdi;
import velmeVan.pojos.Metadato;
import velmeVan.pojos.Resumen;
import velmeVan.pojos.ResumenVista;
import velmeVan.utils.DescargaUtils;
import velmeVan.utils.DescargaUtils.PARAMRESUMEN;
import velmeVan.utils.ExportarResumen;

import exceptiones.ExceptionControlada;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;

import jsf.controller.apl.ConexionManager;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

/**
 * Abstract base for the download workflow. Subclasses must override getItems,
 * getSolicitudesExistentes and procesarPaquete, because the versions here only throw
 * NotImplementedException.
 */
public abstract class BODescargas {

	/**
	 * Keys of the parameter map that every public operation receives. KEY, CER and PASSWD are read
	 * by each SAT call. crearSolicitudDescarga turns TIPO_SOLICITUDDESC into EMITIDO_RECIBIDO. The
	 * date, type, status and COMPLEMENTO keys are read only by crearSolicitud.
	 */
	public static enum PARAMDESCARGA {
		KEY, CER, PASSWD, RFC_SOLICITANTE, FECHA_INICIAL, FECHA_FINAL, TIPO_SOLICITUD, TIPO_DESCARGA, EMITIDO_RECIBIDO, TIPO_SOLICITUDDESC, TIPO_COMPROBANTE, ESTATUS_COMPROBANTE, COMPLEMENTO
	}

	/**
	 * Time of the last token request, passed to utils.renovarToken. While it is null, each SAT
	 * operation asks for a new token. Within this class it changes only through its setter.
	 */
	private Date ultimasolicitudtoken;
	/**
	 * Raw token text, shared by create, verify and download across calls. It is only accepted as
	 * valid when it contains "WRAP access_token". Any other text is treated as an error detail.
	 */
	private String tokenactual;
	/**
	 * Persistence service. It stays null until setService is called, and every save or delete goes
	 * through it.
	 */
	private DescargaService service;
	/**
	 * SAT client. It is rebuilt with the current key, cer and password on each create or verify,
	 * and for each package missing from the repository, so a reused token can pair with a newly
	 * built client.
	 */
	private DescargaSAT peticionesat;
	protected DescargaUtils utils;
	/**
	 * Query helper built from the two connections. In this class it is only exposed through its
	 * getter and setter.
	 */
	private Consultas consulta;

	/**
	 * Both Hibernate connections go only into Consultas. The service and the token state are not
	 * initialised here.
	 */
	public BODescargas(HibernateSF conexionempresa, HibernateSF conexionbd0) {
		consulta = new Consultas(conexionempresa, conexionbd0);
		utils = new DescargaUtils();
	}

	/**
	 * Subclasses provide the grid rows. This base version always throws.
	 */
	public List<DescargasGrid> getItems() {
		throw new NotImplementedException("Método no implementado en la clase abstracta");
	}

	/// INICIALIZAR PROCESO DESCARGA Y VALIDACION
	public List<ResumenVista> descargarSolicitudes(Map<PARAMDESCARGA, Object> parametros,
			List<DescargasGrid> descargasgridlist) throws ExceptionControlada {
		// Inputs are validated before any download starts. Each check raises ExceptionControlada
		// with code 0, so the caller gets a message it can show.
		File key = (File) parametros.getOrDefault(PARAMDESCARGA.KEY, null);
		File cer = (File) parametros.getOrDefault(PARAMDESCARGA.CER, null);
		String passwd = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.PASSWD, null));

		if (key == null) {
			throw new ExceptionControlada(0, "Es necesario ingresar el archivo (.key) para continuar.");
		}

		if (cer == null) {
			throw new ExceptionControlada(0, "Es necesario ingresar el archivo (.cer) para continuar.");
		}

		if (passwd == null || passwd.isEmpty()) {
			throw new ExceptionControlada(0, "Es necesario ingresar la clave privada.");
		}

		if (descargasgridlist == null) {
			throw new ExceptionControlada(0, "No se ha seleccionado ninguna solicitud.");
		}

		// Summaries are keyed by the SAT request UUID. A duplicate UUID in the list overwrites the
		// earlier entry, and HashMap iteration means the view order does not follow the grid
		// order.
		Map<String, List<Resumen<?>>> resumenes = new HashMap<String, List<Resumen<?>>>();
		for (DescargasGrid solicitud : descargasgridlist) {
			// Package failures are caught inside descargarSolicitud, so one bad package does not
			// stop the remaining requests.
			resumenes.put(solicitud.getSolicitud().getUuidsolicitudsat(), descargarSolicitud(parametros, solicitud));
		}

		return generarVistaResumen(resumenes);
	}

	/**
	 * For the request's newest verification, each package is taken from the ZIP repository or
	 * downloaded from SAT. It is then handed to procesarPaquete, and its errors are stored as
	 * notices on the package. Finally the request's status becomes 3 or 9 and the request is saved
	 * once.
	 */
	private List<Resumen<?>> descargarSolicitud(Map<PARAMDESCARGA, Object> parametros, DescargasGrid descargagrid) {
		String fechaSol = MetodosGenerales.displayFechaHora(descargagrid.getSolicitud().getFechasolicitud());
		Bitacora.getUnicaInstancia().escribeLog("[BODescargas] - descargarSolicitud : Fecha solicitud " + fechaSol
				+ " UUID " + descargagrid.getSolicitud().getUuidsolicitudsat() + " -> Inicia");

		// Holds one Resumen per package, or a single notice when the verification has no packages.
		List<Resumen<?>> resumen = new ArrayList<Resumen<?>>();
		Resumen<?> res = new Resumen<>();

		String ruta = this.utils.getZipsPath();
		boolean todoOk = true;

		File key = (File) parametros.getOrDefault(PARAMDESCARGA.KEY, null);
		File cer = (File) parametros.getOrDefault(PARAMDESCARGA.CER, null);
		String passwd = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.PASSWD, null));
		String rfcsolicitante = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.RFC_SOLICITANTE, null));

		// This relative folder is resolved against the working directory and created before any
		// SAT call. crearSolicitud and verificarSolicitud do the same.
		if (!new File("temporalesC2K").exists()) {
			new File("temporalesC2K").mkdirs();
		}
		if (!new File(ruta).exists()) {
			new File(ruta).mkdirs();
		}

		// Only the verification with the latest fechaverificacion is used, and packages from older
		// verifications are ignored. If the request has no verification entries, get() throws
		// NoSuchElementException, which is not caught here.
		Tbitacorainterna binterna = descargagrid.getSolicitud().getTbitacorainternaList().stream()
				.max(Comparator.comparing(Tbitacorainterna::getFechaverificacion)).get();

		// With no packages, the request's status is left unchanged and nothing is saved. The user
		// only sees the notice.
		if (binterna.getTpaquetessolicitudList() == null || binterna.getTpaquetessolicitudList().isEmpty()) {
			res.setTitulo(new StringBuilder("Solicitud realizada ").append(descargagrid.getFechasolicitud()).toString());
			res.agregarAviso(new Mensaje("Solicitud",
					"Aun no cuenta con paquetes para descargar, verifique la solicitud e intente nuevamente."));
			resumen.add(res);
		} else {
			for (Tpaquetessolicitud paquete : binterna.getTpaquetessolicitudList()) {
				// A fresh Resumen for each package keeps one package's errors from leaking into
				// the next. If procesarPaquete throws, the catch blocks write into this fresh
				// object.
				res = new Resumen<>();
				try {
					// A ZIP already in the repository is reused, so SAT is contacted only for
					// packages not downloaded before. Running the download again is therefore
					// cheap.
					File zip = utils.buscarZIPRepo(paquete.getUuidpaquete());
					if (zip == null) {
						setPeticionesat(new DescargaSAT(new String(key.getAbsolutePath()),
								new String(cer.getAbsolutePath()), passwd));
						// A new token is requested when no timestamp is recorded or renovarToken
						// reports it is due. Otherwise the token from an earlier call is reused.
						if (getUltimasolicitudtoken() == null || utils.renovarToken(getUltimasolicitudtoken())) {
							String token = getPeticionesat().tokenAuthSAT();
							if (token == null) {
								Bitacora.getUnicaInstancia().escribeError(
										"[BODescargas] descargarSolicitud -> El token esta nulo");
								// This is thrown inside the try, so it is caught below. The
								// package is marked failed and the loop moves on.
								throw new ExceptionControlada(0, "El token esta nulo");
							} else {
								setTokenactual(token);
							}
						}

						SolicitudesData solicitud = getPeticionesat().peticionDescargar(getTokenactual(),
								paquete.getUuidpaquete(), rfcsolicitante);
						// Two outcomes count as failure: no response at all, or a response with no
						// package content. The second case carries SAT's own download message.
						if (solicitud == null) {
							throw new ExceptionControlada(0,
									"Ocurrio un problema al realizar la peticion: Solicitud vacia");
						} else if (solicitud.getDescarga().getPaquete() == null) {
							throw new ExceptionControlada(0,
									String.format("No se obtuvo: %s", solicitud.getDescarga().getMsgDescarga()));
						}
						// The package content is written under the zips path, keyed by the package
						// UUID, so buscarZIPRepo can find it on later runs.
						zip = utils.generaPaqueteDescarga(ruta, paquete.getUuidpaquete(),
								solicitud.getDescarga().getPaquete().getBytes());

						Bitacora.getUnicaInstancia().escribeLog(
								new StringBuilder("[BODescargas] -> descargarSolicitud: paquete descargado = ")
										.append(zip.getAbsolutePath()).toString());
						// The downloaded flag is set on the entity in memory. This method writes
						// nothing to the database except the request save further down.
						paquete.setEstadescargado((short) 1);
					}

					res = procesarPaquete(zip, paquete);

					// A non-null error list from procesarPaquete marks the whole request as
					// failed, even though its ZIP was obtained.
					if (res.getErrores() != null) {
						todoOk = false;
					}
				} catch (ExceptionControlada e) {
					Bitacora.getUnicaInstancia().escribeError(new StringBuilder(
							"[BODescargas] -> descargarSolicitud: paquete").append(paquete.getUuidpaquete())
									.append(e.getInfoError()).toString());
					res.agregarError(new Mensaje("Paquete", e.getInfoError()));
					res.setTitulo(rfcsolicitante);
					todoOk = false;
				} catch (Exception e) {
					Bitacora.getUnicaInstancia().escribeError(new StringBuilder(
							"[BODescargas] -> descargarSolicitud: paquete").append(paquete.getUuidpaquete())
									.append(e.toString()).toString());
					res.agregarError(new Mensaje("Paquete",
							new StringBuilder("Error inesperado, ").append(e.getMessage()).toString()));
					todoOk = false;
				}

				// Each error message is also attached to the package as a Tavisospaquetessync with
				// a null id. This lets the error be stored along with the package.
				if (res.getErrores() != null) {
					for (Mensaje msg : res.getErrores()) {
						paquete.getTavisopaqueteset()
								.add(new Tavisospaquetessync(null, msg.getTitulo(), msg.getDetalle(), paquete));
					}
				}
				res.agregarInfoSolicitud(descargagrid);
				resumen.add(res);
			}

			int estatus = 9;
			if (todoOk) {
				estatus = 3;
			}

			descargagrid.getSolicitud().setMensajesat(utils.getDescripcionCodSolicitud(estatus));
			descargagrid.getSolicitud().setCodigoestadosol(estatus);
			getService().guardarOActualizarSolicitud(descargagrid.getSolicitud());
		}
		Bitacora.getUnicaInstancia().escribeLog("[BODescargas] - descargarSolicitud -> Termina");
		return resumen;
	}

	/// INICIALIZAR PROCESO SOLICITUD
	public void crearSolicitudDescarga(Map<PARAMDESCARGA, Object> parametros) throws IOException {
		// TIPO_SOLICITUDDESC 3 sends two requests, first with EMITIDO_RECIBIDO 1 and then with 2.
		// Any other value is passed through unchanged. The caller's map is modified and keeps the
		// last value written.
		int tipoDescarga = Integer.valueOf((int) parametros.getOrDefault(PARAMDESCARGA.TIPO_SOLICITUDDESC, ""));
		if (tipoDescarga != 3) {
			parametros.put(PARAMDESCARGA.EMITIDO_RECIBIDO, tipoDescarga);
			crearSolicitud(parametros);
		} else {
			parametros.put(PARAMDESCARGA.EMITIDO_RECIBIDO, 1); // 1 E 2 R
			// If the first request throws, the second is never sent.
			crearSolicitud(parametros);
			parametros.put(PARAMDESCARGA.EMITIDO_RECIBIDO, 2); // 1 E 2 R
			crearSolicitud(parametros);
		}

	}

	/**
	 * Validates the certificate inputs, normalises the end date, obtains a token and builds SAT's
	 * request fields. It then stores a Tbitacoradescargas with the id SAT returns. Errors surface
	 * as IllegalArgumentException instead of ExceptionControlada.
	 */
	protected void crearSolicitud(Map<PARAMDESCARGA, Object> parametros) throws IOException {
		Bitacora.getUnicaInstancia().escribeLog("[BODescargas] - crearSolicitud  -> Inicia");
		File key = (File) parametros.getOrDefault(PARAMDESCARGA.KEY, null);
		File cer = (File) parametros.getOrDefault(PARAMDESCARGA.CER, null);
		String passwd = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.PASSWD, null));
		String rfcsolicitante = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.RFC_SOLICITANTE, null));
		Date fechainicial = (Date) parametros.getOrDefault(PARAMDESCARGA.FECHA_INICIAL, null);
		Date fechafinal = (Date) parametros.getOrDefault(PARAMDESCARGA.FECHA_FINAL, null);
		String tiposolicitud = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.TIPO_SOLICITUD, ""));
		String tipodescarga = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.TIPO_DESCARGA, ""));
		// When the key is absent, 2 is used. Any value other than 1 is treated as received below.
		int emitido_recibido = (int) parametros.getOrDefault(PARAMDESCARGA.EMITIDO_RECIBIDO, 2); // 1 E 2 R

		if (key == null) {
			throw new IllegalArgumentException("Es necesario ingresar el archivo (.key) para continuar.");
		}

		if (cer == null) {
			throw new IllegalArgumentException("Es necesario ingresar el archivo (.cer) para continuar.");
		}

		if (passwd == null || passwd.isEmpty()) {
			throw new IllegalArgumentException("Es necesario ingresar la clave privada");
		}

		// The end date is adjusted by formatoFechaFinal before it is validated, formatted and
		// stored, so the saved range is the adjusted one.
		fechafinal = this.utils.formatoFechaFinal(fechafinal);

		String pathKey = new String(key.getAbsolutePath());
		String pathCer = new String(cer.getAbsolutePath());

		peticionesat = new DescargaSAT(pathKey, pathCer, passwd);

		if (!new File("temporalesC2K").exists()) {
			new File("temporalesC2K").mkdirs();
		}

		if (ultimasolicitudtoken == null || this.utils.renovarToken(this.ultimasolicitudtoken)) {
			tokenactual = peticionesat.tokenAuthSAT();
		}

		// The token must contain "WRAP access_token". Any other text falls to the error branches
		// at the end, where it is reported as the failure detail.
		if (this.tokenactual != null && this.tokenactual.contains("WRAP access_token")) {

			Bitacora.getUnicaInstancia().escribeLog("[BODescargas] crearSolicitudDescarga -> "
					+ "Haciendo una solicitud de descarga masiva");

			// The pattern gives local date and time to the second, with no time zone. It is used
			// for both ends of the range.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			boolean emitidoRecibido;
			try {
				// Date validation errors are rethrown as IllegalArgumentException, keeping the
				// original message.
				this.validarFechas(fechainicial, fechafinal);
				emitidoRecibido = emitido_recibido == 1;
			} catch (ExceptionControlada e) {
				throw new IllegalArgumentException(e.getInfoError());
			} catch (Exception e) {
				throw new IllegalArgumentException(e.getMessage());
			}

			String sfechaini = formatter.format(fechainicial);
			String sfechafin = formatter.format(fechafinal);
			HashMap<String, String> parametrosSolicitud = new HashMap<String, String>();

			if (tipodescarga.equalsIgnoreCase("Metadata")) {
				parametrosSolicitud.put("EstadoComprobante",
						String.valueOf(parametros.getOrDefault(PARAMDESCARGA.ESTATUS_COMPROBANTE, "Todos")));
			} else {
				String estatuComprobante = String
						.valueOf(parametros.getOrDefault(PARAMDESCARGA.ESTATUS_COMPROBANTE, "Todos"));
				if (emitidoRecibido) {
					parametrosSolicitud.put("EstadoComprobante", estatuComprobante);
				} else {
					// Para recibidos solo se consultan los comprobantes vigentes
					parametrosSolicitud.put("EstadoComprobante", "Vigente");
				}
			}

			if (parametros.containsKey(PARAMDESCARGA.TIPO_COMPROBANTE)) {
				String estatuComprobante = String
						.valueOf(parametros.getOrDefault(PARAMDESCARGA.TIPO_COMPROBANTE, null));
				if (estatuComprobante != null && !estatuComprobante.equals("Todos")) {
					parametrosSolicitud.put("TipoComprobante", estatuComprobante);
				}
			}

			if (parametros.containsKey(PARAMDESCARGA.COMPLEMENTO)) {
				String complemento = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.COMPLEMENTO, null));
				if (complemento != null && !complemento.isEmpty()) {
					parametrosSolicitud.put("Complemento", complemento);
				}
			}

			parametrosSolicitud.put("FechaInicial", sfechaini);
			parametrosSolicitud.put("FechaFinal", sfechafin);
			// The RFC goes under RfcEmisor for emitted requests and under RfcReceptor for received
			// ones.
			parametrosSolicitud.put((emitidoRecibido ? "RfcEmisor" : "RfcReceptor"), rfcsolicitante);
			parametrosSolicitud.put("TipoSolicitud", tipodescarga);

			SolicitudesData solicitud = peticionesat.peticionSolicitud(this.tokenactual, emitidoRecibido,
					parametrosSolicitud);

			if (solicitud != null && solicitud.getSolicitud() != null) {
				// A code of 5000 is saved as 1, which is one of the codes verificarSolicitud
				// accepts (1, 2, 7). Any other code is saved as is. Non-numeric text throws
				// NumberFormatException.
				int codigo = Integer.parseInt(solicitud.getSolicitud().getCodEstatus());
				codigo = codigo == 5000 ? 1 : codigo;
				Tbitacoradescargas tbitacorades = new Tbitacoradescargas();

				tbitacorades.setConsultafechaini(fechainicial);
				tbitacorades.setConsultafechafin(fechafinal);
				tbitacorades.setFechasolicitud(Calendar.getInstance().getTime());
				tbitacorades.setTiposolicitud(tiposolicitud);
				// This comparison is case-sensitive. It differs from the equalsIgnoreCase check
				// above, so "cfdi" would be sent as CFDI but labelled "Metadata".
				tbitacorades.setTipo("CFDI".equals(tipodescarga) ? "CFDI´s" : "Metadata");
				// 'E' is stored only when the value is 1. Every other value is stored as 'R'.
				tbitacorades.setEmitidorecibido(emitido_recibido == 1 ? 'E' : 'R');
				tbitacorades.setUuidsolicitudsat(solicitud.getSolicitud().getIdSolicitud());
				tbitacorades.setMensajesat(solicitud.getSolicitud().getMensaje());
				tbitacorades.setCodigoestadosol(codigo);
				service.guardarOActualizarSolicitud(tbitacorades);
				Bitacora.getUnicaInstancia().escribeLog("[BODescargas] crearSolicitudDescarga"
						+ " -> Solicitud realizada con éxito");
			} else {
				throw new IllegalArgumentException("No se obtuvo respuesta del servidor del SAT.");
			}
		} else if (this.tokenactual == null || this.tokenactual.isEmpty()
				|| this.tokenactual.contains("input string")) {
			throw new IllegalArgumentException(
					"Al generar el token de autenticación, intenta nuevamente si el problema persiste intenta salir del sistema y volver a entrar.");
		} else {
			throw new IllegalArgumentException("Error al intentar consumir el servicio del SAT. Detalle: "
					+ this.tokenactual);
		}
	}

	/// INICIALIZAR PROCESO VERIFICACION
	public List<ResumenVista> verificarSolicitudes(Map<PARAMDESCARGA, Object> parametros,
			List<DescargasGrid> descargasgridlist) throws ExceptionControlada {
		// Validates the same way as descargarSolicitudes. Each request is then verified
		// independently, and any exception becomes an error entry rather than stopping the loop.
		File key = (File) parametros.getOrDefault(PARAMDESCARGA.KEY, null);
		File cer = (File) parametros.getOrDefault(PARAMDESCARGA.CER, null);
		String passwd = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.PASSWD, null));

		if (key == null) {
			throw new ExceptionControlada(0, "Es necesario ingresar el archivo (.key) para continuar.");
		}

		if (cer == null) {
			throw new ExceptionControlada(0, "Es necesario ingresar el archivo (.cer) para continuar.");
		}

		if (passwd == null || passwd.isEmpty()) {
			throw new ExceptionControlada(0, "Es necesario ingresar la clave privada.");
		}

		if (descargasgridlist == null) {
			throw new ExceptionControlada(0, "No se ha seleccionado ninguna solicitud.");
		}

		Resumen<Mensaje> resumen = new Resumen<Mensaje>();
		for (DescargasGrid solicitud : descargasgridlist) {
			try {
				// The message body is the text returned by verificarSolicitud. The arguments are
				// evaluated left to right, so getEstatus is read after the verification runs.
				resumen.agregarOK(new Mensaje(
						new StringBuilder("Solicitud realizada el ").append(solicitud.getFechasolicitud()).toString(),
						verificarSolicitud(parametros, solicitud), solicitud.getEstatus()));
			} catch (Exception e) {
				resumen.agregarError(new Mensaje(
						new StringBuilder("Solicitud realizada el ").append(solicitud.getFechasolicitud()).toString(),
						String.format("Presento un problema al verificar: %s", e.getMessage()),
						solicitud.getEstatus()));
			}
		}
		return this.utils.generarResumenVerificacion(resumen);
	}

	/**
	 * Only requests whose status is 1, 2 or 7 contact SAT. In that case a new verification row is
	 * added and the request is saved. For any other status, the stored message is returned without
	 * any call.
	 */
	private String verificarSolicitud(Map<PARAMDESCARGA, Object> parametros, DescargasGrid descargagrid)
			throws IOException {
		Bitacora.getUnicaInstancia().escribeLog("[BODescargas] - verificarSolicitud  -> Inicia");
		File key = (File) parametros.getOrDefault(PARAMDESCARGA.KEY, null);
		File cer = (File) parametros.getOrDefault(PARAMDESCARGA.CER, null);
		String passwd = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.PASSWD, null));
		String rfcsolicitante = String.valueOf(parametros.getOrDefault(PARAMDESCARGA.RFC_SOLICITANTE, null));
		boolean paquetesdisponibles = false;
		Tbitacoradescargas solicitud = descargagrid.getSolicitud();
		String msg = "";

		if (!new File("temporalesC2K").exists()) {
			new File("temporalesC2K").mkdirs();
		}

		Set<Integer> permitidos = new HashSet<>(Arrays.asList(1, 2, 7));// Estados de solicitud permitidos para
																		// verificar
		if (permitidos.contains(solicitud.getCodigoestadosol())) {

			Bitacora.getUnicaInstancia().escribeLog("[BODescargas] verificar -> La solicitud es válida para verificar");
			peticionesat = new DescargaSAT(new String(key.getAbsolutePath()), new String(cer.getAbsolutePath()),
					passwd);

			// Tokens follow the same renewal rule as in crearSolicitud, and the resulting token is
			// shared with later operations.
			if (ultimasolicitudtoken == null || utils.renovarToken(ultimasolicitudtoken)) {
				tokenactual = peticionesat.tokenAuthSAT();
			}
			Bitacora.getUnicaInstancia().escribeLog(String.format("[BODescargas] verificar -> token: %s",
					tokenactual != null ? "obtenido" : "nulo"));

			if (tokenactual == null) {
				Bitacora.getUnicaInstancia().escribeError("[BODescargas] verificar -> El token esta nulo");
				throw new IllegalArgumentException("El token esta nulo");
			} else if (tokenactual.contains("WRAP access_token") && !tokenactual.contains("input string")
					&& !tokenactual.isEmpty()) {

				// Makes sure the set exists, because a new verification is appended to it further
				// down.
				if (solicitud.getTbitacorainternaList() == null) {
					solicitud.setTbitacorainternaList(new HashSet<>());
				}

				Bitacora.getUnicaInstancia()
						.escribeLog("[BODescargas] verificar -> Enviando solicitud de verificación al servicio del SAT");

				// The log line below reads peticion directly. A null response would therefore
				// throw there, and verificarSolicitudes would report it as a failed verification.
				SolicitudesData peticion = peticionesat.peticionVerificar(tokenactual,
						solicitud.getUuidsolicitudsat(), rfcsolicitante);

				Bitacora.getUnicaInstancia().escribeLog(
						String.format("[BODescargas] verificar -> respuesta del servicio: %s", String.valueOf(peticion.getVerificacion())));

				Date fechaverif = Calendar.getInstance().getTime();
				// Without a verification block nothing is recorded, and the request keeps its
				// previous status.
				if (peticion.getVerificacion() == null) {
					Bitacora.getUnicaInstancia().escribeError(
							"[BODescargas] verificar -> Error al validar la solicitud, Sin respuesta del servidor del SAT.");
					throw new IllegalArgumentException(
							"Error al validar la solicitud, Sin respuesta del servidor del SAT.");
				}

				// Each verification adds a new history row and never replaces an earlier one.
				// descargarSolicitud later picks the newest by date.
				Tbitacorainterna binterna = new Tbitacorainterna();
				int codEstatus = Integer.parseInt(peticion.getVerificacion().getCodigoEstatus());
				int estadoSolicitud = peticion.getVerificacion().getEstadoSolicitud();
				String msgestatusver, codestatusverf;

				// When CodigoEstatus is 5000, the stored code and description come from
				// CodigoEstadoSolicitud. Otherwise they come from CodigoEstatus itself.
				if (codEstatus == 5000) {
					int codigoEstadoSolicitud = Integer.parseInt(peticion.getVerificacion().getCodigoEstadoSolicitud());
					msgestatusver = utils.getDescripcionEstatus(codigoEstadoSolicitud);
					codestatusverf = String.valueOf(codigoEstadoSolicitud);
				} else {
					msgestatusver = utils.getDescripcionEstatus(codEstatus);
					codestatusverf = String.valueOf(codEstatus);
				}

				// A state of 0 is stored as 4, and any other state is kept. Because 4 is not in
				// the allowed set, such a request is not sent for verification again, but it is
				// not protected from deletion.
				estadoSolicitud = estadoSolicitud != 0 ? estadoSolicitud : 4;
				String msgestadosol = utils.getDescripcionCodSolicitud(estadoSolicitud);

				binterna.setCodigoestatusverif(codestatusverf);
				binterna.setCodigoestadosol(estadoSolicitud);
				binterna.setMensajeestatusverif(msgestatusver);
				binterna.setEstadosol(msgestadosol);
				binterna.setFechaverificacion(fechaverif);
				binterna.setNumcfdis(peticion.getVerificacion().getNumeroCFDIs());
				binterna.setIdbitacoradescarga(solicitud);

				paquetesdisponibles = (peticion.getVerificacion().getIdsPaquetes() != null
						&& !peticion.getVerificacion().getIdsPaquetes().isEmpty());
				if (paquetesdisponibles) {
					/// INSERTA LOS PAQUETES SI HAY DISPONIBLES
					Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("[BODescargas] verificar -> Paquetes disponibles:")
							.append(peticion.getVerificacion().getIdsPaquetes().size()).toString());
					binterna.setNumcfdis(peticion.getVerificacion().getNumeroCFDIs());

					if (binterna.getTpaquetessolicitudList() == null) {
						binterna.setTpaquetessolicitudList(new HashSet<>());
					}

					// Each package id becomes a Tpaquetessolicitud with the downloaded flag at 0.
					// It is linked to this verification in both directions so it is saved along
					// with it.
					for (String paquetestring : peticion.getVerificacion().getIdsPaquetes()) {
						Tpaquetessolicitud paquete = new Tpaquetessolicitud();
						paquete.setUuidpaquete(paquetestring);
						paquete.setEstadescargado((short) 0);
						paquete.setIdbitacorainterna(binterna);
						binterna.getTpaquetessolicitudList().add(paquete);
					}
				}

				msg = paquetesdisponibles ? "Paquetes listos para descargar" : msgestatusver;
				// The new state decides what is possible next: whether the request can be verified
				// again, whether it can be deleted, and which label it shows.
				solicitud.setCodigoestadosol(estadoSolicitud);
				solicitud.setMensajesat(paquetesdisponibles ? "Listo para descargar" : msgestadosol);
				solicitud.getTbitacorainternaList().add(binterna);

				Bitacora.getUnicaInstancia().escribeLog(String.format("Solicitud verificada: \n %s", solicitud.toString()));
				service.guardarOActualizarSolicitud(solicitud);
			} else {
				Bitacora.getUnicaInstancia().escribeError(
						new StringBuilder("[BODescargas] verificar -> Ocurrio un problema al generar el token de autenticación. Token: ")
								.append(tokenactual).toString());
				throw new IllegalArgumentException(
						"Ocurrio un problema al generar el token de autenticación, intenta nuevamente si el problema persiste intenta salir del sistema y volver a entrar.");
			}
		} else {
			// Codes 3 and 9 are the ones descargarSolicitud writes after processing. For any other
			// status, the newest verification's message is shown, or the request's SAT message if
			// there is no history.
			if (solicitud.getCodigoestadosol().intValue() == 3 || solicitud.getCodigoestadosol().intValue() == 9) {
				msg = "Solicitud descargada";
			} else {
				if (solicitud.getTbitacorainternaList() != null && !solicitud.getTbitacorainternaList().isEmpty()) {
					// The history is copied into a list and sorted ascending by verification date,
					// so the last element is the newest.
					ArrayList<Tbitacorainterna> bitcList = new ArrayList<>(solicitud.getTbitacorainternaList());
					bitcList.sort(
							(tb1, tb2) -> tb1.getFechaverificacion().compareTo(tb2.getFechaverificacion()));
					Tbitacorainterna binterna = bitcList.get(bitcList.size() - 1);
					msg = binterna.getMensajeestatusverif();
				} else {
					msg = solicitud.getMensajesat();
				}
			}
		}
		return msg;
	}

	/// CANCELACION SOLICITUDES DESCARGA
	public Set<FacesMessage> cancelarSolicitudesDescarga(List<DescargasGrid> solicitudes) {
		Bitacora.getUnicaInstancia().escribeLog("[BODescargas] - cancelarSolicitudesDescarga -> Inicia");
		Set<FacesMessage> resultados = new HashSet<>();
		// Estados en los que no se permite eliminar la solicitud
		final Set<Integer> ESTADOS_NO_BORRABLES = new HashSet<>();
		ESTADOS_NO_BORRABLES.add(1);
		ESTADOS_NO_BORRABLES.add(2);
		ESTADOS_NO_BORRABLES.add(3); 
		ESTADOS_NO_BORRABLES.add(8); 
		ESTADOS_NO_BORRABLES.add(9);
		ESTADOS_NO_BORRABLES.add(5000);
		ESTADOS_NO_BORRABLES.add(7);

		// A null selection gives a single error message and deletes nothing.
		if (solicitudes == null) {
			resultados.add(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error", "No hay nada seleccionado"));
			return resultados;
		}

		for (DescargasGrid d : solicitudes) {
			String fechaSolicitud = MetodosGenerales.displayFechaHora(d.getSolicitud().getFechasolicitud());
			
			if (ESTADOS_NO_BORRABLES.contains(d.getSolicitud().getCodigoestadosol())) {
				resultados.add(new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso",
						new StringBuilder("No se puede eliminar la solicitud ").append(fechaSolicitud).toString()));
			} else {
				try {
					// If the service fails, an error message is added and the remaining requests
					// are still processed.
					service.eliminarSolicitud(d.getSolicitud());		            
					resultados.add(new FacesMessage(FacesMessage.SEVERITY_INFO, "Éxito",
							new StringBuilder("La solicitud ").append(fechaSolicitud).append(" se ha eliminado correctamente.").toString()));
				} catch (Exception e) {
					resultados.add(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Error",
						new StringBuilder("Ocurrio un problema al eliminar la solicitud ").append(fechaSolicitud).toString()));
				}
			}
		}
		return resultados;
	}

	/// VALIDACIONES CERTIFICADO
	public void validaCertificado(String rfcEmpresa, byte[] data) {
		// Delegates entirely to DescargaUtils. This class does not check the result.
		this.utils.validaCertificado(rfcEmpresa, data);
	}

	/// SOLICITUDES REALIZADAS POR FECHA
	public List<DescargasGrid> getSolicitudesExistentes(Date fechainicial, Date fechafinal) {
		// Subclasses provide the lookup by date range. This base version always throws.
		throw new NotImplementedException("Método no implementado en la clase abstracta");
	}

	/// FECHAS
	public void validarFechas(Date fechainicial, Date fechafinal) throws ExceptionControlada, Exception {
		// Delegates to DescargaUtils. crearSolicitud relies on this to reject a bad date range.
		this.utils.validarFechas(fechainicial, fechafinal);
	}

	/// DESCARGAR GRIDS ZIP
	public StreamedContent descargarZip(List<DescargasGrid> selecteditems) throws ExceptionControlada {
		// For each selected request, the cached ZIPs of its packages across all verifications are
		// bundled into one ZIP per request. Those ZIPs are then bundled into one file, named after
		// the current time, and streamed to the client.
		Bitacora.getUnicaInstancia().escribeLog("[BODescargas] - descargarZip : Inicia");
		List<File> zips = new ArrayList<>();

		StreamedContent zipDescarga = null;
		InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
		appconfig.getPathTempFiles();

		String ruta = appconfig.getDDFilesPath() + "zipsSAT" + File.separator;
		Bitacora.getUnicaInstancia().escribeLog("PATH ZIP=> " + ruta);
		for (DescargasGrid solicitud : selecteditems) {
			Bitacora.getUnicaInstancia().escribeLog("SOLICITUD=> " + solicitud.getSolicitud().getIdbitacoradescarga());

			List<File> zipsSolcicitud = new ArrayList<>();
			// The name combines the grid's request date with the entity id, so two requests from
			// the same minute still get distinct file names.
			String nameAux = solicitud.getFechasolicitud() + "_" + solicitud.getSolicitud().getIdbitacoradescarga(); // dos de un minuto

			if (solicitud.getSolicitud().getTbitacorainternaList() != null) {
				for (Tbitacorainterna bInt : solicitud.getSolicitud().getTbitacorainternaList()) {
					for (Tpaquetessolicitud paquete : bInt.getTpaquetessolicitudList()) {
						Bitacora.getUnicaInstancia().escribeLog(new StringBuilder(ruta).append(paquete.getUuidpaquete()).append(".zip").toString());
						// Packages without a cached file are skipped silently. A request with none
						// still calls generarZip with an empty list.
						File fZip = utils.buscarZIPRepo(paquete.getUuidpaquete());
						if (fZip != null && fZip.exists()) {
							zipsSolcicitud.add(fZip);
						}
					}
				}
			}

			// A file error for one request is logged and that request is left out. The other
			// requests are still bundled.
			try {
				zips.add(utils.generarZip(zipsSolcicitud, ruta, nameAux));
			} catch (FileNotFoundException e) {
				Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[BODescargas] - descargarZip -> archivo no encontrado: ").append(e.toString()).toString());
				e.printStackTrace();
			} catch (IOException e) {
				Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[BODescargas] - descargarZip -> Error ").append(e.toString()).toString());
				e.printStackTrace();
			}
		}

		// If no per-request ZIP was produced, an exception is thrown and no stream is returned.
		if (zips.isEmpty()) {
			throw new ExceptionControlada(0, "No hay ningun paquete para descargar.");
		}

		try {
			String nameFile = MetodosGenerales.displayFechaHora(new Date());
			File zip = utils.generarZip(zips, ruta + "exportados" + File.separator, nameFile); // aparte: los de cada solicitud se llaman por su fecha
			// El zip temporal se elimina al cerrar el flujo
			FileInputStream in = new FileInputStream(zip.getAbsolutePath()) {
				@Override
				public void close() throws IOException {
					super.close();
					zip.delete();
				}
			};
			zipDescarga = new DefaultStreamedContent(in, "application/zip", nameFile + ".zip");
		} catch (IOException e) {
			e.printStackTrace();
			throw new ExceptionControlada(0, "No fue posible generar el ZIP: " + e.getMessage());
		}

		// The per-request ZIPs are removed only after the bundle has been built. If building the
		// bundle throws, they are left in place.
		for (File f : zips) {
			if (f.exists()) {
				f.delete();
			}
		}
		return zipDescarga;
	}

	/// DESCARGAR RESUMEN Y FACTURAS
	public List<ResumenVista> generarVistaResumen(Map<String, List<Resumen<?>>> info) {
		String msg = "[BODescargas] - generarVistaResumen -> Inicia ";
		System.out.println(msg);
		Bitacora.getUnicaInstancia().escribeLog(msg);
		long startTime = System.currentTimeMillis();
		List<ResumenVista> res = new ArrayList<ResumenVista>();
		if (info.isEmpty()) {
			return res;
		}
		info.forEach((uuidSolicitudUuid, paquetes) -> {
			for (Resumen<?> paquete : paquetes) {
				String tablas = "";
				if (paquete.getTotales() != null) {
					tablas = tablas.concat(utils.formatearMensaje(paquete.getTotales(), PARAMRESUMEN.TOTALES));
				}

				if (paquete.getOk() != null) {
					// The formatter is chosen from the type of the first ok element: Metadato or
					// MensajeCfdi. Other element types add nothing. A non-null list is expected to
					// be non-empty, because get(0) is read.
					if (paquete.getOk().get(0) instanceof Metadato) {
						tablas = tablas.concat(utils.formatearMensaje(paquete.getOk(), PARAMRESUMEN.META));
					} else if (paquete.getOk().get(0) instanceof MensajeCfdi) {
						tablas = tablas.concat(utils.formatearMensaje(paquete.getOk(), PARAMRESUMEN.CFDI));
					}
				}

				if (paquete.getApl() != null) {
					tablas = tablas.concat(utils.formatearMensaje(paquete.getApl(), PARAMRESUMEN.APLICACIONES));
				}

				// Missing items are rendered only when the list holds Metadato, which means only
				// for metadata packages.
				if (paquete.getFaltantes() != null && paquete.getFaltantes().get(0) instanceof Metadato) {
					tablas = tablas.concat(utils.formatearMensaje(paquete.getFaltantes(), PARAMRESUMEN.META_FALTA));
				}

				if (paquete.getAvisos() != null) {
					tablas = tablas.concat(utils.formatearMensaje(paquete.getAvisos(), PARAMRESUMEN.AVISOS));
				}

				if (paquete.getErrores() != null) {
					tablas = tablas.concat(utils.formatearMensaje(paquete.getErrores(), PARAMRESUMEN.ERRORES));
				}

				if (!tablas.isEmpty()) {
					res.add(new ResumenVista(paquete.getTitulo(), tablas));
				}
			}
		});

		// Elapsed time is in milliseconds and is written to both the console and the log.
		long endTime = System.currentTimeMillis() - startTime;
		msg = new StringBuilder("[BODescargas] - generarVistaResumen -> termina en: ").append(endTime).toString();
		System.out.println(msg);
		Bitacora.getUnicaInstancia().escribeLog(msg);
		return res;
	}

	/// EXPORTAR RESUMEN DE TABLA
	public StreamedContent exportarResumen(List<DescargasGrid> resumenes, String rfc, String empresa)
			throws ExceptionControlada {
		// A null or empty list throws before ExportarResumen is built. Otherwise the grid rows,
		// RFC and company name produce the exported stream.
		if (resumenes == null || resumenes.isEmpty()) {
			throw new ExceptionControlada(0, "No hay información para generar el resumen");
		}
		ExportarResumen exportar = new ExportarResumen(rfc, empresa);
		return exportar.construyeResumen(resumenes);
	}

	//// OPERACIONES CON INFORMACIÓN XML
	/**
	 * @param zip     paquete descargado.
	 * @param paquete paquete de la solicitud
	 * @return resumen del procesamiento del paquete
	 * @throws ExceptionControlada
	 * @throws Exception
	 */
	protected Resumen<?> procesarPaquete(File zip, Tpaquetessolicitud paquete)
			throws ExceptionControlada, Exception {
		throw new NotImplementedException("Método no implementado en la clase abstracta");
	}

	public Date getUltimasolicitudtoken() {
		return ultimasolicitudtoken;
	}

	/**
	 * Stores the timestamp that renovarToken compares against. Setting it to null forces a new
	 * token on the next SAT call.
	 */
	public void setUltimasolicitudtoken(Date ultimasolicitudtoken) {
		this.ultimasolicitudtoken = ultimasolicitudtoken;
	}

	public String getTokenactual() {
		return tokenactual;
	}

	/**
	 * descargarSolicitud stores each newly obtained token here, and that token is then shared with
	 * the other operations.
	 */
	public void setTokenactual(String tokenactual) {
		this.tokenactual = tokenactual;
	}

	public DescargaService getService() {
		return service;
	}

	/**
	 * Must be called before any operation that saves or deletes, because those operations use the
	 * field directly.
	 */
	public void setService(DescargaService service) {
		this.service = service;
	}

	public DescargaSAT getPeticionesat() {
		return peticionesat;
	}

	/**
	 * descargarSolicitud replaces the client here for each package that has to be downloaded.
	 */
	public void setPeticionesat(DescargaSAT peticionesat) {
		this.peticionesat = peticionesat;
	}

	public Consultas getConsulta() {
		return consulta;
	}

	public void setConsulta(Consultas consulta) {
		this.consulta = consulta;
	}
}
