package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document model that only accepts numeric integer input.  It also allows
 * setting of minimum and/or maximum values that can be entered.
 */
public class AdcIntegerDocument extends AdcNumberDocument {

    // Attributes __________________________________________________________
    
    /** Indicates if only unsigned input is allowed */
    boolean mUnsignedOnly;
    
    /** Indicates if hexadecimal is allowed */
    boolean mHexAllowed;

    // Operations __________________________________________________________
    public AdcIntegerDocument()
    {
    	// By default we allow any input to be entered.
    }
    
    public AdcIntegerDocument( boolean unsignedOnly)
    {
        mUnsignedOnly = unsignedOnly;
    }
    
    public void setUnsignedOnly( boolean unsignedOnly )
    {
        mUnsignedOnly = unsignedOnly;
    }
    
    @Override
    public void setMin( long min )
    {
    	// If the user sets a minimum value greater or equal to zero, assume
    	// they are dealing with unsigned numbers only.
        if ( min >= 0 ) 
        {
            // Unsigned mode switched on here stays on; a later negative minimum does not switch it
            // off.
            mUnsignedOnly = true;
        }
        super.setMin( min );

    }
    
    public void setHexAllowed( boolean hexAllowed )
    {
    	mHexAllowed = hexAllowed;
    }
    
	@Override
	/** 
	 * Inserts the string into the document at the given offset if the text is
	 * a valid number and is otherwise within the document's range, else it does
	 * nothing.
	 * <p>If the "unsigned only" flag (set by 
	 * {@link #setUnsignedOnly(boolean)}) has been set, it there is no check for
	 * a leading '-', and an attempt to insert a '-' character will be ignored.
	 * @param offset The location in the document at which to insert.
	 * @param str The string to be inserted.
	 * @param attr The formatting attributes to be applied to the string.
	 */
	public void insertString(int offset, String str, AttributeSet attr) 
	   throws BadLocationException 
	{
		char [] insChars = str.toCharArray();
		int start = 0;
		// The current text is used for the "0x" check at offset 1 and for building the tentative
		// result.
		String doc_num_str = getText(0, getLength());
		
		if( mHexAllowed )
		{
			// If the insert starts with "0" or "0x" at the start of the 
			// document, skip that prefix when checking the characters.
			if( (offset == 0) &&
				(insChars[ 0 ]      == '0') )
			{
				// A leading "0" or "0x" at the start of the document is skipped by the character
				// scan. Only a lowercase 'x' counts as part of the prefix.
				if ( insChars.length > 1 && insChars[1]  == 'x' )
				{
					start = 2;
				}
				else
				{
					start = 1;
				}
			}
			// Do a similar pass if they just put a 'x' after a leading "0"
			if( (offset == 1) &&
			    (doc_num_str.charAt(0) == '0') &&
			    (insChars[ 0 ]      == 'x') )
			{
				// Typing 'x' straight after an existing leading '0' is allowed in the same way.
				start = 1;
			}
		}
		// special case for leading - or =
        if( (offset == 0) &&
        		( (!mUnsignedOnly && insChars[0] == '-' ) || 
        		insChars[0] == '=') )
        {
        	// A '-' is skipped only in signed mode and only at offset 0. A '=' is skipped there in
        	// either mode.
        	start = 1;
        }
		
		for (int i=start; i < insChars.length ; i++)
	    {
			char c = Character.toLowerCase(insChars[i]);
			// Any other character silently rejects the whole insert. When hex is allowed, the
			// letters a to f in either case also pass.
			if( !Character.isDigit( c ) )
			{
				if( !mHexAllowed ||
					( c < 'a' || c > 'f' ) )
				{
					return;
				}
			}
	    }
		// The range check runs on the text as it would read after the insert.
		doc_num_str = doc_num_str.substring( 0, offset ) + str + 
		               doc_num_str.substring( offset );
		
		try
		{
			long num;
			// "0x" text is read as base 16 after the prefix, so "0x1F" is 31. A bare "0x" or "-"
			// has no value yet and counts as mMin, so typing can continue.
			if( doc_num_str.startsWith("0x") || doc_num_str.equals("-") )
			{
				if( doc_num_str.length() > 2 )
				{
					num = Long.parseLong( doc_num_str.substring( 2 ), 16 );
				}
				else
				{
					num = mMin;
				}
			}
			else
			{
				// Decimal parse: a hex digit without the prefix throws, and the insert is dropped.
				num = Long.parseLong( doc_num_str );
			}
			// A value outside mMin..mMax is dropped silently.
			if( num <= mMax && num >= mMin )
			{
				super.insertString(offset, str, attr); 
			}
		}
        catch( BadLocationException e )
		{
			// Offset errors still reach the caller; any other failure only rejects the insert.
			throw e;
		}
		catch( Exception pe )
		{
			// any error means we don't do anything.
		}
	}
}
