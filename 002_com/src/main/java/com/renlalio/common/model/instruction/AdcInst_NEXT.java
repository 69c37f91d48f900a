/*
 * Instruction that carries an enable flag and a loop name, persisted through its XML getters, and
 * reports no status, status operands or monitor values.
 */
package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

/*

----  AdcInst_NEXT

----*/

public class AdcInst_NEXT extends AdcFunctionBlock {
	private boolean enable = false;
	private String loopName = null;

public AdcInst_NEXT() { }

public AdcInst_NEXT(String name) { super(name); }

	// Static
public static AdcInst_NEXT DefaultInstance() {
	return(new AdcInst_NEXT("Next"));
	}	// DefaultInstance

@XmlElement
public boolean getEnable() { return(enable); }

@XmlElement
public String getLoopName() { return(loopName); }

public void setEnable(boolean value) { enable = value; }

public void setLoopName(String labelName) { loopName = labelName; }

//----

@Override
public Object clone() { return(copy(new AdcInst_NEXT())); };

/**
 * Copies the flag and a fresh String of loopName into obj only when it is an AdcInst_NEXT, keeping
 * null as null, then returns super.copy(obj).
 */
@Override
public Object copy(Object obj) {
	if (obj instanceof AdcInst_NEXT){
		AdcInst_NEXT that = (AdcInst_NEXT)obj;
		that.enable = this.enable;
		that.loopName = (loopName != null) ? (new String(this.loopName)) : null;
		}
	return(super.copy(obj));
	}	// copy

//----

@Override
public String getInstructionName() { return("NEXT"); }

public String generateCode() { return("NEXT"); }

//----

@Override
public Object getCurrentStatus() { return(null); }

/**
 * Returns an empty array rather than null, so callers can loop over the status operands without a
 * null check.
 */
@Override
public AdcDataOperand[] getStatusOperands() { return(new AdcDataOperand[0]); }

@Override
public Object getMonitorDisplayValues() { return(null); }

//----

@Override
public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("\nAdcInst_NEXT::");
	sb.append(super.toString());
	return(sb.toString());
	}	// toString

}	// AdcInst_NEXT
