/**
 * JAXB binds only the explicitly annotated members in this package.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.security;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
