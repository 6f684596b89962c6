/*
 * Wraps a Taplicaciones record as a row of display-ready values. The entity constructor copies the
 * record's fields, turning null references into empty strings, dates into text via
 * MetodosGenerales, and the numeric status and transaction code into labels. The status also picks
 * the row's colorclass. After construction the row fields are separate from app: the setters only
 * reassign row fields and never write back to the entity.
 */
package jsf.util;

import dd.local.jpa.emp.Taplicaciones;

import utilidades.MetodosGenerales;

/** Objeto auxiliar en el manejo de los dialog asociados a la tabla de facturas*/
public class AplicacionesGrid {

	/**
	 * Source entity; replacing it through setApp does not recompute any of the derived fields
	 * below.
	 */
	private Taplicaciones app;
	private String uuidcfdipago;
	private String uuidcfdiegreso;
	private String uuidregistrado;
	/**
	 * Label from getTipoTransaccion, e.g. 'H' becomes "CHEQUE"; an unknown code leaves it empty.
	 */
	private String tipoaplicacion;
	private String tipotransaccion;
	private String fechaaplicacion;
	private String metodopago;
	private String numcheque;
	private String fechapago;
	private String fechapagoAux;
	private String formapago;
	private String moneda;
	private double monto;
	private String rfccuentaordenante;
	/**
	 * Neither constructor fills this field, so it stays null until setNombrebancoordenante is
	 * called.
	 */
	private String nombrebancoordenante;
	private String cuentaordenante;
	private String rfccuentabeneficiario;
	private String cuentabeneficiario;
	/**
	 * Holds -1 when the entity has no multiple-application value, and 0 after the no-arg
	 * constructor, which does not assign it.
	 */
	private long aplicacionmultiple;
	/**
	 * Label text from getEstatusAplicacion, not the entity's numeric status.
	 */
	private String estatus;
	private String directoodocumento;
	private MetodosGenerales gen;
	private String colorclass;
	
	/**
	 * Blank row: empty strings, zero amount and a new empty Taplicaciones, with colorclass set to
	 * the same value a non-cancelled status gets.
	 */
	public AplicacionesGrid() {
		app = new Taplicaciones();
		uuidcfdipago = "";
		uuidcfdiegreso = "";
		uuidregistrado = "";
		tipoaplicacion = "";
		tipotransaccion = "";
		fechaaplicacion = "";
		metodopago = "";
		numcheque = "";
		fechapago = "";
		fechapagoAux = "";
		formapago = "";
		moneda = "";
		monto = 0;
		rfccuentaordenante = "";
		cuentaordenante = "";
		rfccuentabeneficiario = "";
		cuentabeneficiario = "";
		estatus = "";
		directoodocumento = "";
		gen = new MetodosGenerales();
		colorclass = "factura_saldada";

	}

	/**
	 * app must be non-null. Each optional reference is checked before it is read, so a missing
	 * payment or egress CFDI yields an empty UUID rather than an exception.
	 */
	public AplicacionesGrid(Taplicaciones app) {
		gen = new MetodosGenerales();
		this.app = app;
		this.uuidcfdipago = app.getIdcfdipago() == null ? "" : app.getIdcfdipago().getUuid();
		this.uuidcfdiegreso = app.getIdcfdiegreso() == null ? "" : app.getIdcfdiegreso().getUuid();
		this.uuidregistrado = app.getUuiddocumento() == null ? "" : app.getUuiddocumento();
		// tipoaplicacion and directoodocumento are both copied from getDirectoodocumento, so they
		// start out equal but are set separately afterwards.
		this.tipoaplicacion = app.getDirectoodocumento() == null ? "" : app.getDirectoodocumento();
		this.tipotransaccion = getTipoTransaccion(app.getTipotransaccion());
		this.fechaaplicacion = MetodosGenerales.displayFechaHora(app.getFechaaplicacion());
		this.metodopago = app.getMetodopago() == null ? "" : app.getMetodopago();
		this.numcheque = app.getNumcheque() == null ? "" : app.getNumcheque();
		this.fechapago = MetodosGenerales.displayFecha(app.getFechapago());
		this.fechapagoAux = MetodosGenerales.displayFecha(app.getFechapagoaux());
		this.formapago = String.valueOf(app.getFormapagop());
		this.moneda = app.getMoneda() == null ? "" : app.getMoneda();
		this.monto = app.getMonto();
		this.rfccuentaordenante = app.getRfcemisorctaord() == null ? "" : app.getRfcemisorctaord();
		this.cuentaordenante = app.getCuentaordenante() == null ? "" : app.getCuentaordenante();
		this.rfccuentabeneficiario = app.getRfcemisorctaben() == null ? "" : app.getRfcemisorctaben();
		this.cuentabeneficiario = app.getCuentabenef() == null ? "" : app.getCuentabenef();
		// intValue narrows the value to int before it is widened back into the long field.
		this.aplicacionmultiple = app.getAplicacionmultiple() == null ? -1 : app.getAplicacionmultiple().intValue() ;
		this.estatus = getEstatusAplicacion(app.getEstatus());
		this.directoodocumento= app.getDirectoodocumento() == null ? "" : app.getDirectoodocumento();
		setColor(app.getEstatus());
	}

	/**
	 * Only status 0 maps to "aplicacion_cancelada". Any other value, such as 1 or 2, falls to
	 * "factura_saldada", the same class the no-arg constructor uses.
	 */
	private void setColor(int estatus) {
		switch (estatus) {
		case 0:
			colorclass = "aplicacion_cancelada";
			break;

		default:
			colorclass = "factura_saldada";
			break;
		}
	}

	/**
	 * 0 returns "CANCELADO" and 1 returns "VIGENTE"; any other value, e.g. 5, keeps the "--"
	 * placeholder.
	 */
	public String getEstatusAplicacion(int estatus) {
		String estat = "--";
		switch (estatus) {
		case 0:
			estat = "CANCELADO";
			break;
		case 1:
			estat = "VIGENTE";
			break;

		default:
			break;
		}
		return estat;
	}
	
    /**
     * Maps the one-letter transaction code: 'P' to "OTRO", 'H' to "CHEQUE", 'T' to
     * "TRANSFERENCIA". Matching is case-sensitive, so 't' or any other char returns an empty
     * string.
     */
    public String getTipoTransaccion(char transaccion) {
    	String tran = "";
    	switch (transaccion) {
	    	case 'P':
	    		tran = "OTRO";
    			break;
    		case 'H':
    			tran = "CHEQUE";
				break;
			case 'T':
				tran = "TRANSFERENCIA";
				break;
			default:
				break;
		}
    	return tran;
	}

	public Taplicaciones getApp() {
		return app;
	}

	public void setApp(Taplicaciones app) {
		this.app = app;
	}

	public String getUuidcfdipago() {
		return uuidcfdipago;
	}

	public void setUuidcfdipago(String uuidcfdipago) {
		this.uuidcfdipago = uuidcfdipago;
	}

	public String getUuidcfdiegreso() {
		return uuidcfdiegreso;
	}

	public void setUuidcfdiegreso(String uuidcfdiegreso) {
		this.uuidcfdiegreso = uuidcfdiegreso;
	}

	public String getUuidregistrado() {
		return uuidregistrado;
	}

	public void setUuidregistrado(String uuidregistrado) {
		this.uuidregistrado = uuidregistrado;
	}

	public String getTipoaplicacion() {
		return tipoaplicacion;
	}

	public void setTipoaplicacion(String tipoaplicacion) {
		this.tipoaplicacion = tipoaplicacion;
	}

	public String getTipotransaccion() {
		return tipotransaccion;
	}

	public void setTipotransaccion(String tipotransaccion) {
		this.tipotransaccion = tipotransaccion;
	}

	public String getFechaaplicacion() {
		return fechaaplicacion;
	}

	public void setFechaaplicacion(String fechaaplicacion) {
		this.fechaaplicacion = fechaaplicacion;
	}

	public String getMetodopago() {
		return metodopago;
	}

	public void setMetodopago(String metodopago) {
		this.metodopago = metodopago;
	}

	public String getNumcheque() {
		return numcheque;
	}

	public void setNumcheque(String numcheque) {
		this.numcheque = numcheque;
	}

	public String getFechapago() {
		return fechapago;
	}

	public void setFechapago(String fechapago) {
		this.fechapago = fechapago;
	}

	public String getFechapagoAux() {
		return fechapagoAux;
	}

	public void setFechapagoAux(String fechapagoAux) {
		this.fechapagoAux = fechapagoAux;
	}

	public String getFormapago() {
		return formapago;
	}

	public void setFormapago(String formapago) {
		this.formapago = formapago;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public double getMonto() {
		return monto;
	}

	public void setMonto(double monto) {
		this.monto = monto;
	}

	public String getRfccuentaordenante() {
		return rfccuentaordenante;
	}

	public void setRfccuentaordenante(String rfccuentaordenante) {
		this.rfccuentaordenante = rfccuentaordenante;
	}

	public String getNombrebancoordenante() {
		return nombrebancoordenante;
	}

	public void setNombrebancoordenante(String nombrebancoordenante) {
		this.nombrebancoordenante = nombrebancoordenante;
	}

	public String getCuentaordenante() {
		return cuentaordenante;
	}

	public void setCuentaordenante(String cuentaordenante) {
		this.cuentaordenante = cuentaordenante;
	}

	public String getRfccuentabeneficiario() {
		return rfccuentabeneficiario;
	}

	public void setRfccuentabeneficiario(String rfccuentabeneficiario) {
		this.rfccuentabeneficiario = rfccuentabeneficiario;
	}

	public String getCuentabeneficiario() {
		return cuentabeneficiario;
	}

	public void setCuentabeneficiario(String cuentabeneficiario) {
		this.cuentabeneficiario = cuentabeneficiario;
	}

	public long getAplicacionmultiple() {
		return aplicacionmultiple;
	}

	public void setAplicacionmultiple(long aplicacionmultiple) {
		this.aplicacionmultiple = aplicacionmultiple;
	}

	public String getEstatus() {
		return estatus;
	}

	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}

	public String getDirectoodocumento() {
		return directoodocumento;
	}

	/**
	 * Sets only directoodocumento; tipoaplicacion, which was filled from the same entity value,
	 * keeps its old text.
	 */
	public void setDirectoodocumento(String cobropagodirecto) {
		this.directoodocumento = cobropagodirecto;
	}

	public String getColorclass() {
		return colorclass;
	}

	public void setColorclass(String colorclass) {
		this.colorclass = colorclass;
	}

	
	
}
