/**
 * With access type NONE, JAXB binds only members that are explicitly annotated.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.plc.gs20;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
