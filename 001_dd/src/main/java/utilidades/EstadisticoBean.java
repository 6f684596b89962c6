/*
 * Holds telemetry parts (PInfo, PControl, PValidate, PEmpresa) together with two flags,
 * envio_permanente and enviado. Both constructors create fresh empty parts, so the getters return
 * non-null values until a setter passes null.
 */
package utilidades;

import com.c2k.pojos.telemetria.PControl;
import com.c2k.pojos.telemetria.PEmpresa;
import com.c2k.pojos.telemetria.PInfo;
import com.c2k.pojos.telemetria.PValidate;

public class EstadisticoBean {
	private boolean envio_permanente;
	private boolean enviado;
	private PInfo info;
	private PControl control;
	private PValidate validate;
	private PEmpresa regempresa;
	
	public EstadisticoBean() {
		envio_permanente = false;
		enviado = false;
		info = new PInfo();
		control = new PControl();
		validate = new PValidate();
		regempresa = new PEmpresa();
	}
	
	/**
	 * Sets envio_permanente from the argument, while enviado always starts as false.
	 */
	public EstadisticoBean(boolean envio_permanente) {
		this.envio_permanente = envio_permanente;
		enviado = false;
		info = new PInfo();
		control = new PControl();
		validate = new PValidate();
		regempresa = new PEmpresa();
	}

	public boolean isEnvioPermanente() {
		return envio_permanente;
	}

	public void setEnvioPermanente(boolean envio_permanente) {
		this.envio_permanente = envio_permanente;
	}

	public boolean isEnviado() {
		return enviado;
	}

	public void setEnviado(boolean enviado) {
		this.enviado = enviado;
	}

	public PInfo getInfo() {
		return info;
	}

	public void setInfo(PInfo info) {
		this.info = info;
	}

	public PControl getControl() {
		return control;
	}

	public void setControl(PControl control) {
		this.control = control;
	}

	public PValidate getValidate() {
		return validate;
	}

	public void setValidate(PValidate validate) {
		this.validate = validate;
	}

	public PEmpresa getRegempresa() {
		return regempresa;
	}

	public void setRegempresa(PEmpresa regempresa) {
		this.regempresa = regempresa;
	}

	/**
	 * The text includes both flags and three of the parts; regempresa is not printed.
	 */
	@Override
	public String toString() {
		return "EstadisticoBean [envio_permanente=" + envio_permanente + ", enviado=" + enviado + ", info=" + info
				+ ", control=" + control + ", validate=" + validate + "]";
	}
}
