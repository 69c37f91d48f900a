/*
 * Boolean variant of the fill instruction that keeps all fill behaviour from its parent and
 * overrides only the name, generated code, string form, cloning and monitoring. clone creates a
 * fresh instance and passes it through the inherited copy. The three monitoring methods return
 * null or an empty array, so nothing is shown.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_BFILL extends AdcInst_FILL {

	// public no-arg constructor
	public AdcInst_BFILL(){}

	public AdcInst_BFILL(String desc){
		super(desc);
	}
	
	public static AdcInst_FILL DefaultInstance(){
		return new AdcInst_BFILL("Boolean Block Fill");
	}
	
	/**
	 * clone
	 */
	@Override
	public Object clone() {
		AdcInst_BFILL copy = new AdcInst_BFILL();
		return copy(copy);
	}

	

	@Override
	public String getInstructionName() {
		return "BFILL";
	}
	@Override
	public String generateCode() {
		return "BFILL";
	}

	@Override
	public String toString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("\n");
		buffer.append("AdcInst_BFILL:");

		buffer.append(super.toString());

		return buffer.toString();

	}
	//---------------------------------------------------------------------
	@Override
	public Object getCurrentStatus() {
		return null;
	}
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[0];
	}
	@Override
	public Object getMonitorDisplayValues() {
		return null;
	}
	
}
