/*
 * Describes a write command made of 35 run rows and no stop rows, built on a base class that keeps
 * the two row sets apart. Each run row index ties together a parameter code from
 * getRunParamValues, a label from getRunItemValues, a five-flag mask from setupRunRows and an
 * operand read through getRunTagValueAt. The constructor gives the base class a run count of 35
 * and a stop count of 0, then sets up the run rows followed by the stop rows. getDataOperands
 * returns only run operands. clone rebuilds an instance for the same drive type before delegating
 * to the base copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Run rows 0 to 14 carry the step speed frequencies at P4.00 to P4.14, and rows 15 to 34 carry the
 * PLC buffers at P4.50 to P4.69. This is the same row layout that AdcGsMultiReadData uses, so a
 * row index names the same parameter in both classes.
 */
public class AdcGsMultiWriteData
    extends AdcAbstractGSParameterWriteGroup
{


    /**
     * The default constructor uses drive type 0.
     */
    public AdcGsMultiWriteData()
    {
        this(0);
    }

    /**
     * The second and third base arguments are the run and stop row counts, 35 and 0. They must
     * agree with getRunRowCount and getStopRowCount.
     */
    public AdcGsMultiWriteData(int driveType)
    {
        super(driveType,35,0);

        // Both setup calls run after the base constructor returns. setupStopRows is empty for this
        // command, so only setupRunRows changes any state.
        setupRunRows();
        setupStopRows();
    }

    /**
     * Must stay equal to the 35 given to the base constructor, to the number of entries in every
     * run list and to the keys of the run mask map.
     */
    @Override
    protected int getRunRowCount()
    {
        return 35;
    }

    /**
     * There are zero stop rows, which is why the stop setup is empty and both stop value methods
     * return null.
     */
    @Override
    protected int getStopRowCount()
    {
        return 0;
    }

    /**
     * Each getRunParameterN returns the stored operand for run row N. Row 0 matches code P4.00 and
     * the label 1st Step Speed Frequency.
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

    public AdcDataOperand getRunParameter14()
    {
        return getRunTagValueAt(14);
    }

    /**
     * Row 15 is the first PLC buffer row and matches code P4.50 and label PLC Buffer 0. The index
     * continues from 14, while the code jumps from P4.14.
     */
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

    /**
     * Row 34 is the last run row and matches P4.69 and PLC Buffer 19. No getter exists beyond it.
     */
    public AdcDataOperand getRunParameter34()
    {
        return getRunTagValueAt(34);
    }

    /**
     * Returns a new Vector on each call, with one code per run row in index order. The codes are
     * the same as those in AdcGsMultiReadData.getParamValues.
     */
    @Override
    public Vector<String> getRunParamValues()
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
        // Position 15 begins the PLC buffer codes. The gap from P4.14 to P4.50 exists only in the
        // codes, not in the row indexes.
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
     * Labels for the run rows are listed in the same order as getRunParamValues, so entry i labels
     * the code at position i there.
     */
    @Override
    public Vector<String> getRunItemValues()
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
        // Position 15, PLC Buffer 0, pairs with P4.50 and with getRunParameter15.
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
     * Returns null rather than an empty Vector because there are no stop rows. Any caller must
     * check for null before iterating.
     */
    @Override
    public Vector<String> getStopParamValues()
    {
        return null; // No default values
    }

    /**
     * Gives the same null result as getStopParamValues, for the same zero stop row count.
     */
    @Override
    public Vector<String> getStopItemValues()
    {
        return null; // No default values
    }

    /**
     * Builds one fresh five-flag array per run row, keyed 0 to 34, and registers the map through
     * setRunBitMasks.
     */
    @Override
    protected void setupRunRows()
    {
        Map<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

        // All run rows share one pattern, with only the fifth flag set. Each row has its own
        // array, so a single row can be edited alone, but its key must stay within the run row
        // range 0 to 34.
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

        setRunBitMasks(bitMasks);
    }

    /**
     * Left empty to match getStopRowCount returning zero. If that count is raised, this is the
     * place where the stop masks would be built, mirroring setupRunRows.
     */
    @Override
    protected void setupStopRows()
    {
        // No stop rows in this command
    }

    /**
     * Gathers only the run row operands, 35 in index order, since the command has no stop rows.
     * Position i matches position i of the run code and label lists. A new list is built on each
     * call.
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();

        dataOperands.add(getRunParameter0());
        dataOperands.add(getRunParameter1());
        dataOperands.add(getRunParameter2());
        dataOperands.add(getRunParameter3());
        dataOperands.add(getRunParameter4());
        dataOperands.add(getRunParameter5());
        dataOperands.add(getRunParameter6());
        dataOperands.add(getRunParameter7());
        dataOperands.add(getRunParameter8());
        dataOperands.add(getRunParameter9());
        dataOperands.add(getRunParameter10());
        dataOperands.add(getRunParameter11());
        dataOperands.add(getRunParameter12());
        dataOperands.add(getRunParameter13());
        dataOperands.add(getRunParameter14());
        dataOperands.add(getRunParameter15());
        dataOperands.add(getRunParameter16());
        dataOperands.add(getRunParameter17());
        dataOperands.add(getRunParameter18());
        dataOperands.add(getRunParameter19());
        dataOperands.add(getRunParameter20());
        dataOperands.add(getRunParameter21());
        dataOperands.add(getRunParameter22());
        dataOperands.add(getRunParameter23());
        dataOperands.add(getRunParameter24());
        dataOperands.add(getRunParameter25());
        dataOperands.add(getRunParameter26());
        dataOperands.add(getRunParameter27());
        dataOperands.add(getRunParameter28());
        dataOperands.add(getRunParameter29());
        dataOperands.add(getRunParameter30());
        dataOperands.add(getRunParameter31());
        dataOperands.add(getRunParameter32());
        dataOperands.add(getRunParameter33());
        dataOperands.add(getRunParameter34());

        return dataOperands;
    }

    /**
     * Builds a new instance for the same drive type, whose constructor has already set up its run
     * rows, then passes it to copy and returns what copy returns.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcGsMultiWriteData(getDriveType()));
    }

    /**
     * This class declares no fields of its own, so it delegates straight to super.copy and returns
     * that result.
     */
    @Override
    public Object copy(Object newObj)
    {
        return super.copy(newObj);
    }
}
