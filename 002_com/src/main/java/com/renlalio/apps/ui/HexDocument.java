/*
 * Accepts hexadecimal text with an optional "0x" prefix, case-insensitive digits a to f, and
 * parses it as a base-16 Long after NumericInputBase's own checks.
 */
package com.renlalio.apps.ui;

public class HexDocument extends NumericInputBase
{
	@Override
	protected boolean isValidText(String s)
	{
		boolean parsable = true;
		String digits = s;
		// Only a lowercase "0x" is stripped, so "0X1F" fails because 'x' is not a hex digit.
		if (digits.startsWith("0x"))
		{
			digits = digits.substring(2);
		}
		digits = digits.toLowerCase();
		for (char ch : digits.toCharArray())
		{
			if (!Character.isDigit(ch) && (ch < 'a' || ch > 'f'))
			{
				parsable = false;
				break;
			}
		}
		return parsable && super.isValidText(s);
	}

	@Override
	protected Number parseNumber(String text)
	{
		if (text.startsWith("0x"))
		{
			text = text.substring(2);
		}
		return Long.valueOf(text, 16);
	}
}
