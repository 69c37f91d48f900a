/*
 * Holds one GS4 drive's volt/hertz group settings as mutable fields, each read and written through
 * a plain getter/setter pair that stores values without checks. The getters carry @XmlElement, so
 * JAXB binds each pair as an XML element; with no constructor declared, Java supplies the public
 * no-argument constructor that JAXB uses to create instances. Output-curve points come in two
 * parallel sets prefixed m1 and m2, next to compensation gains and filters, carrier frequency,
 * control mode, start frequency, Y-delta switching, power saving, slip deviation and a hunting
 * gain. Public static int codes name values for the integer selector fields.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Like the ramp group class it implements Copyable, and beyond its accessors its only behaviour is
 * toString.
 */
public class AdcGs4VoltHzData implements Copyable
{
    // -----------------------------------------------------------------------
    // -----   PUBLIC STATIC DATA CONSTANTS   --------------------------------
    // -----------------------------------------------------------------------
    public static int VOLTS_HZ_PRESET_1 = 0;
    /**
     * Preset codes run from 0 to 3, so preset n is stored as n - 1; for example VOLTS_HZ_PRESET_3
     * is 2, and PRESET_1 is the default.
     */
    public static int VOLTS_HZ_PRESET_2 = 1;
    public static int VOLTS_HZ_PRESET_3 = 2;
    public static int VOLTS_HZ_PRESET_4 = 3;

    /**
     * The two control-mode codes are named only by their values; controlMode starts at 0.
     */
    public static int CONTROL_MODE_0 = 0;
    public static int CONTROL_MODE_1 = 1;

    /**
     * zeroSpeedSelect is initialised with the literal 0 rather than ZERO_SPEED_SELECT_0; the two
     * agree only while that non-final static keeps its value.
     */
    public static int ZERO_SPEED_SELECT_0 = 0;
    public static int ZERO_SPEED_SELECT_1 = 1;
    public static int ZERO_SPEED_SELECT_2 = 2;

    /**
     * Y-delta switching and power saving both use 0 for disabled and 1 for enabled, and both start
     * disabled.
     */
    public static int YD_SWITCHING_DISABLED = 0;
    public static int YD_SWITCHING_ENABLED = 1;

    public static int POWER_SAVE_DISABLED = 0;
    public static int POWER_SAVE_ENABLED = 1;

    /**
     * Four slip-deviation action codes, 0 to 3; slipDeviationAction starts at 0.
     */
    public static int SLIP_DEVIATION_ACTION_0 = 0;
    public static int SLIP_DEVIATION_ACTION_1 = 1;
    public static int SLIP_DEVIATION_ACTION_2 = 2;
    public static int SLIP_DEVIATION_ACTION_3 = 3;

    // -----------------------------------------------------------------------
    // -----   PRIVATE VARIABLES   -------------------------------------------
    // -----------------------------------------------------------------------
    private int voltsHzSetting = VOLTS_HZ_PRESET_1;
    /**
     * Slip compensation gain is a float while torque compensation gain is an int, and their
     * setters keep those types, so a fractional torque gain cannot be stored.
     */
    private float slipCompGain = 0.0f;
    private int torqCompGain = 0;
    private float torqCompFilter = 0.5f;
    /**
     * The m1 and m2 sets share frequency defaults (3.0, 3.0 and a minimum of 1.5) but differ in
     * voltage: m1's second mid voltage and minimum voltage start at 20.0, while all of m2's
     * voltages start at 0.0.
     */
    private float m1MidOutFrequency1 = 3.0f;
    private float m1MidOutVoltage1 = 0.0f;
    private float m1MidOutFrequency2 = 3.0f;
    private float m1MidOutVoltage2 = 20.0f;
    private float m1MinOutFrequency = 1.5f;
    private float m1MinOutVoltage = 20.0f;
    /**
     * Carrier frequency is held as an int starting at 0.
     */
    private int carrierFrequency = 0;
    private int controlMode = CONTROL_MODE_0;
    private float m2MidOutFrequency1 = 3.0f;
    private float m2MidOutVoltage1 = 0.0f;
    private float m2MidOutFrequency2 = 3.0f;
    private float m2MidOutVoltage2 = 0.0f;
    private float m2MinOutFrequency = 1.5f;
    private float m2MinOutVoltage = 0.0f;
    private int zeroSpeedSelect = 0;
    private float startFrequency = 0.5f;
    /**
     * The switching point defaults to 60.0 and the delay to 0.2, but the enable code starts
     * DISABLED, so these values are only stored until switching is enabled.
     */
    private float yDSwitchingFrequency = 60.0f;
    private int yDSwitchingEnable = YD_SWITCHING_DISABLED;
    private float yDSwitchingDelay = 0.2f;
    private int powerSaveEnable = POWER_SAVE_DISABLED;
    /**
     * Power-save gain is an int defaulting to 100 even while power saving is disabled.
     */
    private int powerSaveGain = 100;
    private float slipCompFilter = 0.1f;
    /**
     * Slip deviation level starts at 0.0 and its detection time at 1.0.
     */
    private float slipDevLevel = 0.0f;
    private float slipDevDectTime = 1.0f;
    private int slipDeviationAction = SLIP_DEVIATION_ACTION_0;
    /**
     * Hunting gain is an int defaulting to 1000.
     */
    private int huntingGain = 1000;
    // ------------------------------------------------------------------------
    // ------ GETTERS & SETTERS
    // ------------------------------------------------------------------------
    @XmlElement
    public int getVoltsHzSetting()
    {
        // JAXB derives each element name from the getter's property name, so names such as
        // getM1MidOutFrequency1 and getYDSwitchingFrequency determine the XML element names, and
        // renaming one changes the stored format.
        return voltsHzSetting;
    }
    @XmlElement
    public float getSlipCompGain()
    {
        return slipCompGain;
    }
    @XmlElement
    public int getTorqCompGain()
    {
        return torqCompGain;
    }
    @XmlElement
    public float getTorqCompFilter()
    {
        return torqCompFilter;
    }
    @XmlElement
    public float getM1MidOutFrequency1()
    {
        return m1MidOutFrequency1;
    }
    @XmlElement
    public float getM1MidOutVoltage1()
    {
        return m1MidOutVoltage1;
    }
    @XmlElement
    public float getM1MidOutFrequency2()
    {
        return m1MidOutFrequency2;
    }
    @XmlElement
    public float getM1MidOutVoltage2()
    {
        return m1MidOutVoltage2;
    }
    @XmlElement
    public float getM1MinOutFrequency()
    {
        return m1MinOutFrequency;
    }
    @XmlElement
    public float getM1MinOutVoltage()
    {
        return m1MinOutVoltage;
    }
    @XmlElement
    public int getCarrierFrequency()
    {
        return carrierFrequency;
    }
    @XmlElement
    public int getControlMode()
    {
        return controlMode;
    }
    @XmlElement
    public float getM2MidOutFrequency1()
    {
        return m2MidOutFrequency1;
    }
    @XmlElement
    public float getM2MidOutVoltage1()
    {
        return m2MidOutVoltage1;
    }
    @XmlElement
    public float getM2MidOutFrequency2()
    {
        return m2MidOutFrequency2;
    }
    @XmlElement
    public float getM2MidOutVoltage2()
    {
        return m2MidOutVoltage2;
    }
    @XmlElement
    public float getM2MinOutFrequency()
    {
        return m2MinOutFrequency;
    }
    @XmlElement
    public float getM2MinOutVoltage()
    {
        return m2MinOutVoltage;
    }
    @XmlElement
    public int getZeroSpeedSelect()
    {
        return zeroSpeedSelect;
    }
    @XmlElement
    public float getStartFrequency()
    {
        return startFrequency;
    }
    @XmlElement
    public float getYDSwitchingFrequency()
    {
        return yDSwitchingFrequency;
    }
    @XmlElement
    public int getYDSwitchingEnable()
    {
        return yDSwitchingEnable;
    }
    @XmlElement
    public float getYDSwitchingDelay()
    {
        return yDSwitchingDelay;
    }
    @XmlElement
    public int getPowerSaveEnable()
    {
        return powerSaveEnable;
    }
    @XmlElement
    public int getPowerSaveGain()
    {
        return powerSaveGain;
    }
    @XmlElement
    public float getSlipCompFilter()
    {
        return slipCompFilter;
    }
    @XmlElement
    public float getSlipDevLevel()
    {
        return slipDevLevel;
    }
    @XmlElement
    public float getSlipDevDectTime()
    {
        return slipDevDectTime;
    }
    @XmlElement
    public int getSlipDeviationAction()
    {
        return slipDeviationAction;
    }
    @XmlElement
    public int getHuntingGain()
    {
        return huntingGain;
    }

    /**
     * Setters assign without checking: setVoltsHzSetting(7) is stored although the named presets
     * stop at 3.
     */
    public void setVoltsHzSetting(
        int p_voltsHzSetting
    )
    {
        voltsHzSetting = p_voltsHzSetting;
    }
    public void setSlipCompGain(
        float p_slipCompGain
    )
    {
        slipCompGain = p_slipCompGain;
    }
    public void setTorqCompGain(
        int p_torqCompGain
    )
    {
        // Because the parameter is an int, a fractional torque gain has to be rounded before this
        // call.
        torqCompGain = p_torqCompGain;
    }
    public void setTorqCompFilter(
        float p_torqCompFilter
    )
    {
        torqCompFilter = p_torqCompFilter;
    }
    public void setM1MidOutFrequency1(
        float p_m1MidOutFrequency1
    )
    {
        // The m1 points are set one field at a time with no ordering check, so the second mid
        // frequency can end up below the minimum frequency.
        m1MidOutFrequency1 = p_m1MidOutFrequency1;
    }
    public void setM1MidOutVoltage1(
        float p_m1MidOutVoltage1
    )
    {
        m1MidOutVoltage1 = p_m1MidOutVoltage1;
    }
    public void setM1MidOutFrequency2(
        float p_m1MidOutFrequency2
    )
    {
        m1MidOutFrequency2 = p_m1MidOutFrequency2;
    }
    public void setM1MidOutVoltage2(
        float p_m1MidOutVoltage2
    )
    {
        m1MidOutVoltage2 = p_m1MidOutVoltage2;
    }
    public void setM1MinOutFrequency(
        float p_m1MinOutFrequency
    )
    {
        m1MinOutFrequency = p_m1MinOutFrequency;
    }
    public void setM1MinOutVoltage(
        float p_m1MinOutVoltage
    )
    {
        m1MinOutVoltage = p_m1MinOutVoltage;
    }
    public void setCarrierFrequency(
        int p_carrierFrequency
    )
    {
        carrierFrequency = p_carrierFrequency;
    }
    public void setControlMode(
        int p_controlMode
    )
    {
        controlMode = p_controlMode;
    }
    public void setM2MidOutFrequency1(
        float p_m2MidOutFrequency1
    )
    {
        m2MidOutFrequency1 = p_m2MidOutFrequency1;
    }
    public void setM2MidOutVoltage1(
        float p_m2MidOutVoltage1
    )
    {
        m2MidOutVoltage1 = p_m2MidOutVoltage1;
    }
    public void setM2MidOutFrequency2(
        float p_m2MidOutFrequency2
    )
    {
        m2MidOutFrequency2 = p_m2MidOutFrequency2;
    }
    public void setM2MidOutVoltage2(
        float p_m2MidOutVoltage2
    )
    {
        m2MidOutVoltage2 = p_m2MidOutVoltage2;
    }
    public void setM2MinOutFrequency(
        float p_m2MinOutFrequency
    )
    {
        m2MinOutFrequency = p_m2MinOutFrequency;
    }
    public void setM2MinOutVoltage(
        float p_m2MinOutVoltage
    )
    {
        m2MinOutVoltage = p_m2MinOutVoltage;
    }
    public void setZeroSpeedSelect(
        int p_zeroSpeedSelect
    )
    {
        zeroSpeedSelect = p_zeroSpeedSelect;
    }
    public void setStartFrequency(
        float p_startFrequency
    )
    {
        startFrequency = p_startFrequency;
    }
    public void setYDSwitchingFrequency(
        float p_yDSwitchingFrequency
    )
    {
        // Frequency and delay are kept as set whatever the enable code is; setYDSwitchingEnable
        // only changes the enable field and clears nothing.
        yDSwitchingFrequency = p_yDSwitchingFrequency;
    }
    public void setYDSwitchingEnable(
        int p_yDSwitchingEnable
    )
    {
        yDSwitchingEnable = p_yDSwitchingEnable;
    }
    public void setYDSwitchingDelay(
        float p_yDSwitchingDelay
    )
    {
        yDSwitchingDelay = p_yDSwitchingDelay;
    }
    public void setPowerSaveEnable(
        int p_powerSaveEnable
    )
    {
        powerSaveEnable = p_powerSaveEnable;
    }
    public void setPowerSaveGain(
        int p_powerSaveGain
    )
    {
        powerSaveGain = p_powerSaveGain;
    }
    public void setSlipCompFilter(
        float p_slipCompFilter
    )
    {
        slipCompFilter = p_slipCompFilter;
    }
    public void setSlipDevLevel(
        float p_slipDevLevel
    )
    {
        slipDevLevel = p_slipDevLevel;
    }
    public void setSlipDevDectTime(
        float p_slipDevDectTime
    )
    {
        slipDevDectTime = p_slipDevDectTime;
    }
    public void setSlipDeviationAction(
        int p_slipDeviationAction
    )
    {
        // Accepts any int, not only the four action codes 0 to 3.
        slipDeviationAction = p_slipDeviationAction;
    }
    public void setHuntingGain(
        int p_huntingGain
    )
    {
        huntingGain = p_huntingGain;
    }

    // -----------------------------------------------------------------------
    // -----   CLASS INTERFACE METHODS   -------------------------------------
    // -----------------------------------------------------------------------
    @Override
    public String toString()
    {
        // Only the fixed label is returned; unlike the ramp group it carries no parameter-group
        // suffix, and no field values are included.
        StringBuffer buf = new StringBuffer();
            buf.append("GS4 - Volt/Hz Group Model");

        return buf.toString();
    }


}
