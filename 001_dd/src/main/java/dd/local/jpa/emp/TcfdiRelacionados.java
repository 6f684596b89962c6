/*
 * JPA entity for one related document of a payment, stored in TCFDI_RELACIONADOS with a key from
 * the GEN_TCFDI_RELACIONADOS_ID sequence. It belongs to a required TdetallePagos and may point to
 * a Tcomprobante; both links load lazily. It owns cascading sets of TimpuestosRetenidosDR and
 * TimpuestosTrasladosDR rows that map back through their idcfdiRelacionado field. Amounts,
 * exchange rate and instalment number are boxed values, so each may be null. Equality and hashing
 * use the ten data fields and skip the key and all links.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Documento relacionado (DoctoRelacionado) de un pago del complemento de pagos.
 */
@Entity
@Table(name = "TCFDI_RELACIONADOS")
@SequenceGenerator(name = "SEQ_TcfdiRelacionados", sequenceName = "GEN_TCFDI_RELACIONADOS_ID", allocationSize = 1)
@XmlRootElement
public class TcfdiRelacionados implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_TcfdiRelacionados")
	@Column(name = "IDCFDI_RELACIONADO")
	private Integer idcfdiRelacionado;

	@Column(name = "UUID")
	private String uuid;

	@Column(name = "SERIE")
	private String serie;

	@Column(name = "FOLIO")
	private String folio;

	@Column(name = "MONEDADR")
	private String monedadr;

	/**
	 * Boxed Double, so a document without an exchange rate stores null rather than 0.
	 */
	@Column(name = "TIPOCAMBIODR")
	private Double tipocambiodr;

	@Column(name = "METODOPAGODR")
	private String metodopagodr;

	@Column(name = "NUMPARCIALIDAD")
	private Integer numparcialidad;

	/**
	 * The three amounts are independent fields; no method in this class derives one from the
	 * others.
	 */
	@Column(name = "IMPSALDOANT")
	private Double impsaldoant;

	@Column(name = "IMPPAGADO")
	private Double imppagado;

	@Column(name = "IMPSALDOINSOLUTO")
	private Double impsaldoinsoluto;

	/**
	 * Required, lazily loaded link to the payment detail through IDDETALLE_PAGO. JPQL queries must
	 * use the field name detallepago, not the accessor name DetallePago, because the mapping sits
	 * on the field.
	 */
	@JoinColumn(name = "IDDETALLE_PAGO", referencedColumnName = "IDDETALLE_PAGO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private TdetallePagos detallepago;

	/**
	 * Without optional=false this link may be null, so a related document can be saved with no
	 * Tcomprobante.
	 */
	@JoinColumn(name = "IDCOMPROBANTE", referencedColumnName = "IDCOMPROBANTE")
	@ManyToOne(fetch = FetchType.LAZY)
	private Tcomprobante idcomprobante;

	/**
	 * Both tax sets are owned by the child's idcfdiRelacionado field and cascade all operations,
	 * so removing this document also removes its tax rows.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idcfdiRelacionado")
	private Set<TimpuestosRetenidosDR> timpuestosRetenidosdrSet;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idcfdiRelacionado")
	private Set<TimpuestosTrasladosDR> timpuestosTrasladosdrSet;

	public TcfdiRelacionados() {
	}

	public Integer getIdcfdiRelacionado() {
		return idcfdiRelacionado;
	}

	public void setIdcfdiRelacionado(Integer idcfdiRelacionado) {
		this.idcfdiRelacionado = idcfdiRelacionado;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getFolio() {
		return folio;
	}

	public void setFolio(String folio) {
		this.folio = folio;
	}

	public String getMonedadr() {
		return monedadr;
	}

	public void setMonedadr(String monedadr) {
		this.monedadr = monedadr;
	}

	public Double getTipocambiodr() {
		return tipocambiodr;
	}

	public void setTipocambiodr(Double tipocambiodr) {
		this.tipocambiodr = tipocambiodr;
	}

	public String getMetodopagodr() {
		return metodopagodr;
	}

	public void setMetodopagodr(String metodopagodr) {
		this.metodopagodr = metodopagodr;
	}

	public Integer getNumparcialidad() {
		return numparcialidad;
	}

	public void setNumparcialidad(Integer numparcialidad) {
		this.numparcialidad = numparcialidad;
	}

	public Double getImpsaldoant() {
		return impsaldoant;
	}

	public void setImpsaldoant(Double impsaldoant) {
		this.impsaldoant = impsaldoant;
	}

	public Double getImppagado() {
		return imppagado;
	}

	public void setImppagado(Double imppagado) {
		this.imppagado = imppagado;
	}

	public Double getImpsaldoinsoluto() {
		return impsaldoinsoluto;
	}

	public void setImpsaldoinsoluto(Double impsaldoinsoluto) {
		this.impsaldoinsoluto = impsaldoinsoluto;
	}

	public TdetallePagos getDetallePago() {
		return detallepago;
	}

	public void setDetallePago(TdetallePagos detallepago) {
		this.detallepago = detallepago;
	}

	public Tcomprobante getIdcomprobante() {
		return idcomprobante;
	}

	public void setIdcomprobante(Tcomprobante idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	@XmlTransient
	public Set<TimpuestosRetenidosDR> getTimpuestosRetenidosdrSet() {
		return timpuestosRetenidosdrSet;
	}

	public void setTimpuestosRetenidosdrSet(Set<TimpuestosRetenidosDR> timpuestosRetenidosdrSet) {
		this.timpuestosRetenidosdrSet = timpuestosRetenidosdrSet;
	}

	@XmlTransient
	public Set<TimpuestosTrasladosDR> getTimpuestosTrasladosdrSet() {
		return timpuestosTrasladosdrSet;
	}

	public void setTimpuestosTrasladosdrSet(Set<TimpuestosTrasladosDR> timpuestosTrasladosdrSet) {
		this.timpuestosTrasladosdrSet = timpuestosTrasladosdrSet;
	}

	@Override
	public int hashCode() {
		// The hash covers the ten data fields only. The links and the key are excluded, so hashing
		// does not load the lazy payment detail or comprobante.
		return Objects.hash(uuid, serie, folio, monedadr, tipocambiodr, metodopagodr, numparcialidad, impsaldoant, imppagado, impsaldoinsoluto);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TcfdiRelacionados other = (TcfdiRelacionados) obj;
		// Compares the same ten fields as hashCode, with Objects.equals treating two nulls as
		// equal; for example, two documents with the same uuid but different folio are unequal.
		return Objects.equals(uuid, other.uuid)
				&& Objects.equals(serie, other.serie)
				&& Objects.equals(folio, other.folio)
				&& Objects.equals(monedadr, other.monedadr)
				&& Objects.equals(tipocambiodr, other.tipocambiodr)
				&& Objects.equals(metodopagodr, other.metodopagodr)
				&& Objects.equals(numparcialidad, other.numparcialidad)
				&& Objects.equals(impsaldoant, other.impsaldoant)
				&& Objects.equals(imppagado, other.imppagado)
				&& Objects.equals(impsaldoinsoluto, other.impsaldoinsoluto);
	}

	@Override
	public String toString() {
		// The text lists the key and the data fields but no links, so printing does not load lazy
		// relations.
		return new StringBuilder("TcfdiRelacionados [")
				.append("idcfdiRelacionado=").append(idcfdiRelacionado)
				.append(", uuid=").append(uuid)
				.append(", serie=").append(serie)
				.append(", folio=").append(folio)
				.append(", monedadr=").append(monedadr)
				.append(", tipocambiodr=").append(tipocambiodr)
				.append(", metodopagodr=").append(metodopagodr)
				.append(", numparcialidad=").append(numparcialidad)
				.append(", impsaldoant=").append(impsaldoant)
				.append(", imppagado=").append(imppagado)
				.append(", impsaldoinsoluto=").append(impsaldoinsoluto)
				.append("]").toString();
	}

}
