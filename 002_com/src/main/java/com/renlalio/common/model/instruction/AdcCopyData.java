package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

/**
 * A data class for containing the fields specific to the copy instructions.
 */
public class AdcCopyData implements Copyable {
	private AdcDataOperand sourceTagName;
	private AdcDataOperand destTagName;
	
	/**
	 * Default constructor
	 */
	public AdcCopyData() {
		sourceTagName = null;
		destTagName = null;
	}

	/**
	 * Gets the tag from which to copy data;
	 * @return an AdcDataOperand corresponding to the source tagname
	 */
	public AdcDataOperand getSourceTagName() {
		return sourceTagName;
	}
	
	/**
	 * Gets the tag to which to copy data;
	 * @return an AdcDataOperand corresponding to the destination tagname
	 */
	public AdcDataOperand getDestTagName() {
		return destTagName;
	}
	
	/**
	 * Sets the tag from which to copy data;
	 * @param sourceTagName the source tagname
	 */
	public void setSourceTagName(final AdcDataOperand sourceTagName) {
		this.sourceTagName = sourceTagName;
	}
	
	/**
	 * Sets the tag to which to copy data;
	 * @param destTagName the destination tagname
	 */
	public void setDestTagName(final AdcDataOperand destTagName) {
		this.destTagName = destTagName;
	}

	@Override
	public Object clone() {
		// A fresh instance is filled through copy, so clone and copy share one deep-copy rule.
		AdcCopyData copyObj = new AdcCopyData();
		return copy(copyObj);
	}
	
	public Object copy(final Object copy) {
		if (copy instanceof AdcCopyData) {
			AdcCopyData copyObj = (AdcCopyData) copy;
			// Both operands are cloned so the copy never shares operand objects with the original.
			// Null operands stay null.
			copyObj.destTagName = (destTagName == null) ? null : (AdcDataOperand) destTagName.clone();
			copyObj.sourceTagName = (sourceTagName == null) ? null : (AdcDataOperand) sourceTagName.clone();
		}
		// A target of any other type is returned unchanged.
		return copy;		
	}

}
