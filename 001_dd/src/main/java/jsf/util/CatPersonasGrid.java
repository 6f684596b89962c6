/*
 * Builds a display row from a Tpersonas record: trimmed text fields, a client/supplier label, SAT
 * status and date, and a person type that is forced to 3 for payroll receptors. Setters change
 * only the row values; the wrapped persona is kept as given.
 */
package jsf.util;

import dd.local.jpa.emp.Tpersonas;

import java.util.Date;

/** En el manejo de la tabla de clientes y proveedores*/
public class CatPersonasGrid {
	
	private Tpersonas persona;
	private String rfc;
	private String nombre;
	private String residenciafiscal;
	private String numeroregistroidtrib;
	private short tipopersona;
	private String situacionSAT;
	private Date fechaSat;
	private String cliente_provedor;
	
	
	/**
	 * persona, its RFC and its name must be non-null, since they are trimmed without a check;
	 * residence and tax-registration id fall back to empty strings.
	 */
	public CatPersonasGrid(Tpersonas persona) {
		this.persona = persona;
		rfc = persona.getRfc().trim();
		nombre = persona.getNombre().trim();
		residenciafiscal = persona.getResidenciaFiscal() == null ? "" : persona.getResidenciaFiscal().trim();
		numeroregistroidtrib = persona.getNumRegIdTrib() == null ? "" : persona.getNumRegIdTrib().trim();
		tipopersona = eligeTipoPersona(persona);
		// 'C' yields "Cliente"; any other non-null character, e.g. 'P' or 'X', yields "Proveedor",
		// and null yields an empty string.
		cliente_provedor = persona.getClienteProvedor() == null ? "" : 
			(persona.getClienteProvedor() == 'C' ? "Cliente" : "Proveedor");
		// Copied as is and may be null, unlike the trimmed text fields.
		situacionSAT = persona.getSituacion();
		fechaSat = persona.getFechasat() == null ? null : persona.getFechasat();
	}

	/**
	 * Empty row with a new Tpersonas, tipopersona 0 and no SAT date.
	 */
	public CatPersonasGrid() {
		persona = new Tpersonas();
		rfc = "";
		nombre = "";
		residenciafiscal = "";
		numeroregistroidtrib = "";
		tipopersona = 0;
		cliente_provedor = "";
		situacionSAT = "";
		fechaSat = null;
	}
	
	public Tpersonas getPersona() {
		return persona;
	}

	public void setPersona(Tpersonas persona) {
		this.persona = persona;
	}

	public String getRfc() {
		return rfc;
	}
	public void setRfc(String rfc) {
		this.rfc = rfc;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getResidenciafiscal() {
		return residenciafiscal;
	}
	public void setResidenciafiscal(String residenciafiscal) {
		this.residenciafiscal = residenciafiscal;
	}
	public String getNumeroregistroidtrib() {
		return numeroregistroidtrib;
	}
	public void setNumeroregistroidtrib(String numeroregistroidtrib) {
		this.numeroregistroidtrib = numeroregistroidtrib;
	}


	public short getTipopersona() {
		return tipopersona;
	}


	public void setTipopersona(short tipopersona) {
		this.tipopersona = tipopersona;
	}


	public String getCliente_provedor() {
		return cliente_provedor;
	}


	public void setCliente_provedor(String cliente_provedor) {
		this.cliente_provedor = cliente_provedor;
	}


	public String getSituacionSAT() {
		return situacionSAT;
	}


	public void setSituacionSAT(String situacionSAT) {
		this.situacionSAT = situacionSAT;
	}


	public Date getFechaSat() {
		return fechaSat;
	}


	public void setFechaSat(Date fechaSat) {
		this.fechaSat = fechaSat;
	}

	/**
	 * A null tipoPersona becomes 0, and a non-null payroll receptor id then overrides any value,
	 * so a record with tipoPersona 1 and a receptor id gives 3.
	 */
	private short eligeTipoPersona(Tpersonas persona) {
		short tipo = persona.getTipoPersona() == null ? 0 : persona.getTipoPersona();
		// Los receptores de nómina se marcan con tipo 3
		if(persona.getIdreceptornomina() != null) {
			tipo = 3;
		}
		return tipo;
	}
	
}
