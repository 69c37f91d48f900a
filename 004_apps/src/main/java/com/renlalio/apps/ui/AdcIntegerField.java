package com.renlalio.apps.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.InputVerifier;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * An AdcIntegerField is a subclass of the Java {@link JTextField} that 
 * restricts the input to parsable integers.  It optionally supports specifying
 * a minimum and/or maximum allowable value as well as "unsigned only" mode.
 */
public class AdcIntegerField extends JTextField implements FocusListener{

    // Associations __________________________________________________________
    private AdcIntegerDocument mDoc;
    /**
     * These are set only by the deprecated setters; getMin and getMax read the document's limits
     * instead.
     */
    private long               mMax = Long.MAX_VALUE;
    private long               mMin = Long.MIN_VALUE;
    private boolean            defaultText0 = true;

    // Operations __________________________________________________________
    public AdcIntegerField()
    {
    	super();
    	initialize( false );
    }
    
    public AdcIntegerField(boolean unsignedOnly)
    {
    	super();
    	initialize( unsignedOnly );
    }
    
    public AdcIntegerField( int columns )
    {
    	super( columns );
    	initialize( false );
    }
    
    public AdcIntegerField( int columns, boolean unsignedOnly )
    {
    	super( columns );
    	initialize( unsignedOnly );
    }
    
    void initialize( boolean unsignedOnly )
    {
    	mDoc = new AdcIntegerDocument( unsignedOnly );
    	// All sign and range checks run in this document as text is inserted.
    	setDocument( mDoc );
    	addFocusListener(this);
    	// Right-align the text
    	setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    @Deprecated
    public void setMax( long max )
    {
    	mMax = max;
    }
    
    @Deprecated
    public void setMin( long min )
    {
    	mMin = min;
    }

    public long getMin()
    {
        return mDoc.getMin();
    }
    
    public long getMax()
    {
        return mDoc.getMax();
    }
    
    public void setUnsigned( boolean unsigned )
    {
        mDoc.setUnsignedOnly( unsigned );
    }
    

	//---------------------------------------------------------------------------
	// FocusListener methods
	//---------------------------------------------------------------------------
	@Override
	public void focusGained( FocusEvent e )
	{
	}
	
	@Override
	public void focusLost( FocusEvent e )
	{
	}
    /**
     * @return the text of the field
     */
    public Object getCellEditorValue()
    {
        // Goes through getText(), so an empty field yields "0" unless defaultText0 is off.
        return getText();
    }
    
    public boolean verify()
    {
        InputVerifier iv = getInputVerifier();
        // A field with no verifier counts as valid.
        return (iv == null) || iv.verify(this);
    }
    
    @Override
    public String getText()
    {
    	String text = super.getText();
    	// By default an empty or null text reads as "0", so callers never get an empty string.
    	if ( defaultText0 ) 
    	{
    		if ( text == null || text.length() == 0 ) 
    		{
    			text = "0";
    		}
    	}
		return text;
    }
    
    /** 
     * allows text to be empty or null
     * @param defaultText0 if false, allow an empty input field
     */
    public void setDefaultText0( boolean defaultText0 )
    {
    	// With false, getText() returns empty text unchanged.
    	this.defaultText0 = defaultText0;
    }

}
