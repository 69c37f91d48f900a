/*
 * Checks numeric text typed into a JTextField against one or more inclusive min/max ranges. It
 * also offers static helpers that parse constant-tag text, build a range from allowed data type
 * codes, and decode binary-group and sign-bit strings. Swing calls shouldYieldFocus, which calls
 * verify(JComponent), which reads the field text and passes it to verify(String). That method
 * picks a parser from the class of the first minimum, the view type and the data type. The setters
 * configure one instance before focus leaves the field.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.ui.ZeroPadder;
import com.renlalio.common.model.tag.AdcConstTag;
import unnamed.AppLogger;
import com.renlalio.common.util.AdcRangeCheck;
import unnamed.TagDataTypeMap;
import unnamed.TagUtils;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class AdcNumberVerifier extends InputVerifier {
    /**
     * Parallel arrays: range i runs from m_mins[i] to m_maxs[i], so m_maxs needs at least as many
     * entries as m_mins. The default single Integer range admits any int and selects the integer
     * parsers.
     */
    private Number[] m_mins = { new Integer(Integer.MIN_VALUE) };
    private Number[] m_maxs = { new Integer(Integer.MAX_VALUE) };
    /**
     * Radix used by Long.parseLong in verifyInt and passed to IsInRange there.
     */
    private int      m_base  = 10;
    /**
     * Both stay -1 until set. A view type of -1 matches none of the codes tested in verify, so
     * verifyInt is used by default.
     */
    private int mDataType = -1;
    private int mViewType = -1;

    public AdcNumberVerifier() {}

    /**
     * Replaces a multi-entry array with a one-entry array, since verification reads the bounds by
     * index starting at 0.
     */
    public void setMin(Number min) {
        if(m_mins.length != 1) {
            m_mins = new Number[1];
        }
        m_mins[0] = min;
    }

    public void setMax(Number max) {
        if(m_maxs.length != 1) {
            m_maxs = new Number[1];
        }
        m_maxs[0] = max;
    }

    /**
     * Stores the given arrays as they are; the checks loop over min.length and read max at the
     * same index.
     */
    public void setRanges(Number min[], Number max[]) {
        m_mins = min;
        m_maxs = max;
    }
    public void setBase(int base) {
        m_base = base;
    }


    public void setDataType(int type) {
      mDataType = type;
    }

    public void setViewType(int type) {
        mViewType = type;
    }
    /**
     * Colors the field red when its text fails and clears the colour override when it passes.
     * Returning false keeps focus in the field.
     */
    public boolean shouldYieldFocus(JComponent input) {
        boolean verified = verify(input);

        if(verified){
            input.setForeground(null);
        }else{
            input.setForeground(Color.red);
        }

        return(verified);
    }

    public boolean verify(JComponent input) {
        if(input instanceof JTextField) {
            String text = ((JTextField)input).getText();

            return(verify(text));
        } else {
            // Only a JTextField is read; any other component fails verification.
            return(false);
        }
    }

    public boolean verify(String numberStr) {
      boolean result = true;
      // Null or empty text counts as valid, so an empty field can always give up focus.
      if(numberStr != null && numberStr.length() > 0) {
        // A Float or Double first minimum selects the floating-point check for all ranges.
        if(m_mins[0] instanceof Float || m_mins[0] instanceof Double) {
          result = verifyFloatPt(numberStr);
        } else {
          if(mViewType == 1008){
            result = verifySignMagnitudeValue(numberStr);
          }else if(mViewType == 1006
        		  && (TagUtils.isBcd16Type(mDataType) || TagUtils.isBcd32Type(mDataType))){
              result = verifyBinaryForBCD(numberStr);
          }else{
            result = verifyInt(numberStr);
          }
        }
      }
      return(result);
    }

    private boolean verifyFloatPt(String numStr) {
        try {
            double number = Double.parseDouble(numStr);

            // Passes when the value lies in any one range, inclusive at both ends. A parse failure
            // is logged and fails the check.
            for(int i=0; i<m_mins.length; i++) {
                if(number >= m_mins[i].doubleValue() &&
                   number <= m_maxs[i].doubleValue()) {
                    return(true);
                }
            }
            return(false);
        } catch(Throwable t) {
            AppLogger.logError(t);
            return(false);
        }
    }

    private boolean verifyInt(String numStr) {
        try {
          //for hex numbers, try to parse the string as a hex
          if(mViewType == 1005){
            // Example: "0xFFFF" becomes "FFFF", parseUnsignedInt gives 65535 and the text becomes
            // "65535". "FFFFFFFF" wraps to -1 and becomes "-1". Text with a leading minus goes
            // through the signed parse instead.
            numStr = numStr.replace("0x", "");
            int val = numStr.startsWith("-") ? Integer.parseInt(numStr, 16)
                                               : Integer.parseUnsignedInt(numStr, 16);
            numStr = val+"";
          }
            // The text, possibly rewritten above as decimal, is read in m_base; passing any one
            // range is enough.
            Number number = new Long(Long.parseLong(numStr, m_base));

            for(int i=0; i<m_mins.length; i++) {
                if(IsInRange(number, m_mins[i], m_maxs[i], m_base)) {
                    return(true);
                }
            }
            return(false);
        } catch(Throwable t) {
            AppLogger.logError(t);
            return(false);
        }
    }

    private boolean verifySignMagnitudeValue(String numStr){
      try {
        // NumberFormat parses with the default locale and reads only the leading number. Unlike
        // the other checks, the value must lie in every range, always tested with base 10, and
        // failures are not logged.
        Number num = NumberFormat.getInstance().parse(numStr);
        for(int i = 0; i < m_mins.length; i++){
          if(!IsInRange(num, m_mins[i], m_maxs[i], 10)){
            return false;
          }
        }
        return true;
      } catch (Throwable ex) {
        return false;
      }
    }

    private boolean verifyBinaryForBCD(String numStr){
      int len = 0;
      if (TagUtils.isBcd16Type(mDataType)) {
        len = 16;
      }else if (TagUtils.isBcd32Type(mDataType)){
        len = 32;
      }
      // The padded text is read from the left in four-character groups, each parsed as binary, and
      // the last group takes all remaining characters. A group above 9, or one that is not binary,
      // fails the check. Example with len 16: "0001001000111001" holds 1, 2, 3 and 9 and passes,
      // while a group of 1010 (10) fails.
      numStr = ZeroPadder.padZero(numStr, len);
      for (int i = 0; i<=len-4; i+=4) {
        String s = "";
        if (i != len-4) {
          s = numStr.substring(i, i+4);
        }else {
          s = numStr.substring(i);
        }
        try {
          int tmp = Integer.parseInt(s, 2);
          if (tmp > 9)
          return false;
        }catch (Throwable t) {
          return false;
        }
      }
      return true;
    }
    
    /**
     * Decodes the same four-character groups into decimal digits and reads the joined digits as an
     * int. Example with len 8: "10010011" gives groups 9 and 3, so the result is 93. A group above
     * 9 appends its full decimal value, so 1100 adds "12". A non-binary group makes the method
     * return 0.
     */
    public static int ParseBinaryStringForBCD(final String numStr, int len){
      String padded = ZeroPadder.padZero(numStr, len);
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i<=len-4; i+=4) {
        String s = "";
        if (i != len-4) {
          s = padded.substring(i, i+4);
        }else {
          s = padded.substring(i);
        }
        try {
          int tmp = Integer.parseInt(s, 2);
          buf.append(String.valueOf(tmp));
        }catch (Exception ex) {
          return 0;
        }
      }
      return Integer.parseInt(buf.toString());
    }
    
    /**
     * Treats the highest bit of a 32-, 16- or 8-bit pattern as the sign and the remaining bits as
     * the magnitude. isInt32Type data types use 32 bits, isWordType data types use 16, and all
     * others use 8. Example for a word type with "-3": the short value -3 masked to 16 bits is
     * 1111111111111101; its lower 15 bits are 32765, and the leading 1 makes the result -32765.
     * Any failure returns 0.
     */
    public static int ParseSignMagnitudeString(final String numStr, int dataType){
      try {
        Number num = NumberFormat.getInstance().parse(numStr);
        String s = "";
        int val = 0;
        
        if(TagUtils.isInt32Type(dataType)){
          val = num.intValue();
          s = ZeroPadder.padZero(Integer.toBinaryString(val), 32);
          String magstr = s.substring(1);
          val = new Long(Long.parseLong(magstr, 2)).intValue();
        }else if(TagUtils.isWordType(dataType)){
          val = num.shortValue();
          s = ZeroPadder.padZero(Integer.toBinaryString(val & 0xFFFF), 16);
          String magstr = s.substring(1);
          val = new Long(Long.parseLong(magstr, 2)).shortValue();
        }else{
          val = num.shortValue();
          s = ZeroPadder.padZero(Integer.toBinaryString(val), 8);
          String magstr = s.substring(1);
          val = new Long(Long.parseLong(magstr, 2)).shortValue();
        }
        
        if(s.startsWith("1")){
          val = (val * (-1));
        }
        return val;
      } catch (Exception ex) {
        return 0;
      }
    }
    
    /**
     * Normalizes the constant text: '=' and '+' become spaces, outer spaces are trimmed, and inner
     * spaces become zeros, so "1 2" reads as 102. Text with no '.', 'e' or 'E', or text that
     * IsHexInput reports as hex, is parsed as a Long. Everything else is parsed as a Double.
     * Malformed text throws NumberFormatException to the caller.
     */
    public static Number GetConstNumber(AdcConstTag constag)throws NumberFormatException{
      Number number = null;
      //trim all the spaces, the "=", "+" and convert white space in a constant to 0
      String s = constag.getConstText().replaceAll("[=+]"," ").trim().replace(' ','0');
      int pos = s.indexOf(".");
      if((pos == -1 && s.indexOf("e")== -1 && s.indexOf("E")==-1)||IsHexInput(s)){
        //a hex input"0x15" would be recognized as int
        //strip the 0x before parsing the string
        if(AdcNumberVerifier.IsHexInput(s)){
          int pos1 = s.indexOf("X");
          int pos2 = s.indexOf("x");
          if(pos1!=-1||pos2!=-1) {
            // Each "0x" becomes "0" so that base-16 parsing sees only hex digits; "0x15" becomes
            // "015", giving 21.
            s = s.replaceAll("0[xX]", "0").trim();
            number = new Long(Long.parseLong(s, 16));
          }else if(pos == -1){
            // IsHexInput treats 'e' as a hex digit, so "1E5" lands here and is read as hex 1E5,
            // giving 485.
            number = new Long(Long.parseLong(s, 16));
          }else{
            // A '.' with an exponent, such as "2.5E3", is a floating point value.
            number = new Double(Double.parseDouble(s));
          }
        }else{
          // Plain decimal integer text, such as "42".
          number = new Long(Long.parseLong(s));
        }
      }else{
        number = new Double(Double.parseDouble(s));
      }
      return number;
    }

    //treats any input containing a hex letter or an x as hex input
    public static boolean IsHexInput(String input) {
        int pos1 = input.indexOf("X");
        int pos2 = input.indexOf("x");
        // The text is lower-cased first, so 'A' to 'F' also count, and decimal exponent text such
        // as "1e5" is reported as hex too.
        String lowerCaseStr = input.toLowerCase();
        if(lowerCaseStr.indexOf("a") > -1
                || lowerCaseStr.indexOf("b") > -1
                || lowerCaseStr.indexOf("c") > -1
                || lowerCaseStr.indexOf("d") > -1
                || lowerCaseStr.indexOf("e") > -1
                || lowerCaseStr.indexOf("f") > -1
                || pos1 > -1
                || pos2 > -1){
            return true;
          } else {
            return false;
          }
      }
      
    /**
     * With Integer bounds, base 10 compares the long value directly, and other bases use the
     * bit-width checks below. With Double bounds the value is compared as a double. Mixed bound
     * classes return false.
     */
    public static boolean IsInRange(Number number, Number min, Number max, int base){
      if(min instanceof Integer && max instanceof Integer){
        int intval = number.intValue();
        short shortval = number.shortValue();
        long longval = number.longValue();
        // In a base other than 10 the value must be below 2^32, and also below 65536 when the max
        // is not Integer.MAX_VALUE.
        if(base != 10){
          //special for hex, binary and sign magnitude input input
          //test if the input is > than long
          if(longval >= Math.pow(2,32))
          {
            return false;
          }
          if(max.intValue()!= Integer.MAX_VALUE){
            //test if the input is > than ushort
            if (longval >= (int) Math.pow(2, 16)) {
              return false;
            }
          }
          // A signed range accepts either the int reading or the 16-bit short reading. Example:
          // 65535 against -32768..32767 in base 16 passes because its short value is -1.
          if(IsSigned(min)){//signed
            if(intval >= min.intValue() && intval <= max.intValue()
                                  || shortval >= min.intValue() && shortval <= max.intValue()){
              return true;
            }
          }else{//unsigned
            if(intval >= min.intValue() && intval <= max.intValue()){
              return true;
            }
          }
        }else{
          if(longval >= min.intValue() && longval <= max.intValue()){
            return true;
          }
        }
      }else if(min instanceof Double && max instanceof Double){
        double val = number.doubleValue();
        if(val >= min.doubleValue() && val <= max.doubleValue()){
          return true;
        }
      }
      return false;
    }
    
    /**
     * Uses base 16 when IsHexInput reports the tag text as hex, else base 10. The check's min and
     * max must be Numbers.
     */
    public static boolean IsInRange(Number number, AdcConstTag constag, AdcRangeCheck check){
      String input = constag.getConstText();
      Number min = (Number)check.getMin();
      Number max = (Number)check.getMax();
      if(IsHexInput(input)){
        return IsInRange(number, min, max, 16);
      }else{
        return IsInRange(number, min, max, 10);
      }
    }

    /**
     * Builds one range covering every allowed data type code. Each integer code listed in the
     * switch adds a min/max pair, while unlisted codes and non-Integer entries add nothing. Mins
     * and maxs are sorted separately, so the range runs from the lowest min to the highest max;
     * for example, codes 20 and 30 give -32768..65535. Returns null for a null or empty map.
     */
    public static AdcRangeCheck createRangeCheck(TagDataTypeMap allowMap, String input){
      List minvals = new ArrayList();
      List maxvals = new ArrayList();
      AdcRangeCheck rc = null;
      Number floatmin = null;
      Number floatmax = null;
      
      if(allowMap != null && allowMap.getDataTypes().size() > 0){
        Set types = allowMap.getDataTypes();
        Iterator iter = types.iterator();
        Object type;
        int dataType;
        //get the min and max value based on allowed types
          while(iter.hasNext()){
            type = iter.next();
            if(type instanceof Integer){
              dataType = ((Integer)type).intValue();
              //set related range value based on data type
              switch(dataType){
                case 20:
                case 23:
                case 25:
                case 26:
                  maxvals.add(new Integer(Short.MAX_VALUE));
                  minvals.add(new Integer(Short.MIN_VALUE));
                  break;
                case 30:
                case 33:
                case 35:
                case 36:
                case 150:
                case 151:
                case 152:
                  maxvals.add(new Integer(65535));
                  minvals.add(new Integer(0));
                  break;
                case 40:
                case 41:
                case 42:
                case 43:
                case 45:
                case 46:
                  maxvals.add(new Integer(Integer.MAX_VALUE));
                  minvals.add(new Integer(Integer.MIN_VALUE));
                  break;
                case 90:
                case 93:
                case 95:
                case 96:
                  maxvals.add(new Integer(9999));
                  minvals.add(new Integer(0));
                  break;
                case 100:
                case 103:
                case 105:
                case 106:
                  maxvals.add(new Integer(99999999));
                  minvals.add(new Integer(0));
                  break;
                case 60:
                case 61:
                case 62:
                case 63:
                case 65:
                case 66:
                  // Float codes add no pair. They set one shared float range from -2^31 up to
                  // Double.MAX_VALUE, which is used only for float input.
                  floatmax = new Double(Double.MAX_VALUE);
                  floatmin = new Double(-(long)Math.pow(2,31));
                  break;
                case 170:
                case 173:
                case 175:
                case 176:
                  maxvals.add(new Integer(256));
                  minvals.add(new Integer(0));
                  break;
              }
            }
          }

        Collections.sort(minvals);
        Collections.sort(maxvals);

        // Float input gets the float range, or null when no float code was allowed. Other input
        // takes the widest integer range from the sorted lists.
        if(IsFloatInput(input)){
          if(floatmin != null && floatmax != null){
            rc = new AdcRangeCheck(floatmin, floatmax);
          }
        }else{
          //get all the number tags range
          rc = new AdcRangeCheck((Number)minvals.get(0), (Number)maxvals.get(maxvals.size()-1));
        }
      }
      return rc;
    }
    
    //a non-empty string with a decimal point or an exponent and no x is a float input
    public static boolean IsFloatInput(Object input){
      // Null input, non-String input and the empty string are never float input.
      if(input != null && input instanceof String && ((String)input).length()>0){
        String s = (String)input;
        int pos = s.indexOf(".");
        if(pos!=-1 || s.indexOf("e")!= -1 || s.indexOf("E")!=-1){
          if(s.indexOf("X")==-1 && s.indexOf("x")==-1){//not hex
            return true;
          }
        }
      }
      return false;
    }
    
    /**
     * A negative minimum marks the range as signed, which lets IsInRange also accept the 16-bit
     * short reading.
     */
    private static boolean IsSigned(Number min){
      if(min.intValue() < 0 ){
        return true;
      }else{
        return false;
      }
    }
}
