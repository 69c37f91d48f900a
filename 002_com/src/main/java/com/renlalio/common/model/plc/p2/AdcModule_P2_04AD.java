/*
 * Four-point analog input module whose per-channel power options also serve as its input ranges.
 * init fills the channel and power option arrays. Each channel's range code then selects an
 * AnalogPointDataRange from pointDataRangeMap, which the instance initializer fills at
 * construction.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_04AD extends AdcAnalogInputModule implements AdcP2Module {

	/**
	 * Both arrays stay null until init or a setter assigns them.
	 */
	private byte[] channelOptions = null;
	private byte[] powerOptions = null;

	@Override
	public void init() {
		super.init();
		int numPoints = getNumPoints();
		channelOptions = createByteData(numPoints, (byte) 0);
		// Every channel starts at code 3, which sits at the same position as the label "0-20 ma"
		// in the range lists.
		powerOptions = createByteData(numPoints, (byte) 3);
	}

	@Override
	public int getNumPoints() {
		return 4;
	}

	@Override
	public ConfigData getConfigData() {
		return new VoltAmpConfigData();
	}

	@Override
	public AnalogPointDataRange getPointDataRange(int point) {
		// A channel set to code 3 maps to 0 to 65535; a channel set to 0 maps to -32768 to 32767.
		return pointDataRangeMap.get(getInputRange(point)); // keyed by input range code
	}

	@Override
	@XmlElement
	public byte[] getChannelOption() {
		return channelOptions;
	}

	@XmlElement
	public byte[] getPowerOption() {
		return powerOptions;
	}

	@Override
	public void setChannelOption(byte[] channelOptions) {
		this.channelOptions = channelOptions;
	}

	public void setPowerOption(byte[] powerOptions) {
		this.powerOptions = powerOptions;
	}

	@Override
	public byte[] getInputRanges() {
		return powerOptions; // power option is the J1 voltage/current selection
	}

	@Override
	public void setInputRanges(byte[] powerOptions) {
		// Replaces the same array that setPowerOption sets, so both setters change the input
		// ranges.
		this.powerOptions = powerOptions;
	}

	@Override
	public int getInputRange(int channel) {
		// Reads the byte as stored; after init, channel must be 0 to 3.
		return powerOptions[channel];
	}

	@Override
	public List<String> getInputRangeLabels() {
		return Arrays.asList("0-20 ma", "0-5 V", "0-10 V", "+/-5 V", "+/-10 V");
	}

	@Override
	public List<Integer> getInputRangeValues() {
		// Matched by position with the labels: 0x3 is "0-20 ma" and 0x0 is "+/-10 V".
		return Arrays.asList(0x3, 0x2, 0x1, 0x4, 0x0);
	}

	// utility method specific to this module
	private void initPointRanges() {
		// Codes 0 and 4, the bipolar ranges, get a signed 16-bit span; codes 1 to 3 get 0 to
		// 65535. Every entry uses the degree-F unit string.
		pointDataRangeMap.put(0, new AnalogPointDataRange(-32768, 32767, "\u00b0F"));
		pointDataRangeMap.put(1, new AnalogPointDataRange(0, 65535, "\u00b0F"));
		pointDataRangeMap.put(2, new AnalogPointDataRange(0, 65535, "\u00b0F"));
		pointDataRangeMap.put(3, new AnalogPointDataRange(0, 65535, "\u00b0F"));
		pointDataRangeMap.put(4, new AnalogPointDataRange(-32768, 32767, "\u00b0F"));
	}

	{
		// Runs at construction after the superclass constructor, so the map is filled before init
		// or any range lookup.
		initPointRanges();
	}
}
