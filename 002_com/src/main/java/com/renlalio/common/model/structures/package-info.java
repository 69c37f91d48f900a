/**
 * Only members annotated with XmlElement, such as getVersion and getDefinitions, are bound.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.structures;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
