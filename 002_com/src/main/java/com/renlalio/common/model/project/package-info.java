/**
 * JAXB binds only explicitly annotated properties of this package's classes.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
