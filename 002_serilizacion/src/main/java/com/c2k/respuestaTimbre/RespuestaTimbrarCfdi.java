package com.c2k.respuestaTimbre;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta del servicio de C2K a un timbrado de CFDI.
 * El proyecto no usa ninguno de sus datos; solo lo (de)serializa como raiz &lt;RespuestaTimbrarCfdi&gt;.
 */
@XmlRootElement(name = "RespuestaTimbrarCfdi")
public class RespuestaTimbrarCfdi {
}
