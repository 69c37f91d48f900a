/*
 * Holds one full set of GS20 basic-group values as a mutable bean, and every field starts at a
 * fixed default, so a new instance is already fully populated. Each value has an @XmlElement
 * getter and a matching setter, which JAXB pairs into one property. On marshalling it reads the
 * getters; on unmarshalling it builds the object with the implicit no-argument constructor and
 * calls setters only for elements that are present, so absent elements keep the defaults declared
 * here. No method reads or writes more than one field, so the order of setter calls never matters.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * The class is concrete and defines no method specific to Copyable, so that interface can ask
 * nothing beyond what Object and the members below already supply.
 */
public class AdcGs20BasicData implements Copyable
{
    /**
     * The two codes accelDecelTime is meant to hold, 0 and 1. Being static they are not
     * per-instance state, and JAXB does not bind static fields, so they never appear in the XML.
     * They are also not final, and the accelDecelTime initializer reads whatever value this field
     * holds when each instance is constructed.
     */
    public static int accelDecelUnitHundredths = 0;
    public static int accelDecelUnitTenths = 1;

    /**
     * maxOperFreq has no prefix, while its three siblings carry the m2, m3 and m4 prefixes. All
     * four default to 60.0, the same value as every base frequency below.
     */
    private float maxOperFreq = 60.0f;
    private float m2MaxOperFreq = 60.0f;
    private float m3MaxOperFreq = 60.0f;
    private float m4MaxOperFreq = 60.0f;
    /**
     * m1Fbase and m1NameplateVoltage exist only for the m1 set; m2 to m4 have no counterparts.
     * m1Fbase and m1BaseFreq are separate fields with equal defaults, and setting one leaves the
     * other unchanged.
     */
    private float m1Fbase = 60.0f;
    private float m1NameplateVoltage = 220.0f;
    private float m1BaseFreq = 60.0f;
    private float m1MaxVolt = 220.0f;

    /**
     * Each prefixed set holds three more frequency and voltage pairs besides its base frequency
     * and maximum voltage. By default the frequencies fall from 60.0 (base) through 3.0 (mid 1)
     * and 1.5 (mid 2) to 0.5 (minimum), and every one of these three voltages is 0.0.
     */
    private float m1MidFreq1 = 3.0f;
    private float m1MidVolt1 = 0.0f;
    private float m1MidFreq2 = 1.5f;
    private float m1MidVolt2 = 0.0f;
    private float m1MinFreq = 0.5f;
    private float m1MinVolt = 0.0f;

    /**
     * The m2, m3 and m4 blocks repeat the m1 defaults value for value but are independent fields,
     * so changing one set's default here does not change the others.
     */
    private float m2MidFreq1 = 3.0f;
    private float m2MidVolt1 = 0.0f;
    private float m2MidFreq2 = 1.5f;
    private float m2MidVolt2 = 0.0f;
    private float m2MinFreq = 0.5f;
    private float m2MinVolt = 0.0f;

    private float m3MidFreq1 = 3.0f;
    private float m3MidVolt1 = 0.0f;
    private float m3MidFreq2 = 1.5f;
    private float m3MidVolt2 = 0.0f;
    private float m3MinFreq = 0.5f;
    private float m3MinVolt = 0.0f;

    private float m4MidFreq1 = 3.0f;
    private float m4MidVolt1 = 0.0f;
    private float m4MidFreq2 = 1.5f;
    private float m4MidVolt2 = 0.0f;
    private float m4MinFreq = 0.5f;
    private float m4MinVolt = 0.0f;

    /**
     * Base frequency and maximum voltage for m2 to m4 are declared apart from their m1
     * counterparts, with the same defaults of 60.0 and 220.0.
     */
    private float m2BaseFreq = 60.0f;
    private float m3BaseFreq = 60.0f;
    private float m4BaseFreq = 60.0f;
    private float m2MaxVolt = 220.0f;
    private float m3MaxVolt = 220.0f;
    private float m4MaxVolt = 220.0f;

    /**
     * By default startupFreq, 0.5, equals each set's minimum frequency. The range runs from 0.0 up
     * to 599.0, well above the 60.0 default of maxOperFreq.
     */
    private float startupFreq = 0.5f;
    private float freqUpperLimit = 599.0f;
    private float freqLowerLimit = 0.0f;
    /**
     * Four numbered accel/decel pairs plus a jog pair, all defaulting to 10.0. No field here
     * records which pair is active.
     */
    private float accelTime1 = 10.0f;
    private float decelTime1 = 10.0f;
    private float accelTime2 = 10.0f;
    private float decelTime2 = 10.0f;
    private float accelTime3 = 10.0f;
    private float decelTime3 = 10.0f;
    private float accelTime4 = 10.0f;
    private float decelTime4 = 10.0f;
    private float jogAccelTime = 10.0f;
    private float jogDecelTime = 10.0f;
    private float jogFreq = 6.0f;
    private float tranAccDec = 0.0f;

    /**
     * Four S-curve values, each 0.2 by default; the accel and decel sides are set independently.
     */
    private float scurveAccelBegin1 = 0.2f;
    private float scurveAccelArrive2 = 0.2f;
    private float scurveDecelBegin1 = 0.2f;
    private float scurveDecelArrive2 = 0.2f;

    /**
     * Three upper/lower skip pairs that all default to 0.0, so each pair starts with upper equal
     * to lower. Nothing in this class keeps lower at or below upper.
     */
    private float skipFreqUpper1 = 0.0f;
    private float skipFreqLower1 = 0.0f;
    private float skipFreqUpper2 = 0.0f;
    private float skipFreqLower2 = 0.0f;
    private float skipFreqUpper3 = 0.0f;
    private float skipFreqLower3 = 0.0f;

    /**
     * Integer selection codes stored raw. This class assigns no meaning to any value and accepts
     * any int.
     */
    private int zeroSpeedMode = 0;
    private int vfCurveSelect = 0;
    private int autoAccelDecel = 0;
    /**
     * Takes the current value of accelDecelUnitHundredths, 0 unless that static has been
     * reassigned, each time an instance is created.
     */
    private int accelDecelTime = accelDecelUnitHundredths;
    private int regenEnergyRest = 0;

    /**
     * Because the annotation sits on the getter, JAXB names the element after the property, so
     * renaming a getter or setter changes the XML and breaks reading of files written before the
     * rename.
     */
    @XmlElement
    public float getMaxOperFreq()
    {
        return maxOperFreq;
    }

    @XmlElement
    public float getM2MaxOperFreq()
    {
        return m2MaxOperFreq;
    }

    @XmlElement
    public float getM3MaxOperFreq()
    {
        return m3MaxOperFreq;
    }

    @XmlElement
    public float getM4MaxOperFreq()
    {
        return m4MaxOperFreq;
    }

    @XmlElement
    public float getM1Fbase()
    {
        return m1Fbase;
    }

    @XmlElement
    public float getM1NameplateVoltage()
    {
        return m1NameplateVoltage;
    }

    @XmlElement
    public float getM1BaseFreq()
    {
        return m1BaseFreq;
    }

    /**
     * The getters are not in field order, since startupFreq sits among the base frequencies; that
     * has no effect on the values returned.
     */
    @XmlElement
    public float getStartupFreq()
    {
        return startupFreq;
    }

    @XmlElement
    public float getM2BaseFreq()
    {
        return m2BaseFreq;
    }

    @XmlElement
    public float getM3BaseFreq()
    {
        return m3BaseFreq;
    }

    @XmlElement
    public float getM4BaseFreq()
    {
        return m4BaseFreq;
    }

    @XmlElement
    public float getM1MaxVolt()
    {
        return m1MaxVolt;
    }

    @XmlElement
    public float getM2MaxVolt()
    {
        return m2MaxVolt;
    }

    @XmlElement
    public float getM3MaxVolt()
    {
        return m3MaxVolt;
    }

    @XmlElement
    public float getM4MaxVolt()
    {
        return m4MaxVolt;
    }

    @XmlElement
    public float getM1MidFreq1()
    {
        return m1MidFreq1;
    }

    @XmlElement
    public float getM1MidVolt1()
    {
        return m1MidVolt1;
    }

    @XmlElement
    public float getM1MidFreq2()
    {
        return m1MidFreq2;
    }

    @XmlElement
    public float getM1MidVolt2()
    {
        return m1MidVolt2;
    }

    @XmlElement
    public float getM2MidFreq1()
    {
        return m2MidFreq1;
    }

    @XmlElement
    public float getM2MidVolt1()
    {
        return m2MidVolt1;
    }

    @XmlElement
    public float getM2MidFreq2()
    {
        return m2MidFreq2;
    }

    @XmlElement
    public float getM2MidVolt2()
    {
        return m2MidVolt2;
    }

    @XmlElement
    public float getM3MidFreq1()
    {
        return m3MidFreq1;
    }

    @XmlElement
    public float getM3MidVolt1()
    {
        return m3MidVolt1;
    }

    @XmlElement
    public float getM3MidFreq2()
    {
        return m3MidFreq2;
    }

    @XmlElement
    public float getM3MidVolt2()
    {
        return m3MidVolt2;
    }

    @XmlElement
    public float getM4MidFreq1()
    {
        return m4MidFreq1;
    }

    @XmlElement
    public float getM4MidVolt1()
    {
        return m4MidVolt1;
    }

    @XmlElement
    public float getM4MidFreq2()
    {
        return m4MidFreq2;
    }

    @XmlElement
    public float getM4MidVolt2()
    {
        return m4MidVolt2;
    }

    @XmlElement
    public float getM1MinFreq()
    {
        return m1MinFreq;
    }

    @XmlElement
    public float getM1MinVolt()
    {
        return m1MinVolt;
    }

    @XmlElement
    public float getM2MinFreq()
    {
        return m2MinFreq;
    }

    @XmlElement
    public float getM2MinVolt()
    {
        return m2MinVolt;
    }

    @XmlElement
    public float getM3MinFreq()
    {
        return m3MinFreq;
    }

    @XmlElement
    public float getM3MinVolt()
    {
        return m3MinVolt;
    }

    @XmlElement
    public float getM4MinFreq()
    {
        return m4MinFreq;
    }

    @XmlElement
    public float getM4MinVolt()
    {
        return m4MinVolt;
    }

    @XmlElement
    public float getAccelTime1()
    {
        return accelTime1;
    }

    @XmlElement
    public float getDecelTime1()
    {
        return decelTime1;
    }

    @XmlElement
    public float getAccelTime2()
    {
        return accelTime2;
    }

    @XmlElement
    public float getDecelTime2()
    {
        return decelTime2;
    }

    @XmlElement
    public float getAccelTime3()
    {
        return accelTime3;
    }

    @XmlElement
    public float getDecelTime3()
    {
        return decelTime3;
    }

    @XmlElement
    public float getAccelTime4()
    {
        return accelTime4;
    }

    @XmlElement
    public float getDecelTime4()
    {
        return decelTime4;
    }

    @XmlElement
    public float getFreqUpperLimit()
    {
        return freqUpperLimit;
    }

    @XmlElement
    public float getFreqLowerLimit()
    {
        return freqLowerLimit;
    }

    @XmlElement
    public float getJogAccelTime()
    {
        return jogAccelTime;
    }

    @XmlElement
    public float getJogDecelTime()
    {
        return jogDecelTime;
    }

    @XmlElement
    public float getJogFreq()
    {
        return jogFreq;
    }

    @XmlElement
    public float getTranAccDec()
    {
        return tranAccDec;
    }

    /**
     * The S-curve getters come in a different order from their fields (accel begin, decel begin,
     * decel arrive, accel arrive); each still returns its own field.
     */
    @XmlElement
    public float getScurveAccelBegin1()
    {
        return scurveAccelBegin1;
    }

    @XmlElement
    public float getScurveDecelBegin1()
    {
        return scurveDecelBegin1;
    }

    @XmlElement
    public float getScurveDecelArrive2()
    {
        return scurveDecelArrive2;
    }

    @XmlElement
    public float getScurveAccelArrive2()
    {
        return scurveAccelArrive2;
    }

    @XmlElement
    public float getSkipFreqUpper1()
    {
        return skipFreqUpper1;
    }

    @XmlElement
    public float getSkipFreqLower1()
    {
        return skipFreqLower1;
    }

    @XmlElement
    public float getSkipFreqUpper2()
    {
        return skipFreqUpper2;
    }

    @XmlElement
    public float getSkipFreqLower2()
    {
        return skipFreqLower2;
    }

    @XmlElement
    public float getSkipFreqUpper3()
    {
        return skipFreqUpper3;
    }

    @XmlElement
    public float getSkipFreqLower3()
    {
        return skipFreqLower3;
    }

    @XmlElement
    public int getZeroSpeedMode()
    {
        return zeroSpeedMode;
    }

    @XmlElement
    public int getVfCurveSelect()
    {
        return vfCurveSelect;
    }

    @XmlElement
    public int getAutoAccelDecel()
    {
        return autoAccelDecel;
    }

    /**
     * Returns the stored code as is; it is not limited to the two constants declared at the top of
     * the class.
     */
    @XmlElement
    public int getAccelDecelTime()
    {
        return accelDecelTime;
    }

    @XmlElement
    public int getRegenEnergyRest()
    {
        return regenEnergyRest;
    }

    /**
     * Each setter assigns its argument unchanged, including negative values, NaN or infinity for
     * the floats, and has no range check or link to any other field.
     */
    public void setMaxOperFreq(float maxOperFreq)
    {
        this.maxOperFreq = maxOperFreq;
    }

    public void setM2MaxOperFreq(float m2MaxOperFreq)
    {
        this.m2MaxOperFreq = m2MaxOperFreq;
    }

    public void setM3MaxOperFreq(float m3MaxOperFreq)
    {
        this.m3MaxOperFreq = m3MaxOperFreq;
    }

    public void setM4MaxOperFreq(float m4MaxOperFreq)
    {
        this.m4MaxOperFreq = m4MaxOperFreq;
    }

    public void setM1Fbase(float m1Fbase)
    {
        this.m1Fbase = m1Fbase;
    }

    public void setM1NameplateVoltage(float m1NameplateVoltage)
    {
        this.m1NameplateVoltage = m1NameplateVoltage;
    }

    /**
     * Changes only m1BaseFreq; m1Fbase, m1MaxVolt and the m1 mid/min points are not adjusted to
     * match.
     */
    public void setM1BaseFreq(float m1BaseFreq)
    {
        this.m1BaseFreq = m1BaseFreq;
    }

    public void setM2BaseFreq(float m2BaseFreq)
    {
        this.m2BaseFreq = m2BaseFreq;
    }

    public void setM3BaseFreq(float m3BaseFreq)
    {
        this.m3BaseFreq = m3BaseFreq;
    }

    public void setM4BaseFreq(float m4BaseFreq)
    {
        this.m4BaseFreq = m4BaseFreq;
    }

    public void setM1MaxVolt(float m1MaxVolt)
    {
        this.m1MaxVolt = m1MaxVolt;
    }

    public void setM2MaxVolt(float m2MaxVolt)
    {
        this.m2MaxVolt = m2MaxVolt;
    }

    public void setM3MaxVolt(float m3MaxVolt)
    {
        this.m3MaxVolt = m3MaxVolt;
    }

    public void setM4MaxVolt(float m4MaxVolt)
    {
        this.m4MaxVolt = m4MaxVolt;
    }

    public void setM1MidFreq1(float m1MidFreq1)
    {
        this.m1MidFreq1 = m1MidFreq1;
    }

    public void setM1MidVolt1(float m1MidVolt1)
    {
        this.m1MidVolt1 = m1MidVolt1;
    }

    public void setM1MidFreq2(float m1MidFreq2)
    {
        this.m1MidFreq2 = m1MidFreq2;
    }

    public void setM1MidVolt2(float m1MidVolt2)
    {
        this.m1MidVolt2 = m1MidVolt2;
    }

    public void setM2MidFreq1(float m2MidFreq1)
    {
        this.m2MidFreq1 = m2MidFreq1;
    }

    public void setM2MidVolt1(float m2MidVolt1)
    {
        this.m2MidVolt1 = m2MidVolt1;
    }

    public void setM2MidFreq2(float m2MidFreq2)
    {
        this.m2MidFreq2 = m2MidFreq2;
    }

    public void setM2MidVolt2(float m2MidVolt2)
    {
        this.m2MidVolt2 = m2MidVolt2;
    }

    public void setM3MidFreq1(float m3MidFreq1)
    {
        this.m3MidFreq1 = m3MidFreq1;
    }

    public void setM3MidVolt1(float m3MidVolt1)
    {
        this.m3MidVolt1 = m3MidVolt1;
    }

    public void setM3MidFreq2(float m3MidFreq2)
    {
        this.m3MidFreq2 = m3MidFreq2;
    }

    public void setM3MidVolt2(float m3MidVolt2)
    {
        this.m3MidVolt2 = m3MidVolt2;
    }

    public void setM4MidFreq1(float m4MidFreq1)
    {
        this.m4MidFreq1 = m4MidFreq1;
    }

    public void setM4MidVolt1(float m4MidVolt1)
    {
        this.m4MidVolt1 = m4MidVolt1;
    }

    public void setM4MidFreq2(float m4MidFreq2)
    {
        this.m4MidFreq2 = m4MidFreq2;
    }

    public void setM4MidVolt2(float m4MidVolt2)
    {
        this.m4MidVolt2 = m4MidVolt2;
    }

    public void setM1MinFreq(float m1MinFreq)
    {
        this.m1MinFreq = m1MinFreq;
    }

    public void setM1MinVolt(float m1MinVolt)
    {
        this.m1MinVolt = m1MinVolt;
    }

    public void setM2MinFreq(float m2MinFreq)
    {
        this.m2MinFreq = m2MinFreq;
    }

    public void setM2MinVolt(float m2MinVolt)
    {
        this.m2MinVolt = m2MinVolt;
    }

    public void setM3MinFreq(float m3MinFreq)
    {
        this.m3MinFreq = m3MinFreq;
    }

    public void setM3MinVolt(float m3MinVolt)
    {
        this.m3MinVolt = m3MinVolt;
    }

    public void setM4MinFreq(float m4MinFreq)
    {
        this.m4MinFreq = m4MinFreq;
    }

    public void setM4MinVolt(float m4MinVolt)
    {
        this.m4MinVolt = m4MinVolt;
    }

    public void setAccelTime1(float accelTime1)
    {
        this.accelTime1 = accelTime1;
    }

    public void setDecelTime1(float decelTime1)
    {
        this.decelTime1 = decelTime1;
    }

    public void setAccelTime2(float accelTime2)
    {
        this.accelTime2 = accelTime2;
    }

    public void setDecelTime2(float decelTime2)
    {
        this.decelTime2 = decelTime2;
    }

    public void setAccelTime3(float accelTime3)
    {
        this.accelTime3 = accelTime3;
    }

    public void setDecelTime3(float decelTime3)
    {
        this.decelTime3 = decelTime3;
    }

    public void setAccelTime4(float accelTime4)
    {
        this.accelTime4 = accelTime4;
    }

    public void setDecelTime4(float decelTime4)
    {
        this.decelTime4 = decelTime4;
    }

    public void setStartupFreq(float startupFreq)
    {
        this.startupFreq = startupFreq;
    }

    /**
     * The upper and lower limits are set independently, so a caller may store a lower limit above
     * the upper one, for example 100.0 against 50.0, and nothing here rejects it.
     */
    public void setFreqUpperLimit(float freqUpperLimit)
    {
        this.freqUpperLimit = freqUpperLimit;
    }

    public void setFreqLowerLimit(float freqLowerLimit)
    {
        this.freqLowerLimit = freqLowerLimit;
    }

    public void setJogAccelTime(float jogAccelTime)
    {
        this.jogAccelTime = jogAccelTime;
    }

    public void setJogDecelTime(float jogDecelTime)
    {
        this.jogDecelTime = jogDecelTime;
    }

    public void setJogFreq(float jogFreq)
    {
        this.jogFreq = jogFreq;
    }

    public void setTranAccDec(float tranAccDec)
    {
        this.tranAccDec = tranAccDec;
    }

    public void setScurveAccelBegin1(float scurveAccelBegin1)
    {
        this.scurveAccelBegin1 = scurveAccelBegin1;
    }

    public void setScurveDecelBegin1(float scurveDecelBegin1)
    {
        this.scurveDecelBegin1 = scurveDecelBegin1;
    }

    public void setScurveAccelArrive2(float scurveAccelArrive2)
    {
        this.scurveAccelArrive2 = scurveAccelArrive2;
    }

    public void setScurveDecelArrive2(float scurveDecelArrive2)
    {
        this.scurveDecelArrive2 = scurveDecelArrive2;
    }

    /**
     * Each skip bound is set on its own; setting upper before lower or the other way round gives
     * the same final state.
     */
    public void setSkipFreqUpper1(float skipFreqUpper1)
    {
        this.skipFreqUpper1 = skipFreqUpper1;
    }

    public void setSkipFreqLower1(float skipFreqLower1)
    {
        this.skipFreqLower1 = skipFreqLower1;
    }

    public void setSkipFreqUpper2(float skipFreqUpper2)
    {
        this.skipFreqUpper2 = skipFreqUpper2;
    }

    public void setSkipFreqLower2(float skipFreqLower2)
    {
        this.skipFreqLower2 = skipFreqLower2;
    }

    public void setSkipFreqUpper3(float skipFreqUpper3)
    {
        this.skipFreqUpper3 = skipFreqUpper3;
    }

    public void setSkipFreqLower3(float skipFreqLower3)
    {
        this.skipFreqLower3 = skipFreqLower3;
    }

    public void setZeroSpeedMode(int zeroSpeedMode)
    {
        this.zeroSpeedMode = zeroSpeedMode;
    }

    public void setVfCurveSelect(int vfCurveSelect)
    {
        this.vfCurveSelect = vfCurveSelect;
    }

    public void setAutoAccelDecel(int autoAccelDecel)
    {
        this.autoAccelDecel = autoAccelDecel;
    }

    /**
     * Any int is accepted, not only accelDecelUnitHundredths (0) or accelDecelUnitTenths (1); for
     * example, 5 is stored and returned as 5.
     */
    public void setAccelDecelTime(int accelDecelTime)
    {
        this.accelDecelTime = accelDecelTime;
    }

    public void setRegenEnergyRest(int regenEnergyRest)
    {
        this.regenEnergyRest = regenEnergyRest;
    }

    /**
     * Returns a fixed label for the group, not field values, so two instances with different
     * settings print the same text.
     */
    @Override
    public String toString()
    {
        return "GS20 - Basic Group Model (P1.xx)";
    }
}
