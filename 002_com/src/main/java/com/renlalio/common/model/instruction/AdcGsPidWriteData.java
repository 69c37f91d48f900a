/*
 * Describes one PID parameter write group whose row layout depends on a drive type number: type 4,
 * type 5 and every other value each get their own run rows and stop rows. The constructor gives
 * the base class the two row counts and then builds a five-flag mask for each row of each section.
 * Parallel lists give each row a parameter code and a display label, matched by index. Numbered
 * getters read a row's operand through the base class, and getDataOperands gathers the rows that
 * exist for the current type into one list, while clone rebuilds the group for the same type
 * before copying.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Each row in a section is described by entries kept at the same index: mask i, code i and label
 * i. For example, type 4 run row 10 has the mask with position 3 set, the code "P7.13" and the
 * label "Proportional Gain".
 */
public class AdcGsPidWriteData extends AdcAbstractGSParameterWriteGroup {

    /**
     * Uses type 0, which matches neither 4 nor 5, so the group gets the shared layout of 16 run
     * rows and 8 stop rows.
     */
    public AdcGsPidWriteData() {
        this(0);
    }

    public AdcGsPidWriteData(int driveType) {
        // The nested conditionals repeat the counts that getRunRowCount and getStopRowCount
        // return: 22 and 6 for type 4, 37 and 4 for type 5, and 16 and 8 otherwise. A layout
        // change has to update both places in the same way, and the mask maps and code and label
        // lists below must have the same number of entries.
        super(driveType, (driveType == 4
                ? 22 : (driveType == 5
                ? 37 : 16)),
                (driveType == 4
                        ? 6 : (driveType == 5
                        ? 4 : 8)));
        // Both setup methods branch on getDriveType(), so they are called only after the base
        // constructor has received the type. Run masks are built before stop masks.
        setupRunRows();
        setupStopRows();
    }

    @Override
    protected int getRunRowCount(){
        // Any type other than 4 or 5, including the default 0, takes the last branch. Each count
        // here must equal the sizes of getRunParamValues, getRunItemValues and the run mask map
        // for the same type.
        if (getDriveType() == 4) {
            return 22;
        }
        else if (getDriveType() == 5) {
            return 37;
        }
        else {
            return 16;
        }
    }

    @Override
    protected int getStopRowCount(){
        // Each stop count (6, 4 or 8) must equal the sizes of getStopParamValues,
        // getStopItemValues and the stop mask map built for the same type.
        if (getDriveType() == 4) {
            return 6;
        }
        else if (getDriveType() == 5) {
            return 4;
        }
        else {
            return 8;
        }
    }

    /**
     * Each numbered getter is a fixed-index shortcut to getRunTagValueAt. Index 0 is the row for
     * the first entry of getRunParamValues: "P7.00" for type 4, "P8.00" for type 5 and "P7.03"
     * otherwise.
     */
    public AdcDataOperand getRunParameter0() {
        return getRunTagValueAt(0);
    }

    public AdcDataOperand getRunParameter1() {
        return getRunTagValueAt(1);
    }

    public AdcDataOperand getRunParameter2() {
        return getRunTagValueAt(2);
    }

    public AdcDataOperand getRunParameter3() {
        return getRunTagValueAt(3);
    }

    public AdcDataOperand getRunParameter4() {
        return getRunTagValueAt(4);
    }

    public AdcDataOperand getRunParameter5() {
        return getRunTagValueAt(5);
    }

    public AdcDataOperand getRunParameter6() {
        return getRunTagValueAt(6);
    }

    public AdcDataOperand getRunParameter7() {
        return getRunTagValueAt(7);
    }

    public AdcDataOperand getRunParameter8() {
        return getRunTagValueAt(8);
    }

    public AdcDataOperand getRunParameter9() {
        return getRunTagValueAt(9);
    }

    public AdcDataOperand getRunParameter10() {
        return getRunTagValueAt(10);
    }

    public AdcDataOperand getRunParameter11() {
        return getRunTagValueAt(11);
    }

    public AdcDataOperand getRunParameter12() {
        return getRunTagValueAt(12);
    }

    public AdcDataOperand getRunParameter13() {
        return getRunTagValueAt(13);
    }

    public AdcDataOperand getRunParameter14() {
        return getRunTagValueAt(14);
    }

    public AdcDataOperand getRunParameter15() {
        return getRunTagValueAt(15);
    }

    /**
     * Run indices 16 to 21 fall within the run row count only for types 4 and 5, whose counts are
     * 22 and 37. The shared layout has 16 run rows.
     */
    public AdcDataOperand getRunParameter16() {
        return getRunTagValueAt(16);
    }

    public AdcDataOperand getRunParameter17() {
        return getRunTagValueAt(17);
    }

    public AdcDataOperand getRunParameter18() {
        return getRunTagValueAt(18);
    }

    public AdcDataOperand getRunParameter19() {
        return getRunTagValueAt(19);
    }

    public AdcDataOperand getRunParameter20() {
        return getRunTagValueAt(20);
    }

    public AdcDataOperand getRunParameter21() {
        return getRunTagValueAt(21);
    }

    /**
     * Run indices 22 to 36 fall within the run row count only for type 5, which has 37 run rows,
     * numbered 0 to 36.
     */
    public AdcDataOperand getRunParameter22() {
        return getRunTagValueAt(22);
    }

    public AdcDataOperand getRunParameter23() {
        return getRunTagValueAt(23);
    }

    public AdcDataOperand getRunParameter24() {
        return getRunTagValueAt(24);
    }

    public AdcDataOperand getRunParameter25() {
        return getRunTagValueAt(25);
    }

    public AdcDataOperand getRunParameter26() {
        return getRunTagValueAt(26);
    }

    public AdcDataOperand getRunParameter27() {
        return getRunTagValueAt(27);
    }

    public AdcDataOperand getRunParameter28() {
        return getRunTagValueAt(28);
    }

    public AdcDataOperand getRunParameter29() {
        return getRunTagValueAt(29);
    }

    public AdcDataOperand getRunParameter30() {
        return getRunTagValueAt(30);
    }

    public AdcDataOperand getRunParameter31() {
        return getRunTagValueAt(31);
    }

    public AdcDataOperand getRunParameter32() {
        return getRunTagValueAt(32);
    }

    public AdcDataOperand getRunParameter33() {
        return getRunTagValueAt(33);
    }

    public AdcDataOperand getRunParameter34() {
        return getRunTagValueAt(34);
    }

    public AdcDataOperand getRunParameter35() {
        return getRunTagValueAt(35);
    }

    public AdcDataOperand getRunParameter36() {
        return getRunTagValueAt(36);
    }

    /**
     * Stop getters map to getStopTagValueAt in the same way. Type 5 has stop rows 0 to 3, type 4
     * has rows 0 to 5, and the shared layout has rows 0 to 7.
     */
    public AdcDataOperand getStopParameter0() {
        return getStopTagValueAt(0);
    }

    public AdcDataOperand getStopParameter1() {
        return getStopTagValueAt(1);
    }

    public AdcDataOperand getStopParameter2() {
        return getStopTagValueAt(2);
    }

    public AdcDataOperand getStopParameter3() {
        return getStopTagValueAt(3);
    }

    /**
     * Stop row 4 exists for type 4, where it is "P7.28" "Integral Limit During Sleep", and for the
     * shared layout, where it is "P7.24". Type 5 has no stop row 4.
     */
    public AdcDataOperand getStopParameter4() {
        return getStopTagValueAt(4);
    }

    public AdcDataOperand getStopParameter5() {
        return getStopTagValueAt(5);
    }

    public AdcDataOperand getStopParameter6() {
        return getStopTagValueAt(6);
    }

    public AdcDataOperand getStopParameter7() {
        return getStopTagValueAt(7);
    }

    public AdcDataOperand getStopParameter8() {
        return getStopTagValueAt(8);
    }

    public AdcDataOperand getStopParameter9() {
        return getStopTagValueAt(9);
    }

    public AdcDataOperand getStopParameter10() {
        return getStopTagValueAt(10);
    }

    public AdcDataOperand getStopParameter11() {
        return getStopTagValueAt(11);
    }

    public AdcDataOperand getStopParameter12() {
        return getStopTagValueAt(12);
    }

    public AdcDataOperand getStopParameter13() {
        return getStopTagValueAt(13);
    }

    public AdcDataOperand getStopParameter14() {
        return getStopTagValueAt(14);
    }

    public AdcDataOperand getStopParameter15() {
        return getStopTagValueAt(15);
    }

    public AdcDataOperand getStopParameter16() {
        return getStopTagValueAt(16);
    }

    public AdcDataOperand getStopParameter17() {
        return getStopTagValueAt(17);
    }

    public AdcDataOperand getStopParameter18() {
        return getStopTagValueAt(18);
    }

    public AdcDataOperand getStopParameter19() {
        return getStopTagValueAt(19);
    }

    public AdcDataOperand getStopParameter20() {
        return getStopTagValueAt(20);
    }

    public AdcDataOperand getStopParameter21() {
        return getStopTagValueAt(21);
    }

    @Override
    protected void setupRunRows() {
        // A fresh map is built on each call and handed over as a whole. Nothing from an earlier
        // map is merged in.
        HashMap<Integer, boolean[]> runBitMasks = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
            // For type 4, every one of the 22 run rows sets only position 3.
            runBitMasks.put(0, new boolean[]{false, false, false, true, false});
            runBitMasks.put(1, new boolean[]{false, false, false, true, false});
            runBitMasks.put(2, new boolean[]{false, false, false, true, false});
            runBitMasks.put(3, new boolean[]{false, false, false, true, false});
            runBitMasks.put(4, new boolean[]{false, false, false, true, false});
            runBitMasks.put(5, new boolean[]{false, false, false, true, false});
            runBitMasks.put(6, new boolean[]{false, false, false, true, false});
            runBitMasks.put(7, new boolean[]{false, false, false, true, false});
            runBitMasks.put(8, new boolean[]{false, false, false, true, false});
            runBitMasks.put(9, new boolean[]{false, false, false, true, false});
            runBitMasks.put(10, new boolean[]{false, false, false, true, false});
            runBitMasks.put(11, new boolean[]{false, false, false, true, false});
            runBitMasks.put(12, new boolean[]{false, false, false, true, false});
            runBitMasks.put(13, new boolean[]{false, false, false, true, false});
            runBitMasks.put(14, new boolean[]{false, false, false, true, false});
            runBitMasks.put(15, new boolean[]{false, false, false, true, false});
            runBitMasks.put(16, new boolean[]{false, false, false, true, false});
            runBitMasks.put(17, new boolean[]{false, false, false, true, false});
            runBitMasks.put(18, new boolean[]{false, false, false, true, false});
            runBitMasks.put(19, new boolean[]{false, false, false, true, false});
            runBitMasks.put(20, new boolean[]{false, false, false, true, false});
            runBitMasks.put(21, new boolean[]{false, false, false, true, false});

        }
        else if (getDriveType() == 5) {
            // For type 5, every one of the 37 run rows sets only position 4.
            runBitMasks.put(0, new boolean[]{false, false, false, false, true});
            runBitMasks.put(1, new boolean[]{false, false, false, false, true});
            runBitMasks.put(2, new boolean[]{false, false, false, false, true});
            runBitMasks.put(3, new boolean[]{false, false, false, false, true});
            runBitMasks.put(4, new boolean[]{false, false, false, false, true});
            runBitMasks.put(5, new boolean[]{false, false, false, false, true});
            runBitMasks.put(6, new boolean[]{false, false, false, false, true});
            runBitMasks.put(7, new boolean[]{false, false, false, false, true});
            runBitMasks.put(8, new boolean[]{false, false, false, false, true});
            runBitMasks.put(9, new boolean[]{false, false, false, false, true});
            runBitMasks.put(10, new boolean[]{false, false, false, false, true});
            runBitMasks.put(11, new boolean[]{false, false, false, false, true});
            runBitMasks.put(12, new boolean[]{false, false, false, false, true});
            runBitMasks.put(13, new boolean[]{false, false, false, false, true});
            runBitMasks.put(14, new boolean[]{false, false, false, false, true});
            runBitMasks.put(15, new boolean[]{false, false, false, false, true});
            runBitMasks.put(16, new boolean[]{false, false, false, false, true});
            runBitMasks.put(17, new boolean[]{false, false, false, false, true});
            runBitMasks.put(18, new boolean[]{false, false, false, false, true});
            runBitMasks.put(19, new boolean[]{false, false, false, false, true});
            runBitMasks.put(20, new boolean[]{false, false, false, false, true});
            runBitMasks.put(21, new boolean[]{false, false, false, false, true});
            runBitMasks.put(22, new boolean[]{false, false, false, false, true});
            runBitMasks.put(23, new boolean[]{false, false, false, false, true});
            runBitMasks.put(24, new boolean[]{false, false, false, false, true});
            runBitMasks.put(25, new boolean[]{false, false, false, false, true});
            runBitMasks.put(26, new boolean[]{false, false, false, false, true});
            runBitMasks.put(27, new boolean[]{false, false, false, false, true});
            runBitMasks.put(28, new boolean[]{false, false, false, false, true});
            runBitMasks.put(29, new boolean[]{false, false, false, false, true});
            runBitMasks.put(30, new boolean[]{false, false, false, false, true});
            runBitMasks.put(31, new boolean[]{false, false, false, false, true});
            runBitMasks.put(32, new boolean[]{false, false, false, false, true});
            runBitMasks.put(33, new boolean[]{false, false, false, false, true});
            runBitMasks.put(34, new boolean[]{false, false, false, false, true});
            runBitMasks.put(35, new boolean[]{false, false, false, false, true});
            runBitMasks.put(36, new boolean[]{false, false, false, false, true});

        }
        else {
            // The shared layout sets position 2 on every run row, and rows 4 to 14 also set
            // position 1. Row 4 is "P7.10" "Keypad PID Setpoint". Row 15, "P7.28" "PID Feedback
            // Loss Preset Speed", sets position 2 alone, like rows 0 to 3.
            runBitMasks.put(0, new boolean[]{false, false, true, false, false});
            runBitMasks.put(1, new boolean[]{false, false, true, false, false});
            runBitMasks.put(2, new boolean[]{false, false, true, false, false});
            runBitMasks.put(3, new boolean[]{false, false, true, false, false});
            runBitMasks.put(4, new boolean[]{false, true, true, false, false});
            runBitMasks.put(5, new boolean[]{false, true, true, false, false});
            runBitMasks.put(6, new boolean[]{false, true, true, false, false});
            runBitMasks.put(7, new boolean[]{false, true, true, false, false});
            runBitMasks.put(8, new boolean[]{false, true, true, false, false});
            runBitMasks.put(9, new boolean[]{false, true, true, false, false});
            runBitMasks.put(10, new boolean[]{false, true, true, false, false});
            runBitMasks.put(11, new boolean[]{false, true, true, false, false});
            runBitMasks.put(12, new boolean[]{false, true, true, false, false});
            runBitMasks.put(13, new boolean[]{false, true, true, false, false});
            runBitMasks.put(14, new boolean[]{false, true, true, false, false});
            runBitMasks.put(15, new boolean[]{false, false, true, false, false});
        }

        // The finished map goes to the base class. This class keeps no other reference to it.
        setRunBitMasks(runBitMasks);
    }

    @Override
    public Vector<String> getRunParamValues() {
        Vector<String> params = new Vector<String>();
        if (getDriveType() == 4) {
            // Codes are not contiguous: type 4 jumps from "P7.00" to "P7.03" and later skips
            // "P7.19" and "P7.21". A row index therefore cannot be worked out from the number in
            // its code and must be looked up by position.
            params.add("P7.00");
            params.add("P7.03");
            params.add("P7.04");
            params.add("P7.06");
            params.add("P7.07");
            params.add("P7.08");
            params.add("P7.09");
            params.add("P7.10");
            params.add("P7.11");
            params.add("P7.12");
            params.add("P7.13");
            params.add("P7.14");
            params.add("P7.15");
            params.add("P7.16");
            params.add("P7.17");
            params.add("P7.18");
            params.add("P7.20");
            params.add("P7.22");
            params.add("P7.24");
            params.add("P7.29");
            params.add("P7.30");
            params.add("P7.31");
        }
        else if (getDriveType() == 5) {
            // Type 5 codes come from the P8 group and include the upper range "P8.66" to "P8.78".
            // Counting 18 codes from "P8.00" to "P8.17", then 9 scattered codes, then 10 high
            // codes gives the 37 rows. Row 27 is "P8.66".
            params.add("P8.00");
            params.add("P8.01");
            params.add("P8.02");
            params.add("P8.03");
            params.add("P8.04");
            params.add("P8.05");
            params.add("P8.06");
            params.add("P8.07");
            params.add("P8.08");
            params.add("P8.09");
            params.add("P8.10");
            params.add("P8.11");
            params.add("P8.12");
            params.add("P8.13");
            params.add("P8.14");
            params.add("P8.15");
            params.add("P8.16");
            params.add("P8.17");
            params.add("P8.19");
            params.add("P8.22");
            params.add("P8.23");
            params.add("P8.26");
            params.add("P8.27");
            params.add("P8.29");
            params.add("P8.31");
            params.add("P8.32");
            params.add("P8.33");
            params.add("P8.66");
            params.add("P8.67");
            params.add("P8.68");
            params.add("P8.69");
            params.add("P8.71");
            params.add("P8.72");
            params.add("P8.75");
            params.add("P8.76");
            params.add("P8.77");
            params.add("P8.78");
        }
        else {
            // The shared layout starts its run codes at "P7.03". "P7.00" to "P7.02" appear among
            // its stop codes instead.
            params.add("P7.03");
            params.add("P7.04");
            params.add("P7.05");
            params.add("P7.06");
            params.add("P7.10");
            params.add("P7.11");
            params.add("P7.12");
            params.add("P7.13");
            params.add("P7.14");
            params.add("P7.15");
            params.add("P7.16");
            params.add("P7.17");
            params.add("P7.20");
            params.add("P7.21");
            params.add("P7.22");
            params.add("P7.28");
        }
        return params;
    }

    @Override
    public Vector<String> getRunItemValues() {
        Vector<String> items = new Vector<String>();
        if (getDriveType() == 4) {
            items.add("PID Action/Mode");
            items.add("PID Feedback Gain");
            items.add("PID Setpoint Offset");
            items.add("PID Multi-setpoint 1");
            items.add("PID Multi-setpoint 2");
            items.add("PID Multi-setpoint 3");
            items.add("PID Multi-setpoint 4");
            items.add("PID Multi-setpoint 5");
            items.add("PID Multi-setpoint 6");
            items.add("PID Multi-setpoint 7");
            items.add("Proportional Gain");
            items.add("Integral Time");
            items.add("Derivative Value");
            items.add("Upper Limit for Integral Time");
            items.add("Derivative Filter Time Const");
            items.add("PID Output Frequency Limit");
            items.add("Feedback Signal Detection Time");
            items.add("Feedback Loss Speed Level Default");
            items.add("PID Offset Selection");
            items.add("Sleep Reference");
            items.add("Wakeup Reference");
            items.add("Sleep Time");
        }
        else if (getDriveType() == 5) {
            // For type 5, row 27 pairs "P8.66" with "PID target value setting". Rows 24 to 26 hold
            // the second gain set that follows row 23, "Frequency base corresponding to 100.00%
            // PID".
            items.add("Terminal selection of PID feedback");
            items.add("Proportional gain (P)");
            items.add("Integral time (I)");
            items.add("Differential time (D)");
            items.add("Upper limit of integral control");
            items.add("PID output command limit (positive limit)");
            items.add("PID feedback value comm protocol");
            items.add("PID delay time");
            items.add("Feedback signal detection time");
            items.add("Feedback signal fault treatment");
            items.add("Sleep Frequency");
            items.add("Wake-up Frequency");
            items.add("Sleep Time");
            items.add("PID feedback signal error deviation level");
            items.add("PID feedback signal error deviation detect time");
            items.add("PID feedback signal filter time");
            items.add("PID compensation selection");
            items.add("PID compensation");
            items.add("Wake-up integral limit");
            items.add("Wake-up delay time");
            items.add("PID control flag");
            items.add("PID output command limit (reverse limit)");
            items.add("Accel/Decel time for PID command");
            items.add("Frequency base corresponding to 100.00% PID");
            items.add("Proportional gain 2");
            items.add("Integral time 2");
            items.add("Differential time 2");
            items.add("PID target value setting");
            items.add("Master and Auxiliary Reverse running cutoff Freq");
            items.add("PID deviation limit");
            items.add("Integral separation level");
            items.add("Smart Start-up Freq command");
            items.add("Smart Start-up Accel time");
            items.add("PID2 parameter switch condition");
            items.add("PID2 parameter switch deviation 1");
            items.add("PID2 parameter switch deviation 2");
            items.add("Allowed reverse running time after start-up");
        }
        else {
            // In the shared layout, row 12 pairs "P7.20" with "Proportional Control". Rows 5 to 11
            // are the seven multi-setpoints, "P7.11" to "P7.17".
            items.add("PID Feedback Gain");
            items.add("PID Setpoint Offset Polarity");
            items.add("PID Setpoint Offset");
            items.add("PID Setpoint Gain");
            items.add("Keypad PID Setpoint");
            items.add("PID Multi-setpoint 1");
            items.add("PID Multi-setpoint 2");
            items.add("PID Multi-setpoint 3");
            items.add("PID Multi-setpoint 4");
            items.add("PID Multi-setpoint 5");
            items.add("PID Multi-setpoint 6");
            items.add("PID Multi-setpoint 7");
            items.add("Proportional Control");
            items.add("Integral Control");
            items.add("Derivative Control");
            items.add("PID Feedback Loss Preset Speed");
        }

        return items;
    }

    @Override
    protected void setupStopRows() {
        HashMap<Integer, boolean[]> stopBitMasks = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
            stopBitMasks.put(0, new boolean[]{false, false, false, true, false});
            stopBitMasks.put(1, new boolean[]{false, false, false, true, false});
            stopBitMasks.put(2, new boolean[]{false, false, false, true, false});
            stopBitMasks.put(3, new boolean[]{false, false, false, true, false});
            stopBitMasks.put(4, new boolean[]{false, false, false, true, false});
            stopBitMasks.put(5, new boolean[]{false, false, false, true, false});
        }
        else if (getDriveType() == 5) {
            stopBitMasks.put(0, new boolean[]{false, false, false, false, true});
            stopBitMasks.put(1, new boolean[]{false, false, false, false, true});
            stopBitMasks.put(2, new boolean[]{false, false, false, false, true});
            stopBitMasks.put(3, new boolean[]{false, false, false, false, true});
        }
        else {
            stopBitMasks.put(0, new boolean[]{false, true, true, false, false});
            stopBitMasks.put(1, new boolean[]{false, true, true, false, false});
            stopBitMasks.put(2, new boolean[]{false, true, true, false, false});
            stopBitMasks.put(3, new boolean[]{false, true, true, false, false});
            stopBitMasks.put(4, new boolean[]{false, true, true, false, false});
            stopBitMasks.put(5, new boolean[]{false, true, true, false, false});
            stopBitMasks.put(6, new boolean[]{false, true, true, false, false});
            stopBitMasks.put(7, new boolean[]{false, true, true, false, false});
        }

        setStopBitMasks(stopBitMasks);
    }

    @Override
    public Vector<String> getStopParamValues() {
        Vector<String> params = new Vector<String>();
        if (getDriveType() == 4) {
            params.add("P7.21");
            params.add("P7.25");
            params.add("P7.26");
            params.add("P7.27");
            params.add("P7.28");
            params.add("P7.32");
        }
        else if (getDriveType() == 5) {
            params.add("P8.18");
            params.add("P8.20");
            params.add("P8.21");
            params.add("P8.70");
        }
        else {
            params.add("P7.00");
            params.add("P7.01");
            params.add("P7.02");
            params.add("P7.23");
            params.add("P7.24");
            params.add("P7.25");
            params.add("P7.26");
            params.add("P7.27");
        }
        return params;
    }

    @Override
    public Vector<String> getStopItemValues() {
        Vector<String> items = new Vector<String>();
        if (getDriveType() == 4) {
            items.add("Feedback Loss");
            items.add("PID Mode Selection");
            items.add("Reverse Enable");
            items.add("Source of Sleep");
            items.add("Integral Limit During Sleep");
            items.add("Wakeup Delay Time");
        }
        else if (getDriveType() == 5) {
            items.add("Sleep mode function setting");
            items.add("PID mode selection");
            items.add("Enable PID to change the operation direction");
            items.add("Smart Start-up Level");
        }
        else {
            items.add("Input Terminal for PID Feedback");
            items.add("PV 100% Value");
            items.add("PID Setpoint Source");
            items.add("Upper Limit for Integral Control");
            items.add("Derivative Filter Time Constant");
            items.add("PID Output Freq Limit");
            items.add("Feedback Signal Detection Time");
            items.add("PID Feedback Loss");
        }
        return items;
    }

    /**
     * Flattens the rows into one list: all run operands in index order, then the stop operands.
     * The list is rebuilt on each call. For type 5 it holds 16 + 6 + 15 run operands plus 4 stop
     * operands, for 41 in all. For type 4 it holds 22 + 6 = 28, and for the shared layout 16 + 8 =
     * 24.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        ArrayList<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
        // Run rows 0 to 15 exist in all three layouts, so they are added without a type check.
        operands.add(getRunParameter0());
        operands.add(getRunParameter1());
        operands.add(getRunParameter2());
        operands.add(getRunParameter3());
        operands.add(getRunParameter4());
        operands.add(getRunParameter5());
        operands.add(getRunParameter6());
        operands.add(getRunParameter7());
        operands.add(getRunParameter8());
        operands.add(getRunParameter9());
        operands.add(getRunParameter10());
        operands.add(getRunParameter11());
        operands.add(getRunParameter12());
        operands.add(getRunParameter13());
        operands.add(getRunParameter14());
        operands.add(getRunParameter15());
        // Rows 16 to 21 are added for types 4 and 5 only, because the shared layout ends at 16 run
        // rows.
        if (getDriveType() == 4 || getDriveType() == 5) {
            operands.add(getRunParameter16());
            operands.add(getRunParameter17());
            operands.add(getRunParameter18());
            operands.add(getRunParameter19());
            operands.add(getRunParameter20());
            operands.add(getRunParameter21());
        }
        // Rows 22 to 36 are added only for type 5. For type 4 the run section ends at row 21,
        // matching its 22 rows.
        if (getDriveType() == 5) {
            operands.add(getRunParameter22());
            operands.add(getRunParameter23());
            operands.add(getRunParameter24());
            operands.add(getRunParameter25());
            operands.add(getRunParameter26());
            operands.add(getRunParameter27());
            operands.add(getRunParameter28());
            operands.add(getRunParameter29());
            operands.add(getRunParameter30());
            operands.add(getRunParameter31());
            operands.add(getRunParameter32());
            operands.add(getRunParameter33());
            operands.add(getRunParameter34());
            operands.add(getRunParameter35());
            operands.add(getRunParameter36());
        }

        // Stop rows 0 to 3 exist in all three layouts, which is the whole stop section for type 5.
        operands.add(getStopParameter0());
        operands.add(getStopParameter1());
        operands.add(getStopParameter2());
        operands.add(getStopParameter3());
        // Stop rows 4 and 5 are added for every type except 5.
        if (getDriveType() != 5) {
            operands.add(getStopParameter4());
            operands.add(getStopParameter5());
        }
        // Stop rows 6 and 7 are added only when the type is neither 4 nor 5.
        if (getDriveType() != 4 && getDriveType() != 5) {
            operands.add(getStopParameter6());
            operands.add(getStopParameter7());
        }
        // The list holds run rows and then stop rows, each in index order. List position equals
        // row index only in the run section: for type 4, stop row 0 sits at position 22, and for
        // type 5 at position 37.
        return operands;
    }

    @Override
    public Object clone() {
        return copy(new AdcGsPidWriteData(this.getDriveType()));
    }

    @Override
    public Object copy(Object other) {
        return super.copy(other);
    }
}
