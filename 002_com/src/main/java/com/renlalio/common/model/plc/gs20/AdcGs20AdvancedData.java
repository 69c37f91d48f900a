/*
 * Holds one group of GS20 drive settings as a mutable JAXB-bindable bean. Each setting is a
 * private field with a default, a getter annotated with @XmlElement and a plain setter. On
 * marshalling JAXB reads every annotated getter. On unmarshalling it builds the object through the
 * implicit no-arg constructor and calls the matching setter for each element present, so any
 * setting missing from the XML keeps its field default. No method reads or combines more than one
 * field, so the settings share no state and can be set in any order.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * All state is primitive int or float fields with no references to other objects, so two instances
 * never share mutable state.
 */
public class AdcGs20AdvancedData implements Copyable {

    /**
     * Selector-style int fields such as this one start at 0. The defaults set here are what a new
     * instance reports until a setter runs, and what an unmarshalled instance keeps when its XML
     * omits the element.
     */
    private int systemControl = 0;

    /**
     * Defaults to 256. Like every setter in this class, setSystemInertia accepts any int, so
     * out-of-range values are stored as given.
     */
    private int systemInertia = 256;

    /**
     * Stored as a float, so unlike the int band fields below, a fractional value such as 7.5
     * survives a round trip through the setter and getter.
     */
    private float asr1Asr2SwFreq = 7.0f;

    private int asr1LowSpeedBand = 10;

    private int asr2HighSpeedBand = 10;

    private int zeroSpeedBand = 10;

    /**
     * The two Kp gains and the zero-speed Kp are ints defaulting to 10, while each paired Ki time
     * is a float defaulting to 0.1. Changing a Kp to float would change the getter's return type,
     * and with it the XML schema type JAXB uses for that element.
     */
    private int asr1KpGain = 10;

    private float asr1KiTime = 0.1f;

    private int asr2KpGain = 10;

    private float asr2KiTime = 0.1f;

    private int asrKpZeroSpeed = 10;

    private float asrKiZeroSpeed = 0.1f;

    private int asrSpeedFwd = 0;

    private int pdffGain = 30;

    /**
     * The default of 0.008 is the smallest non-zero default in the class. As a float it is stored
     * as the nearest binary value, not exactly 0.008.
     */
    private float asrLowPass = 0.008f;

    private int notchFilterDep = 0;

    private float notchFilterFreq = 0f;

    /**
     * The four torque limits default to 500 each and are independent. No setter adjusts another,
     * so forward and reverse, or motor and regen, values can differ freely.
     */
    private int motorFwdTorqueLmt = 500;

    private int regenFwdTorqueLmt = 500;

    private int motorRevTorqueLmt = 500;

    private int regenRevTorqueLmt = 500;

    private int m1FluxWeak = 90;

    private int m2FluxWeak = 90;

    private int fluxWeakSpdRes = 65;

    private int maxTorqueCmd = 100;

    private int torqueOffsetSrc = 0;

    private float torqueOffsetSet = 0.0f;

    /**
     * Offset high, mid and low default to 30, 20 and 10. Nothing here enforces that descending
     * order, and each setter accepts any float.
     */
    private float torqueOffsetHigh = 30.0f;

    private float torqueOffsetMid = 20.0f;

    private float torqueOffsetLow = 10.0f;

    private int torqueCmdSrc = 0;

    private float torqueCmd = 0.0f;

    private float torqueCmdTime = 0.0f;

    private int speedLmtSelect = 0;

    /**
     * Forward and reverse speed limits both default to 10 and are stored separately.
     */
    private int fwdSpeedLimit = 10;

    private int revSpeedLimit = 10;

    /**
     * Defaults to 2, while the other source and select fields in this class start at 0.
     */
    private int pvmModeSelect = 2;

    private int systemCtrlFlag = 0;

    @XmlElement
    public int getSystemControl() {
        return systemControl;
    }

    @XmlElement
    public int getSystemInertia() {
        return systemInertia;
    }

    @XmlElement
    public float getAsr1Asr2SwFreq() {
        return asr1Asr2SwFreq;
    }

    @XmlElement
    public int getAsr1LowSpeedBand() {
        return asr1LowSpeedBand;
    }

    @XmlElement
    public int getAsr2HighSpeedBand() {
        return asr2HighSpeedBand;
    }

    @XmlElement
    public int getZeroSpeedBand() {
        return zeroSpeedBand;
    }

    @XmlElement
    public int getAsr1KpGain() {
        return asr1KpGain;
    }

    @XmlElement
    public float getAsr1KiTime() {
        return asr1KiTime;
    }

    @XmlElement
    public int getAsr2KpGain() {
        return asr2KpGain;
    }

    @XmlElement
    public float getAsr2KiTime() {
        return asr2KiTime;
    }

    @XmlElement
    public int getAsrKpZeroSpeed() {
        return asrKpZeroSpeed;
    }

    @XmlElement
    public float getAsrKiZeroSpeed() {
        return asrKiZeroSpeed;
    }

    @XmlElement
    public int getAsrSpeedFwd() {
        return asrSpeedFwd;
    }

    @XmlElement
    public int getPdffGain() {
        return pdffGain;
    }

    @XmlElement
    public float getAsrLowPass() {
        return asrLowPass;
    }

    @XmlElement
    public int getNotchFilterDep() {
        return notchFilterDep;
    }

    @XmlElement
    public float getNotchFilterFreq() {
        return notchFilterFreq;
    }

    @XmlElement
    public int getMotorFwdTorqueLmt() {
        return motorFwdTorqueLmt;
    }

    @XmlElement
    public int getMotorRevTorqueLmt() {
        return motorRevTorqueLmt;
    }

    @XmlElement
    public int getRegenFwdTorqueLmt() {
        return regenFwdTorqueLmt;
    }

    @XmlElement
    public int getRegenRevTorqueLmt() {
        return regenRevTorqueLmt;
    }

    @XmlElement
    public int getM1FluxWeak() {
        return m1FluxWeak;
    }

    @XmlElement
    public int getM2FluxWeak() {
        return m2FluxWeak;
    }

    @XmlElement
    public int getFluxWeakSpdRes() {
        return fluxWeakSpdRes;
    }

    @XmlElement
    public int getMaxTorqueCmd() {
        return maxTorqueCmd;
    }

    @XmlElement
    public int getTorqueOffsetSrc() {
        return torqueOffsetSrc;
    }

    @XmlElement
    public float getTorqueOffsetSet() {
        return torqueOffsetSet;
    }

    @XmlElement
    public float getTorqueOffsetHigh() {
        return torqueOffsetHigh;
    }

    @XmlElement
    public float getTorqueOffsetMid() {
        return torqueOffsetMid;
    }

    @XmlElement
    public float getTorqueOffsetLow() {
        return torqueOffsetLow;
    }

    @XmlElement
    public float getTorqueCmd() {
        return torqueCmd;
    }

    @XmlElement
    public float getTorqueCmdTime() {
        return torqueCmdTime;
    }

    @XmlElement
    public int getTorqueCmdSrc() {
        return torqueCmdSrc;
    }

    @XmlElement
    public int getSpeedLmtSelect() {
        return speedLmtSelect;
    }

    @XmlElement
    public int getFwdSpeedLimit() {
        return fwdSpeedLimit;
    }

    @XmlElement
    public int getRevSpeedLimit() {
        return revSpeedLimit;
    }

    @XmlElement
    public int getPvmModeSelect() {
        return pvmModeSelect;
    }

    @XmlElement
    public int getSystemCtrlFlag() {
        return systemCtrlFlag;
    }

    /**
     * Setters assign without any range or sign check, so callers must validate values before
     * storing them if the target range matters.
     */
    public void setSystemControl(int systemControl) {
        this.systemControl = systemControl;
    }

    public void setSystemInertia(int systemInertia) {
        this.systemInertia = systemInertia;
    }

    public void setAsr1Asr2SwFreq(float asr1Asr2SwFreq) {
        this.asr1Asr2SwFreq = asr1Asr2SwFreq;
    }

    public void setAsr1LowSpeedBand(int asr1LowSpeedBand) {
        this.asr1LowSpeedBand = asr1LowSpeedBand;
    }

    public void setAsr2HighSpeedBand(int asr2HighSpeedBand) {
        this.asr2HighSpeedBand = asr2HighSpeedBand;
    }

    public void setZeroSpeedBand(int zeroSpeedBand) {
        this.zeroSpeedBand = zeroSpeedBand;
    }

    public void setAsr1KpGain(int asr1KpGain) {
        this.asr1KpGain = asr1KpGain;
    }

    public void setAsr1KiTime(float asr1KiTime) {
        this.asr1KiTime = asr1KiTime;
    }

    public void setAsr2KpGain(int asr2KpGain) {
        this.asr2KpGain = asr2KpGain;
    }

    public void setAsr2KiTime(float asr2KiTime) {
        this.asr2KiTime = asr2KiTime;
    }

    public void setAsrKpZeroSpeed(int asrKpZeroSpeed) {
        this.asrKpZeroSpeed = asrKpZeroSpeed;
    }

    public void setAsrKiZeroSpeed(float asrKiZeroSpeed) {
        this.asrKiZeroSpeed = asrKiZeroSpeed;
    }

    public void setAsrSpeedFwd(int asrSpeedFwd) {
        this.asrSpeedFwd = asrSpeedFwd;
    }

    public void setPdffGain(int pdffGain) {
        this.pdffGain = pdffGain;
    }

    public void setAsrLowPass(float asrLowPass) {
        this.asrLowPass = asrLowPass;
    }

    public void setNotchFilterDep(int notchFilterDep) {
        this.notchFilterDep = notchFilterDep;
    }

    public void setNotchFilterFreq(float notchFilterFreq) {
        this.notchFilterFreq = notchFilterFreq;
    }

    public void setMotorFwdTorqueLmt(int motorFwdTorqueLmt) {
        this.motorFwdTorqueLmt = motorFwdTorqueLmt;
    }

    public void setMotorRevTorqueLmt(int motorRevTorqueLmt) {
        this.motorRevTorqueLmt = motorRevTorqueLmt;
    }

    public void setRegenFwdTorqueLmt(int regenFwdTorqueLmt) {
        this.regenFwdTorqueLmt = regenFwdTorqueLmt;
    }

    public void setRegenRevTorqueLmt(int regenRevTorqueLmt) {
        this.regenRevTorqueLmt = regenRevTorqueLmt;
    }

    public void setM1FluxWeak(int m1FluxWeak) {
        this.m1FluxWeak = m1FluxWeak;
    }

    public void setM2FluxWeak(int m2FluxWeak) {
        this.m2FluxWeak = m2FluxWeak;
    }

    public void setFluxWeakSpdRes(int fluxWeakSpdRes) {
        this.fluxWeakSpdRes = fluxWeakSpdRes;
    }

    public void setMaxTorqueCmd(int maxTorqueCmd) {
        this.maxTorqueCmd = maxTorqueCmd;
    }

    public void setTorqueOffsetSrc(int torqueOffsetSrc) {
        this.torqueOffsetSrc = torqueOffsetSrc;
    }

    public void setTorqueOffsetSet(float torqueOffsetSet) {
        this.torqueOffsetSet = torqueOffsetSet;
    }

    public void setTorqueOffsetHigh(float torqueOffsetHigh) {
        this.torqueOffsetHigh = torqueOffsetHigh;
    }

    public void setTorqueOffsetMid(float torqueOffsetMid) {
        this.torqueOffsetMid = torqueOffsetMid;
    }

    public void setTorqueOffsetLow(float torqueOffsetLow) {
        this.torqueOffsetLow = torqueOffsetLow;
    }

    public void setTorqueCmd(float torqueCmd) {
        this.torqueCmd = torqueCmd;
    }

    public void setTorqueCmdTime(float torqueCmdTime) {
        this.torqueCmdTime = torqueCmdTime;
    }

    public void setTorqueCmdSrc(int torqueCmdSrc) {
        this.torqueCmdSrc = torqueCmdSrc;
    }

    public void setSpeedLmtSelect(int speedLmtSelect) {
        this.speedLmtSelect = speedLmtSelect;
    }

    public void setFwdSpeedLimit(int fwdSpeedLimit) {
        this.fwdSpeedLimit = fwdSpeedLimit;
    }

    public void setRevSpeedLimit(int revSpeedLimit) {
        this.revSpeedLimit = revSpeedLimit;
    }

    public void setPvmModeSelect(int pvmModeSelect) {
        this.pvmModeSelect = pvmModeSelect;
    }

    public void setSystemCtrlFlag(int systemCtrlFlag) {
        this.systemCtrlFlag = systemCtrlFlag;
    }

    /**
     * Returns a fixed label independent of every field, so two instances with different settings
     * print identically. Use the getters to compare contents.
     */
    @Override
    public String toString() {
        return "GS20 - Advanced Group Model (P11.xx)";
    }
}
