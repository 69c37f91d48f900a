/**
 * Only properties that carry an annotation are bound to XML.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
