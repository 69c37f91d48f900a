/*
 * Text field for an IP address: an IP document filters what can be typed. When focus is lost for
 * good, or Enter is pressed, the text is checked by IpAddressUtils.checkIpAddress and is either
 * accepted or reverted to the last accepted value.
 */
package com.renlalio.apps.component;

import com.renlalio.apps.ui.AdcIPDocument;
import com.renlalio.data.IpAddressUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * IpAddressTextField.
 * 
 */
public class IpAddressTextField extends StringTextField
        implements FocusListener
{
	public IpAddressTextField()
	{
		this(true);
	}

	/**
	 * Constructored with auto adjust argument.
	 * 
	 */
	public IpAddressTextField(boolean tracksFocus)
	{
		// Swaps in the IP document for the text document the superclass constructor installed; 10
		// columns replaces the inherited width.
		setDocument(new AdcIPDocument());
		setColumns(10);

		if (tracksFocus)
		{
			addFocusListener(this);
		}
	}

	// --------------------------------------------------
	//
	// FocusListener implementation.
	//
	// --------------------------------------------------
	public void focusGained(FocusEvent e)
	{

	}

	public void focusLost(FocusEvent e)
	{
		// Temporary losses, such as focus moving to a popup, are ignored.
		if (!e.isTemporary())
		{
			adjust();
		}
	}

	public void adjust()
	{
		String text = getIpAddress();
		if (text == null)
		{
			// checkIpAddress returned null, so the typed text is dropped and the last accepted
			// value restored; otherwise the returned text becomes the new accepted value.
			setText(prevValue);
		}
		else
		{
			updateValue(text);
		}
	}
	
	public String getIpAddress()
	{
		return IpAddressUtils.checkIpAddress(getText());
	}

}
