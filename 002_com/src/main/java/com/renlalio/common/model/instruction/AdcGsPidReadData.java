/*
 * Models a group of PID parameters read from a drive as a table of rows. The drive type given to
 * the constructor sets the row count: 31 rows for type 4, 42 for type 5 and 24 for any other
 * value. For each row the class supplies a parameter code, a display name, a five-flag bit mask
 * and a data operand fetched through getTagValueAt. All four are built in the same row order, so
 * index i of each list describes the same parameter. The constructor passes the row count to the
 * superclass and then runs setup, which registers the masks with setBitMasks. Every branching
 * method checks getDriveType again, and clone builds a new instance of the same type before
 * copying.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The type Adc gs pid read data.
 */
public class AdcGsPidReadData extends AdcAbstractGSParameterGroup {

    /**
     * Instantiates a new Adc gs pid read data.
     */
    public AdcGsPidReadData() {this(0);}

    /**
     * Returns the row count for the current drive type. These three values must stay equal to the
     * lengths of the lists built by setup, getParamValues, getItemValues and getDataOperands, and
     * to the count the constructor passes to the superclass.
     */
    @Override
    protected int getMaxRows() {
        // Drive type 4 has 31 rows, indices 0 to 30. They match the 31 codes from P7.00 to P7.32,
        // which leave out P7.01 and P7.23.
        if (getDriveType() == 4) {
            return 31;
        }
        // Drive type 5 has 42 rows, indices 0 to 41, matching 42 codes from group P8.
        if (getDriveType() == 5) {
            return 42;
        }
        // Any other type falls back to 24 rows, including the 0 passed by the no-argument
        // constructor.
        return 24;
    }

    /**
     * Instantiates a new Adc gs pid read data.
     *
     * @param deviceType the device type
     */
    public AdcGsPidReadData(int deviceType) { super(deviceType, (deviceType==4?31:(deviceType==5?42:24)));
        // The row count is computed inline with the same ternary as getMaxRows because Java allows
        // no instance method call inside the super arguments, so a change to one must be repeated
        // in the other. setup runs after super so that the superclass has received deviceType
        // before getDriveType is consulted. For example, deviceType 5 gives 42 rows and 42 masks,
        // while deviceType 7 gives 24 of each.
        setup();
    }

    /**
     * Gets parameter 00.
     *
     * @return the parameter 00
     */
    public AdcDataOperand getParameter0() { return getTagValueAt(0); }

    /**
     * Gets parameter 01.
     *
     * @return the parameter 01
     */
    public AdcDataOperand getParameter1() { return getTagValueAt(1); }

    /**
     * Gets parameter 02.
     *
     * @return the parameter 02
     */
    public AdcDataOperand getParameter2() { return getTagValueAt(2); }

    /**
     * Gets parameter 03.
     *
     * @return the parameter 03
     */
    public AdcDataOperand getParameter3() { return getTagValueAt(3); }

    /**
     * Gets parameter 04.
     *
     * @return the parameter 04
     */
    public AdcDataOperand getParameter4() { return getTagValueAt(4); }

    /**
     * Gets parameter 05.
     *
     * @return the parameter 05
     */
    public AdcDataOperand getParameter5() { return getTagValueAt(5); }

    /**
     * Gets parameter 06.
     *
     * @return the parameter 06
     */
    public AdcDataOperand getParameter6() { return getTagValueAt(6); }

    /**
     * Gets parameter 07.
     *
     * @return the parameter 07
     */
    public AdcDataOperand getParameter7() { return getTagValueAt(7); }

    /**
     * Gets parameter 08.
     *
     * @return the parameter 08
     */
    public AdcDataOperand getParameter8() { return getTagValueAt(8); }

    /**
     * Gets parameter 09.
     *
     * @return the parameter 09
     */
    public AdcDataOperand getParameter9() { return getTagValueAt(9); }

    /**
     * Gets parameter 10.
     *
     * @return the parameter 10
     */
    public AdcDataOperand getParameter10() { return getTagValueAt(10); }

    /**
     * Gets parameter 11.
     *
     * @return the parameter 11
     */
    public AdcDataOperand getParameter11() { return getTagValueAt(11); }

    /**
     * Gets parameter 12.
     *
     * @return the parameter 12
     */
    public AdcDataOperand getParameter12() { return getTagValueAt(12); }

    /**
     * Gets parameter 13.
     *
     * @return the parameter 13
     */
    public AdcDataOperand getParameter13() { return getTagValueAt(13); }

    /**
     * Gets parameter 14.
     *
     * @return the parameter 14
     */
    public AdcDataOperand getParameter14() { return getTagValueAt(14); }

    /**
     * Gets parameter 15.
     *
     * @return the parameter 15
     */
    public AdcDataOperand getParameter15() { return getTagValueAt(15); }

    /**
     * Gets parameter 16.
     *
     * @return the parameter 16
     */
    public AdcDataOperand getParameter16() { return getTagValueAt(16); }

    /**
     * Gets parameter 17.
     *
     * @return the parameter 17
     */
    public AdcDataOperand getParameter17() { return getTagValueAt(17); }

    /**
     * Gets parameter 18.
     *
     * @return the parameter 18
     */
    public AdcDataOperand getParameter18() { return getTagValueAt(18); }

    /**
     * Gets parameter 19.
     *
     * @return the parameter 19
     */
    public AdcDataOperand getParameter19() { return getTagValueAt(19); }

    /**
     * Gets parameter 20.
     *
     * @return the parameter 20
     */
    public AdcDataOperand getParameter20() { return getTagValueAt(20); }

    /**
     * Gets parameter 21.
     *
     * @return the parameter 21
     */
    public AdcDataOperand getParameter21() { return getTagValueAt(21); }

    /**
     * Gets parameter 22.
     *
     * @return the parameter 22
     */
    public AdcDataOperand getParameter22() { return getTagValueAt(22); }

    /**
     * Gets parameter 23.
     *
     * @return the parameter 23
     */
    public AdcDataOperand getParameter23() { return getTagValueAt(23); }
    /**
     * Gets parameter 24.
     *
     * @return the parameter 24
     */
    public AdcDataOperand getParameter24() { return getTagValueAt(24); }

    /**
     * Gets parameter 25.
     *
     * @return the parameter 25
     */
    public AdcDataOperand getParameter25() { return getTagValueAt(25); }

    /**
     * Gets parameter 26.
     *
     * @return the parameter 26
     */
    public AdcDataOperand getParameter26() { return getTagValueAt(26); }

    /**
     * Gets parameter 27.
     *
     * @return the parameter 27
     */
    public AdcDataOperand getParameter27() { return getTagValueAt(27); }

    /**
     * Gets parameter 28.
     *
     * @return the parameter 28
     */
    public AdcDataOperand getParameter28() { return getTagValueAt(28); }

    /**
     * Gets parameter 29.
     *
     * @return the parameter 29
     */
    public AdcDataOperand getParameter29() { return getTagValueAt(29); }

    /**
     * Gets parameter 30.
     *
     * @return the parameter 30
     */
    public AdcDataOperand getParameter30() { return getTagValueAt(30); }

    /**
     * Gets parameter 31.
     *
     * @return the parameter 31
     */
    public AdcDataOperand getParameter31() { return getTagValueAt(31); }

    /**
     * Gets parameter 32.
     *
     * @return the parameter 32
     */
    public AdcDataOperand getParameter32() { return getTagValueAt(32); }

    /**
     * Gets parameter 33.
     *
     * @return the parameter 33
     */
    public AdcDataOperand getParameter33() { return getTagValueAt(33); }

    /**
     * Gets parameter 34.
     *
     * @return the parameter 34
     */
    public AdcDataOperand getParameter34() { return getTagValueAt(34); }

    /**
     * Gets parameter 35.
     *
     * @return the parameter 35
     */
    public AdcDataOperand getParameter35() { return getTagValueAt(35); }

    /**
     * Gets parameter 36.
     *
     * @return the parameter 36
     */
    public AdcDataOperand getParameter36() { return getTagValueAt(36); }

    /**
     * Gets parameter 37.
     *
     * @return the parameter 37
     */
    public AdcDataOperand getParameter37() { return getTagValueAt(37); }

    /**
     * Gets parameter 38.
     *
     * @return the parameter 38
     */
    public AdcDataOperand getParameter38() { return getTagValueAt(38); }

    /**
     * Gets parameter 39.
     *
     * @return the parameter 39
     */
    public AdcDataOperand getParameter39() { return getTagValueAt(39); }

    /**
     * Gets parameter 40.
     *
     * @return the parameter 40
     */
    public AdcDataOperand getParameter40() { return getTagValueAt(40); }

    /**
     * Gets parameter 41.
     *
     * @return the parameter 41
     */
    public AdcDataOperand getParameter41() { return getTagValueAt(41); }

    /**
     * Gets parameter 42.
     *
     * @return the parameter 42
     */
    public AdcDataOperand getParameter42() { return getTagValueAt(42); }
    
    
    /**
     * Builds one five-flag boolean array per row, keyed by row index, and passes the whole map to
     * setBitMasks. Each row gets its own new array, so no two rows share an array instance.
     */
    @Override
    protected void setup() {
        // Keys run from 0 to getMaxRows() minus one with no gaps in every branch, giving 31, 42 or
        // 24 entries.
        Map<Integer,boolean[]> bitMasks = new HashMap<>();
        // For drive type 4, all 31 rows (keys 0 to 30) get the same mask with only position 3 set.
        if(getDriveType()==4){
            bitMasks.put(0, new boolean[]{false, false, false, true, false});
            bitMasks.put(1, new boolean[]{false, false, false, true, false});
            bitMasks.put(2, new boolean[]{false, false, false, true, false});
            bitMasks.put(3, new boolean[]{false, false, false, true, false});
            bitMasks.put(4, new boolean[]{false, false, false, true, false});
            bitMasks.put(5, new boolean[]{false, false, false, true, false});
            bitMasks.put(6, new boolean[]{false, false, false, true, false});
            bitMasks.put(7, new boolean[]{false, false, false, true, false});
            bitMasks.put(8, new boolean[]{false, false, false, true, false});
            bitMasks.put(9, new boolean[]{false, false, false, true, false});
            bitMasks.put(10, new boolean[]{false, false, false, true, false});
            bitMasks.put(11, new boolean[]{false, false, false, true, false});
            bitMasks.put(12, new boolean[]{false, false, false, true, false});
            bitMasks.put(13, new boolean[]{false, false, false, true, false});
            bitMasks.put(14, new boolean[]{false, false, false, true, false});
            bitMasks.put(15, new boolean[]{false, false, false, true, false});
            bitMasks.put(16, new boolean[]{false, false, false, true, false});
            bitMasks.put(17, new boolean[]{false, false, false, true, false});
            bitMasks.put(18, new boolean[]{false, false, false, true, false});
            bitMasks.put(19, new boolean[]{false, false, false, true, false});
            bitMasks.put(20, new boolean[]{false, false, false, true, false});
            bitMasks.put(21, new boolean[]{false, false, false, true, false});
            bitMasks.put(22, new boolean[]{false, false, false, true, false});
            bitMasks.put(23, new boolean[]{false, false, false, true, false});
            bitMasks.put(24, new boolean[]{false, false, false, true, false});
            bitMasks.put(25, new boolean[]{false, false, false, true, false});
            bitMasks.put(26, new boolean[]{false, false, false, true, false});
            bitMasks.put(27, new boolean[]{false, false, false, true, false});
            bitMasks.put(28, new boolean[]{false, false, false, true, false});
            bitMasks.put(29, new boolean[]{false, false, false, true, false});
            // Key 30 is the last type 4 row, which matches the 31 rows reported by getMaxRows.
            bitMasks.put(30, new boolean[]{false, false, false, true, false});
        }else if(getDriveType()==5){
            // For drive type 5, all 42 rows (keys 0 to 41) set only position 4, so a type 4 mask
            // and a type 5 mask never have a set flag in common.
            bitMasks.put(0, new boolean[]{false, false, false, false, true});
            bitMasks.put(1, new boolean[]{false, false, false, false, true});
            bitMasks.put(2, new boolean[]{false, false, false, false, true});
            bitMasks.put(3, new boolean[]{false, false, false, false, true});
            bitMasks.put(4, new boolean[]{false, false, false, false, true});
            bitMasks.put(5, new boolean[]{false, false, false, false, true});
            bitMasks.put(6, new boolean[]{false, false, false, false, true});
            bitMasks.put(7, new boolean[]{false, false, false, false, true});
            bitMasks.put(8, new boolean[]{false, false, false, false, true});
            bitMasks.put(9, new boolean[]{false, false, false, false, true});
            bitMasks.put(10, new boolean[]{false, false, false, false, true});
            bitMasks.put(11, new boolean[]{false, false, false, false, true});
            bitMasks.put(12, new boolean[]{false, false, false, false, true});
            bitMasks.put(13, new boolean[]{false, false, false, false, true});
            bitMasks.put(14, new boolean[]{false, false, false, false, true});
            bitMasks.put(15, new boolean[]{false, false, false, false, true});
            bitMasks.put(16, new boolean[]{false, false, false, false, true});
            bitMasks.put(17, new boolean[]{false, false, false, false, true});
            bitMasks.put(18, new boolean[]{false, false, false, false, true});
            bitMasks.put(19, new boolean[]{false, false, false, false, true});
            bitMasks.put(20, new boolean[]{false, false, false, false, true});
            bitMasks.put(21, new boolean[]{false, false, false, false, true});
            bitMasks.put(22, new boolean[]{false, false, false, false, true});
            bitMasks.put(23, new boolean[]{false, false, false, false, true});
            bitMasks.put(24, new boolean[]{false, false, false, false, true});
            bitMasks.put(25, new boolean[]{false, false, false, false, true});
            bitMasks.put(26, new boolean[]{false, false, false, false, true});
            bitMasks.put(27, new boolean[]{false, false, false, false, true});
            bitMasks.put(28, new boolean[]{false, false, false, false, true});
            bitMasks.put(29, new boolean[]{false, false, false, false, true});
            bitMasks.put(30, new boolean[]{false, false, false, false, true});
            bitMasks.put(31, new boolean[]{false, false, false, false, true});
            bitMasks.put(32, new boolean[]{false, false, false, false, true});
            bitMasks.put(33, new boolean[]{false, false, false, false, true});
            bitMasks.put(34, new boolean[]{false, false, false, false, true});
            bitMasks.put(35, new boolean[]{false, false, false, false, true});
            bitMasks.put(36, new boolean[]{false, false, false, false, true});
            bitMasks.put(37, new boolean[]{false, false, false, false, true});
            bitMasks.put(38, new boolean[]{false, false, false, false, true});
            bitMasks.put(39, new boolean[]{false, false, false, false, true});
            bitMasks.put(40, new boolean[]{false, false, false, false, true});
            // Key 41 closes the type 5 map at 42 entries, the same count as getMaxRows for that
            // type.
            bitMasks.put(41, new boolean[]{false, false, false, false, true});
        }else {
            // The default branch always sets position 2. It also sets position 1 on rows 0 to 2
            // and 7 to 22, while rows 3 to 6 and row 23 carry position 2 alone. Matched against
            // getParamValues, rows 3 to 6 are P7.03 to P7.06 and row 23 is P7.28.
            bitMasks.put(0, new boolean[]{false, true, true, false, false});
            bitMasks.put(1, new boolean[]{false, true, true, false, false});
            bitMasks.put(2, new boolean[]{false, true, true, false, false});
            // Row 3 is the first of four rows, 3 to 6, that clear position 1 and keep only
            // position 2.
            bitMasks.put(3, new boolean[]{false, false, true, false, false});
            bitMasks.put(4, new boolean[]{false, false, true, false, false});
            bitMasks.put(5, new boolean[]{false, false, true, false, false});
            bitMasks.put(6, new boolean[]{false, false, true, false, false});
            // Position 1 is set again here and stays set through row 22.
            bitMasks.put(7, new boolean[]{false, true, true, false, false});
            bitMasks.put(8, new boolean[]{false, true, true, false, false});
            bitMasks.put(9, new boolean[]{false, true, true, false, false});
            bitMasks.put(10, new boolean[]{false, true, true, false, false});
            bitMasks.put(11, new boolean[]{false, true, true, false, false});
            bitMasks.put(12, new boolean[]{false, true, true, false, false});
            bitMasks.put(13, new boolean[]{false, true, true, false, false});
            bitMasks.put(14, new boolean[]{false, true, true, false, false});
            bitMasks.put(15, new boolean[]{false, true, true, false, false});
            bitMasks.put(16, new boolean[]{false, true, true, false, false});
            bitMasks.put(17, new boolean[]{false, true, true, false, false});
            bitMasks.put(18, new boolean[]{false, true, true, false, false});
            bitMasks.put(19, new boolean[]{false, true, true, false, false});
            bitMasks.put(20, new boolean[]{false, true, true, false, false});
            bitMasks.put(21, new boolean[]{false, true, true, false, false});
            bitMasks.put(22, new boolean[]{false, true, true, false, false});
            // Row 23, the last default row, clears position 1 like rows 3 to 6.
            bitMasks.put(23, new boolean[]{false, false, true, false, false});
        }
        // The map is passed on only after every key for the chosen type has been put, so the
        // superclass receives the full set of masks in one call.
        setBitMasks(bitMasks);
    }

    /**
     * Returns a new Vector of parameter codes, one per row in row order, so index i names the same
     * parameter as index i of getItemValues and getDataOperands. The numbering skips codes that
     * have no row here, so a code cannot be worked out from its index. For type 4, row 21 is P7.22
     * and row 22 is P7.24.
     */
    @Override
    public Vector<String> getParamValues() {
        Vector<String> paramCodes = new Vector<>();
        // Type 4 yields 31 codes: P7.00, then P7.02 to P7.22, then P7.24 to P7.32.
        if(getDriveType()== 4) {
            paramCodes.add("P7.00");
            paramCodes.add("P7.02");
            paramCodes.add("P7.03");
            paramCodes.add("P7.04");
            paramCodes.add("P7.05");
            paramCodes.add("P7.06");
            paramCodes.add("P7.07");
            paramCodes.add("P7.08");
            paramCodes.add("P7.09");
            paramCodes.add("P7.10");
            paramCodes.add("P7.11");
            paramCodes.add("P7.12");
            paramCodes.add("P7.13");
            paramCodes.add("P7.14");
            paramCodes.add("P7.15");
            paramCodes.add("P7.16");
            paramCodes.add("P7.17");
            paramCodes.add("P7.18");
            paramCodes.add("P7.19");
            paramCodes.add("P7.20");
            paramCodes.add("P7.21");
            paramCodes.add("P7.22");
            // P7.23 is skipped, so from here the code number is two above the row index: row 22 is
            // P7.24 and row 30 is P7.32.
            paramCodes.add("P7.24");
            paramCodes.add("P7.25");
            paramCodes.add("P7.26");
            paramCodes.add("P7.27");
            paramCodes.add("P7.28");
            paramCodes.add("P7.29");
            paramCodes.add("P7.30");
            paramCodes.add("P7.31");
            paramCodes.add("P7.32");
        } else if(getDriveType()== 5) {
            paramCodes.add("P8.00");
            paramCodes.add("P8.01");
            paramCodes.add("P8.02");
            paramCodes.add("P8.03");
            paramCodes.add("P8.04");
            paramCodes.add("P8.05");
            paramCodes.add("P8.06");
            paramCodes.add("P8.07");
            paramCodes.add("P8.08");
            paramCodes.add("P8.09");
            paramCodes.add("P8.10");
            paramCodes.add("P8.11");
            paramCodes.add("P8.12");
            paramCodes.add("P8.13");
            paramCodes.add("P8.14");
            paramCodes.add("P8.15");
            paramCodes.add("P8.16");
            paramCodes.add("P8.17");
            paramCodes.add("P8.18");
            paramCodes.add("P8.19");
            paramCodes.add("P8.20");
            paramCodes.add("P8.21");
            paramCodes.add("P8.22");
            paramCodes.add("P8.23");
            // From here the codes are no longer consecutive; row 24 is P8.26 and row 29 is P8.33.
            paramCodes.add("P8.26");
            paramCodes.add("P8.27");
            paramCodes.add("P8.29");
            paramCodes.add("P8.31");
            paramCodes.add("P8.32");
            paramCodes.add("P8.33");
            // Row 30 jumps to P8.65, and rows 30 to 37 cover P8.65 to P8.72 one step at a time.
            paramCodes.add("P8.65");
            paramCodes.add("P8.66");
            paramCodes.add("P8.67");
            paramCodes.add("P8.68");
            paramCodes.add("P8.69");
            paramCodes.add("P8.70");
            paramCodes.add("P8.71");
            paramCodes.add("P8.72");
            // Rows 38 to 41 cover P8.75 to P8.78, which ends the list at 42 entries.
            paramCodes.add("P8.75");
            paramCodes.add("P8.76");
            paramCodes.add("P8.77");
            paramCodes.add("P8.78");
        }else {
            // Any other type yields 24 codes: P7.00 to P7.06, P7.10 to P7.17 and P7.20 to P7.28.
            paramCodes.add("P7.00");
            paramCodes.add("P7.01");
            paramCodes.add("P7.02");
            paramCodes.add("P7.03");
            paramCodes.add("P7.04");
            paramCodes.add("P7.05");
            paramCodes.add("P7.06");
            // Row 7 is P7.10, so P7.07 to P7.09 have no row for this type.
            paramCodes.add("P7.10");
            paramCodes.add("P7.11");
            paramCodes.add("P7.12");
            paramCodes.add("P7.13");
            paramCodes.add("P7.14");
            paramCodes.add("P7.15");
            paramCodes.add("P7.16");
            paramCodes.add("P7.17");
            // Row 15 is P7.20, which skips P7.18 and P7.19.
            paramCodes.add("P7.20");
            paramCodes.add("P7.21");
            paramCodes.add("P7.22");
            paramCodes.add("P7.23");
            paramCodes.add("P7.24");
            paramCodes.add("P7.25");
            paramCodes.add("P7.26");
            paramCodes.add("P7.27");
            paramCodes.add("P7.28");
        }
        // The caller gets a new Vector on every call, so changing it has no effect on later calls.
        return paramCodes;
    }

    /**
     * Returns a new Vector of display names, one per row, in the same order and with the same
     * length as getParamValues for the current drive type: 31, 42 or 24 entries.
     */
    @Override
    public Vector<String> getItemValues() {
        Vector<String> itemNames = new Vector<>();
        // Type 4 names pair by index with the P7 codes above. For example, row 4, Keypad PID
        // Setpoint, pairs with P7.05.
        if(getDriveType()== 4) {
            itemNames.add("PID Action/Mode");
            itemNames.add("PID Setpoint Source");
            itemNames.add("PID Feedback Gain");
            itemNames.add("PID Setpoint Offset");
            itemNames.add("Keypad PID Setpoint");
            itemNames.add("PID Multi-setpoint 1");
            itemNames.add("PID Multi-setpoint 2");
            itemNames.add("PID Multi-setpoint 3");
            itemNames.add("PID Multi-setpoint 4");
            itemNames.add("PID Multi-setpoint 5");
            itemNames.add("PID Multi-setpoint 6");
            itemNames.add("PID Multi-setpoint 7");
            itemNames.add("Proportional Gain");
            itemNames.add("Integral Time");
            itemNames.add("Derivative Value");
            itemNames.add("Upper Limit for Integral Time");
            itemNames.add("Derivative Filter Time Const");
            itemNames.add("PID Output Frequency Limit");
            itemNames.add("PID Feedback Value");
            itemNames.add("Feedback Signal Detection Time");
            itemNames.add("Feedback Loss");
            itemNames.add("Feedback Loss Speed Level Default");
            itemNames.add("PID Offset Selection");
            itemNames.add("PID Mode Selection");
            itemNames.add("Reverse Enable");
            itemNames.add("Source of Sleep");
            itemNames.add("Integral Limit During Sleep");
            itemNames.add("Sleep Reference");
            itemNames.add("Wakeup Reference");
            itemNames.add("Sleep Time");
            itemNames.add("Wakeup Delay Time");
        } else if(getDriveType() == 5) {
            itemNames.add("Terminal selection of PID feedback");
            itemNames.add("Proportional gain (P)");
            itemNames.add("Integral time (I)");
            itemNames.add("Differential time (D)");
            itemNames.add("Upper limit of integral control");
            itemNames.add("PID output command limit (positive limit)");
            itemNames.add("PID feedback value comm protocol");
            itemNames.add("PID delay time");
            itemNames.add("Feedback signal detection time");
            itemNames.add("Feedback signal fault treatment");
            itemNames.add("Sleep Frequency");
            itemNames.add("Wake-up Frequency");
            itemNames.add("Sleep Time");
            itemNames.add("PID feedback signal error deviation level");
            itemNames.add("PID feedback signal error deviation detect time");
            itemNames.add("PID feedback signal filter time");
            itemNames.add("PID compensation selection");
            itemNames.add("PID compensation");
            itemNames.add("Sleep mode function setting");
            itemNames.add("Wake-up integral limit");
            itemNames.add("PID mode selection");
            itemNames.add("Enable PID to change the operation direction");
            itemNames.add("Wake-up delay time");
            itemNames.add("PID control flag");
            itemNames.add("PID output command limit (reverse limit)");
            itemNames.add("Accel/Decel time for PID command");
            itemNames.add("Frequency base corresponding to 100.00% PID");
            itemNames.add("Proportional gain 2");
            itemNames.add("Integral time 2");
            itemNames.add("Differential time 2");
            itemNames.add("PID target value source");
            itemNames.add("PID target value setting");
            itemNames.add("Master and Auxiliary Reverse running cutoff Freq");
            itemNames.add("PID deviation limit");
            itemNames.add("Integral separation level");
            itemNames.add("Smart Start-up Level");
            itemNames.add("Smart Start-up Freq command");
            itemNames.add("Smart Start-up Accel time");
            itemNames.add("PID2 parameter switch condition");
            itemNames.add("PID2 parameter switch deviation 1");
            itemNames.add("PID2 parameter switch deviation 2");
            itemNames.add("Allowed reverse running time after start-up");
        }else {
            // Names for every other type pair with the 24 default codes. For example, row 7,
            // Keypad PID Setpoint, pairs with P7.10.
            itemNames.add("Input Terminal for PID Feedback");
            itemNames.add("PV 100% Value");
            itemNames.add("PID Setpoint Source");
            itemNames.add("PID Feedback Gain");
            itemNames.add("PID Setpoint Offset Polarity");
            itemNames.add("PID Setpoint Offset");
            itemNames.add("PID Setpoint Gain");
            itemNames.add("Keypad PID Setpoint");
            itemNames.add("PID Multi-setpoint 1");
            itemNames.add("PID Multi-setpoint 2");
            itemNames.add("PID Multi-setpoint 3");
            itemNames.add("PID Multi-setpoint 4");
            itemNames.add("PID Multi-setpoint 5");
            itemNames.add("PID Multi-setpoint 6");
            itemNames.add("PID Multi-setpoint 7");
            itemNames.add("Proportional Control");
            itemNames.add("Integral Control");
            itemNames.add("Derivative Control");
            itemNames.add("Upper Limit for Integral Control");
            itemNames.add("Derivative Filter Time Constant");
            itemNames.add("PID Output Freq Limit");
            itemNames.add("Feedback Signal Detection Time");
            itemNames.add("PID Feedback Loss");
            itemNames.add("PID Feedback Loss Preset Speed");
        }
        // The length must match getMaxRows for the type. If an entry is added or dropped, every
        // later name pairs with the wrong code and operand.
        return itemNames;
    }

    /**
     * Collects the operand of each row in row order by calling the numbered getters, each of which
     * passes its own index to getTagValueAt. The list grows in up to three steps, depending on
     * drive type, to give 24, 31 or 42 entries that line up with the code and name lists.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Elements are added strictly in row order, so a list index equals the row index used by
        // the masks, codes and names.
        List dataOperands = new ArrayList();
        // Rows 0 to 23 exist for every drive type and are always added.
        dataOperands.add(this.getParameter0());
        dataOperands.add(this.getParameter1());
        dataOperands.add(this.getParameter2());
        dataOperands.add(this.getParameter3());
        dataOperands.add(this.getParameter4());
        dataOperands.add(this.getParameter5());
        dataOperands.add(this.getParameter6());
        dataOperands.add(this.getParameter7());
        dataOperands.add(this.getParameter8());
        dataOperands.add(this.getParameter9());
        dataOperands.add(this.getParameter10());
        dataOperands.add(this.getParameter11());
        dataOperands.add(this.getParameter12());
        dataOperands.add(this.getParameter13());
        dataOperands.add(this.getParameter14());
        dataOperands.add(this.getParameter15());
        dataOperands.add(this.getParameter16());
        dataOperands.add(this.getParameter17());
        dataOperands.add(this.getParameter18());
        dataOperands.add(this.getParameter19());
        dataOperands.add(this.getParameter20());
        dataOperands.add(this.getParameter21());
        dataOperands.add(this.getParameter22());
        dataOperands.add(this.getParameter23());
        // Types 4 and 5 both extend the list with rows 24 to 30, which reaches 31 entries, the
        // full count for type 4.
        if(getDriveType()==4 || getDriveType()==5) {
            dataOperands.add(this.getParameter24());
            dataOperands.add(this.getParameter25());
            dataOperands.add(this.getParameter26());
            dataOperands.add(this.getParameter27());
            dataOperands.add(this.getParameter28());
            dataOperands.add(this.getParameter29());
            dataOperands.add(this.getParameter30());
        }
        // Only type 5 adds rows 31 to 41. For example, type 5 passes both tests and collects 24 +
        // 7 + 11 = 42 operands.
        if(getDriveType()==5) {
            dataOperands.add(this.getParameter31());
            dataOperands.add(this.getParameter32());
            dataOperands.add(this.getParameter33());
            dataOperands.add(this.getParameter34());
            dataOperands.add(this.getParameter35());
            dataOperands.add(this.getParameter36());
            dataOperands.add(this.getParameter37());
            dataOperands.add(this.getParameter38());
            dataOperands.add(this.getParameter39());
            dataOperands.add(this.getParameter40());
            dataOperands.add(this.getParameter41());
        }

        // For any other type, neither test passes and the list ends at row 23 with 24 entries.
        return dataOperands;
    }

    /**
     * Builds a new instance through the deviceType constructor, so the row count and masks are
     * rebuilt for the same drive type. It then hands that instance to copy, which copies this
     * instance's state as the superclass defines it.
     */
    @Override
    public Object clone() {
        // Passing getDriveType here keeps a clone of a type 5 group at 42 rows; the no-argument
        // constructor would give 24 rows.
        AdcGsPidReadData clone = new AdcGsPidReadData(this.getDriveType());
        // The return type is Object, so callers must cast the result back to AdcGsPidReadData.
        return copy(clone);
    }

    /**
     * Adds nothing of its own and delegates to the superclass copy, returning what that call
     * returns.
     */
    @Override
    public Object copy(Object clone) {
        return super.copy(clone);
    }
}
