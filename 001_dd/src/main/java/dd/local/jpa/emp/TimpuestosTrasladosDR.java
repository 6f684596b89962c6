/*
 * Stores one transfer tax line tied to a TcfdiRelacionados row, with the same five kinds of values
 * as a summary transfer but in columns whose names end in DR. Every value field has a getter and a
 * setter. The parent is set only through setIdcfdiRelacionado on the non-optional
 * IDCFDI_RELACIONADO join. Equality and hashing use the five value fields and leave out the key
 * and the parent, so matching lines under two different related rows are equal.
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
 * Traslado (TrasladoDR) de un documento relacionado de un pago.
 */
@Entity
@Table(name = "TIMPUESTOS_TRASLADOSDR")
@SequenceGenerator(name = "SEQ_TimpuestosTrasladosDR", sequenceName = "GEN_TIMPUESTOS_TRASLADOSDR_ID", allocationSize = 1)
@XmlRootElement
public class TimpuestosTrasladosDR implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Drawn one value at a time from GEN_TIMPUESTOS_TRASLADOSDR_ID on insert. With no setter, it
	 * stays null on a new instance until the row is persisted.
	 */
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TimpuestosTrasladosDR")
	@Column(name = "IDIMPUESTO_TRASLADODR")
	private Integer idimpuestoTrasladodr;

	@Column(name = "BASEDR")
	private Double basedr;

	@Column(name = "IMPUESTODR")
	private String impuestodr;

	@Column(name = "TIPOFACTORDR")
	private String tipofactordr;

	@Column(name = "TASAOCUOTADR")
	private Double tasaocuotadr;

	@Column(name = "IMPORTEDR")
	private Double importedr;

	/**
	 * Written only through setIdcfdiRelacionado, and this class offers no getter to read it back;
	 * it is fetched lazily.
	 */
	@JoinColumn(name = "IDCFDI_RELACIONADO", referencedColumnName = "IDCFDI_RELACIONADO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private TcfdiRelacionados idcfdiRelacionado;

	public TimpuestosTrasladosDR() {
	}

	public Double getBasedr() {
		return basedr;
	}

	public void setBasedr(Double basedr) {
		this.basedr = basedr;
	}

	public String getImpuestodr() {
		return impuestodr;
	}

	public void setImpuestodr(String impuestodr) {
		this.impuestodr = impuestodr;
	}

	public String getTipofactordr() {
		return tipofactordr;
	}

	public void setTipofactordr(String tipofactordr) {
		this.tipofactordr = tipofactordr;
	}

	public Double getTasaocuotadr() {
		return tasaocuotadr;
	}

	public void setTasaocuotadr(Double tasaocuotadr) {
		this.tasaocuotadr = tasaocuotadr;
	}

	public Double getImportedr() {
		return importedr;
	}

	public void setImportedr(Double importedr) {
		this.importedr = importedr;
	}

	public void setIdcfdiRelacionado(TcfdiRelacionados idcfdiRelacionado) {
		this.idcfdiRelacionado = idcfdiRelacionado;
	}

	/**
	 * Double fields compare through Double.equals, so an importedr of 0.0 and one of -0.0 are
	 * unequal, and a null matches only null.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(basedr, impuestodr, tipofactordr, tasaocuotadr, importedr);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimpuestosTrasladosDR other = (TimpuestosTrasladosDR) obj;
		return Objects.equals(basedr, other.basedr)
				&& Objects.equals(impuestodr, other.impuestodr)
				&& Objects.equals(tipofactordr, other.tipofactordr)
				&& Objects.equals(tasaocuotadr, other.tasaocuotadr)
				&& Objects.equals(importedr, other.importedr);
	}

	/**
	 * The key is printed here, although equals and hashCode ignore it, so two equal objects can
	 * print different text.
	 */
	@Override
	public String toString() {
		return new StringBuilder("TimpuestosTrasladosDR [")
				.append("idimpuestoTrasladodr=").append(idimpuestoTrasladodr)
				.append(", basedr=").append(basedr)
				.append(", impuestodr=").append(impuestodr)
				.append(", tipofactordr=").append(tipofactordr)
				.append(", tasaocuotadr=").append(tasaocuotadr)
				.append(", importedr=").append(importedr)
				.append("]").toString();
	}

}
