/**
 * Makes JAXB bind only the explicitly annotated members of classes in this package.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.alarms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
