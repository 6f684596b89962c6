package reportes.utils;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Tdocumentos;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jsf.vw.ComprobanteProvider;

import utilidades.MetodosGenerales;

public class ColumnasEspeciales {

	public ColumnasEspeciales() {
	}

	public Object obtenerInfoColumnaEspecial(Object info, String metodo) {
		// The "[E]" marker is removed before matching. Unknown names return an empty string, not a
		// list.
		metodo = metodo.replace("[E]", "");
		Object dato;

		switch (metodo) {
		case "cfdipolizasrelacionadas":
			dato = procesarColumnaCfdisPolizasNuevo(info);
			break;
		default:
			dato = "";
			break;
		}
		return dato;
	}

	private List<String> procesarColumnaCfdisPolizasNuevo(Object info) {
		List<String> data = new ArrayList<>();
		// Anything other than a Tcomprobante yields an empty list.
		if (info instanceof Tcomprobante) {
			Tcomprobante comprobante = (Tcomprobante) info;
			boolean esCfdiBase = false;
			Set<TcomprobantesRelacionados> relacionados = comprobante.getTcomprobantesRelacionadosList();
			// si el comprobante no contiene un comprobante relacionado le busco los relacionados
			if (relacionados == null || relacionados.isEmpty()) {
				esCfdiBase = true;
				ComprobanteProvider servicioComprobantes = (ComprobanteProvider) MetodosGenerales
						.obtenerBean("comprobanteProvider");
				relacionados = new HashSet<>(servicioComprobantes.getTcompservice()
						.buscarComprobantesRelacionados(comprobante.getUuid()));
			}
			data = procesarComprobantesRelacionados(relacionados, comprobante.getUuid(), esCfdiBase);
		}
		return data;
	}

	/**
	 * Esta función se encarga de parsear la información de los comprobantes
	 * relacionados para obtener los datos de un comprobante relacionado sin
	 * importar si cargaron posibles relaciones el uuid base o la uuid relacionado.
	 * 
	 * @param relacionados
	 * @param uuidComprobante
	 * @param esCfdiBase (si se encuentran en el uuid del cfdi base o cfdi
	 * relacionado).
	 */
	private List<String> procesarComprobantesRelacionados(Set<TcomprobantesRelacionados> relacionados,
			String uuidComprobante, boolean esCfdiBase) {
		List<String> data = new ArrayList<>();
		if (relacionados == null || relacionados.isEmpty())
			return data;
		for (TcomprobantesRelacionados tcomprobanteRelacionado : relacionados) {
			String tipoRelacion = tcomprobanteRelacionado.getIdrelacionado().getTipoRelacion(),
					uuidComprobanteRelacionado = esCfdiBase ? tcomprobanteRelacionado.getIdcomprobante().getUuid()
							: tcomprobanteRelacionado.getUuid(),
					fechaComprobanteRelacionado = "S/F", polizas = "";

			// The check ignores case and surrounding spaces, so a relation back to the same uuid
			// is skipped.
			if (uuidComprobanteRelacionado.toLowerCase().trim().equals(uuidComprobante.toLowerCase().trim()))
				continue;// si encuentra un uuid igual, continúe con el siguiente uuid

			Tcomprobante comprobanteRelacionado = tcomprobanteRelacionado.getIdcomprobante();
			// si el uuid base es el cfdi relacionado, se busca el comprobante relacionado por su uuid
			if (!esCfdiBase) {
				ComprobanteProvider servicioComprobantes = (ComprobanteProvider) MetodosGenerales
						.obtenerBean("comprobanteProvider");
				// This lookup may return null. The row then keeps "S/F" as its date and has no
				// policy references.
				comprobanteRelacionado = servicioComprobantes.getTcompservice()
						.buscarPor(uuidComprobanteRelacionado, "uuid");
			}

			if (comprobanteRelacionado != null) {
				// hay comprobante relacionado
				fechaComprobanteRelacionado = comprobanteRelacionado.getFechastring();
				if (comprobanteRelacionado.getTdocumentosList() != null
						&& !comprobanteRelacionado.getTdocumentosList().isEmpty()) {
					// The set drops repeated references, and HashSet gives no fixed order.
					Set<String> listaPolizas = new HashSet<>();
					for (Tdocumentos doc : comprobanteRelacionado.getTdocumentosList()) {
						listaPolizas.add(doc.getReferencia());
					}
					polizas = String.format("| (%s)", String.join(",", listaPolizas));
				}
			}

			// A row looks like "T | U | F | (P1,P2)". Without policies it ends in "F " with a
			// trailing space.
			String cadena = String.format("%s | %s | %s %s", tipoRelacion, uuidComprobanteRelacionado,
					fechaComprobanteRelacionado, polizas);
			data.add(cadena);
		}
		return data;
	}
}
