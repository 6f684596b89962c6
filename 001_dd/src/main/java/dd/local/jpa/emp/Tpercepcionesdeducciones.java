/*
 * Stores one line of a Tnomina row: a type, a key and a concept text, taxed, exempt and total
 * amounts, a Boolean deduction flag, and counts of days and hours. The parent is set through
 * setIdNomina into the required ID_NOMINA column, which joins to IDNOMINA. Equality and hashing
 * take all nine value fields but not the key or the parent, so two identical lines of different
 * payrolls are equal.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Percepcion, deduccion, otro pago, hora extra o incapacidad de una nomina.
 */
@Entity
@Table(name = "TPERCEPCIONESDEDUCCIONES")
@SequenceGenerator(name = "SEQ_Tpercepcionesdeducciones", sequenceName = "GEN_TPERCEPCIONESDEDUCCIONES_ID", allocationSize = 1)
@XmlRootElement
public class Tpercepcionesdeducciones implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tpercepcionesdeducciones")
	@Column(name = "ID_PERCEP_DEDUC")
	private Integer idPercepDeduc;

	@Column(name = "TIPO")
	private String tipo;

	@Column(name = "CLAVE")
	private String clave;

	@Column(name = "CONCEPTO")
	private String concepto;

	/**
	 * Kept apart from importe, and no code in this class relates the three amounts. For example,
	 * 600.0 taxed and 400.0 exempt beside an importe of 900.0 are stored exactly as given.
	 */
	@Column(name = "IMPORTE_GRAVADO")
	private Double importeGravado;

	@Column(name = "IMPORTE_EXENTO")
	private Double importeExento;

	@Column(name = "IMPORTE")
	private Double importe;

	/**
	 * As a boxed Boolean this can hold null as a third state beside true and false. It is written
	 * by setIsDeduccion, and this class has no getter for it.
	 */
	@Column(name = "IS_DEDUCCION")
	private Boolean isDeduccion;

	/**
	 * dias and horas are nullable Integer counts; dias has a getter and a setter, while horas has
	 * only a setter.
	 */
	@Column(name = "DIAS")
	private Integer dias;

	@Column(name = "HORAS")
	private Integer horas;

	/**
	 * The column names differ: ID_NOMINA here against IDNOMINA in the referenced table. Renaming
	 * either column requires updating this annotation.
	 */
	@JoinColumn(name = "ID_NOMINA", referencedColumnName = "IDNOMINA")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tnomina idNomina;

	public Tpercepcionesdeducciones() {
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public Double getImporteGravado() {
		return importeGravado;
	}

	public void setImporteGravado(Double importeGravado) {
		this.importeGravado = importeGravado;
	}

	public Double getImporteExento() {
		return importeExento;
	}

	public void setImporteExento(Double importeExento) {
		this.importeExento = importeExento;
	}

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	public void setIsDeduccion(Boolean isDeduccion) {
		this.isDeduccion = isDeduccion;
	}

	public Integer getDias() {
		return dias;
	}

	public void setDias(Integer dias) {
		this.dias = dias;
	}

	public void setHoras(Integer horas) {
		this.horas = horas;
	}

	public void setIdNomina(Tnomina idNomina) {
		this.idNomina = idNomina;
	}

	/**
	 * All nine value fields feed the hash, so changing dias or importe while the object is in a
	 * HashSet leaves it under its old hash, where lookups miss it.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(tipo, clave, concepto, importeGravado, importeExento, importe, isDeduccion, dias, horas);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tpercepcionesdeducciones other = (Tpercepcionesdeducciones) obj;
		return Objects.equals(tipo, other.tipo)
				&& Objects.equals(clave, other.clave)
				&& Objects.equals(concepto, other.concepto)
				&& Objects.equals(importeGravado, other.importeGravado)
				&& Objects.equals(importeExento, other.importeExento)
				&& Objects.equals(importe, other.importe)
				&& Objects.equals(isDeduccion, other.isDeduccion)
				&& Objects.equals(dias, other.dias)
				&& Objects.equals(horas, other.horas);
	}

	/**
	 * Prints the key first and leaves out the Tnomina link, so printing does not touch the lazily
	 * fetched parent.
	 */
	@Override
	public String toString() {
		return new StringBuilder("Tpercepcionesdeducciones [")
				.append("idPercepDeduc=").append(idPercepDeduc)
				.append(", tipo=").append(tipo)
				.append(", clave=").append(clave)
				.append(", concepto=").append(concepto)
				.append(", importeGravado=").append(importeGravado)
				.append(", importeExento=").append(importeExento)
				.append(", importe=").append(importe)
				.append(", isDeduccion=").append(isDeduccion)
				.append(", dias=").append(dias)
				.append(", horas=").append(horas)
				.append("]").toString();
	}

}
