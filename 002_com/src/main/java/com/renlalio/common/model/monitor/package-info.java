/**
 * Makes JAXB bind only explicitly annotated members in every class of this package.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.monitor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
