/*
 * Plain holder of one comprobante row in a download's detail view. DetalleDescarga fills every
 * field from a Tpaquetessync and its enclosing Tpaquetessolicitud, with dates already formatted as
 * display strings; nothing here checks or converts values.
 */
package velmeVan.pojos;

public class DetalleDescargaComprobante {

	/**
	 * Copied from the enclosing package, so rows from the same Tpaquetessolicitud share this
	 * value.
	 */
	private String uuidpaquete;
	private String uuidcfdi;
	/**
	 * Boxed Character, so it can hold null as passed through from getTipoComprobante.
	 */
	private Character tipocomprobante;
	private String estado;
	/**
	 * "Nuevo" or "Actualización" when set by DetalleDescarga, chosen from getEsnuevo.
	 */
	private String importadocomo;
	private String fechacomprobante;
	private String estatusconciliacion;
	private String fechacancelacion;

	public String getUuidpaquete() {
		return uuidpaquete;
	}

	public void setUuidpaquete(String uuidpaquete) {
		this.uuidpaquete = uuidpaquete;
	}

	public String getUuidcfdi() {
		return uuidcfdi;
	}

	public void setUuidcfdi(String uuidcfdi) {
		this.uuidcfdi = uuidcfdi;
	}

	public Character getTipocomprobante() {
		return tipocomprobante;
	}

	public void setTipocomprobante(Character tipocomprobante) {
		this.tipocomprobante = tipocomprobante;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getImportadocomo() {
		return importadocomo;
	}

	public void setImportadocomo(String importadocomo) {
		this.importadocomo = importadocomo;
	}

	public String getFechacomprobante() {
		return fechacomprobante;
	}

	public void setFechacomprobante(String fechacomprobante) {
		this.fechacomprobante = fechacomprobante;
	}

	public String getEstatusconciliacion() {
		return estatusconciliacion;
	}

	public void setEstatusconciliacion(String estatusconciliacion) {
		this.estatusconciliacion = estatusconciliacion;
	}

	public String getFechacancelacion() {
		return fechacancelacion;
	}

	public void setFechacancelacion(String fechacancelacion) {
		this.fechacancelacion = fechacancelacion;
	}
}
