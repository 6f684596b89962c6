/*
 * Turns one Tbitacoradescargas entity into a row of display strings for a grid, keeping the entity
 * itself in solicitud so DetalleDescarga can later walk its internal log. Dates are formatted with
 * MetodosGenerales.displayFechaHora, the emitted/received flag becomes a word, and the last
 * verification date is found by sorting a copy of the entity's Tbitacorainterna list newest first.
 * All values are computed once in the constructor; the setters do not recompute them.
 */
package velmeVan.pojos;

import dd.local.jpa.emp.Tbitacoradescargas;
import dd.local.jpa.emp.Tbitacorainterna;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utilidades.MetodosGenerales;

public class DescargasGrid {

	private Tbitacoradescargas solicitud;
	private String fechasolicitud;
	private String tiposolicitud;
	private String emitidorecibido;
	private String fechainicial;
	private String fechafinal;
	private String estatus;
	private String fechaultimaverificacion;

	/**
	 * Orders log entries by fechaverificacion from newest to oldest, reading the field by
	 * reflection and casting it to a raw Comparable.
	 */
	private class FechaUltimaVerificacionComparator implements Comparator<Tbitacorainterna> {

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public int compare(Tbitacorainterna o1, Tbitacorainterna o2) {
			int value = 0;
			int res = 0;
			try {
				Field fecha = Tbitacorainterna.class.getDeclaredField("fechaverificacion");
				fecha.setAccessible(true); // por si tiene private access por ejemplo
				Object obj1 = fecha.get(o1);
				Object obj2 = fecha.get(o2);
				// A null date counts as smaller than any date; after the negation below it sorts
				// after all dated entries, and two nulls compare equal (0).
				if (obj1 != null && obj2 != null) {
					value = ((Comparable) obj1).compareTo(obj2);
				} else if (obj1 == null && obj2 != null) {
					value = -1;
				} else if (obj1 != null && obj2 == null) {
					value = 1;
				}
				// Example: 1 Jan vs 3 Jan gives a negative compareTo, negated to positive, so the
				// 3 Jan entry comes first.
				res = -1 * value; // para que queden de mayor a menor
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

	}

	/**
	 * bitacora must not be null: it is dereferenced at once when mapping the emitted/received
	 * flag.
	 */
	public DescargasGrid(Tbitacoradescargas bitacora) {
		this.solicitud = bitacora;
		// Only 'E' maps to "Emitidos"; every other character, including unexpected ones, shows as
		// "Recibidos".
		this.emitidorecibido = (solicitud.getEmitidorecibido() == 'E') ? "Emitidos" : "Recibidos";
		this.fechasolicitud = MetodosGenerales.displayFechaHora(bitacora.getFechasolicitud());
		this.tiposolicitud = bitacora.getTipo();
		this.fechainicial = MetodosGenerales.displayFechaHora(bitacora.getConsultafechaini());
		this.fechafinal = MetodosGenerales.displayFechaHora(bitacora.getConsultafechafin());
		this.estatus = bitacora.getMensajesat();
		this.fechaultimaverificacion = getFechaUltimaVerificacion(bitacora);
	}

	public Tbitacoradescargas getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(Tbitacoradescargas solicitud) {
		this.solicitud = solicitud;
	}

	public String getFechasolicitud() {
		return fechasolicitud;
	}

	public void setFechasolicitud(String fechasolicitud) {
		this.fechasolicitud = fechasolicitud;
	}

	public String getTiposolicitud() {
		return tiposolicitud;
	}

	public void setTiposolicitud(String tiposolicitud) {
		this.tiposolicitud = tiposolicitud;
	}

	public String getEmitidorecibido() {
		return emitidorecibido;
	}

	public void setEmitidorecibido(String emitidorecibido) {
		this.emitidorecibido = emitidorecibido;
	}

	public String getFechainicial() {
		return fechainicial;
	}

	public void setFechainicial(String fechainicial) {
		this.fechainicial = fechainicial;
	}

	public String getFechafinal() {
		return fechafinal;
	}

	public void setFechafinal(String fechafinal) {
		this.fechafinal = fechafinal;
	}

	public String getEstatus() {
		return estatus;
	}

	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}

	public String getFechaultimaverificacion() {
		return fechaultimaverificacion;
	}

	public void setFechaultimaverificacion(String fechaultimaverificacion) {
		this.fechaultimaverificacion = fechaultimaverificacion;
	}

	@Override
	public String toString() {
		return "DescargasGrid [solicitud=" + solicitud + ", fechasolicitud=" + fechasolicitud + ", tiposolicitud="
				+ tiposolicitud + ", fechainicial=" + fechainicial + ", fechafinal=" + fechafinal + ", estatus="
				+ estatus + ", fechaultimaverificacion=" + fechaultimaverificacion + "]";
	}

	/**
	 * Returns "AUN SIN VERIFICAR" when the list is null or empty; otherwise the formatted date of
	 * the newest entry.
	 */
	private String getFechaUltimaVerificacion(final Tbitacoradescargas bitacora) {
		String fecha = "AUN SIN VERIFICAR";
		if (bitacora != null && bitacora.getTbitacorainternaList() != null
				&& !bitacora.getTbitacorainternaList().isEmpty()) {
			// Sorting a copy leaves the entity's own list order untouched.
			final List<Tbitacorainterna> lista = new ArrayList<>(bitacora.getTbitacorainternaList());
			Collections.sort(lista, new FechaUltimaVerificacionComparator());
			fecha = MetodosGenerales.displayFechaHora(lista.get(0).getFechaverificacion());
		}
		return fecha;
	}

}
