package com.renlalio.common.model.instruction;

/**
 * This is the Stage Reset (SGRST) instruction class.  This instruction
 * resets a range of stages, where the start and end of the range are
 * given by the names held in this instruction.
 *
 * The start and end parameters are:
 *   StartStageName where <String>
 *   EndStageName   where <String>
 *
 * Name of this instruction is "SGRST".
 *
 */
public class AdcInst_SGRST extends AdcStageInstruction
{
    // Variables/fields of this class.
    private String startStageName	= "";
    /**
     * Both names start as empty strings, so a new instance reports "" rather than null until a
     * setter runs. The setters accept null, and copy passes null on unchanged.
     */
    private String endStageName        = "";


    /**
     * Default constructor for this instruction class.
     */
    public AdcInst_SGRST() { super(); }


    /**
     * Constructor for this instruction class.
     *
     * @param typ the instruction's type/name, passed on to the superclass.
     */
    public AdcInst_SGRST (String typ) { super(typ); }


    /**
     * Method to get the name of the starting stage.  This name is a string.
     *
     * @return the name of the starting stage.
     */
    public String getStartStageName() { 	return startStageName; }


    /**
     * Method to get the name of the ending stage.  This name is a string.
     *
     * @return the name of the ending stage.
     */
    public String getEndStageName() { 	return endStageName; }


    /**
     * Method to set the start stage's name.  This name should be a string.
     *
     * @param newName the name of the starting stage of the range to reset.
     */
    public void setStartStageName (String newName) { startStageName = newName; }


    /**
     * Method to set the end stage's name.  This name should be a string.
     *
     * @param newName the name of the ending stage of the range to reset.
     */
    public void setEndStageName (String newName) { endStageName = newName; }


    /**
     * Class factory method to create default instruction data elements for this
     * class.
     *
     * @return a new instruction data object.
     */
    public static AdcInst_SGRST DefaultInstance() {
	// The text given here becomes the type held by the superclass. The instruction name stays
	// "SGRST" whatever type is passed.
	return new AdcInst_SGRST("Stage Reset");
    }


    /**
     * The clone method laid out to copy all data fields.
     *
     * @return the cloned (duplicate) function block.
     */
    @Override
    public Object clone() { return copy(new AdcInst_SGRST()); }


    /**
     * The copy method laid out to copy all AdcInst_SGRST data fields.
     *
     * @param obj the object to receive data copied from this function block.
     * @return the copied (duplicate) function block.
     */
    @Override
    public Object copy(Object obj) {
	// A target of any other class gets neither stage name and is handed straight to the superclass
	// copy.
	if (obj instanceof AdcInst_SGRST) {
	    AdcInst_SGRST cln = (AdcInst_SGRST)obj;

	    // Each name is copied into a new String so the clone and the source hold distinct objects.
	    // A null name stays null instead of throwing.
	    cln.endStageName         = endStageName != null ? new String(endStageName) : null;
	    cln.startStageName         = startStageName != null ? new String(startStageName) : null;
	}

	// This class's fields are filled before the superclass copy runs, and the superclass return
	// value is what the caller receives.
	return super.copy(obj);
    }


    /**
     * Method to get the name of this instruction.  This name is used generically
     * to help developers understand what function this function block provides and
     * corresponds to this class's name.  Name is always "SGRST".
     *
     * @return the instruction name, same as in generateCode method.
     */
    @Override
    public String getInstructionName() { return "SGRST"; }


    /**
     * Returns the code generated for this instruction, which is the
     * instruction name.
     *
     * @return the instruction code.
     */
    @Override
    public String generateCode() { return "SGRST"; }


    /**
     * Gets the string representation of the instruction object.
     *
     * @return the string representation of the instruction object.
     */
    @Override
    public String toString() {
	StringBuffer buf = new StringBuffer();

	buf.append("\nAdcInst_SGRST::");
	buf.append(super.toString());
	buf.append(", startStageName=");
	// A null name is appended as the text "null".
	buf.append(getStartStageName());
	buf.append(", endStageName=");
	buf.append(getEndStageName());

	return buf.toString();
    }

}
