/*
 * Fills the three option lists of AdcHsChannelOption with fixed defaults when init runs: bit-level
 * items with codes 21 to 24, word-level items with 31 to 34, and numerical feedback items with 41
 * and 42. Each call replaces the lists with new ones, discarding any items set before.
 */
package com.renlalio.common.model.plc.hsio;

import java.util.ArrayList;

@Deprecated
public class AdcHsInputChannelOption extends AdcHsChannelOption {
	@Override
	public void init() {
		initBitLevelStatusOptions();
		initWordLevelStatusOptions();
		initNumericalFeedbackOptions();
	}

	private void initBitLevelStatusOptions() {
		ArrayList<AdcHsIoItem> hsIoItems = new ArrayList<AdcHsIoItem>(4);
		hsIoItems.add(0, new AdcHsIoItem(21));
		hsIoItems.add(1, new AdcHsIoItem(22));
		hsIoItems.add(2, new AdcHsIoItem(23));
		hsIoItems.add(3, new AdcHsIoItem(24));
		setBitLevelStatusOptions(hsIoItems);
	}

	private void initWordLevelStatusOptions() {
		ArrayList<AdcHsIoItem> hsIoItems = new ArrayList<AdcHsIoItem>(4);
		hsIoItems.add(0, new AdcHsIoItem(31));
		hsIoItems.add(1, new AdcHsIoItem(32));
		hsIoItems.add(2, new AdcHsIoItem(33));
		hsIoItems.add(3, new AdcHsIoItem(34));
		setWordLevelStatusOptions(hsIoItems);
	}

	private void initNumericalFeedbackOptions() {
		ArrayList<AdcHsIoItem> hsIoItems = new ArrayList<AdcHsIoItem>(2);
		hsIoItems.add(0, new AdcHsIoItem(41));
		hsIoItems.add(1, new AdcHsIoItem(42));
		setNumericalFeedbackOptions(hsIoItems);
	}
}
