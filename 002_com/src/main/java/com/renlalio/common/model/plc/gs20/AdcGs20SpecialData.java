/*
 * Holds a group of GS20 drive settings that toString labels P7.xx, each a private field with a
 * fixed starting value. Each field has an @XmlElement getter and a plain setter, which JAXB pairs
 * into one XML element per property: it reads the getters to marshal and calls the setters to
 * unmarshal. The class declares no constructor, so Java supplies the public no-argument one that
 * JAXB uses to build an instance. There are no constants or checks: every setter stores its
 * argument unchanged, so the meaning and range of each value belong to the code that reads it.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

//===================================================================
//
//***** PLC - Gs20 Model OVERVIEW *****
//   Parameter Settings:  Special Parameters
//   (Group 7 - Special 參數)
//
//===================================================================
public class AdcGs20SpecialData implements Copyable {
	
	//*********************************************
	// P7.xx 參數
	//*********************************************
	
	// 剎車斬波啟動電壓準位
	private float brakeChopperThreshold = 370f;
			
	// 剎車電流功率大小
	private int dcBrakeCurrent = 0;
	
	// DC 剎車時間-啟動時
	private float dcBrakeStartUp = 0f;
	
	// DC 剎車時間-停止時
	private float dcBrakeStopTime = 0f;
	
	// DC 剎車起始頻率
	private float dcBrakeStopFreq = 0f;
	
	// 瞬間失電時禁止頻率輸出的升壓增益
	private int voltIncreasingGain = 100;
	
	// 重瞬時停電對策
	private int restartPowerLoss = 0;
	
	// 瞬時停電之檢出時間
	private float powerLossDur = 2.0f;
	
	// 瞬時停電回復時焰空時間
	private float baseBlocktime = 0.5f;
	
	// 瞬時停電回復搜尋速度時電流準位
	private int currentLimitSpd = 100;
		
	// 重故障時馬達運轉狀態設定
	private int restartFaultAction = 0;
	
	// 重IGBT保護及過電流的最大次數
	private int restartFaultNum = 0;
	
	// 啟動時之轉速追蹤
	private int speedTrackStartup = 0;
	
	// 慢速暫態功能選擇
	private int debFunctionSelect = 0;
		
	// 慢速暫態升速時間
	private float dwellAccelTime = 0f;
	
	// 慢速暫態升速頻率
	private float dwellAccelFreq = 0f;
	
	// 慢速暫態降速時間
	private float dwellDecelTime = 0f;
	
	// 慢速暫態降速頻率
	private float dwellDecelFreq = 0f;
	
	// 散熱風扇控制
	private int fanCoolCtrl = 3;
	
	// E-STOP 功能選擇
	private int estopSelect = 0;
	
	// 節能功能選擇
	private int esaveSetting = 0;
	
	// 節能增益參數
	private int esaveGain = 100;
	
	// AVR功能選擇
	private int avrFunction = 0;
	
	// VF 轉矩補償濾波時間
	private float torqueFilterTime = 0.05f;
	
	// VF 轉差補償濾波時間
	private float slipCompFilterTime = 0.1f;
	
	// VF 轉矩補償增益
	private int torqueCompGain = 1;
	
	// VF 轉差補償增益
	private float slipCompGain = 0f;
	
	// 過轉差偏差檢測值
	private float slipDevLevel = 0f;
	
	// 過轉差偏差檢測時間
	private float overSlipDevTime = 1f;
	
	// 過轉差偏差處理
	private int overSlipTreatment = 0;
	
	// 馬達震盪抑制因子
	private int motorOscCompFact = 1000;
	
	// 重複嘗誠錯誤間隔時間設定
	private float restartFaultInterval = 60f;

	// PMSVC 轉向前饋補償
	private float pmsvcVoltFwdGain = 1.0f;

	// 轉子溫度估測抽樣時間
	private float oobSampleTime = 1.0f;
	
	// 轉子溫度估測抽樣時間點
	private int oobSampleTimeNum = 20;
	
	// DEB- P 增益
	private int debGain = 8000;
	
	// DEB- I 增益
	private int debKiGain = 150;
	
	// VF M2 補償增益
	private int m2TorqueCompGain = 1;
	
	// VF M2 轉差補償增益
	private float m2SlipCompGain = 0f;
	
	// VF M3 補償增益
	private int m3TorqueCompGain = 1;
	
	// VF M3 轉差補償增益
	private float m3SlipCompGain = 0f;
	
	// VF M4 補償增益
	private int m4TorqueCompGain = 1;
	
	// VF M4 轉差補償增益
	private float m4SlipCompGain = 0f;
		

	//**********************
	// Getters
	//**********************
		
	@XmlElement public float getBrakeChopperThreshold() {
		// Marshalled as element brakeChopperThreshold. An object starts at 370, so if an XML
		// document lacks this element, unmarshalling never calls the setter and 370 remains rather
		// than 0.
		return brakeChopperThreshold;
	}
		
	/**
	 * Kept as an int, so it holds whole numbers only, while the brake times beside it are floats.
	 */
	@XmlElement public int getDcBrakeCurrent() {
		return dcBrakeCurrent;
	}
	
	@XmlElement public float getDcBrakeStartUp() {
		return dcBrakeStartUp;
	}
	
	@XmlElement public float getDcBrakeStopTime() {
		return dcBrakeStopTime;
	}
	
	@XmlElement public float getDcBrakeStopFreq() {
		return dcBrakeStopFreq;
	}
	
	@XmlElement public int getVoltIncreasingGain() {
		return voltIncreasingGain;
	}
	
	@XmlElement public int getRestartPowerLoss() {
		return restartPowerLoss;
	}
	
	/**
	 * Starts at 2.0 and is a float, so a value such as 2.5 can be held. restartFaultNum, by
	 * contrast, is an int.
	 */
	@XmlElement public float getPowerLossDur() {
		return powerLossDur;
	}
	
	@XmlElement public float getBaseBlocktime() {
		return baseBlocktime;
	}
	
	@XmlElement public int getCurrentLimitSpd() {
		return currentLimitSpd;
	}
	
	@XmlElement public int getRestartFaultAction() {
		return restartFaultAction;
	}
	
	@XmlElement public int getRestartFaultNum() {
		return restartFaultNum;
	}
	
	@XmlElement public int getSpeedTrackStartup() {
		return speedTrackStartup;
	}
	
	@XmlElement public int getDebFunctionSelect() {
		return debFunctionSelect;
	}
	
	@XmlElement public float getDwellAccelTime() {
		return dwellAccelTime;
	}
	
	@XmlElement public float getDwellAccelFreq() {
		return dwellAccelFreq;
	}
	
	@XmlElement public float getDwellDecelTime() {
		return dwellDecelTime;
	}
	
	@XmlElement public float getDwellDecelFreq() {
		return dwellDecelFreq;
	}
	
	/**
	 * Starts at 3, while the other int fields whose comments name a choice or a handling mode all
	 * start at 0.
	 */
	@XmlElement public int getFanCoolCtrl() {
		return fanCoolCtrl;
	}
	
	@XmlElement public int getEstopSelect() {
		return estopSelect;
	}
	
	@XmlElement public int getEsaveSetting() {
		return esaveSetting;
	}
	
	@XmlElement public int getEsaveGain() {
		return esaveGain;
	}
	
	@XmlElement public int getAvrFunction() {
		return avrFunction;
	}
	
	@XmlElement public float getTorqueFilterTime() {
		return torqueFilterTime;
	}
	
	@XmlElement public float getSlipCompFilterTime() {
		return slipCompFilterTime;
	}
	
	/**
	 * torqueCompGain is an int but its paired slipCompGain is a float. The same int and float
	 * split repeats for the M2, M3 and M4 pairs below.
	 */
	@XmlElement public int getTorqueCompGain() {
		return torqueCompGain;
	}
	
	@XmlElement public float getSlipCompGain() {
		return slipCompGain;
	}
	
	@XmlElement public float getSlipDevLevel() {
		return slipDevLevel;
	}
	
	@XmlElement public float getOverSlipDevTime() {
		return overSlipDevTime;
	}
	
	@XmlElement public int getOverSlipTreatment() {
		return overSlipTreatment;
	}
	
	@XmlElement public int getMotorOscCompFact() {
		return motorOscCompFact;
	}
	
	/**
	 * Starts at 60. restartFaultNum, which starts at 0, is a separate int that this class never
	 * relates to the interval.
	 */
	@XmlElement public float getRestartFaultInterval() {
		return restartFaultInterval;
	}

	@XmlElement public float getPmsvcVoltFwdGain() {
		return pmsvcVoltFwdGain;
	}

	@XmlElement public float getOobSampleTime() {
		return oobSampleTime;
	}

	/**
	 * oobSampleTime is a float and oobSampleTimeNum is an int. They start at 1.0 and 20 and are
	 * read and set independently.
	 */
	@XmlElement public int getOobSampleTimeNum() {
		return oobSampleTimeNum;
	}
	
	/**
	 * debGain and debKiGain start at 8000 and 150 and are plain ints that nothing here combines.
	 */
	@XmlElement public int getDebGain() {
		return debGain;
	}
	
	@XmlElement public int getDebKiGain() {
		return debKiGain;
	}	
	
	/**
	 * This begins three parallel motor groups. M2, M3 and M4 each have an int torque gain starting
	 * at 1 and a float slip gain starting at 0, matching the shape of torqueCompGain and
	 * slipCompGain.
	 */
	@XmlElement public int getM2TorqueCompGain() {
		return m2TorqueCompGain;
	}
	
	@XmlElement public float getM2SlipCompGain() {
		return m2SlipCompGain;
	}
	
	@XmlElement public int getM3TorqueCompGain() {
		return m3TorqueCompGain;
	}
	
	@XmlElement public float getM3SlipCompGain() {
		return m3SlipCompGain;
	}
	
	@XmlElement public int getM4TorqueCompGain() {
		return m4TorqueCompGain;
	}
	
	@XmlElement public float getM4SlipCompGain() {
		return m4SlipCompGain;
	}
	
	

	//**********************
	// Setters
	//**********************
		
	public void setDcBrakeCurrent(int dcBrakeCurrent) {
		// The setter block lists this setter before setBrakeChopperThreshold, the reverse of the
		// getter order. That changes nothing, because each setter writes only its own field.
		this.dcBrakeCurrent = dcBrakeCurrent;
	}
		
	public void setBrakeChopperThreshold(float brakeChopperThreshold) {
		this.brakeChopperThreshold = brakeChopperThreshold;
	}
	
	public void setDcBrakeStartUp(float dcBrakeStartUp) {
		this.dcBrakeStartUp = dcBrakeStartUp;
	}
	
	public void setDcBrakeStopTime(float dcBrakeStopTime) {
		this.dcBrakeStopTime = dcBrakeStopTime;
	}
	
	public void setDcBrakeStopFreq(float dcBrakeStopFreq) {
		this.dcBrakeStopFreq = dcBrakeStopFreq;
	}
	
	public void setVoltIncreasingGain(int voltIncreasingGain) {
		this.voltIncreasingGain = voltIncreasingGain;
	}
	
	public void setRestartPowerLoss(int restartPowerLoss) {
		this.restartPowerLoss = restartPowerLoss;
	}
	
	public void setPowerLossDur(float powerLossDur) {
		this.powerLossDur = powerLossDur;
	}
	
	public void setBaseBlocktime(float baseBlocktime) {
		this.baseBlocktime = baseBlocktime;
	}
	
	/**
	 * Stores the int unchanged, with no clamp to any range.
	 */
	public void setCurrentLimitSpd(int currentLimitSpd) {
		this.currentLimitSpd = currentLimitSpd;
	}
	
	public void setRestartFaultAction(int restartFaultAction) {
		this.restartFaultAction = restartFaultAction;
	}
	
	public void setRestartFaultNum(int restartFaultNum) {
		this.restartFaultNum = restartFaultNum;
	}
	
	public void setSpeedTrackStartup(int speedTrackStartup) {
		this.speedTrackStartup = speedTrackStartup;
	}
	
	public void setDebFunctionSelect(int debFunctionSelect) {
		this.debFunctionSelect = debFunctionSelect;
	}
	
	public void setDwellAccelTime(float dwellAccelTime) {
		this.dwellAccelTime = dwellAccelTime;
	}
	
	public void setDwellAccelFreq(float dwellAccelFreq) {
		this.dwellAccelFreq = dwellAccelFreq;
	}
	
	public void setDwellDecelTime(float dwellDecelTime) {
		this.dwellDecelTime = dwellDecelTime;
	}
	
	public void setDwellDecelFreq(float dwellDecelFreq) {
		this.dwellDecelFreq = dwellDecelFreq;
	}
	
	/**
	 * Stores any int, including codes other than the starting 3.
	 */
	public void setFanCoolCtrl(int fanCoolCtrl) {
		this.fanCoolCtrl = fanCoolCtrl;
	}
	
	public void setEstopSelect(int estopSelect) {
		this.estopSelect = estopSelect;
	}
	
	public void setEsaveSetting(int esaveSetting) {
		this.esaveSetting = esaveSetting;
	}
	
	public void setEsaveGain(int esaveGain) {
		this.esaveGain = esaveGain;
	}
	
	public void setAvrFunction(int avrFunction) {
		this.avrFunction = avrFunction;
	}
	
	public void setTorqueFilterTime(float torqueFilterTime) {
		this.torqueFilterTime = torqueFilterTime;
	}
	
	public void setSlipCompFilterTime(float slipCompFilterTime) {
		this.slipCompFilterTime = slipCompFilterTime;
	}
	
	public void setTorqueCompGain(int torqueCompGain) {
		this.torqueCompGain = torqueCompGain;
	}
	
	/**
	 * slipCompGain and the M2 to M4 slip gains are separate fields, so setting one never changes
	 * the others.
	 */
	public void setSlipCompGain(float slipCompGain) {
		this.slipCompGain = slipCompGain;
	}
	
	public void setSlipDevLevel(float slipDevLevel) {
		this.slipDevLevel = slipDevLevel;
	}
	
	public void setOverSlipDevTime(float overSlipDevTime) {
		this.overSlipDevTime = overSlipDevTime;
	}
	
	public void setOverSlipTreatment(int overSlipTreatment) {
		this.overSlipTreatment = overSlipTreatment;
	}
	
	public void setMotorOscCompFact(int motorOscCompFact) {
		this.motorOscCompFact = motorOscCompFact;
	}
	
	/**
	 * Stored unconverted as a float, with no link to restartFaultNum or restartFaultAction.
	 */
	public void setRestartFaultInterval(float restartFaultInterval) {
		this.restartFaultInterval = restartFaultInterval;
	}

	public void setPmsvcVoltFwdGain(float pmsvcVoltFwdGain) {
		this.pmsvcVoltFwdGain = pmsvcVoltFwdGain;
	}

	public void setOobSampleTime(float oobSampleTime) {
		this.oobSampleTime = oobSampleTime;
	}

	public void setOobSampleTimeNum(int oobSampleTimeNum) {
		this.oobSampleTimeNum = oobSampleTimeNum;
	}

	public void setDebGain(int debGain) {
		this.debGain = debGain;
	}
	
	public void setDebKiGain(int debKiGain) {
		this.debKiGain = debKiGain;
	}
	
	public void setM2TorqueCompGain(int m2TorqueCompGain) {
		this.m2TorqueCompGain = m2TorqueCompGain;
	}
	
	public void setM2SlipCompGain(float m2SlipCompGain) {
		this.m2SlipCompGain = m2SlipCompGain;
	}	

	public void setM3TorqueCompGain(int m3TorqueCompGain) {
		this.m3TorqueCompGain = m3TorqueCompGain;
	}
	
	public void setM3SlipCompGain(float m3SlipCompGain) {
		this.m3SlipCompGain = m3SlipCompGain;
	}
	
	public void setM4TorqueCompGain(int m4TorqueCompGain) {
		this.m4TorqueCompGain = m4TorqueCompGain;
	}
	
	public void setM4SlipCompGain(float m4SlipCompGain) {
		this.m4SlipCompGain = m4SlipCompGain;
	}
	
	
	
	
	@Override
	public String toString() {
		// Returns fixed label text regardless of field values. Code that compares against this
		// string must match its exact spelling as written.
		return "GS20 - Specail Group Model (P7.xx)";
	}
}
