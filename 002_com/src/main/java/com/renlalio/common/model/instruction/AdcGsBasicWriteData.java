/*
 * Models one write group of 66 drive parameters, split into 31 run rows and 35 stop rows, with
 * each row exposed as an AdcDataOperand read from the superclass by index. The constructor passes
 * both row counts to the superclass and then builds one bit-mask table per side, where every entry
 * carries the same five flags. For each side, two parallel string lists give a parameter code and
 * a display label per row, so position N in both lists describes the operand that getter N
 * returns. getDataOperands flattens both sides into one list with run rows first, and clone
 * rebuilds an instance with the same drive type before passing it to copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Row storage and the mask setters live in AdcAbstractGSParameterWriteGroup. This subclass only
 * fixes the row counts and supplies the per-row masks, codes and labels.
 */
public class AdcGsBasicWriteData extends AdcAbstractGSParameterWriteGroup {

	/**
	 * The no-argument form uses drive type 0, so an instance built this way is the same as new
	 * AdcGsBasicWriteData(0).
	 */
	public AdcGsBasicWriteData() {
		this(0);
	}

	public AdcGsBasicWriteData(int driveType) {
		// The 31 and 35 passed here must stay equal to getRunRowCount and getStopRowCount, the
		// number of getters on each side, and the lengths of the code and label lists. Changing
		// one count means changing all of them together.
		super(driveType, 31, 35);
		// The mask setup runs after the superclass constructor returns. Both setup methods build a
		// local map and touch no fields of this class, so calling them from the constructor works.
		// clone relies on this, because it gets masks only by going through the constructor.
		setupRunRows();
		setupStopRows();
	}

	/**
	 * Run information *
	 */

	@Override
	protected int getRunRowCount() {
		// Run indices therefore run from 0 to 30, matching getRunParameter0 through
		// getRunParameter30.
		return 31;
	}

	@Override
	protected int getStopRowCount() {
		// Stop indices run from 0 to 34, so the stop side has four more rows than the run side.
		return 35;
	}
	
	
	public AdcDataOperand getRunParameter0() {
		// Run getter N returns run slot N, and the same N picks its code and label. For example,
		// index 3 pairs with "P1.10" in getRunParamValues and "Output Frequency Upper Limit" in
		// getRunItemValues.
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
		// Index 30 is the last run row; getRunTagValueAt is never called with a higher index from
		// this class.
		return getRunTagValueAt(30);
	}

	/**
	 * STOP information *
	 */

	public AdcDataOperand getStopParameter0() {
		// Stop getters follow the same scheme on the stop side. For example, index 4 pairs with
		// "P1.05" in getStopParamValues and "Motor 1 Mid-point Frequency 2" in getStopItemValues.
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

	public AdcDataOperand getStopParameter22() {
		return getStopTagValueAt(22);
	}

	public AdcDataOperand getStopParameter23() {
		return getStopTagValueAt(23);
	}

	public AdcDataOperand getStopParameter24() {
		return getStopTagValueAt(24);
	}

	public AdcDataOperand getStopParameter25() {
		return getStopTagValueAt(25);
	}

	public AdcDataOperand getStopParameter26() {
		return getStopTagValueAt(26);
	}

	public AdcDataOperand getStopParameter27() {
		return getStopTagValueAt(27);
	}

	public AdcDataOperand getStopParameter28() {
		return getStopTagValueAt(28);
	}

	public AdcDataOperand getStopParameter29() {
		return getStopTagValueAt(29);
	}

	public AdcDataOperand getStopParameter30() {
		return getStopTagValueAt(30);
	}

	public AdcDataOperand getStopParameter31() {
		// Indices 31 to 34 exist only on the stop side, so they have no run counterpart.
		return getStopTagValueAt(31);
	}

	public AdcDataOperand getStopParameter32() {
		return getStopTagValueAt(32);
	}

	public AdcDataOperand getStopParameter33() {
		return getStopTagValueAt(33);
	}

	public AdcDataOperand getStopParameter34() {
		// Index 34 is the last stop row, matching the count of 35 returned by getStopRowCount.
		return getStopTagValueAt(34);
	}

	/**
	 * Builds the run-side mask table keyed by row index and hands the whole map to the superclass
	 * in one call.
	 */
	@Override
	protected void setupRunRows() {
		
		// A fresh map is built on each call, so a call does not depend on masks left over from an
		// earlier one.
		HashMap<Integer, boolean[]> bitMaskValues = new HashMap<Integer, boolean[]>();
		
		// Every run entry has the same five-flag pattern, with the first four clear and the fifth
		// set. A row that needs different flags only needs its own array here.
		bitMaskValues.put(0, new boolean[] {false, false, false, false, true}); // parameter 0
		bitMaskValues.put(1, new boolean[] {false, false, false, false, true}); // parameter 1
		bitMaskValues.put(2, new boolean[] {false, false, false, false, true}); // parameter 2
		bitMaskValues.put(3, new boolean[] {false, false, false, false, true}); // parameter 3
		bitMaskValues.put(4, new boolean[] {false, false, false, false, true}); // parameter 4
		bitMaskValues.put(5, new boolean[] {false, false, false, false, true}); // parameter 5
		bitMaskValues.put(6, new boolean[] {false, false, false, false, true}); // parameter 6
		bitMaskValues.put(7, new boolean[] {false, false, false, false, true}); // parameter 7
		bitMaskValues.put(8, new boolean[] {false, false, false, false, true}); // parameter 8
		bitMaskValues.put(9, new boolean[] {false, false, false, false, true}); // parameter 9
		bitMaskValues.put(10, new boolean[] {false, false, false, false, true}); // parameter 10
		bitMaskValues.put(11, new boolean[] {false, false, false, false, true}); // parameter 11
		bitMaskValues.put(12, new boolean[] {false, false, false, false, true}); // parameter 12
		bitMaskValues.put(13, new boolean[] {false, false, false, false, true}); // parameter 13
		bitMaskValues.put(14, new boolean[] {false, false, false, false, true}); // parameter 14
		bitMaskValues.put(15, new boolean[] {false, false, false, false, true}); // parameter 15
		bitMaskValues.put(16, new boolean[] {false, false, false, false, true}); // parameter 16
		bitMaskValues.put(17, new boolean[] {false, false, false, false, true}); // parameter 17
		bitMaskValues.put(18, new boolean[] {false, false, false, false, true}); // parameter 18
		bitMaskValues.put(19, new boolean[] {false, false, false, false, true}); // parameter 19
		bitMaskValues.put(20, new boolean[] {false, false, false, false, true}); // parameter 20
		bitMaskValues.put(21, new boolean[] {false, false, false, false, true}); // parameter 21
		bitMaskValues.put(22, new boolean[] {false, false, false, false, true}); // parameter 22
		bitMaskValues.put(23, new boolean[] {false, false, false, false, true}); // parameter 23
		bitMaskValues.put(24, new boolean[] {false, false, false, false, true}); // parameter 24
		bitMaskValues.put(25, new boolean[] {false, false, false, false, true}); // parameter 25
		bitMaskValues.put(26, new boolean[] {false, false, false, false, true}); // parameter 26
		bitMaskValues.put(27, new boolean[] {false, false, false, false, true}); // parameter 27
		bitMaskValues.put(28, new boolean[] {false, false, false, false, true}); // parameter 28
		bitMaskValues.put(29, new boolean[] {false, false, false, false, true}); // parameter 29
		bitMaskValues.put(30, new boolean[] {false, false, false, false, true}); // parameter 30

		// The map holds keys 0 to 30, one per run row.
		setRunBitMasks(bitMaskValues);
	}
	
	/**
	 * Returns the run-side parameter codes, in row order.
	 */
	@Override
	public Vector<String> getRunParamValues() {
		// Each call builds a new Vector, so a caller that edits the result does not change what
		// the next call returns.
		Vector<String> mm = new Vector<String>();
		
		// Codes are not contiguous because the run and stop sides interleave. For example, P1.04
		// and P1.06 are here, while P1.05 sits in the stop list.
		mm.add("P1.04");
		mm.add("P1.06");
		mm.add("P1.08");
		mm.add("P1.10");
		mm.add("P1.11");
		mm.add("P1.12");
		mm.add("P1.13");
		mm.add("P1.14");
		mm.add("P1.15");
		mm.add("P1.16");
		mm.add("P1.17");
		mm.add("P1.18");
		mm.add("P1.19");
		mm.add("P1.20");
		mm.add("P1.21");
		mm.add("P1.22");
		mm.add("P1.23");
		mm.add("P1.24");
		mm.add("P1.25");
		mm.add("P1.26");
		mm.add("P1.27");
		// After P1.27 the run list jumps to P1.38. The codes in between, such as P1.28 to P1.37,
		// appear in the stop list.
		mm.add("P1.38");
		mm.add("P1.40");
		mm.add("P1.42");
		mm.add("P1.44");
		mm.add("P1.57");
		mm.add("P1.59");
		mm.add("P1.61");
		mm.add("P1.66");
		mm.add("P1.68");
		mm.add("P1.70");
		
		return mm;
	}

	/**
	 * Returns the run-side display labels, in the same row order as getRunParamValues, so both
	 * lists must be edited together to keep each code paired with its label.
	 */
	@Override
	public Vector<String> getRunItemValues() {
		Vector<String> mm = new Vector<String>();
		
		// Entry 0 here labels the same row as "P1.04" at entry 0 of the code list.
		mm.add("Motor 1 Mid-point Voltage 1");
		mm.add("Motor 1 Mid-point Voltage 2");
		mm.add("Motor 1 Min Output Voltage");
		mm.add("Output Frequency Upper Limit");
		mm.add("Output Frequency Lower Limit");
		mm.add("Accel Time 1");
		mm.add("Decel Time 1");
		mm.add("Accel Time 2");
		mm.add("Decel Time 2");
		mm.add("Accel Time 3");
		mm.add("Decel Time 3");
		mm.add("Accel Time 4");
		mm.add("Decel Time 4");
		mm.add("Jog Accel Time");
		mm.add("Jog Decel Time");
		mm.add("Jog Frequency");
		mm.add("TRANS ACC/DEC 1-4 Switch Frequency");
		mm.add("S-Curve for Accel Begin Time 1");
		mm.add("S-Curve for Accel Arrival Time 2");
		mm.add("S-Curve for Decel Begin Time 1");
		mm.add("S-Curve for Decel Arrival Time 2");
		mm.add("Motor 2 Mid-point Voltage 1");
		mm.add("Motor 2 Mid-point Voltage 2");
		mm.add("Motor 2 Min Output Voltage");
		mm.add("Auto-Accel/Auto-Decel Setting");
		mm.add("Motor 3 Mid-point Voltage 1");
		mm.add("Motor 3 Mid-point Voltage 2");
		mm.add("Motor 3 Min Output Voltage");
		mm.add("Motor 4 Mid-point Voltage 1");
		mm.add("Motor 4 Mid-point Voltage 2");
		mm.add("Motor 4 Min Output Voltage");
		
		return mm;
	}
	
	/**
	 * Builds the stop-side mask table the same way as the run side, but covers stop rows 0 to 34.
	 */
	@Override 
	protected void setupStopRows() {
		HashMap<Integer, boolean[]> bitMaskValues = new HashMap<Integer, boolean[]>();
		// Each stop entry uses the same five-flag pattern as the run side.
		bitMaskValues.put(0, new boolean[] {false, false, false, false, true}); // parameter 0
		bitMaskValues.put(1, new boolean[] {false, false, false, false, true}); // parameter 1
		bitMaskValues.put(2, new boolean[] {false, false, false, false, true}); // parameter 2
		bitMaskValues.put(3, new boolean[] {false, false, false, false, true}); // parameter 3
		bitMaskValues.put(4, new boolean[] {false, false, false, false, true}); // parameter 4
		bitMaskValues.put(5, new boolean[] {false, false, false, false, true}); // parameter 5
		bitMaskValues.put(6, new boolean[] {false, false, false, false, true}); // parameter 6
		bitMaskValues.put(7, new boolean[] {false, false, false, false, true}); // parameter 7
		bitMaskValues.put(8, new boolean[] {false, false, false, false, true}); // parameter 8
		bitMaskValues.put(9, new boolean[] {false, false, false, false, true}); // parameter 9
		bitMaskValues.put(10, new boolean[] {false, false, false, false, true}); // parameter 10
		bitMaskValues.put(11, new boolean[] {false, false, false, false, true}); // parameter 11
		bitMaskValues.put(12, new boolean[] {false, false, false, false, true}); // parameter 12
		bitMaskValues.put(13, new boolean[] {false, false, false, false, true}); // parameter 13
		bitMaskValues.put(14, new boolean[] {false, false, false, false, true}); // parameter 14
		bitMaskValues.put(15, new boolean[] {false, false, false, false, true}); // parameter 15
		bitMaskValues.put(16, new boolean[] {false, false, false, false, true}); // parameter 16
		bitMaskValues.put(17, new boolean[] {false, false, false, false, true}); // parameter 17
		bitMaskValues.put(18, new boolean[] {false, false, false, false, true}); // parameter 18
		bitMaskValues.put(19, new boolean[] {false, false, false, false, true}); // parameter 19
		bitMaskValues.put(20, new boolean[] {false, false, false, false, true}); // parameter 20
		bitMaskValues.put(21, new boolean[] {false, false, false, false, true}); // parameter 21
		bitMaskValues.put(22, new boolean[] {false, false, false, false, true}); // parameter 22
		bitMaskValues.put(23, new boolean[] {false, false, false, false, true}); // parameter 23
		bitMaskValues.put(24, new boolean[] {false, false, false, false, true}); // parameter 24
		bitMaskValues.put(25, new boolean[] {false, false, false, false, true}); // parameter 25
		bitMaskValues.put(26, new boolean[] {false, false, false, false, true}); // parameter 26
		bitMaskValues.put(27, new boolean[] {false, false, false, false, true}); // parameter 27
		bitMaskValues.put(28, new boolean[] {false, false, false, false, true}); // parameter 28
		bitMaskValues.put(29, new boolean[] {false, false, false, false, true}); // parameter 29
		bitMaskValues.put(30, new boolean[] {false, false, false, false, true}); // parameter 30
		bitMaskValues.put(31, new boolean[] {false, false, false, false, true}); // parameter 31
		bitMaskValues.put(32, new boolean[] {false, false, false, false, true}); // parameter 32
		bitMaskValues.put(33, new boolean[] {false, false, false, false, true}); // parameter 33
		bitMaskValues.put(33, new boolean[] {false, false, false, false, true}); // parameter 33
		bitMaskValues.put(34, new boolean[] {false, false, false, false, true}); // parameter 34

		// The completed map goes to the superclass in a single call, after all entries are in
		// place.
		setStopBitMasks(bitMaskValues);
	}

	/**
	 * Returns the stop-side parameter codes, 35 of them, in stop row order and as a new Vector per
	 * call.
	 */
	@Override
	public Vector<String> getStopParamValues() {
		Vector<String> mm = new Vector<String>();
		
		// The stop list opens with P1.00 to P1.03, then skips P1.04, which is the first run-side
		// code.
		mm.add("P1.00");
		mm.add("P1.01");
		mm.add("P1.02");
		mm.add("P1.03");
		mm.add("P1.05");
		mm.add("P1.07");
		mm.add("P1.09");
		mm.add("P1.28");
		mm.add("P1.29");
		mm.add("P1.30");
		mm.add("P1.31");
		mm.add("P1.32");
		mm.add("P1.33");
		mm.add("P1.34");
		mm.add("P1.35");
		mm.add("P1.36");
		mm.add("P1.37");
		mm.add("P1.39");
		mm.add("P1.41");
		mm.add("P1.43");
		mm.add("P1.45");
		mm.add("P1.49");
		mm.add("P1.52");
		mm.add("P1.53");
		mm.add("P1.54");
		mm.add("P1.55");
		mm.add("P1.56");
		mm.add("P1.58");
		mm.add("P1.60");
		mm.add("P1.62");
		mm.add("P1.63");
		mm.add("P1.64");
		mm.add("P1.65");
		mm.add("P1.67");
		mm.add("P1.69");
		
		return mm;
	}
	
	/**
	 * Returns the stop-side display labels, aligned index by index with getStopParamValues. For
	 * example, entry 0, "Max Operation Frequency", labels code "P1.00".
	 */
	@Override
	public Vector<String> getStopItemValues() {
		Vector<String> mm = new Vector<String>();
		
		mm.add("Max Operation Frequency");
		mm.add("Motor 1 Fbase");
		mm.add("Motor 1 Nameplate Voltage");
		mm.add("Motor 1 Mid-point Frequency 1");
		mm.add("Motor 1 Mid-point Frequency 2");
		mm.add("Motor 1 Min Output Frequency");
		mm.add("Start-up Frequency");
		mm.add("Skip Freq 1 (Upper Limit)");
		mm.add("Skip Freq 1 (Lower Limit)");
		mm.add("Skip Freq 2 (Upper Limit)");
		mm.add("Skip Freq 2 (Lower Limit)");
		mm.add("Skip Freq 3 (Upper Limit)");
		mm.add("Skip Freq 3 (Lower Limit)");	
		mm.add("Zero-speed Mode");
		mm.add("Motor 2 Output Frequency");
		mm.add("Motor 2 Output Voltage");
		mm.add("Motor 2 Mid-Point Frequency 1");
		mm.add("Motor 2 Mid-Point Frequency 2");
		mm.add("Motor 2 Min Output Frequency");
		mm.add("V/F Curve Selection");
		mm.add("Time Unit for Accel/Decel and S-Curve");
		mm.add("Regenerative Energy Restriction Control");
		mm.add("Motor 2 Max Operation Frequency");
		mm.add("Motor 3 Max Operation Frequency");
		mm.add("Motor 3 Output Frequency");
		mm.add("Motor 3 Output Voltage");
		mm.add("Motor 3 Mid-Point Frequency 1");
		mm.add("Motor 3 Mid-Point Frequency 2");
		mm.add("Motor 3 Min Output Frequency");
		mm.add("Motor 4 Max Operation Frequency");
		mm.add("Motor 4 Output Frequency");
		mm.add("Motor 4 Output Voltage");
		mm.add("Motor 4 Mid-Point Frequency 1");
		mm.add("Motor 4 Mid-Point Frequency 2");
		mm.add("Motor 4 Min Output Frequency");
	
		return mm;
	}
	
	/**
	 * Flattens both sides into one list of 66 operands, with all 31 run rows first and then all 35
	 * stop rows.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Because the run rows come first, stop row k lands at position 31 + k. For example, stop
		// row 4 is at position 35.
		List<AdcDataOperand> results = new ArrayList<AdcDataOperand>();

		// Each getter call goes through the superclass index lookup, so whatever that returns for
		// a slot is added as is.
		results.add(getRunParameter0());
		results.add(getRunParameter1());
		results.add(getRunParameter2());
		results.add(getRunParameter3());
		results.add(getRunParameter4());
		results.add(getRunParameter5());
		results.add(getRunParameter6());
		results.add(getRunParameter7());
		results.add(getRunParameter8());
		results.add(getRunParameter9());
		results.add(getRunParameter10());
		results.add(getRunParameter11());
		results.add(getRunParameter12());
		results.add(getRunParameter13());
		results.add(getRunParameter14());
		results.add(getRunParameter15());
		results.add(getRunParameter16());
		results.add(getRunParameter17());
		results.add(getRunParameter18());
		results.add(getRunParameter19());
		results.add(getRunParameter20());
		results.add(getRunParameter21());
		results.add(getRunParameter22());
		results.add(getRunParameter23());
		results.add(getRunParameter24());
		results.add(getRunParameter25());
		results.add(getRunParameter26());
		results.add(getRunParameter27());
		results.add(getRunParameter28());
		results.add(getRunParameter29());
		results.add(getRunParameter30());


		// Stop rows start at position 31, right after run row 30.
		results.add(getStopParameter0());
		results.add(getStopParameter1());
		results.add(getStopParameter2());
		results.add(getStopParameter3());
		results.add(getStopParameter4());
		results.add(getStopParameter5());
		results.add(getStopParameter6());
		results.add(getStopParameter7());
		results.add(getStopParameter8());
		results.add(getStopParameter9());
		results.add(getStopParameter10());
		results.add(getStopParameter11());
		results.add(getStopParameter12());
		results.add(getStopParameter13());
		results.add(getStopParameter14());
		results.add(getStopParameter15());
		results.add(getStopParameter16());
		results.add(getStopParameter17());
		results.add(getStopParameter18());
		results.add(getStopParameter19());
		results.add(getStopParameter20());
		results.add(getStopParameter21());
		results.add(getStopParameter22());
		results.add(getStopParameter23());
		results.add(getStopParameter24());
		results.add(getStopParameter25());
		results.add(getStopParameter26());
		results.add(getStopParameter27());
		results.add(getStopParameter28());
		results.add(getStopParameter29());
		results.add(getStopParameter30());
		results.add(getStopParameter31());
		results.add(getStopParameter32());
		results.add(getStopParameter33());
		results.add(getStopParameter34());
		

		// The list is new on each call, so adding to or removing from it does not change the rows
		// held by this object.
		return results;
	}

	/**
	 * The copy is built with the constructor, so it gets fresh masks and the same drive type, and
	 * then goes through copy.
	 */
	@Override
	public Object clone() {
		return copy(new AdcGsBasicWriteData(this
				.getDriveType()));
	}

	@Override
	public Object copy(Object newObj) {
		// No fields of its own are added here, so copying is left entirely to the superclass.
		return super.copy(newObj);
	}
	
	
	/**
	 * Returns the stop-side labels, so a caller using this gets the 35 stop entries and not the
	 * run ones.
	 */
	public Vector<String> getItemValues() {
		return getStopItemValues();
	}

	/**
	 * Returns the stop-side codes, which stay aligned index by index with getItemValues.
	 */
	public Vector<String> getParamValues() {
		return getStopParamValues();
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		return null;
	}
	
	/**
	 * Incoming values are handed to the stop-side setter only, so they fill stop rows and leave
	 * run rows as they were.
	 */
	public void setTagValues(Vector<AdcDataOperand> tagValues) {
		setStopTagValues(tagValues);
	}
	
}
