/**
 * Package-wide JAXB settings: declares two XML Schema namespace prefixes and binds only explicitly
 * annotated members, since access type is NONE.
 */
@XmlSchema(xmlns = {@XmlNs(namespaceURI = "http://www.w3.org/2001/XMLSchema", prefix = "ns"),
        @XmlNs(namespaceURI = "http://www.w3.org/2001/XMLSchema-instance", prefix = "nsi")})
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.plc.p1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlSchema;
