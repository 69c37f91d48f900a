/*
 * Models a six-point RTD and resistance input module. It keeps the module's settings: per-point
 * channel options, a packed burnout-and-scale word, the input range and the resolution. Getters
 * marked for XML binding and plain setters expose these settings. The constructor fills the
 * inherited pointDataRanges table with one entry per range option. getPointDataRange then looks up
 * the module-wide inputRange in that table, so every point shares one range. The option lists
 * offered for each setting come from AdcTemperatureModule.ConfigOption, grouped by ConfigType.
 * channelOption stays null until init() or setChannelOption supplies an array.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcRTDModule;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

public class AdcModule_P1_06RTD extends AdcAnalogInputModule implements AdcP1Module, AdcRTDModule {

    /**
     * Holds one byte per point once init() runs. The setter stores the caller's array reference as
     * given, so its length is not checked against getNumPoints().
     */
    private byte[] channelOption = null;
    /**
     * Packs two settings into one int. Bits 0-1 hold the burnout choice and bit 2 the temperature
     * scale, as getBurnout and getTempScale read them. The default is low-side burnout combined
     * with degrees F.
     */
    private int burnoutAndScale = AdcTemperatureModule.ConfigOption.LOW_SIDE_BURNOUT.value()
            | AdcTemperatureModule.ConfigOption.DEGREE_F.value();
    /**
     * Key into pointDataRanges. The PT_100 default has an entry added by initRtdRanges, so a range
     * lookup resolves before any setter is called.
     */
    private int inputRange = AdcTemperatureModule.ConfigOption.PT_100.value();
    private int resolution = AdcTemperatureModule.ConfigOption.FRU_60HZ_16BIT_75MSEC.value();

    public AdcModule_P1_06RTD() {
        super();
        
        setChannelDataType(179);

        // Fills the range table in the constructor, so getPointDataRange works even before init()
        // is called.
        initRtdRanges();
    }

    @Override
    public void init() {
        super.init();

        // Replaces any array set earlier with a fresh zero-filled one sized by getNumPoints(),
        // which is 6 here. Call init() before setChannelOption if the supplied options must
        // survive.
        channelOption = createByteData(getNumPoints(), (byte) 0);
    }

    @Override
    public int getNumPoints() {
        return 6;
    }

    @Override
    public ConfigData getConfigData() {
        return new AdcTemperatureModule.RtdConfigData(this);
    }

    @Override
    protected AdcModule.MstProvider createMstProvider() {
        return new AdcAnalogInputModule.MstFailNotReadyOutOfRangeBurnout();
    }

    @Override
    public AnalogPointDataRange getPointDataRange(int pointIdx) {
        // pointIdx is ignored: all six points report the range of the single inputRange, so one
        // setInputRange call changes the range of every point.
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
        // Returns the whole packed word, scale bit and burnout bits together. This one XML value
        // carries both settings.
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
        // Overwrites both packed settings at once. For example, 0x05 sets the scale bit and sets
        // the burnout bits to 1.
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
        // Returns the bit unshifted, so the result is 0 or 4, not 0 or 1.
        return burnoutAndScale & 0x04;
    }

    @Override
    public int getBurnout() {
        return burnoutAndScale & 0x03;
    }

    @Override
    public void setTempScale(int tempType) {
        // Keeps bits 0-1 and clears bit 2 before ORing in tempType unmasked. tempType must
        // therefore be 0 or 0x04, or it will also change the burnout bits.
        burnoutAndScale = (burnoutAndScale & 0x03) | tempType;
    }

    @Override
    public void setBurnout(int burnoutType) {
        // Keeps only bit 2 and ORs in burnoutType, which should fit in bits 0-1. For example, 0x05
        // followed by setBurnout(2) gives (0x05 & 0x04) | 2 = 0x06.
        burnoutAndScale = (burnoutAndScale & 0x04) | burnoutType;
    }

    @Override
    public List<String> getCommonRangeLabels() {
        // Each label and value pair of methods reads the same ConfigType, here rtdRange, so the
        // two lists come from one option group. Change them together.
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.rtdRange);
    }

    @Override
    public List<Integer> getCommonRangeValues() {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.rtdRange);
    }

    @Override
    public List<String> getResolutionLabels() {
        // Resolution choices come from the miniRtdFilter group.
        return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.miniRtdFilter);
    }

    @Override
    public List<Integer> getResolutionValues() {
        return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.miniRtdFilter);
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

    protected void initRtdRanges() {
        // Each entry maps a range option value to its lower and upper bound and its unit text.
        // Whole-number bounds drop the fraction carried in an option name: OHMS_1562_5 gets 0 to
        // 1562 and OHMS_195_3125 gets 0 to 195.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.JPT_100.value(), new AnalogPointDataRange(-328, 1103, "\u00c2\u00b0F"));        //RTD: JPT_100.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.PT_100.value(), new AnalogPointDataRange(-328, 1562, "\u00c2\u00b0F"));         //RTD: PT_100.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.PT_1000.value(), new AnalogPointDataRange(-148, 842, "\u00c2\u00b0F"));         //RTD: PT_1000.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_10_CU.value(), new AnalogPointDataRange(-328, 500, "\u00c2\u00b0F"));      //RTD: OHMS_10_CU.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_25_CU.value(), new AnalogPointDataRange(-328, 500, "\u00c2\u00b0F"));      //RTD: OHMS_25_CU.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_120_NI.value(), new AnalogPointDataRange(-112, 500, "\u00c2\u00b0F"));     //RTD: OHMS_120_NI.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_10000.value(), new AnalogPointDataRange(0, 10000, "\u00e2\u201e\u00a6"));       //Resistance: OHMS_10000.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_6250.value(), new AnalogPointDataRange(0, 6250, "\u00e2\u201e\u00a6"));         //Resistance: OHMS_6250.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_3125.value(), new AnalogPointDataRange(0, 3125, "\u00e2\u201e\u00a6"));         //Resistance: OHMS_3125.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_1562_5.value(), new AnalogPointDataRange(0, 1562, "\u00e2\u201e\u00a6"));       //Resistance: OHMS_1562_5.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_781_25.value(), new AnalogPointDataRange(0, 781, "\u00e2\u201e\u00a6"));        //Resistance: OHMS_781_25.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_390_625.value(), new AnalogPointDataRange(0, 390, "\u00e2\u201e\u00a6"));       //Resistance: OHMS_390_625.
        pointDataRanges.put(AdcTemperatureModule.ConfigOption.OHMS_195_3125.value(), new AnalogPointDataRange(0, 195, "\u00e2\u201e\u00a6"));      //Resistance: OHMS_195_3125.
    }
}
