/*
 * Holds one imported document: its file name, optional raw bytes and full path, an int status, an
 * Integer idcomprobante, an error message and references. Callers fill it through the constructors
 * and setters. Equality and hashing depend only on the file name, so collections treat entries
 * with the same name as one.
 */
package vista.apoyo;

public class DocsImportados {
	
	private String nombreFile;
	/**
	 * Stays 0 unless the five-argument constructor or setEstatus changes it; idcomprobante stays
	 * null in the same cases.
	 */
	private int estatus = 0;
	private Integer idcomprobante;
	private byte[] bytes;
	private String msjError;
	private String referencias;
	private String pathcompleto;
	
	
	public DocsImportados(){
		super();
	}
	
	public DocsImportados(String nombreFile, String referencias){
		super();
		this.nombreFile = nombreFile;
		this.referencias = referencias;
	}
	
	public DocsImportados(String nombreFile, int estatus, Integer idcomprobante, String msjError, String referencias) {
		super();
		this.nombreFile = nombreFile;
		this.estatus = estatus;
		this.idcomprobante = idcomprobante;
		this.msjError = msjError;
		this.referencias = referencias;
	}

	public String getNombreFile() {
		return nombreFile;
	}

	public void setNombreFile(String nombreFile) {
		this.nombreFile = nombreFile;
	}

	public int getEstatus() {
		return estatus;
	}

	public void setEstatus(int estatus) {
		this.estatus = estatus;
	}

	public Integer getIdcomprobante() {
		return idcomprobante;
	}

	public void setIdcomprobante(Integer idcomprobante) {
		this.idcomprobante = idcomprobante;
	}

	/**
	 * Returns the stored array itself, so changes made to it show in this object.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public String getMsjError() {
		return msjError;
	}

	public void setMsjError(String msjError) {
		this.msjError = msjError;
	}

	public String getReferencias() {
		return referencias;
	}

	public void setReferencias(String referencias) {
		this.referencias = referencias;
	}

	public String getPathcompleto() {
		return pathcompleto;
	}

	public void setPathcompleto(String pathcompleto) {
		this.pathcompleto = pathcompleto;
	}

	// Identity is based only on the file name
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: a null name gives 31 * 1 + 0 = 31.
		result = prime * result + ((nombreFile == null) ? 0 : nombreFile.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// With getClass, a subclass instance never equals a plain DocsImportados, even with the
		// same name.
		if (getClass() != obj.getClass())
			return false;
		DocsImportados other = (DocsImportados) obj;
		if (nombreFile == null) {
			if (other.nombreFile != null)
				return false;
		} else if (!nombreFile.equals(other.nombreFile))
			return false;
		return true;
	}

}
