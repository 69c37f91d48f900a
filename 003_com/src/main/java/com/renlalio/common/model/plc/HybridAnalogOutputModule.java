/*
 * Models a hybrid analog output module with two columns per channel: duty cycle and carrier
 * frequency. init sizes per-channel arrays for implied decimals and output formats and zeroes the
 * stop-mode values. DecimalConfigData packs those two arrays into one byte per channel. The value
 * and label lists give the choices for the table columns, matched by index.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

import unnamed.ByteWriter;

public abstract class HybridAnalogOutputModule extends AdcAnalogOutputModule {
	
	private int[] decimals;
	private int[] outputFormats;

	@Override
	protected MstProvider createMstProvider() {
		// Uses the common MstFail provider for module status.
		return new AdcCommonAoModule.MstFail(this);
	}
	
	@Override
	public int getNumPoints() {
		return 8;
	}

	@Override
	public int getChannelWidth() {
		return 2;
	}


	@Override
	public void init() {
		super.init();
		// Both arrays are sized from getNumChannels; getBytes reads them by channel index, so init
		// or the setters must run before config bytes are built.
		int numChannels = getNumChannels();
		decimals = new int[numChannels];
		outputFormats = new int[numChannels];
		
		int[] stopModes = getStopModeValue();
		int channelWidth = getChannelWidth();
		
		for (int channelIndex = 0; channelIndex < numChannels; channelIndex++) {
		    // Each channel owns channelWidth consecutive stop-mode slots; with width 2, channel 2
		    // clears positions 4 and 5. stopModes must therefore hold at least numChannels * 2
		    // entries.
		    int currentPos = (channelIndex * channelWidth);
		    stopModes[currentPos] = 0;
			stopModes[currentPos + 1] = 0;
		}
	}


	@XmlElement
	public int[] getDecimals() {
		return decimals;
	}


	@XmlElement
	public int[] getOutputFormats() {
		return outputFormats;
	}


	public void setDecimals(int[] decimals) {
		this.decimals = decimals;
	}


	public void setOutputFormats(int[] formats) {
		this.outputFormats = formats;
	}
	
	@Override
	public String[] getTagColNames() {
		return new String[] { "<html><br>Duty Cycle(%)<br>Tagname", "<html><br>Carrier Freq.(Hz)<br>Tagname" };
	}
	
	@Override
	public String[] getStopValueColNames() {
		return new String[] { "<html><br>Duty Cycle(%)<br>Stop Mode Value", "<html><br>Carrier Freq.(Hz)<br>Stop Mode Value"};
	}

	public String getDecimalColName() {
		return "<html>Duty Cycle<br>Implied<br>Decimal";
	}
	
	public List<Integer> getDecimalValues() {
		// Values match getDecimalFormatLabels by index: 0 means x 1, 1 means x 0.1, 2 means x
		// 0.01.
		return Arrays.asList(0, 1, 2);
	}
	
	public String getOutputFormatColName() {
		return "<html><br>Output<br>Type";
	}
	
	public List<Integer> getOutputFormatValues() {
		// Matches getOutputFormatLabels by index: 0 is PWM and 1 is DIR.
		return Arrays.asList(0, 1);
	}
	
	public List<String> getOutputFormatLabels() {
		return Arrays.asList("PWM", "DIR");
	}
	
	public List<String> getDecimalFormatLabels() {
		return Arrays.asList(" x 1", " x 0.1", " x 0.01");
	}
	
	public List<Integer> getDecimalFormatValues() {
		return getDecimalValues();
	}
	
	
	
	
	@Override
	public ConfigData getConfigData() {
		return new DecimalConfigData();
	}
	
	@Override
	public Object getHelpTopic() {
		String simpleName = getClass().getSimpleName();
		// Takes the text after the first underscore, so "Abc_Def" gives "Def"; with no underscore,
		// indexOf returns -1 and the whole simple name is used.
		return simpleName.substring(simpleName.indexOf('_') + 1);
	}
	

	
	protected class DecimalConfigData extends ConfigData {
		 
		@Override
		public int getSize() {
			// The buffer is four bytes long, and getBytes writes channel n at byte n.
			return 4;
		}
		
		@Override
		public byte[] getBytes() {
			byte[] buf = newBytes();
			int numChannels = getNumChannels();
			for (int channel = 0; channel < numChannels; channel++) {
				// decimal in the low two bits, output format above them
				int dVal = decimals[channel] | (outputFormats[channel] << 2);
				ByteWriter.writeByte(dVal, buf, channel);
			}
			return buf;
		}
	}
}
