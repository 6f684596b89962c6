/*
 * Holds the four attributes of a version 1.1 stamp that JAXB reads into it. Access is by field and
 * there are no setters, so only the unmarshaller fills the protected fields, and the getters just
 * hand them back. Any other attribute in the XML is skipped.
 */
package com.c2k.timbreDigital11;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Timbre Fiscal Digital 1.1 (tfd:TimbreFiscalDigital con atributo Version="1.1"; los nombres de
 * atributo cambian respecto a la 1.0). Solo enlaza los atributos que se leen del timbre.
 */
@XmlRootElement(name = "TimbreFiscalDigital")
@XmlAccessorType(XmlAccessType.FIELD)
public class TimbreFiscalDigital {

    /**
     * required = true does not reject input by itself. With no schema set on the unmarshaller, a
     * missing attribute leaves its field null, so each getter can return null.
     */
    @XmlAttribute(name = "Version", required = true)
    protected String version;
    @XmlAttribute(name = "UUID", required = true)
    protected String uuid;
    @XmlAttribute(name = "FechaTimbrado", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fechaTimbrado;
    @XmlAttribute(name = "NoCertificadoSAT", required = true)
    protected String noCertificadoSAT;

    public String getVersion() {
        return version;
    }

    public String getUUID() {
        return uuid;
    }

    public XMLGregorianCalendar getFechaTimbrado() {
        return fechaTimbrado;
    }

    public String getNoCertificadoSAT() {
        return noCertificadoSAT;
    }
}
