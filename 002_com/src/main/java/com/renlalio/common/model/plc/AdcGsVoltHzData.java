package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * V/Hz configuration data.
 */
public class AdcGsVoltHzData implements Copyable {

  /**
   * Presets 0 to 3. The preset constructor matches on literal case values, not on these fields, so
   * changing a value here does not move its case. voltsHzSetting starts at voltsHzPreset0.
   */
  public static int voltsHzPreset0 = 0;
  public static int voltsHzPreset1 = 1;
  public static int voltsHzPreset2 = 2;
  public static int voltsHzPreset3 = 3;

  /**
   * Control mode options 0 to 3; controlMode starts at controlModeOption0. Field initializers read
   * these statics when each object is created, so a reassigned value only affects objects built
   * afterwards.
   */
  public static int controlModeOption0 = 0;
  public static int controlModeOption1 = 1;
  public static int controlModeOption2 = 2;
  public static int controlModeOption3 = 3;

  /** Volts/Hz Setting */
  private int voltsHzSetting = voltsHzPreset0;
  /** Slip Comp */
  private float slipComp = 0f;
  /** Auto Torq Boost */
  private int autoTorqBoost = 0;
  /** Manual Torq Boost */
  private int manualTorqBoost = 1;
  /** Torq Comp Time */
  private float torqCompTime = 0.05f;
  /** MidPoint Freq. */
  private float midPointFreq = 1.5f;
  /** MidPoint Volts */
  private float midPointVolts = 10.0f;
  /** Mid Output Freq. */
  private float midOutputFreq = 1.5f;
  /** Mid Output Volts */
  private float midOutputVolts = 10.0f;
  /** PWM Carrier Freq. */
  private int pwmCarrierFreq = 10;
  /** Control Mode */
  private int controlMode = controlModeOption0;

  /**
   * One R tag name per value field. Each is null until set, and its getter returns that null.
   */
  private String voltsHzSettingRTag = null;
  private String slipCompRTag = null;
  private String autoTorqBoostRTag = null;
  private String manualTorqBoostRTag = null;
  private String torqCompTimeRTag = null;
  private String midPointFreqRTag = null;
  private String midPointVoltsRTag = null;
  private String midOutputFreqRTag = null;
  private String midOutputVoltsRTag = null;
  private String pwmCarrierFreqRTag = null;
  private String controlModeRTag = null;

  /**
   * One W tag name per value field, null until set, the same as the R tags.
   */
  private String voltsHzSettingWTag = null;
  private String slipCompWTag = null;
  private String autoTorqBoostWTag = null;
  private String manualTorqBoostWTag = null;
  private String torqCompTimeWTag = null;
  private String midPointFreqWTag = null;
  private String midPointVoltsWTag = null;
  private String midOutputFreqWTag = null;
  private String midOutputVoltsWTag = null;
  private String pwmCarrierFreqWTag = null;
  private String controlModeWTag = null;
  
  /**
   * Default constructor, keeps the field defaults.
   */
  public AdcGsVoltHzData() {
  }
  
  /**
   * @param preset 0, 1, 2, or 3; presets 2 and 3 change some defaults
   */
  public AdcGsVoltHzData(int preset) {
    // Field initializers run before this switch, so each case only overrides what differs from the
    // defaults. The preset itself is never stored: voltsHzSetting stays voltsHzPreset0 whatever is
    // passed. Slip comp, both torque boosts, torque comp time and control mode keep their defaults
    // in every case.
    switch (preset) {
    case 1:
    // Presets 0 and 1, and any out-of-range value such as -1 or 7, land here and keep every
    // default: midpoint 1.5 and 10.0, output 1.5 and 10.0, carrier 10.
    default:
      break;
    case 2:
      // Preset 2 differs from the defaults only in pwmCarrierFreq, which is 12 instead of 10.
      pwmCarrierFreq = 12;
      // Without this break, preset 2 would fall through into case 3 and take its values as well.
      break;
    case 3:
      // Volts drop from 10.0 to 5.0 and frequency from 1.5 to 0.5. That raises the
      // volts-per-frequency ratio from about 6.7 (10.0 / 1.5) to 10.0 (5.0 / 0.5). The carrier
      // becomes 15.
      midPointFreq = 0.5f;
      midPointVolts = 5.0f;
      midOutputFreq = 0.5f;
      midOutputVolts = 5.0f;
      pwmCarrierFreq = 15;
      break;
    }
  }

  @Override
  public String toString() {

    // Prints the eleven value fields in declaration order, without tag names. Floats use
    // Float.toString, so the default torqCompTime prints as 0.05.
    StringBuffer buf = new StringBuffer();

    buf.append("voltsHzSetting=");
    buf.append(getVoltsHzSetting());

    buf.append(", slipComp=");
    buf.append(getSlipComp());

    buf.append(", autoTorqBoost=");
    buf.append(getAutoTorqBoost());

    buf.append(", manualTorqBoost=");
    buf.append(getManualTorqBoost());

    buf.append(", torqCompTime=");
    buf.append(getTorqCompTime());

    buf.append(", midPointFreq=");
    buf.append(getMidPointFreq());

    buf.append(", midPointVolts=");
    buf.append(getMidPointVolts());

    buf.append(", midOutputFreq=");
    buf.append(getMidOutputFreq());

    buf.append(", midOutputVolts=");
    buf.append(getMidOutputVolts());

    buf.append(", pwmCarrierFreq=");
    buf.append(getPwmCarrierFreq());

    buf.append(", controlMode=");
    buf.append(getControlMode());

    return buf.toString();
  }

  /**
   * @return the voltsHzSetting
   */
  @XmlElement
  public int getVoltsHzSetting() {
    return voltsHzSetting;
  }

  /**
   * @return the slipComp
   */
  @XmlElement
  public float getSlipComp() {
    return slipComp;
  }

  /**
   * @return the autoTorqBoost
   */
  @XmlElement
  public int getAutoTorqBoost() {
    return autoTorqBoost;
  }

  /**
   * @return the manualTorqBoost
   */
  @XmlElement
  public int getManualTorqBoost() {
    return manualTorqBoost;
  }

  /**
   * @return the torqCompTime
   */
  @XmlElement
  public float getTorqCompTime() {
    return torqCompTime;
  }

  /**
   * @return the midPointFreq
   */
  @XmlElement
  public float getMidPointFreq() {
    return midPointFreq;
  }

  /**
   * @return the midPointVolts
   */
  @XmlElement
  public float getMidPointVolts() {
    return midPointVolts;
  }

  /**
   * @return the midOutputFreq
   */
  @XmlElement
  public float getMidOutputFreq() {
    return midOutputFreq;
  }

  /**
   * @return the midOutputVolts
   */
  @XmlElement
  public float getMidOutputVolts() {
    return midOutputVolts;
  }

  /**
   * @return the pwmCarrierFreq
   */
  @XmlElement
  public int getPwmCarrierFreq() {
    return pwmCarrierFreq;
  }

  /**
   * @return the controlMode
   */
  @XmlElement
  public int getControlMode() {
    return controlMode;
  }

  /**
   * @return the voltsHzSettingRTag
   */
  @XmlElement
  public String getVoltsHzSettingRTag() {
    return voltsHzSettingRTag;
  }

  /**
   * @return the slipCompRTag
   */
  @XmlElement
  public String getSlipCompRTag() {
    return slipCompRTag;
  }

  /**
   * @return the autoTorqBoostRTag
   */
  @XmlElement
  public String getAutoTorqBoostRTag() {
    return autoTorqBoostRTag;
  }

  /**
   * @return the manualTorqBoostRTag
   */
  public String getManualTorqBoostRTag() {
    return manualTorqBoostRTag;
  }

  /**
   * @return the torqCompTimeRTag
   */
  @XmlElement
  public String getTorqCompTimeRTag() {
    return torqCompTimeRTag;
  }

  /**
   * @return the midPointFreqRTag
   */
  @XmlElement
  public String getMidPointFreqRTag() {
    return midPointFreqRTag;
  }

  /**
   * @return the midPointVoltsRTag
   */
  @XmlElement
  public String getMidPointVoltsRTag() {
    return midPointVoltsRTag;
  }

  /**
   * @return the midOutputFreqRTag
   */
  @XmlElement
  public String getMidOutputFreqRTag() {
    return midOutputFreqRTag;
  }

  /**
   * @return the midOutputVoltsRTag
   */
  @XmlElement
  public String getMidOutputVoltsRTag() {
    return midOutputVoltsRTag;
  }

  /**
   * @return the pwmCarrierFreqRTag
   */
  @XmlElement
  public String getPwmCarrierFreqRTag() {
    return pwmCarrierFreqRTag;
  }

  /**
   * @return the controlModeRTag
   */
  @XmlElement
  public String getControlModeRTag() {
    return controlModeRTag;
  }

  /**
   * @return the voltsHzSettingWTag
   */
  @XmlElement
  public String getVoltsHzSettingWTag() {
    return voltsHzSettingWTag;
  }

  /**
   * @return the slipCompWTag
   */
  @XmlElement
  public String getSlipCompWTag() {
    return slipCompWTag;
  }

  /**
   * @return the autoTorqBoostWTag
   */
  @XmlElement
  public String getAutoTorqBoostWTag() {
    return autoTorqBoostWTag;
  }

  /**
   * @return the manualTorqBoostWTag
   */
  public String getManualTorqBoostWTag() {
    return manualTorqBoostWTag;
  }
  
  /**
   * @return the torqCompTimeWTag
   */
  @XmlElement
  public String getTorqCompTimeWTag() {
    return torqCompTimeWTag;
  }

  /**
   * @return the midPointFreqWTag
   */
  @XmlElement
  public String getMidPointFreqWTag() {
    return midPointFreqWTag;
  }

  /**
   * @return the midPointVoltsWTag
   */
  @XmlElement
  public String getMidPointVoltsWTag() {
    return midPointVoltsWTag;
  }

  /**
   * @return the midOutputFreqWTag
   */
  @XmlElement
  public String getMidOutputFreqWTag() {
    return midOutputFreqWTag;
  }

  /**
   * @return the midOutputVoltsWTag
   */
  @XmlElement
  public String getMidOutputVoltsWTag() {
    return midOutputVoltsWTag;
  }

  /**
   * @return the pwmCarrierFreqWTag
   */
  @XmlElement
  public String getPwmCarrierFreqWTag() {
    return pwmCarrierFreqWTag;
  }

  /**
   * @return the controlModeWTag
   */
  @XmlElement
  public String getControlModeWTag() {
    return controlModeWTag;
  }

  /**
   * @param voltsHzSetting the voltsHzSetting to set
   */
  public void setVoltsHzSetting(int voltsHzSetting) {
    // Accepts any int, not only the four preset values. setControlMode behaves the same way.
    this.voltsHzSetting = voltsHzSetting;
  }

  /**
   * @param slipComp the slipComp to set
   */
  public void setSlipComp(float slipComp) {
    this.slipComp = slipComp;
  }

  /**
   * @param autoTorqBoost the autoTorqBoost to set
   */
  public void setAutoTorqBoost(int autoTorqBoost) {
    this.autoTorqBoost = autoTorqBoost;
  }

  /**
   * @param manualTorqBoost the manualTorqBoost to set
   */
  public void setManualTorqBoost(int manualTorqBoost) {
    this.manualTorqBoost = manualTorqBoost;
  }

  /**
   * @param torqCompTime the torqCompTime to set
   */
  public void setTorqCompTime(float torqCompTime) {
    // Float setters keep the value as given, including negative values and NaN.
    this.torqCompTime = torqCompTime;
  }

  /**
   * @param midPointFreq the midPointFreq to set
   */
  public void setMidPointFreq(float midPointFreq) {
    this.midPointFreq = midPointFreq;
  }

  /**
   * @param midPointVolts the midPointVolts to set
   */
  public void setMidPointVolts(float midPointVolts) {
    this.midPointVolts = midPointVolts;
  }

  /**
   * @param midOutputFreq the midOutputFreq to set
   */
  public void setMidOutputFreq(float midOutputFreq) {
    this.midOutputFreq = midOutputFreq;
  }

  /**
   * @param midOutputVolts the midOutputVolts to set
   */
  public void setMidOutputVolts(float midOutputVolts) {
    this.midOutputVolts = midOutputVolts;
  }

  /**
   * @param pwmCarrierFreq the pwmCarrierFreq to set
   */
  public void setPwmCarrierFreq(int pwmCarrierFreq) {
    this.pwmCarrierFreq = pwmCarrierFreq;
  }

  /**
   * @param controlMode the controlMode to set
   */
  public void setControlMode(int controlMode) {
    this.controlMode = controlMode;
  }

  /**
   * @param voltsHzSettingRTag the voltsHzSettingRTag to set
   */
  public void setVoltsHzSettingRTag(String voltsHzSettingRTag) {
    this.voltsHzSettingRTag = voltsHzSettingRTag;
  }

  /**
   * @param slipCompRTag the slipCompRTag to set
   */
  public void setSlipCompRTag(String slipCompRTag) {
    this.slipCompRTag = slipCompRTag;
  }

  /**
   * @param autoTorqBoostRTag the autoTorqBoostRTag to set
   */
  public void setAutoTorqBoostRTag(String autoTorqBoostRTag) {
    this.autoTorqBoostRTag = autoTorqBoostRTag;
  }

  /**
   * @param manualTorqBoostRTag the manualTorqBoostRTag to set
   */
  public void setManualTorqBoostRTag(String manualTorqBoostRTag) {
    this.manualTorqBoostRTag = manualTorqBoostRTag;
  }

  /**
   * @param torqCompTimeRTag the torqCompTimeRTag to set
   */
  public void setTorqCompTimeRTag(String torqCompTimeRTag) {
    this.torqCompTimeRTag = torqCompTimeRTag;
  }

  /**
   * @param midPointFreqRTag the midPointFreqRTag to set
   */
  public void setMidPointFreqRTag(String midPointFreqRTag) {
    this.midPointFreqRTag = midPointFreqRTag;
  }

  /**
   * @param midPointVoltsRTag the midPointVoltsRTag to set
   */
  public void setMidPointVoltsRTag(String midPointVoltsRTag) {
    this.midPointVoltsRTag = midPointVoltsRTag;
  }

  /**
   * @param midOutputFreqRTag the midOutputFreqRTag to set
   */
  public void setMidOutputFreqRTag(String midOutputFreqRTag) {
    this.midOutputFreqRTag = midOutputFreqRTag;
  }

  /**
   * @param midOutputVoltsRTag the midOutputVoltsRTag to set
   */
  public void setMidOutputVoltsRTag(String midOutputVoltsRTag) {
    this.midOutputVoltsRTag = midOutputVoltsRTag;
  }

  /**
   * @param pwmCarrierFreqRTag the pwmCarrierFreqRTag to set
   */
  public void setPwmCarrierFreqRTag(String pwmCarrierFreqRTag) {
    this.pwmCarrierFreqRTag = pwmCarrierFreqRTag;
  }

  /**
   * @param controlModeRTag the controlModeRTag to set
   */
  public void setControlModeRTag(String controlModeRTag) {
    this.controlModeRTag = controlModeRTag;
  }

  /**
   * @param voltsHzSettingWTag the voltsHzSettingWTag to set
   */
  public void setVoltsHzSettingWTag(String voltsHzSettingWTag) {
    this.voltsHzSettingWTag = voltsHzSettingWTag;
  }

  /**
   * @param slipCompWTag the slipCompWTag to set
   */
  public void setSlipCompWTag(String slipCompWTag) {
    this.slipCompWTag = slipCompWTag;
  }

  /**
   * @param autoTorqBoostWTag the autoTorqBoostWTag to set
   */
  public void setAutoTorqBoostWTag(String autoTorqBoostWTag) {
    this.autoTorqBoostWTag = autoTorqBoostWTag;
  }

  /**
   * @param manualTorqBoostWTag the manualTorqBoostWTag to set
   */
  public void setManualTorqBoostWTag(String manualTorqBoostWTag) {
    this.manualTorqBoostWTag = manualTorqBoostWTag;
  }

  /**
   * @param torqCompTimeWTag the torqCompTimeWTag to set
   */
  public void setTorqCompTimeWTag(String torqCompTimeWTag) {
    this.torqCompTimeWTag = torqCompTimeWTag;
  }

  /**
   * @param midPointFreqWTag the midPointFreqWTag to set
   */
  public void setMidPointFreqWTag(String midPointFreqWTag) {
    this.midPointFreqWTag = midPointFreqWTag;
  }

  /**
   * @param midPointVoltsWTag the midPointVoltsWTag to set
   */
  public void setMidPointVoltsWTag(String midPointVoltsWTag) {
    this.midPointVoltsWTag = midPointVoltsWTag;
  }

  /**
   * @param midOutputFreqWTag the midOutputFreqWTag to set
   */
  public void setMidOutputFreqWTag(String midOutputFreqWTag) {
    this.midOutputFreqWTag = midOutputFreqWTag;
  }

  /**
   * @param midOutputVoltsWTag the midOutputVoltsWTag to set
   */
  public void setMidOutputVoltsWTag(String midOutputVoltsWTag) {
    this.midOutputVoltsWTag = midOutputVoltsWTag;
  }

  /**
   * @param pwmCarrierFreqWTag the pwmCarrierFreqWTag to set
   */
  public void setPwmCarrierFreqWTag(String pwmCarrierFreqWTag) {
    this.pwmCarrierFreqWTag = pwmCarrierFreqWTag;
  }

  /**
   * @param controlModeWTag the controlModeWTag to set
   */
  public void setControlModeWTag(String controlModeWTag) {
    this.controlModeWTag = controlModeWTag;
  }

}
