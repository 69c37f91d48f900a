/*
 * Normally-open contact with no fields or constructors of its own; it adds only a name, code text,
 * clone and a tagged toString to AdcContact.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NOFE extends AdcContact implements AdcContact.NormalOpen {

@Override
public Object clone() { return(copy(new AdcInst_NOFE())); }

@Override
public String getInstructionName() { return("NOFE"); }

public String generateCode() { return("NOFE"); }

@Override
public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("\nAdcInst_NOFE::");
	sb.append(super.toString());
	return(sb.toString());
	}	// toString

}
