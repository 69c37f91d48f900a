/*
 * Models an eight-channel RTD analog input module in which the range and resolution are single
 * settings for the whole module, while burnout and temperature scale share one packed int. The
 * constructor sets the channel data type and fills the inherited point-range map; init() then
 * sizes the channel option array. getPointDataRange reads the module-wide range code. Each label
 * and value list method takes its entries from AdcTemperatureModule.ConfigOption, filtered by one
 * config type.
 */
package com.renlalio.common.model.plc;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.common.model.ConfigData;

public class AdcModule_P3_08RTD extends AdcAnalogInputModule implements AdcP3Module, AdcRTDModule
{
	private byte[] channelOption = null;
	/**
	 * The bits under mask 3 hold the burnout choice and the bit under mask 4 holds the temperature
	 * scale; the default combines low-side burnout with degrees F.
	 */
	private int burnoutTemperature = AdcTemperatureModule.ConfigOption.LOW_SIDE_BURNOUT.value()
			| AdcTemperatureModule.ConfigOption.DEGREE_F.value();
	/**
	 * A single range code shared by all eight channels.
	 */
	private int inputRange = AdcTemperatureModule.ConfigOption.PT_100.value();
	/**
	 * A single resolution code for the whole module, drawn from the rtdFilter options.
	 */
	private int resolution = AdcTemperatureModule.ConfigOption.FRU_60HZ_16BIT_75MSEC.value();

	public AdcModule_P3_08RTD()
	{
		setChannelDataType(179);
		initPointRanges();
	}

	@Override
	public void init()
	{
		super.init();
		// Runs after super.init() and fills each channel option with 0, one per point.
		this.channelOption = createByteData(getNumPoints(), (byte)0);
	}

	@Override
	public int getNumPoints()
	{
		return 8;
	}

	@Override
	public ConfigData getConfigData()
	{
		// Builds a new RtdConfigData from this module on every call, so repeated calls never share
		// an instance.
		return new AdcTemperatureModule.RtdConfigData(this);
	}


	@Override
	protected AdcModule.MstProvider createStatusProvider()
	{
		// Replaces the base status provider with the fail, not-ready, out-of-range and burnout
		// variant from AdcAnalogInputModule.
		return new AdcAnalogInputModule.MstFailNotReadyOutOfRangeBurnout();
	}

	@Override
	public AnalogPointDataRange getPointDataRange(int index)
	{
		// The index is ignored: every channel goes through the one module-wide code, so all eight
		// report the same range.
		int range = getInputRange();
		
		return pointDataRangeMap.get(range);
	}

	//-------------------------------------------------------

	/**
	 * @return channel option array
	 */
	@Override
	@XmlElement
	public byte[] getChannelOption()
	{
		return this.channelOption;
	}

	/**
	 * Burnout Temperature F or C
	 * Low side burnout, High side burnout, no burnout
	 * 
	 * @return low or high side burnout, scale temp (F or C)
	 */
	@Override
	@XmlElement
	public int getBurnoutTemperature()
	{
		return this.burnoutTemperature;
	}

	/**
	 * PT100, PT1000, 10 ohms CU, 25 ohms CU, etc.
	 * 
	 * @return the input range setting
	 */
	@Override
	@XmlElement
	public int getInputRange()
	{
		return this.inputRange;
	}

	/**
	 * Resolutions
	 * 
	 * @return resolution setting
	 */
	@Override
	@XmlElement
	public int getResolution()
	{
		return this.resolution;
	}

	@Override
	public void setChannelOption(byte[] values)
	{
		this.channelOption = values;
	}

	@Override
	public void setBurnoutTemperature(int value)
	{
		// Replaces both packed fields at once, unlike setTempScale and setBurnout, which each keep
		// the other field.
		this.burnoutTemperature = value;
	}

	@Override
	public void setInputRange(int value)
	{
		this.inputRange = value;
	}

	@Override
	public void setResolution(int value)
	{
		this.resolution = value;
	}

	//-------------------
	
	@Override
	public int getTempScale()
	{
		// Returns the scale bit in place, as 0 or 4, without shifting it; for example, 6 gives 4.
		return this.burnoutTemperature & 4;
	}

	@Override
	public int getBurnout()
	{
		// Keeps only the low two bits; for example, 6 (binary 110) gives 2.
		return this.burnoutTemperature & 3;
	}

	@Override
	public void setTempScale(int tempScale)
	{
		// Keeps the burnout bits and ORs in tempScale without masking it, so tempScale should be 0
		// or 4; for example, 5 with setTempScale(0) becomes 1.
		this.burnoutTemperature = (this.burnoutTemperature & 3) | tempScale;
	}

	@Override
	public void setBurnout(int burnout)
	{
		// Keeps the scale bit and ORs in burnout without masking it, so burnout must fit within
		// mask 3; for example, 6 with setBurnout(1) becomes 5.
		this.burnoutTemperature = (this.burnoutTemperature & 4) | burnout;
	}

	//-------------------------------------------------------

	@Override
	public List<String> getCommonRangeLabels()
	{
		// The choices for the single inputRange setting come from the rtdRange config type.
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.rtdRange);
	}

	@Override
	public List<Integer> getCommonRangeValues()
	{
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.rtdRange);
	}

	@Override
	public List<String> getResolutionLabels()
	{
		// The resolution choices come from the rtdFilter config type.
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.rtdFilter);
	}

	@Override
	public List<Integer> getResolutionValues()
	{
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.rtdFilter);
	}

	@Override
	public List<String> getTempScaleLabels()
	{
		// Scale values are passed to setTempScale as given, so they must sit in the bit under mask
		// 4.
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.tempScale);
	}

	@Override
	public List<Integer> getTempScaleValues()
	{
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.tempScale);
	}

	@Override
	public List<String> getBurnoutLabels()
	{
		// Burnout values are passed to setBurnout as given, so they must sit within mask 3.
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.burnout);
	}

	@Override
	public List<Integer> getBurnoutValues()
	{
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.burnout);
	}
	
	//-------------------------------------------------------

	private void initPointRanges()
	{
		// Keyed by the module-wide code that getPointDataRange reads; the first six entries share
		// one unit string and the last seven share another, and a code missing here has no range.
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.JPT_100.value(), new AnalogPointDataRange(-328, 1103, "\u00C2\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.PT_100.value(), new AnalogPointDataRange(-328,1562, "\u00C2\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.PT_1000.value(), new AnalogPointDataRange(-148,842, "\u00C2\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_10_CU.value(), new AnalogPointDataRange(-328, 500, "\u00C2\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_25_CU.value(), new AnalogPointDataRange(-328, 500, "\u00C2\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_120_NI.value(), new AnalogPointDataRange(-112, 500, "\u00C2\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_10000.value(), new AnalogPointDataRange(0, 10000, "\u00e2\u201E\u00A6"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_6250.value(), new AnalogPointDataRange(0, 6250, "\u00e2\u201E\u00A6"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_3125.value(), new AnalogPointDataRange(0, 3125, "\u00e2\u201E\u00A6"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_1562_5.value(), new AnalogPointDataRange(0, 1562, "\u00e2\u201E\u00A6"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_781_25.value(), new AnalogPointDataRange(0, 781, "\u00e2\u201E\u00A6"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_390_625.value(), new AnalogPointDataRange(0, 390, "\u00e2\u201E\u00A6"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.OHMS_195_3125.value(), new AnalogPointDataRange(0, 195, "\u00e2\u201E\u00A6"));
	}
}
