/*
 * Limits a plain text document to text that spells a boolean. A whole "true", "false", "1" or "0"
 * is accepted at any offset; a single letter is accepted only at the offset it holds in "true" or
 * "false". Letters are matched ignoring case.
 */
package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that accepts only boolean text ("true", "false", "1", "0").
 * 
 */
public class AdcBooleanDocument extends PlainDocument
/*================================================*/

{

	/**
	 * Default constructor
	 */
	public AdcBooleanDocument()
	/*======================*/
	{
		super();
	}
    


    public void insertString(int offset, String str, AttributeSet attr) 
    throws BadLocationException
    //=============================================
    {
        boolean valid = false;
        char[] insChars = str.toCharArray();
        
        int start = 0;
        if(offset == 0 && insChars.length > 0 && insChars[0] == '=') 
            start = 1;
        
        // Whole words are accepted at any offset, so pasting "true" passes even when the field
        // already has text.
        if (str.equalsIgnoreCase("true") ||
            str.equalsIgnoreCase("false") ||
            str.equals("1") ||
            str.equals("0"))
            valid = true;
        else if (offset == 0)
        {
            // Single letters are checked by offset: offset 0 takes t or f, offset 1 takes r (tRue)
            // or a (fAlse), and so on.
            if (str.equalsIgnoreCase("t") ||
                str.equalsIgnoreCase("f"))
               valid = true; 
        }
        else if (offset == 1)
        {
            if (str.equalsIgnoreCase("r") ||
                str.equalsIgnoreCase("a"))
               valid = true; 
        }
        else if (offset == 2)
        {
            if (str.equalsIgnoreCase("u") ||
                str.equalsIgnoreCase("l"))
               valid = true; 
        }
        else if (offset == 3)
        {
            if (str.equalsIgnoreCase("e") ||
                str.equalsIgnoreCase("s"))
               valid = true; 
        }     
        else if (offset == 4)
        {
            // Offset 4 accepts only the final e of "false"; any single character at offset 5 or
            // beyond is rejected.
            if (str.equalsIgnoreCase("e"))
               valid = true; 
        }
 
        // Text that is rejected is dropped without any signal to the user.
        if (valid)
            super.insertString(offset, str, attr);
    }
}
