/*
 * Maps TRECEPTORNOMINADETALLE rows, which hold a worker's payroll data for one document (employee
 * number, department, position, contract, bank account, salaries and start date), as a JPA entity
 * keyed by the sequence GEN_TRECEPTORNOMINADETALLE_ID. Values go in through setters, and several
 * of them can be read back only through equals, hashCode or toString because they have no getter.
 * Equality is by value over all fifteen data fields and leaves out the key, so two stored rows
 * with identical contents are equal.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Datos del receptor de nomina propios de un comprobante (Tcomprobante.receptornominadetalle).
 */
@Entity
@Table(name = "TRECEPTORNOMINADETALLE")
@SequenceGenerator(name = "SEQ_Treceptornominadetalle", sequenceName = "GEN_TRECEPTORNOMINADETALLE_ID", allocationSize = 1)
@XmlRootElement
public class Treceptornominadetalle implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key has neither a getter nor a setter. It is filled by the provider and appears only in
	 * toString.
	 */
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Treceptornominadetalle")
	@Column(name = "IDRECEPTORNOMINADETALLE")
	private Integer idreceptornominadetalle;

	@Column(name = "NUMEMPLEADO")
	private String numempleado;

	@Column(name = "DEPARTAMENTO")
	private String departamento;

	@Column(name = "PUESTO")
	private String puesto;

	@Column(name = "RIESGOPUESTO")
	private String riesgopuesto;

	@Column(name = "TIPOCONTRATO")
	private String tipocontrato;

	@Column(name = "TIPOJORNADA")
	private String tipojornada;

	@Column(name = "PERIODICIDAD_PAGO")
	private String periodicidadPago;

	@Column(name = "BANCO")
	private String banco;

	@Column(name = "CUENTA_BANCARIA")
	private String cuentaBancaria;

	/**
	 * The salaries are Double, so equals compares them with Double.equals: 0.0 and -0.0 differ,
	 * and NaN equals NaN.
	 */
	@Column(name = "SALARIO_BASE_COTAPOR")
	private Double salarioBaseCotapor;

	@Column(name = "SALARIO_DIARIO_INTEGRADO")
	private Double salarioDiarioIntegrado;

	@Column(name = "CLAVE_ENT_FED")
	private String claveEntFed;

	/**
	 * antiguedad is kept as a String, not as a number or a date.
	 */
	@Column(name = "ANTIGUEDAD")
	private String antiguedad;

	@Column(name = "SINDICALIZADO")
	private String sindicalizado;

	/**
	 * TemporalType.DATE maps to an SQL DATE, unlike the TIMESTAMP columns in the other entities
	 * here.
	 */
	@Column(name = "FECHA_INI_REL_LABORAL")
	@Temporal(TemporalType.DATE)
	private Date fechaIniRelLaboral;

	public Treceptornominadetalle() {
	}

	/**
	 * numempleado, riesgopuesto, tipocontrato, tipojornada, salarioBaseCotapor and
	 * fechaIniRelLaboral have setters but no getters. Callers see their values only through
	 * equals, hashCode and toString.
	 */
	public void setNumempleado(String numempleado) {
		this.numempleado = numempleado;
	}

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	public String getPuesto() {
		return puesto;
	}

	public void setPuesto(String puesto) {
		this.puesto = puesto;
	}

	public void setRiesgopuesto(String riesgopuesto) {
		this.riesgopuesto = riesgopuesto;
	}

	public void setTipocontrato(String tipocontrato) {
		this.tipocontrato = tipocontrato;
	}

	public void setTipojornada(String tipojornada) {
		this.tipojornada = tipojornada;
	}

	public String getPeriodicidadPago() {
		return periodicidadPago;
	}

	public void setPeriodicidadPago(String periodicidadPago) {
		this.periodicidadPago = periodicidadPago;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getCuentaBancaria() {
		return cuentaBancaria;
	}

	public void setCuentaBancaria(String cuentaBancaria) {
		this.cuentaBancaria = cuentaBancaria;
	}

	public void setSalarioBaseCotapor(Double salarioBaseCotapor) {
		this.salarioBaseCotapor = salarioBaseCotapor;
	}

	public Double getSalarioDiarioIntegrado() {
		return salarioDiarioIntegrado;
	}

	public void setSalarioDiarioIntegrado(Double salarioDiarioIntegrado) {
		this.salarioDiarioIntegrado = salarioDiarioIntegrado;
	}

	public String getClaveEntFed() {
		return claveEntFed;
	}

	public void setClaveEntFed(String claveEntFed) {
		this.claveEntFed = claveEntFed;
	}

	public String getAntiguedad() {
		return antiguedad;
	}

	public void setAntiguedad(String antiguedad) {
		this.antiguedad = antiguedad;
	}

	public String getSindicalizado() {
		return sindicalizado;
	}

	public void setSindicalizado(String sindicalizado) {
		this.sindicalizado = sindicalizado;
	}

	public void setFechaIniRelLaboral(Date fechaIniRelLaboral) {
		this.fechaIniRelLaboral = fechaIniRelLaboral;
	}

	@Override
	public int hashCode() {
		// Objects.hash folds all fifteen values, and a null adds 0 at its step. Each setter call
		// can change the hash, so an instance mutated while in a hashed collection can no longer
		// be found there.
		return Objects.hash(numempleado, departamento, puesto, riesgopuesto, tipocontrato, tipojornada, periodicidadPago, banco, cuentaBancaria, salarioBaseCotapor, salarioDiarioIntegrado, claveEntFed, antiguedad, sindicalizado, fechaIniRelLaboral);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Treceptornominadetalle other = (Treceptornominadetalle) obj;
		// Checks the same fifteen fields that hashCode uses, so equal objects hash alike. The key
		// is ignored, so an unsaved copy equals the stored original it was copied from.
		return Objects.equals(numempleado, other.numempleado)
				&& Objects.equals(departamento, other.departamento)
				&& Objects.equals(puesto, other.puesto)
				&& Objects.equals(riesgopuesto, other.riesgopuesto)
				&& Objects.equals(tipocontrato, other.tipocontrato)
				&& Objects.equals(tipojornada, other.tipojornada)
				&& Objects.equals(periodicidadPago, other.periodicidadPago)
				&& Objects.equals(banco, other.banco)
				&& Objects.equals(cuentaBancaria, other.cuentaBancaria)
				&& Objects.equals(salarioBaseCotapor, other.salarioBaseCotapor)
				&& Objects.equals(salarioDiarioIntegrado, other.salarioDiarioIntegrado)
				&& Objects.equals(claveEntFed, other.claveEntFed)
				&& Objects.equals(antiguedad, other.antiguedad)
				&& Objects.equals(sindicalizado, other.sindicalizado)
				&& Objects.equals(fechaIniRelLaboral, other.fechaIniRelLaboral);
	}

	@Override
	public String toString() {
		// Lists the key first, then the fields in the order equals checks them. The bank account
		// number is part of the output.
		return new StringBuilder("Treceptornominadetalle [")
				.append("idreceptornominadetalle=").append(idreceptornominadetalle)
				.append(", numempleado=").append(numempleado)
				.append(", departamento=").append(departamento)
				.append(", puesto=").append(puesto)
				.append(", riesgopuesto=").append(riesgopuesto)
				.append(", tipocontrato=").append(tipocontrato)
				.append(", tipojornada=").append(tipojornada)
				.append(", periodicidadPago=").append(periodicidadPago)
				.append(", banco=").append(banco)
				.append(", cuentaBancaria=").append(cuentaBancaria)
				.append(", salarioBaseCotapor=").append(salarioBaseCotapor)
				.append(", salarioDiarioIntegrado=").append(salarioDiarioIntegrado)
				.append(", claveEntFed=").append(claveEntFed)
				.append(", antiguedad=").append(antiguedad)
				.append(", sindicalizado=").append(sindicalizado)
				.append(", fechaIniRelLaboral=").append(fechaIniRelLaboral)
				.append("]").toString();
	}

}
