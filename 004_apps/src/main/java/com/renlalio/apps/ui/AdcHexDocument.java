package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document model that only accepts hexadecimal input.
 */
public class AdcHexDocument extends AdcNumberDocument 
{
    // Operations __________________________________________________________
    
	@Override
    /** 
	 * Inserts the string, if valid, into the document at the given offset by
	 * handing it on to the inherited function.
	 * <p>Inserting a leading '-' or '=' is allowed.
	 * @param offset The location in the document at which to insert.
	 * @param str The string to be inserted.
	 * @param attr The formatting attributes to be applied to the string.
	 */
	public void insertString(int offset, String str, AttributeSet attr) 
	   throws BadLocationException 
	{
		char [] insChars = str.toCharArray();
		boolean valid = true;
		// Only at the very start of the document is a leading '-' or '=' skipped by the scan.
		// Anywhere else it is scanned like any other character.
		int start = 0;
		// special case for leading - or =
		if ( (offset == 0) && (insChars.length>0) && 
		      ((insChars[0] == '-') || (insChars[0] == '=') ) ) {
  	      	start = 1;
		}
		for (int i=start; i < insChars.length && valid; i++)
		{
			if (!Character.isDigit(insChars[i]))
			{
				char letter = Character.toLowerCase(insChars[i]);
				// 'x' is accepted at any position in either case, not only after a leading 0.
				if ( !( (letter == 'x') || (letter == 'a') || 
				        (letter == 'b') || (letter == 'c') ||
				        (letter == 'd') || (letter == 'e') ||
				        (letter == 'f') ) )
				{
					valid = false;
				}
			}
		}
		if (valid)
			super.insertString(offset, str, attr);
	}      
	

}
