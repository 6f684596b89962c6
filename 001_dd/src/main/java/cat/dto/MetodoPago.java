/*
 * Models one payment-method catalog entry: a key, a description and a validity date range.
 * toString renders it as "key - description", for example "A1 - Cash".
 */
package cat.dto;

import java.util.Date;

public class MetodoPago {
	private String clave;
	private String descripcion;
	private Date fechainivigencia;
	private Date fechafinvigencia;

	/**
	 * Blanks the two strings so toString never prints "null"; both dates stay null.
	 */
	public MetodoPago() {
		this.clave = "";
		this.descripcion = "";
	}

	/**
	 * Assigns all four values exactly as passed, nulls included, with no checks on them.
	 */
	public MetodoPago(String clave, String descripcion, Date fechainivigencia, Date fechafinvigencia) {
		this.clave = clave;
		this.descripcion = descripcion;
		this.fechainivigencia = fechainivigencia;
		this.fechafinvigencia = fechafinvigencia;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Date getFechainivigencia() {
		return fechainivigencia;
	}

	public void setFechainivigencia(Date fechainivigencia) {
		this.fechainivigencia = fechainivigencia;
	}

	public Date getFechafinvigencia() {
		return fechafinvigencia;
	}

	public void setFechafinvigencia(Date fechafinvigencia) {
		this.fechafinvigencia = fechafinvigencia;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(this.clave).append(" - ").append(this.descripcion).toString();
	}

}
