package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/********************************************************************************
 * class AdcNumberDocument                                                      
 *
 * Base document for numeric entry. Holds a value range for subclasses and can  
 * be constrained to a maximum length.  Extends the javax.swing.text.PlainDocument 
 * class.
 *
 *
 *******************************************************************************/
public abstract class AdcNumberDocument extends PlainDocument
{
	// Data members.
	protected long mMax = Long.MAX_VALUE;
	protected long mMin = Long.MIN_VALUE;
    /**
     * The min and max are only stored here; subclasses read them through getMin() and getMax().
     */
    protected int length = -1;
	
    /****************************************************************************
     * setMax()
     * Sets the maximum value of the range of values allowed.
     *
     * @param max	long value representing the maximum.
     ****************************************************************************/
    public void
    setMax(long max)
    {
    	mMax = max;
    }
    
    /****************************************************************************
     * setMin()
     * Sets the minimum value of the range.
     *
     * @param min	long value representing the minimum.
     ****************************************************************************/
    public void
    setMin(long min)
    {
    	mMin = min;
    }

    public long getMin(){
    	return mMin;
    }
    
    public long getMax(){
    	return mMax;
    }
    
    /**
     * Only later inserts are checked against the new length; text already present is not trimmed.
     * A length of 0 blocks every insert.
     */
    public void setLength(int len){
        this.length = len;
    }
    
    /****************************************************************************
     * insertString()
     * Inserts the string only if the document length stays within the length
     * set by setLength(). A negative length means no limit.
     ****************************************************************************/
    public void 
    insertString( int offset, String  str, AttributeSet attr) throws BadLocationException
    {
        // The whole insert must fit, so an overlong paste is refused rather than cut. For example,
        // with length 4 and "12" present, "34" is accepted but "345" is refused.
        if(length < 0 || getLength() + str.length() <= length){
            super.insertString(offset, str, attr);
        }
    }
}
