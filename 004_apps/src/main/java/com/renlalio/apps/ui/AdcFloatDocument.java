/*
 * Document for decimal fields that checks each insert twice: first character by character, then by
 * parsing the whole resulting text against the maximum.
 */
package com.renlalio.apps.ui;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class AdcFloatDocument extends AdcNumberDocument
{
    int m_numPlaces = 4;
    private double mMax = Double.MAX_VALUE;
    private double mMin = -(long)java.lang.Math.pow(2.0, 31.0);

    public AdcFloatDocument() {
        super();
    }

    /**
     * Insert character(s) at 'offset'.
     */
    public void insertString(int offset, String str, AttributeSet attr)
        throws BadLocationException
    {
        char[] insChars = str.toCharArray();
        boolean valid = true;
        int i = 0;

        // These positions are taken from the text before the insert; -1 means no decimal point or
        // exponent is there yet.
        int decimalIndex = getText(0,getLength()).indexOf('.');
        int eIndex = getText(0,getLength()).indexOf("e");
        if(eIndex == -1)  {
            eIndex = getText(0,getLength()).indexOf("E");
        }

        // Each inserted character must be a digit, '.', '-', 'e' or 'E'; the first failure stops
        // the loop and rejects the whole insert.
        for( i = 0; (i < insChars.length) && valid; i++ )
        {
            if( !Character.isDigit(insChars[i]) &&
                insChars[i] != '.' &&
                insChars[i] != '-' &&
                insChars[i] != 'E' &&
                insChars[i] != 'e' )
            {
                valid = false;
            }
            else if( decimalIndex > -1 &&
                     (offset + i - decimalIndex) > m_numPlaces &&
                     eIndex == -1)
            {
                valid = false;
            }
        }

        if( valid )
        {
            /* Make sure that the number is not too big */
            String doc_num_str = getText(0,offset) + str +
                                 getText(offset, getLength()-offset);
            // A lone ".", "-" or "-." cannot parse yet, so it is let through as a number still
            // being typed.
            if(!(doc_num_str.equals(".")) &&
               !(doc_num_str.equals("-")) &&
               !(doc_num_str.equals("-.")))
            {

                try  {

                    // Parses with the default locale; any parse failure or unparsed trailing text rejects the insert.
                    // The exponent may be "e" or "E"; one still being typed, as in "1e" or "1E-", is left out.
                    String num_str = doc_num_str.replace('e', 'E').replaceFirst("^([^E]*)E-?$", "$1");
                    ParsePosition pos = new ParsePosition(0);
                    Number num = NumberFormat.getInstance().parse(num_str, pos);

                    // Text that parses only in part, as in "1.2.3", is rejected, as is any value
                    // above mMax.
                    if(num == null || pos.getIndex() != num_str.length())
                        valid = false;
                    else if(num.doubleValue() > mMax)
                        valid = false;

                } catch (Exception ex){
                    System.out.println(ex.getMessage());
                    valid = false;
                }
            }
        }

        if( valid )
        {
            super.insertString(offset, str, attr);
        }
    }

    public void setMax(double max){
        mMax = max;
    }

    public void setMin(double min){
        mMin = min;
    }

    public void setNumPlaces(int num){
        m_numPlaces = num;
    }
    public int getNumPlaces(){
        return m_numPlaces;
    }

}
