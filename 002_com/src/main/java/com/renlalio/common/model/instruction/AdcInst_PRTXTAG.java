/*
 * Holds the settings of a PRTXTAG instruction: an enable flag, a destination tag operand, a text
 * string and a list of embedded text options. getDataOperands gathers the option data tags
 * together with the destination tag. copy and clone duplicate these settings the same way PRTXT
 * does. getMonitorDisplayValues reads the destination tag's current value and returns a short
 * preview of it.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_PRTXTAG extends AdcFunctionBlock {
	private boolean enable = false;
	private AdcDataOperand destTagName = null;
	private Vector<AdcEmbeddedTxtOption> embeddedOptions = null;
	private String text = null;

	public AdcInst_PRTXTAG() {
		this.embeddedOptions = new Vector<>();
	}

	
	public AdcInst_PRTXTAG(String name) {
		super(name);
		this.embeddedOptions = new Vector<>();
	}
	
	
	public static AdcInst_PRTXTAG DefaultInstance() {
		return new AdcInst_PRTXTAG("Print Text To Tag");
	}
	
	
	//
	// Accessor member functions
	//
	
	@XmlElement()
	public boolean getEnable() {
		return enable;
	}
	
	
	@XmlElement()
	public AdcDataOperand getDestTagName() {
		return this.destTagName;
	}
	
	
	@XmlElement()
	public Vector<AdcEmbeddedTxtOption> getEmbeddedOptions() {
		return this.embeddedOptions;
	}
	
	
	@XmlElement()
	public String getText() {
		return this.text;
	}
	
	
	//
	// Mutator member functions
	//
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	
	public void setDestTagName(AdcDataOperand destTagName) {
		this.destTagName = destTagName;
	}

	
	public void setEmbeddedOptions(Vector<AdcEmbeddedTxtOption> embeddedOptions) {
		this.embeddedOptions = embeddedOptions;
	}

	
	public void setText(String text) {
		this.text = text;
	}
	
	
	/**
	 * Starts with the destination tag, even when it is null, then appends each embedded option's
	 * data tag that is not null. A null option list yields just the destination entry.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		ArrayList<AdcDataOperand> tags = new ArrayList<>();
		tags.add(this.destTagName);
		Iterator<AdcEmbeddedTxtOption> iter = this.embeddedOptions != null ? this.embeddedOptions.iterator() : null;
		while (iter != null && iter.hasNext()) {
			AdcEmbeddedTxtOption option = iter.next();
			AdcDataOperand dataTag = option.getDataTagName();
			if (dataTag != null) {
				tags.add(dataTag);
			}
		}
		return tags;
	}

	
	@Override
	public Object clone() {
		AdcInst_PRTXTAG cloned = new AdcInst_PRTXTAG();
		return copy(cloned);
	}


	/**
	 * Only the destination, options, enable flag and text are set here, and everything else is
	 * left to the superclass copy. The options vector is a new list that still shares the same
	 * option objects.
	 */
	@Override
	public Object copy(Object dest) {
		if (dest instanceof AdcInst_PRTXTAG) {
			AdcInst_PRTXTAG prtxtag = (AdcInst_PRTXTAG)dest;
			prtxtag.destTagName = (AdcDataOperand)(this.destTagName != null ? this.destTagName.clone() : null);
			prtxtag.embeddedOptions = (Vector<AdcEmbeddedTxtOption>)(this.embeddedOptions != null ? this.embeddedOptions.clone() : null);
			prtxtag.enable = this.enable;
			prtxtag.text = this.text != null ? new String(this.text) : null;
		}
		return super.copy(dest);
	}
	
	
	public void addEmbeddedOption(AdcEmbeddedTxtOption option) {
		if (this.embeddedOptions == null) {
			this.embeddedOptions = new Vector<>();
		}
		this.embeddedOptions.add(option);
	}
	
	
	/**
	 * Removes only the first option equal to the argument, and returns false when the list is null
	 * or holds no match.
	 */
	public boolean remoteEmbeddedOption(AdcEmbeddedTxtOption option) {
		boolean rtnVal = false;
		if (this.embeddedOptions != null) {
			rtnVal = this.embeddedOptions.remove(option);
		}
		return rtnVal;
	}	

	
	@Override
	public String getInstructionName() {
		return "PRTXTAG";
	}
	

	public String generateCode() {
		return "PRTXTAG";
	}
	
	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_PRTXTAG:");
		sb.append(super.toString());
		return sb.toString();
	}

	
	/**
	 * Reports no status object; the destination tag is exposed instead through getStatusOperands.
	 */
	@Override
	public Object getCurrentStatus() {
		return null;
	}


	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { this.getDestTagName() };
	}

	/**
	 * Returns null unless the destination operand holds an AdcAbstractTag whose current value is a
	 * String. Longer strings are cut to their first five characters, so "TEMPERATURE" gives
	 * "TEMPE", while "OK" is returned unchanged.
	 */
	@Override
	public Object getMonitorDisplayValues() {
		Object rtnVal = null;
		AdcDataOperand destTag = this.getDestTagName();
		if (destTag != null && destTag.getData() instanceof AdcAbstractTag) {
			Object value = getCurrentValue(destTag.getData());
			if (value instanceof String) {
				rtnVal = value;
				// Modify rtnVal based on formatting: limit of 5 characters
				if (((String)rtnVal).length() > 5) {
					rtnVal = ((String)rtnVal).subSequence(0, 5);
				}
			}
		}
		return rtnVal;
	}
}
