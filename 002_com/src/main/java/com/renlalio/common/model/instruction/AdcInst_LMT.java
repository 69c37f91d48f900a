/*
 * Models a limit function block with an input, high and low limit operands, an output, one alarm
 * operand for each limit, and an enable flag. No limiting is computed here. The class stores the
 * operands, returns them through the inherited resolveOperand, and lists them for the status,
 * tuning and labeled views. clone creates an empty instance with the no-argument constructor, and
 * copy fills it before the parent copy handles inherited state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_LMT extends AdcFunctionBlock {
	
	private boolean enable;
	/**
	 * High and low limit values; hLimitBit and lLimitBit are labeled as their matching alarms.
	 */
	private AdcDataOperand hLimit;
	private AdcDataOperand lLimit;
	private AdcDataOperand hLimitBit;
	private AdcDataOperand lLimitBit;
	private AdcDataOperand input;
	private AdcDataOperand output;
	
	public AdcInst_LMT() {
		this.enable = false;
		this.hLimit = null;
		this.lLimit = null;
		this.hLimitBit = null;
		this.lLimitBit = null;
		this.input = null;
		this.output = null;
	}
	
	public AdcInst_LMT(String comment) {
		super(comment);
		this.enable = false;
		this.hLimit = null;
		this.lLimit = null;
		this.hLimitBit = null;
		this.lLimitBit = null;
		this.input = null;
		this.output = null;
	}

	public static AdcInst_LMT DefaultInstance() {
		return new AdcInst_LMT("Limit Value");
	}
	
	@XmlElement
	public boolean getEnable() {
		return this.enable;
	}
	
	@XmlElement
	public AdcDataOperand getHLimit() {
		return resolveOperand(this.hLimit);
	}
	
	@XmlElement
	public AdcDataOperand getLLimit() {
		return resolveOperand(this.lLimit);
	}
	
	@XmlElement
	public AdcDataOperand getHLimitBit() {
		return resolveOperand(this.hLimitBit);
	}
		
	@XmlElement
	public AdcDataOperand getLLimitBit() {
		return resolveOperand(this.lLimitBit);
	}

	@XmlElement
	public AdcDataOperand getInput() {
		return resolveOperand(this.input);
	}
		
	@XmlElement
	public AdcDataOperand getOutput() {
		return resolveOperand(this.output);
	}

	/**
	 * Status order is high alarm, output, low alarm, input, high limit, low limit, which differs
	 * from the order used in getLabeledAttributes.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {this.getHLimitBit(), this.getOutput(), this.getLLimitBit(), this.getInput(), this.getHLimit(), this.getLLimit()};
	}
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public void setHLimit(AdcDataOperand hLimit) {
		this.hLimit = hLimit;
	}
	
	public void setLLimit(AdcDataOperand lLimit) {
		this.lLimit = lLimit;
	}
	
	public void setHLimitBit(AdcDataOperand hLimitBit) {
		this.hLimitBit = hLimitBit;
	}
	
	public void setLLimitBit(AdcDataOperand lLimitBit) {
		this.lLimitBit = lLimitBit;
	}
	
	public void setInput(AdcDataOperand input) {
		this.input = input;
	}
	
	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@Override
	public Object clone() {
		return this.copy(new AdcInst_LMT());
	}

	/**
	 * Only an AdcInst_LMT target receives these fields. Each non-null operand is copied through
	 * clone() and null stays null, and the parent copy then runs and supplies the return value.
	 */
	@Override
	public Object copy(Object clone) {
		if(clone instanceof AdcInst_LMT) {
			AdcInst_LMT copy = (AdcInst_LMT)clone;
			
			copy.enable = this.enable;
			copy.hLimit = (AdcDataOperand) (this.hLimit != null ? this.hLimit.clone() : null);
			copy.hLimitBit = (AdcDataOperand) (this.hLimitBit != null ? this.hLimitBit.clone() : null);
			copy.input = (AdcDataOperand) (this.input != null ? this.input.clone() : null); 
			copy.lLimit = (AdcDataOperand) (this.lLimit != null ? this.lLimit.clone() : null);
			copy.lLimitBit = (AdcDataOperand) (this.lLimitBit != null ? this.lLimitBit.clone() : null);
			copy.output = (AdcDataOperand) (this.output != null ? this.output.clone() : null);
		}
		return super.copy(clone);
	}
	
	

	/**
	 * Only the input and the two limits are tunable, while the output and both alarm operands are
	 * left out. Names and operands match by position.
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		List<String> names = Arrays.asList(new String[] {"Input", "High Limit", "Low Limit"});
		List<AdcDataOperand> oprnds = Arrays.asList(new AdcDataOperand[] {this.getInput(), this.getHLimit(), this.getLLimit()});
		return toConstOperandEntries(names, oprnds); 
	}

	@Override
	public String getInstructionName() {
		return "LMT";
	}

	public String generateCode() {
		return "LMT";
	}
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("\nAdcInst_LMT::");
		str.append(super.toString());
		return str.toString();
	}

	/**
	 * Adds rows after the parent's: the input, both limits and the output first, then both alarm
	 * operands.
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes lblAttr = super.getLabeledAttributes(options);
		lblAttr.add("Input", this.getInput());
		lblAttr.add("High Limit", this.getHLimit());
		lblAttr.add("Low Limit", this.getLLimit());
		lblAttr.add("Output", this.getOutput());
		
		lblAttr.add("High Limit Alarm", this.getHLimitBit());
		lblAttr.add("Low Limit Alarm", this.getLLimitBit());

		return lblAttr;
	}




}
