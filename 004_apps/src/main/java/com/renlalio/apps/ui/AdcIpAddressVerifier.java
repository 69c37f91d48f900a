/*
 * Checks that an AdcIpaddressField holds an address that IpAddressUtils accepts, and colours the
 * text red while it does not; refusing to yield focus keeps the user in the field until the
 * address is valid.
 */
package com.renlalio.apps.ui;

import com.renlalio.data.IpAddressUtils;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 *	The AdcIpAddressVerifier class allows an AdcIpaddressField to determine if the address is valid.
 */
public class AdcIpAddressVerifier extends InputVerifier {

	@Override
	public boolean shouldYieldFocus(JComponent input) {
		boolean verified = verify(input);
		if (verified) {
			input.setForeground(null);
		}
		else {
			input.setForeground(Color.red);
		}
		return verified;
	}

	@Override
	public boolean verify(JComponent input) {
		if (input instanceof AdcIpaddressField) {
			String text = ((AdcIpaddressField)input).getAddress();
			// Any non-null result from checkIpAddress counts as valid, and every other component
			// type fails.
			return (IpAddressUtils.checkIpAddress(text) != null);
		}
		return false;
	}
}
