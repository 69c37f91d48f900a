/*
 * Describes a read group of 34 drive parameters held as one section of rows, each row holding a
 * data operand reached through a numbered getter. The constructor gives the parent the drive type
 * and row count, then calls setup, which installs a per-row flag map. getParamValues and
 * getItemValues supply each row's code and display label at the same index. getDataOperands lists
 * all 34 operands in row order, and clone builds a new instance of the same drive type and hands
 * it to copy. The row count, mask keys, list lengths and getters must all stay at 34 together.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class supports the <em>speed parameter group</em> of parameter 
 * read instructions.
 */
public class AdcGsSpeedReadData extends AdcAbstractGSParameterGroup
{

    /**
     * Creates a new <code>AdcGsSpeedReadData</code> instance.
     *
     */
    public AdcGsSpeedReadData()
    {
        // Uses drive type 0 when none is given and goes through the same row setup as the other
        // constructor.
        this(0);
    }

    /**
     * Creates a new <code>AdcGsSpeedReadData</code> instance.
     *
     * @param model the inherited <em>drive type</em> property.
     */
    public AdcGsSpeedReadData(int model)
    {
        // The 34 here must equal getMaxRows, the number of mask keys in setup and the length of
        // both the code and label lists.
        super(model, 34);

        // Runs after the parent constructor has the row count, so the masks are in place before
        // the instance is used or cloned.
        setup();
    }



    /**
     * Reports the row total to the parent; it is kept equal to the 34 given to the constructor.
     */
    @Override
    protected int getMaxRows()
    {
        return 34;
    }



    /**
     * Each getter reads one fixed row; row 0 pairs with code "P10.00" and label "Encoder Type
     * Selection".
     */
    public AdcDataOperand getParameter0()
    {
        return getTagValueAt(0);
    }


    public AdcDataOperand getParameter1()
    {
        return getTagValueAt(1);
    }


    public AdcDataOperand getParameter2()
    {
        return getTagValueAt(2);
    }


    /**
     * Row 3 is the first whose code differs from its index: P10.03 is absent, so this row is
     * "P10.04", "Electrical Gear at Load Side A1".
     */
    public AdcDataOperand getParameter3()
    {
        return getTagValueAt(3);
    }


    public AdcDataOperand getParameter4()
    {
        return getTagValueAt(4);
    }


    public AdcDataOperand getParameter5()
    {
        return getTagValueAt(5);
    }


    public AdcDataOperand getParameter6()
    {
        return getTagValueAt(6);
    }


    public AdcDataOperand getParameter7()
    {
        return getTagValueAt(7);
    }


    public AdcDataOperand getParameter8()
    {
        return getTagValueAt(8);
    }


    public AdcDataOperand getParameter9()
    {
        return getTagValueAt(9);
    }

    public AdcDataOperand getParameter10()
    {
        return getTagValueAt(10);
    }


    public AdcDataOperand getParameter11()
    {
        return getTagValueAt(11);
    }


    public AdcDataOperand getParameter12()
    {
        return getTagValueAt(12);
    }


    public AdcDataOperand getParameter13()
    {
        return getTagValueAt(13);
    }



    /**
     * Row 14 carries "P10.17" and "Electrical Gear A"; by this point the code has run three ahead
     * of the index because of the numbers skipped earlier.
     */
    public AdcDataOperand getParameter14()
    {
        return getTagValueAt(14);
    }


    public AdcDataOperand getParameter15()
    {
        return getTagValueAt(15);
    }


    public AdcDataOperand getParameter16()
    {
        return getTagValueAt(16);
    }


    public AdcDataOperand getParameter17()
    {
        return getTagValueAt(17);
    }


    public AdcDataOperand getParameter18()
    {
        return getTagValueAt(18);
    }


    public AdcDataOperand getParameter19()
    {
        return getTagValueAt(19);
    }


    public AdcDataOperand getParameter20()
    {
        return getTagValueAt(20);
    }


    public AdcDataOperand getParameter21()
    {
        return getTagValueAt(21);
    }


    public AdcDataOperand getParameter22()
    {
        return getTagValueAt(22);
    }


    public AdcDataOperand getParameter23()
    {
        return getTagValueAt(23);
    }


    public AdcDataOperand getParameter24()
    {
        return getTagValueAt(24);
    }


    public AdcDataOperand getParameter25()
    {
        return getTagValueAt(25);
    }


    public AdcDataOperand getParameter26()
    {
        return getTagValueAt(26);
    }


    public AdcDataOperand getParameter27()
    {
        return getTagValueAt(27);
    }


    public AdcDataOperand getParameter28()
    {
        return getTagValueAt(28);
    }


    public AdcDataOperand getParameter29()
    {
        return getTagValueAt(29);
    }


    public AdcDataOperand getParameter30()
    {
        return getTagValueAt(30);
    }


    public AdcDataOperand getParameter31()
    {
        return getTagValueAt(31);
    }


    public AdcDataOperand getParameter32()
    {
        return getTagValueAt(32);
    }


    /**
     * Last valid row, index 33, with code "P10.53" and label "Angle Detection Method".
     */
    public AdcDataOperand getParameter33()
    {
        return getTagValueAt(33);
    }


    /**
     * Puts keys 0 to 33, one per row, each mapped to a new five-element array with only the last
     * flag set, then passes the map to setBitMasks; a row left out of the map gets no entry from
     * this method.
     */
    @Override
    protected void setup()
    {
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

        setBitMasks(map);
    }

    /**
     * Builds a new vector on each call, where position i gives the code of row i. The codes skip
     * numbers (P10.03, P10.08 and P10.09 are among those absent), so a row's code must be read
     * from here rather than computed from its index.
     */
    @Override
    public Vector<String> getParamValues()
    {
        Vector<String> values = new Vector<String>();
        values.add("P10.00");
        values.add("P10.01");
        values.add("P10.02");
        values.add("P10.04");
        values.add("P10.05");
        values.add("P10.06");
        values.add("P10.07");
        values.add("P10.10");
        values.add("P10.11");
        values.add("P10.12");
        values.add("P10.13");
        values.add("P10.14");
        values.add("P10.15");
        values.add("P10.16");
        values.add("P10.17");
        values.add("P10.18");
        values.add("P10.21");
        // From here the gap widens: row 17 is "P10.24", labelled "FOC & TQC Function Control".
        values.add("P10.24");
        values.add("P10.25");
        values.add("P10.26");
        values.add("P10.27");
        values.add("P10.28");
        values.add("P10.29");
        values.add("P10.31");
        values.add("P10.32");
        values.add("P10.34");
        values.add("P10.35");
        values.add("P10.36");
        values.add("P10.39");
        values.add("P10.42");
        values.add("P10.49");
        values.add("P10.51");
        values.add("P10.52");
        values.add("P10.53");

        return values;
    }



    /**
     * Labels in the same order as getParamValues; both lists must be edited together so each code
     * stays beside its label.
     */
    @Override
    public Vector<String> getItemValues()
    {
        Vector<String> values = new Vector<String>();

        values.add("Encoder Type Selection");
        values.add("Encoder Pulses Per Revolution");
        values.add("Encoder Input Type Setting");
        values.add("Electrical Gear at Load Side A1");
        values.add("Electrical Gear at Motor Side B1");
        values.add("Electrical Gear at Load Side A2");
        values.add("Electrical Gear at Motor Side B2");
        values.add("Encoder Stall Level");
        values.add("Detection Time of Encoder Stall");
        values.add("Encoder Stall Action");
        values.add("Encoder Slip Range");
        values.add("Detection Time of Encoder Slip");
        values.add("Encoder Stall and Slip Error Action");
        values.add("Pulse Input Type Setting");
        values.add("Electrical Gear A");
        values.add("Electrical Gear B");
        values.add("PG2 (DI7) Pulse Input Low Pass Filter Time");
        values.add("FOC & TQC Function Control");
        values.add("FOC Bandwidth for Speed Observer");
        values.add("FOC Minimum Stator Frequency");
        values.add("FOC Low Pass Filter Time Constant");
        values.add("FOC Gain for Excitation Current Rise Time");
        values.add("Upper Limit of Frequncy Deviation");
        values.add("I/F Mode Current Command");
        values.add("PM Sensorless Speed Est Bandwidth");
        values.add("PM Sensorless Speed Est Low-Pass Filter Gain");
        values.add("Active Magnetic Regulator (AMR) (Kp) Gain");
        values.add("Active Magnetic Regulator (AMR) (Ki) Gain");
        values.add("Freq Switch from I/F Mode to PM Sensorless Mode");
        values.add("Initial Angle Detection Pulse Value");
        values.add("Zero Voltage Time During Start-Up");
        values.add("Injection Frequency");
        values.add("Injection Magnitude");
        values.add("Angle Detection Method");

        return values;
    }




    /**
     * Returns a new list of the 34 operands in row order, so list position equals row index;
     * getParameter20's operand, for example, sits at position 20.
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
        operands.add(getParameter0());
        operands.add(getParameter1());
        operands.add(getParameter2());
        operands.add(getParameter3());
        operands.add(getParameter4());
        operands.add(getParameter5());
        operands.add(getParameter6());
        operands.add(getParameter7());
        operands.add(getParameter8());
        operands.add(getParameter9());

        operands.add(getParameter10());
        operands.add(getParameter11());
        operands.add(getParameter12());
        operands.add(getParameter13());
        operands.add(getParameter14());
        operands.add(getParameter15());
        operands.add(getParameter16());
        operands.add(getParameter17());
        operands.add(getParameter18());
        operands.add(getParameter19());

        operands.add(getParameter20());
        operands.add(getParameter21());
        operands.add(getParameter22());
        operands.add(getParameter23());
        operands.add(getParameter24());
        operands.add(getParameter25());
        operands.add(getParameter26());
        operands.add(getParameter27());
        operands.add(getParameter28());
        operands.add(getParameter29());

        operands.add(getParameter30());
        operands.add(getParameter31());
        operands.add(getParameter32());
        operands.add(getParameter33());


        return operands;
    }


    /**
     * Creates an instance of the same drive type whose constructor has already run setup, then
     * returns the result of copy on it.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcGsSpeedReadData(getDriveType()));
    }


    /**
     * Delegates unchanged to the parent, which decides what is carried across to the destination.
     */
    @Override
    public Object copy(Object dest)
    {
        return super.copy(dest);
    }
}
