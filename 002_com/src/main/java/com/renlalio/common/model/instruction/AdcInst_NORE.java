/*
 * Normally-open contact without fields or constructors of its own; its only additions to
 * AdcContact are name, code text, clone and a tagged toString.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NORE extends AdcContact implements AdcContact.NormalOpen {

@Override
public Object clone() { return(copy(new AdcInst_NORE())); }

@Override
public String getInstructionName() { return("NORE"); }

public String generateCode() { return("NORE"); }

@Override
public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("\nAdcInst_NORE::");
	sb.append(super.toString());
	return(sb.toString());
	}	// toString

}
