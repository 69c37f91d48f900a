package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * This is the Sign Magnitude (SIGN) instruction class.
 *
 * This instruction includes these enable fields/parameters:
 * - Enable <boolean>
 * - Input, operand
 * - Output, operand
 * - ConvertDir <Integer>, either 1 or 2
 *
 * Name of this instruction is "SIGN".
 *
 */
public class AdcInst_SIGN  extends AdcFunctionBlock
{
    // Variables/fields of this class.
    private boolean enable                   = false;	// Block enable.
    private AdcDataOperand input             = null;	// Input address.
    private AdcDataOperand output            = null;	// Output address.
    /**
     * Defaults to 1. Only 2 selects the reverse conversion, and setConvertDir accepts any int.
     */
    private int convertDir 	             = 1;	// Convert direction


    /**
     * Default constructor for this instruction class.
     */
    public AdcInst_SIGN() { super(); }


    /**
     * Constructor for this instruction class.
     *
     * @param typ the instruction's type/name, passed on to the superclass.
     */
    public AdcInst_SIGN (String typ) {
	super(typ);
	// Only this constructor calls init(). The no-argument constructor used by clone does not, and
	// copy then sets every field of this class.
	init();
    }


    /**
     * Class factory method to create default instruction data elements for this
     * class.
     *
     * @return a new instruction data object.
     */
    public static AdcInst_SIGN DefaultInstance() {
	// The text given here becomes the type held by the superclass. The instruction name stays
	// "SIGN".
	return new AdcInst_SIGN("Sign Magnitude");
    }


    /**
     * Gets the enable flag for this instruction (is true or false).
     *
     * @return whether the instruction is enabled or not.
     */
    @XmlElement
    public boolean getEnable() { return enable; }



    /**
     * Gets the first parameter, which is the input variable to be converted.
     *
     * @return the input parameter for this instruction.
     */
    @XmlElement
    public AdcDataOperand getInput() { return resolveOperand(input); }


    /**
     * Gets the second parameter, which is the output variable.
     *
     * @return the output parameter for this instruction.
     */
    @XmlElement
    public AdcDataOperand getOutput() { return resolveOperand(output); }

    /**
     * Gets the conversion direction for the instruction
     *   - 1 = Sign Magnitude to 2's Complement (default)
     *   - 2 = 2's Complement to Sign Magnitude
     * @return the convert direction for this instruction.
     */
    @XmlElement
    public int getConvertDir() { return convertDir; }

    /**
     * Getter to give text label for the convert direction.
     * @return the text output.
     */
    public String getConvertDirText() {
	String type = "Sign Magnitude to 2's Complement";
	// Any value other than 2, such as 0 or 3, is labelled as sign magnitude to 2's complement, the
	// same as the default of 1.
	if(getConvertDir() == 2)
		type = "2's Complement to Sign Magnitude";
 	return type;
    }

    /**
     * Method to set the enable parameter for this instruction.
     *
     * @param newEn the instruction's new enable settings.
     */
    public void setEnable (boolean newEn) { enable = newEn; }


    /**
     * Method to set the input of this instruction.
     *
     * @param op the instruction's new input operand.
     */
    public void setInput (AdcDataOperand op) { input = op; }


    /**
     * Method to set the output of this instruction.
     *
     * @param op the instruction's output operand.
     */
    public void setOutput (AdcDataOperand op) { output = op; }


    /**
     * Method to set the convert direction of this instruction.
     *
     * @param op the direction parameter to set.
     */
    public void setConvertDir (int op) { convertDir = op; }


    /**
     * The clone method laid out to copy all data fields.
     *
     * @return the cloned (duplicate) function block.
     */
    @Override
    public Object clone() { return copy(new AdcInst_SIGN()); }


    /**
     * The copy method laid out to copy all AdcInst_SIGN data fields.
     *
     * @param obj the object to receive data copied from this function block.
     * @return the copied (duplicate) function block.
     */
    @Override
    public Object copy(Object obj) {
	// A target of any other class gets none of these fields and goes only to the superclass copy.
	if (obj instanceof AdcInst_SIGN) {
	    AdcInst_SIGN cln = (AdcInst_SIGN)obj;

	    cln.convertDir = convertDir;
	    cln.enable = enable;
	    // Operands are cloned so the copy shares no operand object with this block. Null stays
	    // null.
	    cln.input = input != null ? (AdcDataOperand)input.clone() : null;
	    cln.output = output != null ? (AdcDataOperand)output.clone() : null;
	}
	return super.copy(obj);
    }

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Only the input is offered for tuning; output and direction are not. Names and operands
		// pair by position.
		String[] opNames = { "Input"};
		AdcDataOperand ops[] = { getInput()};
		return toConstOperandEntries(Arrays.asList(opNames), Arrays.asList(ops));
	}


    /**
     * Method to get the name of this instruction.  This name is used generically
     * to help developers understand what function this function block provides and
     * corresponds to this class's name.  Name is always "SIGN".
     *
     * @return the instruction name, same as in generateCode method.
     */
    @Override
    public String getInstructionName() { return "SIGN"; }


    /**
     * Returns the code generated for this instruction, which is the
     * instruction name.
     *
     * @return the instruction code.
     */
    public String generateCode() { return "SIGN"; }


    /**
     * Gets the string representation of the instruction object.
     *
     * @return the string representation of the instruction object.
     */
    @Override
    public String toString() {
	StringBuffer buf = new StringBuffer();

	buf.append("\nAdcInst_SIGN::");
	buf.append(super.toString());

	return buf.toString();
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
		AdcDataOperand[] obj = {getInput(), getOutput()};

		return obj;
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes lAttributes = super.getLabeledAttributes(options);
		lAttributes.add("Input", getInput());
		// The attribute holds the label text, not the numeric direction.
		lAttributes.add("Type", getConvertDirText());
		lAttributes.add("Output", getOutput());
		return lAttributes;
	}
}
