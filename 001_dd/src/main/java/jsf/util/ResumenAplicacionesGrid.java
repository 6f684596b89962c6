package jsf.util;

import dd.local.jpa.emp.Taplicaciones;

import java.math.BigDecimal;

public class ResumenAplicacionesGrid {

	private String tipoaplicacion; 
	private String comprobanteaplicado; 
	private BigDecimal monto;
	private String comprobanteingreso;
	private BigDecimal totalcomprobante;
	private BigDecimal totalaplicado;
	private BigDecimal saldo;
	
	/**
	 * The application and its linked ingreso must be non-null. For example, ingreso total 1000,
	 * already applied 600, this monto 500: totalaplicado is 1100 and saldo is -100. A negative
	 * saldo means the ingreso is over-applied. BigDecimal.valueOf uses the double's shortest text,
	 * so 0.1 stays 0.1.
	 */
	public ResumenAplicacionesGrid(Taplicaciones aplicacion) {
		// Tipo de aplicación
		tipoaplicacion = aplicacion.getDirectoodocumento();
		
		// UUID asociado al mismo registro utilizado en la aplicación
		comprobanteaplicado = obtenerComprobanteAplicado(aplicacion);
		
		// Monto del comprobante utilizado en la aplicación
		monto = BigDecimal.valueOf(aplicacion.getMonto());
		
		// UUID relacionado con el cobro que se esta pagando
		comprobanteingreso = aplicacion.getIdcfdiingreso().getUuid();
		
		// Total del comprobante del ingreso que se esta pagando
		totalcomprobante = BigDecimal.valueOf(aplicacion.getIdcfdiingreso().getTotal());
		
		// Total acumulado aplicado para el ingreso mas el monto de la aplicación actual.
		// Esto para saber si ya se excedió o no el monto.
		totalaplicado = BigDecimal.valueOf(aplicacion.getIdcfdiingreso().getTotalAplicado()).add(monto);
		
		// Saldo actual a favor o en contra
		saldo = totalcomprobante.subtract(totalaplicado);
	}

	public String getTipoaplicacion() {
		return tipoaplicacion;
	}

	public void setTipoaplicacion(String tipoaplicacion) {
		this.tipoaplicacion = tipoaplicacion;
	}

	public String getComprobanteaplicado() {
		return comprobanteaplicado;
	}

	public void setComprobanteaplicado(String comprobanteaplicado) {
		this.comprobanteaplicado = comprobanteaplicado;
	}

	public BigDecimal getMonto() {
		return monto;
	}

	public void setMonto(BigDecimal monto) {
		this.monto = monto;
	}

	public String getComprobanteingreso() {
		return comprobanteingreso;
	}

	public void setComprobanteingreso(String comprobanteingreso) {
		this.comprobanteingreso = comprobanteingreso;
	}

	public BigDecimal getTotalcomprobante() {
		return totalcomprobante;
	}

	public void setTotalcomprobante(BigDecimal totalcomprobante) {
		this.totalcomprobante = totalcomprobante;
	}

	public BigDecimal getTotalaplicado() {
		return totalaplicado;
	}

	public void setTotalaplicado(BigDecimal totalaplicado) {
		this.totalaplicado = totalaplicado;
	}

	public BigDecimal getSaldo() {
		return saldo;
	}

	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}

	/**
	 * Priority is payment CFDI, then egreso CFDI, then the registered document UUID. The last may
	 * be null, and the initial "--" is always replaced.
	 */
	private String obtenerComprobanteAplicado(Taplicaciones aplicacion) {
		String comprobanteapl = "--";
		if(aplicacion.getIdcfdipago() != null) {
			comprobanteapl = aplicacion.getIdcfdipago().getUuid();
		} else if(aplicacion.getIdcfdiegreso() != null) {
			comprobanteapl = aplicacion.getIdcfdiegreso().getUuid();
		} else {
			comprobanteapl = aplicacion.getUuiddocumento();
		}
		return comprobanteapl;
	}
	
	
	
	
}
