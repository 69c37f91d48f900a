/*
 * Models a six-channel P2 RTD analog input module and exposes its settings to XML binding through
 * the annotated getters. The constructor fills pointDataRangeMap with one range per input-range
 * option. getPointDataRange then looks up the current inputRange in that map, so all channels
 * share one range. burnoutTemperature packs the burnout mode and the temperature scale into one
 * int, which the split getters and setters read and edit in place. The label/value list methods
 * supply the allowed choices from AdcTemperatureModule.ConfigOption, and getConfigData wraps this
 * module in a new RtdConfigData on every call.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcRTDModule;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_06RTD extends AdcAnalogInputModule implements AdcP2Module, AdcRTDModule {
	// P2-OPTNS
	private byte[] channelOption = null;

	// P2-RTD-BURNOUT-TEMP
	private int burnoutTemperature = AdcTemperatureModule.ConfigOption.LOW_SIDE_BURNOUT.value() | AdcTemperatureModule.ConfigOption.DEGREE_F.value();
	/**
	 * Used as the lookup key in getPointDataRange, so it must match a key loaded by
	 * initPointDataRanges for a range to be found.
	 */
	private int inputRange = AdcTemperatureModule.ConfigOption.PT_100.value();
	private int resolution = AdcTemperatureModule.ConfigOption.FRU_60HZ_16BIT_75MSEC.value();
	
	public AdcModule_P2_06RTD() {
		super();
		setChannelDataType(0xB3);

		// Ranges are loaded in the constructor rather than in init(), so range lookups work before
		// init() is called.
		initPointDataRanges();
	}

	@Override
	public void init() {
		super.init();
		// Replaces any channelOption array set earlier with a fresh zeroed one sized to the six
		// points.
		channelOption = createByteData(getNumPoints(), (byte)0); // each point = 1 byte, no bits defined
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
	protected AdcModule.MstProvider createStatusProvider() {
		return new MstFailNotReadyOutOfRangeBurnout();
	}

	@Override
	public AnalogPointDataRange getPointDataRange(int index) {
		// The index is ignored because the range depends only on the module-wide inputRange. For
		// example, PT_100 gives -328..1562 °F for every channel.
		return pointDataRangeMap.get(getInputRange());
	}

	@Override
	@XmlElement
	public byte[] getChannelOption() {
		return channelOption;
	}

	@Override
	@XmlElement
	public int getBurnoutTemperature() {
		return burnoutTemperature;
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
		this.burnoutTemperature = burnoutTemperature;
	}

	@Override
	public void setInputRange(int inputRange) {
		this.inputRange = inputRange;
	}

	@Override
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	// bit 2 holds the temperature scale, bits 0-1 the burnout mode
	@Override
	public int getTempScale() {
		// Returns the bit in place, as 0 or 4, not shifted down.
		return burnoutTemperature & 4;
	}

	@Override
	public int getBurnout() {
		return burnoutTemperature & 3;
	}
	
	@Override
	public void setTempScale(int tempScale) {
		// Keeps only bits 0-1 and ORs in tempScale, so tempScale must be 0 or 4. For example, a
		// field of 6 with setTempScale(0) becomes (6 & 3) | 0 = 2.
		burnoutTemperature = (burnoutTemperature & 3) | tempScale;
	}
	
	@Override
	public void setBurnout(int burnout) {
		// Keeps only bit 2 and ORs in burnout, so burnout must fit in bits 0-1. For example, a
		// field of 6 with setBurnout(1) becomes (6 & 4) | 1 = 5.
		burnoutTemperature = (burnoutTemperature & 4) | burnout;
	}

	@Override
	public List<String> getCommonRangeLabels() {
		// Each label/value pair queries the same ConfigType group. This module uses rtdRange for
		// ranges and rtdFilter for resolution.
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.rtdRange);
	}

	@Override
	public List<Integer> getCommonRangeValues() {
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.rtdRange);
	}

	@Override
	public List<String> getResolutionLabels() {
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.rtdFilter);
	}

	@Override
	public List<Integer> getResolutionValues() {
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.rtdFilter);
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

	protected void initPointDataRanges() {
		// Keys are ConfigOption values, so the value passed to setInputRange selects the entry.
		// The temperature sensor options have °F bounds.
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.JPT_100.value(), new AnalogPointDataRange(-328,1103, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.PT_100.value(), new AnalogPointDataRange(-328,1562, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.PT_1000.value(), new AnalogPointDataRange(-148,842, "\u00B0F"));
		
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_10_CU.value(), new AnalogPointDataRange(-328,500, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_25_CU.value(), new AnalogPointDataRange(-328,500, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_120_NI.value(), new AnalogPointDataRange(-112,500, "\u00B0F"));
		
		// Resistance options start at 0 and have integer upper bounds, so OHMS_390_625, for
		// example, ends at 390.
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_10000.value(), new AnalogPointDataRange(0,10000, "â„¦"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_6250.value(), new AnalogPointDataRange(0,6250, "â„¦"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_3125.value(), new AnalogPointDataRange(0,3125, "â„¦"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_1562_5.value(), new AnalogPointDataRange(0,1562, "â„¦"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_781_25.value(), new AnalogPointDataRange(0,781, "â„¦"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_390_625.value(), new AnalogPointDataRange(0,390, "â„¦"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_195_3125.value(), new AnalogPointDataRange(0,195, "â„¦"));
	}
}
