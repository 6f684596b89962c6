package com.c2k.pojos.dd;

import java.io.Serializable;

/**
 * Comprobante que llega por REST (jcargacfd / jpideycarga) para cargarse en DD: XML y PDF,
 * referencia de poliza y tipo de documento opcionales.
 */
public class Cfd implements Serializable {

    private static final long serialVersionUID = 1L;
    private String uuid;
    /** Clave con que el cliente identifica el documento */
    private String clave;
    /** Referencia de la poliza a asignar */
    private String referencia;
    /** Tipo de documento de la poliza */
    private String tipodoc;
    private byte[] xml;
    private byte[] pdf;
    /** Validar el XML al cargarlo */
    private boolean valida;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getTipodoc() {
        return tipodoc;
    }

    public void setTipodoc(String tipodoc) {
        this.tipodoc = tipodoc;
    }

    public byte[] getXml() {
        return xml;
    }

    public void setXml(byte[] xml) {
        this.xml = xml;
    }

    public byte[] getPdf() {
        return pdf;
    }

    public void setPdf(byte[] pdf) {
        this.pdf = pdf;
    }

    public boolean isValida() {
        return valida;
    }

    public void setValida(boolean valida) {
        this.valida = valida;
    }
}
