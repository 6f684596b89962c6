package com.c2k.excepciones;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Tabla de excepciones de C2K que se lee de src/TablaExcepcionesC2K.xml.
 * El proyecto no usa ninguno de sus datos; solo lo (de)serializa como raiz &lt;C2K&gt;.
 */
@XmlRootElement(name = "C2K")
public class C2K {
}
