/*
 * Abstract base for stage instructions that marks them as not pre-processable and returns fixed
 * strings from getInstructionName and generateCode.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcStageInstruction extends AdcInstruction
{

	////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////
	public AdcStageInstruction() { super(); }
	/**
	 * Sets the comment through setComment after the implicit no-argument super() call.
	 */
	public AdcStageInstruction(String comment) { setComment(comment); }

	/////////////////////////////////////////
	// Pre-Process operation
	/////////////////////////////////////////
	public	boolean	preProcessable() { return false; }

	/////////////////////////////////////////
	// Instruction generation
	/////////////////////////////////////////
	public String		getInstructionName()
	{
    	return "";
	}

	public String		generateCode() { return "<Not Impemented>"; }

}
