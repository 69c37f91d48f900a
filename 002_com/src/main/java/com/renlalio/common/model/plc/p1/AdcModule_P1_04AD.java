/*
 * Keeps one channel option byte and one input range code per point. The range code selects the
 * point's data range from pointDataRangeMap, and the label and value lists pair each code with its
 * display text. init must run before any per-point lookup, because it allocates both arrays to the
 * point count. Options start at 0 and ranges at code 3. getPowerOption and getInputRanges return
 * the same array, so a change through either one shows in both.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Module with 4 analog inputs.
 */
public class AdcModule_P1_04AD extends AdcAnalogInputModule implements AdcP1Module {

    private byte[] channelOption = null;
    private byte[] inputRanges = null;

    {
        // data ranges keyed by input range code
        pointDataRangeMap.put(0,
                new AnalogPointDataRange(-32768, 32767, "\u00b0F"));
        // Codes 1, 2 and 3 share the unsigned 0 to 65535 range, while codes 0 and 4 use the signed
        // 16-bit range.
        pointDataRangeMap.put(1,
                new AnalogPointDataRange(0, 65535, "\u00b0F"));
        pointDataRangeMap.put(2,
                new AnalogPointDataRange(0, 65535, "\u00b0F"));
        pointDataRangeMap.put(3,
                new AnalogPointDataRange(0, 65535, "\u00b0F"));
        pointDataRangeMap.put(4,
                new AnalogPointDataRange(-32768, 32767, "\u00b0F"));
    }


    /**
     * Until this runs, inputRanges is null and getInputRange throws. After it runs, each point
     * starts at code 3, which the label list pairs with "0-20 ma", giving the 0 to 65535 data
     * range.
     */
    public void init() {
        super.init();
        int numPoints = getNumPoints();
        channelOption = createByteData(numPoints, (byte) 0);
        inputRanges = createByteData(numPoints, (byte) 3);
    }

    @Override
    public int getNumPoints() {
        return 4;
    }

    public ConfigData getConfigData() {
        return new VoltAmpConfigData();
    }


    /**
     * Looks up the channel's range code in the map; for example, a channel set to code 4 gets
     * -32768 to 32767.
     */
    public AnalogPointDataRange getPointDataRange(int channel) {
        int range = getInputRange(channel);
        return pointDataRangeMap.get(range);
    }


    @Override
    @XmlElement
    public byte[]  getChannelOption(){
        return channelOption;
    }

    @XmlElement
    public byte[] getPowerOption() {
        return inputRanges;
    }

    public void setPowerOption(byte[] inputRanges) {
        this.inputRanges = inputRanges;
    }

    public void setChannelOption(byte[] options) {
        this.channelOption = options;
    }

    public byte[] getInputRanges() {
        return inputRanges;
    }

    public void setInputRanges(byte[] inputRanges) {
        this.inputRanges = inputRanges;
    }

    /**
     * The point must be 0 to 3 for the array built by init; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getInputRange(int point){
        return this.inputRanges[point];
    }

    public List<String> getInputRangeLabels(){
        return Arrays.asList("0-20 ma","0-5 V", "0-10 V", "+/-5 V", "+/-10 V");
    }

    /**
     * Matches getInputRangeLabels by position: "0-20 ma" is 3, "0-5 V" is 2, "0-10 V" is 1, "+/-5
     * V" is 4 and "+/-10 V" is 0.
     */
    public List<Integer> getInputRangeValues(){
        return Arrays.asList(3,2,1,4,0);
    }
}
