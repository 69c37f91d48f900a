/*
 * Describes a write group of drive parameters split into 40 run rows and 3 stop rows, each row
 * holding one data operand read through a numbered getter. Construction passes the drive type and
 * both row counts to the parent, then installs a per-row flag map for each section. The code and
 * label lists give, index by index, the parameter code and display text for those same rows.
 * getDataOperands flattens both sections into one list with the run rows first, and clone builds a
 * fresh instance of the same drive type before handing it to copy. Row counts, list lengths, mask
 * keys and getters must all agree, so adding a row means editing each of them.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This class supports the <em>special parameter group</em> of parameter 
 * write instructions.
 */
public class AdcGsSpecialWriteData extends AdcAbstractGSParameterWriteGroup
{

    /**
     * Creates a new <code>AdcGsSpecialWriteData</code> instance.
     *
     */
    public AdcGsSpecialWriteData()
    {
        // Falls back to drive type 0, so a no-argument instance goes through exactly the same row
        // setup as one built with an explicit type.
        this(0);
    }

    /**
     * Creates a new <code>AdcGsSpecialWriteData</code> instance.
     *
     * @param model the inherited <em>drive type</em> property.
     */
    public AdcGsSpecialWriteData(int model)
    {
        // The 40 and 3 passed here must equal getRunRowCount, getStopRowCount, the lengths of the
        // code and label lists, and the highest getter index plus one; a mismatch would leave rows
        // without a code, label or mask.
        super(model, 40, 3);

        // Both mask setups run only after the parent constructor has taken the row counts, and
        // both are called here, so every instance, clones included, starts with run and stop masks
        // installed.
        setupRunRows();
        setupStopRows();
    }

    /**
     * Reports the run-row total to the parent; it is kept equal to the 40 given to the constructor
     * and to the 40 keys put in setupRunRows.
     */
    @Override
    protected int getRunRowCount()
    {
        return 40;
    }


    /**
     * Stop-row counterpart of getRunRowCount; 3 matches the constructor argument, the three mask
     * keys and the three-entry code and label lists.
     */
    @Override
    protected int getStopRowCount()
    {
        return 3;
    }



    /**
     * Each run getter reads a fixed row index, and that index also selects the matching code and
     * label, so row 0 pairs with "P7.00" and "Software Brake Chopper Threshold".
     */
    public AdcDataOperand getRunParameter0()
    {
        return getRunTagValueAt(0);
    }


    public AdcDataOperand getRunParameter1()
    {
        return getRunTagValueAt(1);
    }


    public AdcDataOperand getRunParameter2()
    {
        return getRunTagValueAt(2);
    }


    public AdcDataOperand getRunParameter3()
    {
        return getRunTagValueAt(3);
    }


    public AdcDataOperand getRunParameter4()
    {
        return getRunTagValueAt(4);
    }


    public AdcDataOperand getRunParameter5()
    {
        return getRunTagValueAt(5);
    }


    public AdcDataOperand getRunParameter6()
    {
        return getRunTagValueAt(6);
    }


    public AdcDataOperand getRunParameter7()
    {
        return getRunTagValueAt(7);
    }


    public AdcDataOperand getRunParameter8()
    {
        return getRunTagValueAt(8);
    }


    public AdcDataOperand getRunParameter9()
    {
        return getRunTagValueAt(9);
    }

    public AdcDataOperand getRunParameter10()
    {
        return getRunTagValueAt(10);
    }


    public AdcDataOperand getRunParameter11()
    {
        return getRunTagValueAt(11);
    }


    public AdcDataOperand getRunParameter12()
    {
        return getRunTagValueAt(12);
    }


    public AdcDataOperand getRunParameter13()
    {
        return getRunTagValueAt(13);
    }



    /**
     * Here the code stops following the getter number: the code list has no P7.14, so row 14 is
     * "P7.15", labelled "Dwell Time at Accel".
     */
    public AdcDataOperand getRunParameter14()
    {
        return getRunTagValueAt(14);
    }


    public AdcDataOperand getRunParameter15()
    {
        return getRunTagValueAt(15);
    }


    public AdcDataOperand getRunParameter16()
    {
        return getRunTagValueAt(16);
    }


    public AdcDataOperand getRunParameter17()
    {
        return getRunTagValueAt(17);
    }


    public AdcDataOperand getRunParameter18()
    {
        return getRunTagValueAt(18);
    }


    public AdcDataOperand getRunParameter19()
    {
        return getRunTagValueAt(19);
    }


    public AdcDataOperand getRunParameter20()
    {
        return getRunTagValueAt(20);
    }


    public AdcDataOperand getRunParameter21()
    {
        return getRunTagValueAt(21);
    }


    public AdcDataOperand getRunParameter22()
    {
        return getRunTagValueAt(22);
    }


    public AdcDataOperand getRunParameter23()
    {
        return getRunTagValueAt(23);
    }


    public AdcDataOperand getRunParameter24()
    {
        return getRunTagValueAt(24);
    }


    public AdcDataOperand getRunParameter25()
    {
        return getRunTagValueAt(25);
    }


    public AdcDataOperand getRunParameter26()
    {
        return getRunTagValueAt(26);
    }


    public AdcDataOperand getRunParameter27()
    {
        return getRunTagValueAt(27);
    }


    public AdcDataOperand getRunParameter28()
    {
        return getRunTagValueAt(28);
    }


    public AdcDataOperand getRunParameter29()
    {
        return getRunTagValueAt(29);
    }


    public AdcDataOperand getRunParameter30()
    {
        return getRunTagValueAt(30);
    }


    public AdcDataOperand getRunParameter31()
    {
        return getRunTagValueAt(31);
    }


    public AdcDataOperand getRunParameter32()
    {
        return getRunTagValueAt(32);
    }


    public AdcDataOperand getRunParameter33()
    {
        return getRunTagValueAt(33);
    }


    public AdcDataOperand getRunParameter34()
    {
        return getRunTagValueAt(34);
    }


    public AdcDataOperand getRunParameter35()
    {
        return getRunTagValueAt(35);
    }


    public AdcDataOperand getRunParameter36()
    {
        return getRunTagValueAt(36);
    }


    public AdcDataOperand getRunParameter37()
    {
        return getRunTagValueAt(37);
    }


    public AdcDataOperand getRunParameter38()
    {
        return getRunTagValueAt(38);
    }


    /**
     * Last run row, index 39, paired with "P7.76" and "Slip Compensation Gain (Motor 4)"; an index
     * of 40 or more lies past the 40 rows the constructor declares.
     */
    public AdcDataOperand getRunParameter39()
    {
        return getRunTagValueAt(39);
    }


    /**
     * Stop rows are numbered separately from run rows, starting again at 0; this one pairs with
     * "P7.38" and "PMSVC Voltage Feed Forward Gain".
     */
    public AdcDataOperand getStopParameter0()
    {
        return getStopTagValueAt(0);
    }


    public AdcDataOperand getStopParameter1()
    {
        return getStopTagValueAt(1);
    }


    public AdcDataOperand getStopParameter2()
    {
        return getStopTagValueAt(2);
    }


    /**
     * Builds a map keyed by run-row index 0 to 39, each key giving a five-element flag array, and
     * hands it to setRunBitMasks; every row receives the same pattern, with only the last flag
     * set.
     */
    @Override
    protected void setupRunRows()
    {
        // A fresh map and fresh arrays are created on each call, so no row shares an array with
        // another row or with another instance.
        Map<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();

        map.put(0, new boolean[] {false, false, false, false, true});
        map.put(1, new boolean[] {false, false, false, false, true});
        map.put(2, new boolean[] {false, false, false, false, true});
        map.put(3, new boolean[] {false, false, false, false, true});
        map.put(4, new boolean[] {false, false, false, false, true});
        map.put(5, new boolean[] {false, false, false, false, true});
        map.put(6, new boolean[] {false, false, false, false, true});
        map.put(7, new boolean[] {false, false, false, false, true});
        map.put(8, new boolean[] {false, false, false, false, true});
        map.put(9, new boolean[] {false, false, false, false, true});
        map.put(10, new boolean[] {false, false, false, false, true});
        map.put(11, new boolean[] {false, false, false, false, true});
        map.put(12, new boolean[] {false, false, false, false, true});
        map.put(13, new boolean[] {false, false, false, false, true});
        map.put(14, new boolean[] {false, false, false, false, true});
        map.put(15, new boolean[] {false, false, false, false, true});
        map.put(16, new boolean[] {false, false, false, false, true});
        map.put(17, new boolean[] {false, false, false, false, true});
        map.put(18, new boolean[] {false, false, false, false, true});
        map.put(19, new boolean[] {false, false, false, false, true});
        map.put(20, new boolean[] {false, false, false, false, true});
        map.put(21, new boolean[] {false, false, false, false, true});
        map.put(22, new boolean[] {false, false, false, false, true});
        map.put(23, new boolean[] {false, false, false, false, true});
        map.put(24, new boolean[] {false, false, false, false, true});
        map.put(25, new boolean[] {false, false, false, false, true});
        map.put(26, new boolean[] {false, false, false, false, true});
        map.put(27, new boolean[] {false, false, false, false, true});
        map.put(28, new boolean[] {false, false, false, false, true});
        map.put(29, new boolean[] {false, false, false, false, true});
        map.put(30, new boolean[] {false, false, false, false, true});
        map.put(31, new boolean[] {false, false, false, false, true});
        map.put(32, new boolean[] {false, false, false, false, true});
        map.put(33, new boolean[] {false, false, false, false, true});
        map.put(34, new boolean[] {false, false, false, false, true});
        map.put(35, new boolean[] {false, false, false, false, true});
        map.put(36, new boolean[] {false, false, false, false, true});
        map.put(37, new boolean[] {false, false, false, false, true});
        map.put(38, new boolean[] {false, false, false, false, true});
        map.put(39, new boolean[] {false, false, false, false, true});

        // The keys must cover every run row, because a row missing from the map gets no entry from
        // this method.
        setRunBitMasks(map);
    }

    /**
     * Returns a new vector on each call, where position i is the parameter code of run row i. The
     * codes are not consecutive: P7.14, P7.28, P7.34 to P7.61 and P7.64 to P7.70 are absent. The
     * code therefore cannot be derived from the index and must be looked up here.
     */
    @Override
    public Vector<String> getRunParamValues()
    {
        Vector<String> values = new Vector<String>();
        values.add("P7.00");
        values.add("P7.01");
        values.add("P7.02");
        values.add("P7.03");
        values.add("P7.04");
        values.add("P7.05");
        values.add("P7.06");
        values.add("P7.07");
        values.add("P7.08");
        values.add("P7.09");
        values.add("P7.10");
        values.add("P7.11");
        values.add("P7.12");
        values.add("P7.13");
        values.add("P7.15");
        values.add("P7.16");
        values.add("P7.17");
        values.add("P7.18");
        values.add("P7.19");
        values.add("P7.20");
        values.add("P7.21");
        values.add("P7.22");
        values.add("P7.23");
        values.add("P7.24");
        values.add("P7.25");
        values.add("P7.26");
        values.add("P7.27");
        values.add("P7.29");
        values.add("P7.30");
        values.add("P7.31");
        values.add("P7.32");
        values.add("P7.33");
        // The codes jump from P7.33 to P7.62 here, so run row 32 carries "P7.62" and the label
        // "dEb Gain (Kp)".
        values.add("P7.62");
        values.add("P7.63");
        values.add("P7.71");
        values.add("P7.72");
        values.add("P7.73");
        values.add("P7.74");
        values.add("P7.75");
        values.add("P7.76");

        return values;
    }



    /**
     * Gives the display label for each run row in the same order as getRunParamValues, so both
     * vectors must keep 40 entries and be edited together when a row is added, removed or moved.
     */
    @Override
    public Vector<String> getRunItemValues()
    {
        Vector<String> values = new Vector<String>();

        values.add("Software Brake Chopper Threshold");
        values.add("DC Brake Current Level");
        values.add("DC Brake Time at Start-Up");
        values.add("DC Brake Time at STOP");
        values.add("DC Brake Freq at STOP");
        values.add("Voltage Increasing Gain");
        values.add("Restart After Momentary Power Loss");
        values.add("Allowed Power Loss Duration");
        values.add("Base Block Time");
        values.add("Current Limit of Speed Tracking");
        values.add("Restart After Fault Action");
        values.add("Number of Times of Restart After Fault");
        values.add("Speed Tracking During Start-Up");
        values.add("dEb Function Selection");
        values.add("Dwell Time at Accel");
        values.add("Dwell Freq at Accel");
        values.add("Dwell Time at Decel");
        values.add("Dwell Freq at Decel");
        values.add("Fan Cooling Control");
        values.add("Emergency Stop (EF) & Force to Stop Selection");
        values.add("Automatic Energy-Saving Setting");
        values.add("Energy-Saving Gain");
        values.add("Automatic Voltage Regulation (AVR) Function");
        values.add("Torque Command Filter Time Control Mode");
        values.add("Slip Compensation Filter Time Control Mode");
        values.add("Torque Compensation Gain Control Mode");
        values.add("Slip Compensation Gain Control Mode");
        values.add("Slip Deviation Level");
        values.add("Over-Slip Deviation Detection Time");
        values.add("Over-Slip Deviation Treatment");
        values.add("Motor Oscillation Compensation Factor");
        values.add("Auto-Restart Interval of Fault");
        values.add("dEb Gain (Kp)");
        values.add("dEb Gain (Ki)");
        values.add("Torque Compensation Gain (Motor 2)");
        values.add("Slip Compensation Gain (Motor 2)");
        values.add("Torque Compensation Gain (Motor 3)");
        values.add("Slip Compensation Gain (Motor 3)");
        values.add("Torque Compensation Gain (Motor 4)");
        values.add("Slip Compensation Gain (Motor 4)");

        return values;
    }






    /**
     * Same scheme as setupRunRows for the three stop rows: keys 0 to 2, each with the pattern that
     * sets only the last flag, passed to setStopBitMasks.
     */
    @Override
    protected void setupStopRows()
    {
        Map<Integer, boolean[]> map = new HashMap<Integer, boolean[]>();

        map.put(0, new boolean[] {false, false, false, false, true});
        map.put(1, new boolean[] {false, false, false, false, true});
        map.put(2, new boolean[] {false, false, false, false, true});

        setStopBitMasks(map);
    }



    /**
     * Codes for stop rows 0 to 2, aligned by position with getStopItemValues and with the stop
     * getters.
     */
    @Override
    public Vector<String> getStopParamValues()
    {
        Vector<String> values = new Vector<String>();
        values.add("P7.38");
        values.add("P7.46");
        values.add("P7.47");

        return values;
    }



    /**
     * Labels for the three stop rows; entry k must describe the code at position k of
     * getStopParamValues.
     */
    @Override
    public Vector<String> getStopItemValues()
    {
        Vector<String> values = new Vector<String>();

        values.add("PMSVC Voltage Feed Forward Gain");
        values.add("OOB Sampling Time");
        values.add("Number of OOB Sampling Times");

        return values;
    }


    /**
     * Returns a new list of 43 operands in a fixed order, run rows 0 to 39 and then stop rows 0 to
     * 2, so stop row k sits at position 40 + k; getStopParameter1, for example, lands at index 41.
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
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
        operands.add(getRunParameter16());
        operands.add(getRunParameter17());
        operands.add(getRunParameter18());
        operands.add(getRunParameter19());

        operands.add(getRunParameter20());
        operands.add(getRunParameter21());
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
        operands.add(getRunParameter37());
        operands.add(getRunParameter38());
        operands.add(getRunParameter39());

        // Stop operands are appended only after all 40 run operands, which is where the offset of
        // 40 comes from.
        operands.add(getStopParameter0());
        operands.add(getStopParameter1());
        operands.add(getStopParameter2());


        return operands;
    }


    /**
     * Builds a new instance with this object's drive type, so its constructor has already created
     * rows and masks, then passes it to copy and returns that result.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcGsSpecialWriteData(getDriveType()));
    }


    /**
     * Delegates unchanged to the parent, so what a copy carries over is decided there.
     */
    @Override
    public Object copy(Object dest)
    {
        return super.copy(dest);
    }


    /**
     * Exposes only the stop section's three labels under the generic name; the run labels are
     * reachable only through getRunItemValues.
     */
    public Vector<String> getItemValues()
    {
        return getStopItemValues();
    }


    /**
     * Likewise returns only the three stop codes, not the 40 run codes.
     */
    public Vector<String> getParamValues()
    {
        return getStopParamValues();
    }


    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getTagValues()
    {
        return null;
    }

    /**
     * Values given here are stored as stop-row tag values through setStopTagValues; the run rows
     * are not touched.
     */
    public void setTagValues(Vector<AdcDataOperand> values)
    {
        setStopTagValues(values);
    }
}
