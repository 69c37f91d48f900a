/*
 * Models one parameter-write instruction group whose rows are split into a run set and a stop set,
 * sized and labelled by an integer drive type: 4 gives 30 run and 21 stop rows, 5 gives 23 and 10,
 * and every other value gives 6 and 2. The constructor passes those counts to the parent, then
 * builds a five-flag bit mask for each row of both sets. Parallel methods supply a parameter code
 * and a display label for each row in the same order, so entry i of the masks, codes, labels and
 * tag values all describe the same row. getDataOperands flattens the rows that exist for the drive
 * type into one list, run rows first and then stop rows. clone rebuilds an instance with the same
 * drive type before handing it to copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdcGsDigitalWriteData extends AdcAbstractGSParameterWriteGroup {

	/**
	 * The default constructor.
	 */
	public AdcGsDigitalWriteData() {
		// The default drive type 0 is neither 4 nor 5, so it takes the fallback layout of 6 run
		// rows and 2 stop rows.
		this(0);
	}
	
	/**
	 * Creates the digital write data for the given drive type.
	 * 
	 * @param driveType the drive type
	 */
	public AdcGsDigitalWriteData(int driveType) {
		// These nested conditionals must give the same numbers as getRunRowCount and
		// getStopRowCount; they are written inline because an instance method cannot be called in
		// the arguments to super. For example, driveType 5 passes 23 run rows and 10 stop rows,
		// and driveType 7 falls through to 6 and 2.
		super(driveType, (driveType == 4 ? 30 : driveType == 5 ? 23 : 6),
				(driveType == 4 ? 21 : driveType == 5 ? 10 : 2));
		// Both mask builders branch on getDriveType(), so they run here, after super(...) has
		// received the drive type; run masks are built before stop masks, but neither depends on
		// the other.
		setupRunRows();
		setupStopRows();
	}

	/**
	 * Gets the row count for the running commands.
	 * 
	 * @return The row count for the running commands
	 */
	@Override
	protected int getRunRowCount() {
		// Any value other than 4 or 5, including 0 and negative values, lands in the last branch
		// and yields 6; the getRun* code, label and mask lists are sized to match these three
		// cases.
		return (getDriveType() == 4 ? 30 : getDriveType() == 5 ? 23 : 6);
	}
	
	/**
	 * Gets the row count for the stop commands.
	 * 
	 * @return The row count for the stop commands
	 */
	@Override
	protected int getStopRowCount() {
		// Gives 21, 10 or 2 stop rows, matching the entry counts of getStopParamValues,
		// getStopItemValues and the stop masks for each drive type.
		return (getDriveType() == 4 ? 21 : getDriveType() == 5 ? 10 : 2);
	}
	
	/**
	 * Gets the run parameter0.
	 *
	 * @return the run parameter0
	 */
	public AdcDataOperand getRunParameter0(){
		// Each getRunParameterN returns the run-row operand at index N through getRunTagValueAt;
		// only indices below getRunRowCount() map to a row for the current drive type, so the
		// fallback layout uses 0 to 5, type 5 uses 0 to 22 and type 4 uses 0 to 29.
		return getRunTagValueAt(0);
	}
	
	/**
	 * Gets the run parameter1.
	 *
	 * @return the run parameter1
	 */
	public AdcDataOperand getRunParameter1(){
		return getRunTagValueAt(1);
	}
	
	/**
	 * Gets the run parameter2.
	 *
	 * @return the run parameter2
	 */
	public AdcDataOperand getRunParameter2(){
		return getRunTagValueAt(2);
	}
	
	/**
	 * Gets the run parameter3.
	 *
	 * @return the run parameter3
	 */
	public AdcDataOperand getRunParameter3(){
		return getRunTagValueAt(3);
	}

	/**
	 * Gets the run parameter4.
	 *
	 * @return the run parameter4
	 */
	public AdcDataOperand getRunParameter4(){
		return getRunTagValueAt(4);
	}

	/**
	 * Gets the run parameter5.
	 *
	 * @return the run parameter5
	 */
	public AdcDataOperand getRunParameter5(){
		return getRunTagValueAt(5);
	}

	/**
	 * Gets the run parameter6.
	 *
	 * @return the run parameter6
	 */
	public AdcDataOperand getRunParameter6(){
		// Indices 6 to 22 exist in both the type-4 and type-5 run layouts but not in the six-row
		// fallback, and getDataOperands requests them only for those two types.
		return getRunTagValueAt(6);
	}

	/**
	 * Gets the run parameter7.
	 *
	 * @return the run parameter7
	 */
	public AdcDataOperand getRunParameter7(){
		return getRunTagValueAt(7);
	}

	/**
	 * Gets the run parameter8.
	 *
	 * @return the run parameter8
	 */
	public AdcDataOperand getRunParameter8(){
		return getRunTagValueAt(8);
	}
	
	/**
	 * Gets the run parameter9.
	 *
	 * @return the run parameter9
	 */
	public AdcDataOperand getRunParameter9(){
		return getRunTagValueAt(9);
	}

	/**
	 * Gets the run parameter10.
	 *
	 * @return the run parameter10
	 */
	public AdcDataOperand getRunParameter10(){
		return getRunTagValueAt(10);
	}

	/**
	 * Gets the run parameter11.
	 *
	 * @return the run parameter11
	 */
	public AdcDataOperand getRunParameter11(){
		return getRunTagValueAt(11);
	}
	
	/**
	 * Gets the run parameter12.
	 *
	 * @return the run parameter12
	 */
	public AdcDataOperand getRunParameter12(){
		return getRunTagValueAt(12);
	}

	/**
	 * Gets the run parameter13.
	 *
	 * @return the run parameter13
	 */
	public AdcDataOperand getRunParameter13(){
		return getRunTagValueAt(13);
	}

	/**
	 * Gets the run parameter14.
	 *
	 * @return the run parameter14
	 */
	public AdcDataOperand getRunParameter14(){
		return getRunTagValueAt(14);
	}
	
	/**
	 * Gets the run parameter15.
	 *
	 * @return the run parameter15
	 */
	public AdcDataOperand getRunParameter15(){
		return getRunTagValueAt(15);
	}
	
	/**
	 * Gets the run parameter16.
	 *
	 * @return the run parameter16
	 */
	public AdcDataOperand getRunParameter16(){
		return getRunTagValueAt(16);
	}
	
	/**
	 * Gets the run parameter17
	 *
	 * @return the run parameter17
	 */
	public AdcDataOperand getRunParameter17(){
		return getRunTagValueAt(17);
	}
	
	/**
	 * Gets the run parameter18
	 *
	 * @return the run parameter18
	 */
	public AdcDataOperand getRunParameter18(){
		return getRunTagValueAt(18);
	}
	
	/**
	 * Gets the run parameter19
	 *
	 * @return the run parameter19
	 */
	public AdcDataOperand getRunParameter19(){
		return getRunTagValueAt(19);
	}
	
	/**
	 * Gets the run parameter20
	 *
	 * @return the run parameter20
	 */
	public AdcDataOperand getRunParameter20(){
		return getRunTagValueAt(20);
	}
	
	/**
	 * Gets the run parameter21
	 *
	 * @return the run parameter21
	 */
	public AdcDataOperand getRunParameter21(){
		return getRunTagValueAt(21);
	}
	
	/**
	 * Gets the run parameter22
	 *
	 * @return the run parameter22
	 */
	public AdcDataOperand getRunParameter22(){
		return getRunTagValueAt(22);
	}
	
	/**
	 * Gets the run parameter23
	 *
	 * @return the run parameter23
	 */
	public AdcDataOperand getRunParameter23(){
		// Indices 23 to 29 exist only in the 30-row type-4 run layout.
		return getRunTagValueAt(23);
	}
	
	/**
	 * Gets the run parameter24
	 *
	 * @return the run parameter24
	 */
	public AdcDataOperand getRunParameter24(){
		return getRunTagValueAt(24);
	}
	
	/**
	 * Gets the run parameter25
	 *
	 * @return the run parameter25
	 */
	public AdcDataOperand getRunParameter25(){
		return getRunTagValueAt(25);
	}
	
	/**
	 * Gets the run parameter26
	 *
	 * @return the run parameter26
	 */
	public AdcDataOperand getRunParameter26(){
		return getRunTagValueAt(26);
	}
	
	/**
	 * Gets the run parameter27
	 *
	 * @return the run parameter27
	 */
	public AdcDataOperand getRunParameter27(){
		return getRunTagValueAt(27);
	}
	
	/**
	 * Gets the run parameter28
	 *
	 * @return the run parameter28
	 */
	public AdcDataOperand getRunParameter28(){
		return getRunTagValueAt(28);
	}

	/**
	 * Gets the run parameter29
	 *
	 * @return the run parameter29
	 */
	public AdcDataOperand getRunParameter29(){
		return getRunTagValueAt(29);
	}
	
	/**
	 * Gets the stop parameter 0.
	 * 
	 * @return the stop parameter 0
	 */
	public AdcDataOperand getStopParameter0() {
		// Stop operands come from getStopTagValueAt, an index space separate from the run rows, so
		// stop index 0 and run index 0 are different rows.
		return getStopTagValueAt(0);
	}

	/**
	 * Gets the stop parameter 1.
	 *
	 * @return the stop parameter 1
	 */
	public AdcDataOperand getStopParameter1() {
		return getStopTagValueAt(1);
	}

	/**
	 * Stop indices 2 to 9 exist in the type-4 and type-5 stop layouts, not in the two-row
	 * fallback.
	 */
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

	/**
	 * Stop indices 10 to 20 belong only to the 21-row type-4 stop layout.
	 */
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

	/**
	 * Builds one five-element flag array per run row, keyed by row index 0 to getRunRowCount()-1,
	 * and passes the map to setRunBitMasks. The keys must follow the same row order as
	 * getRunParamValues and getRunItemValues. Type 4 sets only the fourth flag and type 5 only the
	 * fifth on every row.
	 */
	@Override
	protected void setupRunRows() {
		// Keys are explicit row indexes, so the HashMap's iteration order does not matter for
		// pairing a mask with its row.
		Map<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

		if( getDriveType() == 4){
			// digital bit masks
			bitMasks.put(0, new boolean[] {false,false,false,true,false});
			bitMasks.put(1, new boolean[] {false,false,false,true,false});
			bitMasks.put(2, new boolean[] {false,false,false,true,false});
			bitMasks.put(3, new boolean[] {false,false,false,true,false});
			bitMasks.put(4, new boolean[] {false,false,false,true,false});
			bitMasks.put(5, new boolean[] {false,false,false,true,false});
			bitMasks.put(6, new boolean[] {false,false,false,true,false});
			bitMasks.put(7, new boolean[] {false,false,false,true,false});
			bitMasks.put(8, new boolean[] {false,false,false,true,false});
			bitMasks.put(9, new boolean[] {false,false,false,true,false});
			bitMasks.put(10, new boolean[] {false,false,false,true,false});
			bitMasks.put(11, new boolean[] {false,false,false,true,false});
			bitMasks.put(12, new boolean[] {false,false,false,true,false});
			bitMasks.put(13, new boolean[] {false,false,false,true,false});
			bitMasks.put(14, new boolean[] {false,false,false,true,false});
			bitMasks.put(15, new boolean[] {false,false,false,true,false});
			bitMasks.put(16, new boolean[] {false,false,false,true,false});
			bitMasks.put(17, new boolean[] {false,false,false,true,false});
			bitMasks.put(18, new boolean[] {false,false,false,true,false});
			bitMasks.put(19, new boolean[] {false,false,false,true,false});
			bitMasks.put(20, new boolean[] {false,false,false,true,false});
			bitMasks.put(21, new boolean[] {false,false,false,true,false});
			bitMasks.put(22, new boolean[] {false,false,false,true,false});
			bitMasks.put(23, new boolean[] {false,false,false,true,false});
			bitMasks.put(24, new boolean[] {false,false,false,true,false});
			bitMasks.put(25, new boolean[] {false,false,false,true,false});
			bitMasks.put(26, new boolean[] {false,false,false,true,false});
			bitMasks.put(27, new boolean[] {false,false,false,true,false});
			bitMasks.put(28, new boolean[] {false,false,false,true,false});
			bitMasks.put(29, new boolean[] {false,false,false,true,false});
		}
		else if( getDriveType() == 5 ){
			// digital bit masks
			bitMasks.put(0, new boolean[] {false,false,false,false,true});
			bitMasks.put(1, new boolean[] {false,false,false,false,true});
			bitMasks.put(2, new boolean[] {false,false,false,false,true});
			bitMasks.put(3, new boolean[] {false,false,false,false,true});
			bitMasks.put(4, new boolean[] {false,false,false,false,true});
			bitMasks.put(5, new boolean[] {false,false,false,false,true});
			bitMasks.put(6, new boolean[] {false,false,false,false,true});
			bitMasks.put(7, new boolean[] {false,false,false,false,true});
			bitMasks.put(8, new boolean[] {false,false,false,false,true});
			bitMasks.put(9, new boolean[] {false,false,false,false,true});
			bitMasks.put(10, new boolean[] {false,false,false,false,true});
			bitMasks.put(11, new boolean[] {false,false,false,false,true});
			bitMasks.put(12, new boolean[] {false,false,false,false,true});
			bitMasks.put(13, new boolean[] {false,false,false,false,true});
			bitMasks.put(14, new boolean[] {false,false,false,false,true});
			bitMasks.put(15, new boolean[] {false,false,false,false,true});
			bitMasks.put(16, new boolean[] {false,false,false,false,true});
			bitMasks.put(17, new boolean[] {false,false,false,false,true});
			bitMasks.put(18, new boolean[] {false,false,false,false,true});
			bitMasks.put(19, new boolean[] {false,false,false,false,true});
			bitMasks.put(20, new boolean[] {false,false,false,false,true});
			bitMasks.put(21, new boolean[] {false,false,false,false,true});
			bitMasks.put(22, new boolean[] {false,false,false,false,true});
		}
		else {
			// digital bit masks
			bitMasks.put(0, new boolean[] {true,true,true,false,false});
			// In the fallback layout the set flags narrow in pairs: rows 0 and 1 set flags 0 to 2,
			// rows 2 and 3 set flags 1 and 2, and rows 4 and 5 set only flag 2.
			bitMasks.put(1, new boolean[] {true,true,true,false,false});
			bitMasks.put(2, new boolean[] {false,true,true,false,false});
			bitMasks.put(3, new boolean[] {false,true,true,false,false});
			bitMasks.put(4, new boolean[] {false,false,true,false,false});
			bitMasks.put(5, new boolean[] {false,false,true,false,false});
		}

		// Every put above creates its own array, so no two rows share a mask array and changing
		// one row's flags cannot affect another.
		setRunBitMasks(bitMasks);	

	}

	/**
	 * Builds a new Vector on each call holding one parameter code per run row in row order. Its
	 * length must equal getRunRowCount() (30, 23 or 6), and entry i pairs with entry i of
	 * getRunItemValues and with run mask i.
	 */
	@Override
	public Vector<String> getRunParamValues() {
		Vector<String> values = new Vector<String>();

		if( getDriveType() == 4 ){
			// The type-4 codes are not contiguous: rows 0 to 24 hold P3.17 to P3.41, then rows 25
			// to 29 jump to P3.43, P3.44, P3.52, P3.53 and P3.57, so from row 25 on a row's
			// position no longer matches its code's offset.
			values.add("P3.17");
			values.add("P3.18");
			values.add("P3.19");
			values.add("P3.20");
			values.add("P3.21");
			values.add("P3.22");
			values.add("P3.23");
			values.add("P3.24");
			values.add("P3.25");
			values.add("P3.26");
			values.add("P3.27");
			values.add("P3.28");
			values.add("P3.29");
			values.add("P3.30");
			values.add("P3.31");
			values.add("P3.32");
			values.add("P3.33");
			values.add("P3.34");
			values.add("P3.35");
			values.add("P3.36");
			values.add("P3.37");
			values.add("P3.38");
			values.add("P3.39");
			values.add("P3.40");
			values.add("P3.41");
			values.add("P3.43");
			values.add("P3.44");
			values.add("P3.52");
			values.add("P3.53");
			values.add("P3.57");
		}
		else if(getDriveType() == 5){
			// The type-5 codes also skip: rows 0 to 4 are P2.09 to P2.13, row 5 is P2.16, and the
			// tail runs P2.34, P2.35, P2.47, P2.58 and then P2.80 to P2.83.
			values.add("P2.09");
			values.add("P2.10");
			values.add("P2.11");
			values.add("P2.12");
			values.add("P2.13");
			values.add("P2.16");
			values.add("P2.17");
			values.add("P2.18");
			values.add("P2.19");
			values.add("P2.20");
			values.add("P2.21");
			values.add("P2.22");
			values.add("P2.23");
			values.add("P2.24");
			values.add("P2.25");
			values.add("P2.34");
			values.add("P2.35");
			values.add("P2.47");
			values.add("P2.58");
			values.add("P2.80");
			values.add("P2.81");
			values.add("P2.82");
			values.add("P2.83");

		}
		else {
			// The fallback list starts at P3.16 while type 4 starts at P3.17, and P3.17 to P3.20
			// appear in both lists at different row positions, so a code identifies a row only
			// together with the drive type.
			values.add("P3.16");
			values.add("P3.17");
			values.add("P3.18");
			values.add("P3.19");
			values.add("P3.20");
			values.add("P3.30");
		}

		return values;
	}

	/**
	 * Supplies the display label for each run row, in exactly the order of getRunParamValues;
	 * inserting or removing an entry in only one of the two lists shifts every later label onto
	 * the wrong code.
	 */
	@Override
	public Vector<String> getRunItemValues() {
		Vector<String> values = new Vector<String>();

		if( getDriveType() == 4 ){
			// Type 4 has 30 labels; for example row 0, "Multi-func Relay Output Term 1", pairs
			// with code P3.17, and row 29, "HOA Switch Mode", pairs with P3.57.
			values.add("Multi-func Relay Output Term 1");
			values.add("Multi-func Relay Output Term 2");
			values.add("Multi-func Output 1");
			values.add("Multi-func Output 2");
			values.add("Multi-func Output 10");
			values.add("Multi-func Output 11");
			values.add("Multi-func Output 12");
			values.add("Multi-func Output 13");
			values.add("Multi-func Output 14");
			values.add("Multi-func Output 15");
			values.add("Multi-func Output 16");
			values.add("Multi-func Output 17");
			values.add("Multi-func Output 18");
			values.add("Multi-func Output 19");
			values.add("Multi-func Output 20");
			values.add("Desired Freq 1");
			values.add("Desired Freq Width 1");
			values.add("Desired Freq 2");
			values.add("Desired Freq Width 2");
			values.add("PID Deviation Level");
			values.add("PID Deviation Time");
			values.add("Freq. Output Gain");
			values.add("Inc/Dec Speed Mode");
			values.add("DI6 Counter Debounce Filter");
			values.add("Digital Input Resp. Time");
			values.add("Multi-Function Output Contact Type");
			values.add("Final Counter Value");
			values.add("Desired Current");
			values.add("Output Frequency Setpoint");
			values.add("HOA Switch Mode");
		}

		else if( getDriveType() == 5 ){
			// Type 5 has 23 labels; row 5, "Multi-Func Output 2 (DO1)", pairs with code P2.16,
			// where the code sequence first skips.
			values.add("UP/DOWN Key Mode");
			values.add("UP/DOWN Key Accel/Decel Speed");
			values.add("Multi-Func Input Response Time");
			values.add("Multi-Func Input Mode Selection");
			values.add("Multi-Func Output 1 (R1)");
			values.add("Multi-Func Output 2 (DO1)");
			values.add("Multi-Func Output 3 (DO2)");
			values.add("Multi-Func Output Direction ACT");
			values.add("Terminal Counting Value Reached");
			values.add("Preliminary Counting Value Reached");
			values.add("Digital Output Gain (D0)");
			values.add("Desired Freq Reached 1");
			values.add("Bandwidth of Desired Freq Reached 1");
			values.add("Desired Freq Reached 2");
			values.add("Bandwidth of Desired Freq Reached 2");
			values.add("Output Freq Setting Digital Out Term");
			values.add("Ext Oper Ctrl Sel After Fault Res/Reb");
			values.add("Motor RPM Zero-Speed Level");
			values.add("Multi-Func Out Term Brake Freq Check");
			values.add("Auto Index Positioning Decel Time");
			values.add("EF Activates Term Cnt Value Reached");
			values.add("Init Freq Cmd Mode after Stop");
			values.add("Init Freq Cmd Setting after Stop");
		}

		else {

			// Fallback pairing by position: row 0 "Desired Freq 1" goes with P3.16, row 1 "Desired
			// Current" with P3.17, and row 5 with P3.30.
			values.add("Desired Freq 1");
			values.add("Desired Current");
			values.add("PID Deviation Level");
			values.add("PID Deviation Time");
			values.add("Desired Freq 2");
			values.add("Freq Output Multiplying Factor");
		}

		return values;
	}

	/**
	 * Builds the stop-row masks the same way as setupRunRows, keyed 0 to getStopRowCount()-1, and
	 * passes them to setStopBitMasks. The same flag position is used for types 4 and 5 as in their
	 * run masks.
	 */
	@Override
	protected void setupStopRows() {		
		Map<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();

		if( getDriveType() == 4){
			bitMasks.put(0, new boolean[] {false,false,false,true,false});
			bitMasks.put(1, new boolean[] {false,false,false,true,false});
			bitMasks.put(2, new boolean[] {false,false,false,true,false});
			bitMasks.put(3, new boolean[] {false,false,false,true,false});
			bitMasks.put(4, new boolean[] {false,false,false,true,false});
			bitMasks.put(5, new boolean[] {false,false,false,true,false});
			bitMasks.put(6, new boolean[] {false,false,false,true,false});
			bitMasks.put(7, new boolean[] {false,false,false,true,false});
			bitMasks.put(8, new boolean[] {false,false,false,true,false});
			bitMasks.put(9, new boolean[] {false,false,false,true,false});
			bitMasks.put(10, new boolean[] {false,false,false,true,false});
			bitMasks.put(11, new boolean[] {false,false,false,true,false});
			bitMasks.put(12, new boolean[] {false,false,false,true,false});
			bitMasks.put(13, new boolean[] {false,false,false,true,false});
			bitMasks.put(14, new boolean[] {false,false,false,true,false});
			bitMasks.put(15, new boolean[] {false,false,false,true,false});
			bitMasks.put(16, new boolean[] {false,false,false,true,false});
			bitMasks.put(17, new boolean[] {false,false,false,true,false});
			bitMasks.put(18, new boolean[] {false,false,false,true,false});
			bitMasks.put(19, new boolean[] {false,false,false,true,false});
			bitMasks.put(20, new boolean[] {false,false,false,true,false});


		}
		else if( getDriveType() == 5 ){
			bitMasks.put(0, new boolean[] {false,false,false,false,true});
			bitMasks.put(1, new boolean[] {false,false,false,false,true});
			bitMasks.put(2, new boolean[] {false,false,false,false,true});
			bitMasks.put(3, new boolean[] {false,false,false,false,true});
			bitMasks.put(4, new boolean[] {false,false,false,false,true});
			bitMasks.put(5, new boolean[] {false,false,false,false,true});
			bitMasks.put(6, new boolean[] {false,false,false,false,true});
			bitMasks.put(7, new boolean[] {false,false,false,false,true});
			bitMasks.put(8, new boolean[] {false,false,false,false,true});
			bitMasks.put(9, new boolean[] {false,false,false,false,true});
		}
		else {
			// Fallback stop rows: row 0 sets flags 0 to 2 and row 1 sets only flag 2, matching the
			// first and last patterns of the fallback run masks.
			bitMasks.put(0, new boolean[] {true,true,true,false,false});
			bitMasks.put(1, new boolean[] {false,false,true,false,false});
		}


		// Each map entry holds its own array and the map is freshly built on each call, so calling
		// this again replaces the stop masks rather than adding to them.
		setStopBitMasks(bitMasks);
	}

	/**
	 * Returns a new Vector of stop-row codes whose length must match getStopRowCount() and whose
	 * order must match getStopItemValues and the stop masks.
	 */
	@Override
	public Vector<String> getStopParamValues() {
		Vector<String> values = new Vector<String>();

		if( getDriveType() == 4 ){
			// Rows 0 to 16 are P3.00 to P3.16 in sequence, then rows 17 to 20 jump to P3.42,
			// P3.51, P3.56 and P3.58.
			values.add("P3.00");
			values.add("P3.01");
			values.add("P3.02");
			values.add("P3.03");
			values.add("P3.04");
			values.add("P3.05");
			values.add("P3.06");
			values.add("P3.07");
			values.add("P3.08");
			values.add("P3.09");
			values.add("P3.10");
			values.add("P3.11");
			values.add("P3.12");
			values.add("P3.13");
			values.add("P3.14");
			values.add("P3.15");
			values.add("P3.16");
			values.add("P3.42");
			values.add("P3.51");
			values.add("P3.56");
			values.add("P3.58");
		}
		else if (getDriveType() == 5){
			// Rows 0 to 7 are P2.00 to P2.07, and rows 8 and 9 jump to P2.78 and P2.79.
			values.add("P2.00");
			values.add("P2.01");
			values.add("P2.02");
			values.add("P2.03");
			values.add("P2.04");
			values.add("P2.05");
			values.add("P2.06");
			values.add("P2.07");
			values.add("P2.78");
			values.add("P2.79");
		}
		else {
			// The two fallback stop codes are P3.00 and P3.31; P3.00 is also row 0 of the type-4
			// stop list.
			values.add("P3.00");
			values.add("P3.31");
		}

		return values;
	}

	/**
	 * Supplies the stop-row labels; entry i labels the code at entry i of getStopParamValues, so
	 * the two lists must be edited together.
	 */
	@Override
	public Vector<String> getStopItemValues() {
		Vector<String> values = new Vector<String>();

		if( getDriveType() == 4 ){
			values.add("Source of Operation Command");
			values.add("2nd Source of Operation Command");
			values.add("2/3 Wire Control");
			values.add("Multi-func Input (DI1)");
			values.add("Multi-func Input (DI2)");
			values.add("Multi-func Input (DI3)");
			values.add("Multi-func Input (DI4)");
			values.add("Multi-func Input (DI5)");
			values.add("Multi-func Input (DI6)");
			values.add("Multi-func Input (DI7)");
			values.add("Multi-func Input (DI8)");
			values.add("Multi-func Input (DI10)");
			values.add("Multi-func Input (DI11)");
			values.add("Multi-func Input (DI12)");
			values.add("Multi-func Input (DI13)");
			values.add("Multi-func Input (DI14)");
			values.add("Multi-func Input (DI15)");
			values.add("Multi-func Input Contact Type");
			values.add("Brake Delay Timer");
			values.add("Forced Stop Action");
			values.add("Local/Remote Switch Mode");
		}
		else if( getDriveType() == 5 ) {
			// Type 5 stop labels pair by position with P2.00 to P2.07, then P2.78 and P2.79 for
			// the last two rows.
			values.add("Two-Wire/Three-Wire Oper Control");
			values.add("Multi-Func Input Cmd 1 (FWD/DI1)");
			values.add("Multi-Func Input Cmd 2 (FWD/DI2)");
			values.add("Multi-Func Input Cmd 3 (DI3)");
			values.add("Multi-Func Input Cmd 4 (DI4)");
			values.add("Multi-Func Input Cmd 5 (DI5)");
			values.add("Multi-Func Input Cmd 6 (DI6)");
			values.add("Multi-Func Input Cmd 7 (DI7)");
			values.add("Motor Decel Gear Ratio");
			values.add("Auto Index Positioning Angle Setting");
		}
		else{
			// Both fallback labels pair with P3.00 and P3.31 respectively.
			values.add("Source of Operation Command");
			values.add("2nd Source of Operation Command");
		}

		return values;
	}

	/**
	 * Gathers the operands of every row that exists for the drive type, all run rows first and
	 * then all stop rows, each in index order. This gives 6+2=8 operands for the fallback layout,
	 * 23+10=33 for type 5 and 30+21=51 for type 4.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		operands.add(getRunParameter0());
		operands.add(getRunParameter1());
		operands.add(getRunParameter2());
		operands.add(getRunParameter3());
		operands.add(getRunParameter4());
		operands.add(getRunParameter5());

		// Types 4 and 5 share run rows 6 to 22; the fallback layout stops after row 5.
		if( getDriveType() == 4 || getDriveType() == 5 ){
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
		}

		// Only type 4 continues to run row 29, giving its 30 run rows.
		if( getDriveType() == 4 ){
			operands.add(getRunParameter23());
			operands.add(getRunParameter24());
			operands.add(getRunParameter25());
			operands.add(getRunParameter26());
			operands.add(getRunParameter27());
			operands.add(getRunParameter28());
			operands.add(getRunParameter29()); 
		}

		// Stop operands follow the last run operand, so a stop row's list position is offset by
		// the run count; for example stop row 0 sits at position 6 for the fallback layout, 23 for
		// type 5 and 30 for type 4.
		operands.add(getStopParameter0());
		operands.add(getStopParameter1());
		if( getDriveType() == 4 || getDriveType() == 5 ){
			operands.add(getStopParameter2());
			operands.add(getStopParameter3());
			operands.add(getStopParameter4());
			operands.add(getStopParameter5());
			operands.add(getStopParameter6());
			operands.add(getStopParameter7());
			operands.add(getStopParameter8());
			operands.add(getStopParameter9());
			// Stop rows 10 to 20 are added only for type 4, inside the shared type-4/type-5 block,
			// giving 21 stop operands for type 4 and 10 for type 5.
			if( getDriveType() == 4 ){
				operands.add(getStopParameter10());
				operands.add(getStopParameter11());
				operands.add(getStopParameter12());
				operands.add(getStopParameter13());
				operands.add(getStopParameter14());
				operands.add(getStopParameter15());
				operands.add(getStopParameter16());
				operands.add(getStopParameter17());
				operands.add(getStopParameter18());
				operands.add(getStopParameter19());
				operands.add(getStopParameter20());

			}
		}
		return operands;
	}

	/**
	 * The new instance is built with this instance's drive type so its row counts and masks match
	 * before copy is applied; the default constructor would produce the fallback 6/2 layout
	 * instead.
	 */
	@Override
	public Object clone(){
		Object object = new AdcGsDigitalWriteData(getDriveType());
		
		// The value returned by copy replaces the local reference and is what clone returns, so
		// copy decides the final object.
		object = copy(object);
		
		return object;
	}

	/**
	 * This class declares no fields of its own, so copying is left entirely to the parent's copy.
	 */
	@Override
	public Object copy(Object object) {
		
		return super.copy(object);
	}

}
