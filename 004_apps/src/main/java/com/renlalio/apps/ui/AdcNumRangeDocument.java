/*
 * Text document that accepts an insert only when every inserted character is a digit, a comma or a
 * hyphen; any other character discards the whole insert.
 */
package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AdcNumRangeDocument extends PlainDocument {

    public void insertString(int offset, String str, 
                             AttributeSet attr) throws BadLocationException {

        char []insChars = str.toCharArray();
        boolean valid = true;
        // Only the inserted text is checked, not the resulting document, so text such as "1--2,,"
        // can still be built up.
        for(int i=0; i<insChars.length && valid; i++) {
            if(!Character.isDigit(insChars[i]) && 
               insChars[i] != ',' && insChars[i] != '-') {
                valid = false;
            }
        }

        if(valid) {
            super.insertString(offset, str, attr);
        }
    }
}
