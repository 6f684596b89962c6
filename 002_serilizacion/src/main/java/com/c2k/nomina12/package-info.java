/**
 * Enlace JAXB del complemento de nomina 1.2 del SAT (nomina12.xsd): los elementos van en el espacio de
 * nombres del complemento y los atributos sin calificar.
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/nomina12", elementFormDefault = XmlNsForm.QUALIFIED,
        xmlns = @XmlNs(prefix = "nomina12", namespaceURI = "http://www.sat.gob.mx/nomina12"))
package com.c2k.nomina12;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
