/*
 * Models an eight-point thermistor input module that stores the same settings as the RTD module:
 * channel options, a packed burnout-and-scale word, input range and resolution. The constructor
 * fills pointDataRanges with the thermistor ranges. It then replaces the field defaults with
 * R_2252 and FRU_33HZ_16BIT_61MS. getPointDataRange looks up the module-wide inputRange in that
 * table. The option lists come from the ntcRange, ntcFilter, tempScale and burnout groups.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.plc.AdcThermistorModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

public class AdcModule_P1_08NTC extends AdcAnalogInputModule implements AdcP1Module, AdcThermistorModule {

    private byte[] channelOption = null;
    /**
     * Bits 0-1 hold the burnout choice and bit 2 the temperature scale. The default is low-side
     * burnout with degrees F.
     */
    private int burnoutAndScale = AdcTemperatureModule.ConfigOption.LOW_SIDE_BURNOUT.value()
            | AdcTemperatureModule.ConfigOption.DEGREE_F.value();
    /**
     * This PT_100 default is overwritten in the constructor, because constructor bodies run after
     * field initializers. PT_100 is not among the keys initNtcRanges adds.
     */
    private int inputRange = AdcTemperatureModule.ConfigOption.PT_100.value();
    private int resolution = AdcTemperatureModule.ConfigOption.FRU_60HZ_16BIT_75MSEC.value();

    public AdcModule_P1_08NTC() {
        super();
        
        setChannelDataType(179);

        initNtcRanges();
        
        // Switches to a key the table just built contains, so getPointDataRange resolves as soon
        // as the object exists.
        setInputRange(AdcTemperatureModule.ConfigOption.R_2252.value());
        setResolution(AdcTemperatureModule.ConfigOption.FRU_33HZ_16BIT_61MS.value());
    }

    @Override
    public int getNumPoints() {
        return 8;
    }

    @Override
    public void init() {
        super.init();

        // Replaces any earlier channelOption array with eight zero bytes. Options set through
        // setChannelOption before init() are lost.
        channelOption = createByteData(getNumPoints(), (byte) 0);
    }

    @Override
    public ConfigData getConfigData() {
        // Returns the same RtdConfigData wrapper type the RTD module uses, built around this
        // instance.
        return new AdcTemperatureModule.RtdConfigData(this);
    }

    @Override
    protected AdcModule.MstProvider createMstProvider() {
        return new AdcAnalogInputModule.MstFailNotReadyOutOfRangeBurnout();
    }

    @Override
    public AnalogPointDataRange getPointDataRange(int pointIdx) {
        // pointIdx is ignored: all eight points share the range chosen by inputRange.
        return pointDataRanges.get(getInputRange());
    }

    @Override
    @XmlElement
    public byte[] getChannelOption() {
        return channelOption;
    }

    @Override
    @XmlElement
    public int getBurnoutTemperature() {
        // The packed word holds scale and burnout together, and it is the one value written to XML
        // for both.
        return burnoutAndScale;
    }

    @Override
    @XmlElement
    public int getInputRange() {
        return inputRange;
    }

    @Override
    @XmlElement
    public int getResolution() {
        return resolution;
    }

    @Override
    public void setChannelOption(byte[] channelOption) {
        this.channelOption = channelOption;
    }

    @Override
    public void setBurnoutTemperature(int burnoutTemperature) {
        this.burnoutAndScale = burnoutTemperature;
    }

    @Override
    public void setInputRange(int inputRange) {
        this.inputRange = inputRange;
    }

    @Override
    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public int getTempScale() {
        return burnoutAndScale & 0x04;
    }

    @Override
    public int getBurnout() {
        return burnoutAndScale & 0x03;
    }

    @Override
    public void setTempScale(int tempType) {
        // tempType is ORed in unmasked after bit 2 is cleared, so it must be 0 or 0x04 to leave
        // the burnout bits as they were.
        burnoutAndScale = (burnoutAndScale & 0x03) | tempType;
    }

    @Override
    public void setBurnout(int burnoutType) {
        // For example, 0x06 followed by setBurnout(1) gives (0x06 & 0x04) | 1 = 0x05. burnoutType
        // must fit in bits 0-1.
        burnoutAndScale = (burnoutAndScale & 0x04) | burnoutType;
    }

    @Override
    public List<String> getCommonRangeLabels() {
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.ntcRange);
    }

    @Override
    public List<Integer> getCommonRangeValues() {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.ntcRange);
    }

    @Override
    public List<String> getResolutionLabels() {
        // Both resolution methods pass the ntcFilter group and FRU_123HZ_14BIT_16MS as the same
        // extra argument, so labels and values are built from one selection. Keep the two calls
        // identical.
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.ntcFilter,
                AdcTemperatureModule.ConfigOption.FRU_123HZ_14BIT_16MS);
    }

    @Override
    public List<Integer> getResolutionValues() {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.ntcFilter,
                AdcTemperatureModule.ConfigOption.FRU_123HZ_14BIT_16MS);
    }

    @Override
    public List<String> getTempScaleLabels() {
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.tempScale);
    }

    @Override
    public List<Integer> getTempScaleValues() {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.tempScale);
    }

    @Override
    public List<String> getBurnoutLabels() {
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.burnout);
    }

    @Override
    public List<Integer> getBurnoutValues() {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.burnout);
    }

    protected void initNtcRanges() {
        // All six thermistor types share the same -40 to 300 bounds and unit text. Switching among
        // them changes only the range key, not the reported limits.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_2252.value(), new AnalogPointDataRange(-40, 300, "\u00c2\u00b0F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_10K_AN.value(), new AnalogPointDataRange(-40, 300, "\u00c2\u00b0F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_10K_CP.value(), new AnalogPointDataRange(-40, 300, "\u00c2\u00b0F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_5K.value(), new AnalogPointDataRange(-40, 300, "\u00c2\u00b0F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_3K.value(), new AnalogPointDataRange(-40, 300, "\u00c2\u00b0F"));
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.R_1_8K.value(), new AnalogPointDataRange(-40, 300, "\u00c2\u00b0F"));
    }
}
