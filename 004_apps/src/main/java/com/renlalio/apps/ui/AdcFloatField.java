/*
 * Right-aligned text field whose text is filtered by its own AdcFloatDocument, with the max, min
 * and decimal-place setters passing straight through to it.
 */
package com.renlalio.apps.ui;

import javax.swing.JTextField;

public class AdcFloatField extends JTextField
{
    AdcFloatDocument mDoc;

    public AdcFloatField()
    {
        super();
        initialize();
    }

    public AdcFloatField(int columns)
    {
        super(columns);
        initialize();
    }

    /**
     * Both constructors call this, so mDoc exists before any setter forwards to it.
     */
    void initialize()
    {
        mDoc = new AdcFloatDocument();
        setDocument(mDoc);
        setHorizontalAlignment(JTextField.RIGHT);
    }

    public void setMax(double max){
        mDoc.setMax(max);
    }

    public void setMin(double min){
        mDoc.setMin(min);
    }

    public void setNumPlaces(int num) {
        mDoc.setNumPlaces(num);
    }
    public int getNumPlaces() {
        return mDoc.getNumPlaces();
    }
}
