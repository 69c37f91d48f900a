/*
 * Holds the operands of an air density block: barometer and temperature inputs, an output value,
 * and a flag for the temperature unit. The getters resolve each operand through the inherited
 * resolveOperand. The same operands feed the status list (all three) and the tunable list (the two
 * inputs only). copy deep-clones the operands into a target of the same type, then hands off to
 * the superclass.
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AdcInst_AIRDEN extends AdcFunctionBlock
{
    private boolean enable = false;
    private AdcDataOperand barometer = null;
    private AdcDataOperand temperature = null;
    private AdcDataOperand outputValue = null;
    /**
     * getTempTxt treats only 0 as Celsius, so 1 and any other value, for example 2, read as
     * Fahrenheit.
     */
    private int tempF = 1; // 1 for Fahrenheit, 0 for Celsius

    /** The constructor.
     */
    public AdcInst_AIRDEN() {
        super();
    }

    /** The constructor
     *
     * @param name_ the name for the block
     */
    public AdcInst_AIRDEN(final String name_) {
        super(name_);
    }

    /** Create an instruction with default values.
      *
      * @return the instruction
      */
     public static AdcInst_AIRDEN DefaultInstance() {
         // The default instance has only its name set, leaving every operand null and Fahrenheit
         // selected.
         return new AdcInst_AIRDEN("Air Density");
     }

    public boolean getEnable() {
        return enable;
    }

    public AdcDataOperand getBarometer() {
        // Returns the result of the inherited resolveOperand rather than the raw field.
        return resolveOperand(barometer);
    }

    public AdcDataOperand getTemperature() {
        return resolveOperand(temperature);
    }

    public AdcDataOperand getOutputValue() {
        return resolveOperand(outputValue);
    }

    public int getTempF() {
        return tempF;
    }

    /**
     * Starts from "Fahrenheit" and switches to "Celsius" only when tempF is exactly 0.
     */
    public String getTempTxt() {
        String temp = "Fahrenheit";
        int val = getTempF();
        if (val == 0) {
            temp = "Celsius";
        }
        return (temp);
    }

    /** Get the list of status operands. This will be empty for an
      * instruction that has no status operands.
      */
     public AdcDataOperand[] getStatusOperands() {
         // Barometer, temperature and output, in that order, and any entry may be null if the
         // operand was never set.
         AdcDataOperand ops[] = { getBarometer(), getTemperature(),
                                  getOutputValue()};
         return (ops);
     }

    public void setEnable(boolean b) {
        enable = b;
    }

    public void setBarometer(AdcDataOperand op) {
        barometer = op;
    }

    public void setOutputValue(AdcDataOperand op) {
        outputValue = op;
    }

    public void setTemperature(AdcDataOperand op) {
        temperature = op;
    }

    public void setTempF(int i) {
        tempF = i;
    }

    public Object clone() {
        // Copies into a fresh unnamed instance made by the no-argument constructor.
        return copy(new AdcInst_AIRDEN());
    }

    public Object copy(Object object_) {
        // A target of another type gets only the superclass copy; otherwise each operand is
        // cloned, with null staying null.
        if (object_ instanceof AdcInst_AIRDEN) {
            AdcInst_AIRDEN inst = (AdcInst_AIRDEN)object_;
            inst.barometer = (AdcDataOperand) ((barometer != null) ? barometer.clone() : null);
            inst.enable = enable;
            inst.outputValue = (AdcDataOperand)((outputValue != null) ? outputValue.clone() : null);
            inst.temperature = (AdcDataOperand)((temperature != null) ? temperature.clone() : null);
            inst.tempF = tempF;
        }
        return (super.copy(object_));
    }

     /** Get the list of labeled tunable operands.
       *
       * @return the operand entries
       */
     @Override
     public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
         // The output operand is left out, so only the two inputs are tunable. Each label sits at
         // the same index as its operand.
         List<String> labels = Arrays.asList("Barometer", "Temperature");
         List<AdcDataOperand> operands = Arrays.asList(getBarometer(),
                                                       getTemperature());
         return toConstOperandEntries(labels, operands);
     }

     public String getInstructionName() {
         return ("AIRDEN");
     }

     public String generateCode() {
         // Both the instruction name and the generated code are "AIRDEN".
         return "AIRDEN";
     }

     @Override
     public String toString() {
         StringBuffer buf = new StringBuffer();
         // The prefix is the literal tag "AdcRllInst_AIRDEN::", followed by the inherited
         // description.
         buf.append("\nAdcRllInst_AIRDEN::");
         buf.append(super.toString());
         return buf.toString();
     }


}
