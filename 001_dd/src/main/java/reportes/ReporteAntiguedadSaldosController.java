/*
 * Prepares and triggers an aging-of-balances spreadsheet report from a view-scoped JSF bean. After
 * the comprobanteProvider is injected, init builds a report service from it and sets default
 * parameters: company name, RFC, reference date, the current month as the range, and the value 1
 * for emitidoRecibido with the "emitidos" title. generarReporte asks the service to verify first.
 * It builds an XLSX stream only when verification passes, showing a success or warning message
 * either way.
 */
package reportes;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import jsf.util.JsfUtil;
import jsf.vw.ComprobanteProvider;

import org.primefaces.model.StreamedContent;

import utilidades.Bitacora;

@ManagedBean(name="reporteAntSaldos")
@ViewScoped
public class ReporteAntiguedadSaldosController {
	/**
	 * Shared by the date methods, which each replace it with a fresh calendar set to now.
	 */
	private Calendar calendar = new GregorianCalendar();
	String controlador;
	String msg;
	@ManagedProperty(value = "#{comprobanteProvider}")
	private ComprobanteProvider cprov;
	private ReporteAntiguedadSaldosService reporteServicio;

	@PostConstruct
	public void init() {
		this.controlador = "[ReporteAntiguedadSaldosController] - ";
		Bitacora.getUnicaInstancia().escribeLog(controlador+"Inicia");
		resetFormulario();
	}
	
	public void resetFormulario() {
		// Needs cprov already injected, which is why init runs it only after construction. Calling
		// it again discards any parameters the user changed.
		reporteServicio = new ReporteAntiguedadSaldosService(cprov.getTcompservice(), cprov.getC());
		reporteServicio.setNombreEmpresa(cprov.getC().getvEmpresa().getNombre());
		reporteServicio.setRfc(cprov.getRfc());
		// Reads calendar before colocarFechaInicio and colocarFechaFin replace it.
		reporteServicio.setFechaReferencia(calendar.getTime());
		colocarFechaInicio();
		colocarFechaFin();
		reporteServicio.setEmitidoRecibido((short)1);
		reporteServicio.setNombreReporte("Antiguedad de saldos emitidos");
	}
	
	public void colocarFechaInicio() {
		calendar = new GregorianCalendar();
		// primer dia del mes actual
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		reporteServicio.setFechaIniRep(calendar.getTime());
	}
	
	public void colocarFechaFin() {
		// ultimo dia del mes actual, a las 23:59
		calendar = new GregorianCalendar();
		// getActualMaximum gives the length of the current month, for example 28 in a non-leap
		// February. Seconds and milliseconds keep their current values.
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		reporteServicio.setFechaFinRep(calendar.getTime());
	}
	
	public StreamedContent generarReporte() {
		String tituloProceso = controlador+"generarReporte: ";
		StreamedContent file = null;
		String msg = "Se ha pedido generar el reporte";
		System.out.println(tituloProceso+msg);
		Bitacora.getUnicaInstancia().escribeLog(tituloProceso+msg);
		if(reporteServicio.verificar()) {
			// Any value other than 1 switches the title to the received variant.
			if(reporteServicio.getEmitidoRecibido()!=1) {
				reporteServicio.setNombreReporte("Antiguedad de saldos recibidos");
			}
			file = reporteServicio.construyeReporte("XLSX");
			msg = "El reporte se ha generado";
			JsfUtil.addSuccessMessage("Reporte listo", msg);
		}else {
			msg = "No se encontro ningun comprobante";
			JsfUtil.addWarnMessage("Verifica los parametros de busqueda.",msg);
		}
		Bitacora.getUnicaInstancia().escribeLog(tituloProceso+msg);
		System.out.println(tituloProceso+msg);
		// Stays null when verificar fails.
		return file;
	}

	public ComprobanteProvider getCprov() {
		return cprov;
	}

	public ReporteAntiguedadSaldosService getReporteServicio() {
		return reporteServicio;
	}

	public void setReporteServicio(ReporteAntiguedadSaldosService reporteServicio) {
		this.reporteServicio = reporteServicio;
	}

	public void setCprov(ComprobanteProvider cprov) {
		this.cprov = cprov;
	}
	
}
