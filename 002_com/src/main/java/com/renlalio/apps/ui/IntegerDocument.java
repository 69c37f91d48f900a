/*
 * Integer document that lets NumericInputBase classify text as hex or binary and then checks the
 * characters itself. Plain text goes only to the base class's check. hexMode and binaryMode
 * control whether a prefix is stripped and which letters or digits pass. parseNumber chooses radix
 * 10, 2 or 16 from the same classification.
 */
package com.renlalio.apps.ui;

public class IntegerDocument extends NumericInputBase
{
	private boolean hexMode;
	private boolean binaryMode;

	public IntegerDocument()
	{
	}

	public IntegerDocument(boolean nonNegative)
	{
		setNonNegative(nonNegative);
	}
	
	public IntegerDocument(int minValue, int maxValue)
	{
		setRange(minValue, maxValue);
	}

	public void setHexMode(boolean hexMode)
	{
		this.hexMode = hexMode;
	}

	public void setBinaryMode(boolean binaryMode)
	{
		this.binaryMode = binaryMode;
	}

	@Override
	protected boolean isValidText(String s)
	{
		if (isHex(s))
		{
			return validateHex(s) && super.isValidText(s);
		}

		if (isBinary(s))
		{
			return validateBinary(s) && super.isValidText(s);
		}
		return super.isValidText(s);
	}

	protected boolean validateHex(String s)
	{
		if (hexMode)
		{
			s = stripHexPrefix(s);
		}
		s = s.toLowerCase();
		boolean validHex = true;
		for (char ch : s.toCharArray())
		{
			// Digits and '-' always pass; letters a to f pass only in hex mode.
			if (!Character.isDigit(ch) && ch != '-' && !(hexMode && ch >= 'a' && ch <= 'f'))
			{
				validHex = false;
				break;
			}
		}
		return validHex;
	}

	protected boolean validateBinary(String s)
	{
		if (binaryMode)
		{
			s = stripBinaryPrefix(s);
		}
		s = s.toLowerCase();
		boolean validHex = true;
		for (char ch : s.toCharArray())
		{
			// Only digits are checked: outside binary mode any digit fails, and in binary mode
			// digits above '1' fail.
			if (Character.isDigit(ch) && (!binaryMode || ch > '1'))
			{
				validHex = false;
				break;
			}
		}
		return validHex;
	}

	@Override
	protected Number parseNumber(String text)
	{
		String digits = stripHexPrefix(text);
		if (isHex(text))
		{
			digits = stripHexPrefix(text);
		}
		else if (isBinary(text))
		{
			digits = stripBinaryPrefix(text);
		}

		// The radix comes from whether stripping produced a new string: unchanged text parses as
		// decimal, binary-only text as base 2, and any other stripped text as base 16.
		try
		{
			// a stripped prefix yields a new string instance
			return Long.valueOf(digits, digits == text ? 10 : !isHex(text) && isBinary(text) ? 2 : 16);
		}
		catch (Exception ex)
		{
			// Unparsable hex or binary text yields null instead of an exception; other unparsable
			// text rethrows.
			if (isHex(text) || isBinary(text))
			{
				return null;
			}
			throw ex;
		}
	}
}
