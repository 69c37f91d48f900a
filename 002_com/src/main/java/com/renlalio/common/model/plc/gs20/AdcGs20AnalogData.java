/*
 * Holds a second group of GS20 drive settings, covering the AI, AO and VR values, as a mutable
 * JAXB-bindable bean. Every setting is a private int or float with a default, exposed through an
 * @XmlElement getter and an unannotated setter whose names spell AI or AO in capitals. JAXB reads
 * the getters when writing XML and calls the setters when reading it, so elements absent from the
 * XML leave the field defaults in place. The only method that is not an accessor is toString,
 * which ignores the fields.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Only primitive fields are held, so instances share no mutable objects and each setter affects
 * just its own field.
 */
public class AdcGs20AnalogData implements Copyable {

    /**
     * AI1 selection defaults to 1 while AI2 defaults to 0, so the two inputs start out set
     * differently.
     */
    private int ai1InputSelect = 1;

    private int ai2InputSelect = 0;

    /**
     * Bias values are floats and the PosNegBias ints beside them are separate fields. Nothing in
     * this class links a bias value to its PosNegBias field.
     */
    private float ai1InputBias = 0.0f;

    private float ai2InputBias = 0.0f;

    private int ai1PosNegBias = 0;

    private int ai2PosNegBias = 0;

    /**
     * An int rather than a boolean, so it is written to XML as a number and any int value is
     * accepted.
     */
    private int negFreqReverse = 0;

    /**
     * Gains default to 100.0, matching the AO1 and VR gains below. The setters accept any float,
     * including zero or negative values.
     */
    private float ai1Gain = 100.0f;

    private float ai2Gain = 100.0f;

    /**
     * Filter times for AI1, AI2, AO1 and VR all default to 0.01.
     */
    private float ai1LpfTime = 0.01f;

    private float ai2LpfTime = 0.01f;

    private int aiAddition = 0;

    private int aiSignalLoss = 0;

    private int ao1OutputFunction = 0;

    private float ao1OutputGain = 100.0f;

    private int ao1ReverseDir = 0;

    private float ao1OutputBias = 0.0f;

    /**
     * The term-input fields for AI1 and AI2 and the PLC AO term all start at 0.
     */
    private int ai1TermInput = 0;

    private int ai2TermInput = 0;

    private int plcAOTerm = 0;

    private int ao1OutputSelect = 0;

    private float ao1DcLevel = 0.0f;

    private float ao1FilterTime = 0.01f;

    /**
     * VR selection defaults to 1 like AI1, and its bias, gain and filter fields reuse the AI1
     * defaults of 0, 100 and 0.01.
     */
    private int vrInputSelect = 1;

    private float vrInputBias = 0.0f;

    private int vrPosNegBias = 0;

    private float vrGain = 100.0f;

    private float vrFilterTime = 0.01f;

    private int aiLevelSource = 0;

    /**
     * Upper and lower levels default to 50 and 10. No setter checks that the upper value stays
     * above the lower one.
     */
    private float aiUpperLevel = 50.0f;

    private float aiLowerLevel = 10.0f;

    /**
     * The fields after this one form pairs, in which each XPoint field has a PropXPoint partner.
     * The defaults place each mid pair exactly halfway between its low and high pairs.
     */
    private int aiCurveCalc = 0;

    /**
     * AI2 defaults are low (4, 0), mid (12, 50) and high (20, 100), so the mid values follow (4 +
     * 20) / 2 = 12 and (0 + 100) / 2 = 50. Changing low or high does not move the mid pair, since
     * each field is set on its own.
     */
    private float ai2LowPoint = 4.0f;

    private float ai2PropLowPoint = 0.0f;

    private float ai2MidPoint = 12.0f;

    private float ai2PropMidPoint = 50.0f;

    private float ai2HighPoint = 20.0f;

    private float ai2PropHighPoint = 100.0f;

    /**
     * AI1 defaults are low (0, 0), mid (5, 50) and high (10, 100), so (0 + 10) / 2 = 5, and the
     * Prop side again runs 0, 50, 100.
     */
    private float ai1LowPoint = 0.0f;

    private float ai1PropLowPoint = 0.0f;

    private float ai1MidPoint = 5.0f;

    private float ai1PropMidPoint = 50.0f;

    private float ai1HighPoint = 10.0f;

    private float ai1PropHighPoint = 100.0f;

    /**
     * The negative-side pairs mirror the AI1 positive ones with flipped signs: high (0, 0), mid
     * (-5, -50), low (-10, -100). Here the high field holds the larger number and the low field
     * the more negative one.
     */
    private float ai1NegHighPoint = 0.0f;

    private float ai1NegPropHighPoint = 0.0f;

    private float ai1NegMidPoint = -5.0f;

    private float ai1NegPropMidPoint = -50.0f;

    private float ai1NegLowPoint = -10.0f;

    private float ai1NegPropLowPoint = -100.0f;

    /**
     * Getter names spell the prefix as AI1 or AO1 in capitals while fields use lowercase ai1 and
     * ao1. Each setter repeats the getter's spelling so JAXB can pair them into one property.
     */
    @XmlElement
    public int getAI1InputSelect() {
        return ai1InputSelect;
    }

    @XmlElement
    public int getAI2InputSelect() {
        return ai2InputSelect;
    }

    @XmlElement
    public float getAI1InputBias() {
        return ai1InputBias;
    }

    @XmlElement
    public float getAI2InputBias() {
        return ai2InputBias;
    }

    @XmlElement
    public int getAI1PosNegBias() {
        return ai1PosNegBias;
    }

    @XmlElement
    public int getAI2PosNegBias() {
        return ai2PosNegBias;
    }

    @XmlElement
    public int getNegFreqReverse() {
        return negFreqReverse;
    }

    @XmlElement
    public float getAI1Gain() {
        return ai1Gain;
    }

    @XmlElement
    public float getAI2Gain() {
        return ai2Gain;
    }

    @XmlElement
    public float getAI1LpfTime() {
        return ai1LpfTime;
    }

    @XmlElement
    public float getAI2LpfTime() {
        return ai2LpfTime;
    }

    @XmlElement
    public int getAIAddition() {
        return aiAddition;
    }

    @XmlElement
    public int getAISignalLoss() {
        return aiSignalLoss;
    }

    @XmlElement
    public int getAO1OutputFunction() {
        return ao1OutputFunction;
    }

    @XmlElement
    public float getAO1OutputGain() {
        return ao1OutputGain;
    }

    @XmlElement
    public int getAO1ReverseDir() {
        return ao1ReverseDir;
    }

    @XmlElement
    public float getAO1OutputBias() {
        return ao1OutputBias;
    }

    @XmlElement
    public int getAI1TermInput() {
        return ai1TermInput;
    }

    @XmlElement
    public int getAI2TermInput() {
        return ai2TermInput;
    }

    @XmlElement
    public int getPlcAOTerm() {
        return plcAOTerm;
    }

    @XmlElement
    public int getAO1OutputSelect() {
        return ao1OutputSelect;
    }

    @XmlElement
    public float getAO1DcLevel() {
        return ao1DcLevel;
    }

    @XmlElement
    public float getAO1FilterTime() {
        return ao1FilterTime;
    }

    @XmlElement
    public int getVrInputSelect() {
        return vrInputSelect;
    }

    @XmlElement
    public float getVrInputBias() {
        return vrInputBias;
    }

    @XmlElement
    public int getVrPosNegBias() {
        return vrPosNegBias;
    }

    @XmlElement
    public float getVrGain() {
        return vrGain;
    }

    @XmlElement
    public float getVrFilterTime() {
        return vrFilterTime;
    }

    @XmlElement
    public int getAILevelSource() {
        return aiLevelSource;
    }

    @XmlElement
    public float getAIUpperLevel() {
        return aiUpperLevel;
    }

    @XmlElement
    public float getAILowerLevel() {
        return aiLowerLevel;
    }

    @XmlElement
    public int getAICurveCalc() {
        return aiCurveCalc;
    }

    @XmlElement
    public float getAI2LowPoint() {
        return ai2LowPoint;
    }

    @XmlElement
    public float getAI2PropLowPoint() {
        return ai2PropLowPoint;
    }

    @XmlElement
    public float getAI2MidPoint() {
        return ai2MidPoint;
    }

    @XmlElement
    public float getAI2PropMidPoint() {
        return ai2PropMidPoint;
    }

    @XmlElement
    public float getAI2HighPoint() {
        return ai2HighPoint;
    }

    @XmlElement
    public float getAI2PropHighPoint() {
        return ai2PropHighPoint;
    }

    @XmlElement
    public float getAI1LowPoint() {
        return ai1LowPoint;
    }

    @XmlElement
    public float getAI1PropLowPoint() {
        return ai1PropLowPoint;
    }

    @XmlElement
    public float getAI1MidPoint() {
        return ai1MidPoint;
    }

    @XmlElement
    public float getAI1PropMidPoint() {
        return ai1PropMidPoint;
    }

    @XmlElement
    public float getAI1HighPoint() {
        return ai1HighPoint;
    }

    @XmlElement
    public float getAI1PropHighPoint() {
        return ai1PropHighPoint;
    }

    /**
     * The negative-side getters run low, mid, high, the reverse of the field declaration order.
     * The order of these methods has no effect on the stored values.
     */
    @XmlElement
    public float getAI1NegLowPoint() {
        return ai1NegLowPoint;
    }

    @XmlElement
    public float getAI1NegPropLowPoint() {
        return ai1NegPropLowPoint;
    }

    @XmlElement
    public float getAI1NegMidPoint() {
        return ai1NegMidPoint;
    }

    @XmlElement
    public float getAI1NegPropMidPoint() {
        return ai1NegPropMidPoint;
    }

    @XmlElement
    public float getAI1NegHighPoint() {
        return ai1NegHighPoint;
    }

    @XmlElement
    public float getAI1NegPropHighPoint() {
        return ai1NegPropHighPoint;
    }

    /**
     * Setters store the argument as is, with no range check, no rounding and no update of related
     * fields such as the mid pairs.
     */
    public void setAI1InputSelect(int ai1InputSelect) {
        this.ai1InputSelect = ai1InputSelect;
    }

    public void setAI2InputSelect(int ai2InputSelect) {
        this.ai2InputSelect = ai2InputSelect;
    }

    public void setAI1InputBias(float ai1InputBias) {
        this.ai1InputBias = ai1InputBias;
    }

    public void setAI2InputBias(float ai2InputBias) {
        this.ai2InputBias = ai2InputBias;
    }

    public void setAI1PosNegBias(int ai1PosNegBias) {
        this.ai1PosNegBias = ai1PosNegBias;
    }

    public void setAI2PosNegBias(int ai2PosNegBias) {
        this.ai2PosNegBias = ai2PosNegBias;
    }

    public void setNegFreqReverse(int negFreqReverse) {
        this.negFreqReverse = negFreqReverse;
    }

    public void setAI1Gain(float ai1Gain) {
        this.ai1Gain = ai1Gain;
    }

    public void setAI2Gain(float ai2Gain) {
        this.ai2Gain = ai2Gain;
    }

    public void setAI1LpfTime(float ai1LpfTime) {
        this.ai1LpfTime = ai1LpfTime;
    }

    public void setAI2LpfTime(float ai2LpfTime) {
        this.ai2LpfTime = ai2LpfTime;
    }

    public void setAIAddition(int aiAddition) {
        this.aiAddition = aiAddition;
    }

    public void setAISignalLoss(int aiSignalLoss) {
        this.aiSignalLoss = aiSignalLoss;
    }

    public void setAO1OutputFunction(int ao1OutputFunction) {
        this.ao1OutputFunction = ao1OutputFunction;
    }

    public void setAO1OutputGain(float ao1OutputGain) {
        this.ao1OutputGain = ao1OutputGain;
    }

    public void setAO1ReverseDir(int ao1ReverseDir) {
        this.ao1ReverseDir = ao1ReverseDir;
    }

    public void setAO1OutputBias(float ao1OutputBias) {
        this.ao1OutputBias = ao1OutputBias;
    }

    public void setAI1TermInput(int ai1TermInput) {
        this.ai1TermInput = ai1TermInput;
    }

    public void setAI2TermInput(int ai2TermInput) {
        this.ai2TermInput = ai2TermInput;
    }

    public void setPlcAOTerm(int plcAOTerm) {
        this.plcAOTerm = plcAOTerm;
    }

    public void setAO1OutputSelect(int ao1OutputSelect) {
        this.ao1OutputSelect = ao1OutputSelect;
    }

    public void setAO1DcLevel(float ao1DcLevel) {
        this.ao1DcLevel = ao1DcLevel;
    }

    public void setAO1FilterTime(float ao1FilterTime) {
        this.ao1FilterTime = ao1FilterTime;
    }

    public void setVrInputSelect(int vrInputSelect) {
        this.vrInputSelect = vrInputSelect;
    }

    public void setVrInputBias(float vrInputBias) {
        this.vrInputBias = vrInputBias;
    }

    public void setVrPosNegBias(int vrPosNegBias) {
        this.vrPosNegBias = vrPosNegBias;
    }

    public void setVrGain(float vrGain) {
        this.vrGain = vrGain;
    }

    public void setVrFilterTime(float vrFilterTime) {
        this.vrFilterTime = vrFilterTime;
    }

    public void setAILevelSource(int aiLevelSource) {
        this.aiLevelSource = aiLevelSource;
    }

    public void setAIUpperLevel(float aiUpperLevel) {
        this.aiUpperLevel = aiUpperLevel;
    }

    public void setAILowerLevel(float aiLowerLevel) {
        this.aiLowerLevel = aiLowerLevel;
    }

    public void setAICurveCalc(int aiCurveCalc) {
        this.aiCurveCalc = aiCurveCalc;
    }

    public void setAI2LowPoint(float ai2LowPoint) {
        this.ai2LowPoint = ai2LowPoint;
    }

    public void setAI2PropLowPoint(float ai2PropLowPoint) {
        this.ai2PropLowPoint = ai2PropLowPoint;
    }

    public void setAI2MidPoint(float ai2MidPoint) {
        this.ai2MidPoint = ai2MidPoint;
    }

    public void setAI2PropMidPoint(float ai2PropMidPoint) {
        this.ai2PropMidPoint = ai2PropMidPoint;
    }

    public void setAI2HighPoint(float ai2HighPoint) {
        this.ai2HighPoint = ai2HighPoint;
    }

    public void setAI2PropHighPoint(float ai2PropHighPoint) {
        this.ai2PropHighPoint = ai2PropHighPoint;
    }

    public void setAI1LowPoint(float ai1LowPoint) {
        this.ai1LowPoint = ai1LowPoint;
    }

    public void setAI1PropLowPoint(float ai1PropLowPoint) {
        this.ai1PropLowPoint = ai1PropLowPoint;
    }

    public void setAI1MidPoint(float ai1MidPoint) {
        this.ai1MidPoint = ai1MidPoint;
    }

    public void setAI1PropMidPoint(float ai1PropMidPoint) {
        this.ai1PropMidPoint = ai1PropMidPoint;
    }

    public void setAI1HighPoint(float ai1HighPoint) {
        this.ai1HighPoint = ai1HighPoint;
    }

    public void setAI1PropHighPoint(float ai1PropHighPoint) {
        this.ai1PropHighPoint = ai1PropHighPoint;
    }

    public void setAI1NegLowPoint(float ai1NegLowPoint) {
        this.ai1NegLowPoint = ai1NegLowPoint;
    }

    public void setAI1NegPropLowPoint(float ai1NegPropLowPoint) {
        this.ai1NegPropLowPoint = ai1NegPropLowPoint;
    }

    public void setAI1NegMidPoint(float ai1NegMidPoint) {
        this.ai1NegMidPoint = ai1NegMidPoint;
    }

    public void setAI1NegPropMidPoint(float ai1NegPropMidPoint) {
        this.ai1NegPropMidPoint = ai1NegPropMidPoint;
    }

    public void setAI1NegHighPoint(float ai1NegHighPoint) {
        this.ai1NegHighPoint = ai1NegHighPoint;
    }

    public void setAI1NegPropHighPoint(float ai1NegPropHighPoint) {
        this.ai1NegPropHighPoint = ai1NegPropHighPoint;
    }

    /**
     * Returns a fixed label whatever the field values are, so printing two differently set
     * instances gives the same text.
     */
    @Override
    public String toString() {
        return "GS20 - Analog Group Model (P3.xx)";
    }
}
