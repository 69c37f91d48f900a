/*
 * Holds one preset: a time operand, an output operand and three integer settings, each with a
 * getter and a setter, plus a clone that copies into a fresh instance.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcHsPresetData implements Copyable
{
    private AdcDataOperand timeValue;
    private int action;
    private int outputSetting;
    private int outputNum;
    private AdcDataOperand outputName;

    public AdcDataOperand getTimeValue() {
        return this.timeValue;
    }

    public int getAction() {
        return this.action;
    }

    public int getOutputSetting() {
        return this.outputSetting;
    }

    public int getOutputNum() {
        return this.outputNum;
    }

    public AdcDataOperand getOutputName() {
        return this.outputName;
    }

    public void setTimeValue(final AdcDataOperand timeValue) {
        this.timeValue = timeValue;
    }

    public void setAction(final int action) {
        this.action = action;
    }

    public void setOutputSetting(final int outputSetting) {
        this.outputSetting = outputSetting;
    }

    public void setOutputNum(final int outputNum) {
        this.outputNum = outputNum;
    }

    public void setOutputName(final AdcDataOperand outputName) {
        this.outputName = outputName;
    }

    /**
     * Creates an empty instance and fills it through copy, so both paths share one field list.
     */
    @Override
    public Object clone() {
        final AdcHsPresetData copy = new AdcHsPresetData();
        return this.copy(copy);
    }

    /**
     * Fills the target only when it is an AdcHsPresetData; any other object is returned untouched.
     * Both operands are cloned so that the copy does not share them with this instance, and a null
     * operand stays null.
     */
    public Object copy(final Object copy) {
        if (copy instanceof AdcHsPresetData) {
            final AdcHsPresetData preset = (AdcHsPresetData)copy;
            preset.timeValue = ((this.timeValue != null) ? ((AdcDataOperand)this.timeValue.clone()) : null);
            preset.action = this.action;
            preset.outputSetting = this.outputSetting;
            preset.outputNum = this.outputNum;
            preset.outputName = ((this.outputName != null) ? ((AdcDataOperand)this.outputName.clone()) : null);
        }
        return copy;
    }

    /**
     * A new instance prints as timeValue=null, action=0, outputSetting=0, outputNum=0,
     * outputName=null on a single line.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("timeValue=");
        sb.append(this.timeValue);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(", outputSetting=");
        sb.append(this.outputSetting);
        sb.append(", outputNum=");
        sb.append(this.outputNum);
        sb.append(", outputName=");
        sb.append(this.outputName);
        return sb.toString();
    }
}
