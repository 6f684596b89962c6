/*
 * Builds CFDI reports for a JSF page from a ReportesCfdiService that is created once from the
 * company's Hibernate connection. construyeReporte checks the date range, picks a report builder
 * by voucher type, fills it from the filter and company data, runs the voucher query and returns
 * the generated file; it reports success, empty results or errors as FacesMessages instead of
 * throwing. The class also supplies column lists for each voucher type and splits them into the
 * two sides of a PrimeFaces DualListModel. Payment details are reshaped so that each one appears
 * as a voucher carrying that payment's amount, currency, exchange rate, form and date.
 */
package reportes.services;

import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Trelacionados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import jsf.emp.model.ObjectComprobante;

import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import reportes.builder.ReporteBuilder;
import reportes.cfdisPagos.ReportePagosBuilder;
import reportes.utils.FiltroReporteCfdis;
import reportes.utils.TIPO_COMPROBANTE;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Tcomprobante;

public class BOReporteCFDIS {

	/**
	 * The single service instance that every method here delegates its queries to.
	 */
	ReportesCfdiService service;

	public BOReporteCFDIS(HibernateSF conexionempresa) {
		service = new ReportesCfdiService(conexionempresa);
	}

	/**
	 * Returns one utilidades.Tcomprobante for each payment detail that matches the filter map. The
	 * query runs outside the try, so its failures reach the caller. A failure while converting
	 * rows is only printed, and the rows built so far are returned.
	 */
	public List<Tcomprobante> obtenerComprobantesPago(HashMap<FILTROS, Object> parametros) {
		List<Tcomprobante> comprobantes = new ArrayList<>();
		List<TdetallePagos> pagos = service.buscarComprobantesPago(parametros);
		try {
			for (TdetallePagos detallepago : pagos) {
				// These setters act on the payment's parent voucher entity itself, so details that
				// share a parent overwrite each other's values, and the last detail in the loop
				// wins.
				dd.local.jpa.emp.Tcomprobante comp = detallepago.getIdpago().getIdcomprobante();
				// se colocan los valores relacionados con el pago
				comp.setTotal(detallepago.getMonto());
				comp.setTipoCambio(detallepago.getTipocambiop());
				comp.setMoneda(detallepago.getMonedap());
				comp.setFormaPago(detallepago.getFormadepagop());

				Tcomprobante dato = new Tcomprobante(comp);
				dato.setFechapago(detallepago.getFechapago());
				// Takes any relation whose voucher id equals this voucher's id; findAny makes no
				// promise about which one when several match, and when none matches the relation
				// type stays unset.
				Trelacionados relacion = comp.getTrelacionadosList().stream()
						.filter(tr -> tr.getIdcomprobante().getIdcomprobante().equals(comp.getIdcomprobante())).findAny()
						.orElse(null);

				if (relacion != null)
					dato.setTipoRelacion(relacion.getTipoRelacion());

				comprobantes.add(dato);
			}
			return comprobantes;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return comprobantes;
	}

	/**
	 * Returns null when the start date is after the end date, when nothing is found or when any
	 * step throws; in each case the user sees the reason as a FacesMessage.
	 */
	public StreamedContent construyeReporte(FiltroReporteCfdis filtro, List<ObjectComprobante> columnasReporte,
			String rfcEmpresa, String nombreEmpresa) {

		StreamedContent file = null;
		try {
			String nombreReporte = "Reporte CFDI´s de ";
			// Si hay un error de selección de fecha entonces le mandamos un mensaje
			if (filtro.getFechaIniRep().after(filtro.getFechaFinRep())) {
				throw new IllegalArgumentException("La Fecha Inicio es mayor a la Fecha Final.");
			}

			System.out.println(filtro.toString());
			ReporteBuilder reporteBuilder;
			// nombramos al reporte segun el tipo de comprobante
			switch (filtro.getTipoComprobante()) {
			case INGRESO:
				nombreReporte += "ingresos";
				reporteBuilder = new ReporteBuilder();
				break;
			case EGRESO:
				nombreReporte += "egresos";
				reporteBuilder = new ReporteBuilder();
				break;
			case PAGOS:
				nombreReporte += "pagos";
				reporteBuilder = new ReportePagosBuilder();
				break;
			default:
				nombreReporte = "Reporte generico";
				reporteBuilder = new ReporteBuilder();
				break;
			}
			reporteBuilder.setNombreReporte(nombreReporte);
			reporteBuilder.setEmitidoRecibido(filtro.isEmitidoRecibido());
			reporteBuilder.setFechaIniRep(filtro.getFechaIniRep());
			reporteBuilder.setFechaFinRep(filtro.getFechaFinRep());
			reporteBuilder.setNombreEmpresa(nombreEmpresa);
			reporteBuilder.setRfcEmpresa(rfcEmpresa);

			List<dd.local.jpa.emp.Tcomprobante> comprobantesList = service.buscarComprobantes(filtro);

			if (comprobantesList != null && !comprobantesList.isEmpty()) {
				System.out.println("Comprobantes encontrados: " + comprobantesList.size());
				file = reporteBuilder.ConstruirReporteTcomprobantes(comprobantesList, columnasReporte);

				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,
						"Reporte generado exitosamente", nombreReporte));
			} else
				FacesContext.getCurrentInstance()
						.addMessage(null,
								new FacesMessage(FacesMessage.SEVERITY_WARN, "No se encontraron comprobantes",
										"Verifique los parametros de busqueda"));

		} catch (Exception e) {
			// Every failure, the date check included, becomes a warning whose detail is the
			// exception message.
			FacesContext.getCurrentInstance().addMessage(null,
					new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", e.getMessage()));
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * Only PAGOS has its own column set, and every other type, EGRESO included, uses the general
	 * columns. A null type throws NullPointerException from the switch.
	 */
	public List<ObjectComprobante> ObtenerColumnasReporte(TIPO_COMPROBANTE tipoComprobante) {
		List<ObjectComprobante> columnasReporte = new ArrayList<>();

		switch (tipoComprobante) {
		case INGRESO:
			columnasReporte = service.ObtenerColumnasReporte();
			break;
		case PAGOS:
			columnasReporte = service.ObtenerColumnasReportePagos();
			break;
		default:
			columnasReporte = service.ObtenerColumnasReporte();
			break;
		}

		return columnasReporte;
	}

	/**
	 * Moves each column named in a hyphen-separated string, such as "uuid-fecha", out of the given
	 * list and into the selected list in string order, and the given list is changed in place.
	 * Lookup depends on ObjectComprobante.equals matching an instance built from the name. If a
	 * name is unknown or repeated, indexOf returns -1, and get then throws
	 * IndexOutOfBoundsException.
	 */
	public DualListModel<ObjectComprobante> establecerColumnasDefault(List<ObjectComprobante> columnasReporte,
			String columnasSeleccionadas) {
		List<ObjectComprobante> columnasSelec = new ArrayList<>();
		for (String nombre : columnasSeleccionadas.split("-")) {
			ObjectComprobante algo = columnasReporte.get(columnasReporte.indexOf(new ObjectComprobante(nombre)));
			columnasSelec.add(algo);
			columnasReporte.remove(algo);
		}

		return new DualListModel<ObjectComprobante>(columnasReporte, columnasSelec);
	}

	public HashMap<String, String> listarTiposRelaciones() {
		return service.obtenerListaRelaciones();
	}

	/**
	 * Keys of the parameter map passed to obtenerComprobantesPago.
	 */
	public static enum FILTROS {
		FECHAINICIO, FECHAFIN, ESTATUS, TIPO_COMPROBANTE, EMITIDO_RECIBIDO, CLAVE_PROD_SERV, PERSONA, TIPO_RELACIONES;
	}
}
