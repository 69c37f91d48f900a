/*
 * Holds the settings of a block that tracks the minimum and maximum of an input: an input operand,
 * minimum and maximum output operands, a reset flag and a reset-value operand. The operand getters
 * return the stored field after passing it through resolveOperand, and the status, tunable and
 * labeled-attribute views all read through those getters. copy works on the raw fields instead,
 * cloning each operand into the target before the superclass copy runs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_MINMAX extends AdcFunctionBlock {

	private boolean enabled13 = false;
	
	private boolean reset = false;
	
	private AdcDataOperand input = null;
	private AdcDataOperand resetValue = null;
	
	private AdcDataOperand minValue = null;
	private AdcDataOperand maxValue = null;
	
	/**
	 * Default Constructor.
	 */
	public AdcInst_MINMAX(){
	}

	/**
	 * Parameterized Constructor.
	 * 
	 * @param name
	 *            Min Max Name
	 */
	public AdcInst_MINMAX(String name) {
		super(name);
	}
	
	/** 
	 * Quick factory default method.
	 * 
	 * @return MINMAX Initial state
	 */
	public static AdcInst_MINMAX DefaultInstance(){
		return new AdcInst_MINMAX("Find Minimun Maximum Value");
	}

	@XmlElement
	public boolean getEnable() {
		return enabled13;
	}
	
	@XmlElement
	public boolean getReset() {
		return reset;
	}
	
	@XmlElement
	public AdcDataOperand getResetValue() {
		// Returns the result of resolveOperand on the stored field, not the field itself, so the
		// value can differ from what setResetValue stored.
		return resolveOperand(resetValue);
	}
	
	@XmlElement
	public AdcDataOperand getInput() {
		return resolveOperand(input);
	}

	@XmlElement
	public AdcDataOperand getMinValue() {
		return resolveOperand(minValue);
	}
	
	@XmlElement
	public AdcDataOperand getMaxValue() {
		return resolveOperand(maxValue);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// The array order is input, minimum, then maximum.
		AdcDataOperand[] ops = { getInput(), getMinValue(), getMaxValue() };
		return ops;
	}
	/**
	 * Sets the Enable flag
	 * 
	 * @param enable
	 */
	public void setEnable(boolean enable) {
		this.enabled13 = enable;
	}
	
	public void setReset(boolean reset) {
		this.reset = reset;
	}
	
	public void setResetValue(AdcDataOperand resetValue) {
		this.resetValue = resetValue;
	}

	public void setInput(AdcDataOperand input) {
		this.input = input;
	}

	public void setMinValue(AdcDataOperand minVal) {
		this.minValue = minVal;
	}
	
	public void setMaxValue(AdcDataOperand maxVal) {
		this.maxValue = maxVal;
	}

	
	public Object clone() {
		// Fills a bare instance through copy, which also carries over the superclass state.
		return copy(new AdcInst_MINMAX());
	}
	
	public Object copy(Object copy) {
		if (copy instanceof AdcInst_MINMAX) {
			AdcInst_MINMAX out = (AdcInst_MINMAX) copy;
			out.enabled13 = enabled13;
			out.reset = reset;
			// Clones the raw fields rather than the resolved getter values, so the copy keeps the
			// operands as they were set, and a null stays null.
			out.input = input != null ? (AdcDataOperand) input.clone() : null;
			out.maxValue = maxValue != null ? (AdcDataOperand) maxValue.clone() : null;
			out.minValue = minValue != null ? (AdcDataOperand) minValue.clone() : null;
			out.resetValue = resetValue != null ? (AdcDataOperand) resetValue.clone() : null;
		}
		return super.copy(copy);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> getTunableOperands(){
		// Only the input is offered as tunable, under the label "Input", taken from the resolved
		// getter.
		return toConstOperandEntries(Arrays.asList(new String[] { "Input"}),
				Arrays.asList(new AdcDataOperand[] { this.getInput()}));

	}	
	
	@Override
	public String getInstructionName() {
		return "MINMAX";
	}
	
	@Override
	public void initNumRungs() {
		initRungPlacements(2);
	}
	
	public String generateCode() {
		return "MINMAX";
	}

	public String toString() {
		// Prefixes a class tag on a new line before the superclass text, so only fields the
		// superclass prints appear.
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_MINMAX::");
		sb.append(super.toString());
		return sb.toString();
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes rtn = super.getLabeledAttributes(options);
		
		// Lists the resolved input, then minimum and maximum after the superclass rows. The reset
		// flag and reset value are not shown.
		rtn.add("Input", getInput());
		rtn.add("Min Value", getMinValue());
		rtn.add("Max Value", getMaxValue());
		
		return rtn;
	}
}
