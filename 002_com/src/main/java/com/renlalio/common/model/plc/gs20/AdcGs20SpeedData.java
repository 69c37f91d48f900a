/*
 * Holds a group of GS20 drive settings that toString labels P10.xx, each a private field with a
 * starting value. Every field has an @XmlElement getter and a plain setter, which JAXB pairs into
 * one XML element per property. Marshalling reads the getters, and unmarshalling calls the setters
 * on an instance made with the implicit no-argument constructor. The setters do no checking or
 * conversion, and no field depends on another, so the order of calls does not matter.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * <pre>
 *
 *    GS20 PLC Speed 參數
 *    群組10 P10.xx
 *
 * </pre>
 */
public class AdcGs20SpeedData implements Copyable {
	

	//*********************************************
	// P10.xx 參數
	//*********************************************
	
	
	// Encoder 型式選擇
	private int encoderType = 0;

	// Encoder 脈波
	private int encoderPulseRev = 600;

	// Encoder 輸入方式設定
	private int encoderInputType = 0;

	// 減速比 (A1:負載端)
	private int gearLoadA1 = 100;

	// 減速比 (B1:馬達端)
	private int gearMotorB1 = 100;

	// 減速比 (A2:負載端)
	private int gearLoadA2 = 100;

	// 減速比 (B2:馬達端)
	private int gearMotorB2 = 100;

	// 失速檢出準位
	private int encoderStallLev = 115;

	// 失速檢出時間
	private float encoderStallTime = 0.1f;

	// 失速過後處理
	private int encoderStallAct = 2;

	// 過轉差的容許範圍
	private int encoderSliprange = 50;

	// 過轉差的檢出時間
	private float encoderSlipTime = 0.5f;

	// 失速與滑移的處理方式
	private int encoderStallSlipErr = 2;

	// 脈波指令輸入方式設定
	private int pulseInputSet = 0;

	// 電子齒輪比 (A)
	private int elecGearA = 100;

	// 電子齒輪比 (B)
	private int elecGearB = 100;

	// 脈波輸入第二組的速度命令來源
	private int pulseInputSpeedPg2 = 100;

	// FOC & TQC 功能控制設定值
	private int focTqcFuncCtrl = 0;

	// 速度函數之帶寬頻率
	private float focBwidthSpdObsrv = 40f;

	// 控制模式為I/F時的最低輸出頻率
	private float focMinStatorFreq = 2f;

	// FOC/TQC 之濾波時間
	private int focLowPassFilterTime = 50;

	// FOC 激磁上升時間
	private int gainExcitationRiseTime = 100;

	// V/F 控制模式之頻率控制多功能
	private float upperLimitFreqDev = 20f;

	// 感應馬達為I/F 輸出頻率時的電流命令
	private int ifCurrentCmd = 40;

	// PM 無速度感測帶寬參數
	private float pmSpeedEstBwidth = 5f;

	// PM 低通濾波器增益
	private float spdEstLpassGain = 1.0f;

	// PM AMR 控制之P gain
	private float amrKpGain = 1f;

	// PM AMR 控制之I gain
	private float amrKiGain = 0.2f;

	// PM 強制為I/F 時之頻率
	private float freqSwitchIfPm = 20f;

	// PM 感測角度轉換之間轉換點
	private float angleDetectPulse = 1f;

	// PM 零伏啟動時間
	private float zeroVoltStartup = 0f;

	// PM IPM 角度偵測頻率
	private int injectFreq = 500;

	// PM IPM 角度偵測注入強度
	private float injectMag = 0f;

	// PM 角度偵測選擇
	private int angleDetectMethod = 0;
	
	
	//**********************
	// Getters
	//**********************
	
	@XmlElement public int getEncoderType() {
		// Marshalled as element encoderType. An XML document without this element leaves the
		// starting 0 untouched when it is unmarshalled.
		return encoderType;
	}

	@XmlElement public int getEncoderPulseRev() {
		return encoderPulseRev;
	}

	@XmlElement public int getEncoderInputType() {
		return encoderInputType;
	}

	/**
	 * The load and motor sides of each ratio are separate ints, A1 with B1 and A2 with B2, all
	 * starting at 100. Nothing here divides them, so whoever reads both sides forms the ratio.
	 */
	@XmlElement public int getGearLoadA1() {
		return gearLoadA1;
	}

	@XmlElement public int getGearMotorB1() {
		return gearMotorB1;
	}

	@XmlElement public int getGearLoadA2() {
		return gearLoadA2;
	}

	@XmlElement public int getGearMotorB2() {
		return gearMotorB2;
	}

	/**
	 * encoderStallLev is an int while encoderStallTime beside it is a float, so only the time can
	 * hold a fraction such as its starting 0.1.
	 */
	@XmlElement public int getEncoderStallLev() {
		return encoderStallLev;
	}

	@XmlElement public float getEncoderStallTime() {
		return encoderStallTime;
	}

	@XmlElement public int getEncoderStallAct() {
		return encoderStallAct;
	}

	@XmlElement public int getEncoderSliprange() {
		return encoderSliprange;
	}

	@XmlElement public float getEncoderSlipTime() {
		return encoderSlipTime;
	}

	@XmlElement public int getEncoderStallSlipErr() {
		return encoderStallSlipErr;
	}

	@XmlElement public int getPulseInputSet() {
		return pulseInputSet;
	}

	/**
	 * elecGearA and elecGearB are another pair of separate ints, both starting at 100. Neither
	 * getter combines them.
	 */
	@XmlElement public int getElecGearA() {
		return elecGearA;
	}

	@XmlElement public int getElecGearB() {
		return elecGearB;
	}

	@XmlElement public int getPulseInputSpeedPg2() {
		return pulseInputSpeedPg2;
	}

	@XmlElement public int getFocTqcFuncCtrl() {
		return focTqcFuncCtrl;
	}

	@XmlElement public float getFocBwidthSpdObsrv() {
		return focBwidthSpdObsrv;
	}

	@XmlElement public float getFocMinStatorFreq() {
		return focMinStatorFreq;
	}

	/**
	 * An int filter time, unlike the float bandwidth and frequency fields around it, so only whole
	 * numbers fit here.
	 */
	@XmlElement public int getFocLowPassFilterTime() {
		return focLowPassFilterTime;
	}

	@XmlElement public int getGainExcitationRiseTime() {
		return gainExcitationRiseTime;
	}

	@XmlElement public float getUpperLimitFreqDev() {
		return upperLimitFreqDev;
	}

	@XmlElement public int getIfCurrentCmd() {
		return ifCurrentCmd;
	}

	@XmlElement public float getPmSpeedEstBwidth() {
		return pmSpeedEstBwidth;
	}

	@XmlElement public float getSpdEstLpassGain() {
		return spdEstLpassGain;
	}

	/**
	 * amrKpGain and amrKiGain start at 1.0 and 0.2 and are read independently; no method here
	 * combines them.
	 */
	@XmlElement public float getAmrKpGain() {
		return amrKpGain;
	}

	@XmlElement public float getAmrKiGain() {
		return amrKiGain;
	}

	@XmlElement public float getFreqSwitchIfPm() {
		return freqSwitchIfPm;
	}

	@XmlElement public float getAngleDetectPulse() {
		return angleDetectPulse;
	}

	@XmlElement public float getZeroVoltStartup() {
		return zeroVoltStartup;
	}

	/**
	 * injectFreq is an int starting at 500, while injectMag is a float starting at 0.
	 */
	@XmlElement public int getInjectFreq() {
		return injectFreq;
	}

	@XmlElement public float getInjectMag() {
		return injectMag;
	}

	@XmlElement public int getAngleDetectMethod() {
		return angleDetectMethod;
	}
	
	
	//**********************
	// Setters
	//**********************
	
	public void setEncoderType(int encoderType) {
		// Stores the argument as given. This class applies no range check, so validation belongs
		// to the caller.
		this.encoderType = encoderType;
	}

	public void setEncoderPulseRev(int encoderPulseRev) {
		this.encoderPulseRev = encoderPulseRev;
	}

	public void setEncoderInputType(int encoderInputType) {
		this.encoderInputType = encoderInputType;
	}

	/**
	 * Setting one side of a ratio leaves the other side unchanged. When the whole ratio must
	 * change, update both A1 and B1.
	 */
	public void setGearLoadA1(int gearLoadA1) {
		this.gearLoadA1 = gearLoadA1;
	}

	public void setGearMotorB1(int gearMotorB1) {
		this.gearMotorB1 = gearMotorB1;
	}

	public void setGearLoadA2(int gearLoadA2) {
		this.gearLoadA2 = gearLoadA2;
	}

	public void setGearMotorB2(int gearMotorB2) {
		this.gearMotorB2 = gearMotorB2;
	}

	public void setEncoderStallLev(int encoderStallLev) {
		this.encoderStallLev = encoderStallLev;
	}

	public void setEncoderStallTime(float encoderStallTime) {
		this.encoderStallTime = encoderStallTime;
	}

	public void setEncoderStallAct(int encoderStallAct) {
		this.encoderStallAct = encoderStallAct;
	}

	public void setEncoderSliprange(int encoderSliprange) {
		this.encoderSliprange = encoderSliprange;
	}

	public void setEncoderSlipTime(float encoderSlipTime) {
		this.encoderSlipTime = encoderSlipTime;
	}

	public void setEncoderStallSlipErr(int encoderStallSlipErr) {
		this.encoderStallSlipErr = encoderStallSlipErr;
	}

	public void setPulseInputSet(int pulseInputSet) {
		this.pulseInputSet = pulseInputSet;
	}

	public void setElecGearA(int elecGearA) {
		this.elecGearA = elecGearA;
	}

	public void setElecGearB(int elecGearB) {
		this.elecGearB = elecGearB;
	}

	public void setPulseInputSpeedPg2(int pulseInputSpeedPg2) {
		this.pulseInputSpeedPg2 = pulseInputSpeedPg2;
	}

	public void setFocTqcFuncCtrl(int focTqcFuncCtrl) {
		this.focTqcFuncCtrl = focTqcFuncCtrl;
	}

	public void setFocBwidthSpdObsrv(float focBwidthSpdObsrv) {
		this.focBwidthSpdObsrv = focBwidthSpdObsrv;
	}

	public void setFocMinStatorFreq(float focMinStatorFreq) {
		this.focMinStatorFreq = focMinStatorFreq;
	}

	/**
	 * Takes an int, so a fractional filter time must be rounded by the caller before it can be
	 * stored.
	 */
	public void setFocLowPassFilterTime(int focLowPassFilterTime) {
		this.focLowPassFilterTime = focLowPassFilterTime;
	}

	public void setGainExcitationRiseTime(int gainExcitationRiseTime) {
		this.gainExcitationRiseTime = gainExcitationRiseTime;
	}

	public void setUpperLimitFreqDev(float upperLimitFreqDev) {
		this.upperLimitFreqDev = upperLimitFreqDev;
	}

	public void setIfCurrentCmd(int ifCurrentCmd) {
		this.ifCurrentCmd = ifCurrentCmd;
	}

	public void setPmSpeedEstBwidth(float pmSpeedEstBwidth) {
		this.pmSpeedEstBwidth = pmSpeedEstBwidth;
	}

	public void setSpdEstLpassGain(float spdEstLpassGain) {
		this.spdEstLpassGain = spdEstLpassGain;
	}

	public void setAmrKpGain(float amrKpGain) {
		this.amrKpGain = amrKpGain;
	}

	public void setAmrKiGain(float amrKiGain) {
		this.amrKiGain = amrKiGain;
	}

	public void setFreqSwitchIfPm(float freqSwitchIfPm) {
		this.freqSwitchIfPm = freqSwitchIfPm;
	}

	public void setAngleDetectPulse(float angleDetectPulse) {
		this.angleDetectPulse = angleDetectPulse;
	}

	public void setZeroVoltStartup(float zeroVoltStartup) {
		this.zeroVoltStartup = zeroVoltStartup;
	}

	public void setInjectFreq(int injectFreq) {
		this.injectFreq = injectFreq;
	}

	public void setInjectMag(float injectMag) {
		this.injectMag = injectMag;
	}

	/**
	 * Stores the selection code unchanged. Any int is accepted, not only the starting 0.
	 */
	public void setAngleDetectMethod(int angleDetectMethod) {
		this.angleDetectMethod = angleDetectMethod;
	}
	
	
	@Override
	public String toString() {
		// Returns a fixed label shared by every instance, which reflects no field value.
		return "GS20 - Speed Group Model (P10.xx)";
	}
}
