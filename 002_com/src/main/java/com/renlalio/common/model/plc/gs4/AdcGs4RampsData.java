/*
 * Holds one GS4 drive's ramp settings as mutable fields, each with a plain getter and setter that
 * stores its argument unchecked. Every field starts from a declared default, and several integer
 * selectors start from the public static int codes declared above them. The getters carry
 * @XmlElement, so JAXB treats each getter/setter pair as one XML element when marshalling and
 * unmarshalling. The class does not derive or cross-check any value: time units, transition
 * options and skip bands are kept side by side, and callers must interpret them together.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * GS4 Drive Ramp Setting Group
 *
 *
 */
public class AdcGs4RampsData implements Copyable
{
    // -----------------------------------------------------------------------
    // -----   PUBLIC STATIC DATA CONSTANTS   --------------------------------
    // -----------------------------------------------------------------------
    public static int STOP_METHOD_RAMP = 0;
    /**
     * Stop codes 0 and 1 use the same numbers as DCI_DECEL_METHOD_RAMP and DCI_DECEL_METHOD_COAST,
     * and every code is a plain int, so the compiler will not catch a code from one group passed
     * to the other group's setter.
     */
    public static int STOP_METHOD_COAST = 1;

    /**
     * Unit codes for rampTimeUnit; the class stores this code beside the time fields and never
     * rescales them, so accelTime1 holds 10.0 whichever code is set.
     */
    public static int RAMP_TIME_UNIT_0_1_SEC = 0;
    public static int RAMP_TIME_UNIT_1_SEC = 1;

    /**
     * Transition codes for rampTransitionOpt; the option starts DISABLED while rampTransitionAccel
     * and rampTransitionDecel both start at 0.0.
     */
    public static int RAMP_TRANSITION_DISABLED = 0;
    public static int RAMP_TRANSITION_ENABLED = 1;

    /**
     * Three deceleration codes for dciDecelMethod; code 2 has no counterpart among the stop-method
     * codes.
     */
    public static int DCI_DECEL_METHOD_RAMP = 0;
    public static int DCI_DECEL_METHOD_COAST = 1;
    public static int DCI_DECEL_METHOD_DC_BRAKE = 2;

    public static int DCI_MODE_OFF = 0;
    /**
     * Given in milliseconds: 60000 ms is one minute.
     */
    public static int DCI_TIMEOUT_MS = 60000;

    // -----------------------------------------------------------------------
    // -----   PRIVATE VARIABLES   -------------------------------------------
    // -----------------------------------------------------------------------
    private int stopMethods = STOP_METHOD_RAMP;
    /**
     * Each of the four numbered accel/decel pairs defaults to 10.0 in both directions, and the jog
     * pair below uses the same default.
     */
    private float accelTime1 = 10.0f;
    private float decelTime1 = 10.0f;
    private float accelTime2 = 10.0f;
    private float decelTime2 = 10.0f;
    private float accelTime3 = 10.0f;
    private float decelTime3 = 10.0f;
    private float accelTime4 = 10.0f;
    private float decelTime4 = 10.0f;
    /**
     * S-curve times are numbered 1 to 4 like the accel/decel pairs and all default to 0.2.
     */
    private float sCurveTime1 = 0.2f;
    private float sCurveTime2 = 0.2f;
    private float sCurveTime3 = 0.2f;
    private float sCurveTime4 = 0.2f;
    private float jogAccelTime = 10.0f;
    private float jogDecelTime = 10.0f;
    /**
     * Because the codes are static but not final, these initialisers read their current value on
     * every construction, so reassigning a code changes the defaults of objects built afterwards.
     */
    private int rampTimeUnit = RAMP_TIME_UNIT_0_1_SEC;
    private int rampTransitionOpt = RAMP_TRANSITION_DISABLED;
    private float rampTransitionAccel = 0.0f;
    private float rampTransitionDecel = 0.0f;
    /**
     * Skip bands are upper/lower pairs; all six limits start at 0.0, giving three zero-width
     * bands, and nothing here keeps a lower limit at or below its upper limit.
     */
    private float skipFreqUpperLimit1 = 0.0f;
    private float skipFreqLowerLimit1 = 0.0f;
    private float skipFreqUpperLimit2 = 0.0f;
    private float skipFreqLowerLimit2 = 0.0f;
    private float skipFreqUpperLimit3 = 0.0f;
    private float skipFreqLowerLimit3 = 0.0f;
    /**
     * The current level is the only DC-injection value held as an int; the two times and the begin
     * frequency are floats starting at 0.0.
     */
    private int dciCurrentLevel = 0;
    private float dciStartupTime = 0.0f;
    private float dciStoppingTime = 0.0f;
    private float dciBeginFrequency = 0.0f;
    private int dciDecelMethod = DCI_DECEL_METHOD_RAMP;
    // ------------------------------------------------------------------------
    // ------ CONSTRUCTORS
    // ------------------------------------------------------------------------
    public AdcGs4RampsData()
    {
    }
    public AdcGs4RampsData(
        int p_index
    )
    {
    }

    // ------------------------------------------------------------------------
    // ------ GETTERS & SETTERS
    // ------------------------------------------------------------------------
    @XmlElement
    public int getStopMethods()
    {
        // JAXB pairs this annotated getter with its setter as one property and derives the element
        // name from the property name, so renaming either method changes the XML element and stops
        // older XML from binding to it.
        return stopMethods;
    }
    /**
     * The accel/decel getters for sets 1 to 4 return the stored float as is, with no unit
     * conversion from rampTimeUnit.
     */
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
    public float getSCurveTime1()
    {
        return sCurveTime1;
    }
    @XmlElement
    public float getSCurveTime2()
    {
        return sCurveTime2;
    }
    @XmlElement
    public float getSCurveTime3()
    {
        return sCurveTime3;
    }
    @XmlElement
    public float getSCurveTime4()
    {
        return sCurveTime4;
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
    /**
     * Returns only the unit code; no getter applies it to the time values, so callers must combine
     * the two themselves.
     */
    @XmlElement
    public int getRampTimeUnit()
    {
        return rampTimeUnit;
    }
    @XmlElement
    public int getRampTransitionOpt()
    {
        return rampTransitionOpt;
    }
    @XmlElement
    public float getRampTransitionAccel()
    {
        return rampTransitionAccel;
    }
    @XmlElement
    public float getRampTransitionDecel()
    {
        return rampTransitionDecel;
    }
    @XmlElement
    public float getSkipFreqUpperLimit1()
    {
        return skipFreqUpperLimit1;
    }
    @XmlElement
    public float getSkipFreqLowerLimit1()
    {
        return skipFreqLowerLimit1;
    }
    @XmlElement
    public float getSkipFreqUpperLimit2()
    {
        return skipFreqUpperLimit2;
    }
    @XmlElement
    public float getSkipFreqLowerLimit2()
    {
        return skipFreqLowerLimit2;
    }
    @XmlElement
    public float getSkipFreqUpperLimit3()
    {
        return skipFreqUpperLimit3;
    }
    @XmlElement
    public float getSkipFreqLowerLimit3()
    {
        return skipFreqLowerLimit3;
    }
    /**
     * The DCI getters use an upper-case prefix while the fields use dci; the XML element name
     * follows the getter, not the field.
     */
    @XmlElement
    public int getDCICurrentLevel()
    {
        return dciCurrentLevel;
    }
    @XmlElement
    public float getDCIStartupTime()
    {
        return dciStartupTime;
    }
    @XmlElement
    public float getDCIStoppingTime()
    {
        return dciStoppingTime;
    }
    @XmlElement
    public float getDCIBeginFrequency()
    {
        return dciBeginFrequency;
    }
    @XmlElement
    public int getDCIDecelMethod()
    {
        return dciDecelMethod;
    }

    /**
     * Setters store their argument as given, so setStopMethods(2) is accepted even though only 0
     * and 1 are named stop codes.
     */
    public void setStopMethods(
        int p_stopMethods
    )
    {
        stopMethods = p_stopMethods;
    }
    /**
     * A negative or NaN time is stored unchanged; any limit has to be enforced before this call.
     */
    public void setAccelTime1(
        float p_accelTime1
    )
    {
        accelTime1 = p_accelTime1;
    }
    public void setDecelTime1(
        float p_decelTime1
    )
    {
        decelTime1 = p_decelTime1;
    }
    public void setAccelTime2(
        float p_accelTime2
    )
    {
        accelTime2 = p_accelTime2;
    }
    public void setDecelTime2(
        float p_decelTime2
    )
    {
        decelTime2 = p_decelTime2;
    }
    public void setAccelTime3(
        float p_accelTime3
    )
    {
        accelTime3 = p_accelTime3;
    }
    public void setDecelTime3(
        float p_decelTime3
    )
    {
        decelTime3 = p_decelTime3;
    }
    public void setAccelTime4(
        float p_accelTime4
    )
    {
        accelTime4 = p_accelTime4;
    }
    public void setDecelTime4(
        float p_decelTime4
    )
    {
        decelTime4 = p_decelTime4;
    }
    public void setSCurveTime1(
        float p_sCurveTime1
    )
    {
        sCurveTime1 = p_sCurveTime1;
    }
    public void setSCurveTime2(
        float p_sCurveTime2
    )
    {
        sCurveTime2 = p_sCurveTime2;
    }
    public void setSCurveTime3(
        float p_sCurveTime3
    )
    {
        sCurveTime3 = p_sCurveTime3;
    }
    public void setSCurveTime4(
        float p_sCurveTime4
    )
    {
        sCurveTime4 = p_sCurveTime4;
    }
    public void setJogAccelTime(
        float p_jogAccelTime
    )
    {
        jogAccelTime = p_jogAccelTime;
    }
    public void setJogDecelTime(
        float p_jogDecelTime
    )
    {
        jogDecelTime = p_jogDecelTime;
    }
    /**
     * Changing the unit code does not rescale stored times: after
     * setRampTimeUnit(RAMP_TIME_UNIT_1_SEC), getAccelTime1 still returns 10.0.
     */
    public void setRampTimeUnit(
        int p_rampTimeUnit
    )
    {
        rampTimeUnit = p_rampTimeUnit;
    }
    public void setRampTransitionOpt(
        int p_rampTransitionOpt
    )
    {
        rampTransitionOpt = p_rampTransitionOpt;
    }
    public void setRampTransitionAccel(
        float p_rampTransitionAccel
    )
    {
        rampTransitionAccel = p_rampTransitionAccel;
    }
    public void setRampTransitionDecel(
        float p_rampTransitionDecel
    )
    {
        rampTransitionDecel = p_rampTransitionDecel;
    }
    /**
     * Upper and lower limits are set independently, so a band can be left with its lower limit
     * above its upper, for example upper 20.0 and lower 30.0.
     */
    public void setSkipFreqUpperLimit1(
        float p_skipFreqUpperLimit1
    )
    {
        skipFreqUpperLimit1 = p_skipFreqUpperLimit1;
    }
    public void setSkipFreqLowerLimit1(
        float p_skipFreqLowerLimit1
    )
    {
        skipFreqLowerLimit1 = p_skipFreqLowerLimit1;
    }
    public void setSkipFreqUpperLimit2(
        float p_skipFreqUpperLimit2
    )
    {
        skipFreqUpperLimit2 = p_skipFreqUpperLimit2;
    }
    public void setSkipFreqLowerLimit2(
        float p_skipFreqLowerLimit2
    )
    {
        skipFreqLowerLimit2 = p_skipFreqLowerLimit2;
    }
    public void setSkipFreqUpperLimit3(
        float p_skipFreqUpperLimit3
    )
    {
        skipFreqUpperLimit3 = p_skipFreqUpperLimit3;
    }
    public void setSkipFreqLowerLimit3(
        float p_skipFreqLowerLimit3
    )
    {
        skipFreqLowerLimit3 = p_skipFreqLowerLimit3;
    }
    /**
     * Takes an int, unlike the other DC-injection setters, so a fractional current level cannot be
     * stored.
     */
    public void setDCICurrentLevel(
        int p_dciCurrentLevel
    )
    {
        dciCurrentLevel = p_dciCurrentLevel;
    }
    public void setDCIStartupTime(
        float p_dciStartupTime
    )
    {
        dciStartupTime = p_dciStartupTime;
    }
    public void setDCIStoppingTime(
        float p_dciStoppingTime
    )
    {
        dciStoppingTime = p_dciStoppingTime;
    }
    public void setDCIBeginFrequency(
        float p_dciBeginFrequency
    )
    {
        dciBeginFrequency = p_dciBeginFrequency;
    }
    /**
     * Accepts any int; the named codes for this field are 0, 1 and 2.
     */
    public void setDCIDecelMethod(
        int p_dciDecelMethod
    )
    {
        dciDecelMethod = p_dciDecelMethod;
    }

    // -----------------------------------------------------------------------
    // -----   CLASS INTERFACE METHODS   -------------------------------------
    // -----------------------------------------------------------------------
    @Override
    public String toString()
    {
        // The result is the fixed label alone with no field values, so two instances with
        // different settings print identically.
        StringBuffer buf = new StringBuffer();
            buf.append("GS4 - Ramp Group Model");
            buf.append(" (P1.xx)");

        return buf.toString();
    }


}
