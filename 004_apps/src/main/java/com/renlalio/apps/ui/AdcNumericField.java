package com.renlalio.apps.ui;

import unnamed.AppLogger;

import javax.swing.JTextField;

/******************************************************************************
 * class AdcNumericField                                                       
 *                                                                             
 * Extends the Swing text field component.
 * Allows one to only enter numbers into the field.  Can constrain the value to a 
 * MAX and/or a MIN number.
 *                                                                             
 *                                                                             
 *****************************************************************************/
public class AdcNumericField extends JTextField
{
	
	// Address of the document controlling the field.
	AdcNumericDocument mDoc;
	
	/****************************************************************************
	 * Constructors
	 ***************************************************************************/
	public AdcNumericField()
	{
		super();
		initialize(AdcNumericDocument.INTEGER_DOCUMENT);
	}
	
	public AdcNumericField( int columns )
	{
		super(columns);
		initialize(AdcNumericDocument.INTEGER_DOCUMENT);
	}

	public AdcNumericField( int columns, int type )
	{
		super(columns);
		initialize(type);
	}
	
	/****************************************************************************
	 * initialize()
	 * Creates & assigns a document for controling the field.
	 ***************************************************************************/
	void
	initialize(int type)
	{
		// The range lives in the document, so replacing the document drops it unless it is copied
		// over, as switchType does.
		mDoc = new AdcNumericDocument(type);
        setDocument(mDoc);
	}
	
	/****************************************************************************
     * switchType()
     * 
     * @param type The numeric type of the document: AdcNumericDocument.FLOAT_DOCUMENT, 
     * AdcNumericDocument.INTEGER_DOCUMENT or AdcNumericDocument.HEX_DOCUMENT.
     */
	public void switchType(int type){
	    // Check if the mDoc type is not the one we want.
	    if(type != mDoc.getType()){
    	    // Nothing changes when the type is already the requested one.
    	    AdcNumericDocument oldDoc = mDoc;
    	    
    	    // Copy the text from our old document.
    	    String text =  getText();
    	    
            mDoc = new AdcNumericDocument(type);
            setDocument(mDoc);
    	    
    	    // Sync min, max with our old document.
            mDoc.setMax(oldDoc.getLongMax());
            // The range is copied through the long getters, so a fractional limit arrives
            // truncated (max 2.9 becomes 2). It is set before setText so the converted text is
            // checked against the same limits.
            mDoc.setMin(oldDoc.getLongMin());
    
            // Copy text from the old document into the new one
            int oldType = oldDoc.getType();
            
            try{
                Long val = new Long(0);
                // The old text is read as an integer. An empty field becomes "0" or "0.0". Float
                // text such as "1.5" is truncated to its whole part.
                if(text.length() > 0){
                    // Convert the old UI value into an integer value
                    if(oldType == AdcNumericDocument.HEX_DOCUMENT){
                        val = Long.valueOf(text, 16);
                    } else if(oldType == AdcNumericDocument.FLOAT_DOCUMENT){
                        val = Double.valueOf(text).longValue();
                    } else {
                        val = Long.valueOf(text);
                    }
                }
                
                // Convert the integer value into the new UI value
                if(type == AdcNumericDocument.INTEGER_DOCUMENT){
                    // setText goes through the new document's insertString, so text out of range
                    // is refused and leaves the field empty.
                    setText(val.toString());
                } else if(type == AdcNumericDocument.HEX_DOCUMENT){
                    setText(Long.toHexString(val));
                } else {
                    // An integer value shows with a fraction, for example "42.0".
                    setText(Double.valueOf(val.toString()).toString());
                }

            } catch(Exception ex){
                AppLogger.logError(ex);
                setText("");
            }
	    }
	}
	
	/****************************************************************************
	 * setMax()
	 * 
	 * Sets the maximum value allowed by the field.
	 * 
	 * @param max	long value specifying the maximum allowable value.
	 ***************************************************************************/
	public void
	setMax( long max)
	{
		mDoc.setMax(max);
	}
	
	/****************************************************************************
	 * setMin()
	 * 
	 * Sets the minimum value allowed by the field.
	 * 
	 * @param min	long value specifiying the minimum allowable value.
	 ***************************************************************************/
	public void
	setMin( long min)
	{
		mDoc.setMin(min);
	}
	
	/****************************************************************************
	 * setMax()
	 * 
	 * Sets the maximum value allowed by the field.
	 * 
	 * @param max	double value specifying the maximum allowable value.
	 ***************************************************************************/
	public void
	setMax( double max)
	{
		mDoc.setMax(max);
	}
	
	/****************************************************************************
	 * setMin()
	 * 
	 * Sets the minimum value allowed by the field.
	 * 
	 * @param min	double value specifying the minimum allowable value.
	 ***************************************************************************/
	public void
	setMin( double min)
	{
		mDoc.setMin(min);
	}
}
