/*
 * Holds one group of motor settings as plain mutable fields: two parallel sets prefixed m1 and m2,
 * plus two selector integers, each read and written through a getter and setter pair. The
 * @XmlElement getters let JAXB write each value as an XML element, and the matching setters let it
 * read the value back. A value missing from the XML keeps its field initializer, so the start
 * values below act as defaults.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs4MotorData implements Copyable{

    /**
     * The m1 and m2 sets repeat the same settings, except that only m1 has a maximum frequency;
     * code that copies or compares the two sets field by field will find one m1 field with no m2
     * partner.
     */
    private float m1MaxOutputVoltage = 0;
    private float m1RatedCurrent = 0;
    /**
     * Most fields start at zero, but the base frequencies and max frequency start at 60, base
     * speeds at 1710 and pole counts at 4; a fresh instance, or one unmarshalled without those
     * elements, reports these values.
     */
    private float m1BaseFrequency = 60;
    private int m1BaseSpeed = 1710;
    private float m1MaxFrequency = 60;
    private int tuningSelection = 0;
    private float m1Resistance = 0;
    private float m1NoLoadCurrent = 0;
    private float m1RatedHP = 0;
    private int m1NumberOfPoles = 4;
    /**
     * motorSelection starts at 1 while tuningSelection starts at 0; neither has named options
     * here, so any int is accepted.
     */
    private int motorSelection = 1;
    private float m2MaxOutputVoltage = 0;
    private float m2RatedCurrent = 0;
    private float m2BaseFrequency = 60;
    private int m2BaseSpeed = 1710;
    private float m2Resistance = 0;
    private float m2NoLoadCurrent = 0;
    private float m2RatedHP = 0;
    private int m2NumberOfPoles = 4;

    @XmlElement
    public float getM1MaxOutputVoltage() {
        return m1MaxOutputVoltage;
    }

    @XmlElement
    public float getM1RatedCurrent() {
        return m1RatedCurrent;
    }

    @XmlElement
    public float getM1BaseFrequency() {
        return m1BaseFrequency;
    }

    @XmlElement
    public int getM1BaseSpeed() {
        return m1BaseSpeed;
    }

    @XmlElement
    public float getM1MaxFrequency() {
        return m1MaxFrequency;
    }

    @XmlElement
    public int getTuningSelection() {
        return tuningSelection;
    }

    @XmlElement
    public float getM1Resistance() {
        return m1Resistance;
    }

    @XmlElement
    public float getM1NoLoadCurrent() {
        return m1NoLoadCurrent;
    }

    @XmlElement
    public float getM1RatedHP() {
        return m1RatedHP;
    }

    @XmlElement
    public int getM1NumberOfPoles() {
        return m1NumberOfPoles;
    }

    @XmlElement
    public int getMotorSelection() {
        return motorSelection;
    }

    @XmlElement
    public float getM2MaxOutputVoltage() {
        return m2MaxOutputVoltage;
    }

    @XmlElement
    public float getM2RatedCurrent() {
        return m2RatedCurrent;
    }

    @XmlElement
    public float getM2BaseFrequency() {
        return m2BaseFrequency;
    }

    @XmlElement
    public int getM2BaseSpeed() {
        return m2BaseSpeed;
    }

    @XmlElement
    public float getM2Resistance() {
        return m2Resistance;
    }

    @XmlElement
    public float getM2NoLoadCurrent() {
        return m2NoLoadCurrent;
    }

    @XmlElement
    public float getM2RatedHP() {
        return m2RatedHP;
    }

    @XmlElement
    public int getM2NumberOfPoles() {
        return m2NumberOfPoles;
    }

    /**
     * Setters store the value exactly as given, with no range or consistency check, so a zero pole
     * count or a negative voltage is kept and later written out unchanged.
     */
    public void setM1MaxOutputVoltage(float m1MaxOutputVoltage) {
        this.m1MaxOutputVoltage = m1MaxOutputVoltage;
    }

    public void setM1RatedCurrent(float m1RatedCurrent) {
        this.m1RatedCurrent = m1RatedCurrent;
    }

    public void setM1BaseFrequency(float m1BaseFrequency) {
        this.m1BaseFrequency = m1BaseFrequency;
    }

    public void setM1BaseSpeed(int m1BaseSpeed) {
        this.m1BaseSpeed = m1BaseSpeed;
    }

    public void setM1MaxFrequency(float m1MaxFrequency) {
        this.m1MaxFrequency = m1MaxFrequency;
    }

    public void setTuningSelection(int tuningSelection) {
        this.tuningSelection = tuningSelection;
    }

    public void setM1Resistance(float m1Resistance) {
        this.m1Resistance = m1Resistance;
    }

    public void setM1NoLoadCurrent(float m1NoLoadCurrent) {
        this.m1NoLoadCurrent = m1NoLoadCurrent;
    }

    public void setM1RatedHP(float m1RatedHP) {
        this.m1RatedHP = m1RatedHP;
    }

    public void setM1NumberOfPoles(int m1NumberOfPoles) {
        this.m1NumberOfPoles = m1NumberOfPoles;
    }

    public void setMotorSelection(int motorSelection) {
        this.motorSelection = motorSelection;
    }

    public void setM2MaxOutputVoltage(float m2MaxOutputVoltage) {
        this.m2MaxOutputVoltage = m2MaxOutputVoltage;
    }

    public void setM2RatedCurrent(float m2RatedCurrent) {
        this.m2RatedCurrent = m2RatedCurrent;
    }

    public void setM2BaseFrequency(float m2BaseFrequency) {
        this.m2BaseFrequency = m2BaseFrequency;
    }

    public void setM2BaseSpeed(int m2BaseSpeed) {
        this.m2BaseSpeed = m2BaseSpeed;
    }

    public void setM2Resistance(float m2Resistance) {
        this.m2Resistance = m2Resistance;
    }

    public void setM2NoLoadCurrent(float m2NoLoadCurrent) {
        this.m2NoLoadCurrent = m2NoLoadCurrent;
    }

    public void setM2RatedHP(float m2RatedHP) {
        this.m2RatedHP = m2RatedHP;
    }

    public void setM2NumberOfPoles(int m2NumberOfPoles) {
        this.m2NumberOfPoles = m2NumberOfPoles;
    }

    /**
     * Returns a fixed label rather than any field value, so two instances with different settings
     * print identically.
     */
    @Override
    public String toString() {
        return "GS4 - Motor Group Model (P0.xx)";
    }
}
