/*
 * Reemplazo, escrito para este proyecto, de la clase JAXB raíz License del esquema de licencias
 * de administración (sladmin) de Sentinel LDK (SafeNet/Thales), que no sirve ningún registro. DD sólo la pasa a
 * XML con JAXB (SerializacionXML.obtenerSerializaLicenseAdmin) y no usa ninguno de sus miembros, así que no
 * trae ninguno.
 */
package com.safenet_inc.sentinelldk.sladmin;

import javax.xml.bind.annotation.XmlRootElement;

/** Definición de una licencia de Sentinel LDK en el esquema de administración (sladmin). */
@XmlRootElement(name = "license")
public class License {
}
