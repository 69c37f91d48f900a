/**
 * JAXB binds only the members that are explicitly annotated in this package.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.tag;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
