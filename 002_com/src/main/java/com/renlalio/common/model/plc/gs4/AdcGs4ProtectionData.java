/*
 * Holds one editable set of protection-group settings for a drive model, each kept as a plain int
 * or float field with an annotated getter and a setter for JAXB. Selection settings are small
 * integer codes, and the public static ints give those codes names that the field initializers
 * read when an instance is built. The no-argument constructor keeps the initializer defaults,
 * while the two-argument constructor also fills six voltage-dependent levels from a voltage-class
 * flag and a rating flag. No method checks one field against another or against the named codes,
 * so every value is stored exactly as given.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Represents the Data for the Protection Group (P6.xx)
 */
public class AdcGs4ProtectionData implements Copyable {
    /*
     * Thermal overload selections.
     */
    public static int thermalModeOff  = 0;
    /**
     * The named codes are not final, so the field initializers below read their current values
     * each time an instance is built; reassigning one changes the defaults of later instances
     * only, never of ones that already exist. Thermal codes run 0 to 2, and m1ThermalOvrload
     * starts at 1 while m2ThermalOvrload starts at 2.
     */
    public static int thermalModeOn   = 1;
    public static int thermalModeAlt  = 2;

    /*
     * Momentary power loss selections.
     */
    public static int momPowerLossOff     = 0;
    /**
     * momPowerLoss starts at momPowerLossOff, which is 0, so a new instance has restart and decel
     * both unselected.
     */
    public static int momPowerLossRestart = 1;
    public static int momPowerLossDecel   = 2;

    /*
     * Reverse inhibit selections.
     */
    public static int reverseInhibitOff = 0;
    public static int reverseInhibitOn  = 1;
    public static int reverseInhibitAlt = 2;

    /*
     * Automatic voltage regulator selections.
     */
    public static int autoVoltRegOff = 0;
    /**
     * autoVoltageReg starts at 0 through autoVoltRegOff; the three codes are consecutive from 0 to
     * 2.
     */
    public static int autoVoltRegOn  = 1;
    public static int autoVoltRegAlt = 2;

    /*
     * Overvoltage stall protection selections.
     */
    public static int stallProtectOff = 0;
    public static int stallProtectOn  = 1;

    /*
     * Automatic acceleration/deceleration selections.
     */
    public static int accelDecelSelA = 0;
    /**
     * The five codes are consecutive from 0 to 4, so a stored code maps to its letter by offset: 3
     * is D. autoAccelDecel starts at A, which is 0.
     */
    public static int accelDecelSelB = 1;
    public static int accelDecelSelC = 2;
    public static int accelDecelSelD = 3;
    public static int accelDecelSelE = 4;

    /*
     * Overtorque detection modes.
     */
    public static int torqDetModeA = 0;
    /**
     * Codes again run 0 to 4 in letter order; ovTorqDetMode1 and ovTorqDetMode2 both start at A,
     * which is 0.
     */
    public static int torqDetModeB = 1;
    public static int torqDetModeC = 2;
    public static int torqDetModeD = 3;
    public static int torqDetModeE = 4;

    /*
     * Overcurrent control modes.
     */
    public static int ovrCurrentModeA = 0;
    /**
     * Same 0-to-4 letter layout as the two code sets above.
     */
    public static int ovrCurrentModeB = 1;
    public static int ovrCurrentModeC = 2;
    public static int ovrCurrentModeD = 3;
    public static int ovrCurrentModeE = 4;

    /*
     * Sensor detection selections.
     */
    public static int sensorDetectNone    = 0;
    /**
     * Both names carry 0, so a stored 0 matches either one and cannot tell them apart.
     * sensorDetectSel and lowCurrentAction both start at this 0.
     */
    public static int sensorDetectDefault = 0;

    /*
     * Phase loss selections.
     */
    public static int phaseLossOff    = 0;
    public static int phaseLossFault  = 1;
    public static int phaseLossCoast  = 2;
    /**
     * inputPhaseLossOn has the same value as phaseLossFault, which is 1, so the code alone does
     * not show which name was meant. phaseLossDetectSel starts at phaseLossDetectBoth, which is 3,
     * while phaseLossAction starts at 0.
     */
    public static int inputPhaseLossOn = 1;
    public static int phaseLossDetectBoth = 3;

    /*
     * Fire mode selections.
     */
    public static int fireModeOff     = 0;
    /**
     * fireMode starts at fireModeOff, which is 0; fireModeBypass is 2.
     */
    public static int fireModeOn      = 1;
    public static int fireModeBypass  = 2;

    /*
     * DEB deceleration selections.
     */
    public static int debDecelSelA = 0;
    /**
     * Seven consecutive codes from 0 to 6 in letter order; debDecelSel starts at A, which is 0.
     */
    public static int debDecelSelB = 1;
    public static int debDecelSelC = 2;
    public static int debDecelSelD = 3;
    public static int debDecelSelE = 4;
    public static int debDecelSelF = 5;
    public static int debDecelSelG = 6;

    /*
     * STO alarm latch selections.
     */
    public static int stoAlarmLatchOff = 0;
    /**
     * stoAlarmLatch starts at 0 through stoAlarmLatchOff.
     */
    public static int stoAlarmLatchOn  = 1;

    /**
     * Field initializers run before any constructor body, so both constructors start from these
     * values, and only the two-argument constructor replaces some of them afterwards.
     */
    private int m1ThermalOvrload = thermalModeOn;
    private float m1ThermalCharacteristic = 60.0f;
    private int m2ThermalOvrload = thermalModeAlt;
    private float m2ThermalCharacteristic = 60.0f;
    private int autoRestartFlt = 0;
    private float autoRestartResetTime = 60.0f;
    private int bBlockFaultSpd = 0;
    private int speedSrchAtStart = 0;
    private int momPowerLoss = momPowerLossOff;
    private int reverseInhibit = reverseInhibitOff;
    private int autoVoltageReg = autoVoltRegOff;
    private int ovrVoltStallProtect = stallProtectOff;
    private int ovrVoltStallProtectSel = 0;
    private int autoAccelDecel = accelDecelSelA;
    private int ovTorqDetMode1 = torqDetModeA;
    private int ovTorqDetLevel1 = 120;
    private float ovTorqDetTime1 = 0.1f;
    private int ovTorqDetMode2 = torqDetModeA;
    private int ovTorqDetLevel2 = 120;
    private float ovTorqDetTime2 = 0.1f;
    private int ovrCurrentPrevAcc = 120;
    private int ovrCurrentPrevOper = 120;
    private float maxPwrLossTime = 2.0f;
    private float baseBlockTime = 0.5f;
    private int spdSearchCurrentPct = 100;
    /**
     * The output frequency bounds default to 600 and 0; nothing in this class compares them, so
     * keeping upper above lower is up to whoever sets them.
     */
    private float upperBoundOutFreq = 600.0f;
    private float lowerBoundOutFreq = 0.0f;
    /**
     * ovVoltProtectLevel and dynBrakingLevel stay 0.0 after the no-argument constructor until a
     * setter or unmarshalling fills them; the two-argument constructor gives both the same value.
     */
    private float ovVoltProtectLevel = 0.0f;
    private float dynBrakingLevel = 0.0f;
    private int lineStartLockout = 0;
    private float heatSinkOvrHeatLevel = 105.0f;
    private int coolingFanControl = 0;
    private int fanSpeed = 60;
    private int deratingMethod = 0;
    private int vctDutySelection = 0;
    /**
     * Stays 0.0 after the no-argument constructor; only the two-argument constructor derives it,
     * and it is the one level there that also depends on the rating flag.
     */
    private float lowVoltageLevel = 0.0f;
    private int ocspRampTimeNormal = 0;
    private int ocspRampTimeOverRated = 50;
    private int torqueLimit = 150;
    private int sensorDetectSel = sensorDetectNone;
    private float ptcLevel = 50.0f;
    private float rtdDetectLevel1 = 5.0f;
    private float rtdDetectLevel2 = 7.0f;
    private float rtdDropFreqLevel = 0.0f;
    private int rtdActionDelayTime = 60;
    private int phaseLossDetectSel = phaseLossDetectBoth;
    private float phaseLossDetectTime = 0.5f;
    private float phaseLossDetectLevel = 1.0f;
    private float phaseLossDetectDCITime = 0.0f;
    private int phaseLossAction = phaseLossOff;
    private float gffDetectCurrentLevel = 60.0f;
    private float gffLowPassFilterGain = 0.1f;
    private float lowCurrentLevel = 0.0f;
    private float lowCurrentDetectTime = 0.0f;
    private int lowCurrentAction = sensorDetectNone;
    private int fireMode = fireModeOff;
    private float fireModeCmdFreq = 60.0f;
    private int fireModeEnableBypass = 0;
    private float fireModeBypassDelay = 0.0f;
    private int fireModeRestartCounter = 0;
    private float fireModeResetCounterTime = 60.0f;
    private int debDecelSel = debDecelSelA;
    /**
     * debOffsetLevel and debDisableVoltLevel are two more of the six levels the two-argument
     * constructor sets; with the no-argument constructor they remain 0.0.
     */
    private float debOffsetLevel = 0.0f;
    private float debDisableVoltLevel = 0.0f;
    private float debDelayTime = 0.0f;
    private float dwellTimeAtAccel = 0.0f;
    private float dwellFreqAtAccel = 0.0f;
    private float dwellTimeAtDecel = 0.0f;
    private float dwellFreqAtDecel = 0.0f;
    private float inputPhaseLossDetectTime = 0.2f;
    /**
     * Also stays 0.0 unless the two-argument constructor or a setter sets it.
     */
    private float inputPhaseLossRippleDetect = 0.0f;
    private int stoAlarmLatch = stoAlarmLatchOff;


    /**
     * Constructor for use when unmarshalling
     */
    public AdcGs4ProtectionData() {
    }

    /**
     * Creates defaults for the given voltage class and rating
     */
    public AdcGs4ProtectionData(boolean lowVoltageClass, boolean altRating) {
        // Only the six levels in each branch change; every other field keeps its initializer
        // value. With lowVoltageClass true and altRating false, the fields become dynBrakingLevel
        // 390, ovVoltProtectLevel 390, lowVoltageLevel 180, debOffsetLevel 40, debDisableVoltLevel
        // 150 and inputPhaseLossRippleDetect 30.
        if (lowVoltageClass == true) {
            dynBrakingLevel = 390.0f;
            ovVoltProtectLevel = 390.0f;
            // altRating changes only this field: in this class it picks 200 when set and 180 when
            // not.
            lowVoltageLevel = (altRating == true) ? 200.0f : 180.0f;
            debOffsetLevel = 40.0f;
            debDisableVoltLevel = 150.0f;
            inputPhaseLossRippleDetect = 30.0f;
        } else {
            // Each value in this branch is exactly twice its counterpart in the other branch: 780
            // against 390, 80 against 40, 300 against 150 and 60 against 30.
            dynBrakingLevel = 780.0f;
            ovVoltProtectLevel = 780.0f;
            // With lowVoltageClass false and altRating true this gives 400; with both false it
            // gives 360, again twice the other class's 200 and 180.
            lowVoltageLevel = (altRating == true) ? 400.0f : 360.0f;
            debOffsetLevel = 80.0f;
            debDisableVoltLevel = 300.0f;
            inputPhaseLossRippleDetect = 60.0f;
        }
    }


    /**
     * JAXB finds each property through these annotated getters and stores unmarshalled values
     * through the setter with the same property name. Renaming a getter or its setter therefore
     * changes the XML element it reads and writes.
     */
    @XmlElement
    public int getM1ThermalOvrload() {
        return m1ThermalOvrload;
    }

    @XmlElement
    public float getM1ThermalCharacteristic() {
        return m1ThermalCharacteristic;
    }

    @XmlElement
    public int getM2ThermalOvrload() {
        return m2ThermalOvrload;
    }

    @XmlElement
    public float getM2ThermalCharacteristic() {
        return m2ThermalCharacteristic;
    }

    @XmlElement
    public int getAutoRestartFlt() {
        return autoRestartFlt;
    }

    @XmlElement
    public float getAutoRestartResetTime() {
        return autoRestartResetTime;
    }

    @XmlElement
    public int getBBlockFaultSpd() {
        return bBlockFaultSpd;
    }

    @XmlElement
    public int getSpeedSrchAtStart() {
        return speedSrchAtStart;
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
    public int getOvrVoltStallProtect() {
        return ovrVoltStallProtect;
    }

    @XmlElement
    public int getOvrVoltStallProtectSel() {
        return ovrVoltStallProtectSel;
    }

    @XmlElement
    public int getAutoAccelDecel() {
        return autoAccelDecel;
    }

    @XmlElement
    public int getOvTorqDetMode1() {
        return ovTorqDetMode1;
    }

    @XmlElement
    public int getOvTorqDetLevel1() {
        return ovTorqDetLevel1;
    }

    @XmlElement
    public float getOvTorqDetTime1() {
        return ovTorqDetTime1;
    }

    @XmlElement
    public int getOvTorqDetMode2() {
        return ovTorqDetMode2;
    }

    @XmlElement
    public int getOvTorqDetLevel2() {
        return ovTorqDetLevel2;
    }

    @XmlElement
    public float getOvTorqDetTime2() {
        return ovTorqDetTime2;
    }

    @XmlElement
    public int getOvrCurrentPrevAcc() {
        return ovrCurrentPrevAcc;
    }

    @XmlElement
    public int getOvrCurrentPrevOper() {
        return ovrCurrentPrevOper;
    }

    @XmlElement
    public float getMaxPwrLossTime() {
        return maxPwrLossTime;
    }

    @XmlElement
    public float getBaseBlockTime() {
        return baseBlockTime;
    }

    @XmlElement
    public int getSpdSearchCurrentPct() {
        return spdSearchCurrentPct;
    }

    @XmlElement
    public float getUpperBoundOutFreq() {
        return upperBoundOutFreq;
    }

    @XmlElement
    public float getLowerBoundOutFreq() {
        return lowerBoundOutFreq;
    }

    @XmlElement
    public float getOvVoltProtectLevel() {
        return ovVoltProtectLevel;
    }

    @XmlElement
    public float getDynBrakingLevel() {
        return dynBrakingLevel;
    }

    @XmlElement
    public int getLineStartLockout() {
        return lineStartLockout;
    }

    @XmlElement
    public float getHeatSinkOvrHeatLevel() {
        return heatSinkOvrHeatLevel;
    }

    @XmlElement
    public int getCoolingFanControl() {
        return coolingFanControl;
    }

    @XmlElement
    public int getFanSpeed() {
        return fanSpeed;
    }

    @XmlElement
    public int getDeratingMethod() {
        return deratingMethod;
    }

    /**
     * The getter and setter spell the property in capitals, unlike the field vctDutySelection; the
     * XML follows the method names, so the field can be renamed without affecting it.
     */
    @XmlElement
    public int getVCTDutySelection() {
        return vctDutySelection;
    }

    @XmlElement
    public float getLowVoltageLevel() {
        return lowVoltageLevel;
    }

    /**
     * As with the duty selection getter, the capitalized method names, not the field name, decide
     * how the property appears in XML.
     */
    @XmlElement
    public int getOCSPRampTimeNormal() {
        return ocspRampTimeNormal;
    }

    @XmlElement
    public int getOCSPRampTimeOverRated() {
        return ocspRampTimeOverRated;
    }

    @XmlElement
    public int getTorqueLimit() {
        return torqueLimit;
    }

    @XmlElement
    public int getSensorDetectSel() {
        return sensorDetectSel;
    }

    /**
     * The PTC and RTD getters below follow the same capitalized naming, so their XML element names
     * come from these method names.
     */
    @XmlElement
    public float getPTCLevel() {
        return ptcLevel;
    }

    @XmlElement
    public float getRTDDetectLevel1() {
        return rtdDetectLevel1;
    }

    @XmlElement
    public float getRTDDetectLevel2() {
        return rtdDetectLevel2;
    }

    @XmlElement
    public float getRTDDropFreqLevel() {
        return rtdDropFreqLevel;
    }

    @XmlElement
    public int getRTDActionDelayTime() {
        return rtdActionDelayTime;
    }

    @XmlElement
    public int getPhaseLossDetectSel() {
        return phaseLossDetectSel;
    }

    @XmlElement
    public float getPhaseLossDetectTime() {
        return phaseLossDetectTime;
    }

    @XmlElement
    public float getPhaseLossDetectLevel() {
        return phaseLossDetectLevel;
    }

    @XmlElement
    public float getPhaseLossDetectDCITime() {
        return phaseLossDetectDCITime;
    }

    @XmlElement
    public int getPhaseLossAction() {
        return phaseLossAction;
    }

    @XmlElement
    public float getGFFDetectCurrentLevel() {
        return gffDetectCurrentLevel;
    }

    @XmlElement
    public float getGFFLowPassFilterGain() {
        return gffLowPassFilterGain;
    }

    @XmlElement
    public float getLowCurrentLevel() {
        return lowCurrentLevel;
    }

    @XmlElement
    public float getLowCurrentDetectTime() {
        return lowCurrentDetectTime;
    }

    @XmlElement
    public int getLowCurrentAction() {
        return lowCurrentAction;
    }

    @XmlElement
    public int getFireMode() {
        return fireMode;
    }

    @XmlElement
    public float getFireModeCmdFreq() {
        return fireModeCmdFreq;
    }

    @XmlElement
    public int getFireModeEnableBypass() {
        return fireModeEnableBypass;
    }

    @XmlElement
    public float getFireModeBypassDelay() {
        return fireModeBypassDelay;
    }

    @XmlElement
    public int getFireModeRestartCounter() {
        return fireModeRestartCounter;
    }

    @XmlElement
    public float getFireModeResetCounterTime() {
        return fireModeResetCounterTime;
    }

    /**
     * The DEB getters keep the capitalized form too; renaming any of them renames its XML element.
     */
    @XmlElement
    public int getDEBDecelSel() {
        return debDecelSel;
    }

    @XmlElement
    public float getDEBOffsetLevel() {
        return debOffsetLevel;
    }

    @XmlElement
    public float getDEBDisableVoltLevel() {
        return debDisableVoltLevel;
    }

    @XmlElement
    public float getDEBDelayTime() {
        return debDelayTime;
    }

    @XmlElement
    public float getDwellTimeAtAccel() {
        return dwellTimeAtAccel;
    }

    @XmlElement
    public float getDwellFreqAtAccel() {
        return dwellFreqAtAccel;
    }

    @XmlElement
    public float getDwellTimeAtDecel() {
        return dwellTimeAtDecel;
    }

    @XmlElement
    public float getDwellFreqAtDecel() {
        return dwellFreqAtDecel;
    }

    @XmlElement
    public float getInputPhaseLossDetectTime() {
        return inputPhaseLossDetectTime;
    }

    @XmlElement
    public float getInputPhaseLossRippleDetect() {
        return inputPhaseLossRippleDetect;
    }

    /**
     * Capitalized like the other abbreviated getters, so the XML name comes from this method.
     */
    @XmlElement
    public int getSTOAlarmLatch() {
        return stoAlarmLatch;
    }


    /**
     * Setters assign without range or code checks: setM1ThermalOvrload(7) stores 7 even though the
     * named thermal codes stop at 2.
     */
    public void setM1ThermalOvrload(int data) {
        m1ThermalOvrload = data;
    }

    public void setM1ThermalCharacteristic(float data) {
        m1ThermalCharacteristic = data;
    }

    public void setM2ThermalOvrload(int data) {
        m2ThermalOvrload = data;
    }

    public void setM2ThermalCharacteristic(float data) {
        m2ThermalCharacteristic = data;
    }

    public void setAutoRestartFlt(int data) {
        autoRestartFlt = data;
    }

    public void setAutoRestartResetTime(float data) {
        autoRestartResetTime = data;
    }

    public void setBBlockFaultSpd(int data) {
        bBlockFaultSpd = data;
    }

    public void setSpeedSrchAtStart(int data) {
        speedSrchAtStart = data;
    }

    public void setMomPowerLoss(int data) {
        momPowerLoss = data;
    }

    public void setReverseInhibit(int data) {
        reverseInhibit = data;
    }

    public void setAutoVoltageReg(int data) {
        autoVoltageReg = data;
    }

    public void setOvrVoltStallProtect(int data) {
        ovrVoltStallProtect = data;
    }

    public void setOvrVoltStallProtectSel(int data) {
        ovrVoltStallProtectSel = data;
    }

    public void setAutoAccelDecel(int data) {
        autoAccelDecel = data;
    }

    public void setOvTorqDetMode1(int data) {
        ovTorqDetMode1 = data;
    }

    public void setOvTorqDetLevel1(int data) {
        ovTorqDetLevel1 = data;
    }

    public void setOvTorqDetTime1(float data) {
        ovTorqDetTime1 = data;
    }

    public void setOvTorqDetMode2(int data) {
        ovTorqDetMode2 = data;
    }

    public void setOvTorqDetLevel2(int data) {
        ovTorqDetLevel2 = data;
    }

    public void setOvTorqDetTime2(float data) {
        ovTorqDetTime2 = data;
    }

    public void setOvrCurrentPrevAcc(int data) {
        ovrCurrentPrevAcc = data;
    }

    public void setOvrCurrentPrevOper(int data) {
        ovrCurrentPrevOper = data;
    }

    public void setMaxPwrLossTime(float data) {
        maxPwrLossTime = data;
    }

    public void setBaseBlockTime(float data) {
        baseBlockTime = data;
    }

    public void setSpdSearchCurrentPct(int data) {
        spdSearchCurrentPct = data;
    }

    /**
     * Nothing here compares the new value with lowerBoundOutFreq, so setting 10 while the lower
     * bound is 50 leaves the pair reversed.
     */
    public void setUpperBoundOutFreq(float data) {
        upperBoundOutFreq = data;
    }

    public void setLowerBoundOutFreq(float data) {
        lowerBoundOutFreq = data;
    }

    /**
     * Changing this level leaves dynBrakingLevel as it was, even though the two-argument
     * constructor gives both the same starting value.
     */
    public void setOvVoltProtectLevel(float data) {
        ovVoltProtectLevel = data;
    }

    public void setDynBrakingLevel(float data) {
        dynBrakingLevel = data;
    }

    public void setLineStartLockout(int data) {
        lineStartLockout = data;
    }

    public void setHeatSinkOvrHeatLevel(float data) {
        heatSinkOvrHeatLevel = data;
    }

    public void setCoolingFanControl(int data) {
        coolingFanControl = data;
    }

    public void setFanSpeed(int data) {
        fanSpeed = data;
    }

    public void setDeratingMethod(int data) {
        deratingMethod = data;
    }

    public void setVCTDutySelection(int data) {
        vctDutySelection = data;
    }

    /**
     * Overwrites whatever the two-argument constructor derived; the class and rating flags are not
     * stored, so nothing recomputes this later.
     */
    public void setLowVoltageLevel(float data) {
        lowVoltageLevel = data;
    }

    public void setOCSPRampTimeNormal(int data) {
        ocspRampTimeNormal = data;
    }

    public void setOCSPRampTimeOverRated(int data) {
        ocspRampTimeOverRated = data;
    }

    public void setTorqueLimit(int data) {
        torqueLimit = data;
    }

    public void setSensorDetectSel(int data) {
        sensorDetectSel = data;
    }

    public void setPTCLevel(float data) {
        ptcLevel = data;
    }

    public void setRTDDetectLevel1(float data) {
        rtdDetectLevel1 = data;
    }

    public void setRTDDetectLevel2(float data) {
        rtdDetectLevel2 = data;
    }

    public void setRTDDropFreqLevel(float data) {
        rtdDropFreqLevel = data;
    }

    public void setRTDActionDelayTime(int data) {
        rtdActionDelayTime = data;
    }

    /**
     * Stores any int, including codes outside the named phase-loss values 0 to 3.
     */
    public void setPhaseLossDetectSel(int data) {
        phaseLossDetectSel = data;
    }

    public void setPhaseLossDetectTime(float data) {
        phaseLossDetectTime = data;
    }

    public void setPhaseLossDetectLevel(float data) {
        phaseLossDetectLevel = data;
    }

    public void setPhaseLossDetectDCITime(float data) {
        phaseLossDetectDCITime = data;
    }

    public void setPhaseLossAction(int data) {
        phaseLossAction = data;
    }

    public void setGFFDetectCurrentLevel(float data) {
        gffDetectCurrentLevel = data;
    }

    public void setGFFLowPassFilterGain(float data) {
        gffLowPassFilterGain = data;
    }

    public void setLowCurrentLevel(float data) {
        lowCurrentLevel = data;
    }

    public void setLowCurrentDetectTime(float data) {
        lowCurrentDetectTime = data;
    }

    public void setLowCurrentAction(int data) {
        lowCurrentAction = data;
    }

    /**
     * Stores the code as given; fireModeCmdFreq and the bypass fields are not changed when the
     * mode changes.
     */
    public void setFireMode(int data) {
        fireMode = data;
    }

    public void setFireModeCmdFreq(float data) {
        fireModeCmdFreq = data;
    }

    public void setFireModeEnableBypass(int data) {
        fireModeEnableBypass = data;
    }

    public void setFireModeBypassDelay(float data) {
        fireModeBypassDelay = data;
    }

    public void setFireModeRestartCounter(int data) {
        fireModeRestartCounter = data;
    }

    public void setFireModeResetCounterTime(float data) {
        fireModeResetCounterTime = data;
    }

    /**
     * Accepts any int, not only the seven codes 0 to 6.
     */
    public void setDEBDecelSel(int data) {
        debDecelSel = data;
    }

    public void setDEBOffsetLevel(float data) {
        debOffsetLevel = data;
    }

    public void setDEBDisableVoltLevel(float data) {
        debDisableVoltLevel = data;
    }

    public void setDEBDelayTime(float data) {
        debDelayTime = data;
    }

    public void setDwellTimeAtAccel(float data) {
        dwellTimeAtAccel = data;
    }

    public void setDwellFreqAtAccel(float data) {
        dwellFreqAtAccel = data;
    }

    public void setDwellTimeAtDecel(float data) {
        dwellTimeAtDecel = data;
    }

    public void setDwellFreqAtDecel(float data) {
        dwellFreqAtDecel = data;
    }

    public void setInputPhaseLossDetectTime(float data) {
        inputPhaseLossDetectTime = data;
    }

    public void setInputPhaseLossRippleDetect(float data) {
        inputPhaseLossRippleDetect = data;
    }

    /**
     * Stores any int; only 0 and 1 have names.
     */
    public void setSTOAlarmLatch(int data) {
        stoAlarmLatch = data;
    }

    /**
     * Returns the same fixed label for every instance and shows no field values, so two instances
     * with different settings print the same text.
     */
    @Override
    public String toString() {
        return "GS4 - Protection Group Model (P6.xx)";
    }
}
