/*
 * Describes one group of motor-related parameters for a drive, sized and labelled according to an
 * integer drive type given at construction: 19 rows for type 4, 51 for type 5 and 8 for any other
 * value. The constructor passes the row count to the superclass and then runs setup(), which
 * installs a per-row flag table through setBitMasks. getParamValues, getItemValues and
 * getDataOperands each build a fresh list of parameter codes, row captions or operands for the
 * current drive type. The numbered getters read single rows through getTagValueAt. clone rebuilds
 * an instance of the same drive type and fills it through copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Row layout depends only on getDriveType(), so the row count, the flag table, the caption lists
 * and the operand list all branch on the same three cases: 4, 5, and everything else.
 */
public class AdcGsMotorReadData extends AdcAbstractGSParameterGroup {

    /**
     * The no-argument form uses drive type 0, which falls into the default branch everywhere,
     * giving the 8-row layout.
     */
    public AdcGsMotorReadData() {
        this(0);
    }

    /**
     * Any driveType other than 4 or 5 is accepted and treated the same as 0; there is no range
     * check here.
     */
    public AdcGsMotorReadData(final int driveType) {
        // The row count is worked out inline because no instance method can run before super(...).
        // For example, driveType 5 gives 51, driveType 4 gives 19, and driveType 7 gives 8. The
        // same ternary appears in getMaxRows, and the two must stay in step.
        super(driveType, driveType == 4 ? 19 : driveType == 5 ? 51 : 8);

        // setup() runs only after the superclass constructor returns, so getDriveType() already
        // holds the given value when setup() picks its mask branch.
        setup();
    }

    /**
     * Returns the same per-type count passed to the superclass constructor: 19 for type 4, 51 for
     * type 5, otherwise 8. If a type's layout changes, change this method, the constructor
     * argument, setup and the three list builders together.
     */
    @Override
    protected int getMaxRows() {
        return getDriveType() == 4 ? 19 : getDriveType() == 5 ? 51 : 8;
    }

    /**
     * Each getParameterN returns row N straight from getTagValueAt(N). Rows 0 to 7 exist in every
     * layout.
     */
    public AdcDataOperand getParameter0() {
        return getTagValueAt(0);
    }

    public AdcDataOperand getParameter1() {
        return getTagValueAt(1);
    }

    public AdcDataOperand getParameter2() {
        return getTagValueAt(2);
    }

    public AdcDataOperand getParameter3() {
        return getTagValueAt(3);
    }

    public AdcDataOperand getParameter4() {
        return getTagValueAt(4);
    }

    public AdcDataOperand getParameter5() {
        return getTagValueAt(5);
    }

    public AdcDataOperand getParameter6() {
        return getTagValueAt(6);
    }

    public AdcDataOperand getParameter7() {
        return getTagValueAt(7);
    }

    /**
     * Rows 8 to 18 are listed by getDataOperands only for drive types 4 and 5.
     */
    public AdcDataOperand getParameter8() {
        return getTagValueAt(8);
    }

    public AdcDataOperand getParameter9() {
        return getTagValueAt(9);
    }

    public AdcDataOperand getParameter10() {
        return getTagValueAt(10);
    }

    public AdcDataOperand getParameter11() {
        return getTagValueAt(11);
    }

    public AdcDataOperand getParameter12() {
        return getTagValueAt(12);
    }

    public AdcDataOperand getParameter13() {
        return getTagValueAt(13);
    }

    public AdcDataOperand getParameter14() {
        return getTagValueAt(14);
    }

    public AdcDataOperand getParameter15() {
        return getTagValueAt(15);
    }

    public AdcDataOperand getParameter16() {
        return getTagValueAt(16);
    }

    public AdcDataOperand getParameter17() {
        return getTagValueAt(17);
    }

    public AdcDataOperand getParameter18() {
        return getTagValueAt(18);
    }

    /**
     * Rows 19 to 50 are listed by getDataOperands only for drive type 5, whose layout has 51 rows.
     */
    public AdcDataOperand getParameter19() {
        return getTagValueAt(19);
    }

    public AdcDataOperand getParameter20() {
        return getTagValueAt(20);
    }

    public AdcDataOperand getParameter21() {
        return getTagValueAt(21);
    }

    public AdcDataOperand getParameter22() {
        return getTagValueAt(22);
    }

    public AdcDataOperand getParameter23() {
        return getTagValueAt(23);
    }

    public AdcDataOperand getParameter24() {
        return getTagValueAt(24);
    }

    public AdcDataOperand getParameter25() {
        return getTagValueAt(25);
    }

    public AdcDataOperand getParameter26() {
        return getTagValueAt(26);
    }

    public AdcDataOperand getParameter27() {
        return getTagValueAt(27);
    }

    public AdcDataOperand getParameter28() {
        return getTagValueAt(28);
    }

    public AdcDataOperand getParameter29() {
        return getTagValueAt(29);
    }

    public AdcDataOperand getParameter30() {
        return getTagValueAt(30);
    }

    public AdcDataOperand getParameter31() {
        return getTagValueAt(31);
    }

    public AdcDataOperand getParameter32() {
        return getTagValueAt(32);
    }

    public AdcDataOperand getParameter33() {
        return getTagValueAt(33);
    }

    public AdcDataOperand getParameter34() {
        return getTagValueAt(34);
    }

    public AdcDataOperand getParameter35() {
        return getTagValueAt(35);
    }

    public AdcDataOperand getParameter36() {
        return getTagValueAt(36);
    }

    public AdcDataOperand getParameter37() {
        return getTagValueAt(37);
    }

    public AdcDataOperand getParameter38() {
        return getTagValueAt(38);
    }

    public AdcDataOperand getParameter39() {
        return getTagValueAt(39);
    }

    public AdcDataOperand getParameter40() {
        return getTagValueAt(40);
    }

    public AdcDataOperand getParameter41() {
        return getTagValueAt(41);
    }

    public AdcDataOperand getParameter42() {
        return getTagValueAt(42);
    }

    public AdcDataOperand getParameter43() {
        return getTagValueAt(43);
    }

    public AdcDataOperand getParameter44() {
        return getTagValueAt(44);
    }

    public AdcDataOperand getParameter45() {
        return getTagValueAt(45);
    }

    public AdcDataOperand getParameter46() {
        return getTagValueAt(46);
    }

    public AdcDataOperand getParameter47() {
        return getTagValueAt(47);
    }

    public AdcDataOperand getParameter48() {
        return getTagValueAt(48);
    }

    public AdcDataOperand getParameter49() {
        return getTagValueAt(49);
    }

    /**
     * Last row index for the 51-row layout of drive type 5; no getter goes past index 50.
     */
    public AdcDataOperand getParameter50() {
        return getTagValueAt(50);
    }

    /**
     * Builds one five-element boolean array per row, keyed by row index, and hands the whole map
     * to setBitMasks. Every branch fills exactly the row indices 0 to getMaxRows()-1.
     */
    @Override
    protected void setup() {
        // A fresh map is built on every call, so calling setup() again replaces the earlier table
        // rather than adding to it.
        Map<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

        // For drive type 4, rows 0 to 18 all get the same pattern, with only position 3 set.
        if (getDriveType() == 4) {
            bitMasks.put(0, new boolean[] { false, false, false, true, false });
            bitMasks.put(1, new boolean[] { false, false, false, true, false });
            bitMasks.put(2, new boolean[] { false, false, false, true, false });
            bitMasks.put(3, new boolean[] { false, false, false, true, false });
            bitMasks.put(4, new boolean[] { false, false, false, true, false });
            bitMasks.put(5, new boolean[] { false, false, false, true, false });
            bitMasks.put(6, new boolean[] { false, false, false, true, false });
            bitMasks.put(7, new boolean[] { false, false, false, true, false });
            bitMasks.put(8, new boolean[] { false, false, false, true, false });
            bitMasks.put(9, new boolean[] { false, false, false, true, false });
            bitMasks.put(10, new boolean[] { false, false, false, true, false });
            bitMasks.put(11, new boolean[] { false, false, false, true, false });
            bitMasks.put(12, new boolean[] { false, false, false, true, false });
            bitMasks.put(13, new boolean[] { false, false, false, true, false });
            bitMasks.put(14, new boolean[] { false, false, false, true, false });
            bitMasks.put(15, new boolean[] { false, false, false, true, false });
            bitMasks.put(16, new boolean[] { false, false, false, true, false });
            bitMasks.put(17, new boolean[] { false, false, false, true, false });
            bitMasks.put(18, new boolean[] { false, false, false, true, false });
        } else if (getDriveType() == 5) {
            bitMasks.put(0, new boolean[] { false, false, false, false, true });
            bitMasks.put(1, new boolean[] { false, false, false, false, true });
            bitMasks.put(2, new boolean[] { false, false, false, false, true });
            bitMasks.put(3, new boolean[] { false, false, false, false, true });
            bitMasks.put(4, new boolean[] { false, false, false, false, true });
            bitMasks.put(5, new boolean[] { false, false, false, false, true });
            bitMasks.put(6, new boolean[] { false, false, false, false, true });
            bitMasks.put(7, new boolean[] { false, false, false, false, true });
            bitMasks.put(8, new boolean[] { false, false, false, false, true });
            bitMasks.put(9, new boolean[] { false, false, false, false, true });
            bitMasks.put(10, new boolean[] { false, false, false, false, true });
            bitMasks.put(11, new boolean[] { false, false, false, false, true });
            bitMasks.put(12, new boolean[] { false, false, false, false, true });
            bitMasks.put(13, new boolean[] { false, false, false, false, true });
            bitMasks.put(14, new boolean[] { false, false, false, false, true });
            bitMasks.put(15, new boolean[] { false, false, false, false, true });
            bitMasks.put(16, new boolean[] { false, false, false, false, true });
            bitMasks.put(17, new boolean[] { false, false, false, false, true });
            bitMasks.put(18, new boolean[] { false, false, false, false, true });
            bitMasks.put(19, new boolean[] { false, false, false, false, true });
            bitMasks.put(20, new boolean[] { false, false, false, false, true });
            bitMasks.put(21, new boolean[] { false, false, false, false, true });
            bitMasks.put(22, new boolean[] { false, false, false, false, true });
            bitMasks.put(23, new boolean[] { false, false, false, false, true });
            bitMasks.put(24, new boolean[] { false, false, false, false, true });
            bitMasks.put(25, new boolean[] { false, false, false, false, true });
            bitMasks.put(26, new boolean[] { false, false, false, false, true });
            bitMasks.put(27, new boolean[] { false, false, false, false, true });
            bitMasks.put(28, new boolean[] { false, false, false, false, true });
            bitMasks.put(29, new boolean[] { false, false, false, false, true });
            bitMasks.put(30, new boolean[] { false, false, false, false, true });
            bitMasks.put(31, new boolean[] { false, false, false, false, true });
            bitMasks.put(32, new boolean[] { false, false, false, false, true });
            bitMasks.put(33, new boolean[] { false, false, false, false, true });
            bitMasks.put(34, new boolean[] { false, false, false, false, true });
            bitMasks.put(35, new boolean[] { false, false, false, false, true });
            bitMasks.put(36, new boolean[] { false, false, false, false, true });
            bitMasks.put(37, new boolean[] { false, false, false, false, true });
            bitMasks.put(38, new boolean[] { false, false, false, false, true });
            bitMasks.put(39, new boolean[] { false, false, false, false, true });
            bitMasks.put(40, new boolean[] { false, false, false, false, true });
            bitMasks.put(41, new boolean[] { false, false, false, false, true });
            bitMasks.put(42, new boolean[] { false, false, false, false, true });
            bitMasks.put(43, new boolean[] { false, false, false, false, true });
            bitMasks.put(44, new boolean[] { false, false, false, false, true });
            bitMasks.put(45, new boolean[] { false, false, false, false, true });
            bitMasks.put(46, new boolean[] { false, false, false, false, true });
            bitMasks.put(47, new boolean[] { false, false, false, false, true });
            bitMasks.put(48, new boolean[] { false, false, false, false, true });
            bitMasks.put(49, new boolean[] { false, false, false, false, true });
            bitMasks.put(50, new boolean[] { false, false, false, false, true });
        } else {
            // Rows 0 to 4 set positions 0, 1 and 2.
            bitMasks.put(0, new boolean[] { true, true, true, false, false });
            bitMasks.put(1, new boolean[] { true, true, true, false, false });
            bitMasks.put(2, new boolean[] { true, true, true, false, false });
            bitMasks.put(3, new boolean[] { true, true, true, false, false });
            bitMasks.put(4, new boolean[] { true, true, true, false, false });
            // Rows 5, 6 and 7 get an all-false array rather than being left out of the map, so
            // every one of the 8 rows has an entry.
            bitMasks.put(5, new boolean[] { false, false, false, false, false });
            bitMasks.put(6, new boolean[] { false, false, false, false, false });
            bitMasks.put(7, new boolean[] { false, false, false, false, false });
        }

        // Hands the finished map to the superclass; its use of the map is not defined here.
        setBitMasks(bitMasks);
    }

    /**
     * Returns parameter codes in row order, rebuilt as a new Vector on every call. Drive type 5
     * gets 51 codes from the P5 group. Every other type, including the 8-row default, gets the
     * same 19 codes P0.00 to P0.18.
     */
    @Override
    public Vector<String> getParamValues() {
        Vector<String> values = new Vector<String>();
        // The codes for type 5 are not consecutive. They run P5.00 to P5.09, then P5.13 to P5.37,
        // then P5.39 to P5.41, then P5.43, then P5.64 to P5.75. That gives 10 + 25 + 3 + 1 + 12 =
        // 51 entries, one per row.
        if (getDriveType() == 5) {
            values.add("P5.00");
            values.add("P5.01");
            values.add("P5.02");
            values.add("P5.03");
            values.add("P5.04");
            values.add("P5.05");
            values.add("P5.06");
            values.add("P5.07");
            values.add("P5.08");
            values.add("P5.09");
            // Jumps from P5.09 to P5.13. Row 10 maps to P5.13, not P5.10.
            values.add("P5.13");
            values.add("P5.14");
            values.add("P5.15");
            values.add("P5.16");
            values.add("P5.17");
            values.add("P5.18");
            values.add("P5.19");
            values.add("P5.20");
            values.add("P5.21");
            values.add("P5.22");
            values.add("P5.23");
            values.add("P5.24");
            values.add("P5.25");
            values.add("P5.26");
            values.add("P5.27");
            values.add("P5.28");
            values.add("P5.29");
            values.add("P5.30");
            values.add("P5.31");
            values.add("P5.32");
            values.add("P5.33");
            values.add("P5.34");
            values.add("P5.35");
            values.add("P5.36");
            values.add("P5.37");
            // Skips P5.38; row 35 maps to P5.39.
            values.add("P5.39");
            values.add("P5.40");
            values.add("P5.41");
            // Skips P5.42; row 38 maps to P5.43.
            values.add("P5.43");
            // Skips P5.44 to P5.63; row 39 maps to P5.64, and P5.75 ends up at row 50.
            values.add("P5.64");
            values.add("P5.65");
            values.add("P5.66");
            values.add("P5.67");
            values.add("P5.68");
            values.add("P5.69");
            values.add("P5.70");
            values.add("P5.71");
            values.add("P5.72");
            values.add("P5.73");
            values.add("P5.74");
            values.add("P5.75");
        } else {
            values.add("P0.00");
            values.add("P0.01");
            values.add("P0.02");
            values.add("P0.03");
            values.add("P0.04");
            values.add("P0.05");
            values.add("P0.06");
            values.add("P0.07");
            values.add("P0.08");
            values.add("P0.09");
            values.add("P0.10");
            values.add("P0.11");
            values.add("P0.12");
            values.add("P0.13");
            values.add("P0.14");
            values.add("P0.15");
            values.add("P0.16");
            values.add("P0.17");
            values.add("P0.18");
        }
        return values;
    }

    /**
     * Returns human-readable row captions in row order, with one list per layout: 19 captions for
     * type 4, 51 for type 5 and 8 otherwise. Each list's length matches getMaxRows() for that
     * type, so index i names the row returned by getParameteri.
     */
    @Override
    public Vector<String> getItemValues() {
        Vector<String> values = new Vector<String>();
        // 19 captions, indices 0 to 18, matching P0.00 to P0.18 from getParamValues.
        if (getDriveType() == 4) {
            values.add("Motor 1 Max. Voltage Out");
            values.add("Motor 1 Rated Current");
            values.add("Motor 1 Base Frequency");
            values.add("Motor 1 Rated RPM");
            values.add("Max Output Frequency");
            values.add("Motor Autodetection");
            values.add("Motor 1 Line-to-line Resistance R1");
            values.add("Motor 1 No-Load Current");
            values.add("Motor 1 Rated Horsepower (HP)");
            values.add("Motor 1 Number of Poles");
            values.add("Motor 1/Motor2 Selection");
            values.add("Motor 2 Max. Voltage Out");
            values.add("Motor 2 Rated Current");
            values.add("Motor 2 Base Frequency");
            values.add("Motor 2 Rated RPM");
            values.add("Motor 2 Line-to-line Resistance R1");
            values.add("Motor 2 No-Load Current");
            values.add("Motor 2 Rated Horsepower (HP)");
            values.add("Motor 2 Number of Poles");
        } else if (getDriveType() == 5) {
            values.add("Motor Parameter Auto-tuning");
            values.add("Motor 1 Full-Load Amps");
            values.add("Motor 1 Rated Power (kW)");
            values.add("Motor 1 Rated Speed (rpm)");
            values.add("Motor 1 Number of Poles");
            values.add("Motor 1 No-Load Amps");
            values.add("Motor 1 Slator Resistance (Rs)");
            values.add("Motor 1 Rotor Resistance (Rr)");
            values.add("Motor 1 Magnetizing Inductance (Lm)");
            values.add("Motor 1 Slator Inductance (Lx)");
            values.add("Motor 2 Full-Load Amps");
            values.add("Motor 2 Rated Power (kW)");
            values.add("Motor 2 Rated Speed (rpm)");
            values.add("Motor 2 Number of Poles");
            values.add("Motor 2 No-Load Amps");
            values.add("Motor 2 Slator Resistance (Rs)");
            values.add("Motor 2 Rotor Resistance (Rr)");
            values.add("Motor 2 Magnetizing Inductance (Lm)");
            values.add("Motor 2 Slator Inductance (Lx)");
            values.add("Multi-Motor Selection");
            values.add("Freq for Y-conn/Delta-conn switch");
            values.add("Y-conn/Delta-conn switch");
            values.add("Delay time for Y-conn/Delta-conn switch");
            values.add("Acc Watt-second for a motor low word (W-msec)");
            values.add("Acc Watt-second for a motor high word (W-sec)");
            values.add("Acc Watt-hour for a motor (W-hour)");
            values.add("Acc Watt-hour for a motor in low word (kW-hour)");
            values.add("Acc Watt-hour for a motor in high word (kW-hour)");
            values.add("Acc motor operation time (Minutes)");
            values.add("Acc motor operation time (Days)");

            // Index 30, paired with code P5.35 from getParamValues.
            values.add("Induction motor (IM)/Permanent Magnet (PM) selection");
            values.add("Full-load current for a PM AC Motor");
            values.add("Rated power PM AC motor");
            values.add("Rated speed PM AC motor");
            values.add("Number of poles PM AC motor");
            values.add("Stator resistance Rs PM AC motor");
            values.add("PM AC motor Ld");
            values.add("PM AC motor Lq");
            values.add("Ke parameter PM AC motor");

            // Index 39, paired with code P5.64. The motor 3 and motor 4 captions fill indices 39
            // to 50, matching codes P5.64 to P5.75.
            values.add("Motor 3 Full-Load Amps");
            values.add("Motor 3 Rated Power (kW)");
            values.add("Motor 3 Rated Speed (rpm)");
            values.add("Motor 3 Number of Poles");
            values.add("Motor 3 No-Load Amps");
            values.add("Motor 3 Slator Resistance (Rs)");
            values.add("Motor 4 Full-Load Amps");
            values.add("Motor 4 Rated Power (kW)");
            values.add("Motor 4 Rated Speed (rpm)");
            values.add("Motor 4 Number of Poles");
            values.add("Motor 4 No-Load Amps");
            values.add("Motor 4 Slator Resistance (Rs)");
        } else {
            values.add("Motor Nameplate Voltage");
            values.add("Motor Nameplate Amps");
            values.add("Motor Base Frequency");
            values.add("Motor Base RPM");
            values.add("Motor Max RPM");
            values.add("Motor Autodetection");
            values.add("Motor Line-to-line Resistance R1");
            values.add("Motor No-Load Current");
        }
        return values;
    }

    /**
     * Collects the rows that belong to the current layout by calling the numbered getters in index
     * order. The list grows in three steps: rows 0 to 7 always, rows 8 to 18 for types 4 and 5,
     * and rows 19 to 50 for type 5 only. This gives sizes 8, 19 and 51, the same as getMaxRows().
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();

        // Rows 0 to 7 are added for every drive type, so the default layout stops after this
        // block.
        dataOperands.add(getParameter0());
        dataOperands.add(getParameter1());
        dataOperands.add(getParameter2());
        dataOperands.add(getParameter3());
        dataOperands.add(getParameter4());
        dataOperands.add(getParameter5());
        dataOperands.add(getParameter6());
        dataOperands.add(getParameter7());
        // Types 4 and 5 share rows 8 to 18. Type 4 stops after this block with 19 operands.
        if (getDriveType() == 4
                || getDriveType() == 5) {
            dataOperands.add(getParameter8());
            dataOperands.add(getParameter9());
            dataOperands.add(getParameter10());
            dataOperands.add(getParameter11());
            dataOperands.add(getParameter12());
            dataOperands.add(getParameter13());
            dataOperands.add(getParameter14());
            dataOperands.add(getParameter15());
            dataOperands.add(getParameter16());
            dataOperands.add(getParameter17());
            dataOperands.add(getParameter18());
        }
        // Only type 5 continues. After this block its list holds 51 operands, indices 0 to 50.
        if (getDriveType() == 5) {
            dataOperands.add(getParameter19());
            dataOperands.add(getParameter20());
            dataOperands.add(getParameter21());
            dataOperands.add(getParameter22());
            dataOperands.add(getParameter23());
            dataOperands.add(getParameter24());
            dataOperands.add(getParameter25());
            dataOperands.add(getParameter26());
            dataOperands.add(getParameter27());
            dataOperands.add(getParameter28());
            dataOperands.add(getParameter29());
            dataOperands.add(getParameter30());
            dataOperands.add(getParameter31());
            dataOperands.add(getParameter32());
            dataOperands.add(getParameter33());
            dataOperands.add(getParameter34());
            dataOperands.add(getParameter35());
            dataOperands.add(getParameter36());
            dataOperands.add(getParameter37());
            dataOperands.add(getParameter38());
            dataOperands.add(getParameter39());
            dataOperands.add(getParameter40());
            dataOperands.add(getParameter41());
            dataOperands.add(getParameter42());
            dataOperands.add(getParameter43());
            dataOperands.add(getParameter44());
            dataOperands.add(getParameter45());
            dataOperands.add(getParameter46());
            dataOperands.add(getParameter47());
            dataOperands.add(getParameter48());
            dataOperands.add(getParameter49());
            dataOperands.add(getParameter50());
        }
        // A new ArrayList is returned on each call. Adding or removing elements does not change
        // the stored rows, but the operand objects are the ones returned by getTagValueAt.
        return dataOperands;
    }

    /**
     * A new instance is built with this object's drive type, so its constructor produces the same
     * row count and flag table before the state is copied in. Creating the target with the
     * no-argument constructor would give an 8-row layout instead.
     */
    @Override
    public Object clone() {
        // copy is called on this object with the fresh instance as its argument, and whatever
        // super.copy returns becomes the clone.
        return this.copy(new AdcGsMotorReadData(getDriveType()));
    }

    /**
     * Adds nothing to the superclass copy. It passes the target straight through, so all copying
     * behaviour is defined in the superclass.
     */
    @Override
    public Object copy(Object o) {
        return super.copy(o);
    }

}
