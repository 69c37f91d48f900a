/*
 * Restricts a document to decimal-number text with digits, '-', '.' and 'e' or 'E', caps how many
 * digits follow the point, and leaves further checks and parsing rules to NumericInputBase.
 */
package com.renlalio.apps.ui;

public class DecimalDocument extends NumericInputBase
{
	private int maxDecimals = 10;

	public void setMaxDecimals(int maxDecimals)
	{
		this.maxDecimals = maxDecimals;
	}

	@Override
	protected boolean isValidText(String s)
	{
		boolean parsable = true;
		for (char ch : s.toCharArray())
		{
			if (!Character.isDigit(ch) && ch != '-' && ch !='.' && ch != 'e' && ch != 'E')
			{
				parsable = false;
				break;
			}
		}
		// Fraction digits are counted from the point to the exponent or the end; for "3.14159e2",
		// p=1 and e=7 give 5, so it fails when maxDecimals is below 5.
		int p = s == null ? -1 : s.indexOf('.');
		int e = s == null ? -1 : s.toUpperCase().indexOf("E");
		int n = s == null ? 0 : s.length();
		return parsable
			&& (p < 0 || ((e < 0 ? n : e) - p - 1 <= maxDecimals))
			&& super.isValidText(s);
	}

	@Override
	protected Number parseNumber(String text)
	{
		try
		{
			return Double.valueOf(text);
		}
		catch (Exception ex)
		{
			// Text with exactly one 'e', such as an unfinished exponent like "1e", yields null
			// rather than an error; any other unparsable text rethrows.
			String t = text.toLowerCase();
			int e = t.indexOf("e");
			if (e >= 0 && e == t.lastIndexOf("e"))
			{
				return null;
			}
			throw ex;
		}
	}
}
