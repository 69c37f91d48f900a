/*
 * Models a four-point P2 analog output module whose powerOption array doubles as the per-point
 * output range, starting at 0 for every point. The constructor fills the data-range table, and
 * getPointDataRange looks a range up by each point's output range.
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
public class AdcModule_P2_04DA
		extends AdcAnalogOutputModule
		implements AdcP2Module {

	private byte[] powerOption = null;

	public AdcModule_P2_04DA() {
		initRanges();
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
	public AnalogPointDataRange getPointDataRange(int pointNum) {
		return dataRanges.get(getOutputRange(pointNum));
	}

	@Override
	public void setOutputRanges(byte[] outputRanges) {
		// Output ranges and powerOption share one array, so setting either replaces both.
		powerOption = outputRanges;
	}

	@Override
	public byte[] getOutputRanges() {
		return powerOption;
	}

	@Override
	public int getOutputRange(int pointNum) {
		// Masking reads the byte as 0 to 255, so (byte) 0x80 gives 128 rather than -128.
		return powerOption[pointNum] & 0xFF;
	}

	@Override
	public List<Integer> getOutputRangeValues() {
		return Arrays.asList(0, 1, 2);
	}

	@Override
	public List<String> getOutputRangeLabels() {
		return Arrays.asList("+/-10 V", "4-20 ma source", "4-20 ma sink");
	}

	private void initRanges() {
		// Key 0, at the same list position as the +/-10 V label, is signed; keys 1 and 2, the
		// current ranges, run from 0 to 0xFFFF.
		dataRanges.put(0, new AnalogPointDataRange(-32768, 32767, ""));
		dataRanges.put(1, new AnalogPointDataRange(0, 0xFFFF, ""));
		dataRanges.put(2, new AnalogPointDataRange(0, 0xFFFF, ""));
	}

}
