/*
 * Maps one row of TCOMPROBANTE, a fiscal voucher record. It holds XML-derived header data, tax
 * totals, stamp fields and system-side status fields, plus links to personas, taxes, payroll and
 * global-information rows and several child collections. Callers look rows up through the named
 * queries. When a voucher is read again from XML, updateData copies the XML-derived values onto
 * the existing instance and leaves the id, status fields, relations and applied total untouched.
 * The balance is derived rather than stored: it is computed lazily from total and totalAplicado
 * and reset by updateData. Equality rests only on the database id, so a lazy proxy of a row
 * compares equal to the loaded row.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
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
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Comprobante fiscal digital (CFDI, retencion) registrado en la base de la empresa.
 */
@Entity
@Table(name = "TCOMPROBANTE")
@SequenceGenerator(name = "SEQ_Tcomprobante", sequenceName = "GEN_TCOMPROBANTE_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
		// findByUuid returns a list, and nothing in this mapping declares UUID unique, so more
		// than one row can match.
		@NamedQuery(name = "Tcomprobante.findAll", query = "SELECT t FROM Tcomprobante t"),
		@NamedQuery(name = "Tcomprobante.findByIdcomprobante", query = "SELECT t FROM Tcomprobante t WHERE t.idcomprobante = :idcomprobante"),
		@NamedQuery(name = "Tcomprobante.findByUuid", query = "SELECT t FROM Tcomprobante t WHERE t.uuid = :uuid") })
public class Tcomprobante implements Serializable {

	private static final long serialVersionUID = 1L;

	// The sequence uses allocationSize = 1, so each insert reads the next value. The id is null on
	// a new instance until persist, and equals and hashCode below depend on it.
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tcomprobante")
	@Column(name = "IDCOMPROBANTE")
	private Integer idcomprobante;

	@Column(name = "VERSION")
	private String version;

	@Column(name = "SERIE")
	private String serie;

	@Column(name = "FOLIO")
	private String folio;

	// Stored as TIMESTAMP; getFechastring renders it as text in the CFDI pattern.
	@Column(name = "FECHA")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fecha;

	@Column(name = "SELLO")
	private String sello;

	@Column(name = "FORMA_PAGO")
	private String formaPago;

	@Column(name = "NO_CERTIFICADO")
	private String noCertificado;

	// Stored as a binary LOB. updateData assigns the source's array reference, so both vouchers
	// then share the same bytes.
	@Lob
	@Column(name = "CERTIFICADO")
	private byte[] certificado;

	@Column(name = "CONDICIONES_PAGO")
	private String condicionesPago;

	// The amounts are Double, so arithmetic on them is binary floating point; getSaldo switches to
	// BigDecimal only for the subtraction.
	@Column(name = "SUB_TOTAL")
	private Double subTotal;

	@Column(name = "DESCUENTO")
	private Double descuento;

	@Column(name = "MOTIVO_DESCUENTO")
	private String motivoDescuento;

	@Column(name = "TIPO_CAMBIO")
	private Double tipoCambio;

	@Column(name = "MONEDA")
	private String moneda;

	@Column(name = "TOTAL")
	private Double total;

	// tipoComprobante and clasificacionComprobante each hold a single character; updateData
	// replaces both.
	@Column(name = "TIPO_COMPROBANTE")
	private Character tipoComprobante;

	@Column(name = "METODO_PAGO")
	private String metodoPago;

	@Column(name = "LUGAR_EXPEDICION")
	private String lugarExpedicion;

	@Column(name = "NUM_CTA_PAGO")
	private String numCtaPago;

	@Column(name = "EXPORTACION")
	private String exportacion;

	@Column(name = "USO_CFDI_RECEPTOR")
	private String usoCfdiReceptor;

	@Column(name = "REGIMEN_FISCAL")
	private String regimenFiscal;

	@Column(name = "REGIMEN_FISCAL_RECEPTOR")
	private String regimenFiscalReceptor;

	@Column(name = "EMITIDO_RECIBIDO")
	private Boolean emitidoRecibido;

	@Column(name = "ESTATUS")
	private Boolean estatus;

	// Not copied by updateData, so a cancellation date recorded here survives reloading the XML.
	@Column(name = "FECHA_CANCELACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCancelacion;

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

	// The amount already applied against this voucher; getSaldo subtracts it from total when no
	// balance is cached, and updateData leaves it alone.
	@Column(name = "TOTAL_APLICADO")
	private Double totalAplicado;

	@Column(name = "FECHA_REG_DB")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaRegDb;

	@Column(name = "DESCARGADO_SAT")
	private Boolean descargadoSat;

	// The key of findByUuid; updateData overwrites it with the source's value.
	@Column(name = "UUID")
	private String uuid;

	@Column(name = "TFD_NO_CERTIFICADO")
	private String tfdNoCertificado;

	@Column(name = "TFD_FECHA")
	@Temporal(TemporalType.TIMESTAMP)
	private Date tfdFecha;

	@Column(name = "TFD_VERSION")
	private String tfdVersion;

	// anno and mes are stored separately from fecha. updateData copies them as given, and nothing
	// here derives them from fecha.
	@Column(name = "ANNO")
	private Integer anno;

	@Column(name = "MES")
	private Integer mes;

	@Column(name = "CLASIFICACION_COMPROBANTE")
	private Character clasificacionComprobante;

	@Column(name = "VALIDADO")
	private Short validado;

	// A large text column that updateData does not copy and toString does not print.
	@Lob
	@Column(name = "ERROR_VALIDACION")
	private String errorValidacion;

	@Column(name = "COMENTARIO")
	private String comentario;

	@Column(name = "XMLEXIST")
	private Short xmlexist;

	@Column(name = "FECHA_VENCIMIENTO")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaVencimiento;

	// The emisor and receptor links have no cascade, so the referenced Tpersonas rows must already
	// be persisted or managed when this voucher is saved.
	@JoinColumn(name = "IDEMISOR", referencedColumnName = "IDPERSONA")
	@ManyToOne(fetch = FetchType.LAZY)
	private Tpersonas idemisor;

	@JoinColumn(name = "IDRECEPTOR", referencedColumnName = "IDPERSONA")
	@ManyToOne(fetch = FetchType.LAZY)
	private Tpersonas idreceptor;

	// These three many-to-one links cascade ALL. Persisting, merging or removing the voucher does
	// the same to the referenced Timpuestos, Treceptornominadetalle and TInformacionGlobal rows,
	// including removal.
	@JoinColumn(name = "IDIMPUESTOS", referencedColumnName = "IDIMPUESTO")
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private Timpuestos idimpuestos;

	@JoinColumn(name = "IDRECEPTORNOMINADETALLE", referencedColumnName = "IDRECEPTORNOMINADETALLE")
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private Treceptornominadetalle receptornominadetalle;

	@JoinColumn(name = "IDINFORMACION_GLOBAL", referencedColumnName = "IDINFORMACION_GLOBAL")
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private TInformacionGlobal tinformacionglobal;

	// The child collections are inverse sides (mappedBy), so the foreign key is written from each
	// child's idcomprobante field. A child added to a set is linked only once that field points
	// back to this voucher. The first six sets cascade ALL, so saving or removing the voucher
	// saves or removes their children. All of them are null on an instance built with either
	// constructor until they are set or loaded.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idcomprobante")
	private Set<Taddenda> taddendaList;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idcomprobante")
	private Set<Tcomplemento> tcomplementoList;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idcomprobante")
	private Set<Tconceptos> tconceptosList;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idcomprobante")
	private Set<Tpagos> tpagosList;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idcomprobante")
	private Set<Trelacionados> trelacionadosList;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "idcomprobante")
	private Set<TcfdiRelacionados> tcfdiRelacionadosList;

	// There is no cascade here or on the two Taplicaciones collections, so those rows are saved
	// and removed on their own.
	@OneToMany(mappedBy = "idcomprobante")
	private Set<TcomprobantesRelacionados> tcomprobantesRelacionadosList;

	// Two collections over the same Taplicaciones entity, one through its idcfdipago link and one
	// through idcfdiingreso. This voucher can appear on either side of an application. Neither
	// collection has a setter.
	@OneToMany(mappedBy = "idcfdipago")
	private Collection<Taplicaciones> idcfdipagolist;

	@OneToMany(mappedBy = "idcfdiingreso")
	private Collection<Taplicaciones> idcfdiingresolist;

	// Owning side of a many-to-many through TCOMPROBANTES_DOCUMENTOS. Changing this list inserts
	// or deletes join rows on flush, but no cascade reaches the Tdocumentos rows themselves.
	@JoinTable(name = "TCOMPROBANTES_DOCUMENTOS", joinColumns = {
			@JoinColumn(name = "IDCOMPROBANTE", referencedColumnName = "IDCOMPROBANTE") }, inverseJoinColumns = {
					@JoinColumn(name = "IDDOCUMENTO", referencedColumnName = "IDDOCUMENTO") })
	@ManyToMany
	private List<Tdocumentos> tdocumentosList;

	// An inverse one-to-one with cascade ALL; the Tnomina row holds the foreign key and is saved
	// and removed with the voucher.
	@OneToOne(cascade = CascadeType.ALL, mappedBy = "idcomprobante", fetch = FetchType.LAZY)
	private Tnomina tnomina;

	// A derived balance, not a column. It is cached after the first getSaldo call, and Java
	// serialization still writes it because only the JPA annotation marks it transient.
	@Transient
	private BigDecimal saldo;

	public Tcomprobante() {
	}

	// Builds an instance holding only the id, which is enough for equals and hashCode to match a
	// loaded voucher with the same id.
	public Tcomprobante(Integer idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	public Integer getIdcomprobante() {
		return idcomprobante;
	}

	public void setIdcomprobante(Integer idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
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

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getSello() {
		return sello;
	}

	public void setSello(String sello) {
		this.sello = sello;
	}

	public String getFormaPago() {
		return formaPago;
	}

	public void setFormaPago(String formaPago) {
		this.formaPago = formaPago;
	}

	public String getNoCertificado() {
		return noCertificado;
	}

	public void setNoCertificado(String noCertificado) {
		this.noCertificado = noCertificado;
	}

	public byte[] getCertificado() {
		return certificado;
	}

	public void setCertificado(byte[] certificado) {
		this.certificado = certificado;
	}

	public String getCondicionesPago() {
		return condicionesPago;
	}

	public void setCondicionesPago(String condicionesPago) {
		this.condicionesPago = condicionesPago;
	}

	public Double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(Double subTotal) {
		this.subTotal = subTotal;
	}

	public Double getDescuento() {
		return descuento;
	}

	public void setDescuento(Double descuento) {
		this.descuento = descuento;
	}

	public String getMotivoDescuento() {
		return motivoDescuento;
	}

	public void setMotivoDescuento(String motivoDescuento) {
		this.motivoDescuento = motivoDescuento;
	}

	public Double getTipoCambio() {
		return tipoCambio;
	}

	public void setTipoCambio(Double tipoCambio) {
		this.tipoCambio = tipoCambio;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Character getTipoComprobante() {
		return tipoComprobante;
	}

	public void setTipoComprobante(Character tipoComprobante) {
		this.tipoComprobante = tipoComprobante;
	}

	public String getMetodoPago() {
		return metodoPago;
	}

	public void setMetodoPago(String metodoPago) {
		this.metodoPago = metodoPago;
	}

	public String getLugarExpedicion() {
		return lugarExpedicion;
	}

	public void setLugarExpedicion(String lugarExpedicion) {
		this.lugarExpedicion = lugarExpedicion;
	}

	public String getNumCtaPago() {
		return numCtaPago;
	}

	public void setNumCtaPago(String numCtaPago) {
		this.numCtaPago = numCtaPago;
	}

	public String getExportacion() {
		return exportacion;
	}

	public void setExportacion(String exportacion) {
		this.exportacion = exportacion;
	}

	public String getUsoCfdiReceptor() {
		return usoCfdiReceptor;
	}

	public void setUsoCfdiReceptor(String usoCfdiReceptor) {
		this.usoCfdiReceptor = usoCfdiReceptor;
	}

	public String getRegimenFiscal() {
		return regimenFiscal;
	}

	public void setRegimenFiscal(String regimenFiscal) {
		this.regimenFiscal = regimenFiscal;
	}

	public String getRegimenFiscalReceptor() {
		return regimenFiscalReceptor;
	}

	public void setRegimenFiscalReceptor(String regimenFiscalReceptor) {
		this.regimenFiscalReceptor = regimenFiscalReceptor;
	}

	public Boolean getEmitidoRecibido() {
		return emitidoRecibido;
	}

	public void setEmitidoRecibido(Boolean emitidoRecibido) {
		this.emitidoRecibido = emitidoRecibido;
	}

	public Boolean getEstatus() {
		return estatus;
	}

	public void setEstatus(Boolean estatus) {
		this.estatus = estatus;
	}

	public Date getFechaCancelacion() {
		return fechaCancelacion;
	}

	public void setFechaCancelacion(Date fechaCancelacion) {
		this.fechaCancelacion = fechaCancelacion;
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

	public Double getTotalAplicado() {
		return totalAplicado;
	}

	public void setTotalAplicado(Double totalAplicado) {
		this.totalAplicado = totalAplicado;
	}

	public Date getFechaRegDb() {
		return fechaRegDb;
	}

	public void setFechaRegDb(Date fechaRegDb) {
		this.fechaRegDb = fechaRegDb;
	}

	public Boolean getDescargadoSat() {
		return descargadoSat;
	}

	public void setDescargadoSat(Boolean descargadoSat) {
		this.descargadoSat = descargadoSat;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTfdNoCertificado() {
		return tfdNoCertificado;
	}

	public void setTfdNoCertificado(String tfdNoCertificado) {
		this.tfdNoCertificado = tfdNoCertificado;
	}

	public Date getTfdFecha() {
		return tfdFecha;
	}

	public void setTfdFecha(Date tfdFecha) {
		this.tfdFecha = tfdFecha;
	}

	public String getTfdVersion() {
		return tfdVersion;
	}

	public void setTfdVersion(String tfdVersion) {
		this.tfdVersion = tfdVersion;
	}

	public Integer getAnno() {
		return anno;
	}

	public void setAnno(Integer anno) {
		this.anno = anno;
	}

	public Integer getMes() {
		return mes;
	}

	public void setMes(Integer mes) {
		this.mes = mes;
	}

	public Character getClasificacionComprobante() {
		return clasificacionComprobante;
	}

	public void setClasificacionComprobante(Character clasificacionComprobante) {
		this.clasificacionComprobante = clasificacionComprobante;
	}

	public Short getValidado() {
		return validado;
	}

	public void setValidado(Short validado) {
		this.validado = validado;
	}

	public String getErrorValidacion() {
		return errorValidacion;
	}

	public void setErrorValidacion(String errorValidacion) {
		this.errorValidacion = errorValidacion;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public Short getXmlexist() {
		return xmlexist;
	}

	public void setXmlexist(Short xmlexist) {
		this.xmlexist = xmlexist;
	}

	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public Tpersonas getIdemisor() {
		return idemisor;
	}

	public void setIdemisor(Tpersonas idemisor) {
		this.idemisor = idemisor;
	}

	public Tpersonas getIdreceptor() {
		return idreceptor;
	}

	public void setIdreceptor(Tpersonas idreceptor) {
		this.idreceptor = idreceptor;
	}

	public Timpuestos getIdimpuestos() {
		return idimpuestos;
	}

	public void setIdimpuestos(Timpuestos idimpuestos) {
		this.idimpuestos = idimpuestos;
	}

	public Treceptornominadetalle getReceptornominadetalle() {
		return receptornominadetalle;
	}

	public void setReceptornominadetalle(Treceptornominadetalle receptornominadetalle) {
		this.receptornominadetalle = receptornominadetalle;
	}

	public TInformacionGlobal getTinformacionglobal() {
		return tinformacionglobal;
	}

	public void setTinformacionglobal(TInformacionGlobal tinformacionglobal) {
		this.tinformacionglobal = tinformacionglobal;
	}

	// @XmlTransient on the collection getters keeps JAXB from marshalling the child rows and
	// lazily loaded sets when the voucher is written as XML.
	@XmlTransient
	public Set<Taddenda> getTaddendaList() {
		return taddendaList;
	}

	public void setTaddendaList(Set<Taddenda> taddendaList) {
		this.taddendaList = taddendaList;
	}

	@XmlTransient
	public Set<Tcomplemento> getTcomplementoList() {
		return tcomplementoList;
	}

	public void setTcomplementoList(Set<Tcomplemento> tcomplementoList) {
		this.tcomplementoList = tcomplementoList;
	}

	@XmlTransient
	public Set<Tconceptos> getTconceptosList() {
		return tconceptosList;
	}

	public void setTconceptosList(Set<Tconceptos> tconceptosList) {
		this.tconceptosList = tconceptosList;
	}

	@XmlTransient
	public Set<Tpagos> getTpagosList() {
		return tpagosList;
	}

	public void setTpagosList(Set<Tpagos> tpagosList) {
		this.tpagosList = tpagosList;
	}

	@XmlTransient
	public Set<Trelacionados> getTrelacionadosList() {
		return trelacionadosList;
	}

	public void setTrelacionadosList(Set<Trelacionados> trelacionadosList) {
		this.trelacionadosList = trelacionadosList;
	}

	@XmlTransient
	public Set<TcfdiRelacionados> getTcfdiRelacionadosList() {
		return tcfdiRelacionadosList;
	}

	public void setTcfdiRelacionadosList(Set<TcfdiRelacionados> tcfdiRelacionadosList) {
		this.tcfdiRelacionadosList = tcfdiRelacionadosList;
	}

	@XmlTransient
	public Set<TcomprobantesRelacionados> getTcomprobantesRelacionadosList() {
		return tcomprobantesRelacionadosList;
	}

	public void setTcomprobantesRelacionadosList(Set<TcomprobantesRelacionados> tcomprobantesRelacionadosList) {
		this.tcomprobantesRelacionadosList = tcomprobantesRelacionadosList;
	}

	@XmlTransient
	public Collection<Taplicaciones> getIdcfdipagolist() {
		return idcfdipagolist;
	}

	@XmlTransient
	public Collection<Taplicaciones> getIdcfdiingresolist() {
		return idcfdiingresolist;
	}

	@XmlTransient
	public List<Tdocumentos> getTdocumentosList() {
		return tdocumentosList;
	}

	public void setTdocumentosList(List<Tdocumentos> tdocumentosList) {
		this.tdocumentosList = tdocumentosList;
	}

	@XmlTransient
	public Tnomina getTnomina() {
		return tnomina;
	}

	public void setTnomina(Tnomina tnomina) {
		this.tnomina = tnomina;
	}

	/** Formato de las fechas como texto (el del CFDI). */
	private static final String FORMATO_FECHA = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * Fecha del comprobante con formato yyyy-MM-dd'T'HH:mm:ss.
	 * @return la fecha como texto o null
	 */
	public String getFechastring() {
		return formatea(fecha);
	}

	// fechaCancelacion, fechaRegDb and tfdFecha are formatted the same way, and each getter
	// returns null while its date is null.
	public String getFechacancelacionstring() {
		return formatea(fechaCancelacion);
	}

	public String getFechadbstring() {
		return formatea(fechaRegDb);
	}

	public String getFechatfdstring() {
		return formatea(tfdFecha);
	}

	// Builds a new SimpleDateFormat on every call because that class keeps mutable state and must
	// not be shared between threads. It formats in the JVM default time zone with no zone suffix
	// and no milliseconds, so the text reads as local wall time.
	private static String formatea(Date date) {
		return date == null ? null : new SimpleDateFormat(FORMATO_FECHA).format(date);
	}

	/**
	 * Saldo del comprobante: total menos lo aplicado (se recalcula si se asigna null).
	 * @return saldo
	 */
	public BigDecimal getSaldo() {
		// Computed only while saldo is null, and a null total or totalAplicado counts as 0.0.
		// Example: total 1160.0 and totalAplicado 500.0 give 660.0; total null and totalAplicado
		// 200.0 give -200.0, so the result can be negative. BigDecimal.valueOf goes through
		// Double.toString, so 0.1 stays 0.1 instead of its binary expansion.
		if (saldo == null) {
			saldo = BigDecimal.valueOf(total == null ? 0.0 : total)
					.subtract(BigDecimal.valueOf(totalAplicado == null ? 0.0 : totalAplicado));
		}
		return saldo;
	}

	// A non-null value is returned unchanged by getSaldo until replaced. Passing null makes the
	// next getSaldo recompute the balance.
	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}

	/**
	 * Copia los datos del comprobante (los que vienen en el XML) de otro comprobante recien leido;
	 * conserva el identificador, las relaciones y los datos propios del sistema.
	 * @param comp comprobante con los datos nuevos
	 */
	public void updateData(Tcomprobante comp) {
		// A null source is ignored, and every field keeps its value.
		if (comp == null) {
			return;
		}
		// Copies the XML-derived fields one by one, including uuid, emitidoRecibido, the tax
		// totals, anno and mes. The following stay as they were: the id, every relation and
		// collection, estatus, fechaCancelacion, totalAplicado, fechaRegDb, descargadoSat,
		// validado, errorValidacion, comentario, xmlexist and fechaVencimiento.
		this.version = comp.version;
		this.serie = comp.serie;
		this.folio = comp.folio;
		this.fecha = comp.fecha;
		this.sello = comp.sello;
		this.formaPago = comp.formaPago;
		this.noCertificado = comp.noCertificado;
		this.certificado = comp.certificado;
		this.condicionesPago = comp.condicionesPago;
		this.subTotal = comp.subTotal;
		this.descuento = comp.descuento;
		this.motivoDescuento = comp.motivoDescuento;
		this.tipoCambio = comp.tipoCambio;
		this.moneda = comp.moneda;
		this.total = comp.total;
		this.tipoComprobante = comp.tipoComprobante;
		this.metodoPago = comp.metodoPago;
		this.lugarExpedicion = comp.lugarExpedicion;
		this.numCtaPago = comp.numCtaPago;
		this.exportacion = comp.exportacion;
		this.usoCfdiReceptor = comp.usoCfdiReceptor;
		this.regimenFiscal = comp.regimenFiscal;
		this.regimenFiscalReceptor = comp.regimenFiscalReceptor;
		this.emitidoRecibido = comp.emitidoRecibido;
		this.totalImpRet = comp.totalImpRet;
		this.totalImpTras = comp.totalImpTras;
		this.totalIvaRet = comp.totalIvaRet;
		this.totalIvaTras = comp.totalIvaTras;
		this.totalIeps = comp.totalIeps;
		this.totalIsr = comp.totalIsr;
		this.uuid = comp.uuid;
		this.tfdNoCertificado = comp.tfdNoCertificado;
		this.tfdFecha = comp.tfdFecha;
		this.tfdVersion = comp.tfdVersion;
		this.anno = comp.anno;
		this.mes = comp.mes;
		this.clasificacionComprobante = comp.clasificacionComprobante;
		// Clears the cached balance so the next getSaldo recomputes it from the new total; a
		// balance set through setSaldo is discarded as well.
		this.saldo = null;
	}

	@Override
	public int hashCode() {
		// The hash depends only on the id. It is 0 while the id is null and the Integer's hash
		// afterwards, so the value changes when persist assigns the id. A hash-based set that took
		// the instance before then would look in the wrong bucket.
		return Objects.hashCode(idcomprobante);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Tcomprobante)) // tambien el proxy de Hibernate de una relacion LAZY
			return false;
		Tcomprobante other = (Tcomprobante) obj;
		// Reads the other id through getIdcomprobante so that a proxy resolves its id instead of
		// exposing its own uninitialised field. Two unsaved vouchers, both with a null id, are
		// equal only when they are the same instance.
		return idcomprobante != null && idcomprobante.equals(other.getIdcomprobante());
	}

	@Override
	public String toString() {
		// Prints only scalar fields. The certificado bytes, errorValidacion, saldo and all
		// relations are left out, so no lazy association is loaded and no open session is needed.
		return new StringBuilder("Tcomprobante [")
				.append("idcomprobante=").append(idcomprobante)
				.append(", version=").append(version)
				.append(", serie=").append(serie)
				.append(", folio=").append(folio)
				.append(", fecha=").append(fecha)
				.append(", sello=").append(sello)
				.append(", formaPago=").append(formaPago)
				.append(", noCertificado=").append(noCertificado)
				.append(", condicionesPago=").append(condicionesPago)
				.append(", subTotal=").append(subTotal)
				.append(", descuento=").append(descuento)
				.append(", motivoDescuento=").append(motivoDescuento)
				.append(", tipoCambio=").append(tipoCambio)
				.append(", moneda=").append(moneda)
				.append(", total=").append(total)
				.append(", tipoComprobante=").append(tipoComprobante)
				.append(", metodoPago=").append(metodoPago)
				.append(", lugarExpedicion=").append(lugarExpedicion)
				.append(", numCtaPago=").append(numCtaPago)
				.append(", exportacion=").append(exportacion)
				.append(", usoCfdiReceptor=").append(usoCfdiReceptor)
				.append(", regimenFiscal=").append(regimenFiscal)
				.append(", regimenFiscalReceptor=").append(regimenFiscalReceptor)
				.append(", emitidoRecibido=").append(emitidoRecibido)
				.append(", estatus=").append(estatus)
				.append(", fechaCancelacion=").append(fechaCancelacion)
				.append(", totalImpRet=").append(totalImpRet)
				.append(", totalImpTras=").append(totalImpTras)
				.append(", totalIvaRet=").append(totalIvaRet)
				.append(", totalIvaTras=").append(totalIvaTras)
				.append(", totalIeps=").append(totalIeps)
				.append(", totalIsr=").append(totalIsr)
				.append(", totalAplicado=").append(totalAplicado)
				.append(", fechaRegDb=").append(fechaRegDb)
				.append(", descargadoSat=").append(descargadoSat)
				.append(", uuid=").append(uuid)
				.append(", tfdNoCertificado=").append(tfdNoCertificado)
				.append(", tfdFecha=").append(tfdFecha)
				.append(", tfdVersion=").append(tfdVersion)
				.append(", anno=").append(anno)
				.append(", mes=").append(mes)
				.append(", clasificacionComprobante=").append(clasificacionComprobante)
				.append(", validado=").append(validado)
				.append(", comentario=").append(comentario)
				.append(", xmlexist=").append(xmlexist)
				.append(", fechaVencimiento=").append(fechaVencimiento)
				.append("]").toString();
	}

}
