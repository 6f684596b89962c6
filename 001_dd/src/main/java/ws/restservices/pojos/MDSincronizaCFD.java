/*
 * Holds one synchronisation request as a JAXB-bound object with root element mdsincronizacfd.
 * FIELD access plus an @XmlElement on each field means the private fields, not the getters, are
 * what get marshalled. Its first five fields match the first five parameters of the SOAP
 * sincronizaBuzonTributario operation, with rfcEmpresa and registrar added.
 */
package ws.restservices.pojos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "mdsincronizacfd")
@XmlAccessorType(XmlAccessType.FIELD)
public class MDSincronizaCFD {

    @XmlElement
    private String usuario;
    @XmlElement
    private boolean emitidoRecibido;
    @XmlElement
    private String strDatos;
    /**
     * JAXB writes a byte array as base64 text in XML; the getter and setter pass the same array
     * reference in and out without copying.
     */
    @XmlElement
    private byte[] dFile;
    @XmlElement
    private String idEmpresa;
    @XmlElement
    private String rfcEmpresa;
    @XmlElement
    private String registrar;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public boolean isEmitidoRecibido() {
        return emitidoRecibido;
    }

    public void setEmitidoRecibido(boolean emitidoRecibido) {
        this.emitidoRecibido = emitidoRecibido;
    }

    public String getStrDatos() {
        return strDatos;
    }

    public void setStrDatos(String strDatos) {
        this.strDatos = strDatos;
    }

    public byte[] getdFile() {
        return dFile;
    }

    public void setdFile(byte[] dFile) {
        this.dFile = dFile;
    }

    public String getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getRfcEmpresa() {
        return rfcEmpresa;
    }

    public void setRfcEmpresa(String rfcEmpresa) {
        this.rfcEmpresa = rfcEmpresa;
    }

    public String getRegistrar() {
        return registrar;
    }

    public void setRegistrar(String registrar) {
        this.registrar = registrar;
    }
}
