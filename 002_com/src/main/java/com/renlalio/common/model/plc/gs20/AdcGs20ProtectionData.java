/*
 * Carries fifty protection settings, fault records and fault outputs as a flat JAXB-mapped bean.
 * Each value has a private field with an initial value, an @XmlElement getter that marshalling
 * reads and a setter that unmarshalling fills. No method derives one value from another, so
 * whatever is set on an instance is returned exactly as stored. An element missing from an XML
 * document leaves its field at the initializer below.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs20ProtectionData implements Copyable {
    /**
     * The int literal 0 is widened to 0.0f, so this float starts at zero like overVoltStall; a
     * fractional literal here would need the f suffix.
     */
    private float lowVoltageLevel = 0;
    private float overVoltStall = 0.0f;
    private int overVoltStallSel = 0;
    /**
     * Initial values are plain numbers with no units in code; an instance built by the no-argument
     * constructor reports exactly these until a setter or unmarshalling replaces them.
     */
    private int overCurrentStallAccel = 180;
    private int overCurrentStallOper = 180;
    private int accelDecelTimeStall = 0;
    /**
     * The m1 and m2 over-torque fields mirror each other with the same initial values, 0, 120 and
     * 0.1, but are independent; updating one set never touches the other.
     */
    private int m1OverTorqueSelect = 0;
    private int m1OverTorqueLevel = 120;
    /**
     * 0.1f is not exactly 0.1, so comparing a value read back against the double 0.1 fails;
     * compare with 0.1f instead.
     */
    private float m1OverTorqueTime = 0.1f;
    private int m2OverTorqueSelect = 0;
    private int m2OverTorqueLevel = 120;
    private float m2OverTorqueTime = 0.1f;
    /**
     * currentLimit and stallPrevLimit are independent ints; neither setter compares them with each
     * other or with the over-current stall values.
     */
    private int currentLimit = 150;
    private int m1ThermRelaySelect1 = 2;
    private float m1ThermRelayTime1 = 60.0f;
    private float tempOverheatLevel = 0.0f;
    private int stallPrevLimit = 100;
    /**
     * The six fault records and four fault outputs are numbered fields, not arrays, so code
     * reading them must call each getter by name; all start at 0.
     */
    private int faultRecord1 = 0;
    private int faultRecord2 = 0;
    private int faultRecord3 = 0;
    private int faultRecord4 = 0;
    private int faultRecord5 = 0;
    private int faultRecord6 = 0;
    private int faultOutput1 = 0;
    private int faultOutput2 = 0;
    private int faultOutput3 = 0;
    private int faultOutput4 = 0;
    /**
     * The m2 thermal relay pair sits apart from the m1 pair above but starts from the same select
     * of 2 and time of 60.0.
     */
    private int m2ThermRelaySelect2 = 2;
    private float m2ThermRelayTime2 = 60.0f;
    private int ptcDetectSelect = 0;
    /**
     * ptcDetectLevel starts at 50.0 while ptcDetectSelect starts at 0; the level is kept unchanged
     * whenever the selector is changed.
     */
    private float ptcDetectLevel = 50.0f;
    private int stoLatchSelect = 0;
    private int ophl = 3;
    private float ophlDetectTime = 0.5f;
    private float ophlCurrentLevel = 1.0f;
    /**
     * dcBrakeTimePl, luxAutoReset, iphlDetect and deratingProtect keep their names as written, and
     * the XML elements use those same names.
     */
    private float dcBrakeTimePl = 0.0f;
    private int luxAutoReset = 0;
    private int iphlDetect = 0;
    private int deratingProtect = 0;
    /**
     * The two pt100 voltage levels start at 5.0 and 7.0, but nothing here keeps level 1 below
     * level 2, so a caller can store them in either order.
     */
    private float pt100VoltLevel1 = 5.0f;
    private float pt100VoltLevel2 = 7.0f;
    private float pt100Level1Freq = 0.0f;
    /**
     * pt100Act1FreqDelay is an int, unlike the float settings around it, so a fractional value
     * cannot be stored in it.
     */
    private int pt100Act1FreqDelay = 60;
    /**
     * The gff level and filter time are floats starting at 60.0 and 0.1, and like every field here
     * they accept any float.
     */
    private float gffCurrentLevel = 60.0f;
    private float gffFilterTime = 0.1f;
    /**
     * The three low-current fields all start at zero; the action is an int selector stored beside
     * the float level and time, with no link enforced between them.
     */
    private float lowCurrentLevel = 0.0f;
    private float lowCurrentTime = 0.0f;
    private int lowCurrentAction = 0;
    private int fireMode = 0;
    private float fireModeOperFreq = 60.0f;

    /**
     * Element names come from getter names, so renaming, say, getOverVoltStallSel renames its XML
     * element and older documents no longer populate that field.
     */
    @XmlElement
    public float getLowVoltageLevel() {
        return lowVoltageLevel;
    }

    @XmlElement
    public float getOverVoltStall() {
        return overVoltStall;
    }

    @XmlElement
    public int getOverVoltStallSel() {
        return overVoltStallSel;
    }

    @XmlElement
    public int getOverCurrentStallAccel() {
        return overCurrentStallAccel;
    }

    @XmlElement
    public int getOverCurrentStallOper() {
        return overCurrentStallOper;
    }

    @XmlElement
    public int getAccelDecelTimeStall() {
        return accelDecelTimeStall;
    }

    @XmlElement
    public int getM1OverTorqueSelect() {
        return m1OverTorqueSelect;
    }

    @XmlElement
    public int getM1OverTorqueLevel() {
        return m1OverTorqueLevel;
    }

    @XmlElement
    public float getM1OverTorqueTime() {
        return m1OverTorqueTime;
    }

    @XmlElement
    public int getM2OverTorqueSelect() {
        return m2OverTorqueSelect;
    }

    @XmlElement
    public int getM2OverTorqueLevel() {
        return m2OverTorqueLevel;
    }

    @XmlElement
    public float getM2OverTorqueTime() {
        return m2OverTorqueTime;
    }

    @XmlElement
    public int getCurrentLimit() {
        return currentLimit;
    }

    @XmlElement
    public int getM1ThermRelaySelect1() {
        return m1ThermRelaySelect1;
    }

    @XmlElement
    public float getM1ThermRelayTime1() {
        return m1ThermRelayTime1;
    }

    @XmlElement
    public float getTempOverheatLevel() {
        return tempOverheatLevel;
    }

    @XmlElement
    public int getStallPrevLimit() {
        return stallPrevLimit;
    }

    /**
     * Fault records are read and written like any other setting; this class never records a fault
     * itself and only stores what is set or unmarshalled.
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

    @XmlElement
    public int getFaultOutput1() {
        return faultOutput1;
    }

    @XmlElement
    public int getFaultOutput2() {
        return faultOutput2;
    }

    @XmlElement
    public int getFaultOutput3() {
        return faultOutput3;
    }

    @XmlElement
    public int getFaultOutput4() {
        return faultOutput4;
    }

    @XmlElement
    public int getM2ThermRelaySelect2() {
        return m2ThermRelaySelect2;
    }

    @XmlElement
    public float getM2ThermRelayTime2() {
        return m2ThermRelayTime2;
    }

    @XmlElement
    public int getPtcDetectSelect() {
        return ptcDetectSelect;
    }

    @XmlElement
    public float getPtcDetectLevel() {
        return ptcDetectLevel;
    }

    @XmlElement
    public int getStoLatchSelect() {
        return stoLatchSelect;
    }

    @XmlElement
    public int getOphl() {
        return ophl;
    }

    @XmlElement
    public float getOphlDetectTime() {
        return ophlDetectTime;
    }

    @XmlElement
    public float getOphlCurrentLevel() {
        return ophlCurrentLevel;
    }

    @XmlElement
    public float getDcBrakeTimePl() {
        return dcBrakeTimePl;
    }

    @XmlElement
    public int getLuxAutoReset() {
        return luxAutoReset;
    }

    @XmlElement
    public int getIphlDetect() {
        return iphlDetect;
    }

    @XmlElement
    public int getDeratingProtect() {
        return deratingProtect;
    }

    @XmlElement
    public float getPt100VoltLevel1() {
        return pt100VoltLevel1;
    }

    @XmlElement
    public float getPt100VoltLevel2() {
        return pt100VoltLevel2;
    }

    @XmlElement
    public float getPt100Level1Freq() {
        return pt100Level1Freq;
    }

    @XmlElement
    public int getPt100Act1FreqDelay() {
        return pt100Act1FreqDelay;
    }

    @XmlElement
    public float getGffCurrentLevel() {
        return gffCurrentLevel;
    }

    @XmlElement
    public float getGffFilterTime() {
        return gffFilterTime;
    }

    @XmlElement
    public float getLowCurrentLevel() {
        return lowCurrentLevel;
    }

    @XmlElement
    public float getLowCurrentTime() {
        return lowCurrentTime;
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
    public float getFireModeOperFreq() {
        return fireModeOperFreq;
    }

    /**
     * Setters assign without validation, so out-of-range, negative or NaN values are stored and
     * later marshalled unchanged.
     */
    public void setLowVoltageLevel(float lowVoltageLevel) {
        this.lowVoltageLevel = lowVoltageLevel;
    }

    public void setOverVoltStall(float overVoltStall) {
        this.overVoltStall = overVoltStall;
    }

    public void setOverVoltStallSel(int overVoltStallSel) {
        this.overVoltStallSel = overVoltStallSel;
    }

    public void setOverCurrentStallAccel(int overCurrentStallAccel) {
        this.overCurrentStallAccel = overCurrentStallAccel;
    }

    public void setOverCurrentStallOper(int overCurrentStallOper) {
        this.overCurrentStallOper = overCurrentStallOper;
    }

    public void setAccelDecelTimeStall(int accelDecelTimeStall) {
        this.accelDecelTimeStall = accelDecelTimeStall;
    }

    public void setM1OverTorqueSelect(int m1OverTorqueSelect) {
        this.m1OverTorqueSelect = m1OverTorqueSelect;
    }

    public void setM1OverTorqueLevel(int m1OverTorqueLevel) {
        this.m1OverTorqueLevel = m1OverTorqueLevel;
    }

    public void setM1OverTorqueTime(float m1OverTorqueTime) {
        this.m1OverTorqueTime = m1OverTorqueTime;
    }

    public void setM2OverTorqueSelect(int m2OverTorqueSelect) {
        this.m2OverTorqueSelect = m2OverTorqueSelect;
    }

    public void setM2OverTorqueLevel(int m2OverTorqueLevel) {
        this.m2OverTorqueLevel = m2OverTorqueLevel;
    }

    public void setM2OverTorqueTime(float m2OverTorqueTime) {
        this.m2OverTorqueTime = m2OverTorqueTime;
    }

    public void setCurrentLimit(int currentLimit) {
        this.currentLimit = currentLimit;
    }

    public void setM1ThermRelaySelect1(int m1ThermRelaySelect1) {
        this.m1ThermRelaySelect1 = m1ThermRelaySelect1;
    }

    public void setM1ThermRelayTime1(float m1ThermRelayTime1) {
        this.m1ThermRelayTime1 = m1ThermRelayTime1;
    }

    /**
     * Setter order differs from field and getter order, with setTempOverheatLevel placed among the
     * fault outputs; this has no effect because JAXB pairs getters and setters by property name.
     */
    public void setStallPrevLimit(int stallPrevLimit) {
        this.stallPrevLimit = stallPrevLimit;
    }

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

    public void setFaultOutput1(int faultOutput1) {
        this.faultOutput1 = faultOutput1;
    }

    public void setFaultOutput2(int faultOutput2) {
        this.faultOutput2 = faultOutput2;
    }

    public void setTempOverheatLevel(float tempOverheatLevel) {
        this.tempOverheatLevel = tempOverheatLevel;
    }

    public void setFaultOutput3(int faultOutput3) {
        this.faultOutput3 = faultOutput3;
    }

    public void setFaultOutput4(int faultOutput4) {
        this.faultOutput4 = faultOutput4;
    }

    public void setM2ThermRelaySelect2(int m2ThermRelaySelect2) {
        this.m2ThermRelaySelect2 = m2ThermRelaySelect2;
    }

    public void setM2ThermRelayTime2(float m2ThermRelayTime2) {
        this.m2ThermRelayTime2 = m2ThermRelayTime2;
    }

    public void setPtcDetectSelect(int ptcDetectSelect) {
        this.ptcDetectSelect = ptcDetectSelect;
    }

    public void setPtcDetectLevel(float ptcDetectLevel) {
        this.ptcDetectLevel = ptcDetectLevel;
    }

    public void setStoLatchSelect(int stoLatchSelect) {
        this.stoLatchSelect = stoLatchSelect;
    }

    public void setOphl(int ophl) {
        this.ophl = ophl;
    }

    public void setOphlDetectTime(float ophlDetectTime) {
        this.ophlDetectTime = ophlDetectTime;
    }

    public void setOphlCurrentLevel(float ophlCurrentLevel) {
        this.ophlCurrentLevel = ophlCurrentLevel;
    }

    public void setDcBrakeTimePl(float dcBrakeTimePl) {
        this.dcBrakeTimePl = dcBrakeTimePl;
    }

    public void setLuxAutoReset(int luxAutoReset) {
        this.luxAutoReset = luxAutoReset;
    }

    public void setIphlDetect(int iphlDetect) {
        this.iphlDetect = iphlDetect;
    }

    public void setDeratingProtect(int deratingProtect) {
        this.deratingProtect = deratingProtect;
    }

    public void setPt100VoltLevel1(float pt100VoltLevel1) {
        this.pt100VoltLevel1 = pt100VoltLevel1;
    }

    public void setPt100VoltLevel2(float pt100VoltLevel2) {
        this.pt100VoltLevel2 = pt100VoltLevel2;
    }

    public void setPt100Level1Freq(float pt100Level1Freq) {
        this.pt100Level1Freq = pt100Level1Freq;
    }

    public void setPt100Act1FreqDelay(int pt100Act1FreqDelay) {
        this.pt100Act1FreqDelay = pt100Act1FreqDelay;
    }

    public void setGffCurrentLevel(float gffCurrentLevel) {
        this.gffCurrentLevel = gffCurrentLevel;
    }

    public void setGffFilterTime(float gffFilterTime) {
        this.gffFilterTime = gffFilterTime;
    }

    public void setLowCurrentLevel(float lowCurrentLevel) {
        this.lowCurrentLevel = lowCurrentLevel;
    }

    public void setLowCurrentTime(float lowCurrentTime) {
        this.lowCurrentTime = lowCurrentTime;
    }

    public void setLowCurrentAction(int lowCurrentAction) {
        this.lowCurrentAction = lowCurrentAction;
    }

    public void setFireMode(int fireMode) {
        this.fireMode = fireMode;
    }

    public void setFireModeOperFreq(float fireModeOperFreq) {
        this.fireModeOperFreq = fireModeOperFreq;
    }

    /**
     * Returns only the group label, never field values, so debugging output has to call the
     * getters to show the settings.
     */
    @Override
    public String toString() {
        return "GS20 - Protection Group Model (P6.xx)";
    }
}
