/*
 * Models an absolute-value instruction with an enable flag, an input operand and an output
 * operand. Monitoring reads only the output, and copy clones both operands before passing the
 * target on to the base class's copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class AdcInst_ABS extends AdcFunctionBlock
{
    private boolean enable;
    private AdcDataOperand input;
    private AdcDataOperand output;

    public AdcInst_ABS() {
        this.enable = false;
        this.input = null;
        this.output = null;
    }

    public AdcInst_ABS(final String tagBase) {
        super(tagBase);
        this.enable = false;
        this.input = null;
        this.output = null;
    }

    /**
     * Builds an instance with the tag base Absolute Value.
     */
    public static AdcInst_ABS DefaultInstance() {
        return new AdcInst_ABS("Absolute Value");
    }

    public boolean getEnable() {
        return this.enable;
    }

    public AdcDataOperand getInput() {
        return this.input;
    }

    public AdcDataOperand getOutput() {
        return this.output;
    }

    /**
     * Always returns null; getStatusOperands lists the output instead.
     */
    @Override
    public Object getCurrentStatus() {
        return null;
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        // The array always has exactly one element, which is null when no output is set.
        return new AdcDataOperand[] { this.getOutput() };
    }

    @Override
    public Object getMonitorDisplayValues() {
        Object monitorObj = null;
        final AdcDataOperand output = getOutput();
        // Only a tag-backed output gives a monitor value; a null output or non-tag data yields
        // null.
        if (output != null && output.getData() instanceof AdcAbstractTag) {
            monitorObj = this.getCurrentValue(output.getData());
        }
        return monitorObj;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setInput(final AdcDataOperand input) {
        this.input = input;
    }

    public void setOutput(final AdcDataOperand output) {
        this.output = output;
    }

    @Override
    public Object clone() {
        final AdcInst_ABS copy = new AdcInst_ABS();
        return this.copy(copy);
    }

    @Override
    public Object copy(final Object copy) {
        // Fields are written only when the target is an AdcInst_ABS, but super.copy runs in either
        // case.
        if (copy instanceof AdcInst_ABS) {
            final AdcInst_ABS inst = (AdcInst_ABS)copy;
            inst.enable = this.enable;
            inst.input = ((this.input != null) ? ((AdcDataOperand)this.input.clone()) : null);
            inst.output = ((this.output != null) ? ((AdcDataOperand)this.output.clone()) : null);
        }
        return super.copy(copy);
    }

    @Override
    public String getInstructionName() {
        return "ABS";
    }

    /**
     * Returns the same text as getInstructionName.
     */
    public String generateCode() {
        return "ABS";
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_ABS::");
        sb.append(super.toString());
        return sb.toString();
    }
}
