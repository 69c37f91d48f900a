/*
 * Coil named ONE with no state of its own; clone hands a fresh instance to the inherited copy, and
 * toString puts the class tag before the superclass text.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_ONE extends AdcCoil {

@Override
public Object clone() { return(copy(new AdcInst_ONE())); }

@Override
public String getInstructionName() { return("ONE"); }

public String generateCode() { return("ONE"); }

@Override
public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("\nAdcInst_ONE::");
	sb.append(super.toString());
	return(sb.toString());
	}	// toString

}
