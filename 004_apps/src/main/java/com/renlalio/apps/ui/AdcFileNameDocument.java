/*
 * Text document for file-name fields: it rejects any insert that holds a control, non-ASCII or
 * reserved path character, or that would push the text past 64 characters.
 */
package com.renlalio.apps.ui;

import java.util.Arrays;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AdcFileNameDocument extends PlainDocument
{
	public final static int FILE_NAME_MAX_LEN = 64;
	public static char InvalidFileNameChars[] = { '\\', '/', ':', '*', '?', '"', '<', '>', '|' };

	static {
		// binarySearch below works only on a sorted array, so the table is sorted once when the
		// class loads.
		java.util.Arrays.sort(InvalidFileNameChars);
	}

	/**
	 * Insert character(s) at 'offset'.
	 */
	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
	{
		for (char c : str.toCharArray())
		{
			if (c < 32 || c > 126 || java.util.Arrays.binarySearch(InvalidFileNameChars, c) >= 0)
			{
				return;
			}
		}
		// An over-long insert is dropped whole rather than cut down: with 60 characters held, a
		// 5-character paste gives 65 > 64 and nothing is added.
		if (getLength()+str.length() <= FILE_NAME_MAX_LEN)
		{
			super.insertString(offset, str, attr);
		}
	}
}
