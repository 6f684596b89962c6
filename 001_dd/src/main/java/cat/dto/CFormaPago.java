/*
 * Models one payment-form catalog entry. It holds a key, a description, a flag for whether the
 * form is bancarizado, RFC, account and pattern strings for the ordering and beneficiary accounts,
 * a payment-chain type, a bank name, and a validity date range. An instance is built either blank
 * or from a TformasPagos entity, then filled through setters. toString renders it as "key -
 * description" for display. A nested class registers a JSF converter under the id
 * cFormasPagoConverter.
 */
package cat.dto;

import dd.local.jpa.apl.TformasPagos;

import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

public class CFormaPago {
	private String cformapago;
	private String descripcion;
	private boolean bancarizado;
	private String numerooperacion;
	private String rfcemisorcuentaord;
	private String cuentaord;
	private String patroncuentaord;
	private String rfcemisorcuentabene;
	private String cuentabene;
	private String patroncuentabene;
	private String tipocadenapago;
	private String nombrebancoemisor;
	private Date fechainiciovigencia;
	private Date fechafinalvigencia;

	/**
	 * Sets every String field to "", so getters and toString never return null for them. Both
	 * validity dates stay null and bancarizado stays false.
	 */
	public CFormaPago() {
		this.cformapago = "";
		this.descripcion = "";
		this.bancarizado = false;
		this.numerooperacion = "";
		this.rfcemisorcuentaord = "";
		this.cuentaord = "";
		this.patroncuentaord = "";
		this.rfcemisorcuentabene = "";
		this.cuentabene = "";
		this.patroncuentabene = "";
		this.tipocadenapago = "";
		this.nombrebancoemisor = "";
	}

	/**
	 * Copies only clave, nombre and the creation date from the entity. The other String fields
	 * stay null, unlike with the no-arg constructor. A null forma raises NullPointerException on
	 * the first getter.
	 */
	public CFormaPago(TformasPagos forma) {
		this.cformapago = forma.getClave();
		// Both validity dates come from the same fechaCreacion, so the start and end of the range
		// are equal.
		this.fechainiciovigencia = forma.getFechaCreacion();
		this.fechafinalvigencia = forma.getFechaCreacion();
		// descripcion takes the entity's nombre, which is what toString shows after the key.
		this.descripcion = forma.getNombre();
	}

	public String getCformapago() {
		return cformapago;
	}

	public void setCformapago(String cformapago) {
		this.cformapago = cformapago;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public boolean isBancarizado() {
		return bancarizado;
	}

	public void setBancarizado(boolean bancarizado) {
		this.bancarizado = bancarizado;
	}

	public String getNumerooperacion() {
		return numerooperacion;
	}

	public void setNumerooperacion(String numerooperacion) {
		this.numerooperacion = numerooperacion;
	}

	public String getRfcemisorcuentaord() {
		return rfcemisorcuentaord;
	}

	public void setRfcemisorcuentaord(String rfcemisorcuentaord) {
		this.rfcemisorcuentaord = rfcemisorcuentaord;
	}

	public String getCuentaord() {
		return cuentaord;
	}

	public void setCuentaord(String cuentaord) {
		this.cuentaord = cuentaord;
	}

	public String getPatroncuentaord() {
		return patroncuentaord;
	}

	public void setPatroncuentaord(String patroncuentaord) {
		this.patroncuentaord = patroncuentaord;
	}

	public String getRfcemisorcuentabene() {
		return rfcemisorcuentabene;
	}

	public void setRfcemisorcuentabene(String rfcemisorcuentabene) {
		this.rfcemisorcuentabene = rfcemisorcuentabene;
	}

	public String getCuentabene() {
		return cuentabene;
	}

	public void setCuentabene(String cuentabene) {
		this.cuentabene = cuentabene;
	}

	public String getPatroncuentabene() {
		return patroncuentabene;
	}

	public void setPatroncuentabene(String patroncuentabene) {
		this.patroncuentabene = patroncuentabene;
	}

	public String getTipocadenapago() {
		return tipocadenapago;
	}

	public void setTipocadenapago(String tipocadenapago) {
		this.tipocadenapago = tipocadenapago;
	}

	public String getNombrebancoemisor() {
		return nombrebancoemisor;
	}

	public void setNombrebancoemisor(String nombrebancoemisor) {
		this.nombrebancoemisor = nombrebancoemisor;
	}

	public Date getFechainiciovigencia() {
		return fechainiciovigencia;
	}

	public void setFechainiciovigencia(Date fechainiciovigencia) {
		this.fechainiciovigencia = fechainiciovigencia;
	}

	public Date getFechafinalvigencia() {
		return fechafinalvigencia;
	}

	public void setFechafinalvigencia(Date fechafinalvigencia) {
		this.fechafinalvigencia = fechafinalvigencia;
	}

	@Override
	public String toString() {
		// For example, cformapago "01" with descripcion "Cash" gives "01 - Cash". A null field
		// prints as "null", which can happen after the entity constructor.
		return new StringBuilder().append(this.cformapago).append(" - ").append(this.descripcion).toString();
	}

	/**
	 * JSF pages select this converter by the id given in the annotation.
	 */
	@FacesConverter("cFormasPagoConverter")
	public static class CFormasPagoConverter implements Converter {

		@Override
		public Object getAsObject(FacesContext facesContext, UIComponent component, String valor) {
			CFormaPago selected = null;
			if (valor != null && !valor.isEmpty()) {
				return selected;
			}
			return selected;
		}

		@Override
		public String getAsString(FacesContext facesContext, UIComponent component, Object valor) {
			String selected = "";
			if (valor == null) {
				return selected;
			}
			return selected;
		}

	}
}
