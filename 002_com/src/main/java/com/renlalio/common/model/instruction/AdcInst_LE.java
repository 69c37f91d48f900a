/*
 * Less-than-or-equal compare contact that supplies only constructors, its comparison rule and
 * copying, and relies on AdcCompareContact for the compare target and the rest of the contact
 * behavior.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_LE extends AdcCompareContact {
	
	public AdcInst_LE() {
		super();
	}
	
	public AdcInst_LE(String comment) {
		super(comment);
	}
	
	/**
	 * Sets the compare target through the setter after the comment constructor runs.
	 */
	public AdcInst_LE(String comment, AdcDataOperand compare) {
		super(comment);
		this.setCompareTarget(compare);
	}
	
	public AdcInst_LE(String name, String comment) {
		super(name, comment);
	}
	
	public AdcInst_LE(String name, String comment, AdcDataOperand compare) {
		super(name, comment);
		this.setCompareTarget(compare);
	}

	public static AdcInst_LE DefaultInstance() {
		return new AdcInst_LE("LE", "Less Than & Equal To Comparative Contact");
	}
	
	@Override
	public Object getCompareStatus(Object compareTargetValue, Object compareSourceValue) {
		Object objValue = null;
		if((compareTargetValue instanceof Number) && (compareSourceValue instanceof Number)) {	// Both Operands Are numbers...
			Number numVal = (Number)compareSourceValue;
			Number compVal = (Number)compareTargetValue;
			if(compVal.doubleValue() <= numVal.doubleValue())
				objValue = new Integer(1);
			else
				objValue = new Integer(0);
		}
		return objValue; 
	}
	
	@Override
	public Object clone() {
		return this.copy(new AdcInst_LE());
	}

	@Override
	public Object copy(Object clone) {
		// Copies the compare target through its clone() before the parent copy runs, and a null
		// target stays null.
		if(clone instanceof AdcInst_LE) {
			((AdcInst_LE)clone).compareTarget = (AdcDataOperand)(this.compareTarget != null ? this.compareTarget.clone() : null);
		}	
		return super.copy(clone);
	}
	
	@Override
	public String getInstructionName() {
		return "LE";
	}

	public String generateCode() {
		return "LE";
	}
	
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("\nAdcInst_LE::");
		str.append("compareTarget=");
		str.append(this.getCompareTarget());
		str.append(", ");
		str.append(super.toString());
		return str.toString();
	}
}
