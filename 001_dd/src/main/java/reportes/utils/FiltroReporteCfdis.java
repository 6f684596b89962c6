/*
 * Holds the search criteria for a CFDI report. The constructor sets the range from the first day
 * of the current month up to now, with the issued/received flag false, no status and both payment
 * methods. The end-date setter stretches the given moment by 23:59:59, while the start date is
 * stored exactly as given. The calendar and the date format share the default time zone captured
 * at construction.
 */
package reportes.utils;

import dd.local.jpa.emp.Tpersonas;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class FiltroReporteCfdis {
	private TIPO_COMPROBANTE tipoComprobante;

	// Parametros para la busqueda de las facturas
	private boolean emitidoRecibido;
	/**
	 * The boxed type allows a third state: null is the default the constructor sets, which is
	 * distinct from true or false.
	 */
	private Boolean estatus;
	private Date fechaIniRep;
	private Date fechaFinRep;
	/**
	 * Starts as AMBOS, set in the constructor.
	 */
	private METODO_PAGO metodoPago;
	// Forma de pago
	private List<String> formaPago;

	// Tipo de relacion
	private List<String> tipoRelacion;
	// Persona emisora o receptora
	private Tpersonas persona;
	// Configuracion para realizar el filtro por fechapago
	private boolean busquedaxFechaPago;
	// Configuracion para la busqueda de la clave de prod serv
	private String claveProductoServicio;

	/**
	 * Holds the moment of construction; ConfigurarFecha reads its year and month from it.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();
	private TimeZone timeZone = calendar.getTimeZone();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public FiltroReporteCfdis() {
		ConfigurarFecha();
		this.emitidoRecibido = false;
		this.estatus = null;
		this.metodoPago = METODO_PAGO.AMBOS;
		setBusquedaxFechaPago(false);
	}

	/**
	 * set(year, month, 1) leaves the hour fields untouched, so the start keeps the construction
	 * time of day. An object built at 15:30 on the 20th starts on the 1st at 15:30, not at
	 * midnight. The default end date is assigned directly and is not stretched.
	 */
	private void ConfigurarFecha() {
		format.setTimeZone(this.timeZone);
		fechaFinRep = new Date();
		// la fecha inicial es el primer dia del mes actual
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		fechaIniRep = calendar.getTime();
	}

	public boolean isEmitidoRecibido() {
		return emitidoRecibido;
	}

	public void setEmitidoRecibido(boolean emitidoRecibido) {
		this.emitidoRecibido = emitidoRecibido;
	}

	public Boolean getEstatus() {
		return estatus;
	}

	public void setEstatus(Boolean estatus) {
		this.estatus = estatus;
	}

	public Date getFechaFinRep() {
		return fechaFinRep;
	}

	/**
	 * Adds 23 h, 59 min and 59 s to the given date. Midnight becomes 23:59:59 on the same day, but
	 * 10:00 becomes 09:59:59 on the next day. A null argument throws NullPointerException from
	 * setTime.
	 */
	public void setFechaFinRep(Date fechaFinRep) {
		Calendar calfin = Calendar.getInstance();
		calfin.setTime(fechaFinRep);
		calfin.add(Calendar.HOUR_OF_DAY, 23);
		calfin.add(Calendar.MINUTE, 59);
		calfin.add(Calendar.SECOND, 59);
		this.fechaFinRep = calfin.getTime();
	}

	public Date getFechaIniRep() {
		return fechaIniRep;
	}

	/**
	 * Stored as given, with no time adjustment, unlike the end date.
	 */
	public void setFechaIniRep(Date fechaIniRep) {
		this.fechaIniRep = fechaIniRep;
	}

	public TIPO_COMPROBANTE getTipoComprobante() {
		return tipoComprobante;
	}

	public void setTipoComprobante(TIPO_COMPROBANTE tipoComprobante) {
		this.tipoComprobante = tipoComprobante;
	}

	public METODO_PAGO getMetodoPago() {
		return metodoPago;
	}

	public void setMetodoPago(METODO_PAGO metodoPago) {
		this.metodoPago = metodoPago;
	}

	public List<String> getFormaPago() {
		return formaPago;
	}

	public void setFormaPago(List<String> formaPago) {
		this.formaPago = formaPago;
	}

	public List<String> getTipoRelacion() {
		return tipoRelacion;
	}

	public void setTipoRelacion(List<String> tipoRelacion) {
		this.tipoRelacion = tipoRelacion;
	}

	public Tpersonas getPersona() {
		return persona;
	}

	public void setPersona(Tpersonas persona) {
		this.persona = persona;
	}

	public boolean isBusquedaxFechaPago() {
		return busquedaxFechaPago;
	}

	public void setBusquedaxFechaPago(boolean busquedaxFechaPago) {
		this.busquedaxFechaPago = busquedaxFechaPago;
	}

	public String getClaveProductoServicio() {
		return claveProductoServicio;
	}

	public void setClaveProductoServicio(String claveProductoServicio) {
		this.claveProductoServicio = claveProductoServicio;
	}

	/**
	 * construyeReporte prints this to the console before it builds a report.
	 */
	@Override
	public String toString() {
		return "FiltroReporteCfdis [tipoComprobante=" + tipoComprobante + ", emitidoRecibido=" + emitidoRecibido
				+ ", estatus=" + estatus + ", fechaIniRep=" + fechaIniRep + ", fechaFinRep=" + fechaFinRep
				+ ", metodoPago=" + metodoPago + ", formaPago=" + formaPago + ", tipoRelacion=" + tipoRelacion
				+ ", persona=" + persona + ", busquedaxFechaPago=" + busquedaxFechaPago + ", claveProductoServicio="
				+ claveProductoServicio + "]";
	}

}
