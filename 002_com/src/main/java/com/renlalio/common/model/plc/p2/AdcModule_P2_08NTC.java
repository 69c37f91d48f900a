/*
 * Models an eight-channel P2 thermistor input module with the same settings fields, bit packing
 * and XML getters as the RTD module. It differs in its range table and in the option groups it
 * offers. The constructor loads the thermistor ranges and then overwrites the RTD-style field
 * defaults for input range and resolution. getPointDataRange resolves the module-wide inputRange
 * against that table, and getConfigData wraps this module in a new RtdConfigData.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.plc.AdcThermistorModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_08NTC extends AdcAnalogInputModule implements AdcP2Module, AdcThermistorModule {
	// P2-OPTNS
	private byte[] channelOption = null;

	// P2-RTD-BURNOUT-TEMP
	private int burnoutTemperature = AdcTemperatureModule.ConfigOption.LOW_SIDE_BURNOUT.value() | AdcTemperatureModule.ConfigOption.DEGREE_F.value();
	/**
	 * Holds the same default as the RTD module until the constructor replaces it with R_2252.
	 */
	private int inputRange = AdcTemperatureModule.ConfigOption.PT_100.value();
	private int resolution = AdcTemperatureModule.ConfigOption.FRU_60HZ_16BIT_75MSEC.value();

	public AdcModule_P2_08NTC() {
		super();
		setChannelDataType(0xB3);

		// Ranges are loaded before setInputRange, so R_2252 resolves to its -40..300 °F entry as
		// soon as construction finishes.
		initPointDataRanges();
		// thermistor defaults replace the field initializers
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
		// Replaces any channelOption array set earlier with a fresh zeroed one sized to the eight
		// points.
		channelOption = createByteData(getNumPoints(), (byte)0); // each point = 1 byte, no bits defined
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
		// The index is ignored, and every thermistor option loaded here maps to -40..300 °F. Any
		// of those options therefore yields the same range for all channels.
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
		// Returns the scale bit in place, as 0 or 4, not shifted down.
		return burnoutTemperature & 4;
	}

	@Override
	public int getBurnout() {
		return burnoutTemperature & 3;
	}
	
	@Override
	public void setTempScale(int tempScale) {
		// Keeps only bits 0-1 and ORs in tempScale, so only 0 or 4 leaves the burnout bits intact.
		// For example, a field of 5 with setTempScale(0) gives 1.
		burnoutTemperature = (burnoutTemperature & 3) | tempScale;
	}
	
	@Override
	public void setBurnout(int burnout) {
		// Keeps only bit 2 and ORs in burnout, so burnout must fit in bits 0-1. For example, a
		// field of 4 with setBurnout(2) gives 6.
		burnoutTemperature = (burnoutTemperature & 4) | burnout;
	}

	@Override
	public List<String> getCommonRangeLabels() {
		// Uses the ntcRange and ntcFilter groups where the RTD module uses its rtd groups. The
		// tempScale and burnout lists are the same groups in both modules.
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.ntcRange);
	}

	@Override
	public List<Integer> getCommonRangeValues() {
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.ntcRange);
	}

	@Override
	public List<String> getResolutionLabels() {
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.ntcFilter);
	}

	@Override
	public List<Integer> getResolutionValues() {
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.ntcFilter);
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
		// Each thermistor option receives identical -40..300 °F bounds, keyed by its ConfigOption
		// value.
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_2252.value(), new AnalogPointDataRange(-40,300, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_10K_AN.value(), new AnalogPointDataRange(-40,300, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_10K_CP.value(), new AnalogPointDataRange(-40,300, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_5K.value(), new AnalogPointDataRange(-40,300, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_3K.value(), new AnalogPointDataRange(-40,300, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_1_8K.value(), new AnalogPointDataRange(-40,300, "\u00B0F"));
	}
}
