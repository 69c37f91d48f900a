/*
 * Groups ten protection settings under the m3 and m4 prefixes, each with an over-torque selection,
 * level and time plus a thermal relay selection and action value, as a JAXB-mapped bean. Getters
 * carry @XmlElement and each has a setter that stores the value unchecked. The m3 and m4 fields
 * start from identical initial values and never affect each other.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs20Protection2Data implements Copyable {
    /**
     * Selections and levels are ints while times and relay action values are floats, so changing a
     * field's type also changes how JAXB parses its element text.
     */
    private int m3OverTorqueSelection = 0;
    private int m3OverTorqueLevel = 120;
    private float m3OverTorqueTime = 0.1f;
    private int m4OverTorqueSelection = 0;
    private int m4OverTorqueLevel = 120;
    private float m4OverTorqueTime = 0.1f;
    private int m3ThermalRelay = 2;
    private float m3ThermalRelayAction = 60.0f;
    private int m4ThermalRelay = 2;
    private float m4ThermalRelayAction = 60.0f;

    /**
     * The element name follows the getter, so getM3OverTorqueSelection maps to
     * m3OverTorqueSelection.
     */
    @XmlElement
    public int getM3OverTorqueSelection() {
        return m3OverTorqueSelection;
    }

    @XmlElement
    public int getM3OverTorqueLevel() {
        return m3OverTorqueLevel;
    }

    @XmlElement
    public float getM3OverTorqueTime() {
        return m3OverTorqueTime;
    }

    @XmlElement
    public int getM4OverTorqueSelection() {
        return m4OverTorqueSelection;
    }

    @XmlElement
    public int getM4OverTorqueLevel() {
        return m4OverTorqueLevel;
    }

    @XmlElement
    public float getM4OverTorqueTime() {
        return m4OverTorqueTime;
    }

    @XmlElement
    public int getM3ThermalRelay() {
        return m3ThermalRelay;
    }

    @XmlElement
    public float getM3ThermalRelayAction() {
        return m3ThermalRelayAction;
    }

    @XmlElement
    public int getM4ThermalRelay() {
        return m4ThermalRelay;
    }

    @XmlElement
    public float getM4ThermalRelayAction() {
        return m4ThermalRelayAction;
    }

    /**
     * Setters may be called in any order, since none reads or adjusts another field.
     */
    public void setM3OverTorqueSelection(int m3OverTorqueSelection) {
        this.m3OverTorqueSelection = m3OverTorqueSelection;
    }

    public void setM3OverTorqueLevel(int m3OverTorqueLevel) {
        this.m3OverTorqueLevel = m3OverTorqueLevel;
    }

    public void setM3OverTorqueTime(float m3OverTorqueTime) {
        this.m3OverTorqueTime = m3OverTorqueTime;
    }

    public void setM4OverTorqueSelection(int m4OverTorqueSelection) {
        this.m4OverTorqueSelection = m4OverTorqueSelection;
    }

    public void setM4OverTorqueLevel(int m4OverTorqueLevel) {
        this.m4OverTorqueLevel = m4OverTorqueLevel;
    }

    public void setM4OverTorqueTime(float m4OverTorqueTime) {
        this.m4OverTorqueTime = m4OverTorqueTime;
    }

    public void setM3ThermalRelay(int m3ThermalRelay) {
        this.m3ThermalRelay = m3ThermalRelay;
    }

    public void setM4ThermalRelay(int m4ThermalRelay) {
        this.m4ThermalRelay = m4ThermalRelay;
    }

    public void setM3ThermalRelayAction(float m3ThermalRelayAction) {
        this.m3ThermalRelayAction = m3ThermalRelayAction;
    }

    public void setM4ThermalRelayAction(float m4ThermalRelayAction) {
        this.m4ThermalRelayAction = m4ThermalRelayAction;
    }

    /**
     * The label names the group and ignores the ten values, so two differently configured
     * instances print alike.
     */
    @Override
    public String toString() {
        return "GS20 - Protection 2 Group Model (P14.xx)";
    }
}
