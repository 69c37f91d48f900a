/*
 * Event that carries a tag and an optional Integer index, which may be null, from its source.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.common.model.tag.AdcTag;

import java.util.EventObject;

public class TagEvent extends EventObject {

	AdcTag tag;
	Integer index=null;
	
	public TagEvent(Object source, AdcTag tag, Integer index) {
		super (source);
		this.tag = tag;
		this.index = index;
	}
	
	public Integer getIndex() {
		return index;
	}
	
	public AdcTag getTag() {
		return tag;
	}
}
