/*
 * Four-point analog output module whose power option array also serves as its output ranges. Each
 * channel's range code selects an AnalogPointDataRange from pointDataRangeMap, which the instance
 * initializer fills at construction.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_04DA extends AdcAnalogOutputModule implements AdcP2Module {

	private byte[] powerOptions = null;

	@Override
	public void init() {
		super.init();
		// Every channel starts at code 0, which is "+/-10 V" by position in the range lists.
		powerOptions = createByteData(getNumPoints(), (byte) 0);
	}

	@Override
	public int getNumPoints() {
		return 4;
	}

	@Override
	public ConfigData getConfigData() {
		return new VoltAmpConfigData();
	}

	@XmlElement
	public byte[] getPowerOption() {
		return powerOptions;
	}

	public void setPowerOption(byte[] powerOptions) {
		this.powerOptions = powerOptions;
	}

	@Override
	public AnalogPointDataRange getPointDataRange(int channel) {
		return pointDataRangeMap.get(getOutputRange(channel)); // based on the output range
	}

	@Override
	public void setOutputRanges(byte[] values) {
		// Replaces the same array that setPowerOption sets.
		this.powerOptions = values;
	}

	@Override
	public byte[] getOutputRanges() {
		return powerOptions;
	}

	@Override
	public int getOutputRange(int channel) {
		// Masking reads the byte as unsigned, so a stored -1 gives 255.
		return powerOptions[channel] & 0xff;
	}

	@Override
	public List<Integer> getOutputRangeValues() {
		return Arrays.asList(0,1,2);
	}

	@Override
	public List<String> getOutputRangeLabels() {
		return Arrays.asList("+/-10 V", "4-20 ma source", "4-20 ma sink");
	}

	// utility method specific to this module
	private void initPointRanges() {
		// Code 0 (+/-10 V) gets a signed 16-bit span; codes 1 and 2 get 0 to 65535, all with an
		// empty unit.
		pointDataRangeMap.put(0, new AnalogPointDataRange(-32768, 32767, ""));
		pointDataRangeMap.put(1, new AnalogPointDataRange(0, 65535, ""));
		pointDataRangeMap.put(2, new AnalogPointDataRange(0, 65535, ""));
	}

	{
		// Runs at construction after the superclass constructor, so the map is filled before any
		// range lookup.
		initPointRanges();
	}
}
