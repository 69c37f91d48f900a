/**
 * Makes JAXB bind only the explicitly annotated members of this package's classes.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.ftp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
