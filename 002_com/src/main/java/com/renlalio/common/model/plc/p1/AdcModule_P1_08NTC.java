/*
 * Models an eight-channel thermistor input module where a single input range and a single
 * resolution apply to all channels. Its configuration is exported as RtdConfigData. The
 * constructor fills pointDataRangeMap and then replaces the field defaults with R_2252 and
 * FRU_33HZ_16BIT_61MS. getPointDataRange ignores its index and looks up the module-wide range. The
 * temperature scale and the burnout option share one packed int, read and written through masks on
 * bit 2 and bits 0-1. init() must run before channelOption is used.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcTemperatureModule.ConfigOption;
import com.renlalio.common.model.plc.AdcTemperatureModule.ConfigType;
import com.renlalio.common.model.plc.AdcTemperatureModule.RtdConfigData;
import com.renlalio.common.model.plc.AdcThermistorModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * 8 point thermistor input module
 *
 */
public class AdcModule_P1_08NTC extends AdcAnalogInputModule
	implements AdcThermistorModule, AdcP1Module {

	/**
	 * Holds one byte per channel, zero-filled by init() and null before that.
	 */
	private byte[] channelOption = null;
	// bit 2 holds the temperature scale, bits 0-1 the burnout option
	private int burnoutTemperature = (
			ConfigOption.LOW_SIDE_BURNOUT.value() |
			ConfigOption.DEGREE_F.value());
	/**
	 * Field initializers run after super() and before the rest of the constructor, so these PT_100
	 * and 60 Hz defaults are always overwritten by the constructor's setter calls.
	 */
	private int inputRange = ConfigOption.PT_100.value();
	private int resolution = ConfigOption.FRU_60HZ_16BIT_75MSEC.value();

	public AdcModule_P1_08NTC() {
		super();
		setChannelDataType(0xB3);
		populatePointDataRanges();
		// Runs after populatePointDataRanges, so the default R_2252 has a map entry. Since
		// setInputRange is overridable, a subclass override would run here.
		setInputRange(ConfigOption.R_2252.value());
		setResolution(ConfigOption.FRU_33HZ_16BIT_61MS.value());
	}

	@Override
	public int getNumPoints() {
		return 8;
	}

	@Override
	public void init() {
		super.init();

		channelOption = createByteData(getNumPoints(), (byte)0);
	}

	@Override
	public ConfigData getConfigData() {
		return new RtdConfigData(this);
	}

	@Override
	protected MstProvider createStatusProvider() {
		return new MstFailNotReadyOutOfRangeBurnout();
	}

	@Override
	public AnalogPointDataRange getPointDataRange(int index) {
		// The index is ignored, so with the default R_2252 every channel reports -40 to 300 °F.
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


	/**
	 * Keeps only bit 2, left in place, so the result is 0 or 4. For example, with
	 * burnoutTemperature 6 this returns 4 and getBurnout returns 2.
	 */
	@Override
	public int getTempScale() {
		return burnoutTemperature & 4;
	}

	@Override
	public int getBurnout() {
		return burnoutTemperature & 3;
	}

	/**
	 * The argument is ORed in without masking, so it should carry only bit 2. From 6,
	 * setTempScale(0) gives 2, while setTempScale(1) gives 3 and changes the burnout.
	 */
	@Override
	public void setTempScale(int tempScale) {
		burnoutTemperature = (burnoutTemperature & 3) | tempScale;
	}

	/**
	 * Keeps bit 2 and ORs in the new bits 0-1. From 6, setBurnout(1) gives 5.
	 */
	@Override
	public void setBurnout(int burnout) {
		burnoutTemperature = (burnoutTemperature & 4) | burnout;
	}


	@Override
	public List<String> getCommonRangeLabels() {
		return ConfigOption.getLabels(ConfigType.ntcRange);
	}

	@Override
	public List<Integer> getCommonRangeValues() {
		return ConfigOption.getValues(ConfigType.ntcRange);
	}


	/**
	 * The labels and the values calls both pass the same extra FRU_123HZ_14BIT_16MS argument, so
	 * the two lists are built from one option set.
	 */
	@Override
	public List<String> getResolutionLabels() {
		return ConfigOption.getLabels(
				ConfigType.ntcFilter, ConfigOption.FRU_123HZ_14BIT_16MS);
	}

	@Override
	public List<Integer> getResolutionValues() {
		return ConfigOption.getValues(
				ConfigType.ntcFilter, ConfigOption.FRU_123HZ_14BIT_16MS);
	}

	@Override
	public List<String> getTempScaleLabels() {
		return ConfigOption.getLabels(ConfigType.tempScale);
	}

	@Override
	public List<Integer> getTempScaleValues() {
		return ConfigOption.getValues(ConfigType.tempScale);
	}

	@Override
	public List<String> getBurnoutLabels() {
		return ConfigOption.getLabels(ConfigType.burnout);
	}

	@Override
	public List<Integer> getBurnoutValues() {
		return ConfigOption.getValues(ConfigType.burnout);
	}


	/**
	 * All six thermistor options map to the same -40 to 300 °F range, so switching inputRange
	 * among them never changes what getPointDataRange returns.
	 */
	protected void populatePointDataRanges() {
		pointDataRangeMap.put(ConfigOption.R_2252.value(),
				new AnalogPointDataRange(-40, 300, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.R_10K_AN.value(),
				new AnalogPointDataRange(-40, 300, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.R_10K_CP.value(),
				new AnalogPointDataRange(-40, 300, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.R_5K.value(),
				new AnalogPointDataRange(-40, 300, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.R_3K.value(),
				new AnalogPointDataRange(-40, 300, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.R_1_8K.value(),
				new AnalogPointDataRange(-40, 300, "\u00b0F"));
	}

}
