/*
 * Adds two integer times, on and off, to a coil instruction's single operand; both default to
 * 1000. copy transfers both times before the AdcCoil copy, clone copies into a blank instance, and
 * getLabeledAttributes appends them as On Time and Off Time. The coil operand is the only status
 * operand.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_DBN extends AdcCoil {

    /////////////////////////
    // INSTANCE DATA
    /////////////////////////
	private int debounceOnTime = 1000;
    private int debounceOffTime = 1000;

    // CONSTRUCTORS
    public AdcInst_DBN() {
        super();
    }

    public AdcInst_DBN(AdcDataOperand operand) {
    	super(operand);
    }

    public AdcInst_DBN(AdcDataOperand operand, String comment) {
        super(operand, comment);
    }

    // GETTERS
    @XmlElement public int getDebounceOnTime() {
        return debounceOnTime;
    }

    @XmlElement public int getDebounceOffTime() {
        return debounceOffTime;
    }

    // SETTERS
    public void setDebounceOnTime(int n) {
        debounceOnTime = n;
    }
    public void setDebounceOffTime(int n) {
        debounceOffTime = n;
    }

	@Override
	public Object clone()
	{ return copy(new AdcInst_DBN()); }

	@Override
	public Object copy(Object that)
	{
		// The times are copied only into another AdcInst_DBN, but any target still gets the
		// superclass copy.
		if (that instanceof AdcInst_DBN)
		{
			AdcInst_DBN dbn = (AdcInst_DBN) that;

			dbn.debounceOffTime = this.debounceOffTime;
			dbn.debounceOnTime = this.debounceOnTime;
		}

		return super.copy(that);
	}

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// Always a one-element array holding whatever getOperand returns.
		AdcDataOperand[] operands = new AdcDataOperand[1];
		operands[0] = getOperand();
		return operands;
	}
	
	@Override
	public String getInstructionName() {
		return "DBN";
	}
	
	public String generateCode(){
		return "DBN";
	}
	

    @Override
    public String toString() {
        // Prefixes a newline and the class tag to the superclass text.
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("AdcInst_DBN::");
        sb.append(super.toString());
        return sb.toString();
    }

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes attrs = super.getLabeledAttributes(options);

		attrs.add("On Time", Integer.valueOf(debounceOnTime));
		attrs.add("Off Time", Integer.valueOf(debounceOffTime));
		
		return attrs;
	}
}
