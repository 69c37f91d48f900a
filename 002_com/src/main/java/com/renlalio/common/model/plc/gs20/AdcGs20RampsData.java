/*
 * Holds one set of P1.xx ramp settings for a GS20 drive as plain mutable fields, each starting at
 * a fixed default and read or replaced through a getter and setter pair. The getters carry
 * @XmlElement, so JAXB treats each getter and its matching setter as one XML element: marshalling
 * reads the getters and unmarshalling calls the setters. The int constants name the code values
 * that the mode fields hold, but nothing in the class enforces them, and every setter stores
 * exactly what it is given. No method depends on another, so calls may come in any order.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

//===================================================================
//
//***** PLC - GS20 Model OVERVIEW *****
//   Parameter Settings:  Ramp Parameters
//   (Group 1)
//
//===================================================================
public class AdcGs20RampsData implements Copyable {
	
	/**
	 * Codes for stopMethods. The field initializer reads this static each time an instance is
	 * built, so it sets a new object's starting value; because it is not final, reassigning it
	 * would change the start value only for objects built after that.
	 */
	public static int STOP_METHOD_RAMP = 0;
	public static int STOP_METHOD_COAST = 1;
	
	/**
	 * Codes for rampTimeUnit. The time fields are floats and are never rescaled when this code
	 * changes, so accelTime1 stays at 10.0 under either unit.
	 */
	public static int RAMP_TIME_UNIT_SECONDS = 0;
	public static int RAMP_TIME_UNIT_TENTHS = 1;
	
	/**
	 * Codes for rampTransitionOpt, which starts at RAMP_TRANSITION_NONE. rampTransitionAccel and
	 * rampTransitionDecel keep their own values whatever this code is.
	 */
	public static int RAMP_TRANSITION_NONE = 0;
	public static int RAMP_TRANSITION_ENABLED = 1;
	
	/**
	 * Codes for dCIDecelMethod. setDCIDecelMethod accepts any int, so a value outside 0 to 2 is
	 * stored as given.
	 */
	public static int DCI_DECEL_METHOD_0 = 0;
	public static int DCI_DECEL_METHOD_1 = 1;
	public static int DCI_DECEL_METHOD_2 = 2;
	
	public static int RAMP_SETTING_DEFAULT = 0;
		
	// Ramp時間上限值
	public static int RAMP_TIME_LIMIT_MS = 60000;
	
	
	//*********************************************
	// P1.xx 參數
	//*********************************************
	
	// 減速停止方式
	private int stopMethods = STOP_METHOD_RAMP;
	
	// 第一段加速時間
	private float accelTime1 = 10.0f;
	
	// 第一段減速時間
	private float decelTime1 = 10.0f;
	
	// 第二段加速時間
	private float accelTime2 = 10.0f;
	
	// 第二段減速時間
	private float decelTime2 = 10.0f;
	
	// 第三段加速時間
	private float accelTime3 = 10.0f;
	
	// 第三段減速時間
	private float decelTime3 = 10.0f;
	
	// 第四段加速時間
	private float accelTime4 = 10.0f;
	
	// 第四段減速時間
	private float decelTime4 = 10.0f;
	
	// 第一段 S 曲線時間
	private float sCurveTime1 = 0.2f;
	
	// 第二段 S 曲線時間
	private float sCurveTime2 = 0.2f;
	
	// 第三段 S 曲線時間
	private float sCurveTime3 = 0.2f;
	
	// 第四段 S 曲線時間
	private float sCurveTime4 = 0.2f;
	
	// Jog 加速時間
	private float jogAccelTime = 10.0f;
	
	// Jog 減速時間
	private float jogDecelTime = 10.0f;
	
	// 加減速時間單位
	private int rampTimeUnit = RAMP_TIME_UNIT_SECONDS;
	
	// T1、T2之轉接器功能
	private int rampTransitionOpt = RAMP_TRANSITION_NONE;
	
	// T1轉換T2時間
	private float rampTransitionAccel = 0.0f;
	
	// T2轉換T1時間
	private float rampTransitionDecel = 0.0f;
	
	// 頻率跳躍1上限
	private float skipFreqUpperLimit1 = 0.0f;
	
	// 頻率跳躍1下限
	private float skipFreqLowerLimit1 = 0.0f;
	
	// 頻率跳躍2上限
	private float skipFreqUpperLimit2 = 0.0f;
	
	// 頻率跳躍2下限
	private float skipFreqLowerLimit2 = 0.0f;
	
	// 頻率跳躍3上限
	private float skipFreqUpperLimit3 = 0.0f;
	
	// 頻率跳躍3下限
	private float skipFreqLowerLimit3 = 0.0f;
	
	
	// DC 制動電流準位
	private int dCICurrentLevel = 0;
	
	// DCI 啟動時間
	private float dCIStartupTime = 0.0f;
	
	// DCI 停止時間
	private float dCIStoppingTime = 0.0f;
	
	// DCI 操作開始頻率
	private float dCIBeginFrequency = 0.0f;
	
	// DCI 減速方式選擇
	private int dCIDecelMethod = DCI_DECEL_METHOD_0;
	
	
	/**
	 * JAXB needs this no-argument constructor to create an instance before it calls the setters
	 * during unmarshalling. Every field keeps its initializer value.
	 */
	public AdcGs20RampsData() {}
	
	// The argument is not used; all values keep their defaults.
	public AdcGs20RampsData(int i) {}
	
	
	//**********************
	// Getters
	//**********************
	
	@XmlElement public int getStopMethods() {
		// Marshalled as element stopMethods because the element name comes from the getter.
		// Renaming a getter changes the XML name, and documents written under the old name would
		// no longer fill this field.
		return stopMethods;
	}

	@XmlElement public float getAccelTime1() {
		return accelTime1;
	}

	@XmlElement public float getDecelTime1() {
		return decelTime1;
	}

	@XmlElement public float getAccelTime2() {
		return accelTime2;
	}

	@XmlElement public float getDecelTime2() {
		return decelTime2;
	}

	@XmlElement public float getAccelTime3() {
		return accelTime3;
	}

	@XmlElement public float getDecelTime3() {
		return decelTime3;
	}

	@XmlElement public float getAccelTime4() {
		return accelTime4;
	}

	@XmlElement public float getDecelTime4() {
		return decelTime4;
	}

	/**
	 * JavaBeans naming keeps the leading capitals when the text after get starts with two
	 * capitals, so this element is named SCurveTime1 and not sCurveTime1.
	 */
	@XmlElement public float getSCurveTime1() {
		return sCurveTime1;
	}

	@XmlElement public float getSCurveTime2() {
		return sCurveTime2;
	}

	@XmlElement public float getSCurveTime3() {
		return sCurveTime3;
	}

	@XmlElement public float getSCurveTime4() {
		return sCurveTime4;
	}

	@XmlElement public float getJogAccelTime() {
		return jogAccelTime;
	}

	@XmlElement public float getJogDecelTime() {
		return jogDecelTime;
	}

	/**
	 * Returns only the unit code. Nothing here converts the float time fields, so a caller needing
	 * a time in a given unit must combine the two itself.
	 */
	@XmlElement public int getRampTimeUnit() {
		return rampTimeUnit;
	}

	@XmlElement public int getRampTransitionOpt() {
		return rampTransitionOpt;
	}

	@XmlElement public float getRampTransitionAccel() {
		return rampTransitionAccel;
	}

	@XmlElement public float getRampTransitionDecel() {
		return rampTransitionDecel;
	}

	/**
	 * Each of the three skip bands is stored as a separate upper and lower float. Both start at
	 * 0.0, so every band starts with zero width.
	 */
	@XmlElement public float getSkipFreqUpperLimit1() {
		return skipFreqUpperLimit1;
	}

	@XmlElement public float getSkipFreqLowerLimit1() {
		return skipFreqLowerLimit1;
	}

	@XmlElement public float getSkipFreqUpperLimit2() {
		return skipFreqUpperLimit2;
	}

	@XmlElement public float getSkipFreqLowerLimit2() {
		return skipFreqLowerLimit2;
	}

	@XmlElement public float getSkipFreqUpperLimit3() {
		return skipFreqUpperLimit3;
	}

	@XmlElement public float getSkipFreqLowerLimit3() {
		return skipFreqLowerLimit3;
	}

	/**
	 * The element name is DCICurrentLevel, with its capitals kept for the same JavaBeans reason.
	 * The private field name dCICurrentLevel has no effect on the XML, because the mapping is
	 * built from the getter.
	 */
	@XmlElement public int getDCICurrentLevel() {
		return dCICurrentLevel;
	}

	@XmlElement public float getDCIStartupTime() {
		return dCIStartupTime;
	}

	@XmlElement public float getDCIStoppingTime() {
		return dCIStoppingTime;
	}

	@XmlElement public float getDCIBeginFrequency() {
		return dCIBeginFrequency;
	}

	@XmlElement public int getDCIDecelMethod() {
		return dCIDecelMethod;
	}
	
	
	//**********************
	// Setters
	//**********************
	
	public void setStopMethods(int stopMethods) {
		// Stores the code unchanged, with no check against the STOP_METHOD constants.
		this.stopMethods = stopMethods;
	}

	public void setAccelTime1(float accelTime1) {
		this.accelTime1 = accelTime1;
	}

	public void setDecelTime1(float decelTime1) {
		this.decelTime1 = decelTime1;
	}

	public void setAccelTime2(float accelTime2) {
		this.accelTime2 = accelTime2;
	}

	public void setDecelTime2(float decelTime2) {
		this.decelTime2 = decelTime2;
	}

	public void setAccelTime3(float accelTime3) {
		this.accelTime3 = accelTime3;
	}

	public void setDecelTime3(float decelTime3) {
		this.decelTime3 = decelTime3;
	}

	public void setAccelTime4(float accelTime4) {
		this.accelTime4 = accelTime4;
	}

	public void setDecelTime4(float decelTime4) {
		this.decelTime4 = decelTime4;
	}

	public void setSCurveTime1(float sCurveTime1) {
		this.sCurveTime1 = sCurveTime1;
	}

	public void setSCurveTime2(float sCurveTime2) {
		this.sCurveTime2 = sCurveTime2;
	}

	public void setSCurveTime3(float sCurveTime3) {
		this.sCurveTime3 = sCurveTime3;
	}

	public void setSCurveTime4(float sCurveTime4) {
		this.sCurveTime4 = sCurveTime4;
	}

	public void setJogAccelTime(float jogAccelTime) {
		this.jogAccelTime = jogAccelTime;
	}

	public void setJogDecelTime(float jogDecelTime) {
		this.jogDecelTime = jogDecelTime;
	}

	/**
	 * Changing the unit leaves accelTime1 through jogDecelTime untouched, so those floats keep the
	 * numbers they already hold.
	 */
	public void setRampTimeUnit(int rampTimeUnit) {
		this.rampTimeUnit = rampTimeUnit;
	}

	public void setRampTransitionOpt(int rampTransitionOpt) {
		this.rampTransitionOpt = rampTransitionOpt;
	}

	public void setRampTransitionAccel(float rampTransitionAccel) {
		this.rampTransitionAccel = rampTransitionAccel;
	}

	public void setRampTransitionDecel(float rampTransitionDecel) {
		this.rampTransitionDecel = rampTransitionDecel;
	}

	/**
	 * Upper and lower limits are set separately and never compared. Any ordering between them must
	 * be kept by the caller.
	 */
	public void setSkipFreqUpperLimit1(float skipFreqUpperLimit1) {
		this.skipFreqUpperLimit1 = skipFreqUpperLimit1;
	}

	public void setSkipFreqLowerLimit1(float skipFreqLowerLimit1) {
		this.skipFreqLowerLimit1 = skipFreqLowerLimit1;
	}

	public void setSkipFreqUpperLimit2(float skipFreqUpperLimit2) {
		this.skipFreqUpperLimit2 = skipFreqUpperLimit2;
	}

	public void setSkipFreqLowerLimit2(float skipFreqLowerLimit2) {
		this.skipFreqLowerLimit2 = skipFreqLowerLimit2;
	}

	public void setSkipFreqUpperLimit3(float skipFreqUpperLimit3) {
		this.skipFreqUpperLimit3 = skipFreqUpperLimit3;
	}

	public void setSkipFreqLowerLimit3(float skipFreqLowerLimit3) {
		this.skipFreqLowerLimit3 = skipFreqLowerLimit3;
	}

	/**
	 * Takes an int, so a fractional current level has to be rounded before this call.
	 */
	public void setDCICurrentLevel(int dCICurrentLevel) {
		this.dCICurrentLevel = dCICurrentLevel;
	}

	public void setDCIStartupTime(float dCIStartupTime) {
		this.dCIStartupTime = dCIStartupTime;
	}

	public void setDCIStoppingTime(float dCIStoppingTime) {
		this.dCIStoppingTime = dCIStoppingTime;
	}

	public void setDCIBeginFrequency(float dCIBeginFrequency) {
		this.dCIBeginFrequency = dCIBeginFrequency;
	}

	public void setDCIDecelMethod(int dCIDecelMethod) {
		this.dCIDecelMethod = dCIDecelMethod;
	}
	
	
	
	@Override
	public String toString() {
		// Returns a fixed label that is the same for every instance whatever its settings, so it
		// cannot tell two parameter sets apart.
		return "GS20 - Ramp Group Model (P1.xx)";
	}
}
