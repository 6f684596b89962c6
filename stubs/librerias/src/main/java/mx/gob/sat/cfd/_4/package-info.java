/*
 * Reemplazo, escrito para este proyecto, del enlace JAXB del esquema público del SAT cfdv40.xsd
 * (CFDI 4.0): elementos calificados en http://www.sat.gob.mx/cfd/4, atributos sin calificar.
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/cfd/4", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package mx.gob.sat.cfd._4;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
