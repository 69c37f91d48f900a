/*
 * Models an eight-channel analog input module in which each channel has its own input-range code
 * and option byte, and one shared int packs a temperature scale and a burnout setting. The
 * constructor fills pointDataRangeMap with limits and a unit for each range code. init then sizes
 * both per-channel arrays to getNumPoints(), and getPointDataRange turns a channel's stored code
 * into its table entry. Module-wide range and resolution are not kept: their getters report -1 or
 * null and their setters ignore the value.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AdcThermocoupleModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_08THM extends AdcAnalogInputModule implements AdcP2Module, AdcThermocoupleModule
{
	private byte[] channelOption = null;
	/**
	 * The default ORs the LOW_SIDE_BURNOUT and DEGREE_F option values together, and getTempScale
	 * and getBurnout split the packed int back apart with masks 4 and 3.
	 */
	private int burnoutTemperature = ConfigOption.LOW_SIDE_BURNOUT.value() | ConfigOption.DEGREE_F.value();
	private byte[] inputRanges = null;
	
	public AdcModule_P2_08THM()
	{
		setChannelDataType(179);
		// The range table is built in the constructor, so codes can be looked up before init runs,
		// but the per-channel arrays stay null until init.
		initPointDataRanges();
	}

	@Override
	public void init()
	{
		// The parent's initialisation runs first. The arrays below are then created fresh, which
		// replaces anything already stored through setChannelOption or setInputRanges.
		super.init();
		
		int numPoints = getNumPoints();
		
		channelOption = createByteData(numPoints, (byte)0);
		// Every channel starts on the TYPE_J code, which the range table maps to -310 to 1400 °F.
		inputRanges = createByteData(numPoints, (byte)ConfigOption.TYPE_J.value());		
	}
	
	@Override
	public int getNumPoints()
	{
		return 8;
	}

	@Override
	public ConfigData getConfigData()
	{
		// A new ThmConfigData wrapping this module is built on every call; nothing is cached.
		return new ThmConfigData(this);
	}

	@Override
	protected MstProvider createStatusProvider()
	{
		return new MstFailNotReadyOutOfRangeBurnout();
	}
	
	@Override
	public AnalogPointDataRange getPointDataRange(int pointIndex)
	{
		// The lookup has two steps: channel index to its stored range code, then code to table
		// entry. A channel left at its init default resolves to the TYPE_J entry. Before init this
		// throws NullPointerException, and an index outside the array's bounds (0-7 after init)
		// throws ArrayIndexOutOfBoundsException.
		return pointDataRangeMap.get(getInputRange(pointIndex));
	}
	
	@XmlElement @Override public byte[] getChannelOption() { return channelOption; }
	@XmlElement @Override public int getBurnoutTemperature() { return burnoutTemperature; }
	@XmlElement @Override public byte[] getInputRanges() { return inputRanges; }

	/**
	 * These setters keep the caller's array itself rather than a copy, so later edits to that
	 * array change this module's settings.
	 */
	@Override public void setChannelOption(byte[] channelOption) { this.channelOption = channelOption; }
	@Override public void setBurnoutTemperature(int burnoutTemperature) { this.burnoutTemperature = burnoutTemperature; }
	@Override public void setInputRanges(byte[] inputRanges) { this.inputRanges = inputRanges; }

	// bit 2 holds the temperature scale, bits 0-1 the burnout setting
	@Override public int getInputRange() { return -1; }
	@Override public int getResolution() { return -1; }
	/**
	 * The masked bit is returned in place, not shifted down, so the result is 4 or 0. With
	 * burnoutTemperature 5, getTempScale gives 4 and getBurnout gives 1.
	 */
	@Override public int getTempScale() { return burnoutTemperature & 4; }
	@Override public int getBurnout() { return burnoutTemperature & 3; }

	/**
	 * Range and resolution are held per channel in this class, so these module-wide setters
	 * discard their argument.
	 */
	@Override public void setInputRange(int inputRange) { }
	@Override public void setResolution(int resolution) { }
	/**
	 * Each setter keeps the other setting's bits and ORs the new value in.
	 */
	@Override public void setTempScale(int tempScale) { burnoutTemperature = (burnoutTemperature & 3) | tempScale; }
	/**
	 * Starting from 5, setBurnout(2) gives (5 & 4) | 2 = 6, so the scale bit is unchanged.
	 */
	@Override public void setBurnout(int burnout) { burnoutTemperature = (burnoutTemperature & 4) | burnout; }
	
	/**
	 * No common range or resolution choices are offered, and callers receive null rather than an
	 * empty list.
	 */
	@Override public List<String> getCommonRangeLabels() { return null; }
	@Override public List<Integer> getCommonRangeValues() { return null; }
	@Override public List<String> getResolutionLabels() { return null; }
	@Override public List<Integer> getResolutionValues() { return null; }
	
	/**
	 * The choices for scale, burnout and channel range come from ConfigOption filtered by
	 * ConfigType; channel ranges use thmRange.
	 */
	@Override public List<String> getTempScaleLabels() { return ConfigOption.getLabels(ConfigType.tempScale); }
	@Override public List<Integer> getTempScaleValues() { return ConfigOption.getValues(ConfigType.tempScale); }
	@Override public List<String> getBurnoutLabels() { return ConfigOption.getLabels(ConfigType.burnout); }
	@Override public List<Integer> getBurnoutValues() { return ConfigOption.getValues(ConfigType.burnout); }

	/**
	 * The stored byte is widened to int, and this is the code used as the key into
	 * pointDataRangeMap.
	 */
	@Override public int getInputRange(int index) { return inputRanges[index]; }
	
	@Override public List<String> getInputRangeLabels() { return ConfigOption.getLabels(ConfigType.thmRange); }
	@Override public List<Integer> getInputRangeValues() { return ConfigOption.getValues(ConfigType.thmRange); }
	
	private void initPointDataRanges()
	{
		// Thermocouple codes map to limits in °F, and the R and S codes share the same 149 to 3214
		// span.
		pointDataRangeMap.put(ConfigOption.TYPE_J.value(), new AnalogPointDataRange(-310, 1400, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.TYPE_K.value(), new AnalogPointDataRange(-346, 1832, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.TYPE_E.value(), new AnalogPointDataRange(-238, 2502, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.TYPE_R.value(), new AnalogPointDataRange(149, 3214, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.TYPE_S.value(), new AnalogPointDataRange(149, 3214, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.TYPE_T.value(), new AnalogPointDataRange(-382, 752, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.TYPE_B.value(), new AnalogPointDataRange(984, 3308, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.TYPE_N.value(), new AnalogPointDataRange(-94, 2372, "\u00b0F"));
		pointDataRangeMap.put(ConfigOption.TYPE_C.value(), new AnalogPointDataRange(149, 4208, "\u00b0F"));
		// Voltage codes use mVDC, so the 1.25 V range is stored as 0 to 1250.
		pointDataRangeMap.put(ConfigOption.R_0_39MV.value(), new AnalogPointDataRange(0, 39, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_39MV.value(), new AnalogPointDataRange(-39, 39, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_78MV.value(), new AnalogPointDataRange(-78, 78, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_0_156MV.value(), new AnalogPointDataRange(0, 156, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_156MV.value(), new AnalogPointDataRange(-156, 156, "mVDC"));
		pointDataRangeMap.put(ConfigOption.R_1_25V.value(), new AnalogPointDataRange(0, 1250, "mVDC"));
	}
}
