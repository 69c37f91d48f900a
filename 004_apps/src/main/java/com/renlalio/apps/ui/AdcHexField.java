package com.renlalio.apps.ui;

import javax.swing.JTextField;

/**
 * A TextEdit field for hex numbers
 */
public class AdcHexField extends JTextField 
{
    // Associations __________________________________________________________

	AdcHexDocument mDoc;
	

    // Operations __________________________________________________________
    public AdcHexField()
    {
    	super();
    	initialize();
    }
	
    public AdcHexField(int columns)
    {
    	super(columns);
    	initialize();
    }
    
    /**
     * Shared by both constructors. The document is kept in mDoc so the limit setters can reach it.
     */
    void initialize()
    {
    	mDoc = new AdcHexDocument();
    	setDocument( mDoc );
    }
    
    /** 
     * Sets the maximum value that can be typed into the field.
     * @param max The maximum value to set.
     */
    public void setMax( long max )
    {
    	// The limit is held by the document, not by the field.
    	mDoc.setMax(max);
    }
    
    /** 
     * Sets the minimum value that can be typed into the field.
     * @param min the minimum value to set.
     */
    public void setMin( long min )
    {
    	mDoc.setMin(min);
    }
}
