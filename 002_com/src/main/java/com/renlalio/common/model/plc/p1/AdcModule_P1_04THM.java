/*
 * Models a four-channel thermocouple input module where each channel keeps its own input type,
 * with no single type for the whole module. The constructor sets the channel data type and fills
 * the inherited pointDataRangeMap with one range for each thermocouple or millivolt option. Then
 * init() sizes the per-channel arrays to getNumPoints(). getPointDataRange turns a channel's
 * stored code into its range through that map. The temperature scale and the burnout option share
 * one packed int, and each has its own bit accessors. Both arrays start null, so init() must run
 * before any per-channel lookup.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcTemperatureModule.ConfigOption;
import com.renlalio.common.model.plc.AdcTemperatureModule.ConfigType;
import com.renlalio.common.model.plc.AdcThermocoupleModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * 4 point thermocouple input module
 *
 */
public class AdcModule_P1_04THM extends AdcAnalogInputModule
	implements AdcThermocoupleModule, AdcP1Module {

	/**
	 * Holds one byte per channel, zero-filled by init(). It is null until init() runs, and
	 * setChannelOption replaces the whole array.
	 */
	private byte[] channelOption = null;
	// bit 2 holds the temperature scale, bits 0-1 the burnout option
	private int burnoutTemperature = (
			ConfigOption.LOW_SIDE_BURNOUT.value() |
			ConfigOption.DEGREE_F.value());
	/**
	 * Holds a range code for each channel, a ConfigOption value used as the key into
	 * pointDataRangeMap. init() starts every channel at TYPE_J.
	 */
	private byte[] inputRanges = null;

	public AdcModule_P1_04THM() {
		super();
		setChannelDataType(0xB3);
		// Runs after super(), so the inherited map must already exist when this fills it.
		populatePointDataRanges();
	}

	@Override
	public void init() {
		super.init();

		int numPoints = getNumPoints();
		// Each init() call reassigns both arrays from createByteData, which discards anything set
		// earlier through setChannelOption or setInputRanges.
		channelOption = createByteData(numPoints, (byte)0);
		// The cast keeps only the low 8 bits of TYPE_J's value.
		inputRanges = createByteData(numPoints, (byte)ConfigOption.TYPE_J.value());
	}

	@Override
	public int getNumPoints() {
		return 4;
	}

	@Override
	public ConfigData getConfigData() {
		return new ThmConfigData(this);
	}

	@Override
	protected MstProvider createStatusProvider() {
		return new MstFailNotReadyOutOfRangeBurnout();
	}

	@Override
	public AnalogPointDataRange getPointDataRange(int index) {
		// Looks up in two steps: channel index, then the stored byte code, then the range. For
		// example, a channel left at the init default gets the TYPE_J entry, -310 to 1400 °F. An
		// index outside 0-3 throws from the array access.
		return pointDataRangeMap.get(getInputRange(index));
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
	public byte[] getInputRanges() {
		return inputRanges;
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
	public void setInputRanges(byte[] inputRanges) {
		this.inputRanges = inputRanges;
	}


	/**
	 * Ranges live per channel in inputRanges, so there is no module-wide value and this returns
	 * -1. Use getInputRange(int) instead.
	 */
	@Override
	public int getInputRange() {
		return -1;
	}

	/**
	 * This module has no resolution setting, so this returns -1 and setResolution ignores its
	 * argument.
	 */
	@Override
	public int getResolution() {
		return -1;
	}

	/**
	 * Keeps only bit 2, left in place, so the result is 0 or 4 and is not shifted down. For
	 * example, with burnoutTemperature 6 this returns 4 and getBurnout returns 2.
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
	 * Ignored, because ranges are changed per channel through setInputRanges.
	 */
	@Override
	public void setInputRange(int inputRange) {
	}

	@Override
	public void setResolution(int resolution) {
	}

	/**
	 * Keeps the burnout bits and ORs in the argument without masking it, so tempScale should carry
	 * only bit 2. From 6, setTempScale(0) gives 2, but setTempScale(1) gives 3, which also changes
	 * the burnout.
	 */
	@Override
	public void setTempScale(int tempScale) {
		burnoutTemperature = (burnoutTemperature & 3) | tempScale;
	}

	/**
	 * Keeps bit 2 and ORs in the new burnout bits. From 6, setBurnout(1) gives 5. A value above 3
	 * would also set bits outside the burnout field.
	 */
	@Override
	public void setBurnout(int burnout) {
		burnoutTemperature = (burnoutTemperature & 4) | burnout;
	}


	/**
	 * Returns null rather than an empty list, so callers must check before iterating. The same is
	 * true of the common-range values and the resolution lists below.
	 */
	@Override
	public List<String> getCommonRangeLabels() {
		return null;
	}

	@Override
	public List<Integer> getCommonRangeValues() {
		return null;
	}


	@Override
	public List<String> getResolutionLabels() {
		return null;
	}

	@Override
	public List<Integer> getResolutionValues() {
		return null;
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
	 * Widens the stored byte to int with sign extension, so only codes 0-127 come back unchanged.
	 * It throws if init() has not run or the index is outside 0-3.
	 */
	@Override
	public int getInputRange(int index) {
		return inputRanges[index];
	}

	@Override
	public List<String> getInputRangeLabels() {
		return ConfigOption.getLabels(ConfigType.thmRange);
	}

	@Override
	public List<Integer> getInputRangeValues() {
		return ConfigOption.getValues(ConfigType.thmRange);
	}

	/**
	 * Thermocouple types get °F bounds and millivolt options get mVDC bounds. R_1_25V is stored in
	 * millivolts, as 0 to 1250.
	 */
	private void populatePointDataRanges() {
		pointDataRangeMap.put(ConfigOption.TYPE_J.value(),
				new AnalogPointDataRange(-310, 1400, "°F"));
		pointDataRangeMap.put(ConfigOption.TYPE_K.value(),
				new AnalogPointDataRange(-346, 1832, "°F"));
		pointDataRangeMap.put(ConfigOption.TYPE_E.value(),
				new AnalogPointDataRange(-238, 2502, "°F"));
		pointDataRangeMap.put(ConfigOption.TYPE_R.value(),
				new AnalogPointDataRange(149, 3214, "°F"));
		pointDataRangeMap.put(ConfigOption.TYPE_S.value(),
				new AnalogPointDataRange(149, 3214, "°F"));
		pointDataRangeMap.put(ConfigOption.TYPE_T.value(),
				new AnalogPointDataRange(-382, 752, "°F"));
		pointDataRangeMap.put(ConfigOption.TYPE_B.value(),
				new AnalogPointDataRange(984, 3308, "°F"));
		pointDataRangeMap.put(ConfigOption.TYPE_N.value(),
				new AnalogPointDataRange(-94, 2372, "°F"));
		pointDataRangeMap.put(ConfigOption.TYPE_C.value(),
				new AnalogPointDataRange(149, 4208, "°F"));

		pointDataRangeMap.put(ConfigOption.R_0_39MV.value(),
				new AnalogPointDataRange(0, 39, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_39MV.value(),
				new AnalogPointDataRange(-39, 39, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_78MV.value(),
				new AnalogPointDataRange(-78, 78, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_0_156MV.value(),
				new AnalogPointDataRange(0, 156, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_156MV.value(),
				new AnalogPointDataRange(-156, 156, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_1_25V.value(),
				new AnalogPointDataRange(0, 1250, "mVDC"));
	}

}
