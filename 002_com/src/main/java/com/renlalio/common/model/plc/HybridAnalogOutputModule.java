/*
 * Defines an abstract analog output module that keeps a decimal setting and an output format for
 * each channel, two stop-mode values per channel, and one packed configuration byte per channel.
 * init runs the parent setup first. It then sizes the decimal and output-format arrays to the
 * channel count and zeroes both stop-mode slots of every channel, so init must run before
 * getConfigData's bytes are built. The display lists pair by position: decimal values 0, 1, 2
 * match the labels x 1, x 0.1, x 0.01, and output formats 0, 1 match PWM and DIR.
 */
package com.renlalio.common.model.plc;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.common.model.ConfigData;

import com.renlalio.data.ByteUtils;

public abstract class HybridAnalogOutputModule extends AdcAnalogOutputModule {
	
	private int[] decimals;
	private int[] outputFormats;
	
	@Override
	protected MstProvider createStatusProvider () {
		return new AdcCommonAoModule.MstFail(this);
	}

	public int getNumPoints() {
		return 8;
	}

	public int getChannelWidth() {
		return 2;
	}

	public void init() {
		super.init();

		final int n = getNumChannels();
		decimals = new int[n];
		outputFormats = new int[n];
		
		int[] stopMode = getStopModeValue();
		int w = getChannelWidth();
		
		// Each channel owns getChannelWidth() consecutive stop-mode slots, so channel 3 uses slots
		// 6 and 7; the stop-mode array must hold at least n * 2 entries.
		for (int i = 0; i < n; i++) {
			int j = i * w;
			stopMode[j] = 0;
			stopMode[j + 1] = 0;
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

	public void setOutputFormats(int[] outputFormats) {
		this.outputFormats = outputFormats;
	}

    public String[] getTagColNames() {
        return new String[] {
                "<html><br>Duty Cycle(%)<br>Tagname",
                "<html><br>Carrier Freq.(Hz)<br>Tagname"
        };
    }

    public String[] getStopValueColNames() {
        return new String[] {
                "<html><br>Duty Cycle(%)<br>Stop Mode Value",
                "<html><br>Carrier Freq.(Hz)<br>Stop Mode Value"
        };
    }

	/** get name of display column for decimal value*/
	public String getDecimalColName() {
		return "<html>Duty Cycle<br>Implied<br>Decimal";
	}

	/**get values in display column for decimal values*/
	public List<Integer> getDecimalValues() {
		return Arrays.asList(new Integer[] {0, 1, 2});
	}

	/** get name of display column for output format value*/
	public  String getOutputFormatColName() {
		return "<html><br>Output<br>Type";
	}

	/**get values in display column for output format values*/
	public  List<Integer> getOutputFormatValues() {
		return Arrays.asList(new Integer[] {0, 1});
	}

	public  List<String> getOutputFormatLabels() {
		return Arrays.asList(new String[] { "PWM", "DIR" });
	}
	
	public List<String> getDecimalFormatLabels() {
		return Arrays.asList(new String[] {" x 1", " x 0.1", " x 0.01"});
	}
	
	public List<Integer> getDecimalFormatValues() {
		return getDecimalValues();
	}

	protected class DecimalConfigData extends ConfigData {
		public int getSize() { return 4; }
		public byte[] getBytes() {
			byte[] config = allocateBytes();
			int num = HybridAnalogOutputModule.this.getNumChannels();

			// Writes one byte per channel at offset i. For example, decimal 2 with output format 1
			// gives 2 | (1 << 2) = 6.
			for (int i = 0; i < num; i += 1) {
				// decimal in the low bits, output format from bit 2
				int value = decimals[i] | (outputFormats[i] << 2);
				ByteUtils.writeByte(value, config, i);
			}
			return config;
		}
	}
	
	@Override
	public ConfigData getConfigData() {
		return new DecimalConfigData();
	}
	
	@Override
	public Object getHelpTopic() {
		// Returns the simple class name after its first underscore, so Foo_Bar gives Bar; with no
		// underscore indexOf returns -1 and the whole name is returned.
		String name = getClass().getSimpleName();
		int start = name.indexOf('_');
		return name.substring(start + 1);
	}
}
