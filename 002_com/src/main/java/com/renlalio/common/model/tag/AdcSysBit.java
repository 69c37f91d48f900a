/*
 * Adds an integer mode, zero unless a constructor or setMode sets it, to a bit value. toString
 * prints only shortValue, so values that differ only in mode print alike.
 */
package com.renlalio.common.model.tag;

public class AdcSysBit extends AdcBit {
  
  private int mode = 0;
  
  public AdcSysBit() {
    super();
  }
    
    
  public AdcSysBit(boolean value) {
    super(value);
  }
  
  public AdcSysBit(boolean value, int mode) {
    super(value);
    setMode(mode);
  }
  
  public AdcSysBit(int value) {
    super(value);
  }
  
  public AdcSysBit(int value, int mode) {
    super(value);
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
    // Values are equal only if the inherited value check passes and the modes match.
    return super.equals(obj) &&
        mode == ((AdcSysBit)obj).mode;
  }
}
