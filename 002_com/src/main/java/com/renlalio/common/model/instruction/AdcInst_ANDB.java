/*
 * Models a boolean AND function block with two boolean input flags and an output operand. It
 * reports its instruction name for code generation and turns the live value of the output tag into
 * a 0/1 status for monitoring. clone() makes an empty instance and passes it to copy(). copy()
 * sets this class's fields on that target, then hands it to the superclass copy for the base
 * state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class AdcInst_ANDB extends AdcFunctionBlock {
	private boolean input1 = false;
	private boolean input2 = false;
	private AdcDataOperand output = null;
	
	public AdcInst_ANDB() {
	}
	
	/**
	 * Only this constructor calls init(), after the superclass has taken the text. The no-argument
	 * constructor skips it, because clone() fills that instance through copy() anyway.
	 */
	public AdcInst_ANDB(String instructionText) {
		super(instructionText);
		init();
	}

	/**
	 * Builds a fresh block whose instruction text is "AND Boolean".
	 */
	public static AdcInst_ANDB DefaultInstance() {
		return new AdcInst_ANDB("AND Boolean");
	}
	
	/********************************************************************************************************
	 ** Getters
	 *******************************************************************************************************/
	
	public boolean getInput1() { return input1; }

	public boolean getInput2() { return input2; }
	
	public AdcDataOperand getOutput() { return output; }	
	
	/********************************************************************************************************
	 ** Setters
	 *******************************************************************************************************/
	
	public void setInput1(boolean input) { this.input1 = input; }

	public void setInput2(boolean input) { this.input2 = input; }
	
	public void setOutput(AdcDataOperand output) { this.output = output; }
	
	/********************************************************************************************************
	 ** Common Methods for Code Generation
	 *******************************************************************************************************/

	@Override
	public void initNumRungs() { initRungPlacements(2); }
	
	/**
	 * The result is whatever super.copy returns for the new instance once copy() has filled it.
	 */
	@Override
	public Object clone() { return copy(new AdcInst_ANDB()); }
	
	@Override
	public Object copy(Object rhs) {
		if (rhs instanceof AdcInst_ANDB) {
			AdcInst_ANDB newInst = (AdcInst_ANDB) rhs;

			// The two inputs are primitives, so they are copied by value.
			newInst.input1 = input1;
			newInst.input2 = input2;
			// The copy gets its own clone of the output operand instead of sharing this instance's
			// object; a null output stays null.
			newInst.output = output != null ? (AdcDataOperand) output.clone() : null; 
		}

		// The base copy runs even when rhs is not an ANDB. In that case only the superclass state
		// is copied onto it.
		return super.copy(rhs);
	}

	/********************************************************************************************************
	 ** Code Generation
	 *******************************************************************************************************/
	
	@Override
	public String getInstructionName() { return "ANDB"; }	
	
	public String generateCode() {
		return "ANDB";
	}

	/********************************************************************************************************
	 ** Debugging
	 *******************************************************************************************************/
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		// The debug text is a class tag on a new line followed by the base class description.
		buffer.append("\nAdcInst_ANDB::");
		buffer.append(super.toString());
		
		return buffer.toString();
	}

	/********************************************************************************************************
	 ** Monitoring and Display Functions
	 *******************************************************************************************************/
	
	@Override
	public Object getCurrentStatus() {
		AdcDataOperand output = getOutput();
		
		// The status is 1 only when three checks pass in order: an output is set, its data is a
		// tag, and isValueOn accepts that tag's current value. A null output or non-tag data gives
		// 0 without reading any value.
		if (output != null && output.getData() instanceof AdcAbstractTag && 
			isValueOn(getCurrentValue(output.getData(), false))) {
			return new Integer(1);
		}
		
		return new Integer(0);
	}	
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Only the output is listed for status. It can be a null entry when no output was set.
		AdcDataOperand[] operands = { getOutput() };
		return operands;
	}

	@Override
	public Object getMonitorDisplayValues() {
		// This block supplies no display values; its state is exposed through getCurrentStatus.
		return null;
	}
}
