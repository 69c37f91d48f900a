/**
 * JAXB binds only explicitly annotated members for every class in this package.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.plc.p2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
