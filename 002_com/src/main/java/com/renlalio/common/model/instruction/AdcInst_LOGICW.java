/*
 * Models a word logic function block in which two operand inputs are combined by the operation in
 * compareType into an output operand, gated by an enable flag. The class evaluates nothing itself;
 * it stores, copies and reports these values. Operand getters go through the inherited
 * resolveOperand, and compareType is turned into text with the same code mapping as the bit
 * variant. Only the two inputs are tunable, while the status and labeled views also include the
 * output.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_LOGICW extends AdcFunctionBlock {
	
	private boolean enable;
	private int compareType;
	private AdcDataOperand input1;	
	private AdcDataOperand input2;
	private AdcDataOperand output;

	public AdcInst_LOGICW() {
		enable = false;
		input1 = null;
		input2 = null;
		compareType =0;
		output = null;
	}

	@XmlElement
	public boolean getEnable() {
		return this.enable;
	}
	
	@XmlElement
	public int getCompareType() {
		return compareType;
	}
	
	/**
	 * Code 1 gives OR, 2 NAND, 3 NOR and 4 XOR. Code 0 and any unmapped value, such as 9, fall
	 * back to AND.
	 */
	public String getCompareTypeText() {
		String text = "AND";
		int type = this.getCompareType();
		if(type == 1)
			text = "OR";
		else if(type == 2)
			text = "NAND";
		else if(type == 3)
			text = "NOR";
		else if(type == 4)
			text = "XOR";
		
		return text;
	}

	@XmlElement
	public AdcDataOperand getInput1() {
		return resolveOperand(this.input1);
	}

	@XmlElement
	public AdcDataOperand getInput2() {
		return resolveOperand(this.input2);
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return resolveOperand(this.output);
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public void setCompareType(int compareType) {
		this.compareType = compareType;
	}
	
	public void setInput1(AdcDataOperand input1) {
		this.input1= input1;
	}

	public void setInput2(AdcDataOperand input2) {
		this.input2 = input2;
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@Override
	public Object clone() {
		return this.copy(new AdcInst_LOGICW());
	}

	/**
	 * Only an AdcInst_LOGICW target gets these fields. Non-null operands are copied through
	 * clone(), and the parent copy runs last and supplies the result.
	 */
	@Override
	public Object copy(Object clone) {
		if(clone instanceof AdcInst_LOGICW) {
			AdcInst_LOGICW copy = (AdcInst_LOGICW)clone;
			
			copy.enable = this.enable;
			copy.input1 = (AdcDataOperand) (this.input1 != null ? this.input1.clone() : null); 
			copy.input2 = (AdcDataOperand) (this.input2 != null ? this.input2.clone() : null);
			copy.compareType = this.compareType;
			copy.output = (AdcDataOperand) (this.output != null ? this.output.clone() : null);
		}
		return super.copy(clone);
	}

	/**
	 * Input 1 and Input 2 pair with their operands by position, and the output is not tunable.
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		List<String> oprndName = Arrays.asList(new String[] {"Input 1","Input 2"});
		List<AdcDataOperand> oprnds = Arrays.asList(new AdcDataOperand[] {this.getInput1(), this.getInput2()});
		return toConstOperandEntries(oprndName, oprnds); 
	}


	@Override
	public String getInstructionName() {
		return "LOGICW";
	}

	public String generateCode() {
		return "LOGICW";
	}
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("\nAdcInst_LOGICW::");
		str.append(super.toString());
		return str.toString();
	}
	

	/**
	 * Status order is input 1, input 2, output.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {this.getInput1(), this.getInput2(), this.getOutput()};
	}

	/**
	 * Rows follow the parent's: both inputs, then the logic option text, then the output.
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes lblAttr = super.getLabeledAttributes(options);
		lblAttr.add("Input 1",this.getInput1());
		lblAttr.add("Input 2",this.getInput2());
		lblAttr.add("Logic Option:", this.getCompareTypeText());
		lblAttr.add("Output", this.getOutput());
		return lblAttr;
	}

}
