/*
 * Accepts a typed insert only if the text it would produce is an integer, optionally ending in
 * '%', that lies within the inherited mMin and mMax. setMin decides whether a leading sign may be
 * typed. insertString checks the inserted characters, builds the resulting text and cuts it at the
 * first '%'. It then parses and range-checks that text, and only hands an accepted insert to the
 * parent document.
 */
package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class AdcPercentDocument extends AdcNumberDocument {
    /**
     * Starts true, so a sign is refused until setMin is given a negative bound.
     */
    boolean mUnsignedOnly = true;

    public AdcPercentDocument() {
    }

    @Override
    public void setMin(long value) {
        if (value >= 0)
            mUnsignedOnly = true;
        else
            mUnsignedOnly = false;

        super.setMin(value);
    }

    @Override
    public void insertString(int offset, String value, AttributeSet set)
        throws BadLocationException {

        String tmp;
        char[] chars = value.toCharArray();

        boolean isValid = true;
        int start = 0;


        // A sign is only allowed as the first character of the whole text, never inside it.
        if (offset == 0) {
            if (chars.length > 0) {
                if (!mUnsignedOnly &&
                    (chars[0] == '-' || chars[0] == '=')) {
                    start = 1;
                }
            }
        }


        // Does it represent a valid integer, optionally ending with '%'?
        for (int i = start; i < chars.length && isValid; i++) {
            if (!Character.isDigit(chars[i])) {

                // '%' passes only as the last inserted character, so "5%" is accepted but "%5" is
                // not.
                if (i == (chars.length - 1) && chars[i] == '%') {
                    isValid = true;
                } else {
                    isValid = false;
                }
            }
        }

        
        // Value is valid.  Now check if it is within range.
        if (isValid && (start ==0 || chars.length > 1)) {

                // The insert is placed into the current text at offset and the whole result is
                // range-checked, so typing "5" then "0" checks 50.
                if (offset == 0) {
                    tmp = "";
                } else {
                    tmp = getText(0, offset);
                }

                // Example: the text is "5" and "0" is typed at offset 1, so the text checked is
                // "50".
                tmp += value + getText(offset, getLength() - offset);

                try {

                        // Only the text before the first '%' is parsed, so "50%" is checked as 50.
                        int index = tmp.indexOf("%");
                        if (index > -1 ) {
                            tmp = tmp.substring(0, index);
                        }

                        // Text that is not a number, such as "-" followed by "%", throws here and
                        // is rejected by the catch.
                        long tmpVal = Long.parseLong(tmp);

                        // is it outside the allowed range?
                        if (tmpVal > mMax || tmpVal < mMin) {
                            isValid = false;
                        }

                } catch (Exception e) {
                    isValid = false;
                }
        }


        // A rejected insert is dropped silently and the document stays as it was.
        if (isValid) {
           super.insertString(offset, value, set);
        }

    }
}
