package com.renlalio.common.model.tag;

/**
 * The default conversions cast getValue() to Number, so a non-Number value throws
 * ClassCastException.
 */
public interface AdcNumber {
  Object getValue();

  /**
   * 返回当前数字的boolean值.
   * 
   * @return 当前数字的boolean值
   */
  default boolean booleanValue() {
    // Truncates before testing, so 0.5 gives false and -1 gives true.
    return ((Number) getValue()).intValue() != 0;
  }

  /**
   * 返回当前数字的short值.
   * 
   * @return 当前数字的short值
   */
  default short shortValue() {
    // Narrows to 16 bits, so 70000 becomes 4464.
    return ((Number) getValue()).shortValue();
  }

  /**
   * 返回当前数字的整型值.
   * 
   * @return 当前数字的整型值
   */
  int intValue();

  /**
   * 返回当前数字的float值.
   * 
   * @return 当前数字的float值
   */
  default float floatValue() {
    return ((Number) getValue()).floatValue();
  }

  /**
   * 返回当前数字的double值.
   * 
   * @return 当前数字的double值
   */
  default double doubleValue() {
    return ((Number) getValue()).doubleValue();
  }

  /**
   * 返回当前数字的16位整型值.
   * 
   * @return 当前数字的16位整型值
   */
  default short int16Value() {
    return shortValue();
  }

  /**
   * 返回当前数字的16位无符号整型值.
   * 
   * @return 当前数字的16位无符号整型值
   */
  default int uint16Value() {
    return intValue();
  }

  /**
   * 返回当前数字的32位整型值.
   * 
   * @return 当前数字的32位整型值
   */
  default int int32Value() {
    return intValue();
  }

  /**
   * 返回当前数字的32位浮点值.
   * 
   * @return 当前数字的32位浮点值
   */
  default float float32Value() {
    return floatValue();
  }

  void setBitPattern(int pattern);
}
