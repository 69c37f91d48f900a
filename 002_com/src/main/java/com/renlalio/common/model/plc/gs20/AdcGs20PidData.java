/*
 * Holds one PID settings group for a GS20 drive as a bean of float and int values, each starting
 * at a field-initializer default. Every value has a getter marked with @XmlElement and an
 * unannotated setter, which JAXB pairs by name to write and read the object as XML. When reading,
 * any element missing from the document leaves its default in place. Four public final constants
 * at the top supply some of those defaults. Setters store whatever they receive, and toString
 * returns a fixed label.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * AdcGs20PidData - GS20 PID Group Data Object
 * Class container for GS20 PID Group settings
 *
 */
public class AdcGs20PidData implements Copyable
{
    /**
     * These constants are public final instance fields, so every object carries its own copy and
     * callers can read them directly. They must stay above the fields that use them, because Java
     * rejects a simple-name forward reference to a field inside an instance initializer.
     */
    final public int defaultZeroInt = 0;
    final public float defaultOneFloat = 1.0f;
    /**
     * altZeroInt and altOneFloat hold the same values as the default pair (0 and 1.0f), so fields
     * initialized from either pair start out identical.
     */
    final public int altZeroInt = 0;
    final public float altOneFloat = 1.0f;
    /**
     * Instance initializers run in declaration order. pidFeedbackTerm takes defaultZeroInt (0),
     * and pidProportional below takes defaultOneFloat (1.0f).
     */
    private int pidFeedbackTerm = defaultZeroInt;
    private float pidProportional = defaultOneFloat;
    /**
     * Starts at 1.0 from altOneFloat, the same value pidIntegral2 is given directly further down.
     */
    private float pidIntegral = altOneFloat;
    /**
     * altZeroInt is an int, so Java widens its 0 to 0.0f when storing it in this float field; the
     * result equals the 0.0f default of differentialTime2.
     */
    private float differentialTime = altZeroInt;
    /**
     * Both limits start at 100, as does pidOutputCmdRevLimit further down.
     */
    private float upperLimitIntegral = 100;
    private float pidOutputPosLimit = 100;
    private float pidFeedbackComm = 0.0f;
    private float pidDelayTime = 0.0f;
    private float feedbackSignalDetectTime = 0.0f;
    private int feedbackSignalFaultTreat = 0;
    /**
     * Sleep frequency, wakeup frequency and sleep time all start at 0.0. The setters do not relate
     * them, so the caller decides how the sleep and wakeup values compare.
     */
    private float sleepFreq = 0.0f;
    private float wakeupFreq = 0.0f;
    private float sleepTime = 0.0f;
    private float feedbackSignalErrDevLev = 10.0f;
    private float feedbackSignalErrDevTime = 5.0f;
    private float pidFeedbackFilter = 5.0f;
    private int pidCompensationSelect = 0;
    private float pidCompensation = 0.0f;
    private int sleepModeSet = 0;
    private float pidWakeupIntegralLimit = 50.0f;
    private int modeSelection = 0;
    private int enablePidOperDir = 0;
    private float pidWakeupDelayTime = 0.0f;
    /**
     * Starts at 2, the only int in this class with a non-zero default.
     */
    private int pidControlFlag = 2;
    private float pidOutputCmdRevLimit = 100.0f;
    private float accelDecelTimePid = 0.0f;
    private int pidFreqBase100 = 0;
    /**
     * Second gain set. Its defaults (1.0, 1.0, 0.0) equal the values the first set receives from
     * the constants above, so both sets are identical on a fresh instance.
     */
    private float pidProportional2 = 1.0f;
    private float pidIntegral2 = 1.0f;
    private float differentialTime2 = 0.0f;
    private int pidTargetSource = 0;
    private float pidTargetSetting = 50.0f;
    private float masAuxRevCutoff = 10.0f;
    private float pidDevLimit = 0.0f;
    private float integralSeparation = 0.0f;
    private float smartStartupLev = 5.0f;
    private float smartStartupFreq = 0.0f;
    private float smartStartupAccel = 3.0f;
    private int pid2ParamSwitchCond = 0;
    /**
     * Default to 10.0 and 40.0. The setters let a caller store the two in either order.
     */
    private float pidParamSwitchDev1 = 10.0f;
    private float pidParamSwitchDev2 = 40.0f;
    /**
     * Declared with the int literal 0, which is widened to 0.0f for this float field.
     */
    private float revStartupRunTime = 0;

    /**
     * JAXB pairs this annotated getter with setPidFeedbackTerm and, because the annotation gives
     * no name, names the element after the property, pidFeedbackTerm. Renaming either accessor
     * changes the XML mapping.
     */
    @XmlElement()
    public int getPidFeedbackTerm() {
        return pidFeedbackTerm;
    }

    @XmlElement()
    public float getPidProportional() {
        return pidProportional;
    }

    @XmlElement()
    public float getPidIntegral() {
        return pidIntegral;
    }

    @XmlElement()
    public float getDifferentialTime() {
        return differentialTime;
    }

    @XmlElement()
    public float getUpperLimitIntegral() {
        return upperLimitIntegral;
    }

    @XmlElement()
    public float getPidOutputPosLimit() {
        return pidOutputPosLimit;
    }

    @XmlElement()
    public float getPidFeedbackComm() {
        return pidFeedbackComm;
    }

    @XmlElement()
    public float getPidDelayTime() {
        return pidDelayTime;
    }

    @XmlElement()
    public float getFeedbackSignalDetectTime() {
        return feedbackSignalDetectTime;
    }

    @XmlElement()
    public int getFeedbackSignalFaultTreat() {
        return feedbackSignalFaultTreat;
    }

    @XmlElement()
    public float getSleepFreq() {
        return sleepFreq;
    }

    @XmlElement()
    public float getWakeupFreq() {
        return wakeupFreq;
    }

    @XmlElement()
    public float getSleepTime() {
        return sleepTime;
    }

    @XmlElement()
    public float getFeedbackSignalErrDevLev() {
        return feedbackSignalErrDevLev;
    }

    @XmlElement()
    public float getFeedbackSignalErrDevTime() {
        return feedbackSignalErrDevTime;
    }

    @XmlElement()
    public float getPidFeedbackFilter() {
        return pidFeedbackFilter;
    }

    @XmlElement()
    public int getPidCompensationSelect() {
        return pidCompensationSelect;
    }

    @XmlElement()
    public float getPidCompensation() {
        return pidCompensation;
    }

    @XmlElement()
    public int getSleepModeSet() {
        return sleepModeSet;
    }

    @XmlElement()
    public float getPidWakeupIntegralLimit() {
        return pidWakeupIntegralLimit;
    }

    @XmlElement()
    public int getModeSelection() {
        return modeSelection;
    }

    @XmlElement()
    public int getEnablePidOperDir() {
        return enablePidOperDir;
    }

    @XmlElement()
    public float getPidWakeupDelayTime() {
        return pidWakeupDelayTime;
    }

    /**
     * Returns 2 on a fresh instance, and also after reading XML that omits this element.
     */
    @XmlElement()
    public int getPidControlFlag() {
        return pidControlFlag;
    }

    @XmlElement()
    public float getPidOutputCmdRevLimit() {
        return pidOutputCmdRevLimit;
    }

    @XmlElement()
    public float getAccelDecelTimePid() {
        return accelDecelTimePid;
    }

    @XmlElement()
    public int getPidFreqBase100() {
        return pidFreqBase100;
    }

    @XmlElement()
    public float getPidProportional2() {
        return pidProportional2;
    }

    @XmlElement()
    public float getPidIntegral2() {
        return pidIntegral2;
    }

    @XmlElement()
    public float getDifferentialTime2() {
        return differentialTime2;
    }

    @XmlElement()
    public int getPidTargetSource() {
        return pidTargetSource;
    }

    @XmlElement()
    public float getPidTargetSetting() {
        return pidTargetSetting;
    }

    @XmlElement()
    public float getMasAuxRevCutoff() {
        return masAuxRevCutoff;
    }

    @XmlElement()
    public float getPidDevLimit() {
        return pidDevLimit;
    }

    @XmlElement()
    public float getIntegralSeparation() {
        return integralSeparation;
    }

    @XmlElement()
    public float getSmartStartupLev() {
        return smartStartupLev;
    }

    @XmlElement()
    public float getSmartStartupFreq() {
        return smartStartupFreq;
    }

    @XmlElement()
    public float getSmartStartupAccel() {
        return smartStartupAccel;
    }

    @XmlElement()
    public int getPid2ParamSwitchCond() {
        return pid2ParamSwitchCond;
    }

    @XmlElement()
    public float getPidParamSwitchDev1() {
        return pidParamSwitchDev1;
    }

    @XmlElement()
    public float getPidParamSwitchDev2() {
        return pidParamSwitchDev2;
    }

    @XmlElement()
    public float getRevStartupRunTime() {
        return revStartupRunTime;
    }

    /**
     * Setters carry no annotation and are found through their getters. None of them validates its
     * argument, so negative numbers or NaN passed to the float setters are stored as given.
     */
    public void setPidFeedbackTerm(int pidFeedbackTerm) {
        this.pidFeedbackTerm = pidFeedbackTerm;
    }

    public void setPidProportional(float pidProportional) {
        this.pidProportional = pidProportional;
    }

    public void setPidIntegral(float pidIntegral) {
        this.pidIntegral = pidIntegral;
    }

    /**
     * Replaces the widened altZeroInt default. The constant itself is not affected, because this
     * field holds its own primitive copy.
     */
    public void setDifferentialTime(float differentialTime) {
        this.differentialTime = differentialTime;
    }

    public void setUpperLimitIntegral(float upperLimitIntegral) {
        this.upperLimitIntegral = upperLimitIntegral;
    }

    public void setPidOutputPosLimit(float pidOutputPosLimit) {
        this.pidOutputPosLimit = pidOutputPosLimit;
    }

    public void setPidFeedbackComm(float pidFeedbackComm) {
        this.pidFeedbackComm = pidFeedbackComm;
    }

    public void setPidDelayTime(float pidDelayTime) {
        this.pidDelayTime = pidDelayTime;
    }

    public void setFeedbackSignalDetectTime(float feedbackSignalDetectTime) {
        this.feedbackSignalDetectTime = feedbackSignalDetectTime;
    }

    public void setFeedbackSignalFaultTreat(int feedbackSignalFaultTreat) {
        this.feedbackSignalFaultTreat = feedbackSignalFaultTreat;
    }

    public void setSleepFreq(float sleepFreq) {
        this.sleepFreq = sleepFreq;
    }

    public void setWakeupFreq(float wakeupFreq) {
        this.wakeupFreq = wakeupFreq;
    }

    public void setSleepTime(float sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setFeedbackSignalErrDevLev(float feedbackSignalErrDevLev) {
        this.feedbackSignalErrDevLev = feedbackSignalErrDevLev;
    }

    public void setFeedbackSignalErrDevTime(float feedbackSignalErrDevTime) {
        this.feedbackSignalErrDevTime = feedbackSignalErrDevTime;
    }

    public void setPidFeedbackFilter(float pidFeedbackFilter) {
        this.pidFeedbackFilter = pidFeedbackFilter;
    }

    public void setPidCompensationSelect(int pidCompensationSelect) {
        this.pidCompensationSelect = pidCompensationSelect;
    }

    public void setPidCompensation(float pidCompensation) {
        this.pidCompensation = pidCompensation;
    }

    public void setSleepModeSet(int sleepModeSet) {
        this.sleepModeSet = sleepModeSet;
    }

    public void setPidWakeupIntegralLimit(float pidWakeupIntegralLimit) {
        this.pidWakeupIntegralLimit = pidWakeupIntegralLimit;
    }

    public void setModeSelection(int modeSelection) {
        this.modeSelection = modeSelection;
    }

    public void setEnablePidOperDir(int enablePidOperDir) {
        this.enablePidOperDir = enablePidOperDir;
    }

    public void setPidWakeupDelayTime(float pidWakeupDelayTime) {
        this.pidWakeupDelayTime = pidWakeupDelayTime;
    }

    /**
     * Accepts any int, including values other than the default of 2.
     */
    public void setPidControlFlag(int pidControlFlag) {
        this.pidControlFlag = pidControlFlag;
    }

    public void setPidOutputCmdRevLimit(float pidOutputCmdRevLimit) {
        this.pidOutputCmdRevLimit = pidOutputCmdRevLimit;
    }

    public void setAccelDecelTimePid(float accelDecelTimePid) {
        this.accelDecelTimePid = accelDecelTimePid;
    }

    public void setPidFreqBase100(int pidFreqBase100) {
        this.pidFreqBase100 = pidFreqBase100;
    }

    public void setPidProportional2(float pidProportional2) {
        this.pidProportional2 = pidProportional2;
    }

    public void setPidIntegral2(float pidIntegral2) {
        this.pidIntegral2 = pidIntegral2;
    }

    public void setDifferentialTime2(float differentialTime2) {
        this.differentialTime2 = differentialTime2;
    }

    public void setPidTargetSource(int pidTargetSource) {
        this.pidTargetSource = pidTargetSource;
    }

    public void setPidTargetSetting(float pidTargetSetting) {
        this.pidTargetSetting = pidTargetSetting;
    }

    public void setMasAuxRevCutoff(float masAuxRevCutoff) {
        this.masAuxRevCutoff = masAuxRevCutoff;
    }

    public void setPidDevLimit(float pidDevLimit) {
        this.pidDevLimit = pidDevLimit;
    }

    public void setIntegralSeparation(float integralSeparation) {
        this.integralSeparation = integralSeparation;
    }

    public void setSmartStartupLev(float smartStartupLev) {
        this.smartStartupLev = smartStartupLev;
    }

    public void setSmartStartupFreq(float smartStartupFreq) {
        this.smartStartupFreq = smartStartupFreq;
    }

    public void setSmartStartupAccel(float smartStartupAccel) {
        this.smartStartupAccel = smartStartupAccel;
    }

    public void setPid2ParamSwitchCond(int pid2ParamSwitchCond) {
        this.pid2ParamSwitchCond = pid2ParamSwitchCond;
    }

    public void setPidParamSwitchDev1(float pidParamSwitchDev1) {
        this.pidParamSwitchDev1 = pidParamSwitchDev1;
    }

    public void setPidParamSwitchDev2(float pidParamSwitchDev2) {
        this.pidParamSwitchDev2 = pidParamSwitchDev2;
    }

    /**
     * Last setter. Each field in the class except the four public constants has exactly one getter
     * and one setter.
     */
    public void setRevStartupRunTime(float revStartupRunTime) {
        this.revStartupRunTime = revStartupRunTime;
    }

    /**
     * Returns the same label for every instance; field values never appear in it.
     */
    @Override
    public String toString() {
        return "GS20 - PID Group Model (P8.xx)";
    }
}
