/*
 * Holds the GS20 digital parameter group as a bean of integer selection codes and float settings,
 * each with a default, an @XmlElement getter and a setter. Unlike the basic and communication
 * groups, these fields are public, so code may bypass the accessors. Either way, the same single
 * field is read or written, with no validation or side effects.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs20DigitalData implements Copyable
{
    /**
     * Public fields can be assigned directly, so a value may change without any setter being
     * called.
     */
    public int twoThreeOper = 1;

    /**
     * The seven input codes default to 0, 0, 1, 2, 3, 4, 0: the third to sixth inputs start with
     * distinct codes and the rest start at 0.
     */
    public int funcInput1 = 0;
    public int funcInput2 = 0;
    public int funcInput3 = 1;
    public int funcInput4 = 2;
    public int funcInput5 = 3;
    public int funcInput6 = 4;
    public int funcInput7 = 0;

    public int upDownKey = 0;
    /**
     * A float cannot hold 0.001 or 0.005 exactly, so these fields store the nearest float, and
     * comparing them for exact equality with a decimal literal of another type can fail.
     */
    public float upDownSpeed = .001f;

    public float inputResponseTime = .005f;
    public int inputModeSelect = 0;

    /**
     * The first output defaults to code 11 and the other two to 0; the codes are stored raw, with
     * no meaning assigned here.
     */
    public int functionOutput1 = 11;
    public int functionOutput2 = 0;
    public int functionOutput3 = 0;

    public int outputDirectionAct = 0;

    /**
     * The zero and non-zero counter codes are separate ints and are not tied to terminalCount.
     */
    public int termCntZero = 0;
    public int termCntNonZero = 0;

    public int outputGain = 1;

    /**
     * The integer literals 60 and 2 widen to 60.0f and 2.0f. Each desired frequency has its own
     * bandwidth, and the two pairs share identical defaults.
     */
    public float desiredFreq1 = 60;
    public float bandwidthDesiredFreq1 = 2;
    public float desiredFreq2 = 60;
    public float bandwidthDesiredFreq2 = 2;

    public float freqDigitalOutput = 0;

    public int externalReset = 0;

    public int rpmZeroSpeed = 0;
    public float brakeFreq = 0;
    /**
     * decelGearRatio defaults to 200 and autoAngle to 180.0. Both are floats, so fractional values
     * are kept as set.
     */
    public float decelGearRatio = 200;

    public float autoAngle = 180.0f;
    public float autoDecel = 0;
    public int terminalCount = 0;
    /**
     * freqStopMode is an int code, while freqStopSet holds a float value of 60 by default. The two
     * are stored independently.
     */
    public int freqStopMode = 0;
    public float freqStopSet = 60;

    /**
     * JAXB takes each element name from the getter's property name, so renaming an accessor
     * changes the XML element.
     */
    @XmlElement
    public int getTwoThreeOper()
    {
        return twoThreeOper;
    }

    @XmlElement
    public int getFuncInput1()
    {
        return funcInput1;
    }

    @XmlElement
    public int getFuncInput2()
    {
        return funcInput2;
    }

    @XmlElement
    public int getFuncInput3()
    {
        return funcInput3;
    }

    @XmlElement
    public int getFuncInput4()
    {
        return funcInput4;
    }

    @XmlElement
    public int getFuncInput5()
    {
        return funcInput5;
    }

    @XmlElement
    public int getFuncInput6()
    {
        return funcInput6;
    }

    @XmlElement
    public int getFuncInput7()
    {
        return funcInput7;
    }

    @XmlElement
    public int getUpDownKey()
    {
        return upDownKey;
    }

    @XmlElement
    public float getUpDownSpeed()
    {
        return upDownSpeed;
    }

    @XmlElement
    public float getInputResponseTime()
    {
        return inputResponseTime;
    }

    @XmlElement
    public int getInputModeSelect()
    {
        return inputModeSelect;
    }

    @XmlElement
    public int getFunctionOutput1()
    {
        return functionOutput1;
    }

    @XmlElement
    public int getFunctionOutput2()
    {
        return functionOutput2;
    }

    @XmlElement
    public int getFunctionOutput3()
    {
        return functionOutput3;
    }

    @XmlElement
    public int getOutputDirectionAct()
    {
        return outputDirectionAct;
    }

    @XmlElement
    public int getTermCntZero()
    {
        return termCntZero;
    }

    @XmlElement
    public int getTermCntNonZero()
    {
        return termCntNonZero;
    }

    @XmlElement
    public int getOutputGain()
    {
        return outputGain;
    }

    @XmlElement
    public float getDesiredFreq1()
    {
        return desiredFreq1;
    }

    @XmlElement
    public float getBandwidthDesiredFreq1()
    {
        return bandwidthDesiredFreq1;
    }

    @XmlElement
    public float getDesiredFreq2()
    {
        return desiredFreq2;
    }

    @XmlElement
    public float getBandwidthDesiredFreq2()
    {
        return bandwidthDesiredFreq2;
    }

    @XmlElement
    public float getFreqDigitalOutput()
    {
        return freqDigitalOutput;
    }

    @XmlElement
    public int getExternalReset()
    {
        return externalReset;
    }

    @XmlElement
    public int getRpmZeroSpeed()
    {
        return rpmZeroSpeed;
    }

    @XmlElement
    public float getBrakeFreq()
    {
        return brakeFreq;
    }

    @XmlElement
    public float getDecelGearRatio()
    {
        return decelGearRatio;
    }

    @XmlElement
    public float getAutoAngle()
    {
        return autoAngle;
    }

    @XmlElement
    public float getAutoDecel()
    {
        return autoDecel;
    }

    @XmlElement
    public int getTerminalCount()
    {
        return terminalCount;
    }

    @XmlElement
    public int getFreqStopMode()
    {
        return freqStopMode;
    }

    @XmlElement
    public float getFreqStopSet()
    {
        return freqStopSet;
    }

    /**
     * Each setter is a single assignment that does the same as writing the public field directly;
     * any int or float is accepted.
     */
    public void setTwoThreeOper(int twoThreeOper)
    {
        this.twoThreeOper = twoThreeOper;
    }

    public void setFuncInput1(int funcInput1)
    {
        this.funcInput1 = funcInput1;
    }

    public void setFuncInput2(int funcInput2)
    {
        this.funcInput2 = funcInput2;
    }

    public void setFuncInput3(int funcInput3)
    {
        this.funcInput3 = funcInput3;
    }

    public void setFuncInput4(int funcInput4)
    {
        this.funcInput4 = funcInput4;
    }

    public void setFuncInput5(int funcInput5)
    {
        this.funcInput5 = funcInput5;
    }

    public void setFuncInput6(int funcInput6)
    {
        this.funcInput6 = funcInput6;
    }

    public void setFuncInput7(int funcInput7)
    {
        this.funcInput7 = funcInput7;
    }

    public void setUpDownKey(int upDownKey)
    {
        this.upDownKey = upDownKey;
    }

    public void setUpDownSpeed(float upDownSpeed)
    {
        this.upDownSpeed = upDownSpeed;
    }

    public void setInputResponseTime(float inputResponseTime)
    {
        this.inputResponseTime = inputResponseTime;
    }

    public void setInputModeSelect(int inputModeSelect)
    {
        this.inputModeSelect = inputModeSelect;
    }

    public void setFunctionOutput1(int functionOutput1)
    {
        this.functionOutput1 = functionOutput1;
    }

    public void setFunctionOutput2(int functionOutput2)
    {
        this.functionOutput2 = functionOutput2;
    }

    public void setFunctionOutput3(int functionOutput3)
    {
        this.functionOutput3 = functionOutput3;
    }

    public void setOutputDirectionAct(int outputDirectionAct)
    {
        this.outputDirectionAct = outputDirectionAct;
    }

    public void setTermCntZero(int termCntZero)
    {
        this.termCntZero = termCntZero;
    }

    public void setTermCntNonZero(int termCntNonZero)
    {
        this.termCntNonZero = termCntNonZero;
    }

    public void setOutputGain(int outputGain)
    {
        this.outputGain = outputGain;
    }

    public void setDesiredFreq1(float desiredFreq1)
    {
        this.desiredFreq1 = desiredFreq1;
    }

    public void setBandwidthDesiredFreq1(float bandwidthDesiredFreq1)
    {
        this.bandwidthDesiredFreq1 = bandwidthDesiredFreq1;
    }

    public void setDesiredFreq2(float desiredFreq2)
    {
        this.desiredFreq2 = desiredFreq2;
    }

    public void setBandwidthDesiredFreq2(float bandwidthDesiredFreq2)
    {
        this.bandwidthDesiredFreq2 = bandwidthDesiredFreq2;
    }

    public void setFreqDigitalOutput(float freqDigitalOutput)
    {
        this.freqDigitalOutput = freqDigitalOutput;
    }

    public void setExternalReset(int externalReset)
    {
        this.externalReset = externalReset;
    }

    public void setRpmZeroSpeed(int rpmZeroSpeed)
    {
        this.rpmZeroSpeed = rpmZeroSpeed;
    }

    public void setBrakeFreq(float brakeFreq)
    {
        this.brakeFreq = brakeFreq;
    }

    public void setDecelGearRatio(float decelGearRatio)
    {
        this.decelGearRatio = decelGearRatio;
    }

    public void setAutoAngle(float autoAngle)
    {
        this.autoAngle = autoAngle;
    }

    public void setAutoDecel(float autoDecel)
    {
        this.autoDecel = autoDecel;
    }

    public void setTerminalCount(int terminalCount)
    {
        this.terminalCount = terminalCount;
    }

    public void setFreqStopMode(int freqStopMode)
    {
        this.freqStopMode = freqStopMode;
    }

    public void setFreqStopSet(float freqStopSet)
    {
        this.freqStopSet = freqStopSet;
    }

    /**
     * Returns a fixed group label, so it says nothing about the current settings.
     */
    @Override
    public String toString()
    {
        return "GS20 - Digital Group Model (P2.xx)";
    }
}
