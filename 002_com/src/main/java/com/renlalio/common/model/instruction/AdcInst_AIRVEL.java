/*
 * Holds the operands of an air velocity block: an air density input, a velocity pressure input and
 * an output velocity. The getters resolve each operand through the inherited resolveOperand. The
 * status list holds all three operands and the tunable list holds the two inputs. copy deep-clones
 * the operands into a target of the same type, then delegates to the superclass.
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AdcInst_AIRVEL extends AdcFunctionBlock
{
    private boolean enable = false;
    private AdcDataOperand airDensity = null;
    /**
     * Shown to users with the label "Velocity Pressure" in the tunable list.
     */
    private AdcDataOperand inputVelocity = null; // velocity pressure
    private AdcDataOperand outputVelocity = null;

    /** The constructor.
     */
    public AdcInst_AIRVEL() {
        super();
    }

    /** The constructor
     *
     * @param name_ the name for the block
     */
    public AdcInst_AIRVEL(final String name_) {
        super(name_);
    }

    /** Create an instruction with default values.
      *
      * @return the instruction
      */
     public static AdcInst_AIRVEL DefaultInstance() {
         // Only the name is set; every operand starts null and the block starts disabled.
         return new AdcInst_AIRVEL("Air Velocity");
     }

    public boolean getEnable() {
        return enable;
    }

    public AdcDataOperand getAirDensity() {
        // Returns the result of the inherited resolveOperand, not the raw field.
        return resolveOperand(airDensity);
    }

    public AdcDataOperand getInputVelocity() {
        return resolveOperand(inputVelocity);
    }

    public AdcDataOperand getOutputVelocity() {
        return resolveOperand(outputVelocity);
    }

    /** Get the list of status operands. This will be empty for an
      * instruction that has no status operands.
      */
     public AdcDataOperand[] getStatusOperands() {
         // Air density, input and output, in that order, and unset operands appear as null
         // entries.
         AdcDataOperand ops[] = { getAirDensity(), getInputVelocity(), 
                                  getOutputVelocity()};
         return (ops);
     }

    public void setEnable(boolean b) {
        enable = b;
    }

    public void setAirDensity(AdcDataOperand op) {
        airDensity = op;
    }

    public void setOutputVelocity(AdcDataOperand op) {
        outputVelocity = op;
    }

    public void setInputVelocity(AdcDataOperand op) {
        inputVelocity = op;
    }

    public Object clone() {
        // Fills a fresh unnamed instance through copy.
        return copy(new AdcInst_AIRVEL());
    }

    public Object copy(Object object_) {
        // Only a target of this type receives the cloned operands; super.copy always runs
        // afterwards.
        if (object_ instanceof AdcInst_AIRVEL) {
            AdcInst_AIRVEL inst = (AdcInst_AIRVEL)object_;
            inst.airDensity = (AdcDataOperand) ((airDensity != null) ? airDensity.clone() : null);
            inst.enable = enable;
            inst.inputVelocity = (AdcDataOperand)((inputVelocity != null) ? inputVelocity.clone() : null);
            inst.outputVelocity = (AdcDataOperand)((outputVelocity != null) ? outputVelocity.clone() : null);
        }
        return (super.copy(object_));
    }

     /** Get the list of labeled tunable operands.
       *
       * @return the operand entries
       */
     @Override
     public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
         // The output velocity is left out, and the labels match the operands by position.
         List<String> labels = Arrays.asList("Air Density", "Velocity Pressure");
         List<AdcDataOperand> operands = Arrays.asList(getAirDensity(),
                                                       getInputVelocity());
         return toConstOperandEntries(labels, operands);
     }

     public String getInstructionName() {
         return ("AIRVEL");
     }

     public String generateCode() {
         // Both the instruction name and the generated code are "AIRVEL".
         return "AIRVEL";
     }

    @Override
     public String toString() {
        StringBuffer buf = new StringBuffer();
        // The prefix is the literal tag "AdcRllInst_AIRVEL::", followed by the inherited
        // description.
        buf.append("\nAdcRllInst_AIRVEL::");
        buf.append(super.toString());
        return buf.toString();
    }


}
