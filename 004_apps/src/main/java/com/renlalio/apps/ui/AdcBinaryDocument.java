package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document that accepts only binary digits within the configured maximum.
 * 
 */
public class AdcBinaryDocument extends AdcNumberDocument
/*================================================*/
{
    
	/**
	 * Default constructor
	 */
	public AdcBinaryDocument()
	/*======================*/
	{
		super();
	}
    
    public void insertString(int offset, String str, AttributeSet attr) 
    throws BadLocationException
    //=============================================
    {
        boolean valid = true;
        int i;
        char[] insChars = str.toCharArray();
        String doc_num_str;
        
        int start = 0;
        // A leading '-' is allowed only at offset 0 and is skipped in the digit check.
        if(offset == 0 && insChars.length > 0 && insChars[0] == '-') 
            start = 1;
        for (i = start; i < insChars.length && valid; i++)
        {
            if (insChars[i] != '0' && insChars[i] != '1')
                valid = false;
        }
        if (valid)
        {
            if (offset == 0)
            {
                doc_num_str = "";
            }
            else
            {
                doc_num_str = getText(0, offset);
            }
            // The value checked is the text with the insertion at offset. For example, "110" plus
            // "1" at the end parses as 13 and is rejected if mMax is below 13.
            doc_num_str += str + getText(offset, getLength() - offset);
         
            try 
            {
                long num = Long.parseLong(doc_num_str, 2);
                if (num > mMax)
                    valid = false;
            }
            catch (Exception parseEx)
            {
                // Parse failures reject the insert, including a lone "-" and values beyond the
                // long range.
                valid = false;
            }
        }
        if (valid)
            super.insertString(offset, str, attr);
    }

}
