package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

/**
 * This is the String Length (SLEN) instruction class.  It gives the
 * length of an input string.
 *
 * This instruction includes these enable fields/parameters:
 * - Enable <boolean>
 * - InputValue, which is the string
 * - OutputValue, which is the length
 *
 * Name of this instruction is "SLEN".
 *
 */
public class AdcInst_SLEN extends AdcFunctionBlock
{
    // Variables/fields of this class.
    private boolean enable                   	= false;	// On/off/enable control
    /**
     * Both operands stay null until set. The getters pass them through resolveOperand, and copy
     * keeps null as null.
     */
    private AdcDataOperand inputValue        	= null;	  // The input value
    private AdcDataOperand outputValue       	= null;


    /**
     * Default constructor for this instruction class.
     */
    public AdcInst_SLEN() { super(); }


    /**
     * Constructor for this instruction class.
     *
     * @param typ the instruction's type/name, passed on to the superclass.
     */
    public AdcInst_SLEN (String typ) { super(typ); }


    /**
     * Class factory method to create default instruction data elements for this
     * class.
     *
     * @return a new instruction data object.
     */
    public static AdcInst_SLEN DefaultInstance() {
	// The text given here becomes the type held by the superclass. The instruction name stays
	// "SLEN".
	return new AdcInst_SLEN("String Length");
    }


    /**
     * Gets the enable flag for this instruction (is true or false).
     *
     * @return whether the instruction is enabled or not.
     */
    @XmlElement
    public boolean getEnable() {
	return enable;
    }


    /**
     * Gets the first parameter, which is the input value of the string.
     *
     * @return the input value for this instruction.
     */
    @XmlElement
    public AdcDataOperand getInputValue() {
	// The result is what resolveOperand gives for the stored field, so it need not be the object
	// passed to setInputValue.
	return resolveOperand(inputValue);
    }


    /**
     * Gets the second parameter, which is the output value.
     *
     * @return the output value for this instruction.
     */
    @XmlElement
    public AdcDataOperand getOutputValue() {
	return resolveOperand(outputValue);
    }
    /**
     * Provides the operands for the debugger to show runtime status on
     * this instruction.
     *
     * @return the operand object array.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {

	// Input comes first, then output.
	AdcDataOperand[] obj = {getInputValue(), getOutputValue()};

      return obj;
    }


    /**
     * Method to set the enable parameter for this instruction.
     *
     * @param newEn the instruction's new enable settings.
     */
    public void setEnable (boolean newEn) { enable = newEn; }


    /**
     * Method to set the input value of this instruction.
     *
     * @param op the instruction's new input operand.
     */
    public void setInputValue (AdcDataOperand op) { inputValue = op; }


    /**
     * Method to set the output value of this instruction.
     *
     * @param op the instruction's output operand.
     */
    public void setOutputValue (AdcDataOperand op) { outputValue = op; }


    /**
     * The clone method laid out to copy all data fields.
     *
     * @return the cloned (duplicate) function block.
     */
    @Override
    public Object clone() {
	// The fresh instance comes from the no-argument constructor. Copy then overwrites every field
	// of this class.
	return copy(new AdcInst_SLEN());
    }


    /**
     * The copy method laid out to copy all AdcInst_SLEN data fields.
     *
     * @param obj the object to receive data copied from this function block.
     * @return the copied (duplicate) function block.
     */
    @Override
    public Object copy(Object obj) {
	// A target of any other class gets none of these fields and goes only to the superclass copy.
	if (obj instanceof AdcInst_SLEN) {
	    AdcInst_SLEN cln = (AdcInst_SLEN)obj;

	    cln.enable     	= enable;
	    // Operands are cloned so the copy shares no operand object with this block. Null stays
	    // null.
	    cln.inputValue 	= inputValue != null ? (AdcDataOperand)inputValue.clone() : null;
	    cln.outputValue 	= outputValue != null ? (AdcDataOperand)outputValue.clone() : null;
	}
	// This class's fields are set before the superclass copy runs, and its result is returned.
	return super.copy(obj);
    }


    /**
     * Method to get the name of this instruction.  This name is used generically
     * to help developers understand what function this function block provides and
     * corresponds to this class's name.  Name is always "SLEN".
     *
     * @return the instruction name, same as in generateCode method.
     */
    @Override
    public String getInstructionName() { return "SLEN"; }


    /**
     * Returns the code generated for this instruction, which is the
     * instruction name.
     *
     * @return the instruction code.
     */
    public String generateCode() { return "SLEN"; }


    /**
     * Gets the string representation of the block object.
     *
     * @return the string representation of the block object.
     */
    @Override
    public String toString()
    {
	StringBuffer buf = new StringBuffer();

	buf.append("\nAdcRllInst_SLEN::");
	buf.append(super.toString());

	return buf.toString();
    }

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes lAttributes = super.getLabeledAttributes(options);
		lAttributes.add("Input", getInputValue());
		// The output operand is shown under the label "Length", since it receives the string's
		// length.
		lAttributes.add("Length", getOutputValue());
		return lAttributes;
	}
}
