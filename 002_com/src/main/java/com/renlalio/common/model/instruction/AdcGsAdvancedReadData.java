/*
 * Models a read-only block of 38 drive parameters as parallel, index-aligned tables. Row i links
 * the operand returned by getParameter{i} (fetched through the inherited getTagValueAt), the i-th
 * code from getParamValues, the i-th label from getItemValues, and the bitmask stored under key i
 * by setup. The constructor passes the row count to the superclass and then calls setup, so the
 * masks exist as soon as an instance is built. getDataOperands gathers the operands in row order,
 * and clone rebuilds an instance for the same drive type and copies state into it through the
 * inherited copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The value 38 appears in the super call, in getMaxRows, in the mask keys 0 to 37, in 38 accessors
 * and in both string tables; adding or removing a row means changing every one of them together,
 * or the indexes stop lining up.
 */
public class AdcGsAdvancedReadData extends AdcAbstractGSParameterGroup {

	
	/**
	 * Drive type 0 is used when no drive type is given.
	 */
	public AdcGsAdvancedReadData() {
		this(0);
	}
	
	/**
	 * The superclass is built with 38 rows before setup runs, so the superclass constructor
	 * finishes before this class registers its masks.
	 */
	public AdcGsAdvancedReadData(int driveType) {
		super(driveType, 38);
		setup();
	}

	/**
	 * Matches the row count passed to the superclass constructor; the two must stay equal.
	 */
	@Override
	protected int getMaxRows() {
		return 38;
	}

	/**
	 * Each getParameter{n} returns the operand at row n from the inherited storage; for example,
	 * getParameter3 lines up with code "P11.03" and label "ASR1 Low-Speed Bandwidth".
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
	/**
	 * Row 24 is where the codes jump: its code is "P11.27" and its label is "Maximum Torque
	 * Command", so an accessor's number is a row index and not the digits of the code.
	 */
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
	/**
	 * Highest valid row; it lines up with "P11.42" and "System Control Flag".
	 */
	public AdcDataOperand getParameter37() {
		return getTagValueAt(37);
	}

	/**
	 * Gives each of the 38 rows the same five-flag mask, with only the last flag set, and hands
	 * the whole map to the superclass in a single call.
	 */
	@Override
	protected void setup() {
		// Keys are row indexes and must cover 0 to 37, the same range as the accessors.
		HashMap<Integer, boolean[]> bitmap = new HashMap<Integer, boolean[]>();
	      bitmap.put(0, new boolean[] {false, false, false, false, true});
	      bitmap.put(1, new boolean[] {false, false, false, false, true});
	      bitmap.put(2, new boolean[] {false, false, false, false, true});
	      bitmap.put(3, new boolean[] {false, false, false, false, true});
	      bitmap.put(4, new boolean[] {false, false, false, false, true});
	      bitmap.put(5, new boolean[] {false, false, false, false, true});
	      bitmap.put(6, new boolean[] {false, false, false, false, true});
	      bitmap.put(7, new boolean[] {false, false, false, false, true});
	      bitmap.put(8, new boolean[] {false, false, false, false, true});
	      bitmap.put(9, new boolean[] {false, false, false, false, true});
	      bitmap.put(10, new boolean[] {false, false, false, false, true});
	      bitmap.put(11, new boolean[] {false, false, false, false, true});
	      bitmap.put(12, new boolean[] {false, false, false, false, true});
	      bitmap.put(13, new boolean[] {false, false, false, false, true});
	      bitmap.put(14, new boolean[] {false, false, false, false, true});
	      bitmap.put(15, new boolean[] {false, false, false, false, true});
	      bitmap.put(16, new boolean[] {false, false, false, false, true});
	      bitmap.put(17, new boolean[] {false, false, false, false, true});
	      bitmap.put(18, new boolean[] {false, false, false, false, true});
	      bitmap.put(19, new boolean[] {false, false, false, false, true});
	      bitmap.put(20, new boolean[] {false, false, false, false, true});
	      bitmap.put(21, new boolean[] {false, false, false, false, true});
	      bitmap.put(22, new boolean[] {false, false, false, false, true});
	      bitmap.put(23, new boolean[] {false, false, false, false, true});
	      bitmap.put(24, new boolean[] {false, false, false, false, true});
	      bitmap.put(25, new boolean[] {false, false, false, false, true});
	      bitmap.put(26, new boolean[] {false, false, false, false, true});
	      bitmap.put(27, new boolean[] {false, false, false, false, true});
	      bitmap.put(28, new boolean[] {false, false, false, false, true});
	      bitmap.put(29, new boolean[] {false, false, false, false, true});
	      bitmap.put(30, new boolean[] {false, false, false, false, true});
	      bitmap.put(31, new boolean[] {false, false, false, false, true});
	      bitmap.put(32, new boolean[] {false, false, false, false, true});
	      bitmap.put(33, new boolean[] {false, false, false, false, true});
	      bitmap.put(34, new boolean[] {false, false, false, false, true});
	      bitmap.put(35, new boolean[] {false, false, false, false, true});
	      bitmap.put(36, new boolean[] {false, false, false, false, true});
	      bitmap.put(37, new boolean[] {false, false, false, false, true});
	      
	      // The mask map is registered only after every row has an entry.
	      setBitMasks(bitmap);
	}

	/**
	 * Builds a new Vector of parameter codes on every call, indexed by row. Codes P11.24 to
	 * P11.26, P11.39 and P11.40 are not in it, so from row 24 onward the row index and the code
	 * number differ.
	 */
	@Override
	public Vector<String> getParamValues() {
		Vector<String> values = new Vector<>();
		 values.add("P11.00");
		 values.add("P11.01");
		 values.add("P11.02");
		 values.add("P11.03");
		 values.add("P11.04");
		 values.add("P11.05");
		 values.add("P11.06");
		 values.add("P11.07");
		 values.add("P11.08");
		 values.add("P11.09");
		 values.add("P11.10");
		 values.add("P11.11");
		 values.add("P11.12");
		 values.add("P11.13");
		 values.add("P11.14");
		 values.add("P11.15");
		 values.add("P11.16");
		 values.add("P11.17");
		 values.add("P11.18");
		 values.add("P11.19");
		 values.add("P11.20");
		 values.add("P11.21");
		 values.add("P11.22");
		 values.add("P11.23");
		 // Row 24; the list goes from P11.23 straight to P11.27.
		 values.add("P11.27");
		 values.add("P11.28");
		 values.add("P11.29");
		 values.add("P11.30");
		 values.add("P11.31");
		 values.add("P11.32");
		 values.add("P11.33");
		 values.add("P11.34");
		 values.add("P11.35");
		 values.add("P11.36");
		 values.add("P11.37");
		 values.add("P11.38");
		 // Row 36; the list goes from P11.38 straight to P11.41.
		 values.add("P11.41");
		 values.add("P11.42");
 		return values;
	}

	/**
	 * Labels in the same row order as getParamValues, one for each of the 38 codes; a new Vector
	 * is built on every call.
	 */
	@Override
	public Vector<String> getItemValues() {
		Vector<String> values = new Vector<>();
		 values.add("System Control");
		 values.add("Per-Unit of System Inertia");
		 values.add("ASR1/ASR2 Switch Freq");
		 values.add("ASR1 Low-Speed Bandwidth");
		 values.add("ASR1 High-Speed Bandwidth");
		 values.add("Zero-Speed Bandwidth");
		 values.add("ASR1 (Kp) Gain");
		 values.add("ASR1 (Ki) Integral Time");
		 values.add("ASR2 (Kp) Gain");
		 values.add("ASR2 (Ki) Integral Time");
		 values.add("ASR Kp Gain of Zero Speed");
		 values.add("ASR (Ki) Integral Time of Zero Speed");
		 values.add("Gain for ASR Speed Feed Forward");
		 values.add("PDFF Gain Value");
		 values.add("ASR Output Low Pass Filter Time");
		 values.add("Notch Filter Depth");
		 values.add("Notch Filter Freq");
		 values.add("Forward Motor Torque Limit");
		 values.add("Forward Regen Torque Limit");
		 values.add("Reverse Motor Torque Limit");
		 values.add("Reverse Regen Torque Limit");
		 values.add("Flux Weakening Curve M1 Gain");
		 values.add("Flux Weakening Curve M2 Gain");
		 values.add("Flux Weakening Area Speed Response");
		 values.add("Maximum Torque Command");
		 values.add("Torque Offset Source");
		 values.add("Torque Offset Setting");
		 values.add("High Torque Offset");
		 values.add("Middle Torque Offset");
		 values.add("Low Torque Offset");
		 values.add("Torque Command Source");
		 values.add("Torque Command");
		 values.add("Torque Command Filter Time");
		 values.add("Speed Limit Selection");
		 values.add("Fwd Speed Limit (Torque Mode)");
		 values.add("Rev Speed Limit (Torque Mode)");
		 values.add("PWM Mode Selection");
		 values.add("System Control Flag");
		 return values;
	}

	/**
	 * Returns a new list of the 38 operands in row order, so list position n is the operand for
	 * getParamValues().get(n).
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> dataOperands = new ArrayList<>();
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
	      dataOperands.add(getParameter35());
	      dataOperands.add(getParameter36());
	      dataOperands.add(getParameter37());
	      return dataOperands;
	}

	/**
	 * Builds a fresh instance for the same drive type, so its constructor has already set up the
	 * masks, then fills it from this object through copy and returns that result.
	 */
	@Override
	public Object clone() {
		return copy(new AdcGsAdvancedReadData(getDriveType()));
	}

	/**
	 * Adds no behaviour of its own and defers entirely to the superclass copy.
	 */
	@Override
	public Object copy(Object obj) {
		return super.copy(obj);
	}

}
