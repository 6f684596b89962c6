/*
 * Maps the database view VCOMPROBANTE_CONCEPTOS, with one row per concept line of a document, as a
 * read-only JPA entity. Each row carries the document's header columns, issuer and receiver data,
 * tax totals and stamp data, the product name (TP_*), and the line's own amounts and taxes (TC_*).
 * Hibernate's @Immutable keeps changes from being written back on flush, and there are no setters;
 * the provider fills every field directly. Rows are identified by the composite key
 * VcomprobanteConceptosPK, which alone drives equals and hashCode, so header values repeated
 * across a document's lines play no part in identity.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import org.hibernate.annotations.Immutable;

/**
 * Vista VCOMPROBANTE_CONCEPTOS: un renglon por concepto de cada comprobante, con los datos del comprobante
 * (columnas como VcomprobanteNomina), del producto (TP_*) y del concepto (TC_*). Solo lectura.
 */
@Entity
@Immutable
@Table(name = "VCOMPROBANTE_CONCEPTOS")
@XmlRootElement
public class VcomprobanteConceptos implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The view has no generated id, so finding a row by id needs a full VcomprobanteConceptosPK
	 * instance.
	 */
	@EmbeddedId
	private VcomprobanteConceptosPK primarykey;

	@Column(name = "VERSION")
	private String version;

	@Column(name = "SERIE")
	private String serie;

	@Column(name = "FOLIO")
	private String folio;

	/**
	 * FECHA, FECHA_CANCELACION, FECHA_REG_DB and TFD_FECHA are TIMESTAMPs, so both the date and
	 * the time of day come back.
	 */
	@Column(name = "FECHA")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fecha;

	@Column(name = "SELLO")
	private String sello;

	@Column(name = "FORMA_PAGO")
	private String formaPago;

	@Column(name = "NO_CERTIFICADO")
	private String noCertificado;

	@Column(name = "CONDICIONES_PAGO")
	private String condicionesPago;

	/**
	 * Amounts are Double, so sums computed in Java carry binary rounding. For example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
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

	/**
	 * A single-character code taken from the view as stored; this class does not check the letter.
	 */
	@Column(name = "TIPO_COMPROBANTE")
	private Character tipoComprobante;

	@Column(name = "METODO_PAGO")
	private String metodoPago;

	@Column(name = "LUGAR_EXPEDICION")
	private String lugarExpedicion;

	@Column(name = "NUM_CTA_PAGO")
	private String numCtaPago;

	/**
	 * Plain integer ids rather than associations, so reading them triggers no further queries and
	 * the rows they refer to are not loaded here.
	 */
	@Column(name = "IDEMISOR")
	private Integer idemisor;

	@Column(name = "IDRECEPTOR")
	private Integer idreceptor;

	@Column(name = "USO_CFDI_RECEPTOR")
	private String usoCfdiReceptor;

	/**
	 * Flags and status are Short wrappers, so a null column arrives as null, not 0.
	 */
	@Column(name = "EMITIDO_RECIBIDO")
	private Short emitidoRecibido;

	@Column(name = "ESTATUS")
	private Short estatus;

	@Column(name = "FECHA_CANCELACION")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaCancelacion;

	/**
	 * The TOTAL_* columns belong to the document and repeat on each of its concept rows. The
	 * TC_TOTAL_* columns further down hold the taxes of the line itself.
	 */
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

	@Column(name = "FECHA_REG_DB")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechaRegDb;

	@Column(name = "DESCARGADO_SAT")
	private Short descargadoSat;

	@Column(name = "UUID")
	private String uuid;

	@Column(name = "TFD_NO_CERTIFICADO")
	private String tfdNoCertificado;

	@Column(name = "TFD_FECHA")
	@Temporal(TemporalType.TIMESTAMP)
	private Date tfdFecha;

	@Column(name = "TFD_VERSION")
	private String tfdVersion;

	/**
	 * Year and month are separate integer columns, so a period filter can compare anno and mes
	 * directly instead of extracting them from fecha.
	 */
	@Column(name = "ANNO")
	private Integer anno;

	@Column(name = "MES")
	private Integer mes;

	@Column(name = "CLASIFICACION_COMPROBANTE")
	private Character clasificacionComprobante;

	@Column(name = "VALIDADO")
	private Short validado;

	@Lob
	@Column(name = "ERROR_VALIDACION")
	private String errorValidacion;

	@Column(name = "COMENTARIO")
	private String comentario;

	/**
	 * rfcRe, rfcEm, nomRe, nomEm, regimenFiscalReceptor and tpNombre have no getters and can be
	 * seen only through toString.
	 */
	@Column(name = "RFC_RE")
	private String rfcRe;

	@Column(name = "RFC_EM")
	private String rfcEm;

	@Column(name = "NOM_RE")
	private String nomRe;

	@Column(name = "NOM_EM")
	private String nomEm;

	@Column(name = "TIPO_RELACION")
	private String tipoRelacion;

	@Column(name = "INFO_GLOBAL_PERIODICIDAD")
	private String infoGlobalPeriodicidad;

	@Column(name = "INFO_GLOBAL_MESES")
	private String infoGlobalMeses;

	@Column(name = "INFO_GLOBAL_ANIO")
	private String infoGlobalAnio;

	@Column(name = "REGIMEN_FISCAL")
	private String regimenFiscal;

	@Column(name = "REGIMEN_FISCAL_RECP")
	private String regimenFiscalReceptor;

	@Column(name = "TP_NOMBRE")
	private String tpNombre;

	/**
	 * The TC_ columns describe the concept line. tcImporte is read as stored and is not recomputed
	 * from tcCantidad and tcValorUnitario.
	 */
	@Column(name = "TC_CANTIDAD")
	private Double tcCantidad;

	@Column(name = "TC_VALOR_UNITARIO")
	private Double tcValorUnitario;

	@Column(name = "TC_IMPORTE")
	private Double tcImporte;

	@Column(name = "TC_DESCUENTO")
	private Double tcDescuento;

	@Column(name = "TC_NO_IDENTIFICACION")
	private String tcNoIdentificacion;

	@Column(name = "TC_UNIDAD")
	private String tcUnidad;

	@Column(name = "TC_CLAVEPRODSERV")
	private String tcClaveprodserv;

	@Column(name = "TC_TOTAL_IMP_RET")
	private Double tcTotalImpRet;

	@Column(name = "TC_TOTAL_IMP_TRAS")
	private Double tcTotalImpTras;

	@Column(name = "TC_TOTAL_IVA_RET")
	private Double tcTotalIvaRet;

	@Column(name = "TC_TOTAL_IVA_TRAS")
	private Double tcTotalIvaTras;

	@Column(name = "TC_TOTAL_IEPS")
	private Double tcTotalIeps;

	@Column(name = "TC_TOTAL_ISR")
	private Double tcTotalIsr;

	/**
	 * Used by the provider. With no setters, an instance built here keeps every field null,
	 * including the key.
	 */
	public VcomprobanteConceptos() {
	}

	/**
	 * Returns the key object held by this entity, which is the only way to reach the key columns.
	 */
	public VcomprobanteConceptosPK getPrimarykey() {
		return primarykey;
	}

	public String getVersion() {
		return version;
	}

	public String getSerie() {
		return serie;
	}

	public String getFolio() {
		return folio;
	}

	public Date getFecha() {
		return fecha;
	}

	public String getSello() {
		return sello;
	}

	public String getFormaPago() {
		return formaPago;
	}

	public String getNoCertificado() {
		return noCertificado;
	}

	public String getCondicionesPago() {
		return condicionesPago;
	}

	/**
	 * Getters return wrappers, so unboxing a null SUB_TOTAL into a double throws
	 * NullPointerException. The same holds for every numeric getter here.
	 */
	public Double getSubTotal() {
		return subTotal;
	}

	public Double getDescuento() {
		return descuento;
	}

	public String getMotivoDescuento() {
		return motivoDescuento;
	}

	public Double getTipoCambio() {
		return tipoCambio;
	}

	public String getMoneda() {
		return moneda;
	}

	public Double getTotal() {
		return total;
	}

	public Character getTipoComprobante() {
		return tipoComprobante;
	}

	public String getMetodoPago() {
		return metodoPago;
	}

	public String getLugarExpedicion() {
		return lugarExpedicion;
	}

	public String getNumCtaPago() {
		return numCtaPago;
	}

	public Integer getIdemisor() {
		return idemisor;
	}

	public Integer getIdreceptor() {
		return idreceptor;
	}

	public String getUsoCfdiReceptor() {
		return usoCfdiReceptor;
	}

	public Short getEmitidoRecibido() {
		return emitidoRecibido;
	}

	/**
	 * A Short status code passed through from the view without interpretation.
	 */
	public Short getEstatus() {
		return estatus;
	}

	public Date getFechaCancelacion() {
		return fechaCancelacion;
	}

	public Double getTotalImpRet() {
		return totalImpRet;
	}

	public Double getTotalImpTras() {
		return totalImpTras;
	}

	public Double getTotalIvaRet() {
		return totalIvaRet;
	}

	public Double getTotalIvaTras() {
		return totalIvaTras;
	}

	public Double getTotalIeps() {
		return totalIeps;
	}

	public Double getTotalIsr() {
		return totalIsr;
	}

	public Date getFechaRegDb() {
		return fechaRegDb;
	}

	public Short getDescargadoSat() {
		return descargadoSat;
	}

	public String getUuid() {
		return uuid;
	}

	public String getTfdNoCertificado() {
		return tfdNoCertificado;
	}

	public Date getTfdFecha() {
		return tfdFecha;
	}

	public String getTfdVersion() {
		return tfdVersion;
	}

	/**
	 * anno and mes can be null when the view leaves them empty; check before unboxing.
	 */
	public Integer getAnno() {
		return anno;
	}

	public Integer getMes() {
		return mes;
	}

	public Character getClasificacionComprobante() {
		return clasificacionComprobante;
	}

	public Short getValidado() {
		return validado;
	}

	public String getComentario() {
		return comentario;
	}

	public String getTipoRelacion() {
		return tipoRelacion;
	}

	public String getInfoGlobalPeriodicidad() {
		return infoGlobalPeriodicidad;
	}

	public String getInfoGlobalMeses() {
		return infoGlobalMeses;
	}

	public String getInfoGlobalAnio() {
		return infoGlobalAnio;
	}

	public String getRegimenFiscal() {
		return regimenFiscal;
	}

	/**
	 * From here on the getters return the line-level TC_ values, not the document totals above.
	 */
	public Double getTcCantidad() {
		return tcCantidad;
	}

	public Double getTcValorUnitario() {
		return tcValorUnitario;
	}

	public Double getTcImporte() {
		return tcImporte;
	}

	public Double getTcDescuento() {
		return tcDescuento;
	}

	public String getTcNoIdentificacion() {
		return tcNoIdentificacion;
	}

	public String getTcUnidad() {
		return tcUnidad;
	}

	public String getTcClaveprodserv() {
		return tcClaveprodserv;
	}

	/**
	 * Line-level tax totals, kept apart from getTotalImpRet and its siblings so that each line's
	 * share can be read.
	 */
	public Double getTcTotalImpRet() {
		return tcTotalImpRet;
	}

	public Double getTcTotalImpTras() {
		return tcTotalImpTras;
	}

	public Double getTcTotalIvaRet() {
		return tcTotalIvaRet;
	}

	public Double getTcTotalIvaTras() {
		return tcTotalIvaTras;
	}

	public Double getTcTotalIeps() {
		return tcTotalIeps;
	}

	public Double getTcTotalIsr() {
		return tcTotalIsr;
	}

	@Override
	public int hashCode() {
		// Objects.hash wraps the single key in an array, giving 31 + primarykey.hashCode(), or 31
		// when the key is null.
		return Objects.hash(primarykey);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VcomprobanteConceptos other = (VcomprobanteConceptos) obj;
		// Two rows with equal keys are equal even when other columns differ, such as the same line
		// read before and after its source data changed.
		return Objects.equals(primarykey, other.primarykey);
	}

	@Override
	public String toString() {
		// Appends every mapped column except errorValidacion, including the seal and the issuer's
		// and receiver's names and RFCs.
		return new StringBuilder("VcomprobanteConceptos [")
				.append("primarykey=").append(primarykey)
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
				.append(", idemisor=").append(idemisor)
				.append(", idreceptor=").append(idreceptor)
				.append(", usoCfdiReceptor=").append(usoCfdiReceptor)
				.append(", emitidoRecibido=").append(emitidoRecibido)
				.append(", estatus=").append(estatus)
				.append(", fechaCancelacion=").append(fechaCancelacion)
				.append(", totalImpRet=").append(totalImpRet)
				.append(", totalImpTras=").append(totalImpTras)
				.append(", totalIvaRet=").append(totalIvaRet)
				.append(", totalIvaTras=").append(totalIvaTras)
				.append(", totalIeps=").append(totalIeps)
				.append(", totalIsr=").append(totalIsr)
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
				.append(", rfcRe=").append(rfcRe)
				.append(", rfcEm=").append(rfcEm)
				.append(", nomRe=").append(nomRe)
				.append(", nomEm=").append(nomEm)
				.append(", tipoRelacion=").append(tipoRelacion)
				.append(", infoGlobalPeriodicidad=").append(infoGlobalPeriodicidad)
				.append(", infoGlobalMeses=").append(infoGlobalMeses)
				.append(", infoGlobalAnio=").append(infoGlobalAnio)
				.append(", regimenFiscal=").append(regimenFiscal)
				.append(", regimenFiscalReceptor=").append(regimenFiscalReceptor)
				.append(", tpNombre=").append(tpNombre)
				.append(", tcCantidad=").append(tcCantidad)
				.append(", tcValorUnitario=").append(tcValorUnitario)
				.append(", tcImporte=").append(tcImporte)
				.append(", tcDescuento=").append(tcDescuento)
				.append(", tcNoIdentificacion=").append(tcNoIdentificacion)
				.append(", tcUnidad=").append(tcUnidad)
				.append(", tcClaveprodserv=").append(tcClaveprodserv)
				.append(", tcTotalImpRet=").append(tcTotalImpRet)
				.append(", tcTotalImpTras=").append(tcTotalImpTras)
				.append(", tcTotalIvaRet=").append(tcTotalIvaRet)
				.append(", tcTotalIvaTras=").append(tcTotalIvaTras)
				.append(", tcTotalIeps=").append(tcTotalIeps)
				.append(", tcTotalIsr=").append(tcTotalIsr)
				.append("]").toString();
	}

}
