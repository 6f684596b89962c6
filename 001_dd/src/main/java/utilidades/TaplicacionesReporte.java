/*
 * Holds the data for one report line about an application of payments: up to three linked receipts
 * (income, payment and egress), a transaction type and date, payment details, ordering and
 * beneficiary bank data, and status fields. It is a plain mutable holder whose setters store
 * values without any checks.
 */
package utilidades;

import java.util.Date;

public class TaplicacionesReporte
{
	/**
	 * Stays 0 until a caller sets it.
	 */
	private int idaplicacion = 0;
	/**
	 * Each receipt field starts as a new empty Tcomprobante, so its getter returns null only after
	 * a setter is given null.
	 */
	private Tcomprobante compingreso = new Tcomprobante();
	private Tcomprobante comppago = new Tcomprobante();
	private Tcomprobante compegreso = new Tcomprobante();

        /**
         * A space character serves as the default before a type is set.
         */
        private char tipotransaccion = ' ';
        /**
         * Both dates stay null until set, so readers must handle null.
         */
        private Date fechaaplicacion = null;
        

	private String referencia = "";
	private String numcheque = "";
	private Date fechapago = null;
	private String formapagop = "";
	private String moneda = "";
	/**
	 * Boxed Double starting at 0.0. setMonto accepts null, and unboxing that result to double
	 * would throw NullPointerException.
	 */
	private Double monto = 0.0;

      	/**
      	 * Ordering-side account data, with empty strings as defaults.
      	 */
      	private String rfcemisorctaord ="";
	private String nombancoordext = "";
	private String cuentaordenante = "";
        /**
         * Beneficiary-side account data, also defaulting to empty strings.
         */
        private String rfcemisorctaben="";
	private String nombancben = "";
	private String cuentabenef = "";
	
	private int aplicacionmultiple = 0;
	/**
	 * Starts at -1 rather than 0, so an unset status can be told apart from a status of 0.
	 */
	private int estatus = -1;
	/**
	 * Text fields default to "" instead of null.
	 */
	private String documentoodirecto = "";
	private String uuiddocumento = "";

	public int getIdaplicacion() {
		return idaplicacion;
	}

	public void setIdaplicacion(int idaplicacion) {
		this.idaplicacion = idaplicacion;
	}
	
	/**
	 * Returns the stored object itself, so a caller's changes to it show up in this record.
	 */
	public Tcomprobante getCompingreso() {
		return compingreso;
	}

	public void setCompingreso(Tcomprobante compingreso) {
		this.compingreso = compingreso;
	}

	public Tcomprobante getComppago() {
		return comppago;
	}

	public void setComppago(Tcomprobante comppago) {
		this.comppago = comppago;
	}
	public Tcomprobante getCompegreso() {
		return compegreso;
	}
	public void setCompegreso(Tcomprobante compegreso) {
		this.compegreso = compegreso;
	}

	public char getTipotransaccion() {
		return tipotransaccion;
	}

	public void setTipotransaccion(char tipotransaccion) {
		this.tipotransaccion = tipotransaccion;
	}

	public Date getFechaaplicacion() {
		return fechaaplicacion;
	}

	public void setFechaaplicacion(Date fechaaplicacion) {
		this.fechaaplicacion = fechaaplicacion;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getNumcheque() {
		return numcheque;
	}

	public void setNumcheque(String numcheque) {
		this.numcheque = numcheque;
	}

	public Date getFechapago() {
		return fechapago;
	}

	public void setFechapago(Date fechapago) {
		this.fechapago = fechapago;
	}

	public String getFormapagop() {
		return formapagop;
	}

	public void setFormapagop(String formapagop) {
		this.formapagop = formapagop;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public Double getMonto() {
		return monto;
	}

	public void setMonto(Double monto) {
		this.monto = monto;
	}

	public String getRfcemisorctaord() {
		return rfcemisorctaord;
	}

	public void setRfcemisorctaord(String rfcemisorctaord) {
		this.rfcemisorctaord = rfcemisorctaord;
	}

	public String getNombancoordext() {
		return nombancoordext;
	}

	public void setNombancoordext(String nombancoordext) {
		this.nombancoordext = nombancoordext;
	}

	public String getCuentaordenante() {
		return cuentaordenante;
	}

	public void setCuentaordenante(String cuentaordenante) {
		this.cuentaordenante = cuentaordenante;
	}

	public String getRfcemisorctaben() {
		return rfcemisorctaben;
	}

	public void setRfcemisorctaben(String rfcemisorctaben) {
		this.rfcemisorctaben = rfcemisorctaben;
	}

	public String getNombancben() {
		return nombancben;
	}

	public void setNombancben(String nombancben) {
		this.nombancben = nombancben;
	}

	public String getCuentabenef() {
		return cuentabenef;
	}

	public void setCuentabenef(String cuentabenef) {
		this.cuentabenef = cuentabenef;
	}

	public int getAplicacionmultiple() {
		return aplicacionmultiple;
	}

	public void setAplicacionmultiple(int aplicacionmultiple) {
		this.aplicacionmultiple = aplicacionmultiple;
	}

	public int getEstatus() {
		return estatus;
	}

	public void setEstatus(int estatus) {
		this.estatus = estatus;
	}

	public String getDocumentoodirecto() {
		return documentoodirecto;
	}

	public void setDocumentoodirecto(String documentoodirecto) {
		this.documentoodirecto = documentoodirecto;
	}

	public String getUuiddocumento() {
		return uuiddocumento;
	}

	public void setUuiddocumento(String uuiddocumento) {
		this.uuiddocumento = uuiddocumento;
	}

}
