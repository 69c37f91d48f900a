/*
 * Text document that caps the total length and admits only letters and digits. An insert that
 * would push the length past the limit, or that holds any other character, is dropped whole.
 */
package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AdcPasswordDocument extends PlainDocument {
	private int mLenLimit;
    private boolean toUppercase = false;
    
    public AdcPasswordDocument(int lenLimit) 
	{
		mLenLimit = lenLimit;
	}
	
    public AdcPasswordDocument()
    {
        // Without an argument, the limit is 32 characters.
        mLenLimit = 32;
    }

	@Override
	public void insertString(int offset, String str, AttributeSet attr)	throws BadLocationException {
		if(str == null) {
			return;
		}
		
		char []insChars = str.toCharArray();
		boolean valid = false;
		int userInputLen = str.length();
		
        // Any insert, a typed character or a paste or setText, must fit together with the existing
        // text. An empty string is never inserted.
        if (userInputLen > 0 && getLength() + userInputLen <= mLenLimit){
            valid = true;
        }
        
        for(int i=0; i<insChars.length && valid; i++) {
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits.
            if(!Character.isLetterOrDigit(insChars[i])) {
                valid = false;
                break;
            }
        }

        if(valid) {
            super.insertString(offset, str, attr);
        }
	}
	
	/**
	 * A new limit applies only to later inserts; text already in the document is kept even when it
	 * is longer than the limit.
	 */
	public void setLimit( int limit ) 
	{
		mLenLimit = limit;
	}
}
