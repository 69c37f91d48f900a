/**
 * JAXB binds only explicitly annotated members of this package's classes.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
