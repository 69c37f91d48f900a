/*
 * Holds one set of protection parameters as a mutable bean, plus two string tags per parameter,
 * and exposes them for JAXB XML binding. Each value field has a paired RTag and WTag field. Plain
 * getters and setters move data in and out; JAXB reads the @XmlElement getters when marshalling
 * and needs the setters to fill an instance when unmarshalling. The public static ints list the
 * numeric codes defined for the mode and fault-record fields, and the instance field initializers
 * read them at construction. toString reports only the value fields and leaves out every tag.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Carries no state beyond its fields and calls no other class, so a copy is fully described by the
 * values and tags held here.
 */
public class AdcGsProtectionData implements Copyable {

	/**
	 * These static ints are not final, and field initializers read them each time an instance is
	 * built. Changing one therefore changes the defaults only for objects created after the
	 * change. The thermalOload codes run from 0 to 2.
	 */
	public static int thermalOloadValue0 = 0;

	public static int thermalOloadValue1 = 1;

	public static int thermalOloadValue2 = 2;

	/**
	 * Three codes, 0 to 2, are defined for momPowerLoss; the field starts at the first.
	 */
	public static int momPowerLossValue0 = 0;

	public static int momPowerLossValue1 = 1;

	public static int momPowerLossValue2 = 2;

	/**
	 * Only two codes, 0 and 1, are defined for reverseInhibit.
	 */
	public static int reverseInhibitValue0 = 0;

	public static int reverseInhibitValue1 = 1;

	/**
	 * Four codes, 0 to 3, are defined for autoVoltageReg.
	 */
	public static int autoVoltageRegValue0 = 0;

	public static int autoVoltageRegValue1 = 1;

	public static int autoVoltageRegValue2 = 2;

	public static int autoVoltageRegValue3 = 3;

	/**
	 * Two codes, 0 and 1, are defined for ovVoltProtect.
	 */
	public static int ovVoltProtectValue0 = 0;
	public static int ovVoltProtectValue1 = 1;

	/**
	 * Five codes, 0 to 4, are defined for autoAccelDecel, the widest of the mode ranges.
	 */
	public static int autoAccelDecelValue0 = 0;

	public static int autoAccelDecelValue1 = 1;

	public static int autoAccelDecelValue2 = 2;
	public static int autoAccelDecelValue3 = 3;

	public static int autoAccelDecelValue4 = 4;

	/**
	 * Three codes, 0 to 2, are defined for ovTorqDetMode.
	 */
	public static int ovTorqDetModeValue0 = 0;
	public static int ovTorqDetModeValue1 = 1;
	public static int ovTorqDetModeValue2 = 2;

	/**
	 * Twenty-four fault codes, 0 to 23, are defined, each equal to its suffix. Code 0 is the
	 * default for all six faultRecord fields.
	 */
	public static int faultRecordCode0 = 0;

	public static int faultRecordCode1 = 1;
	public static int faultRecordCode2 = 2;
	public static int faultRecordCode3 = 3;
	public static int faultRecordCode4 = 4;
	public static int faultRecordCode5 = 5;
	public static int faultRecordCode6 = 6;
	public static int faultRecordCode7 = 7;

	public static int faultRecordCode8 = 8;

	public static int faultRecordCode9 = 9;

	public static int faultRecordCode10 = 10;

	public static int faultRecordCode11 = 11;

	public static int faultRecordCode12 = 12;

	public static int faultRecordCode13 = 13;

	public static int faultRecordCode14 = 14;

	public static int faultRecordCode15 = 15;

	public static int faultRecordCode16 = 16;

	public static int faultRecordCode17 = 17;

	public static int faultRecordCode18 = 18;

	public static int faultRecordCode19 = 19;

	public static int faultRecordCode20 = 20;

	public static int faultRecordCode21 = 21;

	public static int faultRecordCode22 = 22;

	public static int faultRecordCode23 = 23;

	/**
	 * Each mode field starts at its "Value0" constant, which is 0. A fresh object therefore holds
	 * 0 in every mode field.
	 */
	private int thermalOload = thermalOloadValue0;// 过载保护 INT

	/**
	 * Unlike the mode fields, this one has no companion constants and starts at the literal 0.
	 */
	private int autoRestartFlt = 0;// 故障后自动恢复

	private int momPowerLoss = momPowerLossValue0;// 瞬停保护 INT

	private int reverseInhibit = reverseInhibitValue0;// 禁止反转 INT

	private int autoVoltageReg = autoVoltageRegValue0;// 自动稳压 INT

	private int ovVoltProtect = ovVoltProtectValue0;// 过压保护 INT

	private int autoAccelDecel = autoAccelDecelValue0;// 自动加减速 INT

	private int ovTorqDetMode = ovTorqDetModeValue0;// 堵转检测模式 INT

	/**
	 * Stored as an int, so a level such as 150.5 cannot be held. It defaults to 150, the same
	 * value as ovAmpPrevAcc, ovAmpPrevOper and spdSearchAmpPct.
	 */
	private int ovTorqDetLev = 150;// 堵转检测值

	/**
	 * A float defaulting to 0.1f. In toString it prints as "0.1", because the float overload of
	 * append is used.
	 */
	private float ovTorqDetTime = 0.1f;// 堵转检测时间 float

	/**
	 * Both of these ints default to 150 and have R and W tags like every other value field.
	 */
	private int ovAmpPrevAcc = 150;

	private int ovAmpPrevOper = 150;

	/**
	 * A float with default 2.0f, which is four times the baseBlockSec default of 0.5f.
	 */
	private float maxPwrLossSec = 2.0f;// 最大瞬停时间 float

	private float baseBlockSec = 0.5f;// 基极封锁时间 float

	private int spdSearchAmpPct = 150;// 搜索电流百分比

	/**
	 * The defaults give a range of 0.0 to 400.0. No setter checks that lowLimOutFreq stays below
	 * upLimOutFreq.
	 */
	private float upLimOutFreq = 400.0f;// 最高频率 float

	private float lowLimOutFreq = 0.0f;// 最低频率 float

	/**
	 * By default this is 10 above brakingVoltLevel (390.0 against 380.0). Their setters do not
	 * keep that order.
	 */
	private float ovVoltProtectLevel = 390.0f;// 过压保护值 float

	private float brakingVoltLevel = 380.0f;// 制动开始电压值

	/**
	 * An int with no defined codes, starting at 0.
	 */
	private int startUpLineLockout = 0;// 开机锁定 INT

	/**
	 * Six fault slots, all starting at faultRecordCode0. Nothing here shifts or orders them; each
	 * is read and written on its own.
	 */
	private int faultRecord1 = faultRecordCode0;// 故障记录1

	private int faultRecord2 = faultRecordCode0;// 故障记录2

	private int faultRecord3 = faultRecordCode0;// 故障记录3

	private int faultRecord4 = faultRecordCode0;// 故障记录4

	private int faultRecord5 = faultRecordCode0;// 故障记录5

	private int faultRecord6 = faultRecordCode0;// 故障记录6

	/**
	 * RTag fields pair one to one with the 26 value fields and start as null. This class only
	 * stores and returns them and never uses them to fetch or change a value.
	 */
	private String thermalOloadRTag = null;// 过载保护

	private String autoRestartFltRTag = null;// 故障后自动恢复

	private String momPowerLossRTag = null;// 瞬停保护

	private String reverseInhibitRTag = null;// 禁止反转

	private String autoVoltageRegRTag = null;// 自动稳压

	private String ovVoltProtectRTag = null;// 过压保护

	private String autoAccelDecelRTag = null;// 自动加减速

	private String ovTorqDetModeRTag = null;// 堵转检测模式

	private String ovTorqDetLevRTag = null;// 堵转检测值

	private String ovTorqDetTimeRTag = null;// 堵转检测时间

	private String ovAmpPrevAccRTag = null;

	private String ovAmpPrevOperRTag = null;

	private String maxPwrLossSecRTag = null;// 最大瞬停时间

	private String baseBlockSecRTag = null;// 基极封锁时间

	private String spdSearchAmpPctRTag = null;// 搜索电流百分比

	private String upLimOutFreqRTag = null;// 最高频率

	private String lowLimOutFreqRTag = null;// 最低频率

	private String ovVoltProtectLevelRTag = null;// 过压保护值

	private String brakingVoltLevelRTag = null;// 制动开始电压值

	private String startUpLineLockoutRTag = null;// 开机锁定

	private String faultRecord1RTag = null;// 故障记录1

	private String faultRecord2RTag = null;// 故障记录2

	private String faultRecord3RTag = null;// 故障记录3

	private String faultRecord4RTag = null;// 故障记录4

	private String faultRecord5RTag = null;// 故障记录5

	private String faultRecord6RTag = null;// 故障记录6

	/**
	 * WTag fields mirror the RTag block field for field and start as null.
	 */
	private String thermalOloadWTag = null;// 过载保护

	private String autoRestartFltWTag = null;// 故障后自动恢复

	private String momPowerLossWTag = null;// 瞬停保护

	private String reverseInhibitWTag = null;// 禁止反转

	private String autoVoltageRegWTag = null;// 自动稳压

	private String ovVoltProtectWTag = null;// 过压保护

	private String autoAccelDecelWTag = null;// 自动加减速

	private String ovTorqDetModeWTag = null;// 堵转检测模式

	private String ovTorqDetLevWTag = null;// 堵转检测值

	private String ovTorqDetTimeWTag = null;// 堵转检测时间

	private String ovAmpPrevAccWTag = null;

	private String ovAmpPrevOperWTag = null;

	private String maxPwrLossSecWTag = null;// 最大瞬停时间

	private String baseBlockSecWTag = null;// 基极封锁时间

	private String spdSearchAmpPctWTag = null;// 搜索电流百分比

	private String upLimOutFreqWTag = null;// 最高频率

	private String lowLimOutFreqWTag = null;// 最低频率

	private String ovVoltProtectLevelWTag = null;// 过压保护值

	private String brakingVoltLevelWTag = null;// 制动开始电压值

	private String startUpLineLockoutWTag = null;// 开机锁定

	private String faultRecord1WTag = null;// 故障记录1

	private String faultRecord2WTag = null;// 故障记录2

	private String faultRecord3WTag = null;// 故障记录3

	private String faultRecord4WTag = null;// 故障记录4

	private String faultRecord5WTag = null;// 故障记录5

	private String faultRecord6WTag = null;// 故障记录6

	/**
	 * JAXB needs a no-argument constructor to create instances when unmarshalling. Because another
	 * constructor is declared, Java would not supply one, so it is written out here. Every field
	 * keeps its declared default.
	 */
	public AdcGsProtectionData() {

	}

	/**
	 * The Tag argument is never read, so the object is identical to one from the no-argument
	 * constructor.
	 */
	public AdcGsProtectionData(int Tag) {

	}

	/**
	 * With property binding, JAXB writes each annotated getter as an element named after the
	 * property, for example thermalOload with text 0 by default.
	 */
	@XmlElement
	public int getThermalOload() {
		return thermalOload;
	}

	@XmlElement
	public int getAutoRestartFlt() {
		return autoRestartFlt;
	}

	@XmlElement
	public int getMomPowerLoss() {
		return momPowerLoss;
	}

	@XmlElement
	public int getReverseInhibit() {
		return reverseInhibit;
	}

	@XmlElement
	public int getAutoVoltageReg() {
		return autoVoltageReg;
	}

	@XmlElement
	public int getOvVoltProtect() {
		return ovVoltProtect;
	}

	@XmlElement
	public int getAutoAccelDecel() {
		return autoAccelDecel;
	}

	@XmlElement
	public int getOvTorqDetMode() {
		return ovTorqDetMode;
	}

	@XmlElement
	public int getOvTorqDetLev() {
		return ovTorqDetLev;
	}

	/**
	 * Float getters are marshalled through the float text form, so the default appears as 0.1.
	 */
	@XmlElement
	public float getOvTorqDetTime() {
		return ovTorqDetTime;
	}

	@XmlElement
	public int getOvAmpPrevAcc() {
		return ovAmpPrevAcc;
	}

	@XmlElement
	public int getOvAmpPrevOper() {
		return ovAmpPrevOper;
	}

	@XmlElement
	public float getMaxPwrLossSec() {
		return maxPwrLossSec;
	}

	@XmlElement
	public float getBaseBlockSec() {
		return baseBlockSec;
	}

	@XmlElement
	public int getSpdSearchAmpPct() {
		return spdSearchAmpPct;
	}

	/**
	 * Returns the upper bound as stored, whether or not it is above lowLimOutFreq.
	 */
	@XmlElement
	public float getUpLimOutFreq() {
		return upLimOutFreq;
	}

	@XmlElement
	public float getLowLimOutFreq() {
		return lowLimOutFreq;
	}

	@XmlElement
	public float getOvVoltProtectLevel() {
		return ovVoltProtectLevel;
	}

	@XmlElement
	public float getBrakingVoltLevel() {
		return brakingVoltLevel;
	}

	@XmlElement
	public int getStartUpLineLockout() {
		return startUpLineLockout;
	}

	/**
	 * Returns whatever code was last set. Values outside 0 to 23 are possible because the setters
	 * do not check.
	 */
	@XmlElement
	public int getFaultRecord1() {
		return faultRecord1;
	}

	@XmlElement
	public int getFaultRecord2() {
		return faultRecord2;
	}

	@XmlElement
	public int getFaultRecord3() {
		return faultRecord3;
	}

	@XmlElement
	public int getFaultRecord4() {
		return faultRecord4;
	}

	@XmlElement
	public int getFaultRecord5() {
		return faultRecord5;
	}

	@XmlElement
	public int getFaultRecord6() {
		return faultRecord6;
	}

	/**
	 * While a tag is null, JAXB leaves its element out of the XML by default rather than writing
	 * an empty one. On unmarshalling, that leaves the field null.
	 */
	@XmlElement
	public String getThermalOloadRTag() {
		return thermalOloadRTag;
	}

	@XmlElement
	public String getAutoRestartFltRTag() {
		return autoRestartFltRTag;
	}

	@XmlElement
	public String getMomPowerLossRTag() {
		return momPowerLossRTag;
	}

	@XmlElement
	public String getReverseInhibitRTag() {
		return reverseInhibitRTag;
	}

	@XmlElement
	public String getAutoVoltageRegRTag() {
		return autoVoltageRegRTag;
	}

	@XmlElement
	public String getOvVoltProtectRTag() {
		return ovVoltProtectRTag;
	}

	@XmlElement
	public String getAutoAccelDecelRTag() {
		return autoAccelDecelRTag;
	}

	@XmlElement
	public String getOvTorqDetModeRTag() {
		return ovTorqDetModeRTag;
	}

	@XmlElement
	public String getOvTorqDetLevRTag() {
		return ovTorqDetLevRTag;
	}

	@XmlElement
	public String getOvTorqDetTimeRTag() {
		return ovTorqDetTimeRTag;
	}

	@XmlElement
	public String getOvAmpPrevAccRTag() {
		return ovAmpPrevAccRTag;
	}

	@XmlElement
	public String getOvAmpPrevOperRTag() {
		return ovAmpPrevOperRTag;
	}

	@XmlElement
	public String getMaxPwrLossSecRTag() {
		return maxPwrLossSecRTag;
	}

	@XmlElement
	public String getBaseBlockSecRTag() {
		return baseBlockSecRTag;
	}

	@XmlElement
	public String getSpdSearchAmpPctRTag() {
		return spdSearchAmpPctRTag;
	}

	@XmlElement
	public String getUpLimOutFreqRTag() {
		return upLimOutFreqRTag;
	}

	@XmlElement
	public String getLowLimOutFreqRTag() {
		return lowLimOutFreqRTag;
	}

	@XmlElement
	public String getOvVoltProtectLevelRTag() {
		return ovVoltProtectLevelRTag;
	}

	@XmlElement
	public String getBrakingVoltLevelRTag() {
		return brakingVoltLevelRTag;
	}

	@XmlElement
	public String getStartUpLineLockoutRTag() {
		return startUpLineLockoutRTag;
	}

	@XmlElement
	public String getFaultRecord1RTag() {
		return faultRecord1RTag;
	}

	@XmlElement
	public String getFaultRecord2RTag() {
		return faultRecord2RTag;
	}

	@XmlElement
	public String getFaultRecord3RTag() {
		return faultRecord3RTag;
	}

	@XmlElement
	public String getFaultRecord4RTag() {
		return faultRecord4RTag;
	}

	@XmlElement
	public String getFaultRecord5RTag() {
		return faultRecord5RTag;
	}

	@XmlElement
	public String getFaultRecord6RTag() {
		return faultRecord6RTag;
	}

	/**
	 * Same contract as the RTag getters: the stored string or null, with no fallback to the RTag
	 * value.
	 */
	@XmlElement
	public String getThermalOloadWTag() {
		return thermalOloadWTag;
	}

	@XmlElement
	public String getAutoRestartFltWTag() {
		return autoRestartFltWTag;
	}

	@XmlElement
	public String getMomPowerLossWTag() {
		return momPowerLossWTag;
	}

	@XmlElement
	public String getReverseInhibitWTag() {
		return reverseInhibitWTag;
	}

	@XmlElement
	public String getAutoVoltageRegWTag() {
		return autoVoltageRegWTag;
	}

	@XmlElement
	public String getOvVoltProtectWTag() {
		return ovVoltProtectWTag;
	}

	public String getAutoAccelDecelWTag() {
		return autoAccelDecelWTag;
	}

	@XmlElement
	public String getOvTorqDetModeWTag() {
		return ovTorqDetModeWTag;
	}

	@XmlElement
	public String getOvTorqDetLevWTag() {
		return ovTorqDetLevWTag;
	}

	@XmlElement
	public String getOvTorqDetTimeWTag() {
		return ovTorqDetTimeWTag;
	}

	@XmlElement
	public String getOvAmpPrevAccWTag() {
		return ovAmpPrevAccWTag;
	}

	@XmlElement
	public String getOvAmpPrevOperWTag() {
		return ovAmpPrevOperWTag;
	}

	@XmlElement
	public String getMaxPwrLossSecWTag() {
		return maxPwrLossSecWTag;
	}

	@XmlElement
	public String getBaseBlockSecWTag() {
		return baseBlockSecWTag;
	}

	@XmlElement
	public String getSpdSearchAmpPctWTag() {
		return spdSearchAmpPctWTag;
	}

	@XmlElement
	public String getUpLimOutFreqWTag() {
		return upLimOutFreqWTag;
	}

	@XmlElement
	public String getLowLimOutFreqWTag() {
		return lowLimOutFreqWTag;
	}

	@XmlElement
	public String getOvVoltProtectLevelWTag() {
		return ovVoltProtectLevelWTag;
	}

	@XmlElement
	public String getBrakingVoltLevelWTag() {
		return brakingVoltLevelWTag;
	}

	@XmlElement
	public String getStartUpLineLockoutWTag() {
		return startUpLineLockoutWTag;
	}

	@XmlElement
	public String getFaultRecord1WTag() {
		return faultRecord1WTag;
	}

	@XmlElement
	public String getFaultRecord2WTag() {
		return faultRecord2WTag;
	}

	@XmlElement
	public String getFaultRecord3WTag() {
		return faultRecord3WTag;
	}

	@XmlElement
	public String getFaultRecord4WTag() {
		return faultRecord4WTag;
	}

	@XmlElement
	public String getFaultRecord5WTag() {
		return faultRecord5WTag;
	}

	@XmlElement
	public String getFaultRecord6WTag() {
		return faultRecord6WTag;
	}

	/**
	 * Setters store the argument with no range check. For example, setThermalOload(7) keeps 7 even
	 * though only codes 0 to 2 are defined. Callers must enforce the code ranges themselves.
	 */
	public void setThermalOload(int thermalOload) {
		this.thermalOload = thermalOload;
	}

	public void setAutoRestartFlt(int autoRestartFlt) {
		this.autoRestartFlt = autoRestartFlt;
	}

	public void setMomPowerLoss(int momPowerLoss) {
		this.momPowerLoss = momPowerLoss;
	}

	public void setReverseInhibit(int reverseInhibit) {
		this.reverseInhibit = reverseInhibit;
	}

	public void setAutoVoltageReg(int autoVoltageReg) {
		this.autoVoltageReg = autoVoltageReg;
	}

	public void setOvVoltProtect(int ovVoltProtect) {
		this.ovVoltProtect = ovVoltProtect;
	}

	public void setAutoAccelDecel(int autoAccelDecel) {
		this.autoAccelDecel = autoAccelDecel;
	}

	public void setOvTorqDetMode(int ovTorqDetMode) {
		this.ovTorqDetMode = ovTorqDetMode;
	}

	public void setOvTorqDetLev(int ovTorqDetLev) {
		this.ovTorqDetLev = ovTorqDetLev;
	}

	/**
	 * Accepts any float, including negative values and NaN, with no check.
	 */
	public void setOvTorqDetTime(float ovTorqDetTime) {
		this.ovTorqDetTime = ovTorqDetTime;
	}

	public void setOvAmpPrevAcc(int ovAmpPrevAcc) {
		this.ovAmpPrevAcc = ovAmpPrevAcc;
	}

	public void setOvAmpPrevOper(int ovAmpPrevOper) {
		this.ovAmpPrevOper = ovAmpPrevOper;
	}

	public void setMaxPwrLossSec(float maxPwrLossSec) {
		this.maxPwrLossSec = maxPwrLossSec;
	}

	public void setBaseBlockSec(float baseBlockSec) {
		this.baseBlockSec = baseBlockSec;
	}

	public void setSpdSearchAmpPct(int spdSearchAmpPct) {
		this.spdSearchAmpPct = spdSearchAmpPct;
	}

	/**
	 * Setting 50.0 here while lowLimOutFreq is 60.0 is accepted and leaves the bounds inverted.
	 */
	public void setUpLimOutFreq(float upLimOutFreq) {
		this.upLimOutFreq = upLimOutFreq;
	}

	public void setLowLimOutFreq(float lowLimOutFreq) {
		this.lowLimOutFreq = lowLimOutFreq;
	}

	public void setOvVoltProtectLevel(float ovVoltProtectLevel) {
		this.ovVoltProtectLevel = ovVoltProtectLevel;
	}

	public void setBrakingVoltLevel(float brakingVoltLevel) {
		this.brakingVoltLevel = brakingVoltLevel;
	}

	public void setStartUpLineLockout(int startUpLineLockout) {
		this.startUpLineLockout = startUpLineLockout;
	}

	/**
	 * Each slot is independent: setting faultRecord1 does not move earlier values into
	 * faultRecord2.
	 */
	public void setFaultRecord1(int faultRecord1) {
		this.faultRecord1 = faultRecord1;
	}

	public void setFaultRecord2(int faultRecord2) {
		this.faultRecord2 = faultRecord2;
	}

	public void setFaultRecord3(int faultRecord3) {
		this.faultRecord3 = faultRecord3;
	}

	public void setFaultRecord4(int faultRecord4) {
		this.faultRecord4 = faultRecord4;
	}

	public void setFaultRecord5(int faultRecord5) {
		this.faultRecord5 = faultRecord5;
	}

	public void setFaultRecord6(int faultRecord6) {
		this.faultRecord6 = faultRecord6;
	}

	/**
	 * The string reference is stored as given, and null is accepted, which clears the tag.
	 */
	public void setThermalOloadRTag(String thermalOloadRTag) {
		this.thermalOloadRTag = thermalOloadRTag;
	}

	public void setAutoRestartFltRTag(String autoRestartFltRTag) {
		this.autoRestartFltRTag = autoRestartFltRTag;
	}

	public void setMomPowerLossRTag(String momPowerLossRTag) {
		this.momPowerLossRTag = momPowerLossRTag;
	}

	public void setReverseInhibitRTag(String reverseInhibitRTag) {
		this.reverseInhibitRTag = reverseInhibitRTag;
	}

	public void setAutoVoltageRegRTag(String autoVoltageRegRTag) {
		this.autoVoltageRegRTag = autoVoltageRegRTag;
	}

	public void setOvVoltProtectRTag(String ovVoltProtectRTag) {
		this.ovVoltProtectRTag = ovVoltProtectRTag;
	}

	public void setAutoAccelDecelRTag(String autoAccelDecelRTag) {
		this.autoAccelDecelRTag = autoAccelDecelRTag;
	}

	public void setOvTorqDetModeRTag(String ovTorqDetModeRTag) {
		this.ovTorqDetModeRTag = ovTorqDetModeRTag;
	}

	public void setOvTorqDetLevRTag(String ovTorqDetLevRTag) {
		this.ovTorqDetLevRTag = ovTorqDetLevRTag;
	}

	public void setOvTorqDetTimeRTag(String ovTorqDetTimeRTag) {
		this.ovTorqDetTimeRTag = ovTorqDetTimeRTag;
	}

	public void setOvAmpPrevAccRTag(String ovAmpPrevAccRTag) {
		this.ovAmpPrevAccRTag = ovAmpPrevAccRTag;
	}

	public void setOvAmpPrevOperRTag(String ovAmpPrevOperRTag) {
		this.ovAmpPrevOperRTag = ovAmpPrevOperRTag;
	}

	public void setMaxPwrLossSecRTag(String maxPwrLossSecRTag) {
		this.maxPwrLossSecRTag = maxPwrLossSecRTag;
	}

	public void setBaseBlockSecRTag(String baseBlockSecRTag) {
		this.baseBlockSecRTag = baseBlockSecRTag;
	}

	public void setSpdSearchAmpPctRTag(String spdSearchAmpPctRTag) {
		this.spdSearchAmpPctRTag = spdSearchAmpPctRTag;
	}

	public void setUpLimOutFreqRTag(String upLimOutFreqRTag) {
		this.upLimOutFreqRTag = upLimOutFreqRTag;
	}

	public void setLowLimOutFreqRTag(String lowLimOutFreqRTag) {
		this.lowLimOutFreqRTag = lowLimOutFreqRTag;
	}

	public void setOvVoltProtectLevelRTag(String ovVoltProtectLevelRTag) {
		this.ovVoltProtectLevelRTag = ovVoltProtectLevelRTag;
	}

	public void setBrakingVoltLevelRTag(String brakingVoltLevelRTag) {
		this.brakingVoltLevelRTag = brakingVoltLevelRTag;
	}

	public void setStartUpLineLockoutRTag(String startUpLineLockoutRTag) {
		this.startUpLineLockoutRTag = startUpLineLockoutRTag;
	}

	public void setFaultRecord1RTag(String faultRecord1RTag) {
		this.faultRecord1RTag = faultRecord1RTag;
	}

	public void setFaultRecord2RTag(String faultRecord2RTag) {
		this.faultRecord2RTag = faultRecord2RTag;
	}

	public void setFaultRecord3RTag(String faultRecord3RTag) {
		this.faultRecord3RTag = faultRecord3RTag;
	}

	public void setFaultRecord4RTag(String faultRecord4RTag) {
		this.faultRecord4RTag = faultRecord4RTag;
	}

	public void setFaultRecord5RTag(String faultRecord5RTag) {
		this.faultRecord5RTag = faultRecord5RTag;
	}

	public void setFaultRecord6RTag(String faultRecord6RTag) {
		this.faultRecord6RTag = faultRecord6RTag;
	}

	/**
	 * WTag setters behave like the RTag ones and never touch the matching RTag or value field.
	 */
	public void setThermalOloadWTag(String thermalOloadWTag) {
		this.thermalOloadWTag = thermalOloadWTag;
	}

	public void setAutoRestartFltWTag(String autoRestartFltWTag) {
		this.autoRestartFltWTag = autoRestartFltWTag;
	}

	public void setMomPowerLossWTag(String momPowerLossWTag) {
		this.momPowerLossWTag = momPowerLossWTag;
	}

	public void setReverseInhibitWTag(String reverseInhibitWTag) {
		this.reverseInhibitWTag = reverseInhibitWTag;
	}

	public void setAutoVoltageRegWTag(String autoVoltageRegWTag) {
		this.autoVoltageRegWTag = autoVoltageRegWTag;
	}

	public void setOvVoltProtectWTag(String ovVoltProtectWTag) {
		this.ovVoltProtectWTag = ovVoltProtectWTag;
	}

	public void setAutoAccelDecelWTag(String autoAccelDecelWTag) {
		this.autoAccelDecelWTag = autoAccelDecelWTag;
	}

	public void setOvTorqDetModeWTag(String ovTorqDetModeWTag) {
		this.ovTorqDetModeWTag = ovTorqDetModeWTag;
	}

	public void setOvTorqDetLevWTag(String ovTorqDetLevWTag) {
		this.ovTorqDetLevWTag = ovTorqDetLevWTag;
	}

	public void setOvTorqDetTimeWTag(String ovTorqDetTimeWTag) {
		this.ovTorqDetTimeWTag = ovTorqDetTimeWTag;
	}

	public void setOvAmpPrevAccWTag(String ovAmpPrevAccWTag) {
		this.ovAmpPrevAccWTag = ovAmpPrevAccWTag;
	}

	public void setOvAmpPrevOperWTag(String ovAmpPrevOperWTag) {
		this.ovAmpPrevOperWTag = ovAmpPrevOperWTag;
	}

	public void setMaxPwrLossSecWTag(String maxPwrLossSecWTag) {
		this.maxPwrLossSecWTag = maxPwrLossSecWTag;
	}

	public void setBaseBlockSecWTag(String baseBlockSecWTag) {
		this.baseBlockSecWTag = baseBlockSecWTag;
	}

	public void setSpdSearchAmpPctWTag(String spdSearchAmpPctWTag) {
		this.spdSearchAmpPctWTag = spdSearchAmpPctWTag;
	}

	public void setUpLimOutFreqWTag(String upLimOutFreqWTag) {
		this.upLimOutFreqWTag = upLimOutFreqWTag;
	}

	public void setLowLimOutFreqWTag(String lowLimOutFreqWTag) {
		this.lowLimOutFreqWTag = lowLimOutFreqWTag;
	}

	public void setOvVoltProtectLevelWTag(String ovVoltProtectLevelWTag) {
		this.ovVoltProtectLevelWTag = ovVoltProtectLevelWTag;
	}

	public void setBrakingVoltLevelWTag(String brakingVoltLevelWTag) {
		this.brakingVoltLevelWTag = brakingVoltLevelWTag;
	}

	public void setStartUpLineLockoutWTag(String startUpLineLockoutWTag) {
		this.startUpLineLockoutWTag = startUpLineLockoutWTag;
	}

	public void setFaultRecord1WTag(String faultRecord1WTag) {
		this.faultRecord1WTag = faultRecord1WTag;
	}

	public void setFaultRecord2WTag(String faultRecord2WTag) {
		this.faultRecord2WTag = faultRecord2WTag;
	}

	public void setFaultRecord3WTag(String faultRecord3WTag) {
		this.faultRecord3WTag = faultRecord3WTag;
	}

	public void setFaultRecord4WTag(String faultRecord4WTag) {
		this.faultRecord4WTag = faultRecord4WTag;
	}

	public void setFaultRecord5WTag(String faultRecord5WTag) {
		this.faultRecord5WTag = faultRecord5WTag;
	}

	public void setFaultRecord6WTag(String faultRecord6WTag) {
		this.faultRecord6WTag = faultRecord6WTag;
	}

	/**
	 * Builds "name=value" pairs separated by ", " in field declaration order. With defaults,
	 * output begins "thermalOload=0, autoRestartFlt=0" and includes "upLimOutFreq=400.0". Tags are
	 * left out, so two objects that differ only in tags print the same.
	 */
	@Override
	public String toString() {
		// Reads through the getters rather than the fields, so a subclass overriding a getter
		// changes what is printed.
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("thermalOload=");
		sbuf.append(getThermalOload());
		sbuf.append(", autoRestartFlt=");
		sbuf.append(getAutoRestartFlt());
		sbuf.append(", momPowerLoss=");
		sbuf.append(getMomPowerLoss());
		sbuf.append(", reverseInhibit=");
		sbuf.append(getReverseInhibit());
		sbuf.append(", autoVoltageReg=");
		sbuf.append(getAutoVoltageReg());
		sbuf.append(", ovVoltProtect=");
		sbuf.append(getOvVoltProtect());
		sbuf.append(", autoAccelDecel=");
		sbuf.append(getAutoAccelDecel());
		sbuf.append(", ovTorqDetMode=");
		sbuf.append(getOvTorqDetMode());
		sbuf.append(", ovTorqDetLev=");
		sbuf.append(getOvTorqDetLev());
		sbuf.append(", ovTorqDetTime=");
		// append(float) uses the Float string form, so whole values keep a ".0", as in
		// maxPwrLossSec=2.0.
		sbuf.append(getOvTorqDetTime());
		sbuf.append(", ovAmpPrevAcc=");
		sbuf.append(getOvAmpPrevAcc());
		sbuf.append(", ovAmpPrevOper=");
		sbuf.append(getOvAmpPrevOper());
		sbuf.append(", maxPwrLossSec=");
		sbuf.append(getMaxPwrLossSec());
		sbuf.append(", baseBlockSec=");
		sbuf.append(getBaseBlockSec());
		sbuf.append(", spdSearchAmpPct=");
		sbuf.append(getSpdSearchAmpPct());
		sbuf.append(", upLimOutFreq=");
		sbuf.append(getUpLimOutFreq());
		sbuf.append(", lowLimOutFreq=");
		sbuf.append(getLowLimOutFreq());
		sbuf.append(", ovVoltProtectLevel=");
		sbuf.append(getOvVoltProtectLevel());
		sbuf.append(", brakingVoltLevel=");
		sbuf.append(getBrakingVoltLevel());
		sbuf.append(", startUpLineLockout=");
		sbuf.append(getStartUpLineLockout());
		// The six fault slots close the string in order 1 to 6, with no trailing separator after
		// faultRecord6.
		sbuf.append(", faultRecord1=");
		sbuf.append(getFaultRecord1());
		sbuf.append(", faultRecord2=");
		sbuf.append(getFaultRecord2());
		sbuf.append(", faultRecord3=");
		sbuf.append(getFaultRecord3());
		sbuf.append(", faultRecord4=");
		sbuf.append(getFaultRecord4());
		sbuf.append(", faultRecord5=");
		sbuf.append(getFaultRecord5());
		sbuf.append(", faultRecord6=");
		sbuf.append(getFaultRecord6());
		return sbuf.toString();
	}

}
