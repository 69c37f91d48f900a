/*
 * Holds one snapshot of a drive's multi-step settings as plain mutable values: fifteen float step
 * frequencies, twenty int buffer slots, and fifteen pairs of int revolution and pulse counts,
 * sixty-five values in all. Callers fill the fields through the setters. Jakarta XML Binding reads
 * them back through the annotated getters and writes each value as its own XML element. No method
 * reads or changes another field, so there is no required call order, and every value stays zero
 * until it is set. The class performs no I/O, conversion or validation of its own.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.AdcComponent;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Adds only accessors and a display label to AdcComponent. It declares no constructor, so XML
 * binding creates instances through the implicit public no-argument one. Adding a constructor with
 * parameters would remove that implicit constructor, so an explicit no-argument one would have to
 * be kept alongside it.
 */
public class AdcGs20MultiStepSpeedData implements AdcComponent  {

    /**
     * Step frequencies are numbered 1 to 15 and have no step 0. Each is a float, so it keeps only
     * about seven significant digits, and a double passed in must be cast at the call site. The
     * initializer of 0 is the same as the default, so a step that was never set reads back as 0.0.
     */
    private float stepSpeedFreq1 = 0;
    private float stepSpeedFreq2 = 0;
    private float stepSpeedFreq3 = 0;
    private float stepSpeedFreq4 = 0;
    private float stepSpeedFreq5 = 0;
    private float stepSpeedFreq6 = 0;
    private float stepSpeedFreq7 = 0;
    private float stepSpeedFreq8 = 0;
    private float stepSpeedFreq9 = 0;
    private float stepSpeedFreq10 = 0;
    private float stepSpeedFreq11 = 0;
    private float stepSpeedFreq12 = 0;
    private float stepSpeedFreq13 = 0;
    private float stepSpeedFreq14 = 0;
    private float stepSpeedFreq15 = 0;
    /**
     * The twenty buffer slots are numbered 0 to 19, unlike the other groups, which start at 1. The
     * class attaches no meaning or range to them, so any int value, including a negative one, is
     * stored exactly as given.
     */
    private int plcBuffer0 = 0;
    private int plcBuffer1 = 0;
    private int plcBuffer2 = 0;
    private int plcBuffer3 = 0;
    private int plcBuffer4 = 0;
    private int plcBuffer5 = 0;
    private int plcBuffer6 = 0;
    private int plcBuffer7 = 0;
    private int plcBuffer8 = 0;
    private int plcBuffer9 = 0;
    private int plcBuffer10 = 0;
    private int plcBuffer11 = 0;
    private int plcBuffer12 = 0;
    private int plcBuffer13 = 0;
    private int plcBuffer14 = 0;
    private int plcBuffer15 = 0;
    private int plcBuffer16 = 0;
    private int plcBuffer17 = 0;
    private int plcBuffer18 = 0;
    private int plcBuffer19 = 0;
    /**
     * Revolution counts for positions 1 to 15 share their numbering with the pulse counts below.
     * No code here combines a revolution count with its pulse count or checks that the two agree.
     */
    private int positionRevs1 = 0;
    private int positionRevs2 = 0;
    private int positionRevs3 = 0;
    private int positionRevs4 = 0;
    private int positionRevs5 = 0;
    private int positionRevs6 = 0;
    private int positionRevs7 = 0;
    private int positionRevs8 = 0;
    private int positionRevs9 = 0;
    private int positionRevs10 = 0;
    private int positionRevs11 = 0;
    private int positionRevs12 = 0;
    private int positionRevs13 = 0;
    private int positionRevs14 = 0;
    private int positionRevs15 = 0;
    /**
     * Pulse counts for positions 1 to 15 start at 0 like the other int fields and take any int
     * without bounds checks.
     */
    private int positionPulse1 = 0;
    private int positionPulse2 = 0;
    private int positionPulse3 = 0;
    private int positionPulse4 = 0;
    private int positionPulse5 = 0;
    private int positionPulse6 = 0;
    private int positionPulse7 = 0;
    private int positionPulse8 = 0;
    private int positionPulse9 = 0;
    private int positionPulse10 = 0;
    private int positionPulse11 = 0;
    private int positionPulse12 = 0;
    private int positionPulse13 = 0;
    private int positionPulse14 = 0;
    private int positionPulse15 = 0;

    @XmlElement
    public float getStepSpeedFreq1() {
        return stepSpeedFreq1;
    }

    @XmlElement
    public float getStepSpeedFreq2() {
        return stepSpeedFreq2;
    }

    @XmlElement
    public float getStepSpeedFreq3() {
        return stepSpeedFreq3;
    }

    @XmlElement
    public float getStepSpeedFreq4() {
        return stepSpeedFreq4;
    }

    @XmlElement
    public float getStepSpeedFreq5() {
        return stepSpeedFreq5;
    }

    @XmlElement
    public float getStepSpeedFreq6() {
        return stepSpeedFreq6;
    }

    @XmlElement
    public float getStepSpeedFreq7() {
        return stepSpeedFreq7;
    }

    @XmlElement
    public float getStepSpeedFreq8() {
        return stepSpeedFreq8;
    }

    @XmlElement
    public float getStepSpeedFreq9() {
        return stepSpeedFreq9;
    }

    @XmlElement
    public float getStepSpeedFreq10() {
        return stepSpeedFreq10;
    }

    @XmlElement
    public float getStepSpeedFreq11() {
        return stepSpeedFreq11;
    }

    @XmlElement
    public float getStepSpeedFreq12() {
        return stepSpeedFreq12;
    }

    @XmlElement
    public float getStepSpeedFreq13() {
        return stepSpeedFreq13;
    }

    @XmlElement
    public float getStepSpeedFreq14() {
        return stepSpeedFreq14;
    }

    @XmlElement
    public float getStepSpeedFreq15() {
        // This is the last float property. Steps 1 to 15 map to elements stepSpeedFreq1 to
        // stepSpeedFreq15, and all fifteen are always written, because a primitive float has no
        // null state that binding could omit.
        return stepSpeedFreq15;
    }

    /**
     * Buffer getters follow the same naming, giving elements plcBuffer0 to plcBuffer19. All twenty
     * are written even while they are still 0, because primitive ints cannot be left out the way a
     * null reference could.
     */
    @XmlElement
    public int getPlcBuffer0() {
        return plcBuffer0;
    }

    @XmlElement
    public int getPlcBuffer1() {
        return plcBuffer1;
    }

    @XmlElement
    public int getPlcBuffer2() {
        return plcBuffer2;
    }

    @XmlElement
    public int getPlcBuffer3() {
        return plcBuffer3;
    }

    @XmlElement
    public int getPlcBuffer4() {
        return plcBuffer4;
    }

    @XmlElement
    public int getPlcBuffer5() {
        return plcBuffer5;
    }

    @XmlElement
    public int getPlcBuffer6() {
        return plcBuffer6;
    }

    @XmlElement
    public int getPlcBuffer7() {
        return plcBuffer7;
    }

    @XmlElement
    public int getPlcBuffer8() {
        return plcBuffer8;
    }

    @XmlElement
    public int getPlcBuffer9() {
        return plcBuffer9;
    }

    @XmlElement
    public int getPlcBuffer10() {
        return plcBuffer10;
    }

    @XmlElement
    public int getPlcBuffer11() {
        return plcBuffer11;
    }

    @XmlElement
    public int getPlcBuffer12() {
        return plcBuffer12;
    }

    @XmlElement
    public int getPlcBuffer13() {
        return plcBuffer13;
    }

    @XmlElement
    public int getPlcBuffer14() {
        return plcBuffer14;
    }

    @XmlElement
    public int getPlcBuffer15() {
        return plcBuffer15;
    }

    @XmlElement
    public int getPlcBuffer16() {
        return plcBuffer16;
    }

    @XmlElement
    public int getPlcBuffer17() {
        return plcBuffer17;
    }

    @XmlElement
    public int getPlcBuffer18() {
        return plcBuffer18;
    }

    @XmlElement
    public int getPlcBuffer19() {
        return plcBuffer19;
    }

    /**
     * Revolution getters produce elements positionRevs1 to positionRevs15. Each returns the stored
     * int unchanged, with no scaling or unit conversion applied on the way out.
     */
    @XmlElement
    public int getPositionRevs1() {
        return positionRevs1;
    }

    @XmlElement
    public int getPositionRevs2() {
        return positionRevs2;
    }

    @XmlElement
    public int getPositionRevs3() {
        return positionRevs3;
    }

    @XmlElement
    public int getPositionRevs4() {
        return positionRevs4;
    }

    @XmlElement
    public int getPositionRevs5() {
        return positionRevs5;
    }

    @XmlElement
    public int getPositionRevs6() {
        return positionRevs6;
    }

    @XmlElement
    public int getPositionRevs7() {
        return positionRevs7;
    }

    @XmlElement
    public int getPositionRevs8() {
        return positionRevs8;
    }

    @XmlElement
    public int getPositionRevs9() {
        return positionRevs9;
    }

    @XmlElement
    public int getPositionRevs10() {
        return positionRevs10;
    }

    @XmlElement
    public int getPositionRevs11() {
        return positionRevs11;
    }

    @XmlElement
    public int getPositionRevs12() {
        return positionRevs12;
    }

    @XmlElement
    public int getPositionRevs13() {
        return positionRevs13;
    }

    @XmlElement
    public int getPositionRevs14() {
        return positionRevs14;
    }

    @XmlElement
    public int getPositionRevs15() {
        return positionRevs15;
    }

    /**
     * Pulse getters produce elements positionPulse1 to positionPulse15. They complete the
     * sixty-five bound properties: 15 frequencies, 20 buffers, 15 revolution counts and 15 pulse
     * counts.
     */
    @XmlElement
    public int getPositionPulse1() {
        return positionPulse1;
    }

    @XmlElement
    public int getPositionPulse2() {
        return positionPulse2;
    }

    @XmlElement
    public int getPositionPulse3() {
        return positionPulse3;
    }

    @XmlElement
    public int getPositionPulse4() {
        return positionPulse4;
    }

    @XmlElement
    public int getPositionPulse5() {
        return positionPulse5;
    }

    @XmlElement
    public int getPositionPulse6() {
        return positionPulse6;
    }

    @XmlElement
    public int getPositionPulse7() {
        return positionPulse7;
    }

    @XmlElement
    public int getPositionPulse8() {
        return positionPulse8;
    }

    @XmlElement
    public int getPositionPulse9() {
        return positionPulse9;
    }

    @XmlElement
    public int getPositionPulse10() {
        return positionPulse10;
    }

    @XmlElement
    public int getPositionPulse11() {
        return positionPulse11;
    }

    @XmlElement
    public int getPositionPulse12() {
        return positionPulse12;
    }

    @XmlElement
    public int getPositionPulse13() {
        return positionPulse13;
    }

    @XmlElement
    public int getPositionPulse14() {
        return positionPulse14;
    }

    @XmlElement
    public int getPositionPulse15() {
        return positionPulse15;
    }

    /**
     * Setters assign the argument directly with no validation, so negative, NaN or infinite
     * frequencies are kept as they are. The setters carry no XML annotation because the matching
     * getter already marks each property for binding.
     */
    public void setStepSpeedFreq1(float stepSpeedFreq1) {
        this.stepSpeedFreq1 = stepSpeedFreq1;
    }

    public void setStepSpeedFreq2(float stepSpeedFreq2) {
        this.stepSpeedFreq2 = stepSpeedFreq2;
    }

    public void setStepSpeedFreq3(float stepSpeedFreq3) {
        this.stepSpeedFreq3 = stepSpeedFreq3;
    }

    public void setStepSpeedFreq4(float stepSpeedFreq4) {
        this.stepSpeedFreq4 = stepSpeedFreq4;
    }

    public void setStepSpeedFreq5(float stepSpeedFreq5) {
        this.stepSpeedFreq5 = stepSpeedFreq5;
    }

    public void setStepSpeedFreq6(float stepSpeedFreq6) {
        this.stepSpeedFreq6 = stepSpeedFreq6;
    }

    public void setStepSpeedFreq7(float stepSpeedFreq7) {
        this.stepSpeedFreq7 = stepSpeedFreq7;
    }

    public void setStepSpeedFreq8(float stepSpeedFreq8) {
        this.stepSpeedFreq8 = stepSpeedFreq8;
    }

    public void setStepSpeedFreq9(float stepSpeedFreq9) {
        this.stepSpeedFreq9 = stepSpeedFreq9;
    }

    public void setStepSpeedFreq10(float stepSpeedFreq10) {
        this.stepSpeedFreq10 = stepSpeedFreq10;
    }

    public void setStepSpeedFreq11(float stepSpeedFreq11) {
        this.stepSpeedFreq11 = stepSpeedFreq11;
    }

    public void setStepSpeedFreq12(float stepSpeedFreq12) {
        this.stepSpeedFreq12 = stepSpeedFreq12;
    }

    public void setStepSpeedFreq13(float stepSpeedFreq13) {
        this.stepSpeedFreq13 = stepSpeedFreq13;
    }

    public void setStepSpeedFreq14(float stepSpeedFreq14) {
        this.stepSpeedFreq14 = stepSpeedFreq14;
    }

    public void setStepSpeedFreq15(float stepSpeedFreq15) {
        this.stepSpeedFreq15 = stepSpeedFreq15;
    }

    /**
     * Each buffer setter overwrites exactly one slot and leaves the other nineteen untouched.
     * Repeated calls keep only the last value.
     */
    public void setPlcBuffer0(int plcBuffer0) {
        this.plcBuffer0 = plcBuffer0;
    }

    public void setPlcBuffer1(int plcBuffer1) {
        this.plcBuffer1 = plcBuffer1;
    }

    public void setPlcBuffer2(int plcBuffer2) {
        this.plcBuffer2 = plcBuffer2;
    }

    public void setPlcBuffer3(int plcBuffer3) {
        this.plcBuffer3 = plcBuffer3;
    }

    public void setPlcBuffer4(int plcBuffer4) {
        this.plcBuffer4 = plcBuffer4;
    }

    public void setPlcBuffer5(int plcBuffer5) {
        this.plcBuffer5 = plcBuffer5;
    }

    public void setPlcBuffer6(int plcBuffer6) {
        this.plcBuffer6 = plcBuffer6;
    }

    public void setPlcBuffer7(int plcBuffer7) {
        this.plcBuffer7 = plcBuffer7;
    }

    public void setPlcBuffer8(int plcBuffer8) {
        this.plcBuffer8 = plcBuffer8;
    }

    public void setPlcBuffer9(int plcBuffer9) {
        this.plcBuffer9 = plcBuffer9;
    }

    public void setPlcBuffer10(int plcBuffer10) {
        this.plcBuffer10 = plcBuffer10;
    }

    public void setPlcBuffer11(int plcBuffer11) {
        this.plcBuffer11 = plcBuffer11;
    }

    public void setPlcBuffer12(int plcBuffer12) {
        this.plcBuffer12 = plcBuffer12;
    }

    public void setPlcBuffer13(int plcBuffer13) {
        this.plcBuffer13 = plcBuffer13;
    }

    public void setPlcBuffer14(int plcBuffer14) {
        this.plcBuffer14 = plcBuffer14;
    }

    public void setPlcBuffer15(int plcBuffer15) {
        this.plcBuffer15 = plcBuffer15;
    }

    public void setPlcBuffer16(int plcBuffer16) {
        this.plcBuffer16 = plcBuffer16;
    }

    public void setPlcBuffer17(int plcBuffer17) {
        this.plcBuffer17 = plcBuffer17;
    }

    public void setPlcBuffer18(int plcBuffer18) {
        this.plcBuffer18 = plcBuffer18;
    }

    public void setPlcBuffer19(int plcBuffer19) {
        this.plcBuffer19 = plcBuffer19;
    }

    /**
     * Revolution setters store their values independently of the pulse setters. When both values
     * of one position change, the caller must call setPositionRevsN and setPositionPulseN
     * separately for the same N.
     */
    public void setPositionRevs1(int positionRevs1) {
        this.positionRevs1 = positionRevs1;
    }

    public void setPositionRevs2(int positionRevs2) {
        this.positionRevs2 = positionRevs2;
    }

    public void setPositionRevs3(int positionRevs3) {
        this.positionRevs3 = positionRevs3;
    }

    public void setPositionRevs4(int positionRevs4) {
        this.positionRevs4 = positionRevs4;
    }

    public void setPositionRevs5(int positionRevs5) {
        this.positionRevs5 = positionRevs5;
    }

    public void setPositionRevs6(int positionRevs6) {
        this.positionRevs6 = positionRevs6;
    }

    public void setPositionRevs7(int positionRevs7) {
        this.positionRevs7 = positionRevs7;
    }

    public void setPositionRevs8(int positionRevs8) {
        this.positionRevs8 = positionRevs8;
    }

    public void setPositionRevs9(int positionRevs9) {
        this.positionRevs9 = positionRevs9;
    }

    public void setPositionRevs10(int positionRevs10) {
        this.positionRevs10 = positionRevs10;
    }

    public void setPositionRevs11(int positionRevs11) {
        this.positionRevs11 = positionRevs11;
    }

    public void setPositionRevs12(int positionRevs12) {
        this.positionRevs12 = positionRevs12;
    }

    public void setPositionRevs13(int positionRevs13) {
        this.positionRevs13 = positionRevs13;
    }

    public void setPositionRevs14(int positionRevs14) {
        this.positionRevs14 = positionRevs14;
    }

    public void setPositionRevs15(int positionRevs15) {
        this.positionRevs15 = positionRevs15;
    }

    /**
     * Pulse setters are the last mutators. Nothing in the class is synchronized, so an instance
     * shared between threads needs outside coordination while setters run.
     */
    public void setPositionPulse1(int positionPulse1) {
        this.positionPulse1 = positionPulse1;
    }

    public void setPositionPulse2(int positionPulse2) {
        this.positionPulse2 = positionPulse2;
    }

    public void setPositionPulse3(int positionPulse3) {
        this.positionPulse3 = positionPulse3;
    }

    public void setPositionPulse4(int positionPulse4) {
        this.positionPulse4 = positionPulse4;
    }

    public void setPositionPulse5(int positionPulse5) {
        this.positionPulse5 = positionPulse5;
    }

    public void setPositionPulse6(int positionPulse6) {
        this.positionPulse6 = positionPulse6;
    }

    public void setPositionPulse7(int positionPulse7) {
        this.positionPulse7 = positionPulse7;
    }

    public void setPositionPulse8(int positionPulse8) {
        this.positionPulse8 = positionPulse8;
    }

    public void setPositionPulse9(int positionPulse9) {
        this.positionPulse9 = positionPulse9;
    }

    public void setPositionPulse10(int positionPulse10) {
        this.positionPulse10 = positionPulse10;
    }

    public void setPositionPulse11(int positionPulse11) {
        this.positionPulse11 = positionPulse11;
    }

    public void setPositionPulse12(int positionPulse12) {
        this.positionPulse12 = positionPulse12;
    }

    public void setPositionPulse13(int positionPulse13) {
        this.positionPulse13 = positionPulse13;
    }

    public void setPositionPulse14(int positionPulse14) {
        this.positionPulse14 = positionPulse14;
    }

    public void setPositionPulse15(int positionPulse15) {
        this.positionPulse15 = positionPulse15;
    }

    /**
     * Returns one fixed label for every instance and never includes field values. Logging an
     * object therefore shows its kind but not its settings, and comparing two instances by their
     * strings says nothing about their contents.
     */
    @Override
    public String toString() {
        // The label is a literal used only for display. It has no effect on the XML output, which
        // comes entirely from the annotated getters.
        return "GS20 - MultiStep Speed Group Model (P4.xx)";
    }
}
