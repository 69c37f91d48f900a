/*
 * Holds a drive parameter write group whose row layout depends on a drive type: type 4 gets 19 run
 * rows and 11 stop rows, and every other type gets 2 run rows and 8 stop rows. The constructor
 * hands these counts to the base group, then builds a five-flag mask for each run row and each
 * stop row. Four label methods return parameter codes and item names in that same row order, and
 * getDataOperands gathers the row operands through the numbered getters, run rows before stop
 * rows. Masks, labels and operands are matched by index, so a row added to one must be added to
 * the others at the same position.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsVoltHzWriteData extends AdcAbstractGSParameterWriteGroup
{
    /**
     * Uses drive type 0, so the instance gets the two-run, eight-stop layout.
     */
    public AdcGsVoltHzWriteData() {
        this(0);
    }

    public AdcGsVoltHzWriteData(int aDriveType) {
        // These ternaries repeat getRunRowCount and getStopRowCount and must give the same counts,
        // or the counts passed to the base group and those the overrides report would differ.
        super(aDriveType, aDriveType != 4 ? 2 : 19, aDriveType != 4 ? 8 : 11);
        // Both setup methods read getDriveType, so the drive type passed here decides which mask
        // layout they build once super has returned.
        this.setupRunRows();
        this.setupStopRows();
    }

    @Override
    protected int getRunRowCount()
    {
        // Any type other than 4, including 0 from the no-argument constructor, gives 2 run rows.
        return getDriveType() != 4 ? 2 : 19;
    }

    @Override
    protected int getStopRowCount()
    {
        return getDriveType() != 4 ? 8 : 11;
    }

    /**
     * Each numbered getter reads the run row at that index; getDataOperands calls indexes 2 to 18
     * only for drive type 4, since other types have two run rows.
     */
    public AdcDataOperand getRunParameter0() {
        return this.getRunTagValueAt(0);
    }

    public AdcDataOperand getRunParameter1() {
        return this.getRunTagValueAt(1);
    }

    public AdcDataOperand getRunParameter2() {
        return this.getRunTagValueAt(2);
    }

    public AdcDataOperand getRunParameter3() {
        return this.getRunTagValueAt(3);
    }

    public AdcDataOperand getRunParameter4() {
        return this.getRunTagValueAt(4);
    }

    public AdcDataOperand getRunParameter5() {
        return this.getRunTagValueAt(5);
    }

    public AdcDataOperand getRunParameter6() {
        return this.getRunTagValueAt(6);
    }

    public AdcDataOperand getRunParameter7() {
        return this.getRunTagValueAt(7);
    }

    public AdcDataOperand getRunParameter8() {
        return this.getRunTagValueAt(8);
    }

    public AdcDataOperand getRunParameter9() {
        return this.getRunTagValueAt(9);
    }

    public AdcDataOperand getRunParameter10() {
        return this.getRunTagValueAt(10);
    }

    public AdcDataOperand getRunParameter11() {
        return this.getRunTagValueAt(11);
    }

    public AdcDataOperand getRunParameter12() {
        return this.getRunTagValueAt(12);
    }

    public AdcDataOperand getRunParameter13() {
        return this.getRunTagValueAt(13);
    }

    /**
     * Declared ahead of 14 to 17 but reads index 18, the last type 4 run row; declaration order
     * has no effect, and getDataOperands calls it after 17.
     */
    public AdcDataOperand getRunParameter18() {
        return this.getRunTagValueAt(18);
    }

    public AdcDataOperand getRunParameter14() {
        return this.getRunTagValueAt(14);
    }

    public AdcDataOperand getRunParameter15() {
        return this.getRunTagValueAt(15);
    }

    public AdcDataOperand getRunParameter16() {
        return this.getRunTagValueAt(16);
    }

    public AdcDataOperand getRunParameter17() {
        return this.getRunTagValueAt(17);
    }

    /**
     * Stop rows 8 to 10 exist only for drive type 4; other types use stop indexes 0 to 7.
     */
    public AdcDataOperand getStopParameter0() {
        return this.getStopTagValueAt(0);
    }

    public AdcDataOperand getStopParameter1() {
        return this.getStopTagValueAt(1);
    }

    public AdcDataOperand getStopParameter2() {
        return this.getStopTagValueAt(2);
    }

    public AdcDataOperand getStopParameter3() {
        return this.getStopTagValueAt(3);
    }

    public AdcDataOperand getStopParameter4() {
        return this.getStopTagValueAt(4);
    }

    public AdcDataOperand getStopParameter5() {
        return this.getStopTagValueAt(5);
    }

    public AdcDataOperand getStopParameter6() {
        return this.getStopTagValueAt(6);
    }

    public AdcDataOperand getStopParameter7() {
        return this.getStopTagValueAt(7);
    }

    public AdcDataOperand getStopParameter8() {
        return this.getStopTagValueAt(8);
    }

    public AdcDataOperand getStopParameter9() {
        return this.getStopTagValueAt(9);
    }

    public AdcDataOperand getStopParameter10() {
        return this.getStopTagValueAt(10);
    }

    /**
     * Keys 0 to 18 match the run labels by index. For type 4 every row gets an array with only the
     * fourth flag set; other types get two rows whose first flag differs.
     */
    @Override
    protected void setupRunRows()
    {
        final HashMap<Integer, boolean[]> runmap = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
            runmap.put(0, new boolean[]{false, false, false, true, false});
            runmap.put(1, new boolean[]{false, false, false, true, false});
            runmap.put(2, new boolean[]{false, false, false, true, false});
            runmap.put(3, new boolean[]{false, false, false, true, false});
            runmap.put(4, new boolean[]{false, false, false, true, false});
            runmap.put(5, new boolean[]{false, false, false, true, false});
            runmap.put(6, new boolean[]{false, false, false, true, false});
            runmap.put(7, new boolean[]{false, false, false, true, false});
            runmap.put(8, new boolean[]{false, false, false, true, false});
            runmap.put(9, new boolean[]{false, false, false, true, false});
            runmap.put(10, new boolean[]{false, false, false, true, false});
            runmap.put(11, new boolean[]{false, false, false, true, false});
            runmap.put(12, new boolean[]{false, false, false, true, false});
            runmap.put(13, new boolean[]{false, false, false, true, false});
            runmap.put(14, new boolean[]{false, false, false, true, false});
            runmap.put(15, new boolean[]{false, false, false, true, false});
            runmap.put(16, new boolean[]{false, false, false, true, false});
            runmap.put(17, new boolean[]{false, false, false, true, false});
            runmap.put(18, new boolean[]{false, false, false, true, false});
        } else {
            runmap.put(0, new boolean[]{true, true, true, false, false});
            runmap.put(1, new boolean[]{false, true, true, false, false});
        }
        // Hands the map to the base group; each key is a run row index.
        this.setRunBitMasks(runmap);
    }

    /**
     * For type 4 these 19 codes and the 11 stop codes together cover P2.00 to P2.29 once each, so
     * a code such as P2.04 appears only among the stop codes.
     */
    @Override
    public Vector<String> getRunParamValues() {
        final Vector<String> labels = new Vector<String>();
        if (getDriveType() == 4) {
            labels.add("P2.01");
            labels.add("P2.02");
            labels.add("P2.03");
            labels.add("P2.05");
            labels.add("P2.07");
            labels.add("P2.09");
            labels.add("P2.11");
            labels.add("P2.13");
            labels.add("P2.15");
            labels.add("P2.17");
            labels.add("P2.20");
            labels.add("P2.22");
            labels.add("P2.23");
            labels.add("P2.24");
            labels.add("P2.25");
            labels.add("P2.26");
            labels.add("P2.27");
            labels.add("P2.28");
            labels.add("P2.29");
        } else {
            labels.add("P2.01");
            labels.add("P2.02");
        }
        return labels;
    }

    /**
     * Names line up with getRunParamValues by index, so for type 4 index 0, P2.01, is Slip
     * Compensation Gain and index 18, P2.29, is Hunting Gain.
     */
    @Override
    public Vector<String> getRunItemValues() {
        final Vector<String> labels = new Vector<String>();
        if (getDriveType() == 4) {
            labels.add("Slip Compensation Gain");
            labels.add("Torque Compensation Gain");
            labels.add("Torque Compensation Filter");
            labels.add("Motor 1 Midpoint Volt 1");
            labels.add("Motor 1 Midpoint Volt 2");
            labels.add("Motor 1 Min. Output Voltage");
            labels.add("Control Mode");
            labels.add("Motor 2 Midpoint Volt 1");
            labels.add("Motor 2 Midpoint Volt 2");
            labels.add("Motor 2 Min. Output Voltage");
            labels.add("Y-D Switching Frequency");
            labels.add("Y-D Swtiching Delay");
            labels.add("Automatic Energy Saving");
            labels.add("Power Saving Gain");
            labels.add("Slip Compensation Filter");
            labels.add("Slip Deviation Level");
            labels.add("Slip Deviation Detection Time");
            labels.add("Slip Deviation Action");
            labels.add("Hunting Gain");
        } else {
            labels.add("Slip Compensation");
            labels.add("Auto Torque Boost");
        }
        return labels;
    }

    /**
     * Type 4 again sets only the fourth flag, on all 11 stop rows. For other types the eight rows
     * differ: row 1 clears the second flag and row 7 keeps only the third.
     */
    @Override
    protected void setupStopRows()
    {
        final HashMap<Integer, boolean[]> stopmap = new HashMap<Integer, boolean[]>();
        if (getDriveType() == 4) {
            stopmap.put(0, new boolean[]{false, false, false, true, false});
            stopmap.put(1, new boolean[]{false, false, false, true, false});
            stopmap.put(2, new boolean[]{false, false, false, true, false});
            stopmap.put(3, new boolean[]{false, false, false, true, false});
            stopmap.put(4, new boolean[]{false, false, false, true, false});
            stopmap.put(5, new boolean[]{false, false, false, true, false});
            stopmap.put(6, new boolean[]{false, false, false, true, false});
            stopmap.put(7, new boolean[]{false, false, false, true, false});
            stopmap.put(8, new boolean[]{false, false, false, true, false});
            stopmap.put(9, new boolean[]{false, false, false, true, false});
            stopmap.put(10, new boolean[]{false, false, false, true, false});
        } else {
            stopmap.put(0, new boolean[]{true, true, true, false, false});
            stopmap.put(1, new boolean[]{true, false, true, false, false});
            stopmap.put(2, new boolean[]{true, true, true, false, false});
            stopmap.put(3, new boolean[]{true, true, true, false, false});
            stopmap.put(4, new boolean[]{true, true, true, false, false});
            stopmap.put(5, new boolean[]{true, true, true, false, false});
            stopmap.put(6, new boolean[]{true, true, true, false, false});
            stopmap.put(7, new boolean[]{false, false, true, false, false});
        }
        this.setStopBitMasks(stopmap);
    }

    /**
     * Stop codes line up by index with getStopItemValues; for types other than 4, index 7 is
     * P2.10, so P2.09 is in neither the run nor the stop list.
     */
    @Override
    public Vector<String> getStopParamValues() {
        final Vector<String> labels = new Vector<String>();
        if (getDriveType() == 4) {
            labels.add("P2.00");
            labels.add("P2.04");
            labels.add("P2.06");
            labels.add("P2.08");
            labels.add("P2.10");
            labels.add("P2.12");
            labels.add("P2.14");
            labels.add("P2.16");
            labels.add("P2.18");
            labels.add("P2.19");
            labels.add("P2.21");
        } else {
            labels.add("P2.00");
            labels.add("P2.03");
            labels.add("P2.04");
            labels.add("P2.05");
            labels.add("P2.06");
            labels.add("P2.07");
            labels.add("P2.08");
            labels.add("P2.10");
        }
        return labels;
    }

    @Override
    public Vector<String> getStopItemValues() {
        final Vector<String> labels = new Vector<String>();
        if (getDriveType() == 4) {
            labels.add("Volts/Hertz Settings");
            labels.add("Motor 1 Midpoint Freq 1");
            labels.add("Motor 1 Midpoint Freq 2");
            labels.add("Motor 1 Min. Output Freq");
            labels.add("PWM Carrier Freq");
            labels.add("Motor 2 Midpoint Freq 1");
            labels.add("Motor 2 Midpoint Freq 2");
            labels.add("Motor 2 Min. Output Freq");
            labels.add("Zero Speed Select");
            labels.add("Start Frequency");
            labels.add("Y-D Switching Enable");
        } else {
            labels.add("Volts/Hertz Settings");
            // Within the non-4 branch only this label depends on drive type: type 1 gets Manual
            // Torque Boost and types such as 0 or 2 get the time-constant name, while the code at
            // index 1 stays P2.03.
            labels.add(getDriveType() == 1
                    ? "Manual Torque Boost"
                    : "Torque Compensation Time Constant");
            labels.add("Midpoint Freq");
            labels.add("Midpoint Volt");
            labels.add("Min. Output Freq");
            labels.add("Min. Output Voltage");
            labels.add("PWM Carrier Freq");
            labels.add("Control Mode");
        }
        return labels;
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Run operands come first, then stop operands, each in index order. Type 4 yields 19 + 11
        // = 30 operands. Other types yield 2 + 8 = 10.
        final List<AdcDataOperand> opds = new ArrayList<AdcDataOperand>();
        opds.add(getRunParameter0());
        opds.add(getRunParameter1());
        // The type 4 check is made again here rather than taken from the row count, so it must
        // stay in step with getRunRowCount.
        if (getDriveType() == 4) {
            opds.add(getRunParameter2());
            opds.add(getRunParameter3());
            opds.add(getRunParameter4());
            opds.add(getRunParameter5());
            opds.add(getRunParameter6());
            opds.add(getRunParameter7());
            opds.add(getRunParameter8());
            opds.add(getRunParameter9());
            opds.add(getRunParameter10());
            opds.add(getRunParameter11());
            opds.add(getRunParameter12());
            opds.add(getRunParameter13());
            opds.add(getRunParameter14());
            opds.add(getRunParameter15());
            opds.add(getRunParameter16());
            opds.add(getRunParameter17());
            opds.add(getRunParameter18());
        }
        opds.add(getStopParameter0());
        opds.add(getStopParameter1());
        opds.add(getStopParameter2());
        opds.add(getStopParameter3());
        opds.add(getStopParameter4());
        opds.add(getStopParameter5());
        opds.add(getStopParameter6());
        opds.add(getStopParameter7());
        // Stop indexes 8 to 10 are added last, so for type 4 the list ends with stop row 10 at
        // position 29.
        if (getDriveType() == 4) {
            opds.add(getStopParameter8());
            opds.add(getStopParameter9());
            opds.add(getStopParameter10());
        }
        return opds;
    }

    /**
     * The new instance is built with this drive type so that its row counts and masks match before
     * the base copy fills it.
     */
    @Override
    public Object clone() {
        final AdcGsVoltHzWriteData copy = new AdcGsVoltHzWriteData(getDriveType());
        return this.copy(copy);
    }

    /**
     * Delegates wholly to the base group's copy; this class declares no fields of its own.
     */
    @Override
    public Object copy(final Object copy) {
        return super.copy(copy);
    }
}
