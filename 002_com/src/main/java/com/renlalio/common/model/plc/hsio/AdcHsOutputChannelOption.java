/*
 * Deprecated output-channel option whose init fills three fixed option lists through the parent
 * setters: six bit-level status items coded 21 to 26, six word-level items coded 31 to 36, and
 * four numerical feedback items coded 41 to 44.
 */
package com.renlalio.common.model.plc.hsio;

import java.util.ArrayList;

@Deprecated
public class AdcHsOutputChannelOption extends AdcHsChannelOption {

	@Override
	public void init() {
		initBitLevelStatusOptions();
		initWordLevelStatusOptions();
		initNumericalFeedbackOptions();
	}

	private void initBitLevelStatusOptions() {
		ArrayList options;

		options = new ArrayList(6);

		// Adding at indexes 0 to 5 in order has the same effect as appending, so list position i
		// holds the i-th code.
		options.add(0, new AdcHsIoItem(21));
		options.add(1, new AdcHsIoItem(22));
		options.add(2, new AdcHsIoItem(23));
		options.add(3, new AdcHsIoItem(24));
		options.add(4, new AdcHsIoItem(25));
		options.add(5, new AdcHsIoItem(26));

		setBitLevelStatusOptions(options);
	}

	private void initWordLevelStatusOptions() {
		ArrayList options;

		options = new ArrayList(6);

		options.add(0, new AdcHsIoItem(31));
		options.add(1, new AdcHsIoItem(32));
		options.add(2, new AdcHsIoItem(33));
		options.add(3, new AdcHsIoItem(34));
		options.add(4, new AdcHsIoItem(35));
		options.add(5, new AdcHsIoItem(36));

		setWordLevelStatusOptions(options);
	}

	private void initNumericalFeedbackOptions() {
		ArrayList options;

		options = new ArrayList(4);
		options.add(0, new AdcHsIoItem(41));
		options.add(1, new AdcHsIoItem(42));
		options.add(2, new AdcHsIoItem(43));
		options.add(3, new AdcHsIoItem(44));

		setNumericalFeedbackOptions(options);
	}
}
