/*
 * Models a bit logic function block whose two inputs are stored as plain booleans and whose result
 * is an output operand, with compareType choosing the operation. No logic is evaluated here. The
 * class holds the settings, copies them, and reports the output for the status and labeled views.
 * It passes two to the inherited rung setup.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_LOGICB extends AdcFunctionBlock {

	private int compareType;
	private boolean input1;
	private boolean input2;
	private AdcDataOperand output;
	
	public AdcInst_LOGICB() {
		compareType = 0;
		input1 = false; 
		input2  = false;
		output = null;
	}
	
	@XmlElement
	public int getCompareType() {
		return compareType;
	}
	
	/**
	 * Codes map as 1 OR, 2 NAND, 3 NOR and 4 XOR. Code 0 and any unmapped code, such as 7 or -1,
	 * read as AND.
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
	public boolean getInput1() {
		return input1;
	}
	
	@XmlElement
	public boolean getInput2() {
		return input2;
	}
	
	@XmlElement
	public AdcDataOperand getOutput() {
		return resolveOperand(this.output);
	}
	
	public void setCompareType(int type) {
		this.compareType = type;
	}
	
	public void setInput1(boolean input1) {
		this.input1 = input1;
	}
	
	public void setInput2(boolean input2) {
		this.input2 = input2;
	}
	
	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@Override
	public Object clone() {
		return this.copy(new AdcInst_LOGICB());
	}

	/**
	 * Copies both boolean inputs and the type directly and the output through clone(), then the
	 * parent copy runs and supplies the result.
	 */
	@Override
	public Object copy(Object clone) {
		if(clone instanceof AdcInst_LOGICB) {
			AdcInst_LOGICB copy = (AdcInst_LOGICB)clone;
			copy.input1 = this.input1;
			copy.input2 = this.input2;
			copy.compareType = this.compareType;
			copy.output = (AdcDataOperand) (this.output != null ? this.output.clone() : null);

		}
		return super.copy(clone);
	}

	/**
	 * Passes 2 to the inherited initRungPlacements instead of keeping the parent's rung setup.
	 */
	@Override
	public void initNumRungs() {
		this.initRungPlacements(2);
	}

	@Override
	public String getInstructionName() {
		return "LOGICB";
	}

	public String generateCode() {
		return "LOGICB";
	}
	
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("\nAdcInst_LOGICB::");
		str.append(super.toString());
		return str.toString();
	}
	

	/**
	 * Only the output is reported, since the inputs are booleans rather than operands.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {this.getOutput()};
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes lblAttr = super.getLabeledAttributes(options);
		lblAttr.add("Logic Option:", this.getCompareTypeText());
		lblAttr.add("Output", this.getOutput());
		return lblAttr;
	}

}
