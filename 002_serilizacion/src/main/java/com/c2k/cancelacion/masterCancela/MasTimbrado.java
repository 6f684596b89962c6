package com.c2k.cancelacion.masterCancela;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Solicitud de cancelacion de CFDI que llega al servicio de C2K.
 * El proyecto no usa ninguno de sus datos; solo lo (de)serializa como raiz &lt;MasTimbrado&gt;.
 */
@XmlRootElement(name = "MasTimbrado")
public class MasTimbrado {
}
