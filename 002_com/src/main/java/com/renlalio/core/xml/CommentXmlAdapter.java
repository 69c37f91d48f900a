package com.renlalio.core.xml;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes user comments so that they read back unchanged: a carriage return, which an XML reader
 * would turn into a line feed, and the control characters XML can't hold at all are written as
 * backslash escapes ("\r", "\u0007"), and a backslash as "\\".
 */
public class CommentXmlAdapter extends XmlAdapter<String, String>
{
	@Override
	public String marshal(String comment)
	{
		if (comment == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(comment.length());
		for (char c : comment.toCharArray())
		{
			if (c == '\\')
			{
				sb.append("\\\\");
			}
			else if (c == '\r')
			{
				sb.append("\\r");
			}
			else if (c < 0x20 && c != '\t' && c != '\n' || c == 0xFFFE || c == 0xFFFF)
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public String unmarshal(String text)
	{
		if (text == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length())
			{
				char next = text.charAt(i + 1);
				if (next == '\\')
				{
					sb.append('\\');
					i++;
					continue;
				}
				if (next == 'r')
				{
					sb.append('\r');
					i++;
					continue;
				}
				if (next == 'u' && i + 5 < text.length())
				{
					try
					{
						sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
						i += 5;
						continue;
					}
					catch (NumberFormatException e)
					{
						// not an escape: kept as written
					}
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
