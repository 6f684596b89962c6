/*
 * Builds the detail view of one download request from a DescargasGrid row. The summary strings are
 * copied from the row. Then the constructor walks the request's Tbitacorainterna entries, writing
 * one status sentence per entry. For each entry that has packages, it adds the entry's CFDI count
 * and turns every Tpaquetessync of every package into a DetalleDescargaComprobante. It also
 * collects each package's notices.
 */
package velmeVan.pojos;

import dd.local.jpa.emp.Tavisospaquetessync;
import dd.local.jpa.emp.Tbitacorainterna;
import dd.local.jpa.emp.Tpaquetessolicitud;
import dd.local.jpa.emp.Tpaquetessync;

import java.util.ArrayList;
import java.util.List;

import utilidades.MetodosGenerales;

public class DetalleDescarga {

	private String fechasolicitud;
	private String fechaultimaverificacion;
	private String periodo;
	private String estatusfinal;
	/**
	 * Sum of getNumcfdis over log entries that have packages, taken as reported, so it need not
	 * equal comprobantes.size().
	 */
	private int numcfdis;
	/**
	 * Newline-joined status sentences, one per log entry; stays null when the request has no log
	 * entries.
	 */
	private String bitacoras;
	private String emitidorecibido;
	private List<DetalleDescargaComprobante> comprobantes;
	private List<Tavisospaquetessync> avisos;

	/**
	 * Example: two entries, the first without packages and the second with two packages of three
	 * CFDIs each, give two sentences, six comprobantes and numcfdis equal to the second entry's
	 * getNumcfdis.
	 */
	public DetalleDescarga(DescargasGrid solicitud) {

		this.fechasolicitud = solicitud.getFechasolicitud();
		this.fechaultimaverificacion = solicitud.getFechaultimaverificacion();
		this.periodo = String.format("Se consultó desde la fecha %s hasta %s", solicitud.getFechainicial(),
				solicitud.getFechafinal());
		this.estatusfinal = solicitud.getEstatus();
		this.emitidorecibido = solicitud.getEmitidorecibido();

		List<String> tmp_bitacoras = new ArrayList<>();
		this.comprobantes = new ArrayList<>();
		this.avisos = new ArrayList<>();

		// Returning here leaves comprobantes and avisos as empty lists, numcfdis at 0 and
		// bitacoras null.
		if (solicitud.getSolicitud().getTbitacorainternaList() == null
				|| solicitud.getSolicitud().getTbitacorainternaList().isEmpty()) {
			return;
		}

		for (Tbitacorainterna binterna : solicitud.getSolicitud().getTbitacorainternaList()) {

			String bitacora = String.format(
					"Se verificó la solicitud al día %s , la solicitud pasó al estado %s y el SAT respondió: %s ",
					MetodosGenerales.displayFechaHora(binterna.getFechaverificacion()), binterna.getEstadosol(),
					binterna.getMensajeestatusverif());

			tmp_bitacoras.add(bitacora);

			// Entries without packages still contribute their sentence above but add nothing to
			// numcfdis.
			if (binterna.getTpaquetessolicitudList() == null || binterna.getTpaquetessolicitudList().isEmpty()) {
				continue;
			}

			numcfdis += binterna.getNumcfdis();
			for (Tpaquetessolicitud paquete : binterna.getTpaquetessolicitudList()) {

				if (paquete.getTcfdipaqueteset() != null && !paquete.getTcfdipaqueteset().isEmpty()) {
					for (Tpaquetessync cfdi : paquete.getTcfdipaqueteset()) {
						DetalleDescargaComprobante detalle = new DetalleDescargaComprobante();
						detalle.setEstado(cfdi.getEstadoactual());
						// The status shows "Nuevo" when getEsnuevo is true and "Actualización"
						// when it is false.
						detalle.setImportadocomo(cfdi.getEsnuevo() ? "Nuevo" : "Actualización");
						detalle.setEstatusconciliacion(cfdi.getEstatusconciliar());
						detalle.setTipocomprobante(cfdi.getTipoComprobante());
						detalle.setUuidcfdi(cfdi.getUuidcfdi());
						// The package UUID comes from the enclosing Tpaquetessolicitud, not from
						// the CFDI.
						detalle.setUuidpaquete(paquete.getUuidpaquete());
						detalle.setFechacomprobante(MetodosGenerales.displayFechaHora(cfdi.getFechacomprobante()));
						detalle.setFechacancelacion(MetodosGenerales.displayFechaHora(cfdi.getFechacancelacion()));

						comprobantes.add(detalle);
					}
				}

				// Notices are appended in package order with no duplicate check, so a notice
				// present in two packages appears twice.
				if (paquete.getTavisopaqueteset() != null && !paquete.getTavisopaqueteset().isEmpty()) {
					avisos.addAll(paquete.getTavisopaqueteset());
				}
			}
		}

		// Only reached when at least one entry exists, so bitacoras is never set to an empty
		// string.
		this.bitacoras = String.join("\n", tmp_bitacoras);
	}

	public String getFechasolicitud() {
		return fechasolicitud;
	}

	public void setFechasolicitud(String fechasolicitud) {
		this.fechasolicitud = fechasolicitud;
	}

	public String getFechaultimaverificacion() {
		return fechaultimaverificacion;
	}

	public void setFechaultimaverificacion(String fechaultimaverificacion) {
		this.fechaultimaverificacion = fechaultimaverificacion;
	}

	public String getPeriodo() {
		return periodo;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public String getEstatusfinal() {
		return estatusfinal;
	}

	public void setEstatusfinal(String estatusfinal) {
		this.estatusfinal = estatusfinal;
	}

	public int getNumcfdis() {
		return numcfdis;
	}

	public void setNumcfdis(int numcfdis) {
		this.numcfdis = numcfdis;
	}

	public String getEmitidorecibido() {
		return emitidorecibido;
	}

	public void setEmitidorecibido(String emitidorecibido) {
		this.emitidorecibido = emitidorecibido;
	}

	public String getBitacoras() {
		return bitacoras;
	}

	public void setBitacoras(String bitacoras) {
		this.bitacoras = bitacoras;
	}

	public List<DetalleDescargaComprobante> getComprobantes() {
		return comprobantes;
	}

	public void setComprobantes(List<DetalleDescargaComprobante> comprobantes) {
		this.comprobantes = comprobantes;
	}

	public List<Tavisospaquetessync> getAvisos() {
		return avisos;
	}

	public void setAvisos(List<Tavisospaquetessync> avisos) {
		this.avisos = avisos;
	}
}
