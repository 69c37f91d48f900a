/*
 * Left-pads a string with zeros to a fixed length, or cuts it down from the left when it is
 * longer.
 */
package com.renlalio.apps.pac.ui;

/**
 * Class which pads a value with zeros
 */
public class ZeroPadder
{

    public static String padZero(String val, int length) {
        int addZeros = length - val.length();
        if (addZeros > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < addZeros; ++i) {
                sb.append("0");
            }
            sb.append(val);
            return sb.toString();
        } else if (addZeros < 0) {
            // Keeps the last length characters; for example ("12345", 3) gives "345".
            return val.substring(-addZeros, val.length());
        } else {
            return val;
        }
    }
}
