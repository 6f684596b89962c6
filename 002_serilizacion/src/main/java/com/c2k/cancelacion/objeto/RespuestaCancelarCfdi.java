package com.c2k.cancelacion.objeto;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta del servicio de C2K a una cancelacion de CFDI.
 * El proyecto no usa ninguno de sus datos; solo lo (de)serializa como raiz &lt;RespuestaCancelarCfdi&gt;.
 */
@XmlRootElement(name = "RespuestaCancelarCfdi")
public class RespuestaCancelarCfdi {
}
