/*
 * Models a greater-than-or-equal compare contact on top of AdcCompareContact, which holds the
 * compared value tag and the compareTarget operand. getCompareStatus maps two numeric values to 1
 * when the left one is at least the right one, and to 0 otherwise. copy() clones the target into
 * the new instance.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_GE extends AdcCompareContact {
	public AdcInst_GE(){}
	public AdcInst_GE(String comment){ super(comment); }
	public AdcInst_GE(String comment, AdcDataOperand cmpTarget){
	    super(comment);
	    setCompareTarget(cmpTarget);
    }
	public AdcInst_GE(String lValueTag, String comment){ super(lValueTag, comment); }
	public AdcInst_GE(String lValueTag, String comment, AdcDataOperand cmpTarget){
	    super(lValueTag, comment);
	    setCompareTarget(cmpTarget);
	}
	
	public static AdcInst_GE DefaultInstance(){
		// Uses the two-string constructor, so "GE" is the lValueTag and the second string is the
		// comment.
		return new AdcInst_GE("GE","Greater Than & Equal To Comparative Contact");
	}

	@Override
	public Object getCompareStatus(Object lhsVal, Object rhsVal) {
	    // Only numeric values are compared; otherwise null is returned
	    Integer status = null;
	    // Equal values count as true, so 3 against 3 gives 1. Mixed Number types also work:
	    // Integer 2 against Double 2.0 gives 1, while a Number paired with a String gives null.
	    if (lhsVal instanceof Number && rhsVal instanceof Number){
	       // Both sides are compared by doubleValue, so fractional parts count. For example, 2.1
	       // against 2.5 gives 0.
	       if (((Number)lhsVal).doubleValue() >= ((Number)rhsVal).doubleValue()){ 
	           status = new Integer(1);
	       } else {
	           status = new Integer(0);
	        }
	    }
	    return status;
	}
	
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
	public Object clone(){
	    return copy(new AdcInst_GE());
	}
    
    @Override
	public Object copy(Object oref){
    	if (oref instanceof AdcInst_GE){
    		AdcInst_GE obj = (AdcInst_GE) oref;
    		// compareTarget is a superclass field, and cloning it keeps the copy's target apart
    		// from this one's.
    		obj.compareTarget = this.compareTarget != null ? (AdcDataOperand) this.compareTarget.clone() : null;
    	}
    	return super.copy(oref);
	}

	@Override
	public String getInstructionName() {
		return "GE";
	}
	
	public String generateCode(){
		return "GE";
	}
	
	@Override
    public String toString(){   
	    StringBuffer buff = new StringBuffer();
	    buff.append("\nAdcInst_GE::");
	    // The target is printed ahead of the superclass text.
	    buff.append("compareTarget=");
	    buff.append(getCompareTarget());
	    buff.append(", ");
	    buff.append(super.toString());
	    return buff.toString();
    }
}
