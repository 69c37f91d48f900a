/*
 * Program-control instruction with no state of its own; copy only delegates to the superclass.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NOP extends AdcProgramControl {

public static AdcInst_NOP DefaultInstance() { return(new AdcInst_NOP()); }

@Override
public Object clone() { return(copy(new AdcInst_NOP())); }

@Override
public Object copy(Object obj) { return(super.copy(obj)); }

/**
 * Unlike its siblings, toString leaves out super.toString, so the text is only the class tag.
 */
@Override
public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("\nAdcInst_NOP::");
	return(sb.toString());
	}	// toString

    @Override
public boolean preProcessable() { return(false); }

@Override
public String getInstructionName() { return("NOP"); }

public String generateCode() { return("NOP"); }

}
