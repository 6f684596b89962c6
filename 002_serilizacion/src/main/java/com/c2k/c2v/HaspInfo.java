package com.c2k.c2v;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Archivo C2V (informacion de la llave Sentinel HASP del cliente) que se envia para pedir una licencia.
 * El proyecto no usa ninguno de sus datos; solo lo (de)serializa como raiz &lt;hasp_info&gt;.
 */
@XmlRootElement(name = "hasp_info")
public class HaspInfo {
}
