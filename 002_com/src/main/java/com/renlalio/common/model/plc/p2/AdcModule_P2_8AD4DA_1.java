/*
 * Models an analog module with 8 input and 4 output points that keeps a channel option and a
 * resolution option for each input. Its constructor registers a raw count range for each
 * resolution code 0, 1 and 2, and init() sizes both option arrays from getNumInPoints(). The
 * resolution accessors are second names for the resolution-option array, so both getter/setter
 * pairs read and write one field.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_8AD4DA_1 extends AdcAnalogIoModule implements AdcP2Module {

    ////////////////////////////////////////////////////////////////////////////
    // Module-Specific Data Elements

    private byte[] channelOption = null;
    /**
     * Null until init(); each entry is a code that selects one of the ranges registered in
     * initPointRanges.
     */
    private byte[] resolutionOption = null;

    ////////////////////////////////////////////////////////////////////////////
    // Construction

    public AdcModule_P2_8AD4DA_1() {
        super();
        // Ranges are registered in the constructor, so they exist before init() and before any
        // resolution code is set.
        initPointRanges();
    }

    @Override
    public void init() {
        super.init();
        int numInPoints = getNumInPoints();
        channelOption = createByteData(numInPoints, (byte) 0);
        // The default code 2 for every input selects the 0 to 0xFFFF range.
        resolutionOption = createByteData(numInPoints, (byte) 2);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Config Data

    @Override
    public ConfigData getConfigData() {
        // Returns a new AmpConfigData on every call.
        return new AmpConfigData();
    }

    @Override
    public int getNumInPoints() {
        return 8;
    }

    @Override
    public int getNumOutPoints() {
        return 4;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Getters and Setters
    @Override
    @XmlElement
    public byte[] getChannelOption() {
        return channelOption;
    }

    @XmlElement
    public byte[] getResolutionOption() { return resolutionOption; }

    @Override
    public void setChannelOption(byte[] channelOption) {
        this.channelOption = channelOption;
    }

    public void setResolutionOption( byte[] resolutionOption ) {
        this.resolutionOption = resolutionOption;
    }

    @Override
    public void setResolution(byte[] resolution) { this.resolutionOption = resolution; }

    @Override
    public byte[] getResolution() { return resolutionOption; }

    @Override
    public int getResolution(int point) {
        // The & 0xFF reads the byte as unsigned, so a stored (byte)0xFF gives 255, not -1. A null
        // array, before init(), or a point outside 0 to 7 throws.
        return ((int) resolutionOption[point]) & 0xFF;
    }

    // Maps each resolution option to the raw count range of a point
    private void initPointRanges() {
        pointDataRangeMap.put( 0,   new AnalogPointDataRange( 0, 0x0FFF, "" ) );
        pointDataRangeMap.put( 1,   new AnalogPointDataRange( 0, 0x4FFF, "" ) );
        pointDataRangeMap.put( 2,   new AnalogPointDataRange( 0, 0xFFFF, "" ) );
    }
}
