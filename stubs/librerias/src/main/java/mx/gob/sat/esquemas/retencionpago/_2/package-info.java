/*
 * Reemplazo, escrito para este proyecto, del enlace JAXB del esquema público del SAT retencionpagov2.xsd
 * (CFDI de retenciones e información de pagos 2.0): elementos calificados en
 * http://www.sat.gob.mx/esquemas/retencionpago/2, atributos sin calificar.
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/esquemas/retencionpago/2", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package mx.gob.sat.esquemas.retencionpago._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
