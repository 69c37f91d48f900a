/*
 * Describes a fixed group of 35 drive parameter rows that are read together. Each row index ties
 * together a parameter code from getParamValues, a label from getItemValues, a five-flag mask from
 * setup and an operand fetched through getTagValueAt from the inherited row storage. The
 * constructor hands the row count to the base class and then runs setup, so the masks are
 * registered as soon as the object exists. getDataOperands gathers every row's operand in index
 * order. clone rebuilds an instance for the same drive type before delegating the copy to the base
 * class.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Rows 0 to 14 are the fifteen step speed frequencies at P4.00 to P4.14, and rows 15 to 34 are
 * twenty PLC buffers at P4.50 to P4.69. The gap in the codes between P4.14 and P4.50 does not
 * appear in the row indexes, which run 0 to 34 without holes.
 */
public class AdcGsMultiReadData
    extends AdcAbstractGSParameterGroup
{


    /**
     * The default constructor passes drive type 0, so an instance built this way is set up exactly
     * as one created with drive type 0.
     */
    public AdcGsMultiReadData()
    {
        this(0);
    }

    /**
     * The 35 given to the base constructor is the row count. It must match getMaxRows, the keys of
     * the mask map and the length of every list built below, so that each index 0 to 34 has one
     * code, one label, one mask and one operand.
     */
    public AdcGsMultiReadData(int driveType)
    {
        super(driveType,35);

        // setup runs only after the base constructor has returned, so setBitMasks is called on a
        // fully constructed base object.
        setup();
    }

    /**
     * Reports the same row count as the constructor argument. If rows are added, this number, the
     * constructor argument and every per-row table in this class must grow together.
     */
    @Override
    protected int getMaxRows()
    {
        return 35;
    }

    /**
     * Each getParameterN returns the operand held by the base class for row N. Row 0 pairs with
     * code P4.00 and the label 1st Step Speed Frequency.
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

    public AdcDataOperand getParameter14()
    {
        return getTagValueAt(14);
    }

    /**
     * Row 15 is the first PLC buffer row and pairs with code P4.50 and label PLC Buffer 0. The
     * codes jump from P4.14 to P4.50 here, while the index only moves from 14 to 15.
     */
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

    public AdcDataOperand getParameter33()
    {
        return getTagValueAt(33);
    }

    /**
     * Row 34 is the last valid index and pairs with P4.69 and PLC Buffer 19. No getter exists
     * beyond it.
     */
    public AdcDataOperand getParameter34()
    {
        return getTagValueAt(34);
    }

    /**
     * Builds one five-element flag array per row, keyed by row index 0 to 34, and hands the whole
     * map to the base class through setBitMasks.
     */
    @Override
    protected void setup()
    {
        // A fresh map and a fresh array per entry are built on each call, so no two rows share one
        // array instance. Editing one row's flags here leaves the others unchanged.
        Map<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

        // Every row uses the same pattern, with the first four flags false and only the fifth
        // true. To change a single row, edit its own entry, and keep the keys within 0 to 34.
        bitMasks.put(0, new boolean[]{false,false,false,false,true});
        bitMasks.put(1, new boolean[]{false,false,false,false,true});
        bitMasks.put(2, new boolean[]{false,false,false,false,true});
        bitMasks.put(3, new boolean[]{false,false,false,false,true});
        bitMasks.put(4, new boolean[]{false,false,false,false,true});
        bitMasks.put(5, new boolean[]{false,false,false,false,true});
        bitMasks.put(6, new boolean[]{false,false,false,false,true});
        bitMasks.put(7, new boolean[]{false,false,false,false,true});
        bitMasks.put(8, new boolean[]{false,false,false,false,true});
        bitMasks.put(9, new boolean[]{false,false,false,false,true});
        bitMasks.put(10, new boolean[]{false,false,false,false,true});
        bitMasks.put(11, new boolean[]{false,false,false,false,true});
        bitMasks.put(12, new boolean[]{false,false,false,false,true});
        bitMasks.put(13, new boolean[]{false,false,false,false,true});
        bitMasks.put(14, new boolean[]{false,false,false,false,true});
        bitMasks.put(15, new boolean[]{false,false,false,false,true});
        bitMasks.put(16, new boolean[]{false,false,false,false,true});
        bitMasks.put(17, new boolean[]{false,false,false,false,true});
        bitMasks.put(18, new boolean[]{false,false,false,false,true});
        bitMasks.put(19, new boolean[]{false,false,false,false,true});
        bitMasks.put(20, new boolean[]{false,false,false,false,true});
        bitMasks.put(21, new boolean[]{false,false,false,false,true});
        bitMasks.put(22, new boolean[]{false,false,false,false,true});
        bitMasks.put(23, new boolean[]{false,false,false,false,true});
        bitMasks.put(24, new boolean[]{false,false,false,false,true});
        bitMasks.put(25, new boolean[]{false,false,false,false,true});
        bitMasks.put(26, new boolean[]{false,false,false,false,true});
        bitMasks.put(27, new boolean[]{false,false,false,false,true});
        bitMasks.put(28, new boolean[]{false,false,false,false,true});
        bitMasks.put(29, new boolean[]{false,false,false,false,true});
        bitMasks.put(30, new boolean[]{false,false,false,false,true});
        bitMasks.put(31, new boolean[]{false,false,false,false,true});
        bitMasks.put(32, new boolean[]{false,false,false,false,true});
        bitMasks.put(33, new boolean[]{false,false,false,false,true});
        bitMasks.put(34, new boolean[]{false,false,false,false,true});

        setBitMasks(bitMasks);
    }

    /**
     * Returns a new Vector on each call, so a caller may change it without affecting later
     * results. Position i holds the parameter code for row i.
     */
    @Override
    public Vector<String> getParamValues()
    {
        Vector<String> paramValues = new Vector<String>();

        paramValues.add("P4.00");
        paramValues.add("P4.01");
        paramValues.add("P4.02");
        paramValues.add("P4.03");
        paramValues.add("P4.04");
        paramValues.add("P4.05");
        paramValues.add("P4.06");
        paramValues.add("P4.07");
        paramValues.add("P4.08");
        paramValues.add("P4.09");
        paramValues.add("P4.10");
        paramValues.add("P4.11");
        paramValues.add("P4.12");
        paramValues.add("P4.13");
        paramValues.add("P4.14");
        // Position 15 starts the second block. The codes skip from P4.14 to P4.50 here, while the
        // row index continues from 14 to 15.
        paramValues.add("P4.50");
        paramValues.add("P4.51");
        paramValues.add("P4.52");
        paramValues.add("P4.53");
        paramValues.add("P4.54");
        paramValues.add("P4.55");
        paramValues.add("P4.56");
        paramValues.add("P4.57");
        paramValues.add("P4.58");
        paramValues.add("P4.59");
        paramValues.add("P4.60");
        paramValues.add("P4.61");
        paramValues.add("P4.62");
        paramValues.add("P4.63");
        paramValues.add("P4.64");
        paramValues.add("P4.65");
        paramValues.add("P4.66");
        paramValues.add("P4.67");
        paramValues.add("P4.68");
        paramValues.add("P4.69");

        return paramValues;
    }

    /**
     * Labels are listed in the same order as getParamValues, one per row, so entry i describes the
     * parameter whose code sits at position i there.
     */
    @Override
    public Vector<String> getItemValues()
    {
        Vector<String> itemValues = new Vector<String>();

        itemValues.add("1st Step Speed Frequency");
        itemValues.add("2nd Step Speed Frequency");
        itemValues.add("3rd Step Speed Frequency");
        itemValues.add("4th Step Speed Frequency");
        itemValues.add("5th Step Speed Frequency");
        itemValues.add("6th Step Speed Frequency");
        itemValues.add("7th Step Speed Frequency");
        itemValues.add("8th Step Speed Frequency");
        itemValues.add("9th Step Speed Frequency");
        itemValues.add("10th Step Speed Frequency");
        itemValues.add("11th Step Speed Frequency");
        itemValues.add("12th Step Speed Frequency");
        itemValues.add("13th Step Speed Frequency");
        itemValues.add("14th Step Speed Frequency");
        itemValues.add("15th Step Speed Frequency");
        // The first PLC buffer label sits at position 15 and lines up with code P4.50 and with
        // getParameter15.
        itemValues.add("PLC Buffer 0");
        itemValues.add("PLC Buffer 1");
        itemValues.add("PLC Buffer 2");
        itemValues.add("PLC Buffer 3");
        itemValues.add("PLC Buffer 4");
        itemValues.add("PLC Buffer 5");
        itemValues.add("PLC Buffer 6");
        itemValues.add("PLC Buffer 7");
        itemValues.add("PLC Buffer 8");
        itemValues.add("PLC Buffer 9");
        itemValues.add("PLC Buffer 10");
        itemValues.add("PLC Buffer 11");
        itemValues.add("PLC Buffer 12");
        itemValues.add("PLC Buffer 13");
        itemValues.add("PLC Buffer 14");
        itemValues.add("PLC Buffer 15");
        itemValues.add("PLC Buffer 16");
        itemValues.add("PLC Buffer 17");
        itemValues.add("PLC Buffer 18");
        itemValues.add("PLC Buffer 19");

        return itemValues;
    }

    /**
     * Collects the 35 row operands by calling each getter in turn. List position i therefore holds
     * the operand for row i and matches position i of the code and label lists. A new list is
     * built on every call.
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();

        dataOperands.add(getParameter0());
        dataOperands.add(getParameter1());
        dataOperands.add(getParameter2());
        dataOperands.add(getParameter3());
        dataOperands.add(getParameter4());
        dataOperands.add(getParameter5());
        dataOperands.add(getParameter6());
        dataOperands.add(getParameter7());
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

        return dataOperands;
    }

    /**
     * Creates a new instance with the same drive type, whose constructor has already run setup,
     * then passes it to copy and returns what copy returns.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcGsMultiReadData(getDriveType()));
    }

    /**
     * This class declares no fields of its own, so it passes the target straight to super.copy and
     * returns that result.
     */
    @Override
    public Object copy(Object newObj)
    {
        return super.copy(newObj);
    }
}
