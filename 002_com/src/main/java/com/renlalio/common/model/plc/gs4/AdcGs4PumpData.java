/*
 * Holds pump-group settings as plain int and float fields, exposed to JAXB through annotated
 * getters and written back through matching setters; the only constructor sets nothing, so a new
 * instance carries the initializer defaults.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Represents the Data for the Pump Group (P10.xx)
 */
public class AdcGs4PumpData implements Copyable {

    private int circulationControl = 0;
    /**
     * Starts at 1 while the other int settings start at 0; its setter stores any int unchanged,
     * including 0 or a negative number.
     */
    private int numberConnMotors = 1;
    private int runTimeEachMotor = 0;
    private float swDelayTimeIncr = 1.0f;
    private float swDelayTimeDecr = 1.0f;
    private float swDelayTimeFixed = 10.0f;
    private float swFreqDuringFixed = 60.0f;
    private int circFaultAction = 0;
    private float auxMotorStropFreq = 0.0f;

    /**
     * Constructor for use in unmarshalling
     */
    public AdcGs4PumpData() {
    }

    /**
     * The XML element names come from these getter names, and unmarshalling writes each value
     * through the setter of the same property name.
     */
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


    public void setCirculationControl(int data) {
        circulationControl = data;
    }

    public void setNumberConnMotors(int data) {
        numberConnMotors = data;
    }

    public void setRunTimeEachMotor(int data) {
        runTimeEachMotor = data;
    }

    public void setSwDelayTimeIncr(float data) {
        swDelayTimeIncr = data;
    }

    public void setSwDelayTimeDecr(float data) {
        swDelayTimeDecr = data;
    }

    public void setSwDelayTimeFixed(float data) {
        swDelayTimeFixed = data;
    }

    public void setSwFreqDuringFixed(float data) {
        swFreqDuringFixed = data;
    }

    public void setCircFaultAction(int data) {
        circFaultAction = data;
    }

    public void setAuxMotorStropFreq(float data) {
        auxMotorStropFreq = data;
    }


    /**
     * Returns a fixed label for every instance and carries no field values.
     */
    @Override
    public String toString() {
        return "GS4 - Pump Group Model (P10.xx)";
    }
}
