/**
 * Enlace JAXB del complemento de nomina 1.1 del SAT (nomina11.xsd): los elementos van en el espacio de
 * nombres del complemento y los atributos sin calificar.
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/nomina", elementFormDefault = XmlNsForm.QUALIFIED,
        xmlns = @XmlNs(prefix = "nomina", namespaceURI = "http://www.sat.gob.mx/nomina"))
package com.c2k.nomina11;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
