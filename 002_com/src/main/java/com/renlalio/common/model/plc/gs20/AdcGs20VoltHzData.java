/*
 * Stores Volt/Hz-related drive settings as a JAXB-bound bean: private int and float fields with
 * defaults, each read through an @XmlElement getter and written through a plain setter. Groups of
 * public static int constants, named after the Volt/Hz, control, zero-speed, Y-D, power-save and
 * slip-deviation settings, hold codes 0 to 3, and five field defaults are taken from them. No
 * method checks a value against those codes or any range. Fields are independent and can be set in
 * any order.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Relies on the implicit no-argument constructor, which JAXB uses before calling the setters.
 * Fields missing from the XML keep the defaults assigned below.
 */
public class AdcGs20VoltHzData implements Copyable{

	/**
	 * These constants are public and static but not final. The field initialisers that use them
	 * read whatever value they hold when each object is created, so assigning to one changes the
	 * default of every later instance.
	 */
	public static int VF_MODE_0 = 0;
	public static int VF_MODE_1 = 1;
	public static int VF_MODE_2 = 2;
	public static int VF_MODE_3 = 3;
	
	public static int CONTROL_MODE_0 = 0;
	public static int CONTROL_MODE_1 = 1;
	
	public static int ZERO_SPEED_0 = 0;
	public static int ZERO_SPEED_1 = 1;
	public static int ZERO_SPEED_2 = 2;
	
	public static int YD_ENABLE_0 = 0;
	public static int YD_ENABLE_1 = 1;
	
	public static int POWER_SAVE_0 = 0;
	public static int POWER_SAVE_1 = 1;
	
	/**
	 * Four slip-deviation codes, 0 through 3, make this the widest group here. No setter checks
	 * that a stored value is one of them.
	 */
	public static int SLIP_DEVIATION_0 = 0;
	public static int SLIP_DEVIATION_1 = 1;
	public static int SLIP_DEVIATION_2 = 2;
	public static int SLIP_DEVIATION_3 = 3;
	
	/**
	 * Mixes int fields, for selectors and integer gains, with float fields for values that carry a
	 * fraction. Each setter takes the field's own type, so a double literal needs an f suffix or a
	 * cast.
	 */
	private int voltsHzSetting = VF_MODE_0;
	private float slipCompGain =  0.0f;
	private int torqCompGain = 0;
	private float torqCompFilter = 0.5f;
	/**
	 * Motor 1 curve defaults: the minimum point is 1.5 at 20.0, and both mid frequencies are 3.0,
	 * with voltages 0.0 and 20.0. Nothing enforces any ordering between these points.
	 */
	private float m1MidOutFrequency1 = 3.0f; 
	private float m1MidOutVoltage1 = 0.0f;
	private float m1MidOutFrequency2 = 3.0f;
	private float m1MidOutVoltage2 = 20.0f;
	private float m1MinOutFrequency = 1.5f;
	private float m1MinOutVoltage  = 20.0f;
	private int carrierFrequency = 0;
	private int controlMode = CONTROL_MODE_0;
	/**
	 * Motor 2 shares motor 1's default frequencies, 3.0, 3.0 and 1.5, but every voltage here
	 * starts at 0.0.
	 */
	private float m2MidOutFrequency1 = 3.0f;
	private float m2MidOutVoltage1 = 0.0f;
	private float m2MidOutFrequency2 = 3.0f;
	private float m2MidOutVoltage2 = 0.0f;
	private float m2MinOutFrequency = 1.5f;
	private float m2MinOutVoltage = 0.0f;
	/**
	 * Initialised with a literal 0 instead of ZERO_SPEED_0, so a changed ZERO_SPEED_0 would not
	 * move this default.
	 */
	private int zeroSpeedSelect = 0;
	private float startFrequency = 0.5f;
	private float yDSwitchingFrequency = 60.0f;
	private int yDSwitchingEnable = YD_ENABLE_0;
	private float yDSwitchingDelay = 0.2f;
	private int powerSaveEnable = POWER_SAVE_0;
	/**
	 * Integer gains default to 100 here and to 1000 for huntingGain. By contrast, torqCompGain is
	 * an int while slipCompGain is a float.
	 */
	private int powerSaveGain = 100;
	private float slipCompFilter = 0.1f;
	private float slipDevLevel = 0.0f;
	private float slipDevDectTime = 1.0f;
	private int slipDeviationAction = SLIP_DEVIATION_0;
	private int huntingGain = 1000;
	
	@XmlElement
	public int getVoltsHzSetting() {
		return voltsHzSetting;
	}
	@XmlElement
	public float getSlipCompGain() {
		return slipCompGain;
	}
	@XmlElement
	public int getTorqCompGain() {
		return torqCompGain;
	}
	@XmlElement
	public float getTorqCompFilter() {
		return torqCompFilter;
	}
	@XmlElement
	public float getM1MidOutFrequency1() {
		return m1MidOutFrequency1;
	}
	@XmlElement
	public float getM1MidOutVoltage1() {
		return m1MidOutVoltage1;
	}
	@XmlElement
	public float getM1MidOutFrequency2() {
		return m1MidOutFrequency2;
	}
	@XmlElement
	public float getM1MidOutVoltage2() {
		return m1MidOutVoltage2;
	}
	@XmlElement
	public float getM1MinOutFrequency() {
		return m1MinOutFrequency;
	}
	@XmlElement
	public float getM1MinOutVoltage() {
		return m1MinOutVoltage;
	}
	@XmlElement
	public int getCarrierFrequency() {
		return carrierFrequency;
	}
	@XmlElement
	public int getControlMode() {
		return controlMode;
	}
	@XmlElement
	public float getM2MidOutFrequency1() {
		return m2MidOutFrequency1;
	}
	@XmlElement
	public float getM2MidOutVoltage1() {
		return m2MidOutVoltage1;
	}
	@XmlElement
	public float getM2MidOutFrequency2() {
		return m2MidOutFrequency2;
	}
	@XmlElement
	public float getM2MidOutVoltage2() {
		return m2MidOutVoltage2;
	}
	@XmlElement
	public float getM2MinOutFrequency() {
		return m2MinOutFrequency;
	}
	@XmlElement
	public float getM2MinOutVoltage() {
		return m2MinOutVoltage;
	}
	@XmlElement
	public int getZeroSpeedSelect() {
		return zeroSpeedSelect;
	}
	@XmlElement
	public float getStartFrequency() {
		return startFrequency;
	}
	/**
	 * The property name follows the JavaBeans decapitalisation rule, which leaves a name starting
	 * with two capitals unchanged. This getter therefore maps to YDSwitchingFrequency rather than
	 * the field's spelling yDSwitchingFrequency, and setYDSwitchingFrequency pairs with it under
	 * that same name.
	 */
	@XmlElement
	public float getYDSwitchingFrequency() {
		return yDSwitchingFrequency;
	}
	@XmlElement
	public int getYDSwitchingEnable() {
		return yDSwitchingEnable;
	}
	@XmlElement
	public float getYDSwitchingDelay() {
		return yDSwitchingDelay;
	}
	@XmlElement
	public int getPowerSaveEnable() {
		return powerSaveEnable;
	}
	@XmlElement
	public int getPowerSaveGain() {
		return powerSaveGain;
	}
	@XmlElement
	public float getSlipCompFilter() {
		return slipCompFilter;
	}
	@XmlElement
	public float getSlipDevLevel() {
		return slipDevLevel;
	}
	@XmlElement
	public float getSlipDevDectTime() {
		return slipDevDectTime;
	}
	@XmlElement
	public int getSlipDeviationAction() {
		return slipDeviationAction;
	}
	@XmlElement
	public int getHuntingGain() {
		return huntingGain;
	}
	/**
	 * Setters store the argument as given, with no range or code check. For example,
	 * setVoltsHzSetting(7) keeps 7 although only codes 0 to 3 are declared.
	 */
	public void setVoltsHzSetting(int voltsHzSetting) {
		this.voltsHzSetting = voltsHzSetting;
	}
	public void setSlipCompGain(float slipCompGain) {
		this.slipCompGain = slipCompGain;
	}
	public void setTorqCompGain(int torqCompGain) {
		this.torqCompGain = torqCompGain;
	}
	public void setTorqCompFilter(float torqCompFilter) {
		this.torqCompFilter = torqCompFilter;
	}
	public void setM1MidOutFrequency1(float m1MidOutFrequency1) {
		this.m1MidOutFrequency1 = m1MidOutFrequency1;
	}
	public void setM1MidOutVoltage1(float m1MidOutVoltage1) {
		this.m1MidOutVoltage1 = m1MidOutVoltage1;
	}
	public void setM1MidOutFrequency2(float m1MidOutFrequency2) {
		this.m1MidOutFrequency2 = m1MidOutFrequency2;
	}
	public void setM1MidOutVoltage2(float m1MidOutVoltage2) {
		this.m1MidOutVoltage2 = m1MidOutVoltage2;
	}
	public void setM1MinOutFrequency(float m1MinOutFrequency) {
		this.m1MinOutFrequency = m1MinOutFrequency;
	}
	public void setM1MinOutVoltage(float m1MinOutVoltage) {
		this.m1MinOutVoltage = m1MinOutVoltage;
	}
	public void setCarrierFrequency(int carrierFrequency) {
		this.carrierFrequency = carrierFrequency;
	}
	public void setControlMode(int controlMode) {
		this.controlMode = controlMode;
	}
	public void setM2MidOutFrequency1(float m2MidOutFrequency1) {
		this.m2MidOutFrequency1 = m2MidOutFrequency1;
	}
	public void setM2MidOutVoltage1(float m2MidOutVoltage1) {
		this.m2MidOutVoltage1 = m2MidOutVoltage1;
	}
	public void setM2MidOutFrequency2(float m2MidOutFrequency2) {
		this.m2MidOutFrequency2 = m2MidOutFrequency2;
	}
	public void setM2MidOutVoltage2(float m2MidOutVoltage2) {
		this.m2MidOutVoltage2 = m2MidOutVoltage2;
	}
	public void setM2MinOutFrequency(float m2MinOutFrequency) {
		this.m2MinOutFrequency = m2MinOutFrequency;
	}
	public void setM2MinOutVoltage(float m2MinOutVoltage) {
		this.m2MinOutVoltage = m2MinOutVoltage;
	}
	public void setZeroSpeedSelect(int zeroSpeedSelect) {
		this.zeroSpeedSelect = zeroSpeedSelect;
	}
	public void setStartFrequency(float startFrequency) {
		this.startFrequency = startFrequency;
	}
	public void setYDSwitchingFrequency(float yDSwitchingFrequency) {
		this.yDSwitchingFrequency = yDSwitchingFrequency;
	}
	public void setYDSwitchingEnable(int yDSwitchingEnable) {
		this.yDSwitchingEnable = yDSwitchingEnable;
	}
	public void setYDSwitchingDelay(float yDSwitchingDelay) {
		this.yDSwitchingDelay = yDSwitchingDelay;
	}
	public void setPowerSaveEnable(int powerSaveEnable) {
		this.powerSaveEnable = powerSaveEnable;
	}
	public void setPowerSaveGain(int powerSaveGain) {
		this.powerSaveGain = powerSaveGain;
	}
	public void setSlipCompFilter(float slipCompFilter) {
		this.slipCompFilter = slipCompFilter;
	}
	public void setSlipDevLevel(float slipDevLevel) {
		this.slipDevLevel = slipDevLevel;
	}
	public void setSlipDevDectTime(float slipDevDectTime) {
		this.slipDevDectTime = slipDevDectTime;
	}
	public void setSlipDeviationAction(int slipDeviationAction) {
		this.slipDeviationAction = slipDeviationAction;
	}
	public void setHuntingGain(int huntingGain) {
		this.huntingGain = huntingGain;
	}
	/**
	 * Returns a fixed label that reads no field, so logging an instance does not show its
	 * settings.
	 */
	@Override
	public String toString() {
		return "GS20 - Volt/Hz Group Model";
	}
	
}
