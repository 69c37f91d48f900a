/**
 * Makes JAXB bind only explicitly annotated members in this package.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.rll;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
