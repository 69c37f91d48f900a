/*
 * Extends the 8-input, 4-output analog module with a power option for each input and output point
 * and one output range, and also exposes the input power array as the input-range array. init()
 * runs the parent's setup first, then sets every input and output power option to 1. Range choices
 * come as parallel label and value lists in which value 2 is "0-5 V" and value 1 is "0-10 V", so
 * the default 1 means 0-10 V.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_8AD4DA_2 extends AdcModule_P2_8AD4DA_1 {

    ////////////////////////////////////////////////////////////////////////////
    // Module-Specific Data Elements

    private byte[] inPowerOption = null;
    /**
     * Null until init(), which fills one entry per output point.
     */
    private byte[] outPowerOption = null;
    /**
     * The default 1 pairs with the "0-10 V" label in getOutputRangeValues.
     */
    private int outputRange = 1;

    ////////////////////////////////////////////////////////////////////////////
    // Construction

    @Override
    public void init() {
        // The parent runs first, so the channel and resolution options exist; the two arrays below
        // get 8 and 4 entries from the point counts.
        super.init();
        int numInPoints = getNumInPoints();
        int numOutPoints = getNumOutPoints();
        setInPowerOption( new byte[numInPoints] );
        for ( int point = 0; point < numInPoints; point++ )
        {
            inPowerOption[point] = 1;
        }
        setOutPowerOption( new byte[numOutPoints] );
        for ( int point = 0; point < numOutPoints; point++ )
        {
            outPowerOption[point] = 1;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Config Data

    @Override
    public ConfigData getConfigData() {
        // Returns a VoltConfigData where the parent returns an AmpConfigData.
        return new VoltConfigData();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Getters and Setters

    @XmlElement
    public byte[] getInPowerOption() { return inPowerOption; }

    @XmlElement
    public byte[] getOutPowerOption() { return outPowerOption; }

    @Override
    @XmlElement
    public int getOutputRange() { return outputRange; }

    public void setInPowerOption( byte[] inPowerOption ) { this.inPowerOption = inPowerOption; }

    public void setOutPowerOption( byte[] outPowerOption ) { this.outPowerOption = outPowerOption; }

    @Override
    public void setOutputRange(int outputRange) { this.outputRange = outputRange; }

    @Override
    public void setInputRanges(byte[] inputRanges) { this.inPowerOption = inputRanges; }

    @Override
    public byte[] getInputRanges() { return inPowerOption; }

    @Override
    public int getInputRange(int point) {
        // Reads the byte as unsigned, in the same way as the parent's getResolution.
        return ((int) inPowerOption[point]) & 0xFF;
    }

    @Override
    public List<String> getInputRangeLabels() {
        return Arrays.asList( "0-5 V", "0-10 V" );
    }

    @Override
    public List<Integer> getInputRangeValues() {
        // Index-aligned with getInputRangeLabels: value 2 is "0-5 V" and value 1 is "0-10 V".
        return Arrays.asList( 2, 1 );
    }

    @Override
    public List<String> getOutputRangeLabels() {
        return Arrays.asList( "0-5 V", "0-10 V" );
    }

    @Override
    public List<Integer> getOutputRangeValues() {
        // Index-aligned with getOutputRangeLabels in the same way.
        return Arrays.asList( 2, 1 );
    }
}
