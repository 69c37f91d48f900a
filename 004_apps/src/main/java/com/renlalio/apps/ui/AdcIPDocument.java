package com.renlalio.apps.ui;

import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The AdcIPDocument is a class that only allows strings in the form 
 * <i>xxx.xxx.xxx.xxx</i> where each triplet is a value from 0-255.  The class
 * accepts and drops any input based on the rules specified as well.
 *
 */
public class AdcIPDocument extends PlainDocument {

    // Constants __________________________________________________________
    /** The maximum length of an address string. */
    protected static final int ADDRESS_LENGTH = 15;
    /**
     * The largest value a single dotted part may hold.
     */
    protected static final int MAX_QUAD = 255;

    // Operations __________________________________________________________
    
    /**
     * Inserts the string into the document if the result stays a valid
     * (partial) address, else does nothing.
     */
	@Override
	public void insertString( int offset, String str, AttributeSet attr) 
	      throws BadLocationException 
	{
		char [] insChars = str.toCharArray();
		
		// If the insert is too large, quit right now
		if( (insChars.length + getLength()) <= ADDRESS_LENGTH )
		{
			int doc_length = getLength();
			boolean valid = true;
			int dot_count = 0;
			
			// "walk" the current insertion string to check for invalid characters
			for (int i=0; i < insChars.length && valid; i++)
		    {
				// Make sure we only find digits or valid '.'
		    	if( !Character.isDigit( insChars[i] ) &&
		    		insChars[i] != (int)'.' )
		    	{
					valid = false;
		    	}
		    	// Make sure there's no leading dot and no more than three dots
				else if ( insChars[i] == (int)'.')
				{
					// A dot may not be the first character of the document.
					if( i == 0 && offset == 0 )
					{
						valid = false;
					}
					
					// Dots in the inserted text are counted first. Existing
					// dots are added to the same count below.
					dot_count++;
					if( dot_count > 3)
					{
						valid = false;
					}
				}
		    }
			
			// Get the current doc contents.
			// Even if the insertion string is OK, the current document
			// may have a bad string already
			String doc_text = getText( 0, doc_length );
			
			// Inserted and existing dots together may not exceed three.
			if(valid)
			{
				char [] docChars = doc_text.toCharArray();
				
				// Check the current document for any dots greater than three
				for (int i=0; i < docChars.length && valid; i++)
				{
					// Count the number of dots (see if we've matched three)
					if( docChars[i] == (int)'.' )
					{
						dot_count++;
						if( dot_count > 3)
						{
							valid = false;
						}
					}
				}
				
			}
			
			
			if( valid )
			{
				// Get the current quad for the 
				//    tentative document contents
				String tmpDoc = doc_text.substring( 0, offset );
				// doc_quad is the digits between the last dot before the offset and the offset
				// itself. For example, with "192.16" and "8" typed at offset 6, doc_quad is "16"
				// and the combined part "168" is checked.
				int pos = tmpDoc.lastIndexOf('.');
				String doc_quad;
				if( offset == 0 )
				{
					doc_quad = "";
				}
				else
				{
					doc_quad = tmpDoc.substring(pos + 1);
				}
					
				int end = doc_text.indexOf('.', offset);
				String doc_tail = doc_text.substring( offset, end < 0 ? doc_length : end );
				
				// Break the string into tokens (if any)
				StringTokenizer tokenizer = new StringTokenizer( doc_quad + str + doc_tail, "." );
				// StringTokenizer drops empty tokens, so empty parts are not
				// checked here.
				if( tokenizer.hasMoreTokens() )
				{
					// Parse the first token; the document digits next to
					//    the offset are already part of the tokenized text
					// If the token is zero length, this will parse as 0 --
					//    which is generally what we want.
					String token = tokenizer.nextToken();
					String quad_str = token;
					int quad;
					if(token.length() > 0)
					{
						quad = Integer.parseInt( quad_str );
					}
					else
					{
						quad = 0;
					}
					
					if( quad > MAX_QUAD )
					{
						valid = false;
					}
					// A part longer than three characters is rejected even if its value fits, so
					// "0255" is refused.
					if( quad_str.length() > 3 )
					{
						valid = false;
					}
				}
				
				// Now do the rest of the tokens, if there are any
				while( valid && tokenizer.hasMoreTokens() )
				{
					// Later tokens are complete parts on their own and are checked against the
					// same limits.
					String token = tokenizer.nextToken();
					int quad = Integer.parseInt( token );
					if( quad > MAX_QUAD )
					{
						valid = false;
					}
					if( token.length() > 3 )
					{
						valid = false;
					}
				}
			}
			
			if( valid )
			{
				super.insertString( offset, str, attr );
			}
		}
	}
}
