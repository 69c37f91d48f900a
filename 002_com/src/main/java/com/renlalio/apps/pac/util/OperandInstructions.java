/*
 * Pairs one data operand with an ordered list of the instructions tied to it. The constructor
 * seeds the list with one instruction, so the count starts at 1.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.List;

public class OperandInstructions {
	private AdcDataOperand operand;
	private List instructions; // ordered list of instructions associated with the operand
	
	public OperandInstructions (AdcDataOperand o, AdcInstruction ins) {
		operand = o;
		instructions = new ArrayList();
		instructions.add (ins);
	}
	
	/**
	 * Duplicates are kept; removeInstruction drops only the first matching entry, and
	 * containsInstruction checks equality against the list.
	 */
	public void addInstruction (AdcInstruction ins) {
		instructions.add (ins);
	}
	
	public void removeInstruction (AdcInstruction ins) {
		instructions.remove(ins);
	}
	
	public AdcDataOperand getOperand() {
		return operand;
	}
	
	public boolean containsInstruction (AdcInstruction ins) {
		return instructions.contains (ins);
	}
	
	public int getInstructionCount() {
		return instructions.size();
	}
}
