/*
 * Maps one row of TCONCEPTOS to a JPA entity that is also a JAXB root element. Quantities, amounts
 * and tax totals are plain nullable columns. Four many-to-one links point at the voucher, product,
 * third-party account and property-account rows, and four one-to-many sets hold child rows whose
 * own idconcepto field owns the foreign key. Persist and remove cascade into the child sets and
 * into the third-party account. equals compares field values rather than ids, and toString skips
 * child sets the provider has not loaded.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Persistence;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The sequence generator with allocationSize 1 fetches one value from GEN_TCONCEPTOS_ID per
 * inserted row, so ids follow the database sequence with no block reserved in memory.
 */
@Entity
@Table(name = "TCONCEPTOS")
@SequenceGenerator(name = "SEQ_Tconceptos", sequenceName = "GEN_TCONCEPTOS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
		// Each named query selects by exact equality on one attribute, and the parameter name
		// matches the attribute name, so a caller sets :importe for findByImporte; on the Double
		// columns a row matches only when the stored value is exactly the one passed.
		@NamedQuery(name = "Tconceptos.findAll", query = "SELECT t FROM Tconceptos t"),
		@NamedQuery(name = "Tconceptos.findByIdconcepto", query = "SELECT t FROM Tconceptos t WHERE t.idconcepto = :idconcepto"),
		@NamedQuery(name = "Tconceptos.findByCantidad", query = "SELECT t FROM Tconceptos t WHERE t.cantidad = :cantidad"),
		@NamedQuery(name = "Tconceptos.findByValorUnitario", query = "SELECT t FROM Tconceptos t WHERE t.valorUnitario = :valorUnitario"),
		@NamedQuery(name = "Tconceptos.findByImporte", query = "SELECT t FROM Tconceptos t WHERE t.importe = :importe"),
		@NamedQuery(name = "Tconceptos.findByDescuento", query = "SELECT t FROM Tconceptos t WHERE t.descuento = :descuento"),
		@NamedQuery(name = "Tconceptos.findByNoIdentificacion", query = "SELECT t FROM Tconceptos t WHERE t.noIdentificacion = :noIdentificacion"),
		@NamedQuery(name = "Tconceptos.findByUnidad", query = "SELECT t FROM Tconceptos t WHERE t.unidad = :unidad"),
		@NamedQuery(name = "Tconceptos.findByClaveprodserv", query = "SELECT t FROM Tconceptos t WHERE t.claveprodserv = :claveprodserv"),
		@NamedQuery(name = "Tconceptos.findByTotalImpRet", query = "SELECT t FROM Tconceptos t WHERE t.totalImpRet = :totalImpRet"),
		@NamedQuery(name = "Tconceptos.findByTotalImpTras", query = "SELECT t FROM Tconceptos t WHERE t.totalImpTras = :totalImpTras"),
		@NamedQuery(name = "Tconceptos.findByTotalIvaRet", query = "SELECT t FROM Tconceptos t WHERE t.totalIvaRet = :totalIvaRet"),
		@NamedQuery(name = "Tconceptos.findByTotalIvaTras", query = "SELECT t FROM Tconceptos t WHERE t.totalIvaTras = :totalIvaTras"),
		@NamedQuery(name = "Tconceptos.findByTotalIeps", query = "SELECT t FROM Tconceptos t WHERE t.totalIeps = :totalIeps"),
		@NamedQuery(name = "Tconceptos.findByTotalIsr", query = "SELECT t FROM Tconceptos t WHERE t.totalIsr = :totalIsr"),
		@NamedQuery(name = "Tconceptos.findByObjetoImp", query = "SELECT t FROM Tconceptos t WHERE t.objetoImp = :objetoImp") })
public class Tconceptos implements Serializable {

	private static final long serialVersionUID = 1L;
	// Stays null until the provider assigns it from the sequence at persist; the one-argument
	// constructor sets it when building a reference to an existing row.
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tconceptos")
	@Column(name = "IDCONCEPTO")
	private Integer idconcepto;
	// Wrapper Double fields let every numeric column hold SQL NULL, so callers that unbox them
	// must check for null first.
	@Column(name = "CANTIDAD")
	private Double cantidad;
	@Column(name = "VALOR_UNITARIO")
	private Double valorUnitario;
	@Column(name = "IMPORTE")
	private Double importe;
	@Column(name = "DESCUENTO")
	private Double descuento;
	@Column(name = "NO_IDENTIFICACION")
	private String noIdentificacion;
	@Column(name = "UNIDAD")
	private String unidad;
	@Column(name = "CLAVEPRODSERV")
	private String claveprodserv;
	@Column(name = "TOTAL_IMP_RET")
	private Double totalImpRet;
	@Column(name = "TOTAL_IMP_TRAS")
	private Double totalImpTras;
	@Column(name = "TOTAL_IVA_RET")
	private Double totalIvaRet;
	@Column(name = "TOTAL_IVA_TRAS")
	private Double totalIvaTras;
	@Column(name = "TOTAL_IEPS")
	private Double totalIeps;
	@Column(name = "TOTAL_ISR")
	private Double totalIsr;
	@Column(name = "OBJETO_IMP")
	private String objetoImp;
	// CascadeType.ALL on this many-to-one means persisting, merging or removing the concept
	// applies the same operation to the linked TacuentaTerceros row, so removing a concept also
	// removes that row.
	@JoinColumn(name = "IDACUENTA_TERCEROS", referencedColumnName = "IDACUENTA_TERCEROS")
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private TacuentaTerceros idacuentaTerceros;
	// With optional = false a concept must have a voucher set before it is persisted; no cascade
	// is declared, so the Tcomprobante has to be persisted on its own.
	@JoinColumn(name = "IDCOMPROBANTE", referencedColumnName = "IDCOMPROBANTE")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tcomprobante idcomprobante;
	// Optional link with no cascade; null leaves IDCUENTA_PREDIAL empty.
	@JoinColumn(name = "IDCUENTA_PREDIAL", referencedColumnName = "IDCUENTA_PREDIAL")
	@ManyToOne(fetch = FetchType.LAZY)
	private Tcuentapredial idcuentaPredial;
	// Like idcomprobante, required and not cascaded.
	@JoinColumn(name = "IDPRODUCTO", referencedColumnName = "IDPRODUCTO")
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	private Tproductos idproducto;
	// mappedBy makes each child's idconcepto field the owner of the foreign key, so adding a child
	// to this set stores the link only if that child's idconcepto also points to this concept; the
	// three sets below follow the same rule.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idconcepto", fetch = FetchType.LAZY)
	private Set<Tinfoaduanera> tinfoaduaneraList;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idconcepto", fetch = FetchType.LAZY)
	private Set<Tcomplementoconcepto> tcomplementoconceptoList;
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idconcepto", fetch = FetchType.LAZY)
	private Set<Tpartes> tpartesList;

	// orphanRemoval also deletes a TimpuestosConceptos row as soon as it is taken out of this set,
	// which the other three sets do not do.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idconcepto", fetch = FetchType.LAZY, orphanRemoval = true)
	private Set<TimpuestosConceptos> impuestosList;

	public Tconceptos() {
	}

	public Tconceptos(Integer idconcepto) {
		this.idconcepto = idconcepto;
	}

	public Integer getIdconcepto() {
		return idconcepto;
	}

	public void setIdconcepto(Integer idconcepto) {
		this.idconcepto = idconcepto;
	}

	public Double getCantidad() {
		return cantidad;
	}

	public void setCantidad(Double cantidad) {
		this.cantidad = cantidad;
	}

	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	public Double getDescuento() {
		return descuento;
	}

	public void setDescuento(Double descuento) {
		this.descuento = descuento;
	}

	public String getNoIdentificacion() {
		return noIdentificacion;
	}

	public void setNoIdentificacion(String noIdentificacion) {
		this.noIdentificacion = noIdentificacion;
	}

	public String getUnidad() {
		return unidad;
	}

	public void setUnidad(String unidad) {
		this.unidad = unidad;
	}

	public String getClaveprodserv() {
		return claveprodserv;
	}

	public void setClaveprodserv(String claveprodserv) {
		this.claveprodserv = claveprodserv;
	}

	public Double getTotalImpRet() {
		return totalImpRet;
	}

	public void setTotalImpRet(Double totalImpRet) {
		this.totalImpRet = totalImpRet;
	}

	public Double getTotalImpTras() {
		return totalImpTras;
	}

	public void setTotalImpTras(Double totalImpTras) {
		this.totalImpTras = totalImpTras;
	}

	public Double getTotalIvaRet() {
		return totalIvaRet;
	}

	public void setTotalIvaRet(Double totalIvaRet) {
		this.totalIvaRet = totalIvaRet;
	}

	public Double getTotalIvaTras() {
		return totalIvaTras;
	}

	public void setTotalIvaTras(Double totalIvaTras) {
		this.totalIvaTras = totalIvaTras;
	}

	public Double getTotalIeps() {
		return totalIeps;
	}

	public void setTotalIeps(Double totalIeps) {
		this.totalIeps = totalIeps;
	}

	public Double getTotalIsr() {
		return totalIsr;
	}

	public void setTotalIsr(Double totalIsr) {
		this.totalIsr = totalIsr;
	}

	public String getObjetoImp() {
		return objetoImp;
	}

	public void setObjetoImp(String objetoImp) {
		this.objetoImp = objetoImp;
	}

	public TacuentaTerceros getIdacuentaTerceros() {
		return idacuentaTerceros;
	}

	public void setIdacuentaTerceros(TacuentaTerceros idacuentaTerceros) {
		this.idacuentaTerceros = idacuentaTerceros;
	}

	public Tcomprobante getIdcomprobante() {
		return idcomprobante;
	}

	public void setIdcomprobante(Tcomprobante idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	public Tcuentapredial getIdcuentaPredial() {
		return idcuentaPredial;
	}

	public void setIdcuentaPredial(Tcuentapredial idcuentaPredial) {
		this.idcuentaPredial = idcuentaPredial;
	}

	public Tproductos getIdproducto() {
		return idproducto;
	}

	public void setIdproducto(Tproductos idproducto) {
		this.idproducto = idproducto;
	}

	// This getter has no @XmlTransient, unlike the three other collection getters, so it is not
	// excluded from XML binding the way they are.
	public Set<TimpuestosConceptos> getImpuestosList() {
		return impuestosList;
	}

	public void setImpuestosList(Set<TimpuestosConceptos> impuestosList) {
		this.impuestosList = impuestosList;
	}

	// @XmlTransient keeps JAXB from walking this lazily loaded set when the entity is marshalled
	// to XML.
	@XmlTransient
	public Set<Tinfoaduanera> getTinfoaduaneraList() {
		return tinfoaduaneraList;
	}

	public void setTinfoaduaneraList(Set<Tinfoaduanera> tinfoaduaneraList) {
		this.tinfoaduaneraList = tinfoaduaneraList;
	}

	@XmlTransient
	public Set<Tcomplementoconcepto> getTcomplementoconceptoList() {
		return tcomplementoconceptoList;
	}

	public void setTcomplementoconceptoList(Set<Tcomplementoconcepto> tcomplementoconceptoList) {
		this.tcomplementoconceptoList = tcomplementoconceptoList;
	}

	@XmlTransient
	public Set<Tpartes> getTpartesList() {
		return tpartesList;
	}

	public void setTpartesList(Set<Tpartes> tpartesList) {
		this.tpartesList = tpartesList;
	}

	// Equality is by value: idconcepto, idcomprobante and impuestosList are not compared, so two
	// rows with different ids but the same amounts, codes, links and child sets count as equal,
	// and a new unsaved concept can equal a stored one.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a Tconceptos instance.
		if (getClass() != obj.getClass())
			return false;
		Tconceptos other = (Tconceptos) obj;
		// Double fields go through Double.equals, which compares bit patterns: 0.0 and -0.0
		// differ, and two NaN values are equal.
		if (Objects.equals(this.cantidad, other.cantidad) && Objects.equals(this.claveprodserv, other.claveprodserv)
				&& Objects.equals(this.descuento, other.descuento)
				&& Objects.equals(this.idacuentaTerceros, other.idacuentaTerceros)
				&& Objects.equals(this.idcuentaPredial, other.idcuentaPredial)
				&& Objects.equals(this.idproducto, other.idproducto) && Objects.equals(this.importe, other.importe)
				&& Objects.equals(this.noIdentificacion, other.noIdentificacion)
				&& Objects.equals(this.objetoImp, other.objetoImp)
				&& Objects.equals(this.tcomplementoconceptoList, other.tcomplementoconceptoList)
				&& Objects.equals(this.tinfoaduaneraList, other.tinfoaduaneraList)
				&& Objects.equals(this.totalIeps, other.totalIeps)
				&& Objects.equals(this.totalImpRet, other.totalImpRet)
				&& Objects.equals(this.totalImpTras, other.totalImpTras)
				&& Objects.equals(this.totalIsr, other.totalIsr) && Objects.equals(this.totalIvaRet, other.totalIvaRet)
				&& Objects.equals(this.totalIvaTras, other.totalIvaTras)
				&& Objects.equals(this.tpartesList, other.tpartesList) && Objects.equals(this.unidad, other.unidad)
				&& Objects.equals(this.valorUnitario, other.valorUnitario)) {
			return true;
		}
		return false;
	}

	// Returns String.valueOf(value), for example "null" for a null set, only when the provider
	// reports the attribute as loaded; otherwise returns the marker "<not loaded>" so printing
	// does not read an uninitialized lazy set.
	private String loaded(String attribute, Object value) {
		return Persistence.getPersistenceUtil().isLoaded(this, attribute) ? String.valueOf(value) : "<not loaded>";
	}

	// Only the three child sets are guarded by loaded(); the many-to-one references are appended
	// directly through their own toString, and impuestosList and idcomprobante are left out.
	@Override
	public String toString() {
		return new StringBuilder("Tconceptos [idconcepto=").append(idconcepto).append(", cantidad=").append(cantidad)
				.append(", valorUnitario=").append(valorUnitario).append(", importe=").append(importe)
				.append(", descuento=").append(descuento).append(", noIdentificacion=").append(noIdentificacion)
				.append(", unidad=").append(unidad).append(", claveprodserv=").append(claveprodserv)
				.append(", totalImpRet=").append(totalImpRet).append(", totalImpTras=").append(totalImpTras)
				.append(", totalIvaRet=").append(totalIvaRet).append(", totalIvaTras=").append(totalIvaTras)
				.append(", totalIeps=").append(totalIeps).append(", totalIsr=").append(totalIsr).append(", objetoImp=")
				.append(objetoImp).append(", idacuentaTerceros=").append(idacuentaTerceros)
				.append(", idcuentaPredial=").append(idcuentaPredial).append(", idproducto=").append(idproducto)
				.append(", tinfoaduaneraList=").append(loaded("tinfoaduaneraList", tinfoaduaneraList))
				.append(", tcomplementoconceptoList=")
				.append(loaded("tcomplementoconceptoList", tcomplementoconceptoList)).append(", tpartesList=")
				.append(loaded("tpartesList", tpartesList)).append("]").toString();
	}

}
