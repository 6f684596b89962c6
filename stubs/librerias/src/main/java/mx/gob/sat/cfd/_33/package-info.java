/*
 * Reemplazo, escrito para este proyecto, del enlace JAXB del esquema público del SAT cfdv33.xsd
 * (CFDI 3.3): elementos calificados en http://www.sat.gob.mx/cfd/3, atributos sin calificar.
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/cfd/3", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package mx.gob.sat.cfd._33;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
