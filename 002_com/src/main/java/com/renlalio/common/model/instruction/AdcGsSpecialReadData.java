/*
 * Describes one fixed group of 44 drive parameters for special reads, exposing each row as an
 * AdcDataOperand together with its parameter code and display label. The constructor hands the
 * drive type and row count to the parent group and then runs setup, which installs a five-flag
 * mask for every row. Rows are addressed by index 0 to 43. getParamValues, getItemValues and
 * getDataOperands all list them in that same order, so position i in one list matches position i
 * in the others. Copies are made through clone, which rebuilds a fresh group for the same drive
 * type and hands it to the inherited copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 特殊读取参数.
 */
public class AdcGsSpecialReadData extends AdcAbstractGSParameterGroup {

	/**
	 * <p>构造函数</p>.
	 */
	public AdcGsSpecialReadData() {
		// Delegates with drive type 0, so a group made this way goes through the same parent
		// construction and mask installation as one built for a given drive.
		this(0);
	}

	/**
	 * <p>构造函数</p>.
	 * 
	 * @param driveType 
	 * 		Drive Type
	 */
	public AdcGsSpecialReadData(int driveType) {
		// The 44 passed here must agree with getMaxRows, the number of getParameterN accessors,
		// the masks put in setup and the length of every list built below; adding or removing a
		// row means changing all of them together.
		super(driveType, 44);
		// Runs only after the parent constructor returns, so setup sees the drive type and row
		// count already passed up; the masks are installed on every new instance, including the
		// ones built by clone.
		setup();
	}

	/**
	 * <p>getMaxRows</p>.
	 * 
	 * @return int
	 */
	@Override
	protected int getMaxRows() {
		// Fixed at 44 and matched to the count given to the parent constructor; it is not derived
		// from the lists below, so it has to be kept in step by hand.
		return 44;
	}

	/**
	 * <p>getParameter0</p>.
	 * 
	 * @return AdcDataOperand
	 */
	public AdcDataOperand getParameter0() {
		// Reads row 0 from the parent's tag storage; this row pairs with code P7.00 and label
		// Software Brake Chopper Threshold in the two value lists.
		return getTagValueAt(0);
	}

	/**
	 * Each getParameterN reads the row with the same index N, so the accessor number is a row
	 * position, not the digits of a parameter code.
	 */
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

	/**
	 * Row 15 pairs with code P7.16 and label Dwell Freq at Accel, because the code list below has
	 * no P7.14 entry; from here on the index and the code number no longer match.
	 */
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

	/**
	 * Last row, index 43, pairs with code P7.76 and label Slip Compensation Gain (Motor 4); a
	 * getter past this would go beyond the 44 rows the group declares.
	 */
	public AdcDataOperand getParameter43() {
		return getTagValueAt(43);
	}

	/**
	 * <p>setup</p>.
	 */
	@Override
	protected void setup() {
		// Keys are row indexes 0 to 43, one per row, so every row of the group receives a mask.
		HashMap<Integer, boolean[]> bitmasks = new HashMap<Integer, boolean[]>();
		// Every row gets the same five-flag pattern with only the fifth flag set, but each gets
		// its own array object, so a change to one row's flags cannot reach another row through a
		// shared array.
		bitmasks.put(0, new boolean[]{false, false, false, false, true});
		bitmasks.put(1, new boolean[]{false, false, false, false, true});
		bitmasks.put(2, new boolean[]{false, false, false, false, true});
		bitmasks.put(3, new boolean[]{false, false, false, false, true});
		bitmasks.put(4, new boolean[]{false, false, false, false, true});
		bitmasks.put(5, new boolean[]{false, false, false, false, true});
		bitmasks.put(6, new boolean[]{false, false, false, false, true});
		bitmasks.put(7, new boolean[]{false, false, false, false, true});
		bitmasks.put(8, new boolean[]{false, false, false, false, true});
		bitmasks.put(9, new boolean[]{false, false, false, false, true});
		bitmasks.put(10, new boolean[]{false, false, false, false, true});
		bitmasks.put(11, new boolean[]{false, false, false, false, true});
		bitmasks.put(12, new boolean[]{false, false, false, false, true});
		bitmasks.put(13, new boolean[]{false, false, false, false, true});
		bitmasks.put(14, new boolean[]{false, false, false, false, true});
		bitmasks.put(15, new boolean[]{false, false, false, false, true});
		bitmasks.put(16, new boolean[]{false, false, false, false, true});
		bitmasks.put(17, new boolean[]{false, false, false, false, true});
		bitmasks.put(18, new boolean[]{false, false, false, false, true});
		bitmasks.put(19, new boolean[]{false, false, false, false, true});
		bitmasks.put(20, new boolean[]{false, false, false, false, true});
		bitmasks.put(21, new boolean[]{false, false, false, false, true});
		bitmasks.put(22, new boolean[]{false, false, false, false, true});
		bitmasks.put(23, new boolean[]{false, false, false, false, true});
		bitmasks.put(24, new boolean[]{false, false, false, false, true});
		bitmasks.put(25, new boolean[]{false, false, false, false, true});
		bitmasks.put(26, new boolean[]{false, false, false, false, true});
		bitmasks.put(27, new boolean[]{false, false, false, false, true});
		bitmasks.put(28, new boolean[]{false, false, false, false, true});
		bitmasks.put(29, new boolean[]{false, false, false, false, true});
		bitmasks.put(30, new boolean[]{false, false, false, false, true});
		bitmasks.put(31, new boolean[]{false, false, false, false, true});
		bitmasks.put(32, new boolean[]{false, false, false, false, true});
		bitmasks.put(33, new boolean[]{false, false, false, false, true});
		bitmasks.put(34, new boolean[]{false, false, false, false, true});
		bitmasks.put(35, new boolean[]{false, false, false, false, true});
		bitmasks.put(36, new boolean[]{false, false, false, false, true});
		bitmasks.put(37, new boolean[]{false, false, false, false, true});
		bitmasks.put(38, new boolean[]{false, false, false, false, true});
		bitmasks.put(39, new boolean[]{false, false, false, false, true});
		bitmasks.put(40, new boolean[]{false, false, false, false, true});
		bitmasks.put(41, new boolean[]{false, false, false, false, true});
		bitmasks.put(42, new boolean[]{false, false, false, false, true});
		bitmasks.put(43, new boolean[]{false, false, false, false, true});
		// Hands the completed map to the parent in one call, after all 44 rows are filled.
		setBitMasks(bitmasks);
	}

	@Override
	public Vector<String> getParamValues() {
		// A new Vector is built on every call, so callers may change the returned list without
		// affecting later calls.
		Vector<String> valSet = new Vector<String>();
		valSet.add("P7.00");
		valSet.add("P7.01");
		valSet.add("P7.02");
		valSet.add("P7.03");
		valSet.add("P7.04");
		valSet.add("P7.05");
		valSet.add("P7.06");
		valSet.add("P7.07");
		valSet.add("P7.08");
		valSet.add("P7.09");
		valSet.add("P7.10");
		valSet.add("P7.11");
		valSet.add("P7.12");
		valSet.add("P7.13");
		// Position 14 holds P7.15: the codes skip P7.14 and several others, so a code's number
		// cannot be used to compute its row index; find it by its position in this list instead.
		valSet.add("P7.15");
		valSet.add("P7.16");
		valSet.add("P7.17");
		valSet.add("P7.18");
		valSet.add("P7.19");
		valSet.add("P7.20");
		valSet.add("P7.21");
		valSet.add("P7.22");
		valSet.add("P7.23");
		valSet.add("P7.24");
		valSet.add("P7.25");
		valSet.add("P7.26");
		valSet.add("P7.27");
		valSet.add("P7.29");
		valSet.add("P7.30");
		valSet.add("P7.31");
		valSet.add("P7.32");
		valSet.add("P7.33");
		// From index 32 the gaps grow wider, jumping from P7.33 to P7.38 and then to P7.46.
		valSet.add("P7.38");
		valSet.add("P7.46");
		valSet.add("P7.47");
		valSet.add("P7.48");
		valSet.add("P7.62");
		valSet.add("P7.63");
		valSet.add("P7.71");
		valSet.add("P7.72");
		valSet.add("P7.73");
		valSet.add("P7.74");
		valSet.add("P7.75");
		valSet.add("P7.76");
		return valSet;
	}

	@Override
	public Vector<String> getItemValues() {
		// Labels follow the same row order as getParamValues; for example position 5 is Voltage
		// Increasing Gain, matching code P7.05 and getParameter5.
		Vector<String> valSet = new Vector<String>();
		valSet.add("Software Brake Chopper Threshold");
		valSet.add("DC Brake Current Level");
		valSet.add("DC Brake Time at Start-Up");
		valSet.add("DC Brake Time at STOP");
		valSet.add("DC Brake Freq at STOP");
		valSet.add("Voltage Increasing Gain");
		valSet.add("Restart After Momentary Power Loss");
		valSet.add("Allowed Power Loss Duration");
		valSet.add("Base Block Time");
		valSet.add("Current Limit of Speed Tracking");
		valSet.add("Restart After Fault Action");
		valSet.add("Number of Times of Restart After Fault");
		valSet.add("Speed Tracking During Start-Up");
		valSet.add("dEb Function Selection");
		valSet.add("Dwell Time at Accel");
		valSet.add("Dwell Freq at Accel");
		valSet.add("Dwell Time at Decel");
		valSet.add("Dwell Freq at Decel");
		valSet.add("Fan Cooling Control");
		valSet.add("Emergency Stop (EF) & Force to Stop Selection");
		valSet.add("Automatic Energy-Saving Setting");
		valSet.add("Energy-Saving Gain");
		valSet.add("Automatic Voltage Regulation (AVR) Function");
		valSet.add("Torque Command Filter Time Control Mode");
		valSet.add("Slip Compensation Filter Time Control Mode");
		valSet.add("Torque Compensation Gain Control Mode");
		valSet.add("Slip Compensation Gain Control Mode");
		valSet.add("Slip Deviation Level");
		valSet.add("Over-Slip Deviation Detection Time");
		valSet.add("Over-Slip Deviation Treatment");
		valSet.add("Motor Oscillation Compensation Factor");
		valSet.add("Auto-Restart Interval of Fault");
		valSet.add("PMSVC Voltage Feed Forward Gain");
		valSet.add("OOB Sampling Time");
		valSet.add("Number of OOB Sampling Times");
		valSet.add("OOB Average Sampling Angle");
		valSet.add("dEb Gain (Kp)");
		valSet.add("dEb Gain (Ki)");
		valSet.add("Torque Compensation Gain (Motor 2)");
		valSet.add("Slip Compensation Gain (Motor 2)");
		valSet.add("Torque Compensation Gain (Motor 3)");
		valSet.add("Slip Compensation Gain (Motor 3)");
		valSet.add("Torque Compensation Gain (Motor 4)");
		valSet.add("Slip Compensation Gain (Motor 4)");
		return valSet;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Collects the operands by calling each getter in row order, so index i of the result
		// holds getTagValueAt(i); the list itself is a fresh ArrayList on each call, while its
		// entries are whatever the parent returns for each row.
		List<AdcDataOperand> valSet = new ArrayList<AdcDataOperand>();
		valSet.add(getParameter0());
		valSet.add(getParameter1());
		valSet.add(getParameter2());
		valSet.add(getParameter3());
		valSet.add(getParameter4());
		valSet.add(getParameter5());
		valSet.add(getParameter6());
		valSet.add(getParameter7());
		valSet.add(getParameter8());
		valSet.add(getParameter9());
		valSet.add(getParameter10());
		valSet.add(getParameter11());
		valSet.add(getParameter12());
		valSet.add(getParameter13());
		valSet.add(getParameter14());
		valSet.add(getParameter15());
		valSet.add(getParameter16());
		valSet.add(getParameter17());
		valSet.add(getParameter18());
		valSet.add(getParameter19());
		valSet.add(getParameter20());
		valSet.add(getParameter21());
		valSet.add(getParameter22());
		valSet.add(getParameter23());
		valSet.add(getParameter24());
		valSet.add(getParameter25());
		valSet.add(getParameter26());
		valSet.add(getParameter27());
		valSet.add(getParameter28());
		valSet.add(getParameter29());
		valSet.add(getParameter30());
		valSet.add(getParameter31());
		valSet.add(getParameter32());
		valSet.add(getParameter33());
		valSet.add(getParameter34());
		valSet.add(getParameter35());
		valSet.add(getParameter36());
		valSet.add(getParameter37());
		valSet.add(getParameter38());
		valSet.add(getParameter39());
		valSet.add(getParameter40());
		valSet.add(getParameter41());
		valSet.add(getParameter42());
		valSet.add(getParameter43());
		// The result has exactly 44 entries, the same length as the code and label lists, which
		// keeps the three lists aligned by index.
		return valSet;
	}

	/**
	 * <p>clone</p>.
	 * 
	 * @return Object
	 */
	@Override
	public Object clone() {
		// Builds a new group with this group's drive type, whose constructor already runs setup
		// and so installs its masks, then returns whatever the inherited copy produces from it.
		return copy(new AdcGsSpecialReadData(getDriveType()));
	}
}
