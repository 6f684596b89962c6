/**
 * Enlace JAXB del complemento para recepcion de pagos 1.0 del SAT (Pagos10.xsd): los elementos van en el
 * espacio de nombres del complemento y los atributos sin calificar.
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/Pagos", elementFormDefault = XmlNsForm.QUALIFIED,
        xmlns = @XmlNs(prefix = "pago10", namespaceURI = "http://www.sat.gob.mx/Pagos"))
package com.c2k.pagos10;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
