/*
 * Holds nine circulation and switching settings, covering control and fault-action selectors, a
 * connected motor count, per-motor run time, switching delays and frequencies. It is a JAXB-mapped
 * bean whose @XmlElement getters and plain setters store values unchanged, with no cross-field
 * checks.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs20PumpData implements Copyable {
    private int circulationControl = 0;
    /**
     * numberConnMotors starts at 1 and is the only count here; no setter keeps it positive, so 0
     * or a negative number is stored as given.
     */
    private int numberConnMotors = 1;
    private int runTimeEachMotor = 0;
    /**
     * The three switch delay times are floats starting at 1.0, 1.0 and 10.0, each set on its own
     * with no ordering enforced between them.
     */
    private float swDelayTimeIncr = 1.0f;
    private float swDelayTimeDecr = 1.0f;
    private float swDelayTimeFixed = 10.0f;
    private float swFreqDuringFixed = 60.0f;
    private int circFaultAction = 0;
    /**
     * The property name auxMotorStropFreq is also the XML element name, so a rename must change
     * the getter and setter together and will not match older documents.
     */
    private float auxMotorStropFreq = 0.0f;

    @XmlElement
    public int getCirculationControl() {
        return circulationControl;
    }

    @XmlElement
    public int getNumberConnMotors() {
        return numberConnMotors;
    }

    @XmlElement
    public int getRunTimeEachMotor() {
        return runTimeEachMotor;
    }

    @XmlElement
    public float getSwDelayTimeIncr() {
        return swDelayTimeIncr;
    }

    @XmlElement
    public float getSwDelayTimeDecr() {
        return swDelayTimeDecr;
    }

    @XmlElement
    public float getSwDelayTimeFixed() {
        return swDelayTimeFixed;
    }

    @XmlElement
    public float getSwFreqDuringFixed() {
        return swFreqDuringFixed;
    }

    @XmlElement
    public int getCircFaultAction() {
        return circFaultAction;
    }

    @XmlElement
    public float getAuxMotorStropFreq() {
        return auxMotorStropFreq;
    }

    public void setCirculationControl(int circulationControl) {
        this.circulationControl = circulationControl;
    }

    public void setNumberConnMotors(int numberConnMotors) {
        this.numberConnMotors = numberConnMotors;
    }

    public void setRunTimeEachMotor(int runTimeEachMotor) {
        this.runTimeEachMotor = runTimeEachMotor;
    }

    public void setSwDelayTimeIncr(float swDelayTimeIncr) {
        this.swDelayTimeIncr = swDelayTimeIncr;
    }

    public void setSwDelayTimeDecr(float swDelayTimeDecr) {
        this.swDelayTimeDecr = swDelayTimeDecr;
    }

    public void setSwDelayTimeFixed(float swDelayTimeFixed) {
        this.swDelayTimeFixed = swDelayTimeFixed;
    }

    public void setSwFreqDuringFixed(float swFreqDuringFixed) {
        this.swFreqDuringFixed = swFreqDuringFixed;
    }

    public void setCircFaultAction(int circFaultAction) {
        this.circFaultAction = circFaultAction;
    }

    public void setAuxMotorStropFreq(float auxMotorStropFreq) {
        this.auxMotorStropFreq = auxMotorStropFreq;
    }

    /**
     * The label is constant, so it identifies the group but none of its values.
     */
    @Override
    public String toString() {
        return "GS20 - Pump Group Model (P10.xx)";
    }
}
