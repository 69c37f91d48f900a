package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/********************************************************************************
 * class AdcNumericDocument                                                      
 *
 * A document that only allows integer, floating point or hex numbers to be  
 * entered into it. Can be constrained to a given range.  Extends the 
 * javax.swing.text.PlainDocument class.
 *
 *
 *******************************************************************************/
public class AdcNumericDocument extends PlainDocument
{
    /****************************************************************************
     * Some constant numeric document types
     ***************************************************************************/
    public final static int INTEGER_DOCUMENT = 0;
    public final static int FLOAT_DOCUMENT = 1;
    public final static int HEX_DOCUMENT = 2;

    // Maximum double value allowed in the document.
    double mDoubleMax = Double.MAX_VALUE;
    
    // Minimum double value allowed in the document.
    double mDoubleMin = 0.0;

    // Maximum long value allowed in the document.
    long mLongMax = Integer.MAX_VALUE;
    
    // Minimum long value allowed in the document.
    long mLongMin = Integer.MIN_VALUE;
    
    // Type of numeric document, integer, etc.
    private int mNumericType = INTEGER_DOCUMENT; 
    
    /**
     * The ranges start unequal: the double minimum is 0.0, so float documents refuse negatives
     * until setMin is called. The long range is the full int range.
     */
    public AdcNumericDocument(int type)
    {
    	mNumericType = type;
    }
    
    /****************************************************************************
     * getType()
     * 
     * Returns the numeric type of the document: FLOAT_DOCUMENT, 
     * INTEGER_DOCUMENT or HEX_DOCUMENT.
     ****************************************************************************/
    public int
    getType()
    {
    	return mNumericType;
    }
		
    /****************************************************************************
     * insertString()
     * 
     * Overrides the insertString method in javax.swing.text.PlainDocument. Only 
     * allows characters valid for the numeric type to be entered. If a constraint
     * was set by setMin()/setMax() then only allows entry of numbers within the
     * range.
     * 
     * @param	offset	int
     * @param	str		String
     * @param	attr	AttributeSet
     * 
     * @throws	BadLocationException	thrown by javax.swing.text.Document.getText()
     ****************************************************************************/
    public void 
    insertString( int offset, String  str, AttributeSet attr) throws BadLocationException
    {
        boolean valid = true;        
        char[] insChars = str.toCharArray();
        int start = 0;
        
        // A leading '-' is allowed only at offset 0, and the character check starts after it.
        if ( offset == 0 )
        {
        	if ( insChars.length > 0 )
        		if ( insChars[0] == '-' )
        			start = 1;
        }        	
        
        // Checks the string before even concatenating it to the rest of the
        // string - so will not catch illegal characters that generate
        // valid substrings - such as characters appearing before a -
        if (mNumericType == INTEGER_DOCUMENT){
	        for (int i = start; i < insChars.length && valid; i++)
	        {
	            if (!Character.isDigit(insChars[i])) 
	                valid = false;
	        }
        }else if(mNumericType == HEX_DOCUMENT){
            // Hex takes digits and a–f in either case. A "0x" prefix cannot be typed.
            for (int i = start; i < insChars.length && valid; i++)
            {
                if (!Character.isDigit(insChars[i])) {
                    char letter = Character.toLowerCase(insChars[i]);
                    if(letter != 'a' && letter != 'b' && letter != 'c' &&
                       letter != 'd' && letter != 'e' && letter != 'f') {
                        valid = false;
                    }
                }
            }
        } else {
        	// Only digits and '.' are allowed, so exponent forms cannot be typed. Extra dots pass
        	// here but fail the parse below.
        	for ( int i = start; i < insChars.length && valid; i++ )
        	{
        		if ( !Character.isDigit( insChars[i] ) &&
        		     insChars[i] != '.' )
        		{
        			valid = false;
        		}
        	}
        }
        
        // All the characters were allowed, so check to see
        // if we are within the range allowed.
        if (valid)
        {
            // Make a saved copy of what is currently being displayed in
            // the document component.
            String doc_num_str;
            
            if (offset == 0) 
                doc_num_str = "";
            else
                doc_num_str = getText(0, offset);
            
            //Insert the new character entry at its offset in the document value.
            doc_num_str += str + getText(offset, getLength() - offset);
            
            // Use Java's parse methods to translate the string in the document to
            // a numeric value.  If this value throws exception, or is outside
            // the range allowed, prevent the update.
            try 
            {
            	if (mNumericType == INTEGER_DOCUMENT)
            	{
            		// If the Min is not negative then a lone sign 
            		// character is not valid.
		            if ( mLongMin >= 0 && doc_num_str.equals( "-" ) )
		            	valid = false;		            	
		            else if ( !doc_num_str.equals( "-" ) )
		            {
	                    long num = Long.parseLong(doc_num_str); 
	                    // Each keystroke is range-checked, so every prefix must be in range. With
	                    // a min of 10, the "1" of "15" is refused.
	                    if(num > mLongMax) 
	                    {
	                        valid = false;
	                    } 
	                    else if(num < mLongMin) 
	                    {
	                        valid = false;
	                    }
		            }
            	}
                else if(mNumericType == HEX_DOCUMENT){
                    // A lone sign character is never valid for hex.
                    if ( doc_num_str.equals( "-" ) )
                        valid = false;
                    else
                    {
                        // Read as a signed long, so with the default max "80000000" (2147483648)
                        // is refused.
                        long num = Long.parseLong(doc_num_str, 16);
                        if(num > mLongMax)
                        {
                            valid = false;
                        }
                        else if(num < mLongMin)
                        {
                            valid = false;
                        }
                    }
                }
            	else
            	{
            		// If the Min is not negative then a lone sign 
            		// character is not valid.
            		if ( mDoubleMin >= 0 && doc_num_str.equals( "-" ) )
            			valid = false; 
                    
            		else if ( !doc_num_str.equals( "-" ) )
            		{
	                    double num = Double.parseDouble(doc_num_str); 
	                    if(num > mDoubleMax) 
	                    {
	                        valid = false;
	                    } 
	                    else if(num < mDoubleMin) 
	                    {
	                        valid = false;
	                    }
            		}                        
            	}
            } catch (Exception ex) 
            {
                // Parse failures, such as "1.2.3" or a number beyond the long range, print the
                // message and refuse the insert.
                System.out.println( ex.getMessage());
                valid = false;
            }
        }
        
        //All is OK, so display it.
        if(valid) 
            super.insertString(offset, str, attr);
    }
    
    /****************************************************************************
     * setMax()
     * Sets the maximum value of the range of values allowed.
     *
     * @param	max	double value representing the maximum.
     ****************************************************************************/
    public void
    setMax(double max)
    {
    	mDoubleMax = max;
    	// The cast truncates toward zero and saturates. setMax(2.9) gives a long max of 2, and
    	// Double.MAX_VALUE gives Long.MAX_VALUE.
    	mLongMax = (long) max;
    }
    
    /****************************************************************************
     * setMin()
     * Sets the minimum value of the range.
     *
     * @param	min	double value representing the minimum.
     ****************************************************************************/
    public void
    setMin(double min)
    {
    	mDoubleMin = min;
    	// setMin(-0.5) gives a long minimum of 0.
    	mLongMin = (long) min;
    }

    /****************************************************************************
     * setMax()
     * Sets the maximum value of the range of values allowed.
     *
     * @param	max	long value representing the maximum.
     ****************************************************************************/
    public void
    setMax(long max)
    {
    	mLongMax = max;
    	// Longs above 2^53 lose precision as doubles.
    	mDoubleMax = (double) max;
    }
    
    /****************************************************************************
     * setMin()
     * Sets the minimum value of the range.
     *
     * @param	min	long value representing the minimum.
     ****************************************************************************/
    public void
    setMin(long min)
    {
    	mLongMin = min;
    	mDoubleMin = (double) min;
    }
    
    /****************************************************************************
     * getLongMax()
     * Get the maximum value of the range of values allowed.
     *
     * @return		the maximum as a long.
     ****************************************************************************/
    public long
    getLongMax()
    {
    	return mLongMax;
    }
    
    /****************************************************************************
     * getDoubleMax()
     * Get the maximum value of the range of values allowed.
     *
     * @return			the maximum as a double.
     ****************************************************************************/
    public double
    getDoubleMax()
    {
    	return mDoubleMax;
    }
    
    /****************************************************************************
     * getLongMin()
     * Get the minimum value of the range of values allowed.
     *
     * @return		the minimum as a long.
     ****************************************************************************/
    public long
    getLongMin()
    {
    	return mLongMin;
    }
    
    /****************************************************************************
     * getDoubleMin()
     * Get the minimum value of the range of values allowed.
     *
     * @return			the minimum as a double.
     ****************************************************************************/
    public double
    getDoubleMin()
    {
    	return mDoubleMin;
    }   
}
