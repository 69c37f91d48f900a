/*
 * Models a fixed group of 29 read-only drive parameter rows, addressed by index 0 to 28.
 * Construction passes the drive type and row count to the base group and then registers a flag
 * array for every row. Each row's operand comes from the base group through getTagValueAt.
 * getParamValues and getItemValues supply parallel code and label lists, and getDataOperands
 * returns the operands in that same row order, so position i in all three refers to row i. clone
 * rebuilds a fresh group for the same drive type and then lets the base copy fill it from this
 * one.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * AdcGsFaultReadData -- parameter group element.
 */
public class AdcGsFaultReadData extends AdcAbstractGSParameterGroup {
	/**
	 * Row count shared by the constructor and getMaxRows, so rows run from 0 to 28; the parameter
	 * codes, item labels, flag map and getDataOperands list must each hold exactly this many
	 * entries in the same order.
	 */
	private static final int ROW_COUNT = 29;

	/**
	 * Uses drive type 0 when no drive type is given.
	 */
	public AdcGsFaultReadData() {
		this(0);
	}

	public AdcGsFaultReadData(int driveType) {
		// The base group receives the drive type and row count before setup registers the per-row
		// flags.
		super(driveType, ROW_COUNT);
		setup();
	}

	@Override
	protected int getMaxRows() {
		return ROW_COUNT;
	}

	/**
	 * Each numbered getter returns the base row at that index; for example getParameter4 gives row
	 * 4, which pairs with code "P11.04" and label "Most Recent Fault".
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

	@Override
	protected void setup() {
		// Keys are row indexes 0 to 28, and every row gets its own new five-element array with
		// only index 3 set, so changing one row's flags never changes another's.
		HashMap<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();
		bitMasks.put(0, new boolean[] { false, false, false, true, false });
		bitMasks.put(1, new boolean[] { false, false, false, true, false });
		bitMasks.put(2, new boolean[] { false, false, false, true, false });
		bitMasks.put(3, new boolean[] { false, false, false, true, false });
		bitMasks.put(4, new boolean[] { false, false, false, true, false });
		bitMasks.put(5, new boolean[] { false, false, false, true, false });
		bitMasks.put(6, new boolean[] { false, false, false, true, false });
		bitMasks.put(7, new boolean[] { false, false, false, true, false });
		bitMasks.put(8, new boolean[] { false, false, false, true, false });
		bitMasks.put(9, new boolean[] { false, false, false, true, false });
		bitMasks.put(10, new boolean[] { false, false, false, true, false });
		bitMasks.put(11, new boolean[] { false, false, false, true, false });
		bitMasks.put(12, new boolean[] { false, false, false, true, false });
		bitMasks.put(13, new boolean[] { false, false, false, true, false });
		bitMasks.put(14, new boolean[] { false, false, false, true, false });
		bitMasks.put(15, new boolean[] { false, false, false, true, false });
		bitMasks.put(16, new boolean[] { false, false, false, true, false });
		bitMasks.put(17, new boolean[] { false, false, false, true, false });
		bitMasks.put(18, new boolean[] { false, false, false, true, false });
		bitMasks.put(19, new boolean[] { false, false, false, true, false });
		bitMasks.put(20, new boolean[] { false, false, false, true, false });
		bitMasks.put(21, new boolean[] { false, false, false, true, false });
		bitMasks.put(22, new boolean[] { false, false, false, true, false });
		bitMasks.put(23, new boolean[] { false, false, false, true, false });
		bitMasks.put(24, new boolean[] { false, false, false, true, false });
		bitMasks.put(25, new boolean[] { false, false, false, true, false });
		bitMasks.put(26, new boolean[] { false, false, false, true, false });
		bitMasks.put(27, new boolean[] { false, false, false, true, false });
		bitMasks.put(28, new boolean[] { false, false, false, true, false });
		// Hands the complete map to the base group in a single call once all 29 rows are filled.
		setBitMasks(bitMasks);
	}

	@Override
	public Vector<String> getParamValues() {
		// Builds a new vector on every call, so callers may change it without affecting later
		// calls; entry i is the code for row i.
		Vector<String> values = new Vector<String>();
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
		values.add("P11.24");
		values.add("P11.25");
		values.add("P11.26");
		values.add("P11.27");
		values.add("P11.28");
		return values;
	}

	@Override
	public Vector<String> getItemValues() {
		// Labels follow the same row order as the codes; for example index 22 pairs "P11.22" with
		// "Output Current At Fault".
		Vector<String> values = new Vector<String>();
		values.add("Fault Output Option 1");
		values.add("Fault Output Option 2");
		values.add("Fault Output Option 3");
		values.add("Fault Output Option 4");
		values.add("Most Recent Fault");
		values.add("2nd Most Recent Fault");
		values.add("3rd Most Recent Fault");
		values.add("4th Most Recent Fault");
		values.add("5th Most Recent Fault");
		values.add("6th Most Recent Fault");
		values.add("Most Recent Fault Time - Day");
		values.add("Most Recent Fault Time - Min");
		values.add("2nd Recent Fault Time - Day");
		values.add("2nd Recent Fault Time - Min");
		values.add("3rd Recent Fault Time - Day");
		values.add("3rd Recent Fault Time - Min");
		values.add("4th Recent Fault Time - Day");
		values.add("4th Recent Fault Time - Min");
		values.add("Frequency Command At Fault");
		values.add("Output Frequency At Fault");
		values.add("Output Voltage At Fault");
		values.add("DC Bus Voltage At Fault");
		values.add("Output Current At Fault");
		values.add("IGBT Temp. At Fault");
		values.add("Heatsink Temp. At Fault");
		values.add("RPM of Motor At Fault");
		values.add("Digital Input Status At Fault");
		values.add("Digital Output Status At Fault");
		values.add("Drive Status At Fault");
		return values;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Gathers the operands through the numbered getters in row order, so the list always has
		// 29 entries and position i holds row i.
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
		return list;
	}

	@Override
	public Object clone() {
		// A new instance for the same drive type already has its rows and flags set up, and copy
		// then fills it with this group's state.
		Object result = new AdcGsFaultReadData(getDriveType());
		return copy(result);
	}

	@Override
	public Object copy(Object d) {
		// Kept as an override point and currently defers entirely to the base group's copy.
		return super.copy(d);
	}
}
