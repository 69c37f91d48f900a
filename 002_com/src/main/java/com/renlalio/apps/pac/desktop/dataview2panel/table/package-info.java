/**
 * Sets the JAXB access type to NONE, so only explicitly annotated members are bound.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
