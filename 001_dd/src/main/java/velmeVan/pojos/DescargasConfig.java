/*
 * Holds the settings for automatic downloads: certificate and key bytes, a private-key password,
 * several on/off flags, a comprobante type, a period and reference date and time for a job. Every
 * field except the password is a plain getter/setter pair. The password is stored only in the form
 * produced by ChuyCifrado.EDC2K2 with true and is read back through EDC2K2 with false. Failures of
 * that call are printed and swallowed.
 */
package velmeVan.pojos;

import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.util.Date;

public class DescargasConfig {

	private boolean registrobd;
	private byte[] archivocer;
	private byte[] archivokey;
	/**
	 * After setClvprivada this holds EDC2K2(text, true), or null when the text was null or empty.
	 */
	private String clvprivada;
	private boolean verifauto;
	private boolean descargasauto;
	private String tipocomp;
	private String periodo;
	private Date fechareferenciajob;
	private Date horareferenciajob;

	/**
	 * Leaves the booleans false and the byte arrays, password and both dates null; only tipocomp
	 * ("A") and periodo ("diario") get defaults.
	 */
	public DescargasConfig() {
		this.tipocomp = "A";
		this.periodo = "diario";
	}

	/**
	 * Assigns clvprivada exactly as given, without the EDC2K2 step the setter applies, so
	 * getClvprivada will run EDC2K2(..., false) on this value as it stands.
	 */
	public DescargasConfig(boolean registrobd, byte[] archivocer, byte[] archivokey, String clvprivada,
			boolean verifauto, boolean descargasauto, String tipocomp, String periodo, Date fechareferenciajob,
			Date horareferenciajob) {
		this.registrobd = registrobd;
		this.archivocer = archivocer;
		this.archivokey = archivokey;
		this.clvprivada = clvprivada;
		this.verifauto = verifauto;
		this.descargasauto = descargasauto;
		this.tipocomp = tipocomp;
		this.periodo = periodo;
		this.fechareferenciajob = fechareferenciajob;
		this.horareferenciajob = horareferenciajob;
	}

	public boolean getRegistrobd() {
		return registrobd;
	}

	public void setRegistrobd(boolean registrobd) {
		this.registrobd = registrobd;
	}

	public byte[] getArchivocer() {
		return archivocer;
	}

	public void setArchivocer(byte[] archivocer) {
		this.archivocer = archivocer;
	}

	public byte[] getArchivokey() {
		return archivokey;
	}

	public void setArchivokey(byte[] archivokey) {
		this.archivokey = archivokey;
	}

	/**
	 * Returns "" both when nothing is stored and when EDC2K2 throws ExceptionPocoEsperada, so
	 * callers cannot tell an unset password from a failed read.
	 */
	public String getClvprivada() {
		String aux = "";
		if (clvprivada != null) {
			try {
				ChuyCifrado ch = new ChuyCifrado();
				aux = ch.EDC2K2(clvprivada, false);
			} catch (ExceptionPocoEsperada e) {
				e.printStackTrace();
			}
		}
		return aux;
	}

	/**
	 * If EDC2K2 throws here, the previous stored value is kept unchanged, because the assignment
	 * happens only after the call returns.
	 */
	public void setClvprivada(String clvprivada) {
		if (clvprivada != null && !clvprivada.isEmpty()) {
			try {
				ChuyCifrado ch = new ChuyCifrado();
				this.clvprivada = ch.EDC2K2(clvprivada, true);
			} catch (ExceptionPocoEsperada e) {
				e.printStackTrace();
			}
		} else {
			this.clvprivada = null;
		}
	}

	public boolean getVerifauto() {
		return verifauto;
	}

	public void setVerifauto(boolean verifauto) {
		this.verifauto = verifauto;
	}

	public boolean getDescargasauto() {
		return descargasauto;
	}

	public void setDescargasauto(boolean descargasauto) {
		this.descargasauto = descargasauto;
	}

	public String getTipocomp() {
		return tipocomp;
	}

	public void setTipocomp(String tipocomp) {
		this.tipocomp = tipocomp;
	}

	public String getPeriodo() {
		return periodo;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public Date getFechareferenciajob() {
		return fechareferenciajob;
	}

	public void setFechareferenciajob(Date fechareferenciajob) {
		this.fechareferenciajob = fechareferenciajob;
	}

	public Date getHorareferenciajob() {
		return horareferenciajob;
	}

	public void setHorareferenciajob(Date horareferenciajob) {
		this.horareferenciajob = horareferenciajob;
	}

}
