/*
 * Describes a fixed group of 66 drive parameter rows and gives access to each row's data operand
 * by index. Both constructors pass the row count 0x42 (66) to the superclass, then run setup,
 * which registers one bit mask per row. getParamValues and getItemValues return parallel lists of
 * codes and descriptions, and getDataOperands returns the operands, all in the same row order
 * 0..65. Position i in any of the three lists therefore refers to the same row. clone builds a new
 * instance with the same drive type and passes it to the inherited copy logic.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * All row storage and lookup (getTagValueAt, setBitMasks, getDriveType, copy) come from
 * AdcAbstractGSParameterGroup. This class supplies the row count, the per-row masks, the display
 * lists and the typed getters.
 */
public class AdcGsBasicReadData extends AdcAbstractGSParameterGroup {

    /**
     * Delegates with drive type 0, so an instance built this way goes through the same
     * super-then-setup sequence as one built with an explicit drive type.
     */
    public AdcGsBasicReadData() {
        this(0);
    }
        
    /**
     * setup is called only after the super constructor returns, so the masks are set on a fully
     * constructed parent. Every instance, including those made by clone, gets its masks here and
     * not later.
     */
    public AdcGsBasicReadData(int driveType) {
        super(driveType, 0x42);
        setup();
    }

    /**
     * 0x42 is 66, the same as the number of getters, mask entries, codes, descriptions and
     * operands in this class. Changing the row count means extending all of these together, or
     * index-aligned lists will no longer line up.
     */
    @Override
    protected int getMaxRows() {
        return 0x42;
    }
   
    /**
     * Each getParameterN reads row N through getTagValueAt. N is the row index and not the numeric
     * suffix of the parameter code: getParameter0 is row 0, paired with "P1.00".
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

    /**
     * getParameter45 is the last getter whose index equals its code suffix ("P1.45"). After this
     * the codes skip numbers.
     */
    public AdcDataOperand getParameter45() {
        return getTagValueAt(45);
    }

    /**
     * Row 46 is paired with code "P1.49" and description "Regenerative Energy Restriction
     * Control", not with "P1.46". The code list jumps past P1.46 to P1.48.
     */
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

    public AdcDataOperand getParameter50() {
        return getTagValueAt(50);
    }

    public AdcDataOperand getParameter51() {
        return getTagValueAt(51);
    }

    public AdcDataOperand getParameter52() {
        return getTagValueAt(52);
    }

    public AdcDataOperand getParameter53() {
        return getTagValueAt(53);
    }

    public AdcDataOperand getParameter54() {
        return getTagValueAt(54);
    }

    public AdcDataOperand getParameter55() {
        return getTagValueAt(55);
    }

    public AdcDataOperand getParameter56() {
        return getTagValueAt(56);
    }

    public AdcDataOperand getParameter57() {
        return getTagValueAt(57);
    }

    public AdcDataOperand getParameter58() {
        return getTagValueAt(58);
    }

    public AdcDataOperand getParameter59() {
        return getTagValueAt(59);
    }

    public AdcDataOperand getParameter60() {
        return getTagValueAt(60);
    }

    public AdcDataOperand getParameter61() {
        return getTagValueAt(61);
    }

    public AdcDataOperand getParameter62() {
        return getTagValueAt(62);
    }

    public AdcDataOperand getParameter63() {
        return getTagValueAt(63);
    }

    public AdcDataOperand getParameter64() {
        return getTagValueAt(64);
    }

    /**
     * Row 65 is the last row, 0x42 - 1, paired with "P1.70" and "Motor 4 Min Output Voltage".
     */
    public AdcDataOperand getParameter65() {
        return getTagValueAt(65);
    }

    /**
     * Builds a map keyed by row index 0..65, with one five-element boolean array per row, and
     * installs all of them with a single setBitMasks call. Every entry has only position 4 set to
     * true.
     */
    @Override
    protected void setup() {
        // bit mask values per parameter index
        Map<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

        // Each row gets its own new boolean array, so no two keys share an instance. Changing one
        // row's mask after setup cannot alter another row's mask through this map.
        bitMasks.put(0, new boolean[] {false, false, false, false, true});
        
        bitMasks.put(1, new boolean[] {false, false, false, false, true});
        bitMasks.put(2, new boolean[] {false, false, false, false, true});
        bitMasks.put(3, new boolean[] {false, false, false, false, true});
        bitMasks.put(4, new boolean[] {false, false, false, false, true});
        bitMasks.put(5, new boolean[] {false, false, false, false, true});
        bitMasks.put(6, new boolean[] {false, false, false, false, true});
        bitMasks.put(7, new boolean[] {false, false, false, false, true});
        bitMasks.put(8, new boolean[] {false, false, false, false, true});
        bitMasks.put(9, new boolean[] {false, false, false, false, true});
        bitMasks.put(10, new boolean[] {false, false, false, false, true});
        bitMasks.put(11, new boolean[] {false, false, false, false, true});
        bitMasks.put(12, new boolean[] {false, false, false, false, true});
        bitMasks.put(13, new boolean[] {false, false, false, false, true});
        bitMasks.put(14, new boolean[] {false, false, false, false, true});
        bitMasks.put(15, new boolean[] {false, false, false, false, true});
        bitMasks.put(16, new boolean[] {false, false, false, false, true});
        bitMasks.put(17, new boolean[] {false, false, false, false, true});
        bitMasks.put(18, new boolean[] {false, false, false, false, true});
        bitMasks.put(19, new boolean[] {false, false, false, false, true});
        bitMasks.put(20, new boolean[] {false, false, false, false, true});
        bitMasks.put(21, new boolean[] {false, false, false, false, true});
        bitMasks.put(22, new boolean[] {false, false, false, false, true});
        bitMasks.put(23, new boolean[] {false, false, false, false, true});
        bitMasks.put(24, new boolean[] {false, false, false, false, true});
        bitMasks.put(25, new boolean[] {false, false, false, false, true});
        bitMasks.put(26, new boolean[] {false, false, false, false, true});
        bitMasks.put(27, new boolean[] {false, false, false, false, true});
        bitMasks.put(28, new boolean[] {false, false, false, false, true});
        bitMasks.put(29, new boolean[] {false, false, false, false, true});
        bitMasks.put(30, new boolean[] {false, false, false, false, true});
        bitMasks.put(31, new boolean[] {false, false, false, false, true});
        bitMasks.put(32, new boolean[] {false, false, false, false, true});
        bitMasks.put(33, new boolean[] {false, false, false, false, true});
        bitMasks.put(34, new boolean[] {false, false, false, false, true});
        bitMasks.put(35, new boolean[] {false, false, false, false, true});
        bitMasks.put(36, new boolean[] {false, false, false, false, true});
        bitMasks.put(37, new boolean[] {false, false, false, false, true});
        bitMasks.put(38, new boolean[] {false, false, false, false, true});
        bitMasks.put(39, new boolean[] {false, false, false, false, true});
        bitMasks.put(40, new boolean[] {false, false, false, false, true});
        bitMasks.put(41, new boolean[] {false, false, false, false, true});
        bitMasks.put(42, new boolean[] {false, false, false, false, true});
        bitMasks.put(43, new boolean[] {false, false, false, false, true});
        bitMasks.put(44, new boolean[] {false, false, false, false, true});
        bitMasks.put(45, new boolean[] {false, false, false, false, true});
        bitMasks.put(46, new boolean[] {false, false, false, false, true});
        bitMasks.put(47, new boolean[] {false, false, false, false, true});
        bitMasks.put(48, new boolean[] {false, false, false, false, true});
        bitMasks.put(49, new boolean[] {false, false, false, false, true});
        bitMasks.put(50, new boolean[] {false, false, false, false, true});
        bitMasks.put(51, new boolean[] {false, false, false, false, true});
        bitMasks.put(52, new boolean[] {false, false, false, false, true});
        bitMasks.put(53, new boolean[] {false, false, false, false, true});
        bitMasks.put(54, new boolean[] {false, false, false, false, true});
        bitMasks.put(55, new boolean[] {false, false, false, false, true});
        bitMasks.put(56, new boolean[] {false, false, false, false, true});
        bitMasks.put(57, new boolean[] {false, false, false, false, true});
        bitMasks.put(58, new boolean[] {false, false, false, false, true});
        bitMasks.put(59, new boolean[] {false, false, false, false, true});
        bitMasks.put(60, new boolean[] {false, false, false, false, true});
        bitMasks.put(61, new boolean[] {false, false, false, false, true});
        bitMasks.put(62, new boolean[] {false, false, false, false, true});
        bitMasks.put(63, new boolean[] {false, false, false, false, true});
        bitMasks.put(64, new boolean[] {false, false, false, false, true});
        // Key 65 is the final row covered. A row added beyond getMaxRows would have no entry in
        // this map unless one is added here as well.
        bitMasks.put(65, new boolean[] {false, false, false, false, true});

        // finally set the bit mask values for the drive parameters
        setBitMasks(bitMasks);
    }


    /**
     * Returns a new Vector on every call, so a caller that edits the result does not affect later
     * calls. Entry i is the code for row i, giving 66 entries in all.
     */
    @Override
    public Vector<String> getParamValues() {
        Vector<String> paramVals = new Vector<String>();

        paramVals.add("P1.00");
        paramVals.add("P1.01");
        paramVals.add("P1.02");
        paramVals.add("P1.03");
        paramVals.add("P1.04");
        paramVals.add("P1.05");
        paramVals.add("P1.06");
        paramVals.add("P1.07");
        paramVals.add("P1.08");
        paramVals.add("P1.09");
        paramVals.add("P1.10");
        paramVals.add("P1.11");
        paramVals.add("P1.12");
        paramVals.add("P1.13");
        paramVals.add("P1.14");
        paramVals.add("P1.15");
        paramVals.add("P1.16");
        paramVals.add("P1.17");
        paramVals.add("P1.18");
        paramVals.add("P1.19");
        paramVals.add("P1.20");
        paramVals.add("P1.21");
        paramVals.add("P1.22");
        paramVals.add("P1.23");
        paramVals.add("P1.24");
        paramVals.add("P1.25");
        paramVals.add("P1.26");
        paramVals.add("P1.27");
        paramVals.add("P1.28");
        paramVals.add("P1.29");
        paramVals.add("P1.30");
        paramVals.add("P1.31");
        paramVals.add("P1.32");
        paramVals.add("P1.33");
        paramVals.add("P1.34");
        paramVals.add("P1.35");
        paramVals.add("P1.36");
        paramVals.add("P1.37");
        paramVals.add("P1.38");
        paramVals.add("P1.39");
        paramVals.add("P1.40");
        paramVals.add("P1.41");
        paramVals.add("P1.42");
        paramVals.add("P1.43");
        paramVals.add("P1.44");
        paramVals.add("P1.45");
        // From here the position no longer matches the code suffix. P1.46 to P1.48 and P1.50 to
        // P1.51 are not listed, so position 46 is "P1.49" and position 47 is "P1.52".
        paramVals.add("P1.49");
        paramVals.add("P1.52");
        paramVals.add("P1.53");
        paramVals.add("P1.54");
        paramVals.add("P1.55");
        paramVals.add("P1.56");
        paramVals.add("P1.57");
        paramVals.add("P1.58");
        paramVals.add("P1.59");
        paramVals.add("P1.60");
        paramVals.add("P1.61");
        paramVals.add("P1.62");
        paramVals.add("P1.63");
        paramVals.add("P1.64");
        paramVals.add("P1.65");
        paramVals.add("P1.66");
        paramVals.add("P1.67");
        paramVals.add("P1.68");
        paramVals.add("P1.69");
        // Position 65, matching getParameter65 and the last mask key.
        paramVals.add("P1.70");
    
        
        return paramVals;
    }

    /**
     * Parallel to getParamValues. Description i belongs to code i and to the operand at position i
     * of getDataOperands, so both lists must keep exactly 66 entries in the same order. Like the
     * code list, this is a new Vector on each call.
     */
    @Override
    public Vector<String> getItemValues() {
        Vector<String> itemVals = new Vector<String>();

        // Position 0, paired with "P1.00" and getParameter0.
        itemVals.add("Max Operation Frequency");
        itemVals.add("Motor 1 Fbase");
        itemVals.add("Motor 1 Nameplate Voltage");
        itemVals.add("Motor 1 Mid-point Frequency 1");
        itemVals.add("Motor 1 Mid-point Voltage 1");
        itemVals.add("Motor 1 Mid-point Frequency 2");
        itemVals.add("Motor 1 Mid-point Voltage 2");
        itemVals.add("Motor 1 Min Output Frequency");
        itemVals.add("Motor 1 Min Output Voltage");
        itemVals.add("Start-up Frequency");
        itemVals.add("Output Frequency Upper Limit");
        itemVals.add("Output Frequency Lower Limit");
        itemVals.add("Accel Time 1");
        itemVals.add("Decel Time 1");
        itemVals.add("Accel Time 2");
        itemVals.add("Decel Time 2");
        itemVals.add("Accel Time 3");
        itemVals.add("Decel Time 3");
        itemVals.add("Accel Time 4");
        itemVals.add("Decel Time 4");
        itemVals.add("Jog Accel Time");
        itemVals.add("Jog Decel Time");
        itemVals.add("Jog Frequency");
        itemVals.add("TRANS ACC/DEC 1-4 Switch Frequency");
        itemVals.add("S-Curve for Accel Begin Time 1");
        itemVals.add("S-Curve for Accel Arrival Time 2");
        itemVals.add("S-Curve for Decel Begin Time 1");
        itemVals.add("S-Curve for Decel Arrival Time 2");
        itemVals.add(" Skip Freq 1 (Upper Limit)");
        itemVals.add("Skip Freq 1 (Lower Limit)");
        itemVals.add("Skip Freq 2 (Upper Limit)");
        itemVals.add("Skip Freq 2 (Lower Limit)");
        itemVals.add("Skip Freq 3 (Upper Limit)");
        itemVals.add("Skip Freq 3 (Lower Limit)");
        itemVals.add("Zero-speed Mode");
        itemVals.add("Motor 2 Output Frequency");
        itemVals.add("Motor 2 Output Voltage");
        itemVals.add("Motor 2 Mid-Point Frequency 1");
        itemVals.add("Motor 2 Mid-point Voltage 1");
        itemVals.add("Motor 2 Mid-Point Frequency 2");
        itemVals.add("Motor 2 Mid-point Voltage 2");
        itemVals.add("Motor 2 Min Output Frequency");
        itemVals.add("Motor 2 Min Output Voltage");
        // Position 43, paired with "P1.43". This is the last position whose code suffix still
        // equals its index, apart from 44 and 45.
        itemVals.add("V/F Curve Selection");
        itemVals.add("Auto-Accel/Auto-Decel Setting");
        itemVals.add("Time Unit for Accel/Decel and S-Curve");
        // Position 46, paired with "P1.49", the first code after the gap in the code list.
        itemVals.add("Regenerative Energy Restriction Control");
        // Position 47, paired with "P1.52". This follows the second gap, where P1.50 and P1.51 are
        // not listed.
        itemVals.add("Motor 2 Max Operation Frequency");
        itemVals.add("Motor 3 Max Operation Frequency");
        itemVals.add("Motor 3 Output Frequency");
        itemVals.add("Motor 3 Output Voltage");
        itemVals.add("Motor 3 Mid-Point Frequency 1");
        itemVals.add("Motor 3 Mid-point Voltage 1");
        itemVals.add("Motor 3 Mid-Point Frequency 2");
        itemVals.add("Motor 3 Mid-point Voltage 2");
        itemVals.add("Motor 3 Min Output Frequency");
        itemVals.add("Motor 3 Min Output Voltage");
        itemVals.add("Motor 4 Max Operation Frequency");
        itemVals.add("Motor 4 Output Frequency");
        itemVals.add("Motor 4 Output Voltage");
        itemVals.add("Motor 4 Mid-Point Frequency 1");
        itemVals.add("Motor 4 Mid-point Voltage 1");
        itemVals.add("Motor 4 Mid-Point Frequency 2");
        itemVals.add("Motor 4 Mid-point Voltage 2");
        itemVals.add("Motor 4 Min Output Frequency");
        itemVals.add("Motor 4 Min Output Voltage");
    
        
        return itemVals;
    }
    
    /**
     * Calls the getters in ascending order, so list position i holds whatever getTagValueAt(i)
     * returns for row i, aligned with the two label lists. A new ArrayList is built on every call.
     * Removing or reordering an add breaks the pairing with the codes and descriptions.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();

        list.add(getParameter0());
        list.add(getParameter1());
        list.add(getParameter2());
        list.add(getParameter3());
        list.add(getParameter4());
        list.add(getParameter5());
        list.add(getParameter6());
        list.add(getParameter7());
        list.add(getParameter8());
        list.add(getParameter9());
        list.add(getParameter10());
        list.add(getParameter11());
        list.add(getParameter12());
        list.add(getParameter13());
        list.add(getParameter14());
        list.add(getParameter15());
        list.add(getParameter16());
        list.add(getParameter17());
        list.add(getParameter18());
        list.add(getParameter19());
        list.add(getParameter20());
        list.add(getParameter21());
        list.add(getParameter22());
        list.add(getParameter23());
        list.add(getParameter24());
        list.add(getParameter25());
        list.add(getParameter26());
        list.add(getParameter27());
        list.add(getParameter28());
        list.add(getParameter29());
        list.add(getParameter30());
        list.add(getParameter31());
        list.add(getParameter32());
        list.add(getParameter33());
        list.add(getParameter34());
        list.add(getParameter35());
        list.add(getParameter36());
        list.add(getParameter37());
        list.add(getParameter38());
        list.add(getParameter39());
        list.add(getParameter40());
        list.add(getParameter41());
        list.add(getParameter42());
        list.add(getParameter43());
        list.add(getParameter44());
        list.add(getParameter45());
        list.add(getParameter46());
        list.add(getParameter47());
        list.add(getParameter48());
        list.add(getParameter49());
        list.add(getParameter50());
        list.add(getParameter51());
        list.add(getParameter52());
        list.add(getParameter53());
        list.add(getParameter54());
        list.add(getParameter55());
        list.add(getParameter56());
        list.add(getParameter57());
        list.add(getParameter58());
        list.add(getParameter59());
        list.add(getParameter60());
        list.add(getParameter61());
        list.add(getParameter62());
        list.add(getParameter63());
        list.add(getParameter64());
        list.add(getParameter65());

        return list;
    }

    @Override
    public Object clone() {
        // Builds through the int constructor with the current drive type, so the new object gets
        // the same row count and freshly registered masks before any state is copied into it.
        AdcGsBasicReadData rd =  new AdcGsBasicReadData(getDriveType());
        // The result is whatever the inherited copy returns for rd, which is assumed to carry this
        // instance's state onto rd.
        return copy(rd);
    }

    /**
     * Adds nothing to the superclass behaviour. The return value is exactly what
     * AdcAbstractGSParameterGroup.copy produces for obj.
     */
    @Override
    public Object copy(Object obj) {
        return super.copy(obj);
    }
}
