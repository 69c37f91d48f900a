/*
 * Adds an integer mode, zero unless a constructor or setMode sets it, to a 16-bit value. toString
 * prints only shortValue, so two values that differ only in mode print alike, while equals tells
 * them apart.
 */
package com.renlalio.common.model.tag;

/**
 * An AdcInt16 that also carries a mode.
 */
public class AdcSysInt16 extends AdcInt16 {
  
  private int mode = 0;
  
  
  public AdcSysInt16() {
    super();
  }
    
    
  public AdcSysInt16(short value) {
    super(value);
  }
  
  
  public AdcSysInt16(int value) {
    super(value);
  }
  
  
  public AdcSysInt16(short value, int mode) {
    super(value);
    setMode(mode);
  }
  
  
  public AdcSysInt16(String bitvalue) {
    super(bitvalue);
  }
  
  
  public AdcSysInt16(String bitvalue, int mode) {
    super(bitvalue);
    setMode(mode);
  }
  
  
  public int getMode() {
    return mode;
  }
  
  
  public void setMode(int mode) {
    this.mode = mode;
  }
  
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
  
    sb.append(shortValue());
  
    return sb.toString();
  }
  
  
  @Override
  public boolean equals(Object obj) {
    // Both the inherited value comparison and the mode must match.
    return super.equals(obj) &&
        mode == ((AdcSysInt16)obj).mode;
  }
}
