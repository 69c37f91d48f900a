/*
 * Holds one settings group for a GS20 drive as a plain bean of float and int values, each starting
 * at the default given in its field initializer. Every value has a getter marked with @XmlElement
 * and a setter whose name matches it, so JAXB can write and read the object as XML, one element
 * per getter. When reading XML, JAXB builds the object through the implicit no-argument
 * constructor and then calls setters only for elements present in the document, so any element
 * that is missing keeps its initializer default. No method checks values or relates them to one
 * another, and toString reports only a fixed label rather than the stored values.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * AdcGs20ParameterData - GS20 Parameter Group Data Object
 * Class container for GS20 Parameter Group settings
 *
 */
public class AdcGs20ParameterData implements Copyable
{
    /**
     * Default used whenever a document omits this element; the m2, m3 and m4 sets each have their
     * own max-frequency field further down, also starting at 60.
     */
    private float maxOperFreq = 60;
    private float m1Fbase = 60;
    /**
     * The rated, mid and minimum voltage fields of every motor set default to 0, while their
     * frequency partners default to non-zero values (3.0, 1.5, 0.5), so a fresh instance pairs
     * each listed frequency with a zero voltage.
     */
    private float m1RatedVoltage = 0;
    /**
     * Mid-point 1 defaults above mid-point 2 (3.0 against 1.5), and both sit above the minimum
     * output of 0.5. The same three values repeat in the m2, m3 and m4 sets, and each set has its
     * own fields, so editing one set's values leaves the others unchanged.
     */
    private float m1MidFreq1 = 3.0f;
    private float m1MidVolt1 = 0;
    private float m1MidFreq2 = 1.5f;
    private float m1MidVolt2 = 0;
    private float m1MinOutputFreq = 0.5f;
    private float m1MinOutputVolt = 0;
    private float startupFreq = 0.5f;
    /**
     * Defaults to 599.0 while the max operating frequencies default to 60. The upper and lower
     * values are stored independently, so a caller can set outputFreqLower above this value and
     * nothing here will adjust either one.
     */
    private float outputFreqUpper = 599.0f;
    private float outputFreqLower = 0;
    /**
     * Four accel/decel pairs plus the jog pair all start at 10.0. Each is its own field, so
     * changing one pair leaves the others at their current values.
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
    private float transAccDec = 0;
    /**
     * All four S-curve values default to 0.2 and, like every float here, accept any value through
     * their setters.
     */
    private float scurveAccelBegin1 = 0.2f;
    private float scurveAccelArrive1 = 0.2f;
    private float scurveAccelBegin2 = 0.2f;
    private float scurveAccelArrive2 = 0.2f;
    /**
     * Three skip bands, each stored as an upper and a lower bound. All six default to 0, so both
     * bounds of a fresh band are equal, and the setters accept the two bounds in either order.
     */
    private float skipFreq1Upper = 0;
    private float skipFreq1Lower = 0;
    private float skipFreq2Upper = 0;
    private float skipFreq2Lower = 0;
    private float skipFreq3Upper = 0;
    private float skipFreq3Lower = 0;
    /**
     * Stored as an int, unlike most values in this group, so its XML element carries a whole
     * number.
     */
    private int zeroSpeed = 0;
    /**
     * The m2 set opens with an output frequency where the m1 set has m1Fbase; both default to 60.
     * The m2 max operating frequency is declared separately further down, at m2MaxOperFreq.
     */
    private float m2OutputFreq = 60;
    private float m2RatedVoltage = 0;
    private float m2MidFreq1 = 3.0f;
    private float m2MidVolt1 = 0;
    private float m2MidFreq2 = 1.5f;
    private float m2MidVolt2 = 0;
    private float m2MinOutputFreq = 0.5f;
    private float m2MinOutputVolt = 0;
    private int vfCurve = 0;
    private int autoAccelDecel = 0;
    private int timeAccelDecelScurve = 0;
    private int regenerativeEnergy = 0;
    /**
     * m2, m3 and m4 each carry their own max operating frequency, all defaulting to 60 like
     * maxOperFreq at the top.
     */
    private float m2MaxOperFreq = 60;
    private float m3MaxOperFreq = 60;
    private float m3OutputFreq = 60;
    private float m3RatedVoltage = 0;
    private float m3MidFreq1 = 3.0f;
    private float m3MidVolt1 = 0;
    private float m3MidFreq2 = 1.5f;
    private float m3MidVolt2 = 0;
    private float m3MinOutputFreq = 0.5f;
    private float m3MinOutputVolt = 0;
    /**
     * The m4 set repeats the m3 layout field for field, with the same defaults: 60, 60, 0, 3.0, 0,
     * 1.5, 0, 0.5 and 0.
     */
    private float m4MaxOperFreq = 60;
    private float m4OutputFreq = 60;
    private float m4RatedVoltage = 0;
    private float m4MidFreq1 = 3.0f;
    private float m4MidVolt1 = 0;
    private float m4MidFreq2 = 1.5f;
    private float m4MidVolt2 = 0;
    private float m4MinOutputFreq = 0.5f;
    private float m4MinOutputVolt = 0;

    /**
     * The annotation gives no name, so JAXB names the XML element after the property derived from
     * this getter and its matching setter, here maxOperFreq. Renaming either method changes the
     * element name or splits the pair, which breaks reading of existing XML.
     */
    @XmlElement()
    public float getMaxOperFreq() {
        return maxOperFreq;
    }

    @XmlElement()
    public float getM1Fbase() {
        return m1Fbase;
    }

    /**
     * The element name comes from the accessor names and not from the field, so this value appears
     * in XML as m1RatedVolatge. The setter setM1RatedVolatge must keep the same spelling for JAXB
     * to pair the two methods when reading.
     */
    @XmlElement()
    public float getM1RatedVolatge() {
        return m1RatedVoltage;
    }

    @XmlElement()
    public float getM1MidFreq1() {
        return m1MidFreq1;
    }

    @XmlElement()
    public float getM1MidVolt1() {
        return m1MidVolt1;
    }

    @XmlElement()
    public float getM1MidFreq2() {
        return m1MidFreq2;
    }

    @XmlElement()
    public float getM1MidVolt2() {
        return m1MidVolt2;
    }

    @XmlElement()
    public float getM1MinOutputFreq() {
        return m1MinOutputFreq;
    }

    @XmlElement()
    public float getM1MinOutputVolt() {
        return m1MinOutputVolt;
    }

    @XmlElement()
    public float getStartupFreq() {
        return startupFreq;
    }

    @XmlElement()
    public float getOutputFreqUpper() {
        return outputFreqUpper;
    }

    @XmlElement()
    public float getOutputFreqLower() {
        return outputFreqLower;
    }

    @XmlElement()
    public float getAccelTime1() {
        return accelTime1;
    }

    @XmlElement()
    public float getDecelTime1() {
        return decelTime1;
    }

    @XmlElement()
    public float getAccelTime2() {
        return accelTime2;
    }

    @XmlElement()
    public float getDecelTime2() {
        return decelTime2;
    }

    @XmlElement()
    public float getAccelTime3() {
        return accelTime3;
    }

    @XmlElement()
    public float getDecelTime3() {
        return decelTime3;
    }

    @XmlElement()
    public float getAccelTime4() {
        return accelTime4;
    }

    @XmlElement()
    public float getDecelTime4() {
        return decelTime4;
    }

    @XmlElement()
    public float getJogAccelTime() {
        return jogAccelTime;
    }

    @XmlElement()
    public float getJogDecelTime() {
        return jogDecelTime;
    }

    @XmlElement()
    public float getJogFreq() {
        return jogFreq;
    }

    @XmlElement()
    public float getTransAccDec() {
        return transAccDec;
    }

    @XmlElement()
    public float getScurveAccelBegin1() {
        return scurveAccelBegin1;
    }

    @XmlElement()
    public float getScurveAccelArrive1() {
        return scurveAccelArrive1;
    }

    @XmlElement()
    public float getScurveAccelBegin2() {
        return scurveAccelBegin2;
    }

    @XmlElement()
    public float getScurveAccelArrive2() {
        return scurveAccelArrive2;
    }

    @XmlElement()
    public float getSkipFreq1Upper() {
        return skipFreq1Upper;
    }

    @XmlElement()
    public float getSkipFreq1Lower() {
        return skipFreq1Lower;
    }

    @XmlElement()
    public float getSkipFreq2Upper() {
       return skipFreq2Upper;
    }

    @XmlElement()
    public float getSkipFreq2Lower() {
        return skipFreq2Lower;
    }

    @XmlElement()
    public float getSkipFreq3Upper() {
        return skipFreq3Upper;
    }

    @XmlElement()
    public float getSkipFreq3Lower() {
        return skipFreq3Lower;
    }

    /**
     * Returns an int, so this element is written as a whole number, unlike the float getters
     * around it.
     */
    @XmlElement()
    public int getZeroSpeed() {
        return zeroSpeed;
    }

    @XmlElement()
    public float getM2OutputFreq() {
        return m2OutputFreq;
    }

    /**
     * As with the m1 accessor, the XML element follows this method's spelling, m2RatedVolatge, and
     * not the field name m2RatedVoltage.
     */
    @XmlElement()
    public float getM2RatedVolatge() {
        return m2RatedVoltage;
    }

    @XmlElement()
    public float getM2MidFreq1() {
        return m2MidFreq1;
    }

    @XmlElement()
    public float getM2MidVolt1() {
        return m2MidVolt1;
    }

    @XmlElement()
    public float getM2MidFreq2() {
        return m2MidFreq2;
    }

    @XmlElement()
    public float getM2MidVolt2() {
        return m2MidVolt2;
    }

    @XmlElement()
    public float getM2MinOutputFreq() {
        return m2MinOutputFreq;
    }

    @XmlElement()
    public float getM2MinOutputVolt() {
        return m2MinOutputVolt;
    }

    /**
     * First of four int-valued properties in a row (vfCurve, autoAccelDecel, timeAccelDecelScurve,
     * regenerativeEnergy). Each defaults to 0, and each XML value is a whole number.
     */
    @XmlElement()
    public int getVfCurve() {
        return vfCurve;
    }

    @XmlElement()
    public int getAutoAccelDecel() {
        return autoAccelDecel;
    }

    @XmlElement()
    public int getTimeAccelDecelScurve() {
        return timeAccelDecelScurve;
    }

    @XmlElement()
    public int getRegenerativeEnergy() {
        return regenerativeEnergy;
    }

    @XmlElement()
    public float getM2MaxOperFreq() {
        return m2MaxOperFreq;
    }

    @XmlElement()
    public float getM3MaxOperFreq() {
        return m3MaxOperFreq;
    }

    @XmlElement()
    public float getM3OutputFreq() {
        return m3OutputFreq;
    }

    /**
     * The element name follows this method's spelling, m3RatedVolatge, and must match
     * setM3RatedVolatge for JAXB to treat them as one property.
     */
    @XmlElement()
    public float getM3RatedVolatge() {
        return m3RatedVoltage;
    }

    @XmlElement()
    public float getM3MidFreq1() {
        return m3MidFreq1;
    }

    @XmlElement()
    public float getM3MidVolt1() {
        return m3MidVolt1;
    }

    @XmlElement()
    public float getM3MidFreq2() {
        return m3MidFreq2;
    }

    @XmlElement()
    public float getM3MidVolt2() {
        return m3MidVolt2;
    }

    @XmlElement()
    public float getM3MinOutputFreq() {
        return m3MinOutputFreq;
    }

    @XmlElement()
    public float getM3MinOutputVolt() {
        return m3MinOutputVolt;
    }

    @XmlElement()
    public float getM4MaxOperFreq() {
        return m4MaxOperFreq;
    }

    @XmlElement()
    public float getM4OutputFreq() {
        return m4OutputFreq;
    }

    /**
     * Same naming as the other RatedVolatge accessors; the element is m4RatedVolatge, backed by
     * the field m4RatedVoltage.
     */
    @XmlElement()
    public float getM4RatedVolatge() {
        return m4RatedVoltage;
    }

    @XmlElement()
    public float getM4MidFreq1() {
        return m4MidFreq1;
    }

    @XmlElement()
    public float getM4MidVolt1() {
        return m4MidVolt1;
    }

    @XmlElement()
    public float getM4MidFreq2() {
        return m4MidFreq2;
    }

    @XmlElement()
    public float getM4MidVolt2() {
        return m4MidVolt2;
    }

    @XmlElement()
    public float getM4MinOutputFreq() {
        return m4MinOutputFreq;
    }

    @XmlElement()
    public float getM4MinOutputVolt() {
        return m4MinOutputVolt;
    }

    /**
     * The setters carry no annotation. JAXB still uses them when reading XML because each one
     * pairs by name with an annotated getter. None of them clamps or checks its argument, so a
     * value such as -5 or NaN is stored exactly as given.
     */
    public void setMaxOperFreq(float maxOperFreq) {
        this.maxOperFreq = maxOperFreq;
    }

    public void setM1Fbase(float m1Fbase) {
        this.m1Fbase = m1Fbase;
    }

    /**
     * Pairs with getM1RatedVolatge through the shared spelling and writes m1RatedVoltage, the
     * field that the getter reads.
     */
    public void setM1RatedVolatge(float m1RatedVoltage) {
        this.m1RatedVoltage = m1RatedVoltage;
    }

    public void setM1MidFreq1(float m1MidFreq1) {
        this.m1MidFreq1 = m1MidFreq1;
    }

    public void setM1MidVolt1(float m1MidVolt1) {
        this.m1MidVolt1 = m1MidVolt1;
    }

    public void setM1MidFreq2(float m1MidFreq2) {
        this.m1MidFreq2 = m1MidFreq2;
    }

    public void setM1MidVolt2(float m1MidVolt2) {
        this.m1MidVolt2 = m1MidVolt2;
    }

    public void setM1MinOutputFreq(float m1MinOutputFreq) {
        this.m1MinOutputFreq = m1MinOutputFreq;
    }

    public void setM1MinOutputVolt(float m1MinOutputVolt) {
        this.m1MinOutputVolt = m1MinOutputVolt;
    }

    public void setStartupFreq(float startupFreq) {
        this.startupFreq = startupFreq;
    }

    public void setOutputFreqUpper(float outputFreqUpper) {
        this.outputFreqUpper = outputFreqUpper;
    }

    public void setOutputFreqLower(float outputFreqLower) {
        this.outputFreqLower = outputFreqLower;
    }

    public void setAccelTime1(float accelTime1) {
        this.accelTime1 = accelTime1;
    }

    public void setDecelTime1(float decelTime1) {
        this.decelTime1 = decelTime1;
    }

    public void setAccelTime2(float accelTime2) {
        this.accelTime2 = accelTime2;
    }

    public void setDecelTime2(float decelTime2) {
        this.decelTime2 = decelTime2;
    }

    public void setAccelTime3(float accelTime3) {
        this.accelTime3 = accelTime3;
    }

    public void setDecelTime3(float decelTime3) {
        this.decelTime3 = decelTime3;
    }

    public void setAccelTime4(float accelTime4) {
        this.accelTime4 = accelTime4;
    }

    public void setDecelTime4(float decelTime4) {
        this.decelTime4 = decelTime4;
    }

    public void setJogAccelTime(float jogAccelTime) {
        this.jogAccelTime = jogAccelTime;
    }

    public void setJogDecelTime(float jogDecelTime) {
        this.jogDecelTime = jogDecelTime;
    }

    public void setJogFreq(float jogFreq) {
        this.jogFreq = jogFreq;
    }

    public void setTransAccDec(float transAccDec) {
        this.transAccDec = transAccDec;
    }

    public void setScurveAccelBegin1(float scurveAccelBegin1) {
        this.scurveAccelBegin1 = scurveAccelBegin1;
    }

    public void setScurveAccelArrive1(float scurveAccelArrive1) {
        this.scurveAccelArrive1 = scurveAccelArrive1;
    }

    public void setScurveAccelBegin2(float scurveAccelBegin2) {
        this.scurveAccelBegin2 = scurveAccelBegin2;
    }

    public void setScurveAccelArrive2(float scurveAccelArrive2) {
        this.scurveAccelArrive2 = scurveAccelArrive2;
    }

    public void setSkipFreq1Upper(float skipFreq1Upper) {
        this.skipFreq1Upper = skipFreq1Upper;
    }

    public void setSkipFreq1Lower(float skipFreq1Lower) {
        this.skipFreq1Lower = skipFreq1Lower;
    }

    public void setSkipFreq2Upper(float skipFreq2Upper) {
        this.skipFreq2Upper = skipFreq2Upper;
    }

    public void setSkipFreq2Lower(float skipFreq2Lower) {
        this.skipFreq2Lower = skipFreq2Lower;
    }

    public void setSkipFreq3Upper(float skipFreq3Upper) {
        this.skipFreq3Upper = skipFreq3Upper;
    }

    public void setSkipFreq3Lower(float skipFreq3Lower) {
        this.skipFreq3Lower = skipFreq3Lower;
    }

    public void setZeroSpeed(int zeroSpeed) {
        this.zeroSpeed = zeroSpeed;
    }

    public void setM2OutputFreq(float m2OutputFreq) {
        this.m2OutputFreq = m2OutputFreq;
    }

    /**
     * Writes m2RatedVoltage. Like the other RatedVolatge setters, its name must match its getter,
     * or JAXB can no longer set this value from XML.
     */
    public void setM2RatedVolatge(float m2RatedVoltage) {
        this.m2RatedVoltage = m2RatedVoltage;
    }

    public void setM2MidFreq1(float m2MidFreq1) {
        this.m2MidFreq1 = m2MidFreq1;
    }

    public void setM2MidVolt1(float m2MidVolt1) {
        this.m2MidVolt1 = m2MidVolt1;
    }

    public void setM2MidFreq2(float m2MidFreq2) {
        this.m2MidFreq2 = m2MidFreq2;
    }

    public void setM2MidVolt2(float m2MidVolt2) {
        this.m2MidVolt2 = m2MidVolt2;
    }

    public void setM2MinOutputFreq(float m2MinOutputFreq) {
        this.m2MinOutputFreq = m2MinOutputFreq;
    }

    public void setM2MinOutputVolt(float m2MinOutputVolt) {
        this.m2MinOutputVolt = m2MinOutputVolt;
    }

    /**
     * Takes any int; the default of 0 comes only from the field initializer.
     */
    public void setVfCurve(int vfCurve) {
        this.vfCurve = vfCurve;
    }

    public void setAutoAccelDecel(int autoAccelDecel) {
        this.autoAccelDecel = autoAccelDecel;
    }

    public void setTimeAccelDecelScurve(int timeAccelDecelScurve) {
        this.timeAccelDecelScurve = timeAccelDecelScurve;
    }

    public void setRegenerativeEnergy(int regenerativeEnergy) {
        this.regenerativeEnergy = regenerativeEnergy;
    }

    public void setM2MaxOperFreq(float m2MaxOperFreq) {
        this.m2MaxOperFreq = m2MaxOperFreq;
    }

    public void setM3MaxOperFreq(float m3MaxOperFreq) {
        this.m3MaxOperFreq = m3MaxOperFreq;
    }

    public void setM3OutputFreq(float m3OutputFreq) {
        this.m3OutputFreq = m3OutputFreq;
    }

    /**
     * Writes m3RatedVoltage under the RatedVolatge spelling shared with getM3RatedVolatge.
     */
    public void setM3RatedVolatge(float m3RatedVoltage) {
        this.m3RatedVoltage = m3RatedVoltage;
    }

    public void setM3MidFreq1(float m3MidFreq1) {
        this.m3MidFreq1 = m3MidFreq1;
    }

    public void setM3MidVolt1(float m3MidVolt1) {
        this.m3MidVolt1 = m3MidVolt1;
    }

    public void setM3MidFreq2(float m3MidFreq2) {
        this.m3MidFreq2 = m3MidFreq2;
    }

    public void setM3MidVolt2(float m3MidVolt2) {
        this.m3MidVolt2 = m3MidVolt2;
    }

    public void setM3MinOutputFreq(float m3MinOutputFreq) {
        this.m3MinOutputFreq = m3MinOutputFreq;
    }

    public void setM3MinOutputVolt(float m3MinOutputVolt) {
        this.m3MinOutputVolt = m3MinOutputVolt;
    }

    public void setM4MaxOperFreq(float m4MaxOperFreq) {
        this.m4MaxOperFreq = m4MaxOperFreq;
    }

    public void setM4OutputFreq(float m4OutputFreq) {
        this.m4OutputFreq = m4OutputFreq;
    }

    /**
     * Writes m4RatedVoltage under the RatedVolatge spelling shared with getM4RatedVolatge.
     */
    public void setM4RatedVolatge(float m4RatedVoltage) {
        this.m4RatedVoltage = m4RatedVoltage;
    }

    public void setM4MidFreq1(float m4MidFreq1) {
        this.m4MidFreq1 = m4MidFreq1;
    }

    public void setM4MidVolt1(float m4MidVolt1) {
        this.m4MidVolt1 = m4MidVolt1;
    }

    public void setM4MidFreq2(float m4MidFreq2) {
        this.m4MidFreq2 = m4MidFreq2;
    }

    public void setM4MidVolt2(float m4MidVolt2) {
        this.m4MidVolt2 = m4MidVolt2;
    }

    public void setM4MinOutputFreq(float m4MinOutputFreq) {
        this.m4MinOutputFreq = m4MinOutputFreq;
    }

    /**
     * Last setter. Together with getM4MinOutputVolt it completes the pattern in which each field
     * of the class has exactly one getter and one setter.
     */
    public void setM4MinOutputVolt(float m4MinOutputVolt) {
        this.m4MinOutputVolt = m4MinOutputVolt;
    }

    /**
     * Returns the same fixed label for every instance, whatever values it holds, so two parameter
     * sets printed to a log or list show identical text.
     */
    @Override
    public String toString() {
        return "GS20 - Parameter Group Model (P1.xx)";
    }
}
