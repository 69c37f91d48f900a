/*
 * Right-aligned integer field backed by an IntegerDocument that allows negative values. getText
 * reports "0" for an empty field because zeroIfEmpty starts true and is never changed here.
 */
package com.renlalio.apps.ui;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** Interger text field. */
public class IntegerField extends JTextField
{
    private IntegerDocument integerDocument;

    private boolean zeroIfEmpty = true;

    public IntegerField()
    {
        initDocument(false);
    }

    public IntegerField(int columns)
    {
        super(columns);
        initDocument(false);
    }

    void initDocument(boolean nonNegative)
    {
        integerDocument = new IntegerDocument(nonNegative);
        setDocument(integerDocument);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public String getText()
    {
        String text = super.getText();
        // Any caller of getText, including code that parses the value, sees "0" rather than an
        // empty string.
        if (zeroIfEmpty && (text == null || text.length() == 0))
        {
            text = "0";
        }
        return text;
    }
}
