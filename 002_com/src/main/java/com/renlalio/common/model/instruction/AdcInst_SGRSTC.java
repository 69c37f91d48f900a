package com.renlalio.common.model.instruction;

/**
 * This is the Reset Stage Counter (SGRSTC) instruction class.  This function
 * block class is used to reset a stage counter.
 *
 * This instruction has one parameter, as follows:
 * - stageCounterName where type <String>
 *
 * Name of this instruction is "SGRSTC".
 *
 */
public class AdcInst_SGRSTC extends AdcFunctionBlock
{
    // Variables/fields of this class.
    private String stageCounterName    = "";


    /**
     * Default constructor for this instruction class.
     */
    public AdcInst_SGRSTC() { super(); }


    /**
     * Constructor for this instruction class.
     *
     * @param typ the instruction's type/name, passed on to the superclass.
     */
    public AdcInst_SGRSTC (String typ) { super(typ); }


    /**
     * Gets the name of this instruction's stage counter.
     *
     * @return the name of the stage counter to reset.
     */
    public String getStageCounterName() { 	return stageCounterName; }


    /**
     * Method to set the stage counter's name.
     *
     * @param newName the name of the stage counter to reset.
     */
    public void setStageCounterName (String newName) { stageCounterName = newName; }


    /**
     * Class factory method to create default instruction data elements for this
     * class.
     *
     * @return a new instruction data object.
     */
    public static AdcInst_SGRSTC DefaultInstance() {
	// The text given here becomes the type held by the superclass. The instruction name stays
	// "SGRSTC" whatever type is passed.
	return new AdcInst_SGRSTC("Reset Stage Counter");
    }


    /**
     * The clone method laid out to copy all data fields.
     *
     * @return the cloned (duplicate) function block.
     */
    @Override
    public Object clone() { return copy(new AdcInst_SGRSTC()); }


    /**
     * The copy method laid out to copy all AdcInst_SGRSTC data fields.
     *
     * @param obj the object to receive data copied from this function block.
     * @return the copied (duplicate) function block.
     */
    @Override
    public Object copy(Object obj) {
	// Only a target of this class receives the counter name. Any other object goes straight to the
	// superclass copy.
	if (obj instanceof AdcInst_SGRSTC) {
	    AdcInst_SGRSTC cln = (AdcInst_SGRSTC)obj;

	    // A null name stays null, and any other name is copied into a new String.
	    cln.stageCounterName    = stageCounterName != null ? new String(stageCounterName) : null;
	}

	// The counter name is set before the superclass copy runs, and its result is returned.
	return super.copy(obj);
    }


    /**
     * Method to get the name of this instruction.  This name is used generically
     * to help developers understand what function this function block provides and
     * corresponds to this class's name.  Name is always "SGRSTC".
     *
     * @return the instruction name, same as in generateCode method.
     */
    @Override
    public String getInstructionName() { return "SGRSTC"; }


    /**
     * Returns the code generated for this instruction, which is the
     * instruction name.
     *
     * @return the instruction code.
     */
    public String generateCode() { return "SGRSTC"; }


    /**
     * Gets the string representation of the instruction object.
     *
     * @return the string representation of the instruction object.
     */
    @Override
    public String toString()
    {
	StringBuffer buf = new StringBuffer();

	buf.append("\nAdcInst_SGRSTC::");
	buf.append(super.toString());
	buf.append(", stageCounterName=");
	// A null counter name is appended as the text "null".
	buf.append(getStageCounterName());

	return buf.toString();
    }

}
