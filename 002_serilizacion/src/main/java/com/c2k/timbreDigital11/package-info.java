/**
 * Enlace JAXB del Timbre Fiscal Digital 1.1 del SAT (TimbreFiscalDigitalv11.xsd); usa el mismo espacio
 * de nombres que la version 1.0.
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/TimbreFiscalDigital", elementFormDefault = XmlNsForm.QUALIFIED,
        xmlns = @XmlNs(prefix = "tfd", namespaceURI = "http://www.sat.gob.mx/TimbreFiscalDigital"))
package com.c2k.timbreDigital11;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
