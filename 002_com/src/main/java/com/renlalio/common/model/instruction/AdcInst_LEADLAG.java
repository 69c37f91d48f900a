/*
 * Models a lead/lag phase compensator function block as plain configuration: four flags and five
 * operands (input, output, initial value, lead gain, lag gain), with no computation in this class.
 * New instances start with only the lag flag set. Operand getters return values through the
 * inherited resolveOperand, and copy duplicates every field before deferring to the parent copy.
 * Tuning lists three operands and status lists four, and neither includes the initial value, so a
 * change to the operand set has to be made in each of those methods.
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_LEADLAG extends AdcFunctionBlock {
	
	private boolean enable;
	private boolean initEnable;
	private boolean leadEnable;
	private boolean lagEnable;
	
	private AdcDataOperand inputValue;
	private AdcDataOperand outputValue;
	private AdcDataOperand initValue;
	
	private AdcDataOperand leadGain;		
	private AdcDataOperand lagGain;
	
	/**
	 * This is the constructor clone uses. It relies on the implicit parent constructor and sets
	 * the same defaults as the comment constructor, with lagEnable true.
	 */
	public AdcInst_LEADLAG() {
		enable = false;
		initEnable = false;
		leadEnable = false;
		lagEnable = true;
		
		inputValue = null;
		outputValue = null;
		initValue = null;
		
		leadGain = null;
		lagGain = null;
	}
	
	public AdcInst_LEADLAG(String comment) {
		super(comment);
		enable = false;
		initEnable = false;
		leadEnable = false;
		lagEnable = true;
		
		inputValue = null;
		outputValue = null;
		initValue = null;
		
		leadGain = null;
		lagGain = null;
	}
	
	public static AdcInst_LEADLAG DefaultInstance() {
		return new AdcInst_LEADLAG("Lead/Lag Phase Compensator");
	}
	
	@XmlElement
	public boolean getEnable() {
		return this.enable;
	}
	
	@XmlElement
	public boolean getLeadEnable() {
		return this.leadEnable;
	}
	
	@XmlElement
	public boolean getLagEnable() {
		return this.lagEnable;
	}
	
	@XmlElement
	public boolean getInitEnable() {
		return this.initEnable;
	}
	
	@XmlElement
	public AdcDataOperand getInputValue() {
		return resolveOperand(this.inputValue);
	}
	
	@XmlElement
	public AdcDataOperand getOutputValue() {
		return resolveOperand(this.outputValue);
	}
	
	@XmlElement
	public AdcDataOperand getInitValue() {
		return resolveOperand(this.initValue);
	}
	
	@XmlElement
	public AdcDataOperand getLeadGain() {
		return resolveOperand(this.leadGain);
	}
	
	@XmlElement
	public AdcDataOperand getLagGain() {
		return resolveOperand(this.lagGain);
	}
	
	/**
	 * Status order is input, output, lag gain, lead gain, and the initial value is not included.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {this.getInputValue(), this.getOutputValue(), this.getLagGain(), this.getLeadGain()};
	}
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public void setLeadEnable(boolean leadEnable) {
		this.leadEnable = leadEnable;
	}
	
	public void setLagEnable(boolean lagEnable) {
		this.lagEnable = lagEnable;
	}
	
	public void setInitEnable(boolean initEnable) {
		this.initEnable = initEnable;
	}
	
	public void setInputValue(AdcDataOperand inputValue) {
		this.inputValue = inputValue;
	}
	
	public void setOutputValue(AdcDataOperand outputValue) {
		this.outputValue = outputValue;
	}
	
	public void setInitValue(AdcDataOperand initValue) {
		this.initValue = initValue;
	}
	
	public void setLeadGain(AdcDataOperand leadGain) {
		this.leadGain = leadGain;
	}
	
	public void setLagGain(AdcDataOperand lagGain) {
		this.lagGain = lagGain;
	}

	@Override
	public Object clone() {
		return this.copy(new AdcInst_LEADLAG());
	}
	
	/**
	 * Only an AdcInst_LEADLAG target gets this class's fields. Each non-null operand is copied
	 * through clone(), null stays null, and the parent copy runs last and supplies the result.
	 */
	@Override
	public Object copy(Object clone) {
		if(clone instanceof AdcInst_LEADLAG) {
			AdcInst_LEADLAG copy = (AdcInst_LEADLAG)clone;
			
			copy.enable = this.enable;
			copy.initEnable = this.initEnable;
			copy.initValue = (AdcDataOperand) (this.initValue != null ? this.initValue.clone() : null); 
			copy.inputValue = (AdcDataOperand) (this.inputValue != null ? this.inputValue.clone() : null);
			copy.lagEnable = this.lagEnable;
			copy.lagGain = (AdcDataOperand) (this.lagGain != null ? this.lagGain.clone() : null);
			copy.leadEnable = this.leadEnable;
			copy.leadGain = (AdcDataOperand) (this.leadGain != null ? this.leadGain.clone() : null);
			copy.outputValue = (AdcDataOperand) (this.outputValue != null ? this.outputValue.clone() : null);
		}
		return super.copy(clone);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		List<String> oprndName = Arrays.asList(new String[] {"Input", "Lag Gain", "Lead Gain"});
		List<AdcDataOperand> oprnds = Arrays.asList(new AdcDataOperand[] {this.getInputValue(), this.getLagGain(), this.getLeadGain()});
		return toConstOperandEntries(oprndName, oprnds); 
	}
	
	

	@Override
	public String getInstructionName() {
		return "LEADLAG";
	}

	public String generateCode() {
		return "LEADLAG";
	}
	
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("\nAdcRllInst_LEADLAG::");
		str.append(super.toString());
		return str.toString();
	}

}
