/*
 * Pairs a comment string with a tag operand; both start as null and are exposed as XML elements,
 * and clone builds a fresh instance and fills it through copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcEmailComment implements Copyable{
	private String comment;
	private AdcDataOperand tagName;
	
	public AdcEmailComment() {
		comment = null;
		tagName = null;
	}

	@XmlElement
	public String getComment() {
		return comment;
	}
	
	@XmlElement
	public AdcDataOperand getTagName() {
		return tagName;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTagName(AdcDataOperand tagName) {
		this.tagName = tagName;
	}

	@Override
	public Object clone() {
		AdcEmailComment other = new AdcEmailComment();
		return copy(other);
	}

	/**
	 * Fills dest only when it is an AdcEmailComment; any other object, or null, is returned
	 * unchanged. The tag operand is cloned rather than shared.
	 */
	public Object copy (Object dest){
		if (dest instanceof AdcEmailComment) {
			AdcEmailComment other = (AdcEmailComment) dest;
			other.comment = (comment != null) ? new String(comment): null;
			other.tagName = (AdcDataOperand) ((tagName != null) ? tagName.clone(): null);
		}
		return dest;
	}
}
