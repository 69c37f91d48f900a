package com.renlalio.apps.ui;

import javax.swing.JTextField;

/**
 *	The AdcIpaddressField class provides the ability to display an IP Address.
 *  The field is automatically highlighted in red if an invalid address is entered. 
 */
public class AdcIpaddressField extends JTextField {
	
	public AdcIpaddressField() {
		AdcIPDocument doc = new AdcIPDocument();
		setDocument(doc);
		setColumns(15);
		// The verifier keeps the focus here, with red text, until getIpAddress accepts the text.
		setInputVerifier(new AdcIpAddressVerifier());
	}
	
	/**
	 * Set the IP Address that the field should display.
	 * @param address the address to be displayed in the field.
	 */
	public void setAddress(String address) {
		setText(address);
	}

	/**
	 * Return the IP Address that is displayed in the field. The method does not determine if the field contains
	 * an address that is valid.
	 * @return the String representation of the address displayed in the field.
	 */
	public String getAddress() {
		return getText();
	}
}
