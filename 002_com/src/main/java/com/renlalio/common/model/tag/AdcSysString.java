/*
 * Every constructor except the one taking numChars sets the count to 50 and cuts longer input to
 * 50 characters. Byte arrays are decoded with the platform default charset rather than ISO-8859-1.
 */
package com.renlalio.common.model.tag;

/**
* An AdcString whose length defaults to 50 characters.
*/
public class AdcSysString extends AdcString {
  
  public AdcSysString() {
    super(50);
  }
  
  
  public AdcSysString(int numChars) {
    super(numChars);
  }
  
  
  public AdcSysString(byte[] buf) {
    super(50, new String(buf));
  }
  
  
  public AdcSysString(char[] buf) {
    super(50, new String(buf));
  }
  
  
  public AdcSysString(String value) {
    super(50, value);
  }
  
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
  
    sb.append(super.toString());
  
    return sb.toString();
  }
}
