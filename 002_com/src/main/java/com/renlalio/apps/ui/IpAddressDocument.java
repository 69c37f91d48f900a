package com.renlalio.apps.ui;

import java.util.StringTokenizer;

/** Document suitable for IP address editing.
 * Allows only strings containing digits and dots.
 */
public class IpAddressDocument extends FilteredDocument
{
	public IpAddressDocument()
	{
		setMaxLength(15);
	}

	@Override
	protected boolean isValidText(String s)
	{
		if (!super.isValidText(s))
		{
			return false;
		}

		char[] ca = s.toCharArray();
		for (int i = 0; i < ca.length; ++i)
		{
			// Only digits and dots are allowed, and a dot may not come first.
			if ((ca[i] != '.' && !Character.isDigit(ca[i]))
				|| (ca[i] == '.' && i == 0))
			{
				return false;
			}
		}

		// Returning the delimiters lets dots be counted while number groups are checked, so
		// partial input like "10." stays valid as it is typed.
		StringTokenizer st = new StringTokenizer(s, ".", true);
		int n = 0;
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			int len = token.length();
			if (token.equals("."))
			{
				n += 1;
				if (n > 3)
				{
					return false;
				}
			}
			else
			{
				if (len > 3)
				{
					return false;
				}

				// Each group is at most three digits and at most 255, so "192.168.300" is rejected
				// at its third group.
				if ((len > 0 ? Integer.parseInt(token) : 0) > 255)
				{
					return false;
				}
			}
		}
		return true;
	}
}
