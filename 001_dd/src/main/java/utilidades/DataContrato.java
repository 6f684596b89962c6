/*
 * Holds contract data: the expiry date, S3 capacity and used space, a Respaldos2000 object, a
 * contract number, usuariodk and passdk. Only the date getter adds behaviour, filling in the
 * current time when the date is unset.
 */
package utilidades;

import com.c2k.xml.respaldos.Respaldos2000;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class DataContrato {
	
	private Date fechaVigenciaContrato;
	private BigDecimal capacidadS3;
	private BigDecimal espaciousadoS3;
	private Respaldos2000 datacontratodescarga; 
	private String numcontrato;
	private String usuariodk;
	private String passdk;
	
	public DataContrato() {
		
	}
	
	/**
	 * Assigns every argument directly; nulls are accepted, and a null date is replaced on the
	 * first call to its getter.
	 */
	public DataContrato(Date fechaVigenciaContrato, BigDecimal capacidadS3, BigDecimal espaciousadoS3,
			Respaldos2000 datacontratodescarga, String numcontrato, String usuariodk, String passdk) {
		this.fechaVigenciaContrato = fechaVigenciaContrato;
		this.capacidadS3 = capacidadS3;
		this.espaciousadoS3 = espaciousadoS3;
		this.datacontratodescarga = datacontratodescarga;
		this.numcontrato = numcontrato;
		this.usuariodk = usuariodk;
		this.passdk = passdk;
	}

	/**
	 * The first read of an unset date stores the current instant, so later reads return that same
	 * instant rather than a new one.
	 */
	public Date getFechaVigenciaContrato() {
		if(fechaVigenciaContrato == null)
		fechaVigenciaContrato =  Calendar.getInstance().getTime();
		return fechaVigenciaContrato;
	}
	public void setFechaVigenciaContrato(Date fechaVigenciaContrato) {
		this.fechaVigenciaContrato = fechaVigenciaContrato;
	}
	public BigDecimal getCapacidadS3() {
		return capacidadS3;
	}
	public void setCapacidadS3(BigDecimal capacidadS3) {
		this.capacidadS3 = capacidadS3;
	}
	public BigDecimal getEspaciousadoS3() {
		return espaciousadoS3;
	}
	public void setEspaciousadoS3(BigDecimal espaciousadoS3) {
		this.espaciousadoS3 = espaciousadoS3;
	}
	public Respaldos2000 getDatacontratodescarga() {
		return datacontratodescarga;
	}
	public void setDatacontratodescarga(Respaldos2000 datacontratodescarga) {
		this.datacontratodescarga = datacontratodescarga;
	}
	public String getNumcontrato() {
		return numcontrato;
	}
	public void setNumcontrato(String numcontrato) {
		this.numcontrato = numcontrato;
	}
	public String getUsuariodk() {
		return usuariodk;
	}
	public void setUsuariodk(String usuariodk) {
		this.usuariodk = usuariodk;
	}
	public String getPassdk() {
		return passdk;
	}
	public void setPassdk(String passdk) {
		this.passdk = passdk;
	}
	
	
	
}
