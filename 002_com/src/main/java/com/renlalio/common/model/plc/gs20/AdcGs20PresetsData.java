/*
 * Holds sixteen float settings, a jog frequency and fifteen numbered multi-speed values, as a
 * mutable bean that JAXB reads and writes through its @XmlElement getters and matching setters.
 * Each value lives in its own field, so an instance starts from the field initializers and keeps
 * them for any element an XML document leaves out. No method checks a value or relates one value
 * to another.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs20PresetsData implements Copyable {
    /**
     * Only this field starts away from zero: a new instance reports 6.0 here while every
     * multiSpeed value reads 0.0.
     */
    private float jogFreq = 6.0f;
    private float multiSpeed1 = 0.0f;
    private float multiSpeed2 = 0.0f;
    private float multiSpeed3 = 0.0f;

    private float multiSpeed4 = 0.0f;
    private float multiSpeed5 = 0.0f;
    private float multiSpeed6 = 0.0f;

    private float multiSpeed7 = 0.0f;
    private float multiSpeed8 = 0.0f;
    private float multiSpeed9 = 0.0f;

    private float multiSpeed10 = 0.0f;
    private float multiSpeed11 = 0.0f;
    private float multiSpeed12 = 0.0f;

    private float multiSpeed13 = 0.0f;
    private float multiSpeed14 = 0.0f;
    private float multiSpeed15 = 0.0f;

    @XmlElement
    public float getJogFreq() {
        return jogFreq;
    }

    @XmlElement
    public float getMultiSpeed1() {
        return multiSpeed1;
    }

    @XmlElement
    public float getMultiSpeed2() {
        return multiSpeed2;
    }

    @XmlElement
    public float getMultiSpeed3() {
        return multiSpeed3;
    }

    @XmlElement
    public float getMultiSpeed4() {
        return multiSpeed4;
    }

    @XmlElement
    public float getMultiSpeed5() {
        return multiSpeed5;
    }

    @XmlElement
    public float getMultiSpeed6() {
        return multiSpeed6;
    }

    @XmlElement
    public float getMultiSpeed7() {
        return multiSpeed7;
    }

    @XmlElement
    public float getMultiSpeed8() {
        return multiSpeed8;
    }

    @XmlElement
    public float getMultiSpeed9() {
        return multiSpeed9;
    }

    @XmlElement
    public float getMultiSpeed10() {
        return multiSpeed10;
    }

    @XmlElement
    public float getMultiSpeed11() {
        return multiSpeed11;
    }

    @XmlElement
    public float getMultiSpeed12() {
        return multiSpeed12;
    }

    @XmlElement
    public float getMultiSpeed13() {
        return multiSpeed13;
    }

    @XmlElement
    public float getMultiSpeed14() {
        return multiSpeed14;
    }

    @XmlElement
    public float getMultiSpeed15() {
        return multiSpeed15;
    }

    /**
     * Setters store any float as given, including negative, NaN or infinite values; no range is
     * enforced anywhere in this class.
     */
    public void setJogFreq(float jogFreq) {
        this.jogFreq = jogFreq;
    }

    public void setMultiSpeed1(float multiSpeed1) {
        this.multiSpeed1 = multiSpeed1;
    }

    public void setMultiSpeed2(float multiSpeed2) {
        this.multiSpeed2 = multiSpeed2;
    }

    public void setMultiSpeed3(float multiSpeed3) {
        this.multiSpeed3 = multiSpeed3;
    }

    public void setMultiSpeed4(float multiSpeed4) {
        this.multiSpeed4 = multiSpeed4;
    }

    public void setMultiSpeed5(float multiSpeed5) {
        this.multiSpeed5 = multiSpeed5;
    }

    public void setMultiSpeed6(float multiSpeed6) {
        this.multiSpeed6 = multiSpeed6;
    }

    public void setMultiSpeed7(float multiSpeed7) {
        this.multiSpeed7 = multiSpeed7;
    }

    public void setMultiSpeed8(float multiSpeed8) {
        this.multiSpeed8 = multiSpeed8;
    }

    public void setMultiSpeed9(float multiSpeed9) {
        this.multiSpeed9 = multiSpeed9;
    }

    public void setMultiSpeed10(float multiSpeed10) {
        this.multiSpeed10 = multiSpeed10;
    }

    public void setMultiSpeed11(float multiSpeed11) {
        this.multiSpeed11 = multiSpeed11;
    }

    public void setMultiSpeed12(float multiSpeed12) {
        this.multiSpeed12 = multiSpeed12;
    }

    public void setMultiSpeed13(float multiSpeed13) {
        this.multiSpeed13 = multiSpeed13;
    }

    public void setMultiSpeed14(float multiSpeed14) {
        this.multiSpeed14 = multiSpeed14;
    }

    public void setMultiSpeed15(float multiSpeed15) {
        this.multiSpeed15 = multiSpeed15;
    }

    /**
     * Returns the same fixed label for every instance whatever its values, so printing or logging
     * an object shows which group it is, not its contents.
     */
    @Override
    public String toString() {
        return "GS20 - Presets Group Model (P5.xx)";
    }
}
