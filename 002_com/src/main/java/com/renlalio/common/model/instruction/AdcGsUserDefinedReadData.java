/*
 * Describes a fixed group of 51 drive parameter rows, numbered 0 to 50, on top of the shared
 * behaviour of AdcAbstractGSParameterGroup. The constructor passes the row count to the base
 * class, then installs one bitmask per row through setup. Each row index lines up across four
 * views: the operand from getTagValueAt, the code from getParamValues, the label from
 * getItemValues and the list from getDataOperands. So entry i of each list describes the same row.
 * clone builds a new instance with the same drive type and then lets the base class copy the state
 * across.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Every row index used below must stay within 0 to maxRows - 1, because the accessors and lists
 * are written out by hand, not generated from the count.
 */
public class AdcGsUserDefinedReadData extends AdcAbstractGSParameterGroup {
	/**
	 * Delegates with drive type 0, so a default-built group behaves exactly like one built with an
	 * explicit 0.
	 */
	public AdcGsUserDefinedReadData() {
		this(0);
	}

	/**
	 * maxRows is a static field, so it already holds 51 when this runs, even though it is declared
	 * further down. setup runs only after the super constructor returns, so the base object exists
	 * before setBitMasks is called.
	 */
	public AdcGsUserDefinedReadData(int driveType) {
		super(driveType, maxRows);
		setup();
	}

	/**
	 * Returns the same static count that the constructor gave the base class, so both routes
	 * report 51 rows.
	 */
	@Override
	protected int getMaxRows() {
		return AdcGsUserDefinedReadData.maxRows;
	}

	/**
	 * The row count, covering indices 0 to 50. Changing it alone is not enough: the getParameterN
	 * accessors, setup, both label lists and getDataOperands are all written for exactly 51 rows
	 * and would no longer match.
	 */
	private static int maxRows = 51;

	/**
	 * Row 0 is read through the base class's tag lookup. It matches code "P13.00" and the only
	 * item label that differs, "Industry-specific Parameter".
	 */
	public AdcDataOperand getParameter0() {
		return getTagValueAt(0);
	}

	/**
	 * Row 1 is the first of the 50 rows labelled "User-defined Parameter". Each following
	 * getParameterN returns index N in the same way.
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

	public AdcDataOperand getParameter45() {
		return getTagValueAt(45);
	}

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

	/**
	 * Index 50 is the last valid row, equal to maxRows - 1.
	 */
	public AdcDataOperand getParameter50() {
		return getTagValueAt(50);
	}

	/**
	 * Maps every row index from 0 to 50 to a five-element boolean array whose only true entry is
	 * the last one, so all rows get the same pattern. What each position means is left to
	 * setBitMasks.
	 */
	@Override
	protected void setup() {
		// A fresh map is built on each call, and each row gets its own array instance. Changing
		// one row's mask therefore cannot change another row's.
		HashMap<Integer, boolean[]> bitmasks = new HashMap<Integer, boolean[]>();
		// Row 0 gets the same mask as the user-defined rows, even though its item label differs.
		bitmasks.put(0, new boolean[] { false, false, false, false, true });
		bitmasks.put(1, new boolean[] { false, false, false, false, true });
		bitmasks.put(2, new boolean[] { false, false, false, false, true });
		bitmasks.put(3, new boolean[] { false, false, false, false, true });
		bitmasks.put(4, new boolean[] { false, false, false, false, true });
		bitmasks.put(5, new boolean[] { false, false, false, false, true });
		bitmasks.put(6, new boolean[] { false, false, false, false, true });
		bitmasks.put(7, new boolean[] { false, false, false, false, true });
		bitmasks.put(8, new boolean[] { false, false, false, false, true });
		bitmasks.put(9, new boolean[] { false, false, false, false, true });
		bitmasks.put(10, new boolean[] { false, false, false, false, true });
		bitmasks.put(11, new boolean[] { false, false, false, false, true });
		bitmasks.put(12, new boolean[] { false, false, false, false, true });
		bitmasks.put(13, new boolean[] { false, false, false, false, true });
		bitmasks.put(14, new boolean[] { false, false, false, false, true });
		bitmasks.put(15, new boolean[] { false, false, false, false, true });
		bitmasks.put(16, new boolean[] { false, false, false, false, true });
		bitmasks.put(17, new boolean[] { false, false, false, false, true });
		bitmasks.put(18, new boolean[] { false, false, false, false, true });
		bitmasks.put(19, new boolean[] { false, false, false, false, true });
		bitmasks.put(20, new boolean[] { false, false, false, false, true });
		bitmasks.put(21, new boolean[] { false, false, false, false, true });
		bitmasks.put(22, new boolean[] { false, false, false, false, true });
		bitmasks.put(23, new boolean[] { false, false, false, false, true });
		bitmasks.put(24, new boolean[] { false, false, false, false, true });
		bitmasks.put(25, new boolean[] { false, false, false, false, true });
		bitmasks.put(26, new boolean[] { false, false, false, false, true });
		bitmasks.put(27, new boolean[] { false, false, false, false, true });
		bitmasks.put(28, new boolean[] { false, false, false, false, true });
		bitmasks.put(29, new boolean[] { false, false, false, false, true });
		bitmasks.put(30, new boolean[] { false, false, false, false, true });
		bitmasks.put(31, new boolean[] { false, false, false, false, true });
		bitmasks.put(32, new boolean[] { false, false, false, false, true });
		bitmasks.put(33, new boolean[] { false, false, false, false, true });
		bitmasks.put(34, new boolean[] { false, false, false, false, true });
		bitmasks.put(35, new boolean[] { false, false, false, false, true });
		bitmasks.put(36, new boolean[] { false, false, false, false, true });
		bitmasks.put(37, new boolean[] { false, false, false, false, true });
		bitmasks.put(38, new boolean[] { false, false, false, false, true });
		bitmasks.put(39, new boolean[] { false, false, false, false, true });
		bitmasks.put(40, new boolean[] { false, false, false, false, true });
		bitmasks.put(41, new boolean[] { false, false, false, false, true });
		bitmasks.put(42, new boolean[] { false, false, false, false, true });
		bitmasks.put(43, new boolean[] { false, false, false, false, true });
		bitmasks.put(44, new boolean[] { false, false, false, false, true });
		bitmasks.put(45, new boolean[] { false, false, false, false, true });
		bitmasks.put(46, new boolean[] { false, false, false, false, true });
		bitmasks.put(47, new boolean[] { false, false, false, false, true });
		bitmasks.put(48, new boolean[] { false, false, false, false, true });
		bitmasks.put(49, new boolean[] { false, false, false, false, true });
		bitmasks.put(50, new boolean[] { false, false, false, false, true });
		// The map is handed over and not kept in a field here, so any later change has to go
		// through setBitMasks again.
		setBitMasks(bitmasks);
	}

	/**
	 * Builds a new Vector on every call, holding 51 codes in row order. For example, index 7 holds
	 * "P13.07", the same row getParameter7 returns. A caller may change the returned vector
	 * without affecting this object or later calls.
	 */
	@Override
	public Vector<String> getParamValues() {
		Vector<String> values = new Vector<String>();
		// The two digits after "P13." equal the row index, from 00 to 50.
		values.add("P13.00");
		values.add("P13.01");
		values.add("P13.02");
		values.add("P13.03");
		values.add("P13.04");
		values.add("P13.05");
		values.add("P13.06");
		values.add("P13.07");
		values.add("P13.08");
		values.add("P13.09");
		values.add("P13.10");
		values.add("P13.11");
		values.add("P13.12");
		values.add("P13.13");
		values.add("P13.14");
		values.add("P13.15");
		values.add("P13.16");
		values.add("P13.17");
		values.add("P13.18");
		values.add("P13.19");
		values.add("P13.20");
		values.add("P13.21");
		values.add("P13.22");
		values.add("P13.23");
		values.add("P13.24");
		values.add("P13.25");
		values.add("P13.26");
		values.add("P13.27");
		values.add("P13.28");
		values.add("P13.29");
		values.add("P13.30");
		values.add("P13.31");
		values.add("P13.32");
		values.add("P13.33");
		values.add("P13.34");
		values.add("P13.35");
		values.add("P13.36");
		values.add("P13.37");
		values.add("P13.38");
		values.add("P13.39");
		values.add("P13.40");
		values.add("P13.41");
		values.add("P13.42");
		values.add("P13.43");
		values.add("P13.44");
		values.add("P13.45");
		values.add("P13.46");
		values.add("P13.47");
		values.add("P13.48");
		values.add("P13.49");
		values.add("P13.50");
		return values;
	}

	/**
	 * Returns a new Vector of 51 labels, kept the same length as getParamValues so that index i in
	 * both refers to one row.
	 */
	@Override
	public Vector<String> getItemValues() {
		Vector<String> values = new Vector<String>();
		// Only index 0 carries this label. Indices 1 to 50 all carry "User-defined Parameter".
		values.add("Industry-specific Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		values.add("User-defined Parameter");
		// The list ends at index 50, one entry per row, with none skipped or repeated.
		return values;
	}

	/**
	 * Builds a new list of all 51 operands in row order. It calls the public getParameterN methods
	 * rather than getTagValueAt directly, so a subclass that overrides one of those accessors also
	 * changes what this list holds.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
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
		operands.add(getParameter34());
		operands.add(getParameter35());
		operands.add(getParameter36());
		operands.add(getParameter37());
		operands.add(getParameter38());
		operands.add(getParameter39());
		operands.add(getParameter40());
		operands.add(getParameter41());
		operands.add(getParameter42());
		operands.add(getParameter43());
		operands.add(getParameter44());
		operands.add(getParameter45());
		operands.add(getParameter46());
		operands.add(getParameter47());
		operands.add(getParameter48());
		operands.add(getParameter49());
		operands.add(getParameter50());
		// The list returned has a fixed size of 51 and matches the other lists entry for entry.
		return operands;
	}

	/**
	 * Constructs the target with this object's drive type, so the target runs setup and gets its
	 * own bitmask map. It then copies state into it through copy. The result is typed Object, so
	 * callers must cast it.
	 */
	@Override
	public Object clone() {
		return this.copy(new AdcGsUserDefinedReadData(getDriveType()));
	}

	/**
	 * Hands the copy straight to the base class. What gets copied, and whether the target is
	 * returned, depends entirely on super.copy.
	 */
	@Override
	public Object copy(Object dest) {
		return super.copy(dest);
	}

}
