/*
 * Extends the four-in, two-out analog module with a range byte for each input and each output plus
 * a single outputRange value, and returns a new VoltConfigData as its config data. init runs the
 * parent init first, so the channel and resolution arrays exist, then sets every input and output
 * range byte to 1. The label and value lists are parallel: index 0 pairs "0-5 V" with 2 and index
 * 1 pairs "0-10 V" with 1, so the default 1 is the "0-10 V" entry.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P1_4AD2DA_2 extends AdcModule_P1_4AD2DA_1
{
    // option arrays
    private byte[] inPowerOption = null; // ch pwr
    private byte[] outPowerOption = null; // ch pwr

    // output range
    private int outputRange = 1;

    public AdcModule_P1_4AD2DA_2()
    {
        super();
    }

    public void init()
    {
        super.init();

        int inPoints = getNumInPoints();
        int outPoints = getNumOutPoints();
        // The new arrays are stored through the setters before the loops, which then write the
        // defaults straight into the fields.
        setInPowerOption(new byte[inPoints]);
        for (int i=0; i<inPoints; i++) {
            inPowerOption[i] = 1; // default input range - 0-10V
        }
        setOutPowerOption(new byte[outPoints]);
        for (int i=0; i<outPoints; i++) {
            outPowerOption[i] = 1; // default output range - 0-10V
        }
    }

    public ConfigData getConfigData()
    {
        return new VoltConfigData();
    }

    // getters
    @XmlElement
    public byte[] getInPowerOption() { return inPowerOption; }
    @XmlElement
    public byte[] getOutPowerOption() { return outPowerOption; }
    @XmlElement
    public int getOutputRange() { return outputRange; }

    // setters
    public void setInPowerOption(byte[] opt) { inPowerOption = opt; }
    public void setOutPowerOption(byte[] opt) { outPowerOption = opt; }
    /**
     * outputRange is a single value kept apart from outPowerOption; nothing here keeps the two in
     * step.
     */
    public void setOutputRange(int range) { outputRange = range; }

    // input ranges
    public void setInputRanges(byte[] opt) { inPowerOption = opt; }
    /**
     * setInputRanges and getInputRanges act on the same inPowerOption array as the power option
     * accessors.
     */
    public byte[] getInputRanges() { return inPowerOption; }
    // get input range at a channel
    public int getInputRange(int ch)
    {
        // Masks to 0 to 255 like getResolution(int); with the default byte 1 it returns 1, the
        // "0-10 V" value.
        return inPowerOption[ch] & 0xff;
    }
    // get input range and label lists
    public List<String> getInputRangeLabels()
    {
        return Arrays.asList("0-5 V", "0-10 V");
    }
    public List<Integer> getInputRangeValues()
    {
        // Same order as getInputRangeLabels; Arrays.asList gives a fixed-size list, so callers
        // cannot add or remove entries.
        return Arrays.asList(2, 1);
    }
    // get output range and label lists
    public List<String> getOutputRangeLabels()
    {
        return Arrays.asList("0-5 V", "0-10 V");
    }
    /**
     * Parallel to getOutputRangeLabels, with the same 2 for "0-5 V" and 1 for "0-10 V" pairing as
     * the inputs.
     */
    public List<Integer> getOutputRangeValues()
    {
        return Arrays.asList(2, 1);
    }
}
