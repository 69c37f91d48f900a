/*
 * Models a six-channel RTD input module where a single input range and a single resolution setting
 * apply to all channels. The constructor fills the inherited pointDataRangeMap with a °F range for
 * each RTD element type and an ohm range for each resistance option. getPointDataRange ignores its
 * index and looks up the module-wide inputRange. init() only creates the per-channel option bytes.
 * The temperature scale and the burnout option share one packed int that is read and written
 * through bit masks. The option lists offered for configuration come from ConfigOption sets chosen
 * by ConfigType.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcRTDModule;
import com.renlalio.common.model.plc.AdcTemperatureModule.ConfigOption;
import com.renlalio.common.model.plc.AdcTemperatureModule.ConfigType;
import com.renlalio.common.model.plc.AdcTemperatureModule.RtdConfigData;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 *
 * 6 Point RTD Input Module
 *
 */
public class AdcModule_P1_06RTD extends AdcAnalogInputModule
	implements AdcRTDModule, AdcP1Module {

	/**
	 * Holds one byte per channel, zero-filled by init() and null before that.
	 */
	private byte[] channelOption = null;
	// bit 2 holds the temperature scale, bits 0-1 the burnout option
	private int burnoutTemperature = (
			ConfigOption.LOW_SIDE_BURNOUT.value() |
			ConfigOption.DEGREE_F.value());
	/**
	 * This default is used until setInputRange is called. With PT_100, getPointDataRange gives
	 * -328 to 1562 °F for every channel.
	 */
	private int inputRange = ConfigOption.PT_100.value();
	private int resolution = ConfigOption.FRU_60HZ_16BIT_75MSEC.value();


	public AdcModule_P1_06RTD() {
		super();
		setChannelDataType(0xB3);
		// Runs after super(), so the inherited map must already exist. Because the method is
		// protected and called from the constructor, a subclass override would run before that
		// subclass's own fields are initialized.
		populatePointDataRanges();
	}

	@Override
	public void init() {
		super.init();

		// Only channelOption is sized here, because range and resolution are single ints shared by
		// all six channels.
		channelOption = createByteData(getNumPoints(), (byte)0);
	}

	@Override
	public int getNumPoints() {
		return 6;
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
		// The index is ignored, so all channels report the range of the module-wide inputRange. A
		// value that was never put into the map finds no entry.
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


	/**
	 * The range choices come from the rtdRange option set, and the resolution choices come from
	 * miniRtdFilter.
	 */
	@Override
	public List<String> getCommonRangeLabels() {
		return ConfigOption.getLabels(ConfigType.rtdRange);
	}

	@Override
	public List<Integer> getCommonRangeValues() {
		return ConfigOption.getValues(ConfigType.rtdRange);
	}


	@Override
	public List<String> getResolutionLabels() {
		return ConfigOption.getLabels(ConfigType.miniRtdFilter);
	}

	@Override
	public List<Integer> getResolutionValues() {
		return ConfigOption.getValues(ConfigType.miniRtdFilter);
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
	 * Element types get °F bounds and plain resistance options get whole-number ohm bounds.
	 */
	protected void populatePointDataRanges() {
		pointDataRangeMap.put(ConfigOption.JPT_100.value(),
				new AnalogPointDataRange(-328, 1103, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.PT_100.value(),
				new AnalogPointDataRange(-328, 1562, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.PT_1000.value(),
				new AnalogPointDataRange(-148, 842, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.OHMS_10_CU.value(),
				new AnalogPointDataRange(-328, 500, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.OHMS_25_CU.value(),
				new AnalogPointDataRange(-328, 500, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.OHMS_120_NI.value(),
				new AnalogPointDataRange(-112, 500, "\u00b0F"));

		pointDataRangeMap.put(ConfigOption.OHMS_10000.value(),
				new AnalogPointDataRange(0, 10000, "\u2126"));
		pointDataRangeMap.put(ConfigOption.OHMS_6250.value(),
				new AnalogPointDataRange(0, 6250, "\u2126"));
		pointDataRangeMap.put(ConfigOption.OHMS_3125.value(),
				new AnalogPointDataRange(0, 3125, "\u2126"));
		pointDataRangeMap.put(ConfigOption.OHMS_1562_5.value(),
				new AnalogPointDataRange(0, 1562, "\u2126"));
		pointDataRangeMap.put(ConfigOption.OHMS_781_25.value(),
				new AnalogPointDataRange(0, 781, "\u2126"));
		pointDataRangeMap.put(ConfigOption.OHMS_390_625.value(),
				new AnalogPointDataRange(0, 390, "\u2126"));
		pointDataRangeMap.put(ConfigOption.OHMS_195_3125.value(),
				new AnalogPointDataRange(0, 195, "\u2126"));
	}

}
