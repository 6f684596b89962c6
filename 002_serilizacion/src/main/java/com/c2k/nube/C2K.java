package com.c2k.nube;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Mensaje de usuarios de la nube de C2K.
 * El proyecto no usa ninguno de sus datos; solo lo (de)serializa como raiz &lt;C2K&gt;.
 */
@XmlRootElement(name = "C2K")
public class C2K {
}
