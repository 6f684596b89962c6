/**
 * Enlace JAXB del Timbre Fiscal Digital 1.0 del SAT (TimbreFiscalDigital.xsd).
 */
@XmlSchema(namespace = "http://www.sat.gob.mx/TimbreFiscalDigital", elementFormDefault = XmlNsForm.QUALIFIED,
        xmlns = @XmlNs(prefix = "tfd", namespaceURI = "http://www.sat.gob.mx/TimbreFiscalDigital"))
package com.c2k.timbreDigital;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
