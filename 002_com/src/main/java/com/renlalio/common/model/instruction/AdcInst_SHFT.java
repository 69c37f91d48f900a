package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * This is the Shift Bits (SHFT) instruction class.  It shifts bits left or
 * right (or rotates them) in a data location.
 *
 * This instruction includes these enable and one-shot fields:
 *   - Enable, boolean
 *   - One-Shot, boolean
 *
 * Here are the SHFT's parameters:
 *   - Input, operand
 *   - Number of Bits, operand (to shift/rotate)
 *   - Direction, <Integer>
 *   - Bit to Shift In, operand
 *   - Include Sign Bit, <boolean>
 *   - Output, operand
 *
 * Name of this instruction is "SHFT".
 *
 */
public class AdcInst_SHFT extends AdcFunctionBlock implements AdcInstruction.OneShot
{
    // Variables/fields of this class.
    private boolean enable			  	= false;
    /**
     * One-shot starts true while enable starts false.
     */
    private boolean	oneShot			  	= true;
    /**
     * 0 means shift left, so a new block shifts left until told otherwise.
     */
    private int shiftDirection		  	= 0;
    /**
     * All four operands stay null until set, so copy and the getters must tolerate null.
     */
    private AdcDataOperand input	  	= null;
    private AdcDataOperand shiftNumber	= null;
    private AdcDataOperand output	 	  	= null;
    private AdcDataOperand shiftBitIn 	= null;
    /**
     * The sign bit is included by default.
     */
    private boolean	inclSignBit		 	= true;


    /**
     * Default constructor for this instruction class.
     */
    public AdcInst_SHFT() { super(); }


    /**
     * Constructor for this instruction class.
     *
     * @param typ the instruction's type/name, passed on to the superclass.
     */
    public AdcInst_SHFT (String typ) { super(typ); }


    /**
     * Class factory method to create default instruction data elements for this
     * class.
     *
     * @return a new instruction data object.
     */
    public static AdcInst_SHFT DefaultInstance() {

	return new AdcInst_SHFT("Shift Bits");
    }


    /**
     * Gets the enable flag for this instruction (is true or false).
     *
     * @return the enable flag.
     */
    @XmlElement
    public boolean getEnable() {

	return enable;
    }


    /**
     * Gets the one-shot flag for this instruction (is true or false).
     *
     * @return the one-shot flag.
     */
    @Override
    @XmlElement
    public boolean getOneShot() {

	return oneShot;
    }


    /**
     * This getter is for the type of shift to do.  Numbers here mean:
     *   - 0 = shift left
     *   - 1 = shift right
     *   - 2 = rotate left
     *   - 3 = rotate right
     *
     * @return direction of the shift or rotation.
     */
    @XmlElement
    public int getShiftDirection() {

	return shiftDirection;
    }

    /**
     * Getter to give text labels regarding the shift direction field.
     * @return the text output.
     */
    public String getShiftDirectionText() {

	// Any value other than 1, 2 or 3 falls through to "Shift Left", including negatives and values
	// above 3. setShiftDirection does no range check.
	String str = "Shift Left";
	
	int direction = getShiftDirection();
	if(direction == 1)
		str = "Shift Right";
	else if(direction == 2)
		str = "Rotate Left";
	else if(direction == 3)
		str = "Rotate Right";
	return str;
    }

    /**
     * Gets the input operand.
     *
     * @return the input parameter as an operand object.
     */
    @XmlElement
    public AdcDataOperand getInput() {

	// The result is what resolveOperand gives for the stored field, so it need not be the same
	// object passed to setInput.
	return resolveOperand(input);
    }


    /**
     * Gets the operand for the number of bits to shift or rotate.
     *
     * @return the number of bits to shift.
     */
    @XmlElement
    public AdcDataOperand getShiftNumber() {

	return resolveOperand(shiftNumber);
    }


    /**
     * Gets the operand for the bit to shift in.
     *
     * @return the bit shifted in.
     */
    @XmlElement
    public AdcDataOperand getShiftBitIn() {

	return resolveOperand(shiftBitIn);
    }


    /**
     * Gets the output operand, where the result of the shift is placed.
     *
     * @return the output parameter as an operand object.
     */
    @XmlElement
    public AdcDataOperand getOutput() {

	return resolveOperand(output);
    }


    /**
     * Gets whether the sign bit is included:
     *   - true = includes the sign bit,
     *   - false = does not.
     *
     * @return whether or not the sign bit is included.
     */
    @XmlElement
    public boolean getInclSignBit() {

	return inclSignBit;
    }

    /**
     * Label for the include-sign-bit flag: true gives "Include Sign Bit", false gives "Don't
     * Include Sign Bit".
     */
    public String getInclSignBitText() {

	String str = "Don't Include Sign Bit";
	if(getInclSignBit())
  		str = "Include Sign Bit";
	return str;
    }

    /**
     * Method to set the enable flag.
     *
     * @param newEn the instruction's new enable status.
     */
    public void setEnable (boolean newEn) { enable = newEn; }


    /**
     * Method to set the one-shot flag/attribute.
     *
     * @param newOneShot the instruction's new one-shot status.
     */
    public void setOneShot (boolean newOneShot) { oneShot = newOneShot; }


    /**
     * Method to set the shift or rotate direction.
     *
     * @param numPar the instruction's direction parameter.
     */
    public void setShiftDirection (int numPar) { shiftDirection = numPar; }


    /**
     * Method to set the input parameter operand to shift or rotate.
     *
     * @param op the instruction's input parameter operand.
     */
    public void setInput (AdcDataOperand op) { input = op; }


    /**
     * Method to set the number of bits to shift or rotate.
     *
     * @param op the instruction's number-of-bits operand.
     */
    public void setShiftNumber (AdcDataOperand op) { shiftNumber = op; }


    /**
     * Method to set the bit to shift in.
     *
     * @param op the instruction's shift-in-bit operand.
     */
    public void setShiftBitIn (AdcDataOperand op) { shiftBitIn = op; }


    /**
     * Method to set the output parameter operand.
     *
     * @param op the instruction's output parameter operand.
     */
    public void setOutput (AdcDataOperand op) { output = op; }


    /**
     * Method to set whether the sign bit is included.
     *
     * @param str the instruction's include-sign-bit flag.
     */
    public void setInclSignBit (boolean str) { inclSignBit = str; }


    /**
     * The clone method laid out to copy all data fields.
     *
     * @return the cloned (duplicate) function block.
     */
    @Override
    public Object clone() { return copy(new AdcInst_SHFT()); }


    /**
     * The copy method laid out to copy all AdcInst_SHFT data fields.
     *
     * @param obj the object to receive data copied from this function block.
     * @return the copied (duplicate) function block.
     */
    @Override
    public Object copy(Object obj) {
	// A target of any other class gets none of the shift fields and is handed only to the
	// superclass copy.
	if (obj instanceof AdcInst_SHFT) {
	    AdcInst_SHFT cln = (AdcInst_SHFT)obj;

	    cln.enable			  	= enable;
	    cln.oneShot			  	= oneShot;
	    // Operands are cloned so the copy shares no operand objects with this block. A null
	    // operand stays null.
	    cln.input				  	= input != null ? (AdcDataOperand)input.clone() : null;
	    cln.output				= output != null ? (AdcDataOperand)output.clone() : null;
	    cln.shiftDirection 	= shiftDirection;
	    cln.shiftNumber 	  	= shiftNumber != null ? (AdcDataOperand)shiftNumber.clone() : null;
	    cln.shiftBitIn		  	= shiftBitIn != null ? (AdcDataOperand)shiftBitIn.clone() : null;
	    cln.inclSignBit	  	= inclSignBit;
	}

	return super.copy(obj);
    }

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Names and operands are paired by position, so both arrays must keep the same order.
		// Output, direction and the sign-bit flag are left out.
		String[] opNames = {"Input", "Number of Bits", "Bit to Shift In" };
		AdcDataOperand ops[] = { getInput(), getShiftNumber(), getShiftBitIn()};
		return toConstOperandEntries(Arrays.asList(opNames), Arrays.asList(ops));
	}

    /**
     * Method to get the name of this instruction.  This name is used generically
     * to help developers understand what function this function block provides and
     * corresponds to this class's name.  Name is always "SHFT".
     *
     * @return the instruction name, same as in generateCode method.
     */
    @Override
    public String getInstructionName() { return "SHFT"; }


    /**
     * Returns the code generated for this instruction, which is the
     * instruction name.
     *
     * @return the instruction code.
     */
    public String generateCode() { return "SHFT"; }


    /**
     * Gets the string representation of the instruction object.
     *
     * @return the string representation of the instruction object.
     */
    @Override
    public String toString() {
	StringBuffer buf = new StringBuffer();

	buf.append("\nAdcInst_SHFT::");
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
			
		// The order is Input, Number of Bits, Output, Bit to Shift In. Output sits third here,
		// unlike in getTunableOperands.
		AdcDataOperand[] obj = {getInput(), getShiftNumber(), getOutput(), getShiftBitIn()};
	
		return obj;
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes lAttributes = super.getLabeledAttributes(options);
		lAttributes.add("Input", getInput());
		lAttributes.add("Number of Bits", getShiftNumber());
		lAttributes.add("Type", getShiftDirectionText());
		// This local reads through the getter and shadows the field of the same name. A direction
		// outside 0 to 3 is typed "Shift Left" yet still omits the shift-in bit below.
		int shiftDirection = getShiftDirection();
		// The shift-in bit only applies to shifts, not rotations.
		if(shiftDirection == 0 || shiftDirection == 1)
			lAttributes.add("Bit to Shift In", getShiftBitIn());
		// The sign-bit flag is listed for every direction, rotations included.
		lAttributes.add("Include Sign Bit", getInclSignBit());
		lAttributes.add("Output", getOutput());
		return lAttributes;
	}
}
