/*
 * Holds one group of PID-loop, feedback-loss and sleep/wake settings as mutable fields, each read
 * and written through a getter and setter pair. The @XmlElement getters let JAXB write each value
 * as an XML element and read it back through the setters. Named integer options for the
 * input-term, offset and mode selectors sit beside the fields as static values. Elements absent
 * from the XML leave a field at its initializer, so the start values below act as defaults.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs4PidData implements Copyable{

    /**
     * Each option value equals its own suffix: 0 to 6 for the input term, 0 to 8 for the offset
     * and 0 to 3 for the mode. Nothing in this class ties the matching setters to these ranges, so
     * an out-of-range int is stored as is.
     */
    public static int pidInputTermOption0 = 0;
    public static int pidInputTermOption1 = 1;
    public static int pidInputTermOption2 = 2;
    public static int pidInputTermOption3 = 3;
    public static int pidInputTermOption4 = 4;
    public static int pidInputTermOption5 = 5;
    public static int pidInputTermOption6 = 6;
    public static int pidOffsetOption0 = 0;
    public static int pidOffsetOption1 = 1;
    public static int pidOffsetOption2 = 2;
    public static int pidOffsetOption3 = 3;
    public static int pidOffsetOption4 = 4;
    public static int pidOffsetOption5 = 5;
    public static int pidOffsetOption6 = 6;
    public static int pidOffsetOption7 = 7;
    public static int pidOffsetOption8 = 8;
    public static int pidModeOption0 = 0;
    public static int pidModeOption1 = 1;
    public static int pidModeOption2 = 2;
    public static int pidModeOption3 = 3;

    /**
     * pidInputTerm takes its start value from pidInputTermOption0 each time an instance is built,
     * while the offset and mode selections start at a literal 0, the same value as their option 0.
     */
    private int pidInputTerm = pidInputTermOption0;
    private float pidFeedbackGain = 100;
    private float pidSetpointOffset = 0;
    private float pidSetpointGain = 0;
    /**
     * The seven setpoints are separate fields numbered 1 to 7, with no array or index accessor, so
     * code that works from an index must map it to the matching getter or setter by hand.
     */
    private float pidMultipleSetpt1 = 0;
    private float pidMultipleSetpt2 = 0;
    private float pidMultipleSetpt3 = 0;
    private float pidMultipleSetpt4 = 0;
    private float pidMultipleSetpt5 = 0;
    private float pidMultipleSetpt6 = 0;
    private float pidMultipleSetpt7 = 0;
    /**
     * Proportional and integral start at 1 and derivative at 0; the integral upper limit and the
     * frequency limit start at 100, the same as the feedback gain.
     */
    private float pidProportional = 1;
    private float pidIntegral = 1;
    private float pidDerivative = 0;
    private float intUpperLimit = 100;
    private float dervFilterSec = 0;
    private float pidFreqLimit = 100;
    /**
     * The feedback-loss detect time, action and default speed all start at 0; the action is a
     * plain int with no named options in this class.
     */
    private float feedbacksigDetectTime = 0;
    private int feedbackLossAction = 0;
    private float feedbackLossSpeedDflt = 0;
    private int pidOffsetSelection = 0;
    private int pidModeSelection = 0;
    private int pidReverseEnable = 0;
    /**
     * sourceofSleep is an int selector starting at 0; the current limit during sleep starts at 50,
     * and the sleep and wake references and times start at 0.
     */
    private int sourceofSleep = 0;
    private float currentLimitDuringSleep = 50;
    private float sleepReference = 0;
    private float wakeupReference = 0;
    private float sleepTime = 0;
    private float wakeupDelayTime = 0;

    /**
     * As with every getter here, the property this getter defines names its XML element. Keep each
     * getter paired with a setter of the same property name so unmarshalling can store the value
     * back.
     */
    @XmlElement
    public int getPidInputTerm() {
        return pidInputTerm;
    }

    @XmlElement
    public float getPidFeedbackGain() {
        return pidFeedbackGain;
    }

    @XmlElement
    public float getPidSetpointOffset() {
        return pidSetpointOffset;
    }

    @XmlElement
    public float getPidSetpointGain() {
        return pidSetpointGain;
    }

    @XmlElement
    public float getPidMultipleSetpt1() {
        return pidMultipleSetpt1;
    }

    @XmlElement
    public float getPidMultipleSetpt2() {
        return pidMultipleSetpt2;
    }

    @XmlElement
    public float getPidMultipleSetpt3() {
        return pidMultipleSetpt3;
    }

    @XmlElement
    public float getPidMultipleSetpt4() {
        return pidMultipleSetpt4;
    }

    @XmlElement
    public float getPidMultipleSetpt5() {
        return pidMultipleSetpt5;
    }

    @XmlElement
    public float getPidMultipleSetpt6() {
        return pidMultipleSetpt6;
    }

    @XmlElement
    public float getPidMultipleSetpt7() {
        return pidMultipleSetpt7;
    }

    @XmlElement
    public float getPidProportional() {
        return pidProportional;
    }

    @XmlElement
    public float getPidIntegral() {
        return pidIntegral;
    }

    @XmlElement
    public float getPidDerivative() {
        return pidDerivative;
    }

    @XmlElement
    public float getIntUpperLimit() {
        return intUpperLimit;
    }

    @XmlElement
    public float getDervFilterSec() {
        return dervFilterSec;
    }

    @XmlElement
    public float getPidFreqLimit() {
        return pidFreqLimit;
    }

    @XmlElement
    public float getFeedbacksigDetectTime() {
        return feedbacksigDetectTime;
    }

    @XmlElement
    public int getFeedbackLossAction() {
        return feedbackLossAction;
    }

    @XmlElement
    public float getFeedbackLossSpeedDflt() {
        return feedbackLossSpeedDflt;
    }

    @XmlElement
    public int getPidOffsetSelection() {
        return pidOffsetSelection;
    }

    @XmlElement
    public int getPidModeSelection() {
        return pidModeSelection;
    }

    @XmlElement
    public int getPidReverseEnable() {
        return pidReverseEnable;
    }

    @XmlElement
    public int getSourceofSleep() {
        return sourceofSleep;
    }

    @XmlElement
    public float getCurrentLimitDuringSleep() {
        return currentLimitDuringSleep;
    }

    @XmlElement
    public float getSleepReference() {
        return sleepReference;
    }

    @XmlElement
    public float getWakeupReference() {
        return wakeupReference;
    }

    @XmlElement
    public float getSleepTime() {
        return sleepTime;
    }

    @XmlElement
    public float getWakeupDelayTime() {
        return wakeupDelayTime;
    }

    /**
     * Setters assign the value as given and do not compare related fields, so a wakeup reference
     * may sit below the sleep reference, or an integral limit below zero, without complaint.
     */
    public void setPidInputTerm(int pidInputTerm) {
        this.pidInputTerm = pidInputTerm;
    }

    public void setPidFeedbackGain(float pidFeedbackGain) {
        this.pidFeedbackGain = pidFeedbackGain;
    }

    public void setPidSetpointOffset(float pidSetpointOffset) {
        this.pidSetpointOffset = pidSetpointOffset;
    }

    public void setPidSetpointGain(float pidSetpointGain) {
        this.pidSetpointGain = pidSetpointGain;
    }

    public void setPidMultipleSetpt1(float pidMultipleSetpt1) {
        this.pidMultipleSetpt1 = pidMultipleSetpt1;
    }

    public void setPidMultipleSetpt2(float pidMultipleSetpt2) {
        this.pidMultipleSetpt2 = pidMultipleSetpt2;
    }

    public void setPidMultipleSetpt3(float pidMultipleSetpt3) {
        this.pidMultipleSetpt3 = pidMultipleSetpt3;
    }

    public void setPidMultipleSetpt4(float pidMultipleSetpt4) {
        this.pidMultipleSetpt4 = pidMultipleSetpt4;
    }

    public void setPidMultipleSetpt5(float pidMultipleSetpt5) {
        this.pidMultipleSetpt5 = pidMultipleSetpt5;
    }

    public void setPidMultipleSetpt6(float pidMultipleSetpt6) {
        this.pidMultipleSetpt6 = pidMultipleSetpt6;
    }

    public void setPidMultipleSetpt7(float pidMultipleSetpt7) {
        this.pidMultipleSetpt7 = pidMultipleSetpt7;
    }

    public void setPidProportional(float pidProportional) {
        this.pidProportional = pidProportional;
    }

    public void setPidIntegral(float pidIntegral) {
        this.pidIntegral = pidIntegral;
    }

    public void setPidDerivative(float pidDerivative) {
        this.pidDerivative = pidDerivative;
    }

    public void setIntUpperLimit(float intUpperLimit) {
        this.intUpperLimit = intUpperLimit;
    }

    public void setDervFilterSec(float dervFilterSec) {
        this.dervFilterSec = dervFilterSec;
    }

    public void setPidFreqLimit(float pidFreqLimit) {
        this.pidFreqLimit = pidFreqLimit;
    }

    public void setFeedbacksigDetectTime(float feedbacksigDetectTime) {
        this.feedbacksigDetectTime = feedbacksigDetectTime;
    }

    public void setFeedbackLossAction(int feedbackLossAction) {
        this.feedbackLossAction = feedbackLossAction;
    }

    public void setFeedbackLossSpeedDflt(float feedbackLossSpeedDflt) {
        this.feedbackLossSpeedDflt = feedbackLossSpeedDflt;
    }

    public void setPidOffsetSelection(int pidOffsetSelection) {
        this.pidOffsetSelection = pidOffsetSelection;
    }

    public void setPidModeSelection(int pidModeSelection) {
        this.pidModeSelection = pidModeSelection;
    }

    public void setPidReverseEnable(int pidReverseEnable) {
        this.pidReverseEnable = pidReverseEnable;
    }

    public void setSourceofSleep(int sourceofSleep) {
        this.sourceofSleep = sourceofSleep;
    }

    public void setCurrentLimitDuringSleep(float currentLimitDuringSleep) {
        this.currentLimitDuringSleep = currentLimitDuringSleep;
    }

    public void setSleepReference(float sleepReference) {
        this.sleepReference = sleepReference;
    }

    public void setWakeupReference(float wakeupReference) {
        this.wakeupReference = wakeupReference;
    }

    public void setSleepTime(float sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setWakeupDelayTime(float wakeupDelayTime) {
        this.wakeupDelayTime = wakeupDelayTime;
    }

    /**
     * Returns a fixed label rather than any field value, so logs show the same text for every
     * instance regardless of its settings.
     */
    @Override
    public String toString() {
        return "GS4 - PID Group Model (P7.xx)";
    }
}
