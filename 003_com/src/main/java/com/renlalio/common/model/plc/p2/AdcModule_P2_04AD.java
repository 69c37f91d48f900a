/*
 * Models a four-point P2 analog input module whose powerOption array doubles as the per-point
 * input range. The constructor fills the data-range table, then init sizes channelOption and
 * powerOption to the point count. getPointDataRange picks a range by the point's input range.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class AdcModule_P2_04AD
		extends AdcAnalogInputModule
		implements AdcP2Module {

	private byte[] channelOption = null;
	private byte[] powerOption = null;

	public AdcModule_P2_04AD() {
		initRanges();
	}

	@Override
	public void init() {
		super.init();
		int numPoints = getNumPoints();
		channelOption = createByteData(numPoints, (byte) 0);
		// Every point starts at range value 3, the first entry of getInputRangeValues, which sits
		// at the same position as the label 0-20 ma.
		powerOption = createByteData(numPoints, (byte) 3);
	}

	@Override
	public int getNumPoints() {
		return 4;
	}

	@Override
	public ConfigData getConfigData() {
		return new AdcAnalogInputModule.VoltAmpConfigData();
	}

	@Override
	public AnalogPointDataRange getPointDataRange(int pointNum) {
		return dataRanges.get(getInputRange(pointNum));
	}

	@Override
	@XmlElement
	public byte[] getChannelOption() {
		return channelOption;
	}

	@XmlElement
	public byte[] getPowerOption() {
		return powerOption;
	}

	@Override
	public void setChannelOption(byte[] channelOption) {
		this.channelOption = channelOption;
	}

	public void setPowerOption(byte[] powerOption) {
		this.powerOption = powerOption;
	}

	@Override
	public byte[] getInputRanges() {
		// Input ranges and powerOption are one array, so changing either changes the other.
		return powerOption;
	}

	@Override
	public void setInputRanges(byte[] inputRanges) {
		powerOption = inputRanges;
	}

	@Override
	public int getInputRange(int pointNum) {
		// The byte is returned sign-extended, with no masking.
		return powerOption[pointNum];
	}

	@Override
	public List<String> getInputRangeLabels() {
		return Arrays.asList("0-20 ma", "0-5 V", "0-10 V", "+/-5 V", "+/-10 V");
	}

	@Override
	public List<Integer> getInputRangeValues() {
		return Arrays.asList(3, 2, 1, 4, 0);
	}

	private void initRanges() {
		// Keys 0 and 4, which sit beside the bipolar labels, are signed 16-bit; keys 1 to 3 span 0
		// to 0xFFFF.
		dataRanges.put(0, new AnalogPointDataRange(-32768, 32767, "\u00B0F"));
		dataRanges.put(1, new AnalogPointDataRange(0, 0xFFFF, "\u00B0F"));
		dataRanges.put(2, new AnalogPointDataRange(0000, 0xFFFF, "\u00B0F"));
		dataRanges.put(3, new AnalogPointDataRange(0000, 0xFFFF, "\u00B0F"));
		dataRanges.put(4, new AnalogPointDataRange(-32768, 32767, "\u00B0F"));
	}

}
