/*
 * Models a trim function block with an enable flag and four operand slots: input, trim value,
 * maximum and output. Each getter passes its slot through resolveOperand, and the status and
 * tunable lists are built from those getters. copy gives a target of this class the flag and a
 * clone of each non-null operand before calling the superclass copy, and clone applies that to a
 * fresh instance.
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * Trim function block instruction.
 */
public class AdcInst_TRIM extends AdcFunctionBlock {

    /**
     * The enable flag is copied but appears in neither the status list nor the tunable list.
     */
    private boolean enable 			= false;
    private AdcDataOperand trimValue 	= null;
    private AdcDataOperand inputValue 	= null;
    private AdcDataOperand maxValue     = null;
    private AdcDataOperand outputValue 	= null;

    /**
     * Default Constructor.
     */
    public AdcInst_TRIM() {
    }

    /**
     * Default Constructor.
     *
     * @param mnemonic Instruction Name
     */
    public AdcInst_TRIM(String mnemonic) {
        // The mnemonic goes to the superclass; DefaultInstance calls this with a fixed name.
        super(mnemonic);
    }

    public static AdcInst_TRIM DefaultInstance() {
        // Gives a block named Trim Reference with enable false and every operand null.
        return new AdcInst_TRIM("Trim Reference");
    }
    
    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    @XmlElement
    public AdcDataOperand getTrimValue() {
        return resolveOperand(trimValue);
    }

    @XmlElement
    public AdcDataOperand getInputValue() {
        return resolveOperand(inputValue);
    }

    @XmlElement
    public AdcDataOperand getMaxValue() {
        return resolveOperand(maxValue);
    }

    @XmlElement
    public AdcDataOperand getOutputValue() {
        return resolveOperand(outputValue);
    }

    /**
     * @return The status operands of the instruction.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Four entries in fixed order: input, trim, max, output.
        AdcDataOperand status[] = { getInputValue(), getTrimValue(), getMaxValue(), getOutputValue() };
        return status;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setTrimValue(AdcDataOperand trimValue) {
        this.trimValue = trimValue;
    }

    public void setInputValue(AdcDataOperand inputValue) {
        this.inputValue = inputValue;
    }

    public void setMaxValue(AdcDataOperand maxValue) {
        this.maxValue = maxValue;
    }

    public void setOutputValue(AdcDataOperand value) {
        this.outputValue = value;
    }

    /**
     * @return A complete copy of the object.
     */
    @Override
    public Object clone() {
        // The target comes from the no-argument constructor and copy fills in every field of this
        // class.
        return copy(new AdcInst_TRIM());
    }

    /**
     * @param o The object which will receive the isntruction properties.
     */
    @Override
    public Object copy(Object o) {
        if (o instanceof AdcInst_TRIM) {
            AdcInst_TRIM inst = (AdcInst_TRIM) o;
            inst.enable     = this.enable;
            // Non-null operands are cloned so the copy does not share operand objects with this
            // instance; a null slot stays null.
            inst.inputValue = this.inputValue != null ? (AdcDataOperand) inputValue.clone() : null;
            inst.maxValue = this.maxValue != null ? (AdcDataOperand) maxValue.clone() : null;
            inst.outputValue = this.outputValue != null ? (AdcDataOperand) outputValue.clone() : null;
            inst.trimValue = this.trimValue != null ? (AdcDataOperand) trimValue.clone() : null;
        }
        return super.copy(o);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        // Names pair with values by position: Input with the input, Trim Value with the trim, In
        // Max with the maximum; the output operand is not tunable.
        List<String> nameList = Arrays.asList("Input", "Trim Value", "In Max");
        List<AdcDataOperand>  valueList = Arrays.asList(getInputValue(), getTrimValue(), getMaxValue());
        return toConstOperandEntries(nameList, valueList);
    }
    
    @Override
    public String getInstructionName() {
        return "TRIM";
    }

    public String generateCode() {
        return "TRIM";
    }
    
    /**
     * @return The object properties as a string
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcRllInst_TRIM::");
        buf.append(super.toString());
        return buf.toString();
    }

}
