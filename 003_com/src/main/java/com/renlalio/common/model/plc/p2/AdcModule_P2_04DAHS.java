/*
 * Models a four-point P2 analog output module whose powerOption array doubles as the per-point
 * output range, starting at value 0 for every point. The constructor fills the data-range table
 * directly, and the five range values 0 to 4 pair by position with the labels.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class AdcModule_P2_04DAHS extends AdcAnalogOutputModule implements AdcP2Module {

	private byte[] powerOption = null;

	public AdcModule_P2_04DAHS() {
		// Keys 2 and 3, which match the +/- 5V and +/- 10V labels, are signed 16-bit; keys 0, 1
		// and 4 run from 0 to 0xFFFF.
		pointDataRangeMap.put(0, new AnalogPointDataRange(0, 0xFFFF, ""));
		pointDataRangeMap.put(1, new AnalogPointDataRange(0, 0xFFFF, ""));
		pointDataRangeMap.put(2, new AnalogPointDataRange(-32768, 32767, ""));
		pointDataRangeMap.put(3, new AnalogPointDataRange(-32768, 32767, ""));
		pointDataRangeMap.put(4, new AnalogPointDataRange(0, 0xFFFF, ""));		
	}

	@Override
	public void init() {
		super.init();
		powerOption = createByteData(getNumPoints(), (byte) 0);
	}

	@Override
	public int getNumPoints() {
		return 4;
	}

	@Override
	public ConfigData getConfigData() {
		return new AdcAnalogOutputModule.VoltAmpConfigData();
	}

	@XmlElement
	public byte[] getPowerOption() {
		return powerOption;
	}

	public void setPowerOption(byte[] powerOption) {
		this.powerOption = powerOption;
	}

	@Override
	public byte[] getOutputRanges() {
		// Output ranges and powerOption are the same array.
		return powerOption;
	}

	@Override
	public void setOutputRanges(byte[] outputRanges) {
		powerOption = outputRanges;
	}

	@Override
	public int getOutputRange(int pointNum) {
		// The byte is returned sign-extended, with no masking.
		return powerOption[pointNum];
	}

	@Override
	public List<String> getOutputRangeLabels() {
		return Arrays.asList("0-5V", "0-10V", "+/- 5V", "+/- 10V", "0-20mA");
	}

	@Override
	public List<Integer> getOutputRangeValues() {
		return Arrays.asList(0, 1, 2, 3, 4);
	}

}
