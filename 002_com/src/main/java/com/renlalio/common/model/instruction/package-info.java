/**
 * Every property in this package is bound only if it is annotated, and every AdcDataOperand-typed
 * property is registered with TagAdapter.DeletedFilterAdapter.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlJavaTypeAdapters(@XmlJavaTypeAdapter(value = TagAdapter.DeletedFilterAdapter.class, type = AdcDataOperand.class))
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.TagAdapter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapters;
