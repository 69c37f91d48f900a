package com.renlalio.apps.ui;

import javax.swing.JTextField;

/**
 * Text field restricted to binary input.
 * 
 */
public class AdcBinaryField extends JTextField
{
    AdcBinaryDocument mDoc;
    

    /**
     * Default constructor
     */
    public AdcBinaryField()
    {
        super();
        initialize();
    }

    /**
     * @param columns Number of columns of the field
     */
    public AdcBinaryField(int columns)
    {
        super(columns);
        initialize();
    }
    
    /**
     * Both constructors install a new binary document; setMax and setMin forward to it.
     */
    void initialize()
    {
        mDoc = new AdcBinaryDocument();
        setDocument(mDoc);
    }
    
    public void setMax(long max) {
        mDoc.setMax(max);
    }

    public void setMin(long min) {
        mDoc.setMin(min);
    }
 
}
