/*
 * Holds one user's display settings: a theme name, a boolean flag, a row count, a timeout, a
 * version string and eight column lists. There is one column list for each emitted/received pair
 * of the four document kinds in TIPOS_FILTROS. The no-argument constructor fills every setting
 * with defaults, building each column list through genColumnas, which sends a filter type to one
 * of four builders that each return a new ArrayList of Columnas. The full constructor instead
 * takes every value from the caller and stamps the version from DDConstantes. After construction,
 * getters and setters read and replace each field directly, with no checks.
 */
package vista.apoyo;

import java.util.ArrayList;
import java.util.List;

import jsf.vw.DDConstantes;
import jsf.vw.DDConstantes.TIPOS_FILTROS;

/**
 * Clase de apoyo para la configuraci\u00f3n de usuario
 *
 */
public class UsuarioConfiguracion {

	/**
	 * Starts false in the no-argument constructor; the full constructor unboxes its Boolean
	 * argument into it.
	 */
	private boolean cf2chck;
	private String nombretema;
	/**
	 * Column lists come in emitted/received pairs per document kind: comprobantes, nomina, pagos
	 * and retenciones. Each default list comes from its own genColumnas call, so the two lists of
	 * a pair are separate objects and editing one leaves the other unchanged.
	 */
	private List<Columnas> columnasem;
	private List<Columnas> columnasrec;
	private List<Columnas> columnasemnomina;
	private List<Columnas> columnasrecnomina;
	private List<Columnas> columnasempagos;
	private List<Columnas> columnasrecpagos;
	private List<Columnas> columnasemretenciones;
	private List<Columnas> columnasrecretenciones;
	 
	/**
	 * Defaults to 15 in the no-argument constructor.
	 */
	private int numfilas;
	/**
	 * Defaults to 60 * 60 * 4 = 14400 in the no-argument constructor; this class does not fix the
	 * unit.
	 */
	private int timeout;
	/**
	 * Only the full constructor sets this, from DDConstantes.VERSION_USERCONFIG; an instance made
	 * with the no-argument constructor holds null here until setVersion is called.
	 */
	private String version;
	
	//OPCIONES INICIALES
	public UsuarioConfiguracion() {
		this.cf2chck = false;
		// Default theme name, stored as a plain string with no check against any set of themes.
		this.nombretema = "hot-sneaks";
		// Each TIPOS_FILTROS value passed here reaches a branch of genColumnas that builds a list,
		// so none of these eight fields starts null.
		this.columnasem = genColumnas(TIPOS_FILTROS.COMPROBANTE_EMITIDO);
		this.columnasrec = genColumnas(TIPOS_FILTROS.COMPROBANTE_RECIBIDO);
		this.columnasemnomina = genColumnas(TIPOS_FILTROS.NOMINA_EMITIDA);
		this.columnasrecnomina = genColumnas(TIPOS_FILTROS.NOMINA_RECIBIDA);
		this.columnasempagos = genColumnas(TIPOS_FILTROS.PAGO_EMITIDO);
		this.columnasrecpagos = genColumnas(TIPOS_FILTROS.PAGO_RECIBIDO);
		this.columnasemretenciones = genColumnas(TIPOS_FILTROS.RETENCION_EMITIDA);
		this.columnasrecretenciones = genColumnas(TIPOS_FILTROS.RETENCION_RECIBIDA);
		this.numfilas = 15;
		this.timeout = 60 * 60 * 4;
	}

	/**
	 * Stores every argument as given, with no null checks and no copying: the lists are kept by
	 * reference, so later changes the caller makes to them show through this object. Passing null
	 * for cf2chk throws NullPointerException when it is unboxed into the primitive field.
	 */
	public UsuarioConfiguracion(Boolean cf2chk, String nombretema, List<Columnas> columnasem, List<Columnas> columnasrec,
			List<Columnas> columnasemnomina, List<Columnas> columnasrecnomina,
			List<Columnas> columnasempagos, List<Columnas> columnasrecpagos,
			List<Columnas> columnasemretenciones, List<Columnas> columnasrecretenciones,
			int numfilas, int timeout) {
		this.cf2chck = cf2chk;
		this.nombretema = nombretema;
		this.columnasem = columnasem;
		this.columnasrec = columnasrec;
		this.columnasemnomina = columnasemnomina;
		this.columnasrecnomina = columnasrecnomina;
		this.columnasempagos = columnasempagos;
		this.columnasrecpagos = columnasrecpagos;
		this.columnasemretenciones = columnasemretenciones;
		this.columnasrecretenciones = columnasrecretenciones;
		this.numfilas = numfilas;
		this.timeout = timeout;
		// The version comes from the constant rather than a parameter, so every instance built
		// this way carries the same value until setVersion changes it.
		this.version = DDConstantes.VERSION_USERCONFIG;
	}

	/**
	 * Maps a filter type to its default columns. The emitted and received variants of a kind share
	 * one builder, so both get equal content but distinct list instances. Example:
	 * COMPROBANTE_RECIBIDO falls through to the COMPROBANTE_EMITIDO case and gets the 31 columns
	 * of genColumnasTradicional.
	 */
	private List<Columnas> genColumnas(TIPOS_FILTROS tipo) {
		List<Columnas> cols = new ArrayList<Columnas>();
		switch (tipo) {
		case COMPROBANTE_EMITIDO:
		case COMPROBANTE_RECIBIDO:
			cols = genColumnasTradicional();
			break;
		case NOMINA_EMITIDA:
		case NOMINA_RECIBIDA:
			cols = genColumnasNomina();
			break;
		case RETENCION_EMITIDA:
		case RETENCION_RECIBIDA:
			cols = genColumnasRetenciones();
			break;
		case PAGO_EMITIDO:
		case PAGO_RECIBIDO:
			cols = genColumnasPagos();
			break;
		// Any TIPOS_FILTROS value not listed above yields null rather than an empty list, so a
		// filter type with no branch here would leave its field null.
		default:
			cols = null;
		}
		return cols;
	}

	/**
	 * Builds the 31 default columns for ordinary comprobantes, kept in insertion order. Each
	 * Columnas gets a key, a display label and two flags. The third argument is true for every
	 * entry except comentario. The fourth argument is true only for version, rfcpersona,
	 * nombrepersona, uuid, lugarExpedicion and comentario.
	 */
	private List<Columnas> genColumnasTradicional() {
		List<Columnas> cols = new ArrayList<Columnas>();
		Columnas col = null;
		col = new Columnas("serie", "Serie", true, false);
		cols.add(col);
		col = new Columnas("version", "Versi\u00f3n", true, true);
		cols.add(col);
		col = new Columnas("folio", "Folio", true, false);
		cols.add(col);
		col = new Columnas("tipoComprobante", "Tipo Comprobante", true, false);
		cols.add(col);
		col = new Columnas("rfcpersona", "RFC", true, true);
		cols.add(col);
		col = new Columnas("nombrepersona", "Nombre", true, true);
		cols.add(col);
		col = new Columnas("fecha", "Fecha", true, false);
		cols.add(col);
		col = new Columnas("uuid", "UUID", true, true);
		cols.add(col);
		col = new Columnas("subTotal", "Subtotal", true, false);
		cols.add(col);
		col = new Columnas("total", "Total", true, false);
		cols.add(col);
		col = new Columnas("totalAplicado", "Total aplicado", true, false);
		cols.add(col);
		col = new Columnas("saldo", "Saldo", true, false);
		cols.add(col);
		col = new Columnas("metodoPago", "M\u00e9t. pago", true, false);
		cols.add(col);
		col = new Columnas("formaPago", "Forma pago", true, false);
		cols.add(col);
		col = new Columnas("tdocumentosList", "P\u00f3lizas rel.", true, false);
		cols.add(col);
		col = new Columnas("moneda", "Moneda", true, false);
		cols.add(col);
		col = new Columnas("estatus", "Estatus", true, false);
		cols.add(col);
		col = new Columnas("tipoCambio", "Tipo cambio", true, false);
		cols.add(col);
		col = new Columnas("descargadoSat", "Descargado SAT", true, false);
		cols.add(col);
		col = new Columnas("validado", "Validado", true, false);
		cols.add(col);
		col = new Columnas("descuento", "Descuento", true, false);
		cols.add(col);
		col = new Columnas("totalIvaRet", "Total IVA Ret.", true, false);
		cols.add(col);
		col = new Columnas("totalIvaTras", "Total IVA Tras.", true, false);
		cols.add(col);
		col = new Columnas("totalIsr", "Total ISR", true, false);
		cols.add(col);
		// Key and label differ here: the key is lugarExpedicion while the label reads Código
		// Postal.
		col = new Columnas("lugarExpedicion", "C\u00f3digo Postal", true, true);
		cols.add(col);
		col = new Columnas("numCtaPago", "Num. Cta. Pago", true, false);
		cols.add(col);
		col = new Columnas("usoCfdiReceptor", "Uso CFDI receptor", true, false);
		cols.add(col);
		col = new Columnas("fechaCancelacion", "Fecha cancelaci\u00f3n", true, false);
		cols.add(col);
		col = new Columnas("fechaRegDb", "Fecha reg. BD", true, false);
		cols.add(col);
		col = new Columnas("noCertificado", "No. Certificado", true, false);
		cols.add(col);
		// Last entry, and the only one in this list whose third flag is false.
		col = new Columnas("comentario", "Comentario", false, true);
		cols.add(col);
		return cols;
	}

	/**
	 * Builds the 25 default columns for pagos. Compared with genColumnasTradicional it adds
	 * versionpago and pagomonto, and drops tipoComprobante, subTotal, total, totalAplicado, saldo,
	 * moneda, tipoCambio and lugarExpedicion: 31 - 8 + 2 = 25. The fourth flag is true for
	 * version, rfcpersona, nombrepersona, uuid and comentario.
	 */
	private List<Columnas> genColumnasPagos() {
		List<Columnas> cols = new ArrayList<Columnas>();
		Columnas col = null;
		col = new Columnas("serie", "Serie", true, false);
		cols.add(col);
		col = new Columnas("version", "Versi\u00f3n", true, true);
		cols.add(col);
		col = new Columnas("versionpago", "Versi\u00f3n Pago", true, false);
		cols.add(col);
		col = new Columnas("folio", "Folio", true, false);
		cols.add(col);
		col = new Columnas("rfcpersona", "RFC", true, true);
		cols.add(col);
		col = new Columnas("nombrepersona", "Nombre", true, true);
		cols.add(col);
		col = new Columnas("fecha", "Fecha", true, false);
		cols.add(col);
		col = new Columnas("uuid", "UUID", true, true);
		cols.add(col);
		col = new Columnas("pagomonto", "Pago Monto", true, false);
		cols.add(col);
		col = new Columnas("tdocumentosList", "P\u00f3lizas", true, false);
		cols.add(col);
		col = new Columnas("estatus", "Estatus", true, false);
		cols.add(col);
		col = new Columnas("formaPago", "Forma pago", true, false);
		cols.add(col);
		col = new Columnas("descargadoSat", "Descargado SAT", true, false);
		cols.add(col);
		col = new Columnas("validado", "Validado", true, false);
		cols.add(col);
		col = new Columnas("descuento", "Descuento", true, false);
		cols.add(col);
		col = new Columnas("totalIvaRet", "Total IVA Ret.", true, false);
		cols.add(col);
		col = new Columnas("totalIvaTras", "Total IVA Tras.", true, false);
		cols.add(col);
		col = new Columnas("totalIsr", "Total ISR", true, false);
		cols.add(col);
		col = new Columnas("metodoPago", "M\u00e9t. Pago", true, false);
		cols.add(col);
		col = new Columnas("numCtaPago", "Num. Cta. Pago", true, false);
		cols.add(col);
		col = new Columnas("usoCfdiReceptor", "Uso CFDI receptor", true, false);
		cols.add(col);
		col = new Columnas("fechaCancelacion", "Fecha cancelaci\u00f3n", true, false);
		cols.add(col);
		col = new Columnas("fechaRegDb", "Fecha reg. BD", true, false);
		cols.add(col);
		col = new Columnas("noCertificado", "No. Certificado", true, false);
		cols.add(col);
		col = new Columnas("comentario", "Comentario", false, true);
		cols.add(col);
		return cols;
	}

	/**
	 * Builds the 41 default columns for nomina: the shared document columns first, then keys
	 * prefixed with tnomina. Unlike in the other builders, version has its fourth flag false here.
	 * The list ends with the only two entries whose third flag is false, comentario and
	 * tnomina.departamento.
	 */
	private List<Columnas> genColumnasNomina() {
		List<Columnas> cols = new ArrayList<Columnas>();
		Columnas col = null;
		col = new Columnas("serie", "Serie", true, false);
		cols.add(col);
		col = new Columnas("folio", "Folio", true, false);
		cols.add(col);
		col = new Columnas("version", "Versi\u00f3n", true, false);
		cols.add(col);
		col = new Columnas("tnomina.version", "N. Versi\u00f3n", true, false);
		cols.add(col);
		col = new Columnas("rfcpersona", "RFC", true, true);
		cols.add(col);
		col = new Columnas("nombrepersona", "Nombre", true, true);
		cols.add(col);
		col = new Columnas("fecha", "Fecha", true, false);
		cols.add(col);
		col = new Columnas("uuid", "UUID", true, true);
		cols.add(col);
		col = new Columnas("subTotal", "Subtotal", true, false);
		cols.add(col);
		col = new Columnas("total", "Total", true, false);
		cols.add(col);
		col = new Columnas("tdocumentosList", "P\u00f3lizas", true, false);
		cols.add(col);
		col = new Columnas("moneda", "Moneda", true, false);
		cols.add(col);
		col = new Columnas("estatus", "Estatus", true, false);
		cols.add(col);
		col = new Columnas("formaPago", "Forma pago", true, false);
		cols.add(col);
		col = new Columnas("descargadoSat", "Descargado SAT", true, false);
		cols.add(col);
		col = new Columnas("validado", "Validado", true, false);
		cols.add(col);
		col = new Columnas("descuento", "Descuento", true, false);
		cols.add(col);
		col = new Columnas("metodoPago", "M\u00e9t. Pago", true, false);
		cols.add(col);
		col = new Columnas("fechaCancelacion", "Fecha cancelaci\u00f3n", true, false);
		cols.add(col);
		col = new Columnas("fechaRegDb", "Fecha reg. BD", true, false);
		cols.add(col);
		col = new Columnas("noCertificado", "No. Certificado", true, false);
		cols.add(col);
		col = new Columnas("tnomina.version", "N. Versi\u00f3n", true, false);
		cols.add(col);
		col = new Columnas("tnomina.tiponomina", "Tipo n\u00f3mina", true, false);
		cols.add(col);
		col = new Columnas("tnomina.fechapago", "N. Fecha pago", true, false);
		cols.add(col);
		col = new Columnas("tnomina.fechainicialpago", "N. Fecha inicial p.", true, false);
		cols.add(col);
		col = new Columnas("tnomina.fechafinalpago", "N. Fecha final p.", true, false);
		cols.add(col);
		col = new Columnas("tnomina.numdiaspagados", "N. dias pagados", true, false);
		cols.add(col);
		col = new Columnas("tnomina.totalpercepciones", "Total percepciones", true, false);
		cols.add(col);
		col = new Columnas("tnomina.totaldeducciones", "Total deducciones", true, false);
		cols.add(col);
		col = new Columnas("tnomina.otrospagosclave", "Otros pagos clave", true, false);
		cols.add(col);
		col = new Columnas("tnomina.otrospagosconcepto", "Concepto otros pagos", true, false);
		cols.add(col);
		col = new Columnas("tnomina.otrospagosimporte", "Importe otros pagos", true, false);
		cols.add(col);
		col = new Columnas("tnomina.totalpercepcionesgravado", "Total percepciones gravado", true, false);
		cols.add(col);
		col = new Columnas("tnomina.totalpercepcionesexcento", "Total percepcionesexcento", true, false);
		cols.add(col);
		col = new Columnas("tnomina.totalotrasdeducciones", "Total otras deducciones", true, false);
		cols.add(col);
		col = new Columnas("tnomina.totalimpuestosreten", "Total impuestos retenidos", true, false);
		cols.add(col);
		col = new Columnas("tnomina.totaldeduccionesexcento", "Total deducciones excento", true, false);
		cols.add(col);
		col = new Columnas("tnomina.totaldeduccionesgravado", "Total deducciones gravado", true, false);
		cols.add(col);
		col = new Columnas("tnomina.totalsueldos", "N. total sueldos", true, false);
		cols.add(col);
		col = new Columnas("comentario", "Comentario", false, true);
		cols.add(col);
		col = new Columnas("tnomina.departamento", "Departamento", false, true);
		cols.add(col);
		return cols;
	}

	/**
	 * Builds the 26 default columns for retenciones. Unlike the other three builders it is public,
	 * so outside code can get a fresh default list from it. It has no version column, and only
	 * rfcpersona, nombrepersona, uuid and comentario set the fourth flag: 31 traditional columns
	 * minus version, tipoComprobante, totalAplicado, saldo and lugarExpedicion gives 26.
	 */
	public List<Columnas> genColumnasRetenciones() {
		List<Columnas> cols = new ArrayList<Columnas>();
		Columnas col = null;
		col = new Columnas("serie", "Serie", true, false);
		cols.add(col);
		col = new Columnas("folio", "Folio", true, false);
		cols.add(col);
		col = new Columnas("rfcpersona", "RFC", true, true);
		cols.add(col);
		col = new Columnas("nombrepersona", "Nombre", true, true);
		cols.add(col);
		col = new Columnas("fecha", "Fecha", true, false);
		cols.add(col);
		col = new Columnas("uuid", "UUID", true, true);
		cols.add(col);
		col = new Columnas("subTotal", "Subtotal", true, false);
		cols.add(col);
		col = new Columnas("total", "Total", true, false);
		cols.add(col);
		col = new Columnas("tdocumentosList", "P\u00f3lizas", true, false);
		cols.add(col);
		col = new Columnas("moneda", "Moneda", true, false);
		cols.add(col);
		col = new Columnas("estatus", "Estatus", true, false);
		cols.add(col);
		col = new Columnas("formaPago", "Forma pago", true, false);
		cols.add(col);
		col = new Columnas("tipoCambio", "Tipo cambio", true, false);
		cols.add(col);
		col = new Columnas("descargadoSat", "Descargado SAT", true, false);
		cols.add(col);
		col = new Columnas("validado", "Validado", true, false);
		cols.add(col);
		col = new Columnas("descuento", "Descuento", true, false);
		cols.add(col);
		col = new Columnas("totalIvaRet", "Total IVA Ret.", true, false);
		cols.add(col);
		col = new Columnas("totalIvaTras", "Total IVA Tras.", true, false);
		cols.add(col);
		col = new Columnas("totalIsr", "Total ISR", true, false);
		cols.add(col);
		col = new Columnas("metodoPago", "M\u00e9t. Pago", true, false);
		cols.add(col);
		col = new Columnas("numCtaPago", "Num. Cta. Pago", true, false);
		cols.add(col);
		col = new Columnas("usoCfdiReceptor", "Uso CFDI receptor", true, false);
		cols.add(col);
		col = new Columnas("fechaCancelacion", "Fecha cancelaci\u00f3n", true, false);
		cols.add(col);
		col = new Columnas("fechaRegDb", "Fecha reg. BD", true, false);
		cols.add(col);
		col = new Columnas("noCertificado", "No. Certificado", true, false);
		cols.add(col);
		col = new Columnas("comentario", "Comentario", false, true);
		cols.add(col);
		return cols;
	}
	
	/**
	 * The accessors below read and replace fields directly. Getters hand out the stored list
	 * itself, so changes made through a returned list alter this configuration.
	 */
	public boolean isCf2chck() {
		return cf2chck;
	}

	public void setCf2chck(boolean cf2chck) {
		this.cf2chck = cf2chck;
	}

	public String getNombretema() {
		return nombretema;
	}

	public void setNombretema(String nombretema) {
		this.nombretema = nombretema;
	}

	public List<Columnas> getColumnasem() {
		return columnasem;
	}

	/**
	 * Null is accepted and stored, replacing whatever list was there; the same holds for every
	 * list setter below.
	 */
	public void setColumnasem(List<Columnas> columnasem) {
		this.columnasem = columnasem;
	}

	public List<Columnas> getColumnasrec() {
		return columnasrec;
	}

	public void setColumnasrec(List<Columnas> columnasrec) {
		this.columnasrec = columnasrec;
	}

	public List<Columnas> getColumnasemnomina() {
		return columnasemnomina;
	}

	public void setColumnasemnomina(List<Columnas> columnasemnomina) {
		this.columnasemnomina = columnasemnomina;
	}

	public List<Columnas> getColumnasrecnomina() {
		return columnasrecnomina;
	}

	public void setColumnasrecnomina(List<Columnas> columnasrecnomina) {
		this.columnasrecnomina = columnasrecnomina;
	}

	public List<Columnas> getColumnasempagos() {
		return columnasempagos;
	}

	public void setColumnasempagos(List<Columnas> columnasempagos) {
		this.columnasempagos = columnasempagos;
	}

	public List<Columnas> getColumnasrecpagos() {
		return columnasrecpagos;
	}

	public void setColumnasrecpagos(List<Columnas> columnasrecpagos) {
		this.columnasrecpagos = columnasrecpagos;
	}

	public List<Columnas> getColumnasemretenciones() {
		return columnasemretenciones;
	}

	public void setColumnasemretenciones(List<Columnas> columnasemretenciones) {
		this.columnasemretenciones = columnasemretenciones;
	}

	public List<Columnas> getColumnasrecretenciones() {
		return columnasrecretenciones;
	}

	public void setColumnasrecretenciones(List<Columnas> columnasrecretenciones) {
		this.columnasrecretenciones = columnasrecretenciones;
	}

	public int getNumfilas() {
		return numfilas;
	}

	/**
	 * Any int is accepted, including zero or negative values; nothing here checks the range.
	 */
	public void setNumfilas(int numfilas) {
		this.numfilas = numfilas;
	}

	public int getTimeout() {
		return timeout;
	}

	/**
	 * Any int is stored unchanged, replacing the 14400 default.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Overwrites the value the full constructor took from DDConstantes, or fills the null left by
	 * the no-argument constructor.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
}
