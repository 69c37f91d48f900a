/*
 * Normally-open contact whose behaviour comes from AdcContact; this class adds only its name,
 * clone, a tagged toString and a false preProcessable.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NO extends AdcContact implements AdcContact.NormalOpen {

public AdcInst_NO() { }

public AdcInst_NO(AdcDataOperand operand) { super(operand); }

public AdcInst_NO(AdcDataOperand operand, String name) {
	super(operand, name);
	}

@Override
public String getInstructionName() { return("NO"); }

/**
 * Hands a fresh AdcInst_NO to the inherited copy, since this class has no fields of its own.
 */
@Override
public Object clone() { return(copy(new AdcInst_NO())); }

@Override
public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("\nAdcInst_NO::");
	sb.append(super.toString());
	return(sb.toString());
	}	// toString

    @Override
public boolean preProcessable() { return(false); }

}
