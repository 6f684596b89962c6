package com.c2k.listaNegra.objeto;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Lista negra de RFC que se guarda en src/ListaNegra.xml.
 * El proyecto no usa ninguno de sus datos; solo lo (de)serializa como raiz &lt;ListBlack&gt;.
 */
@XmlRootElement(name = "ListBlack")
public class ListBlack {
}
