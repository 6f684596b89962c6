/*
 * Reemplazo, escrito para este proyecto, del enlace JAXB del esquema público del SAT Pagos20.xsd
 * (complemento para recepción de pagos 2.0): elementos calificados en http://www.sat.gob.mx/Pagos20,
 * atributos sin calificar.
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/Pagos20", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package mx.gob.sat.cfd.pagos20;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
