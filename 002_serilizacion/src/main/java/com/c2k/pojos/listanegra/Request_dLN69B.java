package com.c2k.pojos.listanegra;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Detalle de una situacion de un contribuyente en la lista del articulo 69-B del CFF
 * (elemento Detalle de RESPUESTA.LISTANEGRA.RFC.Detalles; se lee con JAXB por campos).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Request_dLN69B {

    @XmlElement(name = "Situ_Contribuyente")
    private String Situ_Contribuyente;
    @XmlElement(name = "Publi_DOF")
    private String Publi_DOF;
    @XmlElement(name = "Publi_pag_SAT")
    private String Publi_pag_SAT;
    @XmlElement(name = "No_fech_oficio_global")
    private String No_fech_oficio_global;

    public String getSitu_Contribuyente() {
        return Situ_Contribuyente;
    }

    public String getPubli_DOF() {
        return Publi_DOF;
    }

    public String getPubli_pag_SAT() {
        return Publi_pag_SAT;
    }

    public String getNo_fech_oficio_global() {
        return No_fech_oficio_global;
    }
}
