package com.c2k.xml.respaldos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Plan de descarga de un contrato, como lo contesta el Servidor de Datos a PLAN_DESCARGA:
 * <pre>
 * &lt;Respaldos2000&gt;&lt;contrato&gt;..&lt;/contrato&gt;&lt;espacioTotal&gt;..&lt;/espacioTotal&gt;
 * &lt;espacioUsado&gt;..&lt;/espacioUsado&gt;&lt;espacioDisponible&gt;..&lt;/espacioDisponible&gt;&lt;/Respaldos2000&gt;
 * </pre>
 * Los espacios van en KB. Tambien viaja dentro del JSON de DataContrato (Gson lee los campos).
 */
@XmlRootElement(name = "Respaldos2000")
@XmlAccessorType(XmlAccessType.FIELD)
public class Respaldos2000 {

    @XmlElement(name = "contrato")
    private String contrato;
    @XmlElement(name = "espacioTotal")
    private long espacioTotal;
    @XmlElement(name = "espacioUsado")
    private long espacioUsado;
    @XmlElement(name = "espacioDisponible")
    private long espacioDisponible;
}
