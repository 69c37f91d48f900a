/*
 * Models an AND word function block with an enable flag and four operands: two inputs, a reset and
 * an output. The boolean variant reports a 0/1 status. This one returns no status and shows the
 * output tag's current value as its monitor display. clone() passes a fresh instance to copy(),
 * which clones each operand before the superclass copies the base state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class AdcInst_ANDW extends AdcFunctionBlock {
	private boolean enable = false;
	private AdcDataOperand input1 = null;
	private AdcDataOperand input2 = null;
	private AdcDataOperand reset = null;
	private AdcDataOperand output = null;
	
	public AdcInst_ANDW() { }
	
	/**
	 * Unlike the text constructor of the boolean AND block, this one does not call init().
	 */
	public AdcInst_ANDW(String instructionText) { super(instructionText); }

	/**
	 * Builds a fresh block whose instruction text is "AND Word".
	 */
	public static AdcInst_ANDW DefaultInstance() {
		return new AdcInst_ANDW("AND Word");
	}
	
	/********************************************************************************************************
	 ** Getters
	 *******************************************************************************************************/
	
	public boolean getEnable() { return enable; }
	
	public AdcDataOperand getInput1() { return input1; }

	public AdcDataOperand getInput2() { return input2; }
	
	public AdcDataOperand getReset() { return reset; }
	
	public AdcDataOperand getOutput() { return output; }
	
	/********************************************************************************************************
	 ** Setters
	 *******************************************************************************************************/
	
	public void setEnable(boolean enable) { this.enable = enable; }
	
	public void setInput1(AdcDataOperand input) { this.input1 = input; }

	public void setInput2(AdcDataOperand input) { this.input2 = input; }
	
	public void setReset(AdcDataOperand reset) { this.reset = reset; }
	
	public void setOutput(AdcDataOperand output) { this.output = output; }
	
	/********************************************************************************************************
	 ** Common Methods for Code Generation
	 *******************************************************************************************************/
	
	@Override
	public Object clone() { return copy(new AdcInst_ANDW()); }
	
	@Override
	public Object copy(Object rhs) {
		if (rhs instanceof AdcInst_ANDW) {
			// The fields are written directly on the target instance; no setters are involved.
			AdcInst_ANDW newInst = (AdcInst_ANDW) rhs;

			newInst.enable = enable;
			// Each operand is cloned separately, so the copy and the original never share an
			// operand object; a null operand stays null.
			newInst.input1 = input1 != null ? (AdcDataOperand) input1.clone() : null;
			newInst.input2 = input2 != null ? (AdcDataOperand) input2.clone() : null;
			newInst.output = output != null ? (AdcDataOperand) output.clone() : null;
			newInst.reset = reset != null ? (AdcDataOperand) reset.clone() : null; 
		}

		// The base copy runs whether or not rhs matched this type, and its return value becomes
		// the result of clone().
		return super.copy(rhs);
	}

	/********************************************************************************************************
	 ** Code Generation
	 *******************************************************************************************************/
	
	@Override
	public String getInstructionName() { return "ANDW"; }	
	
	public String generateCode() {
		return "ANDW";
	}

	/********************************************************************************************************
	 ** Debugging
	 *******************************************************************************************************/
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		// The debug text is a class tag on a new line followed by the base class description.
		buffer.append("\nAdcInst_ANDW::");
		buffer.append(super.toString());
		
		return buffer.toString();
	}

	/********************************************************************************************************
	 ** Monitoring and Display Functions
	 *******************************************************************************************************/
	
	@Override
	public Object getCurrentStatus() {
		// No on/off status is reported for a word operation, so monitoring has to use
		// getMonitorDisplayValues.
		return null;
	}	
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Only the output is listed, even though the inputs and reset are also operands. The entry
		// is null when no output was set.
		AdcDataOperand[] operands = { getOutput() };
		return operands;
	}

	@Override
	public Object getMonitorDisplayValues() {
		Object value = null;

		AdcDataOperand output = getOutput();
		// The value stays null when the output is unset or its data is not a tag. Otherwise the
		// tag's current value is returned as is.
		if (output != null && output.getData() instanceof AdcAbstractTag) {
			value = getCurrentValue(output.getData());
		}
		
		return value;
	}
}
