/*
 * Session-scoped bean that takes a user-entered date range, finds the vouchers in it that have no
 * application, and asks the application service to create those applications, then shows an HTML
 * summary. conciliarAplicaciones validates the range and stretches the end date to the last second
 * of its day. It then formats both dates for the database query and marks each voucher as issued
 * when its issuer RFC matches the provider's RFC. Validation problems are raised as
 * IllegalArgumentException and shown as an error message instead of a summary.
 */
package aplicaciones;

import utilidades.Bitacora;

import dd.local.jpa.emp.Tcomprobante;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;

import jsf.util.JsfUtil;
import jsf.vw.ComprobanteProvider;

import org.primefaces.context.RequestContext;

import utilidades.MetodosGenerales;

@ManagedBean(name = "validacionAplController")
@SessionScoped
public class ValidacionAplController {
	
	/**
	 * The start and end of the range come from the page. Both must be set before
	 * conciliarAplicaciones runs, or validation rejects the request.
	 */
	private Date rangofechaini;
	private Date rangofechafin;
	private String resumen;	
	private MetodosGenerales gen;
	@ManagedProperty("#{comprobanteProvider}") 
	private ComprobanteProvider cprov;

	@PostConstruct
	public void init() {
		this.gen = new MetodosGenerales();
	}

	public void conciliarAplicaciones() {
		try {
			validarFechasIngresadas();		
			// Ajusta la fecha para incluir todo el dia

			Calendar cal = Calendar.getInstance();	
			// Adds 23:59:59 to the end date, which assumes the date arrives at midnight. For
			// example, 31/01 00:00:00 becomes 31/01 23:59:59, so the whole last day is covered.
			// The field itself is overwritten.
			cal.setTime(this.rangofechafin);
			cal.add(Calendar.HOUR_OF_DAY, 23);
			cal.add(Calendar.MINUTE, 59);
			cal.add(Calendar.SECOND, 59);
			this.rangofechafin = cal.getTime();

			// Fecha convertida a formato Base de datos
			String fechaini = MetodosGenerales.formatoFechaparaFirebird(rangofechaini);
			String fechafin = MetodosGenerales.formatoFechaparaFirebird(rangofechafin);

			// Obtener una lista con los comprobantes sin aplicaciones dentro del rango de fechas
			List<Tcomprobante> cingreso = cprov.getTcompservice().getComprobantesRangoFecha(fechaini,fechafin);

			List<String> resultados = new ArrayList<>();
			boolean isemitido;

			// A null or empty result still produces a summary, which shows the single
			// no-pending-vouchers row.
			if(cingreso != null && !cingreso.isEmpty())	{
				for(Tcomprobante c : cingreso) {					
					// The issuer RFC is trimmed and compared ignoring case. For example, " abc123
					// " matches a provider RFC of "ABC123", so the voucher counts as issued.
					isemitido = (c.getIdemisor().getRfc().trim().equalsIgnoreCase(cprov.getRfc())) ? true : false;					
					resultados.addAll( cprov.getAppservice().creaAplicacion(c,isemitido) );		
				}
			}
			armaResumen( resultados );
			RequestContext.getCurrentInstance().update("dlgresumenvapl");
			RequestContext.getCurrentInstance().execute("PF('dlgvapl').hide(); PF('dlgresumenvapl').show();");
		}catch(IllegalArgumentException ill) {
			Bitacora.getUnicaInstancia().escribeError(ill.getMessage());
			JsfUtil.addErrorMessage("Error", ill.getMessage());			
		}

	}
	/**
	 * Both dates must be set and the start must not be after the end. Equal dates pass and give a
	 * one-day range once the end is extended.
	 */
	private void validarFechasIngresadas() {
		String errores = "";

		if ( rangofechaini != null && rangofechafin != null ) {
			if(rangofechaini.after(rangofechafin)) {
				errores = "La fecha inicial debe ser una fecha antes de la fecha final";
			}else if(rangofechafin.before(rangofechaini)) {
				errores = "La fecha final debe ser una fecha despues de la fecha inicial";				
			}																						
		}else {
			errores = "No ha asignado un rango de fecha inicial y final.";
		}

		if(!errores.isEmpty()) {
			throw new IllegalArgumentException(errores);				
		}
	}

	/**
	 * Builds a one-column table with one row per message. A message is coloured red when it
	 * contains either error phrase and green otherwise; for example, "No fue posible crear..." is
	 * red.
	 */
	private void armaResumen(List<String> mensajes) {
		DateFormat format = new SimpleDateFormat("dd/MM/yyyy");		
		final List<String> errorpalabrasclave = Arrays.asList("No fue posible","No se creó la aplicación");

		resumen = "<table>";		

		if(mensajes != null && !mensajes.isEmpty()) {			
			for(String m : mensajes)	{
				if(errorpalabrasclave.stream().anyMatch(a -> m.contains(a))) {
					resumen = resumen + "<tr style='color: red;'><td>" + m + "</td></tr>";					
				}else {
					resumen = resumen + "<tr style='color: green;'><td>" + m + "</td></tr>";					
				}

			}	
		}else {
			// The end date shown here has already been extended, so it still prints as the same
			// calendar day the user picked.
			resumen = resumen + "<tr><td>No hay comprobantes pendientes de aplicar en el periodo " +  
					format.format(rangofechaini) + " - " + format.format(rangofechafin) +
					"</td></tr>";
		}	
		resumen = resumen + "</table>";

	}

	public Date getRangofechaini() {
		return rangofechaini;
	}

	public void setRangofechaini(Date rangofechaini) {
		this.rangofechaini = rangofechaini;
	}

	public Date getRangofechafin() {
		return rangofechafin;
	}

	public void setRangofechafin(Date rangofechafin) {
		this.rangofechafin = rangofechafin;
	}

	public String getResumen() {
		return resumen;
	}

	public void setResumen(String resumen) {
		this.resumen = resumen;
	}

	public MetodosGenerales getGen() {
		return gen;
	}

	public void setGen(MetodosGenerales gen) {
		this.gen = gen;
	}

	public ComprobanteProvider getCprov() {
		return cprov;
	}

	public void setCprov(ComprobanteProvider cprov) {
		this.cprov = cprov;
	}

}
