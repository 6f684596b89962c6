/**
 * Enlace JAXB del CFDI de retenciones e informacion de pagos 1.0 del SAT (retencionpagov1.xsd): los
 * elementos van en el espacio de nombres de retenciones y los atributos sin calificar.
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/esquemas/retencionpago/1", elementFormDefault = XmlNsForm.QUALIFIED,
        xmlns = @XmlNs(prefix = "retenciones", namespaceURI = "http://www.sat.gob.mx/esquemas/retencionpago/1"))
package com.c2k.retenciones;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
