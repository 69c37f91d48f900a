/*
 * Edge contact on AdcEdgeContact marked normally open; it copies its edge type, exposes its
 * operand as tunable and adds a bit to the inherited icon mask.
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_NOE extends AdcEdgeContact implements AdcContact.NormalOpen {

public AdcInst_NOE() { }

public AdcInst_NOE(AdcDataOperand operand) { super(operand); }

public AdcInst_NOE(AdcDataOperand operand, String name) {
	super(operand, name);
	}

@Override
public Object clone() { return(copy(new AdcInst_NOE())); }

/**
 * Sets the edge type on the target through the setter before super.copy runs; targets of any other
 * class skip this step.
 */
@Override
public Object copy(Object obj) {
	if (obj instanceof AdcInst_NOE) {
		AdcInst_NOE that = (AdcInst_NOE)obj;
		that.setEdgeType(this.getEdgeType());
		}
	return(super.copy(obj));
	}	// copy

    /**
     * Returns exactly one entry, labelled "Input" and paired with the contact's operand.
     */
    @Override
public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
    return(toConstOperandEntries(Arrays.asList("Input"),
                    Arrays.asList(getOperand())));
    }	// getTunableOperands

@Override
public String getInstructionName() { return("NOE"); }

public String generateCode() { return("NOE"); }

@Override
public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("\nAdcInst_NOE::");
	sb.append(super.toString());
	return(sb.toString());
	}	// toString

    /**
     * ORs 2 into the base mask: a base of 1 gives 3, while a base of 2 or 3 stays the same.
     */
    @Override
public int getIconCodeMask() { return(2 | super.getIconCodeMask()); }

}
