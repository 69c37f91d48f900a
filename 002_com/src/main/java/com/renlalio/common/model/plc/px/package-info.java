/**
 * Binds only explicitly annotated members of this package's classes to XML, and maps every
 * AdcDataOperand through TagAdapter.DeletedFilterAdapter.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlJavaTypeAdapters(@XmlJavaTypeAdapter(value = TagAdapter.DeletedFilterAdapter.class, type = AdcDataOperand.class))
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.core.xml.TagAdapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapters;
