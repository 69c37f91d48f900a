/*
 * Analog I/O module with four inputs and two outputs that keeps a channel option byte array and a
 * resolution byte array for its inputs. The constructor registers three default point data ranges
 * before init is called; init then sizes both option arrays from getNumInPoints, so a subclass
 * changing that count changes their length. getConfigData hands out a new AmpConfigData on each
 * call.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P1_4AD2DA_1 extends AdcAnalogIoModule implements AdcP1Module
{
    // option arrays
    private byte[] channelOption = null; // ch sel
    /**
     * Like channelOption, this stays null until init or a setter assigns it; until then
     * getResolution(int) throws NullPointerException.
     */
    private byte[] resolutionOption = null; // resolution

    public AdcModule_P1_4AD2DA_1()
    {
        // initialize default ranges
        initDefaultRanges();
    }

    public void init()
    {
        super.init();

        int inPoints = getNumInPoints();
        channelOption = createByteData(inPoints, (byte)0x00);
        // Both arrays are built from the input count, 4 here, with 0x00 and 0x02 as the fill
        // arguments; outputs get no channel or resolution entries.
        resolutionOption = createByteData(inPoints, (byte)0x02);
    }

    public ConfigData getConfigData()
    {
        return new AmpConfigData();
    }

    // number of points for each type
    public int getNumInPoints()
    {
        return 4;
    }
    public int getNumOutPoints()
    {
        return 2;
    }

    // getters
    @XmlElement
    public byte[] getChannelOption() { return channelOption; }
    @XmlElement
    public byte[] getResolutionOption() { return resolutionOption; }

    // setters
    public void setChannelOption(byte[] opt) { channelOption = opt; }
    public void setResolutionOption(byte[] opt) { resolutionOption = opt; }

    // resolution
    public void setResolution(byte[] res)
    {
        // setResolution and setResolutionOption replace the same array, so either one changes what
        // getResolution(int) reads.
        resolutionOption = res;
    }
    public byte[] getResolution()
    {
        return resolutionOption;
    }
    // get resolution at a channel
    public int getResolution(int ch)
    {
        // Masking with 0xff reads the stored byte as 0 to 255, e.g. byte -1 returns 255; a channel
        // at or past the array length throws.
        return resolutionOption[ch] & 0xff;
    }

    // initialize default ranges
    private void initDefaultRanges()
    {
        // Keys 0, 1 and 2 map to 0-4095, 0-20479 and 0-65535 with empty labels; this runs from the
        // constructor, before init.
        pointDataRangeMap.put(0, new AnalogPointDataRange(0, 4095, ""));
        pointDataRangeMap.put(1, new AnalogPointDataRange(0, 20479, ""));
        pointDataRangeMap.put(2, new AnalogPointDataRange(0, 65535, ""));
    }
}
