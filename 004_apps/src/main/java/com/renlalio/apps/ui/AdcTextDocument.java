/*
 * Each insert is checked with IsPrintableAscii and dropped whole if it fails. Otherwise it is
 * inserted whole when it fits, or cut down to the room that is left. setMax changes the limit for
 * later inserts only.
 */
package com.renlalio.apps.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import java.util.Locale;

/** Document class that only accepts printable ASCII text, limited to a
 *  maximum length and optionally converted to upper case.
 */
public class AdcTextDocument extends PlainDocument {
    /**
     * Defaults to Integer.MAX_VALUE; lowering it does not trim text already in the document.
     */
    private int mMax;
    private boolean mToUppercase = false;

    public AdcTextDocument() {
        super();
        mMax = Integer.MAX_VALUE;
    }

    public AdcTextDocument(int max) {
        super();
        mMax = max;
    }

    public AdcTextDocument(int max, boolean upper) {
        super();
        mMax = max;
        mToUppercase = upper;
    }

    public void setMax(int max) {
        mMax = max;
    }

    public void insertString( int offset, String value, AttributeSet set )
        throws BadLocationException {
      if ( value == null || IsPrintableAscii(value) == false ) { return; }

        // Example: with a maximum of 5, a length of 3 and an insert of "abcd", 7 exceeds 5, so
        // only "ab" is inserted.
        if (getLength() + value.length() <= mMax) {
            if (mToUppercase) {
                // Upper-casing is locale-independent.
                value = value.toUpperCase(Locale.ROOT);
            }
            super.insertString(offset, value, set);
        } else {

                // insert only as much as fits
                StringBuffer buf = new StringBuffer(mMax);
                int length = getLength();
                // This branch means value is longer than the room left, so charAt stays in bounds.
                // When the document is already full, an empty string is inserted.
                for (int i = 0; (length+i) < mMax; i++) {
                    char ch = value.charAt(i);
                    buf.append(mToUppercase ? Character.toUpperCase(ch) : ch);
                }

                super.insertString(offset, buf.toString(), set);
        }
  }

  public static boolean IsPrintableAscii( String value ) {

    for( char ch : value.toCharArray() ) {
      // Anything outside U+0000 to U+007F, such as 'é', is rejected, as are control characters
      // other than tab, CR and LF. An empty string passes.
      if( Character.UnicodeBlock.of( ch ) != Character.UnicodeBlock.BASIC_LATIN ||
          Character.isISOControl( ch ) && ch != '\t' && ch != '\r' && ch != '\n' ) {
        return false;
      }
    }
    return true;
  }

}  // End of AdcTextDocument
