/*
 * Holds a flat set of drive motor settings as plain mutable fields. Each field has a getter
 * annotated with @XmlElement and a matching setter, so JAXB can map an instance to and from XML
 * elements. Four parallel per-motor groups (prefixes m1 to m4) share one shape and one set of
 * starting values, followed by selection, timing and permanent-magnet settings. No method reads
 * one field to compute another: every getter returns its field as stored and every setter
 * overwrites it without checks, so any consistency between fields is left to callers.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Implements Copyable without overriding anything in this body; every field below is an int or
 * float, so a field-by-field copy shares no references with the source.
 */
public class AdcGs20MotorData implements Copyable
{
	/** P0.xx - Motor Parameters */
	private int motorAutoTuning = 0;
	
	/**
	 * First of four per-motor groups; m2, m3 and m4 repeat these nine fields with the same types
	 * and starting values, so a change to one group's field set has to be mirrored in the other
	 * three groups and in all their getters and setters.
	 */
	private float m1RatedPower = 0;
	
	private float m1FullLoadAmps = 0;
	
	/**
	 * Base speed and pole count are the only per-motor fields that start non-zero (1710 and 4), so
	 * a fresh instance reports 1710 and 4 for all four motors until a setter or XML data replaces
	 * them.
	 */
	private int m1BaseSpeed = 1710;
	
	private  int m1NumberOfPoles = 4;
	
	private  float m1StatorResistance = 0;
	
	private  float m1RotorResistance = 0;	
	
	private  float m1NoLoadAmps = 0;
	
	private  float m1StatorInductance = 0;
	
	private  float m1MagnetInductance = 0;
	
	
	private float m2RatedPower = 0;
	
	private float m2FullLoadAmps = 0;
	
	private int m2BaseSpeed = 1710;
	
	private  int m2NumberOfPoles = 4;
	
	private  float m2StatorResistance = 0;
	
	private  float m2RotorResistance = 0;	
	
	private  float m2NoLoadAmps = 0;
	
	private  float m2StatorInductance = 0;
	
	private  float m2MagnetInductance = 0;
	

	private float m3RatedPower = 0;
	
	private float m3FullLoadAmps = 0;
	
	private int m3BaseSpeed = 1710;
	
	private  int m3NumberOfPoles = 4;
	
	private  float m3StatorResistance = 0;
	
	private  float m3RotorResistance = 0;	
	
	private  float m3NoLoadAmps = 0;
	
	private  float m3StatorInductance = 0;
	
	private  float m3MagnetInductance = 0;
	
	
	private float m4RatedPower = 0;
	
	private float m4FullLoadAmps = 0;
	
	private int m4BaseSpeed = 1710;
	
	private  int m4NumberOfPoles = 4;
	
	private  float m4StatorResistance = 0;
	
	private  float m4RotorResistance = 0;	
	
	/**
	 * In the m4 group no-load amps is declared after the two inductances rather than before them
	 * as in m1 to m3; getters and setters refer to fields by name, so this order changes nothing
	 * they return.
	 */
	private  float m4StatorInductance = 0;
	
	private  float m4MagnetInductance = 0;
	
	private float m4NoLoadAmps = 0;
	
	
	/**
	 * Starts at 1 while most other fields start at 0; no method here reads it, so all four m
	 * groups are kept and returned whatever value it holds.
	 */
	private int motorSelection = 1;
	
	private float motorFreqConnection = 60;
	
	private int motorConnectionSwitch = 0;
	
	/**
	 * 0.2f is stored as the nearest float value rather than exactly 0.2, though Float.toString
	 * prints it as 0.2.
	 */
	private float switchDelayTime = 0.2f;
	
	/**
	 * Operation time is kept as two separate ints, minutes and days; nothing here carries minutes
	 * over into days, so any rollover between them is up to the caller.
	 */
	private int operationTimeMin = 0;
	
	private int operationTimeDay = 0;
	
	/**
	 * Integer selector kept apart from the permanent-magnet values below; setting it does not
	 * reset or change any of them.
	 */
	private int motorPermMagnetSelect = 0;
	
	
	/**
	 * The permanent-magnet group is separate from m1 to m4 and has its own non-zero starting
	 * values, rated speed 2000 and 10 poles; Ke is an int while Ld and Lq are floats, so a
	 * fractional Ke cannot be stored here.
	 */
	private float permMagnetFullLoad = 0;
	
	private float permMagnetRatedPower = 0;
	
	private int permMagnetRatedSpeed = 2000;
	
	private int permMagnetNumberofPoles = 10;
	
	private float permMagnetStatorResistance = 0;
	
	private float permMagnetSyncLd = 0;
	
	private float permMagnetSyncLq = 0;
	
	private int permMagnetSyncKe = 0;
	

	@XmlElement
	public int getPermMagnetRatedSpeed() {
		return permMagnetRatedSpeed;
	}

	@XmlElement
	public int getPermMagnetNumberofPoles() {
		return permMagnetNumberofPoles;
	}

	@XmlElement
	public float getPermMagnetStatorResistance() {
		return permMagnetStatorResistance;
	}

	@XmlElement
	public float getPermMagnetSyncLd() {
		return permMagnetSyncLd;
	}

	@XmlElement
	public float getPermMagnetSyncLq() {
		return permMagnetSyncLq;
	}

	@XmlElement
	public int getPermMagnetSyncKe() {
		return permMagnetSyncKe;
	}

	@XmlElement
	public float getPermMagnetRatedPower() {
		return permMagnetRatedPower;
	}

	@XmlElement
	public float getPermMagnetFullLoad() {
		return permMagnetFullLoad;
	}

	@XmlElement	
	public int getMotorPermMagnetSelect()
	{
		return motorPermMagnetSelect;
	}
	
	@XmlElement
	public int getMotorAutoTuning()
	{
		return motorAutoTuning;
	}

	@XmlElement
	public int getMotorConnectionSwitch()
	{
		return motorConnectionSwitch;
	}
	
	@XmlElement
	public int getOperationTimeMin()
	{
		return operationTimeMin;
	}
	
	@XmlElement
	public int getOperationTimeDay()
	{
		return operationTimeDay;
	}
	
	@XmlElement
	public float getSwitchDelayTime()
	{
		return switchDelayTime;
	}
	
	@XmlElement
	public int getMotorSelection()
	{
		return motorSelection;
	}
	
	@XmlElement
	public float getMotorFreqConnection()
	{
		return motorFreqConnection;
	}
	
	/**
	 * Per-motor getters, one for each field of each group; the mN prefix carries into the element
	 * name (for example m1FullLoadAmps), which is the only thing that keeps the four groups apart
	 * in XML.
	 */
	@XmlElement	
	public float getM1FullLoadAmps()
	{
		return m1FullLoadAmps;
	}
	
	@XmlElement
	public float getM1RatedPower()
	{
		return m1RatedPower;
	}

	@XmlElement
	public int getM1BaseSpeed()
	{
		return m1BaseSpeed;
	}
	
	@XmlElement	
	public float getM1StatorResistance()
	{
		return m1StatorResistance;
	}
	
	@XmlElement	
	public float getM1RotorResistance()
	{
		return m1RotorResistance;
	}
	
	@XmlElement	
	public float getM1StatorInductance()
	{
		return m1StatorInductance;
	}
	
	@XmlElement	
	public float getM1MagnetInductance()
	{
		return m1MagnetInductance;
	}
	
	@XmlElement	
	public float getM1NoLoadAmps()
	{
		return m1NoLoadAmps;
	}
	
	@XmlElement	
	public int getM1NumberOfPoles()
	{
		return m1NumberOfPoles;
	}
	
	
	@XmlElement
	public float getM2RatedPower()
	{
		return m2RatedPower;
	}
	
	@XmlElement	
	public float getM2FullLoadAmps()
	{
		return m2FullLoadAmps;
	}
	
	@XmlElement
	public int getM2BaseSpeed()
	{
		return m2BaseSpeed;
	}
	
	@XmlElement	
	public float getM2StatorResistance()
	{
		return m2StatorResistance;
	}
	
	@XmlElement	
	public float getM2RotorResistance()
	{
		return m2RotorResistance;
	}
	
	@XmlElement	
	public float getM2StatorInductance()
	{
		return m2StatorInductance;
	}
	
	@XmlElement	
	public float getM2MagnetInductance()
	{
		return m2MagnetInductance;
	}
	
	@XmlElement	
	public float getM2NoLoadAmps()
	{
		return m2NoLoadAmps;
	}
	
	@XmlElement	
	public int getM2NumberOfPoles()
	{
		return m2NumberOfPoles;
	}
	
	
	@XmlElement
	public float getM3RatedPower()
	{
		return m3RatedPower;
	}
	
	@XmlElement
	public int getM3BaseSpeed()
	{
		return m3BaseSpeed;
	}
	
	@XmlElement	
	public float getM3FullLoadAmps()
	{
		return m3FullLoadAmps;
	}
	
	@XmlElement	
	public float getM3StatorResistance()
	{
		return m3StatorResistance;
	}
	
	@XmlElement	
	public float getM3RotorResistance()
	{
		return m3RotorResistance;
	}
	
	@XmlElement	
	public float getM3StatorInductance()
	{
		return m3StatorInductance;
	}
	
	@XmlElement	
	public float getM3MagnetInductance()
	{
		return m3MagnetInductance;
	}
	
	@XmlElement	
	public float getM3NoLoadAmps()
	{
		return m3NoLoadAmps;
	}
	
	@XmlElement	
	public int getM3NumberOfPoles()
	{
		return m3NumberOfPoles;
	}


	@XmlElement
	public float getM4RatedPower()
	{
		return m4RatedPower;
	}
	
	@XmlElement
	public int getM4BaseSpeed()
	{
		return m4BaseSpeed;
	}

	@XmlElement	
	public float getM4FullLoadAmps()
	{
		return m4FullLoadAmps;
	}
	
	@XmlElement	
	public float getM4StatorResistance()
	{
		return m4StatorResistance;
	}
	
	@XmlElement	
	public float getM4RotorResistance()
	{
		return m4RotorResistance;
	}
	
	@XmlElement	
	public float getM4StatorInductance()
	{
		return m4StatorInductance;
	}
	
	@XmlElement	
	public float getM4MagnetInductance()
	{
		return m4MagnetInductance;
	}
	
	@XmlElement	
	public float getM4NoLoadAmps()
	{
		return m4NoLoadAmps;
	}
	
	@XmlElement	
	public int getM4NumberOfPoles()
	{
		return m4NumberOfPoles;
	}


	/**
	 * Setters carry no annotation and simply assign, accepting any value including zero and
	 * negatives; they pair with the annotated getters of the same property name, which is how
	 * values read from XML get written back into the fields.
	 */
	public void setPermMagnetRatedSpeed(int permMagnetRatedSpeed) {
		this.permMagnetRatedSpeed = permMagnetRatedSpeed;
	}

	public void setPermMagnetNumberofPoles(int permMagnetNumberofPoles) {
		this.permMagnetNumberofPoles = permMagnetNumberofPoles;
	}

	public void setPermMagnetStatorResistance(float permMagnetStatorResistance) {
		this.permMagnetStatorResistance = permMagnetStatorResistance;
	}

	public void setPermMagnetSyncLd(float permMagnetSyncLd) {
		this.permMagnetSyncLd = permMagnetSyncLd;
	}

	public void setPermMagnetSyncLq(float permMagnetSyncLq) {
		this.permMagnetSyncLq = permMagnetSyncLq;
	}

	public void setPermMagnetSyncKe(int permMagnetSyncKe) {
		this.permMagnetSyncKe = permMagnetSyncKe;
	}

	public void setPermMagnetRatedPower(float permMagnetRatedPower) {
		this.permMagnetRatedPower = permMagnetRatedPower;
	}

	public void setPermMagnetFullLoad(float permMagnetFullLoad) {
		this.permMagnetFullLoad = permMagnetFullLoad;
	}

	public void setMotorPermMagnetSelect(int motorPermMagnetSelect)
	{
		this.motorPermMagnetSelect = motorPermMagnetSelect;
	}

	public void setMotorAutoTuning(int motorAutoTuning)
	{
		this.motorAutoTuning = motorAutoTuning;
	}
	
	public void setMotorConnectionSwitch(int motorConnectionSwitch)
	{
		this.motorConnectionSwitch = motorConnectionSwitch;
	}
	
	public void setOperationTimeMin(int operationTimeMin)
	{
		this.operationTimeMin = operationTimeMin;
	}

	public void setOperationTimeDay(int operationTimeDay)
	{
		this.operationTimeDay = operationTimeDay;
	}
	public void setSwitchDelayTime(float switchDelayTime)
	{
		this.switchDelayTime = switchDelayTime;
	}
	
	public void setMotorSelection(int motorSelection)
	{
		this.motorSelection = motorSelection;
	}
	
	public void setMotorFreqConnection(float motorFreqConnection)
	{
		this.motorFreqConnection = motorFreqConnection;
	}
	
	/**
	 * Per-motor setters mirror the getters group by group; writing an m1 value leaves the m2 to m4
	 * fields untouched.
	 */
	public void setM1FullLoadAmps(float m1FullLoadAmps)
	{
		this.m1FullLoadAmps = m1FullLoadAmps;
	}
	
	public void setM1RatedPower(float m1RatedPower)
	{
		this.m1RatedPower = m1RatedPower;
	}

	public void setM1BaseSpeed(int m1BaseSpeed)
	{
		this.m1BaseSpeed = m1BaseSpeed;
	}

	public void setM1StatorResistance(float m1StatorResistance)
	{
		this.m1StatorResistance = m1StatorResistance;
	}

	public void setM1RotorResistance(float m1RotorResistance)
	{
		this.m1RotorResistance = m1RotorResistance;
	}
	
	public void setM1StatorInductance(float m1StatorInductance)
	{
		this.m1StatorInductance = m1StatorInductance;
	}
	
	public void setM1MagnetInductance(float m1MagnetInductance)
	{
		this.m1MagnetInductance = m1MagnetInductance;
	}
	
	public void setM1NoLoadAmps(float m1NoLoadAmps)
	{
		this.m1NoLoadAmps = m1NoLoadAmps;
	}
	
	public void setM1NumberOfPoles( int m1NumberOfPoles)
	{
		this.m1NumberOfPoles = m1NumberOfPoles;
	}
	
	
	public void setM2RatedPower(float m2RatedPower)
	{
		this.m2RatedPower = m2RatedPower;
	}
	
	public void setM2FullLoadAmps(float m2FullLoadAmps)
	{
		this.m2FullLoadAmps = m2FullLoadAmps;
	}

	public void setM2BaseSpeed(int m2BaseSpeed)
	{
		this.m2BaseSpeed = m2BaseSpeed;
	}

	public void setM2StatorResistance(float m2StatorResistance)
	{
		this.m2StatorResistance = m2StatorResistance;
	}

	public void setM2RotorResistance(float m2RotorResistance)
	{
		this.m2RotorResistance = m2RotorResistance;
	}
	
	public void setM2StatorInductance(float m2StatorInductance)
	{
		this.m2StatorInductance = m2StatorInductance;
	}
	
	public void setM2MagnetInductance(float m2MagnetInductance)
	{
		this.m2MagnetInductance = m2MagnetInductance;
	}
	
	public void setM2NoLoadAmps(float m2NoLoadAmps)
	{
		this.m2NoLoadAmps = m2NoLoadAmps;
	}
	
	public void setM2NumberOfPoles( int m2NumberOfPoles)
	{
		this.m2NumberOfPoles = m2NumberOfPoles;
	}
	
	
	public void setM3RatedPower(float m3RatedPower)
	{
		this.m3RatedPower = m3RatedPower;
	}
	
	public void setM3BaseSpeed(int m3BaseSpeed)
	{
		this.m3BaseSpeed = m3BaseSpeed;
	}
	
	public void setM3FullLoadAmps(float m3FullLoadAmps)
	{
		this.m3FullLoadAmps = m3FullLoadAmps;
	}

	public void setM3StatorResistance(float m3StatorResistance)
	{
		this.m3StatorResistance = m3StatorResistance;
	}

	public void setM3RotorResistance(float m3RotorResistance)
	{
		this.m3RotorResistance = m3RotorResistance;
	}
	
	public void setM3StatorInductance(float m3StatorInductance)
	{
		this.m3StatorInductance = m3StatorInductance;
	}
	
	public void setM3MagnetInductance(float m3MagnetInductance)
	{
		this.m3MagnetInductance = m3MagnetInductance;
	}
	
	public void setM3NoLoadAmps(float m3NoLoadAmps)
	{
		this.m3NoLoadAmps = m3NoLoadAmps;
	}
	
	public void setM3NumberOfPoles( int m3NumberOfPoles)
	{
		this.m3NumberOfPoles = m3NumberOfPoles;
	}
	
	public void setM4RatedPower(float m4RatedPower)
	{
		this.m4RatedPower = m4RatedPower;
	}
	
	public void setM4BaseSpeed(int m4BaseSpeed)
	{
		this.m4BaseSpeed = m4BaseSpeed;
	}
	
	public void setM4FullLoadAmps(float m4FullLoadAmps)
	{
		this.m4FullLoadAmps = m4FullLoadAmps;
	}

	public void setM4StatorResistance(float m4StatorResistance)
	{
		this.m4StatorResistance = m4StatorResistance;
	}

	public void setM4RotorResistance(float m4RotorResistance)
	{
		this.m4RotorResistance = m4RotorResistance;
	}
	
	public void setM4StatorInductance(float m4StatorInductance)
	{
		this.m4StatorInductance = m4StatorInductance;
	}
	
	public void setM4MagnetInductance(float m4MagnetInductance)
	{
		this.m4MagnetInductance = m4MagnetInductance;
	}
	
	public void setM4NoLoadAmps(float m4NoLoadAmps)
	{
		this.m4NoLoadAmps = m4NoLoadAmps;
	}
	
	public void setM4NumberOfPoles( int m4NumberOfPoles)
	{
		this.m4NumberOfPoles = m4NumberOfPoles;
	}

	/**
	 * Returns a fixed label that ignores every field, so two instances with different settings
	 * print the same text; only the getters tell them apart.
	 */
	@Override
	public String toString()
	{
		return "GS20 - Motor Group Model (P0.xx)";
	}
}
