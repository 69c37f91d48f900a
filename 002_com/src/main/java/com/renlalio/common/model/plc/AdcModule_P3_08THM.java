/*
 * Models an eight-channel thermocouple analog input module in which every channel has its own
 * range code in the inputRanges byte array, while burnout and temperature scale share one packed
 * int. The constructor sets the channel data type and fills the inherited point-range map. init()
 * must run before any per-channel lookup, because it creates channelOption and inputRanges.
 * getPointDataRange reads a channel's code from inputRanges and looks it up in that map. The
 * temperature interface's module-wide range and resolution members hold no state here.
 */
package com.renlalio.common.model.plc;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.common.model.ConfigData;

public class AdcModule_P3_08THM extends AdcAnalogInputModule implements AdcP3Module, AdcThermocoupleModule
{
	private byte[] channelOption = null;
	/**
	 * The bits under mask 3 hold the burnout choice and the bit under mask 4 the temperature
	 * scale; the default is low-side burnout with degrees F.
	 */
	private int burnoutTemperature = AdcTemperatureModule.ConfigOption.LOW_SIDE_BURNOUT.value()
			| AdcTemperatureModule.ConfigOption.DEGREE_F.value();
	/**
	 * One range code per channel; null until init() or setInputRanges runs.
	 */
	private byte[] inputRanges = null;

	public AdcModule_P3_08THM()
	{
		setChannelDataType(179);
		initPointRanges();
	}

	@Override
	public void init()
	{
		super.init();
		int len = getNumPoints();
		this.channelOption = createByteData(len, (byte)0);
		// The TYPE_J code is cast to a byte and copied into every channel, so each channel starts
		// at -310 to 1400 in getPointDataRange.
		this.inputRanges = createByteData(len, (byte)AdcTemperatureModule.ConfigOption.TYPE_J.value());
	}

	@Override
	public int getNumPoints()
	{
		return 8;
	}

	@Override
	public ConfigData getConfigData()
	{
		// Builds a new ThmConfigData from this module on every call.
		return new ThmConfigData(this);
	}

	//-------------------------------------------------------

	@Override
	protected AdcModule.MstProvider createStatusProvider()
	{
		// Uses the same fail, not-ready, out-of-range and burnout status provider as the RTD
		// module.
		return new AdcAnalogInputModule.MstFailNotReadyOutOfRangeBurnout();
	}

	//-------------------------------------------------------

	@Override
	public AnalogPointDataRange getPointDataRange(int index)
	{
		// Looks up each channel separately; for example, channel 0 right after init() holds TYPE_J
		// and returns -310 to 1400.
		int range = getInputRange(index);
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
	 * An array of input ranges, one per channel
	 * 
	 * @return input ranges
	 */
	@Override
	@XmlElement
	public byte[] getInputRanges()
	{
		return this.inputRanges;
	}

	@Override
	public void setChannelOption(byte[] values)
	{
		this.channelOption = values;
	}

	@Override
	public void setBurnoutTemperature(int value)
	{
		this.burnoutTemperature = value;
	}

	@Override
	public void setInputRanges(byte[] value)
	{
		// Replaces the array itself, so its length decides which indexes getInputRange(int)
		// accepts.
		this.inputRanges = value;
	}

	/**
	 * Per-channel codes take the place of the single range here, so range lookups go through
	 * getInputRange(int).
	 */
	@Override
	public int getInputRange()
	{
		return -1; // not used
	}

	@Override
	public int getResolution()
	{
		return -1; // not used
	}

	@Override
	public int getTempScale()
	{
		// Returns the scale bit in place, as 0 or 4, not shifted down.
		return this.burnoutTemperature & 4;
	}

	@Override
	public int getBurnout()
	{
		// Keeps only the low two bits; for example, 5 (binary 101) gives 1.
		return this.burnoutTemperature & 3;
	}

	/**
	 * This setter and setResolution below both discard their argument, so nothing is stored.
	 */
	@Override
	public void setInputRange(int inputRange)
	{
		// do nothing
	}

	@Override
	public void setResolution(int resolution)
	{
		// do nothing
	}

	@Override
	public void setTempScale(int tempScale)
	{
		// Keeps the burnout bits and ORs in tempScale without masking it, so pass 0 or 4; for
		// example, 2 with setTempScale(4) becomes 6.
		this.burnoutTemperature = (this.burnoutTemperature & 3) | tempScale;
	}

	@Override
	public void setBurnout(int burnout)
	{
		// Keeps the scale bit and ORs in burnout without masking it, so the value must fit within
		// mask 3; for example, 4 with setBurnout(2) becomes 6.
		this.burnoutTemperature = (this.burnoutTemperature & 4) | burnout;
	}

	//-------------------------------------------------------

	@Override
	public List<String> getCommonRangeLabels()
	{
		// Returns null rather than an empty list, as do the three methods after it, so callers
		// must check for null before iterating.
		return null;
	}

	@Override
	public List<Integer> getCommonRangeValues()
	{
		return null;
	}

	@Override
	public List<String> getResolutionLabels()
	{
		return null;
	}

	@Override
	public List<Integer> getResolutionValues()
	{
		return null;
	}

	@Override
	public List<String> getTempScaleLabels()
	{
		// Only the scale and burnout lists are filled; their values feed setTempScale and
		// setBurnout unchanged.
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
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.burnout);
	}

	@Override
	public List<Integer> getBurnoutValues()
	{
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.burnout);
	}

	@Override
	public int getInputRange(int index)
	{
		// init() or setInputRanges must run first, and index must lie within the array; the byte
		// widens to an int with its sign kept.
		return this.inputRanges[index];
	}

	@Override
	public List<String> getInputRangeLabels()
	{
		// The per-channel range choices come from the thmRange config type.
		return AdcTemperatureModule.ConfigOption.getLabels(AdcTemperatureModule.ConfigType.thmRange);
	}

	@Override
	public List<Integer> getInputRangeValues()
	{
		return AdcTemperatureModule.ConfigOption.getValues(AdcTemperatureModule.ConfigType.thmRange);
	}

	//-------------------------------------------------------

	private void initPointRanges()
	{
		// Keyed by the per-channel code; the first ten entries share one temperature unit and the
		// last six are in mVDC, with the widest voltage range stored as 0 to 1250 mVDC.
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.TYPE_J.value(), new AnalogPointDataRange(-310, 1400, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.TYPE_K.value(), new AnalogPointDataRange(-346, 1832, "\u00B0F"));

		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.TYPE_E.value(), new AnalogPointDataRange(-238, 2502, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.TYPE_R.value(), new AnalogPointDataRange(149, 3214, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.TYPE_S.value(), new AnalogPointDataRange(149, 3214, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.TYPE_T.value(), new AnalogPointDataRange(-382, 752, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.TYPE_B.value(), new AnalogPointDataRange(984, 3308, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.TYPE_N.value(), new AnalogPointDataRange(- 94, 2372, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.TYPE_C.value(), new AnalogPointDataRange(149, 4208, "\u00B0F"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_0_39MV.value(), new AnalogPointDataRange(0, 39, "mVDC"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_39MV.value(), new AnalogPointDataRange(-39, 39, "mVDC"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_78MV.value(), new AnalogPointDataRange(-78, 78, "mVDC"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_0_156MV.value(), new AnalogPointDataRange(0, 156, "mVDC"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_156MV.value(), new AnalogPointDataRange(-156, 156, "mVDC"));
		pointDataRangeMap.put(AdcTemperatureModule.ConfigOption.R_1_25V.value(), new AnalogPointDataRange(0, 1250, "mVDC"));
	}


}
