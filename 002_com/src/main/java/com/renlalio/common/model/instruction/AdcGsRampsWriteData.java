/*
 * Describes a drive parameter write instruction as two tables of rows, run rows and stop rows,
 * whose size and content depend on a drive type fixed at construction. Drive type 4 gets 22 run
 * rows and 8 stop rows. Every other value, including the default 0, gets 4 run rows and 17 stop
 * rows. For each table the class supplies a five-flag mask, a parameter code and a label for every
 * row, all indexed by the same row number, and reads each row's operand through the inherited
 * getRunTagValueAt and getStopTagValueAt. getDataOperands flattens both tables into one list, and
 * clone builds a fresh instance with the same drive type before handing it to copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The row counts per drive type must agree everywhere they appear: the super call, the two count
 * overrides, the mask maps, the code and label lists, and the index ranges used in
 * getDataOperands.
 */
public class AdcGsRampsWriteData extends AdcAbstractGSParameterWriteGroup {

    /**
     * Drive type 0 is not 4, so a default instance has the 4-run, 17-stop layout.
     */
    public AdcGsRampsWriteData() {
        this(0);
    }

    public AdcGsRampsWriteData(int driveType) {
        // The second and third arguments are the run and stop row counts. They repeat the
        // ternaries in getRunRowCount and getStopRowCount, so a change to one must be made to the
        // other. For example, driveType 4 passes 22 and 8, while driveType 2 passes 4 and 17.
        super(driveType, driveType == 4 ? 22 : 4, driveType == 4 ? 8 : 17);
        // Both setup methods read getDriveType(), so they run only after super has received the
        // drive type. The run table is set before the stop table, though neither reads the other.
        setupRunRows();
        setupStopRows();
    }

    @Override
    protected int getRunRowCount() {
        return getDriveType() == 4 ? 22 : 4;
    }

    @Override
    protected int getStopRowCount() {
        return getDriveType() == 4 ? 8 : 17;
    }

    /**
     * Each run getter returns the operand at its fixed row index. Indexes 4 to 21 are rows only
     * when the drive type is 4, which is why getDataOperands calls those getters only in that
     * case.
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
     * Stop getters follow the same pattern. Indexes 8 to 16 are rows only when the drive type is
     * not 4, the layout with 17 stop rows.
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

    @Override
    protected void setupRunRows() {
        // Keys are run row indexes from 0 to the run row count minus one. Each value is a
        // five-element flag array, and the finished map is passed to setRunBitMasks.
        HashMap<Integer, boolean[]> runBitMasks = new HashMap<Integer, boolean[]>();

        // For drive type 4, each of the 22 run rows sets only the fourth flag (index 3).
        if (getDriveType() == 4) {
            //<editor-fold defaultstate="collapsed" desc="run bit masks">
            runBitMasks.put(0, new boolean[] { false, false, false, true, false });
            runBitMasks.put(1, new boolean[] { false, false, false, true, false });
            runBitMasks.put(2, new boolean[] { false, false, false, true, false });
            runBitMasks.put(3, new boolean[] { false, false, false, true, false });
            runBitMasks.put(4, new boolean[] { false, false, false, true, false });
            runBitMasks.put(5, new boolean[] { false, false, false, true, false });
            runBitMasks.put(6, new boolean[] { false, false, false, true, false });
            runBitMasks.put(7, new boolean[] { false, false, false, true, false });
            runBitMasks.put(8, new boolean[] { false, false, false, true, false });
            runBitMasks.put(9, new boolean[] { false, false, false, true, false });
            runBitMasks.put(10, new boolean[] { false, false, false, true, false });
            runBitMasks.put(11, new boolean[] { false, false, false, true, false });
            runBitMasks.put(12, new boolean[] { false, false, false, true, false });
            runBitMasks.put(13, new boolean[] { false, false, false, true, false });
            runBitMasks.put(14, new boolean[] { false, false, false, true, false });
            runBitMasks.put(15, new boolean[] { false, false, false, true, false });
            runBitMasks.put(16, new boolean[] { false, false, false, true, false });
            runBitMasks.put(17, new boolean[] { false, false, false, true, false });
            runBitMasks.put(18, new boolean[] { false, false, false, true, false });
            runBitMasks.put(19, new boolean[] { false, false, false, true, false });
            runBitMasks.put(20, new boolean[] { false, false, false, true, false });
            runBitMasks.put(21, new boolean[] { false, false, false, true, false });
            //</editor-fold>
        } else {
            // Other drive types set the first four flags on all 4 run rows. No run row of either
            // layout sets the fifth flag.
            runBitMasks.put(0, new boolean[] { true, true, true, true, false });
            runBitMasks.put(1, new boolean[] { true, true, true, true, false });
            runBitMasks.put(2, new boolean[] { true, true, true, true, false });
            runBitMasks.put(3, new boolean[] { true, true, true, true, false });
        }

        // A new map is built on every call and passed in one step once every row for the current
        // drive type has an entry.
        setRunBitMasks(runBitMasks);
    }

    /**
     * Returns a new Vector on each call, so a caller may change it without affecting later calls.
     * Entry i is the parameter code for run row i and pairs with entry i of getRunItemValues. For
     * drive type 4, row 0 is P1.00, labelled Stop Methods.
     */
    @Override
    public Vector<String> getRunParamValues() {
        Vector<String> runParamValues = new Vector<String>();

        // The 22 codes are P1.00 to P1.14, then P1.16 to P1.18, then P1.25 to P1.28 (15 + 3 + 4 =
        // 22). The codes in between are the ones listed in getStopParamValues for this drive type.
        if (getDriveType() == 4) {
            runParamValues.add("P1.00");
            runParamValues.add("P1.01");
            runParamValues.add("P1.02");
            runParamValues.add("P1.03");
            runParamValues.add("P1.04");
            runParamValues.add("P1.05");
            runParamValues.add("P1.06");
            runParamValues.add("P1.07");
            runParamValues.add("P1.08");
            runParamValues.add("P1.09");
            runParamValues.add("P1.10");
            runParamValues.add("P1.11");
            runParamValues.add("P1.12");
            runParamValues.add("P1.13");
            runParamValues.add("P1.14");
            runParamValues.add("P1.16");
            runParamValues.add("P1.17");
            runParamValues.add("P1.18");
            runParamValues.add("P1.25");
            runParamValues.add("P1.26");
            runParamValues.add("P1.27");
            runParamValues.add("P1.28");
        } else {
            // For other drive types, row 0 is P1.01 (Accel Time 1) and row 3 is P1.06 (Decel Time
            // 2).
            runParamValues.add("P1.01");
            runParamValues.add("P1.02");
            runParamValues.add("P1.05");
            runParamValues.add("P1.06");
        }

        return runParamValues;
    }

    /**
     * Labels must keep the same order and count as getRunParamValues, because the two lists are
     * matched only by position. For example, entry 13 for drive type 4 is Jog Accel Time, paired
     * with P1.13.
     */
    @Override
    public Vector<String> getRunItemValues() {
        Vector<String> runItemValues = new Vector<String>();

        if (getDriveType() == 4) {
            runItemValues.add("Stop Methods");
            runItemValues.add("Accel Time 1");
            runItemValues.add("Decel Time 1");
            runItemValues.add("Accel Time 2");
            runItemValues.add("Decel Time 2");
            runItemValues.add("Accel Time 3");
            runItemValues.add("Decel Time 3");
            runItemValues.add("Accel Time 4");
            runItemValues.add("Decel Time 4");
            runItemValues.add("Accel S-Curve Time 1");
            runItemValues.add("Decel S-Curve Time 1");
            runItemValues.add("Accel S-Curve Time 2");
            runItemValues.add("Decel S-Curve Time 2");
            runItemValues.add("Jog Accel Time");
            runItemValues.add("Jog Decel Time");
            runItemValues.add("Accel/Decel Transition Method");
            runItemValues.add("Accel 1 to 2 Freq Transition");
            runItemValues.add("Decel 1 to 2 Freq Transition");
            runItemValues.add("DC Injection Current Level");
            runItemValues.add("DC Injection At Startup Time");
            runItemValues.add("DC Injection During Stopping Time");
            runItemValues.add("DC Injection Start Frequency");
        } else {
            runItemValues.add("Accel Time 1");
            runItemValues.add("Decel Time 1");
            runItemValues.add("Accel Time 2");
            runItemValues.add("Decel Time 2");
        }

        return runItemValues;
    }

    /**
     * Builds the stop-row masks the same way setupRunRows builds the run-row masks, keyed by stop
     * row index, and passes them to setStopBitMasks.
     */
    @Override
    protected void setupStopRows() {
        HashMap<Integer, boolean[]> stopBitMasks = new HashMap<Integer, boolean[]>();

        // For drive type 4, all 8 stop rows set only the fourth flag, the same as the run rows of
        // that type.
        if (getDriveType() == 4) {
            //<editor-fold defaultstate="collapsed" desc="stop bit masks">
            stopBitMasks.put(0, new boolean[] { false, false, false, true, false });
            stopBitMasks.put(1, new boolean[] { false, false, false, true, false });
            stopBitMasks.put(2, new boolean[] { false, false, false, true, false });
            stopBitMasks.put(3, new boolean[] { false, false, false, true, false });
            stopBitMasks.put(4, new boolean[] { false, false, false, true, false });
            stopBitMasks.put(5, new boolean[] { false, false, false, true, false });
            stopBitMasks.put(6, new boolean[] { false, false, false, true, false });
            stopBitMasks.put(7, new boolean[] { false, false, false, true, false });
            //</editor-fold>
        } else {
            //<editor-fold defaultstate="collapsed" desc="stop bit masks">
            stopBitMasks.put(0, new boolean[] { true, true, true, false, false });
            stopBitMasks.put(1, new boolean[] { true, true, true, false, false });
            stopBitMasks.put(2, new boolean[] { true, true, true, false, false });
            stopBitMasks.put(3, new boolean[] { true, true, true, false, false });
            stopBitMasks.put(4, new boolean[] { true, true, true, false, false });
            stopBitMasks.put(5, new boolean[] { true, true, true, false, false });
            stopBitMasks.put(6, new boolean[] { true, true, true, false, false });
            stopBitMasks.put(7, new boolean[] { true, true, true, false, false });
            stopBitMasks.put(8, new boolean[] { true, true, true, false, false });
            // In the 17-row layout, rows 0 to 8 and row 11 set the first three flags. Rows 9 and
            // 10 set only the third, row 12 sets the second and third, row 13 sets the first and
            // fourth, and rows 14 to 16 set the first four. Moving a code within
            // getStopParamValues means moving its mask here too.
            stopBitMasks.put(9, new boolean[] { false, false, true, false, false });
            stopBitMasks.put(10, new boolean[] { false, false, true, false, false });
            stopBitMasks.put(11, new boolean[] { true, true, true, false, false });
            stopBitMasks.put(12, new boolean[] { false, true, true, false, false });
            stopBitMasks.put(13, new boolean[] { true, false, false, true, false });
            stopBitMasks.put(14, new boolean[] { true, true, true, true, false });
            stopBitMasks.put(15, new boolean[] { true, true, true, true, false });
            stopBitMasks.put(16, new boolean[] { true, true, true, true, false });
            //</editor-fold>
        }

        setStopBitMasks(stopBitMasks);
    }

    /**
     * Entry i is the code for stop row i. For drive type 4, the run and stop lists together hold
     * each of P1.00 to P1.29 exactly once: 22 codes in run rows and these 8 in stop rows (P1.15,
     * P1.19 to P1.24, P1.29).
     */
    @Override
    public Vector<String> getStopParamValues() {
        Vector<String> stopParamValues = new Vector<String>();

        if (getDriveType() == 4) {
            stopParamValues.add("P1.15");
            stopParamValues.add("P1.19");
            stopParamValues.add("P1.20");
            stopParamValues.add("P1.21");
            stopParamValues.add("P1.22");
            stopParamValues.add("P1.23");
            stopParamValues.add("P1.24");
            stopParamValues.add("P1.29");
        } else {
            // The 17 codes are P1.00, P1.03, P1.04, P1.07 to P1.14 and P1.17 to P1.22 (1 + 2 + 8 +
            // 6). None repeats a code from the four run rows of this layout.
            stopParamValues.add("P1.00");
            stopParamValues.add("P1.03");
            stopParamValues.add("P1.04");
            stopParamValues.add("P1.07");
            stopParamValues.add("P1.08");
            stopParamValues.add("P1.09");
            stopParamValues.add("P1.10");
            stopParamValues.add("P1.11");
            stopParamValues.add("P1.12");
            stopParamValues.add("P1.13");
            stopParamValues.add("P1.14");
            stopParamValues.add("P1.17");
            stopParamValues.add("P1.18");
            stopParamValues.add("P1.19");
            stopParamValues.add("P1.20");
            stopParamValues.add("P1.21");
            stopParamValues.add("P1.22");
        }

        return stopParamValues;
    }

    /**
     * Parallel to getStopParamValues by position. For drive type 4, row 7 pairs P1.29 with
     * Deceleration Methods. For other types, row 0 pairs P1.00 with Stop Methods and row 16 pairs
     * P1.22 with Start Point For DC Injection.
     */
    @Override
    public Vector<String> getStopItemValues() {
        Vector<String> stopItemValues = new Vector<String>();

        if (getDriveType() == 4) {
            stopItemValues.add("Ramp Time Unit Selection");
            stopItemValues.add("Skip Frequency 1 Upper Limit");
            stopItemValues.add("Skip Frequency 1 Lower Limit");
            stopItemValues.add("Skip Frequency 2 Upper Limit");
            stopItemValues.add("Skip Frequency 2 Lower Limit");
            stopItemValues.add("Skip Frequency 3 Upper Limit");
            stopItemValues.add("Skip Frequency 3 Lower Limit");
            stopItemValues.add("Deceleration Methods");
        } else {
            stopItemValues.add("Stop Methods");
            stopItemValues.add("Accel S-Curve");
            stopItemValues.add("Decel S-Curve");
            stopItemValues.add("Method to Use 2nd Accel/Decel");
            stopItemValues.add("Accel 1 to 2 Freq Transition");
            stopItemValues.add("Decel 1 to 2 Freq Transition");
            stopItemValues.add("Skip Freq 1");
            stopItemValues.add("Skip Freq 2");
            stopItemValues.add("Skip Freq 3");
            stopItemValues.add("Skip Freq 4");
            stopItemValues.add("Skip Freq 5");
            stopItemValues.add("Skip Freq Band");
            stopItemValues.add("DC Injection Current Level");
            stopItemValues.add("DC Injection Voltage Level");
            stopItemValues.add("DC Injection During Startup");
            stopItemValues.add("DC Injection During Stopping");
            stopItemValues.add("Start Point For DC Injection");
        }

        return stopItemValues;
    }

    /**
     * Builds the flat list as run rows in index order followed by stop rows in index order. Its
     * size is therefore 22 + 8 = 30 for drive type 4 and 4 + 17 = 21 otherwise. A caller that maps
     * a position back to a row must split at the run row count of the current drive type.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> allOperands = new ArrayList<AdcDataOperand>();

        // Run rows 0 to 3 exist under both layouts, so they are added unconditionally.
        allOperands.add(getRunParameter0());
        allOperands.add(getRunParameter1());
        allOperands.add(getRunParameter2());
        allOperands.add(getRunParameter3());

        // Run rows 4 to 21 exist only in the 22-row layout of drive type 4.
        if (getDriveType() == 4) {
            allOperands.add(getRunParameter4());
            allOperands.add(getRunParameter5());
            allOperands.add(getRunParameter6());
            allOperands.add(getRunParameter7());
            allOperands.add(getRunParameter8());
            allOperands.add(getRunParameter9());
            allOperands.add(getRunParameter10());
            allOperands.add(getRunParameter11());
            allOperands.add(getRunParameter12());
            allOperands.add(getRunParameter13());
            allOperands.add(getRunParameter14());
            allOperands.add(getRunParameter15());
            allOperands.add(getRunParameter16());
            allOperands.add(getRunParameter17());
            allOperands.add(getRunParameter18());
            allOperands.add(getRunParameter19());
            allOperands.add(getRunParameter20());
            allOperands.add(getRunParameter21());
        }

        // Stop rows 0 to 7 exist under both layouts, since even drive type 4 has 8 stop rows.
        allOperands.add(getStopParameter0());
        allOperands.add(getStopParameter1());
        allOperands.add(getStopParameter2());
        allOperands.add(getStopParameter3());
        allOperands.add(getStopParameter4());
        allOperands.add(getStopParameter5());
        allOperands.add(getStopParameter6());
        allOperands.add(getStopParameter7());

        // Stop rows 8 to 16 exist only in the 17-row layout, so this test is the reverse of the
        // run-row test above.
        if (getDriveType() != 4) {
            allOperands.add(getStopParameter8());
            allOperands.add(getStopParameter9());
            allOperands.add(getStopParameter10());
            allOperands.add(getStopParameter11());
            allOperands.add(getStopParameter12());
            allOperands.add(getStopParameter13());
            allOperands.add(getStopParameter14());
            allOperands.add(getStopParameter15());
            allOperands.add(getStopParameter16());
        }

        return allOperands;
    }

    @Override
    public Object clone() {
        // The new instance is built with this object's drive type, so its row counts, masks and
        // name lists already match before it is passed to copy. The result is whatever copy
        // returns.
        return copy(new AdcGsRampsWriteData(getDriveType()));
    }

    @Override
    public Object copy(Object obj) {
        // Only delegates to the base class, since this class declares no fields of its own.
        return super.copy(obj);
    }
    
}
