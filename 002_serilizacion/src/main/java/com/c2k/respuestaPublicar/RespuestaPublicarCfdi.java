package com.c2k.respuestaPublicar;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta del servicio de C2K a la publicacion de saldos de CFDI.
 * El proyecto no usa ninguno de sus datos; solo lo (de)serializa como raiz &lt;RespuestaPublicarCfdi&gt;.
 */
@XmlRootElement(name = "RespuestaPublicarCfdi")
public class RespuestaPublicarCfdi {
}
