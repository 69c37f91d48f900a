package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs20DriveData implements Copyable {
	//Default values for the GS20 drive group data
	public static int defaultRestoreDefault=0;
	public static int defaultStartupDisplay=0;
	public static int defaultDriveSeries=1;
	/**
	 * Shares its name and value with the default in the display group class, but it is a separate
	 * variable; changing one leaves the other unchanged.
	 */
	public static int defaultUserDisplay=3;
	/**
	 * One of three float defaults, with the two filter times; the matching fields, getters and
	 * setters are float as well.
	 */
	public static float defaultFreqDisplay=1.0f;
	public static int defaultPwordInput=0;
	public static int defaultPwordSet=0;
	public static int defaultCtrlMethod=0;
	public static int defaultSpeedCtrl=0;
	public static int defaultTorqueDuty=1;
	public static int defaultCarrierFreq=4;
	public static int defaultFreqAutoRemote=8;
	public static int defaultOperCommand=5;
	public static int defaultStopMethod=0;
	public static int defaultMotorDirControl=0;
	public static int defaultUserCharacteristics=0;
	public static int defaultUserMaxValue=0;
	public static int defaultUserValue=0;
	public static int defaultLocalRemote=4;
	public static int defaultFreqHandLocal=0;
	public static int defaultOperHandLocal=0;
	public static int defaultKeypadStop=0;
	public static int defaultAuxiliaryFreq=0;
	public static int defaultMasterAuxiliaryFreq=0;
	public static float defaultFilterTimeCurrent=0.1f;
	public static float defaultFilterTimeKeypad=0.1f;
	
	//The GS20 program data attributes that drive this class
	private int restoreDefault = AdcGs20DriveData.defaultRestoreDefault;
	/**
	 * The initializers copy the defaults, so later edits to one instance's field leave the static
	 * and every other instance unchanged.
	 */
	private int startupDisplay = AdcGs20DriveData.defaultStartupDisplay;
	/**
	 * Unless the statics are reassigned, only seven int fields start non-zero: this one (1),
	 * userDisplay (3), torqueDuty (1), carrierFreq (4), freqAutoRemote (8), operCommand (5) and
	 * localRemote (4). Every other int starts at zero.
	 */
	private int driveSeries = AdcGs20DriveData.defaultDriveSeries;
	private int userDisplay = AdcGs20DriveData.defaultUserDisplay;
	private float freqDisplay = AdcGs20DriveData.defaultFreqDisplay;
	private int pwordInput = AdcGs20DriveData.defaultPwordInput;
	private int pwordSet = AdcGs20DriveData.defaultPwordSet;
	private int ctrlMethod = AdcGs20DriveData.defaultCtrlMethod;
	private int speedCtrl = AdcGs20DriveData.defaultSpeedCtrl;
	private int torqueDuty = AdcGs20DriveData.defaultTorqueDuty;
	private int carrierFreq = AdcGs20DriveData.defaultCarrierFreq;
	private int freqAutoRemote = AdcGs20DriveData.defaultFreqAutoRemote;
	private int operCommand = AdcGs20DriveData.defaultOperCommand;
	private int stopMethod = AdcGs20DriveData.defaultStopMethod;
	private int motorDirControl = AdcGs20DriveData.defaultMotorDirControl;
	private int userCharacteristics = AdcGs20DriveData.defaultUserCharacteristics;
	private int userMaxValue = AdcGs20DriveData.defaultUserMaxValue;
	private int userValue = AdcGs20DriveData.defaultUserValue;
	private int localRemote = AdcGs20DriveData.defaultLocalRemote;
	private int freqHandLocal = AdcGs20DriveData.defaultFreqHandLocal;
	private int operHandLocal = AdcGs20DriveData.defaultOperHandLocal;
	private int keypadStop = AdcGs20DriveData.defaultKeypadStop;
	private int auxiliaryFreq = AdcGs20DriveData.defaultAuxiliaryFreq;
	private int masterAuxiliaryFreq = AdcGs20DriveData.defaultMasterAuxiliaryFreq;
	private float filterTimeCurrent = AdcGs20DriveData.defaultFilterTimeCurrent;
	private float filterTimeKeypad = AdcGs20DriveData.defaultFilterTimeKeypad;

	@XmlElement
	public int getRestoreDefault() {
		return restoreDefault;
	}

	@XmlElement
	public int getStartupDisplay() {
		return startupDisplay;
	}

	@XmlElement
	public int getDriveSeries() {
		return driveSeries;
	}

	@XmlElement
	public int getUserDisplay() {
		return userDisplay;
	}

	@XmlElement
	public float getFreqDisplay() {
		return freqDisplay;
	}

	@XmlElement
	public int getPwordInput() {
		return pwordInput;
	}

	@XmlElement
	public int getPwordSet() {
		return pwordSet;
	}

	@XmlElement
	public int getCtrlMethod() {
		return ctrlMethod;
	}

	@XmlElement
	public int getSpeedCtrl() {
		return speedCtrl;
	}

	@XmlElement
	public int getTorqueDuty() {
		return torqueDuty;
	}

	@XmlElement
	public int getCarrierFreq() {
		return carrierFreq;
	}

	@XmlElement
	public int getFreqAutoRemote() {
		return freqAutoRemote;
	}

	@XmlElement
	public int getOperCommand() {
		return operCommand;
	}

	@XmlElement
	public int getStopMethod() {
		return stopMethod;
	}

	@XmlElement
	public int getMotorDirControl() {
		return motorDirControl;
	}

	@XmlElement
	public int getUserCharacteristics() {
		return userCharacteristics;
	}

	@XmlElement
	public int getUserMaxValue() {
		return userMaxValue;
	}

	@XmlElement
	public int getUserValue() {
		return userValue;
	}

	@XmlElement
	public int getLocalRemote() {
		return localRemote;
	}

	@XmlElement
	public int getFreqHandLocal() {
		return freqHandLocal;
	}

	@XmlElement
	public int getOperHandLocal() {
		return operHandLocal;
	}

	@XmlElement
	public int getKeypadStop() {
		return keypadStop;
	}

	@XmlElement
	public int getAuxiliaryFreq() {
		return auxiliaryFreq;
	}

	@XmlElement
	public int getMasterAuxiliaryFreq() {
		return masterAuxiliaryFreq;
	}

	@XmlElement
	public float getFilterTimeCurrent() {
		return filterTimeCurrent;
	}

	@XmlElement
	public float getFilterTimeKeypad() {
		return filterTimeKeypad;
	}

	/**
	 * Setters assign the argument as given, with no range or code check. Any int, including a
	 * negative one, is stored and later returned by the matching getter.
	 */
	public void setRestoreDefault(int restoreDefault) {
		this.restoreDefault = restoreDefault;
	}

	public void setStartupDisplay(int startupDisplay) {
		this.startupDisplay = startupDisplay;
	}

	public void setDriveSeries(int driveSeries) {
		this.driveSeries = driveSeries;
	}

	public void setUserDisplay(int userDisplay) {
		this.userDisplay = userDisplay;
	}

	/**
	 * The float setters also store NaN or infinity unchanged, like any other value.
	 */
	public void setFreqDisplay(float freqDisplay) {
		this.freqDisplay = freqDisplay;
	}

	public void setPwordInput(int pwordInput) {
		this.pwordInput = pwordInput;
	}

	public void setPwordSet(int pwordSet) {
		this.pwordSet = pwordSet;
	}

	public void setCtrlMethod(int ctrlMethod) {
		this.ctrlMethod = ctrlMethod;
	}

	public void setSpeedCtrl(int speedCtrl) {
		this.speedCtrl = speedCtrl;
	}

	public void setTorqueDuty(int torqueDuty) {
		this.torqueDuty = torqueDuty;
	}

	public void setCarrierFreq(int carrierFreq) {
		this.carrierFreq = carrierFreq;
	}

	public void setFreqAutoRemote(int freqAutoRemote) {
		this.freqAutoRemote = freqAutoRemote;
	}

	public void setOperCommand(int operCommand) {
		this.operCommand = operCommand;
	}

	public void setStopMethod(int stopMethod) {
		this.stopMethod = stopMethod;
	}

	public void setMotorDirControl(int motorDirControl) {
		this.motorDirControl = motorDirControl;
	}

	public void setUserCharacteristics(int userCharacteristics) {
		this.userCharacteristics = userCharacteristics;
	}

	public void setUserMaxValue(int userMaxValue) {
		this.userMaxValue = userMaxValue;
	}

	public void setUserValue(int userValue) {
		this.userValue = userValue;
	}

	public void setLocalRemote(int localRemote) {
		this.localRemote = localRemote;
	}

	public void setFreqHandLocal(int freqHandLocal) {
		this.freqHandLocal = freqHandLocal;
	}

	public void setOperHandLocal(int operHandLocal) {
		this.operHandLocal = operHandLocal;
	}

	public void setKeypadStop(int keypadStop) {
		this.keypadStop = keypadStop;
	}

	public void setAuxiliaryFreq(int auxiliaryFreq) {
		this.auxiliaryFreq = auxiliaryFreq;
	}

	public void setMasterAuxiliaryFreq(int masterAuxiliaryFreq) {
		this.masterAuxiliaryFreq = masterAuxiliaryFreq;
	}

	public void setFilterTimeCurrent(float filterTimeCurrent) {
		this.filterTimeCurrent = filterTimeCurrent;
	}

	public void setFilterTimeKeypad(float filterTimeKeypad) {
		this.filterTimeKeypad = filterTimeKeypad;
	}

	/**
	 * Returns a fixed label, not field values, so two instances with different settings print the
	 * same. Use the getters to compare contents.
	 */
	@Override
	public String toString() {
		return "GS20 - Drive Group Model (P0.xx)";
	}
	
	
}
